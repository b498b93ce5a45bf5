/*
 * Shows a list of loan approval requests and lets the current user approve or reject each one.
 * Binding a row wires its buttons: approve and reject open a bottom sheet of preset reasons, and
 * the chosen reason goes to prompt. For a preset reason prompt asks for a yes/no confirmation;
 * when the choice contains "other" it first collects a typed reason. Once confirmed, approve or
 * reject posts the decision to the group loan applications endpoint with a bearer token. The
 * context, progress dialog and session fields are set only in onCreateViewHolder, and every later
 * step relies on them. On a successful response the row's buttons are hidden in place, while the
 * backing list stays unchanged.
 */
package com.evdabex.groups.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.activities.ViewLoanApprovalDetailsActivity;
import com.evdabex.groups.models.Approval;
import com.evdabex.groups.models.LoanApproval;
import com.evdabex.groups.viewholders.LoansApprovalViewHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.michaelbel.bottomsheet.BottomSheet;
import org.michaelbel.bottomsheet.BottomSheetCallback;

public class LoansApprovalsAdapter extends RecyclerView.Adapter<LoansApprovalViewHolder>
{
    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list contents.
     */
    List<LoanApproval> loanApprovals;
    /**
     * Taken from the parent view in onCreateViewHolder, so it stays null until the first view
     * holder is created; prompt also casts it to Activity.
     */
    Context ctx;

    /**
     * Replaced on every holder creation and again inside reject; approve shows whichever instance
     * the field holds at that moment.
     */
    ProgressDialog pDialog;
    SessionManager session;

    public LoansApprovalsAdapter(List<LoanApproval> loanApprovals)
    {
        this.loanApprovals = loanApprovals;
    }

    @NonNull
    @Override
    public LoansApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // These assignments happen per holder, not in the constructor, so no binding or click
        // handler may run before at least one holder has been created.
        ctx = viewGroup.getContext();
        this.session = AppConfig.session();

        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(true);

