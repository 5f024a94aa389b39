/*
 * Declares the binding for a failed-task row around one nullable Task, kept in a protected field
 * that the generated implementation's setter writes and its rebind reads.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Task;

/** Binding of R.layout.row_task_failed: a failed task and its continue button. */
public abstract class RowTaskFailedBinding extends ViewDataBinding {
  @Nullable
  protected Task mTask;

  protected RowTaskFailedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTask(@Nullable Task task);

  @Nullable
  public Task getTask() {
    return mTask;
  }
}
