/*
 * Lists the error kinds known to the service layer, each paired with a code string that
 * getErrorCode returns. For almost every constant the code equals the constant's name. Four
 * constants differ: two hold a fragment of a code and two hold a template with a {0} placeholder.
 * The constants fall into loose groups, namely general failures, single sign-on errors with an
 * SSO_ prefix, data validation and email delivery failures, and errors about subscriptions,
 * invitations and monitored receivers. Nothing here parses or fills the templates, and there is no
 * lookup by code.
 */
package com.fendaria.common.service.core.model;

public enum ServerError {

    /**
     * The order of these constants fixes ordinal() and compareTo, so inserting or moving one
     * shifts those values for every constant after it.
     */
    None("None"),
    Unknown("Unknown"),
    Database("Database"),
    /**
     * Inside this enum the simple name System refers to this constant and hides java.lang.System,
     * so any use of the standard class here must be written fully qualified.
     */
    System("System"),
    Security("Security"),
    ObjectNotFound("ObjectNotFound"),
    SessionNotValid("SessionNotValid"),
    NotPrivileged("NotPrivileged"),
    NameAlreadyExists("NameAlreadyExists"),
    TimedOut("TimedOut"),
    InvalidArgument("InvalidArgument"),
    InvalidDigitalSignature("InvalidDigitalSignature"),
    ObjectAlreadyExists("ObjectAlreadyExists"),
    InvalidPassword("InvalidPassword"),
    InvalidState("InvalidState"),
    SingleSignOn("SingleSignOn"),
    TokenExpired("TokenExpired"),
    InvalidToken("InvalidToken"),
    NamedValueCreateFailed("NamedValueCreateFailed"),
    NamedValueReadFailed("NamedValueReadFailed"),
    NamedValueUpdateFailed("NamedValueUpdateFailed"),
    NamedValueDeleteFailed("NamedValueDeleteFailed"),
    NotConsented("NotConsented"),

    /**
     * The code "DatabaseError" is not the name of any constant, so valueOf("DatabaseError") throws
     * IllegalArgumentException; use getErrorCode to compare codes.
     */
    DatabaseError_Prefix("DatabaseError"),
    /**
     * The code "NotFound" is the same text that ends many codes below, for example
     * "AccountNameNotFound" and "SessionIdNotFound".
     */
    ObjectNotFound_suffix("NotFound"),
    /**
     * This code is a template kept verbatim with its {0} placeholder. getErrorCode returns the
     * braces unchanged, since no substitution happens in this enum.
     */
    DatabaseError_FormatString("DatabaseError_Prefix{0}"),

    /**
     * From here on, each code again equals its constant name, apart from the template further
     * down.
     */
    InternalError("InternalError"),
    SystemConfigurationError("SystemConfigurationError"),
    IntegrityCheckFailed("IntegrityCheckFailed"),
    SessionUserMismatch("SessionUserMismatch"),
    ApplicationNotAuthenticated("ApplicationNotAuthenticated"),
    /**
     * This template has its {0} placeholder at the start, and it too is returned exactly as
     * written.
     */
    ObjectNotFoundError_FormatString("{0}ObjectNotFound_suffix"),
    AppEnvironmentIdNotFound("AppEnvironmentIdNotFound"),
    UnknownAppEnvironmentIdNotFound("UnknownAppEnvironmentIdNotFound"),
    MessageIdNotFound("MessageIdNotFound"),
    MessageTranslationIdNotFound("MessageTranslationIdNotFound"),
    CultureInfoIdNotFound("CultureInfoIdNotFound"),
    SessionIdNotFound("SessionIdNotFound"),
    TraceLogEntryIdNotFound("TraceLogEntryIdNotFound"),
    WorkQueueItemIdNotFound("WorkQueueItemIdNotFound"),
    CultureInfoNameNotFound("CultureInfoNameNotFound"),
    MessageTranslationNotFound("MessageTranslationNotFound"),
    UnknownAppEnvironmentCreateFailed("UnknownAppEnvironmentCreateFailed"),
    AccountPasswordIdAlreadyExists("AccountPasswordIdAlreadyExists"),
    AccountPasswordIdNotFound("AccountPasswordIdNotFound"),
    AccountPasswordInvalid("AccountPasswordInvalid"),
    InvalidLanguageCode("InvalidLanguageCode"),
    UnsupportedLanguageCode("UnsupportedLanguageCode"),
    InvalidCountryCode("InvalidCountryCode"),
    UnsupportedCountryCode("UnsupportedCountryCode"),
    DictionaryNameNotFound("DictionaryNameNotFound"),
    DictionaryKeyNotFound("DictionaryKeyNotFound"),




