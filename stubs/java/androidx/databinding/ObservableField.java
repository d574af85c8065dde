// Stand-in for the androidx data-binding runtime (androidx.databinding; not served here), written for this app.
package androidx.databinding;

/** An observable value; the app only creates it, so the stand-in keeps nothing. */
public class ObservableField<T> {
    public ObservableField(T value) {
    }
}
