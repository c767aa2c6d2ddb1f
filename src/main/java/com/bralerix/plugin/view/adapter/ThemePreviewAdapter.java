/*
 * Binds theme preview rows for a list adapter: each Item becomes an image that Glide loads into
 * the row's preview view while a loading view sits beside it. convert picks the source: the
 * bundled keyboard drawable when the item's key equals VIEW_TYPE_ACTIVE_PREVIEW, and the item's
 * image URL otherwise. It then hands that source to a version switch. Below Lollipop the image is
 * decoded as a Bitmap and drawn through a RoundCornerBitmapImageViewTarget, and from Lollipop on
 * it goes straight into the ImageView. Every load path hides the loading view once Glide reports
 * either success or failure.
 */
package com.bralerix.plugin.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.util.LOG;
import com.common.widgets.target.RoundCornerBitmapImageViewTarget;
import com.ikeyboard.theme.american.skull.mask.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.bralerix.plugin.request.glide.ImeGlideModule;
import com.bralerix.plugin.request.model.Item;

import java.util.List;

/**
 * convert looks up theme_item_preview and theme_item_loading in every row, so the layoutId given
 * here is expected to hold both ids. The loading view is null-checked before each use.
 */
public class ThemePreviewAdapter extends CommonAdapter<Item> {
    /**
     * Marker key: an Item whose key equals this string shows the bundled keyboard preview instead
     * of a remote image.
     */
    public static String VIEW_TYPE_ACTIVE_PREVIEW = "VIEW_TYPE_ACTIVE_PREVIEW";

    public ThemePreviewAdapter(Context context, List<Item> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Item item) {
        LOG.e("convert");
        final ImageView mThemePreview = holder.getView(R.id.theme_item_preview);
        View mThemeLoading = holder.getView(R.id.theme_item_loading);
        // Calling equals on the constant means a null item.key does not throw, and such an item
        // falls through to the URL branch.
        if (VIEW_TYPE_ACTIVE_PREVIEW.equals(item.key)) {
            setImageResourceByVersion(R.drawable.keyboard_preview, mThemePreview, mThemeLoading);
        } else {
            setImageUrlByVersion(item.image, mThemePreview, mThemeLoading);
        }
    }

    /**
     * Sends a drawable resource id to the rounded-bitmap loader below API 21 (Lollipop) and to the
     * plain loader from API 21 on. setImageUrlByVersion makes the same split for URLs.
     */
    public void setImageResourceByVersion(int res,ImageView mThemePreview,View mThemeLoading) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRoundImageResource(res, mThemePreview, mThemeLoading);
        } else {
            setImageResource(res, mThemePreview, mThemeLoading);
        }
    }

    /**
     * Same version split as setImageResourceByVersion, applied to the remote URL taken from
     * item.image.
     */
    public void setImageUrlByVersion(String url,ImageView mThemePreview,View mThemeLoading) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRoundImageUrl(url, mThemePreview, mThemeLoading);
        } else {
            setImage(url, mThemePreview, mThemeLoading);
        }
    }
    /**
     * Loads the URL as a GlideDrawable straight into the ImageView, with no corner rounding
     * applied here. Each callback hides the loading view first and then returns whatever
     * ImeGlideModule.ImeRequestListener's own callback returns. That return value decides whether
     * Glide still runs its default handling on the target.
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
     * Loads a local drawable resource with the disk cache turned off. Glide keeps no decoded copy
     * on disk, and a miss in the memory cache reads the resource again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setImageResource(final int res,final ImageView mThemePreview,final View mThemeLoading) {
        Glide.with(mContext).load(res).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model,
                                               Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        if (mThemeLoading != null) {
                            mThemeLoading.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target, so the listener only hides the loading view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource,
                                                   boolean isFromMemoryCache) {
                        if (mThemeLoading != null) {
                            mThemeLoading.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide set the drawable into mThemePreview as usual.
                        return false;
                    }
                }).into(mThemePreview);
    }

    /**
     * Below-Lollipop URL path: asBitmap forces a Bitmap decode so the result can pass through
     * RoundCornerBitmapImageViewTarget. That target gets the view, the context and the value 10,
     * while setRoundImageResource passes 20 instead.
     */
    public void setRoundImageUrl(String url,final ImageView mThemePreview,final View mThemeLoading) {
        Glide.with(mContext).load(url).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target,
                                               boolean isFirstResource) {
                        if (mThemeLoading != null) {
                            mThemeLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model,
                                                   Target<Bitmap> target, boolean isFirstResource,
                                                   boolean isFromMemoryCache) {
                        if (mThemeLoading != null) {
                            mThemeLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(new RoundCornerBitmapImageViewTarget(mThemePreview,
                        mContext, 10));
    }

    /**
     * Rounded variant for the bundled drawable: it decodes a Bitmap, skips the disk cache and uses
     * the same hide-on-finish listener. That listener returns false, so the target still receives
     * the result.
     */
    public void setRoundImageResource(int res,final ImageView mThemePreview,final View mThemeLoading) {
        Glide.with(mContext).load(res)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Integer, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Integer model,
                                               Target<Bitmap> target,
                                               boolean isFirstResource) {
                        if (mThemeLoading != null) {
                            mThemeLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Integer model,
                                                   Target<Bitmap> target, boolean isFirstResource,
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
}
