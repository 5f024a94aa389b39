/*
 * Shows a ReviewModule's reviewer name, comment and creation date in three text views. setReview
 * stores the review, notifies observers and requests a rebind; executeBindings clears the dirty
 * flag and then writes the texts if a review is set.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.rating.ReviewModule;
import com.quamevex.yallowoperator.BR;

public class RowRatingBindingImpl extends RowRatingBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3;
  private long mDirtyFlags = -1L;

  public RowRatingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root and three tagged text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private RowRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Clears the binding tags that the layout used to mark views, leaving those tags free;
    // setRootTag then stores this binding on the root view.
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero means a rebind has been requested and executeBindings has not yet run.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.review == variableId) {
      setReview((ReviewModule) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setReview(@Nullable ReviewModule review) {
    mReview = review;
    notifyPropertyChanged(BR.review);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    ReviewModule review = mReview;
    // No review means no writes, so the previous texts stay.
    if (review == null) return;
    mboundView1.setText(review.getName());
    mboundView2.setText(review.getComment());
    mboundView3.setText(review.getCreated_at());
  }
}
