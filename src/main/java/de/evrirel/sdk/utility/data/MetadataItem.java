package de.evrirel.sdk.utility.data;

import android.media.ExifInterface;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.logger.L;

import java.util.Date;

/**
 * Contains various metadata.
 */
public class MetadataItem {
    //
    // Fields
    //

    private Box<String> mPictureTitle = new Box<>();
    private Box<Date> mCreationDate = new Box<>();
    private Box<AALLocation> mLocation = new Box<>();
    private Box<Integer> mOrientation = new Box<>();

    //
    // Public methods
    //

    public Box<String> getPictureTitle() {
        return mPictureTitle;
    }

    public void setPictureTitle(final String pPictureTitle) {
        mPictureTitle.set(pPictureTitle);
    }

    public Box<Date> getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(final Date pCreationDate) {
        mCreationDate.set(pCreationDate);
    }

    public Box<AALLocation> getLocation() {
        return mLocation;
    }

    public void setLocation(final AALLocation pLocation) {
        mLocation.set(pLocation);
    }

    public Box<Integer> getOrientation() {
        return mOrientation;
    }

    public void setOrientation(final Integer pOrientation) {
        mOrientation.set(pOrientation);
    }

    public boolean hasTitle() {
        return mPictureTitle.isFull();
    }

    public boolean hasLocation() {
        return mLocation.isFull();
    }

    public boolean hasCreationDate() {
        return mCreationDate.isFull();
    }

    public boolean hasOrientation() {
        return mOrientation.isFull();
    }

    /**
     * Returns the scale-mirror-matrix used for flipping or mirroring an image and nothing more. (It's not THE mirror
     * matrix.) You can use this
     * Matrix after image creation to not have to touch the raw pixel data on your own. Usually you'll
     * just use this array when creating
     * an image out of a bitmap with
     * {@link android.graphics.Bitmap#createBitmap(android.graphics.Bitmap, int, int, int, int, android.graphics.Matrix, boolean)}
     *
     * @return an array where [0] is the scale for the x-value and
     * [1] is the scale for the y-value.
     *
     * @see android.graphics.Bitmap#createBitmap(android.graphics.Bitmap, int, int, int, int, android.graphics.Matrix, boolean)
     */
    public int[] getScaleMirrorMatrix() {
        // Values 1 to 8 follow the EXIF orientation tag; unknown or missing values give no flip.
        if (mOrientation.isFull()) {
            switch (mOrientation.get()) {
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Flips y for the vertical flip, the transpose and the transverse; combined
                    // with getRotation this yields the mirrored orientations.
                    return new int[]{1, -1};

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    // Flips x for the horizontal flip.
                    return new int[]{-1, 1};

                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                default:
                    return new int[]{1, 1};
            }
        } else {
            L.w("Orientation tag is not set");
            return new int[]{1, 1};
        }
    }

    /**
     * Returns degrees to rotate; for the flips, the transpose and the transverse the image is
     * rotated first and then mirrored with getScaleMirrorMatrix (e.g. Matrix.setRotate, then
     * postScale).
     */
    public int getRotation() {
        if (mOrientation.isFull()) {
            switch (mOrientation.get()) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 90; //Mirror + 90°...

                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 270; //Mirror + 270...

                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                default:
                    return 0;
            }
        } else {
            L.w("Orientation tag is not set");
            return 0;
        }
    }
}
