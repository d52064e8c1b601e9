/*
 * Sends the app's requests to a JSON web service and uploads images over FTP, reporting each
 * outcome through listener callbacks. Each public request method writes an endpoint URL, HTTP
 * method and JSON body into shared static fields, then passes them to checkNetworkState, which
 * starts a ServiceRequestTask on the thread pool only when Utilities.checkWIFI returns true. The
 * task shows a progress dialog, makes the HTTP call off the main thread, parses a 200 body with
 * Gson into the caller's class, maps other statuses to WebError, and hands both to
 * ResponsehandlerListener.onComplete. uploadImage takes a separate path through FtpUploadTask,
 * which stores the file under uploads/ and reports success, a retryable failure or an error.
 */
package com.beltatix.auditapp.controllor;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.listeners.OnFtpUploadListener;
import com.beltatix.auditapp.models.input.createtemplate.CreateTemplateRequest;
import com.beltatix.auditapp.models.input.saveaudittemplate.SaveAuditTemplateInput;
import com.beltatix.auditapp.models.output.saveaudittemplateresponse.SaveAuditTemplateOutput;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Every member is static, so the request fields and the progress dialog below are shared by all
 * callers; no instance is ever created by the code here.
 */
public class WebServiceClient {
    /**
     * Can be overridden with the auditapp.baseUrl system property; each endpoint URL is this value
     * plus an operation name, so it must end with a slash.
     */
    private static String BASE_URL = System.getProperty("auditapp.baseUrl", "https://203.0.113.10/AuditAppp2/AuditAppNew.svc/");
    // images go over FTP (anonymous) into uploads/ and are read back beside the service: ".../AuditAppp2/uploads/abc.jpg"
    private static String FTP_URL = System.getProperty("auditapp.ftpUrl", "ftp://" + URI.create(BASE_URL).getHost() + "/");
    /**
     * Derived from BASE_URL, which must contain AuditAppNew.svc/; otherwise indexOf returns -1 and
     * substring throws while the class initialises. A base ending in AuditAppp2/AuditAppNew.svc/
     * gives a prefix ending in AuditAppp2/uploads/.
     */
    private static String IMAGE_URL = BASE_URL.substring(0, BASE_URL.indexOf("AuditAppNew.svc/")) + "uploads/";
    /**
     * Appended to each upload name so two uploads started in the same millisecond still get
     * different file names.
     */
    private static int uploadCount;
    /**
     * The dialog of the most recently started request; each task also keeps its own reference so
     * that only the latest task can dismiss it.
     */
    private static ProgressDialog mProgressDialog;
    private static boolean hideDialog = false;
    /**
     * url, _payload and method are scratch values written by each public method and then passed by
     * value, so a task keeps its own copies even if a later call overwrites these fields.
     */
    private static String url;
    private static String _payload;
    private static HttpMethod method;

