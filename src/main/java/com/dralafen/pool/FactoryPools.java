/*
 * Builds object pools that make a new item through a Factory whenever the underlying pool is
 * empty, and reset items when they are released. FactoryPool wraps a support-library Pools.Pool.
 * Its acquire takes a pooled item or creates one. Its release marks Poolable items as recycled,
 * runs the Resetter, then gives the item back to the base pool. List pools use a SynchronizedPool
 * and clear each list on release; Poolable pools use a no-op resetter over a SimplePool or a
 * SynchronizedPool.
 */
package com.dralafen.pool;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools
{
    public static interface Factory<T>
    {
        public abstract T create();
    }

    public static interface Poolable
    {
        public abstract PoolState getPoolState();
    }

    private static final class FactoryPool<T>
        implements Pools.Pool<T>
    {

        @Override
        public T acquire()
        {
            // The base pool returns null when it holds no idle items; only then is the factory
            // called, and the creation is logged only when verbose logging is enabled for the tag.
            Object obj = pool.acquire();
            if(obj == null)
            {
                obj = factory.create();
                if(Log.isLoggable("FactoryPools", 2))
                    Log.v("FactoryPools", (new StringBuilder()).append("Created new ").append(((Object) (obj)).getClass()).toString());
            }
            // The recycled flag is cleared on every acquire, fresh or reused, so a Poolable item
            // can tell a live instance from one sitting in the pool.
            if(obj instanceof Poolable)
                ((Poolable)obj).getPoolState().setRecycled(false);
            return (T)obj;
        }

        @Override
        public boolean release(T obj)
        {
            if(obj instanceof Poolable)
                ((Poolable)obj).getPoolState().setRecycled(true);
            // The item is marked and reset before the base pool sees it, and the base pool's
            // answer is passed back; an item the pool refuses is still left reset and marked
            // recycled.
            resetter.reset(obj);
            return pool.release(obj);
        }

        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> basePool, Factory<T> facto, Resetter<T> itemResetter)
        {
            super();
            pool = basePool;
            factory = facto;
            resetter = itemResetter;
        }
    }

    public static interface Resetter<T>
    {
        public abstract void reset(T obj);
    }


    public static <T> Pools.Pool<List<T>> newListPool()
    {
        // Keeps at most 20 idle lists.
        return newListPool(20);
    }

    /**
     * The capacity bounds how many idle lists are kept, and more are created on demand. Each
     * released list is cleared, so a reacquired list starts empty.
     */
    public static <T> Pools.Pool<List<T>> newListPool(int i)
    {
        return createPool(new Pools.SynchronizedPool<List<T>>(i), new Factory<List<T>>() {

            @Override
            public List<T> create()
            {
                return new ArrayList<>();
            }

        }, new Resetter<List<T>>() {

            @Override
            public void reset(List<T> list)
            {
                list.clear();
            }

        });
    }

    public static <T extends Poolable> Pools.Pool<T> newPool(int i, Factory<T> factory)
    {
        // Backed by a SimplePool, which does no locking, unlike the SynchronizedPool used by
        // newSizedPool.
        return wrapPool(new Pools.SimplePool<T>(i), factory);
    }

    private static <T extends Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> basePool, Factory<T> factory)
    {
        return createPool(basePool, factory, FactoryPools.<T>defaultResetter());
    }

    private static <T> Pools.Pool<T> createPool(Pools.Pool<T> basePool, Factory<T> factory, Resetter<T> resetter)
    {
        return new FactoryPool<T>(basePool, factory, resetter);
    }

    public static <T extends Poolable> Pools.Pool<T> newSizedPool(int i, Factory<T> factory)
    {
        return wrapPool(new Pools.SynchronizedPool<T>(i), factory);
    }

    private static <T> Resetter<T> defaultResetter()
    {
        // The unchecked cast is harmless because the no-op resetter never touches its argument.
        return (Resetter<T>) noOpResetter;
    }

    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {

        @Override
        public void reset(Object obj)
        {
        }

    };
}
