package app.ui.adapters;

import a.b.k.g_2;
import a.b.k.k;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.c.a.b_2;
import c.c.a.h_2;
import c.c.a.i;
import c.d.b.b.b.l.f_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.main.activities.MyEditsActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved edits by file path, with share and delete per item.
 */
public class MyEditsAdapter extends RecyclerView.e_2 {

    public Activity activity;
    public ArrayList<String> paths;

    public MyEditsAdapter(Activity activity, ArrayList<String> pathList) {
        this.activity = activity;
        paths = pathList;
    }

    @Override
    public RecyclerView.z c(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_edits, parent, false);

        return new MyEditsViewHolder(view);
    }

    @Override
    public void b(RecyclerView.z holder, int position) {
        MyEditsViewHolder myEditsViewHolder = (MyEditsViewHolder) holder;
        try {
            String editsImage = paths.get(position);
            if (editsImage != null) {
                if (!editsImage.isEmpty()) {
                    // Guards against loading images into a destroyed activity before a request
                    // manager is obtained.
                    k.i.g(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    i requestManager = b_2.b(activity).g.b(activity);
                    File file = new File(editsImage);
                    h_2 requestBuilder = new h_2(requestManager.b, requestManager, Drawable.class, requestManager.c_4);
                    requestBuilder.G = file;
                    requestBuilder.J = true;
                    // Time-based signature bypasses the image cache so a file overwritten at the
                    // same path shows its new content.
                    requestBuilder.b(new c.c.a.q.e_2().l(new c.c.a.r.d_2(String.valueOf(System.currentTimeMillis())))).u(myEditsViewHolder.thumbnail);
                }
            }
        } catch (Exception ignored) {
        }

        // The lambda captures the bind-time position; after an earlier delete it can point at a
        // different item until rebound.
        myEditsViewHolder.deleteButton.setOnClickListener(v -> {
            g_2.a_2 builder = new g_2.a_2(activity);
            builder.e(R.string.attention);
            builder.b(R.string.message_delete_image);
            builder.d(android.R.string.yes, (dialog, which) -> deleteItem(position, dialog, which));
            builder.c(android.R.string.no, NoOpClickListener.INSTANCE);
            builder.f();
        });

        myEditsViewHolder.shareButton.setOnClickListener(v -> {
            // Only non-empty paths can be shared; others show a generic error instead.
            if (paths.get(position) != null && !paths.get(position).isEmpty()) {
                try {
                    f_2.G0(activity, activity.getString(R.string.share_app_link) + "com.example.imageapp", new File(paths.get(position)));
                } catch (Exception e) {
                    f_2.K0(activity, activity.getString(R.string.no_app_found));
                }
            } else {
                f_2.K0(activity, activity.getString(R.string.something_went_wrong));
            }
        });

    }

    @Override
    public int a() {
        return paths.size();
    }

    /**
     * Deletes the file if present, then the list entry, and notifies removal and the shifted range
     * so positions rebind.
     */
    public void deleteItem(int position, DialogInterface dialogInterface, int i) {
        try {
            File f = new File(paths.get(position));

            if (f.exists()) {
                f.delete();
            }

            paths.remove(position);
            a_6.c(position, 1);
            a_6.b(position, a());

            // When the last item is removed the activity reloads, letting it show its empty state.
            if (paths != null && paths.size() <= 0) {
                ((MyEditsActivity) activity).loadEdits();
            }
        } catch (Exception ignored) {
        }
    }

    public static class MyEditsViewHolder extends RecyclerView.z {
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
