// Stand-in for the ad service's banner view: no ad network can be reached here, so every
// request fails and the listener hears of it. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Reports a network error (code 2) to the listener: there is no ad network to load from. */
	public void loadAd(AdRequest adRequest) {
		// Reported synchronously, inside loadAd; the library reports results later, on the main
		// thread.
		if (adListener != null) {
			adListener.onAdFailedToLoad(2);
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
