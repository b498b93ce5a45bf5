/*
 * Keeps the app's session state in one private SharedPreferences file, and session() hands out a
 * single shared instance of this class. Most values have a fixed key and a typed getter/setter
 * pair. Each setter writes through the editor built in the constructor and commits at once, while
 * saveValue and getValue accept any key and write with apply(). The profile is stored whole as
 * Gson JSON under one key. clearData wipes the file and carries over only the firstTimeAccess
 * marker. Absent keys come back as "data", "", "0", 0, false or true depending on the getter, so
 * callers must compare against that getter's own default.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evdabex.shared.connection.AppController;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;

/**
 * Keeps the app's session values in its own shared preferences file ("MyPREFERENCES = "MyAppPrefs";").
 */
public class SessionManager {

    /**
     * Private key for the quick quotation summary, reachable only through its accessor pair, which
     * reads "" when nothing has been saved.
     */
    private static final String KEY_QuickQuotationSummaryData = "QuickQuotationSummaryData";
    /**
     * Public key names for use with the generic saveValue/getValue pair. What is stored is the
     * string value, not the field name, so changing a value makes data saved under the old string
     * unreachable.
     */
    public static final String tempCurrency = "tempCurrency";
    public static final String tempCountry = "tempCountry";
    /**
     * Handle to the MyPREFERENCES file, opened once in the constructor and read by every typed
     * getter. It stays null if the constructor's try block throws.
     */
    SharedPreferences settings;
    /**
     * One editor shared by every typed setter. Each setter puts a single value and commits right
     * away, so no change is left pending between calls. saveToken replaces this editor with a
     * fresh one, and later setters simply use that one.
     */
    SharedPreferences.Editor editor;
    // Context
    private Context context;
    /**
     * The file name every method opens. Within a process, Android returns the same
     * SharedPreferences instance for the same name, so the settings field and the fresh lookups in
     * saveValue/getValue see the same data. Changing this name starts from an empty file.
     */
    public static final String MyPREFERENCES = "MyAppPrefs";
    /**
     * Public keys read by getProfileSignup and usable with saveValue/getValue. Several stored
     * strings differ from their field names, e.g. imageUrl stores under "image_id" and dob under
     * "date_of_birth".
     */
    public static final String userId = "userId";
    /**
     * The only key whose presence clearData carries over after wiping the file.
     */
    public static final String firstTimeAccess = "firstTimeAccess";
    public static final String givenName = "givenName";
    public static final String surname = "surname";
    public static final String otherNames = "otherNames";
    public static final String phoneNumber = "phoneNumber";
    public static final String phoneCode = "phoneCode";
    public static final String tempPhone = "tempPhone";
    public static final String email = "email";
    public static final String tempRoleId = "tempRoleId";
    /**
     * Key "password" is a separate entry from KEY_IS_PASSWORD, which setPassword/getPassword use,
     * so the two never share a value.
     */
    public static final String password = "password";
    public static final String imageUrl = "image_id";
    public static final String gender = "gender";
    public static final String dob = "date_of_birth";
    public static final String nationalId = "national_id";
    public static final String passportNumber = "passport_number";
    public static final String occupation = "occupation";
    public static final String employer = "employer";
    public static final String employmentStatus = "employmentStatus";
    public static final String officeAddress = "office_address";
    public static final String incomeRange = "income_range";
    /**
     * Written by saveToken and read by getAccessToken, which returns "" when no token has been
     * saved.
     */
    public static final String accessToken = "AccessToken";
    public static final String languageId = "languageId";
    public static final String language = "language";
    /**
     * Differs in case from the CurrentUserCurrencyID and CurrentUserCountryID keys below, so each
     * of these is a separate stored entry.
     */
    public static final String currentUserCurrencyId = "currentUserCurrencyId";
    public static final String currentUserCountryId = "currentUserCountryId";
    public static final String roles = "roles";
    /**
     * Holds the Gson JSON of the whole Profile written by saveProfile and parsed by getProfile.
     */
    public static final String profile = "profile";
    /**
     * Group key names for the generic accessors. The stored strings are mostly snake_case, e.g.
     * groupMembershipFee stores under "membership_fee".
     */
    public static final String groupMembershipFee = "membership_fee";
    public static final String groupAccountNumber = "group_account_number";
    public static final String groupAccountName = "group_account_name";
    public static final String groupTarget = "group_target";
    public static final String groupCount = "groupCount";

    public static final String groupName = "group_name";
    public static final String groupDescription = "group_description";
    public static final String groupEmail = "group_email";
    public static final String groupPhone = "group_phone";
    public static final String groupType = "group_type";
    public static final String groupCountry = "group_country";
    public static final String groupCounty = "group_county";
    public static final String groupSubcounty = "group_subcounty";
    public static final String groupBank = "group_bank";
    public static final String groupBankBranch = "group_bank_branch";
    public static final String groupWalletType = "group_wallet_type";
    public static final String groupLocationCountry = "group_location_country";
    public static final String groupLocationCounty = "group_location_county";
    public static final String groupLocationDescription = "group_location_description";

    /**
     * Loan product key names for the generic accessors. loanproduct_group_id stores under
     * "group_id" and the monthly rate under "monthly_interest_rate", both without the loanproduct_
     * prefix.
     */
    public static final String loanproduct_name = "loanproduct_name";
    public static final String loanproduct_group_id = "group_id";
    public static final String loanproduct_description = "loanproduct_description";
    public static final String loanproduct_maximum_amount = "loanproduct_maximum_amount";
    public static final String loanproduct_minimum_amount = "loanproduct_minimum_amount";
    public static final String loanproduct_extension_fee = "loanproduct_extension_fee";
    public static final String loanproduct_grace_period_days = "loanproduct_grace_period_days";
    public static final String loanproduct_monthly_interest_rate = "monthly_interest_rate";
    public static final String loanproduct_penalty_interest = "loanproduct_penalty_interest";
    public static final String loanproduct_repayment_duration_in_days = "loanproduct_repayment_duration_in_days";
    public static final String loanproduct_mandatory_savings_requirements = "loanproduct_mandatory_savings_requirements";
    public static final String loanproduct_currency_code = "loanproduct_currency_code";
    public static final String loanproduct_collection_mode = "loanproduct_collection_mode";
    /**
     * Cached instance returned by session(). It is null until the first call and is replaced by
     * reInitializeSession.
     */
    private static SessionManager session;



