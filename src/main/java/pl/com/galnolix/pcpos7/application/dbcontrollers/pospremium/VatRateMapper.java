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
    // Column names keep the source's lower-case spelling, because transform reads the same names
    // from srcRow.
    Row vatRateRow = DataUtils.newBuilder();

    // VatRateId  (INTEGER)
    vatRateRow.putColumn("Vatrateid", new ColumnDescriptor4(0, DataType4.INTEGER));
    
    // VatRateExtId (STRING)
    vatRateRow.putColumn("externalid", new ColumnDescriptor4(1, DataType4.STRING));
    
    return vatRateRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    // Only the first two slots are filled; slots 2 and 3 stay null.
    final Object[] ResultValues = new Object[4];
    ResultValues[0] = DataUtils.toInt(sourceValues[srcRow.getColumn("Vatrateid").getIndex()]);
    ResultValues[1] = sourceValues[srcRow.getColumn("externalid").getIndex()];
    return ResultValues;
   }

 }
