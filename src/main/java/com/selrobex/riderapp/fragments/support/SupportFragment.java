/*
 * Shows a single support question and its answer, both read from the fragment's argument bundle
 * under the keys QUESTION and ANSWER. onCreate builds the presenter before any view exists,
 * onCreateView inflates the layout and fills the two text views, and onResume reports the screen
 * to ScreenTracker each time the fragment returns to the foreground.
 */
package com.selrobex.riderapp.fragments.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.fragments.BaseMvpFragment;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;

public class SupportFragment extends BaseMvpFragment<SupportView, SupportPresenter> implements SupportView {

    TextView questionView;
    TextView answerView;

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.support);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SupportPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getActivity(), "Support Live Question Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_qna, container, false);
        questionView = view.findViewById(R.id.question);
        answerView = view.findViewById(R.id.answer);
        Bundle data = getArguments();
        // Without an argument bundle, both views keep whatever text the layout gives them.
        if (data != null) {
            questionView.setText(data.getString("QUESTION"));
            // Passing zero for all four sides removes any left, top, right or bottom drawable the
            // layout set on the question view.
            questionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            answerView.setText(data.getString("ANSWER"));
        }

        return view;
    }
}
