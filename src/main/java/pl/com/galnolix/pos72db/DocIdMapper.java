/*
 * Produces a single DocId column by pairing the row's PosId with the value of a caller-chosen id
 * column, using the id mapper from ReceiptReader.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

/**
 *
 * wykonuje mapowanie identyfikatorow dokumentów
 *
 */
class DocIdMapper implements RowTransformer {

    /**
     * Name of the input column paired with PosId; it is set once in the constructor.
     */
    private String idColumn;

    DocIdMapper(String idColumn) {
        this.idColumn = idColumn;

    }

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();

        buff.putColumn("DocId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER) //
        );

        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) throws DataException {
        Object reply[] = new Object[1];

        // Both values are read through toString and parsed as numbers, so neither column may be
        // null.
        reply[0] = ReceiptReader.getIdMapper().pairId( //
            TNumbersFactory.createNumber(data[rsm.getColumn("PosId").getIndex()].toString()).asInt(), //
            TNumbersFactory.createNumber(data[rsm.getColumn(idColumn).getIndex()].toString()).asInt() //
        );

        return reply;
    }

}
