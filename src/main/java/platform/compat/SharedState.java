/*
 * Holds two volatile static fields, read and written across threads without locking.
 */
package platform.compat;

import java.util.ArrayList;

public final class SharedState {

    public static volatile Placeholder<?> placeholder;
    public static volatile ArrayList pending;
}
