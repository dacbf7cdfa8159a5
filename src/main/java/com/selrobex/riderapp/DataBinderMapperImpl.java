/*
 * Finds the Android data-binding object for this app's layouts: given an inflated root view (or
 * array of root views) and a layout resource id, it returns the matching ViewDataBinding subclass,
 * and given a root view's tag it returns the layout id. A layout id is first turned into a dense
 * index from 1 to 69 through layoutIndexes. getDataBinder splits that index into two ranges and
 * hands it to createBindingGroupOne or createBindingGroupTwo, whose switch cases check the view's
 * tag against an expected "layout/<name>_0" string before building the binding. getLayoutId goes
 * the other way through the nested LayoutTagLookup map, and collectDependencies hands back the
 * data-binding library's own base-adapters mapper. The three tables (layoutIndexes, the switch
 * cases and the tag map) must agree on every layout, or lookups for that layout return null or
 * throw.
 */
package com.selrobex.riderapp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.binding.AddressListBinding;
import com.selrobex.riderapp.binding.AddressRecentBindingImpl;
import com.selrobex.riderapp.binding.AddressItemBinding;
import com.selrobex.riderapp.binding.AddressResultItemBindingImpl;
import com.selrobex.riderapp.binding.AddressRouteItemBindingImpl;
import com.selrobex.riderapp.binding.AddressRoutesViewBindingImpl;
import com.selrobex.riderapp.binding.AddressSearchBindingImpl;
import com.selrobex.riderapp.binding.BannerBindingImpl;
import com.selrobex.riderapp.binding.BookingBindingImpl;
import com.selrobex.riderapp.binding.BookingBindingImpl2;
import com.selrobex.riderapp.binding.BookingBindingImpl3;
import com.selrobex.riderapp.binding.BookingSummaryItemBindingImpl;
import com.selrobex.riderapp.binding.CardHeaderBindingImpl;
import com.selrobex.riderapp.binding.EmailSignupBinding;
import com.selrobex.riderapp.binding.ExpanderItemBindingImpl;
import com.selrobex.riderapp.binding.FavoriteAddItemBindingImpl;
import com.selrobex.riderapp.binding.FavoriteHomeBindingImpl;
import com.selrobex.riderapp.binding.FavoriteHomeItemBindingImpl;
import com.selrobex.riderapp.binding.FavoriteItemBindingImpl;
import com.selrobex.riderapp.binding.FavoriteWorkItemBindingImpl;
import com.selrobex.riderapp.binding.FindingRidesOverlayBinding;
import com.selrobex.riderapp.binding.IconBarBindingImpl;
import com.selrobex.riderapp.binding.ImageDetailBinding2;
import com.selrobex.riderapp.binding.ImageDetailBinding3;
import com.selrobex.riderapp.binding.ListHeaderBindingImpl;
import com.selrobex.riderapp.binding.LoginBindingImpl;
import com.selrobex.riderapp.binding.MainActivityBinding;
import com.selrobex.riderapp.binding.NavDrawerBindingImpl;
import com.selrobex.riderapp.binding.NavDrawerProfileBinding;
import com.selrobex.riderapp.binding.PasswordSignupBinding;
import com.selrobex.riderapp.binding.PaymentDialogBindingImpl;
import com.selrobex.riderapp.binding.PhoneSignupBinding;
import com.selrobex.riderapp.binding.PhoneSignupBindingImpl;
import com.selrobex.riderapp.binding.PhoneVerificationSignupBinding;
import com.selrobex.riderapp.binding.ProgressButtonBindingImpl;
import com.selrobex.riderapp.binding.RideBookedBindingImpl;
import com.selrobex.riderapp.binding.RideCompleteBinding2;
import com.selrobex.riderapp.binding.RideDetailBindingImpl;
import com.selrobex.riderapp.binding.RideDetailBinding3;
import com.selrobex.riderapp.binding.RideDetailItemBindingImpl;
import com.selrobex.riderapp.binding.RideInfoBindingImpl;
import com.selrobex.riderapp.binding.RideInfoItemBindingImpl;
import com.selrobex.riderapp.binding.RideOptionBindingImpl;
import com.selrobex.riderapp.binding.RideOptionItemBinding;
import com.selrobex.riderapp.binding.RideOptionItemBindingImpl;
import com.selrobex.riderapp.binding.RideOptionsBindingImpl;
import com.selrobex.riderapp.binding.RideOptionsBindingImpl2;
import com.selrobex.riderapp.binding.RideOptionsLayoutBinding;
import com.selrobex.riderapp.binding.RideOptionsListBindingImpl;
import com.selrobex.riderapp.binding.RideOptionsScreenBinding;
import com.selrobex.riderapp.binding.RideStatusBindingImpl;
import com.selrobex.riderapp.binding.RideSummaryBindingImpl;
import com.selrobex.riderapp.binding.RouteInfoBindingImpl;
import com.selrobex.riderapp.binding.RouteInfoBindingImpl2;
import com.selrobex.riderapp.binding.RouteInfoSummaryBinding;
import com.selrobex.riderapp.binding.RouteStopBinding2;
import com.selrobex.riderapp.binding.RouteStopBindingImpl;
import com.selrobex.riderapp.binding.ScheduleListBinding;
import com.selrobex.riderapp.binding.ShortInfoHolderBindingImpl;
import com.selrobex.riderapp.binding.SignupBannerBinding;
import com.selrobex.riderapp.binding.SignupFragmentEmailVerificationBinding;
import com.selrobex.riderapp.binding.SignupFragmentNameBinding2;
import com.selrobex.riderapp.binding.SignupIconBarBinding;
import com.selrobex.riderapp.binding.SingleTextBinding;
import com.selrobex.riderapp.binding.TermsBinding;
import com.selrobex.riderapp.binding.TextBinding;
import com.selrobex.riderapp.binding.TimeSlotFragmentBindingImpl;
import com.selrobex.riderapp.binding.WelcomeBindingImpl;
import com.selrobex.riderapp.binding.YearBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables, which are written in static
 * initializers and only read afterwards, so any number of instances behave identically. To add a
 * layout, it needs an entry in layoutIndexes with the next free index, a case with that index in
 * the create method its range selects, and a tag entry in LayoutTagLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Keys are R.layout resource ids and values are the dense index used as a case label.
   * SparseIntArray.get returns 0 for a missing key, and no entry stores 0, so 0 doubles as the
   * marker for a layout this mapper does not know. The initial capacity of 69 equals the number of
   * puts below, so the array never has to grow while the static block runs.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(69);
  
  static {
    // Entries are listed in alphabetical order of layout name and numbered contiguously from 1.
    // The number given here must equal the case label that builds the layout's binding:
    // renumbering an entry means changing its case too, and moving it across the 50/51 boundary
    // moves it into the other create method.
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_address_save, 1);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_address_search, 2);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_enterprise_schedules, 3);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_image_detail, 4);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_ride_detail, 5);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.activity_route_schedule, 6);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.address_recent_view, 7);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.address_routes_view, 8);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.booking_activity, 9);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.booking_summary_element_view, 10);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.collapsed_boarding_pass_layout, 11);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.expanded_boarding_pass_layout, 12);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.finding_rides_overlay, 13);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.fragment_nav_drawer, 14);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.fragment_ride_history, 15);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.fragment_route_schedule, 16);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.iconbar_toolbar_view, 17);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.image_detail_fragment, 18);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.include_nav_header, 19);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_address, 20);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_favorite, 21);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_favorite_add, 22);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_favorite_current, 23);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_favorite_home, 24);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_favorite_work, 25);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_route, 26);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.list_item_stop, 27);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.login_fragment, 28);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.login_signup_fragment, 29);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.no_chariots_available_overlay, 30);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.no_network_banner, 31);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.orig_dest_layout, 32);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_arrow, 33);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_error_screen, 34);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_expired_overlay, 35);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_full_info, 36);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_list_activity, 37);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_list_fragment, 38);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_list_item_ride, 39);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_map_fragment, 40);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_ride_option_fragment, 41);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_short_info, 42);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_short_info_base, 43);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_short_info_map, 44);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.rideoptions_time_slot_fragment, 45);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_activity, 46);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_country_codes_fragment, 47);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_email, 48);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_email_verification, 49);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_name, 50);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_password, 51);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_phone, 52);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_fragment_phone_verification, 53);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.signup_simple_banner, 54);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.splash_fragment_terms, 55);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_booking_banner, 56);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_error_dialog, 57);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_previous_ride, 58);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_previous_ride_header, 59);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_progress_button, 60);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_ride_booking_confirmation, 61);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_ride_complete, 62);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_ride_detail_cancellation, 63);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_ride_segment, 64);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_route_schedule, 65);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_schedule, 66);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_stop, 67);
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_time_slot_picker_item_day, 68);
    // 69 is the highest index. Only indexes 1 to 100 land in a group that getDataBinder
    // dispatches; for example an index of 101 gives (101 - 1) / 50 = 2, which matches no group and
    // yields null.
    layoutIndexes.put(com.selrobex.riderapp.R.layout.view_time_slot_picker_item_time, 69);
  }
  
  /**
   * Builds the binding for indexes 1 to 50. Each case first checks that the view's tag names the
   * expected layout. If it does, the case returns a newly constructed binding, so each call yields
   * a fresh object. Otherwise it throws IllegalArgumentException. An index with no case here falls
   * through to the null at the end.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The switch is on the dense index from layoutIndexes, not on the resource id itself, which
    // keeps the case labels small and independent of the values in R.
    switch(internalId) {
      case  1:  {
        // The tag must equal this exact string. Calling equals on the literal means a tag that is
        // not a String, or a different string, simply fails the test and reaches the throw below,
        // rather than causing a cast error.
        if ("layout/activity_address_save_0".equals(tag)) {
          return new AddressSearchBindingImpl(component, view);
        }
        // Throwing here rather than returning null lets a caller tell a view with the wrong tag
        // apart from an unknown layout, which yields null from getDataBinder. The received tag
        // goes into the message so the mismatch can be traced to the view that carried it.
        throw new IllegalArgumentException("The tag for activity_address_save is invalid. Received: " + tag);
      }
      case  2:  {
        if ("layout/activity_address_search_0".equals(tag)) {
          return new AddressListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_address_search is invalid. Received: " + tag);
      }
      case  3:  {
        if ("layout/activity_enterprise_schedules_0".equals(tag)) {
          return new ScheduleListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enterprise_schedules is invalid. Received: " + tag);
      }
      case  4:  {
        if ("layout/activity_image_detail_0".equals(tag)) {
          return new ImageDetailBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_detail is invalid. Received: " + tag);
      }
      case  5:  {
        if ("layout/activity_ride_detail_0".equals(tag)) {
          return new RideDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ride_detail is invalid. Received: " + tag);
      }
      case  6:  {
        if ("layout/activity_route_schedule_0".equals(tag)) {
          return new RouteInfoBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_route_schedule is invalid. Received: " + tag);
      }
      case  7:  {
        if ("layout/address_recent_view_0".equals(tag)) {
          return new AddressRecentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_recent_view is invalid. Received: " + tag);
      }
      case  8:  {
        if ("layout/address_routes_view_0".equals(tag)) {
          return new AddressRoutesViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_routes_view is invalid. Received: " + tag);
      }
      // Binding class names do not follow layout names: booking_activity builds
      // MainActivityBinding. To find which binding a layout produces, look at its case here rather
      // than guessing from either name.
      case  9:  {
        if ("layout/booking_activity_0".equals(tag)) {
          return new MainActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for booking_activity is invalid. Received: " + tag);
      }
      case  10:  {
        if ("layout/booking_summary_element_view_0".equals(tag)) {
          return new BookingSummaryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for booking_summary_element_view is invalid. Received: " + tag);
      }
      case  11:  {
        if ("layout/collapsed_boarding_pass_layout_0".equals(tag)) {
          return new RideDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collapsed_boarding_pass_layout is invalid. Received: " + tag);
      }
      case  12:  {
        if ("layout/expanded_boarding_pass_layout_0".equals(tag)) {
          return new RideDetailBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for expanded_boarding_pass_layout is invalid. Received: " + tag);
      }
      case  13:  {
        if ("layout/finding_rides_overlay_0".equals(tag)) {
          return new FindingRidesOverlayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for finding_rides_overlay is invalid. Received: " + tag);
      }
      case  14:  {
        if ("layout/fragment_nav_drawer_0".equals(tag)) {
          return new NavDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nav_drawer is invalid. Received: " + tag);
      }
      case  15:  {
        if ("layout/fragment_ride_history_0".equals(tag)) {
          return new ListHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ride_history is invalid. Received: " + tag);
      }
      case  16:  {
        if ("layout/fragment_route_schedule_0".equals(tag)) {
          return new RouteInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_route_schedule is invalid. Received: " + tag);
      }
      case  17:  {
        if ("layout/iconbar_toolbar_view_0".equals(tag)) {
          return new IconBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for iconbar_toolbar_view is invalid. Received: " + tag);
      }
      case  18:  {
        if ("layout/image_detail_fragment_0".equals(tag)) {
          return new ImageDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for image_detail_fragment is invalid. Received: " + tag);
      }
      case  19:  {
        if ("layout/include_nav_header_0".equals(tag)) {
          return new NavDrawerProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_nav_header is invalid. Received: " + tag);
      }
      case  20:  {
        if ("layout/list_item_address_0".equals(tag)) {
          return new AddressItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_address is invalid. Received: " + tag);
      }
      case  21:  {
        if ("layout/list_item_favorite_0".equals(tag)) {
          return new FavoriteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_favorite is invalid. Received: " + tag);
      }
      case  22:  {
        if ("layout/list_item_favorite_add_0".equals(tag)) {
          return new FavoriteAddItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_favorite_add is invalid. Received: " + tag);
      }
      case  23:  {
        if ("layout/list_item_favorite_current_0".equals(tag)) {
          // list_item_favorite_current builds FavoriteHomeBindingImpl, while
          // list_item_favorite_home (case 24) builds FavoriteHomeItemBindingImpl; the two classes
          // are distinct, so the index decides which one a view gets.
          return new FavoriteHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_favorite_current is invalid. Received: " + tag);
      }
      case  24:  {
        if ("layout/list_item_favorite_home_0".equals(tag)) {
          return new FavoriteHomeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_favorite_home is invalid. Received: " + tag);
      }
      case  25:  {
        if ("layout/list_item_favorite_work_0".equals(tag)) {
          return new FavoriteWorkItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_favorite_work is invalid. Received: " + tag);
      }
      case  26:  {
        if ("layout/list_item_route_0".equals(tag)) {
          return new AddressResultItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_route is invalid. Received: " + tag);
      }
      case  27:  {
        if ("layout/list_item_stop_0".equals(tag)) {
          return new AddressRouteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_stop is invalid. Received: " + tag);
      }
      case  28:  {
        if ("layout/login_fragment_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
      }
      case  29:  {
        if ("layout/login_signup_fragment_0".equals(tag)) {
          return new WelcomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_signup_fragment is invalid. Received: " + tag);
      }
      case  30:  {
        if ("layout/no_chariots_available_overlay_0".equals(tag)) {
          return new BookingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for no_chariots_available_overlay is invalid. Received: " + tag);
      }
      case  31:  {
        if ("layout/no_network_banner_0".equals(tag)) {
          return new BannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for no_network_banner is invalid. Received: " + tag);
      }
      case  32:  {
        if ("layout/orig_dest_layout_0".equals(tag)) {
          // This binding's constructor takes an array of root views, so the single view is wrapped
          // in a one-element array. The View[] overload of getDataBinder builds the same class
          // from the caller's own array.
          return new CardHeaderBindingImpl(component, new View[] {view});
        }
        throw new IllegalArgumentException("The tag for orig_dest_layout is invalid. Received: " + tag);
      }
      case  33:  {
        if ("layout/rideoptions_arrow_0".equals(tag)) {
          return new ExpanderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_arrow is invalid. Received: " + tag);
      }
      case  34:  {
        if ("layout/rideoptions_error_screen_0".equals(tag)) {
          return new RideOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_error_screen is invalid. Received: " + tag);
      }
      case  35:  {
        if ("layout/rideoptions_expired_overlay_0".equals(tag)) {
          return new BookingBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_expired_overlay is invalid. Received: " + tag);
      }
      case  36:  {
        if ("layout/rideoptions_full_info_0".equals(tag)) {
          return new RideOptionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_full_info is invalid. Received: " + tag);
      }
      case  37:  {
        if ("layout/rideoptions_list_activity_0".equals(tag)) {
          return new RideOptionsLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_list_activity is invalid. Received: " + tag);
      }
      case  38:  {
        if ("layout/rideoptions_list_fragment_0".equals(tag)) {
          return new RideOptionsScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_list_fragment is invalid. Received: " + tag);
      }
      case  39:  {
        if ("layout/rideoptions_list_item_ride_0".equals(tag)) {
          return new RideOptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_list_item_ride is invalid. Received: " + tag);
      }
      case  40:  {
        if ("layout/rideoptions_map_fragment_0".equals(tag)) {
          return new RideOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_map_fragment is invalid. Received: " + tag);
      }
      case  41:  {
        if ("layout/rideoptions_ride_option_fragment_0".equals(tag)) {
          return new RideOptionsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_ride_option_fragment is invalid. Received: " + tag);
      }
      case  42:  {
        if ("layout/rideoptions_short_info_0".equals(tag)) {
          return new RideOptionsBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_short_info is invalid. Received: " + tag);
      }
      case  43:  {
        if ("layout/rideoptions_short_info_base_0".equals(tag)) {
          return new RideInfoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_short_info_base is invalid. Received: " + tag);
      }
      case  44:  {
        if ("layout/rideoptions_short_info_map_0".equals(tag)) {
          return new ShortInfoHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_short_info_map is invalid. Received: " + tag);
      }
      case  45:  {
        if ("layout/rideoptions_time_slot_fragment_0".equals(tag)) {
          return new TimeSlotFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rideoptions_time_slot_fragment is invalid. Received: " + tag);
      }
      case  46:  {
        if ("layout/signup_activity_0".equals(tag)) {
          return new SignupIconBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_activity is invalid. Received: " + tag);
      }
      case  47:  {
        if ("layout/signup_country_codes_fragment_0".equals(tag)) {
          return new PhoneSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_country_codes_fragment is invalid. Received: " + tag);
      }
      case  48:  {
        if ("layout/signup_fragment_email_0".equals(tag)) {
          return new EmailSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_email is invalid. Received: " + tag);
      }
      case  49:  {
        if ("layout/signup_fragment_email_verification_0".equals(tag)) {
          return new SignupFragmentEmailVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_email_verification is invalid. Received: " + tag);
      }
      // Index 50 is the last one in this group: (50 - 1) / 50 = 0 sends it here, while index 51
      // gives (51 - 1) / 50 = 1 and goes to createBindingGroupTwo.
      case  50:  {
        if ("layout/signup_fragment_name_0".equals(tag)) {
          return new SignupFragmentNameBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_name is invalid. Received: " + tag);
      }
    }
    // getDataBinder sends only indexes 1 to 50 here, and each has a case, so this null is reached
    // only by an index outside that range.
    return null;
  }

  /**
   * Builds the binding for indexes 51 to 69, with the same tag test and the same throw on mismatch
   * as createBindingGroupOne. Indexes 70 to 100 would also be routed here by getDataBinder, but
   * they have no case and fall through to null.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First index of the second group: (51 - 1) / 50 = 1 routes it here.
      case  51:  {
        if ("layout/signup_fragment_password_0".equals(tag)) {
          return new PasswordSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_password is invalid. Received: " + tag);
      }
      case  52:  {
        if ("layout/signup_fragment_phone_0".equals(tag)) {
          return new PhoneSignupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_phone is invalid. Received: " + tag);
      }
      case  53:  {
        if ("layout/signup_fragment_phone_verification_0".equals(tag)) {
          return new PhoneVerificationSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment_phone_verification is invalid. Received: " + tag);
      }
      case  54:  {
        if ("layout/signup_simple_banner_0".equals(tag)) {
          return new SignupBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_simple_banner is invalid. Received: " + tag);
      }
      case  55:  {
        if ("layout/splash_fragment_terms_0".equals(tag)) {
          return new TermsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for splash_fragment_terms is invalid. Received: " + tag);
      }
      case  56:  {
        if ("layout/view_booking_banner_0".equals(tag)) {
          return new BookingBindingImpl3(component, view);
        }
        throw new IllegalArgumentException("The tag for view_booking_banner is invalid. Received: " + tag);
      }
      case  57:  {
        if ("layout/view_error_dialog_0".equals(tag)) {
          return new PaymentDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_error_dialog is invalid. Received: " + tag);
      }
      case  58:  {
        if ("layout/view_previous_ride_0".equals(tag)) {
          return new RideSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_previous_ride is invalid. Received: " + tag);
      }
      case  59:  {
        if ("layout/view_previous_ride_header_0".equals(tag)) {
          return new YearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_previous_ride_header is invalid. Received: " + tag);
      }
      case  60:  {
        if ("layout/view_progress_button_0".equals(tag)) {
          // As with orig_dest_layout in case 32, this binding takes an array of root views, so the
          // single view is wrapped in a one-element array to match the View[] overload.
          return new ProgressButtonBindingImpl(component, new View[] {view});
        }
        throw new IllegalArgumentException("The tag for view_progress_button is invalid. Received: " + tag);
      }
      case  61:  {
        if ("layout/view_ride_booking_confirmation_0".equals(tag)) {
          return new RideBookedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ride_booking_confirmation is invalid. Received: " + tag);
      }
      case  62:  {
        if ("layout/view_ride_complete_0".equals(tag)) {
          return new RideCompleteBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ride_complete is invalid. Received: " + tag);
      }
      case  63:  {
        if ("layout/view_ride_detail_cancellation_0".equals(tag)) {
          return new RideStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ride_detail_cancellation is invalid. Received: " + tag);
      }
      case  64:  {
        if ("layout/view_ride_segment_0".equals(tag)) {
          return new RideInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ride_segment is invalid. Received: " + tag);
      }
      case  65:  {
        if ("layout/view_route_schedule_0".equals(tag)) {
          return new RouteStopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_route_schedule is invalid. Received: " + tag);
      }
      case  66:  {
        if ("layout/view_schedule_0".equals(tag)) {
          return new RouteInfoSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_schedule is invalid. Received: " + tag);
      }
      case  67:  {
        if ("layout/view_stop_0".equals(tag)) {
          return new RouteStopBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_stop is invalid. Received: " + tag);
      }
      case  68:  {
        if ("layout/view_time_slot_picker_item_day_0".equals(tag)) {
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_time_slot_picker_item_day is invalid. Received: " + tag);
      }
      // Highest index in use. A new layout numbered 70 would also belong in this method, since (70
      // - 1) / 50 = 1.
      case  69:  {
        if ("layout/view_time_slot_picker_item_time_0".equals(tag)) {
          return new TextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_time_slot_picker_item_time is invalid. Received: " + tag);
      }
    }
    // Reached only by an index from 70 to 100, which no layout currently uses.
    return null;
  }

  /**
   * Turns a layout resource id and its inflated root view into a binding. The id is mapped to its
   * dense index, the root view's tag is required, and the index picks which create method checks
   * that tag and builds the binding. An unknown layout gives null, a missing tag throws
   * RuntimeException, and a wrong tag throws IllegalArgumentException from the create method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table comes back as 0, the SparseIntArray default.
    int internalId = layoutIndexes.get(layoutId);
    // The layout is checked before the tag, so an unknown layout returns null even when the view
    // has no tag at all.
    if(internalId > 0) {
        Object tag = view.getTag();
        // A null tag is reported with its own RuntimeException, separate from the
        // IllegalArgumentException thrown by the create methods for a tag that is present but
        // wrong.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Integer division splits the indexes into blocks of 50. For example, index 1 gives 0 / 50
        // = 0 and index 50 gives 49 / 50 = 0, both going to group one, while index 51 gives 50 /
        // 50 = 1 and index 69 gives 68 / 50 = 1, both going to group two. Subtracting 1 first is
        // what keeps index 50 in the first block.
        switch((internalId - 1) / 50) {
            case 0: {
                return createBindingGroupOne(component, view, internalId, tag);
            }
            case 1: {
                return createBindingGroupTwo(component, view, internalId, tag);
            }
        }
    }
    // Returned for a layout id that is not in layoutIndexes, and for an index whose block has no
    // case here.
    return null;
  }

  /**
   * Builds a binding from several root views for one layout. Only orig_dest_layout and
   * view_progress_button are handled. Any other layout, known or not, returns null here, even
   * though the single-view overload would build a binding for it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. The check also guarantees that
    // views[0] below exists.
    if(views == null || views.length == 0) {
        return null;
    }
    // As in the single-view overload, a missing layout id yields 0 and skips straight to the null
    // at the end.
    int internalId = layoutIndexes.get(layoutId);
    if(internalId > 0) {
        // Only the first view's tag is read and tested. The tags of the other views in the array
        // are never inspected.
        Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The switch is on the raw index with no grouping step. Indexes 32 and 60 sit in different
        // groups of the single-view overload, but here they share one switch.
        switch(internalId) {
          // Same tag test and binding class as case 32 of createBindingGroupOne, but the caller's
          // whole array is passed on instead of a wrapped single view.
          case  32: {
              if ("layout/orig_dest_layout_0".equals(tag)) {
                return new CardHeaderBindingImpl(component, views);
              }
              throw new IllegalArgumentException("The tag for orig_dest_layout is invalid. Received: " + tag);
          }
          // Same tag test and binding class as case 60 of createBindingGroupTwo, again with the
          // caller's full array.
          case  60: {
              if ("layout/view_progress_button_0".equals(tag)) {
                return new ProgressButtonBindingImpl(component, views);
              }
              throw new IllegalArgumentException("The tag for view_progress_button is invalid. Received: " + tag);
          }
        }
    }
    // Returned for an unknown layout and for any known layout other than the two array-based ones.
    return null;
  }

  /**
   * Inverse of the tag tests: maps a root view's tag string back to its R.layout id. Returns 0 for
   * a null tag or for a tag not in the table. 0 is also the value getDataBinder's lookup treats as
   * an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null skips the map read, and with it the first-use initialization of
    // LayoutTagLookup. The map holds no null key, so a lookup would have given 0 anyway.
    if (tag == null) {
        return 0;
    }
    // The first read of layoutIdsByTag triggers LayoutTagLookup's static initializer. The tag map
    // is built only when getLayoutId first reaches this line, not when this class loads.
    Integer tmpVal = LayoutTagLookup.layoutIdsByTag.get(tag);
    // The null check guards the unboxing of tmpVal: unboxing a null Integer would throw
    // NullPointerException, so an unknown tag yields 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a new instance of the data-binding
   * library's own base-adapters mapper. The list's initial capacity of 1 matches its single
   * element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call rather than shared, so a caller that modifies the returned
    // list does not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  /**
   * Holder class for the tag-to-layout map. Because it is a separate nested class, its static
   * block runs on the first access to layoutIdsByTag, from getLayoutId, rather than when the outer
   * mapper class loads.
   */
  private static class LayoutTagLookup {
    /**
     * HashMap rounds the requested capacity of 69 up to a power of two, 128. With the default load
     * factor of 0.75 the resize threshold is 128 × 0.75 = 96, which is more than the 69 entries
     * put below, so the table never resizes while it is filled.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(69);
    static {
      // Each key must be the exact string tested in the matching switch case. For example,
      // "layout/activity_address_save_0" here and in case 1 must stay identical, or getLayoutId
      // and getDataBinder would disagree about that layout. The values are the same R.layout ids
      // used as keys in layoutIndexes.
      layoutIdsByTag.put("layout/activity_address_save_0", com.selrobex.riderapp.R.layout.activity_address_save);
      layoutIdsByTag.put("layout/activity_address_search_0", com.selrobex.riderapp.R.layout.activity_address_search);
      layoutIdsByTag.put("layout/activity_enterprise_schedules_0", com.selrobex.riderapp.R.layout.activity_enterprise_schedules);
      layoutIdsByTag.put("layout/activity_image_detail_0", com.selrobex.riderapp.R.layout.activity_image_detail);
      layoutIdsByTag.put("layout/activity_ride_detail_0", com.selrobex.riderapp.R.layout.activity_ride_detail);
      layoutIdsByTag.put("layout/activity_route_schedule_0", com.selrobex.riderapp.R.layout.activity_route_schedule);
      layoutIdsByTag.put("layout/address_recent_view_0", com.selrobex.riderapp.R.layout.address_recent_view);
      layoutIdsByTag.put("layout/address_routes_view_0", com.selrobex.riderapp.R.layout.address_routes_view);
      layoutIdsByTag.put("layout/booking_activity_0", com.selrobex.riderapp.R.layout.booking_activity);
      layoutIdsByTag.put("layout/booking_summary_element_view_0", com.selrobex.riderapp.R.layout.booking_summary_element_view);
      layoutIdsByTag.put("layout/collapsed_boarding_pass_layout_0", com.selrobex.riderapp.R.layout.collapsed_boarding_pass_layout);
      layoutIdsByTag.put("layout/expanded_boarding_pass_layout_0", com.selrobex.riderapp.R.layout.expanded_boarding_pass_layout);
      layoutIdsByTag.put("layout/finding_rides_overlay_0", com.selrobex.riderapp.R.layout.finding_rides_overlay);
      layoutIdsByTag.put("layout/fragment_nav_drawer_0", com.selrobex.riderapp.R.layout.fragment_nav_drawer);
      layoutIdsByTag.put("layout/fragment_ride_history_0", com.selrobex.riderapp.R.layout.fragment_ride_history);
      layoutIdsByTag.put("layout/fragment_route_schedule_0", com.selrobex.riderapp.R.layout.fragment_route_schedule);
      layoutIdsByTag.put("layout/iconbar_toolbar_view_0", com.selrobex.riderapp.R.layout.iconbar_toolbar_view);
      layoutIdsByTag.put("layout/image_detail_fragment_0", com.selrobex.riderapp.R.layout.image_detail_fragment);
      layoutIdsByTag.put("layout/include_nav_header_0", com.selrobex.riderapp.R.layout.include_nav_header);
      layoutIdsByTag.put("layout/list_item_address_0", com.selrobex.riderapp.R.layout.list_item_address);
      layoutIdsByTag.put("layout/list_item_favorite_0", com.selrobex.riderapp.R.layout.list_item_favorite);
      layoutIdsByTag.put("layout/list_item_favorite_add_0", com.selrobex.riderapp.R.layout.list_item_favorite_add);
      layoutIdsByTag.put("layout/list_item_favorite_current_0", com.selrobex.riderapp.R.layout.list_item_favorite_current);
      layoutIdsByTag.put("layout/list_item_favorite_home_0", com.selrobex.riderapp.R.layout.list_item_favorite_home);
      layoutIdsByTag.put("layout/list_item_favorite_work_0", com.selrobex.riderapp.R.layout.list_item_favorite_work);
      layoutIdsByTag.put("layout/list_item_route_0", com.selrobex.riderapp.R.layout.list_item_route);
      layoutIdsByTag.put("layout/list_item_stop_0", com.selrobex.riderapp.R.layout.list_item_stop);
      layoutIdsByTag.put("layout/login_fragment_0", com.selrobex.riderapp.R.layout.login_fragment);
      layoutIdsByTag.put("layout/login_signup_fragment_0", com.selrobex.riderapp.R.layout.login_signup_fragment);
      layoutIdsByTag.put("layout/no_chariots_available_overlay_0", com.selrobex.riderapp.R.layout.no_chariots_available_overlay);
      layoutIdsByTag.put("layout/no_network_banner_0", com.selrobex.riderapp.R.layout.no_network_banner);
      layoutIdsByTag.put("layout/orig_dest_layout_0", com.selrobex.riderapp.R.layout.orig_dest_layout);
      layoutIdsByTag.put("layout/rideoptions_arrow_0", com.selrobex.riderapp.R.layout.rideoptions_arrow);
      layoutIdsByTag.put("layout/rideoptions_error_screen_0", com.selrobex.riderapp.R.layout.rideoptions_error_screen);
      layoutIdsByTag.put("layout/rideoptions_expired_overlay_0", com.selrobex.riderapp.R.layout.rideoptions_expired_overlay);
      layoutIdsByTag.put("layout/rideoptions_full_info_0", com.selrobex.riderapp.R.layout.rideoptions_full_info);
      layoutIdsByTag.put("layout/rideoptions_list_activity_0", com.selrobex.riderapp.R.layout.rideoptions_list_activity);
      layoutIdsByTag.put("layout/rideoptions_list_fragment_0", com.selrobex.riderapp.R.layout.rideoptions_list_fragment);
      layoutIdsByTag.put("layout/rideoptions_list_item_ride_0", com.selrobex.riderapp.R.layout.rideoptions_list_item_ride);
      layoutIdsByTag.put("layout/rideoptions_map_fragment_0", com.selrobex.riderapp.R.layout.rideoptions_map_fragment);
      layoutIdsByTag.put("layout/rideoptions_ride_option_fragment_0", com.selrobex.riderapp.R.layout.rideoptions_ride_option_fragment);
      layoutIdsByTag.put("layout/rideoptions_short_info_0", com.selrobex.riderapp.R.layout.rideoptions_short_info);
      layoutIdsByTag.put("layout/rideoptions_short_info_base_0", com.selrobex.riderapp.R.layout.rideoptions_short_info_base);
      layoutIdsByTag.put("layout/rideoptions_short_info_map_0", com.selrobex.riderapp.R.layout.rideoptions_short_info_map);
      layoutIdsByTag.put("layout/rideoptions_time_slot_fragment_0", com.selrobex.riderapp.R.layout.rideoptions_time_slot_fragment);
      layoutIdsByTag.put("layout/signup_activity_0", com.selrobex.riderapp.R.layout.signup_activity);
      layoutIdsByTag.put("layout/signup_country_codes_fragment_0", com.selrobex.riderapp.R.layout.signup_country_codes_fragment);
      layoutIdsByTag.put("layout/signup_fragment_email_0", com.selrobex.riderapp.R.layout.signup_fragment_email);
      layoutIdsByTag.put("layout/signup_fragment_email_verification_0", com.selrobex.riderapp.R.layout.signup_fragment_email_verification);
      layoutIdsByTag.put("layout/signup_fragment_name_0", com.selrobex.riderapp.R.layout.signup_fragment_name);
      layoutIdsByTag.put("layout/signup_fragment_password_0", com.selrobex.riderapp.R.layout.signup_fragment_password);
      layoutIdsByTag.put("layout/signup_fragment_phone_0", com.selrobex.riderapp.R.layout.signup_fragment_phone);
      layoutIdsByTag.put("layout/signup_fragment_phone_verification_0", com.selrobex.riderapp.R.layout.signup_fragment_phone_verification);
      layoutIdsByTag.put("layout/signup_simple_banner_0", com.selrobex.riderapp.R.layout.signup_simple_banner);
      layoutIdsByTag.put("layout/splash_fragment_terms_0", com.selrobex.riderapp.R.layout.splash_fragment_terms);
      layoutIdsByTag.put("layout/view_booking_banner_0", com.selrobex.riderapp.R.layout.view_booking_banner);
      layoutIdsByTag.put("layout/view_error_dialog_0", com.selrobex.riderapp.R.layout.view_error_dialog);
      layoutIdsByTag.put("layout/view_previous_ride_0", com.selrobex.riderapp.R.layout.view_previous_ride);
      layoutIdsByTag.put("layout/view_previous_ride_header_0", com.selrobex.riderapp.R.layout.view_previous_ride_header);
      layoutIdsByTag.put("layout/view_progress_button_0", com.selrobex.riderapp.R.layout.view_progress_button);
      layoutIdsByTag.put("layout/view_ride_booking_confirmation_0", com.selrobex.riderapp.R.layout.view_ride_booking_confirmation);
      layoutIdsByTag.put("layout/view_ride_complete_0", com.selrobex.riderapp.R.layout.view_ride_complete);
      layoutIdsByTag.put("layout/view_ride_detail_cancellation_0", com.selrobex.riderapp.R.layout.view_ride_detail_cancellation);
      layoutIdsByTag.put("layout/view_ride_segment_0", com.selrobex.riderapp.R.layout.view_ride_segment);
      layoutIdsByTag.put("layout/view_route_schedule_0", com.selrobex.riderapp.R.layout.view_route_schedule);
      layoutIdsByTag.put("layout/view_schedule_0", com.selrobex.riderapp.R.layout.view_schedule);
      layoutIdsByTag.put("layout/view_stop_0", com.selrobex.riderapp.R.layout.view_stop);
      layoutIdsByTag.put("layout/view_time_slot_picker_item_day_0", com.selrobex.riderapp.R.layout.view_time_slot_picker_item_day);
      // Last of 69 entries, the same count as layoutIndexes. Each layout appears once in each
      // table, and a layout added to one table without the other becomes resolvable in one
      // direction only.
      layoutIdsByTag.put("layout/view_time_slot_picker_item_time_0", com.selrobex.riderapp.R.layout.view_time_slot_picker_item_time);
    }
  }
}
