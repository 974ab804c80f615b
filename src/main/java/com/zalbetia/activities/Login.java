/*
 * Collects a user name and password, builds a LoginServiceRequest with the device's GCM
 * registration id, and sends it through AuthenticationProxy. The proxy replies through
 * AuthenticationProxyResponseSuccess or AuthenticationProxyResponseFailure. On success the
 * provider's profile is saved to the "DirectoryAppSettings" preferences, chat is registered and
 * its history loaded, and ZalbetiaMenuActivity replaces this screen. onResume starts the chat
 * connection whenever it is missing or disconnected.
 */
package com.zalbetia.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalbetia.components.PlayServicesHelper;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.AuthenticationProxyListener;
import com.zalbetia.request.LoginServiceRequest;
import com.zalbetia.response.LoginServiceResponse;
import com.zalbetia.service.AuthenticationProxy;
import com.zalbetia.utilities.GCMUtitility;
import com.zalbetia.utilities.ZalbeTiaUtility;

public class Login extends BaseActivity implements AuthenticationProxyListener {
    private Button loginBtn;

    private EditText userNameET, passwordET;

    private SharedPreferences preferences;

    private SharedPreferences.Editor edit;

    private RelativeLayout loginLayout;

    private final String TAG = "Splashscreen";

    private static final String PROPERTY_REG_ID = "registration_id";

    String token;

    PlayServicesHelper playServicesHelper;

    String registrationId;

    private LoginServiceResponse serviceResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        initViews();
        initClickListeners();
        // The preferences and editor are set up here, before any login reply can arrive and use
        // edit.
        preferences = getApplicationContext().getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE);
        edit = preferences.edit();
    }

    private void initViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.main_layout);
        ZalbeTiaUtility.setFont(loginLayout, Login.this, 2);
        loginBtn = (Button) findViewById(R.id.login_btn);
        userNameET = (EditText) findViewById(R.id.user_name);
        passwordET = (EditText) findViewById(R.id.password_txt);
    }

    private void initClickListeners() {
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields must contain something other than spaces before a request is built.
                if (userNameET.getText().toString().trim().length() > 0 && passwordET.getText().toString().trim().length() > 0) {
                    authenticate();
                } else {
                    ZalbeTiaUtility.showLongToast(Login.this, getString(R.string.username_or_password_nil));
                }

            }
        });
    }

    private void authenticate() {
        try {
            LoginServiceRequest requestData = new LoginServiceRequest();
            requestData.setAppId("directory_app");
            requestData.setUserId(userNameET.getText().toString());
            requestData.setPassword(passwordET.getText().toString());

            // The registration id is read even when the network check below fails, and is sent as
            // the device token.
            registrationId = GCMUtitility.getRegistrationId(Login.this);

            requestData.setDeviceToken(registrationId);
            requestData.setDeviceType("android");
            // The progress dialog opens only when a request is sent, and both callbacks dismiss
            // it.
            if (isNetworkAvailable()) {
                ZalbeTiaUtility.showProgressDialog(Login.this, getString(R.string.authenticating));
                AuthenticationProxy proxy = new AuthenticationProxy(this, Login.this);
                proxy.authenticate(requestData);
            } else {
                ZalbeTiaUtility.showLongToast(Login.this, getString(R.string.network_not_available));
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void AuthenticationProxyResponseSuccess(LoginServiceResponse serviceResult) {
        this.serviceResult = serviceResult;
        // A null reply, or one without a provider, is treated as a failed login.
        if (serviceResult != null && serviceResult.getProvider() != null) {
            // Stored as "Last, First Middle", with a comma after the last name and a space before
            // the middle name.
            edit.putString("userName", serviceResult.getProvider().getLastName() + ", " + serviceResult.getProvider().getFirstName() + " "
                    + serviceResult.getProvider().getMiddleName());
            // JoinMeetingActivity reads this key as its meeting display name.
            edit.putString("firstName", serviceResult.getProvider().getFirstName());
            edit.putString("middleName", serviceResult.getProvider().getMiddleName());
            edit.putString("lastName", serviceResult.getProvider().getLastName());
            edit.putString("userNameET", userNameET.getText().toString().trim());
            edit.putLong("providerID", serviceResult.getProvider().getId());
            edit.putString("npi", serviceResult.getProvider().getNpi());
            // commit writes synchronously, so the profile is saved before chat registration and
            // the next screen start.
            edit.commit();

            App.getInstance().registerChatUser();

            ZalbeTiaUtility.dismissProgressDialog();
            // Loading previous messages.
            App.getInstance().loadPrevChatMessages();

            Intent intent = new Intent(Login.this, ZalbetiaMenuActivity.class);
            // Clears activities above the menu, and finish removes the login screen, so Back does
            // not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            ZalbeTiaUtility.dismissProgressDialog();
            ZalbeTiaUtility.showLongToast(Login.this, getString(R.string.login_failed));
        }
    }

    @Override
    public void AuthenticationProxyResponseFailure(String errorResponse) {
        ZalbeTiaUtility.dismissProgressDialog();
        ZalbeTiaUtility.showLongToast(Login.this, errorResponse);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a connection when none exists or the existing one has dropped; a live connection
        // is left alone.
        if ((App.getInstance().getChatConnection() == null) || !App.getInstance().getChatConnection().isConnected())
            App.getInstance().startConnection();
    }

}
