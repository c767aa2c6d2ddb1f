/* A stand-in for the maker's com.common library, which no registry serves. */
package com.common.widgets.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/** Shows the bitmap with rounded corners of the given radius. */
public class RoundCornerBitmapImageViewTarget extends BitmapImageViewTarget {
    private final Context mContext;
    private final int mCorner;

    public RoundCornerBitmapImageViewTarget(ImageView view, Context context, int corner) {
        super(view);
        mContext = context;
        mCorner = corner;
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
        drawable.setCornerRadius(mCorner);
        view.setImageDrawable(drawable);
    }
}
