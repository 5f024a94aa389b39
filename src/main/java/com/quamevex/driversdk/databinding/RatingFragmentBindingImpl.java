/*
 * Binds a user and a rating to two text views, each with its own dirty bit: 0x1 for the user, 0x2
 * for the rating. Setting one schedules a rebind that rewrites only that one's view, while
 * invalidateAll sets both bits so a full pass redoes both.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quamevex.driversdk.modules.UserModule;
import com.quamevex.driversdk.modules.rating.RatingModule;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;
import java.util.Locale;

public class RatingFragmentBindingImpl extends RatingFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  @NonNull
  private final QuamevexTextView mboundView2;
  private long mDirtyFlags = -1L;

  public RatingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root and the two text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private RatingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x3 is both bits, user and rating.
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.user == variableId) {
      setUser((UserModule) variable);
    } else if (BR.rating == variableId) {
      setRating((RatingModule) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setUser(@Nullable UserModule user) {
    this.mUser = user;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.user);
    // Only bit 0x1 is added, so the next pass leaves the rating view alone.
    super.requestRebind();
  }

  @Override
  public void setRating(@Nullable RatingModule rating) {
    this.mRating = rating;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.rating);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // The user's toString is shown as it is; a null user clears the text.
      TextViewBindingAdapter.setText(mboundView1, mUser != null ? mUser.toString() : null);
    }
    // Unlike the user, a null rating leaves the last rating text unchanged.
    if ((dirtyFlags & 0x2L) != 0 && mRating != null) {
      // Locale.US fixes the decimal point and ASCII digits before the string goes to
      // getArabicNumber; for example an overall of 4.67 becomes "4.7", and 4.0 becomes "4.0".
      TextViewBindingAdapter.setText(mboundView2, mRating.getArabicNumber(String.format(Locale.US, "%.1f", mRating.getOverall())));
    }
  }
}
