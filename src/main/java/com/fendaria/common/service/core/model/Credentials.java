/*
 * Value object for an account id, account name and password, compared and hashed on all three
 * fields together.
 */
package com.fendaria.common.service.core.model;

public class Credentials {

    /**
     * Empty-string defaults let equals and hashCode call methods on each field; a null passed
     * through the constructor or a setter makes both throw NullPointerException.
     */
    private String accountId = "";
    private String accountName = "";
    private String password = "";

    public Credentials() {
    }

    public Credentials(String accountId, String accountName, String password) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a plain Credentials.
        if (o == null || Credentials.class != o.getClass()) {
            return false;
        }
        Credentials that = (Credentials) o;
        return accountId.equals(that.accountId)
                && accountName.equals(that.accountName)
                && password.equals(that.password);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as (a*31 + b)*31 + c with int wraparound; hashes 1, 2 and 3
        // give (31+2)*31+3 = 1026.
        return (accountId.hashCode() * 31
                + accountName.hashCode()) * 31
                + password.hashCode();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "Credentials{"
                + "accountId='" + accountId + '\''
                + ", accountName='" + accountName + '\''
                + ", password='" + password + '\''
                + '}';
    }
}
