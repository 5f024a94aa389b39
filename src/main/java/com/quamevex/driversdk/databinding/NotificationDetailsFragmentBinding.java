/*
 * Abstract binding for one nullable Notifications variable: getNotification reads the protected
 * field directly, and setNotification is left to the implementation, which stores the value, marks
 * it dirty and schedules a rebind.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.notification.Notifications;

public abstract class NotificationDetailsFragmentBinding extends ViewDataBinding {
  @Bindable
  protected Notifications mNotification;

  protected NotificationDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setNotification(@Nullable Notifications notification);

  @Nullable
  public Notifications getNotification() {
    return mNotification;
  }
}
