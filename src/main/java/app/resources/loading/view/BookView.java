/*
 * Draws a static book shape. onSizeChanged records the view's width and height, and onDraw
 * combines them with dimensions loaded once in the constructor. It strokes the outline of the
 * book's right half, then fills a page rectangle inset within it. The two colors are looked up
 * from resources on every draw.
 */
package app.resources.loading.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.resources.loading.BookDimens;
import app.resources.loading.BookLoadingIds;

public class BookView extends View {

    public Paint paint;
    public float padding;
    public int borderWidth;

    public int viewWidth;
    public int viewHeight;
    public Path path;

    public BookView(Context context) {
        super(context);
        padding = getResources().getDimension(BookDimens.book_padding);
        borderWidth = getResources().getDimensionPixelOffset(BookDimens.book_border);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(BookDimens.page_border));
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outline of the right half of the book
        paint.setColor(getResources().getColor(BookLoadingIds.book_loading_book));
        paint.setStyle(Paint.Style.STROKE);
        // borderWidth is an int, so borderWidth / 4 truncates. With padding 10 and borderWidth 8
        // the inset is 12, and with borderWidth 6 it is 11.
        float left = padding + borderWidth / 4;
        float top = padding + borderWidth / 4;
        float right = viewWidth - padding - borderWidth / 4;
        float bottom = viewHeight - padding - borderWidth / 4;
        // Take a 200x300 view with padding 10 and borderWidth 8. The outline runs through
        // (100,12), (188,12), (188,288) and (100,288), and the path is not closed, so no line is
        // drawn along x = 100.
        path.moveTo(viewWidth / 2, left);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(viewWidth / 2, viewHeight - padding - borderWidth / 4);
        canvas.drawPath(path, paint);

        // Filled page inside the outline
        paint.setColor(getResources().getColor(BookLoadingIds.book_loading_page));
        paint.setStyle(Paint.Style.FILL);
        // The page is inset by borderWidth / 2, twice the outline's inset, so its edges sit inside
        // the outline's. In the same example it spans x 100 to 186 and y 14 to 286.
        canvas.drawRect(viewWidth / 2, padding + borderWidth / 2,
                viewWidth - padding - borderWidth / 2,
                viewHeight - padding - borderWidth / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These fields start at 0, so a draw before the first size change works with a zero-sized
        // box.
        viewWidth = w;
        viewHeight = h;
    }
}
