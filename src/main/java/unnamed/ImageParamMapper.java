/*
 * Reshapes rows of image parameters (group, name, value) into six columns: date, group, base name,
 * value, order and last flag. mapColumns declares those output columns, and transform fills each
 * result row in the same positions. ImgLastUpdate is kept as it is. Any other name must end in "/"
 * followed by four hex digits for the order and one decimal digit for the flag. Malformed rows
 * raise DataException.
 */
package unnamed;

/**
 * An image parameter name mapper.
 */
class ImageParamMapper implements RowTransformer {

    private CalendarDate settings;

    final ParamMapStore owner;

    public ImageParamMapper(ParamMapStore owner, CalendarDate settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public Row mapColumns(Row columnMap) {
        // The indexes 0 to 5 given here must match the positions that transform writes in its
        // result array.
        Row newMap = DataUtils.newBuilder();
        newMap.putColumn("Zmiana", new ColumnDescriptor4(0, DataType4.DATE));
        newMap.putColumn("ParGrupa", new ColumnDescriptor4(1, DataType4.STRING));
        newMap.putColumn("ParNazwa", new ColumnDescriptor4(2, DataType4.STRING));
        newMap.putColumn("ParWartosc", new ColumnDescriptor4(3, DataType4.STRING));
        newMap.putColumn("Kolejnosc", new ColumnDescriptor4(4, DataType4.INTEGER));
        newMap.putColumn("Ostatni", new ColumnDescriptor4(5, DataType4.INTEGER));
        return newMap;
    }

    @Override
    public Object[] transform(Row columnMap, Object[] row) {
        try {
            Object[] result = new Object[6];
            try {
                String group = (String) row[columnMap.getColumn("ParGrupa").getIndex()];
                String name = (String) row[columnMap.getColumn("ParNazwa").getIndex()];
                String value = (String) row[columnMap.getColumn("ParWartosc").getIndex()];

                // Every row gets the same date, taken from the settings given to the constructor.
                result[0] = this.settings.toJavaDate();
                result[1] = group;

                // The match ignores case; this entry gets order 0 and last flag 1.
                if (name.equalsIgnoreCase("ImgLastUpdate")) {
                    result[2] = name;
                    result[3] = value;
                    result[4] = new Integer(0);
                    result[5] = new Integer(1);
                } else {
                    // The last slash is used, so the base name may itself contain slashes.
                    int divIndex = name.lastIndexOf("/");
                    if (divIndex == -1) {
                        throw new DataException("Błędny format nazwy parametru obrazka: " + name);
                    }

                    result[2] = name.substring(0, divIndex);
                    result[3] = value;
                    String tail = name.substring(divIndex + 1);

                    try {
                        // For a tail such as "001A1", the order is hex 001A = 26 and the flag is
                        // 1. A tail shorter than five characters makes substring throw, which is
                        // reported as the order-format error.
                        result[4] = new Integer(Integer.parseInt(tail.substring(0, 4), 16));
                        result[5] = new Integer(Integer.parseInt(tail.substring(4, 5), 10));
                    } catch (Throwable t3) {
                        throw new DataException("Błędny format informacji o kolejności parametru: " + tail);
                    }
                }

                return result;
            } catch (Throwable t2) {
                // Any failure here, including a failed String cast, is wrapped into a general
                // image-configuration error with the specific error as its cause.
                throw new DataException("Błąd odczytu konfiguarcj obrazka", t2);
            }
        } catch (Throwable t) {
            // rethrow throws the caught Throwable unchanged, without declaring a checked type, so
            // its return value is never reached.
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
