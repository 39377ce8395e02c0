/*
 * Describes and converts the four TekstPoz columns that DocumentTextPosition reads through its
 * cursors. mapColumns lays the columns out at indices 0 to 3. transform builds a four-element
 * array in the same order, parsing the three numbers to int and turning the text into a string.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentTextPositionMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row modelSet) {
        Row result = DataUtils.newBuilder();
        

        // Indices rise from 0 in declaration order, so the four columns take 0, 1, 2 and 3.
        int realIndex = 0;
        result.addColumn("Dokid", realIndex++, DataType4.INTEGER);
        result.addColumn("Kolejnosc", realIndex++, DataType4.INTEGER);
        result.putColumn("Znaczenie", new ColumnDescriptor4(realIndex++, DataType4.INTEGER));
        result.putColumn("Tekst", new ColumnDescriptor4(realIndex++, DataType4.STRING));


        return result;

    }

    @Override
    public Object[] transform(Row currentRow, Object[] rawFields) {

        
        Object[] resultFields = new Object[4];
        
        // Source indices are looked up by name in currentRow, so the order of the raw fields need
        // not match the output order.
        resultFields[0] = TNumbersFactory.createNumber(rawFields[currentRow.getColumn("DokId").getIndex()].toString()).asInt();
        resultFields[1] = TNumbersFactory.createNumber(rawFields[currentRow.getColumn("Kolejnosc").getIndex()].toString()).asInt();
        resultFields[2] = TNumbersFactory.createNumber(rawFields[currentRow.getColumn("Znaczenie").getIndex()].toString()).asInt();
        resultFields[3] = rawFields[currentRow.getColumn("Tekst").getIndex()].toString();
        return resultFields;
    }
    
}
