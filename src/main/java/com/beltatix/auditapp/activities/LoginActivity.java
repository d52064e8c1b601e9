/*
 * Shows a login form, checks that the ID and password are non-blank, and sends them with the
 * device token and a unique device id to the login web service. On a reply with code "200" and
 * status OK, it stores the first result's employee id, name, role id and device info id in
 * preferences. It also stores the whole response as JSON, then opens FilterDashboardActivity and
 * closes itself. A 404 reply and transport errors are turned into messages for the user.
 */
package com.beltatix.auditapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.login.LoginResponse;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

/**
 * This class does the operation to show the login screen of the application
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private AppCompatButton btnLogin;
	private AppCompatEditText etLoginId;
	private AppCompatEditText etLoginPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
	}

	/**
	 * function to get references of the views in the login activity
	 */
	private void findViews() {
		etLoginId = findViewById(R.id.et_login_id);
		etLoginPassword = findViewById(R.id.et_login_password);
		btnLogin = findViewById(R.id.btn_login);
		// The root layout also listens, so a tap outside the fields can hide the keyboard.
		findViewById(R.id.main_layout).setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	/**
	 * On click event of the login activity
	 */
	@Override
	public void onClick(View v) {
		// The button is matched by reference and the layout by id; both arrive through this one
		// listener.
		if (v == btnLogin)
			validateData();
		else if (v.getId() == R.id.main_layout) {
			Utilities.hideKeyBoard(LoginActivity.this);
		} 
	}

	/**
	 * function to validate the data entered by the user for login
	 */
	private void validateData() {

		// Both inputs are trimmed before the empty check, so whitespace-only input is rejected;
		// the ID is checked first, so only one error shows at a time.
		if (etLoginId.getText().toString().trim().length() == 0)
			Utilities.showMessage(LoginActivity.this,
					getResources().getString(R.string.user_name_error));
		else if (etLoginPassword.getText().toString().trim().length() == 0)
			Utilities.showMessage(LoginActivity.this,
					getResources().getString(R.string.password_error));
		else
			hitLoginService();
	}
	

	/**
	 * function to hit the service for login
	 */
	public void hitLoginService() {		
		// Values are trimmed again here, so surrounding spaces never reach the service.
		WebServiceClient.loginUser(LoginActivity.this,
				etLoginId.getText().toString().trim(),
				etLoginPassword.getText().toString().trim(),
				Utilities.getDeviceToken(),
				Utilities.getUniqueDeviceId(LoginActivity.this),
				LoginResponse.class, new ResponsehandlerListener() {

					@Override
					public void onComplete(Object response, WebServiceClient.WebError error) {
						if (error == null) {
							LoginResponse loginDetails = (LoginResponse) response;
							// The code is compared as a string, so it must arrive exactly as
							// "200".
							if (loginDetails.getGetAllLoginDetailsResult().getCode()
									.equals("200")) {

								if (loginDetails.getGetAllLoginDetailsResult().getStatus()
										.equalsIgnoreCase("OK")) {

									// All four stored values come from the first entry of the
									// result array.
									PreferenceHandler.writeString(LoginActivity.this,
											"USERID", loginDetails
													.getGetAllLoginDetailsResult().getResult()[0]
													.getEmpId());
									PreferenceHandler.writeString(LoginActivity.this,
											"empName", loginDetails
													.getGetAllLoginDetailsResult().getResult()[0]
													.getEmpName());
									PreferenceHandler.writeString(LoginActivity.this,
											"ROLE_ID", loginDetails
													.getGetAllLoginDetailsResult().getResult()[0]
													.getRoleId());
									PreferenceHandler.writeString(LoginActivity.this,
											"DEVICE_INFO_ID", loginDetails
													.getGetAllLoginDetailsResult().getResult()[0]
													.getDeviceInfoID());
									// Serialising the whole LoginResponse with Gson keeps every
									// field, not only the four stored above.
									Gson gson = new Gson();
									String json = gson.toJson(loginDetails);
									PreferenceHandler.writeString(LoginActivity.this,
											"LOGIN_RESPONSE_JSON", json);

									Intent dashboardIntent = new Intent(
											LoginActivity.this,
											FilterDashboardActivity.class);
									startActivity(dashboardIntent);
									// Finishing removes the login screen from the back stack, so
									// Back from the dashboard does not return here.
									finish();
								} else {
									Utilities.showMessage(
											LoginActivity.this,
											getResources().getString(
													R.string.internal_server_error));
								}
							}
							else if (loginDetails.getGetAllLoginDetailsResult().getCode()
									.equals("404")) {
								// For a 404 code, the server's own status text is shown as the
								// message.
								Utilities.showMessage(
										LoginActivity.this, loginDetails
												.getGetAllLoginDetailsResult().getStatus());
							}
						} else {
							// Only INTERNAL_SERVER_ERROR gets its own message; every other
							// WebError value falls through to the generic one.
							switch (error) {
								case INTERNAL_SERVER_ERROR:
									Utilities.showMessage(LoginActivity.this, getResources()
											.getString(R.string.internal_server_error));
									break;
								default:
									Utilities.showMessage(LoginActivity.this, getResources()
											.getString(R.string.something_went_wrong_error));
									break;
							}
						}
					}
				});
	}
}
