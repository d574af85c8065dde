// Stand-in for the androidx data-binding runtime (androidx.databinding; not served here), written for this app.
package androidx.databinding;

/**
 * The mapper DataBindingUtil uses (a real build generates this class in the app): it adds the
 * app's checked-in mapper, which brings in the base adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.elrinix.app.podcast.DataBinderMapperImpl());
    }
}
