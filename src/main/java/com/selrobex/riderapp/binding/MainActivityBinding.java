/*
 * Keeps the booking screen's views, its map widget and five included layouts in step with four
 * bound objects: a booking view model, a map view model, a presenter and a schedule view model.
 * Setters and observable change events only set bits in one dirty-flag word and request a rebind.
 * executeBindings later takes and clears that word, re-reads only the values whose mask bits are
 * set, and pushes them into the views. The included bindings get their variables in the same pass
 * and then run their own pending bindings. Map callbacks and the schedule button click are sent
 * back to the matching model.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selrobex.riderapp.dynamic.booking.BookingMap;
import com.selrobex.riderapp.dynamic.booking.BookingMapViewModel;
import com.selrobex.riderapp.dynamic.booking.BookingMarkerMetadata;
import com.selrobex.riderapp.dynamic.booking.BookingPresenter;
import com.selrobex.riderapp.dynamic.booking.BookingViewModel;
import com.selrobex.riderapp.dynamic.booking.CameraCommand;
import com.selrobex.riderapp.dynamic.booking.EnterpriseScheduleViewModel;
import com.selrobex.riderapp.dynamic.booking.TooltipViewModel2;
import com.selrobex.riderapp.dynamic.booking.TooltipViewModel;
import com.selrobex.riderapp.dynamic.booking.banner.BookingModel;
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorView;
import com.selrobex.riderapp.dynamic.util.LineMetadata;
import com.selrobex.riderapp.dynamic.util.MapPadding;
import com.selrobex.riderapp.dynamic.util.PolygonMetadata;
import com.selrobex.riderapp.dynamic.util.StopMetadata;
import com.selrobex.riderapp.dynamic.util.TooltipView;
import com.selrobex.riderapp.views.listeners.PositionClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;
import java.util.Set;

/**
 * Owns the dirty-flag word and the view references that BookingBinding3 does not already hold. It
 * also acts as the click callback for the one button it wires through PositionClickListener.
 */
public class MainActivityBinding extends BookingBinding3 implements PositionClickListener.ClickCallback {

    /**
     * Lists the layouts included inside two parent views, so that mapBindings can build their
     * child bindings into the binding array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 21 to match the 21 binding slots, indices 0 to 20, that the constructor reads from
        // the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The four layouts included under the view at slot 2 fill slots 10 to 13, in the same
        // order as their names and layout ids.
        sIncludes.setIncludes(2,
            new String[] {"view_booking_banner", "rideoptions_expired_overlay", "no_chariots_available_overlay", "finding_rides_overlay"},
            new int[] {10, 11, 12, 13},
            new int[] {com.selrobex.riderapp.R.layout.view_booking_banner, com.selrobex.riderapp.R.layout.rideoptions_expired_overlay,
                            com.selrobex.riderapp.R.layout.no_chariots_available_overlay, com.selrobex.riderapp.R.layout.finding_rides_overlay});
        // The single layout included under the view at slot 1 fills slot 14, which the constructor
        // keeps as mRideDetailCancellation.
        sIncludes.setIncludes(1,
            new String[] {"view_ride_detail_cancellation"},
            new int[] {14},
            new int[] {com.selrobex.riderapp.R.layout.view_ride_detail_cancellation});
        // Maps view ids to binding slots for views that are found by id rather than by a binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selrobex.riderapp.R.id.save_to_profile_overlay, 9);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.button_container, 15);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.drawerFloatingActionButton, 16);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.location_floating_action_button, 17);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.main_activity_booking_summary_view, 18);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.booking_button_container, 19);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.main_activity_booked_trip_selector_view, 20);
    }
    // listeners
    private CameraMoveEndedBinding mCameraMoveEndedListener;
    /**
     * Each listener stub is created lazily on the first rebind that has a map view model. After
     * that the same instance is given the current model on each later rebind.
     */
    private MapReadyBinding mMapReadyListener;
    private UserInteractionBinding mUserInteractionListener;
    private MarkerClickBinding mMarkerClickListener;
    private CameraMoveStartedBinding mCameraMoveStartedListener;
    /**
     * Each bit marks one value to refresh. Bits 0x1 to 0x80000 follow the twenty local field ids,
     * the higher bits up to 0x40000000 follow single properties, and 0x80000000 means rebind
     * everything. The all-ones start value is replaced by invalidateAll in the constructor before
     * any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final RideStatusBinding mRideDetailCancellation;
    /**
     * Holds the button at slot 4 that is not exposed through the base class. It gets the schedule
     * click callback and the schedule visibility.
     */
    @NonNull
    private final Button mboundView4;
    // callback impls
    private final View.OnClickListener mCallback;

