/*
 * Collects dashboard filters (financial year, optional start and end dates, department and plant)
 * and opens AuditsCountFragment with them as arguments. initViews fills the year spinner, makes
 * this fragment the listener for clicks and selections, and requests the department list. The
 * reply fills deptList behind a placeholder first entry and feeds the department spinner. Picking
 * a department rebuilds plantList from that department's plants and shows the plant spinner only
 * when there is at least one real plant. Selections store deptId and plantId in fields that are
 * read when the Get Data button is pressed. The date fields hold the literal texts "Start Date"
 * and "End Date" as unset markers, and both validation and argument building compare against them.
 */
package com.beltatix.auditapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.adapters.DepartmentSpinnerAdapter;
import com.beltatix.auditapp.adapters.PlantSpinnerAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnDateSelectedListener;
import com.beltatix.auditapp.models.output.getlistofdepartment.GetListofDepartmentResponse;
import com.beltatix.auditapp.models.output.getlistofdepartment.Plant;
import com.beltatix.auditapp.models.output.getlistofdepartment.ResultList;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterDashboardFragment extends Fragment implements View.OnClickListener,
        OnDateSelectedListener,AdapterView.OnItemSelectedListener{

    private AppCompatTextView tvStartDate,tvEndDate;
    private Spinner spinnerYears;
    private AppCompatButton btnGetData;
    private Spinner spDepartment,spPlant;
    /**
     * Index 0 is the placeholder department, so spinner positions map directly to list indexes.
     */
    private ArrayList<ResultList> deptList;
    /**
     * One shared list: the placeholder department holds it as its plant list, and it is cleared
     * and refilled on each department change, with a placeholder plant at index 0.
     */
    private ArrayList<Plant> plantList;
    View view;
    /**
     * deptId stays null until the department spinner reports a selection; choosing a placeholder
     * sets either field to "".
     */
    private String deptId,plantId;

    public FilterDashboardFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_filter_dashboard, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        spinnerYears=(Spinner)view.findViewById(R.id.spinner_years);
        // Position 0 of this spinner is treated as "no year chosen" both when opening the date
        // picker and when building the arguments.
        ArrayAdapter<String> yearsAdapter=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,Utilities.getFinancialYearArray());
        spinnerYears.setAdapter(yearsAdapter);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        tvStartDate=(AppCompatTextView)view.findViewById(R.id.tv_start_date);
        tvEndDate=(AppCompatTextView)view.findViewById(R.id.tv_end_date);
        btnGetData=(AppCompatButton)view.findViewById(R.id.btn_get_data);
        spDepartment=(Spinner)view.findViewById(R.id.sp_department);
        spPlant=(Spinner)view.findViewById(R.id.sp_plant);
        // The cast requires the host to be FilterDashboardActivity.
        FilterDashboardActivity filterDashboardActivity=(FilterDashboardActivity)getActivity();
        filterDashboardActivity.changeToolbarText("Dashboard");
        btnGetData.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        spDepartment.setOnItemSelectedListener(this);
        spPlant.setOnItemSelectedListener(this);
        deptList = new ArrayList<ResultList>();
        plantList = new ArrayList<>();
        getDepartmentPlantList();
        tvStartDate.setText("Start Date");
        tvEndDate.setText("End Date");
        // Changing the year resets both dates to their unset markers, so a date picked under a
        // different year is not kept.
        spinnerYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvStartDate.setText("Start Date");
                tvEndDate.setText("End Date");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                tvStartDate.setText("Start Date");
                tvEndDate.setText("End Date");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_start_date:
                // With no year chosen, the picker opens at the current calendar year with false;
                // otherwise the selected item's text must parse as an integer, which is passed
                // with true.
                if (spinnerYears.getSelectedItemPosition()==0){
                    Utilities.showDatePicker(getActivity(),
                            Calendar.getInstance().get(Calendar.YEAR),this,tvStartDate,false);
                }else {
                    Utilities.showDatePicker(getActivity(),
                            Integer.valueOf(spinnerYears.getSelectedItem().toString()),this,tvStartDate,true);
                }
                break;
            case R.id.tv_end_date:
                if (spinnerYears.getSelectedItemPosition()==0){
                    Utilities.showDatePicker(getActivity(),
                            Calendar.getInstance().get(Calendar.YEAR),this,tvEndDate,false);
                }else {
                    Utilities.showDatePicker(getActivity(),
                            Integer.valueOf(spinnerYears.getSelectedItem().toString()),this,tvEndDate,true);
                }
                break;
            case R.id.btn_get_data:
                // The checks run in order: start set but end unset asks for an end date; end set
                // but start unset asks for a start date; both set but isAfterDate(start, end)
                // returning false asks for a correct range. Leaving both unset passes, and the
                // request is sent without dates.
                if (!tvStartDate.getText().toString().equalsIgnoreCase("Start Date")&&
                        tvStartDate.getText().length()>0&&tvEndDate.getText().toString()
                        .equalsIgnoreCase("End Date")){
                    Utilities.showMessage(getActivity(),"Please select end date");
                }else if (!tvEndDate.getText().toString().equalsIgnoreCase("End Date")&&
                        tvEndDate.getText().length()>0 &&tvStartDate.getText().toString()
                        .equalsIgnoreCase("Start Date")){
                    Utilities.showMessage(getActivity(),"Please select start date");
                }else  if (!tvStartDate.getText().toString().equalsIgnoreCase("Start Date")&&
                        tvStartDate.getText().length()>0&&
                        (!Utilities.isAfterDate(tvStartDate.getText().toString(),tvEndDate.getText()
                                .toString()))){
                    Utilities.showMessage(getActivity(),
                            "Please choose start date and end date correctly");
                }
                else {
                    Fragment fragment=new AuditsCountFragment();
                    Bundle args=new Bundle();
                    // A missing year or date is sent as an empty string rather than left out, so
                    // the next screen always finds all three keys.
                    if (spinnerYears.getSelectedItemPosition()==0){
                        args.putString("financialYear","");
                    }else {
                        args.putString("financialYear",spinnerYears.getSelectedItem().toString());
                    }
                    if (!tvStartDate.getText().toString().equalsIgnoreCase("Start Date")){
                        args.putString("startDate",tvStartDate.getText().toString());
                    }else{
                        args.putString("startDate","");
                    }
                    if (!tvEndDate.getText().toString().equalsIgnoreCase("End Date")){
                        args.putString("endDate",tvEndDate.getText().toString());
                    }else{
                        args.putString("endDate","");
                    }
                    // deptId is null if the department spinner has not yet reported a selection.
                    args.putString("deptId",deptId);
                    args.putString("plantId",plantId);
                    fragment.setArguments(args);
                    Utilities.setFragmentManager(fragment,getString(R.string.title_dashboard),getFragmentManager());
                }
                break;
        }

    }

    @Override
    public void onDateSelected(String date,View view) {
        // view is the text view that was handed to showDatePicker, so the date lands in whichever
        // field was tapped.
        AppCompatTextView tvDate=(AppCompatTextView)view;
        tvDate.setText(date);
    }


    private void getDepartmentPlantList() {
        WebServiceClient.getDepartmentPlantList(getActivity(), GetListofDepartmentResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object responsePojo, WebServiceClient.WebError error) {
                if (!isAdded()) return; // the screen was left before the reply came
                if (error == null) {
                    GetListofDepartmentResponse response=(GetListofDepartmentResponse)responsePojo;
                    if (response != null) {
                        if (response.getGetDepartmentListResult().getCode()
                                .equals("200")) {
                            if (response.getGetDepartmentListResult().getResultList() != null) {
                                // The cleared plantList becomes the placeholder department's plant
                                // list, so the placeholder and the plant spinner share one list.
                                plantList.clear();
                                // Placeholder entry shown as the first spinner item
                                ResultList resultList=new ResultList();
                                resultList.setDepartmentName("Please select Department");
                                resultList.setDepartmentId("");
                                resultList.setPlant(plantList);
                                // The placeholder goes in at index 0 ahead of the server's
                                // departments; deptList itself is not cleared before this.
                                deptList.add(0,resultList);
                                deptList.addAll(response.getGetDepartmentListResult().getResultList());
                                setDepartmentSpinner();
                            } else {
                                // Both a "200" reply with no result list and any other code show
                                // the server's own message.
                                Utilities.showMessage(getActivity(), response.getGetDepartmentListResult().getMessage());
                            }
                        }else{
                            Utilities.showMessage(getActivity(), response.getGetDepartmentListResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(getActivity(), getResources().getString(R.string.something_went_wrong_error));
                    }
                }else {
                    // BAD_REQUEST shows a fixed text; any other error except INTERNAL_SERVER_ERROR
                    // shows the generic message.
                    switch (error){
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

    private void setDepartmentSpinner(){
        DepartmentSpinnerAdapter adapter = new DepartmentSpinnerAdapter(getActivity(), R.layout.spinner_items_layout, deptList);
        //set the spinners adapter to the previously created one.
        spDepartment.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner=(Spinner)parent;
        if (spinner.getId()==R.id.sp_department){
            // Read before the branch, so the placeholder at position 0 sets deptId to "".
            deptId=deptList.get(position).getDepartmentId();
            if (position==0){
                plantId="";
                plantList.clear();
                // Choosing the placeholder department also drops any plant choice and hides the
                // plant spinner.
                spPlant.setVisibility(View.GONE);
            }else{
                // The plant spinner is moved back to its first entry before plantList is rebuilt
                // for the new department.
                spPlant.setSelection(0);
                plantList.clear();
                setPlantSpinner(position);
            }
        }else if (spinner.getId()==R.id.sp_plant){
            if (position!=0){
                // Positions above 0 index plantList directly, past its placeholder plant.
                plantId=plantList.get(position).getPlantId();
            }else {
                plantId="";
            }
        }

    }

    private void setPlantSpinner(int position) {
        // A placeholder plant with no id is added first, so size() > 1 means at least one real
        // plant: a department with 2 plants gives size 3 and shows the spinner, while one with
        // none gives size 1 and hides it.
        Plant plant=new Plant();
        plant.setPlantName("Please select Plant");
        plantList.add(0,plant);
        // Called only for positions above 0, so it never reads the placeholder department, whose
        // plant list is plantList itself.
        plantList.addAll(deptList.get(position).getPlant());
        if (plantList.size()>1){
            spPlant.setVisibility(View.VISIBLE);
            PlantSpinnerAdapter adapter = new PlantSpinnerAdapter(getActivity(), R.layout.spinner_items_layout, plantList);
            //set the spinners adapter to the previously created one.
            spPlant.setAdapter(adapter);
        }else{
            // no plant to pick: none of the last department's plants stays chosen
            plantId="";
            spPlant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
