// Stand-in for Braintree's BraintreeFragment (com.braintreepayments.api.BraintreeFragment): the
// headless fragment of an activity, made once a client token is given, that hands results to the
// listeners added to it. The card processor is billing, so nothing here charges anything.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BraintreeFragment extends Fragment {

    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";

    private final Set<BraintreeListener> listeners = new LinkedHashSet<>();

    public BraintreeFragment() {
    }

    /**
     * Adds the fragment to the activity's fragment manager under TAG, or returns the one already
     * there. A missing or blank client token is refused.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Client token is missing");
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing instanceof BraintreeFragment) {
            return (BraintreeFragment) existing;
        }

        BraintreeFragment fragment = new BraintreeFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commit();
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    /**
     * Adding the same listener again changes nothing.
     */
    public void addListener(BraintreeListener listener) {
        listeners.add(listener);
    }

    void postCallback(PaymentMethodNonce paymentMethodNonce) {
        for (BraintreeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(paymentMethodNonce);
            }
        }
    }

    void postCallback(Exception error) {
        for (BraintreeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof BraintreeErrorListener) {
                ((BraintreeErrorListener) listener).onError(error);
            }
        }
    }
}
