package pl.com.galnolix.pos72db;
import java.util.ArrayList;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbException2;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.InvoiceType;
import unnamed.Logger2;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class ReceiptDocumentBuilder {

    // zamienia identyfikator dokumentu na tablicę [PosId, ReceiptId]
    static UdrIdFactory idMapper = null;

    /**
     * This holds the posId set by setSelectedPosId.
     */
    private static Integer cachedId = null;

    private static Value2 currentDocument = null;

    private static DocumentHandler activeWriterState = null;


    /**
     * The customer query returns one row per receipt item, joined with the product name, for
     * active receipts of type 1 or 8 ordered by creation time. A receipt without items still
     * appears once with null item columns.
     */
    private static String selectCustomerReceiptsSql
            = "SELECT Receipt.* , "
            + "ReceiptItem.Quantity "
            + ",Product.Name "
            + "FROM Receipt "
            + "LEFT JOIN ReceiptItem ON (Receipt.ReceiptId=ReceiptItem.ReceiptId AND Receipt.PosId=ReceiptItem.PosId) "
            + "LEFT JOIN Product ON (ReceiptItem.ProductId=Product.ProductId) WHERE Receipt.CustomerCard=:CustomerCard  AND (Receipt.Type = 1 OR Receipt.Type = 8 ) AND Receipt.IsActive=1 ORDER by  Receipt.Creation ",

            insertReceiptBillSql = "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee "
            + ",Issuer,Reason,Barcode,Type) VALUES(?,?,?,?,"
            + " ?,?,?,?,?)",
            insertReceiptPaymentSql = "INSERT INTO ReceiptPayment(PaymentFormId, CurrencyId, PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) "
            + "VALUES (?,?,?,?,?,?,?,?,?)",
            deleteReceiptDescriptionSql = "DELETE FROM ReceiptDescription  WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType",
            selectDescriptionsSql = "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType ORDER BY Ordinal ",
            selectAllDescriptionsSql = "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId  ORDER BY DescType,Ordinal ",
            selectReceiptDescriptionByPosGroupSql = "SELECT rd.* FROM ReceiptDescription RD,Receipt R,Pos P WHERE RD.PosId=R.PosId AND RD.PosId=P.PosId AND RD.ReceiptId=R.ReceiptId AND P.PosId In(Select PosId From Pos Where PosGroupId=:PosGroupId) AND DescType=:DescType AND Description=:Description  ORDER BY Ordinal ",
            selectReceiptWithLinkSql = "SELECT receipt.* , ReceiptToReceipt.ReceiptId2, ReceiptToReceipt.posId2, Pos.Number "
            + " FROM Receipt "
            + " LEFT JOIN ReceiptToReceipt ON  receipt.posid = ReceiptToReceipt.posid AND receipt.ReceiptId = ReceiptToReceipt.ReceiptId "
            + "LEFT JOIN Pos ON Receipt.PosId=Pos.PosId "
            + " WHERE  receipt.posId= ? AND receipt.receiptid = ? ",
            selectReceiptItemsSql = "SELECT ReceiptItem.* , product.VatRateId "
            + "FROM ReceiptItem LEFT JOIN Product "
            + "ON (ReceiptItem.productId = Product.productId) "
            + "WHERE ReceiptItem.PosId = ? AND ReceiptItem.ReceiptId = ? ",
            selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ",
            deleteReceiptVatSql = " DELETE FROM ReceiptVat WHERE ReceiptId = ? AND PosId= ? ",
            selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";

    static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt "
            + " (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)",
            updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId",
            insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator "
            + " (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";


    static UdrIdFactory getCashDesk() {
        return idMapper;
    }

    public static void setCashDesk(UdrIdFactory cashDesk) {
        idMapper = cashDesk;
    }

    /**
     * set default posId value
     */
    public static void setSelectedPosId(int posId) {
        cachedId = new Integer(posId);
    }

    /* metoda zmienia bierzący dokument na wskazany */
    public static void setCurrentDocument(Value2 newDocument) {
        currentDocument = newDocument;
    }

    private static DocumentHandler getDocumentHandler() {
        return activeWriterState;
    }

    public static void setDocumentHandler(DocumentHandler documentHandler) {
        activeWriterState = documentHandler;
    }

    // ---------------ZAPYTANIA SQL ---------------
    //Pobraine SQL do wstawiania Receipt na standardowej drukarce
    private static String insertReceiptSql(boolean hasRoudUp) {
        if (hasRoudUp) {
            return "INSERT INTO Receipt"
                    + "(PosId,OperationDate, OperatorId,CustomerCard,PostalCode,TotalDiscount,TotalBrutto,TotalNetto,DepositSold,"
                    + "DepositReturned,TotalToPay,ShiftId,CustomerId,Type,ExtType,PrinterStatus,IsActive,Creation,"
                    + "LastUpdate, DocCounter,TotalPrepaid,TotalBill,ValueDiscount,DiscountRoundupMethod,IsPending,TaxPayerId"
                    + ",PriceLevel"
                    + "  ) VALUES ("
                    + " :dPosId,:dOperationDate,:dOperatorId,:dCustomerCard,:dPostalCode,:dTotalDiscount,:dTotalBrutto,:dTotalNetto,:dDepositSold,"
                    + ":dDepositReturned,:dTotalToPay,:dShiftId,:dCustomerId,:dType,:dExtType,0,:dIsActive,getDate(),"
                    + "getDate(),:dDocCounter,:dTotalPrepaid,:dTotalBill,:dValueDiscount,:dDiscountRoundupMethod,0,:dTaxPayerId"
                    + ",:dPriceLevel"
                    + "  ) ";
        } else {
            return "INSERT INTO Receipt"
                    + "(PosId,OperationDate, OperatorId,CustomerCard,PostalCode,TotalDiscount,TotalBrutto,TotalNetto,DepositSold,"
                    + "DepositReturned,TotalToPay,ShiftId,CustomerId,Type,ExtType,PrinterStatus,IsActive,Creation,"
                    + "LastUpdate, DocCounter,TotalPrepaid,TotalBill,ValueDiscount,IsPending,TaxPayerId"
                    + ",PriceLevel"
                    + "  ) VALUES ("
                    + ":dPosId,:dOperationDate,:dOperatorId,:dCustomerCard,:dPostalCode,:dTotalDiscount,:dTotalBrutto,:dTotalNetto,"
                    + ":dDepositSold,:dDepositReturned,:dTotalToPay,:dShiftId,:dCustomerId,:dType,:dExtType,0,:dIsActive,getDate(),"
                    + "getDate(),:dDocCounter,:dTotalPrepaid,:dTotalBill,:dValueDiscount,0,:dTaxPayerId"
                    + ",:dPriceLevel"
                    + "    ) ";
        }
    }

    //Pobraine SQL do wstawiania Receipt na zewnetrznej drukarce 
    private static String insertReceiptWithExtPrinterSql(boolean hasRoudUp) {
        if (hasRoudUp) {
            return "INSERT INTO Receipt"
                    + "(PosId,OperationDate, OperatorId,CustomerCard,PostalCode,TotalDiscount,TotalBrutto,TotalNetto,DepositSold,"
                    + "DepositReturned,TotalToPay,ShiftId,CustomerId,Type,ExtType,PrinterStatus,IsActive,Creation,"
                    + "LastUpdate, DocCounter,TotalPrepaid,TotalBill,ValueDiscount,DiscountRoundupMethod,IsPending,TaxPayerId"
                    + ",PriceLevel,ExtPrinterNumber "
                    + " ) VALUES ("
                    + " :dPosId,:dOperationDate,:dOperatorId,:dCustomerCard,:dPostalCode,:dTotalDiscount,:dTotalBrutto,"
                    + ":dTotalNetto,:dDepositSold,:dDepositReturned,:dTotalToPay,:dShiftId,:dCustomerId,:dType,:dExtType,0,:dIsActive,getDate(),"
                    + "getDate(),:dDocCounter,:dTotalPrepaid,:dTotalBill,:dValueDiscount,:dDiscountRoundupMethod,0,:dTaxPayerId"
                    + ",:dPriceLevel,:dExtPrinterNumber  ) ";

        } else {
            return "INSERT INTO Receipt"
                    + "(PosId,OperationDate, OperatorId,CustomerCard,PostalCode,TotalDiscount,TotalBrutto,TotalNetto,DepositSold,"
                    + "DepositReturned,TotalToPay,ShiftId,CustomerId,Type,ExtType,PrinterStatus,IsActive,Creation,"
                    + "LastUpdate, DocCounter,TotalPrepaid,TotalBill,ValueDiscount,IsPending,TaxPayerId"
                    + ",PriceLevel,ExtPrinterNumber"
                    + "  ) VALUES ("
                    + ":dPosId,:dOperationDate,:dOperatorId,:dCustomerCard,:dPostalCode,:dTotalDiscount,:dTotalBrutto,:dTotalNetto,"
                    + ":dDepositSold,:dDepositReturned,:dTotalToPay,:dShiftId,:dCustomerId,:dType,:dExtType,0,:dIsActive,getDate(),"
                    + "getDate(),:dDocCounter,:dTotalPrepaid,:dTotalBill,:dValueDiscount,0,:dTaxPayerId,:dPriceLevel,:dExtPrinterNumber    ) ";
        }

    }

    // SQL wstawiający pusty, nieaktywny paragon
    private static String insertEmptyReceiptSql() {
        return "INSERT INTO Receipt"
                + "(PosId,OperatorId,OperationDate, Type,IsActive,PrinterStatus,Creation,LastUpdate,IsPending"
                + ") VALUES ( ?,?,?,?,0,0,getDate(),getDate(),0"
                + ") ";
    }

    private static String insertReceiptCouponSql() {
        return "INSERT INTO ReceiptCoupon"
                + "(ReceiptId,PosId,CouponType,CouponNumber) VALUES (?,?,?,?) ";
    }

    /**
     * Funkcja zwracajaca SQL wstawiajacy rekord waluty
     */
    private static String insertReceiptCurrencySql() {
        return "INSERT INTO ReceiptCurrency"
                + "(PosId, ReceiptId, CurrencyId, CurrencyRate, Total, TotalInCurrency) "
                + "VALUES(?,?,?,?,?,?) ";
    }

    /**
     * Funkcja zwraca zapytanie SQL kasujace Operatorów o wskazanym ReceiptId,
     * PosId
     */
    private static String deleteAddReceiptOperatorSql() {
        return "DELETE FROM AddReceiptOperator "
                + "WHERE PosId= ? AND ReceiptId = ? ";

    }

    /**
     * Funkcja zwraca zapytanie SQL kasujace Płatnosci o wskazanym odbiorze
     */
    private static String deleteReceiptPaymentSql() {
        return "DELETE FROM ReceiptPayment "
                + "WHERE PosId= ? AND ReceiptId = ? ";

    }

    /**
     * Funkcja zwraca zapytanie SQL kasujace waluty o wskazanym odbiorze
     */
    private static String deleteReceiptCurrencySql() {
        return "DELETE FROM ReceiptCurrency "
                + "WHERE PosId= ? AND ReceiptId = ? ";

    }

    /**
     * Funkcjea zwraca zapytanie SQL usuwające informacje o kursach walut z
     * nagłówka dokumentu
     */
    private static String deleteReceiptRateLogSql() {
        return "DELETE FROM ReceiptRateLog "
                + "WHERE PosId = :PosId AND ReceiptId = :ReceiptId ";
    }

    /**
     * Funkcja zwracajaca SQL dodajacy platnosc w zaleznosci od typu bazy
     * danych.
     */
    private static String insertReceiptPaymentDbSql(DatabaseType dbType) {
        // In MySQL, Change is a reserved word, so it has to be quoted with backticks. The column
        // order here differs from insertReceiptPaymentSql, so parameters must follow whichever
        // string is used.
        if (dbType == DatabaseType.MYSQL) {
            return "INSERT INTO ReceiptPayment(CurrencyId,Value,ValueInCurrency,PaymentFormId,PosId,ReceiptId,`Change`,ChangeInCurrency, Description) "
                    + "VALUES (?,?,?,?,?,?,?,?,?) ";
        } else {
            return "INSERT INTO ReceiptPayment(CurrencyId,Value,ValueInCurrency,PaymentFormId,PosId,ReceiptId,Change,ChangeInCurrency,Description) "
                    + "VALUES (?,?,?,?,?,?,?,?,?) ";
        }
    }

    //Pobraine SQL do wstawiania pozycji receipt do Receipt Item
    private static String insertReceiptItemSql(boolean hasPriceMin, boolean hasDiscountedPrice, boolean hasExternalId) {
        String sql = "INSERT INTO ReceiptItem"
                + "(PosId,ReceiptId,ProductId,VatRate,ProductType,BasePrice,Price,DiscountType,DiscountValue,TotalDiscount,TotalBrutto,TotalNetto,Quantity,IsStorno,IsReturn,Barcode ";

        if (hasPriceMin) {
            sql += " ,PriceMin ";
        }

        if (hasDiscountedPrice) {
            sql += " ,DiscountedPrice ";
        }

        if (hasExternalId) {
            sql += " ,ExternalId ";

        }

        // SellPrice and QuantityInBullPack always come last, after the optional columns, so their
        // parameter indices shift with the flags.
        sql += ", SellPrice,QuantityInBullPack ";
        sql += ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";

        if (hasPriceMin) {
            sql += ",?";
        }
        if (hasDiscountedPrice) {
            sql += " ,? ";
        }
        if (hasExternalId) {
            sql += " ,? ";

        }
        sql += " ,?,? ";
        sql += ") ";

        return sql;
    }

    // SQL usuwający wiersze wskazanej tabeli dla danego paragonu
    private static String deleteByReceiptSql(String dbTabela) {
        return " DELETE FROM " + dbTabela + " WHERE PosId=:PosId AND ReceiptId=:receiptId";
    }

    //SQL informacji o Pozycji
    private static String insertReceiptItemIndexSql() {
        return "INSERT INTO "
                + "ReceiptItemIndex"
                + "(PosId, ReceiptItemId, ReceiptId, Type, Ordinal, ItemIndex) "
                + " VALUES (:dPosId, :dReceiptItemId, :dReceiptId, :dType, :dOrdinal, :dItemIndex) ";
    }

    //aktualizacja statusu dokumentu
    private static String updateReceiptActiveSql(boolean hasDocNr) {
        if (hasDocNr) {
            return "UPDATE Receipt SET IsActive=1, LastUpdate=getdate(), DocNr=? where ReceiptId=? and PosId=?";
        } else {
            return "UPDATE Receipt SET IsActive=1, LastUpdate=getdate() where ReceiptId=? and PosId=?";
        }
    }

    //aktualizacja danych o wykonywanej operacji
    private static String updateReceiptLastUpdateSql() {
        return "UPDATE Receipt SET LastUpdate=getdate() where ReceiptId=? and PosId=?";

    }

    /**
     * Funkcja zwraca zapytanie SQL aktualizujace status wydruku i numery
     * wydruku dla dokumentu
     */
    private static String updateReceiptPrinterStatusSql() {
        return "UPDATE Receipt SET PrinterStatus=? "
                + ",PrinterNumber=? "
                + ",PrinterReportNumber=? "
                + "where ReceiptId=? and PosId=?";

    }

    /**
     * Funkcja zwraca SQL aktualizujacy informacje o numerze drukarki do jakiej
     * idzie wydruk
     */
    private static String updateReceiptExtPrinterNumberSql() {
        return "UPDATE Receipt SET ExtPrinterNumber=:dExtPrinterNumber where ReceiptId=:dReceiptId and PosId=:dPosId";
    }

    //SQL do pobrania counter numeru receipt.w nagłówku odbioru
    private static String selectDocCounterSql() {
        return "SELECT Counter FROM PosDocCounter "
                + "WHERE  docType = ? and year = ? and month = ? ";
    }

    //SQL do pobrania counter numeru receipt.w nagłówku odbioru
    private static String selectDocCounterByTypeSql() {
        return "SELECT Counter FROM PosDocCounter "
                + "WHERE  docType = ? ";
    }

    // SQL do wstawiania wartos counter dla wskarzanych parametrów
    private static String insertDocCounterSql() {
        return "INSERT INTO posDocCounter"
                + "(docType,year,month,counter)"
                + " values (?, ?, ?, ? ) ";
    }

    //SQL do aktualizacji  counter dla wskazanych parametrów 
    private static String updateDocCounterSql() {
        return "UPDATE posDocCounter "
                + "SET Counter = ? "
                + "WHERE docType = ? "
                + "AND year = ? "
                + "AND month = ? ";
    }

    /**
     * FUNKCJA ZWRACAJĄCA SQL WYMUSZAJĄCY AKTUALIZACJĘ NUMERU DOKUMENTU I
     * LICZNIKA DOKUMENTU
     */
    private static String updateReceiptDocNrAndCounterSql() {
        return "UPDATE  Receipt "
                + "SET DocNr= ?, "
                + "DocCounter = ? "
                + "WHERE PosId= ? "
                + "AND  ReceiptId= ?";

    }

    /**
     * SQL zerujący numerację wydruków dla standardowej drukarki
     */
    private static String resetReceiptPrinterNumbersSql() {

        return "UPDATE Receipt SET PrinterNumber = 0, PrinterReportNumber = 0 "
                + "WHERE  ReceiptId= ? AND PosId = ?";
    }

    // ------------------FUNKCJE--------------------
    /* procedura czyta format numeru dokumentu z bazy POS72 */

    public static String getDocNumberFormat(
            int docType,
            int invoiceType,
            DbConnection conn,
            boolean closeConn
    ) throws SqlParseException {
        /* zmienna robocza do skłądowania formułki */
        String formula = "";

        try {

            // The order of the tests matters. 1015 and 1999 have their own keys and must be
            // checked before the general docType >= 1000 branch, which would otherwise build
            // "MiniMarektDoc1015" or "MiniMarektDoc1999".
            if (docType == 10) {
                formula = DocFormatConfig.readParamValue(
                        conn,
                        "config",
                        "DocFormatNumber",
                        "Formula",
                        false
                );
            } else if (docType == 1999) {
                formula = DocFormatConfig.readParamValue(
                        conn,
                        "config",
                        "DocFormatNumber",
                        "Lot",
                        false
                );
            } else if (docType == 31) {
                // Only the split-payment invoice variant uses a separate key; every other
                // invoiceType shares "VatInvoiceOwn".
                if (invoiceType == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
                    formula = DocFormatConfig.readParamValue(conn, "config",
                            "DocFormatNumber", "VatInvoiceOwnSplitPayment", false);
                } else
                    formula = DocFormatConfig.readParamValue(conn, "config",
                            "DocFormatNumber", "VatInvoiceOwn", false);

            } else if (docType == 1015) //ZewnetrzneWydanie
            {
                formula = DocFormatConfig.readParamValue(
                        conn,
                        "config",
                        "DocFormatNumber",
                        "ExternalRelease",
                        false
                );
            } else if (docType == 33) //format dokumentu 1003
            {
                formula = DocFormatConfig.readParamValue(
                        conn,
                        "config",
                        "DocFormatNumber",
                        "MiniMarektDoc1003",
                        false
                );
            } else if (docType >= 1000) {
                // The key is built from the number, e.g. docType 1008 reads "MiniMarektDoc1008".
                formula = DocFormatConfig.readParamValue(
                        conn,
                        "config",
                        "DocFormatNumber",
                        "MiniMarektDoc" + docType,
                        false
                );
            }
        } finally {
            // The connection is closed in finally even when reading fails, so callers passing
            // closeConn=true must not reuse it. The fallback below needs no connection.
            if (closeConn) {
                if (conn != null) {
                    conn.close();
                }
            }
        }

        // An empty configured formula falls back to the built-in default. Types below 1000 other
        // than 10, 31 and 33 never query the configuration and always take this path.
        if (formula.length() == 0) {
            formula = defaultDocNumberFormat(docType);
        }
        return formula;
    }

    /* przykładowy format numeru dokumentu (domyślny) */
    private static String defaultDocNumberFormat(
            int docType
    ) {
        // Each default is a prefix followed by escape sequences. Types not listed here, including
        // all types below 1000, get the "NN" pattern.
        switch (docType) {
            case 1001:
                return "PZ/\\r/\\N";
            case 1002:
                return "MP/\\r/\\N";
            case 1003:
                return "ZAMW/\\r/\\N";
            case 1004:
                return "KOR/\\r/\\N";
            case 1005:
                return "REM/\\r/\\N";
            case 1006:
                return "R00510000001";
            case 1007:
                return "ST/\\r/\\N";
            case 1008:
                return "ROZB/\\r/\\N";
            case 1009:
                return "MW/\\r/\\N";
            case 1010:
                return "ZWFD/\\r/\\N";
            case 1012:
                return "ZAM/\\r/\\N";
            case 1013:
                return "PRZES/\\r/\\N";
            case 1015:
                return "WZ/\\r/\\N";
            case 1016:
                return "OPAK/D/\\r/\\N";
            case 1999:
                return "";
            default:
                return "NN/\\r/\\N";
        }
    }

    /* procedura aktywuje dokument w bazie danych */
    public static void activateDocument(
            Value2 document,
            String docNr,
            DbConnection conn
    ) throws SqlParseException {
        try {
            //Pobranie wskazanego obiektu
            int[] receiptId = getCashDesk().getIntArray(document);
            ArrayList params = new ArrayList();
            boolean isDocNumber = false;
            // An empty docNr leaves DocNr untouched and binds only two parameters. A null docNr
            // throws here, before any SQL runs.
            if (docNr.length() > 0) {
                isDocNumber = true;
            }
            // The parameter positions must match updateReceiptActiveSql(isDocNumber): DocNr=1,
            // ReceiptId=2, PosId=3 with a number, or ReceiptId=1, PosId=2 without one.
            if (isDocNumber) {
                params.add(DbFactory.createParam(1, docNr));
                params.add(DbFactory.createParam(2, receiptId[1]));
                params.add(DbFactory.createParam(3, receiptId[0]));
            } else {
                params.add(DbFactory.createParam(1, receiptId[1]));
                params.add(DbFactory.createParam(2, receiptId[0]));
            }
            DbFactory.write(
                    conn,
                    updateReceiptActiveSql(isDocNumber),
                    params,
                    "",
                    false
            );
        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w funkcji "
                    + " TDbLibDocument.documentActive "
                    + ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w funkcji "
                    + " TDbLibDocument.documentActive "
                    + ex.getMessage(), ex);
        }
    }

    /* procedura dezaktywuje dokument w bazie danych */
    public static void deactivateDocument(
            Value2 document,
            DbConnection conn
    ) throws SqlParseException {
        try {
            int[] receiptId = getCashDesk().getIntArray(document);
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, receiptId[1]));
            params.add(DbFactory.createParam(2, receiptId[0]));
            DbFactory.write(conn, "UPDATE Receipt SET IsActive = 0, "
                    + "LastUpdate=getdate() where ReceiptId=? and PosId=?"
                    , params,
                    "",
                    false);
        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w funkcji "
                    + " TDbLibDocument.documentActive "
                    + ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w funkcji "
                    + " TDbLibDocument.documentActive "
                    + ex.getMessage(), ex);
        }
    }

    /**
     * WYKONANIE SQL, AKTUALIZUJĄCEGO DATĘ OSTATNIEGO WYKONANIA OPERACJI
     */
    public static void updateDocumentLastUpdate(
            DbConnection conn,
            Value2 receiptId,
            boolean useTrans,
            boolean closeConn
    ) throws SqlParseException {
        // The transaction is started, committed and rolled back here only when useTrans is true;
        // otherwise the caller owns it.
        try {
            if (useTrans) {
                beginTransaction(conn);
            }
            // The mapped array is [PosId, ReceiptId]; the UPDATE binds ReceiptId first.
            int[] dbParam = getCashDesk().getIntArray(receiptId);
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, dbParam[1]));
            params.add(DbFactory.createParam(2, dbParam[0]));

            DbFactory.write(
                    conn,
                    updateReceiptLastUpdateSql(),
                    params,
                    "",
                    false
            );

            if (useTrans) {
                commitTransaction(conn);
            }
        } catch (DbException2 ex) {
            if (useTrans) {
                rollbackTransaction(conn);
            }
            throw new SqlParseException("Błąd w funkcji "
                    + "TDbLibDocument.documentLastUpdate "
                    + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            if (useTrans) {
                rollbackTransaction(conn);
            }
            throw new SqlParseException("Błąd w funkcji "
                    + "TDbLibDocument.documentLastUpdate "
                    + ex.getMessage(), ex);
        } catch (DataException ex) {
            if (useTrans) {
                rollbackTransaction(conn);
            }
            throw new SqlParseException("Błąd w funkcji "
                    + "TDbLibDocument.documentLastUpdate "
                    + ex.getMessage(), ex);
        } finally {
            // The connection is closed whenever closeConn is true, including after a failure and
            // rollback.
            if (closeConn) {
                conn.close();
            }
        }
    }


    /**
     * Procedura anuluje paragon
     */
    public static FieldAccessor cancelReceipt(
    	    FieldAccessor metaData,
    	    DbConnection conn,
    	    String docNumber,
    	    Value2 posId,
    	    Value2 receiptId,
            ReceiptOperator operatorId,
            boolean useTrans
    ) throws SqlParseException {

        // This always writes CANCEL_RECEIPT. operatorId is accepted but not passed on.
        return storeDocument(metaData,
                conn,
                docNumber,
                posId,
                receiptId,
                DocumentType.CANCEL_RECEIPT,
                true,
                true,
                useTrans,
                null,
                null);
    }

    /**
     * zapis zakończonego paragonu; dokument bez pozycji, a z rachunkami,
     * zapisywany jest jako BILLS
     */
    public static FieldAccessor finishReceipt(
            FieldAccessor metaData,
            DbConnection conn,
            String docNumber,
            Value2 posId,
            Value2 receiptId,
            ReceiptOperator operatorId,
            boolean useTrans,
            boolean useRaportOptima,
            boolean disable25ProcRatesInRaported,
            boolean isJpkSource,
            Integer wersjaSchemyJPK,
            Integer numerOddzialu,
            Logger2 logger
    ) throws SqlParseException {
        try {
            // A document with no items but at least one bill is written as BILLS. Every other
            // combination, including one with neither items nor bills, is written as
            // NON_CANCEL_RECEIPT.
            if ((metaData.getTable("DocItems").getRowCount() == 0)
                    && (metaData.getTable("BillInfo").getRowCount() != 0)) {
                return writeDocument(metaData,
                        conn,
                        docNumber,
                        posId,
                        receiptId,
                        DocumentType.BILLS,
                        useTrans,
                        useRaportOptima,
                        isJpkSource,
                        wersjaSchemyJPK,
                        numerOddzialu,
                        logger);
            } else {

                return writeDocument(metaData,
                        conn,
                        docNumber,
                        posId,
                        receiptId,
                        DocumentType.NON_CANCEL_RECEIPT,
                        useTrans,
                        useRaportOptima,
                        isJpkSource,
                        wersjaSchemyJPK,
                        numerOddzialu,
                        logger);
            }

        } catch (DataException exception) {
            exception.printStackTrace();
            if (disable25ProcRatesInRaported) {

                return storeDocument(metaData,
                        conn,
                        docNumber,
                        posId,
                        receiptId,
                        DocumentType.NON_CANCEL_RECEIPT,
                        useTrans,
                        useRaportOptima,
                        isJpkSource,
                        wersjaSchemyJPK,
                        numerOddzialu);
            } else {
                throw new SqlParseException(exception.getMessage(), exception);
            }
        }
    }

    /**
     * zapis anulowanego paragonu
     */
    public static FieldAccessor cancelReceiptForced(
    	    FieldAccessor metaData,
            DbConnection conn,
            String docNumber,
    	    Value2 posId,
    	    Value2 receiptId,
            boolean isGoodsReturn,
            ReceiptOperator operatorId,
            boolean useTrans,
            boolean useRaportOptima
    ) throws SqlParseException {


        // The arguments passed here follow a different order from cancelReceipt's call, so the
        // positional meaning of storeDocument's parameters must be checked before changing either
        // call.
        return storeDocument(metaData,
                conn,
                docNumber,
                posId,
                receiptId,
                DocumentType.CANCEL_RECEIPT,
                useTrans,
                isGoodsReturn,
                useRaportOptima,
                null,
                null);

    }

    /**
     * ustawia znacznik RemoteStockChange w danych dokumentu
     */
    public static FieldAccessor setRemoteStockChange(FieldAccessor metaData, boolean localStock) {

        // The localStock argument is stored unchanged under the RemoteStockChange key, and the
        // result is merged into a copy produced by DataUtils.merge.
        FieldStruct fieldStruct = new FieldStruct();
        fieldStruct.setBoolean("RemoteStockChange", Boolean.valueOf(localStock));
        return DataUtils.merge(metaData, fieldStruct);
    }

    /**
     * sprawdza, czy w danych dokumentu ustawiono znacznik RemoteStockChange
     */
    public static boolean isRemoteStockChange(FieldAccessor metaData) {
        // A missing field, a false value or a DataException while reading all yield false.
        try {
            if (metaData.hasField("RemoteStockChange")) {

                if (metaData.getBoolean("RemoteStockChange")) {
                    return true;
                }
            }
        } catch (DataException ex) {
        }
        return false;
    }
}
