/*
 * Runs SQL against the Receipt table in three ways: it reads pending documents, loads one EDI
 * document enriched from its linked documents and customer record, and sets the pending, active,
 * type and operator columns. Each update method picks the query text that also sets OperatorId
 * only when an operator id is given. The reads return a RefreshableView from
 * SqlDbQueries.openRowIterator, and findReceipts has ReceiptRowMapper2 shape each row. Each method
 * takes a DbConnection and a flag saying whether that connection is closed afterwards.
 */
package unnamed;

import java.util.ArrayList;

class ReceiptQueries {

    /**
     * Pobiera listę oczekujących dokumentów.
     *
     */
    static String pendingReceiptsQuery = ""
            + "SELECT * "
            + "FROM Receipt "
            + "WHERE IsPending=:IsPending "
            + "AND IsActive=1 "
            + "ORDER BY ReceiptId DESC"; //NON-NLS

    /**
     * Lista oczekujących dokumentów: pendingReceiptsQuery z IsPending = 1, jak w findReceipts.
     */
    static RefreshableView loadReceipts(DbConnection aConnection, boolean aCloseConnection) throws SqlParseException {
        // IsPending is always bound to 1 here, so only pending, active receipts come back, highest
        // ReceiptId first. No row transformer is given, and the close flag is passed through
        // unchanged.
        ArrayList theParams = new ArrayList<>();
        theParams.add( SqlDbQueries.paramInt( "IsPending", 1 ) );
        return SqlDbQueries.openRowIterator( aConnection, pendingReceiptsQuery, theParams, (RowTransformer) null, aCloseConnection );
    }

    /**
     * Zmienia stan oczekiwania dokumentu
     *
     */
    static String updatePendingOwnerQuery() {
        // Sets the pending flag and stamps the row with the server's current time and a fixed
        // owner value. The row is matched on both PosId and ReceiptId, the two parts that the
        // update methods take from getIntArray.
        return "UPDATE Receipt "
                + "Set LastUpdate = getdate(), IsPending = :IsPending , PendingOwner = 'EdiImport' "//NON-NLS
                + "WHERE PosId = :posId "
                + "AND ReceiptId =:receiptId"; //NON-NLS
    }

    /**
     * Like updatePendingOwnerQuery, but it also writes IsActive and Type; updateReceiptState uses
     * it when no operator is given.
     */
    static String updatePendingOwnerTypeQuery() {
        return "UPDATE Receipt "
                + "Set LastUpdate = getdate(), IsPending = :IsPending , IsActive = :IsActive, Type=:docType, PendingOwner = 'EdiImport' " //NON-NLS
                + "WHERE PosId = :posId "
                + "AND ReceiptId =:receiptId"; //NON-NLS
    }
    
    /**
     * Like updatePendingOwnerQuery, but it also records OperatorId; updateReceiptPending uses it
     * when an operator id is given.
     */
    static String updatePendingOperatorQuery() {
        return "UPDATE Receipt "
                + "Set LastUpdate = getdate(), IsPending = :IsPending , PendingOwner = 'EdiImport', OperatorId = :OperatorId " //NON-NLS
                + "WHERE PosId = :posId "
                + "AND ReceiptId =:receiptId"; //NON-NLS
    }

    /**
     * Sets pending, active, type and operator together; updateReceiptState uses it when an
     * operator id is given.
     */
    static String updatePendingOwnerTypeOperatorQuery() {
        return "UPDATE Receipt "
                + "Set LastUpdate = getdate(), IsPending = :IsPending , IsActive= :IsActive, Type=:docType, PendingOwner = 'EdiImport', OperatorId = :OperatorId " //NON-NLS
                + "WHERE PosId = :posId "
                + "AND ReceiptId =:receiptId"; //NON-NLS
    }

