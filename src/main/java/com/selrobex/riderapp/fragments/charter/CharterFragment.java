/*
 * Offers two charter actions. The quote button opens WebViewFragment on the configured charter
 * address with the current city code appended. The friend button opens an SMS app with a prefilled
 * message. modelManager is injected in onCreate, and the quote handler reads the city code from
 * it. If no app can handle the SMS intent, an alert dialog is shown instead.
 */
package com.selrobex.riderapp.fragments.charter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.fragments.BaseMvpFragment;
import com.selrobex.riderapp.fragments.WebViewFragment;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.util.FormatUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;

/**
 * Charter screen with two actions, a web quote page and sharing by SMS. It has no presenter of
 * its own.
 */
public class CharterFragment
        extends BaseMvpFragment<CharterView, NetworkPresenter<CharterView>>
        implements CharterView {
    /**
     * Written by CharterFragmentInjector; read only when the quote address is built.
     */
    protected ModelManager modelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getActivity(), "Charter Screen");
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.charters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_charter, container, false);

        final View messageButton = view.findViewById(R.id.btn_quote);
        messageButton.setOnClickListener(this::onQuoteClick);

        final View textButton = view.findViewById(R.id.btn_friend);
        textButton.setOnClickListener(this::onTextFriendClick);

        return view;
    }

    /**
     * Reuses this screen's title as the web page title and passes both values under the keys
     * WebViewFragment reads.
     */
    public void onQuoteClick(final View view) {
        Bundle args = new Bundle();
        String title = getTitle();
        String url = FormatUtils.appendCityCode(ChariotConfig.getCharterWebUrl(), modelManager.getCurrentCityCode());
        args.putString("TITLE", title);
        args.putString("URL", url);
        startFragment(WebViewFragment.class, args);
    }

    public void onTextFriendClick(final View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // An sms: URI with no number leaves the recipient for the user to choose; the text is
        // prefilled through the sms_body extra.
        intent.setData(Uri.parse("sms:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", ResourceUtils.getString(R.string.check_out_charters));
        intent.putExtra("exit_on_sent", true);

        // The alert strings are read before the attempt, so the catch block only has to show them.
        final String alertTitle = ResourceUtils.getString(R.string.messaging_not_found);
        final String alertMessage = ResourceUtils.getString(R.string.unable_to_open_sms_app);

        try {
            getActivity().startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            MessageDialogFragment.showAlert(getActivity(), alertTitle, alertMessage);
        }
    }
}
