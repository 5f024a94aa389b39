package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of R.layout.dialog_pinery_text; it binds nothing, its views are looked up by id. */
public abstract class DialogPineryTextBinding extends ViewDataBinding {
  protected DialogPineryTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
