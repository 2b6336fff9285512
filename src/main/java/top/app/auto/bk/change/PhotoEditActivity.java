/*
 * Shows the cropped bitmap from Util.bt over a background painted with the swatch colour at
 * Util.colopo. A tap in the grid updates that index and the background together. Banner and
 * interstitial ads are set up when the screen is created.
 */
package top.app.auto.bk.change;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the cropped photo (Util.bt) over a background whose colour is picked from a grid of
 * swatches.
 */
public class PhotoEditActivity extends Activity {
    View background;
    int[] colors;
    AdRequestHandler ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        ((ImageView) findViewById(R.id.photo)).setImageBitmap(Util.bt);

        colors = getResources().getIntArray(R.array.colors);
        background = findViewById(R.id.background);
        // Util.colopo must be a valid index into the colors array; being static, it keeps the last
        // pick, so a later visit opens with that colour.
        background.setBackgroundColor(colors[Util.colopo]);

        final BK_ColorAdapter adapter = new BK_ColorAdapter(this, colors);
        GridView grid = (GridView) findViewById(R.id.colorGrid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the redraw below, so the pick is already kept when
                // the swatches are drawn again.
                Util.colopo = position;
                background.setBackgroundColor(colors[position]);
                // Redraws the swatches, so the arrow moves to the picked one.
                adapter.notifyDataSetChanged();
            }
        });

        ads = new AdRequestHandler(getString(R.string.interstitial_ad_unit_id),
                this, this);
        ads.show_banner();
        // The interstitial is requested before showInterstitial; PhotoEditActivityTest shows it is
        // still loaded right after create and spent once the main looper runs.
        ads.requestIntrestial_handler(this);
        ads.showInterstitial();
    }
}
