/*
 * Shows the phone's contact groups and contacts in one checkable list and returns the ticked ones
 * to the caller. onCreate reads the intent options and wires the views, then either loads at once
 * or asks for the contacts permission, loading in onRequestPermissionsResult once it is granted.
 * loadContacts queries phones, addresses, contacts, groups and memberships, then rebuilds the
 * shared lists groups, contacts and rows. Taps pass through toggle into the selected set, and
 * onSelectionChanged refreshes the Done label, the check-all box and the adapter, which draws
 * every row from rows and selected. returnSelection packs the ticked groups and contacts into the
 * result and finishes.
 */
package com.evdabex.shared.contacts_picker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.contacts_picker.contacts_support.contact.Contact;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactDescription;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactSortOrder;
import com.evdabex.shared.contacts_picker.contacts_support.group.Group;
import com.evdabex.shared.contacts_picker.contacts_support.picture.ContactPictureType;
import com.evdabex.shared.utils.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Lets the user tick contact groups and contacts from the phone's address book and hands them back
 * to the caller as the Serializable lists "RESULT_GROUP_DATA" (List of Group) and
 * "RESULT_CONTACT_DATA" (List of Contact).
 * <p>
 * Extras read: "EXTRA_THEME" (style id), "EXTRA_CONTACT_BADGE_TYPE" (ContactPictureType name),
 * "EXTRA_CONTACT_DESCRIPTION" (ContactDescription name), "EXTRA_CONTACT_DESCRIPTION_TYPE" (the
 * address type to describe a contact with), "EXTRA_SHOW_CHECK_ALL", "EXTRA_SELECT_CONTACTS_LIMIT"
 * (0 means no limit), "EXTRA_ONLY_CONTACTS_WITH_PHONE" and "EXTRA_CONTACT_SORT_ORDER"
 * (ContactSortOrder name).
 */
public class ContactPickerActivity extends BaseActivity {

    /**
     * Result keys; each extra holds a new ArrayList built in list order, so the caller gets groups
     * by title and contacts by sort key.
     */
    public static final String RESULT_GROUP_DATA = "RESULT_GROUP_DATA";
    public static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";

    /**
     * Request code that onRequestPermissionsResult matches, so results of other permission
     * requests are ignored here.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Options read once from the intent in onCreate; the enum ones fall back to fixed defaults
     * when the extra is missing or names no constant.
     */
    private ContactPictureType pictureType;
    private ContactDescription description;
    private ContactSortOrder sortOrder;
    /**
     * Postal address TYPE preferred for a contact's description line; TYPE_HOME when the extra is
     * not given.
     */
    private int descriptionType;
    private boolean showCheckAll;
    /**
     * Most contacts that may be ticked; 0 or less means no limit, and ticked groups never count
     * against it.
     */
    private int selectLimit;
    /**
     * When true, contacts with no phone row at all are left out of the list, and so out of every
     * group too.
     */
    private boolean onlyContactsWithPhone;

    private ListView listView;
    private CheckBox checkAll;
    private ProgressBar progressBar;
    private TextView emptyText;
    private Button doneButton;

