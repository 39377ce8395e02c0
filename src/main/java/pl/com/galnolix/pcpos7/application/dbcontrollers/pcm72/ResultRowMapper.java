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
  
  ResultRowMapper(UdrIdFactory paramUdrIdFactory)
  {
    this.udrIdFactory = paramUdrIdFactory;
  }
  
  @Override
  public Row mapColumns(Row paramRow)
  {
    // The eight columns defined here must keep the same indices as the array filled in transform.
    Row localRow = DataUtils.newBuilder();
    localRow.putColumn("DocumentId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
    localRow.putColumn("PrimarySuccessful", new ColumnDescriptor4(1, DataType4.BOOLEAN));
    localRow.putColumn("PrimaryReceiptNumber", new ColumnDescriptor4(2, DataType4.INTEGER));
    localRow.putColumn("PrimaryReportNumber", new ColumnDescriptor4(3, DataType4.INTEGER));
    localRow.putColumn("SessionID", new ColumnDescriptor4(4, DataType4.INTEGER));
    localRow.putColumn("locSessionID", new ColumnDescriptor4(5, DataType4.INTEGER));
    localRow.putColumn("zmTime", new ColumnDescriptor4(6, DataType4.DATE));
    localRow.putColumn("LastUpdate", new ColumnDescriptor4(7, DataType4.DATE));
    
    return localRow;
  }
  
  @Override
  public Object[] transform(Row paramRow, Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = new Object[8];
    
    // Both session ids are always set to the null id, and zmTime is always the time of mapping.
    arrayOfObject[4] = this.udrIdFactory.nullId();
    arrayOfObject[6] = DateFactory.now().toJavaDate();
    // DZMIANA must be a java.sql.Date; any other type, or a null, makes the cast or getTime fail.
    arrayOfObject[7] = DateFactory.fromMillis(((Date)paramArrayOfObject[paramRow.getColumn("DZMIANA").getIndex()]).getTime()).toJavaDate();
    arrayOfObject[5] = this.udrIdFactory.nullId();
    arrayOfObject[0] = this.udrIdFactory.intId(
      DataUtils.toInt(paramArrayOfObject[paramRow.getColumn("Param3").getIndex()]));
    // Opcja1 equal to 0 means success; every other value maps to false.
    arrayOfObject[1] = (((Integer)paramArrayOfObject[paramRow.getColumn("Opcja1").getIndex()]).intValue() == 0 ? new Boolean(true) : new Boolean(false));
    arrayOfObject[2] = ((Integer)paramArrayOfObject[paramRow.getColumn("Param1").getIndex()]);
    arrayOfObject[3] = ((Integer)paramArrayOfObject[paramRow.getColumn("Param2").getIndex()]);
    
    return arrayOfObject;
  }
}
