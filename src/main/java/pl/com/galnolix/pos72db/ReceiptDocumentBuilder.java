package pl.com.galnolix.pos72db;
import java.util.ArrayList;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.InvoiceType;
import unnamed.Logger2;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.SqlDbQueries;
import unnamed.RowTransformer;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DisplayLayout;
import unnamed.PlaceholderFormatter;
import java.math.BigDecimal;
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
import unnamed.DataType3;
import unnamed.StructValue;
import unnamed.RefreshableView;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DateException;
import unnamed.UdrIdFactoryProvider;
import java.sql.SQLException;
import unnamed.ReceiptType;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import java.util.List;
import unnamed.ConnectionException;
import unnamed.SqlDbQueries;
import unnamed.StringUtils;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.DbException;
import unnamed.DbConnection;
import unnamed.DataUtils;
import unnamed.RefreshableView;
import unnamed.TextUtils2;
import java.util.Map;
import unnamed.RuleFactory2;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataType;
import unnamed.Value2;
import lombok.SneakyThrows;
import unnamed.FieldGetter;
import unnamed.PaymentFormType;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleSession;
import unnamed.GroupingTransformer;
import unnamed.TransactionException;
import java.util.UUID;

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
    ) throws SqlParseException, DataException {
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
        // Each default is a prefix followed by escape sequences. Types not listed here get the
        // "NN" pattern (the customer order, 33, with its own counter: not the internal order's
        // ZAMW, whose counter is another).
        switch (docType) {
            case 31: // the VAT invoice, as the own invoice (FV) of the number formats
                return "FV/\\r/\\N";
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
                beginDbTransaction(conn);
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
                commitDbTransaction(conn);
            }
        } catch (DatabaseException ex) {
            if (useTrans) {
                rollbackDbTransaction(conn);
            }
            throw new SqlParseException("Błąd w funkcji "
                    + "TDbLibDocument.documentLastUpdate "
                    + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            if (useTrans) {
                rollbackDbTransaction(conn);
            }
            throw new SqlParseException("Błąd w funkcji "
                    + "TDbLibDocument.documentLastUpdate "
                    + ex.getMessage(), ex);
        } catch (DataException ex) {
            if (useTrans) {
                rollbackDbTransaction(conn);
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
            Operator operatorId,
            boolean useTrans
    ) throws SqlParseException, DataException {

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
            Operator operatorId,
            boolean useTrans,
            boolean useRaportOptima,
            boolean disable25ProcRatesInRaported,
            boolean isJpkSource,
            Integer wersjaSchemyJPK,
            Integer numerOddzialu,
            Logger2 logger
    ) throws SqlParseException, DataException {
        try {
            // A document with no items but at least one bill is written as BILLS. Every other
            // combination, including one with neither items nor bills, is written as
            // NON_CANCEL_RECEIPT.
            if ((metaData.getTable("DocItems").size() == 0)
                    && (metaData.getTable("BillInfo").size() != 0)) {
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
            Operator operatorId,
            boolean useTrans,
            boolean useRaportOptima
    ) throws SqlParseException, DatabaseException, DataException {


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

   // returns the id of the most recent document of type 21, or the null id when there is none
   private static Value2 findLastDocId(final DbConnection connection, final boolean closeConnection) throws SqlParseException, DataException {
      // Descending order makes the first row read the newest document, so ReceiptId is taken to
      // grow with each new document.
      String selectSql = "Select ReceiptId, PosId from Receipt where type = :docType order by ReceiptId desc";
      ArrayList params = new ArrayList<>();
      params.add(SqlDbQueries.paramInt("docType", 21));
      FieldAccessor record = SqlDbQueries.readStructOrNull(connection, selectSql, params, new DocumentKeyMapper(), false);
      if (record == null) return idMapper.nullId();
      return record.getValue("DocId");
   }

   /**
    * True only when a type 21 document exists and no ReceiptToReceipt row points at it as
    * ReceiptId2. With no such document it is false.
    */
   public static boolean isUnlinkedReceipt(final DbConnection conn, final boolean closeConnection) throws SqlParseException {
      boolean result = false;
      try {
         Value2 documentId = findLastDocId(conn, false);
         if (documentId.isNull())
            result = false;
         else {
            String selectSql = "Select 1 from ReceiptToReceipt where ReceiptId2 =:receiptId and PosId = :PosId";
            ArrayList params = new ArrayList<>();
            int[] ints = idMapper.getIntArray(documentId);
            // PosId comes from index 0 and ReceiptId from index 1 of the id array, matching the
            // order used in linkReceipt.
            params.add(SqlDbQueries.paramInt("PosId", ints[0]));
            params.add(SqlDbQueries.paramInt("ReceiptId", ints[1]));
            FieldAccessor record = SqlDbQueries.readStructOrNull(conn, selectSql, params, (RowTransformer) null, false);
            if (record == null) result = true;
         }
      } catch (DataException de) {
         throw new SqlParseException(de.getMessage(), de);
      } finally {
         if (closeConnection && conn != null) conn.close();
      }
      return result;
   }

   /**
    * Links the given document to the most recent type 21 document with a ReceiptToReceipt row of
    * link type 11. Returns whatever DbFactory.write returns, and the connection is never closed
    * here, whatever closeConnection says.
    */
   public static int linkReceipt(final Value2 firstDocument, final DbConnection connection, final boolean closeConnection) throws SqlParseException {
      try {
         Value2 secondDocument = findLastDocId(connection, false);
         ArrayList params = new ArrayList<>();
         int[] ints1 = idMapper.getIntArray(firstDocument);
         // If no type 21 document exists, secondDocument is the null id, so what gets inserted
         // depends on what getIntArray gives for that id.
         int[] ints2 = idMapper.getIntArray(secondDocument);
         // The id arrays hold PosId at index 0 and ReceiptId at index 1, while the column order is
         // ReceiptId, PosId, so the indices are swapped deliberately.
         params.add(DbFactory.createParam(1, ints1[1]));
         params.add(DbFactory.createParam(2, ints1[0]));
         params.add(DbFactory.createParam(3, ints2[1]));
         params.add(DbFactory.createParam(4, ints2[0]));
         params.add(DbFactory.createParam(5, 11));
         return DbFactory.write(connection, insertReceiptToReceiptSql, params, "", false);
      } catch (DataException de) {
         throw new SqlParseException(de.getMessage(), de);
      }
   }

   /**
    * The counter comes from the remote document handler when one is set, otherwise it is reserved
    * in the local database. Either way it is written as a number onto headerId and returned as
    * DocNumber and DocCounter.
    */
   private static FieldAccessor nextDocNumberRecord(final DbConnection connection, final Value2 headerId, final DocumentType docType, final int posId, final CalendarDate when,
         final boolean udctInCommonSeries) {
      try {
         try {
            // tu ustalam numer licznika
            int cnt = 0;
            if (getDocumentHandler() != null) {
               try {
                  cnt = getDocumentHandler().process(docType, posId, when, udctInCommonSeries);
               } catch (Exception e) {
                  throw new SqlParseException("[TDbLibDocument.docWrite] Błąd odczytu licznika ze zdalnej bazy: " + e.getMessage(), e);
               }
            } else
               cnt = nextDocumentNumber(receiptTypeCode(docType), when, connection, false, false);

            // The number is stamped with the current time, not with when, which only chooses the
            // counter.
            String docNr = assignDocumentNumber(connection, docType, posId, cnt, headerId, DateFactory.now(), false);
            FieldStruct result = new FieldStruct();
            result.setString("DocNumber", docNr);
            result.setInteger("DocCounter", Integer.valueOf(cnt));
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Gives a preview of the number the next document would get. It reads the last counter without
    * reserving it and adds one, so two callers may see the same number.
    */
   public static String formatNextDocNumber(final DbConnection connection, final int ticketHeight, final int width, final DocumentType docType, final int pos,
         final CalendarDate when) {
      try {
         try {
            int documentNumber = 0;
            if (getDocumentHandler() != null) {
               try {
                  documentNumber = getDocumentHandler().process(docType, pos, when);
               } catch (Exception e) {
                  throw new SqlParseException("[TDbLibDocument.docWrite] Błąd odczytu licznika ze zdalnej bazy: " + e.getMessage(), e);
               }
            } else
               documentNumber = queryDocumentCounter(receiptTypeCode(docType), when, connection, false, false);
            documentNumber++;

            String docNr = generateDocumentNumber(connection, docType, false);
            String result = "";
            // An empty pattern gives an empty result and skips the formatting.
            if (docNr.length() != 0) {
               DisplayLayout placeholders = PlaceholderFormatter.createPlaceholderValues();
               placeholders.setCursorX(documentNumber);
               placeholders.setCursorY(documentNumber);
               placeholders.setAlignment(when);
               placeholders.setFontSize(Integer.valueOf(ticketHeight));
               placeholders.setWidth(width);
               // The height is set only once cachedId is known, otherwise the layout keeps its own
               // default.
               if (cachedId != null) placeholders.setHeight(cachedId.intValue());
               result = PlaceholderFormatter.format(docNr, placeholders);
            }
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

	public static FieldAccessor storeDocument(FieldAccessor docHeader, DbConnection connection, String programInfo, Value2 savedDocketId, Value2 userId,
	      DocumentType docType, boolean overwrite, boolean udctInCommonSeries, boolean ignorePaid, Integer fiscalYearId, Integer nSale) throws SqlParseException, DataException {
		return writeDocument(docHeader, connection, programInfo, savedDocketId, userId, docType, overwrite, udctInCommonSeries, ignorePaid, fiscalYearId, nSale, null);
	}

/**
 * Writes or rewrites a receipt and all its dependent rows, and returns info merged with DocId,
 * SystemNumber, DocNumber and DocCounter. startTransaction makes this call begin, commit and roll
 * back. finishTransaction makes it close db.
 */
public static FieldAccessor writeDocument(FieldAccessor info, DbConnection db, String documentNumber,
											  Value2 cashDeskId, Value2 shiftId, DocumentType documentType,
											  boolean startTransaction, boolean finishTransaction, boolean customerCardIdExist,
											  Integer connectedReceiptsExists, Integer hasCustomerPodmiotPowiazany,
											  Logger2 log) throws SqlParseException, DataException {

		FieldAccessor result = null;
		try {
			if (startTransaction) {
				beginDbTransaction(db);
			}
			Value2 rcptId = null;
			try {
				if (info.hasField("ShiftId"))
					shiftId = info.getValue("ShiftId");
				if (info.hasField("DocId"))
					rcptId = info.getValue("DocId");
				if (rcptId != null && log != null)
					log.log(Level.INFO, "[TDbLibDocument.docWrite] Przychodzace rcptId=" + rcptId.toString());
				// Without a usable DocId, the id is built from the cash desk number and
				// SystemNumber when that field passes its check. If rcptId is still null or
				// null-valued after this, a new Receipt row is inserted below. Otherwise the
				// existing row is updated.
				if (rcptId == null || rcptId.isNull()) {
					if (info.hasField("SystemNumber")) {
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
			if (info.hasField("ExtType")) {
				extType = info.getInteger("ExtType");
			}
			// Insert path: adds a Receipt row, takes the generated ReceiptId and merges DocId,
			// SystemNumber and DocNumber into the result.
			if (rcptId == null || rcptId.isNull()) {
				try {
					posId = getCashDesk().getIntValue(cashDeskId);
					ArrayList parList = new ArrayList<>();
					parList.add(SqlDbQueries.paramInt("dPosId", posId));
					if (log != null) {
						if (info.hasField("DateTime") && info.getObject("DateTime") != null) {
							CalendarDate date = DateFactory.fromDate(info.getDate("DateTime"));
							log.log(Level.SEVERE, "DateTime3 = " + date.format2("dd.MM.yyyy HH:mm:ss"));
						} else {
							log.log(Level.SEVERE, "DateTime3 jest null lub nie istnieje");
						}
					}
					parList.add(SqlDbQueries.paramDate("dOperationDate", info.getDate("DateTime")));
					parList.add(SqlDbQueries.paramInt("dOperatorId", getCashDesk().getIntValue(info.getValue("OperatorId"))));
					if (info.hasField("CustomerCardCode"))
						parList.add(SqlDbQueries.paramString("dCustomerCard", info.getString("CustomerCardCode")));
					else
						parList.add(SqlDbQueries.paramString("dCustomerCard", ""));
					if (info.hasField("PostalCode"))
						parList.add(SqlDbQueries.paramString("dPostalCode", info.getString("PostalCode")));
					else
						parList.add(SqlDbQueries.paramString("dPostalCode", ""));
					parList.add(SqlDbQueries.paramBigDecimal("dTotalDiscount", info.getBigDecimal("TotalDiscount")));
					parList.add(SqlDbQueries.paramBigDecimal("dTotalBrutto", info.getBigDecimal("TotalBrutto")));
					parList.add(SqlDbQueries.paramBigDecimal("dTotalNetto", info.getBigDecimal("TotalNetto")));
					parList.add(SqlDbQueries.paramBigDecimal("dDepositSold", info.getBigDecimal("DepositSold")));
					parList.add(SqlDbQueries.paramBigDecimal("dDepositReturned", info.getBigDecimal("DepositReturned")));
					parList.add(SqlDbQueries.paramBigDecimal("dTotalToPay", info.getBigDecimal("TotalToPay")));
					// Only the first element of the shift id array is used as ShiftId.
					parList.add(SqlDbQueries.paramInt("dShiftId", getCashDesk().getIntArray(shiftId)[0]));
					if (info.hasField("CustomerCode")) {
						// A customer found by CustomerCode takes precedence over CustomerId. An
						// unknown card gives a typed NULL CustomerId.
						FieldAccessor customerCard = CustomerDbFactory.readCustomerCardByCardId(info.getString("CustomerCode"), customerCardIdExist, db, false);
						if (customerCard == null) {
							parList.add(SqlDbQueries.paramTyped("dCustomerId", DataType3.INTEGER));
						} else {
							parList.add(SqlDbQueries.paramInt("dCustomerId", getCashDesk().getIntValue(customerCard.getValue("CustomerId"))));
						}
					} else {
						if (info.hasField("CustomerId"))
							parList.add(SqlDbQueries.paramInt("dCustomerId", getCashDesk().getIntValue(info.getValue("CustomerId"))));
						else {
							parList.add(SqlDbQueries.paramTyped("dCustomerId", DataType3.INTEGER));
						}
					}
					if (info.hasField("TaxPayerId"))
						parList.add(SqlDbQueries.paramInt("dTaxPayerId", getCashDesk().getIntValue(info.getValue("TaxPayerId"))));
					else
						parList.add(SqlDbQueries.paramTyped("dTaxPayerId", DataType3.INTEGER));
					parList.add(SqlDbQueries.paramInt("dType", receiptTypeCode(documentType)));
					parList.add(SqlDbQueries.paramInt("dExtType", extType));
					// IsActive is 1 for CANCEL_RECEIPT, FORMULA and FORMULA_CORRECTION. A FORMULA
					// is 0 only when FormulaIsActive passes its check and is false. All other
					// types get 0.
					if (documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.FORMULA || documentType == DocumentType.FORMULA_CORRECTION) {
						if (documentType == DocumentType.FORMULA && info.hasField("FormulaIsActive") && !info.getBoolean("FormulaIsActive")) {
							parList.add(SqlDbQueries.paramInt("dIsActive", 0));
						} else {
							parList.add(SqlDbQueries.paramInt("dIsActive", 1));
						}
					} else {
						parList.add(SqlDbQueries.paramInt("dIsActive", 0));
					}
					parList.add(SqlDbQueries.paramInteger("dDocCounter", info.getInteger("DocCounter")));
					parList.add(SqlDbQueries.paramBigDecimal("dTotalPrepaid", info.getBigDecimal("TotalPrepaid")));
					if (info.hasField("TotalBill"))
						parList.add(SqlDbQueries.paramBigDecimal("dTotalBill", info.getBigDecimal("TotalBill")));
					else
						parList.add(SqlDbQueries.paramNumber("dTotalBill", TNumbersFactory.ZERO));
					if (info.hasField("ValueDiscount")) {
						BigDecimal valueDiscount = info.getBigDecimal("ValueDiscount");
						if (valueDiscount == null)
							parList.add(SqlDbQueries.paramTyped("dValueDiscount", DataType3.NUMBER));
						else
							parList.add(SqlDbQueries.paramBigDecimal("dValueDiscount", valueDiscount));
					} else
						parList.add(SqlDbQueries.paramTyped("dValueDiscount", DataType3.NUMBER));
					Integer priceLevel = null;
					if (info.hasField("PriceLevel"))
						priceLevel = info.getInteger("PriceLevel");
					parList.add(SqlDbQueries.paramInteger("dPriceLevel", priceLevel));

					boolean getSaleAmount = false;
					// These types also store the discount round-up method, and their insert
					// statement includes the sale amount columns.
					if (documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA) {
						parList.add(SqlDbQueries.paramInt("dDiscountRoundupMethod", readDiscountRoundupMethod(info)));
						getSaleAmount = true;
					}

					// A refund is inserted with extPrinterNumber "UNSENT_CORRECT" and uses the
					// statement variant that has that column.
					if (documentType == DocumentType.RECEIPTREFUND) {
						statement = insertReceiptWithExtPrinterSql(getSaleAmount);
						parList.add(SqlDbQueries.paramString("dExtPrinterNumber", "UNSENT_CORRECT"));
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
					if (!info.hasField("DocNumber") || info.getObject("DocNumber") == null || info.getString("DocNumber").length() == 0) {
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
						if (info.hasField("DateTime") && info.getObject("DateTime") != null) {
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
					if (info.hasField("CustomerCardCode"))
						rcptInfo.setCustomerCard(info.getString("CustomerCardCode"));
					else {
						rcptInfo.setCustomerCard("");
					}
					if (info.hasField("PostalCode"))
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
					if (info.hasField("CustomerId")) {
						rcptInfo.setCustomerId(getCashDesk().getIntValue(info.getValue("CustomerId")));
					} else {
						if (info.hasField("CustomerCardCode")) {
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
					if (info.hasField("TotalBill"))
						rcptInfo.setTotalBill(info.getBigDecimal("TotalBill"));
					else {
						rcptInfo.setTotalBill(TNumbersFactory.ZERO);
					}
					if (info.hasField("ValueDiscount")) {
						BigDecimal valueDiscount = info.getBigDecimal("ValueDiscount");
						if (valueDiscount == null)
							rcptInfo.setValueDiscount((INumber) null);
						else
							rcptInfo.setValueDiscount(TNumbersFactory.createNumber(valueDiscount));
					} else {
						rcptInfo.setValueDiscount((INumber) null);
					}
					Integer priceLevel = null;
					if (info.hasField("PriceLevel"))
						priceLevel = info.getInteger("PriceLevel");
					rcptInfo.setPriceLevel(priceLevel);

					if (info.hasField("TaxPayerId") && info.getValue("TaxPayerId") != null) {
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
					if ((documentType == DocumentType.NON_CANCEL_RECEIPT || documentType == DocumentType.CANCEL_RECEIPT || documentType == DocumentType.INVOICEFORRECEIPT || documentType == DocumentType.RECEIPTREFUND || documentType == DocumentType.RECEIPTEXTERNALRELEASE || documentType == DocumentType.EXTERNALRELEASE || documentType == DocumentType.DOMESTIC_RELEASE || documentType == DocumentType.NOTAOBCIAZENIOWA || documentType == DocumentType.WYDANIE_PREZENTU || documentType == DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN) && result.hasField("VatRateInfo")) {
						deleteVatRateInfo(helperInfo.getValue("DocId"), db, false);
					}
					// jesli nie podore DocNumber w dokumencie
					if (!result.hasField("DocNumber") || result.getString("DocNumber") == null || result.getString("DocNumber").length() == 0) {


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
			if (result.hasField("DocNr")) {
				try {

					ArrayList parList2 = new ArrayList();

					if (result.getString("DocNr") == null) {
						parList2.add(SqlDbQueries.paramTyped("docNr", DataType3.STRING));
					} else {
						parList2.add(SqlDbQueries.paramString("docNr", result.getString("DocNr")));
					}

					parList2.add(SqlDbQueries.paramInt("receiptId", getCashDesk().getIntArray(result.getValue("DocId"))[1]));

					SqlDbQueries.executeWrite(db, updateDocNrSql, parList2, "", false);

				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas wypełniania pola 'DocNr' w tabeli 'Receipt': " + e.getMessage(), e);
				}
			}

			if (result.hasField("TransactionUUID")) {
				try {
					Pos72ReceiptDescription descr = new Pos72ReceiptDescription();
					descr.setReceiptId(new Integer(receiptId));
					descr.setPosId(posId);
					// DescType 46 holds the transaction UUID. It is saved only when the stored
					// string is non-null.
					if (result.hasField("TransactionUUID") && result.getString("TransactionUUID") != null) {
						descr.setDescType(46);
						descr.setDescription(result.getString("TransactionUUID"));
						descr.saveDescription(db, "", false, new String[0]);
					}
				} catch (DataException e) {
					throw new SqlParseException("Błąd podczas zapisywania TransactionUUID (DescType=46) w tabeli 'ReceiptDescription': " + e.getMessage(), e);
				}

			}

			// DescType 135 holds the IsCustomerPodmiotPowiazany integer as text.
			if (result.hasValue("IsCustomerPodmiotPowiazany")) {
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

			if (result.hasField("ZawszePelnyKodKartyJakoKodKlienta")) {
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


			if (result.hasField("AdditionalLoyaltyCoupon")) {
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
						DbFactory.write(db, insertReceiptCouponSql(), parList2, "", false);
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
				DbFactory.write(db, deleteReceiptPaymentSql(), parList2, "", false);
				ArrayList parList1 = new ArrayList<>();
				parList1.add(DbFactory.createParam(1, posId));
				parList1.add(DbFactory.createParam(2, receiptId));
				DbFactory.write(db, deleteReceiptCurrencySql(), parList1, "", false);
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
						if (paymentForm.hasValue("CurrencyNominal")) {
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
						if (paymentForm.hasField("Coupons")) {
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
							while (paymentForms1.next() && paymentFormId == null) {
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
				if (result.hasField("CreateProductLotFromLotIngredients")) {
					rimFormula = new FieldStruct();
				}
				if (result.hasField("LotIngredients")) {
					lotFormula = new StructValue(DataType4.STRUCT);
				}
				HashMap<String, Integer> idUuid = new HashMap<>();

				for (int i = 0; i < docItems.size(); i++) {
					ArrayList parList = new ArrayList<>();
					FieldAccessor receiptItem = (FieldAccessor) docItems.getItem(i);

					if (receiptItem.hasField("ProduktGrupaGTU") && receiptItem.getObject("ProduktGrupaGTU") != null && !receiptItem.getString("ProduktGrupaGTU").isEmpty()) {
						gtu.add(receiptItem.getString("ProduktGrupaGTU"));
					}

					Integer lotProductType = receiptItem.getInteger("ProductType");

					// Items reach ReceiptItem only when this whole condition holds. FORMULA
					// documents always pass. Otherwise an item passes when it is not a GASTROSET,
					// or when IsZestawJakoZestawProduktow passes its hasField check and is false. It
					// also needs the IsSkladnikZestawuJakoReceptura test to pass. Items that fail
					// get no row, no lots and no index entries.
					if (documentType == DocumentType.FORMULA ||
							(lotProductType != ComponentFactory4.toCategoryCode(ItemType.GASTROSET) ||
									(receiptItem.hasField("IsZestawJakoZestawProduktow") && !receiptItem.getBoolean("IsZestawJakoZestawProduktow")))
									&& (!receiptItem.hasField("IsSkladnikZestawuJakoReceptura") || !receiptItem.getBoolean("IsSkladnikZestawuJakoReceptura"))) {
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
						if (receiptItem.hasField("Barcode"))
							barcode = receiptItem.getString("Barcode");
						parList.add(DbFactory.createParam(16, barcode));
						if (receiptItem.hasField("PriceMin"))
							parList.add(DbFactory.createParam(17, receiptItem.getBigDecimal("PriceMin")));
						else {
							parList.add(DbFactory.createParam(17, BigDecimal.ZERO));
						}
						if (receiptItem.hasField("ExternalId"))
							parList.add(DbFactory.createParam(18, receiptItem.getString("ExternalId")));
						else {
							parList.add(DbFactory.createParam(18, DataType3.STRING));
						}
						if (receiptItem.hasField("SellPrice"))
							parList.add(DbFactory.createParam(19, receiptItem.getBigDecimal("SellPrice")));
						else {
							parList.add(DbFactory.createParam(19, BigDecimal.ZERO));
						}
						if (receiptItem.hasField("QuantityInBulkPack"))
							parList.add(DbFactory.createParam(20, receiptItem.getBigDecimal("QuantityInBulkPack")));
						else {
							parList.add(DbFactory.createParam(20, DataType3.NUMBER));
						}

						int receiptItemId = DbFactory.write(db, insertReceiptItemSql(true, false, true), parList, documentNumber, false);

						// UUID to ReceiptItemId pairs are collected for saving the LoyaltyWebRules
						// points later.
						if (receiptItem.hasField("UUID")) {
							idUuid.put(receiptItem.getString("UUID"), receiptItemId);
						}
						// Cancel receipts never touch lots. LotTab takes precedence over
						// MMFormulaLotTab when both pass their checks.
						if (documentType != DocumentType.CANCEL_RECEIPT) {
							if (receiptItem.hasField("LotTab") || receiptItem.hasField("MMFormulaLotTab")) {
								int[] lotIdTmp = {posId, receiptId, receiptItemId};
								Value2 lotIdentyfikator = getCashDesk().arrayId(lotIdTmp);
								String shortDocNumber = "";
								if (result.hasField("DocNumber"))
									shortDocNumber = result.getString("DocNumber");
								if (receiptItem.hasField("LotTab")) {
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
									if (receiptItem.hasField("MMFormulaLotTab")) {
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
													if (lotItem.hasField("lotNr"))
														lotNumers = lotItem.getString("lotNr");
													if (lotItem.hasField("PurchasePrice"))
														purPrice = TNumbersFactory.createNumber(lotItem.getBigDecimal("PurchasePrice"));
													if (lotItem.hasField("ExpireDate"))
														lotExpDate = DateFactory.fromDate(lotItem.getDate("ExpireDate"));
													if (result.hasField("OperationDate"))
														operationDate = DateFactory.fromDate(result.getDate("OperationDate"));
													String lotDefBarcode = null;
													if (lotItem.hasField("DefaultBarcode"))
														lotDefBarcode = lotItem.getString("DefaultBarcode");

													FieldAccessor lot = LotQueries.createLot(db, lotProductId, lotDefBarcode, purPrice, vatRate, operationDate, lotNumers, lotQuantity, shortDocNumber, lotIdentyfikator,
															true, false, false, getCashDesk(), currentDocument, connectedReceiptsExists, hasCustomerPodmiotPowiazany, lotExpDate);

													int lotIdReceiptStore = lot.getInteger("LotId");

													if (lotItem.hasField("LotStoreParam")) {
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
														if (lotClear.hasField("Quantity")) {
															LotQueries.addLotClearEntry(db, lotId, lotIdentyfikator, quantity.subtract(TNumbersFactory.createNumber(lotClear.getBigDecimal("quantity"))), DateFactory.now(), getCashDesk(), true, false);
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												throw new SqlParseException(e.getLocalizedMessage(), e);
											}
										}
										FieldStruct docLot = DataUtils.toStruct(receiptItem);
										docLot.setIdentifier("SavedReceiptItemId", getCashDesk().intId(receiptItemId));
										docLotsList.add(docLot);
									}
								}
							}
						}
						if (receiptItem.getBoolean("IsFuel")) {
							if (receiptItem.hasField("NrDystrybutora")) {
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
								parListReceiptItemIndex.add(SqlDbQueries.paramInt("dPosId", posId));
								parListReceiptItemIndex.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
								parListReceiptItemIndex.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
								parListReceiptItemIndex.add(SqlDbQueries.paramInt("dType", 0));
								parListReceiptItemIndex.add(SqlDbQueries.paramInt("dOrdinal", 0));
								parListReceiptItemIndex.add(SqlDbQueries.paramString("dItemIndex", itemIndex));
								SqlDbQueries.executeWrite(db, insertReceiptItemIndexSql(), parListReceiptItemIndex, "", false);
							}
						}
						if (receiptItem.hasField("BaseItemIndex")) {
							String baseIndex = Integer.toString(receiptItem.getInteger("BaseItemIndex"));
							ReceiptItemIndexDao.insertItemIndexText(baseIndex, ItemAttributeKey.BASE_ITEM_INDEX, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("BaseItemExtId")) {
							String baseExtId = receiptItem.getString("BaseItemExtId");
							ReceiptItemIndexDao.insertItemIndexText(baseExtId, 15, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("ItemRelatedInfo")) {
							String itemRelatedInfo = receiptItem.getString("ItemRelatedInfo");
							ReceiptItemIndexDao.insertItemIndexText(itemRelatedInfo, 16, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("ItemRelatedInfoExt")) {
							String itemRelatedInfoExt = receiptItem.getString("ItemRelatedInfoExt");
							ReceiptItemIndexDao.insertItemIndexText(itemRelatedInfoExt, 19, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("ParentUUID")) {
							String receiptParentUuid = receiptItem.getString("ParentUUID");
							// PARENT_UUID and UUID are inserted only when not already present. The
							// kitchen and GTU keys are deleted first, so they are replaced.
							String tmpUUID = ReceiptItemIndexDao.readItemIndexText(db, posId, receiptId, receiptItemId, ItemAttributeKey.PARENT_UUID, false);
							if (tmpUUID == null || tmpUUID.isEmpty())
								ReceiptItemIndexDao.insertItemIndexText(receiptParentUuid, ItemAttributeKey.PARENT_UUID, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("ModifiedForKitchen")) {
							boolean isModifiedForKitchen = receiptItem.getBoolean("ModifiedForKitchen");
							ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(String.valueOf(isModifiedForKitchen), ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("SentToKitchen")) {
							boolean isSentToKitchen = receiptItem.getBoolean("SentToKitchen");
							ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(String.valueOf(isSentToKitchen), ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, receiptItemId, db, false);
						}
						// The GTU index 27 is written only when the item has a group and the
						// customer NIP is non-empty.
						if (receiptItem.hasValue("ProduktGrupaGTU") && result.hasValue("CUSTOMERNIP") && result.getString("CUSTOMERNIP").length() > 0) {
							String produktGTU = receiptItem.getString("ProduktGrupaGTU");
							ReceiptItemIndexDao.deleteItemIndex(27, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(produktGTU, 27, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("UUID")) {
							String uuiDocItem = receiptItem.getString("UUID");
							String tmpUUID = ReceiptItemIndexDao.readItemIndexText(db, posId, receiptId, receiptItemId, ItemAttributeKey.UUID, false);
							if (tmpUUID == null || tmpUUID.isEmpty())
								ReceiptItemIndexDao.insertItemIndexText(uuiDocItem, ItemAttributeKey.UUID, posId, receiptId, receiptItemId, db, false);
						}
						if (receiptItem.hasField("LinkItemToOrderFromCustomer")) {
							String linkItemToOrder = receiptItem.getString("LinkItemToOrderFromCustomer");
							ReceiptItemIndexDao.deleteItemIndex(22, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(linkItemToOrder, 22, posId, receiptId, receiptItemId, db, false);
						}
						// A bulk pack quantity of zero is not indexed. Others are stored with up
						// to 4 decimals and no trailing zeros, e.g. 2.5000 becomes "2.5".
						if (receiptItem.hasField("QuantityBulkPack") && !TNumbersFactory.createNumber(receiptItem.getBigDecimal("QuantityBulkPack")).isZero()) {
							String qtyText = TNumbersFactory.createNumber(receiptItem.getBigDecimal("QuantityBulkPack")).toStringFormattedNoTrailingZeros(4);
							ReceiptItemIndexDao.deleteItemIndex(26, posId, receiptId, receiptItemId, db, false);
							ReceiptItemIndexDao.insertItemIndexText(qtyText, 26, posId, receiptId, receiptItemId, db, false);
						}
						DataUtils.toStruct(receiptItem).setInteger("receiptItemId", receiptItemId);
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

				if (result.hasField("DeletedDocItems")) {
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
							if (deletedItem.hasField("Barcode"))
								parList.add(DbFactory.createParam(16, deletedItem.getString("Barcode")));
							else {
								parList.add(DbFactory.createParam(16, ""));
							}
							if (deletedItem.hasField("PriceMin"))
								parList.add(DbFactory.createParam(17, deletedItem.getBigDecimal("PriceMin")));
							else {
								parList.add(DbFactory.createParam(17, BigDecimal.ZERO));
							}
							if (deletedItem.hasField("ExternalId"))
								parList.add(DbFactory.createParam(18, deletedItem.getString("ExternalId")));
							else {
								parList.add(DbFactory.createParam(18, DataType3.STRING));
							}
							if (deletedItem.hasField("SellPrice"))
								parList.add(DbFactory.createParam(19, deletedItem.getBigDecimal("SellPrice")));
							else {
								parList.add(DbFactory.createParam(19, BigDecimal.ZERO));
							}
							parList.add(DbFactory.createParam(20, DataType3.NUMBER));
							DbFactory.write(db, insertReceiptItemSql(true, false, true), parList, documentNumber, false);
						}
					}
				}
				if (result.hasField("TargetAirport")) {
					String airlineCode = "";
					String airlineCustomerStatus = "";
					String flightNumber = "";
					String targetAirport = "";
					String boardingCardNumber = "";
					if (result.hasField("AirlineCode"))
						airlineCode = result.getString("AirlineCode");
					if (result.hasField("AirlineCustomerStatus"))
						airlineCustomerStatus = result.getInteger("AirlineCustomerStatus").toString();
					if (result.hasField("FlightNumber"))
						flightNumber = result.getString("FlightNumber");
					if (result.hasField("TargetAirport"))
						targetAirport = result.getString("TargetAirport");
					if (result.hasField("BoardingCardNumber"))
						boardingCardNumber = result.getString("BoardingCardNumber");
					String value = AirportAirlineSync.join(airlineCode, flightNumber, targetAirport, airlineCustomerStatus, "", boardingCardNumber);
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId, 16, value, false, false);
				}

				if (result.hasField("RoomReservationId")) {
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
				if (result.hasField("RoomReservationSymbol")) {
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
				if (result.hasField("RoomReservationName")) {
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
				if (result.hasField("RoomReservationDate")) {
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
				if (result.hasField("CustomerNip")) {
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
				if (result.hasField("DeliveryDriverId")) {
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

				if (result.hasField("AnswersOnFinish")) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("AnswersOnFinish", result.getString("AnswersOnFinish"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.hasField("CommentOnReceipt")) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("CommentOnReceipt", result.getString("CommentOnReceipt"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.hasField("LoyaltyTransactionId") && (!result.getString("LoyaltyTransactionId").trim().isEmpty())) {
					FieldStruct docFieldStruct = new FieldStruct();
					docFieldStruct.setString("LoyaltyTransactionId", result.getString("LoyaltyTransactionId"));
					addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				}

				if (result.hasField("MMFormulaComment")) {
					if (result.getString("MMFormulaComment") != null) {
						String value = result.getString("MMFormulaComment");
						writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId,
								0, value, false, false);
					}
				}

				// If AdditionalInfo passes its check, it is used as a whole and the individual
				// petrol, car, kitchen and service fields are ignored.
				if (result.hasField("AdditionalInfo")) {
					addReceiptDescriptions(result.getStruct("AdditionalInfo"), db, getCashDesk().pairId(posId, receiptId), cashDeskId);
				} else {
					FieldStruct docFieldStruct = new FieldStruct();
					boolean addInfo = false;
					if (result.hasField("PetrolComment")) {
						if (result.getString("PetrolComment") != null) {
							docFieldStruct.setString("Comment", result.getString("PetrolComment"));
							addInfo = true;
						}
					}

					if (result.hasField("Mileage")) {
						if (result.getString("Mileage") != null) {
							docFieldStruct.setString("MeterInfo", result.getString("Mileage"));
							addInfo = true;
						}
					}

					if (result.hasField("CarDriverName")) {
						if (result.getString("CarDriverName") != null) {
							docFieldStruct.setString("Name", result.getString("CarDriverName"));
							addInfo = true;
						}
					}

					if (result.hasField("CarType")) {
						if (result.getString("CarType") != null) {
							docFieldStruct.setString("CarType", result.getString("CarType"));
							addInfo = true;
						}
					}

					if (result.hasField("CarLicensePlate")) {
						if (result.getString("CarLicensePlate") != null) {
							docFieldStruct.setString("RegistrationNumber", result.getString("CarLicensePlate"));
							addInfo = true;
						}
					}

					if (result.hasField("Description")) {
						if (result.getString("Description") != null) {
							docFieldStruct.setString("Description", result.getString("Description"));
							addInfo = true;
						}
					}


					if (result.hasField("KitchenComment")) {
						if (result.getString("KitchenComment") != null) {
							docFieldStruct.setString("KitchenComment", result.getString("KitchenComment"));
							addInfo = true;
						}
					}

					if (result.hasField("ServiceRequestId")) {
						if (result.getString("ServiceRequestId") != null) {
							docFieldStruct.setString("ServiceRequestId", result.getString("ServiceRequestId"));
							addInfo = true;
						}
					}

					if (result.hasField("CustomerCannotBeChanged")) {
						if (result.getBoolean("CustomerCannotBeChanged")) {
							docFieldStruct.setString("CustomerCannotBeChanged", "1");
							addInfo = true;
						}
					}

					if (addInfo) {
						addReceiptDescriptions(docFieldStruct, db, getCashDesk().pairId(posId, receiptId), cashDeskId);
					}
				}

				if (isRemoteStockChange(result) ||
						(result.hasValue("IsNotChangeStockOnPcmSynchronization") && result.getBoolean("IsNotChangeStockOnPcmSynchronization"))) {
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId, 15, "NotChangeStockOnPcmSynchronization", false, false);
				}

				String descriptionValue;
				String descValue;
				descValue = "ReceiptWeightTotal";
				if (result.hasField(descValue)) {
					// Weight total is stored with exactly three decimals, e.g. 1.5 becomes
					// "1.500".
					descriptionValue = TNumbersFactory.createNumber(result.getBigDecimal(descValue)).toStringFormatted("0.000");
					writeReceiptDescription(db, getCashDesk().pairId(posId, receiptId), cashDeskId,
							100, descriptionValue, false, false);
				}

				descriptionValue = "LoyaltyWebRules";
				if (result.hasField(descriptionValue)) {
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


			if (result.hasField("BillInfo")) {
				try {
					writeReceiptBills(result.getTable("BillInfo"), db, documentNumber, cashDeskId, receiptId);
				} catch (DataException ex) {
					throw new SqlParseException("Błąd zapisu rachunków w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
				}
			}

			if (result.hasField("ExtOperatorId")) {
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
					if (result.hasField("OrgReceiptIsExternal") && result.getBoolean("OrgReceiptIsExternal")) {
						String orgReceiptExternalId = result.getString("OrgReceiptExternalId");
						FieldAccessor orgReceiptData = result.getStruct("OrgReceipt");
						int operatorId = getCashDesk().getIntValue(result.getValue("OperatorId"));
						int shiftIdInt = getCashDesk().getIntArray(shiftId)[0];
						Receipt2 receipt = saveReceiptHeader(db, orgReceiptExternalId, orgReceiptData, getCashDesk().getIntValue(cashDeskId),
								operatorId,
								shiftIdInt);
						posIdOrg = receipt.getPosId();
						receiptIdOrg = receipt.getReceiptId();
					} else {
						if (result.hasField("OriginalReceiptId")) {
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

			if (result.hasField("OrderFromCustomerDocumentId")) {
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

			if (result.hasField("ExternalReceiptIssueDocumentId")) {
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


			if (result.hasField("CustomerPrintData")) {
				try {
					FieldAccessor dct_dokument;
					HashMap<Integer, String> opisy;
					dct_dokument = result.getStruct("CustomerPrintData");
					opisy = DocumentFactory4.toPrintMap(dct_dokument);

					for (Integer key : opisy.keySet()) {
						String value = opisy.get(key);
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

			if (result.hasField("ConnectedDocument")) {
				try {
					ValueList3 connectedDocuments = result.getTable("ConnectedDocument");
					for (int i = 0; connectedDocuments.size() > i; i++) {

						FieldAccessor headerNumberInfo1 = (FieldAccessor) connectedDocuments.getItem(i);


						if (headerNumberInfo1.hasField("ConnectedDocumentId") && headerNumberInfo1.hasField("Type")) {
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
				if (result.hasField("VatRateInfo")) {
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
				commitDbTransaction(db);
			}
		} catch (DatabaseException ex) {
			if (startTransaction)
				rollbackDbTransaction(db);
			throw new SqlParseException("Błąd obsługi transakcji w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
		} catch (Throwable ex) {
			ex.printStackTrace();
			if (startTransaction)
				rollbackDbTransaction(db);
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.docWrite " + ex.getMessage(), ex);
		} finally {
			// The connection is closed whenever finishTransaction is set, including after a
			// failure.
			if (finishTransaction)
				db.close();
		}
		return result;
	}


   /**
    * Returns true when any ConnectedDocument row has a ConnectedDocumentId and Type 4. A missing
    * table or a read error gives false, so errors are reported as "no such link".
    */
   private static boolean hasConnectedDocumentType4(FieldAccessor docFields) throws DataException  {
      if (docFields.hasField("ConnectedDocument") ) {
         ValueList3 connectedDocuments = null;
		try {
			connectedDocuments = docFields.getTable("ConnectedDocument");
			for (int i=0; i < connectedDocuments.size(); i++) {
				FieldAccessor f = (FieldAccessor)connectedDocuments.getItem(i);
				if (f.hasField("ConnectedDocumentId") && f.hasField("Type") && f.getInteger("Type").intValue() == 4 )
					return true;
			}
		} catch (DataException e) {
			e.printStackTrace();
			return false;
		}
      }
      return false;
   }


   /**
    * Older payload format, chosen when TransferDirection is present. The document is always
    * activated, and it carries zero totals; money appears only in CurrencyInfo.
    */
   private static FieldAccessor oldCashTransferWrite(FieldAccessor docFields, String posFullName, Value2 docCreator,
	Value2 DocumentId,  DbConnection conn, boolean in_tx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DatabaseException, DbException {
		FieldStruct result = new FieldStruct();
		// The transaction is opened before the try block, so a failing begin is never rolled back
		// here.
		if(in_tx)beginDbTransaction(conn);
		try {
			DocumentType docType;
			String transferDirection = docFields.getString("TransferDirection");
			// Only the exact, case-sensitive value "in" gives PAY_IN; any other direction is
			// stored as PAY_OUT.
			if(transferDirection.equals("in"))
				docType = DocumentType.PAY_IN;
			else
				docType = DocumentType.PAY_OUT;
			result.setDate("DateTime",DateFactory.now().toJavaDate());
			result.setIdentifier("OperatorId",docFields.getValue("OperatorId") );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalBrutto", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalNetto", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalVat", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("DepositSold", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("DepositReturned", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalToPay", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalBill", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalPrepaid", TNumbersFactory.ZERO.asBigDecimal());

         if(docFields.hasField("DocNr"))
         	result.setString("DocNr", docFields.getString("DocNr"));

         if(docFields.hasField("TransactionUUID"))
          result.setString("TransactionUUID", docFields.getString("TransactionUUID"));

          // CurrencyInfo is built only when CurrencyId holds a non-null value. Otherwise the
          // document has no currency rows at all.
          if(docFields.getValue("CurrencyId")!=null&&!docFields.getValue("CurrencyId").isNull()) {
              FieldStruct cv = new FieldStruct();

              BigDecimal currencyValue = docFields.getBigDecimal("CurrencyValue");
              BigDecimal currencyRate = docFields.getBigDecimal("CurrencyRate");
              BigDecimal transferValue = docFields.getBigDecimal("TransferValue");

              FieldAccessor currency = CurrencyDbFactory.readByIdWithFlag(getCashDesk(),docFields.getValue("CurrencyId"), conn, false);
						cv.setStruct("Currency", currency);
						cv.setBigDecimal("CurrencyRate", currencyRate);
						cv.setString("CurrencyCode", currency.getString("Code"));
						cv.setBigDecimal("Total", currencyValue);
						cv.setBigDecimal("TotalInCurrency", transferValue);
						cv.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
						cv.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());

				RefreshableView payments = PaymentFormDb.readAll(getCashDesk(), conn, false);
						FieldAccessor cashForm = null;
						// pierwsza nieusunieta forma platnosci typu 0
						while(payments.next() && cashForm == null){
								FieldAccessor paymentForm = payments.getModel();
								if(paymentForm.getInteger("type").intValue()==0 && !paymentForm.getBoolean("IsDeleted"))
									cashForm = paymentForm;

						}
						// One currency row holds one payment entry. Total and the entry Value are
						// CurrencyValue, while TotalInCurrency and ValueInCurrency are
						// TransferValue.
						StructValue paymentformvalues = new StructValue(DataType4.STRUCT);
						FieldStruct paymentEntry = new FieldStruct();
						paymentEntry.setBigDecimal("Value", currencyValue);
						paymentEntry.setBigDecimal("ValueInCurrency", transferValue);
						paymentEntry.setString("Description", new String(""));
						paymentEntry.setStruct("PaymentForm", cashForm);
						paymentformvalues.add(paymentEntry);
						cv.setTable("PaymentForms", paymentformvalues);

						StructValue currencyValues= new StructValue(DataType4.STRUCT);
						currencyValues.add(cv);

						result.setTable("CurrencyInfo", currencyValues);
          }

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));

			// DocItems is passed as an empty table because a transfer has no goods lines.
			FieldAccessor doc = storeDocument(result, conn, posFullName, docCreator,
					DocumentId,docType, false,false,
					saveGfxDoc,null,null);

			activateDocument(doc.getValue("DocId"), "", conn);
			updateReceiptStatus(doc.getValue("DocId"), conn, false);

			String docDescription = docFields.getString("Description");
			if(docDescription!=null && docDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,0,docDescription,false,false);
			}
			String docReasonDescription = docFields.getString("ReasonDescription");
			if(docReasonDescription!=null && docReasonDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,2,docReasonDescription,false,false);
			}

			if(docFields.hasField("ReasonDocId")) {
            Value2 destDoc = docFields.getValue("ReasonDocId");
            Value2 refDoc = doc.getValue("DocId");
            ArrayList p = new ArrayList();
            // getIntArray gives [0] = PosId and [1] = ReceiptId. This row links the new receipt
            // (ReceiptId, PosId from docCreator) to the reason document (ReceiptId2, PosId2), with
            // link type 3.
            p.add(DbFactory.createParam(1,getCashDesk().getIntArray(refDoc)[1]));
            p.add(DbFactory.createParam(2,getCashDesk().getIntValue(docCreator)));
            p.add(DbFactory.createParam(3,getCashDesk().getIntArray(destDoc)[1]));
            p.add(DbFactory.createParam(4,getCashDesk().getIntArray(destDoc)[0]));
            p.add(DbFactory.createParam(5,3));
            DbFactory.write(conn, insertReceiptToReceiptSql, p, "", false);
        }
			if(in_tx)commitDbTransaction(conn);
			return doc;
		} catch (DataException t) {
			if(in_tx)rollbackDbTransaction(conn);

			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.oldCashTransferWrite " + t.getMessage(),t);
		} catch (SqlParseException t) {
			if(in_tx)rollbackDbTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.oldCashTransferWrite "+t.getMessage(),t);
		} finally {
			if(closeConn)
				conn.close();
		}
	}

	/**
	 * Payloads with TransferDirection take the older path, which ignores activateDoc and always
	 * activates. All other payloads are typed by DocType.
	 */
	public static FieldAccessor cashTransferWriteDispatch(FieldAccessor docFields, String posFullName, Value2 docCreator,
	Value2 DocumentId, DbConnection conn, boolean activateDoc, boolean isInTx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DatabaseException, DataException, DbException {

		if(docFields.hasField("TransferDirection")){
			return oldCashTransferWrite(docFields,posFullName,
				docCreator,DocumentId,conn,isInTx,closeConn,saveGfxDoc);
		}
		return cashTransferWriteByDocType(docFields,posFullName,
				docCreator,DocumentId,activateDoc,conn,isInTx,closeConn,saveGfxDoc);
	}

	/*
	Funkcja pobiera płatności ostatniego dokumentu danego typu. Zwraca strukturę z dwoma polami.
	1. Creation
	2. ReceiptPayments - lista płatności dokumentu
	*/
	public static FieldAccessor getReceiptPaymentsByType(DbConnection conn,int type,boolean closeConn) throws SqlParseException{
		StructValue sv = new StructValue(DataType4.STRUCT);
		FieldStruct fs = new FieldStruct();
		try {
			// Sorting by Creation descending makes the first row the newest receipt of this type.
			// With no match, the returned struct has neither Creation nor ReceiptPayments.
			FieldAccessor receiptKey = SqlDbQueries.readStructOrNull(conn,"select ReceiptId, PosId, Creation from Receipt where type=:type order by Creation desc",
				SqlDbQueries.singleIntParam("type", type) , new ReceiptKeyMapper(),false);

			if(receiptKey!=null ){
				fs.setDate("Creation", receiptKey.getDate("Creation"));

                RefreshableView rp_holder =ReceiptReader.readPaymentRows(
					receiptKey.getValue("ReceiptId"),conn,false);
                while(rp_holder.next()){
                    sv.add(rp_holder.getModel());
                }
				fs.setTable("ReceiptPayments", sv);
			}
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(),e);
		} finally {
			if(closeConn && conn!=null)
				conn.close();
		}
		return fs;
	}
	
/*
Zapis dokumentu wpłaty/wypłaty lub operacji sejfu;
rodzaj dokumentu wynika z pola DocType.
*/
	private static FieldAccessor cashTransferWriteByDocType(FieldAccessor docFields, String posFullName,
	Value2 docCreator,Value2 DocumentId, boolean activateDoc
	,DbConnection conn, boolean isInTx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DatabaseException {

		FieldStruct result = new FieldStruct();
		if(isInTx)beginDbTransaction(conn);
		try {
			DocumentType docType;
			if(docFields.getString("DocType").equalsIgnoreCase("payin"))
				docType = DocumentType.PAY_IN;
			else if(docFields.getString("DocType").equalsIgnoreCase("payout"))
				docType = DocumentType.PAY_OUT;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeOpen"))
				docType = DocumentType.SAFE_OPEN;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeClose"))
				docType = DocumentType.SAFE_CLOSE;
			else if(docFields.getString("DocType").equalsIgnoreCase("safePayIn"))
				docType = DocumentType.SAFE_PAY_IN;
			else if(docFields.getString("DocType").equalsIgnoreCase("safePayOut"))
				docType = DocumentType.SAFE_PAY_OUT;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeAcceptation"))
				docType = DocumentType.SAFE_ACCEPTATION;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeRelease"))
				docType = DocumentType.SAFE_RELEASE;
			else docType = DocumentType.SAFE_INVENTORY;

			// The lower-case "docId" key is copied only when it holds a non-null value, so absent
			// or null ids leave it unset.
			String para = "docId";
			if(docFields.hasField(para) ){
				if(docFields.getValue(para)!=null && !docFields.getValue(para).isNull()){
					result.setIdentifier(para, docFields.getValue(para));
				}
			}
			// Defaults to the current time. A later OperationDate replaces it, and a DateTime
			// given together with a non-null DocId replaces both.
			result.setDate("DateTime",DateFactory.now().toJavaDate());
			result.setIdentifier("OperatorId",docFields.getValue("OperatorId") );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBrutto",docFields.getBigDecimal("TotalPaymentValue") );
			result.setBigDecimal("TotalNetto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalVat",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositSold",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositReturned",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalToPay",docFields.getBigDecimal("TotalPaymentValue") );
			result.setBigDecimal("TotalBill",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalPrepaid",TNumbersFactory.ZERO.asBigDecimal() );
			Integer typeExt = docFields.getInteger("ExtType");
			result.setInteger("ExtType", typeExt);

			if(docFields.hasField("DocNr"))
				result.setString("DocNr", docFields.getString("DocNr"));

			if(docFields.hasField("OperationDate"))
				result.setDate("DateTime", docFields.getDate("OperationDate"));

			if(docFields.hasField("TransactionUUID"))
				result.setString("TransactionUUID", docFields.getString("TransactionUUID"));

			if(docFields.hasField("TaxPayerId"))
				result.setIdentifier("TaxPayerId", docFields.getValue("TaxPayerId"));

			// The caller's DateTime is honoured only for documents that already have a DocId. New
			// documents keep the current time or OperationDate.
			if(docFields.hasField("DocId") ){
				if(docFields.getValue("DocId")!=null && !docFields.getValue("DocId").isNull() &&
					docFields.hasField("DateTime")){
					if(docFields.getDate("DateTime")!=null)
					result.setDate("DateTime", docFields.getDate("DateTime"));
				}
			}
			// An unlinked receipt is taken to mean that a safe is open. Opening is refused while
			// one exists, and every other safe operation is refused when none exists.
			if(docType == DocumentType.SAFE_OPEN && isUnlinkedReceipt(conn,false)){
				throw new SqlParseException("Sejf jest ju\u017c otwarty");
			}
			if( (docType == DocumentType.SAFE_CLOSE
				|| docType == DocumentType.SAFE_PAY_IN || docType == DocumentType.SAFE_PAY_OUT
				|| docType == DocumentType.SAFE_ACCEPTATION || docType == DocumentType.SAFE_RELEASE
				|| docType == DocumentType.SAFE_INVENTORY) && !isUnlinkedReceipt(conn,false)){
				throw new SqlParseException("Sejf jest zamkniety");
			}

			// CurrencyInfo is passed through from the input unchanged.
			result.setTable("CurrencyInfo", docFields.getTable("CurrencyInfo"));

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));
			FieldAccessor doc = storeDocument(result, conn, posFullName, docCreator,
					DocumentId,docType, false,false,
					saveGfxDoc,null,null);

			if(activateDoc)
				activateDocument(doc.getValue("DocId"),"",conn);

			// Receipt status is updated even when activateDoc is false.
			updateReceiptStatus(doc.getValue("DocId"), conn, false);
			// Linking the closing document makes isUnlinkedReceipt false again, which allows the
			// next SAFE_OPEN.
			if(docType == DocumentType.SAFE_CLOSE)
				linkReceipt(doc.getValue("DocId"),conn,false);
			if(docType == DocumentType.SAFE_INVENTORY && docFields.hasField("SafeInventoryConnections")){
				ValueList3 connections = docFields.getTable("SafeInventoryConnections");
				// The first connection is saved with link type 12 and every later one with type
				// 13.
				for(int i = 0; i < connections.size(); i++){
					ReceiptLinkStore.saveReceiptLink(doc.getValue("docId"),
						(Value2)connections.getItem(i), i == 0?12:13,conn,idMapper);
				}
			}
			// Description is stored as description type 0 and ReasonDescription as type 2. Null or
			// empty texts write nothing.
			String docDescription = docFields.getString("Description");
			if(docDescription!=null && docDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,0,docDescription,false,false);
			}
			String docReasonDescription = docFields.getString("ReasonDescription");
			if(docReasonDescription!=null && docReasonDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,2,docReasonDescription,false,false);
			}

			if(docFields.hasField("ReasonDocId")) {
				Value2 destDoc = docFields.getValue("ReasonDocId");
				Value2 refDoc = doc.getValue("DocId");
				ArrayList p = new ArrayList();
				p.add(DbFactory.createParam(1,getCashDesk().getIntArray(refDoc)[1]));
				p.add(DbFactory.createParam(2,getCashDesk().getIntValue(docCreator)));
				p.add(DbFactory.createParam(3,getCashDesk().getIntArray(destDoc)[1]));
				p.add(DbFactory.createParam(4,getCashDesk().getIntArray(destDoc)[0]));
				// The link type defaults to 3. An ExtType of 19 uses type 18 instead.
				int ptype = 3;
				if(typeExt.intValue() == 19)
					ptype = 18;
					
				p.add(DbFactory.createParam(5,ptype));
				DbFactory.write(conn, insertReceiptToReceiptSql, p, "", false);
			}
			if(isInTx)commitDbTransaction(conn);
			return doc;
		} catch (Throwable t) {
			if(isInTx)rollbackDbTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferWrite "+t.getMessage(), t);
		} finally {
			if(closeConn)
				conn.close();
		}
  }


	/**
	 * Always runs its own transaction and always closes the connection. It inserts an empty
	 * RESERVED receipt and returns the id produced by the write.
	 */
	public static int reserveReceiptSystemNumber(String posFullName,
		Value2 docCreator, Value2 recipientId, Value2 deviceId, DbConnection conn)
			throws SqlParseException, DatabaseException {
		try {
			beginDbTransaction(conn);
			ArrayList list = new ArrayList();
			list.add(DbFactory.createParam(1, getCashDesk().getIntValue(deviceId)));
			list.add(DbFactory.createParam(2, getCashDesk().getIntValue(docCreator)));
			list.add(DbFactory.createParam(3, new Date() ));
			list.add(DbFactory.createParam(4, receiptTypeCode(DocumentType.RESERVED)));
			int receiptId = DbFactory.write(conn,insertEmptyReceiptSql(), list, posFullName, false);
			commitDbTransaction(conn);
			return receiptId;
		} catch (DataException e) {
			rollbackDbTransaction(conn);
      throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.reserveReceiptSystemNumber "+ e.getMessage(), e);
		} catch (SqlParseException t) {
			rollbackDbTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.reserveReceiptSystemNumber "+ t.getMessage(), t);
		} finally {
			conn.close();
		}
	}


  /**
   * commitFlag only decides whether the connection is closed. Nothing is committed or rolled back
   * here.
   */
  public static void updateFiscalPrintInfo(Value2 docId, FieldAccessor printerProgressStruct, DbConnection conn, boolean commitFlag) throws SqlParseException, DbException {
  	ArrayList p = new ArrayList();

  	try {
			int[] transactionId = getCashDesk().getIntArray(docId);
			p.add(DbFactory.createParam(1, printerProgressStruct.getBoolean("PrimarySuccessful").booleanValue() ? 1 : 0));
			// When an external printer number is present, -1 is stored as the receipt number. The
			// real number is written separately below.
			if(printerProgressStruct.hasValue("ExtPrinterNumber"))
            p.add(DbFactory.createParam(2, -1));
         else
  			p.add(DbFactory.createParam(2, printerProgressStruct.getInteger("PrimaryReceiptNumber")));
			p.add(DbFactory.createParam(3, printerProgressStruct.getInteger("PrimaryReportNumber")));
			p.add(DbFactory.createParam(4, transactionId[1]));
			p.add(DbFactory.createParam(5, transactionId[0]));
			DbFactory.write(conn, updateReceiptPrinterStatusSql(), p, "", false);
			// The fiscal unique number is kept as description type 99 for this receipt.
			if(printerProgressStruct.hasField("PrimaryUniqueNumber")){
				Pos72ReceiptDescription description = new Pos72ReceiptDescription();
				description.setPosId(Integer.valueOf(transactionId[0]));
				description.setReceiptId( Integer.valueOf(transactionId[1]));
				description.setDescType(Integer.valueOf(99));
				description.setDescription(printerProgressStruct.getString("PrimaryUniqueNumber"));

				description.saveDescription(conn, "", false, new String[0]);
			}
			if(printerProgressStruct.hasValue("ExtPrinterNumber")){
				String number = printerProgressStruct.getString("ExtPrinterNumber");
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramString("dExtPrinterNumber", number));
				params.add(SqlDbQueries.paramInt("dReceiptId", transactionId[1]));
				params.add(SqlDbQueries.paramInt("dPosId", transactionId[0]));
				SqlDbQueries.executeWrite(conn,updateReceiptExtPrinterNumberSql(), params, "", false);
        	}

		} catch (DataException e) {
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.updateFiscalPrintInfo "+e.getMessage(),e);
		} catch (SqlParseException t) {
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.updateFiscalPrintInfo "+t.getMessage(),t);
		} finally{
			if(commitFlag)conn.close();
		}
  }


  /**
   * Writes a zero-total document of the given type and always activates it. CurrencyInfo defaults
   * to an empty table when the input has none.
   */
  public static FieldAccessor cashTransferOnOpenOrCloseWrite(FieldAccessor docFields, DocumentType docType,FieldAccessor docdetails, Value2 docCreator,
		FieldAccessor siField,String posFullName, Value2 DocumentId, Value2 file_id
		,DbConnection conn, boolean isInTx, boolean closeConn, boolean forceGfxFlag)
			throws SqlParseException,DatabaseException {
   	// The transaction begins before result is built, so a failing begin is not rolled back here.
   	if(isInTx)beginDbTransaction(conn);
		FieldStruct result = new FieldStruct();
		try {
			result.setDate("DateTime",DateFactory.now().toJavaDate());
			result.setIdentifier("OperatorId",docCreator );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBrutto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalNetto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalVat",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositSold",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositReturned",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalToPay",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBill",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalPrepaid",TNumbersFactory.ZERO.asBigDecimal() );

			if(docFields.hasField("DocNr") )
					result.setString("DocNr", docFields.getString("DocNr"));

			if(docFields.hasField("CurrencyInfo") ){
				result.setTable("CurrencyInfo", docFields.getTable("CurrencyInfo"));
			}else{
				result.setTable("CurrencyInfo", new StructValue(DataType4.STRUCT)) ;
			}

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));
			FieldAccessor doc = storeDocument(result, conn, posFullName, DocumentId,
					file_id,docType, false,false,
					forceGfxFlag,null,null);
		 activateDocument(doc.getValue("DocId"),"",conn);
		 updateReceiptStatus(doc.getValue("DocId"), conn, false);

			if(isInTx)commitDbTransaction(conn);
			return doc;
		} catch (DataException t) {
			if(isInTx)rollbackDbTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferOnOpenOrCloseWrite "+t.getMessage(), t);
		} catch (SqlParseException t) {
			if(isInTx)rollbackDbTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferOnOpenOrCloseWrite "+t.getMessage(), t);
		} finally {
			if(closeConn)
				conn.close();
		}
    }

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
                if ( rr != null && rr.hasField("ilosc") ) {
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

    /**
     * Shortcut for queryDocumentCounter with subtype 0, as nextDocumentNumber is for
     * advanceDocumentCounter.
     */
    public static int queryDocumentCounter(int docType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException, DataException {
        return queryDocumentCounter(docType, 0, date, connection, lockForUpdate, shouldCommit);
    }

    public static int queryDocumentCounter(int docType, int docSubType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException, DataException {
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
    private static Integer doDocumentCounterRead(int docType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws SqlParseException, DataException {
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
        } catch (DatabaseException e) {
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
            , boolean shouldCommit) throws SqlParseException, DbException {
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
            boolean shouldCommit) throws SqlParseException, DbException {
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
        } catch (DatabaseException ex) {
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
        } catch (DatabaseException e) {
			throw new SqlParseException("Bład przy zapisie TDbLibDocument.receiptDescriptionWrite", e);
        } catch (DataException e) {
            if (lockForUpdate) rollbackDbTransaction(connection);
			throw new SqlParseException("Bład przy zapisie TDbLibDocument.receiptDescriptionWrite", e);
		} catch (DbException e) {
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
			RefreshableView ref = SqlDbQueries.openVertIterator(connection,
					selectDescriptionsSql, paramsList,
					new ReceiptDescriptionConverter(), false);

			// With no matching rows the result is an empty string, not null.
			String descriptions = "";
			while (ref.next()) {
				descriptions = descriptions
						+ ref.getModel().getString("Description");
			}
			ref.close();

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

			RefreshableView ref = SqlDbQueries.openVertIterator(connection,
					selectAllDescriptionsSql, paramsList,
					new ReceiptDescriptionConverter(), false);

			resultList = new StructValue(DataType4.STRUCT);
			while (ref.next()) {
				resultList.add(ref.getModel());
			}
			ref.close();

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
    public static int nextDocumentNumber(int docType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DatabaseException, SqlParseException, DataException {
        return advanceDocumentCounter(docType, 0, date, connection, lockForUpdate, shouldCommit);
    }

    /**
     * Returns the next number for a document type and stores it. The connection is closed at the
     * end only when shouldCommit is true.
     */
    public static int advanceDocumentCounter(int docType, int docSubType, CalendarDate date, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DatabaseException, DataException {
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
    public static void saveDocumentCounter(int docType, int docSubType, CalendarDate date, int counter, DbConnection connection, boolean lockForUpdate, boolean shouldCommit) throws DatabaseException, DataException, DbException {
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
    private static void writeReceiptBills(ValueList3 bills, DbConnection connection, String tableCaption, Value2 posId, Integer receiptId) throws SqlParseException, DataException {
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
     * Wraps connection errors into DatabaseException so callers deal with a single exception type.
     */
    private static void beginDbTransaction(DbConnection connection) throws DatabaseException {
        try {
            connection.beginTransaction();
        } catch (DbConnectionException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    }

    private static void commitDbTransaction(DbConnection connection) throws DataException {
        try {
            connection.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    private static void rollbackDbTransaction(DbConnection connection) {
        try {
            connection.rollbackIfActive();
        } catch (SQLException ex) {
			ex.printStackTrace();
        } catch (DbConnectionException ex) {
			ex.printStackTrace();
		}
    }

	/**
	 * Maps a document type to the integer stored in Receipt.Type. A null type gives 0, the same
	 * code as RESERVED.
	 */
	public static int receiptTypeCode(DocumentType type) {
		if (type == null) {
			return 0;
		}
		switch (type) {
			case RECEIPTREFUND:
				return 8;
			case INVOICEFORRECEIPT:
				return 9;
			case FORMULA:
				return 10;
			case FORMULA_CORRECTION:
				return 11;
			case RESERVED:
				return 0;
			case NON_CANCEL_RECEIPT:
				return 1;
			case CANCEL_RECEIPT:
				return 2;
			case PAY_IN:
				return 3;
			case PAY_OUT:
				return 4;
			case DOCUMENT_ON_OPEN:
				return 5;
			case DOCUMENT_ON_CLOSE:
				return 6;
			case BILLS:
				return 7;
			case RECEIPTREFUNDINVOICE:
				return 12;
			case RECEIPTEXTERNALRELEASE:
				return 13;
			case EXTERNALRELEASE:
				return 14;
			case DOMESTIC_RELEASE:
				return 15;
			case NOTAOBCIAZENIOWA:
				return 16;
			case WYDANIE_PREZENTU:
				return 17;
			case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
				return 18;
			case INTERNAL_ORDER:
				return 1003;
			case PRZESUNIECIE_TOWARU:
				return 1013;
			// STAN_STACJI, SAFE_*, Faktura_Fiskalna*, FAKTURA_VAT and WYDANIE_PREZENTU-style codes
			// must stay in step with documentTypeOf; 1019 has no reverse mapping and throws on
			// decode.
			case STAN_STACJI:
				return 1019;
			case FROZEN_RECEIPT:
				return 20;
			case SAFE_OPEN:
				return 21;
			case SAFE_CLOSE:
				return 22;
			case SAFE_PAY_IN:
				return 23;
			case SAFE_PAY_OUT:
				return 24;
			case SAFE_ACCEPTATION:
				return 25;
			case SAFE_RELEASE:
				return 26;
			case SAFE_INVENTORY:
				return 27;
			case Faktura_Fiskalna:
				return 29;
			case Faktura_Fiskalna_Korekta:
				return 30;
			case FAKTURA_VAT:
				return 31;
			case ZAMROZENIE_REMANENTU:
				return 36;
			case RECEIPT_ADVANCE:
				return 1025;
			// RECEIPT_REFUND_NIP_450zl encodes to 38, but documentTypeOf has no case 38 and
			// throws DataException when reading it back.
			case RECEIPT_REFUND_NIP_450zl:
				return 38;
			// Any type without a case here, including RECEIPT_COPY_FOR_INVOICE, is stored as 1,
			// the same code as NON_CANCEL_RECEIPT.
			default:
				return 1;
		}
	}

	/**
	 * Reverse of receiptTypeCode. Unknown codes, for example 19, 28 or 38, throw DataException
	 * instead of returning a default.
	 */
	public static DocumentType documentTypeOf(int code) throws DataException {
		switch (code) {
			case 0:
				return DocumentType.RESERVED;
			case 1:
				return DocumentType.NON_CANCEL_RECEIPT;
			case 2:
				return DocumentType.CANCEL_RECEIPT;
			case 3:
				return DocumentType.PAY_IN;
			case 4:
				return DocumentType.PAY_OUT;
			case 5:
				return DocumentType.DOCUMENT_ON_OPEN;
			case 6:
				return DocumentType.DOCUMENT_ON_CLOSE;
			case 7:
				return DocumentType.BILLS;
			case 8:
				return DocumentType.RECEIPTREFUND;
			case 9:
				return DocumentType.INVOICEFORRECEIPT;
			case 10:
				return DocumentType.FORMULA;
			case 11:
				return DocumentType.FORMULA_CORRECTION;
			case 12:
				return DocumentType.RECEIPTREFUNDINVOICE;
			case 13:
				return DocumentType.RECEIPTEXTERNALRELEASE;
			case 14:
				return DocumentType.EXTERNALRELEASE;
			case 15:
				return DocumentType.DOMESTIC_RELEASE;
			case 16:
				return DocumentType.NOTAOBCIAZENIOWA;
			case 17:
				return DocumentType.WYDANIE_PREZENTU;
			case 18:
				return DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
			case 20:
				return DocumentType.FROZEN_RECEIPT;
			case 21:
				return DocumentType.SAFE_OPEN;
			case 22:
				return DocumentType.SAFE_CLOSE;
			case 23:
				return DocumentType.SAFE_PAY_IN;
			case 24:
				return DocumentType.SAFE_PAY_OUT;
			case 25:
				return DocumentType.SAFE_ACCEPTATION;
			case 26:
				return DocumentType.SAFE_RELEASE;
			case 27:
				return DocumentType.SAFE_INVENTORY;
			case 29:
				return DocumentType.Faktura_Fiskalna;
			case 30:
				return DocumentType.Faktura_Fiskalna_Korekta;
			case 31:
				return DocumentType.FAKTURA_VAT;
			// Code 34 decodes to RECEIPT_COPY_FOR_INVOICE, but that type has no case in
			// receiptTypeCode and falls to the default of 1, so it does not survive a round
			// trip.
			case 34:
				return DocumentType.RECEIPT_COPY_FOR_INVOICE;
			case 36:
				return DocumentType.ZAMROZENIE_REMANENTU;
			case 1003:
				// Code 1015 decodes to EXTERNALRELEASE, but receiptTypeCode encodes
				// EXTERNALRELEASE as 14, so a document stored with 1015 is written back as 14
				// after a round trip.
				return DocumentType.INTERNAL_ORDER;
			case 1013:
				return DocumentType.PRZESUNIECIE_TOWARU;
			case 1015:
				return DocumentType.EXTERNALRELEASE;
			case 1025:
				return DocumentType.RECEIPT_ADVANCE;
			default:
				throw new DataException("Nieprawid\u0142owy typ dokumentu: " + code);
		}
	}

	/**
	 * Writes a document and an optional pay-in in one transaction and always releases the
	 * connection, even on failure.
	 */
	public static FieldAccessor insertWithPayIn(FieldAccessor document, FieldAccessor payIn, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean writeFlag)
			throws DataException, ConnectionException, SqlParseException, DbException {
		try {
			if (false) {
				throw (DatabaseException) null;
			}
			beginDbTransaction(connection);
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			Value2 docId = written.getId("DocId");
			String docNumber = written.getString("DocNumber");
			FieldStruct result = DataUtils.toStruct(written);
			// The pay-in is written only when one is given, carrying the written document as its
			// reason.
			if (payIn != null) {
				FieldStruct payInStruct = DataUtils.toStruct(payIn);
				payInStruct.setId("ReasonDocId", docId);
				payInStruct.setString("ReasonDescription", docNumber);
				result.setRecord("ResultPayIn", cashTransferWriteDispatch(payInStruct, connection.getDatabaseName(), posId, userId, connection,
						false, false, false, writeFlag));
			}
			commitDbTransaction(connection);
			return result;
		} catch (DatabaseException ex) {
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DataException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/**
	 * Always releases the connection, so callers cannot reuse it after this call.
	 */
	public static FieldAccessor insertReleaseDocument(FieldAccessor document, DbConnection connection, String shiftId,
			Value2 posId, Value2 userId, boolean writeFlag) throws DataException, ConnectionException, SqlParseException, DatabaseException {
		try {
			beginDbTransaction(connection);
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId,
					DocumentType.DOMESTIC_RELEASE, false, false, writeFlag, null, null);
			commitDbTransaction(connection);
			return written;
		} catch (DataException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/**
	 * storeId, factory and doPosting are accepted but not used here; releaseConnection decides
	 * whether the caller keeps the connection.
	 */
	public static FieldAccessor insertDocumentChecked(FieldAccessor document, DocumentType type, DbConnection connection,
			String shiftId, Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId,
			UdrIdFactory factory, boolean doPosting, boolean writeFlag) throws DataException, ConnectionException, SqlParseException {
		try {
			if (false) {
				throw (DatabaseException) null;
			}
			beginDbTransaction(connection);
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			activateDocument(written.getId("DocId"), "", connection);
			commitDbTransaction(connection);
			return written;
		} catch (DatabaseException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.close();
			}
		}
	}

	public static FieldAccessor insertDocumentWithNotify(FieldAccessor document, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean writeFlag)
			throws DataException, ConnectionException, SqlParseException {
		try {
			if (false) {
				throw (DatabaseException) null;
			}
			beginDbTransaction(connection);
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			activateDocument(written.getId("DocId"), "", connection);
			// Posting runs inside the same transaction as the write, so a posting failure rolls
			// back the written document too.
			if (doPosting) {
				StockDb.applyReceiptItems(written.getId("DocId"), storeId, true, connection, factory, shiftId,
						false, true, false);
			}
			commitDbTransaction(connection);
			return written;
		} catch (DatabaseException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.close();
			}
		}
	}

	public static FieldAccessor insertDocument(FieldAccessor document, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean writeFlag)
			throws DataException, ConnectionException, SqlParseException {
		try {
			if (false) {
				throw (DatabaseException) null;
			}
			beginDbTransaction(connection);
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			activateDocument(written.getId("DocId"), "", connection);
			if (doPosting) {
				StockDb.applyReceiptItems(written.getId("DocId"), storeId, true, connection, factory, shiftId,
						false, true, false);
			}
			commitDbTransaction(connection);
			return written;
		} catch (DatabaseException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackDbTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Writes a refund receipt plus its descriptions, reclamation link and document number as one
	 * unit. When ownTransaction is false, all writes join the caller's transaction and no rollback
	 * happens here on failure.
	 */
	public static FieldAccessor insertRefundReceipt(FieldAccessor document, DbConnection connection, String shiftId,
			Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId, UdrIdFactory factory,
			boolean doPosting, boolean ownTransaction, boolean writeFlag) throws DataException, ConnectionException, SqlParseException {
		try {
			if (ownTransaction) {
				beginDbTransaction(connection);
			}
			FieldAccessor written = storeDocument(document, connection, shiftId, posId, userId,
					DocumentType.RECEIPTREFUND, false, false, writeFlag, null, null);
			// Empty or null texts are skipped so that no blank description rows are written.
			if (document.hasField("AdditionalText") && document.getString("AdditionalText") != null
					&& document.getString("AdditionalText").length() > 0) {
				writeReceiptDescription(connection, written.getId("DocId"), posId, 1, document.getString("AdditionalText"),
						false, false);
			}
			if (document.hasField("AdditionalText2") && document.getString("AdditionalText2") != null
					&& document.getString("AdditionalText2").length() > 0) {
				writeReceiptDescription(connection, written.getId("DocId"), posId, 45,
						document.getString("AdditionalText2"), false, false);
			}
			// Only presence is checked; description type 138 is always stored with the text "1",
			// whatever the field holds.
			if (document.hasValue("ParagonZNIPdo450zl")) {
				writeReceiptDescription(connection, written.getId("DocId"), posId, 138, "1", false, false);
			}
			if (document.hasValue("NrUnikatowyKasy")) {
				writeReceiptDescription(connection, written.getId("DocId"), posId, 99,
						document.getString("NrUnikatowyKasy"), false, false);
			}
			if (document.hasField("ReclamationId") && document.getId("ReclamationId") != null
					&& !document.getId("ReclamationId").isNull()) {
				// link the refund to the reclamation receipt
				ArrayList list = new ArrayList<>();
				// Parameters follow the column order of insertReceiptToReceiptSql: the refund's
				// ReceiptId and PosId, then the reclamation's ReceiptId and PosId. split() yields
				// the PosId at index 0 and the ReceiptId at index 1, as used with
				// Pos72Receipt.load in printReceiptCopy.
				list.add(DbFactory.createParam(1, getCashDesk().getIntArray(written.getId("DocId"))[1]));
				list.add(DbFactory.createParam(2, getCashDesk().getIntValue(posId)));
				Value2 reclamationId = document.getId("ReclamationId");
				list.add(DbFactory.createParam(3, getCashDesk().getIntArray(reclamationId)[1]));
				list.add(DbFactory.createParam(4, getCashDesk().getIntArray(reclamationId)[0]));
				// Link type 15 marks a refund-to-reclamation relation in ReceiptToReceipt.
				list.add(DbFactory.createParam(5, 15));
				SqlDbQueries.executeWrite(connection, ReceiptDocumentBuilder.insertReceiptToReceiptSql, list, "", false);
			}
			// The document number is updated after the descriptions and link rows, and before
			// posting, so posting sees the final number.
			activateDocument(written.getId("DocId"), "", connection);
			if (doPosting) {
				StockDb.reverseReceiptItems(written.getId("DocId"), storeId, connection, factory, shiftId, true, false,
						false);
			}
			if (ownTransaction) {
				commitDbTransaction(connection);
			}
			return written;
		} catch (DatabaseException ex) {
			if (ownTransaction) {
				rollbackDbTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			if (ownTransaction) {
				rollbackDbTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Deactivates a receipt, and the receipt linked to it, inside one transaction when
	 * ownTransaction is true. With ownTransaction false the caller owns begin, commit and
	 * rollback.
	 */
	public static void printReceiptCopy(Value2 docId, DbConnection connection, String shiftId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean ownTransaction, boolean writeFlag)
			throws DataException {
		try {
			if (ownTransaction) {
				beginDbTransaction(connection);
			}
			// Posting runs before the receipt is marked inactive, so it still sees the receipt in
			// its active state.
			if (doPosting) {
				StockDb.reverseReceiptItems(docId, storeId, connection, factory, shiftId, true, false, false);
			}
			Pos72Receipt receipt = Pos72Receipt.load(connection, factory.getIntArray(docId)[0], factory.getIntArray(docId)[1],
					false);
			receipt.setIsActive(Integer.valueOf(0));
			receipt.setIsPending(Integer.valueOf(0));
			receipt.setLastUpdate(DateFactory.now());
			receipt.update(true, connection, false, new String[0]);
			Object unusedValue = null;
			ReceiptToReceipt linked;
			// A failed lookup of the linked receipt is treated as "no linked receipt" rather than
			// aborting the cancellation.
			try {
				// Looks up the receipt linked to this one with link type 4; only that link type is
				// deactivated alongside.
				linked = ReceiptToReceipt.findByTarget(factory.getIntArray(docId)[0], factory.getIntArray(docId)[1], 4, connection);
			} catch (DataException ex) {
				linked = null;
			}
			// the linked receipt is deactivated as well
			if (linked != null) {
				int[] ids = new int[2];
				ids[0] = linked.getPosId();
				ids[1] = linked.getReceiptId();
				Value2 linkedId = UdrIdFactoryProvider.create().arrayId(ids);
				if (doPosting) {
					StockDb.reverseReceiptItems(linkedId, storeId, connection, factory, shiftId, true, false, false);
				}
				Pos72Receipt linkedReceipt = Pos72Receipt.load(connection, factory.getIntArray(linkedId)[0],
						factory.getIntArray(linkedId)[1], false);
				linkedReceipt.setIsActive(Integer.valueOf(0));
				linkedReceipt.setIsPending(Integer.valueOf(0));
				linkedReceipt.setLastUpdate(DateFactory.now());
				linkedReceipt.update(true, connection, false, new String[0]);
			}
			if (ownTransaction) {
				commitDbTransaction(connection);
			}
		} catch (DataException ex) {
			if (ownTransaction) {
				rollbackDbTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (releaseConnection) {
				connection.close();
			}
		}
	}

	public static FieldAccessor writeReceiptRefundInvoice(FieldAccessor document, DbConnection connection,
			String shiftId, Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId,
			UdrIdFactory factory, Value2 relatedId) throws DataException, SqlParseException {
		return createReceipt(document, connection, shiftId, posId, relatedId, userId, releaseConnection,
				DocumentType.RECEIPTREFUNDINVOICE, true);
	}

	/**
	 * Builds and inserts a receipt of type FROZEN_RECEIPT and returns the receipt id from the
	 * insert result, index 1. Only fields present and non-null in the document are copied; the
	 * rest keep their defaults.
	 */
	private static int writeFrozenReceipt(String shiftId, FieldAccessor document, int posId, int receiptId,
			DbConnection connection, boolean writeFlag) throws DataException, DataException2, SqlParseException {
		List excludedFields = new ArrayList<>();
		Pos72Receipt receipt = new Pos72Receipt();
		receipt.setReceiptId(Integer.valueOf(receiptId));
		receipt.setPosId(new Integer(posId));
		// A missing or null customer is excluded from the insert so the column is not written as
		// null.
		if (document.hasField("CustomerId") && !document.getId("CustomerId").isNull()) {
			receipt.setCustomerId(Integer.valueOf(getCashDesk().getIntValue(document.getId("CustomerId"))));
		} else {
			excludedFields.add("CustomerId");
		}
		if (document.hasField("PostalCode") && document.getString("PostalCode") != null) {
			receipt.setPostalCode(document.getString("PostalCode"));
		}
		if (document.hasField("ValueDiscount") && document.getDecimal("ValueDiscount") != null) {
			receipt.setValueDiscount(document.getDecimal("ValueDiscount"));
		}
		if (document.hasField("TotalBrutto") && document.getDecimal("TotalBrutto") != null) {
			receipt.setTotalBrutto(document.getDecimal("TotalBrutto"));
		}
		if (document.hasField("TotalNetto") && document.getDecimal("TotalNetto") != null) {
			receipt.setTotalNetto(document.getDecimal("TotalNetto"));
		}
		if (document.hasField("DepositSold") && document.getDecimal("DepositSold") != null) {
			receipt.setDepositSold(document.getDecimal("DepositSold"));
		}
		if (document.hasField("DepositReturned") && document.getDecimal("DepositReturned") != null) {
			receipt.setDepositReturned(document.getDecimal("DepositReturned"));
		}
		if (document.hasField("TotalToPay") && document.getDecimal("TotalToPay") != null) {
			receipt.setTotalToPay(document.getDecimal("TotalToPay"));
		}
		if (document.hasField("TotalBill") && document.getDecimal("TotalBill") != null) {
			receipt.setTotalBill(document.getDecimal("TotalBill"));
		}
		if (document.hasField("TotalPrepaid") && document.getDecimal("TotalPrepaid") != null) {
			receipt.setTotalPrepaid(document.getDecimal("TotalPrepaid"));
		}
		if (document.hasField("DiscountRoundupMethod") && document.getInteger("DiscountRoundupMethod") != null) {
			receipt.setDiscountRoundupMethod(document.getInteger("DiscountRoundupMethod"));
		}
		if (document.hasField("CustomerCardCode") && document.getString("CustomerCardCode") != null) {
			receipt.setCustomerCard(document.getString("CustomerCardCode"));
		}
		if (document.hasField("DocCounter") && document.getInteger("DocCounter") != null) {
			receipt.setDocCounter(document.getInteger("DocCounter"));
		}
		if (document.hasField("DocNumber") && document.getString("DocNumber") != null) {
			receipt.setDocNr(document.getString("DocNumber"));
		}
		if (document.hasField("OperatorId") && document.getId("OperatorId") != null) {
			// OperatorId is converted through idMapper, not getCashDesk(), so idMapper must be set
			// before this runs.
			receipt.setOperatorId(Integer.valueOf(idMapper.getIntValue(document.getId("OperatorId"))));
		}
		receipt.setType(Integer.valueOf(receiptTypeCode(DocumentType.FROZEN_RECEIPT)));
		receipt.setCreation(DateFactory.now());
		receipt.setOperationDate(DateFactory.now());
		receipt.setLastUpdate(DateFactory.now());
		receipt.setIsActive(new Integer(1));
		receipt.setPrinterStatus(new Integer(0));
		receipt.setIsPending(Integer.valueOf(0));
		// These columns are never written for a frozen receipt and keep their database values.
		excludedFields.add("ShiftId");
		excludedFields.add("StoreId");
		excludedFields.add("IsOffline");
		excludedFields.add("TotalDiscount");
		excludedFields.add("PrinterNumber");
		excludedFields.add("PrinterReportNumber");
		excludedFields.add("PendingOwner");
		excludedFields.add("DocumentSource");
		excludedFields.add("ExternalId");
		// an existing receipt keeps its original dates
		if (receiptId > 0) {
			excludedFields.add("Creation");
			excludedFields.add("OperationDate");
		}
		return receipt.save(shiftId, connection, false, (String[]) excludedFields.toArray(new String[0]))[1];
	}

  static UdrIdFactory productHolder = null;
  
 
  /**
   * Writes six descriptions for one receipt, all through the same desc object, so each save uses
   * the type and text set just before it. DescType 20 holds the local discount, price level,
   * customer flag and container as one ';'-joined line; types 42 to 44 hold the order status,
   * operator login and done message; types 56 and 57 hold the two edit locks.
   */
  private static void saveDescription(FieldAccessor document, int id, int posId, DbConnection connection, boolean isHost)
      throws SqlParseException, DbException, DataException {
    Pos72ReceiptDescription desc = new Pos72ReceiptDescription();
    desc.setReceiptId(new Integer(id));
    desc.setPosId(new Integer(posId));
    
    /** Typ rabatu */
    String discountType = "";
    // Every field here is read only when hasField(...) returns true and the getter is non-null;
    // otherwise the default stays. On a missing value the default is written, so every description
    // row is saved even for a bare document.
    if (document.hasField("LocDiscountType") && document.getString("LocDiscountType") != null) {
      discountType = document.getString("LocDiscountType");
    }
    /** Wartość rabatu */
    BigDecimal discount = new BigDecimal(0);
    if (document.hasField("LocDiscountValue") && document.getBigDecimal("LocDiscountValue") != null) {
      discount = document.getBigDecimal("LocDiscountValue");
    }
    /** Aktualny poziom cenowy */
    Integer pricelevel = new Integer(0);
    if (document.hasField("LocCurrentPriceLevel") && document.getInteger("LocCurrentPriceLevel") != null) {
      pricelevel = document.getInteger("LocCurrentPriceLevel");
    }
    /** Czy klient w dokumencie był modyfikowany */
    boolean isCustomerModified = false;
    if (document.hasField("LocIsCustomerModified") && document.getBoolean("LocIsCustomerModified") != null) {
      isCustomerModified = document.getBoolean("LocIsCustomerModified").booleanValue();
    }
    /** Identyfikator kontenera, domyślnie -1 */
    Integer containerId = new Integer(-1);
    if (document.hasField("ContainerId") && document.getInteger("ContainerId") != null) {
      containerId = document.getInteger("ContainerId");
    }

    // Status zamówienia dla K-OS
    String statusText = "NULL";
    if (document.hasField("KOS_OrderStatus") && document.getString("KOS_OrderStatus") != null) {
      statusText = document.getString("KOS_OrderStatus");
    }

    // Login operatora przyjmującego zamówienie
    String orderOperatorLogin = "NULL";
    if (document.hasField("KOS_OperatorLogin") && document.getString("KOS_OperatorLogin") != null) {
      orderOperatorLogin = document.getString("KOS_OperatorLogin");
    }

    // Komunikat o zakończeniu zamówienia dla K-OS
    String doneMessage = "NULL";
    if (document.hasField("KOS_DoneMessage") && document.getString("KOS_DoneMessage") != null) {
      doneMessage = document.getString("KOS_DoneMessage");
    }

    // Informacja o tym, że paragon jest zablokowany do edycji
    String lockForEdition = Boolean.toString(false);
    if (document.hasField("LockedForEdition") && document.getBoolean("LockedForEdition") != null) {
      lockForEdition = Boolean.toString(document.getBoolean("LockedForEdition").booleanValue());
    }
    // Blokada edycji paragonu w trybie gastro
    String lockForEditionGastro = Boolean.toString(false);
    if (document.hasField("LockedForEditionGastro") && document.getBoolean("LockedForEditionGastro") != null) {
      lockForEditionGastro = Boolean.toString(document.getBoolean("LockedForEditionGastro").booleanValue());
    }

    // Field order in this line is fixed: discount type, discount value, price level,
    // customer-modified flag, container id. A reader splitting on ';' depends on this order and
    // count, so a new field can only go at the end.
    StringBuffer buff = new StringBuffer("");
    buff.append(discountType + ";");
    buff.append(discount.toString() + ";");
    buff.append(pricelevel.toString() + ";");
    buff.append(Boolean.toString(isCustomerModified) + ";");
    buff.append(containerId.toString());

    desc.setDescription(buff.toString());
    // The type must be set before each save, since desc is reused and otherwise the previous type
    // would be written again.
    desc.setDescType(new Integer(20));
    desc.saveDescription(connection, "", false, new String[] { "" });


    desc.setDescription(statusText);
    desc.setDescType(new Integer(42));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(orderOperatorLogin);
    desc.setDescType(new Integer(43));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(doneMessage);
    desc.setDescType(new Integer(44));
    desc.saveDescription(connection, "", false, new String[] { "" });
    
    desc.setDescription(lockForEdition);
    desc.setDescType(new Integer(56));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(lockForEditionGastro);
    desc.setDescType(new Integer(57));
    desc.saveDescription(connection, "", false, new String[] { "" });

  }

  /**
   * Saves every item of the receipt and returns a map from item UUID to the saved item id. The map
   * __t is changed in place: the id of each saved item is removed from it as a string key, so what
   * remains afterwards are ids that were not saved again.
   */
  private static HashMap saveItems(DbConnection connection, ValueList3 uuidTable, ValueList3 items, int receiptId, int posId, HashMap __t)
      throws SqlParseException, DataException {
    HashMap ret = new HashMap();
    // Keys are UUIDs of items already saved in this call. A kit child can only be linked to a
    // parent that comes earlier in items, so the list order matters.
    HashMap uuidDictionary = new HashMap(items.size());
    for (int i = 0; i < items.size(); i++) {
      ReceiptItem item = new ReceiptItem();
      item.setReceiptId(new Integer(receiptId));
      item.setPosId(new Integer(posId));

      Integer itemId = null;
      // A frozen id other than -1 wins over ReceiptItemId; -1 in FrozenReceiptItemId means fall
      // back to the regular id. With neither present the item is saved with no preset id.
      if (((FieldAccessor) items.getItem(i)).hasField("FrozenReceiptItemId") && ((FieldAccessor) items.getItem(i)).getInteger("FrozenReceiptItemId").intValue() != -1)
        itemId = ((FieldAccessor) items.getItem(i)).getInteger("FrozenReceiptItemId");
      else if (((FieldAccessor) items.getItem(i)).hasField("ReceiptItemId"))
        itemId = ((FieldAccessor) items.getItem(i)).getInteger("ReceiptItemId");
      if (itemId != null)
        item.setReceiptItemId(itemId);

      if (((FieldAccessor) items.getItem(i)).hasField("DiscountValue"))
        item.setDiscountValue(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("DiscountValue"))));
      if (((FieldAccessor) items.getItem(i)).hasField("DiscountType"))
        item.setDiscountType(Integer.valueOf(((FieldAccessor) items.getItem(i)).getInteger("DiscountType").intValue()));
      if (((FieldAccessor) items.getItem(i)).hasField("TotalDiscount"))
        item.setTotalDiscount(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalDiscount"))));
      if (((FieldAccessor) items.getItem(i)).hasField("TotalBrutto"))
        item.setTotalBrutto(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalBrutto"))));
      if (((FieldAccessor) items.getItem(i)).hasField("TotalNetto"))
        item.setTotalNetto(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalNetto"))));
      if (((FieldAccessor) items.getItem(i)).hasField("ProductId")) {
        Value2 id = ((FieldAccessor) items.getItem(i)).getValue("ProductId");
        item.setProductId(Integer.valueOf(getCashDesk().getIntValue(id)));
      }
      if (((FieldAccessor) items.getItem(i)).hasField("ProductType"))
        item.setProductType(((FieldAccessor) items.getItem(i)).getInteger("ProductType"));
      if (((FieldAccessor) items.getItem(i)).hasField("Barcode"))
        item.setBarcode(((FieldAccessor) items.getItem(i)).getString("Barcode"));
      if (((FieldAccessor) items.getItem(i)).hasField("VatRateValue"))
        item.setVatRate(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("VatRateValue"))));
      if (((FieldAccessor) items.getItem(i)).hasField("Quantity"))
        item.setQuantity(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("Quantity"))));
      if (((FieldAccessor) items.getItem(i)).hasField("BasePrice"))
        item.setBasePrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("BasePrice"))));
      if (((FieldAccessor) items.getItem(i)).hasField("Price"))
        item.setPrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("Price"))));
      // SellPrice is the only price here also checked for a non-null object, so a present but
      // empty value leaves the sell price unset instead of failing.
      if (((FieldAccessor) items.getItem(i)).hasField("SellPrice") && ((FieldAccessor) items.getItem(i)).getObject("SellPrice") != null)
        item.setSellPrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("SellPrice"))));
      
      if (((FieldAccessor) items.getItem(i)).hasField("Storno")) 
        item.setIsStorno(((FieldAccessor) items.getItem(i)).getInteger("Storno")); 
      if (((FieldAccessor) items.getItem(i)).hasField("PriceMin")) 
        item.setPriceMin(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("PriceMin")))); 
      if (((FieldAccessor) items.getItem(i)).hasField("isReturn")) 
          item.setIsReturn(((FieldAccessor) items.getItem(i)).getInteger("isReturn")); 


      String[] additionalCols = { "ItemType", "RemainingQuantity", "DiscountedPrice", "CalcType", "ExpireDate", "ExternalId" };
      // The returned id is used for every index row below, so all of them belong to the row just
      // written.
      Integer result = item.save(connection, connection.getDatabaseName(), false, additionalCols);

      __t.remove(Integer.toString(result.intValue()));

      if (((FieldAccessor) items.getItem(i)).hasField("ParentUUID")) {
        String rodzicUUID = ((FieldAccessor) items.getItem(i)).getString("ParentUUID");
        // The parent UUID index is written only if none is stored yet, so a saved item keeps its
        // first parent UUID.
        String res = ReceiptItemIndexDao.readItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.PARENT_UUID, false);
        if (res == null || res.isEmpty())
          ReceiptItemIndexDao.insertItemIndexText(rodzicUUID, ItemAttributeKey.PARENT_UUID, posId, receiptId, result, connection, false);
      }

      if (((FieldAccessor) items.getItem(i)).hasField("UUID")) {
        String itemUUID = ((FieldAccessor) items.getItem(i)).getString("UUID");
        ret.put(itemUUID, result);

        String res = ReceiptItemIndexDao.readItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.UUID, false);
        // The kit-parent link is written only together with the first UUID index for this item; an
        // item that already had a UUID is not relinked.
        if (res == null || res.isEmpty()) {
          ReceiptItemIndexDao.insertItemIndexText(itemUUID, ItemAttributeKey.UUID, posId, receiptId, result, connection, false);

          if (uuidTable != null) {// ZESTAW RODZIC
            uuidDictionary.put(itemUUID, result);
            for (int j = 0; j < uuidTable.size(); j++) {
              FieldAccessor tmpFA = (FieldAccessor) uuidTable.getItem(j);
              if (itemUUID.equals(tmpFA.getString("ChildUUID"))) {
                String rodzicUUID = tmpFA.getString("ParentUUID");
                if (uuidDictionary.containsKey(rodzicUUID)) {
                  // zestaw dziecko
                  ReceiptItemIndexDao.insertItemIndexText(String.valueOf(uuidDictionary.get(rodzicUUID)), ItemAttributeKey.KIT_PARENT_ITEM_ID, posId, receiptId, result, connection, false);
                }
              }
            }
          }

        }
      }

      // Fields are appended only when present, each ending in ';' except the last, e.g.
      // "0;3;12.50;1.20". A missing field shifts the rest left, so positions are not fixed.
      StringBuilder valueSB = new StringBuilder("");
      if (((FieldAccessor) items.getItem(i)).hasField("VatRateTaxFree")) {
        valueSB.append(((FieldAccessor) items.getItem(i)).getInteger("VatRateTaxFree").toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).hasField("VatRateId")) {
        int vatRateId = getCashDesk().getIntValue(((FieldAccessor) items.getItem(i)).getValue("VatRateId"));
        valueSB.append(new Integer(vatRateId).toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).hasField("LoyaltyPointsPrice")) {
        valueSB.append(((FieldAccessor) items.getItem(i)).getBigDecimal("LoyaltyPointsPrice").toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).hasField("ValueDiscountInPrice")) 
        valueSB.append(((FieldAccessor) items.getItem(i)).getBigDecimal("ValueDiscountInPrice").toString());

      // Like the UUIDs, the additional data is written only when none exists yet and is not
      // overwritten on a later save.
      String res = ReceiptItemIndexDao.readItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.ADDITIONAL_DATA, false);
      if (res == null || res.isEmpty())
        ReceiptItemIndexDao.insertItemIndexText(valueSB.toString(), ItemAttributeKey.ADDITIONAL_DATA, posId, receiptId, result, connection, false);

      StringBuilder gastroCommentsSB = new StringBuilder("");
      if (((FieldAccessor) items.getItem(i)).hasField("GastroComments")) {
        ValueList3 comments = ((FieldAccessor) items.getItem(i)).getTable("GastroComments");
        // The array is used only for its length; comments are joined with ';' and no trailing
        // separator, e.g. "ab;cd".
        String[] commentTab = new String[comments.size()];
        for (int j = 0; j < commentTab.length; j++) {
          gastroCommentsSB.append((String) comments.getItem(j));
          if (j < commentTab.length - 1)
            gastroCommentsSB.append(";");
        }
      }

      // Deleted and rewritten on every save, even when there are no comments, in which case an
      // empty text is stored. The text is cut to 40 characters.
      ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.GASTRO_COMMENTS, posId, receiptId, result.intValue(), connection, false);
      ReceiptItemIndexDao.insertItemIndexText(StringUtils.truncate(gastroCommentsSB.toString(), 40), ItemAttributeKey.GASTRO_COMMENTS, posId,
          receiptId, result, connection, false);


      // Informacja o modyfikacji pozycji dla kuchni
      if (((FieldAccessor) items.getItem(i)).hasField("ModifiedForKitchen")) {
        boolean modifiedForKitchen = ((FieldAccessor) items.getItem(i)).getBoolean("ModifiedForKitchen");
        // Delete before insert keeps at most one row of this key per item, so the value always
        // reflects the latest save.
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(modifiedForKitchen), ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId,
            result, connection, false);
      }


      // Informacja o tym, czy pozycja została wysłana do kuchni
      if (((FieldAccessor) items.getItem(i)).hasField("SentToKitchen")) {
        boolean wyslany = ((FieldAccessor) items.getItem(i)).getBoolean("SentToKitchen");
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao
            .insertItemIndexText(String.valueOf(wyslany), ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, result, connection, false);

      }

      // Typ storno wysyłany do kuchni
      if (((FieldAccessor) items.getItem(i)).hasField("StornoTypeForKitchen")) {
        String stornoTypeForKitchen = ((FieldAccessor) items.getItem(i)).getString("StornoTypeForKitchen");
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.STORNO_TYPE_FOR_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(stornoTypeForKitchen), ItemAttributeKey.STORNO_TYPE_FOR_KITCHEN, posId, receiptId,
            result, connection, false);
      }

      // Id partii (lota), zapisywane tylko gdy jest ustawione
      if (((FieldAccessor) items.getItem(i)).hasField("LotId")) {
        Value2 id = ((FieldAccessor) items.getItem(i)).getValue("LotId");
        // A present field with a null value leaves any earlier lot index row in place.
        if (!id.isNull()) {
          int lotId = getCashDesk().getIntValue(id);
          ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.LOT_ID, posId, receiptId, result.intValue(), connection, false);
          ReceiptItemIndexDao.insertItemIndexText(Integer.toString(lotId), ItemAttributeKey.LOT_ID, posId, receiptId, result,
              connection, false);
        }
      }
      
      // Kolejność pozycji dla kuchni
      if (((FieldAccessor) items.getItem(i)).hasField("ItemOrderForKitchen")) {
        Integer orderForKitchen = ((FieldAccessor) items.getItem(i)).getInteger("ItemOrderForKitchen");
        // Keys 17, 18 and 21 are given as plain numbers instead of ItemAttributeKey names; each is
        // still deleted before insert.
        ReceiptItemIndexDao.deleteItemIndex(17, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(orderForKitchen), 17, posId, receiptId, result,
            connection, false);
      }

      // Komentarze do pozycji paragonu
      if (((FieldAccessor) items.getItem(i)).hasField("CommentsToItem")) {
        String commentsToItem = ((FieldAccessor) items.getItem(i)).getString("CommentsToItem");
        ReceiptItemIndexDao.deleteItemIndex(18, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(commentsToItem, 18, posId, receiptId, result,
            connection, false);
      }
      
      // Like SellPrice, the component UUID needs both the presence check and a non-null value
      // before it is stored.
      if (((FieldAccessor) items.getItem(i)).hasField("SkladnikZestawuProduktUUID") 
          && ((FieldAccessor) items.getItem(i)).getString("SkladnikZestawuProduktUUID") != null) {
        String kitComponentUUID = ((FieldAccessor) items.getItem(i)).getString("SkladnikZestawuProduktUUID");
        ReceiptItemIndexDao.deleteItemIndex(21, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(kitComponentUUID, 21, posId, receiptId, result,
            connection, false);
      }
      

    }
    return ret;
  }

	
	/**
	 * Writes every description, coupon, bill, item and link row for one receipt. A single desc
	 * object is reused throughout: its ReceiptId and PosId stay fixed, and each save writes
	 * whatever type and value it currently holds. Each block must therefore set both the type and
	 * the value before saving.
	 */
	private static  void saveReceiptDescriptions( FieldAccessor receipt, int oldPosId, int receiptid2, int posid2, DbConnection dbSession, boolean finalize  )
	throws DbException, DataException2, DataException
	{

		Pos72ReceiptDescription desc = new Pos72ReceiptDescription();

		desc.setReceiptId( new Integer( receiptid2));
		desc.setPosId( new Integer( posid2));
		if (receipt.hasField("TransactionUUID") && receipt.getString("TransactionUUID")!=null ) {
			desc.setDescType(Integer.valueOf(46));
			desc.setDescription( receipt.getString("TransactionUUID"));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}
		
		desc.setDescType( Integer.valueOf(53) );
		desc.setDescription( Integer.toString( oldPosId ));
		desc.saveDescription( dbSession, "", false, new String[] {""});

		if (receipt.hasField("TargetAirport") && receipt.getString("TargetAirport")!=null ) {
			String airlineCode = "";
			String airlineCustomerStatus = "";
			String flightNumber = "";
			String targetAirport = "";
			String boardingCardNumber = "";
			
			if (receipt.hasField("AirlineCode") && receipt.getString("AirlineCode")!=null )
				airlineCode = receipt.getString("AirlineCode");
			if (receipt.hasField("AirlineCustomerStatus") && receipt.getInteger("AirlineCustomerStatus")!=null )
				airlineCustomerStatus = receipt.getInteger("AirlineCustomerStatus").toString();
			if (receipt.hasField("FlightNumber") && receipt.getString("FlightNumber")!=null )
				flightNumber = receipt.getString("FlightNumber");
			if (receipt.hasField("TargetAirport") && receipt.getString("TargetAirport")!=null )
				targetAirport = receipt.getString("TargetAirport");
			if (receipt.hasField("BoardingCardNumber") && receipt.getString("BoardingCardNumber")!=null )
				boardingCardNumber = receipt.getString("BoardingCardNumber");			
			
			String airportData = AirportAirlineSync.join(airlineCode, flightNumber, targetAirport, airlineCustomerStatus, "", boardingCardNumber);
			desc.setDescType( new Integer( 16 ) );
			desc.setDescription(airportData);
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("CarType") && receipt.getString("CarType")!=null ) {
			desc.setDescription( receipt.getString("CarType"));
			desc.setDescType( new Integer( 7 ));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("PetrolComment") && receipt.getString("PetrolComment")!=null ) {
			desc.setDescription( receipt.getString("PetrolComment"));
			desc.setDescType( new Integer( 6 ));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("Mileage") && receipt.getString("Mileage")!=null ) {
			desc.setDescription( receipt.getString("Mileage"));
			desc.setDescType( new Integer( 5 ));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("CarDriverName") && receipt.getString("CarDriverName")!=null ) {
			desc.setDescription( receipt.getString("CarDriverName"));
			desc.setDescType( new Integer( 4 ));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("CarLicensePlate") && receipt.getString("CarLicensePlate")!=null ) {
			desc.setDescription( receipt.getString("CarLicensePlate"));
			desc.setDescType( new Integer( 3 ));
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("KitchenOrderNumber")&& receipt.getString("KitchenOrderNumber") != null) {
			// Expects at least three ';'-separated parts, stored as types 39, 40 and 41 in order.
			// A shorter value throws before type 40 is written.
			String[] data=TextUtils2.split(receipt.getString("KitchenOrderNumber"),"[;]");
			
			desc.setDescription(data[0]);
			desc.setDescType(new Integer(39));
			desc.saveDescription(dbSession,"",false,new String[]{""});
			
			desc.setDescription(data[1]);
			desc.setDescType(new Integer(40));
			desc.saveDescription(dbSession,"",false,new String[]{""});
			
			desc.setDescription(data[2]);
			desc.setDescType(new Integer(41));
			desc.saveDescription(dbSession,"",false,new String[]{""});
		}
		
		if (receipt.hasField("GastroTableNumber") && receipt.getInteger("GastroTableNumber") != null) {
			desc.setDescription(receipt.getInteger("GastroTableNumber").toString());
			desc.setDescType(new Integer(19));
			desc.saveDescription(dbSession,"",false,new String[]{""});
		}

		if (receipt.hasField("Description") && receipt.getString("Description") != null) {
			
			desc.setDescription(receipt.getString("Description"));
			desc.setDescType(new Integer(10));
			desc.saveDescription(dbSession,"",false,new String[]{""});
		}

		if (receipt.hasField("KitchenComment") && receipt.getString("KitchenComment") != null) {
			desc.setDescription(receipt.getString("KitchenComment"));
			desc.setDescType(new Integer(18));
			desc.saveDescription(dbSession,"",false,new String[]{""});
		}

		String applicationType = null;
		
		if (receipt.hasField("ApplicationType"))
			applicationType = receipt.getString("ApplicationType");
		
		// A missing or null ApplicationType is stored as "PcPos", so type 35 is always written.
		if ( applicationType == null)
			applicationType = "PcPos";
		
		desc.setDescription(applicationType);
		desc.setDescType( new Integer(35) );
		desc.saveDescription( dbSession, "", false, new String[] {""});


		if (receipt.hasField("AnswersOnFinish") && receipt.getString("AnswersOnFinish") != null) {
			desc.setDescription(receipt.getString("AnswersOnFinish"));
			desc.setDescType(new Integer(17));
			desc.saveDescription(dbSession,"",false,new String[]{""});
		}

		
		// Unlike most fields, this one is saved when present even if its value is null.
		if (receipt.hasField("LoyaltyTransactionId")) {
			desc.setDescription(receipt.getString("LoyaltyTransactionId"));
			desc.setDescType(new Integer(112));
			desc.saveDescription(dbSession, "", false, new String[]{""});
		}
		
		if (receipt.hasField("DeliveryDriverId")) {
			desc.setDescription(String.valueOf(idMapper.getIntValue(receipt.getValue("DeliveryDriverId"))));
			desc.setDescType(new Integer(114));
			desc.saveDescription(dbSession, "", false, new String[]{""});
		}


		// item groups: ids joined by ',', groups by '+', then '|' and Key,Value pairs joined by '+'
		StringBuilder str = new StringBuilder("");
		
		if (receipt.hasField("ItemGroups")) {
			ValueList3 itemGroups = receipt.getTable("ItemGroups");
			
			// Example: groups [[1,2],[3],[]] give "1,2+3". An empty group adds no '+', and the
			// trailing '+' is trimmed after the loop.
			for (int i = 0; i < itemGroups.size(); i++) {
				
				ValueList3 itemGroup = null;
				Integer item = null;
				try{
					itemGroup = (ValueList3) itemGroups.getItem(i);
					
					for (int j = 0; j < itemGroup.size();j++) {
						item = (Integer) itemGroup.getItem(j);
						str.append(item.toString() + ",");
					}
					if (str.charAt(str.length() - 1) == ',')
						str.deleteCharAt(str.length() - 1);
					
					if ( itemGroup.size() > 0 )
						str.append("+");
						
				} catch (IndexOutOfBoundsException e) {
				}
			
			}
			
			if ( str.length() > 0 && str.charAt(str.length() - 1) == '+')
				str.deleteCharAt(str.length() - 1);
		}
		
		
		// Appends '|' even when ItemGroups was absent, so the text can begin with '|'. Example:
		// map entries {5→7, 6→8} turn "1,2+3" into "1,2+3|5,7+6,8".
		if (receipt.hasField("ItemGroupMap")) {
			str.append("|");
			ValueList3 map = receipt.getTable("ItemGroupMap");
			
			for (int j = 0; j < map.size(); j++) {

				str.append(((FieldAccessor)map.getItem(j)).getInteger("Key") + "," +
				
					((FieldAccessor)map.getItem(j)).getInteger("Value") + '+');
			}

			if ( str.length() > 0 && str.charAt(str.length() - 1) == '+')
				str.deleteCharAt(str.length() - 1);
		}
		
		String items = str.toString();
		
		// Type 21 is written only when at least one group or map entry produced text.
		if (items!=null && items.trim().length()>0)
		{
			desc.setDescription(str.toString());
			desc.setDescType( new Integer(21) );
			desc.saveDescription( dbSession, "", false, new String[] {""});
		}

		
		// operator, card valid date, system number, document id and date time, joined by ';'
		String operator = "null";
		if (receipt.hasField("ExtOperatorId") && receipt.getValue("ExtOperatorId")!=null 
				&& !receipt.getValue("ExtOperatorId").isNull()) {
			Value2 extOperatorId = receipt.getValue("ExtOperatorId");			
			operator = String.valueOf(idMapper.getIntValue(extOperatorId));
		}
			
		String validDate = "null";
		if (receipt.hasField("CustomerCardValidDate") && receipt.getDate("CustomerCardValidDate")!=null ) {
			validDate = Long.toString(receipt.getDate("CustomerCardValidDate").getTime());
		}

		// podaj numer systemowy
		String sysNumber = "null";
		if (receipt.hasField("SystemNumber") && receipt.getString("SystemNumber")!=null ) {
			sysNumber = receipt.getString("SystemNumber");
		}
		
		String docId = "0";
		if (receipt.hasField("DocId") && receipt.getValue("DocId")!=null 
				&& !receipt.getValue("DocId").isNull()) {
			Value2 id = receipt.getValue("DocId");			
			int[] ids = idMapper.getIntArray(id);
			// Only the second element of the DocId array is kept.
			docId = new Integer(ids[1]).toString();
		}
		
		String docDateTime = "0";
		if (receipt.hasField("DateTime") && receipt.getDate("DateTime")!=null ){
			docDateTime =  new Long(receipt.getDate("DateTime").getTime()).toString();
		}
		
		StringBuilder str1 = new StringBuilder("");
		str1.append(operator + ";");
		str1.append(validDate + ";");
		str1.append(sysNumber + ";");
		str1.append(docId + ";");
		str1.append(docDateTime);
		desc.setDescription(str1.toString());
		desc.setDescType( new Integer(22) );
		desc.saveDescription( dbSession, "", false, new String[] {""});

		
		
		Pos72ReceiptCoupon coupon = new Pos72ReceiptCoupon(receipt);
		// wstaw wartości kuponu dodatkowego

		coupon.setReceiptId(new Integer(receiptid2));
		coupon.setPosId(new Integer(posid2));
		
		if (receipt.hasField("AdditionalLoyaltyCoupon")) {
			
			ValueList3 coupons = receipt.getTable("AdditionalLoyaltyCoupon");
			String dopCoupon = "";
			
			// Each additional coupon code reuses one coupon object, saved once per code with type
			// 0.
			for (int i = 0; i < coupons.size() ; i++) {
				dopCoupon = (String)coupons.getItem(i);
				coupon.setCouponNumber(dopCoupon);
				coupon.setCouponType(new Integer(0));
				coupon.save(dbSession, "", false, new String[] {""});
			}
		}
		
		
		if (receipt.hasField("BillInfo")) {
			ValueList3 bills = receipt.getTable("BillInfo");
			
			for (int i = 0; i < bills.size(); i++) {
				Pos72ReceiptBillEntity bill = new Pos72ReceiptBillEntity();
				bill.setReceiptId(new Integer(receiptid2));
				bill.setPosId(new Integer(posid2));
				
				bill.setValue(((FieldAccessor)bills.getItem(i)).getBigDecimal("Value"));
				bill.setInterest(((FieldAccessor)bills.getItem(i)).getBigDecimal("Interest"));				
				bill.setFee(((FieldAccessor)bills.getItem(i)).getBigDecimal("Fee"));
				bill.setReason(((FieldAccessor)bills.getItem(i)).getString("Reason"));
				bill.setIssuer(((FieldAccessor)bills.getItem(i)).getString("Issuer"));
				bill.setBarcode(((FieldAccessor)bills.getItem(i)).getString("Barcode"));
				
				bill.save(dbSession, "", false, new String[] {""});	
			}
		}
			


		ValueList3 docItems = null; 
		ValueList3 deletedDocItems = null;
		ValueList3 itemGroupsMapUUID = null;
		
		if (receipt.hasField("DocItems"))
			docItems = receipt.getTable("DocItems");
		
		if (receipt.hasField("DeletedDocItems"))
			deletedDocItems = receipt.getTable("DeletedDocItems");
		// A receipt with neither DocItems nor DeletedDocItems is rejected. By this point the
		// descriptions, coupons and bills above are already written, and they are undone only by a
		// rollback.
		if( docItems == null && deletedDocItems == null)
			throw new DataException2("Nie można zamrażać pustego rachunku");
		
		if (receipt.hasField("ItemGroupMapUUID"))
			itemGroupsMapUUID = receipt.getTable("ItemGroupMapUUID");
		
		
		// Existing item ids for this receipt, keyed by their string form. The same map goes to
		// both saveItems calls and then to deleteItems, so any change saveItems makes to it is
		// visible when deleteItems runs.
		HashMap<String,Integer> itemsIds = new HashMap<String,Integer>();
		RefreshableView cursor = ReceiptItem.queryByReceipt(dbSession, posid2, receiptid2, false);
		
		FieldAccessor itemsModel = null;
		int key = -1;
		while(cursor.next()){
			itemsModel = cursor.getModel();
			key = DataUtils.toInt(itemsModel.getObject("ReceiptItemId"));
			itemsIds.put(Integer.toString(key), key);
		}
		
		cursor.close();
		
		HashMap<Integer, ReceiptItem> dbMapping = new HashMap<Integer, ReceiptItem>();
		
		// Only live items feed dbMapping, which is what the loyalty points below are matched
		// against. Deleted items are saved but left out of that mapping.
		if (docItems!=null)
			dbMapping = saveItems(dbSession, itemGroupsMapUUID, docItems, receiptid2 ,posid2,itemsIds);
		if (deletedDocItems!=null)
			saveItems(dbSession, itemGroupsMapUUID, deletedDocItems, receiptid2,posid2, itemsIds);
		
		String treeLoyaltyWebRules = "LoyaltyWebRules";
		if (receipt.hasField(treeLoyaltyWebRules)) {
				ValueList3 treeWebRules = receipt.getTable(treeLoyaltyWebRules);
				ReceiptPoints.saveReceiptPoints(dbSession, posid2, receiptid2, treeWebRules, idMapper, dbMapping);
		} 

		// Must run after both saveItems calls, since it relies on the map those calls received.
		ReceiptItem.deleteItems(dbSession, posid2, receiptid2, itemsIds, false);
		

		// Links the receipt to its parent frozen document with type 14, taking element 0 of the
		// parent id as PosId2 and element 1 as ReceiptId2. The link is inserted only when no
		// type-14 target exists yet, so repeated edits do not add duplicates.
		if(receipt.hasField("ParentFrozenDocId")&&
				receipt.getObject("ParentFrozenDocId")!=null&&
				!receipt.getValue("ParentFrozenDocId").isNull() ){
			
			
			UdrIdFactory idFactory =ReceiptDocumentBuilder.getCashDesk();
			int[] arr = idFactory.getIntArray(receipt.getValue("ParentFrozenDocId"));
			
			
			FieldStruct fStruct=new FieldStruct();
			fStruct.setInteger("PosId",Integer.valueOf(posid2));
			fStruct.setInteger("ReceiptId",Integer.valueOf(receiptid2));
			fStruct.setInteger("Type",Integer.valueOf(14));
			fStruct.setInteger("PosId2",Integer.valueOf(arr[0]));
			fStruct.setInteger("ReceiptId2",Integer.valueOf(arr[1]));
			
			
			
			ReceiptToReceipt tempRTC=new ReceiptToReceipt();
			tempRTC.setPosId(posid2);
			tempRTC.setReceiptId(receiptid2);
			tempRTC.setType(14);
			
			if(!tempRTC.loadTarget(dbSession, false)){
				ReceiptToReceipt rtc= new ReceiptToReceipt(fStruct);
				rtc.save(false, dbSession, false);
			}
		}
	}

	
	
	/**
	 * Writes an edited receipt taken from the "Receipt" and "Editor" structs. Returns null when
	 * either struct is missing. When throttled, all writes share one transaction, so a failure in
	 * any step rolls back every description and item already written.
	 */
	public static  FieldAccessor applyReceiptEdit( String firmname, Value2 posId2, FieldAccessor receipt, DbConnection dbSession, boolean throttled ,boolean finalize  )
	throws DbException, DatabaseException, DataException
	{
		FieldStruct retStruct = null;
		try {
			
			int[] frozenDocIds = null; 
			int posId = 0;
			int oldPosId = 0;
			int systemNumber = 0;
			boolean newDoc = true;

			if(throttled){
				beginDbTransaction(dbSession);
			}
			
			// establish frozen document identifier
			posId = idMapper.getIntValue(posId2);
			// Captured before a frozen id can replace posId. saveReceiptDescriptions stores this
			// original value under type 53, while the rows are keyed by the possibly replaced
			// posId.
			oldPosId = posId;
			
			if( receipt.hasField("Editor") &&
					receipt.hasField("Receipt") ) {
				
				FieldAccessor r = receipt.getStruct("Receipt");
				FieldAccessor receiptData = receipt.getStruct("Editor");
				
				Value2 frozenDocId = r.getValue("FrozenDocId");
				// A non-null FrozenDocId marks an existing document. Element 0 of the array is the
				// pos id and element 1 is the system number, and no new document number is drawn
				// for it.
				if( !frozenDocId.isNull()) {
					frozenDocIds = idMapper.getIntArray(frozenDocId);
					posId = frozenDocIds[0];
					systemNumber = frozenDocIds[1];
					newDoc = false;
				} else 
					if(r.hasField("SystemNumber"))
						systemNumber = Integer.parseInt(r.getString("SystemNumber"));
					
				int receiptid2 = writeFrozenReceipt( firmname, r , posId, systemNumber, dbSession,finalize );

				FieldAccessor nextNumberRecord = null;
				if (newDoc) {
					boolean isFormula;
					// Any failure reading the flag, including a missing field, is treated as
					// false.
					try {
						isFormula = receipt.getBoolean("isFormulaToReceipt");
					} catch (Exception e) {
						isFormula = false;
					}
					
					// The new receipt's id is packed as [posId, receiptid2] before the number is
					// requested.
					Value2 value2 = idMapper.arrayId(new int[] {posId,receiptid2});
					nextNumberRecord = nextDocNumberRecord(dbSession, value2, DocumentType.NON_CANCEL_RECEIPT, 0, DateFactory.now(), isFormula);
				}
					
				saveReceiptDescriptions(r,oldPosId,receiptid2,posId,dbSession,finalize);
				saveDescription(receiptData, receiptid2, posId, dbSession, finalize);
				
				retStruct = new FieldStruct();
				retStruct.setInteger("PosId", posId);
				retStruct.setInteger("ReceiptId", receiptid2);
				// A new document reports the freshly drawn number. An existing one echoes the
				// DocNumber and DocCounter it arrived with.
				if (nextNumberRecord != null) {
					retStruct.setString("DocNumber", nextNumberRecord.getString("DocNumber"));
					retStruct.setInteger("DocCounter", nextNumberRecord.getInteger("DocCounter"));
				} else {
					retStruct.setString("DocNumber", r.getString("DocNumber"));
					retStruct.setInteger("DocCounter", r.getInteger("DocCounter"));
				}
					
			}
			
			if(throttled){
				commitDbTransaction(dbSession);
			}
			return retStruct;

		} catch ( DataException2 de ) {
			if(throttled){
				rollbackDbTransaction(dbSession);
			}
			throw new DbException(de.getMessage(), de);
		} catch ( DbException e ) {
			if(throttled){
				rollbackDbTransaction(dbSession);
			}
			throw new DbException( e.getMessage(), e );
		} finally {
			// The session is closed after commit or rollback, and also when an exception
			// propagates.
			if ( finalize)
				dbSession.close();
		}
	}
	
	/**
	 * Builds the "Receipt" and "Editor" structs that applyReceiptEdit reads back. Returns null
	 * when no receipt matches the ids. When rejectedOnly is set, IsActive is forced to 0 in the
	 * result.
	 */
	public static FieldAccessor loadReceiptEditor( DbConnection dbSession,boolean finalize,int posId,int receiptId,boolean rejectedOnly )
	throws DbException
	{
			try {
			Pos72Receipt rct = new Pos72Receipt();
			FieldStruct result = null;
			Pos p = Pos.findById( dbSession, posId , false);
			
			Pos72ReceiptDescription rd;
			
			rct.loadByIds(dbSession, false, posId, receiptId, rejectedOnly);
			
			if( rct.fetch() ) {
				String[] locParams;
				FieldStruct st, locStruct;
				st = (FieldStruct)buildReceiptDocument( dbSession, posId, receiptId, false);
				st.setInteger("PosNumber", p.getNumber());	

				// A customer id of 0 is exposed as the null identifier rather than as id 0.
				if (rct.getCustomerId().intValue()==0)
					st.setIdentifier("CustomerId", idMapper.nullId());
				else 
					st.setIdentifier("CustomerId", idMapper.intId( rct.getCustomerId().intValue() ));

				st.setString("PostalCode", rct.getPostalCode());
				st.setBigDecimal("ValueDiscount", rct.getValueDiscount().asBigDecimal());
				st.setBigDecimal("TotalBrutto", rct.getTotalBrutto().asBigDecimal());
				st.setBigDecimal("TotalNetto", rct.getTotalNetto().asBigDecimal());
				st.setBigDecimal("DepositSold", rct.getDepositSold().asBigDecimal());
				st.setBigDecimal("DepositReturned", rct.getDepositReturned().asBigDecimal());
				st.setBigDecimal("TotalToPay", rct.getTotalToPay().asBigDecimal());
				st.setBigDecimal("TotalBill", rct.getTotalBill().asBigDecimal());
				st.setBigDecimal("TotalPrepaid", rct.getTotalPrepaid().asBigDecimal());
				st.setInteger("DiscountRoundupMethod", rct.getDiscountRoundupMethod());
				st.setString("CustomerCardCode", rct.getCustomerCard());
				st.setIdentifier("OperatorId", idMapper.intId( rct.getOperatorId().intValue() ));
				st.setString("DocNumber", rct.getDocNr());
				st.setInteger("DocCounter", rct.getDocCounter());
				st.setInteger("ReceiptId", rct.getReceiptId());
				
				if(rejectedOnly)
					st.setInteger("IsActive", Integer.valueOf(0));

				rd = new Pos72ReceiptDescription();
				rd.setReceiptId( Integer.valueOf(receiptId) );
				rd.setPosId( Integer.valueOf(posId) );
				rd.setDescType( new Integer( 20 ));

				rd.loadDescription( dbSession, false);

				locStruct = new FieldStruct();
				// Description type 20 must hold at least five ';'-separated fields: discount type,
				// discount value, price level, customer-modified flag and container id. Example:
				// "P;10.00;2;true;7". A missing or shorter value raises an error, which is
				// rethrown as DbException.
				locParams = rd.getDescription().split("[;]");
				
				locStruct.setString("LocDiscountType", locParams[0]);
				locStruct.setBigDecimal("LocDiscountValue", TNumbersFactory.createNumber(locParams[1]).asBigDecimal());
				locStruct.setInteger("LocCurrentPriceLevel", new Integer(Integer.parseInt(locParams[2])));
				
				// Any text other than "true", ignoring case, counts as false.
				if( locParams[3].equalsIgnoreCase("true"))
					locStruct.setBoolean("LocIsCustomerModified", new Boolean(true));
				else
					locStruct.setBoolean("LocIsCustomerModified", new Boolean(false));
				
				locStruct.setInteger("ContainerId", new Integer(Integer.parseInt(locParams[4])));
				
				rd.setDescType(new Integer(56));
				rd.loadDescription(dbSession, false);
				
				// Boolean.valueOf yields false for null or any text other than "true".
				locStruct.setBoolean("LockedForEdition",Boolean.valueOf( rd.getDescription()) );
				
				rd.setDescType(new Integer(57));
				rd.loadDescription(dbSession, false);
				
				locStruct.setBoolean("LockedForEditionGastro", Boolean.valueOf( rd.getDescription()) );
				
				
				result = new FieldStruct();
				result.setStruct("Receipt",st);
				result.setStruct("Editor", locStruct);
			}
			return result;
		} catch ( DataException2 de ) {
			throw new DbException( de.getMessage(), de );
		} catch ( DbException e ) {
			throw new DbException( e.getMessage(), e );
		} catch ( Exception e ) {
			throw new DbException( e.getMessage(), e );
		} finally {
			if ( finalize)
				dbSession.close();
		}
	}
	
	/**
	 * Records docRef's integer value as description type 53 on the receipt named by formRef, whose
	 * id array is [posId, receiptId], then reloads that receipt.
	 */
	public static void updateReceiptDocRef( DbConnection dbSession, Value2 docRef, Value2 formRef, boolean throttled, boolean finalize ) 
	throws DbException, DatabaseException, DataException {
		try {
			
			int posId = 0;
			int receiptId = 0;
			
			int[] ids = getCashDesk().getIntArray(formRef);
			
			posId = ids[0];
			receiptId = ids[1];
			
			if(throttled)
				beginDbTransaction(dbSession);
			
			Pos72ReceiptDescription desc = new Pos72ReceiptDescription();
			
			desc.setReceiptId( Integer.valueOf( receiptId) );
			desc.setPosId( Integer.valueOf( posId ) );
			desc.setDescType( Integer.valueOf(53) );
			desc.setDescription( Integer.toString(idMapper.getIntValue(docRef)) );
			desc.saveDescription( dbSession, "", false, new String[] {""});
				
			Pos72Receipt rcpt = new Pos72Receipt();
			rcpt.setReceiptId(Integer.valueOf(receiptId));
			rcpt.setPosId(Integer.valueOf(posId));
			rcpt.reload(dbSession, false);
			
			if(throttled)
				commitDbTransaction(dbSession);
		} catch ( DataException2 de ) {
			if(throttled)
				rollbackDbTransaction( dbSession );
			throw new DbException( de.getMessage(), de );
		} catch ( DbException e ) {
			if(throttled)
				rollbackDbTransaction( dbSession );
			throw new DbException( e.getMessage(), e );
		} finally {
			if ( finalize)
				dbSession.close();
		}
	}

    /**
     * Builds the map for one receipt item, combining the item row with the per-item index values
     * the caller has already read. Numeric string arguments are parsed here, so non-numeric text
     * throws NumberFormatException.
     */
    private static FieldAccessor buildDocItem(
            ReceiptItem receiptItem,
            DbConnection session,
            int posId,
            int receiptId,
            Map vatRateSpecifications,
            String vatSpecifications,
            String gastroComments,
            String uuid,
            String parentUuid,
            boolean modifiedForKitchen,
            String stornoTypeForKitchen,
            boolean sentToKitchen,
            String parentReceiptItemId,
            Value2 lot,
            String orderNumbersForKitchen,
            String commentsToItem,
            String receiptProductUuid) throws DataException
    {
        FieldStruct data = new FieldStruct();
        // A fresh id factory is used for ProductId, but VatRateId uses the static idMapper, so
        // idMapper must be set before this runs.
        UdrIdFactory idFactory = UdrIdFactoryProvider.create();

        data.setBigDecimal("DiscountValue", receiptItem.getDiscountValue().asBigDecimal());
        data.setInteger("DiscountType", receiptItem.getDiscountType());
        data.setBigDecimal("TotalDiscount", receiptItem.getTotalDiscount().asBigDecimal());
        data.setBigDecimal("TotalBrutto", receiptItem.getTotalBrutto().asBigDecimal());
        data.setBigDecimal("TotalNetto", receiptItem.getTotalNetto().asBigDecimal());
        data.setIdentifier("ProductId", idFactory.intId(receiptItem.getProductId().intValue()));
        data.setInteger("ProductType", receiptItem.getProductType());
        data.setString("Barcode", receiptItem.getBarcode());
        data.setBigDecimal("VatRateValue", receiptItem.getVatRate().asBigDecimal());
        data.setBigDecimal("Quantity", receiptItem.getQuantity().asBigDecimal());
        data.setBigDecimal("BasePrice", receiptItem.getBasePrice().asBigDecimal());
        data.setBigDecimal("Price", receiptItem.getPrice().asBigDecimal());
        data.setBigDecimal("SellPrice", receiptItem.getSellPrice().asBigDecimal());
        data.setInteger("Storno", receiptItem.getIsStorno());
        data.setBigDecimal("PriceMin", receiptItem.getPriceMin().asBigDecimal());
        data.setInteger("isReturn", receiptItem.getIsReturn());
        data.setInteger("ReceiptItemId", receiptItem.getReceiptItemId());

        String vatRateSpec = null;

        // A per-item VAT specification from the item index takes precedence; the type 23 map is
        // consulted only when it is null or empty.
        if (vatSpecifications == null || vatSpecifications.isEmpty()) {
            vatRateSpec = (String) vatRateSpecifications.get(receiptItem.getReceiptItemId());
        } else {
            vatRateSpec = vatSpecifications;
        }

        // When no spec is found, none of the VAT, loyalty-price or discount-in-price fields are
        // written for the item.
        if (vatRateSpec != null) {
            // Spec layout "taxFree;vatRateId;loyaltyPointsPrice[;discountInPrice]". At least three
            // fields are required, or this throws. Example: "0;2;1.50" gives VatRateTaxFree 0,
            // VatRateId 2, LoyaltyPointsPrice 1.50 and ValueDiscountInPrice 0.
            String[] specs = vatRateSpec.split("[;]");
            data.setInteger("VatRateTaxFree", new Integer(Integer.parseInt(specs[0])));
            data.setIdentifier("VatRateId", idMapper.intId(Integer.parseInt(specs[1])));
            data.setBigDecimal("LoyaltyPointsPrice", new BigDecimal(specs[2]));
            if (specs.length >= 4) {
                // czesc wartosci promocji wkalkulowana w cene
                data.setBigDecimal("ValueDiscountInPrice", new BigDecimal(specs[3]));
            } else {
                data.setBigDecimal("ValueDiscountInPrice", new BigDecimal(0));
            }
        }

        // komentarze gastro W RAMACH POZYCJI

        if (gastroComments != null) {
            // Blank or whitespace-only pieces are dropped. The table is still set even when every
            // piece was blank.
            String[] comments = TextUtils2.split(gastroComments, "[;]");
            if (comments.length > 0) {
                StructValue commentList = new StructValue(DataType4.STRING);
                for (String comment : comments) {
                    if (comment.trim().length() > 0) {
                        // A failed add is only printed, so that one comment is lost while the rest
                        // of the item is still built.
                        try {commentList.add(comment);} catch (DataException ex) {ex.printStackTrace();}
                    }
                }
                data.setTable("GastroComments", commentList);
            }
        }

        if (parentUuid != null && !parentUuid.isEmpty()) {
            data.setString("ParentUUID", parentUuid);
        };
        if (uuid != null && !uuid.isEmpty()) {
            data.setString("UUID", uuid);
        };
        if (parentReceiptItemId != null && !parentReceiptItemId.isEmpty()) {
            // Throws NumberFormatException if the stored id is not an integer; the caller turns
            // this into a DbException.
            data.setInteger("ParentReceiptItemId", Integer.valueOf(Integer.parseInt(parentReceiptItemId)));
        }

        data.setBoolean("ModifiedForKitchen", Boolean.valueOf(modifiedForKitchen));
        data.setBoolean("SentToKitchen", Boolean.valueOf(sentToKitchen));
        data.setString("StornoTypeForKitchen", stornoTypeForKitchen);

        if (lot != null) {
            data.setIdentifier("LotId", lot);
        }

        if (orderNumbersForKitchen != null && !orderNumbersForKitchen.isEmpty()) {
            data.setInteger("ItemOrderForKitchen", Integer.valueOf(Integer.parseInt(orderNumbersForKitchen)));
        }

        data.setString("CommentsToItem", commentsToItem);
        data.setString("SkladnikZestawuProduktUUID", receiptProductUuid);

        return data;
    }

    /**
     * Reads the stored receipt (posId, receiptId) through the description, coupon, points, bill,
     * link and item tables into one document map. Any failure is rethrown as DbException. The
     * session is closed in finally only when closeSession is true, including on failure.
     */
    public static FieldAccessor buildReceiptDocument(
            DbConnection session,
            int posId,
            int receiptId,
            boolean closeSession) throws DbException
    {
        try {
            FieldStruct data = new FieldStruct();
            Pos72ReceiptDescription description = new Pos72ReceiptDescription();
            description.setPosId(new Integer(posId));
            description.setReceiptId(new Integer(receiptId));

            // FrozenDocId is the (posId, receiptId) pair, as applyReceiptEdit reads it; DocId is
            // left as the null id.
            data.setIdentifier("FrozenDocId", idMapper.arrayId(new int[] {posId, receiptId}));
            data.setIdentifier("DocId", idMapper.nullId());

            description.setDescType(Integer.valueOf(46));
            // One description object is reused for every type: each load replaces the text, so
            // every getText must come directly after its own load.
            description.loadDescription(session, false);

            String transactionUuid = description.getDescription();
            if (transactionUuid != null && !transactionUuid.isEmpty()) {
                data.setString("TransactionUUID", transactionUuid);
            }

            description.setDescType(Integer.valueOf(16));
            description.loadDescription(session, false);
            String po72Airline = description.getDescription();
            if (po72Airline != null && po72Airline.trim().length() > 0) {
                // Fields used by position: 0 airline, 1 flight, 2 airport, 3 customer status,
                // which must be numeric, and 5 boarding card.
                String[] flightData = AirportAirlineSync.split(po72Airline);
                data.setString("AirlineCode", flightData[0]);
                data.setInteger("AirlineCustomerStatus", Integer.valueOf(Integer.parseInt(flightData[3])));
                data.setString("FlightNumber", flightData[1]);
                data.setString("BoardingCardNumber", flightData[5]);
                data.setString("TargetAirport", flightData[2]);
            }

            description.setDescType(Integer.valueOf(7));
            description.loadDescription(session, false);
            String po72CarType = description.getDescription();
            if (po72CarType != null) {
                data.setString("CarType", po72CarType);
            }

            description.setDescType(Integer.valueOf(6));
            description.loadDescription(session, false);
            String po72CarFuel = description.getDescription();
            if (po72CarFuel != null) {
                data.setString("PetrolComment", po72CarFuel);
            }

            description.setDescType(Integer.valueOf(5));
            description.loadDescription(session, false);
            String po72CarMileage = description.getDescription();
            if (po72CarMileage != null) {
                data.setString("Mileage", po72CarMileage);
            }

            description.setDescType(Integer.valueOf(4));
            description.loadDescription(session, false);
            String po72DriverName = description.getDescription();
            if (po72DriverName != null) {
                data.setString("CarDriverName", po72DriverName);
            }

            description.setDescType(Integer.valueOf(3));
            description.loadDescription(session, false);
            String po72LicensePlate = description.getDescription();
            if (po72LicensePlate != null) {
                data.setString("CarLicensePlate", po72LicensePlate);
            }

            description.setDescType(Integer.valueOf(11));
            description.loadDescription(session, false);
            String po72KitchenOrderNumber = description.getDescription();

            if (po72KitchenOrderNumber != null && po72KitchenOrderNumber.trim().length() > 0) {
                data.setString("KitchenOrderNumber", po72KitchenOrderNumber);
            } else {
                // Fallback used only when type 11 is null or blank: the number comes from types
                // 39, 40 and 41 joined as "a;b;c", and only if all three are non-null and
                // non-empty; otherwise KitchenOrderNumber is not set.
                description.setDescType(Integer.valueOf(39));
                description.loadDescription(session, false);
                String po72KitchenOrderPart1Number = description.getDescription();
                description.setDescType(Integer.valueOf(40));
                description.loadDescription(session, false);
                String po72KitchenOrderPart2Number = description.getDescription();
                description.setDescType(Integer.valueOf(41));
                description.loadDescription(session, false);
                // Each part is loaded and read before the next setDescType, because the one
                // description object is reused; its text must be copied out before it is loaded
                // again.
                String po72KitchenOrderPart3Number = description.getDescription();
                if (po72KitchenOrderPart1Number != null && po72KitchenOrderPart2Number != null && po72KitchenOrderPart3Number != null) {
                    if (!po72KitchenOrderPart1Number.isEmpty() && !po72KitchenOrderPart2Number.isEmpty() && !po72KitchenOrderPart3Number.isEmpty()) {
                        data.setString("KitchenOrderNumber", String.format("%s;%s;%s", po72KitchenOrderPart1Number,
                                po72KitchenOrderPart2Number,
                                po72KitchenOrderPart3Number));
                    }
                }
            }

            description.setDescType(Integer.valueOf(19));
            description.loadDescription(session, false);
            String gastroTableNumber = description.getDescription();
            if (gastroTableNumber != null && gastroTableNumber.length() > 0) {
                data.setInteger("GastroTableNumber", new Integer(Integer.parseInt(gastroTableNumber)));
            }

            description.setDescType(Integer.valueOf(10));
            description.loadDescription(session, false);
            String po72DocumentDescription = description.getDescription();
            if (po72DocumentDescription != null) {
                data.setString("Description", po72DocumentDescription);
            }

            description.setDescType(Integer.valueOf(18));
            description.loadDescription(session, false);
            String po72KitchenComment = description.getDescription();
            if (po72KitchenComment != null) {
                data.setString("KitchenComment", po72KitchenComment);
            }

            description.setDescType(Integer.valueOf(35));
            description.loadDescription(session, false);
            String applicationType = description.getDescription();
            // Unlike the other types, this text is not null-checked, and empty text falls back to
            // "PcPos".
            if (applicationType.length() == 0) {
                applicationType = "PcPos";//domyślny typ aplikacji;
            }
            data.setString("ApplicationType", applicationType);

            description.setDescType(Integer.valueOf(17));
            description.loadDescription(session, false);
            String answersOnFinish = description.getDescription();
            if (answersOnFinish != null) {
                data.setString("AnswersOnFinish", answersOnFinish);
            }

            description.setDescType(Integer.valueOf(112));
            description.loadDescription(session, false);
            String loyaltyTransactionId = description.getDescription();
            if (loyaltyTransactionId != null) {
                data.setString("LoyaltyTransactionId", loyaltyTransactionId);
            }

            description.setDescType(Integer.valueOf(114));
            description.loadDescription(session, false);
            String driverIdText = description.getDescription();
            if (driverIdText != null && driverIdText.length() > 0) {
                data.setIdentifier("DeliveryDriverId", idMapper.intId(Integer.parseInt(driverIdText.trim())));
            }

            description.setDescType(Integer.valueOf(21));
            description.loadDescription(session, false);
            String itemGroupsStr = description.getDescription();

            if (itemGroupsStr != null && itemGroupsStr.trim().length() > 0) {
                // Layout "groups|map". The split must give two parts, or groupData[1] throws.
                // Groups are "+"-separated lists of ","-separated integers, e.g. "1,2+3" gives
                // [[1,2],[3]].
                String[] groupData = itemGroupsStr.split("[|]");
                String itemGroupStr = groupData[0];
                String itemGroupMapStr = groupData[1];
                if (itemGroupStr != null && itemGroupStr.trim().length() > 0) {
                    String[] itemGroupPositionsStr = itemGroupStr.split("[+]");
                    StructValue dataItemGroups = new StructValue(DataType4.TABLE);
                    for (int i = 0; i < itemGroupPositionsStr.length; i++) {
                        StructValue dataItemGroup = new StructValue(DataType4.INTEGER);
                        String[] itemGroupDataStr = itemGroupPositionsStr[i].split("[,]");
                        int keys[] = new int[itemGroupDataStr.length];
                        for (int j = 0; j < keys.length; j++) {
                            keys[j] = Integer.parseInt(itemGroupDataStr[j]);
                        }
                        for (int j = 0; j < keys.length; j++) {
                            dataItemGroup.add(new Integer(keys[j]));
                        }
                        dataItemGroups.add(dataItemGroup);
                    }

                    data.setTable("ItemGroups", dataItemGroups);
                }
                if (itemGroupMapStr != null && itemGroupMapStr.trim().length() > 0) {
                    String[] itemGroupMapPositionsStr = itemGroupMapStr.split("[+]");
                    StructValue dataItemGroupMaps = new StructValue(DataType4.STRUCT);
                    for (int i = 0; i < itemGroupMapPositionsStr.length; i++) {
                        // Each map entry is "key,value", e.g. "4,7" gives Key 4, Value 7. A blank
                        // part leaves that slot null, and an entry with fewer than two parts
                        // throws.
                        String[] itemGroupKeysStr = itemGroupMapPositionsStr[i].split("[,]");
                        Integer keys[] = new Integer[itemGroupKeysStr.length];
                        for (int j = 0; j < keys.length; j++) {
                            if (itemGroupKeysStr[j].trim().length() > 0) {
                                keys[j] = new Integer(Integer.parseInt(itemGroupKeysStr[j].trim()));
                            }
                        }
                        FieldStruct map = new FieldStruct();
                        map.setInteger("Key", keys[0]);
                        map.setInteger("Value", keys[1]);
                        dataItemGroupMaps.add(map);
                    }
                    data.setTable("ItemGroupMap", dataItemGroupMaps);
                }
            }

            description.setDescType(Integer.valueOf(22));
            description.loadDescription(session, false);
            String operatorDataString = description.getDescription();

            if (operatorDataString != null && !operatorDataString.isEmpty()) {
                // Layout "operatorId;cardValidMillis;name;?;dateMillis". The literal "null" marks
                // an absent value in fields 0 to 2. Field 4 is required, and operatorName is
                // parsed but not stored.
                String[] operatorDataTable = operatorDataString.split("[;]");
                Object extOperatorId = null;
                if (!operatorDataTable[0].equalsIgnoreCase("null")) {
                    extOperatorId = idMapper.intId(Integer.parseInt(operatorDataTable[0]));
                }
                Date operatorDate = null;
                if (!operatorDataTable[1].equalsIgnoreCase("null")) {
                    operatorDate = new Date(Long.parseLong(operatorDataTable[1]));
                }
                String operatorName = null;
                if (!operatorDataTable[2].equalsIgnoreCase("null")) {
                    operatorName = operatorDataTable[2];
                }
                Date dateTime = new Date(Long.parseLong(operatorDataTable[4]));

                if (extOperatorId != null) {
                    data.setIdentifier("ExtOperatorId", (Value2) extOperatorId);
                }
                if (operatorDate != null) {
                    data.setDate("CustomerCardValidDate", operatorDate);
                }
                data.setDate("DateTime", dateTime);
            }

            Pos72ReceiptCoupon receiptCoupon = new Pos72ReceiptCoupon();
            receiptCoupon.setPosId(new Integer(posId));
            receiptCoupon.setReceiptId(new Integer(receiptId));
            receiptCoupon.load(session, false);
            StructValue loyaltyCoupons = new StructValue(DataType4.STRING);
            boolean hasData = false;
            // The coupon table is only set when at least one coupon row exists. LoyaltyWebRules
            // and BillInfo are set even when empty.
            while (receiptCoupon.fetch()) {
                hasData = true;
                loyaltyCoupons.add(receiptCoupon.getCouponNumber());
            }
            if (hasData) {
                data.setTable("AdditionalLoyaltyCoupon", loyaltyCoupons);
            }

            ArrayList rules = ReceiptPoints.findByReceipt(session, posId, receiptId, false);

            StructValue dataRules = new StructValue(DataType4.STRUCT);
            for (ReceiptPoints ruleInfo : (ArrayList<ReceiptPoints>) rules) {
                dataRules.add(RuleFactory2.serializeRule(RuleFactory2.fromDbRule(ruleInfo,
                        ReceiptPointsParam.findAll(session, posId, receiptId,
                                                   ruleInfo.getRuleId(), ruleInfo.getOrdinal()),
                        getCashDesk())));
            }
            data.setTable("LoyaltyWebRules", dataRules);

            Pos72ReceiptBillEntity po72ReceiptBillEntity = new Pos72ReceiptBillEntity();
            po72ReceiptBillEntity.setPosId(new Integer(posId));
            po72ReceiptBillEntity.setReceiptId(new Integer(receiptId));
            po72ReceiptBillEntity.load(session, false);
            StructValue dataReceiptBills = new StructValue(DataType4.STRUCT);
            while (po72ReceiptBillEntity.fetch()) {
                FieldStruct dataBill = new FieldStruct();
                dataBill.setBigDecimal("Value", po72ReceiptBillEntity.getValue().asBigDecimal());
                dataBill.setBigDecimal("Interest", po72ReceiptBillEntity.getInterest().asBigDecimal());
                dataBill.setBigDecimal("Fee", po72ReceiptBillEntity.getFee().asBigDecimal());
                dataBill.setString("Reason", new String(po72ReceiptBillEntity.getReason()));
                dataBill.setString("Issuer", new String(po72ReceiptBillEntity.getIssuer()));
                dataBill.setString("Barcode", new String(po72ReceiptBillEntity.getBarcode()));
                dataReceiptBills.add(dataBill);
            }
            data.setTable("BillInfo", dataReceiptBills);

            ReceiptToReceipt po72ReceiptToReceipt = new ReceiptToReceipt();
            po72ReceiptToReceipt.setPosId(posId);
            po72ReceiptToReceipt.setReceiptId(new Integer(receiptId).intValue());
            // Link type 14 points to the parent receipt; ParentFrozenDocId uses the same
            // (receiptId, posId) order as FrozenDocId.
            po72ReceiptToReceipt.setType(14);
            boolean isFillReceipToReceipt = po72ReceiptToReceipt.loadTarget(session, false);

            if (isFillReceipToReceipt) {
                data.setIdentifier("ParentFrozenDocId", idMapper.arrayId(new int[] {po72ReceiptToReceipt.getReceiptId2(), po72ReceiptToReceipt.getPosId2() }));
            }

            ReceiptItem po72ReceiptItem = new ReceiptItem();
            po72ReceiptItem.setPosId(new Integer(posId));
            po72ReceiptItem.setReceiptId(new Integer(receiptId));
            po72ReceiptItem.loadIndex(session, false);

            StructValue dataReceiptItems = new StructValue(DataType4.STRUCT);
            StructValue dataDeletedReceiptItems = new StructValue(DataType4.STRUCT);

            description.setDescType(new Integer(23));
            description.loadDescription(session, false);
            String vatTaxFreeStr = description.getDescription();
            Map vatById = new HashMap();
            // Type 23 text is split without a null check. Entries are "|"-separated.
            String[] itemsVatStr = vatTaxFreeStr.split("[|]");

            // An entry with no ';' or a non-numeric id throws and is skipped by the catch below,
            // so that item gets no VAT spec from this map.
            for (int i = 0; i < itemsVatStr.length; i++) {
                try {
                    if (itemsVatStr[i].length() > 0) {
                        // Entry format "receiptItemId;spec". The key is parsed to an Integer, so
                        // lookups in buildDocItem must also use Integer keys.
                        String receiptItemIdStr = itemsVatStr[i].substring(0, itemsVatStr[i].indexOf(";"));
                        vatById.put(new Integer(Integer.parseInt(receiptItemIdStr)), itemsVatStr[i].substring(itemsVatStr[i].indexOf(";") + 1));
                    }
                } catch (Throwable th) {//ta operacja czasem sie wysypuje i nizej pobierana specyfikacja VAT jest wtedy pusta
                }
            }

            description.setDescType(new Integer(26));
            description.loadDescription(session, false);
            String vatTaxFreeListOfStringEntries = description.getDescription();
            String[] vatTaxFreeListOfString = TextUtils2.split(vatTaxFreeListOfStringEntries, "[|]");
            int vatIteration = 0;
            while (po72ReceiptItem.fetchNext()) {
                String uuid
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.UUID, false);
                String parentUuid
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.PARENT_UUID, false);
                String vatSpecification
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.ADDITIONAL_DATA, false);

                String gastroCommentsString
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.GASTRO_COMMENTS, false);

                gastroCommentsString = TextUtils2.normalize(gastroCommentsString);

                String modifiedForKitchenString
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.MODIFIED_FOR_KITCHEN, false);

                // Only the exact text "true" counts, and a null value here throws.
                boolean modifiedForKitchen
                      = modifiedForKitchenString.equals("true");

                String sentToKitchenString
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.SENT_TO_KITCHEN, false);

                boolean sentToKitchen
                      = sentToKitchenString.equals("true");

                String stornoTypeForKitchen
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.STORNO_TYPE_FOR_KITCHEN, false);
                String parentReceiptItemId
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.PARENT_RECEIPT_ITEM_ID, false);

                String lotId
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              ItemAttributeKey.LOT_ID, false);

                String orderNumbersForKitchen
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              17, false);

                String commentsToItem
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              18, false);

                String receiptProductUuid
                      = ReceiptItemIndexDao.readItemIndexText(session, posId, receiptId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              21, false);

                Value2 lot = null;

                if (lotId != null && !lotId.isEmpty()) {
                    lot = idMapper.intId(Integer.parseInt(lotId));
                }

                if (gastroCommentsString == null || gastroCommentsString.isEmpty()) {
                    // Fallback gastro comments are taken from the type 26 list by the item's
                    // position in the load order, not by ReceiptItemId. Items past the end of the
                    // list get "", and buildDocItem then sets an empty GastroComments table.
                    gastroCommentsString = vatIteration > vatTaxFreeListOfString.length - 1 ? "" : vatTaxFreeListOfString[vatIteration];
                }

                FieldAccessor receiptItem
                      = ReceiptDocumentBuilder.buildDocItem(
                              po72ReceiptItem,
                              session,
                              posId,
                              receiptId,
                              vatById,
                              vatSpecification,
                              gastroCommentsString,
                              uuid,
                              parentUuid,
                              modifiedForKitchen,
                              stornoTypeForKitchen,
                              sentToKitchen,
                              parentReceiptItemId,
                              lot,
                              orderNumbersForKitchen,
                              commentsToItem,
                              receiptProductUuid);

                // Items with Storno 0 go to DocItems; any other value puts them in
                // DeletedDocItems.
                if (po72ReceiptItem.getIsStorno().intValue() == 0) {
                    dataReceiptItems.add(receiptItem);
                } else {
                    dataDeletedReceiptItems.add(receiptItem);
                }

                // Counts every loaded item, storno or not, so positions in the type 26 list line
                // up with the order the items are returned in.
                vatIteration++;
            }

            data.setTable("DocItems", dataReceiptItems);
            data.setTable("DeletedDocItems", dataDeletedReceiptItems);

            return data;
        } catch (DataException2 ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (DbException ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (Exception ex) {
            throw new DbException(ex.getMessage(), ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }
    }

    /**
     * Saves a sales document with its items, linked receipts, descriptions and
     * payment plan, and returns its number and identifier.
     */
    @SuppressWarnings("unchecked")
    public static FieldAccessor createReceipt(FieldAccessor docData, DbConnection conn, String externalid, Value2 currentTerminal, Value2 currentOperator, Value2 currentShift, boolean generateReceiptNumber, DocumentType type, boolean useTransaction) throws SqlParseException {
        try {
            if (useTransaction) {
                beginDbTransaction(conn);
            }
            int docCounter = 0;
            int extType = 0;
            String docNr = "";

            CalendarDate docDate = DateFactory.now();
            int detached = 1;

            Pos72Receipt header = new Pos72Receipt();
            Set<String> excludes = new HashSet<>();
            String[] receiptHeaderExcludes = new String[]{"StoreId", "IsOffline", "CustomerCard", "PostalCode",
                "TotalPrepaid", "TotalBill", "PrinterNumber", "PrinterReportNumber","PendingOwner","DocumentSource","ExternalId"};
            for (String exclude : receiptHeaderExcludes) {
                excludes.add(exclude);
            }
            if (docData.hasField("ExtType")) {
                if (docData.getObject("ExtType") != null) {
                    extType = docData.getInteger("ExtType").intValue();
                }
            }
            // A DocId carrying a non-null value means an existing document is rewritten: its key
            // is reused, its dependent tables are cleared first, and no new counter or number is
            // taken.
            if (docData.hasField("DocId") && (docData.getValue("DocId") != null && (!docData.getValue("DocId").isNull()))) {
                detached = 0;
                docNr = docData.getString("DocNumber");
                Value2 currentDoc = docData.getValue("DocId");
                int[] temp = getCashDesk().getIntArray(currentDoc);
                header.setPosId(Integer.valueOf(temp[0]));
                header.setReceiptId(Integer.valueOf(temp[1]));
                // Dependent rows are deleted before the header is saved again so the items and
                // descriptions written below do not pile up on top of the old ones.
                deleteReceiptTables(currentDoc, conn);
                // OperatorId and ShiftId are left out of the header save so an existing document
                // keeps its original operator and shift.
                excludes.add("OperatorId");
                excludes.add("ShiftId");
            } else {
                header.setPosId(Integer.valueOf(getCashDesk().getIntValue(currentTerminal)));
                CalendarDate firstDayYear = DateFactory.now();
                try {
                    // The counter is looked up from January 1 of the current year. If setting the
                    // date fails, the error is printed and the current date is used as the start
                    // instead.
                    firstDayYear.setYmd(firstDayYear.getYear(), 1, 1);
                } catch (DateException e) {
                    e.printStackTrace();
                }
                // Without a document handler the counter comes straight from the database; with
                // one, any exception from the handler is wrapped in SqlParseException and rolls
                // back the whole save.
                if (getDocumentHandler() == null) {
                    docCounter = queryDocumentCounter(receiptTypeCode(type), extType, firstDayYear, conn, false, false);
                } else {
                    try {
                        docCounter = getDocumentHandler().process(type, extType, firstDayYear, false);
                    } catch (Exception ex) {
                        throw new SqlParseException(ex.getMessage(), ex);
                    }
                }
            }
            int customer = getCashDesk().getIntValue(docData.getValue("CustomerId"));
            int payer = getCashDesk().getIntValue(docData.getValue("TaxPayerId"));

            header.setOperatorId(Integer.valueOf(getCashDesk().getIntValue(currentOperator)));
            header.setShiftId(Integer.valueOf(getCashDesk().getIntArray(currentShift)[0]));
            header.setCustomerId(customer);
            header.setTaxPayerId(payer);
            header.setOperationDate(FieldGetter.getDate(docData, "DateOfIssue"));
            header.setType(Integer.valueOf(receiptTypeCode(type)));
            header.setExtType(extType);
            header.setTotalToPay(docData.getBigDecimal("TotalToPay"));
            header.setTotalDiscount(FieldGetter.getBigDecimal(docData, "TotalDiscount"));
            header.setValueDiscount(FieldGetter.getBigDecimal(docData, "ValueDiscount"));
            header.setTotalNetto(FieldGetter.getBigDecimal(docData, "TotalNetto"));
            header.setTotalBrutto(FieldGetter.getBigDecimal(docData, "TotalBrutto"));

            header.setDepositSold(FieldGetter.getBigDecimal(docData, "DepositSold"));
            header.setDepositReturned(FieldGetter.getBigDecimal(docData, "DepositReturned"));
            
            header.setDiscountRoundupMethod(readDiscountRoundupMethod(docData));
            // Save header.

            int[] selfKey = header.save(externalid, conn, false, excludes.toArray(new String[excludes.size()]));
            // This parameter list is filled but never passed on within this method.
            ArrayList baseReceipts = new ArrayList<>();
            baseReceipts.add(DbFactory.createParam(1, selfKey[1]));
            baseReceipts.add(DbFactory.createParam(2, getCashDesk().getIntValue(currentTerminal)));
            boolean kopiowaniZdalne = false;
            // Each linked receipt is written as a type 1 link from this document. External
            // receipts are first copied in as new documents under this terminal, operator and
            // shift, and the link points at that copy.
            if (docData.hasField("BaseReceipt")) {
                ValueList3 receipts = docData.getTable("BaseReceipt");
                for (int i = 0; i < receipts.size(); i++) {
                    FieldAccessor item = (FieldAccessor) receipts.getItem(i);
                    if (item.getBoolean("IsExternal")) {
                        // Once any linked receipt is external, linked-receipt rates are not
                        // applied at the end of the save.
                        kopiowaniZdalne = true;
                        Receipt2 dept;
                        dept = saveReceiptHeader(conn, item.getString("ExternalId"),
                            item.getStruct("OrgReceipt"), header.getPosId(), header.getOperatorId(), header.getShiftId());
                        ReceiptToReceipt right = new ReceiptToReceipt();
                        right.setPosId(selfKey[0]);
                        right.setReceiptId(selfKey[1]);
                        right.setType(1);
                        right.setPosId2(header.getPosId());
                        right.setReceiptId2(dept.getReceiptId());
                        right.save(true, conn, false);
                    } else {
                        Value2 baseDocId = item.getValue("ReceiptId");
                        ReceiptToReceipt right = new ReceiptToReceipt();
                        right.setPosId(selfKey[0]);
                        right.setReceiptId(selfKey[1]);
                        right.setType(1);
                        right.setPosId2(getCashDesk().getIntArray(baseDocId)[0]);
                        right.setReceiptId2(getCashDesk().getIntArray(baseDocId)[1]);
                        right.save(true, conn, false);
                    }
                }
            }
            Value2 docId = getCashDesk().pairId(selfKey[0], selfKey[1]);
            // A number is assigned only to a newly created document; a rewritten one keeps the
            // DocNumber read from the input.
            if (detached != 0) {
                docNr = assignDocumentNumber(conn, type, extType, docCounter, docId, docDate, false);
            }
            // Update other header fields
            if ((detached != 0) && docData.hasField("DocNr")) {
                try {
                    if (false) {
                        throw (DataException) null;
                    }
                    docNr = docData.getString("DocNr");
                    ArrayList updateParams = new ArrayList<>();
                    if (docData.getString("DocNr") == null) {
                        updateParams.add(SqlDbQueries.paramTyped("docNr", DataType3.STRING));
                    } else {
                        updateParams.add(SqlDbQueries.paramString("docNr", docNr));
                    }
                    updateParams.add(SqlDbQueries.paramInt("receiptId", selfKey[1]));
                    SqlDbQueries.executeWrite(conn, updateDocNrSql, updateParams, "", false);
                } catch (DataException e) {
                    throw new SqlParseException("Błąd podczas wypełniania pola 'DocNr' w tabeli 'Receipt': " + e.getMessage(), e);
                }
            }

            // Finished with receipt header.  Preparing return values.
            FieldStruct inv = new FieldStruct();
            // The same number and identifier go out under two key spellings each, so readers of
            // either key get the same values.
            inv.setString("InvoiceNumber", docNr);
            inv.setIdentifier("InvoiceId", docId);
            inv.setString("docNumber", docNr);
            inv.setIdentifier("docId", docId);
            inv.setInteger("DocCounter", Integer.valueOf(docCounter));
            // SystemNumber is the second half of the key, the receipt id, printed as a decimal
            // string.
            inv.setString("SystemNumber", Integer.toString(selfKey[1]));
            inv.setBoolean("IsDeleted", Boolean.valueOf(false));
             if (docData.hasField("VatRateInfo")) {
                writeVatRateInfo(docId, docData.getTable("VatRateInfo"), conn, getCashDesk(), true, false);
            } 

 
                // The payment plan always gets one entry. It falls due on PaymentToDate when that
                // date is given, otherwise on the date of issue.
                if (docData.hasField("PaymentToDate")
                && docData.getDate("PaymentToDate") != null) {
                PaymentPlanDao.savePaymentPlan(conn, docId, 1, DateFactory.fromDate(docData.getDate("PaymentToDate")),
                    docData.getInteger("PaymentFormType"), 1, 0, false);
            } else {
                PaymentPlanDao.savePaymentPlan(conn, docId, 1, DateFactory.fromDate(docData.getDate("DateOfIssue")),
                    docData.getInteger("PaymentFormType"), 1, 0, false);
            }

            // GTU groups are gathered across all items without duplicates, so each group appears
            // once in the combined description written after the loop.
            Set<String> produktyGrupa = new HashSet<>();
            ValueList3 docItems = docData.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                FieldAccessor docItem = (FieldAccessor) docItems.getItem(i);
                if (docItem.getObject("ProduktGrupaGTU") != null && !docItem.getString("ProduktGrupaGTU").isEmpty()) {
                    produktyGrupa.add(docItem.getString("ProduktGrupaGTU"));
                }
                ReceiptItem receiptItem = new ReceiptItem();
                // Maps document item to receipt item.
                receiptItem.setPosId(Integer.valueOf(selfKey[0]));
                receiptItem.setReceiptId(Integer.valueOf(selfKey[1]));
                receiptItem.setProductId(Integer.valueOf(getCashDesk().getIntValue(docItem.getValue("ProductId"))));
                // A tax-free item is stored with the marker rate -1 in place of its rate value.
                if (docItem.getInteger("VatRateTaxFree").intValue() == 1) {
                    receiptItem.setVatRate(TNumbersFactory.createNumber("-1"));
                } else {
                    receiptItem.setVatRate(docItem.getBigDecimal("VatRateValue"));
                }
                receiptItem.setProductType(docItem.getInteger("ProductType"));
                receiptItem.setBasePrice(TNumbersFactory.createNumber(docItem.getBigDecimal("BasePrice")));
                receiptItem.setPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("Price")));
                receiptItem.setDiscountType(docItem.getInteger("DiscountType"));
                receiptItem.setDiscountValue(TNumbersFactory.createNumber(docItem.getBigDecimal("DiscountValue")));
                receiptItem.setTotalDiscount(docItem.getBigDecimal("TotalDiscount"));
                receiptItem.setTotalBrutto(docItem.getBigDecimal("TotalBrutto"));
                receiptItem.setTotalNetto(docItem.getBigDecimal("TotalNetto"));
                receiptItem.setQuantity(docItem.getBigDecimal("Quantity"));
                receiptItem.setIsStorno(docItem.getInteger("Storno"));
                receiptItem.setIsReturn(docItem.getInteger("IsReturn"));
                // Optional item fields fall back to an empty string or zero when absent, so the
                // item row never receives a null for them.
                if (docItem.hasField("Barcode")) {
                    receiptItem.setBarcode(docItem.getString("Barcode"));
                } else {
                    receiptItem.setBarcode("");
                }
                if (docItem.hasField("PriceMin")) {
                    receiptItem.setPriceMin(docItem.getBigDecimal("PriceMin"));
                } else {
                    receiptItem.setPriceMin(TNumbersFactory.ZERO);
                }
                if (docItem.hasField("DiscountedPrice")) {
                    receiptItem.setDiscountedPrice(docItem.getBigDecimal("DiscountedPrice"));
                } else {
                    receiptItem.setDiscountedPrice(TNumbersFactory.ZERO);
                }
                if (docItem.hasField("ExternalId")) {
                    receiptItem.setExternalId(docItem.getString("ExternalId"));
                } else {
                    receiptItem.setExternalId("");
                }
                if (docItem.hasField("SellPrice")) {
                    receiptItem.setSellPrice(docItem.getBigDecimal("SellPrice"));
                } else {
                    receiptItem.setSellPrice(TNumbersFactory.ZERO);
                }

                // The item id returned here ties the item index texts below to this particular
                // item.
                int itemId = receiptItem.save(conn, conn.getDatabaseName(), false, new String[0]);

                if (docItem.hasField("ItemRelatedInfo")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ItemRelatedInfo"), 16, selfKey[0], selfKey[1], itemId, conn, false);
                }
                if (docItem.hasField("ItemRelatedInfoExt")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ItemRelatedInfoExt"), 19, selfKey[0], selfKey[1], itemId, conn, false);
                }
                if (docItem.hasValue("ProduktGrupaGTU")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ProduktGrupaGTU"), 27, selfKey[0], selfKey[1], itemId, conn, false);
                }

            }
            if (docData.hasField("AdditionalInfo")) {
                addReceiptDescriptions(docData.getStruct("AdditionalInfo"), conn, docId, getCashDesk().intId(selfKey[0]));
            }
            if (docData.hasField("Comment")) {
                String comment = docData.getString("Comment");
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 1, comment, false, false);
            }
            if (docData.hasField("DateOfSale")) {
                CalendarDate dosDate = DateFactory.fromDate(docData.getDate("DateOfSale"));
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 47, dosDate.format2("dd.MM.yyyy"), false, false);
            }
            if (isRemoteStockChange(docData)) {
                String shouldChangeStock = "NotChangeStockOnPcmSynchronization";
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 15, shouldChangeStock, false, false);
            }
            if (docData.hasField("PaidInPos")) {
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 54, (TNumbersFactory.createNumber(docData.getBigDecimal("PaidInPos")).toStringFormatted("0.00")), false, false);
            }

            if (docData.hasField("CustomerPrintData")) {
                Value2 document = getCashDesk().intId(selfKey[0]);
                FieldAccessor customer1 = docData.getStruct("CustomerPrintData");
                HashMap<Integer, String> customer2 = DocumentFactory4.toPrintMap(customer1);
                // For refund invoices only, the related-entity flag is added to the customer print
                // data under type 135, and to the payer print data under type 136 further down.
                if(customer1.hasValue("IsPodmiotPowiazany") && type == DocumentType.RECEIPTREFUNDINVOICE){
                     customer2.put(135,customer1.getString("IsPodmiotPowiazany"));
                }
                for( Integer infoType : customer2.keySet() ){
                    String s = customer2.get(infoType);
                    writeReceiptDescription(conn, docId, document, infoType, s, false, false);
                }       
            }
            // Payer print data is written only when the payer differs from the customer, so the
            // same party is not described twice.
            if (docData.hasField("TaxPayerPrintData") && customer != payer) {
                Value2 document = getCashDesk().intId(selfKey[0]);
                FieldAccessor customer1 = docData.getStruct("TaxPayerPrintData");
                HashMap<Integer, String> customer2 = DocumentFactory4.toAltPrintMap(customer1);
                if(customer1.hasValue("IsPodmiotPowiazany") && type == DocumentType.RECEIPTREFUNDINVOICE){
                     customer2.put(136,customer1.getString("IsPodmiotPowiazany"));
                }
                for( Integer infoType : customer2.keySet() ){
                    String s = customer2.get(infoType);
                    writeReceiptDescription(conn, docId, document, infoType, s, false, false);
                }
            }
            // These flags are written under the same types 135 and 136 as the refund-invoice print
            // data, so both may end up present for one document.
            if(docData.hasValue("KontrahentPodmiotPowiazany") ){
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 135, docData.getObject("KontrahentPodmiotPowiazany").toString(), false, false);
            }
            if(docData.hasValue("PlatnikPodmiotPowiazany") ){
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 136, docData.getObject("PlatnikPodmiotPowiazany").toString(), false, false);
            } 
            if (docData.hasField("PaymentFormType")) {
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 55, docData.getInteger("PaymentFormType").toString(), false, false);
            }
            if (docData.hasField("SklepBankNazwa")) {
                String comment = docData.getString("SklepBankNazwa");
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 119, comment, false, false);
            }
            if (docData.hasField("SklepKontoBankowe")) {
                String comment = docData.getString("SklepKontoBankowe");
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 120, comment, false, false);
            }
            if (docData.hasField("FakturaInna")) {
                writeReceiptDescription(conn, docId, getCashDesk().intId(selfKey[0]), 121, "1", false, false);
            }
            // Groups are joined with commas in HashSet iteration order. For example, groups A and
            // B give "A,B" or "B,A". The result is saved as a type 125 description.
            if (!produktyGrupa.isEmpty()) {
                String tab = "";
                Iterator vatIterator = produktyGrupa.iterator();
                while (vatIterator.hasNext()) {
                    if (tab.length() > 0) {
                        tab += ",";
                    }
                    String it = (String) vatIterator.next();
                    tab += it;
                }
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new Pos72ReceiptDescription();
                disc.setPosId(Integer.valueOf(selfKey[0]));
                disc.setReceiptId(Integer.valueOf(selfKey[1]));
                disc.setDescType(Integer.valueOf(125));
                disc.setDescription(tab);
                disc.saveDescription(conn, "", false, new String[0]);
            }
             // Each payment-form line is stored as a currency row holding its form id and its
             // value.
             if (docData.hasField("PaymentFormInvoice") && docData.getTable("PaymentFormInvoice").size() > 0) {
                Value2 document = getCashDesk().intId(selfKey[0]);
                for(int i=0;i<docData.getTable("PaymentFormInvoice").size();i++){
                    FieldAccessor paymentItem = (FieldAccessor) docData.getTable("PaymentFormInvoice").getItem(i);
                    writeReceiptCurrency(conn, docId, document, paymentItem.getValue( "PaymentFormId" ),((TNumbersFactory.createNumber(paymentItem.getBigDecimal("PaymentFormValue")))), "", false, false);
                }
            }
            // Rates from linked receipts are applied last, once every item and link row already
            // exists.
            if (!kopiowaniZdalne) {
                applyLinkedReceiptRates(conn, false, false, getCashDesk().getIntArray(docId)[0], getCashDesk().getIntArray(docId)[1]);
            }
            if (useTransaction) {
                commitDbTransaction(conn);
            }
            return inv;
        } catch (Throwable e) {
            if (useTransaction) {
                rollbackDbTransaction(conn);
            }
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            // The connection is closed here whenever generateReceiptNumber is true, whether the
            // save committed, rolled back or threw, so a caller passing true must not reuse conn
            // afterwards.
            if (generateReceiptNumber) {
                conn.close();
            }
        }
    }

    /**
     * Zapisuje dokument zewnetrzny wraz z pozycjami i opisami.
     */
    @SneakyThrows
    private static Receipt2 saveReceiptHeader(DbConnection conn, String externalId, FieldAccessor docData, Integer storeId, Integer agent, Integer terminal) {
        // Every failure is rethrown wrapped in an undeclared Exception.
        try {
            String description1 = null;
            Integer description2 = null;
            if (docData.hasField("SystemNumber")) {
                description1 = docData.getString("SystemNumber");
            }
            if (docData.hasField("PosNumber")) {
                description2 = docData.getInteger("PosNumber");
            }

            Receipt2 header = new Receipt2();
            header.setPosId(storeId);
            header.setOperatorId(agent);
            header.setShiftId(terminal);
            header.setCustomerId((Integer) null);
            header.setTaxPayerId((Integer) null);

            header.setTotalToPay(docData.getBigDecimal("TotalToPay"));
            header.setTotalBrutto(docData.getBigDecimal("TotalBrutto"));
            header.setTotalNetto(docData.getBigDecimal("TotalNetto"));
            header.setTotalDiscount(docData.getBigDecimal("TotalDiscount"));
            header.setTotalPrepaid(docData.getBigDecimal("TotalPrepaid"));
            header.setTotalBill(docData.getBigDecimal("TotalBill"));
            header.setValueDiscount(TNumbersFactory.createNumber(docData.getBigDecimal("ValueDiscount")));
            header.setIsActive(1);
            // The copy gets fixed values: active, type 34, and zero counters, printer fields and
            // extended type.
            header.setType(34);
            header.setDocNr(docData.getString("DocNumber"));
            header.setOperationDate(DateFactory.fromDate(docData.getDate("DateTime")));
            header.setDepositSold(docData.getBigDecimal("DepositSold"));
            header.setDepositReturned(docData.getBigDecimal("DepositReturned"));
            header.setPriceLevel(docData.getInteger("PriceLevel"));

            header.setPrinterStatus(0);
            header.setPrinterReportNumber(0);
            header.setIsPending(0);

            header.setExtType(0);
            header.setDocCounter(0);
            header.setPrinterNumber(0);
            header.setDiscountRoundupMethod(0);
            header.setPendingOwner((String) null);
            header.setExternalId(externalId);
            // Items are collected first and saved only after the header, because each item needs
            // the header's generated PosId and ReceiptId.
            ArrayList<ReceiptItem2> receiptItems = new ArrayList<>();
            ValueList3 docItems = docData.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                FieldAccessor docItem = (FieldAccessor) docItems.getItem(i);
                ReceiptItem2 item = new ReceiptItem2();

                item.setProductId(getCashDesk().getIntValue(docItem.getValue("ProductId")));
                item.setVatRate(TNumbersFactory.createNumber(docItem.getBigDecimal("VatRateValue")));
                item.setProductType(docItem.getInteger("ProductType"));
                item.setBasePrice(TNumbersFactory.createNumber(docItem.getBigDecimal("BasePrice")));
                item.setPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("Price")));
                item.setDiscountType(docItem.getInteger("DiscountType"));
                item.setDiscountValue(TNumbersFactory.createNumber(docItem.getBigDecimal("DiscountValue")));
                item.setQuantity(TNumbersFactory.createNumber(docItem.getBigDecimal("Quantity")));
                item.setTotalBrutto(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalBrutto")));
                item.setTotalNetto(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalNetto")));
                item.setTotalDiscount(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalDiscount")));
                item.setIsStorno(docItem.getInteger("Storno"));
                item.setIsReturn(docItem.getInteger("IsReturn"));
                item.setBarcode(docItem.getString("Barcode"));
                item.setSellPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("SellPrice")));
                item.setPriceMin(TNumbersFactory.createNumber(docItem.getBigDecimal("PriceMin")));
                if (docItem.hasField("ExternalId")) {
                    item.setExternalId(docItem.getString("ExternalId"));
                }
                receiptItems.add(item);
            }
            // Save header.
            header.save(true, conn, false);
            for (int i = 0; i < receiptItems.size(); i++) {
                ReceiptItem2 kupowanyReceiptItem = receiptItems.get(i);
                kupowanyReceiptItem.setPosId(header.getPosId());
                kupowanyReceiptItem.setReceiptId(header.getReceiptId());
                kupowanyReceiptItem.save(true, conn, false);
            }
            // PosNumber and SystemNumber from the source document are kept as type 115 and type
            // 116 descriptions.
            if (description2 != null) {
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                disc.setPosId(header.getPosId());
                disc.setReceiptId(header.getReceiptId());
                disc.setDescType(Integer.valueOf(115));
                disc.setDescription(Integer.toString(description2.intValue()));
                disc.saveDescription(conn, "", false, new String[0]);
            }
            if (description1 != null) {
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                disc.setPosId(header.getPosId());
                disc.setReceiptId(header.getReceiptId());
                disc.setDescType(Integer.valueOf(116));
                disc.setDescription(description1);
                disc.saveDescription(conn, "", false, new String[0]);
            }
            // A failure writing the NIP or the unique till number is only printed, so the copy is
            // still returned without that description.
            try {
                if (docData.hasValue("CUSTOMERNIP")) {
                    pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                    disc.setPosId(header.getPosId());
                    disc.setReceiptId(header.getReceiptId());
                    disc.setDescType(Integer.valueOf(34));
                    disc.setDescription(docData.getString("CUSTOMERNIP"));
                    disc.saveDescription(conn, "", false, new String[0]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            try {
                if (docData.hasValue("NrUnikatowyKasy")) {
                    pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                    disc.setPosId(header.getPosId());
                    disc.setReceiptId(header.getReceiptId());
                    disc.setDescType(Integer.valueOf(99));
                    disc.setDescription(docData.getString("NrUnikatowyKasy"));
                    disc.saveDescription(conn, "", false, new String[0]);
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            // The date of the linked invoice is stored in the format yyyy.MM.dd, while DateOfSale
            // above uses dd.MM.yyyy.
            if (docData.hasField("InvoiceInfo")) {

                FieldAccessor docItem = docData.getStruct("InvoiceInfo");
                CalendarDate invoiceDate = DateFactory.fromDate(docItem.getDate("DocumentDate"));
                String invoiceNumber = docItem.getString("DocumentNumber");
                String externalId2 = docItem.getString("ExternalId");
                addDescription(conn, header.getPosId().intValue(), header.getReceiptId().intValue(), invoiceNumber, invoiceDate.format2("yyyy.MM.dd"), externalId2);
            }
            return header;
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        }
    }

	public static void addDescription(DbConnection connection, int posId, int receiptId, String id, String operationsCount,
			String PCVersion) throws SqlParseException, DbException, DataException {
		Pos72ReceiptDescription receiptDesc = new Pos72ReceiptDescription();

		receiptDesc.setPosId(Integer.valueOf(posId));
		receiptDesc.setReceiptId(Integer.valueOf(receiptId));

		// The stored text joins the three values with semicolons; for example, "A", "3" and "1.2"
		// give "A;3;1.2". It is saved under description type 117.
		receiptDesc.setDescription(id + ";" + operationsCount + ";" + PCVersion);
		receiptDesc.setDescType(Integer.valueOf(117));
		receiptDesc.saveDescription(connection, "", false, new String[0]);
	}


	private static void addReceiptDescriptions(FieldAccessor fields, DbConnection connection, Value2 receiptId,
			Value2 invoiceId) throws SqlParseException, DbException, DataException {
		// Each block below writes its description only when hasField reports true for the field.
		// Most blocks also require non-empty text.
		if (fields.hasField("CarType") && (fields.getString("CarType").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 7, fields.getString("CarType"), false, false);
		}

		if (fields.hasField("RegistrationNumber") && (fields.getString("RegistrationNumber").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 3, fields.getString("RegistrationNumber"), false, false);
		}

		if (fields.hasField("Name") && (fields.getString("Name").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 4, fields.getString("Name"), false, false);
		}

		if (fields.hasField("MeterInfo") && (fields.getString("MeterInfo").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 5, fields.getString("MeterInfo"), false, false);
		}

		if (fields.hasField("Comment") && (fields.getString("Comment").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 6, fields.getString("Comment"), false, false);
		}

		if (fields.hasField("Description") && (fields.getString("Description").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 10, fields.getString("Description"), false, false);
		}

		if (fields.hasField("CommentOnReceipt") && (fields.getString("CommentOnReceipt").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 1, fields.getString("CommentOnReceipt"), false, false);
		}

		if (fields.hasField("KitchenComment") && (fields.getString("KitchenComment").length() > 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 18, fields.getString("KitchenComment"), false, false);
		}

		// Here and for LoyaltyTransactionId the length test is >= 0, so an empty string is written
		// as well.
		if (fields.hasField("AnswersOnFinish") && (fields.getString("AnswersOnFinish").length() >= 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 17, fields.getString("AnswersOnFinish"), false, false);
		}


		if (fields.hasField("LoyaltyTransactionId") && (fields.getString("LoyaltyTransactionId").length() >= 0)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 112, fields.getString("LoyaltyTransactionId"), false, false);
		}

		// ServiceRequestId and CustomerCannotBeChanged are written without any length check.
		if (fields.hasField("ServiceRequestId")) {
			writeReceiptDescription(connection, receiptId, invoiceId, 49, fields.getString("ServiceRequestId"), false, false);
		}

		String cCusUxTakTowaruNieMoznaZmienic = "CustomerCannotBeChanged";

		if (fields.hasField(cCusUxTakTowaruNieMoznaZmienic)) {
			writeReceiptDescription(connection, receiptId, invoiceId, 111, fields.getString(cCusUxTakTowaruNieMoznaZmienic), false, false);
		}
	}




	/**
	 * Loads all available matching cash receipt fields into a tree-nodable
	 * Value struct.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param receipt
	 *            A Value2 instance of the source receipt, which must contain at
	 *            least ReceiptId and PosId fields.
	 * @param readConnectedReceipts
	 *            If set to <b>true</b> the receipts linked to this one are
	 *            read as well
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection gets closed
	 *            after the current operation
	 * @return A Value2 object containing all of the relevant cash receipt
	 *         fields in the Value STRUCT format.
	 * @throws SqlParseException
	 */
	public static FieldAccessor readReceiptInvoiceInfo(DbConnection connection, Value2 receipt, boolean readConnectedReceipts,
			boolean closeConnection) throws SqlParseException {
		try {

			int[] info = null;
			// odczyt nagłówka paragonu
			FieldStruct receiptView = new FieldStruct();

			// The array holds PosId at index 0 and ReceiptId at index 1. The two parameters below
			// go in that order, which matches the PosId-then-ReceiptId placeholders of the item
			// and link queries that reuse sqlParams.
			info = getCashDesk().getIntArray(receipt);

			ArrayList sqlParams = new ArrayList<>();
			sqlParams.add(DbFactory.createParam(1, info[0]));
			sqlParams.add(DbFactory.createParam(2, info[1]));

			FieldAccessor invoice = DbFactory.readStruct(connection, selectReceiptWithLinkSql, sqlParams,
					new InvoiceRecordConverter(), "B\u0142\u0105d w funkcji TDbLibReceipt.receiptReadById", false);

			FieldAccessor paymentPlan = PaymentPlanDao.findPaymentPlan(connection, invoice.getValue("InvoiceId"),
					1, false);

			// With no payment plan the form type falls back to 0 and PaymentToDate is explicitly
			// null, so PaymentFormId is still looked up for type 0.
			if (paymentPlan == null) {
				receiptView.setDate("PaymentToDate", (Date) null);
				receiptView.setInteger("PaymentFormType", Integer.valueOf(0));
				receiptView.setIdentifier("PaymentFormId",
						PaymentFormDb.findIdByType(receiptView.getInteger("PaymentFormType").intValue(), connection, false));
			} else {
				receiptView.setDate("PaymentToDate", paymentPlan.getDate("PaymentToDate"));
				receiptView.setInteger("PaymentFormType", paymentPlan.getInteger("PaymentFormType"));
				receiptView.setIdentifier("PaymentFormId",
						PaymentFormDb.findIdByType(receiptView.getInteger("PaymentFormType").intValue(), connection, false));
			}

			receiptView.setInteger("ExtType", invoice.getInteger("ExtType"));
			receiptView.setInteger("DiscountRoundupMethod", invoice.getInteger("DiscountRoundupMethod"));
			receiptView.setIdentifier("InvoiceId", invoice.getValue("InvoiceId"));
			receiptView.setIdentifier("TaxPayerId", invoice.getValue("TaxPayerId"));
			receiptView.setIdentifier("DocId", invoice.getValue("InvoiceId"));
			receiptView.setIdentifier("customerId", invoice.getValue("CustomerId"));
			receiptView.setIdentifier("operatorId", invoice.getValue("operatorId"));

			receiptView.setDate("Date", invoice.getDate("Date"));
			receiptView.setDate("DateTime", invoice.getDate("Date"));
			receiptView.setString("DocNumber", invoice.getString("DocNumber"));
			receiptView.setString("PosNumber", invoice.getString("PosNumber"));
			receiptView.setIdentifier("ShiftId", invoice.getValue("ShiftId"));
			// DocCounter is filled from index 1 of the id array, the same value used as ReceiptId
			// in the queries.
			receiptView.setInteger("DocCounter", Integer.valueOf(info[1]));
			// Each linked receipt is read in full through ReceiptReader, one call per
			// ReceiptToReceipt row, over the same connection, which is passed with close set to
			// false.
			if (readConnectedReceipts) {

				RefreshableView receiptList = DbFactory.readIterator(connection, selectReceiptToReceiptSql, sqlParams,
						new ReceiptPairConverter(), false);
				StructValue invoiceByCash = new StructValue(DataType4.STRUCT);
				// Rows are collected while the iterator reports ready; close is called only
				// after the loop has drained it.
				while (receiptList.next()) {
					invoiceByCash.add(ReceiptReader.readReceiptDocument(receiptList.getModel().getValue("ReceiptId2"), false, connection, false));
				}
				receiptList.close();
				receiptView.setTable("BaseReceipt", invoiceByCash);

			}

			receiptView.setBigDecimal("TotalDiscount", invoice.getBigDecimal("TotalDiscount"));
			if (invoice.hasField("ValueDiscount")) {
				receiptView.setBigDecimal("ValueDiscount", invoice.getBigDecimal("ValueDiscount"));
			}

			// pozycje paragonu
			RefreshableView itemList = DbFactory.readIterator(connection, selectReceiptItemsSql, sqlParams,
					new ReceiptItemConverter(receipt, getCashDesk(), connection), false);
			StructValue invoiceItems = new StructValue(DataType4.STRUCT);
			while (itemList.next()) {
				invoiceItems.add(itemList.getModel());
			}
			itemList.close();
			// DocItems is set only when at least one item row exists, so readers must handle its
			// absence. InvoicePayments below is always set, even when empty.
			if (invoiceItems.size() > 0) {
				receiptView.setTable("DocItems", invoiceItems);
			}

			// pozycje płatności
			ValueList3 billitems = readReceiptPayments(receipt, connection, false);
			receiptView.setTable("InvoicePayments", billitems);

			String descimages = "";
			HashMap<Integer, String> descriptionsMap = new HashMap<Integer, String>();
			ValueList3 receiptDescriptions = readDescriptions(connection, receipt, getCashDesk(), false);
			// When several descriptions share one Type, the later row overwrites the earlier one
			// in the map.
			for (int i = 0; i < receiptDescriptions.size(); i++) {
				FieldAccessor descriptions = (FieldAccessor) receiptDescriptions.getItem(i);
				int desctype = descriptions.getInteger("Type");
				String description = descriptions.getString("Description");
				descriptionsMap.put(desctype, description);
			}

			receiptView.setStruct("CustomerPrintData", DocumentFactory4.toPrintDataFromMap(descriptionsMap, false));
			receiptView.setStruct("TaxPayerPrintData", DocumentFactory4.toAltPrintDataFromMap(descriptionsMap, false));
			/** register what is paid */
			String amount = descriptionsMap.get(54);
			// A non-empty description of type 54 takes precedence over the payments. Otherwise
			// PaidInPos is the sum of the payment Values; for example, payments of 10.00 and 5.50
			// give 15.50, and no payments give zero.
			if ((amount != null) && (amount.length() > 0)) {
				receiptView.setBigDecimal("PaidInPos", TNumbersFactory.createNumber(amount).asBigDecimal());
			} else {
				INumber payed = TNumbersFactory.ZERO;
				for (int i = 0; i < billitems.size(); i++) {
					payed = payed.add(TNumbersFactory.createNumber(((FieldAccessor) billitems.getItem(i)).getBigDecimal("Value")));
				}
				receiptView.setBigDecimal("PaidInPos", payed.asBigDecimal());
			}

			String paymentFormTypeStr = descriptionsMap.get(55);
			// Integer.valueOf throws NumberFormatException on a non-numeric type 55 text, and that
			// exception is not caught here.
			if ((paymentFormTypeStr != null) && (paymentFormTypeStr.length() > 0)) {
				receiptView.setInteger("MainPaymentFormType", Integer.valueOf(paymentFormTypeStr));
			}

			FieldStruct addInfo = new FieldStruct();
			String registrationNumber = descriptionsMap.get(3);
			if ((registrationNumber != null) && (registrationNumber.length() > 0)) {
				addInfo.setString("RegistrationNumber", registrationNumber);
			}
			String name = descriptionsMap.get(4);
			if ((name != null) && (name.length() > 0)) {
				addInfo.setString("Name", name);
			}
			String meterInfo = descriptionsMap.get(5);
			if ((meterInfo != null) && (meterInfo.length() > 0)) {
				addInfo.setString("MeterInfo", meterInfo);
			}
			String comment = descriptionsMap.get(6);
			if ((comment != null) && (comment.length() > 0)) {
				addInfo.setString("Comment", comment);
			}
			String carType = descriptionsMap.get(7);
			if ((carType != null) && (carType.length() > 0)) {
				addInfo.setString("CarType", carType);
			}

			// OriginalReceiptExtId goes into AdditionalInfo, while types 119 and 120 are set
			// directly on the top-level view.
			String OriginalReceiptExtId = descriptionsMap.get(48);
			if ((OriginalReceiptExtId != null) && (OriginalReceiptExtId.length() > 0)) {
				addInfo.setInteger("OriginalReceiptExtId", Integer.valueOf(OriginalReceiptExtId));
			}


			String SklepBankNazwa = descriptionsMap.get(119);
			if ((SklepBankNazwa != null) && (SklepBankNazwa.length() > 0)) {
				receiptView.setString("SklepBankNazwa", SklepBankNazwa);
			}

			String SklepKontoBankowe = descriptionsMap.get(120);
			if ((SklepKontoBankowe != null) && (SklepKontoBankowe.length() > 0)) {
				receiptView.setString("SklepKontoBankowe", SklepKontoBankowe);
			}

			receiptView.setStruct("AdditionalInfo", addInfo);

			/** load comment into value receipt */
			comment = descriptionsMap.get(1);
			// Comment and groupsGTU are always present, as an empty string when their description
			// type is missing.
			if (comment == null) {
				comment = "";
			}
			receiptView.setString("Comment", comment);

			comment = "";
			comment = descriptionsMap.get(125);
			if (comment == null) {
				comment = "";
			}
			receiptView.setString("groupsGTU", comment);

			return receiptView;

		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readReceiptInvoiceInfoById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readReceiptInvoiceInfoById ", ex);
		} finally {
			// The finally block closes the connection on success and on failure alike, whenever
			// closeConnection is true.
			if (closeConnection) {
				connection.close();
			}

		}

	}

	public static ValueList3 readLinkedReceipts(Value2 aCashReceiptId, DbConnection aConnection,
			UdrIdFactory aIdMapper, int type, boolean identifyOnSecond, boolean aCloseConn) throws DataException, SqlParseException {

		StructValue result = new StructValue(DataType4.STRUCT);

		ArrayList params = new ArrayList<>();

		// Index 0 is the PosId and index 1 the ReceiptId, bound by name so their order in the list
		// does not matter.
		int[] lInfo = aIdMapper.getIntArray(aCashReceiptId);

		params.add(SqlDbQueries.paramInt("aPosId", lInfo[0]));
		params.add(SqlDbQueries.paramInt("aReceiptId", lInfo[1]));

		// The Type parameter is added under the same type > -1 condition that makes
		// buildLinkedReceiptsSql emit :Type. The two conditions must stay in step.
		if (type > -1) {
			params.add(SqlDbQueries.paramInt("Type", type));
		}


		// The close flag is passed to the iterator, so closing follows its handling rather than a
		// finally block here.
		RefreshableView docList = SqlDbQueries.openRowIterator(aConnection, buildLinkedReceiptsSql(type, identifyOnSecond),
				params, new ConnectedDocumentConverter(aIdMapper, identifyOnSecond), aCloseConn);

		while (docList.next()) {
			result.add(docList.getModel());
		}
		docList.close();

		return result;

	}


	/**
	 * Builds an SQL query for loading connected documents, including columns
	 * from the connected receipt for finding possible refunds.
	 * 
	 * @param type
	 *            The connection type filter. Skipped if negative number.
	 * @param identifyOnSecond
	 *            If set to <b>true</b> the second element of the connection
	 *            will be used as the current receipt identifier
	 * @return The SQL query.
	 */
	private static String buildLinkedReceiptsSql(int type, boolean identifyOnSecond) {
		String sql = "SELECT RR.*, R1.DocNr as DocNr, R2.DocNr as DocNr2, R1.type as type1, R2.type as type2 FROM ReceiptToReceipt RR "
				+ " left join Receipt R1 on (RR.ReceiptId = R1.ReceiptId AND RR.PosId = R1.PosId) ";
		sql += " left join Receipt R2 on (RR.ReceiptId2 = R2.ReceiptId AND RR.PosId2 = R2.PosId) " + "Where ";

		// identifyOnSecond decides which side of the link is matched against the given receipt.
		// The join columns for both R1 and R2 stay the same either way.
		if (identifyOnSecond) {
			sql += "RR.ReceiptId2=:aReceiptId AND RR.PosId2=:aPosId";
		} else {
			sql += "RR.ReceiptId=:aReceiptId AND RR.PosId=:aPosId";
		}

		if (type > -1) {
			sql += " AND RR.Type = :Type ";
		}
		return sql;
	}


	/**
	 * Loads all available cash receipt payment fields into a tree-nodable Value
	 * struct.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param lCashReceiptId
	 *            A Value2 instance of the source receipt payment, which must
	 *            contain at least ReceiptId, PosId fields.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection gets closed
	 *            after the current operation
	 * @throws SqlParseException
	 */
	private static StructValue readReceiptPayments(Value2 lCashReceiptId, DbConnection connection, boolean closeConnection)
			throws SqlParseException {
		try {
			StructValue result = new StructValue(DataType4.STRUCT);
			String lSQL = "Select * from ReceiptPayment where ReceiptId = :receiptId and PosId = :PosId";
			ArrayList params = new ArrayList<>();
			// The id array comes from a freshly created factory rather than getCashDesk; index 1
			// binds ReceiptId and index 0 binds PosId.
			int[] lInfo = UdrIdFactoryProvider.create().getIntArray(lCashReceiptId);

			params.add(SqlDbQueries.paramInt("receiptId", lInfo[1]));
			params.add(SqlDbQueries.paramInt("PosId", lInfo[0]));
			RefreshableView paymentList = SqlDbQueries.openRowIterator(connection, lSQL, params, (RowTransformer) null, false);
			while (paymentList.next()) {
				result.add(paymentList.getModel());
			}
			paymentList.close();

			return result;
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			// The connection is closed only when requested and non-null, even if the query failed.
			if (closeConnection && (connection != null)) {
				connection.close();
			}
		}


	}

	/**
	 * Updates the receipt's status.
	 * 
	 * @param receipt
	 *            A PosId/ReceiptId Value struct for the selected receipt.
	 * @param connection
	 *            A DbConnection instance.
	 * @param closeConnection
	 *            If set to <b>true</b> the connection will be closed.
	 * @throws SqlParseException
	 * @throws DataException
	 */
	private static void updateReceiptStatus(Value2 receipt, DbConnection connection, boolean closeConnection)
			throws SqlParseException, DataException {
		int[] info = null;
		info = getCashDesk().getIntArray(receipt);
		ArrayList sqlParams = new ArrayList<>();
		// Parameter 1 is the ReceiptId and parameter 2 the PosId. This order must match the
		// placeholders of the reset statement.
		sqlParams.add(DbFactory.createParam(1, info[1]));
		sqlParams.add(DbFactory.createParam(2, info[0]));
		DbFactory.write(connection, resetReceiptPrinterNumbersSql(), sqlParams, "", closeConnection);
	}

	/**
	 * Reads the document number format for the given document type, storing
	 * a default format when none is configured.
	 * 
	 * @param connection
	 *            A valid connection to POS72 database.
	 * @param documentType
	 *            Source document identifier.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The document number format.
	 * @throws SqlParseException
	 */
	public static String generateDocumentNumber(DbConnection connection, DocumentType documentType, boolean closeConnection)
			throws SqlParseException, DataException {
		return generateDocumentNumber(connection, documentType, 0, closeConnection);
	}

	/**
	 * Reads the document number format for the given document type, storing
	 * a default format when none is configured.
	 * 
	 * @param connection
	 *            A valid connection to POS72 database.
	 * @param documentType
	 *            Source document identifier.
	 * @param reasonCode
	 *            Document reason code.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The document number format.
	 * @throws SqlParseException
	 */
	public static String generateDocumentNumber(DbConnection connection, DocumentType documentType, int reasonCode,
			boolean closeConnection) throws SqlParseException, DataException {
		String result = "";
		String docNrParamName = "";


		try {
			// Any failure reading the configured format is treated like a missing entry, so the
			// default for the type is used and then saved.
			try {
				docNrParamName = documentTypeNameWithVariant(documentType, reasonCode);
				result = DocFormatConfig.readParamValue(connection, "config", "DocFormatNumber", docNrParamName, false);
			} catch (SqlParseException | DataException ex) {
				result = "";
			}

			// A default is chosen only when no format is configured. Types without a case keep an
			// empty result, and nothing is saved for them.
			if (result.length() == 0) {
				switch (documentType) {
				case RECEIPTREFUND:
					result = "ZWPAR/\\r/\\N";
					break;
				case INVOICEFORRECEIPT:
					result = "FVKL/\\r/\\N";
					// The reason code can switch invoice formats to a distinct prefix for the
					// receipt-with-tax-number variant.
					if (reasonCode == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
						result = "\\BFVKLN/\\r/\\N";
					}
					break;
				case FORMULA:
					result = "REC/\\r/\\N";
					break;
				case FORMULA_CORRECTION:
					result = "REC/\\r/\\N";
					break;
				case NON_CANCEL_RECEIPT:
				case CANCEL_RECEIPT:
					result = "DF/PAR/\\r\\M\\D/\\N/\\k";
					break;
				case PAY_IN:
				case SAFE_OPEN:
				case SAFE_PAY_IN:
				case SAFE_ACCEPTATION:
					result = "WPL/\\r\\M\\D/\\N/\\k";
					break;
				case PAY_OUT:
				case SAFE_CLOSE:
				case SAFE_PAY_OUT:
				case SAFE_RELEASE:
				case SAFE_INVENTORY:
					result = "WYP/\\r\\M\\D/\\N/\\k";
					break;
				case DOCUMENT_ON_OPEN:
					result = "OTWKAS/\\r/\\N/\\k";
					break;
				case DOCUMENT_ON_CLOSE:
					result = "ZMKAS/\\r/\\N/\\k";
					break;
				case RECEIPTREFUNDINVOICE:
					result = "FVK/\\r/\\N";
					if (reasonCode == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
						result = "\\BKOFVKLN/\\r/\\N";
					}
					break;
				case RECEIPTEXTERNALRELEASE:
					result = "WZPAR\\r\\M\\D/\\N/\\k";
					break;
				case EXTERNALRELEASE:
					result = "WZ\\r\\M\\D/\\N/\\k";
					break;
				case DOMESTIC_RELEASE:
					result = "RW\\r\\M\\D/\\N/\\k";
					break;
				case NOTAOBCIAZENIOWA:
					result = "SP_WIN/\\r/\\N/\\k";
					break;

				case WYDANIE_PREZENTU:
					result = "WP_LOJAL/\\r/\\N/\\k";
					break;
				case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
					result = "ZW_LOJAL/\\r/\\N/\\k";
					break;
				case STAN_STACJI:
					result = "ST_ST/\\r/\\N";
					break;
				case Faktura_Fiskalna:
					result = "FVP/\\r/\\N";
					break;
				case Faktura_Fiskalna_Korekta:
					result = "FKVP/\\r/\\N";
					break;

				case ZAMROZENIE_REMANENTU:
					result = "INW_MOB/\\r/\\N";
					break;

				case KP:
					result = "KP/\\r\\M\\D/\\N";
					break;


					default:
						break;
				}
				// Saving the default means later calls for the same type and variant read it from
				// configuration instead of this switch.
				if (result.length() > 0) {
					DocFormatConfig.saveParamValue(connection, "config", "DocFormatNumber", docNrParamName, result);
				}
			}
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}

		// The /SF suffix is appended after reading or saving, so the stored format never contains
		// it. It is added to configured formats too, so a configured value ending in /SF would end
		// with it twice.
		switch (documentType) {
		case SAFE_OPEN:
		case SAFE_CLOSE:
		case SAFE_PAY_IN:
		case SAFE_PAY_OUT:
		case SAFE_ACCEPTATION:
		case SAFE_RELEASE:
		case SAFE_INVENTORY:
			result += "/SF";
			break;

			default:
		}

		return result;
	}

	/**
	 * Generates the document number based on the supplied document format
	 * string, and assigns it as the field value in the specified cash receipt.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param documentType
	 *            The document type.
	 * @param reasonCode
	 *            Document reason code.
	 * @param counter
	 *            Document counter, that gets incorporated into the
	 *            cash-receipt's document number field.
	 * @param lReceiptId
	 *            A Value2 instance containing the contents of the current
	 *            receipt primary keys.
	 * @param alignmentDate
	 *            Date used when formatting the document number.
	 * @param aCloseConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The generated document number.
	 * @throws SqlParseException
	 */
	public static String assignDocumentNumber(DbConnection connection, DocumentType documentType, int reasonCode, int counter,
			Value2 lReceiptId, CalendarDate alignmentDate, boolean aCloseConnection) throws SqlParseException {
		String docNr = "";
		try {
			// False is passed so this connection stays open for the Pos lookup and the update that
			// follow.
			String docFmt = generateDocumentNumber(connection, documentType, reasonCode, false);
			int[] pk = getCashDesk().getIntArray(lReceiptId);
			// The Number field of the Pos record with id pk[0] is fed into the formatter below.
			Integer fontSize = PosDataAccess.readPos(connection, getCashDesk().intId(pk[0]), getCashDesk(), false).getInteger("Number");
			// With an empty format docNr stays an empty string, and the receipt is still updated
			// with it and the counter.
			if (docFmt.length() != 0) {
				DisplayLayout info = PlaceholderFormatter.createPlaceholderValues();
				info.setCursorX(counter);
				info.setCursorY(counter);
				info.setAlignment(alignmentDate);
				info.setFontSize(fontSize);
				info.setWidth(pk[1]);
				// The static cachedId is applied only when it has been set; otherwise the height
				// value is left at the formatter's default.
				if (cachedId != null) {
					info.setHeight(cachedId.intValue());
				}
				docNr = PlaceholderFormatter.format(docFmt, info);
			}
			ArrayList params = new ArrayList<>();
			// The bind order is docNr, counter, PosId, ReceiptId, which must match the
			// placeholders of the update statement.
			params.add(DbFactory.createParam(1, docNr));
			params.add(DbFactory.createParam(2, counter));
			params.add(DbFactory.createParam(3, pk[0]));
			params.add(DbFactory.createParam(4, pk[1]));
			DbFactory.write(connection, updateReceiptDocNrAndCounterSql(), params, "", false);

		} catch (DataException e) {
			throw new SqlParseException("TDbLibDocument:updateDocNrAndCounter", e);
		} catch (SqlParseException e) {
			throw new SqlParseException("TDbLibDocument:updateDocNrAndCounter", e);
		} finally {
			if (aCloseConnection) {
				connection.close();
			}
		}
		return docNr;
	}


	/**
	 * The header value wins when hasField reports true for it and it is non-null. Otherwise the
	 * first item carrying a method is used, and 0 is returned when none is found or a
	 * DataException occurs.
	 */
	private static int readDiscountRoundupMethod(FieldAccessor lValue) {
		try {
			if (lValue.hasField("DiscountRoundupMethod") && (lValue.getInteger("DiscountRoundupMethod") != null)) {
				return lValue.getInteger("DiscountRoundupMethod").intValue();
			}
			if (lValue.hasField("DocItems") && (lValue.getTable("DocItems") != null)) {
				ValueList3 items = lValue.getTable("DocItems");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor lValue2 = (FieldAccessor) items.getItem(i);
					if (lValue2.hasField("DiscountRoundupMethod") && (lValue2.getInteger("DiscountRoundupMethod") != null)) {
						return lValue2.getInteger("DiscountRoundupMethod").intValue();
					}
				}
				return 0;
			}
		} catch (DataException ex) {
			ex.printStackTrace();
		}
		return 0;
	}


	/**
	 * Writes one ReceiptVat row per entry of vatRateInfo; an empty list writes nothing.
	 * useValueList picks where the rate is read from: the nested VatRate struct's Value field, or
	 * a flat VatRate field. When closeConnection is true, the connection is closed even if a row
	 * fails.
	 */
	public static void writeVatRateInfo(Value2 document, ValueList3 vatRateInfo, DbConnection connection, UdrIdFactory docToId, boolean useValueList, boolean closeConnection)
			throws SqlParseException, DataException {
		try {
			for (int i = 0; i < vatRateInfo.size(); i++) {
				FieldAccessor s = (FieldAccessor) vatRateInfo.getItem(i);
				try {
					INumber vatRate = TNumbersFactory.ZERO;
					if (useValueList) {
						vatRate = TNumbersFactory.createNumber(s.getStruct("VatRate").getBigDecimal("Value"));
					} else {
						vatRate = TNumbersFactory.createNumber(s.getBigDecimal("VatRate"));
					}

					ReceiptVat recVat = new ReceiptVat();

					// The id array is read as index 0 = PosId and index 1 = ReceiptId, the same as
					// in every other method of this class.
					recVat.setPosId((docToId.getIntArray(document))[0]);
					recVat.setReceiptId((docToId.getIntArray(document))[1]);
					recVat.setType(0);
					recVat.setVatRate(vatRate);
					recVat.setNetto(TNumbersFactory.createNumber(s.getBigDecimal("Netto")));
					recVat.setVat(TNumbersFactory.createNumber(s.getBigDecimal("Vat")));
					recVat.setBrutto(TNumbersFactory.createNumber(s.getBigDecimal("Brutto")));
					// Each row is saved on its own, so a failure part way through leaves the rows
					// already saved in place unless the caller's transaction rolls them back.
					recVat.save(true, connection, false);
				} catch (DataException e) {
					// Only DataException is wrapped; SqlParseException from save passes through
					// unchanged.
					throw new SqlParseException("Błąd w funkcji  TDbLibDocument.vatRateInfoWrite " + e.getMessage(), e);
				}
			}
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static void deleteVatRateInfo(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException {
		ArrayList inputParams = new ArrayList();
		try {
			// The SQL binds ReceiptId first and PosId second, so the array elements go in reversed
			// order here (index 1, then index 0).
			inputParams.add(DbFactory.createParam(1, getCashDesk().getIntArray(document)[1]));
			inputParams.add(DbFactory.createParam(2, getCashDesk().getIntArray(document)[0]));
			DbFactory.write(connection, deleteReceiptVatSql, inputParams, "", false);
		} catch (DataException e) {
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.vatRateInfoDelete " + e.getMessage(), e);
		}

	}

	public static FieldAccessor saveReceipt(FieldAccessor receipt, DocumentType docType, DbConnection connection, 
			String posPapierNr, Value2 document, Value2 invoiceReason, boolean vatByCurrency, boolean splitPayment, boolean correctVatByRates)
			throws SqlParseException, DataException {
		return storeDocument(receipt, connection, posPapierNr, document, invoiceReason, docType, vatByCurrency, splitPayment, correctVatByRates, null, null);
	}

	public static DocumentType readDocumentType(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			// readStruct is used here, unlike the OrNull variant in readDocumentTypeAndActive; how
			// a missing row is reported depends on that call.
			FieldAccessor doc = SqlDbQueries.readStruct(connection, selectReceiptTypeSql, params, (RowTransformer) null, "Błąd w funkcji TDbibDocument.readDocTypeById", false);
			// Only the Type column is used; IsActive from the same query is ignored here.
			return documentTypeOf(doc.getInteger("Type"));
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocTypeById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocTypeById ", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static int readDocumentTypeCode(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			FieldAccessor doc = SqlDbQueries.readStruct(connection, selectReceiptTypeSql, params, (RowTransformer) null, "Błąd w funkcji TDbibDocument.readDocumentTypeById",
					false);
			return doc.getInteger("Type");
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocumentTypeById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocumentTypeById ", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Returns the raw row with Type and IsActive, and may return null when readStructOrNull finds
	 * no row, so callers must check for null.
	 */
	public static FieldAccessor readDocumentTypeAndActive(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			return SqlDbQueries.readStructOrNull(connection, selectReceiptTypeSql, params, (RowTransformer) null, false);
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.readDocumentTypeAndIsActiveById", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.readDocumentTypeAndIsActiveById", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * The table name is spliced into the SQL by deleteByReceiptSql, so only fixed table names
	 * should be passed, never user input. Every row of the table with this PosId and ReceiptId is
	 * removed.
	 */
	public static void deleteFromTableByReceipt(String table, Value2 document, DbConnection connection, UdrIdFactory docToId, boolean closeConnection)
			throws SqlParseException, DataException {
		try {
			final ArrayList params = new ArrayList();
			int dIds[] = docToId.getIntArray(document);
			params.add(SqlDbQueries.paramInt("PosId", dIds[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", dIds[1]));
			SqlDbQueries.executeWrite(connection, deleteByReceiptSql(table), params, "", false);
		} finally {
			if (closeConnection)
				connection.close();
		}
	}

	public static FieldAccessor readReceipt(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		return readReceiptInvoiceInfo(connection, document, true, closeConnection);
	}

	public static String documentTypeName(DocumentType docType) {
		return documentTypeNameWithVariant(docType, 0);
	}

	/**
	 * localVatInvoiceType only changes the result for INVOICEFORRECEIPT, RECEIPTREFUNDINVOICE and
	 * FAKTURA_VAT. Any type not listed returns an empty string, not null.
	 */
	public static String documentTypeNameWithVariant(DocumentType docType, int localVatInvoiceType) {
		String result = "";
		switch (docType) {
			case RECEIPTREFUND:
				result = "ReceiptRefund";
				break;
			case INVOICEFORRECEIPT:
				result = "VatInvoice";
				// A receipt-invoice carrying a NIP gets its own name variant; any other code keeps
				// the plain name.
				if(localVatInvoiceType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()){
					result = "VatInvoiceReceiptWithNIP";
				}
				break;
			case FORMULA:
				result = "Formula";
				break;
			case FORMULA_CORRECTION:
				result = "FormulaCorrection";
				break;
			case NON_CANCEL_RECEIPT:
			case CANCEL_RECEIPT:
				result = "Receipt";
				break;
			case PAY_IN:
			case SAFE_OPEN:
			case SAFE_PAY_IN:
			case SAFE_ACCEPTATION:
				result = "PayIn";
				break;
			case PAY_OUT:
			case SAFE_CLOSE:
			case SAFE_PAY_OUT:
			case SAFE_RELEASE:
			case SAFE_INVENTORY:
				result = "PayOut";
				break;
			case DOCUMENT_ON_OPEN:
				result = "DocumentOnOpen";
				break;
			case DOCUMENT_ON_CLOSE:
				result = "CashierClearing";
				break;
			case RECEIPTREFUNDINVOICE:
				result = "ReceiptRefundInvoice";
				if (localVatInvoiceType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
					result = "ReceiptRefundInvoiceWithNIP";
				}
				break;
			case RECEIPTEXTERNALRELEASE:
				result = "ReceiptExternalRelease";
				break;
			case EXTERNALRELEASE:
				result = "ExternalRelease";
				break;
			case DOMESTIC_RELEASE:
				result = "DomesticRelease";
				break;
			case NOTAOBCIAZENIOWA:
				result = "NotaObciazeniowa";
				break;
			case WYDANIE_PREZENTU:
				result = "WydaniePrezentu";
				break;
			case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
				result = "PrzyjecieZuzytychOpakowan";
				break;
			case PRZESUNIECIE_TOWARU:
				result = "PrzesuniecieZTowaruNaTowar";
				break;
			case Faktura_Fiskalna:
				result = "FakturaFiskalna";
				break;
			case Faktura_Fiskalna_Korekta:
				result = "FakturaFiskalnaKorekta";
				break;
			case FAKTURA_VAT:
				result = "VatInvoiceOwn";
				// For own VAT invoices the variant is compared against an InvoiceType code, not a
				// ReceiptType code as in the cases above.
				if (localVatInvoiceType == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
					result = "VatInvoiceOwnSplitPayment";
				}
				break;
			case ZAMROZENIE_REMANENTU:
				result = "InventoryFreeze";
				break;
			case RECEIPT_REFUND_NIP_450zl:
				result = "RECEIPT_REFUND_NIP_450zl";
				break;
			case KP:
				result = "CashRegisterPayIn";
				break;
			default:
				break;
		}
		return result;
	}

	public static RefreshableView findByCustomerCard(DbConnection connection, UdrIdFactory docToId, String customerCard) throws SqlParseException {
		ArrayList inputParams = new ArrayList();
		inputParams.add(SqlDbQueries.paramString("CustomerCard", customerCard));
		return SqlDbQueries.openVertIterator(connection, selectCustomerReceiptsSql, inputParams, 
				new ReceiptHeaderConverter(docToId), true);
	}

	
	/**
	 * Clears every table keyed by this receipt. Each call passes false so the shared connection
	 * stays open for the next delete; no transaction is opened here.
	 */
	private static void deleteReceiptTables(Value2 document, DbConnection connection) throws SqlParseException, DataException {
		deleteFromTableByReceipt("PaymentPlan", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptVat", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptItemIndex", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptItem", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptDescription", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("AddReceiptOperator", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptToReceipt", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptCoupon", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptBill", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptPayment", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptCurrency", document, connection, getCashDesk(), false);
	}

	
	public static void resetReceipt(Value2 doc, DbConnection connection, UdrIdFactory docToId, boolean writeDescription)
			throws SqlParseException, DbException {
		// The type 25 description is deleted first, so the write below leaves exactly one such
		// entry, holding "2".
		deleteDescriptionByType(connection, doc, 25, docToId, false);
		writeDocumentDescription(connection, doc, 25, "2", "", false, false);
	}

	/**
	 * Keeps a history of payments on the description of type 27, then replaces the ReceiptPayment
	 * and ReceiptCurrency rows with the current state of the session. With useTransaction,
	 * everything commits together or rolls back on any exception.
	 */
	public static void updatePaymentMethod(SaleSession s, Value2 document,
			DbConnection connection, boolean useTransaction, boolean closeConnection)
			throws SqlParseException {
		// Column aliases must match the names read from each row below.
		final String rnd = "rp.PaymentFormId as PaymentFormId, " + "rp.CurrencyId as CurrencyId, "
				+ "rp.Value as Value, " + "rp.ValueInCurrency as ValueInCurrency, " + "rp.Change as Change, "
				+ "rp.ChangeInCurrency as ChangeInCurrency, " + "rp.Description as Description, "
				+ "rc.CurrencyRate as CurrencyRate, " + "rc.Total as Total, "
				+ "rc.TotalInCurrency as TotalInCurrency ";
		try {
			if (useTransaction)
				beginDbTransaction(connection);
			int[] b = getCashDesk().getIntArray(document);
			Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
			receiptDescription.setReceiptId(Integer.valueOf(b[1]));
			receiptDescription.setPosId(Integer.valueOf(b[0]));
			receiptDescription.setDescType(new Integer(27));
			receiptDescription.loadDescription(connection, false);
			String oldDescription = receiptDescription.getDescription();
			final StringBuilder currBuilder = new StringBuilder("");
			// Earlier snapshots stay, and "@" goes between snapshots only. A blank old description
			// adds no leading separator. Example: old "A|B" plus new payments C and D gives
			// "A|B@C|D".
			if (oldDescription != null && oldDescription.length() > 0) {
				currBuilder.append(oldDescription);
				currBuilder.append("@");
			}
			// pierwsza czesc

			final StringBuilder query = new StringBuilder("select ");
			query.append(rnd);

			query.append("from ReceiptPayment rp ");
			// The currency join restricts both tables to the same receipt, so each payment row
			// carries only its own currency's rate and totals.
			query.append("join ReceiptCurrency rc on rp.CurrencyId = rc.CurrencyId ");
			query.append("where rp.ReceiptId = :RecId1 and rc.ReceiptId = :RecId2 " + "and rp.PosId = :PosId1 "
					+ "and rc.PosId = :PosId2");
			final ArrayList paramsList = new ArrayList();
			paramsList.add(SqlDbQueries.paramInt("RecId1", b[1]));
			paramsList.add(SqlDbQueries.paramInt("RecId2", b[1]));
			paramsList.add(SqlDbQueries.paramInt("PosId1", b[0]));
			paramsList.add(SqlDbQueries.paramInt("PosId2", b[0]));
			final boolean closeStatement = false;
			RefreshableView iterator = SqlDbQueries.openVertIterator(connection, query.toString(), paramsList, (GroupingTransformer) null, closeStatement);
			StringBuilder currBuilder1 = new StringBuilder("");
			while (iterator.next()) {
				FieldAccessor row = iterator.getModel();
				PosReceiptPaymentHistory receiptPaymentHistory = new PosReceiptPaymentHistory();
				receiptPaymentHistory.setPaymentFormId(row.getInteger("PaymentFormId"));
				receiptPaymentHistory.setCurrencyId(row.getInteger("CurrencyId"));
				receiptPaymentHistory.setValue(TNumbersFactory.createNumber(row.getBigDecimal("Value")));
				receiptPaymentHistory
						.setValueInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("ValueInCurrency")));
				receiptPaymentHistory.setChange(TNumbersFactory.createNumber(row.getBigDecimal("Change")));
				receiptPaymentHistory
						.setChangeInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("ChangeInCurrency")));
				receiptPaymentHistory.setDescription(row.getString("Description"));
				receiptPaymentHistory
						.setRoundingValue(TNumbersFactory.createNumber(row.getBigDecimal("CurrencyRate")));
				receiptPaymentHistory.setPaidValue(TNumbersFactory.createNumber(row.getBigDecimal("Total")));
				receiptPaymentHistory.setPaidInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("TotalInCurrency")));
				// Every entry of one snapshot gets the current time, not the time of the original
				// payment.
				receiptPaymentHistory.setTimestamp(DateFactory.now());
				// Within one snapshot, payment entries are separated by "|".
				if (currBuilder1.length() > 0) {
					currBuilder1.append("|");
				}
				currBuilder1.append(PosReceiptPaymentHistory.encode(receiptPaymentHistory));
			}
			currBuilder.append(currBuilder1.toString());
			receiptDescription.setDescription(currBuilder.toString());
			// The history is saved before the delete below, so the old payments are recorded
			// before they are removed.
			receiptDescription.saveDescription(connection, "", false,new String[]{""});

			// druga czesc

			deleteFromTableByReceipt("ReceiptPayment", document, connection, getCashDesk(), false);
			deleteFromTableByReceipt("ReceiptCurrency", document, connection, getCashDesk(), false);

			
			for (int i = 0; i < s.getCurrencyCount(); i++) {
				final SaleItemView item = s.getCurrency(i);
				// A currency row is written when either its total or its change is non-zero. A
				// currency used only to give change is still recorded.
				if ((!item.getTotalInCurrency().isZero()) || (!item.getChangeInCurrency().isZero())) {
					ArrayList inputParams = new ArrayList();
					inputParams.add(DbFactory.createParam(1, b[0]));
					inputParams.add(DbFactory.createParam(2, b[1]));
					inputParams.add(DbFactory.createParam(3, getCashDesk().getIntValue(item.getCurrency().getId())));
					inputParams.add(DbFactory.createParam(4, item.getCurrencyRate()));
					inputParams.add(DbFactory.createParam(5, item.getTotal()));
					inputParams.add(DbFactory.createParam(6, item.getTotalInCurrency()));
					DbFactory.write(connection, insertReceiptCurrencySql(), inputParams, "", false);
				}
			}

			// Payment rows are written only after all currency rows for the receipt.
			for (int i = 0; i < s.getCurrencyCount(); i++) {
				final SaleItemView item = s.getCurrency(i);
				for (int j = 0; j < item.getPaymentCount(); j++) {
					final SaleItemState state = item.getPayment(j);
					if (!state.getAmount().isZero()) {
						ArrayList inputParams = new ArrayList();
						inputParams.add(DbFactory.createParam(1, getCashDesk().getIntValue(state.getPaymentType().getId())));
						inputParams
								.add(DbFactory.createParam(2, getCashDesk().getIntValue(item.getCurrency().getId())));
						inputParams.add(DbFactory.createParam(3, b[0]));
						inputParams.add(DbFactory.createParam(4, b[1]));
						inputParams.add(DbFactory.createParam(5, state.getValue()));
						inputParams.add(DbFactory.createParam(6, state.getAmount()));
						// Change is kept on cash payments only; other payment forms store zero
						// change.
						if (state.getPaymentType().getType() == PaymentFormType.CASH) {
							inputParams.add(DbFactory.createParam(7, item.getChange()));
							inputParams.add(DbFactory.createParam(8, item.getChangeInCurrency()));
						} else {
							inputParams.add(DbFactory.createParam(7, TNumbersFactory.ZERO));
							inputParams.add(DbFactory.createParam(8, TNumbersFactory.ZERO));
						}
						inputParams.add(DbFactory.createParam(9, state.getName()));
						DbFactory.write(connection, insertReceiptPaymentSql, inputParams, "", false);
					} else if ((!item.getChangeInCurrency().isZero()) && (state.getPaymentType().getType() == PaymentFormType.CASH)) {
						ArrayList inputParams = new ArrayList();
						inputParams.add(DbFactory.createParam(1, getCashDesk().getIntValue(state.getPaymentType().getId())));
						inputParams
								.add(DbFactory.createParam(2, getCashDesk().getIntValue(item.getCurrency().getId())));
						inputParams.add(DbFactory.createParam(3, b[0]));
						inputParams.add(DbFactory.createParam(4, b[1]));
						inputParams.add(DbFactory.createParam(5, state.getValue()));
						inputParams.add(DbFactory.createParam(6, state.getAmount()));
						inputParams.add(DbFactory.createParam(7, item.getChange()));
						inputParams.add(DbFactory.createParam(8, item.getChangeInCurrency()));
						inputParams.add(DbFactory.createParam(9, state.getName()));
						DbFactory.write(connection, insertReceiptPaymentSql, inputParams, "", false);
					}
				}
			}
			// The last-update stamp is set inside the same transaction, before the commit.
			updateDocumentLastUpdate(connection, document, false, false);
			if (useTransaction)
				commitDbTransaction(connection);
		} catch (TransactionException ex) {
			if (useTransaction)
				rollbackDbTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + ex.getMessage(), ex);
		} catch (SqlParseException ex) {
			if (useTransaction)
				rollbackDbTransaction(connection);
			ex.printStackTrace();
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + ex.getMessage(), ex);
		} catch (DataException e) {
			if (useTransaction)
				rollbackDbTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + e.getMessage(), e);
		} catch (Exception eg) {
			if (useTransaction)
				rollbackDbTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + eg.getMessage(), eg);
		} finally {
			if (closeConnection)
				connection.close();
		}
	}

	public static CalendarDate readLastFiscalReportDate(int posID, DbConnection connection, boolean closeConnection) throws DataException {
		try {
			// Sorted newest first, so the first row read is the most recent report.
			String sql = "select * from FiscalReport where PosId = :PosId order by ReportDate desc";
			ArrayList inputParams = new ArrayList();
			inputParams.add(SqlDbQueries.paramInt("PosId", posID));
			FieldAccessor doc = SqlDbQueries.readStructOrNull(connection, sql, inputParams, (RowTransformer) null, false);			
			// A date is returned only when this condition holds; otherwise, and when there is no
			// row, the result is null.
			if (doc != null && doc.hasField("ReportDate")) {
				return DateFactory.fromDate(doc.getDate("ReportDate"));
			} else {
				return null;
			}
		} catch (SqlParseException ex) {
			// A query error also gives null, so callers cannot tell a failed read from having no
			// report.
			return null;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}

	/**
	 * Counts the payment snapshots stored by updatePaymentMethod in the description of type 27. A
	 * null or blank description counts as 0.
	 */
	public static int countReceiptDescriptionParts(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException, DbException, TransactionException {
		try {
			int result = 0;
			int[] b = getCashDesk().getIntArray(document);
			Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
			receiptDescription.setReceiptId(Integer.valueOf(b[1]));
			receiptDescription.setPosId(Integer.valueOf(b[0]));
			receiptDescription.setDescType(new Integer(27));
			receiptDescription.loadDescription(connection, false);
			String oldDescription = receiptDescription.getDescription();
			if (oldDescription != null && oldDescription.trim().length() > 0) {
				// The character class makes "@" a literal separator. Example: "A|B@C" gives 2.
				// Trailing empty parts are dropped by String.split.
				String[] tab = oldDescription.split("[@]");
				result = tab.length;
			}
			return result;
		} catch (SqlParseException ex) {
			throw ex;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}



	public static CalendarDate readReceiptCreation(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
		try {
			CalendarDate result = null;
			int[] b = getCashDesk().getIntArray(document);
			String sql = "select Creation from Receipt where PosId = :PosId and ReceiptId = :ReceiptId";
			ArrayList inputParams = new ArrayList();
			inputParams.add(SqlDbQueries.paramInt("PosId", b[0]));
			inputParams.add(SqlDbQueries.paramInt("ReceiptId", b[1]));
			FieldAccessor doc = SqlDbQueries.readStructOrNull(connection, sql, inputParams, (RowTransformer) null, false);			
			// Null is returned when there is no row or this condition fails.
			if (doc != null && doc.hasField("Creation")) {
				result = DateFactory.fromDate(doc.getDate("Creation"));
			}
			return result;
		} catch (SqlParseException ex) {
			throw ex;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}

  /**
   * Returns the newest RateLog date, or null when the table gives no row. Only the first row of
   * the descending query is read.
   */
  public static CalendarDate getLastRateLogDate(DbConnection connection, boolean closeConnection) throws SqlParseException,
      DataException {
    CalendarDate lastDate = null;
    try {
      String sql = "select Date from RateLog order by Date desc";
      // Sybase needs the Date column in brackets. The same switch appears in every RateLog and
      // ReceiptRateLog statement here.
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "select [Date] from RateLog order by [Date] desc";

      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, SqlDbQueries.newParamList(), null, false);
      if (rows != null && rows.next()) {
        lastDate = DateFactory.fromDate(rows.getModel().getDate("Date"));
      }
      return lastDate;
    } catch (SqlParseException ex) {
      throw ex;
    } catch (DataException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * Copies the rates of every non-default currency into ReceiptRateLog for one receipt. A list
   * holding only the default currency writes nothing. A default currency within a longer list is
   * skipped, not written.
   */
  public static void applyCurrencyRates(DbConnection connection, boolean closeConnection, int posId, int receiptId,
      ValueList3 currencies) throws SqlParseException, DataException {
    try {
      if (currencies.size() == 1 && ((FieldAccessor) currencies.getItem(0)).getStruct("Currency")
          .getBoolean("IsDefaultCurrency"))
        return;

      for (int idx = 0; idx < currencies.size(); idx++) {
        FieldAccessor currency = ((FieldAccessor) currencies.getItem(idx)).getStruct("Currency");
        if (currency.getBoolean("IsDefaultCurrency"))
          continue;

        // Each row is written with Type 0. The rate date and table number stay null unless the
        // HasRateLog branch sets them.
        int currencyId = getCashDesk().getIntValue(currency.getValue("CurrencyId"));
        BigDecimal rate = currency.getBigDecimal("Rate");
        Date rateDate = null;
        String sellTableNumber = null;
        if (currency.hasField("HasRateLog") && currency.getBoolean("HasRateLog")) {
          rateDate = currency.getDate("Date");
          sellTableNumber = currency.getString("SellTableNumber");
        }
        insertReceiptRateLog(connection, false, posId, receiptId, currencyId, 0, rate, rateDate, sellTableNumber);
      }
    } catch (DataException ex) {
      throw ex;
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * Finds the receipt linked through ReceiptToReceipt and copies that receipt's currency rates
   * onto this receipt. With singlePass, only the first currency row is handled.
   */
  public static void applyLinkedReceiptRates(DbConnection connection, boolean closeConnection, boolean singlePass, int posId,
      int receiptId) throws SqlParseException, DataException {
    try {
      Object entry;
      // These stay 0 when no link row exists. The later queries then look up PosId 0 and ReceiptId
      // 0.
      int linkedPosId = Integer.valueOf(0);
      int linkedReceiptId = Integer.valueOf(0);
      StringBuilder sb = new StringBuilder("");
      sb.append("select PosId2, ReceiptId2 ");
      sb.append("from ReceiptToReceipt ");
      sb.append("where PosId = :PosId and ReceiptId = :ReceiptId ");
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
      FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sb.toString(), params, null, false);
      Object maxRateDate = entry = null;
      if (record != null) {
        linkedPosId = record.getInteger("PosId2").intValue();
        linkedReceiptId = record.getInteger("ReceiptId2").intValue();
      }
      StringBuilder sb2 = new StringBuilder("");
      sb2.append("select Creation ");
      sb2.append("from Receipt ");
      sb2.append("where PosId = :PosId and ReceiptId = :ReceiptId ");
      ArrayList params1 = new ArrayList();
      params1.add(SqlDbQueries.paramInt("PosId", linkedPosId));
      params1.add(SqlDbQueries.paramInt("ReceiptId", linkedReceiptId));
      // Unlike the link lookup above, this read uses readStruct rather than readStructOrNull.
      record = SqlDbQueries.readStruct(connection, sb2.toString(), params1, null, "", false);
      if (record != null) {
        // The rate log cut-off date is derived from the linked receipt's creation time,
        // normalized, with its month set to 1.
        CalendarDate creationDateTime = StringUtils.normalizeDate(DateFactory.fromDate(record.getDate("Creation")));
        creationDateTime.setMonth(1);
        maxRateDate = creationDateTime.toJavaDate();
      }
      StringBuilder sb3 = new StringBuilder("");
      sb3.append("select RC.CurrencyId as CurrencyId, RC.CurrencyRate as CurrencyRate, C.IsDefault as IsDefault ");
      sb3.append("from ReceiptCurrency RC ");
      sb3.append("join Currency C on C.CurrencyId = RC.CurrencyId ");
      sb3.append("where RC.PosId = :PosId and RC.ReceiptId = :ReceiptId ");
      ArrayList params2 = new ArrayList();
      params2.add(SqlDbQueries.paramInt("PosId", linkedPosId));
      params2.add(SqlDbQueries.paramInt("ReceiptId", linkedReceiptId));
      RefreshableView rates = SqlDbQueries.openRowIterator(connection, sb3.toString(), params2, null, false);
      int currencyId = -1;
      int isDefault = -1;
      Object rate = null;
      Object rateDate = null;
      while (rates != null && rates.next()) {
        FieldAccessor rate2 = rates.getModel();
        currencyId = rate2.getInteger("CurrencyId");
        BigDecimal rate3 = rate2.getBigDecimal("CurrencyRate");
        isDefault = rate2.getInteger("IsDefault");
        StringBuilder sb4 = new StringBuilder("");
        if (connection.getDatabaseType() == DatabaseType.SYBASE) {
          sb4.append("select [Date], SellTableNumber ");
          sb4.append("from RateLog ");
          sb4.append("where CurrencyId = :CurrencyId and [Date] <= :Date ");
          sb4.append("order by [Date] desc ");
        } else {
          sb4.append("select Date, SellTableNumber ");
          sb4.append("from RateLog ");
          sb4.append("where CurrencyId = :CurrencyId and Date <= :Date ");
          sb4.append("order by Date desc ");
        }
        ArrayList params3 = new ArrayList();
        params3.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
        params3.add(SqlDbQueries.paramDate("Date", (Date) maxRateDate));
        RefreshableView rateDates = SqlDbQueries.openRowIterator(connection, sb4.toString(), params3, null, false);
        // Both are reset for every currency, so a currency with no rate log entry gets null date
        // and table number instead of the previous currency's values.
        rateDate = null;
        entry = null;
        // newest rate log entry not later than the limit date
        if (rateDates != null && rateDates.next()) {
          rateDate = rateDates.getModel().getDate("Date");
          entry = rateDates.getModel().getString("SellTableNumber");
        }
        // Only non-default currencies are written. For each one, the rate log SQL runs for this
        // receipt before the new row is inserted.
        if (isDefault != 1) {
          ReceiptDocumentBuilder.insertReceiptBill(connection, false, posId, receiptId);
          ReceiptDocumentBuilder.insertReceiptRateLog(connection, false, posId, receiptId, currencyId, 0, rate3, (Date) rateDate, (String) entry);
        }
        // Without singlePass the loop runs until the iterator is no longer ready. With singlePass
        // it stops after the first row.
        if (!singlePass)
          continue;
        break;
      }
    } catch (DataException ex) {
      throw ex;
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Inserts one ReceiptRateLog row. The date and table number may be null. The caller decides
   * whether the connection is closed.
   */
  public static void insertReceiptRateLog(DbConnection connection, boolean closeConnection, int posId, int receiptId,
      int currencyId, int type, BigDecimal rate, Date date, String tableNumber) throws SqlParseException, DataException {
    try {
      String sql = "insert into ReceiptRateLog(PosId, ReceiptId, CurrencyId, Type, Rate, Date, TableNumber) values(:PosId, :ReceiptId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "insert into ReceiptRateLog(PosId, ReceiptId, CurrencyId, Type, Rate, [Date], TableNumber) values(:PosId, :ReceiptId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";

      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
      params.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
      params.add(SqlDbQueries.paramInt("Type", type));
      params.add(SqlDbQueries.paramBigDecimal("Rate", rate));
      params.add(SqlDbQueries.paramDate("Date", date));
      params.add(SqlDbQueries.paramString("TableNumber", tableNumber));

      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Same as insertReceiptRateLog, but keyed by cash counter, cashier and shift in CCRateLog.
   */
  public static void insertCcRateLog(DbConnection connection, boolean closeConnection, int ccId, int cashierId, int shiftId,
      int currencyId, int type, BigDecimal rate, Date date, String tableNumber) throws SqlParseException, DataException {
    try {
      String sql = "insert into CCRateLog(CCId, CashierId, ShiftId, CurrencyId, Type, Rate, Date, TableNumber) values(:CCId, :CashierId, :ShiftId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "insert into CCRateLog(CCId, CashierId, ShiftId, CurrencyId, Type, Rate, [Date], TableNumber) values(:CCId, :CashierId, :ShiftId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";

      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("CCId", ccId));
      params.add(SqlDbQueries.paramInt("CashierId", cashierId));
      params.add(SqlDbQueries.paramInt("ShiftId", shiftId));
      params.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
      params.add(SqlDbQueries.paramInt("Type", type));
      params.add(SqlDbQueries.paramBigDecimal("Rate", rate));
      params.add(SqlDbQueries.paramDate("Date", date));
      params.add(SqlDbQueries.paramString("TableNumber", tableNumber));

      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Runs the statement from deleteReceiptRateLogSql for one receipt. Nothing is inserted here.
   */
  public static void insertReceiptBill(DbConnection connection, boolean closeConnection, int posId, int receiptId) throws SqlParseException {
    try {
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));

      SqlDbQueries.executeWrite(connection, ReceiptDocumentBuilder.deleteReceiptRateLogSql(), params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Builds an in-memory list of Type 20 receipts. Without lastUpdate, only active receipts are
   * listed. With lastUpdate, active and inactive receipts changed after that instant are listed.
   * Synchronized because rows missing a transaction UUID are written back during the read.
   */
  public static synchronized RefreshableView loadReceiptList(DbConnection connection, boolean closeConnection,
      CalendarDate lastUpdate) throws SqlParseException {
    Object stmtBuilded = null;
    try {
      StructValue result = new StructValue(DataType4.STRUCT);
      ArrayList params = new ArrayList();
      StringBuilder sb = new StringBuilder("");
      sb.append("SELECT r.PosId, r.ReceiptId, r.OperatorId, r.TotalToPay, r.IsActive, r.CustomerCard,\n");
      sb.append("(select count(*) from ReceiptItem where r.PosId=PosId and r.ReceiptId=ReceiptId) as IlPozycji,\n");
      sb.append("(select count(*) from ReceiptItem where r.PosId=PosId and r.ReceiptId=ReceiptId and IsStorno=1) as IlPozycjiStorno,\n");
      sb.append("(select Name from Pos where r.PosId=PosId) as PosName,\n");
      sb.append("(select Number from Pos where r.PosId=PosId) as PosNumber\n");
      sb.append("FROM Receipt r\n");
      sb.append("WHERE r.Type = 20\n");
      if (lastUpdate == null)
        sb.append("AND r.IsActive = 1\n");

      if (lastUpdate != null) {
        sb.append("AND r.LastUpdate > :LastUpdate\n");
        params.add(SqlDbQueries.paramDateTime("LastUpdate", lastUpdate));
      }
      // Any failure, including a parse of a malformed description number, is rethrown as
      // SqlParseException.
      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sb.toString(), params, null, false);
      if (rows != null) {
        while (rows.next()) {
          FieldAccessor row1 = rows.getModel();
          FieldStruct b = new FieldStruct();
          Integer posId = row1.getInteger("PosId");
          Integer receiptId = row1.getInteger("ReceiptId");
          // The receipt identifier is a composite of PosId and ReceiptId, in that order.
          Value2 receiptRef = ReceiptDocumentBuilder.idMapper.arrayId(new int[] { posId, receiptId });
          b.setInteger("PosId", posId);
          b.setIdentifier("ReceiptId", receiptRef);
          b.setIdentifier("OperatorId", ReceiptDocumentBuilder.idMapper.intId(row1.getInteger("OperatorId")));
          b.setBigDecimal("TotalToPay", row1.getBigDecimal("TotalToPay"));
          b.setInteger("IsActive", row1.getInteger("IsActive"));
          b.setString("CustomerCard", row1.getString("CustomerCard"));
          b.setString("PosName", row1.getString("PosName"));
          b.setInteger("PosNumber", row1.getInteger("PosNumber"));
          HashMap descriptions = Pos72ReceiptDescription.mapDescriptionsByType(connection, posId, receiptId, false);
          String transactionUUID = (String) descriptions.get(46);
          // A missing or empty description type 46 gets a fresh random UUID. It is saved as a
          // description, and the receipt's LastUpdate is bumped so later incremental loads see the
          // change.
          if (transactionUUID == null || transactionUUID.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            Pos72ReceiptDescription transactionUUIDDescr = new Pos72ReceiptDescription();
            transactionUUIDDescr.setDescType(Integer.valueOf(46));
            transactionUUIDDescr.setReceiptId(receiptId);
            transactionUUIDDescr.setPosId(new Integer(posId));
            transactionUUIDDescr.setDescription(uuid.toString());
            transactionUUIDDescr.saveDescription(connection, "", false, new String[] { "" });

            Pos72Receipt pos72Receipt = new Pos72Receipt();
            pos72Receipt.setReceiptId(receiptId);
            pos72Receipt.setPosId(new Integer(posId));
            pos72Receipt.setLastUpdate(DateFactory.now());
            pos72Receipt.save("", connection, false, new String[] {});

            b.setString("TransactionUUID", uuid.toString());
            descriptions.put(46, uuid.toString());
          } else {
            b.setString("TransactionUUID", transactionUUID);
          }
          String tableNumber = (String) descriptions.get(19);
          if (tableNumber != null && tableNumber.length() > 0) {
            // Description 19 must be a decimal integer when present. Otherwise parseInt throws and
            // the whole load fails.
            b.setInteger("GastroTableNumber", new Integer(Integer.parseInt(tableNumber)));
          }
          String description = (String) descriptions.get(10);
          if (description != null) {
            b.setString("Description", description);
          }

          // Description 11 takes precedence. Otherwise types 39, 40 and 41 are joined as "a;b;c",
          // and only when all three are non-empty.
          String key = (String) descriptions.get(11);
          if (key == null || key.isEmpty()) {
            key = (String) descriptions.get(39);
            String key2 = (String) descriptions.get(40);
            String key3 = (String) descriptions.get(41);
            if (key != null && key2 != null && key3 != null
                && !key.isEmpty() && !key2.isEmpty() && !key3.isEmpty())
              b.setString("KitchenOrderNumber", String.format("%s;%s;%s", key, key2, key3));
          } else {
            b.setString("KitchenOrderNumber", key);
          }

          String recEditorInfo = (String) descriptions.get(20);

          // Receipts without description 20, or with fewer than five ';' fields in it, are left
          // out of the result. Field 4 holds the container id. For example, "a;b;c;d;7" gives
          // ContainerId 7.
          if (recEditorInfo == null) {
            System.out.println("Brak RecEditorInfo: PosId=" + posId + ", ReceiptId=" + receiptId);
            continue;
          }
          String[] recEditorInfoSplited = recEditorInfo.split("[;]");
          if (recEditorInfoSplited.length < 5) {
            continue;
          }

          b.setInteger("ContainerId", new Integer(Integer.parseInt(recEditorInfoSplited[4])));

          String applicationType = (String) descriptions.get(35);
          // An empty or missing application type defaults to "PcPos".
          if (applicationType == null || applicationType.length() == 0)
            applicationType = "PcPos";
          b.setString("ApplicationType", applicationType);

          String kitchenComment = (String) descriptions.get(18);
          if (kitchenComment != null && kitchenComment.length() > 0) {
            b.setString("KitchenComment", kitchenComment);
          }

          String driverId = (String) descriptions.get(114);
          if (driverId != null && driverId.length() > 0) {
            b.setIdentifier("DeliveryDriverId",
                ReceiptDocumentBuilder.idMapper.intId(Integer.parseInt(driverId.trim())));
          }

          int stornoCount = 0;
          int itemCount = 0;
          if (row1.hasField("IlPozycji") && row1.getObject("IlPozycji") != null)
            itemCount = row1.getInteger("IlPozycji").intValue();
          if (row1.hasField("IlPozycjiStorno") && row1.getObject("IlPozycjiStorno") != null)
            stornoCount = row1.getInteger("IlPozycjiStorno").intValue();

          b.setInteger("ItemsCounter", new Integer(itemCount));
          b.setInteger("StornoItemsCounter", new Integer(stornoCount));

          String KOS_OrderStatus = (String) descriptions.get(32);

          // When description 32 is empty, it is assembled from types 42, 43 and 44. Here the
          // operator part may be empty, but the status and done message may not.
          if (KOS_OrderStatus == null || KOS_OrderStatus.isEmpty()) {
            String kosStatus = (String) descriptions.get(42);
            String kosOperator = (String) descriptions.get(43);
            String kosZrealizowane = (String) descriptions.get(44);
            if (kosStatus != null && kosOperator != null && kosZrealizowane != null
                && !kosStatus.isEmpty() && !kosZrealizowane.isEmpty())
              KOS_OrderStatus = String.format("%s;%s;%s", kosStatus, kosOperator, kosZrealizowane);
          }
          if (KOS_OrderStatus != null && KOS_OrderStatus.length() > 0) {
            String[] desc = KOS_OrderStatus.split("[;]");
            // Only an exact three-part value is used. The literal "NULL" in part two or three
            // means that field is left unset.
            if (desc.length == 3) {
              b.setString("KOS_OrderStatus", desc[0]);
              if (!desc[1].equals("NULL"))
                b.setString("KOS_OperatorLogin", desc[1]);
              if (!desc[2].equals("NULL"))
                b.setString("KOS_DoneMessage", desc[2]);
            }
          }
          result.add(b);
        }
        // Runs once, after all rows are consumed.
        rows.close();
      }

      return new RecordIterator(result);
    } catch (Throwable ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * The synch id is "a;b;millis…". The key is the first two parts concatenated with no separator.
   * For example, "3;17;1000" gives "317". Fewer than three parts gives null.
   */
  public static String getReceiptKey(String synchId) {
    String[] label = synchId.split(";");
    if (label.length < 3)
      return null;
    return label[0] + label[1];
  }

  /**
   * Part 2 is epoch milliseconds. For example, "3;17;1000" gives one second after the epoch. Fewer
   * than three parts gives null. A non-numeric part throws NumberFormatException.
   */
  public static CalendarDate parseReceiptDate(String synchId) {
    String[] label = synchId.split(";");
    if (label.length < 3)
      return null;
    return DateFactory.fromMillis(Long.parseLong(label[2]));
  }

  /**
   * Reads one active Type 10 receipt on or after operationDate that has a positive or a negative
   * quantity of the product. A parse error is printed, and null is returned.
   */
  public static FieldAccessor findProductQuantity(DbConnection connection, int productId, CalendarDate operationDate,
      boolean positive, boolean closeConnection) throws SqlParseException {
    String dbQuery = "select Receipt.DocNr, ReceiptItem.Quantity   from ReceiptItem join receipt on (Receipt.ReceiptId=ReceiptItem.ReceiptId)   where Receipt.type=10 and Receipt.OperationDate >= :dOperationDate and Receipt.IsActive=1 and productId=:dProductId and ReceiptItem.Quantity"
        + (positive ? ">" : "<") + "0";
    ArrayList params = new ArrayList();
    params.add(SqlDbQueries.paramInt("dProductId", productId));
    params.add(SqlDbQueries.paramDateTime("dOperationDate", operationDate));
    FieldAccessor result = null;
    try {
      result = SqlDbQueries.readStructOrNull(connection, dbQuery, params, null, false);
    } catch (SqlParseException ex) {
      ex.printStackTrace();
    } finally {
      if (closeConnection)
        connection.close();
    }

    return result;
  }

  /**
   * The receipt identifier must map to an array of PosId then ReceiptId.
   */
  public static CalendarDate getReceiptLastUpdate(Value2 receipt, DbConnection connection, boolean closeConnection)
      throws SqlParseException, DataException {
    CalendarDate lastUpdate = null;
    try {
      int[] id = getCashDesk().getIntArray(receipt);
      String dbQuery = "select LastUpdate from Receipt where PosId = :PosId and ReceiptId = :ReceiptId";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", id[0]));
      params.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
      FieldAccessor result = SqlDbQueries.readStructOrNull(connection, dbQuery, params, null, false);

      if (result != null && result.hasField("LastUpdate"))
        lastUpdate = DateFactory.fromDate(result.getDate("LastUpdate"));
    } catch (SqlParseException ex) {
      throw ex;
    } catch (DataException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
    return lastUpdate;
  }

  /**
   * Deletes description type 94, which isReceiptFlagged reads.
   */
  public static void resetReceiptFlag(Value2 receipt, DbConnection connection, boolean closeConnection) throws SqlParseException {
    try {
      deleteDescriptionByType(connection, receipt, 94, getCashDesk(), false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Reads description type 94. The flag is set only when its text is exactly "1", so a missing
   * description reads as false.
   */
  public static boolean isReceiptFlagged(Value2 receipt, DbConnection connection, boolean closeConnection) throws SqlParseException {
    try {
      String description = readDescriptionText(connection, receipt, 94, getCashDesk(), false);
      return "1".equals(description);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  // Throws any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
