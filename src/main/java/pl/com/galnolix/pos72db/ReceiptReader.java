/*
 * Reads receipts, their payments, descriptions, linked receipts and shift or operator statistics
 * from the POS database, and writes card-transfer receipts. It builds SQL text and hands it to the
 * SqlDbQueries or DbFactory helpers together with row mappers. Receipt keys are Value2 values that
 * a UdrIdFactory splits into a POS id and a receipt id, in that order; most methods use the static
 * mapper installed through setIdMapper, and a few take a factory argument or create one. Queries
 * run through SqlDbQueries use named :parameters, while those run through DbFactory use numbered ?
 * placeholders whose numbers must follow their order in the text; most public methods take a
 * closeConnection flag, and reads nested inside a larger read pass false so the connection
 * outlives them.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractRule;
import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.RuleType;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DateException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Every member is static and the only state is idMapper, so there is nothing to construct and
 * every caller shares the same installed mapper.
 */
public class ReceiptReader {

	/**
	 * Shared mapper that turns receipt, POS, operator and group keys into database integers; it
	 * stays null until setIdMapper runs, so any method or SQL builder that reaches it earlier
	 * fails with a NullPointerException.
	 */
	static UdrIdFactory idMapper = null;

	/**
	 * SQL builders call this while concatenating their text, so the mapper must be installed
	 * before a query string is even built, not only before it runs.
	 */
	static UdrIdFactory getIdMapper() {
		return idMapper;
	}

	/**
	 * Replaces the mapper for all callers at once; methods that take their own UdrIdFactory
	 * argument or call UdrIdFactoryProvider.create() are not affected.
	 */
	public static void setIdMapper( UdrIdFactory idFactory ) {
		idMapper = idFactory;
	}

	/**
	 * Lists the payments of one receipt, each with its form type, form name, currency name and
	 * value in that currency. The receipt key is split by the idFactory argument, not by the
	 * shared mapper. A DataException while reading ends the loop, and the rows gathered up to then
	 * are returned; a SqlParseException from opening the query reaches the caller.
	 */
	public static ValueList3 readReceiptPaymentsTable( Value2 receiptKey, DbConnection connection, UdrIdFactory idFactory, boolean closeConnection ) throws SqlParseException {

		RefreshableView iterator = null;
		StructValue paymentAccounts = new StructValue( DataType4.STRUCT );
		try {
			// Left joins keep a payment row even when its payment form or currency row is missing;
			// those columns then come back null instead of the payment being dropped.
			String SQL = "select PaymentForm.Type, PaymentForm.Name, Currency.Name as CurrencyName,  "
					+ "ReceiptPayment.ValueInCurrency as Value from ReceiptPayment "
					+ "left join PaymentForm on (ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId) "
					+ "left join Currency on (ReceiptPayment.CurrencyId = Currency.CurrencyId) "
					+ "where ReceiptId=:ReceiptId and posId=:PosId";

			ArrayList params = new ArrayList<>();
			// Element 0 is the POS id and element 1 the receipt id; every reader in this class
			// relies on that order.
			int[] receiptAndPos = idFactory.getIntArray( receiptKey );
			params.add( SqlDbQueries.paramInt( "PosId", receiptAndPos[0] ) );
			params.add( SqlDbQueries.paramInt( "ReceiptId", receiptAndPos[1] ) );
			// The closeConnection flag is handed to the iterator instead of being acted on here,
			// so this method never closes the connection itself.
			iterator = SqlDbQueries.openRowIterator( connection, SQL, params, new PaymentFormMapper2(), closeConnection );

			while (iterator.next()) {
				paymentAccounts.add( iterator.getModel() );
			}

		} catch (DataException e) {
			// a failed read returns the rows collected so far
		} finally {
			// The iterator is closed whether the loop ended normally or through the swallowed
			// exception.
			if (iterator != null) {
				iterator.close();
			}
		}

		return paymentAccounts;
	}

	/**
	 * Detail query for one receipt with positional parameters: the POS id binds first and the
	 * receipt id second. Because currencies and payments are both joined, a receipt yields one row
	 * per currency and payment pair, so two currencies with one payment each give two rows; a
	 * receipt without currencies still yields one row, with null currency and payment columns.
	 * Only the description of type 0 is joined.
	 */
	private static String receiptDetailSelect() {

		return " select receipt.receiptId, receipt.posId, receipt.Creation, DocNr, OperatorId, docCounter "
				+ ",receipt.isActive as ReceiptIsActive, "
				+ " Currency.CurrencyId, Currency.IsActive as CurrencyIsActive, Currency.Name as CurrencyName,"
				+ "Currency.Rate as CurrencyRate, "
				+ " Currency.Code as CurrencyCode, Currency.isDefault as CurrencyIsDefault, Currency.IsPayoutAllowed as CurrencyIsPayoutAllowed,  "
				+ " ReceiptCurrency.Total as ReceiptCurrencyTotal, ReceiptCurrency.TotalInCurrency as ReceiptCurrencyTotalInCurrency,  "
				+ " ReceiptPayment.Value as ReceiptPaymentValue,ReceiptPayment.Description as ReceiptPaymentDescription, ReceiptPayment.ValueInCurrency as ReceiptPaymentValueInCurrency,  "
				+ " ReceiptPayment.Change as ReceiptPaymentChange, ReceiptPayment.ChangeInCurrency as ReceiptPaymentChangeInCurrency,  "
				+ " PaymentForm.PaymentFormId, PaymentForm.Name as PaymentFormName, PaymentForm.isActive as PaymentFormIsActive, "
				+ " PaymentForm.Type as PaymentFormType, PaymentForm.IsChangeAllowed as PaymentFormIsChangeAllowed,  "
				+ "            "
				+ " receiptdescription.description as  description "

				+ " from receipt "
				+ "left join CustomerCard on  receipt.Customerid = customercard.customerid   "
				+ " left join ReceiptCurrency on (Receipt.ReceiptId=ReceiptCurrency.ReceiptId and receipt.posid = ReceiptCurrency.PosId )   "
				+ "left join Currency on ReceiptCurrency.CurrencyId = Currency.CurrencyId   "
				+ "left join ReceiptPayment on (receipt.PosId = ReceiptPayment.PosId and receipt.ReceiptId = ReceiptPayment.ReceiptId and   "
				+ "ReceiptCurrency.CurrencyId = ReceiptPayment.CurrencyId)   "
				+ "left join PaymentForm on ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId  "
				+ "left join receiptdescription on (receipt.PosId = receiptdescription.PosId and receipt.ReceiptId = receiptdescription.ReceiptId and receiptdescription.DescType = 0) "
				+ "WHERE receipt.posId = ? AND receipt.receiptId = ? ";
	}

	/**
	 * Column list for the receipt browser; readReceiptList appends optional extra columns and then
	 * receiptListFrom, so this text must not contain a FROM.
	 */
	private static String receiptListSelect() {

		return "Select receiptId, receipt.posId , receipt.creation,receipt.docNr, "
				+ "Receipt.LastUpdate, totalToPay, Receipt.TotalNetto, Pos.number, Operator.FamilyName  ";
	}

	/**
	 * Ends in a bare where, so the caller must append a condition right after it or the statement
	 * is invalid.
	 */
	private static String receiptListFrom() {

		return "  from Receipt left join pos on receipt.posid = pos.posid"
				+ " left join Operator on (Receipt.OperatorId = Operator.OperatorId) where ";
	}

	/**
	 * Finds sales receipts (Type 1) by amount to pay and payment description, both bound by name.
	 * A receipt with several payments that carry the same description comes back once per such
	 * payment. There is no ORDER BY here; findReceiptsByTotal adds it.
	 */
	private static String findReceiptsByTotalSql() {

		return "Select receipt.* from Receipt  "
				+ " left join pos on receipt.posid = pos.posid left join  "
				+ "ReceiptPayment on (Receipt.ReceiptId=ReceiptPayment.ReceiptId  AND Receipt.posId= ReceiptPayment.PosId) "
				+ "where Receipt.TotalToPay = :totalToPay AND ReceiptPayment.Description = :Description AND Receipt.Type = 1 ";
	}

	/**
	 * Takes four positional parameters in this order: POS id and start time for the item-count
	 * subquery, then POS id and start time again for the outer totals. Start times are exclusive,
	 * so a receipt created exactly at the given moment is left out, and storno items are not
	 * counted.
	 */
	private static String receiptTotalsSelect() {

		return "SELECT SUM(receipt.totalbrutto) AS receiptsTotal ,"
				+ " COUNT(receipt.receiptid) AS receiptCount , "
				+ " MAX(Receipt.Creation) AS maxDocTime, "
				+ " (SELECT COUNT(receiptItem.receiptItemid) FROM ReceiptItem WHERE  ReceiptItem.isstorno = 0 AND receiptid IN "
				+ " (SELECT receiptid FROM receipt Where Receipt.type = 1 and receipt.posid = ? and receipt.Creation > ?)) AS receiptItemCount "
				+ "FROM receipt "
				+ "WHERE Receipt.type = 1 "
				+ "AND receipt.posid = ? "
				+ "AND receipt.Creation > ? ";
	}

	/**
	 * Selects payment forms of type 1 or 2; writeCardTransfer reads a single struct from it and
	 * books the transfer payment on the PaymentFormId it finds.
	 */
	private static String cashPaymentFormIdsSelect() {

		return "Select paymentFormId from paymentform where type = 1 or type = 2";
	}

	/**
	 * Seven placeholders, in this order: PosId, OperatorId, DocCounter, Creation, DocNr, Type,
	 * ShiftId. PrinterStatus is fixed to 1 and IsActive to 0, and LastUpdate and OperationDate
	 * take the server time through getdate().
	 */
	private static String insertReceiptSql() {

		return "INSERT INTO Receipt (PosId,OperatorId,DocCounter,Creation,DocNr,LastUpdate,Type,PrinterStatus,IsActive,ShiftId,OperationDate) "
				+ "VALUES (?,?,?,?,?,getdate(),?,1,0,?,getdate())";
	}

	/**
	 * Six placeholders in column order; the receipt id bound here is the one returned by the
	 * receipt insert.
	 */
	private static String insertReceiptCurrencySql() {

		return "INSERT INTO ReceiptCurrency (CurrencyId,PosId,ReceiptId,CurrencyRate,Total,TotalInCurrency)"
				+ "VALUES (?,?,?,?,?,?) ";
	}

	/**
	 * Seven placeholders in column order, ending with the description.
	 */
	private static String insertReceiptPaymentSql() {

		return "INSERT INTO ReceiptPayment (PaymentFormId,CurrencyId,PosId,ReceiptId,Value,ValueInCurrency,description) "
				+ "VALUES (?,?,?,?, ?,?,?) ";
	}

	/**
	 * Selects the receipt with the highest ReceiptId on a POS, so last means highest id rather
	 * than newest creation time. With dates the parameters are POS, type, extType, start, end,
	 * POS, and both time bounds are exclusive; without dates the POS id binds twice.
	 */
	private static String lastReceiptSelect( boolean withDates ) {

		if (withDates) {
			return "Select posid,receiptId,operatorid,DocCounter, ShiftId FROM receipt WHERE receipt.receiptId = "
					+ "(select max(receiptId) from receipt where posId = ?  AND Type = ?"
					+ " and ExtType = ? AND Creation > ? AND Creation < ?) and receipt.posid = ? ";
		} else {
			return "Select posid,receiptId,operatorid,DocCounter, ShiftId FROM receipt WHERE receipt.receiptId = "
					+ "(select max(receiptId) from receipt where posId = ? ) and receipt.posid = ? ";
		}
	}

	/**
	 * Same highest-value lookup for any table. Table and field are pasted into the text as given,
	 * so they must be valid identifiers, and only the two POS ids are bound. For table Receipt and
	 * field DocCounter, it reads the posid and DocCounter of the row whose DocCounter equals the
	 * largest DocCounter of that POS.
	 */
	private static String maxFieldSelect( String table, String field ) {

		return "Select posid, " + field + " FROM " + table + " WHERE " + table + "." + field
				+ " = (select max(" + field + ") from " + table + " where posId = ? ) and " + table + ".posid = ? ";
	}

	/**
	 * Finds the receipts linked to a given receipt. The given one binds as PosId2, then
	 * ReceiptId2, and each row carries the other side's ids, number, creation time and link type.
	 * Linked receipts that are inactive, or missing from Receipt, are filtered out by the IsActive
	 * test.
	 */
	private static String receiptToReceiptSelect() {

		return "Select ReceiptToReceipt.ReceiptId,ReceiptToReceipt.PosId, Receipt.DocNr ,Receipt.Creation, ReceiptToReceipt.Type FROM ReceiptToReceipt " +
				" LEFT JOIN Receipt ON ReceiptToReceipt.ReceiptId=Receipt.ReceiptId AND REceiptToReceipt.PosId=Receipt.posId WHERE " +
				" ReceiptToReceipt.PosId2= ? AND ReceiptToReceipt.ReceiptId2 = ?  " +
				" AND Receipt.isActive=1";
	}

