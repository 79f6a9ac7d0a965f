/*
 * Wraps the MediaStore external images table: it inserts and deletes rows, queries by bucket name,
 * path substring, exact path, id or minimum size, and turns rows into ImageRequest objects.
 * Helpers that return a Cursor leave closing it to the caller. The helpers that return lists, ids,
 * paths, sets or orientation read their own cursor and close it through closeCursor. readImage
 * expects a cursor holding _ID, DATA, ORIENTATION, DATE_ADDED and DATE_MODIFIED, and the bucket,
 * path, all-images and minimum-size queries provide all five. Failures are logged or printed and
 * returned as null, 0, -1 or an empty path instead of being thrown.
 */
package com.synoro.libary.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.synoro.libary.model.ImageBucket;
import com.synoro.libary.model.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多媒体库工具类
 *
 */
public class MediaStoreUtils {

	/**
	 * 存入多媒体数据
	 * 
	 * @param context
	 * @param original
	 * @return
	 */
	public static long insertImageFile(Context context,
			File original) {
		// A null file fails at getName and falls to the generic catch, which returns 0. On
		// success, the returned row id is parsed from the inserted content URI.
		try {
			long current = System.currentTimeMillis();
			ContentValues values = new ContentValues(7);
			values.put(MediaColumns.TITLE, original.getName());
			values.put(MediaColumns.DISPLAY_NAME, original.getName());
			// DATE_ADDED is stored in seconds while DATE_TAKEN below is in milliseconds, so a
			// current time of 12345 ms gives DATE_ADDED 12.
			values.put(ImageColumns.DATE_ADDED, current / 1000);
			// The MIME type is always image/jpeg, whatever the file actually contains.
			values.put(ImageColumns.MIME_TYPE, "image/jpeg");
			values.put(ImageColumns.DATA, original.getAbsolutePath());
			values.put(ImageColumns.SIZE, original.length());
			values.put(ImageColumns.DATE_TAKEN, new Date().getTime());
			ContentResolver resolver = context.getContentResolver();
			Uri uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI,
					values);
			return ContentUris.parseId(uri);
		} catch (IllegalArgumentException e) {
			// When the insert throws IllegalArgumentException, an existing file is sent to the
			// media scanner by broadcast so it can still be indexed. Any broadcast error is
			// swallowed, and the method still returns 0.
			if (original != null) {
				try {
					if (original.exists()) {
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://" + original.getAbsolutePath()));
						context.sendBroadcast(intent);
					}
				} catch (Exception e2) {
				}
			}
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 根据imageID删除该图片
	 * 
	 * @param context
	 * @param imageID
	 */
	public static void deleteImage(Context context, long imageID) {
		try {

			// Appending the id to the external images URI limits the delete to that one row.
			// Errors are only logged, and the caller is not told whether a row was removed.
			Uri uri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI,
					imageID);
			context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Returns the existing images of the named bucket, newest added first, with duplicate paths
	 * dropped. Returns null when the query fails or reading the rows throws.
	 */
	public static List<ImageRequest> queryByBucket(Context context, String bucketName) {

		Cursor cursor = null;
		List<ImageRequest> imageRequests = null;
		try {
			cursor = queryBucketCursor(context, bucketName);
			imageRequests = readImages(cursor);
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return imageRequests;
	}

	/**
	 * Returns the existing images whose path contains the argument anywhere as a substring.
	 * Returns null when the query or the reading fails.
	 */
	public static List<ImageRequest> queryImagesByPath(Context context, String path) {

		Cursor cursor = null;
		List<ImageRequest> imageRequests = null;
		try {
			cursor = queryPathCursor(context, path);
			imageRequests = readImages(cursor);
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return imageRequests;
	}

	/**
	 * Unlike queryFileCursor, this also returns null for a folder that does not exist on disk.
	 */
	public static List<ImageRequest> queryImagesByFile(Context context, File folder) {

		if (folder == null || !folder.exists()) {
			return null;
		}

		return queryImagesByPath(context, folder.getAbsolutePath());

	}

	public static Cursor queryBucketCursor(Context context, String bucketName) {

		Cursor cursor = null;
		try {
			String[] columns = { ImageColumns._ID, ImageColumns.DATA, ImageColumns.ORIENTATION,
					ImageColumns.DATE_ADDED, ImageColumns.DATE_MODIFIED };
			StringBuilder where = new StringBuilder();
			where.append(" "+Images.ImageColumns.BUCKET_DISPLAY_NAME).append(" = ?");
			ContentResolver resolver = context.getContentResolver();
			// Rows are ordered by date_added descending. The caller owns the returned cursor,
			// which is null on failure.
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { String.valueOf(bucketName) }, "date_added desc");
		} catch (Exception e) {
			Logger.logError(e);
		}

		return cursor;
	}
	
	public static Cursor queryPathCursor(Context context, String clause) {

		Cursor cursor = null;
		try {
 
			String[] columns = { ImageColumns._ID, ImageColumns.DATA, ImageColumns.ORIENTATION,
					ImageColumns.DATE_ADDED, ImageColumns.DATE_MODIFIED };
			
			StringBuilder where = new StringBuilder();
			where.append(ImageColumns.DATA).append(" like ?");
			ContentResolver resolver = context.getContentResolver();
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { "%" + clause + "%" }, "");

		} catch (Exception e) {
			Logger.logError(e);
		}

		return cursor;
	}

	/**
	 * Only a null folder gives null here; a folder that does not exist still runs the substring
	 * query.
	 */
	public static Cursor queryFileCursor(Context ctx, File folder) {

		if (folder == null) {
			return null;
		}

		return queryPathCursor(ctx, folder.getAbsolutePath());

	}

	/**
	 * Reads all images of the cursor whose files exist, skipping duplicate paths.
	 * 
	 * @param cursor
	 * @return
	 */
	public static List<ImageRequest> readImages(Cursor cursor) {
		// A null cursor, which the query helpers return on failure, yields null rather than an
		// empty list.
		if (cursor == null) {
			return null;
		}

		List<ImageRequest> localImageList = new ArrayList<ImageRequest>();

		Set<String> pathSet = new HashSet<String>();
		// On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop is skipped
		// and the list comes back empty.
		cursor.moveToFirst(); // 先移动到第一项
		while (!cursor.isAfterLast()) {
			ImageRequest image = readImage(cursor);

			// pathSet keeps only the first row for each path, in cursor order. For rows /a.jpg,
			// /a.jpg and a deleted /b.jpg, the result is the first /a.jpg alone. A path whose file
			// is missing is not recorded, so later rows with that path are checked again.
			if (!pathSet.contains(image.getPath())) {
				File file = new File(image.getPath());

				if (file != null && file.exists() && file.isFile()) {
					pathSet.add(image.getPath());
					localImageList.add(image);
				}
			}
			cursor.moveToNext();
		}

		return localImageList;
	}

	public static ImageRequest readImage(Cursor cursor) {

		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column, so
		// the cursor must be positioned on a row and carry all five columns.
		Long id = cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns._ID));
		String data = cursor.getString(cursor.getColumnIndexOrThrow(Images.ImageColumns.DATA));
		int orientation = cursor.getInt(cursor
				.getColumnIndexOrThrow(Images.ImageColumns.ORIENTATION));
		// size holds the DATE_ADDED value and is what setDateAdded receives below.
		long size = cursor.getLong(cursor.getColumnIndexOrThrow(Images.ImageColumns.DATE_ADDED));
		long lastModify = cursor.getLong(cursor.getColumnIndexOrThrow(Images.ImageColumns.DATE_MODIFIED));

		File file = new File(data);

		ImageRequest image = new ImageRequest(file);
		image.setId(id);
		image.setOrientation(orientation);
		image.setDateAdded(size);
		image.setDateModified(lastModify);

		return image;

	}

