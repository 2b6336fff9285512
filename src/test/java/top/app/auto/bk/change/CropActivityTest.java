/*
 * Robolectric tests for CropActivity and the two decoding helpers, run with native graphics so
 * that bitmaps hold real pixels and JPEG files can be written and read. Test images are solid
 * colours saved through MediaStore, to a cache file, or as temp.jpg in external storage, so the
 * cropper's centre pixel shows which source was loaded. setUp clears the shared Util fields and
 * mounts external storage, which the temp.jpg case needs.
 */
package top.app.auto.bk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Before
    public void setUp() {
        Util.selectedImageUri = null;
        Util.camera = false;
        Util.gallery = false;
        Util.bt = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * JPEG is lossy, so pixels are later compared per channel with a tolerance of 8 rather than
     * exactly.
     */
    private static File jpeg(File file, int width, int height, int color) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(width, height, color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static CropActivity open() {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Idling the main looper lets work posted during setup finish before the test reads the
        // cropper.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static CropActivity openFromCamera(int color) {
        // insertImage returns the new row's content URI as a string.
        Util.selectedImageUri = Uri.parse(MediaStore.Images.Media.insertImage(
                RuntimeEnvironment.getApplication().getContentResolver(),
                solid(60, 40, color), "shot", null));
        Util.camera = true;
        return open();
    }

    /** The centre of what the cropper holds has the colour of the image that was handed on. */
    private static void assertCropperHolds(int color, CropActivity activity) {
        Bitmap cropped = ((CropImageView) activity.findViewById(R.id.CropImageView)).getCroppedImage();
        int pixel = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertEquals(Color.red(color), Color.red(pixel), 8);
        assertEquals(Color.green(color), Color.green(pixel), 8);
        assertEquals(Color.blue(color), Color.blue(pixel), 8);
    }

    @Test
    public void loadsTheImageFromEachSource() throws IOException {
        // the camera's picture, saved through MediaStore
        assertCropperHolds(Color.RED, openFromCamera(Color.RED));
        // The screen clears Util.camera after reading the camera image, so the next open in this
        // test does not take the camera route again.
        assertTrue(!Util.camera);

        // a gallery pick: the file path as the URI's string
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"),
                60, 40, Color.GREEN);
        // The gallery route puts a file path, not a content URI, in the URI's string, as
        // MainActivity stores it.
        Util.selectedImageUri = Uri.parse(picked.getPath());
        Util.gallery = true;
        assertCropperHolds(Color.GREEN, open());
        assertTrue(!Util.gallery);

        // no URI handed on: temp.jpg in external storage
        Util.selectedImageUri = null;
        jpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 60, 40, Color.BLUE);
        assertCropperHolds(Color.BLUE, open());
    }

    @Test
    public void exifRotate90TurnsTheImage() throws IOException {
        File temp = jpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"),
                60, 40, Color.BLUE);
        // Writing ORIENTATION_ROTATE_90 into the file's EXIF makes the 60 by 40 image load as 40
        // by 60, turned a quarter.
        ExifInterface exif = new ExifInterface(temp.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        CropActivity activity = open();
        assertEquals(40, activity.bitmap.getWidth());
        assertEquals(60, activity.bitmap.getHeight());
    }

    @Test
    public void applyHandsTheCroppedBitmapToEditScreen() {
        CropActivity activity = openFromCamera(Color.RED);

        activity.findViewById(R.id.btnApply).performClick();

        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Util.bt carries the crop on to PhotoEditActivity; its centre pixel is still red.
        int pixel = Util.bt.getPixel(Util.bt.getWidth() / 2, Util.bt.getHeight() / 2);
        assertEquals(255, Color.red(pixel), 8);
    }

    @Test
    public void backIconLeaves() {
        CropActivity activity = openFromCamera(Color.RED);
        // AllP is set to a non-zero value so the test can see the back icon reset it to 0.
        Util.AllP = 3;
        activity.findViewById(R.id.btnback).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, Util.AllP);
    }

    @Test
    public void decodingSamplesDownByPowersOfTwo() throws IOException {
        // from the camera's URI: the longer side at most the size asked
        Uri shot = Uri.parse(MediaStore.Images.Media.insertImage(
                RuntimeEnvironment.getApplication().getContentResolver(),
                solid(1000, 600, Color.GRAY), "shot", null));
        // For a 1000 by 600 image with a limit of 470, the scale doubles while the longer side
        // over the scale exceeds 470: 1000 at 1, 500 at 2, 250 at 4. It stops at 4, giving 250 by
        // 150.
        Bitmap fromUri = Bitsadjuster.getCorrectlyOrientedImage(
                RuntimeEnvironment.getApplication(), shot, 470);
        assertEquals(250, fromUri.getWidth());
        assertEquals(150, fromUri.getHeight());

        // from a file: no smaller than the height and width asked
        File big = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"),
                640, 960, Color.GRAY);
        // For 640 by 960 with height 470 and width 320, scale 2 gives 480 and 320, both still at
        // least the request, so the scale becomes 2. Scale 4 would give 240 and 160, which are too
        // small, so the file decodes at 320 by 480.
        Bitmap decoded = BitmapCompression.decodeFile(big, 470, 320);
        assertEquals(320, decoded.getWidth());
        assertEquals(480, decoded.getHeight());

        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        // A text file gives no image bounds, so the loop never doubles the scale and the second
        // decode returns null.
        assertNull(BitmapCompression.decodeFile(notAnImage, 470, 320));
    }
}