	/**
	 * The additional operator row of one receipt; the POS id binds first and the receipt id
	 * second.
	 */
	private static String addReceiptOperatorSelect() {

		return "SELECT * FROM AddReceiptOperator WHERE PosId= ? AND ReceiptId= ? ";
	}

	/**
	 * Builds the receipt list for a date range with up to three positional parameters: POS, start,
	 * end, both bounds exclusive. orderBy is pasted in as a column name or alias. For orderBy
	 * DocTime with reverse true, the tail becomes order by DocTime desc , sysNumber desc; when
	 * orderBy is sysNumber, no tie-breaker is added, since it would repeat the same key.
	 */
	private static String receiptListSql( String orderBy, boolean reverse, boolean allPos ) {

		String sql = "select receipt.receiptid as sysNumber, receipt.posid as posid ,receipt.docnr as DocNumber, "
				+ "receipt.type as Type,  receipt.totalBrutto as TotalValue , receipt.creation as DocTime , "
				+ "operator.familyName, operator.firstname  "
				+ "from receipt join operator on (operator.operatorid = receipt.operatorid)  "
				+ "where receipt.posid = ? and receipt.isActive=1 and receipt.creation > ?  and receipt.creation < ? "
				+ " and (receipt.type =1 OR receipt.type =2 OR receipt.type =3 OR receipt.type =4 OR receipt.type =8 OR receipt.type =9)  order by "
				+ orderBy;

		if (reverse) {
			sql += " desc";
		}
		// The secondary sort keeps rows with equal primary values in a fixed order, newest system
		// number first.
		if (!orderBy.equals( "sysNumber" )) {
			sql += " , sysNumber desc";
		}

		// without a POS the pos condition is cut out of the query
		if (allPos) {
			// Cuts the POS condition out of the text so only the two date placeholders remain,
			// which matches the two parameters readReceiptsTable binds when no POS is given. The
			// literal must match the query text exactly; if it is not found, indexOf returns -1
			// and substring throws StringIndexOutOfBoundsException.
			sql = sql.substring( 0, sql.indexOf( "receipt.posid = ? and " ) ) + sql.substring( sql.indexOf( "receipt.posid = ? and " ) + "receipt.posid = ? and ".length() );
		}

		return sql;
	}

