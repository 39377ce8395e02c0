/*
 * Adapts each source row of currency totals into a four-column output row. mapColumns declares the
 * output layout (name, position, type) and transform fills an array whose slots follow those
 * positions. transform finds each input column by name in srcRow, so the source must supply
 * CurrencyId, CurrencyRate, Total and TotalInCurrency.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.RecordSource;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class CurrencyMapper implements RowTransformer
 {
  final RecordSource source;

  /**
   * @category structors
   */
  CurrencyMapper(RecordSource source)
   {
    this.source = source;
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row currencyRow = DataUtils.newBuilder();

    // CurrencyId (INTEGER)
    currencyRow.putColumn("CurrencyId", new ColumnDescriptor4(0, DataType4.INTEGER));
    
    // CurrencyRate (BIGDECIMAL)
    currencyRow.putColumn("CurrencyRate", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));

    // Total (BIGDECIMAL)
    currencyRow.putColumn("Total", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));

    // TotalInCurrency (BIGDECIMAL)
    currencyRow.putColumn("TotalInCurrency", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

    return currencyRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    final Object[] ResultValues = new Object[4];
    // Only the id is normalised through DataUtils.toInt. The three amounts are copied unchanged,
    // so their runtime type is whatever the source delivers, even though the layout declares
    // BIGDECIMAL.
    ResultValues[0] = DataUtils.toInt(sourceValues[srcRow.getColumn("CurrencyId").getIndex()]);
    ResultValues[1] = sourceValues[srcRow.getColumn("CurrencyRate").getIndex()];
    ResultValues[2] = sourceValues[srcRow.getColumn("Total").getIndex()];
    ResultValues[3] = sourceValues[srcRow.getColumn("TotalInCurrency").getIndex()];
    return ResultValues;
   }

 }
