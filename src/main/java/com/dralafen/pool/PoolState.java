package com.dralafen.pool;

/**
 * Whether a pooled item is back in its pool; FactoryPools sets it on every acquire and release.
 */
public class PoolState
{
    /**
     * Volatile, so a release on one thread is seen by the next acquire on another.
     */
    private volatile boolean recycled;

    public void setRecycled(boolean isRecycled)
    {
        recycled = isRecycled;
    }

    public boolean isRecycled()
    {
        return recycled;
    }
}
