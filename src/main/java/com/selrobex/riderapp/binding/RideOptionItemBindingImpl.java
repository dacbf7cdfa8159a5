/*
 * Binds one ride option item view model to a row layout. setItem and change notifications from the
 * model set bits in dirtyFlags and request a rebind; executeBindings later clears the bits and
 * pushes the title, destination text, price, enabled state, icon and background into the views.
 * Bit 1 means the whole item changed, bit 2 only the background, and bit 4 is the full refresh set
 * by invalidateAll, which also attaches the click listener. Clicks on the action button come back
 * through onPositionClick, which forwards them to the item's onClick.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionItem;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideOptionItemBindingImpl extends RideOptionItemBinding2 implements PositionClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The divider has no bound values, so it is found by its id and stored at index 5 of the
    // bindings array.
    sViewsWithIds.put(R.id.v_divider, 5);
  }

  private final ConstraintLayout rootLayout;
  private final View.OnClickListener clickListener;
  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 4 before any
   * binding runs.
   */
  private long dirtyFlags = -1L;

  public RideOptionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RideOptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Array indices follow mapBindings: 0 is the root layout, 1 the icon, 2 the title, 3 the
    // subtitle, 4 the action button and 5 the divider.
    super(bindingComponent, root, 1, (Button) bindings[4], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2], (View) bindings[5]);
    this.actionButton.setTag(null);
    this.iconView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitle.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // The listener calls back into onPositionClick with position 1, and the position is ignored
    // there.
    clickListener = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4L;
    }

    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public void setItem(RideOptionItem.RideOptionItemViewModel item) {
    updateRegistration(0, item);
    super.item = item;

    synchronized (this) {
      dirtyFlags |= 1L;
    }

    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeItem((RideOptionItem.RideOptionItemViewModel) object, fieldId);
      }
      default:
        return false;
    }
  }

  private boolean onChangeItem(RideOptionItem.RideOptionItemViewModel Item, int fieldId) {
    // A whole-item change sets bit 1, which re-reads all texts and the background. Field id 116
    // sets only bit 2, which reaches just the background block, because 2 & 5 is 0 but 2 & 7 is
    // not.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
      }

      return true;
    } else if (fieldId == 116) {
      synchronized (this) {
        this.dirtyFlags |= 2L;
      }

      return true;
    }

    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    int itemBackgroundResource = 0;
    String itemTitle = null;
    String itemSubtitle = null;
    String itemIcon = null;
    boolean itemIsEnabled = false;
    String itemPrice = null;
    RideOption itemRideOption = null;
    Drawable backgroundDrawable;

    RideOptionItem.RideOptionItemViewModel item = super.item;
    // After invalidateAll (4), all three blocks run. After setItem (1), the texts and background
    // run but the click listener is not reassigned. With no bits set, nothing touches the views.
    long backgroundDirtyFlags = dirtyFlags & 7L;
    if (backgroundDirtyFlags != 0L) {

      if ((dirtyFlags & 5L) != 0L) {
        if (item != null) {
          itemTitle = item.getTitle();
          itemSubtitle = item.getDestinationText();
          itemIsEnabled = item.isEnabled();
          itemPrice = item.getPriceText();
          itemRideOption = item.getRideOption();
        }

        if (itemRideOption != null) {
          itemIcon = itemRideOption.getAvatar();
        }
      }

      if (item != null) {
        itemBackgroundResource = item.getBackgroundResource();
      } else {
        itemBackgroundResource = 0;
      }

      // A resource id of 0, which is also the result for a null item, yields no drawable, so the
      // background is cleared to null.
      backgroundDrawable = itemBackgroundResource != 0
          ? this.getRoot().getContext().getDrawable(itemBackgroundResource) : null;

    } else {
      backgroundDrawable = null;
    }

    if ((dirtyFlags & 5L) != 0L) {
      this.actionButton.setEnabled(itemIsEnabled);
      TextViewBindingAdapter.setText(this.actionButton, itemPrice);
      // With a null item or ride option the URL passed is null; the default user drawable goes in
      // as the last argument.
      ImageViewBindings.setImageUrlWithPlaceholder(this.iconView, itemIcon, 0,
        getDrawableFromResource(iconView, R.drawable.ic_chariot_default_user));
      TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
      TextViewBindingAdapter.setText(this.title, itemTitle);
    }

    if ((dirtyFlags & 4L) != 0L) {
      actionButton.setOnClickListener(clickListener);
    }

    if (backgroundDirtyFlags != 0L) {
      ViewBindingAdapter.setBackground(this.rootLayout, backgroundDrawable);
    }

  }

  @Override
  public final void onPositionClick(int position, View view) {
    RideOptionItem.RideOptionItemViewModel item = this.item;
    boolean hasItem;
    // A click arriving after the item was set to null does nothing.
    hasItem = item != null ? true : false;

    if (hasItem) {
      item.onClick();
    }
  }
}
