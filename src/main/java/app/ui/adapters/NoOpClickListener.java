/*
 * Dialog button listener that does nothing, shared as a single instance for buttons that should
 * only close the dialog.
 */
package app.ui.adapters;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