    /**
     * Pobiera listę oczekujących dokumentów
     *
     */
    static RefreshableView findReceipts(DbConnection aConnection, Value2 aPosId, int [] aDocTypes, UdrIdFactory aIdFactory) throws DataException, SqlParseException {

        // The query is built in three steps: a base SELECT chosen by the first doc type, an
        // optional type filter, then an optional POS filter. The named parameters are collected in
        // theParams at the same time.
        String theQuery = "";
        ArrayList theParams = new ArrayList<>();

        // aDocTypes must hold at least one element. A first element of -1 picks the second query,
        // which selects receipts whose description of type 25 equals '1' instead of using
        // IsPending, and which also excludes two more types. Any other first value keeps the
        // pending-receipt query.
        if( aDocTypes[0] != -1 ) {
            theQuery += "" +
                    "SELECT Receipt.*, DocExt.ExternalDocNumber,DocExt.Status,Operator.FamilyName " +
                    "FROM Receipt " +
                    "LEFT JOIN DocExt ON (Receipt.ReceiptId = DocExt.ReceiptId AND Receipt.PosId = DocExt.PosId) " +
                    "LEFT JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId) " +
                    "WHERE IsPending = 1 AND Receipt.IsActive=1 AND Type NOT IN (1017, 1018)";  //NON-NLS

        } else {
            theQuery += "" +
                    "SELECT Receipt.*, DocExt.Status, DocExt.ExternalDocNumber,Operator.FamilyName " +
                    "FROM Receipt " +
                    "LEFT JOIN ReceiptDescription on (Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId) " +
                    "LEFT JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId) " +
                    "LEFT JOIN DocExt ON (Receipt.receiptId = DocExt.ReceiptId AND Receipt.PosId = DocExt.PosId) " +
                    "WHERE (ReceiptDescription.DescType = 25 AND ReceiptDescription.Description='1') " +
                    "AND Receipt.IsActive = 1 AND Type NOT IN (1017, 1018, 1008,1004)";  //NON-NLS
        }


        // Only a positive first element adds a type filter, and then every element is bound as its
        // own parameter. For {5, 7} the text gains ' AND  receipt.type in ( :DocType0,:DocType1 )
        // ' with DocType0 = 5 and DocType1 = 7.
        if( aDocTypes[0] > 0 ) {
            theQuery += " AND ";
            theQuery += " receipt.type in ( ";

            for( int i=0; i < aDocTypes.length; i++ ) {
                theParams.add( SqlDbQueries.paramInt( "DocType" + i, aDocTypes[i] ) );

                // The comma goes before every entry except the first, so the list never starts or
                // ends with one.
                if( i > 0 ) {
                    theQuery += ",";
                }

                theQuery += ":DocType" + i;  //NON-NLS
            }

            theQuery += " ) ";  //NON-NLS
        }

        // A null POS id leaves receipts from all POS ids; otherwise the id factory turns it into
        // its integer form.
        if( aPosId != null ) {
            theParams.add( SqlDbQueries.paramInt( "PosId", aIdFactory.getIntValue( aPosId ) ) );
            theQuery += " AND ";
            theQuery += " receipt.posId = :PosId ";
        }

        theQuery += " ORDER BY Receipt.Creation  DESC";

        // ReceiptRowMapper2 makes further reads through this same connection for every row. The
        // close flag is fixed to true here, while loadReceipts takes it from the caller.
        return SqlDbQueries.openRowIterator( aConnection, theQuery, theParams, new ReceiptRowMapper2( aIdFactory, aConnection ), true );
    }

