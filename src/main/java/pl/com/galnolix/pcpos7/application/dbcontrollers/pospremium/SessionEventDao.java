/*
 * Stores and queries SessionEvent rows that log point-of-sale and operator actions under a numeric
 * EventType produced by eventTypeCode. The two insert methods begin a transaction on the supplied
 * connection, insert the event, optionally add a LastUpdateNotes row carrying the new event id,
 * and commit, rolling back on the exceptions they catch. countEvents and findSessions turn Value2
 * arguments into integer keys through the session provider, and findEventsSince hands its rows to
 * SessionEventRowMapper, which decodes the same type codes. Five methods close the connection in a
 * finally block when closeConnection is true; findEventsSince passes that flag to openRowIterator
 * instead.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;

import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.SessionEvent;
import unnamed.ActionType;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.Value2;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Holds no fields; every method is static and works on the DbConnection it is given, which these
 * methods close only when closeConnection is true.
 */
class SessionEventDao {

    
    /**
     * Four positional parameters in the order PosId, EventType, EventDescription, EventParam;
     * EventTime and LastUpdate are both filled by getDate() on the database side, so callers never
     * pass timestamps.
     */
    private static String  insertSessionEventSql () {
        
        return "INSERT INTO SessionEvent (PosId,EventType,EventDescription,EventParam,EventTime, LastUpdate) VALUES (?,?,?,?,getDate(), getDate())";
        
    }

    
    /**
     * Writes one event row and, when updateLastUpdate is true, a LastUpdateNotes row on the same
     * open transaction, so both are committed together. posId is reduced to its integer key by the
     * session provider, while eventParam and description are stored as given. Only DataException
     * and SqlParseException lead to a rollback here and come back as DetailedException; a failed
     * begin arrives as CauseWrappedException from startTransaction.
     */
    static void insertEvent(
                                                        final DbConnection conn,
                                                        final ActionType actionType, 
                                                        final Value2 posId,                                
                                                        final int eventParam,
                                                        final String description,
                                                        final String dbKey, 
                                                        final boolean updateLastUpdate,
                                                        final boolean closeConnection) throws DetailedException, CauseWrappedException, DatabaseException, DbConnectionException{
        
        try{

            // Begins the transaction before either write so the event row and the note row share
            // it and are committed by the single commitTransaction call below.
            startTransaction(conn);
            
            // Action types with no case in eventTypeCode give 0, and that 0 would be stored as the
            // EventType.
            int eventType = eventTypeCode(actionType);

            // Parameter indexes 1 to 4 must follow the placeholder order of insertSessionEventSql:
            // PosId, EventType, EventDescription, EventParam.
            ArrayList l = new ArrayList<>();
            l.add( DbFactory.createParam(1, PosPremiumDb.getSessionProvider().getIntValue( posId )));
            l.add( DbFactory.createParam(2, eventType) );
            l.add( DbFactory.createParam(3, description) );
            l.add( DbFactory.createParam(4, eventParam) );
            
            // The int returned by the write is kept as id and becomes the first part of the
            // LastUpdateNotes value below; dbKey is passed only to this write, the note write uses
            // an empty key.
            int id = DbFactory.write(conn, insertSessionEventSql(), l, dbKey, false);

            // When false, only the event row is written and no note records the change.
            if (updateLastUpdate) {
                
                // UpdateName is the fixed text SessionEvent, marking which table the note's value
                // refers to.
                String sql = "INSERT INTO LastUpdateNotes(UpdateName, UpdateValue) VALUES (?, ?)";
                // The value is the event id, a semicolon, then posId's string form; for id 57 it
                // starts with "57;" and posId enters through concatenation, not through
                // getIntValue as in the insert.
                String value = id + ";" + posId;

                ArrayList params = new ArrayList<>();
                params.add( DbFactory.createParam(1, "SessionEvent"));
                params.add( DbFactory.createParam(2, value));
                
                // Runs on the same connection after beginTransaction, so it belongs to the same
                // transaction as the event insert.
                DbFactory.write(conn, sql, params, "", false);
            }
                
            // Commit failures are rethrown by commitTransaction, so this method does not
            // return normally if the commit did not happen.
            commitTransaction(conn);               
                    
        } catch(DataException e){
            
            // rollbackTransaction only prints its own failures, so the DataException caught here
            // is what reaches the caller, wrapped with its message.
            rollbackTransaction(conn);
                        
            throw new DetailedException (e.getMessage(),e);
        } catch (SqlParseException e){
            
            rollbackTransaction(conn);
                  
            throw new DetailedException (e.getMessage(),e);
        } finally{
            // Runs after the commit or after the rollback and rethrow, so the connection is never
            // closed between the writes and the end of the transaction.
            if (closeConnection) conn.close();
        }
   
    }
    
