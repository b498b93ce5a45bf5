/*
 * Displays dashboard tiles in a RecyclerView, binding each Dashboard item to a holder. It then
 * gives the first four tiles fixed colours based on their index.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Dashboard;
import com.evdabex.groups.viewholders.DashboardHolder;
import com.evdabex.shared.utils.Constants;

import java.util.List;

public class GroupDashboardAdapter extends RecyclerView.Adapter<DashboardHolder> {

    Context ctx;
    List<Dashboard> dashboardList;

    public GroupDashboardAdapter(List<Dashboard> dashboardList) {
        this.dashboardList = dashboardList;
    }

    @NonNull
    @Override
    public DashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent on each holder creation and used only to inflate the tile layout.
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.dashboard_item, parent, false);
        return new DashboardHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardHolder holder, int position) {
        holder.bind(dashboardList.get(position));
        // Colour follows the position, not the data: index 0 is red, 1 is blue, 2 is dark and 3 is
        // accent. The default branch sets no colour, so tiles at index 4 or later get none from
        // this method.
        switch (position) {
            case 0:
                holder.setColor(Constants.Color.RED);
                break;
            case 1:
                holder.setColor(Constants.Color.BLUE);
                break;
            case 2:
                holder.setColor(Constants.Color.DARK);
                break;
            case 3:
                holder.setColor(Constants.Color.ACCENT);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dashboardList.size();
    }
}
