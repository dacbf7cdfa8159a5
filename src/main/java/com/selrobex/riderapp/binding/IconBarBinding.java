/*
 * Declares the view handles and the bound toolbar model for the icon bar layout. A concrete
 * subclass passes the views to the constructor and implements setIconBar, which stores the model
 * in mIconBar for getIconBar to return. The ConstraintLayout passed in as rootLayout is exposed as
 * iconbarContent.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView;

public abstract class IconBarBinding extends ViewDataBinding {
    public final Guideline iconGuideline;

    public final ImageButton iconButton;

    public final ConstraintLayout iconbarContent;

    public final View statusbarBackground;

    public final TextView titleText;

    /**
     * Holds the model last passed to setIconBar and is null until then; the subclass reads it
     * whenever it refreshes the views.
     */
    protected IconBarView.ToolbarObservable mIconBar;

    protected IconBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Guideline iconGuideline, ConstraintLayout rootLayout, ImageButton iconButton,
            View statusbarBackground, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconGuideline = iconGuideline;
        this.iconbarContent = rootLayout;
        this.iconButton = iconButton;
        this.statusbarBackground = statusbarBackground;
        this.titleText = titleText;
    }

    public IconBarView.ToolbarObservable getIconBar() {
        return mIconBar;
    }

    public abstract void setIconBar(IconBarView.ToolbarObservable iconBar);
}
