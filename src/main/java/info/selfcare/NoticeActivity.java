/*
 * Screen shown until the user accepts the notice. onCreate puts a NoticeFragment into frag_notice.
 * viewDisclaimer swaps in a DisclaimerFragment on the back stack, and returnToNotice pops it back
 * off. agree stores the SCAGREE flag in the SCPREFS preferences, the same flag LaunchActivity
 * reads to skip this screen, and then moves on to HostActivity.
 */
package info.selfcare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gss.android.Steps2Care.R;

public class NoticeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		FragmentManager mgr = getSupportFragmentManager();
		FragmentTransaction xFragmentTransaction = mgr.beginTransaction();
		NoticeFragment xDetails = new NoticeFragment();
		xFragmentTransaction.add(R.id.frag_notice, xDetails);
		xFragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice, menu);
		return true;
	}
	
	public void agree(View v) {
    	// Store flag
    	SharedPreferences.Editor prefsEditor = getSharedPreferences("SCPREFS", Context.MODE_PRIVATE).edit();
    	// commit writes synchronously, so the flag is stored before HostActivity starts. finish
    	// then removes this screen so that Back does not return to the notice.
    	prefsEditor.putBoolean("SCAGREE", true);
    	prefsEditor.commit();
    	// Launch home screen
        Intent intent;
        intent = new Intent(this, HostActivity.class);
        startActivity(intent);
        finish();	
	}

	public void viewDisclaimer(View v) {
    	Fragment dispDetail = new DisclaimerFragment();
    	FragmentTransaction xFragmentTransaction = getSupportFragmentManager().beginTransaction();
	    // Replace whatever is in the fragment_container view with this fragment,
	    // and add the transaction to the back stack
    	xFragmentTransaction.replace(R.id.frag_notice, dispDetail);
    	// The back-stack entry is what lets returnToNotice, or the Back key, bring NoticeFragment
    	// back.
    	xFragmentTransaction.addToBackStack(null);
    	xFragmentTransaction.commit();
	}
	
	public void returnToNotice(View v) {
    	getSupportFragmentManager().popBackStack();	
	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker t = SCDApplication.tracker;
		t.setScreenName("Initial Disclaimer");
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}
}