    /**
     * Wczytuje dokument EDI z bazy
     */
    static FieldAccessor buildEdiDocument( DbConnection aConnection, Value2 aReceiptId, UdrIdFactory aIdFactory, boolean aCloseConnection ) throws DbException {
        // Loads the document, takes the external number of a linked type-1 document, and merges it
        // with recipient details from the customer record. The result is one structure. The
        // finally block closes the connection only when aCloseConnection is true, on success and
        // on failure alike.
        try {
            
            FieldAccessor theTemp = ReceiptDocuments.buildDocument( aReceiptId, aConnection, aIdFactory, false, false, null );

            ValueList3 theConnectedDocs = theTemp.getTable( "ConnectedDocumentTable" ); //NON-NLS
            // This stays empty if no linked type-1 document has a non-empty external number; when
            // several do, the last one in table order wins.
            String theClearedDoc = "";
            
            for( int i = 0; i < theConnectedDocs.size(); i++ ) {
                FieldAccessor theConnectedDoc = (FieldAccessor) theConnectedDocs.getItem( i );

                if( theConnectedDoc.hasField( "Type" ) && theConnectedDoc.getInteger( "Type" ) == 1) {
                    FieldAccessor theOrderDoc = ReceiptDocuments.loadReceiptDocument( theConnectedDoc.getValue( "DocId" ), aConnection, aIdFactory, false );

                    if( theOrderDoc.getString("ExternalDocNumber") != null && theOrderDoc.getString("ExternalDocNumber").length() > 0 ) {
                        theClearedDoc = theOrderDoc.getString("ExternalDocNumber");
                    }
                }
            }
            
            FieldStruct theAdditionalInfo = new FieldStruct();
            theAdditionalInfo.setString( "EdiOrginalClearedDocumentNumber", theClearedDoc );

            // Recipient fields are added only when a non-null CustomerId exists and the lookup
            // returns a record. Each optional field is copied only if it is present and non-null,
            // so missing customer data leaves that key out rather than setting it to null.
            if( theTemp.hasField( "CustomerId" ) && theTemp.getValue( "CustomerId" ) != null && !theTemp.getValue( "CustomerId" ).isNull() ) {
                        // przepisuję dane odbiorcy ze kartoteki klientów do dokumentu
                        FieldAccessor theCustomer = pl.com.galnolix.pos72db.CustomerDbFactory.readCustomerById( theTemp.getValue( "CustomerId" ), aConnection, aIdFactory, false, false );

                        if( theCustomer != null ) {
                            theAdditionalInfo.setString( "ReceipientName", theCustomer.getString( "Name") );
                            
                            if( theCustomer.hasField( "ZIPCode") && theCustomer.getString( "ZIPCode") != null ) {
                                theAdditionalInfo.setString( "RecipientPostalCode", theCustomer.getString( "ZIPCode") );
                            }
                            
                            if( theCustomer.hasField( "City") && theCustomer.getString( "City" ) != null  ) {
                                theAdditionalInfo.setString( "RecipientTown", theCustomer.getString( "City" ) );
                            }
                            
                            if( theCustomer.hasField( "Street" ) && theCustomer.getString( "Street" ) != null  ) {
                                theAdditionalInfo.setString( "RecipientStreet", theCustomer.getString( "Street" ) );
                            }
                            
                            if( theCustomer.hasField( "NIP" ) && theCustomer.getString( "NIP" ) != null ) {
                                theAdditionalInfo.setString( "RecipientNip", theCustomer.getString( "NIP" ) );
                            }
                            
                            if( theCustomer.hasField( "BankAccount" ) && theCustomer.getString( "BankAccount" ) != null ) {
                                theAdditionalInfo.setString( "RecipientBankingAccount", theCustomer.getString( "BankAccount" ) );
                            }
                            
                            if( theCustomer.hasField( "PhoneNumber" ) && theCustomer.getString( "PhoneNumber" ) != null ) {
                                theAdditionalInfo.setString( "RecipientPhoneNumber", theCustomer.getString( "PhoneNumber" ) );
                            }
                        }
                    }
            
            // The loaded document keeps its own fields and gains those in theAdditionalInfo.
            theTemp = DataUtils.merge( theTemp, theAdditionalInfo );
                    
            return theTemp;
        } catch ( DataException ex ) {
            // Each checked failure is rethrown as DbException with the same message and cause, so
            // callers handle a single exception type.
            throw new DbException( ex.getMessage(), ex );
        } catch ( SqlParseException ex ) {
            throw new DbException( ex.getMessage(), ex );
        } catch ( DetailedException ex ) {
            throw new DbException( ex.getMessage(), ex );
        } finally {
            if( aCloseConnection ) {
                aConnection.close();
            }
        }
    }

