/*
 * Converts payment form records into a seven-column output row. transform renames and retypes
 * source fields: the raw id becomes a session identifier, integer flags become booleans, and a
 * missing Type becomes -1. The source row must supply PaymentFormId, ExternalId, IsActive, Name,
 * IsChangeAllowed and Type.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class PaymentFormMapper implements RowTransformer
 {
  /**
   * @category structors
   */
  PaymentFormMapper()
   {
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row paymentFormRow = DataUtils.newBuilder();

    // ID (IDENTIFIER)
    paymentFormRow.putColumn("PaymentFormId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    
    // ExternalId (STRING)
    paymentFormRow.putColumn("PaymentFormExtId", new ColumnDescriptor4(1, DataType4.STRING));

    // IsDeleted (BOOLEAN)
    paymentFormRow.putColumn("IsDeleted", new ColumnDescriptor4(2, DataType4.BOOLEAN));
    
    // IsReadOnly (BOOLEAN)
    paymentFormRow.putColumn("IsReadOnly", new ColumnDescriptor4(3, DataType4.BOOLEAN));

    // Name (STRING)
    paymentFormRow.putColumn("Name", new ColumnDescriptor4(4, DataType4.STRING));

    // IsChangeAllowed (BOOLEAN)
    paymentFormRow.putColumn("IsChangeAllowed", new ColumnDescriptor4(5, DataType4.BOOLEAN));

    // Type (INTEGER)
    paymentFormRow.putColumn("Type", new ColumnDescriptor4(6, DataType4.INTEGER));

    return paymentFormRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    final Object[] ResultValues = new Object[7];
    // The int id is wrapped by the session provider's intId to fill the IDENTIFIER column at
    // position 0.
    ResultValues[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("PaymentFormId").getIndex()]));
    // The source column ExternalId feeds the output column PaymentFormExtId.
    ResultValues[1] = sourceValues[srcRow.getColumn("ExternalId").getIndex()];
    // IsDeleted is the inverse of IsActive: 1 gives false and any other integer gives true. A null
    // IsActive throws NullPointerException on intValue.
    ResultValues[2] = ((Integer)sourceValues[srcRow.getColumn("IsActive").getIndex()]).intValue() == 1 ? false : true;
    // IsReadOnly is always false, whatever the source holds.
    ResultValues[3] = new Boolean(false);
    ResultValues[4] = sourceValues[srcRow.getColumn("Name").getIndex()].toString();
    // Any nonzero value gives true. A null value throws NullPointerException.
    ResultValues[5] = (((Integer)sourceValues[srcRow.getColumn("IsChangeAllowed").getIndex()]).intValue() == 0 ? new Boolean(false) : new Boolean(true)).booleanValue();
    // A null Type maps to -1, so the INTEGER column is never null.
    ResultValues[6] = sourceValues[srcRow.getColumn("Type").getIndex()] != null ? ((Integer)sourceValues[srcRow.getColumn("Type").getIndex()]).intValue() : -1;
    return ResultValues;
   }

 }
