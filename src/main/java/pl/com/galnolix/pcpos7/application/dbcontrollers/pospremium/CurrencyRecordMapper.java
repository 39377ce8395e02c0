/*
 * Declares the currency row layout as eight typed columns and converts each raw row into an
 * eight-element array in that same order. The id is wrapped by the session provider, and integer
 * flags are turned into booleans.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CurrencyRecordMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row columns) {
    Row rc = DataUtils.newBuilder();
    rc.putColumn("CurrencyId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    rc.putColumn("IsActive", new ColumnDescriptor4(1, DataType4.BOOLEAN));
    rc.putColumn("Name", new ColumnDescriptor4(2, DataType4.STRING));
    rc.putColumn("Rate", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
    rc.putColumn("IsDefault", new ColumnDescriptor4(4, DataType4.BOOLEAN));
    rc.putColumn("IsPayoutAllowed", new ColumnDescriptor4(5, DataType4.BOOLEAN));
    rc.putColumn("code", new ColumnDescriptor4(6, DataType4.STRING));
    rc.putColumn("CurrencyExtId", new ColumnDescriptor4(7, DataType4.STRING));
    return rc;
  }

  @Override
  public Object[] transform(Row columns, Object[] values) {
    Object[] rc = new Object[8];
    // The raw id is converted with DataUtils.toInt before the session provider wraps it as an
    // identifier.
    rc[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(values[columns.getColumn("CurrencyId").getIndex()]));
    rc[1] = (Integer)values[columns.getColumn("IsActive").getIndex()] != 1;
    rc[2] = values[columns.getColumn("Name").getIndex()];
    rc[3] = values[columns.getColumn("Rate").getIndex()];
    // True only for exactly 1; for example, 0 and 2 both give false.
    rc[4] = (Integer)values[columns.getColumn("IsDefault").getIndex()] == 1;
    // False only for 0, so 2 gives true. A value that is not an Integer throws ClassCastException,
    // and a null throws NullPointerException on unboxing.
    rc[5] = (((Integer)values[columns.getColumn("IsPayoutAllowed").getIndex()] == 0) ? new Boolean(false) : new Boolean(true)).booleanValue();
    rc[6] = values[columns.getColumn("Code").getIndex()];
    rc[7] = values[columns.getColumn("ExternalId").getIndex()];
    return rc;
  }
}
