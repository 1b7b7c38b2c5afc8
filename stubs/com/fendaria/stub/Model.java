// Part of the stand-in for the share/follow cloud service (see ShareStandIn.java): what the
// service keeps in memory.
package com.fendaria.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Model {
    private Model() {
    }

    /** A follower (subscriber) account made by the app, or a sharer (publisher) account seeded. */
    static final class Account {
        final UUID id = UUID.randomUUID();
        final UUID appId;
        final boolean publisher;
        final long created;
        String accountName;
        String password;
        long modified;
        String languageCode;
        String countryCode;
        String deviceToken = "";
        int serviceType;
        JsonObject runtimeInfo = new JsonObject();
        UUID deviceKey;
        long deviceKeyAt;
        int acceptedLegalVersion;
        // A sharer's picture, transmitter and readings, oldest first.
        String displayName;
        byte[] image;
        String transmitterId;
        final List<Reading> readings = new ArrayList<>();
        // Data posts by stream, transmitter and sequence number.
        final Map<String, UUID> posts = new HashMap<>();
        // Records received in data posts, by record type.
        final Map<String, Integer> records = new HashMap<>();

        Account(UUID appId, boolean publisher, long now) {
            this.appId = appId;
            this.publisher = publisher;
            this.created = now;
            this.modified = now;
        }
    }

    static final class Reading {
        final long time;
        final int value;
        final String trend;
        final long sync;

        Reading(long time, int value, String trend, long sync) {
            this.time = time;
            this.value = value;
            this.trend = trend;
            this.sync = sync;
        }
    }

    /** A sharer's invitation to follow, with the alert settings the follower starts with. */
    static final class Invitation {
        final UUID id = UUID.randomUUID();
        final UUID contactId = UUID.randomUUID();
        final Account publisher;
        final long expires;
        final int permissions;
        final Map<String, JsonObject> alerts;
        String contactName = "Follower";
        Subscription subscription;

        Invitation(Account publisher, long expires, int permissions, Map<String, JsonObject> alerts) {
            this.publisher = publisher;
            this.expires = expires;
            this.permissions = permissions;
            this.alerts = alerts;
        }
    }

    static final class Subscription {
        final UUID id = UUID.randomUUID();
        final Account subscriber;
        final Invitation invitation;
        final long created;
        long modified;
        String displayName;
        int state;
        // Keyed by the container's names: HighAlert, LowAlert, FixedLowAlert, NoDataAlert.
        final Map<String, JsonObject> alerts = new LinkedHashMap<>();
        final List<Alert> notifications = new ArrayList<>();

        Subscription(Account subscriber, Invitation invitation, long now) {
            this.subscriber = subscriber;
            this.invitation = invitation;
            this.created = now;
            this.modified = now;
        }
    }

    /** An alert raised for a follower by a sharer's reading. */
    static final class Alert {
        final UUID id = UUID.randomUUID();
        final int alertType;
        final long time;
        boolean received;
        boolean acknowledged;

        Alert(int alertType, long time) {
            this.alertType = alertType;
            this.time = time;
        }
    }

    /** An OAuth access token. */
    static final class Token {
        final Account account;
        final long expires;

        Token(Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }
}
