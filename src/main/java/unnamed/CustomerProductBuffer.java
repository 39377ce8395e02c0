/*
 * Keeps an in-memory copy of assortment, product, customer and loyalty-account tables and answers
 * change queries from it. A loop in run() reconnects at each refresh interval, reloads the
 * assortment in full, merges product and customer rows changed since the previous sync into
 * KeyedRecordSet buffers, then disconnects. Readers take a share of loadStatus with tryAcquire and
 * give it back with release; the loader runs only after loadStatus.tryClose succeeds and calls
 * reopen afterwards. Most getters keep ids above a caller-given id, sort them ascending and build
 * at most 500 FieldStruct records, so callers can page through large change sets.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CustomerProductBuffer implements Runnable {

    /**
     * Connection that run() reconnects before each load and disconnects after it; every loader
     * opens its own session from it and closes that session in its finally block.
     */
    private RemoteDbConnection database;
    /**
     * Assortment rows keyed by AsId. The table is read in full on every cycle, and buildTowar also
     * reads the Nazwa column here for marker flags of the product's assortment.
     */
    private KeyedRecordSet asortBuffer;
    /**
     * Strings of the form "a:b" built from Przydzial rows as cashRegisterId:assistantId.
     * buildAsort tests them with "posId:asId" and buildTowar with "poptions.count:AsId". This
     * class only ever adds to the set.
     */
    private HashSet assignedAsortKeys;
    /**
     * Server time taken at the start of the last successful load; the next load asks for rows with
     * Zmiana after it. run() starts it at 1900-01-01 so the first load takes every row.
     */
    private CalendarDate lastSyncDate;
    /**
     * When true, loadTowary also selects products whose SklepFlagi row changed, not only products
     * whose own Zmiana changed.
     */
    private boolean includeShopFlags;
    private Logger2 logger;
    /**
     * Product rows keyed by TowId; the driving buffer for getChangedTowary, getTowary and
     * buildTowar.
     */
    private KeyedRecordSet towarBuffer;
    /**
     * Extra barcodes keyed by (TowId, Kolejnosc); buildTowar takes the rows of one product through
     * a key range.
     */
    private KeyedRecordSet kodDodBuffer;
    /**
     * Product links keyed by TowId alone, so buildTowar reads them with the plain product key for
     * OpakId, Tandem and IleWOpak.
     */
    private KeyedRecordSet powiazanieBuffer;
    /**
     * Product notes keyed by (TowId, Kolejnosc). buildTowar looks notes up with (towId, NoteKind
     * value), so the note kind sits in the Kolejnosc column.
     */
    private KeyedRecordSet notatkiBuffer;
    /**
     * Stock rows keyed by (TowId, MagId); buildTowar passes poptions.offset and poptions.mode as
     * the MagId.
     */
    private KeyedRecordSet istwBuffer;
    /**
     * Per-shop product rows keyed by (SklepId, TowId); their Narz* columns override prices in
     * buildTowar and their Zmiana can mark a product as changed.
     */
    private KeyedRecordSet sklepFlagiBuffer;
    /**
     * Per-country product rows keyed by (TowId, KrajId); their prices and Stawka override
     * everything else in buildTowar.
     */
    private KeyedRecordSet towKrajBuffer;
    /**
     * Category values keyed by (TowId, ParId); each row becomes one entry of the Kategorie table.
     */
    private KeyedRecordSet towWartoscBuffer;
    /**
     * Gate between the loader and the readers. Readers call tryAcquire and later release; run()
     * calls tryClose before loading and reopen afterwards.
     */
    private UsageCounter loadStatus;
    /**
     * Minimum gap between loads in seconds; run() multiplies it by 1000 to compare it with
     * System.currentTimeMillis() values.
     */
    private long refreshIntervalSeconds;
    /**
     * Checked through the synchronized isStopped() on every pass of the run() loop; the loop ends
     * once it reads true.
     */
    private boolean stopped;
    /**
     * Set on each cycle from BankAccountContractor.isTableExists(); buildKontrahent adds the
     * bank-account table only when this is true and its buffer exists.
     */
    private boolean kontoBankoweEnabled;
    /**
     * Customer rows keyed by KontrId, carrying the extra KontrahentKontoId column computed by the
     * load query.
     */
    private KeyedRecordSet kontrahentBuffer;
    /**
     * Customer option texts keyed by (KontrId, Znaczenie); the ContractorOption codes used in
     * buildKontrahent fill the Znaczenie part.
     */
    private KeyedRecordSet kontrOpisBuffer;
    /**
     * Registration numbers keyed by (KontrId, NrFormat); WyborKart 0 rows go to buildKontrahent,
     * WyborKart 1 rows to buildKonto.
     */
    private KeyedRecordSet nrRejBuffer;
    /**
     * Registration numbers per card keyed by (KontrId, NrFormat, KartaId).
     */
    private KeyedRecordSet nrRejKartaBuffer;
    /**
     * Loyalty cards keyed by (KontoId, KartaId), read per account in buildKonto.
     */
    private KeyedRecordSet kartaLojBuffer;
    /**
     * Loyalty accounts keyed by (KontrId, KontoId), so the accounts of one customer form a key
     * range.
     */
    private KeyedRecordSet kontoLojBuffer;
    /**
     * Customer bank accounts keyed by (KontrId, KBKId); stays null while the table does not exist.
     */
    private KeyedRecordSet kontoBankoweKontrBuffer;
    /**
     * Zasob rows with Tabela 1096 for loaded customers, keyed by Id.
     */
    private KeyedRecordSet zasobBuffer;
    /**
     * PowKontLoj links mapped from old account id to new account id; filled together with
     * newToOldAccount.
     */
    private HashMap oldToNewAccount;
    /**
     * Reverse of oldToNewAccount, from new account id to old one; buildKonto reads both to fill
     * MatkiKonta and DzieciKonta.
     */
    private HashMap newToOldAccount;
    /**
     * Contact persons keyed by (KontrId, Nazwisko); their surnames become CarDriverNames.
     */
    private KeyedRecordSet osobaBuffer;
    /**
     * Shop rows keyed by SklepId; the builders look them up with a customer's key, so a customer
     * counts as a shop when a Sklep row has the same id.
     */
    private KeyedRecordSet sklepBuffer;

    /**
     * Gets a read share of loadStatus, trying once and then up to 40 more times 300 ms apart,
     * roughly 12 s in all. On return the caller owns the share and must release it. Callers call
     * this before their try block, so a timed-out wait throws without reaching the finally that
     * releases.
     */
    private void waitForData() throws Exception {
        if (!this.loadStatus.tryAcquire()) {
            boolean ok = false;
            for (int i = 0; i < 40; i++) {
                Thread.sleep(300L);
                if (this.loadStatus.tryAcquire()) {
                    ok = true;
                    break; // for
                }
            }
            // All 40 retries failed, so the loader has held the gate the whole time; nothing was
            // acquired, so nothing is released.
            if (!ok) {
                throw new Exception("Trwa ladowanie danych");
            }
        }
    }

    /**
     * Synchronized, so each loop pass in run() reads the flag under the object's lock.
     */
    public synchronized boolean isStopped() {
        return this.stopped;
    }

    /**
     * Loader loop: about every 250 ms it checks whether a load is due, and if so closes the gate,
     * reconnects, loads assortment, products and customers, then reopens the gate and disconnects.
     * Every Throwable is caught inside the loop so a failed cycle only delays the next one.
     */
    @Override
    public void run() {
        // Time of the last successful load, shifted by failures; zero makes the first due check
        // pass at once.
        long nextLoadTime = 0;
        try {
            // The 1900 start makes the first load fetch every row; the loaders also skip
            // restamping Zmiana because its year is below 2000.
            lastSyncDate = DateFactory.of(1900, 1, 1);
        } catch (DateException e) {
            logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - Blad: " + e.getMessage());
        }
        logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - run() start");
        while (!isStopped()) {
            try {
                // Due once more than refreshIntervalSeconds have passed since nextLoadTime.
                // Example: interval 300, last load at T ms, due from T+300001 ms.
                if (System.currentTimeMillis() - nextLoadTime - this.refreshIntervalSeconds * 1000 > 0) {

                    DbConnection ses = null;
                    // Loading starts only when tryClose() returns true; otherwise the else branch
                    // decides whether to give up waiting for this cycle.
                    if (loadStatus.tryClose()) {
                        try {
                            logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - proba laczenia z baza");
                            this.database.reconnect();
                            if (!this.database.pingDatabase()) {
                                // On a first failure nextLoadTime is set one interval back, so
                                // after the catch adds 10000 the next try comes in 10 s. Example:
                                // interval 300 s gives now-300000+10000, due again at now+10000
                                // ms. Left at 0, the catch would make it 10000 and the check would
                                // pass on every 250 ms pass.
                                if (nextLoadTime == 0) {
                                    nextLoadTime = System.currentTimeMillis() - this.refreshIntervalSeconds * 1000;
                                }
                                throw new Exception("TPcm72DbxCustomerProductBuffer - brak polaczenia z baza");
                            }
                            logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - jest polaczenie z baza");

                            // Server time is read before loading, so a row changed while the load
                            // runs has Zmiana after it and is fetched again on the next cycle.
                            CalendarDate serverTime = SqlDbQueries.getServerTime(database.openSession(), true);
                            ses = this.database.openSession();

                            // Decides whether buildKontrahent adds the bank-account table;
                            // loadKontrahenci checks the table itself again before loading it.
                            this.kontoBankoweEnabled = BankAccountContractor.isTableExists();
                            // Assortment first, then products, then customers, all against the
                            // same lastSyncDate. An exception in any of them skips the two updates
                            // below.
                            loadAsort();
                            loadTowary(lastSyncDate);
                            loadKontrahenci(lastSyncDate);
                            // Both values move only after all three loads succeed, so a failed
                            // cycle asks for the same change range again next time.
                            nextLoadTime = System.currentTimeMillis();
                            lastSyncDate = serverTime;
                        } finally {
                            // Runs on success and failure alike: the gate is reopened and the
                            // database disconnected even after an exception.
                            if (ses != null) {
                                ses.close();
                            }
                            this.loadStatus.reopen();
                            this.database.disconnect(false);
                            logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - rozlaczenie z baza");
                        }
                    } else {
                        // The gate could not be closed for more than 30 s past the due time.
                        // nextLoadTime = now delays the next attempt by a full interval, and
                        // reopen() is called on the gate. Example: interval 300 s, due at T+300 s,
                        // given up after T+330 s.
                        if (System.currentTimeMillis() - nextLoadTime - this.refreshIntervalSeconds * 1000 > 30000) {
                            nextLoadTime = System.currentTimeMillis();
                            this.loadStatus.reopen();
                            logger.log(Level.SEVERE, "Przerwano czekanie na rozpoczecie ladowania danych");
                        }
                    }
                }
                // Pause between due checks; it also bounds how fast a stop request is noticed.
                Thread.sleep(250L);
            } catch (Throwable th) {
                // Any failure pushes the next attempt 10 s later. Example: last success at T,
                // interval 300 s, failure at T+300 s: nextLoadTime becomes T+10 s and the next try
                // runs at T+310 s.
                nextLoadTime += 10000;
                logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - Blad: " + th.getMessage(), th);
            }
        }
        logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - run() koniec");
    }

    /**
     * Reads every Asort row on each cycle with no change filter, then adds Przydzial assignments
     * to assignedAsortKeys.
     */
    private void loadAsort() throws Exception {
        DbConnection ses = null;
        try {
            ses = database.openSession();
            // RodzicAsId comes from the Zasob row with Tabela 1052, Typ TREE_PARENT and the same
            // Id, and is null when there is none; buildAsort turns null into "".
            String query = "select A.*, (select Sciezka from Zasob where Tabela = :dTabela and Typ = :dTyp and Id = A.AsId) as RodzicAsId from Asort A";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dTabela", 1052));
            params.add(SqlDbQueries.paramString("dTyp", "TREE_PARENT"));

            ResultReader it = SqlDbQueries.openRawIterator(ses, query, params, false);
            int cnt = 0;
            int[] pos = null;
            // The first load creates the buffer from this result's column layout and leaves pos
            // null, so rows are stored as read. Later loads pass mapColumns' mapping of this
            // result's columns to the buffer layout into add. Every loader below uses the same
            // pattern.
            if (this.asortBuffer == null) {
                this.asortBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"AsId"});
            } else {
                pos = this.asortBuffer.mapColumns(it.getKeyLookup());
            }
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.asortBuffer.add(pos, data);
                cnt++;
            }
            // Each reader is reset once read, before the next query is opened.
            it.reset();

            RefreshableView crit = SqlDbQueries.openRowIterator(ses, "select * from Przydzial", SqlDbQueries.newParamList(), (RowTransformer) null, false);
            while (crit.next()) {
                CashRegisterAssignment przydzial = new CashRegisterAssignment(crit.getModel());
                // Key built as cashRegisterId:assistantId, e.g. 3 and 15 give "3:15"; the set
                // drops duplicates.
                String key = Integer.toString(przydzial.getCashRegisterId()) + ":" + Integer.toString(przydzial.getAssistantId());
                this.assignedAsortKeys.add(key);
            }
            crit.close();
            logger.log(Level.INFO, "Asort      wczytano=" + cnt + " jest=" + this.asortBuffer.size());
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Builds one assortment record from asortBuffer, reading marker flags out of the name and the
     * assignment state from assignedAsortKeys.
     */
    private FieldAccessor buildAsort(Integer asId, int posId, boolean przydzialAktywny) throws Exception {
        FieldStruct zas = new FieldStruct();

        try {
            String key = KeyedRecordSet.joinKey(new Integer[]{asId});
            zas.setInteger("AsId", asId);
            String nazwa1 = this.asortBuffer.getString(key, "Nazwa");
            zas.setString("Nazwa", nazwa1);
            boolean wagaWym = false;
            boolean iloscWym = false;
            int wiek = 0;
            boolean serialnumberRequired = false;
            // Markers inside the name: @WR, @QR and @SNR set flags, and the two characters after
            // @AR give the age. Example: "Wino @AR18@SNR" splits on "@AR" into "Wino " and
            // "18@SNR", so Wiek is 18 and SerialNumberRequired is true.
            if (nazwa1 != null && nazwa1.length() > 0) {
                wagaWym = nazwa1.contains("@WR");
                iloscWym = nazwa1.contains("@QR");
                if (nazwa1.contains("@AR")) {
                    String[] arr = nazwa1.split("@AR");
                    // Fewer than two characters after @AR, or non-digits such as "@ARxx", leave
                    // the age at 0.
                    if (arr != null && arr.length > 1 && arr[1].length() >= 2) {
                        String buffer = arr[1].substring(0, 2);
                        try {
                            wiek = Integer.parseInt(buffer);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
                serialnumberRequired = nazwa1.contains("@SNR");
            }
            zas.setBoolean("WagaWym", Boolean.valueOf(wagaWym));
            zas.setBoolean("IloscWym", Boolean.valueOf(iloscWym));
            zas.setInteger("Wiek", wiek);
            zas.setBoolean("SerialNumberRequired", serialnumberRequired);
            String sciezka = "";
            // getRaw is checked first so a missing parent path gives "" instead of going through
            // getString.
            if (this.asortBuffer.getRaw(key, "RodzicAsId") != null) {
                sciezka = this.asortBuffer.getString(key, "RodzicAsId");
            }
            zas.setString("RodzicAsId", sciezka);
            zas.setInteger("UkrytyNaPanelach", this.asortBuffer.getInteger(key, "UkrytyNaPanelach"));
            zas.setInteger("UkrytyNaBonowniku", this.asortBuffer.getInteger(key, "UkrytyNaBonowniku"));

            // CzyPrzydzial stays true unless przydzialAktywny is set and "posId:asId" is absent.
            // Example: posId 3 and asId 15 look up "3:15".
            boolean czyPrzydzial = true;
            if (przydzialAktywny) {
                String key1 = Integer.toString(posId) + ":" + Integer.toString(asId);
                if (!this.assignedAsortKeys.contains(key1)) {
                    czyPrzydzial = false;
                }
            }
            zas.setBoolean("CzyPrzydzial", Boolean.valueOf(czyPrzydzial));
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }
        return zas;
    }

    /**
     * Returns all assortment records as a cursor, one per key in asortBuffer, each built by
     * buildAsort for the given posId.
     */
    public RefreshableView getAsortResult(int posId, boolean przydzialAktywny) throws Exception {
        ArrayList rows = new ArrayList();

        boolean ok = false;
        // Same wait as waitForData: when the first tryAcquire succeeds the loop is skipped and ok
        // stays false, but the throw sits inside this if, so it is not reached.
        if (!this.loadStatus.tryAcquire()) {
            for (int i = 0; i < 40; i++) {
                Thread.sleep(300L);
                if (this.loadStatus.tryAcquire()) {
                    ok = true;
                    break; // for
                }
            }
            if (!ok) {
                throw new Exception("Trwa ladowanie danych");
            }
        }
        try {
            Iterator it = this.asortBuffer.keyIterator();
            while (it.hasNext()) {
                String key = (String) it.next();

                // The keys of this single-column buffer parse straight back to the AsId.
                int asId = Integer.parseInt(key);
                rows.add(buildAsort(Integer.valueOf(asId), posId, przydzialAktywny));
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            // Reached only after a successful acquire, because the wait sits before the try.
            this.loadStatus.release();
        }
        return DataUtils.asCursor(rows);
    }

    /**
     * Loads Towar rows changed after dataOd and, for exactly those products, their KodDod, Istw,
     * Notatki, SklepFlagi, TowKraj, TowWartosc and Powiazanie rows, merging each result into its
     * buffer.
     */
    private void loadTowary(CalendarDate dataOd) throws Exception {
        DbConnection ses = null;
        try {
            StopWatch sw = DateFactory.newStopwatch();
            sw.start();
            ses = this.database.openSession();

            CalendarDate czasSerw = null;
            // Restamping happens only on incremental loads; the 1900 start date of the first load
            // keeps czasSerw null and the database Zmiana values.
            if (dataOd.getYear() >= 2000) {
                czasSerw = SqlDbQueries.getServerTime(ses, false);
            }
            // Changed means Towar.Zmiana after dataOd; with includeShopFlags a product also counts
            // when any of its SklepFlagi rows changed.
            String filtrModyfikacji = "t.Zmiana > :dZmiana";
            if (this.includeShopFlags) {
                filtrModyfikacji = " (t.Zmiana > :dZmiana or exists (select 1 from SklepFlagi sf where t.TowId = sf.TowId and sf.Zmiana>:dZmiana1)) ";
            }

            // The same product subquery feeds every dependent query, so each table reads rows for
            // exactly the products the main query returns; all results come ordered by TowId.
            String wybrTowPodzapytanie = "select TowId from Towar t where " + filtrModyfikacji;
            String wybrTowZapytanie = "select * from Towar t where " + filtrModyfikacji + " order by t.TowId";
            String wybrKodoweZapytanie = "select * from KodDod kd where kd.TowId in (" + wybrTowPodzapytanie + ") order by kd.TowId";
            String wybrIstwZapytanie = "select * from Istw i where i.TowId in (" + wybrTowPodzapytanie + ") order by i.TowId";
            String wybrNotatkiZapytanie = "select * from Notatki n where n.TowId in (" + wybrTowPodzapytanie + ") order by n.TowId";
            String wybrSklepFlagiZapytanie = "select * from SklepFlagi sf where sf.TowId in (" + wybrTowPodzapytanie + ") order by sf.TowId";
            String wybrTowKrajZapytanie = "select * from TowKraj tk where tk.TowId in (" + wybrTowPodzapytanie + ") order by tk.TowId";
            String wybrTowWartoscZapytanie = "select * from TowWartosc tw where tw.TowId in (" + wybrTowPodzapytanie + ") order by tw.TowId";
            String wybrPowiazaniaZapytanie = "select * from Powiazanie p where p.TowId in (" + wybrTowPodzapytanie + ") order by p.TowId";

            ArrayList params = SqlDbQueries.newParamList();
            // Both parameters carry dataOd; dZmiana1 appears in the SQL only with
            // includeShopFlags, and the same list is passed to all eight queries.
            params.add(SqlDbQueries.paramDateTime("dZmiana", dataOd));
            params.add(SqlDbQueries.paramDateTime("dZmiana1", dataOd));
            ResultReader it = SqlDbQueries.openRawIterator(ses, wybrTowZapytanie, params, false);
            int[] pos = null;

            // buff is this result's own column layout; setDate needs it to find Zmiana in a raw
            // row before the row is mapped into the buffer.
            Row buff = it.getKeyLookup();

            if (this.towarBuffer == null) {
                this.towarBuffer = new KeyedRecordSet(buff, new String[]{"TowId"});
            } else {
                pos = this.towarBuffer.mapColumns(buff);
            }
            int cnt = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                // On incremental loads the stored Zmiana becomes the server time S of this load.
                // getChangedTowary then reports the product to any caller whose dataOd is before
                // S, whatever time the database row carries.
                if (czasSerw != null) {
                    KeyedRecordSet.setDate(buff, data, "Zmiana", czasSerw.toJavaDate());
                }
                this.towarBuffer.add(pos, data);
                cnt++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrKodoweZapytanie, params, false);
            pos = null;

            if (this.kodDodBuffer == null) {
                // Keyed by (TowId, Kolejnosc) so several codes per product can sit side by side.
                this.kodDodBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"TowId", "Kolejnosc"});
            } else {
                pos = this.kodDodBuffer.mapColumns(it.getKeyLookup());
            }
            int cntKodDod = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.kodDodBuffer.add(pos, data);
                cntKodDod++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrIstwZapytanie, params, false);
            pos = null;
            if (this.istwBuffer == null) {
                this.istwBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"TowId", "MagId"});
            } else {
                pos = this.istwBuffer.mapColumns(it.getKeyLookup());
            }
            int cntIstw = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.istwBuffer.add(pos, data);
                cntIstw++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrNotatkiZapytanie, params, false);
            pos = null;
            if (this.notatkiBuffer == null) {
                this.notatkiBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"TowId", "Kolejnosc"});
            } else {
                pos = this.notatkiBuffer.mapColumns(it.getKeyLookup());
            }
            int cntNotatki = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.notatkiBuffer.add(pos, data);
                cntNotatki++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrSklepFlagiZapytanie, params, false);
            pos = null;
            // buff is taken again because setDate must use the SklepFlagi layout, not the Towar
            // one.
            buff = it.getKeyLookup();

            if (this.sklepFlagiBuffer == null) {
                this.sklepFlagiBuffer = new KeyedRecordSet(buff, new String[]{"SklepId", "TowId"});
            } else {
                pos = this.sklepFlagiBuffer.mapColumns(buff);
            }
            int cntSklepFlagi = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                if (czasSerw != null) {
                    KeyedRecordSet.setDate(buff, data, "Zmiana", czasSerw.toJavaDate());
                }
                this.sklepFlagiBuffer.add(pos, data);
                cntSklepFlagi++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrTowKrajZapytanie, params, false);
            pos = null;
            // Layout of the TowKraj result, again needed by setDate for its Zmiana column.
            buff = it.getKeyLookup();

            if (this.towKrajBuffer == null) {
                this.towKrajBuffer = new KeyedRecordSet(buff, new String[]{"TowId", "KrajId"});
            } else {
                pos = this.towKrajBuffer.mapColumns(buff);
            }
            int cntTowKraj = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                if (czasSerw != null) {
                    KeyedRecordSet.setDate(buff, data, "Zmiana", czasSerw.toJavaDate());
                }
                this.towKrajBuffer.add(pos, data);
                cntTowKraj++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrTowWartoscZapytanie, params, false);
            pos = null;
            if (this.towWartoscBuffer == null) {
                this.towWartoscBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"TowId", "ParId"});
            } else {
                pos = this.towWartoscBuffer.mapColumns(it.getKeyLookup());
            }
            int cntTowWartosc = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.towWartoscBuffer.add(pos, data);
                cntTowWartosc++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrPowiazaniaZapytanie, params, false);
            pos = null;
            if (this.powiazanieBuffer == null) {
                this.powiazanieBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"TowId"});
            } else {
                pos = this.powiazanieBuffer.mapColumns(it.getKeyLookup());
            }
            int cntPowiazanie = 0;
            while (it.hasNext()) {
                Object[] data = it.readRow();
                this.powiazanieBuffer.add(pos, data);
                cntPowiazanie++;
            }
            it.reset();
            // Each log line gives rows read in this cycle and the buffer's total size.
            sw.stop();
            logger.log(Level.INFO, "CustomerProductBuffer - czas=" + sw.getStartTime() + ":" + sw.getEndTime() + ":" + sw.getState());
            logger.log(Level.INFO, "Towar      wczytano=" + cnt + " jest=" + this.towarBuffer.size());
            logger.log(Level.INFO, "KodDod     wczytano=" + cntKodDod + " jest=" + this.kodDodBuffer.size());
            logger.log(Level.INFO, "Istw       wczytano=" + cntIstw + " jest=" + this.istwBuffer.size());
            logger.log(Level.INFO, "Notatki    wczytano=" + cntNotatki + " jest=" + this.notatkiBuffer.size());
            logger.log(Level.INFO, "SklepFlagi wczytano=" + cntSklepFlagi + " jest=" + this.sklepFlagiBuffer.size());
            logger.log(Level.INFO, "TowKraj    wczytano=" + cntTowKraj + " jest=" + this.towKrajBuffer.size());
            logger.log(Level.INFO, "TowWartosc wczytano=" + cntTowWartosc + " jest=" + this.towWartoscBuffer.size());
            logger.log(Level.INFO, "Powiazanie wczytano=" + cntPowiazanie + " jest=" + this.powiazanieBuffer.size());
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Lists products changed after dataOd with TowId above towIdOd, in ascending id order, at most
     * 500, each built by buildTowar with poptions.
     */
    public ValueList3 getChangedTowary(CalendarDate dataOd, int towIdOd, PrintOptions poptions) throws Exception {
        StructValue lista = new StructValue(DataType4.STRUCT);

        // Waits before the try, so the finally releases only a share that was actually acquired.
        waitForData();
        try {
            ArrayList towIds = new ArrayList();
            int cnt = 0;
            Iterator it = this.towarBuffer.keyIterator();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                int towId = Integer.parseInt(key);
                boolean jest = false;

                // The product's own Zmiana must be strictly after dataOd; an equal time does not
                // count.
                Date zmiana = this.towarBuffer.getDate(key, "Zmiana");
                if (zmiana.after(dataOd.toJavaDate())) {
                    jest = true;
                }

                // The key (poptions.limit, towId) follows the SklepFlagi key order (SklepId,
                // TowId), so poptions.limit acts as the shop id here and in buildTowar.
                if (!jest && poptions.flagB && poptions.limit > 0) {
                    key = KeyedRecordSet.joinKey(new Integer[]{poptions.limit, Integer.valueOf(towId)});
                    zmiana = this.sklepFlagiBuffer.getDate(key, "Zmiana");
                    if (zmiana != null && zmiana.after(dataOd.toJavaDate())) {
                        jest = true;
                    }

                }
                // The key (towId, poptions.index) follows the TowKraj key order (TowId, KrajId),
                // so poptions.index acts as the country id.
                if (!jest && poptions.index > 0) {
                    key = KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)});
                    zmiana = this.towKrajBuffer.getDate(key, "Zmiana");
                    if (zmiana != null && zmiana.after(dataOd.toJavaDate())) {
                        jest = true;
                    }

                }
                // Only ids above towIdOd pass. Example: 1200 matching ids and towIdOd 0 return the
                // 500 smallest; passing the 500th id as towIdOd returns the next 500.
                if (jest && (towId > towIdOd)) {
                    towIds.add(Integer.valueOf(towId));
                }

            }
            Collections.sort(towIds, new AscendingIntComparator(this));
            // The 500 cap applies after sorting, so each page holds the smallest remaining ids.
            for (int i = 0; (i < towIds.size()) && cnt < 500; i++) {
                lista.add(buildTowar((Integer) towIds.get(i), poptions));
                cnt++;
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            this.loadStatus.release();
        }
        return lista;
    }

    /**
     * Returns every product whose AsId equals asId, sorted by TowId, with no 500 cap; the array
     * stays empty when none match.
     */
    public FieldAccessor[] getTowary(int asId, PrintOptions poptions) throws Exception {
        FieldAccessor towary[] = new FieldAccessor[0];

        waitForData();
        try {
            ArrayList towIds = new ArrayList();
            Iterator it = this.towarBuffer.keyIterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                int towId = Integer.parseInt(key);
                boolean jest = false;
                // getInteger is unboxed into an int before the comparison.
                int buffAsId = this.towarBuffer.getInteger(key, "AsId");
                if (buffAsId == asId) {
                    jest = true;
                }
                if (jest) {
                    towIds.add(Integer.valueOf(towId));
                }
            }
            Collections.sort(towIds, new AscendingIntComparator(this));
            towary = new FieldAccessor[towIds.size()];
            for (int i = 0; i < towIds.size(); i++) {
                towary[i] = buildTowar((Integer) towIds.get(i), poptions);
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            this.loadStatus.release();
        }

        return towary;
    }

    /**
     * Builds one product record from the product buffers. Prices come from Towar, are then
     * replaced by the old-price note (flagH), then by the shop row (flagB with limit above 0),
     * then by the country row (index above 0), so the last applicable source wins.
     */
    private FieldAccessor buildTowar(Integer towId, PrintOptions poptions) throws Exception {
        FieldStruct zas = new FieldStruct();
        KeyedRecordSet notatki = null;
        String key;
        try {
            key = KeyedRecordSet.joinKey(new Integer[]{towId});
            zas.setInteger("TowId", towId);
            zas.setInteger("AsId", this.towarBuffer.getInteger(key, "AsId"));
            zas.setInteger("JMId", this.towarBuffer.getInteger(key, "JMId"));

            zas.setString("Nazwa", this.towarBuffer.getString(key, "Nazwa"));
            zas.setString("Skrot", this.towarBuffer.getString(key, "Skrot"));
            zas.setString("Kod", this.towarBuffer.getString(key, "Kod"));
            zas.setInteger("TypTowaru", this.towarBuffer.getInteger(key, "TypTowaru"));
            zas.setString("Indeks1", this.towarBuffer.getString(key, "Indeks1"));
            zas.setString("Indeks2", this.towarBuffer.getString(key, "Indeks2"));
            zas.setBigDecimal("CenaDet", this.towarBuffer.getBigDecimal(key, "CenaDet"));
            zas.setBigDecimal("CenaHurt", this.towarBuffer.getBigDecimal(key, "CenaHurt"));
            zas.setBigDecimal("CenaNoc", this.towarBuffer.getBigDecimal(key, "CenaNoc"));
            zas.setBigDecimal("CenaDod", this.towarBuffer.getBigDecimal(key, "CenaDod"));
            zas.setInteger("CenaOtwarta", this.towarBuffer.getInteger(key, "CenaOtwarta"));
            zas.setInteger("Stawka", this.towarBuffer.getInteger(key, "Stawka"));

            // Key range from this id's key to the next id's key, used to take this product's
            // notes; later lookups use (towId, NoteKind value).
            notatki = this.notatkiBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{towId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(towId.intValue() + 1)}));

            // With flagH, a note of six ';'-separated parts replaces the four prices with parts 2
            // to 5. Example: "p;q;10.50;9.00;12.00;11.00" gives CenaDet 10.50, CenaHurt 9.00,
            // CenaNoc 12.00, CenaDod 11.00. Any other part count leaves the prices alone.
            if (poptions.flagH) {
                String stareCenyKey = KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotStareCeny.getValue())});
                String nazwa = notatki.getString(stareCenyKey, "Tekst");
                if (nazwa != null) {
                    String[] split = nazwa.split(";");
                    if (split.length == 6) {
                        try {
                            // A parse failure stops at the failing part; prices set before it stay
                            // replaced.
                            zas.setBigDecimal("CenaDet", TNumbersFactory.createNumber(split[2]).asBigDecimal());
                            zas.setBigDecimal("CenaHurt", TNumbersFactory.createNumber(split[3]).asBigDecimal());
                            zas.setBigDecimal("CenaNoc", TNumbersFactory.createNumber(split[4]).asBigDecimal());
                            zas.setBigDecimal("CenaDod", TNumbersFactory.createNumber(split[5]).asBigDecimal());
                        } catch (Throwable th) { // nie udało się zamienić ceny
                        }
                    }
                }
            }
            BigDecimal narzCena;
            // Each shop price replaces the current value only when the SklepFlagi column is not
            // null, so a missing shop row keeps earlier prices.
            if (poptions.flagB && poptions.limit > 0) {
                if ((narzCena = this.sklepFlagiBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{poptions.limit, towId}), "NarzCenaDet")) != null) {
                    zas.setBigDecimal("CenaDet", narzCena);
                }
                if ((narzCena = this.sklepFlagiBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{poptions.limit, towId}), "NarzCenaHurt")) != null) {
                    zas.setBigDecimal("CenaHurt", narzCena);
                }
                if ((narzCena = this.sklepFlagiBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{poptions.limit, towId}), "NarzCenaNoc")) != null) {
                    zas.setBigDecimal("CenaNoc", narzCena);
                }
                if ((narzCena = this.sklepFlagiBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{poptions.limit, towId}), "NarzCenaDod")) != null) {
                    zas.setBigDecimal("CenaDod", narzCena);
                }
                Integer narzOtwarta;
                if ((narzOtwarta = this.sklepFlagiBuffer.getInteger(KeyedRecordSet.joinKey(new Integer[]{poptions.limit, towId}), "NarzCenaOtwarta")) != null) {
                    zas.setInteger("CenaOtwarta", narzOtwarta);
                }

            }

            // Country values run last and so override both shop and note prices; Stawka can be
            // replaced here too.
            if (poptions.index > 0) {

                if ((narzCena = this.towKrajBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)}), "CenaDet")) != null) {
                    zas.setBigDecimal("CenaDet", narzCena);
                }
                if ((narzCena = this.towKrajBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)}), "CenaHurt")) != null) {
                    zas.setBigDecimal("CenaHurt", narzCena);
                }
                if ((narzCena = this.towKrajBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)}), "CenaNoc")) != null) {
                    zas.setBigDecimal("CenaNoc", narzCena);
                }
                if ((narzCena = this.towKrajBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)}), "CenaDod")) != null) {
                    zas.setBigDecimal("CenaDod", narzCena);
                }
                Integer narzStawka;
                if ((narzStawka = this.towKrajBuffer.getInteger(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.index)}), "Stawka")) != null) {
                    zas.setInteger("Stawka", narzStawka);
                }

            }
            zas.setInteger("PoziomCen", this.towarBuffer.getInteger(key, "PoziomCen"));
            zas.setInteger("PrefPlu", this.towarBuffer.getInteger(key, "PrefPlu"));

            // Starts from the Aktywny column and may be lowered to 0 by the two checks below.
            int aktywny = this.towarBuffer.getInteger(key, "Aktywny");

            // With flagK, a product whose CKU is null, empty or blank is marked inactive.
            if (poptions.flagK) {
                String cku = "";
                if (this.towarBuffer.getRaw(key, "CKU") != null) {
                    cku = this.towarBuffer.getString(key, "CKU");
                }
                if (cku.trim().length() == 0) {
                    aktywny = 0;
                }
            }

            // With flagI and an active product, a note of this kind whose text starts with 'Z'
            // ties activity to stock: StanMag above zero at warehouse poptions.offset gives 1,
            // otherwise 0. Example: StanMag 0 gives 0, 2.5 gives 1.
            if ((aktywny == 1) && poptions.flagI) {
                try {
                    String emperiaKey = KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotEmperia.getValue())});
                    String emperiaFlag = notatki.getString(emperiaKey, "Tekst");
                    if (emperiaFlag.length() > 0 && emperiaFlag.charAt(0) == 'Z'){
                        String stanKey = KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.offset)});
                        aktywny = (this.istwBuffer.getBigDecimal(stanKey, "StanMag").compareTo(BigDecimal.ZERO) > 0) ? 1 : 0;
                    }
                } catch (SqlParseException spe) {
                    throw new DataException(spe.getMessage(), spe);
                }
            }
            zas.setInteger("Aktywny", Integer.valueOf(aktywny));
            zas.setInteger("Akcyzowy", this.towarBuffer.getInteger(key, "Akcyzowy"));
            zas.setDate("Zmiana", this.towarBuffer.getDate(key, "Zmiana"));

            StructValue kodyDodatkowe = new StructValue(DataType4.STRUCT);
            KeyedRecordSet kody = this.kodDodBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{towId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(towId.intValue() + 1)}));

            Iterator k = kody.keyIterator();
            while (k.hasNext()) {
                String kodKey = (String) k.next();
                // A code row missing any of Kod, Skrot, PoziomCen or IleWKodzie is skipped instead
                // of being sent half filled.
                if ((kody.getString(kodKey, "Kod") == null) || (kody.getString(kodKey, "Skrot") == null) || (kody.getInteger(kodKey, "PoziomCen") == null) || (kody.getBigDecimal(kodKey, "IleWKodzie") == null)) {
                    continue;
                }
                FieldStruct kod = new FieldStruct();
                kod.setString("kod", kody.getString(kodKey, "Kod"));
                kod.setString("skrot", kody.getString(kodKey, "Skrot"));
                kod.setInteger("poziomcen", kody.getInteger(kodKey, "PoziomCen"));
                kod.setBigDecimal("IleWKodzie", kody.getBigDecimal(kodKey, "IleWKodzie"));
                kodyDodatkowe.add(kod);
            }
            zas.setTable("KodyDod", kodyDodatkowe);

            boolean wagaWymagana = false;
            boolean iloscWymagana = false;
            boolean kontrolaWizualna = false;
            int securityBagging = 0;
            int wiekKlienta = 0;
            String utaKod = "";
            boolean serialnumberRequired = false;
            String opis4;

            // Opis4 uses the buildAsort markers plus @VVR, and one digit after @RSB. Example:
            // "@AR16@RSB2" gives age 16 and security bagging 2.
            opis4 = this.towarBuffer.getString(key, "Opis4");
            if (opis4 != null && opis4.length() > 0) {
                wagaWymagana = opis4.contains("@WR");
                iloscWymagana = opis4.contains("@QR");
                kontrolaWizualna = opis4.contains("@VVR");
                if (opis4.contains("@AR")) {
                    String[] arr = opis4.split("@AR");
                    if (arr != null && arr.length > 1 && arr[1].length() >= 2) {
                        String buffer = arr[1].substring(0, 2);
                        try {
                            wiekKlienta = Integer.parseInt(buffer);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
                if (opis4.contains("@RSB")) {
                    String[] arr = opis4.split("@RSB");
                    if (arr != null && arr.length > 1 && arr[1].length() >= 1) {
                        String buffer = arr[1].substring(0, 1);
                        try {
                            securityBagging = Integer.parseInt(buffer);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
                // The UTA code is taken by StockService.parseUtaCode from the same text.
                utaKod = StockService.parseUtaCode(opis4);
                serialnumberRequired = opis4.contains("@SNR");

            }

            boolean wagaWymaganaAsort = false;
            boolean iloscWymaganaAsort = false;
            boolean kontrolaWizualnaAsort = false;
            int securityBaggingAsort = -1;
            int wiekKlientaAsort = 0;
            String utaKodAsort = "";

            String asortNazwa;

            // The assortment of the product is found through its AsId; its name is parsed for the
            // same markers.
            asortNazwa = this.asortBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{this.towarBuffer.getInteger(key, "AsId")}), "Nazwa");
            if (asortNazwa != null && asortNazwa.length() > 0) {
                wagaWymaganaAsort = asortNazwa.contains("@WR");
                iloscWymaganaAsort = asortNazwa.contains("@QR");
                kontrolaWizualnaAsort = asortNazwa.contains("@VVR");
                if (asortNazwa.contains("@AR")) {
                    String[] arr = asortNazwa.split("@AR");
                    if (arr != null && arr.length > 1 && arr[1].length() >= 2) {
                        String buffer = arr[1].substring(0, 2);
                        try {
                            wiekKlientaAsort = Integer.parseInt(buffer);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
                if (asortNazwa.contains("@RSB")) {
                    String[] arr = asortNazwa.split("@RSB");
                    if (arr != null && arr.length > 1 && arr[1].length() >= 1) {
                        String buffer = arr[1].substring(0, 1);
                        try {
                            securityBagging = Integer.parseInt(buffer);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
                utaKodAsort = StockService.parseUtaCode(asortNazwa);
                // A @SNR in the assortment name sets the flag; without it the product's own value
                // stays.
                serialnumberRequired = asortNazwa.contains("@SNR") ? true : serialnumberRequired;
            }

            // Flags set on either side stay set, and the larger age wins. Example: product @AR16
            // and assortment @AR18 give 18; product 18 and assortment 16 also give 18.
            if (wagaWymaganaAsort) {
                wagaWymagana = wagaWymaganaAsort;
            }
            if (iloscWymaganaAsort) {
                iloscWymagana = iloscWymaganaAsort;
            }
            if (wiekKlientaAsort > wiekKlienta) {
                wiekKlienta = wiekKlientaAsort;
            }
            if (kontrolaWizualnaAsort) {
                kontrolaWizualna = kontrolaWizualnaAsort;
            }
            if (securityBaggingAsort > -1) {
                securityBagging = securityBaggingAsort;
            }
            zas.setBoolean("WagaWymagana", Boolean.valueOf(wagaWymagana));
            zas.setBoolean("IloscWymagana", Boolean.valueOf(iloscWymagana));
            zas.setBoolean("KontrolaWizualna", Boolean.valueOf(kontrolaWizualna));
            zas.setInteger("RequiresSecurityBagging", securityBagging);
            zas.setInteger("WiekKlienta", Integer.valueOf(wiekKlienta));
            // The product's UTA code wins unless it is empty, then the assortment's is used.
            zas.setString("UtaKod", utaKod.length() > 0 ? utaKod : utaKodAsort);

            Integer nrDrukarki = this.towarBuffer.getInteger(key, "NrDrukarki");
            StructValue nrDrukarek = new StructValue(DataType4.INTEGER);
            // The column gives at most one printer number, used only when above zero; a printer
            // note below replaces it.
            if (nrDrukarki != null && (nrDrukarki.intValue() > 0)) {
                nrDrukarek.add(Integer.valueOf(nrDrukarki.intValue()));
            }
            String key2;
            key2 = KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotNrDrukarek.getValue())});
            String nrDrukarekS = notatki.getString(key2, "Tekst");
            // A printer-number note replaces the single NrDrukarki value entirely. For example,
            // "1, 3" gives [1,3]; empty entries are skipped. A non-numeric entry throws and fails the
            // whole product.
            if ((nrDrukarekS != null) && (!nrDrukarekS.isEmpty())) {
                String[] nrDrukArr = nrDrukarekS.split("[,]");
                nrDrukarek = new StructValue(DataType4.INTEGER);
                int counter = 0;

                while (counter < nrDrukArr.length) {
                    String id = nrDrukArr[counter].trim();
                    if (!id.isEmpty()) {
                        nrDrukarek.add(Integer.valueOf(Integer.parseInt(id)));
                    }
                    counter++;
                }
            }

            zas.setTable("NrDrukarki", nrDrukarek);
            int opakowanieId = 0;

            // Powiazanie is keyed by TowId alone, so the product key finds its link; 0 when there
            // is none.
            if (this.powiazanieBuffer.getRaw(key, "OpakId") != null) {
                opakowanieId = this.powiazanieBuffer.getInteger(key, "OpakId");
            }
            zas.setInteger("OpakowanieId", Integer.valueOf(opakowanieId));

            // Every TowWartosc row of the product becomes one category entry with its ParId and
            // Wartosc.
            KeyedRecordSet wartosci = this.towWartoscBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{towId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(towId.intValue() + 1)}));
            Iterator kat = wartosci.keyIterator();
            StructValue kategorie = new StructValue(DataType4.STRUCT);
            while (kat.hasNext()) {
                String katKey = (String) kat.next();
                FieldStruct kategoria = new FieldStruct();

                kategoria.setInteger("TowId", wartosci.getInteger(katKey, "TowId"));
                kategoria.setInteger("CategoryId", wartosci.getInteger(katKey, "ParId"));
                kategoria.setInteger("CategoryValueId", wartosci.getInteger(katKey, "Wartosc"));
                kategorie.add(kategoria);
            }
            zas.setTable("Kategorie", kategorie);

            zas.setString("Opis1", this.towarBuffer.getString(key, "Opis1"));
            zas.setString("Opis2", this.towarBuffer.getString(key, "Opis2"));
            zas.setString("Opis3", this.towarBuffer.getString(key, "Opis3"));
            zas.setString("Opis4", this.towarBuffer.getString(key, "Opis4"));
            zas.setString("Cku", this.towarBuffer.getString(key, "Cku"));
            zas.setInteger("Producent", this.towarBuffer.getInteger(key, "Producent"));
            zas.setBigDecimal("CenaEw", this.towarBuffer.getBigDecimal(key, "CenaEw"));
            BigDecimal dodRabat = BigDecimal.ZERO;
            // The ';'-split of Rezerwa2 is reused for WidelkiRabatu; its second part, moved two
            // decimal places by moveDecimalPoint(2), gives DodRabatNaKasach, which stays zero when
            // there is no second part or it fails to parse.
            String[] split = this.towarBuffer.getString(key, "Rezerwa2").split("[;]");

            if (split.length > 1) {
                try {
                    dodRabat = TNumbersFactory.createNumber(split[1]).moveDecimalPoint(2).asBigDecimal();
                } catch (NumberFormatException nfe) {
                    // nie udalo sie zamienic
                }
            }
            zas.setBigDecimal("DodRabatNaKasach", dodRabat);

            BigDecimal stanMag;

            // Stock at warehouse poptions.offset, or zero when that Istw row is missing.
            if ((stanMag = this.istwBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.offset)}), "StanMag")) != null) {
                zas.setBigDecimal("StanMag", stanMag);
            } else {
                zas.setBigDecimal("StanMag", BigDecimal.ZERO);
            }
            // StanMagCentr is read only for mode above 0; otherwise it is null, which differs from
            // a zero stock.
            if (poptions.mode > 0) {
                if ((stanMag = this.istwBuffer.getBigDecimal(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(poptions.mode)}), "StanMag")) != null) {
                    zas.setBigDecimal("StanMagCentr", stanMag);
                } else {
                    zas.setBigDecimal("StanMagCentr", BigDecimal.ZERO);
                }
            } else {
                zas.setBigDecimal("StanMagCentr", null);
            }

            String SledzPartii = "SledzPartii";
            int towarPodtyp = 0;
            // SledzPartii is read only when the column exists and is not null; value 2 sets
            // CzyPaliwo and the value itself goes to PodtypTowaru.
            if (this.towarBuffer.hasColumn(SledzPartii) && this.towarBuffer.getRaw(key, SledzPartii) != null) {
                towarPodtyp = this.towarBuffer.getInteger(key, SledzPartii);
            }
            zas.setBoolean("CzyPaliwo", towarPodtyp == 2 ? new Boolean(true) : new Boolean(false));
            zas.setInteger("PodtypTowaru", new Integer(towarPodtyp));
            zas.setBigDecimal("IleWCalosci", this.towarBuffer.getBigDecimal(key, "IleWCalosci"));

            zas.setString("Opis5", notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotNotatki.getValue())}), "Tekst"));
            zas.setString("GastroSerwis", notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotGastroSerwis.getValue())}), "Tekst"));
            zas.setString("DanieNaWage", notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotDanieNaWage.getValue())}), "Tekst"));
            zas.setString("ZestawJakoReceptura", notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotZestawJakoReceptura.getValue())}), "Tekst"));

            // Slots 0 to 10 are filled; the loop below uses 1 to 10, the ten gastro attribute
            // kinds.
            int[] kolNotKinds = new int[15];
            kolNotKinds[0] = NoteKind.kolnotNotatki.getValue();
            kolNotKinds[1] = NoteKind.kolnotAtrGastro0.getValue();
            kolNotKinds[2] = NoteKind.kolnotAtrGastro1.getValue();
            kolNotKinds[3] = NoteKind.kolnotAtrGastro2.getValue();
            kolNotKinds[4] = NoteKind.kolnotAtrGastro3.getValue();
            kolNotKinds[5] = NoteKind.kolnotAtrGastro4.getValue();
            kolNotKinds[6] = NoteKind.kolnotAtrGastro5.getValue();
            kolNotKinds[7] = NoteKind.kolnotAtrGastro6.getValue();
            kolNotKinds[8] = NoteKind.kolnotAtrGastro7.getValue();
            kolNotKinds[9] = NoteKind.kolnotAtrGastro8.getValue();
            kolNotKinds[10] = NoteKind.kolnotAtrGastro9.getValue();
            String comments = "";

            // Texts of consecutive gastro attribute notes are joined with no separator until the
            // first missing one. Example: "Bez cebuli\nOst" and "re" give "Bez cebuli\nOstre", so
            // the lines are "Bez cebuli" and "Ostre". A missing second note hides all later ones.
            for (int i = 1; i <= 10; i++) {
                String str = notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(kolNotKinds[i])}), "Tekst");
                if (str != null) {
                    comments += str;
                } else {
                    break;
                }
            }
            String[] commentsArr = new String[0];
            // No text gives an empty table; otherwise each newline-separated line is trimmed and
            // added.
            if (comments.length() > 0) {
                commentsArr = comments.split("\n");
            }
            StructValue gastroComments = new StructValue(DataType4.STRING);

            for (int i = 0; i < commentsArr.length; i++) {
                gastroComments.add(commentsArr[i].trim());
            }
            zas.setTable("GastroComments", gastroComments);

            zas.setInteger("ObslugaPartii", this.towarBuffer.getInteger(key, "ObslugaPartii"));
            zas.setBoolean("SerialnumberRequired", serialnumberRequired);
            boolean tandem = false;
            // Tandem is true for any non-zero value and false when the link or column value is
            // missing.
            if (this.powiazanieBuffer.getRaw(key, "Tandem") != null) {
                tandem = this.powiazanieBuffer.getInteger(key, "Tandem").intValue() != 0;
            }
            zas.setBoolean("Tandem", Boolean.valueOf(tandem));

            // IleWOpak falls back to 1 when the link gives no value.
            BigDecimal ileWOpak = BigDecimal.ONE;
            if (this.powiazanieBuffer.getRaw(key, "IleWOpak") != null) {
                ileWOpak = this.powiazanieBuffer.getBigDecimal(key, "IleWOpak");
            }
            zas.setBigDecimal("IleWOpak", ileWOpak);

            zas.setTable("WidelkiRabatu", StockService.buildMinMaxList(split));

            zas.setTable("ZestawGastro", new StructValue(DataType4.STRUCT));

            // Przeznaczenie falls back to 3 when the column is absent or null.
            Integer przeznaczenie = Integer.valueOf(3);
            if (this.towarBuffer.hasColumn("Przeznaczenie") && this.towarBuffer.getRaw(key, "Przeznaczenie") != null) {
                przeznaczenie = this.towarBuffer.getInteger(key, "Przeznaczenie");
            }
            zas.setInteger("Przeznaczenie", przeznaczenie);
            zas.setInteger("SledzPartii", this.towarBuffer.getInteger(key, "SledzPartii"));

            int ukrycNaKasie = 0;
            if (this.towarBuffer.getRaw(key, "UkrycNaKasie") != null) {
                ukrycNaKasie = this.towarBuffer.getInteger(key, "UkrycNaKasie");
            }
            zas.setInteger("UkrycNaKasie", Integer.valueOf(ukrycNaKasie));
            zas.setBigDecimal("MinCenaSp", this.towarBuffer.getBigDecimal(key, "MinCenaSp"));

            // Same "a:b" format as assignedAsortKeys, with poptions.count first and the product's
            // AsId second. Przydzielony becomes 0 only when flagC and flagD are both set and the
            // key is absent.
            String key1 = Integer.toString(poptions.count) + ":" + Integer.toString(this.towarBuffer.getInteger(key, "AsId").intValue());

            boolean jestPosiadany = true;

            if (poptions.flagC && poptions.flagD && !this.assignedAsortKeys.contains(key1)) {
                jestPosiadany = false;
            }
            zas.setInteger("Przydzielony", jestPosiadany ? 1 : 0);
            zas.setInteger("KatId", this.towarBuffer.getInteger(key, "KatId"));
            // Both service flags are 1 when a note of that kind exists, whatever its text.
            zas.setInteger("UslugaGastronomiczna", Integer.valueOf(notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotUslugaGastronomiczna.getValue())}), "Tekst") == null ? 0 : 1));
            zas.setInteger("UslugaCateringowa", Integer.valueOf(notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotUslugaCateringowa.getValue())}), "Tekst") == null ? 0 : 1));

            String ileWKol = "IleWZgrzewce";
            zas.setBigDecimal(ileWKol, this.towarBuffer.getBigDecimal(key, ileWKol));

            String statusZam = "StatusZam";
            zas.setInteger(statusZam, this.towarBuffer.getInteger(key, statusZam));

            Integer artId = null;
            String kolumnaArtId = "ArtId";
            // ArtId is read as a BigDecimal and intValue drops any fraction, e.g. 12.7 gives 12;
            // null stays null.
            if (this.towarBuffer.getBigDecimal(key, kolumnaArtId) != null) {
                artId = Integer.valueOf(this.towarBuffer.getBigDecimal(key, kolumnaArtId).intValue());
            }
            zas.setInteger(kolumnaArtId, artId);

            String tekst = notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotPodlegaMPP.getValue())}), "Tekst");
            // Only the exact text "1" gives 1; a missing note or any other text gives 0.
            if ((tekst == null) || !tekst.equals("1")) {
                zas.setInteger("PodlegaMPP", Integer.valueOf(0));
            } else {
                zas.setInteger("PodlegaMPP", Integer.valueOf(1));
            }

            tekst = notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotPytacOWyslanieNaDrukarki.getValue())}), "Tekst");
            if ((tekst == null) || !tekst.equals("1")) {
                zas.setInteger("PytacOWyslanieNaDrukarki", Integer.valueOf(0));
            } else {
                zas.setInteger("PytacOWyslanieNaDrukarki", Integer.valueOf(1));
            }

            String grupaGTU = null;

            if (this.towarBuffer.getString(key, "GrupaGTU") != null) {
                grupaGTU = this.towarBuffer.getString(key, "GrupaGTU");
            }
            zas.setString("GrupaGTU", grupaGTU);

            tekst = notatki.getString(KeyedRecordSet.joinKey(new Integer[]{towId, Integer.valueOf(NoteKind.kolnotLokalizacja.getValue())}), "Tekst");
            // A missing location note becomes "" rather than null.
            if (tekst != null) {
                zas.setString("Lokalizacja", tekst);
            } else {
                zas.setString("Lokalizacja", "");
            }

            String kodCN = null;
            if (this.towarBuffer.getString(key, "KodCN") != null) {
                kodCN = this.towarBuffer.getString(key, "KodCN");
            }
            zas.setString("KodCN", kodCN);

            return zas;
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }

    }

    /**
     * Loads customers changed after dataOd with their dependent rows, then loyalty accounts whose
     * data or balance changed, with their cards and account links, merging each result into its
     * buffer.
     */
    private void loadKontrahenci(CalendarDate dataOd) throws Exception {
        DbConnection ses = null;
        try {
            StopWatch sw = DateFactory.newStopwatch();
            sw.start();
            ses = this.database.openSession();

            CalendarDate czasSerw = null;
            if (dataOd.getYear() >= 2000) {
                czasSerw = SqlDbQueries.getServerTime(ses, false);
            }

            String filtrRekordy = "";
            String selectNumerKontaZKontrahent;
            DatabaseType databaseTyp = ses.getDatabaseType();

            // The first active loyalty account per customer is picked with LIMIT 1 on MySQL and
            // PostgreSQL and TOP 1 on other database types.
            if (databaseTyp == DatabaseType.MYSQL || databaseTyp == DatabaseType.POSTGRESQL) {
                selectNumerKontaZKontrahent = ", (select KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId and KontoLoj.Aktywne=1 limit 1)  AS KontrahentKontoId ";
            } else {
                selectNumerKontaZKontrahent = ", (select top 1 KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId and KontoLoj.Aktywne=1)  AS KontrahentKontoId ";
            }

            String wybrKontrZapytanie = "select K.*" + selectNumerKontaZKontrahent + " from Kontrahent K where Zmiana > :dZmiana";
            // The changed-customer subquery drives KontrOpis, NrRej, Osoba, Sklep, NrRejKarta,
            // bank accounts and Zasob, so each reads rows for exactly the loaded customers.
            String wybrKontrPodzipytanie = "(select KontrId from Kontrahent where Zmiana > :dZmiana)";
            String wybrKontrOpisZapytanie = "select * from KontrOpis where KontrId in " + wybrKontrPodzipytanie;
            String wybrNrRejZapytanie = "select * from NrRej where KontrId in " + wybrKontrPodzipytanie;
            String wybrOsobaZapytanie = "select * from Osoba where KontrId in " + wybrKontrPodzipytanie;
            // Sklep rows are picked by SklepId against customer ids; the builders rely on that
            // match when they look up a shop by customer id.
            String wybrSklep = "select * from Sklep where SklepId in " + wybrKontrPodzipytanie;
            String wybrNrRejKartaZapytanie = "select * from NrRejKarta where KontrId in" + wybrKontrPodzipytanie;

            // An account counts as changed when its data or its balance changed, so a balance
            // update alone reloads it.
            String wybrKontoLojZapytanie = "select * from KontoLoj where (Zmiana > :dZmiana or ZmianaStanu > :dZmiana1)";
            String wybrKartaLojZapytanie = "select * from KartaLoj where KontoId in (select KontoId from KontoLoj kl where (kl.Zmiana > :dZmiana or kl.ZmianaStanu > :dZmiana1)) ";
            // Links are read when either their new or their old account changed; the second
            // subquery needs its own parameter names, hence dZmiana2 and dZmiana3.
            String wybrPowKontLojZapytanie = "select * from PowKontLoj where RodzajPow=0 "
                    + "and (NoweKontoId in (select KontoId from KontoLoj kl where (kl.Zmiana > :dZmiana or kl.ZmianaStanu > :dZmiana1)) "
                    + "or StareKontoId in (select KontoId from KontoLoj kl where (kl.Zmiana > :dZmiana2 or kl.ZmianaStanu > :dZmiana3)))";
            String wybrKontoBankoweKontrZapytanie = "select * from KontoBankoweKontr where KontrId in " + wybrKontrPodzipytanie;
            String wybrZasobZapytanie = " SELECT * FROM Zasob WHERE Tabela = 1096 AND id IN " + wybrKontrPodzipytanie;

            ArrayList params = SqlDbQueries.newParamList();
            // All four parameters carry dataOd, and the list is shared by every query of this
            // method.
            params.add(SqlDbQueries.paramDate("dZmiana", dataOd.toJavaDate()));
            params.add(SqlDbQueries.paramDate("dZmiana1", dataOd.toJavaDate()));
            params.add(SqlDbQueries.paramDate("dZmiana2", dataOd.toJavaDate()));
            params.add(SqlDbQueries.paramDate("dZmiana3", dataOd.toJavaDate()));

            ResultReader it = SqlDbQueries.openRawIterator(ses, wybrKontrZapytanie, params, false);
            int[] pos = null;
            Row buff = it.getKeyLookup();
            if (this.kontrahentBuffer == null) {
                this.kontrahentBuffer = new KeyedRecordSet(buff, new String[]{"KontrId"});
            } else {
                pos = this.kontrahentBuffer.mapColumns(buff);
            }
            int cnt = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();
                // As in loadTowary, incremental loads stamp Zmiana with this load's server time so
                // the customer is reported to any caller with an earlier dataOd.
                if (czasSerw != null) {
                    KeyedRecordSet.setDate(buff, data, "Zmiana", czasSerw.toJavaDate());
                }
                this.kontrahentBuffer.add(pos, data);
                cnt++;
            }
            it.reset();
            it = SqlDbQueries.openRawIterator(ses, wybrKontrOpisZapytanie, params, false);
            pos = null;
            if (this.kontrOpisBuffer == null) {
                this.kontrOpisBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontrId", "Znaczenie"});
            } else {
                pos = this.kontrOpisBuffer.mapColumns(it.getKeyLookup());
            }
            int cnt2 = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();
                this.kontrOpisBuffer.add(pos, data);
                cnt2++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrNrRejZapytanie, params, false);
            pos = null;
            if (this.nrRejBuffer == null) {
                this.nrRejBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontrId", "NrFormat"});
            } else {
                pos = this.nrRejBuffer.mapColumns(it.getKeyLookup());
            }
            int cnt3 = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.nrRejBuffer.add(pos, data);
                cnt3++;
            }
            it.reset();
            int cntBankChanged = 0;
            // The table check runs again here; when the table is absent the buffer stays null and
            // its log line is skipped.
            if (BankAccountContractor.isTableExists()) {
                it = SqlDbQueries.openRawIterator(ses, wybrKontoBankoweKontrZapytanie, params, false);
                pos = null;
                if (this.kontoBankoweKontrBuffer == null) {
                    this.kontoBankoweKontrBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontrId", "KBKId"});
                } else {
                    pos = this.kontoBankoweKontrBuffer.mapColumns(it.getKeyLookup());
                }
                while (it.hasNext()) {
                    Object data[] = it.readRow();

                    this.kontoBankoweKontrBuffer.add(pos, data);
                    cntBankChanged++;
                }
                it.reset();
            }
            it = SqlDbQueries.openRawIterator(ses, wybrOsobaZapytanie, params, false);
            pos = null;
            if (this.osobaBuffer == null) {
                // Keyed by (KontrId, Nazwisko), so each customer's persons form one key range.
                this.osobaBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontrId", "Nazwisko"});
            } else {
                pos = this.osobaBuffer.mapColumns(it.getKeyLookup());
            }
            int cntOsoba = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.osobaBuffer.add(pos, data);
                cntOsoba++;
            }
            it.reset();
            it = SqlDbQueries.openRawIterator(ses, wybrNrRejKartaZapytanie, params, false);
            pos = null;

            if (this.nrRejKartaBuffer == null) {
                this.nrRejKartaBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontrId", "NrFormat", "KartaId"});
            } else {
                pos = this.nrRejKartaBuffer.mapColumns(it.getKeyLookup());
            }
            int cnt4 = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.nrRejKartaBuffer.add(pos, data);
                cnt4++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrKontoLojZapytanie, params, false);
            pos = null;
            buff = it.getKeyLookup();
            if (this.kontoLojBuffer == null) {
                this.kontoLojBuffer = new KeyedRecordSet(buff, new String[]{"KontrId", "KontoId"});
            } else {
                pos = this.kontoLojBuffer.mapColumns(buff);
            }
            int cnt5 = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();
                // Only Zmiana is restamped; ZmianaStanu keeps its database value.
                if (czasSerw != null) {
                    KeyedRecordSet.setDate(buff, data, "Zmiana", czasSerw.toJavaDate());
                }
                this.kontoLojBuffer.add(pos, data);
                cnt5++;
            }
            it.reset();

            // Links are read as models instead of raw rows; they go into the two maps, not a
            // KeyedRecordSet.
            RefreshableView crit = SqlDbQueries.openRowIterator(ses, wybrPowKontLojZapytanie, params, (RowTransformer) null, false);
            pos = null;
            if (this.newToOldAccount == null) {
                this.newToOldAccount = new HashMap();
            }

            if (this.oldToNewAccount == null) {
                this.oldToNewAccount = new HashMap();
            }

            int cnt6 = 0;
            while (crit.next()) {
                FieldAccessor row = crit.getModel();
                Integer staryKontoId = row.getInteger("StareKontoId");
                Integer nowyKontoId = row.getInteger("NoweKontoId");
                // A later link with the same account id replaces the earlier mapping in that map.
                this.newToOldAccount.put(nowyKontoId, staryKontoId);
                this.oldToNewAccount.put(staryKontoId, nowyKontoId);
                cnt6++;
            }
            crit.close();

            it = SqlDbQueries.openRawIterator(ses, wybrKartaLojZapytanie, params, false);
            pos = null;
            if (this.kartaLojBuffer == null) {
                this.kartaLojBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"KontoId", "KartaId"});
            } else {
                pos = this.kartaLojBuffer.mapColumns(it.getKeyLookup());
            }
            int cnt7 = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.kartaLojBuffer.add(pos, data);
                cnt7++;
            }
            it.reset();
            it = SqlDbQueries.openRawIterator(ses, wybrSklep, params, false);
            pos = null;
            if (this.sklepBuffer == null) {
                this.sklepBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"SklepId"});
            } else {
                pos = this.sklepBuffer.mapColumns(it.getKeyLookup());
            }
            int cntSklep = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.sklepBuffer.add(pos, data);
                cntSklep++;
            }
            it.reset();

            it = SqlDbQueries.openRawIterator(ses, wybrZasobZapytanie, params, false);
            pos = null;
            if (this.zasobBuffer == null) {
                // Keyed by Id alone, which buildKontrahent matches with the customer id.
                this.zasobBuffer = new KeyedRecordSet(it.getKeyLookup(), new String[]{"Id"});
            } else {
                pos = this.zasobBuffer.mapColumns(it.getKeyLookup());
            }
            int cntZasob = 0;
            while (it.hasNext()) {
                Object data[] = it.readRow();

                this.zasobBuffer.add(pos, data);
                cntZasob++;
            }
            it.reset();
            // Each log line gives rows read in this cycle and the buffer's total size; the
            // PowKontoLoj line reports the newToOldAccount map's size.
            sw.stop();
            logger.log(Level.INFO, "CustomerProductBuffer - czas=" + sw.getStartTime() + ":" + sw.getEndTime() + ":" + sw.getState());
            logger.log(Level.INFO, "Kontrahent           wczytano=" + cnt + " jest=" + this.kontrahentBuffer.size());
            logger.log(Level.INFO, "KontrOpis            wczytano=" + cnt2 + " jest=" + this.kontrOpisBuffer.size());
            logger.log(Level.INFO, "NrRej                wczytano=" + cnt3 + " jest=" + this.nrRejBuffer.size());
            logger.log(Level.INFO, "NrRejKarta           wczytano=" + cnt4 + " jest=" + this.nrRejKartaBuffer.size());
            logger.log(Level.INFO, "NrRej                wczytano=" + cnt3 + " jest=" + this.nrRejBuffer.size());
            if (kontoBankoweKontrBuffer != null) {
                logger.log(Level.INFO, "KontoBankoweKontr    wczytano=" + cntBankChanged + " jest=" + this.kontoBankoweKontrBuffer.size());
            }
            logger.log(Level.INFO, "KontoLoj             wczytano=" + cnt5 + " jest=" + this.kontoLojBuffer.size());
            logger.log(Level.INFO, "PowKontoLoj          wczytano=" + cnt6 + " jest=" + this.newToOldAccount.size());
            logger.log(Level.INFO, "KartaLoj             wczytano=" + cnt7 + " jest=" + this.kartaLojBuffer.size());
            logger.log(Level.INFO, "Osoba                wczytano=" + cntOsoba + " jest=" + this.osobaBuffer.size());
            logger.log(Level.INFO, "Sklep                wczytano=" + cntSklep + " jest=" + this.sklepBuffer.size());
            logger.log(Level.INFO, "Zasób                wczytano=" + cntZasob + " jest=" + this.zasobBuffer.size());

        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            if (ses != null) {
                ses.close();
            }

        }

    }

    /**
     * Builds one full customer record from kontrahentBuffer and the dependent buffers.
     * getLicenseNumbers picks the form of LicensePlates and includeCardType decides whether
     * TypKarty carries PoziomRabatu.
     */
    private FieldAccessor buildKontrahent(Integer kontrId, boolean getLicenseNumbers, boolean includeCardType) throws Exception {
        FieldStruct zas = new FieldStruct();

        KeyedRecordSet wybr = null;
        try {
            String key = KeyedRecordSet.joinKey(new Integer[]{kontrId});
            zas.setInteger("KontrId", kontrId);
            zas.setString("Nazwa", this.kontrahentBuffer.getString(key, "Nazwa"));
            zas.setString("Kod", this.kontrahentBuffer.getString(key, "Kod"));
            zas.setString("Miasto", this.kontrahentBuffer.getString(key, "Miasto"));
            zas.setString("Ulica", this.kontrahentBuffer.getString(key, "Ulica"));
            zas.setString("Bank", this.kontrahentBuffer.getString(key, "Bank"));
            zas.setString("Konto", this.kontrahentBuffer.getString(key, "Konto"));
            zas.setString("NIP", this.kontrahentBuffer.getString(key, "NIP"));
            zas.setString("Telefon", this.kontrahentBuffer.getString(key, "Telefon"));

            int kartaAktywna = this.kontrahentBuffer.getInteger(key, "KartaAktywna");
            String kodKarty = this.kontrahentBuffer.getString(key, "KodKarty");
            // An inactive card sends an empty card code while KartaAktywna still reports the 0.
            if (kartaAktywna == 0) {
                kodKarty = "";
            }
            zas.setString("KodKarty", kodKarty);
            zas.setInteger("KartaAktywna", Integer.valueOf(kartaAktywna));
            zas.setDate("TermWaznKarty", this.kontrahentBuffer.getDate(key, "TermWaznKarty"));
            zas.setDate("Zmiana", this.kontrahentBuffer.getDate(key, "Zmiana"));
            zas.setInteger("Aktywny", this.kontrahentBuffer.getInteger(key, "Aktywny"));
            zas.setInteger("PoziomRabatu", this.kontrahentBuffer.getInteger(key, "PoziomRabatu"));
            // These four columns become true only for the value 1.
            zas.setBoolean("Producent", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Producent").intValue() == 1));
            zas.setBoolean("Odbiorca", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Odbiorca").intValue() == 1));
            zas.setBoolean("Staly", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Staly").intValue() == 1));
            zas.setBoolean("Dostawca", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Dostawca").intValue() == 1));
            Integer osoba = null;
            String kolumnaOsoba = "Osoba";
            // Osoba is read only when the column exists and is not null, otherwise it is sent as
            // null.
            if (this.kontrahentBuffer.hasColumn(kolumnaOsoba)) {
                if (this.kontrahentBuffer.getRaw(key, kolumnaOsoba) != null) {
                    osoba = this.kontrahentBuffer.getInteger(key, kolumnaOsoba);
                }
            }
            zas.setInteger(kolumnaOsoba, osoba);
            // Flags packed in Rezerwa1 are decoded by CustomerDao.decodeFlags; LoyaltyPoints is
            // copied into a BigDecimal, zero staying zero.
            FieldAccessor znaczniki = CustomerDao.decodeFlags(this.kontrahentBuffer.getString(key, "Rezerwa1"));
            BigDecimal rabatDost = BigDecimal.ZERO;
            if (znaczniki.getInteger("LoyaltyPoints").intValue() == 0) {
                rabatDost = BigDecimal.ZERO;
            } else {
                try {
                    rabatDost = new BigDecimal(znaczniki.getInteger("LoyaltyPoints").intValue());
                } catch (Exception e) {
                    rabatDost = BigDecimal.ZERO;
                }
            }
            zas.setBigDecimal("LoyaltyPoints", rabatDost);
            int defaultTradeLevel = 1;
            // Flag values 0 to 3 map to levels 1 to 4; any other value keeps level 1. Example: 2
            // gives 3.
            switch (znaczniki.getInteger("ReceiverDefaultTradeLevel")) {
                case 0: {
                    defaultTradeLevel = 1;
                    break;
                }
                case 1: {
                    defaultTradeLevel = 2;
                    break;
                }
                case 2: {
                    defaultTradeLevel = 3;
                    break;
                }
                case 3: {
                    defaultTradeLevel = 4;
                    break;
                }
            }
            zas.setInteger("PoziomCenSprzedazy", Integer.valueOf(defaultTradeLevel));

            zas.setString("Skrot", this.kontrahentBuffer.getString(key, "Skrot"));
            zas.setString("KodKontr", this.kontrahentBuffer.getString(key, "KodKontr"));
            zas.setString("Fax", this.kontrahentBuffer.getString(key, "Fax"));
            zas.setString("Email", this.kontrahentBuffer.getString(key, "Email"));
            zas.setString("IndeksCentr", this.kontrahentBuffer.getString(key, "IndeksCentr"));

            Integer sklepId;
            int nrSklepu;
            key = KeyedRecordSet.joinKey(new Integer[]{kontrId});
            sklepId = null;
            boolean magazynCentralny = false;
            nrSklepu = 0;

            // The shop is looked up with the customer's key; Rola 2 marks the central warehouse,
            // and NrSklepu stays 0 for non-shops.
            sklepId = this.sklepBuffer.getInteger(key, "SklepId");
            if (sklepId != null) {
                Integer r = this.sklepBuffer.getInteger(key, "Rola");
                if ((r != null) && (r.intValue() == 2)) {
                    magazynCentralny = true;
                }
                nrSklepu = this.sklepBuffer.getInteger(key, "NrSklepu");
            }
            zas.setBoolean("Sklep", Boolean.valueOf(sklepId != null));
            zas.setInteger("NrSklepu", Integer.valueOf(nrSklepu));
            zas.setBoolean("MagazynCentralny", Boolean.valueOf(magazynCentralny));
            BigDecimal rabatOdb = BigDecimal.ZERO;

            if (this.kontrahentBuffer.getBigDecimal(key, "RabatOdb") != null) {
                // DiscountRate is RabatOdb moved two decimal places by moveDecimalPoint(2), zero
                // when RabatOdb is null; RabatOdb itself is also sent unchanged further down.
                rabatOdb = TNumbersFactory.createNumber(this.kontrahentBuffer.getBigDecimal(key, "RabatOdb")).moveDecimalPoint(2).asBigDecimal();
            }
            zas.setBigDecimal("DiscountRate", rabatOdb);
            StructValue nrRejs = new StructValue(DataType4.STRUCT);

            try {
                // With getLicenseNumbers the table holds NrRej rows of WyborKart 0; otherwise it
                // holds one row whose LicensePlate joins option texts.
                if (getLicenseNumbers) {
                    wybr = this.nrRejBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));

                    Iterator nrRejIt = wybr.keyIterator();
                    while (nrRejIt.hasNext()) {
                        String nrRejKey = (String) nrRejIt.next();
                        // WyborKart 1 rows are left out here; buildKonto pairs them with the
                        // account's cards.
                        if (wybr.getInteger(nrRejKey, "WyborKart").intValue() == 0) {
                            FieldStruct nrRej = new FieldStruct();
                            nrRej.setInteger("KontrId", kontrId);
                            nrRej.setString("NrFormat", wybr.getString(nrRejKey, "NrFormat"));
                            nrRej.setString("NrWpisany", wybr.getString(nrRejKey, "NrWpisany"));
                            nrRej.setInteger("WyborKart", wybr.getInteger(nrRejKey, "WyborKart"));
                            nrRejs.add(nrRej);
                        }
                    }
                } else {
                    String tresc = "";

                    wybr = this.kontrOpisBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));

                    Iterator nrRejIt = wybr.keyIterator();
                    while (nrRejIt.hasNext()) {
                        String opisKey = (String) nrRejIt.next();
                        int kod = wybr.getInteger(opisKey, "Znaczenie");
                        // Option codes 31 to 60 are joined with ';' in key order. Example: code 31
                        // "WX1" and code 45 "KR9" give "WX1;KR9"; none gives one row with "".
                        if ((kod >= 31) && (kod <= 60)) {
                            if (tresc.length() > 0) {
                                tresc += ";";
                            }
                            tresc += wybr.getString(opisKey, "Tekst");
                        }
                    }
                    FieldStruct nrRej = new FieldStruct();
                    nrRej.setString("LicensePlate", tresc);
                    nrRejs.add(nrRej);
                }
            } catch (Throwable th) {
                throw new DataException(th.getMessage(), th);
            }
            zas.setTable("LicensePlates", nrRejs);
            StructValue kontaBankowe = new StructValue(DataType4.STRUCT);
            try {
                // Without the table or its buffer the KontoBankoweKontr field is not set at all,
                // rather than set empty.
                if (kontoBankoweEnabled && kontoBankoweKontrBuffer != null) {
                    wybr = this.kontoBankoweKontrBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));

                    Iterator nrRejIt = wybr.keyIterator();
                    while (nrRejIt.hasNext()) {
                        String kontoKey = (String) nrRejIt.next();
                        FieldStruct nrRej = new FieldStruct();
                        nrRej.setInteger("KontrId", kontrId);
                        nrRej.setInteger("KBKId", wybr.getInteger(kontoKey, "KBKId"));
                        nrRej.setString("Nazwa", wybr.getString(kontoKey, "Nazwa"));
                        nrRej.setString("Numer", wybr.getString(kontoKey, "Numer"));
                        nrRej.setInteger("Domyslne", wybr.getInteger(kontoKey, "Domyslne"));
                        nrRej.setInteger("Typ", wybr.getInteger(kontoKey, "Typ"));
                        nrRej.setInteger("BankId", wybr.getInteger(kontoKey, "BankId"));
                        nrRej.setInteger("WalId", wybr.getInteger(kontoKey, "WalId"));
                        nrRej.setInteger("PowKBKId", wybr.getInteger(kontoKey, "PowKBKId"));
                        nrRej.setInteger("WykazVat", wybr.getInteger(kontoKey, "WykazVat"));
                        nrRej.setInteger("Aktywne", wybr.getInteger(kontoKey, "Aktywne"));
                        nrRej.setInteger("CentrKBKId", wybr.getInteger(kontoKey, "CentrKBKId"));
                        kontaBankowe.add(nrRej);
                    }
                    zas.setTable("KontoBankoweKontr", kontaBankowe);
                }
            } catch (Throwable th) {
                throw new DataException(th.getMessage(), th);
            }

            String tres = "";
            try {
                // Surnames of the customer's persons are joined with ';' in key order, "" when
                // there are none.
                wybr = this.osobaBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));

                Iterator nrRejIt = wybr.keyIterator();
                while (nrRejIt.hasNext()) {
                    String osobaKey = (String) nrRejIt.next();
                    if (tres.length() > 0) {
                        tres += ";";
                    }

                    tres += wybr.getString(osobaKey, "Nazwisko");
                }
            } catch (Throwable th) {
                throw new DataException(th.getMessage(), th);
            }
            zas.setString("CarDriverNames", tres);

            zas.setBigDecimal("RabatDost", this.kontrahentBuffer.getBigDecimal(key, "RabatDost"));
            zas.setInteger("TermPlatDost", this.kontrahentBuffer.getInteger(key, "TermPlatDost"));
            zas.setInteger("CzasRealZam", this.kontrahentBuffer.getInteger(key, "CzasRealZam"));
            zas.setBigDecimal("RabatOdb", this.kontrahentBuffer.getBigDecimal(key, "RabatOdb"));
            zas.setInteger("TermPlatOdb", this.kontrahentBuffer.getInteger(key, "TermPlatOdb"));
            zas.setInteger("FormaPlatOdb", this.kontrahentBuffer.getInteger(key, "FormaPlatOdb"));
            zas.setBigDecimal("MaxKredyt", this.kontrahentBuffer.getBigDecimal(key, "MaxKredyt"));
            zas.setInteger("MaxPoTermPlat", this.kontrahentBuffer.getInteger(key, "MaxPoTermPlat"));
            zas.setString("Rezerwa1", this.kontrahentBuffer.getString(key, "Rezerwa1"));
            zas.setString("Rezerwa2", this.kontrahentBuffer.getString(key, "Rezerwa2"));
            zas.setString("NaPrzelewie1", this.kontrahentBuffer.getString(key, "NaPrzelewie1"));
            zas.setString("NaPrzelewie2", this.kontrahentBuffer.getString(key, "NaPrzelewie2"));
            int kartaTyp = 0;
            // TypKarty repeats PoziomRabatu only when includeCardType is set, otherwise 0.
            if (includeCardType) {
                kartaTyp = this.kontrahentBuffer.getInteger(key, "PoziomRabatu");
            }
            zas.setInteger("TypKarty", Integer.valueOf(kartaTyp));
            zas.setInteger("KontrahentKontoId", this.kontrahentBuffer.getInteger(key, "KontrahentKontoId"));
            String przeczytane = "";
            // Address parts missing from the row become "" rather than null.
            if (this.kontrahentBuffer.getRaw(key, "NrDomu") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "NrDomu");
            }
            zas.setString("NrDomu", przeczytane);
            przeczytane = "";
            if (this.kontrahentBuffer.getRaw(key, "NrLokalu") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "NrLokalu");
            }
            zas.setString("NrLokalu", przeczytane);
            przeczytane = "";
            if (this.kontrahentBuffer.getRaw(key, "Poczta") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "Poczta");
            }
            zas.setString("Poczta", przeczytane);

            przeczytane = "";
            // Option lookups use (kontrId, option code) against the KontrOpis key; getRaw is
            // checked before each read so a missing option keeps the default.
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoWojewodztwo.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoWojewodztwo.getCode())}), "Tekst");
            }
            zas.setString("Wojewodztwo", przeczytane);
            przeczytane = "";
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoPowiat.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoPowiat.getCode())}), "Tekst");
            }
            zas.setString("Powiat", przeczytane);
            przeczytane = "";
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoGmina.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoGmina.getCode())}), "Tekst");
            }
            zas.setString("Gmina", przeczytane);
            boolean odczyt = false;
            Integer[] sciezka = new Integer[]{kontrId, ContractorOption.znkoNieReplikowacDoPOS.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                // These options are true only for "1", compared ignoring case.
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("isCustomerNoReplicateToPos", Boolean.valueOf(odczyt));

            odczyt = false;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoOdbPlatnik.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("OdbPlatnik", Boolean.valueOf(odczyt));
            odczyt = false;

            sciezka = new Integer[]{kontrId, ContractorOption.znkoDostPlatnik.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("DostPlatnik", Boolean.valueOf(odczyt));

            przeczytane = null;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
            }
            zas.setString("CentralnyIdentyfikatorFlotowy", przeczytane);

            boolean czynny = true;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikUE.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                // The taxpayer flags default to true, and only "0" turns them off.
                czynny = !kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("0");
            }
            zas.setBoolean("CzynnyPodatnikUE", Boolean.valueOf(czynny));
            czynny = true;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikNonUE.getCode()};

            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                czynny = !kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("0");
            }
            zas.setBoolean("CzynnyPodatnikNonUE", Boolean.valueOf(czynny));
            int statusZaplaty = 1;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikVat.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                // Defaults to 1; a stored text that is not an integer throws and fails the whole
                // customer.
                statusZaplaty = Integer.valueOf(kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst"));
            }
            zas.setInteger("CzynnyPodatnikVat", Integer.valueOf(statusZaplaty));
            boolean blokadaSprzedazy = false;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoBlokadaSprzedazy.getCode()};

            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                blokadaSprzedazy = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("BlokadaSprzedazy", Boolean.valueOf(blokadaSprzedazy));

            Integer[] sciezkaZasob = new Integer[]{kontrId};
            FieldStruct platnik = new FieldStruct();
            // The Zasob row with this customer's id gives Ext, its Typ without the first
            // character. Example: Typ "K42" gives "42".
            if (this.zasobBuffer.getRaw(KeyedRecordSet.joinKey(sciezkaZasob), "Typ") != null) {
                platnik.setString("Ext", this.zasobBuffer.getString(KeyedRecordSet.joinKey(sciezkaZasob), "Typ").substring(1));
            }
            zas.setRecord("PlatnikKontrahenta", platnik);

            // Zasob entries whose Typ (without its first character) points at this customer
            StructValue platnicy = new StructValue(DataType4.STRUCT);
            // Scans every Zasob row for each customer built. A Typ whose remainder after the first
            // character is not an integer throws and fails the record; Typ "K42" matches customer
            // 42.
            Iterator zasobIt = this.zasobBuffer.keyIterator();
            while (zasobIt.hasNext()) {
                Integer zasobId = Integer.valueOf((String) zasobIt.next());
                if (Integer.valueOf(this.zasobBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{zasobId}), "Typ").substring(1))
                        .compareTo(kontrId) == 0) {
                    FieldStruct platnikRow = new FieldStruct();
                    platnikRow.setString("ExtId", String.valueOf(zasobId));
                    platnicy.add(platnikRow);
                }
            }
            zas.setTable("KontrahentPlatnikiem", platnicy);

            zas.setInteger("KontrKrajId", this.kontrahentBuffer.getInteger(key, "KontrKrajId"));
            boolean zgodaPrzetwarzania = false;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoOpcje.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                String opcje = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
                // ZgodaPrzetwarzania comes from FlaggedText.isFlagged on the options text and is
                // false when there is no text.
                zgodaPrzetwarzania = new FlaggedText(opcje).isFlagged();
            }
            zas.setBoolean("ZgodaPrzetwarzania", Boolean.valueOf(zgodaPrzetwarzania));
            java.util.Date data = null;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoDataSprStatusuVat.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                // The check date is stored as yyyyMMdd text; text that does not parse fails the
                // whole customer.
                data = DateFactory.parseWithPattern("yyyyMMdd", kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst")).toJavaDate();
            }
            zas.setDate("CzynnyPodatnikVatDataSpr", data);
            tres = "";
            sciezka = new Integer[]{kontrId, ContractorOption.znkoOkresRozliczeniowy.getCode()};

            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                tres = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
            }
            zas.setString("OkresRozliczeniowy", tres);

            // left unset when the value is missing or not a number
            try {
                String podmiotPowiazany = "";
                sciezka = new Integer[]{kontrId, ContractorOption.znkoPodmiotPowiazany.getCode()};
                if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                    podmiotPowiazany = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
                }
                zas.setInteger("PodmiotPowiazany", Integer.valueOf(Integer.parseInt(podmiotPowiazany)));
            } catch (Exception e) {
            }

        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }

        return zas;
    }

    /**
     * Builds the customer-level record of getChangedKontrahenciWithKonta: the customer's change
     * time and one nested account record per loyalty account found for it.
     */
    private FieldAccessor buildKontrahentKonta(Integer kontrId, CalendarDate dataOd) throws Exception {
        FieldStruct zas = new FieldStruct();

        KeyedRecordSet konta = null;
        try {
            String key = KeyedRecordSet.joinKey(new Integer[]{kontrId});
            zas.setInteger("KontrId", kontrId);
            CalendarDate zmiana = DateFactory.fromDate(this.kontrahentBuffer.getDate(key, "Zmiana"));

            zas.setDate("KontrahentZmiana", zmiana.toJavaDate());
            // ChangedOnCustomer is true when dataOd.compareDates(zmiana) is zero or below, so the
            // caller can tell whether the customer itself changed or only one of its accounts.
            zas.setBoolean("ChangedOnCustomer", Boolean.valueOf(dataOd.compareDates(zmiana) <= 0));

            StructValue kontaLoj = new StructValue(DataType4.STRUCT);

            // The key range from this id to the next selects the customer's KontoLoj rows, since
            // that buffer's key starts with KontrId.
            konta = this.kontoLojBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));

            Iterator k = konta.keyIterator();
            while (k.hasNext()) {
                key = (String) k.next();
                kontaLoj.add(buildKonto(kontrId, konta.getInteger(key, "KontoId"), dataOd));
            }
            zas.setTable("KontrahentKonta", kontaLoj);
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }

        return zas;
    }

    /**
     * Builds one loyalty-account record with its cards, card-linked registration numbers and links
     * to older or newer accounts.
     */
    private FieldAccessor buildKonto(Integer kontrId, Integer kontoId, CalendarDate dataOd) throws Exception {
        FieldStruct zas = new FieldStruct();
        KeyedRecordSet karty = null;
        StructValue nrRejs = null;
        String key = "";
        try {
            key = KeyedRecordSet.joinKey(new Integer[]{kontrId, kontoId});
            zas.setInteger("ExternalId", kontoId);
            zas.setInteger("KontoId", kontoId);
            zas.setInteger("ExternalKontrId", kontrId);
            zas.setInteger("KontrId", kontrId);
            zas.setInteger("Type", this.kontoLojBuffer.getInteger(key, "TypKonta"));
            zas.setInteger("IsActive", this.kontoLojBuffer.getInteger(key, "Aktywne"));
            zas.setString("Name", this.kontoLojBuffer.getString(key, "Nazwa"));
            zas.setBigDecimal("InitialBalance", this.kontoLojBuffer.getBigDecimal(key, "StanPocz"));
            zas.setBigDecimal("Balance", this.kontoLojBuffer.getBigDecimal(key, "Stan"));
            CalendarDate lastUpdateBalance = DateFactory.fromDate(this.kontoLojBuffer.getDate(key, "ZmianaStanu"));
            CalendarDate lastUpdate = DateFactory.fromDate(this.kontoLojBuffer.getDate(key, "Zmiana"));
            zas.setDate("LastUpdateBalance", lastUpdateBalance.toJavaDate());
            zas.setDate("LastUpdate", lastUpdate.toJavaDate());
            // Two separate flags tell whether the account data or the balance changed relative to
            // dataOd, using the same compareDates test as ChangedOnCustomer.
            zas.setBoolean("ChangedAccountLastUpdate", Boolean.valueOf(dataOd.compareDates(lastUpdate) <= 0));
            zas.setBoolean("ChangedAccountLastUpdateBalance", Boolean.valueOf(dataOd.compareDates(lastUpdateBalance) <= 0));

            StructValue kartyLoj = new StructValue(DataType4.STRUCT);
            // Cards are taken by account id, since kartaLojBuffer is keyed (KontoId, KartaId).
            karty = this.kartaLojBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontoId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontoId.intValue() + 1)}));
            Iterator k = karty.keyIterator();
            while (k.hasNext()) {
                String kartaKey = (String) k.next();
                int kartaId = karty.getInteger(kartaKey, "KartaId").intValue();
                kartyLoj.add(buildKartaLoj(kartaId, kontoId.intValue(), kontrId.intValue()));
            }
            zas.setTable("KartyKonta", kartyLoj);

            nrRejs = new StructValue(DataType4.STRUCT);
            KeyedRecordSet wybrPowiazaniaDane = this.nrRejBuffer.subset(KeyedRecordSet.joinKey(new Integer[]{kontrId}), KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontrId.intValue() + 1)}));
            Iterator i = wybrPowiazaniaDane.keyIterator();
            while (i.hasNext()) {
                String nrRejKey = (String) i.next();
                // Each WyborKart 1 registration is paired with every card of the account. Example:
                // 2 registrations and 3 cards give 6 rows; an account with no cards gives none.
                if (wybrPowiazaniaDane.getInteger(nrRejKey, "WyborKart").compareTo(Integer.valueOf(1)) == 0) {
                    String nrFormat = wybrPowiazaniaDane.getString(nrRejKey, "NrFormat");
                    String nrWpisany = wybrPowiazaniaDane.getString(nrRejKey, "NrWpisany");

                    k = karty.keyIterator();
                    while (k.hasNext()) {
                        Integer kartaId = karty.getInteger((String) k.next(), "KartaId");
                        FieldStruct kartaNrRej = new FieldStruct();
                        kartaNrRej.setInteger("KontrId", kontrId);
                        kartaNrRej.setString("NrFormat", nrFormat);
                        kartaNrRej.setInteger("KartaId", kartaId);
                        kartaNrRej.setString("NrWpisany", nrWpisany);
                        kartaNrRej.setInteger("KontoId", kontoId);
                        nrRejs.add(kartaNrRej);
                    }
                }
            }
            zas.setTable("NrRejKart", nrRejs);

            StructValue matkiKonta = new StructValue(DataType4.STRUCT);
            // MatkiKonta gets a row when this account is the new side of a link, DzieciKonta when
            // it is the old side; each map holds one value per id, so each table has at most one
            // row.
            if (this.newToOldAccount.containsKey(kontoId)) {
                FieldStruct matkaKontaRow = new FieldStruct();
                matkaKontaRow.setString("NoweKontoId", kontoId.toString());
                matkaKontaRow.setString("StareKontoId", ((Integer) this.newToOldAccount.get(kontoId)).toString());
                matkaKontaRow.setInteger("KontoId", kontoId);
                matkaKontaRow.setInteger("KontrId", kontrId);
                matkiKonta.add(matkaKontaRow);
            }
            zas.setTable("MatkiKonta", matkiKonta);

            StructValue dzieciKonta = new StructValue(DataType4.STRUCT);
            if (this.oldToNewAccount.containsKey(kontoId)) {
                FieldStruct dzieckoKontaRow = new FieldStruct();
                dzieckoKontaRow.setString("NoweKontoId", ((Integer) this.oldToNewAccount.get(kontoId)).toString());
                dzieckoKontaRow.setString("StareKontoId", kontoId.toString());
                dzieckoKontaRow.setInteger("KontoId", kontoId);
                dzieckoKontaRow.setInteger("KontrId", kontrId);
                dzieciKonta.add(dzieckoKontaRow);
            }
            zas.setTable("DzieciKonta", dzieciKonta);

        } catch (Throwable th) {
            // The failing key is printed to standard output before the error is rethrown.
            System.out.println("Error [PrzygotujKontoLoj] kontoIdS=" + key);
            throw new Exception(th.getMessage(), th);
        }

        return zas;
    }

    private FieldAccessor buildKartaLoj(int kartaId, int kontoId, int kontrId) throws Exception {
        FieldStruct zas = new FieldStruct();
        try {
            // The key order (kontoId, kartaId) matches the kartaLojBuffer key columns.
            String key = KeyedRecordSet.joinKey(new Integer[]{Integer.valueOf(kontoId), Integer.valueOf(kartaId)});
            zas.setString("ExternalId", Integer.toString(kartaId));
            zas.setString("CardCode", this.kartaLojBuffer.getString(key, "KodKarty"));
            zas.setInteger("CardType", this.kartaLojBuffer.getInteger(key, "TypKarty"));
            zas.setDate("ValidFrom", this.kartaLojBuffer.getDate(key, "WaznaOd"));
            zas.setDate("ValidUntil", this.kartaLojBuffer.getDate(key, "WaznaDo"));
            zas.setDate("Invalidated", this.kartaLojBuffer.getDate(key, "Uniewazniono"));
            zas.setString("Owner", this.kartaLojBuffer.getString(key, "Posiadacz"));
            zas.setString("Desc1", this.kartaLojBuffer.getString(key, "Opis1"));
            zas.setString("Desc2", this.kartaLojBuffer.getString(key, "Opis2"));

            zas.setInteger("Kontoid", Integer.valueOf(kontoId));
            zas.setInteger("KontrId", Integer.valueOf(kontrId));
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }

        return zas;
    }

    /**
     * Lists customers changed after dataOd with KontrId above kontrIdOd, in ascending order, at
     * most 500, each built by buildKontrahent.
     */
    public ValueList3 getChangedKontrahenci(CalendarDate dataOd, int kontrIdOd, boolean pobierzWszstkichKontr, boolean pobierzNrRej, boolean stalyKontrahent) throws Exception {
        StructValue lista = new StructValue(DataType4.STRUCT);

        waitForData();
        try {
            ArrayList kontrIds = new ArrayList();
            int cnt = 0;
            Iterator it = this.kontrahentBuffer.keyIterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                int kontrId = Integer.parseInt(key);
                boolean spelniaKryteria = false;
                boolean jestOdbiorca = false;

                Date zmiana = this.kontrahentBuffer.getDate(key, "Zmiana");
                // Zmiana must be strictly after dataOd; an equal time does not count.
                if (zmiana.after(dataOd.toJavaDate())) {
                    spelniaKryteria = true;
                }
                if (spelniaKryteria) {
                    // With pobierzWszstkichKontr every changed customer passes; otherwise only
                    // those with Odbiorca 1.
                    if (pobierzWszstkichKontr) {
                        jestOdbiorca = true;
                    } else {
                        if (this.kontrahentBuffer.getInteger(key, "Odbiorca").intValue() == 1) {
                            jestOdbiorca = true;
                        }
                    }
                }
                if (spelniaKryteria && (jestOdbiorca) && (kontrId > kontrIdOd)) {
                    kontrIds.add(Integer.valueOf(kontrId));
                }
            }
            Collections.sort(kontrIds, new AscendingIntComparator(this));
            for (int i = 0; (i < kontrIds.size() && cnt < 500); i++) {
                // pobierzNrRej feeds getLicenseNumbers and stalyKontrahent feeds includeCardType.
                lista.add(buildKontrahent((Integer) kontrIds.get(i), pobierzNrRej, stalyKontrahent));
                cnt++;
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            this.loadStatus.release();
        }
        return lista;
    }

    /**
     * Builds a reduced customer record: name, address and contact fields are blanked unless the
     * customer is the central warehouse, and no plates, drivers, bank accounts or payer tables are
     * sent.
     */
    private FieldAccessor buildKontrahentLite(Integer kontrId, boolean pobierzNrRej, boolean stalyKontrahent) throws Exception {
        FieldStruct zas = new FieldStruct();

        try {
            String key = KeyedRecordSet.joinKey(new Integer[]{kontrId});
            int kartaAktywna = this.kontrahentBuffer.getInteger(key, "KartaAktywna");
            String kodKarty = this.kontrahentBuffer.getString(key, "KodKarty");
            if (kartaAktywna == 0) {
                kodKarty = "";
            }
            zas.setInteger("KontrId", kontrId);
            // Name is "Klient " plus the card code. Example: active card "12345" gives "Klient
            // 12345"; an inactive card gives "Klient ".
            zas.setString("Nazwa", "Klient " + kodKarty);
            zas.setString("Kod", "");
            zas.setString("Miasto", this.kontrahentBuffer.getString(key, "Miasto"));
            zas.setString("Ulica", "");
            zas.setString("Bank", "");
            zas.setString("Konto", "");
            zas.setString("NIP", "");
            zas.setString("Telefon", "");

            zas.setString("KodKarty", kodKarty);
            zas.setInteger("KartaAktywna", Integer.valueOf(kartaAktywna));
            zas.setDate("TermWaznKarty", this.kontrahentBuffer.getDate(key, "TermWaznKarty"));
            zas.setDate("Zmiana", this.kontrahentBuffer.getDate(key, "Zmiana"));
            zas.setInteger("Aktywny", this.kontrahentBuffer.getInteger(key, "Aktywny"));
            zas.setInteger("PoziomRabatu", this.kontrahentBuffer.getInteger(key, "PoziomRabatu"));
            zas.setBoolean("Producent", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Producent").intValue() == 1));
            zas.setBoolean("Odbiorca", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Odbiorca").intValue() == 1));
            zas.setBoolean("Staly", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Staly").intValue() == 1));
            zas.setBoolean("Dostawca", Boolean.valueOf(this.kontrahentBuffer.getInteger(key, "Dostawca").intValue() == 1));
            Integer osoba = null;
            String kolumnaOsoba = "Osoba";
            if (this.kontrahentBuffer.hasColumn(kolumnaOsoba)) {
                if (this.kontrahentBuffer.getRaw(key, kolumnaOsoba) != null) {
                    osoba = this.kontrahentBuffer.getInteger(key, kolumnaOsoba);
                }
            }
            zas.setInteger(kolumnaOsoba, osoba);
            FieldAccessor znaczniki = CustomerDao.decodeFlags(this.kontrahentBuffer.getString(key, "Rezerwa1"));
            BigDecimal rabatDost = BigDecimal.ZERO;
            if (znaczniki.getInteger("LoyaltyPoints").intValue() == 0) {
                rabatDost = BigDecimal.ZERO;
            } else {
                try {
                    rabatDost = new BigDecimal(znaczniki.getInteger("LoyaltyPoints").intValue());
                } catch (Exception e) {
                    rabatDost = BigDecimal.ZERO;
                }
            }
            zas.setBigDecimal("LoyaltyPoints", rabatDost);

            int defaultTradeLevel = 1;
            switch (znaczniki.getInteger("ReceiverDefaultTradeLevel")) {
                case 0: {
                    defaultTradeLevel = 1;
                    break;
                }
                case 1: {
                    defaultTradeLevel = 2;
                    break;
                }
                case 2: {
                    defaultTradeLevel = 3;
                    break;
                }
                case 3: {
                    defaultTradeLevel = 4;
                    break;
                }
            }
            zas.setInteger("PoziomCenSprzedazy", Integer.valueOf(defaultTradeLevel));

            zas.setString("Skrot", "");
            zas.setString("KodKontr", this.kontrahentBuffer.getString(key, "KodKontr"));
            zas.setString("Fax", "");
            zas.setString("Email", "");
            zas.setString("IndeksCentr", this.kontrahentBuffer.getString(key, "IndeksCentr"));

            Integer sklepId;
            int nrSklepu;
            // Shop lookup as in buildKontrahent; its result also decides below whether real
            // contact data is sent.
            key = KeyedRecordSet.joinKey(new Integer[]{kontrId});
            sklepId = null;
            boolean magazynCentralny = false;
            nrSklepu = 0;

            sklepId = this.sklepBuffer.getInteger(key, "SklepId");
            if (sklepId != null) {
                Integer r = this.sklepBuffer.getInteger(key, "Rola");
                if ((r != null) && (r.intValue() == 2)) {
                    magazynCentralny = true;
                }
                nrSklepu = this.sklepBuffer.getInteger(key, "NrSklepu");
            }
            zas.setBoolean("Sklep", Boolean.valueOf(sklepId != null));
            zas.setInteger("NrSklepu", Integer.valueOf(nrSklepu));
            zas.setBoolean("MagazynCentralny", Boolean.valueOf(magazynCentralny));
            BigDecimal rabatOdb = BigDecimal.ZERO;

            if (this.kontrahentBuffer.getBigDecimal(key, "RabatOdb") != null) {
                rabatOdb = TNumbersFactory.createNumber(this.kontrahentBuffer.getBigDecimal(key, "RabatOdb")).moveDecimalPoint(2).asBigDecimal();
            }
            zas.setBigDecimal("DiscountRate", rabatOdb);

            zas.setTable("LicensePlates", new StructValue(DataType4.STRUCT));
            zas.setString("CarDriverNames", "");

            zas.setBigDecimal("RabatDost", this.kontrahentBuffer.getBigDecimal(key, "RabatDost"));
            zas.setInteger("TermPlatDost", this.kontrahentBuffer.getInteger(key, "TermPlatDost"));
            zas.setInteger("CzasRealZam", this.kontrahentBuffer.getInteger(key, "CzasRealZam"));
            zas.setBigDecimal("RabatOdb", this.kontrahentBuffer.getBigDecimal(key, "RabatOdb"));
            zas.setInteger("TermPlatOdb", this.kontrahentBuffer.getInteger(key, "TermPlatOdb"));
            zas.setInteger("FormaPlatOdb", this.kontrahentBuffer.getInteger(key, "FormaPlatOdb"));
            zas.setBigDecimal("MaxKredyt", this.kontrahentBuffer.getBigDecimal(key, "MaxKredyt"));
            zas.setInteger("MaxPoTermPlat", this.kontrahentBuffer.getInteger(key, "MaxPoTermPlat"));
            zas.setString("Rezerwa1", this.kontrahentBuffer.getString(key, "Rezerwa1"));
            zas.setString("Rezerwa2", this.kontrahentBuffer.getString(key, "Rezerwa2"));

            // For the central warehouse (Rola 2) the real values overwrite the blanks set above.
            if (magazynCentralny) {
                zas.setString("Nazwa", this.kontrahentBuffer.getString(key, "Nazwa"));
                zas.setString("Kod", this.kontrahentBuffer.getString(key, "Kod"));
                zas.setString("Miasto", this.kontrahentBuffer.getString(key, "Miasto"));
                zas.setString("Ulica", this.kontrahentBuffer.getString(key, "Ulica"));
                zas.setString("Bank", this.kontrahentBuffer.getString(key, "Bank"));
                zas.setString("Konto", this.kontrahentBuffer.getString(key, "Konto"));
                zas.setString("NIP", this.kontrahentBuffer.getString(key, "NIP"));
                zas.setString("Telefon", this.kontrahentBuffer.getString(key, "Telefon"));
                zas.setString("NaPrzelewie1", this.kontrahentBuffer.getString(key, "NaPrzelewie1"));
                zas.setString("NaPrzelewie2", this.kontrahentBuffer.getString(key, "NaPrzelewie2"));
            }
            int kartaTyp = 0;
            if (stalyKontrahent) {
                kartaTyp = this.kontrahentBuffer.getInteger(key, "PoziomRabatu");
            }
            zas.setInteger("TypKarty", Integer.valueOf(kartaTyp));
            // TylkoStaliKlienci is always true here and ZgodaPrzetwarzania below always false.
            zas.setBoolean("TylkoStaliKlienci", Boolean.valueOf(true));
            String przeczytane = "";
            if (this.kontrahentBuffer.getRaw(key, "NrDomu") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "NrDomu");
            }
            zas.setString("NrDomu", przeczytane);
            przeczytane = "";
            if (this.kontrahentBuffer.getRaw(key, "NrLokalu") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "NrLokalu");
            }
            zas.setString("NrLokalu", przeczytane);
            przeczytane = "";
            if (this.kontrahentBuffer.getRaw(key, "Poczta") != null) {
                przeczytane = this.kontrahentBuffer.getString(key, "Poczta");
            }
            zas.setString("Poczta", przeczytane);

            przeczytane = "";
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoWojewodztwo.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoWojewodztwo.getCode())}), "Tekst");
            }
            zas.setString("Wojewodztwo", przeczytane);
            przeczytane = "";
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoPowiat.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoPowiat.getCode())}), "Tekst");
            }
            zas.setString("Powiat", przeczytane);
            przeczytane = "";
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoGmina.getCode())}), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(new Integer[]{kontrId, Integer.valueOf(ContractorOption.znkoGmina.getCode())}), "Tekst");
            }
            zas.setString("Gmina", przeczytane);
            boolean odczyt = false;
            Integer[] sciezka = new Integer[]{kontrId, ContractorOption.znkoNieReplikowacDoPOS.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("isCustomerNoReplicateToPos", Boolean.valueOf(odczyt));

            odczyt = false;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoOdbPlatnik.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("OdbPlatnik", Boolean.valueOf(odczyt));
            odczyt = false;

            sciezka = new Integer[]{kontrId, ContractorOption.znkoDostPlatnik.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                odczyt = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("DostPlatnik", Boolean.valueOf(odczyt));
            przeczytane = null;

            sciezka = new Integer[]{kontrId, ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                przeczytane = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
            }
            zas.setString("CentralnyIdentyfikatorFlotowy", przeczytane);
            boolean czynny = true;

            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikUE.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                czynny = !kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("0");
            }
            zas.setBoolean("CzynnyPodatnikUE", Boolean.valueOf(czynny));
            czynny = true;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikNonUE.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                czynny = !kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("0");
            }
            zas.setBoolean("CzynnyPodatnikNonUE", Boolean.valueOf(czynny));
            int statusZaplaty = 1;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoCzynnyPodatnikVat.getCode()};
            // As in buildKontrahent, non-numeric text here throws and fails the whole record.
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                statusZaplaty = Integer.valueOf(kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst"));
            }
            zas.setInteger("CzynnyPodatnikVat", Integer.valueOf(statusZaplaty));
            boolean blokadaSprzedazy = false;
            sciezka = new Integer[]{kontrId, ContractorOption.znkoBlokadaSprzedazy.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                blokadaSprzedazy = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst").equalsIgnoreCase("1");
            }
            zas.setBoolean("BlokadaSprzedazy", Boolean.valueOf(blokadaSprzedazy));

            zas.setInteger("KontrKrajId", this.kontrahentBuffer.getInteger(key, "KontrKrajId"));
            zas.setInteger("KontrahentKontoId", this.kontrahentBuffer.getInteger(key, "KontrahentKontoId"));
            zas.setBoolean("ZgodaPrzetwarzania", Boolean.valueOf(false));
            java.util.Date data = null;

            sciezka = new Integer[]{kontrId, ContractorOption.znkoDataSprStatusuVat.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                data = DateFactory.parseWithPattern("yyyyMMdd", kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst")).toJavaDate();
            }
            zas.setDate("CzynnyPodatnikVatDataSpr", data);
            String tres = "";
            sciezka = new Integer[]{kontrId, ContractorOption.znkoOkresRozliczeniowy.getCode()};
            if (kontrOpisBuffer.getRaw(KeyedRecordSet.joinKey(sciezka), "Tekst") != null) {
                tres = kontrOpisBuffer.getString(KeyedRecordSet.joinKey(sciezka), "Tekst");
            }
            zas.setString("OkresRozliczeniowy", tres);

        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        }

        return zas;
    }

    /**
     * Same selection and paging as getChangedKontrahenci, but each record is built by
     * buildKontrahentLite.
     */
    public ValueList3 getKontrahenciLite(CalendarDate dataOd, int kontrIdOd, boolean pobierzWszstkichKontr, boolean pobierzNrRej, boolean stalyKontrahent) throws Exception {
        StructValue lista = new StructValue(DataType4.STRUCT);

        waitForData();
        try {
            ArrayList kontrIds = new ArrayList();
            int cnt = 0;
            Iterator it = this.kontrahentBuffer.keyIterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                int kontrId = Integer.parseInt(key);
                boolean spelniaKryteria = false;
                boolean jestOdbiorca = false;

                Date zmiana = this.kontrahentBuffer.getDate(key, "Zmiana");
                // Strict after check, as in the other change lists.
                if (zmiana.after(dataOd.toJavaDate())) {
                    spelniaKryteria = true;
                }
                if (spelniaKryteria) {
                    if (pobierzWszstkichKontr) {
                        jestOdbiorca = true;
                    } else {
                        if (this.kontrahentBuffer.getInteger(key, "Odbiorca").intValue() == 1) {
                            jestOdbiorca = true;
                        }
                    }
                }
                if (spelniaKryteria && (jestOdbiorca) && (kontrId > kontrIdOd)) {
                    kontrIds.add(Integer.valueOf(kontrId));
                }
            }
            Collections.sort(kontrIds, new AscendingIntComparator(this));
            for (int i = 0; (i < kontrIds.size() && cnt < 500); i++) {
                lista.add(buildKontrahentLite((Integer) kontrIds.get(i), pobierzNrRej, stalyKontrahent));
                cnt++;
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            this.loadStatus.release();
        }
        return lista;
    }

    /**
     * Merges customers changed directly with customers whose loyalty account changed after dataOd.
     * The TreeSet removes duplicates and orders by id. At most 500 entries are returned.
     */
    public ValueList3 getChangedKontrahenciWithKonta(CalendarDate dataOd, int kontrIdOd) throws Exception {
        StructValue lista = new StructValue(DataType4.STRUCT);

        waitForData();
        try {
            // The comparator gives ascending id order; a customer found through both loops is kept
            // once.
            TreeSet kontrIds = new TreeSet(new AscendingIntComparator(this));
            int cnt = 0;
            Iterator it = this.kontrahentBuffer.keyIterator();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                int kontrId = Integer.parseInt(key);
                boolean jest = false;

                // No Odbiorca filter applies here, unlike getChangedKontrahenci.
                Date zmiana = this.kontrahentBuffer.getDate(key, "Zmiana");
                if (zmiana.after(dataOd.toJavaDate())) {
                    jest = true;
                }
                if (jest && (kontrId > kontrIdOd)) {
                    kontrIds.add(Integer.valueOf(kontrId));
                }
            }

            it = this.kontoLojBuffer.keyIterator();
            while (it.hasNext()) {
                key = (String) it.next();
                // The account key has two parts, so the customer id is read from the KontrId
                // column instead of being parsed from the key.
                Integer kontrId = this.kontoLojBuffer.getInteger(key, "KontrId");

                boolean jest = false;

                Date zmiana = this.kontoLojBuffer.getDate(key, "Zmiana");
                Date zmianaStanu = this.kontoLojBuffer.getDate(key, "ZmianaStanu");
                // Either the account data or its balance changing after dataOd brings its customer
                // in.
                if (zmiana.after(dataOd.toJavaDate()) || zmianaStanu.after(dataOd.toJavaDate())) {
                    jest = true;
                }
                if (jest && (kontrId.intValue() > kontrIdOd)) {
                    kontrIds.add(kontrId);
                }
            }

            // Iterating the TreeSet yields ids in ascending order, and the loop stops after 500
            // records.
            it = kontrIds.iterator();
            while ((it.hasNext()) && (cnt < 500)) {
                lista.add(buildKontrahentKonta((Integer) it.next(), dataOd));
                cnt++;
            }
        } catch (Throwable th) {
            throw new Exception(th.getMessage(), th);
        } finally {
            this.loadStatus.release();
        }
        return lista;
    }

}
