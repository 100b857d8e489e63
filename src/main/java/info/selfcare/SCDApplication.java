/*
 * Builds the process-wide shared objects once at application start: the ContentProvider and the
 * Google Analytics tracker, which screens read through these static fields.
 */
package info.selfcare;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.gss.android.Steps2Care.R;

import info.selfcare.content.ContentProvider;

/**
 * Application intended for Self Care
 *
 */
public class SCDApplication extends Application {
	public static ContentProvider contentProvider = null;
	public static Tracker tracker = null;
	public static GoogleAnalytics analytics = null;
	
    @Override
    public void onCreate() {
        super.onCreate();
        contentProvider = new ContentProvider(getApplicationContext());
        analytics = GoogleAnalytics.getInstance(this);
        if (analytics!=null) {
        	// Queued hits are sent every 600 seconds. Automatic activity tracking is turned off,
        	// so screens report their own views, as NoticeActivity and DisclaimerFragment do in
        	// onStart.
        	analytics.setLocalDispatchPeriod	(600);
        	tracker = analytics.newTracker(getBaseContext().getString(R.string.ga_trackingId));
        	if (tracker!=null) {
        		tracker.enableExceptionReporting(true);
        		tracker.enableAutoActivityTracking(false);
        	}
        }
    }
}
