/*
 * Holds the views of the booking screen for a typed binding: the map and its container, the bottom
 * sheet, the ride selector, the summary view, two tooltips, the buttons and the floating action
 * buttons. It also holds four included layouts that have their own binding classes. The
 * constructor stores every reference and registers each nested binding with setContainedBinding,
 * which links its rebinds to this parent. Four protected fields carry the view models and the
 * presenter; the abstract setters hand them to an implementation, which turns them into view
 * updates.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selrobex.riderapp.dynamic.booking.BookingMap;
import com.selrobex.riderapp.dynamic.booking.BookingMapViewModel;
import com.selrobex.riderapp.dynamic.booking.BookingPresenter;
import com.selrobex.riderapp.dynamic.booking.BookingViewModel;
import com.selrobex.riderapp.dynamic.booking.EnterpriseScheduleViewModel;
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorView;
import com.selrobex.riderapp.dynamic.util.TooltipView;

/**
 * Only stores references and declares setters; view lookup and binding logic belong to the
 * implementation.
 */
public abstract class BookingBinding3 extends ViewDataBinding {
    public final RelativeLayout bookingRoot;
    public final AppCompatButton bookButton;
    public final TooltipView firstTooltip;
    public final AppCompatButton cancelButton;
    public final FrameLayout mapContainer;
    public final FrameLayout bottomSheet;
    public final BookingMap bookingMap;
    public final FrameLayout summaryContainer;
    public final FloatingActionButton locateFab;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fab;
    public final RideSelectorView rideSelector;
    public final BookingSummaryBindingBase mapLayoutBinding;
    public final BookingSummaryView bookingSummary;
    public final BookingProgressBinding bottomSheetBinding;
    public final BookingBinding footerBinding;
    public final BookingBinding2 headerBinding;
    public final View anchorView;
    public final TooltipView secondTooltip;
    /**
     * No getters exist here, so these values can be read only from subclasses and the same
     * package; each is null until assigned.
     */
    protected BookingViewModel mBookingViewModel;
    protected EnterpriseScheduleViewModel mEnterpriseScheduleViewModel;
    protected BookingPresenter mBookingState;
    protected BookingMapViewModel mBookingRouteViewModel;

    protected BookingBinding3(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout bookingRoot
        , AppCompatButton bookButton
        , TooltipView firstTooltip
        , AppCompatButton cancelButton
        , FrameLayout mapContainer
        , FrameLayout bottomSheet
        , BookingMap bookingMap
        , FrameLayout summaryContainer
        , FloatingActionButton locateFab
        , DrawerLayout drawerLayout
        , FloatingActionButton fab
        , RideSelectorView rideSelector
        , BookingSummaryBindingBase mapLayoutBinding
        , BookingSummaryView bookingSummary
        , BookingProgressBinding bottomSheetBinding
        , BookingBinding footerBinding
        , BookingBinding2 headerBinding
        , View anchorView
        , TooltipView secondTooltip
    ) {
        // _localFieldCount sizes the base class's slots for the observable objects an
        // implementation may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingRoot = bookingRoot;
        this.bookButton = bookButton;
        this.firstTooltip = firstTooltip;
        this.cancelButton = cancelButton;
        this.mapContainer = mapContainer;
        this.bottomSheet = bottomSheet;
        this.bookingMap = bookingMap;
        this.summaryContainer = summaryContainer;
        this.locateFab = locateFab;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.rideSelector = rideSelector;
        this.mapLayoutBinding = mapLayoutBinding;
        // Each nested binding is registered right after its field is assigned, so that the child's
        // rebinds are linked to this parent binding.
        setContainedBinding(this.mapLayoutBinding);
        this.bookingSummary = bookingSummary;
        this.bottomSheetBinding = bottomSheetBinding;
        // Same registration for the bottom sheet's included layout.
        setContainedBinding(this.bottomSheetBinding);
        this.footerBinding = footerBinding;
        // Footer included layout is registered with this parent as well.
        setContainedBinding(this.footerBinding);
        this.headerBinding = headerBinding;
        // Header included layout is the last of the four contained bindings.
        setContainedBinding(this.headerBinding);
        this.anchorView = anchorView;
        this.secondTooltip = secondTooltip;
    }

    /**
     * Abstract setters leave it to the implementation which dirty bits to mark and which views to
     * redraw.
     */
    public abstract void setBookingViewModel(BookingViewModel bookingViewModel);

    public abstract void setEnterpriseScheduleViewModel(EnterpriseScheduleViewModel enterpriseScheduleViewModel);

    public abstract void setBookingState(BookingPresenter bookingState);

    public abstract void setBookingRouteViewModel(BookingMapViewModel bookingRouteViewModel);

}
