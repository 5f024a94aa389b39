package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.dialog_address_info: a task's address with call, navigation and
 * instructions; call and navigation dim until allowed.
 */
public abstract class DialogAddressInfoBinding extends ViewDataBinding {
  protected DialogAddressInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
