// Stand-in for Realm's io.realm.RealmList (the Realm Java database; see Realm.java).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list; managed, it belongs to a Realm's view,
 * changes need a write transaction, and an object added to it is copied into the Realm first.
 */
public class RealmList<E> extends AbstractList<E> {

    private final Realm realm;
    final List<E> items = new ArrayList<>();

    public RealmList() {
        this(null);
    }

    RealmList(Realm realm) {
        this.realm = realm;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (realm == null) {
            return element;
        }
        realm.checkInTransaction();
        return element instanceof RealmObject ? (E) realm.copyToRealm((RealmObject) element) : element;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, () -> new ArrayList<>(items));
    }

    public boolean deleteAllFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only a list stored in a Realm can delete its objects");
        }
        List<E> deleted = new ArrayList<>(items);
        realm.delete(deleted);
        return !deleted.isEmpty();
    }
}