    /**
     * Posts the credentials and device identifiers; the response is parsed into classToCast and
     * delivered to the listener on the main thread.
     */
    public static void loginUser(Context context, String userId, String password, String deviceID ,String deviceTokenUnique, Class<?> classToCast, ResponsehandlerListener listener) {
        url = BASE_URL + "GetAllLoginDetails";
        method = HttpMethod.HTTP_POST;

        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("UserId", userId);
        requestObj.addProperty("Password", password);
        requestObj.addProperty("DeviceID", deviceID);
        requestObj.addProperty("UniqueDeviceID", deviceTokenUnique);
        // The device type is always sent as the constant A, whatever the caller passes.
        requestObj.addProperty("DeviceType", "A");

        _payload = requestObj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context,classToCast, RequestBodyType.TYPE_JSON,listener);
    }

    /**
     * A POST whose body is an empty JSON object, {}.
     */
    public static void getAuditTypes(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditTypes";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void createTemplate(Context context, CreateTemplateRequest request,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "CreateTempelate";
        method = HttpMethod.HTTP_POST;
        Gson gson = new Gson();
        _payload = gson.toJson(request);
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void editTemplate(Context context, CreateTemplateRequest request,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "EditTempelate";
        method = HttpMethod.HTTP_POST;
        Gson gson = new Gson();
        _payload = gson.toJson(request);
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    /**
     * Unlike the other methods, the response class is fixed to SaveAuditTemplateOutput by the
     * parameter type.
     */
    public static void saveAuditTemplate(Context context, SaveAuditTemplateInput request, Class<SaveAuditTemplateOutput> classToCast, ResponsehandlerListener responseListener) {
        url = BASE_URL + "SaveAuditTempelate";
        method = HttpMethod.HTTP_POST;
        Gson gson = new Gson();
        _payload = gson.toJson(request);
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    /**
     * The {} body built for this GET is never sent: consumeService writes a body only for POST
     * requests.
     */
    public static void getUserList(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetListofUsers";
        method = HttpMethod.HTTP_GET;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAssignedUserList(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetListofAssignedUsers";
        method = HttpMethod.HTTP_GET;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getTemplateListAdmin(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetTemplateList";
        method = HttpMethod.HTTP_GET;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAssignedTemplate(Context context,String loginId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAssignedTemplates";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("LoginId", loginId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void startAudit(Context context,String empId,String masterTemplateId,String isStart, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "StartAudit";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("Empid", empId);
        obj.addProperty("MasterTemplateId", masterTemplateId);
        obj.addProperty("IsStart", isStart);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getTemplateDetail(Context context,String templateId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetDetailsOfTempelateById";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("templateId", templateId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void assignTemplates(Context context,String empIds,String templateIds, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "AssignTemplateToUser";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        // The login id comes from stored preferences, not from a parameter; if nothing is stored
        // under USERID an empty string is sent.
        obj.addProperty("LoginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("EmpIds", empIds);
        obj.addProperty("TemplateIds", templateIds);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getCurrentAuditsForAdmin(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetCurrentAuditReports";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("LoginId", PreferenceHandler.readString(context,"USERID",""));
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }
    /**
     * Calls the same endpoint with the same payload as getReportDetails.
     */
    public static void getAuditDetailForAdmin(Context context,String templateId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetReportDetailsOfTempelateById";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("templateId", templateId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAuditList(Context context,String loginId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditList";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        // JSON keys are sent exactly as spelled; their casing differs between calls (loginId here,
        // LoginId in getAssignedTemplate), so each must match its own endpoint.
        obj.addProperty("loginId", loginId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getReportDetails(Context context,String templateId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetReportDetailsOfTempelateById";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("templateId", templateId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAuditListDateWiseForAdmin(Context context,String dateFrom,String dateTo, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetReportsFilter";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("dateFrom", dateFrom);
        obj.addProperty("dateTo", dateTo);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAuditListByFilter(Context context,String AuditTypeName,String deptName,String plantName,String AreaName,String shift,String date,String time,String doneBy, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditListByFilter";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        // Both user id and role id are read from preferences, each defaulting to an empty string
        // when absent.
        obj.addProperty("userId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("roleId", PreferenceHandler.readString(context,"ROLE_ID",""));
        obj.addProperty("AuditTypeName", AuditTypeName);
        obj.addProperty("deptName", deptName);
        obj.addProperty("plantName", plantName);
        obj.addProperty("AreaName", AreaName);
        obj.addProperty("shift", shift);
        obj.addProperty("date", date);
        obj.addProperty("time", time);
        obj.addProperty("doneBy", doneBy);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void logout(Context context,String deviceInfoId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "UserLogout";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("DeviceInfoID", deviceInfoId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void unAssignUser(Context context,String empId,String masterTemplateId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "UnAssignUser";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("Empid", empId);
        obj.addProperty("MasterTemplateId", masterTemplateId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getSelfAuditList(Context context,String loginId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetSelfAuditList";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("LoginId", loginId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getOthersAuditList(Context context,String loginId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetOthersAuditList";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("LoginId", loginId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getDepartmentPlantList(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "getDepartmentList";
        method = HttpMethod.HTTP_GET;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAuditsCount(Context context, String financialYear,String fromDate,String toDate,String departmentId,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditsCount";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("deptId", departmentId);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getInitialAuditsCount(Context context, String financialYear,String fromDate,String toDate,String departmentId,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetInitialAuditsCount";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("deptId", departmentId);
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getCompletedAuditsCount(Context context, String departmentId, String financialYear,String fromDate,String toDate,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetCompletedAuditsCount";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("deptId", departmentId);
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getUsersListUnderDepartment(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetUsersListUnderDepartment";
        method = HttpMethod.HTTP_GET;
        JsonObject obj = new JsonObject();
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void completedAuditsByOther(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetuserDepartmentAuditList";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getAuditCountDeptWise(Context context, String departmentId, String financialYear,String fromDate,String toDate,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditCountDeptWise";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("deptId", departmentId);
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getInitialAuditListDeptWise(Context context, String departmentId, String financialYear,String fromDate,String toDate,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetInitialAuditListDeptWise";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("deptId", departmentId);
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    public static void getCompletedAuditListDeptWise(Context context, String departmentId, String financialYear,String fromDate,String toDate,String plantId, Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetCompletedAuditListDeptWise";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("loginId", PreferenceHandler.readString(context,"USERID",""));
        obj.addProperty("deptId", departmentId);
        obj.addProperty("financialYear", financialYear);
        obj.addProperty("fromDate", fromDate);
        obj.addProperty("toDate", toDate);
        obj.addProperty("plantId", plantId);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    /**
     * A GET with an empty payload; the payload would not be sent for GET anyway.
     */
    public static void getCurrentAppVersion(Context context,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetApplicationVersion";
        method = HttpMethod.HTTP_GET;
        _payload = "";
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    /**
     * Posts the audit id and target address to GetAuditReport; the result is delivered through the
     * listener like every other call.
     */
    public static void sendEmail(Context context, String auditId, String email,Class<?> classToCast,ResponsehandlerListener responseListener) {
        url = BASE_URL + "GetAuditReport";
        method = HttpMethod.HTTP_POST;
        JsonObject obj = new JsonObject();
        obj.addProperty("auditId", auditId);
        obj.addProperty("email", email);
        _payload = obj.toString();
        hideDialog = false;
        checkNetworkState(url,_payload,method, context, classToCast, RequestBodyType.TYPE_JSON, responseListener);
    }

    /**
     * Returns at once; the upload result arrives later through the listener on the main thread.
     */
    public static void uploadImage(Context context, Uri image, OnFtpUploadListener<String> listener) {
        // For example, the third upload of the session is named IMG_ followed by the current
        // millisecond count, then _3.jpg.
        String name = "IMG_" + System.currentTimeMillis() + "_" + (++uploadCount) + ".jpg";
        new FtpUploadTask(context, image, name, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void checkNetworkState(String url , String payload, HttpMethod method, Context context, Class<?> classToCast, RequestBodyType requestBodyType, ResponsehandlerListener listener) {
        // When Utilities.checkWIFI returns false, no task starts and the listener is never called;
        // only the no-network message is shown, so callers must not wait on a callback.
        if (Utilities.checkWIFI(context)) {
            ServiceRequestTask requestTask = new ServiceRequestTask(url,payload,method, context,classToCast,requestBodyType, listener);
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Utilities.showMessage(context, context.getResources().getString(R.string.no_network_availabiity));
        }
    }

    /**
     * Runs one HTTP request: onPreExecute shows the dialog, doInBackground does the network work
     * and returns a two-element array, and onPostExecute hides the dialog and calls the listener.
     */
    private static class ServiceRequestTask extends AsyncTask<Void, Void, Object[]> {
        private final String mUrl;
        private final String mPayload;
        private final HttpMethod mMethod;
        private final RequestBodyType requestBodyType;
        private Context mContext;
        private ResponsehandlerListener listener;
        private Class<?> responseClass;
        private ProgressDialog dialog; // this request's own; mProgressDialog is the latest request's

        ServiceRequestTask(String url , String payload, HttpMethod method, Context context, Class<?> classToCast, RequestBodyType requestBodyType, ResponsehandlerListener responseListener) {
            try {
                // Dismisses any dialog still showing from an earlier request before this one
                // replaces it; exceptions are logged and not rethrown so construction always
                // completes.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(e);
            }
            mUrl = url;
            mPayload = payload;
            mContext = context;
            mMethod = method;
            listener = responseListener;
            responseClass = classToCast;
            this.requestBodyType = requestBodyType;
        }

        /**
         * Runs on the main thread before doInBackground, which is needed because a ProgressDialog
         * must be created and shown from the UI thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Stores the new dialog in both the shared field and this task's field;
                // onPostExecute compares them to tell whether a newer request has since taken
                // over.
                mProgressDialog = dialog = new ProgressDialog(mContext);
                mProgressDialog.setTitle(mContext.getResources().getString(R.string.please_wait));
                mProgressDialog.show();
                if (!hideDialog)
                    mProgressDialog.show();
            } catch (Exception e) {
                Log.e(e);
            }
        }

        /**
         * Returns [parsed object, WebError]. Traces: 200 with valid JSON gives [object, null]; 200
         * with unparsable JSON gives [null, INVALID_JSON]; 404 gives [null, NOT_FOUND]; a timeout
         * or any IOException gives [null, INTERNAL_SERVER_ERROR].
         */
        @Override
        protected Object[] doInBackground(Void... params) {
            // For POST, consumeService has already opened the connection and sent the body; it
            // returns null when anything in that setup fails.
            HttpURLConnection connection = consumeService(mMethod,mUrl, mPayload, requestBodyType);
            Object[] output = new Object[2];
            WebError error = null;
            Object result = null;
            Log.d("Request is :: ",mUrl);
            // A null connection means setup failed, and it is reported as INTERNAL_SERVER_ERROR.
            if (connection != null) {
                try {
                    // Per HttpURLConnection, connect is ignored if the connection is already open,
                    // as it is after a POST body has been written.
                    connection.connect();
                    int status = connection.getResponseCode();
                    // The body is read only for 200; any other status skips straight to the
                    // mapping below without reading the response stream.
                    if (status == HttpURLConnection.HTTP_OK) {

                        // The reader uses the platform default charset, while request bodies are
                        // written explicitly as UTF-8.
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String inputLine;
                        StringBuilder responseOutput = new StringBuilder();
                        System.out.println("Output from Server .... \n");
                        // readLine drops line breaks, so a multi-line body is joined with no
                        // separator; that is harmless for JSON, but whitespace inside strings
                        // would be lost.
                        while ((inputLine = in.readLine()) != null) {
                            System.out.println(inputLine);
                            responseOutput.append(inputLine);
                        }

                        String response = responseOutput.toString();

                        in.close();
                        connection.disconnect();
                        Log.d("Response from webservice is " + response);
                        Gson gson = new Gson();
                        try {
                            // Any parse failure is caught here so it becomes a WebError and never
                            // escapes the background thread.
                            result = gson.fromJson(response, responseClass);
                        } catch (Exception e) {
                            Log.e(e);
                            Log.d("Exception is::"+e);
                            // an unparsable response is reported as INVALID_JSON
                            error = WebError.INVALID_JSON;
                            Log.d("inside catch , error parsing json ");
                        }
                    }
                    Log.d("Status code is " + status);
                    // Only 200 leaves the error unset; any other status, including other 2xx codes
                    // such as 201, ends with a non-null error and a null result.
                    switch (status) {
                        case HttpURLConnection.HTTP_OK:
                            // error stays null, or INVALID_JSON when the body did not parse
                            break;
                        case HttpURLConnection.HTTP_FORBIDDEN:
                            error = WebError.FORBIDDEN;
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            error = WebError.BAD_REQUEST;
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            Log.d("SC_NOT_FOUND");
                            error = WebError.NOT_FOUND;
                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            error = WebError.INTERNAL_SERVER_ERROR;
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            Log.d("SC_UNAUTHORIZED");
                            error = WebError.UNAUTHORIZED;
                            break;
                        // A 409 conflict is reported as ALREADY_EXIST.
                        case HttpURLConnection.HTTP_CONFLICT:
                            error = WebError.ALREADY_EXIST;
                            break;
                        default:
                            Log.d("Default called with code 0");
                            Log.e("serviceRequest statusCode = " + status);
                            error = WebError.UNKNOWN;
                            break;
                    }
                } catch (IOException e) {
                    error = WebError.INTERNAL_SERVER_ERROR;
                    Log.d(e.toString());
                } finally {
                    Log.d("Inside Finally ");
                    connection.disconnect();
                }
            } else
                error = WebError.INTERNAL_SERVER_ERROR;
            // Slot 0 holds the result and slot 1 the error; onPostExecute relies on this order
            // when it casts slot 1.
            output[0] = result;
            output[1] = error;
            return output;
        }

        /**
         * Prepares the connection but does not read it. For POST, getOutputStream opens the
         * connection and the UTF-8 payload is sent here; for GET the payload is ignored.
         */
        private HttpURLConnection consumeService(HttpMethod reqType, String urlNew, String payload, RequestBodyType bodyType) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urlNew);
                urlConnection = (HttpURLConnection) url.openConnection();
                // 120 * 1000 ms is a two-minute limit for both connecting and each read.
                urlConnection.setReadTimeout(120 * 1000);
                urlConnection.setConnectTimeout(120 * 1000);
                // Every caller in this class passes TYPE_JSON, so the form-encoded header is never
                // chosen by the code shown.
                if (bodyType == RequestBodyType.TYPE_FORM_URLENCODED) {
                    urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                } else {
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                }
                if (reqType == HttpMethod.HTTP_POST) {
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // Opening the output stream starts the request, so setDoOutput and the method
                    // must be set first or the connection refuses the write.
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(payload.getBytes("UTF-8"));
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    urlConnection.setRequestMethod("GET");

            } catch (Exception ex) {
                // Any failure, including a malformed URL or a failed write, disconnects and
                // returns null, which doInBackground turns into INTERNAL_SERVER_ERROR.
                ex.printStackTrace();
                if (urlConnection != null)
                    urlConnection.disconnect();
                urlConnection = null;
            }

            return urlConnection;
        }

        /**
         * Runs on the main thread, so the listener may update the UI directly.
         */
        @Override
        protected void onPostExecute(Object[] result) {
            try {
                // a later request's dialog stays until that request is answered
                if (mProgressDialog == dialog && mProgressDialog.isShowing()) {
                    // Example: request A starts, then B; B's dialog replaces A's. When A finishes,
                    // the shared field holds B's dialog, so nothing is dismissed; B's completion
                    // dismisses it.
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(e);
            }

            // The listener is called even when dismissing the dialog threw, and it receives the
            // parsed object and the error exactly as doInBackground built them.
            listener.onComplete(result[0], (WebError) result[1]);
        }
    }

    /** Stores one picked image in uploads/ and reports its address, or the FTP server's reply. */
    private static class FtpUploadTask extends AsyncTask<Void, Void, String> {
        private final Context mContext;
        private final Uri mImage;
        private final String mName;
        private final OnFtpUploadListener<String> listener;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes values set
         * in doInBackground visible there.
         */
        private boolean transientReply;

        FtpUploadTask(Context context, Uri image, String name, OnFtpUploadListener<String> uploadListener) {
            mContext = context;
            mImage = image;
            mName = name;
            listener = uploadListener;
        }

        /**
         * Returns null on success, otherwise the text to report: the server's last reply, or the
         * IOException message.
         */
        @Override
        protected String doInBackground(Void... params) {
            FTPClient ftp = new FTPClient();
            // try-with-resources closes the image stream on every path; if the Uri cannot be
            // opened, the IOException goes to the catch below.
            try (InputStream in = mContext.getContentResolver().openInputStream(mImage)) {
                URI server = URI.create(FTP_URL);
                // getPort returns -1 when the URL names no port, which selects the standard FTP
                // port.
                ftp.connect(server.getHost(), server.getPort() > 0 ? server.getPort() : FTP.DEFAULT_PORT);
                // The checks short-circuit: if the greeting is not a 2xx reply, login is skipped,
                // and if login fails the type is never set, so the reply code read afterwards
                // belongs to the step that failed.
                if (FTPReply.isPositiveCompletion(ftp.getReplyCode()) && ftp.login("anonymous", "anonymous")
                        && ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
                    // Set after connect, because connecting resets the client to active mode; in
                    // passive mode the device opens the data connection to the server.
                    ftp.enterLocalPassiveMode();
                    if (ftp.storeFile("uploads/" + mName, in)) {
                        return null;
                    }
                }
                // A 4xx reply, such as 421 to the greeting, marks the failure as retryable; a 5xx
                // reply, such as 530 on login, does not.
                transientReply = FTPReply.isNegativeTransient(ftp.getReplyCode());
                return ftp.getReplyString().trim();
            } catch (IOException e) {
                Log.e(e);
                // Network exceptions leave transientReply false, so they are reported through
                // onError, not onRetry.
                return e.getMessage();
            } finally {
                // Disconnecting is attempted whether or not the connection or the upload
                // succeeded, and a failure here is only logged.
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    Log.e(e);
                }
            }
        }

        @Override
        protected void onPostExecute(String failure) {
            // Success reports the public address, IMAGE_URL plus the generated name, for example
            // the uploads prefix followed by IMG_..._3.jpg.
            if (failure == null) {
                listener.onSuccess(IMAGE_URL + mName);
            } else if (transientReply) {
                // Called only when the server's last reply was a transient 4xx.
                listener.onRetry(failure);
            } else {
                listener.onError(failure);
            }
        }
    }

    /**
     * Outcomes passed to onComplete: 403, 400, 404, 500, 401 and 409 each map to their own value,
     * a 200 body that fails to parse gives INVALID_JSON, and any other status gives UNKNOWN.
     */
    public enum WebError {
        INTERNAL_SERVER_ERROR, ALREADY_EXIST, UNAUTHORIZED, INVALID_JSON, NOT_FOUND, UNKNOWN, BAD_REQUEST, FORBIDDEN
    }

    /**
     * consumeService writes a request body only for HTTP_POST.
     */
    private enum HttpMethod {HTTP_GET, HTTP_POST}

    /**
     * Controls only the Content-Type header set in consumeService; the payload bytes are written
     * the same way for both.
     */
    private enum RequestBodyType {
        TYPE_FORM_URLENCODED, TYPE_JSON
    }
}
