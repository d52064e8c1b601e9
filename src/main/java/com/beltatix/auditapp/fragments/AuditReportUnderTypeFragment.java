/*
 * Lists the audits of one audit type, handed over through the fragment arguments, and opens the
 * chosen audit in AuditorTemplateFormActivity. isFromInitial decides which of two model lists is
 * read. Initial and completed audits come from different model packages and need different
 * ReportUnderTypeAdapter constructors. The host activity has to be a FilterDashboardActivity,
 * because setUpUI casts to it to set the toolbar title. Arguments are read once per created view,
 * so the rows shown are the ones passed in when the fragment was set up.
 */
package com.beltatix.auditapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.adapters.ReportUnderTypeAdapter;
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.AuditName;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class AuditReportUnderTypeFragment extends Fragment {

    private ArrayList<AuditName> auditList, completedAuditReportList;
    private ArrayList<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.AuditName> initialAuditReportList;
    private ReportUnderTypeAdapter mAdapter;
    private RecyclerView recyclerView;
    private boolean isFromInitial;
    private String auditTypeId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audit_report_under_type, container, false);
        setUpUI(v);
        return v;
    }

    private void setUpUI(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((FilterDashboardActivity) getActivity()).changeToolbarText("Audit Reports");
        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // The argument keys match those written by AuditTypeListFragment's click handler. A
        // missing isFromInitial reads as false and selects the completed list.
        isFromInitial = bundle.getBoolean("isFromInitial");
        auditTypeId = bundle.getString("auditTypeId");
        if (isFromInitial) {
            initialAuditReportList = (ArrayList<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.AuditName>)
                    bundle.getSerializable("initialAuditReportList");
        } else {
            completedAuditReportList = ((ArrayList<AuditName>)
                    bundle.getSerializable("completedAuditReportList"));
        }
        setAuditListAdapter();
    }

    private void setAuditListAdapter() {

        if (isFromInitial) {
            // Example: a type with three drafted audits gets an adapter in initial mode, with true
            // as the third argument, while a type with zero audits shows only the toast.
            if(initialAuditReportList.size()>0)
            mAdapter = new ReportUnderTypeAdapter(getActivity(), initialAuditReportList, true);
            else
                Toast.makeText(getActivity(),"Record not found", Toast.LENGTH_SHORT).show();
        } else {
            if(completedAuditReportList.size()>0)
            mAdapter = new ReportUnderTypeAdapter(getActivity(), completedAuditReportList);
            else
                Toast.makeText(getActivity(),"Record not found", Toast.LENGTH_SHORT).show();

        }
        recyclerView.setAdapter(mAdapter);
        // A divider is drawn under each row. This runs once per created view, so the decorations
        // do not stack up.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // no adapter is created when the list is empty
        if (mAdapter != null) {
            setClickListener();
        }
    }


    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new ReportUnderTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Nothing happens unless Utilities.checkWIFI returns true.
                if (Utilities.checkWIFI(getActivity())) {
                    Intent intent = new Intent(getActivity(), AuditorTemplateFormActivity.class);
                    intent.putExtra("isFromDashboard", true);
                    if (isFromInitial) {
                        intent.putExtra("audit_id", initialAuditReportList.get(position).getAuditId());
                        // The status string follows the list: initial audits open as "drafted" and
                        // completed ones as "completed". position indexes the same list the
                        // adapter was built from.
                        intent.putExtra("audit_status", "drafted");
                    } else {
                        intent.putExtra("audit_id", completedAuditReportList.get(position).getAuditId());
                        intent.putExtra("audit_status", "completed");
                    }
                    // MasterTemplateId is always "0" from this screen, and audit_type_id repeats
                    // the type that was tapped on the previous screen.
                    intent.putExtra("MasterTemplateId", "0");
                    intent.putExtra("audit_type_id", auditTypeId);
                    intent.putExtra("fragment_type", "Audit");
                    startActivity(intent);
                }
            }
        });
    }
}
