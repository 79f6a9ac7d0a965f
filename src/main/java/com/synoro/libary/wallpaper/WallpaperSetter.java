/*
 * Sets the device wallpaper through Android's WallpaperManager from one of three sources: an
 * ImageRequest (a file path or in-memory bytes), a raw byte array, or a Bitmap. Callers reach a
 * single shared instance through getInstance, and it holds no other state. Each setter logs the
 * request, catches exceptions and OutOfMemoryError, logs them and returns false instead of
 * throwing. Two helpers report whether the media store has rows for a file and which package
 * answers the home intent.
 */
package com.synoro.libary.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.synoro.libary.model.ImageRequest;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.Logger;
import com.synoro.libary.media.MediaStoreUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSetter {

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static WallpaperSetter instance = null;

    public static WallpaperSetter getInstance()
    {
        // The outer check skips the lock once the instance exists, and the inner check stops a
        // thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (WallpaperSetter.class) {
                if (instance == null) {
                    instance = new WallpaperSetter();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private WallpaperSetter() {
    }

    /**
     * Returns true only when the media-store query for the file yields at least one row, while a
     * null file, a null cursor or any exception from the query gives false.
     */
    public boolean hasCursorRows(
            Context context,
            File imageFile) {
        boolean result = false;
        if (imageFile != null) {
            Cursor cursor = null;
            try {
                cursor = MediaStoreUtils.queryFileCursor(context, imageFile);
                if (cursor
                        == null) {
                    return result;
                }
                if (cursor.getCount() > 0) {
                    result = true;
                }
            }
            catch (Exception ex) {
                Logger.logError(ex);
            }
            finally {
                // Runs on every path, including the early return for a null cursor, so whatever
                // cursor was obtained reaches closeCursor.
                MediaStoreUtils.closeCursor(cursor);
            }   }
        return result;
    }

    /**
     * Resolves the activity for a MAIN/HOME intent and returns its package name, and if
     * resolveActivity returns null, reading activityInfo throws and the method returns "unknown".
     */
    public String getHomePackage(
            Context context) {
        String result = "unknown";
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            result = context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        }
        catch (Exception ex) {
            Logger.logError(ex);
        }
        return result;
    }

    /**
     * Recycles the bitmap after setting it, so callers must not use it afterwards, and a null or
     * already recycled bitmap gives false without touching the wallpaper.
     */
    private boolean applyBitmap(WallpaperManager wallpaper, Bitmap imageBitmap)
            throws IOException {
        if ((imageBitmap != null)
                && (!imageBitmap.isRecycled())) {
            wallpaper.setBitmap(imageBitmap);
            imageBitmap.recycle();
            return true;
        }
        return false;
    }

    /**
     * Returns true only after setStream or setBitmap has completed, while a null request, a
     * missing manager or any caught error gives false.
     */
    public boolean setWallpaperFromInfo(
            Context context,
            ImageRequest info) {
        if (info == null) {
            return false;
        }
        Logger.logInfo(this, "setWallpaper", "setting : " + info.getId() + " -> "
                + info.getPath());
        InputStream data = null;
        try {
            WallpaperManager wallpaper = WallpaperManager.getInstance(context);
            if (wallpaper
                    == null) {
                return false;
            }
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels, so the size check costs no bitmap memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (info.isFile()) {
                BitmapFactory.decodeFile(info.getPath(), options);
                // Stream the file as is when its size suits the screen, else decode a scaled bitmap
                if (BitmapUtil.matchesWallpaperSize(context, options.outWidth, options.outHeight)) {
                    data = new FileInputStream(info.getPath());
                } else {
                    // On this path data is still null, so the finally block has nothing to close,
                    // and applyBitmap recycles the decoded bitmap.
                    return applyBitmap(wallpaper,
                            BitmapUtil.decodeWallpaper(context, info, true));
                }
            } else {
                // Non-file requests pass their bytes from getData straight to the wallpaper, with
                // no size check.
                data = new ByteArrayInputStream(info.getData());
            }
            wallpaper.setStream(data);
            return true;
        }
        catch (OutOfMemoryError e) {
            // Asks for a collection after the allocation failure, then falls through to return
            // false.
            System.gc();
            Logger.logError(e);
        }
        catch (Exception ex) {
            Logger.logError(ex);
        }   finally {
            // Closes whichever stream was opened, whether setStream succeeded or threw, and the
            // method's return value is already fixed before this block runs.
            if (data != null) {
                try {
                    data.close();
                }
                catch (IOException ex) {
                    Logger.logError(ex);
                }
            }
        }   return false;
    }

    /**
     * Streams the encoded bytes directly with no decoding or resizing, and fileId and filePath
     * appear only in the log line, so null data just returns false.
     */
    public boolean setWallpaperFromBytes(
            Context context,
            byte[] data,
            long fileId,
            String filePath) {
        InputStream inputStrem = null;

        Logger.logInfo(this, "setWallpaper", "setting : " + fileId + " -> "
                + filePath);
        if (data != null) {
            try {
                WallpaperManager wallpaper = WallpaperManager.getInstance(context);
                if (wallpaper
                        == null) {
                    return false;
                }
                inputStrem = new ByteArrayInputStream(data);
                if ((wallpaper
                        != null) && (inputStrem
                        != null)) {
                    wallpaper.setStream(inputStrem);
                    return true;
                }
            }
            catch (OutOfMemoryError e) {
                System.gc();
                Logger.logError(e);
            }
            catch (Exception ex) {
                Logger.logError(ex);
            }   finally {
                if (inputStrem != null) {
                    try {
                        inputStrem.close();
                    }
                    catch (IOException ex) {
                        Logger.logError(ex);
                    }
                }
            }   }
        return false;
    }

    /**
     * Unlike applyBitmap, this leaves the bitmap unrecycled, so the caller keeps ownership of it,
     * and a null or recycled bitmap or a missing manager gives false.
     */
    public boolean setWallpaperFromBitmap(
            Context context,
            Bitmap bitmap,
            long fileId,
            String filePath) {

        Logger.logInfo(this, "setWallpaper", "setting : " + fileId + " -> "
                + filePath);
        if ((bitmap != null)
                && (!bitmap.isRecycled())) {
            try {
                WallpaperManager wallpaper = WallpaperManager.getInstance(context);
                if(wallpaper != null) {
                    wallpaper.setBitmap(bitmap);
                    return true;
                }
            }
            catch (OutOfMemoryError e) {
                System.gc();
                Logger.logError(e);
            }
            catch (Exception ex) {
                Logger.logError(ex);
            }
        }
        return false;
    }

}
