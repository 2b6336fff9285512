package top.app.auto.bk.change;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

/**
 * Decodes image files no bigger than the screen needs, and turns bitmaps by an EXIF orientation.
 */
public class BitmapCompression {

    /**
     * Decodes the file sampled down by a power of two, as long as the result still covers height by
     * width. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeFile(File f, int height, int width) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);

        int scale = 1;
        while (o.outHeight / (scale * 2) >= height && o.outWidth / (scale * 2) >= width) {
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(f.getPath(), o2);
    }

    /**
     * Turns the bitmap by ExifInterface.ORIENTATION_ROTATE_90, _180 or _270; any other orientation
     * gives it back as it is.
     */
    public static Bitmap rotateBitmapnew(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
