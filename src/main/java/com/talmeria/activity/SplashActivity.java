/*
 * Shows the splash layout and asks FullScreenManager to load the splash style with a
 * SplashAdCallback and fixed arguments. The back key is consumed while this screen is open.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.niol.api.FullScreenManager;
import com.talmeria.ku.R;

public class SplashActivity extends Activity {
    private boolean active = true;
	@Override
	protected void onCreate(Bundle savedInstanceState1)
	{
		super.onCreate(savedInstanceState1);
		setContentView(R.layout.splash);
		FullScreenManager.getInstance().loadAdSplashStyle(this,288,new SplashAdCallback(this),5000L,true);
	
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Returning true consumes back, so this screen cannot be left with that key.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             return true;
         }
         return super.onKeyDown(keyCode, event);  
    }
}
