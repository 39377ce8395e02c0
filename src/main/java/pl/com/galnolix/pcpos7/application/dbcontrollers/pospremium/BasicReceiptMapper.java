package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

/**
 * Klasa odwzorowuj¹ca tabelê ReceiptToReceipt na kartê paragonu.
 */
class BasicReceiptMapper implements RowTransformer {
    
    /**
     * Kolumny paragonu Mapowane s¹ tylko 2
     * BasicReceiptId jako identyfikator paragonu z ReceiptId2 i PosId2
     * PosNumber jako numer kasy
     * @param columns
     * @return Row z nowymi ColumnDescriptor4'ami
     */
    @Override
    public Row mapColumns(Row columns) {
        Row metaData = DataUtils.newBuilder();
        metaData.putColumn("BasicReceiptId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        metaData.putColumn("PosNumber", new ColumnDescriptor4(1, DataType4.STRING));
        return metaData;
    }

    
    /**
     * Wartoœci tabeli do dwuelementowej struktury.
     * @param metaData Tabela Row z kolumnami w obecnym zapytaniu
     * @param oldRecord
     * @return 1 element - identyfikator paragonu, 2 element String
     */
    @Override    
    public Object[] transform(Row metaData, Object oldRecord[]) throws DataException {
        Object[] rowValues = new Object[2];
        // toReceiptId takes PosId first and then ReceiptId; both must be non-null or toString
        // fails.
        rowValues[0] = PosPremiumDb.getSessionProvider().pairId(TNumbersFactory.createNumber(oldRecord[metaData.getColumn("PosId2").getIndex()].toString()).asInt(),
                TNumbersFactory.createNumber(oldRecord[metaData.getColumn("ReceiptId2").getIndex()].toString()).asInt());
        // The POS row comes from a left join, so Number can be null; that gives an empty
        // PosNumber.
        if (oldRecord[metaData.getColumn("Number").getIndex()] != null) {
            rowValues[1] = TNumbersFactory.createNumber(oldRecord[metaData.getColumn("Number").getIndex()].toString()).asInteger().toString();
        } else {
            rowValues[1] = "";
        }
        return rowValues;        
    }    
}
