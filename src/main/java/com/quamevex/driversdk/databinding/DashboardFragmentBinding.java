/*
 * An abstract binding base with two bindable variables, a dashboard summary and a user; subclasses
 * implement both setters, while the getters return the stored fields unchanged.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Dashboard;
import com.quamevex.driversdk.modules.UserModule;

public abstract class DashboardFragmentBinding extends ViewDataBinding {
  /**
   * Only the subclass's setDashboard writes this field, so it stays null until then; mUser below
   * is written the same way, by setUser.
   */
  @Bindable
  protected Dashboard mDashboard;

  @Bindable
  protected UserModule mUser;

  protected DashboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDashboard(@Nullable Dashboard dashboard);

  @Nullable
  public Dashboard getDashboard() {
    return mDashboard;
  }

  public abstract void setUser(@Nullable UserModule user);

  @Nullable
  public UserModule getUser() {
    return mUser;
  }
}
