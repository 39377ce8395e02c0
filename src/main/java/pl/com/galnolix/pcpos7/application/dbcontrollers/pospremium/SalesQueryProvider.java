/*
 * Builds the sales data for a rotation request. openIterator selects item rows of active receipts
 * within the date range and product groups, and converts each row with SalesColumnMapper. It drops
 * rows that fall on weekdays the filter disables, and sums quantity per product in a HashMap. It
 * then returns a SalesRowIterator over the grouped rows. Only openIterator and buildGroupIdList
 * touch the SQL, while productIndex is shared with the mapper through its outer reference.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RotationDataSource;
import unnamed.RotationFilter;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Value2;

class SalesQueryProvider implements RotationDataSource {

    private PosPremiumConnection database = null;

    /**
     * Read by SalesColumnMapper through its outer field when it converts product ids, and used
     * here as the grouping key.
     */
    UdrIdFactory productIndex = null;

    public SalesQueryProvider(PosPremiumConnection database, UdrIdFactory productIndex) {
        this.database = database;
        this.productIndex = productIndex;
    }

    @Override
    public Iterator openIterator(CalendarDate beginDate, CalendarDate endDate, RotationFilter weekFilter, Value2[] groupIds) throws SqlParseException {

        ArrayList params = SqlDbQueries.newParamList();
        String sql = "select ri.productid as productid, "
                + " ri.quantity as quantity, R.type, R.operationdate, ";
        sql += "P.price1 AS price, ";
        sql += "P.PricePurchaseNetto as PricePurchaseNetto ";
        sql += "FROM ReceiptItem ri ";
        sql += "JOIN Receipt R ON (ri.receiptid = R.receiptid and ri.posid = R.posid)";
        sql += "JOIN Product P ON (ri.productId = P.productId) ";

        sql += " WHERE ";
        // Takes type 1 items that are not returns, and type 8 items with any return flag. The
        // mapper negates type 8 quantities, so those reduce the per-product sum.
        sql += " ((R.type= 1 AND ri.isReturn=0) OR R.type=8) ";
        sql += " AND R.IsActive = 1 AND ri.isStorno=0  ";
        // Both bounds are strict, so an operation time exactly equal to either bound is excluded.
        sql += " AND R.operationdate>:dDataPocz AND R.operationdate<:dDataKon ";
        // Group ids are written into the SQL text rather than bound as parameters. An empty array
        // yields "IN ( null )", which SQL never matches, so no rows come back.
        sql += " AND GroupId IN " + buildGroupIdList(groupIds).toString();
        // The ordering does not survive grouping: the result follows HashMap iteration order, not
        // product id.
        sql += " ORDER BY ri.productid ";
        params.add(SqlDbQueries.paramDateTime("dDataPocz", beginDate));
        // setYear adds days: the upper bound is the day after endDate, so the whole end day counts.
        // This changes the caller's endDate object (the rotation request's copy, not read again).
        endDate.setYear(1);
        params.add(SqlDbQueries.paramDateTime("dDataKon", endDate));

        try {
            RefreshableView producttable = SqlDbQueries.openRowIterator(this.database.acquireResource(), sql, params, new SalesColumnMapper(this), true);
            HashMap rows = new HashMap();
            while (producttable.next()) { // foreach produkt
                FieldAccessor product = producttable.getModel();
                int day = DateFactory.fromDate(product.getDate("OperationDate")).getWeekNumber();
                // Week numbers run from 1 for Monday to 7 for Sunday; rows on a disabled day are
                // skipped.
                if(!weekFilter.isMondayEnabled() && day == 1 || !weekFilter.isTuesdayEnabled() && day == 2
                    || !weekFilter.isWednesdayEnabled() && day == 3 || !weekFilter.isThursdayEnabled() && day == 4
                    || !weekFilter.isFridayEnabled() && day == 5 || !weekFilter.isSaturdayEnabled() && day == 6
                    || !weekFilter.isSundayEnabled() && day == 7)
                    continue;
                Integer _ProductId = productIndex.getIntValue(product.getValue("ProductId"));
                // The first row for a product is kept whole; later rows add only their Quantity.
                // For example, rows of 3 and then -1 (type 8) store 2. Price, PricePurchaseNetto,
                // Type and OperationDate keep the first row's values.
                if(!rows.containsKey(_ProductId)){
                    rows.put(_ProductId, product);
                }
                else{
                    BigDecimal _quantityAdd = product.getBigDecimal("Quantity");
                    // The stored row may be a read-only accessor, so it is copied to a mutable
                    // FieldStruct before the sum is written back.
                    FieldStruct tmp = DataUtils.toMutable((FieldAccessor) rows.get(_ProductId));
                    tmp.setBigDecimal("Quantity", tmp.getBigDecimal("Quantity").add(_quantityAdd));
                    rows.put(_ProductId, tmp);
                }
            }
            // The source cursor is closed once all rows have been grouped, before the grouped
            // result is returned.
            producttable.close();
            ArrayList resultRows = new ArrayList();
            Iterator iterator = rows.values().iterator();
            while(iterator.hasNext()) {
                FieldAccessor row = (FieldAccessor) iterator.next();
                resultRows.add(row);
            }
            // The grouped rows are wrapped as a cursor so SalesRowIterator can step through them
            // with next and getModel.
            RefreshableView result = DataUtils.asCursor(resultRows);
            return  new SalesRowIterator(this, result);
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw e;
        } catch (DetailedException e) {
            e.printStackTrace();
            throw new SqlParseException(e.getLocalizedMessage(), e);
        } catch (DataException e) {
            e.printStackTrace();
            throw new SqlParseException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Produces a parenthesised, comma-separated list of each id's string form, for example
     * "(3,5,9)". An empty array gives "( null )".
     */
    private StringBuffer buildGroupIdList(Value2[] identyfikatory) {
        StringBuffer result = new StringBuffer("(");
        if (identyfikatory.length == 0) {
            result.append(" null ");
        } else {
            for (int i = 0; i < identyfikatory.length; i++) {
                if (i != 0) {
                    result.append("," + identyfikatory[i].asString());
                } else {
                    result.append(identyfikatory[i].asString());
                }
            }
        }
        result.append(")");
        return result;
    }
}
