/*
 * Shows the device's contacts in a shimmer-capable list and filters them by typed text.
 * onCreateView shows a tinted progress bar, hides the list and hands an empty ContactsListAdapter,
 * built with the shared id map, to a ContactsPresenterImpl that loads the contacts. The presenter
 * reports back through the ContactsView callbacks at the end: loading shows the shimmer, success
 * hands the list to the adapter, completion swaps the shimmer and progress bar for the list after
 * a short delay, and failure shows a toast. The hosting activity forwards each search string to
 * searchContactsList, which runs the adapter's filter.
 */
package com.evdabex.shared.sharing_to_contacts;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdabex.R;
import com.evdabex.shared.sharing_to_contacts.adapter.ContactsListAdapter;
import com.evdabex.shared.sharing_to_contacts.contacts.ContactDTO;
import com.evdabex.shared.sharing_to_contacts.contacts.ContactsPresenter;
import com.evdabex.shared.sharing_to_contacts.contacts.ContactsPresenterImpl;
import com.evdabex.shared.sharing_to_contacts.contacts.ContactsView;
import com.evdabex.shared.sharing_to_contacts.utils.Logger;
import com.evdabex.shared.sharing_to_contacts.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsFragment extends Fragment implements ContactsView {
    // Objects
    private ShimmerRecyclerView mContactListView;
    private ProgressBar mProgressbar;
    private ContactsListAdapter mAdapter;
    private ContactsPresenter contactsPresenter;
    // Finals
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Columns asked for by the CursorLoader in showContacts; they come from the phone data table,
     * so a contact with several numbers can give several rows.
     */
    private static final String[] PROJECTION =
            {
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
    private static final String SELECTION =
            ContactsContract.Contacts.DISPLAY_NAME +
                    " LIKE ?";
    /**
     * Static, so every instance reads the map passed to the most recent newInstance call, and the
     * map lives only as long as the process.
     */
    static HashMap<String,String> data;

    // Props
    private String mSearchString = "@hotmail.com";
    private String[] mSelectionArgs = { mSearchString };

    /**
     * The map goes into the static field rather than the fragment's arguments bundle, so a
     * fragment the system recreates sees whatever map the field holds at that time.
     */
    public static ContactsFragment newInstance(HashMap<String, String> contactMap) {
        data = contactMap;
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.contacts_list, container, false);
        mProgressbar = rootView.findViewById(R.id.fragment_list_progressbar_main);
        // Multiplying by black tints the indeterminate spinner drawable dark.
        mProgressbar.getIndeterminateDrawable().setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.MULTIPLY);
        mProgressbar.setVisibility(View.VISIBLE);
        // Recycler view groups
        mContactListView = rootView.findViewById(R.id.rv_contact_list);
        // The list stays hidden until the delayed runnable in onContactsLoadingComplete, or a
        // search, makes it visible.
        mContactListView.setVisibility(View.GONE);
        mContactListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactListView.setItemAnimator(new DefaultItemAnimator());
        // This has to come after the list view lookup, because requestContacts attaches the
        // adapter to it.
        requestContacts();

        return rootView;
    }

    /**
     * Uses to request for Contacts
     */
    private void requestContacts(){
        // The adapter starts empty and onContactsLoadSuccess fills it; the static map is passed
        // along with it.
        mAdapter = new ContactsListAdapter(getActivity(), new ArrayList<ContactDTO>(), data);
        mContactListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mContactListView.setItemAnimator(new DefaultItemAnimator());
        mContactListView.setAdapter(mAdapter);
        contactsPresenter = new ContactsPresenterImpl(getActivity(),this);
        // This call drives the ContactsView callbacks at the end of the class, and it needs the
        // adapter to be attached first.
        contactsPresenter.loadContacts(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // Only the first grant result is checked, so the results array must have at least
                // one entry here.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Log.e("Permissions", "Access denied");
                }
                break;
        }
    }
    /**
     * Uses as the secondary searching for contacts (Filter)
     * @param query
     */
    public void searchContactsList(String query){
        // Spaces are removed everywhere, not only trimmed, and the result is lowercased, so "Ann
        // Lee" becomes "annlee" before filtering.
        query = query.replace(" ","");
        mAdapter.getFilter().filter(query.toLowerCase());
        // This shows the list even if loading has not finished, which skips the shimmer hand-off.
        mContactListView.setVisibility(View.VISIBLE);
    }

    /**
     * Use to show contacts
     */
    private void showContacts() {
        // initLoader with id 0 reuses a loader already registered under that id instead of making
        // a new one.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Filters results by the search string appended to the filter URI
                Uri ContentUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                        Uri.encode(mSearchString));
                // Selection, its arguments and the sort order are all null, so only the filter URI
                // limits the rows.
                return new CursorLoader(
                        getActivity(),
                        ContentUri,
                        PROJECTION,
                        null,
                        null,
                        null
                );
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    // Contacts presenter implementations    //----------------------------------------------------
    @Override
    public void onContactsLoading() {
        mContactListView.showShimmerAdapter();
    }

    @Override
    public void onContactsLoadingComplete() {
        // A Handler with no arguments binds to the calling thread's looper, so this callback must
        // run on a looper thread. The 600 ms delay keeps the shimmer on screen briefly before the
        // real list replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContactListView.hideShimmerAdapter();
                mProgressbar.setVisibility(View.GONE);
                mContactListView.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    @Override
    public void onContactsLoadFailure(String errorMessage) {
        // The errorMessage argument is not used; the log text and the toast text are fixed.
        Logger.i("loading failure");
        Toast.makeText(getActivity(), "loading failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onContactsLoadSuccess(ArrayList<ContactDTO> contacts) {
        // A null list is logged as 0 and is still passed unchanged to updateContacts.
        Logger.i((contacts != null ? contacts.size() : 0) + " Loading success!");
        mAdapter.updateContacts(contacts);
    }
}
