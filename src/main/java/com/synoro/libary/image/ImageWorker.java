/*
 * Binds an asynchronous bitmap load to a RecyclingImageView. loadImage tags the view and serves a
 * memory-cache hit at once. Otherwise it puts an AsyncDrawable on the view that weakly references
 * a new BitmapWorkerTask; getBitmapWorkerTask later finds the running task through that drawable,
 * so a new load on the same view cancels a pending load for a different request. The task waits
 * while work is paused, tries the disk cache and then the subclass's processBitmap, and caches the
 * result. It sets the image only if the view still points at this task and its tag still matches.
 * A res id from the request supplies a cached placeholder bitmap.
 */
package com.synoro.libary.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.LogSwitch;
import com.synoro.libary.media.Logger;
import com.synoro.libary.ui.RecyclingImageView;

import java.lang.ref.WeakReference;

public abstract class ImageWorker<T extends RecyclingImageView> extends ImageWorkerBase {
    /**
     * Invoked on a memory hit in loadImage, and after a background load just before the drawable
     * is set.
     */
    public interface ImageLoadedListener{
        void onImageLoaded(ImageRequest request,Drawable mBitmapDrawable);
    }
    public ImageLoadedListener listener;
    
    public void setListener(ImageLoadedListener listener) {
        this.listener = listener;
    }

    protected ImageWorker(Context context) {
        super(context);
    }

    public void loadImage(ImageRequest request, T imageView) {
        if (request == null) {
            return;
        }
        if (LogSwitch.getEnabled()) {
            Logger.logInfo(this, "loadImage", request + ": Begin load Bitmap");
        }
        // onPostExecute compares this tag again, so a view re-tagged for another request ignores
        // this result.
        imageView.setTag(request.getTag());
        BitmapDrawable value = null;

        final String cacheKey = request.getCacheKey();
        if (cache != null) {
            value = cache.get(cacheKey);
        }

        // A memory hit is set synchronously and no task is started.
        if (value != null) 
        {
            if (LogSwitch.getEnabled()) {
                Logger.logInfo(this, "loadImage", request + ": Bitmap found in memory cache");
            }
            imageView.setImageDrawable(value);
            if(listener!=null ){
                listener.onImageLoaded(request,value);
            }
        } 
        else if (cancelPotentialWork((Object) request, imageView)) 
        {
            // Reached only when the view has no running task or its task for a different request
            // was just cancelled.
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            Bitmap bitmap = null;
            // -1 means no placeholder resource, so the AsyncDrawable then carries a null bitmap.
            if (request.getResId() != -1) {
                bitmap = decodeResourceBitmap(request);
            }
            final AsyncDrawable<T> asyncDrawable = new AsyncDrawable<T>(resources, bitmap, task);
            // The AsyncDrawable must be on the view before execute, because getAttachedView and
            // cancelPotentialWork find the task through it.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(request);
        }
    }
    public Bitmap decodeResourceBitmap(ImageRequest request) {
        Bitmap bitmap;
        // The three ints are joined with no separator, e.g. id 12, width 34 and height 5 give
        // "12345".
        String data = String.format("%s%s%s", request.getResId(), request.getWidth(), request.getHeight());
        BitmapDrawable bd = getBitmapFromCache(data);
        if (bd != null) {
            bitmap = bd.getBitmap();
            // A cached entry whose bitmap is no longer usable is decoded again and replaced.
            if (!BitmapUtil.isUsable(bitmap)) {
                bitmap = BitmapUtil.decodeRawResource(context, request.getResId());
                addBitmapToCache(data, new BitmapDrawable(bitmap));
            }
        } else {
            bitmap = BitmapUtil.decodeRawResource(context, request.getResId());
            addBitmapToCache(data, new BitmapDrawable(bitmap));
        }
        return bitmap;
    }

    @Override
    public void setFadeEnabled(boolean fadeIn) {
        this.fadeEnabled = fadeIn;
    }