    /**
     * Package-private key strings for the typed accessors below. The literal is the stored key, so
     * changing one makes values saved under the old literal unreachable.
     */
    String CurrentWalletBalance = "CurrentWalletBalance";
    String CurrentUserPersonalWalletBalance = "CurrentUserPersonalWalletBalance";
    String KEY_IS_PASSWORD = "KEY_IS_PASSWORD";
    String CurrentWalletAllBalancesDATA = "CurrentWalletAllBalancesDATA";
    String CurrentUserCurrency = "CurrentUserCurrency";
    String CurrentUserCountry = "CurrentUserCountry";
    String CurrentUserCountryID = "CurrentUserCountryID";
    String WalletTypeBeingViewedCurrently ="WalletTypeBeingViewedCurrently";
    String CurrentUserCurrencyID = "CurrentUserCurrencyID";
    String MyWalletSummariesData = "MyWalletSummariesData";
    String MyNotificationsData = "MyNotificationsData";
    /**
     * Several keys carry extra characters after the readable name. They are used exactly as
     * written, and any code reading these entries directly must use the same literal.
     */
    String UserBeingViewed_ID = "UserBeingViewed_IDssssaaq";
    String CurrentgroupMember_Role = "CurrentgroupMember_Roleaas";
    String UserBeingViewed_NAME = "UserBeingViewed_NAMEjj";
    String CurrentUserBeingPaid_MOBILE ="CurrentUserBeingPaid_MOBILE";
    String CurrentUserPaymentGateway ="CurrentUserPaymentGateway";
    String CurrentUserTransactionType ="CurrentUserTransactionType";
    String PaymentGatewaysDATA = "PaymentGatewaysDATA";
    String AmountBeingTransactedCurrently = "AmountBeingTransactedCurrently";
    String CurrentUserBeingPaid_ID ="CurrentUserBeingPaid_ID";
    String CurrentUserBeingPaid_NAME ="CurrentUserBeingPaid_NAME";
    String CurrentUserFirebaseToken ="CurrentUserFirebaseToken....sshsssus";
String LoansDataTypeToShow ="LoansDataTypeToShowsassdsd....sshsssus";
    String MemberTypesToShow ="MemberTypesToShow....sshsssus";
    /**
     * Login flag key. Its getter defaults to false, and clearData removes it, so the user reads as
     * logged out afterwards.
     */
    String IsLoggedIn = "IsLoggedIn--Unique";
    String IssetSecurityQuestion = "IssetSecurityQuestion--Unique";
    String IsPaidMembershipFeeofCurrentGroup = "IsPaidMembershipFeeofCurrentGroup--Unique";
    String ContactsPermissionGranted = "ContactsPermissionGranted";
    /**
     * IsGCUpdatedGroupSettings backs set/isGCUpdatingGroupSettingsAfterCreation, while
     * IsGCUpdatedGroupSettingsMain backs set/isGCUpdatedGroupSettings, so the method names and key
     * names do not line up one to one.
     */
    String IsGCUpdatedGroupSettings = "IsGCUpdatedGroupSettings";
    String IsGCUpdatedGroupSettingsMain = "IsGCUpdatedGroupSettingsMain";
    String KEY_IS_SEARCH_STRING = "KEY_IS_SEARCH_STRING";
    String KEY_IS_SEARCH_RESULT_STRING = "KEY_IS_SEARCH_RESULT_STRING";
String GroupCurrentlyBeingViewed_ID = "GroupCurrentlyBeingViewed_ID";
    String GroupCurrentlyBeingViewed_CODE = "GroupCurrentlyBeingViewed_CODE";
    String GroupCurrentlyBeingViewed_NAME = "GroupCurrentlyBeingViewed_NAME";
    String ProjectCurrentlyBeingViewed_ID = "ProjectCurrentlyBeingViewed_ID";
    String CycleCurrentlyBeingViewed_NAME = "CycleCurrentlyBeingViewed_NAME";
    String CycleCurrentlyBeingViewed_ID = "CycleCurrentlyBeingViewed_ID";
    /**
     * This Project..._TYPE key is read and written by the
     * setGroupCurrentlyBeingViewed_TYPE/getGroupCurrentlyBeingViewed_TYPE pair.
     */
    String ProjectCurrentlyBeingViewed_TYPE = "ProjectCurrentlyBeingViewed_TYdddPE";
    String ProjectCurrentlyBeingViewed_NAME = "ProjectCurrentlyBeingViewed_NAME";
    String AllSystemGroupsData = "AllSystemGroupsData";
    String DynamicCurrentGroupSettingsDataJSON = "DynamicCurrentGroupSettingsDataJSON";
    String RecentCrashData = "RecentCrashData.....";
    String DynamicCurrentGroupSettingsDataJSONForSubmission = "DynamicCurrentGroupSettingsDataJSONForSubmission";
    String DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP = "DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP";
    String CurrentGroupMembershipfee = "CurrentGroupMembershipfee";
    String DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS = "DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS";
    String DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS = "DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS";
String DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS = "DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS";
String CurrentUserGroupsData = "CurrentUserGroupsDataUniquedd";
/**
 * Integer counter kept apart from currentNotificationCount; the two are stored and read
 * independently.
 */
String NotificationsCountNumber = "NotificationsCountNumberUnique";
String AllGroupsData = "AllGroupsData_Unique";
String CurrentUserAllLoansData = "CurrentUserAllLoansDataUnique";
String CurrentUserMobileVerificationCode = "CurrentUserMobileVerificationCode";
String CurrentUserPasswordResetCode = "CurrentUserPasswordResetCode";
String totalGroupSavingsByUser = "totalGroupSavingsByUser";
String IsCurrentGrouphavingMinimumExecutives = "IsCurrentGrouphavingMinimumExecutives--Unique";
String currentGroupNumberOfExecutives = "currentGroupNumberOfExecutives";
String currentGroupRequiredNumberOfExecutives = "currentGroupRequiredNumberOfExecutives";
String currentNotificationCount = "currentNotificationCount_Unique";
String onGoingVerificationCodeProcess = "onGoingVerificationCodeProcess";
String CountriesDataAll = "CountriesDataAll";
String WithdrawalfeeGroup = "WithdrawalfeeGroup";
String WithdrawalSettingsGroup = "WithdrawalSettingsGroup";
String maximumwithdrawablepercentageIncurrentGroup = "maximumwithdrawablepercentageIncurrentGroup";
    /**
     * Environment name and base URL keys. Their getters return "" when unset, so callers can tell
     * "never chosen" from a saved value.
     */
    String currentAppEnvironment = "currentAppEnvironmentUNIQUEewewew";
    String  currentAppEnvironment_BASE_URL_ACCOUNTS= "currentAppEnvironment_BASE_URL_ACCOUNTS_UNIQUE";
    String  currentAppEnvironment_BASE_URL_GROUPS= "currentAppEnvironment_BASE_URL_GROUPS_UNIQUE";
    String currentGrouptargetAmount = "currentGrouptargetAmount";
    String currentGroupRevenueDistributionFrequency = "currentGroupRevenueDistributionFrequency";
    String  currentGroupRevenueDistributionDATE= "currentGroupRevenueDistributionDATE";
    String dayAfterPreviousGroupRevenueDistributionDATE= "dayAfterPreviousGroupRevenueDistributionDATE";
    String lastVersionCheckTime = "lastVersionCheckTime";

