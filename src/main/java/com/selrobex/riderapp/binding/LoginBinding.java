/*
 * Declares the abstract binding for the login screen. It keeps public final references to the
 * screen's views, which the subclass constructor passes in. It also keeps protected fields for the
 * view model, the password-visibility handler and the click listeners. Each setter is abstract so
 * the concrete subclass can record which value changed and schedule a rebind. The getters return
 * the last value set.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.login.LoginViewModel;
import com.selrobex.riderapp.dynamic.login.PasswordVisibilityViewModel;
import com.selrobex.riderapp.dynamic.login.SocialButton;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public abstract class LoginBinding extends ViewDataBinding {
  /**
   * Click listeners from the screen's owner. The subclass attaches each one to its view on the
   * next binding pass, and a null value detaches it.
   */
  protected View.OnClickListener mPasswordToggleClicked;

  /**
   * Supplies the observable password-visibility flag, and its visibility is toggled when the
   * visibility icon is clicked.
   */
  protected PasswordVisibilityViewModel mLoginStateHandler;

  protected View.OnClickListener mFirstSocialClicked;

  protected View.OnClickListener mBannerClicked;

  protected View.OnClickListener mSecondSocialClicked;

  protected View.OnClickListener mForgotPasswordClicked;

  protected View.OnClickListener mSignUpClicked;

  /**
   * Source of the email and password text, their error states and the loading flag. Edited text is
   * also written back to it.
   */
  protected LoginViewModel mViewModel;

  /**
   * The views are public so callers can reach them without looking them up by id.
   */
  public final ProgressButton submitButton;

  public final SocialButton firstSocialButton;

  public final SocialButton secondSocialButton;

  public final ConstraintLayout rootLayout;

  public final EditText emailInput;

  public final ImageView emailErrorIcon;

  public final TextView emailLabel;

  public final TextInputLayout emailLayout;

  public final TextView signUpText;

  public final ImageButton passwordToggle;

  public final TextView noAccountText;

  /**
   * A binding for the included banner layout rather than a plain view, so the banner's own
   * variables are set through it.
   */
  public final BannerBinding noNetworkBanner;

  public final EditText passwordInput;

  public final ImageView passwordVisibilityIcon;

  public final ImageView passwordErrorIcon;

  public final LinearLayout passwordIconsContainer;

  public final TextView passwordLabel;

  public final TextInputLayout passwordLayout;

  public final TextView forgotPasswordText;

  public final TextView titleText;

  /**
   * Assigns every view reference before any binding runs. The order of the parameters must match
   * the subclass's casts from the mapped views array.
   */
  protected LoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ProgressButton submitButton, SocialButton firstSocialButton, SocialButton secondSocialButton,
      ConstraintLayout rootLayout, EditText emailInput, ImageView emailErrorIcon,
      TextView emailLabel, TextInputLayout emailLayout, TextView signUpText,
      ImageButton passwordToggle, TextView noAccountText, BannerBinding noNetworkBanner,
      EditText passwordInput, ImageView passwordVisibilityIcon, ImageView passwordErrorIcon,
      LinearLayout passwordIconsContainer, TextView passwordLabel, TextInputLayout passwordLayout,
      TextView forgotPasswordText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.firstSocialButton = firstSocialButton;
    this.secondSocialButton = secondSocialButton;
    this.rootLayout = rootLayout;
    this.emailInput = emailInput;
    this.emailErrorIcon = emailErrorIcon;
    this.emailLabel = emailLabel;
    this.emailLayout = emailLayout;
    this.signUpText = signUpText;
    this.passwordToggle = passwordToggle;
    this.noAccountText = noAccountText;
    this.noNetworkBanner = noNetworkBanner;
    // Marking the included binding as contained ties its rebinds to this binding, and the subclass
    // then invalidates it and executes it together with the parent.
    setContainedBinding(this.noNetworkBanner);
    this.passwordInput = passwordInput;
    this.passwordVisibilityIcon = passwordVisibilityIcon;
    this.passwordErrorIcon = passwordErrorIcon;
    this.passwordIconsContainer = passwordIconsContainer;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.titleText = titleText;
  }

  public abstract void setPasswordToggleClicked(View.OnClickListener passwordToggleClicked);

  /**
   * Returns the handler last passed to setLoginStateHandler, or null if none was set.
   */
  public PasswordVisibilityViewModel getLoginStateHandler() {
    return mLoginStateHandler;
  }

  public abstract void setLoginStateHandler(PasswordVisibilityViewModel loginStateHandler);

  public abstract void setFirstSocialClicked(View.OnClickListener firstSocialClicked);

  public abstract void setBannerClicked(View.OnClickListener bannerClicked);

  public abstract void setSecondSocialClicked(View.OnClickListener secondSocialClicked);

  public abstract void setForgotPasswordClicked(View.OnClickListener forgotPasswordClicked);

  public abstract void setSignUpClicked(View.OnClickListener signUpClicked);

  /**
   * Returns the model last passed to setViewModel, or null before the first call.
   */
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(LoginViewModel viewModel);
}
