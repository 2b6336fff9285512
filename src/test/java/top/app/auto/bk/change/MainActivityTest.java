/*
 * Robolectric tests for MainActivity's buttons. The camera button must start CameraActivity. A
 * gallery pick is simulated by inserting an image into the media store, delivering its URI as the
 * pick result, and checking that the file path from its DATA column reaches Util and CropActivity.
 * setUp resets the Util fields that the pick writes.
 */
package top.app.auto.bk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        Util.selectedImageUri = null;
        Util.gallery = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started intents are queued in order, so clearing the queue makes each button's intent
        // the next one read.
        shadowOf(activity).clearNextStartedActivities(); // the permission request at start
    }

    @Test
    public void cameraButtonOpensCameraScreen() {
        activity.findViewById(R.id.btnCamera).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPickHandsTheFilePathToCropScreen() {
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(
                activity.getContentResolver(), image, "picked", null));
        // The expected path comes from the same DATA column that Bitsadjuster.getPath queries, so
        // the test compares against what the media store holds.
        Cursor cursor = activity.getContentResolver().query(picked,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();

        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the pick as if the gallery had returned it, which reaches
        // onActivityResult with PICK_IMAGE.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        assertTrue(Util.gallery);
        // The stored URI's string is the file path, not the content URI that was picked.
        assertEquals(path, Util.selectedImageUri.toString());
    }

    @Test
    public void cancelledPickOpensNothing() {
        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        // A cancelled result with null data is ignored: no screen starts and Util keeps the null
        // that setUp left.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(Util.selectedImageUri);
    }
}
