/*
 * Binds each restructuring request to a row and routes its approve and decline buttons through a
 * confirmation dialog to submit. The context, session and progress dialog that all rows share are
 * taken from the parent when a holder is created, which always happens before any row is bound.
 * submit posts to the request's path under the group currently held in the session. The server's
 * answer is then reported in an information dialog.
 */
package com.evdabex.groups.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanRestractureRFAs;
import com.evdabex.groups.viewholders.LoanRestructureApprovalViewHolder;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Lists the group's loan restructuring requests (from GROUPS + gid + "/loanrestructurerfas") and
 * lets the current user approve or decline each one, after a confirmation, with a POST to that
 * request's approvals or declinations path.
 */
public class LoanRestructureApprovalsAdapter extends RecyclerView.Adapter<LoanRestructureApprovalViewHolder> {

    /**
     * Stored as given, not copied, so the rows follow changes to the caller's list once the
     * adapter is notified.
     */
    List<LoanRestractureRFAs> restructureRequests;
    Context ctx;
    ProgressDialog pDialog;
    SessionManager session;

    public LoanRestructureApprovalsAdapter(List<LoanRestractureRFAs> restructureRequests) {
        this.restructureRequests = restructureRequests;
    }

    @NonNull
    @Override
    public LoanRestructureApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // These fields are set again on every holder creation from the parent's context.
        // onBindViewHolder and submit rely on them being set.
        ctx = viewGroup.getContext();
        session = AppConfig.session();
        pDialog = new ProgressDialog(ctx);
        pDialog.setCancelable(false);
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_layout_approval_loans_1, viewGroup, false);
        return new LoanRestructureApprovalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LoanRestructureApprovalViewHolder holder, int i) {
        // Row i maps straight to list index i.
        final LoanRestractureRFAs request = restructureRequests.get(i);
        holder.bind(request);

        // A restructuring request carries no member id, so there is no profile to open.
        holder.viewUserButton.setVisibility(View.GONE);

        holder.approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this loan restructuring request?")
                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "approvals" becomes the last path segment. The decline handler
                                // below passes "declinations" instead.
                                submit(request, holder, "approvals", "Wait, approving...");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Declination")
                        .setMessage("Are you sure you want to decline this loan restructuring request?")
                        .setPositiveButton("Yes, Decline", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit(request, holder, "declinations", "Wait, declining...");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        // Reset to visible on every bind because holders are reused. Without this, a holder whose
        // buttons were hidden after a success would show another request with no buttons.
        holder.rejectBtn.setVisibility(View.VISIBLE);
        holder.approveBtn.setVisibility(View.VISIBLE);

        // In view-only mode the vote buttons stay hidden on every row. The member button is
        // already hidden above.
        if (session.isViewingApprovalStatusOnly()) {
            holder.rejectBtn.setVisibility(View.GONE);
            holder.approveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an empty body to the request's "approvals" or "declinations" path; the buttons hide
     * only on success and the server's message is shown either way.
     */
    private void submit(LoanRestractureRFAs request, final LoanRestructureApprovalViewHolder holder, String action, String message) {
        pDialog.setMessage(message);
        pDialog.show();

        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The path carries the decision, so the body is empty.
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String output) throws JSONException {
                Log.d("result", "result" + output);
                pDialog.hide();
                HttpResponseMembers httpResponse = new GsonBuilder().create().fromJson(output, HttpResponseMembers.class);
                // Buttons are hidden only on success. On a refusal the row keeps them for another
                // try.
                if (httpResponse.isSuccessful()) {
                    holder.approveBtn.setVisibility(View.GONE);
                    holder.rejectBtn.setVisibility(View.GONE);
                }
                // One dialog reports both outcomes, and the response flag decides whether it shows
                // success.
                Utils.showInformationDialog(ctx, httpResponse.isSuccessful(), httpResponse.getMessage());
            }

            @Override
            public void error(String error) {
                pDialog.hide();
                Utils.showInformationDialog(ctx, false, error);
            }
        }).execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/loanrestructurerfas/" + request.getId() + "/" + action);
    }

    @Override
    public int getItemCount() {
        // One row per request in the list.
        return restructureRequests.size();
    }
}
