/*
 * Iterates over loaded document records in the order they were added. addDocument appends only
 * while no record has been read, so every document must be added before iteration starts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementacja iteratora obsługującego wczytane dane dokumentów.
 *
 */
class DocumentIterator2 implements Iterator {

    private int index = 0;

    private ArrayList items = null;

    @Override
    public boolean hasNext() {
        if  (index < items.size()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the record and moves the position by one; past the end it returns null instead of
     * throwing, and next hands this result on.
     */
    public FieldAccessor nextDocument() {
        if  (index < items.size()) {
            return (FieldAccessor) items.get(index++);
        }
        return null;
    }

    @Override
    public void remove() {
    }

    void addDocument(FieldAccessor q) {
        if (index == 0) {
            items.add(q);
        }
    }

    DocumentIterator2() {
        items = new ArrayList();
        index = 0;
    }

    @Override
    public Object next() {
        return nextDocument();
    }

}
