/*
 * Wraps the Universal Image Loader singleton inside a lazily created singleton of its own.
 * getInstance(Context) creates the instance, or completes one that has no loader, and initialises
 * the loader with a configuration built from that context; showAvatarImage and clearMemoryCache
 * then hand their work to that loader. The no-argument getInstance can return an instance whose
 * loader is still null, so getInstance(Context) must be called before either of those methods.
 */
package com.ixredex.user.Waveform;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageManager {

    private static final String TAG = ImageManager.class.getSimpleName();

    /**
     * Marking the field volatile means threads that read it outside the lock see a fully
     * constructed instance.
     */
    private static volatile ImageManager instance;

    private ImageLoader imageLoader;

    private Context context;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private ImageManager() {

    }

    private ImageManager(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Whichever getInstance runs first creates the singleton. If this no-argument version wins,
     * imageLoader stays null until a getInstance with a context sets it up.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }

        return instance;
    }

    public static ImageManager getInstance(Context context) {
        // The unlocked check skips the lock once both the instance and its loader exist; inside
        // the lock both are checked again, because another thread may have finished the work in
        // the meantime.
        if (instance == null || instance.imageLoader == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(context);
                } else if (instance.imageLoader == null) {
                    instance.init(context);
                }
            }
        }

        return instance;
    }

    public void showAvatarImage(String url, ImageView avatarImageView, int defaultId) {
        // New options are built on each call: memory caching on, disk caching off, and the
        // defaultId image shown while loading, on failure and for an empty URI.
        DisplayImageOptions deliverAvatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageOnLoading(defaultId)
                .showImageOnFail(defaultId)
                .showImageForEmptyUri(defaultId)
                .build();
        imageLoader.displayImage(url, avatarImageView, deliverAvatarOptions);
    }

    private void init(Context context) {
        this.context = context;

        // The configuration sets a BaseImageDownloader for this context and leaves every other
        // setting at the builder's default.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context))
                .build();

        // ImageLoader.getInstance returns the library's process-wide loader, so init configures
        // that shared object rather than a private one.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public void clearMemoryCache() {
        // Only the memory cache is cleared, and avatars from showAvatarImage skip the disk cache,
        // so they must be downloaded again afterwards.
        imageLoader.clearMemoryCache();
    }
}
