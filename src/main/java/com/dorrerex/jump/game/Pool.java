/*
 * Generic contract for pooled objects: return one, take one, or empty the pool.
 */
package com.dorrerex.jump.game;

public interface Pool<Type> {
    void recycle(Type data);

    Type get();

    void reset();
}
