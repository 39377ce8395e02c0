/*
 * Reads and writes cashier shift clearing documents, which are stored as one CashierClearing
 * header, CCCurrency rows (one per currency) and CCPayment rows (one per currency and payment
 * form), plus description items and currency rate logs. Private builders assemble SQL text. The
 * public read methods bind that SQL with positional or named parameters and pass it to DbFactory
 * or SqlDbQueries, whose mapper objects turn result rows into iterators or structures. The two
 * save paths write a header first and then walk the nested CurrencyInfo and PaymentForms tables of
 * the input row, writing child rows under the same ccid. The static idCodec packs and unpacks
 * composite keys and joins id lists into SQL, so setIdCodec must run before any method that
 * reaches getIdCodec or idCodec. Methods with a closeConnection flag close the given connection in
 * a finally block, or pass the flag on to the iterator they return.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.ShiftNotFoundException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Odczyt i zapis dokumentów rozliczeń zmian kasjerskich.
 * 
 */
public class ShiftClearingDocs {
	/****************************************************************************
	*
	* POLA
	* 
	 ***************************************************************************/
	private static UdrIdFactory idCodec = null;
	
	/**
	 * Nine positional parameters: the four new amounts (TotalCashier, Total, PaymentIn,
	 * PaymentOut) come first, then the five key columns. saveShiftClearingDoc binds them as 1..9
	 * in exactly this order.
	 */
	private static String updateCcPaymentSql = 
		" UPDATE CCPayment SET  TotalCashier=?, Total=? , PaymentIn=?, PaymentOut=?" +
		" WHERE PaymentFormId=? AND CurrencyId=? AND  CCId=? and OperatorId=? and ShiftId=? ";
	
	/**
	 * Five positional parameters in column order: document id, operator id, shift id, currency id,
	 * rate. saveShiftClearingDoc binds the cashier id to OperatorId, which matches the join
	 * condition that the read queries use.
	 */
	private static String insertCcCurrencySql = 
		" INSERT INTO CCCurrency " +
		" (ccid,OperatorId,shiftid,currencyid,currencyrate) " +
		" VALUES (?,?,?,?,?)";
	
	/**
	 * There are 35 columns and 35 placeholders, and saveShiftClearingDoc binds them as 1..35 in
	 * this column order. A new column therefore needs a placeholder here and a createParam at the
	 * matching index there. Parameters 24 and 25 fill TotalSysCount and TotalSys.
	 */
	private static String insertCcPaymentSql = 
		" INSERT INTO CCPayment " +
		" (PaymentFormId,CCId,OperatorId,ShiftId,CurrencyId, " +
		" Total,TotalCashier,PaymentCount, " +
		" PaymentIn,PaymentOut,Withdrawal, PaymentOutToBank, PaymentOutOnRefund, " +
		" PaymentInCount, PaymentOutCount, PaymentOutToBankCount, PaymentOutOnRefundCount, PaymentInOnOpen, PaymentOutOnClose, " +
		"  TotalCashBackCount, TotalCashBack, TotalBonCardCount, TotalBonCard, " +
		" TotalSysCount,TotalSys, TotalPaySafeCount, TotalPaySafe, TotalBillCount, TotalBill, TotalBillEnergyCount, TotalBillEnergy, " +
		" TotalGiftCardCount, TotalGiftCard,TotalInvoiceVatCount,TotalInvoiceVat)" +
		" VALUES " +
		" (?,?,?,?,?  ,?,?,?, ?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?,?,?,?,?,? ,?,? ,?,?)";
	
	/**
	 * Eight positional parameters: cashier, shift, operator, type, shift start, then cash in, cash
	 * out and discount. OperationTime, Creation and LastUpdate come from the database's getDate().
	 * ShiftStop is null, every counter starts at 0 and isActive at 1.
	 */
	private static String insertCashierClearingSql = 
		" INSERT INTO CashierClearing " +
		" (CashierId,ShiftId,OperatorId,OperationTime,Type,ShiftStart, " +
		" ShiftStop,TotalCashIn,TotalCashOut,TotalDiscount,TotalReceiptCount " +
		",TotalCanceledReceiptCount,TotalCanceledReceiptValue,TotalStornoCount,TotalStornoValue,TotalDeposit " +
		",TotalDepositReturned,TotalDrawerOpenCount,Creation,LastUpdate " +
		" ,TotalBreakInSec, TotalReceiptCashCount,TotalReceiptCardCount,TotalReceiptCouponCount,isActive )" +
		" VALUES (?,?,?,getDate(),?,?, " +
		" null,?,?,?,0, 0,0,0,0,0, 0,0,getDate(),getDate(), 0,0,0,0,1)";
	
	/**
	 * Uses the same column list and parameter order as insertCcCurrencySql. insertCashierClearing
	 * binds it with the CurrencyRate carried in its input row, not with a rate looked up from the
	 * currency table.
	 */
	private static String insertCcCurrencyWithRateSql = 
		" INSERT INTO CCCurrency " +
		" (ccid,OperatorId,shiftid,currencyid,currencyRate) " +
		" VALUES (?,?,?,?,?)";
	
	/**
	 * Seven positional parameters: payment form, document, operator, shift, currency, Total and
	 * then Withdrawal. TotalCashier, PaymentIn, PaymentOut and the cash-back, bon-card, sys,
	 * pay-safe, bill and energy totals are fixed at 0, and PaymentCount is fixed at 1.
	 */
	private static String insertCcPaymentSummarySql = 
		" INSERT INTO CCPayment " +
		" (PaymentFormId,CCId,OperatorId,ShiftId,CurrencyId, " +
		" Total,TotalCashier,PaymentCount, " +
		" PaymentIn,PaymentOut, Withdrawal, " +
		"  TotalCashBackCount, TotalCashBack, TotalBonCardCount, TotalBonCard, " +
		" TotalSysCount, TotalSys, TotalPaySafeCount, TotalPaySafe, TotalBillCount, TotalBill, TotalBillEnergyCount, TotalBillEnergy " +
		" )" +
		" VALUES " +
		" (?,?,?,?,?  ,?,0,1, 0,0,?  ,0,0,0,0 ,0,0,0,0, 0,0,0,0)";
	
	/**
	 * Selects the type-1 clearings of one cashier and one shift, with two positional parameters in
	 * that order.
	 */
	private static String selectPartialClearingsSql = 
		" SELECT * FROM CashierClearing" +
		" WHERE type = 1 AND cashierid = ? AND Shiftid = ? ";
	
	/**
	 * Shared select-and-join prefix without a WHERE clause; callers append their own filter. The
	 * left joins keep a header that has no currency or payment rows, with nulls in those columns.
	 * A header with two currencies and three forms in each yields six rows. The aliases
	 * ValueInCurrency and value are the same names insertCashierClearing reads from its payment
	 * forms.
	 */
	private static String selectClearingJoinSql = 
		"SELECT CashierClearing.ccid as docid ," +
		"CashierClearing.cashierid as cashierid, " +
		" CashierClearing.shiftid as shiftid," +
		"CashierClearing.operatorid as operatorid," +
		"CashierClearing.LastUpdate as LastUpdate, " +
		" CashierClearing.OperationTime as OperationTime, " +
		"CashierClearing.type as type," +
		"CashierClearing.ShiftStart as Shiftstart," +
		"CashierClearing.totalcashin as total, " +
		" CashierClearing.totalcashout as totalcashout," +
		"CashierClearing.totaldiscount as totalothers, " +
		"CCCurrency.Currencyid as currencyid ," +
		"CCCurrency.CurrencyRate as currencyRate , " +
		"CCPayment.PaymentFormId as PaymentFormId, " +
		"CCPayment.Total as ValueInCurrency, " +
		"CCPayment.Withdrawal as value " +
		"  FROM CashierClearing " +
		" LEFT OUTER JOIN CCCurrency ON (CashierClearing.cashierid = CCCurrency.operatorid AND CashierClearing.ccid = CCCurrency.ccid AND CashierClearing.shiftid = CCCurrency.shiftid ) " +
		"  LEFT OUTER JOIN CCPayment ON (CCCurrency.operatorid= CCPayment.operatorid AND  CCCurrency.ccid= CCPayment.ccid " +
		" AND  CCCurrency.shiftid = CCPayment.shiftid AND CCCurrency.currencyid= CCPayment.currencyid) ";
	
	/****************************************************************************
	*
	* METODY
	* 
	 ***************************************************************************/
    /**
     * Pobiera wiązacz identyfikatorów.
     *
     * @return the idCodec
     */
    private static UdrIdFactory getIdCodec() {
        // Returns null until setIdCodec has been called.
        return idCodec;
    }

    /**
     * Ustala wiązacz identyfikatorów.
     *
     * @param aIdCodec the idCodec to set
     */
    public static void setIdCodec(UdrIdFactory aIdCodec) {
        // The field is static, so one call sets the codec for every later use in the process,
        // including the report builders that join id lists into SQL text.
        ShiftClearingDocs.idCodec = aIdCodec;
    }
    
