/*
 * Turns one source row into an eight-column row of receipt status values. mapColumns describes the
 * output columns with their indices and types. transform fills an array whose positions match
 * those indices, reading each input by column name from the source row.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class ResultRowMapper
  implements RowTransformer
{
  private UdrIdFactory udrIdFactory = null;
  
  ResultRowMapper(UdrIdFactory udrIdFactory)
  {
    this.udrIdFactory = udrIdFactory;
  }
  
  /**
   * Ignores its argument and returns the same schema for every row.
   */
  @Override
  public Row mapColumns(Row columns)
  {
    Row mapped = DataUtils.newBuilder();
    mapped.putColumn("DocumentId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    mapped.putColumn("PrimarySuccessful", new ColumnDescriptor4(1, DataType4.BOOLEAN));
    mapped.putColumn("PrimaryReceiptNumber", new ColumnDescriptor4(2, DataType4.INTEGER));
    mapped.putColumn("PrimaryReportNumber", new ColumnDescriptor4(3, DataType4.INTEGER));
    mapped.putColumn("SessionID", new ColumnDescriptor4(4, DataType4.INTEGER));
    mapped.putColumn("locSessionID", new ColumnDescriptor4(5, DataType4.INTEGER));
    mapped.putColumn("zmTime", new ColumnDescriptor4(6, DataType4.DATE));
    mapped.putColumn("LastUpdate", new ColumnDescriptor4(7, DataType4.DATE));
    
    return mapped;
  }
  
  @Override
  public Object[] transform(Row columns, Object[] values)
  {
    Object[] mappedValues = new Object[8];
    
    mappedValues[4] = this.udrIdFactory.nullId();
    mappedValues[6] = DateFactory.now().toJavaDate();
    // DZMIANA must hold a java.sql.Date; its millisecond time becomes LastUpdate, while zmTime is
    // the moment of mapping.
    mappedValues[7] = DateFactory.fromMillis(((Date)values[columns.getColumn("DZMIANA").getIndex()]).getTime()).toJavaDate();
    mappedValues[5] = this.udrIdFactory.nullId();
    mappedValues[0] = this.udrIdFactory.intId(
      DataUtils.toInt(values[columns.getColumn("Param3").getIndex()]));
    // An Opcja1 of 0 maps to PrimarySuccessful true; any other value maps to false.
    mappedValues[1] = (((Integer)values[columns.getColumn("Opcja1").getIndex()]).intValue() == 0 ? new Boolean(true) : new Boolean(false));
    mappedValues[2] = ((Integer)values[columns.getColumn("Param1").getIndex()]);
    mappedValues[3] = ((Integer)values[columns.getColumn("Param2").getIndex()]);
    
    return mappedValues;
  }
}
