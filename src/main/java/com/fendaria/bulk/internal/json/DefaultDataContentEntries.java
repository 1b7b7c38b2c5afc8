/*
 * Holds a list of DefaultDataContent in the field Entries. The setter stores and the getter
 * returns the same list reference, and toString appends the list's own text, or null when no list
 * was set.
 */
package com.fendaria.bulk.internal.json;

import app.view.helpers.ViewHelpers;

import java.util.List;

public final class DefaultDataContentEntries {

    private List<DefaultDataContent> Entries;

    public final List<DefaultDataContent> getEntries() {
        return this.Entries;
    }

    public final void setEntries(List<DefaultDataContent> entries) {
        this.Entries = entries;
    }

    @Override
    public String toString() {
        StringBuilder builder = ViewHelpers.newBuilderFrom("DefaultDataContentEntries{Entries=")
                .append(this.Entries).append("}");
        return builder.toString();
    }
}
