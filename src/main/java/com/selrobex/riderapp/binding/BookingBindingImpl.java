/*
 * Binds a BookingViewModel to a clickable frame that holds two text views. Setters and change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose bits are set. Bit 0x1 stands for the
 * view model itself, 0x2 the banner title, 0x4 the banner message and 0x8 a full refresh. Clicks
 * on the frame go through a PositionClickListener back into onPositionClick, which forwards them
 * to the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.booking.BookingViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class BookingBindingImpl extends BookingBinding implements PositionClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll then replaces it with only the
   * full-refresh bit 0x8.
   */
  private long mDirtyFlags = -1L;

  private final FrameLayout frameLayout;

  private final TextView primaryText;

  private final TextView secondaryText;

  private final View.OnClickListener itemListener;


  public BookingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects three views from the root, at indices 0 to 2, and the private
    // constructor casts them to the frame and the two text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private BookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field, slot 0, which setBookingViewModel fills with the view model.
    super(bindingComponent, root, 1
        );
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.primaryText = (TextView) bindings[1];
    this.primaryText.setTag(null);
    this.secondaryText = (TextView) bindings[2];
    this.secondaryText.setTag(null);
    setRootTag(root);
    // listeners
    this.itemListener = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  @Override
  public void setBookingViewModel(BookingViewModel BookingViewModel) {
    // Registering the model in slot 0 makes its later property changes arrive in onFieldChange
    // with localFieldId 0.
    updateRegistration(0, BookingViewModel);
    this.mBookingViewModel = BookingViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(65);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    return onChangeBookingViewModel((BookingViewModel) object, fieldId);
  }

  /**
   * Field id 0 means the whole model changed and marks bit 0x1. Ids 108 and 68 mark only the title
   * or the message bit, so only that text view is refreshed. Any other id returns false and
   * schedules nothing.
   */
  private boolean onChangeBookingViewModel(BookingViewModel BookingViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    // banner title changed
    if (fieldId == 108) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
        return true;
      }
    }
    // banner message changed
    if (fieldId == 68) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a change that arrives during this pass
    // sets fresh bits and gets its own rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String bookingViewModelGetBannerMessage = null;
    java.lang.String bookingViewModelGetBannerTitle = null;
    BookingViewModel bookingViewModel = mBookingViewModel;

    if ((dirtyFlags & 0xfL) != 0) {
                // Mask 0xd is bits 0x1, 0x4 and 0x8, so the message is read when the model, the
                // message or everything changed; mask 0xb covers the title the same way. With a
                // null model both strings stay null and are set as null text.
                if ((dirtyFlags & 0xdL) != 0 && bookingViewModel != null) {
                    bookingViewModelGetBannerMessage = bookingViewModel.getBannerMessage();
                }
                if ((dirtyFlags & 0xbL) != 0 && bookingViewModel != null) {
                    bookingViewModelGetBannerTitle = bookingViewModel.getBannerTitle();
                }
    }
    if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes after construction, so it is attached only on a full
            // refresh.
            this.frameLayout.setOnClickListener(itemListener);
    }
    if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, bookingViewModelGetBannerTitle);
    }
    if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.secondaryText, bookingViewModelGetBannerMessage);
    }
  }

  @Override
  public final void onPositionClick(int pos, View v) {
                // Reads the current model at click time, so a click with no model set does
                // nothing.
                BookingViewModel bookingViewModel = mBookingViewModel;
                if (bookingViewModel != null) {
                    bookingViewModel.onBannerClicked();
                }
  }
}
