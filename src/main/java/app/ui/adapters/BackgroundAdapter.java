package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.c.a.b_2;
import c.c.a.h_2;
import c.c.a.i;

import com.caldelia.backgrounderaser.R;

import java.util.ArrayList;

/**
 * Shows background thumbnails; position 0 is always the "none" tile and ignores the id stored
 * there.
 */
public class BackgroundAdapter extends RecyclerView.e_2 {
    public Context context;
    public ArrayList<Integer> backgroundIds;

    public BackgroundAdapter(Context context, ArrayList<Integer> backgroundIds) {
        this.context = context;
        this.backgroundIds = backgroundIds;
    }

    @Override
    public RecyclerView.z c(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);

        return new BackgroundViewHolder(view);
    }

    @Override
    public void b(RecyclerView.z holder, int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
        // With an empty or null list nothing is bound, leaving recycled views showing whatever
        // they held before.
        if (backgroundIds != null && backgroundIds.size() > 0) {
            if (position == 0) {
                backgroundViewHolder.thumbnail.setImageResource(R.drawable.ic_none);
            } else {
                i requestManager = b_2.d(context);
                Integer backgroundId = backgroundIds.get(position);
                h_2 requestBuilder = new h_2(requestManager.b, requestManager, Drawable.class, requestManager.c_4);
                requestBuilder.G = backgroundId;
                requestBuilder.J = true;
                // The signature comes from the builder's context so cached thumbnails are keyed
                // consistently for that resource.
                c.c.a.m.f_2 signature = c.c.a.r.a_2.c(requestBuilder.B);
                requestBuilder.b((c.c.a.q.e_2) new c.c.a.q.e_2().l(signature)).u(backgroundViewHolder.thumbnail);
            }
        }

    }

    /**
     * Throws if backgroundIds is null, although onBind guards against null.
     */
    @Override
    public int a() {
        return backgroundIds.size();
    }

    public static class BackgroundViewHolder extends RecyclerView.z {
        public ImageView thumbnail;

        public BackgroundViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
        }

    }
}
