/*
 * Each method builds an AlertDialog on the context given at construction and reports the outcome
 * through a callback or acts on it itself. logout runs only from the confirm dialog: it calls the
 * service and, on a "200" answer, clears the session keys and restarts at the login screen. The
 * input dialogs trim the entered text before handing it on, and showEmailAlert checks the address
 * before closing.
 */
package com.beltatix.auditapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.AdminAssignedTemplateActivity;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.LoginActivity;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnEmailAddedListener;
import com.beltatix.auditapp.models.output.logout.UserLogoutResponse;

/**
 * The app's confirm and input dialogs.
 */
public class Alerts {
    /**
     * Cleared by writing null, which removes each key from the stored preferences, ending the
     * signed-in session.
     */
    private static final String[] SESSION_KEYS = {"USERID", "empName", "ROLE_ID", "DEVICE_INFO_ID", "LOGIN_RESPONSE_JSON"};
    /**
     * Shown as a plain list in showGenericDialog.
     */
    private static final String[] GENERIC_FIELDS = {"Department", "Plant", "Area", "Shift", "Date", "Time",
            "Done by", "Additional info 1", "Additional info 2", "Additional info 3"};
    /**
     * showBackpressDialog casts it to Activity, so that dialog needs an Activity context.
     */
    private Context context;

    public Alerts(Context context) {
        this.context = context;
    }

    /**
     * On yes the device login ends at the service, the stored session is cleared and the login
     * screen opens as a new task.
     */
    public void showLogoutAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Logout")
                .setMessage("Do you want to logout?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service is called only after yes; no closes the dialog without
                        // effect.
                        logout();
                    }
                })
                .show();
    }

    private void logout() {
        // Sends the stored DEVICE_INFO_ID, or an empty string when none is stored.
        WebServiceClient.logout(context, PreferenceHandler.readString(context, "DEVICE_INFO_ID", ""),
                UserLogoutResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object response, WebServiceClient.WebError error) {
                        UserLogoutResponse logoutResponse = (UserLogoutResponse) response;
                        if (error != null) {
                            // INTERNAL_SERVER_ERROR gets its own message, and every other WebError
                            // the generic one.
                            Utilities.showMessage(context, context.getString(error == WebServiceClient.WebError.INTERNAL_SERVER_ERROR
                                    ? R.string.internal_server_error : R.string.something_went_wrong_error));
                        } else if (logoutResponse == null || logoutResponse.getUserLogoutResult() == null
                                || logoutResponse.getUserLogoutResult().length == 0) {
                            // A missing reply or an empty result array gets the generic message.
                            Utilities.showMessage(context, context.getString(R.string.something_went_wrong_error));
                        } else if (!"200".equals(logoutResponse.getUserLogoutResult()[0].getOutputCode())) {
                            // Only the first entry's output code is checked; any other code shows
                            // its description and keeps the session.
                            Utilities.showMessage(context, logoutResponse.getUserLogoutResult()[0].getOutputDescription());
                        } else {
                            // Keys are cleared only after the service confirms, so a failed logout
                            // leaves the user signed in.
                            for (String key : SESSION_KEYS) {
                                PreferenceHandler.writeString(context, key, null);
                            }
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TASK removes the old session's screens so back cannot return
                            // to them; it works only together with NEW_TASK, which also lets a
                            // non-Activity context start the screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Lists the fields that every audit form carries besides the template's checklist.
     */
    public void showGenericDialog() {
        // A null item listener means the fields are shown, not chosen.
        new AlertDialog.Builder(context)
                .setTitle("Generic fields")
                .setItems(GENERIC_FIELDS, null)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Asks whether to leave the unsaved template; yes finishes the screen. Returns the dialog shown.
     */
    public AlertDialog showBackpressDialog() {
        // Returned so the caller can keep or dismiss the shown dialog; yes casts the context to
        // Activity to finish it.
        return new AlertDialog.Builder(context)
                .setTitle("Discard template")
                .setMessage("The template is not saved. Do you want to leave?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * Shows the remark in a text field, read-only when not editable; saving hands the text on.
     */
    public void showRemarkDialog(boolean isEditable, String remark, boolean isUpdate,
                                 final AuditorTemplateFormActivity.OnRemarkAdded listener) {
        final EditText remarkET = new EditText(context);
        remarkET.setHint("Enter remark");
        remarkET.setText(remark);
        // Disabled when not editable, so the text shows but cannot change, and only a single OK
        // button is added.
        remarkET.setEnabled(isEditable);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(isUpdate ? "Update remark" : "Remark")
                .setView(remarkET);
        if (isEditable) {
            builder.setNegativeButton("Cancel", null)
                    .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Text is trimmed before it reaches the listener; a blank remark
                            // arrives as an empty string.
                            listener.addRemark(remarkET.getText().toString().trim());
                        }
                    });
        } else {
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    /**
     * Asks for an e-mail address; a blank or malformed one gets a message and the dialog stays.
     */
    public void showEmailAlert(final OnEmailAddedListener listener) {
        final EditText emailET = new EditText(context);
        emailET.setHint("Enter email address");
        emailET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Send gets a null listener here and its real one after show(), because getButton returns
        // nothing before show and a builder listener would close the dialog on every press.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Send report")
                .setView(emailET)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Send", null)
                .show();
        // This listener does not dismiss by itself, so a bad address leaves the dialog open with
        // the typed text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String email = emailET.getText().toString().trim();
                if (email.isEmpty()) {
                    Utilities.showMessage(context, "Please enter email address");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Utilities.showMessage(context, "Please enter a valid email address");
                } else {
                    // The dialog closes only on a valid address, before the listener hears of it.
                    dialog.dismiss();
                    listener.onEmailAdded(email);
                }
            }
        });
    }

    /**
     * Yes sets the status true, no sets it false.
     */
    public void showUserAssignUnassignAlert(String message, final AdminAssignedTemplateActivity.OnCheckedChange listener) {
        // Not cancelable, so back or an outside tap cannot close it; the admin must answer with
        // one of the two buttons.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.setStatus(false);
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.setStatus(true);
                    }
                })
                .show();
    }
}
