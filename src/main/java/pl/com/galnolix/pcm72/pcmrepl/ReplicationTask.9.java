package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataException;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.CalendarDate;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FranchiseDataLimit;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RegNumber;
import unnamed.Shop;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.DataUtils;
import unnamed.ValueList3;

/**
 * Zadanie replikacji danych ze sklepu do centrali (sklepy, magazyny,
 * użytkownicy, role, waluty, kasy, panele, kontrahenci, nr rej., konta loj.).
 * Uruchamiane jako Runnable.
 */
public class ReplicationTask implements Runnable {
    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private ValueList3 batch = new StructValue(DataType4.STRUCT);
    private ValueList3 customers = new StructValue(DataType4.STRUCT);
    private int counter2 = 0;
    private boolean busy = false;
    private Integer lastId = null;
    private String label = null;
    private CalendarDate fromDate2 = null;
    private CalendarDate change = null;
    private CalendarDate shift = null;
    private CalendarDate interruptedSessionTime = null;
    /**
     * The default import mode applies until it is changed elsewhere.
     */
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean fullImport = false;
    /**
     * These are serial numbers of shops whose contractors must be resent from scratch.
     */
    private HashSet fullImportShops = new HashSet();
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private String logPrefix = "";
    private boolean dryRun = false;
    /**
     * shops holds accepted Shop rows. customerRows holds shops that have no centre match.
     */
    private ArrayList shops = new ArrayList();
    private ArrayList customerRows = new ArrayList();
    private ArrayList centreShopIds = new ArrayList();

    /**
     * This returns the SklepId values of customerRows in list order. An empty list gives an empty
     * array.
     */
    private Integer[] unmatchedStoreIds() {
        // Zwraca tablicę identyfikatorów sklepów
        // (SklepId) do ograniczenia pobierania danych
        // do konkretnych sklepów
        Integer[] a = new Integer[this.customerRows.size()];
        for (int i = 0; i < this.customerRows.size(); ++i) {
            Shop row = (Shop)customerRows.get(i);
            a[i] = row.getId();
        }
        return a;
    }

    /**
     * This returns the warehouse ids of customerRows in the same order as unmatchedStoreIds.
     * Entries may be null when a shop has no warehouse.
     */
    private Integer[] unmatchedMagIds() {
        Integer[] a = new Integer[this.customerRows.size()];
        for (int i = 0; i < this.customerRows.size(); ++i) {
            Shop row = (Shop)customerRows.get(i);
            a[i] = row.getWarehouseId();
        }
        return a;
    }

    private void splitStoresByCentral() throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        this.shops.clear();
        this.customerRows.clear();
        int counter = 0;
        RefreshableView shopsAll = this.source2.getShops();
        try {
            while(shopsAll.isReady()) {
                FieldAccessor shopRow = shopsAll.getModel();
                Shop row = new Shop(shopRow);
                // Each local shop is sent to the centre. The reply's CentrSklepId decides whether
                // the shop goes to shops or to customerRows.
                FieldAccessor row2 = this.source.sendSklepZeSklepu(shopRow);
                if( row2.isNull("CentrSklepId")) {
                    if( row2.getObject("CentrSklepId")!=null) {
                        // OK
                        this.shops.add(row);
                    }
                    else {
                        // Sklepu nie ma w centrali
                        this.customerRows.add(row);
                        this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
                    }
                }
                else {
                    this.customerRows.add(row);
                    this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
                }
                ++counter;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklepow: "+counter);
        }
        finally {
            // refresh runs even on an exception, which resets the view whatever the loop reached.
            shopsAll.refresh();
        }
    }

