package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Baza danych z magazynem
 */
public class StockUpdater extends pl.com.galnolix.pos72db.StockDb {
    
    /**
     * Despite its name, this inserts a new stock row with blocked, reserved and price set to 0.
     */
    private static String selectReceiptItemsSql() {
        return ""
                + "INSERT INTO Stock(productId,StoreId,Quantity,blocked,Reserved,Price) "
                + "VALUES (:ProductId,:StoreId,:Quantity,0,0,0)"; //NON-NLS
    }

    /**
     * Despite its name, this overwrites the quantity with an absolute value that is computed in
     * Java.
     */
    private static String selectReceiptItemsPriceSql() {
        return ""
                + "UPDATE Stock "
                + "SET Quantity= :Quantity "
                + "WHERE ProductId = :ProductId "
                + "AND StoreId = :StoreId"; //NON-NLS
    }

    private static String selectStockSql() {
        return ""
                + "SELECT Quantity "
                + "FROM Stock "
                + "WHERE ProductId=:ProductId "
                + "AND StoreId=:StoreId"; //NON-NLS
    }
    
    /**
     * Odczytuje ilość produktu z magazynu
     * @param aProductId Identyfikator produktu
     * @param aStoreId Identyfiaktor magazynu
     * @param aConnection połączenie bazodanowe
     * @param aIntIdFactory konwerter identyfikatorów
     * @param aCloseConnection flaga, czy połączenie z bazą danych ma zostać zamknięte po zakończonej próbie wczytania danych
     * @return jeśli produkt istnieje w magazynie, zwracany jest jego aktualny stan dostępności, w przeciwnym wypadku zwracany jest null
     * @throws SqlParseException w razie błędu zapytania
     */    
    static INumber getStockQuantity( Value2 aProductId, Value2 aStoreId, 
            DbConnection aConnection, UdrIdFactory aIntIdFactory, boolean aCloseConnection ) throws SqlParseException, DataException {
        ArrayList theParams = new ArrayList<>();
        theParams.add( SqlDbQueries.paramInt( "ProductId", aIntIdFactory.getIntValue(aProductId) ) );
        theParams.add( SqlDbQueries.paramInt( "StoreId" , aIntIdFactory.getIntValue( aStoreId ) ) );
        
        RowTransformer theMapper = new StockQuantityMapper();
        
        // No row gives null, which callers read as a product not yet in stock.
        FieldAccessor theQuantityDb = SqlDbQueries.readStructOrNull( aConnection, selectStockSql(), theParams, theMapper, aCloseConnection );
        
        if( theQuantityDb != null ) {
            return TNumbersFactory.createNumber( theQuantityDb.getBigDecimal( "Quantity" ) );
        }
        return null;
    }
    
