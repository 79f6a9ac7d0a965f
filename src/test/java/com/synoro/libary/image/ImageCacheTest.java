package com.synoro.libary.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.synoro.libary.activity.AbstractApplication;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.ui.RecyclingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** A picture dropped from memory is decoded into again only once no view shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbstractApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

	@Test
	public void aPictureAPlainViewShowsIsNotDecodedIntoWhileAShownAndReleasedOneIs() throws Exception {
		AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
		ImageCache cache = new ImageCache(new ImageCacheConfig(null));

		RecyclingBitmapDrawable onPlainView = drawable(app);
		new ImageView(app).setImageDrawable(onPlainView);
		cache.put("plain", onPlainView);
		cache.clearMemory();
		decode(cache);
		assertFalse(onPlainView.getBitmap().isRecycled());

		RecyclingBitmapDrawable released = drawable(app);
		RecyclingImageView view = new RecyclingImageView(app);
		view.setImageDrawable(released);
		view.setImageDrawable(null);
		cache.put("released", released);
		cache.clearMemory();
		decode(cache);
		// The loader's picture is decoded into, then let go of once fitted to the asked size.
		assertTrue(released.getBitmap().isRecycled());
	}

	private static RecyclingBitmapDrawable drawable(AbstractApplication app) {
		Bitmap bitmap = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
		return new RecyclingBitmapDrawable(app.getResources(), bitmap, true);
	}

	private static void decode(ImageCache cache) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB), "png", png);
		BitmapUtil.decodeStreamSampled(new ByteArrayInputStream(png.toByteArray()), 100, 100, cache);
	}
}
