/*
 * Copies payment amount records into a five-column output row: a payment form id followed by value
 * and change, each in base and in the other currency. mapColumns and transform must agree on
 * positions 0 to 4, and the source row must supply columns under the same five names.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.RecordSource;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class PaymentValueMapper implements RowTransformer
 {
  final RecordSource source;

  /**
   * @category structors
   */
  PaymentValueMapper(RecordSource source)
   {
    this.source = source;
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    // Each position declared here is the index transform writes the matching value to.
    Row currencyRow = DataUtils.newBuilder();

    // PaymentFormId (INTEGER)
    currencyRow.putColumn("PaymentFormId", new ColumnDescriptor4(0, DataType4.INTEGER));
    
    // Value (BIGDECIMAL)
    currencyRow.putColumn("Value", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));

    // ValueInCurrency (BIGDECIMAL)
    currencyRow.putColumn("ValueInCurrency", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));

    // Change (BIGDECIMAL)
    currencyRow.putColumn("Change", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

    // ChangeInCurrency (BIGDECIMAL)
    currencyRow.putColumn("ChangeInCurrency", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
    
    return currencyRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    final Object[] ResultValues = new Object[5];
    // The id is normalised through DataUtils.toInt. The four amounts pass through unconverted, so
    // they keep whatever type the source delivered.
    ResultValues[0] = DataUtils.toInt(sourceValues[srcRow.getColumn("PaymentFormId").getIndex()]);
    ResultValues[1] = sourceValues[srcRow.getColumn("Value").getIndex()];
    ResultValues[2] = sourceValues[srcRow.getColumn("ValueInCurrency").getIndex()];
    ResultValues[3] = sourceValues[srcRow.getColumn("Change").getIndex()];
    ResultValues[4] = sourceValues[srcRow.getColumn("ChangeInCurrency").getIndex()];
    return ResultValues;
   }

 }
