package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.SQLException;
import java.util.logging.Level;
import unnamed.CauseWrappedException;
import unnamed.ConnectionException2;
import unnamed.DatabaseType;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbException2;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PackageFilter;
import unnamed.RefreshableView;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.DateFactory;

/**
 * Database controller for units, VAT rates, operators, payment forms, cash transfers and daily
 * fiscal reports. Each write borrows its own connection, runs in one transaction, notifies
 * listeners before commit and closes the connection in finally.
 */
class PcmDbController implements CustomerCallback {

	private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
	private boolean localMode = false;
	private PcmDbController parent = null;
	private Integer currentId = NO_ID;

	private Value2 operator = null;
	private String branchCode = "";
	private Value2 defaultKey = null;
	private PackageFilter filter = PackageFilter.ALL;
	private Boolean autoCommit2 = true;
	private Boolean notifyEnabled = true;

	private boolean loaded = false;
	private Boolean autoNumber = true;
	private Boolean active3 = true;
	private Integer count = 0;
	private PcmDbConnection connection = null;
	final int defaultLength = 12;

	int counter = 0;
	int fetchSize = 1;
	UdrIdFactory idConverter = null;
	String errorText;
	final Integer timeoutMs = 2000;
	private boolean closed = false;
	private DatabaseType dbVendor = DatabaseType.SYBASE;
	private boolean autoPrint = false;
	private boolean autoCommit = true;
	static final Integer NO_ID = -1;
	SchedulePriceBuffer helper;

	private boolean enabled = true;
	private int lastDocNumber = 0;

	private final String dateFormat = "yyyyMMddHHmmss";

