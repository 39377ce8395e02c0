/*
 * Reads, writes, exports and deactivates customer data in the local database: Customer rows with
 * their cards, accounts, descriptions, license plates, person types, consents and bank accounts.
 * Private builders return SQL text, and the public methods bind parameters through DbFactory or
 * SqlDbQueries and run them on the DbConnection the caller passes in. Many methods take a flag
 * that closes that connection in a finally block, so the caller decides who owns it. Write paths
 * wrap their statements in one transaction opened by beginTransaction and ended by commitQuietly
 * or rollbackQuietly. The static idMapper must be set through setIdMapper before card updates,
 * exchange imports, addExternalId or the CountryId branch of fillCustomerFields run, because those
 * read it instead of a passed factory.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CustomerException;
import unnamed.DataException;
import unnamed.CalendarDate;
import unnamed.DataType3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Holds only static members; the sole state shared between calls is idMapper, so every caller in
 * the process sees the same mapper.
 */
public class CustomerDbFactory {

    /**
     * Shared identifier mapper that turns Value2 identifiers into ints for the code paths that
     * receive no factory argument. It stays null until setIdMapper runs, and any of those paths
     * then fails with a NullPointerException when it calls getIntValue.
     */
    private static UdrIdFactory idMapper = null;

    /**
     * Package-level accessor used by cardUpdateParams, cardInsertParamsWithDates and
     * addExternalId; it returns whatever the last setIdMapper call stored, possibly null.
     */
    static UdrIdFactory getIdMapper() {
        return idMapper;
    }

    /**
     * Replaces the mapper for the whole process, including calls already running on other threads,
     * because the field is static and unsynchronized.
     */
    public static void setIdMapper(UdrIdFactory factory) {
        idMapper = factory;
    }

    /**
     * Builds the shared customer SELECT without a WHERE clause; callers append their own filter.
     * The first flag leaves out DiscountRate, and the second chooses between two join shapes.
     * Without accounts, only active cards are joined through a derived table, so a customer with
     * no active card still returns one row with null card columns. With accounts, cards are
     * reached through CustomerAccount by AccountId, so a customer yields one row per account and
     * card pair. Example: customerByIdSql(false) yields customerSelectSql(true, false) followed by
     * the CustomerId filter.
     */
    private static String customerSelectSql(boolean withoutDiscountRate, boolean withAccounts) {
        String sql = "SELECT Customer.*,CustomerCard.IsActive  as CardIsActive,"
                + "CustomerCard.CustomerCardId,"
                + "CustomerCard.CardCode, CustomerCard.CardType, CustomerCard.ValidFrom as ValidFrom,"
                + "CustomerCard.ValidUntil as ValidUntil, CustomerCard.IsSuspended as IsSuspended, "
                + " DiscountLevel.LevelNumber as LevelNumber";
        // DiscountRate is selected only when the first flag is false; customerByIdSql always
        // passes true, so reads by id never carry this column.
        if (!withoutDiscountRate) {
            sql += ", DiscountLevel.DiscountRate as DiscountRate ";
        }
        String result;
        // The account and card-extension columns must be appended before the FROM clause, because
        // the text is built by plain concatenation in select, from, join order.
        if (withAccounts) {
            sql += ",CustomerCard.AccountId as CustomerCardAccountId, CustomerCard.Invalidated,"
                    + "CustomerCard.ExternalId as CustomerCardExternalId,"
                    + "CustomerCard.Owner,"
                    + "CustomerCard.Desc1,"
                    + "CustomerCard.Desc2 ";

            sql += ",CustomerAccount.AccountId as AccountId, CustomerAccount.Type as AccountType, "
                    + "CustomerAccount.IsActive as AccountIsActive,"
                    + "CustomerAccount.Name as AccountName, "
                    + "CustomerAccount.InitialBalance as AccountInitialBalance, "
                    + "CustomerAccount.Balance as AccountBalance, "
                    + "CustomerAccount.LastUpdate as AccountLastUpdate, "
                    + "CustomerAccount.LastUpdateBalance as AccountLastUpdateBalance, "
                    + "CustomerAccount.ExternalId as AccountExternalId ";

            sql += " FROM Customer ";
            // LEFT JOINs keep customers that have no account and accounts that have no card; their
            // columns come back null instead of dropping the row.
            sql += " LEFT JOIN CustomerAccount ON(Customer.CustomerId=CustomerAccount.CustomerId) ";
            sql += " LEFT JOIN CustomerCard ON(CustomerCard.AccountId=CustomerAccount.AccountId) ";
            result = sql + " LEFT JOIN DiscountLevel on Customer.LevelNumber = DiscountLevel.LevelNumber ";
        } else {
            // The derived table applies isActive = 1 before the join, so inactive cards do not
            // hide the customer as a WHERE filter would.
            result = sql + " FROM Customer left join "
                    + "(SELECT * from CustomerCard WHERE isActive = 1) CustomerCard on Customer.CustomerId = CustomerCard.CustomerId "
                    + "left join DiscountLevel on Customer.LevelNumber = DiscountLevel.LevelNumber ";
        }

        return result;
    }

    /**
     * Child queries used by the exports are also ordered by CustomerId, matching the single key
     * column handed to CustomerRecordAdapter.
     */
    private static String activeCustomersSql() {
        return "select * from Customer where IsActive = 1 order by CustomerId";
    }

    /**
     * Selects customers changed after :dLastUpdate. With accounts, a customer also counts as
     * changed when any of its accounts changed or had its balance updated, and DISTINCT collapses
     * the duplicate rows the account join produces. The three placeholders carry distinct names
     * but are bound to the same date by callers.
     */
    private static String customersChangedSinceSql(boolean withAccounts) {
        String sql;

        if (withAccounts) {
            final StringBuilder builder = new StringBuilder();

            builder.append(" SELECT DISTINCT Customer.* from Customer ");
            builder.append(" LEFT JOIN CustomerAccount on CustomerAccount.CustomerId = Customer.CustomerId ");
            builder.append(" WHERE Customer.LastUpdate > :dLastUpdate ");
            builder.append(" OR CustomerAccount.LastUpdate > :dLastUpdate2 ");
            builder.append(" OR CustomerAccount.LastUpdateBalance > :dLastUpdate3 ");
            builder.append(" order by Customer.CustomerId ");
            sql = builder.toString();
        } else {
            sql = "select Customer.* from Customer where LastUpdate > :dLastUpdate order by CustomerId";
        }

        return sql;
    }

    /**
     * Returns every active card, ordered by CustomerId. With accounts, the list is further limited
     * to customers that own at least one active account; the card's own account is not checked.
     */
    private static String activeCardsSql(boolean withAccounts) {
        final StringBuilder builder = new StringBuilder("SELECT * FROM CustomerCard WHERE IsActive = 1 ");

        if (withAccounts) {
            builder.append(" AND CustomerId in ");
            builder.append(" (select Customer.CustomerId FROM Customer LEFT JOIN CustomerAccount ON CustomerAccount.CustomerId = Customer.CustomerId ");
            builder.append(" WHERE ");
            builder.append(" CustomerAccount.isActive=1 ) ");
        }

        builder.append(" ORDER by CustomerId");
        return builder.toString();
    }

    /**
     * Returns cards whose customer changed since :dLastUpdate. onlyActive prepends the IsActive
     * filter followed by AND, so the customer condition that is always appended keeps the WHERE
     * clause valid. With accounts, changes to the customer's accounts also count, but only
     * customers with an active account qualify.
     */
    private static String cardsChangedSinceSql(boolean withAccounts, boolean onlyActive) {
        final StringBuilder buffer = new StringBuilder("SELECT * from CustomerCard WHERE ");

        if (onlyActive) {
            buffer.append("  IsActive = 1 AND  ");
        }
        buffer.append(" CustomerId in ");
        if (withAccounts) {
            buffer.append(" (select Customer.CustomerId FROM Customer LEFT JOIN CustomerAccount ON CustomerAccount.CustomerId = Customer.CustomerId ");
            buffer.append(" WHERE ");
            buffer.append(" (Customer.LastUpdate > :dLastUpdate ");
            buffer.append(" OR CustomerAccount.LastUpdate > :dLastUpdate2 ");
            buffer.append(" OR CustomerAccount.LastUpdateBalance > :dLastUpdate3 ) ");
            buffer.append(" AND CustomerAccount.isActive=1 ) ");
        } else {
            buffer.append("(SELECT CustomerId from Customer WHERE LastUpdate > :dLastUpdate) ");
        }

        buffer.append(" ORDER BY CustomerId");
        return buffer.toString();
    }

    /**
     * With b true, only descriptions of customers changed after :dLastUpdate are returned. Sorting
     * by CustomerId, DescType and Ordinal groups each customer's descriptions and keeps multi-part
     * texts in order.
     */
    private static String customerDescriptionsSql(boolean b) {
        String sql = "select * from CustomerDescription";
        if (b == true) {
            sql += " where CustomerId in (select CustomerId from Customer where LastUpdate > :dLastUpdate)";
        }

        return sql + " order by CustomerId, DescType, Ordinal";

    }

    /**
     * With b true, an account is returned when its customer changed or the account itself changed
     * or had its balance updated after the date; the last two conditions are ORed at top level, so
     * they apply even when the customer is unchanged.
     */
    private static String customerAccountsSql(boolean b) {
        final StringBuilder sql = new StringBuilder("select * FROM CustomerAccount ");
        if (b == true) {
            sql.append("  WHERE CustomerId IN  ");
            sql.append(" (SELECT Customer.CustomerId FROM Customer WHERE (Customer.LastUpdate > :dLastUpdate)) ");
            sql.append("  OR CustomerAccount.LastUpdate > :dLastUpdate2  ");
            sql.append("  OR CustomerAccount.LastUpdateBalance > :dLastUpdate3   ");
        }

        sql.append(" ORDER BY CustomerAccount.CustomerId");

        return sql.toString();
    }

    /**
     * With b true, only person types of customers changed after :dLastUpdate are returned; this
     * filter uses a single placeholder.
     */
    private static String customerPersonTypesSql(boolean b) {
        final StringBuilder sql = new StringBuilder("select * FROM CustomerPersonType ");
        if (b == true) {
            sql.append("  WHERE CustomerId IN  ");
            sql.append(" (SELECT Customer.CustomerId FROM Customer WHERE (Customer.LastUpdate > :dLastUpdate)) ");
        }

        sql.append(" ORDER BY CustomerPersonType.CustomerId");

        return sql.toString();
    }

    /**
     * With b true, a consent row is returned when its customer changed or the consent row's own
     * LastUpdate is after the date, through two placeholders.
     */
    private static String consentStatusSql(boolean b) {
        final StringBuilder sql = new StringBuilder("select * FROM ConsentStatus ");
        if (b == true) {
            sql.append("  WHERE CustomerId IN  ");
            sql.append(" (SELECT Customer.CustomerId FROM Customer WHERE (Customer.LastUpdate > :dLastUpdate)) ");
            sql.append("  OR ConsentStatus.LastUpdate > :dLastUpdate2  ");
        }

        sql.append(" ORDER BY ConsentStatus.CustomerId");

        return sql.toString();
    }

    /**
     * Lists link rows of LinkType 0 seen from the new account's side: CustomerId and AccountId
     * belong to the new account. The inner JOIN to the old account drops links whose old account
     * no longer exists. With b true, the parenthesised filter keeps the AND with LinkType intact.
     */
    private static String accountMotherLinksSql(boolean b) {
        final StringBuilder sql = new StringBuilder();

        sql.append(" SELECT AccountNew.CustomerId as CustomerId, AccountNew.AccountId as AccountId, AccountToAccount.NewAccountId, ");
        sql.append(" AccountToAccount.OldAccountId ");
        sql.append(" FROM CustomerAccount AccountNew ");
        sql.append(" JOIN AccountToAccount on(AccountToAccount.NewAccountId=AccountNew.AccountId)");
        sql.append(" JOIN CustomerAccount AccountOld on(AccountToAccount.OldAccountId=AccountOld.AccountId)");
        sql.append(" WHERE AccountToAccount.LinkType=0 ");
        if (b == true) {
            sql.append("  AND (AccountNew.CustomerId IN  ");
            sql.append(" (SELECT Customer.CustomerId FROM Customer WHERE (Customer.LastUpdate > :dLastUpdate)) ");
            sql.append("  OR AccountNew.LastUpdate > :dLastUpdate2  ");
            sql.append("  OR AccountNew.LastUpdateBalance > :dLastUpdate3  )");
        }

        sql.append(" ORDER BY CustomerId ");
        return sql.toString();
    }

    /**
     * Mirrors accountMotherLinksSql from the old account's side: CustomerId and AccountId come
     * from the old account, and the date filter is applied to that account.
     */
    private static String accountChildLinksSql(boolean b) {
        final StringBuilder sql = new StringBuilder();

        sql.append(" SELECT AccountOld.CustomerId as CustomerId,AccountOld.AccountId as AccountId, AccountToAccount.NewAccountId, AccountToAccount.OldAccountId");
        sql.append(" FROM CustomerAccount AccountOld");
        sql.append(" JOIN AccountToAccount on(AccountToAccount.OldAccountId=AccountOld.AccountId)");
        sql.append(" JOIN CustomerAccount AccountNew on(AccountToAccount.NewAccountId=AccountNew.AccountId)");
        sql.append(" WHERE AccountToAccount.LinkType=0 ");
        if (b == true) {
            sql.append("  AND (AccountOld.CustomerId IN  ");
            sql.append(" (SELECT Customer.CustomerId FROM Customer WHERE (Customer.LastUpdate > :dLastUpdate)) ");
            sql.append("  OR AccountOld.LastUpdate > :dLastUpdate2  ");
            sql.append("  OR AccountOld.LastUpdateBalance > :dLastUpdate3  )");
        }

        sql.append(" ORDER BY CustomerId ");
        return sql.toString();
    }

    /**
     * Passes true as the first flag, so DiscountRate is never selected here; b only chooses the
     * join shape. The single positional placeholder takes the internal id.
     */
    private static String customerByIdSql(boolean b) {
        return customerSelectSql(true, b) + " where  Customer.CustomerId=?";
    }

    /**
     * Reads only the Customer table row, without cards, accounts or discount levels.
     */
    private static String customerReadByIdSql() {
        return "select * from Customer where  Customer.CustomerId=?";
    }

    /**
     * Resolves an external id to the highest CustomerId carrying it, so when several local
     * customers share one external id the newest-numbered one wins. Example: ExternalId X on
     * customers 4 and 9 gives customer 9. With the account join absent, that customer still yields
     * one row per active card.
     */
    private static String customerByExternalIdSql(boolean b) {
        return customerSelectSql(b, false) + " where  Customer.CustomerId= (select MAX(CustomerId) from Customer where ExternalId = ?) order By Customer.CustomerId desc";
    }

    /**
     * Eight positional parameters in SET order followed by the WHERE value; the row is matched by
     * CardCode, so every card with that code, for any customer, gets the new values.
     */
    private static String updateCardSql() {
        return "UPDATE CustomerCard SET IsActive=?,CardCode=?,CardType=?,ValidFrom=?,CustomerId=?,IsSuspended=?,ValidUntil=?  where CardCode=?";
    }

    /**
     * Uses the named placeholder :customerId and returns inactive cards too, ordered by
     * CustomerCardId.
     */
    private static String cardsByCustomerSql() {
        return "select CustomerCardId,IsActive,CardCode,CardType,ValidFrom,ValidUntil,CustomerId,IsSuspended from  CustomerCard cc where cc.CustomerId = :customerId order by CustomerCardId";
    }

    /**
     * Soft delete: the row stays and IsActive becomes 0. GETDATE() stamps LastUpdate with the
     * database server's clock, and b adds the same stamp to SyncLastUpdate.
     */
    private static String deactivateCustomerSql(boolean b) {
        return "UPDATE Customer SET  IsActive=0, LastUpdate = GETDATE() " + (b ? ", SyncLastUpdate = GETDATE() " : "") + " WHERE CustomerId=?";
    }

    /**
     * Deactivates every card of the customer in one statement, whatever each card's current state.
     */
    private static String deactivateCardsSql() throws DataException {
        return "UPDATE CustomerCard SET  IsActive=0 WHERE CustomerId=?";
    }

    /*
     *
     * pobranie identyfikatora zewnetrznego klienta po identyfikatorze wewnetrznym
     *
     */
    private static String externalIdByIdSql() {
        // Binds the internal id at the single positional placeholder; readExternalId turns an
        // empty result into an empty string.
        return "SELECT ExternalId FROM Customer WHERE CustomerId = ? ";
    }

    /*
     *
     * usunięcie  klienta o identyfikatorze wewnetrznym
     *
     */
    public static FieldAccessor deleteCustomerById(Value2 value, DbConnection conn, boolean b, UdrIdFactory mapper) throws SqlParseException, DataException, DatabaseException, DbConnectionException {
        // Fixed at false, so this path never sets SyncLastUpdate, unlike
        // deleteCustomerByExternalId, which passes true.
        boolean replicateDelete = false;

        try {
            beginTransaction(conn);

            // Cards are deactivated before the customer within the same transaction, so a failure
            // in either statement leaves both rows as they were after the rollback below.
            DbFactory.write(conn, deactivateCardsSql(), DbFactory.intParamList(value, mapper), "", false);

            DbFactory.write(conn, deactivateCustomerSql(replicateDelete), DbFactory.intParamList(value, mapper), "", false);

            // commitQuietly rethrows commit errors, so a failed commit is reported to the caller.
            commitQuietly(conn);

        } catch (DatabaseException ex) {
            // Rollback is attempted, then the error is rethrown as SqlParseException with the
            // cause attached; the success struct below is never built.
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerDeleteById", ex);

        } catch (SqlParseException ex) {
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerDeleteById", ex);
        } finally {
            // Closing in finally covers the success, failure and early-exception paths alike.
            if (b) {
                conn.close();
            }
        }
        // Reached only after a successful commit; the struct echoes the caller's id value rather
        // than reading it back.
        final FieldStruct data = new FieldStruct();
        data.setIdentifier("CustomerId", value);
        data.setBoolean("IsDeleted", Boolean.valueOf(true));
        return data;

    }

    /*
     *
     * odczytanie klienta o identyfikatorze wewnetrznym
     *
     */
    public static FieldAccessor readCustomerById(Value2 value, DbConnection conn, UdrIdFactory idFactory, boolean withAccounts, boolean closeConnection) throws SqlParseException, DataException {
        final String sql = customerByIdSql(withAccounts);
        return DbFactory.readStruct(conn, sql, DbFactory.intParamList(value, idFactory),
                new CustomerMapper2(idFactory, true, withAccounts, true, true, false, conn), "blad CustomerReadById", closeConnection);
    }

    /* Odczytanie lokalnych magazynow centralnych */
    public static List readCentralStoreCustomers(DbConnection conn, UdrIdFactory idFactory, boolean withAccounts, boolean closeConnection) throws SqlParseException, DataException {

        final List customers = new ArrayList();
        RefreshableView view = null;

        try {
            final String sql = customerSelectSql(true, withAccounts) + " WHERE Customer.isCentralStore = 1 ";
            // The iterator is opened with closing set to false, so only the finally block below
            // decides whether the connection is closed.
            view = DbFactory.readIterator(conn, sql, DbFactory.newParamList(), new CustomerMapper2(idFactory, true, withAccounts, true, false, false, conn), false);
            while (view.next()) {
                customers.add(view.getModel());
            }
        } finally {
            if (view != null) {
                // close() is the call that releases the iterator, in every method of this class.
                // It must run before the connection is closed.
                view.close();
            }

            if (closeConnection) {
                conn.close();
            }
        }

        return customers;
    }

