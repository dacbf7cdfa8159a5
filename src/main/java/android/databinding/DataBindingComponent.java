package android.databinding;

/**
 * The data-binding compiler's component interface for this app. It gives getters for the binding
 * adapters that are instance methods; every adapter the app's bindings call is static, so it has none.
 */
public interface DataBindingComponent {
}
