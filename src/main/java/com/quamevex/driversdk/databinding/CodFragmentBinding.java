/*
 * An abstract binding base with one bindable cod variable; the subclass implements setCod, and
 * getCod returns the stored field.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.Cod;

public abstract class CodFragmentBinding extends ViewDataBinding {
  /**
   * Only the subclass's setCod writes this field.
   */
  @Bindable
  protected Cod mCod;

  protected CodFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCod(@Nullable Cod cod);

  @Nullable
  public Cod getCod() {
    return mCod;
  }
}
