// Stand-in for Realm's io.realm.RealmResults (the Realm Java database; see Realm.java).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects a query found, in the query's order.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, () -> new ArrayList<>(items));
    }

    public boolean deleteAllFromRealm() {
        realm.delete(items);
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
