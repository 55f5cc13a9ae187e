package androidx.databinding;

/**
 * Stand-in for the DataBindingComponent that the data binding compiler writes into the app. The
 * app's layouts use no binding adapters of their own, so it has no members.
 */
public interface DataBindingComponent {
}
