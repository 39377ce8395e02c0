/*
 * Maps VAT rate records into a four-column row of id, external id, rate value and active flag.
 * transform always fills the id and external id. It fills the value and active flag only when the
 * source row has a value column, so other sources leave slots 2 and 3 null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

//---------------------------------------------------------------------------

class VatRateMapper implements RowTransformer
 {

  /**
   * @category structors
   */
  VatRateMapper() throws DataException
   {
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row vatRateRow = DataUtils.newBuilder();

    // VatRateId  (INTEGER)
    vatRateRow.putColumn("Vatrateid", new ColumnDescriptor4(0, DataType4.INTEGER));
    
    // VatRateExtId (STRING)
    vatRateRow.putColumn("externalid", new ColumnDescriptor4(1, DataType4.STRING));

    vatRateRow.putColumn("Value", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));

    vatRateRow.putColumn("isactive", new ColumnDescriptor4(3, DataType4.BOOLEAN));
    
    return vatRateRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    final Object[] ResultValues = new Object[4];
    // The id is normalised through DataUtils.toInt. The external id is copied unchanged.
    ResultValues[0] = DataUtils.toInt(sourceValues[srcRow.getColumn("Vatrateid").getIndex()]);
    ResultValues[1] = sourceValues[srcRow.getColumn("externalid").getIndex()];
    // value and isactive are read where the query selects them
    if (srcRow.hasColumn("value")) {
      // isactive is read under the same test as value, so a source that has value must also have
      // isactive.
      ResultValues[2] = sourceValues[srcRow.getColumn("value").getIndex()];
      // Only 1 gives true, and any other integer gives false.
      ResultValues[3] = Boolean.valueOf(DataUtils.toInt(sourceValues[srcRow.getColumn("isactive").getIndex()]) == 1);
    }
    return ResultValues;
   }

 }
