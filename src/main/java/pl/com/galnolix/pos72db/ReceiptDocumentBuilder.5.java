package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptType;
import unnamed.InvoiceType;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DbException2;
import unnamed.ConnectionException2;
import unnamed.StructValue;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;

public class ReceiptDocumentBuilder {

    private static Integer cachedId = null;
    private static Value2 currentDocument = null;
    private static DocumentHandler activeWriterState = null;
    /**
     * Positional parameters; their order must match the column list.
     */
    private static String insertReceiptBillSql =
            "INSERT INTO ReceiptBill" +
            "(ReceiptId,PosId,Value,Interest,Fee " +
            ",Issuer,Reason,Barcode,Type) " +
            "VALUES" +
            "(?,?,?,?, ?,?,?,?,?)";
    private static String deleteReceiptDescriptionSql =
            "DELETE FROM ReceiptDescription " +
            " WHERE " +
            " ReceiptId=:ReceiptId " +
            "AND PosId=:PosId " +
            "AND DescType=:DescType";
    private static String selectDescriptionsSql =
            "SELECT * FROM ReceiptDescription " +
            "WHERE PosId=:PosId " +
            "AND ReceiptId=:ReceiptId " +
            "AND DescType=:DescType " +
            "ORDER BY Ordinal ";
    private static String selectAllDescriptionsSql =
            "SELECT * FROM ReceiptDescription " +
            "WHERE PosId=:PosId " +
            "AND ReceiptId=:ReceiptId " +
            " ORDER BY DescType,Ordinal ";
    private static String selectReceiptItemsSql =
            "SELECT ReceiptItem.* , product.VatRateId " +
            "FROM ReceiptItem " +
            "LEFT JOIN Product ON (ReceiptItem.productId = Product.productId) " +
            "WHERE ReceiptItem.PosId = ? " +
            "AND ReceiptItem.ReceiptId = ? ";
    private static String selectReceiptToReceiptSql =
            "SELECT * FROM ReceiptToReceipt " +
                "WHERE PosId= ? " +
                "AND RecEiptId = ? ";
    private static String selectReceiptTypeSql =
            "SELECT Type , IsActive FROM Receipt " +
            "WHERE ReceiptId = :dReceiptId " +
            "AND PosId = :dPosId ";

    /**
     * Positional parameters in column order: ReceiptId, PosId, ReceiptId2, PosId2, Type.
     */
    static String insertReceiptToReceiptSql = 
    		" INSERT INTO ReceiptToReceipt "+
    		" (ReceiptId,PosId,ReceiptId2,PosId2,Type) " +
    		"VALUES " +
    		"(?,?,?,?,?)";
    
    static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";	
    
    static String insertAddReceiptOperatorSql = 
    		" INSERT INTO AddReceiptOperator "+
    		" (ReceiptId,PosId,OperatorId) " +
    		"VALUES " +
    		"(?,?,?)";

    /**
     * Counts receipts whose Type is above 1000. The connection is closed afterwards only when
     * idfft is true, and any failure is rethrown as SqlParseException.
     */
    public static int countReceipts(DbConnection co, boolean idfft)
            throws SqlParseException {
        int result = 0;
        try {
            FieldAccessor rr = null;
                rr = SqlDbQueries.readStructOrNull(co, "select count(*) as ilosc from Receipt where Type > 1000", SqlDbQueries.newParamList(), (RowTransformer) null, false);
                if ( rr != null && rr.isNull("ilosc") ) {
                    result = rr.getInteger("ilosc");
                }
        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if ( idfft) {
                co.close();
            }
        }
        return result;
    }

