// Stand-in for the androidx data-binding runtime (androidx.databinding; not served here), written for this app.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Creates the binding of a layout; returns null for a layout it does not know. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** Mappers this one relies on for other layouts. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
