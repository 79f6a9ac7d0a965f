package com.talmeria.record;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Rotation animation that keeps its current angle once cancelled
public class SpinAnimation extends Animation {
/**
 * This is the last angle drawn. WheelImageView reads it to continue a spin from there.
 */
private float currentDegrees;
// Degree values for rotation.
private float fromDegrees;
private float toDegrees;
// Relative pivot point X coordinate.
private float pivotX;
// Relative pivot point Y coordinate.
private float pivotY;
// X coordinate type.
private int pivotXType = ABSOLUTE;
// Y coordinate type.
private int pivotYType = ABSOLUTE;
// X coordinate value.
private float pivotXValue = 0.0f;
// Y coordinate value.
private float pivotYValue = 0.0f;
// Freezes the angle after cancel().
private boolean cancelled = false;

public SpinAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
	this.fromDegrees = fromDegrees;
	this.toDegrees = toDegrees;
	this.pivotXType = pivotXType;
	this.pivotXValue = pivotXValue;
	this.pivotYType = pivotYType;
	this.pivotYValue = pivotYValue;
	cancelled = false;
	// Starting at fromDegrees makes getCurrentDegrees valid before the first frame.
	currentDegrees = fromDegrees;
}

@Override
public void initialize(int width, int height, int parentWidth, int parentHeight)
{
super.initialize(width, height, parentWidth, parentHeight);

// The pivot is resolved against the view size. RELATIVE_TO_SELF 0.5 on a 100 px view gives 50, the
// centre.
this.pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
this.pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
}

public float getCurrentDegrees() {
	return this.currentDegrees; 
}

@Override
public void cancel() {
	super.cancel();
	cancelled = true;
}

@Override
protected void applyTransformation(float interpolatedTime, Transformation transformation) {

	// After cancel the angle stops changing, but the matrix still applies it, so the view holds
	// its last rotation instead of snapping back.
	if(!cancelled)
		currentDegrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
	
	Matrix matrix = transformation.getMatrix();
	matrix.setRotate(currentDegrees, pivotX, pivotY);
}
}
