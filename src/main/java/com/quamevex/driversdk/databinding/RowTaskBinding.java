package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Task;

/**
 * Binding of R.layout.row_task: order, address, distance and total of a task; the drag handle
 * shows in the task manager.
 */
public abstract class RowTaskBinding extends ViewDataBinding {
  @Nullable
  protected Task mTask;

  protected boolean mIsMove;

  protected RowTaskBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTask(@Nullable Task task);

  @Nullable
  public Task getTask() {
    return mTask;
  }

  public abstract void setIsMove(boolean isMove);

  public boolean getIsMove() {
    return mIsMove;
  }
}
