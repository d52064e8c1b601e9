/*
 * Shows initiated and completed audit counts for one department under the filters passed as
 * arguments, and opens an AuditTypeListFragment for the chosen category. initViews binds the
 * views, copies the arguments, titles the toolbar with the department name through the host, which
 * must be a FilterDashboardActivity, and then sends the counts request. Unlike the dashboard
 * counts screen, this request goes out even when there are no arguments, with every filter null.
 * Both cards pass on the same filters plus an isFromInitial flag and a title built from the
 * department name.
 */
package com.beltatix.auditapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getauditcountdeptwise.GetAuditCountDeptWiseResponse;
import com.beltatix.auditapp.models.output.getauditcountdeptwise.GetAuditCountDeptWiseResult;
import com.beltatix.auditapp.utils.Utilities;

public class DeptDetailFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout initiatedAuditView;
    private TextView initiatedAuditCount;
    private RelativeLayout completedAuditView;
    private TextView completedAuditCount;
    private String deptId;
    /**
     * Used as the toolbar title here and, with a suffix, as the next screen's title. For example,
     * "Quality" becomes "Quality-Initiated Audits" or "Quality-Completed Audits".
     */
    private String deptName;
    private String financialYear;
    private String fromDate;
    private String toDate;
    private String plantId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dept_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initiatedAuditView = (RelativeLayout) view.findViewById(R.id.initiated_audit_view);
        initiatedAuditCount = (TextView) view.findViewById(R.id.initiated_audit_count);
        completedAuditView = (RelativeLayout) view.findViewById(R.id.completed_audit_view);
        completedAuditCount = (TextView) view.findViewById(R.id.completed_audit_count);

        initiatedAuditView.setOnClickListener(this);
        completedAuditView.setOnClickListener(this);

        // Every field stays null when no arguments were given, and those nulls are what the
        // toolbar and the request receive.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deptId = bundle.getString("deptId");
            deptName = bundle.getString("deptName");
            financialYear = bundle.getString("financialYear");
            fromDate = bundle.getString("startDate");
            toDate = bundle.getString("endDate");
            plantId = bundle.getString("plantId");
        }

        ((FilterDashboardActivity) getActivity()).changeToolbarText(deptName);
        // Sent only after the count views are bound, since the reply writes into them.
        hitGetAuditCountDeptWiseService();
    }

    @Override
    public void onClick(View v) {
        // The two branches differ only in isFromInitial (true for initiated, false for completed)
        // and in the suffix added to deptName. The department, year, dates and plant pass through
        // unchanged under the same key names.
        switch (v.getId()){
            case R.id.initiated_audit_view:
                AuditTypeListFragment initiateFragment = new AuditTypeListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("deptId", deptId);
                bundle.putString("financialYear", financialYear);
                bundle.putString("startDate", fromDate);
                bundle.putString("endDate", toDate);
                bundle.putString("plantId",plantId);
                bundle.putBoolean("isFromInitial",true);
                bundle.putString("deptName",deptName+"-Initiated Audits");
                initiateFragment.setArguments(bundle);
                Utilities.setFragmentManager(initiateFragment, getString(R.string.title_dashboard),getFragmentManager());
                break;
            case R.id.completed_audit_view:
                AuditTypeListFragment compeletedFragment = new AuditTypeListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("deptId", deptId);
                bundle2.putString("financialYear", financialYear);
                bundle2.putString("startDate", fromDate);
                bundle2.putString("endDate", toDate);
                bundle2.putBoolean("isFromInitial",false);
                bundle2.putString("plantId",plantId);
                bundle2.putString("deptName",deptName+"-Completed Audits");
                compeletedFragment.setArguments(bundle2);
                Utilities.setFragmentManager(compeletedFragment, getString(R.string.title_dashboard),getFragmentManager());

                break;

        }
    }

    private void hitGetAuditCountDeptWiseService() {
        WebServiceClient.getAuditCountDeptWise(getActivity(),deptId,financialYear,fromDate,toDate,plantId,
                GetAuditCountDeptWiseResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object response, WebServiceClient.WebError error) {
                        // Returning early here stops a late reply from calling getActivity() or
                        // getResources() on a detached fragment.
                        if (!isAdded()) return; // the screen was left before the reply came
                        // Code "200" with status "OK" (any case) fills the counts; "200" with
                        // another status shows the server-error text; "404" shows the reply's
                        // status string; other codes are ignored. Transport errors show the
                        // server-error text for INTERNAL_SERVER_ERROR and the generic text for all
                        // others.
                        if (error == null) {
                            if (((GetAuditCountDeptWiseResponse) response).getGetAuditCountDeptWiseResult().getCode().equals("200")) {
                                if (((GetAuditCountDeptWiseResponse) response).getGetAuditCountDeptWiseResult().getStatus().equalsIgnoreCase("OK")) {
                                    setResponseData(((GetAuditCountDeptWiseResponse) response).getGetAuditCountDeptWiseResult());
                                } else {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }
                            } else if (((GetAuditCountDeptWiseResponse) response).getGetAuditCountDeptWiseResult().getCode().equals("404")) {
                                Utilities.showMessage(getActivity(), ((GetAuditCountDeptWiseResponse) response).getGetAuditCountDeptWiseResult().getStatus());
                            }
                        } else {
                            switch (error) {
                                case INTERNAL_SERVER_ERROR:
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                    break;

                                default:
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                            }
                        }
                    }
                });
    }

    private void setResponseData(GetAuditCountDeptWiseResult result) {
        // Only the initiated and completed counts are shown; this screen has no total view.
        initiatedAuditCount.setText(result.getInitiatedAuditsCount());
        completedAuditCount.setText(result.getCompletedAuditsCount());
    }

}