    String IsViewingApprovalStatusOnly = "IsViewingApprovalStatusOnly--Unique";
    /**
     * A different key from the firstTimeAccess constant. clearData does not preserve it, so
     * isFirstTimeAccessToApp falls back to its default of true after a clear.
     */
    String isFirstTimeAccessToApp = "IsFirstTimeAccessToApp--Unique";
  String  IsJustFromConfirmingSettingsChangesNow = "IsJustFromConfirmingSettingsChangesNow--Unique";
    String currentSessionNameString = "currentSessionNameString";
    String globalLoanProductSettings = "globalLoanProductSettings";
    String selectedSecurityQuestion = "selectedSecurityQuestion";
    String selectedSecurityQuestionText = "selectedSecurityQuestionText";
    /**
     * Built in the constructor and used only by saveProfile and getProfile for the profile JSON.
     */
    Gson gson;

    /**
     * Gets session.
     *
     * @return the session
     */
    public static SessionManager session() {

        // Builds the instance on the first call. Later calls return the same object until
        // reInitializeSession replaces it.
        if (SessionManager.session == null) {

            // Built from the application context, so the cached instance keeps no reference to any
            // caller's Activity.
            session = new SessionManager(AppController.getAppContext());

        }
        return session;
    }

    /**
     * Drops the cached instance and builds a new one. References obtained earlier still point to
     * the old object, which writes to the same file.
     */
    public static SessionManager reInitializeSession() {
        session = null;
        session = new SessionManager(AppController.getAppContext());
        return session;
    }

    /**
     * Instantiates a new Session manager.
     *
     * @param context the context
     */
    public SessionManager(Context context) {
        // A null context falls back to the application context, so callers may pass null.
        if (context == null) {
            context = AppController.getAppContext();
        }
        this.context = context;

        try {
            // MODE_PRIVATE limits the file to this app's own uid.
            settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            editor = settings.edit();
            gson = new Gson();
        }
        catch (Exception e){

            // If opening the preferences fails, settings, editor and gson stay null, and any later
            // method that dereferences them throws NullPointerException.
            Log.e("CRUSH SUSPECT","Exception encountered.");}

    }

    /**
     * Save profile.
     *
     * @param profile the profile
     */
    public void saveProfile(Profile profile) {
        // A null profile is ignored, so the previously stored profile JSON stays in place.
        if (profile != null) {
            // A local editor that shadows the shared field. apply() updates memory at once and
            // writes to disk in the background.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(SessionManager.profile, gson.toJson(profile));
            editor.apply();
            // Logs the profile's toString() at debug level under the tag "response".
            Log.d("response", profile.toString());
        }
    }

    /**
     * Get profile profile.
     *
     * @return the profile
     */
    public Profile getProfile() {
        // Re-fetching by name returns the same instance as the settings field.
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // When no profile is stored, getString returns null and Gson's fromJson returns null for
        // null input, so callers must null-check. Malformed JSON under the key makes Gson throw
        // JsonSyntaxException.
        Profile profile = gson.fromJson(settings.getString(SessionManager.profile, null), Profile.class);
        return profile;
    }

    /**
     * Get profile signup profile.
     *
     * @return the profile
     */
    public Profile getProfileSignup() {
        // Rebuilds a Profile from individual keys instead of the JSON kept by saveProfile, so the
        // two getters can return different data.
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Profile profile = new Profile();
        // getInt requires the value to have been stored as an int. A String under "userId", such
        // as one written by saveValue, makes it throw ClassCastException, and an absent key gives
        // 0.
        profile.setUserId(settings.getInt(SessionManager.userId, 0));
        // Each absent string field becomes "" rather than null.
        profile.setGivenName(settings.getString(SessionManager.givenName, ""));
        profile.setSurname(settings.getString(SessionManager.surname, ""));
        profile.setOtherNames(settings.getString(SessionManager.otherNames, ""));
        profile.setPhoneNumber(settings.getString(SessionManager.phoneNumber, ""));
        profile.setEmail(settings.getString(SessionManager.email, ""));
        profile.setImageUrl(settings.getString(SessionManager.imageUrl, ""));
        profile.setGender(settings.getString(SessionManager.gender, ""));
        profile.setDob(settings.getString(SessionManager.dob, ""));
        profile.setNationalId(settings.getString(SessionManager.nationalId, ""));
        profile.setPassportNumber(settings.getString(SessionManager.passportNumber, ""));
        profile.setOccupation(settings.getString(SessionManager.occupation, ""));
        // The employer key ("employer") feeds setNameOfEmployer, and incomeRange below feeds
        // setMonthlyIncomeRange.
        profile.setNameOfEmployer(settings.getString(SessionManager.employer, ""));
        profile.setEmploymentStatus(settings.getString(SessionManager.employmentStatus, ""));
        profile.setMonthlyIncomeRange(settings.getString(SessionManager.incomeRange, ""));
        profile.setLanguageId(settings.getString(SessionManager.languageId, ""));

        return profile;
    }

