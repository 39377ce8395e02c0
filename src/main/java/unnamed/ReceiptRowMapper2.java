/*
 * Turns each row of the findReceipts result into a fixed 19-column record for a document list.
 * mapColumns declares the output names, positions and types, and transform fills an array in the
 * same positions. Besides copying columns, transform makes extra reads for every row through the
 * connection kept from construction. These are three description texts by type, the customer
 * record read twice, and the full description list for type-33 documents. Most lookup failures are
 * printed and the column keeps its default, so the row is still produced.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Konwersja wyniku zapytania o dokumenty na strukturę wierszy
 *
 */
class ReceiptRowMapper2 implements RowTransformer {

    /**
     * Used in transform to pair and convert ids, and passed to every lookup.
     */
    private UdrIdFactory idConverter;
    /**
     * Every lookup in transform uses this connection, so it must still be open while rows are
     * transformed.
     */
    private DbConnection connection;

    ReceiptRowMapper2( UdrIdFactory aIdConverter, DbConnection aConnection ) {
        idConverter = aIdConverter;
        connection = aConnection;
    }

    /**
     * Position n in this layout must match index n of the array from transform; adding a column
     * means changing both, and the array size of 19 too.
     */
    @Override
    public Row mapColumns( Row aColumns ) {

        Row theResult = DataUtils.newBuilder();

        theResult.putColumn( "DocId", new ColumnDescriptor4( 0, DataType4.IDENTIFIER ) );
        theResult.putColumn( "Date", new ColumnDescriptor4( 1, DataType4.DATE ) );
        theResult.putColumn( "Description", new ColumnDescriptor4( 2, DataType4.STRING ) );
        theResult.putColumn( "Type", new ColumnDescriptor4( 3, DataType4.STRING ) );
        theResult.putColumn( "SenderName", new ColumnDescriptor4( 4, DataType4.STRING ) );
        theResult.putColumn( "Number", new ColumnDescriptor4( 5, DataType4.STRING ) );
        theResult.putColumn( "UpdatedByPcm", new ColumnDescriptor4( 6, DataType4.INTEGER ) );
        theResult.putColumn( "LastUpdate", new ColumnDescriptor4( 7, DataType4.DATE ) );
        theResult.putColumn( "Comment", new ColumnDescriptor4( 8, DataType4.STRING ) );
        theResult.putColumn( "ShopNumber", new ColumnDescriptor4( 9, DataType4.INTEGER ) );
        theResult.putColumn( "Status", new ColumnDescriptor4( 10, DataType4.INTEGER ) );
        theResult.putColumn( "ExternalDocNumber", new ColumnDescriptor4( 11, DataType4.STRING ) );
        theResult.putColumn( "TotalRetailBrutto", new ColumnDescriptor4( 12, DataType4.BIGDECIMAL ) );
        theResult.putColumn( "TotalRetailNetto", new ColumnDescriptor4( 13, DataType4.BIGDECIMAL ) );
        theResult.putColumn( "OperatorName", new ColumnDescriptor4( 14, DataType4.STRING ) );
        theResult.putColumn( "Text1", new ColumnDescriptor4( 15, DataType4.STRING ) );
        theResult.putColumn( "Text2", new ColumnDescriptor4( 16, DataType4.STRING ) );
        theResult.putColumn( "Text3", new ColumnDescriptor4( 17, DataType4.STRING ) );
        theResult.putColumn( "Text4", new ColumnDescriptor4( 18, DataType4.STRING ) );
        
        return theResult;
    }

