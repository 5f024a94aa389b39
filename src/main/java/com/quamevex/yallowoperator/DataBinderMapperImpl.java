/*
 * Resolves data binding lookups for the app module. It registers no layouts of its own because
 * both lookup tables are empty. getDataBinder therefore returns null, and bindings are resolved by
 * the four dependency mappers from collectDependencies. Its remaining jobs are mapping a layout
 * tag to an id and a variable id to its name.
 */
package com.quamevex.yallowoperator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created empty, so get returns 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive id would require a tag; with the empty table the tag check is skipped and
    // null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns early so views[0] is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The HashMap is empty, so every non-null tag also yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 23 return null; for example, 17 returns "order".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    result.add(new com.quamevex.driversdk.DataBinderMapperImpl());
    result.add(new com.quamevex.yallowsdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys mirror the BR constants; capacity 24 covers ids 0 to 23.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "activeCount");
      sKeys.put(3, "billing");
      sKeys.put(4, "cod");
      sKeys.put(5, "counter");
      sKeys.put(6, "country");
      sKeys.put(7, "currency");
      sKeys.put(8, "dashboard");
      sKeys.put(9, "emptyMessage");
      sKeys.put(10, "firstFilter");
      sKeys.put(11, "hasOtherTasks");
      sKeys.put(12, "history");
      sKeys.put(13, "isDeliverySelected");
      sKeys.put(14, "isEnglish");
      sKeys.put(15, "isMove");
      sKeys.put(16, "notification");
      sKeys.put(17, "order");
      sKeys.put(18, "rating");
      sKeys.put(19, "review");
      sKeys.put(20, "secondFiltter");
      sKeys.put(21, "task");
      sKeys.put(22, "thairdfilter");
      sKeys.put(23, "user");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
