package com.evralin.sushislashhd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Owns one AdMob banner for the activity. The listener callbacks only log and never change the
 * view.
 */
public class AdMgr implements AdListener
{
	private static final String DBG_TAG = "adv";

	static final String ID = "YOUR_ADMOB_PUBLISHER_ID";

	private Sushi_Slash_Activity m_Activity;
	private AdView m_AdmobView;

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	public AdMgr(Sushi_Slash_Activity activity) {
		m_Activity = activity;
	}

	/**
	 * Returns false and leaves m_AdmobView untouched when no network is connected. Each true call
	 * builds a new AdView with the same listener and layout params.
	 */
	public boolean initAdViewByCode() {
		boolean ret = false;
		if (isNetworkAvailable()) {
			m_AdmobView = new AdView(m_Activity, AdSize.BANNER, ID);
			m_AdmobView.setAdListener(this);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			// On a screen with density 1.5, this gives a minimum of 480 x 78 pixels.
			int w = 320;
			int h = 52;
			DisplayMetrics dm = m_Activity.getResources().getDisplayMetrics();
			// minimum ad size in dip, scaled to pixels
			m_AdmobView.setMinimumWidth((int) (w * dm.density));
			m_AdmobView.setMinimumHeight((int) (h * dm.density));

			ret = true;
		}
		return ret;
	}

	/**
	 * Needs m_AdmobView to exist, so initAdViewByCode must have returned true at least once.
	 */
	public void requestNewAd() {
		AdRequest adReq = new AdRequest();
		m_AdmobView.loadAd(adReq);
	}

	public void onDismissScreen(Ad arg0) {
		Log.v(DBG_TAG,"onDismissScreen");
	}

	public void onLeaveApplication(Ad arg0) {
		Log.v(DBG_TAG,"onLeaveApplication");
	}

	public void onPresentScreen(Ad arg0) {
		Log.v(DBG_TAG,"onPresentScreen");
	}

	public void onReceiveAd(Ad arg0) {
		Log.v(DBG_TAG,"Did Receive Ad");
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.v(DBG_TAG,"failed to receive ad (" + error + ")");
	}

	/**
	 * Does nothing until a view exists. If the view already has a parent, addContentView throws
	 * IllegalStateException, and a new view is built and attached in place of the old one, which is
	 * taken off its parent. The finally block always
	 * requests a fresh ad and shows the current view, including after a plain successful add.
	 */
	public void showAd() {
		if (null != m_AdmobView) {
			try {
				m_Activity.addContentView(m_AdmobView, params);
			} catch (IllegalStateException e) {
				AdView old = m_AdmobView;
				if (initAdViewByCode()) {
					((ViewGroup) old.getParent()).removeView(old);
					if (null != m_AdmobView) {
						m_Activity.addContentView(m_AdmobView, params);
					}
				}
			} finally {
				requestNewAd();
				m_AdmobView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the banner attached and keeps its layout space, so a later showAd takes the
	 * IllegalStateException path and replaces it.
	 */
	public void hideAd() {
		if (null != m_AdmobView) {
			m_AdmobView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True as soon as any network reports CONNECTED. False when the service or the info array is
	 * null.
	 */
	private boolean isNetworkAvailable() {
		boolean ret = false;
		ConnectivityManager manager = (ConnectivityManager) m_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != manager) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (null != info) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
}
