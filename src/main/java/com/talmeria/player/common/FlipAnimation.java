package com.talmeria.player.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis through its given center, with a Z translation that moves
 * between 0 and depth.
 */
public class FlipAnimation extends Animation {
	private Camera camera;

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;

	/**
	 * Creates a new 3D flip animation between fromDegrees and toDegrees.
	 * 
	 * @param fromDegrees
	 *            the angle the View will start rotating from
	 * @param toDegrees
	 *            the angle the View will rotate to during the animation
	 * @param centerX
	 *            the X center of the View
	 * @param centerY
	 *            the Y center of the View
	 * @param depth
	 *            the maximum translation on the Z axis
	 * @param reverse
	 *            if true the Z translation grows during the animation,
	 *            otherwise it shrinks
	 */
	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation must not run before initialize.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore keep the camera's state from building up across frames, since every
		// frame starts again from the same base.
		camera.save();
		if (reverse) {
			// When reverse is true, Z goes from 0 to depth; otherwise it goes from depth to 0.
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Pre- and post-translation move the pivot from the top-left corner to (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
