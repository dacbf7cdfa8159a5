/*
 * Declares public handles for a layout that combines a toolbar, a RecyclerView, a button, an edit
 * text and a frame layout, with no bound variables. A subclass passes the views to the
 * constructor, which stores them after the base setup.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final Button button;

    public final EditText editText;

    public final FrameLayout frameLayout;

    public final Toolbar toolbar;

    protected ToolbarRecyclerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, Button button, EditText editText,
            FrameLayout frameLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.button = button;
        this.editText = editText;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }
}
