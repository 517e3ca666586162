// Stand-in for Glide (its AndroidX dependencies are not served here): a small loader that fetches
// the URL with its headers off the main thread and sets the bitmap, or the placeholder while
// loading and the error drawable when the fetch fails.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }

    public static class RequestBuilder {
        private GlideUrl url;
        private boolean centerCrop;
        private int width, height, placeholder, error;

        public RequestBuilder load(GlideUrl url) {
            this.url = url;
            return this;
        }

        public RequestBuilder centerCrop() {
            centerCrop = true;
            return this;
        }

        public RequestBuilder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RequestBuilder placeholder(int resourceId) {
            placeholder = resourceId;
            return this;
        }

        public RequestBuilder error(int resourceId) {
            error = resourceId;
            return this;
        }

        // the view's pending load no longer sets its picture
        public void clear(View view) {
            // This only drops the tag, so the fetch still runs; Glide cancels the request.
            view.setTag(null);
        }

        public void into(ImageView view) {
            // Only the scale type changes here; Glide's centerCrop crops the decoded bitmap
            // itself.
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            view.setTag(url);
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                Bitmap bitmap = null;
                try (InputStream in = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null && width > 0 && height > 0) {
                        // Stretched to exactly width by height here, so the aspect ratio is lost;
                        // Glide's override keeps the proportions.
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(() -> {
                    if (view.getTag() != url) {
                        return;
                    }
                    if (result != null) {
                        view.setImageBitmap(result);
                    } else if (error != 0) {
                        view.setImageResource(error);
                    }
                });
            });
        }
    }
}
