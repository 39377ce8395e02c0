/*
 * Maps a PosProductExport row into four output columns: PLU as an int, the export flag as a
 * Boolean, the product identifier, and the barcode text. transform fills the array in the order
 * that mapColumns declares.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PosProductExportMapper implements RowTransformer
{
    private UdrIdFactory converter;
    
    PosProductExportMapper(final UdrIdFactory idGen) {
        this.converter = null;
        this.converter = idGen;
    }
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("Plu", new ColumnDescriptor4(0, DataType4.INTEGER));
        newColumns.putColumn("ExportStatus", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        newColumns.putColumn("ProductId", new ColumnDescriptor4(2, DataType4.IDENTIFIER));
        newColumns.putColumn("Barcode", new ColumnDescriptor4(3, DataType4.STRING));
        return newColumns;
    }
    
    @Override
    public Object[] transform(final Row columns, final Object[] source) {
        final Object[] values = new Object[4];
        // The Plu value is parsed from its text form, so it must be non-null.
        final INumber number = TNumbersFactory.createNumber(source[columns.getColumn("Plu").getIndex()].toString());
        values[0] = number.asInt();
        final int export = ((Integer)source[columns.getColumn("ExportStatus").getIndex()]).intValue();
        // Only ExportStatus 1 gives true; 0 or any other value gives false. This matches
        // findOrCreatePlu, which writes 1 or 0.
        values[1] = ((export == 1) ? new Boolean(true) : new Boolean(false));
        final int productId = DataUtils.toInt(source[columns.getColumn("ProductId").getIndex()]);
        values[2] = this.converter.intId(productId);
        String barcode = "";
        // A null Barcode becomes the empty string, so the output column is never null.
        values[3] = ((source[columns.getColumn("Barcode").getIndex()]) != null) ? source[columns.getColumn("Barcode").getIndex()].toString() : barcode;
        return values;
    }
    
}
