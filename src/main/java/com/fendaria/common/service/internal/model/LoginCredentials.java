/*
 * Holds an application id, an account name and a password exactly as given; the class has no
 * getters or other methods.
 */
package com.fendaria.common.service.internal.model;

public class LoginCredentials {
    private final String applicationId;
    private String accountName;
    private String password;

    public LoginCredentials(String applicationId, String accountName, String password) {
        this.applicationId = applicationId;
        this.accountName = accountName;
        this.password = password;
    }
}
