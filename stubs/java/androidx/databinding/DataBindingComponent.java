// Stand-in for the androidx data-binding runtime (androidx.databinding; not served here), written for this app.
package androidx.databinding;

/** Holder of binding adapters; the app defines none, so it is always null here. */
public interface DataBindingComponent {
}
