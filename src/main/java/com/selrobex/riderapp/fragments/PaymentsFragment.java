/*
 * Payments screen: lists the user's passes and credit, offers a pass purchase, and handles
 * entering, applying and removing a promo code. Passes are redrawn from each user emission
 * received between onStart and onStop. The applied promo is stored as JSON in SharedPreferences
 * under a key per user id, and it is restored into the view in onViewCreated. Redeeming goes
 * through PromoInterface, which reports back to a ResultCallback. Users without a verified phone
 * get a verification or redemption prompt instead of the edit box.
 */
package com.selrobex.riderapp.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.serialized.ChariotPass;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.networking.PromoInterface;
import com.selrobex.riderapp.networking.model.Promo;
import com.selrobex.riderapp.networking.model.PromoCode;
import com.selrobex.riderapp.util.AppConstants;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.FormatUtils;
import com.selrobex.riderapp.util.PromoDescriptionFormatter;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ResultCallback;
import com.selrobex.riderapp.util.ScreenTracker;
import com.selrobex.riderapp.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;

public class PaymentsFragment extends BasePaymentMethodFragment {

  SharedPreferences preferences;
  LocationProvider locationProvider;
  UserRepository userRepository;
  /**
   * Only passed on to PromoInterface's verify-or-redeem prompt.
   */
  AuthGateway promoRepository;
  AddressLookup geocodingProvider;

  /**
   * Separate from the base class's private container. addDisposables fills the base one, and this
   * one is handed to each PromoInterface.
   */
  private CompositeDisposable compositeDisposable;

  private RelativeLayout promoAppliedBox;
  private TextView appliedPromoText;
  private TextView appliedPromoDescription;
  private TextView editPromoLink;

  @Override
  public String getTitle() {
    return ResourceUtils.getString(R.string.payments);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so the fields are set before any base-class setup
    // runs.
    ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_payment, container, false);

