/*
 * Stacks a vertical RecyclerView and a centred spinner in one frame. The spinner shows over the
 * list until a non-null adapter is set, and it shows again if the adapter is cleared.
 */
package com.quamevex.yallowsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical RecyclerView with a loader shown until it gets an adapter. Java, because callers use
 * both the property and the getter/setter forms.
 */
public class QuamevexLoaderRecycleView extends FrameLayout {
  private final RecyclerView recycleView;
  private final ProgressBar loader;

  public QuamevexLoaderRecycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    recycleView = new RecyclerView(context);
    // Without a layout manager, a RecyclerView lays out no rows.
    recycleView.setLayoutManager(new LinearLayoutManager(context));
    loader = new ProgressBar(context);
    // Added first, so the loader added after it draws on top.
    addView(recycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(loader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  /**
   * Exposes the inner list for settings this wrapper does not pass through, such as decorations or
   * scroll listeners.
   */
  public RecyclerView getRecycleView() {
    return recycleView;
  }

  public RecyclerView.Adapter<?> getAdapter() {
    return recycleView.getAdapter();
  }

  public void setAdapter(RecyclerView.Adapter<?> adapter) {
    recycleView.setAdapter(adapter);
    loader.setVisibility(adapter == null ? VISIBLE : GONE);
  }
}
