package repo.data;

/**
 * Marker interface with no members; it only tags types.
 */
public interface RepoRecord {
}
