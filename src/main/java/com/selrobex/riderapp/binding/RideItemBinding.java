/*
 * Abstract binding for a ride item row that exposes twenty-two views as public final fields and
 * holds a FullRideInfoItemViewModel. The constructor only stores the views it receives, in
 * parameter order. A subclass must therefore pass them in exactly that order, or a field will
 * point at the wrong view; nothing checks their types beyond the casts the caller makes. getItem
 * returns the item field, and assigning it is left to the subclass's setItem.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.DashedLineView;
import com.selrobex.riderapp.dynamic.rideoption.list.items.FullRideInfoItem.FullRideInfoItemViewModel;

public abstract class RideItemBinding extends ViewDataBinding {
  public final TextView fromLabel;

  public final TextView toLabel;

  public final ImageView fromIcon;

  public final View lineView;

  public final ImageView toIcon;

  public final DashedLineView dashedLineTop;

  /**
   * The three Guideline fields are ConstraintLayout positioning guides and draw nothing
   * themselves.
   */
  public final Guideline guidelineStart;

  public final ImageView iconTop;

  public final ImageView iconMiddle;

  public final ImageView iconBottom;

  public final DashedLineView dashedLineBottom;

  public final Guideline guidelineMiddle;

  public final Guideline guidelineEnd;

  public final TextView detailText1;

  public final TextView detailText2;

  public final TextView detailText3;

  public final TextView detailText4;

  public final TextView detailText5;

  public final TextView detailText6;

  public final TextView detailText7;

  public final TextView detailText8;

  public final TextView detailText9;

  protected FullRideInfoItemViewModel item;

  protected RideItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView fromLabel, TextView toLabel, ImageView fromIcon, View lineView, ImageView toIcon,
      DashedLineView dashedLineTop, Guideline guidelineStart, ImageView iconTop,
      ImageView iconMiddle, ImageView iconBottom, DashedLineView dashedLineBottom,
      Guideline guidelineMiddle, Guideline guidelineEnd, TextView detailText1, TextView detailText2,
      TextView detailText3, TextView detailText4, TextView detailText5, TextView detailText6,
      TextView detailText7, TextView detailText8, TextView detailText9) {
    // The base class receives only the root and the local field count. The views are just
    // assigned, so a null argument leaves that field null with no error.
    super(_bindingComponent, _root, _localFieldCount);
    this.fromLabel = fromLabel;
    this.toLabel = toLabel;
    this.fromIcon = fromIcon;
    this.lineView = lineView;
    this.toIcon = toIcon;
    this.dashedLineTop = dashedLineTop;
    this.guidelineStart = guidelineStart;
    this.iconTop = iconTop;
    this.iconMiddle = iconMiddle;
    this.iconBottom = iconBottom;
    this.dashedLineBottom = dashedLineBottom;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineEnd = guidelineEnd;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.detailText4 = detailText4;
    this.detailText5 = detailText5;
    this.detailText6 = detailText6;
    this.detailText7 = detailText7;
    this.detailText8 = detailText8;
    this.detailText9 = detailText9;
  }

  /**
   * Returns null until a subclass has assigned an item.
   */
  public FullRideInfoItemViewModel getItem() {
    return item;
  }

  public abstract void setItem(FullRideInfoItemViewModel item);
}
