package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of R.layout.row_side_menu_item; it binds nothing, its views are looked up by id. */
public abstract class RowSideMenuItemBinding extends ViewDataBinding {
  protected RowSideMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
