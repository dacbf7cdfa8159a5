/*
 * Lists support FAQs under a header that shows the app version and a button that opens a chat
 * screen; tapping a question opens SupportFragment with its question and answer. The presenter is
 * created in onCreate and the list and header in onCreateView. The load starts in
 * onActivityCreated, which needs both the adapter and the presenter to exist. When the presenter
 * delivers the FAQs, showFaqs replaces the adapter contents and puts the header back.
 */
package com.selrobex.riderapp.fragments.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.fragments.BaseMvpFragment;
import com.selrobex.riderapp.fragments.support.SupportFragment;
import com.selrobex.riderapp.models.serialized.FAQ;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.List;
import java.util.Locale;

public class FaqFragment
        extends BaseMvpFragment<FaqView, FaqPresenter>
        implements FaqView {

    /**
     * The inflated layout itself is this ListView, and onCreateView returns it as the fragment's
     * root.
     */
    ListView faqList;
    private ArrayAdapter<FAQ> faqAdapter;
    /**
     * Inflated on each view creation but added to the list only in showFaqs, so it stays hidden
     * until FAQs arrive.
     */
    View headerView;

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.support);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FaqPresenter(this);

        ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getActivity(), "Support FAQ Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        faqList = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        faqAdapter = new ArrayAdapter<>(getActivity(), R.layout.text_faq_line);
        faqList.setAdapter(faqAdapter);

        headerView = inflater.inflate(R.layout.view_faq_header, faqList, false);
        headerView.findViewById(R.id.btn_open_zendesk).setOnClickListener(this::onZendeskClick);
        final String openHeader = String.format(Locale.getDefault(), getString(R.string.app_version_format), "4.1");
        TextView version = (TextView) headerView.findViewById(R.id.version_name);
        version.setText(openHeader);

        faqList.setOnItemClickListener(this::onFaqItemClick);
        return faqList;
    }

    private void onZendeskClick(View myView) {
        startActivity(new Intent(getActivity(), ZopimChatActivity.class));
    }

    private void onFaqItemClick(final AdapterView parent, final View view, int position, long id) {
        // A header added with addHeaderView(View) has null data, so tapping the header gives null
        // here and the check returns early.
        FAQ faq = (FAQ) parent.getItemAtPosition(position);
        if (faq == null) return;
        Bundle args = new Bundle();
        args.putString("QUESTION", faq.getQuestion());
        args.putString("ANSWER", faq.getAnswer());
        startFragment(SupportFragment.class, args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Automatic notification is off, so clear and addAll in showFaqs cause a single refresh
        // through the explicit notifyDataSetChanged.
        faqAdapter.setNotifyOnChange(false);
        presenter.loadFaqs();
    }

    @Override
    public void showFaqs(List<FAQ> faqs) {
        // The header is taken off while the list data is replaced, then put back
        removeHeader();
        faqAdapter.clear();
        faqAdapter.addAll(faqs);
        faqAdapter.notifyDataSetChanged();
        addHeader();
    }

    private void removeHeader() {
        // On the first load the header is not yet in the list; removeHeaderView then just returns
        // false.
        faqList.removeHeaderView(headerView);
    }

    private void addHeader() {
        // The removal in showFaqs keeps a repeated load from adding the header a second time.
        faqList.addHeaderView(headerView);
    }
}
