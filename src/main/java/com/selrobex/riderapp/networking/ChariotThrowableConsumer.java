/*
 * RxJava error consumer that logs every throwable through Timber and passes only ChariotException
 * instances on to the given ErrorCallback.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ErrorCallback;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class ChariotThrowableConsumer implements Consumer<Throwable> {

    private static final String TAG = AppUtils.simpleNameOf(ChariotThrowableConsumer.class);

    private final ErrorCallback handler;

    public ChariotThrowableConsumer(ErrorCallback handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Timber.e(throwable);

        // Any other throwable type is only logged, and so is every throwable when handler is null.
        if (throwable instanceof ChariotException && handler != null) {
            handler.onError((ChariotException) throwable);
        }
    }
}
