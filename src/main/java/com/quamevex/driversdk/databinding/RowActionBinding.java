package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Action;

/** Binding of R.layout.row_action: the action's name; its icon is set by Action. */
public abstract class RowActionBinding extends ViewDataBinding {
  @Nullable
  protected Action mAction;

  protected RowActionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAction(@Nullable Action action);
}
