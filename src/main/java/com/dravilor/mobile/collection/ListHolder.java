/*
 * Concrete holder whose hooks do nothing: contains is always false, so addAllUnique appends every
 * non-null item, and toKey and toBytes return null.
 */
package com.dravilor.mobile.collection;

import java.util.List;

public class ListHolder<T> extends AbstractListHolder<T> {

    public ListHolder(List<T> items) {
        super(items);
    }

    @Override
    protected String toKey(T data) {
        return null;
    }

    @Override
    protected byte[] toBytes() {
        return null;
    }

    @Override
    protected boolean contains(T data) {
        return false;
    }
}
