/*
 * Walks the grouped cursor built by SalesQueryProvider and hands each row to the caller as a
 * SalesRecord. hasNext advances the cursor and next only reads the current row, so calls must
 * alternate hasNext then next. The cursor is closed once it is exhausted or a read fails.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Iterator;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.RotationRecord;

class SalesRowIterator implements Iterator {

    private RefreshableView resultSet = null;

    @Override
    public boolean hasNext() {
        boolean result = false;
        try {
            // Calling hasNext moves the cursor, so calling it twice in a row skips a record.
            result = this.resultSet.next();
            if(!result){
                this.resultSet.close();
            }

        } catch (DataException e) {
            e.printStackTrace();
            this.resultSet.close();
        }
        return result;
    }

    public RotationRecord nextRow() {
        try {
            FieldAccessor row = resultSet.getModel();
            return new SalesRecord(this, row);
        } catch (DataException e) {
            e.printStackTrace();
            // Returns null when the current row cannot be read, so callers receive null instead of
            // an exception.
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public SalesRowIterator(SalesQueryProvider p1, RefreshableView result) {
        this.outer = p1;
        this.resultSet = null;

        this.resultSet = result;
    }

    @Override
    public Object next() {
        return this.nextRow();
    }
    final SalesQueryProvider outer;
}
