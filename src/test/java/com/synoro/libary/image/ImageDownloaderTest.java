package com.synoro.libary.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.synoro.libary.activity.AbstractApplication;
import com.synoro.libary.ui.RecyclingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The image loader against a loopback server: one fetch, then the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbstractApplication.class)
public class ImageDownloaderTest {

	@Test
	public void fetchesAPictureOnceAndServesTheSecondRequestFromItsCache() throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		final AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cover.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				hits.incrementAndGet();
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
			ImageDownloader<RecyclingImageView> loader = new ImageDownloader<RecyclingImageView>(app, 0, 0);
			loader.setCacheConfig(new ImageCacheConfig(new File(app.getCacheDir(), "images")));

			RecyclingImageView first = new RecyclingImageView(app);
			loader.loadImage(request(app, url), first);
			long deadline = System.currentTimeMillis() + 5000;
			while (!(first.getDrawable() instanceof RecyclingBitmapDrawable) && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			Drawable shown = first.getDrawable();
			assertTrue(shown instanceof RecyclingBitmapDrawable);
			Bitmap bitmap = ((RecyclingBitmapDrawable) shown).getBitmap();
			assertEquals(64, bitmap.getWidth());
			assertEquals(48, bitmap.getHeight());
			// The downloaded file is kept where the request says.
			assertEquals(body.length, new File(app.getCacheDir(), "cover").length());

			RecyclingImageView second = new RecyclingImageView(app);
			loader.loadImage(request(app, url), second);
			assertSame(shown, second.getDrawable());
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}

	private static ImageRequest request(AbstractApplication app, String url) {
		ImageRequest request = new ImageRequest(new File(app.getCacheDir(), "cover"));
		request.setUrl(url);
		request.setSize(64, 48);
		request.setCompressFormat(Bitmap.CompressFormat.PNG);
		return request;
	}
}
