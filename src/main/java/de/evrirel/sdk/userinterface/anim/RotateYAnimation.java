/*
 * Rotates a view in 3D about the vertical axis through its centre, from startDegree to startDegree
 * + endDegree, since the second value is added as an amount. Unlike RotateXAnimation, POSITIVE
 * keeps the angle positive and NEGATIVE negates it: start 10, end 80 at time 0.5 gives 50 degrees.
 * The pivot is the centre of the view's own size, taken in initialize.
 */
package de.evrirel.sdk.userinterface.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateYAnimation extends Animation {

	public enum Direction {
		POSITIVE, NEGATIVE
	}

	private Camera mCamera = new Camera();

	private final int mAmount;

	private final Direction mDirection;

	private final View mView;

	private final int mStart;

	private float mCenterY;

	private float mCenterX;

	public RotateYAnimation(View view, int startDegree, int endDegree, Direction direction) {
		mView = view;
		mStart = startDegree;
		mAmount = endDegree;
		mDirection = direction;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCenterX = (float) (mView.getWidth() / 2.0);
		mCenterY = (float) (mView.getHeight() / 2.0);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();

		mCamera.save();

		if (mDirection == Direction.POSITIVE) {
			mCamera.rotateY(mStart + mAmount * interpolatedTime);
		} else {
			mCamera.rotateY(-1 * (mStart + mAmount * interpolatedTime));
		}

		mCamera.getMatrix(matrix);

		// Translating to the origin before and back after applying the camera matrix pivots the
		// rotation on the centre rather than the top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);

		mCamera.restore();
	}

}
