/*
 * Lists the barcode scans recorded for the logged-in provider, fetched by NPI, and lets the
 * provider scan a new barcode with an external scanner app. When a scan returns, a dialog shows
 * the provider's name, the scanned value as FIN, the NPI and the local time. Submit sends the
 * scan, and BarcodeScanResponseSuccess then reloads the list. providerFromLoginData must be loaded
 * from shared preferences in onCreate before any service call, since both requests read it.
 */
package com.zalbetia.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalbetia.adapters.BarcodeListAdapter;
import com.zalbetia.listeners.BarcodeScanProxyListener;
import com.zalbetia.request.BarcodeScanListServiceRequest;
import com.zalbetia.response.BarcodeScanListServiceResponse;
import com.zalbetia.service.BarcodeScanProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

public class BarcodeScanningActivity extends BaseActivity implements BarcodeScanProxyListener, View.OnClickListener{

	BarcodeListAdapter barcodeListAdapter;
	ListView barcodeListView;
	BarcodeScanListServiceRequest barcodeScanListServiceRequest;
	RelativeLayout noDataContainer;
	Button scanBtn,settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_scan_list);
		// This must come before doCallBarcodeListService, which reads the provider's NPI.
		providerFromLoginData = getProviderFromSharedPreference();
		initView();
		doCallBarcodeListService();
		scanBtn.setOnClickListener(this);
		settings.setOnClickListener(this);
	}
	
	private void initView(){
		barcodeListView = (ListView)findViewById(R.id.barcode_list);
		scanBtn = (Button)findViewById(R.id.scan_btn);
		settings = (Button)findViewById(R.id.settings);
		noDataContainer = (RelativeLayout)findViewById(R.id.no_data_container);
		// The no-data view stays shown until a successful response with scan results hides it.
		noDataContainer.setVisibility(View.VISIBLE);
        ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout),
        		BarcodeScanningActivity.this,0);

	}

	private void doCallBarcodeListService(){
		if(isNetworkAvailable()){
			ZalbeTiaUtility.showProgressDialog(BarcodeScanningActivity.this,getString(R.string.please_wait));
			BarcodeScanProxy barcodeScanProxy = new BarcodeScanProxy(BarcodeScanningActivity.this,this);
			// Only the NPI is set for the list request.
			barcodeScanListServiceRequest = new BarcodeScanListServiceRequest();
			barcodeScanListServiceRequest.setNpi(providerFromLoginData.getNpi());
			barcodeScanProxy.getListOfBarcodeScans(barcodeScanListServiceRequest);
		}
		else
		{
			ZalbeTiaUtility.showLongToast(BarcodeScanningActivity.this,
					getString(R.string.network_not_available));
		}
	}
	/**
	 * Builds a full scan record from the stored provider, the scanned FIN and the current UTC
	 * time, then sends it. The reply arrives through BarcodeScanResponseSuccess.
	 */
	private void doCallBarcodeScanService(String fin){
		if(isNetworkAvailable()){
			ZalbeTiaUtility.showProgressDialog(BarcodeScanningActivity.this,getString(R.string.please_wait));
			BarcodeScanProxy barcodeScanProxy = new BarcodeScanProxy(BarcodeScanningActivity.this,this);
			barcodeScanListServiceRequest = new BarcodeScanListServiceRequest();
			barcodeScanListServiceRequest.setFirstName(providerFromLoginData.getFirstName());
			barcodeScanListServiceRequest.setMiddleName(providerFromLoginData.getMiddleName());
			barcodeScanListServiceRequest.setLastName(providerFromLoginData.getLastName());
			barcodeScanListServiceRequest.setNpi(providerFromLoginData.getNpi());
			barcodeScanListServiceRequest.setFin(fin);
			// The request carries UTC time, while the confirmation dialog shows local time.
			barcodeScanListServiceRequest.setDatetime(ZalbeTiaUtility.getCurrentTimeInUTC());
			barcodeScanProxy.sendBarcode(barcodeScanListServiceRequest);
		}
		else
		{
			ZalbeTiaUtility.showLongToast(BarcodeScanningActivity.this,
					getString(R.string.network_not_available));
		}
	}

	@Override
	public void BarcodeScanListProxyResponseSuccess(
			BarcodeScanListServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();
		if(serviceResult != null){
			if(serviceResult.isSuccess()){
				// A successful response with a null scan list leaves the no-data view as it was.
				if(serviceResult.getScanResults() != null){
					barcodeListAdapter = new BarcodeListAdapter(BarcodeScanningActivity.this,serviceResult.getScanResults());
					barcodeListView.setAdapter(barcodeListAdapter);
					barcodeListAdapter.notifyDataSetChanged();
					noDataContainer.setVisibility(View.GONE);
				}
			}
			else
			{
				noDataContainer.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			noDataContainer.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void BarcodeScanListResponseFailure(String errorResponse) {
		// On failure only a toast is shown; the list and the no-data view keep their current
		// state.
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}

	@Override
	public void BarcodeScanResponseSuccess() {
		// After a scan is accepted the list is fetched again, so the new scan appears.
		doCallBarcodeListService();
	}

	@Override
	public void onClick(View v) {
		if(v == scanBtn){
			// This is the intent action of the ZXing Barcode Scanner app. If no installed app
			// handles it, the user is told so.
			Intent intent = new Intent(
					"com.google.zxing.client.android.SCAN");

			// Asks the scanner for one-dimensional barcode formats.
			intent.putExtra("SCAN_MODE", "BAR_CODE_MODE");
			try {
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				ZalbeTiaUtility.showLongToast(this, "No barcode scanner app is installed.");
			}
		}
		else if(v == settings){
			// The settings screen opens only when a connection is available.
			if(isNetworkAvailable()){
				Intent intent = new Intent(BarcodeScanningActivity.this, RoundingListSettingsActivity.class);
				startActivity(intent);
			}
			else
			{
				ZalbeTiaUtility.showLongToast(BarcodeScanningActivity.this,
						getString(R.string.network_not_available));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 matches the scanner launch in onClick; a cancelled scan is ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// SCAN_RESULT holds the decoded text of the barcode.
				String contents = intent.getStringExtra("SCAN_RESULT");
				showResultDialog(contents);
			}
		}
	}

	private void showResultDialog(final String contents){
		String data = providerFromLoginData.getFirstName()+" "+providerFromLoginData.getMiddleName()+" "+ providerFromLoginData.getLastName()+"\n"
				+ "Fin : "+contents+"\n"
				+ "Npi: "+ providerFromLoginData.getNpi()+"\n"
				+ "Date: "+ ZalbeTiaUtility.getCurrentLocTime();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BarcodeScanningActivity.this);
		alertDialogBuilder.setTitle(getString(R.string.barcode_result));
		alertDialogBuilder
		.setMessage(data)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.submit),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// The scanned text is sent as the FIN together with the provider's details.
				doCallBarcodeScanService(contents);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
