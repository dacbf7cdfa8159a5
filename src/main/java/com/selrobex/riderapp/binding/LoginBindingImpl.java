/*
 * Binds a LoginViewModel and a PasswordVisibilityViewModel to the login form, its social and
 * sign-up controls and an included no-network banner. Setters and change callbacks set bits in
 * mDirtyFlags. executeBindings takes and clears those bits and updates only the views that depend
 * on them. It also re-registers the LiveData and observable fields it reads, so their later
 * changes come back through onFieldChange. Edits in the email and password fields flow back to the
 * view model through two inverse listeners. Submit, keyboard-action and visibility-icon clicks
 * come back through onPositionClick. The included banner binding is invalidated, given the
 * lifecycle owner and executed together with this binding.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.login.LoginFieldError;
import com.selrobex.riderapp.dynamic.login.LoginViewModel;
import com.selrobex.riderapp.dynamic.login.PasswordVisibilityViewModel;
import com.selrobex.riderapp.dynamic.login.SocialButton;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;
import com.selrobex.riderapp.dynamic.util.binding.EditTextBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class LoginBindingImpl extends LoginBinding implements PositionClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 1, the root layout, includes the banner layout, whose binding lands at index 15. The
    // mapped views array has 21 entries.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(1, 
      new String[] {"no_network_banner"},
      new int[] {15},
      new int[] {R.layout.no_network_banner});
    // Views that have ids but no bound expressions are mapped to indices 16 to 20, so the base
    // class still gets references to them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 16);
    sViewsWithIds.put(R.id.email_label, 17);
    sViewsWithIds.put(R.id.password_label, 18);
    sViewsWithIds.put(R.id.no_account, 19);
    sViewsWithIds.put(R.id.password_icons_container, 20);
  }

  // Writes edited email text back to the view model
  private InverseBindingListener emailInputAndroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String text = TextViewBindingAdapter.getTextString(emailInput);
      LoginViewModel viewModel = mViewModel;
      // Reads mViewModel when the text changes, so text typed before a view model is set is not
      // stored.
      if (viewModel != null) {
        viewModel.setEmail(text);
      }
    }
  };

  // Writes edited password text back to the view model
  private InverseBindingListener passwordInputAndroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String text = TextViewBindingAdapter.getTextString(passwordInput);
      LoginViewModel viewModel = mViewModel;
      // As with the email field, password edits made while no model is set are dropped.
      if (viewModel != null) {
        viewModel.setPassword(text);
      }
    }
  };

  /**
   * The bits are 0x1 banner, 0x2 password state, 0x4 loading, 0x8 email state, 0x10 password
   * visibility and 0x20 view model. Bits 0x40 to 0x1000 belong to the seven setters other than
   * setViewModel, and 0x2000 is a full refresh. It starts with every bit set until the
   * constructor's invalidateAll leaves only 0x2000.
   */
  private long mDirtyFlags = -1L;

  private final ScrollView scrollView;

  private final View.OnClickListener passwordIconListener;

  private final View.OnClickListener passwordEditorActionListener;

  private final View.OnClickListener submitListener;


  public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are six observed local field slots: 0 banner, 1 password state, 2 loading, 3 email
    // state, 4 password visibility and 5 view model. They match the switch in onFieldChange.
    super(bindingComponent, root, 6
        , (ProgressButton) bindings[7]
        , (SocialButton) bindings[9]
        , (SocialButton) bindings[10]
        , (ConstraintLayout) bindings[1]
        , (EditText) bindings[4]
        , (ImageView) bindings[12]
        , (TextView) bindings[17]
        , (TextInputLayout) bindings[3]
        , (TextView) bindings[8]
        , (ImageButton) bindings[2]
        , (TextView) bindings[19]
        , (BannerBinding) bindings[15]
        , (EditText) bindings[6]
        , (ImageView) bindings[14]
        , (ImageView) bindings[13]
        , (LinearLayout) bindings[20]
        , (TextView) bindings[18]
        , (TextInputLayout) bindings[5]
        , (TextView) bindings[11]
        , (TextView) bindings[16]
        );
    this.submitButton.setTag(null);
    this.firstSocialButton.setTag(null);
    this.secondSocialButton.setTag(null);
    this.rootLayout.setTag(null);
    this.emailInput.setTag(null);
    this.emailErrorIcon.setTag(null);
    this.emailLayout.setTag(null);
    this.signUpText.setTag(null);
    // The scroll view at index 0 is the root and has no field in the base class, so it is kept
    // here.
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.passwordToggle.setTag(null);
    this.passwordInput.setTag(null);
    this.passwordVisibilityIcon.setTag(null);
    this.passwordErrorIcon.setTag(null);
    this.passwordLayout.setTag(null);
    this.forgotPasswordText.setTag(null);
    setRootTag(root);
    // listeners
    this.passwordIconListener = new PositionClickListener(this, 3);
    this.passwordEditorActionListener = new PositionClickListener(this, 1);
    this.submitListener = new PositionClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-refresh bit. Every mask in executeBindings includes that bit, so the
        // next pass refreshes every view.
        mDirtyFlags = 0x2000L;
    }
    // The included banner keeps its own flags, so it is invalidated separately.
    noNetworkBanner.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included banner also counts, because the banner is executed within this
    // binding's pass.
    if (noNetworkBanner.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setSignUpClicked(View.OnClickListener SignUpClicked) {
    this.mSignUpClicked = SignUpClicked;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(121);
    super.requestRebind();
  }
  @Override
  public void setSecondSocialClicked(View.OnClickListener SecondSocialClicked) {
    this.mSecondSocialClicked = SecondSocialClicked;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(171);
    super.requestRebind();
  }
  @Override
  public void setBannerClicked(View.OnClickListener BannerClicked) {
    this.mBannerClicked = BannerClicked;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(110);
    super.requestRebind();
  }
  @Override
  public void setLoginStateHandler(PasswordVisibilityViewModel LoginStateHandler) {
    this.mLoginStateHandler = LoginStateHandler;
    synchronized(this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(129);
    super.requestRebind();
  }
  @Override
  public void setFirstSocialClicked(View.OnClickListener FirstSocialClicked) {
    this.mFirstSocialClicked = FirstSocialClicked;
    synchronized(this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(124);
    super.requestRebind();
  }
  @Override
  public void setPasswordToggleClicked(View.OnClickListener PasswordToggleClicked) {
    this.mPasswordToggleClicked = PasswordToggleClicked;
    synchronized(this) {
      mDirtyFlags |= 0x800L;
    }
    notifyPropertyChanged(141);
    super.requestRebind();
  }
  @Override
  public void setForgotPasswordClicked(View.OnClickListener ForgotPasswordClicked) {
    this.mForgotPasswordClicked = ForgotPasswordClicked;
    synchronized(this) {
      mDirtyFlags |= 0x1000L;
    }
    notifyPropertyChanged(167);
    super.requestRebind();
  }
  @Override
  public void setViewModel(LoginViewModel ViewModel) {
    // Slot 5 watches the model itself. Its LiveData fields are registered later, in
    // executeBindings, from whichever model is current.
    updateRegistration(5, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the included banner so its LiveData is observed on the same
    // lifecycle.
    noNetworkBanner.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each slot maps to one dirty bit. Only fieldId 0 is handled, and any other id returns false,
    // so no rebind is scheduled.
    switch (localFieldId) {
      case 0 :
        return onChangeNoNetworkBanner((BannerBinding) object, fieldId);
      case 1 :
        return onChangeViewModelPasswordState((LiveData<LoginFieldError>) object, fieldId);
      case 2 :
        return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
      case 3 :
        return onChangeViewModelEmailState((LiveData<LoginFieldError>) object, fieldId);
      case 4 :
        return onChangePasswordVisible((ObservableBoolean) object, fieldId);
      case 5 :
        return onChangeViewModel((LoginViewModel) object, fieldId);
      default :
        return false;
    }
  }

  private boolean onChangeNoNetworkBanner(BannerBinding BannerBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelPasswordState(LiveData<LoginFieldError> ViewModelPasswordState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelEmailState(LiveData<LoginFieldError> ViewModelEmailState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangePasswordVisible(ObservableBoolean PasswordVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener signUpClicked = mSignUpClicked;
    View.OnClickListener secondSocialClicked = mSecondSocialClicked;
    View.OnClickListener bannerClicked = mBannerClicked;
    PasswordVisibilityViewModel loginStateHandler = mLoginStateHandler;
    View.OnClickListener firstSocialClicked = mFirstSocialClicked;
    View.OnClickListener passwordToggleClicked = mPasswordToggleClicked;
    View.OnClickListener forgotPasswordClicked = mForgotPasswordClicked;
    LoginViewModel viewModel = mViewModel;
    boolean passwordVisibleGet = false;
    // Mask 0x2210 covers the handler, its visibility flag and a full refresh. The flag is
    // re-registered in slot 4 on each such pass, so a new handler's flag replaces the old one.
    // With no handler, null is registered and false is passed on.
    if ((dirtyFlags & 0x2210L) != 0) {
        ObservableBoolean passwordVisible = null;
        if (loginStateHandler != null) {
            passwordVisible = loginStateHandler.getVisibility();
        }
        updateRegistration(4, passwordVisible);
        if (passwordVisible != null) {
            passwordVisibleGet = passwordVisible.get();
        }
    }
    boolean viewModelPasswordStateFieldError = false;
    String viewModelPasswordStateMessage = null;
    String viewModelEmail = null;
    String viewModelPassword = null;
    boolean viewModelEmailStateFieldError = false;
    String viewModelEmailStateMessage = null;
    boolean viewModelLoadingBoolean = false;
    // 0x202e is the union of the four masks below: view model, password state, loading, email
    // state or a full refresh.
    if ((dirtyFlags & 0x202eL) != 0) {
        // Email and password text are read only when the model changes, because typing reaches the
        // model through the inverse listeners instead.
        if ((dirtyFlags & 0x2020L) != 0 && viewModel != null) {
            viewModelEmail = viewModel.getEmail();
            viewModelPassword = viewModel.getPassword();
        }
        if ((dirtyFlags & 0x2022L) != 0) {
            LiveData<LoginFieldError> viewModelPasswordState = null;
            if (viewModel != null) {
                viewModelPasswordState = viewModel.getPasswordState();
            }
            // Registering even a null LiveData drops the observer left on a previous model's
            // state.
            updateLiveDataRegistration(1, viewModelPasswordState);
            LoginFieldError viewModelPasswordStateValue = null;
            if (viewModelPasswordState != null) {
                viewModelPasswordStateValue = viewModelPasswordState.getValue();
            }
            if (viewModelPasswordStateValue != null) {
                // The message is resolved with the root view's Context. With no state value, the
                // message stays null and the error flag stays false, which clears the layout's
                // error and hides the icon.
                viewModelPasswordStateMessage = viewModelPasswordStateValue.getMessage(getRoot().getContext());
                viewModelPasswordStateFieldError = viewModelPasswordStateValue.getHasError();
            }
        }
        if ((dirtyFlags & 0x2024L) != 0) {
            LiveData<Boolean> viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.getLoadingState();
            }
            updateLiveDataRegistration(2, viewModelLoading);
            // safeUnbox turns a missing LiveData or a null value into false, so the button shows
            // no progress until loading is set.
            viewModelLoadingBoolean = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
        }
        if ((dirtyFlags & 0x2028L) != 0) {
            LiveData<LoginFieldError> viewModelEmailState = null;
            if (viewModel != null) {
                viewModelEmailState = viewModel.getEmailState();
            }
            updateLiveDataRegistration(3, viewModelEmailState);
            LoginFieldError viewModelEmailStateValue = null;
            if (viewModelEmailState != null) {
                viewModelEmailStateValue = viewModelEmailState.getValue();
            }
            if (viewModelEmailStateValue != null) {
                // The email state is handled the same way as the password state above, under mask
                // 0x2028.
                viewModelEmailStateMessage = viewModelEmailStateValue.getMessage(getRoot().getContext());
                viewModelEmailStateFieldError = viewModelEmailStateValue.getHasError();
            }
        }
    }
    // Listeners that never change are attached only on a full refresh. The text watchers route
    // each edit to the inverse listeners.
    if ((dirtyFlags & 0x2000L) != 0) {
            this.submitButton.setOnClickListener(submitListener);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailInputAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordInputAndroidTextAttrChanged);
            // The password field's keyboard action goes to position 1, which logs in the same way
            // as the submit button.
            SignupBindings.setEditorActionListener(this.passwordInput, passwordEditorActionListener, false);
            this.passwordVisibilityIcon.setOnClickListener(passwordIconListener);
    }
    if ((dirtyFlags & 0x2024L) != 0) {
            this.submitButton.setProgressing(viewModelLoadingBoolean);
    }
    if ((dirtyFlags & 0x2400L) != 0) {
            this.firstSocialButton.setOnClickListener(firstSocialClicked);
    }
    if ((dirtyFlags & 0x2080L) != 0) {
            this.secondSocialButton.setOnClickListener(secondSocialClicked);
    }
    if ((dirtyFlags & 0x2020L) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmail);
            // The banner receives the same view model whenever this binding's model is replaced.
            this.noNetworkBanner.setViewModel(viewModel);
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPassword);
    }
    if ((dirtyFlags & 0x2028L) != 0) {
            ViewBindings.setVisible(this.emailErrorIcon, viewModelEmailStateFieldError);
            this.emailLayout.setError(viewModelEmailStateMessage);
    }
    if ((dirtyFlags & 0x2040L) != 0) {
            this.signUpText.setOnClickListener(signUpClicked);
    }
    if ((dirtyFlags & 0x2800L) != 0) {
            this.passwordToggle.setOnClickListener(passwordToggleClicked);
    }
    if ((dirtyFlags & 0x2100L) != 0) {
            this.noNetworkBanner.setClickListener(bannerClicked);
    }
    if ((dirtyFlags & 0x2210L) != 0) {
            EditTextBindings.setPasswordVisible(this.passwordInput, passwordVisibleGet);
        // View.setActivated exists only from API 11, hence the check.
        if(getBuildSdkInt() >= 11) {
                    this.passwordVisibilityIcon.setActivated(passwordVisibleGet);
        }
    }
    if ((dirtyFlags & 0x2022L) != 0) {
            ViewBindings.setVisible(this.passwordErrorIcon, viewModelPasswordStateFieldError);
            this.passwordLayout.setError(viewModelPasswordStateMessage);
    }
    if ((dirtyFlags & 0x3000L) != 0) {
            this.forgotPasswordText.setOnClickListener(forgotPasswordClicked);
    }
    // Runs the included banner's pending updates after this binding's own updates, so one pass
    // covers both.
    executeBindingsOn(noNetworkBanner);
  }

  @Override
  public final void onPositionClick(int pos, View v) {
    // Positions 1 and 2 both call login, so the keyboard action and the submit tap behave the
    // same. Position 3 toggles visibility, and the observed flag then marks bit 0x10 and rebinds
    // the input and the icon.
    switch (pos) {
      case 1: {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.login();
        }
        break;
      }
      case 2: {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.login();
        }
        break;
      }
      case 3: {
        PasswordVisibilityViewModel loginStateHandler = mLoginStateHandler;
        if (loginStateHandler != null) {
          loginStateHandler.toggleVisibility();
        }
        break;
      }
      default:
        break;
    }
  }

}
