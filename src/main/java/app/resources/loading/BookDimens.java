/*
 * Holds the dimension resource ids that BookView reads for its padding, border width and page
 * stroke width.
 */
package app.resources.loading;

public final class BookDimens {
    public static final int book_border = 2131099748;
    public static final int book_padding = 2131099749;
    public static final int page_border = 2131099884;
}
