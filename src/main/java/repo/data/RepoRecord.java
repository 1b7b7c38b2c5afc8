package repo.data;

import java.util.List;
import java.util.UUID;

/**
 * Stored bulk-data packages, each under its UUID, with a flag telling whether it was uploaded.
 */
public interface RepoRecord {
    boolean markUploaded(UUID uuid);

    RepoPackage getNextPending();

    List<UUID> getPendingUuids();

    RepoPackage findByUuid(UUID uuid);

    void deleteByUuid(UUID uuid);

    void addPackage(RepoPackage pkg);
}
