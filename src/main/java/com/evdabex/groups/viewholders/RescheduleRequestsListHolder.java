/*
 * Supplies the reschedule specifics to the shared request holder, which does all binding, button
 * visibility and network work; here there are only constant texts, the page id, the URL base and
 * the date line.
 */
package com.evdabex.groups.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.evdabex.groups.models.SingleRescheduleRequest;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.Utils;

/**
 * Binds one request to reschedule the group's revenue distribution in one of two modes, like the
 * settings-change approvals: the summary row of the main list (isMainList true; a tap opens the
 * request's own page) or the request's page, where an official approves or declines it.
 */
public class RescheduleRequestsListHolder extends RevenueDistributionRequestHolder<SingleRescheduleRequest> {

    public RescheduleRequestsListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected String title() {
        return "Revenue Distribution Reschedule";
    }

    @Override
    protected String detailLine(SingleRescheduleRequest item) {
        // The raw suggested date goes through the same formatter that the membership rows use for
        // their creation date.
        return "Suggested Date: " + Utils.getFormattedDateGmoneySimplerIncoming(item.getSuggestedDisbursementDate());
    }

    @Override
    protected Constants.Page itemPage() {
        return Constants.Page.DISTRIBUTION_RESCHEDULE_ITEM_PAGE;
    }

    @Override
    protected String actionUrlBase() {
        // The holder appends the request id and "/approve" or "/decline", e.g. id 9 yields this
        // base followed by "9/decline".
        return AppConfig.GROUP_REVENUE_DISTRIBUTION_SCHEDULE;
    }

    @Override
    protected String subject() {
        return "reschedule request";
    }
}
