/*
 * Abstract base for the ride-status layout binding. It keeps final references to the status icon,
 * progress bar, three text views and two buttons, plus the RideDetailModal being shown. The
 * subclass supplies setRideSummary, and there is no getter for the model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal;

public abstract class RideStatusBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView durationText;
    public final TextView distanceText;
    public final ImageView statusIcon;
    public final TextView timeText;
    public final ProgressBar progressBar;

    /**
     * The parameter order differs from the field order, so a subclass must pass the views as
     * statusIcon, progressBar, the three texts, then primaryButton and secondaryButton.
     */
    protected RideStatusBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView statusIcon
        , ProgressBar progressBar
        , TextView durationText
        , TextView distanceText
        , TextView timeText
        , Button primaryButton
        , Button secondaryButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.durationText = durationText;
        this.distanceText = distanceText;
        this.statusIcon = statusIcon;
        this.timeText = timeText;
        this.progressBar = progressBar;
    }
    public abstract void setRideSummary(RideDetailModal rideSummary);

    protected RideDetailModal rideSummary;
}
