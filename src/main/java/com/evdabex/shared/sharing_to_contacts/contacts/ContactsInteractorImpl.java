/*
 * Reads phone entries from the Android contacts provider when read-contacts permission is granted
 * and turns each row into a ContactDTO with name, number and id. The query asks for entries sorted
 * by display name ascending. The list, or the message "permission error", is passed to the
 * listener on the caller's thread before loadContacts returns.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evdabex.shared.sharing_to_contacts.utils.Utils;

import java.util.ArrayList;

public class ContactsInteractorImpl implements ContactsInteractor {

    @Override
    public void loadContacts(Context context,OnContactLoadFinishedListener onContactLoadFinishedListener) {

        getContactsList(context,onContactLoadFinishedListener);
    }

    private void getContactsList(Context context, OnContactLoadFinishedListener onContactLoadFinishedListener){

        if(Utils.isReadContactsPermissionEnabled(context)) {

            ArrayList<ContactDTO> contactsList = new ArrayList<>();
            Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // The number, display name and row id are the only columns read back.
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone._ID};
            // The HAS_PHONE_NUMBER column alone serves as the where clause, so only rows where it
            // is non-zero are returned.
            String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;
            String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

            // Queries the phone data table, so a contact with two numbers produces two rows and
            // two DTOs.
            Cursor cursor = context.getContentResolver().query(phoneUri, projection, selection, null, sortOrder);
            // Loop round the cursor to collect the phone numbers

            cursor.moveToFirst();
            // Walks from the first row until past the last. With no rows, moveToFirst leaves the
            // cursor after the last row and the list stays empty.
            while (!cursor.isAfterLast()) {
                ContactDTO contactDTO = new ContactDTO();
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                // This _ID is the id of the phone data row, stored as the DTO's contact id.
                int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                contactDTO.setName(name);
                contactDTO.setNumber(phoneNumber);
                contactDTO.setContactID(id);
                contactsList.add(contactDTO);
                cursor.moveToNext();
            }
            cursor.close();
            // Called after the cursor is closed, with the complete list.
            onContactLoadFinishedListener.onContactsLoadSuccess(contactsList);
        } else {
            onContactLoadFinishedListener.onContactsLoadFaiure("permission error");
        }
    }
}
