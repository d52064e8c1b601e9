/*
 * Shows a list of audits fetched from the server, grouped under audit-type headers, and opens a
 * read-only form when a row is tapped. Each onResume and each swipe-to-refresh calls
 * getcompletedAuditsByOtherList, whose callback copies the reply into othersAuditList and hands it
 * to setCompletedAuditListAdapter. That method flattens the groups through setDataForDisplay into
 * one row list, kept in displayData, which both the adapter and the tap handler index by position.
 * The adapter, divider and scroll listener are created on the first non-empty load of a view and
 * reused after that, with later loads only swapping the data.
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
import com.beltatix.auditapp.activities.ReadOnlyFormActivity;
import com.beltatix.auditapp.adapters.CompletedAuditByOtherAdapter;
import com.beltatix.auditapp.controllor.Log;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.completedauditsbyother.CompletedAuditDisplayData;
import com.beltatix.auditapp.models.output.getuserdepartmentauditlist.GetUserDepartmentListResponse;
import com.beltatix.auditapp.models.output.getuserdepartmentauditlist.ResultList;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

/**
 * Registered as its own refresh listener in setUpUI, so a pull gesture lands in onRefresh.
 */
public class OthersAuditReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ArrayList<ResultList> othersAuditList;
    private TextView tvNoDataFound;
    CompletedAuditByOtherAdapter mAdapter;
    private ArrayList<CompletedAuditDisplayData> displayData;
    private boolean shouldRefreshData=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_others_audit_report, container, false);
        // setUpUI must run before any load, because the request callback and the adapter setup use
        // the views it looks up; onResume, which comes after onCreateView, does the first load.
        setUpUI(view);
        return view;
    }

    private void setUpUI(View view) {

        //Swipe to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvNoDataFound = (TextView) view.findViewById(R.id.noDataText);
        // Reused across loads: each successful reply clears and refills this same list rather than
        // replacing it.
        othersAuditList = new ArrayList<>();
        mAdapter = null; // a new view gets its own adapter on its first load

    }

    @Override
    public void onRefresh() {

        // Posting defers the spinner update and the request to a later pass of the main thread's
        // message queue instead of running them inside the refresh callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                getcompletedAuditsByOtherList();
            }
        });

    }

    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new CompletedAuditByOtherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The read-only form opens only when Utilities.checkWIFI returns true; otherwise
                // the tap does nothing here.
                if (Utilities.checkWIFI(getActivity())) {


                    Intent intent = new Intent(getActivity(), ReadOnlyFormActivity.class);
                    // position indexes displayData, the same list object last given to the
                    // adapter, so row positions and list indices line up; header rows sit in that
                    // list too.
                    intent.putExtra("audit_id", displayData.get(position).getAuditId());
                    startActivity(intent);


                }

            }
        });
    }

    /**
     * Toggles the spinner only when its state differs from the requested one, so repeated calls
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

    private void getcompletedAuditsByOtherList() {

        // The spinner is cleared as the request is sent, so the setRefreshing(true) from onRefresh
        // is undone before the reply arrives.
        setRefreshing(false);

        WebServiceClient.completedAuditsByOther(getActivity(), GetUserDepartmentListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                if (!isAdded()) return; // the screen was left before the reply came

                if (error == null) {
                    // Code 200 with status OK is the only path that changes the rows; 200 with
                    // another status shows the internal server error message, 404 shows the
                    // no-data text, and any other code leaves the screen as it was.
                    GetUserDepartmentListResponse getUserDepartmentListResponse = (GetUserDepartmentListResponse) response;
                    if (getUserDepartmentListResponse.getGetuserDepartmentAuditListResult().getCode().equals("200")) {

                        if (getUserDepartmentListResponse.getGetuserDepartmentAuditListResult().getStatus().equalsIgnoreCase("OK")) {

                            // Clearing before addAll replaces the old rows, so audits gone from
                            // the server disappear and repeated loads don't duplicate rows.
                            othersAuditList.clear();
                            othersAuditList.addAll(getUserDepartmentListResponse.getGetuserDepartmentAuditListResult().getResultList());
                            setCompletedAuditListAdapter(othersAuditList);

                        } else {
                            Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                        }


                    } else if (getUserDepartmentListResponse.getGetuserDepartmentAuditListResult().getCode().equals("404")) {
                        // A later load that returns audits hides the no-data text again.
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }


                } else {
                    // A request error keeps the current rows on screen and only shows a message:
                    // INTERNAL_SERVER_ERROR gets its own text and every other error the generic
                    // one.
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
     * An empty list hides the recycler view and shows the no-data text.
     */
    private void setCompletedAuditListAdapter(ArrayList<ResultList> auditList){

        if(auditList.size()>0)
        {
            ArrayList<CompletedAuditDisplayData> displayDataArrayList=setDataForDisplay(auditList);
            // mAdapter is null on the first non-empty load after setUpUI, so the layout manager,
            // divider and scroll listener are attached once per view; adding them on every load
            // would stack extra dividers and listeners.
            if (mAdapter == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);


                mAdapter = new CompletedAuditByOtherAdapter(getActivity(), displayDataArrayList);
                mRecyclerView.setAdapter(mAdapter);

                mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

                // Swipe-to-refresh stays enabled only while the first row is fully visible: after
                // scrolling so row 3 is the first fully visible one,
                // findFirstCompletelyVisibleItemPosition returns 3 and the pull gesture is turned
                // off. Back at the top, a drag that starts while a refresh is running is stopped.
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
                // Later loads hand the freshly built list to the existing adapter and redraw all
                // rows.
                mAdapter.updateData(displayDataArrayList);
                mAdapter.notifyDataSetChanged();
            }

            // A new click listener is set on every non-empty load; it reads displayData at tap
            // time, so it follows the latest rows.
            setClickListener();
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);

        }else {
            mRecyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Flattens each audit-type group into one header row (item type 0) followed by one row (item
     * type 1) per audit, each carrying the group's audit type id. For example, type A with audits
     * a1 and a2 and type B with none give four rows, A, a1, a2, B, so a header stays even when its
     * group is empty. The result is also stored in displayData, replacing the previous list.
     */
    private ArrayList<CompletedAuditDisplayData> setDataForDisplay(ArrayList<ResultList> auditList){

        displayData = new ArrayList<>();
        for (int i=0;i<auditList.size();i++) {

            CompletedAuditDisplayData header = new CompletedAuditDisplayData();
            header.setHeader(auditList.get(i).getAudittype());
            header.setItemType(0);
            header.setAuditTypeId(auditList.get(i).getAuditTypeId());
            displayData.add(header);


            for (int j=0;j<auditList.get(i).getAuditName().size();j++) {
                CompletedAuditDisplayData data = new CompletedAuditDisplayData();
                data.setAuditId(auditList.get(i).getAuditName().get(j).getAuditId());
                data.setHeader(auditList.get(i).getAuditName().get(j).getName());
                data.setAuditTypeId(auditList.get(i).getAuditTypeId());
                data.setAuditdate(auditList.get(i).getAuditName().get(j).getAuditdate());
                data.setItemType(1);
                displayData.add(data);


            }


        }

        return displayData;

    }

    @Override
    public void onResume() {
        super.onResume();
       // The list reloads every time the fragment resumes, including the first time after
       // onCreateView, so returning from the read-only form fetches it again.
       getcompletedAuditsByOtherList();
    }
}
