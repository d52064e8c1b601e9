/*
 * Shows the current user's completed audits, grouped under audit-type headers, and opens the
 * auditor form in completed mode when a row is tapped. setUpUI wires the views and starts the
 * first load, and swipe-to-refresh reloads through getCurrentAuditList, whose callback refills
 * currentAuditList and passes it to setCurrentAuditListAdapter. That method flattens the groups
 * through setDataForDisplay, which drops audits not marked completed and any header left without
 * rows, and stores the result in displayData for both the adapter and the tap handler. The
 * adapter, divider and scroll listener are made on the first non-empty load of a view and reused
 * by later loads.
 */
package com.beltatix.auditapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.adapters.CurrentAuditorListAdapter;
import com.beltatix.auditapp.controllor.Log;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getauditlist.DisplayData;
import com.beltatix.auditapp.models.output.getauditlist.GetAuditListResponse;
import com.beltatix.auditapp.models.output.getauditlist.ResultList;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

public class SelfAuditsReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ArrayList<ResultList> currentAuditList;
    private TextView tvNoDataFound;
    CurrentAuditorListAdapter mAdapter;
    private ArrayList<DisplayData> displayData;
    private String plant, shift, department, auditType, area, doneBy, time, date;
    /**
     * Created and attached once per view in setUpUI, before any data arrives; the scroll listener
     * reads it to tell whether the list sits at its top.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_auditor_audits, container, false);
        setUpUI(view);
        return view;
    }


    private void setUpUI(View view) {

        //Swipe to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        tvNoDataFound = (TextView) view.findViewById(R.id.noDataText);
        currentAuditList = new ArrayList<>();
        mAdapter = null; // a new view gets its own adapter on its first load
        // Loading here, rather than in onResume, fetches the list once per view creation; after
        // that only a swipe refresh reloads it.
        getCurrentAuditList();


    }

    @Override
    public void onRefresh() {

        // Posting runs the spinner update and the request on a later pass of the main thread's
        // queue rather than inside the refresh callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                getCurrentAuditList();
            }
        });

    }

    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new CurrentAuditorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps do nothing here unless Utilities.checkWIFI returns true.
                if (Utilities.checkWIFI(getActivity())) {


                    // setDataForDisplay keeps only audits whose isCompleted is "true", so every
                    // audit row reaches the form branch.
                    if (displayData.get(position).getIsCompleted().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(getActivity(), AuditorTemplateFormActivity.class);
                        // The form gets a fixed template id of "0", the completed status and
                        // isFromDashboard false; the audit and audit-type ids come from the tapped
                        // row.
                        intent.putExtra("MasterTemplateId", "0");
                        intent.putExtra("audit_id", displayData.get(position).getAuditId());
                        intent.putExtra("audit_type_id", displayData.get(position).getAuditTypeId());
                        intent.putExtra("fragment_type", "Audit");
                        intent.putExtra("audit_status", "completed");
                        intent.putExtra("isFromDashboard", false);

                        startActivity(intent);
                    } else {
                        Utilities.showMessage(getActivity(), "This audit can not be viewed");
                    }

                }

            }
        });
    }

    /**
     * Changes the spinner only when its state differs from the requested one, so repeated calls
     * with the same value do nothing.
     */
    private void setRefreshing(boolean refreshingStatus) {
        if (refreshingStatus) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
        } else {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    private void getCurrentAuditList() {

        // Clears the spinner as the request starts, so the one set by onRefresh is gone before the
        // reply comes back.
        setRefreshing(false);


        // The user id is read from preferences under "USERID", falling back to null when it was
        // never stored, and sent with the request.
        WebServiceClient.getAuditList(getActivity(), PreferenceHandler.readString(getActivity(),"USERID",null), GetAuditListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                if (!isAdded()) return; // the screen was left before the reply came

                if (error == null) {
                    GetAuditListResponse getAuditListResponse = (GetAuditListResponse) response;
                    // Only code 200 with status OK replaces the rows; 200 with another status
                    // shows a message, 404 shows the no-data text, and other codes change nothing.
                    if (getAuditListResponse.getGetAuditListResult().getCode().equals("200")) {

                        if (getAuditListResponse.getGetAuditListResult().getStatus().equalsIgnoreCase("OK")) {

                            currentAuditList.clear();
                            // The reply carries an array, wrapped by Arrays.asList so addAll can
                            // copy it into the reused list once the old rows are cleared.
                            currentAuditList.addAll(Arrays.asList(getAuditListResponse.getGetAuditListResult().getResultList()));
                            setCurrentAuditListAdapter(currentAuditList);

                        } else {
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                        }


                    } else if (getAuditListResponse.getGetAuditListResult().getCode().equals("404")) {
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }


                } else {
                    // On a request error the rows on screen stay as they were; only a message is
                    // shown, a specific one for INTERNAL_SERVER_ERROR and a generic one otherwise.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR: {
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                            break;
                        }

                        default: {
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Two empty cases show the no-data text: no groups in the reply, or groups that keep no
     * completed audits after filtering. For example, a reply with one type whose only audit is not
     * completed flattens to zero rows and lands in the inner else branch.
     */
    private void setCurrentAuditListAdapter(ArrayList<ResultList> auditList){
        if(auditList.size()>0)
        {
            ArrayList<DisplayData> displayDataArrayList=setDataForDisplay(auditList);
            if(displayDataArrayList.size()!=0)
            {
                // The first non-empty load of a view creates the adapter and attaches the divider
                // and scroll listener; later loads reuse them, so dividers and listeners are not
                // added twice.
                if (mAdapter == null) {

                    mRecyclerView.setVisibility(View.VISIBLE);
                    tvNoDataFound.setVisibility(View.GONE);
                    mAdapter = new CurrentAuditorListAdapter(getActivity(), displayDataArrayList,true);
                    mRecyclerView.setAdapter(mAdapter);

                    mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
                    // Pull-to-refresh is allowed only while the first row is fully visible: once
                    // findFirstCompletelyVisibleItemPosition reports 1 or more, the gesture is
                    // turned off. At the top, a drag begun during a running refresh is stopped.
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            try {
                                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                                    mSwipeRefreshLayout.setEnabled(false);
                                } else {
                                    mSwipeRefreshLayout.setEnabled(true);

                                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                        if (mSwipeRefreshLayout.isRefreshing()) {
                                            mRecyclerView.stopScroll();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Scroll Error : " + e.getLocalizedMessage());
                            }
                        }
                    });

                } else {
                    // Reuses the adapter: the new rows replace its data and every row is redrawn.
                    mAdapter.updateData(displayDataArrayList);
                    mAdapter.notifyDataSetChanged();
                }

                // A fresh click listener is set on every non-empty load; it looks up displayData
                // at tap time, so it follows the latest rows.
                setClickListener();
                mRecyclerView.setVisibility(View.VISIBLE);
                tvNoDataFound.setVisibility(View.GONE);
            }else {
                mRecyclerView.setVisibility(View.GONE);
                tvNoDataFound.setVisibility(View.VISIBLE);
            }



        }else {
            mRecyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one header row (item type 0) per audit type followed by one row (item type 1) for
     * each audit marked completed, copying its id, name, completed and draft flags, date and the
     * group's type id. Example: type A with one completed and one open audit, and type B with only
     * open audits, give two rows, A and its completed audit. The list is also kept in displayData.
     */
    private ArrayList<DisplayData> setDataForDisplay(ArrayList<ResultList> currentAuditList){

        displayData = new ArrayList<>();
        for (int i=0;i<currentAuditList.size();i++) {

            DisplayData header = new DisplayData();
            header.setHeader(currentAuditList.get(i).getAudittype());
            header.setItemType(0);
            header.setAuditTypeId(currentAuditList.get(i).getAuditTypeId());
            displayData.add(header);


            for (int j=0;j<currentAuditList.get(i).getAuditName().size();j++) {
                // Show only completed audits
                if (currentAuditList.get(i).getAuditName().get(j).getIsCompleted().equalsIgnoreCase("true")) {
                    DisplayData data = new DisplayData();
                    data.setAuditId(currentAuditList.get(i).getAuditName().get(j).getAuditId());
                    data.setHeader(currentAuditList.get(i).getAuditName().get(j).getName());
                    data.setIsCompleted(currentAuditList.get(i).getAuditName().get(j).getIsCompleted());
                    data.setIsDraft(currentAuditList.get(i).getAuditName().get(j).getIsDraft());
                    data.setAuditdate(currentAuditList.get(i).getAuditName().get(j).getAuditdate());
                    data.setItemType(1);
                    data.setAuditTypeId(currentAuditList.get(i).getAuditTypeId());
                    displayData.add(data);
                }

            }

            // Drop a header that got no completed audits
            if (displayData.get(displayData.size() - 1).getItemType() == 0) {
                // Right after the inner loop the last row is this group's header exactly when no
                // audit row was added, so removing it undoes that header; the list cannot be empty
                // here because the header was just added.
                displayData.remove(displayData.size() - 1);
            }

        }

        return displayData;

    }


}
