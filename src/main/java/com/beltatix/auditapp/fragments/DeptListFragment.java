/*
 * Shows a list of departments with audit counts, either initiated or completed depending on the
 * "isFromInitial" argument, using filter values passed in the fragment's arguments. onCreateView
 * finds the views, then getIntentData reads the arguments, sets the host activity's toolbar title
 * and starts one of two web requests. On a successful reply the matching list is refilled and
 * setDepartmentListAdapter builds a fresh adapter and attaches the click handler. A tapped row
 * opens DeptDetailFragment with the same filters plus that row's department name and id. Two
 * separate lists are kept because the two replies use different ResultList types, and
 * isFromInitial decides which one the adapter and the click handler read.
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
import com.beltatix.auditapp.adapters.DeptListWithCountAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getcompletedauditscount.GetCompletedAuditsCountResponse;
import com.beltatix.auditapp.models.output.getcompletedauditscount.ResultList;
import com.beltatix.auditapp.models.output.getinitialauditscount.GetInitialAuditsCountResponse;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class DeptListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private DeptListWithCountAdapter mAdapter;
    private ArrayList<ResultList> completedAuditUnderDeptList;
    /**
     * Stays false when there are no arguments, so the completed-audits path is the default.
     */
    private boolean isFromInitial;
    private ArrayList<com.beltatix.auditapp.models.output.getinitialauditscount
            .ResultList> initialAuditUnderDeptList;
    /**
     * Filter values copied from the arguments and passed on unchanged to the request and to the
     * detail screen; fromDate comes from the "startDate" key and toDate from "endDate".
     */
    private String financialYear,fromDate,toDate,deptId,plantId;
    private TextView tvNoDataFound;

    public DeptListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_dept_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Both lists exist before any request starts, so either callback can clear and fill its
        // list.
        initialAuditUnderDeptList=new ArrayList<>();
        completedAuditUnderDeptList=new ArrayList<>();
        mRecyclerView=(RecyclerView)view.findViewById(R.id.dept_recycler_view);
        tvNoDataFound=(TextView)view.findViewById(R.id.txt_record_not_found);
        // Must run after the views are found, because it starts the request whose callback shows
        // or hides mRecyclerView and tvNoDataFound.
        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle=getArguments();
        // Without a bundle every filter string stays null and the completed path is taken.
        if (bundle!=null){
            isFromInitial=bundle.getBoolean("isFromInitial");
            deptId=bundle.getString("deptId");
            financialYear=bundle.getString("financialYear");
            fromDate=bundle.getString("startDate");
            toDate=bundle.getString("endDate");
            plantId=bundle.getString("plantId");
        }
        // The cast requires the host to be FilterDashboardActivity; any other host throws
        // ClassCastException here.
        FilterDashboardActivity filterDashboardActivity=(FilterDashboardActivity)getActivity();
        if (isFromInitial){
            filterDashboardActivity.changeToolbarText("Initiated Audits");
            getInitialDepartmentList();
        }else {
            filterDashboardActivity.changeToolbarText("Completed Audits");
            getCompletedDepartmentList();
        }

    }

    private void getInitialDepartmentList() {
        // The argument order differs from getCompletedAuditsCount: deptId comes after toDate here
        // but first there.
        WebServiceClient.getInitialAuditsCount(getActivity(),
                financialYear,fromDate,toDate,deptId,plantId,GetInitialAuditsCountResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object responsePojo, WebServiceClient.WebError error) {
                        if (!isAdded()) return; // the screen was left before the reply came
                        if (error == null) {
                            GetInitialAuditsCountResponse response=(GetInitialAuditsCountResponse)responsePojo;
                            // The code is checked before the status: "200" with status "OK" fills
                            // the list, "200" with any other status shows the server-error
                            // message, "404" switches to the no-data text, and any other code
                            // changes nothing on screen.
                            if (response.getGetInitialAuditsCountResult().getCode().equals("200")) {
                                if (response.getGetInitialAuditsCountResult().getStatus().equalsIgnoreCase("OK")) {
                                    // Clearing before addAll keeps a repeated reply from
                                    // duplicating rows.
                                    initialAuditUnderDeptList.clear();
                                    initialAuditUnderDeptList.addAll(response.getGetInitialAuditsCountResult().getResultList());
                                    setDepartmentListAdapter();
                                } else {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }
                            }else if(response.getGetInitialAuditsCountResult().getCode().equals("404")) {
                                mRecyclerView.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Only INTERNAL_SERVER_ERROR gets its own message; every other
                            // WebError shows the generic one.
                            switch (error) {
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

    /**
     * Making both views visible and hidden again undoes an earlier "404" empty state; a new layout
     * manager and adapter are built on every call.
     */
    private void setDepartmentListAdapter() {
        mRecyclerView.setVisibility(View.VISIBLE);
        tvNoDataFound.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        if (isFromInitial) {
            // The initial list uses the three-argument constructor with true, while the completed
            // list uses the two-argument one.
            mAdapter=new DeptListWithCountAdapter(getActivity(),initialAuditUnderDeptList,true);
        }else {
            mAdapter=new DeptListWithCountAdapter(getActivity(),completedAuditUnderDeptList);
        }
        mRecyclerView.setAdapter(mAdapter);
        // The listener belongs to mAdapter, so it must be set again whenever a new adapter
        // replaces the old one.
        setClickListener();
    }

    private void getCompletedDepartmentList() {
        // Same reply handling as getInitialDepartmentList, but with the completed-audit response
        // type and list.
        WebServiceClient.getCompletedAuditsCount(getActivity(),deptId,
                financialYear,fromDate,toDate,plantId,GetCompletedAuditsCountResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object responsePojo, WebServiceClient.WebError error) {
                        if (!isAdded()) return; // the screen was left before the reply came
                        if (error == null) {
                            GetCompletedAuditsCountResponse response=(GetCompletedAuditsCountResponse)responsePojo;
                            if (response.getGetCompletedAuditsCountResult().getCode().equals("200")) {
                                if (response.getGetCompletedAuditsCountResult().getStatus().equalsIgnoreCase("OK")) {
                                    completedAuditUnderDeptList.clear();
                                    completedAuditUnderDeptList.addAll(response.getGetCompletedAuditsCountResult().getResultList());
                                    setDepartmentListAdapter();
                                } else {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }
                            }else if(response.getGetCompletedAuditsCountResult().getCode().equals("404")) {
                                mRecyclerView.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            switch (error) {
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

    private void setClickListener(){
        mAdapter.SetOnItemClickListener(new DeptListWithCountAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int pos) {
                // When checkWIFI returns false the tap is ignored and no message is shown.
                boolean connected = Utilities.checkWIFI(getActivity());
                if (connected){
                    Fragment fragment=new DeptDetailFragment();
                    Bundle args=new Bundle();
                    args.putString("financialYear",financialYear);
                    args.putString("startDate",fromDate);
                    args.putString("endDate",toDate);
                    args.putString("plantId",plantId);
                    // pos indexes the same list the adapter was built from, because both are
                    // chosen by isFromInitial.
                    if (isFromInitial){
                        args.putString("deptName",initialAuditUnderDeptList.get(pos)
                                .getDepartmentName());
                        args.putString("deptId",initialAuditUnderDeptList.get(pos)
                                .getDepartmentId());
                    }else{
                        args.putString("deptName",completedAuditUnderDeptList.get(pos)
                                .getDepartmentName());
                        args.putString("deptId",completedAuditUnderDeptList.get(pos)
                                .getDepartmentId());
                    }
                    // The detail screen gets the tapped row's department in place of the deptId
                    // filter this screen received.
                    fragment.setArguments(args);
                    Utilities.setFragmentManager(fragment,
                            getString(R.string.title_dashboard), getFragmentManager());
                }
            }
        });
    }

}
