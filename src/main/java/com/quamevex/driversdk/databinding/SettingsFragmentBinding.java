/*
 * Base type for the settings layout's binding. It holds the bindable UserModule and its getter,
 * and leaves setUser abstract so the concrete binding can flag the change and schedule a rebind.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.UserModule;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @Bindable
  protected UserModule mUser;

  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUser(@Nullable UserModule user);

  @Nullable
  public UserModule getUser() {
    return mUser;
  }
}
