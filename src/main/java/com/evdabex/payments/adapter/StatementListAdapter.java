/*
 * Renders Statement_List_Model entries from a shared DisplayableItem list as statement rows
 * inflated from list_row_statement. isForViewType claims the matching items, onCreateViewHolder
 * builds a MealcardsViewHolder, and onBindViewHolder casts the item and hands it to bindData.
 * bindData sets the direction icon, the status label, HTML-coloured amount and charge text chosen
 * by status, and the formatted date, then collapses the row. It also installs click listeners that
 * switch between showMinorDetails and showAllDetails. The holder's realPaymentStatus carries the
 * status text across that switch, because collapsing overwrites the status view's text with
 * "Expand".
 */
package com.evdabex.payments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.payments.models.Statement_List_Model;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegate;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses Lint's API-level checks for the whole class, so calls such as
 * TransitionManager.beginDelayedTransition are not flagged against the minimum SDK.
 */
@SuppressLint("NewApi")
public class StatementListAdapter implements AdapterDelegate<List<DisplayableItem>> {

    /**
     * Used by bindData to resolve colour resources.
     */
    private Context mContext;
    private SessionManager session;
    /**
     * bindData reads items from the list passed to onBindViewHolder, not from this field.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();
    private static final String TAG = "statementAdapter";
    private PaymentsAppAdapter mainAppAdapter;

    public StatementListAdapter(RecyclerView recyclerView,
                                List<DisplayableItem> statementList,
                                OnLoadMoreListener onLoadMoreListener,
                                Context fragmentStatement) {

        mContext = fragmentStatement;

        this.statementList = statementList;
        session = AppConfig.session();
    }

    /**
     * The Context argument is the one named statementList, and it becomes mContext.
     */
    public StatementListAdapter(PaymentsAppAdapter mainAppAdapter, Context statementList) {

        mContext = statementList;
        this.mainAppAdapter = mainAppAdapter;
        session = AppConfig.session();
    }

    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> items, int position) {
        // Returns false for any item that is not a Statement_List_Model.
        if (items.get(position) instanceof Statement_List_Model) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return onCreateSpineViewHolder(parent, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on isForViewType having matched this position; any other item type here
        // would throw ClassCastException.
        Statement_List_Model tempHClass = (Statement_List_Model) items.get(position);
        bindData((MealcardsViewHolder) holder, tempHClass, position);
    }

    public void resetItems(@NonNull List<Statement_List_Model> mDataSet) {
    }


    /**
     * The view fields use field initialisers, which Java runs after super(itemView) returns, so
     * itemView is already set when findViewById runs.
     */
    public static class MealcardsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout statement_whole_layout = (RelativeLayout) itemView.findViewById(R.id.statement_general_layout);

        LinearLayout mLinearBlurLayout = (LinearLayout) itemView.findViewById(R.id.blur_top_layout);
        ImageView statementImageIcon = (ImageView) itemView.findViewById(R.id.healthView);
        TextView statementCost = (TextView) itemView.findViewById(R.id.valueTv);
        TextView statementDescription = (TextView) itemView.findViewById(R.id.statement_description);
        TextView statementTransactionType = (TextView) itemView.findViewById(R.id.descriptionTv);
        TextView statementDate = (TextView) itemView.findViewById(R.id.dateTv);
        TextView paymentStatus = (TextView) itemView.findViewById(R.id.payment_status);
        TextView transactionCharges = (TextView) itemView.findViewById(R.id.statement_charges);
        TextView transactionChargesText = (TextView) itemView.findViewById(R.id.statement_charges_value);
        /**
         * Holds the capitalised status so showAllDetails can restore it after showMinorDetails has
         * replaced the visible text with "Expand".
         */
        String realPaymentStatus ="";


        public MealcardsViewHolder(View itemView) {
            super(itemView);

            // The font is applied once when the holder is created, not on each bind.
            Typeface typeface = Utils.getAppFont(itemView.getContext());

            this.statementCost.setTypeface(typeface);
            this.statementDescription.setTypeface(typeface);
            this.statementTransactionType.setTypeface(typeface);
            this.statementDate.setTypeface(typeface);
            this.paymentStatus.setTypeface(typeface);
            this.transactionCharges.setTypeface(typeface);
            this.transactionChargesText.setTypeface(typeface);
        }
    }

    public RecyclerView.ViewHolder onCreateSpineViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_statement, parent, false);
        return new MealcardsViewHolder(v);
    }

    public void bindData(RecyclerView.ViewHolder holder, Statement_List_Model hModel, final int position) {
        final MealcardsViewHolder item_holder = (MealcardsViewHolder) holder;

        Drawable imageViewDrawable = item_holder.statementImageIcon.getDrawable();

        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the icon.
        if (!TextUtils.isEmpty(hModel.getDirection())) {

            // The comparison is case-sensitive, so a value such as "In" falls through to the last
            // branch and shows ic_add_icon.
            if (hModel.getDirection().equals("in")) {
                item_holder.statementImageIcon.setImageResource(R.drawable.ic_icon_add);
                imageViewDrawable.setColorFilter(mContext.getResources().getColor(R.color.gmoneyGreen), PorterDuff.Mode.SRC_ATOP);

            } else if (hModel.getDirection().equals("out")) {
                item_holder.statementImageIcon.setImageResource(R.drawable.ic_icon_minus);

            } else {
                item_holder.statementImageIcon.setImageResource(R.drawable.ic_add_icon);
            }

            item_holder.statementImageIcon.setVisibility(View.VISIBLE);

        } else {
            item_holder.statementImageIcon.setVisibility(View.GONE);
        }

        // getStatus must be non-null here. Example: "SPR" lowercases to "spr", so the label reads
        // "Success" and the model's status becomes "Success". The switch below then sees "success"
        // and takes the green branch.
        if (hModel.getStatus().toLowerCase().equals("spr")) {
            item_holder.paymentStatus.setText(getCapitalisedString("Success"));
            // This writes back to the model in the list, so a later bind of the same item takes
            // the else branch with "Success".
            hModel.setStatus("Success");
            item_holder.realPaymentStatus ="Success";
        } else {
            // Only the first letter is raised, so "pending" shows as "Pending".
            item_holder.paymentStatus.setText(getCapitalisedString(hModel.getStatus()));
                item_holder.realPaymentStatus = getCapitalisedString(hModel.getStatus());
        }

        item_holder.transactionCharges.setText("Transaction charges: ");
        item_holder.paymentStatus.setVisibility(View.VISIBLE);

        String statementCost = "";
        String transactionType = "";
        String transactionCharges = "";

        // The keys are lower-case. Any other status hits default and leaves all three strings
        // empty. The blur layout's visibility and the status background are then not set, so a
        // recycled holder keeps whatever they were before.
        switch (hModel.getStatus().toLowerCase()) {
            case "success":
                // The font tags are turned into colour spans by Html.fromHtml below. Amounts pass
                // through getCapitalisedString first, so an empty amount stays "" before the
                // currency is added.
                transactionType = "<font color='#4a9656'>" + getCapitalisedString(hModel.getTransactionType()) + "</font>";
                statementCost = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getAmount())) + "</font>";
                transactionCharges = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getTransactionCharge())) + "</font>";

                item_holder.paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_green);
                item_holder.mLinearBlurLayout.setVisibility(View.GONE);

                break;

            case "pending":
                transactionType = "<font color='#ffb300'>" + getCapitalisedString(hModel.getTransactionType()) + "</font>";
                statementCost = "<font color='#ffb300'>" + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getAmount())) + "</font>";
                transactionCharges = "<font color='#ffb300'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getTransactionCharge())) + "</font>";

                item_holder.paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_yellow);
                // Pending is the only status that shows the blur overlay.
                item_holder.mLinearBlurLayout.setVisibility(View.VISIBLE);

                break;


            case "failed":
                transactionType = "<font color='#cc002b'>" + getCapitalisedString(hModel.getTransactionType()) + "</font>";
                statementCost = "<font color='#cc002b'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getAmount())) + "</font>";
                transactionCharges = "<font color='#cc002b'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getTransactionCharge())) + "</font>";

                item_holder.paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_purple);
                item_holder.mLinearBlurLayout.setVisibility(View.GONE);

                break;

            case "spr":
                transactionType = "<font color='#4a9656'>" + getCapitalisedString(hModel.getTransactionType()) + "</font>";
                statementCost = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getAmount())) + "</font>";
                transactionCharges = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(hModel.getTransactionCharge())) + "</font>";

                item_holder.paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_green);
                item_holder.mLinearBlurLayout.setVisibility(View.GONE);
                break;

            default:

                break;
        }

        // Html.fromHtml converts the font tags into coloured text.
        item_holder.statementCost.setText(Html.fromHtml(statementCost));
        item_holder.transactionChargesText.setText(Html.fromHtml(transactionCharges));
        item_holder.statementCost.setVisibility(View.VISIBLE);
        item_holder.transactionChargesText.setVisibility(View.VISIBLE);
        item_holder.transactionCharges.setVisibility(View.VISIBLE);

        // Underscores are replaced after wrapping. Example: "bill_payment" is capitalised to
        // "Bill_payment" and wrapped in a font tag, and this line turns it into "Bill payment".
        // Capitalising again changes nothing, because the string begins with "<".
        transactionType = getCapitalisedString(transactionType.replace("_", " "));
        item_holder.statementTransactionType.setText(Html.fromHtml(transactionType));
        item_holder.statementTransactionType.setVisibility(View.VISIBLE);

        // An empty date hides the date view.
        if (!TextUtils.isEmpty(hModel.getTransactionDate())) {

            item_holder.statementDate.setText(getMostReadableDateFormattedString(hModel.getTransactionDate()));
            item_holder.statementDate.setVisibility(View.VISIBLE);
        } else {
            item_holder.statementDate.setVisibility(View.GONE);

        }

        item_holder.statementDescription.setVisibility(View.VISIBLE);

        String senderName = "";
        String receiverName = "";

        // A full name is built with single spaces, and the replace collapses the double space left
        // by an empty middle name. Example: "Ann" + " " + "" + " " + "Lee" gives "Ann  Lee", which
        // becomes "Ann Lee".
        if (hModel.getIsSenderTypeUser()) {
            senderName = hModel.getSenderFirstName() + " " + hModel.getSenderMiddleName() + " " + hModel.getSenderLastName();
            senderName = senderName.replace("  ", " ");
        } else {
            senderName = getCapitalisedString(hModel.getSenderBusinessName());
        }

        if (hModel.getIsReceiverTypeUser()) {
            receiverName = hModel.getReceiverFirstName() + " " + hModel.getReceiverMiddleName() + " " + hModel.getReceiverLastName();
            receiverName = receiverName.replace("  ", " ");
        } else {
            receiverName = getCapitalisedString(hModel.getReceiverBusinessName());
        }

        item_holder.statementDescription.setText(hModel.getDescription());

        statementItemClick(item_holder, hModel);

        // Every bind starts the row collapsed, even if the recycled holder was expanded.
        showMinorDetails(item_holder);

        // The listener is replaced on each bind so it refers to this holder. The visibility of
        // transactionCharges serves as the expanded/collapsed flag.
        item_holder.statement_whole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_holder.transactionCharges.getVisibility() == View.GONE) {
                    showAllDetails(item_holder);
                } else {
                    showMinorDetails(item_holder);
                }
            }
        });

        item_holder.statementDescription.setClickable(true);
        // Taps on the description run the same toggle as taps on the row.
        item_holder.statementDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_holder.transactionCharges.getVisibility() == View.GONE) {
                    showAllDetails(item_holder);
                } else {
                    showMinorDetails(item_holder);
                }
            }
        });
    }

    /**
     * The collapsed state shows only description, date and cost; the hidden status view's text is
     * set to "Expand".
     */
    private void showMinorDetails(MealcardsViewHolder item_holder) {

        // beginDelayedTransition must run before the visibility changes so it captures the
        // starting layout. When Utils.isDeviceStrongEnough is false, the changes apply without
        // animation.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(item_holder.statement_whole_layout);
        }

        item_holder.transactionCharges.setVisibility(View.GONE);
        item_holder.statementTransactionType.setVisibility(View.GONE);
        item_holder.statementDescription.setVisibility(View.VISIBLE);
        item_holder.statementDate.setVisibility(View.VISIBLE);
        item_holder.paymentStatus.setVisibility(View.GONE);
        item_holder.transactionChargesText.setVisibility(View.GONE);
        item_holder.statementCost.setVisibility(View.VISIBLE);
        item_holder.paymentStatus.setText("Expand");
    }

    /**
     * The expanded state shows every field and puts the stored status text back.
     */
    private void showAllDetails(MealcardsViewHolder item_holder) {

        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(item_holder.statement_whole_layout);
        }

        item_holder.transactionCharges.setVisibility(View.VISIBLE);
        item_holder.statementTransactionType.setVisibility(View.VISIBLE);
        item_holder.statementDescription.setVisibility(View.VISIBLE);
        item_holder.statementDate.setVisibility(View.VISIBLE);
        item_holder.paymentStatus.setVisibility(View.VISIBLE);
        item_holder.transactionChargesText.setVisibility(View.VISIBLE);
        item_holder.statementCost.setVisibility(View.VISIBLE);
      item_holder.paymentStatus.setText(item_holder.realPaymentStatus);

    }

    /**
     * Calling equals on a null argument throws NullPointerException. Only the first character is
     * raised, using the default locale, so "pENDING" becomes "PENDING".
     */
    private String getCapitalisedString(String string) {
        if (!string.equals("")) {
            string = string.substring(0, 1).toUpperCase() + string.substring(1);
        } else {
            string = "";
        }
        return string;
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern and reformats it in the default locale's date-time
     * style.
     */
    private String getMostReadableTimeDateFormattedString(String getFormattedDate) {
        SimpleDateFormat smsDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = null;
        try {
            myDate = smsDateFormat.parse(getFormattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat ddmmyyyyFormat = DateFormat.getDateTimeInstance();
        return ddmmyyyyFormat.format(myDate);
    }

    /**
     * The input first passes through DateTimeUtils.getAdjustedDate and is then parsed as
     * "yyyy-MM-dd HH:mm:ss". It is re-rendered as full month name, two-digit day and four-digit
     * year, with month names from the default locale.
     */
    private String getMostReadableDateFormattedString(String getFormattedDate) {
        SimpleDateFormat smsDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dayOfWeek;

        try {
            Date myDate = smsDateFormat.parse(DateTimeUtils.getAdjustedDate(getFormattedDate));
            DateFormat ddmmyyyyFormat = new SimpleDateFormat("MMMM dd, yyyy");
            dayOfWeek = ddmmyyyyFormat.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the original string is shown in place of the formatted date.
            dayOfWeek = getFormattedDate;
        }


        return dayOfWeek;
    }

    private void statementItemClick(MealcardsViewHolder item_holder, final Statement_List_Model hModel) {
    }
}