	public static ImageRequest getFirstImageInBucket(Context context, String bucketName) {

		Cursor cursor = null;

		try {

			String[] columns = { ImageColumns.DATA, Images.ImageColumns.ORIENTATION };
			
			StringBuilder where = new StringBuilder();
			where.append(" "+Images.ImageColumns.BUCKET_DISPLAY_NAME).append(" = ?");
			ContentResolver resolver = context.getContentResolver();
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { String.valueOf(bucketName) }, "date_added desc");

			// With date_added descending, the first row is the most recently added image. Only its
			// path and orientation are set, not its id or dates. A null cursor throws here, and
			// the logged error leads to a null result.
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				return null;
			}

			String data = cursor.getString(cursor
					.getColumnIndexOrThrow(ImageColumns.DATA));
			int orientation = cursor.getInt(cursor
					.getColumnIndexOrThrow(Images.ImageColumns.ORIENTATION));

			ImageRequest image = new ImageRequest(new File(data));
			image.setOrientation(orientation);

			return image;
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return null;
	}

	public static Cursor queryAllImages(Context context) {
		String clause = null;

		String[] columns = { ImageColumns._ID, ImageColumns.DATA,
				Images.ImageColumns.ORIENTATION, Images.ImageColumns.BUCKET_DISPLAY_NAME,
				Images.ImageColumns.DATE_ADDED, Images.ImageColumns.DATE_MODIFIED };

		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// With no selection, every external image is returned, most recently modified first.
			// The caller closes the cursor, which is null on failure.
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns, clause,
					"date_modified desc");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public static Cursor queryImagesMinSize(Context context, int size) {
		String clause = null;

		String[] columns = { ImageColumns._ID, ImageColumns.DATA,
				Images.ImageColumns.ORIENTATION, Images.ImageColumns.BUCKET_DISPLAY_NAME,
				Images.ImageColumns.DATE_ADDED, Images.ImageColumns.DATE_MODIFIED };

		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// size is compared in bytes and written directly into the clause, so 1024 gives
			// _size>=1024.
			clause = Images.ImageColumns.SIZE + ">=" + size;
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns, clause,
					null, "date_modified desc");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public static long getImageIdByPath(Context context, String path) {
		long imageID = 0;
		Cursor cursor = null;

		try {
			String[] columns = { ImageColumns._ID, ImageColumns.DATA,
					Images.ImageColumns.DATE_ADDED, Images.ImageColumns.DATE_MODIFIED };

			StringBuilder where = new StringBuilder();
			where.append(ImageColumns.DATA).append(" = ?");
			ContentResolver resolver = context.getContentResolver();
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { String.valueOf(path) }, null);

			// If several rows share the path, the id of the last row in cursor order is returned.
			// A result of 0 means no match or a failed query.
			cursor.moveToLast();
			if (cursor.isAfterLast()) {
				return imageID;
			}
			imageID = cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns._ID));
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return imageID;
	}

	public static String getImagePathById(Context context, String id) {
		
		int imageID = 0;
		
		Cursor cursor = null;
		try {
			// An id that does not parse leaves imageID at 0, and the query still runs with _ID =
			// '0'.
			imageID = Integer.parseInt(id);
		} catch (Exception e) {			
		}
		
		String path = "";
		
		try {
			String[] columns = { ImageColumns._ID, ImageColumns.DATA,
					Images.ImageColumns.DATE_ADDED, Images.ImageColumns.DATE_MODIFIED };

			StringBuilder where = new StringBuilder();
			where.append(ImageColumns._ID).append(" = '").append(imageID)
					.append("'");			
			ContentResolver resolver = context.getContentResolver();			
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), null);

			int sum = cursor.getCount();
			// The DATA value of the last matching row is returned. An empty cursor reports
			// isAfterLast and keeps the initial empty path, and errors do the same.
			cursor.moveToLast();
			
			Logger.logInfo(BitmapUtil.class, "getImgPathByID", sum+"   "+"   "+cursor.getPosition());
			
			if (cursor.isAfterLast()) {
				return path;
			}
			
			path = cursor.getString(cursor.getColumnIndexOrThrow(Images.ImageColumns.DATA));			
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}
		
		return path;
	}

	public static Cursor queryByImage(Context context, ImageRequest image) {

		Cursor cursor = null;
		try {
			String[] columns = { ImageColumns.DATA, ImageColumns.MIME_TYPE, ImageColumns.SIZE,
					ImageColumns.DATE_TAKEN, ImageColumns.DATE_ADDED, ImageColumns.DATE_MODIFIED };

			StringBuilder where = new StringBuilder();
			where.append(ImageColumns.DATA).append(" = ? ");
			ContentResolver resolver = context.getContentResolver();
			// Matches the image's path exactly, and the caller closes the returned cursor. A null
			// image or a failed query gives null.
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { String.valueOf(image.getPath()) }, "");

		} catch (Exception e) {
			Logger.logError(e);
		}

		return cursor;
	}

	public static int getOrientationByPath(Context context, String path) {
		Cursor cursor = null;
		int orientation = -1;
		try {
			String[] columns = { Images.ImageColumns.ORIENTATION };

			StringBuilder where = new StringBuilder();
			where.append(ImageColumns.DATA).append(" like ?");
			ContentResolver resolver = context.getContentResolver();
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), new String[] { "%" + path + "%" }, null);

			// Each row overwrites orientation, so the last substring match wins. A null or
			// unparsable value becomes 0, and -1 remains only when no row sets a value or the
			// query fails.
			while (cursor != null && cursor.moveToNext()) {
				String orien;
				try {
					orien = cursor.getString(cursor
							.getColumnIndexOrThrow(Images.ImageColumns.ORIENTATION));
					if (orien == null) {
						orientation = 0;
						continue;
					}
					orientation = 0;
				} catch (Exception e) {
					Logger.logError(e);
					continue;
				}

				try {
					orientation = Integer.parseInt(orien);
				} catch (Exception e) {
					Logger.logError(e);
				}
			}

		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return orientation;
	}

	public static Set<String> queryPathSet(Context ctx, File file) {
		Set<String> pathSet = new HashSet<String>();
		Cursor cursor = null;
		try {
			// A null file makes queryFileCursor return null, so the result is an empty set. Null
			// is returned only when reading the cursor throws.
			cursor = queryFileCursor(ctx, file);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String data = cursor.getString(cursor
							.getColumnIndexOrThrow(Images.ImageColumns.DATA));
					if (!pathSet.contains(data)) {
						pathSet.add(data);
					}
					cursor.moveToNext();
				}
			}

			return pathSet;
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			closeCursor(cursor);
		}

		return null;

	}

	/**
	 * Does nothing for null or an already closed cursor, and errors from close are only logged.
	 */
	public static void closeCursor(Cursor cursor) {

		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}

	}

	public static List<ImageBucket> listBuckets(Context ctx) {
 

		 long tick = System.currentTimeMillis();

		List<ImageBucket> list = new ArrayList<ImageBucket>();
		// Once the grouping below applies, the projected count(*) column gives each bucket's
		// number of images.
		String[] columns = { Images.ImageColumns.BUCKET_DISPLAY_NAME, "count(*)" };

		Cursor cursor = null;
		try {
			// Assuming the SQL builder places the selection inside parentheses, this text becomes
			// (0==0) GROUP BY (bucket_display_name), which yields one row per bucket.
			StringBuilder where = new StringBuilder();
			where.append("0==" + "0")
					.append( // select image's dir
					") GROUP BY (" + Images.ImageColumns.BUCKET_DISPLAY_NAME);
			ContentResolver resolver = ctx.getContentResolver();
			cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, columns,
					where.toString(), "bucket_display_name asc");

			cursor.moveToFirst(); // 先移动到第一项
			
			while (!cursor.isAfterLast()) {
			 
				String bucketName = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.ImageColumns.BUCKET_DISPLAY_NAME));
				// Null, empty and single-space names are skipped, as are the widget, temp and
				// splash buckets, all compared without regard to case.
				if (bucketName != null
						&& !bucketName.equalsIgnoreCase("widget") 
						&& !bucketName.equalsIgnoreCase("temp") 
						&& !bucketName.equalsIgnoreCase("splash") 
						&& !bucketName.equalsIgnoreCase(" ") 
						&& !bucketName.equalsIgnoreCase("")) {

					int imageCount = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
					// Each kept bucket costs one more query to fetch its newest image, and a
					// bucket whose lookup gives null is left out of the list.
					ImageRequest firstImage = getFirstImageInBucket(ctx, bucketName);
					
					if (firstImage != null) {
						ImageBucket folder = new ImageBucket(firstImage, imageCount);
						// Buckets arrive in ascending name order, but a camera bucket is inserted
						// at the front instead.
						if (bucketName.equalsIgnoreCase("camera")) {
							list.add(0, folder);
						} else {
							list.add(folder);
						}
					}
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		 long tick2 = System.currentTimeMillis();

		 return list;
	}

}
