/*
 * Declares the data-binding contract for a collected-order row: two nullable variables, a History
 * record and a currency string, held in protected fields that the generated subclass writes from
 * its setters and reads when it redraws the row.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Cod.History;

/**
 * Binding of R.layout.row_cod: a collected order's client, date and amount in the country's
 * currency.
 */
public abstract class RowCodBinding extends ViewDataBinding {
  @Nullable
  protected String mCurrency;

  @Nullable
  protected History mHistory;

  protected RowCodBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCurrency(@Nullable String currency);

  public abstract void setHistory(@Nullable History history);

  @Nullable
  public History getHistory() {
    return mHistory;
  }
}
