/*
 * Shows a cod object's order count as a labeled text and connects clicks on the second text view
 * to the hosting fragment's view model. setCod stores the value, sets dirty bit 0x1 and schedules
 * a rebind; executeBindings clears the bits and rewrites the label when that bit was set. The
 * click listener is attached once in the constructor and does not depend on the bound variable.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import com.quamevex.driversdk.R;
import com.quamevex.driversdk.modules.Cod;
import com.quamevex.driversdk.ui.fragments.billing.cod.CODFragment;
import com.quamevex.driversdk.ui.fragments.billing.cod.CODViewModel;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class CodFragmentBindingImpl extends CodFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  @NonNull
  private final QuamevexTextView mboundView2;
  private long mDirtyFlags = -1L;

  public CodFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private CodFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    // The filter button opens the client/date filter through the fragment's own view model.
    this.mboundView2.setOnClickListener(v -> {
      // findFragment walks up from the clicked view to the fragment that owns it and throws if
      // there is none; the result is assigned to CODFragment, so the owner must be of that type.
      CODFragment fragment = FragmentManager.findFragment(v);
      // A ViewModelProvider scoped to the fragment returns the instance already stored for that
      // fragment and creates one only on the first request.
      new ViewModelProvider(fragment).get(CODViewModel.class).requestClients(fragment);
    });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    if (BR.cod == variableId) {
      setCod((Cod) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setCod(@Nullable Cod cod) {
    this.mCod = cod;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.cod);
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
    if ((dirtyFlags & 0x1L) != 0) {
      // The label string is read from the root's context, so seven orders shows the orders string,
      // a colon, a space and 7; a null cod clears the text.
      TextViewBindingAdapter.setText(mboundView1, mCod != null ? getRoot().getContext().getString(R.string.orders) + ": " + mCod.getOrders() : null);
    }
  }
}
