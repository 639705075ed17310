/*
 * Shows the launch screen. onCreate logs the start, runs ApplicationFacade.startUp, fills the
 * title, description and version texts, and schedules MainActivity to open after SPLASHTIME. The
 * animations wait for the first window focus, when views have been laid out. The title fades in,
 * and when that ends the version block slides up from below the screen. The isAnimate flag makes
 * that sequence run only once, even if focus is lost and regained.
 */
package com.evvatra.shoppinglist.view.component.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;

public class SplashActivity extends Activity {

    public static final String NAME = "SplashActivity";

    //Components
    private TextView title;
    private TextView description;
    private TextView development;
    private TextView version;
    private LinearLayout lnrTitle;
    private LinearLayout lnrVersion;

    //Delay
    private static final long SPLASHTIME = 3000;

    //Variables
    private Boolean isAnimate = true;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "START APPLICATION"));
            // startUp runs here, before the delayed runnable below starts MainActivity.
            ApplicationFacade.getInstance().startUp(this);

            //Initialize Components
            title = (TextView) findViewById(R.id.title);
            description = (TextView) findViewById(R.id.description);
            development = (TextView) findViewById(R.id.development);
            version = (TextView) findViewById(R.id.version);
            lnrTitle = (LinearLayout) findViewById(R.id.lnrTitle);
            lnrVersion = (LinearLayout) findViewById(R.id.lnrVersion);

            //Content
            String appVersion = "v." + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            title.setText(getString(R.string.app_name));
            description.setText(getString(R.string.app_description));
            // The development line is hidden; only the title, description and version are shown.
            development.setVisibility(View.GONE);
            version.setText(appVersion);

            // The Handler runs on the thread that created it. MainActivity starts 3000 ms after
            // onCreate whatever state the animations are in, unless the splash was left first, and
            // the splash closes so that back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }, SPLASHTIME);
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create", e));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Animations wait for focus because animateTween reads lnrVersion's height and top, which
        // are only measured after layout. The flag stops a second run when focus returns, for
        // example after a dialog closes.
        if (hasFocus) {
            try {
                if ( isAnimate ) {
                    animateAlpha();
                    isAnimate = false;
                }
            }
            catch (Exception e)
            {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't window focus changed", e));
            }
        }
    }

    /**
     * Fades lnrTitle from transparent to opaque over 750 ms and starts animateTween from the end
     * listener, so the version block moves only after the title is fully shown. The two steps take
     * about 1500 ms together, within the 3000 ms the splash is shown.
     */
    private void animateAlpha() {
        try
        {
            lnrTitle.setAlpha(0f);
            lnrTitle.animate()
                    .alpha(1f)
                    .setDuration(750)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            animateTween();
                        }
                    })
                    .start();
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't animate alpha", e));
        }
    }

    private void animateTween() {
        try
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Starts the version block one block height below the bottom of the screen and ends it
            // at its laid-out top. For a 1920 px screen, a 100 px block and a top of 1700, View.Y
            // goes from 2020 to 1700 over 750 ms.
            float startHeight = displayMetrics.heightPixels + lnrVersion.getHeight();
            float endHeight = lnrVersion.getTop();

            ObjectAnimator animTween = ObjectAnimator
                    .ofFloat(lnrVersion, View.Y, startHeight, endHeight)
                    .setDuration(750);

            // Made fully opaque just before the slide starts, so the block is visible while it
            // moves.
            lnrVersion.setAlpha(1f);
            animTween.start();
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't animate tween", e));
        }
    }
}
