/*
 * Robolectric tests for PhotoEditActivity. Each test starts with colour index 0 and a blank 30 by
 * 20 Util.bt. The tests check that this exact bitmap is shown, that tapping a swatch updates
 * Util.colopo, the background and the picked marker, and when the interstitial is spent.
 */
package top.app.auto.bk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {

    @Before
    public void setUp() {
        Util.colopo = 0;
        // A new bitmap for each test lets assertSame prove that the screen shows exactly Util.bt.
        Util.bt = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
    }

    private static PhotoEditActivity open() {
        return Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
    }

    @Test
    public void showsTheCroppedPhoto() {
        PhotoEditActivity activity = open();
        ImageView photo = (ImageView) activity.findViewById(R.id.photo);
        assertSame(Util.bt, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void tapOnASwatchPicksItsColour() {
        PhotoEditActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.colorGrid);
        // A tap at index 2 needs at least three laid-out swatches; setup() lays out the grid so
        // its children exist.
        assertTrue(grid.getChildCount() > 2);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Idling lets notifyDataSetChanged rebind the swatches before they are read.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(2, Util.colopo);
        assertEquals(activity.colors[2],
                ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each swatch is a group whose first child shows the colour and whose second child is
            // the marker, visible only at the picked position.
            ViewGroup swatch = (ViewGroup) grid.getChildAt(i);
            assertEquals(activity.colors[i], ((GradientDrawable) swatch.getChildAt(0).getBackground())
                    .getColor().getDefaultColor());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, swatch.getChildAt(1).getVisibility());
        }
    }

    @Test
    public void interstitialIsShownOnceTheLooperRuns() {
        // created only: the main looper has not run yet
        PhotoEditActivity activity = Robolectric.buildActivity(PhotoEditActivity.class).create().get();
        assertTrue(activity.ads.mInterstitialAd.isLoaded());
        // Advancing the looper by 1 ms lets the pending show run, which spends the ad.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(activity.ads.mInterstitialAd.isLoaded());
    }
}