    /**
     * Returns the latest session event whose type is work start (22) or work end (23) within the
     * converted from/to bounds. Any failure is rethrown as a checked Exception hidden by
     * SneakyThrows; the connection is closed afterwards when closeConnection is true.
     */
    @SneakyThrows
    public static SessionEvent findSessions(
                                                final DbConnection conn,
                                                final Value2 from,
                                                final Value2 to,
                                                final boolean closeConnection) {
        
       try {
           // The array holds end (23) then start (22); both codes come from eventTypeCode, so they
           // match what the insert methods stored.
           int types[] = {eventTypeCode(ActionType.RcpEventOperatorWorkEndTime), eventTypeCode(ActionType.RcpEventOperatorWorkStartTime)};
           // Both bounds are converted to integer keys through the session provider before the
           // lookup; a conversion failure is caught below like any other error.
           return SessionEvent.findLatest(conn, PosPremiumDb.getSessionProvider().getIntValue(from), PosPremiumDb.getSessionProvider().getIntValue(to), types, false);
       } catch (Throwable e) {
           throw new Exception(e.getMessage(), e);
       } finally {
           if (closeConnection) conn.close();
       }
    }
        
    
    /**
     * Same two-write transaction as insertEvent, but the operator's integer key is stored both as
     * text in EventDescription and as EventParam, which is where SessionEventRowMapper later reads
     * the operator id from. Every Exception, including begin and commit failures, is caught,
     * followed by a rollback only while the connection reports itself connected, and rethrown as
     * DetailedException.
     */
    static void insertOperatorEvent(
                                                        final DbConnection conn,
                                                        final ActionType actionType, 
                                                        final Value2 posId,                                
                                                        final Value2 operatorId,
                                                        final String dbKey, 
                                                        final boolean updateLastUpdate,
                                                        final boolean closeConnection) throws DetailedException, DbConnectionException{
        
        try{

            startTransaction(conn);
            
            int eventType = eventTypeCode(actionType);
            
            // Adding an empty string gives the key's decimal text, e.g. operator key 42 becomes
            // "42", which SessionEventRowMapper parses back with Integer.parseInt.
            String description = PosPremiumDb.getSessionProvider().getIntValue( operatorId ) + "";

            // Order is PosId, EventType, the operator key as text, then the operator key again as
            // the integer EventParam.
            ArrayList l = new ArrayList<>();
            l.add( DbFactory.createParam(1, PosPremiumDb.getSessionProvider().getIntValue( posId )));
            l.add( DbFactory.createParam(2, eventType) );
            l.add( DbFactory.createParam(3, description) );
            l.add( DbFactory.createParam(4, PosPremiumDb.getSessionProvider().getIntValue( operatorId )) );
            
            int id = DbFactory.write(conn, insertSessionEventSql(), l, dbKey, false);

            if (updateLastUpdate) {
                
                String sql = "INSERT INTO LastUpdateNotes(UpdateName, UpdateValue) VALUES (?, ?)";
                // Same note format as insertEvent: the new event id, a semicolon, then posId's
                // string form.
                String value = id + ";" + posId;

                ArrayList params = new ArrayList<>();
                params.add( DbFactory.createParam(1, "SessionEvent"));
                params.add( DbFactory.createParam(2, value));
                
                DbFactory.write(conn, sql, params, "", false);
            }
                
            // Unlike insertEvent, a commit failure here lands in the catch below, which attempts a
            // rollback before rethrowing.
            commitTransaction(conn);               
                    
        } catch(Exception e){
                                                    
            // This catch also covers startTransaction and commitTransaction, so a rollback may be
            // attempted where no transaction began; rollbackTransaction only prints its failures,
            // so the DetailedException still carries the original error.
            if (conn.isConnected()) rollbackTransaction(conn);
            throw new DetailedException (e.getMessage(),e);
            
        } finally{
            if (closeConnection) conn.close();
        }
   
    }
    
        
    /**
     * Counts events of one type on a POS that fall inside an operator session there: strictly
     * after logon and, unless logoff is null, strictly before logoff, so an event stamped exactly
     * at logon or logoff is not counted. Placeholders in order are operatorid, shiftid and
     * eventtype, and the count column is aliased ile, the name CountRowMapper reads.
     */
    private static String countSessionEventsSql(){
        return " select COUNT(*) AS ile from operatorsession left join sessionevent on ( operatorsession.posid = sessionevent.posid) "
                +" where "
                        + " sessionevent.eventtime > operatorsession.logon and (operatorsession.logoff is null or sessionevent.eventtime < operatorsession.logoff) "
                        + " and "
                        + "operatorid = ? "
                        + "AND shiftid = ? and eventtype = ? ";
        
    }
    
