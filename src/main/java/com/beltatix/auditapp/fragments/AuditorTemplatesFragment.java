/*
 * Shows the templates assigned to the signed-in user as a list grouped by audit type, and opens a
 * form or an edit screen when a row is tapped. A load starts from setUpUI when the view is
 * created, from every onResume, and from swipe-to-refresh, and each asks WebServiceClient for the
 * templates of the user id stored in preferences under "USERID". A good reply refills
 * assignedTemplateList, which setDataForDisplay flattens into header and template rows kept in the
 * displayData field. The click handlers read rows from that same field by position. The adapter is
 * built on the first non-empty load of each view; later loads only swap its data.
 */
package com.beltatix.auditapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.EditTemplateActivity;
import com.beltatix.auditapp.adapters.AssignedTemplateAdapter;
import com.beltatix.auditapp.controllor.Log;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.getassignedtemplates.DisplayData;
import com.beltatix.auditapp.models.output.getassignedtemplates.GetAssignedTemplatesResponse;
import com.beltatix.auditapp.models.output.getassignedtemplates.ResultList;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

public class AuditorTemplatesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    View view;
    private RecyclerView mRecyclerView;
    private TextView tvNoDataFound;
    private ArrayList<ResultList> assignedTemplateList;
    AssignedTemplateAdapter mAdapter;
    private boolean shouldRefreshData = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Flat rows last built by setDataForDisplay; item and edit clicks index into this list by
     * adapter position, so it must hold the same rows the adapter shows.
     */
    private ArrayList<DisplayData> displayData;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auditor_templates, container, false);
        setUpUI(view);
        return view;
    }

    /**
     * Binds the views, registers this fragment as the pull-to-refresh listener, resets the list
     * and adapter for the new view, then starts the first load.
     */
    private void setUpUI(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvNoDataFound = (TextView) view.findViewById(R.id.noDataText);

        assignedTemplateList = new ArrayList<>();
        mAdapter = null; // a new view gets its own adapter on its first load
        getAsssignedTemplateList();
    }


    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper, so the spinner and the load run in
        // a later pass of that message loop, after onRefresh has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                getAsssignedTemplateList();
            }
        });
    }

    /**
     * Called after every non-empty load, so the listener is set again on whichever adapter is
     * current; positions it receives are indexes into displayData.
     */
    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new AssignedTemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The form opens only when Utilities.checkWIFI returns true; otherwise the tap has
                // no visible effect.
                if (Utilities.checkWIFI(getActivity())) {
                    shouldRefreshData = true;
                    Intent intent = new Intent(getActivity(), AuditorTemplateFormActivity.class);
                    intent.putExtra("MasterTemplateId",displayData.get(position).getTemplateId());
                    // Fixed extras sent for every tap from this list: audit id "0", fragment type
                    // "Template" and status "new"; only the template id and audit type id vary by
                    // row.
                    intent.putExtra("audit_id", "0");
                    intent.putExtra("audit_type_id",displayData.get(position).getAuditTypeId());
                    intent.putExtra("fragment_type", "Template");
                    intent.putExtra("audit_status", "new");
                    startActivity(intent);

                }
            }

            @Override
            public void onEditClick(int position) {

                Intent intent = new Intent(getActivity(), EditTemplateActivity.class);
                intent.putExtra("MasterTemplateId",displayData.get(position).getTemplateId());
                startActivity(intent);
            }
        });
    }

    /**
     * Changes the spinner only when it differs from the requested state, so a call that matches
     * the current state does nothing.
     */
    private void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
        } else {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getAsssignedTemplateList() {
        // The spinner is cleared before the request goes out. After a swipe, onRefresh sets it on
        // and this call turns it off in the same run, and the reply handler never touches it.
        setRefreshing(false);
        // The user id is read with a null default and passed on unchanged.
        WebServiceClient.getAssignedTemplate(getActivity(), PreferenceHandler.readString(getActivity(), "USERID", null),
                GetAssignedTemplatesResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object response, WebServiceClient.WebError error) {
                        // Returning early here avoids getActivity() and getResources() on a
                        // fragment that is no longer attached.
                        if (!isAdded()) return; // the screen was left before the reply came
                        // Code "200" with status "OK" (any case) replaces the list; "200" with any
                        // other status shows the server-error text; "404" shows the status string
                        // from the reply; any other code changes nothing. A transport error shows
                        // the server-error text for INTERNAL_SERVER_ERROR and the generic text for
                        // all others.
                        if (error == null) {
                            if (((GetAssignedTemplatesResponse) response).getGetAssignedTemplatesResult().getCode().equals("200")) {
                                if (((GetAssignedTemplatesResponse) response).getGetAssignedTemplatesResult().getStatus().equalsIgnoreCase("OK")) {
                                    // The same list object is cleared and refilled rather than
                                    // replaced.
                                    assignedTemplateList.clear();
                                    assignedTemplateList.addAll(Arrays.asList(((GetAssignedTemplatesResponse) response).getGetAssignedTemplatesResult().getResultList()));
                                    setAssignedTemplateListAdapter(assignedTemplateList);
                                } else {
                                    Utilities.showMessage(getActivity(), getResources().getString(R.string.internal_server_error));
                                }
                            } else if (((GetAssignedTemplatesResponse) response).getGetAssignedTemplatesResult().getCode().equals("404")) {
                                Utilities.showMessage(getActivity(), ((GetAssignedTemplatesResponse) response).getGetAssignedTemplatesResult().getStatus());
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

    /**
     * With no audit types in the reply the list is hidden and the adapter keeps its earlier rows.
     */
    private void setAssignedTemplateListAdapter(ArrayList<ResultList> assignedTemplateList) {
        if (assignedTemplateList.size() > 0) {
            ArrayList<DisplayData> displayData = setDataForDisplay(assignedTemplateList);
            // mAdapter is null only on the first non-empty load of a view, so the layout manager,
            // divider and scroll listener are attached once per view. Later loads take the else
            // branch and do not stack extra dividers or listeners.
            if (mAdapter == null) {
                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);
                mAdapter = new AssignedTemplateAdapter(getActivity(), displayData);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        try {
                            // Pull-to-refresh is allowed only when the top row is fully visible.
                            // For example, first fully visible position 3 disables it, and 0
                            // enables it. RecyclerView.NO_POSITION (-1), returned when no row is
                            // fully visible, also enables it.
                            if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                                mSwipeRefreshLayout.setEnabled(false);
                            } else {
                                mSwipeRefreshLayout.setEnabled(true);
                                // At the top of the list, a drag that starts while a refresh is
                                // showing is stopped.
                                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                                        && mSwipeRefreshLayout.isRefreshing()) {
                                    mRecyclerView.stopScroll();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Scroll Error : " + e.getLocalizedMessage());
                        }
                    }
                });
            } else {
                // The adapter gets the new rows, and every row is redrawn.
                mAdapter.updateData(displayData);
                mAdapter.notifyDataSetChanged();
            }
            setClickListener();
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    // Flattens each audit type into a header row (item type 0) followed by its template rows (item type 1)
    private ArrayList<DisplayData> setDataForDisplay(ArrayList<ResultList> assignedTemplateList) {
        // Reassigns the field as well as returning the list, so later clicks index the newest
        // rows. Example: two audit types with two and one templates give five rows, H T T H T, and
        // position 4 is the second type's only template. Header rows carry the audit type id and
        // false flags but no template id.
        displayData = new ArrayList<>();
        for(int m = 0; m<assignedTemplateList.size();m++) {
            DisplayData header = new DisplayData();
            header.setHeader(assignedTemplateList.get(m).getAudittype());
            header.setItemType(0);
            header.setAuditTypeId(assignedTemplateList.get(m).getAuditTypeId());
            header.setIsStarted(false);
            header.setIsfixed(false);
            displayData.add(header);

            for (int n = 0; n < assignedTemplateList.get(m).getTemplatename().size(); n++) {
                DisplayData child = new DisplayData();
                child.setIsStarted(assignedTemplateList.get(m).getTemplatename().get(n).isIsStarted());
                child.setIsfixed(assignedTemplateList.get(m).getTemplatename().get(n).isIsfixed());
                child.setTemplateId(assignedTemplateList.get(m).getTemplatename().get(n).getTemplateId());
                child.setHeader(assignedTemplateList.get(m).getTemplatename().get(n).getTemplatename());
                // Each template row also carries its parent's audit type id, which the form tap
                // sends as "audit_type_id".
                child.setAuditTypeId(assignedTemplateList.get(m).getAuditTypeId());
                child.setItemType(1);
                displayData.add(child);
            }
        }
        return displayData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so changes made in the form or edit screen appear.
        // Because setUpUI also loads, the first display sends two requests.
        getAsssignedTemplateList();
    }
}
