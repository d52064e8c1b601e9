/*
 * Fetches the audit types for one department, shows them with counts, and opens
 * AuditReportUnderTypeFragment for a tapped type. onCreateView runs initViews, which empties the
 * lists and reads the filter arguments. isFromInitial then picks one of two web calls, for initial
 * or completed audits, and its reply fills the matching type list and builds the adapter. Each
 * type entry carries its own list of audits, which the click handler serialises into the next
 * fragment's arguments under the keys that fragment reads. The two paths use parallel model
 * classes from different packages, so every list and branch exists twice.
 */
package com.beltatix.auditapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.adapters.AuditTypeListWithCountAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.AuditName;
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.GetCompletedAuditListDeptWiseReponse;
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.ResultList;
import com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.GetInitialAuditListDeptWiseResponse;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class AuditTypeListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private AuditTypeListWithCountAdapter mAdapter;
    private TextView tvNoDataFound;
    private ArrayList<AuditName> completedAuditReportList;
    private ArrayList<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.AuditName> initialAuditReportList;
    private ArrayList<ResultList> completedAuditTypeList;
    private ArrayList<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.ResultList> initialAuditTypeList;
    private Fragment fragment;
    /**
     * These filter values come from the arguments and are sent unchanged with either web call;
     * fromDate and toDate are read from the startDate and endDate keys.
     */
    private String fromDate, toDate, deptName, deptId, plantId;
    private String financialYear;
    private boolean isFromInitial;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dept_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initialAuditTypeList = new ArrayList<>();
        completedAuditTypeList = new ArrayList<>();
        initialAuditReportList = new ArrayList<>();
        completedAuditReportList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.dept_recycler_view);
        tvNoDataFound = view.findViewById(R.id.txt_record_not_found);
        getIntentData();
    }

    private void getIntentData() {
        // Without arguments every filter stays null and isFromInitial stays false, so the
        // completed list is requested with null filters.
        if (getArguments() != null) {
            isFromInitial = getArguments().getBoolean("isFromInitial");
            deptId = getArguments().getString("deptId");
            deptName = getArguments().getString("deptName");
            financialYear = getArguments().getString("financialYear");
            fromDate = getArguments().getString("startDate");
            toDate = getArguments().getString("endDate");
            plantId = getArguments().getString("plantId");
        }
        ((FilterDashboardActivity) getActivity()).changeToolbarText(deptName);
        if (isFromInitial) {
            getInitialAuditTypeList();
        } else {
            getCompletedAuditTypeList();
        }
    }

    private void getInitialAuditTypeList() {

        WebServiceClient.getInitialAuditListDeptWise(getActivity(), deptId, financialYear, fromDate, toDate, plantId, GetInitialAuditListDeptWiseResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError err) {
                if (!isAdded()) return; // the screen was left before the reply came
                if (err == null) {
                    GetInitialAuditListDeptWiseResponse mResponse = (GetInitialAuditListDeptWiseResponse) response;
                    // Reply handling, traced case by case: code "200" with status "OK" replaces
                    // the list and builds the adapter. Code "200" with any other status shows the
                    // internal server error message. Code "404" hides the list and shows the
                    // no-data text. Any other code leaves the screen as it was.
                    if (mResponse.getGetInitialAuditListDeptWiseResult().getCode().equals("200")) {
                        if (mResponse.getGetInitialAuditListDeptWiseResult().getStatus().equalsIgnoreCase("OK")) {
                            // Clearing before addAll means a repeated reply replaces the entries
                            // instead of appending duplicates.
                            initialAuditTypeList.clear();
                            initialAuditTypeList.addAll(mResponse.getGetInitialAuditListDeptWiseResult().getResultList());
                            setAuditTypeListAdapter();
                        }else{
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                        }
                    } else if (mResponse.getGetInitialAuditListDeptWiseResult().getCode().equals("404")) {
                        // Only visibility changes here; an adapter set by an earlier reply stays
                        // attached but hidden.
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Web errors map to two messages: INTERNAL_SERVER_ERROR gets its own text, and
                    // every other WebError gets the generic one.
                    switch (err) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });

    }

    private void setAuditTypeListAdapter() {
        // Visibility is reset here because an earlier 404 reply may have hidden the list and shown
        // the no-data text.
        mRecyclerView.setVisibility(View.VISIBLE);
        tvNoDataFound.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView does not take part in nested scrolling, so its scroll gestures are not
        // shared with an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        if (isFromInitial) {
            // A new adapter is built on every successful reply, and setClickListener attaches to
            // that new instance; the true argument selects initial mode.
            mAdapter = new AuditTypeListWithCountAdapter(getActivity(), initialAuditTypeList, true);
        } else
            mAdapter = new AuditTypeListWithCountAdapter(getActivity(), completedAuditTypeList);

        mRecyclerView.setAdapter(mAdapter);
        setClickListener();
    }


    private void getCompletedAuditTypeList() {

        WebServiceClient.getCompletedAuditListDeptWise(getActivity(), deptId, financialYear, fromDate, toDate, plantId, GetCompletedAuditListDeptWiseReponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError err) {
                if (!isAdded()) return; // the screen was left before the reply came
                if (err == null) {
                    GetCompletedAuditListDeptWiseReponse mResponse = (GetCompletedAuditListDeptWiseReponse) response;
                    // This reply is handled like the initial one. Code 200 with OK fills
                    // completedAuditTypeList, 200 with another status shows the server error, and
                    // 404 shows the no-data text.
                    if (mResponse.getGetCompletedAuditListDeptWiseResult().getCode().equals("200")) {
                        if (mResponse.getGetCompletedAuditListDeptWiseResult().getStatus().equalsIgnoreCase("OK")) {
                            completedAuditTypeList.clear();
                            completedAuditTypeList.addAll(mResponse.getGetCompletedAuditListDeptWiseResult().getResultList());
                            setAuditTypeListAdapter();
                        }else{
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                        }
                    } else if (mResponse.getGetCompletedAuditListDeptWiseResult().getCode().equals("404")) {
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    switch (err) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new AuditTypeListWithCountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When Utilities.checkWIFI returns false, the tap does nothing.
                if (Utilities.checkWIFI(getActivity())) {
                    Bundle bundle = new Bundle();
                    if (isFromInitial) {
                        // position is the adapter index, which matches the type list the adapter
                        // was built from. The type's own audit list becomes the next screen's
                        // rows; for example, a type with four audits opens a screen of four rows.
                        initialAuditReportList = initialAuditTypeList.get(position).getAuditName();
                        // putSerializable accepts the list because ArrayList is Serializable. The
                        // audit models inside must be Serializable too for the arguments bundle to
                        // be saved.
                        bundle.putSerializable("initialAuditReportList", initialAuditReportList);
                        bundle.putString("auditTypeId", initialAuditTypeList.get(position).getAuditTypeId());
                        // isFromInitial is written explicitly so that the next fragment reads the
                        // same model type and list key.
                        bundle.putBoolean("isFromInitial", true);
                    } else {
                        completedAuditReportList = completedAuditTypeList.get(position).getAuditName();
                        bundle.putSerializable("completedAuditReportList", completedAuditReportList);
                        bundle.putString("auditTypeId", completedAuditTypeList.get(position).getAuditTypeId());
                        bundle.putBoolean("isFromInitial", false);
                    }
                    fragment = new AuditReportUnderTypeFragment();
                    fragment.setArguments(bundle);
                    Utilities.setFragmentManager(fragment, getString(R.string.title_dashboard), getFragmentManager());
                }
            }
        });
    }
}
