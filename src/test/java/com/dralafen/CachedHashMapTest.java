/*
 * Checks that a CachedHashMap's hashCode matches that of a HashMap holding the same entries after
 * each kind of change: adding, replacing, bulk adding, setting by index, removing by index and
 * clearing.
 */
package com.dralafen;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.SimpleArrayMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CachedHashMapTest {

    private static void assertSameHash(Map<String, Integer> expected, CachedHashMap<String, Integer> map) {
        assertEquals(expected.hashCode(), map.hashCode());
    }

    @Test
    public void hashFollowsEveryChange() {
        CachedHashMap<String, Integer> map = new CachedHashMap<>();
        Map<String, Integer> expected = new HashMap<>();

        map.put("a", 1);
        expected.put("a", 1);
        assertSameHash(expected, map);

        map.put("a", 2);
        expected.put("a", 2);
        assertSameHash(expected, map);

        CachedHashMap<String, Integer> other = new CachedHashMap<>();
        other.put("b", 3);
        // The cast selects the putAll overload that takes a SimpleArrayMap.
        map.putAll((SimpleArrayMap<String, Integer>) other);
        expected.put("b", 3);
        assertSameHash(expected, map);

        map.setValueAt(map.indexOfKey("b"), 4);
        expected.put("b", 4);
        assertSameHash(expected, map);

        map.removeAt(map.indexOfKey("a"));
        expected.remove("a");
        assertSameHash(expected, map);

        // Both maps end empty, whose hash is 0 by the Map contract.
        map.clear();
        expected.clear();
        assertSameHash(expected, map);
    }
}
