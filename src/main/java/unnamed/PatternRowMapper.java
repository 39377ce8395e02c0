/*
 * Turns each row of the pattern query into a fixed seven-column record. mapColumns declares the
 * names, positions and types, and transform fills those positions. Most numeric values pass
 * through their text form into TNumbersFactory, so any driver type whose toString gives a number
 * is accepted. Kolejnosc is cast directly and must already be an Integer. Every column except
 * Kolejnosc needs a non-null value, because toString is called on it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Row mapper wzorzec<br>
 * Mapuje wynik pobierania wzorca<br>
 */
class PatternRowMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row map) {
    Row newMap = DataUtils.newBuilder();

    newMap.putColumn("Wzid", new ColumnDescriptor4(0, DataType4.INTEGER));
    newMap.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
    newMap.putColumn("Towid", new ColumnDescriptor4(2, DataType4.INTEGER));
    newMap.putColumn("IloscPlus", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
    newMap.putColumn("IloscMinus", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
    newMap.putColumn("Kolejnosc", new ColumnDescriptor4(5, DataType4.INTEGER));
    newMap.putColumn("CenaDet", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));  
     
    return newMap;
  }

  @Override
  public Object[] transform(Row map, Object[] data) {
    Object[] newData = new Object[7];

    //wzid
    newData[0] = TNumbersFactory.createNumber(data[map.getColumn("WzId").getIndex()].toString()).asInteger();
    //nazwa
    newData[1] = data[map.getColumn("Nazwa").getIndex()].toString();
    //towid
    newData[2] = TNumbersFactory.createNumber(data[map.getColumn("TowId").getIndex()].toString()).asInteger(); 
    //ilosc plus
    newData[3] = TNumbersFactory.createNumber(data[map.getColumn("IloscPlus").getIndex()].toString()).asBigDecimal();
    //ilosc minus
    newData[4] = TNumbersFactory.createNumber(data[map.getColumn("IloscMinus").getIndex()].toString()).asBigDecimal();
    //kolejnosc
    newData[5] = (Integer)data[map.getColumn("Kolejnosc").getIndex()];
    //cenaDet
    
    newData[6] = TNumbersFactory.createNumber(data[map.getColumn("CenaDet").getIndex()].toString()).asBigDecimal();
    return newData;
  }
}
