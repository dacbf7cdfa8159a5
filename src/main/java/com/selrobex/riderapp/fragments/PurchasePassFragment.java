/*
 * Shows the current city's purchasable items as tappable cards, split into a pass list and a
 * credit list, and opens checkout for the tapped item. onCreate injects dependencies and looks up
 * the city, and it closes the activity if there is none. onStart then sets the bottom text and
 * requests the items for that city's id, and the response is drawn into the two containers. Each
 * card stores its item as the view tag, and the shared click listener reads it back to build the
 * checkout arguments along with the dismissOnPurchase flag.
 */
package com.selrobex.riderapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dynamic.enums.AndroidExtensionsKt;
import com.selrobex.riderapp.dynamic.enums.RxSchedulersKt;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.serialized.PurchasableItem;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.networking.response.PurchasableItemsResponse;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;
import com.selrobex.riderapp.util.ViewUtils;

public class PurchasePassFragment
        extends BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>>
{
    /**
     * Assigned by PurchasePassFragmentInjector, which can reach it because it is protected and in
     * the same package; it must be set before onCreate reads the current city from it.
     */
    protected ModelManager modelManager;
    /**
     * Source of the purchasable items; read only in onStart, with the current city's id.
     */
    protected ChariotApiRepository purchaseManager;

    /**
     * Null only when onCreate found no city; onStart checks for that before using it.
     */
    private City city;
    /**
     * Read from saved state in onCreate, then overwritten from the arguments in onCreateView when
     * arguments exist, because onCreateView runs later; it is passed to checkout on every tap.
     */
    private boolean dismissOnPurchase;
    private TextView bottomDescriptionView;

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.purchase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before the next line, which reads modelManager.
        ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);

        city = modelManager.getCurrentCity();
        if (city == null) {
            timber.log.Timber.e("PurchasePassFragment could not find the user's city and exited");
            AndroidExtensionsKt.showToast(getActivity(), getString(R.string.city_missing), Toast.LENGTH_LONG);
            // The return below skips the saved-state read; the city field stays null, and onStart
            // checks for that.
            getActivity().finish();
            return;
        }
        if (savedInstanceState != null) {
            dismissOnPurchase = savedInstanceState.getBoolean("DISMISS_ON_PURCHASE");
        } else dismissOnPurchase = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            dismissOnPurchase = getArguments().getBoolean("DISMISS_ON_PURCHASE");
        }

        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        bottomDescriptionView = view.findViewById(R.id.bottom_description);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (city == null) return; // onCreate found no city and is closing the screen
        ScreenTracker.trackScreen(getActivity(), "Purchase Rides Screen");

        // A blank pricing message from the city falls back to the packaged purchase_bottom_text
        // string; otherwise the city's own message is shown.
        String descString = AppUtils.isBlank(city.getPricingMessage()) ? getResources().getString(R.string.purchase_bottom_text): city.getPricingMessage();

        bottomDescriptionView.setText(descString);

        // The subscription is handed to addDisposables; errors are only logged, so the containers
        // keep whatever they showed before.
        addDisposables(RxSchedulersKt.applyDefaultSchedulers(purchaseManager.getPurchaseItems(city.getId()))
                .subscribe((PurchasableItemsResponse response) -> {
                    renderPurchasableItems(response);
                }, timber.log.Timber::e));
    }

    /**
     * Shared by every card; it relies on addPassCard having stored the PurchasableItem as the
     * view's tag, or the cast fails.
     */
    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final PurchasableItem item = (PurchasableItem) v.getTag();
            final Bundle args = new Bundle();
            args.putParcelable("ITEM", item);
            args.putBoolean("DISMISS_ON_PURCHASE", dismissOnPurchase);
            startFragment(CheckoutFragment.class, args);
        }
    };

    /**
     * Declared to throw so it can be called from the subscribe callback. An error response while
     * the fragment is added shows a toast and stops. Otherwise both containers are emptied before
     * refilling, so a repeated onStart does not duplicate cards.
     */
    private void renderPurchasableItems(PurchasableItemsResponse response) throws Exception {

        if (response.isError() && isAdded()) {
            Toast.makeText(getActivity(), ResourceUtils.getString(R.string.failed_format, response.getMessage()), Toast.LENGTH_SHORT).show();
            return;
        }
        View view = getView();
        // The response can arrive after the view is gone, in which case nothing is drawn.
        if (view == null) return;

        LinearLayout passContainer = (LinearLayout) view.findViewById(R.id.pass_container);
        LinearLayout creditContainer = (LinearLayout) view.findViewById(R.id.credit_container);

        passContainer.removeAllViews();
        creditContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (PurchasableItem item : response.getData()) {
            // Items that may not be shown in the app are skipped; isCredits decides which
            // container receives the card.
            if (!item.canShowOnApp()) continue;
            addPassCard(
                    inflater,
                    item.isCredits() ? creditContainer : passContainer,
                    item
            );
        }

    }

    private void addPassCard(LayoutInflater inflater, LinearLayout container, PurchasableItem item) {

        String finalDesc = item.getName();
        String finalSubDesc = item.getDescriptionA();

        // Inflated without attaching, so the card joins the container only at the end, after its
        // texts, tag and listener are set.
        View cardView = inflater.inflate(R.layout.view_pass_card, container, false);

        // Credit items show their description as the main text and hide the sub line
        if (item.getType().contains("credit")) {
            finalDesc = item.getDescriptionA();
            ViewUtils.setVisible(cardView, R.id.text_sub, false);
        } else {
            ViewUtils.setVisible(cardView, R.id.text_sub, true);
        }

        // For a credit item, descriptionA becomes the main text, and the hidden sub line is still
        // given descriptionA.
        ViewUtils.setText(cardView, R.id.text_price, item.prettyPrice());
        ViewUtils.setText(cardView, R.id.text_desc, finalDesc);
        ViewUtils.setText(cardView, R.id.text_sub, finalSubDesc);
        cardView.setTag(item);
        cardView.setOnClickListener(purchaseClickListener);

        container.addView(cardView);
    }
}
