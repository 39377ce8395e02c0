/*
 * Turns configuration rows into discount-level rows with three columns: level number, discount
 * value, and the regulyRabatowe flag given to the constructor. mapColumns declares the output
 * layout. transform fills one output row per input row, finding ParNazwa and ParWartosc by name in
 * the input metadata. Any failure inside transform is rethrown as DataException.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountLevelMapper implements RowTransformer {
    
    private boolean regulyRabatowe = false;
    
    public DiscountLevelMapper(boolean regulyRabatowe){
        this.regulyRabatowe = regulyRabatowe;
    }

    @Override
    public Row mapColumns(Row metadata) {
        Row map = DataUtils.newBuilder();
        map.putColumn("LevelNumber", new ColumnDescriptor4(0, DataType4.INTEGER));
        map.putColumn("DiscountValue", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        map.putColumn("ParamRegulyRabatowe", new ColumnDescriptor4(2, DataType4.BOOLEAN));        
        return map;
    }

    @Override
    public Object[] transform(Row metadata, Object[] rowData) {
        try {
            Object[] result = new Object[3];
            try {
                // numer poziomu rabatu jest zawarty w nazwie parametru
                String parNazwa = (String) (rowData[metadata.getColumn("ParNazwa").getIndex()]);
                // The level number is whatever follows the first six characters of the parameter
                // name. A shorter name, or a non-numeric tail, ends up as DataException.
                result[0] = Integer.parseInt(parNazwa.substring(6));

                // wartość rabatu przesuwamy o dwa miejsca po przecinku
                BigDecimal lpm = TNumbersFactory.createNumber((String) (rowData[metadata.getColumn("ParWartosc").getIndex()])).moveDecimalPoint(2).asBigDecimal();
                result[1] = lpm;            
                
                // parametr RegulyRabatowe
                result[2] = regulyRabatowe;
                
                // zwróć efekt
                return result;
                
            } catch (Throwable e) {
                throw new DataException("Nie można przekonwertować poziomów rabatu z bazy PCM ", e);
            }
        } catch (Throwable ex) {
            // sneakyThrow lets any Throwable, checked or not, leave transform without a throws
            // clause.
            throw sneakyThrow(ex);
        }
    }

    // przekazuje wyjątek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
