/*
 * Stand-in for the share/follow cloud service the app talks to: the share web services (accounts,
 * device keys, subscriptions, invitations, alert settings, readings, acknowledgements, server time,
 * supported countries and languages), the data post service, the app-compatibility service, the
 * website's legal API, the OAuth token endpoint and the legal agreements pages. A small HTTP server
 * on 127.0.0.1 (JDK com.sun.net.httpserver, port chosen at start) keeping everything in memory.
 * It holds its own RSA key pair for device-key requests, checks the signatures the app puts on its
 * requests, answers containers with the HMAC the app checks and fails with the error body the app
 * parses ({Code, Message, TypeName, SubCode}).
 *
 * In-process: ShareStandIn server = ShareStandIn.start(); server.pointAppHere(); then seed, e.g.
 * server.seedInvitation("Sam", 110, 120, 135). Alone: run main (arguments: [port [sharer name]]).
 */
package com.fendaria.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An imitation of the share/follow service that runs inside the test's own process and keeps every
 * account, invitation, subscription, alert and data post only in this object's maps, so all of it
 * is gone after stop or a restart, unlike the public service, which holds them on its servers.
 * Each exchange's body is read first, then route runs under the instance lock: it answers the
 * fixed general, device-key and data-post paths itself, sends other subscriber POSTs to subscriber
 * after a device-key signature check, and hands everything else to the web field; any Fault is
 * turned into the error body. The seeding methods, the clock offset that now() adds, container
 * tampering and the app-version rules are plain Java calls with no counterpart that a client of
 * the public service can reach.
 */
