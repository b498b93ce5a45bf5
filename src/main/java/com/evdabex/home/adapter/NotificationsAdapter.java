/*
 * Feeds a list of Notification models into a RecyclerView, inflating one notification row per item
 * and handing each row's holder the model at its position to bind.
 */
package com.evdabex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Notification;
import com.evdabex.home.viewholders.NotificationHolder;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationHolder> {

    /**
     * The list is held by reference rather than copied, so changes the caller makes to it appear
     * only after the adapter is notified.
     */
    List<Notification> notifications;
    Context ctx;

    public NotificationsAdapter(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ctx = viewGroup.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_layout_notification_plane, viewGroup, false);
        return new NotificationHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int i) {
        holder.bind(notifications.get(i));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
