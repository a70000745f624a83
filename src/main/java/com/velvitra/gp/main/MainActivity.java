/*
 * Hosts the main screen: a ViewPager fed by MainTabAdapter and a NavigationTabBar bound to it,
 * where selecting a page clears that tab's badge. During onCreate, if
 * PaymentLogicUtils.checkPaymentLogic returns false, the activity starts SubscribeSmartWapActivity
 * and registers a receiver for a subscription-result broadcast. When that broadcast arrives, the
 * activity finishes itself. A back press closes the screen only if it follows an earlier one
 * within three seconds; otherwise it shows a toast and restarts the three-second window.
 */
package com.velvitra.gp.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.velvitra.gp.R;
import com.velvitra.gp.utils.PaymentLogicUtils;
import com.velvitra.gp.utils.ToastUtils;
import com.ndp.paysdk.activity.SubscribeSmartWapActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created in onCreate before initUI runs, because initUI attaches it to the pager.
     */
    private MainTabAdapter mTabAdapter;
    /**
     * Set only when the payment check fails in onCreate; otherwise it stays null.
     */
    private SubsceiberReceiver mReceiver;
    /**
     * Time of the back press that last showed the exit toast; 0 means no press is pending.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabAdapter = new MainTabAdapter(getFragmentManager());
        initUI();

        // The receiver is registered only on this branch, so the broadcast is listened for only
        // when the subscribe screen was started.
        if (!PaymentLogicUtils.checkPaymentLogic(this)) {
            startActivity(
                    new Intent(this, SubscribeSmartWapActivity.class)
                            .putExtra("IS_NEED_INIT", false)
            );
            registerReceiver();
        }
    }

    private void initUI() {
        // The null check skips pager setup if the layout lacks this id, leaving the adapter unset.
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main_content);
        if (viewPager != null) {
            // With four tabs, a limit of 3 keeps every other page within reach of the current one,
            // so switching tabs does not tear down and rebuild their fragments.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(mTabAdapter);
        }

        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.main_tab_layout);
        // Only colors[0] is read below, so all four tabs share the first color; the array must
        // have at least one entry or indexing throws.
        String[] colors = getResources().getStringArray(R.array.default_tab_colors);

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(
                new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_rank_normal), Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_rank_pressed))
                .title(getResources().getString(R.string.main_tab_rank))
                .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_recommend_normal), Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_recommend_pressed))
                .title(getString(R.string.main_tab_recommend))
                .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_category_narmal), Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_category_pressed))
                .title(getResources().getString(R.string.main_tab_category))
                .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_download_normal), Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_download_pressed))
                .title(getString(R.string.main_tab_personal_download))
                .build()
        );
        // Tab order here must match the adapter's page order, because the tab bar and the pager
        // are tied by position.
        navigationTabBar.setModels(models);

        // Binds the bar to the pager with page 0 selected at start.
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                final NavigationTabBar.Model model =
                        navigationTabBar.getModels().get(position);
                // getModels().get(position) relies on one model per page; a page without a
                // matching model would throw here.
                model.hideBadge();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest intent rather than
        // the one that first launched the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000. A press at 12500 is 2500 ms
     * later, under 3000, so the activity finishes. A press at 14000 instead is 4000 ms later, so
     * the toast shows again and 14000 becomes the new start.
     */
    @Override public void onBackPressed(){
        if(lastClickTime <= 0){
            ToastUtils.showToast(this, R.string.action_quite_app);
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 3000L) {
                this.finish();
            } else {
                ToastUtils.showToast(this, R.string.action_quite_app);
                lastClickTime = currentClickTime;
            }
        }
    }

    private void registerReceiver() {
        // The same action string is compared again in onReceive, so the filter and that check must
        // stay in step.
        IntentFilter intentFilter = new IntentFilter("COM.INTER.BEAUTIFULPHOTO.SUBSCRIBERESULT");
        mReceiver = new SubsceiberReceiver();
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Non-static inner class so onReceive can call the enclosing activity's finish.
     */
    public class SubsceiberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d(TAG,"action: " + intent.getAction());
                // A null action would throw here; the catch below swallows it and only prints the
                // stack trace.
                if (intent.getAction().equals("COM.INTER.BEAUTIFULPHOTO.SUBSCRIBERESULT")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
