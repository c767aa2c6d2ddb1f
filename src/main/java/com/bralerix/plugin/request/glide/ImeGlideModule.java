/*
 * Provides a Glide request listener that only logs failed loads, with their model and exception,
 * and leaves showing the image or the failure to the target.
 */
package com.bralerix.plugin.request.glide;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.util.LOG;

public class ImeGlideModule {
    /**
     * Logs failed loads. Both callbacks return false, so Glide still hands the image or the
     * failure on to the target.
     */
    public static class ImeRequestListener<T, R> implements RequestListener<T, R> {
        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            // The model and exception are joined by string concatenation, so a null model or a
            // null exception prints as null instead of throwing.
            LOG.e("load failed: " + model + ": " + e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }
}
