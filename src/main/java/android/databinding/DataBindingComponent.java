package android.databinding;

/**
 * The binding component type the databinding compiler would generate. The app's layouts use only
 * static binding adapters, so the component carries no adapter instances.
 */
public interface DataBindingComponent {
}
