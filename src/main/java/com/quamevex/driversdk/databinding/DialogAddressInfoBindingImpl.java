/*
 * Fills an address dialog from one task. It sets name and long-address texts, call and navigation
 * buttons that fade to 0.4 alpha when unavailable, and an instructions button shown only when the
 * task has a comment. setTask stores the task and calls invalidateAll, which schedules a rebind,
 * and executeBindings then rebuilds every view from the task.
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

public class DialogAddressInfoBindingImpl extends DialogAddressInfoBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2;
  @NonNull
  private final View mboundView3, mboundView4, mboundView5;
  @Nullable
  private Task mTask;
  private long mDirtyFlags = -1L;

  public DialogAddressInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
  }

  private DialogAddressInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Clears the tag on every mapped view, including the root at index 0, so setRootTag below must
    // run afterwards for the root to get its binding tag back.
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (View) bindings[3];
    mboundView4 = (View) bindings[4];
    mboundView5 = (View) bindings[5];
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
      // The flags are cleared without being read, because each pass redraws all the views.
      mDirtyFlags = 0;
    }
    Task task = mTask;
    // With no task, the flags are still cleared, and the views keep their previous content and
    // listeners.
    if (task == null) return;
    Address address = task.loadAddress();
    mboundView1.setText(task.loadAddressName());
    // A task without an address shows an empty string here.
    mboundView2.setText(address == null ? "" : address.loadLongAddress());
    // The listeners are method references on the current task and are replaced on every pass, so
    // clicks always act on the latest task.
    mboundView3.setOnClickListener(task::makeCall);
    mboundView3.setAlpha(task.loadIsNotificationReady() ? 1f : 0.4f);
    mboundView4.setOnClickListener(task::navigate);
    mboundView4.setAlpha(task.isNavigationAvailable() ? 1f : 0.4f);
    mboundView5.setOnClickListener(task::showInstructionCommentDialog);
    mboundView5.setVisibility(task.hasComment() ? View.VISIBLE : View.GONE);
  }
}
