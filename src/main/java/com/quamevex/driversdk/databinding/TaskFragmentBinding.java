/*
 * Base type for a layout binding that holds one bindable empty-state string. setEmptyMessage is
 * abstract so the concrete binding can flag the change and request a rebind, and the getter reads
 * the field directly.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TaskFragmentBinding extends ViewDataBinding {
  @Bindable
  protected String mEmptyMessage;

  protected TaskFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEmptyMessage(@Nullable String emptyMessage);

  @Nullable
  public String getEmptyMessage() {
    return mEmptyMessage;
  }
}