    /**
     * Zmienia ilość towaru w magazynie (dokładając do niej podaną wartość)
     * @param aProductId Identyfikator produktu
     * @param aStoreId Identyfikator magazynu
     * @param aQuantity ilość dodawana do aktualnej ilości na magazynie
     * @param aConnection połączenie bazodanowe
     * @param aIntIdFactory konwerter identyfikatorów
     * @param aUseTransaction true - instrukcja zostanie zawarta w transakcji
     * @param aCloseConnection flaga, czy połączenie z bazą danych ma zostać zamknięte po zakończonej próbie wczytania danych
     * @throws SqlParseException w razie błędu zapytania
     */    
     private static void setQuantityInStock( Value2 aProductId, Value2 aStoreId, 
             INumber aQuantity, DbConnection aConnection, UdrIdFactory aIntIdFactory, boolean aUseTransaction, boolean aCloseConnection ) 
             throws SqlParseException, DataException, DatabaseException, DbConnectionException {
        try {
            if( aUseTransaction ) {
                beginTransaction( aConnection );
            }

            // The read and the write share one connection and never close it, so that a
            // transaction covers both.
            INumber theQuantity = getStockQuantity( aProductId, aStoreId, aConnection, aIntIdFactory, false );

            ArrayList theParams = new ArrayList<>();
            theParams.add( SqlDbQueries.paramInt( "ProductId", aIntIdFactory.getIntValue( aProductId ) ) );
            theParams.add( SqlDbQueries.paramInt( "StoreId", aIntIdFactory.getIntValue( aStoreId ) ) );

            // Without a stock row, the given delta becomes the starting quantity, e.g. +5 inserts
            // 5; a negative delta inserts a negative quantity.
            if( theQuantity == null ) {
                logStockState( "PcPos7:changeProductQuantityInStock", aStoreId, aProductId, TNumbersFactory.ZERO, aQuantity );
                theParams.add( SqlDbQueries.paramNumber( "Quantity", aQuantity ) );
                SqlDbQueries.executeWrite( aConnection, selectReceiptItemsSql(), theParams, "", false );
                pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib.touchProduct( aIntIdFactory, aProductId, aConnection, false );
            } else {

                // Otherwise the delta is added to the current amount, e.g. 10 plus -3 writes 7.
                INumber theNewQuantity = theQuantity.add( aQuantity );
                logStockState( "PcPos7:changeProductQuantityInStock", aStoreId, aProductId, theQuantity, theNewQuantity );
                theParams.add( SqlDbQueries.paramNumber( "Quantity", theNewQuantity ) );
                SqlDbQueries.executeWrite( aConnection, selectReceiptItemsPriceSql(), theParams, "", false );
                pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib.touchProduct( aIntIdFactory, aProductId, aConnection, false );
            }

            if( aUseTransaction ) {
                commitTransaction( aConnection );
            }

        } catch ( DataException ex ) {
            ex.printStackTrace();
            if( aUseTransaction ) {
                rollbackTransaction( aConnection );
            }
            throw ex;
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
            if( aUseTransaction ) {
                rollbackTransaction( aConnection );
            }
            throw ex;
        } catch ( CauseWrappedException ex ) {
            ex.printStackTrace();
            throw new SqlParseException( ex.getLocalizedMessage(), ex );
        } finally {
            if( aCloseConnection ) {
                aConnection.close();
            }
        }
    }
    
    /**
     * Rozpoczyna transakcję
     * @param aConnection połączenie z bazą danych
     * @throws CauseWrappedException w razie problemów ze stroną bazodanową, wyjątek jest zgłaszany dalej
    */
    private static void beginTransaction( DbConnection aConnection ) throws CauseWrappedException, DatabaseException, DbConnectionException {
        try {
            aConnection.beginTransaction();
        } catch ( DatabaseException ex ) {
            throw new CauseWrappedException( ex.getMessage(), ex );
        } catch ( DbConnectionException ex ) {
            throw new CauseWrappedException( ex.getMessage(), ex );
        }
    }

    /**
     * Zatwierdza transakcję
     * @param aConnection połączenie z bazą danych
     */
    private static void commitTransaction( DbConnection aConnection ) throws DatabaseException, DbConnectionException {
        // Commit failures are printed and passed on, so the caller can tell a failed commit from a
        // successful one.
        try {
            aConnection.commit();
        } catch ( java.sql.SQLException ex ) {
            ex.printStackTrace();
            rollbackTransaction( aConnection );
            throw new DatabaseException( ex.getMessage(), ex );
        } catch ( DbConnectionException ex ) {
            ex.printStackTrace();
            throw ex;
        }

    }

    private static void rollbackTransaction( DbConnection aConnection ) throws DbConnectionException {
        try {
            aConnection.rollback();
        } catch ( java.sql.SQLException ex ) {
            ex.printStackTrace();
        } catch ( DbConnectionException ex ) {
            ex.printStackTrace();
        }

    }

