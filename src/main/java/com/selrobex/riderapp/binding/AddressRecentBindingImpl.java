/*
 * Pushes a SearchResultsViewModel into the address_recent_view layout. List visibility and
 * empty-state visibility come from two ObservableInt objects the model returns, and the adapter
 * and divider are read directly. Setters and change callbacks only record work as bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and updates
 * just the views whose masks they hit. Bit 0x1 is the list-visibility observable, 0x2 the
 * empty-state observable, 0x4 the view model itself and 0x8 a full refresh.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.addresssearch.AddressListItems;
import com.selrobex.riderapp.dynamic.addresssearch.SearchResultsViewModel;

public class AddressRecentBindingImpl extends AddressRecentBinding  {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
      sIncludes = null;
      sViewsWithIds = null;
  }
  // views
  private final android.support.constraint.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1;

  public AddressRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root ConstraintLayout at 0, the RecyclerView at 1 and the empty view at 2;
    // none are found by id, since sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AddressRecentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[2]
        , (android.support.v7.widget.RecyclerView) bindings[1]
        );
    this.emptyView.setTag(null);
    this.recyclerView.setTag(null);
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-refresh bit; every mask in executeBindings includes 0x8, so the next
        // pass rereads and reapplies everything.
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
    }
    return false;
  }

  @Override
  public void setAddressRecentViewModel(SearchResultsViewModel addressRecentViewModel) {
    // Re-registers local field 2 to the new model before storing it, so a later whole-object
    // change on that model comes back through onFieldChange and sets 0x4 again.
    updateRegistration(2, addressRecentViewModel);
    this.mAddressRecentViewModel = addressRecentViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeRecentCount((ObservableInt) object, fieldId);
        case 1 :
            return onChangeEmptyFlag((ObservableInt) object, fieldId);
        case 2 :
            return onChangeAddressViewModel((SearchResultsViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRecentCount(ObservableInt RecentCount, int fieldId) {
    // fieldId 0 is the whole-object notification, which an ObservableInt sends when its value is
    // set; any other id is ignored and reports no change.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmptyFlag(ObservableInt EmptyFlag, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAddressViewModel(SearchResultsViewModel AddressViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshots and clears the flags under the lock, so a change that arrives while views are
      // being updated sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableInt addressRecentViewModelRecentCount = null;
    int addressRecentViewModelEmptyFlagInt1 = 0;
    SearchResultsViewModel addressRecentViewModel = mAddressRecentViewModel;
    int addressRecentViewModelListVisibilityInt0 = 0;
    ObservableInt addressRecentViewModelEmptyFlag = null;
    AddressListItems addressRecentViewModelAdapter = null;
    android.support.v7.widget.DividerItemDecoration addressRecentViewModelDivider = null;

    if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x8 | 0x4 | 0x1, so list visibility is reread on a full refresh, a new model,
            // or a change of its observable. With a null model the value stays 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0xdL) != 0) {
                if (addressRecentViewModel != null) {
                    // read addressRecentViewModel.getListVisibility()
                    addressRecentViewModelRecentCount = addressRecentViewModel.getListVisibility();
                }
                // Moves local field 0 onto whichever ObservableInt the model now returns, so later
                // set() calls on it land in onChangeRecentCount.
                updateRegistration(0, addressRecentViewModelRecentCount);
                if (addressRecentViewModelRecentCount != null) {
                    addressRecentViewModelListVisibilityInt0 = addressRecentViewModelRecentCount.get();
                }
            }
            // Adapter and divider have no observable of their own, so only a new model or a full
            // refresh (0xc) rereads them.
            if ((dirtyFlags & 0xcL) != 0 && addressRecentViewModel != null) {
                    // read addressRecentViewModel.getAdapter()
                    addressRecentViewModelAdapter = addressRecentViewModel.getAdapter();
                    // read addressRecentViewModel.getDivider()
                    addressRecentViewModelDivider = addressRecentViewModel.getDivider();
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (addressRecentViewModel != null) {
                    // read addressRecentViewModel.getEmptyVisibility()
                    addressRecentViewModelEmptyFlag = addressRecentViewModel.getEmptyVisibility();
                }
                updateRegistration(1, addressRecentViewModelEmptyFlag);
                if (addressRecentViewModelEmptyFlag != null) {
                    addressRecentViewModelEmptyFlagInt1 = addressRecentViewModelEmptyFlag.get();
                }
            }
    }
    // Example: the empty-state observable changes and sets 0x2. That bit matches 0xe but not 0xd
    // or 0xc, so only emptyView's visibility is reapplied.
    if ((dirtyFlags & 0xeL) != 0) {
        this.emptyView.setVisibility(addressRecentViewModelEmptyFlagInt1);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        this.recyclerView.setVisibility(addressRecentViewModelListVisibilityInt0);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        com.selrobex.riderapp.dynamic.util.binding.RecyclerViewBindings.setAdapter(this.recyclerView, addressRecentViewModelAdapter);
        com.selrobex.riderapp.dynamic.util.binding.RecyclerViewBindings.addItemDecoration(this.recyclerView, addressRecentViewModelDivider);
    }
  }
}
