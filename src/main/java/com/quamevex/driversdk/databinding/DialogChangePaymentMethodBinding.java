package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.dialog_change_payment_method; it binds nothing, its views are looked up by
 * id.
 */
public abstract class DialogChangePaymentMethodBinding extends ViewDataBinding {
  protected DialogChangePaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
