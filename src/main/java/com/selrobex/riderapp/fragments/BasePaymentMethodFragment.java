/*
 * Runs a screen that lists saved cards and other payment methods. From it the user can add a card
 * through the Braintree drop-in AddCardActivity, tap a row to make that method the default, or
 * remove the selected method. paymentClient must be set before onCreate, because the setup helper
 * is built from it there. When the helper's state reaches INITIALISED while the fragment is
 * started, loadPaymentMethods subscribes to the card list and to the provider methods, and the
 * provider methods are filtered by the Google Pay readiness flag pushed into otherMethodsSubject.
 * selectedToken is shared by the remove button, the row click listener and the delete flow, and
 * subclasses react to a successful selection through onDefaultCardSet.
 */
package com.selrobex.riderapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braintreepayments.api.dropin.AddCardActivity;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.dynamic.cards.PaymentMethod;
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository;
import com.selrobex.riderapp.dynamic.payments.BraintreeSetupHelper;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResultCallback;
import com.selrobex.riderapp.util.ViewUtils;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

abstract class BasePaymentMethodFragment
        extends BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>> {
    /**
     * Package-private so the injector class can assign it; it must be assigned before onCreate
     * runs.
     */
    PaymentMethodRepository paymentClient;
    ModelManager modelManager;

    private BraintreeSetupHelper setupHelper;
    /**
     * Token of the method the remove button acts on. A blank value means nothing is selected, and
     * then the remove button does nothing.
     */
    private String selectedToken;
    /**
     * Replays the latest Google Pay readiness flag to each subscription made in
     * filterPaymentMethods. Until isReadyToPay answers, no filtered list passes through, so the
     * other-methods section stays as laid out.
     */
    private io.reactivex.subjects.BehaviorSubject<Boolean> otherMethodsSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Called with selectedToken once selectPaymentMethod completes without error.
     */
    abstract void onDefaultCardSet(String cardId);

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a FragmentActivity.
        setupHelper = new BraintreeSetupHelper((FragmentActivity) getActivity(), paymentClient);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Seeds the selection from the repository only when none exists at restore time. The
        // subscription then stays active, so later emissions overwrite selectedToken as well.
        if (AppUtils.isBlank(selectedToken)) {
            addDisposables(
                    paymentClient.observePaymentMethods()
                            .map(BasePaymentMethodFragment::extractToken)
                            .subscribe(this::setSelectedToken,
                                    BasePaymentMethodFragment::logDefaultCardError));
        }
    }

    /**
     * An empty optional maps to an empty string, which the blank check treats as no selection.
     */
    private static String extractToken(com.gojuno.koptional.Optional option) throws Exception {
        PaymentMethod method = (PaymentMethod) option.toNullable();
        return method != null ? method.getToken() : "";
    }

    private void setSelectedToken(String selectedToken) throws Exception {
        this.selectedToken = selectedToken;
    }

    private static void logDefaultCardError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Failed to get default card");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View rootView = getView();

        if (rootView == null) {
            return;
        }

        // Resolved once here and captured by the add-card click lambda.
        String paymentsError = getString(R.string.payments_error);
        String somethingWentWrong = getString(R.string.something_went_wrong);

        rootView.findViewById(R.id.btn_add_new_cc)
                .setOnClickListener(v -> startAddCard(paymentsError, somethingWentWrong, v));

        rootView.findViewById(R.id.btn_remove_cc)
                .setOnClickListener(this::confirmRemoveCard);
    }

    /**
     * Shows an indeterminate progress dialog, fetches the client token, then either launches the
     * add-card activity or shows an alert. Either path dismisses the dialog.
     */
    private void startAddCard(String paymentsError, String somethingWentWrong, View v) {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), getString(R.string.payments),
                getString(R.string.loading_payments), true);
        addDisposables(
                paymentClient.observeDefaultToken()
                        .subscribe(t -> launchAddCardActivity(dialog, t),
                                e -> onClientTokenError(dialog, paymentsError, somethingWentWrong,
                                        e)));
    }

    private void launchAddCardActivity(ProgressDialog dialog, String clientToken) throws Exception {
        dialog.dismiss();
        com.braintreepayments.api.dropin.DropInRequest checkoutRequest = new com.braintreepayments.api.dropin.DropInRequest()
                .clientToken(clientToken);

        // Request code 1002 is the one onActivityResult checks for.
        startActivityForResult(new Intent(getActivity(), AddCardActivity.class)
                .putExtra("com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST", checkoutRequest), 1002);
    }

    private void onClientTokenError(ProgressDialog dialog, String paymentsError,
            String somethingWentWrong, Throwable e) throws Exception {
        timber.log.Timber.e(e, "Failed to get credit card client token");
        dialog.dismiss();
        MessageDialogFragment.showAlert(getActivity(), paymentsError, somethingWentWrong);
    }

    /**
     * Asks for confirmation before deleting. Declining reaches onFailure, which does nothing.
     */
    private void confirmRemoveCard(View v) {
        if (!AppUtils.isBlank(selectedToken)) {
            MessageDialogFragment
                    .showConfirmation(getActivity(), getString(R.string.remove_card),
                            getString(R.string.are_you_sure_remove_card),
                            getString(R.string.yes_remove), getString(R.string.no),
                            new ResultCallback<Void>() {
                                @Override
                                public void onSuccess(Void input) {
                                    deleteSelectedCard();
                                }

                                @Override
                                public void onFailure(String output) {
                                }
                            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observed with the activity as lifecycle owner, so onStop must remove these observers
        // explicitly. LiveData also delivers the current state to a new active observer.
        setupHelper.getState()
                .observe((FragmentActivity) getActivity(), this::onSetupStateChanged);

        // If an earlier setup attempt ended in FAILED, every start calls verifyFailed.
        if (setupHelper.getState()
                .getValue() == BraintreeSetupHelper.State.FAILED) {
            setupHelper.verifyFailed();
        }
    }

    @Override
    public void onStop() {
        // removeObservers with the activity as owner detaches every observer registered under that
        // owner, not only this fragment's.
        setupHelper.getState()
                .removeObservers((FragmentActivity) getActivity());
        super.onStop();
    }

    /**
     * Only INITIALISED triggers loading, and each delivery of it adds a fresh pair of
     * subscriptions.
     */
    private void onSetupStateChanged(BraintreeSetupHelper.State it) {
        if (it == BraintreeSetupHelper.State.INITIALISED) {
            loadPaymentMethods();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to successful add-card results. doFinally dismisses the dialog whether the
        // refresh completes or fails.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            ProgressDialog dialog = ProgressDialog.show(getActivity(), getString(R.string.payment),
                    getString(R.string.loading_payments), true);
            addDisposables(
                    paymentClient.refresh()
                            .doFinally(dialog::dismiss)
                            .subscribe(BasePaymentMethodFragment::onCardsRefreshed,
                                    BasePaymentMethodFragment::logCardUpdateError));
        }
    }

    /**
     * Nothing to do on completion, because doFinally already dismisses the dialog.
     */
    private static void onCardsRefreshed() throws Exception {
    }

    private static void logCardUpdateError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Failed to update cards after adding a card");
    }

    /**
     * Cards are shown directly. Each provider list is flat-mapped onto otherMethodsSubject, so it
     * is re-filtered whenever the Google Pay flag changes.
     */
    private void loadPaymentMethods() {
        addDisposables(paymentClient.observeCards()
                        .subscribe(this::showCards, BasePaymentMethodFragment::logCardsError),
                paymentClient.observeProviderCards()
                        .flatMap(this::filterPaymentMethods)
                        .subscribe(this::showOtherPaymentMethods,
                                BasePaymentMethodFragment::logOtherMethodsError));

        // The readiness answer arrives through emitGooglePayState, which feeds the subject used by
        // filterPaymentMethods.
        com.braintreepayments.api.GooglePayment.isReadyToPay(setupHelper.findBraintreeFragment(),
                this::emitGooglePayState);
    }

    private static void logCardsError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Error getting credit cards");
    }

    private ObservableSource<List<PaymentMethod>> filterPaymentMethods(List<PaymentMethod> methods)
            throws Exception {
        // Pairs this provider list with the latest Google Pay flag and with any later ones.
        return otherMethodsSubject.map(googlePay -> filterByGooglePay(methods, googlePay));
    }

    /**
     * Keeps every non-Google-Pay method, and keeps Google Pay ones only when the flag is true.
     * Example: [card A, GOOGLE_PAY] with false gives [card A]; with true it gives both.
     */
    private static List<PaymentMethod> filterByGooglePay(List<PaymentMethod> methods, Boolean googlePay)
            throws Exception {
        List<PaymentMethod> result = new ArrayList<>();
        for (PaymentMethod m : methods) {
            if (m.getType() != PaymentMethod.PaymentMethodType.GOOGLE_PAY || googlePay) {
                result.add(m);
            }
        }
        return result;
    }

    private static void logOtherMethodsError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Error getting other payment methods");
    }

    private void emitGooglePayState(Boolean googlePay) {
        otherMethodsSubject.onNext(googlePay);
    }

    /**
     * Looks up the selected method by token and removes it, dismissing the dialog on completion.
     */
    private void deleteSelectedCard() {
        ProgressDialog dialog =
                ProgressDialog.show(getActivity(), getString(R.string.payment),
                        getString(R.string.deleting_card), true);

        addDisposables(
                paymentClient.observePaymentMethodByToken(selectedToken)
                        .map(com.gojuno.koptional.Optional::toNullable)
                        .flatMapCompletable(paymentClient::removePaymentMethod)
                        .subscribe(dialog::dismiss, e -> onDeleteCardError(dialog, e)));
    }

    private void onDeleteCardError(ProgressDialog dialog, Throwable e) throws Exception {
        timber.log.Timber.e(e, "Failed to remove card with id %s", selectedToken);
        dialog.dismiss();
    }

    /**
     * Rebuilds the container on each emission and hides the whole section when the list is empty.
     */
    private void showOtherPaymentMethods(List<PaymentMethod> paymentMethods) {
        final View view = getView();
        if (view == null) {
            return;
        }

        LinearLayout otherMethodsLayout = view.findViewById(R.id.other_payment_container);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        otherMethodsLayout.removeAllViews();
        for (PaymentMethod paymentMethod : paymentMethods) {
            addPaymentMethodView(inflater, otherMethodsLayout, paymentMethod);
        }

        view.findViewById(R.id.other_payment_card)
                .setVisibility(paymentMethods.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addPaymentMethodView(LayoutInflater inflater, LinearLayout layout,
            PaymentMethod cc) {
        // Inflated with attachToRoot false so that addView below attaches it exactly once.
        final View card = inflater.inflate(R.layout.view_card, layout, false);

        ((ImageView) card.findViewById(R.id.card_type)).setImageResource(cc.getIcon());
        ViewUtils.setText(card, R.id.description, cc.getName());

        // The check_box state follows isDefault.
        ViewUtils.setEnabled(card, R.id.check_box, cc.isDefault());

        // The tag carries the token that cardClickListener reads back.
        card.setTag(cc.getToken());
        card.setOnClickListener(cardClickListener);

        layout.addView(card);
    }

    /**
     * Clears the busy indicator, enables the add button and rebuilds the card rows.
     */
    protected void showCards(List<PaymentMethod> arrayCCs) {
        final View view = getView();
        if (view == null) {
            return;
        }
        ViewUtils.setVisible(view, R.id.cc_load_busy, false);
        view.findViewById(R.id.btn_add_new_cc)
                .setEnabled(true);

        LinearLayout container = view.findViewById(R.id.cc_container);
        final LayoutInflater inflater =
                LayoutInflater.from(getActivity());
        container.removeAllViews();
        // With no cards, the remove button is hidden.
        if (null == arrayCCs || arrayCCs.size() == 0) {
            ViewUtils.setVisible(view, R.id.btn_remove_cc, false);

        } else {
            boolean defaultShown = false;

            for (PaymentMethod cc : arrayCCs) {
                // The remove button shows only if some card is default. Example: [non-default,
                // default] sets the flag to true on the second card.
                defaultShown = defaultShown || cc.isDefault();
                addPaymentMethodView(inflater, container, cc);
            }

            ViewUtils.setVisible(view, R.id.btn_remove_cc, defaultShown);
        }
    }

    /**
     * Handles taps on any row built by addPaymentMethodView, for both cards and other methods.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final String selected = (String) v.getTag();
            if (selected != null) {

                // Set before the request completes, so the remove button targets the tapped method
                // even if selecting it fails.
                selectedToken = selected;

                final ProgressDialog progressDialog = ProgressDialog
                        .show(getActivity(), getString(R.string.payment),
                                getString(R.string.setting_payment_method),
                                true);

                addDisposables(
                        paymentClient.observePaymentMethodByToken(selected)
                                .map(com.gojuno.koptional.Optional::toNullable)
                                .flatMapCompletable(paymentClient::selectPaymentMethod)
                                .subscribe(() -> dismissAndSetDefault(progressDialog), e -> showSetDefaultError(progressDialog, e)));
            }
        }

        // Passes selectedToken as it is when completion arrives; a later tap may have changed it
        // by then.
        private void dismissAndSetDefault(ProgressDialog progressDialog) throws Exception {
            progressDialog.dismiss();
            onDefaultCardSet(selectedToken);
        }

        private void showSetDefaultError(ProgressDialog progressDialog,
                Throwable e) throws Exception {
            Toast.makeText(getActivity(), R.string.setting_payment_method_failed, Toast.LENGTH_LONG)
                    .show();
            timber.log.Timber.e(e, "Failed to set default card");
            progressDialog.dismiss();
        }
    };

}
