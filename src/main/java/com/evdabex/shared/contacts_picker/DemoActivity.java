/*
 * Opens a contact picker as soon as it starts. It lists the groups and contacts that come back,
 * and for each contact it POSTs an invitation carrying the session's access token, phone code,
 * currently viewed group and the role_id extra. The dark-theme flag and the picked lists survive
 * recreation through the saved state, and through the extras the activity passes to itself when
 * the theme is toggled. One shared progress dialog is shown for each invitation.
 */
package com.evdabex.shared.contacts_picker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.contacts_picker.contacts_support.ContactElement;
import com.evdabex.shared.contacts_picker.contacts_support.contact.Contact;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactDescription;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactSortOrder;
import com.evdabex.shared.contacts_picker.contacts_support.group.Group;
import com.evdabex.shared.contacts_picker.contacts_support.picture.ContactPictureType;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DemoActivity extends BaseActivity
{

	/**
	 * onActivityResult matches on this code to recognise the picker's result.
	 */
	private static final int REQUEST_CONTACT = 0;

	/**
	 * These keys are used both in the saved state and in the restart intent, so onCreate can read
	 * either source under the same names.
	 */
	private static final String EXTRA_DARK_THEME = "EXTRA_DARK_THEME";
	private static final String EXTRA_GROUPS = "EXTRA_GROUPS";
	private static final String EXTRA_CONTACTS = "EXTRA_CONTACTS";

	private boolean mDarkTheme;
	private List< Group > mGroups;
	private List< Contact > mContacts;
	/**
	 * One dialog for all invitations: each populateContact call shows it with a new message, and
	 * each successful response hides it.
	 */
	ProgressDialog progressDialog;

	/**
	 * This is the Group Id the user is in 
	 */
	String groupId;
	/**
	 * This is the roleId of the person who is being invited
	 */
	String roleId;

	@SuppressWarnings( "unchecked" )
	@Override
	protected void onCreate( Bundle state )
	{
		super.onCreate( state );

		// Saved state is non-null only after recreation and takes precedence over the intent
		// extras.
		if ( state != null )
		{
			mDarkTheme = state.getBoolean( EXTRA_DARK_THEME );
			mGroups = (List< Group >) state.getSerializable( EXTRA_GROUPS );
			mContacts = (List< Contact >) state.getSerializable( EXTRA_CONTACTS );
		}
		else
		{
			Intent intent = getIntent();
			mDarkTheme = intent.getBooleanExtra( EXTRA_DARK_THEME, false );
			mGroups = (List< Group >) intent.getSerializableExtra( EXTRA_GROUPS );
			mContacts = (List< Contact >) intent.getSerializableExtra( EXTRA_CONTACTS );
		}

		Bundle extras = getIntent().getExtras();
		if ( extras != null )
		{
			// String.valueOf on a missing "group_id" yields the text "null".
			groupId = String.valueOf( extras.getString( "group_id" ) );
		}

		/**
		 * This is the roleId of the person who is being invited
		 */
		if ( extras != null )
		{
			// getInt returns 0 when "role_id" is absent, so roleId becomes "0". A role_id of 3
			// gives "3".
			roleId = String.valueOf( extras.getInt( "role_id" ) );
		}

		// setTheme must run before setContentView so the layout is inflated with the chosen theme.
		setTheme( mDarkTheme ? R.style.Theme_Dark : R.style.Theme_Light );

		setContentView( R.layout.main_contacts_picker );

		progressDialog = new ProgressDialog( this );

		/* Automatically open the contact list
		 * 
		 */
		openContactsDirectlyHere();

		// The picker has already been launched by this point. If the layout has no pick_contact
		// button, the activity finishes.
		ImageButton btnPickContact = (ImageButton) findViewById( R.id.pick_contact );
		if ( btnPickContact != null )
		{
			btnPickContact.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// The extras mirror openContactsDirectlyHere so both launches configure the
					// picker the same way; change both together.
					Intent intent = new Intent( DemoActivity.this, ContactPickerActivity.class )
							.putExtra( "EXTRA_THEME",
							        mDarkTheme ? R.style.Theme_Dark
							                : R.style.Theme_Light )
							.putExtra( "EXTRA_CONTACT_BADGE_TYPE",
							        ContactPictureType.ROUND.name() )
							.putExtra( "EXTRA_CONTACT_DESCRIPTION",
							        ContactDescription.ADDRESS.name() )
							.putExtra( "EXTRA_SHOW_CHECK_ALL", true )
							.putExtra( "EXTRA_SELECT_CONTACTS_LIMIT", 0 )
							.putExtra( "EXTRA_ONLY_CONTACTS_WITH_PHONE",
							        false )
							.putExtra( "EXTRA_CONTACT_DESCRIPTION_TYPE",
							        ContactsContract.CommonDataKinds.Email.TYPE_WORK )
							.putExtra( "EXTRA_CONTACT_SORT_ORDER",
							        ContactSortOrder.AUTOMATIC.name() );
					startActivityForResult( intent, REQUEST_CONTACT );
				}
			} );

		}
		else
		{
			finish();
		}

		// populateContact sends an invitation for every entry, so lists restored from state or
		// extras, which were already invited, are not passed to it here.
	}

	private void openContactsDirectlyHere()
	{
		Intent intent = new Intent( DemoActivity.this, ContactPickerActivity.class )
				.putExtra( "EXTRA_THEME",
				        mDarkTheme ? R.style.Theme_Dark : R.style.Theme_Light )
				.putExtra( "EXTRA_CONTACT_BADGE_TYPE",
				        ContactPictureType.ROUND.name() )
				.putExtra( "EXTRA_CONTACT_DESCRIPTION",
				        ContactDescription.ADDRESS.name() )
				.putExtra( "EXTRA_SHOW_CHECK_ALL", true )
				.putExtra( "EXTRA_SELECT_CONTACTS_LIMIT", 0 )
				.putExtra( "EXTRA_ONLY_CONTACTS_WITH_PHONE", false )
				.putExtra( "EXTRA_CONTACT_DESCRIPTION_TYPE",
				        ContactsContract.CommonDataKinds.Email.TYPE_WORK )
				.putExtra( "EXTRA_CONTACT_SORT_ORDER",
				        ContactSortOrder.AUTOMATIC.name() );
		// The result returns through onActivityResult under REQUEST_CONTACT.
		startActivityForResult( intent, REQUEST_CONTACT );

	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );

		outState.putBoolean( EXTRA_DARK_THEME, mDarkTheme );

		if ( mGroups != null )
		{
			// The cast throws ClassCastException if the list implementation is not Serializable.
			outState.putSerializable( EXTRA_GROUPS, (Serializable) mGroups );
		}

		if ( mContacts != null )
		{
			outState.putSerializable( EXTRA_CONTACTS, (Serializable) mContacts );
		}
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// A cancelled picker or a missing result intent leaves the current lists untouched.
		if ( requestCode == REQUEST_CONTACT && resultCode == RESULT_OK
		        && data != null )
		{
			// Either extra is enough. The absent one reads as null, and populateContactList skips
			// it.
			if ( data.hasExtra( "RESULT_GROUP_DATA" )
			        || data.hasExtra( "RESULT_CONTACT_DATA" ) )
			{
				mGroups = (List< Group >) data
				        .getSerializableExtra( "RESULT_GROUP_DATA" );
				mContacts = (List< Contact >) data
				        .getSerializableExtra( "RESULT_CONTACT_DATA" );

				populateContactList( mGroups, mContacts );
			}
		}
	}

	/**
	 * Groups are handled first, then loose contacts, and each contact sends one POST. An exception
	 * stops the remaining contacts, and its message is appended to the builder.
	 */
	private void populateContactList( List< Group > groups, List< Contact > contacts )
	{
		TextView textView = (TextView) findViewById( R.id.contacts );

		SpannableStringBuilder ssb = new SpannableStringBuilder();

		try
		{
			if ( groups != null && groups.isEmpty() == false )
			{
				ssb.append( "GROUPS\n" );
				// Each group name is only listed; each of its contacts causes a request. Group
				// members are indented by four spaces.
				for ( Group group : groups )
				{
					ssb.append( group.getDisplayName() + "\n" );

					for ( Contact contact : group.getContacts() )
					{
						populateContact( ssb, contact, "    " );
					}
				}
			}

			if ( contacts != null && contacts.isEmpty() == false )
			{
				ssb.append( "CONTACTS\n" );
				for ( Contact contact : contacts )
				{
					populateContact( ssb, contact, "" );
				}
			}
		}
		catch ( Exception e )
		{
			ssb.append( e.getMessage() );
		}

		textView.setText( "" );
	}

	private void populateContact( SpannableStringBuilder ssb, ContactElement contact,
	        String spacer )
	{
		// Hyphens are removed before the name is shown and sent: "Mary-Ann" becomes "MaryAnn".
		String displayName = contact.getDisplayName().replace( "-", "" );
		String mobileNumber = contact.getPhone();

		ssb.append( spacer );
		ssb.append( displayName + "\n" );

		// The message is replaced for each contact, so with several invitations in flight only the
		// latest name shows.
		progressDialog.setMessage( "Inviting " + displayName + "..." );
		progressDialog.show();
		addContactToTheServer( displayName, mobileNumber );
	}

	/**
	 * Creates one ConnectionTask per contact. Its listener supplies the body and headers and
	 * handles the outcome.
	 */
	private void addContactToTheServer( final String displayName, final String phoneNumber )
	{
		// The anonymous listener keeps the activity as the context for SessionManager and Toast.
		final Context mContext = this;
		ConnectionTask connection = new ConnectionTask( this,
		        "POST", new OnConnectionListener()
		{
			@Override
			public HashMap< String, Object > prepareData()
			{
				SessionManager manager = new SessionManager( mContext );
				HashMap< String, Object > postDataParams = new HashMap< String, Object >();

				/**
				 * The Users Name
				 */
				postDataParams.put( "invited_user_name", displayName );

				/**
				 * The Users Phone Number
				 */
				String countryCode = manager.getValue( "phoneCode", "+254" );
				// Strips brackets, spaces and hyphens: "(0712) 345-678" becomes "0712345678". The
				// result goes to Utils.asPhone together with the session phone code ("+254" if
				// unset) and the lower-cased country name from the profile.
				String phone = phoneNumber.replace( "(", "" ).replace( ")", "" )
				        .replace( " ", "" ).replace( "-", "" );
				postDataParams.put(
						"invited_user_phone_number",
				        Utils.asPhone( countryCode, phone,
				               manager.getProfile().getCountryName().toLowerCase() ) );

				/**
				 * The Groups the Person is being invited to:
				 */
				String groupId = manager.getGroupCurrentlyBeingViewed_ID();
				// The group comes from the session's currently viewed group; this local shadows
				// the groupId field read from the extras. role_id, by contrast, uses the field
				// taken from the extras.
				postDataParams.put( "group_id", groupId );

				/**
				 * The Role the person is to play
				 * roleId
				 */
				postDataParams.put( "role_id", roleId );


				return postDataParams;
			}

			@Override
			public HashMap< String, String > setHeaders()
			{
				HashMap< String, String > headers = new HashMap< String, String >();
				// The token is read from the session when the headers are built, not when the task
				// is created.
				headers.put( "Authorization", "Bearer "
				        + new SessionManager( mContext ).getAccessToken() );
				return headers;
			}

			@Override
			public void success( String data ) throws JSONException
			{
				Log.d( "result", "result" + data );

				// The dialog is hidden whenever the call succeeds, whatever the response says.
				progressDialog.hide();
				HttpResponse httpResponse = new GsonBuilder().create().fromJson( data, HttpResponse.class );
			}

			@Override
			public void error( String data )
			{
				// The error text is shown to the user as a short toast.
				Toast.makeText( mContext, data, Toast.LENGTH_SHORT ).show();
			}

		} );
		// The POST method was given at construction; this call supplies the invitation endpoint.
		connection.execute( AppConfig.INVITATION_SEND );

	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		getMenuInflater().inflate( R.menu.contact_picker_demo, menu );

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		super.onPrepareOptionsMenu( menu );

		// The menu item names the theme to switch to: in dark mode it shows the light_theme label.
		int stringResId = mDarkTheme ? R.string.light_theme : R.string.dark_theme;
		MenuItem actionTheme = menu.findItem( R.id.action_theme );
		actionTheme.setTitle( stringResId );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId() )
		{
			case R.id.action_theme:
				// Toggling restarts the activity with the flipped flag and the current lists as
				// extras. The new instance reads them in onCreate because its saved state is null,
				// and it opens the picker again.
				mDarkTheme = !mDarkTheme;

				Intent intent = new Intent( DemoActivity.this, getClass() ).putExtra(
						EXTRA_DARK_THEME, mDarkTheme );

				if ( mGroups != null )
				{
					intent.putExtra( EXTRA_GROUPS, (Serializable) mGroups );
				}

				if ( mContacts != null )
				{
					intent.putExtra( EXTRA_CONTACTS, (Serializable) mContacts );
				}

				startActivity( intent );
				finish();

				return true;
		}

		// Any other item is left unhandled.
		return false;
	}
}
