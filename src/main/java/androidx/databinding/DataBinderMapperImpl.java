package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil loads by this name: it asks the app's mapper
 * (com.calberia.nntv.DataBinderMapperImpl) and, through it, the mappers of the modules it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.calberia.nntv.DataBinderMapperImpl());
    }
}
