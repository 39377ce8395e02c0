/*
 * Declares a two-column operator layout and converts each raw row into an id wrapped by the
 * session provider plus one boolean flag.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class OperatorRecordMapper2 implements RowTransformer {

  @Override
  public Row mapColumns(Row columns) {
    Row rc = DataUtils.newBuilder();
    rc.putColumn("operatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    rc.putColumn("operator_login", new ColumnDescriptor4(1, DataType4.BOOLEAN));
    return rc;
  }

  @Override
  public Object[] transform(Row columns, Object[] values) {
    Object[] rc = new Object[2];
    rc[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(values[columns.getColumn("operatorId").getIndex()]));
    // True when the value under "logoff" is null, and false for any non-null value.
    rc[1] = values[columns.getColumn("logoff").getIndex()] == null;
    return rc;
  }

}
