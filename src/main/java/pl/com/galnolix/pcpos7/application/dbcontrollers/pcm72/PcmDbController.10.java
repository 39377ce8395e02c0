package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CauseWrappedException;
import unnamed.Currency4;
import unnamed.CurrencyFactory;
import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LoginErrorCode;
import unnamed.LoginException;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.RefreshableView;
import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;
import unnamed.ShiftChoiceFactory;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;

class PcmDbController implements CustomerCallback {

    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private boolean localMode = false;
    private Integer currentId = PcmDbController.NO_ID;
    private Value2 operator = null; // identyfikator aktualnego obsługującego
    String comment = "";
    private String branchCode = "";
    private Value2 defaultKey = null;
    private PackageFilter filter = PackageFilter.ALL;
    private Boolean autoCommit2 = true;
    private Boolean notifyEnabled = true;
    private boolean loaded = false;
    private Boolean autoNumber = true;
    private Boolean cacheOn = false;
    private LockMode filterMode = LockMode.ALL;
    private Integer count = 0;
    private PcmDbConnection connection = null;
    final int defaultLength = 12;
    int counter = 0;
    int fetchSize = 1;
    UdrIdFactory idConverter = null;
    String errorText;
    final Integer timeoutMs = 2000;
    private DatabaseType dbVendor = DatabaseType.SYBASE;
    static final Integer NO_ID = -1;
    SchedulePriceBuffer helper;
    private final String dateFormat = "yyyyMMddHHmmss";

    @Override
    public FieldAccessor printerWrite(FieldAccessor inRequest) throws DetailedException {
        FieldStruct response = new FieldStruct();
        DbConnection dbc = connection.borrowResource();
        FieldAccessor fa = null;
        try {
            // A failure while writing the base document is only printed; a null result makes the
            // method return an empty response without opening a transaction.
            fa = writeDocumentOfType(inRequest, DocumentType7.INVOICE_FOR_CUSTUMER);
        } catch (CauseWrappedException ex) {
            ex.printStackTrace();
        }

        if (fa == null) {
            return response;
        }
        try {
            beginTransaction(dbc);

            Value2 docVal2 = fa.getValue("DocId");
            Integer doc_id = idConverter.getIntValue(docVal2);

            String sql = "UPDATE dok SET TypDok= ? WHERE DokId = ? ";
            ArrayList parametri = DbFactory.newParamList();

            // The date is truncated to year/month/day so the receipt back-link below carries only
            // the invoice's issue day, formatted yyyyMMdd.
            CalendarDate date = DateFactory.copyOf(inRequest.getDate("DateOfIssue"));
            CalendarDate date_only = DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());   // data dokumentu

            parametri.add(DbFactory.createParam(1, 36));
            parametri.add(DbFactory.createParam(2, doc_id));

            DbFactory.write(dbc, sql, parametri, "", false);

            parametri = DbFactory.newParamList();

            parametri.add(DbFactory.createParam(1, doc_id));

            sql = DokumentQueries.clearPozDokTypeQuery();
            DbFactory.write(dbc, sql, parametri, "", false);

            if (inRequest.isSet("BaseReceipt")) {
                ValueList3 lista = inRequest.getTable("BaseReceipt");
                String docnumbers = "";
                boolean firstrun = true;

                // Builds a comma-separated list of receipt numbers with no leading comma, and
                // writes a back-link to the invoice onto each receipt.
                for (int n = 0; n < lista.size(); n++) {
                    Value2 d = ((FieldAccessor) lista.getItem(n)).getValue("ReceiptId");
                    Integer v1 = idConverter.getIntValue(d);
                    FieldAccessor doc = ReceiptReader.readReceiptList(d, idConverter, dbc, false);

                    if (firstrun == false)
                        docnumbers += ",";
                    else
                        firstrun = false;
                    docnumbers += doc.getString("DocNumber");

                    // zapis odnośnika do faktury przy paragonie
                    String linki = "" + doc_id + ";" + date_only.format2("yyyyMMdd") + ";" + fa.getString("DocNumber").replace(";", ",");
                    DocTextQueries.saveDocText(dbc, v1.intValue(), 22, linki, false);
                }

                ArrayList parms = new ArrayList<>();
                parms.add(new SqlParam(FieldType.INTEGER, doc_id, 1));
                parms.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(29), 2));
                parms.add(new SqlParam(FieldType.STRING, docnumbers, 3));

