// Stand-in for the AndroidX data-binding runtime (androidx.databinding): only the members this app calls.
package androidx.databinding;

/** Holder of binding-adapter instances; the app's layouts declare none, so it has no members. */
public interface DataBindingComponent {
}
