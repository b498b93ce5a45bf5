/*
 * Holds one delegation request as it arrives from the server and turns it into a
 * MembershipApproval for display. The id, group, fromRole and user fields feed
 * getMembershipApproval, so all of them must be set before it is called. getRole and setRole work
 * on toRole, while the approval is built from fromRole.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.MembershipApproval;
import com.evdabex.userslocations.models.Profile;
import com.evdabex.userslocations.models.Role;

public class DelegationRequest
{

	/**
	 * Copied into the approval id by getMembershipApproval, so the request and its approval share
	 * one identifier.
	 */
	String id;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	String status;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * The user the request is about
	 */

	Profile user;

	public Profile getUser()
	{
		return user;
	}

	public void setUser(Profile user)
	{
		this.user = user;
	}

	/**
	 * The group the request belongs to
	 */

	Group group;

	/**
	 * Membership Roles
	 */
	Role fromRole;

	/**
	 * The target role, reached only through getRole and setRole, even though those names mention
	 * no direction.
	 */
	Role toRole;

	public Role getRole()
	{
		return toRole;
	}

	public void setRole(Role toRole)
	{
		this.toRole = toRole;
	}

	MembershipApproval membershipApproval;

	/**
	 * Builds a new approval on every call from group, fromRole and user, and throws
	 * NullPointerException if any of them is null. The role name and id come from fromRole, not
	 * from the toRole that getRole returns.
	 */
	public MembershipApproval getMembershipApproval()
	{
		MembershipApproval membershipApproval = new MembershipApproval();
		membershipApproval.setId(getId());
		membershipApproval.setGroupId(group.getId());
		membershipApproval.setGroupName(group.getName());
		membershipApproval.setInvitedBy("");
		membershipApproval.setRoleName(fromRole.getRole());
		membershipApproval.setRoleId(fromRole.getId());
		// The name parts are joined with single spaces: "Jane", "Doe", "K" gives "Jane Doe K". A
		// null part appears as the text "null".
		membershipApproval.setUserName(user.getGivenName() + " " + user.getSurname() + " "
				+ user.getOtherNames());

		return membershipApproval;
	}
}
