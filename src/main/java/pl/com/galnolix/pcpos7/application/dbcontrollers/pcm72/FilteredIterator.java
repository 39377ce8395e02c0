/*
 * Iterator over a buffer of TypedField items: FilteredRecord fills it through add, then callers
 * walk the items in insertion order with next or nextRecord.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.TypedField;

class FilteredIterator implements java.util.Iterator {
    final FilteredRecord owner;
    private ArrayList items = null;
    private int index;

    FilteredIterator(FilteredRecord owner) {
        this.owner = owner;
        // Starts before the first item, so the first nextRecord moves to index 0.
        index = -1;
        items = new ArrayList();
    }

    @Override
    public boolean hasNext() {
        if (index < items.size() - 1) return true;
        else return false;
    }

    public TypedField nextRecord() {
        index++;
        if (index >= items.size()) throw new java.util.NoSuchElementException();
        return (TypedField)items.get(index);
    }

    @Override
    public void remove() {
    }

    void add(TypedField item) {
        items.add(item);
    }

    @Override
    public java.lang.Object next() {
        return nextRecord();
    }

}
