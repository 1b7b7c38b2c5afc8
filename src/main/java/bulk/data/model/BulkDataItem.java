/*
 * Marker interface with no methods, grouping bulk data item types.
 */
package bulk.data.model;

public interface BulkDataItem {
}
