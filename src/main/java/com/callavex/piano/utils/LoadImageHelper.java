/*
 * Shows remote thumbnails in ImageViews through a memory cache and a disk cache.
 * getCachedThumbnailAsync answers from the in-memory LRU, or shows a default bitmap and queues one
 * ImageLoader per URL; extra views for the same URL join the loader already registered. A loader
 * run reads the disk cache keyed by the URL's MD5, otherwise fetches a thumbnail and writes it to
 * disk on a separate thread. It then stores the bitmap in memory and posts an updater to the
 * handler. The WorkQueue singleton's queue lock is held both around the cache check and around the
 * cache insert, so those two steps never interleave.
 */
package com.callavex.piano.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a helper for loading and caching images from the Internet
 * and displaying them using an ImageView.
 *
 */
public class LoadImageHelper {
    private static final String    TAG            = LoadImageHelper.class.getSimpleName();
    private static final int       REQ_WIDTH      = 200;
    private static final int       REQ_HEIGHT     = 200;
    private final Handler          mHandler;
    
    /**
     * Keyed by image URL; read and filled while holding the WorkQueue lock.
     */
    private final LruCache<String, Bitmap> mImageCache = new ByteSizeLruCache(
            1024 * 1024 * 2, 0);
    /**
     * Holds at most one loader per URL; an entry goes away when its run finishes or when it is
     * cancelled.
     */
    private final Map<String, ImageLoader> mImageLoaders         = new ConcurrentHashMap<String, ImageLoader>();

    private Bitmap                         mDefaultBitmap;

    /** Setting this, if not 0, will result in a colored background while waiting for the image to be
     *  loaded.
     */
    private final int                      mStubBackgroundColor;

    /** When the image is loaded, the display area's background color will be set to this value. */
    private final int                      mBackgroundColor;

    public LoadImageHelper(final Handler handler,
                           final Bitmap defaultBitmap,
                           final int backgroundColor,
                           final int stubBackgroundColor)  {
        mHandler = handler;
        mDefaultBitmap = defaultBitmap;
        mBackgroundColor = backgroundColor;
        mStubBackgroundColor = stubBackgroundColor;
    }

    /**
     * Loads one URL's bitmap for all views waiting on it. Equality and hash use only the URL, so
     * the work queue treats two loaders for the same URL as one.
     */
    public class ImageLoader implements Runnable {

        public final LoadImageHelper loadImageHelper = LoadImageHelper.this;
        private List<ImageView> mImageViews = new ArrayList<ImageView>();
        private Handler mHandler;
        private Bitmap mBitmap;
        private String mUrl;

        public ImageLoader(final ImageView imageView, final Handler handler, final String url) {
            if (null != imageView) {
                mImageViews.add(imageView);
            }
            mHandler    = handler;
            mUrl        = url;
        }

        public void addView(final ImageView imageView) {
            // Lets a view join a pending load of the same URL instead of starting a second loader.
            mImageViews.add(imageView);
        }

        public void cancel() {
            // Drops a memory-cached bitmap and unregisters this loader; a run already started still goes on.
            mImageCache.remove(mUrl);
            // The two-argument remove drops the entry only if it still maps to this loader, so a
            // newer loader for the same URL stays registered.
            mImageLoaders.remove(mUrl, this);
        }

        @Override
        public boolean equals(final Object object) {
            // A loader whose URL is null never equals anything, not even itself.
            return (object != null) && (object instanceof ImageLoader) && (mUrl != null)
                    && mUrl.equals(((ImageLoader) object).mUrl);

        }

        @Override
        public int hashCode() {
            // Needs a non-null URL; this file only builds loaders for non-empty URLs.
            return mUrl.hashCode();
        }

        @Override
        public void run() {
            // look for image in the disk cache
            mBitmap = ImageDiskCache.get(MD5Util.md5(mUrl));

            if (mBitmap == null) {

                // Requests the size from getRequiredImageWidth and getRequiredImageHeight, 200 ×
                // 200 unless overridden.
                mBitmap = loadThumbnailFromWeb(mUrl);

                if (mBitmap != null ) {
                    // store the image in the disk cache
                    putToDiskCacheAsync(mBitmap);
                }
            }

            if ( mBitmap != null ) {
                // Applied to both disk and web results, so the memory cache holds the customised
                // bitmap.
                mBitmap = customizeBitmapBeforeSetting(mBitmap);
            }

            /* Now synchronize with the outside while we are setting the cached image. Otherwise the
             * getView() method that checks for the cached image and starts a new ImageLoader if none is
             * found is not atomic with our caching of the image here.
             */
            synchronized (WorkQueue.getInstance().mQueue) {
                if (mBitmap != null) {
                    getImageCache(LoadImageHelper.this).put(mUrl, mBitmap);
                }
                // The loader is deregistered even when loading failed, so a later request for the
                // URL starts a fresh loader.
                getImageLoaders(LoadImageHelper.this).remove(mUrl);
            }

            if (mBitmap != null) {
                // The view update is posted through the handler, so it runs on the handler's
                // thread.
                mHandler.post(new ImageViewUpdater(this));
            } else {
                GalmefenLog.error(getTag(), "ImageLoader.run() - bitmap is null for uri: " + mUrl);
            }
        }

