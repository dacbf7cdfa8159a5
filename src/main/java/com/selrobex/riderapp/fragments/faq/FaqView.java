/*
 * Callback contract through which FaqPresenter hands parsed FAQs to FaqFragment.
 */
package com.selrobex.riderapp.fragments.faq;

import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.models.serialized.FAQ;

import java.util.List;

interface FaqView
        extends NetworkView {
    void showFaqs(List<FAQ> faqs);
}
