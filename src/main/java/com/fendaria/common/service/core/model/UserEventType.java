/*
 * Maps a fixed set of user event kinds to display strings and back; fromString scans every
 * constant and falls back to Unknown, whose string is "Undefined".
 */
package com.fendaria.common.service.core.model;

public enum UserEventType {
    Unknown     ("Undefined"),
    Carbs       ("Carbs"),
    Insulin     ("Insulin"),
    Health      ("Health"),
    Exercise    ("Exercise"),
    Food        ("Food");

    private final String userEventType;

    UserEventType(String userEventType) {
        this.userEventType = userEventType;
    }

    /** Returns the UserEventType whose String representation equals the given one, or Unknown if none does. */
    public static UserEventType fromString(String name){
        // The match is exact and case-sensitive, so "carbs" or a null name both yield Unknown.
        for (UserEventType sub : UserEventType.values()) {
            if (sub.asString().equals(name)) {
                return sub;
            }
        }

        return UserEventType.Unknown;
    }

    public final String asString() {
        return this.userEventType;
    }
}
