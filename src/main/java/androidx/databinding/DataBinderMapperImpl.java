/*
 * Assembles the mapper that data binding uses to find generated binding classes: the core module's
 * mapper is added as an instance, the utility one by package name, and the merged mapper asks each
 * in turn.
 */
package androidx.databinding;

/**
 * Generated per app by the data binding compiler: the mapper DataBindingUtil uses, made of the
 * app module's mapper, which brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new tacx.android.core.DataBinderMapperImpl());
    // named by its package (the mapper adds ".DataBinderMapperImpl"), not referenced, so the core's bindings work before the app module's are built
    addMapper("tacx.android.utility");
  }
}
