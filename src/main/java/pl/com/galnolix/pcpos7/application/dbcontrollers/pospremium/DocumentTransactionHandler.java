package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.ConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DetailedException;
import unnamed.DocumentRef;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.LineEntry;
import unnamed.QuantityOperations;
import unnamed.ReceiptLotProcessor;
import unnamed.SqlParseException;
import unnamed.StockCheckMode;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DbConnectionException;
import unnamed.DbException;

/**
 *
 * Klasa DocumentTransactionHandler jest odpowiedzialny za obsługę transakcji związanych z dokumentami.
 * Implementuje interfejs {@link PremiumController} i oferuje szeroki zestaw funkcji do zarządzania
 * różnymi operacjami na dokumentach, a także obsługę transakcji z bazą danych oraz konwersję typów
 * dokumentów.
 *
 * @see AccountLoader
 * @see PremiumController
 *
 */

class DocumentTransactionHandler implements PremiumController
{
  /**
   * Provider
   */
  private AccountLoader provider;
  /**
   * Session provider passed to line processing, sales reversal and the document insert calls.
   */
  private UdrIdFactory context;
  /**
   * Passed as the source argument to every ReceiptDocumentBuilder insert and print call.
   */
  private String sourceName;
  /**
   * Stays null until setListener is called. While null, the counter methods read and advance the
   * database counters instead.
   */
  private QuantityOperations listener = null;

  /**
   * Passed unchanged to ReceiptLotProcessor.processLines for every line.
   */
  private int mode = 0;

  DocumentTransactionHandler( AccountLoader provider, UdrIdFactory context, String sourceName, int mode )
  {
    this.provider = provider;
    this.context = context;
    this.sourceName = sourceName;
    this.mode = mode;
  }

  /**
   * Zapisuje pojedynczy dokument z zachowaniem konsystencji danych.
   *
   * @param pz Numer PZ
   * @param wz Numer WZ
   * @param items Lista elementów dokumentu
   *
   * @throws DetailedException jeżeli wystąpi nieprzewidziany wyjątek
   */
  @Override
  public void saveAll( DocumentRef pz, DocumentRef wz, ArrayList items ) throws DetailedException, DbConnectionException
  {
    DbConnection con = null;

    try
    {
      // The transaction begins before any document is activated and is committed only after
      // processDocuments returns, so all documents of one call are stored together or not at all.
      con = provider.load();
      con.beginTransaction();
      processDocuments( pz, wz, items, con );
      // Any error is rethrown as DetailedException.
      con.commit();
    }
    catch( Throwable err )
    {
      // Errors from rollbackIfActive are ignored so that the error thrown is always the one that
      // caused the failure, wrapped with its message and cause.
      try
      {
        if( con != null )
        {
          con.rollbackIfActive();
        }
      }
      catch( SQLException | DbConnectionException ignore )
      {
      }
      throw new DetailedException( err.getMessage(), err );
    }
    finally
    {
      if( con != null )
      {
        // The connection is closed after both commit and rollback.
        con.close();
      }
    }
  }