	/**
	 * Zwraca szablon zapytania SQL, który pobiera dokumenty rozliczeń zmian
	 * kasjerskich. Wynikowy SQL ma parametry:
	 * <ul>
	 *    <li>dCCId - identyfikator dokumentu</li>
	 *    <li>dCashierId - identyfikator kasjera</li>
	 *    <li>dShiftId - identyfikator zmiany kasjerskiej</li>
	 * </ul>
	 * 
	 * @param withBills <b>true</b> -wynik ma zawierać kolumny z informacjami
	 * związanymi z modułem obsługi faktur
	 * @param byClearingId <b>true</b> - zapytanie odczytuje dokument po identyfikatorze,
	 * <b>false</b> - zapytanie odczytuje dokument, który nie został
	 * pobrany przez POS
	 * @param withReceiptItems if you need Receipt item(product) information
	 * @return SQL
	 */
	private static String buildSelectClearingSql(
		boolean withBills,
		boolean byClearingId,
		boolean withReceiptItems)
	{
		// The fixed column list ends with a comma. The optional bill and receipt-item blocks, and
		// then the currency and payment columns, can therefore be appended in any combination
		// without breaking the syntax. Each optional block also ends with a comma for the same
		// reason.
		String fields = " SELECT " + 
			"CashierClearing.ccid as docid ," +
			"CashierClearing.cashierid as cashierid," +
			"CashierClearing.shiftid as shiftid, " +
			"CashierClearing.operatorid as operatorid," +		
			"CashierClearing.operationtime as OperationTime, " +
			"CashierClearing.type as type," +
			"CashierClearing.ShiftStart as Shiftstart," +
			"CashierClearing.ShiftStop as ShiftStop, " +
			"CashierClearing.totalcashin as totalcashin, " +				
			"CashierClearing.totalcashout as totalcashout, " +
			"CashierClearing.totaldiscount as totaldiscount , " +
			"CashierClearing.totalreceiptcount as totalreceiptcount , " +
			"CashierClearing.TotalCanceledReceiptCount as TotalCanceledReceiptCount," +
			"CashierClearing.TotalCanceledReceiptValue as TotalCanceledReceiptValue, " +
			"CashierClearing.TotalStornoCount as TotalStornoCount, " +
			"CashierClearing.TotalStornoValue as TotalStornoValue , " +
			"CashierClearing.TotalDeposit as TotalDeposit, " +
			"CashierClearing.TotalDepositReturned as TotalDepositReturned , " +
			"CashierClearing.TotalDrawerOpenCount as TotalDrawerOpenCount ," +
			"CashierClearing.TotalBreakInSec as TotalBreakInSec , " +
			"CashierClearing.TotalReceiptCouponCount as TotalReceiptCouponCount ," +
			"CashierClearing.TotalReceiptCardCount as TotalReceiptCardCount, " +
			"CashierClearing.TotalReceiptCashCount as TotalReceiptCashCount , " +
			"CashierClearing.TotalBreakinSec as breakInSec,  " +
			"CashierClearing.Creation as Creation, CashierClearing.LastUpdate as LastUpdate,";
		// With withBills the result also carries the bill and prepaid counts and values, the
		// percent and value discount split, and ExternalId. readShiftClearingDoc and
		// readShiftClearingDocById both ask for these.
		if ( withBills ){
			fields += " CashierClearing.TotalBillCount as TotalBillCount, " +
				"CashierClearing.TotalBillValue as TotalBillValue, " +
				"CashierClearing.TotalPrepaidCount as TotalPrepaidCount, " +
				"CashierClearing.TotalPrepaidValue as TotalPrepaidValue, " +
				"CashierClearing.TotalPercentDiscount as TotalPercentDiscount, " +
				"CashierClearing.TotalValueDiscount as TotalValueDiscount, " +
				"CashierClearing.ExternalId as ExternalId,";	
		}
		// Only readShiftClearingDocById turns this on. readShiftClearingDoc builds its query
		// without these two columns.
		if ( withReceiptItems ) {
			fields += "  " +
				"CashierClearing.TotalReceiptItemsSaleCount  as TotalReceiptItemsSaleCount, " +
				" CashierClearing.TotalDiscountedReceiptCount as TotalDiscountedReceiptCount,";
		}
		// The currency and payment columns close the select list. PaymentInOnOpen has no trailing
		// comma because FROM follows directly.
		fields += 
			" CCCurrency.Currencyid as currencyid ,"+
			"CCCurrency.CurrencyRate as currencyRate , " +			
			"CCPayment.PaymentFormId as PaymentFormId, " +
			"CCPayment.Total as Total, "+
			"CCPayment.TotalCashier as totalCashier ," +
			"CCPayment.PaymentCount as PaymentCount , "+ 
			" CCPayment.PaymentIn as PaymentIn , " +
			"CCPayment.PaymentOut as PaymentOut , " +
			"CCPayment.Withdrawal as Withdrawal, " +
			"CCPayment.PaymentInOnOpen as PaymentInOnOpen ";
		
		String from = " FROM CashierClearing ";
		
		
		// CCCurrency.operatorid is matched against the header's cashierid, not its operatorid.
		// Both save paths write the cashier id into the child OperatorId column, so the two sides
		// agree.
		String join = " LEFT outer JOIN CCCurrency " +
			"ON (CashierClearing.cashierid = CCCurrency.operatorid AND CashierClearing.ccid = CCCurrency.ccid  AND CashierClearing.shiftid = CCCurrency.shiftid ) " +
			" LEFT OUTER JOIN CCPayment " +
			"ON (CCCurrency.operatorid= CCPayment.operatorid AND  CCCurrency.ccid= CCPayment.ccid " +
			" AND  CCCurrency.shiftid = CCPayment.shiftid " +
			"AND CCCurrency.currencyid= CCPayment.currencyid) ";
		
		fields = fields + from + join ;
		// By id, the filter uses the named parameters dccid, dCashierId and dShiftId. Otherwise it
		// selects the type-0 document of one cashier and one shift. For example,
		// buildSelectClearingSql(true, false, false) needs only dCashierId and dShiftId bound.
		if ( byClearingId ) {
			fields += " WHERE CashierClearing.ccid = :dccid " + 
			"and CashierClearing.CashierId = :dCashierId " +
			"and CashierClearing.ShiftId = :dShiftId";
		} else {
			fields += " WHERE CashierClearing.type=0 " + 
			"AND CashierClearing.cashierid = :dCashierId AND CashierClearing.shiftid= :dShiftId ";
		}
		
		return fields;
	}
	
	/**
	 * Zwraca zapytanie SQL, które pobiera listę rozliczeń kasjera z określonego
	 * przedziału czasu.
	 * 
	 * @param posGroupIds if not empty result will be clamped to these
	 *                    pos groups
	 * 
	 * @return zapytanie SQL
	 */
	private static String buildClearingListSql(List posGroupIds) {
		// A null or empty list gives the plain query, with no restriction by pos group.
		if ( posGroupIds == null || posGroupIds.size() == 0) {
			// Three positional parameters: cashier id, then the inclusive lower and upper
			// OperationTime bounds. Only type-1 clearings are listed, in ccid order.
			return " SELECT " + 
			"CashierClearing.ccid as ccid ," +
			"CashierClearing.operationTime as Date , " +
			" CashierClearing.totalcashin as total , " + 
			"Operator.FamilyName as Name " + 
			"FROM CashierClearing " +
			" JOIN Operator ON(CashierClearing.OperatorId=Operator.OperatorId) " + 
			" WHERE CashierClearing.type =1 AND " +
			"CashierClearing.cashierid = ? AND " + 
			" CashierClearing.OperationTime >= ?  AND CashierClearing.OperationTime <= ? " +
			" ORDER BY CashierClearing.ccid ";
		}
		// Keeps the same three positional parameters, but a clearing is kept only when its
		// operator had a session in that shift on a POS whose group is in the list. The group ids
		// are written into the SQL text through the codec, not bound as parameters.
		return " SELECT " + 
			"CashierClearing.ccid as ccid ," +
			"CashierClearing.operationTime as Date , " +
			" CashierClearing.totalcashin as total , " + 
			"Operator.FamilyName as Name " + 
			"FROM CashierClearing " +
			" JOIN Operator ON(CashierClearing.OperatorId=Operator.OperatorId) " + 
			" WHERE CashierClearing.type =1 AND " +
			"CashierClearing.cashierid = ? AND " + 
			" CashierClearing.OperationTime >= ?  AND CashierClearing.OperationTime <= ? " +
			" AND exists (select * from OperatorSession JOIN Pos on OperatorSession.PosId = Pos.PosId " +
			" WHERE CashierClearing.OperatorId = OperatorSession.OperatorId " +
			" and CashierClearing.ShiftId = OperatorSession.ShiftId AND Pos.posGroupId in (" +
			getIdCodec().joinIds(posGroupIds) + "))"+
			"  ORDER BY CashierClearing.ccid ";
	}
	
	/**
	 * Zwraca zapytanie SQL, które pobiera dokumenty rozliczeń zmiany kasjerskiej
	 * zmodyfikowane (dodane lub zaktualizowane) po podanym czasie.
	 * Zapytanie ma dwa lub trzy parametry:
	 * <ul>
	 * <li>1 - identyfikator kasjera
	 * <li>2 - identyfikator zmiany kasjerskiej
	 * <li>3 - czas (opcjonalnie)
	 * </ul>
	 * 
	 * @param since - wskaźnik czasu
	 * @return zapytanie SQL
	 */
	private static String buildSelectSinceLastUpdateSql(CalendarDate since){
		// Selects type-1 documents for one cashier and shift, bound by position as cashier and
		// then shift.
		String where  = " WHERE CashierClearing.cashierid  = ? and CashierClearing.shiftid = ? and CashierClearing.type= 1";
		String order = " ORDER BY CashierClearing.ccid ";
		String lastUpdate = "";
		// The third placeholder exists only when since is not null. readClearingDocsUpdatedSince
		// adds a third parameter under the same condition, so the two must stay in step. The
		// comparison is strict, so a document updated exactly at since is left out.
		if ( since != null ){
			lastUpdate = " AND CashierClearing.lastUpdate > ? ";
		}
		return selectClearingJoinSql + where + lastUpdate + order;
	}
	
	/**
	 * Zwraca zapytanie SQL, które pobiera dokument rozliczenia zmiany kasjerskiej
	 * po kluczu identyfikacyjnym. Zapytanie ma trzy parametry:
	 * <ul>
	 * <li>:dCcId - identyfikator dokumentu
	 * <li>:dCashierId - identyfikator kasjera
	 * <li>:dShiftId - identyfikator zmiany kasjerskiej
	 * </ul>
	 * 
	 * @return zapytanie SQL
	 */
	private static String buildSelectByIdSql() {
		// Appends the three named key filters to the shared join. readPartClearingDoc binds dCcId,
		// dCashierId and dShiftId.
		String where = " WHERE CashierClearing.CcId = :dCcId and CashierClearing.CashierId = :dCashierId"
			+ " and CashierClearing.ShiftId = :dShiftId";
		return selectClearingJoinSql + where;
	}
	
	/**
	 * Zwraca zapytanie SQL, które pobiera raport z okresowej sprzedaży kelnera.
	 * Zapytanie zwraca dane jednego kasjera z rozbiciem wg walut
	 * i form płatności.
	 * 
	 * @param databaseType - typ bazy danych
	 * @return zapytanie SQL
	 */
	private static String buildCashierReportSql(DatabaseType databaseType) {
		// Single-cashier version of the waiter report. It uses inner joins, so a clearing without
		// CCPayment rows, or with a currency, payment form or operator that has no match, does not
		// appear.
		String selectForKelnerReport = "" + 
    		"select CashierClearing.CashierId as CashierId, ";
		// Builds the name with + concatenation. PostgreSQL replaces this below with the || form.
		String selectByDb = 
				" rtrim(ltrim(rtrim(Operator.FamilyName) + ' ' + rtrim(Operator.FirstName))) AS CashierName, ";
		String selectCommon = 
				" CashierClearing.Type as ClearingType, " +
				" CashierClearing.ShiftStart as ShiftStart, " +
				" CCPayment.PaymentFormId as PaymentFormId, " +
				" PaymentForm.Name as PaymentFormName, " +
				" CCPayment.CurrencyId as CurrencyId, " +
				" CCPayment.Total as Total, " +
				" CCPayment.TotalCashier as TotalCashier, " +
				" CCPayment.PaymentCount as PaymentCount, " +
				" CCPayment.PaymentIn as PaymentIn, " +
				" CCPayment.PaymentOut as PaymentOut, " +
				" CCPayment.Withdrawal as Withdrawal, " +
				" Currency.Code as CurrencyCode, " +
				" Currency.IsDefault as IsDefaultCurrency, " +
				" CashierClearing.ShiftId as ShiftId ";
		String selectForKelnerReportFrom = 	" from CashierClearing ";
		// CCPayment is joined on CCId alone, so every payment row stored under that document id
		// joins to the header.
		String selectForKelnerReportJoinCCPayment = "" +
				" join CCPayment on (CashierClearing.CCId = CCPayment.CCId) ";
		String selectForKelnerReportJoinCurrency = "" +
				" join Currency on (CCPayment.CurrencyId = Currency.CurrencyId) ";
		String selectForKelnerReportJoinPaymentForm = "" +
				" join PaymentForm on CCPayment.PaymentFormId = PaymentForm.PaymentFormId ";
		String selectForKelnerReportJoinOperator = "" +
				" join Operator on CashierClearing.CashierId = Operator.OperatorId ";
		// Three named parameters: cashierId, dataOd and dataDo. The ShiftStart range includes both
		// ends.
		String selectForKelnerReportConditions = "" +
				" where CashierClearing.cashierId = :cashierId " +
				" and CashierClearing.ShiftStart >= :dataOd " +
				" and CashierClearing.ShiftStart <= :dataDo ";
		String selectForKelnerReportOrder = "" + 
				" order by CashierClearing.CCId, CashierClearing.Type, CCPayment.CurrencyId, CCPayment.PaymentFormId ";
		String query = selectForKelnerReport + selectByDb + selectCommon +
				selectForKelnerReportFrom +
				selectForKelnerReportJoinCCPayment +
				selectForKelnerReportJoinCurrency +
				selectForKelnerReportJoinPaymentForm +
				selectForKelnerReportJoinOperator +
				selectForKelnerReportConditions +
				selectForKelnerReportOrder;
		// For PostgreSQL the whole query is assembled again with the || name expression. For every
		// other database type the query built above is returned.
		if (databaseType == DatabaseType.POSTGRESQL) {
			selectByDb =
				" rtrim(ltrim(rtrim(Operator.FamilyName) || ' ' || rtrim(Operator.FirstName))) AS CashierName, ";
			query = selectForKelnerReport + selectByDb + selectCommon + 
				selectForKelnerReportFrom +
				selectForKelnerReportJoinCCPayment +
				selectForKelnerReportJoinCurrency +
				selectForKelnerReportJoinPaymentForm +
				selectForKelnerReportJoinOperator +
				selectForKelnerReportConditions +
				selectForKelnerReportOrder;
		}
		return query;
	}
	
