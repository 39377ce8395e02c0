/*
 * Builds the SQL text and runs the reads behind POS data exchange. The reads cover fiscal reports
 * with their VAT lines, per-product sales counters, detailed receipt lists and the state of an
 * operator's current shift. Every method is static and works on a DbConnection passed in by the
 * caller. Small builder methods assemble the SQL, and the read methods bind positional parameters
 * in the order the placeholders appear. Row shaping is handed to mapper or transformer objects
 * given to DbFactory. Counter positions are kept as ReceiptExtValue rows tagged with the codes
 * from counterTypeCode; readSalesCounters writes the read position and resetSalesCounters turns it
 * into the zero position.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.OperatorDao;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Has no fields; all state lives in the database and the connection. The methods that take a
 * closeConnection flag decide from it whether to close the connection themselves or pass the flag
 * on to DbFactory.
 */
class ReceiptSalesDao {

	/**
	 * Column list read by CurrencyRecordMapper in readCurrenciesById and read by name (CurrencyId,
	 * Code, ExternalId, Rate, IsDefault) in readOperatorShiftStatus; renaming a column here breaks
	 * both.
	 */
	private static String currencySelectSql() {
	   return  "SELECT CurrencyId,IsActive,Name,Rate,IsDefault,IsPayoutAllowed,code,Creation,LastUpdate,ExternalId FROM Currency ";
	}
	/**
	 * readOperatorShiftStatus reads PaymentFormId, ExternalId and Type from this select by name.
	 */
	private static String paymentFormSelectSql() {
	   return  "SELECT PaymentFormId,IsActive,Name,Type,IsChangeAllowed,ExternalId,Creation,LastUpdate FROM PaymentForm ";
	}

	/**
	 * Takes one placeholder, the internal operator id, and yields that operator's ExternalId.
	 */
	static String operatorExtIdSql() {
	   return " Select Externalid from Operator where Operator.OperatorId= ? ";
	}

	/**
	 * One placeholder, the receipt id; a receipt can have several rows, one per currency it was
	 * paid in.
	 */
	static String receiptCurrencySql() {
	   return 	" select CurrencyId,posid,CurrencyRate,Total,TotalInCurrency from ReceiptCurrency where ReceiptCurrency.ReceiptId=? ";
	}

	/**
	 * Two placeholders, bound in the order receipt id, then currency id.
	 */
	static String receiptPaymentSql() {
	   return 	" select * from ReceiptPayment where Receiptid=? and Currencyid=?";
	}

	/**
	 * Builds the shared receipt select with ReceiptDescription left-joined, so receipts without a
	 * description still come back with a null Description. The text ends inside an open WHERE
	 * clause and a parenthesised type list, so every caller appends further conditions. The
	 * makeRepetitionCompatible argument does not change the text.
	 */
	private static String receiptSelectSql(boolean activeOnly,boolean makeRepetitionCompatible,boolean pendingOnly) {

	   String query = 	"" 
		+" select  Receipt.ReceiptId as ReceiptId ,Receipt.posid as posid ,Receipt.OperatorId as OperatorId "
			+",Receipt.ShiftId as ShiftId ,Receipt.CustomerId as CustomerId"
			+",Receipt.IsActive as IsActive ,Receipt.Type as Type"
			+",          Receipt.OperationDate as OperationDate ,Receipt.CustomerCard as CustomerCard "
			+",Receipt.PostalCode as PostalCode, Receipt.TotalBrutto as TotalBrutto,Receipt.TotalNetto as TotalNetto"
			+",        Receipt.TotalDiscount as TotalDiscount,Receipt.DepositSold as DepositSold "
			+",Receipt.DepositReturned as DepositReturned,Receipt.TotalToPay as TotalToPay"
			+",          Receipt.PrinterStatus as PrinterStatus,Receipt.PrinterNumber as PrinterNumber,Receipt.PrinterReportNumber as PrinterReportNumber "
			+",Receipt.ValueDiscount as ValueDiscount"
			+",        Receipt.Creation as Creation ,Receipt.LastUpdate as LastUpdate , ReceiptDescription.Description as Description from Receipt "
			+"left outer join ReceiptDescription on (Receipt.ReceiptId = ReceiptDescription.ReceiptId ) " 
			+" where    ";

	   // Each optional filter ends in "and" so that the type list can follow it directly.
	   if(activeOnly){
	      query+= "  isActive = 1  and ";
	   }
	   // Despite the flag's name, a true value keeps only rows whose IsPending is 0.
	   if(pendingOnly){
	      query+= "  IsPending = 0  and ";
	   }
	   // Opens the parenthesis around the accepted receipt types 1 to 6. It is closed only on the
	   // activeOnly path; both shown callers pass true.
	   query+=	"  ( type = 1 OR "+ " type = 2 OR "+ " type = 3 OR type = 4 OR type = 5 OR type = 6  ";
	   if(activeOnly){
	     return query +=  " )";
	   }
	   return query;
	}

	/**
	 * Joins each item to its product through a left join, so items whose product row is missing
	 * keep null ProductExtId, Price1, vatrateid and PKWIU. The item totals are aliased with an
	 * Item suffix so they do not collide with the receipt totals of the same names. One
	 * placeholder, the receipt id.
	 */
	static String receiptItemSelectSql() {
	   return 	" select Product.ExternalId as ProductExtId, Product.Price1 as Price1, "
			+"Product.vatrateid as  vatrateid,Product.PKWIU as PKWIU,"
			+"PosId,"
			+"ReceiptId,"
			+"ReceiptItem.ReceiptItemId,"
			+"ReceiptItem.ProductId,"
			+"TotalBrutto as TotalBruttoItem,  "
			+"TotalNetto as TotalNettoItem,"
			+"TotalDiscount as TotalDiscountItem,  "
			+"VatRate,"
			+"ReceiptItem.ProductType," 
			+"BasePrice,"
			+"Price,   "
			+" DiscountType,DiscountValue,"
			+"Quantity,"
	       		+"IsStorno,"
			+"IsReturn,"
			+"Barcode,"
			+"  ItemType from ReceiptItem  "
				+" left join product on ReceiptItem.productid=product.productid "
					+"where ReceiptItem.ReceiptId=?";
	}

	/**
	 * One placeholder, the receipt id; returns one row per coupon number.
	 */
	static   String receiptCouponSql() {
	   return	" select CouponNumber from ReceiptCoupon where ReceiptCoupon.ReceiptId=?";
	}


	/**
	 * Appends an inclusive lower bound on ReceiptId and orders by it, so receipts stream in id
	 * order. With a posId, the placeholders are posId then the start id; without one, only the
	 * start id. receiptReadDetailedList binds them in that order.
	 */
	private static String receiptFromIdSql(Integer posId,boolean pendingOnly) {
	   String append="";
	   if(posId!=null){
	      append="         and PosId = ?  and         Receipt.ReceiptId >= ? order by ReceiptId";
	   }else{
	      append="         and            Receipt.ReceiptId >= ? order by ReceiptId";
	   }
	   return receiptSelectSql(true,true,pendingOnly)+append;
	}            

