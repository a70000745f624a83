/*
 * Stand-in for the pay SDK's subscription page (billing; not served): a plain page that offers
 * the subscription and sells nothing.
 */
package com.ndp.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SubscribeSmartWapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Subscribe to play: the payment service is not available here.");
        setContentView(text);
    }
}
