/*
 * Base type for a layout binding with three bindable FilterModule slots and an empty-state string.
 * Each setter is abstract so the concrete binding can set its own dirty bit and schedule a rebind.
 * The getters return the fields as last set, which is null until a setter runs.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.FilterModule;

public abstract class TaskMangerFragmentBinding extends ViewDataBinding {
  @Bindable
  protected FilterModule mFirstFilter;

  @Bindable
  protected FilterModule mSecondFiltter;

  @Bindable
  protected FilterModule mThairdfilter;

  @Bindable
  protected String mEmptyMessage;

  /**
   * The local field count is the number of observable fields the binding watches; the concrete
   * binding passes 0.
   */
  protected TaskMangerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFirstFilter(@Nullable FilterModule firstFilter);

  @Nullable
  public FilterModule getFirstFilter() {
    return mFirstFilter;
  }

  public abstract void setSecondFiltter(@Nullable FilterModule secondFiltter);

  @Nullable
  public FilterModule getSecondFiltter() {
    return mSecondFiltter;
  }

  public abstract void setThairdfilter(@Nullable FilterModule thairdfilter);

  @Nullable
  public FilterModule getThairdfilter() {
    return mThairdfilter;
  }

  public abstract void setEmptyMessage(@Nullable String emptyMessage);

  @Nullable
  public String getEmptyMessage() {
    return mEmptyMessage;
  }
}
