/*
 * The reply's "data" array becomes a list of UserNotificationsModel, returned as parsed; the
 * remaining reply fields are handled by HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.support.local_notifications.models.UserNotificationsModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseNotifications extends HttpResponseBase {

    @SerializedName("data")
    private List<UserNotificationsModel> notifications;

    public List<UserNotificationsModel> getNotifications() {
        return notifications;
    }
}