	/**
	 * Zwraca zapytanie SQL, które pobiera raport z okresowej sprzedaży kelnerów
	 * wg punktów ewidencji.
	 * Zapytanie zwraca dane posortowane według kasjerów, a potem
	 * z rozbiciem wg walut i form płatności.
	 * Jeśli lista punktów ewidencji jest niepusta, to zapytanie jest ograniczone
	 * do wskazanych PE.
	 * 
	 * @param posGroupIds - identyfikatory PE, do których ma się ograniczyć zapytanie
	 * @param databaseType - typ bazy danych
	 * @return zapytanie SQL
	 */
	private static String buildCashierReportByPosGroupsSql(List posGroupIds, DatabaseType databaseType) {
		String selectForKelnerReport = "" + 
    		"select CashierClearing.CashierId as CashierId, ";
		String selectByDb = 
				" rtrim(ltrim(rtrim(Operator.FamilyName) + ' ' + rtrim(Operator.FirstName))) AS CashierName, ";
		// Selects the string concatenation operator for the CashierName expression by database
		// type, with PostgreSQL using ||.
		if (databaseType == DatabaseType.POSTGRESQL) {
			selectByDb =
				" rtrim(ltrim(rtrim(Operator.FamilyName) || ' ' || rtrim(Operator.FirstName))) AS CashierName, ";
		}
		String selectCommon = 
				" CashierClearing.Type as ClearingType, " +
				" CashierClearing.ShiftStart as ShiftStart, " +
				" CCPayment.PaymentFormId as PaymentFormId, " +
				" PaymentForm.Name as PaymentFormName, " +
				" CCPayment.CurrencyId as CurrencyId, " +
				" CCPayment.Total as Total, " +
				" CCPayment.TotalCashier as TotalCashier, " +
				" CCPayment.PaymentCount as PaymentCount, " +
				" CCPayment.PaymentIn as PaymentIn, " +
				" CCPayment.PaymentOut as PaymentOut, " +
				" CCPayment.Withdrawal as Withdrawal, " +
				" Currency.Code as CurrencyCode, " +
				" Currency.IsDefault as IsDefaultCurrency, " +
				" CashierClearing.ShiftId as ShiftId ";
		String selectForKelnerReportFrom = 
				" from CashierClearing ";
		String selectForKelnerReportJoinCCPayment = "" +
				" join CCPayment on (CashierClearing.CCId = CCPayment.CCId) ";
		String selectForKelnerReportJoinCurrency = "" +
				" join Currency on (CCPayment.CurrencyId = Currency.CurrencyId) ";
		String selectForKelnerReportJoinPaymentForm = "" +
				" join PaymentForm on CCPayment.PaymentFormId = PaymentForm.PaymentFormId ";
		String selectForKelnerReportJoinOperator = "" +
				" join Operator on CashierClearing.CashierId = Operator.OperatorId ";
		// This method binds only the two date parameters. The pos group restriction, when present,
		// goes into the text itself.
		String selectForKelnerReportConditions = "" +
				" where " +
				" CashierClearing.ShiftStart >= :dataOd " +
				" and CashierClearing.ShiftStart <= :dataDo ";
		// With a null or empty list the report covers every cashier's clearings in the date range.
		if (posGroupIds == null || posGroupIds.size() == 0) {
			String selectForKelnerReportOrder = "" + 
					" order by CashierName, CashierClearing.CCId, CashierClearing.Type, CCPayment.CurrencyId, CCPayment.PaymentFormId ";
			return selectForKelnerReport + selectByDb + selectCommon +
					selectForKelnerReportFrom + 
					selectForKelnerReportJoinCCPayment +
					selectForKelnerReportJoinCurrency +
					selectForKelnerReportJoinPaymentForm +
					selectForKelnerReportJoinOperator +
					selectForKelnerReportConditions +
					selectForKelnerReportOrder;
		} else {
			// Keeps a clearing only when the cashier had a session in that shift on a POS in one
			// of the groups. The ids are joined into the text through the static field directly,
			// which holds the same codec getIdCodec returns.
			String selectForKelnerReportConditionsByPosGroups = "" + 
					" and exists (select * from OperatorSession" + 
					" join Pos on OperatorSession.PosId = Pos.PosId " + 
					"where Pos.PosGroupId in (" +
					idCodec.joinIds(posGroupIds) + ") " +
					"and OperatorSession.OperatorId = CashierClearing.CashierId " +
					"and OperatorSession.ShiftId = CashierClearing.ShiftId )";
			// Sorting by CashierName first keeps each cashier's rows contiguous, then by document,
			// type, currency and payment form.
			String selectForKelnerReportOrder = "" + 
					" order by CashierName, CashierClearing.CCId, CashierClearing.Type, CCPayment.CurrencyId, CCPayment.PaymentFormId ";
			return
				selectForKelnerReport + selectByDb + selectCommon +
				selectForKelnerReportFrom + 
				selectForKelnerReportJoinCCPayment +
				selectForKelnerReportJoinCurrency +
				selectForKelnerReportJoinPaymentForm +
				selectForKelnerReportJoinOperator +
				selectForKelnerReportConditions +
				selectForKelnerReportConditionsByPosGroups +
				selectForKelnerReportOrder;
		}
	}

	/**
	 * Zwraca zapytanie SQL, które pobiera raport z okresowej sprzedaży kelnerów.
	 * Zapytanie zwraca dane posortowane według kasjerów, a potem
	 * z rozbiciem wg walut i form płatności.
	 * Jeśli lista identyfikatorów kelnerów jest niepusta, to zapytanie jest ograniczone
	 * do wskazanych kelnerów.
	 * 
	 * @param cashierIds - identyfikatory kelnerów, do których ma się ograniczyć zapytanie
	 * @param databaseType - typ bazy danych
	 * @return zapytanie SQL
	 */
	private static String buildCashierReportByCashiersSql(List cashierIds, DatabaseType databaseType) {
		String selectForKelnerReport = "" + 
    		"select CashierClearing.CashierId as CashierId, ";
		String selectByDb = 
				" rtrim(ltrim(rtrim(Operator.FamilyName) + ' ' + rtrim(Operator.FirstName))) AS CashierName, ";
		// PostgreSQL uses || for the name, as in the other report builders.
		if (databaseType == DatabaseType.POSTGRESQL) {
			selectByDb =
				" rtrim(ltrim(rtrim(Operator.FamilyName) || ' ' || rtrim(Operator.FirstName))) AS CashierName, ";
		}
		String selectCommon = 
				" CashierClearing.Type as ClearingType, " +
				" CashierClearing.ShiftStart as ShiftStart, " +
				" CCPayment.PaymentFormId as PaymentFormId, " +
				" PaymentForm.Name as PaymentFormName, " +
				" CCPayment.CurrencyId as CurrencyId, " +
				" CCPayment.Total as Total, " +
				" CCPayment.TotalCashier as TotalCashier, " +
				" CCPayment.PaymentCount as PaymentCount, " +
				" CCPayment.PaymentIn as PaymentIn, " +
				" CCPayment.PaymentOut as PaymentOut, " +
				" CCPayment.Withdrawal as Withdrawal, " +
				" Currency.Code as CurrencyCode, " +
				" Currency.IsDefault as IsDefaultCurrency, " +
				" CashierClearing.ShiftId as ShiftId ";
		String selectForKelnerReportFrom = 
				" from CashierClearing ";
		String selectForKelnerReportJoinCCPayment = "" +
				" join CCPayment on (CashierClearing.CCId = CCPayment.CCId) ";
		String selectForKelnerReportJoinCurrency = "" +
				" join Currency on (CCPayment.CurrencyId = Currency.CurrencyId) ";
		String selectForKelnerReportJoinPaymentForm = "" +
				" join PaymentForm on CCPayment.PaymentFormId = PaymentForm.PaymentFormId ";
		String selectForKelnerReportJoinOperator = "" +
				" join Operator on CashierClearing.CashierId = Operator.OperatorId ";
		String selectForKelnerReportConditions = "" +
				" where " +
				" CashierClearing.ShiftStart >= :dataOd " +
				" and CashierClearing.ShiftStart <= :dataDo ";
		// A null or empty list means all cashiers, as the method's javadoc states.
		if (cashierIds == null || cashierIds.size() == 0) {
			String selectForKelnerReportOrder = "" + 
					" order by CashierName, CashierClearing.CCId, CashierClearing.Type, CCPayment.CurrencyId, CCPayment.PaymentFormId ";
			return selectForKelnerReport + selectByDb + selectCommon +
					selectForKelnerReportFrom + 
					selectForKelnerReportJoinCCPayment +
					selectForKelnerReportJoinCurrency +
					selectForKelnerReportJoinPaymentForm +
					selectForKelnerReportJoinOperator +
					selectForKelnerReportConditions +
					selectForKelnerReportOrder;
		} else {
			// Restricts the report to the listed cashier ids, which the codec writes into an IN
			// list in the SQL text.
			String selectForKelnerReportConditionsByCashiers = "" + 
					" and CashierClearing.CashierId in (" +
					idCodec.joinIds(cashierIds) + ")";
			String selectForKelnerReportOrder = "" + 
					" order by CashierName, CashierClearing.CCId, CashierClearing.Type, CCPayment.CurrencyId, CCPayment.PaymentFormId ";
			return
				selectForKelnerReport + selectByDb + selectCommon +
				selectForKelnerReportFrom + 
				selectForKelnerReportJoinCCPayment +
				selectForKelnerReportJoinCurrency +
				selectForKelnerReportJoinPaymentForm +
				selectForKelnerReportJoinOperator +
				selectForKelnerReportConditions +
				selectForKelnerReportConditionsByCashiers +
				selectForKelnerReportOrder;
		}
	}

	/**
	 * Returns one row per receipt payment for receipts of the shift whose type is one of the
	 * listed codes. The join uses both receiptid and posid, so a payment matches only the receipt
	 * from the same POS. There is no cashier filter, so every cashier of the shift is counted.
	 */
	private static String buildReceiptPaymentFormIdsSql(){
		return
			"Select RP.paymentformid "+
			" as paymentformid from receiptpayment RP join receipt R on(RP.receiptid = R.receiptid and RP.posid = R.posid)"+
			" where R.shiftid = :shiftid AND (R.type = 1 OR R.type = 8 OR R.type = 7 OR R.type = 6 OR R.type = 5 OR R.type = 3 OR R.type = 4 )";
	}
	