        private Bitmap loadThumbnailFromWeb(String url) {
            return ThumbnailHelper.getThumbnail(url, getRequiredImageWidth(), getRequiredImageHeight());
        }

        private void putToDiskCacheAsync(Bitmap bitmap) {
            // Writes on its own thread, so run moves on to the memory cache without waiting for
            // the disk.
            new DiskCacheWriter(this, bitmap).start();
        }

        public static Bitmap getBitmap(final ImageLoader imageLoader) {
            return imageLoader.mBitmap;
        }

        public static List getImageViews(final ImageLoader imageLoader) {
            return imageLoader.mImageViews;
        }

        public static String getUrl(final ImageLoader imageLoader) {
            return imageLoader.mUrl;
        }
    }

    public static class WorkQueue {
        private static final int               MAX_QUEUE_SIZE  = 12;
        private static final int               NUM_OF_THREADS  = 5;
        private static       WorkQueue         sInstance;
        private final        PoolWorker[]      mThreads;
        protected final      LinkedList<ImageLoader> mQueue;
        private final        int               mNumOfThreads;

        private WorkQueue(final int numOfThreads) {
            mNumOfThreads = numOfThreads;
            mQueue        = new LinkedList<ImageLoader>();
            mThreads      = new PoolWorker[mNumOfThreads];

            for (int i = 0; i < mNumOfThreads; ++i) {
                mThreads[i] = new PoolWorker(this);
                mThreads[i].start();
            }
        }

        public static synchronized WorkQueue getInstance() {
            if (sInstance == null) {
                // The first call starts five PoolWorker threads, which live as long as the
                // singleton.
                sInstance = new WorkQueue(NUM_OF_THREADS);
            }

            return sInstance;
        }

        public void execute(final ImageLoader imageLoader) {
            synchronized (mQueue) {
                // Removes an equal loader (same URL), so a repeated request moves it to the tail
                // instead of queuing it twice.
                mQueue.remove(imageLoader);
                // Drops and cancels the oldest loader when more than 12 remain, so the queue holds
                // at most 13 after adding. For example, 13 waiting becomes 12 after the drop, then
                // 13 again after addLast.
                if (mQueue.size() > MAX_QUEUE_SIZE) {
                    mQueue.removeFirst().cancel();
                }
                mQueue.addLast(imageLoader);
                // Wakes one thread waiting on the queue's monitor.
                mQueue.notify();
            }
        }
    }

    public static int getBackgroundColor(final LoadImageHelper loadImageHelper) {
        return loadImageHelper.mBackgroundColor;
    }

    public static LruCache getImageCache(final LoadImageHelper loadImageHelper) {
        return loadImageHelper.mImageCache;
    }

    public static Map getImageLoaders(final LoadImageHelper loadImageHelper) {
        return loadImageHelper.mImageLoaders;
    }

    public static String getTag() {
        return TAG;
    }

    private boolean isUrlValid(String url) {
        return (url != null) && !url.isEmpty();
    }

    public void cleanupCache() {
        mImageCache.evictAll();
    }

    public void getCachedThumbnailAsync(final ImageView imageView, final String imageUrl) {
        if ( null == imageView ) {
            return;
        }

        // store the uri for smart image view recycling by the worker threads
        imageView.setTag(imageUrl);

        final WorkQueue workQueue = WorkQueue.getInstance();
        // synchronized since ImageLoader needs to take this lock when adding itself to the cache
        synchronized (workQueue.mQueue) {
            // A null or empty URL skips the cache lookup and counts as a miss.
            final Bitmap cachedBitmap = isUrlValid( imageUrl ) ? mImageCache.get(imageUrl) : null;

            if (cachedBitmap == null) {
                imageView.setImageBitmap(mDefaultBitmap);
                if (0 != mStubBackgroundColor){
                    imageView.setBackgroundColor(mStubBackgroundColor);
                }
                // With an invalid URL the view keeps the default bitmap and no loader is created.
                if (isUrlValid(imageUrl)) {
                    final ImageLoader imageLoader = mImageLoaders.get( imageUrl );
                    if ( imageLoader == null ) {
                        final ImageLoader imageLoaderNew = new ImageLoader(imageView, mHandler, imageUrl);
                        mImageLoaders.put(imageUrl, imageLoaderNew);
                        workQueue.execute(imageLoaderNew);
                    } else {
                        imageLoader.addView(imageView);
                    }
                }
            } else {
                // A zero color leaves the view's background unchanged.
                if (0 != mBackgroundColor) {
                    imageView.setBackgroundColor(mBackgroundColor);
                }
                imageView.setImageBitmap( cachedBitmap );
            }
        }
    }

    public Bitmap customizeBitmapBeforeSetting(Bitmap bitmap) {
        // Returns the bitmap unchanged unless overridden.
        return bitmap;
    }

    public int getRequiredImageHeight() {
        return REQ_HEIGHT;
    }

    public int getRequiredImageWidth() {
        return REQ_WIDTH;
    }
}
