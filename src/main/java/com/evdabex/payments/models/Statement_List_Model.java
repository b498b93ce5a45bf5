/*
 * Carries one statement line of a payment history as plain mutable strings and boxed flags, with
 * one getter and setter per field. Nothing is parsed, validated or derived: amounts, balances and
 * dates stay as text. Each party's business-or-user flags are independent, so a caller can set
 * both or neither. Only the no-arg constructor plus setters fill an instance, since the long
 * constructor drops its arguments.
 */
package com.evdabex.payments.models;

import com.evdabex.shared.models.DisplayableItem;

/**
 * Declares nothing beyond constructors and accessors, so whatever DisplayableItem requires is met
 * by these or by defaults in the interface.
 */
public class Statement_List_Model implements DisplayableItem {

    /**
     * Every field starts null, including the Boolean flags, because none has an initializer.
     */
    private String id;
    private String direction;
    private String type;
    private String currency;
    /**
     * Money values are text, so arithmetic or formatting needs explicit parsing by the caller, and
     * an unparsable or null string fails there, not here.
     */
    private String amount;
    private String transactionCharge;
    private String balance;
    private String description;
    /**
     * Separate from sender_user_id and receiver_user_id; nothing ties it to either party.
     */
    private String userId;
    private String payment_id;
    private String transaction_code;
    /**
     * Sender fields come in two shapes, personal name parts and business name and id. Which one
     * applies is signalled only by the flags below, and this class does not check them.
     */
    private String sender_wallet_id;
    private String sender_user_id;
    private String sender_first_name;
    private String sender_middle_name;
    private String sender_last_name;
    private String sender_business_name;
    private String sender_business_id;
    /**
     * Receiver fields mirror the sender block one for one.
     */
    private String receiver_wallet_id;
    private String receiver_user_id;
    private String receiver_first_name;
    private String receiver_middle_name;
    private String receiver_last_name;
    private String receiver_business_name;
    private String receiver_business_id;
    /**
     * Kept apart from the type field above. Each has its own accessor, and neither is derived from
     * the other.
     */
    private String transaction_type;
    /**
     * Boxed, so each flag has three states: true, false and unset (null). Nothing enforces that
     * business and user exclude each other.
     */
    private Boolean is_sender_type_business;
    private Boolean is_sender_type_user;
    private Boolean is_receiver_type_business;
    private Boolean is_receiver_type_user;

    /**
     * A free-form string independent of created_at; no format is checked.
     */
    private String transactionDate;
    /**
     * Has no default, unlike Transaction.status, which starts as success.
     */
    private String status;
    private String payment_gateway;
    private String gateway_code;
    private String created_at;
    private String created_by;


    /**
     * Leaves every field null; callers populate the instance through setters.
     */
    public Statement_List_Model() {

    }