    /**
     * Save token.
     *
     * @param token the token
     */
    public void saveToken(String token) {
        // Only the context is checked for null here, while the write goes through settings.
        if (context != null) {
            // Replaces the shared editor field. Typed setters called later use this editor, which
            // is harmless because each of them commits its own put.
            editor = settings.edit();
            editor.putString(SessionManager.accessToken, token);
            // apply() is asynchronous, but getAccessToken sees the new token immediately because
            // the in-memory map updates at once.
            editor.apply();
        }
    }

    /**
     * Get access token string.
     *
     * @return the string
     */
    public String getAccessToken() {
        // Returns "" when no token has been saved, so an empty result means there is no token.
        return settings.getString(SessionManager.accessToken, "");
    }

    /**
     * Save value.
     *
     * @param key   the key
     * @param value the value
     */
    public void saveValue(String key, String value) {
        if (context != null) {
            // A fresh editor per call, so this write never mixes with changes made through the
            // shared editor field.
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Gets data.
     *
     * @param key the key
     * @return the data
     */
    public String getValue(String key) {
        // Defaults to "". For example, getValue(tempCurrency) before any saveValue(tempCurrency,
        // ...) returns "". A key holding a non-String value makes getString throw
        // ClassCastException.
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Get data with default String.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the String
     */
    public String getValue(String key, String defaultValue) {
        // Same lookup as getValue(key), but the caller picks what an absent key returns.
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Delete.
     *
     * @param context the context
     */
    public void removeValue(Context context, String key) {
        // Uses the context passed in rather than the field, but opens the same file name. Removing
        // a key that is absent changes nothing.
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // commit() writes synchronously on the calling thread, so the key is gone from disk when
        // this returns.
        editor.commit();
    }

    public void clearData() {
        // works in saving firsttimeLogoutFlag
        String firstTimeLogoutFlag = getValue("firstTimeAccess");
        SharedPreferences.Editor preferencesEditor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        //remove from database and in memory
        preferencesEditor.clear();
        //save
        preferencesEditor.apply();
        // Restores the marker only if it existed, and always as "1". A stored "0" comes back as
        // "1", while an absent or "" value stays absent.
        if (!firstTimeLogoutFlag.isEmpty()) {
            saveValue("firstTimeAccess", "1");
        }

    }
//works in getting Current User Wallet Balance
    public String getCurrentWalletBalance(){
        // Defaults to "0" when no balance has been stored, so a numeric parse of the result does
        // not fail on a missing value.
        return settings.getString(CurrentWalletBalance, "0");
    }
//works in setting current user wallet balance
    public void setCurrentWalletBalance(String x){
        // put and commit on the shared editor. commit() blocks until the write reaches disk, and
        // its boolean result is not checked.
        editor.putString(CurrentWalletBalance, x);
        editor.commit();
    }


//works in getting Current User Personal Wallet Balance
    public String getCurrentUserPersonalWalletBalance(){
        // Defaults to "" unlike getCurrentWalletBalance's "0", so callers parsing it as a number
        // must handle the empty case.
        return settings.getString(CurrentUserPersonalWalletBalance, "");
    }
//works in setting current user personal wallet balance
    public void setCurrentUserPersonalWalletBalance(String x){
        editor.putString(CurrentUserPersonalWalletBalance, x);
        editor.commit();
    }



//works in setting Current User password
    public void setPassword(String x){
        editor.putString(KEY_IS_PASSWORD, x);
        editor.commit();
    }
//works in getting Current User password
    public String getPassword(){
        // Returns the literal "data" when nothing is stored.
        return settings.getString(KEY_IS_PASSWORD, "data");
    }


    public String getCurrentWalletAllBalancesDATA(){
        // Defaults to "0" even though the setter takes whatever string the caller supplies.
        return settings.getString(CurrentWalletAllBalancesDATA, "0");
    }

    public void setCurrentWalletAllBalancesDATA(String x){
        editor.putString(CurrentWalletAllBalancesDATA, x);
        editor.commit();
    }


    public String getCurrentUserCurrency(){
        // Default is "KES " with a trailing space, so compare after trim() if matching against a
        // plain code.
        return settings.getString(CurrentUserCurrency, "KES ");
    }

    public void setCurrentUserCurrency(String x){
        editor.putString(CurrentUserCurrency, x);
        editor.commit();
    }

    public String getCurrentUserCountry(){
        // Default "Kenya " carries a trailing space.
        return settings.getString(CurrentUserCountry, "Kenya ");
    }

    public void setCurrentUserCountry(String x){
        editor.putString(CurrentUserCountry, x);
        editor.commit();
    }

    public String getCurrentUserCountryID(){
        // The ID getter shares the country name's default "Kenya ", so an unset ID reads as that
        // name, not a numeric ID.
        return settings.getString(CurrentUserCountryID, "Kenya ");
    }

    public void setCurrentUserCountryID(String x){
        editor.putString(CurrentUserCountryID, x);
        editor.commit();
    }



    //works in getting WalletTypeBeingViewedCurrently
    public String getWalletTypeBeingViewedCurrently(){
        // Most accessors from here on return "data" when the key is absent. Callers test for that
        // literal to detect "not set".
        return settings.getString(WalletTypeBeingViewedCurrently, "data");
    }
    //works in setting WalletTypeBeingViewedCurrently
    public void setWalletTypeBeingViewedCurrently(String x){
        editor.putString(WalletTypeBeingViewedCurrently, x);
        editor.commit();
    }


    //works in getting Current CurrentUserCurrencyID
    public String getCurrentUserCurrencyID(){
        // Stored under "CurrentUserCurrencyID", separate from the public currentUserCurrencyId key
        // used through getValue.
        return settings.getString(CurrentUserCurrencyID, "data");
    }
    //works in setting CurrentUserCurrencyID
    public void setCurrentUserCurrencyID(String x){
        editor.putString(CurrentUserCurrencyID, x);
        editor.commit();
    }



    //works in setting MyWalletSummariesData
    public void setMyWalletSummariesData(String x) {
        editor.putString(MyWalletSummariesData, x);
        editor.commit();
    }
    //works in getting MyWalletSummariesData
    public String getMyWalletSummariesData(){
        return settings.getString(MyWalletSummariesData, "data");
    }




    //works in setting MyNotificationsData
    public void setMyNotificationsData(String x) {
        editor.putString(MyNotificationsData, x);
        editor.commit();
    }
    //works in getting MyNotificationsData
    public String getMyNotificationsData(){
        return settings.getString(MyNotificationsData, "data");
    }

    //works in setting UserBeingViewed_ID
    public void setUserBeingViewed_ID(String x) {
        editor.putString(UserBeingViewed_ID, x);
        editor.commit();
    }
    //works in getting UserBeingViewed_ID
    public String getUserBeingViewed_ID(){
        return settings.getString(UserBeingViewed_ID, "data");
    }




    //works in setting CurrentGroupMember_Role
    public void setCurrentGroupMember_Role(String x) {
        // Stored under the CurrentgroupMember_Role key, which has a lowercase g unlike the method
        // name.
        editor.putString(CurrentgroupMember_Role, x);
        editor.commit();
    }
    //works in getting CurrentGroupMember_Role
    public String getCurrentGroupMember_Role(){
        return settings.getString(CurrentgroupMember_Role, "data");
    }




    //works in setting UserBeingViewed_NAME
    public void setUserBeingViewed_NAME(String x) {
        editor.putString(UserBeingViewed_NAME, x);
        editor.commit();
    }
    //works in getting UserBeingViewed_NAME
    public String getUserBeingViewed_NAME(){
        return settings.getString(UserBeingViewed_NAME, "data");
    }


    public void setQuickQuotationSummaryData(String x) {
        editor.putString(KEY_QuickQuotationSummaryData, x);
        editor.commit();
    }
    //works in getting QuickQuotationSummaryData
    public String getQuickQuotationSummaryData(){
        // Defaults to "", not "data", unlike most nearby getters.
        return settings.getString(KEY_QuickQuotationSummaryData, "");
    }



    //works in setting CurrentUserBeingPaid_MOBILE
    public void setCurrentUserBeingPaid_MOBILE(String x) {
        editor.putString(CurrentUserBeingPaid_MOBILE, x);
        editor.commit();
    }
    //works in getting CurrentUserBeingPaid_MOBILE
    public String getCurrentUserBeingPaid_MOBILE(){
        return settings.getString(CurrentUserBeingPaid_MOBILE, "data");
    }



    //works in setting CurrentUserPaymentGateway
    public void setCurrentUserPaymentGateway(String x) {
        editor.putString(CurrentUserPaymentGateway, x);
        editor.commit();
    }
    //works in getting CurrentUserPaymentGateway
    public String getCurrentUserPaymentGateway(){
        return settings.getString(CurrentUserPaymentGateway, "data");
    }



    //works in setting CurrentUserTransactionType
    public void setCurrentUserTransactionType(String x) {
        editor.putString(CurrentUserTransactionType, x);
        editor.commit();
    }
    //works in getting CurrentUserTransactionType
    public String getCurrentUserTransactionType(){
        return settings.getString(CurrentUserTransactionType, "data");
    }




    //works in setting PaymentGatewaysDATA
    public void setPaymentGatewaysDATA(String x) {
        editor.putString(PaymentGatewaysDATA, x);
        editor.commit();
    }
    //works in getting PaymentGatewaysDATA
    public String getPaymentGatewaysDATA(){
        return settings.getString(PaymentGatewaysDATA, "data");
    }




    //works in setting AmountBeingTransactedCurrently
    public void setAmountBeingTransactedCurrently(String x) {
        editor.putString(AmountBeingTransactedCurrently, x);
        editor.commit();
    }
    //works in getting AmountBeingTransactedCurrently
    public String getAmountBeingTransactedCurrently(){
        // The amount is kept as a string and defaults to "data", so a numeric parse must handle
        // that literal before converting.
        return settings.getString(AmountBeingTransactedCurrently, "data");
    }



    //works in setting CurrentUserBeingPaid_ID
    public void setCurrentUserBeingPaid_ID(String x) {
        editor.putString(CurrentUserBeingPaid_ID, x);
        editor.commit();
    }
    //works in getting CurrentUserBeingPaid_ID
    public String getCurrentUserBeingPaid_ID(){
        return settings.getString(CurrentUserBeingPaid_ID, "data");
    }



    //works in setting CurrentUserBeingPaid_NAME
    public void setCurrentUserBeingPaid_NAME(String x) {
        editor.putString(CurrentUserBeingPaid_NAME, x);
        editor.commit();
    }
    //works in getting CurrentUserBeingPaid_NAME
    public String getCurrentUserBeingPaid_NAME(){
        return settings.getString(CurrentUserBeingPaid_NAME, "data");
    }




    //works in setting CurrentUserFirebaseToken
    public void setCurrentUserFirebaseToken(String x) {
        editor.putString(CurrentUserFirebaseToken, x);
        editor.commit();
    }
    //works in getting CurrentUserFirebaseToken
    public String getCurrentUserFirebaseToken(){
        return settings.getString(CurrentUserFirebaseToken, "data");
    }



    //works in setting LoansDataTypeToShow
    public void setLoansDataTypeToShow(String x) {
        editor.putString(LoansDataTypeToShow, x);
        editor.commit();
    }
    //works in getting LoansDataTypeToShow
    public String getLoansDataTypeToShow(){
        return settings.getString(LoansDataTypeToShow, "data");
    }



    //works in setting MemberTypesToShow
    public void setMemberTypesToShow(String x) {
        editor.putString(MemberTypesToShow, x);
        editor.commit();
    }
    //works in getting MemberTypesToShow
    public String getMemberTypesToShow(){
        return settings.getString(MemberTypesToShow, "data");
    }



//works in setting value of IsLoggedIn
    public void setIsLoggedIn(boolean x){
        editor.putBoolean(IsLoggedIn, x);
        editor.commit();
    }
//works in getting value of IsLoggedIn
    public boolean isLoggedIn(){
        // False when absent, including after clearData.
        return settings.getBoolean(IsLoggedIn, false);
    }
//works in setting value of IssetSecurityQuestion
    public void setIssetSecurityQuestion(boolean x){
        editor.putBoolean(IssetSecurityQuestion, x);
        editor.commit();
    }
//works in getting value of IssetSecurityQuestion
    public boolean issetSecurityQuestion(){
        return settings.getBoolean(IssetSecurityQuestion, false);
    }


    //works in setting value of IsPaidMembershipFeeofCurrentGroup
    public void setIsPaidMembershipFeeofCurrentGroup(boolean x){
        editor.putBoolean(IsPaidMembershipFeeofCurrentGroup, x);
        editor.commit();
    }
//works in getting value of IsPaidMembershipFeeofCurrentGroup
    public boolean isPaidMembershipFeeofCurrentGroup(){
        return settings.getBoolean(IsPaidMembershipFeeofCurrentGroup, false);
    }




    //works in setting value of IsContactsPermissionGranted
    public void setIsContactsPermissionGranted(boolean x){
        editor.putBoolean(ContactsPermissionGranted, x);
        editor.commit();
    }
    //works in getting value of IsContactsPermissionGranted
    public boolean isContactsPermissionGranted(){
        return settings.getBoolean(ContactsPermissionGranted, false);
    }


    //works in setting value of IsGCUpdatingGroupSettingsAfterCreation
    public void setIsGCUpdatingGroupSettingsAfterCreation(boolean x){
        // This "Updating...AfterCreation" pair reads and writes IsGCUpdatedGroupSettings, not the
        // Main key.
        editor.putBoolean(IsGCUpdatedGroupSettings, x);
        editor.commit();
    }
    //works in getting value of IsGCUpdatingGroupSettingsAfterCreation
    public boolean isGCUpdatingGroupSettingsAfterCreation(){
        return settings.getBoolean(IsGCUpdatedGroupSettings, false);
    }


    //works in setting value of IsGCUpdatedGroupSettings
    public void setIsGCUpdatedGroupSettings(boolean x){
        // The setIsGCUpdatedGroupSettings pair uses the separate IsGCUpdatedGroupSettingsMain key.
        editor.putBoolean(IsGCUpdatedGroupSettingsMain, x);
        editor.commit();
    }
    //works in getting value of IsGCUpdatedGroupSettings
    public boolean isGCUpdatedGroupSettings(){
        return settings.getBoolean(IsGCUpdatedGroupSettingsMain, false);
    }



    //works in setting search string
public void setSearchString(String x){
        editor.putString(KEY_IS_SEARCH_STRING, x);
        editor.commit();
        }
//works in getting search string
public String getSearchString(){
        // The search string defaults to "", while the search result getter below defaults to
        // "data".
        return settings.getString(KEY_IS_SEARCH_STRING, "");
        }
    //works in setting search result string
   public void setSearchResultString(String x){
        editor.putString(KEY_IS_SEARCH_RESULT_STRING, x);
        editor.commit();
        }
    //works in getting search result string
   public String getSearchResultString(){
        return settings.getString(KEY_IS_SEARCH_RESULT_STRING, "data");
        }


    //works in setting GroupCurrentlyBeingViewed ID
    public void setGroupCurrentlyBeingViewed_ID(String x){
        editor.putString(GroupCurrentlyBeingViewed_ID, x);
        editor.commit();
    }
    //works in getting GroupCurrentlyBeingViewed ID
    public String getGroupCurrentlyBeingViewed_ID(){
        return settings.getString(GroupCurrentlyBeingViewed_ID, "data");
    }

    //works in setting GroupCurrentlyBeingViewed CODE
    public void setGroupCurrentlyBeingViewed_CODE(String x){
        editor.putString(GroupCurrentlyBeingViewed_CODE, x);
        editor.commit();
    }
    //works in getting GroupCurrentlyBeingViewed CODE
    public String getGroupCurrentlyBeingViewed_CODE(){
        return settings.getString(GroupCurrentlyBeingViewed_CODE, "data");
    }



    //works in setting GroupCurrentlyBeingViewed NAME
    public void setGroupCurrentlyBeingViewed_NAME(String x){
        editor.putString(GroupCurrentlyBeingViewed_NAME, x);
        editor.commit();
    }
    //works in getting GroupCurrentlyBeingViewed NAME
    public String getGroupCurrentlyBeingViewed_NAME(){
        return settings.getString(GroupCurrentlyBeingViewed_NAME, "data");
    }

    //works in setting  ProjectCurrentlyBeingViewed ID
   public void setProjectCurrentlyBeingViewed_ID(String x){
        editor.putString(ProjectCurrentlyBeingViewed_ID, x);
        editor.commit();
        }
    //works in getting ProjectCurrentlyBeingViewed ID
   public String getProjectCurrentlyBeingViewed_ID(){
        return settings.getString(ProjectCurrentlyBeingViewed_ID, "data");
        }


    //works in setting  CycleCurrentlyBeingViewed NAME
    public void setCycleCurrentlyBeingViewed_NAME(String x){
        editor.putString(CycleCurrentlyBeingViewed_NAME, x);
        editor.commit();
    }
    //works in getting CycleCurrentlyBeingViewed NAME
    public String getCycleCurrentlyBeingViewed_NAME(){
        return settings.getString(CycleCurrentlyBeingViewed_NAME, "data");
    }
    //works in setting  CycleCurrentlyBeingViewed ID
    public void setCycleCurrentlyBeingViewed_ID(String x){
        editor.putString(CycleCurrentlyBeingViewed_ID, x);
        editor.commit();
    }
    //works in getting CycleCurrentlyBeingViewed ID
    public String getCycleCurrentlyBeingViewed_ID(){
        return settings.getString(CycleCurrentlyBeingViewed_ID, "data");
    }

    //works in setting ProjectCurrentlyBeingViewed TYPE
   public void setGroupCurrentlyBeingViewed_TYPE(String x){
        // Shares the ProjectCurrentlyBeingViewed_TYPE key, so group and project views of "type"
        // read the same stored value.
        editor.putString(ProjectCurrentlyBeingViewed_TYPE, x);
        editor.commit();
        }
    //works in getting ProjectCurrentlyBeingViewed TYPE
   public String getGroupCurrentlyBeingViewed_TYPE(){
        return settings.getString(ProjectCurrentlyBeingViewed_TYPE, "data");
        }


    //works in setting  ProjectCurrentlyBeingViewed NAME
   public void setProjectCurrentlyBeingViewed_NAME(String x){
        editor.putString(ProjectCurrentlyBeingViewed_NAME, x);
        editor.commit();
        }
    //works in getting ProjectCurrentlyBeingViewed NAME
   public String getProjectCurrentlyBeingViewed_NAME(){
        return settings.getString(ProjectCurrentlyBeingViewed_NAME, "data");
        }


    //works in setting AllSystemGroupsData
    public void setAllSystemGroupsData(String x){
        editor.putString(AllSystemGroupsData, x);
        editor.commit();
    }
    //works in getting AllSystemGroupsData
    public String getAllSystemGroupsData() {
        return settings.getString(AllSystemGroupsData, "data");
    }
    //works in setting DynamicCurrentGroupSettingsDataJSON
    public void setDynamicCurrentGroupSettingsDataJSON(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSON, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSON
    public String getDynamicCurrentGroupSettingsDataJSON() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSON, "data");
    }

    public void setRecentCrashData(String x){
        editor.putString(RecentCrashData, x);
        editor.commit();
    }

    public String getRecentCrashData() {
        // Returns "data" when no crash data has been stored.
        return settings.getString(RecentCrashData, "data");
    }



    //works in setting DynamicCurrentGroupSettingsDataJSONForSubmission
    public void setDynamicCurrentGroupSettingsDataJSONForSubmission(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSONForSubmission, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSONForSubmission
    public String getDynamicCurrentGroupSettingsDataJSONForSubmission() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSONForSubmission, "data");
    }


    //works in setting DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP
    public void setDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP
    public String getDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP, "data");
    }

