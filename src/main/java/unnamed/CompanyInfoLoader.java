/*
 * Loads the company header as one FieldAccessor. When a store number matches a store with an
 * active counterparty, the data comes from that counterparty and its shop; otherwise it comes from
 * the Firma group of the konfig settings table. The konfig path picks one of two query variants by
 * database type, runs it through DbFactory, and lets CompanyInfoMapper shape the row. The store
 * path fills a FieldStruct with the same 19 field names that CompanyInfoMapper declares, including
 * a bank-account table for that counterparty. Every failure leaves as SqlParseException, and the
 * connection is closed at the end when closeConnection is set.
 */
package unnamed;

import java.util.ArrayList;

public class CompanyInfoLoader {

	/**
	 * Each column is a scalar subquery for one parnazwa, so the query yields a single row in which
	 * a missing setting becomes a null column. MagId is 0 when konfig has any row, null otherwise.
	 */
	private static String sqlServerCompanyQuery() {
		return "select "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa1') as name, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa2') as name2, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Miasto') as city, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Kod') as ZipCode, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Ulica') as Street, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrDomu') as House, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrLokalu') as Apartment, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Bank') as BankName, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Konto') as BankAccount, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NIP') as NIP, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Telefon') as PhoneNumber, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Poczta') as Poczta, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Wojewodztwo') as Wojewodztwo, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Powiat') as Powiat, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Gmina') as Gmina, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrSklepu') as NrSklepu, "
				+ "(select top 1 0 from konfig) as MagId";
	}

	/**
	 * Same columns as the SQL Server variant; only the MagId subquery differs, using LIMIT 1 in
	 * place of TOP 1.
	 */
	private static String mysqlCompanyQuery() {
		return "select "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa1') as name, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa2') as name2, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Miasto') as city, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Kod') as ZipCode, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Ulica') as Street, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrDomu') as House, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrLokalu') as Apartment, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Bank') as BankName, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Konto') as BankAccount, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NIP') as NIP, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Telefon') as PhoneNumber, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Poczta') as Poczta, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Wojewodztwo') as Wojewodztwo, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Powiat') as Powiat, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Gmina') as Gmina, "
				+ "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='NrSklepu') as NrSklepu, "
				+ "(select 0 from konfig limit 1) as MagId";
	}

	public static FieldAccessor loadCompanyInfo(DbConnection connection, Integer storeNumber, boolean closeConnection) throws SqlParseException {
		String query = null;
		Integer shopId;
		FieldAccessor companyInfo = null;
		
		try {
			// A null storeNumber skips the store lookup and reads only the konfig settings.
			if (storeNumber == null) {
				// The SQL Server text is the default; MySQL and PostgreSQL connections switch to
				// the LIMIT variant, and any other type keeps the TOP form.
				query = sqlServerCompanyQuery();

				if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
					query = mysqlCompanyQuery();
				}
					
				// CompanyInfoMapper is given this connection because its transform runs its own
				// bank-account query on it.
				companyInfo = DbFactory.readStructOrNull(connection, query, DbFactory.newParamList(), new CompanyInfoMapper(connection), false);
			} else {
				// The exists clause accepts the store only if a Kontrahent row with KontrId equal
				// to SklepId has Aktywny=1. A store whose counterparty is missing or inactive
				// therefore falls to the konfig path.
				query = "select SklepId from Sklep where NrSklepu = :dNrSklepu and exists (select 1 from Kontrahent where SklepId = KontrId and Aktywny=1)";
				
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("dNrSklepu", storeNumber));
				
				// No transformer is passed, so the found row keeps its raw SklepId column, which
				// is read just below.
				companyInfo = SqlDbQueries.readStructOrNull(connection, query, params, null, false);
				
				// No active store has this number, so the same konfig read as in the
				// null-storeNumber branch is used.
				if (companyInfo == null) {
					query = sqlServerCompanyQuery();
					
					if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
						query = mysqlCompanyQuery();
					}
					
					companyInfo = DbFactory.readStructOrNull(connection, query, DbFactory.newParamList(), new CompanyInfoMapper(connection), false);
				} else {
					shopId = DataUtils.toInt(companyInfo.getObject("SklepId"));
					
					Shop shop = Shop.findById(connection, shopId.intValue(), false);
					if (shop != null) {
						StructValue struct;
						FieldStruct builder = new FieldStruct();
						
						// The counterparty is loaded with the shop's id, matching how the exists
						// clause paired KontrId with SklepId. String fields come from the
						// counterparty, while MagId, Rola and Number come from the Shop.
						Counterparty counterparty = Counterparty.loadById(connection, shopId, false);
	
						builder.setString("Name", counterparty.getName());
						builder.setString("City", counterparty.getCity());
						builder.setString("ZIPCode", counterparty.getCode());
						builder.setString("Street", counterparty.getStreet());
						builder.setString("BankName", counterparty.getBank());
						builder.setString("BankAccount", counterparty.getAccount());
						builder.setString("NIP", counterparty.getNip());
						builder.setString("PhoneNumber", counterparty.getPhone());
						builder.setInteger("MagId", shop.getWarehouseId());
						builder.setInteger("Rola", shop.getRole());
						builder.setString("Rezerwa1", counterparty.getReserve1());
						builder.setString("House", counterparty.getHouseNumber());
						builder.setString("Apartment", counterparty.getFlatNumber());
						builder.setString("Poczta", counterparty.getPostOffice());
						builder.setInteger("Number", shop.getStoreNumber());
	
						// Wojewodztwo, Powiat and Gmina are descriptions keyed by shop id and a
						// ContractorOption code. A missing description gives an empty string, the
						// same default CompanyInfoMapper uses.
						ContractorDescription counterpartyDesc = ContractorDescription.findByKeyAndMeaning(connection, shopId.intValue(), ContractorOption.znkoWojewodztwo.getCode(), false);
						if (counterpartyDesc != null) {
							builder.setString("Wojewodztwo", counterpartyDesc.getText());
						} else {
							builder.setString("Wojewodztwo", "");
						}
						
						counterpartyDesc = ContractorDescription.findByKeyAndMeaning(connection, shopId.intValue(), ContractorOption.znkoPowiat.getCode(), false);
						if (counterpartyDesc != null) {
							builder.setString("Powiat", counterpartyDesc.getText());
						} else {
							builder.setString("Powiat", "");
						}
						
						counterpartyDesc = ContractorDescription.findByKeyAndMeaning(connection, shopId.intValue(), ContractorOption.znkoGmina.getCode(), false);
						if (counterpartyDesc != null) {
							builder.setString("Gmina", counterpartyDesc.getText());
						} else {
							builder.setString("Gmina", "");
						}
	
						try {
							ArrayList params2;
							
							struct = new StructValue(DataType4.STRUCT);

							// When BankAccountContractor.isTableExists() is false, KontoBankowe is
							// still set, to an empty struct.
							if (BankAccountContractor.isTableExists()) {
								// Unlike CompanyInfoMapper's query over all accounts, this lists
								// only the active accounts of this counterparty, each with its
								// bank's Nazwa joined in as BankNazwa.
								query = "select KB.*, (select Nazwa from Bank where Bank.BankId = KB.BankId) as BankNazwa from KontoBankoweKontr KB where KontrId = :dKontrId and Aktywne <> 0";
															
								params2= SqlDbQueries.newParamList();
								params2.add(SqlDbQueries.paramInteger("dKontrId", shopId));
								
								RefreshableView bankAccounts = SqlDbQueries.openRowIterator(connection, query, params2, null, false);
								while (bankAccounts.next()) {
									struct.add(bankAccounts.getModel());
								}
							
								bankAccounts.close();					
							}
							
							builder.setTable("KontoBankowe", struct);
							// companyInfo is replaced by the built struct only here, after every
							// field and the account table are set.
							companyInfo = builder;	   
						} catch (Throwable exc) {
							// This DataException is caught again by the outer handler and wrapped
							// once more in SqlParseException.
							throw new DataException(exc.getMessage(), exc);
						}
					}
				}
			}
		} catch (Throwable ex) {
			// Every failure, including the DataException above, leaves as SqlParseException
			// carrying the original message and cause.
			throw new SqlParseException(ex.getMessage(), ex);
		} finally {
			// This runs on success and failure alike, so a caller passing true cannot reuse the
			// connection afterwards.
			if (closeConnection) {
				connection.close();
			}
		}

		return companyInfo;
	}

}