    public static int fetchDocumentCounter(int docType, int docSubType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException {
        // The subtype remaps the type onto its own counter key: 9 becomes -1, 12 becomes -3, and
        // 31 becomes -2. The same three rules appear in advanceDocumentCounter and
        // saveDocumentCounter, and all three must stay in step or reads and writes land on
        // different rows.
        if (docType == 9 && docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
            docType = -1;
        } else if(docType == 12 && docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()){
            docType = -3;
        } else if(docType == 31 && docSubType == InvoiceType.tdFakturaVatSplitPayment.getCode()){
            docType = -2;
        }
        Integer counter = null;
        counter = doDocumentCounterRead(docType, date, connection, lockForUpdate, shouldCommit);
        // A missing counter row, or a read that failed with a parse error, is reported as 0, so
        // callers cannot tell "no row yet" from "counter is zero".
        if ( counter == null ) {
            return 0;
        }
        return counter;
    }

    /**
     * Returns null when docType is 0, when no value could be read, or when the read failed with a
     * parse error. Connection errors are rethrown, and any transaction opened here is rolled back
     * first.
     */
    private static Integer doDocumentCounterRead(int docType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException {
        Integer result = null;
        FieldAccessor rr = null;
        try {
            if (lockForUpdate) beginDbTransaction(connection);
            // Type 0 has no counter, so nothing is queried and the result stays null.
            if (docType != 0) {
                // With a date the row is keyed by type, year and month. Without a date only the
                // type is used, so the same type gives a different row depending on whether a date
                // is passed.
                if (date != null) {
                    try {
                    	ArrayList params = new ArrayList();
                		params.add(DbFactory.createParam(1, docType));
                		params.add(DbFactory.createParam(2, date.getYear()));
                		params.add(DbFactory.createParam(3, date.getMonth()));
                		
                		rr = DbFactory.readStruct(connection, selectDocCounterSql(), params,new CounterMapper(), "documentCounterRead(", false);
						result = rr.getInteger("Counter");
					} catch (DataException e) {
						e.printStackTrace();
					}
                } else {
                	try {
                		ArrayList params = new ArrayList();
                		params.add(DbFactory.createParam(1, docType));
                		
                		rr = DbFactory.readStruct(connection, selectDocCounterByTypeSql(), params,new CounterMapper(), "documentCounterRead(", false);
                    	result = rr.getInteger("Counter");
					} catch (DataException e) {
						e.printStackTrace();
					}
                }
            }
            if (lockForUpdate) commitDbTransaction(connection);
        } catch (SqlParseException e) {
            result = null;
            if (lockForUpdate) rollbackDbTransaction(connection);
        } catch (DbException2 e) {
            if (lockForUpdate) rollbackDbTransaction(connection);
            throw new SqlParseException("Błąd w funkcji  TDbLibDocument.doDocumentCounterRead " + e.getMessage(), e);
        } finally {
            // shouldCommit decides who owns the connection. When it is true, the connection is
            // closed here on every path, so the caller must not use it again.
            if ( shouldCommit ) {
                connection.close();
            }
        }
        return result;
    }

    /**
     * The posId string argument is not used; the cash desk comes from documentId.
     */
    public static void writeDocumentDescription(DbConnection connection, Value2 documentId, int descriptionType, String descriptionText, String posId, boolean lockForUpdate
            , boolean shouldCommit) throws SqlParseException {
        int[] dId = null;
		try {
			dId = getCashDesk().getIntArray(documentId);
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException(e.getLocalizedMessage(),e);
		}
        // The decoded first id part, the cash desk, is passed on as posId. writeReceiptDescription
        // itself also takes both parts again from documentId.
        writeReceiptDescription(connection, documentId, getCashDesk().intId(dId[0]), descriptionType, descriptionText, lockForUpdate, shouldCommit);
    }

    public static void writeReceiptCurrency(DbConnection co,
            Value2 documentId,
            Value2 posId, Value2 idFormy,
            INumber wartosc,
            String paymentDescription,
            boolean lockForUpdate,
            boolean shouldCommit) throws SqlParseException {
        try {
            if (lockForUpdate) {
                beginDbTransaction(co);
            }

            // The default currency and its rate are read first, and both the currency row and the
            // payment row are written in that currency.
            FieldAccessor rDefWaluta = CurrencyDbFactory.readDefaultRate(co, false);
            Value2 IdentyfikatorWaluty = rDefWaluta.getValue("CurrencyId");
            BigDecimal Kurs = rDefWaluta.getBigDecimal("Rate");

            // documentId decodes to an int pair: index 0 is the cash desk and index 1 is the
            // receipt number.
            int[] dId = getCashDesk().getIntArray(documentId);

            ReceiptCurrency reCur = new ReceiptCurrency();
            reCur.setPosId(getCashDesk().getIntValue(posId));
            reCur.setReceiptId(dId[1]);
            reCur.setCurrencyId(getCashDesk().getIntValue(IdentyfikatorWaluty));
            reCur.setCurrencyRate(TNumbersFactory.createNumber(Kurs));
            // The same amount is stored as both the total and the total in currency, so the
            // currency rate is recorded but not applied to the amount.
            reCur.setTotal(wartosc);
            reCur.setTotalInCurrency(wartosc);

            ReceiptPayment rePay = new ReceiptPayment();
            rePay.setPosId(getCashDesk().getIntValue(posId));
            rePay.setReceiptId(dId[1]);
            rePay.setPaymentFormId(getCashDesk().getIntValue(idFormy));
            rePay.setCurrencyId(getCashDesk().getIntValue(IdentyfikatorWaluty));
            rePay.setValue(wartosc);
            rePay.setValueInCurrency(wartosc);
            rePay.setChange(TNumbersFactory.ZERO);
            rePay.setChangeInCurrency(TNumbersFactory.ZERO);
            rePay.setDescription("");

            // The currency row is saved before the payment row. Both go through the same
            // connection and use the same transaction when lockForUpdate is true.
            reCur.save(true, co, false);
            rePay.save(true, co, false);

            if (lockForUpdate) {
                commitDbTransaction(co);
            }
        } catch (DbException2 ex) {
            throw new SqlParseException(ex.getMessage());
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage());
        } finally {
            if ( shouldCommit ) {
                co.close();
            }
        }
    }

    public static void writeReceiptDescription(DbConnection connection, Value2 documentId, Value2 posId, int descriptionType, String descriptionText, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException {
        try {
            if (lockForUpdate) {
                beginDbTransaction(connection);
            }
            
            Pos72ReceiptDescription receiptDesc = new Pos72ReceiptDescription();
            
			int[] dId = getCashDesk().getIntArray(documentId);

			receiptDesc.setPosId(Integer.valueOf(dId[0]));
			receiptDesc.setReceiptId(Integer.valueOf(dId[1]));
			
            receiptDesc.setDescType(Integer.valueOf(descriptionType));
            receiptDesc.setDescription(descriptionText);
            
			// An empty table caption and no extra columns are passed. shouldCommit is forwarded to
			// this save, and the connection is also closed in the finally block below.
			receiptDesc.saveDescription(connection, "", shouldCommit, new String[] {});
            
            if (lockForUpdate) {
                commitDbTransaction(connection);
            }
        } catch (DbException2 e) {
			throw new SqlParseException("Bład przy zapisie TDbLibDocument.receiptDescriptionWrite", e);
        } catch (DataException e) {
            if (lockForUpdate) rollbackDbTransaction(connection);
			throw new SqlParseException("Bład przy zapisie TDbLibDocument.receiptDescriptionWrite", e);
		} catch (SqlParseException e) {
            if (lockForUpdate) {
                rollbackDbTransaction(connection);
            }
			throw new SqlParseException("Bład przy zapisie TDbLibDocument.receiptDescriptionWrite", e);
		} finally {
            if (shouldCommit) {
                connection.close();
            }
        }
    }

	public static String readDescriptionText(DbConnection connection,
			Value2 documentId, int descriptionType, UdrIdFactory idFactory,
			boolean shouldCommit) throws SqlParseException {
		ArrayList paramsList = new ArrayList();

		try {
			int[] dId = idFactory.getIntArray(documentId);

			paramsList.add(SqlDbQueries.paramInt("PosId", dId[0]));
			paramsList.add(SqlDbQueries.paramInt("ReceiptId", dId[1]));
			paramsList.add(SqlDbQueries.paramInt("DescType", descriptionType));

			// Description rows are read in Ordinal order, so the text is joined in stored order.
			RefreshableView ref = SqlDbQueries.openRowIterator(connection,
					selectDescriptionsSql, paramsList,
					new ReceiptDescriptionConverter(), false);

			// With no matching rows the result is an empty string, not null.
			String descriptions = "";
			while (ref.isReady()) {
				descriptions = descriptions
						+ ref.getModel().getString("Description");
			}
			ref.refresh();

			return descriptions;
		} catch (DataException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e.getCause());
		} catch (SqlParseException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e.getCause());
		} finally {
			if (shouldCommit)
				connection.close();
		}

	}