    view.findViewById(R.id.btn_purchase_pass).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startFragment(PurchasePassFragment.class, null);
      }
    });
    view.findViewById(R.id.btn_add_promo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPromoEntry();
      }
    });
    view.findViewById(R.id.btn_apply_promo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        applyPromoCode();
      }
    });

    // Cached so that showAppliedPromo and removeAppliedPromo can change the promo box without new
    // lookups.
    promoAppliedBox = (RelativeLayout) view.findViewById(R.id.promo_applied_box);
    appliedPromoText = (TextView) view.findViewById(R.id.tv_applied_promo);
    appliedPromoDescription = (TextView) view.findViewById(R.id.tv_applied_promo_description);
    editPromoLink = (TextView) view.findViewById(R.id.tv_edit_promo);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Restores a promo saved earlier, including one redeemed while the fragment was detached.
    PromoCode promoCode = loadAppliedPromo();
    showAppliedPromo(promoCode, view);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Recreated on each start because onStop clears it.
    compositeDisposable = new CompositeDisposable();
    addDisposables(
        userRepository.observeUser().subscribe(
            user -> onUserLoaded(user),
            e -> logError(e)
        )
    );
  }

  private static void logError(Throwable e) throws Exception {
    timber.log.Timber.d(e);
  }

  private void onUserLoaded(User user) throws Exception {
    renderPasses(user);
  }

  @Override
  public void onResume() {
    super.onResume();
    ScreenTracker.trackScreen(getActivity(), "Payment Screen");
  }

  @Override
  public void onStop() {
    // Clears this fragment's own container first. super.onStop then clears the base one holding
    // the user subscription.
    compositeDisposable.clear();
    super.onStop();
  }

  private void renderPasses(User user) {
    final View view = getView();
    if (view == null) return;

    final LinearLayout ticketContainer = (LinearLayout) view.findViewById(R.id.ticket_container);
    // Emptied first so that repeated user emissions replace the rows instead of adding to them.
    ticketContainer.removeAllViews();

    final LayoutInflater inflater = LayoutInflater.from(getActivity());
    final List<ChariotPass> passes = user.getPasses();
    if (!AppUtils.isCollectionEmpty(passes)) {
      for (ChariotPass pass : passes) {
        final View item = inflater.inflate(R.layout.view_ticket_in_payments, ticketContainer, false);
        ViewUtils.setText(item, R.id.text_desc, pass.prettyType(getActivity()));
        // The expiry date is formatted as "MMM d" in the default locale, so in English 5 March
        // shows as "Mar 5".
        ViewUtils.setText(item, R.id.text_subr, ResourceUtils.getString(R.string.expires_format, new SimpleDateFormat("MMM d", Locale.getDefault()).format(pass.getValidUntil())));
        item.setTag(pass);
        ticketContainer.addView(item);
      }
    }
    // Credit gets one extra row only when positive, with the auto-renew switch hidden and a
    // never-expires label.
    if (user.getCredits() > 0) {
      final View item = inflater.inflate(R.layout.view_ticket_in_payments, ticketContainer, false);
      ViewUtils.setText(item, R.id.text_desc, FormatUtils.formatPrice(user.getCredits(), modelManager.getCurrentCity(), true));
      ViewUtils.setText(item, R.id.text_sub, ResourceUtils.getString(R.string.credit));
      ViewUtils.setVisible(item, R.id.autorenew_switch, false);
      ViewUtils.setText(item, R.id.text_subr, ResourceUtils.getString(R.string.never_expires));

      ticketContainer.addView(item);
    }
  }

  private void showPromoEntry() {
    final View view = getView();
    if (view == null) return;

    final User user = userRepository.getUser();
    if (user == null) return;

    // Phone verification gates promo entry. The prompt's disposable is tracked in the base
    // container so that onStop ends it.
    if (!user.isPhoneIsVerified()) {
      addDisposables(new PromoInterface(getActivity(), locationProvider, geocodingProvider, userRepository,
          compositeDisposable)
          .showVerifyPhoneOrRedeemPrompt(promoRepository));
    } else {
      setAddPromoButtonVisible(view, false);
      // Swaps the add button for the edit box and focuses the box's returned view.
      setPromoEditBoxVisible(view, true).requestFocus();
    }
  }

  private void applyPromoCode() {
    final View view = getView();
    if (view == null) return;

    final EditText editText = (EditText) view.findViewById(R.id.edit_promo_code);

    // The typed text goes to PromoInterface unchecked, and any rejection comes back through
    // onFailure.
    new PromoInterface(getActivity(), locationProvider, geocodingProvider, userRepository,
        compositeDisposable)
        .redeemPromoCode(editText.getText().toString(), new ResultCallback() {
          @Override
          public void onSuccess(Object result) {
            applyRedeemedPromo((PromoCode) result);
          }

          public void applyRedeemedPromo(PromoCode promoCode) {
            // When detached, the promo is still saved, so onViewCreated shows it the next time the
            // view is built.
            if (!isAdded()) {
              saveAppliedPromo(promoCode);
              return;
            }
            final View view = getView();
            if (view == null) return;

            AppUtils.hideKeyboard(getActivity());
            setPromoEditBoxVisible(view, false);
            saveAppliedPromo(promoCode);
            showAppliedPromo(promoCode, view);
          }

          @Override
          public void onFailure(String errorMessage) {
            // Failures that arrive after detach are dropped, since there is no activity to host
            // the alert.
            if (!isAdded()) return;
            String alertMessage = errorMessage;
            String title = ResourceUtils.getString(R.string.couldnt_redeem);
            MessageDialogFragment.showAlert(getActivity(), title, alertMessage);
          }
        });
  }

  void showAppliedPromo(PromoCode promoCode, final View view) {
    // A blank code counts as no promo. This covers the fresh PromoCode that loadAppliedPromo
    // returns when nothing is saved.
    if (AppUtils.isBlank(promoCode.getCode())) {
      return;
    }
    setAddPromoButtonVisible(view, false);
    promoAppliedBox.setVisibility(View.VISIBLE);
    appliedPromoText.setText(ResourceUtils.getString(R.string.promo_code_applied_format, promoCode.getCode()));
    appliedPromoDescription.setText(new PromoDescriptionFormatter().describePromo(new Promo(promoCode)));
    // The edit link removes the applied promo and reopens the edit box.
    editPromoLink.setOnClickListener(v -> removeAppliedPromo(view,v));
  }

  /**
   * The add button stays hidden; only the edit box comes back. Passing null to saveAppliedPromo
   * deletes the stored entry.
   */
  private void removeAppliedPromo(final View view, View otherview) {
    promoAppliedBox.setVisibility(View.GONE);
    setPromoEditBoxVisible(view, true);
    saveAppliedPromo((PromoCode) null);
  }

  private View setChildVisibility(View parentView, int childId, boolean visible) {
    return ViewUtils.setVisible(parentView, childId, visible);
  }

  View setPromoEditBoxVisible(View parentView, boolean visible) {
    return setChildVisibility(parentView, R.id.promo_edit_box, visible);
  }

  View setAddPromoButtonVisible(View parentView, boolean visible) {
    return setChildVisibility(parentView, R.id.btn_add_promo, visible);
  }

  PromoCode loadAppliedPromo() {
    PromoCode promoCode;
    // Never returns null. A missing key yields a new PromoCode, so callers can call getCode
    // directly.
    if (preferences.contains(promoPreferenceKey())) {
      String json = preferences.getString(promoPreferenceKey(), "");
      promoCode = AppConstants.gson.fromJson(json, PromoCode.class);
    } else {
      promoCode = new PromoCode();
    }
    return promoCode;
  }

  /**
   * Null removes the key rather than storing JSON, so loadAppliedPromo then finds no entry.
   */
  void saveAppliedPromo(PromoCode promoCode) {
    if (promoCode == null) {
      preferences.edit().remove(promoPreferenceKey()).apply();
      return;
    }

    String json = AppConstants.gson.toJson(promoCode);
    preferences.edit().putString(promoPreferenceKey(), json).apply();
  }

  /**
   * Requires a loaded user. For user id 42 the key is "user_42", so each account keeps its own
   * promo.
   */
  private String promoPreferenceKey() {
    return "user_".concat(Long.toString(userRepository.getUser().getId()));
  }

  /**
   * This screen takes no action when the default card changes.
   */
  @Override
  void onDefaultCardSet(String defaultCustomerCard) {
    //Intentionally left blank
  }
}
