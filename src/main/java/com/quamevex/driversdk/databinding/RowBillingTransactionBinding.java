/*
 * Abstract binding holding a nullable Billing record and a nullable currency string, exposed
 * through getters that read the protected fields directly; the setters are abstract and the
 * implementation stores each value and schedules a rebind.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.billing.Billing;

/**
 * Binding of R.layout.row_billing_transaction: a transaction's type, date and balance in the
 * country's currency.
 */
public abstract class RowBillingTransactionBinding extends ViewDataBinding {
  @Nullable
  protected Billing mBilling;

  /**
   * Handed to Billing.formatPrice unchanged.
   */
  @Nullable
  protected String mCurrency;

  protected RowBillingTransactionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBilling(@Nullable Billing billing);

  @Nullable
  public Billing getBilling() {
    return mBilling;
  }

  public abstract void setCurrency(@Nullable String currency);

  @Nullable
  public String getCurrency() {
    return mCurrency;
  }
}
