/*
 * Takes an account name and password; callers must handle CleanupException.
 */
package com.fendaria.common.service.core.api;

import app.maintenance.CleanupException;

public interface UserCredentialsRegister {
    void setUserCredentials(String accountName, String password) throws CleanupException;
}