    public void setCurrentGroupMembershipfee(String x){
        editor.putString(CurrentGroupMembershipfee, x);
        editor.commit();
    }
    //works in getting CurrentGroupMembershipfee
    public String getCurrentGroupMembershipfee() {
        return settings.getString(CurrentGroupMembershipfee, "data");
    }


    //works in setting DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS
    public void setDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS
    public String getDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSONForLiveDataLOANS, "data");
    }


    //works in setting DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS
    public void setDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS
    public String getDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS, "data");
    }


    //works in setting DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS
    public void setDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS(String x){
        editor.putString(DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS, x);
        editor.commit();
    }
    //works in getting DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS
    public String getDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS() {
        return settings.getString(DynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS, "data");
    }




    public void setCurrentUserGroupsData(String x) {
     editor.putString(CurrentUserGroupsData, x);
        editor.commit();
    }

    public String getCurrentUserGroupsData() {
        // Defaults to "", so an empty result means nothing is cached.
        return settings.getString(CurrentUserGroupsData,"");
    }

     public void setNotificationsCountNumber(Integer x) {
     // The Integer is unboxed for putInt, so passing null throws NullPointerException.
     editor.putInt(NotificationsCountNumber, x);
        editor.commit();
    }

     public Integer getNotificationsCountNumber() {
        // Returns 0 when absent, boxed into an Integer.
        return settings.getInt(NotificationsCountNumber,0);
    }

     public void setCurrentAllGroupsData(String x) {
     // The setter is named setCurrentAllGroupsData, but getAllGroupsData reads the same
     // AllGroupsData key.
     editor.putString(AllGroupsData, x);
        editor.commit();
    }

    public String getAllGroupsData() {
        return settings.getString(AllGroupsData,"");
    }