    private int splitActiveStores() throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return 0;
        this.shops.clear();
        // customerRows is not cleared here, unlike in splitStoresByCentral, so entries from an
        // earlier split remain.
        this.centreShopIds.clear();
        int counter = 0;
        RefreshableView shopsAll = this.source2.getShops();
        try {
            while(shopsAll.isReady()) {
                FieldAccessor shopRow = shopsAll.getModel();
                Shop row = new Shop(shopRow);
                if( row.getWarehouseId()!=null) {
                    // Only shops with a warehouse and role 0 or 1 are checked against the centre
                    // and counted. Other shops are neither added to shops nor to customerRows.
                    if( row.getRole()!=null && (row.getRole()==0 || row.getRole()==1)) {
                        FieldAccessor row3 = this.source.sendSklepZeSklepu(shopRow);
                        if( row3.isNull("CentrSklepId")) {
                            if( row3.getObject("CentrSklepId")!=null) {
                                // OK
                                shops.add(row);
                                // centreShopIds is filled in step with shops, one centre id for
                                // each accepted shop.
                                this.centreShopIds.add(row3.getInteger("CentrSklepId"));
                                if( row3.isNull("CzyIstniejeSklepTowar")) {
                                    // The centre reports no SklepTowar for this shop, so busy is
                                    // set and later per-store sends start from 1800-01-01 instead
                                    // of the last change time.
                                    if( !row3.getBoolean("CzyIstniejeSklepTowar")) {
                                        // Brak SklepTowar - wysyłaj od początku
                                        this.busy = true;
                                    }
                                }
                            }
                            else {
                                // Sklepu nie ma w centrali
                                this.customerRows.add(row);
                                this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
                            }
                        }
                        else {
                            this.customerRows.add(row);
                            this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
                        }
                        ++counter;
                    }
                }
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklepow: "+counter);
            return counter;
        }
        finally {
            shopsAll.refresh();
        }            
    }

