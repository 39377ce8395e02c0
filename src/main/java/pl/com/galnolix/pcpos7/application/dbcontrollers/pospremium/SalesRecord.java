/*
 * Presents one grouped sales row as a RotationRecord, with each getter reading one column of that
 * row. Ordered quantity comes from the price, available quantity from the summed quantity, the
 * unit from the product id, and the remainder from the net purchase price. Read failures are
 * printed and replaced by ZERO or a new identifier, so the getters never throw.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.RotationRecord;
import unnamed.Value2;

class SalesRecord implements RotationRecord {

    SalesRecord(SalesRowIterator p1, FieldAccessor row) throws DataException {
        this.outer = p1;
        this.row = row;
    }

    @Override
    public INumber getOrderedQuantity() {
        try {
            return TNumbersFactory.createNumber(row.getBigDecimal("price"));
        } catch (DataException e) {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getAvailableQuantity() {
        try {
            return TNumbersFactory.createNumber(row.getBigDecimal("quantity"));
        } catch (DataException e) {
            e.printStackTrace();
            return  TNumbersFactory.ZERO;
        }
    }

    @Override
    public Value2 getUnit() {
        try {
            return row.getValue("productid");
        } catch (DataException e) {
            e.printStackTrace();
            return DataUtils.newIdentifier();
        }
    }

    @Override
    public INumber getRemainder() {
        try {
            return TNumbersFactory.createNumber(row.getBigDecimal("PricePurchaseNetto"));
        } catch (DataException e) {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }
    /**
     * The grouped row from SalesRowIterator's cursor; values are read on each getter call and
     * never stored.
     */
    final FieldAccessor row;
    final SalesRowIterator outer;
}
