// Stand-in for the Android support library's android.support.v4.util.ArrayMap (not served by any registry here).
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A {@link SimpleArrayMap} that is also a {@link Map}; its views read and remove through the
 * index methods, so an override of those sees every change.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    /**
     * Views and iterators walk indices in insertion order, while the library's ArrayMap iterates
     * in key-hash order. Because equals() is SimpleArrayMap's, this ArrayMap is never equal to a
     * HashMap with the same entries, which the library's ArrayMap would be.
     */
    private final Map<K, V> view = new AbstractMap<K, V>() {
        @Override
        public Set<Entry<K, V>> entrySet() {
            return new AbstractSet<Entry<K, V>>() {
                @Override
                public int size() {
                    return ArrayMap.this.size();
                }

                @Override
                public Iterator<Entry<K, V>> iterator() {
                    return new Iterator<Entry<K, V>>() {
                        private int next = 0;

                        @Override
                        public boolean hasNext() {
                            return next < ArrayMap.this.size();
                        }

                        @Override
                        public Entry<K, V> next() {
                            if (!hasNext()) {
                                throw new NoSuchElementException();
                            }
                            final int index = next++;
                            return new SimpleEntry<K, V>(keyAt(index), valueAt(index)) {
                                @Override
                                public V setValue(V value) {
                                    super.setValue(value);
                                    return setValueAt(index, value);
                                }
                            };
                        }

                        @Override
                        public void remove() {
                            removeAt(--next);
                        }
                    };
                }
            };
        }
    };

    @Override
    public boolean containsValue(Object value) {
        return view.containsValue(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<K> keySet() {
        return view.keySet();
    }

    @Override
    public Collection<V> values() {
        return view.values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return view.entrySet();
    }
}