	@Override
	public FieldAccessor writeUnitName(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		// Every path below ends with close() in finally, so the borrowed connection is returned
		// even when the save throws.
		DbConnection dbConnection = this.connection.borrowResource();
		FieldAccessor udrRecord = null;
		try {
			Value2 unitNameId;
			dbConnection.beginTransaction();
			// When autoPrint is false the record is always saved through the plain save query,
			// even if UnitNameId is already set. Only with autoPrint on does a supplied id choose
			// between insert and update.
			if (!autoPrint) {
				udrRecord = DbOps.saveRecord(dbConnection, fields,
						UnitQueries.getUnitSaveQuery(fields),
						UnitQueries.buildUnitParams(fields, this.idConverter),
						this.getDateFormat(), this.idConverter);
			} else {
				unitNameId = fields.getValue("UnitNameId");
				if (unitNameId.isNull()) {
					udrRecord = DbOps.saveRecord(dbConnection, fields,
							UnitQueries.getUnitSaveQuery(fields),
							UnitQueries.buildUnitParams(fields, this.idConverter),
							this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(unitNameId));
					// The existence check runs inside the open transaction, so the
					// insert-or-update choice sees rows written earlier in the same transaction.
					Boolean exists = DbOps.findExistingId(dbConnection,
							UnitQueries.getUnitExistsQuery(),
							integer, "Jednostka miary");

					udrRecord = DbOps.saveRecord(dbConnection, fields,
							UnitQueries.getUnitInsertOrUpdateQuery(exists),
							UnitQueries.buildUnitParamsWithId(fields, exists, this.idConverter),
							this.getDateFormat(), this.idConverter);
				}
			}
			// Listeners are notified before commit. If commit then fails, they have already seen a
			// record that was rolled back.
			notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.UNIT_NAME, false);
			dbConnection.commit();
			return udrRecord;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", p);
		} catch (SQLException e) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", e);
		} catch (ConnectionException2 ce) {
		} catch (DbException2 q) {
			// Unlike the other catch blocks, a DbException2 is rethrown without a rollback here;
			// the connection is still closed in finally.
			throw new CauseWrappedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", q);
		} finally {
			dbConnection.close();
		}
		return udrRecord;
	}

	/**
	 * The borrowed connection is passed to the view and not closed here, so the returned view
	 * holds it.
	 */
	public RefreshableView getUnitNameBuf()
			throws DetailedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		DbConnection dbConnection = this.connection.borrowResource();
		// Closing the connection is left to whoever holds the view.
		return DbOps.listRecords(dbConnection,
				UnitQueries.getUnitListQuery(),
				this.idConverter);
	}

	@Override
	public FieldAccessor deleteUnitName(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer unitNameId = new Integer(this.idConverter.getIntValue(id));
			// processRecord receives both the delete query and a usage query, so a unit still
			// referenced elsewhere can be rejected with the in-use message instead of being
			// deleted.
			FieldAccessor udrRecord = DbOps.processRecord(dbConnection,
					id,
					UnitQueries.getUnitDeleteQuery(unitNameId),
					UnitQueries.getUnitUsageQuery(unitNameId),
					UnitQueries.getUnitInUseMessage());
			this.notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.UNIT_NAME, false);
			this.commitTransaction(dbConnection);
			return udrRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor readVatRate(Value2 id)
			throws DetailedException {
		// Unlike the write methods, this read never closes its connection, and an invalid id
		// throws before the query runs.
		DbConnection dbConnection = this.connection.borrowResource();
		Integer vatRateId;
		try {
			vatRateId = new Integer(this.idConverter.getIntValue(id));
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		}
		return DbOps.readById(dbConnection, VatRateQueries.getVatRateByIdQuery(vatRateId),
				this.idConverter);
	}

	@Override
	public FieldAccessor writeVatRate(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			FieldAccessor stawkaRecord = null;
			this.beginTransaction(dbConnection);
			if (!autoPrint) {
				stawkaRecord = DbOps.storeRecord(dbConnection, fields,
						VatRateQueries.getVatRateSaveQuery(fields),
						VatRateQueries.buildVatRateParams(fields, this.idConverter),
						this.getDateFormat(), this.idConverter);
			} else {
				Value2 stawkaId = fields.getValue("VatRateId");
				if (stawkaId.isNull()) {
					stawkaRecord = DbOps.storeRecord(dbConnection, fields,
							VatRateQueries.getVatRateSaveQuery(fields),
							VatRateQueries.buildVatRateParams(fields, this.idConverter),
							this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(stawkaId));
					Boolean exists = DbOps.findExistingId(dbConnection,
							VatRateQueries.getVatRateExistsQuery(),
							integer, "Stawka vat");

					stawkaRecord = DbOps.storeRecord(dbConnection, fields,
							VatRateQueries.getVatRateInsertOrUpdateQuery(exists),
							VatRateQueries.buildVatRateParamsWithId(fields, exists, this.idConverter),
							this.getDateFormat(), this.idConverter);
				}
			}
			this.notifyListeners(DataUtils.asCursor(stawkaRecord), DbObjectType2.VAT_RATE, false);
			this.commitTransaction(dbConnection);
			return stawkaRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:vatRateWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID stawki vat ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor deleteVatRate(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer stawkaId = new Integer(this.idConverter.getIntValue(id));
			FieldAccessor udrRecord = DbOps.processVatRateRecord(dbConnection,
					id,
					VatRateQueries.getVatRateDeleteQuery(stawkaId),
					VatRateQueries.getVatRateUsageQuery(stawkaId),
					VatRateQueries.getVatRateInUseMessage());
			this.notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.VAT_RATE, false);
			this.commitTransaction(dbConnection);
			return udrRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	public RefreshableView getVatRateBuf()
			throws DetailedException {
		DbConnection dbConnection = this.connection.borrowResource();
		return DbOps
				.listVatRateRecords(dbConnection, VatRateQueries.getVatRateListQuery(),
						this.idConverter);
	}

	@Override
	public FieldAccessor readPrepaidUser(Value2 operatorId)
			throws DetailedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			return DbOps.readOperatorById(dbConnection, OperatorSql.selectOperatorByIdSql(
					new Integer(this.idConverter.getIntValue(operatorId)),
					"PcPos7PrepaidUser", "PcPos7PrepaidPwd"), this.idConverter);
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor writeOperator(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			FieldAccessor operatorRecord = null;
			this.beginTransaction(dbConnection);
			// isNew is true exactly when autoPrint is off. It is passed to saveOperatorRecord to
			// tell it which save mode applies.
			boolean isNew = !autoPrint;
			if (!autoPrint) {
				operatorRecord = DbOps.saveOperatorRecord(dbConnection, fields,
						OperatorSql.saveOperatorSql(fields),
						OperatorSql.buildOperatorParams(fields, this.idConverter),
						OperatorSql.insertPermissionSql(),
						OperatorSql.buildPermissionParams(fields),
						OperatorSql.checkOperatorIdentSql(fields, this.idConverter),
						OperatorSql.checkOperatorIdentMessage(fields),
						isNew, this.getDateFormat(), this.idConverter);
			} else {
				Value2 operatorId = fields.getValue("OperatorId");
				if (operatorId.isNull()) {
					operatorRecord = DbOps.saveOperatorRecord(dbConnection, fields,
							OperatorSql.saveOperatorSql(fields),
							OperatorSql.buildOperatorParams(fields, this.idConverter),
							OperatorSql.insertPermissionSql(),
							OperatorSql.buildPermissionParams(fields),
							OperatorSql.checkOperatorIdentSql(fields, this.idConverter),
							OperatorSql.checkOperatorIdentMessage(fields),
							isNew, this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(operatorId));
					Boolean exists = DbOps.findExistingId(dbConnection,
							OperatorSql.selectOperatorExistsSql(),
							integer, "Użytkownik");

					operatorRecord = DbOps.saveOperatorRecord(dbConnection, fields,
							OperatorSql.saveOperatorWithIdSql(exists),
							OperatorSql.buildOperatorParamsWithId(fields, exists, this.idConverter),
							OperatorSql.insertPermissionSql(),
							OperatorSql.buildPermissionParams(fields),
							OperatorSql.checkOperatorIdentSql(fields, this.idConverter),
							OperatorSql.checkOperatorIdentMessage(fields),
							isNew, this.getDateFormat(), this.idConverter);
				}
			}
			String operatorIdent = operatorRecord.getString("Identifier");
			// The two prepaid settings are first written keyed by the operator identifier. They
			// are then overwritten only by non-empty values, so an empty PrepaidUser or
			// PrepaidPassword leaves whatever writeSetting stored.
			DbOps.writeSetting(dbConnection, "PcPos7PrepaidUser", operatorIdent);
			DbOps.writeSetting(dbConnection, "PcPos7PrepaidPwd", operatorIdent);
			String prepaidUser = operatorRecord.getString("PrepaidUser");
			// length() on a null string would throw, so these values must come back non-null from
			// the saved record.
			if (prepaidUser.length() > 0) {
				DbOps.updateSetting(dbConnection, "PcPos7PrepaidUser", operatorIdent, prepaidUser);
			}
			String prepaidPassword = operatorRecord.getString("PrepaidPassword");
			if (prepaidPassword.length() > 0) {
				DbOps.updateSetting(dbConnection, "PcPos7PrepaidPwd", operatorIdent, prepaidPassword);
			}
			this.notifyListeners(DataUtils.asCursor(operatorRecord), DbObjectType2.OPERATOR, false);
			this.commitTransaction(dbConnection);
			return operatorRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:operatorWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID operatora ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor deleteOperator(Value2 operatorId)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer integer = new Integer(this.idConverter.getIntValue(operatorId));
			boolean isNew = true;
			// With autoPrint on, isNew becomes false, which switches the deactivation handling
			// inside processOperatorRecord.
			if (autoPrint) {
				isNew = false;
			}
			FieldAccessor operatorRecord = DbOps.processOperatorRecord(dbConnection,
					operatorId,
					OperatorSql.deactivateOperatorSql(integer),
					this.idConverter,
					isNew);
			this.notifyListeners(DataUtils.asCursor(operatorRecord), DbObjectType2.OPERATOR, false);
			this.commitTransaction(dbConnection);
			return operatorRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public RefreshableView getOperatorBuf()
			throws DetailedException {
		DbConnection dbConnection = this.connection.borrowResource();
		return DbOps.listOperatorRecords(dbConnection,
				OperatorSql.selectAllOperatorsSql(
						"PcPos7PrepaidUser",
						"PcPos7PrepaidPwd"),
				this.idConverter,
				true);
	}

	@Override
	public FieldAccessor writeCashTransfer(
			FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		// The public entry uses a fresh connection and lets saveCashTransfer both run the
		// transaction and close the connection. Callers that pass false for either flag must
		// commit and close the connection themselves.
		return this.saveCashTransfer(
				this.connection.borrowResource(), fields, true, true);
	}

	private FieldAccessor saveCashTransfer(DbConnection dbConnection,
			final FieldAccessor fields, boolean autoClose, boolean controlTransaction)
					throws DetailedException, CauseWrappedException {
		FieldAccessor cashTransferRecord = fields;
		FieldAccessor result;
		try {
			if (controlTransaction) {
				this.beginTransaction(dbConnection);
			}
			FieldStruct fieldStruct = null;
			// A number is allocated only for documents without DocId, so records re-sent with an
			// id keep their existing numbering.
			if (cashTransferRecord.getValue(
					"DocId").isNull()) {
				DocumentType7 type = null;
				// Any DocType other than "PayIn" (compared ignoring case) is numbered as a
				// pay-out.
				if (cashTransferRecord.getString("DocType").compareToIgnoreCase("PayIn") == 0) {
					type = DocumentType7.PAY_IN;
				} else {
					type = DocumentType7.PAY_OUT;
				}
				int id = 0;
				boolean idGenerated = false;
				String formattedNumber = DbOps.formatNumber(dbConnection, DokumentQueries.selectFormatQuery(type, false),
						DokumentQueries.insertNumberQuery(type, false),
						DokumentQueries.defaultParams(type), this.enabled, DokumentQueries.getFormat(type));
				// An empty format from the branch-independent lookup falls back to the variant
				// keyed by count. idGenerated records that the fallback was used, so the counter
				// comes from the same variant.
				if (formattedNumber.trim().length() == 0) {
					formattedNumber = DbOps.formatNumberWithDefault(dbConnection, DokumentQueries.selectFormatQuery(type, true),
							DokumentQueries.insertNumberQuery(type, true),
							DokumentQueries.paramsWithValue(type, this.count),
							this.enabled, DokumentQueries.getFormat(type), this.count);
					idGenerated = true;
				}
				// When enabled, the counter is taken from lastDocNumber instead of the database
				// sequence. That field is never changed in this class, so it stays 0.
				if (this.enabled) {
					id = lastDocNumber;
				} else {
					if (idGenerated) {
						id = DbOps.nextNumberWithDefault(dbConnection, DokumentQueries.selectNumberQuery(
								type, true), DokumentQueries.insertNumberQuery(type, true),
								DokumentQueries.paramsWithValue(type, this.count), DokumentQueries
								.getTypeCode(type), this.count);
					} else {
						id = DbOps.nextNumber(dbConnection, DokumentQueries.selectNumberQuery(
								type, false), DokumentQueries.insertNumberQuery(type, false),
								DokumentQueries.defaultParams(type), DokumentQueries.getTypeCode(type));
					}
				}
				CalendarDate now = DbOps.currentDateTime(dbConnection);
				// In read-only mode a supplied LastUpdate replaces the database clock, so the
				// formatted number and row dates follow the original document time.
				if (isReadOnly() && fields.hasValue("LastUpdate")) {
					now = DateFactory.fromDate(fields.getDate("LastUpdate"));
				}
				fieldStruct = new FieldStruct();
				fieldStruct.setInteger("DocCounter", new Integer(id));
				fieldStruct.setString("DocFormattedNumber", new String(this.formatReceipt(now, id, formattedNumber, idGenerated, 0)));
				cashTransferRecord = DataUtils.merge(fields, fieldStruct);
			}
			// The timestamp is read again here because the numbering block runs only for new
			// documents, while the rows below always need it.
			CalendarDate now = DbOps.currentDateTime(dbConnection);
			if (isReadOnly() && fields.hasValue("LastUpdate")) {
				now = DateFactory.fromDate(fields.getDate("LastUpdate"));
			}
			result = DbOps.saveDocumentRecord(dbConnection, cashTransferRecord, DokumentQueries.docSaveQuery(cashTransferRecord),
					DokumentQueries.buildPaymentRows(cashTransferRecord, this.count.toString(), 0, autoPrint ? this.getReceiptCounter() : 0, now, this.idConverter),
					DokumentQueries.getInsertSql(), DokumentQueries.buildOperatorRows(cashTransferRecord, 0),
					DokumentQueries.insertCurrencySql(), DokumentQueries.buildCurrencyRows(cashTransferRecord, this.idConverter),
					this.branchCode, this.getDateFormat(), this.idConverter);
			// Reset after each save, so only the first document after another setter sees a
			// different counter in buildPaymentRows.
			setReceiptCounter(1);
			Integer docId1 = 0;
			String docNumber = "";
			try {
				Value2 docId = result.getValue("DocId");
				docId1 = new Integer(this.idConverter.getIntValue(docId));
				docNumber = cashTransferRecord.getString("DocFormattedNumber");
			} catch (DataException p) {
				if (controlTransaction) {
					this.rollbackTransaction(dbConnection);
				}
				throw new DetailedException("[TPcmDbController:cashTransferWrite]" + this.getLogPrefix() + " Bład tworzenia numeru dokumentu", p);
			}
			CalendarDate docDate = DateFactory.now();
			boolean isNew = false;
			Integer zmId = 0;
			try {
				Value2 zmianaId = cashTransferRecord.getValue("SessionId");
				// A document tied to a session takes the session time as its change date and logs
				// under the session id. Without a session, it logs under currentId, and only when
				// that is not NO_ID (-1).
				if (!zmianaId.isNull()) {
					CalendarDate zmDate = DateFactory.fromDate(cashTransferRecord.getDate("zmTime"));
					isNew = true;
					docDate = zmDate;
					zmId = new Integer(this.idConverter.getIntValue(zmianaId));
				}
			} catch (DataException e) {
			}
			// zapis do monitoringu zmian; błąd zapisu jest tylko logowany
			try {
				if (autoCommit) {
					if (isNew) {
						DbOps.executeAt(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(isNew ? zmId : this.currentId, PcmZmianaQueries.CHANGE_TYPE,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, docDate.format2("yyyyMMdd")), false,
										docId1.toString()), docDate);
					} else if (this.currentId.compareTo(NO_ID) != 0) {
						DbOps.execute(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(isNew ? zmId : this.currentId, PcmZmianaQueries.CHANGE_TYPE,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, docDate.format2("yyyyMMdd")), true,
										docId1.toString()));
					}
				}
			} catch (Throwable th) {
				getLogger().log(Level.INFO, "[TPcmDbController:cashTransferWrite]" + this.getLogPrefix() + " Błąd zapisu do monitoringu", th);
			}
			this.notifyListeners(DataUtils.asCursor(result), DbObjectType2.DOCUMENT, false);
				// Printing happens inside the transaction, before commit, so a print failure that
				// throws rolls back the saved document.
				if (this.notifyEnabled) {
					DbOps.printDocument(dbConnection,
							result.getValue("DocId"), this.branchCode, ShiftAction.ONE_POSITION, null, this.idConverter);
				}
			if (controlTransaction) {
				this.commitTransaction(dbConnection);
			}
		} catch (CauseWrappedException c) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw c;
		} catch (DetailedException d) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw d;
		} catch (DataException p) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw new DetailedException("[TPcmDbController:cashTransferWrite] " + this.getLogPrefix() + "Bład podczas odczytu danych", p);
		} finally {
			if (autoClose) {
				dbConnection.close();
			}
		}
		// Runs after the finally block, so when autoClose is true the document is linked after the
		// borrowing connection has already been closed. A DataException while reading DocId or
		// OperatorId skips linking silently and still returns the saved record.
		if (this.active3) {
			try {
				Value2 docId = result.getValue("DocId");
				Value2 operId = result.getValue("OperatorId");
				this.linkDocument(docId, operId, false, controlTransaction);
			} catch (DataException p) {
			}
		}
		return result;
	}

	@Override
	public FieldAccessor readPaymentForm(Value2 id)
			throws DetailedException {
		DbConnection dbConnection = this.connection.borrowResource();
		Integer formaId;
		try {
			formaId = new Integer(this.idConverter.getIntValue(id));
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		}
		return DbOps.readPaymentFormById(dbConnection, PaymentFormKey.byIdQuery(formaId), this.idConverter, true);
	}

	@Override
	public FieldAccessor writePaymentForm(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			FieldAccessor formRecord = null;
			this.beginTransaction(dbConnection);
			if (!autoPrint) {
				formRecord = DbOps.savePaymentFormRecord(dbConnection, fields,
						PaymentFormKey.buildParams(fields, this.idConverter),
						PaymentFormKey.saveQuery(fields), false, this.idConverter);
			} else {
				Value2 formaId = fields.getValue("PaymentFormId");
				if (formaId.isNull()) {
					formRecord = DbOps.savePaymentFormRecord(dbConnection, fields,
							PaymentFormKey.buildParams(fields, this.idConverter),
							PaymentFormKey.saveQuery(fields), false, this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(formaId));
					// Payment forms check existence by the id as text, not as an integer
					// parameter, unlike the other dictionaries.
					Boolean exists = DbOps.findExistingIdByText(dbConnection,
							PaymentFormKey.existsQuery(),
							integer.toString(),
							"Forma płatności");

					// The arguments here are in the opposite order to the branches above:
					// parameters come first, then the query. The boolean tells
					// savePaymentFormRecord that an explicit id is being written.
					formRecord = DbOps.savePaymentFormRecord(dbConnection, fields,
							PaymentFormKey.insertOrUpdateQuery(exists),
							PaymentFormKey.buildParamsWithId(fields, exists, this.idConverter),
							true, this.idConverter);
				}
			}
			this.notifyListeners(DataUtils.asCursor(formRecord), DbObjectType2.PAYMENT_FORM, false);
			this.commitTransaction(dbConnection);
			return formRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:paymentFormWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID formy płatności ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor deletePaymentForm(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			FieldAccessor formRecord = DbOps.deleteRecord(dbConnection,
					id,
					PaymentFormKey.deleteQuery(new Integer(this.idConverter.getIntValue(id))));
			this.notifyListeners(DataUtils.asCursor(formRecord), DbObjectType2.PAYMENT_FORM, false);
			this.commitTransaction(dbConnection);
			return formRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	public RefreshableView getPaymentBuf()
			throws DetailedException {
		if (closed) {
			System.out.println("Czekam payment buf");
		}
		DbConnection dbConnection = this.connection.borrowResource();
		return DbOps.listPaymentFormRecords(dbConnection, PaymentFormKey.listQuery(), this.idConverter);
	}

	@Override
	public void saveFiscalReport(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.connection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			boolean idGenerated = false;
			int id = 0;
			// Daily reports use the same two-step numbering as cash transfers: first the default
			// format, then the count-keyed fallback when that comes back blank.
			String formattedNumber = DbOps.formatNumber(dbConnection,
					DokumentQueries.selectFormatQuery(DocumentType7.DAILY, false),
					DokumentQueries.insertNumberQuery(DocumentType7.DAILY, false),
					DokumentQueries.defaultParams(DocumentType7.DAILY),
					this.enabled, DokumentQueries.getFormat(DocumentType7.DAILY));
			if (formattedNumber.trim().length() == 0) {
				formattedNumber = DbOps.formatNumberWithDefault(dbConnection,
						DokumentQueries.selectFormatQuery(DocumentType7.DAILY, true),
						DokumentQueries.insertNumberQuery(DocumentType7.DAILY, true),
						DokumentQueries.paramsWithValue(DocumentType7.DAILY, this.count),
						this.enabled, DokumentQueries.getFormat(DocumentType7.DAILY), this.count);
				idGenerated = true;
			}
			if (this.enabled) {
				id = lastDocNumber;
			} else {
				if (idGenerated) {
					id = DbOps.nextNumberWithDefault(dbConnection,
							DokumentQueries.selectNumberQuery(DocumentType7.DAILY, true),
							DokumentQueries.insertNumberQuery(DocumentType7.DAILY, true),
							DokumentQueries.paramsWithValue(DocumentType7.DAILY, this.count),
							DokumentQueries.getTypeCode(DocumentType7.DAILY), this.count);
				} else {
					id = DbOps.nextNumber(dbConnection,
							DokumentQueries.selectNumberQuery(DocumentType7.DAILY, false),
							DokumentQueries.insertNumberQuery(DocumentType7.DAILY, false),
							DokumentQueries.defaultParams(DocumentType7.DAILY),
							DokumentQueries.getTypeCode(DocumentType7.DAILY));
				}
			}
			CalendarDate now = DbOps.currentDateTime(dbConnection);
			// Unlike saveCashTransfer, an unreadable LastUpdate is ignored here and the database
			// time is kept.
			if (isReadOnly() && fields.hasValue("LastUpdate")) {
				try {
					now = DateFactory.fromDate(fields.getDate("LastUpdate"));
				} catch (DataException p) {
				}
			}
			// The stored number and the monitoring entry both use this formatted value, while the
			// change row's key is the docNumber returned by saveReport.
			formattedNumber = this.formatReceipt(now, id, formattedNumber, idGenerated, 0);
			String docNumber = DbOps.saveReport(dbConnection,
					DokumentQueries.docInsertQuery(),
					DokumentQueries.buildDailyReportRow(fields, this.count.toString(), formattedNumber, autoPrint ? 1 : 0, this.operator, now, this.idConverter),
					DokumentQueries.getInsertVatBreakdownSql(),
					DokumentQueries.buildFiscalVatRows(fields, this.count.toString()),
					this.branchCode, this.getDateFormat());
			CalendarDate zmTime = DateFactory.now();
			boolean isNew = false;
			Integer zmId = 0;
			try {
				Value2 zmianaId = fields.getValue("SessionId");
				if (!zmianaId.isNull()) {
					CalendarDate zmDate = DateFactory.fromDate(fields.getDate("zmTime"));
					isNew = true;
					zmTime = zmDate;
					zmId = new Integer(this.idConverter.getIntValue(zmianaId));
				}
			} catch (DataException e) {
			}
			// zapis do monitoringu zmian; błąd zapisu jest tylko logowany
			try {
				if (autoCommit) {
					if (isNew) {
						DbOps.executeAt(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(zmId, PcmZmianaQueries.CHANGE_TYPE,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "53(UTARG_DF)/", formattedNumber, zmTime.format2("yyyyMMdd")), false,
										docNumber), zmTime);
					} else if (this.currentId.compareTo(NO_ID) != 0) {
						DbOps.execute(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(this.currentId, PcmZmianaQueries.CHANGE_TYPE,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "53(UTARG_DF)/", formattedNumber, zmTime.format2("yyyyMMdd")), true,
										docNumber));
					}
				}
			} catch (Throwable t) {
				getLogger().log(Level.INFO, "[TPcmDbController:saveFiscalReport]" + this.getLogPrefix() + " Błąd zapisu do monitoringu", t);
			}
			// DataException is not caught by this method and only its declared exceptions trigger
			// rollback; any other failure leaves rollback to the connection close in finally.
			this.commitTransaction(dbConnection);
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} finally {
			dbConnection.close();
		}
	}

}
