/*
 * Static helpers shared across the app: date and number formatting, phone-number normalisation,
 * JSON lookups with defaults, SQLite table operations, dialogs and toasts, and background server
 * calls. The static session field is read and written by many of these methods: wallet balance and
 * currency for amounts, the push token, notification counts, crash data, withdrawal settings and
 * the last version-check time. Network helpers build a ConnectionTask whose OnConnectionListener
 * supplies the body and headers and receives the result text. That text is parsed with Gson or
 * org.json, and results reach callers only through the session or a listener. Most database
 * helpers open their own SQLiteHelper from the given Context for each call.
 */
package com.evdabex.shared.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.local_database.DAO;
import com.evdabex.local_database.SQLiteHelper;
import com.evdabex.payments.models.Account;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.connection.HttpCallListener;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseExists;
import com.evdabex.shared.connection.HttpResponseNotifications;
import com.evdabex.shared.connection.HttpResponseSettings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.Checkable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Fetched once when the class loads and shared by the static helpers; some listener callbacks
     * fetch AppConfig.session() again when building their headers.
     */
    public static SessionManager session = AppConfig.session();


    /**
     * Drops the final character, so "abc" gives "ab"; an empty string makes substring throw
     * StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static String popLast(String s) {
        String out = s.substring(0, s.length() - 1);
        return out;
    }

    /**
     * Chooses the English ordinal suffix from the day of month, then formats as day, full month
     * name and year joined by hyphens, with the month name in the default locale. Day 22 gives 22
     * % 10 = 2, so "nd"; day 3 gives "rd"; day 12 is caught by the teen check first and gets "th".
     */
    public static String getFormattedDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Days 11 to 18 are forced to "th" because their last digit would otherwise give 11 "st",
        // 12 "nd" and 13 "rd"; 19 is outside this range but falls to the default "th" anyway.
        if (dayOfMonth > 10 && dayOfMonth < 19)
            return new SimpleDateFormat("d'th'-MMMM-yyyy").format(date);

        // Only last digits 1, 2 and 3 need their own suffix; 0 and 4 to 9 all use "th".
        switch (dayOfMonth % 10) {
            case 1:
                return new SimpleDateFormat("d'st'-MMMM-yyyy").format(date);
            case 2:
                return new SimpleDateFormat("d'nd'-MMMM-yyyy").format(date);
            case 3:
                return new SimpleDateFormat("d'rd'-MMMM-yyyy").format(date);
            default:
                return new SimpleDateFormat("d'th'-MMMM-yyyy").format(date);
        }
    }


    /**
     * Reads a yyyy-MM-dd string in the default time zone. A ParseException is printed and the
     * current moment is returned instead, so a caller cannot tell bad input from today.
     */
    public static Date getDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The month is a Calendar month, counted from 0 for January. The year difference is reduced by
     * one when today's day of year is still before the birth day of year: born on day 200 and
     * today is day 150 of a year, so the birthday has not come yet.
     */
    public static int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // set() changes only year, month and day; the time of day stays at the current time, which
        // does not matter because only the year and day-of-year fields are compared.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Leading "0" is swapped for the code and a number starting with "7" gets the code prepended.
     * Other text gets the code alone when it is four characters, starts with "+" and differs from
     * the code. Otherwise the original text is put back.
     */
    public static void formatPhone(String code, EditText edtPhone) {
        String codex = edtPhone.getText().toString();
        Log.d("codex", "code: " + code);
        Log.d("codex", "codex:" + codex);

        // An empty field is seeded with the code alone, so the user keeps typing after it.
        if (codex.isEmpty()) {
            edtPhone.setText(code);
        } else {
            if (codex.startsWith("0") && codex.length() == 1) {
                edtPhone.setText(code);
            } else if (codex.startsWith("0")) {
                // replaceFirst removes the first "0", which is the leading one here. With code
                // "+99" and text "0712", the field becomes "+99712".
                String out = codex.replaceFirst("0", "");
                edtPhone.setText(MessageFormat.format("{0}{1}", code, out));
            } else if (codex.startsWith("7")) {
                // A number typed without its leading zero is taken as local, so "712" with code
                // "+99" becomes "+99712".
                edtPhone.setText(MessageFormat.format("{0}{1}", code, codex));
            } else if (!codex.startsWith(code) && (codex.length() == 4) && codex.startsWith("+")) {
                edtPhone.setText(code);
            } else {
                edtPhone.setText(codex);
            }
        }

    }

    /*
     * Validating pin
     * */
    public static boolean isPinValid(String pin) {
        // Only the length is checked, so any four characters pass, digits or not; null throws
        // NullPointerException.
        return pin.length() == 4;
    }

    /**
     * Lowercases the whole string before raising the first letter, so "hELLO" becomes "Hello";
     * null and empty strings come back unchanged. Both case changes use the default locale.
     */
    public static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        String lower = original.toLowerCase();
        return lower.substring(0, 1).toUpperCase() + lower.substring(1);
    }

    /**
     * Without a key listener typed input is ignored, and with focus and cursor off the field reads
     * as static text. The view stays enabled, so click listeners still fire.
     */
    public static void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    /**
     * Returns at the first checked item; an empty list gives false.
     */
    public static boolean hasCheckedItems(List<Checkable> list) {
        for (Checkable checkable : list) {
            if (checkable.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items are changed in place; an empty list does nothing.
     */
    public static void checkAll(List<Checkable> list, boolean isChecked) {
        for (Checkable checkable : list) {
            checkable.setChecked(isChecked);
        }
    }


    /**
     * Shared by isJSONValid; a Gson instance keeps no per-call state, so one can serve every call.
     */
    private static final Gson gson = new Gson();

    /**
     * Parsing into Object accepts any JSON value, including a bare number or string. Only
     * JsonSyntaxException maps to false; other exceptions from Gson still propagate to the caller.
     */
    public static boolean isJSONValid(String test) {
        try {
            gson.fromJson(test, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }


    /*
     * Returns true if SQL Table is empty
     * */
    public static boolean isTableEmpty(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tablename) {
        // Counts rows with SELECT count(*) and reports empty when the count is 0. The table name
        // is concatenated into the SQL, so it must be a plain identifier, and a table that does
        // not exist makes rawQuery throw SQLiteException.
        boolean empty = true;
        // The count runs on a writable handle opened from a new helper built on the given Context;
        // that handle is not closed here.
        SQLiteHelper dbe = new SQLiteHelper(mContext);
        db = dbe.getWritableDatabase();
        String count = "SELECT count(*) FROM " + tablename;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        if (mcursor.getInt(0) > 0) {
            empty = false;
        }
        mcursor.close();
        return empty;
    }


    /*
     *  Returns true if Table with this name exists in the SqliteDatabase
     * */
    public static boolean isTableExisting(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tablename) {
        // Searches sqlite_master by tbl_name with the name bound as an argument. Indexes and
        // triggers carry the name of their table in tbl_name, so DISTINCT folds them into one row,
        // and any table with that name gives a count above zero.
        boolean exists = false;
        SQLiteHelper db_data = new SQLiteHelper(mContext);
        // A null or closed handle is replaced by a readable one from the new helper.
        if (db == null || !db.isOpen()) {
            db = db_data.getReadableDatabase();
        }

        // A writable handle is replaced by a fresh readable one before the lookup and left open.
        if (!db.isReadOnly()) {
            db = db_data.getReadableDatabase();
        }

        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tablename});
        // Both branches close the cursor before the flag is returned.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else
                cursor.close();
        }

        return exists;
    }


    public static Typeface getAppFont(Context mContext) {
        Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Regular.ttf");
        return customFont;
    }

    public static Typeface getAppFontBold(Context mContext) {
        Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Bold.ttf");
        return customFont;
    }


    //Boolean to ensure device is upto standard.
    public static Boolean isDeviceStrongEnough() {
        Boolean isStrongEnough;

        //If else statement to determine device's API version and hence abilities
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isStrongEnough = true;
        } else {
            isStrongEnough = false;
        }
        return isStrongEnough;
    }


    //Method to check for existence of data in any row.
    public static boolean isRowDataExisting(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tablename, String columnMain, String valueToCheckFor) {
        // Uses the same handle rules as isTableExisting, then queries whether any row has
        // columnMain equal to the value. The value is bound as an argument, while the table and
        // column names are concatenated and must be plain identifiers.
        boolean exists = false;

        SQLiteHelper db_data = new SQLiteHelper(mContext);
        if (db == null || !db.isOpen()) {
            db = db_data.getReadableDatabase();
        }

        if (!db.isReadOnly()) {
            db = db_data.getReadableDatabase();
        }

        String[] columns = {columnMain};
        String[] values = {valueToCheckFor};
        String selection = columnMain + " = ?";
        // SQLite applies the column's affinity when it compares, so a numeric column can still
        // match a bound text such as "5".
        Cursor cursor = db.query(tablename, columns, selection, values, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else
                cursor.close();

        }
        return exists;
    }


    //Method to create a table with just two columns: integer and one text column
    public static void createTable(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tableName, String idColumnName, String textColumnName) {
        SQLiteHelper db_go = new SQLiteHelper(mContext);
        db = db_go.getWritableDatabase();
        db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumnName + " text not null);");
    }

    /**
     * Columns are taken in order up to the first empty name; names before it become non-null text
     * columns after the id, and later names are ignored. Passing "a", "b", "", "c" creates columns
     * a and b only. An empty first name creates nothing and shows a long toast. Every column name
     * must be non-null, or equals throws on the first null reached.
     */
    public static void createTableWithMultipleColumns(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tableName, String idColumnName, String textColumn1, String textColumn2, String textColumn3, String textColumn4, String textColumn5, String textColumn6, String textColumn7, String textColumn8) {
        SQLiteHelper db_go = new SQLiteHelper(mContext);
        db = db_go.getWritableDatabase();
        if (!textColumn1.equals("")) {
            if (!textColumn2.equals("")) {
                if (!textColumn3.equals("")) {
                    if (!textColumn4.equals("")) {
                        if (!textColumn5.equals("")) {
                            if (!textColumn6.equals("")) {
                                if (!textColumn7.equals("")) {
                                    if (!textColumn8.equals("")) {
                                        db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null, " + textColumn4 + " text not null, " + textColumn5 + " text not null, " + textColumn6 + " text not null, " + textColumn7 + " text not null, " + textColumn8 + " text not null)");
                                    } else {
                                        db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null, " + textColumn4 + " text not null, " + textColumn5 + " text not null, " + textColumn6 + " text not null, " + textColumn7 + " text not null)");
                                    }
                                } else {
                                    db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null, " + textColumn4 + " text not null, " + textColumn5 + " text not null, " + textColumn6 + " text not null)");
                                }
                            } else {
                                db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null, " + textColumn4 + " text not null, " + textColumn5 + " text not null)");
                            }
                        } else {
                            db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null, " + textColumn4 + " text not null)");
                        }
                    } else {
                        db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null, " + textColumn3 + " text not null)");
                    }
                } else {
                    db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null, " + textColumn2 + " text not null)");
                }
            } else {
                db.execSQL("CREATE TABLE " + tableName + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn1 + " text not null)");
            }
        } else {
            Toast.makeText(mContext, "Database Creation Error encountered", Toast.LENGTH_LONG).show();
        }
    }


    //Method to delete an entire sql table. Use wisely.
    public static void deleteTable(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tableName) {
        SQLiteHelper db_go = new SQLiteHelper(mContext);
        db = db_go.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    //Method to delete and reset a table. Use wisely
    public static void resetTable(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String tablename, String idColumnName, String textColumnName) {
        SQLiteHelper db_delete = new SQLiteHelper(mContext);
        db = db_delete.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + tablename);
        db.execSQL("CREATE TABLE " + tablename + "( " + idColumnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumnName + " text not null);");
    }


    //Method to get specific data in a database table, given a column name to look for as well as a column with row
    public static String getSpecificDataInTable(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String finding_table, String finding_column, String main_column, String current_itemSelected) {
        SQLiteHelper db_go = new SQLiteHelper(mContext);
        db = db_go.getWritableDatabase();
        String SelectQuery = "SELECT " + finding_column + " FROM " + finding_table + " WHERE " + main_column + "=?";
        String finding_data = "";
        // Concatenating with "" turns a null selection into the text "null", so the bind argument
        // is never null.
        Cursor cursor = db.rawQuery(SelectQuery, new String[]{"" + current_itemSelected});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // A NULL stored in the column comes back as a Java null, not "".
            finding_data = cursor.getString(cursor.getColumnIndex(finding_column));
        }
        cursor.close();
        return finding_data;
    }


    //Method to get specific data in a database table using a row id
    public static String getSpecificDataInTableUsingRowId(SQLiteDatabase db, SQLiteHelper handler, Context mContext, String finding_table, String finding_column, String main_column, long main_id) {
        SQLiteHelper db_go = new SQLiteHelper(mContext);
        db = db_go.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + finding_column + " FROM " + finding_table + " WHERE " + main_column + " = " + main_id, null);
        String finding_data = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            finding_data = cursor.getString(cursor.getColumnIndex(finding_column));
        }
        cursor.close();

        return finding_data;
    }


    //Method to store data in our internal database.
    public static void addDataToDatabase(SQLiteDatabase db, SQLiteHelper handler, DAO dbd, Context mContext, String table_name, String table_column, String data_to_add) {
        SQLiteHelper dbEntry = new SQLiteHelper(mContext);
        DAO dbCreator = new DAO(mContext);
        db = dbEntry.getWritableDatabase();
        dbCreator.createDataString(table_name, table_column, data_to_add);
        db.close();
    }


    //Method used to store data directly into a database table with multiple columns
    public static void addDataToDatabaseMultipleDataColumns(SQLiteDatabase db, SQLiteHelper handler, DAO dbd, Context mContext, String table_name, String table_column, String table_column1, String table_column2, String table_column3, String table_column4, String table_column5, String table_column6, String table_column7, String data_to_add, String data_to_add1, String data_to_add2, String data_to_add3, String data_to_add4, String data_to_add5, String data_to_add6, String data_to_add7) {
        SQLiteHelper dbEntry = new SQLiteHelper(mContext);
        DAO dbCreator = new DAO(mContext);
        db = dbEntry.getWritableDatabase();
        dbCreator.createDataStringMultipleData(table_name, table_column, data_to_add, table_column1, data_to_add1, table_column2, data_to_add2, table_column3, data_to_add3, table_column4, data_to_add4, table_column5, data_to_add5, table_column6, data_to_add6, table_column7, data_to_add7);
        db.close();
    }


    //Method used to delete data from a table
    public static void deleteRowFromTable(SQLiteDatabase db, SQLiteHelper handler, DAO dbd, Context mContext, String finding_table, String finding_row, String finding_content) {
        SQLiteHelper dbEntry = new SQLiteHelper(mContext);
        DAO dbCreator = new DAO(mContext);
        db = dbEntry.getWritableDatabase();
        try {
            db.delete(finding_table, finding_row + " = ?", new String[]{finding_content});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }


    //Method to get a color on both old and new API levels
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    //Method to get the appropriate hello text
    public static String getGreetingText(String name) {
        String greet = "";
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        if (timeOfDay >= 0 && timeOfDay < 12) {
            greet = "Good Morning" + name;
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            greet = "Good Afternoon" + name;
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            greet = "Good Evening" + name;
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            greet = "Good Evening" + name;
        }

        return greet;
    }

    //Method to reformat media urls to ensure having at least the http
    public static String reformatMediaUrls(String firebase_url) {
        if (!firebase_url.equals("")) {
            if (firebase_url.startsWith(AppConfig.SERVER)) {
                firebase_url = firebase_url;
            } else if (firebase_url.startsWith("http://media.example")) {
                firebase_url = firebase_url;
            } else if (firebase_url.startsWith("/")) {
                firebase_url = "https://media.example" + firebase_url;
            } else {
                firebase_url = AppConfig.SERVER + firebase_url;
            }
            return firebase_url;
        } else {
            return "";
        }
    }

    //Method to check if a json object contains expected key or not
    public static boolean isKeyInJsonObject(String key, JSONObject jsonObject) {
        Boolean feedbacks_status = false;
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            if (iterator.next().equals(key))
                feedbacks_status = true;
        }
        return feedbacks_status;
    }

    //Method to get data from a supply JsonObject if the key exists
    public static String getStringDataIfKeyExists(JSONObject jsonObject, String key, String defaultValue) {
        if (isKeyInJsonObject(key, jsonObject)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * A present key whose value is not an object makes getJSONObject throw; the exception is
     * printed and the default returned.
     */
    public static JSONObject getJsonObjectDataIfKeyExists(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (isKeyInJsonObject(key, jsonObject)) {
            try {
                return jsonObject.getJSONObject(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * This overload is chosen by the type of the default: passing a JSONArray default reads the
     * key as an array, with the same fallbacks as the object version.
     */
    public static JSONArray getJsonObjectDataIfKeyExists(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (isKeyInJsonObject(key, jsonObject)) {
            try {
                return jsonObject.getJSONArray(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Compares the lowercased type with "group" and keeps scanning, so with several matches the
     * last one's balance wins. With no match it returns "0"; a null type throws
     * NullPointerException.
     */
    public static String getGroupAccountBalanceFromAccounts(List<Account> accounts) {
        String balanceGroup = "0";
        for (Account account : accounts) {
            if (account.getType().toLowerCase().equals("group")) {
                balanceGroup = account.getAccountBalance();
            }
        }
        return balanceGroup;
    }

    /**
     * Returns the last account whose lowercased type is "group-revenue", or a new empty Account
     * when none matches, so the result is never null.
     */
    public static Account getGroupRevenueAccountFromAccounts(List<Account> accounts) {
        Account accountFound = new Account();
        for (Account account : accounts) {
            if (account.getType().toLowerCase().equals("group-revenue")) {
                accountFound = account;
            }
        }
        return accountFound;
    }

    /**
     * Same scan as getGroupAccountBalanceFromAccounts but returns the whole account, or a new
     * empty Account when no type is "group".
     */
    public static Account getGroupGeneralAccountFromAccounts(List<Account> accounts) {
        Account accountFound = new Account();
        for (Account account : accounts) {
            if (account.getType().toLowerCase().equals("group")) {
                accountFound = account;
            }
        }
        return accountFound;
    }


    /**
     * getInt coerces numeric text and truncates fractions, so "12" gives 12 and 3.9 gives 3; text
     * that is not a number throws JSONException and gives the default.
     */
    public static int getIntegerDataIfKeyExists(JSONObject jsonObject, String key, int defaultValue) {
        if (isKeyInJsonObject(key, jsonObject)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * getBoolean accepts true and false and the strings "true" and "false" in any case; any other
     * value throws JSONException and gives the default.
     */
    public static Boolean getBooleanDataIfKeyExists(JSONObject jsonObject, String key, Boolean defaultValue) {
        if (isKeyInJsonObject(key, jsonObject)) {
            try {
                return jsonObject.getBoolean(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Both sides are parsed as floats and an equal amount passes: with a balance of "100", an
     * amount of "100" gives true and "100.5" gives false. Text that is not a number makes
     * Float.valueOf throw NumberFormatException.
     */
    public static Boolean isUserHavingEnoughFunds(String amountToReturn) {
        Boolean canContinue = false;
        // A stored balance equal to the literal "data" is saved back to the session as "0" before
        // parsing, so the parse below does not fail on it.
        if (session.getCurrentWalletBalance().equals("data"))
            session.setCurrentWalletBalance("0");

        float currentWalletBalance = Float.valueOf(session.getCurrentWalletBalance());
        float amount = Float.valueOf(amountToReturn);
        if (amount > currentWalletBalance) {
            canContinue = false;
        } else {
            canContinue = true;
        }
        return canContinue;
    }

    /**
     * Strips two fixed currency prefixes, the commas and the user's currency, then rounds to two
     * places and regroups the integer part. With currency "X " the input "1,234.567" gives "X
     * 1,234.57", "50" gives "X 50.0", and "" gives "X 0.0". Text that is still not a number after
     * stripping makes Double.valueOf throw.
     */
    public static String getAmountWithCurrencyAdded(String amount) {
        amount = amount.replace("Ksh. ", "");
        amount = amount.replace("UGX. ", "");
        amount = amount.replace(",", "").replace(session.getCurrentUserCurrency(), "");
        if (amount.equals("")) {
            amount = "0";
        }
        amount = session.getCurrentUserCurrency() + Utils.decimalFormatCommafy(Utils.roundTwoDecimals(Double.valueOf(amount)));
        return amount;
    }

    /**
     * Fetches the token and subscribes to the topic right away. The receiver built here repeats
     * the token fetch when it gets a registration-complete broadcast and reads the message extra
     * on a push broadcast. displayFirebaseRegId calls registerTopic again once a token arrives, so
     * a successful run requests the subscription twice.
     */
    public static void handleFCMNotifications(BroadcastReceiver mRegistrationBroadcastReceiver, Context mContext) {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals(AppConfig.REGISTRATION_COMPLETE)) {
                    // registration completed
                    Log.e("FCMMM===>>", "tests topic registered");

                    displayFirebaseRegId(mContext);

                } else if (intent.getAction().equals(AppConfig.PUSH_NOTIFICATION)) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                }
            }
        };

        //Displaying firebase registration id
        displayFirebaseRegId(mContext);

        //Subscribing to a topic
        registerTopic();
    }

    /**
     * Subscribes this install to the "all_users" topic; the outcome is only logged, with no retry
     * after a failure.
     */
    public static void registerTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "subscribed";
                        if (!task.isSuccessful()) {
                            msg = "subscription failed";
                        }
                        Log.d("", msg);
                    }
                });
    }

    /**
     * Fetches the instance id token, stores it in the session
     * and sends it to the server
     */
    public static void displayFirebaseRegId(Context mContext) {

        if (FirebaseInstanceId.getInstance() == null) {
            return;
        }

        // The token arrives asynchronously. A failed task is logged and ends here, with nothing
        // stored or sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // Stored before anything else because the body built by
                        // sendRegistrationToServer reads the token from the session, not from its
                        // argument.
                        session.setCurrentUserFirebaseToken(token);


                        registerTopic();

                        String firebase_token = session.getCurrentUserFirebaseToken();


                        Log.e("FCM", "Firebase reg id: " + firebase_token);

                        // Empty or null tokens are never sent to the server.
                        if (!TextUtils.isEmpty(firebase_token)) {
                            if (firebase_token != "data") {
                                sendRegistrationToServer(token, mContext);
                            }
                        }
                    }
                });
    }

    /**
     * Any status_code starting with "20", such as 200, 201 or 204, counts as success. The longer
     * of status_message and message is shown as a toast unless it is "ok" in any case, and 204
     * always shows a fixed deletion text. For
     * {"status_code":"201","status_message":"Created","error":0,"message":"OK"} it returns true
     * and toasts "Created". All four keys must be present: a missing one throws JSONException,
     * which is printed, and the method returns false without a toast.
     */
    public static Boolean isResponseGoodToProceed(String response, Context mContext) {

        Boolean should_proceed = false;
        try{
            JSONObject jObj = new JSONObject(response);
            String status_code = jObj.getString("status_code");
            String status_message = jObj.getString("status_message");
            int error = jObj.getInt("error");
            String message = jObj.getString("message");

            if (status_code.startsWith("20")) {
                should_proceed = true;
            }

            if (status_message.length() > message.length()) {
                message = status_message;
            }
            if (status_code.equals("204")) {
                Utils.showToastMessage("Successfully deleted.", mContext);
            } else {
                if (!message.toLowerCase().equals("ok")) {
                    Utils.showToastMessage(message, mContext);
                }
            }
        }catch (JSONException jse){
            jse.printStackTrace();
        }
        return should_proceed;
    }
    /**
     * Sending the Registration Token to the server
     */
    public static void sendRegistrationToServer(final String token, Context mContext) {
        ConnectionTask fcmRegister=  new ConnectionTask(mContext, "PUT", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> item = new HashMap<>();

                item.put("user_id", session.getProfile().getUserId());
                item.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                item.put("token", session.getCurrentUserFirebaseToken());
                item.put("type", "mobile");
                // The whole payload, token included, is shown as a long toast and written to the
                // log each time the body is built.
                showToastMessage("FCM DATA=> "+item.toString(), mContext);

                return item;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = AppConfig.session();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                response.isSuccessful();
            }

            @Override
            public void error(String message) {

            }
        });
        String GROUPS_URL = AppConfig.FCM_REGISTRATION;
        fcmRegister.execute(GROUPS_URL);
    }



    /**
     * Shows a long toast and writes the message to the error log. An exception while making or
     * showing the toast, for example on a thread without a Looper, is logged instead of
     * propagating; a null message skips the log line because Log.e throws first.
     */
    public static void showToastMessage(String message,Context mContext){

        try {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            Log.e("LOG MESSAGE:= ",message);
        } catch (Exception ex) {

                Log.e("LOG ERROR:= ",ex.toString());

        }
    }

    /**
     * Writes to the error log under a fixed tag; nothing is shown to the user.
     */
    public static void showLogMessage(String message,Context mContext){
        Log.e("LOG MESSAGE:= ",message);
    }

    /**
     * Groups the integer part with commas and appends the fractional part as printed without an
     * exponent. For example 5400.2 gives "5,400.2" and 1250.0 gives "1,250.0".
     */
    public static String decimalFormatCommafy(Double value) {

        // BigDecimal.valueOf uses the shortest decimal form of the double, and toPlainString
        // avoids an exponent, so 5400.2 gives "5400.2" rather than extra binary digits.
        String valuestr = BigDecimal.valueOf(value).toPlainString();
        // A whole value can print without a point: 1.0E7 gives "10000000", so ".0" is appended to
        // keep the split uniform, and the final result is "10,000,000.0".
        if (!valuestr.contains(".")) valuestr += ".0";
        valuestr = valuestr.replace(",", "");


        String number = valuestr;//5400.200
        // The point is escaped because split takes a regex; the fraction digits are kept as text
        // and never rounded.
        String[] numbers = valuestr.split("\\.");
        String remainder = "";
        if (numbers.length == 2) {
            number = numbers[0];
            remainder = "." + numbers[1];
        }
        // The integer part is parsed back to a double and grouped with US symbols, so "5400" gives
        // "5,400" on any device locale; a negative value keeps its sign, and -1234.5 gives
        // "-1,234.5".
        Double number_one = Double.parseDouble(number);
        DecimalFormat formatter = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US));
        String formatted_value = formatter.format(number_one);
        return formatted_value + remainder;
    }


    /**
     * A number that already starts with the code digits gets only a "+"; one that starts with the
     * full code is left alone; otherwise a leading "0" is swapped for the code, or the code is
     * simply prefixed. With code "+99", "99123", "0123" and "123" all give "+99123".
     */
    public static String asPhone(String current_country_code, String phone_number, String current_country_code_with_no_plus) {
        int countryCodeNoPlusLength = current_country_code_with_no_plus.length();
        String formattedNumber = phone_number;

        if (formattedNumber.startsWith(current_country_code.replace("+", ""))) {
            formattedNumber = "+" + formattedNumber;
        } else if (!formattedNumber.startsWith(current_country_code)) {
            if (formattedNumber.startsWith("0"))
                formattedNumber = current_country_code + formattedNumber.replaceFirst("0", "");
            else {
                formattedNumber = current_country_code + formattedNumber;
            }
        }

        return formattedNumber;
    }

    /**
     * GETs the exists endpoint with the identity URL-encoded into phone_number, so a "+" is sent
     * as %2B. On a successful response the returned user is saved as the session profile before
     * the listener runs. The listener gets true when the exists flag is set or the message
     * contains the fixed phrase, and false otherwise. A transport error calls onSuccess(false) and
     * then onError.
     */
    public static void checkUserExists(Context mContext, String identity, final HttpCallListener listener) {
        String URL = AppConfig.EXISTS + "?phone_number=" + Uri.encode(identity);

        ConnectionTask connectionTask = new ConnectionTask(mContext, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> item = new HashMap<>();
                return item;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = AppConfig.session();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result display", "result" + result);

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                HttpResponseExists response = gson.fromJson(result, HttpResponseExists.class);
                if (response.isSuccessful()) {

                    session.saveProfile(response.getUser());

                    if (response.getExists() || response.getMessage().contains("There exists a user with this account") || response.getMessage().equalsIgnoreCase("There exists a user with this account")) {
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }

                } else {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void error(String json) {
                Log.d("result display", "result " + json);
                listener.onSuccess(false);
                listener.onError(json);
            }
        });
        connectionTask.execute(URL);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the output
     * into 76-character lines, which decodeBase64 accepts.
     */
    public static String encodeTobase64(Bitmap image) {
        Bitmap immage = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }


    // method for base64 to bitmap
    public static Bitmap decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw IllegalArgumentException,
        // and bytes that are not an image make decodeByteArray return null.
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }


    /**
     * Remove empty property values
     */
    public static HashMap<String, Object> strip(HashMap<String, Object> request) {
        // Entries are removed through the iterator, which avoids ConcurrentModificationException
        // while looping. Every value must be a String: another type throws ClassCastException and
        // a null value throws NullPointerException. The map is changed in place and also returned.
        Iterator<Map.Entry<String, Object>> iterator = request.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String value = (String) entry.getValue();
            if (value.isEmpty()) {
                iterator.remove();
            }
        }
        return request;
    }

    /**
     * Raises only the first character and leaves the rest as is, unlike capitalizeFirstLetter,
     * then turns each &#039; entity into an apostrophe: "it&#039;s" gives "It's". Null and "" both
     * give "".
     */
    public static String getCapitalisedString(String value) {
        if (value == null)
            return "";
        else if (value.equals("")) {
            return "";
        }
        String concatenated = value.substring(0, 1).toUpperCase() + value.substring(1);
        concatenated = concatenated.replace("&#039;", "'");
        return concatenated;
    }


    /**
     * Each map becomes one object in the array, with every value cast to String, so other types
     * throw ClassCastException. A null value makes put remove the key, so that key is left out of
     * its object.
     */
    public static String toJson(List<HashMap<String, Object>> request) {
        JSONArray array = new JSONArray();

        for (Map<String, Object> map : request) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array.put(object);
        }

        return array.toString();
    }

    /**
     * Adds duration days to now, or goes back when it is negative, and formats as MM-dd-yyyy in
     * English. Calendar carries into the next month and year, so adding 3 days to the 30th of a
     * 31-day month gives the 2nd of the next month.
     */
    public static String after(int duration) {
        Log.d("refresha", "Duration: " + duration);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, duration);

        SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
        Log.d("refresha", sf.format(c.getTime()));
        return sf.format(c.getTime());
    }


    /**
     * Same day shift as after, but in the yyyy-MM-dd layout that getDate parses.
     */
    public static String afte2r(int duration) {
        Log.d("refresha", "Duration: " + duration);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, duration);

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Log.d("refresha", sf.format(c.getTime()));
        return sf.format(c.getTime());
    }




    /**
     * Formats with exactly two fraction digits using US symbols and half-even rounding, strips the
     * grouping commas and parses the text back, so 1234.567f gives "1,234.57" and then 1234.57f.
     * The Float still holds the nearest binary value, not the exact decimal.
     */
    public static Float to2Decimal(float val) {

        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        String inString = formatter.format(val);

        inString = inString.replace(",", "");

        return Float.valueOf(inString);
    }

    /**
     * "#.##" keeps at most two places and drops trailing zeros, so 1234.567 gives 1234.57 and 3.0
     * gives "3", then 3.0. US symbols keep the decimal point a "." so that Double.valueOf can read
     * the text back.
     */
    public static double roundTwoDecimals(double val) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(val));
    }

    /**
     * Always prints two places, padding with zeros, so 3 gives "3.00"; US symbols keep the "."
     * whatever the device locale.
     */
    public static String roundTwoDecimalsString(double val) {
        return String.format(Locale.US, "%.2f", val);
    }

    /**
     * Same as roundTwoDecimals with up to three places, so 2.71828 gives 2.718.
     */
    public static double roundThreeDecimals(double val) {
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(val));
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as a UTC wall time and returns epoch milliseconds. Below API 26,
     * where java.time is not available on the platform, it returns the current time without
     * parsing. Text in another layout throws DateTimeParseException.
     */
    public static Long getGMoneyDateInMilliseconds(String dateString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long milliseconds;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            LocalDateTime dateTime = LocalDateTime.parse(dateString, formatter);

            // atOffset(UTC) pins the wall time to UTC, so the device time zone does not change the
            // result.
            milliseconds = dateTime
                    .atOffset(ZoneOffset.UTC)
                    .toInstant()
                    .toEpochMilli();

            return milliseconds;
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * The input first goes through DateTimeUtils.getAdjustedDate, and the result must match the
     * "yyyy-MM-dd HH:mm:ss" layout. The same formatter then switches to dd/MM/yyyy, so both steps
     * use the default time zone. Null gives "Not set" and a parse failure gives a fixed literal
     * string.
     */
    public static String getMostReadableDateFormattedString(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
        final String NEW_FORMAT = "dd/MM/yyyy";

        String oldDateString = date;
        String newDateString = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                Date d = sdf.parse(DateTimeUtils.getAdjustedDate(oldDateString));
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
                newDateString = "2017-01-25 18:01:40";
            }
        } else {
            newDateString = "Not set";
        }
        return newDateString;
    }

    /**
     * Same flow as getMostReadableDateFormattedString, but the output is dd-MMM-yyyy with month
     * abbreviations in the default locale, and a parse failure returns the input unchanged.
     */
    public static String getFormattedDateGmoneyLONGtoSHORT(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
        final String NEW_FORMAT = "dd-MMM-yyyy";

        String oldDateString = date;
        String newDateString = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                Date d = sdf.parse(DateTimeUtils.getAdjustedDate(oldDateString));
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
                newDateString = date;
            }
        } else {
            newDateString = "Not set";
        }
        return newDateString;
    }

    /**
     * Parses a date-only yyyy-MM-dd value after getAdjustedDate and prints it as dd-MMM-yyyy. Null
     * gives "Not set" and a parse failure gives a fixed literal string.
     */
    public static String getFormattedDateGmoney(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd";
        final String NEW_FORMAT = "dd-MMM-yyyy";

        String oldDateString = date;
        String newDateString = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                Date d = sdf.parse(DateTimeUtils.getAdjustedDate(oldDateString));
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
                newDateString = "2017-01-25";
            }
        } else {
            newDateString = "Not set";
        }
        return newDateString;
    }

    /**
     * Parses in UTC and formats in the device zone with the same dd-MMM-yyyy pattern. The parsed
     * value is midnight UTC, so zones west of UTC show the previous day: 00:00 UTC is 19:00 of the
     * day before at UTC-5. A parse failure returns the input unchanged.
     */
    public static String convertGMTToLocalTimezoneSimple(String date) {
        final String OLD_FORMAT = "dd-MMM-yyyy";
        final String NEW_FORMAT = "dd-MMM-yyyy";

        String oldDateString = date;
        String newDateString = date;

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = sdf.parse(oldDateString);
            // Parsing and formatting share one formatter; switching its zone between the two calls
            // is what moves the value from UTC to local time.
            sdf.setTimeZone(TimeZone.getDefault());
            sdf.applyPattern(NEW_FORMAT);
            newDateString = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;
    }

    /**
     * Same UTC-to-local shift for full timestamps: a 10:00:00 time read as UTC prints as 13:00:00
     * in a UTC+3 zone, and the date part rolls over when the shift crosses midnight.
     */
    public static String convertGMTToLocalTimezoneSpecific(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
        final String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";

        String oldDateString = date;
        String newDateString = date;

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = sdf.parse(oldDateString);
            sdf.setTimeZone(TimeZone.getDefault());
            sdf.applyPattern(NEW_FORMAT);
            newDateString = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;
    }

    /**
     * The input goes through getAdjustedDateTwo and then convertGMTToLocalTimezoneSimple before it
     * is parsed with the yyyy-MM-dd pattern and printed as dd-MMM-yyyy. Null gives "Not set" and a
     * parse failure gives a fixed literal string.
     */
    public static String getFormattedDateGmoneySimplerIncoming(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd";
        final String NEW_FORMAT = "dd-MMM-yyyy";

        String oldDateString = date;
        String newDateString = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                Date d = sdf.parse(convertGMTToLocalTimezoneSimple(DateTimeUtils.getAdjustedDateTwo(oldDateString)));
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
                newDateString = "2017-01-25";
            }
        } else {
            newDateString = "Not set";
        }
        return newDateString;
    }

    /**
     * Turns a dd-MMM-yyyy date, after getAdjustedDateTwo, into yyyy-MM-dd. Month abbreviations are
     * read in the default locale, so the input must use that locale's abbreviations.
     */
    public static String getFormattedDateForServer(String date) {
        final String OLD_FORMAT = "dd-MMM-yyyy";
        final String NEW_FORMAT = "yyyy-MM-dd";

        String oldDateString = date;
        String newDateString = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                Date d = sdf.parse(DateTimeUtils.getAdjustedDateTwo(oldDateString));
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
                newDateString = "2017-01-25";
            }
        } else {
            newDateString = "Not set";
        }
        return newDateString;
    }

    //Font styling hooks, currently no-ops
    public static void setAppFontStyleEditText(Context mContext, EditText et) {
    }

    public static void setAppFontStyleTextView(Context mContext, TextView et) {
    }

    public static void setAppFontStyleButtonText(Context mContext, Button et) {
    }

    /**
     * Calendar.MONTH counts from 0, so case 0 is January; the names are fixed English text on any
     * device locale.
     */
    public static String getCurrentMonth() {
        String visibleMonth = "";
        Calendar c = Calendar.getInstance();
        int currentMonth = c.get(Calendar.MONTH);
        switch (currentMonth) {
            case 0:
                visibleMonth = "January";
                break;
            case 1:
                visibleMonth = "February";
                break;
            case 2:
                visibleMonth = "March";
                break;
            case 3:
                visibleMonth = "April";
                break;
            case 4:
                visibleMonth = "May";
                break;
            case 5:
                visibleMonth = "June";
                break;
            case 6:
                visibleMonth = "July";
                break;
            case 7:
                visibleMonth = "August";
                break;
            case 8:
                visibleMonth = "September";
                break;
            case 9:
                visibleMonth = "October";
                break;
            case 10:
                visibleMonth = "November";
                break;
            case 11:
                visibleMonth = "December";
                break;
        }
        return visibleMonth;
    }

    public static void sendCrushReportToServer(JSONObject object) {
        //We set data to SharedPreferences, then delete if and when successful delivered to server
        //Otherwise report persists in preferences
        session.setRecentCrashData(object.toString());

        String GROUPS_URL = AppConfig.APP_CRUSHES_URL;
        // Volley sends the report JSON as the POST body; the empty header map added below leaves
        // only Volley's own headers.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, GROUPS_URL, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        HttpResponse crashResponse = gson.fromJson(result, HttpResponse.class);
                        if (crashResponse.isSuccessful()) {
                            // The crash data is overwritten only after the server answers with a
                            // successful response; on failure or a transport error the stored
                            // report stays for a later call.
                            session.setRecentCrashData("data");
                        }else{
                            showLogMessage(crashResponse.getMessage(),AppController.getAppContext());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLogMessage(error.toString(),AppController.getAppContext());                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // The first argument is the initial timeout in milliseconds; the other two keep Volley's
        // default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                0, //zero to disable
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().

                addToRequestQueue(postRequest, "re_login_social");

    }

    /*Created user alert dialog...*/
    public static void showInformationDialog(final Context mContext, Boolean success, HttpResponse response) {
        // Success and failure differ only in the dialog type and title; the confirm button only
        // dismisses. The response must be non-null because its message is read in both branches.
        if (success) {
            new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Successful!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setContentText(response.getMessage())
                    .show();
        } else {
            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Failed!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setContentText(response.getMessage())
                    .show();
        }

    }

    /*Created user alert dialog...*/
    public static void showInformationDialog(final Context mContext, Boolean success, String message) {
        // Same dialog as the HttpResponse overload, with the message passed directly.
        if (success) {
            new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Successful!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setContentText(message)
                    .show();
        } else {
            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Failed!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setContentText(message)
                    .show();
        }

    }

    /**
     * Warning-style dialog whose confirm button only dismisses it.
     */
    public static void showWarningDialog(String title, String message, final Context mContext){
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setContentText(message)
                .show();
    }


    /**
     * The executive deficit is the minimum minus the current count, rounded: a minimum of 3 with 1
     * executive present gives 2. Champions get an "Add Executives" confirm that opens the member
     * stats page; others get "Check Later", which only dismisses. The "Continue" cancel, offered
     * when can_just_proceed is true, opens the group home. The dialog is skipped when the rounded
     * difference is zero.
     */
    public static void showDialogOnOperationality(final Group data, final Context mContext, Boolean can_just_proceed){


        // A null count is written back to the group as "0", so the caller's object changes; a
        // count that is not an integer makes Integer.valueOf throw below.
        if(data.getExecutives()  == null){
            data.setExecutives("0");
        }


        int in_group_executives = Integer.valueOf(data.getExecutives());

        Double min_number_of_executives = 0.0;
        if(data.getMin_number_of_executives() != null){
            min_number_of_executives = Double.valueOf(data.getMin_number_of_executives());
        }

        // Math.round of a double returns a long; 3.0 - 1 gives 2.
        long deficit = Math.round(min_number_of_executives-in_group_executives);
        String grammer_string;

        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Non-Operational Group");
        if (can_just_proceed) {
            dialog.setCancelText("Continue");
        }
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                if ((Utils.session.getCurrentGroupMember_Role() != null)&&(Utils.session.getCurrentGroupMember_Role().contains("champion"))){
                    SharedActivity.open(mContext, Constants.Page.MEMBERS_STATS, data);
                }
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                GroupHomeActivity.open(mContext, data);
            }
        });

        // Singular only for a deficit of exactly one, so 2 reads "executives".
        grammer_string = (deficit == 1)? "executive": "executives";
        if(deficit < 0){
            deficit = Long.valueOf(String.valueOf(deficit).replace("-",""));
            grammer_string = "executive";
        }


        // The wording depends on the role: a role containing "champion" is asked to add the
        // executives, anyone else to ask their champion, and "more" appears only when the group
        // already has executives.
        if((session.getCurrentGroupMember_Role() != null)&&(session.getCurrentGroupMember_Role().contains("champion"))) {
            if (in_group_executives > 0) {
                dialog.setContentText(Utils.getCapitalisedString(data.getName()) + " is non-operational. You need to add " + deficit + " more " + grammer_string + " to make this group operational.");
            } else {
                dialog.setContentText(Utils.getCapitalisedString(data.getName()) + " is non-operational. You need to add " + deficit + " " + grammer_string + " to make this group operational.");
            }
            dialog.setConfirmText("Add Executives");
        }else {
            if (in_group_executives > 0) {
                dialog.setContentText(Utils.getCapitalisedString(data.getName()) + " is non-operational. Ask your group champion to add " + deficit + " more " + grammer_string + " to make this group operational.");
            } else {
                dialog.setContentText(Utils.getCapitalisedString(data.getName()) + " is non-operational. Ask your group champion to add " + deficit + " " + grammer_string + " to make this group operational.");
            }
            dialog.setConfirmText("Check Later");
        }

        dialog.setCancelable(true);
        if(deficit > 0) {
            try {
                // show() can throw when the context's window is gone, for example from a finished
                // Activity; the exception is swallowed.
                dialog.show();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Asks TelephonyManager for the device id. Only a SecurityException leads to the ANDROID_ID
     * fallback, so a null id from the telephony call is returned as it is.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceID(Context mContext) {
        TelephonyManager phoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);

        try {
            return phoneManager.getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 only system apps may read the IMEI; the app's own id stands in for it.
            return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Starts an asynchronous refresh but returns the count already stored, so the value comes from
     * the last completed load; the refreshed count appears on a later call.
     */
    public static int getNotificationCounterNumber(SessionManager session, Context mContext) {
       loadNotificationsData(mContext, session);
        return session.getCurrentNotificationCount();
    }


    /**
     * GETs up to 100000 notifications for the profile's user, counts those whose status is
     * "unread" in any case and stores the total in both session counters. Failures and
     * unsuccessful responses leave the stored counts as they were.
     */
    public static void loadNotificationsData(Context mContext, final SessionManager session){
        String GROUPS_URL = AppConfig.USER_NOTIFICATIONS + "?user_id="+session.getProfile().getUserId()+"&limit=100000";

        ConnectionTask ledgerTask = new ConnectionTask(mContext, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> item = new HashMap<>();
                return item;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = AppConfig.session();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                HttpResponseNotifications appAccountsResponse = gson.fromJson(result, HttpResponseNotifications.class);

                if (appAccountsResponse.isSuccessful()) {
                    int actual_real_count = 0;
                    for(int i = 0; i< appAccountsResponse.getNotifications().size(); i++){
                        if(appAccountsResponse.getNotifications().get(i).getStatus().equalsIgnoreCase("unread")){
                            actual_real_count += 1;
                        }
                    }

                    session.setCurrentNotificationCount(actual_real_count);

                    session.setNotificationsCountNumber(actual_real_count);
                }
            }

            @Override
            public void error(String message) {
            }
        });
        ledgerTask.execute(GROUPS_URL);
    }

    /**
     * The group's fee, id and name are stored in the session as the group being viewed before the
     * dialog is built, so they stay set even if the dialog is cancelled or fails to show. "Pay
     * Now" opens the membership payment page with the group; "Cancel" only dismisses.
     */
    public static void notifyUserAboutMembershipFee(final Context mContext, SessionManager session, final Group groupObjectReturned){

        session.setCurrentGroupMembershipfee(groupObjectReturned.getMembership_fee());
        session.setGroupCurrentlyBeingViewed_ID(groupObjectReturned.getId());
        session.setGroupCurrentlyBeingViewed_NAME(groupObjectReturned.getName());

        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);

        dialog.setTitleText("Membership Fee");
        // The fee goes through getAmountWithCurrencyAdded, so it must be numeric once commas and
        // currency are removed, or Double.valueOf throws before the dialog is shown.
        dialog.setContentText("You haven't paid the membership fee of "+Utils.getAmountWithCurrencyAdded(groupObjectReturned.getMembership_fee())+" for "+groupObjectReturned.getName()+".\n\nKindly pay the membership fee to be able to access the group.");
        dialog.setConfirmText("Pay Now");
        dialog.setCancelText("Cancel");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                SharedActivity.open(mContext, Constants.Page.PAYMENT_OF_MEMBERSHIP, groupObjectReturned);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });

        try {
            dialog.show();
        }catch (Exception ex){

        }
    }

    /**
     * Same session updates and dialog as notifyUserAboutMembershipFee, with the same fee
     * formatting rule.
     */
    public static void adviseUserAboutMembershipFee(final Context ctx, SessionManager session, final Group group) {
        session.setCurrentGroupMembershipfee(group.getMembership_fee());
        session.setGroupCurrentlyBeingViewed_ID(group.getId());
        session.setGroupCurrentlyBeingViewed_NAME(group.getName());

        SweetAlertDialog dialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Membership Fee");
        dialog.setContentText("You haven't paid the membership fee of " + Utils.getAmountWithCurrencyAdded(group.getMembership_fee()) + " for " + group.getName() + ".\n\nKindly pay the membership fee to be able to access the group.");
        dialog.setConfirmText("Pay Now");
        dialog.setCancelText("Cancel");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                SharedActivity.open(ctx, Constants.Page.PAYMENT_OF_MEMBERSHIP, group);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });

        try {
            dialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Only the view's window token is used, so any view attached to the window can be passed.
     */
    public static void hideKeyboard(Context mContext, View parent) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
    }


    /**
     * Fetches the withdrawal settings of the group being viewed. The raw body is cached in the
     * session before it is parsed, so it is kept even when the response reports failure; errors
     * leave the cache unchanged.
     */
    public static void updateWithdrawalSettingsDataOfCurrentGroup( Context mContext){

        String GROUPS_URL = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/settings?category=withdrawals";

        ConnectionTask groupsTask = new ConnectionTask(mContext, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> item = new HashMap<>();
                return item;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = SessionManager.session();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                session.setWithdrawalSettingsGroup(result);
                processWithdrawalSettings(result);
            }

            @Override
            public void error(String message) {
            }
        });
        groupsTask.execute(GROUPS_URL);
    }

    /**
     * Picks every setting whose name contains max_percentage_of_savings_to_withdraw; a missing
     * group value is filled from the global value on the setting itself, and the result is stored
     * as the current group's maximum. With several matches the last one wins.
     */
    public static void processWithdrawalSettings(String result){
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        HttpResponseSettings response = gson.fromJson(result, HttpResponseSettings.class);

        if(response.isSuccessful()) {
            for(GroupSetting setting : response.getSettings()) {
                if (setting.getName().contains("max_percentage_of_savings_to_withdraw")) {
                    String value;
                    if (setting.getGroupValue() == null) {
                        setting.setGroupValue(setting.getGlobalValue());
                    }
                    value = setting.getGroupValue();
                    session.setMaximumwithdrawablepercentageIncurrentGroup(value);
                }
            }
        }
    }

    /**
     * Runs at most once per six-hour window, and a stored time of "0" means no check has run yet.
     * The time is saved before the request, so a failed request also waits for the next window.
     * Server "2.3.1" against installed "2.2.9" gives equal majors and a higher minor, which offers
     * an optional update. A higher major forces one, and a higher patch with equal major and minor
     * offers one.
     */
    public static void checkAppVersion(final SessionManager session, final Context mContext) {

        if (!session.getLastVersionCheckTime().equals("0") && ((Utils.getCurrentTimestamp() - Long.valueOf(session.getLastVersionCheckTime())) <= 21600000L)) {//Six hours window
            return;
        }

        boolean savageConnected = AppController.isMainActivityVisible();

        session.setLastVersionCheckTime(String.valueOf(Utils.getCurrentTimestamp()));
        ConnectionTask connectionTask = new ConnectionTask(mContext, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> item = new HashMap<>();
                return item;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                // Only the first item of data is read; its global_value holds the version text,
                // and an empty value skips the comparison.
                JSONObject object = new JSONObject(result);
                JSONArray data = object.getJSONArray("data");
                String version_name = data.getJSONObject(0).getString("global_value");
                if (version_name != null) {
                    if (version_name.length() == 0) {
                        //Version is not configured on the system
                    } else {
                        String current_version = getAppVersionName(mContext);


                        // A version with fewer than three numbers makes get() throw; the catch
                        // turns that into a toast instead of a crash.
                        try {
                            if (getVersionIntegers(version_name).get(0) > getVersionIntegers(current_version).get(0)) {
                                BaseActivity.displayDialogueToForceUserToUpdateApp("Update G-Money", "A new version of the G-Money app is now available.\nYour version is no longer supported.Please update to continue.", mContext, false);
                            }
                            else if (getVersionIntegers(version_name).get(1) > getVersionIntegers(current_version).get(1)) {
                                if (getVersionIntegers(version_name).get(0) == getVersionIntegers(current_version).get(0)) {
                                    BaseActivity.displayDialogueToForceUserToUpdateApp("Update G-Money", "A new version of the G-Money app is now available with new exciting features.Please update for a better experience.", mContext, true);
                                }
                            } else if (getVersionIntegers(version_name).get(2) > getVersionIntegers(current_version).get(2)) {
                                if (getVersionIntegers(version_name).get(0) == getVersionIntegers(current_version).get(0)) {
                                    if (getVersionIntegers(version_name).get(1) == getVersionIntegers(current_version).get(1)) {
                                        BaseActivity.displayDialogueToForceUserToUpdateApp("Update G-Money", "A new version of the G-Money app is now available with important improvements on experience.You can proceed to update.", mContext, true);
                                    }
                                }
                            }


                        } catch (Exception ex) {
                            Utils.showToastMessage("Unable to compare versions", mContext);
                        }

                    }
                }

            }

            @Override
            public void error(String message) {
                Utils.showToastMessage("Unable to identify minimum version", mContext);
            }
        });

        // The setting is selected by name through the query string of the groups server base.
        String URL = AppConfig.SERVER_GROUPS() + "settings/?name=latest_app_version";
        connectionTask.execute(URL);

    }

    /**
     * Wall-clock milliseconds since the epoch, boxed; checkAppVersion compares it with the stored
     * check time.
     */
    public static Long getCurrentTimestamp() {
        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();

        return tsLong;
    }

    /**
     * Collects each run of digits, with a minus when one comes directly before it, in order:
     * "2.10.3-beta4" gives [2, 10, 3, 4] and "1.2-3" gives [1, 2, -3]. A run too long for an int
     * throws NumberFormatException.
     */
    private static List<Integer> getVersionIntegers(String well) {
        List<Integer> list = new ArrayList<>();
        Matcher m = Pattern.compile("-?\\d+")
                .matcher(well);
        while (m.find()) {
            System.out.println(m.group());
            list.add(Integer.valueOf(m.group()));
        }

        return list;
    }

    /**
     * Reads this app's own versionName from its package info; flag 0 asks for no extra package
     * details.
     */
    public static String getAppVersionName(Context mContext){
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("", "Name not found Exception");
        }
        String version = info.versionName;
        return version;
    }

    public static String getModifiedDataIncludingPreviousValue(String baseContent)throws JSONException{

        // Copies each item's group_value into a previous_value field
        JSONObject result =  new JSONObject(baseContent);
        // The array comes from a second parse, so the objects changed in the loop are separate
        // from result; removing and re-putting "data" places the changed copies into result.
        JSONArray data = new JSONObject(baseContent).getJSONArray("data");

        JSONArray finalArray = new JSONArray();

        for (int i = 0; i < data.length(); i++){
            JSONObject object = data.getJSONObject(i);
            // Every item needs a group_value or getString throws JSONException to the caller.
            object.put("previous_value", object.getString("group_value"));
            finalArray.put(object);
        }
        result.remove("data");
        result.put("data", finalArray);

        return String.valueOf(result);
    }


    /**
     * Returns the year when typeWanted contains "year", otherwise the month from 1 to 12. A
     * ParseException is printed and the fixed fallbacks are returned, month 1 or a fixed year.
     */
    public static int getMonthYearFromStringDateLONG_DATE(String date, String typeWanted){
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateObj = null;
        int dataFound = 1;
        int selectedYear = 2019;
        try {
            dateObj = curFormater.parse(date);

            CharSequence month = DateFormat.format("MM", dateObj);
            CharSequence year = DateFormat.format("yyyy", dateObj);

            dataFound = Integer.valueOf((String) month);
            selectedYear = Integer.valueOf((String) year);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(typeWanted.contains("year")){
            return selectedYear;
        }else{
            return dataFound;
        }
    }


    /**
     * Same as the long-date version, for date-only yyyy-MM-dd input.
     */
    public static int getMonthYearFromStringDateSHORT_DATE(String date, String typeWanted){
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");

        Date dateObj = null;
        int dataFound = 1;
        int selectedYear = 2019;
        try {
            dateObj = curFormater.parse(date);

            CharSequence month = DateFormat.format("MM", dateObj);
            CharSequence year = DateFormat.format("yyyy", dateObj);

            dataFound = Integer.valueOf((String) month);
            selectedYear = Integer.valueOf((String) year);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(typeWanted.contains("year")){
            return selectedYear;
        }else{
            return dataFound;
        }
    }

    /**
     * Adds a "device" header with a small JSON object of brand, model and device name, and a
     * "session" header. The given map is changed and returned.
     */
    public static Map<String, String> getHeadersWithAddedDataTrackingItems(Map<String, String> headers, Context mContext){
        headers.put("device", String.valueOf(getDeviceDetailsJSONObject()));
        // Built from the Context here rather than taken from the shared session field. An empty
        // session name is replaced and stored as "NoSessionRegistered", so later calls send the
        // same value.
        SessionManager session = new SessionManager(mContext);
        if(session.getCurrentSessionNameString().isEmpty()){
            session.setCurrentSessionNameString("NoSessionRegistered");
        }
        headers.put("session", session.getCurrentSessionNameString());

        return headers;
    }

    private static JSONObject getDeviceDetailsJSONObject(){
        JSONObject deviceObject = new JSONObject();
        try {
            deviceObject.put("brand", Build.BRAND);
            deviceObject.put("model", Build.MODEL);
            deviceObject.put("device", Build.DEVICE);
        }catch (JSONException jsx){
            jsx.printStackTrace();
        }

        return deviceObject;
    }


    /**
     * Splits the range from min to max into thirds, with the step rounded to a whole number. Each
     * point is truncated to an int, rounded up to a multiple of 5 and labelled with the unit, and
     * "Other" is added last. For min 0 and max 50 the step is 16.67, rounded to 17, so the points
     * 0, 17, 34 and 50 become 0, 20, 35 and 50. Text that is not a number makes Double.valueOf
     * throw.
     */
    public static ArrayList<String> getSuggestedValues(String min, String max, String unitValue, Boolean unitPlacementType){
        Double low = Double.valueOf(min);
        Double high = Double.valueOf(max);
        ArrayList<String> returnList = new ArrayList<>();

        Double lower1 = low;

        Double difference = high - lower1;

        difference = difference/3;
        difference = (double) Math.round(difference);

        Double lower2 = lower1+difference;
        Double lower3 = lower1 + difference * 2;

        returnList.add(getPlusUnitAdded(unitValue, unitPlacementType, String.valueOf(roundUp(Integer.valueOf(lower1.intValue())))));
        returnList.add(getPlusUnitAdded(unitValue, unitPlacementType, String.valueOf(roundUp(Integer.valueOf(lower2.intValue())))));
        returnList.add(getPlusUnitAdded(unitValue, unitPlacementType, String.valueOf(roundUp(Integer.valueOf(lower3.intValue())))));
        returnList.add(getPlusUnitAdded(unitValue, unitPlacementType, String.valueOf(roundUp(Integer.valueOf(high.intValue())))));
        returnList.add("Other");

        return returnList;
    }

    /**
     * When positionTypeAfter is true the unit text comes first, so ("kg", true, "20") gives "kg
     * 20" and false gives "20 kg".
     */
    private static String getPlusUnitAdded(String inputValue, Boolean positionTypeAfter, String outputValue){
        String returnValue = "";
        if(positionTypeAfter){
            returnValue = inputValue + " "+outputValue;
        }else{
            returnValue = outputValue+" "+inputValue;
        }
        return returnValue;
    }

    /**
     * Adds 4 and then truncates to a multiple of 5: 17 gives 21 / 5 = 4, then 20, and 20 gives 24
     * / 5 = 4, so a multiple of 5 stays unchanged.
     */
    public static int roundUp(int i) {
        return ((i + 4) / 5) * 5;
    }

}