    /**
     * Aktualizuje stan, aktywność i typ dokumentu
     */
    static void updateReceiptState( DbConnection aConnection, Value2 aReceiptId, UdrIdFactory aIdFactory, int aIsPending, int aIsActive, Value2 aUserIntId, int aDocType, boolean aCloseConnection ) throws DbException {
        // getIntArray splits the document id so that element 0 is bound as PosId and element 1 as
        // ReceiptId. A non-null aUserIntId adds OperatorId and selects the query that also sets
        // it. Closing the connection is left to executeWrite through aCloseConnection.
        try {
            ArrayList theParams = new ArrayList<>();
            int [] theReceiptId = aIdFactory.getIntArray( aReceiptId );
            theParams.add( SqlDbQueries.paramInt( "PosId", theReceiptId[0] ) );
            theParams.add( SqlDbQueries.paramInt( "ReceiptId", theReceiptId[1] ) );
            theParams.add( SqlDbQueries.paramInt( "IsPending", aIsPending ) );
            theParams.add( SqlDbQueries.paramInt( "IsActive", aIsActive ) );
            theParams.add( SqlDbQueries.paramInt( "DocType", aDocType ) );
            
            if( aUserIntId != null ) {
                theParams.add( SqlDbQueries.paramInt( "OperatorId", aIdFactory.getIntValue( aUserIntId ) ) );
                SqlDbQueries.executeWrite( aConnection, ReceiptQueries.updatePendingOwnerTypeOperatorQuery(), theParams, "", aCloseConnection );
            } else {
                SqlDbQueries.executeWrite( aConnection, ReceiptQueries.updatePendingOwnerTypeQuery(), theParams, "", aCloseConnection );
            }
            
        } catch ( DataException ex ) {
            throw new DbException( ex.getMessage(), ex );
        } catch ( SqlParseException ex ) {
            throw new DbException( ex.getMessage(), ex );
        }
    }
    
    /**
     * Aktualizuje stan oczekiwania dokumentu
     */
    static void updateReceiptPending( DbConnection aConnection, Value2 aReceiptId, UdrIdFactory aIdFactory, int aIsPending, Value2 aUserIntId, boolean aCloseConnection ) throws DbException {
        // Works like updateReceiptState but binds only the pending flag, so IsActive and Type are
        // left as they are.
        try {
            ArrayList theParams = new ArrayList<>();
            int [] theReceiptId = aIdFactory.getIntArray( aReceiptId );
            theParams.add( SqlDbQueries.paramInt( "PosId", theReceiptId[0] ) );
            theParams.add( SqlDbQueries.paramInt( "ReceiptId", theReceiptId[1] ) );
            theParams.add( SqlDbQueries.paramInt( "IsPending", aIsPending ) );
            
            if( aUserIntId != null ) {
                theParams.add( SqlDbQueries.paramInt( "OperatorId", aIdFactory.getIntValue( aUserIntId ) ) );
                SqlDbQueries.executeWrite( aConnection, ReceiptQueries.updatePendingOperatorQuery(), theParams, "", aCloseConnection );
            } else {
                SqlDbQueries.executeWrite( aConnection, ReceiptQueries.updatePendingOwnerQuery(), theParams, "", aCloseConnection );
            }
            
        } catch ( DataException ex ) {
            throw new DbException( ex.getMessage(), ex );
        } catch ( SqlParseException ex ) {
            throw new DbException( ex.getMessage(), ex );
        }
    }
}
