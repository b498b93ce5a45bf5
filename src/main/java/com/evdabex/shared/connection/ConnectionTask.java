/*
 * Runs one HTTP request on a background thread and hands the outcome to an OnConnectionListener.
 * doInBackground asks the listener for parameters and headers and passes them to processRequest.
 * processRequest sends either a JSON or query-string request, or a multipart upload when any
 * parameter is a Bitmap or File. It returns a string that starts with one of the status prefixes
 * below. onPostExecute strips that prefix and calls the listener's success or error method, so
 * both halves must keep the prefixes and their lengths in step.
 */
package com.evdabex.shared.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;

import com.evdabex.R;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionTask extends AsyncTask<String, Void, String> {

    /**
     * onPostExecute strips each prefix by a fixed length, so these must stay as they are: OK: is 3
     * characters, ERROR: 6, UNREACHABLE: 12, TIMEOUT: 8, INTERNAL: 9; GUEST: has no branch there
     * and ends in error with an empty message.
     */
    public static final String GUEST = "GUEST:";
    public static final String UNREACHABLE = "UNREACHABLE:";
    public static final String TIMEOUT = "TIMEOUT:";
    public static final String OK = "OK:";
    public static final String ERROR = "ERROR:";
    public static final String INTERNAL = "INTERNAL:";

    public static final String TAG = "ConnectionTask";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PATCH = "PATCH";
    public static final String PUT = "PUT";

    private Context context;
    private OnConnectionListener listener;
    private String method;

    public static final String DELETE = "DELETE";

    /**
     * The method is one of the verb constants and is used by processRequest to choose whether a
     * body is written and which connection setup applies.
     */
    public ConnectionTask(Context context, String method, OnConnectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.method = method;
    }

    /**
     * Builds and sends the request, reads the whole response body and encodes the outcome as a
     * prefixed string instead of throwing. It returns "GUEST:" for an empty token, plain "The url
     * is invalid" with no prefix when the URL fails the pattern check, and "ERROR:" alone when
     * context is null.
     */
    public static String processRequest (Context context, String urlEndPoint, String method, HashMap<String, Object> params, Map<String, String> headers) {
        Log.e("ENDPOINT URL==> ", urlEndPoint);
        Log.e("DATA==> ", params.keySet().toString());
        Log.e("HEADERS==> ", headers.keySet().toString());

        // add additional details to headers (tracking items)
        headers = Utils.getHeadersWithAddedDataTrackingItems(headers,context);
        Log.e("HEADERS + TRACKING => ", headers.keySet().toString());


        final int REQUEST_SUCCESS = 200;
        final int REQUEST_FORBIDDEN = 403;
        final int REQUEST_CONFLICT = 409;


        // An endpoint without "http" is returned unchanged, but first the production environment
        // values are written to the session.
        urlEndPoint = getRecheckedEndpoint(urlEndPoint);

        BufferedInputStream inputStream = null;
        BufferedReader reader = null;
        SessionManager session = new SessionManager(context);
        boolean upload=false;
        StringBuilder result = new StringBuilder("ERROR:");
        if (context != null) {
            if(!Patterns.WEB_URL.matcher(urlEndPoint).matches()){
                return "The url is invalid";
            } else {
                try {
                    HttpURLConnection connection;
                    connection = (HttpURLConnection) new URL(urlEndPoint).openConnection();

                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    connection.setDoInput(true);

                    // Output is enabled only for the verbs that carry a body; GET and DELETE never
                    // write one.
                    if (method.equals(POST) || method.equals(PATCH) || method.equals(PUT)) {
                        connection.setDoOutput(true);
                    }

                    // a guest token ends the request; the scan stops at the first Bitmap or File
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        // Returning here happens before any byte is sent, even though the
                        // connection object is already open.
                        if (param.getKey().equals("token") && param.getValue().equals("")) {
                            result = new StringBuilder(GUEST);
                            return result.toString();
                        }
                        if (param.getValue() instanceof Bitmap || param.getValue() instanceof File) {
                            upload = true;
                            break;
                        }
                    }
                    DataOutputStream outputStream;
                    if(!upload) {
                        String line;
                        line = new String();

                        // Joins every parameter as key=value separated by '&', so {a=1, b=2} gives
                        // "a=1&b=2" after the trailing '&' is cut below; the order follows the
                        // map's iteration order.
                        StringBuilder jsonBuilder = new StringBuilder();
                        for (Map.Entry<String, Object> param : params.entrySet()) {
                            jsonBuilder.append(param.getKey()).append("=").append(param.getValue());
                            jsonBuilder.append("&");
                        }

                        // The same parameters also go into a JSON object, which becomes the body
                        // for POST, PATCH and PUT; a put failure only logs, leaving the body
                        // partly filled.
                        JSONObject jsonBody = new JSONObject();
                        try {
                            for (Map.Entry<String, Object> param : params.entrySet()) {
                                jsonBody.put(param.getKey(), param.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!jsonBuilder.toString().isEmpty()) {
                            jsonBuilder = new StringBuilder(jsonBuilder.substring(0, jsonBuilder.length() - 1));
                        }
                        String json = jsonBuilder.toString();
                        String url = urlEndPoint;
                        // A URL is fixed when the connection is opened, so a GET with parameters
                        // opens a fresh connection with the query appended and must apply the
                        // headers and doInput again.
                        if (method.equals(GET)) {
                            if (!json.isEmpty()) {
                                url += "?" + json;
                                connection = (HttpURLConnection) new URL(url).openConnection();
                                if (headers != null) {
                                    for (Map.Entry<String, String> header : headers.entrySet()) {
                                        connection.setRequestProperty(header.getKey(), header.getValue());
                                    }
                                }
                                connection.setDoInput(true);
                            }
                        }

                        Log.d("query", json);
                        Log.d("url", url);
                        Log.d("jsonBody", String.valueOf(jsonBody));
                        connection.setRequestMethod(method);
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept", "application/json");
                        if (method.equals(POST) || method.equals(PATCH) || method.equals(PUT)) {
                            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                            wr.writeBytes(String.valueOf(jsonBody));
                            wr.flush();
                            wr.close();
                        }

                    } else {
                        // Formats the current time to the second for generated image file names,
                        // so two images in the same second share a name.
                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");

                        connection.setRequestMethod(method);
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Cache-Control", "no-cache");
                        connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                        // Every part starts with "--" plus this boundary and the body ends with
                        // "--" boundary "--", matching the Content-Type header.
                        String BOUNDARY = "*****";
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                        outputStream = new DataOutputStream(connection.getOutputStream());

                        //Get Parameters
                        Map <String, String> paramsOne = new HashMap<>();
                        Map <String, Bitmap> paramsTwo = new HashMap<>();
                        Map <String, File> paramsThree = new HashMap<>();
                        // Sorts parameters by type so parts are written in a fixed order: text
                        // fields first, then images, then files; every other value is sent as its
                        // toString().
                        for (Map.Entry<String, Object> param : params.entrySet()) {
                            if (param.getValue() instanceof Bitmap) {
                                paramsTwo.put(param.getKey(), (Bitmap) param.getValue());
                            } else if (param.getValue() instanceof File) {
                                paramsThree.put(param.getKey(), (File) param.getValue());
                            } else {
                                paramsOne.put(param.getKey(), param.getValue().toString());
                            }
                        }

                        if (!paramsOne.isEmpty()) {
                            //Loop parameters
                            for (Map.Entry<String, String> param : paramsOne.entrySet()) {
                                outputStream.writeBytes("--" + BOUNDARY + "\r\n");
                                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n");
                                outputStream.writeBytes("\r\n");
                                outputStream.writeBytes(param.getValue());
                                outputStream.writeBytes("\r\n");
                            }
                        }
                        if (!paramsTwo.isEmpty()) {
                            byte[] bitmapBytes;
                            String UPLOAD_IMAGE_FILE_NAME;

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            //Loop parameters
                            for (Map.Entry<String, Bitmap> param : paramsTwo.entrySet()) {
                                UPLOAD_IMAGE_FILE_NAME = s.format(new Date()) + ".png";
                                outputStream.writeBytes("--" + BOUNDARY + "\r\n");
                                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\";filename=\"" + UPLOAD_IMAGE_FILE_NAME + "\"\r\n");
                                outputStream.writeBytes("\r\n");
                                // One stream is shared by all images and is reset before each one.
                                stream.reset();
                                // PNG is lossless, so the quality argument of 0 has no effect on
                                // the output.
                                param.getValue().compress(Bitmap.CompressFormat.PNG, 0, stream);
                                bitmapBytes = stream.toByteArray();
                                outputStream.write(bitmapBytes);

                                outputStream.writeBytes("\r\n");
                            }
                            stream.close();
                        }
                        if (!paramsThree.isEmpty()) {
                            //Loop parameters
                            for (Map.Entry<String, File> param : paramsThree.entrySet()) {
                                Log.e("FILE_SIZE", param.getValue().length() +" bytes");
                                String UPLOAD_FILE_NAME = param.getValue().getName();
                                outputStream.writeBytes("--" + BOUNDARY + "\r\n");
                                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\";filename=\"" + UPLOAD_FILE_NAME + "\"\r\n");
                                outputStream.writeBytes("\r\n");

                                //CUT THE FILE INTO CHUNKS IF IS BIG
                                FileInputStream fileInputStream = new FileInputStream(param.getValue());
                                int bytesAvailable = fileInputStream.available();
                                // Files are copied in pieces of at most 1 MiB, sized from what the
                                // stream reports as available.
                                int maxBufferSize = 1024 * 1024;
                                int bufferSize = Math.min(bytesAvailable, maxBufferSize );
                                byte[] buffer = new byte[bufferSize];
                                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                                while (bytesRead > 0) {
                                    outputStream.write(buffer, 0, bufferSize);
                                    bytesAvailable = fileInputStream.available();
                                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                                }

                                //END OF CUTTING FILE INTO CHUNKS

                                outputStream.writeBytes("\r\n");
                                fileInputStream.close();
                            }
                        }
                        outputStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                        outputStream.flush();
                        outputStream.close();

                    }

                    // Calling getResponseCode sends the request and waits for the reply, so all
                    // headers and body writes must be finished before this point.
                    int responseCode = connection.getResponseCode();
                    if (responseCode >= REQUEST_SUCCESS && responseCode < 300) {
                        inputStream = new BufferedInputStream(connection.getInputStream());
                        Log.e("Input", "Huray");
                    } else if(responseCode == REQUEST_CONFLICT){
                        inputStream = new BufferedInputStream(connection.getErrorStream());
                        Log.e("Input", "Huray");
                    } else {
                        inputStream = new BufferedInputStream(connection.getErrorStream());
                        Log.e("Error", "Huuu: " + responseCode);
                    }

                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    String inputString;
                    StringBuilder buffer = new StringBuilder();
                    while ((inputString = reader.readLine()) != null) {
                        buffer.append(inputString).append("\n");
                    }

                    String serverMsg = buffer.toString();
                    Log.d("server", responseCode + " : " + serverMsg);


                    if (responseCode >= REQUEST_SUCCESS && responseCode < 300) {
                        // indicate that all was ok
                        try {
                            // Reparsing checks that the body is a JSON object; a top-level array
                            // or plain text fails here and becomes INTERNAL. The output is a
                            // normalized copy, not the raw bytes.
                            serverMsg = new JSONObject(serverMsg).toString();
                            result = new StringBuilder(OK);
                            result.append(serverMsg);
                        }catch (JSONException e) {
                            e.printStackTrace();
                            result = new StringBuilder(INTERNAL).append(context.getString(R.string.internal_server_text));
                        }

                    } else if(responseCode == REQUEST_FORBIDDEN || responseCode == REQUEST_CONFLICT){
                        // indicate that all was ok
                        try {
                            serverMsg = new JSONObject(serverMsg).toString();
                            result = new StringBuilder(OK);
                            result.append(serverMsg);
                        }catch (JSONException e) {
                            e.printStackTrace();
                            result = new StringBuilder(INTERNAL).append(context.getString(R.string.internal_server_text));
                        }

                    } else {
                        result = new StringBuilder(INTERNAL).append(context.getString(R.string.internal_server_text));
                    }

                } catch (MalformedURLException e) {
                    result = new StringBuilder(ERROR).append(e.getMessage());
                } catch (ProtocolException e) {
                    result = new StringBuilder(ERROR).append(e.getMessage());
                } catch (IOException e) {
                    Log.e("ERROR", e.getMessage());
                    // Only a message containing ENETUNREACH counts as unreachable; every other
                    // IOException, including a refused connection or a bad stream, is reported as
                    // TIMEOUT.
                    if (e.getMessage().contains("ENETUNREACH")) {
                        result = new StringBuilder(UNREACHABLE).append(context.getString(R.string.no_internet_text))
                                .append(". ").append(context.getString(R.string.error_no_internet));
                    } else {
                        result = new StringBuilder(TIMEOUT).append(context.getString(R.string.connection_timeout_text))
                                .append(". ").append(context.getString(R.string.error_connection_timeout));
                    }
                } finally {

                    // Streams are closed here on every path, including the early returns above,
                    // and a close failure is only logged.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
        return result.toString();
    }

    /**
     * Returns the URL unchanged in both branches; the only difference is the session update when
     * "http" is absent.
     */
    private static String getRecheckedEndpoint(String url){
        if(url.contains("http"))
            return url;
        else {
            String production = "production";
            String productionBaseUrlV2AccountsService = "https://api-accounts.sample-host.example/";
            String productionBaseUrlV2GroupsService = "https://api-groups.sample-host.example/";
            setEnvironment(production,productionBaseUrlV2AccountsService,productionBaseUrlV2GroupsService);
            return url;
        }
    }

    /**
     * Stores the environment name and both base URLs in the session that AppConfig.session()
     * returns, so later readers of those session values see the new environment.
     */
    public static void setEnvironment(String environment, String baseUrlv2Accounts, String baseUrlv2Groups) {
        SessionManager sessionManager = AppConfig.session();
        sessionManager.setCurrentAppEnvironment(environment);
        sessionManager.setCurrentAppEnvironment_BASE_URL_GROUPS(baseUrlv2Groups);
        sessionManager.setCurrentAppEnvironment_BASE_URL_ACCOUNTS(baseUrlv2Accounts);
    }

    @Override
    protected String doInBackground(String... endpoints) {
        // Only the first endpoint is used. The listener supplies the data and headers at this
        // point, on the background thread.
        String response = processRequest(this.context, endpoints[0], this.method, listener.prepareData(), listener.setHeaders());
        Log.d("response_main", response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        String msg = "";
        // Runs on the main thread. For "OK:{...}", substring(3) leaves the JSON text for success;
        // any JSONException that success throws is only logged.
        if (result.startsWith(OK)) {
            try {
                result = (result.substring(3));
                Log.e("result", result);
                this.listener.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A result with none of these prefixes, such as the invalid-URL text or "GUEST:",
            // reaches error with an empty message.
            if (result.startsWith(ERROR)) {
                msg = result.substring(6);
            } else if (result.startsWith(UNREACHABLE)) {
                msg = result.substring(12);
            } else if (result.startsWith(TIMEOUT)) {
                msg = result.substring(8);
            } else if (result.startsWith(INTERNAL)) {
                msg = result.substring(9);
            }
            this.listener.error(msg);
        }
    }

}
