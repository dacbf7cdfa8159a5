/*
 * Marker view type for CharterFragment that adds nothing to NetworkView.
 */
package com.selrobex.riderapp.fragments.charter;

import com.selrobex.riderapp.base.NetworkView;

interface CharterView
        extends NetworkView {
}