  /**
   * Zapisuje wiele dokumentów {@link LineEntry} na podstawie przekazanych danych.
   *
   * @param sum Dokument
   * @param items Lista elementów dokumentu
   * @param value Wartość atrybutu "value"
   * @param con Połączenie bazodanowe
   *
   * @throws DetailedException wyjątek szczegółowy, jeżeli wystąpi jakikolwiek problem podczas zapisywania.
   */
  @Override
  public void saveBatch( DocumentRef sum, ArrayList items, boolean value, DbConnection con ) throws DetailedException
  {
    try
    {
      // No WZ document is used here, and no transaction is begun, committed or closed, so the
      // caller owns the transaction and lifetime of con.
      processDocuments( sum, null, items, con );
    }
    catch( Throwable err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  private void processDocuments( DocumentRef pz, DocumentRef wz, ArrayList items, DbConnection con )
          throws SqlParseException, DataException
  {
    // pz must be non-null because its key is read first. It is activated before the lines, and wz
    // is activated last, after any sales reversal.
    ReceiptDocumentBuilder.activateDocument( pz.getKey(), pz.getName(), con );
    boolean pop = false;
    for( Object obj : items )
    {
      // Each element must be a LineEntry, or the cast throws and the callers wrap the error in
      // DetailedException.
      LineEntry item = (LineEntry) obj;
      ReceiptDocumentBuilder.activateDocument( item.getLocation(), "", con );
      // pop turns true if processLines returns true for any line. revertSales then runs once for
      // the whole list, after all lines are processed.
      if( ReceiptLotProcessor.processLines( con, item, context, mode ) )
      {
        pop = true;
      }
    }

    if( pop )
    {
      ReceiptLotProcessor.revertSales( pz, items, con, context );
    }
    if( wz != null )
    {
      ReceiptDocumentBuilder.activateDocument( wz.getKey(), "", con );
    }
  }

  @Override
  public void checkList( List list )
  {

  }

  @Override
  public FieldAccessor mergeRecords( FieldAccessor record, FieldAccessor record1, DocumentType dt, Value2 location, Value2 editor, boolean locked ) throws DetailedException, SqlParseException, DatabaseException, DbException, DataException, ConnectionException
  {
    // Unlike the other insert methods, exceptions here are not wrapped and reach the caller as
    // thrown.
    return ReceiptDocumentBuilder.insertWithPayIn( record, record1, dt, provider.load(), sourceName, location, editor, locked );
  }

  @Override
  public FieldAccessor insertRecord( FieldAccessor record, Value2 location, Value2 editor, boolean locked ) throws DetailedException
  {

    DbConnection con = null;

    try
    {
      // Stores the record through insertReleaseDocument. Parse, connection and data errors are
      // rethrown as DetailedException with the same message and cause.
      return ReceiptDocumentBuilder.insertReleaseDocument( record, provider.load(), sourceName, location, editor, locked );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( ConnectionException | DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public FieldAccessor updateRecord( FieldAccessor record, Value2 location, Value2 editor, boolean locked ) throws DetailedException
  {

    DbConnection con = null;

    try
    {
      // Stores the record through insertDocumentChecked with the fixed type NOTAOBCIAZENIOWA.
      return ReceiptDocumentBuilder.insertDocumentChecked(
              record, DocumentType.NOTAOBCIAZENIOWA, provider.load(), sourceName, location, editor, true, null, context, false, locked );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( ConnectionException | DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public FieldAccessor deleteRecord( FieldAccessor record, Value2 location, Value2 editor, boolean locked ) throws DetailedException
  {

    DbConnection con = null;

    try
    {
      // Stores the record through insertDocumentWithNotify with the fixed type WYDANIE_PREZENTU.
      return ReceiptDocumentBuilder.insertDocumentWithNotify(
              record, DocumentType.WYDANIE_PREZENTU, provider.load(), sourceName, location, editor, true, null, context, false, locked );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( ConnectionException | DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public FieldAccessor saveRecord( FieldAccessor record, Value2 location, Value2 editor, boolean locked ) throws DetailedException
  {

    DbConnection con = null;

    try
    {
      // Stores the record through insertDocument with the fixed type PRZYJECIE_ZUZYTYCH_OPAKOWAN.
      return ReceiptDocumentBuilder.insertDocument(
              record, DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN, provider.load(), sourceName, location, editor, true, null, context, false, locked );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( ConnectionException | DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public FieldAccessor findRecord( Value2 location, PromotionBook filter, boolean full, boolean locked ) throws DetailedException
  {
    // Uses a fresh PosPremiumDb session provider instead of the context field, and passes this
    // handler to the product read.
    return ProductDbLib.productReadById( PosPremiumDb.getSessionProvider(), location, provider.load(), false, null, filter, full, true, this, locked );
  }

  @Override
  public FieldAccessor refreshRecord( FieldAccessor record, Value2 location, Value2 editor, boolean locked ) throws DetailedException
  {

    DbConnection con = null;

    try
    {
      con = provider.load();
      // Stores the record through insertRefundReceipt on a connection from the provider.
      return ReceiptDocumentBuilder.insertRefundReceipt( record, con, sourceName, location, editor, true, null, context, false, true, locked );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( ConnectionException | DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public void setActive( Value2 objectReceiptId, boolean locked ) throws DetailedException
  {
    try
    {
      // Calls printReceiptCopy for the given receipt id. Data errors are wrapped in
      // DetailedException.
      ReceiptDocumentBuilder.printReceiptCopy( objectReceiptId, provider.load(), sourceName, true, null, context, false, true, locked );
    }
    catch( DataException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public StockCheckMode getTransaction()
  {
    // Always NO, whatever state the handler is in.
    return StockCheckMode.NO;
  }

  @Override
  public void setListener( QuantityOperations listener )
  {
    this.listener = listener;
  }

  @Override
  public int exportItem( DocumentType7 dt7, int posId, CalendarDate date, boolean reserve, boolean update ) throws DetailedException, DataException
  {
    try
    {
      // With a listener set, the listener's reserved count for the converted type is returned and
      // the database is not read. Otherwise the receipt type code is computed and the stored
      // counter is advanced, honouring the reserve flag.
      if( listener != null )
      {
        return listener.getReservedCount( toDocumentType( dt7 ), posId );
      }
      else
      {
        int type = ReceiptDocumentBuilder.receiptTypeCode( PosPremiumDbController3.toDbObject( dt7 ) );
        return ReceiptDocumentBuilder.advanceDocumentCounter( type, posId, date, provider.load(), reserve, true );
      }
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( DatabaseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public int exportItemDefault( DocumentType7 dt7, int posId, CalendarDate date ) throws DetailedException, DatabaseException, DataException
  {
    try
    {

      // Same routing as exportItem, but the listener is asked for its stock count and the database
      // counter is always advanced with reserve set to true.
      if( listener != null )
      {
        return listener.getStockCount( toDocumentType( dt7 ), posId );
      }
      else
      {
        int type = ReceiptDocumentBuilder.receiptTypeCode( PosPremiumDbController3.toDbObject( dt7 ) );
        return ReceiptDocumentBuilder.advanceDocumentCounter( type, posId, date, provider.load(), true, true );
      }
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  @Override
  public void setItemValue( DocumentType7 dt7, int posId, CalendarDate date, int counterVal ) throws DetailedException, DataException, DbException
  {

    try
    {
      // Unlike the read methods, the listener is only told about the value here. The counter is
      // saved to the database whether a listener is set or not.
      if( listener != null )
      {
        listener.recordMovement( toDocumentType( dt7 ), posId, date, counterVal );
      }

      int type = ReceiptDocumentBuilder.receiptTypeCode( PosPremiumDbController3.toDbObject( dt7 ) );
      ReceiptDocumentBuilder.saveDocumentCounter( type, posId, date, counterVal, provider.load(), true, true );
    }
    catch( SqlParseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
    catch( DatabaseException err )
    {
      throw new DetailedException( err.getMessage(), err );
    }
  }

  /**
   * Several values map to the same type, so the conversion cannot be reversed. RECEIPT_REFUND and
   * PAY_OUT_REFUND both give RECEIPTREFUND. RECLAMATION, NONE and INTERNAL_DELIVERY_CORRECTION
   * give RESERVED. DAILY, INACTIVE_RECEIPT, NO_ACTIVE_RECEIPT, DELETED_RECEIPT and every unlisted
   * value give CANCEL_RECEIPT. A null argument makes the switch throw NullPointerException.
   */
  public static DocumentType toDocumentType( DocumentType7 val )
  {
    switch( val )
    {
      case RECEIPT:
        return DocumentType.NON_CANCEL_RECEIPT;
      case INVOICE_FOR_CUSTUMER:
        return DocumentType.INVOICEFORRECEIPT;
      case RECEIPT_REFUND:
        return DocumentType.RECEIPTREFUND;
      case PAY_OUT_REFUND:
        return DocumentType.RECEIPTREFUND;
      case DAILY:
        return DocumentType.CANCEL_RECEIPT;
      case PAY_IN:
        return DocumentType.PAY_IN;
      case PAY_OUT:
        return DocumentType.PAY_OUT;
      case NOTAOBCIAZENIOWA:
        return DocumentType.NOTAOBCIAZENIOWA;
      case NOTA_OBCIAZENIOWA:
        return DocumentType.NOTAOBCIAZENIOWA;
      case PRZESUNIECIE_TOAWRU_PRZECENIONEGO:
        return DocumentType.PRZESUNIECIE_TOWARU;
      case RECLAMATION:
        return DocumentType.RESERVED;
      case NONE:
        return DocumentType.RESERVED;
      case FORMULA:
        return DocumentType.FORMULA;
      case FORMULA_CORRECTION:
        return DocumentType.FORMULA_CORRECTION;
      case RECEIPT_EXTERNAL_RELEASE:
        return DocumentType.RECEIPTEXTERNALRELEASE;
      case DOMESTIC_RELEASE:
        return DocumentType.DOMESTIC_RELEASE;
      case EXTERNAL_RELEASE:
        return DocumentType.EXTERNALRELEASE;
      case INTERNAL_DELIVERY_CORRECTION:
        return DocumentType.RESERVED;
      case SHIFT_CLOSE:
        return DocumentType.DOCUMENT_ON_CLOSE;
      case SHIFT_START:
        return DocumentType.DOCUMENT_ON_OPEN;
      case INACTIVE_RECEIPT:
        return DocumentType.CANCEL_RECEIPT;
      case NO_ACTIVE_RECEIPT:
        return DocumentType.CANCEL_RECEIPT;
      case RECEIPT_REFUND_INVOICE:
        return DocumentType.RECEIPTREFUNDINVOICE;
      case DELETED_RECEIPT:
        return DocumentType.CANCEL_RECEIPT;
      case BILLS:
        return DocumentType.BILLS;
      case WYDANIE_PREZENTU:
        return DocumentType.WYDANIE_PREZENTU;
      case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
        return DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
      case FROZEN_RECEIPT:
        return DocumentType.FROZEN_RECEIPT;
      case INVOICE_VAT:
        return DocumentType.FAKTURA_VAT;
      case RECEIPT_REFUND_450zl:
        return DocumentType.RECEIPT_REFUND_NIP_450zl;
      default:
        return DocumentType.CANCEL_RECEIPT;
    }
  }

  @Override
  public boolean setValue( Value2 date, INumber value, boolean inLot )
  {
    // TODO - implement DocumentTransactionHandler.setValue
    return false;
  }

  @Override
  public INumber getValue( Value2 date )
  {
    // TODO - implement DocumentTransactionHandler.getValue
    return TNumbersFactory.ZERO;
  }

  @Override
  public boolean isReady()
  {
    // TODO - implement DocumentTransactionHandler.isReady
    return false;
  }

  @Override
  public boolean checkDuplicate( Value2 prompt, Value2 row, DbConnection context, UdrIdFactory otherContext, String query )
  {
    // TODO - implement DocumentTransactionHandler.checkDuplicate
    return false;
  }
}
