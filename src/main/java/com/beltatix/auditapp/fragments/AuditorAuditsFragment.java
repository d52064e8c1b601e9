/*
 * Shows the auditor's audits in a pull-to-refresh list, fetched from the web service either as the
 * full list for the stored user or as a list narrowed by filter values. The static flag
 * AuditorDashboardActivity.isFiltersApplied decides which request setUpUI, onRefresh and onResume
 * make, and each reply callback sets it again. Both kinds of result are flattened into header rows
 * and audit rows and given to one shared adapter. Filter values arrive through onActivityResult.
 * Tapping a drafted or completed audit row opens the template form for that audit.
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
import com.beltatix.auditapp.activities.AuditorDashboardActivity;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.adapters.CurrentAuditorListAdapter;
import com.beltatix.auditapp.controllor.Log;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getauditlist.DisplayData;
import com.beltatix.auditapp.models.output.getauditlist.GetAuditListResponse;
import com.beltatix.auditapp.models.output.getauditlist.ResultList;
import com.beltatix.auditapp.models.output.getauditlistbyfilter.GetAuditListByFilterResponse;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself as the SwipeRefreshLayout listener, so a pull-down gesture calls onRefresh.
 */
public class AuditorAuditsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Root view inflated in onCreateView and handed to setUpUI.
     */
    View view;

    // Refresh Layout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first non-empty result. Both adapter setup methods test it to choose
     * between creating the adapter and updating it in place, so full and filtered results share
     * this one adapter.
     */
    CurrentAuditorListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView tvNoDataFound;

    /**
     * Groups from the unfiltered request. The list is reused: it is cleared and refilled on each
     * successful reply, not replaced.
     */
    private ArrayList<ResultList> currentAuditList;
    /**
     * Groups from the filter request. The type is written out in full because the imported
     * ResultList comes from the getauditlist package.
     */
    private ArrayList<com.beltatix.auditapp.models.output.getauditlistbyfilter.ResultList> filteredList;
    /**
     * Flattened rows built most recently by either display method. The click listener indexes it
     * by adapter position, so it has to hold the same rows the adapter shows.
     */
    private ArrayList<DisplayData> displayData;

    //filter parameter
    private String department;
    /**
     * These filter fields, department included, are overwritten together in onActivityResult and
     * sent as they are by getFilteredList. A missing extra leaves its field null.
     */
    private String auditType;
    private String plant;
    private String area;
    private String date;
    private String time;
    private String shift;
    private String doneBy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_auditor_audits, container, false);
        setUpUI(view);
        return view;
    }

    /**
     * Binds the views and makes the first load. When a filter is already applied, no request is
     * made here, and the list stays empty until a filter result or a refresh arrives.
     */
    private void setUpUI(View view)
    {
        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        tvNoDataFound = (TextView) view.findViewById(R.id.noDataText);

        currentAuditList = new ArrayList<>();
        filteredList = new ArrayList<>();
        mAdapter = null; // a new view gets its own adapter on its first load

        // onResume repeats this same check each time the fragment resumes.
        if (!AuditorDashboardActivity.isFiltersApplied)
            getCurrentAuditList();
    }

    @Override
    public void onRefresh()
    {
        // Posting to a Handler created on the calling thread defers the work to a later pass of
        // that thread's message loop instead of running it inside the refresh callback.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Both fetch methods call setRefreshing(false) as their first step, so the spinner
                // shown here is hidden again as soon as the request is sent.
                setRefreshing(true);
                // The flag set by the last reply picks the request, so a refresh after filtering
                // repeats the filtered query with the stored filter values.
                if (AuditorDashboardActivity.isFiltersApplied)
                {
                    getFilteredList();
                }
                else if (!AuditorDashboardActivity.isFiltersApplied)
                    getCurrentAuditList();
            }
        });
    }

    /**
     * Runs after every adapter fill. The listener reads displayData at click time, so it always
     * sees the rows built last.
     */
    private void setClickListener()
    {
        mAdapter.SetOnItemClickListener(new CurrentAuditorListAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // When the WiFi check fails, the tap does nothing and no message is shown.
                if (Utilities.checkWIFI(getActivity()))
                {
                    // The draft test comes first, so a row flagged both draft and completed opens
                    // as drafted. The two branches send the same extras except audit_status.
                    if (displayData.get(position).getIsDraft().equalsIgnoreCase("true"))
                    {
                        Intent intent = new Intent(getActivity(), AuditorTemplateFormActivity.class);
                        intent.putExtra("MasterTemplateId", "0");
                        intent.putExtra("audit_id", displayData.get(position).getAuditId());
                        intent.putExtra("audit_type_id", displayData.get(position).getAuditTypeId());
                        intent.putExtra("fragment_type", "Audit");
                        intent.putExtra("audit_status", "drafted");
                        intent.putExtra("isFromDashboard", false);

                        startActivity(intent);
                    }
                    else if (displayData.get(position).getIsCompleted().equalsIgnoreCase("true"))
                    {
                        Intent intent = new Intent(getActivity(), AuditorTemplateFormActivity.class);
                        intent.putExtra("MasterTemplateId", "0");
                        intent.putExtra("audit_id", displayData.get(position).getAuditId());
                        intent.putExtra("audit_type_id", displayData.get(position).getAuditTypeId());
                        intent.putExtra("fragment_type", "Audit");
                        intent.putExtra("audit_status", "completed");
                        intent.putExtra("isFromDashboard", false);

                        startActivity(intent);
                    }
                    else
                    {
                        // Reached for rows that are neither drafted nor completed.
                        Utilities.showMessage(getActivity(), "This audit can not be viewed");
                    }

                }
            }
        });
    }

    /**
     * Changes the spinner only when its state differs from the one requested.
     */
    private void setRefreshing(final boolean refresh)
    {
        if (refresh)
        {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
        }
        else
        {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //=====================================================     Webservice Methods ===============================================================

    private void getCurrentAuditList()
    {
        // The spinner is hidden when the request starts, not when the reply arrives.
        setRefreshing(false);

        // The user id is read from preferences with null as the default, so null is sent when no
        // USERID has been stored.
        WebServiceClient.getAuditList(getActivity(), PreferenceHandler.readString(getActivity(), "USERID", null),
                GetAuditListResponse.class, new ResponsehandlerListener()
                {
                    @Override
                    public void onComplete(Object result, WebServiceClient.WebError error)
                    {
                        // The flag is cleared before the isAdded check. A reply that arrives after
                        // the fragment has been detached still switches later refreshes and
                        // resumes back to the full list.
                        AuditorDashboardActivity.isFiltersApplied = false;
                        if (!isAdded()) return; // the screen was left before the reply came

                        if (error == null)
                        {
                            GetAuditListResponse getAuditListResponse = (GetAuditListResponse) result;
                            // Codes are compared as strings. A code other than "200" or "404"
                            // shows no message and leaves the list as it was.
                            if (getAuditListResponse.getGetAuditListResult().getCode().equals("200"))
                            {
                                String statusText = getAuditListResponse.getGetAuditListResult().getStatus();

                                // A "200" code with a status other than OK is reported as an
                                // internal server error.
                                if (statusText.equalsIgnoreCase("OK"))
                                {
                                    currentAuditList.clear();
                                    // Replaces the stored groups with the reply's array in one
                                    // step.
                                    currentAuditList.addAll(Arrays.asList(getAuditListResponse.getGetAuditListResult().getResultList()));
                                    setCurrentAuditListAdapter(currentAuditList);
                                }
                                else
                                {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }

                            }
                            else if (getAuditListResponse.getGetAuditListResult().getCode().equals("404"))
                            {
                                // A "404" reply shows the server's status text, then hides the
                                // list and shows the no-data text.
                                Utilities.showMessage(getActivity(), getAuditListResponse.getGetAuditListResult().getStatus());
                                mRecyclerView.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // Only INTERNAL_SERVER_ERROR gets its own message. Every other
                            // WebError shares the generic one.
                            switch (error)
                            {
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
     * Flattens the groups, then creates or updates the adapter. An empty list only swaps
     * visibility: the adapter keeps its old rows, but they are hidden.
     */
    private void setCurrentAuditListAdapter(ArrayList<ResultList> currentAuditList)
    {
        if (currentAuditList.size() > 0)
        {
            ArrayList<DisplayData> listItems = setDataForDisplay(currentAuditList);

            // First load: create the adapter and add the divider and scroll listener. Later loads
            // take the else branch, which adds no further decoration or listener.
            if (mAdapter == null)
            {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvNoDataFound.setVisibility(View.GONE);
                mAdapter = new CurrentAuditorListAdapter(getActivity(), listItems, false);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

                // Pull-to-refresh only while the list is scrolled to the top
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);

                        try
                        {
                            // A value of 0 means the first row is fully visible. -1 (no fully
                            // visible row) also enables refresh. Example: if row 3 is the first
                            // fully visible row, 3 > 0 disables the pull-down.
                            if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                                mSwipeRefreshLayout.setEnabled(false);
                            else
                            {
                                mSwipeRefreshLayout.setEnabled(true);

                                // At the top while a refresh is running, a drag is stopped so the
                                // list does not scroll under the spinner.
                                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && mSwipeRefreshLayout.isRefreshing())
                                    mRecyclerView.stopScroll();
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("Scroll Error : " + ex.getLocalizedMessage());
                        }
                    }
                });
            }
            else
            {
                // Replaces the adapter's rows, and notifyDataSetChanged redraws all of them.
                mAdapter.updateData(listItems);
                mAdapter.notifyDataSetChanged();
            }
            setClickListener();
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }
        else
        {
            mRecyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flattens each group into a header row (type 0) followed by one row (type 1) per audit.
     * Example: groups with 2 and 1 audits give five rows, with headers at positions 0 and 3. A
     * group with no audits gives a header alone. The result is also stored in displayData for the
     * click listener.
     */
    private ArrayList<DisplayData> setDataForDisplay(ArrayList<ResultList> dataArrayList)
    {
        displayData = new ArrayList<>();

        for (int i = 0; i < dataArrayList.size(); i++)
        {
            DisplayData dataItem = new DisplayData();
            dataItem.setHeader(dataArrayList.get(i).getAudittype());
            dataItem.setItemType(0);    //Header
            dataItem.setAuditTypeId(dataArrayList.get(i).getAuditTypeId());
            displayData.add(dataItem);

            for (int j = 0; j < dataArrayList.get(i).getAuditName().size(); j++)
            {
                DisplayData dataSubItem = new DisplayData();
                dataSubItem.setAuditId(dataArrayList.get(i).getAuditName().get(j).getAuditId());
                dataSubItem.setHeader(dataArrayList.get(i).getAuditName().get(j).getName());

                dataSubItem.setIsCompleted(dataArrayList.get(i).getAuditName().get(j).getIsCompleted());
                dataSubItem.setIsDraft(dataArrayList.get(i).getAuditName().get(j).getIsDraft());
                // The audit date is copied here but not in setFilteredDataForDisplay.
                dataSubItem.setAuditdate(dataArrayList.get(i).getAuditName().get(j).getAuditdate());

                dataSubItem.setItemType(1); //sub item
                // Each audit row carries its group's audit type id, which the click intent sends
                // along.
                dataSubItem.setAuditTypeId(dataArrayList.get(i).getAuditTypeId());

                displayData.add(dataSubItem);
            }
        }

        return displayData;
    }


    //=====================================================     Filter Methods ===============================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result with non-null data, whatever its request or result code, replaces all eight
        // filter values and runs the filtered query.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null)
            return;

        department = data.getStringExtra("department");
        auditType = data.getStringExtra("auditType");
        plant = data.getStringExtra("plant");
        area = data.getStringExtra("area");
        date = data.getStringExtra("date");
        time = data.getStringExtra("time");
        shift = data.getStringExtra("shift");
        doneBy = data.getStringExtra("doneBy");

        getFilteredList();
    }

    /**
     * Public entry point for clearing the filter. It shows the no-data text before reloading. A
     * successful non-empty reply hides it again, and the reply callback sets the flag back to
     * false.
     */
    public void clearAllFilters()
    {
        Utilities.showMessage(getActivity(), "filters cleared");
        tvNoDataFound.setVisibility(View.VISIBLE);
        getCurrentAuditList();
    }

    /**
     * Sends the stored filter values in the argument order getAuditListByFilter expects: audit
     * type first, then department, plant, area, shift, date, time and done-by.
     */
    private void getFilteredList()
    {
        // As in getCurrentAuditList, the spinner is hidden as soon as the request starts.
        setRefreshing(false);

        WebServiceClient.getAuditListByFilter(getActivity(), auditType, department, plant, area, shift, date, time, doneBy,
                GetAuditListByFilterResponse.class, new ResponsehandlerListener()
                {
                    @Override
                    public void onComplete(Object result, WebServiceClient.WebError error)
                    {
                        // Set on every reply, errors included, so later refreshes and resumes keep
                        // the filtered mode until getCurrentAuditList runs again.
                        AuditorDashboardActivity.isFiltersApplied = true;
                        if (!isAdded()) return; // the screen was left before the reply came

                        if (error == null)
                        {
                            GetAuditListByFilterResponse getAuditListByFilterResponse = (GetAuditListByFilterResponse) result;

                            // A null reply shows the generic error and leaves the list unchanged.
                            if (getAuditListByFilterResponse != null)
                            {
                                if (getAuditListByFilterResponse.getGetAuditListByFilterResult().getCode().equals("200"))
                                {
                                    // A "200" reply with no result list shows the server's message
                                    // and leaves the list unchanged.
                                    if (getAuditListByFilterResponse.getGetAuditListByFilterResult().getResultList() != null)
                                    {
                                        // The unfiltered groups are dropped once filtered data
                                        // arrives.
                                        currentAuditList.clear();
                                        filteredList.clear();
                                        filteredList.addAll(Arrays.asList(getAuditListByFilterResponse.getGetAuditListByFilterResult().getResultList()));
                                        setFilteredAuditListAdapter(filteredList);
                                    }
                                    else
                                    {
                                        Utilities.showMessage(getActivity(), getAuditListByFilterResponse.getGetAuditListByFilterResult().getMessage());
                                    }
                                }
                                else
                                {
                                    // A code other than 200, such as no data found, empties
                                    // filteredList, so the last filter's rows are not redrawn.
                                    filteredList.clear();
                                    // Goes through the empty-list path of
                                    // setFilteredAuditListAdapter, which hides the list and shows
                                    // the no-data text.
                                    setFilteredAuditListAdapter(filteredList);
                                }
                            }
                            else
                            {
                                Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                            }
                        }
                        else
                        {
                            switch (error)
                            {
                                case INTERNAL_SERVER_ERROR:
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                    break;
                                case BAD_REQUEST:
                                    Utilities.showMessage(getActivity(), "Bad Request");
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
     * Works like setCurrentAuditListAdapter, with two differences: creating the adapter here
     * installs a new LinearLayoutManager in place of mLayoutManager and adds no divider. The empty
     * path also clears currentAuditList and notifies the adapter before hiding the list.
     */
    private void setFilteredAuditListAdapter(ArrayList<com.beltatix.auditapp.models.output.getauditlistbyfilter.ResultList> filteredList)
    {
        if (filteredList.size() > 0)
        {
            ArrayList<DisplayData> listItems = setFilteredDataForDisplay(filteredList);

            if (mAdapter == null)
            {
                // Final so the scroll listener below can capture it. From this point the
                // RecyclerView uses this manager, not mLayoutManager.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);
                mAdapter = new CurrentAuditorListAdapter(getActivity(), listItems, false);
                mRecyclerView.setAdapter(mAdapter);

                // Pull-to-refresh only while the list is scrolled to the top
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);

                        try
                        {
                            // Reads the captured manager, since it is the one attached to the
                            // RecyclerView after this branch runs.
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                                mSwipeRefreshLayout.setEnabled(false);
                            else
                            {
                                mSwipeRefreshLayout.setEnabled(true);

                                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && mSwipeRefreshLayout.isRefreshing())
                                    mRecyclerView.stopScroll();
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("Scroll Error : " + ex.getLocalizedMessage());
                        }
                    }
                });
            }
            else
            {
                mAdapter.updateData(listItems);
                mAdapter.notifyDataSetChanged();
            }

            setClickListener();
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }
        else
        {
            currentAuditList.clear();
            // The adapter is notified without new rows, so it keeps its last items behind the
            // no-data text.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the same header and audit row layout as setDataForDisplay from the filter response
     * groups. No audit date is set on these rows. It also replaces displayData.
     */
    private ArrayList<DisplayData> setFilteredDataForDisplay(ArrayList<com.beltatix.auditapp.models.output.getauditlistbyfilter.ResultList> dataArrayList)
    {
        displayData = new ArrayList<>();

        for (int i = 0; i < dataArrayList.size(); i++)
        {
            DisplayData dataItem = new DisplayData();
            dataItem.setHeader(dataArrayList.get(i).getAudittype());
            dataItem.setItemType(0);    //Header
            dataItem.setAuditTypeId(dataArrayList.get(i).getAuditTypeId());
            displayData.add(dataItem);

            for (int j = 0; j < dataArrayList.get(i).getAuditName().size(); j++)
            {
                DisplayData dataSubItem = new DisplayData();
                dataSubItem.setAuditId(dataArrayList.get(i).getAuditName().get(j).getAuditId());
                dataSubItem.setHeader(dataArrayList.get(i).getAuditName().get(j).getName());
                dataSubItem.setIsCompleted(dataArrayList.get(i).getAuditName().get(j).getIsCompleted());
                dataSubItem.setIsDraft(dataArrayList.get(i).getAuditName().get(j).getIsDraft());

                dataSubItem.setItemType(1); //sub item
                dataSubItem.setAuditTypeId(dataArrayList.get(i).getAuditTypeId());

                displayData.add(dataSubItem);
            }
        }

        return displayData;
    }


    //======================================================== Life Cycle Overrides ==================================================================

    @Override
    public void onResume()
    {
        // Reloads the full list on every resume, such as returning from the form, unless a filter
        // is applied. A filtered list is not fetched again on resume.
        super.onResume();

        if (!AuditorDashboardActivity.isFiltersApplied)
            getCurrentAuditList();
    }
}
