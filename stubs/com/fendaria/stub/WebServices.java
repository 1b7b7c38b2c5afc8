// Part of the stand-in for the share/follow cloud service (see ShareStandIn.java): the
// app-compatibility service, the website's legal API and agreement pages, its plain pages (the FAQ
// list), and the OAuth token endpoint (a plain sign-in with the account's id or name and password).
package com.fendaria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class WebServices {
    private static final long TOKEN_LIFE_SECONDS = 3600;
    private static final String COMPAT = "/AppCompatibilityWebServices/Services/";
    private static final String NO_MESSAGE = "00000000-0000-0000-0000-000000000000";
    private static final Map<String, String> LEGAL_DICTIONARY = new HashMap<>();

    static {
        LEGAL_DICTIONARY.put("App_AgreementsUpdatedPromptBody",
                "Our legal agreements have changed.\\nPlease review them to keep using the app.");
        LEGAL_DICTIONARY.put("App_AgreementsUpdatedPromptButtonAcknowledge", "OK");
        LEGAL_DICTIONARY.put("App_AgreementsUpdatedPromptButtonView", "View");
    }

    private final ShareStandIn share;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Model.Token> accessTokens = new HashMap<>();
    private final Map<String, Model.Account> refreshTokens = new HashMap<>();
    private final UUID upgradeMessageId = UUID.randomUUID();
    private final UUID warnMessageId = UUID.randomUUID();
    private UUID rulesId = UUID.randomUUID();
    String minimumVersion;
    String warnBelowVersion;
    int legalVersion = 1;
    int maxMessageDisplays = 1;
    long messageDisplayFrequency = 86400;

    WebServices(ShareStandIn share) {
        this.share = share;
    }

    void setRule(String minimum, String warnBelow) {
        minimumVersion = minimum;
        warnBelowVersion = warnBelow;
        rulesId = UUID.randomUUID();
    }

    ShareStandIn.Reply route(String method, String path, Map<String, String> query, String body, Headers headers) {
        switch (method + " " + path) {
            case "POST " + COMPAT + "CheckValidity":
                return ShareStandIn.json(checkValidity(query, ShareStandIn.object(body)));
            case "POST " + COMPAT + "GetMessage":
                return ShareStandIn.json(message(query));
            case "GET /WebsiteAPI/Legal/AcceptanceStatus": {
                Model.Account account = bearer(headers.getFirst("Authorization"));
                JsonObject status = new JsonObject();
                status.addProperty("AreAllAccepted", account.acceptedLegalVersion >= legalVersion);
                return ShareStandIn.json(status);
            }
            case "POST /WebsiteAPI/General/Resources":
                return ShareStandIn.json(resources(query, body));
            case "POST /WebsiteAPI/Legal/UserAgreements/AutoAccept":
                ShareStandIn.text(ShareStandIn.object(body), "Action");
                bearer(headers.getFirst("Authorization")).acceptedLegalVersion = legalVersion;
                return new ShareStandIn.Reply(204, null, null);
            case "GET /LegalAgreements":
            case "GET /LegalAgreements/UserAgreements":
                return legalPage(query);
            case "GET /LegalAgreements/UserAgreements/Accept":
                bearer(query.get("token")).acceptedLegalVersion = legalVersion;
                return html("Legal agreements", "<p>Thank you, the agreements are accepted.</p>");
            case "GET /Help/AppCompatibility":
                return html("App compatibility", "<p>Supported app versions: " + (minimumVersion == null ? "all" : minimumVersion + " and later") + ".</p>");
            case "POST /identity/connect/token":
                return token(ShareStandIn.form(body), headers.getFirst("Authorization"));
            default:
                ShareStandIn.Reply page = "GET".equals(method) ? page(path) : null;
                if (page == null) {
                    throw new ShareStandIn.Fault(404, "ObjectNotFound", "No service at " + path);
                }
                return page;
        }
    }

    /** The website's plain pages (the FAQ list): files under web/ on the class path. */
    private static ShareStandIn.Reply page(String path) {
        try (InputStream in = path.contains("..") ? null : WebServices.class.getResourceAsStream("/web" + path)) {
            return in == null ? null : new ShareStandIn.Reply(200, path.endsWith(".json") ? "application/json; charset=utf-8"
                    : "text/html; charset=utf-8", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // App compatibility: the validity follows the app version sent, by the rules held.

    private JsonObject checkValidity(Map<String, String> query, JsonObject runtimeInfo) {
        application(query);
        String version = ShareStandIn.text(runtimeInfo, "AppVersion");
        String validity = "ValidEnvironment";
        String messageId = NO_MESSAGE;
        if (minimumVersion != null && compareVersions(version, minimumVersion) < 0) {
            validity = "InvalidUnsupportedEnvironment";
            messageId = upgradeMessageId.toString();
        } else if (warnBelowVersion != null && compareVersions(version, warnBelowVersion) < 0) {
            validity = "ValidEnvironmentWarn";
            messageId = warnMessageId.toString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("MessageCacheId", rulesId.toString());
        answer.addProperty("MessageId", messageId);
        answer.addProperty("Validity", validity);
        return answer;
    }

    private JsonObject message(Map<String, String> query) {
        application(query);
        String text;
        if (upgradeMessageId.toString().equals(query.get("messageId"))) {
            text = "This version of the app is no longer supported. Please update to version " + minimumVersion + " or later.";
        } else if (warnMessageId.toString().equals(query.get("messageId"))) {
            text = "A newer version of the app is available. Please update to version " + warnBelowVersion + " or later.";
        } else {
            throw new ShareStandIn.Fault(404, "MessageIdNotFound", "No message " + query.get("messageId"));
        }
        JsonObject message = new JsonObject();
        message.addProperty("AppUpgradeURL", share.baseUrl() + "Help/AppCompatibility");
        message.addProperty("Culture", query.get("culture"));
        message.addProperty("MaxMessageDisplays", maxMessageDisplays);
        message.addProperty("Message", text);
        message.addProperty("MessageDisplayFrequency", messageDisplayFrequency);
        message.addProperty("MoreInfoURL", share.baseUrl() + "Help/AppCompatibility");
        return message;
    }

    private void application(Map<String, String> query) {
        try {
            if (share.apps.containsKey(UUID.fromString(query.get("applicationId")))) {
                return;
            }
        } catch (RuntimeException ignored) {
            // not a GUID: unknown
        }
        throw new ShareStandIn.Fault(404, "AppEnvironmentIdNotFound", "Unknown application " + query.get("applicationId"));
    }

    /** Compares dotted versions part by part, by the number each part starts with. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Integer.compare(leadingNumber(left, i), leadingNumber(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int leadingNumber(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // Legal agreements

    private JsonElement resources(Map<String, String> query, String body) {
        if (!"LegalAgreements".equals(query.get("dictionaryName"))) {
            throw new ShareStandIn.Fault(404, "DictionaryNameNotFound", "No dictionary " + query.get("dictionaryName"));
        }
        JsonArray values = new JsonArray();
        for (JsonElement key : JsonParser.parseString(body).getAsJsonArray()) {
            String value = LEGAL_DICTIONARY.get(key.getAsString());
            if (value != null) {
                JsonObject pair = new JsonObject();
                pair.addProperty("Key", key.getAsString());
                pair.addProperty("Value", value);
                values.add(pair);
            }
        }
        return values;
    }

    private ShareStandIn.Reply legalPage(Map<String, String> query) {
        String page = "<p>Terms of use and privacy notice, version " + legalVersion + ", for app "
                + query.get("appNumber") + " " + query.get("appVersion") + " in " + query.get("countryCode") + ".</p>";
        String token = query.get("token");
        if ("true".equals(query.get("force")) && token != null) {
            Model.Account account = bearer(token);
            page += account.acceptedLegalVersion >= legalVersion ? "<p>You have accepted these agreements.</p>"
                    : "<p><a href=\"/LegalAgreements/UserAgreements/Accept?token=" + token + "\">Accept</a></p>";
        }
        return html("Legal agreements", page);
    }

    private static ShareStandIn.Reply html(String title, String content) {
        return new ShareStandIn.Reply(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>");
    }

    /** The account an access token was issued to; refused if unknown or expired. */
    Model.Account bearer(String token) {
        Model.Token issued = token == null ? null : accessTokens.get(token);
        if (issued == null) {
            throw new ShareStandIn.Fault(401, "InvalidToken", "Unknown access token");
        }
        if (share.now() > issued.expires) {
            throw new ShareStandIn.Fault(401, "TokenExpired", "The access token has expired");
        }
        return issued.account;
    }

    // OAuth

    private ShareStandIn.Reply token(Map<String, String> form, String authorization) {
        // A missing grant_type becomes the text "null" and, once the client passes, ends in
        // unsupported_grant_type, where RFC 6749 calls for invalid_request.
        String grant = String.valueOf(form.get("grant_type"));
        String clientId = form.get("client_id");
        String secret = form.get("client_secret");
        // For the password grant this ignores the Authorization header and reads the client only
        // from the form, whereas RFC 6749 has servers accept HTTP Basic client credentials with
        // any grant.
        if (!"password".equals(grant) && authorization != null && authorization.startsWith("Basic ")) {
            String[] basic = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            clientId = basic[0];
            secret = basic.length > 1 ? basic[1] : null;
        }
        UUID client;
        try {
            client = UUID.fromString(String.valueOf(clientId));
        } catch (IllegalArgumentException e) {
            return oauthError(401, "invalid_client");
        }
        if (!share.apps.containsKey(client) || (share.apps.get(client) != null && !share.apps.get(client).equals(secret))) {
            return oauthError(401, "invalid_client");
        }
        switch (grant) {
            case "password": {
                if (!"AccountManagement".equals(form.get("scope"))) {
                    return oauthError(400, "invalid_scope");
                }
                String username = String.valueOf(form.get("username"));
                for (Model.Account account : share.accounts.values()) {
                    boolean named = account.id.toString().equalsIgnoreCase(username) || username.equalsIgnoreCase(account.accountName);
                    if (named && account.appId.equals(client) && account.password.equals(form.get("password"))) {
                        String refresh = randomToken();
                        refreshTokens.put(refresh, account);
                        return tokens(account, refresh);
                    }
                }
                return oauthError(400, "invalid_grant");
            }
            case "refresh_token": {
                Model.Account account = refreshTokens.get(form.get("refresh_token"));
                return account == null ? oauthError(400, "invalid_grant") : tokens(account, form.get("refresh_token"));
            }
            case "authorization_code":
                // This stand-in signs in by password only, so it has issued no codes.
                return oauthError(400, "invalid_grant");
            default:
                return oauthError(400, "unsupported_grant_type");
        }
    }

    private ShareStandIn.Reply tokens(Model.Account account, String refresh) {
        String access = randomToken();
        accessTokens.put(access, new Model.Token(account, share.now() + TOKEN_LIFE_SECONDS * 1000));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("expires_in", TOKEN_LIFE_SECONDS);
        // The id_token is random bytes, not the signed JWT an OpenID Connect server issues, so it
        // cannot be decoded or verified.
        answer.addProperty("id_token", randomToken());
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "Bearer");
        return ShareStandIn.json(answer);
    }

    /**
     * Errors carry no WWW-Authenticate header, which RFC 6749 requires on a 401 when the client
     * authenticated through the Authorization header.
     */
    private static ShareStandIn.Reply oauthError(int status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return new ShareStandIn.Reply(status, "application/json; charset=utf-8", ShareStandIn.GSON.toJson(answer));
    }

    private String randomToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
