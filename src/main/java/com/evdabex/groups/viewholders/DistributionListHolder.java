/*
 * Supplies the revenue distribution specifics to the shared request holder, which does all
 * binding, button visibility and network work; this class only returns constant texts, the page
 * id, the URL base and the amount line.
 */
package com.evdabex.groups.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.evdabex.groups.models.SingleRevenueDistribution;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.Utils;

/**
 * Binds one revenue distribution request in one of two modes, like the settings-change approvals:
 * the summary row of the main list (isMainList true; a tap opens the request's own page) or the
 * request's page, where an official approves or declines it.
 */
public class DistributionListHolder extends RevenueDistributionRequestHolder<SingleRevenueDistribution> {

    public DistributionListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected String title() {
        return "Revenue Distribution";
    }

    @Override
    protected String detailLine(SingleRevenueDistribution item) {
        // A missing amount goes through the same currency formatting as "0", so a request without
        // an amount still shows a formatted zero.
        return "Amount To Share: " + Utils.getAmountWithCurrencyAdded(item.getAmountToShare() == null ? "0" : item.getAmountToShare());
    }

    @Override
    protected Constants.Page itemPage() {
        return Constants.Page.DISTRIBUTIONS_ITEM_PAGE;
    }

    @Override
    protected String actionUrlBase() {
        // The holder appends the request id and "/approve" or "/decline", e.g. id 7 gives this
        // base followed by "7/approve".
        return AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY;
    }

    @Override
    protected String subject() {
        return "revenue distribution";
    }
}
