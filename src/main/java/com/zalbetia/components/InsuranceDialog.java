/*
 * Title-less dialog with a transparent window background that lists a provider's insurances from a
 * search response under three header labels set in the app font.
 */
package com.zalbetia.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.adapters.InsuranceListAdapter;
import com.zalbetia.response.SearchProviderServiceResponse;
import com.zalbetia.utilities.ZalbeTiaUtility;


public class InsuranceDialog extends Dialog {

	private ImageView closeBtn;
	private InsuranceListAdapter insuranceListAdapter;
	private ListView insuranceListView;
	private TextView category, status, planName;

	public InsuranceDialog(Context context, SearchProviderServiceResponse detail) {
		super(context);
		// The adapter is built before the layout exists and is attached once setContentView has
		// created the list view.
		insuranceListAdapter = new InsuranceListAdapter(context,
				detail.getProvider().getInsurances());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_view);
		insuranceListView = (ListView) findViewById(R.id.insurance_list);
		insuranceListView.setAdapter(insuranceListAdapter);
		
		planName = (TextView) findViewById(R.id.plan_name);
		category = (TextView) findViewById(R.id.category);
		status = (TextView) findViewById(R.id.status);
		closeBtn = (ImageView) findViewById(R.id.close_button);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		ZalbeTiaUtility.setTextFont(planName, context, 0);
		ZalbeTiaUtility.setTextFont(category, context, 0);
		ZalbeTiaUtility.setTextFont(status, context, 0);

		// Clicks on the close button go to the caller's context, which must implement
		// View.OnClickListener; the dialog sets no dismiss of its own here.
		closeBtn.setOnClickListener((View.OnClickListener) context);

	}

}