    /**
     * Cancels any pending work attached to the provided ImageView.
     */
    public void cancelWork(T imageView) {
        // Finds the task through the view's current AsyncDrawable; a view showing any other
        // drawable has nothing to cancel.
        final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            task.cancel(true);
            Log.d("ImageWorker", "cancelWork - cancelled work for " + task.request);
        }
    }

    /**
     * Returns true if the current download has been canceled or if there was no download in progress on this image view. Returns false if the download in
     * progress deals with the same Url. The download is not stopped in that case.
     */
    public boolean cancelPotentialWork(Object data, T imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final ImageRequest request = bitmapWorkerTask.request;
            // Compares the running task's ImageRequest with data; loadImage passes its new
            // request, so an equal request keeps the running task.
            if ((request == null) || (!request.equals(data))) {
                bitmapWorkerTask.cancel(true);
                Log.d("ImageWorker", "cancelPotentialWork - cancelled work for " + data);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }

    /**
     * @param imageView
     *            Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such task.
     */
    private BitmapWorkerTask getBitmapWorkerTask(T imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            // Only an AsyncDrawable carries a task; any other drawable, including a finished
            // image, yields null, as does a cleared weak reference.
            if (drawable instanceof ImageWorker.AsyncDrawable) {
                final ImageWorker.AsyncDrawable asyncDrawable = (ImageWorker.AsyncDrawable) drawable;
                return asyncDrawable.getWorkerTask();
            }
        }
        return null;
    }
    
    /**
     * Called when the processing is complete and the final drawable should be
     * set on the ImageView.
     */
    @SuppressWarnings("deprecation")
    private void setImageWithFade(T imageView, Drawable drawable) {
        // With fade on, a transparent ColorDrawable crossfades to the result over 300 ms.
        if (fadeEnabled) {
            // Transition drawable with a transparent drwabale and the final drawable
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[] { new ColorDrawable(android.R.color.transparent), drawable });
            // Set background to loading bitmap
            imageView.setImageDrawable(td);
            td.startTransition(300);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Does nothing when there is no cache, as getBitmapFromCache returns null then.
     */
    public void addBitmapToCache(String data, BitmapDrawable value) {
        // Add to memory cache
        if (cache != null) {
            cache.put(data, value);
        }
    }

    public BitmapDrawable getBitmapFromCache(String data) {
        return (cache != null) ? cache.get(data) : null;
    }

    /**
     * Runs on the background thread and receives the task, so it can poll isCancelled and return
     * null early.
     */
    protected abstract Bitmap processBitmap(ImageRequest request, BaseAsyncTask<ImageRequest, Void, BitmapDrawable> task);

    private class BitmapWorkerTask extends BaseAsyncTask<ImageRequest, Void, BitmapDrawable> {
        private ImageRequest request;
        /**
         * Held weakly so that a pending task does not keep a discarded view alive.
         */
        private final WeakReference<T>  viewReference;

        public BitmapWorkerTask(T imageView) {
            viewReference = new WeakReference<T>(imageView);
        }

        @Override
        protected BitmapDrawable doInBackground(ImageRequest... params) {
            // Stored on the task so cancelPotentialWork and cancelWork can read it.
            request = params[0];
            // Wait here if work is paused and the task is not cancelled
            synchronized (pauseWorkLock) {
                // Waits while pauseWork is set, rechecks after each wake-up, and leaves once
                // cancelled.
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // Each step below runs only while the task is live, the view still points at it and
            // exitTasksEarly is off. The origin load runs only on a disk miss.
            Bitmap bitmap = null;

            // load  bitmap form disk 
            if (cache != null && !isCancelled() && getAttachedView() != null && !exitTasksEarly ) {
                // The disk lookup uses the same key as the memory lookup in loadImage.
                bitmap = cache.getFromDisk(request.getCacheKey());
                if (LogSwitch.getEnabled()) {
                    Logger.logInfo(this, "loadImage", request + ": load Bitmap from diskcache ->" + bitmap);
                }
            }

            // not find
            if (bitmap == null && !isCancelled() && getAttachedView() != null && !exitTasksEarly) 
            {   bitmap = processBitmap(request,this);
                if (LogSwitch.getEnabled()) 
                {   Logger.logInfo(this, "loadImage", request + ": load Bitmap from origin ->" + bitmap);
                }
                // add to cache
                if(cache!=null && bitmap!=null )
                { cache.put(request,bitmap);}
            }
            BitmapDrawable drawable = null;
            if (bitmap != null) {
                // Rotation happens after the raw bitmap was cached, so only the drawable cached
                // below holds the rotated bitmap.
                if(request.shouldRotate()){
                	bitmap = BitmapUtil.rotateBitmap(bitmap, request.getRotation());
                    if (LogSwitch.getEnabled()) {
                        Logger.logInfo(this, "loadImage", request + ": load Bitmap by oriention ->" + bitmap);
                    }
                }
                // shouldCache true sets the cached flag, and RecyclingBitmapDrawable recycles only
                // when that flag is false.
                drawable = new RecyclingBitmapDrawable(resources, bitmap, true);
                
                if (cache != null) {
                    cache.put(request, drawable);
                }
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable value) {
            // if cancel was called on this task or the "exit early" flag is
            // set then we're done
            if (isCancelled() || exitTasksEarly) {
                // A cancelled or exiting task drops its result, so nothing is set on the view.
                value = null;
            }

            final T imageView = getAttachedView();
            if (value != null && imageView != null) {
                if (LogSwitch.getEnabled()) {
                    if (LogSwitch.getEnabled())
                        Logger.logInfo(this, "loadImage", request + ": load Bitmap finish -> imageView:" + imageView + "  BitmapDrawable:"
                                + value);
                }
                // Guards against a view that was reused for another request while this task ran.
                if (imageView.getTag().equals(request.getTag())) {
                    if(listener!=null ){
                        listener.onImageLoaded(request,value);
                    }
                    setImageWithFade(imageView, value);
                }
            }
        }

        @Override
        protected void onCancelled(BitmapDrawable value) {
            super.onCancelled(value);
            synchronized (pauseWorkLock) {
                // Wakes threads waiting on pauseWorkLock so that paused tasks recheck their state.
                pauseWorkLock.notifyAll();
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the ImageView's task still points to this task as well.
         */

        private T getAttachedView() {
            final T imageView = viewReference.get();
            // Returns null once the view holds a different AsyncDrawable or none, which stops the
            // background steps and the final set.
            return (this == getBitmapWorkerTask(imageView)) ? imageView : null;
        }
    }

    /**
     * Placeholder drawable whose weak reference to the task is the only link from a view to its
     * task.
     */
    private class AsyncDrawable<T> extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getWorkerTask() {
            return bitmapWorkerReference.get();
        }
    }

}
