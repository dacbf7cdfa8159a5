/*
 * Shows a web page whose title and address come from the fragment arguments under TITLE and URL,
 * as CharterFragment supplies them. JavaScript and automatic image loading are turned on, and
 * loading starts when the view is created.
 */
package com.selrobex.riderapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;

public class WebViewFragment
        extends BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>> {

    @Override
    public String getTitle() {
        // Needs an arguments bundle; with no arguments, getArguments returns null and this line
        // throws.
        return getArguments().getString("TITLE");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_webview, container,
                false);
        final WebView webView = (WebView) view.findViewById(R.id.web_view);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Loading begins as soon as the view is built, before it is attached to the screen.
        webView.loadUrl(getArguments().getString("URL"));
        return view;
    }

}
