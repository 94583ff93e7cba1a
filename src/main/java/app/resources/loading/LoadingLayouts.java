/*
 * Holds two compile-time int constants, book_loading and newton_cradle_loading, and no other
 * members.
 */
package app.resources.loading;

public final class LoadingLayouts {
    public static final int book_loading = 2131492900;
    public static final int newton_cradle_loading = 2131492925;
}
