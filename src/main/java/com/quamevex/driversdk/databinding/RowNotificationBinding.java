package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.notification.Notifications;

/**
 * Binding of R.layout.row_notification: title, text, date and image; the icon and taps are set by
 * Notifications.
 */
public abstract class RowNotificationBinding extends ViewDataBinding {
  @Nullable
  protected Notifications mNotification;

  protected RowNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setNotification(@Nullable Notifications notification);

  @Nullable
  public Notifications getNotification() {
    return mNotification;
  }
}
