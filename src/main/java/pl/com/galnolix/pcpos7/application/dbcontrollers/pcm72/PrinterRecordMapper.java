/*
 * Turns cash-register rows into nine-column printer records. mapColumns declares the output
 * layout, and transform fills an array whose positions follow that same order. Source columns are
 * looked up by name in the incoming metadata, and integer keys are turned into identifiers through
 * the factory given to the constructor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Mapowanie rekordow kasy na rekordy drukarki
 */
class PrinterRecordMapper implements RowTransformer {

    /**
     * Converts the integer KasaId and MagId keys into identifiers.
     */
    private UdrIdFactory stockSource = null;

    PrinterRecordMapper(UdrIdFactory idFactory) {
        stockSource = idFactory;
    }

    /**
     * Metadane rekordu drukarki
     *
     * @param metaData
     * @return
     */
    @Override
    public Row mapColumns(Row metaData) {
        Row md = DataUtils.newBuilder();

        // Post-incrementing gives positions 0 to 8 in declaration order, and transform's fd
        // indices rely on exactly these positions.
        int index = 0;
        md.putColumn("PrinterId", new ColumnDescriptor4(index++, DataType4.IDENTIFIER));
        md.putColumn("StockId", new ColumnDescriptor4(index++, DataType4.IDENTIFIER));
        md.putColumn("Number", new ColumnDescriptor4(index++, DataType4.INTEGER));
        md.putColumn("Name", new ColumnDescriptor4(index++, DataType4.STRING));
        md.putColumn("Kind", new ColumnDescriptor4(index++, DataType4.INTEGER));
        md.putColumn("Type", new ColumnDescriptor4(index++, DataType4.STRING));
        md.putColumn("IsDeleted", new ColumnDescriptor4(index++, DataType4.BOOLEAN));
        md.putColumn("StationName", new ColumnDescriptor4(index++, DataType4.STRING));
        md.putColumn("PosGroupId", new ColumnDescriptor4(index++, DataType4.IDENTIFIER));

        return md;
    }

    @Override
    public Object[] transform(Row metaData, Object[] rawData) {
        Object[] fd = new Object[9];

        fd[0] = this.stockSource.intId(DataUtils.toInt(rawData[metaData.getColumn("KasaId").getIndex()]));
        fd[1] = this.stockSource.intId(DataUtils.toInt(rawData[metaData.getColumn("MagId").getIndex()]));
        fd[2] = rawData[metaData.getColumn("Numer").getIndex()];
        fd[3] = rawData[metaData.getColumn("NAZWA").getIndex()];
        fd[4] = rawData[metaData.getColumn("ROdzaj").getIndex()];
        fd[5] = rawData[metaData.getColumn("Typ").getIndex()];

        // AKTYWNY must hold a non-null Integer, otherwise the cast or the unboxing throws.
        int flag = ((Integer) rawData[metaData.getColumn("AKTYWNY").getIndex()]).intValue();
        // Only AKTYWNY 1 yields IsDeleted false; any other value, such as 0 or 2, yields true.
        fd[6] = flag == 1 ? new Boolean(false) : new Boolean(true); //IsDeleted

        fd[7] = rawData[metaData.getColumn("Stanowisko").getIndex()];
        // PosGroupId is not read from the input; each row gets a freshly generated identifier.
        fd[8] = DataUtils.newIdentifier();
        return fd;
    }
}
