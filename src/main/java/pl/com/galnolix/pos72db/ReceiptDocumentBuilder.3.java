package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DocumentLookup;
import unnamed.DocumentFactory4;
import unnamed.ItemType;
import unnamed.ComponentFactory4;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DataType3;
import unnamed.DbException2;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DateException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Logger2;

/*
 * Writes a receipt document together with its items, payments, descriptions, links and rate logs.
 */
public class ReceiptDocumentBuilder {

    private static Integer cachedId = null;
    static UdrIdFactory idMapper = null;
    private static Value2 currentDocument = null;
    private static DocumentHandler activeWriterState = null;
    private static String insertReceiptBillSql =
            "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee " +
                    ",Issuer,Reason,Barcode,Type) VALUES(?,?,?,?, ?,?,?,?,?)";
    private static String insertReceiptPaymentSql =
            "INSERT INTO ReceiptPayment(PaymentFormId, CurrencyId, PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) VALUES (?,?,?,?,?,?,?,?,?)";
    private static String deleteReceiptDescriptionSql =
            "DELETE FROM ReceiptDescription  WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType";
    private static String selectDescriptionsSql =
            "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType ORDER BY Ordinal ";
    private static String selectAllDescriptionsSql =
            "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId  ORDER BY DescType,Ordinal ";
    private static String selectReceiptItemsSql =
            "SELECT ReceiptItem.* , product.VatRateId FROM ReceiptItem LEFT JOIN Product ON (ReceiptItem.productId = Product.productId) WHERE ReceiptItem.PosId = ? AND ReceiptItem.ReceiptId = ? ";
    private static String deleteReceiptVatSql =
            " DELETE FROM ReceiptVat WHERE ReceiptId = ? AND PosId= ? ";
    static String insertReceiptToReceiptSql =
            " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
    static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
    static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

/**
 * Writes or rewrites a receipt and all its dependent rows, and returns info merged with DocId,
 * SystemNumber, DocNumber and DocCounter. startTransaction makes this call begin, commit and roll
 * back. finishTransaction makes it close db.
 */
public static FieldAccessor writeDocument(FieldAccessor info, DbConnection db, String documentNumber,
											  Value2 cashDeskId, Value2 shiftId, DocumentType documentType,
											  boolean startTransaction, boolean finishTransaction, boolean customerCardIdExist,
											  Integer connectedReceiptsExists, Integer hasCustomerPodmiotPowiazany,
											  Logger2 log) throws SqlParseException {

		FieldAccessor result = null;
		try {
			if (startTransaction) {
				beginTransaction(db);
			}
			Value2 rcptId = null;
			try {
				if (info.isNull("ShiftId"))
					shiftId = info.getValue("ShiftId");
				if (info.isNull("DocId"))
					rcptId = info.getValue("DocId");
				if (rcptId != null && log != null)
					log.log(Level.INFO, "[TDbLibDocument.docWrite] Przychodzace rcptId=" + rcptId.toString());
				// Without a usable DocId, the id is built from the cash desk number and
				// SystemNumber when that field passes its check. If rcptId is still null or
				// null-valued after this, a new Receipt row is inserted below. Otherwise the
				// existing row is updated.
				if (rcptId == null || rcptId.isNull()) {
					if (info.isNull("SystemNumber")) {
						int[] d = {getCashDesk().getIntValue(cashDeskId), Integer.parseInt(info.getString("SystemNumber"))};
						rcptId = getCashDesk().arrayId(d);
						if (log != null)
							log.log(Level.INFO, "[TDbLibDocument.docWrite] Utworzone rcptId=" + rcptId.toString());
					}
				}
			} catch (DataException e) {
				// DataException here is only printed. Processing continues with whatever shiftId
				// and rcptId were set before the failure.
				e.printStackTrace();
			}

			int receiptId;
			int posId;

			String statement;
			int extType = 0;
			if (info.isNull("ExtType")) {
				extType = info.getInteger("ExtType");
			}
			// Insert path: adds a Receipt row, takes the generated ReceiptId and merges DocId,
			// SystemNumber and DocNumber into the result.
			if (rcptId == null || rcptId.isNull()) {
				try {
					posId = getCashDesk().getIntValue(cashDeskId);
					ArrayList parList = new ArrayList<>();
					parList.add(SqlDbQueries.createParam("dPosId", posId));
					if (log != null) {
						if (info.isNull("DateTime") && info.getObject("DateTime") != null) {
							CalendarDate date = DateFactory.fromDate(info.getDate("DateTime"));
							log.log(Level.SEVERE, "DateTime3 = " + date.format2("dd.MM.yyyy HH:mm:ss"));
						} else {
							log.log(Level.SEVERE, "DateTime3 jest null lub nie istnieje");
						}
					}
					parList.add(SqlDbQueries.createParam("dOperationDate", info.getDate("DateTime")));
					parList.add(SqlDbQueries.createParam("dOperatorId", getCashDesk().getIntValue(info.getValue("OperatorId"))));
					if (info.isNull("CustomerCardCode"))
						parList.add(SqlDbQueries.createParam("dCustomerCard", info.getString("CustomerCardCode")));
					else
						parList.add(SqlDbQueries.createParam("dCustomerCard", ""));
					if (info.isNull("PostalCode"))
						parList.add(SqlDbQueries.createParam("dPostalCode", info.getString("PostalCode")));
					else
						parList.add(SqlDbQueries.createParam("dPostalCode", ""));
					parList.add(SqlDbQueries.createParam("dTotalDiscount", info.getBigDecimal("TotalDiscount")));
					parList.add(SqlDbQueries.createParam("dTotalBrutto", info.getBigDecimal("TotalBrutto")));
					parList.add(SqlDbQueries.createParam("dTotalNetto", info.getBigDecimal("TotalNetto")));
					parList.add(SqlDbQueries.createParam("dDepositSold", info.getBigDecimal("DepositSold")));
					parList.add(SqlDbQueries.createParam("dDepositReturned", info.getBigDecimal("DepositReturned")));
					parList.add(SqlDbQueries.createParam("dTotalToPay", info.getBigDecimal("TotalToPay")));
					// Only the first element of the shift id array is used as ShiftId.
					parList.add(SqlDbQueries.createParam("dShiftId", getCashDesk().getIntArray(shiftId)[0]));
					if (info.isNull("CustomerCode")) {
						// A customer found by CustomerCode takes precedence over CustomerId. An
						// unknown card gives a typed NULL CustomerId.
						FieldAccessor customerCard = CustomerDbFactory.readCustomerCardByCardId(info.getString("CustomerCode"), customerCardIdExist, db, false);
						if (customerCard == null) {
							parList.add(SqlDbQueries.createParam("dCustomerId", DataType3.INTEGER));
						} else {
							parList.add(SqlDbQueries.createParam("dCustomerId", getCashDesk().getIntValue(customerCard.getValue("CustomerId"))));
						}
					} else {
						if (info.isNull("CustomerId"))
							parList.add(SqlDbQueries.createParam("dCustomerId", getCashDesk().getIntValue(info.getValue("CustomerId"))));
						else {
							parList.add(SqlDbQueries.createParam("dCustomerId", DataType3.INTEGER));
						}
					}
					if (info.isNull("TaxPayerId"))
						parList.add(SqlDbQueries.createParam("dTaxPayerId", getCashDesk().getIntValue(info.getValue("TaxPayerId"))));
					else
						parList.add(SqlDbQueries.createParam("dTaxPayerId", DataType3.INTEGER));
					parList.add(SqlDbQueries.createParam("dType", receiptTypeCode(documentType)));
					parList.add(SqlDbQueries.createParam("dExtType", extType));
					// IsActive is 1 for CANCEL_RECEIPT, FORMULA and FORMULA_CORRECTION. A FORMULA
					// is 0 only when FormulaIsActive passes its check and is false. All other
					// types get 0.
					if (documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.FORMULA || documentType == DocumentType.FORMULA_CORRECTION) {
						if (documentType == DocumentType.FORMULA && info.isNull("FormulaIsActive") && !info.getBoolean("FormulaIsActive")) {
							parList.add(SqlDbQueries.createParam("dIsActive", 0));
						} else {
							parList.add(SqlDbQueries.createParam("dIsActive", 1));
						}
					} else {
						parList.add(SqlDbQueries.createParam("dIsActive", 0));
					}
					parList.add(SqlDbQueries.createParam("dDocCounter", info.getInteger("DocCounter")));
					parList.add(SqlDbQueries.createParam("dTotalPrepaid", info.getBigDecimal("TotalPrepaid")));
					if (info.isNull("TotalBill"))
						parList.add(SqlDbQueries.createParam("dTotalBill", info.getBigDecimal("TotalBill")));
					else
						parList.add(SqlDbQueries.createParam("dTotalBill", TNumbersFactory.ZERO));
					if (info.isNull("ValueDiscount")) {
						BigDecimal valueDiscount = info.getBigDecimal("ValueDiscount");
						if (valueDiscount == null)
							parList.add(SqlDbQueries.createParam("dValueDiscount", DataType3.NUMBER));
						else
							parList.add(SqlDbQueries.createParam("dValueDiscount", valueDiscount));
					} else
						parList.add(SqlDbQueries.createParam("dValueDiscount", DataType3.NUMBER));
					Integer priceLevel = null;
					if (info.isNull("PriceLevel"))
						priceLevel = info.getInteger("PriceLevel");
					parList.add(SqlDbQueries.createParam("dPriceLevel", priceLevel));

					boolean getSaleAmount = false;
					// These types also store the discount round-up method, and their insert
					// statement includes the sale amount columns.
					if (documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA) {
						parList.add(SqlDbQueries.createParam("dDiscountRoundupMethod", readDiscountRoundupMethod(info)));
						getSaleAmount = true;
					}

					// A refund is inserted with extPrinterNumber "UNSENT_CORRECT" and uses the
					// statement variant that has that column.
					if (documentType == DocumentType.RECEIPTREFUND) {
						statement = insertReceiptWithExtPrinterSql(getSaleAmount);
						parList.add(SqlDbQueries.createParam("dExtPrinterNumber", "UNSENT_CORRECT"));
					} else {
						statement = insertReceiptSql(getSaleAmount);
					}

					receiptId =
							SqlDbQueries.executeWrite(db, statement, parList, db.getDatabaseName(), false);
					if (log != null)
						log.log(Level.INFO, "[TDbLibDocument.docWrite] Dodany rekord w Receipt: PosId=" +
								Integer.toString(posId) + " ReceiptId=" + Integer.toString(receiptId));
					FieldStruct helperInfo = new FieldStruct();
					helperInfo.setIdentifier("DocId", getCashDesk().pairId(getCashDesk().getIntValue(cashDeskId), receiptId));
					helperInfo.setString("SystemNumber", getCashDesk().intId(receiptId).toString());
					CalendarDate date = DateFactory.now();
					// Numbering uses today's date for NON_CANCEL_RECEIPT only. Every other type
					// uses 1 January of the current year, so its number sequence is keyed by the
					// year.
					if (documentType != DocumentType.NON_CANCEL_RECEIPT) {
						try {
							date.setYmd(date.getYear(), 1, 1);
						} catch (DateException ex) {
							ex.printStackTrace();
						}
					}
					// A new number is drawn when the DocNumber check fails or DocNumber is null or
					// empty. Otherwise the supplied number is kept, and DocCounter is then not set
					// in helperInfo.
					if (!info.isNull("DocNumber") || info.getObject("DocNumber") == null || info.getString("DocNumber").length() == 0) {
						DocumentType docTypeNumber = documentType;

						boolean isFormula = false;
						try {
							isFormula = info.getBoolean("isFormulaToReceipt");
						} catch (Exception e) {
						}
						boolean paragonZnip = false;
						try {
							paragonZnip = info.getBoolean("PARAGONZNIPDO450ZL");
						} catch (Exception e) {
						}


						// A refund flagged PARAGONZNIPDO450ZL is numbered from the
						// RECEIPT_REFUND_NIP_450zl sequence. The stored document type stays
						// RECEIPTREFUND.
						if (docTypeNumber == DocumentType.RECEIPTREFUND && paragonZnip) {
							docTypeNumber = DocumentType.RECEIPT_REFUND_NIP_450zl;
						}

						FieldAccessor headerNumberInfo =
								nextDocNumberRecord(db, helperInfo.getValue("DocId"), docTypeNumber, extType, date, isFormula);
						helperInfo.setString("DocNumber", headerNumberInfo.getString("DocNumber"));
						helperInfo.setInteger("DocCounter", headerNumberInfo.getInteger("DocCounter"));
					} else {
						helperInfo.setString("DocNumber", info.getString("DocNumber"));
					}
					result = DataUtils.merge(info, helperInfo);
				} catch (Exception ex) {
					throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite  Blad zapisu 1: " + ex.getMessage(), ex);
				}
			} else {
				try {
					FieldStruct headerNumberInfo;

					int[] docId = getCashDesk().getIntArray(rcptId);
					posId = docId[0];
					receiptId = docId[1];
					headerNumberInfo = null;
					Receipt2 rcptInfo = Receipt2.findByPosAndReceiptId(db, posId, receiptId, false);

					if (log != null) {
						if (info.isNull("DateTime") && info.getObject("DateTime") != null) {
							CalendarDate date = DateFactory.fromDate(info.getDate("DateTime"));
							log.log(Level.SEVERE, "DateTime4 = " + date.format2("dd.MM.yyyy HH:mm:ss"));
						} else {
							log.log(Level.SEVERE, "DateTime4 jest null lub nie istnieje");
						}
					}
					// OperationDate is overwritten from DateTime only for receipts whose stored
					// Type is 0. The check runs before setType below changes the type.
					if (rcptInfo.getType() == 0)
						rcptInfo.setOperationDate(DateFactory.fromDate(info.getDate("DateTime")));
					if (log != null) {
						if (rcptInfo.getOperationDate() != null) {
							log.log(Level.SEVERE, "DateTime5 = " + rcptInfo.getOperationDate().format2("dd.MM.yyyy HH:mm"));
						} else {
							log.log(Level.SEVERE, "DateTime5 jest null lub nie istnieje");
						}
					}
					rcptInfo.setOperatorId(getCashDesk().getIntValue(info.getValue("OperatorId")));
					if (info.isNull("CustomerCardCode"))
						rcptInfo.setCustomerCard(info.getString("CustomerCardCode"));
					else {
						rcptInfo.setCustomerCard("");
					}
					if (info.isNull("PostalCode"))
						rcptInfo.setPostalCode(info.getString("PostalCode"));
					else {
						rcptInfo.setPostalCode("");
					}
					rcptInfo.setTotalDiscount(info.getBigDecimal("TotalDiscount"));
					rcptInfo.setTotalBrutto(info.getBigDecimal("TotalBrutto"));
					rcptInfo.setTotalNetto(info.getBigDecimal("TotalNetto"));
					rcptInfo.setDepositSold(info.getBigDecimal("DepositSold"));
					rcptInfo.setDepositReturned(info.getBigDecimal("DepositReturned"));
					rcptInfo.setTotalToPay(info.getBigDecimal("TotalToPay"));
					rcptInfo.setShiftId(getCashDesk().getIntArray(shiftId)[0]);
					// The order is reversed from the insert path: CustomerId first, then a lookup
					// by CustomerCardCode.
					if (info.isNull("CustomerId")) {
						rcptInfo.setCustomerId(getCashDesk().getIntValue(info.getValue("CustomerId")));
					} else {
						if (info.isNull("CustomerCardCode")) {
							FieldAccessor customerCard = CustomerDbFactory.readCustomerCardByCardId(info.getString("CustomerCardCode"), customerCardIdExist, db, false);
							if (customerCard == null) {
								rcptInfo.setCustomerId((Integer) null);
							} else {
								rcptInfo.setCustomerId(getCashDesk().getIntValue(customerCard.getValue("CustomerId")));
							}
						} else {
							rcptInfo.setCustomerId((Integer) null);
						}
					}
					rcptInfo.setType(receiptTypeCode(documentType));
					// On update only CANCEL_RECEIPT is marked active. On insert, FORMULA and
					// FORMULA_CORRECTION are also active, unless FormulaIsActive says otherwise
					// for FORMULA.
					if (documentType == DocumentType.CANCEL_RECEIPT) {
						rcptInfo.setIsActive(1);
					} else {
						rcptInfo.setIsActive(0);
					}

					rcptInfo.setTotalPrepaid(info.getBigDecimal("TotalPrepaid"));
					if (info.isNull("TotalBill"))
						rcptInfo.setTotalBill(info.getBigDecimal("TotalBill"));
					else {
						rcptInfo.setTotalBill(TNumbersFactory.ZERO);
					}
					if (info.isNull("ValueDiscount")) {
						BigDecimal valueDiscount = info.getBigDecimal("ValueDiscount");
						if (valueDiscount == null)
							rcptInfo.setValueDiscount((INumber) null);
						else
							rcptInfo.setValueDiscount(TNumbersFactory.createNumber(valueDiscount));
					} else {
						rcptInfo.setValueDiscount((INumber) null);
					}
					Integer priceLevel = null;
					if (info.isNull("PriceLevel"))
						priceLevel = info.getInteger("PriceLevel");
					rcptInfo.setPriceLevel(priceLevel);

					if (info.isNull("TaxPayerId") && info.getValue("TaxPayerId") != null) {
						rcptInfo.setTaxPayerId(getCashDesk().getIntValue(info.getValue("TaxPayerId")));
					} else {
						rcptInfo.setTaxPayerId((Integer) null);
					}


					boolean getSaleAmount = false;
					if (documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA) {
						rcptInfo.setDiscountRoundupMethod(readDiscountRoundupMethod(info));
						getSaleAmount = true;
					}

					rcptInfo.save(true, db, false);

					FieldStruct helperInfo = new FieldStruct();
					helperInfo.setIdentifier("DocId", getCashDesk().pairId(posId, receiptId));
					result = DataUtils.merge(info, helperInfo);

					// The VAT summary is cleared here only when VatRateInfo passes its check. The
					// same types rewrite it near the end of the method.
					if ((documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.DOMESTIC_RELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA || documentType == DocumentType.WYDANIE_PREZENTU || documentType == DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN) && result.isNull("VatRateInfo")) {
						deleteVatRateInfo(helperInfo.getValue("DocId"), db, false);
					}
					// jesli nie podore DocNumber w dokumencie
					if (!result.isNull("DocNumber") || result.getString("DocNumber") == null || result.getString("DocNumber").length() == 0) {


						CalendarDate date = DateFactory.now();

						// Same date rule as for new documents: non-cancel receipts use today,
						// other types use 1 January of the current year.
						if (!(documentType == DocumentType.NON_CANCEL_RECEIPT)) {
							try {
								date.setYmd(date.getYear(), 1, 1);
							} catch (DateException ex) {
								ex.printStackTrace();
							}
						}
						boolean isFormula = false;

						try {
							isFormula = result.getBoolean("isFormulaToReceipt");
						} catch (Exception e) {
						}

						FieldAccessor headerNumberInfo2 =
								nextDocNumberRecord(db, helperInfo.getValue("DocId"), documentType, extType, date, isFormula);
						helperInfo.setString("DocNumber", headerNumberInfo2.getString("DocNumber"));
						helperInfo.setInteger("DocCounter", headerNumberInfo2.getInteger("DocCounter"));
						result = DataUtils.merge(result, helperInfo);
					}

					Value2 receiptValue = helperInfo.getValue("DocId");
					UdrIdFactory cashDeskId2 = getCashDesk();
					// Dependent rows are cleared before items, descriptions, links, coupons, bills
					// and payment bons are written again later in this method. Without this,
					// re-saving a receipt would duplicate them. Payments and currencies are
					// cleared separately further down.
					deleteFromTableByReceipt("ReceiptItemIndex", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("LotClear", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("LotStore", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptItemRule", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptItem", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptDescription", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("AddReceiptOperator", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptToReceipt", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptCoupon", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptBill", receiptValue, db, cashDeskId2, false);
					deleteFromTableByReceipt("ReceiptPaymentBon", receiptValue, db, cashDeskId2, false);
				} catch (Exception ex) {
					throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite Blad zapisu 2: " + ex.getMessage(), ex);
				}


			}

			// DocNr is written by a separate UPDATE keyed only by ReceiptId, the second element of
			// DocId. A null DocNr is written as a typed NULL.
			if (result.isNull("DocNr")) {
				try {

					ArrayList parList2 = new ArrayList();

					if (result.getString("DocNr") == null) {
						parList2.add(SqlDbQueries.createParam("docNr", DataType3.STRING));
					} else {
						parList2.add(SqlDbQueries.createParam("docNr", result.getString("DocNr")));
					}

					parList2.add(SqlDbQueries.createParam("receiptId", getCashDesk().getIntArray(result.getValue("DocId"))[1]));

					SqlDbQueries.executeWrite(db, updateDocNrSql, parList2, "", false);

				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas wypełniania pola 'DocNr' w tabeli 'Receipt': " + e.getMessage(), e);
				}
			}

			if (result.isNull("TransactionUUID")) {
				try {
					Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
					descr.setReceiptId(new Integer(receiptId));
					descr.setPosId(posId);
					// DescType 46 holds the transaction UUID. It is saved only when the stored
					// string is non-null.
					if (result.isNull("TransactionUUID") && result.getString("TransactionUUID") != null) {
						descr.setDescType(46);
						descr.setDescription(result.getString("TransactionUUID"));
						descr.saveDescription(db, "", false, new String[0]);
					}
				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas zapisywania TransactionUUID (DescType=46) w tabeli 'ReceiptDescription': " + e.getMessage(), e);
				}

			}

			// DescType 135 holds the IsCustomerPodmiotPowiazany integer as text.
			if (result.isEmpty("IsCustomerPodmiotPowiazany")) {
				try {
					Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
					descr.setReceiptId(new Integer(receiptId));
					descr.setPosId(posId);
					descr.setDescType(135);
					descr.setDescription(result.getInteger("IsCustomerPodmiotPowiazany").toString());
					descr.saveDescription(db, "", false, new String[0]);
				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas zapisywania KontrahentPodmiotPowiazany (DescType=133) w tabeli 'ReceiptDescription': " + e.getMessage(), e);
				}

			}

			if (result.isNull("ZawszePelnyKodKartyJakoKodKlienta")) {
				try {
					Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
					descr.setReceiptId(receiptId);
					descr.setPosId(posId);
					// DescType 131 holds the ZawszePelnyKodKartyJakoKodKlienta integer as text.
					descr.setDescType(131);
					descr.setDescription(result.getInteger("ZawszePelnyKodKartyJakoKodKlienta").toString());
					descr.saveDescription(db, "", false, new String[0]);
				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas zapisywania TransactionUUID (DescType=46) w tabeli 'ReceiptDescription': " + e.getMessage(), e);
				}

			}


			if (result.isNull("AdditionalLoyaltyCoupon")) {
				try {
					ValueList3 couponList = result.getTable("AdditionalLoyaltyCoupon");
					String descTmp = "";
					// One loyalty coupon row is written per list entry, each with type 0 and the
					// entry as text.
					for (int i = 0; couponList.size() > i; i++) {
						descTmp = (String) couponList.getItem(i);
						ArrayList parList2 = new ArrayList<>();
						parList2.add(DbFactory.createParam(1, receiptId));
						parList2.add(DbFactory.createParam(2, posId));
						parList2.add(DbFactory.createParam(3, 0));
						parList2.add(DbFactory.createParam(4, descTmp));
						DbFactory.write(db, insertLoyaltyCouponSql(), parList2, "", false);
					}
				} catch (DataException e) {
					throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite  wartosci pojedyncze zapis kuponu" + e.getMessage(), e);
				}


			}


			// Payment and currency rows are always deleted and rebuilt, on both the insert and the
			// update path.
			ArrayList parList2 = new ArrayList<>();
			try {
				HashMap<Integer, Integer> lotIdsFromLotStore = new HashMap<>();

				parList2.add(DbFactory.createParam(1, posId));
				parList2.add(DbFactory.createParam(2, receiptId));
				DbFactory.write(db, deleteReceiptPaymentsSql(), parList2, "", false);
				ArrayList parList1 = new ArrayList<>();
				parList1.add(DbFactory.createParam(1, posId));
				parList1.add(DbFactory.createParam(2, receiptId));
				DbFactory.write(db, deleteReceiptCurrenciesSql(), parList1, "", false);
				ValueList3 currencies = result.getTable("CurrencyInfo");
				int rowId = 0;
				int descId = 3100;
				// descId is shared across all currencies and payment forms of the receipt. Nominal
				// lines get consecutive DescTypes starting at 3100. Lines beyond 3999 are skipped
				// without an error, so at most 900 are stored per receipt.
				for (int i = 0; i < currencies.size(); i++) {
					ArrayList parList = new ArrayList<>();
					FieldAccessor currInfo = (FieldAccessor) currencies.getItem(i);
					FieldAccessor cur = currInfo.getStruct("Currency");
					int currId = getCashDesk().getIntValue(cur.getValue("CurrencyId"));
					parList.add(DbFactory.createParam(1, posId));
					parList.add(DbFactory.createParam(2, receiptId));
					parList.add(DbFactory.createParam(3, currId));
					parList.add(DbFactory.createParam(4, currInfo.getBigDecimal("CurrencyRate")));
					parList.add(DbFactory.createParam(5, currInfo.getBigDecimal("Total")));
					parList.add(DbFactory.createParam(6, currInfo.getBigDecimal("TotalInCurrency")));
					DbFactory.write(db, insertReceiptCurrencySql(), parList, "", false);
					ValueList3 paymentForms = currInfo.getTable("PaymentForms");
					boolean paidByCash = false;
					for (int j = 0; j < paymentForms.size(); j++) {
						ArrayList parList3 = new ArrayList<>();
						FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);
						if (paymentForm.isEmpty("CurrencyNominal")) {
							ValueList3 nominalLines = paymentForm.getTable("CurrencyNominal");
							// nominal descriptions use the DescType range 3100..3999
							for (int k = 0; k < nominalLines.size() && descId <= 3999; k++) {
								String nominalValue = (String) nominalLines.getItem(k);
								Pos72ReceiptDescription descTmp = new Pos72ReceiptDescription();
								// PosId here comes from cashDeskId through a freshly created
								// factory, not from the posId local.
								descTmp.setPosId(UdrIdFactoryProvider.create().getIntValue(cashDeskId));
								descTmp.setReceiptId(receiptId);
								descTmp.setDescType(descId);
								descId++;
								descTmp.setDescription(nominalValue);
								descTmp.saveDescription(db, "", false, new String[0]);
							}
						}

						int paymentFormId = getCashDesk().getIntValue(paymentForm.getStruct("PaymentForm").getValue("PaymentFormId"));

						parList3.add(DbFactory.createParam(1, currId));
						parList3.add(DbFactory.createParam(2, paymentForm.getBigDecimal("Value")));
						parList3.add(DbFactory.createParam(3, paymentForm.getBigDecimal("ValueInCurrency")));
						parList3.add(DbFactory.createParam(4, paymentFormId));
						parList3.add(DbFactory.createParam(5, posId));
						parList3.add(DbFactory.createParam(6, receiptId));
						int type = paymentForm.getStruct("PaymentForm").getInteger("Type");
						// Only the first payment form of Type 0 in each currency carries that
						// currency's Change and ChangeInCurrency. Later cash forms and all
						// non-cash forms get zero, so change is counted once per currency.
						if (!paidByCash && type == 0) {
							paidByCash = true;
							parList3.add(DbFactory.createParam(7, currInfo.getBigDecimal("Change")));
							parList3.add(DbFactory.createParam(8, currInfo.getBigDecimal("ChangeInCurrency")));
						} else {
							parList3.add(DbFactory.createParam(7, TNumbersFactory.ZERO));
							parList3.add(DbFactory.createParam(8, TNumbersFactory.ZERO));
						}
						parList3.add(DbFactory.createParam(9, paymentForm.getString("Description")));

						DbFactory.write(db, insertReceiptPaymentDbSql(db.getDatabaseType()), parList3, "", false);
						if (paymentForm.isNull("Coupons")) {
							ValueList3 coupons = paymentForm.getTable("Coupons");
							for (int m = 0; m < coupons.size(); m++) {
								FieldAccessor coupon = (FieldAccessor) coupons.getItem(m);
								ReceiptPaymentBon receiptCoupon = new ReceiptPaymentBon();
								receiptCoupon.setPosId(posId);
								receiptCoupon.setReceiptId(receiptId);
								receiptCoupon.setCurrencyId(currId);
								receiptCoupon.setPaymentFormId(paymentFormId);
								// rowId numbers coupons across every currency and payment form,
								// starting at 0. OrderNumber is therefore unique per receipt, not
								// per payment form.
								receiptCoupon.setOrderNumber(rowId++);
								receiptCoupon.setBonCode(coupon.getString("Barcode"));
								receiptCoupon.setBonType(coupon.getInteger("CouponType"));
								receiptCoupon.setBonValue(TNumbersFactory.createNumber(coupon.getBigDecimal("Value")));
								receiptCoupon.setServiceName(coupon.getString("ServiceName"));
								receiptCoupon.setTransactionId(coupon.getString("TransactionId"));
								receiptCoupon.setTransactionTime(DateFactory.fromDate(coupon.getDate("TransactionTime")));
								receiptCoupon.save(true, db, false);
							}
						}
					}
					// With no cash form in this currency and positive ChangeInCurrency, the change
					// is booked on a zero-value row. That row uses the first payment form read
					// with Type 0 that is not deleted. If no such form exists, no row is written
					// and the change is not stored.
					if (!paidByCash) {
						if (currInfo.getBigDecimal("ChangeInCurrency").doubleValue() > 0) {
							// change without a cash payment goes to the first active cash payment form
							RefreshableView paymentForms1 =
									PaymentFormDb.readAll(getCashDesk(), db, false);
							Value2 paymentFormId = null;
							FieldAccessor paymentForm = null;
							// The loop stops at the first matching form or when the view is
							// exhausted.
							while (paymentForms1.isReady() && paymentFormId == null) {
								paymentForm = paymentForms1.getModel();
								if (paymentForm.getInteger("Type") == 0) {
									if (!paymentForm.getBoolean("IsDeleted")) {
										paymentFormId = paymentForm.getValue("PaymentFormId");
									}
								}
							}
							if (paymentFormId != null) {
								ArrayList parList3 = new ArrayList<>();
								parList3.add(DbFactory.createParam(1, getCashDesk().getIntValue(cur.getValue("CurrencyId"))));

								parList3.add(DbFactory.createParam(2, TNumbersFactory.ZERO));
								parList3.add(DbFactory.createParam(3, TNumbersFactory.ZERO));

								parList3.add(DbFactory.createParam(4, getCashDesk().getIntValue(paymentFormId)));
								parList3.add(DbFactory.createParam(5, posId));
								parList3.add(DbFactory.createParam(6, receiptId));

								parList3.add(DbFactory.createParam(7, currInfo.getBigDecimal("Change")));
								parList3.add(DbFactory.createParam(8, currInfo.getBigDecimal("ChangeInCurrency")));

								parList3.add(DbFactory.createParam(9, ""));

								DbFactory.write(db, insertReceiptPaymentDbSql(db.getDatabaseType()), parList3, "", false);
							}

						}
					}
				}
				ValueList3 docItems = result.getTable("DocItems");
				Set<String> gtu = new HashSet<>();
				FieldStruct rimFormula = null;
				StructValue lotFormula = null;
				ArrayList<FieldStruct> docLotsList = new ArrayList<>();
				if (result.isNull("CreateProductLotFromLotIngredients")) {
					rimFormula = new FieldStruct();
				}
				if (result.isNull("LotIngredients")) {
					lotFormula = new StructValue(DataType4.STRUCT);
				}
				HashMap<String, Integer> idUuid = new HashMap<>();

				for (int i = 0; i < docItems.size(); i++) {
					ArrayList parList = new ArrayList<>();
					FieldAccessor receiptItem = (FieldAccessor) docItems.getItem(i);

					if (receiptItem.isNull("ProduktGrupaGTU") && receiptItem.getObject("ProduktGrupaGTU") != null && !receiptItem.getString("ProduktGrupaGTU").isEmpty()) {
						gtu.add(receiptItem.getString("ProduktGrupaGTU"));
					}

					Integer lotProductType = receiptItem.getInteger("ProductType");

					// Items reach ReceiptItem only when this whole condition holds. FORMULA
					// documents always pass. Otherwise an item passes when it is not a GASTROSET,
					// or when IsZestawJakoZestawProduktow passes its isNull check and is false. It
					// also needs the IsSkladnikZestawuJakoReceptura test to pass. Items that fail
					// get no row, no lots and no index entries.
					if (documentType == DocumentType.FORMULA ||
							(lotProductType != ComponentFactory4.toCategoryCode(ItemType.GASTROSET) ||
									(receiptItem.isNull("IsZestawJakoZestawProduktow") && !receiptItem.getBoolean("IsZestawJakoZestawProduktow")))
									&& (!receiptItem.isNull("IsSkladnikZestawuJakoReceptura") || !receiptItem.getBoolean("IsSkladnikZestawuJakoReceptura"))) {
						parList.add(DbFactory.createParam(1, posId));
						parList.add(DbFactory.createParam(2, receiptId));
						int lotProductId = getCashDesk().getIntValue(receiptItem.getValue("ProductId"));
						parList.add(DbFactory.createParam(3, lotProductId));
						INumber vatRate;

						// A tax-free item is stored with VAT rate -1 instead of its rate value.
						if (receiptItem.getInteger("VatRateTaxFree") == 1) {
							vatRate = TNumbersFactory.createNumber(new BigDecimal(-1));
						} else {
							vatRate = TNumbersFactory.createNumber(receiptItem.getBigDecimal("VatRateValue"));
						}


						parList.add(DbFactory.createParam(4, vatRate.asBigDecimal()));


						parList.add(DbFactory.createParam(5, lotProductType));

						// Gift issue and used-packaging receipt documents store the loyalty points
						// price in the base price column.
						if (documentType == DocumentType.WYDANIE_PREZENTU || documentType == DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
							parList.add(DbFactory.createParam(6, receiptItem.getBigDecimal("LoyaltyPointsPrice")));
						} else {
							parList.add(DbFactory.createParam(6, receiptItem.getBigDecimal("BasePrice")));
						}

						parList.add(DbFactory.createParam(7, receiptItem.getBigDecimal("Price")));
						parList.add(DbFactory.createParam(8, receiptItem.getInteger("DiscountType")));
						parList.add(DbFactory.createParam(9, receiptItem.getBigDecimal("DiscountValue")));
						parList.add(DbFactory.createParam(10, receiptItem.getBigDecimal("TotalDiscount")));
						parList.add(DbFactory.createParam(11, receiptItem.getBigDecimal("TotalBrutto")));
						parList.add(DbFactory.createParam(12, receiptItem.getBigDecimal("TotalNetto")));
						parList.add(DbFactory.createParam(13, receiptItem.getBigDecimal("Quantity")));
						parList.add(DbFactory.createParam(14, receiptItem.getInteger("Storno")));
						parList.add(DbFactory.createParam(15, receiptItem.getInteger("IsReturn")));
						String barcode = "";
						if (receiptItem.isNull("Barcode"))
							barcode = receiptItem.getString("Barcode");
						parList.add(DbFactory.createParam(16, barcode));
						if (receiptItem.isNull("PriceMin"))
							parList.add(DbFactory.createParam(17, receiptItem.getBigDecimal("PriceMin")));
						else {
							parList.add(DbFactory.createParam(17, BigDecimal.ZERO));
						}
						if (receiptItem.isNull("ExternalId"))
							parList.add(DbFactory.createParam(18, receiptItem.getString("ExternalId")));
						else {
							parList.add(DbFactory.createParam(18, DataType3.STRING));
						}
						if (receiptItem.isNull("SellPrice"))
							parList.add(DbFactory.createParam(19, receiptItem.getBigDecimal("SellPrice")));
						else {
							parList.add(DbFactory.createParam(19, BigDecimal.ZERO));
						}
						if (receiptItem.isNull("QuantityInBulkPack"))
							parList.add(DbFactory.createParam(20, receiptItem.getBigDecimal("QuantityInBulkPack")));
						else {
							parList.add(DbFactory.createParam(20, DataType3.NUMBER));
						}

						int receiptItemId = DbFactory.write(db, insertReceiptItemSql(true, false, true), parList, documentNumber, false);

						// UUID to ReceiptItemId pairs are collected for saving the LoyaltyWebRules
						// points later.
						if (receiptItem.isNull("UUID")) {
							idUuid.put(receiptItem.getString("UUID"), receiptItemId);
						}
						// Cancel receipts never touch lots. LotTab takes precedence over
						// MMFormulaLotTab when both pass their checks.
						if (documentType != DocumentType.CANCEL_RECEIPT) {
							if (receiptItem.isNull("LotTab") || receiptItem.isNull("MMFormulaLotTab")) {
								int[] lotIdTmp = {posId, receiptId, receiptItemId};
								Value2 lotIdentyfikator = getCashDesk().arrayId(lotIdTmp);
								String shortDocNumber = "";
								if (result.isNull("DocNumber"))
									shortDocNumber = result.getString("DocNumber");
								if (receiptItem.isNull("LotTab")) {
									ValueList3 lotTab = receiptItem.getTable("LotTab");
									CalendarDate lotOperationDate = DateFactory.fromDate(result.getDate("DateTime"));
									try {
										for (int l = 0; l < lotTab.size(); l++) {
											FieldAccessor lotItem = (FieldAccessor) lotTab.getItem(l);
											Value2 lotId = lotItem.getValue("LotId");
											INumber lotQuantity = TNumbersFactory.createNumber(lotItem.getBigDecimal("Quantity"));
											// A LotId-less entry reuses the lot created earlier in
											// this call for the same product, so repeated items of
											// one product share a single lot. The map lives only
											// for this call.
											if (lotId.isNull() && lotIdsFromLotStore.containsKey(new Integer(lotProductId))) {
												lotId = getCashDesk().intId(lotIdsFromLotStore.get(new Integer(lotProductId)));
											}
											// Only refunds create the lot with a positive
											// quantity. Every other type passes the quantity
											// negated, so 2 units are stored as -2.
											if (lotId.isNull()) {
												INumber price = TNumbersFactory.createNumber(receiptItem.getBigDecimal("Price"));
												CalendarDate expirationDate = DateFactory.fromDate(result.getDate("DateTime"));

												FieldAccessor lot;
												if (documentType == DocumentType.RECEIPTREFUND) {
													lot = LotQueries.createLot(db, lotProductId, barcode, price, vatRate, expirationDate, barcode, lotQuantity, shortDocNumber, lotIdentyfikator,
															true, true, true, getCashDesk(), currentDocument, connectedReceiptsExists, hasCustomerPodmiotPowiazany, null);
												} else {
													lot = LotQueries.createLot(db, lotProductId, barcode, price, vatRate, expirationDate, barcode, lotQuantity.negate(), shortDocNumber, lotIdentyfikator,
															true, true, true, getCashDesk(), currentDocument, connectedReceiptsExists, hasCustomerPodmiotPowiazany, null);
												}

												if (lot != null)
													lotIdsFromLotStore.put(new Integer(lotProductId), lot.getInteger("LotId"));
											} else {
												// For an existing lot, the action depends on the
												// document type. A cancel adjusts the remaining
												// quantity. A refund records a lot clear and
												// consumption. Any other non-storno item adds a lot
												// clear entry, and also adds to the remaining stock
												// when there is a connected document of that kind.
												if (documentType == DocumentType.CANCEL_RECEIPT) {
													LotQueries.adjustLotRemaining(lotId, lotQuantity, getCashDesk(), db, false);
												} else if (documentType == DocumentType.RECEIPTREFUND) {
													LotQueries.recordLotClearAndConsume(db, lotId, lotIdentyfikator, lotQuantity, lotOperationDate, getCashDesk(), false);
												} else if (receiptItem.getInteger("Storno") == 0) {
													if (hasConnectedDocumentType4(result)) {
														LotStore.addRemaining(db, getCashDesk().getIntValue(lotId), lotQuantity, false);
													}
													LotQueries.addLotClearEntry(db, lotId, lotIdentyfikator, lotQuantity, lotOperationDate, getCashDesk(), false, false);
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										throw new SqlParseException(e.getLocalizedMessage(), e);
									}
								} else {
									if (receiptItem.isNull("MMFormulaLotTab")) {
										ValueList3 lotTab = receiptItem.getTable("MMFormulaLotTab");
										for (int l = 0; l < lotTab.size(); l++) {
											FieldAccessor lotItem = (FieldAccessor) lotTab.getItem(l);
											Value2 lotId = lotItem.getValue("LotId");
											INumber quantity = TNumbersFactory.createNumber(lotItem.getBigDecimal("Quantity"));
											try {
												// For a formula lot without a LotId, a lot is
												// created at zero price. It uses the item's purchase
												// price, lot number and expiry where present, and is
												// cleared with the negated quantity.
												if (lotId.isNull()) {
													INumber price = TNumbersFactory.ZERO;
													CalendarDate operationDate = DateFactory.now();
													CalendarDate lotExpDate = null;
													INumber purPrice = TNumbersFactory.ZERO;
													String lotNumers = "";
													INumber lotQuantity = TNumbersFactory.createNumber(quantity);
													if (lotItem.isNull("lotNr"))
														lotNumers = lotItem.getString("lotNr");
													if (lotItem.isNull("PurchasePrice"))
														purPrice = TNumbersFactory.createNumber(lotItem.getBigDecimal("PurchasePrice"));
													if (lotItem.isNull("ExpireDate"))
														lotExpDate = DateFactory.fromDate(lotItem.getDate("ExpireDate"));
													if (result.isNull("OperationDate"))
														operationDate = DateFactory.fromDate(result.getDate("OperationDate"));
													String lotDefBarcode = null;
													if (lotItem.isNull("DefaultBarcode"))
														lotDefBarcode = lotItem.getString("DefaultBarcode");

													FieldAccessor lot = LotQueries.createLot(db, lotProductId, lotDefBarcode, purPrice, vatRate, operationDate, lotNumers, lotQuantity, shortDocNumber, lotIdentyfikator,
															true, false, false, getCashDesk(), currentDocument, connectedReceiptsExists, hasCustomerPodmiotPowiazany, lotExpDate);

													int lotIdReceiptStore = lot.getInteger("LotId");

													if (lotItem.isNull("LotStoreParam")) {
														if (lotIdReceiptStore > 0) {
															ValueList3 lotParam = lotItem.getTable("LotStoreParam");
															for (int lp = 0; lp < lotParam.size(); lp++) {
																FieldAccessor lotParVal = (FieldAccessor) lotParam.getItem(lp);
																Integer paramId = lotParVal.getInteger("ParamType");
																String paramValue = lotParVal.getString("ParamValue");
																LotQueries.createLotClear(db, getCashDesk().intId(lotIdReceiptStore), paramId, paramValue, getCashDesk(), false);
															}
														}
													}

													if (lotIdReceiptStore > 0) {
														LotQueries.addLotClearEntry(db, getCashDesk().intId(lotIdReceiptStore), lotIdentyfikator, lotQuantity.negate(), DateFactory.now(), getCashDesk(), true, false);
													}
												} else {
													// With an existing clear entry, only the difference
													// between the requested and the recorded quantity is
													// added. For example, 5 requested with 3 recorded
													// adds 2.
													FieldAccessor lotClear = LotQueries.getLotClear(db, lotId, lotIdentyfikator, quantity, DateFactory.now(), getCashDesk(), false);
													if (lotClear == null) {
														LotQueries.addLotClearEntry(db, lotId, lotIdentyfikator, quantity, DateFactory.now(), getCashDesk(), false, false);
													} else {
														if (lotClear.isNull("Quantity")) {
															LotQueries.addLotClearEntry(db, lotId, lotIdentyfikator, quantity.subtract(TNumbersFactory.createNumber(lotClear.getBigDecimal("quantity"))), DateFactory.now(), getCashDesk(), true, false);
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												throw new SqlParseException(e.getLocalizedMessage(), e);
											}
										}
										FieldStruct docLot = DataUtils.toFieldStruct(receiptItem);
										docLot.setIdentifier("SavedReceiptItemId", getCashDesk().intId(receiptItemId));
										docLotsList.add(docLot);
									}
								}
							}
						}
						if (receiptItem.getBoolean("IsFuel")) {
							if (receiptItem.isNull("NrDystrybutora")) {
								ArrayList parListReceiptItemIndex = new ArrayList<>();
								// Fuel items get a dispenser index row of type 0 and ordinal 0. It
								// is built from the dispenser, tank and hose codes and the two
								// flags.
								String itemIndex = DocumentLookup.buildDispenserIndex(
										receiptItem.getString("NrDystrybutora"),
										receiptItem.getString("KodZbiornika"),
										receiptItem.getString("KodWeza"),
										receiptItem.getBoolean("SprzedazPozaDystrybutorem"),
										receiptItem.getBoolean("AutoryzacjaDystrybutora"));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dPosId", posId));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dReceiptItemId", receiptItemId));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dReceiptId", receiptId));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dType", 0));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dOrdinal", 0));
								parListReceiptItemIndex.add(SqlDbQueries.createParam("dItemIndex", itemIndex));
								SqlDbQueries.executeWrite(db, insertReceiptItemIndexSql(), parListReceiptItemIndex, "", false);
							}
						}
						if (receiptItem.isNull("BaseItemIndex")) {
							String baseIndex = Integer.toString(receiptItem.getInteger("BaseItemIndex"));
							ReceiptItemIndexDao.insertItemIndexText(baseIndex, ItemAttributeKey.BASE_INDEX, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("BaseItemExtId")) {
							String baseExtId = receiptItem.getString("BaseItemExtId");
							ReceiptItemIndexDao.insertItemIndexText(baseExtId, 15, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("ItemRelatedInfo")) {
							String itemRelatedInfo = receiptItem.getString("ItemRelatedInfo");
							ReceiptItemIndexDao.insertItemIndexText(itemRelatedInfo, 16, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("ItemRelatedInfoExt")) {
							String itemRelatedInfoExt = receiptItem.getString("ItemRelatedInfoExt");
							ReceiptItemIndexDao.insertItemIndexText(itemRelatedInfoExt, 19, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("ParentUUID")) {
							String receiptParentUuid = receiptItem.getString("ParentUUID");
							// PARENT_UUID and UUID are inserted only when not already present. The
							// kitchen and GTU keys are deleted first, so they are replaced.
							String tmpUUID = ReceiptItemIndexDao.readItemIndexText(db, posId, receiptId, receiptItemId, ItemAttributeKey.PARENT_UUID, false);
							if (tmpUUID == null || tmpUUID.isEmpty())
								ReceiptItemIndexDao.insertItemIndexText(receiptParentUuid, ItemAttributeKey.PARENT_UUID, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("ModifiedForKitchen")) {
							boolean isModifiedForKitchen = receiptItem.getBoolean("ModifiedForKitchen");
							ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.KITCHEN_MODIFIED, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(String.valueOf(isModifiedForKitchen), ItemAttributeKey.KITCHEN_MODIFIED, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("SentToKitchen")) {
							boolean isSentToKitchen = receiptItem.getBoolean("SentToKitchen");
							ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.KITCHEN_SENT, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(String.valueOf(isSentToKitchen), ItemAttributeKey.KITCHEN_SENT, posId, receiptId, receiptItemId, db, false);
						}
						// The GTU index 27 is written only when the item has a group and the
						// customer NIP is non-empty.
						if (receiptItem.isEmpty("ProduktGrupaGTU") && result.isEmpty("CUSTOMERNIP") && result.getString("CUSTOMERNIP").length() > 0) {
							String produktGTU = receiptItem.getString("ProduktGrupaGTU");
							ReceiptItemIndexDao.deleteItemIndex(27, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(produktGTU, 27, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("UUID")) {
							String uuiDocItem = receiptItem.getString("UUID");
							String tmpUUID = ReceiptItemIndexDao.readItemIndexText(db, posId, receiptId, receiptItemId, ItemAttributeKey.UUID, false);
							if (tmpUUID == null || tmpUUID.isEmpty())
								ReceiptItemIndexDao.insertItemIndexText(uuiDocItem, ItemAttributeKey.UUID, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.isNull("LinkItemToOrderFromCustomer")) {
							String linkItemToOrder = receiptItem.getString("LinkItemToOrderFromCustomer");
							ReceiptItemIndexDao.deleteItemIndex(22, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(linkItemToOrder, 22, posId, receiptId, receiptItemId, db, false);
						}
						// A bulk pack quantity of zero is not indexed. Others are stored with up
						// to 4 decimals and no trailing zeros, e.g. 2.5000 becomes "2.5".
						if (receiptItem.isNull("QuantityBulkPack") && !TNumbersFactory.createNumber(receiptItem.getBigDecimal("QuantityBulkPack")).isZero()) {
							String qtyText = TNumbersFactory.createNumber(receiptItem.getBigDecimal("QuantityBulkPack")).toStringFormattedNoTrailingZeros(4);
							ReceiptItemIndexDao.deleteItemIndex(26, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(qtyText, 26, posId, receiptId, receiptItemId, db, false);
						}
						DataUtils.toFieldStruct(receiptItem).setInteger("receiptItemId", receiptItemId);
					}
				}

				// DocItems is replaced by the MMFormulaLotTab copies only when every input item
				// produced one and there was at least one. Each copy carries SavedReceiptItemId.
				// With 3 items and 2 collected copies, DocItems is left as it was.
				if (docItems.size() == docLotsList.size() && docLotsList.size() > 0) {
					StructValue receiptItemsFromFormula = new StructValue(DataType4.STRUCT);
					for (FieldStruct lotItem : docLotsList) {
						receiptItemsFromFormula.add(lotItem);
					}
					FieldStruct toChange = new FieldStruct();
					toChange.setTable("DocItems", receiptItemsFromFormula);
					result = DataUtils.merge(result, toChange);
				}

				if (result.isNull("DeletedDocItems")) {
					ValueList3 deletedItems = result.getTable("DeletedDocItems");
					for (int j = 0; j < deletedItems.size(); j++) {
						ArrayList parList = new ArrayList<>();
						FieldAccessor deletedItem = (FieldAccessor) deletedItems.getItem(j);
						// Deleted items are re-inserted as receipt item rows, except GASTROSET
						// items. QuantityInBulkPack is always a typed NULL.
						if (deletedItem.getInteger("ProductType") != ComponentFactory4.toCategoryCode(ItemType.GASTROSET)) {
							parList.add(DbFactory.createParam(1, posId));
							parList.add(DbFactory.createParam(2, receiptId));
							parList.add(DbFactory.createParam(3, getCashDesk().getIntValue(deletedItem.getValue("ProductId"))));
							if (deletedItem.getInteger("VatRateTaxFree") == 1) {
								parList.add(DbFactory.createParam(4, -1));
							} else {
								parList.add(DbFactory.createParam(4, deletedItem.getBigDecimal("VatRateValue")));
							}
							parList.add(DbFactory.createParam(5, deletedItem.getInteger("ProductType")));
							parList.add(DbFactory.createParam(6, deletedItem.getBigDecimal("BasePrice")));
							parList.add(DbFactory.createParam(7, deletedItem.getBigDecimal("Price")));
							parList.add(DbFactory.createParam(8, deletedItem.getInteger("DiscountType")));
							parList.add(DbFactory.createParam(9, deletedItem.getBigDecimal("DiscountValue")));
							parList.add(DbFactory.createParam(10, deletedItem.getBigDecimal("TotalDiscount")));
							parList.add(DbFactory.createParam(11, deletedItem.getBigDecimal("TotalBrutto")));
							parList.add(DbFactory.createParam(12, deletedItem.getBigDecimal("TotalNetto")));
							parList.add(DbFactory.createParam(13, deletedItem.getBigDecimal("Quantity")));
							parList.add(DbFactory.createParam(14, deletedItem.getInteger("Storno")));
							parList.add(DbFactory.createParam(15, deletedItem.getInteger("IsReturn")));
							if (deletedItem.isNull("Barcode"))
								parList.add(DbFactory.createParam(16, deletedItem.getString("Barcode")));
							else {
								parList.add(DbFactory.createParam(16, ""));
							}
							if (deletedItem.isNull("PriceMin"))
								parList.add(DbFactory.createParam(17, deletedItem.getBigDecimal("PriceMin")));
							else {
								parList.add(DbFactory.createParam(17, BigDecimal.ZERO));
							}
							if (deletedItem.isNull("ExternalId"))
								parList.add(DbFactory.createParam(18, deletedItem.getString("ExternalId")));
							else {
								parList.add(DbFactory.createParam(18, DataType3.STRING));
							}
							if (deletedItem.isNull("SellPrice"))
								parList.add(DbFactory.createParam(19, deletedItem.getBigDecimal("SellPrice")));
							else {
								parList.add(DbFactory.createParam(19, BigDecimal.ZERO));
							}
							parList.add(DbFactory.createParam(20, DataType3.NUMBER));
							DbFactory.write(db, insertReceiptItemSql(true, false, true), parList, documentNumber, false);
						}
					}
				}
				if (result.isNull("TargetAirport")) {
					String airlineCode = "";
					String airlineCustomerStatus = "";
					String flightNumber = "";
					String targetAirport = "";
					String boardingCardNumber = "";
					if (result.isNull("AirlineCode"))
						airlineCode = result.getString("AirlineCode");
					if (result.isNull("AirlineCustomerStatus"))
						airlineCustomerStatus = result.getInteger("AirlineCustomerStatus").toString();
					if (result.isNull("FlightNumber"))
						flightNumber = result.getString("FlightNumber");
					if (result.isNull("TargetAirport"))
						targetAirport = result.getString("TargetAirport");
					if (result.isNull("BoardingCardNumber"))
						boardingCardNumber = result.getString("BoardingCardNumber");
					String value = AirportAirlineSync.join(airlineCode, flightNumber, targetAirport, airlineCustomerStatus, "", boardingCardNumber);
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId, 16, value, false, false);
				}

				if (result.isNull("RoomReservationId")) {
					if (result.getObject("RoomReservationId") != null) {
						String value = result.getString("RoomReservationId").trim();
						if (value.length() > 0) {
							Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
							descr.setPosId(posId);
							descr.setReceiptId(receiptId);
							descr.setDescType(113);
							descr.setDescription(value);
							descr.saveDescription(db, "", false, new String[0]);
						}
					}
				}
				if (result.isNull("RoomReservationSymbol")) {
					if (result.getObject("RoomReservationSymbol") != null) {
						String value = result.getString("RoomReservationSymbol").trim();
						if (value.length() > 0) {
							Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
							descr.setPosId(posId);
							descr.setReceiptId(receiptId);
							descr.setDescType(123);
							descr.setDescription(value);
							descr.saveDescription(db, "", false, new String[0]);
						}
					}
				}
				if (result.isNull("RoomReservationName")) {
					if (result.getObject("RoomReservationName") != null) {
						String value = result.getString("RoomReservationName").trim();
						if (value.length() > 0) {
							Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
							descr.setPosId(posId);
							descr.setReceiptId(receiptId);
							descr.setDescType(122);
							descr.setDescription(value);
							descr.saveDescription(db, "", false, new String[0]);
						}
					}
				}
				if (result.isNull("RoomReservationDate")) {
					if (result.getObject("RoomReservationDate") != null) {
						Date value = result.getDate("RoomReservationDate");
						if (value != null) {
							Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
							descr.setPosId(posId);
							descr.setReceiptId(receiptId);
							descr.setDescType(124);
							// The date is formatted as year, day, month, e.g. 5 March 2024 becomes
							// "20240503".
							descr.setDescription(
									DateFactory.fromDate(value).format2("yyyyddMM")
							);
							descr.saveDescription(db, "", false, new String[0]);
						}
					}
				}
				if (result.isNull("CustomerNip")) {
					String value = result.getString("CustomerNip").trim();
					if (value.length() > 0) {
						Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
						descr.setPosId(posId);
						descr.setReceiptId(receiptId);
						descr.setDescType(34);
						descr.setDescription(value);
						descr.saveDescription(db, "", false, new String[0]);
						// GTU groups from all items are joined with commas into DescType 125. This
						// happens only when a non-empty customer NIP was stored. The order follows
						// HashSet iteration.
						if (!gtu.isEmpty()) {
							Iterator<String> it = gtu.iterator();
							String suma = "";
							while (it.hasNext()) {
								if (suma.length() > 0)
									suma += ",";
								suma += it.next();
							}
							Pos72ReceiptDescription descrProduktGTU = new Pos72ReceiptDescription();
							descrProduktGTU.setPosId(posId);
							descrProduktGTU.setReceiptId(receiptId);
							descrProduktGTU.setDescType(125);
							descrProduktGTU.setDescription(suma);
							descrProduktGTU.saveDescription(db, "", false, new String[0]);
						}

					}
				}
				if (result.isNull("DeliveryDriverId")) {
					if (result.getObject("DeliveryDriverId") != null) {
						Value2 value = result.getValue("DeliveryDriverId");
						if (!value.isNull()) {
							Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
							descr.setPosId(posId);
							descr.setReceiptId(receiptId);
							descr.setDescType(114);
							descr.setDescription(
									String.valueOf(idMapper.getIntValue(value))
							);
							descr.saveDescription(db, "", false, new String[0]);
						}
					}
				}

				if (result.isNull("AnswersOnFinish")) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("AnswersOnFinish", result.getString("AnswersOnFinish"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.isNull("CommentOnReceipt")) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("CommentOnReceipt", result.getString("CommentOnReceipt"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.isNull("LoyaltyTransactionId") && (!result.getString("LoyaltyTransactionId").trim().isEmpty())) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("LoyaltyTransactionId", result.getString("LoyaltyTransactionId"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.isNull("MMFormulaComment")) {
					if (result.getString("MMFormulaComment") != null) {
						String value = result.getString("MMFormulaComment");
						writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId,
								0, value, false, false);
					}
				}

				// If AdditionalInfo passes its check, it is used as a whole and the individual
				// petrol, car, kitchen and service fields are ignored.
				if (result.isNull("AdditionalInfo")) {
					addReceiptDescriptions(result.getStruct("AdditionalInfo"), db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				} else {
					FieldStruct docFieldStruct = new FieldStruct();
					boolean addInfo = false;
					if (result.isNull("PetrolComment")) {
						if (result.getString("PetrolComment") != null) {
							docFieldStruct.setString("Comment", result.getString("PetrolComment"));
							addInfo = true;
						}
					}

					if (result.isNull("Mileage")) {
						if (result.getString("Mileage") != null) {
							docFieldStruct.setString("MeterInfo", result.getString("Mileage"));
							addInfo = true;
						}
					}

					if (result.isNull("CarDriverName")) {
						if (result.getString("CarDriverName") != null) {
							docFieldStruct.setString("Name", result.getString("CarDriverName"));
							addInfo = true;
						}
					}

					if (result.isNull("CarType")) {
						if (result.getString("CarType") != null) {
							docFieldStruct.setString("CarType", result.getString("CarType"));
							addInfo = true;
						}
					}

					if (result.isNull("CarLicensePlate")) {
						if (result.getString("CarLicensePlate") != null) {
							docFieldStruct.setString("RegistrationNumber", result.getString("CarLicensePlate"));
							addInfo = true;
						}
					}

					if (result.isNull("Description")) {
						if (result.getString("Description") != null) {
							docFieldStruct.setString("Description", result.getString("Description"));
							addInfo = true;
						}
					}


					if (result.isNull("KitchenComment")) {
						if (result.getString("KitchenComment") != null) {
							docFieldStruct.setString("KitchenComment", result.getString("KitchenComment"));
							addInfo = true;
						}
					}

					if (result.isNull("ServiceRequestId")) {
						if (result.getString("ServiceRequestId") != null) {
							docFieldStruct.setString("ServiceRequestId", result.getString("ServiceRequestId"));
							addInfo = true;
						}
					}

					if (result.isNull("CustomerCannotBeChanged")) {
						if (result.getBoolean("CustomerCannotBeChanged")) {
							docFieldStruct.setString("CustomerCannotBeChanged", "1");
							addInfo = true;
						}
					}

					if (addInfo) {
						addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
					}
				}

				if (isStockUnchangedOnPcmSync(result) ||
						(result.isEmpty("IsNotChangeStockOnPcmSynchronization") && result.getBoolean("IsNotChangeStockOnPcmSynchronization"))) {
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId, 15, "NotChangeStockOnPcmSynchronization", false, false);
				}

				String descriptionValue;
				String descValue;
				descValue = "ReceiptWeightTotal";
				if (result.isNull(descValue)) {
					// Weight total is stored with exactly three decimals, e.g. 1.5 becomes
					// "1.500".
					descriptionValue = TNumbersFactory.createNumber(result.getBigDecimal(descValue)).toStringFormatted("0.000");
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId,
							100, descriptionValue, false, false);
				}

				descriptionValue = "LoyaltyWebRules";
				if (result.isNull(descriptionValue)) {
					ReceiptPoints.saveReceiptPoints(db, posId, receiptId, result.getTable(descriptionValue), idMapper, idUuid);
				}

				// merge puts rimFormula or the lot formula table first and result second, with
				// result as the second argument.
				if (rimFormula != null) {
					result = DataUtils.merge(rimFormula, result);
				}

				if (lotFormula != null) {
					FieldStruct fieldStruct = new FieldStruct();
					fieldStruct.setTable("LotIngredientFormula", lotFormula);
					result = DataUtils.merge(fieldStruct, result);
				}
			} catch (DataException ex) {
				throw new SqlParseException("Błąd zapisu głównych danych w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
			}


			if (result.isNull("BillInfo")) {
				try {
					writeReceiptBills(result.getTable("BillInfo"), db, documentNumber, cashDeskId, receiptId);
				} catch (DataException ex) {
					throw new SqlParseException("Błąd zapisu rachunków w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
				}
			}

			if (result.isNull("ExtOperatorId")) {
				ArrayList parList1 = new ArrayList<>();
				try {
					parList1.add(DbFactory.createParam(1, posId));
					parList1.add(DbFactory.createParam(2, receiptId));
					DbFactory.write(db, deleteAddReceiptOperatorSql(), parList1, "", false);
					ArrayList parList = new ArrayList<>();
					parList.add(DbFactory.createParam(1, getCashDesk().getIntArray(result.getValue("DocId"))[1]));
					parList.add(DbFactory.createParam(2, getCashDesk().getIntValue(cashDeskId)));
					parList.add(DbFactory.createParam(3, getCashDesk().getIntValue(result.getValue("ExtOperatorId"))));
					DbFactory.write(db, insertAddReceiptOperatorSql, parList, "", false);
				} catch (DataException ex) {
					throw new SqlParseException("Błąd zapisu dodatkowego operatora w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
				}
			}

			// Refunds are linked to their original with type 2. For an external original, a header
			// is first created from the external data. No link is made unless both ids are
			// positive.
			if (documentType == DocumentType.RECEIPTREFUND) {
				try {
					int posIdOrg = -1;
					int receiptIdOrg = -1;
					if (result.isNull("OrgReceiptIsExternal") && result.getBoolean("OrgReceiptIsExternal")) {
						String orgReceiptExternalId = result.getString("OrgReceiptExternalId");
						FieldAccessor orgReceiptData = result.getStruct("OrgReceipt");
						int operatorId = getCashDesk().getIntValue(result.getValue("OperatorId"));
						int shiftIdInt = getCashDesk().getIntArray(shiftId)[0];
						Receipt2 receipt = writeReceiptHeaderFromExternal(db, orgReceiptExternalId, orgReceiptData, getCashDesk().getIntValue(cashDeskId),
								operatorId,
								shiftIdInt);
						posIdOrg = receipt.getPosId();
						receiptIdOrg = receipt.getReceiptId();
					} else {
						if (result.isNull("OriginalReceiptId")) {
							Value2 originalReceiptId = result.getValue("OriginalReceiptId");
							posIdOrg = getCashDesk().getIntArray(originalReceiptId)[0];
							receiptIdOrg = getCashDesk().getIntArray(originalReceiptId)[1];
						}
					}
					if (posIdOrg > 0 && receiptIdOrg > 0) {
						ReceiptToReceipt rcptTmp = new ReceiptToReceipt();
						rcptTmp.setPosId(getCashDesk().getIntValue(cashDeskId));
						rcptTmp.setReceiptId(getCashDesk().getIntArray(result.getValue("DocId"))[1]);
						rcptTmp.setType(1);
						// documentType is always RECEIPTREFUND here, so this switch always sets
						// type 2.
						switch (documentType) {
							case RECEIPTREFUND: {
								rcptTmp.setType(2);
								break;
							}
							case INVOICEFORRECEIPT: {
								rcptTmp.setType(1);
								break;
							}
							case FORMULA: {
								rcptTmp.setType(4);
								break;
							}
							case FORMULA_CORRECTION: {
								rcptTmp.setType(5);
								break;
							}
							default: {
								rcptTmp.setType(0);
								break;
							}
						}
						rcptTmp.setPosId2(posIdOrg);
						rcptTmp.setReceiptId2(receiptIdOrg);
						rcptTmp.save(true, db, false);
					}
				} catch (Throwable e) {
					throw new SqlParseException("Błąd podczas zapisywania OriginalReceiptExtId (DescType=48) w tabeli 'ReceiptDescription': " + e.getMessage(), e);
				}
			}

			if (result.isNull("OrderFromCustomerDocumentId")) {
				try {
					Value2 orderFromCustomerDocumentIdValue = result.getValue("OrderFromCustomerDocumentId");
					ReceiptToReceipt rcptTmp = new ReceiptToReceipt();
					rcptTmp.setReceiptId(getCashDesk().getIntArray(result.getValue("DocId"))[1]);
					rcptTmp.setPosId(getCashDesk().getIntValue(cashDeskId));
					rcptTmp.setReceiptId2(getCashDesk().getIntArray(orderFromCustomerDocumentIdValue)[1]);
					rcptTmp.setPosId2(getCashDesk().getIntArray(orderFromCustomerDocumentIdValue)[0]);
					// Type 22 links to a customer order, and type 24 to an external issue
					// document.
					rcptTmp.setType(22);
					rcptTmp.save(true, db, false);
				} catch (DataException ex) {
					throw new SqlParseException("Błąd zapisu powiązania do zamówienia w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
				}
			}

			if (result.isNull("ExternalReceiptIssueDocumentId")) {
				try {
					Value2 externalIssueFromCustomerDocumentIdValue = result.getValue("ExternalReceiptIssueDocumentId");
					ReceiptToReceipt rcptTmp = new ReceiptToReceipt();
					rcptTmp.setReceiptId(getCashDesk().getIntArray(result.getValue("DocId"))[1]);
					rcptTmp.setPosId(getCashDesk().getIntValue(cashDeskId));
					rcptTmp.setReceiptId2(getCashDesk().getIntArray(externalIssueFromCustomerDocumentIdValue)[1]);
					rcptTmp.setPosId2(getCashDesk().getIntArray(externalIssueFromCustomerDocumentIdValue)[0]);
					rcptTmp.setType(24);
					rcptTmp.save(true, db, false);
				} catch (DataException ex) {
					throw new SqlParseException("Błąd zapisu powiązania do zamówienia w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
				}
			}


			if (result.isNull("CustomerPrintData")) {
				try {
					FieldAccessor dct_dokument;
					HashMap<Integer, String> opisy;
					dct_dokument = result.getStruct("CustomerPrintData");
					opisy = DocumentFactory4.toPrintMap(dct_dokument);

					for (Integer key : opisy.keySet()) {
						String value = (String) opisy.get(key);
						Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
						descr.setReceiptId(new Integer(receiptId));
						descr.setPosId(posId);
						descr.setDescType(key);
						descr.setDescription(value);
						descr.saveDescription(db, "", false, new String[0]);
					}
				} catch (Throwable t) {
					throw new SqlParseException("Błąd podczas zapisywania CustomerPrintData: " + t.getMessage(), t);
				}
			}

			if (result.isNull("ConnectedDocument")) {
				try {
					ValueList3 connectedDocuments = result.getTable("ConnectedDocument");
					for (int i = 0; connectedDocuments.size() > i; i++) {

						FieldAccessor headerNumberInfo1 = (FieldAccessor) connectedDocuments.getItem(i);


						if (headerNumberInfo1.isNull("ConnectedDocumentId") && headerNumberInfo1.isNull("Type")) {
							ReceiptToReceipt rcptTmp = new ReceiptToReceipt();
							// Connected documents are stored with the connected id as ReceiptId
							// and this receipt as ReceiptId2. That is the reverse of the other
							// links. DataException here is only printed.
							rcptTmp.setReceiptId(getCashDesk().getIntArray(headerNumberInfo1.getValue("ConnectedDocumentId"))[1]);
							rcptTmp.setPosId(getCashDesk().getIntValue(cashDeskId));
							rcptTmp.setReceiptId2(getCashDesk().getIntArray(result.getValue("DocId"))[1]);
							rcptTmp.setPosId2(getCashDesk().getIntArray(result.getValue("DocId"))[0]);
							rcptTmp.setType(headerNumberInfo1.getInteger("Type"));
							rcptTmp.save(true, db, false);
						}
					}
				} catch (DataException ex) {
					ex.printStackTrace();
				}
			}
			try {
				ValueList3 currencyInfo = result.getTable("CurrencyInfo");
				// These types record bills and the rates of the receipt's own currencies. Refunds
				// take rates from the linked receipt, and only when the original is not external.
				if (documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.PAY_IN ||
						documentType == DocumentType.PAY_OUT || documentType == DocumentType.DOCUMENT_ON_OPEN ||
						documentType == DocumentType.DOCUMENT_ON_CLOSE || documentType == DocumentType.SAFE_ACCEPTATION ||
						documentType == DocumentType.SAFE_CLOSE || documentType == DocumentType.SAFE_INVENTORY ||
						documentType == DocumentType.SAFE_OPEN || documentType == DocumentType.SAFE_PAY_IN ||
						documentType == DocumentType.SAFE_PAY_OUT || documentType == DocumentType.SAFE_RELEASE
				) {
					insertReceiptBill(db, false, posId, receiptId);
					applyCurrencyRates(db, false, posId, receiptId, currencyInfo);
				} else if (documentType == DocumentType.RECEIPTREFUND) {
					if (!(result.getBoolean("OrgReceiptIsExternal"))) {
						insertReceiptBill(db, false, posId, receiptId);
						applyLinkedReceiptRates(db, false, true, posId, receiptId);
					}
				}
			} catch (DataException ex) {
				throw new SqlParseException("Błąd w metodzie TDbLibDocument.docWrite podczas zapisu do tabeli ReceiptRateLog" + ex.getMessage(), ex);
			}

			if (documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.DOMESTIC_RELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA || documentType == DocumentType.WYDANIE_PREZENTU || documentType == DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
				if (result.isNull("VatRateInfo")) {
					try {
						writeVatRateInfo(result.getValue("DocId"), result.getTable("VatRateInfo"), db, getCashDesk(), true, false);
					} catch (DataException ex) {
						throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
					}
				}
			}
			// Commit and rollback happen only when this call started the transaction. Otherwise
			// the caller owns it.
			if (startTransaction) {
				commitTransaction(db);
			}
		} catch (DbException2 ex) {
			if (startTransaction)
				rollbackTransaction(db);
			throw new SqlParseException("Błąd obsługi transakcji w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
		} catch (Throwable ex) {
			ex.printStackTrace();
			if (startTransaction)
				rollbackTransaction(db);
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
		} finally {
			// The connection is closed whenever finishTransaction is set, including after a
			// failure.
			if (finishTransaction)
				db.close();
		}
		return result;
	}
}
