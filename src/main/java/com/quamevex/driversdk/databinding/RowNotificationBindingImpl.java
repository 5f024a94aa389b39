/*
 * Shows a Notifications item as title, description and creation-date text, and loads its image
 * into a QuamevexImageView. setNotification stores the item, notifies observers and requests a
 * rebind; executeBindings then clears the dirty flag and writes the views from the stored item.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.notification.Notifications;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexImageView;

public class RowNotificationBindingImpl extends RowNotificationBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3;
  @NonNull
  private final QuamevexImageView mboundView4;
  private long mDirtyFlags = -1L;

  public RowNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root, three text views and the image view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private RowNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    // Cast to QuamevexImageView because binding needs its loadImageFromUrl method.
    mboundView4 = (QuamevexImageView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings through the library instead of running it here, so several setter
    // calls in a row lead to one pass.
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
    if (BR.notification == variableId) {
      setNotification((Notifications) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setNotification(@Nullable Notifications notification) {
    mNotification = notification;
    notifyPropertyChanged(BR.notification);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    Notifications notification = mNotification;
    // A null item leaves the previous texts and image in place.
    if (notification == null) return;
    mboundView1.setText(notification.getTitle());
    mboundView2.setText(notification.getDescription());
    mboundView3.setText(notification.getCreated_at());
    // The image is loaded only for a non-null URL; otherwise the view keeps what it last loaded.
    if (notification.getImage() != null) mboundView4.loadImageFromUrl(notification.getImage());
  }
}
