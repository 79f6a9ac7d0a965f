package com.talmeria;

import com.talmeria.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see the README): the server stand-in, the app launched from SplashActivity
 * and taken past its splash as a first-time user does, then what its main screen shows, printed
 * and drawn into target/start.png. It asserts nothing, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is started before the launch, so the main screen's first requests find it
		// answering.
		System.out.println("server stand-in at " + AppRunner.startServer());
		MainActivity main = AppRunner.launch();
		AppRunner.pastSplash(main);
		// the Discover page's requests and images
		AppRunner.waitFor(() -> false, 3000);
		// This is drawn only after the full three seconds above, whose condition never holds, so
		// the picture shows what arrived in that time.
		File png = AppRunner.render(main, new File("target/start.png"));
		System.out.println("---- " + main.getClass().getSimpleName() + " shows:");
		System.out.print(AppRunner.describe(main.getWindow().getDecorView()));
		System.out.println("---- drawn into " + png.getPath());
	}
}
