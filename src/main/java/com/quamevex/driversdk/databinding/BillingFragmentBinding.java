/*
 * An abstract binding base that holds four bindable variables for a billing header: a
 * delivery-selected flag, a currency string, a billing response and a cod object. Subclasses
 * implement each setter, and the getters only return the stored fields.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Cod;
import com.quamevex.driversdk.modules.billing.BillingResponse;

public abstract class BillingFragmentBinding extends ViewDataBinding {
  /**
   * This is a primitive, so it defaults to false and has no null state, unlike the other three
   * variables.
   */
  @Bindable
  protected boolean mIsDeliverySelected;

  @Bindable
  protected String mCurrency;

  @Bindable
  protected BillingResponse mBilling;

  @Bindable
  protected Cod mCod;

  protected BillingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Each setter is abstract, so the subclass decides how a new value marks its state dirty.
   */
  public abstract void setIsDeliverySelected(boolean isDeliverySelected);

  public boolean getIsDeliverySelected() {
    return mIsDeliverySelected;
  }

  public abstract void setCurrency(@Nullable String currency);

  @Nullable
  public String getCurrency() {
    return mCurrency;
  }

  public abstract void setBilling(@Nullable BillingResponse billing);

  @Nullable
  public BillingResponse getBilling() {
    return mBilling;
  }

  public abstract void setCod(@Nullable Cod cod);

  @Nullable
  public Cod getCod() {
    return mCod;
  }
}
