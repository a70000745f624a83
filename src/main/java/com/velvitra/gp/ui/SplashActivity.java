/*
 * Shows a full-screen splash image for three seconds, then opens MainActivity and closes itself.
 * initData relies on initView having run first, because the animation is started on the layout
 * that initView looks up. The animation is an empty Animation subclass that acts only as a
 * three-second timer, and its end callback triggers the launch.
 */
package com.velvitra.gp.ui;

import android.content.Intent;
import android.os.Build;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseActivity;
import com.velvitra.gp.main.MainActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Splash background view
     */
    private ImageView mSplashView;

    /**
     * Splash layout
     */
    private LinearLayout mLayoutSplash;

    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        mLayoutSplash = (LinearLayout) findViewById(R.id.layout_splash);
        mSplashView = (ImageView) findViewById(R.id.splash_view);

        // setBackground exists only from API 16, so older devices get the drawable as image
        // content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSplashView.setBackground(getResources().getDrawable(R.drawable.bg_splash));
        } else {
            mSplashView.setImageResource(R.drawable.bg_splash);
        }
        // FIT_XY stretches the image content to the view bounds without keeping its aspect ratio.
        mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void initData() {
        startAnimation();
    }

    private void startAnimation() {
        // The anonymous subclass overrides nothing, so the layout is not visibly changed; the
        // animation only measures the 3000 ms duration set below.
        Animation animation = new Animation() {
        };
        animation.setDuration(3000);
        mLayoutSplash.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            /**
             * Notifies the start of the animation.
             * @param animation animation
             */
            @Override
            public void onAnimationStart(Animation animation) {
            }

            /**
             * Notifies the end of the animation.
             * @param animation animation
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                launchMainActivity();
            }

            /**
             * Notifies the repetition of the animation.
             * @param animation animation
             */
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Launch main activity
     */
    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }
}
