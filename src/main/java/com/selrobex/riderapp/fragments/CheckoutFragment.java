/*
 * Runs the checkout screen for one purchasable item, which is either a pass or credits. onResume
 * loads the item from the "ITEM" argument and updateSummary fills in price, description and the
 * selected payment method. Tapping pay runs submitPurchase, then startPurchase with the first
 * payment method it receives, and once the Braintree setup state arrives, submitPaymentMethod. A
 * stored token is sent straight to the payment API, while Google Pay opens a sheet whose card
 * nonce returns through braintreeListener. Both submissions report to purchaseCallback, which
 * closes or leaves the screen and records analytics; progressDialog, startDate and autoRenew are
 * shared across these asynchronous steps.
 */
package com.selrobex.riderapp.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent;
import com.selrobex.riderapp.analytics.AnalyticsPeople;
import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.dynamic.cards.PaymentMethod;
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository;
import com.selrobex.riderapp.dynamic.enums.AndroidExtensionsKt;
import com.selrobex.riderapp.dynamic.payments.BraintreeSetupHelper;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rides.RideRepository2;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.serialized.PurchasableItem;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.networking.PaymentsInterface;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.networking.response.MeResponse;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ResultCallback;
import com.selrobex.riderapp.util.ScreenTracker;
import com.selrobex.riderapp.util.ViewUtils;
import com.google.android.gms.wallet.TransactionInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class CheckoutFragment
        extends BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>>
        implements DatePickerDialog.OnDateSetListener
{
    /**
     * Filled in by the app component in onCreate, or through CheckoutFragmentInjector, which is
     * why these fields are package-private rather than private.
     */
    @Inject ModelManager modelManager;
    @Inject UserRepository userRepository;
    @Inject PaymentMethodRepository paymentMethodRepository;
    @Inject AnalyticsTracker analytics;
    @Inject RideRepository2 rideRepository;

    /**
     * True once the start-date picker has been shown, whether automatically or by tap; saved and
     * restored so that onResume does not pop it again after a configuration change.
     */
    private boolean popupShown;

    /**
     * Shared by submitPurchase, braintreeListener and purchaseCallback. Steps that hand off to
     * another flow set it to null after dismissing it, so the next step knows to create a fresh
     * dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Stays null until the user picks a date that is not before today; a pass cannot be bought
     * without it.
     */
    private Date startDate;
    /**
     * Read from the switch when pay is tapped, then passed along by whichever callback finally
     * submits the purchase.
     */
    private boolean autoRenew;
    private boolean dismissOnPurchase;

    private BraintreeSetupHelper braintreeSetupHelper;

    /**
     * Loaded in onResume; submitPurchase, startPurchase, showPaymentMethod and trackPurchase use
     * it without a null check, so they rely on onResume having found arguments.
     */
    PurchasableItem purchasableItem;

    /**
     * Receives the nonce after the Google Pay sheet. submitPaymentMethod dismissed and cleared the
     * dialog before opening the sheet, so it is shown again here; only CardNonce results are
     * submitted, and any other nonce type is ignored.
     */
    private com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener braintreeListener = new com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getActivity(), ResourceUtils.getString(R.string.processing_payment), ResourceUtils.getString(R.string.please_wait));
            }

            if (paymentMethodNonce instanceof CardNonce) {
                CardNonce cardNonce = (CardNonce) paymentMethodNonce;

                PaymentsInterface.submitPassPaymentRequest(cardNonce.getNonce(), purchasableItem.getId(), startDate, autoRenew, purchaseCallback);
            }

        }
    };

    private com.braintreepayments.api.interfaces.BraintreeErrorListener braintreeErrorListener = e -> logBraintreeError(e);

    /**
     * Final result of either submission path; both branches dismiss the dialog and clear the field
     * so a later purchase starts fresh.
     */
    private ResultCallback<Void> purchaseCallback = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void result)
        {
            hideProgress();
            progressDialog = null;

            // User's pass info has changed, reload the user; the response itself is not used here
            addDisposables(
                    userRepository.fetchMe()
                            .subscribe(response -> onMeResponse(response), timber.log.Timber::d));

            // DISMISS_ON_PURCHASE closes the whole hosting activity; otherwise the user sees a
            // confirmation and returns to the previous screen.
            if (dismissOnPurchase) {
                getActivity().finish();
            }
            else {
                MessageDialogFragment.showMessage(getActivity(), ResourceUtils.getString(R.string.purchase_complete_title),
                        ResourceUtils.getString(R.string.purchase_complete_message));

                goBack();
            }

            // Runs after either branch, once the purchase is known to have succeeded.
            sendPurchaseAnalytics();
        }

        @Override
        public void onFailure(String error)
        {
            hideProgress();

            progressDialog = null;

            MessageDialogFragment.showAlert(getActivity(), ResourceUtils.getString(R.string.payment_failed), error);
        }


        private void onMeResponse(MeResponse response) throws Exception {}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);

        if (getArguments() != null) {
            dismissOnPurchase = getArguments().getBoolean("DISMISS_ON_PURCHASE");
        }
        else {
            dismissOnPurchase = false;
        }

        // The cast requires the host activity to be a FragmentActivity.
        braintreeSetupHelper = new BraintreeSetupHelper((FragmentActivity) getActivity(), paymentMethodRepository);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.checkout);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);

        if (startDate != null) {
            // Only written when a date exists; on restore a missing key reads as 0.
            savedState.putLong("START_DATE", startDate.getTime());
        }
        savedState.putBoolean("SHOWN_POPUP", popupShown);
    }

    @Override
    public void onViewStateRestored(Bundle savedState)
    {
        super.onViewStateRestored(savedState);

        if (savedState != null) {
            // A missing key gives 0, the epoch, which is before today and therefore leaves
            // startDate unset. A saved date that has since fallen into the past is also dropped,
            // so the user must pick again.
            long time = savedState.getLong("START_DATE");

            Date firstDate = new Date();
            firstDate.setTime(time);
            if (firstDate.compareTo(AppUtils.getStartOfToday()) >= 0) {
                startDate = firstDate;
            }
            popupShown = savedState.getBoolean("SHOWN_POPUP");
        }
    }

    //region View Life Cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);

        // Set events
        view.findViewById(R.id.btn_edit_payment_method).setOnClickListener(this::onEditPaymentClick);
        view.findViewById(R.id.start_date).setOnClickListener(this::onStartDateClick);
        view.findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);

        return view;
    }

    private void onEditPaymentClick(View view)
    {
        startFragment(ChangePaymentMethodFragment.class, null);
    }

    private void onStartDateClick(View view)
    {
        showStartDatePicker();
    }

    private void onPayClick(View view)
    {
        submitPurchase();
    }
    //endregion

    @Override
    public void onResume()
    {
        super.onResume();

        ScreenTracker.trackScreen(getActivity(), "Checkout Rides Screen");

        // Without arguments there is no item, so the summary is not filled and the picker is not
        // offered.
        if (getArguments() == null) {
            return;
        }

        purchasableItem = getArguments().getParcelable("ITEM");
        updateSummary();

        // Credits have no start date, so the picker opens automatically only for passes and only
        // once.
        if (!popupShown && !purchasableItem.isCredits()) {
            showStartDatePicker();
        }
    }

    private void updateSummary() {
        View view = getView();
        if (view == null) return;

        if (purchasableItem == null) return;

        String name = purchasableItem.getName();

        String description = purchasableItem.getDescriptionA();

        // Joins the two descriptions. For example, A " Ten rides " and B "Valid 30 days" become
        // "Ten rides. Valid 30 days", while A "Ten rides." becomes "Ten rides. Valid 30 days"
        // without a second period. A blank A leaves B alone.
        if (AppUtils.isBlank(description)) {
            description = purchasableItem.getDescriptionB();
        } else {
            description = description.trim();

            if (!description.endsWith(".")) {
                description += ".";
            }

            description += " " + purchasableItem.getDescriptionB();
        }

        ViewUtils.setText(view, R.id.text_price, purchasableItem.prettyPrice());
        ViewUtils.setText(view, R.id.text_desc, name);
        ViewUtils.setText(view, R.id.text_details, description);

        boolean isCredits = purchasableItem.isCredits();

        // The start-date label, field and separator apply only to passes.
        ViewUtils.setVisible(view, R.id.static_start_date, !isCredits);
        ViewUtils.setVisible(view, R.id.start_date, !isCredits);
        ViewUtils.setVisible(view, R.id.sep_start_date, !isCredits);

        // Keeps listening, so a payment method changed on ChangePaymentMethodFragment shows up
        // here. A new subscription is added on every resume.
        addDisposables(
                paymentMethodRepository.observePaymentMethods()
                        .subscribe(o -> onPaymentMethodLoaded(view, o), e -> logPaymentMethodError(e))
        );
    }

    private void onPaymentMethodLoaded(View view, com.gojuno.koptional.Optional o) throws Exception {
        // An empty Optional becomes null, which showPaymentMethod renders as no title with the
        // unknown-card icon.
        showPaymentMethod(view, ((PaymentMethod) o.toNullable()));
    }

    private static void logPaymentMethodError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Failed to update payment method in layout");
    }

    private void showPaymentMethod(View view, PaymentMethod paymentMethod) {
        String title = null;
        int icon = R.drawable.cc_unknown;

        if (paymentMethod != null) {
            title = paymentMethod.getName();
            icon = paymentMethod.getIcon();
        }

        ViewUtils.setText(view, R.id.payment_method, title)
                .setCompoundDrawablesWithIntrinsicBounds(android.support.v7.content.res.AppCompatResources.getDrawable(getActivity(), icon), null, null, null);

        // Update purchase pass info
        ViewUtils.setText(view, R.id.btn_pay, getString(R.string.purchase));
        // Credits can always be bought; a pass needs a start date first. onDateSet enables the
        // button once a valid date is chosen.
        ViewUtils.setEnabled(view, R.id.btn_pay,
                purchasableItem.isCredits() || startDate != null);
    }


    private void showStartDatePicker() {
        popupShown = true;

        User user = userRepository.getCurrentUser();

        // On the first pick the dialog opens on the end date of the user's current pass, if any;
        // later picks reopen on the chosen date. If both are null the calendar stays on the
        // current day.
        Date date = startDate == null && user != null ? user.currentPassEndingDate() : startDate;

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts January as 0, the same base DatePickerDialog expects and returns.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this, year, month, day);

        datePicker.setTitle(ResourceUtils.getString(R.string.select_pass_start_date));

        datePicker.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        View view = getView();
        if (view == null) return;

        // This Date constructor takes years since 1900 and a month counted from 0, so the picker's
        // year minus 1900 and its month pass straight through. The result is local midnight, so
        // picking today compares equal to the start of today and is accepted.
        Date newDate = new Date(year - 1900, month, day);

        Date today = AppUtils.getStartOfToday();

        // Dates before today are rejected with an alert, leaving any earlier startDate and the
        // button state unchanged.
        if (today.compareTo(newDate) <= 0) {
            startDate = newDate;
        }
        else {
            MessageDialogFragment.showAlert(getActivity(), ResourceUtils.getString(R.string.pass_start_date), ResourceUtils.getString(R.string.too_early_pass_start_date));
            return;
        }

        DateFormat format = SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        // Make it "selected" by using 87% dark text
        ViewUtils.setText(view, R.id.start_date, format.format(startDate))
                .setTextColor(getResources().getColor(R.color.md_gray87));
        ViewUtils.setEnabled(view, R.id.btn_pay, true);
    }

    private void submitPurchase()
    {
        View view = getView();
        if (view == null) return;

        // Repeats the button-enable rule in case the button was enabled by an earlier state.
        if (startDate == null && !purchasableItem.isCredits()) {
            MessageDialogFragment.showAlert(getActivity(), getString(R.string.purchase_pass), ResourceUtils.getString(R.string.select_start_date_first));
            return;
        }

        SwitchCompat autoRenewSwitch = (SwitchCompat) view.findViewById(R.id.autorenew_switch);
        autoRenew = autoRenewSwitch.isChecked();

        // Shown before the asynchronous lookup; each failure path below calls hideProgress.
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.processing_payment), getString(R.string.please_wait));

        // firstOrError takes the current payment method once, unlike the ongoing subscription in
        // updateSummary, and errors if none is emitted.
        addDisposables(
                paymentMethodRepository.observePaymentMethods()
                        .firstOrError()
                        .subscribe(o -> startPurchase(o), this::onPurchaseError)
        );
    }

    private void onPurchaseError(Throwable error) throws Exception {
        timber.log.Timber.e(error, "Failed to perform payment");
        hideProgress();
        AndroidExtensionsKt.showToast(getActivity(), getString(R.string.payment_failed), 1);
    }

    private void startPurchase(com.gojuno.koptional.Optional<PaymentMethod> o) {
        PaymentMethod paymentMethod = o.toNullable();

        // With no method selected, the alert names a credit or pass purchase to match the item.
        if (paymentMethod == null) {
            String action = getString(R.string.purchase_pass);

            if (purchasableItem.isCredits()) {
                action = getString(R.string.purchase_credit);
            }

            MessageDialogFragment.showAlert(getActivity(), action, getString(R.string.select_payment_method_first));

            // No payment method selected, hide progress dialog
            hideProgress();
        }
        else {
            if (braintreeSetupHelper.getState().getValue() == BraintreeSetupHelper.State.FAILED) {
                // Handle an earlier setup failure before observing the state
                braintreeSetupHelper.verifyFailed();
            }

            // Tied to the activity lifecycle. The observer removes itself on the first state it
            // receives, so each pay tap handles at most one state change instead of piling up
            // observers that would each submit payment.
            braintreeSetupHelper.getState().observe((FragmentActivity) getActivity(), new android.arch.lifecycle.Observer() {
                @Override
                public void onChanged(Object state) {
                    handleState((BraintreeSetupHelper.State) state);
                }

                public void handleState(BraintreeSetupHelper.State state) {
                    braintreeSetupHelper.getState().removeObserver(this);

                    if (state == BraintreeSetupHelper.State.INITIALISED) {
                        com.braintreepayments.api.BraintreeFragment braintreeFragment = braintreeSetupHelper.findBraintreeFragment();

                        if (braintreeFragment == null) {
                            timber.log.Timber.e("Braintree fragment is null when it shouldn't be!");
                            showBraintreeError();
                            return;
                        }

                        braintreeFragment.addListener(braintreeListener);
                        braintreeFragment.addListener(braintreeErrorListener);

                        submitPaymentMethod(braintreeFragment, paymentMethod);
                    } else if (state == BraintreeSetupHelper.State.FAILED) {
                        showBraintreeError();
                    }
                }
            });
        }
    }

    /**
     * Shared exit for setup failures; it dismisses the progress dialog that submitPurchase opened.
     */
    private void showBraintreeError() {
        Toast.makeText(getActivity(), R.string.braintree_setup_failed, Toast.LENGTH_LONG).show();
        hideProgress();
    }

    /**
     * Counts the user's past rides to attach to the purchase event; a failure is only logged and
     * does not affect the purchase result.
     */
    private void sendPurchaseAnalytics() {
        addDisposables(
                rideRepository.getPastRides2()
                        .map(List::size)
                        .subscribe(count -> trackPurchase((int) count), e -> logAnalyticsError(e))
        );
    }

    private static void logAnalyticsError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "Error sending analytics event");
    }

    private void trackPurchase(int pastRidesBooked) {
        // Revenue is sent as the formatted price string, not a number.
        String revenue = purchasableItem.prettyPrice();

        HashMap<String, Object> props = new HashMap<>();
        props.put(AnalyticsTracker.RevenueProperty.NUMBER_OF_RIDES_BOOKED.getValue(), new AnalyticsPeople(pastRidesBooked));
        props.put(AnalyticsTracker.RevenueProperty.REVENUE.getValue(), new AnalyticsPeople(revenue));
        AnalyticsTracker.PropertyValue purchaseType;

        if (purchasableItem.isCredits()) {
            purchaseType = AnalyticsTracker.PropertyValue.PURCHASE_CREDITS;
        }
        else {
            purchaseType = AnalyticsTracker.PropertyValue.PURCHASE_PASS;
        }

        props.put(AnalyticsTracker.RevenueProperty.PURCHASE_TYPE.getValue(), new AnalyticsPeople(purchaseType.getValue()));

        AnalyticsParamsEvent event = new AnalyticsParamsEvent(AnalyticsTracker.EventName.PURCHASED, props);
        analytics.track(event);
    }

    private static void logBraintreeError(Exception e) {
        timber.log.Timber.e(((com.braintreepayments.api.exceptions.ErrorWithResponse) e).getErrorResponse().toString());
    }

    /**
     * Only dismisses the dialog; callers that need the next step to create a new one also set the
     * field to null.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void submitPaymentMethod(com.braintreepayments.api.BraintreeFragment braintreeFragment, PaymentMethod paymentMethod) {
        // Saved methods are charged by token, with the nonce argument null; Google Pay instead
        // needs a nonce, which arrives later through braintreeListener.
        if (paymentMethod.getType() != PaymentMethod.PaymentMethodType.GOOGLE_PAY) {
            PaymentsInterface.submitPaymentV2(paymentMethod.getToken(), null, purchasableItem.getId(), startDate, autoRenew, purchaseCallback);
        } else {
            // The Google Pay total uses the item's price amount and the current city's currency
            // code.
            City city = modelManager.getCurrentCity();

            String price = purchasableItem.getPriceAmount();

            GooglePaymentRequest request = new GooglePaymentRequest()
                    .transactionInfo(TransactionInfo.newBuilder().setTotalPrice(price)
                            .setTotalPriceStatus(3)
                            .setCurrencyCode(city.getCurrencyCode())
                            .build())
                    .billingAddressRequired(true);

            // The Google Pay sheet takes over the screen. Clearing the field lets
            // braintreeListener show a new dialog when the nonce arrives.
            hideProgress();
            progressDialog = null;

            com.braintreepayments.api.GooglePayment.requestPayment(braintreeFragment, request);
        }
    }

    @Override
    public void onDestroy()
    {
        // Flushes queued analytics events, including a purchase just tracked, before the fragment
        // goes away.
        analytics.flush();
        super.onDestroy();
    }
}
