package com.evdabex.payments.adapter;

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
import com.evdabex.groups.activities.ViewWithdrawalApprovalDetailsActivity;
import com.evdabex.payments.models.RFAs_Withdrawals;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Lists withdrawal requests and sends approve or decline calls for them. The shown code never
 * calls the reload listener.
 */
public class GroupWithdrawalsApprovalsAdapter extends
    RecyclerView.Adapter<GroupWithdrawalApprovalViewHolder> {

  List<RFAs_Withdrawals> membershipApprovals;
  Context ctx;
  public interface OnReloadListener {
    void onReload();
  }

  ProgressDialog pDialog;
  SessionManager session;
  OnReloadListener listener;

  public GroupWithdrawalsApprovalsAdapter(final List<RFAs_Withdrawals> membershipApprovals) {

    this.membershipApprovals = membershipApprovals;
  }

  /**
   * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an
   * item.
   * <p>
   * This new ViewHolder should be constructed with a new View that can represent the items of the given
   * type. You can either create a new View manually or inflate it from an XML layout file.
   * <p>
   * The new ViewHolder will be used to display items of the adapter using
   * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
   * different items in the data set, it is a good idea to cache references to sub views of the View to
   * avoid unnecessary {@link View#findViewById(int)} calls.
   *
   * @param parent   The ViewGroup into which the new View will be added after it is bound to an
   *                 adapter position.
   * @param viewType The view type of the new View.
   * @return A new ViewHolder that holds a View of the given view type.
   * @see #getItemViewType(int)
   * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
   */
  @NonNull
  @Override
  public GroupWithdrawalApprovalViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
      final int viewType)
  {

    // The context, progress dialog and session are captured while creating holders, so
    // onBindViewHolder depends on onCreateViewHolder having run at least once.
    ctx = parent.getContext();

    pDialog = new ProgressDialog(ctx);
    session = new SessionManager(ctx);

    View view = LayoutInflater.from(ctx).inflate(
        R.layout.item_layout_approval_membership_two, parent, false);
    return new GroupWithdrawalApprovalViewHolder(view);
  }

  /**
   * Called by RecyclerView to display the data at the specified position. This method should update the
   * contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given position.
   * <p>
   * Note that unlike {@link ListView}, RecyclerView will not call this method again if the position of
   * the item changes in the data set unless the item itself is invalidated or the new position cannot be
   * determined. For this reason, you should only use the {@code position} parameter while acquiring the
   * related data item inside this method and should not keep a copy of it. If you need the position of an
   * item later on (e.g. in a click listener), use
   * {@link RecyclerView.ViewHolder#getAdapterPosition()} which will have the updated adapter position.
   * <p>
   * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can handle
   * efficient partial bind.
   *
   * @param holder   The ViewHolder which should be updated to represent the contents of the item at the
   *                 given position in the data set.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(@NonNull final GroupWithdrawalApprovalViewHolder holder,
      final int position)
  {

    RFAs_Withdrawals approval = membershipApprovals.get(position);
    // bind runs first and the creator and view-only checks below come after; both only hide
    // buttons, so the order does not matter as long as neither step shows them again.
    holder.bind(approval, ctx);

    //set ontlick listener for approving and rejecting
    holder.approveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        // Approval needs a confirmation; choosing No leaves the request untouched.
        new AlertDialog.Builder(ctx).setTitle("Confirm Approval")
            .setMessage("Are you sure you want to approve this request").setPositiveButton(
                "Yes, Approve", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int which) {

                    approve(approval, holder);
                  }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            //go back
          }
        }).show();


      }
    });

    holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        // Declining needs a confirmation as well.
        new AlertDialog.Builder(ctx).setTitle("Confirm Declination")
            .setMessage("Are you sure you want to decline this request").setPositiveButton(
                "Yes, Decline", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int which) {

                    reject(approval, holder);

                  }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            //go back
          }
        }).show();

      }
    });

    holder.viewUserDetails.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        ViewWithdrawalApprovalDetailsActivity.open(ctx, approval);

      }
    });

    //hide for creator
    if (approval.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId()))) {
      holder.rejectBtn.setVisibility(View.GONE);
      holder.approveBtn.setVisibility(View.GONE);
    }
    // In view-only mode no one may act, whatever the state of the request.
    if (session.isViewingApprovalStatusOnly()) {
      holder.rejectBtn.setVisibility(View.GONE);
      holder.approveBtn.setVisibility(View.GONE);
    }

  }

  /**
   * Posts a declination for the request and hides this row's buttons once the server reports
   * success. The progress dialog is shared by all rows and cannot be cancelled until a response
   * arrives.
   */
  private void reject(final RFAs_Withdrawals approval, final GroupWithdrawalApprovalViewHolder holder) {

    pDialog.setMessage("Wait, rejecting request...");
    pDialog.setCancelable(false);
    pDialog.show();

    ConnectionTask task = new ConnectionTask(ctx, "POST", new
        OnConnectionListener()
        {

          @Override
          public HashMap<String, Object> prepareData() {

            HashMap<String, Object> hashmap = new HashMap<>();

            // the id of the request is sent as "delegation_id"
            hashmap.put("delegation_id", approval.getId());
            // "0" marks this as a decline; the URL also points at the declinations path.
            hashmap.put("approved", "0");


            return hashmap;
          }

          @Override
          public HashMap<String, String> setHeaders() {

            HashMap<String, String> header = new HashMap<>();

            header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

            return header;
          }

          @Override
          public void success(String result) throws JSONException {

            Log.d("result", "result" + result);

            // Hidden before parsing, so a JSON error below does not leave the dialog stuck on
            // screen.
            pDialog.hide();

            Gson gson = new GsonBuilder().create();
            HttpResponseMembers response;

            response = gson.fromJson(result, HttpResponseMembers.class);

            if (response.isSuccessful()) {

              //hide the approvals when declined
              holder.approveBtn.setVisibility(View.GONE);
              holder.rejectBtn.setVisibility(View.GONE);
            }

            // The server message is shown both on success and on failure.
            Utils.showInformationDialog(ctx, response.isSuccessful(), response.getMessage());


          }

          @Override
          public void error(String result) {

            pDialog.hide();
            Utils.showInformationDialog(ctx, false, result);
          }
        });

    task.execute(
        AppConfig.SERVER + "withdrawals/" + session.getGroupCurrentlyBeingViewed_ID()
            + "/rfas/"
        + approval.getId() + "/declinations");

  }

  /**
   * Posts an approval with an empty body; the request and group ids travel only in the URL.
   */
  private void approve(final RFAs_Withdrawals approval, final GroupWithdrawalApprovalViewHolder holder) {

    pDialog.setMessage("Wait, approving withdrawal...");
    pDialog.setCancelable(false);
    pDialog.show();

    ConnectionTask task = new ConnectionTask(ctx, "POST", new OnConnectionListener()
    {

      @Override
      public HashMap<String, Object> prepareData() {

        HashMap<String, Object> hashmap;

        hashmap = new HashMap<>();


        return hashmap;
      }

      @Override
      public HashMap<String, String> setHeaders() {

        HashMap<String, String> header = new HashMap<>();

        header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

        return header;
      }

      @Override
      public void success(String result) throws JSONException {

        Log.d("result", "result" + result);

        pDialog.hide();

        Gson gson = new GsonBuilder().create();
        HttpResponseMembers response;

        response = gson.fromJson(result, HttpResponseMembers.class);

        if (response.isSuccessful()) {

          //hide the approvals when approved
          holder.approveBtn.setVisibility(View.GONE);
          holder.rejectBtn.setVisibility(View.GONE);
        }

        Utils.showInformationDialog(ctx, response.isSuccessful(), response.getMessage());


      }

      @Override
      public void error(String result) {

        pDialog.hide();
        Utils.showInformationDialog(ctx, false, result);
      }
    });

    task.execute(AppConfig.SERVER + "withdrawals/" + session.getGroupCurrentlyBeingViewed_ID() +
                 "/rfas/" + approval.getId() + "/approvals" );

  }

  /**
   * Returns the total number of items in the data set held by the adapter.
   *
   * @return The total number of items in this adapter.
   */
  @Override
  public int getItemCount() {

    // The list is shared with the caller, not copied, so outside changes to it need a notify call
    // on this adapter.
    return membershipApprovals.size();
  }

  public void setListener(OnReloadListener listener) {

    this.listener = listener;
  }
}
