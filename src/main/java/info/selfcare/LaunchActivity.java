package info.selfcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.gss.android.Steps2Care.R;

public class LaunchActivity extends Activity {
	private static String TAG="Launch Activity";

    /** The amount of time (in milliseconds) to wait for the splash screen */
    private static final long SLEEP_TIME=1600;

    /** The thread of the splash now shown; none once the splash is destroyed. */
    private volatile IntentLauncher launcher;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set our splash screen (See res/layout/splash.xml)
        setContentView(R.layout.splash);
        	
        // Start a new thread that will wait SLEEP_TIME ms before moving on
        launcher = new IntentLauncher();
        launcher.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation during the splash ends this screen, so its thread launches nothing.
        launcher = null;
    }

    /**
     * Thread that will sleep for SLEEP_TIME ms and then launch the
     * next activity
     *
     */
    private class IntentLauncher extends Thread {
        @Override
        /**
         * Sleep for SLEEP_TIME ms
         */
        public void run() {
            // An interrupted or failed sleep is only logged, and the launch still goes ahead.
            try {
                // Sleeping
                Thread.sleep(SLEEP_TIME);
            } catch (Exception e) {
            	Log.e(TAG, e.getMessage())
            ;
           }
            if (launcher != this)
                return;

            // A missing preferences file or SCAGREE key counts as not agreed, so a first launch
            // goes to NoticeActivity.
            boolean agreed = false;
            // SCPREFS and SCAGREE must match the keys written in NoticeActivity.agree.
            SharedPreferences settings = getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
        	if (settings!=null) {
        		agreed = settings.getBoolean("SCAGREE", false);
        	}

            Intent intent;
            if (agreed) {
	    		//Launch the main tab activity. 
	    		intent = new Intent(LaunchActivity.this, HostActivity.class);
            } else {
            	// Launch the notice/disclaimer activity
            	intent = new Intent(LaunchActivity.this, NoticeActivity.class);
            }
            
            LaunchActivity.this.startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return to it.
            LaunchActivity.this.finish();
        }
    }
}
