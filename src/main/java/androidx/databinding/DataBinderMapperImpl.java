package androidx.databinding;

/**
 * The mapper the Android Gradle plugin generates for DataBindingUtil: it merges the app module's
 * mapper, which lists the mappers of every library module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.pelrodor.ai.DataBinderMapperImpl());
    }
}
