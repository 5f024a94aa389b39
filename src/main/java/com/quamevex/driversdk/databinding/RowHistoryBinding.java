package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.OrderResponse.Order;

/**
 * Binding of R.layout.row_history: a past order's time, fees, collected amount and distance.
 */
public abstract class RowHistoryBinding extends ViewDataBinding {
  @Nullable
  protected Order mOrder;

  protected RowHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable Order order);
}
