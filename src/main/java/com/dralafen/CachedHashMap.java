/*
 * Keeps an ArrayMap whose hash code is computed once and then reused. Each overridden mutating
 * call (put, putAll, setValueAt, removeAt, clear) resets the cache to zero, and hashCode reads
 * zero as "not yet computed".
 */
package com.dralafen;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

// The hash code is cached and reset whenever the map changes.
public final class CachedHashMap<K, V> extends ArrayMap<K, V>
{
    private int cachedHash;

    @Override
    public V setValueAt(int i, V obj)
    {
        cachedHash = 0;
        return super.setValueAt(i, obj);
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map)
    {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public void clear()
    {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public V removeAt(int i)
    {
        cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public int hashCode()
    {
        // Zero also means "not cached", so a map whose real hash is 0, such as an empty one, is
        // rehashed on every call.
        if(cachedHash == 0)
            cachedHash = super.hashCode();
        return cachedHash;
    }

    @Override
    public V put(K k, V v)
    {
        cachedHash = 0;
        return super.put(k, v);
    }
}
