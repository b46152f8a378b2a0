// Stand-in for the Android support library's android.support.v4.util.SimpleArrayMap (not served by any registry here).
package android.support.v4.util;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A map kept as two parallel lists, so that its entries can also be read and changed by index.
 */
public class SimpleArrayMap<K, V> {
    /**
     * Entries stay in insertion order and are found by a linear equals() search, so keyAt(i)
     * follows insertion order; the support library instead keeps keys sorted by hash code and
     * binary-searches them.
     */
    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? values.get(index) : null;
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V setValueAt(int index, V value) {
        return values.set(index, value);
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        for (int i = 0; i < map.size(); i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    @Override
    public int hashCode() {
        // The hash code of java.util.Map: the sum of each entry's key hash xor value hash.
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            hash += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
        }
        return hash;
    }

    /**
     * Only another SimpleArrayMap can be equal here, while the support library's equals also
     * compares against any java.util.Map with the same entries.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SimpleArrayMap) || ((SimpleArrayMap<?, ?>) object).size() != size()) {
            return false;
        }
        SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) object;
        for (int i = 0; i < size(); i++) {
            int index = other.indexOfKey(keys.get(i));
            if (index < 0 || !Objects.equals(values.get(i), other.valueAt(index))) {
                return false;
            }
        }
        return true;
    }
}
