/*
 * Decodes image files, streams, byte arrays, raw resources and file descriptors into Android
 * bitmaps, shrinking large pictures during decoding, and then rotates, fits or crops the result
 * when asked. Most sampled decoders follow one order of calls: a bounds-only pass fills
 * outWidth/outHeight, a sample size is derived from them, inJustDecodeBounds is cleared, and a
 * second pass decodes the pixels. Out-of-memory errors are mostly caught and turned into null or a
 * retry with RGB_565. Pixel helpers blend, tint, border, scale, center and shadow bitmaps into new
 * bitmaps, and the save and recycle helpers manage file and bitmap lifetimes.
 */
package com.synoro.libary.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.synoro.libary.model.ImageRequest;
import com.synoro.libary.model.ImageSize;
import com.synoro.libary.image.BitmapOptionsCallback;
import com.synoro.libary.image.VersionUtil;
import com.synoro.libary.wallpaper.ScreenInfo;
import com.opencv.TClip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Helpers for decoding, scaling, blending and saving bitmaps.
 */
public class BitmapUtil {
	
	/**
	 * Private so the static helpers are reached through the class name.
	 */
	private BitmapUtil() {
		
	}
	
   /**
    * With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth, outHeight
    * and the mime type. The returned options object is meant to be handed to decodeSampledFile,
    * which overwrites inSampleSize and clears inJustDecodeBounds on that same object.
    */
   public static BitmapFactory.Options readBounds(String path) {
	   BitmapFactory.Options options = new BitmapFactory.Options();
	   options.inJustDecodeBounds = true;
	   BitmapFactory.decodeFile(path, options);
	   return options;
   }

   public static BitmapFactory.Options readBounds(File file) {
	   return readBounds(file.getAbsolutePath());
	}
	   
   /**
    * Wraps the path in a File; the caller's options are mutated by the sampled decode exactly as
    * in decodeSampledFile.
    */
   public static Bitmap decodeSampledPath(Context context,String path, BitmapFactory.Options options, int width, int height, boolean clear) {
	   return decodeSampledFile(context, new File(path), options, width, height, clear);
   }
	
	/**
	 * Targets twice the screen width by one screen height, the same shape that isLargeEnough and
	 * matchesWallpaperSize test for.
	 */
	public static Bitmap decodeWallpaper(Context context, ImageRequest request, boolean clear) {
	   final ScreenInfo screenInfo = ScreenInfo.getInstance();
	   return decodeRequest(context, request, screenInfo.getScreenWidth(context) * 2, screenInfo.getScreenHeight(context), clear);
	}
	
	/**
	 * Bounds are read from request.getPath() but pixels from request.getFile(), so both must name
	 * the same image. Rotation runs only on a decoded bitmap that needs it, and rotateBitmap can
	 * itself return null on failure.
	 */
	public static Bitmap decodeRequest(Context context, ImageRequest request, int width, int height, boolean clear) {
	   final BitmapFactory.Options options = readBounds(request.getPath());
	   final Bitmap bitmap  = decodeSampledFile(context, request.getFile(), options, width, height, clear);
	   final int ort = request.getOrientation();
	   return (bitmap != null && request.needsRotation()) ? rotateBitmap(bitmap, ort) : bitmap;
	}
	