public final class ShareStandIn {
    private static final String GENERAL = "/ShareWebServices/Services/General/";
    private static final String SUBSCRIBER = "/ShareWebServices/Services/Subscriber/";
    private static final String PUBLISHER = "/ShareWebServices/Services/Publisher/";
    private static final String DATA = "/ShareDataPostWebServices/Services/Data/";
    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;
    /** A device key is honoured this long after it was registered (the app renews it in 3-4 days). */
    private static final long DEVICE_KEY_LIFE = 5 * DAY;
    private static final long TIMESTAMP_TOLERANCE = 15 * MINUTE;
    private static final long INVITATION_LIFE = 7 * DAY;
    private static final int ACTIVE = 6;
    private static final int PAUSED_BY_PUBLISHER = 7;
    private static final int CANCELED_BY_PUBLISHER = 9;
    private static final int CANCELED_BY_SUBSCRIBER = 10;
    private static final int CANCELED_BY_BOTH = 11;
    private static final String[] LANGUAGES = {"en", "de", "fr", "es", "it", "nl", "sv", "da", "nb", "fi", "pt", "pl", "cs"};
    private static final String[] COUNTRIES = {"US", "CA", "GB", "IE", "DE", "AT", "CH", "FR", "BE", "NL", "LU",
            "ES", "PT", "IT", "SE", "DK", "NO", "FI", "PL", "CZ", "AU", "NZ"};
    /** The push services a follower can register for: Android CGM, push 201-203, push outside the US 301 and 303. */
    private static final int[] SERVICE_TYPES = {100, 201, 202, 203, 301, 303};
    private static final String[] ALERTS = {"HighAlert", "LowAlert", "FixedLowAlert", "NoDataAlert"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Signatures signatures = new Signatures();
    /** Registered applications and their OAuth client secrets (null: any secret). */
    final Map<UUID, String> apps = new HashMap<>();
    final Map<UUID, Model.Account> accounts = new LinkedHashMap<>();
    private final Map<UUID, Model.Invitation> invitations = new LinkedHashMap<>();
    private final Map<UUID, Model.Subscription> subscriptions = new LinkedHashMap<>();
    private final UUID appId = UUID.randomUUID();
    private final WebServices web = new WebServices(this);
    private final HttpServer server;
    private final ExecutorService executor;
    private long clockOffset;
    private boolean tamperContainers;

    private ShareStandIn(int port) throws IOException {
        apps.put(appId, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "share-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on a free loopback port. */
    public static ShareStandIn start() {
        return start(0);
    }

    public static ShareStandIn start(int port) {
        try {
            return new ShareStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in could not listen on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShareStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dshare.baseUrl=" + standIn.baseUrl());
        System.out.println("-Dshare.appId=" + standIn.appId());
        System.out.println("-Dshare.publicKey=" + standIn.publicKey());
        System.out.println("-Dshare.webUrl=" + standIn.baseUrl());
        if (args.length > 1) {
            int[] day = new int[288];
            for (int i = 0; i < day.length; i++) {
                day[i] = (int) (140 + 60 * Math.sin(i / 24.0));
            }
            System.out.println("invitation " + standIn.seedInvitation(args[1], day));
        }
        new CountDownLatch(1).await();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The share service base URL, ending in "/" (the app's share.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The RSA modulus device-key requests are wrapped with, standard base64 (share.publicKey). */
    public String publicKey() {
        return signatures.publicModulus();
    }

    /** The application registered at start (share.appId). */
    public String appId() {
        return appId.toString();
    }

    /** Points the app at this stand-in through the share.* system properties. */
    public void pointAppHere() {
        System.setProperty("share.baseUrl", baseUrl());
        System.setProperty("share.appId", appId());
        System.setProperty("share.publicKey", publicKey());
        System.setProperty("share.webUrl", baseUrl());
    }

    /** Registers another application; its OAuth client must then send clientSecret (null: any). */
    public synchronized void registerApp(UUID id, String clientSecret) {
        apps.put(id, clientSecret);
    }

    /** Moves the service's clock (server time, key, token and invitation expiry). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** While on, containers carry an HMAC keyed with another account, as a mis-keyed answer. */
    public synchronized void tamperContainers(boolean on) {
        tamperContainers = on;
    }

    /** Environments with an app version below this are unsupported (null: no minimum). */
    public synchronized void setMinimumAppVersion(String version) {
        web.setRule(version, web.warnBelowVersion);
    }

    /** Environments with an app version below this get a warning (null: none). */
    public synchronized void setWarnBelowAppVersion(String version) {
        web.setRule(web.minimumVersion, version);
    }

    /** How many times a compatibility message may be shown, and the seconds between showings. */
    public synchronized void setMessageDisplays(int maximum, long frequencySeconds) {
        web.maxMessageDisplays = maximum;
        web.messageDisplayFrequency = frequencySeconds;
    }

    /** Publishes new legal agreements: every account has to accept again. */
    public synchronized void publishLegalAgreements() {
        web.legalVersion++;
    }

    // Seeding

    /** A sharer (publisher) account with a picture and a transmitter; returns its id. */
    public synchronized UUID addSharer(String displayName, String accountName, String password) {
        Model.Account sharer = new Model.Account(appId, true, now());
        sharer.displayName = displayName;
        sharer.accountName = accountName;
        sharer.password = password;
        sharer.languageCode = "en";
        sharer.countryCode = "US";
        sharer.image = Signatures.solidPng(displayName, 16);
        sharer.transmitterId = sharer.id.toString().substring(0, 6).toUpperCase(Locale.US);
        accounts.put(sharer.id, sharer);
        return sharer.id;
    }

    /** The sharer invites a follower, with default alert settings; returns the invitation id. */
    public synchronized UUID invite(UUID sharerId) {
        Map<String, JsonObject> alerts = new LinkedHashMap<>();
        alerts.put("HighAlert", alertSetting(1, true, 200, 401, "High.wav", "00:00:00", "02:00:00"));
        alerts.put("LowAlert", alertSetting(2, true, 39, 70, "Low.wav", "00:00:00", "02:00:00"));
        alerts.put("FixedLowAlert", alertSetting(3, true, 39, 55, "FixedLow.wav", "00:00:00", "00:30:00"));
        alerts.put("NoDataAlert", alertSetting(4, false, 39, 401, "NoData.wav", "01:00:00", "01:00:00"));
        Model.Invitation invitation = new Model.Invitation(sharer(sharerId), now() + INVITATION_LIFE, 1, alerts);
        invitations.put(invitation.id, invitation);
        return invitation.id;
    }

    /**
     * A reading of the sharer's transmitter; the trend follows the rate from the reading before it
     * (if within 15 minutes). Followers' enabled alerts that the value crosses are raised. A reading
     * of the past is taken as uploaded when it was made (its sync time).
     */
    public synchronized void addReading(UUID sharerId, long time, int mgdl) {
        Model.Account sharer = sharer(sharerId);
        int at = 0;
        while (at < sharer.readings.size() && sharer.readings.get(at).time < time) {
            at++;
        }
        String trend = "NotComputable";
        if (at > 0 && time - sharer.readings.get(at - 1).time <= 15 * MINUTE) {
            Model.Reading before = sharer.readings.get(at - 1);
            double rate = (mgdl - before.value) / Math.max(1.0, (time - before.time) / (double) MINUTE);
            trend = rate > 3 ? "DoubleUp" : rate > 2 ? "SingleUp" : rate > 1 ? "FortyFiveUp" : rate >= -1 ? "Flat"
                    : rate >= -2 ? "FortyFiveDown" : rate >= -3 ? "SingleDown" : "DoubleDown";
        }
        sharer.readings.add(at, new Model.Reading(time, mgdl, trend, Math.min(time, now())));
        for (Model.Subscription subscription : subscriptions.values()) {
            if (subscription.invitation.publisher == sharer && subscription.state == ACTIVE) {
                raiseAlerts(subscription, time, mgdl);
            }
        }
    }

    /** Readings five minutes apart, the last one now. */
    public synchronized void addReadings(UUID sharerId, int... mgdl) {
        long time = now() - (mgdl.length - 1) * 5 * MINUTE;
        for (int value : mgdl) {
            addReading(sharerId, time, value);
            time += 5 * MINUTE;
        }
    }

    /** A new sharer with these readings (five minutes apart, the last now) and an invitation. */
    public synchronized UUID seedInvitation(String sharerName, int... mgdl) {
        UUID sharer = addSharer(sharerName, sharerName.toLowerCase(Locale.US).replaceAll("\\W", ""), UUID.randomUUID().toString());
        addReadings(sharer, mgdl);
        return invite(sharer);
    }

    /** The sharer pauses (true) or resumes (false) sharing with this subscription's follower. */
    public synchronized void pauseSharing(UUID subscriptionId, boolean paused) {
        Model.Subscription subscription = subscriptions.get(subscriptionId);
        subscription.state = paused ? PAUSED_BY_PUBLISHER : ACTIVE;
        subscription.modified = now();
    }

    /** The sharer removes this subscription's follower. */
    public synchronized void removeFollower(UUID subscriptionId) {
        Model.Subscription subscription = subscriptions.get(subscriptionId);
        subscription.state = CANCELED_BY_PUBLISHER;
        subscription.modified = now();
    }

    // What the service holds, for tests

    /** The subscription's state number (6 active, 10 canceled by the follower, ...). */
    public synchronized int subscriptionState(UUID subscriptionId) {
        return subscriptions.get(subscriptionId).state;
    }

    public synchronized String subscriptionDisplayName(UUID subscriptionId) {
        return subscriptions.get(subscriptionId).displayName;
    }

    /** The alerts raised for a subscription, oldest first. */
    public synchronized List<UUID> alertIds(UUID subscriptionId) {
        List<UUID> ids = new ArrayList<>();
        for (Model.Alert alert : subscriptions.get(subscriptionId).notifications) {
            ids.add(alert.id);
        }
        return ids;
    }

    public synchronized boolean isAcknowledged(UUID alertId) {
        return alert(alertId).acknowledged;
    }

    public synchronized boolean isReceived(UUID alertId) {
        return alert(alertId).received;
    }

    /** The device key registered for an account (null if none). */
    public synchronized UUID deviceKey(UUID accountId) {
        return accounts.get(accountId).deviceKey;
    }

    /** How many data posts an account has made. */
    public synchronized int postCount(UUID accountId) {
        return accounts.get(accountId).posts.size();
    }

    /** How many records of a type (e.g. "UserActivityRecord") an account's data posts carried. */
    public synchronized int postedRecords(UUID accountId, String recordType) {
        return accounts.get(accountId).records.getOrDefault(recordType, 0);
    }

    // HTTP

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A refusal, answered with the service's error body. */
    static final class Fault extends RuntimeException {
        final int status;
        final String code;

        Fault(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(element));
    }

    static Reply none() {
        return new Reply(200, null, null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            URI uri = exchange.getRequestURI();
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), uri.getPath(), form(uri.getRawQuery()), body, exchange.getRequestHeaders());
            }
        } catch (Fault fault) {
            reply = error(fault);
        } catch (RuntimeException e) {
            reply = error(new Fault(500, "InternalError", e.toString()));
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        if (reply.body == null || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            // A fixed length, so the answer carries Content-Length.
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Reply error(Fault fault) {
        JsonObject body = new JsonObject();
        body.addProperty("Code", fault.code);
        body.addProperty("Message", fault.getMessage());
        body.addProperty("TypeName", "ShareServiceFault");
        body.addProperty("SubCode", "{" + UUID.randomUUID() + "}");
        return new Reply(fault.status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private Reply route(String method, String path, Map<String, String> query, String body, Headers headers) {
        switch (method + " " + path) {
            case "GET " + GENERAL + "SystemUtcTime":
                return json(dateTime(now()));
            case "GET " + GENERAL + "SupportedLanguages":
                return json(supportedLanguages());
            case "GET " + GENERAL + "SupportedCountries":
                return json(supportedCountries(query.get("languageCode")));
            case "POST " + GENERAL + "AuthenticatePublisherAccount":
                return json(authenticatePublisher(object(body)));
            case "POST " + GENERAL + "CreateSubscriberAccount3":
                return json(new JsonPrimitive(createSubscriber(object(body)).toString()));
            case "POST " + PUBLISHER + "DeviceKeys":
                return json(registerDeviceKey(string(body), "PublisherAccountIdNotFound"));
            case "POST " + SUBSCRIBER + "DeviceKeys":
                return json(registerDeviceKey(string(body), "SubscriberIdNotFound"));
            case "POST " + DATA + "PostPatientData2":
                return json(postData(object(body), "PublisherAccountIdNotFound"));
            case "POST " + DATA + "PostFollowerData":
                return json(postData(object(body), "SubscriberIdNotFound"));
            case "POST " + GENERAL + "ReadSubscriptionAlerts2":
            case "POST " + GENERAL + "CancelSubscription2":
                return subscriber(path.substring(GENERAL.length()), string(body));
            default:
                if ("POST".equals(method) && path.startsWith(SUBSCRIBER)) {
                    return subscriber(path.substring(SUBSCRIBER.length()), string(body));
                }
                return web.route(method, path, query, body, headers);
        }
    }

    private Reply subscriber(String operation, String signedRequest) {
        Signatures.Opened request = verified(signedRequest, "SubscriberIdNotFound");
        Model.Account me = accounts.get(request.accountId);
        if (me.publisher) {
            throw new Fault(403, "CallerDoesNotHaveSubscriberAccount", "The caller is not a follower");
        }
        JsonObject in = request.body;
        switch (operation) {
            case "ReadSubscriber2":
                return json(subscriberInfo(me));
            case "ListSubscriberAccountSubscriptions2":
                return container(me, subscriptionList(me));
            case "AcceptSubscriptionInvitation2":
                return json(new JsonPrimitive(accept(me, invitation(in)).toString()));
            case "ReadSubscriptionInvitationInfo2":
                return json(invitationInfo(invitation(in)));
            case "ReadSubscriptionInvitationImageInfo2":
                return json(image(invitation(in).publisher));
            case "ReadSubscriptionPublisherImageInfo2":
                return json(image(subscription(me, in).invitation.publisher));
            case "ReadSubscriptionAlerts2":
                return container(me, alertSettings(subscription(me, in).alerts));
            case "UpdateSubscriptionAlert2":
                updateAlert(me, member(in, "AlertDef").getAsJsonObject());
                return none();
            case "UpdateSubscriptionDisplayName2": {
                Model.Subscription subscription = subscription(me, in);
                String name = text(in, "NewValue").trim();
                if (name.isEmpty()) {
                    throw new Fault(400, "InvalidDisplayName", "The display name must not be empty");
                }
                subscription.displayName = name;
                subscription.modified = now();
                return none();
            }
            case "CancelSubscription2":
                cancel(subscription(me, in));
                return none();
            case "ReadEvents":
                return container(me, events(me, in));
            case "AcknowledgeAlarms2": {
                // The nil id stands for every alert of the subscription.
                Model.Subscription subscription = subscription(me, in);
                UUID id = uuid(in, "NotificationId");
                if (id.equals(new UUID(0, 0))) {
                    subscription.notifications.forEach(alert -> alert.acknowledged = true);
                } else {
                    notification(subscription, id).acknowledged = true;
                }
                return none();
            }
            case "AcknowledgeAllSubscriberAlarms2":
                for (Model.Subscription subscription : subscriptions.values()) {
                    if (subscription.subscriber == me) {
                        subscription.notifications.forEach(alert -> alert.acknowledged = true);
                    }
                }
                return none();
            case "NotificationReceived2":
                notificationOf(me, uuid(in, "NotificationId")).received = true;
                return none();
            case "UpdateSubscriberCountryCode2":
                me.countryCode = supported(COUNTRIES, text(in, "NewValue"), "UnsupportedCountryCode");
                break;
            case "UpdateSubscriberLanguageCode2":
                me.languageCode = supported(LANGUAGES, text(in, "NewValue"), "UnsupportedLanguageCode");
                break;
            case "UpdateSubscriberDeviceToken2":
                me.deviceToken = text(in, "DeviceToken");
                break;
            case "UpdateSubscriberNotificationServiceType2":
                me.serviceType = serviceType(member(in, "ServiceType").getAsInt());
                break;
            case "UpdateSubscriberRuntimeInfo2":
                me.runtimeInfo = runtimeInfo(member(in, "RuntimeInfo"));
                break;
            default:
                throw new Fault(404, "ObjectNotFound", "No operation " + operation);
        }
        me.modified = now();
        return none();
    }

    // Accounts and device keys

    private UUID createSubscriber(JsonObject in) {
        UUID application = uuid(in, "applicationId");
        if (!apps.containsKey(application)) {
            throw new Fault(401, "ApplicationNotAuthenticated", "Unknown application " + application);
        }
        String password = text(in, "password");
        if (password.isEmpty()) {
            throw new Fault(400, "InvalidPassword", "The password must not be empty");
        }
        Model.Account account = new Model.Account(application, false, now());
        account.password = password;
        account.languageCode = supported(LANGUAGES, text(in, "languageCode"), "UnsupportedLanguageCode");
        account.countryCode = supported(COUNTRIES, text(in, "countryCode"), "UnsupportedCountryCode");
        try {
            account.serviceType = serviceType(Integer.parseInt(text(in, "serviceType")));
        } catch (NumberFormatException e) {
            throw new Fault(400, "InvalidArgument", "serviceType must be a number");
        }
        account.runtimeInfo = runtimeInfo(member(in, "runtimeInfo"));
        account.deviceToken = in.has("deviceToken") && !in.get("deviceToken").isJsonNull() ? in.get("deviceToken").getAsString() : "";
        account.accountName = "follower-" + account.id.toString().substring(0, 8);
        accounts.put(account.id, account);
        return account.id;
    }

    private JsonElement authenticatePublisher(JsonObject in) {
        UUID application = uuid(in, "applicationId");
        String name = text(in, "accountName");
        String password = text(in, "password");
        for (Model.Account account : accounts.values()) {
            if (account.publisher && account.appId.equals(application) && account.accountName.equalsIgnoreCase(name)
                    && account.password.equals(password)) {
                return new JsonPrimitive(account.id.toString());
            }
        }
        throw new Fault(401, "AccountPasswordInvalid", "The account name or password is wrong");
    }

    /**
     * The device key comes encrypted under the server's key, signed with the new key itself, with
     * KeyHmac binding it to the account and the account's password (or an OAuth token) proving
     * the caller. The answer echoes the request id.
     */
    private JsonElement registerDeviceKey(String signedRequest, String notFound) {
        Signatures.Opened request = open(signedRequest);
        Model.Account account = accounts.get(request.accountId);
        if (account == null) {
            throw new Fault(404, notFound, "No account " + request.accountId);
        }
        JsonObject keyRequest = member(request.body, "KeyRequest").getAsJsonObject();
        UUID key = uuid(keyRequest, "Key");
        if (!account.appId.equals(request.appId) || !account.appId.equals(uuid(keyRequest, "AppId"))) {
            throw new Fault(401, "ApplicationNotAuthenticated", "The account belongs to another application");
        }
        if (!request.isSignedWith(key)
                || !Signatures.hmac16Url(key.toString(), account.id + key.toString()).equals(text(keyRequest, "KeyHmac"))) {
            throw new Fault(401, "IntegrityCheckFailed", "The key request is not signed with its key");
        }
        if (keyRequest.has("UserToken")) {
            String token = text(keyRequest, "UserToken");
            if (!token.startsWith("jwt ") || web.bearer(token.substring(4)) != account) {
                throw new Fault(401, "InvalidToken", "The user token does not belong to the account");
            }
        } else if (!account.password.equals(text(keyRequest, "Password"))) {
            throw new Fault(401, "InvalidPassword", "The password is wrong");
        }
        checkTime(request.timestamp, "signedRequest.Header.Timestamp");
        checkTime(text(keyRequest, "Timestamp"), "signedRequest.KeyRequest.Timestamp");
        account.deviceKey = key;
        account.deviceKeyAt = now();
        return new JsonPrimitive(uuid(keyRequest, "RequestId").toString());
    }

    private Signatures.Opened open(String signedRequest) {
        try {
            return signatures.open(signedRequest);
        } catch (IllegalArgumentException e) {
            throw new Fault(400, "InvalidArgument", e.getMessage());
        }
    }

    /** Opens a signed request and checks it against the account's registered device key. */
    private Signatures.Opened verified(String signedRequest, String notFound) {
        Signatures.Opened request = open(signedRequest);
        Model.Account account = accounts.get(request.accountId);
        if (account == null) {
            throw new Fault(404, notFound, "No account " + request.accountId);
        }
        if (!account.appId.equals(request.appId)) {
            throw new Fault(401, "ApplicationNotAuthenticated", "The account belongs to another application");
        }
        boolean keyValid = account.deviceKey != null && now() - account.deviceKeyAt < DEVICE_KEY_LIFE;
        if (!keyValid || !request.isSignedWith(account.deviceKey)) {
            throw new Fault(401, "IntegrityCheckFailed", "The signature does not match a registered device key");
        }
        checkTime(request.timestamp, "signedRequest.Header.Timestamp");
        return request;
    }

    private void checkTime(String timestamp, String field) {
        long time = instant(timestamp, field);
        if (Math.abs(time - now()) > TIMESTAMP_TOLERANCE) {
            throw new Fault(400, "InvalidArgument", field + ": the time must be within 15 minutes of the server time " + iso(now()));
        }
    }

    // Subscriptions, invitations and readings

    private JsonObject subscriberInfo(Model.Account me) {
        JsonObject info = new JsonObject();
        info.addProperty("AccountName", me.accountName);
        info.addProperty("CountryCode", me.countryCode);
        info.add("DateTimeCreated", dateTime(me.created));
        info.add("DateTimeModified", dateTime(me.modified));
        info.addProperty("DeviceToken", me.deviceToken);
        info.addProperty("LanguageCode", me.languageCode);
        info.addProperty("NotificationService", me.serviceType);
        info.add("RuntimeInfo", me.runtimeInfo);
        info.addProperty("State", ACTIVE);
        info.addProperty("SubscriberId", me.id.toString());
        return info;
    }

    private JsonArray subscriptionList(Model.Account me) {
        JsonArray list = new JsonArray();
        for (Model.Subscription subscription : subscriptions.values()) {
            int state = subscription.state;
            if (subscription.subscriber != me || (state != ACTIVE && state != PAUSED_BY_PUBLISHER && state != CANCELED_BY_PUBLISHER)) {
                continue;
            }
            Model.Invitation invitation = subscription.invitation;
            List<Model.Reading> readings = invitation.publisher.readings;
            JsonObject info = new JsonObject();
            info.addProperty("SubscriptionId", subscription.id.toString());
            info.addProperty("DateTimeCreated", iso(subscription.created));
            info.addProperty("DateTimeModified", iso(subscription.modified));
            info.addProperty("IsEnabled", state == ACTIVE);
            info.addProperty("State", state);
            info.addProperty("InviteExpires", iso(invitation.expires));
            info.addProperty("DisplayName", subscription.displayName);
            info.addProperty("ContactId", invitation.contactId.toString());
            info.addProperty("SubscriberId", me.id.toString());
            info.addProperty("Permissions", invitation.permissions);
            info.addProperty("ContactName", invitation.contactName);
            info.addProperty("IsMonitoringSessionActive",
                    !readings.isEmpty() && now() - readings.get(readings.size() - 1).time < 60 * MINUTE);
            info.addProperty("InvitationId", invitation.id.toString());
            list.add(info);
        }
        return list;
    }

    private Model.Invitation invitation(JsonObject in) {
        Model.Invitation invitation = invitations.get(uuid(in, "InvitationId"));
        if (invitation == null) {
            throw new Fault(404, "InvitationIdNotFound", "No invitation " + in.get("InvitationId"));
        }
        if (invitation.subscription != null) {
            throw new Fault(409, "InvitationNotWaiting", "The invitation has been accepted");
        }
        if (now() > invitation.expires) {
            throw new Fault(410, "InvitationExpired", "The invitation expired at " + iso(invitation.expires));
        }
        return invitation;
    }

    private UUID accept(Model.Account me, Model.Invitation invitation) {
        for (Model.Subscription subscription : subscriptions.values()) {
            if (subscription.subscriber == me && subscription.invitation.publisher == invitation.publisher
                    && (subscription.state == ACTIVE || subscription.state == PAUSED_BY_PUBLISHER)) {
                throw new Fault(409, "InvitationForDuplicatePublisher", "The follower already follows this sharer");
            }
        }
        Model.Subscription subscription = new Model.Subscription(me, invitation, now());
        subscription.displayName = invitation.publisher.displayName;
        subscription.state = ACTIVE;
        for (String name : ALERTS) {
            JsonObject setting = invitation.alerts.get(name).deepCopy();
            setting.addProperty("AlertId", UUID.randomUUID().toString());
            subscription.alerts.put(name, setting);
        }
        invitation.subscription = subscription;
        subscriptions.put(subscription.id, subscription);
        return subscription.id;
    }

    private static JsonObject invitationInfo(Model.Invitation invitation) {
        JsonObject info = new JsonObject();
        info.addProperty("DisplayName", invitation.publisher.displayName);
        info.addProperty("Permissions", invitation.permissions);
        info.add("AlertSettings", alertSettings(invitation.alerts));
        return info;
    }

    private static JsonObject image(Model.Account publisher) {
        JsonObject image = new JsonObject();
        image.add("ImageData", GSON.toJsonTree(publisher.image));
        image.addProperty("ImageType", "png");
        return image;
    }

    private Model.Subscription subscription(Model.Account me, JsonObject in) {
        Model.Subscription subscription = subscriptions.get(uuid(in, "SubscriptionId"));
        if (subscription == null) {
            throw new Fault(404, "SubscriptionIdNotFound", "No subscription " + in.get("SubscriptionId"));
        }
        if (subscription.subscriber != me) {
            throw new Fault(403, "CallerDoesNotMatchSubscriberAccount", "The subscription belongs to another follower");
        }
        return subscription;
    }

    private static JsonObject alertSetting(int type, boolean enabled, int min, int max, String sound, String delay, String realarm) {
        JsonObject setting = new JsonObject();
        setting.addProperty("AlertId", UUID.randomUUID().toString());
        setting.addProperty("AlertType", type);
        setting.addProperty("IsEnabled", enabled);
        setting.addProperty("MinValue", min);
        setting.addProperty("MaxValue", max);
        setting.addProperty("AlarmDelay", delay);
        setting.addProperty("RealarmDelay", realarm);
        setting.addProperty("Sound", sound);
        return setting;
    }

    private static JsonObject alertSettings(Map<String, JsonObject> alerts) {
        JsonObject settings = new JsonObject();
        alerts.forEach(settings::add);
        return settings;
    }

    private void updateAlert(Model.Account me, JsonObject definition) {
        String alertId = text(definition, "AlertId");
        for (Model.Subscription subscription : subscriptions.values()) {
            for (JsonObject setting : subscription.alerts.values()) {
                if (subscription.subscriber != me || !setting.get("AlertId").getAsString().equalsIgnoreCase(alertId)) {
                    continue;
                }
                if (member(definition, "AlertType").getAsInt() != setting.get("AlertType").getAsInt()) {
                    throw new Fault(400, "InvalidAlertSettings", "An alert's type cannot change");
                }
                for (String delay : new String[]{"AlarmDelay", "RealarmDelay"}) {
                    if (!text(definition, delay).matches("\\d{1,2}:\\d{1,2}:\\d{1,2}")) {
                        throw new Fault(400, "InvalidAlertSettings", delay + " must be H:M:S");
                    }
                }
                for (String field : new String[]{"IsEnabled", "MinValue", "MaxValue", "AlarmDelay", "RealarmDelay", "Sound"}) {
                    setting.add(field, member(definition, field));
                }
                subscription.modified = now();
                return;
            }
        }
        throw new Fault(404, "AlertIdNotFound", "No alert " + alertId);
    }

    private void cancel(Model.Subscription subscription) {
        switch (subscription.state) {
            case ACTIVE:
            case PAUSED_BY_PUBLISHER:
                subscription.state = CANCELED_BY_SUBSCRIBER;
                break;
            case CANCELED_BY_PUBLISHER:
                subscription.state = CANCELED_BY_BOTH;
                break;
            default:
                throw new Fault(409, "SubscriptionNotCancelableState", "The subscription is already canceled");
        }
        subscription.modified = now();
    }

    /** Each subscription's events of each asked type after its last sync; readings only while active. */
    private JsonArray events(Model.Account me, JsonObject in) {
        JsonArray result = new JsonArray();
        for (JsonElement element : member(in, "SubscriptionLastSyncTimestamps").getAsJsonArray()) {
            JsonObject asked = element.getAsJsonObject();
            Model.Subscription subscription = subscription(me, asked);
            Model.Account sharer = subscription.invitation.publisher;
            JsonObject since = member(asked, "LastSyncTimestamps").getAsJsonObject();
            JsonObject events = new JsonObject();
            for (String type : since.keySet()) {
                long after = instant(since.get(type).getAsString(), "LastSyncTimestamps." + type);
                JsonArray list = new JsonArray();
                for (Model.Reading reading : sharer.readings) {
                    if ("Glucose".equals(type) && subscription.state == ACTIVE && reading.time > after) {
                        JsonObject event = new JsonObject();
                        event.addProperty("Timestamp", iso(reading.time));
                        event.addProperty("Value", String.valueOf(reading.value));
                        event.addProperty("TrendArrow", reading.trend);
                        event.addProperty("TXId", sharer.transmitterId);
                        event.addProperty("SourceId", UUID.nameUUIDFromBytes(sharer.transmitterId.getBytes(StandardCharsets.UTF_8)).toString());
                        event.addProperty("SYNC", iso(reading.sync));
                        event.addProperty("IsPrivate", false);
                        list.add(event);
                    }
                }
                events.add(type, list);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("SubscriptionId", subscription.id.toString());
            entry.add("Events", events);
            result.add(entry);
        }
        return result;
    }

    /** Raises each enabled high/low alert the value crosses, unless one of its type is unacknowledged. */
    private void raiseAlerts(Model.Subscription subscription, long time, int mgdl) {
        for (JsonObject setting : subscription.alerts.values()) {
            int type = setting.get("AlertType").getAsInt();
            boolean crossed = type == 1 ? mgdl >= setting.get("MinValue").getAsInt()
                    : (type == 2 || type == 3) && mgdl <= setting.get("MaxValue").getAsInt();
            if (!crossed || !setting.get("IsEnabled").getAsBoolean()) {
                continue;
            }
            boolean open = false;
            for (Model.Alert alert : subscription.notifications) {
                open |= alert.alertType == type && !alert.acknowledged;
            }
            if (!open) {
                subscription.notifications.add(new Model.Alert(type, time));
            }
        }
    }

    private static Model.Alert notification(Model.Subscription subscription, UUID id) {
        for (Model.Alert alert : subscription.notifications) {
            if (alert.id.equals(id)) {
                return alert;
            }
        }
        throw new Fault(404, "PushNotificationIdNotFound", "No notification " + id);
    }

    private Model.Alert notificationOf(Model.Account me, UUID id) {
        for (Model.Subscription subscription : subscriptions.values()) {
            for (Model.Alert alert : subscription.notifications) {
                if (subscription.subscriber == me && alert.id.equals(id)) {
                    return alert;
                }
            }
        }
        throw new Fault(404, "PushNotificationIdNotFound", "No notification " + id);
    }

    private Model.Alert alert(UUID id) {
        for (Model.Subscription subscription : subscriptions.values()) {
            for (Model.Alert alert : subscription.notifications) {
                if (alert.id.equals(id)) {
                    return alert;
                }
            }
        }
        throw new IllegalArgumentException("No alert " + id);
    }

    private Model.Account sharer(UUID id) {
        Model.Account sharer = accounts.get(id);
        if (sharer == null || !sharer.publisher) {
            throw new IllegalArgumentException("No sharer " + id);
        }
        return sharer;
    }

    /** A container keyed by the caller's account id (or, while tampering, by another id). */
    private Reply container(Model.Account me, JsonElement content) {
        String key = tamperContainers ? UUID.randomUUID().toString() : me.id.toString();
        return json(Signatures.container(GSON.toJson(content), key));
    }

    // Data posts

    /**
     * A signed data post: its parts are containers keyed by "DxDs" and the account id, its header
     * names the account, and each stream's sequence number is taken once. Public and private data
     * each come as a manifest and a content, or not at all; see countRecords.
     */
    private JsonElement postData(JsonObject in, String notFound) {
        Signatures.Opened request = verified(text(in, "signedRequest"), notFound);
        Model.Account account = accounts.get(request.accountId);
        JsonObject post = member(request.body, "DataPost").getAsJsonObject();
        String key = "DxDs" + account.id;
        JsonObject header;
        Map<String, Integer> records = new HashMap<>();
        try {
            header = JsonParser.parseString(Signatures.openContainer(text(post, "PostHeader"), key)).getAsJsonObject();
            for (String part : new String[]{"PublicData", "PrivateData"}) {
                boolean manifest = post.has(part + "Manifest") && !post.get(part + "Manifest").isJsonNull();
                if (manifest != (post.has(part + "Content") && !post.get(part + "Content").isJsonNull())) {
                    throw new IllegalArgumentException(part + "Manifest and " + part + "Content come together");
                }
                if (manifest) {
                    countRecords(Signatures.openContainer(text(post, part + "Manifest"), key),
                            Signatures.openContainer(text(post, part + "Content"), key), records);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            throw new Fault(400, "InvalidArgument", "DataPost: " + e.getMessage());
        }
        String id = account.id.toString();
        if (!id.equalsIgnoreCase(optional(header, "PatientId")) && !id.equalsIgnoreCase(optional(header, "SubscriberId"))) {
            throw new Fault(403, "PatientIdMismatch", "The post header names another account");
        }
        String sequence = optional(header, "SourceStream") + "/" + optional(header, "TransmitterNumber") + "/"
                + member(header, "SequenceNumber").getAsInt();
        if (account.posts.containsKey(sequence)) {
            throw new Fault(409, "DuplicatePostSequence", "Sequence " + sequence + " has been posted");
        }
        UUID postId = UUID.randomUUID();
        account.posts.put(sequence, postId);
        records.forEach((type, count) -> account.records.merge(type, count, Integer::sum));
        return new JsonPrimitive(postId.toString());
    }

    /**
     * A manifest {Entries: [{RecordType, Count, ...}]} describes, entry by entry, a content
     * {Entries: [{RecordType, Records}]} whose Records is a JSON array of that many records (at
     * least one). Adds each entry's count to records by type.
     */
    private static void countRecords(String manifestJson, String contentJson, Map<String, Integer> records) {
        JsonArray manifest = member(JsonParser.parseString(manifestJson).getAsJsonObject(), "Entries").getAsJsonArray();
        JsonArray content = member(JsonParser.parseString(contentJson).getAsJsonObject(), "Entries").getAsJsonArray();
        if (manifest.size() != content.size()) {
            throw new IllegalArgumentException("the manifest lists " + manifest.size() + " entries, the content holds " + content.size());
        }
        for (int i = 0; i < manifest.size(); i++) {
            JsonObject described = manifest.get(i).getAsJsonObject();
            JsonObject entry = content.get(i).getAsJsonObject();
            String type = text(described, "RecordType");
            int count = JsonParser.parseString(text(entry, "Records")).getAsJsonArray().size();
            if (count == 0 || count != member(described, "Count").getAsInt() || !type.equals(text(entry, "RecordType"))) {
                throw new IllegalArgumentException("manifest entry " + i + " does not describe content entry " + i);
            }
            records.merge(type, count, Integer::sum);
        }
    }

    // Reference lists

    private static JsonArray supportedLanguages() {
        JsonArray list = new JsonArray();
        for (String code : LANGUAGES) {
            Locale language = new Locale(code);
            JsonObject entry = new JsonObject();
            entry.addProperty("Name", code);
            entry.addProperty("EnglishName", language.getDisplayLanguage(Locale.ENGLISH));
            entry.addProperty("NativeName", language.getDisplayLanguage(language));
            list.add(entry);
        }
        return list;
    }

    /** The supported countries named in the given language, in its alphabetical order. */
    private static JsonArray supportedCountries(String languageCode) {
        Locale language = new Locale(supported(LANGUAGES, languageCode, "UnsupportedLanguageCode"));
        List<String[]> countries = new ArrayList<>();
        for (String code : COUNTRIES) {
            countries.add(new String[]{code, new Locale("", code).getDisplayCountry(language)});
        }
        Collator collator = Collator.getInstance(language);
        countries.sort((a, b) -> collator.compare(a[1], b[1]));
        JsonArray list = new JsonArray();
        for (String[] country : countries) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Key", country[0]);
            entry.addProperty("Value", country[1]);
            list.add(entry);
        }
        return list;
    }

    private static int serviceType(int code) {
        for (int known : SERVICE_TYPES) {
            if (known == code) {
                return code;
            }
        }
        throw new Fault(400, "InvalidArgument", "No notification service type " + code);
    }

    private static String supported(String[] codes, String code, String fault) {
        for (String supported : codes) {
            if (supported.equalsIgnoreCase(code)) {
                return supported;
            }
        }
        throw new Fault(400, fault, code + " is not supported");
    }

    // Values

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static long instant(String text, String field) {
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (RuntimeException e) {
            throw new Fault(400, "InvalidArgument", field + " is not a UTC time: " + text);
        }
    }

    private static JsonObject dateTime(long millis) {
        JsonObject time = new JsonObject();
        time.addProperty("DateTime", "/Date(" + millis + ")/");
        time.addProperty("OffsetMinutes", 0);
        return time;
    }

    private static JsonObject runtimeInfo(JsonElement element) {
        JsonObject info = element.getAsJsonObject();
        for (String field : new String[]{"AppName", "AppNumber", "AppVersion", "DeviceManufacturer", "DeviceModel", "DeviceOsName", "DeviceOsVersion"}) {
            if (text(info, field).trim().isEmpty()) {
                throw new Fault(400, "InvalidArgument", "RuntimeInfo." + field + " must not be empty");
            }
        }
        return info.deepCopy();
    }

    static JsonElement member(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            throw new Fault(400, "InvalidArgument", name + " is missing");
        }
        return value;
    }

    static String text(JsonObject object, String name) {
        return member(object, name).getAsString();
    }

    private static String optional(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static UUID uuid(JsonObject object, String name) {
        try {
            return UUID.fromString(text(object, name));
        } catch (IllegalArgumentException e) {
            throw new Fault(400, "InvalidArgument", name + " is not a GUID");
        }
    }

    static JsonObject object(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fault(400, "InvalidArgument", "The body is not a JSON object");
        }
    }

    /** A signed request arrives as a JSON string. */
    private static String string(String body) {
        try {
            return JsonParser.parseString(body).getAsString();
        } catch (RuntimeException e) {
            throw new Fault(400, "InvalidArgument", "The body is not a JSON string");
        }
    }

    /** Parses a query string or form body. */
    static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int at = pair.indexOf('=');
                String name = at < 0 ? pair : pair.substring(0, at);
                String value = at < 0 ? "" : pair.substring(at + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
