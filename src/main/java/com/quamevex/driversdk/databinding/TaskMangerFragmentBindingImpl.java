/*
 * Renders three optional filters and an empty-state message into seven text views. Each setter
 * stores its value, sets its own dirty bit and requests a rebind: 0x1 for the first filter, 0x2
 * for the second, 0x4 for the third and 0x8 for the message. executeBindings takes and clears all
 * bits under the lock, then refreshes only the view groups whose bit was set. Each filter fills a
 * count view and a label view through showFilter. The message fills the seventh view and hides it
 * when empty.
 */
package com.quamevex.driversdk.databinding;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quamevex.driversdk.modules.FilterModule;
import com.quamevex.driversdk.utils.ColorUtil;
import com.quamevex.yallowoperator.BR;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public class TaskMangerFragmentBindingImpl extends TaskMangerFragmentBinding {
  @NonNull
  private final QuamevexTextView mboundView1;
  @NonNull
  private final QuamevexTextView mboundView2;
  @NonNull
  private final QuamevexTextView mboundView3;
  @NonNull
  private final QuamevexTextView mboundView4;
  @NonNull
  private final QuamevexTextView mboundView5;
  @NonNull
  private final QuamevexTextView mboundView6;
  @NonNull
  private final QuamevexTextView mboundView7;
  /**
   * Starts as -1, but the constructor's invalidateAll sets it to 0xf, one bit for each bindable
   * value.
   */
  private long mDirtyFlags = -1L;

  public TaskMangerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
  }

  private TaskMangerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (QuamevexTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (QuamevexTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (QuamevexTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (QuamevexTextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (QuamevexTextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (QuamevexTextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (QuamevexTextView) bindings[7];
    this.mboundView7.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0xf sets all four bits, so every filter and the message are redrawn.
      mDirtyFlags = 0xfL;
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
    // Known ids dispatch to the matching setter, which casts the value to that setter's type;
    // unknown ids return false.
    if (BR.firstFilter == variableId) {
      setFirstFilter((FilterModule) variable);
    } else if (BR.secondFiltter == variableId) {
      setSecondFiltter((FilterModule) variable);
    } else if (BR.thairdfilter == variableId) {
      setThairdfilter((FilterModule) variable);
    } else if (BR.emptyMessage == variableId) {
      setEmptyMessage((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setFirstFilter(@Nullable FilterModule firstFilter) {
    this.mFirstFilter = firstFilter;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.firstFilter);
    super.requestRebind();
  }

  @Override
  public void setSecondFiltter(@Nullable FilterModule secondFiltter) {
    this.mSecondFiltter = secondFiltter;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.secondFiltter);
    super.requestRebind();
  }

  @Override
  public void setThairdfilter(@Nullable FilterModule thairdfilter) {
    this.mThairdfilter = thairdfilter;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.thairdfilter);
    super.requestRebind();
  }

  @Override
  public void setEmptyMessage(@Nullable String emptyMessage) {
    this.mEmptyMessage = emptyMessage;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.emptyMessage);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Because the flags are copied and zeroed under the lock, a setter that runs during the pass
    // raises a bit for the next rebind and is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: after setSecondFiltter and setEmptyMessage, the flags are 0x2 | 0x8 = 0xA, so only
    // views 3, 4 and 7 change.
    if ((dirtyFlags & 0x1L) != 0) {
      showFilter(mFirstFilter, mboundView1, mboundView2);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      showFilter(mSecondFiltter, mboundView3, mboundView4);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      showFilter(mThairdfilter, mboundView5, mboundView6);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      TextViewBindingAdapter.setText(mboundView7, mEmptyMessage);
      mboundView7.setVisibility(TextUtils.isEmpty(mEmptyMessage) ? View.GONE : View.VISIBLE);
    }
  }

  /** Count over label; a red filter paints both red, and showS makes the label plural unless the count is 1. */
  private static void showFilter(@Nullable FilterModule filter, TextView count, TextView label) {
    // A null filter leaves its two views as they were.
    if (filter == null) {
      return;
    }
    // Color.parseColor throws IllegalArgumentException if the non-red color string cannot be
    // parsed.
    int color = Color.parseColor(filter.isRed() ? "#E53935" : ColorUtil.getTextcolorBlack());
    TextViewBindingAdapter.setText(count, filter.getCount());
    // The count is compared as text. With showS set, a count of "1" keeps the label singular,
    // while "3" adds an s, so "Order" becomes "Orders".
    TextViewBindingAdapter.setText(label, filter.isShowS() && !"1".equals(filter.getCount()) ? filter.getText() + "s" : filter.getText());
    count.setTextColor(color);
    label.setTextColor(color);
  }
}
