/*
 * Binds the background-location dialog layout, which declares no variables and no observable
 * fields. The constructor maps five views by index from the inflated root, clears their tags and
 * marks everything dirty. executeBindings then reads one color string from ColorUtil, parses it
 * and sets it as the text color on all four text views. A single dirty bit (0x1) drives the whole
 * rebind.
 */
package com.quamevex.driversdk.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quamevex.driversdk.utils.ColorUtil;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class DialogBackgroundLocationBindingImpl extends DialogBackgroundLocationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CardView mboundView0;

  @NonNull
  private final QuamevexTextView mboundView1;

  @NonNull
  private final QuamevexTextView mboundView2;

  private long mDirtyFlags = -1L;
  public DialogBackgroundLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 sizes the bindings array to indices 0 to 4; null includes and id map mean no
    // included layouts and no id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogBackgroundLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is observed; bindings[4] becomes OkBackLocation and
    // bindings[3] becomes cancelBackLocation.
    super(bindingComponent, root, 0
      , (QuamevexTextView) bindings[4]
      , (QuamevexTextView) bindings[3]
      );
    // The tags served only to locate views during mapBindings, so they are cleared once the
    // references are held.
    this.OkBackLocation.setTag(null);
    this.cancelBackLocation.setTag(null);
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and schedules a rebind, so the colors are applied on the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing is enough because 0x1 is the only flag.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout has no variables, so nothing is stored, yet every id is reported as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so an invalidateAll that runs while views
    // are updated sets the bit again and triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int colorUtilGetTextcolorBlack = 0;

    // Color.parseColor throws IllegalArgumentException if the string is not a recognised color.
    // The result is parsed once and reused for all four views.
    if ((dirtyFlags & 0x1L) != 0) {
        // read ColorUtil.getTextcolorBlack()
        colorUtilGetTextcolorBlack = Color.parseColor(ColorUtil.getTextcolorBlack());
    }
    // Same bit as above, so the views are only recolored after a full invalidation.
    if ((dirtyFlags & 0x1L) != 0) {
        this.OkBackLocation.setTextColor(colorUtilGetTextcolorBlack);
        this.cancelBackLocation.setTextColor(colorUtilGetTextcolorBlack);
        this.mboundView1.setTextColor(colorUtilGetTextcolorBlack);
        this.mboundView2.setTextColor(colorUtilGetTextcolorBlack);
    }
  }
    /* flag mapping
        flag 0 (0x1L): com.quamevex.driversdk.utils.ColorUtil.getTextcolorBlack()
    flag mapping end*/
}