    /**
     * Counts events of actionType within the session identified by range, using
     * countSessionEventsSql and CountRowMapper. Nothing is written, so no transaction is opened;
     * only DataException and SqlParseException are converted to DetailedException.
     */
    static int countEvents(
                                    final DbConnection conn,
                                    final ActionType actionType, 
                                    final Value2 range,
                                    final boolean closeConnection) throws DetailedException{

        int count = 0;

        try{
            
            // The range is a pair id; the first part is treated as "from", the second as "to".
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(range);

            // ids must hold at least two entries, otherwise ids[1] below throws
            // ArrayIndexOutOfBoundsException, which none of these catch clauses handle.
            int eventType = eventTypeCode(actionType);

            
            // With ids = {7, 3}, parameter 1 (operatorid) gets 3, parameter 2 (shiftid) gets 7 and
            // parameter 3 gets the event type code.
            ArrayList params = new ArrayList<>();
            // The order here is intentional for the SQL: the "to" part binds operatorid and the
            // "from" part binds shiftid.
            params.add( DbFactory.createParam(1, ids[1]));
            params.add( DbFactory.createParam(2, ids[0]));
            params.add( DbFactory.createParam(3, eventType));

            
            // CountRowMapper renames the query's ile column to Count, the name tested on the next
            // line.
            FieldAccessor c = DbFactory.readStruct(conn, countSessionEventsSql(), params, new CountRowMapper(), "Blad przy liczeniu ilosci zdarzen", false);
                    
            // count stays 0 unless the returned struct contains Count, so a missing column reads
            // as zero events rather than an error.
            if (c.contains("Count")) count =  c.getInteger("Count");
                            
        } catch(DataException e){
            throw new DetailedException (e.getMessage(),e);
        } catch (SqlParseException e){
            throw new DetailedException (e.getMessage(),e);
        }finally{
            if (closeConnection) conn.close();        
        }
        return count;
    }
    
    
    /**
     * Turns either begin failure into CauseWrappedException with the same message and cause, so
     * callers see one exception type for a failed begin.
     */
    private static void startTransaction(final DbConnection conn) throws CauseWrappedException, DatabaseException, DbConnectionException{
        try {
            conn.beginTransaction();
        } catch (DatabaseException e) {
            throw new CauseWrappedException (e.getMessage(),e);
        } catch (DbConnectionException e) {
            throw new CauseWrappedException (e.getMessage(),e);
        }
    }
    
