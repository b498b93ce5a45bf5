/*
 * Gson target for a membership-approval response. The "data" array maps to DelegationRequest
 * objects, and "success" and "message" map to their own fields. getApprovals then turns each
 * request into a MembershipApproval.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.MembershipApproval;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HttpResponseMembersApproval
{

	@SerializedName( "data" )
	private List< DelegationRequest > delegationRequests;

	private List< MembershipApproval > approvals;

	public Boolean getSuccess()
	{
		return success;
	}

	public void setSuccess( Boolean success )
	{
		this.success = success;
	}

	@SerializedName( "success" )
	private Boolean success = false;

	public String getMessage()
	{
		return message;
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	@SerializedName( "message" )
	private String message;

	public HttpResponseMembersApproval()
	{
	}

	public boolean isSuccessful()
	{
		// Unboxes success, so it throws NullPointerException if the field was set to null.
		return this.success;
	}

	public List< DelegationRequest > getDelegationRequests()
	{
		return delegationRequests;
	}

	public void setDelegationRequests( List< DelegationRequest > delegationRequests )
	{
		this.delegationRequests = delegationRequests;
	}

	/**
	 * Rebuilds the approvals field on every call and keeps the order of the requests. Two requests
	 * give two approvals. A null or empty "data" gives an empty list, never null.
	 */
	public List< MembershipApproval > getApprovals()
	{
		approvals = new ArrayList< MembershipApproval >();

		if ( delegationRequests != null && delegationRequests.isEmpty() == false )
		{

			for ( DelegationRequest delegationRequest : delegationRequests )
			{
				approvals.add( delegationRequest.getMembershipApproval() );
			}
		}

		return approvals;
	}
}