    private static void applyDocumentItemsByType( ValueList3 aDocumentItems, int aDocType, Value2 aStoreId,
            DbConnection aConnection, UdrIdFactory aIntIdFactory, boolean aIncreaseQnt, boolean aUseTransaction, boolean aCloseConnection )
            throws SqlParseException, DataException, DatabaseException, DbConnectionException {
        try {
            if( aUseTransaction ) {
                beginTransaction( aConnection );
            }
            for( int i = 0; i < aDocumentItems.size(); ++i ) {
                FieldAccessor theDocumentItem = (FieldAccessor) aDocumentItems.getItem( i );
                
                if( theDocumentItem.getInteger("IsActive") == 1 ) {
                    
                    Value2 theProductId = theDocumentItem.getValue( "ProductId" );
                    // The delta is corrected minus original quantity, e.g. 12 - 10 = 2; inactive
                    // items are skipped.
                    INumber theQntDifference = TNumbersFactory.createNumber( theDocumentItem.getBigDecimal( "CorrectedDeliveryQuantity" ) ).add( 
                            TNumbersFactory.createNumber( theDocumentItem.getBigDecimal( "OriginalDeliveryQuantity" ) ).negate() );

                    // When decreasing, the sign is flipped, so the same item reverses its earlier
                    // effect.
                    if( !aIncreaseQnt ) {
                        theQntDifference = theQntDifference.negate();
                    }

                    // All items share one transaction when one is requested, so an error part
                    // way leaves no item applied.
                    setQuantityInStock( theProductId, aStoreId, theQntDifference, aConnection, aIntIdFactory, false, false );
                }
                
            }
            if( aUseTransaction ) {
                commitTransaction( aConnection );
            }
        } catch ( DataException ex ) {
            ex.printStackTrace();
            if( aUseTransaction ) {
                rollbackTransaction( aConnection );
            }
            throw ex;
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
            if( aUseTransaction ) {
                rollbackTransaction( aConnection );
            }
            throw ex;
        } catch ( CauseWrappedException ex ) {
            ex.printStackTrace();
            throw new SqlParseException( ex.getLocalizedMessage(), ex );
        } finally {
            if( aCloseConnection ) {
                aConnection.close();
            }
        }
    }
    
    /**
     * Zmienia stan magazynu wg. podanego dokumentu
     * @param aDocumentId identyfikator dokumentu zwiększającego lub zmniejszającego ilość produktu na podanym magazynie
     * @param aStoreId magazyn, który jest modyfikowany
     * @param aConnection połączenie bazodanowe
     * @param aIntIdFactory konwerter identyfikatorów
     * @param aAdjustToDocument flaga, czy ma zostać uwzględniona ilość produktu w dokumencie (w przeciwnym razie dokument zmniejsza)
     * @param aUseTransaction true - najpierw zostanie otwarta transakcja
     * @param aCloseConnection flaga, czy połączenie z bazą danych ma zostać zamknięte po zakończonej próbie wczytania danych
     * @throws SqlParseException w razie błędu zapytania
     */    
    static void adjustForDocument( Value2 aDocumentId, Value2 aStoreId, DbConnection aConnection, UdrIdFactory aIntIdFactory, boolean aAdjustToDocument, boolean aUseTransaction, boolean aCloseConnection )
           throws SqlParseException, DataException, DetailedException, DatabaseException, DbConnectionException {
        try {
            FieldAccessor theDocument = ReceiptDocuments.loadReceiptDocument( aDocumentId, aConnection, aIntIdFactory, false );
            // The type is read here but does not change how items are applied.
            int theDocumentType = theDocument.getInteger( "DocumentType" );
            ValueList3 theDocumentItems = ReceiptDocuments.getDocumentItems( aDocumentId, aConnection, aIntIdFactory, false, false, -1, null);

            applyDocumentItemsByType( theDocumentItems, theDocumentType, aStoreId, aConnection, aIntIdFactory, aAdjustToDocument, aUseTransaction, false );
        } finally {
            if( aCloseConnection ) {
                aConnection.close();
            }
        }
    }
}