	/**
	 * Returns every description of the receipt, ordered by DescType and then Ordinal, as a list of
	 * row models.
	 */
	public static ValueList3 readDescriptions(DbConnection connection,
			Value2 documentId, UdrIdFactory idFactory, boolean shouldCommit)
			throws SqlParseException {
		ArrayList paramsList = new ArrayList();

		try {
			int[] dId = idFactory.getIntArray(documentId);

			paramsList.add(SqlDbQueries.paramInt("PosId", dId[0]));
			paramsList.add(SqlDbQueries.paramInt("ReceiptId", dId[1]));
			StructValue resultList = null;

			RefreshableView ref = SqlDbQueries.openRowIterator(connection,
					selectAllDescriptionsSql, paramsList,
					new ReceiptDescriptionConverter(), false);

			resultList = new StructValue(DataType4.STRUCT);
			while (ref.isReady()) {
				resultList.add(ref.getModel());
			}
			ref.refresh();

			return resultList;
		} catch (DataException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e.getCause());
		} catch (SqlParseException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e.getCause());
		} finally {
			if (shouldCommit)
				connection.close();
		}

	}
	/**
	 * Deletes all description rows of one type for a receipt. Deleting a type that has no rows is
	 * not an error.
	 */
	public static void deleteDescriptionByType(DbConnection connection,
			Value2 documentId, int descriptionType, UdrIdFactory idFactory,
			boolean shouldCommit) throws SqlParseException {
		ArrayList paramsList = new ArrayList();

		try {
			int[] dId = idFactory.getIntArray(documentId);
			paramsList.add(SqlDbQueries.paramInt("PosId",  dId[0]));
			paramsList.add(SqlDbQueries.paramInt("ReceiptId",  dId[1]));
			paramsList.add(SqlDbQueries.paramInt("DescType",  descriptionType));

			SqlDbQueries.executeWrite(connection, deleteReceiptDescriptionSql,
					paramsList, "", false);
		} catch (DataException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e);
		} catch (SqlParseException e) {
			throw new SqlParseException(
					"Błąd podczas odczytu opisu dokumentu", e);
		} finally {
			if (shouldCommit)
				connection.close();
		}

	}


    /**
     * Deletes one fixed set of description types for a receipt. The IN list must stay in step with
     * deleteDescriptionTypesHigh, which removes a parallel set.
     */
    public static void deleteDescriptionTypesLow(DbConnection connection, Value2 documentId, UdrIdFactory idFactory, boolean lockForUpdate) throws SqlParseException {
        ArrayList paramsList = new ArrayList();

        try {
            int[] dId = idFactory.getIntArray(documentId);
            paramsList.add(SqlDbQueries.paramInt("PosId",  dId[0]));
            paramsList.add(SqlDbQueries.paramInt("ReceiptId",  dId[1]));

            String sqlDelete =
                    "DELETE FROM ReceiptDescription "
                    + " WHERE "
                    + " ReceiptId = :ReceiptId "
                    + " AND PosId = :PosId "
                    + " AND DescType IN ("

                    + "59,"
                    + "60,"
                    + "61,"
                    + "62,"
                    + "63,"
                    + "64,"
                    + "65,"
                    + "66,"
                    + "67,"
                    + "68,"
                    + "69,"
                    + "70,"
                    + "71,"
                    + "72,"
                    + "74,"
                    + "73,"
                    + "95,"
                    + "96,"

                    + "135"
                    + ")";

            SqlDbQueries.executeWrite(connection, sqlDelete, paramsList, "", false);
        } catch (Exception e) {
            throw new SqlParseException("Błąd podczas odczytu opisu dokumentu", e);
        } finally {
            // Here the flag named lockForUpdate is what closes the connection; no transaction is
            // opened in this method.
            if (lockForUpdate) {
                connection.close();
            }
        }
    }

    /**
     * Deletes the second fixed set of description types. Each entry matches its counterpart in
     * deleteDescriptionTypesLow offset by 16, for example 59 and 75 or 95 and 97, with 135 and 136
     * at the end.
     */
    public static void deleteDescriptionTypesHigh(DbConnection connection, Value2 documentId, UdrIdFactory idFactory, boolean lockForUpdate) throws SqlParseException {
        ArrayList paramsList = new ArrayList();

        try {
            int[] dId = idFactory.getIntArray(documentId);
            paramsList.add(SqlDbQueries.paramInt("PosId",  dId[0]));
            paramsList.add(SqlDbQueries.paramInt("ReceiptId",  dId[1]));

            String sqlDelete =
                    "DELETE FROM ReceiptDescription "
                    + " WHERE "
                    + " ReceiptId = :ReceiptId "
                    + " AND PosId = :PosId "
                    + " AND DescType IN ("

                    + "75,"
                    + "76,"
                    + "77,"
                    + "78,"
                    + "79,"
                    + "80,"
                    + "81,"
                    + "82,"
                    + "83,"
                    + "84,"
                    + "85,"
                    + "86,"
                    + "87,"
                    + "88,"
                    + "90,"
                    + "89,"
                    + "97,"
                    + "98,"

                    + "136"
                    + ")";

            SqlDbQueries.executeWrite(connection, sqlDelete, paramsList, "", false);
        } catch (Exception e) {
            throw new SqlParseException("Błąd podczas odczytu opisu dokumentu", e);
        } finally {
            if (lockForUpdate) {
                connection.close();
            }
        }
    }

    /**
     * Shortcut for advanceDocumentCounter with subtype 0. The subtype remaps for 9, 12 and 31
     * apply only if a subtype code equals 0.
     */
    public static int nextDocumentNumber(int docType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DbException2 {
        return advanceDocumentCounter(docType, 0, date, connection, lockForUpdate, shouldCommit);
    }

    /**
     * Returns the next number for a document type and stores it. The connection is closed at the
     * end only when shouldCommit is true.
     */
    public static int advanceDocumentCounter(int docType, int docSubType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DbException2 {
        int result = 0;
        try {
            // map the document type onto the counter it shares
            switch (docType) {
                case 9:
                    if (docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
                        docType = -1;
                    }
                    break;
                case 12:
                    if (docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
                        docType = -3;
                    }
                    break;
                case 21:
                case 23:
                case 25:
                    docType = 23;
                    break;
                case 22:
                case 24:
                case 26:
                case 27:
                    docType = 24;
                    break;
                case 31:
                    if (docSubType == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
                        docType = -2;
                    }
                    break;
            }
            
            // The counter is read outside this method's transaction (lockForUpdate and
            // shouldCommit are both false), so the connection stays open for the write below.
            Integer counterRead = doDocumentCounterRead(docType, date, connection, false, false);
            
            // Type 0 is never numbered; after the earlier mapping this method then returns 0.
            if (docType != 0) {
                if (lockForUpdate) {
                    beginDbTransaction(connection);
                }
                // No row yet: the counter starts at 1 and a row is inserted for this type, year
                // and month. Otherwise the stored value goes up by one, for example 41 becomes 42,
                // and the row is updated. This branch reads date.getYear() without a null check,
                // so date is required here even though the read accepts null.
                if (counterRead == null) {
                    result = 1;
            		ArrayList params = new ArrayList();
            		params.add(DbFactory.createParam(1, docType));
            		params.add(DbFactory.createParam(2, date.getYear()));
            		params.add(DbFactory.createParam(3, date.getMonth()));
            		params.add(DbFactory.createParam(4, result));
            		
            		DbFactory.write(connection, insertDocCounterSql(), params, "", false);                    		
                } else {
                    result = counterRead.intValue();
                    result++;
                    
                    ArrayList params = new ArrayList();
            		params.add(DbFactory.createParam(1, result));
            		params.add(DbFactory.createParam(2, docType));
            		params.add(DbFactory.createParam(3, date.getYear()));
            		params.add(DbFactory.createParam(4, date.getMonth()));
                    
                    DbFactory.write(connection, updateDocCounterSql(), params, "", false);
                }
                if (lockForUpdate) {
                    commitDbTransaction(connection);
                }
            }
        } catch (SqlParseException e) {
            result--;
            if (lockForUpdate) {
                rollbackDbTransaction(connection);
            }
        } finally {
            if (shouldCommit) {
                connection.close();
            }
        }
        return result;
    }

    /**
     * Stores the given counter as is, with no increment. A stored value of 0 is handled like a
     * missing row, so the code tries an insert rather than an update.
     */
    public static void saveDocumentCounter(int docType, int docSubType, CalendarDate date, int counter, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DbException2 {
        int result = 0;
        Integer counterRead;

        try {
            if (docType == 9 && docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
                docType = -1;
            } else if(docType == 12 && docSubType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()){
                docType = -3;
            } else if(docType == 31 && docSubType == InvoiceType.tdFakturaVatSplitPayment.getCode()){
                docType = -2;
            }

            counterRead = doDocumentCounterRead(docType, date, connection, false, false);
            if (counterRead != null) {
                result = counterRead.intValue();
            }
            if (docType != 0) {
                if (lockForUpdate) {
                    beginDbTransaction(connection);
                }
                // result is 0 both when no row exists and when the row holds 0, so both cases take
                // the insert path.
                if (result == 0) {
                	ArrayList params = new ArrayList();
            		params.add(DbFactory.createParam(1, docType));
            		params.add(DbFactory.createParam(2, date.getYear()));
            		params.add(DbFactory.createParam(3, date.getMonth()));
            		params.add(DbFactory.createParam(4, counter));
                    
            		DbFactory.write(connection, insertDocCounterSql(), params, "", false);                    		
                } else {
                	ArrayList params = new ArrayList();
            		params.add(DbFactory.createParam(1, counter));
            		params.add(DbFactory.createParam(2, docType));
            		params.add(DbFactory.createParam(3, date.getYear()));
            		params.add(DbFactory.createParam(4, date.getMonth()));

                    DbFactory.write(connection, updateDocCounterSql(), params, "", false);
                }
                if (lockForUpdate) {
                    commitDbTransaction(connection);
                }
            }
        } catch (SqlParseException e) {
            if (lockForUpdate) {
                rollbackDbTransaction(connection);
            }
        } finally {
            if (shouldCommit) {
                connection.close();
            }
        }
    }

    /**
     * Inserts one ReceiptBill row per item, all under the same receipt and cash desk. A failure
     * stops the loop, and rows already written stay written, because this method neither opens nor
     * ends a transaction.
     */
    private static void writeReceiptBills(ValueList3 bills, DbConnection connection, String tableCaption, Value2 posId, Integer receiptId) throws SqlParseException {
        for (int i=0; i < bills.size(); i++)
        {
        	try {
            FieldAccessor FldBilRec = (FieldAccessor)bills.getItem(i);
        	ArrayList params = new ArrayList();
			params.add(DbFactory.createParam(1, receiptId));
			params.add(DbFactory.createParam(2, getCashDesk().getIntValue(posId)));
			params.add(DbFactory.createParam(3, FldBilRec.getBigDecimal("Value")));
			params.add(DbFactory.createParam(4, FldBilRec.getBigDecimal("Interest")));
			params.add(DbFactory.createParam(5, FldBilRec.getBigDecimal("Fee")));
			params.add(DbFactory.createParam(6, FldBilRec.getString("Issuer")));
			params.add(DbFactory.createParam(7, FldBilRec.getString("Reason")));
			params.add(DbFactory.createParam(8, FldBilRec.getString("Barcode")));
			// The parameter positions follow the column order of insertReceiptBillSql: ReceiptId,
			// PosId, Value, Interest, Fee, Issuer, Reason, Barcode, Type.
			params.add(DbFactory.createParam(9, FldBilRec.getInteger("Type")));

			
			DbFactory.write(connection, insertReceiptBillSql, params, tableCaption, false);
		} catch (DataException e) {
			throw new SqlParseException("Błąd w funkcji  TDbLibDocument.writeReceiptBill " + e.getMessage(),e);
		} catch (SqlParseException e) {
			throw new SqlParseException("Błąd w funkcji  TDbLibDocument.writeReceiptBill " + e.getMessage(),e);
		}
        }
    }

    /**
     * Wraps connection errors into DbException2 so callers deal with a single exception type.
     */
    private static void beginDbTransaction(DbConnection connection) throws DbException2 {
        try {
            connection.beginTransaction();
        } catch (ConnectionException2 ex) {
            throw new DbException2(ex.getMessage(), ex);
        }
    }

    private static void commitDbTransaction(DbConnection connection) {
        try {
            connection.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (ConnectionException2 ex) {
            ex.printStackTrace();
        }
    }

    private static void rollbackDbTransaction(DbConnection connection) {
        try {
            connection.checkConnection();
        } catch (SQLException ex) {
			ex.printStackTrace();
        } catch (ConnectionException2 ex) {
			ex.printStackTrace();
		}
    }

}
