package android.support.v7.app;

/**
 * Base of the delegates a {@link com.dravilor.android.basic.base.DelegateFactory} returns to replace
 * an activity's AppCompatDelegate. It lives in this package because AppCompatDelegate's
 * constructor is package-private.
 */
public abstract class MyAppCompatDelegate extends AppCompatDelegate {
}
