/*
 * Stand-in for the device's display surface. Robolectric's own SurfaceView shadow hands out no canvas, so
 * a SurfaceView (WaveformView) could never draw here; this one hands out a canvas over a bitmap of the
 * view's size and keeps the last frame posted, which a screenshot shows where the view is. Like the device's
 * surface, it hands out no canvas while the last one is still locked.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView surfaceView;
    private Bitmap lockedFrame;
    private volatile Bitmap postedFrame;

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            if (lockedFrame != null || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
                return null;
            }
            lockedFrame = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(lockedFrame);
        }

        // Ignores its argument; the device's surface throws for a canvas that lockCanvas did not
        // return.
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            postedFrame = lockedFrame;
            lockedFrame = null;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The last frame posted, or null before the first. */
    public Bitmap getPostedFrame() {
        return postedFrame;
    }
}
