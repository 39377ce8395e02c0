/*
 * Writes one incoming customer record into the target database as a counterparty, together with
 * its descriptive attributes, bank accounts, loyalty accounts and cards, person-type profiles,
 * consents, consent events, licence plates and driver names. save() first returns without writing
 * when the record's ExternalId cannot be parsed or is not found, or when the record is flagged as
 * a shop or a central store. Otherwise it opens one connection, builds the counterparty with
 * buildCustomer and runs the writes on that connection, then commits once; any error triggers a
 * rollback. Card ids collected while saving accounts feed saveLicensePlatesAndCards, so accounts
 * must be written before plates. The returned struct carries the target counterparty id and lists
 * pairing source ids with target ids.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.ConsentStatus;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Each instance works on the single customer record passed to its constructor, and save and all
 * helpers read that same record.
 */
class CustomerCardSync {

	// data
	private RemoteDbConnection session;
	private Logger2 logger;
	/**
	 * The source record. Its field names are the keys read throughout save and the helpers.
	 */
	private FieldAccessor customer;

	// creation
	CustomerCardSync(FieldAccessor customer, RemoteDbConnection session, Logger2 logger) {
		this.customer = customer;
		this.session = session;
		this.logger = logger;
	}

	/**
	 * Returns a struct whose CustomerExtId stays empty when the record is skipped. After a
	 * successful commit it holds the target counterparty id and, when non-empty, the AccountExt,
	 * ConsentStatusExt and KontoBankoweKontrExt lists.
	 */
	FieldStruct save() throws DbException, DataException {

		FieldStruct result = new FieldStruct();
		// Preset to empty so that every early return below reports that nothing was saved.
		result.setString("CustomerExtId", "");

		// sprawdz, czy mozna wykonac ten zapis
		String kontrIdStr = DataUtils.getString(customer, "ExternalId").trim();
		// A non-empty ExternalId means an existing target counterparty is updated. An empty one
		// means a new counterparty, or a lookup by card code further down.
		boolean bUpdate = (kontrIdStr.length() > 0);
		int oldKontrId = 0;
		if (bUpdate) {
			// 0 doubles as the marker for a new record, so a result of 0 from a non-empty id is
			// rejected with a warning instead of turning an update into an insert.
			oldKontrId = TextUtils2.parseIntOr(kontrIdStr, 0);
			if (oldKontrId == 0) {
				logger.log(Level.WARNING, "Zapis kontrahenta o KontrId = " + kontrIdStr + " nie będzie wykonany ponieważ nie udało się zmienić String na Integer");
				return result;
			}
			// The id is an int formatted with %d, so only its digits reach the SQL text.
			String query = String.format("SELECT * FROM Kontrahent WHERE KontrId = %d", oldKontrId);
			// This existence check runs on a session opened separately from the connection used
			// for the write below.
			FieldAccessor kontrahent = SqlDbQueries.readStructOrNull(session.openSession(), query, SqlDbQueries.newParamList(), null, true);
			if (kontrahent == null) {
				logger.log(Level.WARNING, "Zapis kontrahenta o KontrId = " + kontrIdStr +
						" nie będzie wykonany ponieważ w bazie docelowej nie ma klienta z takim identyfikatorem");
				return result;
			}
		}
		// Shop and central-store records are never written, even when they carry a valid id.
		boolean isShop = DataUtils.getBoolean(customer, "IsShop");
		if (isShop) {
			logger.log(Level.WARNING, "Zapis kontrahenta o KontrId = " + kontrIdStr +
					" nie będzie wykonany ponieważ jego typ to SKLEP");
			return result;
		}
		boolean isCentralStore = DataUtils.getBoolean(customer, "IsCentralStore");
		if (isCentralStore) {
			logger.log(Level.WARNING, "Zapis kontrahenta o KontrId = " + kontrIdStr +
					" nie będzie wykonany ponieważ jego typ to CENTRALA");
			return result;
		}

		// zapis karty
		DbConnection db = session.openSession();

		// Commits on the fresh connection before the write work starts. If that commit fails, the
		// connection is closed here because the finally block below is not yet in effect.
		try {
			session.commit(db);
		} catch (DbException dbEx) {
			db.close();
			throw dbEx;
		}

		// The outer try only guarantees the close. The inner try commits on success and rolls back
		// on any failure.
		try {
			try {

				// zbuduj obiekt kontrahenta na podstawie obiektu wejsciowego
				Counterparty counterparty = buildCustomer(oldKontrId, db);

				// jesli nie podano KontrId, poszukaj kontrahenta po kodzie karty
				if (oldKontrId == 0 && counterparty.getCardCode().length() > 0) {
					// When no id was given but a card code was, an existing counterparty with that
					// code takes over its id, so saving becomes an update instead of a second
					// record with the same card.
					Integer newKontrId = Counterparty.findKontrIdByCode(db, counterparty.getCardCode(), false, false, null);
					if (newKontrId != null) {
						counterparty.setKontrId(newKontrId);
						oldKontrId = newKontrId;
					}
				}

				// zapis kontrahenta
				counterparty.saveToDb(true, db, false);
				// Read after saveToDb. This id keys every dependent row written below.
				int kontrId = counterparty.getKontrId();

				// zapis wojewodztwa
				if (customer.hasField("wojewodztwo")) {
					// Region, district and commune are each stored as a description row keyed by
					// counterparty and meaning code. When the input field is missing, the row is
					// deleted, so absence means clear.
					ContractorDescription extraField = new ContractorDescription();
					extraField.setKontrId(kontrId);
					extraField.setText(customer.getString("wojewodztwo"));
					extraField.setMeaning(ContractorOption.znkoWojewodztwo.getCode());
					extraField.save(true, db, false);
				} else {
					ContractorDescription.deleteByKeyAndMeaning(db, kontrId, ContractorOption.znkoWojewodztwo.getCode(), false);
				}

				// zapis powiatu
				if (customer.hasField("powiat")) {
					ContractorDescription extraField = new ContractorDescription();
					extraField.setKontrId(kontrId);
					extraField.setText(customer.getString("powiat"));
					extraField.setMeaning(ContractorOption.znkoPowiat.getCode());
					extraField.save(true, db, false);
				} else {
					ContractorDescription.deleteByKeyAndMeaning(db, kontrId, ContractorOption.znkoPowiat.getCode(), false);
				}

				if (customer.hasField("gmina")) {
					ContractorDescription extraField = new ContractorDescription();
					extraField.setKontrId(kontrId);
					extraField.setText(customer.getString("gmina"));
					extraField.setMeaning(ContractorOption.znkoGmina.getCode());
					extraField.save(true, db, false);
				} else {
					ContractorDescription.deleteByKeyAndMeaning(db, kontrId, ContractorOption.znkoGmina.getCode(), false);
				}

				// zapis "Jestem podatnikiem VAT"
				if (customer.hasField("IsCustomerIsTaxPayer")) {
					ContractorDescription extraField = new ContractorDescription();
					extraField.setKontrId(kontrId);
					extraField.setText(customer.getBoolean("IsCustomerIsTaxPayer").booleanValue() ? "1" : "0");
					extraField.setMeaning(ContractorOption.znkoOdbPlatnik.getCode());
					extraField.save(true, db, false);
				}

				// zapis kont bankowych
				StructValue bankAccountsExt = new StructValue(DataType4.STRUCT);
				// Bank accounts are skipped when the target database has no bank account table.
				if (customer.hasField("KontoBankoweKontr") && BankAccountContractor.isTableExists()) {
					ValueList3 bankAccounts = customer.getTable("KontoBankoweKontr");
					String oldExternalId = "";
					for (int i = 0; i < bankAccounts.size(); i++) {
						FieldAccessor account = (FieldAccessor) bankAccounts.getItem(i);
						if (account.hasField("ExternalId")) {
							oldExternalId = account.getString("ExternalId");
						}
						BankAccountContractor newFormat = new BankAccountContractor();
						newFormat.setNumber(account.getString("Numer"));
						newFormat.setDefault(account.getInteger("Domyslne"));
						// A null BankExternalId leaves the bank unset. CurrencyExternalId is
						// parsed unconditionally, so a null or non-numeric value throws
						// NumberFormatException, which the outer catch turns into a rollback.
						if (account.getString("BankExternalId") == null) {
							newFormat.setBankId(null);
						} else {
							newFormat.setBankId(Integer.valueOf(Integer.parseInt(account.getString("BankExternalId"))));
						}
						newFormat.setWalletId(Integer.valueOf(Integer.parseInt(account.getString("CurrencyExternalId"))));
						newFormat.setVatReport(account.getInteger("WykazVat"));
						newFormat.setName(account.getString("Opis"));
						// An account may name its own owner. Otherwise it is attached to the
						// counterparty just saved.
						if (account.hasField("CustomerExternalId") && account.getObject("CustomerExternalId") != null) {
							newFormat.setContractorId(Integer.valueOf(Integer.parseInt(account.getString("CustomerExternalId"))));
						} else {
							newFormat.setContractorId(Integer.valueOf(kontrId));
						}
						newFormat.setActive(account.getInteger("isActive"));
						// A non-empty ExternalId is passed as the record id, so saveRecord works
						// on that existing target row.
						if (oldExternalId != null && !oldExternalId.equals("")) {
							newFormat.setId(Integer.valueOf(Integer.parseInt(oldExternalId)));
						}
						newFormat.saveRecord(true, db, false);
						FieldStruct kontoBankoweKontr = new FieldStruct();
						kontoBankoweKontr.setInteger("KBKId", account.getInteger("KBKId"));
						// getId is read after saveRecord, so the reported value is the id the
						// record holds after the write.
						kontoBankoweKontr.setString("KBKIdExternal", newFormat.getId().toString());
						bankAccountsExt.add(kontoBankoweKontr);
					}
				}

				// zapisz status czynnego podatnika VAT
				if (customer.hasField("czynnypodatnikvat")) {
					int czynnyPodatnikVAT = customer.getInteger("czynnypodatnikvat");
					ContractorDescription extraField = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoCzynnyPodatnikVat.getCode(), false);
					if (extraField == null) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikVAT));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikVat.getCode());
						newExtraField.save(false, db, false);
					} else if (!extraField.getText().equals(String.valueOf(czynnyPodatnikVAT))) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikVAT));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikVat.getCode());
						newExtraField.save(true, db, false);
					}
				}

				// zapisz status czynnego podatnika UE
				if (customer.hasField("CzynnyPodatnikUE")) {

					// The boolean is mapped to 1 or 0 and compared as text with the stored row,
					// following the same write-only-on-change pattern as the VAT status.
					int czynnyPodatnikUE = customer.getBoolean("CzynnyPodatnikUE").booleanValue() ? 1 : 0;
					ContractorDescription extraField = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoCzynnyPodatnikUE.getCode(), false);
					if (extraField == null) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikUE));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikUE.getCode());
						newExtraField.save(false, db, false);
					} else if (!extraField.getText().equals(String.valueOf(czynnyPodatnikUE))) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikUE));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikUE.getCode());
						newExtraField.save(true, db, false);
					}
				}

				// zapisz status czynnego podatnika NON UE
				if (customer.hasField("CzynnyPodatnikNonUE")) {

					// Same pattern for the non-EU status: the boolean becomes 1 or 0, and a row is
					// written only when it is missing or its stored text differs.
					int czynnyPodatnikNonUE = customer.getBoolean("CzynnyPodatnikNonUE").booleanValue() ? 1 : 0;
					ContractorDescription extraField = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoCzynnyPodatnikNonUE.getCode(), false);
					if (extraField == null) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikNonUE));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikNonUE.getCode());
						newExtraField.save(false, db, false);
					} else if (!extraField.getText().equals(String.valueOf(czynnyPodatnikNonUE))) {
						ContractorDescription newExtraField = new ContractorDescription();
						newExtraField.setKontrId(kontrId);
						newExtraField.setText(String.valueOf(czynnyPodatnikNonUE));
						newExtraField.setMeaning(ContractorOption.znkoCzynnyPodatnikNonUE.getCode());
						newExtraField.save(true, db, false);
					}
				}

				// zapisz "Podmiot Powiązany"
				if (customer.hasValue("PodmiotPowiazany")) {
					if (customer.getInteger("PodmiotPowiazany").intValue() == 1) {
						ContractorDescription extraField = new ContractorDescription();
						extraField.setKontrId(kontrId);
						extraField.setText("1");
						extraField.setMeaning(ContractorOption.znkoPodmiotPowiazany.getCode());
						extraField.save(true, db, false);
					} else {
						ContractorDescription.deleteByKeyAndMeaning(db, kontrId, ContractorOption.znkoPodmiotPowiazany.getCode(), false);
					}
				} else {
					ContractorDescription.deleteByKeyAndMeaning(db, kontrId, ContractorOption.znkoPodmiotPowiazany.getCode(), false);
				}

				// zapisz date sprawdzenia statusu czynnego podatnika VAT
				String key = "czynnypodatnikvatdataspr";
				// A missing field or a null date leaves any stored row unchanged. A present date
				// is stored as eight-digit year-month-day text.
				if (customer.hasField(key) && customer.getDate(key) != null) {
					CalendarDate czynnyPodatnikVATDateSpr = DateFactory.copyOf(customer.getDate(key));
					ContractorDescription extraField = new ContractorDescription();
					extraField.setKontrId(kontrId);
					extraField.setText(czynnyPodatnikVATDateSpr.format2("yyyyMMdd"));
					extraField.setMeaning(ContractorOption.znkoDataSprStatusuVat.getCode());
					extraField.save(true, db, false);
				}

				// zapisz zgode przetwarzania danych osobowych
				if (customer.hasField("ZgodaPrzetwarzania")) {
					// The consent goes into the shared options row. The existing row is loaded so
					// its current text is passed through FlaggedText. When no row exists, a new
					// one with the options meaning is created.
					ContractorDescription znkoOpcje = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoOpcje.getCode(), false);
					if (znkoOpcje == null) {
						znkoOpcje = new ContractorDescription();
						znkoOpcje.setKontrId(kontrId);
						znkoOpcje.setMeaning(ContractorOption.znkoOpcje.getCode());
					}
					FlaggedText options = new FlaggedText(znkoOpcje.getText());
					options.setFlag(customer.getBoolean("ZgodaPrzetwarzania").booleanValue());
					znkoOpcje.setText(options.toText());
					znkoOpcje.save(true, db, false);
				}

				// zapisz konta i karty klienta, zapamietaj przydzielone Id kart
				StructValue accountsExt = new StructValue(DataType4.STRUCT);
				// Maps each source CustomerCardId, converted by UdrIdFactoryProvider, to the
				// target card id, for new and existing cards alike. saveLicensePlatesAndCards
				// looks up card-bound plates in it by customercardid.
				HashMap<Object, Integer> cardRecordMap = new HashMap<>();
				if (customer.hasField("accounts")) {
					// The input keeps accounts and cards in separate tables. getAccountsWithCards
					// attaches each account's cards under Karty.
					StructValue accounts = getAccountsWithCards();
					for (int i = 0; i < accounts.size(); i++) {
						FieldAccessor account = (FieldAccessor) accounts.getItem(i);

						// zapisz konto
						String accountExtIdStr = account.getString("AccountExternalId");
						Integer accountExtId = null;
						if (accountExtIdStr != null && accountExtIdStr.length() > 0) {
							// An account that already has a target id is loaded and only its
							// last-update time is written (Account.delete runs the UPDATE of the
							// changed columns); its id is reported back to the caller.
							Account accountRecord = Account.findByKontoId(db, Integer.valueOf(accountExtIdStr).intValue(), false);
							// Integer.valueOf throws on a non-numeric AccountExternalId. The outer
							// catch then rolls back the whole save.
							accountRecord.setZmiana(DateFactory.copyOf(account.getDate("AccountLastUpdate")));
							accountRecord.delete(db, false);
							accountExtId = accountRecord.getKontoId();
						} else {
							// A new account is filled entirely from the input and owned by the
							// counterparty just saved. Its id is read after save.
							Account accountRecord = new Account();
							accountRecord.setTypKonta(account.getInteger("AccountType").intValue());
							accountRecord.setStan(TNumbersFactory.createNumber(account.getBigDecimal("AccountBalance")));
							accountRecord.setKontrId(Integer.valueOf(kontrId));
							accountRecord.setAktywne(account.getInteger("AccountIsActive").intValue());
							accountRecord.setStanPocz(TNumbersFactory.createNumber(account.getBigDecimal("AccountInitialBalance")));
							accountRecord.setNazwa(account.getString("AccountName"));
							accountRecord.setZmiana(DateFactory.copyOf(account.getDate("AccountLastUpdate")));
							accountRecord.setZmianaStanu(DateFactory.copyOf(account.getDate("AccountLastUpdateBalance")));
							accountRecord.save(false, db, false);
							accountExtId = accountRecord.getKontoId();
						}

						// Per account, out pairs the source AccountId with the target id and
						// carries the per-card results.
						FieldStruct out = new FieldStruct();
						StructValue cardsExt = new StructValue(DataType4.STRUCT);

						// zapisz karty konta
						ValueList3 cards = account.getTable("Karty");
						for (int j = 0; j < cards.size(); j++) {
							FieldAccessor card = (FieldAccessor) cards.getItem(j);

							String cardExtIdStr = card.getString("CardExternalId");
							Integer cardExtId = null;
							if (cardExtIdStr != null && cardExtIdStr.length() > 0) {

								// Existing cards get only their invalidation and expiry dates
								// written (LoyaltyCard.delete runs the UPDATE of the changed
								// columns); cardExtId stays null for them, so the result reports
								// a null CustomerCardExtId.
								LoyaltyCard cardRecord = LoyaltyCard.findById(db, Integer.valueOf(cardExtIdStr).intValue(), false);
								if (card.getDate("invalidated") != null) {
									cardRecord.setUniewazniono(DateFactory.copyOf(card.getDate("invalidated")));
								}
								if (card.getDate("Date") != null) {
									cardRecord.setWaznaDo(DateFactory.copyOf(card.getDate("Date")));
								}
								cardRecord.delete(db, false);
								// Keyed by the source card id, with the existing target card id as
								// the value, so plates can still be linked to cards that were
								// already stored.
								cardRecordMap.put(UdrIdFactoryProvider.create().getIntValue(card.getValue("CustomerCardId")), cardRecord.getKartaId());
							} else {
								LoyaltyCard cardRecord = new LoyaltyCard();
								// New cards hang off the account saved just above, whether that
								// account is new or existing.
								cardRecord.setKontoId(accountExtId);
								cardRecord.setTypKarty(card.getInteger("cardtype"));
								cardRecord.setKodKarty(card.getString("CardCode"));
								if (card.getDate("validfrom") != null) {
									cardRecord.setWaznaOd(DateFactory.copyOf(card.getDate("validfrom")));
								}
								if (card.getDate("Date") != null) {
									cardRecord.setWaznaDo(DateFactory.copyOf(card.getDate("Date")));
								}
								if (card.getDate("invalidated") != null) {
									cardRecord.setUniewazniono(DateFactory.copyOf(card.getDate("invalidated")));
								}
								cardRecord.setPosiadacz(card.getString("Owner"));
								cardRecord.setOpis1(card.getString("desc1"));
								cardRecord.setOpis2(card.getString("Desc2"));
								cardRecord.save(false, db, false);
								cardExtId = cardRecord.getKartaId();
								// The target id is read after save and recorded both in the map
								// and in the result.
								cardRecordMap.put(UdrIdFactoryProvider.create().getIntValue(card.getValue("CustomerCardId")), cardRecord.getKartaId());
							}

							FieldStruct dataMap = new FieldStruct();
							dataMap.setString("CustomerCardExtId", cardExtId != null ? String.valueOf(cardExtId) : null);
							dataMap.setValue("CustomerCardId", card.getValue("CustomerCardId"));
							cardsExt.add(dataMap);
						}

						out.setList("CustomerCard", cardsExt);
						out.setValue("AccountId", account.getValue("AccountId"));
						out.setString("AccountExtId", accountExtId != null ? String.valueOf(accountExtId) : null);
						accountsExt.add(out);
					}
				}

				// zapisz profile klientów
				if (customer.hasField("persontypes") && KontrTypOs.isTableExists()) {

					// toDelete starts as every stored profile. Each input profile found there is
					// removed from it, so afterwards it holds only profiles absent from the input,
					// while toInsert holds input profiles not yet stored. Example: stored {1,2}
					// and input {2,3} give toInsert {3} and toDelete {1}.
					List<KontrTypOs> toDelete = KontrTypOs.findByKontrId(db, kontrId);
					List<KontrTypOs> toInsert = new ArrayList<>();

					ValueList3 persontypes = customer.getTable("persontypes");
					for (int i = 0; i < persontypes.size(); i++) {
						FieldAccessor persontype = (FieldAccessor) persontypes.getItem(i);
						String externalId = persontype.getString("ExternalId");
						KontrTypOs par = new KontrTypOs();
						// ExternalId must be numeric. Otherwise Integer.valueOf throws and the
						// whole save is rolled back.
						par.setTypOsId(Integer.valueOf(externalId));
						par.setKontrId(Integer.valueOf(kontrId));

						boolean toDeleteContainsThisItem = false;
						for (KontrTypOs td : toDelete) {
							if (KontrTypOs.isSameKey(par, td)) {
								// The list is changed inside the for-each only just before break,
								// so the loop never advances past the modification.
								toDelete.remove(td);
								toDeleteContainsThisItem = true;
								break;
							}
						}

						if (!toDeleteContainsThisItem) {
							toInsert.add(par);
						}
					}

					for (KontrTypOs ti : toInsert) {
						ti.deleteRecord(db);
					}

					// Stored profiles that the input no longer lists are removed by counterparty
					// and person-type key.
					for (KontrTypOs td : toDelete) {
						KontrTypOs.deleteByKeys(db, td.getKontrId(), td.getTypOsId(), false);
					}
				}

				// zapisz zgody
				StructValue consentStatusExt = new StructValue(DataType4.STRUCT);
				// Stored consents are matched to input consents by key. Stored consents missing
				// from the input stay in the database untouched.
				if (customer.hasField("consents") && ContractorConsent.isEnabled()) {
					List<ContractorConsent> kontrahenciZgody = ContractorConsent.findByContractor(db, kontrId);
					ValueList3 recordList = customer.getTable("consents");
					for (int i = 0; i < recordList.size(); i++) {
						FieldAccessor it = (FieldAccessor) recordList.getItem(i);
						// stworz obiekt zgody
						ContractorConsent kontrahentZgoda = new ContractorConsent();
						kontrahentZgoda.setContractorId(Integer.valueOf(kontrId));
						// ConsentExternalId must be numeric. Otherwise Integer.valueOf throws and
						// the save is rolled back.
						kontrahentZgoda.setConsentId(Integer.valueOf(it.getString("ConsentExternalId")));
						kontrahentZgoda.setStatus(it.getInteger("Status"));
						kontrahentZgoda.setConsentDate(it.getString("Time"));
						kontrahentZgoda.setVersion(it.getString("Version"));
						kontrahentZgoda.setChangeMark(DateFactory.copyOf(it.getDate("ConsentStatusLastUpdate")));
						// poszukaj zgody w liscie istniejacych i jesli znajdziesz,usun ja z listy istniejacych
						boolean hasChanged = false;
						boolean exists = false;
						// A matched stored consent is taken out of the list so it cannot match a
						// later input entry. Removing it right before break keeps the iteration
						// valid.
						for (ContractorConsent kz : kontrahenciZgody) {
							if (ContractorConsent.haveSameKey(kontrahentZgoda, kz)) {
								exists = true;
								if (!ContractorConsent.haveSameContent(kontrahentZgoda, kz)) {
									hasChanged = true;
								}
								kontrahenciZgody.remove(kz);
								break;
							}
						}
						// gdy nie ma jej w bazie, zapisz nowa
						if (!exists) {
							kontrahentZgoda.insert(db);
							FieldStruct out = new FieldStruct();
							out.setValue("ConsentId", it.getValue("ConsentId"));
							out.setString("ConsentStatusExternalId",
									ConsentStatus.buildKey(kontrahentZgoda.getContractorId(), kontrahentZgoda.getConsentId()));

							consentStatusExt.add(out);
						} else if (hasChanged) {
							// gdy sie rozni, zapisz ja ponownie
							kontrahentZgoda.update(db);
							FieldStruct out = new FieldStruct();
							out.setValue("ConsentId", it.getValue("ConsentId"));
							out.setString("ConsentStatusExternalId",
									ConsentStatus.buildKey(kontrahentZgoda.getContractorId(), kontrahentZgoda.getConsentId()));

							consentStatusExt.add(out);
						}
					}
				}

				// zapisz zdarzenia zgod
				if (customer.hasField("EventPerson") && ControlEvent.isTableExists()) {
					ValueList3 events = customer.getTable("EventPerson");
					for (int i = 0; i < events.size(); i++) {
						FieldAccessor event = (FieldAccessor) events.getItem(i);
						String kiedy = event.getString("operationdatestr");
						ControlEvent obiekt = new ControlEvent();
						obiekt.setKontrId(Integer.valueOf(kontrId));
						obiekt.setKiedy(kiedy);
						obiekt.setAkcja(event.getInteger("action"));
						if (event.getString("ConsentExternalId") != null) {
							obiekt.setZgId(Integer.valueOf(event.getString("ConsentExternalId")));
						}
						if (event.getString("PersonTypeExternalId") != null) {
							obiekt.setTypOsId(Integer.valueOf(event.getString("PersonTypeExternalId")));
						}
						obiekt.setNowyStatus(event.getInteger("statusnew"));
						obiekt.setWersja(event.getString("version"));
						obiekt.setZmiana(DateFactory.copyOf(event.getDate("lastupdate")));
						obiekt.save(true, db, false);
					}
				}

				// zapisz rejestrację samochodów
				if (session.isSupported()) {
					saveLicensePlatesAndCards(kontrId, cardRecordMap, db);
				} else {
					saveLicensePlates(kontrId, db);
				}

				// Driver names are saved whichever plate variant ran.
				saveCarDriverNames(kontrId, db);

				// The single commit for all writes above. Result ids are filled only after it.
				session.commitQuietly(db);

				// zwroc idBazyDocelowej
				result.setString("CustomerExtId", String.valueOf(kontrId));
				// Lists are added only when non-empty, so callers see a missing key instead of an
				// empty list.
				if (accountsExt.size() > 0) {
					result.setList("AccountExt", accountsExt);
				}
				if (consentStatusExt.size() > 0) {
					result.setList("ConsentStatusExt", consentStatusExt);
				}
				if (bankAccountsExt.size() > 0) {
					result.setList("KontoBankoweKontrExt", bankAccountsExt);
				}
			} catch (DbException dbEx) {
				// A DbException is rethrown unchanged after rollback. Anything else, including
				// NumberFormatException from id parsing, is wrapped in a new DbException.
				dbEx.printStackTrace();
				session.rollbackQuietly(db);
				throw dbEx;
			} catch (Throwable ex) {
				session.rollbackQuietly(db);
				throw new DbException("Zapis karty klienta przez moduł wymiany", ex);
			}

		} finally {
			// Closes the connection on every path out of the inner block, including failures.
			db.close();
		}

		return result;
	}

	/**
	 * Builds copies of the accounts, each holding a Karty list of every card whose AccountId
	 * compares equal to its own. The work is accounts times cards, and cards that match no account
	 * are left out. The tables are fetched again from the record on every loop pass.
	 */
	private StructValue getAccountsWithCards() throws DataException, DataException2 {

		StructValue result = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < customer.getTable("accounts").size(); i++) {
			// toMutable gives a struct that accepts the extra Karty list set below.
			FieldStruct account = DataUtils.toMutable((FieldAccessor) customer.getTable("accounts").getItem(i));
			Value2 accountId = account.getValue("AccountId");

			StructValue cards = new StructValue(DataType4.STRUCT);
			for (int j = 0; j < customer.getTable("cards").size(); j++) {
				FieldAccessor card = (FieldAccessor) customer.getTable("cards").getItem(j);
				// Matching uses compareTo equal to zero, so it follows Value2's ordering rather
				// than object equality.
				if (card.getValue("AccountId").compareTo(accountId) == 0) {
					cards.add(card);
				}
			}

			account.setList("Karty", cards);
			result.add(account);
		}

		return result;
	}

	// zapisz rejestrację samochodów (bez powiazania z kartami)
	private void saveLicensePlates(int kontrId, DbConnection db) throws DbException, DataException {

		// Stores plate numbers as semicolon-joined text in note rows with meanings 31 to 60, each
		// row at most 255 characters. Stored numbers are loaded and split, input numbers not
		// already present are appended, and the combined list is rewritten from meaning 31 upward.
		// A missing LicensePlates table gives an empty list, and nothing is done.
		final int MAX_RECORD_TEXT_LEN = 255;
		final int FIRST_MEANING = 31;
		final int LAST_MEANING = 60;

		ValueList3 licensePlates = DataUtils.getTable(customer, "LicensePlates", new StructValue(DataType4.STRING));
		if (licensePlates.size() > 0) {

			// wczytaj obecne rejestracje klienta
			List<ContractNote> records = TekstQueries.loadTexts(kontrId, FIRST_MEANING, LAST_MEANING, false, db, false);

			// rozbij obecne rejestracje na pojedyncze numery
			ArrayList<String> registrationNumbers = new ArrayList<>();
			for (ContractNote record : records) {
				// Each stored row holds several numbers separated by semicolons, so the rows are
				// split back into single numbers.
				String[] splitted = TextUtils2.split(record.getText(), "[;]");
				for (String split : splitted) {
					registrationNumbers.add(split);
				}
			}

			// dopisz nowe rejestracje
			for (int i = 0; i < licensePlates.size(); i++) {
				FieldAccessor obj = (FieldAccessor) licensePlates.getItem(i);
				try {
					String numberOrg = obj.getString("NumberOrg");
					// Duplicates are detected with normalised comparison. Existing numbers keep
					// their order and new ones go to the end.
					if (!LookupUtils.containsNormalized(registrationNumbers, numberOrg)) {
						registrationNumbers.add(numberOrg);
					}
				} catch (DataException2 e) {
					e.printStackTrace();
				}
			}

			// zapisz numery w kolejnych rekordach, rozdzielone srednikiem
			String registrationNumber = "";
			int interestingMeaning = FIRST_MEANING;
			for (int i = 0; i < registrationNumbers.size(); i++) {

				String currentNumber = registrationNumbers.get(i);
				// Flushes the current row before adding a number that would push it past 255
				// characters, counting the separator. Example: a 250-character row and a
				// 7-character number give 250 + 1 + 7 = 258, which is over 255, so the row is
				// saved under the current meaning and the number starts the next row.
				if (registrationNumber.length() + 1 + currentNumber.length() > MAX_RECORD_TEXT_LEN) {

					ContractNote contractNote = new ContractNote(kontrId);
					contractNote.setText(registrationNumber);
					contractNote.setMeaning(interestingMeaning);
					contractNote.save(db, false);

					registrationNumber = "";
					interestingMeaning++;
				}

				if (registrationNumber.length() > 0) {
					registrationNumber += ";";
				}
				registrationNumber += currentNumber;
			}

			// Saves the last, partly filled row, which the loop never flushes.
			if (registrationNumber.length() > 0) {

				ContractNote contractNote = new ContractNote(kontrId);
				contractNote.setText(registrationNumber);
				contractNote.setMeaning(interestingMeaning);
				contractNote.save(db, false);
			}
		}
	}

	// zapisz nazwiska kierowcow
	private void saveCarDriverNames(int kontrId, DbConnection db) throws DbException, DataException2, DataException {

		// A missing table gives an empty list. Items that are not strings are ignored.
		ValueList3 carDriverNames = DataUtils.getTable(customer, "CarDriverNames", new StructValue(DataType4.STRING));

		ArrayList<String> persons = new ArrayList<>();
		for (int i = 0; i < carDriverNames.size(); i++) {
			Object obj = carDriverNames.getItem(i);
			if (obj != null && obj instanceof String) {
				persons.add(obj.toString());
			}
		}

		// Names already stored, under normalised comparison, are skipped. Existing drivers are
		// never removed here.
		if (persons.size() > 0) {

			// wczytaj obecnych kierowcow
			List<String> personsFromDb = ContractorPersons.getPersonNames(kontrId, db, false);

			// dopisz brakujacych kierowcow (bez duplikatow)
			for (String item : persons) {
				if (!LookupUtils.containsNormalized(personsFromDb, item)) {
					ContractorPersons.addPerson(kontrId, item, db, false);
				}
			}
		}
	}

	// zapisz rejestrację samochodów wraz z przypisanymi kartami
	private void saveLicensePlatesAndCards(int kontrId, HashMap<Object, Integer> cards, DbConnection db) throws DbException, DataException {

		// Stored plates may be replaced or removed only when LicensePlateEditable is true. Without
		// it, plates are only added, and a failed read leaves the flag false.
		boolean canDelete = false;
		try {
			if (customer.hasField("LicensePlateEditable") && customer.getBoolean("LicensePlateEditable")) {
				canDelete = true;
			}
		} catch (DataException e) {
			e.printStackTrace();
		}

		ValueList3 licensePlates = DataUtils.getTable(customer, "LicensePlates", new StructValue(DataType4.STRING));
		ArrayList<RegNumber> valuesNew = new ArrayList<>();
		ArrayList<TextValueHolder> valuesTen = new ArrayList<>();
		try {

			// Stored plain rows and card-bound rows. Each matched entry is removed from these
			// lists, so whatever remains afterwards was absent from the input.
			List<RegNumber> targetRows = RegNumber.findByKontr(db, kontrId, false);
			List<RegNumberCard> targetTen = RegNumberCard.findByKontr(db, kontrId, false);

			for (int i = 0; i < licensePlates.size(); i++) {
				FieldAccessor licensePlate = (FieldAccessor) licensePlates.getItem(i);
				Integer plateType = licensePlate.getInteger("plateType");

				String numberFormat = licensePlate.getString("numberformat");
				String numberOrg = licensePlate.getString("numberOrg");

				// Type 0 is a plain plate. Any other type is bound to a card found in the map by
				// the source card id, and an id missing from the map yields a null KartaId.
				if (plateType == 0) {
					RegNumber objRecordRegistration = new RegNumber();
					objRecordRegistration.setWyborKart(plateType);
					objRecordRegistration.setNrFormat(numberFormat);
					objRecordRegistration.setNrWpisany(numberOrg);
					objRecordRegistration.setKontrId(Integer.valueOf(kontrId));
					valuesNew.add(objRecordRegistration);
				} else {
					TextValueHolder objNumberTentane = new TextValueHolder(this);
					objNumberTentane.setNrFormat(numberFormat);
					objNumberTentane.setKontrId(Integer.valueOf(kontrId));
					objNumberTentane.setText(numberOrg);
					objNumberTentane.setKartaId(cards.get(licensePlate.getInteger("customercardid")));
					valuesTen.add(objNumberTentane);
				}
			}

			ArrayList<TextValueHolder> to_add = new ArrayList<>();
			ArrayList<RegNumber> to_mod = new ArrayList<>();
			ArrayList<RegNumber> to_del_rows = new ArrayList<>();
			ArrayList<RegNumberCard> to_del_ten = new ArrayList<>();

			// numery powiazane z karta
			for (TextValueHolder holder : valuesTen) {
				boolean found = false;
				for (int j = 0; j < targetTen.size(); j++) {
					RegNumberCard card = targetTen.get(j);
					if (RegNumberCard.hasSameKey(holder, card)) {
						targetTen.remove(card);
						found = true;
						break;
					}
				}
				if (!found) {
					// numer zapisany bez karty pod tym samym formatem
					for (int j = 0; j < targetRows.size(); j++) {
						RegNumber row = targetRows.get(j);
						if (row.getKontrId().compareTo(holder.getKontrId()) == 0 && row.getNrFormat().equalsIgnoreCase(holder.getNrFormat())) {
							found = true;
							targetRows.remove(row);
							to_del_rows.add(row);
							break;
						}
					}
					if (found && !canDelete) {
						continue;
					}
					to_add.add(holder);
				}
			}

			// numery bez karty
			for (RegNumber licensePlate : valuesNew) {
				boolean found = false;
				int j = 0;
				while (j < targetRows.size()) {
					RegNumber val = targetRows.get(j);
					if (!RegNumber.hasSameKey(licensePlate, val)) {
						j++;
						continue;
					}
					if (RegNumber.hasSameNumber(licensePlate, val)) {
						targetRows.remove(val);
					} else if (canDelete) {
						targetRows.remove(val);
						to_del_rows.add(val);
						to_mod.add(licensePlate);
					}
					found = true;
					break;
				}
				if (!found) {
					// numer zapisany z karta pod tym samym formatem
					for (int k = 0; k < targetTen.size(); k++) {
						RegNumberCard card = targetTen.get(k);
						if (licensePlate.getKontrId().compareTo(card.getKontrId()) == 0 && licensePlate.getNrFormat().equalsIgnoreCase(card.getNrFormat())) {
							found = true;
							targetTen.remove(card);
							to_del_ten.add(card);
							break;
						}
					}
					if (found && !canDelete) {
						continue;
					}
					to_mod.add(licensePlate);
				}
			}

			// usun numery zastepowane oraz te, ktorych nie ma w danych wejsciowych
			if (canDelete) {
				for (RegNumberCard card : to_del_ten) {
					RegNumberCard.deleteByFormatAndCard(db, kontrId, card.getNrFormat(), card.getKartaId().intValue(), false);
					RegNumber.deleteByFormat(db, kontrId, card.getNrFormat(), false);
				}
				for (RegNumber row : to_del_rows) {
					RegNumber.deleteByFormat(db, kontrId, row.getNrFormat(), false);
				}

				for (RegNumberCard pozostale_x : targetTen) {
					RegNumberCard.deleteByFormatAndCard(db, kontrId, pozostale_x.getNrFormat(), pozostale_x.getKartaId().intValue(), false);
					RegNumber.deleteByFormat(db, kontrId, pozostale_x.getNrFormat(), false);
				}
				for (RegNumber pozostale_xy : targetRows) {
					RegNumber.deleteByFormat(db, kontrId, pozostale_xy.getNrFormat(), false);
				}
			}

			// Each card-bound plate writes a plain row with WyborKart 1, and then the holder
			// writes its own card-link row.
			for (TextValueHolder val : to_add) {
				RegNumber nrRecord = new RegNumber();
				nrRecord.setKontrId(Integer.valueOf(kontrId));
				nrRecord.setNrWpisany(val.text);
				nrRecord.setNrFormat(val.getNrFormat());
				nrRecord.setWyborKart(Integer.valueOf(1));
				nrRecord.save(false, db, false);

				val.save(false, db, false);
			}

			// Plain plates, both new and replacing ones, are written last.
			for (RegNumber val : to_mod) {
				val.save(true, db, false);
			}
		} catch (DataException2 e) {
			e.printStackTrace();
		}
	}

	// zbuduj obiekt kontrahenta na podstawie danych wejsciowych
	private Counterparty buildCustomer(int kontrId, DbConnection db) throws DbException, DateException, DataException2, DataException {

		Counterparty counterparty = new Counterparty();
		if (kontrId != 0) {
			// zaladuj dane wskazanego rekordu
			counterparty.loadFromDb(kontrId, db, false);
		} else {
			counterparty.setActive(Integer.valueOf(1));
			counterparty.setCentrKontrId((Integer) null);
			counterparty.setAkwId((Integer) null);
			counterparty.setRealizationTime(Integer.valueOf(0));
			counterparty.setFax("");
			counterparty.setSupplierPaymentForm(Integer.valueOf(0));
			counterparty.setCustomerPaymentForm(Integer.valueOf(0));
			counterparty.setCentralIndex("");
			counterparty.setCardActive(Integer.valueOf(0));
			counterparty.setCardCode("");
			counterparty.setContrCode("");
			counterparty.setMaxCredit(TNumbersFactory.ZERO);
			counterparty.setMaxPaymentTerm(Integer.valueOf(0));
			counterparty.setTransferLine1("");
			counterparty.setTransferLine2("");
			counterparty.setAnalyticsNumber("");
			counterparty.setSupplierDiscount(TNumbersFactory.ZERO);
			counterparty.setReserve1("");
			counterparty.setReserve2("");
			counterparty.setSupplierPaymentTerm(Integer.valueOf(0));
			counterparty.setCustomerPaymentTerm(Integer.valueOf(0));
			// A fixed default expiry, replaced below whenever the input has at least one card.
			counterparty.setCardExpiry(DateFactory.of(2010, 12, 31));
			counterparty.setWorkRestriction(Integer.valueOf(0));
			counterparty.setDiscountLevel(Integer.valueOf(0));
		}

		// przepisz pozostale dane z obiektu wejsciowego
		counterparty.setName(TextUtils2.truncate(DataUtils.getString(customer, "name"), 120));
		counterparty.setShortName(TextUtils2.truncate(DataUtils.getString(customer, "abbrevname"), 40));
		counterparty.setCity(TextUtils2.truncate(DataUtils.getString(customer, "city"), 40));
		counterparty.setCode(TextUtils2.truncate(DataUtils.getString(customer, "zipcode"), 10));
		counterparty.setStreet(TextUtils2.truncate(DataUtils.getString(customer, "street"), 60));
		counterparty.setBank(TextUtils2.truncate(DataUtils.getString(customer, "bankname"), 60));
		counterparty.setAccount(TextUtils2.truncate(DataUtils.getString(customer, "bankaccount"), 60));
		counterparty.setNip(TextUtils2.truncate(DataUtils.getString(customer, "nip"), 40));
		counterparty.setPhone(TextUtils2.truncate(DataUtils.getString(customer, "phonenumber"), 60));
		counterparty.setEmail(TextUtils2.truncate(DataUtils.getString(customer, "email"), 60));
		counterparty.setHouseNumber(TextUtils2.truncate(DataUtils.getString(customer, "house"), 255));
		counterparty.setFlatNumber(TextUtils2.truncate(DataUtils.getString(customer, "apartment"), 255));
		counterparty.setPostOffice(TextUtils2.truncate(DataUtils.getString(customer, "poczta"), 255));
		// A present, non-empty CountryExtId must be numeric, or parseInt throws. Otherwise the
		// country is left as loaded or defaulted.
		if (customer.hasField("CountryExtId") && customer.getString("CountryExtId").length() > 0) {
			counterparty.setCountryId(Integer.valueOf(Integer.parseInt(customer.getString("CountryExtId"))));
		}
		// Moving the decimal point two places left turns a percentage into a fraction, for example
		// 15 into 0.15.
		counterparty.setCustomerDiscount(DataUtils.getNumber(customer, "DiscountRate").moveDecimalPoint((-2)));

		counterparty.setActive(Integer.valueOf(DataUtils.getInt(customer, "IsActive")));
		// All four role flags are reset to 0 first, so a role missing from the input is cleared,
		// even on an existing counterparty.
		counterparty.setCustomer(Integer.valueOf(0));
		counterparty.setPermanent(Integer.valueOf(0));
		counterparty.setProducer(Integer.valueOf(0));
		counterparty.setSupplier(Integer.valueOf(0));

		// A retail customer and a customer are treated alike: both set the customer and permanent
		// flags.
		if (DataUtils.getBoolean(customer, "IsRetailCustomer") || DataUtils.getBoolean(customer, "IsCustomer")) {
			counterparty.setCustomer(Integer.valueOf(1));
			counterparty.setPermanent(Integer.valueOf(1));
		}
		if (DataUtils.getBoolean(customer, "IsManufacturer")) {
			counterparty.setProducer(Integer.valueOf(1));
		}
		if (DataUtils.getBoolean(customer, "IsSupplier")) {
			counterparty.setSupplier(Integer.valueOf(1));
		}

		String keyStr = "IsPerson";
		if (customer.hasField(keyStr)) {
			// True gives 1, while false or null gives null. When the field is absent, the loaded
			// or default value stays.
			counterparty.setPersonId(customer.getBoolean(keyStr) != null && customer.getBoolean(keyStr).booleanValue() ? Integer.valueOf(1) : null);
		}

		// Picks the unlocked card with the latest Date. The comparison is strictly greater, so on
		// equal dates the earlier card in the list wins.
		FieldAccessor activeCard = null;
		ValueList3 cards = DataUtils.getTable(customer, "Cards");
		for (int i = 0; i < cards.size(); i++) {
			FieldAccessor card = (FieldAccessor) cards.getItem(i);
			if (DataUtils.getBoolean(card, "Lock")) {
				// karta zablokowana - pomijam ja przy wyborze karty o najpozniejszym terminie waznosci
				continue;
			}
			if (activeCard == null) {
				activeCard = card;
			} else {
				if (DataUtils.getDate(card, "Date").compareDates(DataUtils.getDate(activeCard, "Date")) > 0) {
					activeCard = card;
				}
			}
		}
		if (activeCard == null && cards.size() > 0) {
			// aby nie zerowac danych karty w kontrahencie - przepisz dane pierwszej (zablokowanej) karty
			activeCard = (FieldAccessor) cards.getItem(0);
		}
		if (activeCard != null) {
			counterparty.setCardExpiry(DataUtils.getDate(activeCard, "Date"));
			counterparty.setCardActive(Integer.valueOf(DataUtils.getBoolean(activeCard, "Lock") ? 0 : 1));
			counterparty.setCardCode(DataUtils.getString(activeCard, "CardCode"));
		}

		// Runs only for new counterparties. An existing record keeps its central index and
		// Reserve1.
		if (kontrId == 0) {

			// synchronizacja z PCM - zapisz identyfikator PCM kontrahenta do CentrIndex
			String pcmIdent = DataUtils.getString(customer, "SyncKK20ToPcm", "");
			if (pcmIdent.length() > 0) {
				counterparty.setCentralIndex(pcmIdent);
			}

			try {

				// domyslny poziom cen i punkty lojalnosciowe
				FieldStruct userDefined = new FieldStruct();
				if (customer.hasField("DefaultPriceLevel") && customer.getObject("DefaultPriceLevel") != null) {
					// Input levels 1 to 4 map to trade levels 0 to 3, so 3 becomes 2. Any other
					// value sets no trade level, and a missing or null field gives 0.
					switch (DataUtils.getInt(customer, "DefaultPriceLevel")) {
						case 1:
							userDefined.setInteger("ReceiverDefaultTradeLevel", Integer.valueOf(0));
							break;
						case 2:
							userDefined.setInteger("ReceiverDefaultTradeLevel", Integer.valueOf(1));
							break;
						case 3:
							userDefined.setInteger("ReceiverDefaultTradeLevel", Integer.valueOf(2));
							break;
						case 4:
							userDefined.setInteger("ReceiverDefaultTradeLevel", Integer.valueOf(3));
							break;
					}
				} else {
					userDefined.setInteger("ReceiverDefaultTradeLevel", Integer.valueOf(0));
				}
				userDefined.setInteger("LoyaltyPoints", Integer.valueOf(DataUtils.getInt(customer, "LoyaltyPoints")));
				// The price level and loyalty points are packed into Reserve1 by
				// CustomerDao.encodeFlags.
				counterparty.setReserve1(CustomerDao.encodeFlags(userDefined));
			} catch (DataException2 ex) {
				ex.printStackTrace();
				// Nic sensownego do zrobienia.
			}
		}

		return counterparty;
	}

}
