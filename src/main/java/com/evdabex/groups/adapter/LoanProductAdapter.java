/*
 * Lists loan products in a RecyclerView and routes taps on each row to other screens. Each row is
 * bound with the product, the loan limit string and the approval flag. Tapping the row or its
 * details button opens the product screen with the group, limit and flag. The apply button opens
 * the loan request screen with just the product and group. The group, limit and flag are fixed at
 * construction and shared by every row.
 */
package com.evdabex.groups.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.activities.LoanProductActivity;
import com.evdabex.groups.activities.RequestLoanActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.groups.viewholders.LoanProductHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.util.List;

public class LoanProductAdapter extends RecyclerView.Adapter<LoanProductHolder> {
    List<LoanProduct> loanProducts;
    Context ctx;
    SessionManager session;
    ProgressDialog pDialog;
    Group group;
    String loanLimit;
    /**
     * A boxed Boolean, passed unchanged to the holder and the product screen, so a null from the
     * caller reaches both.
     */
    Boolean isApproval;
    private int position;
    OnReloadListener listener;

    public LoanProductAdapter(List<LoanProduct> loanProducts, Group group, String loanLimit, Boolean isApproval) {
        this.loanProducts = loanProducts;
        this.isApproval = isApproval;
        this.group = group;
        // A null group is swapped for an empty Group, so the screens opened from the rows never
        // get a null group.
        if (this.group == null) {
            this.group = new Group();
        }
        this.loanLimit = loanLimit;
    }

    @NonNull
    @Override
    public LoanProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        session = new SessionManager(ctx);
        View view;
        view = LayoutInflater.from(ctx).inflate(R.layout.list_row_loan_product, parent, false);
        return new LoanProductHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull LoanProductHolder holder, int position) {
        // Listeners are set anew on every bind and replace those left from the product the
        // recycled holder showed before. Each one captures the product at this position.
        LoanProduct loanProduct = loanProducts.get(position);
        holder.bind(loanProduct, loanLimit, isApproval, ctx);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanProductActivity.open(ctx, loanProduct, group,loanLimit,isApproval);
            }
        });

        holder.applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestLoanActivity.open(ctx, loanProduct, group);
            }
        });

        holder.viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The label is lowercased before the comparison, so "View Details" and "VIEW
              // DETAILS" both open the product screen. Any other label shows the dialog instead.
              if(holder.viewDetails.getText().toString().toLowerCase().equals("view details")){
                  LoanProductActivity.open(ctx, loanProduct, group,loanLimit,isApproval);
              } else{
                  showMessage(loanProduct);
              }
            }
        });


        // Replaces the listener above: details always open the product screen
        holder.viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanProductActivity.open(ctx, loanProduct, group,loanLimit,isApproval);
            }
        });


    }

    private void showMessage(LoanProduct product) {
        // The dialog is built on SharedActivity.context rather than on the adapter's ctx.
        final Dialog dialog = new Dialog(SharedActivity.context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_brief);

        TextView heading = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView date = (TextView) dialog.findViewById(R.id.group_creation_date);
        TextView members = (TextView) dialog.findViewById(R.id.group_members);
        TextView content = (TextView) dialog.findViewById(R.id.group_description);
        heading.setText("You do not qualify");

        members.setVisibility(View.GONE);
        date.setVisibility(View.GONE);
        // The not-qualified heading and text are set first and stay unless the status check below
        // replaces them.
        content.setText("Your loan limit of " + Utils.getAmountWithCurrencyAdded(loanLimit) + " is below the minimum applicable of " + Utils.getAmountWithCurrencyAdded(product.getMinimumAmount()) + " for this loan product\n\nYou need to make some savings to raise your limit.");

        // A status containing "pending" anywhere, as in "pending approval", switches the dialog to
        // the not-approved message. A null status keeps the loan limit message.
        if(product.getStatus()!=null) {
            if (product.getStatus().contains("pending")) {
                heading.setText("Product Not Approved");
                content.setText("This loan product is yet to be approved by the Group Officials.\nKindly wait for the approval to try again.");
            }
        }

        Button okBtn = (Button) dialog.findViewById(R.id.submit_dialog);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_dialog);
        // Only the cancel button stays visible, relabelled OK, and it just dismisses the dialog.
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any exception from show is caught and dropped, so the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        return loanProducts.size();
    }

    /**
     * Stores the reload callback and replaces any earlier one.
     */
    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
