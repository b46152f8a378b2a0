/*
 * Tests the pools FactoryPools builds, under Robolectric: a list pool empties lists on release, a
 * pool marks Poolable items recycled while held and live again when handed out, and a sized pool
 * keeps at most its size and builds new items once empty.
 */
package com.dralafen.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * A minimal Poolable whose PoolState the tests read to see whether the pool marked it
     * recycled.
     */
    static final class Item implements FactoryPools.Poolable {
        final PoolState state = new PoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void listPoolHandsBackReleasedListsEmptied() {
        Pools.Pool<List<String>> pool = FactoryPools.newListPool();
        List<String> list = pool.acquire();
        list.add("a");

        assertTrue(pool.release(list));
        List<String> again = pool.acquire();

        assertSame(list, again);
        assertTrue(again.isEmpty());
        // The pool is empty after the reacquire, so this acquire must produce a new list.
        assertNotSame(again, pool.acquire());
    }

    @Test
    public void poolMarksPoolablesRecycledAndLiveAgain() {
        Pools.Pool<Item> pool = FactoryPools.newPool(2, Item::new);
        Item item = pool.acquire();
        assertFalse(item.state.isRecycled());

        pool.release(item);
        assertTrue(item.state.isRecycled());

        assertSame(item, pool.acquire());
        assertFalse(item.state.isRecycled());
    }

    @Test
    public void sizedPoolDropsItemsPastItsSize() {
        Pools.Pool<Item> pool = FactoryPools.newSizedPool(1, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();

        assertTrue(pool.release(first));
        // With room for one item, the second release is refused and returns false.
        assertFalse(pool.release(second));

        assertSame(first, pool.acquire());
        Item fresh = pool.acquire();
        assertNotSame(first, fresh);
        assertNotSame(second, fresh);
        assertEquals(false, fresh.state.isRecycled());
    }
}
