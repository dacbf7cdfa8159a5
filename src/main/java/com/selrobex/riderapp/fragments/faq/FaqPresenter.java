/*
 * Fetches the FAQ list from the shared API client's faqs endpoint and passes it to the view. Each
 * element of the response's data array that is a JSON object becomes an FAQ built from its id,
 * question and answer. A failed request leaves the view as it was.
 */
package com.selrobex.riderapp.fragments.faq;

import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.models.serialized.FAQ;
import com.selrobex.riderapp.networking.ChariotAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FaqPresenter
        extends NetworkPresenter<FaqView> {
    FaqPresenter(final FaqView view) {
        super(view);
    }

    void loadFaqs() {
        ChariotAPI.sharedInstance().Get("faqs", new ChariotAPI.ChariotAPICB() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                final ArrayList<FAQ> list = new ArrayList<FAQ>();
                final JSONArray optJSONArray = jsonObject.optJSONArray("data");
                // optJSONObject returns null for entries that are not objects, and the check below
                // drops them; missing fields become 0 or an empty string through optInt and
                // optString.
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        list.add(new FAQ(optJSONObject.optInt("id"), optJSONObject.optString("question"), optJSONObject.optString("answer")));
                    }
                }
                ((FaqView) FaqPresenter.this.view).showFaqs(list);
            }

            @Override
            public void onFailure(final String s, final String s2) {
            }
        });
    }
}
