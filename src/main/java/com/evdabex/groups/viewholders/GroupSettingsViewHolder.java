/*
 * Shows one group setting in an editable row, converts between stored fractions and shown
 * percentages, checks typed values against the global limit, and records edits as JSON strings in
 * SessionManager. bind normalizes the GroupSetting in place, fills the views and attaches a
 * TextWatcher. After each complete edit the watcher calls updateJSONDataWithNewData, which
 * rewrites the submission array of changes. That method then calls updateDataJSONs, which passes
 * each of four live-data objects through getUpdatedSettingsArraySpecific. Every session string
 * equal to "data" is treated as nothing stored and is not parsed.
 */
package com.evdabex.groups.viewholders;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsViewHolder extends RecyclerView.ViewHolder {

    TextView nameTv,globalSettingValueTV,valueTV;
    EditText valueET;
    /**
     * Text of the limit used in the watcher's error messages; bind first sets it to the raw global
     * value, and for percentage settings replaces it with a form such as "25%".
     */
    String globalValue = "0";
    Context ctx;
    /**
     * Set from the bound Context in bind, then replaced by AppConfig.session() inside
     * updateDataJSONs; the watcher's save path reads whichever instance is current.
     */
    SessionManager session;

    public GroupSettingsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Stops RecyclerView from reusing this holder for another position. bind adds a new
        // TextWatcher on each call without removing earlier ones, so a reused holder would keep
        // watchers tied to earlier settings.
        setIsRecyclable(false);
        nameTv = itemView.findViewById(R.id.nameTv);
        valueET = itemView.findViewById(R.id.valueET);
        globalSettingValueTV = itemView.findViewById(R.id.globalvalueTV);
        valueTV = itemView.findViewById(R.id.valueTV);

    }

    /**
     * Shows one setting and watches its edits. For "percentage" settings the stored values are
     * fractions and the shown values are multiplied by 100. For example, 0.05 is shown as 5. The
     * setting object is changed in place, so the order of the steps below matters, and a setting
     * that a row has shown before is not multiplied again.
     */
    public void bind(GroupSetting setting,Context ctx){

        this.session = new SessionManager(ctx);
        this.ctx = ctx;

        // Any stored value other than "data" must parse as a JSON array; a parse failure is only
        // printed and bind carries on.
        if(!session.getDynamicCurrentGroupSettingsDataJSON().equals("data")){
            JSONArray mSettingsArray = new JSONArray();
            try {
                mSettingsArray = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSON());
                for(int i=0;i<mSettingsArray.length();i++){
                    JSONObject jsonAppr = mSettingsArray.getJSONObject(i);
                    String id = jsonAppr.getString("id");
                    String group_value = jsonAppr.getString("group_value");
                    setting.getId().equals(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Captured before the normalization below, so for a global value of "5" this holds "5"
        // while the setting itself becomes "5.0".
        globalValue = setting.getGlobalValue();
        nameTv.setText(Utils.getCapitalisedString(setting.getDescription()));
        // Normalizes the global value through Double, e.g. "5" becomes "5.0"; a null global value
        // becomes "0" so later parsing has a number.
        if(setting.getGlobalValue()!=null){
            setting.setGlobalValue(String.valueOf(Double.valueOf(setting.getGlobalValue())));
        }else{
            setting.setGlobalValue("0");
        }


        // With no group value yet, the group value is derived from the global one; with one, it is
        // only reformatted, and multiplied by 100 if not yet shown as a percent.
        if(setting.getGroupValue()==null) {
            if(setting.getNumber_format()!=null){ 
                if(setting.getNumber_format().toLowerCase().equals("percentage")) { //check format
                    // Example: global "0.25" gives 0.25 * 100 = 25.0, then "25.0", and the regex
                    // strips the trailing ".0" to give "25".
                    setting.setGroupValue(String.valueOf(Double.valueOf(setting.getGlobalValue())*100).replaceAll("\\.0$", ""));
                }else{
                    setting.setGroupValue(setting.getGlobalValue().replaceAll("\\.0$", ""));
                }
            }else{ //this is just a default case
                setting.setGroupValue(setting.getGlobalValue().replaceAll("\\.0$", ""));
            }
        }else{
            if(setting.getNumber_format()!=null){ //check format
                // isShownAsPercent is set to true further down in bind, so this multiplication
                // runs at most once per setting object even if bind is called again.
                if(setting.getNumber_format().toLowerCase().equals("percentage") && !setting.isShownAsPercent()) { //check format
                    setting.setGroupValue(String.valueOf(Double.valueOf(setting.getGroupValue())*100).replaceAll("\\.0$", ""));
                }else{
                    // Reformatting only: "12" becomes "12.0", then "12"; a value such as "12.5"
                    // keeps its decimals because the regex needs ".0" at the very end.
                    setting.setGroupValue(String.valueOf(Double.valueOf(setting.getGroupValue())).replaceAll("\\.0$", ""));
                }
            }else{ //default case of group value not nul but with out format
                setting.setGroupValue(String.valueOf(Double.valueOf(setting.getGroupValue())).replaceAll("\\.0$", ""));
            }
        }

        valueET.setText(setting.getGroupValue());

        // Any constraint other than "greater_than" is labelled Maximum; the percentage branch
        // below overwrites this label.
        if(setting.getConstraint().equalsIgnoreCase("greater_than")){
            globalSettingValueTV.setText("Minimum: " + setting.getGlobalValue().replaceAll("\\.0$", ""));
        }else{
            globalSettingValueTV.setText("Maximum: " + setting.getGlobalValue().replaceAll("\\.0$", ""));
        }

        if(setting.getNumber_format()!=null){
            if(setting.getNumber_format().toLowerCase().equals("percentage")) {
                valueTV.setText("Your Value (%):");
                if (!setting.isShownAsPercent()) {
                    // Converts the global limit to percent once, so the watcher compares typed
                    // percentages with a percent limit: 0.25 becomes 25.0.
                    setting.setGlobalValue(String.valueOf(Double.valueOf(setting.getGlobalValue())*100));
                }
                setting.setShownAsPercent(true);
                // replace changes every ".0%" in the string, turning "25.0%" into "25%".
                globalValue = (setting.getGlobalValue()+"%").replace(".0%","%");
                if(setting.getConstraint().equalsIgnoreCase("greater_than")){
                    globalSettingValueTV.setText(("Minimum: " + setting.getGlobalValue()+"%").replace(".0%","%"));
                }else{
                    globalSettingValueTV.setText(("Maximum: " + setting.getGlobalValue()+"%").replace(".0%","%"));
                }
            }
        }

        valueET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String val = valueET.getText().toString().replace(".0000","");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's whole text rather than using s; values ending in "." and empty
                // text are skipped, so partial input such as "3." is neither checked nor saved.
                String val = valueET.getText().toString();
                if(!val.endsWith(".") && !val.equals("")) {
                    if (!val.isEmpty()) {
                        // Example: constraint greater_than, limit 25 (percent), typed "20": 20 <
                        // 25 sets the error "...global value of 25%". The error does not stop the
                        // save further down.
                        if (setting.getConstraint().equalsIgnoreCase("greater_than")) {
                            if (Double.parseDouble(val) < Double.parseDouble(setting.getGlobalValue())) {
                                valueET.setError("Group value should be greater than or equal to the global value of " + globalValue);
                                valueET.requestFocus();
                            }
                        } else if (setting.getConstraint().equalsIgnoreCase("less_than")) {
                            if (Double.parseDouble(val) > Double.parseDouble(setting.getGlobalValue())) {
                                valueET.setError("Group value should be less than or equal to the global value of " + globalValue);
                                valueET.requestFocus();
                            }
                        }
                    } else {
                        val = setting.getGlobalValue();
                    }

                    //saving back the value
                    if (setting.getNumber_format() != null) {
                        if (setting.getNumber_format().toLowerCase().equals("percentage")) {
                            // Converts the typed percentage back to a fraction in float before
                            // saving: "25" becomes 0.25f and then "0.25".
                            float mval = Float.valueOf(val)/100;
                            val = String.valueOf(mval);
                        }
                    }
                    //save setting
                    updateJSONDataWithNewData(val,setting);
                }
            }
        });

    }

    /**
     * Writes the edited value for this setting into the submission array of changes in the session
     * and re-serializes the settings array as read. It then passes the submission array on to the
     * live-data copies. Empty input is saved as "0".
     */
    private void updateJSONDataWithNewData(String val,GroupSetting setting){

        if(val.length()==0){
            val = "0";
        }

        JSONArray jsonArray = new JSONArray();
        String setting_id = setting.getId();
        JSONArray mChangesJSONArray = new JSONArray();
        try {

            //get the current json data of changes
            if(!session.getDynamicCurrentGroupSettingsDataJSONForSubmission().equalsIgnoreCase("data")){
                mChangesJSONArray = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSONForSubmission());
            }
            if(!session.getDynamicCurrentGroupSettingsDataJSON().equalsIgnoreCase("data")){
                jsonArray = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSON());
            }

            // Index of the last entry whose setting_id equals this setting's id; it stays 0 when
            // none matches and is only used after idSettingAlreadyAdded reports a match.
            int mindex = 0;
            for(int s=0;s<mChangesJSONArray.length();s++){
                JSONObject mSettingObj = mChangesJSONArray.getJSONObject(s);
                String setting_id_a = mSettingObj.getString("setting_id");
                if(setting_id.equals(setting_id_a)){
                    //is already available but updated

                    mindex = s;

                }
            }

            // Null and empty group values become "0" so that Float.valueOf below gets a number.
            if(setting.getGroupValue()==null){
                setting.setGroupValue("0");
            }

            if(setting.getGroupValue().equals("")){
                setting.setGroupValue("0");
            }

            if(Float.valueOf(setting.getGroupValue())!=Float.valueOf(val)){

                if(idSettingAlreadyAdded(mChangesJSONArray,setting_id)){
                    // The old entry is removed and the new one is appended, so an edited setting
                    // moves to the end of the submission array.
                    mChangesJSONArray.remove(mindex);

                }

                // Change entry: the new value under group_value plus the setting's other fields
                // copied from the GroupSetting as they are now, after any percent conversion done
                // in bind.
                JSONObject mobj = new JSONObject();
                mobj.put("setting_id", setting_id);
                mobj.put("group_value", val);
                mobj.put("previous_value", setting.getPreviousValue());
                mobj.put("name", setting.getName());
                mobj.put("description", setting.getDescription());
                mobj.put("category", setting.getCategory());
                mobj.put("id", setting.getId());
                mobj.put("type", setting.getType());
                mobj.put("number_format", setting.getNumber_format());
                mobj.put("global_value", setting.getGlobalValue());
                mobj.put("child_constraint", setting.getConstraint());
                mobj.put("updated_at", setting.getUpdatedAt());
                mobj.put("updated_by", setting.getCreatedBy());

                mChangesJSONArray.put(mobj);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both strings are written before updateDataJSONs runs, so the live-data update works from
        // the just-saved change list.
        session.setDynamicCurrentGroupSettingsDataJSON(jsonArray.toString());
        session.setDynamicCurrentGroupSettingsDataJSONForSubmission(mChangesJSONArray.toString());

        //update live data
        updateDataJSONs(mChangesJSONArray);



    }

    /**
     * Rewrites each of the four live-data JSON objects (withdrawals, membership, loans, approvals)
     * with the listed changes. An object is skipped when its stored text is "data".
     */
    private void updateDataJSONs(JSONArray mChangesJSONArray){

        session = AppConfig.session();
        JSONObject mJSONObjectLIVEApprovals = null,mJSONObjectLIVEWITHDRAWALS = null,mJSONObjectLIVEMEMBERSHIP = null,mJSONObjectLIVELOANS = null;

        //update pre data:
        try {
            if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS().equals("data")){
                mJSONObjectLIVEWITHDRAWALS =  new JSONObject(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS());
            }
            if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP().equals("data")){
                mJSONObjectLIVEMEMBERSHIP =  new JSONObject(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP());
            }
            if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS().equals("data")){
                mJSONObjectLIVELOANS =  new JSONObject(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS());
            }
            if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS().equals("data")){
                mJSONObjectLIVEApprovals =  new JSONObject(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(mJSONObjectLIVEWITHDRAWALS!=null){
            session.setDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS(String.valueOf(getUpdatedSettingsArraySpecific(mJSONObjectLIVEWITHDRAWALS,mChangesJSONArray)));
        }

        if(mJSONObjectLIVEMEMBERSHIP!=null){
            session.setDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP(String.valueOf(getUpdatedSettingsArraySpecific(mJSONObjectLIVEMEMBERSHIP,mChangesJSONArray)));
        }

        if(mJSONObjectLIVELOANS!=null){
            session.setDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS(String.valueOf(getUpdatedSettingsArraySpecific(mJSONObjectLIVELOANS,mChangesJSONArray)));
        }

        if(mJSONObjectLIVEApprovals!=null){
            session.setDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS(String.valueOf(getUpdatedSettingsArraySpecific(mJSONObjectLIVEApprovals,mChangesJSONArray)));
        }

    }

    /**
     * Builds a copy of a live-data response with success, meta and message copied and the data
     * array rebuilt item by item. An item whose id matches a change's setting_id is rebuilt with
     * the change's group_value, and other items are copied unchanged. On a JSONException the
     * partly built object is returned, possibly without data, and the caller stores it.
     */
    private JSONObject getUpdatedSettingsArraySpecific(JSONObject mJSONObjectLIVE,JSONArray mChangesJSONArray){
        JSONObject newUpdatedObj = new JSONObject();
        try {



            JSONArray groupsArray = mJSONObjectLIVE.getJSONArray("data");

            newUpdatedObj.put("success",mJSONObjectLIVE.getBoolean("success"));
            newUpdatedObj.put("meta",mJSONObjectLIVE.getJSONObject("meta"));
            newUpdatedObj.put("message",mJSONObjectLIVE.getString("message"));

            JSONArray mDataArray = new JSONArray();

            for(int x=0;x<groupsArray.length();x++){
                JSONObject group = groupsArray.getJSONObject(x);
                String groupId = group.getString("id");
                JSONObject mGroupObj = new JSONObject();

                Boolean found = false;
                String setValue = "";
                // Scans every change; if several share a setting_id, the last one's value is used.
                // Example: item id "7" with change {setting_id "7", group_value "0.25"} gives
                // group_value "0.25".
                for(int y=0;y<mChangesJSONArray.length();y++){
                    JSONObject currGroup = mChangesJSONArray.getJSONObject(y);
                    String setting_idb = currGroup.getString("setting_id");
                    String groupccc = currGroup.getString("group_value");

                    if(setting_idb.equals(groupId)){
                        found = true;
                        setValue = groupccc;
                    }
                }
                if(found){

                    // Only these thirteen keys and group_value are kept on a changed item;
                    // getString throws if any key is absent, which ends the whole rebuild in the
                    // catch.
                    mGroupObj.put("id", groupsArray.getJSONObject(x).getString("id"));
                    mGroupObj.put("type", groupsArray.getJSONObject(x).getString("type"));
                    mGroupObj.put("name", groupsArray.getJSONObject(x).getString("name"));
                    mGroupObj.put("description", groupsArray.getJSONObject(x).getString("description"));
                    mGroupObj.put("category", groupsArray.getJSONObject(x).getString("category"));
                    mGroupObj.put("number_format", groupsArray.getJSONObject(x).getString("number_format"));

                    mGroupObj.put("global_value", groupsArray.getJSONObject(x).getString("global_value"));
                    mGroupObj.put("child_constraint", groupsArray.getJSONObject(x).getString("child_constraint"));
                    mGroupObj.put("updated_at", groupsArray.getJSONObject(x).getString("updated_at"));
                    mGroupObj.put("updated_by", groupsArray.getJSONObject(x).getString("updated_by"));
                    mGroupObj.put("is_archived", groupsArray.getJSONObject(x).getString("is_archived"));
                    mGroupObj.put("archived_at", groupsArray.getJSONObject(x).getString("archived_at"));
                    mGroupObj.put("previous_value", groupsArray.getJSONObject(x).getString("previous_value"));

                    mGroupObj.put("group_value", setValue);
                }else{
                    mGroupObj = groupsArray.getJSONObject(x);
                }
                mDataArray.put(mGroupObj);

            }
            newUpdatedObj.put("data",mDataArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newUpdatedObj;
    }

    /**
     * Reports whether any entry's setting_id equals settingid, ignoring case; entries that fail to
     * parse are printed and skipped.
     */
    private Boolean idSettingAlreadyAdded(JSONArray array,String settingid){
        Boolean result = false;
        for(int i=0;i<array.length();i++){
            try {
                JSONObject  mGroup = array.getJSONObject(i);
                String setting_id = mGroup.getString("setting_id");

                if(setting_id.equalsIgnoreCase(settingid)){
                    result =true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    SettingsChanged settingsChanged;

    public void setSettingsChanged(SettingsChanged settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    /**
     * Callback taking a setting id and a value; a listener is stored through setSettingsChanged.
     */
    public interface SettingsChanged{
        void onChange(String setting_id,String value);
    }
}
