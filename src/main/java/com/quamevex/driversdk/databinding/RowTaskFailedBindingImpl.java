/*
 * Shows a failed Task's order id with type and its address name, and wires the continue view to
 * the task. setTask stores the task, notifies observers and requests a rebind; executeBindings
 * then clears the dirty flag and binds the views from the stored task.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Task;
import com.quamevex.yallowoperator.BR;

public class RowTaskFailedBindingImpl extends RowTaskFailedBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2;
  @NonNull
  private final View mboundView3;
  private long mDirtyFlags = -1L;

  public RowTaskFailedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root, two text views and the continue view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private RowTaskFailedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    // Held as a plain View since only a click listener is attached to it.
    mboundView3 = (View) bindings[3];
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
    if (BR.task == variableId) {
      setTask((Task) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setTask(@Nullable Task task) {
    mTask = task;
    notifyPropertyChanged(BR.task);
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
    Task task = mTask;
    // With no task, the listener set on the last bind stays on the continue view.
    if (task == null) return;
    mboundView1.setText(task.loadOrderIdWithType());
    mboundView2.setText(task.loadAddressName());
    // A tap calls updateFailedStatusToActive on the task captured at this rebind, passing the
    // tapped view.
    mboundView3.setOnClickListener(task::updateFailedStatusToActive);
  }
}
