/*
 * Stand-in for the TalkingData game analytics SDK (not served here): the player's account; logs
 * what it is told.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        System.out.println("[TalkingData] account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        System.out.println("[TalkingData] account " + accountId + " type " + type);
    }
}