    @Override
    public Object[] transform( Row aColumns, Object[] aSource ) throws DataException {

        Object[] theResult = new Object[19];

        // ReceiptId and PosId are read through their text form, then paired into the document id
        // that column 0 and every description lookup use.
        Integer theId = TNumbersFactory.createNumber( aSource[aColumns.getColumn( "ReceiptId" ).getIndex()].toString() ).asInteger();

        // Przechowuję pełny identyfikator dokumentu w jego postaci dwuskładnikowej
        Integer thePosId = TNumbersFactory.createNumber( aSource[aColumns.getColumn( "PosId" ).getIndex()].toString() ).asInteger();

        Value2 theDocId = idConverter.pairId( thePosId, theId );

        theResult[0] = theDocId;

        theResult[1] = aSource[aColumns.getColumn( "OperationDate" ).getIndex()];

        // opis dokumentu wczytywany z tabeli opisów
        String theTitle = "";
        try {
            // Description type 10 supplies the title; if a parse error occurs it is printed and
            // the title stays empty.
            theTitle = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText( connection, theDocId, 10, idConverter, false );
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
        }
        theResult[2] = theTitle;
        // The type is stored as text, so 33 becomes "33" to match the STRING type declared for
        // column 3; a null value would become "null".
        theResult[3] = "" + aSource[aColumns.getColumn( "Type" ).getIndex()];
        theResult[4] = "";

        // A null CustomerId leaves the sender name empty. Any exception from the lookup, including
        // a null record, is printed and also leaves it empty.
        if( aSource[aColumns.getColumn( "CustomerId" ).getIndex()] != null ) {
            try {
                FieldAccessor theCustomer = pl.com.galnolix.pos72db.CustomerDbFactory.readCustomerById( idConverter.intId( TNumbersFactory.createNumber( aSource[aColumns.getColumn( "CustomerId" ).getIndex()].toString() ).asInteger() ), connection, idConverter, false, false );
                theResult[4] = theCustomer.getString( "Name" );
            } catch( Exception aEx ) {
                aEx.printStackTrace();
            }
        } 

        theResult[5] = "";
        // DocNr is copied as it is when present; otherwise the number stays empty.
        if( aSource[aColumns.getColumn( "DocNr" ).getIndex()] != null ) {
            theResult[5] = aSource[aColumns.getColumn( "DocNr" ).getIndex()];
        }

        // flaga aktualizacji dokumentu - przechowywana w tabeli opisów
        String theCloudUpdate = "";
        try {
            theCloudUpdate = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText( connection, theDocId, 25, idConverter, false );
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
        }

        // Only the texts "0", "1" and "2" map to those integers; any other text, including the
        // empty default after a failed read, gives 0.
        if( theCloudUpdate.equals( "0" ) ) {
            theResult[6] = 0;
        } else if( theCloudUpdate.equals( "1" ) ) {
            theResult[6] = 1;
        } else if( theCloudUpdate.equals( "2" ) ) {
            theResult[6] = 2;
        } else {
            theResult[6] = 0;
        }

        // data i czas ostatniej modyfikacji dokumentu
        theResult[7] = aSource[aColumns.getColumn( "LastUpdate" ).getIndex()];

        // komentarz
        String theComment = "";
        try {
            // Description type 0 holds the comment.
            theComment = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText( connection, theDocId, 0, idConverter, false );
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
        }
        theResult[8] = theComment;

        // ShopNumber
        int theShopNumber = 0;
        // The customer is read a second time here, with the id converted by DataUtils.toInt
        // instead of through its text form. Only SqlParseException is caught, so other failures
        // leave transform.
        if( aColumns.getColumn("CustomerId") != null && aSource[aColumns.getColumn("CustomerId").getIndex()] != null ) {
            Value2 theCustomerId = idConverter.intId( DataUtils.toInt( aSource[aColumns.getColumn("CustomerId").getIndex()] ) );
            try {
                FieldAccessor theCustomerObj = pl.com.galnolix.pos72db.CustomerDbFactory.readCustomerById( theCustomerId, connection, idConverter, false, false );
                if(theCustomerObj.hasField( "ShopNumber" ) && theCustomerObj.getInteger( "ShopNumber" ) != null ) {
                    theShopNumber = theCustomerObj.getInteger( "ShopNumber" );
                }
            } catch ( SqlParseException ex ) {
                ex.printStackTrace();
            }
        }
        
        theResult[9] = theShopNumber;
        
        // Status
        if( aColumns.getColumn("Status") != null && aSource[aColumns.getColumn("Status").getIndex()] != null ) {
            // Status, ExternalDocNumber, the two totals and FamilyName each fall back to 0, empty
            // text or a zero BigDecimal when the column is missing from the result or its value is
            // null.
            theResult[10] = TNumbersFactory.createNumber( aSource[aColumns.getColumn("Status").getIndex()].toString() ).asInt();
        } else {
            theResult[10] = 0;
        }
        
        // External Doc Number
        if( aColumns.getColumn("ExternalDocNumber") != null && aSource[aColumns.getColumn("ExternalDocNumber").getIndex()] != null ) {
            theResult[11] = aSource[aColumns.getColumn("ExternalDocNumber").getIndex()];
        } else {
            theResult[11] = "";
        }
        
        // Total Retail Brutto
        theResult[12] = TNumbersFactory.ZERO.asBigDecimal();
        // The totals are converted through their text form into BigDecimal, so the source column's
        // numeric type does not matter.
        if( aColumns.getColumn("TotalBrutto") != null && aSource[aColumns.getColumn("TotalBrutto").getIndex()] != null ) {
            theResult[12] = TNumbersFactory.createNumber( aSource[aColumns.getColumn("TotalBrutto").getIndex()].toString() ).asBigDecimal();
        }
         
        // Total Retail Netto
        theResult[13] = TNumbersFactory.ZERO.asBigDecimal();
        if( aColumns.getColumn("TotalNetto") != null && aSource[aColumns.getColumn("TotalNetto").getIndex()] != null ) {
            theResult[13] = TNumbersFactory.createNumber( aSource[aColumns.getColumn("TotalNetto").getIndex()].toString() ).asBigDecimal();
        }
        
        // nazwisko operatora dokumentu
        theResult[14] = "";
        if( aColumns.getColumn("FamilyName") != null && aSource[aColumns.getColumn("FamilyName").getIndex()] != null ) {
            theResult[14] = aSource[aColumns.getColumn("FamilyName").getIndex()];
        }

        // Text1
        theResult[15] = "";

        // Text2
        theResult[16] = "";

        // Text3
        theResult[17] = "";

        // Text4
        theResult[18] = "";

        // Text1 to Text4 stay empty unless the document type is 33. In that case each description
        // of type 101 to 104 fills one of them, and a later description of the same type
        // overwrites an earlier one.
        try {
            // teksty dotycące zamówienia
            if( TNumbersFactory.createNumber( aSource[aColumns.getColumn("Type").getIndex()].toString() ).asInt() == 33 ) {
                ValueList3 theDescriptions = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptions( connection, theDocId, idConverter, false );

                for( int i = 0; i < theDescriptions.size(); ++i ) {
                    FieldAccessor theDescription = (FieldAccessor) theDescriptions.getItem( i );
                    String theText = theDescription.getString( "Description" );

                    // Description types outside 101 to 104 are ignored.
                    switch( theDescription.getInteger( "Type" ) ) {
                        case 101:
                            //obcinam zbędne informacje
                            if( theText.indexOf( "Termin płatności" ) >= 0 ) {
                                // The text is cut before the payment-due phrase and its label is
                                // removed; a trailing comma is then dropped as well, e.g. "Forma
                                // płatności: przelew," becomes "przelew".
                                theText = theText.substring( 0, theText.indexOf( "Termin płatności" ) ).trim();
                                theText = theText.replaceFirst( "Forma płatności:", "" ).trim();
                                if( theText.endsWith( "," ) ) {
                                    theText = theText.substring( 0, theText.length() - 1 );
                                }
                            }
                            theResult[15] = theText;
                            break;
                        case 102:
                            // Only the first occurrence of the label is removed, and then the
                            // surrounding spaces are trimmed.
                            theResult[16] = theText.replaceFirst( "Dokument realizujący:", "" ).trim(); //NON-NLS
                            break;
                        case 103:
                            theResult[17] = theText;
                            break;
                        case 104:
                            // As with type 102, the leading order-date label is dropped and the
                            // rest is kept, so "Data wystawienia zamówienia: X" gives "X".
                            theResult[18] = theText.replaceFirst( "Data wystawienia zamówienia:", "" ).trim(); //NON-NLS
                            break;
                    }
                }
            }
        } catch ( SqlParseException ex ) {
            ex.printStackTrace();
        }

        return theResult;
    }

}
