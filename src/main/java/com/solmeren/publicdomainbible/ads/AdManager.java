/*
 * Singleton that loads an AdMob banner into an activity's ads layout and keeps one shared
 * interstitial that gates moving to another screen. loadBanner finds the layout and hands it to
 * createBanner, which builds a smart banner, swaps it into the layout once loaded, and makes sure
 * the interstitial exists and is loading. showInterstitialThenStart stores the intent, then either
 * shows the interstitial or starts the intent at once. When the interstitial closes, its listener
 * reloads it and starts the stored intent through the context given to init.
 */
package com.solmeren.publicdomainbible.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Google AdMob service manager.
 */
public class AdManager {

	private Activity activity;
	private static AdManager instance = null;
	/**
	 * Wall-clock millis of the last interstitial shown; starting at 0 lets the first loaded
	 * interstitial show.
	 */
	private long lastShownTime = 0;

	/**
	 * Written by showInterstitialThenStart and started by the interstitial's close listener.
	 */
	private Intent pendingIntent;

	/**
	 * Keyed by activity, holding only the latest activity's banner.
	 */
	private Map<Object, Object> adViews = new HashMap<Object, Object>();
	private com.google.android.gms.ads.InterstitialAd interstitial = null;

	/**
	 * Create an ad listener that shows the banner in the layout once loaded.
	 */
	private AdListener createAdListener(final View view, final LinearLayout layout) {
		return new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Old children are removed only once the ad has loaded, so a failed load leaves
				// the layout as it was.
				layout.removeAllViewsInLayout();
				layout.addView(view);
			}

			@Override
			public void onAdFailedToLoad(final int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		};
	}

	/**
	 * Create and load a banner for the activity, making sure the interstitial exists.
	 */
	private AdView createBanner(final Activity activity, final String adUnitId,
	                       final LinearLayout layout) {
		this.activity = activity;
		final AdView adView = new AdView(activity);
		// Clearing before the put keeps at most one banner, for the latest activity.
		adViews.clear();
		adViews.put(activity, adView);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(adUnitId);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("D8604EEB94494E70B0D6AA249C853E0E")
				.addTestDevice("1CFDAF49209E88B2F58779BE5C505BBA").build();
		adView.loadAd(adRequest);
		adView.setAdListener(createAdListener(adView, layout));

		if (interstitial == null) {
			createInterstitial(activity);
		}

		prepareLayout(layout);
		ensureInterstitial(activity);

		return adView;
	}

	private void prepareLayout(final LinearLayout layout) {
	}

	/**
	 * Lazily creates the shared instance on first call; later calls return that same object.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
			return instance;
		} else {
			return instance;
		}
	}
	private void ensureInterstitial(Activity activity) {
		if (interstitial == null) {
			createInterstitial(activity);
		}
	}

	private void requestInterstitial() {
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("D8604EEB94494E70B0D6AA249C853E0E")
				.addTestDevice("1CFDAF49209E88B2F58779BE5C505BBA").build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * The interstitial is built once, but every call asks for a fresh ad load.
	 */
	private void createInterstitial(final Activity activity) {
		if (interstitial == null) {
			interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
			interstitial.setAdUnitId(activity.getResources().getString(R.string.banner_intersticial));
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// reload the interstitial and continue to the pending screen
					requestInterstitial();
					// Without a pending intent, closing the ad only reloads it.
					if (pendingIntent != null) {
						context.startActivity(pendingIntent);
					}
				}
			});
		}
		requestInterstitial();
	}

	public AdView loadBanner(final Activity activity, int idBanner) {
		this.activity = activity;
		final LinearLayout layout = (LinearLayout) activity
				.findViewById(R.id.ads);
		return createBanner(activity, activity.getResources().getString(idBanner), layout);
	}

	private Context context;

	/**
	 * The stored context starts the pending intent after an interstitial closes; it is cast to
	 * Activity, so it must be one.
	 */
	public AdManager init(final Context context) {
		this.context = context;
		ensureInterstitial((Activity) context);
		return this;
	}

	public void showInterstitialThenStart(final Intent intent) {
		pendingIntent = intent;
		boolean displayed = false;
		// Any exception here leaves displayed false, so the intent below still starts.
		try {
			// show the interstitial at most once every two minutes
			if (interstitial.isLoaded()) {
				// Example: shown at 1,000,000 ms, a call at 1,100,000 gives 100,000, not over
				// 120,000, so no ad and the intent starts now.
				if (Calendar.getInstance().getTimeInMillis() - lastShownTime > 120000) {

					interstitial.show();
					displayed = true;
					lastShownTime = Calendar.getInstance().getTimeInMillis();
				}
			}
		} catch (final Exception e) {
		}

		// When the ad was shown, starting waits for the close listener instead.
		if (!displayed && intent != null) {
			activity.startActivity(intent);
		}
	}

}
