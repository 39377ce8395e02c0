package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SerialFiscalPrinter extends ElzabMera301ReceiptPrinter
{
   protected String accountNumber;

   SerialFiscalPrinter( SectionParams config, SectionParams settings, Logger2 logger, ISerialPort serialPort )
   {
      super( config, settings, logger, serialPort );
   }

   @Override
   protected void printItemLine( Receipt15 aTransaction, String aTitle, String aCode, TaxGroup aGroup,
      INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount, boolean aIsReversal )
      throws ReceiptHandledException, PrinterException2
   {
      if( aIsReversal ) {
         printItemLineSimple( aTransaction, aTitle, aCode, aGroup, aUnitaryPrice, aQuantity, aDiscount,
            aIsReversal );
         return;
      }

      beginTransaction( aTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).cancelled ) {
         return;
      }

      INumber realDiscountValue = calculateDiscount( aUnitaryPrice, aQuantity, aDiscount,
         getDiscountMode() );

      INumber totalValue = aUnitaryPrice.multiply( aQuantity ).round( 2 );

      INumber discountValue;
      if( aDiscount.getDiscountType() == DiscountType5.NONE ) {
         discountValue = TNumbersFactory.ZERO;
      } else if( aDiscount.getDiscountType() == DiscountType5.RATE ) {
         discountValue = totalValue.subtract( realDiscountValue );
      } else { // DiscountType5.VALUE
         discountValue = aDiscount.getDiscountValue();
      }

      String name = formatItemName( aTitle, aGroup, 1, 40, '.' );
      String commandBody = String
         .format( "", aIsReversal ? 45 : 32,
            name,
            aDiscount.getDiscountType() == DiscountType5.NONE || aDiscount.getDiscountValue().isNegative() ? 48 : 49,
            formatAmount( aUnitaryPrice, 3 ),
            3,
            StringUtils.fitToWidth( toPrinterText( aCode ), 4 ),
            formatAmount( aQuantity, 2 ),
            getTaxSymbol( aGroup ),
            formatAmount( totalValue, 2 ) );
      printText( 5, commandBody );

      if( !discountValue.isZero() ) {
         String cmdBody1;
         if( discountValue.isPositive() ) {
            cmdBody1 = String.format( "", formatAmount( discountValue, 2 ) );
         } else {
            cmdBody1 = String.format( "", formatAmount( discountValue.negate(), 2 ) );
         }
         printCommand( 24, cmdBody1, false, false, false, false );
      }

      if( aIsReversal ) {
         ((InvoiceContext)currentTransaction).runningTotal = ((InvoiceContext)currentTransaction).runningTotal
            .subtract( realDiscountValue );
      } else {
         ((InvoiceContext)currentTransaction).runningTotal = ((InvoiceContext)currentTransaction).runningTotal
            .add( realDiscountValue );
      }
   }

   @Override
   protected void printItemLineSimple( Receipt15 aTransaction, String aTitle, String aCode,
      TaxGroup aGroup, INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount, boolean aIsReversal )
      throws ReceiptHandledException, PrinterException2
   {
      beginTransaction( aTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).cancelled ) {
         return;
      }

      INumber realDiscountValue = calculateDiscount( aUnitaryPrice, aQuantity, aDiscount,
         getDiscountMode() );

      INumber realQuantity;
      if( aDiscount.getDiscountType() == DiscountType5.NONE ) {
         realQuantity = aQuantity;
      } else {
         realQuantity = realDiscountValue.divideStd( aUnitaryPrice, 2 );
      }
      String name = formatItemName( aTitle, aGroup, 1, 40, '.' );
      String cmdBody = String.format( "", aIsReversal ? 45 : 32,
         name,
         aDiscount.getDiscountType() == DiscountType5.NONE ? 48 : 49,
         formatAmount( aUnitaryPrice, 3 ),
         3,
         StringUtils.fitToWidth( toPrinterText( aCode ), 4 ), // code
         formatAmount( realQuantity, 2 ),
         getTaxSymbol( aGroup ),
         formatAmount( realDiscountValue, 2 ) );

      if( aIsReversal ) {
         ((InvoiceContext)currentTransaction).runningTotal = ((InvoiceContext)currentTransaction).runningTotal
            .subtract( realDiscountValue );
      } else {
         ((InvoiceContext)currentTransaction).runningTotal = ((InvoiceContext)currentTransaction).runningTotal
            .add( realDiscountValue );
      }
      printText( 5, cmdBody );
   }

   @Override
   public PrintResult printReceipt( Receipt15 aTransaction, INumber aReceiptTotal,
      Discount3 aReceiptDiscount, Payment4[] aPayments, ReceiptExtra[] aExtraLines )
      throws ReceiptHandledException, PrinterException2
   {
      beginTransaction( currentTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).cancelled ) {
         endTransaction();
         return PrinterFactory3.createEmptyResult();
      }

      if( aReceiptDiscount.getDiscountType() == DiscountType5.RATE && !aReceiptDiscount.getDiscountValue().isZero() ) {
         printCommand( 25, String.format( "", aReceiptDiscount.getDiscountValue().asInteger() ), false, false,
            false, false );
      }

      if( aReceiptDiscount.getDiscountType() == DiscountType5.VALUE && !aReceiptDiscount.getDiscountValue().isZero() ) {
         printCommand( 25,
            String.format( "", aReceiptDiscount.getDiscountValue().isPositive() ? '-' : ' ',
               formatAmount( aReceiptDiscount.getDiscountValue(), 2 ) ),
            false, false, false, false );
      }

      printCommand( 7, formatAmount( aReceiptTotal, 2 ), false, false, false, false );

      for( ReceiptExtra aExtraLine : aExtraLines ) {
         switch( aExtraLine.getExtraType() ) {
            case CUSTOMER_CARD:
               printCommand( 9,
                  String.format( "", StringUtils.fitToWidth( aExtraLine.getExtraText(), 31 ) ), false,
                  false, false,
                  false );
               break;

            case LS_POINTS:
               printCommand( 9,
                  toPrinterText( String
                     .format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._pkt._biez_tran.%8s" ), // NON-NLS
                        StringUtils.fitToWidth( aExtraLine.getExtraText(), 8 ) ) ),
                  false, false,
                  false, false );
               break;

            case LS_POINTS_TOTAL:
               printCommand( 9,
                  toPrinterText( String.format( Messages.getInstance()
                     .getString( "TFiscalPrinterElzabMera301._pkt._razem%13s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getExtraText(), 13 ) ) ),
                  false, false, false, false );
               break;

            case TRANSACTION_NUMBER:
               printCommand( 9,
                  String.format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._systemowy%22s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getExtraText(), 22 ) ),
                  false, false, false, false );
               break;

            case NIP_NUMBER:
               printCommand( 75, StringUtils.padToWidth( aExtraLine.getExtraText(), 42, 42, '\000' ), false,
                  false, false, false );
               readResponse(); // odbierz potwierdzenie
               break;

            case CAR_LICENSE_PLATE:
               printCommand( 9,
                  String.format( Messages.getInstance().getString( "TFiscalPrinterElzabMera301._rejestr.%23s" ), // NON-NLS
                     StringUtils.fitToWidth( aExtraLine.getExtraText(), 23 ) ),
                  false, false,
                  false, false );
               break;
            case CAR_MILEAGE:
               printCommand( 9,
                  String.format( "", StringUtils.fitToWidth( aExtraLine.getExtraText(), 24 ) ), false, false, false,
                  false );
               break;
            case BDO_NUMBER:
               if( bdoEnabled ) {
                  printCommand( 9,
                     String.format( "",
                        StringUtils.fitToWidth( aExtraLine.getExtraText().replaceAll( "", "" ), 28 ) ), // NON-NLS
                     false, false, false, false );
               }
               break;

            default:
               break;
         }
      }

      if( printCompanyLine ) {
         String lines = formatLines( ((InvoiceContext)currentTransaction).getName(),
            ((InvoiceContext)currentTransaction).getAddress(), null, null );
         printCommand( 9, String.format( "", lines ), false, false, false, false );
      }

      int ln = 1;
      for( Payment4 payment : aPayments ) {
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
         if( !payment.isDefaultCurrency() && !payment.getCurrencyRate().isZero() ) {
            String name = String.format( "", payment.getCurrencyRate().toStringFormatted( "0.00" ), payment.getCurrencyCode() );
            printPaymentLine( ln++, name, payment.getTotal(), false );
            if( !payment.getChangeInCurrency().isZero() ) {
               name = String.format( "", payment.getChangeInCurrency().toStringFormatted( "0.00" ), payment.getCurrencyCode() );
               printPaymentLine( ln++, name, payment.getChangeInCurrency(), true );
            }
         }
      }

      if( !printCommand( 36, "", true, true, false, false ) ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterElzabMera301.Blad_podczas_wydruku_paragonu" ) ); // NON-NLS
      }

      logLine( "", Messages.getInstance().getString( "TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie" ), //$NON-NLS-1$ //$NON-NLS-2$
         0 );

      endTransaction();

      // drukowanie wierszy rozszerzonych
      try {
         printExtraLines( aExtraLines );
      } catch( Exception e ) {
         // nic
      }

      return PrinterFactory3.createEmptyResult();
   }

   protected void printText( int aItem, String aText )
      throws ReceiptHandledException
   {
      clearBuffer();
      int retry = 0;

      try {
         while( retry < 3 ) {
            String message = String.format( "", (char)aItem );
            // log
            logLine( "", // log level, comment
               message, // msgString
               encodeCommand( aItem ),
               1 );
            port.writeString( message, true );
            // sprawdź, czy wysłane polecenie zostało przyjęte
            byte b = 0;
            try {
               port.setTimeout( 50 );
               b = readResponse();
            } catch( Exception e ) {
               // brak odpowiedzi
            } finally {
               port.setTimeout( 10000 );
            }
            if( b == 21 ) { // NAK
               message = String.format( "", Integer.valueOf( 27 ), Integer.valueOf( 80 ) );
               // log
               logLine( "", // log level, comment
                  message, // msgString
                  encodeCommand( 80 ),
                  0 );
               port.writeString( message, true );
               if( readResponse() == 6 ) { // ACK
                  sendControl( (int)readResponse() );
               }
               throw new ReceiptHandledException( "" ); // NON-NLS
            } else {
               if( aText.length() != 0 ) {
                  // aText
                  logLine( "", // log level, comment
                     aText, // msgString
                     "", // encodedMsg
                     0 ); // indent
                  // dłuższe dane wysyłane w porcjach po 120 znaków
                  if( aText.length() < 120 ) {
                     port.writeString( aText, true );
                  } else {
                     for( int i = 0; i < aText.length(); i += 120 ) {
                        int len = i + 120;
                        if( len > aText.length() ) {
                           len = aText.length();
                        }
                        port.writeString( aText.substring( i, len ), true );
                        StringUtils.pause( 120 );
                     }
                  }
               }

               message = String.format( "", Integer.valueOf( 27 ), Integer.valueOf( 80 ) );
               // log
               logLine( "", // log level, comment
                  message, // msgString
                  encodeCommand( 80 ),
                  0 );
               port.writeString( message, true );
               // sprawdź, czy wysłane polecenie zostało przyjęte
               if( readResponse() == 6 ) { // ACK
                  sendControl( (int)readResponse() );
                  return;
               }
            }
            retry++;
         }
      } catch( ESerialPortException e ) {
         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka" ), //$NON-NLS-1$
            buildErrorInfo( ErrorCode3.IO_ERROR, 0 ), e );
      } catch( ReceiptHandledException e ) {
         throw e;
      }

      // żadna z 3 prób nie została przyjęta
      throw new ReceiptHandledException( "" );
   }

   @Override
   public int getMaxRecordLength()
   {
      return 1000;
   }

   private Packet sendCommand( Packet packet )
      throws ReceiptHandledException
   {
      clearBuffer();
      try {
         logLine( "", packet.toString(), 0 );
         port.writeBytes( packet.toBytes(), true );

         StringBuilder sb = new StringBuilder();

         while( true ) {
            byte b = port.readByte();
            if( port.getBytesReceived() == 0 ) {
               // drukarka przestała odpowiadać
               logLine( "", sb.toString(), 0 );
               logLine( "", "Drukarka nie odpowiada", 0 );
               throw new ReceiptHandledException( "Drukarka nie odpowiada" );
            }

            if( b == 0x02 ) {
               sb.setLength( 0 );
            }

            sb.append( (char)b );
            if( b == 3 ) {
               break;
            }
         }

         logLine( "", ReceiptFormatter.toLogText( sb.toString() ), 0 );
         return new Packet( packet.getSegment(), StringUtils.decodeResponse( sb.toString() ) );
      } catch( ESerialPortException e ) {

         throw new ReceiptHandledException(
            Messages.getInstance().getString( "TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka" ), buildErrorInfo( ErrorCode3.IO_ERROR, 0 ), e ); //$NON-NLS-1$
      } catch( ReceiptHandledException e ) {
         throw e;
      } catch( Exception e ) {
         throw new ReceiptHandledException( e.getLocalizedMessage() );
      }
   }

   @Override
   public Receipt15 openInvoice( Cashier aCashier, String anOrderNumber, String anInvoiceType,
      Company company, String anInvoiceTitle, String aLocationText, CalendarDate anIssueDate,
      InvoiceParty aSellerAddress, InvoiceParty aCustomerAddress, String aFooter )
      throws ReceiptHandledException
   {
      try {
         accountNumber = company.getBankAccount();

         DataSegment ds0 = new DataSegment( "",
            new DataField( "", new DataField[] {
              new DataField( "", "" )
            } ) );
         sendCommand( new Packet( ds0 ) );
         DataSegment ds1 = new DataSegment( "",
            new DataField( "", "0" ) );
         Packet ps1 = sendCommand( new Packet( ds1 ) );
         ps1.checkResponse();
         ps1.requireField( "" );

         DataField[] dfs2 = { //
           new DataField( "", anInvoiceTitle ),
           new DataField( "", "" ),
           new DataField( "", "1" ),
           new DataField( "", "1" ),
           new DataField( "",
              StringUtils.fitToWidth( toPrinterText( aFooter ), 42 ) ) };
         DataSegment ds2 = new DataSegment( "", new DataField( "",
            dfs2 ) );
         Packet ps2 = sendCommand( new Packet( ds2 ) );
         ps2.checkResponse();

         String companyLines = buildHeader( aSellerAddress.getName(), aSellerAddress.getStreet(),
            aSellerAddress.getPostalCode() + " " + aSellerAddress.getCity(), aSellerAddress.getTaxId() );

         DataField[] dfs3 = { //
          new DataField( "", "" ),
          new DataField( "", toPrinterText( companyLines ) ), //
          new DataField( "", anIssueDate.format( "dd.MM.yyyy" ) ),
          new DataField( "", toPrinterText( aLocationText ) )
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

   @Override
   public void printInvoice( Receipt15 aTransaction, String aTitle, String aCode, TaxGroup aGroup,
      INumber aUnitaryPrice, INumber aQuantity, Discount3 aDiscount,
      String[] aMultilineText, String aSingeLineText )
      throws ReceiptHandledException
   {
      INumber realDiscountValue = calculateDiscount( aUnitaryPrice, aQuantity, aDiscount,
         DiscountMode3.DISCOUNT_IN_PRICE );
      INumber realDiscount = realDiscountValue.divideStd( aUnitaryPrice, 2 );

      String discountComment = new String();
      ReceiptTextLineType receiptTextLineType = null;
      try {
         receiptTextLineType = ReceiptTextLineType.valueOf( lineTypeName.toUpperCase() );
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
               discountComment = "" + aSingeLineText;
               break;
            case NONE:
            default:
         }
      } catch( Throwable e ) {
         // nieznany typ komentarza - bez komentarza
      }
      try {
         DataField[] dfs = { new DataField( "", toPrinterText( aTitle ) ), //
          new DataField( "", "" + aGroup.getLetter() ),
          new DataField( "", printTextBlock( aUnitaryPrice.toStringFormatted( "0.00" ) ) ),
          new DataField( "", printTextBlock( realDiscount.toStringFormatted( "0.00" ) ) ),
          new DataField( "", printTextBlock( realDiscountValue.toStringFormatted( "0.00" ) ) ),
          new DataField( "", "1" ),
          new DataField( "", toPrinterText( aCode ) ),
          new DataField( "", toPrinterText( discountComment ) ) };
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

   @Override
   public void printInvoiceBody( Receipt15 aTransaction, INumber aReceiptTotal,
      Discount3 aReceiptDiscount, Payment4[] aPayments, ReceiptExtra[] aExtraLines )
      throws ReceiptHandledException
   {
      beginTransaction( currentTransaction );
      if( aTransaction != null && ((InvoiceContext)aTransaction).cancelled ) {
         endTransaction();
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

      logLine( "", Messages.getInstance().getString( "TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie" ), //$NON-NLS-1$ //$NON-NLS-2$
         0 );

      endTransaction();
   }

   // kolejne linie nagłówka oznaczane są kolejnymi literami, począwszy od 'A'
   private String buildHeader( String line1, String line2, String line3, String line4 ) throws PrinterException2
   {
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
      returnValue += lightChar + "" + line4;
      return returnValue;
   }

   private String[] buildPaymentLines( Payment4[] payments, boolean everything )
   {
      List<String> lines = new ArrayList<String>();

      int line = 1;
      String lineFormat = "";
      String tranferFormat = "";
      // formy płatności
      for( Payment4 payment : payments ) {
         if( !payment.isDefaultCurrency() || everything ) {
            // GOTÓWKA
            if( !payment.getCash().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  toPrinterText( "GOTOWKA" ),
                  printTextBlock( payment.getCash().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 1 ) ) );
               ++line;
            }
            if( !payment.getCard().isZero() ) {
               for( CardEntry2 entry : payment.getCardDescriptions() ) {
                  lines.add( String.format( lineFormat,
                     Integer.valueOf( line ),
                     toPrinterText( entry.getName() ),
                     printTextBlock( entry.getAmount().toStringFormatted( "0.00" ) ),
                     Integer.valueOf( 1 ) ) );
                  ++line;
               }
            }

            if( !payment.getResidual().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  toPrinterText( payment.getCustomName() ),
                  printTextBlock( payment.getResidual().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 5 ) ) );
               ++line;
            }
            if( !payment.getCoupon().isZero() ) {
               for( CardEntry2 entry : payment.getCouponDescriptions() ) {
                  lines.add( String.format( lineFormat, Integer.valueOf( line ),
                     toPrinterText( entry.getName() ),
                     printTextBlock( entry.getAmount().toStringFormatted( "0.00" ) ),
                     Integer.valueOf( 4 ) ) );
                  ++line;
               }
            }

            if( !payment.getCredit().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  toPrinterText( "KARTA KREDYTOWA" ),
                  printTextBlock( payment.getCredit().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 6 ) ) );
               ++line;
            }
            if( !payment.getMoneyTransfer().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  toPrinterText( "PRZELEW" ),
                  printTextBlock( payment.getMoneyTransfer().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 7 ) ) );
               ++line;
            }
            if( !payment.getResidual().isZero() ) {
               lines.add( String.format( lineFormat,
                  Integer.valueOf( line ),
                  toPrinterText( "INNA" ),
                  printTextBlock( payment.getResidual().toStringFormatted( "0.00" ) ),
                  Integer.valueOf( 10 ) ) );
               ++line;
            }
         }
      }

      for( Payment4 payment : payments ) {
         if( !payment.isDefaultCurrency() || !everything ) {
            lines.add( String.format( tranferFormat,
               Integer.valueOf( line ),
               toPrinterText( payment.getCurrencyCode() ),
               printTextBlock( payment.getCurrencyRate().toStringFormatted( "0.00" ) ),
               printTextBlock( payment.getDueAmount().toStringFormatted( "0.00" ) ) ) );
            ++line;
         }
      }

      return lines.toArray( new String[0] );
   }

   private String[] buildCustomerLines( ReceiptExtra[] aExtraLines ) throws PrinterException2
   {
      List<String> lines = new ArrayList<String>();
      int width = 42;

      String textFormat = "";
      String bankAcccountText = "Nr konta: ";
      if( accountNumber != null && accountNumber.length() > 0 ) {
         lines.add( String.format( textFormat,
            toPrinterText( StringUtils.fitToWidth( bankAcccountText + accountNumber, width ) ) ) );
      }

      // extra lines
      for( ReceiptExtra extraLine : aExtraLines ) {
         switch( extraLine.getExtraType() ) {

            case CUSTOMER_CARD:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "Nr karty: " + extraLine.getExtraText(), width ) ) ) );
               break;

            case LS_POINTS:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "Punkty: " + extraLine.getExtraText(), width ) ) ) );
               break;

            case LS_POINTS_TOTAL:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "Suma punkt\u00f3w: " + extraLine.getExtraText(), width ) ) ) );
               break;

            case TRANSACTION_NUMBER:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "Nr tran.: " + extraLine.getExtraText(), width ) ) ) );
               break;

            case CAR_LICENSE_PLATE:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "" + extraLine.getExtraText(), width ) ) ) );
               break;

            case CAR_MILEAGE:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "" + extraLine.getExtraText(), width ) ) ) );
               break;

            case BDO_NUMBER:
               if( bdoEnabled ) {
                  lines.add( String
                     .format( textFormat,
                        toPrinterText( StringUtils.fitToWidth( "" + extraLine.getExtraText(), width ) ) ) );
               }
               break;

            case CAR_DRIVER_NAME:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "" + extraLine.getExtraText(), width ) ) ) );
               break;

            case MARKETING_TEXT:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( extraLine.getExtraText(), width ) ) ) );
               break;

            case GTU_GROUPS:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "" + extraLine.getExtraText(), width ) ) ) );
               break;

            case ORDER_FROM_CUSTOMER_NUMBER:
               lines.add( String
                  .format( textFormat,
                     toPrinterText( StringUtils.fitToWidth( "Numer zam\u00f3wienia: " + extraLine.getExtraText(), width ) ) ) );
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
      return multilineText.replaceAll( "\\.", "," );
   }

}
