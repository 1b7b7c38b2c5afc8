/*
 * Holds fixed test values for an account id, an app id, a username, a password and a host URL; all
 * are public static final Strings.
 */
package com.fendaria.common.service.internal.model;

public class Constants {
    public static final String TEST_ACCOUNT_ID =            "00000000-0000-0000-0000-000000000001";
    public static final String TEST_APP_ID =                "00000000-0000-0000-0000-000000000002";
    public static final String TEST_PASSWORD =              "YOUR_TEST_PASSWORD";
    public static final String TEST_USERNAME =              "testuser";
    public static final String TEST_HOSTNAME =              "https://services.example/";

}
