// Stand-in for the BookLoading widget of the victor loading library (com.victor.loading.book),
// which no registry here serves: an open book made of the project's BookView, with a page that
// turns once for every message sent to the handler pageHandler.
package com.victor.loading.book;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.loading.BookDimens;
import app.resources.loading.BookLoadingIds;
import app.resources.loading.view.BookView;

/**
 * Book loading animation. Set running to true and send a message to pageHandler to start it;
 * clear running (and pageHandler's messages) to stop it.
 */
public class BookLoading extends FrameLayout {

    private static final long TURN_DURATION_MS = 600;
    private static final long TURN_DELAY_MS = 800;

    /** Whether the animation is running; while true each page turn queues the next one. */
    public boolean running;

    /** Main-looper handler; every message turns the page once. */
    public final Handler pageHandler = new Handler(Looper.getMainLooper(), msg -> {
        turnPage();
        return true;
    });

    private final View page;
    private final float padding;
    private final int borderWidth;

    public BookLoading(Context context) {
        this(context, null);
    }

    public BookLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(BookLoadingIds.book_loading_background));
        padding = getResources().getDimension(BookDimens.book_padding);
        borderWidth = getResources().getDimensionPixelOffset(BookDimens.book_border);

        // BookView draws the right half; a mirrored copy draws the left half.
        BookView leftHalf = new BookView(context);
        leftHalf.setScaleX(-1f);
        addView(leftHalf, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new BookView(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        page = new View(context);
        page.setBackgroundColor(getResources().getColor(BookLoadingIds.book_loading_page));
        addView(page, new LayoutParams(0, 0));
    }

    /**
     * Places the page over the right half's page area, the same inset BookView fills, and pins
     * its pivot to the spine (its left edge).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        float inset = padding + borderWidth / 2;
        int pageLeft = width / 2;
        int pageTop = Math.round(inset);
        int pageRight = Math.max(pageLeft, Math.round(width - inset));
        int pageBottom = Math.max(pageTop, Math.round(height - inset));
        page.layout(pageLeft, pageTop, pageRight, pageBottom);
        page.setPivotX(0f);
        page.setPivotY((pageBottom - pageTop) / 2f);
        page.setCameraDistance(8000 * getResources().getDisplayMetrics().density);
    }

    /**
     * Turns the page from the right half over to the left, then queues the next turn while running
     * is true.
     */
    private void turnPage() {
        page.animate().cancel();
        page.setRotationY(0f);
        page.animate().rotationY(-180f).setDuration(TURN_DURATION_MS).start();
        if (running) {
            pageHandler.sendEmptyMessageDelayed(0, TURN_DELAY_MS);
        }
    }
}