	/**
	 * get Bitmap by Options, returns null on OutOfMemoryError
	 */
	public static Bitmap decodeSampledFile(Context context, File file, BitmapFactory.Options options, int reqWidth, int reqHeight, boolean clear) {
		Bitmap bitmap = null;
		FileInputStream fis = null;

		// Returns before any stream is opened, so the finally block has nothing to close on this
		// path.
		if (!file.exists()) {
			return null;
		}
		try {

			// get the input stream
			fis = new FileInputStream(file);
			// Stays 1 when options is null, in which case the whole picture is decoded at full
			// size.
			int newInSample = 1;
			if( options != null ) {
				// Both the larger requested edge and the requested area must be positive for
				// sampling; a zero or negative request leaves desiredSample at 1 and falls through
				// to the 4M cap.
				final int desired = Math.max(reqWidth, reqHeight);
				final int desireArea = reqWidth * reqHeight;
				
				final int width = options.outWidth;
				final int height = options.outHeight;
				int pictureArea = width * height;
				
				int desiredSample = 1;
				int sampleByTotal = 0;
				int sampleByEdge = 0;
				
				if (desireArea > 0 && desired > 0) {
					// One candidate compares areas, the other compares widths only. For a
					// 2500x2500 picture and a 1000x1000 request, both are 2.5: clear floors them
					// to 2, otherwise they round to 3, which sampleSizeFor then turns into 2 and
					// 4.
					final double totalSample = Math.sqrt( (double)pictureArea / (double)desireArea );
					final double edgeSample = (double) width / reqWidth;
					
					// Rounding down keeps the decoded picture at least as large as the request, so
					// it is sharper and uses more memory; rounding half up lets it drop a little
					// below the request.
					if(clear) {
						sampleByTotal = (int)Math.floor(totalSample);
						sampleByEdge = (int)Math.floor(edgeSample);
					} else {
						sampleByTotal = (int) roundHalfUp(totalSample, 0);
						sampleByEdge = (int) roundHalfUp(edgeSample, 0);
					}
					
					// The larger candidate wins, so whichever measure asks for more shrinking
					// decides the sample.
					desiredSample = Math.max(sampleByTotal,sampleByEdge); 
				}
				// Normalizes the sample: up to 8 it becomes the next power of two (3 becomes 4),
				// and above 8 it becomes the next multiple of 8 (9 becomes 16).
				newInSample = BitmapUtil.sampleSizeFor(desiredSample);
				
				// avoid OutOfMemoryError
				if(newInSample == 1) {
					// Only when no sampling was chosen: each pass halves both sides, quartering
					// the area, until it is at most 4194304 pixels. For 4000x3000, 12,000,000
					// becomes 3,000,000 after one pass, giving a sample of 2.
					while(pictureArea > 4194304 ) { //4M
						newInSample <<= 1;
						pictureArea >>= 2;
					}
				}
				
				final String tag = "getBitmapByFile";
				final String clearinfo = "clear:" + clear + " iss:" + desiredSample + "->" + newInSample + " desire:" + reqWidth + "x" + reqHeight + " pic:" + options.outWidth + "x" + options.outHeight
						+ " sampleByTotal:" + sampleByTotal + " sampleByEdge:" + sampleByEdge;
				Logger.logInfo(context, tag, clearinfo);
				// The caller's options object is modified in place and keeps these values after
				// the call.
				options.inSampleSize = newInSample;
			
				// Must be cleared here, or the later decode would again return only bounds and no
				// bitmap.
				options.inJustDecodeBounds = false;
			}
			
			if(newInSample == 1) {
				Logger.logInfo(context, "inSampleSize", "=1");
				// This branch decodes with default options, so nothing set on options is applied
				// here.
				bitmap = BitmapFactory.decodeStream(fis);
			} else {
				Logger.logInfo(context, "inSampleSize", "="+newInSample);
				bitmap = BitmapFactory.decodeStream(fis, null, options);
			}
			
		} catch (OutOfMemoryError e) {
			// Callers get null instead of a crash; System.gc only asks the runtime to reclaim
			// memory before the caller moves on.
			Logger.logError(e);
			bitmap = null;
			System.gc();
		} catch (Exception e) {
			Logger.logError(e);
			bitmap = null;
		} finally {
			// close the input stream
			if (null != fis) {

				// The stream is closed on every path, including after a decode error.
				try {

					fis.close();

				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
	
		return bitmap;
	}
	
	/**
	 * Building the BigDecimal from Double.toString rounds the printed decimal value, and dividing
	 * by one with the given scale and HALF_UP applies the rounding. With scale 0, 2.5 gives 3 and
	 * 2.49 gives 2.
	 */
	private static double roundHalfUp(double d, int scale) { 
		BigDecimal bigDecimal = new BigDecimal(Double.toString(d));
		BigDecimal bigDecimal_1 = new BigDecimal("1");
		return bigDecimal.divide(bigDecimal_1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Values of 1 or less give 1 because the loop never runs. Other examples: 6 gives 8, 8 stays
	 * 8, and 20 gives (27/8)*8 = 24.
	 */
	public static int sampleSizeFor(int targetSize) {
		int n = 1;
		if (targetSize <= 8) {
			while (n < targetSize) {
				n <<= 1;
			}
		} else {
			n = ((targetSize + 7) / 8) * 8;
		}
		return n;
	}
	
	/**
	 * check if a Path is absolute path
	 */
	public boolean isAbsolutePath(String path) {
		
		// Matches when the path starts with File.separator. The pattern is compiled again on every
		// call.
		Pattern p = Pattern.compile("^" + File.separator);
		
		return p.matcher(path).find();
	}
	
	/**
	 * get Bitmap in safety
	 */
	public static Bitmap decodeFileSafely(Context context, File file) {
		// Null is returned for a null file, a missing file, a directory or an unreadable file,
		// without opening anything.
		Bitmap bitmap = null;
		
		// check the path
		if(null == file) {
			return bitmap;
		}
		// check that the file is a readable regular file
		if(!file.exists() || !file.isFile() || !file.canRead()) {
			
			return bitmap;
		}
		
		// decode the bitmap
		try {
			
			if(file.exists() && file.canRead()) {
				// resolve URI by path
				Uri pictureUri = Uri.fromFile(file);
				InputStream in = null;
				BitmapFactory.Options options = null;
				try {
					
					// get the input stream by URI
					in = context.getContentResolver().openInputStream(pictureUri);
					
					// set the decode options
					options = new BitmapFactory.Options();
					// An 8 KB scratch buffer for the decoder. It is dropped in the finally block
					// so the options object does not keep it alive.
					options.inTempStorage = new byte[8*1024];
					// inScaled false keeps the pixel size as stored, with no density scaling. The
					// purgeable and shareable flags are deprecated and ignored on newer platform
					// versions.
					options.inScaled = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					// decode the input stream
					bitmap = BitmapFactory.decodeStream(in, null, options);

				} catch (OutOfMemoryError e) {
					if(bitmap != null) {
						bitmap.recycle();
					}
					System.gc();
					// The error is swallowed after logging, so the method returns null.
					Logger.logError(e);
				} catch (Exception e) {
					Logger.logError(e);
				} finally {
					

					// release the temp storage
					if(options != null) {
						options.inTempStorage = null;
					}

					// close the stream
					if(null != in) {
						
						try {
	
							in.close();
						} catch (Exception ex) {
							Logger.logError(ex);
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Catches failures from URI building and the checks around the inner block, which also
			// end in null.
			Logger.logError(e);
		}

		
		return bitmap;
	}

	/**
	 * Decodes a raw resource at its stored pixel size, first in ARGB_8888 (4 bytes per pixel).
	 */
	public static Bitmap decodeRawResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false; // Tell the decoder not to scale the bitmap
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream ins = null;
        
        try {
            // Exceptions other than out-of-memory, such as an unknown resource id, are not caught
            // and reach the caller.
            ins = context.getResources().openRawResource(resId);
        	Bitmap bmp = BitmapFactory.decodeStream(ins, null, options);
        	return bmp;
        } catch (OutOfMemoryError e) {
        	// retry once with a smaller pixel format
        	System.gc();
        	try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
    		options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeStream(ins, null, options);
            return bmp;
        } finally {
        	// The stream is closed after the return value has been computed, on both the normal
        	// path and the retry path.
        	if(ins != null){
        		try {
					ins.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
        	}
		}
    }
	
	public static boolean isImageFile(File file) {
		
		// Only the file name is checked, and case-sensitively: all-lower and all-upper suffixes
		// match, but a mixed-case name such as ".Jpg" does not. The content is never read.
		if(file.getName().endsWith(".jpg") || 
				file.getName().endsWith(".jpeg") || 
				file.getName().endsWith(".bmp") || 
				file.getName().endsWith(".png") || 
				file.getName().endsWith(".JPG") || 
				file.getName().endsWith(".BMP") || 
				file.getName().endsWith(".PNG") || 
				file.getName().endsWith(".JPEG")) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Treats a readable regular file as large when it has an image suffix, compared in lower case,
	 * and is over 30000 bytes. For example, photo.JPG at 40000 bytes gives true. A name without a
	 * dot always gives false.
	 */
	public static boolean isLargeImage(File file) {
		boolean isLargeImage = false;
		
		// check if file can be read
		if(!file.isFile() || !file.canRead()) {
			return isLargeImage;
		}
		
		// get the suffix
		String suffix = "";
		String fileName = file.getName();
		final int beginIndex = fileName.lastIndexOf('.');
		if(beginIndex != -1) {
			suffix = fileName.substring(beginIndex).toLowerCase();
			// The suffix starts at the last dot, so endsWith("png") matches ".png" just as the
			// dotted forms match theirs.
			if(suffix.endsWith(".jpg") || 
					suffix.endsWith(".jpeg") || 
					suffix.endsWith(".bmp") || 
					suffix.endsWith("png")) {
				
				if(file.length() > 30000) {
					isLargeImage = true;
				} else {
					// not large image
				}
			} else {
				// not a image file
			}
			
		} else {
			//  no suffix found
		}
		
		return isLargeImage;
	}
	
	/**
	 * Simply read the header of the file, if the header matches the common header of picture, return true
	 * or return false
	 */
	public static boolean hasImageHeader(File file) {
		
		FileInputStream inStream = null;
		// Only two bytes are read. Each byte is masked to 0–255, written as decimal text and
		// concatenated: bytes 0x12 and 0x34 give "18"+"52", which is 1852. The case values are
		// such concatenations for the formats named beside them.
		byte[] b = new byte[2];
		String firstFewBytesAsInt = "";
		try {
			
			inStream = new FileInputStream(file);
			int resultReadBytes = inStream.read(b);
			// An empty file reads -1 and gives false. A one-byte file leaves b[1] at 0, so a
			// trailing "0" is appended.
			if(resultReadBytes != -1) {
				for(int i = 0; i < b.length; ++i) {
					firstFewBytesAsInt = firstFewBytesAsInt + Integer.toString(b[i] & 0xFF);
				}
				
				switch(Integer.parseInt(firstFewBytesAsInt)) {
				// jpeg
				case 255216:
				// bmp
				case 6677:
				// png
				case 13780:
					return true;
 				default:
					break;
				}
				
			}
			
		} catch (FileNotFoundException e) {
			// A missing or unreadable file is printed and treated as not an image.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * blend two Bitmaps
	 * @return 新生成的Bitmap
	 */
	public static Bitmap blendBitmaps(Bitmap sourceBmp,Bitmap destBmp,float level){
		// The output has sourceBmp's size. destBmp is first scaled with filtering to exactly that
		// size so the two pixel arrays line up index for index.
		int h1 = sourceBmp.getHeight();
		int w1 = sourceBmp.getWidth();
		Bitmap dstBmp = Bitmap.createBitmap(w1, h1, Bitmap.Config.RGB_565);
		int h2 = destBmp.getHeight();
		int w2 = destBmp.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale((w1*1.0f)/w2, (h1*1.0f)/h2);
		Bitmap scr = Bitmap.createBitmap(destBmp,0,0,w2,h2,matrix,true);
		int[] oldPix = new int[w1*h1];
	    int[] newPix = new int[w1*h1];
	    int[] resultPix = new int[w1*h1];
	    sourceBmp.getPixels(oldPix, 0, w1, 0, 0, w1, h1);
	    scr.getPixels(newPix, 0, w1, 0, 0, w1, h1);
	    for(int i = 0;i < h1;i++){
	    	for(int j = 0;j < w1;j++){
	    		int index = i*w1+j;
	    		int oldpix = oldPix[index];
	    		int newpix = newPix[index];
	    		int oldr = Color.red(oldpix);
	    		int oldg = Color.green(oldpix);
	    		int oldb = Color.blue(oldpix);
	    		int olda = Color.alpha(oldpix);
	    		int newr = Color.red(newpix);
	    		int newg = Color.green(newpix);
	    		int newb = Color.blue(newpix);
	    		int newa = Color.alpha(newpix);
	    	
	    		// Each channel is level times the source plus (1-level) times the scaled dest,
	    		// clamped to 0..255. With level 0.25, source red 200 and dest red 40 give 50+30 =
	    		// 80. Level 1 keeps the source and level 0 keeps the dest.
	    		final int dstr = Math.min(255, Math.max(0, (int)(oldr*level+newr*(1-level))));
	    		final int dstg = Math.min(255, Math.max(0, (int)(oldg*level+newg*(1-level))));
	    		final int dstb = Math.min(255, Math.max(0, (int)(oldb*level+newb*(1-level))));
	    		
	    		final int dsta = Math.min(255, Math.max(0, (int)(olda*level+newa*(1-level))));
	    		
	    		resultPix[index] = Color.argb(dsta, dstr, dstg, dstb);
	    	}
	    }
	    dstBmp.setPixels(resultPix, 0, w1, 0, 0, w1, h1);
		return dstBmp;
	}
	
	/**
	 * Blends subPic, centered horizontally, into a new ARGB_8888 bitmap of the padded screen size.
	 * Columns outside the picture keep the new bitmap's initial pixels.
	 */
	public static Bitmap blendIntoScreen(Context context, Bitmap subPic, float level) {
		final int w1 = ScreenInfo.getInstance().getPaddedWidth(context);
		final int h1 = ScreenInfo.getInstance().getPaddedHeight(context);
		final Bitmap dstBmp = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		
		final int h2 = subPic.getHeight();
		final int w2 = subPic.getWidth();
		// A uniform scale that makes the picture as tall as the canvas; its width follows the
		// picture's aspect ratio.
		float fScale = (dstBmp.getHeight() * 1.0f) / h2;
		Matrix matrix = new Matrix();
		matrix.postScale(fScale, fScale);
		final Bitmap scr = Bitmap.createBitmap(subPic, 0, 0, w2, h2, matrix, true);
		final int h3 = scr.getHeight();
		final int w3 = scr.getWidth();
		
		// Centers the scaled picture horizontally. A 1440-wide canvas and a 1000-wide picture give
		// an offset of 220.
		final int offsetWidth  = (w1 - w3) / 2;
	
		// A scaled picture wider than the canvas is not clipped; the method returns null instead.
		// A 1600-wide picture on a 1440 canvas gives null.
		if ((offsetWidth + w3) > w1 || w1 < w3) {
			return null;
		}

		int[] oldPix = new int[w1*h1];
	    int[] newPix = new int[w3*h3];
	    
	    dstBmp.getPixels(oldPix, 0, w1, 0, 0, w1, h1);
	    scr.getPixels(newPix, 0, w3, 0, 0, w3, h3);
	    for(int i = 0; i < h3; i++){
	    	for(int j = 0; j < w3; j++){
	    		// Row i of the canvas starts at i*w1, and the picture's columns are shifted right
	    		// by offsetWidth inside that row.
	    		int indexDst = i*w1+j + offsetWidth;
	    		int indexSrc = i * w3 + j;
	    		int oldpix = oldPix[indexDst];
	    		int newpix = newPix[indexSrc];
	    		int oldr = Color.red(oldpix);
	    		int oldg = Color.green(oldpix);
	    		int oldb = Color.blue(oldpix);
	    		int olda = Color.alpha(oldpix);
	    		int newr = Color.red(newpix);
	    		int newg = Color.green(newpix);
	    		int newb = Color.blue(newpix);
	    		int newa = Color.alpha(newpix);
	    	
	    		// Same weighting as blendBitmaps: level weighs the canvas pixel and (1-level)
	    		// weighs the picture pixel.
	    		final int dstr = Math.min(255, Math.max(0, (int)(oldr*level+newr*(1-level))));
	    		final int dstg = Math.min(255, Math.max(0, (int)(oldg*level+newg*(1-level))));
	    		final int dstb = Math.min(255, Math.max(0, (int)(oldb*level+newb*(1-level))));
	    		
	    		final int dsta = Math.min(255, Math.max(0, (int)(olda*level+newa*(1-level))));
	    		
	    		oldPix[indexDst] = Color.argb(dsta, dstr, dstg, dstb);
	    	}
	    }
	    // The scaled copy is released once its pixels have been copied into newPix.
	    scr.recycle();
	    dstBmp.setPixels(oldPix, 0, w1, 0, 0, w1, h1);
		return dstBmp;
	}
	
	// create a bitmap with solid color
	public static Bitmap createSolidBitmap(int color, int width,int height){
		// RGB_565 stores no alpha, so only the red, green and blue parts of color are kept.
		Bitmap soildBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		int len = width*height;
		int[] soildPix = new int[len];
		soildBitmap.getPixels(soildPix, 0, width, 0, 0, width, height);
		// Every pixel is overwritten, so the values read by getPixels above do not affect the
		// result.
		for(int i = 0;i < height;i++){
			for(int j = 0;j < width;j++){
				soildPix[i*width+j] = color;
			}
		}
		soildBitmap.setPixels(soildPix, 0, width, 0, 0, width, height);
		return soildBitmap;
	}
	
	/**
	 * 
	 * @param srcBitmap the original Bitmap
	 * @param tintColor the blend color
	 * @param otherLevel the blend level 
	 * @return the blend Bitmap
	 */
	public static Bitmap tintBitmap(Bitmap srcBitmap, int tintColor,float otherLevel){
		// Works like blendBitmaps with the second picture replaced by one constant color.
		// otherLevel is the source's weight: at 0.8, source red 100 and tint red 255 give 80+51 =
		// 131.
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		Bitmap tinted = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
		final int len = width*height;
		int[] oldPix = new int[len];
		srcBitmap.getPixels(oldPix, 0, width, 0, 0, width, height);
		int tintR = Color.red(tintColor);
		int tintG = Color.green(tintColor);
		int tintB = Color.blue(tintColor);
		int tintA = Color.alpha(tintColor);
		for(int i = 0;i < height;i++){
			for(int j = 0;j < width;j++){
				int index = i*width+j;
				int oldPixel = oldPix[index];
				
	    		int oldr = Color.red(oldPixel);
	    		int oldg = Color.green(oldPixel);
	    		int oldb = Color.blue(oldPixel);
	    		int olda = Color.alpha(oldPixel);
	    		
	    		int newr = tintR;
	    		int newg = tintG;
	    		int newb = tintB;
	    		int newa = tintA;
	    		
	    	
	    		final int dstr = Math.min(255, Math.max(0, (int)(oldr*otherLevel+newr*(1-otherLevel))));
	    		final int dstg = Math.min(255, Math.max(0, (int)(oldg*otherLevel+newg*(1-otherLevel))));
	    		final int dstb = Math.min(255, Math.max(0, (int)(oldb*otherLevel+newb*(1-otherLevel))));
	    		
	    		final int dsta = Math.min(255, Math.max(0, (int)(olda*otherLevel+newa*(1-otherLevel))));
	    		
	    		oldPix[index] = Color.argb(dsta, dstr, dstg, dstb);
			}
			
		}
		tinted.setPixels(oldPix, 0, width, 0, 0, width, height);
		return tinted;
		
	}
	
	// change every pixel in the border with one defined color
	public static Bitmap drawBorder(Bitmap srcBitmap, int color, int borderWidth) {
		// Paints the outer borderWidth columns on the left and right, then the outer rows on the
		// top and bottom, onto a copy. A 100x50 image with width 5 gets columns 0–4 and 95–99 and
		// rows 0–4 and 45–49. A width of 0 copies the image unchanged.
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		Bitmap tinted = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
		final int len = width*height;
		int[] oldPix = new int[len];
		srcBitmap.getPixels(oldPix, 0, width, 0, 0, width, height);
		for(int i = 0;i < width;i++){
			if (i < borderWidth || i >= width-borderWidth) {
				for(int j = 0;j < height;j++){
					oldPix[j*width+i] = color;
				}	
			}
			
		}
		for(int i = 0;i < height;i++){
			if (i < borderWidth || i >= height-borderWidth) {
				for(int j = 0;j < width;j++){
					oldPix[i*width+j] = color;
				}
			}
		
		}
		tinted.setPixels(oldPix, 0, width, 0, 0, width, height);
		return tinted;
	}
	
	// scale a bitmap to target widtht and height
	public static Bitmap scaleBitmap(Bitmap bitmap,int w,int h){
		// X and Y are scaled independently, so the aspect ratio changes unless w/h matches the
		// bitmap's. The last createBitmap argument turns on filtering.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float scaleX = (float)w / bitmapWidth;
		float scaleY = (float)h / bitmapHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		final Bitmap result = Bitmap.createBitmap(bitmap,0,0,bitmapWidth,bitmapHeight,matrix,true);
		return result;
	}
	
	// 按比例缩放图片
    public static Bitmap fitToAspect(Bitmap orgBitmap, float target) {
		// Stretches one axis so that width divided by height equals target, without cropping. A
		// 300x400 image with target 1.0 is narrower than the target, so its width is scaled by
		// 400/300, giving 400x400. A wider image has its height stretched instead.
		Matrix m = new Matrix();
		if( (float)orgBitmap.getWidth()/(float)orgBitmap.getHeight() < target )
		{
			m.setScale( ((float)orgBitmap.getHeight()*target)/(float)orgBitmap.getWidth(), 1.0f );
		}
		else
		{
			m.setScale( 1.0f, ((float)orgBitmap.getWidth()/target)/(float)orgBitmap.getHeight() );
		}
		return Bitmap.createBitmap( orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), m, false );
	}
    
	/**
	 * get a Bitmap from the bytes of the file in safety and will return null if 
	 * OutOfMemoryError occurs
	 */
	public static Bitmap decodeBytes(Context context, byte[] in) {
		// Decodes at stored size. Out-of-memory and any exception, including a null array failing
		// at in.length, are swallowed and give null.
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		try {
			
			bitmap = BitmapFactory.decodeByteArray(in, 0, in.length, options);
  
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			
		}

		return bitmap;
	}
	
	/**
	 * read the size of image without load it
	 */
	public static ImageSize readSize(Context context, ImageRequest request) {
		// Returns null for a missing, non-regular or unreadable file. Otherwise it returns the
		// size from a bounds-only decode; if that throws, the 0x0 size created here is returned.
		ImageSize size = new ImageSize(0, 0);
		File file = request.getFile();

		if(file == null || !file.exists() || !file.isFile() || !file.canRead()) {
			
			return null;
		}
		
		BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			
			size.setHeight(options.outHeight);
			size.setWidth(options.outWidth);
		} catch (Exception e) {
			Logger.logError(e);
		}
		
		return size;
	}
	
	/**
	 * To decide if a image is suitable for wall-paper, it
	 * must have at least twice the width and the height of the screen
	 * @param file the file
	 * @return true if large enough else false
	 */
	public static boolean isLargeEnough(final Context context, final File file) {
	  // Only the width is doubled: a 1080x1920 screen needs at least 2160 wide and 1920 tall. A
	  // null file fails inside the try and gives false.
	  final ScreenInfo screenInfo = ScreenInfo.getInstance();
      final int desireWidth = screenInfo.getScreenWidth(context);
      final int desireHeight = screenInfo.getScreenHeight(context);
      
      BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			
			if(options.outHeight >= desireHeight && options.outWidth >= (2*desireWidth) ) {
			   return true;
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return false;
	}
	
	public static boolean matchesWallpaperSize(Context context, int targetDesireWidth, int targetDesireHeight) {
		final ScreenInfo screenInfo = ScreenInfo.getInstance();
		final int desireWidth = screenInfo.getScreenWidth(context);
		final int desireHeight = screenInfo.getScreenHeight(context);
		
		Logger.logInfo(BitmapUtil.class, "MarchWH", "bitmap by seted " + targetDesireWidth + "*" + targetDesireHeight + "   wallpaper" + desireWidth*2 + "*" + desireHeight);
		
		// True only for an exact match with the shape decodeWallpaper asks for: twice the screen
		// width by the screen height.
		return  desireWidth*2 == targetDesireWidth && desireHeight == targetDesireHeight;
	}
	
	/**
	 * rotate a bitmap by input angle
	 * 
	 * @param bitmap the bitmap to rotate
	 * @param angle the rotation in degrees
	 * @return the rotated bitmap, or null on failure
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap,int angle) {
		
		// Any angle is accepted. Angles that are not multiples of 90 enlarge the bounding box, and
		// the corners are filled by createBitmap. The source bitmap is left to the caller, and
		// null is returned on failure.
		int bitmapHeight = 0;
		int bitmapWidth = 0;
		
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		
		Matrix matrix = new Matrix();  
		matrix.postRotate(angle);
		
		Bitmap resizeBitmap = null;
		try {
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true); 
		} catch(OutOfMemoryError e) {
			System.gc();
			Logger.logError(e);
            
		} catch (Exception e) {
			Logger.logError(e);
		} 
		
		return resizeBitmap;
		
	}
	
	/**
	 * Returns -1 for null. Where VersionUtil reports getByteCount is available it is used;
	 * otherwise rowBytes times height is used, which for 100x50 ARGB_8888 is 400*50 = 20000.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int byteCountOf( Bitmap orgBitmap )
	{
	    if( null == orgBitmap )
	    {
	        return -1;
	    }
	    if( VersionUtil.hasByteCount() )
	    {
	        return orgBitmap.getByteCount();
	    }
	    else
	    {
	        return orgBitmap.getRowBytes() * orgBitmap.getHeight();
	    }
	}
	
	public static int byteCountOf( BitmapDrawable orgDrawable )
	{
	    return byteCountOf( orgDrawable.getBitmap() );
	}
	
	/**
	 * The canvas is the full screen size and is first filled with a default Paint, which is opaque
	 * black. The bitmap is then drawn centered: a 1200x2000 bitmap on 1080x2340 is drawn at (-60,
	 * 170), so a larger bitmap loses equal amounts on both sides.
	 */
	public static Bitmap centerOnScreen(Context context, Bitmap orgBitmap) {
		final ScreenInfo screenInfo = ScreenInfo.getInstance();
		final int fullWidth = screenInfo.getFullWidth(context);
		final int fullHeight = screenInfo.getFullHeight(context);
		
		Bitmap des = createBitmapSafe(fullWidth, fullHeight);
		Canvas canvas = new Canvas(des);
		canvas.drawRect(new Rect(0, 0, fullWidth, fullHeight), new Paint());
		canvas.drawBitmap(orgBitmap, (fullWidth - orgBitmap.getWidth()) / 2, (fullHeight - orgBitmap.getHeight()) / 2, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return des;
	}
	
	/**
	 * Tries ARGB_8888 first. On out-of-memory it logs, requests GC, waits 200 ms and allocates
	 * RGB_565 instead. A second failure propagates.
	 */
	public static Bitmap createBitmapSafe( int width, int height )
	{
	    Bitmap orgBitmap;
	    final Bitmap.Config argb8 = Bitmap.Config.ARGB_8888;
	    try
	    {
	        orgBitmap = allocBitmap(width, height, argb8);
	    }
	    catch ( OutOfMemoryError e )
	    {
	        Logger.logError(e);
	        System.gc();
	        try
            {
                Thread.sleep( 200 );
            }
            catch ( InterruptedException e1 )
            {
                // nothing
            }
	        orgBitmap = allocBitmap(width, height, Bitmap.Config.RGB_565);
	    }
	    return orgBitmap;
	}
	
	private static Bitmap allocBitmap( int width, int height, Bitmap.Config config )
	{
	    return Bitmap.createBitmap(width, height, config);
	}
	
	public static Bitmap resizeBitmap( Bitmap orgBitmap, float rate, boolean enableRecycle )
	{
	    // Draws the bitmap through a canvas scaled by rate, with filtering and dithering, into a
	    // bitmap of the same config.
	    int orgWith = orgBitmap.getWidth();
	    int orgHeight = orgBitmap.getHeight();
	    int nWith = FloatConverter.scaleToInt(orgWith * rate);
	    int nHeight = FloatConverter.scaleToInt(orgHeight * rate);
	    // When the converted size equals the original size, the same object is returned and
	    // enableRecycle has no effect, so the caller's bitmap is never recycled in that case.
	    if (nWith != orgWith || nHeight != orgHeight)
	    {
	        Bitmap dst = Bitmap.createBitmap(nWith, nHeight, configOf(orgBitmap));
	        Canvas c = new Canvas(dst);
	        c.scale(rate, rate);
	        c.drawBitmap(orgBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
	        if( enableRecycle ) {
	            orgBitmap.recycle();
	        }
	        return dst;
	    }
	    return orgBitmap;
	}
	
    /**
     * getConfig returns null for internal formats with no public enum value, so ARGB_8888 is used
     * as the fallback.
     */
    private static Bitmap.Config configOf( Bitmap orgBitmap )
    {
        Bitmap.Config config = orgBitmap.getConfig();
        if( null == config ) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }
	
	/**
	 * Any existing file is deleted before writing. A null path makes the File constructor throw,
	 * which the generic catch logs. Out-of-memory is logged and rethrown, while other exceptions
	 * are swallowed.
	 */
	public static void saveJpeg( Bitmap orgBitmap, int quality, String path )
	{
	    File file = null;
        FileOutputStream out = null;
        // the file is kept only when it was written completely
        boolean saved = false;
        try
        {
            file = new File(path);
            if( null != file && null != path && null != orgBitmap )
            {
                if( file.exists() )
                {
                    file.delete();
                }
                out = new FileOutputStream(file);
                orgBitmap.compress( Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
                saved = true;
            }
        }
        catch ( OutOfMemoryError e )
        {
            Logger.logError(e);
            System.gc();
            throw e;
        }
        catch ( Exception e ) 
        {
            Logger.logError(e);
        }
        finally
        {
            try
            {
                if( null != out )
                {
                    out.close();
                }
                // Runs after the stream is closed, so a file left half-written by a failed
                // compress or flush is removed.
                if( !saved && null != file && file.exists() )
                {
                    file.delete();
                }
            }
            catch (Exception e)
            {
                Logger.logError(e);
            }
        }
	}
	
	/**
	 * fit and centered
	 */
    public static Bitmap fitCenter( Bitmap orgBitmap, int orgWidth, int orgHeight )
    {
        // Despite its name, the result covers the whole target and crops the overflow: the scale
        // makes the tighter axis match, and the other axis is centered and trimmed. A bitmap
        // already at the target size is returned as is.
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        if (width == orgWidth && orgHeight == height) {
            return orgBitmap;
        }
        Bitmap dstBmp = Bitmap.createBitmap(orgWidth, orgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        
        Matrix matrix = new Matrix();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        float zoomX;
        float zoomY;
        float dx = 0.0f, dy = 0.0f;
        // Aspect ratios are compared by cross-multiplying, which avoids float division. A 400x200
        // source and a 100x100 target give 40000 > 20000, so the scale is 0.5, the scaled width is
        // 200 and dx is -50.
        if(width * orgHeight > orgWidth * height) // srcAspect > dstAspect
        {
            zoomX = zoomY = (float) orgHeight / height; // zoom to same height
            dx = (orgWidth - width * zoomX) * 0.5f; // (dst  width - new src width) / 2
        }
        else 
        {
            zoomX = zoomY = (float) orgWidth / width; // zoom to same width
            dy = (orgHeight - height * zoomY) * 0.5f; // (dst height - new src height) / 2
        }
        matrix.setScale(zoomX, zoomY);
        // Adding 0.5 and casting truncates toward zero, so dx -50 becomes -49.5 and then -49.
        matrix.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));
        canvas.drawBitmap(orgBitmap, matrix, paint);
        return dstBmp;
    }
	
    public static Bitmap decodeDescriptor( final FileDescriptor orgDescriptor, final int orgReqWidth, final int orgReqHeight, final String orgUri,
            BitmapOptionsCallback optionsCallback )
    {
        // Bounds pass, sample size, optional options callback, then the pixel decode on the same
        // descriptor.
        Bitmap orgBitmap = null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(orgDescriptor, null, options);
        options.inSampleSize = calcSampleSize( options, orgReqWidth, orgReqHeight );
        options.inJustDecodeBounds = false;
        
        // The callback may change any option, including inSampleSize, but runs only when
        // VersionUtil allows it.
        if( VersionUtil.hasOptionsCallback() && null != optionsCallback ) {
            optionsCallback.apply( options );
        }
        
        Bitmap sampledBitmap = null;
        try 
        {
            // An IllegalArgumentException from the decoder is printed and leaves sampledBitmap
            // null, so the method returns null.
            sampledBitmap = BitmapFactory.decodeFileDescriptor( orgDescriptor, null, options );
        }
        catch (IllegalArgumentException e) 
        {
            System.out.println(orgDescriptor.toString());
            e.printStackTrace();
        }
        
        if( null != sampledBitmap )
        {
            // Integer.MAX_VALUE in either dimension skips fitting and returns the sampled bitmap.
            // With both set to it, calcSampleSize also returns 1, because no edge can exceed it.
            if( orgReqWidth != Integer.MAX_VALUE && orgReqHeight != Integer.MAX_VALUE )
            {
                // Without a URI the bitmap is center-cropped by fitCenter; with one, TClip.crop is
                // given the URI, the bitmap and the size.
                if( TextUtils.isEmpty(orgUri) )
                {
                    orgBitmap = fitCenter( sampledBitmap, orgReqWidth, orgReqHeight );
                }
                else
                {
                    orgBitmap = TClip.crop( orgUri, sampledBitmap, orgReqWidth, orgReqHeight);
                }
                // The sampled bitmap is recycled only when fitting produced a different object.
                recycleIfDifferent( sampledBitmap, orgBitmap );
            }
            else
            {
                orgBitmap = sampledBitmap;
            }
        }
        return orgBitmap;
    }
	
    public static Bitmap decodeStreamSampled( InputStream insTemp, int orgReqWidth, int orgReqHeight, BitmapOptionsCallback optionsCallback )
    {
        Bitmap orgBitmap = null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass reads the stream, so it is marked and rewound for the second pass.
        if( !insTemp.markSupported() ) {
            insTemp = new BufferedInputStream( insTemp );
        }
        // The mark limit lets the buffer grow to hold everything the bounds pass reads. The stream
        // is never closed here and stays the caller's to close.
        insTemp.mark( Integer.MAX_VALUE );
        BitmapFactory.decodeStream( insTemp, null, options );
        options.inSampleSize = calcSampleSize( options, orgReqWidth, orgReqHeight );
        options.inJustDecodeBounds = false;
        
        if( VersionUtil.hasOptionsCallback() && null != optionsCallback ) {
            optionsCallback.apply( options );
        }
        try {
            insTemp.reset();
        } catch ( IOException e ) {
            Logger.logError( e );
            // If the stream cannot be rewound the pixel pass cannot start from the beginning, so
            // null is returned.
            return null;
        }
        Bitmap sampledBitmap = BitmapFactory.decodeStream( insTemp, null, options );
        if( null != sampledBitmap )
        {
            if( orgReqWidth != Integer.MAX_VALUE && orgReqHeight != Integer.MAX_VALUE )
            {
                orgBitmap = fitCenter( sampledBitmap, orgReqWidth, orgReqHeight );
                recycleIfDifferent( sampledBitmap, orgBitmap );
            }
            else
            {
                orgBitmap = sampledBitmap;
            }
        }
        return orgBitmap;
    }
	
	public static Bitmap decodeBytesSampled( final byte[] orgBytes, final int orgReqWidth, final int orgReqHeight, BitmapOptionsCallback optionsCallback )
	{
	    final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A null array fails here, outside any catch, and the exception reaches the caller.
        BitmapFactory.decodeByteArray( orgBytes, 0, orgBytes.length, options );
        options.inSampleSize = calcSampleSize( options, orgReqWidth, orgReqHeight );
        options.inJustDecodeBounds = false;
        
        if( VersionUtil.hasOptionsCallback() && null != optionsCallback ) {
            optionsCallback.apply( options );
        }
        
        Bitmap sampledBitmap;
        try
        {
            sampledBitmap = BitmapFactory.decodeByteArray( orgBytes, 0, orgBytes.length, options );
        }
        catch ( OutOfMemoryError e )
        {
            // After an out-of-memory error it requests GC, waits 200 ms and decodes again in
            // RGB_565. A second failure propagates.
            System.gc();
            try
            {
                Thread.sleep( 200 );
            }
            catch ( InterruptedException e1 )
            {
                e1.printStackTrace();
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            sampledBitmap = BitmapFactory.decodeByteArray( orgBytes, 0, orgBytes.length, options );
        }
        
        // Null or no sample
        Bitmap orgBitmap = null;
        if( null == sampledBitmap )
        {
            // original bitmap is null
        }
        else
        {
            // Same rule as the other sampled decoders: MAX_VALUE in either dimension keeps the
            // sampled bitmap; otherwise it is center-cropped and the intermediate is recycled.
            if( orgReqWidth != Integer.MAX_VALUE && orgReqHeight != Integer.MAX_VALUE )
            {
                orgBitmap = fitCenter( sampledBitmap, orgReqWidth, orgReqHeight );
                recycleIfDifferent( sampledBitmap, orgBitmap );
            }
            else
            {
                orgBitmap = sampledBitmap;
            }
        }
       return orgBitmap;
	}
	
	public static int calcSampleSize( final BitmapFactory.Options options, final int orgRequestWidth, final int orgRequstHeight ) 
	{
	    // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images within the request in both dimensions keep a sample of 1. The result is not
        // rounded to a power of two here, and the platform decoder may treat it as such.
        if (height > orgRequstHeight || width > orgRequestWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = FloatConverter.scaleToInt((float) height / (float) orgRequstHeight);
            final int widthRatio = FloatConverter.scaleToInt((float) width / (float) orgRequestWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = orgRequestWidth * orgRequstHeight * 2;
            // Raises the sample until the decoded pixel count is at most twice the requested area.
            // For 4000x2000 against 1000x1000, if the ratios convert to 2 and 4, the sample starts
            // at 2, and 8,000,000/4 = 2,000,000 does not exceed the cap, so it stays 2.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                ++inSampleSize;
            }
            
        }
        return inSampleSize;
	}
	
    public static int jpegQualityFor(File path)
    {
        // Larger files get lower JPEG quality: up to 50 KB gives 95, up to 100 KB gives 90, up to
        // 150 KB gives 85 and up to 200 KB gives 80. Everything else gives 75, including a length
        // of 0, which a missing file also reports. A 120 KB file gives 85.
        final long length = path.length();
        if (length > 0 && length <= 1024 * 50)
            return 95;
        else if (length > 1024 * 50 && length <= 1024 * 100)
            return 90;
        else if (length > 1024 * 100 && length <= 1024 * 150)
            return 85;
        else if (length > 1024 * 150 && length <= 1024 * 200)
            return 80;
        else
            return 75;
    }
    
    public static void recycleSafely( final Bitmap orgBitmap )
    {
        // Null and already-recycled bitmaps are skipped, so calling this twice on one bitmap does
        // nothing the second time.
        if( null != orgBitmap && !orgBitmap.isRecycled() )
        {
            orgBitmap.recycle();
        }
    }
    
    public static void recycleIfDifferent( Bitmap orgBitmap, Bitmap dstBitmap )
    {
        // Frees the intermediate only when a step produced a new bitmap. When fitCenter hands back
        // its input, both references are the same object and nothing is recycled.
        if (null != orgBitmap && null != dstBitmap && orgBitmap != dstBitmap )
        {
            recycleSafely(orgBitmap);
        }
    }
    
    public static boolean isUsable(Bitmap bitmap) {
        // Null or recycled bitmaps must not be drawn or read; this is the check for both.
        return bitmap != null && !bitmap.isRecycled();
    }
	
	/**
	 * add blur shadow to the bitmap
	 * @param src source which add blur shadow
	 * @return new bitmap with shadow
	 */
	public static Bitmap addBlurShadow(Bitmap src) {
		// The output is 96 pixels wider and taller than the source, and drawColor with CLEAR makes
		// every pixel fully transparent first.
		final int srcWidth = src.getWidth();
		final int srcHeight = src.getHeight();
		// create a new bitmap
		Bitmap dstBitmap = Bitmap.createBitmap(srcWidth + 96, srcHeight + 96,
				Bitmap.Config.ARGB_8888);
		Canvas dstCanvas = new Canvas(dstBitmap);
		// transparent the new bitmap
		dstCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// for blur shadow
		Paint paint = new Paint();
		paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		int[] offsetXY = new int[2];
		// extractAlpha applies the 15-pixel normal blur to the source's alpha mask and writes the
		// mask's drawing offset into offsetXY. The mask has alpha only, so it is drawn in the
		// paint's white.
		Bitmap shadowBitmap = src.extractAlpha(paint, offsetXY);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		//draw shadow bitmap first
		dstCanvas.drawBitmap(shadowBitmap, offsetXY[0], offsetXY[1], paint);
		// The shadow mask is used only once, so it is freed right after drawing. The source is
		// then drawn unblurred at the top-left, on top of the shadow.
		shadowBitmap.recycle();
		
		dstCanvas.drawBitmap(src, 0, 0, null);
		return dstBitmap;
	}
    
}