    /**
     * Prints commit errors and rethrows them, so callers can tell a failed commit from a
     * successful one.
     */
    private static void commitTransaction(final DbConnection conn) throws DatabaseException, DbConnectionException{
        try {
            conn.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            // Only the SQLException is converted, to DatabaseException; a DbConnectionException
            // below keeps its own type.
            throw new DatabaseException(e.getMessage(), e);
        } catch (DbConnectionException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Prints and swallows rollback failures, so a failed rollback never replaces the exception
     * that made the caller roll back.
     */
    private static void rollbackTransaction(final DbConnection conn) throws DbConnectionException{
        try {
            conn.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets ExternalId on the SessionEvent row(s) matching both PosId and EventId, without starting
     * an explicit transaction. Any Throwable, checked or not, leaves as DataExchangeException, and
     * the connection is closed afterwards when closeConnection is true.
     */
    static void updateExternalId   (
                                            final DbConnection connection,
                                            final Integer posId,
                                            final Integer eventId,
                                            final String externalId,
                                            final boolean closeConnection) throws DataExchangeException, SqlParseException {


        ArrayList params = SqlDbQueries.newParamList();
        
        try {
                    String sql = 
                        "update SessionEvent set ExternalId = :dExternalId where PosId = :dPosId and EventId = :dEventId";

                
                    params.add(SqlDbQueries.paramInteger("dPosId", posId));
                    params.add(SqlDbQueries.paramInteger("dEventId", eventId));
                    params.add(SqlDbQueries.paramString("dExternalId", externalId));

                    SqlDbQueries.executeWrite(connection, sql, params, "", false);
                    
        } catch (Throwable e) {
                    throw new DataExchangeException(e.getMessage(), e);
            
        } finally {
            if(closeConnection) 
            connection.close();
            
        }
    }

    /**
     * Opens a row iterator over one POS's events whose LastUpdate is strictly later than
     * currentDate, oldest update first, limited to work start, work end and open drawer. Any
     * failure is rethrown as a checked Exception through SneakyThrows.
     */
    @SneakyThrows
    static RefreshableView findEventsSince(final DbConnection connection,
                                                                    final CalendarDate currentDate,
                                                                    final Integer posId,
                                                                    final boolean closeConnection) {
                
        try {
             // The literals 22, 23 and 17 are the codes eventTypeCode returns for
             // RcpEventOperatorWorkStartTime, RcpEventOperatorWorkEndTime and OpenDrawer; a row
             // whose LastUpdate equals currentDate is excluded by the strict comparison.
             String sql = 
                    "select SE.*, P.Number"
                            +" from SessionEvent SE"
                            +" join Pos P on (SE.PosId=P.PosId)"
                            +" where SE.PosId=:dPosId"
                            +" and SE.LastUpdate>:dTime"
                            +" and (EventType=22 or EventType=23 or EventType=17)"
                    +" order by SE.LastUpdate";

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dPosId", posId));
            params.add(SqlDbQueries.paramDateTime("dTime", currentDate));

            // The connection is not closed in this method; closing is left to openRowIterator
            // through closeConnection, since SessionEventRowMapper uses the same connection for
            // operator lookups while rows are read.
            return SqlDbQueries.openRowIterator(connection, sql, params, new SessionEventRowMapper(connection), closeConnection);
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        }
            
    }
    
    /**
     * Maps each listed ActionType to the number stored in SessionEvent.EventType; the same numbers
     * are compared by SessionEventRowMapper and written as literals in findEventsSince, so an
     * existing value cannot change without changing those too. A null actionType makes the switch
     * throw NullPointerException.
     */
    public static int eventTypeCode (final ActionType actionType){
        
        switch (actionType) {
            case Sales:
                return 1;
            case CardRefund:
                return 2;
            case CardSale:
                return 3;
            
            case CashChecking:
                return 4;
            case CashierShiftClose:
                return 5;
            case CashIn:
                return 6;
            case CashOut:
                return 7;
            case DatabaseReports:
                return 8;
            case DiscountItemAnyValue:
                return 9;
            case DiscountItemDefinedValue:
                return 10;
            case DiscountReceiptAnyValue:
                return 11;
            case DiscountReceiptDefinedValue:
                return 12;
            case FiscalDailyReport:
                return 13;
            case FiscalPeriodReport:
                return 14;
            case Inventory:
                return 15;
            case ItemPriceChange:
                return 16;
            case OpenDrawer:
                return 17;
            case ProgramExit:
                return 18;
            case ReceiptCancel:
                return 19;
            case StornoAnyItem:
                return 20;
            case StornoLastItem:
                return 21;
            // 22 and 23, together with 17 for OpenDrawer, are the codes findSessions,
            // findEventsSince and SessionEventRowMapper depend on.
            case RcpEventOperatorWorkStartTime:
                return 22;                
            case RcpEventOperatorWorkEndTime:
                return 23;
            case StornoSentToKitchenItem:
                return 24;
            case AddItemsOutsideSupplyOnExternalDelivery:
                return 25;
            case AddItemsOutsideSupplyOnInternalDelivery:
                return 26;
            case Break:
                return 27;
            case CashierShiftCloseWithFrozenReceipt:
                return 28;
            case ChangeCustomerOnWZ:
                return 29;
            case ChangeCustomerOnWZPetrol:
                return 30;
            case ChangeDateOnInvoice:
                return 31;
            case ChangePaymentMethodForAnyReceipt:
                return 32;
            case ChangePaymentMethodForLastReceipt:
                return 34;
            case CloseSafe:
                return 35;
            case CustomerAdd:
                return 36;
            case CustomerCardAdd:
                return 37;
            case CustomerDelete:
                return 38;
            case CustomerEdit:
                return 39;
            case CustomerPercentDiscount:
                return 40;
            case EditPriceFieldInternalDelivery:
                return 41;
            case EditPriceFieldInternalIssue:
                return 42;
            case EditPriceFieldPackageRotation:
                return 43;
            case EditPriceFieldProductShiftDocument:
                return 44;
            case EditPriceFieldsOnExternalDelivery:
                return 45;
            case EditPriceFieldWydanieZewnetrzne:
                return 46;
            case EditPriceFieldZamowienieZewnetrzne:
                return 47;
            case EditReclamationState:
                return 48;
            case ExportDataCataloguer:
                return 49;
            case ExternalDeliveryContractedPriceChange:
                return 50;
            case ExternalDeliveryProductOutOfContract:
                return 51;
            case ExternalOrderContractedPriceChange:
                return 52;
            case ExternalOrderProductOutOfContract:
                return 53;
            case ForceReloadInventories:
                return 54;
            case ItemValueChange:
                return 55;
            case KasowaniePoprzezKodKreskowy:
                return 56;
            case LabelScales:
                return 57;
            
            case MarkupItemAnyValue:
                return 58;
            case MarkupItemDefinedValue:
                return 59;
            case MarkupReceiptAnyValue:
                return 60;
            case MarkupReceiptDefinedValue:
                return 61;
            case MoveOtherOperatorsReceipts:
                return 62;
            case NewExternalDeliveryCorrection:
                return 63;
            case NewObrotOpakowaniami:
                return 64;
            case NewReceipt:
                return 65;
            case NewWydanieZewnetrzne:
                return 66;
            case NotifyPendingDocument:
                return 67;
            case ObrotOpakowanimiList:
                return 68;
            case OpenSafe:
                return 69;
            case Operator:
                return 70;
            case PanelsChangeDesign:
                return 71;
            case PetrolChangeDayNightMode:
                return 72;
            case PetrolForceLockReadyDispenser:
                return 73;
            case PetrolForceLockWorkingDispenser:
                return 74;
            case PetrolForceUnlockDispenser:
                return 75;
            case PetrolFreeDispenser:
                return 76;
            case PetrolPricesProgramming:    
                return 77;
            case PetrolSaveDocumentSS:
                return 78;
            case PrintPreliminaryBill:
                return 79;
            case PrintPriceFieldFormulaDelivery:
                return 80;
            case PrintPriceFieldInternalDelivery:
                return 81;
            case PrintPriceFieldInternalIssue:
                return 82;
            case PrintPriceFieldInternalOrder:
                return 83;
            case PrintPriceFieldInventory:
                return 84;
            case PrintPriceFieldPackageRotation:
                return 85;
            case PrintPriceFieldProductShiftDocument:
                return 86;
            case PrintPriceFieldsOnExternalDelivery:
                return 87;
            case PrintPriceFieldWaste:
                return 88;
            case PrintPriceFieldWydanieZewnetrzne:
                return 89;
            case PrintPriceFieldZamowienieZewnetrzne:
                return 90;
            case ReceiptInvoice:
                return 91;
            case ReceiptRefund:
                return 92;
            case ReportCashHour:
                return 93;
            case ReportProductHistory:
                return 94;
            case ReportStatisticCashiers:
                return 95;
            case ReprintShiftReport:
                return 96;
            case SafeAcceptation:
                return 97;
            case SafeCheckOut:
                return 98;
            case SafeInventory:
                return 99;
            case SafeOperationHistory:
                return 100;
            case SafePayIn:
                return 101;
            case SafePayOut:
                return 102;
            case SafeRelease:
                return 103;
            case SaleFuelOutsideDispenser:
                return 104;
            case ShowFrozenReceiptsFromOtherOperators:
                return 105;
            case ShowLotViewer:
                return 106;
            case ShowMenuButton:
                return 107;
            case ShowPCLoyaltyActivateRule:
                return 108;
            case ShowPriceFieldFormulaDelivery:
                return 109;
            case ShowPriceFieldInternalDelivery:
                return 110;
            case ShowPriceFieldInternalIssue:
                return 111;
            case ShowPriceFieldInternalOrder:
                return 112;
            case ShowPriceFieldInventory:
                return 113;
            case ShowPriceFieldOnLotViewer:
                return 114;
            case ShowPriceFieldOnSellReaport:
                return 115;
            case ShowPriceFieldPackageRotation:
                return 116;
            case ShowPriceFieldProductShiftDocument:
                return 117;
            case ShowPriceFieldWaste:
                return 118;
            case ShowPriceFieldWhenSelectLotOnDocuments:
                return 119;
            case ShowPriceFieldWhenSelectLotOnReceipt:
                return 120;
            case ShowPriceFieldWydanieZewnetrzne:
                return 121;
            case ShowPriceFieldZamowienieZewnetrzne:
                return 122;
            case TworzenieLuznychZwrotow:
                return 123;
            case WydanieZewnetrzneList:
                return 124;
            case WystawianieRW:
                return 125;
            case SetPriceLevel:
                return 126;
            case ContractList:
                return 127;
            case ExternalDeliveryCorrection:
                return 128;
            case ExternalDeliveryCorrectionAcceptiation:
                return 129;
            case ExternalDeliveryCorrectionList:
                return 130;
            case ExternalDeliveryList:
                return 131;
            case InformNewExternalDelivery:
                return 132;
            case InformNewInternalDelivery:
                return 133;
            case InternalDeliveryCorrection:
                return 134;
            case InternalDeliveryCorrectionList:
                return 135;
            case InternalDeliveryList:
                return 136;
            case InternalIssueList:
                return 137;
            case InternalOrderAcceptation:
                return 138;
            case InternalOrderList:
                return 139;
            case InventoryAcceptation:
                return 140;
            case InventoryAnalise:
                return 141;
            case InventoryList:
                return 142;
            case InvoiceForReceipt:
                return 143;
            case ItemQuantityChange:
                return 144;
            case ListaFakturDoParagonow:
                return 145;
            case ListaFakturDoZwrotow:
                return 146;
            case ListaParagonow:
                return 147;
            case ListaPw:
                return 148;
            case ListaRw:
                return 149;
            case ListaRwParagonowych:
                return 150;
            case ListaWz:
                return 151;
            case ListaWzParagonowych:
                return 152;  
            case ListaZwrotowDoParagonow:
                return 153;
            case MinimarketTab:
                return 154;
            case NewExternalDelivery:
                return 155;
            case NewFormulaDelivery:
                return 156;
            case NewInternalDelivery:
                return 157;
            case NewInternalIssue:
                return 158;
            case NewInternalOrder:
                return 159;
            case NewInventory:
                return 160;
            case NewPrzesuniecieTowarowPrzecenionych:
                return 161;
            case NewReclamation:
                return 162;
            case NewWaste:
                return 163;
            case NewZamowienieZewnetrzne:
                return 164;
            case NewZwrotDoDostawcy:
                return 165;
            case NewZwrotDoDostawyWewnetrznej:
                return 166;
            case PricePlanList:
                return 167;
            case QuantityOfProductInStoreReaport:
                return 168;
            case ReaportTab:
                return 169;
            case ReclamationAcceptList:
                return 170;
            case SellReaport:
                return 171;
            case WasteAcceptation:
                return 172;
            case WasteList:
                return 173;
            case ZamowienieZewnetrzneList:
                return 174;
            case ZwrotDoDostawcyList:
                return 175;
            case ZwrotDoDostawyWewnetrznejList:
                return 176;
            // 177 is the highest code returned, and every listed action gets a different number.
            case OpenDrawerAuthorisation:
                return 177;

                
        }
        // Reached for any ActionType without a case above; no case returns 0, so 0 marks an
        // unmapped action.
        return 0;
    }
    
}
