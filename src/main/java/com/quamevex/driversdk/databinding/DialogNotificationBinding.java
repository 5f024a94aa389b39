package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of R.layout.dialog_notification: a notification's title, date and text. */
public abstract class DialogNotificationBinding extends ViewDataBinding {
  protected DialogNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
