/*
 * Holds the app's notification settings and the server endpoint URLs. Two base URLs, one for
 * groups and one for accounts, are read from the current session when the class is first used.
 * Each endpoint is built by plain string concatenation onto one of those bases during static
 * initialization. The endpoint fields keep those values afterwards, so a later change of
 * environment in the session is not reflected in them. Callers usually append an id or a query
 * value to the trailing slash or parameter.
 */
package com.evdabex.shared.connection;

import com.evdabex.shared.utils.SessionManager;

import okhttp3.MediaType;

public class AppConfig {
    /**
     * Name of the push topic that every install can share.
     */
    public static final String
            TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static String
            REGISTRATION_COMPLETE = "FCM REGISTRATIONS COMPLETE",
            PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    // id to handle the notification in the notification tray
    public static final int
            NOTIFICATION_ID = 100,
            NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Name of the shared preferences file used alongside the Firebase push setup.
     */
    public static final String
            SHARED_PREF = "ah_firebase";

    /**
     * Forwards to SessionManager's static accessor, so every base-URL lookup here uses that one
     * session.
     */
    public static SessionManager session() {
        return SessionManager.session();
    }

    /**
     * Media type for OkHttp request bodies that send JSON text encoded as UTF-8.
     */
    public static final MediaType JSON
            = MediaType.parse ( "application/json; charset=utf-8" );

    /**
     * Evaluated once, at class initialization, from the session's groups base URL. Every
     * SERVER-based field below copies this value and keeps it even if the session later points to
     * another environment.
     */
    public static String SERVER =
            SERVER_GROUPS ( );

    /**
     * Unlike the SERVER field, this reads the session on every call, so it returns the current
     * groups base.
     */
    public static String SERVER_GROUPS() {
        return getGroupsEnvironmentUrlToUse ( );
    }
    /**
     * The field and the method share a name. Java allows this because fields and methods are
     * looked up separately. The field is fixed at class initialization, while the method reads the
     * session again.
     */
    public static String SERVER_ACCOUNTS =
            SERVER_ACCOUNTS ( );

    public static String SERVER_ACCOUNTS() {
        return getAccountsEnvironmentUrlToUse ( );
    }

    // server login url
    public static String LOGIN = SERVER_ACCOUNTS + "login";

    /**
     * Ends in a slash, so a caller appends the value to check straight after it.
     */
    public static String EXISTS = SERVER_ACCOUNTS + "userschecker/";

    /**
     * Already carries a query parameter, so anything a caller appends must start with an
     * ampersand.
     */
    public static String FILEUPLOADS = SERVER_ACCOUNTS + "fileuploads/?type=image";

    // server url to request a password reset
    public static String REQUEST_RESET = SERVER_ACCOUNTS + "password/request";

    // server url to reset a password
    public static String RESET = SERVER_ACCOUNTS + "password/reset";

    public static String SECURITY_QUESTIONS = SERVER_ACCOUNTS + "security-questions/";

    // server  url to signup
    public static String SIGNUP = SERVER_ACCOUNTS + "signup";

    // server  url to fetch another extra info
    public static String EXTRA = SERVER_ACCOUNTS + "users";

    // server url to update profile details
    public static String PROFILE_UPDATE = SERVER_ACCOUNTS + "profile/details";

    //server url to get loan limit
    public static String LOAN_LIMIT = SERVER + "userloanlimit/";

    /**
     * USERS and USER_GROUPS share the path users/ but sit on different bases, the accounts server
     * and the groups server.
     */
    public static String USERS = SERVER_ACCOUNTS + "users/";

    public static String USERS_CREDIT_SCORE = SERVER + "userscreditscores/";

    public static String USER_GROUPS = SERVER + "users/";

    public static String GROUP_MEMBERS = SERVER + "groupmembers/";

    public static String FCM_REGISTRATION = SERVER_ACCOUNTS + "fcmidentifiers/";

    public static String ACCOUNTS = SERVER + "accounts/";

    /**
     * No separator is added between base and path. A base that does not end in a slash gives a
     * broken URL, for example base B gives B + "groups/".
     */
    public static String
            GROUPS = SERVER + "groups/",
            GROUP_REVENUE_DISTRIBUTION_SUMMARY_DAILY = SERVER + "grouprevenuedistribution/",
            GROUP_REVENUE_DISTRIBUTION_SCHEDULE = SERVER + "distributionschedule/";

    /**
     * SAVINGS and SAVINGS_TO_USER_WALLET resolve to the same URL.
     */
    public static String SAVINGS = SERVER + "savings/";

    public static String LOANS = SERVER + "loans/";

    /**
     * LOAN_PRODUCTS and GROUPLOANS both resolve to groupsloanproducts/ on the groups server.
     */
    public static String LOAN_PRODUCTS = SERVER + "groupsloanproducts/";

    public static String APP_CRUSHES_URL = SERVER + "appcrashes/";

    public static String CHAT_MESSAGES = SERVER + "messages/";

    public static String DASHBOARD_STATS = SERVER + "dashboardstats/";

    public static String MY_MONTHLY_OVERVIEW = SERVER + "mymonthlyoverview/";

    public static String TRANSACTIONS = SERVER + "transactions/";

    /**
     * Both code endpoints use the accounts base, not the groups base.
     */
    public static String GET_VERIFICATION_CODE = SERVER_ACCOUNTS + "verificationcode/";
    public static String GET_PASSWPRD_RESET_CODE = SERVER_ACCOUNTS + "pinreset/";