	/**
	 * Returns one row per CCPayment row that belongs to a type-1 clearing of the shift. The named
	 * parameter is shiftid.
	 */
	private static String buildClearedPaymentFormIdsSql(){
		return
			"Select CP.paymentformid"+
			" as paymentformid from ccpayment CP join cashierclearing C ON (C.ccid = CP.ccid)"+
			" where CP.shiftid = :shiftid AND C.type = 1";
	}
	
	/****************************************************************************
	 *
	 *  służy do pobierania dokumentów  JEDNEGO KASJERA
	 ***************************************************************************/
	
	// SQL ktory zwraca Operatora i kwote na ktora sie rozliczal.
	
	/**
	 * Odczytuje dokumenty częściowych rozliczeń kasjera z podanego
	 * przedziału czasu.
	 * 
	 * @param dbCon - połączenie z bazą danych
	 * @param cashierKey - klucz kasjera
	 * @param from - początek przedziału czasu
	 * @param to - koniec przedziału czasu
	 * @param posGroupIds - identyfikatory PE, do których ma się ograniczyć odczyt
	 * @param closeConnection - <b>true</b> - zwolnij <b>dbCon</b> po swoim działaniu
	 * @return iterator z identyfikatorem dokumentu, datą, kwotą i nazwiskiem operatora
	 * 
	 * @throws SqlParseException
	 */
	public static RefreshableView readPartialReceiptDoc(DbConnection dbCon, Value2 cashierKey, 
		CalendarDate from, CalendarDate to,	List posGroupIds, boolean closeConnection) 	throws SqlParseException 
	{
		// The codec is fetched once and used to turn the cashier key into the int bound as
		// parameter 1.
		UdrIdFactory codec = getIdCodec();
		
		try{
			String sql = buildClearingListSql(posGroupIds);
			
			// Parameters 1..3 fill the cashier and the two OperationTime placeholders of
			// buildClearingListSql. The pos group ids are already part of the SQL text.
			ArrayList params = new ArrayList();
			params.add(DbFactory.createParam(1, codec.getIntValue(cashierKey)));
			params.add(DbFactory.createParam(2, from.toJavaDate()));
			params.add(DbFactory.createParam(3, to.toJavaDate()));
			
			// The false flag leaves the connection outside the iterator's control.
			RefreshableView rv =  DbFactory.readIterator(dbCon, sql, params, new OperatorTotalsMapper(), false);
			// Reader nie może zamykać połączenia wcześniej. 
			return rv;
		} 
		catch (DataException ex) {
			// Both failure types are rethrown as SqlParseException with the same message, so
			// callers handle one type.
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
		catch (SqlParseException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
		finally {
			// Closing here only frees dbCon's place in the pool: the returned iterator keeps its
			// statement on the pool's connection and still reads its rows.
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Zwraca otwarty iterator, który czyta raport z okresowej sprzedaży kelnerów.
	 * 
	 * @param posGroupIds - identyfikatory PS, dla których ma być zrobiony raport
	 * @param from - na dzień
	 * @param to - to dzień
	 * @param connection - połączenie z bazą danych, przypisane
	 *        do iteratora
	 * @param closeConnection - <b>true</b> - połączenie zostanie
	 *        zamknięte wraz z iteratorem
	 * @return otwarty iterator
	 */
	public static RefreshableView readCashierReportByPosGroupsDoc(
			List posGroupIds, CalendarDate from,
			CalendarDate to, DbConnection connection,
			boolean closeConnection) throws SqlParseException, DataException
	{
		// Only the date range is bound. buildCashierReportByPosGroupsSql writes the group ids into
		// the text.
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramDate("dataOd", from.toJavaDate()));
		params.add(SqlDbQueries.paramDate("dataDo", to.toJavaDate()));
		// The connection's database type decides which string concatenation syntax the CashierName
		// column uses.
		String sql = buildCashierReportByPosGroupsSql(posGroupIds, connection.getDatabaseType());
		// The iterator receives closeConnection, so the connection stays open while the caller
		// reads rows and closes with the iterator when the flag is true.
		return SqlDbQueries.openRowIterator(
			connection, 
			sql, 
			params, 
			new CashierPaymentMapper(), 
			closeConnection);
	}
	
	/**
	 * Opens an iterator over one cashier's report rows whose ShiftStart lies within from and to,
	 * both included. The cashier key is converted by a new codec from UdrIdFactoryProvider, not
	 * the shared idCodec, so this method does not depend on setIdCodec. closeConnection is handed
	 * to the iterator.
	 */
	public static RefreshableView readCashierReportDoc(
			Value2 cashierId, CalendarDate from,
			CalendarDate to, DbConnection connection,
			boolean closeConnection) throws DataException, SqlParseException
	{
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("cashierId", UdrIdFactoryProvider.create().getIntValue(cashierId)));
		params.add(SqlDbQueries.paramDate("dataOd", from.toJavaDate()));
		params.add(SqlDbQueries.paramDate("dataDo", to.toJavaDate()));
		String sql = buildCashierReportSql(connection.getDatabaseType());
		return SqlDbQueries.openRowIterator(
			connection, 
			sql, 
			params, 
			new CashierPaymentMapper(), 
			closeConnection);
	}
	
	/**
	 * Zwraca otwarty iterator, który czyta raport z okresowej sprzedaży kelnerów
	 * dla określonych kelnerów.
	 * 
	 * @param cashierIds - lista identyfikatorów kelnerów - jeśli jest pusta lub null, to
	 * określa wszystkich
	 * @param from - na dzień
	 * @param to - to dzień
	 * @param connection - połączenie z bazą danych, przypisane
	 *        do iteratora
	 * @param closeConnection - <b>true</b> - połączenie zostanie
	 *        zamknięte wraz z iteratorem
	 * @return otwarty iterator
	 */
	public static RefreshableView readCashierReportByCashiersDoc(
			List cashierIds, CalendarDate from,
			CalendarDate to, DbConnection connection,
			boolean closeConnection) throws SqlParseException, DataException
	{
		// The cashier ids go into the SQL text through the codec, so only the two dates are bound
		// here.
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramDate("dataOd", from.toJavaDate()));
		params.add(SqlDbQueries.paramDate("dataDo", to.toJavaDate()));
		String sql = buildCashierReportByCashiersSql(cashierIds, connection.getDatabaseType());
		return SqlDbQueries.openRowIterator(
			connection, 
			sql, 
			params, 
			new CashierPaymentMapper(), 
			closeConnection);
	}
	
	
	/**
	 * Odczytuje i zwraca ostatnie dokumenty rozliczeń zmian kasjerskich
	 * modyfikowane (tj. zapisane lub zaktualizowane) po podanym czasie.
	 * 
	 * @param dbCon - połączenie z bazą danych
	 * @param docKey - klucz zmiany kasjera
	 * @param since - wskaźnik czasu
	 * @param closeConnection - <b>true</b> - zwolnij <b>dbCon</b> po swoim działaniu
	 * @return iterator dokumentów rozliczeń
	 * 
	 * @throws SqlParseException
	 */
	public static RefreshableView readClearingDocsUpdatedSince(DbConnection dbCon, 
		Value2 docKey, CalendarDate since, boolean closeConnection) throws SqlParseException {
		// Uses the shared codec to split docKey and convert the cashier and shift ids.
		UdrIdFactory codec = getIdCodec();
		try{
			// docKey holds the shift id at index 0 and the cashier id at index 1. For example, key
			// [7, 42] binds cashier 42 as parameter 1 and shift 7 as parameter 2.
			Value2 shiftKey = codec.intId(codec.getIntArray(docKey)[0]);
			Value2 cashierKey = codec.intId(codec.getIntArray(docKey)[1]);
			// The running index keeps the parameter positions consecutive whether or not the
			// optional since parameter is added.
			int param = 1;
			// Select dla dokumentu cząstkowego.
			String sql = buildSelectSinceLastUpdateSql(since);
			ArrayList params = new ArrayList();
			params.add(DbFactory.createParam(param++, codec.getIntValue(cashierKey)));
			params.add(DbFactory.createParam(param++, codec.getIntValue(shiftKey)));
			if ( since != null ){
				params.add(DbFactory.createParam(param++, since.toJavaDate()));
			}
			// Unlike readPartialReceiptDoc, this passes closeConnection to the iterator itself and
			// has no finally block closing the connection.
			return DbFactory.readIterator(dbCon, sql, params, new DocumentTotalsMapper(), closeConnection);
		}
		catch (DataException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
		catch (SqlParseException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
	}
	
	/**
	 * Odczytuje dokument częściowego rozliczenia po jego kluczu
	 * (identyfikator dokumentu, kasjera i zmiany).
	 */
	public static FieldAccessor readPartClearingDoc(Value2 docKey, DbConnection dbCon, 
		boolean closeConnection) throws SqlParseException {
		// The codec unpacks docKey into its three int parts.
		UdrIdFactory codec = getIdCodec();
		try {
			// The key array is ordered [ccId, cashierId, shiftId]. The names bound below match the
			// placeholders of buildSelectByIdSql.
			int[] keys = codec.getIntArray(docKey);
			int ccId = keys[0];
			int cashierId = keys[1];
			int shiftId = keys[2];
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dCcId", ccId));
			params.add(SqlDbQueries.paramInt("dCashierId", cashierId));
			params.add(SqlDbQueries.paramInt("dShiftId", shiftId));
			// Reads the joined rows through CashDocumentMapper into one structure. Because a
			// structure is returned, not an iterator, the finally block can close the connection
			// right after the read.
			return SqlDbQueries.readStructVert(dbCon, buildSelectByIdSql(), params, 
				new CashDocumentMapper(), "readPartClearingDoc", false);
		}
		catch (DataException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
		catch (SqlParseException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu częściowego odbioru", ex);
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Odczytuje dokument zamknięcia zmiany kasjera. Jeśli klucz zmiany
	 * nie jest podany, to odczytywana jest zmiana o najpóźniejszym czasie
	 * zakończenia.
	 * 
	 * @param failIfNoActiveShift - <b>true</b> - gdy nie ma zmiany kończącej się
	 * po bieżącym czasie, rzucany jest ShiftNotFoundException
	 */
	public static FieldAccessor readShiftClearingDoc(DbConnection dbCon, Value2 shiftKey, 
		boolean closeConnection, boolean failIfNoActiveShift) throws ShiftNotFoundException, SqlParseException {
		// The codec is fetched before the branch because both paths convert keys with it.
		UdrIdFactory codec = getIdCodec();
		try {
			// Without a key, the method looks for the active clearing with the latest ShiftStop,
			// and accepts it only if that stop is later than now.
			if ( shiftKey == null ) {
				CalendarDate now = DateFactory.now();
				// The subquery finds the maximum ShiftStop among active clearings. The outer query
				// returns a row only when that maximum lies in the future, and otherwise returns
				// nothing.
				String sql = "SELECT ShiftId, CashierId FROM CashierClearing " +
					"WHERE ShiftStop = (SELECT MAX(CashierClearing.ShiftStop) FROM CashierClearing where IsActive = 1) " +
					"and ShiftStop > :now";
				ArrayList params = new ArrayList();
				params.add(SqlDbQueries.paramDate("now", now.toTimestamp()));
				FieldAccessor lastShift = SqlDbQueries.readStructOrNull(dbCon, sql, params, 
					new ShiftMapper(UdrIdFactoryProvider.create()), false);
				// With failIfNoActiveShift the missing future shift is an error. Otherwise the
				// latest active clearing is used even if its stop time has passed, and readStruct
				// is used there, not the null-returning variant.
				if ( lastShift == null ) {
					if ( failIfNoActiveShift ) {
						throw new ShiftNotFoundException();
					}
					lastShift = SqlDbQueries.readStruct(dbCon, 
						"SELECT ShiftId, CashierId FROM CashierClearing " +
						"WHERE ShiftStop = (SELECT MAX(CashierClearing.ShiftStop) FROM CashierClearing where IsActive = 1)", 
						SqlDbQueries.noParams(), 
						new ShiftMapper(UdrIdFactoryProvider.create()), "", false);
				}
				// The ShiftId value produced by ShiftMapper becomes the key. The lines below read
				// it as two parts: shift at index 0 and cashier at index 1.
				shiftKey = lastShift.getValue("ShiftId");
			}
			Value2 shiftIdKey = codec.intId(codec.getIntArray(shiftKey)[0]);
			Value2 cashierKey = codec.intId(codec.getIntArray(shiftKey)[1]);
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dCashierId", codec.getIntValue(cashierKey)));
			params.add(SqlDbQueries.paramInt("dShiftId", codec.getIntValue(shiftIdKey)));
			// Reads the type-0 document of that cashier and shift, with bill columns.
			// readStructOrNullVert allows a shift that has no such document yet.
			return SqlDbQueries.readStructOrNullVert(dbCon, buildSelectClearingSql(true, false, false), 
				params, new ShiftSummaryMapper(dbCon), false);
		}
		catch (DataException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu zamknięcia zmiany", ex);
		}
		catch (SqlParseException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu zamknięcia zmiany", ex);
		}
		catch (DateException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu zamknięcia zmiany", ex);
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Odczytuje dokument zamknięcia zmiany po jego kluczu
	 * (identyfikator dokumentu, kasjera i zmiany).
	 */
	public static FieldAccessor readShiftClearingDocById(DbConnection dbCon, Value2 docKey, 
		boolean closeConnection) throws SqlParseException {
		UdrIdFactory codec = getIdCodec();
		try {
			ArrayList params = new ArrayList();
			// The key array is ordered [ccid, cashierid, shiftid], and the values are bound by
			// name to the by-id filter of buildSelectClearingSql.
			int[] keys = codec.getIntArray(docKey);
			params.add(SqlDbQueries.paramInt("dccid", keys[0]));
			params.add(SqlDbQueries.paramInt("dcashierid", keys[1]));
			params.add(SqlDbQueries.paramInt("dshiftid", keys[2]));
			// All columns are requested, including the bill and receipt-item blocks that
			// readShiftClearingDoc leaves out.
			return SqlDbQueries.readStructVert(dbCon, buildSelectClearingSql(true, true, true), params, 
				new ShiftSummaryMapper(dbCon), "shiftClearingDokReadById", false);
		}
		catch (DataException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu zamknięcia zmiany", ex);
		}
		catch (SqlParseException ex) {
			throw new SqlParseException("Błąd - odczyt dokumentu zamknięcia zmiany", ex);
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Zwraca wartość pola, a gdy go brak lub jest puste - zero
	 * (lub pusty napis) odpowiednie dla typu.
	 */
	private static Object getValueOrDefault(String field, DataType4 type, FieldAccessor row) throws DataException {
		// A field that is absent and a field holding null are treated alike.
		Object value = null;
		if ( row.hasField(field) ) {
			value = row.getObject(field);
		}
		// Defaults exist only for BIGDECIMAL, INTEGER and STRING. For example, a missing
		// totalBillCount yields Integer 0 and a missing externalid yields an empty string. Any
		// other type falls through and returns null.
		if ( value == null ) {
			switch (type) {
				case BIGDECIMAL:
					return BigDecimal.ZERO;
				case INTEGER:
					return new Integer(0);
				case STRING:
					return "";
				default:
					break;
			}
		}
		return value;
	}
	
	/****************************************************************************
	 *
	 *  służy do zapisu dokumentu rozliczenia  JEDNEGO KASJERA
	 *  - zapisuje do tabeli CashClearing
	 *  - do tabeli CashClearingCurrency - tabela informacji o walutach dla rozliczenia kasjera
	 *  - do tabeli CashPayment - tabela informacji o formach płatności dla rozliczenia kasjera
	 *
	 *
	 ***************************************************************************/
	
	/**
	 * Zapisuje dokument zamknięcia zmiany kasjera. Jeśli dokument już
	 * istnieje, to jest aktualizowany.
	 * 
	 * @param useTransaction - <b>true</b> - zapis w osobnej transakcji
	 * @return klucz zapisanego dokumentu
	 */
	public static Value2 saveShiftClearingDoc(DbConnection dbCon, FieldAccessor row, boolean updateSourceRecs,
		String keyColumnName, UdrIdFactory codec, boolean closeConnection, boolean useTransaction) 
		throws SqlParseException, DbConnectionException, SQLException {
		// Set to 1 when a type-0 document already exists. It then decides between inserting and
		// updating the CCCurrency and CCPayment rows.
		int existingDoc = 0;
		ArrayList params = new ArrayList();
		dbCon.rollbackIfActive();
		try {
			// The optional fields are read with defaults, so an absent field gives 0 or an empty
			// string instead of failing. The casts require these types when the field is present.
			Integer totalBillCount = (Integer) getValueOrDefault("totalBillCount", DataType4.INTEGER, row);
			BigDecimal totalBillValue = (BigDecimal) getValueOrDefault("totalBillValue", DataType4.BIGDECIMAL, row);
			Integer totalPrepaidCount = (Integer) getValueOrDefault("totalPrepaidCount", DataType4.INTEGER, row);
			BigDecimal totalPrepaidValue = (BigDecimal) getValueOrDefault("totalPrepaidValue", DataType4.BIGDECIMAL, row);
			BigDecimal totalPercentDiscount = (BigDecimal) getValueOrDefault("totalPercentDiscount", DataType4.BIGDECIMAL, row);
			BigDecimal totalValueDiscount = (BigDecimal) getValueOrDefault("totalValueDiscount", DataType4.BIGDECIMAL, row);
			BigDecimal totalReceiptItemsCount = (BigDecimal) getValueOrDefault("totalReceiptItemsCount", DataType4.BIGDECIMAL, row);
			Integer receiptWithDiscountCount = (Integer) getValueOrDefault("receiptWithDiscountCount", DataType4.INTEGER, row);
			Integer pclCouponUsed = (Integer) getValueOrDefault("totalPCLCouponUsed", DataType4.INTEGER, row);
			Integer defaultCouponUsed = (Integer) getValueOrDefault("totalDefaultCouponUsed", DataType4.INTEGER, row);
			INumber pclCouponValue = TNumbersFactory.createNumber(
				(BigDecimal) getValueOrDefault("totalPCLCouponValue", DataType4.BIGDECIMAL, row));
			INumber defaultCouponValue = TNumbersFactory.createNumber(
				(BigDecimal) getValueOrDefault("totalDefaultCouponValue", DataType4.BIGDECIMAL, row));
			// Assigning to int unboxes the value. This cannot meet null because INTEGER always
			// gets a 0 default.
			int invoiceToReceiptCount = (Integer) getValueOrDefault("TotalInvoiceToReceiptCount", DataType4.INTEGER, row);
			int refundToReceiptCount = (Integer) getValueOrDefault("TotalRefundToReceiptCount", DataType4.INTEGER, row);
			BigDecimal invoiceToReceiptValue = (BigDecimal) getValueOrDefault("TotalInvoiceToReceipt", DataType4.BIGDECIMAL, row);
			int invoiceVatCount = (Integer) getValueOrDefault("TotalInvoiceVatCount", DataType4.INTEGER, row);
			BigDecimal invoiceVatValue = (BigDecimal) getValueOrDefault("TotalInvoiceVat", DataType4.BIGDECIMAL, row);
			String externalId = (String) getValueOrDefault("externalid", DataType4.STRING, row);
			// A transaction is opened only on request. Without it the writes run under whatever
			// transaction mode the caller has set on dbCon.
			if ( useTransaction ) {
				beginTransaction(dbCon);
			}
			int cashierId = getIdCodec().getIntValue(row.getValue("CashierId"));
			params.add(DbFactory.createParam(1, cashierId));
			// The shift key is an int array. Only index 0, the shift id, is bound and written
			// below.
			int[] shiftKeys = getIdCodec().getIntArray(row.getValue("shiftId"));
			params.add(DbFactory.createParam(2, shiftKeys[0]));
			// When OperatorId is missing or null, the cashier is also recorded as the operator.
			int operatorId;
			if ( row.hasField("OperatorId") && row.getValue("OperatorId") != null ) {
				operatorId = getIdCodec().getIntValue(row.getValue("OperatorId"));
			} else {
				operatorId = cashierId;
			}
			params.add(DbFactory.createParam(3, operatorId));
			// Looks for an existing type-0 document of this cashier and shift. For example, the
			// first save of a shift gets -1 and creates the document, and a second save finds its
			// ccid and updates it.
			int ccId = findClearingId(cashierId, shiftKeys[0], 0, dbCon, false);
			
			// kursy walut wg identyfikatora waluty
			RefreshableView currencies = CurrencyDbFactory.readAllPlain(codec, dbCon, false);
			HashMap rates = new HashMap();
			while ( currencies.next() ) {
				FieldAccessor currency = currencies.getModel();
				rates.put(currency.getValue("CurrencyId").toString(), currency.getBigDecimal("Rate"));
			}
			// CurrencyInfo is the list of currency structures, each holding a PaymentForms table.
			// The totals, child rows and rate logs are all derived from it.
			ValueList3 currLst = row.getTable("CurrencyInfo");
			// The update branch rewrites the totals and counters on the stored header. ShiftStart,
			// ShiftStop, break time and the cash, card and coupon receipt counts keep their stored
			// values.
			if ( ccId >= 0 ) {
				existingDoc = 1;
				CashierClearing doc = CashierClearing.find(dbCon, ccId, cashierId, shiftKeys[0], false);
				doc.setOperatorId(Integer.valueOf(operatorId));
				// Cash in and cash out are recomputed from the payment forms at the current rates.
				// The insert branch below takes TotalCashOut from the row instead.
				doc.setTotalCashIn(TNumbersFactory.createNumber(sumPaymentIn(currLst, rates)));
				doc.setTotalCashOut(TNumbersFactory.createNumber(sumPaymentOut(currLst, rates)));
				// The discount is the receipt discount plus the invoice discount. For example,
				// 10.00 and 2.50 give 12.50.
				doc.setTotalDiscount(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountReceipt"))
					.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountInvoice"))));
				doc.setTotalReceiptCount(row.getInteger("TotalReceiptCount"));
				doc.setTotalCanceledReceiptCount(row.getInteger("TotalCanceledReceiptCount"));
				doc.setTotalCanceledReceiptValue(TNumbersFactory.createNumber(row.getBigDecimal("TotalCanceledReceiptValue")));
				doc.setTotalStornoCount(row.getInteger("TotalStornoCount"));
				doc.setTotalStornoValue(TNumbersFactory.createNumber(row.getBigDecimal("TotalStornoValue")));
				doc.setTotalDeposit(TNumbersFactory.createNumber(row.getBigDecimal("TotalDeposit")));
				doc.setTotalDepositReturned(TNumbersFactory.createNumber(row.getBigDecimal("TotalDepositReturned")));
				doc.setTotalDrawerOpenCount(row.getInteger("TotalDrawerOpenCount"));
				doc.setTotalBillCount(totalBillCount);
				doc.setTotalBillValue(TNumbersFactory.createNumber(totalBillValue));
				doc.setTotalPrepaidCount(totalPrepaidCount);
				doc.setTotalPrepaidValue(TNumbersFactory.createNumber(totalPrepaidValue));
				doc.setTotalPercentDiscount(TNumbersFactory.createNumber(totalPercentDiscount));
				doc.setTotalValueDiscount(TNumbersFactory.createNumber(totalValueDiscount));
				// The string NULLVALUE stores a null ExternalId. In the insert branch the string
				// is stored exactly as it comes.
				if ( externalId.compareTo("NULLVALUE") == 0 ) {
					doc.setExternalId(null);
				} else {
					doc.setExternalId(externalId);
				}
				// AutoShiftClearingType defaults to 0 when the row does not carry it.
				int autoClearingType = 0;
				if ( row.hasField("AutoShiftClearingType") ) {
					autoClearingType = row.getInteger("AutoShiftClearingType");
				}
				doc.setAutoShiftClearingType(autoClearingType);
				doc.setTotalReceiptItemsSaleCount(TNumbersFactory.createNumber(totalReceiptItemsCount));
				doc.setTotalDiscountedReceiptCount(receiptWithDiscountCount);
				doc.setTotalInvoiceToReceiptCount(invoiceToReceiptCount);
				doc.setTotalRefundToReceiptCount(refundToReceiptCount);
				doc.setTotalInvoiceToReceiptValue(TNumbersFactory.createNumber(invoiceToReceiptValue));
				doc.setTotalInvoiceVATCount(invoiceVatCount);
				doc.setTotalInvoiceVATValue(TNumbersFactory.createNumber(invoiceVatValue));
				doc.save(true, dbCon, false);
			} else {
				// The insert branch creates an active type-0 header from the row. The ccid becomes
				// known only after save.
				CashierClearing doc = new CashierClearing();
				doc.setCashierId(Integer.valueOf(cashierId));
				doc.setShiftId(Integer.valueOf(shiftKeys[0]));
				doc.setOperatorId(Integer.valueOf(operatorId));
				doc.setType(Integer.valueOf(0));
				doc.setShiftStart(DateFactory.fromDate(row.getDate("ShiftStart")));
				doc.setShiftStop(DateFactory.fromDate(row.getDate("ShiftStop")));
				// Cash in is the rate-converted sum of paymentin over all forms, computed as in
				// the update branch.
				doc.setTotalCashIn(TNumbersFactory.createNumber(sumPaymentIn(currLst, rates)));
				doc.setTotalCashOut(TNumbersFactory.createNumber(row.getBigDecimal("TotalCashOut")));
				doc.setTotalDiscount(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountReceipt"))
					.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountInvoice"))));
				doc.setTotalReceiptCount(row.getInteger("TotalReceiptCount"));
				doc.setTotalCanceledReceiptCount(row.getInteger("TotalCanceledReceiptCount"));
				doc.setTotalCanceledReceiptValue(TNumbersFactory.createNumber(row.getBigDecimal("TotalCanceledReceiptValue")));
				doc.setTotalStornoCount(row.getInteger("TotalStornoCount"));
				doc.setTotalStornoValue(TNumbersFactory.createNumber(row.getBigDecimal("TotalStornoValue")));
				doc.setTotalDeposit(TNumbersFactory.createNumber(row.getBigDecimal("TotalDeposit")));
				doc.setTotalDepositReturned(TNumbersFactory.createNumber(row.getBigDecimal("TotalDepositReturned")));
				doc.setTotalDrawerOpenCount(row.getInteger("TotalDrawerOpenCount"));
				doc.setTotalBreakInSec(TNumbersFactory.createNumber(row.getInteger("BreakInSec").intValue()));
				doc.setTotalReceiptCashCount(row.getInteger("ReceiptWithCashCount"));
				doc.setTotalReceiptCardCount(row.getInteger("ReceiptWithCardCount"));
				doc.setTotalReceiptCouponCount(row.getInteger("ReceiptWithCouponCount"));
				doc.setIsActive(Integer.valueOf(1));
				doc.setTotalBillCount(totalBillCount);
				doc.setTotalBillValue(TNumbersFactory.createNumber(totalBillValue));
				doc.setTotalPrepaidCount(totalPrepaidCount);
				doc.setTotalPrepaidValue(TNumbersFactory.createNumber(totalPrepaidValue));
				doc.setTotalPercentDiscount(TNumbersFactory.createNumber(totalPercentDiscount));
				doc.setTotalValueDiscount(TNumbersFactory.createNumber(totalValueDiscount));
				doc.setExternalId(externalId);
				int autoClearingType = 0;
				if ( row.hasField("AutoShiftClearingType") ) {
					autoClearingType = row.getInteger("AutoShiftClearingType");
				}
				doc.setAutoShiftClearingType(autoClearingType);
				doc.setTotalReceiptItemsSaleCount(TNumbersFactory.createNumber(totalReceiptItemsCount));
				doc.setTotalDiscountedReceiptCount(receiptWithDiscountCount);
				doc.setTotalInvoiceToReceiptCount(invoiceToReceiptCount);
				doc.setTotalRefundToReceiptCount(refundToReceiptCount);
				doc.setTotalInvoiceToReceiptValue(TNumbersFactory.createNumber(invoiceToReceiptValue));
				doc.setTotalInvoiceVATCount(invoiceVatCount);
				doc.setTotalInvoiceVATValue(TNumbersFactory.createNumber(invoiceVatValue));
				doc.save(true, dbCon, false);
				// The generated ccid is needed as the parent key for every child row and
				// description item written below.
				ccId = doc.getCCId();
			}
			// Both branches reach this loop with a valid ccId. Each currency writes its CCCurrency
			// row and then its payment forms.
			for (int z = 0; z < currLst.size(); z++) {
				FieldAccessor currency = (FieldAccessor) currLst.getItem(z);
				ArrayList currencyParams = new ArrayList();
				currencyParams.add(DbFactory.createParam(1, ccId));
				currencyParams.add(DbFactory.createParam(2, cashierId));
				currencyParams.add(DbFactory.createParam(3, shiftKeys[0]));
				currencyParams.add(DbFactory.createParam(4, getIdCodec().getIntValue(currency.getValue("CurrencyId"))));
				// A currency missing from the currency table is treated as rate 1. sumPaymentIn
				// and sumPaymentOut do the same.
				BigDecimal rate = (BigDecimal) rates.get(currency.getValue("CurrencyId").toString());
				if ( rate == null ) {
					rate = new BigDecimal(1);
				}
				currencyParams.add(DbFactory.createParam(5, rate));
				// CCCurrency rows are written only for a new document. An existing document keeps
				// the currency rows and rates it was first saved with.
				if ( existingDoc == 0 ) {
					DbFactory.write(dbCon, insertCcCurrencySql, currencyParams, "", false);
				}
				ValueList3 paymentForms = currency.getTable("PaymentForms");
				for (int j = 0; j < paymentForms.size(); j++) {
					FieldAccessor payment = (FieldAccessor) paymentForms.getItem(j);
					// kwoty w walucie, jeśli dokument je zawiera
					String totalSuffix = "";
					String totalCashierSuffix = "";
					if ( payment.hasField("TotalInCurrency") ) {
						totalSuffix = "InCurrency";
					}
					if ( payment.hasField("TotalCashierInCurrency") ) {
						totalCashierSuffix = "InCurrency";
					}
					// Withdrawal defaults to zero when absent and is written only by the insert
					// below.
					BigDecimal withdrawal = TNumbersFactory.ZERO.asBigDecimal();
					if ( payment.hasField("Withdrawal") ) {
						withdrawal = payment.getBigDecimal("Withdrawal");
					}
					// For a new document every payment form gets a full row. Parameter indexes
					// must follow the column order of insertCcPaymentSql.
					if ( existingDoc == 0 ) {
						ArrayList paymentParams = new ArrayList();
						paymentParams.add(DbFactory.createParam(1, getIdCodec().getIntValue(payment.getValue("PaymentFormId"))));
						paymentParams.add(DbFactory.createParam(2, ccId));
						paymentParams.add(DbFactory.createParam(3, cashierId));
						paymentParams.add(DbFactory.createParam(4, shiftKeys[0]));
						paymentParams.add(DbFactory.createParam(5, getIdCodec().getIntValue(currency.getValue("CurrencyId"))));
						paymentParams.add(DbFactory.createParam(6, payment.getBigDecimal("Total" + totalSuffix)));
						paymentParams.add(DbFactory.createParam(7, payment.getBigDecimal("TotalCashier" + totalCashierSuffix)));
						paymentParams.add(DbFactory.createParam(8, payment.getInteger("Counter")));
						paymentParams.add(DbFactory.createParam(9, payment.getBigDecimal("paymentin")));
						paymentParams.add(DbFactory.createParam(10, payment.getBigDecimal("paymentout")));
						paymentParams.add(DbFactory.createParam(11, withdrawal));
						paymentParams.add(DbFactory.createParam(12, payment.getBigDecimal("PaymentOutToBank")));
						paymentParams.add(DbFactory.createParam(13, payment.getBigDecimal("PaymentOutOnRefund")));
						paymentParams.add(DbFactory.createParam(14, payment.getInteger("PaymentInCount")));
						paymentParams.add(DbFactory.createParam(15, payment.getInteger("PaymentOutCount")));
						paymentParams.add(DbFactory.createParam(16, payment.getInteger("PaymentOutToBankCount")));
						paymentParams.add(DbFactory.createParam(17, payment.getInteger("PaymentOutOnRefundCount")));
						paymentParams.add(DbFactory.createParam(18, payment.getBigDecimal("PaymentInOnOpen")));
						paymentParams.add(DbFactory.createParam(19, payment.getBigDecimal("PaymentOutOnClose")));
						paymentParams.add(DbFactory.createParam(20, payment.getInteger("PaymentTotalCashBackCount")));
						paymentParams.add(DbFactory.createParam(21, payment.getBigDecimal("PaymentTotalCashBack")));
						paymentParams.add(DbFactory.createParam(22, payment.getInteger("PaymentTotalBonCardCount")));
						paymentParams.add(DbFactory.createParam(23, payment.getBigDecimal("PaymentTotalBonCard")));
						paymentParams.add(DbFactory.createParam(24, payment.getInteger("PaymentTotalBillNrbCount")));
						paymentParams.add(DbFactory.createParam(25, payment.getBigDecimal("PaymentTotalBillNrb")));
						paymentParams.add(DbFactory.createParam(26, payment.getInteger("PaymentTotalBillPaySafeCount")));
						paymentParams.add(DbFactory.createParam(27, payment.getBigDecimal("PaymentTotalBillPaySafe")));
						paymentParams.add(DbFactory.createParam(28, payment.getInteger("PaymentTotalBillCount")));
						paymentParams.add(DbFactory.createParam(29, payment.getBigDecimal("PaymentTotalBill")));
						paymentParams.add(DbFactory.createParam(30, payment.getInteger("PaymentTotalBillEnergyCount")));
						paymentParams.add(DbFactory.createParam(31, payment.getBigDecimal("PaymentTotalBillEnergy")));
						paymentParams.add(DbFactory.createParam(32, payment.getInteger("PaymentTotalGiftCardCount")));
						paymentParams.add(DbFactory.createParam(33, payment.getBigDecimal("PaymentTotalGiftCard")));
						paymentParams.add(DbFactory.createParam(34, payment.getInteger("PaymentTotalInvoiceVatCount")));
						paymentParams.add(DbFactory.createParam(35, payment.getBigDecimal("PaymentTotalInvoiceVat")));
						DbFactory.write(dbCon, insertCcPaymentSql, paymentParams, "", false);
					} else {
						// For an existing document only the four amount columns are updated,
						// matched by form, currency, ccid, cashier and shift. This branch does not
						// add a row for a form that has none yet.
						ArrayList paymentParams = new ArrayList();
						paymentParams.add(DbFactory.createParam(1, payment.getBigDecimal("TotalCashier" + totalCashierSuffix)));
						paymentParams.add(DbFactory.createParam(2, payment.getBigDecimal("Total" + totalSuffix)));
						paymentParams.add(DbFactory.createParam(3, payment.getBigDecimal("paymentin")));
						paymentParams.add(DbFactory.createParam(4, payment.getBigDecimal("paymentout")));
						paymentParams.add(DbFactory.createParam(5, getIdCodec().getIntValue(payment.getValue("PaymentFormId"))));
						paymentParams.add(DbFactory.createParam(6, getIdCodec().getIntValue(currency.getValue("CurrencyId"))));
						paymentParams.add(DbFactory.createParam(7, ccId));
						paymentParams.add(DbFactory.createParam(8, cashierId));
						paymentParams.add(DbFactory.createParam(9, shiftKeys[0]));
						DbFactory.write(dbCon, updateCcPaymentSql, paymentParams, "", false);
					}
				}
			}
			// Writes one rate log per non-default currency, using the same rates map and the final
			// ccId.
			saveRateLogs(dbCon, false, currLst, rates, ccId, cashierId, shiftKeys[0], codec);
			// Coupon data is stored as description items: kind 1001 holds the PCL coupon count,
			// kind 1 the default coupon count, and kinds 1002 and 2 their values formatted as
			// 0.00. For example, 12.5 becomes 12.50.
			saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 1001, String.valueOf(pclCouponUsed), false);
			saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 1, String.valueOf(defaultCouponUsed), false);
			saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 1002, 
				String.valueOf(pclCouponValue.toStringFormatted("0.00")), false);
			saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 2, 
				String.valueOf(defaultCouponValue.toStringFormatted("0.00")), false);
			// Kinds 3000 and 3001 hold the receipt and invoice discounts. They are written only
			// when the row has those fields.
			if ( row.hasField("TotalDiscountReceipt") ) {
				saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 3000, 
					String.valueOf(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountReceipt"))
						.toStringFormatted("0.00")), false);
			}
			if ( row.hasField("TotalDiscountInvoice") ) {
				saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 3001, 
					String.valueOf(TNumbersFactory.createNumber(row.getBigDecimal("TotalDiscountInvoice"))
						.toStringFormatted("0.00")), false);
			}
			// Kinds 3002 and 3003 hold the counts of discounted receipts and invoices. They are
			// written only when the field is present and not null.
			if ( row.hasField("receiptWithDiscountCount") && row.getObject("receiptWithDiscountCount") != null ) {
				saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 3002, 
					row.getObject("receiptWithDiscountCount").toString(), false);
			}
			if ( row.hasField("InvoiceWithDiscountCount") && row.getObject("InvoiceWithDiscountCount") != null ) {
				saveClearingItem(dbCon, ccId, cashierId, shiftKeys[0], 3003, 
					row.getObject("InvoiceWithDiscountCount").toString(), false);
			}
			// With useTransaction a failed commit is rolled back and reported as an exception.
			if ( useTransaction ) {
				commitOrFail(dbCon);
			}
			// The result key wraps only the ccid, not the cashier or shift.
			return codec.intId(ccId);
		}
		catch (DataException ex) {
			// A rollback is issued only when this method opened the transaction. Otherwise the
			// outcome is left to the caller.
			if ( useTransaction ) {
				rollbackQuietly(dbCon);
			}
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch (SqlParseException ex) {
			if ( useTransaction ) {
				rollbackQuietly(dbCon);
			}
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch (DatabaseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Sumuje wpłaty ze wszystkich walut i form płatności, przeliczone
	 * po kursie waluty i zaokrąglone do 2 miejsc.
	 */
	private static BigDecimal sumPaymentIn(ValueList3 currLst, HashMap rates) throws DataException {
		// Each form's paymentin is multiplied by its currency's rate and rounded to 2 places
		// before it is added. For example, at rate 4.32, forms of 100 and 50.5 give 432.00 +
		// 218.16 = 650.16. Rounding each term can give a different total than rounding the sum
		// once.
		INumber total = TNumbersFactory.ZERO;
		for (int z = 0; z < currLst.size(); z++) {
			FieldAccessor currency = (FieldAccessor) currLst.getItem(z);
			BigDecimal rate = (BigDecimal) rates.get(currency.getValue("CurrencyId").toString());
			if ( rate == null ) {
				rate = new BigDecimal(1);
			}
			INumber rateNumber = TNumbersFactory.createNumber(rate);
			ValueList3 paymentForms = currency.getTable("PaymentForms");
			for (int j = 0; j < paymentForms.size(); j++) {
				total = total.add(TNumbersFactory.createNumber(((FieldAccessor) paymentForms.getItem(j)).getBigDecimal("paymentin"))
					.multiply(rateNumber).round(2));
			}
		}
		return total.asBigDecimal();
	}
	
	/**
	 * Sumuje wypłaty ze wszystkich walut i form płatności, przeliczone
	 * po kursie waluty.
	 */
	private static BigDecimal sumPaymentOut(ValueList3 currLst, HashMap rates) throws DataException {
		// Converts each form's paymentout by its currency rate. No rounding is applied, so, for
		// example, 10 at rate 4.3215 adds 43.215 unchanged.
		INumber total = TNumbersFactory.ZERO;
		for (int z = 0; z < currLst.size(); z++) {
			FieldAccessor currency = (FieldAccessor) currLst.getItem(z);
			BigDecimal rate = (BigDecimal) rates.get(currency.getValue("CurrencyId").toString());
			if ( rate == null ) {
				rate = new BigDecimal(1);
			}
			INumber rateNumber = TNumbersFactory.createNumber(rate);
			ValueList3 paymentForms = currency.getTable("PaymentForms");
			for (int j = 0; j < paymentForms.size(); j++) {
				total = total.add(TNumbersFactory.createNumber(((FieldAccessor) paymentForms.getItem(j)).getBigDecimal("paymentout"))
					.multiply(rateNumber));
			}
		}
		return total.asBigDecimal();
	}
	
	/**
	 * Zwraca identyfikator rozliczenia danego typu dla kasjera i zmiany
	 * albo -1, gdy go nie ma.
	 */
	private static int findClearingId(int cashierId, int shiftId, int docType, DbConnection dbCon, 
		boolean closeConnection) throws SqlParseException, DataException {
		// Reads the ccid of the document with the given type for this cashier and shift. A missing
		// row gives -1, and a found row gives its ccid, so callers test ccId >= 0.
		String sql = "Select ccid from CashierClearing where CashierId = :cashierId AND ShiftId = :shiftId  AND type = :docType ";
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("cashierid", cashierId));
		params.add(SqlDbQueries.paramInt("shiftId", shiftId));
		params.add(SqlDbQueries.paramInt("docType", docType));
		try {
			FieldAccessor found = SqlDbQueries.readStructOrNull(dbCon, sql, params, new CcidMapper(), false);
			return found != null ? found.getInteger("ccid").intValue() : -1;
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
	}
	
	/**
	 * Saves a Cashier clearing 
	 */
	public static Value2 insertCashierClearing(FieldAccessor row, DbConnection dbCon, 
		String orderByColumnName, 
	boolean closeConnection) throws SqlParseException {
		
			// Writes a type-1 clearing, its currencies and its payment summaries in one
			// transaction that this method always opens itself.
			ArrayList params = new ArrayList();
			ValueList3 currLst = null;
			
		try {
			beginTransaction(dbCon);
			
			// The shiftid field is a two-part key: index 0 is the shift and index 1 is the
			// cashier. operatorid is the operator who performed the clearing.
			Value2 shifKey = row.getValue("shiftid");
			Value2 cashierKey = row.getValue("operatorid");
			
			UdrIdFactory codec = getIdCodec();
			Value2 key0 = codec.intId(codec.getIntArray(shifKey)[0]);
			Value2 key1 = codec.intId(codec.getIntArray(shifKey)[1]);
			
			// Parameters 1..3 are cashier (key1), shift (key0) and operator. Parameter 4 fixes the
			// type at 1, and 6..8 carry the cash in, cash out and other totals.
			params.add(DbFactory.createParam(1, codec.getIntValue(key1)));
			params.add(DbFactory.createParam(2, codec.getIntValue(key0)));
			params.add(DbFactory.createParam(3, codec.getIntValue(cashierKey)));
			params.add(DbFactory.createParam(4, 1));
			params.add(DbFactory.createParam(5, row.getDate("ShiftStart")));
			params.add(DbFactory.createParam(6, row.getBigDecimal("Total")));
			params.add(DbFactory.createParam(7, row.getBigDecimal("TotalCashOut")));
			params.add(DbFactory.createParam(8, row.getBigDecimal("TotalOtherOut")));
			// The value returned by the write is used as the new document's ccid for every child
			// row, so the correct key column name must be passed in orderByColumnName.
			int orderId = DbFactory.write(dbCon, insertCashierClearingSql,params, orderByColumnName, false);
			
			currLst = row.getTable("CurrencyInfo");
			
			for(int z = 0; z < currLst.size(); z++) {
				
				FieldAccessor currency = (FieldAccessor) currLst.getItem(z); 
				params = new ArrayList();
				// The child OperatorId receives the cashier id, key1, which matches the cashierid
				// join condition of the read queries.
				params.add(DbFactory.createParam(1, orderId));
				params.add(DbFactory.createParam(2, codec.getIntValue(key1)));
				params.add(DbFactory.createParam(3, codec.getIntValue(key0)));
				params.add(DbFactory.createParam(4, codec.getIntValue(currency.getValue("CurrencyId")))); 
				params.add(DbFactory.createParam(5, currency.getBigDecimal("CurrencyRate")));
				
				
				DbFactory.write(dbCon, insertCcCurrencyWithRateSql, params,"", false );
				
				// Each payment form stores its ValueInCurrency as Total and its value as
				// Withdrawal. The remaining columns take the fixed values of
				// insertCcPaymentSummarySql.
				ValueList3 paymFrom = currency.getTable("PaymentForms");
				for(int j =0 ; j < paymFrom.size(); j++ ){
									
					FieldAccessor prInfo = (FieldAccessor)paymFrom.getItem(j); 
					params = new ArrayList();
					
					params.add(DbFactory.createParam(1, codec.getIntValue(prInfo.getValue("PaymentFormId"))));
					params.add(DbFactory.createParam(2, orderId));
					params.add(DbFactory.createParam(3, codec.getIntValue(key1))); 
					params.add(DbFactory.createParam(4, codec.getIntValue(key0)));    // ShiftId - key0
					params.add(DbFactory.createParam(5, codec.getIntValue(currency.getValue("CurrencyId")))); 
					
					params.add(DbFactory.createParam(6, prInfo.getBigDecimal("ValueInCurrency")));
					params.add(DbFactory.createParam(7, prInfo.getBigDecimal("value"))); 
					
					
					DbFactory.write(dbCon, insertCcPaymentSummarySql, params,"", false );
					
				}				
			}
			
			
			// A failed commit is thrown as SqlParseException, which the catch below answers with a
			// rollback.
			commitOrFail( dbCon );
			
			// po zapisie klucz dokumentu zawijany jest w Value2
			return codec.intId(orderId);
		} 
		catch(DataException ex){
			// Rolls back, prints the stack trace and rethrows as SqlParseException. Only
			// DatabaseException, which beginTransaction throws, is rethrown without a rollback
			// call.
			rollbackQuietly(dbCon);
			ex.printStackTrace();
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch(SqlParseException ex){
			rollbackQuietly(dbCon);
			ex.printStackTrace();
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch(DatabaseException ex){
			ex.printStackTrace();
			throw new SqlParseException(ex.getMessage(), ex);
		}
		finally {
			if ( closeConnection ){
				dbCon.close();
			}
		}
		
		
	}
	
	/**
	 * Reads information about how many times payments were used in the 
	 * given shift (all inside the shift no matter to which clearing)
	 * 
	 * @param shiftKey
	 * @param codec
	 * @param connection
	 * @param closeConnection
	 * @return struktura z listą PaymentCounterInfo
	 * @throws SqlParseException
	 */
	public static FieldAccessor readPaymentCounterInfo(Value2 shiftKey, UdrIdFactory codec, DbConnection connection, boolean closeConnection)
			throws SqlParseException
	{
		try {
			// Only index 0 of the shift key, the shift id, is used. Both counting queries filter
			// by shift alone.
			int documentKeys[] = codec.getIntArray(shiftKey);
			// read information from clearings and receipts
			// - get all payment form ids
			// - group them by payment form id -> so in the end
			//            we have association of payment form id with counter
			ArrayList selParams = new ArrayList();
			selParams.add(SqlDbQueries.paramInt("shiftid", documentKeys[0]));
			
			// The first pass counts CCPayment rows of the shift's type-1 clearings, and the second
			// pass adds the receipt payments to the same map. For example, a form with 2 clearing
			// rows and 5 receipt payments gets Counter 7.
			RefreshableView iterator = SqlDbQueries.openRowIterator(
				connection, 
				buildClearedPaymentFormIdsSql(), 
				selParams, 
				(RowTransformer) null,
				false);
			// Maps each payment form id to the number of rows seen for it across both passes.
			HashMap<Integer, Integer> paymentCounts = new HashMap<Integer, Integer>();
			countPaymentForms(paymentCounts, iterator);
			
			selParams = new ArrayList();
			selParams.add(SqlDbQueries.paramInt("shiftid", documentKeys[0]));
			iterator = SqlDbQueries.openRowIterator(
				connection, 
				buildReceiptPaymentFormIdsSql(), 
				selParams, 
				(RowTransformer) null, 
				false);
			countPaymentForms(paymentCounts, iterator);
			
			// Each entry becomes a structure with PaymentFormId and Counter. HashMap iteration
			// sets the list order, so callers must not rely on it.
			StructValue paymentFormInfo = new StructValue(DataType4.STRUCT);
			for (HashMap.Entry<Integer, Integer> info : paymentCounts.entrySet()){
				FieldStruct ps1 = new FieldStruct();
				ps1.put("PaymentFormId", codec.intId(info.getKey()));
				ps1.put("Counter", info.getValue());
				paymentFormInfo .add(ps1);
			}
			
			FieldStruct structPfInfo = new FieldStruct();
			structPfInfo.put("PaymentCounterInfo", paymentFormInfo);
			return structPfInfo;
		}
		catch (DataException ex){
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch (SqlParseException ex){
			throw new SqlParseException(ex.getMessage(), ex);
		}
		finally{
			if (closeConnection){
				connection.close();
			}
		}
	}
	
	/**
	 * Counts one per row; the iterator is drained and then closed, which here serves to release
	 * it.
	 */
	private static void countPaymentForms(HashMap<Integer, Integer> paymentCounts, RefreshableView iterator) throws DataException{
		// Every row adds one to its form's count, and a form seen for the first time starts at 1.
		while ( iterator.next() ){
			int pfId = DataUtils.toInt(iterator.getModel().getObject("PaymentFormId"));
			if ( paymentCounts.containsKey(pfId) ){
				paymentCounts.put(pfId, paymentCounts.get(pfId) + 1);
			}
			else {
				paymentCounts.put(pfId, 1);
			}
		}
		iterator.close();
	}
	
	/**
	 * Wraps connection errors as DatabaseException so callers handle a single type.
	 */
	private static void beginTransaction(DbConnection dbCon) throws DatabaseException {
		// Both failure types of beginTransaction leave as DatabaseException, which the save
		// methods catch separately from the others.
		try {
			dbCon.beginTransaction();
		}
		catch (DatabaseException ex) {
			throw new DatabaseException(ex.getMessage(), ex);
		}
		catch (DbConnectionException ex) {
			throw new DatabaseException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Commit failures surface as SqlParseException. Both save methods call this inside their try
	 * block, so their SqlParseException catch performs the rollback.
	 */
	private static void commitOrFail(DbConnection dbCon) throws SqlParseException {
		try {
			dbCon.commit();
		}
		catch (SQLException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
		catch (DbConnectionException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Errors are printed and swallowed, so the exception that triggered the rollback is the one
	 * the caller sees.
	 */
	private static void rollbackQuietly(DbConnection dbCon) {
		try {
			dbCon.rollback();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		catch (DbConnectionException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Logs, for each non-default currency of the clearing, the rate used and the newest RateLog
	 * date and sell table on or before rateLogDate.
	 */
	private static void saveRateLogs(DbConnection dbCon, boolean updateSourceRecs,
		ValueList3 currLst, HashMap rates, int orderId, int cashierId, int shiftId, UdrIdFactory codec) throws SqlParseException, DataException 
	{
		try {
			for (int z = 0; z < currLst.size(); z++) {
				FieldAccessor currency = (FieldAccessor) currLst.getItem(z); 
				Value2 vid = currency.getValue("CurrencyId");
				int currencyId = getIdCodec().getIntValue(vid);
				
				BigDecimal rateValue = null;
				// The rate comes from the same map the save used, so it is null for a currency
				// missing from the currency table.
				rateValue = (BigDecimal)rates.get(vid.toString());
				
				// data, do której szukany jest kurs w tabeli RateLog
				CalendarDate rateLogDate = StringUtils.normalizeDate(DateFactory.now());
				rateLogDate.setMonth(1);
				
				Date rateDate;
				String sellTable = null;
				rateDate = rateLogDate.toJavaDate();
				StringBuilder builder = new StringBuilder("");
				// Sybase needs the Date column name in brackets. Every other database type uses
				// the bare name.
				if (dbCon.getDatabaseType() == DatabaseType.SYBASE) {
					builder.
					append("select [Date], SellTableNumber ").
					append("from RateLog ").
					append("where CurrencyId = :CurrencyId and [Date] <= :Date ").
					append("order by [Date] desc ");
				} else {
					builder.
					append("select Date, SellTableNumber ").
					append("from RateLog ").
					append("where CurrencyId = :CurrencyId and Date <= :Date ").
					append("order by Date desc ");
				}
				ArrayList selParams = new ArrayList();
				selParams.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
				selParams.add(SqlDbQueries.paramDate("Date", rateDate));
				RefreshableView iterator = SqlDbQueries.openRowIterator(
					dbCon, 
					builder.toString(), 
					selParams, 
					(RowTransformer) null, 
					false);
				// Cleared before reading, so a currency with no RateLog entry logs a null date and
				// sell table.
				rateDate = null;
				sellTable = null;
				// The query sorts by date descending, so only the first row, the newest entry, is
				// read. The iterator is then closed.
				if ((iterator != null) && iterator.next()) {
					rateDate = iterator.getModel().getDate("Date");
					sellTable = iterator.getModel().getString("SellTableNumber");
				}
				if (iterator != null) {
					iterator.close();
				}
				
				// The default currency gets no rate log entry.
				if (!currency.getBoolean("IsDefault")) {
					ReceiptDocumentBuilder.insertCcRateLog(dbCon, false,
						orderId, cashierId, shiftId, currencyId,
						0, rateValue, rateDate, sellTable);
				}
			}
		} catch (DataException ex) {
			// Both exception types are rewrapped with the same message, which names the rate log
			// table and the clearing.
			throw new DataException("Błąd podczas zapisu do tabeli" +
				" ReceiptRateLog (rozliczenie zmiany kasjera)", ex);
		} catch (SqlParseException ex) {
			throw new SqlParseException("Błąd podczas zapisu do tabeli" +
				" ReceiptRateLog (rozliczenie zmiany kasjera)", ex);
		}
		
	}
	
	private static void saveClearingItem(DbConnection dbCon, int orderId, int cashierId, 
		int shiftId, int descKind, String item, boolean use0000) throws SqlParseException, DataException {
		
		// Saves one description row per call, always with ordinal 0, keyed by document, cashier,
		// shift and description kind.
		CashClearingDescription ccd = new CashClearingDescription();
		ccd.setCCId(orderId);
		ccd.setCashierId(cashierId);
		ccd.setShiftId(shiftId);
		ccd.setDescType(descKind);
		ccd.setOrdinal(0);
		ccd.setDescription(item);
		ccd.save(true, dbCon, false);
	}
	
	
	/**
	 * Groups the CCPayment rows of one operator and shift by currency. The value under each
	 * currency id string is a StructValue list of mapped rows. There is no ccid or type filter, so
	 * rows from every clearing of that shift for that operator are included.
	 */
	public static HashMap readPaymentTotalsByCurrency(DbConnection dbCon,
			Value2 shift, Value2 cashier, UdrIdFactory idFactory) throws DataException, SqlParseException {
		HashMap tm = new HashMap();
		ArrayList params = new ArrayList();
		
		String sql = "SELECT PaymentFormId,TotalCashier,CurrencyId"
				+ " FROM CCPayment  "
				+ " WHERE ShiftId=:dShiftId AND OperatorId=:dOperatorId ";
		params.add(SqlDbQueries.paramInt("dOperatorId", idFactory.getIntValue(cashier)));
		params.add(SqlDbQueries.paramInt("dShiftId", idFactory.getIntValue(shift)));
		
		RefreshableView docIter = SqlDbQueries.openRowIterator(dbCon,
				sql, params, new PaymentMapper(idFactory), false);
		try {
			while(docIter.next()) {
				FieldAccessor rec = docIter.getModel();
				// The key is the int currency id written in decimal, for example "2". Callers must
				// look up with the same form.
				String currId = String.valueOf(idFactory.getIntValue(rec.getValue("currencyId")));
				StructValue pf = new StructValue(DataType4.STRUCT);
				// An existing list for the currency is reused, and the put writes it back under
				// the same key.
				if(tm.containsKey(currId)) {
					pf = (StructValue)tm.get(currId);
				}
				
				pf.add(rec);
				
				tm.put(currId, pf);
			}
		} finally {
			// The iterator is closed even when mapping a row fails.
			if (docIter != null) {
				docIter.close();
			}
		}
		return tm;
	}
	
	/**
	 * Returns the AutoShiftClearingType of the clearing found for this operator and shift, with no
	 * type filter.
	 */
	public static int readAutoShiftClearingType(DbConnection conn, 
	Value2 shiftKey, Value2 operatorKey, UdrIdFactory codec) throws SqlParseException, DataException {
		ArrayList params = new ArrayList();
		
		String sql = "SELECT AutoShiftClearingType FROM CashierClearing  "
				+ " WHERE ShiftId=:dShiftId AND OperatorId=:dOperatorId ";
		params.add(SqlDbQueries.paramInt("dOperatorId", codec.getIntValue(operatorKey)));
		params.add(SqlDbQueries.paramInt("dShiftId", codec.getIntValue(shiftKey)));
		
		FieldAccessor ccInfo = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer) null, false);
		int type = 0;
		// A missing row or a null column gives 0, the same default saveShiftClearingDoc writes
		// when the field is absent.
		if ((ccInfo != null) && (ccInfo.getObject("AutoShiftClearingType") != null)) {
			type = ccInfo.getInteger("AutoShiftClearingType");
		}
		
		return type;
	}
}
