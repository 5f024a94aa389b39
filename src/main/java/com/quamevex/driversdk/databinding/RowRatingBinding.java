package com.quamevex.driversdk.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.quamevex.driversdk.modules.rating.ReviewModule;

/**
 * Binding of R.layout.row_rating: the reviewer, comment and date; the stars are drawn by
 * ReviewModule.
 */
public abstract class RowRatingBinding extends ViewDataBinding {
  @Nullable
  protected ReviewModule mReview;

  protected RowRatingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setReview(@Nullable ReviewModule review);

  @Nullable
  public ReviewModule getReview() {
    return mReview;
  }
}
