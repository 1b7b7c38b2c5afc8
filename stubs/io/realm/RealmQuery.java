// Stand-in for Realm's io.realm.RealmQuery (the Realm Java database; see Realm.java).
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Filters and an order over the fields of a model, read by name. Each filter or sort changes this
 * query and returns it; the objects are read when findAll or findFirst runs.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Supplier<List<E>> source;
    private final List<Predicate<E>> filters = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        filters.add(e -> Objects.equals(Realm.fieldValue(e, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        filters.add(e -> Objects.equals(Realm.fieldValue(e, fieldName), value));
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        filters.add(e -> {
            Date field = (Date) Realm.fieldValue(e, fieldName);
            return field != null && field.before(value);
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        // Nulls come first in ascending order; equal values keep their stored order.
        Comparator<E> ascending = Comparator.comparing(e -> (Comparable) Realm.fieldValue(e, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        if (realm != null) {
            realm.checkOpen();
        }
        List<E> found = new ArrayList<>();
        for (E e : source.get()) {
            if (filters.stream().allMatch(filter -> filter.test(e))) {
                found.add(e);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
