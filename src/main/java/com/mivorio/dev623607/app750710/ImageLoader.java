/*
 * Loads asset bitmaps by path: load returns a cached one at once or queues a request; a background
 * worker drains the queue, decodes, caches under soft references and posts callbacks to the
 * Handler's thread. The working flag, guarded by requestQueue, tells load when to start a new
 * thread.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();
    private final ImageCache cache;
    /**
     * new Handler() binds to the constructing thread's Looper, so the loader must be created on a
     * Looper thread, and every callback runs there.
     */
    private final Handler handler = new Handler();
    private final ArrayList<LoadRequest> requestQueue;
    private final LoadWorker loaderTask = new LoadWorker();

    private WeakReference<Context> contextRef = null;

    /**
     * A Thread can be started only once, so load replaces it when this one is no longer NEW.
     */
    private Thread thread = new Thread(loaderTask);

    /**
     * True from a worker's start until it finds the queue empty; read and written only while
     * holding requestQueue, so a request added as a worker ends still gets a worker.
     */
    private boolean working = false;

    private ImageLoader(ImageCache cache, Context context) {
        this.cache = cache;
        this.requestQueue = new ArrayList<>();
        // Held weakly so the loader does not keep the context alive; once it is collected, queued
        // requests are dropped without a callback.
        this.contextRef = new WeakReference<>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Returns a drawable at once on a live cache hit, else null, with the result sent later to
     * callback; callback never fires if the asset can't be opened or decoded.
     */
    public final BitmapDrawable load(final String path, final LoadCallback callback) {
        if (cache.contains(path)) {
            Bitmap value = cache.get(path);
            if (value != null) {
                return new BitmapDrawable(value);
            }
        }
        final LoadRequest request = new LoadRequest(path, callback);
        synchronized (requestQueue) {
            requestQueue.add(request);
            if (!working) {
                working = true;
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(loaderTask);
                }
                thread.start();
            }
        }
        return null;
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bitmap);
    }

    final class LoadRequest {
        final String path;
        final LoadCallback callback;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            // Locking the worker keeps a newly started thread out of the loop while a previous
            // one, which already cleared working, is still leaving it.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (requestQueue) {
                        if (requestQueue.isEmpty()) {
                            working = false;
                            break;
                        }
                        // remove(0) takes requests oldest first; duplicates of a path each run,
                        // with later ones hitting the cache.
                        request = requestQueue.remove(0);
                    }
                    if (request == null) {
                        break;
                    }
                    if (cache.contains(request.path)) {
                        final Bitmap value = cache.get(request.path);
                        if (value != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        // The cache is read again on the Handler thread, since the
                                        // soft reference may be cleared between post and run; then
                                        // no callback fires.
                                        final Bitmap value = cache.get(request.path);
                                        if (value != null) {
                                            request.callback.onLoaded(new BitmapDrawable(value));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    // Reached on a miss or when a cached soft reference was cleared, which decodes
                    // the asset again.
                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    if (context != null) {
                        try {
                            // The path is relative to the assets folder; the stream is closed in
                            // the finally even when decoding throws.
                            InputStream stream = context.getResources().getAssets().open(request.path);
                            try {
                                Bitmap value = BitmapDecoder.decodeSampled(stream);
                                if (value != null) {
                                    cache.put(request.path, value);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), value);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                stream.close();
                            }
                        } catch (IOException ignored) {}
                    }
                }
            }
        }
    }

    protected final static class MemoryCache implements ImageCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

        public MemoryCache() {}

        @Override
        public final synchronized Bitmap get(String id) {
            // Requires contains(id) to be true first, because the map entry is dereferenced;
            // returns null once the soft reference is cleared.
            return bitmaps.get(id).get();
        }

        @Override
        public final synchronized void put(String id, Bitmap bitmap) {
            bitmaps.put(id, new SoftReference<>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String id) {
            // Stays true after the bitmap is collected, so callers must still null-check get.
            return bitmaps.containsKey(id);
        }
    }

    protected interface ImageCache {
         Bitmap get(String id);
         void   put(String id, Bitmap bitmap);
         boolean contains(String id);
    }
}
