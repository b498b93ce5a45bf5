/*
 * Lists SingleRescheduleRequest rows using the single_reschedule_request_basic_layout layout and
 * delegates all row content to RescheduleRequestsListHolder.bind. Each bind passes the context,
 * the row position and isMainListIncoming. One constructor sets isMainListIncoming and leaves
 * group null; the other sets group and leaves isMainListIncoming null.
 */
package com.evdabex.groups.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.SingleRescheduleRequest;
import com.evdabex.groups.viewholders.RescheduleRequestsListHolder;

import java.util.List;

public class RescheduleRequestsListAdapter extends RecyclerView.Adapter<RescheduleRequestsListHolder> {

    List<SingleRescheduleRequest> items;
    Context ctx;

    //alert dialog
    ProgressDialog pDialog;

    public  interface OnReloadListener{
        public void onReload();
    }
    OnReloadListener listener;

    Group group;


    /**
     * Stored only through its setter and getter; binding never reads or changes it.
     */
    private int position;
    /**
     * Boxed Boolean, so it is null when the adapter is built with the group constructor and the
     * holder receives null.
     */
    Boolean isMainListIncoming;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RescheduleRequestsListAdapter(List<SingleRescheduleRequest> items, Boolean isMainListIncoming) {
        this.items = items;
        this.isMainListIncoming = isMainListIncoming;
    }

    public RescheduleRequestsListAdapter(List<SingleRescheduleRequest> items, Group group) {
        this.items = items;
        this.group = group;
    }

    @NonNull
    @Override
    public RescheduleRequestsListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        //current context
        ctx = viewGroup.getContext();

        //prepare alert dialog
        pDialog = new ProgressDialog(ctx);
        // Message and non-cancelable mode are set once per holder creation, before any request
        // could show the dialog.
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);

        //transfer the layout file into view
        View view = LayoutInflater.from(ctx).inflate(R.layout.single_reschedule_request_basic_layout,
                viewGroup, false);

        //return the view holder
        return new RescheduleRequestsListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RescheduleRequestsListHolder rescheduleRequestsListHolder, int i) {
        //take a member from the list items
        SingleRescheduleRequest item = items.get(i);
        // Passes the list index i along, so the holder knows which row it is drawing.
        rescheduleRequestsListHolder.bind(item, ctx,  i, isMainListIncoming);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

}