        View view = LayoutInflater.from(ctx).inflate(R.layout.item_layout_approval_loans_1, viewGroup, false);
        return new LoansApprovalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoansApprovalViewHolder loansApprovalViewHolder, int i)
    {
        // Final so that the click listeners below capture the item that sat at this position when
        // the row was bound.
        final LoanApproval approval = loanApprovals.get(i);
        loansApprovalViewHolder.bind(approval);

        loansApprovalViewHolder.rejectBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The label the user taps is passed on verbatim as the reason text; only a label
                // containing "other" leads to free-text entry in prompt.
                String[] options = {
                         "Member defaulted on most loans"
                        ,"Member has a few savings"
                        ,"Other"
                };

                openBottomSheetOptions("reject","Select Reason:",options,approval,loansApprovalViewHolder);
            }
        });

        loansApprovalViewHolder.approveBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                String[] options = {
                        "Good Loan repaymnent Track-Record"
                        ,"Principled and Responsible Borrower - has no/less outstanding debt"
                        ,"Member has emergency and executives approve the loan"
                        ,"Active in minimum expected projects with minimum amount devoted to projects and generally dedicated"
                        ,"Other"
                };

                openBottomSheetOptions("approve","Select Reason:",options,approval,loansApprovalViewHolder);
            }
        });

        // Both the view button and the product name open the same details screen for this
        // approval.
        loansApprovalViewHolder.viewUserButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ViewLoanApprovalDetailsActivity.open(ctx,approval);
            }
        });

        loansApprovalViewHolder.productNameTv.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ViewLoanApprovalDetailsActivity.open(ctx,approval);
            }
        });

        // Reset to visible first because a recycled holder may still have the buttons hidden from
        // an earlier row; every check below only ever hides them.
        loansApprovalViewHolder.rejectBtn.setVisibility(View.VISIBLE);
        loansApprovalViewHolder.approveBtn.setVisibility(View.VISIBLE);

        // Users cannot vote on their own request. createdBy is a string, so the numeric user id is
        // turned into text before comparing; for example, id 42 becomes "42".
        if(approval.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId())))
        {
            loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
        else if(approval.getApprovalStatus().toLowerCase().contains("approved"))
        {
            loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
        else
        {
            // Hides the buttons if the current user already appears among the recorded approvals.
            // The loop keeps going after a match, which changes nothing further.
            for(Approval appr : approval.getLoanApprovals())
            {
                if(appr.getUser_id().equals(String.valueOf(session.getProfile().getUserId())))
                {
                    loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                    loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
                }
            }
        }

        // Runs regardless of the branch taken above, but matches only the lower-case text.
        if(approval.getApprovalStatus().contains("approved"))
        {
            loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }

        // In view-only mode the view-details button is hidden as well, whereas the checks above
        // leave it visible.
        if(session.isViewingApprovalStatusOnly())
        {
            loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            loansApprovalViewHolder.viewUserButton.setVisibility(View.GONE);
            loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Records the request creator's id and name in the session, then opens the member profile page
     * with the same values.
     */
    private void viewUser(LoanApproval approval)
    {
        session.setUserBeingViewed_ID(approval.getCreatedBy());
        session.setUserBeingViewed_NAME(approval.getGroupMemberName());
        SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE,
                Constants.Action.VIEW_PROFILE, String.valueOf(approval.getCreatedBy()),approval.getGroupMemberName());
    }

    /**
     * Chooses the flow by a case-insensitive search for "other" in the reason. Any status other
     * than "reject" is treated as an approval. A preset reason goes straight to a confirmation
     * dialog and is sent as the reason itself.
     */
    public void prompt(LoanApproval approval,String status,String reasonMain,LoansApprovalViewHolder loansApprovalViewHolder)
    {
        if(!reasonMain.toLowerCase().contains("other"))
        {
            if(status.equals("reject"))
            {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Rejection")
                        .setMessage("Are you sure you want to reject this loan request")
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Yes, Reject", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                reject(approval,reasonMain,loansApprovalViewHolder);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                            }
                        })
                        .show();
            }
            else
            {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this loan request?")
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                approve(approval,reasonMain,loansApprovalViewHolder);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                            }
                        })
                        .show();
            }
        }
        else
        {
            /// SETUP DIALOG ...
            final Dialog dialog = new Dialog(ctx);
            // Custom dialog for the "other" path; it collects a free-text reason that replaces the
            // label "Other" in the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(ctx, R.layout.dialog_layout_edittext,null);
            dialog.setContentView(view);

            TextView titleTv = view.findViewById(R.id.titleTv);
            titleTv.setText("Enter Reason:");

            final EditText editText = view.findViewById(R.id.reasonET);
            final Button positiveBtn = view.findViewById(R.id.positiveBtn);
            Button negativeBtn = view.findViewById(R.id.negativeBtn);
            negativeBtn.setText("Cancel");

            editText.setText("");

            // An empty field sets an inline error and returns, so the dialog stays open. Input
            // made only of spaces is not empty and passes. A valid entry closes this dialog before
            // the confirmation appears, and the typed text is sent.
            view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    editText.setError(null);
                    String reason = editText.getText().toString();

                    if(reason.isEmpty())
                    {
                        editText.setError("Please enter reason");
                        return;
                    }
                    else
                    {
                        dialog.dismiss();
                        if(status.equals("reject"))
                        {
                            new AlertDialog.Builder(ctx)
                                    .setTitle("Confirm Rejection")
                                    .setMessage("Are you sure you want to reject this loan request")
                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                    .setPositiveButton("Yes, Reject", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            reject(approval, reason, loansApprovalViewHolder);
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                        }
                                    })
                                    .show();
                        }
                        else
                        {
                            new AlertDialog.Builder(ctx)
                                    .setTitle("Confirm Approval")
                                    .setMessage("Are you sure you want to approve this loan request?")
                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                    .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            approve(approval, reason, loansApprovalViewHolder);
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            });

            view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            // -2 is the wrap-content size in both directions, so the dialog sizes to its layout
            // and is centred. The following line requires ctx to be an Activity.
            Window window = dialog.getWindow();
            window.setLayout(-2, -2);
            ((Activity)ctx).getWindow().setFormat(PixelFormat.TRANSPARENT);
            window.setGravity(Gravity.CENTER);

            // Any exception from show is swallowed, so in that case the dialog simply does not
            // appear and nothing is reported.
            try
            {
                dialog.show();
            }
            catch (Exception e) {}
            /// SETUP DIALOG ...
        }
    }

    /**
     * Creates and shows a fresh progress dialog without a message, then posts the reason to the
     * decline endpoint for this approval's id. The response is parsed with Gson into
     * HttpResponseMembers. On success the buttons of the captured holder are hidden. Either way,
     * the server message is shown in an information dialog.
     */
    private void reject(LoanApproval approval,String reason,LoansApprovalViewHolder loansApprovalViewHolder)
    {
        pDialog = new ProgressDialog(ctx);
        pDialog.show();

        new ConnectionTask(ctx, "POST", new OnConnectionListener()
        {
            public HashMap<String, Object> prepareData()
            {
                HashMap<String, Object> map = new HashMap();

                map.put("reason", reason);
                return map;
            }

            public HashMap<String, String> setHeaders()
            {
                HashMap<String, String> map = new HashMap();
                // The token is read from the session at request time, not from the session field
                // of this adapter.
                String accessToken = AppConfig.session().getAccessToken();
                map.put("Authorization", "Bearer " + accessToken);
                return map;
            }

            // On a connection error the progress dialog is hidden and the error text is shown with
            // a failure flag.
            public void error(String errorMessage)
            {
                pDialog.hide();
                Utils.showInformationDialog(ctx, Boolean.valueOf(false), errorMessage);
            }

            public void success(String result)
                    throws JSONException
            {
                Log.d("result", "result" + result);
                pDialog.hide();

                HttpResponseMembers res = new GsonBuilder().create().fromJson(result, HttpResponseMembers.class);

                // Only a successful result hides the buttons; on failure they remain visible so
                // the user can try again.
                if (res.isSuccessful())
                {
                    loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
                    loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                }

                Utils.showInformationDialog(ctx, Boolean.valueOf(res.isSuccessful()), res.getMessage());
            }
        }).execute(new String[] {
                AppConfig.GROUPLOANAPPLICATIONS + approval.getId() + "/decline"
        });
    }

    /**
     * Mirrors reject but posts to the approve endpoint. Instead of building a new progress dialog
     * it reuses the one held in the field, which carries the "Wait, processing" message when it
     * was made in onCreateViewHolder.
     */
    private void approve(LoanApproval approval,String reason,LoansApprovalViewHolder loansApprovalViewHolder)
    {
        pDialog.show();

        new ConnectionTask(ctx, "POST", new OnConnectionListener()
        {
            public HashMap<String, Object> prepareData()
            {
                HashMap<String, Object> map = new HashMap();

                map.put("reason", reason);
                return map;
            }

            public HashMap<String, String> setHeaders()
            {
                HashMap<String, String> map = new HashMap();
                String accessToken = AppConfig.session().getAccessToken();
                map.put("Authorization", "Bearer " + accessToken);
                return map;
            }

            public void error(String errorMessage)
            {
                pDialog.hide();
                Utils.showInformationDialog(ctx, Boolean.valueOf(false), errorMessage);
            }

            public void success(String result)
                    throws JSONException
            {
                Log.d("result", "result" + result);
                pDialog.hide();

                HttpResponseMembers res = new GsonBuilder().create().fromJson(result, HttpResponseMembers.class);

                if (res.isSuccessful())
                {
                    loansApprovalViewHolder.approveBtn.setVisibility(View.GONE);
                    loansApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                }

                Utils.showInformationDialog(ctx, Boolean.valueOf(res.isSuccessful()), res.getMessage());
            }
        }).execute(new String[] {
                AppConfig.GROUPLOANAPPLICATIONS + approval.getId() + "/approve"
        });

        Log.d("approval","approbal"+approval.getId());
    }

    @Override
    public int getItemCount() {
        return loanApprovals.size();
    }

    /**
     * Shows the items full-width under a multi-line title. A tap dismisses the sheet and passes
     * the tapped label to prompt as the reason. The action is matched in lower case, and an action
     * other than "approve" or "reject" does nothing.
     */
    private void openBottomSheetOptions(String action,String title, final String[] items, final LoanApproval approval,final LoansApprovalViewHolder loansApprovalViewHolder)
    {
        BottomSheet.Builder builder = new BottomSheet.Builder(ctx);
        builder.setTitle(title);
        builder.setTitleMultiline(true);
        builder.setFullWidth(true);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();

                switch (action.toLowerCase())
                {
                    case "approve":
                        prompt(approval,"approve",items[i],loansApprovalViewHolder);
                        break;
                    case "reject":
                        prompt(approval,"reject",items[i],loansApprovalViewHolder);
                        break;
                }

            }
        });
        builder.setCallback(new BottomSheetCallback()
        {
            public void onShown() {}

            public void onDismissed() {}
        });
        builder.show();
    }

}
