/*
 * Runs the second step of a group-creation stepper, collecting where the group is based: a typed
 * location description, a country / county / sub-county cascade loaded from the server, and an
 * optional place picked on a map. onCreateView first shows any countries cached in the session,
 * then fetches a fresh list. processCountries keeps only the user's country and, for Kenya,
 * requests counties; choosing a county requests its sub-counties. The chosen names and ids live in
 * fields and are also saved to the session. The static listener hears validate calls as the text
 * or sub-county changes, and verifyStep runs isValid, which writes the combined location
 * description into the session.
 */
package com.evdabex.groups.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.adapter.membersSpinnerAdapterFile;
import com.evdabex.libraries.searchablespinnerlibrary.SearchableSpinner;
import com.evdabex.shared.adapters.userRolesSpinnerAdapterFile;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.models.Names_Id_Model;
import com.evdabex.shared.utils.PermissionUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a stepper Step; the Google API client callbacks it also implements only log the failure
 * message or do nothing.
 */
public class GroupPage2 extends Fragment implements Step,GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    View rootView;
    /**
     * Static, so one progress dialog is shared by all instances; onCreateView builds a new one on
     * the current context each time the view is created.
     */
    public static ProgressDialog pDialog;
    Context ctx;
    EditText locationET;
    SessionManager session;
    Spinner spinnerCountry,spinnerDistrict;
    LinearLayout mapLocationTextLayout;
    int PLACE_PICKER_REQUEST = 1;
    /**
     * Static because getInstance stores it before the fragment exists; every instance shares it,
     * and the most recent getInstance call decides which listener receives validate results.
     */
    static StepperListener listener;
    PermissionUtils permissionUtils;
    TextView countyNameTag,countryNameTag,wardTag;
    Spinner countriesSpinner;
    ImageView selectFromLocationImage;
    private TextView mapLocationTextFinal;
    private TextView selectLocationTag;
    private TextView mapLocationChangeText;
    userRolesSpinnerAdapterFile countiesAdapterSpinner,countriesSpinnerAdpater;
    List<String> newSortedList = new ArrayList<>();
    // array list for permissions
    ArrayList<String> permissions=new ArrayList<>();
    /**
     * Built by handleMapImageDownlaodingAndDisplay and read from DownloadImageTask's background
     * thread, so it must be set before the task starts.
     */
    String locationImageUrlString = "";
    String TAG = "Groups creation";
    //Kenyan counties data
    private String selectedCountyId = null;
    private String selectedCountyName = null;
    private String selectedCountryId = null;
    private String selectedCountryName = null;
    private String selectedWardId=null;
    private String selectedWardName=null;
    SearchableSpinner wardSpinner;
    /**
     * The spinner listeners set up in handleCountiesData and handleWardsSpinnerData keep
     * references to these same list objects, so clearing and refilling them changes what later id
     * lookups search.
     */
    private ArrayList<Names_Id_Model> arrayListCounties = new ArrayList<>();
    private ArrayList<Names_Id_Model> arrayListWards = new ArrayList<>();
    private ArrayList<Names_Id_Model> arrayListJobCategories = new ArrayList<>();
    private ArrayList<Names_Id_Model> arrayListPaymentSchemes = new ArrayList<>();
    private ArrayList<Names_Id_Model> arrayListCountries = new ArrayList<>();
    SearchableSpinner countySpinner;
    userRolesSpinnerAdapterFile wardSpinnerAdapter;
    /**
     * Read from the session key "tempCountry", defaulting to "Kenya"; it picks the map image and
     * decides which country row processCountries keeps.
     */
    String userCountry;
    /**
     * Hold the visible text of spinnerCountry and spinnerDistrict, captured in their selection
     * listeners.
     */
    String county;
    String country;
    /**
     * Stores the listener in the static field, then returns a new fragment built with the
     * no-argument constructor.
     */
    public static GroupPage2 getInstance(StepperListener listener) {
        GroupPage2.listener = listener;
        return new GroupPage2();
    }
    //override default on create
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and session are set before setupViews and processCountries, since both read
        // them.
        ctx = getContext();
        session = AppConfig.session();
        pDialog = new ProgressDialog(ctx);
        rootView = inflater.inflate(R.layout.group_step_2, container, false);
        setupViews();
        // Resets visibility after setupViews: the country row starts hidden and the county row
        // starts shown, until data arrives.
        countriesSpinner.setVisibility(View.GONE);
        countryNameTag.setVisibility(View.GONE);
        countyNameTag.setVisibility(View.VISIBLE);
        countySpinner.setVisibility(View.VISIBLE);
        wardSpinner.setVisibility(View.GONE);
        wardTag.setVisibility(View.GONE);
        // Shows the cached country list at once when the cache holds a non-empty string; the fetch
        // below still runs, and its success replaces the cache and processes the list again, so
        // counties may be requested twice.
        if (!session.getCountriesDataAll().equals("")){
            processCountries(session.getCountriesDataAll());
        }
        // The large limit asks for every country in a single response.
        getCountriesData(AppConfig.COUNTRIES+"?limit=10000");
        return rootView;
    }


    /**
     * Binds the views, applies country-based visibility and wires the click and selection
     * listeners. It also runs from onSelected, so it runs again each time the stepper shows this
     * step.
     */
    public void setupViews() {
        // Falls back to "Kenya" when the session holds no "tempCountry" value.
        userCountry = session.getValue("tempCountry", "Kenya");
        locationET = rootView.findViewById(R.id.locationET);
        locationET.setCursorVisible(false);
        spinnerCountry = rootView.findViewById(R.id.spinnerCountry);
        spinnerDistrict = rootView.findViewById(R.id.spinnerDistrict);
        countySpinner = rootView.findViewById(R.id.county_spinner);
        countySpinner.requestFocus();
        countriesSpinner = rootView.findViewById(R.id.constituency_spinner);
        countriesSpinner.setClickable(false);
        wardSpinner=rootView.findViewById(R.id.ward_spinner);
        countySpinner.setVisibility(View.VISIBLE);
        countriesSpinner.setVisibility(View.VISIBLE);
        countyNameTag = rootView.findViewById(R.id.county_tag_main);
        countryNameTag = rootView.findViewById(R.id.constituency_tag);
        wardTag = rootView.findViewById(R.id.ward_tag);
        wardTag.setVisibility(View.GONE);
        countryNameTag.setVisibility(View.GONE);
        wardSpinner.setVisibility(View.GONE);

            // Uses the session's current-user country, which is a separate value from userCountry;
            // for any country other than Kenya, compared case-insensitively, the county and ward
            // widgets are hidden.
            if (!(session.getCurrentUserCountry().equalsIgnoreCase("kenya"))){
                countySpinner.setVisibility(View.GONE);
                countyNameTag.setVisibility(View.GONE);
                wardSpinner.setVisibility(View.GONE);
                wardTag.setVisibility(View.GONE);


        }
        mapLocationTextFinal = rootView.findViewById(R.id.maplocation_tag);
        mapLocationChangeText = rootView.findViewById(R.id.maplocation_change);
        selectLocationTag = rootView.findViewById(R.id.selectfrommaptext);
        selectFromLocationImage = rootView.findViewById(R.id.selectlocationimage);
        mapLocationTextLayout = rootView.findViewById(R.id.maplocationtextlayout);
        mapLocationTextLayout.setVisibility(View.GONE);
        // Only these three countries swap in a map image; any other value keeps the image set in
        // the layout.
        switch (userCountry.toLowerCase()){
            case "kenya":
                selectFromLocationImage.setImageResource(R.drawable.kenya_map);
                break;
            case "uganda":
                selectFromLocationImage.setImageResource(R.drawable.uganda_map);
                break;
            case "rwanda":
                selectFromLocationImage.setImageResource(R.drawable.rwanda_map);
                break;
        }

        // The image and the three location labels all open the same place picker.
        selectFromLocationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLocation();
            }
        });
        mapLocationTextFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLocation();
            }
        });
        mapLocationChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLocation();
            }
        });
        selectLocationTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLocation();
            }
        });
        // Reads the text of child 0 of the spinner, the view that shows the current selection,
        // rather than looking up by position; the value is skipped when that child is null.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView counties =(TextView) adapterView.getChildAt(0);
                if (counties!= null){
                    Utils.hideKeyboard(getActivity(),rootView);
                    country =counties.getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // After storing the county text, configureCounties refills this same spinner with the list
        // for the current country value.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView subCounties =(TextView) adapterView.getChildAt(0);
                if (subCounties!= null){
                    Utils.hideKeyboard(getActivity(),rootView);
                    county = subCounties.getText().toString();
                    configureCounties(country);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        setupObservers();
    }

    /**
     * Both watchers report simpleValidate after every edit, so the stepper hears whether the
     * location box is non-empty.
     */
    private void setupObservers() {
        locationET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.validate(simpleValidate());
            }
        });



        locationET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.validate(simpleValidate());
            }
        });
    }
   /**
    * Requests the county list with the session bearer token. On success it parses only when the
    * current user's country is Kenya and otherwise hides the county and ward widgets. The error
    * callback is empty, so a failed request leaves the spinner unchanged.
    */
   private void getCountiesData(String url) {
       countySpinner.setVisibility(View.VISIBLE);
       pDialog.setMessage("Getting counties...");
       hideDialog();
       ConnectionTask CovidGroups = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
           @Override
           public HashMap<String, Object> prepareData() {
               return new HashMap<>();
           }

           @Override
           public HashMap<String, String> setHeaders() {
               HashMap<String, String> headers = new HashMap<>();
               headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
               return headers;

           }
           @Override
           public void success(String response) throws JSONException {
               Log.d("result", "result" + response);
               new GsonBuilder().create();
               hideDialog();
               // Checks the country again at response time, because the request is asynchronous.
               if (!(session.getCurrentUserCountry().equalsIgnoreCase("kenya"))) {
                   countySpinner.setVisibility(View.GONE);
                   countyNameTag.setVisibility(View.GONE);
                   wardSpinner.setVisibility(View.GONE);
                   wardTag.setVisibility(View.GONE);
               }else {
                   processCounties(response);
               }
           }

           @Override
           public void error(String err) {
           }
       });
       CovidGroups.execute(url);

   }






    /**
     * Opens the place picker with request code 13333, which onActivityResult matches. Both Play
     * services exceptions are caught and ignored, so a tap does nothing when the picker cannot be
     * built.
     */
    private void pickLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), 13333);
        } catch (GooglePlayServicesRepairableException e) {

        } catch (GooglePlayServicesNotAvailableException e) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the picker's request code is handled; cancelled or other
        // results change nothing.
        if (requestCode == 13333) {
            if (resultCode == Activity.RESULT_OK) {

                // Turns the returned place into a label, hides the picker prompts, then downloads
                // a map snapshot for the same coordinates into selectFromLocationImage, which the
                // task makes visible again.
                Place place = PlacePicker.getPlace(getActivity(), data);
                String locatio = handlePlace(place);


                // Set information to the views
                mapLocationTextFinal.setText("Map Location: " + locatio);
                selectLocationTag.setVisibility(View.GONE);
                selectFromLocationImage.setVisibility(View.GONE);
                mapLocationTextLayout.setVisibility(View.GONE);

                handleMapImageDownlaodingAndDisplay(String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude));
            }

        }

    }


    /**
     * Prefers name plus address, then address alone, then the coordinates' string form. For
     * example, name "Market Hall" with address "Main Road" gives "Market Hall, Main Road", and a
     * place with no name but that address gives "Main Road".
     */
    private String handlePlace(Place place) {

        Log.i("myPlace", place.toString());
        String locatio;
        if (place.getName() != null) {
            locatio = place.getName().toString();
            locatio = place.getAddress() != null ? locatio + ", " + place.getAddress().toString() : locatio;
        } else if (place.getAddress() != null) {
            locatio = place.getAddress().toString();
        } else {
            locatio = place.getLatLng().toString();
        }
        return locatio;
    }

    /**
     * Both helpers check isShowing first, so calling either one twice is harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("error",connectionResult.getErrorMessage());
    }

    /**
     * Fetches countries without a progress dialog. On success the raw response is cached in the
     * session before it is processed, so the next onCreateView can render it at once; errors are
     * shown as a toast.
     */
    private void getCountriesData(String url) {
        ConnectionTask CovidGroups = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;

            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                new GsonBuilder().create();
                session.setCountriesDataAll(response);
                processCountries(response);
            }

            @Override
            public void error(String err) {
                Utils.showToastMessage("error= "+err,getActivity());
            }
        });
        CovidGroups.execute(url);
    }
    /**
     * Shows the dialog while sub-counties load. On success it reveals the country and ward widgets
     * and parses the response; on error it hides the dialog and shows a toast.
     */
    private void getWardsData(String url) {
        pDialog.setMessage("Getting Sub-Counties...");
        showDialog();
        ConnectionTask CovidGroups = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;

            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                new GsonBuilder().create();
                hideDialog();
                wardTag.setVisibility(View.VISIBLE);
                countryNameTag.setVisibility(View.VISIBLE);
                wardSpinner.setVisibility(View.VISIBLE);
                countriesSpinner.setVisibility(View.VISIBLE);
                Log.e("WARDS DATA",response);
                processWards(response);
            }

            @Override
            public void error(String err) {
                hideDialog();
                Utils.showToastMessage("error= "+err,getActivity());
            }
        });
        CovidGroups.execute(url);
    }




    /**
     * Expects a JSON object whose "data" array holds objects with "name" and "id". A body that is
     * not such an object changes nothing, and an element that is not an object is skipped.
     */
    private void processCounties(String jsonString) {
        Log.e("","counties processing=> "+jsonString.toString());

        JSONObject jsonObject;
        JSONArray array;

        try {
            jsonObject = new JSONObject(jsonString);
            array = jsonObject.getJSONArray("data");
            // Clearing first stops a repeated response from duplicating counties.
            arrayListCounties.clear();
            Names_Id_Model countiesModel = new Names_Id_Model();
            countiesModel.setName("Select County");

            for (int i=0;i<array.length();i++){
                try {
                    JSONObject objects = array.getJSONObject(i);
                    Names_Id_Model namesIdModel = new Names_Id_Model();
                    namesIdModel = getProcessedCounties(objects);
                    arrayListCounties.add(namesIdModel);
                }catch (JSONException e){

                }
            }
            // The list is handed to the spinner first, then visibility is switched to show country
            // and county with ward hidden, until a county is chosen.
            handleCountiesData(arrayListCounties);
            countriesSpinner.setVisibility(View.VISIBLE);
            countryNameTag.setVisibility(View.VISIBLE);
            countyNameTag.setVisibility(View.VISIBLE);
            countySpinner.setVisibility(View.VISIBLE);
            wardSpinner.setVisibility(View.GONE);
            wardTag.setVisibility(View.GONE);

        } catch (JSONException e) {
        }
    }
    /**
     * Keeps only the row whose name matches userCountry, ignoring case, or the Kenya row for any
     * other value, and records it as the selected country. If several rows match, each is added
     * and the last sets the id. If none match, the list ends empty and selectedCountryId keeps its
     * earlier value.
     */
    private void processCountries(String jsonString) {

        JSONObject jsonObject;
        JSONArray array;

        try {
            jsonObject = new JSONObject(jsonString);
            array = jsonObject.getJSONArray("data");
            arrayListCountries.clear();
            Names_Id_Model countriesModel = new Names_Id_Model();

            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject objects = array.getJSONObject(i);
                    Names_Id_Model namesIdModel = new Names_Id_Model();
                    namesIdModel = getProcessedCountries(objects);
                    // For example, userCountry "Tanzania" takes the default branch and keeps only
                    // the row named "Kenya".
                    switch (userCountry.toLowerCase()){
                        case "kenya":
                            if (namesIdModel.getName().toLowerCase().equals("kenya")){
                                arrayListCountries.add(namesIdModel);
                                selectedCountryId = namesIdModel.getId();
                                selectedCountryName = namesIdModel.getName();
                            }
                        break;
                        case "uganda":
                            if (namesIdModel.getName().toLowerCase().equals("uganda")){
                                arrayListCountries.add(namesIdModel);
                                selectedCountryId = namesIdModel.getId();
                                selectedCountryName = namesIdModel.getName();
                            }
                            break;
                        case "rwanda":
                            if (namesIdModel.getName().toLowerCase().equals("rwanda")){
                                arrayListCountries.add(namesIdModel);
                                selectedCountryId = namesIdModel.getId();
                                selectedCountryName = namesIdModel.getName();
                            }
                            break;
                        default:
                            if (namesIdModel.getName().toLowerCase().equals("kenya")){
                                arrayListCountries.add(namesIdModel);
                                selectedCountryId = namesIdModel.getId();
                                selectedCountryName = namesIdModel.getName();
                            }
                            break;
                    }

                } catch (JSONException e) {

                }
            }
            countryNameTag.setVisibility(View.VISIBLE);
            countyNameTag.setVisibility(View.GONE);
            countySpinner.setVisibility(View.VISIBLE);
            wardSpinner.setVisibility(View.GONE);
            wardTag.setVisibility(View.GONE);
            // Builds a new adapter over the filtered list; its selection listener also writes the
            // country id and name.
            handleCountriesSpinnerData(arrayListCountries);
            countriesSpinnerAdpater.notifyDataSetChanged();
            // Only Kenya goes on to fetch counties, using the selected country id and the same
            // large limit; other countries hide the county row.
            if (userCountry.toLowerCase().equals("kenya")){
                countySpinner.setVisibility(View.VISIBLE);
                getCountiesData(AppConfig.COUNTIES+selectedCountryId+"&limit=10000");
            }else {
                countySpinner.setVisibility(View.GONE);
                countyNameTag.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
        }
    }



    /**
     * Parses the same {"data":[{name,id}]} shape inline. A row missing either key is skipped, and
     * then all location widgets are shown, including the ward spinner.
     */
    private void processWards(String jsonString) {

        JSONObject jsonObject;
        JSONArray array;

        try {
            jsonObject = new JSONObject(jsonString);
            array = jsonObject.getJSONArray("data");
            arrayListWards.clear();
            Names_Id_Model subCountiesModel = new Names_Id_Model();
            subCountiesModel.setName("Select Sub-County");

            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject objects = array.getJSONObject(i);
                    Names_Id_Model namesIdModel = new Names_Id_Model();
                    namesIdModel.setName(objects.getString("name"));
                    namesIdModel.setId(objects.getString("id"));
                    Log.e("PROCESSING WARDS",namesIdModel.getName());
                    arrayListWards.add(namesIdModel);
                } catch (JSONException e) {
                }
            }

            handleWardsSpinnerData(arrayListWards);
            countriesSpinner.setVisibility(View.VISIBLE);
            countryNameTag.setVisibility(View.VISIBLE);
            countyNameTag.setVisibility(View.VISIBLE);
            countySpinner.setVisibility(View.VISIBLE);
            wardSpinner.setVisibility(View.VISIBLE);
            wardTag.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
        }
    }


    /**
     * If "name" is present but "id" is not, the returned model carries the name with no id,
     * because the exception stops after the first setter.
     */
    private Names_Id_Model getProcessedCounties(JSONObject objects) {
        Names_Id_Model namesIdModel = new Names_Id_Model();
        try {
            namesIdModel.setName(objects.getString("name"));
            namesIdModel.setId(objects.getString("id"));
        } catch (JSONException e) {
        }
        return namesIdModel;
    }
    private Names_Id_Model getProcessedCountries(JSONObject objects) {
        Names_Id_Model namesIdModel = new Names_Id_Model();
        try {
            namesIdModel.setName(objects.getString("name"));
            namesIdModel.setId(objects.getString("id"));
        } catch (JSONException e) {
        }
        return namesIdModel;
    }
    private Names_Id_Model getProcessedWards(JSONObject objects) {
        Names_Id_Model namesIdModel = new Names_Id_Model();
        try {
            namesIdModel.setName(objects.getString("name"));
            namesIdModel.setId(objects.getString("id"));
        } catch (JSONException e) {
        }
        return namesIdModel;
    }


    /**
     * Sorts the names case-insensitively and puts the prompt at index 0, so spinner position n
     * shows sorted name n-1. Because sorting breaks the index match with dataIncoming, the
     * selected id is found by name through getIDFromName.
     */
    private void handleCountiesData(ArrayList<Names_Id_Model> dataIncoming) {
        List<String> countyNames = new ArrayList<>();
        for (Names_Id_Model countyNamesModel : dataIncoming) {
            countyNames.add(countyNamesModel.getName());
        }
        List<String> sortedCounties = getSortedList(countyNames);
        sortedCounties.add(0, "Select County");
        membersSpinnerAdapterFile membersSpinnerAdapter = new membersSpinnerAdapterFile(getActivity(),
                R.layout.spinner_rows, sortedCounties, getActivity().getResources());
        countySpinner.setAdapter(membersSpinnerAdapter);
        countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCounty = membersSpinnerAdapter.getItem(position);
                // Skips the prompt at position 0; any county whose name contains "Select" is
                // ignored as well.
                if (position > 0 && !selectedCounty.contains("Select")) {
                    selectedCountyId = getIDFromName(dataIncoming, selectedCounty);
                    selectedCountyName = selectedCounty;
                    // The county name is saved in the session before sub-counties are requested
                    // for its id.
                    session.saveValue("group_county", selectedCountyName);
                    Utils.hideKeyboard(getActivity(), rootView);
                    if (!selectedCountyName.toLowerCase().contains("select")){
                        getWardsData(AppConfig.SUB_COUNTIES+selectedCountyId+"&limit=10000");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }



    /**
     * Matches by substring and keeps the last match, returning null when none match. For example,
     * with names "A" then "AB", a selection of "AB" contains both, so the id of "AB" is returned
     * because it comes later.
     */
    private String getIDFromName(List<Names_Id_Model> dataIncoming, String selectedCounty) {
        String id = null;
        for (Names_Id_Model names_id_model : dataIncoming) {
            if (selectedCounty.contains(names_id_model.getName())){
                id = names_id_model.getId();
            }
        }
        return id;
    }

    /**
     * Binds the model list directly with no prompt row; each selection overwrites the country id
     * and name and saves the name under "group_country".
     */
    private void handleCountriesSpinnerData(ArrayList<Names_Id_Model> dataIncoming) {

        countriesSpinnerAdpater = new userRolesSpinnerAdapterFile(getActivity(),
                R.layout.spinner_rows, dataIncoming, getResources());
        countriesSpinner.setAdapter(countriesSpinnerAdpater);
        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Names_Id_Model selectedCountryModel = countriesSpinnerAdpater.getItem(position);
                selectedCountryId = selectedCountryModel.getId();
                selectedCountryName = selectedCountryModel.getName();
                session.saveValue("group_country", selectedCountryName);
                Utils.hideKeyboard(getActivity(), rootView);
                if (selectedCountryName!=null){
                    if (!selectedCountryName.toLowerCase().contains("select")){
                    }

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Follows the same prompt-plus-sorted-names pattern as counties, saving the name under
     * "group_subcounty". A validation result is reported only when a country id is known.
     */
    private void handleWardsSpinnerData(ArrayList<Names_Id_Model> dataIncoming) {
        List<String> countyNames = new ArrayList<>();
        for (Names_Id_Model countyNamesModel : dataIncoming) {
            countyNames.add(countyNamesModel.getName());
        }
        List<String> sortedWards = getSortedList(countyNames);
        sortedWards.add(0, "Select Sub-County");
        membersSpinnerAdapterFile membersSpinnerAdapter = new membersSpinnerAdapterFile(getActivity(),
                R.layout.spinner_rows, sortedWards, getActivity().getResources());
        wardSpinner.setAdapter(membersSpinnerAdapter);
        wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedWard = membersSpinnerAdapter.getItem(position);
                if (position > 0 && !selectedWard.contains("Select")) {
                    selectedWardId = getIDFromName(dataIncoming, selectedWard);
                    selectedWardName = selectedWard;
                    session.saveValue("group_subcounty", selectedWardName);
                    Utils.hideKeyboard(getActivity(), rootView);
                    if (selectedCountryId != null) {
                        listener.validate(simpleValidate());
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sorts the given list in place, ignoring case, and returns that same list. For example, ["b",
     * "A", "c"] becomes ["A", "b", "c"].
     */
    private List<String> getSortedList(List<String> list) {

        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareToIgnoreCase(t1);
            }
        });
        return list;
    }



    /**
     * Expects a non-null country; Rwanda and Kenya, ignoring case, get their own arrays, and any
     * other value gets the Ugandan list.
     */
    private void configureCounties(
            String country) {
        String[] counties;
        if (country.equalsIgnoreCase("rwanda")) {
            counties = getResources().getStringArray(R.array.rwanda_counties);
        } else if (country.equalsIgnoreCase("kenya")) {
            counties = getResources().getStringArray(R.array.kenyan_counties);
        } else {
            counties = getResources().getStringArray(R.array.ugandan_counties);
        }

        ArrayAdapter<String> adapter;

        adapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_dropdown_item, counties);
        spinnerDistrict.setAdapter(adapter);
    }


    /**
     * A null place leaves the box unchanged. Otherwise it writes labelled lines for the non-empty
     * name and address; a place with only a name gives "Name: X" followed by a newline.
     */
    private void displayPlace(@Nullable Place place) {
        if (place == null) {
            return;
        }


        String content = "";
        if (!TextUtils.isEmpty(place.getName())) {
            content += "Name: " + place.getName() + "\n";
        }

        if (!TextUtils.isEmpty(place.getAddress())) {
            content += "Address: " + place.getAddress() + "\n";
        }
        locationET.setText(content);
    }


    //Validations section
    @Override
    public VerificationError verifyStep() {
        if (isValid()){
            return null;
        }else {
            return new VerificationError("");
        }
    }

   /**
    * Returns true only when the location text is non-empty and, for Kenyan users, both a county
    * and a sub-county are chosen. On success it writes the location description and clears the
    * bank fields in the session.
    */
   public boolean isValid() {
        // Reset errors.
       locationET.setError(null);

       // Store values at the time of the validation.
       String locations = locationET.getText().toString();

       boolean cancel = false;
       View focusView = null;



       // An empty location box sets the field error and becomes the view to focus.
       if (TextUtils.isEmpty(locations)) {
           locationET.setError(getString(R.string.error_invalid_field));
           focusView = locationET;
           cancel = true;
       }

        // The county and sub-county are required only for users in Kenya, and those users are
        // warned in a dialog when either is missing. For other countries cancel depends only on
        // the location box at this point.
        if (selectedCountyId == null || selectedWardId == null ) {
            String warning = "Kindly indicate the group's home county and sub-county";
            if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")){
                Utils.showWarningDialog("Insufficient Details!", warning, getActivity());
                cancel = true;
            } else {
                cancel = TextUtils.isEmpty(locations);
            }
        }


        // On failure, focus moves to the first invalid field when there is one.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            return false;
        } else {
            if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")){
                // For Kenyan users the description joins the text with the chosen places. For
                // example, "Near market" with sub-county X, county Y and country Kenya gives "Near
                // market - X, Y, Kenya".
                session.saveValue("group_location_description", locations + " - " +selectedWardName+", " + selectedCountyName  + ", "+selectedCountryName );
                if (locations.equals("")){
                    session.saveValue("group_location_description",locations + selectedWardName + ", " + selectedCountyName  + ", "+selectedCountryName );
                }
            }else {
                // Other countries store only the typed text.
                session.saveValue("group_location_description",locations);
            }
            // The bank fields are reset to empty strings each time this step passes.
            session.saveValue("group_bank", "");
            session.saveValue("group_bank_branch", "");
            session.saveValue("group_account_name", "");
            session.saveValue("group_account_number", "");
            return true;
        }
    }






    /**
     * Builds a static-map URL centred on the coordinates, with a red marker labelled M at the same
     * point, at zoom 20 and 600x300 with scale 2. It stores the URL in the field the task reads.
     */
    private void handleMapImageDownlaodingAndDisplay(String latitude, String longitude) {

        locationImageUrlString = "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=20&size=600x300&sensor=true&scale=2&maptype=roadmap" +
                "&markers=color:red%7Clabel:M%7C" + latitude + "," + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY";


        // From API 11 the task runs on the shared thread pool instead of the default executor.
        if (Build.VERSION.SDK_INT >= 11) {
            new DownloadImageTask(selectFromLocationImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DownloadImageTask(selectFromLocationImage).execute();
        }
    }

    /**
     * Loads the image from locationImageUrlString rather than from its arguments. Any exception
     * during download or decoding leaves the result null, and onPostExecute then sets that null
     * bitmap and shows the view.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {

            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = locationImageUrlString;
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result){

            bmImage.setImageBitmap(result);
            selectFromLocationImage.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Checks only that the location box is non-empty; county and sub-county are checked in
     * isValid.
     */
    public  boolean simpleValidate() {
        String location = locationET.getText().toString();
        return !TextUtils.isEmpty(location);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {

    }

    /**
     * Rebinds the views and listeners each time the stepper shows this step; no data is fetched
     * here.
     */
    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        Toast.makeText(ctx, ""+error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

}
