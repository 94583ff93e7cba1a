/*
 * Holds one compile-time int constant, app_name, and no other members.
 */
package app.resources.loading;

public final class AppStrings {
    public static final int app_name = 2131689506;
}