	/**
	 * Same as receiptFromIdSql but with an inclusive upper bound as well. For example, with posId
	 * 4, from 100 and to 120, the placeholders are 4, 100 and 120, and receipts 100 through 120 of
	 * that POS are returned.
	 */
	private static String receiptIdRangeSql(Integer posId,boolean pendingOnly) {
	   String append="";
	   if(posId!=null){
	      append="         and PosId = ?  and         Receipt.ReceiptId >= ? and Receipt.ReceiptId<= ? order by ReceiptId";
	   }else{
	      append="         and            Receipt.ReceiptId >= ? and Receipt.ReceiptId<= ? order by ReceiptId";
	   }
	   return receiptSelectSql(true,true,pendingOnly)+append;
	}            
	/**
	 * Takes no parameters. The innermost select picks the shift of the operator session with the
	 * highest sessionid. The next level adds that operator's latest logon in the shift. Receipts
	 * of that operator and shift are then left-joined, then their ReceiptCurrency rows, then the
	 * matching ReceiptPayment rows. The left joins keep a receipt with no currency or payment
	 * rows, giving nulls in those columns. The result has one row per payment, and the receipt and
	 * shift columns are repeated on each row.
	 */
	private static String operatorShiftPaymentSql() {
	      return 
		"select     PaymentFormId,Value,ValueInCurrency,Change,ChangeInCurrency, "
		+"             zap4.CurrencyId as CurrencyId,CurrencyRate as CurrencyRate,zap4.Total as Total, "
		+"             zap4.TotalInCurrency as TotalInCurrency, "
		+"             zap4.ReceiptId as ReceiptId, zap4.CustomerId as CustomerId,zap4.IsActive as IsActive,zap4.ReceiptType  as ReceiptType,zap4.OperationDate as OperationDate,zap4.CustomerCard as CustomerCard, "
		+"           zap4.PostalCode as PostalCode,zap4.TotalBrutto as TotalBrutto,zap4.TotalNetto as TotalNetto, "
		+"             zap4.TotalDiscount as TotalDiscount, zap4.DepositSold as DepositSold,zap4.DepositReturned as DepositReturned,zap4.TotalToPay as TotalToPay, "
		+"             zap4.PrinterStatus as PrinterStatus,zap4.PrinterNumber as PrinterNumber,zap4.PrinterReportNumber as PrinterReportNumber,zap4.ValueDiscount as ValueDiscount, "
		+"           zap4.logon,zap4.Operatorid as Operatorid, zap4.ShiftId as ShiftId, zap4.ShiftStart as ShiftStart,zap4.ShiftStop as ShiftStop, "
		+"           zap4.ShiftStatus as  ShiftStatus,zap4.ShiftType as ShiftType "
		+"           from (select "
		+"             CurrencyId,CurrencyRate,Total, "        // teraz po switchu z ReceiptCurrency tabeli
		+"             TotalInCurrency,  "
		+"              zap3.ReceiptId as ReceiptId, zap3.CustomerId as CustomerId,zap3.IsActive as IsActive,zap3.ReceiptType as ReceiptType,zap3.OperationDate as OperationDate,zap3.CustomerCard as CustomerCard, "
		+"           zap3.PostalCode as PostalCode,zap3.TotalBrutto as TotalBrutto,zap3.TotalNetto as TotalNetto, "
		+"             zap3.TotalDiscount as TotalDiscount, zap3.DepositSold as DepositSold,zap3.DepositReturned as DepositReturned,zap3.TotalToPay as TotalToPay, "
		+"             zap3.PrinterStatus as PrinterStatus,zap3.PrinterNumber as PrinterNumber,zap3.PrinterReportNumber as PrinterReportNumber,zap3.ValueDiscount as ValueDiscount, "
		+"             zap3.logon,zap3.Operatorid as Operatorid, zap3.ShiftId as ShiftId, zap3.ShiftStart as ShiftStart,zap3.ShiftStop as ShiftStop, "
		+"           zap3.ShiftStatus as  ShiftStatus,zap3.ShiftType as ShiftType "
		+"           from (select "
		+"             ReceiptId,CustomerId,IsActive,Type as ReceiptType,OperationDate,CustomerCard,PostalCode,TotalBrutto,TotalNetto, "
		+"             TotalDiscount,DepositSold,DepositReturned,TotalToPay, PrinterStatus,PrinterNumber,PrinterReportNumber,ValueDiscount, "
		+"             zap2.logon,zap2.Operatorid as Operatorid, zap2.ShiftId as ShiftId, zap2.ShiftStart as ShiftStart,zap2.ShiftStop as ShiftStop, "
		+"           zap2.ShiftStatus as  ShiftStatus,zap2.ShiftType as ShiftType "
		+"           from (select  "
		+"              (select max(logon) from operatorSession where zap1.Operatorid = operatorSession.Operatorid and zap1.ShiftId = operatorSession.ShiftId  ) as logon, "
		+"           zap1.Operatorid as Operatorid, zap1.ShiftId as ShiftId, zap1.ShiftStart as ShiftStart,zap1.ShiftStop as ShiftStop, "
		+"           zap1.ShiftStatus as  ShiftStatus,zap1.Type as ShiftType "
		+"           from (select "
		+"              Operatorid as Operatorid, ShiftId as ShiftId, ShiftStart as ShiftStart,ShiftStop as ShiftStop, "
		+"           ShiftStatus as  ShiftStatus,Type as Type "
		+"           from operatorShift where ShiftId= "
		+"             (Select shiftid from operatorSession where sessionid=( select max(sessionid) from operatorSession) " // wybieram zmiane z ostatnej sesji.
		+"           )"
		+")as zap1  " // tutaj na razie jestem pewien że jest tylko jeden wiersz.
		+"             )as zap2 "
		+"             left join receipt on zap2.Operatorid = receipt.Operatorid and zap2.ShiftId = receipt.ShiftId ) as zap3 "
		+"           left join ReceiptCurrency on zap3.ReceiptId = ReceiptCurrency.ReceiptId) as zap4 "
		+"           left join ReceiptPayment on zap4.CurrencyId = ReceiptPayment.CurrencyId and zap4.ReceiptId = ReceiptPayment.ReceiptId";
	}                        

	/**
	 * Placeholders in order: RelationId (the POS id in this class), RelationType (a
	 * counterTypeCode value), and Value (a receipt id).
	 */
	private static String insertReceiptExtValueSql() {
	   return 
		"INSERT INTO ReceiptExtValue(RelationId,RelationType,Value) VALUES (?,?,?) ";
	}

	/**
	 * Removes every stored value for one POS and one counter type; readSalesCounters runs it
	 * before inserting a new read position, so at most one row per call is added.
	 */
	private static String deleteReceiptExtValueSql() {
	   return 
		"DELETE ReceiptExtValue where RelationId=?  and RelationType=? ";
	}

	/**
	 * The WHERE clause filters only on RelationType; every row with the third parameter's type is
	 * rewritten to the given RelationId and RelationType.
	 */
	private static String updateReceiptExtValueSql() {
	   return 
		"UPDATE ReceiptExtValue SET RelationId=?,RelationType=? WHERE RelationType=? ";
	}
	/**
	 * Returns the row or rows whose Value equals the largest Value stored for the given RelationId
	 * and RelationType. readSalesCounters uses that Value as the receipt id from which counting
	 * starts.
	 */
	private static String maxReceiptExtValueSql() {
	   return 
		"Select ReceiptExtValueId,RelationType,RelationId,Value "
	       		+"FROM  ReceiptExtValue WHERE  Value=(SELECT MAX(Value) "
	       		+"FROM ReceiptExtValue WHERE RelationId=? and RelationType=?)";
	}

	// sums the sales of each product on a POS for receipts after the given receipt id
	private static String  productSalesSinceSql(){

		// The ReceiptId column is a subquery over all of ReceiptItem, so every row carries the
		// same highest item receipt id, whichever POS it belongs to. Placeholders are posId, then
		// an exclusive lower receipt id. Products with no Product row keep a null ExternalId
		// because of the left join.
		String query=
		" select (select max(ReceiptId) from ReceiptItem ) as ReceiptId,ExternalId as  ProductExtId ,zap1.ProductId,zap1.TotalBrutto ,zap1.TotalNetto "
			+",zap1.TotalDiscount,  zap1.DiscountValue,zap1.Quantity  "
			+"from(select ProductId,sum(TotalBrutto) as TotalBrutto ,sum(TotalNetto) as TotalNetto "
			+",sum(TotalDiscount) as TotalDiscount,  sum(DiscountValue) as DiscountValue,sum(Quantity) as Quantity  from ReceiptItem" 
			+" where PosId = ? and ReceiptId>? group by ProductId) as zap1 " 
			+" LEFT JOIN Product on Product.ProductId=zap1.ProductId ";
		   return query;
		}