    // The arguments are not stored; all fields stay unset.
    public Statement_List_Model(String id, String direction, String type, String currency, String amount, String transactionCharge, String balance,
                                String description, String userId, String payment_id, String transaction_code, String sender_wallet_id, String sender_user_id, String sender_first_name, String sender_middle_name, String sender_last_name, String receiver_wallet_id, String receiver_user_id, String receiver_first_name, String receiver_middle_name) {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionCharge() {
        return transactionCharge;
    }

    public void setTransactionCharge(String transactionCharge) {
        this.transactionCharge = transactionCharge;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Accessor names are camelCase while fields are snake_case, so renaming a field does not
     * change the public method names here.
     */
    public String getPaymentId() {
        return payment_id;
    }

    public void setPaymentId(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getTransactionCode() {
        return transaction_code;
    }

    public void setTransactionCode(String transaction_code) {
        this.transaction_code = transaction_code;
    }

    public String getSenderWalletId() {
        return sender_wallet_id;
    }

    public void setSenderWalletId(String sender_wallet_id) {
        this.sender_wallet_id = sender_wallet_id;
    }

    public String getSenderUserId() {
        return sender_user_id;
    }

    public void setSenderUserId(String sender_user_id) {
        this.sender_user_id = sender_user_id;
    }

    public String getSenderFirstName() {
        return sender_first_name;
    }

    public void setSenderFirstName(String sender_first_name) {
        this.sender_first_name = sender_first_name;
    }

    public String getSenderMiddleName() {
        return sender_middle_name;
    }

    public void setSenderMiddleName(String sender_middle_name) {
        this.sender_middle_name = sender_middle_name;
    }

    public String getSenderLastName() {
        return sender_last_name;
    }

    public void setSenderLastName(String sender_last_name) {
        this.sender_last_name = sender_last_name;
    }

    public String getReceiverWalletId() {
        return receiver_wallet_id;
    }

    public void setReceiverWalletId(String receiver_wallet_id) {
        this.receiver_wallet_id = receiver_wallet_id;
    }

    public String getReceiverUserId() {
        return receiver_user_id;
    }

    public void setReceiverUserId(String receiver_user_id) {
        this.receiver_user_id = receiver_user_id;
    }

    public String getReceiverFirstName() {
        return receiver_first_name;
    }

    public void setReceiverFirstName(String receiver_first_name) {
        this.receiver_first_name = receiver_first_name;
    }

    public String getReceiverMiddleName() {
        return receiver_middle_name;
    }

    public void setReceiverMiddleName(String receiver_middle_name) {
        this.receiver_middle_name = receiver_middle_name;
    }

    public String getReceiverLastName() {
        return receiver_last_name;
    }

    public void setReceiverLastName(String receiver_last_name) {
        this.receiver_last_name = receiver_last_name;
    }

    /**
     * Stays null unless set. Setting the receiver's personal names does not clear it, so both
     * blocks can hold values at once.
     */
    public String getReceiverBusinessName() {
        return receiver_business_name;
    }

    public void setReceiverBusinessName(String receiver_business_name) {
        this.receiver_business_name = receiver_business_name;
    }

    public String getReceiverBusinessId() {
        return receiver_business_id;
    }

    public void setReceiverBusinessId(String receiver_business_id) {
        this.receiver_business_id = receiver_business_id;
    }

    public String getSenderBusinessName() {
        return sender_business_name;
    }

    public void setSenderBusinessName(String sender_business_name) {
        this.sender_business_name = sender_business_name;
    }

    public String getSenderBusinessId() {
        return sender_business_id;
    }

    public void setSenderBusinessId(String sender_business_id) {
        this.sender_business_id = sender_business_id;
    }

    public String getTransactionType() {
        return transaction_type;
    }

    public void setTransactionType(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    /**
     * Returns the boxed value, so unboxing it in a condition such as if
     * (getIsSenderTypeBusiness()) throws NullPointerException when the flag was never set.
     */
    public Boolean getIsSenderTypeBusiness() {
        return is_sender_type_business;
    }

    public void setIsSenderTypeBusiness(Boolean is_sender_type_business) {
        this.is_sender_type_business = is_sender_type_business;
    }

    public Boolean getIsSenderTypeUser() {
        return is_sender_type_user;
    }

    public void setIsSenderTypeUser(Boolean is_sender_type_user) {
        this.is_sender_type_user = is_sender_type_user;
    }

    public Boolean getIsReceiverTypeBusiness() {
        return is_receiver_type_business;
    }

    public void setIsReceiverTypeBusiness(Boolean is_receiver_type_business) {
        this.is_receiver_type_business = is_receiver_type_business;
    }

    public Boolean getIsReceiverTypeUser() {
        return is_receiver_type_user;
    }

    public void setIsReceiverTypeUser(Boolean is_receiver_type_user) {
        this.is_receiver_type_user = is_receiver_type_user;
    }

    /**
     * May return null, since status is never initialized in this class.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * payment_gateway and gateway_code are set independently, so a code without a gateway, or the
     * reverse, is accepted.
     */
    public String getPaymentGateway() {
        return payment_gateway;
    }

    public void setPaymentGateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public String getGatewayCode() {
        return gateway_code;
    }

    public void setGatewayCode(String gateway_code) {
        this.gateway_code = gateway_code;
    }

    /**
     * Like transactionDate, this is a raw string, so comparing two values compares text, not
     * instants.
     */
    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedBy() {
        return created_by;
    }

    public void setCreatedBy(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returns exactly what setTransactionDate stored, with no conversion to or from created_at.
     */
    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

}
