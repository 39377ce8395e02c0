/*
 * Turns one source row into a four-column record for a connected document: a composite document
 * id, a type, a document number and the connected document's own type. The primary flag is fixed
 * at construction and picks the source columns for the id, number and connected type. True selects
 * PosId, ReceiptId, DocNr and Type1, and false selects PosId2, ReceiptId2, DocNr2 and Type2. The
 * Type column is read the same way in both cases.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/*
 * This class provides the id, number and type of a connected document,
 * taken from the first or the second set of columns
 */
class ConnectedDocumentConverter implements RowTransformer {
    
    UdrIdFactory provider;
    /**
     * True reads the first column set and false reads the suffixed second set; this never changes
     * after construction.
     */
    private boolean primary;
    
    ConnectedDocumentConverter(UdrIdFactory provider, boolean primary) {
        this.provider = provider;
        this.primary = primary;
    }

    @Override
    public Row mapColumns(Row srcLayout) {
        Row resultLayout = DataUtils.newBuilder();
        
        // These indexes 0 to 3 must match the slots that transform writes, or readers of the
        // layout get the wrong values.
        resultLayout.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        resultLayout.putColumn("Type", new ColumnDescriptor4(1, DataType4.INTEGER));
        resultLayout.putColumn("DocNr", new ColumnDescriptor4(2, DataType4.STRING));
        resultLayout.putColumn("TypeConnectedDocument", new ColumnDescriptor4(3, DataType4.INTEGER));
        
        return resultLayout;
    }

    @Override
    public Object[] transform(Row srcLayout, Object[] srcRec) throws DataException {

        Object[] trgRec = new Object[4];
        if (primary) {
            // The id pairs the POS number with the receipt number. Both cells must be non-null,
            // since toString is called on them with no check.
            trgRec[0] = provider.pairId(
                    TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId").getIndex()].toString()).asInt(),
                    TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId").getIndex()].toString()).asInt()
            );
            // DocNr is optional. If the layout has no such column (getColumn gives null) or the
            // cell is null, the number becomes an empty string rather than null.
            if (srcLayout.getColumn("DocNr") != null && srcRec[srcLayout.getColumn("DocNr").getIndex()] != null) {
                trgRec[2] = srcRec[srcLayout.getColumn("DocNr").getIndex()];
            } else {
                trgRec[2] = "";
            }
            // A missing or null Type1 gives a connected type of 0.
            if (srcLayout.getColumn("Type1") != null && srcRec[srcLayout.getColumn("Type1").getIndex()] != null) {
                trgRec[3] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Type1").getIndex()].toString()).asInt();
            } else {
                trgRec[3] = 0;
            }
        } else {
            // This branch mirrors the primary one, using the suffixed columns and the same
            // defaults.
            trgRec[0] = provider.pairId(
                    TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId2").getIndex()].toString()).asInt(),
                    TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId2").getIndex()].toString()).asInt()
            );
            if (srcLayout.getColumn("DocNr2") != null && srcRec[srcLayout.getColumn("DocNr2").getIndex()] != null) {
                trgRec[2] = srcRec[srcLayout.getColumn("DocNr2").getIndex()];
            } else {
                trgRec[2] = "";
            }
            if (srcLayout.getColumn("Type2") != null && srcRec[srcLayout.getColumn("Type2").getIndex()] != null) {
                trgRec[3] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Type2").getIndex()].toString()).asInt();
            } else {
                trgRec[3] = 0;
            }
        }
        // Type is required in both cases, with no null or missing-column check, unlike the
        // optional columns above.
        trgRec[1] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Type").getIndex()].toString()).asInt();
                
        return trgRec;
    }
}
