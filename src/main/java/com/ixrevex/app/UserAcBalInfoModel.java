/*
 * Account balances kept as strings, not numbers. Only CashBalance has a setter; CDBalance is
 * filled only by reflection.
 */
package com.ixrevex.app;

public class UserAcBalInfoModel {
    private String CashBalance;

    public String getCashBalance() {
        return CashBalance;
    }

    public String getCDBalance() {
        return CDBalance;
    }

    public void setCashBalance(String cashBalance) {
        CashBalance = cashBalance;
    }

    private String CDBalance;
}
