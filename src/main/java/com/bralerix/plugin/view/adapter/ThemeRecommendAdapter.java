/*
 * Feeds a RecyclerView of recommended themes from a plain list of Items, showing each item's image
 * URL in an inflated item_theme_recommend row. Every bind loads the image through the holder.
 * Unless BuildConfig.EMOJI is set, each bind also reports a theme_recommend_show count event
 * carrying the item's package name, its position and the DataCenter group id. Each inner
 * ItemViewHolder keeps its own context and views and routes taps back to the adapter's click
 * listener together with the tapped Item. The list and the listener are plain fields set from
 * outside.
 */
package com.bralerix.plugin.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.widgets.target.RoundCornerBitmapImageViewTarget;
import com.ikeyboard.theme.american.skull.mask.R;
import com.bralerix.event.Tracker;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.glide.ImeGlideModule;
import com.bralerix.plugin.request.model.Item;

import im.amomo.loading.LoadingIndicatorView;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain RecyclerView.ViewHolder
 * and must cast it. The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
 */
public class ThemeRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setItems is called, and while it is null getItemCount reports 0, so no bind
     * or click lookup touches it.
     */
    protected List<Item> mItems;
    private OnItemClickListener<Item> mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_recommend,
                parent, false);
        // The holder keeps the parent's context and uses it as Glide's context for every load in
        // that row.
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.setImageUrlByVersion(mItems.get(position).image);
        // Tracking is skipped entirely when EMOJI is true. Otherwise an event is sent on every
        // bind, so a row that scrolls off and is rebound counts again. Position goes out as a
        // decimal string, so the third row sends "2".
        if (!BuildConfig.EMOJI) {
            Tracker.Extra extra = new Tracker.Extra();
            extra.put("name", mItems.get(position).pkgName);
            extra.put("position", "" + position);
            extra.put("groupid", DataCenter.getInstance().groupId);
            // Fully qualified because the imported Tracker is com.bralerix.event.Tracker, which is
            // used only for Extra.
            com.common.track.Tracker.onCountEvent(App.getContext(), "theme_recommend_show", extra);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Non-static inner class, so on each click it reads the adapter's current mOnItemClickListener
     * and item list, not copies taken when the holder was built.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LoadingIndicatorView mThemeLoading;
        private ImageView mThemePreview;
        private Context mContext;
        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            mThemeLoading = itemView.findViewById(R.id.theme_item_loading);
            mThemePreview = itemView.findViewById(R.id.theme_item_preview);
            // mOnClickListener is declared further down, but Java runs field initializers before
            // this constructor body, so a non-null listener is already attached here.
            itemView.setOnClickListener(mOnClickListener);
            mContext = context;
        }

        /**
         * Below API 21 the image goes through the rounded Bitmap target; from 21 on it loads
         * straight into the ImageView.
         */
        public void setImageUrlByVersion(String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setRoundImageUrl(url, mThemePreview, mThemeLoading);
            } else {
                setImage(url, mThemePreview,mThemeLoading);
            }
        }

        /**
         * Same loader as ThemePreviewAdapter.setImage: it hides the loading indicator on either
         * outcome and then returns what ImeRequestListener's own callback returns.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void setImage(String url,final ImageView mThemePreview,final View mThemeLoading) {
            Glide.with(mContext).load(url)
                    .listener(new ImeGlideModule.ImeRequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            if (mThemeLoading != null) {
                                mThemeLoading.setVisibility(View.GONE);
                            }
                            return super.onException(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFirstResource,
                                                       boolean isFromMemoryCache) {
                            if (mThemeLoading != null) {
                                mThemeLoading.setVisibility(View.GONE);
                            }
                            return super.onResourceReady(resource, model, target,
                                    isFirstResource, isFromMemoryCache);
                        }
                    }).into(mThemePreview);
        }

        /**
         * asBitmap is needed because RoundCornerBitmapImageViewTarget takes Bitmaps. The value 20
         * matches ThemePreviewAdapter's resource variant rather than its URL variant, which passes
         * 10. Returning false leaves both the result and the failure handling to Glide.
         */
        public void setRoundImageUrl(String url,final ImageView mThemePreview,final View mThemeLoading) {
            Glide.with(mContext).load(url).asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<Bitmap> target,
                                                   boolean isFirstResource) {
                            if (mThemeLoading != null) {
                                mThemeLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model,
                                                       Target<Bitmap> target,
                                                       boolean isFirstResource,
                                                       boolean isFromMemoryCache) {
                            if (mThemeLoading != null) {
                                mThemeLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(new RoundCornerBitmapImageViewTarget(mThemePreview,
                            mContext, 20));
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecyclerView reports NO_POSITION here when the row no longer maps to an adapter
                // position, for example after it has been removed.
                int position = getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The item is looked up by the holder's current adapter position in the
                    // current list, not the position it was bound at; a row with none is skipped.
                    mOnItemClickListener.onItemClick(v, position, getItems().get(position));
                }
            }
        };
    }

    /**
     * Returns the adapter's own list reference, the same one click handling indexes into.
     */
    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Only swaps the reference and makes no notify call, so the RecyclerView shows the new items
     * once the caller notifies it or it lays out again.
     */
    public void setItems(List<Item> items) {
        mItems = items;
    }

    /**
     * May be set or cleared to null at any time, because holders read it on each click, so
     * existing rows pick up the change.
     */
    public void setOnItemClickListener(OnItemClickListener<Item> itemOnItemClickListener) {
        mOnItemClickListener = itemOnItemClickListener;
    }
}
