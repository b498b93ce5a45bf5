/*
 * Binds a group member row, showing the member's name, role, status (in amber when suspended), and
 * avatar. It decides whether the context menu anchor and the manage button appear, using the
 * member's role id and role, a "tempRoleId" value stored in the session, and whether the row is
 * the signed-in user. The holder also supplies the context menu items; later steps in bind
 * override the button visibility set by earlier ones, so the last matching rule wins.
 */
package com.evdabex.groups.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Member;
import com.evdabex.shared.utils.RoundTransform;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.squareup.picasso.Picasso;

public class MemberHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener
{
    TextView nameTv;
    TextView phoneTv;
    TextView activeTv;
    public View menuItem;
    public Button manageMemberBTN;

    SessionManager session;

    public ImageView memberLogoImage;

    public MemberHolder(@NonNull View itemView)
    {
        super(itemView);
        nameTv = itemView.findViewById(R.id.nameTv);
        phoneTv = itemView.findViewById(R.id.phoneTv);
        activeTv = itemView.findViewById(R.id.statusTv);
        menuItem = itemView.findViewById(R.id.menuItem);
        manageMemberBTN = itemView.findViewById(R.id.managebtn);

        memberLogoImage=itemView.findViewById(R.id.customer_image);
    }

    public void bind(Member item, Context context)
    {
        session = new SessionManager(context);
        // Runs of two spaces become one and the text "null" is removed, so a member with given
        // name Ann, surname Lee and no other names shows as "Ann Lee " rather than "Ann Lee null".
        nameTv.setText((item.getGivenName()+" "+item.getSurname()+" "+item.getOtherNames()).replace("  "," ").replace("null",""));
        phoneTv.setText("Role: "+(Utils.getCapitalisedString(item.getRole())));
        phoneTv.setVisibility(View.VISIBLE);
        activeTv.setText(Utils.capitalizeFirstLetter(item.getStatus()));

        // A status containing "suspended" in any case is redrawn as HTML in amber, replacing the
        // plain text set just above.
        if (item.getStatus().toLowerCase().contains("suspended")){
            String color = "<font color='#ECB021'>" + Utils.capitalizeFirstLetter(item.getStatus()) + "</font>";
            activeTv.setText(Html.fromHtml(color));
        }

        // Members with role id "1" have the menu hidden; all other members show it.
        if(item.getRoleId().equalsIgnoreCase("1"))
            menuItem.setVisibility(View.INVISIBLE);
        else
            menuItem.setVisibility(View.VISIBLE);
        // The label follows the first role match, checked in this order: executive, then champion,
        // then the default member label.
        if(item.getRole().toLowerCase().contains("executive")){
            manageMemberBTN.setText("Manage Executive");
        }else if(item.getRole().toLowerCase().contains("champion")){
            manageMemberBTN.setText("Manage Champion");
        }else
        {
            manageMemberBTN.setText("Manage Member");
        }

        // For the user's own row, executive and champion roles get a visible button and others get
        // it hidden; the final own-row check further down overrides this.
        if (item.getUserId()==session.getProfile().getUserId()){
            if(item.getRole().toLowerCase().contains("executive")){
                manageMemberBTN.setVisibility(View.VISIBLE);

            }else if(item.getRole().toLowerCase().contains("champion")){
                manageMemberBTN.setVisibility(View.VISIBLE);

            }else if(item.getStatus().toLowerCase().contains("active")){
                manageMemberBTN.setVisibility(View.GONE);

            }else {
                manageMemberBTN.setVisibility(View.GONE);
            }

        }
        // The session's tempRoleId sets the button for any row: "1" and "2" show it, "3" and "4"
        // hide it, and any other value leaves the earlier setting unchanged.
        String tempRoleId = session.getValue("tempRoleId");
        int x = -1;
        switch (tempRoleId)
        {
            case "1":x = 0;break;
            case "2":x = 1;break;
            case "3": x = 2;break;
            case "4": x = 3;break;
        }
        switch (x)
        {
            case 0: manageMemberBTN.setVisibility(View.VISIBLE); break;
            case 1:manageMemberBTN.setVisibility(View.VISIBLE); break;
            case 2: manageMemberBTN.setVisibility(View.GONE); break;
            case 3: manageMemberBTN.setVisibility(View.GONE); break;
            default: break;
        }

        // The signed-in user's own row always ends with the manage button hidden.
        if(session.getProfile().getUserId()==item.getUserId()){
            manageMemberBTN.setVisibility(View.GONE);
        }

        // The default picture is set before the avatar loads, so a reused holder does not keep
        // showing the previous member's image while Picasso fetches the new one.
        memberLogoImage.setImageResource(R.drawable.prof_pic);
        if(item.getAvatar_url() != null)
        {
            Picasso.with(context)
                    .load(item.getAvatar_url())
                    .placeholder(R.drawable.prof_pic)
                    .error(R.drawable.prof_pic)
                    .transform(new RoundTransform())
                    .into((memberLogoImage));
        }
    }

    /**
     * Adds four items with ids 1 to 4 in group 0, and the menu handler tells them apart by these
     * ids.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
            menu.add(0, 1, 0, "Promote to Group Executive");
            menu.add(0, 2, 0, "Promote to Group Executive");
            menu.add(0, 3, 0, "Remove member");

            menu.add(0, 4, 0, "Suspend member");
    }
}
