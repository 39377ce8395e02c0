package unnamed;

import java.util.Date;

class DocumentListEntry
{
     /**
      * The key is the link string for the document, such as "RT;12;3;". It is the value matched
      * against the set returned by the remote check.
      */
     String key;
     private Value2 docId;
     private int docType;
     private String docNumber;
     private Date receiptDate;
     private Date lastUpdate;
     /**
      * Status of the remote check: 1 found, 2 not found, 0 check failed. It defaults to 0 until
      * the list sets it.
      */
     int stanStatus;
     final PosDocumentList owner;

     public DocumentListEntry( PosDocumentList outer, String key, Value2 docId, int typ, String nrDok, Date dataWystawienia, Date dataOstaniejModyfikacji )
     {
          owner = outer;
          this.key = key;
          this.docId = docId;
          this.docType = typ;
          this.docNumber = nrDok;
          this.receiptDate = dataWystawienia;
          this.lastUpdate = dataOstaniejModyfikacji;
     }

     /**
      * Builds the six-field row the list cursor exposes. stanStatus goes out as "StanWPCM", so it
      * has to be set before this call.
      */
     public FieldStruct toDocument()
     {
          FieldStruct dokument = new FieldStruct();

          dokument.setIdentifier( "ReceiptId", docId );
          dokument.setInteger( "Type", docType );
          dokument.setString( "DocNumber", docNumber );
          dokument.setDate( "ReceiptDate", receiptDate );
          dokument.setDate( "LastUpdate", lastUpdate );
          dokument.setInteger( "StanWPCM", stanStatus );

          return dokument;
     }
}
