/*
 * Application subclass that installs MultiDex on attach, starts the AppCoins POA flow and hands
 * the app context to WalletUtils on create, and lazily builds one Analytics tracker. It also holds
 * an ApplicationComponent that other code sets and reads.
 */
package com.solmeren.publicdomainbible.analytics;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.solmeren.publicdomainbible.worldbible.R;
import com.appcoins.migrator.Utils;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solmeren.publicdomainbible.billing.ApplicationComponent;

public class AnalyticsApplication extends Application {

	private ApplicationComponent component;
	private Tracker tracker;

	/**
	 * Synchronized so that concurrent first callers share one tracker built from
	 * R.xml.global_tracker.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}

	public AnalyticsApplication setComponent(final ApplicationComponent component) {
		this.component = component;
		return this;
	}

	@Override
	protected void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
		// by the time onCreate runs.
		MultiDex.install(this);
	}

	public ApplicationComponent getComponent() {
		return this.component;
	}

	public void launchPOA(){
		Utils.startPOA(this, getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		launchPOA();
		setApplicationContextSDK();
	}
	public void setApplicationContextSDK() {

		WalletUtils.setContext(getApplicationContext());

	}
}
