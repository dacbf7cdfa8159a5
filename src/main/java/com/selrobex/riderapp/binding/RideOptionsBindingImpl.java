/*
 * Connects a ride options view model to a map, a pager, a countdown text and a back button. Each
 * observable the view model exposes is registered under a local field id from 0 to 8, and the view
 * model itself under 9. A change to field n sets bit 1<<n in dirtyFlags, and bit 0x400 is the full
 * refresh from invalidateAll. executeBindings first reads new values for every dirty bit and then
 * writes them to the views, and the 0x600 part of each mask makes a new view model or a full
 * refresh redo every read and write. Selection changes made on the map flow back into the view
 * model through mapChangeListener.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsOutcome;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.binding.RideOptionBindings;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMap;
import com.selrobex.riderapp.dynamic.rideoption.time.Chariot;
import com.selrobex.riderapp.dynamic.map.MarkerMetadata;
import com.selrobex.riderapp.dynamic.util.LineMetadata;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

import java.util.Set;

public class RideOptionsBindingImpl extends RideOptionsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These views carry no bound values and are looked up by id into slots 5 to 8; slots 0 to 4
    // hold the views that do have bound values.
    sViewsWithIds.put(R.id.guidelineStatusBar, 5);
    sViewsWithIds.put(R.id.viewBack, 6);
    sViewsWithIds.put(R.id.dimView, 7);
    sViewsWithIds.put(R.id.layoutRideOptions, 8);
  }

  private final ConstraintLayout rootLayout;
  /**
   * Created on the first pass with a non-null view model and reused afterwards, rebound to each
   * new model.
   */
  private RideOptionsClickListener clickHandler;
  /**
   * Overwritten with 0x400 by the constructor's invalidateAll before the first executeBindings.
   */
  private long dirtyFlags = -1L;

  // Writes the map's selected ride option back into the view model
  private InverseBindingListener mapChangeListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // If the view model or its LiveData is null, the map's selection is dropped. The target is
      // the same LiveData that executeBindings registers as field 7, so a successful write can
      // come back as a 0x80 change and be pushed to the map again.
      Long selected = RideOptionBindings.getSelectedRideOptionId(map);
      RideOptionsViewModel vm = viewModel;
      if (vm != null) {
        MutableLiveData<Long> data = vm.getSelectedRideOptionId();
        if (data != null) {
          data.setValue(selected);
        }
      }
    }
  };

  public RideOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private RideOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 10 covers field ids 0 to 9. Slots: 0 root, 1 map, 2 time-left text, 3
    // backButton, 4 pager, 5 guideline, 6 fab, 7 dim view, 8 coordinator.
    super(bindingComponent, root, 10, (View) bindings[7], (Guideline) bindings[5], (CoordinatorLayout) bindings[8], (FloatingActionButton) bindings[3],
      (RideOptionsMap) bindings[1], (TextView) bindings[2], (FloatingActionButton) bindings[6], (ViewPager) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.backButton.setTag(null);
    this.map.setTag(null);
    this.timeLeftText.setTag(null);
    this.pager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x400 falls inside every 0x6xx and 0x7xx mask in executeBindings. A full refresh therefore
      // rereads and rewrites everything, and it also attaches the map change listener, which only
      // this bit triggers.
      dirtyFlags = 1024L;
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
  public void setViewModel(RideOptionsViewModel viewModel) {
    // Swapping models re-registers field 9 and sets 0x200. The next executeBindings then fetches
    // every observable from the new model and moves each registration 0 to 8 onto it.
    updateRegistration(9, viewModel);
    super.viewModel = viewModel;

    synchronized (this) {
      dirtyFlags |= 0x200L;
    }

    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each handler sets only its own bit and only for BR._all notifications; any other fieldId is
    // reported as no change.
    switch (localFieldId) {
      case 0: {
        return onChangeChariots((LiveData<Set<Chariot>>) object, fieldId);
      }
      case 1: {
        return onChangeMarkers((LiveData<Set<MarkerMetadata>>) object, fieldId);
      }
      case 2: {
        return onChangeTimeLeft((LiveData<Integer>) object, fieldId);
      }
      case 3: {
        return onChangeCurrentIndex((LiveData<Integer>) object, fieldId);
      }
      case 4: {
        return onChangeFabVisibility((LiveData<Boolean>) object, fieldId);
      }
      case 5: {
        return onChangeTextVisibility((LiveData<Boolean>) object, fieldId);
      }
      case 6: {
        return onChangeLines((LiveData<Set<LineMetadata>>) object, fieldId);
      }
      case 7: {
        return onChangeMapTarget((MutableLiveData<Long>) object, fieldId);
      }
      case 8: {
        return onChangeCameraBounds((ObservableField<RideOptionsOutcome>) object, fieldId);
      }
      case 9: {
        return onChangeViewModel((RideOptionsViewModel) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeChariots(LiveData<Set<Chariot>> Chariots, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeMarkers(LiveData<Set<MarkerMetadata>> Markers, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 2L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeTimeLeft(LiveData<Integer> TimeLeft, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 4L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeCurrentIndex(LiveData<Integer> CurrentIndex, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 8L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeFabVisibility(LiveData<Boolean> FabVisibility, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x10L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeTextVisibility(LiveData<Boolean> TextVisibility, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x20L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeLines(LiveData<Set<LineMetadata>> Lines, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x40L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeMapTarget(MutableLiveData<Long> MapTarget, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x80L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeCameraBounds(ObservableField<RideOptionsOutcome> CameraBounds, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x100L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeViewModel(RideOptionsViewModel viewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x200L;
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

    // Locals stay null or 0 for any read block that does not run. The write phase uses the same
    // masks, so a default left by a skipped block is never written.
    Set<com.selrobex.riderapp.dynamic.rideoption.time.Chariot> chariots = null;
    Set<MarkerMetadata> markers = null;
    String timeLeftString = null;
    int currentItem = 0;
    Integer timeLeft = null;
    RideOptionsClickListener handler = null;
    Boolean fabVisibility = null;
    Boolean textVisibility = null;
    Set<LineMetadata> lines = null;
    Long rideOptionId = null;
    RideOptionsOutcome cameraBounds = null;

    RideOptionsViewModel vm = this.viewModel;
    {
      // 0x7ff is the union of all bits, so this check skips the reads only when nothing is dirty.
      if ((dirtyFlags & 0x7ffL) != 0L) {
        // Example: a new chariot set in field 0 sets bit 1, so only this read and the matching
        // map.setChariots run. A new view model (0x200) or a full refresh (0x400) also satisfies
        // 0x601.
        if ((dirtyFlags & 0x601L) != 0L) {
          LiveData<Set<com.selrobex.riderapp.dynamic.rideoption.time.Chariot>> chariotsData = null;
          if (vm != null) {
            chariotsData = vm.getSelectedRideOptionIds();
          }
          // Registering null when the model is missing drops the previous observer for this slot.
          updateLiveDataRegistration(0, chariotsData);

          if (chariotsData != null) {
            chariots = chariotsData.getValue();
          }
        }

        if ((dirtyFlags & 0x602L) != 0L) {
          LiveData<Set<MarkerMetadata>> markersData = null;
          if (vm != null) {
            markersData = vm.getSelectedMarkers();
          }
          updateLiveDataRegistration(1, markersData);

          if (markersData != null) {
            markers = markersData.getValue();
          }
        }

        if ((dirtyFlags & 0x604L) != 0L) {
          LiveData<Integer> timeLeftData = null;
          if (vm != null) {
            timeLeftData = vm.getTimeLeftS();
          }
          updateLiveDataRegistration(2, timeLeftData);

          if (timeLeftData != null) {
            timeLeft = timeLeftData.getValue();
          }
          // The string is formatted even when timeLeft is null.
          timeLeftString = this.timeLeftText.getResources().getString(R.string.ride_option_time_left_in_seconds, timeLeft);
        }

        if ((dirtyFlags & 0x608L) != 0L) {
          LiveData<Integer> currentIndexData = null;
          if (vm != null) {
            currentIndexData = vm.getSelectedRideOptionIndex();
          }
          updateLiveDataRegistration(3, currentIndexData);

          Integer pos = null;
          if (currentIndexData != null) {
            pos = currentIndexData.getValue();
          }
          // safeUnbox turns a null index into 0, so a missing value moves the pager to its first
          // page.
          currentItem = ViewDataBinding.safeUnbox(pos);
        }

        // Without a view model, handler stays null and the back button's click listener is
        // cleared.
        if ((dirtyFlags & 0x600L) != 0L) {

          if (vm != null) {
            if (clickHandler == null) {
              clickHandler = new RideOptionsClickListener();
            }
            handler = clickHandler.bind(vm);
          }
        }

        if ((dirtyFlags & 0x610L) != 0L) {
          LiveData<Boolean> fabVisibilityData = null;
          if (vm != null) {
            fabVisibilityData = vm.isDialogVisible();
          }
          updateLiveDataRegistration(4, fabVisibilityData);

          if (fabVisibilityData != null) {
            fabVisibility = fabVisibilityData.getValue();
          }
        }

        if ((dirtyFlags & 0x620L) != 0L) {
          LiveData<Boolean> textVisibilityData = null;
          if (vm != null) {
            textVisibilityData = vm.isTimeLeftInRange();
          }
          updateLiveDataRegistration(5, textVisibilityData);

          if (textVisibilityData != null) {
            textVisibility = textVisibilityData.getValue();
          }
        }

        if ((dirtyFlags & 0x640L) != 0L) {
          LiveData<Set<LineMetadata>> linesData = null;
          if (vm != null) {
            linesData = vm.getSelectedLegs();
          }
          updateLiveDataRegistration(6, linesData);

          if (linesData != null) {
            lines = linesData.getValue();
          }
        }

        if ((dirtyFlags & 0x680L) != 0L) {
          MutableLiveData<Long> rideOptionIdData = null;
          if (vm != null) {
            rideOptionIdData = vm.getSelectedRideOptionId();
          }
          updateLiveDataRegistration(7, rideOptionIdData);

          if (rideOptionIdData != null) {
            rideOptionId = rideOptionIdData.getValue();
          }
        }

        if ((dirtyFlags & 0x700L) != 0L) {
          ObservableField<RideOptionsOutcome> cameraBoundsField = null;
          if (vm != null) {
            cameraBoundsField = vm.getRideOptionsOutcome();
          }
          // This slot is an ObservableField rather than LiveData, so it uses updateRegistration
          // and reads with get().
          updateRegistration(8, cameraBoundsField);

          if (cameraBoundsField != null) {
            cameraBounds = cameraBoundsField.get();
          }
        }
      }

    }

    // Writes run in a fixed order after all reads. On a full refresh the selected id reaches the
    // map before bindSelectedChangeListener attaches the listener.
    if ((dirtyFlags & 0x600L) != 0L) {
      this.backButton.setOnClickListener(handler);
    }

    if ((dirtyFlags & 0x610L) != 0L) {
      ViewBindings.setVisible(this.backButton, fabVisibility);
    }

    if ((dirtyFlags & 0x680L) != 0L) {
      RideOptionBindings.setSelectedRideOptionId(map, rideOptionId);
    }

    if ((dirtyFlags & 0x400L) != 0L) {
      RideOptionBindings.bindSelectedChangeListener(map, mapChangeListener);
    }

    if ((dirtyFlags & 0x700L) != 0L) {
      map.setCameraBounds(cameraBounds);
    }

    if ((dirtyFlags & 0x601L) != 0L) {
      map.setChariots(chariots);
    }

    if ((dirtyFlags & 0x640L) != 0L) {
      map.setLines(lines);
    }

    if ((dirtyFlags & 0x602L) != 0L) {
      map.setMarkers(markers);
    }

    if ((dirtyFlags & 0x604L) != 0L) {
      TextViewBindingAdapter.setText(this.timeLeftText, timeLeftString);
    }

    if ((dirtyFlags & 0x620L) != 0L) {
      ViewBindings.setVisible(this.timeLeftText, textVisibility);
    }

    if ((dirtyFlags & 0x608L) != 0L) {
      this.pager.setCurrentItem(currentItem);
    }

  }

  public static class RideOptionsClickListener implements View.OnClickListener {

    private RideOptionsViewModel viewModel;

    /**
     * Returns null when given null, so the result can go straight to setOnClickListener and clear
     * it; the field is assigned either way.
     */
    public RideOptionsClickListener bind(RideOptionsViewModel viewModel) {
      final RideOptionsViewModel boundViewModel;
      this.viewModel = viewModel;
      boundViewModel = viewModel;
      if (boundViewModel == null) {
        return null;
      }
      return this;
    }

    @Override
    public void onClick(View view) {
      // Relies on an earlier bind with a non-null model, which executeBindings performs before
      // installing this listener on the back button.
      viewModel.dismissDialog(view);
    }
  }
}
