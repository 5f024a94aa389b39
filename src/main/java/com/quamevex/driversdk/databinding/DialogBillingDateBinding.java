/*
 * Provides a typed handle to the billing-date dialog layout, holding two DatePicker fields and
 * four QuamevexTextView fields that are each set once in the constructor and never reassigned.
 * Every inflate or bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.dialog_billing_date. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() instead.
 */
package com.quamevex.driversdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quamevex.driversdk.R;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public abstract class DialogBillingDateBinding extends ViewDataBinding {
  @NonNull
  public final QuamevexTextView cancelDialogButton;

  @NonNull
  public final DatePicker datePickerDialogFrom;

  @NonNull
  public final DatePicker datePickerDialogTo;

  @NonNull
  public final QuamevexTextView fromTextButton;

  @NonNull
  public final QuamevexTextView okDialogButton;

  @NonNull
  public final QuamevexTextView toTextButton;

  /**
   * The six views arrive already looked up and cast by the subclass; _localFieldCount tells the
   * base class how many observable fields it must track.
   */
  protected DialogBillingDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QuamevexTextView cancelDialogButton, DatePicker datePickerDialogFrom,
      DatePicker datePickerDialogTo, QuamevexTextView fromTextButton, QuamevexTextView okDialogButton,
      QuamevexTextView toTextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelDialogButton = cancelDialogButton;
    this.datePickerDialogFrom = datePickerDialogFrom;
    this.datePickerDialogTo = datePickerDialogTo;
    this.fromTextButton = fromTextButton;
    this.okDialogButton = okDialogButton;
    this.toTextButton = toTextButton;
  }

  /**
   * With attachToRoot true the layout is added to root; with a null root, LayoutInflater ignores
   * attachToRoot and the view gets no parent layout params.
   */
  public static DialogBillingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBillingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBillingDateBinding>inflateInternal(inflater, R.layout.dialog_billing_date, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBillingDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBillingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to its container or dialog itself.
    return ViewDataBinding.<DialogBillingDateBinding>inflateInternal(inflater, R.layout.dialog_billing_date, null, false, component);
  }

  public static DialogBillingDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBillingDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call is keyed by the layout id, and its result is cast to this type, so view
    // should be the root of dialog_billing_date.
    return (DialogBillingDateBinding)bind(component, view, R.layout.dialog_billing_date);
  }
}
