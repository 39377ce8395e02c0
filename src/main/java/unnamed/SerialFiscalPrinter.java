/*
 * Drives a receipt and invoice printer over a serial port in two styles. Item lines and the
 * receipt closing report use raw byte commands, through printText and the inherited
 * sendCommand(int, ...). Invoice opening, invoice lines and invoice payments use Packet and
 * DataSegment exchanges through the private sendCommand(Packet). openReceipt stores the company's
 * bank account and creates the InvoiceContext kept in currentTransaction. Later item and payment
 * calls read its simulated flag, number and running total, and createReport or printPayment finish
 * with resetReceipt. Each exchange starts with clearBuffer, so stale bytes are not read as the
 * reply to a new command. Port and printer failures surface as ReceiptHandledException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Overrides the item, report, invoice and line-count methods of its parent printer class.
 * currentTransaction, serialPort, printBdo, printBarcodeSystemNo, printLineDescription and the
 * int-based sendCommand are used here but not declared here.
 */
public class SerialFiscalPrinter extends ElzabMera301ReceiptPrinter
{
   /**
    * Set from the company by openReceipt and read by buildCustomerLines, which puts a bank account
    * line first on the invoice. A null or empty value leaves that line out.
    */
   protected String accountNumber;

   /**
    * Package-private, so only code in this package can create the printer; every argument is
    * passed straight to the parent.
    */
   SerialFiscalPrinter( SectionParams config, SectionParams settings, Logger2 logger, ISerialPort serialPort )
   {
      super( config, settings, logger, serialPort );
   }

   @Override
   protected void printItemLine( Receipt15 aTransaction, String aTitle, String aCode, TaxGroup aGroup,
      INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount, boolean aIsReversal )
      throws ReceiptHandledException
   {
      // A reversal is delegated to printItemLineSimple. That path folds the discount into the
      // printed quantity and sends no separate discount command.
      if( aIsReversal ) {
         printItemLineSimple( aTransaction, aTitle, aCode, aGroup, aUnitaryPrice, aQuantity, aDiscount,
            aIsReversal );
         return;
      }

      // The owner check comes before the simulated check, so a simulated transaction is still
      // validated. It then prints nothing and leaves the running total unchanged.
      checkTransactionOwner( aTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).simulated ) {
         return;
      }

      // Despite its name, this holds the net line amount after discount, computed with the
      // printer's configured discount mode. This is the amount added to the running total below.
      INumber realDiscountValue = calculateLineAmount( aUnitaryPrice, aQuantity, aDiscount,
         getDiscountType() );

      // Gross amount before discount, rounded to 2 decimals. For example, unit price 3.333 times
      // quantity 3 gives 9.999, which rounds to 10.00.
      INumber totalValue = aUnitaryPrice.multiply( aQuantity ).round( 2 );

      INumber discountValue;
      // The discount amount is derived per type. NONE gives zero. RATE gives gross minus net, for
      // example 10.00 minus 9.00 = 1.00. VALUE takes the discount's own value unchanged.
      if( aDiscount.getDiscountType() == DiscountType5.NONE ) {
         discountValue = TNumbersFactory.ZERO;
      } else if( aDiscount.getDiscountType() == DiscountType5.RATE ) {
         discountValue = totalValue.subtract( realDiscountValue );
      } else { // DiscountType5.VALUE
         discountValue = aDiscount.getDiscountValue();
      }

      String name = formatTextLine( aTitle, aGroup, 1, 40, '.' );
      // The flag argument is 49 only when a discount exists and its value is not negative,
      // otherwise 48. The price is encoded with 3 decimals, the code is fitted to 4 characters,
      // the quantity uses 2 decimals and the amount is the gross total.
      String commandBody = String
         .format( "", aIsReversal ? 45 : 32,
            name,
            aDiscount.getDiscountType() == DiscountType5.NONE || aDiscount.getDiscountValue().isNegative() ? 48 : 49,
            encodeNumber( aUnitaryPrice, 3 ),
            3,
            StringUtils.fitToWidth( applyVariables( aCode ), 4 ),
            encodeNumber( aQuantity, 2 ),
            getFontCode( aGroup ),
            encodeNumber( totalValue, 2 ) );
      // The item goes out as printText item 5, which retries up to three times and throws if the
      // printer rejects it.
      printText( 5, commandBody );

      // The discount is sent as a separate command 24 right after the item it belongs to. Both
      // branches encode a non-negative magnitude; a negative value such as -2.00 is negated to
      // 2.00 and differs only in the format used.
      if( !discountValue.isZero() ) {
         String cmdBody1;
         if( discountValue.isPositive() ) {
            cmdBody1 = String.format( "", encodeNumber( discountValue, 2 ) );
         } else {
            cmdBody1 = String.format( "", encodeNumber( discountValue.negate(), 2 ) );
         }
         sendCommand( 24, cmdBody1, false, false, false, false );
      }

