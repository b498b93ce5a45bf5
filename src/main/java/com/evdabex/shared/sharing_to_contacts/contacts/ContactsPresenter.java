/*
 * Starts loading contacts for the given context.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

import android.content.Context;

public interface ContactsPresenter {

    void loadContacts(Context context);

}
