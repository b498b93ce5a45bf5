/*
 * Presenter that relays a contact load between ContactsView and a ContactsInteractorImpl it
 * creates itself. loadContacts tells the view that loading has started and passes itself to the
 * interactor as the finish listener. The interactor then calls one of the two result methods.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

import android.content.Context;

import java.util.ArrayList;

/**
 * Loads the phone's contacts through ContactsInteractorImpl and reports each stage to the view:
 * loading, then success or failure, then loading complete.
 */
public class ContactsPresenterImpl implements ContactsPresenter, ContactsInteractor.OnContactLoadFinishedListener {

    private ContactsView contactsView;
    private ContactsInteractor contactsInteractor;

    public ContactsPresenterImpl(Context context, ContactsView contactsView) {
        this.contactsView = contactsView;
        this.contactsInteractor = new ContactsInteractorImpl();
    }

    @Override
    public void loadContacts(Context context) {
        contactsView.onContactsLoading();
        contactsInteractor.loadContacts(context, this);
    }

    @Override
    public void onContactsLoadSuccess(ArrayList<ContactDTO> contactsList) {
        contactsView.onContactsLoadSuccess(contactsList);
        // Loading-complete is sent after either result, so the view can end its loading state on
        // both the success and the failure path.
        contactsView.onContactsLoadingComplete();
    }

    @Override
    public void onContactsLoadFaiure(String message) {
        contactsView.onContactsLoadFailure(message);
        contactsView.onContactsLoadingComplete();
    }
}
