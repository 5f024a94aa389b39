/*
 * An abstract binding base with one bindable billing response; the subclass implements setBilling,
 * and getBilling returns the stored field.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.billing.BillingResponse;

public abstract class DeliveryFragmentBinding extends ViewDataBinding {
  /**
   * Only the subclass's setBilling writes this field, so it stays null until then.
   */
  @Bindable
  protected BillingResponse mBilling;

  protected DeliveryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBilling(@Nullable BillingResponse billing);

  @Nullable
  public BillingResponse getBilling() {
    return mBilling;
  }
}
