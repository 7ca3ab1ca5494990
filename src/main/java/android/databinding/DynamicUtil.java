package android.databinding;

/**
 * Helpers the databinding compiler would generate for binding expressions: unboxing that turns
 * null into the type's default value.
 */
public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