		// sums the sales of each product on a POS for receipts between the given receipt ids
		private static String  productSalesRangeSql(){

			// Both receipt bounds are exclusive: with bounds 10 and 20, only receipts 11 to 19 are
			// summed. Placeholders are posId, lower bound, upper bound.
			String query=" select (select max(ReceiptId) from ReceiptItem ) as ReceiptId,ExternalId as  ProductExtId ,zap1.ProductId,zap1.TotalBrutto ,zap1.TotalNetto "
				+",zap1.TotalDiscount,  zap1.DiscountValue,zap1.Quantity  "
				+"from(select ProductId,sum(TotalBrutto) as TotalBrutto ,sum(TotalNetto) as TotalNetto "
				+",sum(TotalDiscount) as TotalDiscount,  sum(DiscountValue) as DiscountValue,sum(Quantity) as Quantity  from ReceiptItem" 
				+" where PosId = ? and ReceiptId>? and ReceiptId<? group by ProductId) as zap1 " 
				+" LEFT JOIN Product on Product.ProductId=zap1.ProductId ";
			   return query;
			}

			/**
			 * Without a posId, the condition PosId=PosId stands in for the filter so that the
			 * optional "and" clauses can follow. By SQL rules it drops rows whose PosId is null.
			 * The placeholder order is posId, dateFrom, dateTo, skipping the absent ones, which
			 * matches the list built in readFiscalData.
			 */
			private static String  minFiscalReportIdSql(Integer posId,CalendarDate dateFrom,CalendarDate dateTo){
			  String query="select min(FiscalReportId) as minFiscal from FiscalReport where";

			   if(posId!=null){
			      query=query+" PosId=? ";
			  }else{
			      query=query+" PosId=PosId ";   
			  }
			   if(dateFrom!=null){
			      query=query+" and ReportDate >=? ";
			   }
			   if(dateTo!=null){
			      query=query+" and ReportDate<=? ";

			   }

			   return query;
			}
			/**
			 * Mirrors minFiscalReportIdSql. readFiscalData passes both methods the same parameter
			 * list, so their placeholders must stay in the same order.
			 */
			private static String  maxFiscalReportIdSql(Integer posId,CalendarDate dateFrom,CalendarDate dateTo){
			  String query="select max(FiscalReportId) as maxFiscal from FiscalReport where  ";
			  if(posId!=null){
			      query=query+" PosId=? ";
			   }else{
			      query=query+" posid=posid ";   
			   }
			   if(dateFrom!=null){
			      query=query+" and ReportDate >=? ";
			   }
			   if(dateTo!=null){
			      query=query+" and ReportDate<=? ";
			   }
			   return query;
			}

			/**
			 * Bounds are inclusive on both ends. Placeholders are posId (when given), then the
			 * lowest and the highest FiscalReportId.
			 */
			private static String  fiscalReportSql(Integer posId){
			   String addQuery="";
			   if(posId!=null){
			      addQuery="select FiscalReportId,ReportDate,ReceiptCount,FiscalReportNumber from FiscalReport where PosId=? and FiscalReportId>=? and FiscalReportId<=?";
			   } else{
			      addQuery="select FiscalReportId,ReportDate,ReceiptCount,FiscalReportNumber from FiscalReport where FiscalReportId>=? and FiscalReportId<=?";
			   }
			   return addQuery;
			}

			/**
			 * Uses the same placeholder layout as fiscalReportSql, which lets readFiscalData bind
			 * both with one list.
			 */
			private static String  fiscalReportVatSql(Integer posId){
			   String addQuery="";
			   if(posId!=null){
			      addQuery="select FiscalReportId,VatRateValue,Brutto,Vat from FiscalReportVat where  PosId=? and FiscalReportId>=? and FiscalReportId<=?";
			   }else{
			      addQuery="select FiscalReportId,VatRateValue,Brutto,Vat from FiscalReportVat where  FiscalReportId>=? and FiscalReportId<=?";

			   }
			   return addQuery;
			}
			/**
			 * Maps each VAT rate value to its ExternalId; readFiscalData keys the result by the
			 * integer part of Value.
			 */
			private static String  vatRateSql(){
			  return "select Value,ExternalId from VatRate";
			}

			/**
			 * Finds the lowest and highest fiscal report ids matching the POS and date filters,
			 * then loads the reports in that id range. Each report gets the VAT table built by
			 * FiscalReportMapper. When no report matches, both ids stay 0 and the range query runs
			 * with 0 to 0. The connection is always closed in finally, whatever
			 * closeConnection-style intent the caller has.
			 */
			static ValueList3 readFiscalData(Integer posId,CalendarDate dateFrom,CalendarDate dateTo,DbConnection conn)throws DataExchangeException, DataException{
			   StructValue  retVal=new StructValue(DataType4.STRUCT);

			   ArrayList params=new ArrayList();
			   int nextParamNumber=1;
			   // Parameter numbers advance only for the filters present. For example, with no
			   // posId but both dates, dateFrom is bound as 1 and dateTo as 2, matching the
			   // placeholders the SQL builders emit.
			   if(posId!=null){
			      params.add(DbFactory.createParam(nextParamNumber++,posId));
			   }
			   if(dateFrom!=null){
			      params.add(DbFactory.createParam(nextParamNumber++,dateFrom));
			   }
			   if(dateTo!=null){
			      // dateTo is always the last placeholder, so the counter is not advanced after
			      // it.
			      params.add(DbFactory.createParam(nextParamNumber,dateTo));
			   }

			   try{ 
			      // Defaults of 0 are kept when the aggregate comes back null, which happens when
			      // no FiscalReport row matches.
			      BigDecimal  maxFiscalReportId=new BigDecimal(0);
			      BigDecimal minFiscalReportId=new BigDecimal(0);

			      // An aggregate select always yields one row, so a single next() positions the
			      // cursor on it.
			      RefreshableView  cursor=DbFactory.readIterator(conn,maxFiscalReportIdSql(posId,dateFrom,dateTo),params,(RowTransformer)null,false);
			      cursor.next();
			      FieldAccessor maxModel=cursor.getModel();
			      if(maxModel.getBigDecimal("maxFiscal")!=null){  
			         maxFiscalReportId=maxModel.getBigDecimal("maxFiscal");
			      }
			      cursor=DbFactory.readIterator(conn,minFiscalReportIdSql(posId,dateFrom,dateTo),params,(RowTransformer)null,false);
			      cursor.next();
			      FieldAccessor minModel=cursor.getModel();
			      if(minModel.getBigDecimal("minFiscal")!=null){ 
			         minFiscalReportId=minModel.getBigDecimal("minFiscal");
			      }
			      // A fresh list is needed because the range queries have different placeholders:
			      // posId (optional), then min, then max.
			      ArrayList params2=new ArrayList();
			      nextParamNumber=1;
			      if(posId!=null){
			         params2.add(DbFactory.createParam(nextParamNumber++,posId));
				 params2.add(DbFactory.createParam(nextParamNumber++,minFiscalReportId));
				 params2.add(DbFactory.createParam(nextParamNumber,maxFiscalReportId));
			      }else{
			         params2.add(DbFactory.createParam(nextParamNumber++,minFiscalReportId));
				 params2.add(DbFactory.createParam(nextParamNumber,maxFiscalReportId));
			      }
			      FieldStruct temp=null;
			      // The key is the VAT rate value turned into an integer, not the rate id. For
			      // example, a Value of 23.00 is stored under 23 with its ExternalId, and
			      // FiscalReportMapper receives this map to resolve VatRateValue.
			      Map vatRateExtIdByVatRateId=new HashMap();
			      cursor=DbFactory.readIterator(conn,vatRateSql(),DbFactory.newParamList(),(GroupingTransformer)null,false);
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
				 vatRateExtIdByVatRateId.put(TNumbersFactory.createNumber(model.getBigDecimal("Value")).asInteger(),model.getString("ExternalId"));
			      }
			      Map<Integer,ValueList3> vatForFiscalReport=new HashMap<Integer,ValueList3>();
			      // FiscalReportMapper shapes the rows so that each model exposes FiscalReportId
			      // and a VAT table. If two rows share a report id, the later put replaces the
			      // earlier table.
			      cursor= DbFactory.readIterator(conn,fiscalReportVatSql(posId),params2,new FiscalReportMapper(vatRateExtIdByVatRateId),false);
			      while(cursor.next()){
				FieldAccessor model=cursor.getModel();
				vatForFiscalReport.put(TNumbersFactory.createNumber(model.getInteger("FiscalReportId").intValue()).asInteger(),model.getTable("VAT"));
			      }
				// params2 is reused for this query because fiscalReportSql and fiscalReportVatSql
				// share the same placeholder layout.
				cursor=DbFactory.readIterator(conn,fiscalReportSql(posId),params2,(RowTransformer)null,false);
				while(cursor.next()){
				FieldAccessor model=cursor.getModel();
				temp=new FieldStruct();
				temp.setDate("ReportDate",model.getDate("ReportDate"));
				temp.setInteger("ReceiptCount",model.getInteger("ReceiptCount"));
				temp.setInteger("FiscalReportNumber",model.getInteger("FiscalReportNumber"));
				// A report with no entry in vatForFiscalReport gets a null vat table.
				temp.setTable("vat",vatForFiscalReport.get(TNumbersFactory.createNumber(model.getBigDecimal("FiscalReportId")).asInteger()));
				retVal.add(temp);
				}
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji fiscalDataRead "+dataExc.getMessage(),dataExc);
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji fiscalDataRead "+sqlExc.getMessage(),sqlExc);
			   }finally{
			      // Runs after both the success and the failure paths, so the caller's connection
			      // is unusable after this method.
			      conn.close();
			   }