	/**
	 * VAT totals per rate for printed, active sales receipts whose OperationDate lies within the
	 * inclusive named range dataOd to dataDo. A null group list drops the group filter; otherwise
	 * the shared mapper joins the ids, and they are pasted into an IN list. With onlyNonPending
	 * true, receipts still pending are left out.
	 */
	private static String vatSummarySql( boolean onlyNonPending, List posGroupIds ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND r.IsPending = 0 ";
		}
		return "SELECT rv.VatRate AS VatRate, "
				+ "SUM(rv.Netto) AS Netto, "
				+ "SUM(rv.Vat) AS Vat, "
				+ "SUM(rv.Brutto) AS Brutto "
				+ "FROM Receipt r JOIN ReceiptVat rv ON r.ReceiptId = rv.ReceiptId AND r.PosId = rv.PosId "
				+ "JOIN Pos p ON r.PosId = p.PosId " + "WHERE r.Type = 1 "
				+ pendingClause
				+ "AND r.IsActive = 1 AND r.PrinterStatus = 1 "
				+ "AND r.OperationDate >= :dataOd AND r.OperationDate <= :dataDo "
				+ (posGroupIds == null ? "" : "AND p.PosGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ") ")
				+ "GROUP BY rv.VatRate";
	}

	/**
	 * Item-level totals per VAT rate, product type and return flag over the same receipt filter as
	 * the summary, skipping storno lines. The POS join is written in the WHERE clause so the group
	 * filter can test p.PosGroupId.
	 */
	private static String vatItemsSql( boolean onlyNonPending, List posGroupIds ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND r.IsPending = 0 ";
		}
		return "SELECT ri.VatRate AS VatRate, ri.ProductType AS ProductType, ri.IsReturn AS IsReturn, "
				+ "SUM(ri.Quantity) AS Ilosc, "
				+ "SUM(ri.TotalBrutto) AS TotalBrutto, "
				+ "SUM(ri.TotalNetto) AS TotalNetto "
				+ "FROM ReceiptItem ri, Receipt r, Pos P WHERE ri.ReceiptId = r.ReceiptId AND ri.PosId = r.PosId AND r.Type = 1 "
				+ pendingClause
				+ "AND r.IsActive = 1 AND r.PrinterStatus = 1 "
				+ "AND r.OperationDate >= :dataOd AND r.OperationDate <= :dataDo AND ri.IsStorno = 0 AND r.PosId = p.PosId "
				+ (posGroupIds == null ? "" : "AND p.PosGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ")")
				+ "GROUP BY ri.VatRate, ri.ProductType, ri.IsReturn ORDER BY VatRate, ProductType, IsReturn";
	}

	/**
	 * Totals per printer status for active, non-pending sales receipts in the inclusive date
	 * range. TotalBrutto adds deposits sold and subtracts deposits returned, so a receipt with 100
	 * gross, 5 sold and 2 returned counts as 103. The derived table gives each receipt its item
	 * count and quantity, and receipts without items do not match it, so they drop out of every
	 * sum. PrePaidCount counts only receipts whose prepaid amount is not zero, because nullif
	 * turns zero into null.
	 */
	private static String receiptTotalsByGroupSql( List posGroupIds ) {

		return "SELECT Receipt.PrinterStatus as PrinterStatus, "
				+ "   SUM(Receipt.TotalBrutto + Receipt.DepositSold - Receipt.DepositReturned) as TotalBrutto, "
				+ "   SUM(Receipt.TotalBill) as TottalBill, sum(Receipt.TotalPrePaid) as TotalPrePaid, "
				+ "  SUM(Receipt.TotalDiscount) as TotalDiscount, sum(Receipt.DepositSold) as DepositSold, "
				+ "   SUM(Receipt.DepositReturned) as DepositReturned, count(*) as ReceiptCount, "
				+ "   SUM(Receipt.ValueDiscount) as ValueDiscount, "
				+ "  SUM(GroupedReceiptItems.ReceiptItemCount) as ReceiptItemsCount, "
				+ "   SUM(GroupedReceiptItems.ReceiptItemQuantity) as ReceiptItemsQuantity, "
				+ "   SUM(Receipt.TotalPrePaid) as TotalPrePaid, "
				+ "   COUNT(nullif(Receipt.TotalPrePaid,0)) as PrePaidCount "
				+ "FROM Receipt  "
				+ "JOIN Pos ON Receipt.PosId = Pos.PosId , "
				+ "   (select Receipt.ReceiptId as ReceiptId, sum(ReceiptItem.Quantity) as ReceiptItemQuantity, "
				+ "   count(*) as ReceiptItemCount "
				+ "   FROM Receipt  "
				+ "JOIN ReceiptItem ON (Receipt.ReceiptId = ReceiptItem.ReceiptId) "
				+ "   WHERE Receipt.Type = 1 group by Receipt.ReceiptId) AS GroupedReceiptItems "
				+ " WHERE Receipt.IsActive = 1 " + " AND Receipt.IsPending = 0 "
				+ " AND Receipt.Type = 1 and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo "
				+ " AND Receipt.ReceiptId = GroupedReceiptItems.ReceiptId "
				+ (posGroupIds == null ? "" : " and Pos.posGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ")")
				+ " GROUP by Receipt.PrinterStatus  ORDER by Receipt.PrinterStatus ";
	}

	/**
	 * Counts bills and sums their value on active, non-pending receipts of type 1 or 7 in the
	 * inclusive date range. A null operatorKey covers all operators; otherwise its integer id is
	 * pasted into the text, so the mapper must be installed before the call.
	 */
	private static String billsCountSql( Value2 operatorKey ) throws DataException {

		return " select  count(*) as BillsQuantity, sum(ReceiptBill.Value) as TotalBillValue "
				+ "  from ReceiptBill join receipt on (ReceiptBill.ReceiptId=Receipt.ReceiptId AND  ReceiptBill.PosId=Receipt.PosId)  "
				+ "WHERE (Receipt.Type = 1 or Receipt.Type=7) AND receipt.IsActive=1 "
				+ "  AND Receipt.IsPending = 0  "
				+ "AND Receipt.OperationDate >= :dataOd AND Receipt.OperationDate <= :dataDo "
				+ (operatorKey == null ? "" : " AND Receipt.OperatorId=" + getIdMapper().getIntValue( operatorKey ));
	}

	/**
	 * Prepaid totals for one operator. For each receipt, the derived table keeps the quantity of
	 * non-storno items with ProductType 3, and only receipts that have such items join to it.
	 * PrePaidCount sums those quantities, with nullif turning zero into null. The operator id is
	 * pasted into both the derived table and the outer filter, so operatorKey must not be null.
	 */
	private static String prePaidOperatorSql( Value2 operatorKey ) throws DataException {

		return "  select   sum(Receipt.TotalPrePaid) as TotalPrePaid,    "
				+ " sum(nullif(GroupedReceiptItems.ReceiptItemQuantity,0)) as PrePaidCount "
				+ "  from Receipt  join Pos on Receipt.PosId = Pos.PosId ,   "
				+ "(select "
				+ "  Receipt.ReceiptId as ReceiptId, "
				+ "  Receipt.PosId as PosId, "
				+ "  sum(ReceiptItem.Quantity) as ReceiptItemQuantity,     "
				+ " count(*) as ReceiptItemCount  "
				+ " from Receipt  join ReceiptItem on (Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId=ReceiptItem.PosId)     "
				+ "where Receipt.Type = 1 AND  Receipt.IsActive = 1 AND Receipt.OperatorId="
				+ getIdMapper().getIntValue( operatorKey ) + " AND ReceiptItem.ProductType=3 AND ReceiptItem.IsStorno=0     "
				+ "group by Receipt.ReceiptId,Receipt.PosId)    as GroupedReceiptItems     "
				+ "WHERE    Receipt.PrinterStatus=1 AND   "
				+ "Receipt.ReceiptId = GroupedReceiptItems.ReceiptId AND   "
				+ "Receipt.PosId=GroupedReceiptItems.PosId AND   "
				+ "Receipt.IsPending = 0 AND  "
				+ "Receipt.Type = 1 "
				+ " AND  Receipt.IsActive = 1  "
				+ "AND    Receipt.OperationDate >= :dataOd AND Receipt.OperationDate <= :dataDo AND Receipt.OperatorId="
				+ getIdMapper().getIntValue( operatorKey );
	}

	/**
	 * All operators with their profile type, sorted by family name; the inner join drops operators
	 * whose profile row is missing.
	 */
	private static String operatorListSql() {

		return "select Operator.OperatorId as OperatorId, Operator.LoginName as Name, "
				+ " Operator.FamilyName, Operator.FirstName,   "
				+ " Operator.IsActive as IsActive, OperatorProfile.Type as Type "
				+ " from Operator join OperatorProfile  on (Operator.ProfileId = OperatorProfile.ProfileId) "
				+ " order by FamilyName ";
	}

	/**
	 * Shifts of type 0 or 2 for one named operator that started within the inclusive range. There
	 * is one row per session of the shift, with the group of the POS where the session ran.
	 * Ordering by operator, start and logon keeps a shift's sessions next to each other.
	 */
	private static String operatorShiftSql() {

		return "SELECT "
				+ " OperatorShift.OperatorId AS OperatorId, OperatorShift.ShiftStart AS ShiftStart,"
				+ " OperatorShift.ShiftStop AS ShiftStop, OperatorShift.ShiftStatus AS ShiftStatus, "
				+ " OperatorSession.Logon AS Logon, OperatorSession.Logoff AS Logoff, "
				+ " Operator.FamilyName, Operator.FirstName, Pos.PosGroupId as PosGroupId "
				+ "FROM OperatorShift "
				+ " JOIN OperatorSession ON "
				+ "     OperatorShift.OperatorId = OperatorSession.OperatorId "
				+ "     AND OperatorShift.ShiftId = OperatorSession.ShiftId "
				+ " JOIN Pos ON OperatorSession.PosId = Pos.PosId"
				+ " JOIN Operator ON OperatorShift.OperatorId = Operator.OperatorId "
				+ "    WHERE (OperatorShift.Type = 0 OR OperatorShift.Type = 2) "
				+ "         AND OperatorShift.OperatorId = :operatorId "
				+ "         AND OperatorShift.ShiftStart >= :dataOd "
				+ "         AND OperatorShift.ShiftStart <= :dataDo "
				+ " ORDER BY OperatorId, ShiftStart, Logon";
	}

	/**
	 * Same columns and order as operatorShiftSql, so ShiftMapper2 maps all three variants, but the
	 * operator filter is an IN list built by the shared mapper.
	 */
	private static String operatorShiftsInSql( List operatorIds ) {

		return "SELECT "
				+ " OperatorShift.OperatorId AS OperatorId, OperatorShift.ShiftStart AS ShiftStart,"
				+ " OperatorShift.ShiftStop AS ShiftStop, OperatorShift.ShiftStatus AS ShiftStatus, "
				+ " OperatorSession.Logon AS Logon, OperatorSession.Logoff AS Logoff, "
				+ " Operator.FamilyName, Operator.FirstName, Pos.PosGroupId as PosGroupId "
				+ "FROM OperatorShift "
				+ " JOIN OperatorSession ON "
				+ "     OperatorShift.OperatorId = OperatorSession.OperatorId "
				+ "     AND OperatorShift.ShiftId = OperatorSession.ShiftId "
				+ " JOIN Pos ON OperatorSession.PosId = Pos.PosId"
				+ " JOIN Operator ON OperatorShift.OperatorId = Operator.OperatorId "
				+ "    WHERE (OperatorShift.Type = 0 OR OperatorShift.Type = 2) "
				+ " AND OperatorShift.OperatorId in (" + getIdMapper().joinIds( operatorIds ) + ") "
				+ "         AND OperatorShift.ShiftStart >= :dataOd "
				+ "         AND OperatorShift.ShiftStart <= :dataDo "
				+ " ORDER BY OperatorId, ShiftStart, Logon";
	}

	/**
	 * Same columns again; a session row is kept when the POS it ran on belongs to one of the
	 * listed groups.
	 */
	private static String operatorShiftsPosGroupSql( List posGroupIds ) {

		return "SELECT "
				+ " OperatorShift.OperatorId AS OperatorId, OperatorShift.ShiftStart AS ShiftStart,"
				+ " OperatorShift.ShiftStop AS ShiftStop, OperatorShift.ShiftStatus AS ShiftStatus, "
				+ " OperatorSession.Logon AS Logon, OperatorSession.Logoff AS Logoff, "
				+ " Operator.FamilyName, Operator.FirstName, Pos.PosGroupId as PosGroupId "
				+ "FROM OperatorShift "
				+ " JOIN OperatorSession ON "
				+ "     OperatorShift.OperatorId = OperatorSession.OperatorId "
				+ "     AND OperatorShift.ShiftId = OperatorSession.ShiftId "
				+ " JOIN Pos ON OperatorSession.PosId = Pos.PosId"
				+ " JOIN Operator ON OperatorShift.OperatorId = Operator.OperatorId "
				+ "    WHERE (OperatorShift.Type = 0 OR OperatorShift.Type = 2) "
				+ " AND Pos.PosGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ") "
				+ "         AND OperatorShift.ShiftStart >= :dataOd "
				+ "         AND OperatorShift.ShiftStart <= :dataDo "
				+ " ORDER BY OperatorId, ShiftStart, Logon";
	}

	/**
	 * Receipts of types 1, 2 and 7 for one operator in the inclusive range, with the operator's
	 * names joined. pendingClause sits after the operator condition and starts with AND, so it
	 * fits there.
	 */
	private static String operatorReceiptsSql( boolean onlyNonPending ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		return "SELECT Receipt.Type AS Type, Receipt.TotalBill AS TotalBill, Receipt.TotalBrutto AS TotalBrutto, Receipt.ValueDiscount AS ValueDiscount, Receipt.TotalDiscount AS TotalDiscount, "
				+ " Receipt.OperationDate AS Date, Receipt.CustomerCard AS Card, Receipt.PrinterStatus AS PrinterStatus, "
				+ " Operator.FamilyName, Operator.FirstName "
				+ " FROM Receipt "
				+ "JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId) "
				+ " WHERE Receipt.OperatorId = :operatorId "
				+ pendingClause + " AND Receipt.OperationDate >= :dataOd AND Receipt.OperationDate <= :dataDo "
				+ "     AND (Receipt.Type = 1 OR Receipt.Type = 2 OR Receipt.Type = 7) ";
	}

	/**
	 * Same columns as operatorReceiptsSql, with the operator filter written as an IN list from the
	 * shared mapper.
	 */
	private static String operatorReceiptsInSql( List operatorIds, boolean onlyNonPending ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		return "SELECT Receipt.Type AS Type, Receipt.TotalBill AS TotalBill, Receipt.TotalBrutto AS TotalBrutto, Receipt.ValueDiscount AS ValueDiscount, Receipt.TotalDiscount AS TotalDiscount, "
				+ " Receipt.OperationDate AS Date, Receipt.CustomerCard AS Card, Receipt.PrinterStatus AS PrinterStatus, "
				+ " Operator.FamilyName, Operator.FirstName "
				+ "FROM Receipt "
				+ "JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId) "
				+ " WHERE Receipt.OperatorId in (" + getIdMapper().joinIds( operatorIds ) + ") "
				+ pendingClause + " AND Receipt.OperationDate >= :dataOd AND Receipt.OperationDate <= :dataDo "
				+ "     AND (Receipt.Type = 1 OR Receipt.Type = 2 OR Receipt.Type = 7) ";
	}

	/**
	 * Same columns again, filtered by the POS group of the receipt's POS.
	 */
	private static String posGroupReceiptsSql( List posGroupIds, boolean onlyNonPending ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		return "SELECT Receipt.Type AS Type, Receipt.TotalBill as TotalBill, Receipt.TotalBrutto AS TotalBrutto, Receipt.ValueDiscount AS ValueDiscount, Receipt.TotalDiscount AS TotalDiscount, "
				+ " Receipt.OperationDate AS Date, Receipt.CustomerCard AS Card, Receipt.PrinterStatus AS PrinterStatus, "
				+ " Operator.FamilyName, Operator.FirstName "
				+ "FROM Receipt "
				+ "JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId) "
				+ " JOIN Pos ON (Receipt.PosId = Pos.PosId) "
				+ " WHERE Pos.PosGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ") "
				+ pendingClause + " AND Receipt.OperationDate >= :dataOd AND Receipt.OperationDate <= :dataDo "
				+ "     AND (Receipt.Type = 1 OR Receipt.Type = 2 OR Receipt.Type = 7) ";
	}

	/**
	 * Sales receipts on which the named operator is listed as an additional operator;
	 * AddReceiptOperator joins on ReceiptId alone.
	 */
	private static String addedOperatorReceiptsSql( boolean onlyNonPending ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		return "select Receipt.OperationDate as OperationDate, Receipt.TotalBrutto as TotalBrutto, "
				+ " Operator.OperatorId as OperatorId, Operator.FamilyName, Operator.FirstName "
				+ "     from Receipt "
				+ " join AddReceiptOperator on (Receipt.ReceiptId = AddReceiptOperator.ReceiptId) "
				+ " join Operator on (AddReceiptOperator.OperatorId = Operator.OperatorId) "
				+ " where Receipt.type = 1 "
				+ pendingClause
				+ " and AddReceiptOperator.OperatorId = :operatorId "
				+ " and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo ";
	}

	/**
	 * A null or empty group list returns the unfiltered form instead of an empty IN list; both
	 * forms sort by operator id.
	 */
	private static String addedOperatorReceiptsByGroupSql( boolean onlyNonPending, List posGroupIds ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		if (posGroupIds == null || posGroupIds.size() == 0) {
			return "select Receipt.OperationDate as OperationDate, Receipt.TotalBrutto as TotalBrutto, "
					+ "Operator.OperatorId as OperatorId, Operator.FamilyName, Operator.FirstName "
					+ "from Receipt "
					+ "join AddReceiptOperator on (Receipt.ReceiptId = AddReceiptOperator.ReceiptId) "
					+ "join Operator on (AddReceiptOperator.OperatorId = Operator.OperatorId) "
					+ "where Receipt.type = 1 "
					+ pendingClause
					+ "and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo "
					+ "order by Operator.OperatorId";
		}

		return "select Receipt.OperationDate as OperationDate, Receipt.TotalBrutto as TotalBrutto, "
				+ "Operator.OperatorId as OperatorId, Operator.FamilyName, Operator.FirstName "
				+ "from Receipt "
				+ "join AddReceiptOperator on (Receipt.ReceiptId = AddReceiptOperator.ReceiptId) "
				+ "join Operator on (AddReceiptOperator.OperatorId = Operator.OperatorId) "
				+ " join Pos on Receipt.PosId = Pos.PosId  "
				+ "where Receipt.type = 1 "
				+ pendingClause
				+ "and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo "
				+ "and Pos.posGroupId in (" + getIdMapper().joinIds( posGroupIds ) + ") "
				+ "order by Operator.OperatorId";
	}

	/**
	 * Sales receipts with their main operator and, through left joins, any additional operator. A
	 * receipt without one still appears, with the additional operator columns null, and a receipt
	 * with two appears twice. A non-empty list keeps only receipts whose main operator id is in
	 * it; a null or empty list keeps all.
	 */
	private static String addedOperatorMainSql( boolean onlyNonPending, List posGroupIds ) {

		String pendingClause = "";
		if (onlyNonPending) {
			pendingClause = " AND Receipt.IsPending = 0 ";
		}
		if (posGroupIds == null || posGroupIds.size() == 0) {
			return "select Receipt.OperationDate as OperationDate, Receipt.TotalBrutto as TotalBrutto, "
					+ "Operator.OperatorId as OperatorId, Operator.FamilyName, Operator.FirstName, "
					+ "Receipt.OperatorId as ReceiptOperatorId, operatorMain.FamilyName as OperatorMainFamilyName, operatorMain.FirstName as OperatorMainFirstName "
					+ "from Receipt  "
					+ "join Operator operatorMain on (Receipt.OperatorId = operatorMain.OperatorId)  "
					+ "left join AddReceiptOperator on (Receipt.ReceiptId = AddReceiptOperator.ReceiptId)  "
					+ "left join Operator on (AddReceiptOperator.OperatorId = Operator.OperatorId) "
					+ "where Receipt.type = 1 "
					+ pendingClause
					+ "and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo ";
		}

		return "select Receipt.OperationDate as OperationDate, Receipt.TotalBrutto as TotalBrutto, "
				+ "Operator.OperatorId as OperatorId, Operator.FamilyName, Operator.FirstName, "
				+ "Receipt.OperatorId as ReceiptOperatorId, operatorMain.FamilyName as OperatorMainFamilyName, operatorMain.FirstName as OperatorMainFirstName "
				+ "from Receipt  "
				+ "join Operator operatorMain on (Receipt.OperatorId = operatorMain.OperatorId)  "
				+ "left join AddReceiptOperator on (Receipt.ReceiptId = AddReceiptOperator.ReceiptId)  "
				+ "left join Operator on (AddReceiptOperator.OperatorId = Operator.OperatorId) "
				+ "where Receipt.type = 1 "
				+ pendingClause
				+ "and Receipt.OperationDate >= :dataOd and Receipt.OperationDate <= :dataDo "
				+ "and operatorMain.OperatorId in (" + getIdMapper().joinIds( posGroupIds ) + ")  ";
	}

	/**
	 * For each receipt of one shift, counts non-storno items per product type and return flag, so
	 * one receipt yields one row per distinct pair; rows are sorted by receipt id.
	 */
	private static String shiftReceiptItemsSql( boolean onlyNonPending ) {

		String whereClause = "";
		if (onlyNonPending) {
			whereClause = " AND Receipt.IsPending = 0 ";
		}
		return " SELECT Receipt.ReceiptId AS ReceiptId, "
				+ "        Receipt.CustomerCard AS CustomerCard, "
				+ "        Receipt.TotalDiscount AS TotalDiscount, "
				+ "        COUNT(*) AS ReceiptItemsCount, "
				+ "        ReceiptItem.ProductType AS ProductType, "
				+ "        ReceiptItem.IsReturn AS IsReturn  "
				+ "FROM Receipt JOIN ReceiptItem ON (Receipt.ReceiptId = ReceiptItem.ReceiptId)  "
				+ "WHERE Receipt.Type = 1 "
				+ whereClause
				+ "   AND ReceiptItem.IsStorno = 0  "
				+ "  AND Receipt.ShiftId = :shiftId  "
				+ "GROUP BY Receipt.ReceiptId, Receipt.CustomerCard, Receipt.TotalDiscount, ReceiptItem.ProductType, ReceiptItem.IsReturn  "
				+ "ORDER BY ReceiptId";
	}

	/**
	 * Counts payments per currency and payment form for sales receipts of one shift; the inner
	 * joins drop payments whose form or currency row is missing.
	 */
	private static String shiftPaymentsSql( boolean onlyNonPending ) {

		String whereClause = "";
		if (onlyNonPending) {
			whereClause = " AND Receipt.IsPending = 0 ";
		}
		return " SELECT ReceiptPayment.CurrencyId AS CurrencyId,  "
				+ "Currency.Code AS CurrencyCode,  "
				+ "Currency.IsDefault AS CurrencyDefault,  "
				+ "ReceiptPayment.PaymentFormId AS PaymentFormId,  "
				+ "PaymentForm.Name AS PaymentFormName,  "
				+ "COUNT(*) AS Counter  "
				+ "FROM Receipt JOIN ReceiptPayment ON (Receipt.ReceiptId = ReceiptPayment.ReceiptId)  "
				+ "JOIN PaymentForm on (PaymentForm.PaymentFormId = ReceiptPayment.PaymentFormId)  "
				+ "JOIN Currency on (Currency.CurrencyId = ReceiptPayment.CurrencyId)  "
				+ "WHERE Receipt.ShiftId = :shiftId "
				+ "     AND Receipt.Type = 1 "
				+ whereClause
				+ " GROUP BY ReceiptPayment.CurrencyId, Currency.Code, Currency.IsDefault, ReceiptPayment.PaymentFormId, PaymentForm.Name ";
	}

	/**
	 * Reads the Receipt row and adds the type 0 description as MMFormulaComment, plus two
	 * linked-document tables. Both exception types are printed and rethrown wrapped in a new
	 * SqlParseException. The nested reads get false so the connection stays open, and the finally
	 * block closes it only when closeConnection is set, on success and failure alike.
	 */
	public static FieldAccessor readFormulaById( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			int[] idParts = getIdMapper().getIntArray( receiptKey );
			ArrayList params = new ArrayList<>();
			params.add( SqlDbQueries.paramInt( "dPosId", idParts[0] ) );
			params.add( SqlDbQueries.paramInt( "dReceiptId", idParts[1] ) );
			// setString and setTable are called on a FieldStruct, so the accessor returned by
			// readStruct is converted with toMutable first.
			FieldStruct receipt = DataUtils.toMutable(
					SqlDbQueries.readStruct( connection, "select * from Receipt where PosId=:dPosId and ReceiptId=:dReceiptId",
							params, new ReceiptMapper3( connection ), "Błąd w funkcji TDbLibReceipt.readFormulaById", false ) );

			ValueList3 receiptDesc = ReceiptDocumentBuilder.readDescriptions( connection, receiptKey, getIdMapper(), false );
			for (int i = 0; i < receiptDesc.size(); i++) {
				FieldAccessor descRow = (FieldAccessor) receiptDesc.getItem( i );
				// Only description type 0 is used; rows of any other type are ignored, and when
				// there are several type 0 rows the last one wins.
				switch (descRow.getInteger( "Type" )) {
					case 0 -> receipt.setString( "MMFormulaComment", descRow.getString( "Description" ) );
				}
			}
			// The two reads differ only in the fifth argument: the false call fills
			// ConnectedDocumentTable and the true call fills DocumentTable.
			ValueList3 connectedDocuments = ReceiptDocumentBuilder.readLinkedReceipts( receiptKey, connection, getIdMapper(), -1, false, false );
			ValueList3 documents = ReceiptDocumentBuilder.readLinkedReceipts( receiptKey, connection, getIdMapper(), -1, true, false );

			receipt.setTable( "ConnectedDocumentTable", connectedDocuments );
			receipt.setTable( "DocumentTable", documents );

			return receipt;
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Builds the full receipt view and merges it into one accessor: the Receipt row, quantities
	 * already refunded per item, the additional operator, the kitchen order number, descriptions,
	 * loyalty gift data and, with readAdditionalInfo, customer accounts. additionalInfo is merged
	 * last. Every nested read gets false so the connection stays open until the finally block.
	 * DataException and SqlParseException are printed and rethrown wrapped; other runtime
	 * exceptions pass through unwrapped.
	 */
	public static FieldAccessor readReceiptDocument( Value2 receiptKey, boolean readAdditionalInfo, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			int[] idParts = getIdMapper().getIntArray( receiptKey );
			ArrayList params = new ArrayList<>();
			params.add( SqlDbQueries.paramInt( "dPosId", idParts[0] ) );
			params.add( SqlDbQueries.paramInt( "dReceiptId", idParts[1] ) );
			FieldAccessor receiptData = SqlDbQueries.readStruct( connection, "select * from Receipt where PosId=:dPosId and ReceiptId=:dReceiptId",
					params, new ReceiptMapper3( connection ), "Błąd w funkcji TDbLibReceipt.receiptReadById", false );

			FieldStruct additionalInfo = new FieldStruct();
			// Initial POS number from the Pos table; a type 115 description read further down
			// overwrites it.
			additionalInfo.setInteger( "PosNumber", Pos.findById( connection, idParts[0], false ).getNumber() );

			StructValue devideDataInfoTable = new StructValue( DataType4.STRUCT );
			// quantities already refunded by active refund receipts, keyed by product
			HashMap<Integer, INumber> oldReceiptItemsMap = new HashMap<Integer, INumber>();
			// Reads the active receipts linked to this one through ReceiptToReceipt; Type in each
			// row is the link type.
			RefreshableView descriptionIterator = readReceiptDescriptions( receiptKey, connection, false );
			try {
			while (descriptionIterator.next()) {
				FieldAccessor descriptionRow = descriptionIterator.getModel();
				int descTypeId = descriptionRow.getInteger( "Type" );
				// Link type 1 fills InvoiceInfo and link type 6 fills ReclamationInfo; when
				// several links share a type, the last row wins.
				if (descTypeId == 1) {
					additionalInfo.setStruct( "InvoiceInfo", descriptionRow );
				}
				if (descTypeId == 6) {
					additionalInfo.setStruct( "ReclamationInfo", descriptionRow );
				}
				// Every type 2 link is kept for RefundInfo. When the linked receipt is an active
				// type 8 receipt, its non-storno item quantities are added up per product; for two
				// such receipts returning 1 and 2 of product 7, the map holds 7 to 3.
				if (descTypeId == 2) {
					devideDataInfoTable.add( descriptionRow );
					Value2 refReceiptKey = descriptionRow.getValue( "DocId" );
					int refPosId = getIdMapper().getIntArray( refReceiptKey )[0];
					int refReceiptId = getIdMapper().getIntArray( refReceiptKey )[1];
					Pos72Receipt refundReceipt = Pos72Receipt.load( connection, refPosId, refReceiptId, false );
					if (refundReceipt.getType().intValue() == 8
							&& refundReceipt.getIsActive().intValue() == 1) {
						List<ReceiptItem> receiptItems = ReceiptItem.listByReceipt( connection, refPosId, refReceiptId, true, false );
						for (int i = 0; i < receiptItems.size(); i++) {
							if (receiptItems.get( i ).getIsStorno().intValue() == 0) {
								INumber quantity = oldReceiptItemsMap.get( receiptItems.get( i ).getProductId() );
								if (quantity == null) {
									quantity = receiptItems.get( i ).getQuantity();
								} else {
									quantity = quantity.add( receiptItems.get( i ).getQuantity() );
								}
								oldReceiptItemsMap.put( receiptItems.get( i ).getProductId(), quantity );
							}
						}
					}

				}
			}
			} finally {
				descriptionIterator.close();
			}

			// RefundInfo is set only when at least one type 2 link exists, so readers must treat
			// the field as optional.
			if (devideDataInfoTable != null && devideDataInfoTable.size() > 0) {
				additionalInfo.setTable( "RefundInfo", devideDataInfoTable );
			}

			FieldStruct mutableReceiptData = DataUtils.toMutable( receiptData );
			StructValue items = (StructValue) mutableReceiptData.getTable( "DocItems" );
			// Spreads the refunded quantity over this receipt's lines in order. With 3 refunded
			// for product 7 and two lines of 2, the first line gets 2 and leaves 1; the second
			// gets 1, and the entry becomes null, so later lines of that product get nothing.
			// Lines without refunds get no AlreadyRefundedQuantity field at all.
			for (int i = 0; i < items.size(); i++) {
				FieldStruct itemAccessor = DataUtils.toMutable( (FieldAccessor) items.getItem( i ) );
				Integer productId = getIdMapper().getIntValue( itemAccessor.getValue( "ProductId" ) );
				INumber itemQuantity = TNumbersFactory.createNumber( itemAccessor.getBigDecimal( "Quantity" ) );

				INumber alreadyRefunded = oldReceiptItemsMap.get( productId );
				if (alreadyRefunded != null) {
					// The test is strictly greater: when the remainder equals the line quantity,
					// the else branch assigns it and clears the entry.
					if (alreadyRefunded.compareTo( itemQuantity ) > 0) {
						itemAccessor.setBigDecimal( "AlreadyRefundedQuantity", itemQuantity.asBigDecimal() );
						alreadyRefunded = alreadyRefunded.subtract( itemQuantity );
					} else {
						itemAccessor.setBigDecimal( "AlreadyRefundedQuantity", alreadyRefunded.asBigDecimal() );
						alreadyRefunded = null;
					}
					oldReceiptItemsMap.put( productId, alreadyRefunded );
				}

				// Each line was converted to a mutable copy, so it must be written back into the
				// table for the change to show.
				items.set( i, itemAccessor );
			}
			mutableReceiptData.setTable( "DocItems", items );

			FieldAccessor receiptAccessor = mutableReceiptData;
			FieldAccessor extInfo = readAddedOperator( receiptKey, connection, false );
			// The additional operator is merged only when its row exists and carries
			// ExtOperatorId.
			if (extInfo != null && extInfo.hasValue( "ExtOperatorId" )) {
				receiptAccessor = DataUtils.merge( receiptAccessor, extInfo );
			}

			FieldAccessor kitchenPrintData = buildKitchenOrderData( receiptKey, connection, false );
			if (kitchenPrintData != null) {
				receiptAccessor = DataUtils.merge( receiptAccessor, kitchenPrintData );
			}

			// Second pass over the receipt descriptions. Known types become named fields of
			// additionalInfo; all other types go into descriptionMap, from which the customer and
			// tax payer print data are built. A later row of the same type overwrites an earlier
			// one.
			ValueList3 receiptDesc = ReceiptDocumentBuilder.readDescriptions( connection, receiptKey, getIdMapper(), false );
			HashMap<Integer, String> descriptionMap = new HashMap<Integer, String>();
			for (int i = 0; i < receiptDesc.size(); i++) {
				FieldAccessor descRow = (FieldAccessor) receiptDesc.getItem( i );
				switch (descRow.getInteger( "Type" )) {
					case 3 -> additionalInfo.setString( "CarLicensePlate", descRow.getString( "Description" ) );
					case 4 -> additionalInfo.setString( "CarDriverName", descRow.getString( "Description" ) );
					case 5 -> additionalInfo.setString( "Mileage", descRow.getString( "Description" ) );
					case 6 -> additionalInfo.setString( "PetrolComment", descRow.getString( "Description" ) );
					case 7 -> additionalInfo.setString( "CarType", descRow.getString( "Description" ) );
					case 10 -> additionalInfo.setString( "Description", descRow.getString( "Description" ) );
					case 34 -> additionalInfo.setString( "CustomerNip", descRow.getString( "Description" ) );
					// True only for the exact text 1.
					case 111 -> additionalInfo.setBoolean( "CustomerCannotBeChanged", (descRow.getString( "Description" ).equals( "1" ) ? true : false) );
					case 112 -> additionalInfo.setString( "LoyaltyTransactionId", descRow.getString( "Description" ) );
					// Overrides the POS number read from the Pos table. A description that is not
					// a whole number throws NumberFormatException, which none of the catch blocks
					// handles, so it leaves unwrapped.
					case 115 -> additionalInfo.setInteger( "PosNumber", Integer.parseInt( descRow.getString( "Description" ) ) );
					case 116 -> additionalInfo.setString( "SystemNumber", descRow.getString( "Description" ) );
					case 117 -> additionalInfo.setString( "ExternalInvoiceInfo", descRow.getString( "Description" ) );
					default -> descriptionMap.put( descRow.getInteger( "Type" ), descRow.getString( "Description" ) );
				}
			}
			additionalInfo.setStruct( "CustomerPrintData", DocumentFactory4.toPrintDataFromMap( descriptionMap, false ) );
			additionalInfo.setStruct( "TaxPayerPrintData", DocumentFactory4.toAltPrintDataFromMap( descriptionMap, false ) );

			if (receiptAccessor.hasField( "GroupsGTU" )) {
				additionalInfo.setString( "GroupsGTU", receiptAccessor.getString( "GroupsGTU" ) );
			}

			// Loads the loyalty rules of this receipt by POS id and receipt id; the same table
			// serves the gift check and the customer accounts below.
			ValueList3 pointsRuleTable = PointsRuleStore.loadReceiptPointsRules( idParts[0], idParts[1], connection, false ).getTable( "LoyaltyPointsTable" );
			boolean exists = false;
			INumber value = TNumbersFactory.ZERO;
			// Looks for the first rule of the gift-issue type that has a negative Discount. The
			// loop stops there, so value holds that one discount, not a sum over several rules.
			for (int n = 0; n < pointsRuleTable.size(); n++) {
				FieldAccessor rulesRow = (FieldAccessor) pointsRuleTable.getItem( n );
				if (rulesRow.hasValue( "RuleType" )) {
					if (AbstractRule.ruleTypeFromCode( rulesRow.getInteger( "RuleType" ) ) == RuleType.Regula_FiskalneWydaniePrezentu) {
						if (rulesRow.hasValue( "Discount" ) && rulesRow.getBigDecimal( "Discount" ).signum() < 0) {
							exists = true;
							value = value.add( TNumbersFactory.createNumber( rulesRow.getBigDecimal( "DISCOUNT" ) ) );
							break;
						}
					}
				}
			}

			// When such a rule is found, its negative discount becomes TotalLoyaltyPoints and the
			// whole rule table is attached as LoyaltyWebRules.
			if (exists) {
				FieldStruct fiscalElectronicVoucher = new FieldStruct();
				fiscalElectronicVoucher.setBoolean( "IsfiscalPresent", true );
				fiscalElectronicVoucher.setBigDecimal( "TotalLoyaltyPoints",
						value.asBigDecimal() );
				fiscalElectronicVoucher.setTable( "LoyaltyWebRules", pointsRuleTable );
				receiptAccessor = DataUtils.merge( receiptAccessor, fiscalElectronicVoucher );
			}

			// Runs only with readAdditionalInfo and a customer on the receipt. It collects the
			// account codes held in Str1 of rules of types 1, 2, 3 and 15, with the HashSet
			// dropping repeats, then checks each code against the customer.
			if (readAdditionalInfo) {
				Value2 customerId = receiptAccessor.getValue( "customerId" );
				if (customerId != null) {
					HashSet<Integer> customerAccountCodes = new HashSet<Integer>();
					for (int i = 0; i < pointsRuleTable.size(); i++) {
						FieldAccessor pointsRule = (FieldAccessor) pointsRuleTable.getItem( i );

						int ruleType = -1;
						// -1 stands for a missing rule type and matches no case of the switch.
						if (pointsRule.hasValue( "RuleType" ) && pointsRule.getInteger( "RuleType" ) != null) {
							ruleType = pointsRule.getInteger( "RuleType" );
						}
						switch (ruleType) {
							case 1 , 2 , 3 , 15 -> {
								if (pointsRule.getString( "Str1" ) != null) {
									// Str1 must hold a whole number; any other text throws
									// NumberFormatException.
									customerAccountCodes.add( new Integer( pointsRule.getString( "Str1" ) ) );
								}
							}
						}
					}
					if (customerAccountCodes.size() > 0) {
						FieldStruct customerAccounts = new FieldStruct();
						// Accounts the customer owns set OrgCustomerAccountId and the rest set
						// OrgCustomerAccountMotherId; with several codes of one kind, only the
						// last in the set's iteration order remains.
						for (Integer accountCode : customerAccountCodes) {
							if (CustomerAccount.belongsToCustomer( connection, accountCode, getIdMapper().getIntValue( customerId ), false )) {
								customerAccounts.setIdentifier( "OrgCustomerAccountId", getIdMapper().intId( accountCode ) );
							} else {
								customerAccounts.setIdentifier( "OrgCustomerAccountMotherId", getIdMapper().intId( accountCode ) );
							}
						}
						receiptAccessor = DataUtils.merge( receiptAccessor, customerAccounts );
					}
				}
			}

			// additionalInfo is merged after all the other parts.
			return DataUtils.merge( receiptAccessor, additionalInfo );
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Reads one receipt through the detail join with positional parameters, POS id first;
	 * ReceiptDocumentMapper turns the joined rows into the result.
	 */
	public static FieldAccessor readPayInOutById( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			int[] idParts = getIdMapper().getIntArray( receiptKey );
			ArrayList sqlParams = new ArrayList<>();
			sqlParams.add( DbFactory.createParam( 1, idParts[0] ) );
			sqlParams.add( DbFactory.createParam( 2, idParts[1] ) );
			return DbFactory.readStruct( connection, receiptDetailSelect(), sqlParams, new ReceiptDocumentMapper(),
					"Błąd w funkcji TDbLibReceipt.payInOutReadById", false );
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Plain read of the Receipt row by key, with the same mapper as readReceiptDocument but none
	 * of its extra data; errors are wrapped without being printed.
	 */
	public static FieldAccessor readReceiptRow( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			int[] idParts = getIdMapper().getIntArray( receiptKey );
			ArrayList params = new ArrayList<>();
			params.add( SqlDbQueries.paramInt( "dPosId", idParts[0] ) );
			params.add( SqlDbQueries.paramInt( "dReceiptId", idParts[1] ) );
			return SqlDbQueries.readStruct( connection, "select * from Receipt where PosId=:dPosId and ReceiptId=:dReceiptId",
					params, new ReceiptMapper3( connection ), "Błąd w funkcji TDbLibReceipt.receiptReadById", false );
		} catch (DataException e) {
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Builds the receipt browser query by appending optional filters, each with its own positional
	 * parameter. paramNumber keeps each placeholder index equal to that filter's place in the
	 * text, so with only toDate and posId given, toDate binds as 1 and posId as 2. PAY_IN lists
	 * types 3 and 4 with the summed payment value, and other document types filter on their own
	 * code. Pending receipts are excluded, with null counted as not pending, and the newest come
	 * first.
	 */
	public static RefreshableView readReceiptList( DbConnection connection, DocumentType docType, CalendarDate fromDate, CalendarDate toDate, String receiptId, String cardNumber, Value2 posId, Value2 customerId ) throws SqlParseException, DataException {

		int paramNumber = 1;
		int queryType = ReceiptDocumentBuilder.receiptTypeCode( docType );
		String SQL = receiptListSelect();

		if (docType == DocumentType.PAY_IN) {
			SQL += ",Receipt.Type ";
			// kwota wpłaty/wypłaty z jej płatności (gotówka otwarcia i wypłata zamknięcia zmiany nie mają kwoty do zapłaty)
			SQL += ",(select sum(ReceiptPayment.Value) from ReceiptPayment where ReceiptPayment.ReceiptId = Receipt.ReceiptId and ReceiptPayment.PosId = Receipt.PosId) as PaymentValue ";
		}

		// Type 9 rows also get the lowest linked ReceiptId2; PostgreSQL and MySQL need LIMIT,
		// while other databases get TOP.
		if (queryType == 9) {
			if (connection.getDatabaseType() == DatabaseType.POSTGRESQL || connection.getDatabaseType() == DatabaseType.MYSQL) {
				SQL += ",(select receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc LIMIT 1 ) as ReceiptIdConnected ";
			} else {
				SQL += ",(select TOP 1 receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc) as ReceiptIdConnected ";
			}
		}
		SQL += receiptListFrom();
		if (docType == DocumentType.PAY_IN) {
			SQL += " receipt.Type IN (3,4) AND receipt.isActive = 1 ";
		} else {
			SQL += " receipt.Type = " + queryType + " AND receipt.isActive = 1 ";
		}
		SQL += " AND ( IsPending =0 OR IsPending IS null) ";

		ArrayList params = new ArrayList<>();

		if (fromDate != null) {
			params.add( DbFactory.createParam( paramNumber, fromDate ) );
			SQL += " AND ";
			SQL += " receipt.Creation > ? ";
			paramNumber++;
		}

		if (toDate != null) {
			params.add( DbFactory.createParam( paramNumber, toDate ) );
			SQL += " AND ";
			SQL += " receipt.Creation < ? ";
			paramNumber++;
		}

		if (cardNumber != null) {
			params.add( DbFactory.createParam( paramNumber, cardNumber ) );
			SQL += " AND ";
			SQL += " customerCard= ? ";
			paramNumber++;
		}

		// A customer key that is present but null is treated like no key.
		if (customerId != null && customerId.isNull() == false) {
			try {
				params.add( DbFactory.createParam( paramNumber, getIdMapper().getIntValue( customerId ) ) );
				SQL += " AND ";
				SQL += " customerId = ?";
				paramNumber++;
			} catch (DataException e) {
				throw new SqlParseException( "Bledny odczyt customerId w readReceiptList", e );
			}
		}

		if (posId != null) {
			try {
				params.add( DbFactory.createParam( paramNumber, getIdMapper().getIntValue( posId ) ) );
				SQL += " AND ";
				SQL += " receipt.posId = ? ";
				paramNumber++;
			} catch (DataException e) {
				throw new SqlParseException( "Bledny odczyt posId w readReceiptList", e );
			}
		}

		// The receipt id arrives as text and is bound as a number; text that is not numeric fails
		// in createNumber.
		if (receiptId != null) {
			params.add( DbFactory.createParam( paramNumber, TNumbersFactory.createNumber( receiptId ) ) );
			SQL += " AND ";
			SQL += " receipt.receiptId = ? ";
			paramNumber++;
		}

		SQL += " ORDER BY receipt.Creation  DESC";

		try {
			// This query always passes true, so the iterator takes over closing the connection and
			// the caller has no flag to choose.
			return DbFactory.readIterator( connection, SQL, params, new ReceiptMapper4( connection, queryType ), true );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		}
	}

	/**
	 * Opens the search by total and description, newest first. The given idFactory goes to the
	 * mapper instead of the shared one, and the iterator is opened with true for closing.
	 */
	public static RefreshableView findReceiptsByTotal( DbConnection connection, String receiptDescription, INumber totalToPay, UdrIdFactory idFactory ) throws SqlParseException {

		String SQL = findReceiptsByTotalSql();

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramString( "Description", receiptDescription ) );
		params.add( SqlDbQueries.paramNumber( "totalToPay", totalToPay ) );

		SQL += " ORDER BY receipt.Creation  DESC";
		try {
			return SqlDbQueries.openRowIterator( connection, SQL, params, new DocumentMapper2( idFactory ), true );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		}
	}

	/**
	 * Works out what the safe holds since its last opening. It finds the latest opening (type 21)
	 * and closing (type 22) documents and fails when the safe is closed. It then replays every
	 * receipt of the safe types created from the opening time on, keeping a running total and, per
	 * currency, a pair of value and value in currency. With useTransaction, the reads run inside
	 * one transaction that is committed on success and rolled back on any throwable, which is then
	 * wrapped in SqlParseException.
	 */
	public static FieldAccessor readSafeState( DbConnection connection, boolean useTransaction, boolean closeConnection ) throws SqlParseException, DbConnectionException {

		FieldStruct safeState = new FieldStruct();
		RefreshableView iterator = null;
		try {
			if (useTransaction) {
				beginTransaction( connection );
			}

			FieldAccessor openSafeDoc = ReceiptDocumentBuilder.getReceiptPaymentsByType( connection, 21, false );
			FieldAccessor closeSafeDoc = ReceiptDocumentBuilder.getReceiptPaymentsByType( connection, 22, false );

			INumber totalValue = TNumbersFactory.ZERO;
			HashMap<String, NumericPair> totals = new HashMap<String, NumericPair>();
			HashMap<String, NumericPair> newAmounts = new HashMap<String, NumericPair>();
			StructValue totalsTable = new StructValue( DataType4.STRUCT );

			// A missing opening document also throws the closed-safe error.
			if (!openSafeDoc.hasValue( "Creation" )) {
				throw new SqlParseException( "Sejf jest zamkni\u0119ty" );
			}

			// the safe counts as closed when its last closing is not earlier than its last opening
			if ((!closeSafeDoc.hasValue( "Creation" )
					|| closeSafeDoc.getDate( "Creation" ).compareTo( openSafeDoc.getDate( "Creation" ) ) != -1)
					&& closeSafeDoc.hasValue( "Creation" )) {
				throw new SqlParseException( "Sejf jest zamkni\u0119ty" );
			}

			// The switch below handles every type fetched here: 21, 23 and 25 add, 22, 24 and 26
			// subtract, and 27 resets.
			int[] typesOfReceipts = new int[]{ 25, 22, 21, 27, 23, 24, 26 };
			// The time bound is inclusive, so the opening document itself is replayed and seeds
			// the totals.
			iterator = readReceiptsSince( connection, DateFactory.fromDate( openSafeDoc.getDate( "Creation" ) ), typesOfReceipts, false );
			while (iterator.next()) {
				FieldAccessor receiptRow = iterator.getModel();
				FieldAccessor receipt = readReceiptDocument( receiptRow.getValue( "ReceiptId" ), false, connection, false );

				ValueList3 docCurrency = receipt.getTable( "currencyinfo" );
				// Sums Value and ValueInCurrency over all payment forms of each currency of this
				// receipt into newAmounts, keyed by currency id; the currency name is kept for the
				// output.
				for (int i = 0; i < docCurrency.size(); i++) {
					FieldAccessor currency = (FieldAccessor) docCurrency.getItem( i );

					ValueList3 paymentsForm = currency.getTable( "PaymentForms" );
					INumber value1 = TNumbersFactory.ZERO;
					INumber value2 = TNumbersFactory.ZERO;
					for (int j = 0; j < paymentsForm.size(); j++) {
						value1 = value1.add( TNumbersFactory.createNumber( ((FieldAccessor) paymentsForm.getItem( j )).getBigDecimal( "Value" ) ) );
						value2 = value2.add( TNumbersFactory.createNumber( ((FieldAccessor) paymentsForm.getItem( j )).getBigDecimal( "ValueInCurrency" ) ) );
					}
					newAmounts.put( currency.getStruct( "Currency" ).getValue( "CurrencyId" ).asString(),
							new NumericPair( value1, value2, currency.getStruct( "Currency" ).getString( "Name" ) ) );
				}

				// Example: an opening with 100 in one currency, then a type 24 document with 30,
				// leaves 70 in TotalValue and 70 in that currency's pair; a later type 27 document
				// with 50 replaces everything with 50.
				switch (receipt.getInteger( "DocType" )) {
					case 25:
					case 23:
					case 21:
						totalValue = totalValue.add( TNumbersFactory.createNumber( receipt.getBigDecimal( "TotalToPay" ) ) );
						// A currency already in totals is changed in place; a currency seen for
						// the first time enters with this document's amounts.
						for (String currency : newAmounts.keySet()) {
							if (totals.containsKey( currency )) {
								NumericPair accounValue = totals.get( currency );
								NumericPair newValue = newAmounts.get( currency );
								accounValue.setNumberA( accounValue.getNumberA().add( newValue.getNumberA() ) );
								accounValue.setNumberB( accounValue.getNumberB().add( newValue.getNumberB() ) );
								totals.put( currency, accounValue );
							} else {
								NumericPair newValue = newAmounts.get( currency );
								newValue.setNumberA( newValue.getNumberA() );
								newValue.setNumberB( newValue.getNumberB() );
								totals.put( currency, newValue );
							}
						}

						break;
					case 24:
					case 22:
					case 26:
						totalValue = totalValue.subtract( TNumbersFactory.createNumber( receipt.getBigDecimal( "TotalToPay" ) ) );
						for (String currency : newAmounts.keySet()) {
							if (totals.containsKey( currency )) {
								NumericPair accounValue = totals.get( currency );
								NumericPair newValue = newAmounts.get( currency );
								accounValue.setNumberA( accounValue.getNumberA().subtract( newValue.getNumberA() ) );
								accounValue.setNumberB( accounValue.getNumberB().subtract( newValue.getNumberB() ) );
								totals.put( currency, accounValue );
							} else {
								// A currency first seen on a subtracting document enters the
								// totals negated.
								NumericPair newValue = newAmounts.get( currency );
								newValue.setNumberA( newValue.getNumberA().negate() );
								newValue.setNumberB( newValue.getNumberB().negate() );
								totals.put( currency, newValue );
							}
						}

						break;
					case 27:
						// Type 27 takes its own amounts as the new state and drops currencies it
						// does not list.
						totalValue = TNumbersFactory.createNumber( receipt.getBigDecimal( "TotalToPay" ) );
						totals.clear();
						totals.putAll( newAmounts );
						break;
				}
				// Cleared for each receipt so amounts never carry over to the next document.
				newAmounts.clear();

			}
			iterator.close();

			// Builds one output row per currency, with CurrencyId, Value, ValueInCurrency and
			// Name.
			for (String r : totals.keySet()) {
				FieldStruct currencyStruct = new FieldStruct();
				NumericPair newValue = totals.get( r );

				currencyStruct.setString( "CurrencyId", r );
				currencyStruct.setBigDecimal( "Value", newValue.getNumberA().asBigDecimal() );
				currencyStruct.setBigDecimal( "ValueInCurrency", newValue.getNumberB().asBigDecimal() );
				currencyStruct.setString( "Name", newValue.getText() );
				totalsTable.add( currencyStruct );
			}

			safeState.setBigDecimal( "TotalValue", totalValue.asBigDecimal() );
			safeState.setDate( "OpenDate", openSafeDoc.getDate( "Creation" ) );
			safeState.setTable( "PaymentValues", totalsTable );

			if (useTransaction) {
				commitTransaction( connection );
			}

		} catch (Throwable e) {
			if (useTransaction) {
				rollbackTransaction( connection );
			}
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (iterator != null) {
				iterator.close();
			}
			if (closeConnection && connection != null) {
				connection.close();
			}
		}

		return safeState;
	}

	/**
	 * Opens an iterator over the keys and creation times of receipts created at or after the given
	 * time. The type codes are pasted into an IN list, so {25, 22} becomes and Type in (25, 22);
	 * an empty array drops the type filter. The query sets no order.
	 */
	public static RefreshableView readReceiptsSince( DbConnection connection, CalendarDate date, int[] recTypes, boolean closeConnection ) throws SqlParseException {

		String SQL = "Select PosId, ReceiptId, Creation from Receipt where Creation >= :time";

		if (recTypes.length > 0) {
			SQL += " and Type in (";

			for (int i = 0; i < recTypes.length; i++) {
				SQL += recTypes[i];
				if (i != recTypes.length - 1) {
					SQL += ", ";
				}
			}

			SQL += ")";
		}

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDateTime( "time", date ) );

		return SqlDbQueries.openRowIterator( connection, SQL, params, new ReceiptKeyMapper2(), closeConnection );
	}

	/**
	 * Writes a card transfer as three rows, in order: a Receipt, its ReceiptCurrency and one cash
	 * ReceiptPayment, the last two using the receipt id returned by the first insert. Direction in
	 * gives the pay-in type code; any other text gives the pay-out code. With useTransaction, the
	 * three writes commit together; a DataException or SqlParseException rolls back and is
	 * wrapped, while other exceptions pass through without a rollback. The input row is returned
	 * unchanged.
	 */
	public static FieldAccessor writeCardTransfer( DbConnection connection, Value2 posKey, Value2 shiftKey, FieldAccessor cardTransferRow, String docNumber, boolean closeConnection, boolean useTransaction ) throws SqlParseException, DatabaseException, DatabaseException, DbConnectionException {

		try {
			int receiptId;

			if (useTransaction) {
				beginTransaction( connection );
			}

			ArrayList params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( posKey ) ) );
			params.add( DbFactory.createParam( 2, idMapper.getIntValue( cardTransferRow.getValue( "OperatorId" ) ) ) );
			params.add( DbFactory.createParam( 3, cardTransferRow.getInteger( "DocCounter" ) ) );
			params.add( DbFactory.createParam( 4, cardTransferRow.getDate( "Date" ) ) );
			params.add( DbFactory.createParam( 5, cardTransferRow.getString( "DocFormattedNumber" ) ) );
			params.add( DbFactory.createParam( 6, cardTransferRow.getString( "TransferDirection" ).equals( "in" ) ? ReceiptDocumentBuilder.receiptTypeCode( DocumentType.PAY_IN ) : ReceiptDocumentBuilder.receiptTypeCode( DocumentType.PAY_OUT ) ) );
			// ShiftId is element 0 of the shift key.
			params.add( DbFactory.createParam( 7, idMapper.getIntArray( shiftKey )[0] ) );
			// Only the receipt insert gets docNumber; the two later writes pass an empty string.
			receiptId = DbFactory.write( connection, insertReceiptSql(), params, docNumber, false );

			params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( cardTransferRow.getValue( "CurrencyId" ) ) ) );
			params.add( DbFactory.createParam( 2, idMapper.getIntValue( posKey ) ) );
			params.add( DbFactory.createParam( 3, receiptId ) );
			params.add( DbFactory.createParam( 4, cardTransferRow.getBigDecimal( "CurrencyRate" ) ) );
			params.add( DbFactory.createParam( 5, cardTransferRow.getBigDecimal( "TransferValue" ) ) );
			params.add( DbFactory.createParam( 6, cardTransferRow.getBigDecimal( "CurrencyValue" ) ) );
			DbFactory.write( connection, insertReceiptCurrencySql(), params, "", false );

			// Reads the cash payment form; the payment row is booked on its PaymentFormId.
			FieldAccessor cashPaymentFormId = DbFactory.readStruct( connection, cashPaymentFormIdsSelect(), new ArrayList<>(), (GroupingTransformer) null, "Błąd w funkcji TDbLibReceipt.cardTransferWrite", false );
			params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, cashPaymentFormId.getInteger( "PaymentFormId" ) ) );
			params.add( DbFactory.createParam( 2, idMapper.getIntValue( cardTransferRow.getValue( "CurrencyId" ) ) ) );
			params.add( DbFactory.createParam( 3, idMapper.getIntValue( posKey ) ) );
			params.add( DbFactory.createParam( 4, receiptId ) );
			params.add( DbFactory.createParam( 5, cardTransferRow.getBigDecimal( "TransferValue" ) ) );
			params.add( DbFactory.createParam( 6, cardTransferRow.getBigDecimal( "CurrencyValue" ) ) );
			params.add( DbFactory.createParam( 7, cardTransferRow.getString( "DocFormattedNumber" ) ) );

			DbFactory.write( connection, insertReceiptPaymentSql(), params, "", false );

			if (useTransaction) {
				commitTransaction( connection );
			}

		} catch (DataException e) {
			if (useTransaction) {
				rollbackTransaction( connection );
			}
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			if (useTransaction) {
				rollbackTransaction( connection );
			}
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}

		return cardTransferRow;
	}

	/**
	 * Opens an iterator over the highest-id receipt of one POS; the POS id binds twice, once for
	 * the subquery and once for the outer filter.
	 */
	public static RefreshableView readPosReceipts( DbConnection connection, Value2 posId, boolean closeConnection ) throws SqlParseException {

		try {
			ArrayList params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( posId ) ) );
			params.add( DbFactory.createParam( 2, idMapper.getIntValue( posId ) ) );
			return DbFactory.readIterator( connection, lastReceiptSelect( false ), params, new DocKeyMapper( false ), closeConnection );
		} catch (DataException e) {
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		}
	}

	/**
	 * Returns the DocId that DocIdMapper builds from the row holding the largest groupFieldName
	 * value of tableName for the POS, or null when there is none; table and field names go into
	 * the SQL text as given.
	 */
	public static Value2 findReceiptDocId( DbConnection connection, Value2 posId, String tableName, String groupFieldName, boolean closeConnection ) throws SqlParseException {

		try {
			ArrayList params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( posId ) ) );
			params.add( DbFactory.createParam( 2, idMapper.getIntValue( posId ) ) );
			FieldAccessor docId = DbFactory.readStructOrNull( connection, maxFieldSelect( tableName, groupFieldName ), params, new DocIdMapper( groupFieldName ), closeConnection );
			if (docId == null) {
				return null;
			}
			return docId.getValue( "DocId" );
		} catch (DataException e) {
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		}
	}

	/**
	 * Returns the DocCounter of the receipt with the highest id among those of the POS with the
	 * given type and extType created strictly between the two dates, or 0 when none matches. Both
	 * dates must be non-null.
	 */
	public static int countDocsInRange( DbConnection connection, Value2 posId, int docType, int extType, CalendarDate dateFrom, CalendarDate dateTo, boolean closeConnection ) throws SqlParseException {

		try {
			ArrayList params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( posId ) ) );
			params.add( DbFactory.createParam( 2, docType ) );
			params.add( DbFactory.createParam( 3, extType ) );
			params.add( DbFactory.createParam( 4, dateFrom.toJavaDate() ) );
			params.add( DbFactory.createParam( 5, dateTo.toJavaDate() ) );
			params.add( DbFactory.createParam( 6, idMapper.getIntValue( posId ) ) );
			FieldAccessor lastDocRow = DbFactory.readStructOrNull( connection, lastReceiptSelect( true ), params, new DocKeyMapper( true ), closeConnection );

			if (lastDocRow == null) {
				return 0;
			}

			return lastDocRow.getInteger( "DocCounter" );
		} catch (DataException e) {
			throw new SqlParseException( e.getMessage(), e );
		} catch (SqlParseException e) {
			throw new SqlParseException( e.getMessage(), e );
		}
	}

	/**
	 * Counts and sums frozen receipts: active type 20 receipts that have a type 19 description,
	 * optionally limited to one operator and one POS. Lombok's SneakyThrows lets the checked
	 * Exception thrown at the end leave without a throws clause.
	 */
	@SneakyThrows
	public static FieldAccessor readFrozenReceiptTotals( DbConnection connection, Integer OperatorId, Integer PosId ) {

		FieldStruct totals = new FieldStruct();

		try {
			INumber frozenReceiptValue = TNumbersFactory.ZERO;
			int frozenReceiptCount = 0;

			// The WHERE text grows with each filter given and always ends with the fixed
			// conditions. With OperatorId null and PosId 3, it reads r.PosId = :dPosId and
			// r.IsActive=1 and r.Type=:dType followed by the exists test. Because the parameters
			// are named, the order they are added in does not matter.
			String sWhere = "";
			if (OperatorId != null) {
				sWhere += "r.OperatorId=:dOperatorId";
			}

			if (PosId != null) {
				if (sWhere.length() > 0) {
					sWhere += " and ";
				}
				sWhere += "r.PosId = :dPosId ";
			}

			if (sWhere.length() > 0) {
				sWhere += " and ";
			}
			// Picks one type 19 description as tblno; for PostgreSQL and MySQL, TOP 1 is replaced
			// with LIMIT 1.
			String tblNo = "(select top 1 Description from ReceiptDescription rd where rd.PosId=r.PosId and rd.ReceiptId=r.ReceiptId and rd.DescType=:dDescType1) as tblno";
			if (connection.getDatabaseType() == DatabaseType.POSTGRESQL || connection.getDatabaseType() == DatabaseType.MYSQL) {
				tblNo = "(select Description from ReceiptDescription rd where rd.PosId=r.PosId and rd.ReceiptId=r.ReceiptId and rd.DescType=:dDescType1 limit 1) as tblno";
			}
			sWhere += " r.IsActive=1 and r.Type=:dType"
					+ " and exists (select * from ReceiptDescription rd where rd.PosId=r.PosId and rd.ReceiptId=r.ReceiptId and rd.DescType=:dDescType2)";

			String SQL = "select r.posid, r.receiptid, r.TotalBrutto, "
					+ tblNo + ", "
					+ "(select count(*) from receiptitem ri where ri.posid=r.posid and ri.receiptid=r.receiptid) as ilpoz "
					+ "from Receipt r where " + sWhere;

			ArrayList dbParams = SqlDbQueries.newParamList();
			if (OperatorId != null) {
				dbParams.add( SqlDbQueries.paramInteger( "dOperatorId", OperatorId ) );
			}
			if (PosId != null) {
				dbParams.add( SqlDbQueries.paramInteger( "dPosId", PosId ) );
			}
			dbParams.add( SqlDbQueries.paramInt( "dType", 20 ) );
			dbParams.add( SqlDbQueries.paramInt( "dDescType1", 19 ) );
			dbParams.add( SqlDbQueries.paramInt( "dDescType2", 19 ) );

			// A null transformer is passed, so rows are read by column name: tblno, ilpoz and
			// TotalBrutto.
			RefreshableView cursor = SqlDbQueries.openRowIterator( connection, SQL, dbParams, (RowTransformer) null, false );
			try {
			while (cursor.next()) {
				FieldAccessor receiptRow = cursor.getModel();

				int tblNumber = 0;
				// An empty tblno counts as table 0, so the receipt is skipped; non-numeric text
				// throws, and the exception is rethrown below.
				String tblNumberS = receiptRow.getString( "tblno" );
				if (tblNumberS.length() > 0) {
					tblNumber = Integer.parseInt( tblNumberS );
				}
				int tblCount = receiptRow.getInteger( "ilpoz" );

				INumber tblValue = TNumbersFactory.createNumber( receiptRow.getBigDecimal( "TotalBrutto" ) );
				// only receipts with a table number and at least one item are counted
				if (tblNumber > 0 && tblCount > 0) {
					frozenReceiptValue = frozenReceiptValue.add( tblValue );
					frozenReceiptCount += 1;
				}
			}
			} finally {
				cursor.close();
			}
			totals.setInteger( "TotalFrozenReceiptCount", frozenReceiptCount );
			totals.setBigDecimal( "TotalFrozenReceiptBrutto", frozenReceiptValue.asBigDecimal() );
		} catch (Throwable e) {

			// Any throwable, runtime ones included, is rethrown as a plain Exception with the same
			// message.
			throw new Exception( e.getMessage(), e );
		}

		return totals;
	}

	/**
	 * Returns the POS's sales totals since the given time, from receiptTotalsSelect, together with
	 * the frozen receipt count and gross value of that POS.
	 */
	public static FieldAccessor readFrozenTotalsForDay( Value2 posId, CalendarDate day, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			if (day == null) {
				CalendarDate dzisiDate = DateFactory.now();
				dzisiDate.plusDays( dzisiDate.getDayOfWeek() * 60 + dzisiDate.getDayOfYear() );
				day = dzisiDate;
			}

			// The same integer is bound as the POS id of both totals subqueries and passed as
			// PosId to the frozen totals.
			int posNr = idMapper.getIntValue( posId );
			ArrayList params = new ArrayList<>();
			params.add( DbFactory.createParam( 1, posNr ) );
			params.add( DbFactory.createParam( 2, day.toJavaDate() ) );
			params.add( DbFactory.createParam( 3, posNr ) );
			params.add( DbFactory.createParam( 4, day.toJavaDate() ) );
			FieldStruct totals = DataUtils.toMutable( DbFactory.readStruct( connection, receiptTotalsSelect(), params, new ReceiptStatsMapper(), "", false ) );

			INumber frozenReceiptValue = TNumbersFactory.ZERO;
			int frozenReceiptCount = 0;
			// A null operator means all operators. The frozen query has no date filter, so these
			// figures are not limited to the day.
			FieldAccessor frozenTotals = readFrozenReceiptTotals( connection, null, posNr );
			// The zero defaults remain when a field is absent.
			if (frozenTotals.hasValue( "TotalFrozenReceiptBrutto" )) {
				frozenReceiptValue = TNumbersFactory.createNumber( frozenTotals.getBigDecimal( "TotalFrozenReceiptBrutto" ) );
			}
			if (frozenTotals.hasValue( "TotalFrozenReceiptCount" )) {
				frozenReceiptCount = frozenTotals.getInteger( "TotalFrozenReceiptCount" );
			}
			totals.setInteger( "TotalFrozenReceiptCount", frozenReceiptCount );
			totals.setBigDecimal( "TotalFrozenReceiptBrutto", frozenReceiptValue.asBigDecimal() );

			return totals;

		} catch (Exception e) {
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				connection.close();
			}

		}
	}

	/**
	 * Opens an iterator over the active receipts linked to the given one through ReceiptToReceipt,
	 * mapped by DocumentMapper.
	 */
	public static RefreshableView readReceiptDescriptions( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		int[] idParts = idMapper.getIntArray( receiptKey );
		ArrayList sqlParams = new ArrayList<>();
		sqlParams.add( DbFactory.createParam( 1, idParts[0] ) );
		sqlParams.add( DbFactory.createParam( 2, idParts[1] ) );
		return DbFactory.readIterator( connection, receiptToReceiptSelect(), sqlParams, new DocumentMapper(), closeConnection );
	}

	/**
	 * Returns the AddReceiptOperator row of the receipt mapped by ExtOperatorMapper, or null when
	 * there is none.
	 */
	private static FieldAccessor readAddedOperator( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		int[] idParts = idMapper.getIntArray( receiptKey );
		ArrayList sqlParams = new ArrayList<>();
		sqlParams.add( DbFactory.createParam( 1, idParts[0] ) );
		sqlParams.add( DbFactory.createParam( 2, idParts[1] ) );
		return DbFactory.readStructOrNull( connection, addReceiptOperatorSelect(), sqlParams, new ExtOperatorMapper(), closeConnection );
	}

	/**
	 * Returns a struct with KitchenOrderNumber, or null when the receipt has none. Description
	 * type 11 is used when it is non-empty. Otherwise types 39, 40 and 41 are joined with
	 * semicolons, but only when all three are non-empty, so A, 12 and 3 give A;12;3, while a
	 * missing part gives null.
	 */
	private static FieldAccessor buildKitchenOrderData( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		FieldStruct receiptInfo = null;
		String kitchenNumber = ReceiptDocumentBuilder.readDescriptionText( connection, receiptKey, 11, idMapper, closeConnection );

		// without a single kitchen order number, it is assembled from three descriptions
		if (kitchenNumber == null || kitchenNumber.isEmpty()) {
			String kitchenOrderNumberDesc1 = ReceiptDocumentBuilder.readDescriptionText( connection, receiptKey, 39, idMapper, closeConnection );
			String kitchenOrderNumberDesc2 = ReceiptDocumentBuilder.readDescriptionText( connection, receiptKey, 40, idMapper, closeConnection );
			String kitchenOrderNumberDesc3 = ReceiptDocumentBuilder.readDescriptionText( connection, receiptKey, 41, idMapper, closeConnection );

			if (kitchenOrderNumberDesc1 != null && kitchenOrderNumberDesc2 != null && kitchenOrderNumberDesc3 != null) {
				if (!kitchenOrderNumberDesc1.isEmpty() && !kitchenOrderNumberDesc2.isEmpty() && !kitchenOrderNumberDesc3.isEmpty()) {
					kitchenNumber = String.format( "%s;%s;%s", kitchenOrderNumberDesc1, kitchenOrderNumberDesc2, kitchenOrderNumberDesc3 );
				}
			}

		}

		if (kitchenNumber != null && kitchenNumber.length() > 0) {
			receiptInfo = new FieldStruct();
			receiptInfo.setString( "KitchenOrderNumber", kitchenNumber );
		}

		return receiptInfo;
	}

	/**
	 * Reads the whole receipt list into memory. With a POS, the parameters are POS, start, end;
	 * without one, only start and end, matching the query with the POS condition removed. Both
	 * dates are required.
	 */
	public static ValueList3 readReceiptsTable( Value2 posId, CalendarDate dateFrom, CalendarDate dateTo, String ordering, boolean descending, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		boolean allPos = true;
		if (posId != null) {
			allPos = false;
			params.add( DbFactory.createParam( 1, idMapper.getIntValue( posId ) ) );
			params.add( DbFactory.createParam( 2, dateFrom.toJavaDate() ) );
			params.add( DbFactory.createParam( 3, dateTo.toJavaDate() ) );
		} else {
			params.add( DbFactory.createParam( 1, dateFrom.toJavaDate() ) );
			params.add( DbFactory.createParam( 2, dateTo.toJavaDate() ) );
		}

		RefreshableView iterator = DbFactory.readIterator( connection, receiptListSql( ordering, descending, allPos ), params, new ReceiptHeaderMapper(), closeConnection );
		StructValue result = new StructValue( DataType4.STRUCT );
		while (iterator.next()) {
			result.add( iterator.getModel() );
		}
		iterator.close();

		return result;
	}

	/**
	 * VAT summary by rate; the non-pending filter is always on, and a null posGroupIds means all
	 * groups.
	 */
	public static RefreshableView readVatSummary( CalendarDate dateFrom, CalendarDate dateTo, List posGroupIds, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );

		return SqlDbQueries.openRowIterator( connection, vatSummarySql( true, posGroupIds ), params, new VatSummaryMapper(), closeConnection );
	}

	/**
	 * Item VAT rows, non-pending only, with the same date and group filters as the summary.
	 */
	public static RefreshableView readVatItems( CalendarDate dateFrom, CalendarDate dateTo, List posGroupIds, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, vatItemsSql( true, posGroupIds ), params, new VatItemMapper(), closeConnection );
	}

	/**
	 * Totals per printer status; there is no transformer, so rows keep the query's aliases.
	 */
	public static RefreshableView readReceiptTotals( CalendarDate dateFrom, CalendarDate dateTo, List posGroupIds, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, receiptTotalsByGroupSql( posGroupIds ), params, (RowTransformer) null, closeConnection );
	}

	/**
	 * Prepaid totals for one operator. operatorId must not be null, because it is pasted into the
	 * text while the query is built, before any parameter is bound.
	 */
	public static RefreshableView readPrePaidForOperator( CalendarDate dateFrom, CalendarDate dateTo, Value2 operatorId, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, prePaidOperatorSql( operatorId ), params, (RowTransformer) null, closeConnection );
	}

	/**
	 * Bill count and value; a null operatorId covers all operators.
	 */
	public static RefreshableView readBillsForOperator( CalendarDate dateFrom, CalendarDate dateTo, Value2 operatorId, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();

		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );

		return SqlDbQueries.openRowIterator( connection, billsCountSql( operatorId ), params, (RowTransformer) null, closeConnection );
	}

	/**
	 * All operators with their profile type; there is nothing to bind.
	 */
	public static RefreshableView readOperators( DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		return SqlDbQueries.openRowIterator( connection, operatorListSql(), params, new OperatorMapper(), closeConnection );
	}

	/**
	 * Shifts of one operator; a fresh factory from UdrIdFactoryProvider converts the id, not the
	 * shared mapper.
	 */
	public static RefreshableView readOperatorShifts( Value2 operatorId, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "operatorId", UdrIdFactoryProvider.create().getIntValue( operatorId ) ) );
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );

		return SqlDbQueries.openRowIterator( connection, operatorShiftSql(), params, new ShiftMapper2(), closeConnection );
	}

	/**
	 * Receipts of one operator, non-pending only, with the id converted by a fresh factory.
	 */
	public static RefreshableView readOperatorReceipts( Value2 operatorId, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "operatorId", UdrIdFactoryProvider.create().getIntValue( operatorId ) ) );
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );

		return SqlDbQueries.openRowIterator( connection, operatorReceiptsSql( true ), params, new ReceiptSummaryMapper(), closeConnection );
	}

	/**
	 * Receipts on which the operator is an additional operator, non-pending only.
	 */
	public static RefreshableView readAddedOperatorReceipts( Value2 operatorId, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "operatorId", UdrIdFactoryProvider.create().getIntValue( operatorId ) ) );

		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );

		return SqlDbQueries.openRowIterator( connection, addedOperatorReceiptsSql( true ), params, new OperatorOperationMapper(), closeConnection );
	}

	/**
	 * Shifts for a list of operators; the shared mapper joins the ids.
	 */
	public static RefreshableView readOperatorShiftsIn( List operatorIds, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, operatorShiftsInSql( operatorIds ), params, new ShiftMapper2(), closeConnection );
	}

	/**
	 * The list goes to operatorShiftsPosGroupSql, which matches it against Pos.PosGroupId.
	 */
	public static RefreshableView readOperatorShiftsForOperators( List operatorGroupIds, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, operatorShiftsPosGroupSql( operatorGroupIds ), params, new ShiftMapper2(), closeConnection );
	}

	/**
	 * Receipts of several operators, non-pending only.
	 */
	public static RefreshableView readOperatorReceiptsIn( List operatorIds, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, operatorReceiptsInSql( operatorIds, true ), params, new ReceiptSummaryMapper(), closeConnection );
	}

	/**
	 * Receipts of the POS groups in the list, non-pending only.
	 */
	public static RefreshableView readPosGroupReceipts( List posGroupIdsList, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, posGroupReceiptsSql( posGroupIdsList, true ), params, new ReceiptSummaryMapper(), closeConnection );
	}

	/**
	 * Additional-operator receipts, non-pending only; a null or empty list gives all groups.
	 */
	public static RefreshableView readAddedOperatorReceiptsByGroup( List posGroupIds, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, addedOperatorReceiptsByGroupSql( true, posGroupIds ), params, new OperatorOperationMapper(), closeConnection );
	}

	/**
	 * Main and additional operators of sales receipts, non-pending only; a non-empty list is
	 * matched against the main operator id.
	 */
	public static RefreshableView readAddedOperatorMainReceipts( List posGroupIds, CalendarDate dateFrom, CalendarDate dateTo, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramDate( "dataOd", dateFrom.toJavaDate() ) );
		params.add( SqlDbQueries.paramDate( "dataDo", dateTo.toJavaDate() ) );
		return SqlDbQueries.openRowIterator( connection, addedOperatorMainSql( true, posGroupIds ), params, new ReceiptOperatorMapper(), closeConnection );
	}

	/**
	 * Item counts of one shift; the shift id is element 0 of the key as split by the shared
	 * mapper.
	 */
	public static RefreshableView readShiftReceiptItems( Value2 operatorShiftId, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "shiftId", getIdMapper().getIntArray( operatorShiftId )[0] ) );
		return SqlDbQueries.openRowIterator( connection, shiftReceiptItemsSql( true ), params, new ReceiptMapper(), closeConnection );
	}

	/**
	 * Payment counts of one shift. The id comes from getIntValue of a fresh factory, unlike
	 * readShiftReceiptItems, which takes element 0 of getIntArray from the shared mapper.
	 */
	public static RefreshableView readShiftPayments( Value2 operatorShiftId, DbConnection connection, boolean closeConnection ) throws DataException, SqlParseException {

		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "shiftId", UdrIdFactoryProvider.create().getIntValue( operatorShiftId ) ) );
		return SqlDbQueries.openRowIterator( connection, shiftPaymentsSql( true ), params, new CurrencyMapper(), closeConnection );
	}

	/**
	 * Finds an active type 5 receipt of the POS with OperationDate at or after the date, on a
	 * shift of type 0, 1 or 2, and returns its payment rows as a list; with no such receipt, the
	 * list is empty.
	 */
	public static ValueList3 readPosDayReceipts( CalendarDate date, int posNr, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {
		RefreshableView iterator = null;
		StructValue paymentInfo = new StructValue( DataType4.STRUCT );

		FieldAccessor endOfDayReceipt = null;
		String SQL = "Select ReceiptId, PosId from Receipt left join OperatorShift on (Receipt.ShiftId = OperatorShift.ShiftId) where"
				+ " Receipt.type=:type "
				+ " and OperationDate>=:date "
				+ "AND Receipt.Posid=:posId "
				+ "AND isActive=1 and OperatorShift.Type in ( 0,1,2) order by OperationDate";
		ArrayList params = new ArrayList<>();
		params.add( SqlDbQueries.paramInt( "Type", 5 ) );
		params.add( SqlDbQueries.paramDateTime( "date", date.copy() ) );
		params.add( SqlDbQueries.paramInt( "posId", posNr ) );

		// readStructOrNull yields null when no row matches, and the payment read below is then
		// skipped.
		endOfDayReceipt = SqlDbQueries.readStructOrNull( connection, SQL, params, SqlDbQueries.newRangeFilter( "receiptId", "PosId", "ReceiptId", idMapper ), false );
		if (endOfDayReceipt != null) {
			if (endOfDayReceipt.hasValue( "ReceiptId" )) {
				iterator = readPaymentRows( endOfDayReceipt.getValue( "ReceiptId" ), connection, false );
				try {
				while (iterator.next()) {
					paymentInfo.add( iterator.getModel() );
				}
				} finally {
					iterator.close();
				}
			}
		}

		if (closeConnection) {
			connection.close();
		}

		return paymentInfo;
	}

	/**
	 * Opens an iterator over the ReceiptPayment rows of one receipt, with POS id and receipt id
	 * bound by name and rows mapped by PaymentMapper3.
	 */
	public static RefreshableView readPaymentRows( Value2 receiptKey, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			String SQL = "Select PaymentFormId, CurrencyId,"
					+ " PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency,"
					+ " Description from ReceiptPayment where PosId = :PosId and ReceiptId = :ReceiptId";
			ArrayList params = new ArrayList<>();
			int[] posReceiptId = idMapper.getIntArray( receiptKey );
			params.add( SqlDbQueries.paramInt( "PosId", posReceiptId[0] ) );
			params.add( SqlDbQueries.paramInt( "ReceiptId", posReceiptId[1] ) );
			return SqlDbQueries.openRowIterator( connection, SQL, params, new PaymentMapper3(), false );
		} catch (DataException e) {
			throw new SqlParseException( e.getMessage(), e );
		} finally {
			if (closeConnection) {
				if (connection != null) {
					connection.close();
				}
			}
		}
	}

	/**
	 * Wraps a DbConnectionException from starting the transaction into a DatabaseException.
	 */
	private static void beginTransaction( DbConnection connection ) throws DatabaseException, DatabaseException, DbConnectionException {

		try {
			connection.beginTransaction();
		} catch (DbConnectionException e) {
			throw new DatabaseException( e.getMessage(), e );
		}
	}

	/**
	 * An SQLException on commit is wrapped into DatabaseException, and a DbConnectionException is
	 * rethrown as it is; both are printed first.
	 */
	private static void commitTransaction( DbConnection connection ) throws DatabaseException, DbConnectionException {

		try {
			connection.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DatabaseException( e.getMessage(), e );
		} catch (DbConnectionException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Errors during rollback are printed and dropped, so the caller's own exception is the one
	 * that propagates.
	 */
	private static void rollbackTransaction( DbConnection connection ) throws DbConnectionException {

		try {
			connection.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists receipts that have a type 49 description but no type 50 one, ordered by receipt and
	 * POS id. The type 49 text becomes ReceiptServiceRequestId and the type 46 text becomes
	 * ReceipttransactionUUID. A receipt with two type 49 rows appears twice, and the iterator is
	 * opened with true for closing.
	 */
	public static RefreshableView readPendingServiceRequests( DbConnection connection ) throws SqlParseException {

		StringBuilder sql = new StringBuilder( "SELECT Receipt.ReceiptId, Receipt.PosId, Receipt.Type, Receipt.Creation, Receipt.DocNr, Receipt.CustomerCard,Receipt.TotalBrutto,  " );
		sql.append( " ReceiptDescription.Description as ReceiptServiceRequestId, " );
		sql.append( "(Select  Description From ReceiptDescription WHERE ReceiptDescription.DescType=46 AND ReceiptDescription.ReceiptId=Receipt.ReceiptId AND ReceiptDescription.PosId=Receipt.PosId )as ReceipttransactionUUID " );
		sql.append( "FROM ReceiptDescription JOIN receipt ON  " );
		sql.append( "(Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId) " );
		sql.append( "WHERE (ReceiptDescription.DescType=49 " );
		sql.append( "AND NOT EXISTS(Select  * From ReceiptDescription  WHERE ReceiptDescription.DescType = 50 AND (ReceiptDescription.ReceiptId = Receipt.ReceiptId AND ReceiptDescription.PosId = Receipt.PosId) )) " );
		sql.append( "ORDER BY  Receipt.ReceiptId, Receipt.PosId " );

		return SqlDbQueries.openRowIterator( connection, sql.toString(), SqlDbQueries.newParamList(), new ReceiptMapper2( connection ), true );

	}

	/**
	 * Reads the Receipt row by key through ReceiptPaymentMapper; exceptions are not wrapped, and
	 * the finally block closes the connection when requested.
	 */
	public static FieldAccessor readReceipt( Value2 key, DbConnection connection, boolean closeConnection ) throws SqlParseException, DataException {

		try {
			int[] idParts = getIdMapper().getIntArray( key );
			ArrayList params = new ArrayList<>();
			params.add( SqlDbQueries.paramInt( "dPosId", idParts[0] ) );
			params.add( SqlDbQueries.paramInt( "dReceiptId", idParts[1] ) );
			return SqlDbQueries.readStruct( connection, "SELECT * FROM Receipt WHERE PosId=:dPosId AND ReceiptId=:dReceiptId", params, new ReceiptPaymentMapper( connection ), "Błąd w funkcji TDbLibReceipt.receiptReadById", false );

		} finally {
			if (closeConnection) {
				connection.close();
			}
		}

	}

	/**
	 * Returns the key of the active receipt of the given type with the highest ReceiptId on the
	 * POS, or the null id from a fresh factory when there is none. Only the first row of the
	 * descending query is read, and the key pairs posNumber with that id.
	 */
	public static Value2 findLastReceiptId( int posNumber, int receiptType, DbConnection connection, boolean closeConnection ) throws SqlParseException {

		try {
			int lastReceiptId;

			ArrayList params = SqlDbQueries.newParamList();
			params.add( SqlDbQueries.paramInt( "dPosId", posNumber ) );
			params.add( SqlDbQueries.paramInt( "dDocType", receiptType ) );

			RefreshableView rs = SqlDbQueries.openRowIterator( connection, "SELECT ReceiptId FROM Receipt WHERE PosId = :dPosId AND Type = :dDocType AND IsActive = 1 ORDER BY Receipt.ReceiptId DESC", params, (RowTransformer) null, false );
			Value2 lastReceiptNumber = UdrIdFactoryProvider.create().nullId();
			if (rs.next()) {
				FieldAccessor receiptRow = rs.getModel();
				// The column value goes through toString and createNumber, so any numeric type the
				// driver returns ends up as an int.
				lastReceiptId = TNumbersFactory.createNumber( receiptRow.getObject( "ReceiptId" ).toString() ).asInt();
				lastReceiptNumber = UdrIdFactoryProvider.create().pairId( posNumber, lastReceiptId );
			}
			rs.close();

			return lastReceiptNumber;

		} catch (Exception e) {
			// Any exception, runtime ones included, is wrapped in SqlParseException.
			throw new SqlParseException( e.getMessage(), e );
		}

		finally {
			if (closeConnection) {
				connection.close();
			}

		}
	}

}