      // The running total accumulates net line amounts, so it matches what the printer charges
      // after per-line discounts. It is updated only after the printer has accepted the item.
      if( aIsReversal ) {
         ((InvoiceContext)currentTransaction).total = ((InvoiceContext)currentTransaction).total
            .subtract( realDiscountValue );
      } else {
         ((InvoiceContext)currentTransaction).total = ((InvoiceContext)currentTransaction).total
            .add( realDiscountValue );
      }
   }

   /**
    * Prints one line whose amount already includes the discount, by recomputing the quantity from
    * the net amount. Unlike printItemLine, it updates the running total before sending, so the
    * total already includes the line if printText then throws.
    */
   protected void printItemLineSimple( Receipt15 aTransaction, String aTitle, String aCode,
      TaxGroup aGroup, INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount, boolean aIsReversal )
      throws ReceiptHandledException
   {
      checkTransactionOwner( aTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).simulated ) {
         return;
      }

      INumber realDiscountValue = calculateLineAmount( aUnitaryPrice, aQuantity, aDiscount,
         getDiscountType() );

      INumber realQuantity;
      if( aDiscount.getDiscountType() == DiscountType5.NONE ) {
         realQuantity = aQuantity;
      } else {
         // Effective quantity is net amount divided by unit price, to 2 decimals. For example,
         // price 4.00, quantity 3 and net 10.80 give a printed quantity of 2.70.
         realQuantity = realDiscountValue.divideStd( aUnitaryPrice, 2 );
      }
      String name = formatTextLine( aTitle, aGroup, 1, 40, '.' );
      String cmdBody = String.format( "", aIsReversal ? 45 : 32,
         name,
         aDiscount.getDiscountType() == DiscountType5.NONE ? 48 : 49,
         encodeNumber( aUnitaryPrice, 3 ),
         3,
         StringUtils.fitToWidth( applyVariables( aCode ), 4 ), // code
         encodeNumber( realQuantity, 2 ),
         getFontCode( aGroup ),
         encodeNumber( realDiscountValue, 2 ) );

      if( aIsReversal ) {
         ((InvoiceContext)currentTransaction).total = ((InvoiceContext)currentTransaction).total
            .subtract( realDiscountValue );
      } else {
         ((InvoiceContext)currentTransaction).total = ((InvoiceContext)currentTransaction).total
            .add( realDiscountValue );
      }
      printText( 5, cmdBody );
   }

   /**
    * Closes a receipt in a fixed order. First the receipt discount, then the total, then the extra
    * lines and the optional document number. Next come default-currency payments, then
    * foreign-currency payments, then closing command 36. After that it resets state and prints
    * marketing text.
    */
   @Override
   public PrintResult createReport( Receipt15 aTransaction, INumber aReceiptTotal,
      Discount3 aReceiptDiscount, Payment4[] aPayments, ReceiptExtra[] aExtraLines )
      throws ReceiptHandledException
   {
      // A simulated transaction only resets state and returns an empty result; nothing is sent to
      // the printer.
      checkTransactionOwner( currentTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).simulated ) {
         resetReceipt();
         return PrinterFactory3.createEmptyResult();
      }

      // A rate discount is sent as the whole number produced by asInteger. A zero rate sends
      // nothing.
      if( aReceiptDiscount.getDiscountType() == DiscountType5.RATE && !aReceiptDiscount.getDiscountValue().isZero() ) {
         sendCommand( 25, String.format( "", aReceiptDiscount.getDiscountValue().asInteger() ), false, false,
            false, false );
      }

      // A value discount is sent with a leading sign character: '-' for a positive value, a space
      // otherwise.
      if( aReceiptDiscount.getDiscountType() == DiscountType5.VALUE && !aReceiptDiscount.getDiscountValue().isZero() ) {
         sendCommand( 25,
            String.format( "", aReceiptDiscount.getDiscountValue().isPositive() ? '-' : ' ',
               encodeNumber( aReceiptDiscount.getDiscountValue(), 2 ) ),
            false, false, false, false );
      }

      // Command 7 carries the receipt total encoded with 2 decimals.
      sendCommand( 7, encodeNumber( aReceiptTotal, 2 ), false, false, false, false );

      // Each known extra line type becomes command 9 with its label fitted to a fixed width: 31,
      // 8, 13, 22, 23, 24 or 28 characters. Types not listed fall to the default case and print
      // nothing.
      for( ReceiptExtra aExtraLine : aExtraLines ) {
         switch( aExtraLine.getFieldType() ) {
            case CUSTOMER_CARD:
               sendCommand( 9,
                  String.format( "", StringUtils.fitToWidth( aExtraLine.getLabel(), 31 ) ), false,
                  false, false,
                  false );
               break;

            case LS_POINTS:
               sendCommand( 9,
                  applyVariables( String
                     .format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._pkt._biez_tran.%8s" ), // NON-NLS
                        StringUtils.fitToWidth( aExtraLine.getLabel(), 8 ) ) ),
                  false, false,
                  false, false );
               break;

            case LS_POINTS_TOTAL:
               sendCommand( 9,
                  applyVariables( String.format( Messages.getInstance()
                     .getString( "TFiscalPrinterElzabMera301._pkt._razem%13s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getLabel(), 13 ) ) ),
                  false, false, false, false );
               break;

            case TRANSACTION_NUMBER:
               sendCommand( 9,
                  String.format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._systemowy%22s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getLabel(), 22 ) ),
                  false, false, false, false );
               break;

            case NIP_NUMBER:
               // The tax ID goes out as command 75, padded to exactly 42 characters with NUL
               // characters. The confirmation byte is read right after, so it is not taken as the
               // reply to the next command.
               sendCommand( 75, StringUtils.padToWidth( aExtraLine.getLabel(), 42, 42, '\000' ), false,
                  false, false, false );
               readStatusByte(); // odbierz potwierdzenie
               break;

            case CAR_LICENSE_PLATE:
               sendCommand( 9,
                  String.format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._rejestr.%23s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getLabel(), 23 ) ),
                  false, false,
                  false, false );
               break;
            case CAR_MILEAGE:
               sendCommand( 9,
                  String.format( "", StringUtils.fitToWidth( aExtraLine.getLabel(), 24 ) ), false, false, false,
                  false );
               break;
            case BDO_NUMBER:
               // The BDO line is printed only when printBdo is set; otherwise the entry is skipped
               // silently.
               if( printBdo ) {
                  sendCommand( 9,
                     String.format( "",
                        StringUtils.fitToWidth( aExtraLine.getLabel().replaceAll( "", "" ), 28 ) ), // NON-NLS
                     false, false, false, false );
               }
               break;

            default:
               break;
         }
      }

      if( printBarcodeSystemNo ) {
         // The document number line is built from the current transaction's number and
         // transactionNumber. It is sent only when printBarcodeSystemNo is set.
         String lines = buildDocumentNumber( ((InvoiceContext)currentTransaction).number,
            ((InvoiceContext)currentTransaction).transactionNumber, null, null );
         sendCommand( 9, String.format( "", lines ), false, false, false, false );
      }

      // Payment lines are numbered from 1. Numbering continues across the default-currency and
      // foreign-currency loops, while change lines are always sent with number 1 and the change
      // flag true.
      int ln = 1;
      for( Payment4 payment : aPayments ) {
         // Only default-currency payments are handled here. Cash is always printed, even when
         // zero, while each other kind gets a line only when non-zero.
         if( payment.isDefaultCurrency() ) {
            printPaymentLine( ln++, "", payment.getCash(), false );

            if( !payment.getCard().isZero() ) {
               printPaymentLine( ln++, "Karta", payment.getCard(), false );
            }

            if( !payment.getResidual().isZero() ) {
               printPaymentLine( ln++, "", payment.getResidual(), false );
            }

            if( !payment.getCoupon().isZero() ) {
               printPaymentLine( ln++, "", payment.getCoupon(), false );
            }

            if( !payment.getCredit().isZero() ) {
               printPaymentLine( ln++, "", payment.getCredit(), false );
            }
            if( !payment.getMoneyTransfer().isZero() ) {
               printPaymentLine( ln++, "Przelew", payment.getMoneyTransfer(), false );
            }
            if( !payment.getResidual().isZero() ) {
               printPaymentLine( ln++, "Inna forma", payment.getResidual(), false );
            }
            if( !payment.getChange().isZero() ) {
               printPaymentLine( 1,
                  Messages.getInstance().getString( "TFiscalPrinterElzabMera301.GOTOWKA" ), payment.getChange(), true );
            }
         }
      }

      for( Payment4 payment : aPayments ) {
         // Foreign-currency payments with a zero rate are skipped. Each remaining one prints its
         // total and, if non-zero, its change in that currency with the change flag set.
         if( !payment.isDefaultCurrency() && !payment.getCurrencyRate().isZero() ) {
            String name = String.format( "", payment.getCurrencyRate().toStringFormatted( "0.00" ), payment.getCurrencyCode() );
            printPaymentLine( ln++, name, payment.getTotal(), false );
            if( !payment.getChangeInCurrency().isZero() ) {
               name = String.format( "", payment.getChangeInCurrency().toStringFormatted( "0.00" ), payment.getCurrencyCode() );
               printPaymentLine( ln++, name, payment.getChangeInCurrency(), true );
            }
         }
      }

      // If the closing command 36 reports failure, the exception leaves the receipt state without
      // resetResult, as resetReceipt is never reached.
      if( !sendCommand( 36, "", true, true, false, false ) ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterElzabMera301.Blad_podczas_wydruku_paragonu" ) ); // NON-NLS
      }

      logMessage( "", Messages.getInstance().getString( "TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie" ), //$NON-NLS-1$ //$NON-NLS-2$
         0 );

      // State is reset before the marketing text, so the receipt counts as finished even when that
      // printout fails. Any exception from printMarketingText is swallowed and the empty result is
      // still returned.
      resetReceipt();

      // drukowanie wierszy rozszerzonych
      try {
         printMarketingText( aExtraLines );
      } catch( Exception e ) {
         // nic
      }

      return PrinterFactory3.createEmptyResult();
   }

   /**
    * Sends one item frame and retries up to three times. Each attempt writes the item header, then
    * waits 50 ms for a status byte. NAK (21) ends the frame, checks the status and then always
    * throws. Otherwise the text is sent, the frame ends with the 27, 80 sequence and ACK (6) plus
    * a zero status returns. A missing ACK counts as a failed attempt.
    */
   protected void printText( int aItem, String aText )
      throws ReceiptHandledException
   {
      clearBuffer();
      int retry = 0;

      try {
         while( retry < 3 ) {
            String message = String.format( "", (char)aItem );
            // log
            logBytes( "", // log level, comment
               message, // msgString
               describeCommand( aItem ),
               1 );
            serialPort.writeString( message, true );
            // sprawdź, czy wysłane polecenie zostało przyjęte
            byte b = 0;
            // The short 50 ms timeout means a printer that sends nothing leaves b at 0, which is
            // treated as acceptance. The 10000 ms timeout is restored in finally even if the read
            // throws.
            try {
               serialPort.setTimeout( 50 );
               b = readStatusByte();
            } catch( Exception e ) {
               // brak odpowiedzi
            } finally {
               serialPort.setTimeout( 10000 );
            }
            if( b == 21 ) { // NAK
               message = String.format( "", Integer.valueOf( 27 ), Integer.valueOf( 80 ) );
               // log
               logBytes( "", // log level, comment
                  message, // msgString
                  describeCommand( 80 ),
                  0 );
               serialPort.writeString( message, true );
               // After ACK, the next byte is a status code; sendControl throws for any non-zero
               // code. The method throws afterwards in any case because the item was refused.
               if( readStatusByte() == 6 ) { // ACK
                  sendControl( (int)readStatusByte() );
               }
               throw new ReceiptHandledException( "" ); // NON-NLS
            } else {
               if( aText.length() != 0 ) {
                  // aText
                  logBytes( "", // log level, comment
                     aText, // msgString
                     "", // encodedMsg
                     0 ); // indent
                  // dłuższe dane wysyłane w porcjach po 120 znaków
                  if( aText.length() < 120 ) {
                     serialPort.writeString( aText, true );
                  } else {
                     // Long text is written in 120-character slices, each followed by a 120 ms
                     // pause. For example, 250 characters go as 0–120, 120–240 and 240–250. Text
                     // of exactly 120 characters also takes this path as one slice with a pause.
                     for( int i = 0; i < aText.length(); i += 120 ) {
                        int len = i + 120;
                        if( len > aText.length() ) {
                           len = aText.length();
                        }
                        serialPort.writeString( aText.substring( i, len ), true );
                        StringUtils.pause( 120 );
                     }
                  }
               }

               message = String.format( "", Integer.valueOf( 27 ), Integer.valueOf( 80 ) );
               // log
               logBytes( "", // log level, comment
                  message, // msgString
                  describeCommand( 80 ),
                  0 );
               serialPort.writeString( message, true );
               // sprawdź, czy wysłane polecenie zostało przyjęte
               if( readStatusByte() == 6 ) { // ACK
                  sendControl( (int)readStatusByte() );
                  return;
               }
            }
            // retry advances only when the end-of-frame sequence is not answered with ACK. After
            // the third such miss the loop ends and the method throws.
            retry++;
         }
      } catch( ESerialPortException e ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka" ), //$NON-NLS-1$
            createPrinterError( ErrorCode3.IO_ERROR, 0 ), e );
      } catch( ReceiptHandledException e ) {
         throw e;
      }

      // żadna z 3 prób nie została przyjęta
      throw new ReceiptHandledException( "" );
   }

   // odrzuca bajty nieodebrane z portu, aby nie pomylić ich z odpowiedzią na następne polecenie
   protected void clearBuffer()
      throws ReceiptHandledException
   {
      // The caller's timeout is saved and restored in finally, so draining with a 50 ms timeout
      // does not change later reads. Bytes are read and discarded while getBytesReceived stays
      // above 0.
      int timeout = serialPort.getTimeout();
      try {
         serialPort.setTimeout( 50 );
         do {
            serialPort.readByte();
         } while( serialPort.getBytesReceived() > 0 );
      } catch( ESerialPortException e ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka" ), //$NON-NLS-1$
            createPrinterError( ErrorCode3.IO_ERROR, 0 ), e );
      } finally {
         serialPort.setTimeout( timeout );
      }
   }

   // sprawdza kod stanu odebrany po ACK; kod różny od 0 to błąd drukarki
   protected void sendControl( int aStatus )
      throws ReceiptHandledException
   {
      // Status 0 means success. Any other value is reported as a TRANSACTION_ERROR that carries
      // the status code.
      if( aStatus != 0 ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Rozkaz_odrzucony_Sprawdz_drukare" ), //$NON-NLS-1$
            createPrinterError( ErrorCode3.TRANSACTION_ERROR, aStatus ) );
      }
   }

   @Override
   public int getLineCount()
   {
      // Returns a fixed 1000, whatever the configuration or printer state.
      return 1000;
   }

   /**
    * Runs one request and reply. It drains stale bytes, writes the packet, then reads bytes until
    * byte 3 ends the frame. The reply is decoded into a new Packet that keeps the request's
    * segment. Unexpected exceptions are rethrown as ReceiptHandledException with their localized
    * message.
    */
   private Packet sendCommand( Packet packet )
      throws ReceiptHandledException
   {
      clearBuffer();
      try {
         logMessage( "", packet.toString(), 0 );
         serialPort.writeBytes( packet.toBytes(), true );

         StringBuilder sb = new StringBuilder();

         while( true ) {
            byte b = serialPort.readByte();
            // A read that leaves getBytesReceived at 0 is taken as a silent printer. The partial
            // reply is logged and the just-read byte is discarded.
            if( serialPort.getBytesReceived() == 0 ) {
               // drukarka przestała odpowiadać
               logMessage( "", sb.toString(), 0 );
               logMessage( "", "Drukarka nie odpowiada", 0 );
               throw new ReceiptHandledException( "Drukarka nie odpowiada" );
            }

            // Byte 0x02 restarts the buffer, so only the last frame in the stream is kept. Noise
            // before it is dropped.
            if( b == 0x02 ) {
               sb.setLength( 0 );
            }

            sb.append( (char)b );
            if( b == 3 ) {
               break;
            }
         }

         logMessage( "", ReceiptFormatter.escapeForLog( sb.toString() ), 0 );
         return new Packet( packet.getSegment(), StringUtils.decodeResponse( sb.toString() ) );
      } catch( ESerialPortException e ) {

         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka" ), createPrinterError( ErrorCode3.IO_ERROR, 0 ), e ); //$NON-NLS-1$
      } catch( ReceiptHandledException e ) {
         throw e;
      } catch( Exception e ) {
         throw new ReceiptHandledException( e.getLocalizedMessage() );
      }
   }

   @Override
   public Receipt15 openReceipt( Cashier aCashier, String anOrderNumber, String anInvoiceType,
      Company company, String anInvoiceTitle, String aLocationText, CalendarDate anIssueDate,
      InvoiceParty aSellerAddress, InvoiceParty aCustomerAddress, String aFooter )
      throws ReceiptHandledException
   {
      // Opens an invoice with four packets sent in order. Only after all of them succeed does it
      // replace currentTransaction with a new InvoiceContext, so a failure leaves the previous
      // context in place. accountNumber is stored first and stays set even if a later packet
      // fails.
      try {
         accountNumber = company.getBankAccount();

         DataSegment ds0 = new DataSegment( "",
            new DataField( "", new DataField[] {
              new DataField( "", "" )
            } ) );
         // The first packet's reply is read but never checked. The second reply must pass
         // checkResponse and contain a required field.
         sendCommand( new Packet( ds0 ) );
         DataSegment ds1 = new DataSegment( "",
            new DataField( "", "0" ) );
         Packet ps1 = sendCommand( new Packet( ds1 ) );
         ps1.checkResponse();
         ps1.requireField( "" );

         // The invoice packet carries the title, fixed flag values and the footer with variables
         // applied and fitted to 42 characters.
         DataField[] dfs2 = { //
           new DataField( "", anInvoiceTitle ),
           new DataField( "", "" ),
           new DataField( "", "1" ),
           new DataField( "", "1" ),
           new DataField( "",
              StringUtils.fitToWidth( applyVariables( aFooter ), 42 ) ) };
         DataSegment ds2 = new DataSegment( "", new DataField( "",
            dfs2 ) );
         Packet ps2 = sendCommand( new Packet( ds2 ) );
         ps2.checkResponse();

         // The header gets four inputs: name, street, postal code and city joined by a space, and
         // tax ID. buildHeader prefixes each output line with a letter.
         String companyLines = buildHeader( aSellerAddress.getName(), aSellerAddress.getStreet(),
            aSellerAddress.getPostalCode() + " " + aSellerAddress.getCity(), aSellerAddress.getTaxId() );

         DataField[] dfs3 = { //
          new DataField( "", "" ),
          new DataField( "", applyVariables( companyLines ) ), //
          new DataField( "", anIssueDate.format( "dd.MM.yyyy" ) ),
          new DataField( "", applyVariables( aLocationText ) )
         };
         DataSegment ds3 = new DataSegment( "", new DataField( "",
            dfs3 ) );
         Packet ps3 = sendCommand( new Packet( ds3 ) );
         ps3.checkResponse();
      } catch( ReceiptHandledException e ) {
         throw e;
      } catch( Exception e ) {
         throw new ReceiptHandledException( e.getLocalizedMessage() );
      }

      currentTransaction = new InvoiceContext( this, aCashier, anOrderNumber, anInvoiceType, 0 );
      return currentTransaction;
   }

   /**
    * Sends one invoice line packet. Unlike printItemLine, it does not check the transaction owner
    * or the simulated flag and does not change the running total.
    */
   @Override
   public void printLine( Receipt15 aTransaction, String aTitle, String aCode, TaxGroup aGroup,
      INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount,
      String[] aMultilineText, String aSingeLineText )
      throws ReceiptHandledException
   {
      INumber realDiscountValue = calculateLineAmount( aUnitaryPrice, aQuantity, aDiscount,
         DiscountMode3.DISCOUNT_IN_PRICE );
      // Net amount divided by unit price to 2 decimals. For example, price 5.00 and net 12.50 give
      // 2.50, which is sent alongside price and net with commas as decimal separators.
      INumber realDiscount = realDiscountValue.divideStd( aUnitaryPrice, 2 );

      String discountComment = new String();
      ReceiptTextLineType receiptTextLineType = null;
      try {
         // printLineDescription is matched case-insensitively by upper-casing it. DESC1 to DESC5
         // take array entries 0 to 4, and TEXT takes the single-line text. Any failure, such as an
         // unknown name, a null setting or a too-short or null array, leaves the comment empty.
         receiptTextLineType = ReceiptTextLineType.valueOf( printLineDescription.toUpperCase() );
         switch( receiptTextLineType ) {
            case DESC1:
               discountComment = aMultilineText[0];
               break;
            case DESC2:
               discountComment = aMultilineText[1];
               break;
            case DESC3:
               discountComment = aMultilineText[2];
               break;
            case DESC4:
               discountComment = aMultilineText[3];
               break;
            case DESC5:
               discountComment = aMultilineText[4];
               break;
            case TEXT:
               // Concatenating with "" turns a null single-line text into the literal string
               // "null" rather than failing.
               discountComment = "" + aSingeLineText;
               break;
            case NONE:
            default:
         }
      } catch( Throwable e ) {
         // nieznany typ komentarza - bez komentarza
      }
      try {
         DataField[] dfs = { new DataField( "", applyVariables( aTitle ) ), //
          new DataField( "", "" + aGroup.getSymbol() ),
          new DataField( "", printTextBlock( aUnitaryPrice.toStringFormatted( "0.00" ) ) ),
          new DataField( "", printTextBlock( realDiscount.toStringFormatted( "0.00" ) ) ),
          new DataField( "", printTextBlock( realDiscountValue.toStringFormatted( "0.00" ) ) ),
          new DataField( "", "1" ),
          new DataField( "", applyVariables( aCode ) ),
          new DataField( "", applyVariables( discountComment ) ) };
         DataSegment ds = new DataSegment( "",
            new DataField( "", dfs ) );
         Packet ps0 = sendCommand( new Packet( ds ) );
         ps0.checkResponse();// sprawdzam poprawność odpowiedzi
      } catch( ReceiptHandledException e ) {
         throw e;
      } catch( Exception e ) {
         throw new ReceiptHandledException( e.getLocalizedMessage() );
      }
   }

   /**
    * Sends invoice payments as separate packets, checking each reply. The order is payment lines,
    * a packet with value "0", the bank account and customer lines, then the total with a comma
    * decimal. A simulated transaction only resets state.
    */
   @Override
   public void printPayment( Receipt15 aTransaction, INumber aReceiptTotal,
      Discount3 aReceiptDiscount, Payment4[] aPayments, ReceiptExtra[] aExtraLines )
      throws ReceiptHandledException
   {
      checkTransactionOwner( currentTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).simulated ) {
         resetReceipt();
         return;
      }
      try {
         // formy płatności
         for( String paymentLine : buildPaymentLines( aPayments, true ) ) {
            DataSegment dsP = new DataSegment( "",
               new DataField( "", paymentLine ) );
            Packet ps = sendCommand( new Packet( dsP ) );
            ps.checkResponse();// sprawdzam poprawność odpowiedzi
         }

         DataSegment ds = new DataSegment( "",
            new DataField( "", "0" ) );
         Packet ps = sendCommand( new Packet( ds ) );
         ps.checkResponse();// sprawdzam poprawność odpowiedzi

         for( String extraLine : buildCustomerLines( aExtraLines ) ) {
            DataSegment dsE = new DataSegment( "",
               new DataField( "", extraLine ) );
            sendCommand( new Packet( dsE ) ).checkResponse();
         }

         DataField[] dfs4 = { //
           new DataField( "", printTextBlock( aReceiptTotal.toStringFormatted( "0.00" ) ) ) };
         DataSegment ds4 = new DataSegment( "", new DataField( "",
            dfs4 ) );
         ps = sendCommand( new Packet( ds4 ) );
         ps.checkResponse();// sprawdzam poprawność odpowiedzi
      } catch( ReceiptHandledException e ) {
         throw e;
      } catch( Exception e ) {
         throw new ReceiptHandledException( e.getLocalizedMessage() );
      }

      logMessage( "", Messages.getInstance().getString( "TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie" ), //$NON-NLS-1$ //$NON-NLS-2$
         0 );

      // Reached only when every packet succeeded; any exception above skips resetReceipt.
      resetReceipt();
   }

   // kolejne linie nagłówka oznaczane są kolejnymi literami, począwszy od 'A'
   private String buildHeader( String line1, String line2, String line3, String line4 ) throws ReceiptHandledException
   {
      // Lines are cut to 42 characters. The name gives at most 4 lines and the address at most 3,
      // then one postal-code-and-city line and the tax ID. That makes at most 9 letters, A to I.
      // For example, a two-line name and a one-line address use A and B for the name, C for the
      // address, D for the city line and E for the tax ID.
      int maxLineLen = 42;
      String returnValue = new String();
      char lightChar = 'A';
      // linie
      String[] names = StringUtils.splitToLines( line1, maxLineLen );
      for( int i = 0; i < names.length; ++i ) {
         if( i > 3 ) {
            break;
         }
         returnValue += lightChar + names[i] + "";
         ++lightChar;
      }
      String[] addresses = StringUtils.splitAddressLines( line2, maxLineLen );
      for( int i = 0; i < addresses.length; ++i ) {
         if( i > 2 ) {
            break;
         }
         returnValue += lightChar + addresses[i] + "";
         ++lightChar;
      }
      returnValue += lightChar + StringUtils.fitToWidth( line3, maxLineLen ) + "";
      ++lightChar;
      // The tax ID is appended without fitting to the line width.
      returnValue += lightChar + "" + line4;
      return returnValue;
   }

   /**
    * Builds numbered payment lines, each tagged with a type code: cash and cards 1, check 5,
    * coupons 4, credit 6, transfer 7, other 10. Line numbers continue across both loops.
    */
   private String[] buildPaymentLines( Payment4[] payments, boolean everything )
   {
      List<String> lines = new ArrayList<String>();

      int line = 1;
      String lineFormat = "";
      String tranferFormat = "";
      // formy płatności
      for( Payment4 payment : payments ) {
         // With everything true every payment passes. With false only non-default currencies pass
         // this loop.
         if( !payment.isDefaultCurrency() || everything ) {
            // GOTÓWKA
            if( !payment.getCash().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  applyVariables( "GOTOWKA" ),
                  printTextBlock( payment.getCash().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 1 ) ) );
               ++line;
            }
            if( !payment.getCard().isZero() ) {
               // Cards and coupons print one line per description entry with that entry's name and
               // amount, not one line for the summed card or coupon value.
               for( CardEntry2 entry : payment.getCardDescriptions() ) {
                  lines.add( String.format( lineFormat,
                     Integer.valueOf( line ),
                     applyVariables( entry.getName() ),
                     printTextBlock( entry.getAmount().toStringFormatted( "0.00" ) ),
                     Integer.valueOf( 1 ) ) );
                  ++line;
               }
            }

            if( !payment.getCheck().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  applyVariables( payment.getCheckNumber() ),
                  printTextBlock( payment.getCheck().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 5 ) ) );
               ++line;
            }
            if( !payment.getCoupon().isZero() ) {
               for( CardEntry2 entry : payment.getCouponDescriptions() ) {
                  lines.add( String.format( lineFormat, Integer.valueOf( line ),
                     applyVariables( entry.getName() ),
                     printTextBlock( entry.getAmount().toStringFormatted( "0.00" ) ),
                     Integer.valueOf( 4 ) ) );
                  ++line;
               }
            }

            if( !payment.getCredit().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  applyVariables( "KARTA KREDYTOWA" ),
                  printTextBlock( payment.getCredit().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 6 ) ) );
               ++line;
            }
            if( !payment.getMoneyTransfer().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  applyVariables( "PRZELEW" ),
                  printTextBlock( payment.getMoneyTransfer().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 7 ) ) );
               ++line;
            }
            if( !payment.getResidual().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  applyVariables( "INNA" ),
                  printTextBlock( payment.getResidual().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 10 ) ) );
               ++line;
            }
         }
      }

      for( Payment4 payment : payments ) {
         // With everything true only non-default currencies get a currency line here. With false
         // every payment does, including default-currency ones.
         if( !payment.isDefaultCurrency() || !everything ) {
            lines.add( String.format( tranferFormat,
               Integer.valueOf( line ),
               applyVariables( payment.getCurrencyCode() ),
               printTextBlock( payment.getCurrencyRate().toStringFormatted( "0.00" ) ),
               printTextBlock( payment.getTotalInCurrency().toStringFormatted( "0.00" ) ) ) );
            ++line;
         }
      }

      return lines.toArray( new String[0] );
   }

   /**
    * Builds invoice footer lines, each fitted to 42 characters after its label. The bank account
    * line comes first when accountNumber is set.
    */
   private String[] buildCustomerLines( ReceiptExtra[] aExtraLines ) throws ReceiptHandledException
   {
      List<String> lines = new ArrayList<String>();
      int width = 42;

      String textFormat = "";
      String bankAcccountText = "Nr konta: ";
      if( accountNumber != null && accountNumber.length() > 0 ) {
         lines.add( String.format( textFormat,
            applyVariables( StringUtils.fitToWidth( bankAcccountText + accountNumber, width ) ) ) );
      }

      // extra lines
      for( ReceiptExtra extraLine : aExtraLines ) {
         // The switch has no default branch, so extra line types not listed add no line. BDO lines
         // also depend on printBdo.
         switch( extraLine.getFieldType() ) {

            case CUSTOMER_CARD:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "Nr karty: " + extraLine.getLabel(), width ) ) ) );
               break;

            case LS_POINTS:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "Punkty: " + extraLine.getLabel(), width ) ) ) );
               break;

            case LS_POINTS_TOTAL:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "Suma punkt\u00f3w: " + extraLine.getLabel(), width ) ) ) );
               break;

            case TRANSACTION_NUMBER:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "Nr tran.: " + extraLine.getLabel(), width ) ) ) );
               break;

            case CAR_LICENSE_PLATE:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "" + extraLine.getLabel(), width ) ) ) );
               break;

            case CAR_MILEAGE:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "" + extraLine.getLabel(), width ) ) ) );
               break;

            case BDO_NUMBER:
               if( printBdo ) {
                  lines.add( String
                     .format( textFormat,
                        applyVariables( StringUtils.fitToWidth( "" + extraLine.getLabel(), width ) ) ) );
               }
               break;

            case CAR_DRIVER_NAME:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "" + extraLine.getLabel(), width ) ) ) );
               break;

            case MARKETING_TEXT:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( extraLine.getLabel(), width ) ) ) );
               break;

            case GTU_GROUPS:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "" + extraLine.getLabel(), width ) ) ) );
               break;

            case ORDER_FROM_CUSTOMER_NUMBER:
               lines.add( String
                  .format( textFormat,
                     applyVariables( StringUtils.fitToWidth( "Numer zam\u00f3wienia: " + extraLine.getLabel(), width ) ) ) );
               break;
         }
      }

      return lines.toArray( new String[0] );
   }

   /**
    * Zamienia kropki na przecinki.
    */
   private String printTextBlock( String multilineText )
   {
      // The dot is escaped because replaceAll takes a regular expression, where a bare dot would
      // match every character. For example, "12.50" becomes "12,50".
      return multilineText.replaceAll( "\\.", "," );
   }

}
