/*
 * Backs a grid or list of colour swatches from an int array of colours. getView builds a fresh
 * cell for each call: a padded RelativeLayout holding a rounded swatch tinted with the colour, and
 * an arrow overlay. The arrow shows only at the position held in Util.colopo, which marks the
 * current choice.
 */
package top.app.auto.bk.change;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class BK_ColorAdapter extends BaseAdapter {
    ImageView icon, arrow;
    RelativeLayout fl;
    Context mContext;
    int[] dialogColors;
    int colorSize;
    static int index;

    GradientDrawable d;
    static ArrayList<ImageView> image = new ArrayList<ImageView>();

    public BK_ColorAdapter(Context context, int[] dialogColors) {
        this.mContext = context;
        this.dialogColors = dialogColors;
    }

    /**
     * One cell per colour, so an empty array gives an empty list.
     */
    public int getCount() {
        return dialogColors.length;
    }

    public Object getItem(int position) {
        return dialogColors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"InlinedApi", "NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call allocates a new layout and two ImageViews.
        fl = new RelativeLayout(mContext);
        fl.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        fl.setPadding(4, 4, 4, 4);

        icon = new ImageView(mContext);

        arrow = new ImageView(mContext);


        // mutate() gives this drawable its own state, so setColor tints only this swatch and not
        // every user of the shared resource.
        d = (GradientDrawable) mContext.getResources().getDrawable(
                R.drawable.rectangleshape).mutate();


        // Only the selected position gets the arrow image. The others are set to GONE, leaving the
        // plain swatch.
        if (Util.colopo == position) {
            arrow.setBackgroundResource(R.drawable.select_arrow);
        } else {
            arrow.setVisibility(View.GONE);
        }
        d.setColor((Integer) getItem(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackgroundDrawable(d);
        } else
            icon.setBackgroundDrawable(d);

        // Both views share one set of 70x70 px params centered in the parent. arrow is added after
        // icon, so the arrow draws over the swatch.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(70, 70);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(lp);
        icon.setLayoutParams(lp);
        fl.addView(icon);
        fl.addView(arrow);

        return fl;
    }

}