    /* SSO Errors */
    SSO_AccountNameMinChars("SSO_AccountNameMinChars"),
    /**
     * Each single sign-on code repeats the SSO_ prefix, which keeps it apart from unprefixed
     * constants with similar endings. For example SSO_InternalError and InternalError are two
     * codes, as are SSO_Unknown and Unknown, and SSO_AccountNameAlreadyExists and
     * AccountNameAlreadyExists.
     */
    SSO_Unknown("SSO_Unknown"),
    SSO_AccountNameMaxChars("SSO_AccountNameMaxChars"),
    SSO_AccountNameNoSpaces("SSO_AccountNameNoSpaces"),
    SSO_AccountNameBadChars("SSO_AccountNameBadChars"),
    SSO_AccountNameAlreadyExists("SSO_AccountNameAlreadyExists"),
    SSO_AccountNameUnknownFault("SSO_AccountNameUnknownFault"),
    SSO_EmailNonStandard("SSO_EmailNonStandard"),
    SSO_EmailUnknownFault("SSO_EmailUnknownFault"),
    SSO_PasswordMatchesAccountName("SSO_PasswordMatchesAccountName"),
    SSO_PasswordMinChars("SSO_PasswordMinChars"),
    SSO_PasswordMaxChars("SSO_PasswordMaxChars"),
    SSO_PasswordNoSpaces("SSO_PasswordNoSpaces"),
    SSO_PasswordRequiresDigit("SSO_PasswordRequiresDigit"),
    SSO_PasswordResetRequired("SSO_PasswordResetRequired"),
    SSO_PasswordUnknownFault("SSO_PasswordUnknownFault"),
    SSO_AuthenticateAccountNotFound("SSO_AuthenticateAccountNotFound"),
    SSO_AuthenticateMaxAttemptsExceeded("SSO_AuthenticateMaxAttemptsExceeded"),
    SSO_AuthenticateWebClientNotFound("SSO_AuthenticateWebClientNotFound"),
    SSO_AuthenticateWebClientInactive("SSO_AuthenticateWebClientInactive"),
    SSO_AuthenticatePasswordInvalid("SSO_AuthenticatePasswordInvalid"),
    SSO_LinkAccountsTokenInvalid("SSO_LinkAccountsTokenInvalid"),
    SSO_InvalidAccountNumberForToken("SSO_InvalidAccountNumberForToken"),
    SSO_LinkAccountsTokenFailedGeneration("SSO_LinkAccountsTokenFailedGeneration"),
    SSO_EmailNotUniqueEbsAccount("SSO_EmailNotUniqueEbsAccount"),
    SSO_AccountNotLinked("SSO_AccountNotLinked"),
    SSO_LinkedAccountNotFound("SSO_LinkedAccountNotFound"),
    SSO_SubscriptionTypeNotFound("SSO_SubscriptionTypeNotFound"),
    SSO_AuthenticateUnknownFault("SSO_AuthenticateUnknownFault"),
    SSO_ConfigurationSettingNotFound("SSO_ConfigurationSettingNotFound"),
    SSO_ConfigurationUnknownFault("SSO_ConfigurationUnknownFault"),
    SSO_ResetIdExpired("SSO_ResetIdExpired"),
    SSO_ResetIdInvalid("SSO_ResetIdInvalid"),
    SSO_ResetIdEmpty("SSO_ResetIdEmpty"),
    SSO_ResetUnknownFault("SSO_ResetUnknownFault"),
    /**
     * A test such as startsWith("SSO_") on the code picks out exactly the constants in this group,
     * because no other code starts with that prefix.
     */
    SSO_InternalError("SSO_InternalError"),

    /* data validation errors */
    InvalidSubscriptionAlerts("InvalidSubscriptionAlerts"),
    /**
     * This constant and the one before it belong to the data validation group whose heading
     * precedes them.
     */
    InvalidAlertSettings("InvalidAlertSettings"),

    InvalidDisplayName("InvalidDisplayName"),
    EgvPostEmpty("EgvPostEmpty"),
    SerialNumberEmpty("SerialNumberEmpty"),

    /**
     * All seven email delivery codes share the prefix FailedToSend, and no other code starts with
     * it, so a prefix test on getErrorCode selects exactly this group.
     */
    FailedToSendInvitationEmail("FailedToSendInvitationEmail"),
    FailedToSendSubscriptionCanceledEmail("FailedToSendSubscriptionCanceledEmail"),
    FailedToSendPasswordResetEmail("FailedToSendPasswordResetEmail"),
    FailedToSendPasswordChangedEmail("FailedToSendPasswordChangedEmail"),
    FailedToSendForgotAccountNameEmail("FailedToSendForgotAccountNameEmail"),
    FailedToSendSimpleMessageEmail("FailedToSendSimpleMessageEmail"),
    FailedToSendSystemNotificationEmail("FailedToSendSystemNotificationEmail"),


