/*
 * Renders one empty-state message into a text view. setEmptyMessage, or setVariable with its id,
 * stores the string, sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears
 * the flags under the lock. When the bit is set, it writes the text and toggles the view's
 * visibility. The constructor's invalidateAll forces the first pass.
 */
package com.quamevex.driversdk.databinding;

import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class TaskFragmentBindingImpl extends TaskFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  private long mDirtyFlags = -1L;

  public TaskFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns a 2-slot array, and slot 1 is the message view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private TaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Returns false for any other id, so the variable counts as not accepted.
    if (BR.emptyMessage == variableId) {
      setEmptyMessage((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setEmptyMessage(@Nullable String emptyMessage) {
    this.mEmptyMessage = emptyMessage;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.emptyMessage);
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
      TextViewBindingAdapter.setText(mboundView1, mEmptyMessage);
      // TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE, and
      // any other text shows it.
      mboundView1.setVisibility(TextUtils.isEmpty(mEmptyMessage) ? View.GONE : View.VISIBLE);
    }
  }
}