			   return retVal;
			}
			//przy ostatnim odczycie wskaznikow zostala zapisana aktualna wartosc bazy danych receiptId
			static RefreshableView readSalesCounters(Integer posId,DbConnection conn,boolean closeConnection)throws DataExchangeException{
			   // Runs in one transaction. It reads the latest zero point stored under the
			   // Clear_Receipts code and records the highest item receipt id as the new read
			   // position under the Read_Receipts code. It then returns a fresh cursor of
			   // per-product sums since the zero point. The cursor is created with closeConnection
			   // false, so the caller must keep the connection open while reading it.
			   RefreshableView cursor=null;
			   try{
			      // A failure to begin the transaction surfaces as CauseWrappedException and lands
			      // in the outer handler, which rolls back and returns the still-null cursor.
			      startTransaction(conn);
			      try{
				 ArrayList params=new ArrayList();
				 //--- Najpierw ostatnie miejsce zerowania liczników ---
				 params.add(DbFactory.createParam(1,posId));
				 // The lookup uses the POS id as RelationId and 21 as RelationType. If it raises
				 // SqlParseException, the inner catch takes over and counts from receipt id 0
				 // instead.
				 params.add(DbFactory.createParam(2,counterTypeCode(CounterType.Clear_Receipts)));
				 FieldAccessor  zeroMax=DbFactory.readStruct(conn,maxReceiptExtValueSql(),params,new ReceiptExtValueMapper(),"nie ma nic ",false);

				 ArrayList params2=new ArrayList();
				 // ---wyliczam sumaryczna sprzedaz towarow od miejsca zerowania do konca--
				 params2.add(DbFactory.createParam(1,posId));
				 // Receipts with an id greater than this stored Value are summed; the zero point
				 // itself is excluded.
				 params2.add(DbFactory.createParam(2,zeroMax.getBigDecimal("Value")));
				 cursor=DbFactory.readIterator(conn,productSalesSinceSql(),params2,new ReceiptProductMapper(),false);

				 // Starts as the session provider's null id, so it stays null when the cursor is
				 // empty and no read position is written.
				 Value2 receiptId=PosPremiumDb.getSessionProvider().nullId();
				 // Every row carries the same ReceiptId (see productSalesSinceSql), so keeping the
				 // last one yields the highest item receipt id. The loop consumes this cursor,
				 // which is why a second cursor is opened for the caller.
				 while(cursor.next()){
				    FieldAccessor model=cursor.getModel();
				    receiptId=model.getValue("ReceiptId");
				 };
				 ArrayList params3=new ArrayList();
				 //---- Zapisuje (nowe miejsce odczytu.

				 params3.add(DbFactory.createParam(1,posId));
				 params3.add(DbFactory.createParam(2,counterTypeCode(CounterType.Read_Receipts)));
				 // The old read position for this POS is removed first, so only the newly inserted
				 // value remains under the Read_Receipts code.
				 DbFactory.write(conn,deleteReceiptExtValueSql(),params3,"",false);

				 if(!receiptId.isNull()){
				    ArrayList params4=new ArrayList();
				    params4.add(DbFactory.createParam(1,posId));
				    params4.add(DbFactory.createParam(2,counterTypeCode(CounterType.Read_Receipts)));
				    params4.add(DbFactory.createParam(3,PosPremiumDb.getSessionProvider().getIntValue(receiptId)));
				    DbFactory.write(conn,insertReceiptExtValueSql(),params4,"",false);
				 }

				 ArrayList params5=new ArrayList();
				 // ---wyliczam sumaryczna sprzedaz towarow od miejsca zerowania do miejsca odczytu .--
				 params5.add(DbFactory.createParam(1,posId));
				 params5.add(DbFactory.createParam(2,zeroMax.getBigDecimal("Value")));
				 // Re-runs the same sum with the same zero point; this is the cursor returned to
				 // the caller.
				 cursor=DbFactory.readIterator(conn,productSalesSinceSql(),params5,new ReceiptProductMapper(),false);
			      }catch(SqlParseException sqlExc){
				 //---nie istnieja dotychczas odczyty, liczniki ustawione wiec na 0---
				 ArrayList params1=new ArrayList();
				 // Fallback path: the sums start after receipt id 0, and the read position is
				 // replaced the same way as on the main path.
				 params1.add(DbFactory.createParam(1,posId));
				 //---wyliczam sumaryczna sprzedaz towarow od miejsca zerowania do konca--
				 params1.add(DbFactory.createParam(2,0));
				 cursor=DbFactory.readIterator(conn,productSalesSinceSql(),params1,new ReceiptProductMapper(),false);

				 ArrayList params4=new ArrayList();
				 //usun wszystkie dotyczace odczytu
				 params4.add(DbFactory.createParam(1,posId));
				 params4.add(DbFactory.createParam(2,counterTypeCode(CounterType.Read_Receipts)));
				 DbFactory.write(conn,deleteReceiptExtValueSql(),params4,"",false);
				 // ewentualnie wstaw nowy
				 Value2 receiptId=PosPremiumDb.getSessionProvider().nullId();
				 // Drains the cursor only to find the highest receipt id; the cursor is then
				 // replaced below.
				 while(cursor.next()){
				    FieldAccessor model=cursor.getModel();
				    receiptId=model.getValue("ReceiptId");
				 };

				 if(!receiptId.isNull()){
				    ArrayList params3=new ArrayList();

				    params3.add(DbFactory.createParam(1,posId));
				    params3.add(DbFactory.createParam(2,counterTypeCode(CounterType.Read_Receipts)));
				    params3.add(DbFactory.createParam(3,PosPremiumDb.getSessionProvider().getIntValue(receiptId)));
				    DbFactory.write(conn,insertReceiptExtValueSql(),params3,"",false);
				 }

				 ArrayList params5=new ArrayList();
				 params5.add(DbFactory.createParam(1,posId));
				 //---wyliczam sumaryczna sprzedaz towarow od miejsca zerowania do konca--
				 params5.add(DbFactory.createParam(2,0));
				 // A new cursor is needed because the one above has been read to its end.
				 cursor=DbFactory.readIterator(conn,productSalesSinceSql(),params5,new ReceiptProductMapper(),false);
			      }
			      // A commit failure is only printed, so the caller still gets the cursor without
			      // any error.
			      commitQuietly(conn);
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("DataExchange - Błąd przy odczycie liczników sprzedaży "+sqlExc.getMessage(),sqlExc);
			   }catch(DataException dataExc){
			      throw new DataExchangeException("DataExchange - Błąd przy odczycie liczników sprzedaży "+dataExc.getMessage(),dataExc);
			   }catch(CauseWrappedException externalExc){
			      // Only this handler rolls back; the SqlParseException and DataException handlers
			      // rethrow without a rollback.
			      rollbackQuietly(conn);  
			   }finally{
			      if(closeConnection){
			         conn.close();
			      }
			   }
			   return cursor;
			}

			/**
			 * Keys are VatRate ids and values their ExternalId. The closeConnection argument is
			 * not used, and the connection is left open for the caller.
			 */
			private static  HashMap readVatRateExtIds(DbConnection conn,boolean closeConnection)throws DataExchangeException{
			   HashMap<Integer,String> retVal=new HashMap<Integer,String>();
			   try{
			      String query="";
			      query=" select Vatrateid,externalid from Vatrate ";
			      RefreshableView  cursor=DbFactory.readIterator(conn,query,DbFactory.newParamList(),new VatRateMapper(),false);
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
				 retVal.put(model.getInteger("Vatrateid"),model.getString("ExternalId"));
			      }
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+sqlExc.getMessage(),sqlExc);
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+dataExc.getMessage(),dataExc);
			   }
			   return retVal;
			}

			/**
			 * Maps each payment form's integer id to its whole mapped row. The closeConnection
			 * flag goes to DbFactory, so passing true may close the connection that
			 * receiptReadDetailedList still needs; that caller passes false.
			 */
			private static HashMap readPaymentFormsById(DbConnection conn,boolean closeConnection) throws DataExchangeException{
			   HashMap<Object,FieldAccessor> retVal=new HashMap<Object,FieldAccessor>();
			   try{
			      String query="";
			      query=" select * from PaymentForm ";
			      RefreshableView  cursor=DbFactory.readIterator(conn,query,DbFactory.newParamList(),new PaymentFormMapper(),closeConnection);
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
				 retVal.put(UdrIdFactoryProvider.create().getIntValue(model.getValue("PaymentFormid")),model);
			      }
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+sqlExc.getMessage(),sqlExc);
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+dataExc.getMessage(),dataExc);
			   }
			   return retVal;
			}

			/**
			 * Same pattern as readPaymentFormsById but for Currency rows, keyed by the integer
			 * CurrencyId.
			 */
			private static HashMap readCurrenciesById(DbConnection conn,boolean closeConnection) throws DataExchangeException{
			   HashMap<Object,FieldAccessor> retVal=new HashMap<Object,FieldAccessor>();
			   try{
			      String query="";
			      query=currencySelectSql();
			      RefreshableView  cursor=DbFactory.readIterator(conn,query,DbFactory.newParamList(),new CurrencyRecordMapper(),closeConnection);
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
				 retVal.put(UdrIdFactoryProvider.create().getIntValue(model.getValue("Currencyid")),model);
			      }
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+sqlExc.getMessage(),sqlExc);
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji readVatRateExtId "+dataExc.getMessage(),dataExc);
			   }
			   return retVal;
			}

			/**
			 * Opens a receipt cursor whose rows are expanded by RecordSource using lookup maps
			 * built on the same connection. A toId of -1 means no upper bound; toId must not be
			 * null because the comparison unboxes it.
			 */
			static  RefreshableView receiptReadDetailedList( Integer posId,Integer fromId,Integer toId,DbConnection  conn,boolean closeConnection,boolean pendingOnly)throws DataExchangeException{
			   RefreshableView retVal=null;
			   try{

			      // Returns 0 when no pos row matches; with a null posId it takes the first pos
			      // row returned.
			      Integer posNumber=readPosNumber(posId,conn,false);
			      // For example, posId 4, fromId 100, toId -1 binds 4 and 100 and returns every
			      // later receipt of that POS. posId null, fromId 100, toId 120 binds 100 and 120.
			      if(toId==-1){
				 ArrayList params=new ArrayList();
				 if(posId!=null){
				    params.add(DbFactory.createParam(1,posId));
				    params.add(DbFactory.createParam(2,fromId));
				 }else{
				    params.add(DbFactory.createParam(1,fromId));
				 }
				 // The three lookup reads run before the main query and pass false, so the
				 // connection stays open for the cursor and for RecordSource, which also receives
				 // the connection.
				 retVal=DbFactory.readIterator(conn,receiptFromIdSql(posId,pendingOnly),params,new RecordSource(true,readVatRateExtIds(conn,false),readPaymentFormsById(conn,false), readCurrenciesById(conn,false),posNumber,conn),closeConnection);
			      }else{
				 ArrayList params=new ArrayList(); 
				 if(posId!=null){
				    params.add(DbFactory.createParam(1,posId));
				    params.add(DbFactory.createParam(2,fromId));
				    params.add(DbFactory.createParam(3,toId));
				 }else{
				    params.add(DbFactory.createParam(1,fromId));
				    params.add(DbFactory.createParam(2,toId));
				 }    
				 retVal=DbFactory.readIterator(conn,receiptIdRangeSql(posId,pendingOnly),params,new RecordSource(true,readVatRateExtIds(conn,false),readPaymentFormsById(conn,false), readCurrenciesById(conn,false),posNumber,conn),closeConnection);
			      }


			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji receiptReadDetailedList "+sqlExc.getMessage(),sqlExc);
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji receiptReadDetailedList "+dataExc.getMessage(),dataExc);
			   }
			   return retVal;
			}

			/**
			 * The posId is written into the SQL text rather than bound as a parameter. The cursor
			 * is closed here after reading at most one row.
			 */
			private static Integer readPosNumber(Integer posId,DbConnection conn, boolean  closeConnection)throws SqlParseException, DataException{
			   String query="";
			   if(posId==null){
			     query="select number from pos"; 
			   }else{
			     query="select number from pos where PosId="+posId.toString();
			   }
			   RefreshableView cursor=DbFactory.readIterator(conn,query,DbFactory.newParamList(),(RowTransformer)null,closeConnection);
			   Integer retVal=0;
			   if(cursor.next()){
			    retVal= cursor.getModel().getInteger("number");
			   }
			   cursor.close();
			   return retVal;
			}

			/**
			 * Picks the single shift with the highest ShiftId for the given operator id, which is
			 * treated as the operator's current shift.
			 */
			private static String operatorShiftSql() {
			   return "select * from operatorShift where "
				+" ShiftId = (select max(ShiftId) from operatorShift where OperatorId=?)";
			}

			/**
			 * Placeholders: operator id, shift id, receipt type. readOperatorShiftStatus binds
			 * type 2 and reports the result as DeletedReceiptCount.
			 */
			private static String deletedReceiptCountSql(){
			   return "select count(ReceiptId) as DeletedReceiptCount  from Receipt where OperatorId=? and ShiftId = ? and Type = ? ";
			}
			/**
			 * Only active receipts are summed. When the flag is true, pending rows (IsPending
			 * other than 0) are also excluded. sum() yields null when nothing matches.
			 */
			private static String receiptTotalBruttoSql(boolean pendingOnly){
			   String query="";
			   if(pendingOnly){
			      query=" AND IsPending=0 ";
			   }
			   return "select sum(TotalBrutto) as TotalBrutto  from Receipt where Receipt.isActive=1 and OperatorId=? and ShiftId = ? "+query;
			}

			/**
			 * Same placeholders as deletedReceiptCountSql; a null sum is turned into 0 by the
			 * caller.
			 */
			private static String deletedReceiptValueSql(){
			   return "select sum(TotalBrutto) as TotalBrutto  from Receipt where OperatorId=? and ShiftId = ? and Type = ?";
			}

			/**
			 * Uses max because an operator can log on more than once within a shift.
			 */
			private static String lastLogonSql() {
			   return "select max(logon) as logon from operatorSession where operatorSession.Operatorid=? and ShiftId=?";
			}

			/**
			 * Counts every receipt of the operator's shift, active or not.
			 */
			private static String receiptCountSql() {
			   return "select count(ReceiptId) as ReceiptCount  from Receipt where  OperatorId=? and ShiftId = ?";
			}

			/**
			 * Counts joined rows, so a receipt with three storno items adds 3.
			 */
			private static String stornoItemCountSql() {
			   return " select count(receipt.receiptId) as StornoReceiptItemCount from receipt  left join receiptItem on "
				+" receipt.receiptId =receiptItem.receiptId where isStorno=1 and OperatorId=? and ShiftId = ?";

			}

			/**
			 * Sums the receipt's TotalBrutto once for each storno item row, so a receipt of 50
			 * with two storno items contributes 100.
			 */
			private static String stornoItemValueSql() {
			   return " select sum(receipt.TotalBrutto) as StornoReceiptItemValue from receipt  left join receiptItem on "
				+" receipt.receiptId =receiptItem.receiptId where isStorno=1 and OperatorId=? and ShiftId = ?";
			}

			/**
			 * Builds one status record for an operator's current shift: identity, counts and
			 * totals from per-shift queries, and a per-currency cash breakdown. With a null
			 * OperatorExtId, the operator of the latest session is used; if no session exists, a
			 * DataExchangeException is thrown. The connection is closed at the end only when
			 * closeConnection is true.
			 */
			static FieldAccessor readOperatorShiftStatus(String OperatorExtId,DbConnection DB,boolean closeConnection) throws DataExchangeException{
			   try{
			      boolean onlyActive=true;
			      FieldStruct retVal=new FieldStruct();
			      //odczyt zmiany operatora
			      retVal.setString("OperatorExtId",OperatorExtId);
			      FieldAccessor operator=null;
			      // najpierw uzupelnienie operatora;
			      if(OperatorExtId==null){
				 RefreshableView  cursor=DbFactory.readIterator(DB,"Select operatorid,logoff from operatorSession where sessionid=( select max(sessionid) from operatorSession)",DbFactory.newParamList(),new OperatorRecordMapper2(),false);
				 if (cursor.next()){
				    FieldAccessor model=cursor.getModel();

				    operator =OperatorDbController.loadOperator(DB,model.getValue("operatorId"),false); 
				    // operator_login comes from OperatorRecordMapper2. When it is false, the
				    // reported OperatorExtId is "0" even though the operator is still loaded and
				    // used for every query below.
				    if(model.getBoolean("operator_login")){
				       retVal.setString("OperatorExtId",operator.getString("externalid"));
				    }else{
				       retVal.setString("OperatorExtId","0");
				    }
				    retVal.setString("number",""+operator.getInteger("CashierNumber"));
				 }else{
				    throw new DataExchangeException("Błąd w funkcji operatorShiftStatusRead:zaden operator, sie jeszcze nie logowal ");
				 }
			      }else{
				 // Loaded by external id; the OperatorExtId already stored in retVal stays as
				 // given.
				 operator=OperatorDbController.loadOperatorByExternalId( DB, OperatorExtId,false);
			      }
			      retVal.setString("OperatorName",emptyIfNull(operator.getString("Name"))+" "+emptyIfNull(operator.getString("FamilyName"))); 
			      // OperatorRole is the position of the operator's RoleKey in OperatorDao's role
			      // list.
			      retVal.setInteger("OperatorRole",new Integer(OperatorDao.indexOfRoleType(operator.getString("RoleKey"))));
			      // If the operator has no shift, the behaviour depends on what
			      // DbFactory.readStruct does with an empty result.
			      FieldAccessor shift=DbFactory.readStruct(DB,operatorShiftSql(),DbFactory.intParamList(operator.getValue("OperatorId"),PosPremiumDb.getSessionProvider()),new ShiftMapper(PosPremiumDb.getSessionProvider()),"",false);
			      retVal.setDate("ShiftStart",shift.getDate("ShiftStart"));

			      ArrayList params1=new ArrayList();
			      ArrayList params2=new ArrayList();

			      // params1 is (operator id, shift id); params2 repeats these and adds the receipt
			      // type 2 used by the deleted-receipt queries.
			      params1.add(DbFactory.createParam(1,PosPremiumDb.getSessionProvider().getIntValue(operator.getValue("OperatorId"))));
			      params1.add(DbFactory.createParam(2,PosPremiumDb.getSessionProvider().getIntValue(shift.getValue("ShiftId"))));
			      params2.add(DbFactory.createParam(1,PosPremiumDb.getSessionProvider().getIntValue(operator.getValue("OperatorId"))));
			      params2.add(DbFactory.createParam(2,PosPremiumDb.getSessionProvider().getIntValue(shift.getValue("ShiftId"))));
			      params2.add(DbFactory.createParam(3,2));
			      // trzeba pamietac ze operator sie moze zalogowac ponownie
			      retVal.setDate("LastLogin", DbFactory.readStruct(DB,lastLogonSql(),params1,(RowTransformer)null,"",false).getDate("logon"));
			      retVal.setInteger("ShiftStatus", shift.getInteger("ShiftStatus"));
			      // Each readStruct here runs an aggregate, so it gets exactly one row back.
			      retVal.setInteger("ReceiptCount", DbFactory.readStruct(DB,receiptCountSql(),params1,(RowTransformer)null,"",false).getInteger("ReceiptCount"));
			      retVal.setInteger("DeletedReceiptCount",DbFactory.readStruct(DB,deletedReceiptCountSql(),params2,(RowTransformer)null,"",false).getInteger("DeletedReceiptCount"));
			      retVal.setBigDecimal("TotalBrutto", DbFactory.readStruct(DB,receiptTotalBruttoSql(onlyActive),params1,(RowTransformer)null,"",false).getBigDecimal("TotalBrutto"));
			      // A null sum means no receipts of that type, so it is reported as 0.
			      BigDecimal tmp= DbFactory.readStruct(DB,deletedReceiptValueSql(),params2,(RowTransformer)null,"",false).getBigDecimal("TotalBrutto");
			      if(tmp==null){
			         tmp=new BigDecimal(0);
			      }
			      retVal.setBigDecimal("DeletedReceiptValue", tmp);
			      // PosNumber and DrawerOpenCount are filled with a fixed -1, and both deposit
			      // fields with null; no query feeds them.
			      retVal.setInteger("PosNumber",new Integer(-1));
			      retVal.setInteger("StornoItemsCount",DbFactory.readStruct(DB,stornoItemCountSql(),params1,(RowTransformer)null,"",false).getInteger("StornoReceiptItemCount"));
			      tmp=DbFactory.readStruct(DB,stornoItemValueSql(),params1,(RowTransformer)null,"",false).getBigDecimal("StornoReceiptItemValue");
			      if(tmp!=null){
				 retVal.setBigDecimal("StornoItemsValue",tmp);
			      }else{
				 retVal.setBigDecimal("StornoItemsValue",new BigDecimal(0));
			      }
			      retVal.setBigDecimal("Deposit", null);
			      retVal.setBigDecimal("DepositReturned", null);
			      retVal.setInteger("DrawerOpenCount",new Integer(-1));

			      StructValue operatorGridCash  = new StructValue(DataType4.STRUCT);// to jest lista
			      // This query has no parameters and always uses the shift of the latest operator
			      // session, not the shift read above. ReceiptCurrencyMapper groups its rows so
			      // that each model exposes ReceiptType and a CurrencyInfo table, and each
			      // currency record carries a PaymentForms table.
			      RefreshableView  cursor=DbFactory.readIterator(DB,operatorShiftPaymentSql(),DbFactory.newParamList(),new ReceiptCurrencyMapper(),false);
			      // Accumulators keyed by currency id text. inCurrency and total sum only
			      // NON_CANCEL_RECEIPT receipts, payin and payout sum PAY_IN and PAY_OUT receipts,
			      // and valueInCurrency and value sum payments of every type under a "currencyId
			      // paymentFormId" key.
			      Map<String,BigDecimal> inCurrency= new HashMap<String,BigDecimal>();
			      Map<String,BigDecimal>  payin= new HashMap<String,BigDecimal>();
			      Map<String,BigDecimal> payout= new HashMap<String,BigDecimal>();
			      Map<String,BigDecimal> total= new HashMap<String,BigDecimal>();

			      Map<String,BigDecimal>  valueInCurrency = new HashMap<String,BigDecimal>(); 
			      Map<String,BigDecimal>  value = new HashMap<String,BigDecimal>(); 

			      String str;
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
			         ValueList3 receiptCurrencyTable=model.getTable("CurrencyInfo");
				 for(int i=0;i<receiptCurrencyTable.size();i++){
				    FieldAccessor record=(FieldAccessor)receiptCurrencyTable.getItem(i);  
					       // The key is the text of the id value; it must match the integer text
					       // built from Currency rows below, for example "3".
					       str="" + record.getValue("CurrencyId");
				    // The first amount for a key is stored as it is, and later amounts are added
				    // to it.
				    if(model.getInteger("ReceiptType").intValue()==ReceiptDocumentBuilder.receiptTypeCode(DocumentType.NON_CANCEL_RECEIPT)){
					  if(inCurrency.get(str)==null){
					     inCurrency.put(str,record.getBigDecimal("TotalInCurrency"));
					  }else{
					     inCurrency.put(str,inCurrency.get(str).add(record.getBigDecimal("TotalInCurrency")));
					  }
					  if(total.get(str)==null){
					     total.put(str,record.getBigDecimal("Total"));
					  }else{
					     total.put(str,total.get(str).add(record.getBigDecimal("Total")));
					  }
				       }
				       if(model.getInteger("ReceiptType").intValue()==ReceiptDocumentBuilder.receiptTypeCode(DocumentType.PAY_IN)){
					  if(payin.get(str)==null){
					    payin.put(str,record.getBigDecimal("Total"));
					  }else{
					    payin.put(str,payin.get(str).add(record.getBigDecimal("Total")));
					  }
				       }
				       if(model.getInteger("ReceiptType").intValue()==ReceiptDocumentBuilder.receiptTypeCode(DocumentType.PAY_OUT)){
					  if(payout.get(str)==null){
					     payout.put(str,record.getBigDecimal("Total"));
					  }else{
					     payout.put(str,payout.get(str).add(record.getBigDecimal("Total")));
					  }
				       }
				    ValueList3 paymentsTable=record.getTable("PaymentForms");
				    for(int k=0;k<paymentsTable.size();k++){
				      FieldAccessor paymentRecord=(FieldAccessor)paymentsTable.getItem(k);
				      // For example, currency 3 paid with form 5 gives the key "3 5", which is
				      // split again when the output is built.
				      str=record.getValue("CurrencyId")+" "+paymentRecord.getValue("PaymentFormId");
				      if(valueInCurrency.get(str)==null){
				         valueInCurrency.put(str,paymentRecord.getBigDecimal("ValueInCurrency"));
				      }else{
				         valueInCurrency.put(str,valueInCurrency.get(str).add(paymentRecord.getBigDecimal("ValueInCurrency")));
				      }
					if(value.get(str)==null){
					   value.put(str,paymentRecord.getBigDecimal("Value"));
					}else{
					   value.put(str,value.get(str).add(paymentRecord.getBigDecimal("Value")));  
					}
				    }
				 }
			      }

			      // jeszcze szukam adresów dla kodów walut i płatności

			      //Code,ExternalId,Rate,IsDefault


			      Map<String,String> currencyAddress= new HashMap<String,String>(); 
			      Map<String,String> currencyAddress2 = new HashMap<String,String>(); 
			      Map<String,BigDecimal> currencyAddress3= new HashMap<String,BigDecimal>(); 
			      Map<String,Boolean> currencyAddress4= new HashMap<String,Boolean>();


			      // Lookup tables keyed by the integer text of CurrencyId, so they line up with
			      // the accumulator keys; they hold Code, ExternalId, Rate and the IsDefault flag.
			      cursor=DbFactory.readIterator(DB,currencySelectSql(),DbFactory.newParamList(),(RowTransformer)null,false);
			      while(cursor.next()){
				 str=new String(""+TNumbersFactory.createNumber(cursor.getModel().getBigDecimal("CurrencyId")).asInt());  
					currencyAddress.put(str,cursor.getModel().getString("Code"));
					currencyAddress2.put(str,cursor.getModel().getString("ExternalId"));
					currencyAddress3.put(str,cursor.getModel().getBigDecimal("Rate"));
				 if(cursor.getModel().getInteger("IsDefault").intValue()==1){
				     currencyAddress4.put(str, new Boolean(true));
				 }else{
				     currencyAddress4.put(str, new Boolean(false));  
				 }    
			      }    

			      Map<String,String> paymentFormAddress2= new HashMap<String,String>(); 
			      Map<String,Integer> paymentFormAddress3= new HashMap<String,Integer>();  

			      cursor=DbFactory.readIterator(DB,paymentFormSelectSql(),DbFactory.newParamList(),(RowTransformer)null,false);
			      while(cursor.next()){
				 FieldAccessor model=cursor.getModel();
				 // Payment form ExternalId and Type, keyed by the integer text of the form id that
				 // forms the second half of a payment key.
				 str=""+TNumbersFactory.createNumber(model.getBigDecimal("PaymentFormId")).asInt();  
					paymentFormAddress2.put(str,model.getString("ExternalId"));
					paymentFormAddress3.put(str,model.getInteger("Type")); 
			      }    

			      // Only currencies that appear in a NON_CANCEL_RECEIPT are listed. A currency
			      // seen only in pay-in, pay-out or payment rows gets no entry.
			      Iterator<String> names= inCurrency.keySet().iterator();


			      FieldStruct zero2;
			      while(names.hasNext()){
				 zero2= new FieldStruct();
				 str=names.next();
				 zero2.setBigDecimal("Total",zeroIfNull(total.get(str)));
				 zero2.setBigDecimal("TotalInCurrency",zeroIfNull(inCurrency.get(str)));
				 zero2.setBigDecimal("PayOut",zeroIfNull( payout.get(str)));
				 zero2.setBigDecimal("PayIn",zeroIfNull(payin.get(str))); 
				 zero2.setString("CurrencyExtId",currencyAddress2.get(str));
				 zero2.setBigDecimal("CurrencyRate",zeroIfNull( currencyAddress3.get(str)));
				 zero2.setString("CurrencyCode",currencyAddress.get(str)); 
				 // IsDefault is null for a currency id that has no Currency row.
				 zero2.setBoolean("IsDefault",currencyAddress4.get(str));
				 // teraz wartosc kazdej platnosci dla danej waluty

				 Iterator<String> names2= valueInCurrency.keySet().iterator();

				 String[] parts;
				 StructValue zero3=new StructValue(DataType4.STRUCT); 
				 while(names2.hasNext()){
				    FieldStruct toplevel4=new FieldStruct();   
				    // Scans every payment key for each currency, so the cost grows with currencies
				    // times payment keys.
				    String paymentKey=names2.next();
					   parts=paymentKey.split(" "); // currencyid paymentformid


				    // Compares the currency half of the key with the currency being built; for key
				    // "3 5" and currency "3", form 5's totals are added to this currency's
				    // PaymentForms.
				    if(parts[0].equals(str)){
				       toplevel4.setBigDecimal("ValueInCurrency",valueInCurrency.get(paymentKey));
				       toplevel4.setBigDecimal("Value",value.get(paymentKey));
				       toplevel4.setString("PaymentFormExtId",paymentFormAddress2.get(parts[1]));
				       toplevel4.setInteger("PaymentFormType",paymentFormAddress3.get(parts[1]));
				       zero3.add(toplevel4);
				    }
				 }


				 // Each currency entry carries its own list of payment-form totals; a currency
				 // with no payments gets an empty list.
				 zero2.setTable("PaymentForms",zero3);
				 operatorGridCash.add(zero2);
			      }
			      retVal.setTable("CurrencyInfo",operatorGridCash);

			      return retVal;
			   }catch(DataException dataExc){
			      throw new DataExchangeException("Błąd w funkcji operatorShiftStatusRead - odczyt statusu bieżącej zmiany "+dataExc.getMessage(),dataExc);
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji operatorShiftStatusRead - odczyt statusu bieżącej zmiany "+sqlExc.getMessage(),sqlExc);
			   }catch(DetailedException exc3){
			      throw new DataExchangeException("Błąd w funkcji operatorShiftStatusRead - odczyt statusu bieżącej zmiany "+exc3.getMessage(),exc3);
			   }finally{
			      // Runs on every return or exception path, so with true the connection is gone
			      // after the status has been read.
			      if(closeConnection){
				 DB.close();
			      }
			   }
			}

			/**
			 * Binds posId, the Clear_Receipts code 21 and the Read_Receipts code 20, so every row
			 * of type 20 becomes a row of type 21 for this POS. The last read position then
			 * becomes the zero point that readSalesCounters starts from. The closeConnection
			 * argument is not used.
			 */
			static  void resetSalesCounters(Integer posId,DbConnection conn ,boolean closeConnection)throws DataExchangeException, DataException{
			   ArrayList listParm=new ArrayList();
			   listParm.add(DbFactory.createParam(1,posId));
			   listParm.add(DbFactory.createParam(2,counterTypeCode(CounterType.Clear_Receipts)));
			   listParm.add(DbFactory.createParam(3,counterTypeCode(CounterType.Read_Receipts)));
			   try{
			      DbFactory.write(conn,updateReceiptExtValueSql(),listParm,"",false);
			   }catch( SqlParseException  sqlExc){
			      throw new DataExchangeException("DataExchange - Błąd przy zerowaniu liczników sprzedaży "+sqlExc.getMessage(),sqlExc);
			   }
			}

			/**
			 * The read runs with closeConnection false so that the reset can use the same
			 * connection. The returned cursor was created without closing the connection.
			 */
			static  RefreshableView readAndResetSalesCounters(Integer posId,DbConnection conn ,boolean closeConnection)throws DataExchangeException, DataException{
			   RefreshableView  retVal=readSalesCounters(posId,conn,false);
			   resetSalesCounters(posId,conn,closeConnection);
			   return retVal;
			}

			/**
			 * The TreeMap's comparator requires String keys. Keys that differ only in case
			 * collapse into one entry, and the value put last by putAll wins.
			 */
			private static Map toCaseInsensitiveMap(Map m) {
			   TreeMap t = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			   t.putAll(m);
			   return t;


			}
			/**
			 * Maps each counter type to the RelationType stored in ReceiptExtValue. Any other
			 * value yields 0.
			 */
			static int counterTypeCode(CounterType counterType){
			   switch (counterType){
			      case Read_Receipts: return 20;
			      case Clear_Receipts: return 21;
			   }
			   return 0;
			}


			/**
			 * Binds posId and the two bounds straight into productSalesRangeSql, whose bounds are
			 * exclusive. Nothing is written, and no transaction is opened.
			 */
			static  RefreshableView readPluCounters(Integer posId,Integer PouNumberFrom,Integer PouNumberTo,DbConnection conn ,boolean closeConnection)throws DataExchangeException, DataException{
			   RefreshableView cursor=null;
			   try{
			      ArrayList params3=new ArrayList();
			      // ---wyliczam sumaryczna sprzedaz towarow pomiedzy okreslonymi miejscami od miejsca zerowania do miejsca odczytu .--

			      params3.add(DbFactory.createParam(1,posId));
			      params3.add(DbFactory.createParam(2,PouNumberFrom));
			      params3.add(DbFactory.createParam(3,PouNumberTo));
			      cursor=DbFactory.readIterator(conn,productSalesRangeSql(),params3,new ReceiptProductMapper(),closeConnection);
			   }catch(SqlParseException sqlExc){
			      throw new DataExchangeException("Błąd w funkcji pluCountersClear "+sqlExc.getMessage(),sqlExc);
			   }
			   return cursor;
			}


			/**
			 * Gives 0 for a missing map entry so that each output total is always a number.
			 */
			private static BigDecimal zeroIfNull(BigDecimal param){
			    if(param==null){
			     return new BigDecimal(0);
			    }else{
			      return param;
			    }
			}


			/**
			 * Turns the connection's checked exceptions into CauseWrappedException, the type
			 * readSalesCounters catches to roll back.
			 */
			private static void startTransaction(DbConnection connection ) throws CauseWrappedException{
			   try{
			      connection.beginTransaction() ;
			   }catch(DatabaseException ex){
			      throw new CauseWrappedException(ex.getMessage(),ex);
			   }catch(DbConnectionException ex){
			      throw new CauseWrappedException(ex.getMessage(),ex);
			   }
			}

			/**
			 * Failures are only printed; the caller is not told that the commit did not happen.
			 */
			private static void commitQuietly(DbConnection connection){
			   try{
			      connection.commit();
			   }catch(SQLException  sqlExc){
			      sqlExc.printStackTrace();
			   }catch(DbConnectionException ex){
			      ex.printStackTrace();
			   }
			}

			/**
			 * Failures are only printed, so the caller proceeds as if the rollback succeeded.
			 */
			private static void rollbackQuietly(DbConnection connection){
			   try{
			      connection.rollback();
			   }catch(SQLException  sqlExc){
			      sqlExc.printStackTrace();
			   }catch(DbConnectionException ex){
			      ex.printStackTrace();
			   }
			}

			/**
			 * Keeps the operator name from containing "null": a missing FamilyName gives the Name
			 * followed by a trailing space.
			 */
			private static String emptyIfNull(String st){
			   if(st==null){
			      return "";
			   }else{
			      return st;
			   }
			}
			/**
			 * Same result as zeroIfNull.
			 */
			private static BigDecimal zeroIfNullBigDecimal(BigDecimal dec){
			    if(dec==null){
			       return new BigDecimal(0);
			    }else{
			     return dec;
			    }
			}

			/**
			 * Returns a BigDecimal zero in place of null, whatever type the non-null values have.
			 */
			private static Object valueOrZero(Object value){
			   if(value==null){
			      return new BigDecimal(0);
			   }
			   return value;
			}

}
