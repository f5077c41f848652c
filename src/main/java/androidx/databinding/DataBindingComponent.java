package androidx.databinding;

/**
 * The component interface the Android Gradle plugin generates for data binding. It has one getter
 * per binding adapter that needs an instance; this app's bindings use only static adapters, so it
 * declares none. Bindings take it as their first constructor argument.
 */
public interface DataBindingComponent {
}
