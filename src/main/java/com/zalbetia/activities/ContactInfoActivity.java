/*
 * Contact-us form that e-mails the user's details. On submit, getData reads and trims every field,
 * and the first name, last name, email and questions fields must be non-empty. processData then
 * builds an HTML body with each value escaped, and doCallEmailApi sends it through UtilityProxy as
 * a "CONTACT_US" mail. The proxy calls back failureResponse or successResponse; success clears the
 * form and goes back.
 */
package com.zalbetia.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.MailServiceRequest;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.UtilityProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

// Contact us page
public class ContactInfoActivity extends BaseActivity implements
        View.OnClickListener, ServiceResponseListener {

    private EditText edtFirstName, edtLastName, edtEmail, edtPhone,
            edtCellPhone, edtAddressOne, edtAddressTwo, edtCity, edtZip,
            edtCountry, edtQuestions;
    private Spinner spinnerState;
    private Button btnSend;
    /**
     * Trimmed field values filled by getData and read by processData; they are only valid after a
     * submit click.
     */
    private String firstNameVal, lastNameVal, emailVal, phoneVal, cellPhoneVal,
            addressVal, cityVal, stateVal, zipVal, countryVal, questionsVal;

    private String content;
    /**
     * IDs of the required fields checked by isEditValid: first name, last name, email and
     * questions.
     */
    int editIds[] = {R.id.firstName, R.id.lastName, R.id.emailAddress,
            R.id.QnsAndComments};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_info);

        ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);

        init();
    }

    private void init() {
        edtFirstName = (EditText) findViewById(R.id.firstName);
        edtLastName = (EditText) findViewById(R.id.lastName);
        edtEmail = (EditText) findViewById(R.id.emailAddress);
        edtPhone = (EditText) findViewById(R.id.phone);
        edtCellPhone = (EditText) findViewById(R.id.cellPhone);
        edtAddressOne = (EditText) findViewById(R.id.addressOne);
        edtAddressTwo = (EditText) findViewById(R.id.addressTwo);
        edtCity = (EditText) findViewById(R.id.city);
        edtZip = (EditText) findViewById(R.id.zip);
        edtCountry = (EditText) findViewById(R.id.country);
        edtQuestions = (EditText) findViewById(R.id.QnsAndComments);
        spinnerState = (Spinner) findViewById(R.id.state);
        btnSend = (Button) findViewById(R.id.submit);
        btnSend.setOnClickListener(this);

        ZalbeTiaUtility.setHintColor((ViewGroup) findViewById(R.id.main_layout), this, Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // isAllFieldValid calls getData first, so the values are read before processData uses
        // them.
        if (isAllFieldValid()) {
            processData();
            doCallEmailApi();
        } else {
            ZalbeTiaUtility.showLongToast(this, getString(R.string.fill_mandatory_data));
            return;
        }
    }

    private boolean isAllFieldValid() {
        getData();
        return isEditValid();
    }

    private void getData() {
        firstNameVal = edtFirstName.getText().toString().trim();
        lastNameVal = edtLastName.getText().toString().trim();
        emailVal = edtEmail.getText().toString().trim();
        phoneVal = edtPhone.getText().toString().trim();
        cellPhoneVal = edtCellPhone.getText().toString().trim();

        // The two address lines are joined with a comma only when both are non-empty: "12 Main St"
        // and "" give "12 Main St", while "12 Main St" and "Apt 4" give "12 Main St,Apt 4".
        if (edtAddressOne.getText().toString().trim().length() <= 0
                || edtAddressTwo.getText().toString().trim().length() <= 0) {
            addressVal = edtAddressOne.getText().toString().trim()
                    + edtAddressTwo.getText().toString().trim();
        } else {
            addressVal = edtAddressOne.getText().toString().trim() + ","
                    + edtAddressTwo.getText().toString().trim();
        }
        edtAddressTwo.getText().toString().trim();

        cityVal = edtCity.getText().toString().trim();
        zipVal = edtZip.getText().toString().trim();
        countryVal = edtCountry.getText().toString().trim();
        questionsVal = edtQuestions.getText().toString().trim();
        stateVal = spinnerState.getSelectedItem().toString();
    }

    private void processData() {
        // Each value passes through htmlEncode, so characters like & and < become entities and
        // cannot change the markup; for example, "A&B" becomes "A&amp;B".
        content = "Hi,<br><br>" + "There is a request for contact. <br><br>"
                + "The information are: <br><br>"
                + "<strong>Requested by: </strong>" + TextUtils.htmlEncode(firstNameVal) + " "
                + TextUtils.htmlEncode(lastNameVal) + "<br>"
                + "<strong>Address: </strong>" + TextUtils.htmlEncode(addressVal) + ", "
                + TextUtils.htmlEncode(cityVal) + ", " + TextUtils.htmlEncode(stateVal)
                + ", " + TextUtils.htmlEncode(zipVal) + ", " + TextUtils.htmlEncode(countryVal) + "<br>"
                + "<strong>Phone: </strong>" + TextUtils.htmlEncode(phoneVal) + "<br>"
                + "<strong>Cell Phone: </strong>" + TextUtils.htmlEncode(cellPhoneVal) + "<br><br>"
                + "<strong>Email: </strong>" + TextUtils.htmlEncode(emailVal) + "<br>"
                + "<strong>Questions/Comments: </strong>" + TextUtils.htmlEncode(questionsVal)
                + "<br><br>" + "Thanks,<br>"
                + "<strong>Example Health Partners</strong><br><br>;";
    }

    private void doCallEmailApi() {
        if (isNetworkAvailable()) {
            ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));
            // The activity is both the context and the listener, so the result arrives in
            // failureResponse or successResponse below.
            UtilityProxy proxy = new UtilityProxy(this, this);
            MailServiceRequest req = new MailServiceRequest();
            req.setMailtype("CONTACT_US");
            req.setMailbody(content);
            proxy.sendEmailContent(req);
        } else {
            ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
        }
    }

    @Override
    public void failureResponse(String errorMessage) {
        ZalbeTiaUtility.dismissProgressDialog();
        ZalbeTiaUtility.showLongToast(this, errorMessage);
    }

    @Override
    public void successResponse(Object responseClass) {
        ServiceResponse r = (ServiceResponse) responseClass;
        ZalbeTiaUtility.dismissProgressDialog();
        // A null or unsuccessful response only dismisses the dialog, leaving the form filled for
        // another try.
        if (r != null && r.isSuccess()) {
            ZalbeTiaUtility.showLongToast(this, getString(R.string.email_sent));
            clearData((ViewGroup) findViewById(R.id.main_layout));
            onBackPressed();
        }
    }

    /**
     * Walks the view tree recursively and empties every EditText found at any depth below
     * viewGroup.
     */
    private void clearData(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText("");
            } else if (v instanceof ViewGroup) {
                clearData((ViewGroup) v);
            } else if (v instanceof Spinner) {
                ((Spinner) v).setSelection(0);
            }
        }
    }

    /**
     * Checks every required field without stopping at the first empty one; a view that cannot be
     * found also counts as invalid.
     */
    private boolean isEditValid() {
        boolean isValid = true;
        for (int i = 0; i < editIds.length; i++) {
            EditText edt = (EditText) findViewById(editIds[i]);
            if (edt == null || edt.getText().toString().trim().length() <= 0) {
                isValid = false;
            }
        }
        return isValid;
    }
}
