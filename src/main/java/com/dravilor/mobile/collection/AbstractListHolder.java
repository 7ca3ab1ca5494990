/*
 * Wraps an ArrayList with null-tolerant accessors and leaves duplicate detection, key and byte
 * conversion to subclasses; addAllUnique relies on the subclass's contains to skip items already
 * held.
 */
package com.dravilor.mobile.collection;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListHolder<T> {
    public ArrayList<T> items;

    /**
     * Copies the given list, so later changes to the caller's list do not reach this holder; a
     * null argument yields an empty list.
     */
    public AbstractListHolder(List<T> items){
        if(null != items){
            this.items = new java.util.ArrayList(items);
        }else{
            this.items = new java.util.ArrayList();
        }
    }

    /**
     * Returns the internal list itself, so edits made through it change this holder.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = new java.util.ArrayList(items);
    }

    public T getItem(int index){
        if(null != items){
            return items.get(index);
        }else{
            return null;
        }
    }

    public int size(){
        if(null != items){
            return items.size();
        }else{
            return 0;
        }

    }

    /**
     * Each item is checked against the list as it grows, so with a subclass whose contains matches
     * ids, holding [1] and given [1,2,2] appends a single 2.
     */
    public void addAllUnique(List<T> data) {
        if(null != data && data.size()>0){
            for(T item : data){
                if(!contains(item)){
                    add(item);
                }
            }
        }
    }

    public void add(T data) {
        if(null != items && null!=data){
            items.add(data);
        }
    }


    public boolean isEmpty() {
        return null == items || (null != items && items.isEmpty());
    }

    public T getFirst() {
        if (null != items) {
            if (items.isEmpty()) {
                return null;
            }
            return items.get(0);
        }
        return null;
    }

    public T getLast() {
        if (null != items) {
            if (items.isEmpty()) {
                return null;
            }
            return items.get(size() - 1);
        }
        return null;
    }


    /**
     * Returns false when position is at or past size, e.g. 3 in a list of 3; a negative position
     * passes the check and set throws.
     */
    public boolean setItem(int position, T data) {
        boolean result = true;
        if (position < size() && !isEmpty()) {
            if (null != items) {
                items.set(position, data);
            }
        } else {
            result = false;
        }
        return result;
    }


    protected abstract String toKey(T data);

    protected abstract boolean contains(T data);

    protected abstract byte[] toBytes();
}
