package top.app.auto.bk.change;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images for the crop screen turned upright by their EXIF orientation.
 */
public class Bitsadjuster {

    /**
     * Reads the image behind a content URI, sampled so that its longer side is at most maxSize, and
     * turns it by the EXIF orientation of the file that the media store holds for it.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize)
            throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream is = resolver.openInputStream(photoUri);
        BitmapFactory.decodeStream(is, null, bounds);
        is.close();

        int scale = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / scale > maxSize) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        is = resolver.openInputStream(photoUri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();

        String path = getPath(resolver, photoUri);
        return path == null ? bitmap : adjustImageOrientation(new File(path), bitmap);
    }

    /**
     * The file path that the media store holds for a content URI (its DATA column); null where it
     * holds none.
     */
    static String getPath(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    public static Bitmap decodeFile(File f, int height, int width) {
        return BitmapCompression.decodeFile(f, height, width);
    }

    /**
     * Turns the bitmap by the EXIF orientation of the file; unturned when the file has none.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(f.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        return BitmapCompression.rotateBitmapnew(bitmap, orientation);
    }
}