//NEW LOAN SUMMARIES DATA
    public void setCurrentUserAllLoansData(String x) {
     editor.putString(CurrentUserAllLoansData, x);
        editor.commit();
    }

    public String getCurrentUserAllLoansData() {
        return settings.getString(CurrentUserAllLoansData,"");
    }

    public void setCurrentUserMobileVerificationCode(String x) {
     editor.putString(CurrentUserMobileVerificationCode, x);
        editor.commit();
    }

    public String getCurrentUserMobileVerificationCode() {
        return settings.getString(CurrentUserMobileVerificationCode,"");
    }


    public void setCurrentUserPasswordResetCode(String x) {
     editor.putString(CurrentUserPasswordResetCode, x);
        editor.commit();
    }

    public String getCurrentUserPasswordResetCode() {
        return settings.getString(CurrentUserPasswordResetCode,"");
    }



    public void setTotalGroupSavingsByUser(String x) {
     editor.putString(totalGroupSavingsByUser, x);
        editor.commit();
    }

    public String getTotalGroupSavingsByUser() {
        // Defaults to "0" so a numeric parse gets zero when unset.
        return settings.getString(totalGroupSavingsByUser,"0");
    }



// works in setting current status of executives
public void setIsCurrentGrouphavingMinimumExecutives(boolean x){
    editor.putBoolean(IsCurrentGrouphavingMinimumExecutives, x);
    editor.commit();
}
    //works in getting current status of executives
    public boolean isCurrentGrouphavingMinimumExecutives(){
        return settings.getBoolean(IsCurrentGrouphavingMinimumExecutives, false);
    }



    public void setCurrentGroupNumberOfExecutives(String x) {
     editor.putString(currentGroupNumberOfExecutives, x);
        editor.commit();
    }

    public String getCurrentGroupNumberOfExecutives() {
        // Counts are stored as strings. Compare them only after parsing, since a string comparison
        // ranks "10" before "3".
        return settings.getString(currentGroupNumberOfExecutives,"0");
    }


    public void setCurrentGroupRequiredNumberOfExecutives(String x) {
     editor.putString(currentGroupRequiredNumberOfExecutives, x);
        editor.commit();
    }

    public String getCurrentGroupRequiredNumberOfExecutives() {
        return settings.getString(currentGroupRequiredNumberOfExecutives,"0");
    }



    public void setCurrentNotificationCount(Integer x) {
     // Independent of setNotificationsCountNumber. The two counters never update each other, and a
     // null argument fails on unboxing.
     editor.putInt(currentNotificationCount, x);
        editor.commit();
    }

    public Integer getCurrentNotificationCount() {
        return settings.getInt(currentNotificationCount,0);
    }


    public void setOnGoingVerificationCodeProcess(String x){
        editor.putString(onGoingVerificationCodeProcess, x);
        editor.commit();
    }

    public String getOnGoingVerificationCodeProcess(){
        return settings.getString(onGoingVerificationCodeProcess,"");
    }

    public void setCountriesDataAll(String x){
        editor.putString(CountriesDataAll, x);
        editor.commit();
    }
    public String getCountriesDataAll(){
        return settings.getString(CountriesDataAll,"");
    }

    public void setWithdrawalfeeGroup(String x){
        editor.putString(WithdrawalfeeGroup, x);
        editor.commit();
    }
    public String getWithdrawalfeeGroup(){
        return settings.getString(WithdrawalfeeGroup,"");
    }

    public void setWithdrawalSettingsGroup(String x){
        editor.putString(WithdrawalSettingsGroup, x);
        editor.commit();
    }
    public String getWithdrawalSettingsGroup(){
        return settings.getString(WithdrawalSettingsGroup,"");
    }

    public void setMaximumwithdrawablepercentageIncurrentGroup(String x){
        editor.putString(maximumwithdrawablepercentageIncurrentGroup, x);
        editor.commit();
    }
    public String getMaximumwithdrawablepercentageIncurrentGroup(){
        return settings.getString(maximumwithdrawablepercentageIncurrentGroup,"");
    }

    public void setCurrentAppEnvironment(String x){
        editor.putString(currentAppEnvironment, x);
        editor.commit();
    }
    public String getCurrentAppEnvironment(){
        // Returns "" until an environment has been saved.
        return settings.getString(currentAppEnvironment,"");
    }

    public void setCurrentAppEnvironment_BASE_URL_ACCOUNTS(String x){
        editor.putString(currentAppEnvironment_BASE_URL_ACCOUNTS, x);
        editor.commit();
    }
    public String getCurrentAppEnvironment_BASE_URL_ACCOUNTS(){
        return settings.getString(currentAppEnvironment_BASE_URL_ACCOUNTS,"");
    }
    public void setCurrentAppEnvironment_BASE_URL_GROUPS(String x){
        editor.putString(currentAppEnvironment_BASE_URL_GROUPS, x);
        editor.commit();
    }
    public String getCurrentAppEnvironment_BASE_URL_GROUPS(){
        return settings.getString(currentAppEnvironment_BASE_URL_GROUPS,"");
    }




    public void setCurrentGrouptargetAmount(String x) {
     editor.putString(currentGrouptargetAmount, x);
        editor.commit();
    }

    public String getCurrentGrouptargetAmount() {
        return settings.getString(currentGrouptargetAmount,"0");
    }

    public void setCurrentGroupRevenueDistributionFrequency(String x) {
     editor.putString(currentGroupRevenueDistributionFrequency, x);
        editor.commit();
    }

    public String getCurrentGroupRevenueDistributionFrequency() {
        return settings.getString(currentGroupRevenueDistributionFrequency,"0");
    }


    public void setCurrentGroupRevenueDistributionDATE(String x) {
     editor.putString(currentGroupRevenueDistributionDATE, x);
        editor.commit();
    }

    public String getCurrentGroupRevenueDistributionDATE() {
        return settings.getString(currentGroupRevenueDistributionDATE,"0");
    }


    public void setDayAfterPreviousGroupRevenueDistributionDATE(String x) {
     editor.putString(dayAfterPreviousGroupRevenueDistributionDATE, x);
        editor.commit();
    }

    public String getDayAfterPreviousGroupRevenueDistributionDATE() {
        return settings.getString(dayAfterPreviousGroupRevenueDistributionDATE,"0");
    }

