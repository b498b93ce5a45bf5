/*
 * Contract for loading device contacts and reporting either the list or a failure message through
 * a callback.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

import android.content.Context;

import java.util.ArrayList;

public interface ContactsInteractor {

    void loadContacts(Context context,OnContactLoadFinishedListener onContactLoadFinishedListener);

    public interface OnContactLoadFinishedListener{
        void onContactsLoadSuccess(ArrayList<ContactDTO> contactsList);
        void onContactsLoadFaiure(String message);
    }
}
