/*
 * Callbacks a screen implements to show loading state, then the loaded contacts or a failure.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

import java.util.ArrayList;

public interface ContactsView {

    void onContactsLoading();
    void onContactsLoadingComplete();
    void onContactsLoadSuccess(ArrayList<ContactDTO> contactsList);
    void onContactsLoadFailure(String message);
}
