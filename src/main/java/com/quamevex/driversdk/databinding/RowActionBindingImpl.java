/*
 * Puts the bound Action's name into the single text view: setAction stores the action and calls
 * invalidateAll, and the scheduled executeBindings writes getName() when an action is present.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Action;
import com.quamevex.yallowoperator.BR;

public class RowActionBindingImpl extends RowActionBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1;
  /**
   * One flag, 0x1, stands for the whole row; -1 holds only until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public RowActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the name view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private RowActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Clears each mapped view's tag, root included, before setRootTag stores this binding on the
    // root.
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.action == variableId) {
      setAction((Action) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setAction(@Nullable Action action) {
    mAction = action;
    notifyPropertyChanged(BR.action);
    // Dirtying the single flag means every setAction call rewrites the name, even when the same
    // action is set again.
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
    // A null action leaves the previous name in place.
    if (mAction != null) mboundView1.setText(mAction.getName());
  }
}
