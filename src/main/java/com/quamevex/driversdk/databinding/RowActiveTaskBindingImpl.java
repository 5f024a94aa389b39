/*
 * Shows one Task in a row: four texts from the task's load methods, call and navigation click
 * listeners on two views, and the visibility of a third view from hasOtherTasks. Both setters
 * store their value and call invalidateAll, so either change rewrites the whole row on the next
 * pass through executeBindings.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Task;
import com.quamevex.yallowoperator.BR;

public class RowActiveTaskBindingImpl extends RowActiveTaskBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3, mboundView4;
  @NonNull
  private final View mboundView5, mboundView6, mboundView7;
  /**
   * Only bit 0x1 is used; -1 lasts until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public RowActiveTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root, four text views and three plain views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
  }

  private RowActiveTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    mboundView4 = (TextView) bindings[4];
    mboundView5 = (View) bindings[5];
    mboundView6 = (View) bindings[6];
    mboundView7 = (View) bindings[7];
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
      // The cast unboxes, so a null value for this id throws NullPointerException.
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
    // INVISIBLE, not GONE: the collapsed height is measured from this section's position.
    mboundView7.setVisibility(mHasOtherTasks ? View.VISIBLE : View.INVISIBLE);
    Task task = mTask;
    // The visibility above is applied even when no task is bound; with a null task the texts and
    // click listeners keep their previous values.
    if (task == null) return;
    mboundView1.setText(task.loadOrderIdWithType());
    mboundView2.setText(task.loadAddressName());
    mboundView3.setText(task.loadFloorWithApt());
    mboundView4.setText(task.loadSetValue());
    // Method references capture this task instance, so the listeners act on the task bound at this
    // pass until a later pass replaces them.
    mboundView5.setOnClickListener(task::makeShopCall);
    mboundView6.setOnClickListener(task::navigateToShop);
  }
}
