/*
 * Names the two directions a money movement can take: deposit or withdrawal.
 */
package com.evdabex.home.models;

public enum TransactionType {
    DEPOSIT,WITHDRAWAL;
}
