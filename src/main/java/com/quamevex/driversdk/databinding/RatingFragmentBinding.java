/*
 * Abstract binding for two nullable variables, a user and a rating: the getters read the protected
 * fields directly, and the implementation's setters store the value, set that variable's own dirty
 * bit and schedule a rebind.
 */
package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.UserModule;
import com.quamevex.driversdk.modules.rating.RatingModule;

public abstract class RatingFragmentBinding extends ViewDataBinding {
  @Bindable
  protected UserModule mUser;

  @Bindable
  protected RatingModule mRating;

  protected RatingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUser(@Nullable UserModule user);

  @Nullable
  public UserModule getUser() {
    return mUser;
  }

  public abstract void setRating(@Nullable RatingModule rating);

  @Nullable
  public RatingModule getRating() {
    return mRating;
  }
}