    /**
     * Lets mapBindings walk the root view tree once into a 21-slot array, then hands that array to
     * the private constructor.
     */
    public MainActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each mapped slot to its view or included-binding type for the base class. The count 20
     * passed to super is the number of local field ids, 0 to 19, that onFieldChange handles.
     */
    private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 20
            , (RelativeLayout) bindings[2]
            , (AppCompatButton) bindings[5]
            , (TooltipView) bindings[6]
            , (AppCompatButton) bindings[8]
            , (FrameLayout) bindings[19]
            , (FrameLayout) bindings[15]
            , (BookingMap) bindings[3]
            , (FrameLayout) bindings[1]
            , (FloatingActionButton) bindings[16]
            , (DrawerLayout) bindings[0]
            , (FloatingActionButton) bindings[17]
            , (RideSelectorView) bindings[20]
            , (BookingSummaryBindingBase) bindings[10]
            , (BookingSummaryView) bindings[18]
            , (BookingProgressBinding) bindings[13]
            , (BookingBinding) bindings[12]
            , (BookingBinding2) bindings[11]
            , (View) bindings[9]
            , (TooltipView) bindings[7]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // stay on the live views.
        this.bookingRoot.setTag(null);
        this.bookButton.setTag(null);
        this.firstTooltip.setTag(null);
        this.cancelButton.setTag(null);
        this.bookingMap.setTag(null);
        this.summaryContainer.setTag(null);
        this.drawerLayout.setTag(null);
        // Slot 14 holds the included cancellation layout's binding. Registering it as a contained
        // binding ties its rebinds to this binding.
        this.mRideDetailCancellation = (RideStatusBinding) bindings[14];
        setContainedBinding(this.mRideDetailCancellation);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.secondTooltip.setTag(null);
        // Tags the root with this binding so the root view can be traced back to it.
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // Marks everything dirty and schedules the first full rebind, so the initial view state
        // comes from the bound objects.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this layout and of the five included bindings, then schedules it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 0x80000000 is enough here, because each mask tested in
                // executeBindings contains that bit. Bits set before this call are dropped, since
                // a full rebind covers them anyway.
                mDirtyFlags = 0x80000000L;
        }
        mapLayoutBinding.invalidateAll();
        headerBinding.invalidateAll();
        footerBinding.invalidateAll();
        bottomSheetBinding.invalidateAll();
        mRideDetailCancellation.invalidateAll();
        // The rebind is only scheduled here, and the bindings run later through executeBindings.
        requestRebind();
    }

    /**
     * Reports pending work when this binding's own dirty word is non-zero, or when any included
     * binding still has unflushed changes. The own flags are checked first, under the same lock
     * the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mapLayoutBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomSheetBinding.hasPendingBindings()) {
            return true;
        }
        if (mRideDetailCancellation.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Swaps the booking view model. The observer moves to the new object under local field id 11,
     * bit 0x800 is set, and a rebind is requested. Because 0x800 is in each mask of the first
     * block in executeBindings, the next pass re-reads all values taken from this model.
     */
    @Override
    public void setBookingViewModel(@Nullable BookingViewModel BookingViewModel) {
        // updateRegistration removes the listener from the previous object and adds it to the new
        // one. After that, its changes arrive in onFieldChange with local id 11.
        updateRegistration(11, BookingViewModel);
        this.mBookingViewModel = BookingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(156);
        super.requestRebind();
    }
    /**
     * Same pattern for the map view model under local id 11's neighbour 12 and bit 0x1000, which
     * each map-related mask in executeBindings includes.
     */
    @Override
    public void setBookingRouteViewModel(@Nullable BookingMapViewModel BookingRouteViewModel) {
        updateRegistration(12, BookingRouteViewModel);
        this.mBookingRouteViewModel = BookingRouteViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    /**
     * Same pattern for the presenter under local id 14 and bit 0x4000, which feeds the book button
     * and the first tooltip.
     */
    @Override
    public void setBookingState(@Nullable BookingPresenter BookingState) {
        updateRegistration(14, BookingState);
        this.mBookingState = BookingState;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    /**
     * Same pattern for the schedule view model under local id 18 and bit 0x40000. That bit drives
     * mboundView4's visibility.
     */
    @Override
    public void setEnterpriseScheduleViewModel(@Nullable EnterpriseScheduleViewModel EnterpriseScheduleViewModel) {
        updateRegistration(18, EnterpriseScheduleViewModel);
        this.mEnterpriseScheduleViewModel = EnterpriseScheduleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on to each included binding, so that all five follow the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mapLayoutBinding.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
        this.footerBinding.setLifecycleOwner(lifecycleOwner);
        this.bottomSheetBinding.setLifecycleOwner(lifecycleOwner);
        this.mRideDetailCancellation.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change event by the local id it was registered under in updateRegistration to the
     * handler that sets the matching dirty bit. Returning true tells the framework that a rebind
     * is needed, while an unknown id returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNoChariotsOverlayChanged((BookingBinding) object, fieldId);
            case 1 :
                return onLinesChanged((ObservableField<Set<LineMetadata>>) object, fieldId);
            case 2 :
                return onCameraBoundsChanged((ObservableField<CameraCommand>) object, fieldId);
            case 3 :
                return onSelectedPuckIdChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onMapPaddingsChanged((ObservableField<MapPadding>) object, fieldId);
            case 5 :
                return onBookingModelChanged((BookingModel) object, fieldId);
            case 6 :
                return onLocationEnabledChanged((ObservableField<Boolean>) object, fieldId);
            case 7 :
                return onPolygonsChanged((ObservableField<Set<PolygonMetadata>>) object, fieldId);
            case 8 :
                return onStopsChanged((ObservableField<Set<StopMetadata>>) object, fieldId);
            case 9 :
                return onTooltipViewModelChanged((TooltipViewModel) object, fieldId);
            case 10 :
                return onRideOptionsExpiredOverlayChanged((BookingBinding2) object, fieldId);
            case 11 :
                return onBookingViewModelChanged((BookingViewModel) object, fieldId);
            case 12 :
                return onMapViewModelChanged((BookingMapViewModel) object, fieldId);
            case 13 :
                return onMarkersChanged((ObservableField<Map<Integer, BookingMarkerMetadata>>) object, fieldId);
            case 14 :
                return onOverlayStateChanged((BookingPresenter) object, fieldId);
            case 15 :
                return onBookingBannerChanged((BookingSummaryBindingBase) object, fieldId);
            case 16 :
                return onSecondaryTooltipChanged((TooltipViewModel2) object, fieldId);
            case 17 :
                return onRideDetailChanged((RideDetailModal) object, fieldId);
            case 18 :
                return onScheduleChanged((EnterpriseScheduleViewModel) object, fieldId);
            case 19 :
                return onFindingRidesOverlayChanged((BookingProgressBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole object changed, and every handler below maps that case to its
     * local id's own bit. Bit 0x1 here is not in any mask in executeBindings, so the rebind it
     * schedules only reaches this overlay through executeBindingsOn.
     */
    private boolean onNoChariotsOverlayChanged(BookingBinding NoChariotsOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 selects only the lines step, through mask 0x80001002.
     */
    private boolean onLinesChanged(ObservableField<Set<LineMetadata>> Lines, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCameraBoundsChanged(ObservableField<CameraCommand> CameraBounds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedPuckIdChanged(ObservableField<String> SelectedPuckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onMapPaddingsChanged(ObservableField<MapPadding> MapPaddings, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 re-reads the banner model and gives it to mapLayoutBinding, through mask
     * 0x80000820.
     */
    private boolean onBookingModelChanged(BookingModel BookingModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onLocationEnabledChanged(ObservableField<Boolean> LocationEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onPolygonsChanged(ObservableField<Set<PolygonMetadata>> Polygons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onStopsChanged(ObservableField<Set<StopMetadata>> Stops, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 re-reads the presenter's tooltip and rebinds firstTooltip, through mask
     * 0x80004200.
     */
    private boolean onTooltipViewModelChanged(TooltipViewModel Tooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onRideOptionsExpiredOverlayChanged(BookingBinding2 RideOptionsExpiredOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps the whole-object case and nine single properties of the booking view model to their own
     * bits, so that a change to one property refreshes only the view it feeds.
     */
    private boolean onBookingViewModelChanged(BookingViewModel BookingViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 73) {
            // Property 73 reuses the secondary-tooltip bit 0x10000. A change to it therefore
            // re-reads getSecondaryTooltip and rebinds secondTooltip through mask 0x80010800.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // Worked case: property 23 sets 0x100000. Then 0x100000 & 0x80100800 is non-zero, so
            // the cancel background is recomputed. The same bit gives 0 with 0x80200800, so the
            // enabled-state step is skipped.
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 161) {
            // Property 161 sets 0x200000, which only the cancel-enabled mask 0x80200800 selects.
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 113) {
            // Property 113 sets 0x400000, which only the cancel-clickable mask 0x80400800 selects.
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Property 17 sets 0x800000, which only the cancel-text mask 0x80800800 selects.
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 165) {
            // Property 165 reuses the banner bit 0x20. This re-reads getBannerModel, moves the
            // local id 5 registration to the new banner object, and hands it to mapLayoutBinding.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // Property 42 sets 0x1000000, which only mask 0x81000800 selects. That mask controls
            // headerBinding's root visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 135) {
            // Property 135 sets 0x2000000, which only mask 0x82000800 selects. That mask controls
            // footerBinding's root visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 43) {
            // Property 43 sets 0x4000000, which only mask 0x84000800 selects. That mask controls
            // bottomSheetBinding's root visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change sets 0x1000. That bit re-reads every map value and rewires all five
     * map callbacks.
     */
    private boolean onMapViewModelChanged(BookingMapViewModel BookingRouteViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // Property 14 sets 0x8000000, so only getMyLocationLatLng is re-read and pushed,
            // through mask 0x88001000.
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onMarkersChanged(ObservableField<Map<Integer, BookingMarkerMetadata>> Markers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps the presenter's whole-object change and three single properties to their bits. Each bit
     * selects one of the book button's text, its visibility, or the first tooltip.
     */
    private boolean onOverlayStateChanged(BookingPresenter BookingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // Property 26 sets 0x10000000, which only the button-text mask 0x90004000 selects.
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 91) {
            // Property 91 sets 0x20000000, which only the button-visibility mask 0xa0004000
            // selects.
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 89) {
            // Property 89 reuses the tooltip bit 0x200. This re-reads getTooltip and moves the
            // local id 9 registration to the new tooltip object.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 is not tested by any mask in executeBindings. The rebind it schedules still runs
     * this included binding through executeBindingsOn.
     */
    private boolean onBookingBannerChanged(BookingSummaryBindingBase BookingBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryTooltipChanged(TooltipViewModel2 SecondaryTooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onRideDetailChanged(RideDetailModal RideDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps the schedule model's whole-object change and its property 104 to bits that both fall
     * inside the visibility mask 0xc0040000.
     */
    private boolean onScheduleChanged(EnterpriseScheduleViewModel EnterpriseScheduleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // Property 104 sets 0x40000000, so only mboundView4's visibility is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 is not tested by any mask in executeBindings. The included overlay binding is
     * still flushed by executeBindingsOn at the end of the pass.
     */
    private boolean onFindingRidesOverlayChanged(BookingProgressBinding FindingRidesOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one rebind pass in three stages. It snapshots the dirty bits, computes each needed
     * value from the current bound objects, and then writes to the views only what the same masks
     * select.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means that a change arriving during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bound objects are read into locals once, so a setter running on another thread
        // cannot swap them halfway through the pass.
        BookingViewModel bookingViewModel = mBookingViewModel;
        BookingMapViewModel bookingRouteViewModel = mBookingRouteViewModel;
        BookingPresenter bookingState = mBookingState;
        EnterpriseScheduleViewModel enterpriseScheduleViewModel = mEnterpriseScheduleViewModel;
        // These defaults are what the views receive when a bound object is null. Zero visibility
        // is View.VISIBLE, and false leaves the cancel button disabled and not clickable.
        TooltipViewModel tooltipViewModel = null;
        Drawable drawable = null;
        boolean cancelButtonClickable = false;
        int cancelButtonText = 0;
        TooltipViewModel2 secondaryTooltip = null;
        boolean cancelButtonEnabled = false;
        int rideOptionsExpiredVisibility = 0;
        RideDetailModal rideDetail = null;
        int findingRidesVisibility = 0;
        int noChariotsVisibility = 0;
        BookingModel bookingModel = null;

        // This outer mask is the union of every booking-view-model step below, so the whole block
        // is skipped when none of them is dirty.
        if ((dirtyFlags & 0x87f30820L) != 0) {
                if ((dirtyFlags & 0x80100800L) != 0) {
                    // With no view model the resource id falls back to 0, and id 0 leaves the drawable null.
                    int backgroundRes = (bookingViewModel != null) ? bookingViewModel.getCancelButtonBackground() : 0;
                    // A non-zero resource id is resolved against the root view's context into the
                    // drawable passed to setBackground.
                    drawable = (backgroundRes != 0) ? getRoot().getContext().getDrawable(backgroundRes) : null;
                }
                if ((dirtyFlags & 0x82000800L) != 0) {
                        if (bookingViewModel != null) {
                            noChariotsVisibility = bookingViewModel.getNoChariotsOverlayVisibility();
                        }
                }
                if ((dirtyFlags & 0x80000820L) != 0) {
                        if (bookingViewModel != null) {
                            bookingModel = bookingViewModel.getBannerModel();
                        }
                        // This runs even when the model is null. Registering null drops the
                        // listener on the previous banner object, so a stale banner stops
                        // triggering rebinds.
                        updateRegistration(5, bookingModel);
                }
                if ((dirtyFlags & 0x80400800L) != 0) {
                        if (bookingViewModel != null) {
                            cancelButtonClickable = bookingViewModel.isCancelButtonClickable();
                        }
                }
                if ((dirtyFlags & 0x80800800L) != 0) {
                        if (bookingViewModel != null) {
                            cancelButtonText = bookingViewModel.getCancelButtonText();
                        }
                }
                if ((dirtyFlags & 0x80200800L) != 0) {
                        if (bookingViewModel != null) {
                            cancelButtonEnabled = bookingViewModel.isCancelButtonEnabled();
                        }
                }
                if ((dirtyFlags & 0x84000800L) != 0) {
                        if (bookingViewModel != null) {
                            findingRidesVisibility = bookingViewModel.getFindingRidesVisibility();
                        }
                }
                if ((dirtyFlags & 0x80010800L) != 0) {
                        if (bookingViewModel != null) {
                            secondaryTooltip = bookingViewModel.getSecondaryTooltip();
                        }
                        // As with the banner, the registration under local id 16 always follows
                        // the tooltip just read, including null.
                        updateRegistration(16, secondaryTooltip);
                }
                if ((dirtyFlags & 0x80020800L) != 0) {
                        if (bookingViewModel != null) {
                            rideDetail = bookingViewModel.getRideDetail();
                        }
                        updateRegistration(17, rideDetail);
                }
                if ((dirtyFlags & 0x81000800L) != 0) {
                        if (bookingViewModel != null) {
                            rideOptionsExpiredVisibility = bookingViewModel.getRideOptionsExpiredVisibility();
                        }
                }
        }

        Set<StopMetadata> stops = null;
        LatLng myLocationLatLng = null;
        Set<LineMetadata> lines = null;
        BookingMap.ReadyListener readyCallback = null;
        BookingMap.UserInteractionListener userInteractionCallback = null;
        BookingMap.MarkerClickListener markerClickCallback = null;
        BookingMap.CameraMoveStartedListener cameraMoveStartedCallback = null;
        BookingMap.CameraMoveEndedListener cameraMoveEndedCallback = null;
        CameraCommand cameraBounds = null;
        String selectedPuckId = null;
        boolean locationEnabled = false;
        Set<PolygonMetadata> polygons = null;
        Map<Integer, BookingMarkerMetadata> markers = null;
        MapPadding mapPaddings = null;

        // This outer mask is the union of the map-view-model steps, so none of them run unless the
        // map model or one of its observable fields changed.
        if ((dirtyFlags & 0x880031deL) != 0) {
                if ((dirtyFlags & 0x88001000L) != 0) {
                        if (bookingRouteViewModel != null) {
                            myLocationLatLng = bookingRouteViewModel.getMyLocationLatLng();
                        }
                }
                // Each ObservableField step below follows the same order. It fetches the field,
                // registers it under its local id so that later set calls trigger onLinesChanged
                // and the other handlers, and only then reads its current value.
                if ((dirtyFlags & 0x80001002L) != 0) {
                        ObservableField<Set<LineMetadata>> linesField = null;
                        if (bookingRouteViewModel != null) {
                            linesField = bookingRouteViewModel.getLineSetObservable();
                        }
                        updateRegistration(1, linesField);
                        if (linesField != null) {
                            lines = linesField.get();
                        }
                }
                // The callbacks are built only for a non-null map model. With a null model they
                // stay null and the map's callbacks are cleared below.
                if ((dirtyFlags & 0x80001000L) != 0) {
                        if (bookingRouteViewModel != null) {
                            // the listener stubs are created once and reused across rebinds
                            cameraMoveEndedCallback = ((mCameraMoveEndedListener == null) ? (mCameraMoveEndedListener = new CameraMoveEndedBinding()) : mCameraMoveEndedListener).setValue(bookingRouteViewModel);
                            readyCallback = ((mMapReadyListener == null) ? (mMapReadyListener = new MapReadyBinding()) : mMapReadyListener).setValue(bookingRouteViewModel);
                            userInteractionCallback = ((mUserInteractionListener == null) ? (mUserInteractionListener = new UserInteractionBinding()) : mUserInteractionListener).setValue(bookingRouteViewModel);
                            markerClickCallback = ((mMarkerClickListener == null) ? (mMarkerClickListener = new MarkerClickBinding()) : mMarkerClickListener).setValue(bookingRouteViewModel);
                            cameraMoveStartedCallback = ((mCameraMoveStartedListener == null) ? (mCameraMoveStartedListener = new CameraMoveStartedBinding()) : mCameraMoveStartedListener).setValue(bookingRouteViewModel);
                        }
                }
                if ((dirtyFlags & 0x80001004L) != 0) {
                        ObservableField<CameraCommand> cameraBoundsField = null;
                        if (bookingRouteViewModel != null) {
                            cameraBoundsField = bookingRouteViewModel.getCameraBoundsObservable();
                        }
                        updateRegistration(2, cameraBoundsField);
                        if (cameraBoundsField != null) {
                            cameraBounds = cameraBoundsField.get();
                        }
                }
                if ((dirtyFlags & 0x80001008L) != 0) {
                        ObservableField<String> selectedPuckIdField = null;
                        if (bookingRouteViewModel != null) {
                            selectedPuckIdField = bookingRouteViewModel.getSelectedStopIdObservable();
                        }
                        updateRegistration(3, selectedPuckIdField);
                        if (selectedPuckIdField != null) {
                            selectedPuckId = selectedPuckIdField.get();
                        }
                }
                if ((dirtyFlags & 0x80001010L) != 0) {
                        ObservableField<MapPadding> mapPaddingsField = null;
                        if (bookingRouteViewModel != null) {
                            mapPaddingsField = bookingRouteViewModel.getMapPaddingObservable();
                        }
                        updateRegistration(4, mapPaddingsField);
                        if (mapPaddingsField != null) {
                            mapPaddings = mapPaddingsField.get();
                        }
                }
                if ((dirtyFlags & 0x80001040L) != 0) {
                        ObservableField<Boolean> locationEnabledField = null;
                        Boolean locationEnabledValue = null;
                        if (bookingRouteViewModel != null) {
                            locationEnabledField = bookingRouteViewModel.getPinVisibleObservable();
                        }
                        updateRegistration(6, locationEnabledField);
                        if (locationEnabledField != null) {
                            locationEnabledValue = locationEnabledField.get();
                        }
                        // A null field or a null Boolean unboxes to false, so location stays
                        // disabled when no value has been set.
                        locationEnabled = ViewDataBinding.safeUnbox(locationEnabledValue);
                }
                if ((dirtyFlags & 0x80001080L) != 0) {
                        ObservableField<Set<PolygonMetadata>> polygonsField = null;
                        if (bookingRouteViewModel != null) {
                            polygonsField = bookingRouteViewModel.getPickupAreasObservable();
                        }
                        updateRegistration(7, polygonsField);
                        if (polygonsField != null) {
                            polygons = polygonsField.get();
                        }
                }
                if ((dirtyFlags & 0x80001100L) != 0) {
                        ObservableField<Set<StopMetadata>> stopsField = null;
                        if (bookingRouteViewModel != null) {
                            stopsField = bookingRouteViewModel.getStopMarkersObservable();
                        }
                        updateRegistration(8, stopsField);
                        if (stopsField != null) {
                            stops = stopsField.get();
                        }
                }
                // Mask 0x80003000 fires both when the map model is swapped (0x1000) and when the
                // markers field itself changes (0x2000).
                if ((dirtyFlags & 0x80003000L) != 0) {
                        ObservableField<Map<Integer, BookingMarkerMetadata>> markersField = null;
                        if (bookingRouteViewModel != null) {
                            markersField = bookingRouteViewModel.getMarkersObservable();
                        }
                        updateRegistration(13, markersField);
                        if (markersField != null) {
                            markers = markersField.get();
                        }
                }
        }

        int buttonText = 0;
        int buttonVisibility = 0;
        // This outer mask covers the presenter's tooltip bit 0x200 as well as its own bit and two
        // property bits.
        if ((dirtyFlags & 0xb0004200L) != 0) {
                if ((dirtyFlags & 0xa0004000L) != 0) {
                        if (bookingState != null) {
                            buttonVisibility = bookingState.getVisibility();
                        }
                }
                if ((dirtyFlags & 0x80004200L) != 0) {
                        if (bookingState != null) {
                            tooltipViewModel = bookingState.getTooltip();
                        }
                        // The registration under local id 9 follows the current presenter's
                        // tooltip, so changes on an old tooltip stop reaching this binding.
                        updateRegistration(9, tooltipViewModel);
                }
                if ((dirtyFlags & 0x90004000L) != 0) {
                        if (bookingState != null) {
                            buttonText = bookingState.getTitleResId();
                        }
                }
        }

        int scheduleVisibility = 0;
        // Both the schedule model's own bit 0x40000 and its property bit 0x40000000 pass this
        // mask.
        if ((dirtyFlags & 0xc0040000L) != 0) {
                if (enterpriseScheduleViewModel != null) {
                    scheduleVisibility = enterpriseScheduleViewModel.getVisibility();
                }
        }

        // The write stage tests the same masks as the compute stage. A view is only touched when
        // its value was recomputed above, so untouched locals never reach the views as unintended
        // defaults.
        if ((dirtyFlags & 0x90004000L) != 0) {
            this.bookButton.setText(buttonText);
        }
        if ((dirtyFlags & 0xa0004000L) != 0) {
            this.bookButton.setVisibility(buttonVisibility);
        }
        // TooltipViewModel.bind receives the view and the model, which may be null when no
        // presenter is bound.
        if ((dirtyFlags & 0x80004200L) != 0) {
            TooltipViewModel.bind(this.firstTooltip, tooltipViewModel);
        }
        if ((dirtyFlags & 0x80100800L) != 0) {
            ViewBindingAdapter.setBackground(this.cancelButton, drawable);
        }
        if ((dirtyFlags & 0x80200800L) != 0) {
            this.cancelButton.setEnabled(cancelButtonEnabled);
        }
        if ((dirtyFlags & 0x80400800L) != 0) {
            this.cancelButton.setClickable(cancelButtonClickable);
        }
        if ((dirtyFlags & 0x80800800L) != 0) {
            this.cancelButton.setText(cancelButtonText);
        }
        if ((dirtyFlags & 0x80001040L) != 0) {
            this.bookingMap.setLocationEnabled(locationEnabled);
        }
        if ((dirtyFlags & 0x88001000L) != 0) {
            this.bookingMap.setMyLocationLatLng(myLocationLatLng);
        }
        if ((dirtyFlags & 0x80001080L) != 0) {
            this.bookingMap.setPolygons(polygons);
        }
        if ((dirtyFlags & 0x80001100L) != 0) {
            this.bookingMap.setStops(stops);
        }
        if ((dirtyFlags & 0x80001002L) != 0) {
            this.bookingMap.setLines(lines);
        }
        if ((dirtyFlags & 0x80003000L) != 0) {
            this.bookingMap.setMarkers(markers);
        }
        if ((dirtyFlags & 0x80001010L) != 0) {
            this.bookingMap.setMapPaddings(mapPaddings);
        }
        if ((dirtyFlags & 0x80001004L) != 0) {
            this.bookingMap.setCameraBounds(cameraBounds);
        }
        // All five callbacks are replaced together whenever the map model changes. Each is either
        // the reused stub now holding the new model, or null.
        if ((dirtyFlags & 0x80001000L) != 0) {
            this.bookingMap.setOnReadyCallback(readyCallback);
            this.bookingMap.setOnCameraMoveStartedCallback(cameraMoveStartedCallback);
            this.bookingMap.setOnCameraMoveEndedCallback(cameraMoveEndedCallback);
            this.bookingMap.setOnMarkerClickedCallback(markerClickCallback);
            this.bookingMap.setOnUserInteractedWithMapCallback(userInteractionCallback);
        }
        if ((dirtyFlags & 0x80001008L) != 0) {
            this.bookingMap.setSelectedPuckId(selectedPuckId);
        }
        // The banner model goes to mapLayoutBinding, which is the binding at slot 10 built from
        // view_booking_banner.
        if ((dirtyFlags & 0x80000820L) != 0) {
            this.mapLayoutBinding.setViewModel(bookingModel);
        }
        // Only a swap of the booking view model itself or a full rebind passes it on to the three
        // overlay bindings. A single property change leaves their variables as they are.
        if ((dirtyFlags & 0x80000800L) != 0) {
            this.bottomSheetBinding.setBookingViewModel(bookingViewModel);
            this.footerBinding.setBookingViewModel(bookingViewModel);
            this.headerBinding.setBookingViewModel(bookingViewModel);
        }
        // Each overlay's root visibility comes from its own getter on the booking view model and
        // is set on the included layout's root view.
        if ((dirtyFlags & 0x84000800L) != 0) {
            this.bottomSheetBinding.getRoot().setVisibility(findingRidesVisibility);
        }
        if ((dirtyFlags & 0x82000800L) != 0) {
            this.footerBinding.getRoot().setVisibility(noChariotsVisibility);
        }
        if ((dirtyFlags & 0x81000800L) != 0) {
            this.headerBinding.getRoot().setVisibility(rideOptionsExpiredVisibility);
        }
        if ((dirtyFlags & 0x80020800L) != 0) {
            this.mRideDetailCancellation.setRideSummary(rideDetail);
        }
        // Only a full rebind attaches the click callback. It is never replaced, because it reads
        // the schedule model at click time.
        if ((dirtyFlags & 0x80000000L) != 0) {
            this.mboundView4.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xc0040000L) != 0) {
            this.mboundView4.setVisibility(scheduleVisibility);
        }
        if ((dirtyFlags & 0x80010800L) != 0) {
            TooltipViewModel2.bind(this.secondTooltip, secondaryTooltip);
        }
        // The included bindings flush last, so they see the variables and visibility set earlier
        // in this pass.
        executeBindingsOn(mapLayoutBinding);
        executeBindingsOn(headerBinding);
        executeBindingsOn(footerBinding);
        executeBindingsOn(bottomSheetBinding);
        executeBindingsOn(mRideDetailCancellation);
    }
    // Listener Stub Implementations
    public static class CameraMoveEndedBinding implements BookingMap.CameraMoveEndedListener {
        /**
         * The map view model that receives the camera-idle callback, replaced on each rebind that
         * has a non-null map model.
         */
        private BookingMapViewModel value;
        /**
         * Returns null for a null model, so that the map receives no callback. This is also why
         * the call below needs no null check while the stub is installed.
         */
        public CameraMoveEndedBinding setValue(BookingMapViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCameraMoveEnded(LatLng latLng) {
            // Forwards the final camera position to the map view model.
            value.onCameraIdle(latLng);
        }
    }
    /**
     * Forwards camera-move starts, including whether a gesture caused them, to the current map
     * view model, in the same way.
     */
    public static class CameraMoveStartedBinding implements BookingMap.CameraMoveStartedListener {
        private BookingMapViewModel value;
        public CameraMoveStartedBinding setValue(BookingMapViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCameraMoveStarted(boolean gesture, LatLng latLng) {
            value.onCameraMove(gesture, latLng);
        }
    }
    /**
     * Tells the current map view model when the map reports it is ready.
     */
    public static class MapReadyBinding implements BookingMap.ReadyListener {
        private BookingMapViewModel value;
        public MapReadyBinding setValue(BookingMapViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onReady() {
            value.onMapReady();
        }
    }
    /**
     * The boolean result comes from the map view model, which decides whether the marker click
     * counts as handled.
     */
    public static class MarkerClickBinding implements BookingMap.MarkerClickListener {
        private BookingMapViewModel value;
        public MarkerClickBinding setValue(BookingMapViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onMarkerClicked(Marker marker) {
            return value.onMarkerClick(marker);
        }
    }
    /**
     * Forwards any user touch on the map to the current map view model.
     */
    public static class UserInteractionBinding implements BookingMap.UserInteractionListener {
        private BookingMapViewModel value;
        public UserInteractionBinding setValue(BookingMapViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onUserInteraction() {
            value.onMapTouched();
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int position, View view) {
        // localize variables for thread safety
        EnterpriseScheduleViewModel enterpriseScheduleViewModel = mEnterpriseScheduleViewModel;
        // The position argument is ignored because this binding creates only one
        // PositionClickListener, with id 1. A click with no schedule model bound does nothing.
        boolean enterpriseScheduleViewModelNotNull = (enterpriseScheduleViewModel) != (null);
        if (enterpriseScheduleViewModelNotNull) {
            enterpriseScheduleViewModel.onClick();
        }
    }
}
