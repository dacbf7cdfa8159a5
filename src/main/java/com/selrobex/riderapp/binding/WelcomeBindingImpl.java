/*
 * Attaches two click listeners, one to the welcome screen's title and one to its sign-in button.
 * Each setter stores its listener, sets its dirty bit and requests a rebind. executeBindings then
 * attaches whichever listeners changed. Nothing is observed, so onFieldChange always returns
 * false.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;

public class WelcomeBindingImpl extends WelcomeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views without bound expressions are mapped to indices 3 to 6, so the base class still gets
    // references to them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_texture, 3);
    sViewsWithIds.put(R.id.have_account, 4);
    sViewsWithIds.put(R.id.text_description, 5);
    sViewsWithIds.put(R.id.logo, 6);
  }

  /**
   * Bit 0x1 is the title listener, 0x2 the sign-in listener and 0x4 a full refresh. It starts with
   * every bit set until the constructor's invalidateAll leaves only 0x4.
   */
  private long mDirtyFlags = -1L;

  public WelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private WelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, because the layout binds no observable values.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[4]
        , (ImageView) bindings[6]
        , (TextView) bindings[1]
        , (Button) bindings[2]
        , (TextView) bindings[5]
        , (TextureView) bindings[3]
        );
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.signInButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
  public void setTitleClickListener(View.OnClickListener TitleClickListener) {
    this.mTitleClickListener = TitleClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(148);
    super.requestRebind();
  }
  @Override
  public void setSignInClickListener(View.OnClickListener SignInClickListener) {
    this.mSignInClickListener = SignInClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(66);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock lets a setter called during this pass
      // schedule another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener titleClickListener = mTitleClickListener;
    View.OnClickListener signInClickListener = mSignInClickListener;

    // Mask 0x5 is the title bit plus the full-refresh bit. The first pass therefore attaches the
    // title listener even if its setter was never called, passing null. Mask 0x6 does the same for
    // the sign-in button.
    if ((dirtyFlags & 0x5L) != 0) {
            this.titleText.setOnClickListener(titleClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
            this.signInButton.setOnClickListener(signInClickListener);
    }
  }
}
