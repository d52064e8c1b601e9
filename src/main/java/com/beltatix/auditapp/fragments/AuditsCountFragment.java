/*
 * Shows total, initiated and completed audit counts for filter values passed in the fragment
 * arguments, and lets the user drill into departments. setUpUI binds the views, sets the toolbar
 * through the host, which must be a FilterDashboardActivity for the cast to succeed, and then
 * reads the arguments. The counts request is sent only when arguments exist. Tapping the initiated
 * or completed card opens a DeptListFragment carrying the same filters plus an isFromInitial flag.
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
import com.beltatix.auditapp.models.output.getauditscount.GetAuditsCountResponse;
import com.beltatix.auditapp.models.output.getauditscount.GetAuditsCountResult;
import com.beltatix.auditapp.utils.Utilities;

public class AuditsCountFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout totalAuditView;
    private TextView totalAuditCount;
    private RelativeLayout initiatedAuditView;
    private TextView initiatedAuditCount;
    private RelativeLayout completedAuditView;
    private TextView completedAuditCount;
    /**
     * The five filter fields are copied from the arguments, are null when a key is absent, and are
     * forwarded unchanged both to the counts request and to the next screen.
     */
    private String financialYear;
    private String fromDate;
    private String toDate;
    private String deptId;
    private String plantId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audits_count, container, false);
        setUpUI(view);
        return view;
    }

    private void setUpUI(View view) {
        totalAuditView = (RelativeLayout) view.findViewById(R.id.total_audit_view);
        totalAuditCount = (TextView) view.findViewById(R.id.total_audit_count);
        initiatedAuditView = (RelativeLayout) view.findViewById(R.id.initiated_audit_view);
        initiatedAuditCount = (TextView) view.findViewById(R.id.initiated_audit_count);
        completedAuditView = (RelativeLayout) view.findViewById(R.id.completed_audit_view);
        completedAuditCount = (TextView) view.findViewById(R.id.completed_audit_count);

        initiatedAuditView.setOnClickListener(this);
        // Only these two cards react to taps; the total card has no listener.
        completedAuditView.setOnClickListener(this);

        ((FilterDashboardActivity)getActivity()).changeToolbarText("Dashboard");
        // Must run after the views are bound, because a successful reply writes into the count
        // TextViews.
        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // Without arguments no request is sent, and the counts keep whatever the layout shows.
        if (bundle != null) {
            financialYear = bundle.getString("financialYear");
            fromDate= bundle.getString("startDate");
            toDate= bundle.getString("endDate");
            deptId = bundle.getString("deptId");
            plantId = bundle.getString("plantId");

            hitGetAuditCountService();
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches build the same bundle, using the key names this fragment itself reads, and
        // differ only in isFromInitial: true for the initiated card, false for the completed card.
        // The new fragment is handed to Utilities.setFragmentManager with the dashboard title.
        switch (v.getId()){
            case R.id.initiated_audit_view:
                DeptListFragment initiateFragment = new DeptListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromInitial",true);
                bundle.putString("deptId",deptId);
                bundle.putString("financialYear",financialYear);
                bundle.putString("startDate", fromDate);
                bundle.putString("endDate", toDate);
                bundle.putString("plantId",plantId);
                initiateFragment.setArguments(bundle);
                Utilities.setFragmentManager(initiateFragment, getString(R.string.title_dashboard),getFragmentManager());
                break;
            case R.id.completed_audit_view:
                DeptListFragment completedFragment = new DeptListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isFromInitial",false);
                bundle2.putString("deptId",deptId);
                bundle2.putString("financialYear",financialYear);
                bundle2.putString("startDate", fromDate);
                bundle2.putString("endDate", toDate);
                bundle2.putString("plantId",plantId);
                completedFragment.setArguments(bundle2);
                Utilities.setFragmentManager(completedFragment, getString(R.string.title_dashboard),getFragmentManager());
                break;

        }
    }

    private void hitGetAuditCountService() {
        WebServiceClient.getAuditsCount(getActivity(),financialYear,fromDate,toDate,deptId,plantId,
                GetAuditsCountResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object response, WebServiceClient.WebError error) {
                        // Returning early here avoids using getActivity() or getResources() after
                        // the fragment is detached.
                        if (!isAdded()) return; // the screen was left before the reply came
                        // Code "200" with status "OK" (any case) fills the counts; "200" with
                        // another status shows the server-error text; "404" shows the reply's
                        // status string; other codes do nothing. Transport errors show the
                        // server-error text for INTERNAL_SERVER_ERROR and the generic text
                        // otherwise.
                        if (error == null) {
                            if (((GetAuditsCountResponse) response).getGetAuditsCountResult().getCode().equals("200")) {
                                if (((GetAuditsCountResponse) response).getGetAuditsCountResult().getStatus().equalsIgnoreCase("OK")) {
                                    setResponseData(((GetAuditsCountResponse) response).getGetAuditsCountResult());
                                } else {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }
                            } else if (((GetAuditsCountResponse) response).getGetAuditsCountResult().getCode().equals("404")) {
                                Utilities.showMessage(getActivity(), ((GetAuditsCountResponse) response).getGetAuditsCountResult().getStatus());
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

    private void setResponseData(GetAuditsCountResult result) {
        // The three values are written as returned by the result, with no formatting.
        totalAuditCount.setText(result.getTotalAuditsCount());
        initiatedAuditCount.setText(result.getInitiatedAuditsCount());
        completedAuditCount.setText(result.getCompletedAuditsCount());
    }
}