    /* verify service errors */
    AccountManagementNotAvailable("AccountManagementNotAvailable"),
    /**
     * Codes from here on concern callers, accounts, subscriptions, invitations and monitored
     * receivers. Most of them are spelled as an object name followed by NotFound, AlreadyExists or
     * NotValid.
     */
    CallerIsNotTheMatchingSubscriber("CallerIsNotTheMatchingSubscriber"),
    PatientIdMismatch("PatientIdMismatch"),
    OperationNotAllowed("OperationNotAllowed"),
    SubscriptionIdNotFound("SubscriptionIdNotFound"),
    InvitationIdNotFound("InvitationIdNotFound"),
    AlertIdNotFound("AlertIdNotFound"),
    MonitoredReceiverIdNotFound("MonitoredReceiverIdNotFound"),
    PublisherAccountIdNotFound("PublisherAccountIdNotFound"),
    ContactIdNotFound("ContactIdNotFound"),
    SubscriberAccountNameNotFound("SubscriberAccountNameNotFound"),
    PushNotificationIdNotFound("PushNotificationIdNotFound"),
    EmailNotificationIdNotFound("EmailNotificationIdNotFound"),
    ImageDataEmpty("ImageDataEmpty"),
    AccountNameNotFound("AccountNameNotFound"),
    SubscriberIdNotFound("SubscriberIdNotFound"),

    /**
     * SerialNumberAssignedToSomeoneElse and SerialNumberAssignedToYou below are separate codes, so
     * a caller that checks one does not catch the other.
     */
    SerialNumberAssignedToSomeoneElse("SerialNumberAssignedToSomeoneElse"),
    CallerDoesNotHavePublisherAccount("CallerDoesNotHavePublisherAccount"),
    CallerDoesNotHaveSubscriberAccount("CallerDoesNotHaveSubscriberAccount"),
    CallerDoesNotHavePublisherOrSubscriberAccount("CallerDoesNotHavePublisherOrSubscriberAccount"),
    SubscriptionNotPausedByPublisher("SubscriptionNotPausedByPublisher"),
    SubscriptionNotPausedBySubscriber("SubscriptionNotPausedBySubscriber"),
    CallerDoesNotMatchSubscriberAccount("CallerDoesNotMatchSubscriberAccount"),
    CallerDoesNotMatchPublisherAccount("CallerDoesNotMatchPublisherAccount"),

    CallerDoesNotMatchAccount("CallerDoesNotMatchAccount"),

    /**
     * Codes beginning with Duplicate are spread across the list here, at DuplicatePostSequence and
     * at DuplicateDeviceEventPosted at the end, so a group test has to use the code prefix rather
     * than position.
     */
    DuplicateEgvPosted("DuplicateEgvPosted"),
    AccountNameAlreadyExists("AccountNameAlreadyExists"),
    ContactNameAlreadyExists("ContactNameAlreadyExists"),

    DuplicatePostSequence("DuplicatePostSequence"),

    SerialNumberAssignedToYou("SerialNumberAssignedToYou"),
    SubscriptionNotCancelableState("SubscriptionNotCancelableState"),
    InvitationExpired("InvitationExpired"),
    InvitationForDuplicatePublisher("InvitationForDuplicatePublisher"),
    InvitationNotWaiting("InvitationNotWaiting"),
    InvitationNoLongerValid("InvitationNoLongerValid"),
    SubscriptionNoLongerValid("SubscriptionNoLongerValid"),
    SubscriptionNotPausableState("SubscriptionNotPausableState"),
    SubscriptionNotPaused("SubscriptionNotPaused"),
    MonitoringSessionNotActive("MonitoringSessionNotActive"),
    SubscriptionInvitationAlreadyExists("SubscriptionInvitationAlreadyExists"),
    ContactEmailEmpty("ContactEmailEmpty"),
    MonitoringSessionAlreadyActive("MonitoringSessionAlreadyActive"),
    MonitoredReceiverNotAssigned("MonitoredReceiverNotAssigned"),
    MonitoredReceiverSerialNumberDoesNotMatch("MonitoredReceiverSerialNumberDoesNotMatch"),
    ContactAlreadyDeleted("ContactAlreadyDeleted"),
    SubscriberEmptyDeviceToken("SubscriberEmptyDeviceToken"),
    PublisherEmptyDeviceToken("PublisherEmptyDeviceToken"),

    InvalidEmailAddress("InvalidEmailAddress"),
    EmailAddressNotFound("EmailAddressNotFound"),

    /**
     * Within the list, only this constant and FutureDeviceEventPosted have codes that start with
     * Future.
     */
    FutureEgvPosted("FutureEgvPosted"),
FutureDeviceEventPosted("FutureDeviceEventPosted"),
/**
 * The semicolon after this constant ends the list, so a new constant is added before it with a
 * trailing comma.
 */
DuplicateDeviceEventPosted("DuplicateDeviceEventPosted");


    /**
     * The code is final and is set once for each constant when the enum class is initialized.
     */
    private final String errorCode;

    /**
     * Enum constructors are implicitly private, so this runs only for the constants declared
     * above.
     */
    ServerError(String selectedErrorCode) {
        errorCode = selectedErrorCode;
    }

    /**
     * The method is final and returns the stored code, which matches name() except for the four
     * fragment and template constants.
     */
    public final String getErrorCode() {
        return errorCode;
    }
}
