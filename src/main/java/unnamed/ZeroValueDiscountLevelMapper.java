/*
 * Produces discount-level rows with the same three columns as DiscountLevelMapper. Here the
 * discount value is always zero, and ParWartosc is never read. Any failure in transform is
 * rethrown as DataException, without being declared.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ZeroValueDiscountLevelMapper implements RowTransformer {

    /**
     * Package-private and not final, so code in this package can change the flag after
     * construction, which affects rows transformed later.
     */
    boolean regulyRabatowe = false;
    
    public ZeroValueDiscountLevelMapper(boolean regulyRabatowe) {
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
                // The level number is whatever follows the first eight characters of the parameter
                // name. A shorter name, or a non-numeric tail, ends up as DataException.
                result[0] = Integer.parseInt(parNazwa.substring(8));
                
                // procent zerowy
                result[1] = TNumbersFactory.ZERO.asBigDecimal();                
                
                // parametr RegulyRabatowe
                result[2] = regulyRabatowe;
                
                // zwróć efekt
                return result;

            } catch (Throwable e) {
                throw new DataException("Nie można przekonwertować poziomów rabatu z bazy PCM ", e);
            }
        } catch (Throwable ex) {
            // sneakyThrow lets the wrapped exception leave transform without a throws clause.
            throw sneakyThrow(ex);
        }
    }

    // przekazuje wyjątek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
