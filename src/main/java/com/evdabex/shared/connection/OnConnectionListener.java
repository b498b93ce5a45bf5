package com.evdabex.shared.connection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Interface used to communication between the activity and the ConnectionTask.
 */
public interface OnConnectionListener
{
	/**
	 * Here the headers with the token are setted. From here are decided if the request will send data or not
	 * @return An HashMap with the headers of the request.
	 */
	public HashMap< String, String > setHeaders();

	/**
	 * Here the data are preparing. From here are decided if the request will send data or not
	 * @return An HashMap with the data that will be send to the server.
	 */
	public HashMap< String, Object > prepareData();

	/**
	 * Here you need to handle the data you received if all went ok
	 * You can create and object directly out of the response. 
	 * 
	 * i.e.
	 * HttpResponse httpResponse = new GsonBuilder().create().fromJson(data, HttpResponse.class);
	 * 
	 * where data is the string and the object is:
	 * public class HttpResponse
	 * {
	 * 		@SerializedName("success")
	 * 		private Boolean success = false;
	 * 		
	 * 		@SerializedName("message")
	 * 		private String message = "";
	 * }
	 * @param response (String) The server response or a message.
	 *
	 */
	public void success( final String response ) throws JSONException;

	/**
	 * Here you need to handle the error and inform the user.
	 * @param msg (String) A message of the error.
	 */
	public void error( final String msg );
}
