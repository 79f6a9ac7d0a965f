/*
 * Loads a bitmap for an ImageRequest on a worker task, first from the request's own file when file
 * caching is on, then over HTTP. processBitmap is the hook that the ImageWorker base calls from
 * its background task, and it hands off to downloadBitmap. downloadBitmap streams the response
 * into a PooledByteArrayStream backed by the shared ByteArrayPool, writes the bytes to the
 * request's file if that file does not exist yet, and decodes a bitmap sampled to the requested
 * width and height. The task's cancelled flag is checked before connecting and on every read, so
 * an abandoned load stops early and returns null.
 */
package com.synoro.libary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.NetworkUtil;
import com.synoro.libary.ui.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 网络图片加载工具类
 * 
 * @param <T>
 *            RecyclingImageView或其子类
 */
public class ImageDownloader<T extends RecyclingImageView> extends ImageWorker<T> {

    /**
     * Used only for the Wi-Fi check that chooses between a direct connection and a proxied one.
     */
    private Context       context;

    /**
     * Supplies both the read buffer and the PooledByteArrayStream's backing array; clearCache
     * empties it along with the base cache.
     */
    protected ByteArrayPool  byteArrayPool;
    /**
     * Initial buffer size given to the ByteArrayPool; it is static, so every instance shares it.
     */
    private static int   bufferSize = 4096;                // 默认缓冲区大小：4K

    /**
     * Target sizes are read from each ImageRequest at download time, so the constructor only sets
     * up the context and the pool.
     */
    public ImageDownloader(Context context, int width, int height) {
        super(context);
        this.context = context;
        initCache(context);
    }

   

    private void initCache(Context context) {
        // Fading is off for this loader unless a caller turns it back on through setFadeEnabled.
        fadeEnabled = false;
        byteArrayPool = new ByteArrayPool(bufferSize);
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        byteArrayPool.clearCache();
        super.clearCache();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Bitmap processBitmap(ImageRequest request, BaseAsyncTask<ImageRequest, Void, BitmapDrawable> task) {
        // Below API 9 (GINGERBREAD), HTTP keep-alive is switched off before every download.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            disableKeepAliveIfNeeded();
        }
        // Returns null without touching the network when the task is missing or already cancelled.
        return (task != null && !task.isCancelled()) ? downloadBitmap(request, task) : null;
    }

    /**
     * API 9 以前禁用HTTP持久连接。
     */
    public static void disableKeepAliveIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // This is a process-wide system property, so it affects every HttpURLConnection in the
            // app, not only this loader.
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * 根据图像Url添加图像
     * 
     * @param request
     *            ImageRequest请求
     * @param task
     *            BitmapWorkerTask
     * @return Bitmap图像数据
     */
    private Bitmap downloadBitmap(ImageRequest request, BaseAsyncTask<ImageRequest, Void, BitmapDrawable> task) {
        final String urlString = request.getUrl();
        if (task != null) {
            HttpURLConnection urlConnection = null;
            Bitmap bitmap = null;
            PooledByteArrayStream bout = null;
            InputStream in = null;
            byte[] buffer = null;
            File file = null;
            try {
                if (task.isCancelled())
                    return null;
                file = request.getFile();
                System.out.println("--" + (file != null ? file.getAbsolutePath() : null));
                // A cached file is decoded first; only a null decode falls through to the network,
                // and the file is left in place.
                if (request.isFileCacheEnabled() && file.isFile()) {
                    InputStream fileIn = new FileInputStream(file);
                    // The stream is closed only after the decode returns normally.
                    bitmap = BitmapUtil.decodeStreamSampled(fileIn, request.getWidth(), request.getHeight(),
                            getCache());
                    if (fileIn != null) {
                        fileIn.close();
                    }
                    if (bitmap != null) {
                        return bitmap;
                    }
                    System.out.println(bitmap);
                }
                System.out.println(urlString);
                final URL url = new URL(urlString);
                // Proxy.getDefaultHost gives the platform's configured mobile proxy. On Wi-Fi it
                // is ignored; off Wi-Fi it is used only when it is non-empty.
                String ip = Proxy.getDefaultHost();
                if (NetworkUtil.isWifiConnected(context)) {
                    urlConnection = (HttpURLConnection) url.openConnection();
                } else {
                    if (!TextUtils.isEmpty(ip)) 
                    {
                        int port = Proxy.getDefaultPort();
                        InetSocketAddress address = new InetSocketAddress(ip, port);
                        urlConnection = (HttpURLConnection) url.openConnection(
                                new java.net.Proxy(java.net.Proxy.Type.HTTP, address));
                    } else {
                        urlConnection = (HttpURLConnection) url.openConnection();
                    }
                }

                if (urlConnection == null) {
                    return null;
                }
                // Connect and read each time out after 30 seconds; a timeout is caught below and
                // the method returns null.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                if (task == null || task.isCancelled())
                    return null;
                // getContentLength is -1 when the length is unknown; the stream raises any smaller
                // size to its 256-byte minimum, so -1 gives 256.
                bout = new PooledByteArrayStream(byteArrayPool, urlConnection.getContentLength());
                in = urlConnection.getInputStream();
                // This 1024-byte read buffer comes from the pool and goes back to it in the
                // finally block.
                buffer = byteArrayPool.getBuffer(1024);
                for (int read; (read = in.read(buffer)) != -1;) {
                    if (task.isCancelled()) {
                        // Thrown to abort the copy; the catch below swallows it, so bitmap stays
                        // null and null is returned.
                        throw new InterruptedException();
                    }
                    bout.write(buffer, 0, read);
                }
                // An existing file is never overwritten, including one whose decode above returned
                // null.
                if (file != null && !file.exists()) {
                    try {
                        // Write failures are caught here alone, so the downloaded bytes are still
                        // decoded.
                        file.createNewFile();
                        OutputStream os = new FileOutputStream(file);
                        os.write(bout.toByteArray());
                        os.flush();
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // toByteArray copies the written bytes out of the pooled array before decoding.
                bitmap = BitmapUtil.decodeBytesSampled(bout.toByteArray(), request.getWidth(),
                        request.getHeight(), getCache());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // On out-of-memory the error is logged and a collection requested; bitmap stays
                // null.
                e.printStackTrace();
                System.gc();
            } finally {
                // Cleanup disconnects, closes the input, returns the read buffer, then closes
                // bout, which returns its own pooled array.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (in != null)
                        in.close();
                    if (byteArrayPool != null)
                        byteArrayPool.returnBuffer(buffer);
                    if (bout != null)
                        bout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
        return null;
    }
}
