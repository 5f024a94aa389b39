/*
 * Shows a Country's English name and dialling code in two text views. setCountry stores the
 * object, notifies observers and requests a rebind; executeBindings then resets the dirty flag
 * and, if a country is set, writes both texts.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.locations.Country;
import com.quamevex.yallowoperator.BR;

public class RowCountryBindingImpl extends RowCountryBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2;
  private long mDirtyFlags = -1L;

  public RowCountryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two tagged text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private RowCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    setRootTag(root);
    // Marks the binding dirty right after the views are mapped, so the first pass binds whatever
    // country has been set by then.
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
    if (BR.country == variableId) {
      setCountry((Country) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setCountry(@Nullable Country country) {
    mCountry = country;
    notifyPropertyChanged(BR.country);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the superclass was given 0 local fields, so field
    // changes never cause a rebind; only the setter does.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    if (mCountry == null) return;
    mboundView1.setText(mCountry.getCountry_name_en());
    mboundView2.setText(mCountry.getIsd());
  }
}
