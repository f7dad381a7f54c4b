/*
 * Keeps recycled objects on a stack, so get hands back the most recently recycled one first. It
 * returns null when the pool is empty and never creates objects itself.
 */
package com.dorrerex.jump.game;

import java.util.Stack;

public class ResourcePool<Type> implements Pool<Type> {
    private final Stack<Type> free = new Stack<Type>();

    @Override
    public void recycle(Type data) {
        free.push(data);
    }

    @Override
    public Type get() {
        return free.isEmpty() ? null : free.pop();
    }

    public int size() {
        return free.size();
    }

    @Override
    public void reset() {
        free.clear();
    }
}
