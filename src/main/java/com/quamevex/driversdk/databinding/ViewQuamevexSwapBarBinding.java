/*
 * Base type for the swap bar layout's binding. It exposes the swap icon text view, which the
 * concrete binding locates by id and passes to the constructor; the layout binds no variables.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public abstract class ViewQuamevexSwapBarBinding extends ViewDataBinding {
  @NonNull
  public final QuamevexTextView viewQuamevexSwapBarSwapIcon;

  protected ViewQuamevexSwapBarBinding(Object _bindingComponent, View _root, int _localFieldCount, QuamevexTextView viewQuamevexSwapBarSwapIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewQuamevexSwapBarSwapIcon = viewQuamevexSwapBarSwapIcon;
  }
}
