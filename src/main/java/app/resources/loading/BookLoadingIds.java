/*
 * Holds color resource ids. BookView strokes the book outline with book_loading_book and fills the
 * page with book_loading_page.
 */
package app.resources.loading;

public final class BookLoadingIds {

    public static final int book_loading_background = 2131034147;
    public static final int book_loading_book = 2131034148;
    public static final int book_loading_page = 2131034149;

}
