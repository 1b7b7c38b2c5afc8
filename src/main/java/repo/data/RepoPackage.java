/*
 * Value holder pairing a UUID with a string pkg; it is compared, hashed and printed by both
 * fields.
 */
package repo.data;

import java.util.Objects;
import java.util.UUID;

public final class RepoPackage{

    private final UUID uuid;
    private final String pkg;

    public final String getPkg() {
        return this.pkg;
    }

    public final UUID getUuid() {
        return this.uuid;
    }


    public RepoPackage(UUID uuid, String pkg) {
        this.uuid = uuid;
        this.pkg = pkg;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RepoPackage)) {
            return false;
        }
        RepoPackage other = (RepoPackage) o;
        // Both fields must match, nulls included, so two instances with the same UUID but a
        // different pkg are unequal.
        return Objects.equals(uuid, other.uuid) && Objects.equals(pkg, other.pkg);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(uuid) * 31 + Objects.hashCode(pkg);
    }

    @Override
    public final String toString() {
        return "RepoPackage(uuid=" + uuid + ", pkg=" + pkg + ")";
    }

}
