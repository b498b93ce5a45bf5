/*
 * Looks up the row's four TextViews once, when the holder is made, and copies a Notification's
 * strings into them on each bind. Every view is overwritten each time, so a recycled row shows
 * only the latest notification.
 */
package com.evdabex.home.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Notification;

/**
 * Row for one notification: its title, message, and the date and time it was sent.
 */
public class NotificationHolder extends RecyclerView.ViewHolder {

    TextView titleTv, descriptionTv, dateTv, timeTv;

    public NotificationHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        dateTv = itemView.findViewById(R.id.dateTv);
        timeTv = itemView.findViewById(R.id.timeTv);
    }

    public void bind(Notification notification) {
        titleTv.setText(notification.getTitle());
        descriptionTv.setText(notification.getMessage());
        // Date and time are shown exactly as stored, with no formatting.
        dateTv.setText(notification.getDate());
        timeTv.setText(notification.getTime());
    }
}
