/*
 * Shows a past Order in five text views: id, time, fees, fee or collection amount, and distance.
 * setOrder stores the order, notifies observers and requests a rebind; executeBindings clears the
 * dirty flag and writes all five texts from the stored order.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.OrderResponse.Order;
import com.quamevex.yallowoperator.BR;

public class RowHistoryBindingImpl extends RowHistoryBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3, mboundView4, mboundView5;
  private long mDirtyFlags = -1L;

  public RowHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root and the five tagged text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
  }

  private RowHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    mboundView4 = (TextView) bindings[4];
    mboundView5 = (TextView) bindings[5];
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
    // Only the order variable is known to this layout; any other id returns false and leaves the
    // binding unchanged.
    if (BR.order == variableId) {
      setOrder((Order) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setOrder(@Nullable Order order) {
    mOrder = order;
    notifyPropertyChanged(BR.order);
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
    Order order = mOrder;
    // With no order the texts from the previous binding remain, since nothing is cleared.
    if (order == null) return;
    // An order id of 311 is shown as "#311".
    mboundView1.setText("#" + order.getId());
    mboundView2.setText(order.loadTime());
    mboundView3.setText(order.loadFees());
    // Takes a single value from the order; which of fees or collection amount it yields is decided
    // inside Order.
    mboundView4.setText(order.loadFeesOrCollectionAmount());
    mboundView5.setText(order.loadDistance());
  }
}
