/*
 * Wraps a list of TransactionResponse exposed both as a public field and through accessors. It is
 * null until assigned, and the list reference is stored as is.
 */
package com.welrador.stb.models;

import java.util.List;

public class CheckVirementResponse {
    public List<TransactionResponse> CheckTransaction;

    public List<TransactionResponse> getCheckTransaction() {
        return CheckTransaction;
    }

    public void setCheckTransaction(List<TransactionResponse> checkTransaction) {
        CheckTransaction = checkTransaction;
    }
}