                sql = DokumentQueries.insertTekstDokBlankQuery();

                SqlHelper.insertFromRequest(dbc, inRequest, sql, parms, "ReceiptId", null, getDateFormat(), idConverter);
            } else if (inRequest.isSet("ReceiptId")) {
                Value2 val = inRequest.getValue("ReceiptId");
                Integer doc_ref = idConverter.getIntValue(val);

                ArrayList parms = new ArrayList<>();
                parms.add(new SqlParam(FieldType.INTEGER, doc_id, 1));
                parms.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(29), 2));
                parms.add(new SqlParam(FieldType.INTEGER, doc_ref, 3));

                sql = DokumentQueries.insertTekstDokFromDokQuery();

                SqlHelper.insertFromRequest(dbc, inRequest, sql, parms, "ReceiptId", null, getDateFormat(), idConverter);

                // zapis odnośnika do faktury przy paragonie
                String linki = "" + doc_id + ";" + date_only.format2("yyyyMMdd") + ";" + fa.getString("DocNumber").replace(";", ",");
                DocTextQueries.saveDocText(dbc, doc_ref.intValue(), 22, linki, false);
            }

            if ((inRequest.isSet("PaymentToDate") && (inRequest.getDate("PaymentToDate") != null))) {

                String sql_ins_zap = "UPDATE  Dok SET  TerminPlat = ? , Kwota6= 0 , Zaplacono = 0 WHERE  dokId= ?";
                ArrayList parminsert = DbFactory.newParamList();
                date_only = DateFactory.copyOf(inRequest.getDate("DateOfIssue"));
                CalendarDate date_expire = DateFactory.copyOf(inRequest.getDate("PaymentToDate"));
                // The payment term is stored as a day count between issue date and due date, not
                // as a date; when both dates are the same day the term is 0.
                parminsert.add(DbFactory.createParam(1, date_expire.daysUntil(date_only)));
                parminsert.add(DbFactory.createParam(2, doc_id));

                DbFactory.write(dbc, sql_ins_zap, parminsert, "", false);
            }

            if ((inRequest.isSet("PaymentFormType") && (inRequest.getInteger("PaymentFormType") != null))) {

                String sql_ins_zap = "UPDATE  Dok SET formaPlat = ?  WHERE  dokId= ?";
                ArrayList parminsert = DbFactory.newParamList();

                // Request payment-form codes are mapped to the database codes: 0 and any unknown
                // value to 0, 1 and 2 to 3, 3 to 2, 4 and 6 to 4, 5 to 1. Several request codes
                // share one database code, so the mapping cannot be reversed.
                switch (inRequest.getInteger("PaymentFormType")) {

                    case 0:
                    {
                        parminsert.add(DbFactory.createParam(1, 0));
                    }
                    break;
                    case 1:
                    {
                        parminsert.add(DbFactory.createParam(1, 3));
                    }
                    break;
                    case 2:
                    {
                        parminsert.add(DbFactory.createParam(1, 3));
                    }
                    break;
                    case 3:
                    {
                        parminsert.add(DbFactory.createParam(1, 2));
                    }
                    break;

                    case 4:
                    {
                        parminsert.add(DbFactory.createParam(1, 4));
                    }
                    break;
                    case 5:
                    {
                        parminsert.add(DbFactory.createParam(1, 1));
                    }
                    break;
                    case 6:
                    {
                        parminsert.add(DbFactory.createParam(1, 4));
                    }
                    break;

                    default: {
                        parminsert.add(DbFactory.createParam(1, 0));
                    }
                    break;

                }
                parminsert.add(DbFactory.createParam(2, doc_id));

                DbFactory.write(dbc, sql_ins_zap, parminsert, "", false);
            }

            if (inRequest.isSet("AdditionalInfo")) {
                FieldAccessor info = inRequest.getStruct("AdditionalInfo");

                if (info.isSet("CarType") && info.getString("CarType").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 10, info.getString("CarType"), false);
                }

                if (info.isSet("RegistrationNumber") && info.getString("RegistrationNumber").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 11, info.getString("RegistrationNumber"), false);
                }

                if (info.isSet("Name") && info.getString("Name").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 12, info.getString("Name"), false);
                }

                if (info.isSet("MeterInfo") && info.getString("MeterInfo").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 9, info.getString("MeterInfo"), false);
                }

                if (info.isSet("Comment") && info.getString("Comment").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 8, info.getString("Comment"), false);
                }

            }
            if (inRequest.isSet("Comment")) {
                String comment = inRequest.getString("Comment");
                // The comment text is cut to at most 200 characters before saving; shorter text is
                // stored whole, and an empty string still writes an empty entry.
                int max = comment.length() > 200 ? 200 : comment.length();
                DocTextQueries.saveDocText(dbc, doc_id.intValue(), 72, comment.substring(0, max), false);
            }
            // The response is filled only after every write in the transaction has succeeded, and
            // it is committed immediately afterwards.
            response.setIdentifier("InvoiceId", idConverter.intId(doc_id.intValue()));
            response.setString("InvoiceNumber", fa.getString("DocNumber"));
            commitTransaction(dbc);
        } catch (DetailedException de) {
            rollbackTransaction(dbc);
            throw de;
        } catch (CauseWrappedException ex) {
            // Unlike the other handlers, this one rolls back without rethrowing, so the caller
            // receives the empty response as if nothing had failed.
            rollbackTransaction(dbc);
        } catch (DataException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex);
        } catch (SqlParseException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex);
        } catch (DateException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy konwersji daty dokumentu ", ex);
        } finally {
            dbc.close();
        }
        return response;

    }

    @Override
    public FieldAccessor readCompanyInfo(boolean inPrepare) throws DetailedException {
        return CompanyInfoDb.readCompanyInfo(connection.borrowResource());
    }

    @Override
    public void saveDocument2(FieldAccessor inStructure) throws DetailedException {
        DbConnection dbc = connection.borrowResource();
        CompanyInfoDb.writeCompanyInfo(inStructure, getDateFormat(), dbc);
    }

    /**
     * Returns the newest change timestamp in Towar; the borrowed connection is always closed.
     */
    Timestamp getMaxTowarChange() throws DetailedException {
        DbConnection dbc = connection.borrowResource();

        String sql = "Select max(Zmiana) From Towar";

        try {
            return SqlHelper.selectTimestamp(dbc, sql);
        } finally {
            dbc.close();
        }
    }

    Timestamp getMaxContractorChange() throws DetailedException {
        DbConnection dbc = connection.borrowResource();

        String sql = "Select max(Zmiana) From Kontrahent";

        try {
            return SqlHelper.selectTimestamp(dbc, sql);
        } finally {
            dbc.close();
        }
    }

    /**
     * Unlike the other methods, a null borrowed connection is turned into an exception here
     * instead of failing later.
     */
    DbConnection getConnection() throws DetailedException {
        DbConnection databaseConnection = connection.borrowResource();
        if (databaseConnection == null) {
            throw new DetailedException("[ISqlDbResource:getResource()] nie podlaczone");
        }
        return databaseConnection;
    }

    ConnectionSupplier connectionSupplier() {
        return new DataSourceAdapter(connection);
    }

    @Override
    public ValueList3 listOperators() throws DetailedException {
        DbConnection dbc_conn = connection.borrowResource();
        return ShiftHelper.listOperators(branchCode, dbc_conn, idConverter, true);
    }

    /**
     * Autoryzuje logowanie operatora do kasy: otwiera nową zmianę albo
     * kontynuuje istniejącą.
     *
     * @param inOperatorId identyfikator logującego się operatora
     * @return dane logującego się kasjera i informacja o zmianie
     * @throws LoginException
     */
    @Override
    public FieldAccessor loginOperator(Value2 inOperatorId,
            ShiftChoiceFactory inChoice,
            FieldAccessor inCurrentStatus, boolean inEnableWindow2) throws LoginException {

        FieldAccessor result = null;
        DbConnection conn = null;
        boolean hasPreviousDocumentCash = false;

        BigDecimal previousDocumentCash = BigDecimal.ZERO;

        try {
            conn = connection.borrowResource();

            FieldAccessor operator = readPrepaidUser(inOperatorId);

            //wykrycie typu kasjera
            final String roleKey = operator.getString("RoleKey");
            // Both cashier and supervisor roles count as chief cashier here, which allows the
            // opening cash deposit below.
            boolean isChiefCashier = false;
            if (roleKey.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())
                    || roleKey.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
                isChiefCashier = true;
            }

            // pobranie listy operatorów z aktywnymi zmianami
            ValueList3 shiftOperators = ShiftHelper.listOperators(branchCode, conn, idConverter, false);

            // The previous cash amount is looked up only when the operator has no open shift and
            // back-room opening is enabled; a DokId of 0 means no such document exists.
            if (ShiftHelper.hasOpenShift(shiftOperators, inOperatorId) == false) {

                if (ShiftHelper.isBackRoomShiftOpeningEnabled(conn)) {

                    FieldAccessor previousDoc = ShiftHelper.getPreviousDocumentCash(conn, idConverter, inOperatorId);

                    if (previousDoc.getInteger("DokId").intValue() != 0) {
                        hasPreviousDocumentCash = true;
                        previousDocumentCash = previousDoc.getBigDecimal("CashValue");
                    }
                }
            }

            // wybór następnych kroków, nowa zmiana, kontynuacja czy wyjątek
            ShiftChoice choice = inChoice.createChoice(inOperatorId, roleLevel(roleKey), shiftOperators);
            ShiftChoiceAction action = choice.getAction();

            // What happens next depends only on the choice built from the operator's role level
            // and the currently open shifts. An action other than the three handled ones leaves
            // the result null.
            if (action == ShiftChoiceAction.AbortLogin) {
                throw new LoginException(LoginErrorCode.LOGIN_IMPOSSIBLE, choice.getMessage());
            }

            // otwarcie nowej zmiany
            if (action == ShiftChoiceAction.CreateNewShift) {

                openSession(inOperatorId);

                // An opening deposit document is written only for a chief cashier when the window
                // flag is set. The amount is the previous document's cash if one was found,
                // otherwise the value from the current status.
                if (isChiefCashier == true && inEnableWindow2) {

                    FieldStruct cashDoc = new FieldStruct();
                    cashDoc.setIdentifier("DocId", idConverter.nullId());
                    cashDoc.setIdentifier("OperatorId", inOperatorId.copy());
                    cashDoc.setInteger("DocCounter", new Integer(0));
                    cashDoc.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                    cashDoc.setString("OperatorFamilyName", operator.getString("Identifier"));

                    cashDoc.setDate("Date", DateFactory.now().toJavaDate());

                    cashDoc.setString("DocFormattedNumber", new String(""));

                    cashDoc.setString("Description", new String("OTWARCIE ZMIANY"));

                    cashDoc.setString("TransferDirection", new String("in"));

                    cashDoc.setBigDecimal("TransferValue", new BigDecimal(0));

                    //currency
                    cashDoc.setIdentifier("CurrencyId", inCurrentStatus.getValue("CurrencyId"));
                    Currency4 currency = CurrencyFactory.createCurrency(SqlHelper.selectOne(conn,
                            CurrencySql.buildSelectByIdSql(Integer.valueOf(new Integer(
                                    idConverter.getIntValue(inCurrentStatus.getValue("CurrencyId"))).intValue())),
                            new CurrencyMapper2(idConverter), "Brak waluty w bazie", false));

                    // The opening deposit is allowed only in the default currency; any other
                    // currency aborts the login.
                    if (currency.isDefault() == false) {
                        throw new LoginException(null, "wpłata tylko w walucie domyślnej");
                    }
                    cashDoc.setBigDecimal("CurrencyRate", currency.getRate().asBigDecimal());
                    cashDoc.setString("CurrencyCode", currency.getCode());
                    cashDoc.setBoolean("IsDefaultCurrency", Boolean.valueOf(currency.isDefault()));

                    if (hasPreviousDocumentCash) {
                        cashDoc.setBigDecimal("CurrencyValue", previousDocumentCash);
                        cashDoc.setBigDecimal("TransferValue", previousDocumentCash);
                    } else {
                        cashDoc.setBigDecimal("CurrencyValue", inCurrentStatus.getBigDecimal("CurrencyValue"));
                        cashDoc.setBigDecimal("TransferValue", inCurrentStatus.getBigDecimal("CurrencyValue"));
                    }

                    // zapis wpłaty do kasy
                    result = openShiftDocument(cashDoc);

                } else {

                    FieldStruct shiftDoc = new FieldStruct();

                    shiftDoc.setIdentifier("ShiftId", idConverter.nullId());
                    shiftDoc.setIdentifier("OperatorId", inOperatorId);
                    shiftDoc.setDate("OpenTime", DateFactory.now().toJavaDate());
                    shiftDoc.setString("OperatorName", "");
                    shiftDoc.setBoolean("IsOpen", new Boolean(true));

                    result = shiftDoc;
                }

            }

            // zalogowanie ponowne
            if (action == ShiftChoiceAction.ContinueExistingShift) {

                openSession(inOperatorId);

                Value2 shiftId = SqlHelper.selectIdentifier(conn, UserLinkQueries.buildSelectShiftQuery(),
                        UserLinkQueries.buildUserLinkParams(Integer.valueOf(idConverter.getIntValue(inOperatorId)), 1),
                        Boolean.valueOf(false), idConverter);
                Integer shiftIdValue = new Integer(idConverter.getIntValue(shiftId));

                // pobranie stanu zmiany o identyfikatorze 'shiftIdValue'
                DocumentState docState = SqlHelper.readShiftState(conn, shiftIdValue);

                // Status 70 marks a shift already open. It can be resumed only from the same
                // branch, compared numerically, so branchCode must parse as an integer; another
                // branch makes the login fail as already logged in.
                if (docState.status == 70) {

                    if (docState.branchNumber == new Integer(branchCode).intValue()) {

                        CalendarDate openTime = withTime(docState.openDate, Integer.valueOf(docState.openTime));

                        FieldStruct shiftDocument = new FieldStruct();
                        shiftDocument.setBoolean("IsOpen", new Boolean(true));
                        shiftDocument.setDate("OpenTime", openTime.toJavaDate());
                        shiftDocument.setIdentifier("OperatorId", inOperatorId.copy());
                        shiftDocument.setString("OperatorName", new String(docState.operatorName));
                        shiftDocument.setIdentifier("ShiftId", idConverter.intId(shiftIdValue.intValue()));

                        result = shiftDocument;

                    } else {
                        throw new LoginException(LoginErrorCode.OPERATOR_ALREADY_LOG_IN, docState.message);
                    }

                } else {

                    result = createShiftOpenDoc(inOperatorId, conn, shiftIdValue, docState, operator.getInteger("CashierNumber").intValue());

                }
            }

        } catch (CauseWrappedException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } catch (DetailedException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage(), ex);

        } catch (DataException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } catch (MessageException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return result;
    }

    /**
     * Writes an end-of-shift cash withdrawal for the current operator, then sleeps one second. An
     * interrupt during the sleep is swallowed without restoring the thread's interrupt flag.
     */
    private void cashOut(DbConnection dbConnection, INumber basicValue, Currency4 currency) throws DetailedException {
        FieldStruct docSource2 = new FieldStruct();
        try {

            docSource2.setIdentifier("DocId", idConverter.nullId());
            docSource2.setString("TransferDirection", "OUT");
            docSource2.setIdentifier("OperatorId", operator.copy());
            docSource2.setDate("Date", DateFactory.now().toJavaDate());
            docSource2.setString("Description", "WYPŁATA NA KONIEC ZMIANY");
            docSource2.setBigDecimal("TransferValue", basicValue.asBigDecimal());
            docSource2.setBigDecimal("CurrencyValue", basicValue.asBigDecimal());
            docSource2.setIdentifier("CurrencyId", currency.getId());
            docSource2.setBigDecimal("CurrencyRate", currency.getRate().asBigDecimal());
            docSource2.setString("CurrencyCode", currency.getCode());
            docSource2.setBoolean("IsDefaultCurrency", new Boolean(currency.isDefault()));
            docSource2.setString("OperatorFamilyName", "");

            saveCashTransfer(dbConnection, docSource2, false, false);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

        } catch (CauseWrappedException ex) {
            throw new DetailedException("[TPcmDbController:cashOut]" + getLogPrefix() + " Błąd podczas zapisu wyplaty z kasy", ex);
        }

    }

    @Override
    public RefreshableView listReceiptsByCashRegister(CalendarDate inDateFrom, CalendarDate inDateTo,
            String inStanowisko, String inNumer, Value2 inOperatorId, Value2 inAgreementId) throws DetailedException {
        DbConnection dbConnection = connection.borrowResource();

        Integer operatorId = null;

        try {
            if (inOperatorId != null) {
                operatorId = new Integer(idConverter.getIntValue(inOperatorId));
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        return ReceiptReader.listReceiptsByCashRegister(
                21, inDateFrom, inDateTo, inStanowisko, inNumer, operatorId, dbConnection, true);

    }

    @Override
    public RefreshableView readPayInPayOutList(CalendarDate inDateFrom, CalendarDate inDateTo,
            String inStanowisko, String inNumer, Value2 inOperatorId) throws DetailedException {
        DbConnection dbConnection = connection.borrowResource();
        return ReceiptReader.listReceiptsByDate(DokumentQueries.TYPE_CODE_5, inDateFrom, inDateTo, dbConnection, true);
    }

    /**
     * Odczyt dokumentu po identyfikatorze.
     */
    @Override
    public FieldAccessor readReceiptList(Value2 inDocId, boolean p1) throws DetailedException {
        DbConnection dbConnection = connection.borrowResource();
        return ReceiptReader.readReceiptList(inDocId, idConverter, dbConnection, true);
    }

    @Override
    public FieldAccessor getDocumentById(int document_number, int inDocId) throws DetailedException {
        DbConnection dbConnection = connection.borrowResource();
        return ReceiptReader.readReceiptList(idConverter.intId(inDocId), idConverter, dbConnection, true);
    }

    @Override
    public FieldAccessor logoutOperator(Value2 inOperatorId, boolean inMode, FieldAccessor inRequest) throws DetailedException {
        FieldStruct response = new FieldStruct();
        int shiftState = 2;

        DbConnection dbc = connection.borrowResource();
        try {
            if (inMode == false) {
                Value2 shiftId = findShiftId(inOperatorId);
                if (shiftId == null) {
                    response.setIdentifier("ShiftId", idConverter.nullId());
                    response.setInteger("ShiftStatus", Integer.valueOf(2));
                } else {
                    response.setIdentifier("ShiftId", shiftId);
                    beginTransaction(dbc);
                    closeShiftInternal(dbc, shiftState, inOperatorId, Boolean.valueOf(true), null);
                    response.setInteger("ShiftStatus", Integer.valueOf(2));
                    commitTransaction(dbc);
                }
            } else {
                int t_now_in = 0;
                Value2 shiftId = findShiftId(inOperatorId);
                if (shiftId == null) {
                    response.setIdentifier("ShiftId", idConverter.nullId());
                    response.setInteger("ShiftStatus", Integer.valueOf(3));
                } else {
                    response.setIdentifier("ShiftId", shiftId);
                    beginTransaction(dbc);

                    INumber cash_out;
                    cash_out = TNumbersFactory.createNumber(inRequest.getBigDecimal("CurrencyValue"));
                    Currency4 currency = CurrencyFactory.createCurrency(getCurrency(inRequest.getValue("CurrencyId")));

                    // A payout is written only for a strictly positive amount; zero or a negative
                    // amount skips it.
                    if (cash_out.compareTo(TNumbersFactory.ZERO) > 0) {

                        cashOut(dbc, cash_out, currency);

                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    closeShiftInternal(dbc, t_now_in, inOperatorId, Boolean.valueOf(true), null);
                    try {
                        // A failure in this config update is only printed, so it never rolls back
                        // the shift close.
                        SqlHelper.executeUpdate(dbc, ConfigQueries.buildZmianaParams(this.currentId, ConfigQueries.CODE_2, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    SqlHelper.closeShiftRecord(dbc, shiftId, branchCode, idConverter, false);
                    response.setInteger("ShiftStatus", Integer.valueOf(3));
                    commitTransaction(dbc);
                }
            }

        } catch (CauseWrappedException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (DetailedException de) {
            rollbackTransaction(dbc);
            throw de;
        } catch (MessageException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (LoginException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (DataException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } finally {
            // The receipt counter is reset to 1 on every outcome, including failures.
            setReceiptCounter(1);
            dbc.close();
        }
        return response;
    }

    /**
     * Maps a role key, case-insensitively, to a level: cashier 0, supervisor 2, manager 3, service
     * 4. Unknown keys also give 0, the same as cashier.
     */
    static int roleLevel(String inRole) {
        int result = 0;

        if (inRole.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())) {
            result = 0;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
            result = 2;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.managerPrivilege.getKey())) {
            result = 3;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.servicePrivilege.getKey())) {
            result = 4;
        }

        return result;
    }

    @Override
    public FieldAccessor buildReceipt(DocumentType7 inDocType) throws DetailedException {
        return ReceiptTextQueries.readDocumentTexts(inDocType, connection.borrowResource(), true);
    }

    @Override
    public void printReceiptLines(DocumentType7 inDocType, boolean inCutPaper, String[] inLines) throws DetailedException {
        DbConnection dbConnection = connection.borrowResource();
        ReceiptTextQueries.writeDocumentTexts(
                inDocType, inLines, getDateFormat(), dbConnection, true);
    }

    @Override
    public FieldAccessor refundReceipt(FieldAccessor inSourceReceiptReference) throws DetailedException {
        DbConnection dbc = connection.borrowResource();

        FieldAccessor refundDocument = makeNumberedDocument(dbc, DocumentType7.RECEIPT_REFUND, 0);
        FieldAccessor result = null;

        try {

            // zapis korekty paragonu
            result = ReceiptCorrectionWriter.saveCorrection(inSourceReceiptReference,
                    getCounter(),
                    refundDocument.getString("NrDok"),
                    count,
                    refundDocument.getInteger("Kolejny"),
                    dbc,
                    idConverter,
                    connection.isRoundPriceOnSummation(),
                    getDateFormat(),
                    true,
                    branchCode);

            if (loaded == true) {
                DbConnection tPcmServerConnection_temp1;

                tPcmServerConnection_temp1 = connection.borrowResource();
                try {
                    int v1 = idConverter.getIntValue(result.getValue("DocId"));

                    beginTransaction(tPcmServerConnection_temp1);
                    int v = buildDocument(tPcmServerConnection_temp1, inSourceReceiptReference, DocumentType7.RECEIPT_REFUND, v1);
                    // zatwierdzenie
                    commitTransaction(tPcmServerConnection_temp1);

                    putDocCounter(v1, v);

                } catch (DataException de) {
                    de.printStackTrace();
                    rollbackTransaction(tPcmServerConnection_temp1);
                } catch (SqlParseException ex) {
                    ex.printStackTrace();
                } catch (CauseWrappedException ex) {
                    ex.printStackTrace();
                } finally {
                    tPcmServerConnection_temp1.close();
                }

            }
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }

        return result;
    }

}
