/*
 * Maps extension value records of a receipt into a four-column output row. Each record holds its
 * own identifier, a relation type, the identifier of the related record and a numeric value. Both
 * identifiers are turned into session identifiers through the session provider, and the other two
 * fields are cast to their declared types.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class ReceiptExtValueMapper implements RowTransformer
 {

  /**
   * @category structors
   */
  ReceiptExtValueMapper()
   {
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row receiptExtValueRow = DataUtils.newBuilder();

    // ID (IDENTIFIER)
    receiptExtValueRow.putColumn("ReceiptExtValueId",
     new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    
    // RelationType (INTEGER)
    receiptExtValueRow.putColumn("RelationType",
     new ColumnDescriptor4(1, DataType4.INTEGER));

    // RelationID (IDENTIFIER)
    receiptExtValueRow.putColumn("RelationId",
     new ColumnDescriptor4(2, DataType4.IDENTIFIER));

    // Value (BIGDECIMAL)
    receiptExtValueRow.putColumn("Value",
     new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

    return receiptExtValueRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    final Object[] ResultValues = new Object[4];
    // Both identifier columns go through DataUtils.toInt and then intId, so they match the
    // IDENTIFIER type declared in mapColumns.
    ResultValues[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("ReceiptExtValueId").getIndex()]));
    // The cast requires an Integer in the source. Any other type throws ClassCastException.
    ResultValues[1] = (Integer)sourceValues[srcRow.getColumn("RelationType").getIndex()];
    ResultValues[2] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("RelationId").getIndex()]));
    // The cast requires a BigDecimal. A null passes through, but another numeric type throws
    // ClassCastException.
    ResultValues[3] = (BigDecimal)sourceValues[srcRow.getColumn("Value").getIndex()];
    return ResultValues;
   }

 }
