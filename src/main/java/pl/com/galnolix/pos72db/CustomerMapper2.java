/*
 * Turns joined customer query rows into one 60-column record per customer, with nested tables for
 * cards, accounts, license plates, driver names, consents, person types, events and bank accounts.
 * The caller compares adjacent rows through startsNewGroup to split the stream wherever CustomerId
 * changes. It then passes each group to collectGroup, whose array slots follow the column indices
 * returned by mapColumns. Customer-level fields come from the first row of a group, while cards
 * and accounts are gathered from every row. The constructor flags choose which nested tables are
 * filled, and the shared session serves every further per-customer lookup.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;

/**
 * Holds only settings fixed in the constructor; collectGroup works on local variables and never
 * changes these fields, so one instance can process any number of groups in turn.
 */
class CustomerMapper2 implements GroupingTransformer {
	/**
	 * Converts integer keys from the input rows into identifier values for the customer, card,
	 * account, country and connected-taxpayer columns.
	 */
	private UdrIdFactory idConverter = null;
	/**
	 * When false, the Cards column stays an empty table and no card columns of the input are read.
	 */
	private boolean withCards;
	/**
	 * Decides whether a missing card ValidFrom or ValidUntil is output as null (true) or as the
	 * current time (false); the same flag also decides whether the Accounts table is built.
	 */
	private boolean withEmptyDates = false;
	/**
	 * Used by every per-customer lookup in collectGroup: config parameter, descriptions, plates,
	 * country, consents, person types, events and bank accounts.
	 */
	private DbConnection session;
        /**
         * When set, description types 6 and 8 are requested and fill IsCustomerIsTaxPayer and
         * IsCustomerConnectedTaxPayer; otherwise those stay false and null.
         */
        private boolean withTaxFlags = false;
        /**
         * Enables loading of Consents and PersonTypes; otherwise both columns hold empty tables.
         */
        private boolean withRelations = false;
        /**
         * Enables loading of EventPerson; otherwise that column holds an empty table.
         */
        private boolean withEvents = false;

	/**
	 * Only stores the flags and collaborators; nothing is read from the session until collectGroup
	 * runs.
	 */
	public CustomerMapper2(
		UdrIdFactory idConverter, boolean withCards,
		boolean withEmptyDates,
                boolean withTaxFlags, boolean withRelations, boolean withEvents,
	DbConnection session) {
		this.idConverter = idConverter;
		this.withCards = withCards;
		this.withEmptyDates = withEmptyDates;
                this.withTaxFlags = withTaxFlags;
		this.withRelations = withRelations;
		this.withEvents = withEvents;
		this.session = session;
	}

