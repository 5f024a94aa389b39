/*
 * Fills the drop-off row from a Task: order id, type, address, the four amounts, and three action
 * views wired to the task's call, navigate and instruction handlers. Both setters store their
 * value, notify observers and request a rebind, after which executeBindings rewrites every view
 * from the current fields.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Task;
import com.quamevex.yallowoperator.BR;

public class RowDeliveryTaskBindingImpl extends RowDeliveryTaskBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3, mboundView5, mboundView6, mboundView7, mboundView8;
  @NonNull
  private final View mboundView4, mboundView9, mboundView10, mboundView11, mboundView12;
  private long mDirtyFlags = -1L;

  public RowDeliveryTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: the root and twelve tagged views; views 4 and 9 to 12 are held as plain View
    // because only visibility, alpha or click listeners are set on them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, null));
  }

  private RowDeliveryTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    mboundView4 = (View) bindings[4];
    mboundView5 = (TextView) bindings[5];
    mboundView6 = (TextView) bindings[6];
    mboundView7 = (TextView) bindings[7];
    mboundView8 = (TextView) bindings[8];
    mboundView9 = (View) bindings[9];
    mboundView10 = (View) bindings[10];
    mboundView11 = (View) bindings[11];
    mboundView12 = (View) bindings[12];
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
    } else if (BR.hasOtherTasks == variableId) {
      // The Object is cast to boolean, so the value passed must be a Boolean, which is then
      // unboxed.
      setHasOtherTasks((boolean) variable);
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
  public void setHasOtherTasks(boolean hasOtherTasks) {
    mHasOtherTasks = hasOtherTasks;
    notifyPropertyChanged(BR.hasOtherTasks);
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
    // Set before the null check, so the flag is applied even without a task; INVISIBLE keeps the
    // view's space in the layout, unlike GONE.
    mboundView12.setVisibility(mHasOtherTasks ? View.VISIBLE : View.INVISIBLE);
    Task task = mTask;
    if (task == null) return;
    mboundView1.setText(task.loadOrderId());
    mboundView2.setText(task.loadType());
    mboundView3.setText(task.loadAddressName());
    mboundView4.setVisibility(task.loadWhatsappImage() ? View.VISIBLE : View.GONE);
    mboundView5.setText(task.loadOrderValue());
    mboundView6.setText(task.loadDeliveryFees());
    mboundView7.setText(task.loadTax());
    mboundView8.setText(task.loadTotalValue());
    // The method references capture this task instance, so each rebind replaces the listeners and
    // taps act on the task from the last rebind.
    mboundView9.setOnClickListener(task::makeCustomerCall);
    mboundView10.setOnClickListener(task::navigate);
    // When navigation is not available the view is dimmed to 40% opacity, but the click listener
    // set just above is still attached.
    mboundView10.setAlpha(task.isNavigationAvailable() ? 1f : 0.4f);
    mboundView11.setOnClickListener(task::showInstructionCommentDialog);
    // The instructions view is removed from the layout with GONE when the task has no comment.
    mboundView11.setVisibility(task.hasComment() ? View.VISIBLE : View.GONE);
  }
}
