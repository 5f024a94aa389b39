/*
 * Draws a History entry's name, date and amount, priced in the set currency, into three text
 * views. Setting either variable stores it, fires a property change and requests a rebind.
 * executeBindings later clears the dirty flag and rewrites all three views from the current
 * fields, whichever variable changed.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.modules.Cod.History;
import com.quamevex.yallowoperator.BR;

public class RowCodTransactionBindingImpl extends RowCodTransactionBinding {
  // bindings[0] is the root, bindings[N] the view tagged binding_N.
  @NonNull
  private final TextView mboundView1, mboundView2, mboundView3;
  private long mDirtyFlags = -1L;

  public RowCodTransactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root and the three text views tagged binding_1 to binding_3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private RowCodTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    for (Object view : bindings) ((View) view).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView2 = (TextView) bindings[2];
    mboundView3 = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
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
    // Returns false for ids this layout does not declare, so callers can tell an unknown variable
    // from one that was applied.
    if (BR.currency == variableId) {
      setCurrency((String) variable);
    } else if (BR.history == variableId) {
      setHistory((History) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setCurrency(@Nullable String currency) {
    mCurrency = currency;
    notifyPropertyChanged(BR.currency);
    invalidateAll();
  }

  @Override
  public void setHistory(@Nullable History history) {
    mHistory = history;
    notifyPropertyChanged(BR.history);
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
    History history = mHistory;
    // A null History leaves the previous texts in place; setting only the currency never writes
    // anything.
    if (history == null) return;
    mboundView1.setText(history.getName());
    mboundView2.setText(history.getDate());
    // The amount is narrowed to float before formatting, and a currency that was never set arrives
    // here as null.
    mboundView3.setText(history.formatPrice((float) history.getAmount(), mCurrency));
  }
}