public void setLastVersionCheckTime(String x){
        editor.putString(lastVersionCheckTime, x);
        editor.commit();
    }

    public String getLastVersionCheckTime(){
        // Defaults to "0", so a parsed value of zero means no check has been recorded.
        return settings.getString(lastVersionCheckTime,"0");
    }

    public void setIsViewingApprovalStatusOnly(boolean x){
        editor.putBoolean(IsViewingApprovalStatusOnly, x);
        editor.commit();
    }

    public boolean isViewingApprovalStatusOnly(){
        return settings.getBoolean(IsViewingApprovalStatusOnly, false);
    }



    public void setIsFirstTimeAccessToApp(boolean x){
        editor.putBoolean(isFirstTimeAccessToApp, x);
        editor.commit();
    }

    public boolean isFirstTimeAccessToApp(){
        // Defaults to true, so a fresh install, or a file wiped by clearData, reads as first
        // access until false is stored.
        return settings.getBoolean(isFirstTimeAccessToApp, true);
    }


    public void setIsJustFromConfirmingSettingsChangesNow(boolean x){
        editor.putBoolean(IsJustFromConfirmingSettingsChangesNow, x);
        editor.commit();
    }

    public boolean isJustFromConfirmingSettingsChangesNow(){
        // False when absent, so only an explicit setIsJustFromConfirmingSettingsChangesNow(true)
        // makes this report true.
        return settings.getBoolean(IsJustFromConfirmingSettingsChangesNow, false);
    }



    public void setCurrentSessionNameString(String x){
        editor.putString(currentSessionNameString, x);
        editor.commit();
    }

    public String getCurrentSessionNameString(){
        return settings.getString(currentSessionNameString,"");
    }


    public void setGlobalLoanProductSettings(String x) {
        editor.putString(globalLoanProductSettings, x);
        editor.commit();
    }

    public String getGlobalLoanProductSettings() {
        return settings.getString(globalLoanProductSettings, "");
    }


    public void setSelectedSecurityQuestion(String x){
        editor.putString(selectedSecurityQuestion, x);
        editor.commit();
    }
    public String getSelectedSecurityQuestion(){
        // Returns "" when no question has been chosen. The text getter below uses the same
        // default.
        return settings.getString(selectedSecurityQuestion,"");
    }

    public void setSelectedSecurityQuestionText(String x){
        editor.putString(selectedSecurityQuestionText, x);
        editor.commit();
    }
    public String getSelectedSecurityQuestionText(){
        return settings.getString(selectedSecurityQuestionText,"");
    }

}