	/**
	 * Returns the column layout of the collected customer rows.
	 */
	@Override
	public Row mapColumns(Row columnMap) {
            // The columnMap argument is not consulted, so the layout is fixed. Each index here
            // must equal the slot collectGroup writes in its 60-element array; adding a column
            // means extending both places and the array size.
            Row row = DataUtils.newBuilder();
            // IDENTIFIER columns receive values produced by idConverter.intId, except CountryId
            // when the input has none.
            row.putColumn("CustomerId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
            row.putColumn("IsDeleted", DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
            row.putColumn("Name", DbFactory.newColumnSpec(2, DataType4.STRING));
            row.putColumn("City", DbFactory.newColumnSpec(3, DataType4.STRING));
            row.putColumn("ZIPCode", DbFactory.newColumnSpec(4, DataType4.STRING));
            row.putColumn("Street", DbFactory.newColumnSpec(5, DataType4.STRING));
            row.putColumn("House", DbFactory.newColumnSpec(6, DataType4.STRING));
            row.putColumn("BankName", DbFactory.newColumnSpec(7, DataType4.STRING));
            row.putColumn("BankAccount", DbFactory.newColumnSpec(8, DataType4.STRING));
            row.putColumn("NIP", DbFactory.newColumnSpec(9, DataType4.STRING));
            row.putColumn("PhoneNumber", DbFactory.newColumnSpec(10, DataType4.STRING));
            row.putColumn("Email", DbFactory.newColumnSpec(11, DataType4.STRING));
            // TABLE columns receive StructValue instances built in collectGroup, empty when the
            // matching flag or data is absent.
            row.putColumn("Cards", DbFactory.newColumnSpec(12, DataType4.TABLE));
            row.putColumn("Creation", DbFactory.newColumnSpec(13, DataType4.DATE));
            row.putColumn("LastUpdate", DbFactory.newColumnSpec(14, DataType4.DATE));
            row.putColumn("DiscountLevel", DbFactory.newColumnSpec(15, DataType4.INTEGER));
            row.putColumn("LoyaltyPoints", DbFactory.newColumnSpec(16, DataType4.BIGDECIMAL));
            row.putColumn("DiscountRate", DbFactory.newColumnSpec(17, DataType4.BIGDECIMAL));
            row.putColumn("IsRetailCustomer", DbFactory.newColumnSpec(18, DataType4.BOOLEAN));
            row.putColumn("IsCustomer", DbFactory.newColumnSpec(19, DataType4.BOOLEAN));
            row.putColumn("IsManufacturer", DbFactory.newColumnSpec(20, DataType4.BOOLEAN));
            row.putColumn("IsSupplier", DbFactory.newColumnSpec(21, DataType4.BOOLEAN));
            row.putColumn("IsShop", DbFactory.newColumnSpec(22, DataType4.BOOLEAN));
            row.putColumn("IsCentralStore", DbFactory.newColumnSpec(23, DataType4.BOOLEAN));
            row.putColumn("AbbrevName", DbFactory.newColumnSpec(24, DataType4.STRING));
            row.putColumn("DefaultPaymentForm", DbFactory.newColumnSpec(25, DataType4.INTEGER));
            row.putColumn("ExternalId", DbFactory.newColumnSpec(26, DataType4.STRING));
            // LicensePlates holds structs with a NumberOrg string, while CarDriverNames holds
            // plain strings.
            row.putColumn("LicensePlates", DbFactory.newColumnSpec(27, DataType4.TABLE));
            row.putColumn("CarDriverNames", DbFactory.newColumnSpec(28, DataType4.TABLE));
            row.putColumn("DefaultPriceLevel", DbFactory.newColumnSpec(29, DataType4.INTEGER));
            row.putColumn("DefaultPaymentTerm", DbFactory.newColumnSpec(30, DataType4.INTEGER));
            row.putColumn("ShopNumber", DbFactory.newColumnSpec(31, DataType4.INTEGER));
            row.putColumn("Accounts", DbFactory.newColumnSpec(32, DataType4.TABLE));
            // IsActive carries the raw input integer, while IsDeleted at index 1 is derived from
            // the same input value.
            row.putColumn("IsActive", DbFactory.newColumnSpec(33, DataType4.INTEGER));
            row.putColumn("Apartment", DbFactory.newColumnSpec(34, DataType4.STRING));
            row.putColumn("Poczta", DbFactory.newColumnSpec(35, DataType4.STRING));
            row.putColumn("Wojewodztwo", DbFactory.newColumnSpec(36, DataType4.STRING));
            row.putColumn("Powiat", DbFactory.newColumnSpec(37, DataType4.STRING));
            row.putColumn("Gmina", DbFactory.newColumnSpec(38, DataType4.STRING));
            row.putColumn("CountryId", DbFactory.newColumnSpec(39, DataType4.IDENTIFIER));
            row.putColumn("KrajKod", DbFactory.newColumnSpec(40, DataType4.STRING));
            row.putColumn("KrajNazwa", DbFactory.newColumnSpec(41, DataType4.STRING));
            row.putColumn("IsCustomerIsTaxPayer", DbFactory.newColumnSpec(42, DataType4.BOOLEAN));
            // Declared as IDENTIFIER because collectGroup stores an id converted from description
            // type 8 here, not a boolean.
            row.putColumn("IsCustomerConnectedTaxPayer", DbFactory.newColumnSpec(43, DataType4.IDENTIFIER));
            row.putColumn("CountryExtId", DbFactory.newColumnSpec(44, DataType4.STRING));
            row.putColumn("ZgodaPrzetwarzania", DbFactory.newColumnSpec(45, DataType4.BOOLEAN));
            row.putColumn("CzynnyPodatnikUE", DbFactory.newColumnSpec(46, DataType4.BOOLEAN));
            row.putColumn("CzynnyPodatnikNonUE", DbFactory.newColumnSpec(47, DataType4.BOOLEAN));
            row.putColumn("CzynnyPodatnikVat", DbFactory.newColumnSpec(48, DataType4.INTEGER));
            row.putColumn("BlokadaSprzedazy", DbFactory.newColumnSpec(49, DataType4.BOOLEAN));
            row.putColumn("NameOnTransfer1", DbFactory.newColumnSpec(50, DataType4.STRING));
            row.putColumn("NameOnTransfer2", DbFactory.newColumnSpec(51, DataType4.STRING));
            // Filled from a yyyyMMdd text description, parsed in collectGroup.
            row.putColumn("CzynnyPodatnikVatDataSpr", DbFactory.newColumnSpec(52, DataType4.DATE));
            row.putColumn("IsPerson", DbFactory.newColumnSpec(53, DataType4.BOOLEAN));
            row.putColumn("Consents", DbFactory.newColumnSpec(54, DataType4.TABLE));
            row.putColumn("PersonTypes", DbFactory.newColumnSpec(55, DataType4.TABLE));
            row.putColumn("EventPerson", DbFactory.newColumnSpec(56, DataType4.TABLE));
            row.putColumn("SettlementPeriod", DbFactory.newColumnSpec(57, DataType4.STRING));
            row.putColumn("KontoBankoweKontr", DbFactory.newColumnSpec(58, DataType4.TABLE));
            // Index 59 is the last one, giving 60 columns to match the array created in
            // collectGroup.
            row.putColumn("PodmiotPowiazany", DbFactory.newColumnSpec(59, DataType4.INTEGER));
            return row;
	}

	/**
	 * Collects column values for a group of rows with the same grouping key.
	 */
	@Override
	public Object[] collectGroup(Row columnMap, ArrayList rows) {
        // Any throwable, checked or not, is rethrown unchanged through sneakyThrow at the end, so
        // checked exceptions from the loaders leave this method although it declares none.
        try {
		// Slot i holds the value for the column given index i in mapColumns; a slot never assigned
		// below stays null.
		Object[] values = new Object[60];

		// customer id
		values[0] = idConverter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columnMap.getColumn("CustomerId").getIndex()]));
		// customer is active properties - set false when is_active is true
		INumber bi = TNumbersFactory.ZERO;

                // Inverts the input flag: IsActive 1 gives IsDeleted false, and any other value,
                // for example 0, gives true. The cast requires the input column to hold Integer
                // values.
                values[1] = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsActive").getIndex()]).intValue() == 1
                        ? new Boolean(false) : new Boolean(true);
                // customer name
		String name = "";
		// Customer-level text fields are read from the first row of the group only, since all rows
		// share the customer; a null becomes an empty string rather than null.
		values[2] = ((Object[]) rows.get(0))[columnMap.getColumn("Name").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Name").getIndex()].toString() : name;
		// town
		String town = "";
		// Input and output names differ for several fields: Town feeds City, PostalCode feeds
		// ZIPCode, and further down Nip feeds NIP, Phone feeds PhoneNumber and LevelNumber feeds
		// DiscountLevel.
		values[3] = ((Object[]) rows.get(0))[columnMap.getColumn("Town").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Town").getIndex()].toString() : town;
		// postal code
		String postalCode = "";
		values[4] = ((Object[]) rows.get(0))[columnMap.getColumn("PostalCode").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("PostalCode").getIndex()].toString() : postalCode;
		// street
		String street = "";
		values[5] = ((Object[]) rows.get(0))[columnMap.getColumn("Street").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Street").getIndex()].toString() : street;
		// house number
		String house = "";
		values[6] = ((Object[]) rows.get(0))[columnMap.getColumn("House").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("House").getIndex()].toString() : house;
		// bank name
		String bankName = "";
		values[7] = ((Object[]) rows.get(0))[columnMap.getColumn("BankName").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("BankName").getIndex()].toString() : bankName;

		// bank account
		String bankAccount = "";
		values[8] = ((Object[]) rows.get(0))[columnMap.getColumn("BankAccount").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("BankAccount").getIndex()].toString() : bankAccount;
		// Nip
		String nip = "";
		values[9] = ((Object[]) rows.get(0))[columnMap.getColumn("Nip").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Nip").getIndex()].toString() : nip;
		// Phone
		String phone = "";
		values[10] = ((Object[]) rows.get(0))[columnMap.getColumn("Phone").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Phone").getIndex()].toString() : phone;
		// Email
		String email = "";
		values[11] = ((Object[]) rows.get(0))[columnMap.getColumn("Email").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Email").getIndex()].toString() : email;
		// cards

		values[12] = new StructValue(DataType4.STRUCT);

		// creation date
		values[13] = (java.util.Date) ((Object[]) rows.get(0))[columnMap.getColumn("Creation").getIndex()];
		// last update date
		values[14] = (java.util.Date) ((Object[]) rows.get(0))[columnMap.getColumn("LastUpdate").getIndex()];
		// discount level
		values[15] = (Integer) ((Object[]) rows.get(0))[columnMap.getColumn("LevelNumber").getIndex()];

		// Without withCards, values 12 to 15 keep the empty table and first-row values set just
		// above.
		if (withCards) {
                    // gather cards

                    StructValue cards = new StructValue(DataType4.STRUCT);
                    // Walks every row of the group, because card data varies per row while
                    // customer data is taken from row 0.
                    for (int i = 0; i < rows.size(); i++) {
                        FieldStruct card = new FieldStruct();

                        // Rows whose CustomerCardId is null contribute no card. Rows are not
                        // merged by card id, so each qualifying row adds its own card struct.
                        if (((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardId").getIndex()] != null) {
                            card.setIdentifier("CustomerCardId", idConverter.intId(DataUtils.toInt(((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardId").getIndex()])));

                            if (((Object[]) rows.get(i))[columnMap.getColumn("CardIsActive").getIndex()] != null) {
                                // CardIsActive is parsed from its string form through
                                // TNumbersFactory, so any numeric type works. A value of 0 marks
                                // the card deleted, any other number leaves it not deleted, and
                                // null counts as deleted in the branch below.
                                card.setBoolean("IsDeleted", TNumbersFactory.createNumber(((Object[]) rows.get(i))[columnMap.getColumn("CardIsActive").getIndex()].toString()).asInt()== 0 ? new Boolean(true) : new Boolean(false));
                            } else {
                                    card.setBoolean("IsDeleted", true);
                            }

                            // Converted from the same CustomerId column as values[0]; every row of
                            // the group carries the same id because startsNewGroup splits on it.
                            card.setIdentifier("CustomerId", idConverter.intId(DataUtils.toInt(((Object[]) rows.get(i))[columnMap.getColumn("CustomerId").getIndex()])));

                            card.setString("CardCode", ((Object[]) rows.get(i))[columnMap.getColumn("CardCode").getIndex()] != null ? ((Object[]) rows.get(i))[columnMap.getColumn("CardCode").getIndex()].toString() : "");
                            // A missing ValidFrom becomes null or the time of this call, depending
                            // on withEmptyDates.
                            if (((Object[]) rows.get(i))[columnMap.getColumn("ValidFrom").getIndex()] != null) {
                                card.setDate("ValidFrom", (java.util.Date) ((Object[]) rows.get(i))[columnMap.getColumn("ValidFrom").getIndex()]);
                            } else {
                                if (withEmptyDates) {
                                    card.setDate("ValidFrom", (java.util.Date) null);
                                } else {
                                    card.setDate("ValidFrom", new java.util.Date());
                                }
                            }
                            // The end of validity is stored under the key Date, not ValidUntil,
                            // with the same null handling as ValidFrom.
                            if (((Object[]) rows.get(i))[columnMap.getColumn("ValidUntil").getIndex()] != null) {
                                card.setDate("Date", (java.util.Date) ((Object[]) rows.get(i))[columnMap.getColumn("ValidUntil").getIndex()]);
                            } else {
                                if (withEmptyDates) {
                                    card.setDate("Date", (java.util.Date) null);
                                } else {
                                    card.setDate("Date", new java.util.Date());
                                }
                            }
                            // block status
                            card.setBoolean("Lock",(((Integer) ((Object[]) rows.get(i))[columnMap.getColumn("IsSuspended").getIndex()]).intValue() == 1 ? new Boolean(true) : new Boolean(false)));
                            // card type
                            card.setInteger("CardType", ((Object[]) rows.get(i))[columnMap.getColumn("CardType").getIndex()] != null ? ((Integer) ((Object[]) rows.get(i))[columnMap.getColumn("CardType").getIndex()]).intValue() : 0);
                            // Above, Lock is true only when IsSuspended is exactly 1, and CardType
                            // falls back to 0 when null. The columns from here on are optional in
                            // the input: hasColumn guards each one so a narrower query still maps,
                            // and when the column exists a null value is stored as null rather
                            // than an empty string.
                            if (columnMap.hasColumn("CustomerCardExternalId")) {
                                String cardExternalId = null;
                                if (((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardExternalId").getIndex()] != null) {
                                    cardExternalId = ((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardExternalId").getIndex()].toString();
                                }
                                card.setString("CardExternalId", cardExternalId);
                            }
                            // AccountId and AccountType are set on the card only when the column
                            // exists and the value is non-null; otherwise the card struct simply
                            // lacks those keys.
                            if (columnMap.hasColumn("CustomerCardAccountId") && ((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardAccountId").getIndex()] != null) {
                                Integer integer = DataUtils.toInt(((Object[]) rows.get(i))[columnMap.getColumn("CustomerCardAccountId").getIndex()]);
                                card.setIdentifier("AccountId",idConverter.intId(integer.intValue()));
                            }
                            if (columnMap.hasColumn("AccountType") && ((Object[]) rows.get(i))[columnMap.getColumn("AccountType").getIndex()] != null) {
                                card.setInteger("AccountType",(Integer) ((Object[]) rows.get(i))[columnMap.getColumn("AccountType").getIndex()]);
                            }
                            if(columnMap.hasColumn("Owner")) {
                                String owner = null;
                                if (((Object[]) rows.get(i))[columnMap.getColumn("Owner").getIndex()] != null) {
                                    owner = ((Object[]) rows.get(i))[columnMap.getColumn("Owner").getIndex()].toString();
                                }
                                card.setString("Owner",owner);
                            }
                            if (columnMap.hasColumn("Desc1")) {
                                String desc1 = null;
                                if (((Object[]) rows.get(i))[columnMap.getColumn("Desc1").getIndex()] != null) {
                                    desc1 = ((Object[]) rows.get(i))[columnMap.getColumn("Desc1").getIndex()].toString();
                                }
                                card.setString("Desc1", desc1);
                            }
                            if (columnMap.hasColumn("Desc2")) {
                                String desc2 = null;
                                if (((Object[]) rows.get(i))[columnMap.getColumn("Desc2").getIndex()] != null) {
                                    desc2 = ((Object[]) rows.get(i))[columnMap.getColumn("Desc2").getIndex()].toString();
                                }
                                card.setString("Desc2", desc2);
                            }
                            if (columnMap.hasColumn("Invalidated")) {
                                java.util.Date invalidated = null;
                                 if (((Object[]) rows.get(i))[columnMap.getColumn("invalidated").getIndex()] != null) {
                                     invalidated = (java.util.Date) ((Object[]) rows.get(i))[columnMap.getColumn("invalidated").getIndex()];
                                 }
                                 card.setDate("invalidated", invalidated);
                            }
                                

                            // A card is added only inside the CustomerCardId check, so a group
                            // with no card rows yields an empty table.
                            cards.add(card);
                        }
                    }
                    // Replaces the empty table assigned before the branch; values 13 to 15 are
                    // written again with the same first-row values.
                    values[12] = cards;
                    values[13] = (java.util.Date) ((Object[]) rows.get(0))[columnMap.getColumn("Creation").getIndex()];
                    values[14] = (java.util.Date) ((Object[]) rows.get(0))[columnMap.getColumn("LastUpdate").getIndex()];
                    values[15] = (Integer) ((Object[]) rows.get(0))[columnMap.getColumn("LevelNumber").getIndex()];
		}

		/*
		 * Create Accounts for customer.
		 */

		values[32] = new StructValue(DataType4.STRUCT);
		// The Accounts table is built only when withEmptyDates is set; otherwise it stays the
		// empty table assigned just above.
		if (withEmptyDates) {
                    StructValue accounts = new StructValue(DataType4.STRUCT);
                    // Keys accounts by integer id so that an account repeated on several rows is
                    // added once, using the first row that carries it. For example, rows with
                    // AccountId 7, 7 and 9 yield two accounts.
                    HashMap<Integer,FieldStruct> accountsById = new HashMap<Integer,FieldStruct>();
                    for (int i = 0; i < rows.size(); i++) {
                        FieldStruct account = new FieldStruct();
                        if (((Object[]) rows.get(i))[columnMap.getColumn("AccountId").getIndex()] != null) {
                            Integer integer = null;
                            if (((Object[]) rows.get(i))[columnMap.getColumn("AccountId").getIndex()] != null) {
                                integer = DataUtils.toInt(((Object[]) rows.get(i))[columnMap.getColumn("AccountId").getIndex()]);
                            }
                            if (integer != null && !accountsById.containsKey(integer)) {
                                account.setIdentifier("AccountId", idConverter.intId(integer.intValue()));
                                account.setInteger("AccountType",(Integer) ((Object[]) rows.get(i))[columnMap.getColumn("AccountType").getIndex()]);
                                account.setInteger("AccountIsActive",(Integer) ((Object[]) rows.get(i))[columnMap.getColumn("AccountIsActive").getIndex()]);
                                // Balances pass through TNumbersFactory from their string form
                                // into BigDecimal. These columns and AccountName are dereferenced
                                // without null checks, so they must be non-null on every row that
                                // has an AccountId.
                                account.setBigDecimal("AccountInitialBalance",TNumbersFactory.createNumber(((Object[]) rows.get(i))[columnMap.getColumn("AccountInitialBalance").getIndex()].toString()).asBigDecimal());
                                account.setBigDecimal("AccountBalance",TNumbersFactory.createNumber(((Object[]) rows.get(i))[columnMap.getColumn("AccountBalance").getIndex()].toString()).asBigDecimal());
                                account.setDate("AccountLastUpdate",(java.util.Date) ((Object[]) rows.get(i))[columnMap.getColumn("AccountLastUpdate").getIndex()]);
                                account.setDate("AccountLastUpdateBalance",(java.util.Date) ((Object[]) rows.get(i))[columnMap.getColumn("AccountLastUpdateBalance").getIndex()]);
                                account.setString("AccountName",((Object[]) rows.get(i))[columnMap.getColumn("AccountName").getIndex()].toString());
                                String accountExternalId = null;
                                if (((Object[]) rows.get(i))[columnMap.getColumn("AccountExternalId").getIndex()] != null) {
                                    accountExternalId = ((Object[]) rows.get(i))[columnMap.getColumn("AccountExternalId").getIndex()].toString();
                                }
                                account.setString("AccountExternalId",accountExternalId);

                                // Recording the id here is what makes later rows with the same
                                // AccountId skip the block above.
                                accountsById.put(integer, account);
                            }
                        }
                    }
                    // Output order follows HashMap iteration over the ids, not the order of the
                    // rows.
                    for (FieldAccessor account : accountsById.values()) {
                        accounts.add(account);
                    }
                    values[32] = accounts;
		}
		// loyalty points - null or BigDecimal object
		if (((Object[]) rows.get(0))[columnMap.getColumn("LoyaltyPoints").getIndex()] != null) {
                    // LoyaltyPoints is converted through its string form to BigDecimal. A null
                    // input stays null, so this column may be null, unlike DiscountRate.
                    values[16] = TNumbersFactory.createNumber(((Object[]) rows.get(0))[columnMap.getColumn("LoyaltyPoints").getIndex()].toString()).asBigDecimal();
                } else {
                    values[16] = null;
                }

				// discount rate
                values[17] = (BigDecimal) ((Object[]) rows.get(0))[columnMap.getColumn("DiscountRate").getIndex()];
                // A null DiscountRate becomes zero; the cast above requires a BigDecimal input
                // value.
                if(values[17]==null)
                    values[17] = new BigDecimal(0);
                // is retail customer
                int isRetailCustomer = 1;
                // Role flags tolerate an absent column or a null value. IsRetailCustomer then
                // defaults to 1 (true) and the other roles below default to 0 (false). Only an
                // exact 1 gives true, so an input of 2 yields false.
                if (columnMap.getColumn("IsRetailCustomer") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsRetailCustomer").getIndex()] != null ) {
                    isRetailCustomer = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsRetailCustomer").getIndex()]).intValue();
                }
                values[18] = isRetailCustomer == 1 ? new Boolean(true) : new Boolean(false);
                // is customer
                int isCustomer = 0;
                if (columnMap.getColumn("IsCustomer") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsCustomer").getIndex()] != null ) {
                    isCustomer = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsCustomer").getIndex()]).intValue();
                }
                values[19] = isCustomer == 1 ? new Boolean(true) : new Boolean(false);
                // is manufacturer
                int isManufacturer = 0;
                if (columnMap.getColumn("IsManufacturer") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsManufacturer").getIndex()] != null ) {
                    isManufacturer = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsManufacturer").getIndex()]).intValue();
                }
                values[20] = isManufacturer == 1 ? new Boolean(true) : new Boolean(false);
                // is supplier
                int isSupplier = 0;
                if (columnMap.getColumn("IsSupplier") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsSupplier").getIndex()] != null ) {
                    isSupplier = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsSupplier").getIndex()]).intValue();
                }
                values[21] = isSupplier == 1 ? new Boolean(true) : new Boolean(false);
                // is shop
                int isShop = 0;
                if (columnMap.getColumn("IsShop") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsShop").getIndex()] != null ) {
                    isShop = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsShop").getIndex()]).intValue();
                }
                values[22] = isShop == 1 ? new Boolean(true) : new Boolean(false);
                // is central store
                int isCentralStore = 0;
                if (columnMap.getColumn("IsCentralStore") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsCentralStore").getIndex()] != null ) {
                    isCentralStore = ((Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsCentralStore").getIndex()]).intValue();
                }
                values[23] = isCentralStore == 1 ? new Boolean(true) : new Boolean(false);
                // abbrev name
                if (columnMap.getColumn("AbbrevName") != null && ((Object[]) rows.get(0))[columnMap.getColumn("AbbrevName").getIndex()] != null ) {
                    // AbbrevName and ExternalId fall back to an empty string, while
                    // DefaultPaymentForm below falls back to null.
                    values[24] = ((Object[]) rows.get(0))[columnMap.getColumn("AbbrevName").getIndex()].toString();
                } else {
                    values[24] = "";
                }
                // default payment form
                if (columnMap.getColumn("DefaultPaymentForm") != null && ((Object[]) rows.get(0))[columnMap.getColumn("DefaultPaymentForm").getIndex()] != null ) {
                    // Parsed from the string form, so any numeric input type becomes an int.
                    values[25] = TNumbersFactory.createNumber(((Object[]) rows.get(0))[columnMap.getColumn("DefaultPaymentForm").getIndex()].toString()).asInt();
                } else {
                    values[25] = null;
                }
                // external id
                if (columnMap.getColumn("ExternalId") != null && ((Object[]) rows.get(0))[columnMap.getColumn("ExternalId").getIndex()] != null ) {
                    values[26] = ((Object[]) rows.get(0))[columnMap.getColumn("ExternalId").getIndex()].toString();
                } else {
                    values[26] = "";
                }

                // Placeholders that are replaced below by the plate and driver-name tables.
                values[27] = new StructValue(DataType4.STRUCT); // licensePlates
                values[28] = new StructValue(DataType4.STRUCT); // carDriver Names

                // Plain int id of the customer, used as the key for every lookup that follows.
                int customerId = DataUtils.toInt(((Object[]) rows.get(0))[columnMap.getColumn("CustomerId").getIndex()]);
                StructValue plates = new StructValue(DataType4.STRUCT);
                boolean pcmEnabled = false;
                try {
                    // Reads the supportCustomerAccount config parameter. Only the exact string "1"
                    // switches plates to the LicensePlate lookup, and a failed read falls back to
                    // the description source.
                    String pcm = DocFormatConfig.readParamValue(session, "Config", "_pcm", SettingKey.supportCustomerAccount.toString(), false);
                    if(pcm!=null&&pcm.equals("1")) {
                        pcmEnabled = true;
                    }
                } catch(SqlParseException ex) {
                    ex.printStackTrace();
                    pcmEnabled = false;
                }
                if(pcmEnabled) {
                    try {
                        // If the lookup fails, plates stays the empty table created above.
                        plates = LicensePlate.findByCustomerId(session, customerId, false);
                    } catch(SqlParseException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    String numberOrgs = "";

                    try {
                        // Otherwise plates come from customer description type 1, split on
                        // semicolons. Each part becomes a struct holding a single NumberOrg
                        // string.
                        numberOrgs = CustomerDescriptions.readDescription(session, customerId, 1, false);
                    } catch (SqlParseException ex) {
                        ex.printStackTrace();
                    }
                    for(String numberOrg : StringUtils.split(numberOrgs,";")) {
                        FieldStruct field = new FieldStruct();
                        field.setString("NumberOrg", numberOrg);
                        plates.add(field);
                    }
                }
                values[27] = plates;


                String text = "";
                try {
                    // Driver names come from description type 2 and are split the same way, but
                    // into a table of plain strings rather than structs. A failed read leaves the
                    // text empty.
                    text = CustomerDescriptions.readDescription(session, customerId, 2, false);
                } catch (SqlParseException ex) {
                    ex.printStackTrace();
                }
                StructValue textValues = new StructValue(DataType4.STRING);
                String[] parts = StringUtils.split(text,";");
                for(String part : parts) {
                    textValues.add(part);
                }
                values[28] = textValues;

                // default price level
                int priceLevel = 1;
                // DefaultPriceLevel defaults to 1, while DefaultPaymentTerm and ShopNumber default
                // to 0, whenever the column is absent or its value is null.
                if(columnMap.getColumn("DefaultPriceLevel")!=null && ((Object[])rows.get(0))[columnMap.getColumn("DefaultPriceLevel").getIndex() ] != null) {
                    priceLevel = ((Integer)((Object[])rows.get(0))[columnMap.getColumn("DefaultPriceLevel").getIndex() ]).intValue();
                }
                values[29] = new Integer(priceLevel);
                // payment term
                int paymentTerm = 0;
                if(columnMap.getColumn("DefaultPaymentTerm")!=null && ((Object[])rows.get(0))[columnMap.getColumn("DefaultPaymentTerm").getIndex() ] != null) {
                    paymentTerm = ((Integer)((Object[])rows.get(0))[columnMap.getColumn("DefaultPaymentTerm").getIndex() ]).intValue();
                }
                values[30] = new Integer(paymentTerm);

                values[31] = 0;
                // ShopNumber goes through DataUtils.toInt, so it does not rely on an Integer cast
                // like the two fields above.
                if(columnMap.getColumn("ShopNumber")!=null && ((Object[])rows.get(0))[columnMap.getColumn("ShopNumber").getIndex() ] != null) {
                    values[31] = DataUtils.toInt(((Object[])rows.get(0))[columnMap.getColumn("ShopNumber").getIndex() ]);
                }
                // active
                values[33] = (Integer) ((Object[]) rows.get(0))[columnMap.getColumn("IsActive").getIndex()];

                // apartment
                String apartment = "";
                values[34] = ((Object[]) rows.get(0))[columnMap.getColumn("Apartment").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Apartment").getIndex()].toString() : apartment;
                // poczta
                String poczta = "";
                values[35] = ((Object[]) rows.get(0))[columnMap.getColumn("Poczta").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Poczta").getIndex()].toString() : poczta;
                // Wojewodztwo
                String wojewodztwo = "";
                values[36] = ((Object[]) rows.get(0))[columnMap.getColumn("Wojewodztwo").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Wojewodztwo").getIndex()].toString() : wojewodztwo;
                // powiat
                String powiat = "";
                values[37] = ((Object[]) rows.get(0))[columnMap.getColumn("Powiat").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Powiat").getIndex()].toString() : powiat;
                // gmina
                String gmina = "";
                values[38] = ((Object[]) rows.get(0))[columnMap.getColumn("Gmina").getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn("Gmina").getIndex()].toString() : gmina;
                // id panstwa
                values[39] = DataUtils.newIdentifier();
                // kod panstwa
                values[40] = "";
                // nazwa panstwa
                values[41] = "";
                // external id panstwa
                values[44] = "";
                // Without a CountryId, the country columns keep a fresh identifier from
                // DataUtils.newIdentifier and empty strings. With one, the code, name and external
                // id come from a Country lookup.
                if(((Object[]) rows.get(0))[columnMap.getColumn("CountryId").getIndex()] != null ) {
                    int countryId = DataUtils.toInt(((Object[]) rows.get(0))[columnMap.getColumn("CountryId").getIndex()]);
                    values[39] = idConverter.intId(countryId);
                    try {
                        Country country = Country.findById(session, countryId, false);
                        values[40] = country.getCode();
                        values[41] = country.getName();
                        values[44] = country.getExternalId();
                    } catch (Throwable ex) {
                        // Any failure of the country lookup is wrapped in DataException and aborts
                        // the whole call for this group.
                        throw new DataException(ex.getMessage(),ex);
                    }
                }
                // Defaults for the description-driven columns, kept when a description is absent
                // or the lookup block below fails.
                values[42] = false;     // powiązany podatnik VAT
                values[43] = null;      // id podatnika powiązanego
                values[45] = false;     //zgoda na przetwarzanie danych osbowych

                // Both EU and non-EU flags stay true unless their description is exactly "0".
                values[46] = true;      // wartość domyślna true
                values[47] = true;      // wartość domyślna true
		values[48] = 1;         // domyślnie 1
		values[49] = false;     // blokada sprzedaży
                // These stay null unless description types 15 and 16 exist.
                values[52] = null;
                values[57] = null;

                // Any exception in this block is printed and swallowed. The columns then keep
                // their defaults or whatever was set before the failure, and values[59] stays null
                // if the failure happens before its own try.
                try {
                    // customer description types to load
                    List codes = new ArrayList();
                    // Types 6 and 8 are fetched only for tax flags; the remaining types are always
                    // requested.
                    if(withTaxFlags) {
                        codes.add(Integer.valueOf(6));
                        codes.add(Integer.valueOf(8));
                    }
                    codes.add(Integer.valueOf(9));
                    codes.add(Integer.valueOf(11));
                    codes.add(Integer.valueOf(12));
                    codes.add(Integer.valueOf(13));
                    codes.add(Integer.valueOf(15));
                    codes.add(Integer.valueOf(16));
                    codes.add(Integer.valueOf(19));

                    // Fetches all listed description types in one call, in a map keyed by type
                    // code; the lookups below use autoboxed int keys.
                    HashMap settings = CustomerDescription.findByCustomerAndTypes(session, customerId , codes, false);
                    
                    CustomerDescription desc = null;
                    if(withTaxFlags) {
                        desc = (CustomerDescription) settings.get(6);
                        // Only the exact text "1" marks the customer as a taxpayer.
                        if (desc != null && desc.getDescription().equals("1"))
                            values[42] = true;
                        CustomerDescription descId = (CustomerDescription)settings.get(8);
                        // The description text is parsed to an int id and converted. Non-numeric
                        // text throws NumberFormatException, which the outer handler catches.
                        if(descId!=null)
                            values[43] = idConverter.intId(Integer.valueOf(descId.getDescription()).intValue());
                    }
  
                    desc = (CustomerDescription)settings.get(9);
                    // Only "1" grants the processing consent flag.
                    if (desc!=null && desc.getDescription().equals("1")) {
                        values[45] = true;
                    }

                    desc = (CustomerDescription)settings.get(11);
                    if (desc!=null && desc.getDescription().equals("0")) {
                        values[46] = false;
                    }

                    desc = (CustomerDescription)settings.get(12);
                    if (desc!=null && desc.getDescription().equals("0")) {
                        values[47] = false;
                    }

                    desc = (CustomerDescription)settings.get(13);
                    if(desc!=null) {
                        // Only "0" and "2" override the default 1, so a text of "5" leaves 1 in
                        // place.
                        if (desc.getDescription().equals("0")) {
                            values[48] = 0;
                        } else if (desc.getDescription().equals("2")) {
                            values[48] = 2;
                        }
                    }

                    desc = (CustomerDescription)settings.get(14);
                    // Only "1" sets BlokadaSprzedazy to true.
                    if (desc!=null && desc.getDescription().equals("1")) {
                        values[49] = true;
                    }

                    desc = (CustomerDescription)settings.get(15);
                    if (desc!=null) {
                        // Type 15 holds an eight-digit year-month-day text. A malformed value
                        // throws and skips every description after it.
                        values[52] = DateFactory.parse("yyyyMMdd", desc.getDescription()).toJavaDate();
                    }

                    desc = (CustomerDescription)settings.get(16);
                    if (desc!=null) {
                        // The raw description text goes into SettlementPeriod unchanged.
                        values[57] = desc.getDescription();
                    }
        try {
            // Parses type 19 into PodmiotPowiazany. A missing description throws
            // NullPointerException and non-numeric text throws NumberFormatException; both yield 0
            // without aborting the outer block.
            values[59] = Integer.parseInt(((CustomerDescription)settings.get(Integer.valueOf(19))).getDescription());
        } catch (Exception ex){
            values[59] = 0;
        }

                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                String nameOnTransfer1 = "NameOnTransfer1";
                // The transfer names keep null for a null input, unlike the address fields, which
                // become empty strings.
                values[50] = ((Object[]) rows.get(0))[columnMap.getColumn(nameOnTransfer1).getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn(nameOnTransfer1).getIndex()].toString() : null;
                String nameOnTransfer2 = "NameOnTransfer2";
                values[51] = ((Object[]) rows.get(0))[columnMap.getColumn(nameOnTransfer2).getIndex()] != null ? ((Object[]) rows.get(0))[columnMap.getColumn(nameOnTransfer2).getIndex()].toString() : null;

                values[53] = null;
                // IsPerson is parsed from its string form: 1 gives true and other numbers give
                // false. An absent column or a null value leaves null.
                if (columnMap.getColumn("IsPerson") != null && ((Object[]) rows.get(0))[columnMap.getColumn("IsPerson").getIndex()] != null ) {
                    values[53] = Integer.valueOf(((Object[]) rows.get(0))[columnMap.getColumn("IsPerson").getIndex()].toString()).intValue() == 1;
                }

                values[54] = new StructValue(DataType4.STRUCT); // Consents

                values[55] = new StructValue(DataType4.STRUCT); // Person types


		values[56] = new StructValue(DataType4.STRUCT); // Person events

                // Both relation tables are loaded only with withRelations; their exceptions reach
                // the outer handler and are rethrown.
                if (withRelations) {
                    values[54] = ConsentStatus.findStructByCustomerId(session, customerId);
                    values[55] = PersonType.findByCustomerId(session, customerId);
		}
		// Events are loaded only with withEvents; otherwise the empty table above remains.
		if (withEvents) {
                    values[56] = EventPerson.loadEventsByCustomer(session, customerId);
		}

                try {
                    // Bank accounts are loaded for every customer, whatever the flags. On failure
                    // the error is printed and KontoBankoweKontr stays null, since this slot has
                    // no default.
                    values[58] = BankAccount.loadByCustomerId(session, customerId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
		return values;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
	}

	/**
	 * Compares only the CustomerId of two adjacent rows. Each customer forms one group only if its
	 * rows arrive consecutively; for example, ids 5, 5, 7, 5 give three groups.
	 */
	@Override
	public boolean startsNewGroup(Row columnMap, Object[] row1, Object[] row2) {
		ColumnInfo3 idColumn = columnMap.getColumn("CustomerId");
		if (DataUtils.toInt(row1[idColumn.getIndex()]) == DataUtils.toInt(row2[idColumn.getIndex()])) {
			return false;
		}
		return true;
	}

	// rethrows checked exceptions from the loaders unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as it is. At the
		// call site T is inferred as RuntimeException, so no throws clause is needed, and the
		// declared return value is never produced.
		throw (T) thrown;
	}
}
