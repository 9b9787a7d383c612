// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not served.
package androidx.databinding;

/**
 * Marker for the object that supplies binding adapters. The app declares no adapters, so nothing
 * implements it and bindings receive null.
 */
public interface DataBindingComponent {
}
