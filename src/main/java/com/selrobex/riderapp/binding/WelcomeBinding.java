/*
 * Declares the abstract binding for the welcome screen. The subclass constructor supplies public
 * final view references. Two protected click-listener fields are stored by the subclass's setters
 * and then attached to the views. There is no view model, so these listeners are the only bound
 * values.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class WelcomeBinding extends ViewDataBinding {
  /**
   * Stays null until its setter is called, and the next binding pass attaches whatever value it
   * then holds.
   */
  protected View.OnClickListener mTitleClickListener;

  protected View.OnClickListener mSignInClickListener;

  public final ConstraintLayout rootLayout;

  public final TextView haveAccountText;

  public final ImageView logoImage;

  public final TextView titleText;

  public final Button signInButton;

  public final TextView descriptionText;

  public final TextureView videoTexture;

  /**
   * The view arguments must arrive in the order the subclass casts them from its mapped views
   * array.
   */
  protected WelcomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView haveAccountText, ImageView logoImage,
      TextView titleText, Button signInButton, TextView descriptionText,
      TextureView videoTexture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.haveAccountText = haveAccountText;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.signInButton = signInButton;
    this.descriptionText = descriptionText;
    this.videoTexture = videoTexture;
  }

  public abstract void setTitleClickListener(View.OnClickListener titleClickListener);

  public abstract void setSignInClickListener(View.OnClickListener signInClickListener);
}
