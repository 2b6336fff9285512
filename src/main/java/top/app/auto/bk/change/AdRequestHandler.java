/*
 * Wraps the Google Mobile Ads interstitial and banner calls for an activity. The three-argument
 * constructor starts loading an interstitial and builds a banner request. The one-argument
 * constructor sets only the activity, so neither ad object exists after it.
 * requestIntrestial_handler must run before showInterstitial, because it creates the main-thread
 * handler and the runnable that showInterstitial posts.
 */
package top.app.auto.bk.change;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class AdRequestHandler {
    Context ctx;
    String intrestialid, banerid;
    Activity activity;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;


    public AdRequestHandler(String id, Context c, Activity act) {

        ctx = c;
        intrestialid = id;
        activity = act;

        // The interstitial begins loading here, so it can be ready by the time showInterstitial
        // runs.
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(intrestialid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // show_banner reuses this request, so show_banner needs the three-argument constructor.
        adRequest = new AdRequest.Builder()
                .build();
    }

    public AdRequestHandler(Activity act) {

        activity = act;

    }

    /**
     * Only attaches a listener; no load is started here. Its onAdClosed does nothing beyond the
     * base call.
     */
    public void loadrequestIntrestial(final Context ctx) {


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();


            }


        });


    }


    public void showInterstitial() {
        // The 1 ms delay still goes through the main looper, so display happens on a later pass of
        // the UI thread.
        mHandler.postDelayed(displayAd, 1);


    }

    private Handler mHandler;
    private Runnable displayAd;

    public void requestIntrestial_handler(final Context ctx) {

        mHandler = new Handler(Looper.getMainLooper());

        displayAd = new Runnable() {
            @Override
            public void run() {


                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // When the ad is not ready, nothing is shown, and the listener is attached
                        // again instead.
                        if (mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                        } else {

                            loadrequestIntrestial(ctx);

                        }
                    }
                });

            }
        };


        loadrequestIntrestial(ctx);


    }


    public void show_banner() {

        AdView mAdView = (AdView) activity.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);


    }


}
