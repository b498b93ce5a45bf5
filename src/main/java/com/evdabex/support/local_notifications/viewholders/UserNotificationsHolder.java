/*
 * Shows one stored notification record as a list row. The constructor looks up the row's views
 * once. Each bind call fills the title, time and message text, then marks the row as read or
 * unread.
 */
package com.evdabex.support.local_notifications.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.support.local_notifications.models.UserNotificationsModel;

public class UserNotificationsHolder extends RecyclerView.ViewHolder {
    public TextView titleTv, descriptinTV, timeTV, typeTV;
    public LinearLayout readLayout;
    public RelativeLayout wholeContentLayout;
    SessionManager session;
    public UserNotificationsHolder(@NonNull View itemView) {
        super(itemView);

        this.titleTv = itemView.findViewById(R.id.titleTV);
        this.descriptinTV = itemView.findViewById(R.id.descriptionTV);
        this.timeTV = itemView.findViewById(R.id.timeTV);
        this.typeTV = itemView.findViewById(R.id.typeTV);
        this.readLayout = itemView.findViewById(R.id.viewed_layout);
        this.wholeContentLayout = itemView.findViewById(R.id.wholecontent);
        session = AppConfig.session();
    }

    public void bind(final UserNotificationsModel userNotificationsModel) {

        // bind needs a non-null title, message and status, because each is dereferenced directly.
        // Each "Mpesa" in the title and message is rewritten to "M-PESA" before display.
        titleTv.setText(userNotificationsModel.getTitle().replace("Mpesa", "M-PESA"));
        typeTV.setText("Type: " + Utils.getCapitalisedString(userNotificationsModel.getType()));
        // The type label is filled in but kept hidden.
        typeTV.setVisibility(View.GONE);
        timeTV.setText(DateTimeUtils.ago(userNotificationsModel.getCreated_at()));

        // A server-supplied time_ago string takes the place of the relative time computed from
        // created_at on the line above.
        if (userNotificationsModel.getTime_ago() != null){
            timeTV.setText(userNotificationsModel.getTime_ago());
        }

        descriptinTV.setText(Utils.getCapitalisedString(userNotificationsModel.getMessage().replace("Mpesa", "M-PESA")));

        readLayout.setVisibility(View.GONE);
        // The match ignores case, so "UNREAD" also counts as unread. Any other status, including
        // an empty string, shows the read marker and fades the row to half opacity.
        if (userNotificationsModel.getStatus().equalsIgnoreCase("unread")){
            readLayout.setVisibility(View.GONE);
            wholeContentLayout.setAlpha(1f);
        }else{
            readLayout.setVisibility(View.VISIBLE);
            wholeContentLayout.setAlpha(.5f);
        }
    }

}