    /**
     * CREATE_GROUP, GROUP and GROUPS hold the same string.
     */
    public static String CREATE_GROUP = SERVER + "groups/";
    public static String UPDATE_GROUP = SERVER + "groups/create";
    public static String GROUP = SERVER + "groups/";
    /**
     * Built on GROUP rather than SERVER, so it follows GROUP's value. GROUP must stay declared
     * above it, since Java rejects forward references in static initializers.
     */
    public static String GROUP_UPDATE = GROUP + "update";
    public static String SETTINGS = SERVER + "settings";

    public static String GROUPLOANS = SERVER + "groupsloanproducts/";
    /**
     * GROUP_SAVINGS_SUMMARIES and GROUPCYLES hold the same groupcycles/ URL.
     */
    public static String GROUP_SAVINGS_SUMMARIES = SERVER + "groupcycles/";
    public static String GROUPPROJECTS = SERVER + "projects/";
    public static String GROUPCYLES = SERVER + "groupcycles/";
    /**
     * This matches GROUP_REVENUE_DISTRIBUTION_SUMMARY_DAILY exactly. The daily and monthly
     * variants differ only in what callers append.
     */
    public static String GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY = SERVER + "grouprevenuedistribution/";
    //RFAS
    public static String SETTINGS_RFAS = SERVER + "distributionschedule/";

    /**
     * These endpoints all use the groups base captured at class load.
     */
    public static String USER_NOTIFICATIONS = SERVER + "notifications/";
    public static String GROUPLOANAPPLICATIONS = SERVER + "groupsloansapplications/";
    public static String GROUP_TARGET = SERVER + "grouptarget/";
    public static String groupsloans = SERVER + "groupsloans/";


    /*****************************************************************************
    --------------------FUNCTION TO FETCH COUNTRIES  ------
    /*****************************************************************************/
    public static String COUNTRIES = SERVER + "countries/";
    /**
     * Ends with a query key, so the caller appends the bare id. A country id of 5, for example,
     * gives the base plus counties/?country_id=5.
     */
    public static String COUNTIES = SERVER + "counties/?country_id=";
    /**
     * Works the same way as COUNTIES, with the county id appended after the equals sign.
     */
    public static String SUB_COUNTIES = SERVER + "subcounties/?county_id=";

    /*****************************************************************************
    --------------------FUNCTION TO SEND DELEGATION FROM THE SERVER ------
    /*****************************************************************************/
    public static String CREATE_DELEGATION = SERVER + "delegations/create";

    /*****************************************************************************
    --------------------FUNCTION TO FETCH DELEGATION FROM THE SERVER ------
    /*****************************************************************************/
    public static String PENDING_DELEGATION = SERVER + "delegations/pending/";


    /*****************************************************************************
    --------------------FUNCTION TO APPROVE DELEGATION FROM THE SERVER ------
     /*****************************************************************************/
    public static String DELEGATION_APPROVE = SERVER + "delegations/approve/";

    /*****************************************************************************
    --------------------FUNCTION TO REJECT DELEGATION FROM THE SERVER ------
      /*****************************************************************************/
    public static String DELEGATION_REJECT = SERVER + "delegations/reject/";

    /******************************************************************************
    --------------------FUNCTION TO SEND GROUP INVITATION ------
   /*****************************************************************************/
    public static String INVITATION_SEND = SERVER + "invitations";

    /*****************************************************************************
    --------------------FUNCTION TO ACCEPT GROUP INVITATION ------
   /*****************************************************************************/
    public static String INVITATION_ACCEPT = SERVER + "invitations/";

    /*****************************************************************************
    --------------------FUNCTION TO REJECT GROUP INVITATION ------
   /*****************************************************************************/
    public static String INVITATION_REJECT = SERVER + "invitations/";

    /*****************************************************************************
    --------------------FUNCTION TO GET GROUP INVITATION ------
   /*****************************************************************************/
    public static String INVITATIONS = SERVER + "invitations/";

    /*****************************************************************************
    --------------------FUNCTION TO do MPESA withdrawal ------
      /*****************************************************************************/
    public static String MPESA_WITHDRAWAL = SERVER + "transactions/daraja/withdrawal/";

    /*****************************************************************************
    --------------------FUNCTION TO do MPESA Deposit ------
      /*****************************************************************************/
    public static String MPESA_DEPOSIT = SERVER + "transactions/daraja/deposit/";

    /*****************************************************************************
    --------------------FUNCTION TO transfer to User's default wallet ------
     /*****************************************************************************/
    public static String SAVINGS_TO_USER_WALLET = SERVER + "savings/";

    /**
     * Compile-time constant labels for cash operations, not URLs; they do not depend on the
     * session.
     */
    public static final String CASH_WITHDRAWAL = "withdrawal";
    public static final String CASH_DEPOSIT = "deposit";
    public static final String CASH_PAYMENT = "payment";

    /************************************************************************************************
    --GETS CURRENT ENVIRONMENT TO DETERMINE THE ONE TO RUN
     ----------------------------------------------------------------------------------------------*/
    private static String getAccountsEnvironmentUrlToUse() {

        // Reads the accounts base from the session each time it is called. The SERVER_ACCOUNTS
        // field only captures its first result.
        return session ( ).getCurrentAppEnvironment_BASE_URL_ACCOUNTS ( );
    }


    /************************************************************************************************
    --GETS CURRENT ENVIRONMENT TO DETERMINE THE ONE TO RUN
     ----------------------------------------------------------------------------------------------*/
    private static String getGroupsEnvironmentUrlToUse() {

        // Reads the groups base from the session. At class load this supplies SERVER and every
        // groups endpoint.
        return session ( ).getCurrentAppEnvironment_BASE_URL_GROUPS ( );
    }

}
