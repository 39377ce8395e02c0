/*
 * Wraps each request of the EPOS protocol spoken with the BillBird server. Every request method
 * logs an entry line, builds a CommandHeader for its EposCommand plus fixed-width fields, and
 * sends them through the inherited exchange. It then ignores the reply or parses it into a typed
 * record. Most calls need a 16-wide session key from the record login returns, and a transaction
 * or set id from the record openTransaction returns. changeTransactionPayModel is the only request
 * method that catches errors itself; the others pass BillException and the EPOS exceptions to the
 * caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

class BillBirdCommands extends EposConnection {

   /**
    * The logger handed to the base class, kept here for logEvent and for the error log in
    * changeTransactionPayModel.
    */
   final Logger2 logger5;

   BillBirdCommands( SectionParams cfg, Logger2 logger ) {
      super(cfg,logger);
      this.logger5 = logger;
   }

   /**
    * Sends posNumber 8 wide, the terminal id 1 wide, the cashier login 4 wide and the password
    * padded to 8. The reply is parsed as an IdentifierRecord whose session key the later calls
    * take. The entry log line shows the login and test flag but not the password.
    */
   Named3 login( String posNumber,
                          int    tid,
                          String cashierLogin,
                          String cashierPassword,
                          boolean testMode )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun01Login(CashierLogin: " + cashierLogin + " ,TestMode: " + testMode + ")",0, Level.FINE);

      CommandHeader header      = new CommandHeader(this,EposCommand.Login);
      FixedStringField posNumberField   = new FixedStringField(  this, posNumber, 8 );
      IntegerRequest   tidField    = new IntegerRequest(  this, tid, 1 );
      FixedStringField cashierLoginField = new FixedStringField(  this, cashierLogin, 4);
      PaddedStringField  passwordField = new PaddedStringField( this, cashierPassword, 8, 1 );
      // testMode is sent inverted, true as 0 and false as 1; every call in this class that has a
      // test flag uses the same encoding.
      IntegerRequest   testModeField  = new IntegerRequest(  this, (testMode ? 0 : 1), 1 );

      byte[] response = exchange( header,
                                  posNumberField, tidField,
                                  cashierLoginField, passwordField, testModeField );

      Named3 keys = new IdentifierRecord(this,response);

      logEvent( "","<= fun01Login() [SessionKey: " + keys.getSessionKey() + "]",0, Level.FINE);

      return keys;
   }

   /**
    * Sends only the session key, and the reply is not examined.
    */
   void logout( String sessionKey )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun02Logout(" + sessionKey + ")",0, Level.FINE);

      CommandHeader header = new CommandHeader(this, EposCommand.Logout);
      FixedStringField sessionKeyField = new FixedStringField(  this, sessionKey, 16 );

      exchange( header, sessionKeyField);

      logEvent( "","<= fun02Logout()",0, Level.FINE);
   }

   /**
    * The returned SessionRecord carries both the transaction id and the transaction set id, which
    * the close, remove and set calls take.
    */
   DateRange2 openTransaction( String sessionKey )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun03TransactionOpen(SessionKey: " + sessionKey + ")",0, Level.FINE);

      CommandHeader header         = new CommandHeader(this,EposCommand.TransactionOpen);
      FixedStringField sessionKeyField = new FixedStringField(  this,sessionKey, 16);

      byte[] response = exchange( header, sessionKeyField );
      
      DateRange2 record = new SessionRecord(this,response);

      logEvent( "","<= fun03TransactionOpen() [TransactionId: " + record.getTransactionId() + " ,TransactionSetId: " + record.getTransactionSetId() + "]",0, Level.FINE);

      return record;
   }

   void closeTransaction( String sessionKey, int transactionId )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun08TransactionClose(SessionKey: " + sessionKey + ",TransactionId: " + transactionId + ")",0, Level.FINE);

      CommandHeader header          = new CommandHeader(this,EposCommand.TransactionClose);
      FixedStringField  sessionKeyField   = new FixedStringField( this,sessionKey, 16);
      // The transaction id goes out 4 wide here, while the authorization calls send it 3 wide.
      IntegerRequest transactionIdField = new IntegerRequest(this,transactionId,4);

      byte[] response = exchange( header, sessionKeyField,
                                          transactionIdField );

      // Only a reply of at least three bytes with a nonzero third byte is raised as BillException;
      // a shorter reply, or a zero in that byte, counts as a successful close.
      if( response.length >= 3 && response[2] != 0 )
         throw new BillException("Brak pozycji w transakcji. Transakcja została anluowana.");

      logEvent( "","<= fun08TransactionClose()",0, Level.FINE);
   }

   /**
    * Both barcodes are padded to 128. The parsed record's name is logged twice: once at FINE as
    * the exit line and once at INFO as a sale line.
    */
   PrepaidRecord assignProduct( String sessionKey,
                                int  transactionId, 
                                String primaryBarcode,
                                String secondaryBarcode )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun04AssignProduct(PrimaryBarcode: " + primaryBarcode + ")",0, Level.FINE);

      CommandHeader header              = new CommandHeader(this, EposCommand.AssignProduct);
      FixedStringField  sessionKeyField       = new FixedStringField(   this, sessionKey, 16 );
      IntegerRequest transactionIdIdField   = new IntegerRequest(this, transactionId, 4 );
      PaddedStringField primaryBarcodeField   = new PaddedStringField(  this,primaryBarcode, 128, 1 );
      PaddedStringField secondaryBarcodeField = new PaddedStringField( this, secondaryBarcode, 128, 1 );

      byte[] response = exchange( header, sessionKeyField, transactionIdIdField,
                                          primaryBarcodeField, secondaryBarcodeField );

      PrepaidRecord record = new AuthorizationRecord(this,response);

      logEvent( "","<= fun04AssignProduct() [ProductName: " + record.getName() + "]",0, Level.FINE);
      logEvent( "","Sprzedaz: "+ record.getName(), 0, Level.INFO);

      return record;
   }

   /**
    * Removes a single transaction; the reply is not examined.
    */
   void removeTransaction( String sessionKey, int  transactionId )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "", "=> fun10TransactionRemove()",0, Level.FINE);

      CommandHeader header             = new CommandHeader(this, EposCommand.RemoveTransaction);
      FixedStringField  sessionKeyField      = new FixedStringField( this, sessionKey, 16 );
      IntegerRequest transactionIdIdField = new IntegerRequest(this, transactionId, 4);

      exchange( header, sessionKeyField,
                        transactionIdIdField );

      logEvent( "","<= fun10TransactionRemove()",0, Level.FINE);
   }

   boolean closeTransactionSet( String sessionKey, int transactionSetId, ProcessingFlag flag )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      int trxType = 0;

      logEvent( "","=> fun12TransactionSetClose()",0, Level.FINE);

      CommandHeader header             = new CommandHeader(this, EposCommand.CloseTransactionSet);
      FixedStringField  sessionKeyField      = new FixedStringField( this,sessionKey, 16);
      // The transaction set id is sent 3 wide, unlike the 4-wide transaction id used in
      // closeTransaction.
      IntegerRequest transactionSetIdField= new IntegerRequest(this,transactionSetId,3);

      // Payment flags map to type codes: card 28, cheque 29, and cash 27. The default label shares
      // the cash branch, so any other flag is also sent as 27.
      switch (flag)
      {
         case PF_CASH:
         default:
            trxType = 27;
            break;
         case PF_CARD:
            trxType = 28;
            break;
         case PF_CHEQUE:
            trxType = 29;
            break;         
      }

      IntegerRequest trxTypeField   = new IntegerRequest(this, trxType, 1 );

      byte[] response = exchange( header, sessionKeyField, transactionSetIdField, trxTypeField);

      // The status is cut from the reply with TextUtils2.getField, using the arguments 2 and 1,
      // and converted with toInt. Only 0 returns true; any other value returns false without an
      // exception.
      int status = TextUtils2.toInt( TextUtils2.getField(response, 2, 1) );

      logEvent( "","<= fun12TransactionSetClose() [" + (status == 0) + "]",0, Level.FINE);

      return (status == 0);
   }

   /**
    * Removes a whole transaction set; the reply is not examined.
    */
   void removeTransactionSet( String sessionKey, int transactionSetId )
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun13TransactionSetRemove()",0, Level.FINE);

      CommandHeader header             = new CommandHeader(this, EposCommand.RemoveTransactionSet);
      FixedStringField  sessionKeyField      = new FixedStringField(this, sessionKey, 16 );
      IntegerRequest transactionSetIdField= new IntegerRequest(this, transactionSetId, 3);

      exchange( header, sessionKeyField, transactionSetIdField );

      logEvent( "","<= fun13TransactionSetRemove()",0, Level.FINE);
   }

   /**
    * Changes the amount, the interest, the phone number, or the amount and phone together,
    * depending on changeType, and returns the reply as a TotalsRecord.
    */
   TimeStamps changeTransactionData( String sessionKey,
                                            int  transactionId,
                                            TopUpCriteria changeType,
                                            String phoneNumber,
                                            long   amount,
                                            long   interestAmount)
     throws BillException,
            EposServerException,
            EposSystemException
   {
      logEvent( "","=> fun05ChangeTransactionData(ChangeType: " + changeType.toString() + ", Amount: " + amount +  ", Interest: " + interestAmount + ")",0 , Level.FINE);

      CommandHeader header          = new CommandHeader(this,EposCommand.ChangeTransactionData);
      FixedStringField  sessionKeyField   = new FixedStringField( this,sessionKey, 16);
      IntegerRequest transactionIdIdField=new IntegerRequest(this,transactionId,4);
      int change = 99;

      // Change codes are: amount 0, interest 1, phone 2, amount and phone 3. Any other constant
      // keeps 99 and trips the assert only when assertions are enabled.
      switch (changeType)
      {
         case TC_AMOUNT:
            change = 0;
            break;
         case TC_INTEREST:
            change = 1;
            break;
         case TC_PHONE:
            change = 2;
            break;
         case TC_AMOUNT_AND_PHONE:
            change = 3;
            break;
         default:
            change = 99;
            assert(false);
      }

      IntegerRequest changeTypeField = new IntegerRequest(this, change, 1);
      PaddedStringField phoneNumberField = new PaddedStringField(this, phoneNumber, 12, 1 );
      // The long amounts are narrowed with an int cast, so only values within int range are sent
      // unchanged. The amount field is 12 wide and the interest field 8 wide.
      NumericField  amountField   = new NumericField( this, (int)amount, 12, 1 );
      NumericField interestAmountField = new NumericField( this,(int)interestAmount, 8, 1 );

      byte[] response = exchange( header, sessionKeyField, transactionIdIdField,
                                          changeTypeField, phoneNumberField,
                                          amountField, interestAmountField );

      logEvent( "","<= fun05ChangeTransactionData()",0, Level.FINE);

      return new TotalsRecord(this,response);
   }

   /**
    * Needs no session key: it names the POS, terminal, cashier and test flag directly, like login,
    * and returns the reply as a HeaderRecord.
    */
   SaleLine2 getPrepaidProductEntries( String posNumber, int terminalId,
                                           String cashierLogin,
                                           boolean testMode,
                                           int productId,
                                           String primaryBarcode,
                                           String secondaryBarcode,
                                           BarcodeInputType barcodeType)
     throws BillException,
     EposServerException,
     EposSystemException, DeviceException2
   {
      logEvent( "","=> fun26GetPrepaidProductEntries()",0, Level.FINE);

      CommandHeader header      = new CommandHeader(this,EposCommand.GetPrepaidProductEntries);

      FixedStringField posNumberField = new FixedStringField( this, posNumber, 8 );
      IntegerRequest tidField =new IntegerRequest(this,terminalId,1);
      FixedStringField cashierLoginField = new FixedStringField(  this, cashierLogin, 4);
      IntegerRequest testModeField =new IntegerRequest(this,(testMode ? 0 : 1),1);
      IntegerRequest productIdField =new IntegerRequest(this,productId,3);
      PaddedStringField primaryBarcodeField =new PaddedStringField(this,primaryBarcode, 128, 1);
      PaddedStringField secondaryBarcodeField =new PaddedStringField(this,secondaryBarcode, 128, 1);

      // Input type codes are keyboard 1, magnetic stripe reader 10 and barcode reader 100. The
      // switch covers all three BarcodeInputType constants, so the initial 10 applies only if none
      // of the cases matches.
      int barcodeInputType = 10;
      
      switch( barcodeType )
      {
         case IT_BARCODE_READER:
            barcodeInputType = 100;
            break;
         case IT_KEYBOARD:
           barcodeInputType = 1;
           break;
         case IT_MSR:
            barcodeInputType = 10;
            break;
      }
      IntegerRequest barcodeInputTypeField =new IntegerRequest( this, barcodeInputType, 2 );

      byte[] response = exchange( header,	posNumberField, tidField, cashierLoginField, testModeField,
                                  productIdField, primaryBarcodeField, secondaryBarcodeField, barcodeInputTypeField );

      logEvent( "","<= fun26GetPrepaidProductEntries()", 0, Level.FINE);

      return new HeaderRecord(this,response);
   }

   Amount2 preparePrepaidAuthorization( String sessionKey,
                                                int transactionId,
                                                String description )
     throws BillException,
     EposServerException,
     EposSystemException
   {
      logEvent( "","=> fun27PreparePrepaidAuthorization()",0, Level.FINE);

      CommandHeader header      = new CommandHeader(this,EposCommand.PreparePrepaidAuthorization);
      FixedStringField  sessionKeyField   = new FixedStringField( this, sessionKey,16);
      IntegerRequest transactionIdField   = new IntegerRequest(this,transactionId,3);
      // The description is padded to 1024, and its last PaddedStringField argument is 2 where the
      // barcode and password fields pass 1.
      PaddedStringField descriptionField   = new PaddedStringField( this,description,1024, 2 );

      byte[] response = exchange( header, sessionKeyField, transactionIdField, descriptionField);

      logEvent( "","<= fun27PreparePrepaidAuthorization()",0, Level.FINE);

      return new BalanceRecord(this,response);
   }

   /**
    * Sends the session key, a 3-wide transaction id and the amount in a 2-wide integer field, then
    * parses the reply as a PrepaidAuthorizationRecord.
    */
   BillRecord prepaidAuthorization ( String sessionKey,
                                                     int  transactionId,
                                                     int  amount)
     throws BillException,
     EposServerException,
     EposSystemException
   {
      logEvent( "","=> fun23PrepaidAuthorization()",0, Level.FINE);

      CommandHeader header                = new CommandHeader(this,EposCommand.PrepaidAuthorization);
      FixedStringField  sessionKeyField         = new FixedStringField( this,sessionKey, 16);
      IntegerRequest transactionIdField    = new IntegerRequest(this,transactionId,3);
      IntegerRequest amountField           = new IntegerRequest(this,amount,2);

      byte[] response = exchange( header, sessionKeyField, transactionIdField, amountField );

      logEvent( "","<= fun23PrepaidAuthorization()",0, Level.FINE);

      return new PrepaidAuthorizationRecord(this,response);
   }

   VoucherRecord productAuthorization ( String posNumber,
                                          int terminalId,
                                          String cashierLogin,
                                          boolean testMode,
                                          String primaryBarcode,
                                          String secondaryBarcode,
                                          BarcodeInputType barcodeType)
     throws BillException,
     EposServerException,
     EposSystemException
   {
      // Every argument is written to the FINE log line, including both barcodes and the input
      // type's constant name.
      logEvent( "","=> fun24ProductAuthorization(PosNumber: " + posNumber +
              ", TID: " + String.valueOf(terminalId) +
              ", CashierLogin: " + cashierLogin +
              ", TestMode: " + testMode +
              ", PrimaryBarcode: " + primaryBarcode +
              ", SecondaryBarcode: " + secondaryBarcode +
              ", BarcodeInputType: " + barcodeType.toString() + ")",0, Level.FINE);

      CommandHeader header      = new CommandHeader(this,EposCommand.ProductAuthorization);

      FixedStringField posNumberField = new FixedStringField( this, posNumber, 8 );
      IntegerRequest tidField = new IntegerRequest( this,terminalId,1);
      FixedStringField cashierLoginField = new FixedStringField(  this, cashierLogin, 4);
      IntegerRequest testModeField =new IntegerRequest(this,(testMode ? 0 : 1),1);
      PaddedStringField primaryBarcodeField =new PaddedStringField(this,primaryBarcode, 128, 1);
      PaddedStringField secondaryBarcodeField =new PaddedStringField(this,secondaryBarcode, 128, 1);

      // Uses the same input-type codes as getPrepaidProductEntries, with an explicit default of 10
      // so the variable is always assigned.
      int barcodeInputType;
      switch( barcodeType )
      {
         case IT_BARCODE_READER:
            barcodeInputType = 100;
            break;
         case IT_KEYBOARD:
           barcodeInputType = 1;
           break;
         case IT_MSR:
            barcodeInputType = 10;
            break;
         default:
            barcodeInputType = 10;
      }
      IntegerRequest barcodeInputTypeField =new IntegerRequest( this, barcodeInputType, 2 );

      byte[] response = exchange( header,	posNumberField, tidField, cashierLoginField, testModeField,
                                  primaryBarcodeField, secondaryBarcodeField, barcodeInputTypeField );

      logEvent( "","<= fun24ProductAuthorization()",0, Level.FINE);

      return new BillBirdTransactionRecord(this,response);
   }

   void changeTransactionPayModel( String sessionKey,
                                       int transactionId,
                                       int changeType,
                                       PaymentMethod payModel,
                                       int commission )
   {
      // Failures never reach the caller: any exception, including one raised while building the
      // fields, is logged at SEVERE and the method returns normally. The finally block writes the
      // exit log line in both cases.
      try
      {
          logEvent( "", "=> fun40ChangeTransactionPayModel(SessionKey: " + sessionKey +
                  ", TransactionId: " + String.valueOf(transactionId) +
                  ", ChangeX: " + String.valueOf(changeType) +
                  ", PayModel: " + payModel.toString() +
                  ", Commission: " + String.valueOf(commission) + ")",0, Level.FINE);



          CommandHeader header = new CommandHeader(this, EposCommand.ChangeTransactionPayModel);
          FixedStringField  sessionKeyField = new FixedStringField(this, sessionKey, 16);
          IntegerRequest transactionIdField = new IntegerRequest(this, transactionId, 4);
          IntegerRequest changeTypeField = new IntegerRequest(this, changeType, 1);
          // Only pm_01Card is sent as 1; every other pay model is sent as 0.
          IntegerRequest payModelField = new IntegerRequest(this,
                  ((payModel == PaymentMethod.pm_01Card) ? 1 : 0), 1);

          // A negative commission leaves the commission field out, so the request has four fields
          // after the header instead of five. A commission of zero or more is sent 4 wide.
          if (commission < 0)
             exchange(header, sessionKeyField,
                             transactionIdField,
                             changeTypeField,
                             payModelField);
          else
          {
             IntegerRequest commissionField = new IntegerRequest(this, commission, 4);
             exchange(header, sessionKeyField,
                                 transactionIdField,
                                 changeTypeField,
                                 payModelField,
                                 commissionField);
          }
     }
      catch (Exception e)
      {
         logger5.log(Level.SEVERE, "Błąd podczas ustalania formy płatności. Mimo błędu wyjątek został tylko zalogowany a transakcja poprawnie zakończona na kasie.", e);
      }
      finally
      {
         logEvent( "", "<= fun40ChangeTransactionPayModel()",0, Level.FINE);
      }
   }

   /**
    * Collects the text after each TEXT= marker, up to the next marker or the end of the input.
    * Each piece skips six characters from its marker, the five of TEXT= plus one more, and then
    * loses any trailing ; and " characters. For TEXT="AB";TEXT="C" the first piece is AB"; trimmed
    * to AB and the second is C" trimmed to C, giving two lines.
    */
   final String[] extractTextLines( String details )
   {
      ArrayList<String> lines = new ArrayList();

      // Find lines where text starts with the section delimeter.

      int offset = -1;
      // Starting at -1 and searching from offset+1 finds a marker at position 0 and visits each
      // marker once.
      while( (offset = details.indexOf("TEXT=",offset+1)) != -1 )
      {
         // Found beginning of a new text line. Find offset of the end.

         String section   = details.substring(offset);
         // Searching from index 1 of the section skips the marker the section starts with.
         int    endOffset = section.indexOf("TEXT=",1);

         if ( endOffset == -1 )
            endOffset = section.length();

         // Trim text so that the result contains only text delimited by
         // text sections

         section = section.substring(6,endOffset);

         // We check whether the text ends with ; or ". If yes we remove these.

         if ( section.length() != 0 )
         {
            // The loop strips every trailing ; or ", not just one of them; for example x";;
            // becomes x.
            while ( section.endsWith(";") || section.endsWith("\"") )
            section = section.substring(0, section.length() - 1);
         }

         // Add the text to the list

         lines.add(section);
      }

      // The list is copied into an array of the exact size, so input without any marker gives an
      // empty array.
      String[] result = new String[ lines.size() ];

      int i = 0;

      for ( Iterator iter = lines.iterator(); iter.hasNext(); i++ )
         result[i] = (String)iter.next();

      return result;
   }

   /**
    * Only the message and the level reach the logger; the terminal number and telemetry arguments
    * are ignored.
    */
   private void logEvent( String TerminalNumber,  String Message, int Telemetry, Level level)
   {

      logger5.log(level, Message);

   }
}
