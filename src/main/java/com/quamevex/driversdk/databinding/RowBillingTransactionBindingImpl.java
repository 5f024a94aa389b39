/*
 * Shows a Billing record's type, date and balance after tax, the last formatted with the currency
 * string. Both setters store their value and call invalidateAll, so every change rewrites all
 * three views on the next executeBindings and the two setters can be called in either order.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.billing.Billing;
import com.quamevex.yallowoperator.BR;

public class RowBillingTransactionBindingImpl extends RowBillingTransactionBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3;
  private long mDirtyFlags = -1L;

  public RowBillingTransactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root and three text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private RowBillingTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Clears the tags mapBindings used to find the views; this runs before setRootTag puts this
    // binding on the root.
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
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
    if (BR.billing == variableId) {
      setBilling((Billing) variable);
    } else if (BR.currency == variableId) {
      setCurrency((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBilling(@Nullable Billing billing) {
    mBilling = billing;
    notifyPropertyChanged(BR.billing);
    invalidateAll();
  }

  @Override
  public void setCurrency(@Nullable String currency) {
    mCurrency = currency;
    notifyPropertyChanged(BR.currency);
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
    Billing billing = mBilling;
    // A null billing leaves the three views as they were.
    if (billing == null) return;
    mboundView1.setText(billing.getType());
    mboundView2.setText(billing.getDate());
    // The balance is cast to float before formatting; mCurrency may still be null here.
    mboundView3.setText(billing.formatPrice((float) billing.getBalance_after_tax(), mCurrency));
  }
}
