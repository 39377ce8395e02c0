/*
 * Turns a row holding ParNazwa and ParWartosc into a four-column tuple, where ParNazwa becomes id
 * and ParWartosc is split into two single-digit fields and a text. mapColumns declares the output
 * columns at indices 0 to 3, in the same order that transform fills them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class ConfigValueMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row rows = DataUtils.newBuilder();
        rows.putColumn("id", new ColumnDescriptor4(0, DataType4.STRING));
        rows.putColumn("name", new ColumnDescriptor4(1, DataType4.STRING));
        rows.putColumn("isChangeAllowed", new ColumnDescriptor4(2, DataType4.INTEGER));
        rows.putColumn("typ", new ColumnDescriptor4(3, DataType4.INTEGER));
        return rows;
    }

    @Override
    public Object[] transform(Row columns, Object[] values) {
        Object[] tuple = new Object[4];

        tuple[0] = (String) values[columns.getColumn("ParNazwa").getIndex()];
        String tmp = (String) values[columns.getColumn("ParWartosc").getIndex()];
        // ParWartosc is read as digit, digit, then text. For example, 13Abc gives name Abc,
        // isChangeAllowed 1 and typ 3. A value shorter than two characters, or with non-digits in
        // the first two places, throws.
        tuple[1] = tmp.substring(2);
        tuple[2] = Integer.parseInt(tmp.substring(0, 1));
        tuple[3] = Integer.parseInt(tmp.substring(1, 2));
        return tuple;
    }
}
