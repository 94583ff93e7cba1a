/*
 * Shows saved edit images, given as file paths, as thumbnails that each have a share button and a
 * delete button. onBindViewHolder loads the file through Glide and attaches both click listeners.
 * Delete first asks for confirmation in an AlertDialog, then deleteItem removes the file, the path
 * and the row, and calls MyEditsActivity.loadEdits once no paths remain. Share hands the file to
 * AppUtils.shareImage together with a link built from a string resource. The path list is kept by
 * reference, so removals here also change the caller's list.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.core.shared.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Preconditions;

import com.balysv.materialripple.MaterialRippleLayout;
import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.main.activities.MyEditsActivity;

import java.io.File;
import java.util.ArrayList;

public class MyEditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<String> paths;

    public MyEditsAdapter(Activity activity, ArrayList<String> pathList) {
        this.activity = activity;
        paths = pathList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_edits, parent, false);

        return new MyEditsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyEditsViewHolder myEditsViewHolder = (MyEditsViewHolder) holder;
        // Any failure while loading the thumbnail is swallowed and leaves the image view
        // unchanged; null or empty paths skip the load entirely.
        try {
            String editsImage = paths.get(position);
            if (editsImage != null) {
                if (!editsImage.isEmpty()) {
                    Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    // The request manager is bound to the activity, so the loads follow that
                    // activity's lifecycle.
                    RequestManager requestManager = Glide.get(activity).getRequestManagerRetriever().get(activity);
                    File file = new File(editsImage);
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(file);
                    // The signature is the current time in milliseconds, so each bind gets a new
                    // cache key and the file is read again instead of reusing an older cached
                    // thumbnail for the same path.
                    requestBuilder.apply(new RequestOptions().signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))).into(myEditsViewHolder.thumbnail);
                }
            }
        } catch (Exception ignored) {
        }

        // Listeners capture the position at bind time; deleteItem's change notification makes the
        // later rows rebind and capture their shifted positions.
        myEditsViewHolder.deleteButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.message_delete_image);
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> deleteItem(position, dialog, which));
            // The negative button only closes the dialog.
            builder.setNegativeButton(android.R.string.no, NoOpClickListener.INSTANCE);
            builder.show();
        });

        myEditsViewHolder.shareButton.setOnClickListener(v -> {
            // Sharing needs a non-null, non-empty path at this position; otherwise a generic error
            // toast is shown.
            if (paths.get(position) != null && !paths.get(position).isEmpty()) {
                try {
                    AppUtils.shareImage(activity, activity.getString(R.string.share_app_link) + "com.example.imageapp", new File(paths.get(position)));
                } catch (Exception e) {
                    AppUtils.showToast(activity, activity.getString(R.string.no_app_found));
                }
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Deletes the file if it exists and removes the path from the list. It then reports one
     * removed row, and signals a change from that position using the new total as the count, so
     * later rows rebind with their new positions. Exceptions are swallowed.
     */
    public void deleteItem(int position, DialogInterface dialogInterface, int i) {
        try {
            File f = new File(paths.get(position));

            // The path and the row are removed whether or not the file existed.
            if (f.exists()) {
                f.delete();
            }

            paths.remove(position);
            notifyItemRangeRemoved(position, 1);
            notifyItemRangeChanged(position, getItemCount());

            // Removing the last item makes the activity reload its edits; the cast requires the
            // adapter's activity to be a MyEditsActivity.
            if (paths != null && paths.size() <= 0) {
                ((MyEditsActivity) activity).loadEdits();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Holder that looks up the thumbnail, the share and delete buttons and the ripple layout once
     * per row.
     */
    public static class MyEditsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView deleteButton;
        public ImageView shareButton;
        public MaterialRippleLayout rippleLayout;

        public MyEditsViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageViewEdits);
            shareButton = view.findViewById(R.id.imageViewShare);
            deleteButton = view.findViewById(R.id.imageViewDelete);
            rippleLayout = view.findViewById(R.id.material);
        }
    }
}
