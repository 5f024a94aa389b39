/*
 * Abstract binding holding a nullable Task and a flag for other tasks; the getters read the
 * protected fields directly, and the implementation's setters store the value and schedule a
 * rebind.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Task;

/**
 * Binding of R.layout.row_active_task: the current pickup with its value, shop call and shop
 * navigation.
 */
public abstract class RowActiveTaskBinding extends ViewDataBinding {
  @Nullable
  protected Task mTask;

  /**
   * Primitive, so it reads false until set and can never be null.
   */
  protected boolean mHasOtherTasks;

  protected RowActiveTaskBinding(Object _bindingComponent, View _root, int _localFieldCount) {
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