    private void loadRestoreStoreIds() {
        if(this.isStopRequested()) return;
        this.shops.clear();
        this.centreShopIds.clear();
        try {
            FieldAccessor config = this.source2.readSerialConfig();
            // This returns early, with only an info log, when the serial-number check fails,
            // leaving shops and centreShopIds empty.
            if( !config.isNull("NrSeryjny")) {
                this.logger.log(Level.INFO,this.logPrefix+"Brak numeru seryjnego w danych sklepu");
                return;
            }
            String serialNumber = config.getString("NrSeryjny");
            FieldAccessor storesCentral = this.source.readSklepyCentrNaModemach(serialNumber);
            ValueList3 rows = storesCentral.getTable("Sklepy");
            for(int i=0; i<rows.size(); ++i) {
                FieldAccessor row = (FieldAccessor)rows.getItem(i);
                FieldAccessor shopRow = row.getStruct("Sklep");
                Integer shopId = DataUtils.toInt(shopRow.getObject("SklepId"));
                this.centreShopIds.add(shopId);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wczytano sklepow do przywrocenia: "+this.centreShopIds.size());
        }
        catch(Throwable t) {
            this.logger.log(Level.SEVERE,this.logPrefix+t.getMessage(),t);
        }
    }

    private void restoreStores() {
        if(this.isStopRequested()) return;
        try {
            FieldAccessor config = this.source2.readSerialConfig();
            if( !config.isNull("NrSeryjny")) {
                this.logger.log(Level.INFO,this.logPrefix+"Brak numeru seryjnego w danych sklepu");
                return;
            }
            // Pobierz sklepy z serwera
            String serialNumber = config.getString("NrSeryjny");
            FieldAccessor storesCentral = this.source.readSklepyCentrNaModemach(serialNumber);
            ValueList3 rows = storesCentral.getTable("Sklepy");
            for(int i=0; i<rows.size(); ++i) {
                FieldAccessor row = (FieldAccessor)rows.getItem(i);
                // Each shop returned by the centre for this serial number is imported locally, one
                // row at a time.
                this.source2.importSklep(row);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Przywrocono sklepow: "+rows.size());
        }
        catch(Throwable t) {
            this.logger.log(Level.SEVERE,this.logPrefix+t.getMessage(),t);
        }
    }

    private void saveWarehouses2()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        RefreshableView magsAll = this.source2.getShopWarehouses(this.unmatchedStoreIds());
        try {
            while(magsAll.isReady()) {
                FieldAccessor mag = magsAll.getModel();
                this.source.sendMagazynZeSklepu(mag);
                ++counter;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano magazynów: "+counter);
        }
        finally {
            magsAll.refresh();
        }
    }

    private void saveUsers()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        // change is the incremental cut-off. A full import uses shift instead.
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        RefreshableView usersAll = this.source2.getUsers(moment);
        try {
            while(usersAll.isReady()) {
                FieldAccessor user = usersAll.getModel();
                this.source.sendUzytkownikaZeSklepu(user);
                ++counter;
                // A stop request ends the send between rows. The finally block still refreshes the
                // view.
                if(this.isStopRequested()) return;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano użytkowników: "+counter);
        }
        finally {
            usersAll.refresh();
        }
    }

    private void saveUsersPerStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        // Określa powiązanie użytkownika ze sklepem
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        // The busy flag overrides both change and shift with 1800-01-01, so every user is resent.
        // It is set in splitActiveStores when the centre reports no SklepTowar for a shop.
        if( this.busy) moment = DateFactory.of(1800,1,1);
        RefreshableView rows = this.source2.getUsers(moment);
        try {
            while(rows.isReady()) {
                FieldStruct row = DataUtils.toMutable(rows.getModel());
                // Each user row is sent once per accepted shop, so the counter is users times
                // shops.
                for(int i=0; i<this.shops.size(); ++i) {
                    Shop row2 = (Shop)this.shops.get(i);
                    // The same mutable row is reused for every shop. This works only because each
                    // copy is sent before SklepId is overwritten for the next shop.
                    row.setInteger("SklepId",row2.getId());
                    this.source.sendUzytkownikaZeSklepu(row);
                    ++counter;
                    if(this.isStopRequested()) return;
                }
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano użytkowników: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveUsersFiltered()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        // Only the links of stores missing from the centre, the ids in customerRows, are read.
        RefreshableView rows = this.source2.getShopUsers(moment,this.unmatchedStoreIds());
        try {
            while(rows.isReady()) {
                FieldAccessor row = rows.getModel();
                this.source.sendSklepUzytkownikaZeSklepu(row);
                ++counter;
                if(this.isStopRequested()) return;
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano uzytkownikow: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveRoles()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        RefreshableView rolesAll = this.source2.getRoles(moment);
        try {
            while(rolesAll.isReady()) {
                FieldAccessor mag = rolesAll.getModel();
                this.source.sendRolaZeSklepu(mag);
                ++counter;
                if(this.isStopRequested()) return;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano rol: "+counter);
        }
        finally {
            rolesAll.refresh();
        }
    }

    private void saveRolesPerStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        // Określa powiązanie roli ze sklepem
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        RefreshableView rows = this.source2.getRoles(moment);
        try {
            while(rows.isReady()) {
                FieldStruct row = DataUtils.toMutable(rows.getModel());
                // Each role row is sent once per shop in shops, with SklepId set before every
                // send.
                for(int i=0; i<this.shops.size(); ++i) {
                    Shop row2 = (Shop)this.shops.get(i);
                    row.setInteger("SklepId",row2.getId());
                    this.source.sendRolaZeSklepu(row);
                    ++counter;
                    if(this.isStopRequested()) return;
                }
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano rola: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveRolesFiltered()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        // Role links are limited to the stores in customerRows.
        RefreshableView rows = this.source2.getShopRoles(moment,this.unmatchedStoreIds());
        try {
            while(rows.isReady()) {
                FieldAccessor row = rows.getModel();
                this.source.sendSklepRolaZeSklepu(row);
                ++counter;
                if(this.isStopRequested()) return;
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano rola: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveCurrencies()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        RefreshableView curAll = this.source2.getCurrencies();
        try {
            while(curAll.isReady()) {
                FieldAccessor cur = curAll.getModel();
                this.source.sendWaluteZeSklepu(cur);
                ++counter;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
        }
        finally {
            curAll.refresh();
        }
    }

    private void saveCurrenciesPerStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        // Określa walutę dla sklepu
        int counter = 0;
        // Currencies have no change cut-off, so the full list is sent every time.
        RefreshableView rows = this.source2.getCurrencies();
        try {
            while(rows.isReady()) {
                FieldStruct row = DataUtils.toMutable(rows.getModel());
                // Each currency is sent once per accepted shop.
                for(int i=0; i<this.shops.size(); ++i) {
                    Shop row2 = (Shop)this.shops.get(i);
                    row.setInteger("SklepId",row2.getId());
                    this.source.sendWaluteZeSklepu(row);
                    ++counter;
                }
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveCurrenciesFiltered()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        // Only the currency links of unmatched stores are read.
        RefreshableView rows = this.source2.getShopCurrencies(this.unmatchedStoreIds());
        try {
            while(rows.isReady()) {
                FieldAccessor row = rows.getModel();
                this.source.sendSklepWaluteZeSklepu(row);
                ++counter;
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void saveCashRegisters()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        // Passing false with an empty id array reads registers without the per-store filter.
        RefreshableView kasAll = this.source2.getCashRegisters(false,// PerStore
                new Integer[0]);
        try {
            while(kasAll.isReady()) {
                FieldAccessor kas = kasAll.getModel();
                this.source.sendKaseZeSklepu(kas);
                ++counter;
                if(this.isStopRequested()) return;
            }
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
        }
        finally {
            kasAll.refresh();
        }
    }

    private void saveCashRegistersPerStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        // Registers are read per store for the warehouses of customerRows. Each is then copied to
        // every shop in shops with that shop's SklepId and MagId.
        RefreshableView kasy = this.source2.getCashRegisters(true,// PerStore
                this.unmatchedMagIds());
        try {
            while(kasy.isReady()) {
                FieldStruct kas = DataUtils.toMutable(kasy.getModel());
                for(int i=0; i<this.shops.size(); ++i) {
                    Shop shop = (Shop)this.shops.get(i);
                    kas.setInteger("SklepId",shop.getId());
                    kas.setInteger("MagId",shop.getWarehouseId());
                    this.source.sendKaseZeSklepu(kas);
                    ++counter;
                }
                // The stop request is checked only after a register has been sent to all shops, so
                // the row is never sent to only some of them.
                if(this.isStopRequested()) return;
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
        }
        finally {
            kasy.refresh();
        }
    }

    private void saveCashRegistersFiltered()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        RefreshableView rows = this.source2.getShopCashRegisters(this.unmatchedStoreIds());
        try {
            while(rows.isReady()) {
                FieldAccessor row = rows.getModel();
                this.source.sendSklepKaseZeSklepu(row);
                ++counter;
                if(this.isStopRequested()) return;
            }    
            this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
        }
        finally {
            rows.refresh();
        }
    }

    private void sendPanels()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        // Element 0 holds the count to send, which is used only in the log. Element 1 is the view
        // to iterate.
        Object[] datos = this.source2.loadPanels(moment);
        RefreshableView paneles=(RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie paneli dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
        try {
            while(paneles.isReady()) {
                FieldAccessor panel = paneles.getModel();
                paczka.add(panel);
                // Rows are sent in batches of 50. The remainder, fewer than 50 rows, is flushed
                // after the loop.
                if(paczka.size()>=50) {
                    this.source.sendPanelZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                // Zapisz czas
                CalendarDate moment2 = DateFactory.fromDate(panel.getDate("Zmiana"));
                if(moment2.compareDates(moment) > 0) {
                    moment = moment2;
                }
                ++counter;
                // A progress line is logged every 500 rows.
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" paneli");
                }
                if(this.isStopRequested()) return;
            }
            // This flushes the last partial batch. Without it, up to 49 rows would never be sent.
            if(paczka.size()>0) {
                this.source.sendPanelZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wysłano paneli: "+counter);
        }
        finally {
            paneles.refresh();
        }
    }

    private void sendContractors()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        // lastId and importMode narrow the contractor query. FranchiseDataLimit.Nie is the default
        // mode.
        Object[] datos = this.source2.loadContractors(moment,lastId,importMode);
        RefreshableView clientes = (RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kontrahentów dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
        try {
            while(clientes.isReady()) {
                FieldAccessor cliente = clientes.getModel();
                paczka.add(cliente);
                if(paczka.size()>=50) {
                    this.source.sendKontrahentaZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                // Zapisz czas
                CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
                if(moment2.compareDates(moment)>0) {
                    moment = moment2;
                }
                ++counter;
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kontrahentów");
                }
                if(this.isStopRequested()) return;
            }
            if(paczka.size()>0) {
                this.source.sendKontrahentaZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wysłano kontrahentów: "+counter);
        }
        finally {
            clientes.refresh();
        }
    }

    private void sendRegistrationNumbers()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        // Registration numbers are skipped whenever lastId is set, the same id that limits the
        // contractor queries.
        if(this.lastId!=null) {
            return;
        }
        // Nothing is sent when the registration-number table does not exist.
        if(!RegNumber.isTableExists()) {
            return;
        }
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        Object[] datos = this.source2.loadNrRej(moment);
        RefreshableView clientes=(RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysylanie nr rej. dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
        try {
            while(clientes.isReady()) {
                FieldAccessor cliente = clientes.getModel();
                paczka.add(cliente);
                if(paczka.size()>=50) {
                    this.source.sendNrRejZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                ++counter;
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" nr rej.");
                }
                if(this.isStopRequested()) return;
            }
            if(paczka.size()>0) {
                this.source.sendNrRejZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wyslano nr rej.: "+counter);
        }
        finally {
            clientes.refresh();
        }
    }

    // Kontrahenci kopiowani osobno dla każdego sklepu z listy shops
    private void sendContractorsPerStore()
    throws DataExchangeException2,SqlParseException,DataException {
        // Wyślij kontrahentów do sklepów
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        // As in saveUsersPerStore, busy forces 1800-01-01 so that all contractors are resent,
        // whatever change or shift hold.
        if( this.busy) moment = DateFactory.of(1800,1,1);
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        Object[] datos = this.source2.loadContractors(moment,lastId,importMode);
        RefreshableView clientes = (RefreshableView)datos[1];
        // The expected total is rows times shops, since each contractor is sent once per shop. For
        // example, 120 contractors and 3 shops give 360.
        Integer totalSend = ((Integer)datos[0])*this.shops.size();
        this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kontrahentów dla Zmiana > "+moment.toString()+", do wysłania = "+totalSend.toString());
        try {
            while(clientes.isReady()) {
                FieldAccessor cliente = clientes.getModel();
                for(int i=0; i<this.shops.size(); ++i) {
                    Shop shop = (Shop)this.shops.get(i);
                    // Each shop gets its own deep copy because the batch keeps references until it
                    // is sent. Reusing one mutable row would leave every queued entry carrying the
                    // SklepId of the last shop set.
                    FieldStruct clienteCopy = DataUtils.toMutable(DataUtils.deepCopy(cliente));
                    clienteCopy.setInteger("SklepId",shop.getId());
                    paczka.add(clienteCopy);
                    if(paczka.size()>=50) {
                        this.source.sendKontrahentaZeSklepu(paczka);
                        paczka = new StructValue(DataType4.STRUCT);
                    }
                    ++counter;
                    if(counter % 500 == 0) {
                        // The counter counts shop copies, not source rows, so progress lines
                        // appear every 500 copies.
                        this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kontrahentów");
                    }
                    if(this.isStopRequested()) return;
                }
                // Zapisz czas
                CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
                if(moment2.compareDates(moment)>0) {
                    moment = moment2;
                }
            }
            if(paczka.size()>0) {
                this.source.sendKontrahentaZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wysłano kontrahentów: "+counter);
        }
        finally {
            clientes.refresh();
        }
    }

    // Bez czasu przerwanej sesji i sklepów do pełnego importu kontrahenci
    // są wysyłani naraz, inaczej osobno dla każdego sklepu
    private void sendStoreContractors()
    throws DataExchangeException2,SqlParseException {
        // With no interrupted session time and no shops marked for full import, one query covers
        // all unmatched stores. Otherwise each shop in shops is sent separately.
        if( this.interruptedSessionTime==null && this.fullImportShops.isEmpty()) {
            this.sendContractorsAll();
        }
        else {
            // Wysyłaj do konkretnych sklepów
            this.sendContractorsByStore();
        }
    }

    // Wysyłaj kontrahentów osobno dla każdego sklepu, od ostatniego
    // SklepKontrId zapisanego w centrali
    private void sendContractorsByStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        CalendarDate moment = this.change;
        for(int i=0; i<this.shops.size(); ++i) {
            Shop shop = (Shop)this.shops.get(i);
            // Ustaw datę dla sesji przerwanej przy wybieraniu kontrahentów
            CalendarDate sessionChange = this.interruptedSessionTime;
            if( sessionChange==null) sessionChange = moment;
            boolean fullImportShop = false;
            if( this.fullImport) {
                sessionChange = this.shift;
            }
            else
            // Sklep oznaczony do pełnego importu
            if( this.fullImportShops.contains(shop.getSerialNumber())) {
                fullImportShop = true;
            }
            
            int counter = 0;
            // The centre supplies the last SklepKontrId it holds for this shop, and the query
            // continues from there.
            FieldAccessor contrLastAll = this.source.readLastSklepKontrId(shop.getId());
            Integer contrLast = contrLastAll.getInteger("LastKontrId");
            // For a shop marked for full import, a missing last SklepKontrId becomes 0 and the
            // session date becomes 1800-01-01, so everything from that id onward is sent.
            if( fullImportShop) {
                if( contrLast==null) {
                    contrLast = 0;
                }                
                sessionChange = DateFactory.of(1800,1,1);
            }
            ValueList3 paczka = new StructValue(DataType4.STRUCT);
            // The empty Integer array means no store filter. The shop is selected by shop.getId()
            // instead.
            Object[] datos = this.source2.loadSklepKontr(moment,shop.getId(),contrLast,sessionChange,new Integer[0],this.dryRun);
            RefreshableView clientes = (RefreshableView)datos[1];
            this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep kontrahentow dla SklepId = "+Integer.toString(shop.getId().intValue())+", Zmiana > "+moment.toString()+", SklepKontrId>="+Integer.toString(contrLast.intValue())+", CzasPrzerwanejSesji="+sessionChange.toString()+", do wyslania = "+datos[0].toString()+", SklepPelnyImport="+(fullImportShop?"tak":"nie"));
            try {
                while(clientes.isReady()) {
                    FieldAccessor cliente = clientes.getModel();
                    paczka.add(cliente);
                    if(paczka.size()>=50) {
                        this.source.sendSklepKontrahentaZeSklepu(paczka);
                        paczka = new StructValue(DataType4.STRUCT);
                    }
                    // The counter restarts for each shop, so the progress and summary lines are
                    // per shop.
                    ++counter;
                    if(counter % 500 == 0) {
                        this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" kontrahentow");
                    }
                    // Stopping mid-shop abandons the unsent partial batch and skips all later
                    // shops.
                    if(this.isStopRequested()) return;
                }
                if(paczka.size()>0) {
                    this.source.sendSklepKontrahentaZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                // Each shop's batch is flushed before the next shop's query begins.
                this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep kontrahentow: "+counter);
            }
            finally {
                clientes.refresh();
            }
        }
    }

    // Wysyłka kontrahentów wszystkich sklepów naraz
    private void sendContractorsAll()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if(this.fullImport) {
            moment = this.shift;
        }
        
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        // The null id, last-id and session-date arguments select the all-stores mode. Rows are
        // limited to the SklepId values of customerRows.
        Object[] datos = this.source2.loadSklepKontr( moment, null, null, null, this.unmatchedStoreIds(), this.dryRun);
        RefreshableView clientes = (RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep kontrahentow dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
        try {
            while(clientes.isReady()) {
                FieldAccessor cliente = clientes.getModel();
                paczka.add(cliente);
                if(paczka.size()>=50) {
                    this.source.sendSklepKontrahentaZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                // Zapisz czas
                CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
                if(moment2.compareDates(moment)>0) {
                    moment = moment2;
                }
                ++counter;
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" kontrahentow");
                }
                if(this.isStopRequested()) return;
            }
            if(paczka.size()>0) {
                this.source.sendSklepKontrahentaZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep kontrahentow: "+counter);
        }
        finally {
            clientes.refresh();
        }
    }

    // Wysyłaj nr rej. sklepów
    private void sendRegistrationNumbersByStore()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        // The three null arguments select the all-stores mode, filtered by the unmatched store
        // ids.
        Object[] datos = this.source2.loadSklepNrRej(moment,null,null,null,this.unmatchedStoreIds());
        RefreshableView clientes = (RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep nr rej. dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
        try {
            while(clientes.isReady()) {
                FieldAccessor cliente = clientes.getModel();
                paczka.add(cliente);
                if(paczka.size()>=50) {
                    this.source.sendSklepNrRejZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                ++counter;
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" nr rej.");
                }
                if(this.isStopRequested()) return;
            }
            if(paczka.size()>0) {
                this.source.sendSklepNrRejZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep nr rej.: "+counter);
        }
        finally {
            clientes.refresh();
        }
    }

    private void sendLoyaltyContracts()
    throws DataExchangeException2,SqlParseException {
        if(this.isStopRequested()) return;
        int counter = 0;
        CalendarDate moment = this.change;
        if( this.fullImport) moment = this.shift;
        ValueList3 paczka = new StructValue(DataType4.STRUCT);
        // lastId limits the loyalty-account changes in the same way as the contractor query.
        Object[] datos = this.source2.loadSklepKontoChanges(moment,lastId);
        RefreshableView cuentas = (RefreshableView)datos[1];
        this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kont loj. dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
        try {
            while(cuentas.isReady()) {
                FieldAccessor cuenta = cuentas.getModel();
                paczka.add(cuenta);
                if(paczka.size()>=50) {
                    this.source.sendKontoLojZeSklepu(paczka);
                    paczka = new StructValue(DataType4.STRUCT);
                }
                // Zapisz czas
                CalendarDate moment2 = DateFactory.fromDate(cuenta.getDate("Zmiana"));
                if(moment2.compareDates(moment)>0) {
                    moment = moment2;
                }
                ++counter;
                if(counter % 500 == 0) {
                    this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kont loj.");
                }
                if(this.isStopRequested()) return;
            }
            if(paczka.size()>0) {
                this.source.sendKontoLojZeSklepu(paczka);
                paczka = new StructValue(DataType4.STRUCT);
            }
            // This is called once after all batches are sent, including when no rows were found.
            this.source.sendZapiszZaleglePowKontLoj();
            this.logger.log(Level.INFO,this.logPrefix+"Wysłano kont loj.: "+counter);
        }
        finally {
            cuentas.refresh();
        }
    }
}
