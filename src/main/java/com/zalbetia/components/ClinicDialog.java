/*
 * Title-less dialog that lists clinics and filters them as the user types. The constructor sets
 * the content view before init, because init looks up the search box, list and close button in
 * that layout. Each text change sends the whole current query to the adapter's filter and scrolls
 * the list to the top, and the close button dismisses the dialog.
 */
package com.zalbetia.components;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalbetia.activities.R;
import com.zalbetia.adapters.RoundListClinicAdapter;
import com.zalbetia.model.Clinic;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

public class ClinicDialog extends Dialog implements View.OnClickListener {

	private ImageView closeBtn;
	EditText searchText;
	ArrayList<Clinic> clinicList;
	RoundListClinicAdapter adapter;
	private ListView clinicListView;
	Context context;

	public ClinicDialog(Context context, ArrayList<Clinic> list) {
		super(context);
		clinicList = list;
		this.context = context;
		// requestWindowFeature has to come before setContentView, or the framework rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.provider_dialog_view);
		init();
	}

	private void init() {
		searchText = (EditText) findViewById(R.id.provider_search_text);
		clinicListView = (ListView) findViewById(R.id.providers_list);
		closeBtn = (ImageView) findViewById(R.id.close_button);

		// The clinic list is handed to the adapter as given, so the dialog and adapter refer to
		// the same list.
		adapter = new RoundListClinicAdapter(context, clinicList);

		clinicListView.setAdapter(adapter);
		ZalbeTiaUtility.setTextFont(searchText, context, 0);
		setListeners();
	}

	private void setListeners() {
		closeBtn.setOnClickListener(this);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (adapter != null) {
					adapter.getFilter().filter(s);
					clinicListView.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
