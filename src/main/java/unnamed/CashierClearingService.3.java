/*
 * Writes point-of-sale business data into the store database: operators with their permissions, RW
 * and receipt documents, issued documents, and station status documents with tank and hose
 * readings. Each write opens its own session from transactionManager. It begins a transaction,
 * does the work, calls commitQuietly, calls rollbackQuietly on failure, and closes the session in
 * a finally block. Document saves first read the date and number from the record, then ask
 * buildClosedPeriodError whether the period is closed and return that struct instead of saving
 * when it is non-null. In any mode other than Online, the cash-register record comes from
 * loadCashRecord. Otherwise it is looked up in cacheMap by the document's PosId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import pl.com.galnolix.pos72db.FixedFieldEncoder;

public class CashierClearingService {

    private static ReceiptContext2 cacheLogger = null;
    /**
     * Shared by every instance and passed unchanged to ReceiptBuilder.exportReceipt on each RW and
     * receipt save.
     */
    private static ExchangeFactory configHolder = null;
    private AppContext settings = null;
    Thread worker = null;
    private String statusText = "";
    private String cachedKey = "";
    private static boolean bankModuleEnabled = false;
    private static int cardSettlementId = -1;
    /**
     * Source of every session used here. Its isSupported and isConfigLoaded flags also shape the
     * operator and receipt writes, so it must be set before any save method is called.
     */
    private TransactionManager transactionManager = null;
    /**
     * Maps an Integer PosId to a cash-register FieldAccessor carrying "kasaid" and "magid". A
     * PosId with no entry makes the save fail through createMissingPosError.
     */
    private HashMap cacheMap;
    private int cachedDocId = -1;
    private int magazineId = -1;
    private int cashRegisterId = -1;
    private String lastOperator = "";
    private boolean closed3 = false;
    private boolean deviceCheck = false;
    /**
     * When true, saveOperator also links each newly created operator to the shop returned by
     * getShopId.
     */
    private boolean debugMode = false;
    private CashRegisterInfo2 cashRegister = null;
    private Logger2 logger = null;
    private boolean closed = false;
    private boolean dirty = false;
    /**
     * Any value other than Online makes the save paths take the cash record from loadCashRecord
     * and makes saveDocument require printerNumber.
     */
    private CashRegisterMode connectionMode = CashRegisterMode.Online;
    private ExcisePrinter2 printer = null;
    /**
     * -1 means no printer number is set, and saveWithPrinterNumber refuses to save in that case.
     */
    private int printerNumber = -1;
    /**
     * Only read in non-Online mode. There, saveIssuedDocument writes nothing unless this is true.
     */
    private boolean deferred = false;
    private boolean autoSelect = false;
    DataChannel ackTracker;

    private String adminLogin;
    private String companyName;
    private String fiscalNumber;
    private String keyValue;
    private boolean cloudMode = false;
    /**
     * Turns the text form of each ProductExternalId into the goods id used for station status
     * positions.
     */
    private IdMapper converter = new DefaultOperatorMapper();
    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    /**
     * Returns a struct that always echoes the caller's OperatorId plus OperatorExtId, which is
     * either the existing operator's id or the id of the operator created here.
     */
    public FieldAccessor saveOperator(FieldAccessor record) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        try {
            FieldStruct result = new FieldStruct();
            result.setValue("OperatorId", record.getValue("OperatorId"));
            String operatorId = record.getString("Identifier");

            // Only a result above zero counts as an existing operator. In that case nothing is
            // written and no transaction is started.
            int operator = ShiftGuard.findOperatorIdByIdentifier(operatorId, session, false);
            if (operator > 0) {
                result.setString("OperatorExtId", String.valueOf(operator));
                logger.log(Level.INFO, String.format(localizeMessage("Zapis użytkownika, jest w bazie operator o identyfikatorze %s. Nie dodaje nowego, uzid = %d"), operatorId, operator));
                // The return comes before begin, so there is no transaction to undo on this path.
                session.close();
                return result;
            }
            try {
                // A begin failure closes the session and rethrows the original exception, so it
                // never reaches the rollback handler below.
                transactionManager.begin(session);
            } catch (DbException e) {
                session.close();
                throw e;
            }

            try {
                String guid = record.getString("guid");

                // przygotowanie uprawnień operatora
                ArrayList listaUprawnien = new ArrayList();
                String rolakasjera = record.getString("rolekey");
                // Role id 5 stays in place when rolekey is NONE or not one of the four known keys.
                // In those cases the permission list also stays empty, apart from the car-driver
                // entry.
                Integer rolaKasjerid = 5;

                // Matching ignores case. For example, "Supervisor" yields permissions 57 and 58
                // with role id 6, while an unknown key such as "ADMIN" yields no permissions and
                // role id 5.
                if (rolakasjera.compareToIgnoreCase("NONE") != 0) {
                    if (rolakasjera.compareToIgnoreCase("CASHIER") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        rolaKasjerid = 5;
                    } else if (rolakasjera.compareToIgnoreCase("SUPERVISOR") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(58));
                        rolaKasjerid = 6;
                    } else if (rolakasjera.compareToIgnoreCase("MANAGER") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(59));
                        rolaKasjerid = 7;
                    } else if (rolakasjera.compareToIgnoreCase("SERVICE") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(58));
                        listaUprawnien.add(Integer.valueOf(59));
                        rolaKasjerid = 8;
                    }
                }

                // The permission is added only when the field exists, is non-null and is true. A
                // missing or null flag leaves the list unchanged.
                if (record.hasField("IsCarDriver") && record.getObject("IsCarDriver") != null) {
                    if (record.getBoolean("IsCarDriver")) {
                        listaUprawnien.add(Integer.valueOf(265));
                    }
                }

                FieldStruct param = new FieldStruct();
                param.setString("identyfikator", operatorId);
                param.setString("haslo", record.getString("EncodedPassword"));
                param.setString("nazwisko", record.getString("FamilyName"));
                param.setInteger("nrkasjera", record.getInteger("CashierNumber"));
                // The deleted flag is inverted into the active flag: a deleted operator is stored
                // with aktywny 0, any other with 1.
                param.setInteger("aktywny", Integer.valueOf(record.getBoolean("IsDeleted") ? 0 : 1));
                param.setString("nazwisko", record.getString("FamilyName"));
                param.setString("kodkasjera", record.getString("IdCardCode"));
                // The role columns are filled only in this mode, and the same flag is passed to
                // ShiftGuard.saveOperator, so both calls agree on the mode.
                boolean serverMode = transactionManager.isSupported();
                if (serverMode) {
                    param.setInteger("Rola", 1);
                    param.setInteger("RolaKasjera", rolaKasjerid);
                }

                // The id returned here keys the GUID resource, the shop link and the OperatorExtId
                // sent back to the caller.
                int uzId = ShiftGuard.saveOperator(param, listaUprawnien, session, transactionManager.getServerName(), serverMode, false);
                // An empty guid skips the resource row.
                if (guid.length() > 0) {
                    ResourceDao.insertResource(guid, 1061, uzId, "GUID", session, false);
                }

                if (debugMode) {
                    int sklepId = getShopId();
                    // getShopId returning -1 means there is no shop to link, so no link row is
                    // written.
                    if (sklepId > -1) {
                        StoreLink slu = new StoreLink();
                        slu.setSklepId(Integer.valueOf(sklepId));
                        slu.setId(Integer.valueOf(uzId));
                        slu.setTyp(1);
                        slu.setAktywny(1);
                        slu.save(true, session, false);
                    }
                }

                // All writes are committed together: the operator, its permissions, the GUID and
                // the shop link.
                transactionManager.commitQuietly(session);

                result.setString("OperatorExtId", String.valueOf(uzId));
                logger.log(Level.INFO, String.format(localizeMessage("Zapis użytkownika, brak w bazie operatora o identyfikatorze %s. Dodaje nowego użytkownika, uzid = %d"), operatorId, uzId));

                return result;
            } catch (Throwable r) {
                transactionManager.rollbackQuietly(session);
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać użytkownika"));
                throw new DbException(r.getMessage(), r);
            } finally {
                session.close();
            }
        } catch (DataException2 e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public FieldAccessor saveWarehouseDocument(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";

        // Reading the date and number is best effort. On failure the date stays null and the
        // number stays "", and both still go to the closed-period check.
        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
            // ignoruj
        }

        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }

        result = new FieldStruct();
        FieldAccessor kasa = null;

        // In Online mode the record is left null so that saveRwDocument resolves it from cacheMap
        // by the document's PosId.
        if (this.connectionMode != CashRegisterMode.Online) {
            kasa = loadCashRecord();
        }
        return saveRwDocument(record, kasa);
    }

    private FieldAccessor saveRwDocument(FieldAccessor record, FieldAccessor kasa) throws DbException {
        DbConnection session = transactionManager.openSession();
        try {
            // Runs before begin, but a failure here still passes through rollbackQuietly in the
            // handler below.
            FieldAccessor dokument = DocumentBuilder2.prepareReceiptUpdate(record, logger, session);
            transactionManager.begin(session);
            Integer pozid = dokument.getInteger("PosId");
            Integer kasaid;
            // Both branches end with the register id taken from the chosen cash record. Only the
            // cacheMap branch can fail for a missing PosId.
            if (kasa == null) {
                kasa = (FieldAccessor) cacheMap.get(pozid);
                if (kasa == null) {
                    throw createMissingPosError();
                }
                kasaid = kasa.getInteger("kasaid");
            } else {
                kasaid = kasa.getInteger("kasaid");
            }
            // Options are rebuilt from the current instance state on every save, so changes to
            // those fields take effect on the next document. ruleNumber is null when no cash
            // register is set.
            PointsRuleOptions options = new PointsRuleOptions();
            options.ruleNumber = this.cashRegister != null ? this.cashRegister.getRuleNumber() : null;
            options.includeDiscounts = transactionManager.isConfigLoaded();
            options.includePoints = transactionManager.isSupported();
            options.requiresCard = dirty;
            options.allowRefund = isConnected();
            options.label = cachedKey;
            options.printOnReceipt = cloudMode;
            options.hidden = closed3;
            options.mandatory = deviceCheck;
            // exportReceipt does the database writes inside this session, and its result is
            // returned only after the commit.
            FieldStruct result = ReceiptBuilder.exportReceipt(dokument, logger, resolveDocumentContext(kasaid.intValue(), kasa), kasa, this.printer, options, configHolder, session);
            transactionManager.commitQuietly(session);
            return result;
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu RW"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }

    public FieldStruct saveReceipt(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";

        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }

        // Both checks throw a DbException before any session is opened, rather than returning an
        // error struct the way the closed-period check does.
        checkCustomerInfo(record);
        checkDocumentType(record);

        FieldAccessor kasa = null;

        if (this.connectionMode != CashRegisterMode.Online) {
            kasa = loadCashRecord();
        }
        return saveReceiptDocument(record, kasa);
    }

    private void checkCustomerInfo(FieldAccessor record) throws DbException {
        try {
            String customerInfo = "CustomerInfo";
            if (record.hasField(customerInfo)) {
                // Rejection happens only when CustomerInfo is present, non-null and lacks
                // ExternalId. A missing field or a null struct passes.
                if (record.getStruct(customerInfo) != null && !record.getStruct(customerInfo).hasValue("ExternalId")) {
                    String numerDokumentu = record.getString("DocNumber");
                    throw new DbException("Dokument: " + numerDokumentu + " ma kontrahenta z ExternalId = NULL. Dokument nie może zostać zapisany do bazy PC-Market." + " Kontrahent musi zostać zapisany przed dokumentem.");
                }
            }
        } catch (DataException2 e) {
            throw new DbException(e.getMessage());
        }
    }

    private void checkDocumentType(FieldAccessor record) throws DbException {
        try {
            // Only document types 13 and 14 are accepted. Any other value stops the save.
            switch (record.getInteger("Type")) {
                case 13:
                case 14:
                    break;
                default:
                    throw new DbException("Dokument[" + record.getInteger("Type") + "] nie jest WZ'tką");
            }
        } catch (DataException2 e) {
            throw new DbException(e.getMessage());
        }
    }

    private FieldStruct saveReceiptDocument(FieldAccessor record, FieldAccessor kasa) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        try {
            // Unlike saveRwDocument, the transaction begins before prepareReceiptUpdate, and a
            // begin failure closes the session and rethrows without a rollback.
            transactionManager.begin(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }
        try {
            FieldAccessor dokument = DocumentBuilder2.prepareReceiptUpdate(record, logger, session);
            Integer pozid = dokument.getInteger("PosId");
            Integer kasaid;
            if (kasa == null) {
                kasa = (FieldAccessor) cacheMap.get(pozid);
                if (kasa == null) {
                    throw createMissingPosError();
                }
                kasaid = kasa.getInteger("kasaid");
            } else {
                kasaid = kasa.getInteger("kasaid");
            }
            // The type is checked again on the prepared document. A mismatch throws inside the
            // try, so the transaction is rolled back.
            switch (dokument.getInteger("Type")) {
                case 13:
                case 14: {

                    PointsRuleOptions options = new PointsRuleOptions();
                    options.ruleNumber = this.cashRegister != null ? this.cashRegister.getRuleNumber() : null;
                    options.includeDiscounts = transactionManager.isConfigLoaded();
                    options.includePoints = transactionManager.isSupported();
                    options.requiresCard = dirty;
                    options.allowRefund = isConnected();
                    options.label = cachedKey;
                    options.printOnReceipt = cloudMode;
                    options.hidden = closed3;
                    options.mandatory = deviceCheck;
                    FieldStruct result = ReceiptBuilder.exportReceipt(dokument, logger, resolveDocumentContext(kasaid.intValue(), kasa), kasa, this.printer, options, configHolder, session);
                    transactionManager.commitQuietly(session);
                    return result;
                }
                default:
                    throw new DbException("Dokument[" + dokument.getInteger("Type") + "] nie jest WZ'tką");
            }
        } catch (DbException e) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw e;
        } catch (DataException2 e) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw new DbException(e.getMessage(), e);
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }

    public FieldAccessor saveDocument(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";

        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }

        result = new FieldStruct();
        FieldAccessor dokument;
        // Non-Online mode saves with the configured printer number. Online mode passes null
        // instead.
        if (this.connectionMode != CashRegisterMode.Online) {
            dokument = saveWithPrinterNumber(record);
        } else {
            dokument = saveToDefaultPrinter(record);
        }
        return dokument;
    }

    private FieldAccessor saveWithPrinterNumber(FieldAccessor record) throws DbException {
        // Fails before any database work when no printer number is set. For example, printerNumber
        // 2 leads to saveRecipe(record, 2).
        if (printerNumber == -1) {
            throw new DbException("Numer drukarki nie został zdefiniowany");
        }
        return saveRecipe(record, Integer.valueOf(printerNumber));
    }

    private FieldAccessor saveToDefaultPrinter(FieldAccessor record) throws DbException {
        return saveRecipe(record, (Integer) null);
    }

    public FieldAccessor saveIssuedDocument(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";
        try {
            // IssueDate takes precedence over DateTime as the operation date used for the
            // closed-period check.
            if (record.hasField("IssueDate")) {
                dataOperacji = DateFactory.fromDate(record.getDate("IssueDate"));
            } else {
                dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            }
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }
        if (this.connectionMode != CashRegisterMode.Online) {
            // In non-Online mode with deferred false, an empty struct is returned: nothing is
            // saved and the closed period is not checked.
            if (deferred) {
                FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
                if (result != null) {
                    return result;
                }
                return buildCashDocument(record, loadCashRecord());
            }
            return new FieldStruct();
        }
        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }
        // In Online mode a null cash record is passed to buildCashDocument.
        return buildCashDocument(record, (FieldAccessor) null);
    }

    public FieldAccessor sendStationStatus(FieldAccessor record) throws DbException {
        // Both connection modes reach the same builder, which resolves the cash record only from
        // cacheMap.
        if (this.connectionMode != CashRegisterMode.Online) {
            return buildStationStatusDocument(record);
        }
        return buildStationStatusDocument(record);
    }

    // Saves the station status document with its tank and hose totalizers in one transaction
    private FieldAccessor buildStationStatusDocument(FieldAccessor record) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        
        Integer dokId = null;
        try {
            // Begin sits inside the try, so a failure there also goes through the rollback and
            // close below.
            transactionManager.begin(session);
            FieldAccessor docRecord = DocumentBuilder2.prepareReceiptUpdate(record, this.logger, session);
            // A DokId in the prepared record means the document is being rewritten under the same
            // id.
            if (docRecord.hasField("DokId")) {
                dokId = docRecord.getInteger("DokId");
                // The earlier document with this id is removed inside the transaction, so
                // this removal is undone by the rollback below.
                DocumentSaver2.removeDocument(dokId.intValue(), session, true, false, true, false);
            }

            FieldStruct dataMap = new FieldStruct();
            Integer pozid = docRecord.getInteger("PosId");
            // Only cacheMap is consulted here. loadCashRecord is never used for station status.
            FieldAccessor kasa = (FieldAccessor) cacheMap.get(pozid);
            if (kasa == null) {
                throw createMissingPosError();
            }

            int magid = kasa.getInteger("magid");
            Integer kasaid = kasa.getInteger("kasaid");

            CalendarDate adt = DateFactory.fromDate(docRecord.getDate("DateTime"));
            // For example, dayOfWeek 3 and dayOfYear 45 give 3 * 60 + 45 = 225.
            dataMap.setInteger("Param1", Integer.valueOf(adt.getDayOfWeek() * 60 + adt.getDayOfYear()));
            // The copy supplies both the stored date and the same-day count, keeping them separate
            // from adt.
            CalendarDate adt1 = adt.copy();
            dataMap.setString("DocNumber", docRecord.getString("DocNumber"));
            // A separate date read from the same field, passed later to sendRecord.
            CalendarDate dataDokumentu = DateFactory.fromDate(docRecord.getDate("DateTime"));

            dataMap.setDate("Data", adt1.toJavaDate());
            int pozId = docRecord.getInteger("PosId");
            dataMap.setInteger("PosId", docRecord.getInteger("PosId"));
            dataMap.setInteger("TypDok", Integer.valueOf(92));
            dataMap.setInteger("MagId", Integer.valueOf(magid));
            // OperatorExtId arrives as text. A non-numeric value throws and ends in a rollback and
            // a DbException.
            dataMap.setInteger("UzId", Integer.valueOf(Integer.parseInt(docRecord.getString("OperatorExtId"))));
            dataMap.setInteger("kolejnyWDniu", Integer.valueOf(AssociationChecker.countSameDay(adt1, session, false)));

            // "Auto" in any letter case sets Opcja4 to 1. Any other data source sets it to 0.
            if (docRecord.getString("DataSource").equalsIgnoreCase("Auto")) {
                dataMap.setInteger("Opcja4", Integer.valueOf(1));
            } else {
                dataMap.setInteger("Opcja4", Integer.valueOf(0));
            }
            // A new document takes its id from assignNumber. A rewritten one keeps its id, passes
            // "" as the database name and ignores the returned value.
            if(dokId == null){
                dokId = AssociationChecker.assignNumber(dataMap, dataMap.getString("DocNumber"), session, session.getDatabaseName(), false, this.logger);
                dataMap.setInteger("DokId", dokId);
            }else{
                dataMap.setInteger("DokId", dokId);
                AssociationChecker.assignNumber(dataMap, dataMap.getString("DocNumber"), session, "", false, this.logger);
            }
            
            // Runs once per document, after the id is known and before any position refers to it.
            DocumentNumberAssigner.assignCounter(kasaid.intValue(), dokId, session, false);

            // The counter is shared by both loops, so hose positions continue after the tank
            // positions. For example, 2 tanks and 3 hoses get numbers 1–2 and 3–5.
            int ktr = 1;
            RecordList tanks = docRecord.getTable("TankTotalizers");
            for (int i = 0; i < tanks.size(); i++) {
                FieldAccessor tank = (FieldAccessor) tanks.getItem(i);
                int towId = this.converter.parseGoodsExtId(tank.getInteger("ProductExternalId").toString());
                // setScale(0, 4) rounds half up to whole numbers, so 12.5 becomes 13 and 12.4
                // becomes 12. The level readings are already integers.
                String cecha2 = FixedFieldEncoder.encodeTotals(tank.getBigDecimal("FuelQuantity").setScale(0, 4).intValue(), tank.getBigDecimal("WaterQuantity").setScale(0, 4).intValue(), tank.getInteger("FuelLevelMm").intValue(), tank.getInteger("WaterLevelMm").intValue(), tank.getBigDecimal("Temperature").setScale(0, 4).intValue(), tank.getBigDecimal("Density").setScale(0, 4).intValue(), tank.getBigDecimal("FuelQuantity15").setScale(0, 4).intValue());

                // Record kind 0 marks a tank. The tank number always gets a leading "0", so tank 3
                // becomes "03" and tank 12 becomes "012".
                String cecha1 = FixedFieldEncoder.encodeRecord(0, "0" + tank.getInteger("TankNumber").toString(), tank);

                FieldStruct parts = new FieldStruct();
                // Each tank is written as a position and a lot that share DokId, Kolejnosc and
                // towId, which ties the two rows together.
                parts.setInteger("DokId", dokId);
                parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                parts.setInteger("nrpozycji", Integer.valueOf(ktr));
                parts.setInteger("towId", Integer.valueOf(towId));
                parts.setValue("cenaDet", tank.getBigDecimal("Price1"));

                PositionService.addPosition(parts, session, "", false, this.logger);

                FieldStruct doc_parts = new FieldStruct();

                doc_parts.setInteger("DokId", dokId);
                doc_parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                // Tank and hose lots are both stored with partition type 2 and told apart by the
                // record kind in Cecha1.
                doc_parts.setInteger("TypPartii", Integer.valueOf(2));
                doc_parts.setInteger("towId", Integer.valueOf(towId));
                doc_parts.setString("Cecha2", cecha2);
                doc_parts.setString("Cecha1", cecha1);

                LotStore.saveLot(doc_parts, session, false);
                ktr++;
            }
            RecordList hoses = docRecord.getTable("HoseTotalizers");
            for (int i = 0; i < hoses.size(); i++) {
                FieldAccessor hose = (FieldAccessor) hoses.getItem(i);
                int towId = this.converter.parseGoodsExtId(hose.getInteger("ProductExternalId").toString());
                // The hose header combines the "0"-prefixed dispenser number, the hose code, and
                // the totalizer and correction rounded half up.
                String cecha2 = FixedFieldEncoder.encodeHeader("0" + hose.getInteger("DispenserNumber").toString(), hose.getString("HoseCode"), hose.getBigDecimal("QuantityTotalizer").setScale(0, 4).intValue(), hose.getBigDecimal("QuantityCorrection").setScale(0, 4).intValue());

                // Record kind 1 marks a hose. It uses the same "0"-prefixed dispenser number as
                // the header.
                String cecha1 = FixedFieldEncoder.encodeRecord(1, "0" + hose.getInteger("DispenserNumber").toString(), hose);
                
                FieldStruct parts = new FieldStruct();
                parts.setInteger("DokId", dokId);
                parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                parts.setInteger("nrpozycji", Integer.valueOf(ktr));
                parts.setInteger("towId", Integer.valueOf(towId));
                parts.setValue("cenaDet", hose.getBigDecimal("Price1"));

                PositionService.addPosition(parts, session, "", false, this.logger);

                FieldStruct doc_parts = new FieldStruct();

                doc_parts.setInteger("DokId", dokId);
                doc_parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                doc_parts.setInteger("TypPartii", Integer.valueOf(2));
                doc_parts.setInteger("towId", Integer.valueOf(towId));
                doc_parts.setString("Cecha2", cecha2);
                doc_parts.setString("Cecha1", cecha1);

                LotStore.saveLot(doc_parts, session, false);

                ktr++;
            }
            setFlag(session, dokId.intValue(), isConnected(), false);

            // Called inside the transaction before the commit, so a failure here also undoes the
            // document, its positions and its lots.
            sendRecord(DocumentType3.Receipt, dokId.intValue(), pozId, docRecord.getInteger("SystemNumber").intValue(), dataDokumentu, session);

            transactionManager.commitQuietly(session);
            this.logger.log(Level.INFO, localizeMessage("[sendStanStacji] DokId=" + dokId));
            // Returns the built dataMap carrying DokId and the numbering fields, not the prepared
            // input record.
            return dataMap;
        } catch (DbException e) {
            transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu Stan Stacji"));
            throw e;
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu Stan Stacji"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }
}
