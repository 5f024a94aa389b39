/*
 * Binds the swap bar layout, which has no variables. mapBindings locates the icon through the
 * static id table, and the constructor hands the icon to the base class and links the root view to
 * this binding. The rebind hooks do nothing, so hasPendingBindings is always false.
 */
package com.quamevex.driversdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quamevex.driversdk.R;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class ViewQuamevexSwapBarBindingArImpl extends ViewQuamevexSwapBarBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Maps the icon's view id to slot 1, so mapBindings finds the icon by id rather than by
    // binding tag. The array size of 2 leaves room for that slot.
    sViewsWithIds.put(R.id.viewQuamevexSwapBarSwapIcon, 1);
  }

  public ViewQuamevexSwapBarBindingArImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ViewQuamevexSwapBarBindingArImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (QuamevexTextView) bindings[1]);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout has no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