    /**
     * The list rows in order: a String is a section title, otherwise a Group or a Contact.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Groups with at least one loaded member, in title order, filled by loadContacts.
     */
    private final List<Group> groups = new ArrayList<>();
    /**
     * Loaded contacts in the address book's sort-key order; rows and the groups' member lists hold
     * these same instances.
     */
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Ticked groups and contacts. Lookups rest on the objects' equals and hashCode; since rows,
     * groups and contacts share instances, ticking a row is what selectedGroups and
     * selectedContacts later find.
     */
    private final Set<Object> selected = new HashSet<>();
    private PickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The theme has to be applied before super.onCreate and setContentView so the views
        // inflate with it; 0 keeps the theme the activity already has.
        int theme = intent.getIntExtra("EXTRA_THEME", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        // enumExtra turns a missing or unknown name into the default given here, so a bad extra
        // never stops the screen.
        pictureType = enumExtra(intent, "EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.class, ContactPictureType.ROUND);
        description = enumExtra(intent, "EXTRA_CONTACT_DESCRIPTION", ContactDescription.class, ContactDescription.ADDRESS);
        sortOrder = enumExtra(intent, "EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.class, ContactSortOrder.AUTOMATIC);
        descriptionType = intent.getIntExtra("EXTRA_CONTACT_DESCRIPTION_TYPE",
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        showCheckAll = intent.getBooleanExtra("EXTRA_SHOW_CHECK_ALL", true);
        selectLimit = intent.getIntExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0);
        onlyContactsWithPhone = intent.getBooleanExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", false);

        setContentView(R.layout.activity_contact_picker);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select Contacts");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listView = findViewById(R.id.contact_list);
        checkAll = findViewById(R.id.check_all);
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.empty_text);
        doneButton = findViewById(R.id.done_btn);

        adapter = new PickerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter disables title rows, and toggle also returns early for a String, so
                // a header tap changes nothing.
                toggle(rows.get(position));
            }
        });

        // A limit and "select all" cannot go together, so the box only shows without a limit.
        checkAll.setVisibility(showCheckAll && selectLimit <= 0 ? View.VISIBLE : View.GONE);
        // Ticking the box adds every contact and clearing it removes every contact; ticked groups
        // stay as they are either way.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAll.isChecked()) {
                    selected.addAll(contacts);
                } else {
                    selected.removeAll(contacts);
                }
                onSelectionChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        // Until loading ends only the progress bar shows; loadContacts then shows the list or the
        // empty text.
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Provider queries need READ_CONTACTS, so without it loading waits for the user's answer
        // in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as for an interrupted request, counts as refused and cancels the
        // picker.
        if (requestCode != PERMISSIONS_REQUEST_READ_CONTACTS) return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // A refusal closes the picker with RESULT_CANCELED and no result intent, so the caller
            // receives no lists.
            Toast.makeText(this, "Kindly allow the app to access your contacts to pick from them.",
                    Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow cancels instead of returning the selection; only the Done button
        // sends RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a string extra to a constant of type; a missing extra or a name with no constant gives
     * fallback. valueOf is case-sensitive, so "round" does not match ROUND and yields the
     * fallback.
     */
    private static <T extends Enum<T>> T enumExtra(Intent intent, String key, Class<T> type, T fallback) {
        String name = intent.getStringExtra(key);
        if (name == null) return fallback;
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Reads contacts, their first phone number, the description line and the contact groups from
     * the address book, then fills the list.
     */
    private void loadContacts() {
        // Every query runs on the calling thread, here the main thread, and each cursor is closed
        // right after its loop.
        ContentResolver resolver = getContentResolver();

        // Contact id to the one phone number kept for it, chosen from all of that contact's phone
        // rows.
        HashMap<Long, String> phones = new HashMap<>();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String number = cursor.getString(1);
                // The number the user made default wins; otherwise the first one found.
                if (number != null && (!phones.containsKey(contactId) || cursor.getInt(2) != 0)) {
                    // Example: rows (7,"111",0), (7,"222",1), (7,"333",0) leave 7 mapped to "222":
                    // 111 is stored first, 222 replaces it as super-primary, and 333 is skipped
                    // since 7 is present and not primary.
                    phones.put(contactId, number);
                }
            }
            cursor.close();
        }

        // Contact id to formatted postal address, filled only when description is ADDRESS;
        // otherwise every description line falls back to the phone.
        HashMap<Long, String> addresses = new HashMap<>();
        if (description == ContactDescription.ADDRESS) {
            // Contacts already holding an address of descriptionType; once listed here, a
            // contact's later address rows are skipped.
            HashSet<Long> exactType = new HashSet<>();
            cursor = resolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);
                    String address = cursor.getString(1);
                    if (address == null || exactType.contains(contactId)) continue;
                    // Example with TYPE_HOME: a work address read first is kept for now, a later
                    // home address replaces it and locks the contact in, and any further address
                    // is ignored.
                    if (cursor.getInt(2) == descriptionType) {
                        exactType.add(contactId);
                        addresses.put(contactId, address);
                    } else if (!addresses.containsKey(contactId)) {
                        addresses.put(contactId, address);
                    }
                }
                cursor.close();
            }
        }

        // AUTOMATIC follows the address book's own sort key for the user's locale.
        String contactsOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY;
        // LinkedHashMap keeps the cursor's sort-key order, which becomes the order of contacts and
        // of the contact rows.
        LinkedHashMap<Long, Contact> contactsById = new LinkedHashMap<>();
        cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
                null, null, contactsOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String phone = phones.get(contactId);
                if (onlyContactsWithPhone && phone == null) continue;
                // The description line is the address when one was found, else the phone number,
                // which may be null.
                String line = addresses.containsKey(contactId) ? addresses.get(contactId) : phone;
                contactsById.put(contactId, new Contact(contactId, cursor.getString(1), phone, line, cursor.getString(2)));
            }
            cursor.close();
        }

        LinkedHashMap<Long, Group> groupsById = new LinkedHashMap<>();
        // Only groups not marked deleted, ordered by title and keyed by row id so membership rows
        // can be joined to them.
        cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groupsById.put(cursor.getLong(0), new Group(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        if (!groupsById.isEmpty()) {
            // Membership rows link a contact id to a group row id; they are read only when at
            // least one group exists.
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                    ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Contact contact = contactsById.get(cursor.getLong(0));
                    Group group = groupsById.get(cursor.getLong(1));
                    // Rows naming a contact that was not loaded, say one filtered out for lacking
                    // a phone, or an unknown group are skipped; contains keeps one entry when
                    // several rows name the same contact and group.
                    if (contact != null && group != null && !group.getContacts().contains(contact)) {
                        group.addContact(contact);
                    }
                }
                cursor.close();
            }
        }

        // The shared lists are cleared before refilling, so loading again replaces their contents
        // instead of appending.
        contacts.clear();
        contacts.addAll(contactsById.values());
        groups.clear();
        for (Group group : groupsById.values()) {
            // Groups left with no loaded member are dropped, such as a group whose members all
            // lack a phone under onlyContactsWithPhone.
            if (!group.getContacts().isEmpty()) groups.add(group);
        }

        rows.clear();
        // Section titles appear only when there is at least one group; otherwise rows is just the
        // contacts with no headers.
        if (!groups.isEmpty()) {
            rows.add("Groups");
            rows.addAll(groups);
            rows.add("Contacts");
        }
        rows.addAll(contacts);

        progressBar.setVisibility(View.GONE);
        // The empty text depends on contacts alone, which is enough because every kept group holds
        // at least one loaded contact.
        if (contacts.isEmpty()) {
            emptyText.setText("No contacts found on this phone.");
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Brings the Done label, check-all box and adapter in line with the new lists.
        onSelectionChanged();
    }

    /**
     * Flips one row in selected. Example with selectLimit 3 and three contacts ticked: a fourth
     * contact is refused with a toast, while unticking a contact or ticking a group still goes
     * through.
     */
    private void toggle(Object row) {
        if (row instanceof String) return;

        if (selected.contains(row)) {
            selected.remove(row);
        } else {
            // The limit counts contacts only, through selectedContacts, so picked groups never
            // reach it.
            if (row instanceof Contact && selectLimit > 0 && selectedContacts().size() >= selectLimit) {
                Toast.makeText(this, "You can pick at most " + selectLimit + " contacts.", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(row);
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // Example: two groups and three contacts ticked show "Done (5)". The box is ticked only
        // when every loaded contact is selected, and stays clear for an empty list; setChecked
        // does not fire the click listener, so no loop arises.
        int count = selectedGroups().size() + selectedContacts().size();
        doneButton.setText(count > 0 ? "Done (" + count + ")" : "Done");
        checkAll.setChecked(!contacts.isEmpty() && selected.containsAll(contacts));
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks groups rather than selected, so the result follows list order; a new list is built on
     * each call.
     */
    private ArrayList<Group> selectedGroups() {
        ArrayList<Group> list = new ArrayList<>();
        for (Group group : groups) {
            if (selected.contains(group)) list.add(group);
        }
        return list;
    }

    /**
     * Same as selectedGroups but over contacts, so toggle's limit check and the result both see
     * the current ticks.
     */
    private ArrayList<Contact> selectedContacts() {
        ArrayList<Contact> list = new ArrayList<>();
        for (Contact contact : contacts) {
            if (selected.contains(contact)) list.add(contact);
        }
        return list;
    }

    /**
     * Sends RESULT_OK with both lists, which are empty but present when nothing is ticked.
     */
    private void returnSelection() {
        Intent data = new Intent();
        data.putExtra(RESULT_GROUP_DATA, selectedGroups());
        data.putExtra(RESULT_CONTACT_DATA, selectedContacts());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Draws rows straight from the activity's lists and reads selected for every checkbox, so
     * notifyDataSetChanged in onSelectionChanged is what repaints the ticks.
     */
    private class PickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Section titles cannot be clicked, so onItemClick only ever sees groups and contacts.
            return !(rows.get(position) instanceof String);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One layout serves title and item rows alike and views are recycled, so every branch
            // below resets the visibility it depends on.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ContactPickerActivity.this).inflate(R.layout.list_row_contact_picker, parent, false);

            TextView header = view.findViewById(R.id.section_header);
            View item = view.findViewById(R.id.contact_row);
            Object row = rows.get(position);

            // A title row shows only the header; the item part is hidden and nothing else in the
            // view is set.
            if (row instanceof String) {
                header.setText((String) row);
                header.setVisibility(View.VISIBLE);
                item.setVisibility(View.GONE);
                return view;
            }
            header.setVisibility(View.GONE);
            item.setVisibility(View.VISIBLE);

            CircularImageView picture = view.findViewById(R.id.contact_picture);
            TextView name = view.findViewById(R.id.contact_name);
            TextView descriptionTv = view.findViewById(R.id.contact_description);
            CheckBox checkBox = view.findViewById(R.id.contact_checkbox);

            // ROUND is drawn by CircularImageView itself.
            picture.setVisibility(pictureType == ContactPictureType.ROUND ? View.VISIBLE : View.GONE);

            if (row instanceof Group) {
                Group group = (Group) row;
                name.setText(group.getDisplayName());
                int size = group.getContacts().size();
                // Example: a group with one member reads "1 contact", one with four reads "4
                // contacts".
                descriptionTv.setText(size + (size == 1 ? " contact" : " contacts"));
                picture.setImageResource(R.drawable.ic_group);
            } else {
                Contact contact = (Contact) row;
                name.setText(contact.getDisplayName());
                descriptionTv.setText(contact.getDescription());
                // The picture is set on every bind, so a recycled view never keeps another
                // contact's photo; contacts without a thumbnail get the default picture.
                if (contact.getPhotoUri() != null) {
                    picture.setImageURI(Uri.parse(contact.getPhotoUri()));
                } else {
                    picture.setImageResource(R.drawable.prof_pic);
                }
            }
            // Hides the description when it is empty, as for a contact with neither an address nor
            // a phone.
            descriptionTv.setVisibility(descriptionTv.getText().length() > 0 ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selected.contains(row));
            return view;
        }
    }
}
