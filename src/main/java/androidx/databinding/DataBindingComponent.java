package androidx.databinding;

/**
 * Generated per app by the data binding compiler: the getters of the classes whose instance
 * binding adapters the layouts use. This app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
