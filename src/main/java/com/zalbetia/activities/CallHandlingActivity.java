/*
 * Shows a screen with accept and reject buttons and a user name field while the device's default
 * ringtone plays, from onCreate until onDestroy.
 */
package com.zalbetia.activities;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * CallHandlingActivity 
 * shows accept and reject buttons while playing the default ringtone
 */
public class CallHandlingActivity extends BaseActivity implements View.OnClickListener {
    private TextView userName;
    private Button acceptBtn,rejectBtn;
	Uri notification;
	/**
	 * Kept as a field so onDestroy can stop the same Ringtone started in onCreate.
	 */
	Ringtone ringTone;
    /**
     * Called when the activity is first created with the current state
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_handling);
        acceptBtn = (Button)findViewById(R.id.accept_btn);
        rejectBtn = (Button)findViewById(R.id.reject_btn);
        userName = (TextView)findViewById(R.id.user_name);
		notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		// Looks up the device's default ringtone and starts it as soon as the screen is created.
		ringTone = RingtoneManager.getRingtone(getApplicationContext(), notification);
		ringTone.play();
        acceptBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }



    @Override
    protected void onDestroy() {
        // The ringtone started in onCreate stops with the screen.
        ringTone.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	default:
    		break;
    	}
    }    

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the same DirectoryAppSettings preferences file that BaseActivity uses for the
		// provider's details.
		SharedPreferences settings = getApplicationContext().getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE);
		if(!settings.getString("userName", "NIL").equals("NIL")){
		}
	}
}
