/*
 * Declares the abstract binding for the dialog_background_location layout, holding its two text
 * views as final fields. Every inflate and bind entry point ends in a ViewDataBinding call with
 * R.layout.dialog_background_location. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the actual views by calling the
 * protected constructor.
 */
package com.quamevex.driversdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quamevex.driversdk.R;
import com.quamevex.yallowsdk.views.QuamevexTextView;

public abstract class DialogBackgroundLocationBinding extends ViewDataBinding {
  @NonNull
  public final QuamevexTextView OkBackLocation;

  @NonNull
  public final QuamevexTextView cancelBackLocation;

  /**
   * Each view reference is assigned once here, so subclasses must pass them already cast from
   * their mapped binding array.
   */
  protected DialogBackgroundLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QuamevexTextView OkBackLocation, QuamevexTextView cancelBackLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.OkBackLocation = OkBackLocation;
    this.cancelBackLocation = cancelBackLocation;
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers don't need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBackgroundLocationBinding>inflateInternal(inflater, R.layout.dialog_background_location, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBackgroundLocationBinding>inflateInternal(inflater, R.layout.dialog_background_location, null, false, component);
  }

  public static DialogBackgroundLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackgroundLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the registered mappers map this layout id to a
    // DialogBackgroundLocationBinding subclass.
    return (DialogBackgroundLocationBinding)bind(component, view, R.layout.dialog_background_location);
  }
}
