/*
 * Fills a dashboard screen with a user text and three order counters. setDashboard sets bit 0x1
 * and setUser sets bit 0x2, and each schedules a rebind. executeBindings clears the bits and
 * updates only the views behind the bits that were set, so changing the user leaves the counters
 * untouched. invalidateAll sets 0x3 to force both parts to redraw.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quamevex.driversdk.modules.Dashboard;
import com.quamevex.driversdk.modules.UserModule;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class DashboardFragmentBindingImpl extends DashboardFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  @NonNull
  private final QuamevexTextView mboundView2;
  @NonNull
  private final QuamevexTextView mboundView3;
  @NonNull
  private final QuamevexTextView mboundView4;
  /**
   * Every bit starts set, and the constructor's invalidateAll replaces this with 0x3.
   */
  private long mDirtyFlags = -1L;

  public DashboardFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are five slots: the root and the four tagged text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private DashboardFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (QuamevexTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (QuamevexTextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.dashboard == variableId) {
      // Each id is routed to its typed setter; an unknown id returns false and changes nothing.
      setDashboard((Dashboard) variable);
    } else if (BR.user == variableId) {
      setUser((UserModule) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setDashboard(@Nullable Dashboard dashboard) {
    this.mDashboard = dashboard;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.dashboard);
    super.requestRebind();
  }

  @Override
  public void setUser(@Nullable UserModule user) {
    this.mUser = user;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read into a local once, so the null check and the getters below use the same
    // reference.
    Dashboard dashboard = mDashboard;
    // A null dashboard leaves the counters showing their earlier values, even though its dirty bit
    // has already been consumed above.
    if ((dirtyFlags & 0x1L) != 0 && dashboard != null) {
      Integer active = dashboard.getActive_orders();
      // A null active count is shown as 0; an active count of 5, for example, is shown as 5.
      TextViewBindingAdapter.setText(mboundView2, String.valueOf(active != null ? active : 0));
      TextViewBindingAdapter.setText(mboundView3, String.valueOf(dashboard.getDelivered_orders()));
      TextViewBindingAdapter.setText(mboundView4, String.valueOf(dashboard.getFailed_orders()));
    }
    // This check does not depend on the dashboard branch, so a user change alone still updates
    // this view; a null user clears the text.
    if ((dirtyFlags & 0x2L) != 0) {
      TextViewBindingAdapter.setText(mboundView1, mUser != null ? mUser.toString() : null);
    }
  }
}
