/*
 * Forwards Firebase token-refresh callbacks to the shared PushTokenRegistrar, which decides
 * whether re-registration is needed.
 */
package com.selrobex.riderapp.notifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ChariotFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        PushTokenRegistrar.InstanceHolder.getInstance().onTokenRefreshed();
    }
}
