// Stand-in for the app-level mapper the data binding compiler generates: it merges the app module's mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welritia.canastaoffline.DataBinderMapperImpl());
    }
}
