package androidx.databinding;

/** App-level mapper; DataBindingUtil instantiates it by this exact name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quamevex.yallowoperator.DataBinderMapperImpl());
  }
}
