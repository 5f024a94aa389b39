/*
 * Draws a billing header with two panels whose background colors swap with the delivery flag, plus
 * two price texts for the billing and cod balances. Each of the four setters stores its value,
 * sets its own dirty bit (0x1, 0x2, 0x4, 0x8) and schedules a rebind. executeBindings then clears
 * the bits and redraws every view from the current fields. The colors come from ColorUtil strings
 * that are parsed again on every pass.
 */
package com.quamevex.driversdk.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import com.quamevex.driversdk.modules.Cod;
import com.quamevex.driversdk.modules.billing.BillingResponse;
import com.quamevex.driversdk.utils.ColorUtil;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class BillingFragmentBindingImpl extends BillingFragmentBinding {
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private final QuamevexTextView mboundView2;
  @NonNull
  private final LinearLayout mboundView3;
  @NonNull
  private final QuamevexTextView mboundView4;
  /**
   * Every bit starts set; invalidateAll narrows this to 0xf, which is the four variable bits
   * 1|2|4|8 together.
   */
  private long mDirtyFlags = -1L;

  public BillingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are five slots: the root plus the four tagged views cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private BillingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (QuamevexTextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0xfL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.isDeliverySelected == variableId) {
      // The value is cast to Boolean and then unboxed, so it must be a non-null Boolean.
      setIsDeliverySelected((Boolean) variable);
    } else if (BR.currency == variableId) {
      setCurrency((String) variable);
    } else if (BR.billing == variableId) {
      setBilling((BillingResponse) variable);
    } else if (BR.cod == variableId) {
      setCod((Cod) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setIsDeliverySelected(boolean isDeliverySelected) {
    this.mIsDeliverySelected = isDeliverySelected;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isDeliverySelected);
    super.requestRebind();
  }

  @Override
  public void setCurrency(@Nullable String currency) {
    this.mCurrency = currency;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.currency);
    super.requestRebind();
  }

  @Override
  public void setBilling(@Nullable BillingResponse billing) {
    this.mBilling = billing;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.billing);
    super.requestRebind();
  }

  @Override
  public void setCod(@Nullable Cod cod) {
    this.mCod = cod;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.cod);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every variable feeds the header, so any change redraws all of it.
    String currency = mCurrency != null ? mCurrency : "";
    // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both
    // ColorUtil values have to be valid color strings.
    int selected = Color.parseColor(ColorUtil.getColorPrimery());
    int other = Color.parseColor(ColorUtil.getColorWight());
    // The two panels mirror each other: when the flag is true, panel 1 gets the primary color and
    // panel 3 the other one; when it is false, they swap.
    ViewBindingAdapter.setBackground(mboundView1, Converters.convertColorToDrawable(mIsDeliverySelected ? selected : other));
    ViewBindingAdapter.setBackground(mboundView3, Converters.convertColorToDrawable(mIsDeliverySelected ? other : selected));
    // The balance is cast to float before formatting, a null currency has already become an empty
    // string above, and a null billing clears the text.
    TextViewBindingAdapter.setText(mboundView2, mBilling != null ? mBilling.formatPrice((float) mBilling.getBalance(), currency) : null);
    TextViewBindingAdapter.setText(mboundView4, mCod != null ? mCod.formatPrice((float) mCod.getBalance(), currency) : null);
    // Text sizes depend only on mBilling, so without a billing both views keep their earlier sizes
    // even if mCod is set; views 2 and 4 are sized with opposite flags.
    if (mBilling != null) {
      TextViewBindingAdapter.setTextSize(mboundView2, mBilling.loadHeaderTextSize(mIsDeliverySelected));
      TextViewBindingAdapter.setTextSize(mboundView4, mBilling.loadHeaderTextSize(!mIsDeliverySelected));
    }
  }
}
