/*
 * Holds a list of DefaultDataManifest in the field Entries. The setter stores and the getter
 * returns the same list reference, and toString appends the list's own text, or null when no list
 * was set.
 */
package com.fendaria.bulk.internal.json;

import app.view.helpers.ViewHelpers;

import java.util.List;

public final class DefaultDataManifestEntries {

    private List<DefaultDataManifest> Entries;

    public final List<DefaultDataManifest> getEntries() {
        return this.Entries;
    }

    public final void setEntries(List<DefaultDataManifest> entries) {
        this.Entries = entries;
    }

    @Override
    public String toString() {
        StringBuilder builder = ViewHelpers.newBuilderFrom("DefaultDataManifestEntries{Entries=")
                .append(this.Entries).append("}");
        return builder.toString();
    }
}
