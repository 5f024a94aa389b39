/*
 * Declares the binding for the current delivery row, with a nullable Task and a hasOtherTasks
 * flag. The abstract setters are overridden by the generated implementation, which reads these
 * protected fields when it redraws; the getters simply return them.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Task;

/**
 * Binding of R.layout.row_delivery_task: the current drop-off with its amounts, customer call,
 * navigation and instructions.
 */
public abstract class RowDeliveryTaskBinding extends ViewDataBinding {
  @Nullable
  protected Task mTask;

  protected boolean mHasOtherTasks;

  protected RowDeliveryTaskBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTask(@Nullable Task task);

  @Nullable
  public Task getTask() {
    return mTask;
  }

  public abstract void setHasOtherTasks(boolean hasOtherTasks);

  public boolean getHasOtherTasks() {
    return mHasOtherTasks;
  }
}