    /*
     *
     * odczytanie klienta o identyfikatorze wewnetrznym
     *
     */
    public static FieldAccessor readCustomerByIdForExchangeEngine(Value2 value, DbConnection conn, UdrIdFactory idFactory, boolean withAccounts, boolean closeConnection) throws SqlParseException, DataException {
        final String sql = customerByIdSql(withAccounts);
        return DbFactory.readStruct(conn, sql, DbFactory.intParamList(value, idFactory),
                new CustomerMapper2(idFactory, true, withAccounts, true, true, true, conn), "blad customerReadByIdForExchangeEngine", closeConnection);
    }

    /*
     *
     * odczytanie klienta o identyfikatorze wewnetrznym przeznaczonego do eksportu
     *
     */
    public static FieldAccessor readCustomerByIdForExchange(Value2 value, DbConnection conn, boolean closeConnection, UdrIdFactory idFactory) throws SqlParseException, DataException {

        final String sql = customerReadByIdSql();
        return DbFactory.readStruct(conn, sql, DbFactory.intParamList(value, idFactory),
                new CustomerMapper2(idFactory, false, false, true, false, false, conn), "blad customerReadByIdForExchange", closeConnection);

    }

    /* Pobranie z bazy lokalnej klienta o identyfikatorze zewnetrznym
     *
     */
    public static FieldAccessor readCustomerByExternalId(String externalId, DbConnection conn, UdrIdFactory idFactory) throws SqlParseException, DataException {
        final String sql = customerByExternalIdSql(true);

        final ArrayList params = new ArrayList();
        // The external id is bound at position 1, the only placeholder in customerByExternalIdSql.
        params.add(DbFactory.createParam(1, externalId));

        return DbFactory.readStruct(conn, sql, params,
                new CustomerMapper2(idFactory, true, false, false, false, false, conn), "blad customerReadByExtId: " + externalId, false);

    }

    /* Usunięcie z bazy lokalnej kart przypisanych do nieaktywnych kontrahentów
     *
     */
    public static void deleteInactiveCustomerCards(String externalId, DbConnection conn, UdrIdFactory mapper, boolean closeConnection) throws SqlParseException {

        try {

            final String sql = "delete from CustomerCard where CustomerId in (select customerId from Customer where IsActive =0)";

            SqlDbQueries.executeWrite(conn, sql, new ArrayList(), "", false);

        } finally {
            // The null check lets a caller pass no connection only when closing is requested; the
            // statement above would already have failed in that case.
            if (conn != null && closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * zwraca RefreshableView z aktywnymi kontrahentami; karty, opisy, numery rejestracyjne i konta
     * dołączane są jako dodatkowe źródła danych
     *
     */
    public static RefreshableView openCustomerExport(boolean withAccounts, boolean withAccountLink,
            DbConnection conn, UdrIdFactory idFactory) throws SqlParseException {
        final ArrayList paramList = new ArrayList();

        // CustomerId is the column shared by every registered source and the customer query, and
        // all of them are ordered by it.
        final String[] keyColumns = {"CustomerId"};

        final CustomerRecordAdapter adapter = new CustomerRecordAdapter(conn, idFactory, withAccounts, withAccountLink);
        adapter.setKeyColumns(keyColumns);

        /* karty klientów */
        adapter.addSource("CustomerCard",
                SqlDbQueries.openRowIterator(conn, activeCardsSql(withAccounts), paramList, (RowTransformer) null, false));

        /* dla klientów - opis */
        adapter.addSource("CustomerDescription",
                SqlDbQueries.openRowIterator(conn, customerDescriptionsSql(false), paramList, (RowTransformer) null, false));

        /* numery rejestracyjne klientów */
        if (withAccounts) {
            // License plates, account rows, link rows, person types and consents are exported only
            // when withAccounts is true; the last five also need withAccountLink.
            adapter.addSource("LicensePlateTable",
                    SqlDbQueries.openRowIterator(conn, licensePlatesSql(false), paramList, (RowTransformer) null, false));

            if (withAccountLink) {

                adapter.addSource("CustomerAccountSynch",
                        SqlDbQueries.openRowIterator(conn, customerAccountsSql(false), paramList, (RowTransformer) null, false));

                adapter.addSource("CustomerAccountMother",
                        SqlDbQueries.openRowIterator(conn, accountMotherLinksSql(false), paramList, (RowTransformer) null, false));

                adapter.addSource("CustomerAccountChild",
                        SqlDbQueries.openRowIterator(conn, accountChildLinksSql(false), paramList, (RowTransformer) null, false));

                adapter.addSource("CustomerPersonTypeSynch",
                        SqlDbQueries.openRowIterator(conn, customerPersonTypesSql(false), paramList, (RowTransformer) null, false));

                adapter.addSource("CustomerConsentSynch",
                        SqlDbQueries.openRowIterator(conn, consentStatusSql(false), paramList, (RowTransformer) null, false));
            }

        }

        // Opened after all sources are registered, so the adapter already holds every child
        // iterator when the first customer row is read.
        return SqlDbQueries.openRowIterator(conn, activeCustomersSql(), paramList, adapter, true);
    }

    /**
     * Left-joins LicensePlateCard on customer and formatted number, so a plate without a card link
     * returns a null CustomerCardId. With plate true, the result is limited to customers changed
     * after :dLastUpdate.
     */
    private static String licensePlatesSql(boolean plate) {
        String sql
                = "  SELECT LicensePlate.CustomerId,LicensePlate.NumberFormat,LicensePlate.NumberOrg,LicensePlate.PlateType, LicensePlateCard.CustomerCardId  "
                + " FROM   LicensePlate LEFT JOIN LicensePlateCard  ON (LicensePlateCard.CustomerId = LicensePlate.CustomerId AND "
                + "LicensePlateCard.NumberFormat = LicensePlate.NumberFormat)  ";
        if (plate == true) {
            sql += " where LicensePlate.CustomerId in (select CustomerId from Customer where LastUpdate > :dLastUpdate)";
        }
        return sql + " ORDER BY LicensePlate.CustomerId ";
    }

    /**
     * The parameters follow the order of the placeholders in updateCardSql. IsActive is always 1.
     * A missing CardType becomes 0. A missing ValidFrom becomes the current time; a missing
     * ValidUntil is stored as null.
     * Position 8 repeats CardCode for the WHERE clause.
     */
    private static ArrayList cardUpdateParams(FieldAccessor card, FieldAccessor customer) throws DataException, SqlParseException {
        final ArrayList params = new ArrayList();
        try {
            params.add(DbFactory.createParam(1, 1));
            params.add(DbFactory.createParam(2, card.getString("CardCode")));
            if (card.hasField("CardType")) {
                params.add(DbFactory.createParam(3, card.getInteger("CardType")));
            } else {
                params.add(DbFactory.createParam(3, 0));
            }
            if (card.hasField("ValidFrom")) {
                params.add(DbFactory.createParam(4, card.getDate("ValidFrom")));
            } else {
                params.add(DbFactory.createParam(4, new Date()));
            }
            // The customer id comes from the stored customer record and is converted through the
            // static idMapper, not through a factory passed by the caller.
            params.add(DbFactory.createParam(5, CustomerDbFactory.getIdMapper().getIntValue(customer.getValue("CustomerId"))));
            // Lock is read as a Boolean and unboxed; true is stored as IsSuspended 1 and false as
            // 0.
            params.add(DbFactory.createParam(6, card.getBoolean("Lock").booleanValue() ? 1 : 0));
            if (card.hasField("ValidUntil")) {
                params.add(DbFactory.createParam(7, card.getDate("ValidUntil")));
            } else {
                params.add(DbFactory.createParam(7, DataType3.TIMESTAMP));
            }
            params.add(DbFactory.createParam(8, card.getString("CardCode")));
            return params;
        } catch (DataException ex) {
            throw ex;
        }
    }

    /**
     * Builds parameters for insertCardSql, whose seven columns are IsActive, CardCode, CardType,
     * ValidFrom, ValidUntil, CustomerId and IsSuspended. IsActive is always 1, a missing CardType
     * becomes 0 and a missing ValidFrom becomes the current time. When DateUntil is absent, the
     * current time is used at position 5. CustomerId goes through the static idMapper and Lock
     * becomes 1 or 0.
     */
    private static ArrayList cardInsertParamsWithDates(FieldAccessor card, FieldAccessor customer) throws DataException, SqlParseException {
        final ArrayList params = new ArrayList();

        try {
            params.add(DbFactory.createParam(1, 1));
            params.add(DbFactory.createParam(2, card.getString("CardCode")));
            if (card.hasField("CardType")) {
                params.add(DbFactory.createParam(3, card.getInteger("CardType")));
            } else {
                params.add(DbFactory.createParam(3, 0));
            }

            if (card.hasField("ValidFrom")) {
                params.add(DbFactory.createParam(4, card.getDate("ValidFrom")));
            } else {
                params.add(DbFactory.createParam(4, new Date()));
            }

            if (card.hasField("Date")) {
                params.add(DbFactory.createParam(5, card.getDate("Date")));
            }

            if (card.hasField("DateUntil")) {
                params.add(DbFactory.createParam(5, card.getDate("DateUntil")));
            } else {
                params.add(DbFactory.createParam(5, new Date()));
            }

            if (card.hasField("ValidUntil")) {
                params.add(DbFactory.createParam(5, card.getDate("ValidUntil")));
            }

            params.add(DbFactory.createParam(6, CustomerDbFactory.getIdMapper().getIntValue(customer.getValue("CustomerId"))));
            params.add(DbFactory.createParam(7, card.getBoolean("Lock").booleanValue() ? 1 : 0));
            return params;
        } catch (DataException ex) {
            throw ex;
        }
    }

    /* Zapisywanie przychodzących zmian kontrahentów do bazy lokalnej.
     */
    public static FieldAccessor writeCustomerData(FieldAccessor data, DbConnection conn, String source, boolean withAccounts,
            boolean closeConnection, UdrIdFactory idFactory, boolean isReplicationImport, int operationId) throws SqlParseException {

        FieldAccessor result;
        try {
            Customer customer = new Customer();
            Customer oldCustomer = null;
            final boolean isMsSql = conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER;

            beginTransaction(conn);

            try {
                // These flags are true only when the field exists and is non-null; when false,
                // fillCustomerFields leaves loyalty points and discount rate of the loaded
                // customer untouched.
                final boolean isReplicateLoyaltyPoints = data.hasField("LoyaltyPoints") && data.getBigDecimal("LoyaltyPoints") != null;
                final boolean isReplicateDiscountRate = data.hasField("DiscountRate") && data.getBigDecimal("DiscountRate") != null;
                final Value2 customerId = data.getValue("CustomerId");
                // -1 marks a new customer until save assigns the real id.
                int iCustomerId = -1;

                // A non-null id loads the existing row and keeps a copy, used later to decide
                // whether an activation event is logged.
                if (!customerId.isNull()) {
                    iCustomerId = idFactory.getIntValue(customerId);
                    customer = Customer.findById(conn, iCustomerId, false, false);
                    oldCustomer = customer.copy();
                }

                fillCustomerFields(customer, data, isReplicateLoyaltyPoints, isReplicateDiscountRate, false, conn);

                customer.save(true, false, conn, false);
                // For a new customer the generated id replaces -1, and every later step writes
                // with that id.
                if (iCustomerId == -1) {
                    iCustomerId = customer.getCustomerId();
                }

                final FieldStruct addData = new FieldStruct();
                addData.setIdentifier("CustomerId", idFactory.intId(iCustomerId));

                // The merged result carries the resolved CustomerId as an identifier, so later
                // steps read the id from result rather than from the input.
                result = DataUtils.merge(data, addData);

                /* karty */
                final HashMap cardIdsByCode = new HashMap();

                if (result.hasField("Cards")) {
                    final StructValue savedCards = new StructValue(DataType4.STRUCT);
                    final ValueList3 cards = result.getTable("Cards");

                    final Integer cardCustomerId = idFactory.getIntValue(result.getValue("CustomerId"));

                    Integer newIdAccount = null;
                    // First pass over the cards: the first card whose AccountId field is present
                    // but null creates one new active account with zero balances, and newIdAccount
                    // stops further creation. Example: cards A and B both with null AccountId
                    // create one account, and both get its id in the second pass.
                    for (int i = 0; i < cards.size(); i++) {
                        final FieldAccessor cardData = (FieldAccessor) cards.getItem(i);
                        if (cardData.getValue("AccountId") != null && cardData.getValue("AccountId").isNull() && newIdAccount == null) {
                            final CustomerAccount account = new CustomerAccount();
                            account.setType(cardData.getInteger("AccountType"));
                            account.setInitialBalance(TNumbersFactory.ZERO);
                            account.setBalance(TNumbersFactory.ZERO);
                            account.setCustomerId(cardCustomerId);
                            account.setName(cardData.getString("AccountName"));
                            account.setIsActive(1);
                            account.save(false, false, conn, false);
                            newIdAccount = account.getAccountId();
                        }

                    }
                    // Collects the account ids of saved cards; the set removes duplicates, so each
                    // account's LastUpdate is touched once after the loop.
                    final HashSet accountIds = new HashSet();
                    for (int i = 0; i < cards.size(); i++) {
                        final FieldAccessor cardData = (FieldAccessor) cards.getItem(i);
                        final Value2 cardId = cardData.getValue("CustomerCardId");
                        CustomerCard card = null;

                        try {
                            // A card with an id is looked up; when the id is absent, null, or not
                            // found, the card is treated as new.
                            if (cardId != null && !cardId.isNull()) {
                                card = CustomerCard.findById(conn, idFactory.getIntValue(cardId), false, false);
                            }
                            if (card == null) {
                                card = new CustomerCard();
                                card.setIsActive(Integer.valueOf(1));
                                card.setCardCode(cardData.getString("CardCode"));
                                card.setCardType(cardData.hasField("CardType") ? cardData.getInteger("CardType").intValue() : 0);
                                card.setCustomerId(cardCustomerId);
                                card.setIsSuspended(Integer.valueOf(cardData.getBoolean("Lock").booleanValue() ? 1 : 0));
                                if (cardData.hasField("ValidFrom")) {
                                    card.setValidFrom(DateFactory.fromDate(cardData.getDate("ValidFrom")));
                                } else if (!isReplicationImport) {
                                    card.setValidFrom(DateFactory.now());
                                }
                                // The incoming field is named Date and is stored as the card's
                                // ValidUntil.
                                if (cardData.hasField("Date")) {
                                    card.setValidUntil(DateFactory.fromDate(cardData.getDate("Date")));
                                }

                                Integer idAccount = null;
                                // An absent AccountId field leaves the card without an account, a
                                // null value attaches it to the account created in the first pass,
                                // and any other value is mapped through idFactory.
                                if (cardData.getValue("AccountId") != null) {
                                    if (cardData.getValue("AccountId").isNull()) {
                                        idAccount = newIdAccount;
                                    } else {
                                        idAccount = idFactory.getIntValue(cardData.getValue("AccountId"));
                                    }
                                }

                                card.setAccountId(idAccount);

                                card.save(false, false, conn, false);

                                if (card.getAccountId() != null) {
                                    final FieldStruct card2 = DataUtils.toMutable(cardData);
                                    card2.setIdentifier("CustomerCardId", idFactory.intId(card.getCustomerCardId().intValue()));
                                    card2.setIdentifier("AccountId", idFactory.intId(card.getAccountId().intValue()));
                                    savedCards.add(card2);
                                    accountIds.add(idAccount);
                                }

                            } else {
                                card.setCardType(cardData.hasField("CardType") ? cardData.getInteger("CardType").intValue() : 0);
                                if (cardData.hasField("Date")) {
                                    card.setValidUntil(DateFactory.fromDate(cardData.getDate("Date")));
                                }
                                card.setIsSuspended(Integer.valueOf(cardData.getBoolean("Lock").booleanValue() ? 1 : 0));
                                if (cardData.hasField("Invalidated")) {
                                    card.setInvalidated(DateFactory.fromDate(cardData.getDate("Invalidated")));
                                }

                                card.update(conn, false);

                                if (card.getAccountId() != null) {
                                    final FieldStruct card2 = DataUtils.toMutable(cardData);
                                    card2.setIdentifier("CustomerCardId", idFactory.intId(card.getCustomerCardId().intValue()));
                                    card2.setIdentifier("AccountId", idFactory.intId(card.getAccountId().intValue()));
                                    savedCards.add(card2);
                                    accountIds.add(card.getAccountId());
                                }
                            }
                            if (card != null) {
                                // Keyed by the stored card code, which for an existing card is the
                                // value already in the database.
                                cardIdsByCode.put(card.getCardCode(), card.getCustomerCardId());
                            }

                        } catch (DataException ex) {
                            throw new SqlParseException("Błąd w funkcji CustomerWrite", ex);
                        } catch (Exception ex) {
                            throw new SqlParseException("Błąd w funkcji CustomerWrite", ex);
                        }
                        // Runs once per card; every merge places the same incoming list under
                        // CustomerCard, so the result carries that list under this key.
                        if (cards.size() > 0) {
                            final FieldStruct cardTable = new FieldStruct();
                            cardTable.setTable("CustomerCard", cards);
                            result = DataUtils.merge(result, cardTable);
                        }

                    }
                    // Each account that received or kept a card gets LastUpdate set to now, making
                    // it visible to the change-based export queries.
                    for (Integer accountId : (HashSet<Integer>) accountIds) {
                        CustomerAccount.updateLastUpdate(conn, accountId.intValue(), DateFactory.now(), false);
                    }
                }

                /* konta bankowe */
                if (result.hasField("CustomerBankAccounts") && result.getObject("CustomerBankAccounts") != null) {
                    final ValueList3 bankAccounts = result.getTable("CustomerBankAccounts");
                    final Value2 customerId2 = result.getValue("CustomerId");
                    for (int i = 0; i < bankAccounts.size(); i++) {
                        final FieldAccessor row = (FieldAccessor) bankAccounts.getItem(i);
                        String numer = row.getString("Numer");
                        int domyslne = row.getInteger("Domyslne");
                        int wykazVat = row.getInteger("WykazVat");
                        String opis = row.getString("Opis");
                        int walutaId = row.getInteger("WalutaId");
                        if (walutaId != 0) {
                            int bankId = row.getInteger("BankId");
                            // The customer id is parsed from the identifier's text form; text that
                            // is not a decimal integer throws NumberFormatException and aborts the
                            // whole write.
                            int customerId3 = Integer.parseInt(customerId2.toString());
                            BankAccount bankAccount = null;

                            // A KBKId that finds a stored account updates that row; otherwise a
                            // new bank account is created.
                            if (row.hasField("KBKId") && row.getObject("KBKId") != null) {
                                bankAccount = BankAccount.findByKBKId(conn, row.getInteger("KBKId").intValue(), false);
                            }

                            if (bankAccount == null) {
                                bankAccount = new BankAccount();
                            }
                            bankAccount.setNumer(numer);
                            bankAccount.setDomyslne(Integer.valueOf(domyslne));
                            bankAccount.setWykazVat(wykazVat);
                            bankAccount.setNazwa(opis);
                            // BankId 0 is stored as null instead of a zero reference.
                            if (bankId == 0) {
                                bankAccount.setBankId(null);
                            } else {
                                bankAccount.setBankId(bankId);
                            }
                            bankAccount.setCurrencyId(walutaId);
                            bankAccount.setCustomerId(Integer.valueOf(customerId3));
                            bankAccount.setIsActive(row.getInteger("isActive"));

                            // KBKId is copied only when it is present, non-empty and non-zero, so
                            // a zero or blank id never overwrites a stored one.
                            if (row.hasField("KBKId") && row.getObject("KBKId") != null && !row.getObject("KBKId").toString().equals("")
                                    && DataUtils.toInt(row.getObject("KBKId")) != 0) {
                                bankAccount.setKBKId(Integer.valueOf(DataUtils.toInt(row.getObject("KBKId"))));
                            }

                            bankAccount.save(true, conn, false);
                        }
                    }

                }
                /* numery rejestracyjne */
                if (result.hasField("LicensePlates")) {
                    final ValueList3 plates = result.getTable("LicensePlates");

                    String numberOrgDesc = "";
                    // A replication import applies each plate row as delete, replace or insert; a
                    // normal write only stores all plate texts as one description.
                    if (isReplicationImport) {

                        /* import replikacji */
                        final Value2 plateCustomerId = result.getValue("CustomerId");

                        for (int i = 0; i < plates.size(); i++) {
                            final FieldAccessor plate = (FieldAccessor) plates.getItem(i);
                            final String numberFormat = plate.getString("NumberFormat");

                            // An empty NumberFormat aborts the whole customer write, since the
                            // exception reaches the outer rollback.
                            if (numberFormat.equals("")) {
                                throw new SqlParseException("Nieprawidłowo sformatowany numer rejestracyjny kontrahenta");
                            }

                            // A deleted plate first loses its card link, when a card id is given,
                            // then its plate row, both keyed by customer and formatted number.
                            if (plate.getBoolean("IsDeleted")) {
                                /* usuwanie  */
                                if (plate.getObject("CustomerCardId") != null) {
                                    LicensePlateCard.deleteByKey(conn, idFactory.getIntValue(plateCustomerId), numberFormat, plate.getInteger("CustomerCardId").intValue(), false);
                                }
                                LicensePlate.deleteByKey(conn, idFactory.getIntValue(result.getValue("CustomerId")), numberFormat, false);

                            } else {

                                // A saved plate that carries OldLicensePlate is a replacement: the
                                // old plate and its card link are deleted here and the new plate
                                // is inserted below. Example: old format A to new format B deletes
                                // A and inserts B.
                                final boolean isSavedDataChanged = plate.getBoolean("IsSaved").booleanValue() && plate.hasField("OldLicensePlate");
                                if (isSavedDataChanged) {
                                    final FieldAccessor oldPlate = plate.getStruct("OldLicensePlate");

                                    final String oldNumberFormat = oldPlate.getString("NumberFormat");

                                    if (oldPlate.getObject("CustomerCardId") != null) {
                                        LicensePlateCard.deleteByKey(conn, idFactory.getIntValue(plateCustomerId), oldNumberFormat, oldPlate.getInteger("CustomerCardId").intValue(), false);
                                    }
                                    LicensePlate.deleteByKey(conn, idFactory.getIntValue(result.getValue("CustomerId")), oldNumberFormat, false);

                                }

                                // Plates already saved and unchanged are left alone; only new and
                                // replaced plates are inserted.
                                if (!plate.getBoolean("IsSaved") || isSavedDataChanged) {
                                    /* dodaj tylko nowe numery */
                                    final Integer plateType = plate.getInteger("PlateType");
                                    final LicensePlate licensePlate = new LicensePlate();
                                    licensePlate.setCustomerId(idFactory.getIntValue(plateCustomerId));
                                    licensePlate.setPlateType(plateType.intValue());
                                    licensePlate.setNumberFormat(numberFormat);
                                    licensePlate.setNumberOrg(plate.getString("NumberOrg"));
                                    licensePlate.save(true, conn, false);

                                    // Plate type 1 also gets a card link. The card id comes from
                                    // the row or, failing that, from cards saved earlier in this
                                    // call by code; when both are missing, intValue throws and the
                                    // write rolls back.
                                    if (plateType.intValue() == 1) {
                                        final LicensePlateCard plateCard = new LicensePlateCard();
                                        plateCard.setCustomerId(idFactory.getIntValue(plateCustomerId));
                                        plateCard.setNumberFormat(numberFormat);
                                        Integer plateCardId = plate.getInteger("CustomerCardId");
                                        if (plateCardId == null) {
                                            plateCardId = (Integer) cardIdsByCode.get(plate.getString("CustomerCardCode"));
                                        }
                                        plateCard.setCustomerCardId(plateCardId.intValue());
                                        plateCard.save(false, conn, false);
                                    }
                                }
                            }
                        }
                    } else {
                        /* normalne uzycie */
                        for (int i = 0; i < plates.size(); i++) {
                            // Semicolons are removed from each value because ';' joins them.
                            // Example: ["WA 1", "", "KR;2"] gives "WA 1" then nothing then ";KR2",
                            // so "WA 1;KR2".
                            String numberOrg = ((FieldAccessor) plates.getItem(i)).getString("NumberOrg").replace(";", "");

                            if (i > 0 && numberOrg.length() > 0) {
                                numberOrgDesc += ";";
                            }

                            numberOrgDesc += numberOrg;
                        }

                        // An empty joined text writes nothing, so the stored plate description of
                        // type 1 is kept.
                        if (numberOrgDesc.length() > 0) {
                            CustomerDescriptions.saveDescription(conn, idFactory.getIntValue(result.getValue("CustomerId")), 1, numberOrgDesc, true, false);
                        }
                    }

                }

                // Driver names are joined the same way and stored as description type 2; each item
                // must be a String or the cast fails and the write rolls back.
                if (result.hasField("CarDriverNames")) {
                    final ValueList3 driverNames = result.getTable("CarDriverNames");

                    String carDriverNames = "";
                    for (int i = 0; i < driverNames.size(); i++) {
                        String driverName = ((String) driverNames.getItem(i)).replace(";", "");

                        if (i > 0 && driverName.length() > 0) {
                            carDriverNames += ";";
                        }

                        carDriverNames += driverName;
                    }

                    if (carDriverNames.length() > 0) {
                        CustomerDescriptions.saveDescription(conn, idFactory.getIntValue(result.getValue("CustomerId")), 2, carDriverNames, true, false);
                    }

                }

                // All description types handled below are loaded in one query; entries are looked
                // up by Integer type.
                final ArrayList toFetchDesc = new ArrayList();
                toFetchDesc.add(Integer.valueOf(6));
                toFetchDesc.add(Integer.valueOf(9));
                toFetchDesc.add(Integer.valueOf(13));
                toFetchDesc.add(Integer.valueOf(11));
                toFetchDesc.add(Integer.valueOf(12));
                toFetchDesc.add(Integer.valueOf(15));
                toFetchDesc.add(Integer.valueOf(19));

                // For a new customer this runs after the customer insert, so the map simply comes
                // back without the handled types.
                final HashMap descs = CustomerDescription.findByCustomerAndTypes(conn, iCustomerId, toFetchDesc, false);

                /* kontrahent jest czynnym podatnikiem podatku VAT */
                if (result.hasField("IsCustomerIsTaxPayer")) {
                    final boolean isTaxPayer = result.getBoolean("IsCustomerIsTaxPayer");
                    final String value = isTaxPayer ? "1" : "0";
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(6);

                    final boolean newValue = customerDescription == null && isTaxPayer;
                    final boolean isChanged = customerDescription != null && !customerDescription.getDescription().equals(value);

                    if (newValue || isChanged) {
                        if (customerDescription == null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(iCustomerId));
                            newRow.setDescType(Integer.valueOf(6));
                            newRow.setDescription(value);
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.update(conn);
                        } else {
                            customerDescription.setDescription(value);
                            customerDescription.insert(conn);
                        }
                    }
                }

                /* zgoda na przetwarzanie */
                if (result.hasField("ZgodaPrzetwarzania")) {
                    final boolean agreement = result.getBoolean("ZgodaPrzetwarzania");
                    final String value = agreement ? "1" : "0";
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(9);

                    final boolean newValue = customerDescription == null && agreement;
                    final boolean isChanged = customerDescription != null && !customerDescription.getDescription().equals(value);

                    if (newValue || isChanged) {
                        if (customerDescription == null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(iCustomerId));
                            newRow.setDescType(Integer.valueOf(9));
                            newRow.setDescription(value);
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.update(conn);
                        } else {
                            customerDescription.setDescription(value);
                            customerDescription.insert(conn);
                        }
                    }
                }

                /* podmiot powiązany */
                if (result.hasValue("IsPodmiotPowiazany")) {
                    final boolean isRelated = result.getBoolean("IsPodmiotPowiazany");
                    final String value = isRelated ? "1" : "0";
                    // A true flag without a row inserts one, and a false flag deletes the row. A
                    // repeated true value keeps the existing row.
                    if ((CustomerDescription) descs.get(19) == null && isRelated) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(iCustomerId));
                        newRow.setDescType(Integer.valueOf(19));
                        newRow.setDescription(value);
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.update(conn);
                    } else if (!isRelated) {
                        CustomerDescription.deleteByCustomerAndType(conn, iCustomerId, 19);
                    }
                }

                /* czynny podatnik VAT */
                if (result.hasField("CzynnyPodatnikVAT")) {
                    final int vatStatus = result.getInteger("CzynnyPodatnikVAT");
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(13);

                    if (customerDescription == null) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(iCustomerId));
                        newRow.setDescType(Integer.valueOf(13));
                        newRow.setDescription(String.valueOf(vatStatus));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.update(conn);
                    } else if (!customerDescription.getDescription().equals(String.valueOf(vatStatus))) {
                        customerDescription.setDescription(String.valueOf(vatStatus));
                        customerDescription.insert(conn);
                    }

                }

