/*
 * Rotates a view in 3D about the horizontal axis through its centre. The angle runs from
 * startDegree to startDegree + endDegree, because the second value is added as an amount, and
 * POSITIVE negates it: start 0, end 90 at time 0.5 gives -45 degrees. The centre comes from the
 * view's own size when initialize runs, not from the sizes passed in.
 */
package de.evrirel.sdk.userinterface.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateXAnimation extends Animation {

	public enum Direction {
		POSITIVE, NEGATIVE
	}

	private Camera camera = new Camera();

	private final int mAmount;

	private final Direction mDirection;

	private final View mView;
	private final int mStart;

	private float centerY;

	private float centerX;

	public RotateXAnimation(View view, int startDegree, int endDegree, Direction direction) {
		mView = view;
		mStart = startDegree;
		mAmount = endDegree;
		mDirection = direction;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = (float) (mView.getWidth() / 2.0);
		centerY = (float) (mView.getHeight() / 2.0);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();

		camera.save();

		if (mDirection == Direction.POSITIVE) {
			camera.rotateX(-1 * (mStart + mAmount * interpolatedTime));
		} else {
			camera.rotateX(mStart + mAmount * interpolatedTime);

		}

		camera.getMatrix(matrix);

		// Moving the centre to the origin before the camera matrix and back after makes the
		// rotation pivot about the view's centre instead of its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

		camera.restore();
	}

}
