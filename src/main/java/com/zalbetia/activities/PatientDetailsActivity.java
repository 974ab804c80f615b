/*
 * Shows one patient, received as a Serializable intent extra under DATA, under a header of name,
 * FIN and date of birth. Five LinearLayout tabs sit below the header, and clicking one replaces
 * the content of fragment_container with a new fragment of the matching kind. Each new fragment
 * gets the same patient in its arguments. prevContainer and id remember the selected tab and its
 * label view, so the old tab can be restyled when another is chosen. The details tab is selected
 * when the activity starts.
 */
package com.zalbetia.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.fragments.PatientAllergiesFragment;
import com.zalbetia.fragments.PatientDetailsFragment;
import com.zalbetia.fragments.PatientEncountersFragment;
import com.zalbetia.fragments.PatientMedicationFragment;
import com.zalbetia.fragments.PatientProblemFragment;
import com.zalbetia.model.Patient;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PatientDetailsActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * A new transaction is begun for every fragment load, because a committed FragmentTransaction
	 * cannot be used again.
	 */
	FragmentTransaction ft;
	Patient patient;

	LinearLayout detailsContainer;
	LinearLayout problemContainer;
	LinearLayout encountersContainer;
	LinearLayout medicationsContainer;
	LinearLayout allergiesContainer;
	TextView patientName;
	TextView patientId;
	/**
	 * Always paired with id: the selected tab's container and the id of its label TextView.
	 */
	View prevContainer;

	/**
	 * 0 means no label; disableBg then leaves text colour untouched.
	 */
	int id = 0;
	public static final String DATA = "data";
	public static final String INPUT_FORMAT = "yyyy-MM-dd";
	public static final String OUTPUT_FORMAT = "dd MMMM, yyy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_details);
		// The extra must be present, because init reads the patient's name, FIN and dob straight
		// away.
		patient = (Patient) getIntent().getSerializableExtra(DATA);
		init();
		loadFragment(new PatientDetailsFragment());
		// At start there is no earlier tab to restore, so only enableBg is called before
		// prevContainer and id are seeded.
		enableBg(detailsContainer, R.id.details_text);

		prevContainer = detailsContainer;
		id = R.id.details_text;

	}

	private void init() {
		detailsContainer = (LinearLayout) findViewById(R.id.details_container);
		problemContainer = (LinearLayout) findViewById(R.id.problem_container);
		encountersContainer = (LinearLayout) findViewById(R.id.encounter_container);
		medicationsContainer = (LinearLayout) findViewById(R.id.medication_container);
		allergiesContainer = (LinearLayout) findViewById(R.id.allergies_container);
		patientName = (TextView) findViewById(R.id.patient_name);
		patientId = (TextView) findViewById(R.id.patient_id);

		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
		patientName.setText(patient.getName());
		// The header shows the FIN, then " | ", then the dob converted from INPUT_FORMAT to
		// OUTPUT_FORMAT.
		patientId.setText(patient.getFin() + " | " + getDate(patient.getDob()));
		setClickListeners();
	}

	private void setClickListeners() {
		detailsContainer.setOnClickListener(this);
		problemContainer.setOnClickListener(this);
		encountersContainer.setOnClickListener(this);
		medicationsContainer.setOnClickListener(this);
		allergiesContainer.setOnClickListener(this);
	}

	private void initFragmentManager() {
		ft = getSupportFragmentManager().beginTransaction();
	}

	private void loadFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		// Every tab fragment reads the same patient under the same DATA key that this activity
		// itself receives.
		bundle.putSerializable(DATA, patient);
		fragment.setArguments(bundle);

		initFragmentManager();
		ft.replace(R.id.fragment_container, fragment);
		// commit schedules the replace, so the fragment appears asynchronously; the old fragment
		// in the container is removed by the replace.
		ft.commit();
	}

	// Highlights the selected tab
	private void enableBg(LinearLayout container, int id) {
		container.setBackgroundColor(Color.rgb(237, 237, 237));
		TextView tv = (TextView) findViewById(id);
		tv.setTextColor(Color.BLACK);
	}

	// Restores the default look of a previously selected tab
	private void disableBg(View container, int id) {
		// The null check lets the method accept an empty selection, and id 0 skips the text
		// colour.
		if (container != null) {
			container.setBackgroundColor(Color.rgb(94, 151, 18));
			if (id != 0) {
				TextView tv = (TextView) findViewById(id);
				tv.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_container:
			// A click on the already selected tab does nothing, so its fragment is not rebuilt;
			// prevContainer is never null after onCreate.
			if (prevContainer != null && prevContainer != detailsContainer) {
				loadFragment(new PatientDetailsFragment());
				enableBg(detailsContainer, R.id.details_text);
				// The new tab is highlighted before the old one is restored; the two are always
				// different views here, so neither undoes the other.
				disableBg(prevContainer, id);
				prevContainer = detailsContainer;
				id = R.id.details_text;
			}

			break;
		case R.id.problem_container:
			if (prevContainer != null && prevContainer != problemContainer) {
				loadFragment(new PatientProblemFragment());
				enableBg(problemContainer, R.id.problem_text);
				disableBg(prevContainer, id);
				prevContainer = problemContainer;
				id = R.id.problem_text;
			}

			break;
		case R.id.encounter_container:
			if (prevContainer != null && prevContainer != encountersContainer) {
				loadFragment(new PatientEncountersFragment());
				enableBg(encountersContainer, R.id.encounter_text);
				disableBg(prevContainer, id);
				prevContainer = encountersContainer;
				id = R.id.encounter_text;
			}

			break;
		case R.id.medication_container:
			if (prevContainer != null && prevContainer != medicationsContainer) {
				loadFragment(new PatientMedicationFragment());
				enableBg(medicationsContainer, R.id.medication_text);
				disableBg(prevContainer, id);
				prevContainer = medicationsContainer;
				id = R.id.medication_text;
			}
			break;
		case R.id.allergies_container:
			if (prevContainer != null && prevContainer != allergiesContainer) {
				loadFragment(new PatientAllergiesFragment());
				enableBg(allergiesContainer, R.id.allergies_text);
				disableBg(prevContainer, id);
				prevContainer = allergiesContainer;
				id = R.id.allergies_text;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A date of birth is a calendar day, so it is reformatted without a time-zone shift; an
	 * unreadable one is shown as it came.
	 */
	public static String getDate(String dob) {
		try {
			// Example: "1980-03-07" becomes "07 March, 1980" in an English locale; both formatters
			// are created per call, and text that cannot be parsed from its start raises
			// ParseException.
			return new SimpleDateFormat(OUTPUT_FORMAT).format(new SimpleDateFormat(INPUT_FORMAT).parse(dob));
		} catch (ParseException e) {
			return dob;
		}
	}

}