                /* czynny podatnik VAT na UE */
                if (result.hasValue("CzynnyPodatnikVatUE")) {
                    final String value = result.getBoolean("CzynnyPodatnikVatUE").booleanValue() ? "1" : "0";
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(11);

                    if (customerDescription == null) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(iCustomerId));
                        newRow.setDescType(Integer.valueOf(11));
                        newRow.setDescription(value);
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.update(conn);
                    } else if (!customerDescription.getDescription().equals(value)) {
                        customerDescription.setDescription(value);
                        customerDescription.insert(conn);
                    }

                }

                /* czynny podatnik VAT spoza UE */
                if (result.hasValue("CzynnyPodatnikVatNonUE")) {
                    final String value = result.getBoolean("CzynnyPodatnikVatNonUE").booleanValue() ? "1" : "0";
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(12);

                    if (customerDescription == null) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(iCustomerId));
                        newRow.setDescType(Integer.valueOf(12));
                        newRow.setDescription(value);
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.update(conn);
                    } else if (!customerDescription.getDescription().equals(value)) {
                        customerDescription.setDescription(value);
                        customerDescription.insert(conn);
                    }

                }

                /* data sprawdzenia statusu czynnego podatnika VAT */
                final String vatDataSprKey = "CzynnyPodatnikVatDataSpr";
                if (result.hasField(vatDataSprKey) && result.getDate(vatDataSprKey) != null) {

                    // The date is stored as yyyyMMdd text in description type 15; the single fixed
                    // value compared below is treated as no date and writes nothing.
                    final String checkDate = DateFactory.fromDate(result.getDate(vatDataSprKey)).format2("yyyyMMdd");
                    if (!checkDate.equalsIgnoreCase("19800101")) {

                        final CustomerDescription customerDescription = (CustomerDescription) descs.get(15);

                        if (customerDescription == null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(iCustomerId));
                            newRow.setDescType(Integer.valueOf(15));
                            newRow.setDescription(checkDate);
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.update(conn);
                        } else if (!customerDescription.getDescription().equals(checkDate)) {
                            customerDescription.setDescription(checkDate);
                            customerDescription.insert(conn);
                        }
                    }
                }

                /* zdarzenia kontrahenta zapisywane do historii */
                final OperationStamp stamp = new OperationStamp(operationId);
                Integer eventType = null;
                // Event 81 is logged when a new customer is saved active (IsActive 1). Event 82 is
                // logged when an existing customer's IsActive changes from null or 0 to 1. No event
                // is logged otherwise.
                if (oldCustomer == null && customer.getIsActive() != null && customer.getIsActive().intValue() == 1) {
                    eventType = 81;
                } else if (oldCustomer != null && (oldCustomer.getIsActive() == null || oldCustomer.getIsActive().intValue() == 0)
                        && customer.getIsActive() != null && customer.getIsActive().intValue() == 1) {
                    eventType = 82;
                }
                if (eventType != null) {
                    final EventPerson event = new EventPerson();
                    event.setCustomerId(Integer.valueOf(iCustomerId));
                    event.setAction(eventType);
                    OperationStamp.next(stamp);
                    event.setOperationDateStr(stamp.operationDateStr);
                    event.setLastUpdate(stamp.operationDate());
                    event.save(conn);
                }

                /* typy osób kontrahenta */
                final String personTypesKey = "CustomerPersonTypes";
                if (result.hasField(personTypesKey)) {
                    final ValueList3 personTypes = result.getTable(personTypesKey);
                    final List existing = CustomerPersonType.loadByCustomerId(conn, iCustomerId);
                    final List added = new ArrayList();
                    for (int i = 0; i < personTypes.size(); i++) {
                        final FieldAccessor row = (FieldAccessor) personTypes.getItem(i);
                        final CustomerPersonType customerPersonType = new CustomerPersonType();
                        customerPersonType.setCustomerId(Integer.valueOf(iCustomerId));
                        customerPersonType.setPersonTypeId(Integer.valueOf(idFactory.getIntValue(row.getValue("PersonTypeId"))));

                        boolean found = false;
                        for (CustomerPersonType p : (List<CustomerPersonType>) existing) {
                            if (CustomerPersonType.isSameKey(customerPersonType, p)) {
                                // The loop breaks right after removing the element, so iteration
                                // never continues over the changed list.
                                existing.remove(p);
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            added.add(customerPersonType);
                        }
                    }

                    for (CustomerPersonType p : (List<CustomerPersonType>) existing) {
                        CustomerPersonType.deleteByKey(conn, p.getCustomerId(), p.getPersonTypeId());
                        final EventPerson event = new EventPerson();
                        event.setCustomerId(Integer.valueOf(iCustomerId));
                        event.setPersonTypeId(p.getPersonTypeId());
                        event.setAction(Integer.valueOf(85));
                        OperationStamp.next(stamp);
                        event.setOperationDateStr(stamp.operationDateStr);
                        event.setLastUpdate(stamp.operationDate());
                        event.save(conn);
                    }

                    for (CustomerPersonType p : (List<CustomerPersonType>) added) {
                        p.save(conn);
                        final EventPerson event = new EventPerson();
                        event.setCustomerId(Integer.valueOf(iCustomerId));
                        event.setPersonTypeId(p.getPersonTypeId());
                        event.setAction(Integer.valueOf(84));
                        OperationStamp.next(stamp);
                        event.setOperationDateStr(stamp.operationDateStr);
                        event.setLastUpdate(stamp.operationDate());
                        event.save(conn);
                    }
                }

                /* zgody kontrahenta */
                final String consentsKey = "CustomerConsents";
                // Every incoming consent row is written and logged with event 101 whether or not
                // its values changed; a matched stored row passes its ExternalId to the rewritten
                // row.
                if (result.hasField(consentsKey)) {
                    final List existing = ConsentStatus.findListByCustomerId(conn, iCustomerId);
                    final ValueList3 consents = result.getTable(consentsKey);
                    for (int i = 0; i < consents.size(); i++) {
                        final FieldAccessor row = (FieldAccessor) consents.getItem(i);
                        final ConsentStatus consent = new ConsentStatus();
                        consent.setConsentId(Integer.valueOf(idFactory.getIntValue(row.getValue("consentId"))));
                        consent.setCustomerId(Integer.valueOf(iCustomerId));
                        consent.setVersion(row.getString("Version"));
                        consent.setStatus(row.getInteger("Status"));

                        ConsentStatus stored = null;
                        for (ConsentStatus p : (List<ConsentStatus>) existing) {
                            if (ConsentStatus.sameKey(p, consent)) {
                                stored = p;
                                break;
                            }
                        }

                        final EventPerson event = new EventPerson();
                        event.setCustomerId(Integer.valueOf(iCustomerId));
                        event.setConsentId(idFactory.getIntValue(row.getValue("consentId")));
                        event.setAction(Integer.valueOf(101));
                        event.setStatusNew(row.getInteger("Status"));
                        event.setVersion(row.getString("Version"));
                        OperationStamp.next(stamp);
                        event.setOperationDateStr(stamp.operationDateStr);
                        event.setLastUpdate(stamp.operationDate());
                        consent.setOperationDateStr(stamp.operationDateStr);
                        consent.setLastUpdate(stamp.operationDate());
                        if (stored == null) {
                            consent.update(conn);
                        } else {
                            consent.setExternalId(stored.getExternalId());
                            consent.insert(conn);
                        }
                        event.save(conn);
                    }
                }

            } catch (DataException ex) {
                throw new SqlParseException("Błąd w funkcji customerWrite", ex);
            }
            commitQuietly(conn);
        } catch (DatabaseException ex) {
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerWrite",
                    ex);
        } catch (Throwable ex) {
            ex.printStackTrace();
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerWrite" + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
        return result;
    }

    /**
     * Builds a Customer from a replicated record: the constructor copies the record, then the id,
     * country and flags are overridden. IsDeleted is always turned into IsActive, so a missing
     * IsDeleted throws on unboxing. Role flags are copied only when the field holds a Boolean
     * typed value; other types keep the constructor's value.
     */
    private static Customer customerFromRecord(FieldAccessor data, UdrIdFactory idFactory) throws DataException {
        Customer customer = new Customer(data);
        customer.setCustomerId(Integer.valueOf(idFactory.getIntValue(data.getValue("CustomerId"))));

        // CountryId is converted only when present and non-null; otherwise the constructor's value
        // stays.
        if (data.hasField("CountryId") && data.getObject("CountryId") != null) {
            customer.setCountryId(Integer.valueOf(idFactory.getIntValue(data.getValue("CountryId"))));
        }

        final boolean isDeleted = data.getBoolean("IsDeleted");
        if (data.hasValue("IsPerson")) {
            // A failure reading IsPerson is ignored and the constructor's value is kept.
            try {
                customer.setIsPerson(Integer.valueOf(data.getBoolean("IsPerson").booleanValue() ? 1 : 0));
            } catch (Exception e) {
            }
        }

        if (data.hasValue("zipCode")) {
            customer.setPostalCode(data.getString("zipCode"));
        }

        if (data.hasValue("city")) {
            customer.setTown(data.getString("city"));
        }

        customer.setIsActive(Integer.valueOf(isDeleted ? 0 : 1));

        String key = "isRetailCustomer";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsRetailCustomer(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        key = "isCustomer";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsCustomer(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        key = "IsManufacturer";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsManufacturer(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        key = "IsSupplier";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsSupplier(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        key = "IsShop";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsShop(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        key = "IsCentralStore";
        if (data.hasValue(key) && data.getType(key) == DataType4.BOOLEAN) {
            customer.setIsCentralStore(Integer.valueOf(data.getBoolean(key).booleanValue() ? 1 : 0));
        }

        return customer;

    }

    /*
     *
     * Zapisywanie do bazy lokalnej przychodzących zmian w kontrahentach (synchronizacja).
     *
     */
    public static FieldAccessor synchronizeCustomer(FieldAccessor data, DbConnection conn,
            String source, DatabaseUpdateMode mode, boolean withAccounts,
            UdrIdFactory idFactory, boolean withAccountLink, boolean createReplications,
            Logger2 logger) throws SqlParseException {

        try {
            beginTransaction(conn);

            try {
                final boolean isReplicateLoyaltyPoints = data.hasField("LoyaltyPoints") && data.getBigDecimal("LoyaltyPoints") != null;
                final boolean isReplicateDiscountRate = data.hasField("DiscountRate") && data.getBigDecimal("DiscountRate") != null;
                int pos = isReplicateLoyaltyPoints ? 34 : 33;
                if (isReplicateDiscountRate) {
                    pos++;
                }

                // SYNCHRONIZATION saves the record without reading the local row.
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
                    customerFromRecord(data, idFactory).save(true, true, conn, false);
                }

                // Both checked modes load the local row. Only REGENERATEDATABASE compares dates: a
                // local row newer than the incoming one rolls back and returns the input without
                // writing. Example: local LastUpdate later than incoming skips the record; equal
                // dates save it.
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
                        || mode == DatabaseUpdateMode.REGENERATEDATABASE) {

                    final Customer customer = customerFromRecord(data, idFactory);

                    final Customer customerLocal = Customer.findById(conn, customer.getCustomerId().intValue(), false, false);

                    if (mode == DatabaseUpdateMode.REGENERATEDATABASE && customerLocal != null
                            && customerLocal.getLastUpdate().compareDates(customer.getLastUpdate()) > 0) {
                        rollbackQuietly(conn);
                        return data;
                    }

                    customer.save(true, true, conn, false);
                }

                // Accounts are saved before cards, so card AccountId values written below can
                // refer to accounts from this same record.
                if (data.hasField("customeraccountsynch")) {
                    final ValueList3 accounts = data.getTable("customeraccountsynch");
                    for (int i = 0; i < accounts.size(); i++) {
                        final FieldAccessor customerAccount = (FieldAccessor) accounts.getItem(i);
                        new CustomerAccount(customerAccount).save(true, withAccounts, conn, false);
                    }
                }

                /* karty klientów */
                if (data.hasField("Cards")) {
                    final ValueList3 cards = data.getTable("Cards");
                    final Integer customerId = idFactory.getIntValue(data.getValue("CustomerId"));

                    // Each card is rebuilt from the record with its replicated id and saved;
                    // IsDeleted true stores it as inactive instead of removing it.
                    for (int i = 0; i < cards.size(); i++) {
                        final FieldAccessor cardAccessor = (FieldAccessor) cards.getItem(i);

                        final CustomerCard card = new CustomerCard();
                        card.setIsActive(Integer.valueOf(cardAccessor.getBoolean("IsDeleted").booleanValue() ? 0 : 1));
                        card.setCardCode(cardAccessor.getString("CardCode"));
                        card.setCardType(cardAccessor.hasField("CardType") ? cardAccessor.getInteger("CardType").intValue() : 0);
                        card.setCustomerId(customerId);
                        card.setIsSuspended(Integer.valueOf(cardAccessor.getBoolean("Lock").booleanValue() ? 1 : 0));

                        card.setCustomerCardId(Integer.valueOf(idFactory.getIntValue(cardAccessor.getValue("CustomerCardId"))));

                        if (cardAccessor.hasField("ValidFrom") && cardAccessor.getDate("ValidFrom") != null) {
                            card.setValidFrom(DateFactory.fromDate(cardAccessor.getDate("ValidFrom")));
                        }
                        if (cardAccessor.hasField("Date") && cardAccessor.getDate("Date") != null) {
                            card.setValidUntil(DateFactory.fromDate(cardAccessor.getDate("Date")));
                        }
                        if (cardAccessor.hasField("Invalidated")) {
                            card.setInvalidated(DateFactory.fromDate(cardAccessor.getDate("Invalidated")));
                        }
                        // Account, owner and description fields are set only when links are
                        // replicated; otherwise the new card object carries none of them into
                        // save.
                        if (withAccountLink) {
                            Integer accountId = null;
                            if (cardAccessor.getValue("AccountId") != null) {
                                accountId = idFactory.getIntValue(cardAccessor.getValue("AccountId"));
                            }
                            card.setAccountId(accountId);
                            card.setOwner(cardAccessor.getString("Owner"));
                            card.setDesc1(cardAccessor.getString("Desc1"));
                            card.setDesc2(cardAccessor.getString("Desc2"));
                        }

                        card.setExternalId(cardAccessor.getString("ExternalId"));
                        card.save(true, withAccounts, conn, false);

                    }

                }

                /* nazwy kierowcow samochodow */
                if (data.hasField("CarDriverNames")) {
                    final ValueList3 carDriverNames = data.getTable("CarDriverNames");
                    String names = "";
                    for (int i = 0; i < carDriverNames.size(); i++) {
                        String name = ((String) carDriverNames.getItem(i)).replace(";", "");
                        if (i > 0 && name.length() > 0) {
                            names += ";";
                        }
                        names += name;
                    }
                    if (names.length() > 0) {
                        CustomerDescriptions.saveDescription(conn, idFactory.getIntValue(data.getValue("CustomerId")), 2, names, true, false);
                    }
                }

                /* opisy dla klientów */
                if (data.hasField("CustomerDescription")) {
                    final ValueList3 descriptions = data.getTable("CustomerDescription");
                    for (int i = 0; i < descriptions.size(); i++) {
                        final FieldAccessor descAccessor = (FieldAccessor) descriptions.getItem(i);
                        new CustomerDescription(descAccessor).save(true, conn, false);
                    }

                }

                /* powiązania z kontem matką */
                if (createReplications && data.hasField("customeraccountmother")) {

                    final ArrayList links = AccountToAccount.findByNewAccountCustomer(conn, Integer.valueOf(idFactory.getIntValue(data.getValue("CustomerId"))), false);
                    final ValueList3 customerAccounts = data.getTable("customeraccountmother");

                    for (int i = 0; i < customerAccounts.size(); i++) {
                        final FieldAccessor customerAccount = (FieldAccessor) customerAccounts.getItem(i);

                        final AccountToAccount accountToAccount = new AccountToAccount();
                        accountToAccount.setNewAccountId(TNumbersFactory.createNumber(customerAccount.getBigDecimal("newaccountid")).asInteger().intValue());
                        accountToAccount.setOldAccountId(TNumbersFactory.createNumber(customerAccount.getBigDecimal("oldaccountid")).asInteger().intValue());
                        accountToAccount.setLinkType(0);

                        boolean match = false;
                        for (AccountToAccount l2 : (ArrayList<AccountToAccount>) links) {
                            if (!AccountToAccount.sameLinkKey(accountToAccount, l2)) {
                                continue;
                            }
                            if (!AccountToAccount.sameOldAccount(accountToAccount, l2)) {
                                accountToAccount.updateLink(conn, false);
                            }
                            // Matched links are struck from the stored list, so only stale ones
                            // reach the delete loop below.
                            links.remove(l2);
                            match = true;
                            break;
                        }

                        try {
                            if (!match && CustomerAccount.findById(conn, accountToAccount.getOldAccountId(), false, false) != null) {
                                accountToAccount.saveLink(true, conn, false);
                                logger.log(Level.INFO, "Utworzenie w bazie lokalnej powiązania z kontem matką[" + accountToAccount.getOldAccountId()
                                        + "], dla konta o identyfikatorze [" + accountToAccount.getNewAccountId() + "]");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    for (AccountToAccount link : (ArrayList<AccountToAccount>) links) {
                        AccountToAccount.deleteLink(conn, link.getNewAccountId(), false);
                        logger.log(Level.INFO, "Usunięcię z bazy lokalnej powiązania z kontem matką, dla konta o identyfikatorze ["
                                + link.getNewAccountId() + "]");
                    }
                }

                /* powiązania z kontami podrzędnymi */
                if (createReplications && data.hasField("customeraccountChild")) {

                    final ArrayList links = AccountToAccount.findByOldAccountCustomer(conn, Integer.valueOf(idFactory.getIntValue(data.getValue("CustomerId"))), false);
                    final ValueList3 customerAccounts = data.getTable("customeraccountChild");

                    for (int i = 0; i < customerAccounts.size(); i++) {
                        final FieldAccessor customerAccount = (FieldAccessor) customerAccounts.getItem(i);

                        final AccountToAccount accountToAccount = new AccountToAccount();
                        accountToAccount.setNewAccountId(TNumbersFactory.createNumber(customerAccount.getBigDecimal("newaccountid")).asInteger().intValue());
                        accountToAccount.setOldAccountId(TNumbersFactory.createNumber(customerAccount.getBigDecimal("oldaccountid")).asInteger().intValue());
                        accountToAccount.setLinkType(0);

                        boolean match = false;
                        for (AccountToAccount l2 : (ArrayList<AccountToAccount>) links) {
                            if (AccountToAccount.sameLinkKey(accountToAccount, l2)) {
                                match = true;
                                break;
                            }
                        }

                        try {
                            if (!match && CustomerAccount.findById(conn, accountToAccount.getNewAccountId(), false, false) != null) {
                                accountToAccount.saveLink(true, conn, false);
                                logger.log(Level.INFO, "Utworzenie w bazie lokalnej powiązania z kontem matką[" + accountToAccount.getOldAccountId()
                                        + "], dla konta o identyfikatorze [" + accountToAccount.getNewAccountId() + "]");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }

                /* typy osob */
                final String personTypesKey = "customerpersontypesynch";
                if (createReplications && data.hasField(personTypesKey)) {

                    final List existing = CustomerPersonType.loadByCustomerId(conn, idFactory.getIntValue(data.getValue("CustomerId")));

                    final ValueList3 customerPersonTypes = data.getTable(personTypesKey);
                    for (int i = 0; i < customerPersonTypes.size(); i++) {
                        final FieldAccessor personAccessor = (FieldAccessor) customerPersonTypes.getItem(i);

                        final CustomerPersonType customerPerson = new CustomerPersonType();
                        customerPerson.setCustomerId(Integer.valueOf(personAccessor.getBigDecimal("customerId").intValue()));
                        customerPerson.setPersonTypeId(Integer.valueOf(personAccessor.getBigDecimal("persontypeid").intValue()));

                        boolean match = false;
                        for (CustomerPersonType person : (List<CustomerPersonType>) existing) {
                            if (CustomerPersonType.isSameKey(customerPerson, person)) {
                                existing.remove(person);
                                match = true;
                                break;
                            }
                        }

                        if (!match) {
                            customerPerson.save(conn);
                        }
                    }

                    for (CustomerPersonType p : (List<CustomerPersonType>) existing) {
                        CustomerPersonType.deleteByKey(conn, p.getCustomerId(), p.getPersonTypeId());
                    }
                }

                /* zgody kontrahenta */
                final String consentsKey = "customerconsentsynch";
                if (createReplications && data.hasField(consentsKey)) {

                    final ArrayList existing = ConsentStatus.findListByCustomerId(conn, idFactory.getIntValue(data.getValue("CustomerId")));

                    final ValueList3 customerConsents = data.getTable(consentsKey);

                    for (int i = 0; i < customerConsents.size(); i++) {
                        final FieldAccessor consentAccessor = (FieldAccessor) customerConsents.getItem(i);
                        final ConsentStatus consent = new ConsentStatus();

                        consent.setConsentId(Integer.valueOf(consentAccessor.getBigDecimal("consentid").intValue()));
                        consent.setCustomerId(Integer.valueOf(consentAccessor.getBigDecimal("customerId").intValue()));
                        consent.setExternalId(consentAccessor.getString("ExternalId"));
                        consent.setOperationDateStr(consentAccessor.getString("operationDateStr"));
                        consent.setVersion(consentAccessor.getString("version"));
                        consent.setLastUpdate(DateFactory.fromDate(consentAccessor.getDate("lastupdate")));
                        consent.setStatus(consentAccessor.getInteger("status"));

                        boolean found = false;
                        for (ConsentStatus p : (ArrayList<ConsentStatus>) existing) {
                            if (ConsentStatus.sameKey(p, consent)) {
                                found = true;
                                break;
                            }
                        }

                        // A matched consent goes to insert and an unmatched one to update, with the
                        // incoming values, ExternalId included.
                        if (!found) {
                            consent.update(conn);
                        } else {
                            consent.insert(conn);
                        }
                    }
                }

            } catch (DataException ex) {
                throw new SqlParseException("Błąd w funkcji customerWrite", ex);
            }
            commitQuietly(conn);
            return data;
        } catch (DatabaseException ex) {
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerWrite",
                    ex);

        } catch (Throwable ex) {
            ex.printStackTrace();
            rollbackQuietly(conn);
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCustomer.CustomerWrite" + ex.getMessage(), ex);

        }

    }

    /**
     * Finds a card by code that is active and belongs to an active customer; b also requires its
     * account to be active. Ordering by CustomerCardId makes the first row the lowest id.
     */
    public static String cardLookupSql(boolean b) {
        String sql = "SELECT CustomerCardId,IsActive,CardCode,CardType,ValidFrom,ValidUntil,CustomerId,IsSuspended FROM  CustomerCard cc "
                + "where CardCode=? AND cc.isactive=1  AND cc.customerid in (SELECT customerid FROM customer WHERE isactive=1) ";
        if (b) {
            sql += " AND cc.AccountId in (SELECT AccountId From CustomerAccount WHERE CustomerAccount.AccountId=CC.AccountId AND CustomerAccount.IsActive=1 ) ";
        }
        return sql + " ORDER BY CustomerCardId ";
    }

    /*
     *
     * odczytanie karty klienta o podanym kodzie
     *
     */
    public static FieldAccessor readCustomerCardByCardId(String cardCode, boolean withAccounts, DbConnection conn, boolean closeConnection) throws SqlParseException {
        try {
            final String sql = cardLookupSql(withAccounts);
            final ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, cardCode));
            final RefreshableView view = DbFactory.readIterator(conn, sql, params, new CustomerCardMapper(), closeConnection);
            if (view.next()) {
                final FieldAccessor card = view.getModel();
                view.close();
                return card;
            }
            view.close();
            return null;

        } catch (DataException ex) {
            throw new SqlParseException("Błąd w funkcji customerCardReadByCardId", ex);
        }
    }

    /*
     *
     * odczytanie wszystkich kart klienta o identyfikatorze wewnętrznym
     *
     */
    public static ValueList3 readCustomerCards(int customerId, DbConnection conn, boolean closeConnection) throws SqlParseException {
        RefreshableView view = null;

        try {
            final String sql = cardsByCustomerSql();

            final ArrayList params = new ArrayList();

            params.add(SqlDbQueries.paramInt("customerId", customerId));
            view = SqlDbQueries.openRowIterator(conn, sql, params, new CustomerCardMapper(), false);
            final StructValue vTable = new StructValue(DataType4.STRUCT);
            while (view.next()) {
                vTable.add(view.getModel());
            }
            return vTable;

        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {

            if (view != null) {
                view.close();
            }

            if (closeConnection && conn != null) {
                conn.close();
            }

        }
    }

    /*
     *
     * odczytanie klienta na podstawie kodu karty
     *
     */
    public static FieldAccessor readCustomerByCardCode(DbConnection conn, String cardCode, UdrIdFactory idMapper,
            boolean isValidUntilChecked, boolean isValidFromChecked, boolean newConnection) throws CustomerException, SqlParseException {
        try {
            final CalendarDate csDate = DateFactory.now();

            // Both dates hold the same instant; copies give each parameter its own object.
            final CalendarDate comparator = csDate.copy();

            String sql = " SELECT CustomerId from CustomerCard "
                    + " WHERE CustomerCard.CardCode=:dCardCode AND CustomerCard.IsActive=1 ";

            /* data wygaśnięcia karty */
            sql += isValidUntilChecked ? " " : " AND (CustomerCard.ValidUntil IS NULL  OR (CustomerCard.ValidUntil IS NOT NULL AND ValidUntil >= :dValidUntil )) ";

            /* data aktywacji */
            sql += (!isValidUntilChecked && isValidFromChecked)
                    ? " AND  (  CustomerCard.ValidFrom IS NULL   OR (CustomerCard.ValidFrom IS NOT NULL AND ValidFrom <= :dValidFrom  ))  "
                    : " ";

            sql += " AND CustomerId IN (select CustomerId from Customer c where c.IsActive=1) ";

            if (isValidFromChecked) {
                sql += " AND AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive = 1) ";
                sql += " and (CustomerCard.Invalidated is null or (CustomerCard.Invalidated is not null and CustomerCard.Invalidated>getdate())) ";
            }
            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramString("dCardCode", cardCode));

            // Parameters are added under exactly the conditions that added their placeholders
            // above, so every named placeholder has a value.
            if (!isValidUntilChecked) {
                params.add(SqlDbQueries.paramDateTime("dValidUntil", comparator));
            }
            if (!isValidUntilChecked && isValidFromChecked) {
                params.add(SqlDbQueries.paramDateTime("dValidFrom", csDate));
            }

            final FieldAccessor found = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer) null, false);

            // With no match, follow-up queries run in order: inactive account (only with
            // isValidFromChecked), expired card, card not yet valid (only with
            // isValidFromChecked), and finally a generic not-found error.
            if (found == null) {

                if (isValidFromChecked) {

                    /* czy karta nie jest przypisana do nieaktywnego konta */
                    final String inactiveAccountSql = " SELECT CustomerId from CustomerCard  WHERE CustomerCard.CardCode=:dCardCode and CustomerCard.IsActive=1         AND (CustomerCard.ValidUntil IS NULL  OR  (CustomerCard.ValidUntil IS NOT NULL AND ValidUntil >= :dValidUntil))   AND (CustomerCard.ValidFrom IS NULL  OR (CustomerCard.ValidFrom IS NOT NULL AND ValidFrom <= :dValidFrom ))        AND (CustomerCard.Invalidated is null or (CustomerCard.Invalidated is not null and CustomerCard.Invalidated>getdate()))   AND CustomerId IN (select CustomerId from Customer c where c.IsActive=1)   AND AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive = 0 AND CustomerCard.AccountId = acc.AccountId)  ";

                    final ArrayList inactiveParams = new ArrayList();
                    inactiveParams.add(SqlDbQueries.paramString("dCardCode", cardCode));
                    inactiveParams.add(SqlDbQueries.paramDateTime("dValidFrom", csDate));
                    inactiveParams.add(SqlDbQueries.paramDateTime("dValidUntil", comparator));

                    if (SqlDbQueries.readStructOrNull(conn, inactiveAccountSql, inactiveParams, (RowTransformer) null, false) != null) {
                        throw new CustomerException("Nie znaleziono klienta dla kodu karty: " + cardCode + " (nieaktywne konto do którego przypisana jest karta klienta). ");
                    }

                }

                /* czy nie przeterminowana */
                final String expiredSql = "SELECT CustomerId FROM CustomerCard WHERE CardCode=:dCardCode AND IsActive=1  AND (CustomerCard.ValidUntil IS NOT NULL AND ValidUntil < :dValidUntil ) AND CustomerId in (select CustomerId from Customer c where c.IsActive=1) ";

                final ArrayList expiredParams = new ArrayList();
                expiredParams.add(SqlDbQueries.paramString("dCardCode", cardCode));
                final CalendarDate oDate = csDate.copy();
                // Only an active card whose expiry date has already passed is reported as
                // expired.
                expiredParams.add(SqlDbQueries.paramDateTime("dValidUntil", oDate));
                if (SqlDbQueries.readStructOrNull(conn, expiredSql, expiredParams, (RowTransformer) null, false) != null) {
                    throw new CustomerException("Upłynął termin ważności dla karty o kodzie: " + cardCode);
                }

                if (isValidFromChecked) {
                    /* czy karta nie jest jeszcze nieaktywna */
                    final String notYetValidSql = "SELECT CustomerId from CustomerCard "
                            + "WHERE CardCode=:dCardCode AND IsActive=1  AND (CustomerCard.ValidFrom IS NULL OR (CustomerCard.ValidFrom IS NOT NULL AND ValidFrom > :dValidFrom )) "
                            + "AND CustomerId IN (select CustomerId FROM Customer c WHERE c.IsActive=1)";

                    final ArrayList notYetValidParams = new ArrayList();
                    notYetValidParams.add(SqlDbQueries.paramString("dCardCode", cardCode));
                    notYetValidParams.add(SqlDbQueries.paramDateTime("dValidFrom", csDate));
                    if (SqlDbQueries.readStructOrNull(conn, notYetValidSql, notYetValidParams, (RowTransformer) null, false) != null) {
                        throw new CustomerException("Karta " + cardCode + " jest jeszcze nieaktywna. ");
                    }
                }

                throw new CustomerException("Nie znaleziono klienta dla kodu karty: " + cardCode);

            }

            // The found id is converted to int, wrapped by the mapper and read through
            // readCustomerById without closing the connection.
            return readCustomerById(idMapper.intId(DataUtils.toInt(found.getObject("CustomerId"))), conn, idMapper, isValidFromChecked, false);

        } catch (CustomerException ex) {

            // Rethrown with only its message, so the caller sees CustomerException for card
            // problems and SqlParseException for everything else.
            throw new CustomerException(ex.getMessage());

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // newConnection closes the connection on every path, including the thrown ones.
            if (newConnection) {
                conn.close();
            }
        }
    }

    /* Zwraca informację o tym, czy karta (podana jako parametr) jest zawieszona
     *
     */
    public static boolean isCardSuspended(DbConnection conn, String cardCode, UdrIdFactory idf, boolean withAccounts, boolean closeConnection) throws SqlParseException {

        try {
            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT CustomerCard.IsSuspended FROM CustomerCard  ");
            sql.append(" WHERE CustomerId IN (select CustomerId FROM Customer c WHERE c.IsActive=1)  ");
            sql.append(" AND CustomerCard.CardCode=:dCardCode AND CustomerCard.IsActive=1 ");
            // The placeholder sits on the left: the card stays usable while now is at or before
            // ValidUntil.
            sql.append(" AND (CustomerCard.ValidUntil IS NULL OR (CustomerCard.ValidUntil IS NOT NULL AND :validUntil <= CustomerCard.ValidUntil  )) ");

            if (withAccounts) {

                sql.append(" AND AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive=1) ");
                sql.append(" AND (CustomerCard.ValidFrom IS NULL OR (CustomerCard.ValidFrom IS NOT NULL AND CustomerCard.ValidFrom <= :validFrom )) ");
                sql.append(" AND (CustomerCard.Invalidated IS NULL OR  (CustomerCard.Invalidated IS NOT NULL AND CustomerCard.Invalidated > :Invalidated )) ");

            }

            final CalendarDate now = DateFactory.now();

            final ArrayList params = new ArrayList();

            params.add(SqlDbQueries.paramString("dCardCode", cardCode));

            params.add(SqlDbQueries.paramDateTime("validUntil", now.copy()));

            if (withAccounts) {
                params.add(SqlDbQueries.paramDateTime("validFrom", now));

                params.add(SqlDbQueries.paramDateTime("Invalidated", now));
            }

            final FieldAccessor accessor = SqlDbQueries.readStructOrNull(conn, sql.toString(), params, (RowTransformer) null, false);
            if (accessor == null) {
                throw new SqlParseException("Nie znaleziono klienta dla kodu karty: " + cardCode);
            }

            if (accessor.getInteger("IsSuspended").intValue() == 1) {
                return true;
            }
            return false;
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     * czyta datę unieważnienia karty; null jeśli karta nie jest unieważniona,
     * w przeciwnym razie data unieważnienia, jeśli już minęła
     */
    public static CalendarDate readCardInvalidatedDate(DbConnection conn, String cardCode, UdrIdFactory idf, boolean withAccounts, boolean closeConnection) throws SqlParseException {

        try {
            final StringBuilder sql = new StringBuilder();
            sql.append("  SELECT CustomerCard.Invalidated FROM CustomerCard   ");
            sql.append("  WHERE CustomerCard.CustomerId IN (SELECT CustomerId FROM Customer c WHERE c.IsActive=1) ");
            sql.append("  AND CustomerCard.CardCode=:dCardCode AND CustomerCard.IsActive=1 ");

            if (withAccounts) {
                sql.append(" AND CustomerCard.AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive=1) ");
                sql.append(" AND (CustomerCard.ValidFrom IS NULL OR (CustomerCard.ValidFrom IS NOT NULL AND CustomerCard.ValidFrom <= :validFrom )) ");
                sql.append(" AND (CustomerCard.ValidUntil IS NULL OR (CustomerCard.ValidUntil IS NOT NULL AND  :validUntil <= CustomerCard.ValidUntil  )) ");
                sql.append(" ORDER BY CustomerCard.Invalidated DESC ");
            }

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramString("dCardCode", cardCode));

            if (withAccounts) {
                final CalendarDate now = DateFactory.now();
                params.add(SqlDbQueries.paramDateTime("validFrom", now));
                params.add(SqlDbQueries.paramDateTime("validUntil", now.copy()));
            }

            boolean found = false;
            CalendarDate invalidated = null;

            final RefreshableView view = SqlDbQueries.openRowIterator(conn, sql.toString(), params, (RowTransformer) null, false);
            while (view.next()) {
                final FieldAccessor iAccessor = view.getModel();
                found = true;
                if (iAccessor.getObject("Invalidated") == null) {
                    invalidated = null;
                    break;
                }

                final CalendarDate iInvalidated = DateFactory.fromDate(iAccessor.getDate("Invalidated"));

                if (iInvalidated.compareDates(DateFactory.now()) < 0) {
                    invalidated = iInvalidated;
                }
            }
            // The view is closed before the not-found check, so that exception leaves no open
            // iterator.
            view.close();

            if (found == false) {
                throw new SqlParseException("Nie znaleziono klienta dla kodu karty: " + cardCode);
            }

            return invalidated;

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /* czyta id konta dla karty weryfikowanej do zastosowania w kasie;
     sprawdza daty ważności oraz datę unieważnienia
     */
    public static Value2 readCardAccountId(DbConnection conn, String cardCode, UdrIdFactory mapper, boolean closeConnection) throws SqlParseException {

        try {
            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT CustomerCard.AccountId FROM CustomerCard   ");
            sql.append(" WHERE CustomerCard.CustomerId IN (SELECT CustomerId FROM Customer c WHERE c.IsActive=1) ");
            sql.append(" AND CustomerCard.CardCode=:dCardCode AND CustomerCard.IsActive=1 ");
            sql.append(" AND AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive=1) ");
            sql.append(" AND (CustomerCard.ValidFrom   IS NULL OR  (CustomerCard.ValidFrom IS NOT NULL AND CustomerCard.ValidFrom <= :validFrom )) ");
            sql.append(" AND (CustomerCard.ValidUntil  IS NULL OR  (CustomerCard.ValidUntil IS NOT NULL AND :validUntil <= CustomerCard.ValidUntil )) ");
            sql.append(" AND (CustomerCard.Invalidated IS NULL OR  (CustomerCard.Invalidated IS NOT NULL AND CustomerCard.Invalidated > :Invalidated )) ");

            final ArrayList params = new ArrayList();

            params.add(SqlDbQueries.paramString("dCardCode", cardCode));

            final CalendarDate now = DateFactory.now();
            params.add(SqlDbQueries.paramDateTime("validFrom", now));
            params.add(SqlDbQueries.paramDateTime("validUntil", now.copy()));
            params.add(SqlDbQueries.paramDateTime("Invalidated", now));

            final FieldAccessor accessor = SqlDbQueries.readStructOrNull(conn, sql.toString(), params, (RowTransformer) null, false);
            if (accessor == null) {
                throw new SqlParseException("Nie znaleziono klienta dla kodu karty: " + cardCode);
            }

            return mapper.intId(accessor.getInteger("AccountId").intValue());

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /* podaje identyfikator konta powiązanego z podanym kontem jako stare */
    public static Value2 readOldAccountId(final DbConnection conn, Value2 accountId, UdrIdFactory idf, boolean closeConnection) throws SqlParseException {

        try {
            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT AccountToAccount.OldAccountId from AccountToAccount ");
            sql.append(" JOIN CustomerAccount  ON CustomerAccount.AccountId = AccountToAccount.NewAccountId ");
            sql.append(" JOIN Customer  ON Customer.CustomerId = CustomerAccount.CustomerId ");
            sql.append(" WHERE AccountToAccount.LinkType = 0 ");
            sql.append(" AND AccountToAccount.NewAccountId = :dAccountId ");
            sql.append(" AND CustomerAccount.IsActive = 1  AND CustomerAccount.IsActive = 1 ");

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("dAccountId", idf.getIntValue(accountId)));
            final FieldAccessor accessor = SqlDbQueries.readStructOrNull(conn, sql.toString(), params, (RowTransformer) null, false);
            if (accessor == null) {
                return null;
            }
            return idf.intId(accessor.getBigDecimal("oldaccountid").intValue());

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /*
     *
     * odczytanie typu karty klienta na podstawie kodu karty
     *
     */
    public static Integer readCardType(DbConnection conn, String cardCode, UdrIdFactory mapper, boolean withAccounts, boolean closeConnection) throws SqlParseException {
        try {
            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT CustomerCard.CardType FROM CustomerCard   ");
            sql.append(" WHERE CustomerCard.CustomerId IN (SELECT CustomerId FROM Customer c WHERE c.IsActive=1) ");
            sql.append(" AND CustomerCard.CardCode=:dCardCode AND CustomerCard.IsActive=1 ");
            sql.append(" AND (CustomerCard.ValidUntil IS NULL OR (CustomerCard.ValidUntil IS NOT NULL AND  :validUntil <= CustomerCard.ValidUntil  )) ");

            if (withAccounts) {
                sql.append(" AND (CustomerCard.ValidFrom IS NULL OR (CustomerCard.ValidFrom IS NOT NULL AND CustomerCard.ValidFrom <= :validFrom )) ");
                sql.append(" AND AccountId IN (SELECT AccountId FROM CustomerAccount acc WHERE acc.IsActive=1) ");
                sql.append(" AND (CustomerCard.Invalidated IS NULL OR  (CustomerCard.Invalidated IS NOT NULL AND CustomerCard.Invalidated > :Invalidated )) ");
            }

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramString("dCardCode", cardCode));

            final CalendarDate now = DateFactory.now();

            params.add(SqlDbQueries.paramDateTime("validUntil", now.copy()));

            if (withAccounts) {
                params.add(SqlDbQueries.paramDateTime("validFrom", now));
                params.add(SqlDbQueries.paramDateTime("Invalidated", now));
            }
            final FieldAccessor accessor = SqlDbQueries.readStructOrNull(conn, sql.toString(), params, (RowTransformer) null, false);
            if (accessor == null) {
                throw new SqlParseException("Nie znaleziono klienta dla kodu karty: " + cardCode);
            }

            return accessor.getInteger("CardType");

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /*
     *
     * wyszukanie kontrahentów po numerze rejestracyjnym
     *
     */
    public static FieldAccessor[] readCustomersByPlateNumber(final DbConnection conn, String plateNumber, UdrIdFactory idFactory, boolean closeConnection) throws SqlParseException {
        RefreshableView view = null;
        try {

            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT LicensePlate.CustomerId FROM LicensePlate ");
            sql.append(" JOIN customer ON LicensePlate.CustomerId = Customer.CustomerId ");
            sql.append(" WHERE NumberOrg= :dNumberOrg order by LicensePlate.CustomerId ");

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramString("dNumberOrg", plateNumber));

            view = SqlDbQueries.openRowIterator(conn, sql.toString(), params, (RowTransformer) null, false);

            final ArrayList customerIds = new ArrayList();

            while (view.next()) {
                Integer cid = DataUtils.toInt(view.getModel().getObject("CustomerId"));
                if (!customerIds.contains(cid)) {
                    customerIds.add(cid);
                }
            }

            if (customerIds.size() > 1000) {
                throw new SqlParseException("Znaleziono więcej niż 1000 pasujących kontrahentów");
            }

            FieldAccessor companies[] = new FieldAccessor[customerIds.size()];
            for (int i = 0; i < customerIds.size(); i++) {
                companies[i] = readCustomerById(idFactory.intId(((Integer) customerIds.get(i)).intValue()), conn, idFactory, false, false);
            }

            return companies;

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (view != null) {
                view.close();
            }
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * wyszukanie kontrahentów po numerze NIP
     *
     */
    public static FieldAccessor[] readCustomersByNip(final DbConnection conn, final String nip, UdrIdFactory mapper, final boolean closeConnection) throws SqlParseException {
        RefreshableView view = null;
        try {

            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT CustomerId FROM Customer ");
            sql.append(" WHERE Nip= :dNip");

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramString("dNip", nip));

            view = SqlDbQueries.openRowIterator(conn, sql.toString(), params, (RowTransformer) null, false);

            final ArrayList customerIds = new ArrayList();

            while (view.next()) {
                Integer cid = DataUtils.toInt(view.getModel().getObject("CustomerId"));
                if (!customerIds.contains(cid)) {
                    customerIds.add(cid);
                }
            }

            if (customerIds.size() > 1000) {
                throw new SqlParseException("Znaleziono więcej niż 1000 pasujących kontrahentów");
            }

            FieldAccessor companies[] = new FieldAccessor[customerIds.size()];

            for (int i = 0; i < customerIds.size(); i++) {
                companies[i] = readCustomerById(mapper.intId(((Integer) customerIds.get(i)).intValue()), conn, mapper, false, false);
            }

            return companies;

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (view != null) {
                view.close();
            }
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * wyszukanie kontrahentów, których opis zawiera podany tekst
     *
     */
    public static FieldAccessor[] readCustomersByDescription(final DbConnection conn, final String text, UdrIdFactory mapper, boolean closeConnection) throws SqlParseException {

        try {

            /* opisy kontrahenta są sklejane w jeden tekst i dopiero wtedy przeszukiwane */
            final ArrayList customerIds = new ArrayList();
            final String sql = "select CustomerId, Description from CustomerDescription where CustomerId in (select CustomerId from Customer c where c.IsActive=1) and DescType = :dDescType order by CustomerId, Ordinal";

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("dDescType", 1));

            final RefreshableView view = SqlDbQueries.openRowIterator(conn, sql, params, (RowTransformer) null, false);
            Integer actualCustomerId = null;
            String actualDesc = "";

            while (view.next()) {
                final FieldAccessor row = view.getModel();
                final Integer iCustomerId = DataUtils.toInt(row.getObject("CustomerId"));
                final String iDesc = row.getString("Description");

                // The first row starts the first group, so the change test below fires only on a
                // real change of customer.
                if (actualCustomerId == null) {
                    actualCustomerId = iCustomerId;
                }

                // A change of customer flushes the finished group before starting the new one.
                if (!actualCustomerId.equals(iCustomerId)) {
                    if (actualDesc.length() > 0 && actualDesc.toLowerCase().contains(text.toLowerCase())) {
                        customerIds.add(actualCustomerId);
                    }
                    actualDesc = "";
                    actualCustomerId = iCustomerId;
                }
                if (iDesc != null) {
                    actualDesc += iDesc.trim();
                }
            }

            view.close();

            /* ostatni kontrahent z listy */
            if (actualCustomerId != null && actualDesc.length() > 0 && actualDesc.toLowerCase().contains(text.toLowerCase())) {
                customerIds.add(actualCustomerId);
            }

            if (customerIds.size() > 1000) {
                throw new SqlParseException("Znaleziono więcej niż 1000 pasujących kontrahentów");
            }
            FieldAccessor companies[] = new FieldAccessor[customerIds.size()];
            for (int i = 0; i < customerIds.size(); i++) {
                companies[i] = readCustomerById(mapper.intId(((Integer) customerIds.get(i)).intValue()), conn, mapper, false, false);
            }

            return companies;

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {

            if (closeConnection) {
                conn.close();
            }
        }

    }

    /* zwraca klienta o podanym identyfikatorze flotowym;
     * wyjątek, jeżeli nie znaleziono kontrahenta lub znaleziono więcej niż jednego
     */
    public static FieldAccessor readCustomerByFleetId(DbConnection conn, UdrIdFactory mapper, String fleetId, boolean closeConnection) throws SqlParseException {

        try {

            final String sql = " SELECT Customer.CustomerId FROM Customer   JOIN CustomerDescription ON (Customer.CustomerId = CustomerDescription.CustomerId AND CustomerDescription.DescType = :dDescType)   WHERE CustomerDescription.Description = :dDescription ";

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("dDescType", 10));
            params.add(SqlDbQueries.paramString("dDescription", fleetId));
            final RefreshableView view = SqlDbQueries.openRowIterator(conn, sql, params, (RowTransformer) null, false);

            final ArrayList custIds = new ArrayList();

            while (view.next()) {
                custIds.add(Integer.valueOf(DataUtils.toInt(view.getModel().getObject("CustomerId"))));
            }

            view.close();

            if (custIds.size() == 0) {
                throw new SqlParseException("Nie znaleziono kontrahenta o identyfikatorze flotowym: " + fleetId);
            }

            if (custIds.size() > 1) {
                throw new SqlParseException("Znaleziono więcej niż 1 pasującego kontrahenta o identyfikatorze flotowym: " + fleetId);
            }

            return readCustomerById(mapper.intId(((Integer) custIds.get(0)).intValue()), conn, mapper, false, false);

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /**
     * Opens the change-based export: every child source and the customer query receive one
     * parameter list holding :dLastUpdate and, with accounts, :dLastUpdate2 and :dLastUpdate3. The
     * adapter setup matches openCustomerExport. Any failure closes the connection before
     * rethrowing.
     */
    public static RefreshableView openChangedCustomersExport(DbConnection conn, boolean isLocal, boolean withAccounts, boolean withAccountLink,
            boolean onlyActiveCards, final CalendarDate lastUpdate, UdrIdFactory idFactory) throws SqlParseException {
        try {

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramDate("dLastUpdate", lastUpdate.toJavaDate()));

            if (withAccounts) {
                params.add(SqlDbQueries.paramDate("dLastUpdate2", lastUpdate.toJavaDate()));
                params.add(SqlDbQueries.paramDate("dLastUpdate3", lastUpdate.toJavaDate()));
            }

            final String[] keyColumns = {"CustomerId"};
            final CustomerRecordAdapter adapter = new CustomerRecordAdapter(conn, idFactory, withAccounts, withAccountLink);
            adapter.setKeyColumns(keyColumns);

            adapter.addSource("CustomerCard",
                    SqlDbQueries.openRowIterator(conn, cardsChangedSinceSql(withAccounts, onlyActiveCards), params, (RowTransformer) null, false));

            adapter.addSource("CustomerDescription",
                    SqlDbQueries.openRowIterator(conn, customerDescriptionsSql(true), params, (RowTransformer) null, false));

            if (withAccounts) {
                adapter.addSource("LicensePlateTable", SqlDbQueries.openRowIterator(conn, licensePlatesSql(true), params, (RowTransformer) null, false));

                if (withAccountLink) {
                    adapter.addSource("CustomerAccountSynch",
                            SqlDbQueries.openRowIterator(conn, customerAccountsSql(true), params, (RowTransformer) null, false));

                    adapter.addSource("CustomerAccountMother",
                            SqlDbQueries.openRowIterator(conn, accountMotherLinksSql(true), params, (RowTransformer) null, false));

                    adapter.addSource("CustomerAccountChild",
                            SqlDbQueries.openRowIterator(conn, accountChildLinksSql(true), params, (RowTransformer) null, false));

                    adapter.addSource("CustomerPersonTypeSynch",
                            SqlDbQueries.openRowIterator(conn, customerPersonTypesSql(true), params, (RowTransformer) null, false));

                    adapter.addSource("CustomerConsentSynch",
                            SqlDbQueries.openRowIterator(conn, consentStatusSql(true), params, (RowTransformer) null, false));

                }

            }

            return SqlDbQueries.openRowIterator(conn, customersChangedSinceSql(withAccounts), params, adapter, true);

        } catch (Throwable ex) {
            conn.close();
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /*
     *
     * liczenie kontrahentów zmienionych w bazie od daty znacznika czasowego
     *
     */
    public static int countCustomersSinceLastUpdate(DbConnection conn, final CalendarDate date, boolean withAccounts) throws SqlParseException {
        final String connectionInfo = conn.getUrl();
        try {

            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramDate("dLastUpdate", date.toJavaDate()));
            StringBuilder sql = new StringBuilder("SELECT Count(*) as Ile From Customer Where LastUpdate>:dLastUpdate");
            if (withAccounts) {

                sql = new StringBuilder();
                sql.append("  SELECT Count(*) as Ile From Customer  ");
                sql.append("  WHERE Customer.CustomerId in(  ");
                sql.append("  SELECT Customer.CustomerId FROM Customer  ");
                sql.append("  LEFT JOIN CustomerAccount ON CustomerAccount.CustomerId = Customer.CustomerId ");
                sql.append("  WHERE Customer.LastUpdate > :dLastUpdate OR CustomerAccount.LastUpdate > :dLastUpdate2 OR CustomerAccount.LastUpdateBalance > :dLastUpdate3  ");
                sql.append("   )  ");

                params.add(SqlDbQueries.paramDate("dLastUpdate2", date.toJavaDate()));
                params.add(SqlDbQueries.paramDate("dLastUpdate3", date.toJavaDate()));

            }

            // The converter receives Count and Ile, and the count is read under Count; the final
            // true is passed as readStruct's last argument.
            return SqlDbQueries.readStruct(conn, sql.toString(), params,
                    DbFactory.newColumnMapConverter("Count", "Ile"), "", true).getInteger("Count");

        } catch (DataException ex) {
            throw new SqlParseException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionInfo
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");

        } catch (SqlParseException ex) {
            throw new SqlParseException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionInfo
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");

        }
    }

    /**
     * Returns the stored external id, or an empty string when no customer has the id;
     * closeConnection is passed to readStructOrNull.
     */
    public static String readExternalId(Value2 value, DbConnection conn, UdrIdFactory idf, boolean closeConnection) throws SqlParseException, DataException {
        final ArrayList params = DbFactory.intParamList(value, idf);
        final FieldAccessor row = DbFactory.readStructOrNull(conn, externalIdByIdSql(), params, new ExternalIdMapper(), closeConnection);
        if (row == null) {
            return "";
        }
        return row.getString("ExternalId");
    }

    /**
     * Copies incoming fields onto a Customer, filling defaults for missing ones. clearPersonalData
     * blanks name, address, phone, email and abbreviated name, but keeps bank name, bank account
     * and NIP. Any failure is printed and rethrown as DataException.
     */
    private static void fillCustomerFields(Customer customer, final FieldAccessor data,
            boolean isReplicateLoyaltyPoints, boolean isReplicateDiscountRate, boolean clearPersonalData, DbConnection conn) throws DataException {
        try {

            // A missing or null IsDeleted means active; true stores 0 and false stores 1.
            if (data.hasField("IsDeleted") && data.getObject("IsDeleted") != null) {
                customer.setIsActive(Integer.valueOf(data.getBoolean("IsDeleted").booleanValue() ? 0 : 1));
            } else {
                customer.setIsActive(Integer.valueOf(1));
            }

            customer.setName(clearPersonalData ? "" : StringUtils.truncate(data.getString("Name"), 255));
            customer.setTown(clearPersonalData ? "" : StringUtils.truncate(data.getString("City"), 120));
            customer.setPostalCode(clearPersonalData ? "" : StringUtils.truncate(data.getString("ZIPCode"), 20));
            customer.setStreet(clearPersonalData ? "" : StringUtils.truncate(data.getString("Street"), 120));

            if (data.hasField("House")) {
                customer.setHouse(clearPersonalData ? "" : StringUtils.truncate(data.getString("House"), 120));
            } else {
                customer.setHouse("");
            }

            if (data.hasField("Apartment")) {
                customer.setApartment(clearPersonalData ? "" : StringUtils.truncate(data.getString("Apartment"), 120));
            } else {
                customer.setApartment("");
            }

            customer.setBankName(StringUtils.truncate(data.getString("BankName"), 255));
            // These five fields are reset before being refilled, so a field absent from the input
            // clears the value stored on an existing customer.
            customer.setPoczta("");
            customer.setPowiat("");
            customer.setWojewodztwo("");
            customer.setGmina("");
            customer.setPhone("");

            if (data.hasField("Poczta")) {
                customer.setPoczta(clearPersonalData ? "" : StringUtils.truncate(data.getString("Poczta"), 255));
            }
            if (data.hasField("Powiat")) {
                customer.setPowiat(clearPersonalData ? "" : StringUtils.truncate(data.getString("Powiat"), 255));
            }
            if (data.hasField("Wojewodztwo")) {
                customer.setWojewodztwo(clearPersonalData ? "" : StringUtils.truncate(data.getString("Wojewodztwo"), 255));
            }
            if (data.hasField("Gmina")) {
                customer.setGmina(clearPersonalData ? "" : StringUtils.truncate(data.getString("Gmina"), 255));
            }

            customer.setPhone(clearPersonalData ? "" : StringUtils.truncate(data.getString("PhoneNumber"), 20));
            customer.setBankAccount(StringUtils.truncate(data.getString("BankAccount"), 40));

            customer.setNip(StringUtils.truncate(data.getString("NIP"), 20));

            if (!clearPersonalData && data.hasField("Email") && data.getObject("Email") != null) {
                customer.setEmail(StringUtils.truncate(data.getString("Email"), 120));
            } else {
                customer.setEmail("");
            }

            // A missing DiscountLevel sets the level to null instead of keeping the stored one.
            if (data.hasField("DiscountLevel") && data.getInteger("DiscountLevel") != null) {
                customer.setLevelNumber(data.getInteger("DiscountLevel"));
            } else {
                customer.setLevelNumber(null);
            }

            // The loyalty points and discount rate are written only when the caller found them
            // non-null; otherwise the loaded values remain.
            if (isReplicateLoyaltyPoints) {
                customer.setLoyaltyPoints(TNumbersFactory.createNumber(data.getBigDecimal("LoyaltyPoints")));
            }
            if (isReplicateDiscountRate) {
                customer.setDiscountRate(TNumbersFactory.createNumber(data.getBigDecimal("DiscountRate")));
            }

            // Missing role flags default to retail customer 1 and customer 1, and to 0 for
            // manufacturer, supplier, shop and central store.
            if (data.hasField("isRetailCustomer")) {
                customer.setIsRetailCustomer(Integer.valueOf(data.getBoolean("isRetailCustomer").booleanValue() ? 1 : 0));
            } else {
                customer.setIsRetailCustomer(Integer.valueOf(1));
            }

            if (data.hasField("isCustomer")) {
                customer.setIsCustomer(Integer.valueOf(data.getBoolean("isCustomer").booleanValue() ? 1 : 0));
            } else {
                customer.setIsCustomer(Integer.valueOf(1));
            }

            if (data.hasField("isManufacturer")) {
                customer.setIsManufacturer(Integer.valueOf(data.getBoolean("isManufacturer").booleanValue() ? 1 : 0));
            } else {
                customer.setIsManufacturer(Integer.valueOf(0));
            }

            if (data.hasField("isSupplier")) {
                customer.setIsSupplier(Integer.valueOf(data.getBoolean("isSupplier").booleanValue() ? 1 : 0));
            } else {
                customer.setIsSupplier(Integer.valueOf(0));
            }

            if (data.hasField("isShop")) {
                customer.setIsShop(Integer.valueOf(data.getBoolean("isShop").booleanValue() ? 1 : 0));
            } else {
                customer.setIsShop(Integer.valueOf(0));
            }

            if (data.hasField("isCentralStore")) {
                customer.setIsCentralStore(Integer.valueOf(data.getBoolean("isCentralStore").booleanValue() ? 1 : 0));
            } else {
                customer.setIsCentralStore(Integer.valueOf(0));
            }

            if (!clearPersonalData && data.hasField("AbbrevName") && data.getString("AbbrevName") != null) {
                customer.setAbbrevName(StringUtils.truncate(data.getString("AbbrevName"), 40));
            } else {
                customer.setAbbrevName("");
            }

            if (data.hasField("DefaultPaymentForm") && data.getInteger("DefaultPaymentForm") != null) {
                customer.setDefaultPaymentForm(data.getInteger("DefaultPaymentForm"));
            } else {
                customer.setDefaultPaymentForm(null);
            }

            // A missing DefaultPriceLevel becomes 1, while payment term and shop number become 0.
            if (data.hasField("DefaultPriceLevel") && data.getInteger("DefaultPriceLevel") != null) {
                customer.setDefaultPriceLevel(data.getInteger("DefaultPriceLevel"));
            } else {
                customer.setDefaultPriceLevel(Integer.valueOf(1));
            }

            if (data.hasField("DefaultPaymentTerm") && data.getInteger("DefaultPaymentTerm") != null) {
                customer.setDefaultPaymentTerm(data.getInteger("DefaultPaymentTerm"));
            } else {
                customer.setDefaultPaymentTerm(Integer.valueOf(0));
            }

            if (data.hasField("ShopNumber") && data.getInteger("ShopNumber") != null) {
                customer.setShopNumber(data.getInteger("ShopNumber"));
            } else {
                customer.setShopNumber(Integer.valueOf(0));
            }

            // The country is cleared first. KontrKrajId takes priority and is resolved by its
            // decimal text through Country.findByExternalId, with null when not found; otherwise a
            // non-null CountryId is converted through the static idMapper.
            customer.setCountryId(null);

            if (data.hasField("KontrKrajId") && data.getInteger("KontrKrajId") != null) {
                final Country country = Country.findByExternalId(conn, Integer.toString(data.getInteger("KontrKrajId").intValue()), false);
                if (country != null) {
                    customer.setCountryId(country.getCountryId());
                } else {
                    customer.setCountryId(null);
                }

            } else if (data.hasField("CountryId") && data.getValue("CountryId") != null) {
                final Value2 countryId = data.getValue("CountryId");
                if (!countryId.isNull()) {
                    customer.setCountryId(Integer.valueOf(CustomerDbFactory.idMapper.getIntValue(countryId)));
                }
            }

            final String key = "NameOnTransfer1";
            if (data.hasField(key) && data.getString(key) != null) {
                customer.setNameOnTransfer1(data.getString(key));
            } else {
                customer.setNameOnTransfer1(null);
            }

            final String key2 = "NameOnTransfer2";
            if (data.hasField(key2) && data.getString(key2) != null) {
                customer.setNameOnTransfer2(data.getString(key2));
            } else {
                customer.setNameOnTransfer2(null);
            }

            // A missing or null CustomerIsPerson stores null, not 0.
            final String isPersonKey = "CustomerIsPerson";
            if (data.hasField(isPersonKey) && data.getBoolean(isPersonKey) != null) {
                customer.setIsPerson(Integer.valueOf(data.getBoolean(isPersonKey).booleanValue() ? 1 : 0));
            } else {
                customer.setIsPerson(null);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Removes a card row permanently by id, unlike the deactivation statements.
     */
    private static String deleteCardSql() {
        return " delete from CustomerCard where CustomerCardId=?";
    }

    /**
     * Seven positional columns, matching cardInsertParamsWithDates.
     */
    private static String insertCardSql() {
        return "INSERT INTO CustomerCard(IsActive,CardCode,CardType,ValidFrom,ValidUntil,CustomerId,IsSuspended) VALUES(?,?,?,?,?,?,?)";
    }

    /**
     * The first parameter is the IsActive value and the second the external id; b adds the
     * SyncLastUpdate stamp.
     */
    private static String deactivateByExternalIdSql(boolean b) {
        return "UPDATE Customer SET IsActive = ?, LastUpdate = GETDATE()" + (b ? ", SyncLastUpdate = GETDATE() " : "")
                + " WHERE externalid = ? ";
    }

    /* Dodanie lub aktualizacja kontrahenta na podstawie danych z wymiany (identyfikator zewnętrzny) */
    public static void applyCustomerExchange(FieldAccessor exchangeData,
            DbConnection conn, String source, boolean withAccountLink,
            boolean closeConnection, UdrIdFactory idFactory, MessageListener listener, boolean createReplications) throws SqlParseException, DatabaseException, DbConnectionException {

        try {

            beginTransaction(conn);

            try {
                final boolean isReplicateLoyaltyPoints = exchangeData.hasField("LoyaltyPoints") && exchangeData.getBigDecimal("LoyaltyPoints") != null;
                final boolean isReplicateDiscountRate = exchangeData.hasField("DiscountRate") && exchangeData.getBigDecimal("DiscountRate") != null;
                final String exchangeId = exchangeData.getString("CustomerExtId");

                Customer ecustomer = null;
                // A null or empty external id never matches, so such input always creates a new
                // customer.
                if (exchangeId != null && !exchangeId.equalsIgnoreCase("")) {
                    ecustomer = Customer.findByExternalId(conn, exchangeId, false, false);
                }

                boolean exists = false;

                if (ecustomer == null) {
                    ecustomer = new Customer();
                    ecustomer.setExternalId(exchangeId);
                } else {
                    exists = true;
                }

                boolean clearPersonalData = false;
                String oldName = "";
                final String ignoredKey = "isCustomerNoReplicateToPos";

                // A suppressed customer that does not exist yet is not created: the transaction
                // commits empty and the method returns. An existing one is kept but has its
                // personal data cleared.
                if (exchangeData.hasField(ignoredKey) && exchangeData.getBoolean(ignoredKey)) {

                    if (!exists) {
                        commitQuietly(conn);
                        return;
                    }
                    clearPersonalData = true;
                    // The replacement name is built from the customer's cards before they can
                    // change below.
                    oldName = joinCardNames(CustomerCard.findByCustomerExternalId(conn, exchangeId, false));
                }

                fillCustomerFields(ecustomer, exchangeData, isReplicateLoyaltyPoints, isReplicateDiscountRate, clearPersonalData, conn);

                // fillCustomerFields blanked the name; it is replaced by the card-based name.
                // Example: first active card 123 on an active account gives "Karta_123".
                if (clearPersonalData) {
                    listener.handleInfo("Czyszczenie danych personalnych kontrahenta (identyfikator lokalny:[" + ecustomer.getCustomerId()
                            + "], identyfikator zewnętrzny: [" + ecustomer.getExternalId() + "])");
                    ecustomer.setName(oldName);
                }

                ecustomer.save(true, true, conn, false);

                final FieldStruct idData = new FieldStruct();
                idData.setIdentifier("CustomerId", idFactory.intId(ecustomer.getCustomerId().intValue()));

                final FieldAccessor data = DataUtils.merge(exchangeData, idData);

                final String isSupportKey = "IsSupportCustomerAccount";
                // A support customer skips the card section and the inactive card cleanup, and
                // switches plate handling to full plate records.
                final boolean isSupportCustomer = data.hasField(isSupportKey) && data.getBoolean(isSupportKey);

                // Deletes card rows of all inactive customers, not only this one, inside this
                // transaction.
                if (createReplications && !withAccountLink && !isSupportCustomer) {
                    deleteInactiveCustomerCards(exchangeId, conn, idFactory, false);
                }

                /* odczytanie zapisanego rekordu */
                final FieldAccessor stored = readCustomerByExternalId(exchangeId, conn, idFactory);

                final int customerId = idFactory.getIntValue(stored.getValue("CustomerId"));

                /* karty */
                if (data.hasField("Cards") && !isSupportCustomer) {

                    final ValueList3 cards = data.getTable("Cards");

                    // With replication, local cards are deleted first when their code is not among
                    // the non-blank incoming codes, or when the local card is flagged IsDeleted.
                    // Example: local {C1, C2}, incoming {C1} deletes C2.
                    if (createReplications) {
                        final ValueList3 replCardsVar = readCustomerCards(customerId, conn, false);
                        /* najpierw kasuj nieużywane karty */
                        for (int j = 0; j < replCardsVar.size(); j++) {

                            boolean toDelete = true;

                            final FieldAccessor orgCard = (FieldAccessor) replCardsVar.getItem(j);

                            for (int i = 0; i < cards.size(); i++) {
                                final FieldAccessor cardNew = (FieldAccessor) cards.getItem(i);

                                if (cardNew.getString("CardCode").trim().length() > 0
                                        && orgCard.getString("CardCode").equalsIgnoreCase(cardNew.getString("CardCode"))
                                        && !orgCard.getBoolean("IsDeleted")) {
                                    toDelete = false;
                                }
                            }
                            if (toDelete) {
                                final ArrayList params = new ArrayList();
                                params.add(DbFactory.createParam(1, CustomerDbFactory.idMapper.getIntValue(orgCard.getValue("customercardid"))));
                                DbFactory.write(conn, deleteCardSql(), params, "", false);
                            }
                        }
                    }

                    // Read again so that cards deleted above are not matched below.
                    final ValueList3 replCards = readCustomerCards(customerId, conn, false);
                    for (int i = 0; i < cards.size(); i++) {
                        final FieldAccessor cardNew = (FieldAccessor) cards.getItem(i);

                        /* 0 - pomiń, 1 - aktualizacja, 2 - dodanie */
                        int operationType = 0;
                        int j = 0;
                        while (j < replCards.size()) {
                            final FieldAccessor orgCard = (FieldAccessor) replCards.getItem(j);

                            if (!cardNew.getString("CardCode").equalsIgnoreCase(orgCard.getString("CardCode")) || orgCard.getBoolean("IsDeleted")) {
                                operationType = 2;
                                j++;
                                continue;
                            }
                            Date newDate = cardNew.getDate("ValidFrom");
                            if (newDate == null) {
                                // A missing ValidFrom on either side is compared as one
                                // millisecond after the epoch, so two missing dates compare equal.
                                newDate = DateFactory.fromMillis(1L).toJavaDate();
                            }
                            Date orgDate = orgCard.getDate("ValidFrom");
                            if (orgDate == null) {
                                orgDate = DateFactory.fromMillis(1L).toJavaDate();
                            }

                            if (newDate.compareTo(orgDate) != 0) {
                                operationType = 1;
                            } else if (cardNew.getDate("ValidUntil").compareTo(orgCard.getDate("Date")) != 0) {
                                operationType = 1;
                            } else if ((cardNew.hasField("CardType") ? cardNew.getInteger("CardType").intValue() : 0) != orgCard.getInteger("CardType").intValue()) {
                                operationType = 1;
                            } else {
                                operationType = 1;
                            }
                            break;
                        }

                        // With no local cards, every incoming card is inserted.
                        if (replCards.size() == 0) {
                            operationType = 2;
                        }

                        // A blank incoming code overrides every earlier choice and skips the card.
                        if (cardNew.getString("CardCode").trim().length() == 0) {
                            operationType = 0;
                        }

                        // Updates match by CardCode alone, so any card with that code, for any
                        // customer, receives these values.
                        switch (operationType) {
                            case 1: {
                                final ArrayList params = cardUpdateParams(cardNew, stored);
                                DbFactory.write(conn, updateCardSql(), params, "", false);
                                break;
                            }
                            case 2: {
                                final ArrayList params = cardInsertParamsWithDates(cardNew, stored);
                                DbFactory.write(conn, insertCardSql(), params, "", false);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                }

                // Loads the listed description types for this customer once; each block below
                // reads its current row from this map.
                final List descTypes = new ArrayList();
                descTypes.add(Integer.valueOf(6));
                descTypes.add(Integer.valueOf(7));
                descTypes.add(Integer.valueOf(11));
                descTypes.add(Integer.valueOf(12));
                descTypes.add(Integer.valueOf(13));
                descTypes.add(Integer.valueOf(14));
                descTypes.add(Integer.valueOf(16));
                descTypes.add(Integer.valueOf(15));
                descTypes.add(Integer.valueOf(10));
                descTypes.add(Integer.valueOf(9));
                descTypes.add(Integer.valueOf(8));
                descTypes.add(Integer.valueOf(19));
                final HashMap descs = CustomerDescription.findByCustomerAndTypes(conn, customerId, descTypes, false);

                // Both payer flags must be present. Each follows the same rule: no row and false
                // writes nothing, no row and true creates a row with ordinal 0, and a differing
                // row is rewritten.
                if (data.hasField("OdbPlatnik") && data.hasField("DostPlatnik")) {
                    final boolean orderPayer = data.getBoolean("OdbPlatnik");
                    final CustomerDescription orderDesc = (CustomerDescription) descs.get(6);
                    final String orderValue = orderPayer ? "1" : "0";
                    if (orderDesc == null) {
                        if (orderPayer) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(6));
                            newRow.setDescription(orderValue);
                            newRow.save(false, conn, false);
                        }
                    } else if (!orderDesc.getDescription().equals(orderValue)) {
                        orderDesc.setDescription(orderValue);
                        orderDesc.insert(conn);
                    }

                    final boolean supplyPayer = data.getBoolean("DostPlatnik");
                    final CustomerDescription supplyDesc = (CustomerDescription) descs.get(7);
                    final String supplyValue = supplyPayer ? "1" : "0";
                    if (supplyDesc == null) {
                        if (supplyPayer) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(7));
                            newRow.setDescription(supplyValue);
                            newRow.save(false, conn, false);
                        }
                    } else if (!supplyDesc.getDescription().equals(supplyValue)) {
                        supplyDesc.setDescription(supplyValue);
                        supplyDesc.insert(conn);
                    }
                }

                /* podmiot powiązany */
                if (data.hasField("PodmiotPowiazany")) {
                    String podmiotPowiazany;
                    try {
                        podmiotPowiazany = data.getObject("PodmiotPowiazany").toString();
                    } catch (Exception ex) {
                        podmiotPowiazany = null;
                    }

                    if (podmiotPowiazany == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, customerId, 19);
                    } else {
                        final CustomerDescription descPodmiot = new CustomerDescription();
                        descPodmiot.setCustomerId(Integer.valueOf(customerId));
                        descPodmiot.setOrdinal(Integer.valueOf(0));
                        descPodmiot.setDescType(Integer.valueOf(19));
                        descPodmiot.setDescription(podmiotPowiazany);
                        descPodmiot.save(true, conn, false);
                    }
                }

                /* status podatnika VAT i blokada sprzedaży */
                if (data.hasField("CzynnyPodatnikUE") && data.hasField("CzynnyPodatnikNonUE") && data.hasField("CzynnyPodatnikVat")
                        && data.hasField("BlokadaSprzedazy")) {

                    final boolean vatUE = data.getBoolean("CzynnyPodatnikUE");
                    final CustomerDescription vStatusUE = (CustomerDescription) descs.get(11);
                    if (vatUE) {
                        if (vStatusUE != null && vStatusUE.getDescription().equals("0")) {
                            CustomerDescription.deleteByCustomerAndType(conn, customerId, vStatusUE.getDescType().intValue());
                        }
                    } else {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(customerId));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.setDescType(Integer.valueOf(11));
                        newRow.setDescription("0");
                        newRow.save(true, conn, false);
                    }

                    final boolean vatNonUE = data.getBoolean("CzynnyPodatnikNonUE");
                    final CustomerDescription vStatusNonUE = (CustomerDescription) descs.get(12);
                    if (vatNonUE) {
                        if (vStatusNonUE != null && vStatusNonUE.getDescription().equals("0")) {
                            CustomerDescription.deleteByCustomerAndType(conn, customerId, vStatusNonUE.getDescType().intValue());
                        }
                    } else {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(customerId));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.setDescType(Integer.valueOf(12));
                        newRow.setDescription("0");
                        newRow.save(true, conn, false);
                    }

                    // The VAT status is always kept as type 13; a differing value is written
                    // through a fresh row object with the same customer, type and ordinal.
                    final int vStatusInt = data.getInteger("CzynnyPodatnikVat");
                    final CustomerDescription vStatus = (CustomerDescription) descs.get(13);
                    if (vStatus == null) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(customerId));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.setDescType(Integer.valueOf(13));
                        newRow.setDescription(String.valueOf(vStatusInt));
                        newRow.update(conn);
                    } else if (!vStatus.getDescription().equals(String.valueOf(vStatusInt))) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(customerId));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.setDescType(Integer.valueOf(13));
                        newRow.setDescription(String.valueOf(vStatusInt));
                        newRow.insert(conn);
                    }

                    // A blocked customer gets a "1" row of type 14 when none exists; unblocking
                    // deletes any row.
                    final boolean salesBlocked = data.getBoolean("BlokadaSprzedazy");
                    final CustomerDescription blockStatus = (CustomerDescription) descs.get(14);
                    if (salesBlocked) {
                        if (blockStatus == null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(14));
                            newRow.setDescription("1");
                            newRow.update(conn);
                        }
                    } else if (blockStatus != null) {
                        CustomerDescription.deleteByCustomerAndType(conn, customerId, blockStatus.getDescType().intValue());
                    }
                }

                /* płatnik kontrahenta */
                final String payerKey = "PlatnikKontrahenta";
                if (data.hasField(payerKey)) {
                    Integer payerId = null;
                    if (data.getStruct(payerKey).hasField("ExtId")) {
                        payerId = Customer.findCustomerIdByExternalId(conn, data.getStruct(payerKey).getString("ExtId"), false);
                    }

                    final CustomerDescription desc = (CustomerDescription) descs.get(8);
                    if (payerId != null) {
                        if (desc == null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(8));
                            newRow.setDescription(String.valueOf(payerId));
                            newRow.update(conn);
                        } else if (!String.valueOf(payerId).equals(desc.getDescription())) {
                            desc.setDescription(String.valueOf(payerId));
                            desc.insert(conn);
                        }
                    } else if (desc != null) {
                        CustomerDescription.deleteByCustomerAndType(conn, customerId, 8);
                    }
                }

                /* kontrahenci, dla których ten kontrahent jest płatnikiem */
                final String payerOfKey = "KontrahentPlatnikiem";
                if (data.hasField(payerOfKey) && data.getTable(payerOfKey).size() > 0) {

                    final ArrayList extIds = new ArrayList();
                    final ValueList3 rows = data.getTable(payerOfKey);
                    for (int i = 0; i < rows.size(); i++) {
                        extIds.add(((FieldAccessor) rows.getItem(i)).getString("ExtId"));
                    }

                    // The lookup result is keyed by external id; only its values, rows with
                    // customerid, are used.
                    final HashMap payers = Customer.mapByExternalIds(conn, extIds, false);

                    final HashSet payerIds = new HashSet();
                    for (FieldAccessor row : (Collection<FieldAccessor>) payers.values()) {
                        payerIds.add(row.getInteger("customerid"));
                    }

                    // Description type 8 rows across all customers. A row naming this customer as
                    // payer is removed when its customer is not listed in this call.
                    final HashMap descRemove = CustomerDescription.findByType(conn, 8, false);

                    for (Integer iCustomerId : (HashSet<Integer>) payerIds) {
                        if (descRemove.containsKey(iCustomerId)) {
                            descRemove.remove(iCustomerId);
                            continue;
                        }
                        final CustomerDescription desc = new CustomerDescription();
                        desc.setCustomerId(iCustomerId);
                        desc.setOrdinal(Integer.valueOf(0));
                        desc.setDescType(Integer.valueOf(8));
                        desc.setDescription(String.valueOf(customerId));
                        desc.update(conn);
                    }

                    // Only rows naming this customer are removed, so payer rows naming other
                    // customers survive.
                    for (CustomerDescription iDesc : (Collection<CustomerDescription>) descRemove.values()) {
                        if (String.valueOf(customerId).equals(iDesc.getDescription())) {
                            CustomerDescription.deleteByCustomerAndType(conn, iDesc.getCustomerId().intValue(), 8);
                        }
                    }
                }

                /* zgoda na przetwarzanie */
                final String agreementKey = "ZgodaPrzetwarzania";
                // Stored as type 9 with the same rule as the payer flags: a false value never
                // creates a row but does overwrite a stored "1".
                if (data.hasField(agreementKey) && data.getObject(agreementKey) != null) {
                    final boolean agreement = data.getBoolean(agreementKey);
                    final CustomerDescription customerDescription = (CustomerDescription) descs.get(9);
                    final String value = agreement ? "1" : "0";
                    if (customerDescription == null) {
                        if (agreement) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(9));
                            newRow.setDescription(value);
                            newRow.save(false, conn, false);
                        }
                    } else if (!customerDescription.getDescription().equals(value)) {
                        customerDescription.setDescription(value);
                        customerDescription.insert(conn);
                    }
                }

                /* centralny identyfikator flotowy */
                final String fleetKey = "CentralnyIdentyfikatorFlotowy";
                // An absent field changes nothing; a null value deletes the stored type 10 row, a
                // new value creates one, and a differing value rewrites it.
                if (data.hasField(fleetKey)) {
                    final String cif = data.getString(fleetKey);
                    final CustomerDescription centralIdentity = (CustomerDescription) descs.get(10);
                    if (centralIdentity == null) {
                        if (cif != null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(10));
                            newRow.setDescription(cif);
                            newRow.update(conn);
                        }
                    } else if (cif == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, centralIdentity.getCustomerId().intValue(), centralIdentity.getDescType().intValue());
                    } else if (centralIdentity.getDescription().compareTo(cif) != 0) {
                        centralIdentity.setDescription(cif);
                        centralIdentity.insert(conn);
                    }
                }

                /* okres rozliczeniowy */
                final String periodKey = "OkresRozliczeniowy";
                // Same rule as the fleet id, for description type 16.
                if (data.hasField(periodKey)) {
                    final String period = data.getString(periodKey);
                    final CustomerDescription periodDesc = (CustomerDescription) descs.get(16);
                    if (periodDesc == null) {
                        if (period != null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(16));
                            newRow.setDescription(period);
                            newRow.update(conn);
                        }
                    } else if (period == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, periodDesc.getCustomerId().intValue(), periodDesc.getDescType().intValue());
                    } else if (periodDesc.getDescription().compareTo(period) != 0) {
                        periodDesc.setDescription(period);
                        periodDesc.insert(conn);
                    }
                }

                /* data sprawdzenia statusu czynnego podatnika VAT */
                final String vatDataSpr = "CzynnyPodatnikVatDataSpr";
                // Stored as yyyyMMdd text in type 15; unlike writeCustomerData, no date value is
                // skipped here.
                if (data.hasField(vatDataSpr) && data.getDate(vatDataSpr) != null) {
                    final String checkDate = DateFactory.fromDate(data.getDate(vatDataSpr)).format2("yyyyMMdd");
                    final CustomerDescription vStatus = (CustomerDescription) descs.get(15);
                    if (vStatus == null) {
                        final CustomerDescription newRow = new CustomerDescription();
                        newRow.setCustomerId(Integer.valueOf(customerId));
                        newRow.setOrdinal(Integer.valueOf(0));
                        newRow.setDescType(Integer.valueOf(15));
                        newRow.setDescription(checkDate);
                        newRow.save(false, conn, false);
                    } else if (!vStatus.getDescription().equals(checkDate)) {
                        vStatus.setDescription(checkDate);
                        vStatus.insert(conn);
                    }
                }

                /* typ osoby fizycznej */
                if (data.hasField("KthTypOs")) {

                    final ValueList3 personTypeRows = data.getTable("KthTypOs");

                    final List externalIds = new ArrayList();
                    List personTypes = new ArrayList();

                    for (int i = 0; i < personTypeRows.size(); i++) {
                        externalIds.add(((FieldAccessor) personTypeRows.getItem(i)).getInteger("TypOsId").toString());
                    }

                    // An empty incoming table leaves personTypes empty, the counts match, and
                    // every stored person type of the customer is deleted below.
                    if (externalIds.size() > 0) {
                        personTypes = PersonType.findByExternalIds(conn, externalIds, false);
                    }
                    if (personTypes.size() != externalIds.size()) {
                        throw new SqlParseException("W bazie lokalnej brakuje typu osoby fizycznej");
                    }

                    final List existing = CustomerPersonType.loadByCustomerId(conn, customerId);

                    for (PersonType person : (List<PersonType>) personTypes) {

                        final CustomerPersonType customerPersonType = new CustomerPersonType();
                        customerPersonType.setCustomerId(Integer.valueOf(customerId));
                        customerPersonType.setPersonTypeId(person.getPersonTypeId());

                        boolean found = false;

                        for (CustomerPersonType p2 : (List<CustomerPersonType>) existing) {
                            if (CustomerPersonType.isSameKey(customerPersonType, p2)) {
                                existing.remove(p2);
                                found = true;
                                break;
                            }
                        }

                        // Person types are added and removed without events, unlike
                        // writeCustomerData.
                        if (!found) {
                            customerPersonType.save(conn);
                        }
                    }

                    for (CustomerPersonType p : (List<CustomerPersonType>) existing) {
                        CustomerPersonType.deleteByKey(conn, p.getCustomerId(), p.getPersonTypeId());
                    }

                }

                /* konta bankowe kontrahenta */
                if (data.hasField("KontoBankoweKontr") && data.getObject("KontoBankoweKontr") != null) {
                    final ValueList3 bankAccounts = data.getTable("KontoBankoweKontr");

                    if (bankAccounts.size() > 0) {

                        for (int i = 0; i < bankAccounts.size(); i++) {

                            final FieldAccessor tableRow = (FieldAccessor) bankAccounts.getItem(i);
                            BankAccount bankAccount = BankAccount.findByExternalId(conn, tableRow.getObject("KBKId").toString(), false);

                            if (bankAccount == null) {
                                bankAccount = new BankAccount();
                                bankAccount.setExternalId(tableRow.getObject("KBKId").toString());
                            }

                            bankAccount.setNazwa(tableRow.getString("Nazwa"));
                            bankAccount.setNumer(tableRow.getString("Numer"));
                            bankAccount.setDomyslne(tableRow.getInteger("Domyslne"));
                            bankAccount.setTyp(tableRow.getInteger("Typ"));
                            if (tableRow.hasField("BankId") && tableRow.getObject("BankId") != null) {
                                bankAccount.setBankId(Bank.findByExternalId(conn, tableRow.getObject("BankId").toString(), false).getBankId());
                            } else {
                                bankAccount.setBankId(null);
                            }
                            bankAccount.setCurrencyId(idFactory.getIntValue(CurrencyDbFactory.readByExternalId(idFactory, tableRow.getObject("WalId").toString(), conn, false).getValue("CurrencyId")));
                            bankAccount.setCustomerId(Integer.valueOf(customerId));
                            bankAccount.setWykazVat(tableRow.getInteger("WykazVat"));
                            bankAccount.setPowKBKId(bankAccount.getPowKBKId());
                            bankAccount.setIsActive(tableRow.getInteger("Aktywne"));
                            // A missing or null Sufix is stored as an empty string.
                            if (tableRow.hasField("Sufix") && tableRow.getObject("Sufix") != null) {
                                bankAccount.setSufix(tableRow.getString("Sufix"));
                            } else {
                                bankAccount.setSufix("");
                            }
                            bankAccount.save(true, conn, false);

                        }
                    }

                }

                /* numer sklepu platformy */
                final String nrShopKey = "NumerSklepuMPlatform";
                // Description type 17 is written through save(true); the null checks on the value
                // follow the same create, delete, rewrite rule as the fleet id.
                if (data.hasField(nrShopKey) && data.getObject(nrShopKey) != null) {

                    final String updateValue = data.getString(nrShopKey);
                    final CustomerDescription desc = (CustomerDescription) descs.get(17);
                    if (desc == null) {
                        if (updateValue != null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(17));
                            newRow.setDescription(updateValue);
                            newRow.save(true, conn, false);
                        }
                    } else if (updateValue == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, desc.getCustomerId().intValue(), desc.getDescType().intValue());
                    } else if (desc.getDescription().compareTo(updateValue) != 0) {
                        desc.setDescription(updateValue);
                        desc.insert(conn);
                    }

                }

                /* domyślny numer kasy platformy */
                final String defaultPosKey = "DomyslnyNrKasyMPlatform";
                // Same rule as the shop number, for description type 18.
                if (data.hasField(defaultPosKey) && data.getObject(defaultPosKey) != null) {

                    final String updateValue = data.getString(defaultPosKey);
                    final CustomerDescription desc = (CustomerDescription) descs.get(18);
                    if (desc == null) {
                        if (updateValue != null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(18));
                            newRow.setDescription(updateValue);
                            newRow.save(true, conn, false);
                        }
                    } else if (updateValue == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, desc.getCustomerId().intValue(), desc.getDescType().intValue());
                    } else if (desc.getDescription().compareTo(updateValue) != 0) {
                        desc.setDescription(updateValue);
                        desc.insert(conn);
                    }

                }

                /* podmiot powiązany jako liczba */
                final String podmiotPowiazanyKey = "PodmiotPowiazany";
                // The value is read as an integer and stored as its decimal text in type 19,
                // rewritten only when the text differs.
                if (data.hasValue(podmiotPowiazanyKey)) {

                    final String updateValue = data.getInteger(podmiotPowiazanyKey).toString();
                    final CustomerDescription desc = (CustomerDescription) descs.get(19);
                    if (desc == null) {
                        if (updateValue != null) {
                            final CustomerDescription newRow = new CustomerDescription();
                            newRow.setCustomerId(Integer.valueOf(customerId));
                            newRow.setOrdinal(Integer.valueOf(0));
                            newRow.setDescType(Integer.valueOf(19));
                            newRow.setDescription(updateValue);
                            newRow.save(true, conn, false);
                        }
                    } else if (updateValue == null) {
                        CustomerDescription.deleteByCustomerAndType(conn, desc.getCustomerId().intValue(), desc.getDescType().intValue());
                    } else if (desc.getDescription().compareTo(updateValue) != 0) {
                        desc.setDescription(updateValue);
                        desc.insert(conn);
                    }
                }

                /* nazwy kierowców samochodów */
                syncCarDriverNames(customerId, stored, data, conn);

                /* numery rejestracyjne */
                syncLicensePlates(customerId, stored, data, isSupportCustomer, conn, listener);

            } catch (Throwable ex) {
                throw new SqlParseException("Dataexchange - Błąd przy dodaniu lub aktualizacji klienta", ex);
            }
            commitQuietly(conn);
        } catch (DatabaseException ex) {
            // The transaction could not start or commit; no rollback is attempted here.
            throw new SqlParseException("Dataexchange - Błąd przy dodaniu lub aktualizacji klienta - mie mozna rozpocząć tranzakcji", ex);

        } catch (SqlParseException ex) {
            // Reached for every body failure, so the exchange is rolled back and rethrown with the
            // inner message appended.
            rollbackQuietly(conn);
            throw new SqlParseException("Dataexchange - Błąd przy dodaniu lub aktualizacji klienta" + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /* Zwraca nazwę "Karta_<kod>" pierwszej aktywnej karty na aktywnym koncie, a w braku takiej - pierwszej karty z listy */
    private static String joinCardNames(ArrayList cards) {
        String name = "";
        try {
            for (FieldAccessor row : (ArrayList<FieldAccessor>) cards) {
                if (row.getBoolean("isactivecustomercard") && row.getBoolean("isactivecustomeraccount")) {
                    name = "Karta_" + row.getString("cardcode");
                    break;
                }
            }
            if (name.equals("")) {
                final Iterator rows = cards.iterator();
                if (rows.hasNext()) {
                    return "Karta_" + ((FieldAccessor) rows.next()).getString("cardcode");
                }
            }
            return name;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    /**
     * Reads the incoming value as one String and the stored value as a table. A non-empty text is
     * written as description type 2; an empty text is written only when stored names exist, which
     * clears them. Example: incoming "" with two stored names writes "".
     */
    private static void syncCarDriverNames(int customerId, final FieldAccessor stored, final FieldAccessor incoming, final DbConnection conn) throws SqlParseException, DataException, DbConnectionException, DatabaseException {
        final String key = "CarDriverNames";
        if (incoming.hasField(key)) {
            final ValueList3 carDriverNames = FieldGetter.getTable(stored, key);
            final String names = FieldGetter.getString(incoming, key);
            if (names.length() > 0 || names.length() == 0 && carDriverNames.size() > 0) {
                CustomerDescriptions.saveDescription(conn, customerId, 2, names, true, false);
            }
        }

    }

    /**
     * Plates are reconciled in one of two ways. A support customer gets a full comparison of plate
     * records, deleting, inserting and updating rows. Any other customer gets the first incoming
     * plate stored as description type 1.
     */
    private static void syncLicensePlates(int customerId, final FieldAccessor stored, final FieldAccessor incoming,
            boolean isSupportCustomer, final DbConnection conn, MessageListener listener) throws SqlParseException, DataException {

        final String key = "LicensePlates";
        if (incoming.hasField(key)) {

            final ValueList3 storedPlates = FieldGetter.getTable(stored, key); /* z bazy */
            final ValueList3 incomingPlates = FieldGetter.getTable(incoming, key); /* przychodzące */

            if (isSupportCustomer) {

                final ArrayList remotePlates = new ArrayList();

                // Incoming rows use NrFormat, NrWpisany and WyborKart; a row that fails to read is
                // printed and left out.
                for (int i = 0; i < incomingPlates.size(); i++) {
                    final LicensePlate lp = new LicensePlate();
                    try {
                        final FieldAccessor row = (FieldAccessor) incomingPlates.getItem(i);
                        lp.setCustomerId(customerId);
                        lp.setNumberFormat(row.getString("NrFormat"));
                        lp.setNumberOrg(row.getString("NrWpisany"));
                        lp.setPlateType(row.getInteger("WyborKart").intValue());
                        remotePlates.add(lp);
                    } catch (DataException ex) {
                        ex.printStackTrace();
                    }
                }

                final ArrayList localPlates = new ArrayList();
                final ArrayList cardPlates = new ArrayList();
                // Stored rows are split by type: 0 goes to the plate list, 1 to the card link
                // list, and other types are ignored.
                for (int i = 0; i < storedPlates.size(); i++) {
                    final FieldAccessor row = (FieldAccessor) storedPlates.getItem(i);
                    try {
                        final int iPlateType = row.getInteger("PlateType");
                        final String numberOrg = row.getString("NumberOrg");
                        final String format = row.getString("NumberFormat");
                        if (iPlateType == 0) {
                            final LicensePlate lp = new LicensePlate();
                            lp.setCustomerId(customerId);
                            lp.setNumberFormat(format);
                            lp.setNumberOrg(numberOrg);
                            lp.setPlateType(iPlateType);
                            localPlates.add(lp);
                        } else if (iPlateType == 1) {
                            final LicensePlateCard ln = new LicensePlateCard();
                            ln.setCustomerCardId(row.getInteger("CustomerCardId").intValue());
                            ln.setCustomerId(customerId);
                            ln.setNumberFormat(format);
                            cardPlates.add(ln);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                final ArrayList toAdd = new ArrayList();
                final ArrayList toUpdate = new ArrayList();
                final ArrayList unchanged = new ArrayList();
                // Each incoming plate is matched by key: an identical one is unchanged, a
                // differing one is updated, an unmatched one is added. Matched local plates are
                // struck from the list, so those left over are the ones to delete.
                for (LicensePlate remote : (ArrayList<LicensePlate>) remotePlates) {
                    boolean found = false;
                    for (LicensePlate local : (ArrayList<LicensePlate>) localPlates) {
                        if (!LicensePlate.isSameKey(remote, local)) {
                            continue;
                        }
                        found = true;
                        if (LicensePlate.isSamePlate(remote, local)) {
                            unchanged.add(local);
                        } else {
                            toUpdate.add(remote);
                        }
                        localPlates.remove(local);
                        break;
                    }
                    if (!found) {
                        toAdd.add(remote);
                    }
                }

                // Each deletion is reported through handleError, as are the additions and updates
                // below.
                for (LicensePlate iClear : (ArrayList<LicensePlate>) localPlates) {
                    LicensePlate.deleteByKey(conn, iClear.getCustomerId(), iClear.getNumberFormat(), false);
                    listener.handleError("Kontrahent o identyfikatorze wewnętrznym [" + iClear.getCustomerId()
                            + "], w bazie zdalnej nie posiada numeru rejestracyjnego '" + iClear.getNumberOrg()
                            + "'. Numer rejestracyjny przypisany do kontrahenta został skasowany. ");
                }

                // A card-bound plate whose key is among the additions or updates loses its card
                // link and plate row, and the incoming plate is inserted instead. An update target
                // moves to the additions because its row is deleted here. Example: card-bound B
                // updated remotely becomes delete plus insert.
                for (LicensePlateCard iX : (ArrayList<LicensePlateCard>) cardPlates) {

                    final LicensePlate testP = new LicensePlate();
                    testP.setCustomerId(iX.getCustomerId());
                    testP.setNumberFormat(iX.getNumberFormat());

                    boolean found = false;

                    for (LicensePlate d : (ArrayList<LicensePlate>) toAdd) {
                        if (LicensePlate.isSameKey(testP, d)) {
                            testP.setNumberOrg(d.getNumberOrg());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        for (LicensePlate d : (ArrayList<LicensePlate>) toUpdate) {
                            if (LicensePlate.isSameKey(testP, d)) {
                                testP.setNumberOrg(d.getNumberOrg());
                                toUpdate.remove(d);
                                toAdd.add(d);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        LicensePlateCard.deleteByKey(conn, iX.getCustomerId(), iX.getNumberFormat(), iX.getCustomerCardId(), false);

                        // When the plate delete fails, the link is already gone; a different
                        // message reports that only the link was removed.
                        try {
                            LicensePlate.deleteByKey(conn, iX.getCustomerId(), iX.getNumberFormat(), false);
                            listener.handleError("Kontrahent o identyfikatorze wewnętrznym: [" + iX.getCustomerId()
                                    + "], w bazie zdalnej posiada numer rejestracyjny '" + testP.getNumberOrg()
                                    + "', który nie jest już powiązany z kartą klienta. Numer rejestracyjny i powiązanie z kartą: ["
                                    + iX.getCustomerCardId() + "]kontrahenta zostały skasowane. Numer zostanie zaimportowany.");

                        } catch (SqlParseException e) {
                            listener.handleError("Kontrahent o identyfikatorze wewnętrznym: [" + iX.getCustomerId()
                                    + "], w bazie zdalnej posiada numer rejestracyjny '" + testP.getNumberOrg()
                                    + "', który nie jest już powiązany z kartą klienta. Numer rejestracyjny powiązany z kartą kontrahenta["
                                    + iX.getCustomerCardId()
                                    + "] został skasowany.  UWAGA !! Numer rejestracyjny nie został skasowany !!.");
                        }
                    }
                }

                for (LicensePlate plate : (ArrayList<LicensePlate>) toAdd) {
                    listener.handleError("Zapis nowego numeru rejestracyjnego '" + plate.getNumberOrg()
                            + "' dla kontrahenta o identyfikatorze wewnętrznym:[" + plate.getCustomerId() + "].");
                    plate.save(false, conn, false);
                }
                for (LicensePlate plate : (ArrayList<LicensePlate>) toUpdate) {
                    listener.handleError("Aktualizacja numeru rejestracyjnego '" + plate.getNumberOrg()
                            + "' dla kontrahenta o identyfikatorze wewnętrznym:[" + plate.getCustomerId() + "].");
                    plate.update(conn, false);
                }
            } else {
                // Only the first incoming row's LicensePlate text is used. An empty value is
                // written only when plates are stored, which clears the description; errors are
                // printed and ignored.
                try {
                    String numberOrg = "";
                    if (incomingPlates.size() > 0) {
                        numberOrg = ((FieldAccessor) incomingPlates.getItem(0)).getString("LicensePlate");
                    }

                    if (numberOrg.length() > 0 || numberOrg.length() == 0 && storedPlates.size() > 0) {
                        CustomerDescriptions.saveDescription(conn, customerId, 1, numberOrg, true, false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /*
     *
     * usunięcie klienta o identyfikatorze zewnetrznym
     *
     */
    public static void deleteCustomerByExternalId(String externalId, DbConnection conn, boolean close, UdrIdFactory mapper) throws SqlParseException, DatabaseException, DbConnectionException {

        try {
            beginTransaction(conn);
            final boolean iReplicateDelete = true;
            try {

                FieldAccessor customer = null;

                try {
                    customer = readCustomerByExternalId(externalId, conn, mapper);
                } catch (Throwable ex) {
                }

                if (customer != null) {

                    // The id read from the stored record goes through the passed mapper, not the
                    // static one.
                    DbFactory.write(conn, deactivateCardsSql(), DbFactory.intParamList(customer.getValue("CustomerId"), mapper), "", false);

                    DbFactory.write(conn, deactivateCustomerSql(iReplicateDelete), DbFactory.intParamList(customer.getValue("CustomerId"), mapper), "", false);

                }
            } catch (DataException ex) {
                // A data or statement error rolls back both deactivations before rethrowing.
                rollbackQuietly(conn);
                throw new SqlParseException("DataExchange - błąd przy usuwaniu klienta o extid = " + externalId
                        + ex.getMessage(), ex);
            } catch (SqlParseException ex) {
                rollbackQuietly(conn);
                throw new SqlParseException("DataExchange - błąd przy usuwaniu klienta o extid = " + externalId
                        + ex.getMessage(), ex);
            }
            commitQuietly(conn);
        } catch (DatabaseException ex) {
            throw new SqlParseException("DataExchange - błąd przy usuwaniu klienta o extid = "
                    + externalId, ex);
        } finally {
            if (close) {
                conn.close();
            }
        }
    }

    /* dezaktywacja w bazie lokalnej kontrahentów, których identyfikatorów zewnętrznych nie ma na liście */
    public static void deleteCustomersNotInList(ArrayList externalIds, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException, DatabaseException, DbConnectionException {
        final boolean iReplicateDelete = true;
        try {

            final ArrayList toDeactivate = readActiveExternalIds(conn, false);
            toDeactivate.removeAll(externalIds);

            // The transaction starts only when there is something to deactivate.
            if (toDeactivate.size() > 0) {
                conn.beginTransaction();
                for (int i = 0; i < toDeactivate.size(); i++) {
                    try {
                        final ArrayList params = DbFactory.newParamList();
                        // Position 1 is the IsActive value 0; position 2 is the external id.
                        params.add(DbFactory.createParam(1, 0));
                        params.add(DbFactory.createParam(2, (String) toDeactivate.get(i)));
                        DbFactory.write(conn, deactivateByExternalIdSql(iReplicateDelete), params, "", false);
                    } catch (SqlParseException ex) {
                        // The first failing statement rolls back every deactivation done so far in
                        // this call.
                        conn.rollback();
                        throw new SqlParseException("Błąd bazodanowy TDbLibCustomer.dataExchangeCustomerDeleteAllWithoutSelected"
                                + "  - nie można usunąć klienta" + ex.getMessage(), ex);
                    }
                }
                conn.commit();
            }
        } catch (DatabaseException ex) {
            throw new SqlParseException("Błąd bazodanowy TDbLibCustomer.dataExchangeCustomerDeleteAllWithoutSelected"
                    + "  - nie można rozpocząć tranzakcji" + ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new SqlParseException("Błąd bazodanowy TDbLibCustomer.dataExchangeCustomerDeleteAllWithoutSelected"
                    + "  - nie można rozpocząć tranzakcji" + ex.getMessage(), ex);
        } catch (SQLException ex) {
            throw new SqlParseException("Błąd bazodanowy TDbLibCustomer.dataExchangeCustomerDeleteAllWithoutSelected"
                    + "  - nie można zatwierdzić tranzakcji" + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * odczytanie identyfikatorów zewnetrznych aktywnych kontrahentów
     *
     */
    public static ArrayList readActiveExternalIds(final DbConnection conn, boolean closeConnection) throws SqlParseException {

        try {
            final String sql = " select externalid from customer where isactive=? ";
            final ArrayList params = DbFactory.newParamList();

            params.add(DbFactory.createParam(1, 1));

            final RefreshableView view = DbFactory.readIterator(conn, sql, params, (RowTransformer) null, false);
            final ArrayList externalIds = new ArrayList();
            while (view.next()) {
                final String externalId = view.getModel().getString("externalid");
                if (externalId != null && externalId.length() > 0) {
                    externalIds.add(externalId);
                }
            }

            view.close();
            return externalIds;

        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w funkcji getActiveCustomerWithExternalId " + ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w funkcji getActiveCustomerWithExternalId " + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /**
     * Ustawienie identyfikatora zewnętrznego klienta o podanym identyfikatorze wewnętrznym.
     */
    public static void addExternalId(FieldAccessor data, DbConnection conn, boolean closeConnection) throws SqlParseException {

        try {
            final ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, data.getString("CustomerExtId")));
            params.add(DbFactory.createParam(2, CustomerDbFactory.getIdMapper().getIntValue(data.getValue("CustomerId"))));

            // The format call always inserts the SyncLastUpdate clause before WHERE.
            DbFactory.write(conn, String.format("UPDATE Customer SET  Externalid = ? ,LastUpdate = GETDATE() %s WHERE CustomerId = ?",
                    ",SyncLastUpdate = GETDATE()"), params, "", false);

        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryAPICustomer.dataExchangeCustomerAddExternalId   - dodanie klientowi zewnetrzego identyfikatora " + ex.getMessage(), ex);

        } catch (DataException ex) {
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryAPICustomer.dataExchangeCustomerAddExternalId  - dodanie klientowi zewnetrzego identyfikatora " + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * zwraca aktywnych klientów posiadających aktywną, niezawieszoną i ważną kartę o podanym kodzie
     *
     */
    public static RefreshableView openCustomersByCardCode(String cardCode, UdrIdFactory mapper, DbConnection conn, boolean closeConnection) throws SqlParseException {

        try {

            final String sql = "SELECT C.customerid FROM customercard CC JOIN customer C ON (CC.customerid = C.customerid) WHERE CC.isactive = :cardactive AND C.isactive = :customeractive AND CC.cardcode = :cardcode AND CC.issuspended = 0 "
                    + " AND CC.validFrom <= :validfrom and CC.validuntil>= :validuntil";

            final CalendarDate actual = DateFactory.now();

            final ArrayList params = SqlDbQueries.newParamList();

            params.add(SqlDbQueries.paramString("cardcode", cardCode));
            params.add(SqlDbQueries.paramDateTime("validfrom", actual));
            params.add(SqlDbQueries.paramDateTime("validuntil", actual));
            params.add(SqlDbQueries.paramInt("cardactive", 1));
            params.add(SqlDbQueries.paramInt("customeractive", 1));

            return SqlDbQueries.openRowIterator(conn, sql, params, new CustomerMapper(mapper), closeConnection);

        } catch (SqlParseException ex) {
            // The connection is closed here only when the iterator could not be opened, because it
            // was meant to own it.
            if (closeConnection) {
                conn.close();
            }
            throw ex;
        }

    }

    /*
     *
     * zwraca klienta i typ karty dla karty o podanym kodzie przypisanej do podanego konta
     *
     */
    public static RefreshableView openCustomerCardForAccount(final String cardCode, final Integer customerAccountId, UdrIdFactory mapper, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {

        try {

            final StringBuilder sql = new StringBuilder("SELECT Customer.CustomerId,CustomerCard.CardType AS CustomerCardType FROM Customer ");
            sql.append("JOIN CustomerAccount ON (CustomerAccount.CustomerId=Customer.CustomerId) ");
            sql.append("JOIN CustomerCard on(CustomerCard.AccountId=CustomerAccount.AccountId AND CustomerCard.CustomerId=Customer.CustomerId) ");
            sql.append("AND CustomerCard.CardCode=:cardCode ");
            sql.append("AND Customer.IsActive=:customeractive AND CustomerCard.IsActive=:cardactive AND CustomerAccount.IsActive=:customerAccountActive ");
            sql.append("AND CustomerAccount.AccountId=:customerAccountId ");
            sql.append("AND (CustomerCard.Invalidated IS NULL OR  (CustomerCard.Invalidated IS NOT NULL AND CustomerCard.Invalidated>:Invalidated )) ");
            sql.append("AND (CustomerCard.ValidFrom IS NULL OR  (CustomerCard.ValidFrom IS NOT NULL AND CustomerCard.ValidFrom <= :validFrom )) ");
            sql.append("AND (CustomerCard.ValidUntil IS NULL OR  (CustomerCard.ValidUntil IS NOT NULL AND :validUntil <= CustomerCard.ValidUntil )) ");

            final CalendarDate actual = DateFactory.now();

            final ArrayList params = SqlDbQueries.newParamList();

            params.add(SqlDbQueries.paramString("cardCode", cardCode));
            params.add(SqlDbQueries.paramInt("cardactive", 1));
            params.add(SqlDbQueries.paramInt("customerActive", 1));
            params.add(SqlDbQueries.paramInt("customerAccountActive", 1));
            params.add(SqlDbQueries.paramDateTime("Invalidated", actual));
            params.add(SqlDbQueries.paramInteger("customerAccountId", customerAccountId));
            params.add(SqlDbQueries.paramDateTime("validFrom", actual));
            params.add(SqlDbQueries.paramDateTime("validUntil", actual.copy()));

            return SqlDbQueries.openRowIterator(conn, sql.toString(), params, new CustomerCardTypeMapper(mapper), false);

        } catch (DateException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }
    }

    /* zaktualizuj rabat klienta posiadającego kartę o podanym kodzie */
    public static void updateDiscountRate(final String cardCode, final INumber discountRate, boolean withAccounts, UdrIdFactory mapper, final DbConnection conn, boolean closeConnection) throws SqlParseException {

        try {

            RefreshableView view;

            if (!withAccounts) {
                view = openCustomersByCardCode(cardCode, mapper, conn, false);
            } else {
                // The account id is read from the card, so the lookup is limited to that account.
                view = openCustomerCardForAccount(cardCode, Integer.valueOf(mapper.getIntValue(readCardAccountId(conn, cardCode, mapper, false))), mapper, conn, false);
            }

            int resultSize = 0;
            Value2 customerId = null;
            while (view.next()) {
                resultSize++;
                customerId = view.getModel().getValue("customerid");
            }
            view.close();

            /* aktualizacja tylko, gdy karta należy do dokładnie jednego klienta */
            if (resultSize != 1) {
                return;
            }

            final int iCustomerId = mapper.getIntValue(customerId);

            final String sql = "UPDATE Customer SET discountrate = :drate ,lastupdate = getdate() WHERE customerid = :custid";
            final ArrayList params = SqlDbQueries.newParamList();

            params.add(SqlDbQueries.paramInt("custid", iCustomerId));
            params.add(SqlDbQueries.paramBigDecimal("drate", discountRate.asBigDecimal()));

            SqlDbQueries.executeWrite(conn, sql, params, "", false);

        } catch (SqlParseException ex) {
            throw new SqlParseException("Update rabatu na karcie klienta", ex);
        } catch (DataException ex) {
            throw new SqlParseException("Update rabatu na karcie klienta", ex);
        } finally {
            if (closeConnection) {
                conn.close();
            }
        }

    }

    /*
     *
     * rozpoczęcie transakcji
     *
     */
    private static void beginTransaction(DbConnection conn) throws DatabaseException, DatabaseException, DbConnectionException {
        try {
            conn.beginTransaction();
        } catch (DbConnectionException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    }

    /*
     *
     * potwierdzenie transakcji
     *
     */
    private static void commitQuietly(DbConnection conn) throws DatabaseException, DbConnectionException {
        try {
            conn.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /*
     *
     * wycofanie transakcji
     *
     */
    private static void rollbackQuietly(DbConnection conn) {
        try {
            conn.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Odczytanie klienta będącego właścicielem podanego konta.
     */
    public static FieldAccessor readCustomerByAccount(Value2 accountId, UdrIdFactory mapper, DbConnection conn, boolean close) throws SqlParseException {

        try {

            final CustomerAccount account = CustomerAccount.findById(conn, Integer.valueOf(mapper.getIntValue(accountId)).intValue(), false, false);
            if (account == null) {
                throw new SqlParseException("Nie znaleziono klienta posiadającego konto : " + mapper.getIntValue(accountId));
            }
            return readCustomerById(mapper.intId(account.getCustomerId().intValue()), conn, mapper, true, false);

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (close) {
                conn.close();
            }
        }

    }

}
