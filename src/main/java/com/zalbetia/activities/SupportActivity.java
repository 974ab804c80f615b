/*
 * Shows support contacts fetched from a server and can start an email to one of them. On create it
 * binds the views and requests the support groups. A successful response fills the list through
 * SupportListAdapter and hides the empty-state container, while an unsuccessful one shows it. A
 * missing connection or a request failure only shows a toast.
 */
package com.zalbetia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalbetia.adapters.SupportListAdapter;
import com.zalbetia.listeners.SupportProxyListener;
import com.zalbetia.model.SupportGroup;
import com.zalbetia.response.SupportGroupServiceResponse;
import com.zalbetia.service.SupportGroupProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

public class SupportActivity extends BaseActivity implements SupportProxyListener{
	
	// Data Variables
	ArrayList<SupportGroup> supportArray = new ArrayList<SupportGroup>();
	
	//UI References
	SupportListAdapter adapter;
	RelativeLayout noDataContainer;
	ListView supportList;
	/**
	 * Request code for the email intent; onActivityResult only passes results on to the
	 * superclass.
	 */
	private static final int EMAIL = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_view);
		init();
		doCallSupportApi();
	}
	
	/**
	 * init UI Views
	 */
	private void init() {
		noDataContainer = (RelativeLayout) findViewById(R.id.no_data_container);
		supportList = (ListView) findViewById(R.id.support_list);

		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
	}
	
	/**
	 * This API called to fetch Support list
	 */
	private void doCallSupportApi() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));
			SupportGroupProxy proxy = new SupportGroupProxy(this,this);
			proxy.getSupportGroup();
			
		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}
	}
	
	/**
	 * sent Email
	 */
	public void sentEmail(SupportGroup support)
	{
		// The message/rfc822 type asks the system for apps that handle email messages; only the
		// recipient is filled in, as a one-element array.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{support.getEmail()});

		startActivityForResult(emailIntent, EMAIL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void supportProxyResponseSuccess(SupportGroupServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();
		if (serviceResult != null && serviceResult.isSuccess()) {
			supportArray = serviceResult.getSupports();
			adapter = new SupportListAdapter(this, supportArray);
			supportList.setAdapter(adapter);
			noDataContainer.setVisibility(View.GONE);
		} else {
			// The list keeps any earlier adapter here; the failure callback leaves the empty-state
			// view unchanged.
			noDataContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void supportProxyResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}
}
