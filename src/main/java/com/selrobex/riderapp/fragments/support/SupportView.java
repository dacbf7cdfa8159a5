/*
 * View contract for the support screen, adding no methods to NetworkView.
 */
package com.selrobex.riderapp.fragments.support;

import com.selrobex.riderapp.base.NetworkView;

interface SupportView extends NetworkView {
}
