/*
 * Supplies the pages for the contacts search screen. Tab titles come from the header list, and
 * position 0 yields a ContactsFragment built with the id map. Live fragments are tracked by
 * position so the activity can reach the current page.
 */
package com.evdabex.shared.sharing_to_contacts;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class InvitationsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> mTabHeader;
    HashMap<String,String>data;

    /**
     * Weak references keep this map from holding destroyed fragments in memory; entries are added
     * in instantiateItem and removed in destroyItem.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragments = new SparseArray<>();

    public InvitationsPagerAdapter(FragmentManager fm, ArrayList<String> tabHeader,HashMap<String,String>_data) {
        super(fm);
        mTabHeader = tabHeader;
        data = _data;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){

            case 0:
                return ContactsFragment.newInstance(data);
            default:
                break;
        }
        // Any position other than 0 gives null, so the header list must not have more than one
        // entry.
        return null;
    }

    @Override

    public int getCount() {
        return mTabHeader.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state without calling
        // getItem, so recording it here covers both cases.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiatedFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        instantiatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        final WeakReference<Fragment> wr = instantiatedFragments.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }
}
