/*
 * Binds a list of drawable resource ids into a RecyclerView of thumbnails, with one inflated
 * item_background row per entry. onCreateViewHolder inflates the row and the holder caches its
 * ImageView. onBindViewHolder then fills that view: position 0 gets a fixed "none" icon, and every
 * other position loads its resource through Glide. The constructor keeps the caller's list
 * reference, so the item count follows that list's current size.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import com.caldelia.backgrounderaser.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Integer> backgroundIds;

    public BackgroundAdapter(Context context, ArrayList<Integer> backgroundIds) {
        this.context = context;
        this.backgroundIds = backgroundIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);

        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
        // Binding is skipped for a null or empty list; the id stored at index 0 is never loaded,
        // because that slot always shows the none icon.
        if (backgroundIds != null && backgroundIds.size() > 0) {
            if (position == 0) {
                backgroundViewHolder.thumbnail.setImageResource(R.drawable.ic_none);
            } else {
                // Glide is tied to the adapter's context rather than to the parent view's context.
                RequestManager requestManager = Glide.with(context);
                Integer backgroundId = backgroundIds.get(position);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(backgroundId);
                // The signature comes from the app's version so cached thumbnails are keyed
                // consistently for that resource.
                Key signature = ApplicationVersionSignature.obtain(context);
                requestBuilder.apply(new RequestOptions().signature(signature)).into(backgroundViewHolder.thumbnail);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count includes slot 0, so the id list must reserve its first index for the none
        // entry.
        return backgroundIds.size();
    }

    /**
     * Holder that looks up the row's ImageView once, so binding does not search the layout again.
     */
    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public BackgroundViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imageView);
        }

    }
}
