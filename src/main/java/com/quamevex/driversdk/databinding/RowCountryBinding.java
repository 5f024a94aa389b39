package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.locations.Country;

/**
 * Binding of R.layout.row_country: the country's name and dialling code; its flag is set by
 * SpinnerBaseAdapter.
 */
public abstract class RowCountryBinding extends ViewDataBinding {
  @Nullable
  protected Country mCountry;

  protected RowCountryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCountry(@Nullable Country country);

  @Nullable
  public Country getCountry() {
    return mCountry;
  }
}
