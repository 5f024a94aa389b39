/*
 * Fills a task row with order id and type, address name, pending address with distance, and total
 * value, and shows the fifth view only while isMove is set. Both setters store their value, notify
 * observers and request a rebind; executeBindings clears the dirty flag and rewrites the views
 * from the current fields.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Task;
import com.quamevex.driversdk.modules.locations.Address;
import com.quamevex.yallowoperator.BR;

public class RowTaskBindingImpl extends RowTaskBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3, mboundView4, mboundView5;
  private long mDirtyFlags = -1L;

  public RowTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five tagged text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
  }

  private RowTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    mboundView4 = (TextView) bindings[4];
    mboundView5 = (TextView) bindings[5];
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
    } else if (BR.isMove == variableId) {
      setIsMove((boolean) variable);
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
  public void setIsMove(boolean isMove) {
    mIsMove = isMove;
    notifyPropertyChanged(BR.isMove);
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
    // Applied before the null check, so the move handle follows isMove even when no task is set;
    // GONE removes it from the layout.
    mboundView5.setVisibility(mIsMove ? View.VISIBLE : View.GONE);
    Task task = mTask;
    if (task == null) return;
    // The address is fetched once and may be null; it is used below only behind a null check.
    Address address = task.loadAddress();
    mboundView1.setText(task.loadOrderIdWithType());
    mboundView2.setText(task.loadAddressName());
    // With an address, the pending address and the distance are joined by " - ", so "X" and "2.5
    // km" give "X - 2.5 km"; without one, only the distance is shown.
    mboundView3.setText((address == null ? "" : address.loadPendingAddress() + " - ") + task.loadDistance());
    mboundView4.setText(task.loadTotalValue());
  }
}
