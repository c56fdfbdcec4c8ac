package com.ixnotia.android.unity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnotia.admediation.common.DGAdUtils;

/**
 * The game screen. The engine is a host program that is not part of this project: a plain view
 * stands in for it. The ad library shows its ads on this activity.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DGAdUtils.setContext(this);
        TextView engineView = new TextView(this);
        engineView.setText("Game");
        engineView.setTextColor(Color.WHITE);
        engineView.setTextSize(32);
        engineView.setGravity(Gravity.CENTER);
        engineView.setBackgroundColor(0xFF1B5E20);
        setContentView(engineView);
    }
}
