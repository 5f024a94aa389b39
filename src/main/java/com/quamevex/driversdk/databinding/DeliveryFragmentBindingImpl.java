/*
 * Shows the after-tax balance of a billing response as one labeled text. setBilling stores the
 * value, sets dirty bit 0x1 and schedules a rebind. executeBindings clears the bits and rewrites
 * the text only when that bit was set and a billing is present.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quamevex.driversdk.R;
import com.quamevex.driversdk.modules.billing.BillingResponse;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class DeliveryFragmentBindingImpl extends DeliveryFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  /**
   * Every bit starts set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public DeliveryFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are two slots: the root and the one tagged text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private DeliveryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    if (BR.billing == variableId) {
      setBilling((BillingResponse) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBilling(@Nullable BillingResponse billing) {
    this.mBilling = billing;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.billing);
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
    // A null billing does not clear the view, so whatever text it showed before stays.
    if ((dirtyFlags & 0x1L) != 0 && mBilling != null) {
      // The text is built from the resource label, a colon and space, and the formatted amount;
      // the balance is cast to float, and formatPrice receives null for the currency.
      TextViewBindingAdapter.setText(mboundView1, getRoot().getContext().getString(R.string.balance_after_tax) + ": "
          + mBilling.formatPrice((float) mBilling.getBalance_after_tax(), null));
    }
  }
}
