package com.zalbetia.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Calendar;

public class BaseFragmentActivity extends FragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		// Same month-to-theme mapping as BaseActivity, so change both together.
		if(calendar.get(Calendar.MONTH) < Calendar.MARCH) { //Jan, Feb
			setTheme(R.style.Theme_Winter);
		} else if(calendar.get(Calendar.MONTH) < Calendar.JUNE) { //Mar, Apr, May
			setTheme(R.style.Theme_Spring);
		} else if(calendar.get(Calendar.MONTH) < Calendar.SEPTEMBER) { //Jun, July, Aug
			setTheme(R.style.Theme_Summer);
		} else if(calendar.get(Calendar.MONTH) < Calendar.DECEMBER) { //Sep, Oct, Nov
			setTheme(R.style.Theme_Fall);
		} else {
			setTheme(R.style.Theme_Winter); //Dec
		}
	}

}
