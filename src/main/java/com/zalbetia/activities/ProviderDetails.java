/*
 * Shows one provider's profile, fetched by the id passed in the intent. onCreate starts the fetch
 * through ProviderProxy under a progress dialog, then binds the views and click listeners.
 * setProfileData writes to those views, so it relies on the response arriving after onCreate
 * returns. The success callback stores the response in providerDetail and fills the views, then
 * starts SetImage to load the photo from the file cache or the network. The button handlers read
 * providerDetail's insurance and location lists to open a dialog or start other activities, which
 * receive the locations under LOCATIONS.
 */
package com.zalbetia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalbetia.components.InsuranceDialog;
import com.zalbetia.components.PlayServicesHelper;
import com.zalbetia.imagecache.FileCache;
import com.zalbetia.imagecache.Utils;
import com.zalbetia.listeners.ProviderProxyListener;
import com.zalbetia.model.Affiliation;
import com.zalbetia.model.Board;
import com.zalbetia.model.Specialty;
import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;
import com.zalbetia.service.ProviderProxy;
import com.zalbetia.utilities.RoundedImageView;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The activity is both the proxy listener and the click listener for its buttons; one onClick
 * dispatches on view identity.
 */
public class ProviderDetails extends BaseActivity implements
		ProviderProxyListener, OnClickListener {

	/**
	 * Extra key for passing a location list; ProviderLocationsListActivity reads the same string.
	 */
	public static final String LOCATIONS = "locations";
	private TextView profileName, speciality, university, affiliations, boards,
			boardsHeader, affiliationsHeader, primarySpecialityHeader,
			primarySpeciality;
	private Button appoinmentBtn, mailBTn, referBtn, callBtn, locationsBtn,
			insuranceBtn;
	private RelativeLayout buttonLayout;
	private RoundedImageView profileImage;
	/**
	 * Taken from the "providerID" extra, 0 when absent; it is also compared with the stored id to
	 * decide whether the contact buttons show.
	 */
	private Long providerID;
	private FileCache fileCache;
	/**
	 * Set in setProfileData and read by SetImage on its background thread.
	 */
	private String url;
	private SharedPreferences preferences;
	/**
	 * Stays null until the success callback, and for good if the request fails or there is no
	 * network, so click handlers test it before use.
	 */
	private SearchProviderServiceResponse providerDetail;

	/**
	 * Last insurance dialog shown; onClick's fallback branch dismisses it.
	 */
	private Dialog dialogView;
	private PlayServicesHelper playServicesHelper;
	private RelativeLayout locationProviderRelativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_details);
		playServicesHelper = new PlayServicesHelper(this);
		providerID = getIntent().getLongExtra("providerID", 0);
		fileCache = new FileCache(this);

		preferences = getApplicationContext().getSharedPreferences(
				"DirectoryAppSettings", MODE_PRIVATE);
		doApiCall();
		initViews();
		initClickListeners();

	}

	private void initViews() {
		profileImage = (RoundedImageView) findViewById(R.id.profile_pic);
		speciality = (TextView) findViewById(R.id.speciality);
		profileName = (TextView) findViewById(R.id.user_name);
		university = (TextView) findViewById(R.id.university);

		affiliations = (TextView) findViewById(R.id.affiliations);
		boards = (TextView) findViewById(R.id.boards);
		boardsHeader = (TextView) findViewById(R.id.board_heading);
		affiliationsHeader = (TextView) findViewById(R.id.affiliation_heading);
		primarySpecialityHeader = (TextView) findViewById(R.id.primary_specilality_heading);
		primarySpeciality = (TextView) findViewById(R.id.primary_specilality);
		callBtn = (Button) findViewById(R.id.call_btn);
		referBtn = (Button) findViewById(R.id.refer_btn);
		appoinmentBtn = (Button) findViewById(R.id.appointment_btn);
		mailBTn = (Button) findViewById(R.id.mail_btn);
		locationsBtn = (Button) findViewById(R.id.locations_btn);
		insuranceBtn = (Button) findViewById(R.id.insurance_btn);
		buttonLayout = (RelativeLayout) findViewById(R.id.button_layout_container);
		locationProviderRelativeLayout = (RelativeLayout) findViewById(R.id.provider_button_layout);
		// Shows the department from the intent straight away; setProfileData later replaces it
		// with specialties plus the department.
		speciality.setText(getIntent().getStringExtra("department"));

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE);

		// Contact buttons hide when the caller passes false (the extra defaults to true) or when
		// this provider's id equals the one stored under "providerID". providerID unboxes here, so
		// values are compared: stored 42 and shown 42 hides them.
		if (!getIntent().getBooleanExtra("displayCallBtns", true)
				|| providerID == preferences.getLong("providerID", 0)) {
			buttonLayout.setVisibility(View.GONE);
			// With the button bar gone, the locations/insurance row is pinned to the parent's
			// bottom.
			LayoutParams params = (LayoutParams) locationProviderRelativeLayout
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			locationProviderRelativeLayout.setLayoutParams(params);
			callBtn.setVisibility(View.GONE);
			referBtn.setVisibility(View.GONE);
			appoinmentBtn.setVisibility(View.GONE);
			mailBTn.setVisibility(View.GONE);
		}
		ZalbeTiaUtility.setTextFont(profileName, this, 0);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	/**
	 * The progress dialog is dismissed by whichever proxy callback arrives; offline, only a toast
	 * shows and nothing loads.
	 */
	private void doApiCall() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			ProviderProxy providerProxy = new ProviderProxy(this, this);
			providerProxy.getProviderById(providerID);
		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}

	}

	/**
	 * Tries the cached file first; on a miss it downloads into that same file and decodes it. Any
	 * exception returns null.
	 */
	private Bitmap getBitmap(String url) {
		Log.e("imgurl", url);
		Bitmap b = null;
		File f = fileCache.getFile(url);
		b = decodeFile(f);
		if (b != null)
			return b;
		else {
			// from web
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setConnectTimeout(50000);
				conn.setReadTimeout(30000);
				conn.setAllowUserInteraction(false);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				Utils.CopyStream(is, os);
				os.close();
				b = decodeFile(f);

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("eror", ex.toString());
				return null;
			}
		}

		return b;
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	 * power-of-two sample size. A missing file throws an IOException, which is swallowed, so null
	 * comes back.
	 */
	private Bitmap decodeFile(File f) {

		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at least 70. For 400x300: 200x150 (scale 2), then
			// 100x75 (scale 4); 50 is below 70, so it stops at 4. Failed bounds give -1, so scale
			// stays 1.
			while (true) {

				if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}
		return b;

	}

	private void initClickListeners() {
		insuranceBtn.setOnClickListener(this);
		locationsBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		mailBTn.setOnClickListener(this);
		referBtn.setOnClickListener(this);
		appoinmentBtn.setOnClickListener(this);
	}

	/**
	 * Each list is joined by appending every item plus a separator, then the trailing separator is
	 * cut. An empty list hides both the value and its header.
	 */
	private void setProfileData() {
		String nameAndDegree = "", speciality = "", primarySpeciality = "", affiliations = "", boards = "";
		nameAndDegree = providerDetail.getProvider().getLastName()
				+ ", "
				+ providerDetail.getProvider().getFirstName()
				+ " "
				+ providerDetail.getProvider().getMiddleName();

		if (providerDetail.getProvider().getSpecialties() != null) {
			if (providerDetail.getProvider().getSpecialties().size() > 0) {
				this.primarySpeciality.setVisibility(View.VISIBLE);
				this.primarySpecialityHeader.setVisibility(View.VISIBLE);
			} else {
				this.primarySpeciality.setVisibility(View.GONE);
				this.primarySpecialityHeader.setVisibility(View.GONE);
			}
			// Every specialty goes into primarySpeciality's text; only those whose type matches
			// R.string.primary, ignoring case, go into speciality's text.
			for (Specialty specialityDetail : providerDetail.getProvider()
					.getSpecialties()) {
				primarySpeciality = primarySpeciality
						+ specialityDetail.getName() + ", ";
				if (specialityDetail.getType().equalsIgnoreCase(
						getString(R.string.primary))) {
					speciality = speciality + specialityDetail.getName() + ", ";
				}

			}
		} else {
			this.primarySpeciality.setVisibility(View.GONE);
		}
		if (providerDetail.getProvider().getAffiliations() != null) {
			if (providerDetail.getProvider().getAffiliations().size() > 0) {
				this.affiliations.setVisibility(View.VISIBLE);
				this.affiliationsHeader.setVisibility(View.VISIBLE);
			} else {
				this.affiliations.setVisibility(View.GONE);
				this.affiliationsHeader.setVisibility(View.GONE);
			}
			for (Affiliation affiliationDetail : providerDetail.getProvider()
					.getAffiliations()) {
				affiliations = affiliations + affiliationDetail.getAffiliation()
						+ ", ";

			}
		} else {
			this.affiliations.setVisibility(View.GONE);
		}
		if (providerDetail.getProvider().getBoards() != null) {
			if (providerDetail.getProvider().getBoards().size() > 0) {
				this.boards.setVisibility(View.VISIBLE);
				this.boardsHeader.setVisibility(View.VISIBLE);
			} else {
				this.boards.setVisibility(View.GONE);
				this.boardsHeader.setVisibility(View.GONE);
			}
			for (Board boardDetail : providerDetail.getProvider().getBoards()) {
				// Boards are joined with "- ", and that trailing separator is left in the text.
				boards = boards + boardDetail.getBoard() + "- ";
			}
		} else {
			this.boards.setVisibility(View.GONE);
		}

		this.affiliations.setText(affiliations);

		this.profileName.setText(nameAndDegree);
		// drop the trailing ", " separator when present
		this.primarySpeciality
				.setText(primarySpeciality.length() >= 2 ? primarySpeciality.substring(0,
						primarySpeciality.length() - 2) : primarySpeciality);
		this.university
				.setText(providerDetail.getProvider().getGroupName());
		this.boards.setText(boards);

		// Primary specialties A and B build "A, B, ", trimmed to "A, B", then a newline and the
		// department. The length guard keeps an empty string from failing substring.
		this.speciality.setText((speciality.length() >= 2 ? speciality.substring(0, speciality.length() - 2) : speciality)
				+ "\n" + providerDetail.getProvider().getDepartment());

		// The image path is the base_url resource, a fixed folder and the provider's image name;
		// SetImage reads this field.
		url = getString(R.string.base_url) + "static/images/provider/"
				+ providerDetail.getProvider().getImageUrl();
		// A new task is made each time, since an AsyncTask instance can execute only once.
		new SetImage().execute();

	}

	@Override
	public void SearchProxyResponseSuccess(
			SearchAllProvidersServiceResponse serviceResult) {
		// The all-providers response is not used here beyond closing the dialog.
		ZalbeTiaUtility.dismissProgressDialog();
	}

	@Override
	public void SearchProxyResponseSuccess(
			SearchProviderServiceResponse serviceResult) {
		// Stored before setProfileData, which reads only this field.
		this.providerDetail = serviceResult;
		ZalbeTiaUtility.dismissProgressDialog();
		setProfileData();
	}

	@Override
	public void SearchProxyResponseFailure(String errorResponse) {
		// On failure the screen keeps its layout defaults and providerDetail stays null.
		ZalbeTiaUtility.dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Insurance opens only with a non-empty list; otherwise a toast explains there is no data.
		if (v == insuranceBtn) {
			if (providerDetail != null && providerDetail.getProvider().getInsurances() != null
					&& providerDetail.getProvider().getInsurances().size() > 0) {
				InsuranceDialog insuranceDialog = new InsuranceDialog(this,
						providerDetail);
				insuranceDialog.show();
				dialogView = insuranceDialog;
			} else {
				ZalbeTiaUtility.showLongToast(this, getString(R.string.no_insurance_data));
			}
		} else if (v == locationsBtn) {
			if (providerDetail != null && providerDetail.getProvider().getLocations() != null
					&& providerDetail.getProvider().getLocations().size() > 0) {
				Intent intent = new Intent(this,
						ProviderLocationsListActivity.class);
				intent.putExtra(LOCATIONS, (Serializable) providerDetail.getProvider().getLocations());
				startActivity(intent);
			} else {
				ZalbeTiaUtility.showLongToast(this,
						getString(R.string.no_location_data));
			}
		} else if (v == callBtn) {

		} else if (v == referBtn) {
			// "NIL" is the default when no userName is stored; then a login prompt shows instead
			// of the referral screen.
			if (!preferences.getString("userName", "NIL").equals("NIL")) {
				Intent intent = new Intent(this,
						ReferPatientActivity.class);
				// Referral, appointment and mail screens start even without locations; the
				// LOCATIONS extra is just left out.
				if (providerDetail != null && providerDetail.getProvider()
						.getLocations() != null && providerDetail.getProvider()
								.getLocations().size() > 0) {
					intent.putExtra(LOCATIONS, (Serializable) providerDetail.getProvider()
							.getLocations());
				}
				startActivity(intent);
			} else {
				ZalbeTiaUtility.showLongToast(this,
						getString(R.string.login_prompt_message));
			}

		} else if (v == appoinmentBtn) {
			Intent intent = new Intent(this,
					RequestForAppointmentActivity.class);
			if (providerDetail != null && providerDetail.getProvider().getLocations() != null
					&& providerDetail.getProvider().getLocations()
					.size() > 0) {
				intent.putExtra(LOCATIONS, (Serializable) providerDetail.getProvider()
						.getLocations());
			}
			startActivity(intent);
		} else if (v == mailBTn) {
			Intent intent = new Intent(this, ContactInfoActivity.class);
			if (providerDetail != null && providerDetail.getProvider().getLocations() != null
					&& providerDetail.getProvider().getLocations().size() > 0) {
				intent.putExtra(LOCATIONS, (Serializable) providerDetail.getProvider().getLocations());
			}
			startActivity(intent);
		} else {
			// Any other clicked view dismisses the last insurance dialog.
			if (dialogView != null) {
				dialogView.dismiss();
			}
		}

	}

	/**
	 * Loads the profile photo off the UI thread, using the same cache-then-download steps as
	 * getBitmap, and sets it in onPostExecute on the UI thread. A null result clears the image.
	 */
	class SetImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap b = null;
			Log.e("imgurl", url);
			File f = fileCache.getFile(url);
			b = decodeFile(f);
			if (b != null)
				return b;
			else {
				// from web
				try {
					URL imageUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) imageUrl
							.openConnection();
					conn.setConnectTimeout(50000);
					conn.setReadTimeout(30000);
					conn.setAllowUserInteraction(false);
					conn.setInstanceFollowRedirects(true);
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(f);
					Utils.CopyStream(is, os);
					os.close();
					// Unlike getBitmap, this closes the input stream and disconnects after
					// copying.
					is.close();
					conn.disconnect();
					b = decodeFile(f);

				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("eror", ex.toString());
					return null;
				}
			}

			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			profileImage.setImageBitmap(result);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Play services are checked again on every resume, not only at creation.
		playServicesHelper.checkPlayServices();
	}
	
}
