/*
 * Builds the ordered list of parameter editors for one settings page and serves it to its host
 * through count and getParam, optionally narrowed by a text search. The constructor reads edition
 * and module flags from MainApplication and then runs buildAll, which appends one section after
 * another to items; most sections are a title row followed by editors, and most editors get a
 * binding object constructed with this page. Several groups (size and font rows, document and
 * report column lists, monitor and comment options) are built lazily, cached in fields and shared
 * between the places that show them, until reload drops them and rebuilds the page. applySearch
 * merges items with a separately cached list of rows and records the matching positions in two
 * index lists that count and getParam then follow; clearFilteredIndexes returns to the full list.
 * Three preset methods write fixed size, font and column values into the settings model and save
 * it.
 */
package unnamed;

import java.awt.Font;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Parameter editor user interface.
 */
class PosSettingsPage implements ParamGroup2 {

    /**
     * Column specs for the customer list, each a field key, a number and a localized header joined
     * by slashes, e.g. the key Name with 300 followed by the header text. The array is built once,
     * when the class is initialized, so the headers use whatever text Messages returns at that
     * moment. getSizeItems hands this same array object to the customer list editor, and because
     * the field is public, static and not final, any change to it is seen by every page built
     * afterwards.
     */
    public static String[] customerColumns = { 
        (new StringBuilder()).append("Name/300/").append(Messages.getInstance().getString("TParamBuffor.Nazwa")).toString(), 
        (new StringBuilder()).append("City/130/").append(Messages.getInstance().getString("TParamBuffor.Miasto")).toString(), 
        (new StringBuilder()).append("ZipCode/80/").append(Messages.getInstance().getString("TParamBuffor.Kod_pocztowy")).toString(), 
        (new StringBuilder()).append("Street/200/").append(Messages.getInstance().getString("TParamBuffor.Adres")).toString(), 
        (new StringBuilder()).append("BankName/200/").append(Messages.getInstance().getString("TParamBuffor.Bank")).toString(), 
        (new StringBuilder()).append("BankAccount/200/").append(Messages.getInstance().getString("TParamBuffor.Konto")).toString(), 
        (new StringBuilder()).append("Nip/150/").append(Messages.getInstance().getString("TParamBuffor.Nip")).toString(), 
        (new StringBuilder()).append("PhoneNumber/80/").append(Messages.getInstance().getString("TParamBuffor.Numer_telefonu")).toString(), 
        (new StringBuilder()).append("CustomerCode/80/").append(Messages.getInstance().getString("TParamBuffor.Karta")).toString(), 
        (new StringBuilder()).append("AbbrevName/100/").append(Messages.getInstance().getString("TParamBuffor.Nazwa_skrocona")).toString()
    };

    /** context */
    SettingsHolder context;
    /** The same settings source as context; the option bindings read it under this name. */
    SettingsHolder settingsSource;
    /**
     * Positions into items that passed the current search, stored as Integer objects in display
     * order. Null means no search is active, and count and getParam then read items directly;
     * applySearch creates or refills it, and clearFilteredIndexes sets it back to null.
     */
    private ArrayList filteredIndexes = null;
    /**
     * Positions into cachedItems that passed the current search. count and getParam read it only
     * while filteredIndexes is also non-null, and its rows are listed after the rows of
     * filteredIndexes, so a cached match never appears before an item match.
     */
    private ArrayList filteredZIndexes = null;
    /**
     * Handed to the keyboard shortcut editor, the scale factors editor and each grouped column
     * panel; the page itself makes no calls on it.
     */
    protected final ActionButtons configSource;
    /**
     * Set from MainApplication in the constructor and again in reload. It decides whether the mini
     * market section, the extra size and comment rows, an item info field entry and several button
     * lists are built, and which font presets are written.
     */
    boolean miniMarket = false;
    /**
     * Read from the same call that isRestaurantMode uses. When true, the frozen bills tab option
     * is left out of the receipt tabs section; when true, or when the page is read-only, the zero
     * receipt items option is added to the gastronomy section.
     */
    private boolean frozenTabsEnabled = false;
    /**
     * True when the app mode is ProgramEdition.PosAdmin. Together with miniMarket it adds the safe
     * related rows, and on its own it removes the cash limit spinner from the other section.
     */
    private boolean posAdmin = false;
    /**
     * Read from isModuleBEnabled; the frozen bills tab option is offered only when this is true
     * and frozenTabsEnabled is false.
     */
    private boolean hasFrozenReceipts = false;
    /**
     * Read from isModuleGEnabled once in the constructor and not refreshed by reload. Together
     * with sideBarEnabled it is the only input to getRoundingOptionCount.
     */
    private boolean fullFeatures = false;
    /**
     * Read from the database customer settings only on an editable page, so a read-only page keeps
     * false. It adds one entry to the item info field choices and is passed to ButtonListFactory
     * when the customer tab button list is built.
     */
    boolean customerModuleEnabled = false;
    /**
     * Read from the database only on an editable mini market page; everywhere else it stays false.
     * It feeds most ButtonListFactory calls, the rounding option count and the column set built
     * for the two item list editors.
     */
    private boolean sideBarEnabled = false;
    /**
     * Passed unchanged to the user panels editor and the room design editor; the page does not
     * read it itself.
     */
    private final ValueStore panelLayout;
    Value2 statusListener;
    private ImageCache selectionListener;
    private String title;
    /**
     * Passed, together with readOnly, to the monitoring editor in the application section.
     */
    private MonitoringSource monitoringConfig;
    /**
     * Set once in the constructor and never changed. When true, the database is not queried for
     * customer, sidebar or loyalty settings, usesPcm72Format answers false, the two numbering
     * options are left out, the rounding combo is always added, and several editors receive the
     * flag directly.
     */
    final boolean readOnly;
    /**
     * Passed to the user panels editor and the room design editor along with panelLayout and this
     * page.
     */
    private ButtonTheme parentPanel = null;
    /**
     * Starts true and is cleared in the constructor, on an editable page only, when the dialog
     * factory is locked or the VDPR mode is VDPR_STANDARD_WITH_SPLIT_ITEMS. It sets the enabled
     * state of the two merge-repeated-items options, and reload does not recompute it.
     */
    private boolean enableRepeatOptions = true;
    protected TabPanelType parentModel;
    /**
     * The main list of editors in display order. buildAll and the section builders only append to
     * it, so it has to be empty before buildAll runs, which reload ensures by clearing it first;
     * getParam casts its elements to ParamEditor2.
     */
    protected ArrayList items = new ArrayList<>();
    /**
     * Extra rows searched by applySearch. It starts empty, and that empty state is what makes the
     * first search build it from getSizeItems plus, on mini market products, the document and
     * monitor rows.
     */
    private ArrayList cachedItems = new ArrayList<>();
    /**
     * Filled while cachedItems is built, with the positions inside the combined cache of the label
     * rows that open each appended block, stopping in each block at its first non-label row.
     */
    private ArrayList searchMatches = new ArrayList<>();
    final String applicationSectionKey = "Application";
    final String uiSectionKey = "UiNonFood";
    /**
     * Window handed to every editor whose constructor takes a window as its first argument.
     */
    protected PosWindow owner = null;
    /**
     * Lazy cache for getMonitorItems; null until the first call and again after reload.
     */
    private ArrayList monitorItems = null;
    /**
     * Lazy cache for getDocumentItems; once built it also contains the extra document editors,
     * sorted in among the others.
     */
    private ArrayList documentItems = null;
    private ArrayList extraDocumentItems = null;
    private ArrayList reportTypeItems = null;
    /**
     * Lazy cache for getSizeItems; on the first search the same list object also becomes
     * cachedItems.
     */
    private ArrayList sizeSettings = null;
    private ArrayList commentItems = null;
    
    /**
     * Returns the column specs for an item list editor: nineteen fixed entries in a fixed order,
     * plus a twentieth only when both flags are true. getSizeItems passes miniMarket as showStock
     * and sideBarEnabled as showLots, so a mini market page with the sidebar enabled gets twenty
     * entries and any other page gets nineteen. A new array is built on each call, so the two
     * editors that use it never share one array.
     */
    private static String[] buildItemListColumns(boolean showStock, boolean showLots) {
        ArrayList items = new ArrayList<>();
        items.add(new StringBuilder("Name/270/").append(Messages.getInstance().getString("TParamBuffor.Nazwa")).toString());
        items.add(new StringBuilder("AbbrevName/170/").append(Messages.getInstance().getString("TParamBuffor.Nazwa_skrocona")).toString());
        items.add(new StringBuilder("Price1/70/").append(Messages.getInstance().getString("TParamBuffor.Cena_detaliczna")).toString());
        items.add(new StringBuilder("VatRateName/60/").append(Messages.getInstance().getString("TParamBuffor.Stawka_vat")).toString());
        items.add(new StringBuilder("UnitName/35/").append(Messages.getInstance().getString("TParamBuffor.Jednostka")).toString());
        items.add(new StringBuilder("ProductGroup/150/").append(Messages.getInstance().getString("TParamBuffor.Asortyment")).toString());
        items.add(new StringBuilder("Barcode/134/").append(Messages.getInstance().getString("TParamBuffor.Kod")).toString());
        items.add(new StringBuilder("Price2/70/").append(Messages.getInstance().getString("TParamBuffor.Cena_hurtowa")).toString());
        items.add(new StringBuilder("Price3/70/").append(Messages.getInstance().getString("TParamBuffor.Cena_nocna")).toString());
        items.add(new StringBuilder("Price4/70/").append(Messages.getInstance().getString("TParamBuffor.Cena_dodatkowa")).toString());
        items.add(new StringBuilder("Stock/70/").append(Messages.getInstance().getString("TParamBuffor.Stan")).toString());
        items.add(new StringBuilder("Indeks/90/").append(Messages.getInstance().getString("TParamBuffor.Indeks")).toString());
        items.add(new StringBuilder("StockCentral/70/").append(Messages.getInstance().getString("TParamBuffor.Stan_w_centrali")).toString());
        items.add(new StringBuilder("ProductDescription1/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 1").toString());
        items.add(new StringBuilder("ProductDescription2/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 2").toString());
        items.add(new StringBuilder("ProductDescription3/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 3").toString());
        items.add(new StringBuilder("ProductDescription4/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 4").toString());
        // These two entries, and the conditional one below, have literal headers instead of
        // Messages lookups, so their text does not follow the message bundle.
        items.add("StatusOrd/135/Status do zamówień");
        items.add("GroupGTU/90/Grupa GTU");
        if (showStock && showLots)
            items.add("LotStoreCount/70/Ilość partii");
        return (String[])items.toArray(new String[items.size()]);
    }

    /**
     * Returns sixteen column specs for the receipt positions editor in a fixed order. The four
     * description columns share one header text with a space and a number appended, e.g. the
     * ProductDescription3 entry gets that text followed by " 3".
     */
    private static String[] buildReceiptColumns() {
        ArrayList items = new ArrayList<>();
        items.add((new StringBuilder()).append("LineNumber/28/").append(Messages.getInstance().getString("TParamBuffor.LP")).toString());
        items.add((new StringBuilder()).append("ProductName/165/").append(Messages.getInstance().getString("TParamBuffor.Towar")).toString());
        items.add((new StringBuilder()).append("Quantity/35/").append(Messages.getInstance().getString("TParamBuffor.Ilosc")).toString());
        items.add((new StringBuilder()).append("Value/65/").append(Messages.getInstance().getString("TParamBuffor.Wartosc")).toString());
        items.add((new StringBuilder()).append("Discount/43/").append(Messages.getInstance().getString("TParamBuffor.Rabat")).toString());
        items.add((new StringBuilder()).append("UnitName/35/").append(Messages.getInstance().getString("TParamBuffor.Jm")).toString());
        items.add((new StringBuilder()).append("PriceBrutto/65/").append(Messages.getInstance().getString("TParamBuffor.Cena_brutto")).toString());
        items.add((new StringBuilder()).append("PriceBruttoBase/65/").append(Messages.getInstance().getString("TParamBuffor.Cena_brutto_bazowa")).toString());
        items.add((new StringBuilder()).append("PriceBruttoDiscounted/65/").append(Messages.getInstance().getString("TParamBuffor.Cena_brutto_po_rabacie")).toString());
        items.add((new StringBuilder()).append("ProductionSerialNumber/115/").append(Messages.getInstance().getString("TParamBuffor.Partia_produkcyjna")).toString());
        items.add((new StringBuilder()).append("Barcode/134/").append(Messages.getInstance().getString("TParamBuffor.Kod")).toString());
        items.add((new StringBuilder()).append("Markup/43/").append(Messages.getInstance().getString("TParamBuffor.Narzut")).toString());
        items.add((new StringBuilder()).append("ProductDescription1/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 1").toString());
        items.add((new StringBuilder()).append("ProductDescription2/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 2").toString());
        items.add((new StringBuilder()).append("ProductDescription3/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 3").toString());
        items.add((new StringBuilder()).append("ProductDescription4/60/").append(Messages.getInstance().getString("TParamBuffor.Opis")).append(" 4").toString());
        return (String[])items.toArray(new String[items.size()]);
    }

    /**
     * Reads the edition and module flags first, then assigns the collaborators, and only then
     * calls buildAll. The order matters because the section builders read these flags and fields
     * during the build; running buildAll earlier would build with default flags and null
     * references. An editable page also queries the database customer settings and decides whether
     * the repeated-item options stay enabled.
     */
    PosSettingsPage(
        PosWindow owner,
        SettingsHolder context,
        ActionButtons configSource, 
        boolean readOnly,
        ValueStore panelLayout,
        MonitoringSource monitoringConfig, 
        ButtonTheme parentPanel,
        TabPanelType parentModel) {
    
        this.readOnly = readOnly;
        // reload reads these edition flags again, except fullFeatures, which is read only here.
        miniMarket = MainApplication.isMiniMarketOrNetProduct();
        posAdmin = MainApplication.getAppMode() == ProgramEdition.PosAdmin;
        frozenTabsEnabled = MainApplication.isGastronomyOrLicensed();
        hasFrozenReceipts = MainApplication.isModuleBEnabled();
        fullFeatures = MainApplication.isModuleGEnabled();
        // A read-only page skips every database read below, so customerModuleEnabled and
        // sideBarEnabled stay false and enableRepeatOptions stays true.
        if (!this.readOnly) {
            customerModuleEnabled = MainApplication.getDatabase().getCustomerSettings().isCustomerModuleEnabled();
            // The sidebar setting is read only for mini market products; on other editable pages
            // it stays false.
            if (miniMarket)
                sideBarEnabled = MainApplication.getDatabase().getCustomerSettings().isSideBarEnabled();

            // Either condition disables the two merge-repeated-items options. The VDPR mode is
            // checked only when the dialog factory is not locked.
            if (MainApplication.getDialogFactory().isLocked())
                enableRepeatOptions = false;
            else
            if (ApplicationContext.getSettings().getVdprMode() == VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS)
                enableRepeatOptions = false;
        }
        this.parentPanel = parentPanel;
        this.owner = owner;
        // context and settingsSource are assigned the same object, and both must be set before
        // buildAll, since the quick sale, cashier view, size and document rows call
        // context.getRoot() while they are built.
        this.context = context;
        this.settingsSource = context;
        this.configSource = configSource;
        this.panelLayout = panelLayout;
        this.monitoringConfig = monitoringConfig;
        this.parentModel = parentModel;

        // Fills items. Every field read by the section builders has been assigned above this call.
        buildAll();
    }

    /**
     * Returns the number of visible rows: the combined match count of both lists once a search has
     * run, otherwise the size of items. E.g. with 3 matches in items and 5 in cachedItems it
     * returns 8. When only filteredIndexes is set, the cached rows are not counted.
     */
    @Override
    public int count() {
        if (filteredIndexes != null) {
            if (filteredZIndexes != null)
                return filteredIndexes.size() + filteredZIndexes.size();
            else
                return filteredIndexes.size();
        }
        else return items.size();
    }

    /**
     * Maps a visible row number to its editor using the same layout count uses: item matches
     * first, then cached matches, or items itself when no search is active. In the unfiltered case
     * and the items-only case, an index outside the range returns null instead of an editor.
     */
    @Override
    public ParamEditor2 getParam(int index) {

        if (filteredIndexes != null) {
            if (filteredZIndexes != null) {
                if( index<0 ) return null;

                // The item matches come first, then the cached matches: with 3 item matches,
                // index 3 is cached match 0.
                if (index < filteredIndexes.size()) {
                    // filteredIndexes stores Integer positions into items, so the stored value is
                    // unboxed and used as an index into items rather than being the row number
                    // itself.
                    return (ParamEditor2) items.get(((Integer) filteredIndexes.get( index )));
                }
                // Positions in filteredZIndexes refer to cachedItems, not items, so the lookup
                // goes to cachedItems after the item match count is subtracted.
                return (ParamEditor2) cachedItems.get(((Integer) filteredZIndexes.get( index - filteredIndexes.size() )));
            } else {
                if( index<0 || index>=filteredIndexes.size() ) return null;
                return (ParamEditor2) items.get(((Integer) filteredIndexes.get( index )));
            }
        } else {
            if( index<0 || index >= items.size() ) return null;
            return (ParamEditor2) items.get(index);
        }
    }

    /**
     * Rebuilds the page from scratch. It refreshes four of the edition flags, empties items and
     * nulls the lazy caches so their getters create new editors, then runs buildAll again.
     * fullFeatures, customerModuleEnabled, sideBarEnabled and enableRepeatOptions keep their
     * constructor values, and cachedItems, searchMatches and both filter index lists are left as
     * they are.
     */
    public void reload() {

        miniMarket = MainApplication.isMiniMarketOrNetProduct();
        posAdmin = MainApplication.getAppMode() == ProgramEdition.PosAdmin;

        frozenTabsEnabled = MainApplication.isGastronomyOrLicensed();
        hasFrozenReceipts = MainApplication.isModuleBEnabled();

        // Clearing is required because buildAll only appends; without it every row would appear
        // twice after a reload.
        items.clear();
        // Nulling these makes the next getter call build new lists, so the sections rebuilt below
        // receive fresh editors instead of the lists from the previous build.
        sizeSettings = null;
        monitorItems = null;
        documentItems = null;
        extraDocumentItems = null;
        reportTypeItems = null;
        commentItems = null;

        buildAll();
    }

    /**
     * Appends every section to items in the order written here, which is both the display order
     * and the basis of every position stored in filteredIndexes. Most sections add a title row and
     * then their editors; some add nothing under certain flags, e.g. the mini market section on
     * other products and the cashier view section when supervision is off. Nothing here clears
     * items, so any caller other than the constructor must clear it first, as reload does.
     */
    public void buildAll() {

        addLookAndFeelSection();
        addScaleSection();
        addButtonLayoutSection();

        addReceiptTabsSection();
        addQuickSaleSection();

        addItemColumnSection();
        addApplicationSection();
        
        addPromotionSection();
        addOtherSection();
        addCommentSection();
        addPriceColumnSection();
        addShiftSection();
        addCustomerCardSection();

        addCashierViewSection();
        addBizerbaSection();
        
        addGastroSection();
        // isRestaurantMode queries MainApplication on each call; the gastronomy section above runs
        // the same check several more times on its own.
        if( isRestaurantMode() ) addKitchenSection();

        addMiniMarketSection();

        // Gastronomy products get the self service block last and with the mode checkbox; the
        // protected method's flag lets a subclass or another caller add the block without that
        // row.
        if( MainApplication.isGastronomyProduct() )
            addSelfServiceSection(true);
    }
    
    /**
     * Appends the self service block: a title, optionally the mode checkbox, two button layout
     * editors, a function panel layout editor, the customer information panel editor, a movable
     * split option, a text option and a spinner. The withSelfModeCheckbox flag controls only the
     * second row; everything else is added in both cases.
     */
    protected void addSelfServiceSection(boolean withSelfModeCheckbox) {
        items.add(new TitleEditor("Tryb samoobsługowy:" ));
        
        if( withSelfModeCheckbox ) {
            items.add(new BooleanComboEditor2(
                "Praca w trybie samoobsługowym",
                Boolean.valueOf(false), 
                new SelfServiceModeBinding(this)));
        }
        
        // Both button list editors take their selectable buttons from ButtonListFactory for their
        // own receipt panel section, filtered by miniMarket and sideBarEnabled as they stand when
        // the section is built.
        items.add(new ListButtonEditor(
                owner, 
                "Rozmieszczenie przycisków: Dolny panel samoobsługowy", 
                ParamEditor2.openEditorLabel,
                "Dolny panel", 
                new SelfServiceBottomLines(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_SelfService_Bottom, miniMarket, sideBarEnabled)));
        
        items.add(new ListButtonEditor(
                owner, 
                "Rozmieszczenie przycisków: Przyciski serwisowe w trybie samoobsługowym", 
                ParamEditor2.openEditorLabel,
                "Dolny panel", 
                new ServiceSelectionBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_SelfService_Service, miniMarket, sideBarEnabled)));
        
        // The function panel layout editor is offered the default panels returned by
        // PanelRegistry.
        items.add(new ComponentListEditor(
                owner,                 
                "Układ paneli funkcyjnych w trybie samoobsługowym", 
                ParamEditor2.openEditorLabel, 
                new ItemArrayOption(this), PanelRegistry.getDefaultPanels()));        
        
        items.add(new CustomerInfoPanelParam( owner,
            "Konfiguracja panelu z informacją dla klienta",
            ParamEditor2.openEditorLabel, new CustomerInfoPanelBinding(this)));
        
        // Uses the same message text as the movable split option in the other section but stores
        // through its own binding class, so the two rows hold separate values.
        items.add(new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_ruchomy_podzial_ekranu_paragonu"),
            Boolean.valueOf(false), new SelfServiceMovableSplitBinding(this)));

        items.add(new TextEditor( "Kod reklamówki", "",
            new AdvertisementCodeBinding(this)));
        
        items.add(new SpinnerEditor( "Maksymalna ilość unikalnych towarów/kodów na paragonie", 0,
            "",
            new MaxUniqueItemsBinding(this)));        
    }
    
    /**
     * Answers the gastronomy-or-licensed check, and falls back to true when that call throws
     * anything, errors included. A failed check therefore still adds the restaurant rows and the
     * kitchen section.
     */
    private boolean isRestaurantMode() {
        boolean isRestaurantMode = true;
        
        try {
            isRestaurantMode = MainApplication.isGastronomyOrLicensed();
        } catch( Throwable th ) {
            ;
        }
        
        return isRestaurantMode;
    }

    /**
     * Tells whether the exchange engine data format setting is exactly Pcm72, compared
     * case-sensitively, e.g. a stored pcm72 in lower case gives false. A read-only page answers
     * false without reading the configuration at all.
     */
    final boolean usesPcm72Format() {
        if( readOnly ) return false;
        
        boolean pcm = false;

        try {
            if (MainApplication.getConfiguration().getString("ExchangeEngine", "DataFormat").equals("Pcm72"))
                pcm = true;
        } catch( ConfigException2 ex ) {
            // A ConfigException2 while reading the setting is logged at INFO level and leaves pcm
            // false, so a missing or unreadable setting counts as a different format.
            MainApplication.getLogger().log(Level.INFO, "", ex);
        }

        return pcm;
    }
    
    
    /**
     * Appends four text options for the price column names. Each passes one message text as both
     * its label and its initial text, so label and initial value always match for these rows.
     */
    private void addPriceColumnSection() {
        items.add(new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Nazwy_kolum_z_cenami_na_liscie_towarow") ));
        
        items.add( new TextEditor(  
            Messages.getInstance().getString("TParamBuffor.Cena_detaliczna"), 
            Messages.getInstance().getString("TParamBuffor.Cena_detaliczna"), 
            new RetailPriceColumnBinding(this)));
        
        items.add( new TextEditor(
            Messages.getInstance().getString("TParamBuffor.Cena_hurtowa"), 
            Messages.getInstance().getString("TParamBuffor.Cena_hurtowa"), 
            new WholesalePriceColumnBinding(this)));
        
        items.add( new TextEditor(
            Messages.getInstance().getString("TParamBuffor.Cena_nocna"), 
            Messages.getInstance().getString("TParamBuffor.Cena_nocna"), 
            new NightPriceColumnBinding(this)));
        
        items.add( new TextEditor(
            Messages.getInstance().getString("TParamBuffor.Cena_dodatkowa"), 
            Messages.getInstance().getString("TParamBuffor.Cena_dodatkowa"), 
            new ExtraPriceColumnBinding(this)));        
     }

    /**
     * Appends the largest general block. Most rows are unconditional; the company data editor is
     * added only in one program edition, the plate number search only in another, the cash limit
     * spinner only when posAdmin is false, and the document and report column panels only on non
     * mini market products, where the mini market section does not add its own panels.
     */
    private void addOtherSection() {

        items.add(new TitleEditor(Messages.getInstance().getString("TParamBuffor.Inne_parametry") ));

        // Compared with a single ProgramEdition value, so every other edition,
        // ProgramEdition.PosAdmin included, goes without this company data editor.
        if (MainApplication.getAppMode() == ProgramEdition.PcPos7)
            items.add(new ThreeFlagSettingParamEditor( owner,
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TVEPrintCompanyOnDocument.Wydruk_danych_centralnych_firmy_na_dokumentach"),
                new PrintCompanyDataBinding(this)));

        items.add(new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_okno_z_reszta_ma_pozostac_widoczne_po_zakonczeniu_paragonu"),
            Boolean.valueOf(true), 
            new ChangeWindowVisibleBinding(this)));

        items.add(new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_umieszczac_ikony_pobrane_z_URL_na_klkawiszach_szybkiej_sprzedazy"),
            Boolean.valueOf(true), 
            new UrlIconsOnQuickKeysBinding(this)));

        items.add(new TextEditor( 
                Messages.getInstance().getString("TParamBuffor.Adres_URL_plikow_obrazkow" ), "",
            new ImageUrlBinding(this)));

        items.add(new BooleanComboEditor2(
             Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_zdjecia_towrow_na_paragonie_wymagane_zdefiniowanie_URL_plikow_obrazow"),
             Boolean.valueOf(false), 
             new ReceiptItemPhotosBinding(this)));

        items.add(new CustomerDisplayParam(
             Messages.getInstance().getString("TParamBuffor.Na_wyswietlaczu_klienta_pokazuj"), 
            new ReceiptTemplateBinding(this)));

        // IndexComboEditor rows here pass a localized choice array and 0 as the final argument;
        // the promotion discount and pager prompt combos elsewhere pass 1 instead.
        items.add(new IndexComboEditor(
            Messages.getInstance().getString("TParamBuffor.Domyslny_focus_w_oknie_sprzedazy"), 
            new String[] { 
               Messages.getInstance().getString("TParamBuffor.Nie_wybrany"), 
               Messages.getInstance().getString("TParamBuffor.Lista_towarow"), 
               Messages.getInstance().getString("TParamBuffor.Pozycje_paragonu") 
             }, 
            new DefaultSaleFocusBinding(this), 0));

        items.add(new BooleanComboEditor2(
             Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_w_oknie_faktury_umiescic_pod_ikona"),
             Boolean.valueOf(false), 
             new InvoiceButtonLabelsBelowIconBinding(this)));

        items.add(new SpinnerEditor(
            Messages.getInstance().getString("TParamBuffor.W_ilu_kolumnach_wyswietlic_kategorie"), 2, "",
            new CategoryColumnsBinding(this)));

        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Klawiatura_numeryczna_na_informacji_o_towarze"),
             Boolean.valueOf(true), 
             new ItemInfoNumericKeypadBinding(this)));

        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Dozwolone_wielokrotn_sprawdzanie_ceny_towaru_w_oknie"),
            Boolean.valueOf(false), 
            new RepeatedPriceCheckBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Konwertuj_kod_wazony_na_krotki"),
            Boolean.valueOf(true), 
            new ConvertWeightCodeBinding(this)));

        items.add( new IndexComboEditor( 
                Messages.getInstance().getString("TParamBuffor.Wymagana_wartosc_formy_platnosci_przy_zamknieciu_paragonu"),
            new String[] { 
                Messages.getInstance().getString("TParamBuffor.Nie"), 
                Messages.getInstance().getString("TParamBuffor.Tak"), 
                Messages.getInstance().getString("TParamBuffor.Tak_tylko_gotowka") 
            },
            new EnumOrdinalBinding4(this), 0 ));

        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_placic_gotowka_w_oknie_platnosci"),
             Boolean.valueOf(true), 
             new CashInPaymentWindowBinding(this)));

        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_wymuszac_tylko_jedna_forme_platnosci"),
             Boolean.valueOf(true), 
             new SinglePaymentFormBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokaz_wystornowane_pozycje"),
            Boolean.valueOf(false), 
            new ShowVoidedItemsBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokaz_podsumowanie_ostatniego_paragonu"),
                Boolean.valueOf(false),
                new LastReceiptSummaryBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_informacja_o_przypisanym_rzeczywistym_klawiszu_na_przycisku_touch-screen"),
            Boolean.valueOf(true), 
            new KeyHintOnTouchButtonBinding(this)));

        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zaplata_za_rachunki_tylko_w_gotowce"),
            Boolean.valueOf(false), 
            new BillsCashOnlyBinding(this)));

        items.add(new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Zaplata_za_doladowanie_tylko_w_gotowce"),
            Boolean.valueOf(false), 
            new TopUpCashOnlyBinding(this)));
        
        items.add( new BooleanComboEditor2( 
             Messages.getInstance().getString("TParamBuffor.Czy_pytac_o_wystawienie_faktury_do_paragonu"),
             Boolean.valueOf(false), 
             new AskForReceiptInvoiceBinding(this)));

        items.add(new BooleanComboEditor2(
             Messages.getInstance().getString("TParamBuffor.Czy_zwrot_do_paragonu_tylko_w_gotowce"),
             Boolean.valueOf(false), 
             new ReceiptRefundCashOnlyBinding(this)));

        items.add( new BooleanComboEditor2(
             Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_opis_towaru_w_oknie_sprawdzania_ceny"),
             Boolean.valueOf(false),
             new PriceCheckDescriptionBinding(this)));

        items.add( new NumberEditor( 
            Messages.getInstance().getString("TParamBuffor.Od_jakiej_kwoty_wyswietlic_okno_ostrzezenie_dla_wplat_wyplat"),
            TNumbersFactory.ZERO, 
            " zł", 2, 
            new CashOperationWarningAmountBinding(this)));

        items.add( new NumberEditor( 
                Messages.getInstance().getString("TParamBuffor.Jaka_maksymalna_cene_dopuszczac_na_paragonie"),
             TNumbersFactory.ZERO, 
             " zł", 2, 
             new MaxReceiptPriceBinding(this)));

        items.add( new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Jaka_maksymalna_ilosc_towaru_dopuszczac_na_paragonie"), 0,
            "", 
            new MaxReceiptQuantityBinding(this)));

        // The only amount row in this block that starts from a nonzero value, created from the
        // text 99999.00 through TNumbersFactory; the other amount rows start from
        // TNumbersFactory.ZERO.
        items.add( new NumberEditor( 
            Messages.getInstance().getString("TParamBuffor.Jaka_maksymalna_wartosc_towaru_dopuszczac_na_paragonie"),
             TNumbersFactory.createNumber("99999.00"), 
             " zł", 2, 
             new MaxReceiptItemValueBinding(this)));
         
        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klawiszy_funkcyjnych_umiescic_pod_ikona"), 
            Boolean.valueOf(false), 
            new FunctionTabLabelsBelowIconBinding(this)));

        items.add(new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_prawym_panelu_umiescic_pod_ikona"), 
            Boolean.valueOf(false), 
            new RightPanelLabelsBelowIconBinding(this)));

        items.add(new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_dolnym_panelu_umiescic_pod_ikona"), 
            Boolean.valueOf(false), 
            new BottomPanelLabelsBelowIconBinding(this)));

        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klienta_umiescic_pod_ikona"), 
            Boolean.valueOf(false), 
            new CustomerTabLabelsBelowIconBinding(this)));

        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Czy_opisy_zakladek_umiescic_pod_ikona"), 
            Boolean.valueOf(false), 
            new TabLabelsBelowIconBinding(this)));

        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Czy_pokazac_skrot_do_zakladki"), 
            Boolean.valueOf(false), 
            new TabShortcutBinding(this)));

        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Czy_ruchomy_podzial_ekranu_paragonu"), 
            Boolean.valueOf(false), 
            new MovableReceiptSplitBinding(this)));

        // Unlike the plain option rows, the shortcut key editor receives configSource and readOnly
        // directly, along with its own dialog title text.
        items.add(new MapButtonItem( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Konfiguracja_skrotow_klawiaturowych"),
            ParamEditor2.openEditorLabel, 
            configSource, 
            "Konfiguracja skrótów klawiaturowych", 
            readOnly, 
            new UserMapSetting(this)));

        items.add(new IndexComboEditor( 
            Messages.getInstance().getString("TParamBuffor.Wybierz_domyslny_sposob_logowania"),
            new String[] { 
                Messages.getInstance().getString("TParamBuffor.Uzytkownik_i_haslo"), 
                Messages.getInstance().getString("TParamBuffor.Kod_karty") 
            },
            new ReportTypeSetting(this), 0));

        // Built into a local variable so its enabled state can be set from enableRepeatOptions
        // before it is added to items.
        BooleanComboEditor2 chRepeatItems = new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zbijaj_powtarzajace_sie_pozycje_na_paragonie_tylko_offline"),
                Boolean.valueOf(true), 
                new MergeRepeatedItemsBinding(this) );
        // Disabled when the constructor found the dialog factory locked or the VDPR split mode on
        // an editable page; on read-only pages it stays enabled.
        chRepeatItems.setEnabled( enableRepeatOptions );
        items.add( chRepeatItems );

        BooleanComboEditor2 chRepeatPrintItems = new BooleanComboEditor2( Messages.getInstance().getString( "TParamBuffor.Zbijaj_powtarzajace_sie_pozycje_tylko_na_wydruku_tylko_offline" ),
            Boolean.valueOf(true), 
            new MergeRepeatedItemsOnPrintoutBinding(this), 
            Messages.getInstance().getString( "TParamBuffor.Zbijaj_powtarzajace_sie_pozycje_tylko_na_wydruku_tooltip" ) );
        // The printout variant follows the same rule as the row above and additionally carries a
        // tooltip text taken from Messages.
        chRepeatPrintItems.setEnabled( enableRepeatOptions );
        items.add( chRepeatPrintItems );

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Zabroniony_zwrot_do_paragonu"),
            Boolean.valueOf(true), 
            new ReceiptRefundForbiddenBinding(this)));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Focusowalne_przyciski_na_paragonie"),
            Boolean.valueOf(true), 
            new FocusableReceiptButtonsBinding(this)));    
                       
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_wprowadzac_z_klawiatury_alfanumeryczne_kody_kreskowe_na_paragon"),
            Boolean.valueOf(true), 
            new AlphanumericBarcodesBinding(this)));
        
        items.add( new IndexComboEditor( 
                Messages.getInstance().getString("TParamBuffor.Nazwa_kasjera_w_oknie_paragonu"),
            new String[] { 
               Messages.getInstance().getString("TParamBuffor.Imie_i_nazwisko"), 
               Messages.getInstance().getString("TParamBuffor.Identyfikator") 
            },
            new LoginModeSetting(this), 0));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_na_paragonie_nazwe_kasjera_dodatkowego"),
            Boolean.valueOf(true), 
            new AdditionalCashierNameBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pozostawic_zakladke_paragonu_po_zapisie_gdy_kasjer_jest_dodatkowy"),
            Boolean.valueOf(true), 
            new KeepReceiptTabForAdditionalCashierBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_automatycznie_wylogowywac_dodatkowego_kasjera_po_zakonczeniu_paragonu"),
            Boolean.valueOf(true), 
            new AdditionalCashierAutoLogoutBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_wymagac_dodatkowego_kasjera_na_paragonie"),
            Boolean.valueOf(true), 
            new AdditionalCashierRequiredBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_uwzgledniac_uprawnienia_kasjera_dodatkowego"),
            Boolean.valueOf(true), 
            new AdditionalCashierPermissionsBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokazywac_na_paragonie_towary_do_kompletu_jesli_zdefiniowane"),
                Boolean.valueOf(true), 
                new SetItemsOnReceiptBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokazywac_przegladarke_WWW_na_zakladce_zamiast_w_osobnym_oknie"),
                Boolean.valueOf(true), 
                new BrowserInTabBinding(this)));
        
        items.add( new SpinnerEditor(
                Messages.getInstance().getString("TParamBuffor.Zabezpieczenie_przed_wielokrotnym_uruchomieniem_programu_port_blokujacy"), 0, 
                "",
                new SingleInstancePortBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Dozwolone_filtrowanie_po_typach_na_liscie_kontrahentow"),
                Boolean.valueOf(true), 
                new CustomerTypeFilterBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Dozwolone_filtrowanie_na_liscie_kontrahentow_dokumentu_wydania_wewnetrznego"),
                Boolean.valueOf(true), 
                new InternalIssueCustomerFilterBinding(this)));
        
        // The user panels editor receives this page itself, together with readOnly, panelLayout
        // and parentPanel, so it holds a reference back to the page that built it.
        items.add( new CardPanelsItem( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Konfiguracja_paneli_uzytkownika"),
                new UserPanelsBinding(this),
                readOnly,
                panelLayout,
                this,
                parentPanel));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Wybor_stalego_klienta_z_listy"),
                Boolean.valueOf(false),
            new RegularCustomerFromListBinding(this)));

        // Starts from the pair 90 and 120, the same starting pair the size rows use for the quick
        // sale, special, frozen panel and function button sizes.
        items.add( new DimensionEditor( 
            Messages.getInstance().getString("TParamBuffor.Odstep_pomiedzy_przyciskami_platnosci_na_paragonie_szer_wys"),
                90,
                120,
            new PaymentButtonSpacingBinding(this)));
        
        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Czy_okna_z_bledami_maja_migac_na_czerwono"),
            Boolean.valueOf(false), 
            new BlinkingErrorWindowsBinding(this)));
        
        items.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.czy_mozna_otworzyc_szuflade_podczas_otwartego_paragonu"),
            Boolean.valueOf(true), 
            new DrawerOpenDuringReceiptBinding(this)));
        
        items.add( new SpinnerEditor(
                Messages.getInstance().getString("TParamBuffor.Wymuszona_dlugosc_kodu_koponu_0_brak"), 0, 
                "",
                new CouponCodeLengthBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_kod_kuponu_moze_byc_alfanumeryczny"),
                Boolean.valueOf(false), 
                new AlphanumericCouponBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_weryfikowac_poprawnosc_kodu_kuponu_PCL_Offline"),
                Boolean.valueOf(false), 
                new CouponVerificationBinding(this)));

        // Added in one program edition only; the plate number list option in the application
        // section is guarded by the same edition check.
        if (MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol)
            items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_wyszukiwac_klienta_po_numerze_rejestracyjnym"),
                Boolean.valueOf(true), 
                new CustomerByPlateNumberBinding(this)));

        items.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Ograniczenie_czasowe_na_autoryzacje_kodem_karty_milisekundy"), 0,
                "",
                new CardAuthorizationTimeoutBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Domyslny_termin_zero_dni_dla_faktur_platnych_gotowka_karta_platnicza"),
                Boolean.valueOf(true), 
                new ZeroDayPaymentTermBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokazywac_klawisze_RCP_w_oknie_logowania_operatora"),
                Boolean.valueOf(false), 
                new RcpKeysOnLoginBinding(this)));
          
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_automatycznie_wylogowanie_po_zapisie_rachunku"),
                Boolean.valueOf(false), 
                new LogoutAfterBillSaveBinding(this)));
          
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_automatyczne_wylogowanie_po_anulowaniu_rachunkow"),
                Boolean.valueOf(false), 
                new LogoutAfterBillCancelBinding(this)));        
         
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pytac_o_wydruk_potwierdzenia_wplaty_za_fakture_VAT"),
            Boolean.valueOf(false), 
            new InvoicePaymentConfirmationBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_importowac_zamowienia_od_odbiorcow_ze_sklepu_internetowego"),
            Boolean.valueOf(false), 
            new WebShopOrderImportBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Raport_kasjera_drukowanie_zerowych_pozycji"),
                Boolean.valueOf(false), 
                new CashierReportZeroItemsBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                "Czy wyróżniać towary ze statusem do zamówień 'Wyprzedaż'",
                Boolean.valueOf(false), 
                new HighlightSaleStatusBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pelna_lista_statusow_dla_zamowien_od_odbiorcy"),
                Boolean.valueOf(false), 
                new FullOrderStatusListBinding(this)));

        items.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_wylogowanie_po_okresie_bezczynnosci"), 0,
                "",
                new IdleLogoutBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Sprzedaz_tow_akcyzowych_po_cenach_dod"),
            Boolean.valueOf(true), 
            new ExciseGoodsExtraPriceBinding(this)));

        // Left out on ProgramEdition.PosAdmin pages; the cashier view section has a row with the
        // same message text but a different binding.
        if (!posAdmin)
            items.add(new SpinnerEditor( 
                    Messages.getInstance().getString("TParamBuffor.Od_jakiej_kwoty_informowac_o_przekroczeniu_gotowki"), 0,
                    "",
                new CashLimitWarningBinding(this)));

        // Checks MainApplication directly instead of the miniMarket field. Both come from the same
        // call, but the field is refreshed only in the constructor and reload, so this test
        // reflects the state at build time.
        if (!MainApplication.isMiniMarketOrNetProduct()) {
            // Shows the extra document list rather than the full one. The mini market section
            // shows the full list, which already contains these same editors, so on either kind of
            // page they appear once.
            items.add(
                new GroupedParamsPanel( 
                    owner, 
                    Messages.getInstance().getString("TParamBuffor.Kolumny_na_dokumentach"),
                    configSource, getExtraDocumentItems()));
            
            // getReportItems returns its cached list, so this panel and the mini market panel
            // would share editor instances; on a given page only one of the two is built.
            items.add( new GroupedParamsPanel( 
                    owner, 
                    Messages.getInstance().getString("TParamBuffor.Kolumny_na_raportach"),
                    configSource, getReportItems()));
        }

        items.add( new WeightInputModeParam(
                owner, 
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Sposob_podawania_wagi_podczas_sprzedazy_towarow_wazonych"),
                new WeightInputModeBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Mozliwosc_sumowania_wartosci_bonow_w_oknie_platnosci"),
                Boolean.valueOf(true), 
                new VoucherSummingBinding(this)));
        
        items.add( new NumberEditor( 
                Messages.getInstance().getString("TParamBuffor.Maksymalna_wartosc_kwotowa_stornowanych_pozycji"),
                TNumbersFactory.ZERO,                 
                " zł", 2, 
                new MaxVoidedValueBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Automatyczny_odczyt_wagi_wymagany_znacznik_wr_w_karcie_towaru"),
                Boolean.valueOf(false), 
                new AutoWeightReadBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_wyswietlenie_okna_do_wprowadzenia_ilosci_towaru"),
                Boolean.valueOf(false), 
                new AutoQuantityWindowBinding(this)));
    }

    /**
     * Appends the comment block: a title, a grouped panel over the cached comment options and a
     * shared comment list editor for deposits and withdrawals.
     */
    private void addCommentSection() {
        items.add(new TitleEditor( 
                Messages.getInstance().getString("TParamBuffor.Komentarze_do_dokumentow")));
        
        // The panel receives the list returned by getCommentItems, which is built and cached on
        // the first call, sorted, with the VAT invoice option placed last.
        items.add( new GroupedParamsPanel( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_do_dokumentu_dodac_dowolny_komentarz"),
                configSource,
                getCommentItems()));

        // The shared comment list editor gets only a label and its binding; it receives neither
        // the window nor configSource.
        items.add( new SharedCommentListParam( 
            Messages.getInstance().getString("TParamBuffor.Wspolna_lista_komentarzy_dla_wplat_i_wyplat"),
                        new SharedCommentListBinding(this)));
    }

    /**
     * Appends the application settings block. Four safe rows appear only on mini market or
     * posAdmin pages, the plate number list option only in one program edition, the rounding
     * direction combo only when the terminal test below does not hold, and the two numbering
     * options only on editable pages; everything else is unconditional.
     */
    private void addApplicationSection() {
        items.add(new TitleEditor( 
                Messages.getInstance().getString("TParamBuffor.Sekcja_Application")));

        // Each of the four safe rows repeats the same test, so on other pages none of them is
        // added and the rows after them move up.
        if (miniMarket || posAdmin)
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Automatyczne_przepisanie_stanu_sejfu_podczas_otwarcia"),
                Boolean.valueOf(false), 
                new SafeBalanceCopyBinding(this)));

        if (miniMarket || posAdmin)
            items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_kwote_przepisania_sejfu_pomniejszyc_o_kwote_otwarcia_zmiany_kasjera"),
                Boolean.valueOf(false), 
                new SafeCopyMinusOpeningBinding(this)));

        if (miniMarket || posAdmin)
            items.add( new IndexComboEditor(
                Messages.getInstance().getString("TParamBuffor.Automatyczne_przyjecie_do_sejfu_wymagany_modul_rozliczenia_kasjerow"),
                new String[] { 
                    Messages.getInstance().getString("TParamBuffor.Nie"), 
                    Messages.getInstance().getString("TParamBuffor.Wg_kwot_zamkniecia_zmiany_kasjera"), 
                    Messages.getInstance().getString("TParamBuffor.Wg_sumy_wyplat_z_zamkniecia_zmiany_kasjera")
                },
                new OrderTypeBinding(this), 0));

        if (miniMarket || posAdmin)
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_stan_sejfu_na_dokumentach"), 
                Boolean.valueOf(false), 
                new SafeBalanceOnDocumentsBinding(this)));

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Automatyczne_pytanie_o_dokument_obrotu_opakowaniami_z_dokumentu_przyjecia"), 
            Boolean.valueOf(false), 
            new PackagingTurnoverPromptBinding(this)));
            
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Wydruk_kasjera_dodatkowego_na_paragonie"), 
            Boolean.valueOf(false), 
            new AdditionalCashierPrintBinding(this)));
        
        // The customer type auto-select editor opens its own editor, so it receives the window and
        // the shared open-editor label.
        items.add( new ArrayParamItem( 
            owner, 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Automatyczne_zaznaczanie_typu_kontrahenta_podczas_szukania"), 
            new CustomerTypeAutoSelectBinding(this)));

        // The price level time ranges editor passes a separate dialog title text after the shared
        // open-editor label.
        items.add(new TextParamEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Przedzialy_czasowe_dla_poziomu_cen"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Opcje_zwiazane_z_otwarciem_zmiany"), 
            new PriceLevelTimeRangesBinding(this)));

        items.add(new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_cena_wynikajaca_z_przedzialu_czasowego_ma_pierwszenstwo"), 
                Boolean.valueOf(false), 
                new TimeRangePricePriorityBinding(this)));       
        
        items.add(new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Wydruk_na_drukarce_w_trybie_online"), 
                Boolean.valueOf(false), 
                new OnlinePrintingBinding(this)));
                  
        // Starts from PackageFilter.ALL, a package filter value rather than a boolean, so the item
        // buffer setting is a choice among filter modes.
        items.add(new PackagesModeParamEditor( 
                Messages.getInstance().getString("TParamBuffor.Czy_ladowac_towary_do_bufora_w_pamieci"),
                PackageFilter.ALL,
                new ItemBufferBinding(this) ));    
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_ladowac_kontrahentow_do_bufora_w_pamieci"),
                Boolean.valueOf(true), 
                new CustomerBufferBinding(this)));    
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_wykonac_zdalny_raport_dobowy"),
                Boolean.valueOf(false), 
                new RemoteDailyReportBinding(this)));

        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_wykonac_zdalny_raport_okresowy"),
                Boolean.valueOf(false), 
                new RemotePeriodicReportBinding(this)));
        
        items.add(new IndexComboEditor(
            "Czy po zalogownaiu kasjera pytać o wykonanie zaległego raportu dobowego",
            new String[] { 
                Messages.getInstance().getString("TParamBuffor.Nie"), 
                "Tak pytać" 
              }, new OverdueDailyReportPromptBinding(this), 0));
                
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zapisywac_status_kasy_do_bazy"), 
                Boolean.valueOf(false), 
                new CashStatusToDatabaseBinding(this)));
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pierwsza_pozycja_na_paragonie_moze_byc_opakowanie"), 
                Boolean.valueOf(false), 
                new PackagingFirstItemBinding(this)));           
                  
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pomijac_wlasnosc_dodatkowa_drukarka_fiskalna_dla_towaru"), 
                Boolean.valueOf(false), 
                new SkipExtraFiscalPrinterBinding(this)));
                
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Wlaczona_obsluga_stanow_magazynowych"), 
                Boolean.valueOf(true), 
                new StockHandlingBinding(this)));
        
        // Starts from IngredientCheckMode.NO, and the next row from CheckIngredientsMode.NO; the
        // two rows use separate enums and separate bindings.
        items.add(new AdditionalIngredientsParamEditor( 
                Messages.getInstance().getString("TParamBuffor.Dozowolony_ujemny_stan_towaru_w_magazynie"), 
                IngredientCheckMode.NO, 
                new IngredientCheckModeBinding(this)));

        items.add(new IngredientCheckParamEditor( 
                Messages.getInstance().getString("TParamBuffor.Czy_informowac_o_ujemnym_stanie_towaru_na_magazynie"), 
                CheckIngredientsMode.NO, 
                new CheckIngredientsModeBinding(this)));     
                        
        // Created before the editor that precedes it in the list, because that editor's
        // constructor takes it as an argument.
        BooleanComboEditor2 chParNonZero = new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_receptury_tylko_dla_stanow_zerowych"), 
                Boolean.valueOf(true), 
                new AutoFormulaZeroStockBinding(this));
        // Receives chParNonZero as its last argument and NumberingMode.NONE in the position where
        // other editors pass their starting value.
        items.add(new ShortcutModeEditor( 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_receptury_przy_zapisie_parametru_do_bazy"), 
                NumberingMode.NONE, 
                new AutoFormulaBinding(this), chParNonZero));
        // Appended only after the editor that holds it, so the two rows sit next to each other in
        // items.
        items.add(chParNonZero);
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_receptury_aktualizuja_cene_ew"), 
                Boolean.valueOf(false), 
                new AutoFormulaPriceUpdateBinding(this)));        
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_dopuszczac_wiele_serwisow_platnosci_kartami"), 
                Boolean.valueOf(false), 
                new MultipleCardServicesBinding(this)));  
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_umieszczczac_informacje_o_tankowaniu_na_fakturze"), 
                Boolean.valueOf(false), 
                new FuelingInfoOnInvoiceBinding(this)));   
        
        items.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pytac_przed_wydrukiem_RW_i_WZ"), 
                Boolean.valueOf(false), 
                new PrintPromptRwWzBinding(this)));   
        
        items.add(new LabelPrintingParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazane_z_automatycznym_drukowaniem_etykiet"),
                ParamEditor2.openEditorLabel,
                new LabelPrintingBinding(this)));
        
        items.add( new NumberEditor( 
                Messages.getInstance().getString("TParamBuffor.Minimalna_wartosc_paragonu_dla_platnosci_karta"),
                   TNumbersFactory.ZERO,   
                   Messages.getInstance().getString("TParamBuffor.zl"), 2, 
                   new MinCardPaymentValueBinding(this)));        
       
        items.add( new NumberEditor( 
                Messages.getInstance().getString("TParamBuffor.Maksymalna_mozliwa_wartosc_paragonu"),
                TNumbersFactory.ZERO,    
                Messages.getInstance().getString("TParamBuffor.zl"), 2, 
                new MaxReceiptValueBinding(this)));     
       
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_lista_towarow_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableItemListBinding(this)));     
       
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_lista_kontrahentow_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableCustomerListBinding(this)));     

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_edytowac_karty_klienta"),
                Boolean.valueOf(false), 
                new EditableCustomerCardsBinding(this)));     

        // These list editability rows use dedicated editor classes that also receive this page;
        // the discount card format, payment form, operator and discount level rows use the plain
        // boolean editor.
        items.add( new VatRateListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.czy_lista_stawek_jednostek_miar_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableVatRateListBinding(this)));     

        items.add( new UnitListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.Czy_lista_jednostek_miar_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableUnitListBinding(this)));     

        items.add( new ProductGroupListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.Czy_lista_asortymentow_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableProductGroupListBinding(this)));     

        items.add( new CategoryListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.Czy_lista_kategorii_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableCategoryListBinding(this)));     
        
        items.add( new CodeFormatListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.Czy_lista_formatow_kodow_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableCodeFormatListBinding(this)));     
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_lista_formatow_kart_rabatowych_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableDiscountCardFormatListBinding(this)));     
        
        items.add( new CurrencyListEditableParam( this,
                Messages.getInstance().getString("TParamBuffor.Czy_lista_walut_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableCurrencyListBinding(this)));     
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_lista_form_platnosci_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditablePaymentFormListBinding(this)));     
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_lista_operatorow_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableOperatorListBinding(this)));     
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_tabela_poziomow_rabatowy_dostepna_do_edycji"),
                Boolean.valueOf(false), 
                new EditableDiscountLevelTableBinding(this)));                
        
        // Same edition check as the plate number search in the other section, so the two rows
        // appear together or not at all.
        if (MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol)
            items.add( new BooleanComboEditor2(
                    Messages.getInstance().getString("TParamBuffor.Czy_lista_numerow_rejestracyjnych_dostepna_do_edycji"),
                    Boolean.valueOf(false), 
                    new EditablePlateNumberListBinding(this)));     
        
        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_uzywac_nazwy_skroconej_towaru_na_paragonie"),
                Boolean.valueOf(false), 
                new AbbreviatedItemNameBinding(this)));       

        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_mozna_zmieniac_zerowa_cene_zamknieta"),
                Boolean.valueOf(false), 
                new ZeroClosedPriceChangeBinding(this)));       

        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_ujemny_rabat_na_paragonie"),
                Boolean.valueOf(false), 
                new NegativeDiscountBinding(this)));
        
        items.add( new IndexComboEditor(
                Messages.getInstance().getString("TParamBuffor.Obsluga_minimalnej_ceny_towaru"),
                new String[] { 
                    Messages.getInstance().getString("TParamBuffor.Nie"), 
                    Messages.getInstance().getString("TParamBuffor.Tak"), 
                    Messages.getInstance().getString("TParamBuffor.Tak_uwzgledniajac_cene_zerowa") 
                },
                new MinimalPriceHandlingBinding(this), 0));

        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_blokowac_sprzedaz_towarow_wagowych_bez_wprowadzania_ilosci"),
                Boolean.valueOf(false), 
                new WeighedItemsQuantityRequiredBinding(this)));         
        
        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_ilosc_z_kodu_wazonego_nadpisuje_ilosc_podana_recznie"),
                Boolean.valueOf(false), 
                new WeightCodeQuantityOverrideBinding(this)));    
        
        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Lista_towarow_na_paragonie_tylko_ze_stanem_dodatnim"),
            Boolean.valueOf(false), 
            new PositiveStockItemListBinding(this)));    

        items.add( new TextEditor( 
                Messages.getInstance().getString("TParamBuffor.Pytanie_o_pelnoletniosc"), "",
                new AdultConfirmationBinding(this)));

        // The array holds 3 or 4 entries depending on getRoundingOptionCount, so the fourth choice
        // exists only when full features are on and the sidebar is off.
        String[] choices = new String[ getRoundingOptionCount() ];
        choices[0] = Messages.getInstance().getString( "TParamBuffor.w_dol" );
        choices[1] = Messages.getInstance().getString( "TParamBuffor.w_gore" );
        choices[2] = Messages.getInstance().getString( "TParamBuffor.wg_regul_arytmetyki" );
        // Fills the fourth slot only when it was allocated; with three slots this line is skipped.
        if( choices.length == 4 )
            choices[3] = Messages.getInstance().getString( "TParamBuffor.wg_regul_arytmetyki_z_rozbijaniem_pozycji" );
        // The branch for this condition is empty, so the combo is added only when the condition is
        // false: on a read-only page, when isModuleNaEnabled is false, or when findTerminal
        // returns null. Because of short-circuit evaluation, findTerminal is called only for an
        // editable page with that module enabled. E.g. an editable page with the module on and the
        // terminal found gets no rounding combo.
        if (!readOnly && MainApplication.isModuleNaEnabled() && MainApplication.getDialogFactory().findTerminal("MPlatform") != null);
        else
            items.add( new IndexComboEditor( 
                Messages.getInstance().getString("TParamBuffor.Kierunek_zaokraglania_rabatu_kwotowego_w_cenie_towaru_na_paragonie"),
                choices,
                new PrintModeBinding(this), 0));
 
        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Naliczanie_rabatow_pc_loyalty_wylacznie_po_podsumie"),
                Boolean.valueOf(false), 
                new LoyaltyDiscountAfterSubtotalBinding(this)));     
        
        // The monitoring editor receives monitoringConfig and readOnly; nowhere else on the page
        // is monitoringConfig passed to an editor.
        items.add( new MonitoringParamEditor(
                owner, 
                Messages.getInstance().getString("TParamBuffor.Konfiguracja_modulu_monitoringu"),
                new ReceiptSlipBinding(this),
                monitoringConfig, readOnly));
        
        // The two numbering format options are offered only on an editable page; a read-only page
        // skips both rows.
        if( !readOnly ) {
            items.add( new BooleanComboEditor2(
                    Messages.getInstance().getString("TParamBuffor.Format_numeracji_dokumentu_zawiera_numer_kasy"),
                    Boolean.valueOf(false), 
                    new NumberingWithCashRegisterBinding(this)));  

            items.add( new BooleanComboEditor2(
                    Messages.getInstance().getString("TParamBuffor.Format_numeracji_dokumentu_zawiera_numer_sklepu"),
                    Boolean.valueOf(false), 
                    new NumberingWithStoreBinding(this)));
        }

        // The registry lookup configuration editor receives the window, a label and its binding.
        items.add(new CeidgGusParam( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Konfiguracja_CEIDG_i_GUS"),
                new CeidgGusBinding(this)));
                        
        items.add(new ObjectButtonEditorWithValue( owner, 
                Messages.getInstance().getString("TParamBuffor.Przypomnienie_o_koniecznosci_wykonania_raportu_dobowego"), 
                ParamEditor2.openEditorLabel,
                new DailyReportReminderBinding(this)));
    }

    /**
     * Returns 3 or 4. Only fullFeatures true with sideBarEnabled false gives 4; e.g. fullFeatures
     * true with sideBarEnabled true gives 3, and fullFeatures false gives 3 whatever
     * sideBarEnabled is. The application section sizes the rounding choices with it and fills the
     * fourth entry only when the result is 4.
     */
    final int getRoundingOptionCount() {
        int count = 3;

        if( fullFeatures ) {
            if( sideBarEnabled ) {
                count = 3;
            }
            else count = 4;
        }

        return count;
    }
        
    /**
     * Appends the quick sale block: a title, the shortcut buttons editor and a spinner for the
     * panel image size limit with a KB suffix.
     */
    protected void addQuickSaleSection() {
        items.add(new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Klawisze_szybkiej_sprzedazy")));

        // The editor receives the shortcut buttons object returned by the model at build time,
        // together with readOnly and this page.
        items.add( new ShortcutButtonsParamEditor( owner,
            Messages.getInstance().getString("TParamBuffor.Definiowanie_klawiszy_szybkiej_sprzedazy"), 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Definiowanie_klawiszy_szybkiej_sprzedazy"), 
            context.getRoot().getModel().getShortcutButtons(),
            readOnly, new ItemTypeBinding(this),              
            this));
        
        // The suffix is built as a space plus the localized unit text, so the spinner shows the
        // unit after the number.
        items.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Maksymalny_rozmiar_obrazkow_dla_paneli"), 2,
                " " + Messages.getInstance().getString("TParamBuffor.KB"),
                new PanelImageSizeBinding(this)));
    }

    /**
     * Appends the receipt tab switches. The frozen bills tab option is added only when
     * frozenTabsEnabled is false and hasFrozenReceipts is true, and the safe tab option only on
     * mini market or posAdmin pages; the default tab editor closes the block and receives
     * miniMarket.
     */
    protected void addReceiptTabsSection() {
        items.add(new TitleEditor( 
                    Messages.getInstance().getString("TParamBuffor.Ustawienie_zakladek_na_paragonie")));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString( "TParamBuffor.Paragon_jako_zakladka" ),
                    Boolean.valueOf(true), 
                    new ReceiptAsTabBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString( "TParamBuffor.Pokazac_zakladke_z_klawiatura" ),
                    Boolean.valueOf(true), 
                    new KeyboardTabBinding(this)));

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_kontrahentem"),
                Boolean.valueOf(true), 
                new CustomerTabBinding(this)));

        // The product list tab row uses a mode editor with an int starting value of 0 rather than
        // a boolean combo.
        items.add( new ListModeParamEditor(
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_lista_produktow"),
                0, new ProductListTabBinding(this)));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_przyciskami_funkcyjnymi"),
                Boolean.valueOf(true), 
                new FunctionButtonsTabBinding(this)));        
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_klawiszami_szybkiej_sprzedazy"),
                Boolean.valueOf(true), 
                new QuickSaleTabBinding(this)));        

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_przyciskami_specjalnymi"),
                Boolean.valueOf(true), 
                new SpecialButtonsTabBinding(this)));        

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_moje_rachunki"),
                Boolean.valueOf(true), 
                new MyBillsTabBinding(this)));        

        // Three localized choices for the last receipt tab combo, taken from the TLibParamsEditors
        // message keys rather than TParamBuffor.
        String vals[] = new String[] { 
            Messages.getInstance().getString("TLibParamsEditors.Nie"), 
            Messages.getInstance().getString("TLibParamsEditors.Tak"), 
            Messages.getInstance().getString("TLibParamsEditors.Tak_domyslna") 
        };
        
        // ComboBoxParamItem takes the choice array and a starting position of 0, i.e. the first of
        // the three choices.
        items.add( new ComboBoxParamItem(
                Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_ostatnim_pargonem"),
                vals,
                0, 
                new LastReceiptTabBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_panelami_klawiszy"),
                Boolean.valueOf(false), 
                new KeyPanelsTabBinding(this)));        
                
        // Offered only when hasFrozenReceipts is true and frozenTabsEnabled is false; restaurant
        // pages get their frozen bills settings in the gastronomy section instead.
        if (!frozenTabsEnabled && hasFrozenReceipts)
            items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_z_zamrozonymi_rachunkami"),
                Boolean.valueOf(false), 
                new FrozenBillsTabBinding(this)));
        
        // Uses the same mini market or posAdmin test as the safe rows in the application and
        // button layout sections.
        if (miniMarket || posAdmin)
            items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Pokazac_zakladke_sejfu"),
                    Boolean.valueOf(false),
                    new SafeTabBinding(this)));
        
        // The default tab editor receives miniMarket, so the tabs it offers can differ between
        // product types.
        items.add( new TabParamEditor(
               Messages.getInstance().getString("TParamBuffor.Domyslna_zakladka"),
                        new DefaultTabBinding(this), 
                        miniMarket));
    }

    /**
     * Appends two titled groups of button layout editors, for the receipt panels and for the tabs,
     * followed by the sale list buttons, the screen handedness editor and the service session
     * buttons. Button lists come from ButtonListFactory at build time and depend on miniMarket and
     * sideBarEnabled, except the customer tab list, which uses customerModuleEnabled in that
     * position; the safe buttons editor appears only on mini market or posAdmin pages.
     */
    protected void addButtonLayoutSection() {
        items.add( new TitleEditor( Messages.getInstance().getString( "TParamBuffor.Rozmieszczenie_przyciskow_na_paragonie" )));
        
        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_Boczny_panel"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Boczny_panel"), 
            new RcptPanelSideBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_Side, miniMarket, sideBarEnabled)));

        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_dolny_prawy_panel"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Dolny_prawy_panel"), 
            new RcptPanelBottomRightBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_BottomRight, miniMarket, sideBarEnabled)));

        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_dolny_lewy_panel"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Dolny_lewy_panel"), 
            new RcptPanelBottomLeftBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_BottomLeft, miniMarket, sideBarEnabled)));

        items.add( new TitleEditor( Messages.getInstance().getString( "TParamBuffor.Rozmieszczenie_przyciskow_na_zakladkach" )));
        
        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_zakladka_numeryczna"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Zakladka_numeryczna"), 
            new RcptPanelNumericButtonsBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_NumericButtons, miniMarket, sideBarEnabled)));
        
        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczeni_przyciskow_zakladka_funkcyjna"),
            ParamEditor2.openEditorLabel, 
            " " + Messages.getInstance().getString("TParamBuffor.Zakladka_fukcyjna"), 
            new RcptPanelTabBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_Tab, miniMarket, sideBarEnabled)));
        
        // The special buttons editor receives true as its last argument; the frozen bills panel
        // variant in the gastronomy section receives false.
        items.add( new SpecialButtonsParamEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_specjalnych_na_zakladce"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Zakladka_z_przyciskami_specjalnymi"), 
            new SpecialTabButtonsBinding(this),
            true ));

        // The third ButtonListFactory argument here is customerModuleEnabled, not sideBarEnabled
        // as in the other panel lists.
        items.add( new ListButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_zakladka_kontrahenta"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Zakladka_kontrahenta"), 
            new RcptPanelCustomerButtonsBinding(this),
            ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_CustomerButtons, miniMarket, customerModuleEnabled)));
        
        // The safe buttons editor is added only on mini market or posAdmin pages, matching the
        // safe tab option in the receipt tabs section.
        if( miniMarket || posAdmin ) items.add( new SafeButtonsParam(
               owner, 
               Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_sejfu_na_zakladce"),
               ParamEditor2.openEditorLabel,
               Messages.getInstance().getString("TParamBuffor.Zakladka_z_przyciskami_sejfu"), 
               new SafeTabButtonsBinding(this)));
        
        // getSaleButtons is called twice with the same arguments, and the editor receives the
        // results of the two separate calls.
        items.add( new ListButtonItem( owner,
            Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_pod_lista_towarow"),
            ParamEditor2.openEditorLabel,
            Messages.getInstance().getString("TParamBuffor.Panel_z_przyciskami_pod_lista_towarow"), 
            new ItemListButtonsBinding(this), 
            ButtonListFactory.getSaleButtons(miniMarket, sideBarEnabled), 
            ButtonListFactory.getSaleButtons(miniMarket, sideBarEnabled)));
            
        // The handedness editor takes only a label and its binding.
        items.add( new HandednessParamEditor( 
           Messages.getInstance().getString("TParamBuffor.Ukad_polowwek_ekranu_sprzedazy"),
           new SaleScreenLayoutBinding(this)));
                                           
        items.add( new ServiceSessionButtonsParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Rozmieszczenie_przyciskow_w_sesji_serwisowej_kasjera"),
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Zakladka_sesji_serwisowej_kasjera"), 
                new ServiceSessionButtonsBinding(this)));
    }
    
    /**
     * Appends a title, the scale factors editor and the tab icon scale spinner, which starts at 0
     * with a percent suffix.
     */
    protected void addScaleSection() {
        items.add( new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Wspolczynniki_skali")));
        
        // ScaleFactorsParam receives configSource and this page instead of a binding object.
        items.add( new ScaleFactorsParam(owner, configSource, this));
        
        items.add( new SpinnerEditor( 
            Messages.getInstance().getString( "TParamBuffor.Wspolczynniki_skali_ikon_na_zakladkach_gdy_0_to_brak" ), 0,
                "%", 
                new TabIconScaleBinding(this)));
    }

    
    /**
     * Adds no title row, so these two rows sit first in items, directly followed by the scale
     * section title. The look and feel editor receives uiSectionKey, the key LookAndFeel and
     * LookAndFeelType.LnF_Default as its starting value.
     */
    private void addLookAndFeelSection() {
        items.add( new LookAndFeelParam( uiSectionKey, 
            "LookAndFeel",
            Messages.getInstance().getString("TParamBuffor.Motyw_wygladu"), LookAndFeelType.LnF_Default, 
                new LookAndFeelBinding(this)));

        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_pokazac_wirtualna_klawiature"), 
            Boolean.valueOf(false), 
            new VirtualKeyboardBinding(this)));
    }

    /**
     * Adds its title and two rows only when the model reports cashier supervision enabled at build
     * time; otherwise it appends nothing, and a later change shows only after the next reload.
     */
    private void addCashierViewSection() {
        if (context.getRoot().getModel().isCashierSupervisionEnabled()) {
            items.add(new TitleEditor( 
                    Messages.getInstance().getString("TParamBuffor.Zakladka_widoku_nadzoru_kasjerow")));

            items.add( new BooleanComboEditor2(
                    Messages.getInstance().getString("TParamBuffor.Czy_informowac_o_przekroczeniu_stanu_gotowki"), 
                    Boolean.valueOf(false), 
                    new CashLimitNotificationBinding(this)));
            
            // Same message text as the cash limit spinner in the other section, but stored through
            // a separate binding.
            items.add( new SpinnerEditor( 
                    Messages.getInstance().getString("TParamBuffor.Od_jakiej_kwoty_informowac_o_przekroczeniu_gotowki"), 0,
                    "",
                    new SupervisionCashLimitBinding(this)));
        }
    }

    /**
     * Appends the cash server client block: a title, two flags, a server address field whose
     * default is a loopback address, and a port spinner.
     */
    private void addBizerbaSection() {
        items.add( new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Klient_serwera_kasowego_bizerba_BS_800")));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Klient_aktywny"),
                Boolean.valueOf(false), 
                new BizerbaClientActiveBinding(this)));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pobierac_na_paragon_ceny_z_urzadzenia"),
                Boolean.valueOf(false), 
                new BizerbaPricesBinding(this)));        
        
        // TextFieldEditor takes its label, the default text and the binding, in that order.
        items.add( new TextFieldEditor(
            Messages.getInstance().getString("TParamBuffor.Adres_IP_serwera_obslugujacego_kase"),
            "127.0.0.1", new BizerbaServerAddressBinding(this)));
        
        items.add( new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Port_na_ktorym_jest_dostepna_usluga"), 5678, "",
            new BizerbaPortBinding(this)));            
    }

    /**
     * buildAll calls this only in restaurant mode: a title, a work parameters editor and a
     * connection list editor, both opened from the window.
     */
    private void addKitchenSection() {
        items.add( new TitleEditor( 
                    Messages.getInstance().getString("TParamBuffor.Klient_polaczenia_z_kuchnia")));            
        
        items.add( new ListButtonParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Parametry_pracy"),           
                new KitchenWorkBinding(this)));            

        items.add( new ServerListButtonParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Edycja_parametrow_polaczenia"),           
                new KitchenConnectionBinding(this)));            
    }

    /**
     * Appends the promotion block: a title, the options editor with its own dialog title, and a
     * three-choice combo for the price change buffer.
     */
    private void addPromotionSection() {
        items.add(new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Obsluga_promocji_HZC")));
        
        items.add(new PromotionFlagsParamEditor( owner, Messages.getInstance().getString("TParamBuffor.Opcje_zwiazane_z_obsluga_HZC"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Opcje_zwiazane_z_obsluga_HZC"), 
            new HzcOptionsBinding(this)));

        // Three localized choices from the TLibParamsEditors keys; the combo below starts at
        // position 0.
        String vals[] = new String[] { 
                Messages.getInstance().getString("TLibParamsEditors.Nie"), 
                Messages.getInstance().getString("TLibParamsEditors.Tak"), 
                Messages.getInstance().getString("TLibParamsEditors.Tak_bez_nowych") };
        items.add( new ComboBoxParamItem( 
                    Messages.getInstance().getString("TParamBuffor.Czy_obslugiwac_bufor_zmian_cen" ),
                    vals, 0, 
                    new ShiftOpenModeSetting(this)));
    }

    
    /**
     * Appends a title and two editors for shift opening and closing; each passes one message text
     * both as its label and as the dialog title.
     */
    private void addShiftSection() {
        items.add(new TitleEditor( 
            Messages.getInstance().getString("TParamBuffor.Otwarcie/zamkniecie_zmiany")));
        
        items.add(new ShiftSettingsParamEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazne_z_otwarciem_zmiany"),ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazne_z_otwarciem_zmiany"),
                new ShiftSessionSettings(this)));
        
        items.add(new ShiftCloseParamsItem( owner, 
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazne_z_zamknieciem_zmiany"),ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazne_z_zamknieciem_zmiany"),
                new ShiftClosingSettings(this)));
    }    

  
    /**
     * Builds the choice list for the item info fields editor: seventeen fixed localized entries,
     * then one more on mini market pages and one more when the customer module is on. E.g. a mini
     * market page with the customer module on gets nineteen entries and the customer entry at
     * position 18; without mini market that entry sits at position 17.
     */
    protected void addItemColumnSection() {
        List list = new ArrayList<>();
        list.add( Messages.getInstance().getString("TParamBuffor.PKWIU") );
        list.add( Messages.getInstance().getString("TParamBuffor.JEDNOSTKA_MIARY") );
        list.add( Messages.getInstance().getString("TParamBuffor.STAWKA_VAT") );
        list.add( Messages.getInstance().getString("TParamBuffor.STAN_TOWARU") );
        list.add( Messages.getInstance().getString("TParamBuffor.TYP_TOWARU") );
        list.add( Messages.getInstance().getString("TParamBuffor.KATEGORIE_I_PARAMETRY") );
        list.add( Messages.getInstance().getString("TParamBuffor.CENA_MINIMALNA") );
        list.add( Messages.getInstance().getString("TParamBuffor.CENA_DETALICZNA") );
        list.add( Messages.getInstance().getString("TParamBuffor.CENA_HURTOWA") );
        list.add( Messages.getInstance().getString("TParamBuffor.CENA_NOCNA") );
        list.add( Messages.getInstance().getString("TParamBuffor.CENA_DODATKOWA") );
        list.add( Messages.getInstance().getString("TParamBuffor.INDEKS") );
        list.add( Messages.getInstance().getString("TParamBuffor.OPIS_1") );
        list.add( Messages.getInstance().getString("TParamBuffor.OPIS_2") );
        list.add( Messages.getInstance().getString("TParamBuffor.OPIS_3") );
        list.add( Messages.getInstance().getString("TParamBuffor.OPIS_4") );
        list.add( Messages.getInstance().getString("TParamBuffor.OPIS_5") );
        
        // Inserted before the customer module entry, so enabling mini market shifts that entry by
        // one position.
        if (miniMarket)
            list.add( Messages.getInstance().getString("TParamBuffor.CENA_EWIDENCYJNA") );

        // Always false on read-only pages, since customerModuleEnabled is read only for editable
        // ones.
        if (customerModuleEnabled)
            list.add( Messages.getInstance().getString("TParamBuffor.ARTYKUL") );

        String vals[] = (String[]) list.toArray(new String[list.size()]);
        
        // The title is appended only now, after the choices are prepared, and still comes before
        // the editor because nothing was added to items above.
        items.add( new TitleEditor( Messages.getInstance().getString("TParamBuffor.Ustawienie_kolumn_wykazow") ));

        // The item info fields editor receives the prepared choice array in the order built above.
        items.add(
            new ItemListParamEditor( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Pola_w_informacji_o_towarze"), 
                vals, 
                ParamEditor2.openEditorLabel,
                new ItemInfoFieldsBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zmiana_szerokosci_kolumn_paragonu_dozwolona"),
                    Boolean.valueOf(true), 
                    new ReceiptColumnResizeBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zmiana_szerokosci_kolumn_listy_towarow_na_paragonie_dozwolona"),
                    Boolean.valueOf(true), 
                    new ItemListColumnResizeBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Szukanie_kontekstowe_na_liscie_towarow_zawsze_wg_nazwy"),
                    Boolean.valueOf(true), 
                    new ContextSearchByNameBinding(this)));
    }

    /**
     * Appends the loyalty card block. Most rows are unconditional; the two card expiry options are
     * added only when the license flag below is false.
     */
    private void addCustomerCardSection() {
        items.add( new TitleEditor( 
             Messages.getInstance().getString("TParamBuffor.Parrametry_zwiazane_z_kartami_stalego_klienta")));
        
        items.add( new ReceiptEndQuestionsParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Definicja_pytan_na_zakonczenie_paragonu"),ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Opcje_zwiazane_z_otwarciem_zmiany"),
                new ReceiptEndQuestionsBinding(this)));

        items.add( new IndexComboEditor( 
            Messages.getInstance().getString("TParamBuffor.Czy_mozna_wprowadzac_kod_karty_stalego_klienta_przy_pomocy_klawiatury"),
               new String[] { 
                   Messages.getInstance().getString("TParamBuffor.Nie"), 
                   Messages.getInstance().getString("TParamBuffor.Tak"), 
                   Messages.getInstance().getString("TParamBuffor.Tak_bez_klawiatury_wirtualnej")
               },
               new ManualCardCodeEntryBinding(this), 0));

        items.add( new BooleanComboEditor2( 
             Messages.getInstance().getString("TParamBuffor.Czy_litery_w_kodzie_karty_klienta"),
            Boolean.valueOf(false), 
            new CardCodeLettersBinding(this)));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Pokaz_informacje_o_punktach_ostatniego_klienta"),
            Boolean.valueOf(false), 
            new LastCustomerPointsBinding(this)));

        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_na_zakladce_dane_adresowe_klienta"),
            Boolean.valueOf(true), 
            new CustomerAddressOnTabBinding(this)));

        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_na_zakladce_nazwe_klienta"),
            Boolean.valueOf(true), 
            new CustomerNameOnTabBinding(this)));

        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Wymagany_kontrahent_do_zamkniecia_paragonu"),
            Boolean.valueOf(true), 
            new CustomerRequiredBinding(this)));
        
        // The flag comes from ParamConfig on read-only pages and from the database loyalty
        // settings on editable ones, so the two kinds of page can show different rows.
        boolean hasLicense = false;
                
        if( readOnly ) {
            hasLicense = ParamConfig.hasSupportLicense();
        } else {
            hasLicense = MainApplication.getDatabase().getLoyaltySettings().isEnabled();
        }
        
        // With the flag set, both expiry rows are left out and the full card code row follows
        // directly.
        if( !hasLicense ) {
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Data_waznosci_karty_na_podstawie_kodu_karty"),
                Boolean.valueOf(true), 
                new CardExpiryFromCodeBinding(this)));
    
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Ignorowac_date_waznosci_karty_domyslny_system_loj"),
                Boolean.valueOf(false), 
                new IgnoreCardExpiryBinding(this)));
        }

        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Zawsze_Pelny_Kod_Karty_Jako_Kod_Klienta"),
            Boolean.valueOf(false), 
            new FullCardCodeAsCustomerCodeBinding(this)));        
        
        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Poziom_rabatu_zawsze_tylko_z_karty_domyslny_system_loj"),
            Boolean.valueOf(false), 
            new CardOnlyDiscountLevelBinding(this)));        
 
        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_blokowac_rabat_gdy_platnosc_bonem"),
                Boolean.valueOf(false), 
                new VoucherPaymentDiscountBlockBinding(this)));
        
        items.add( new BooleanComboEditor2(
            Messages.getInstance().getString("TParamBuffor.Czy_blokowac_rabat_gdy_platnosc_inna_forma_platnosci"),
                Boolean.valueOf(false), 
                new OtherPaymentDiscountBlockBinding(this)));
        
        items.add( new NumberEditor( 
            Messages.getInstance().getString("TParamBuffor.O_ile_zmniejszyc_rabat_procentowy_gdy_platnosc_karta"),
            TNumbersFactory.ZERO,
            "", 2, 
            new CardPaymentDiscountReductionBinding(this)));
        
        items.add( new BooleanComboEditor2(
                "Dokument faktury VAT - warunki rabatowe wynikające z wcześniej przypisanego kontrahenta (domyślny syst. loj.)",
            Boolean.valueOf(false), 
            new InvoiceCustomerDiscountBinding(this)));        
        
        items.add( new BooleanComboEditor2(
                Messages.getInstance().getString("TParamBuffor.Czy_oblsguiwac_domyslny_poziom_cen_klienta"),
                Boolean.valueOf(false), 
                new CustomerDefaultPriceLevelBinding(this)));       
        
        // Three localized choices for the card code in item code field combo, which starts at
        // position 0.
        String vals[] = new String[] { 
                Messages.getInstance().getString("TParamBuffor.Nie"), 
                Messages.getInstance().getString("TParamBuffor.Tak_zawsze"), 
                Messages.getInstance().getString("TParamBuffor.Tak_tylko_karty_zarejestrowane")
            };
        items.add( new ComboBoxParamItem( 
                    Messages.getInstance().getString("TParamBuffor.Czy_mozna_wprowadzac_kod_karty_w_polu_kod_towaru"),
                    vals, 0, 
                    new CardCodeInItemCodeBinding(this)));

        items.add( new NumberEditor( 
                    Messages.getInstance().getString("TParamBuffor.Wartosc_paragonu_poyzej_ktorej_bedzie_udzielony_rabat_na_karte"),
                    TNumbersFactory.ZERO,
                    " zł", 2, 
                new CardDiscountThresholdBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_rabat_procentowy_na_pozycje_nadpisuje_rabat_z_systemu_lojal"),
                    Boolean.valueOf(true), 
                    new ItemDiscountOverridesLoyaltyBinding(this)));
        
        items.add( new IndexComboEditor( 
                    Messages.getInstance().getString("TParamBuffor.Zaokraglenie_ceny_po_rabacie_proc_w_gory_tylko_domyslny_system_lojal_nie_dotyczy_regul_PCL"),
                       new String[] { 
                           Messages.getInstance().getString("TParamBuffor.Nie"), 
                           Messages.getInstance().getString("TParamBuffor.Do_10_gr"), 
                           Messages.getInstance().getString("TParamBuffor.Do_1_zl")
                       },
                       new DiscountedPriceRoundingBinding(this), 0));
        
        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Reguly_rabatowe_takze_dla_kart_zgodnych_z_formatem_ale_nieistniej\u0105cych_w_bazie"),
                Boolean.valueOf(false), 
                new UnregisteredCardDiscountRulesBinding(this)));

        items.add( new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_dozwolone_jest_usuniecie_klienta_z_paragonu"),
                Boolean.valueOf(true), 
                new CustomerRemovalBinding(this)));
        
        // Passes 1 as the final argument, where most combos on this page pass 0.
        items.add( new IndexComboEditor( 
                Messages.getInstance().getString("TParamBuffor.Czy_udzielac_rabat_na_towary_znajdujace_sie_w_promocji"),
                new String[] { 
                Messages.getInstance().getString("TParamBuffor.Tak"), 
                Messages.getInstance().getString("TParamBuffor.Nie_wymagane_wlaczenie_importu_hzc") }, 
                new PromotionDiscountBinding(this), 1));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Dokument_wydania_prezentu"),
                    Boolean.valueOf(false), 
                    new GiftIssueDocumentBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_naliczac_punkty_lokalnie"),
                    Boolean.valueOf(false), 
                    new LocalPointsBinding(this)));
        
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_naliczac_punkty_lokalnie_za_zwrot_do_paragonu"),
                    Boolean.valueOf(false), 
                    new LocalRefundPointsBinding(this)));
                 
        items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pytac_o_rejestracje_karty_klienta_jesli_wprowadzony_kod_karty_nie_istnieje"),
                    Boolean.valueOf(false), 
                    new CardRegistrationPromptBinding(this)));
    }

    /**
     * Filters the page by a text pattern and reports whether the pattern compiled. The first call
     * builds cachedItems and loads its editors; every call then compiles the pattern, refills
     * filteredIndexes from items and filteredZIndexes from cachedItems through filterSection, and
     * returns true. With showAll, a matching section title brings its whole section along. A
     * PatternSyntaxException returns false before either list is cleared, so the previous filter
     * stays in effect.
     */
    boolean applySearch( String pattern, boolean showAll ) {
        try {
            // The cache is built while it is empty, which is its initial state; once filled it is
            // reused by every later search, because reload and clearFilteredIndexes leave it as it
            // is.
            if( cachedItems == null || cachedItems.size() == 0 ) {
                // Assigns the lazily built size list itself, so cachedItems and sizeSettings then
                // refer to one list, and the document and monitor rows appended below also become
                // part of what getSizeItems returns.
                cachedItems = getSizeItems();
                // Records the positions of the label rows at the start of the size block, stopping
                // at its first row that is not a label.
                for( int i=0; i<cachedItems.size(); i++ ) {
                    if( !((ParamEditor2)cachedItems.get( i )).isLabel() ) break;
                    searchMatches.add(new Integer( i ));
                }
    
                // Mini market products also search the document column and monitor rows, whose
                // positions are offset by the rows already in the cache. E.g. with 40 size rows, a
                // leading label in the document block would be recorded as 40.
                if (MainApplication.isMiniMarketOrNetProduct()) {
                    ArrayList docItems = getDocumentItems();
                    int totalCount = cachedItems.size();
                    for( int i=0; i<docItems.size(); i++ ) {
                        if( !((ParamEditor2)docItems.get( i )).isLabel() ) break;
                        searchMatches.add(new Integer( totalCount + i ));
                    }
                    // Moves the offset past the document rows, so monitor positions count from the
                    // end of both earlier blocks.
                    totalCount += docItems.size(); 
        
                    ArrayList monItems;
                    monItems = getMonitorItems(); 
                    for( int i=0; i<monItems.size(); i++ ) {
                        if( !((ParamEditor2)monItems.get( i )).isLabel() ) break;
                        searchMatches.add(new Integer( totalCount + i ));
                    }
                    
                    // The two blocks are appended only after both offset loops ran, since
                    // totalCount was taken from the cache size before either addAll.
                    cachedItems.addAll( docItems );
                    cachedItems.addAll( monItems );
                }
    
                // Each cached editor is loaded once, when the cache is built; later searches reuse
                // the loaded editors without loading them again.
                for( Iterator it = cachedItems.iterator(); it.hasNext(); ) {
                    ((ParamEditor2)it.next()).load();
                }
            }
            
            // The pattern is lower-cased and wrapped in .* so it may match anywhere in a
            // lower-cased row name. It is still a regular expression, so characters such as ( or [
            // are parsed as syntax and may throw PatternSyntaxException. E.g. cena becomes
            // .*cena.*, which matches a name containing Cena in any letter case.
            Pattern pat = Pattern.compile( ".*" + pattern.toLowerCase() + ".*" );
            
            // Existing lists are cleared and reused, so count and getParam see the new matches
            // through the same list objects.
            if( filteredIndexes != null ) {
                filteredIndexes.clear();
            }
            else {
                filteredIndexes = new ArrayList<>( );
            }
            
            // aktualna lista
            filterSection( items, filteredIndexes, pat, showAll );
            
            // zapamiętana lista
            if (filteredZIndexes != null) {
                filteredZIndexes.clear();
            }
            else {
                filteredZIndexes = new ArrayList<>( );
            }
            
            // Positions found here refer to cachedItems and are shown after the matches from
            // items.
            filterSection( cachedItems, filteredZIndexes, pat, showAll );
            
        } catch( PatternSyntaxException ex ) {
            // Returning here leaves both index lists as they were before this call, since the
            // exception comes from compiling the pattern before any clearing.
            return false;
        }
        return true;
    }
    
    /**
     * Adds to out the positions in src whose row name matches pat, each preceded by its section
     * header, for applySearch.
     */
    private void filterSection( List src, List out, Pattern pat, boolean showAll ) {
        // Tracks whether the current section's title has already been emitted, so a section with
        // several matching rows gets its title once.
        boolean labelAdded = false;
        // -1 means no title row has been seen yet; rows that match before the first title are
        // added without a header.
        int lastLabelIndex = -1;
        for( int i=0; i<src.size(); i++ ) {
            boolean isLabel = ((ParamEditor2)src.get( i )).isLabel();
            
            // Reaching a title starts a new section: its position is remembered and the emitted
            // flag is reset.
            if( isLabel ) {
                lastLabelIndex = i;
                labelAdded = false;
                
                // Without showAll, title rows are skipped here and never matched themselves; they
                // appear only as headers of matching rows.
                if( !showAll ) continue;
            }
            
            // Names are lower-cased to match the lower-cased pattern; matches() must cover the
            // whole name, which the surrounding .* make possible.
            Matcher m = pat.matcher( ((ParamEditor2)src.get( i )).getName().toLowerCase() );
            if( m.matches() ) {
                // A matching title in showAll mode adds itself and every following row up to the
                // next title or the end. E.g. with src [T0, a, b, T3, c] and only T3 matching, out
                // gets 3 and 4.
                if( isLabel && showAll ) {
                    out.add( new Integer( i ) );
                    // The j bound runs to src.size() inclusive, so that reaching the end
                    // also ends the section.
                    for( int j=i+1; j<src.size() + 1; j++ ) {
                        if( j==src.size() || ((ParamEditor2)src.get( j )).isLabel() ) {
                            // Setting i to the row before the next title makes the outer loop's
                            // increment land on that title, so it is examined normally; at the end
                            // of src it ends the loop.
                            i = j-1;
                            break;
                        }
                        else out.add( new Integer( j ) );
                    }
                }
                else {
                    // A matching ordinary row brings its section title first, once per section.
                    // E.g. with src [T0, a, b] and only b matching, without showAll out becomes
                    // [0, 2].
                    if( !labelAdded && lastLabelIndex != -1 ) {
                        out.add( Integer.valueOf( lastLabelIndex ) );
                        labelAdded = true;
                    }
                    
                    out.add( new Integer( i ) );
                }
            }
        }
    }
    
    /**
     * Appends the gastronomy block. The title and two invoice and bill options are unconditional;
     * the set menu editor, the table and pager prompts, the frozen bills panel buttons and the
     * remaining rows follow only when isRestaurantMode answers true, which queries MainApplication
     * again at each of its four checks here.
     */
    private void addGastroSection() {
        items.add( new TitleEditor( Messages.getInstance().getString( "TParamBuffor.Parametry_gastronomiczne" )));
        
        // The set menu editor sits between the title and the two unconditional rows, so outside
        // restaurant mode those rows move up by one.
        if( isRestaurantMode() ) 
            items.add(
                new ContainerButtonParam( owner, 
                    Messages.getInstance().getString("TParamBuffor.Parametry_zwiazane_z_zestawem"), 
                    new SetMenuBinding(this)));  

        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString( "TParamBuffor.Przycisk_faktura_gastronomiczna_na_fakturze" ),
            Boolean.valueOf(false), 
            new GastroInvoiceButtonBinding(this)));
        
        items.add( new BooleanComboEditor2( 
            Messages.getInstance().getString( "TParamBuffor.Przepisanie_rachunków_wymaga_autoryzacji" ),
            Boolean.valueOf(false), 
            new BillTransferAuthorizationBinding(this)));
        
        // Table number and pager prompts are restaurant-only; the pager combo passes 1 as its
        // final argument.
        if( isRestaurantMode() ) { 
        
            items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString( "TParamBuffor.Czy_pytac_o_numer_stolika_przed_otwarciem_paragonu" ),
                    Boolean.valueOf(true), 
                    new TableNumberPromptBinding(this)));
    
            items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString( "TParamBuffor.Czy_drukowac_numer_stolika_na_wydrukach_numerow_zamowien" ),
                    Boolean.valueOf(false), 
                    new TableNumberPrintBinding(this)));
    
            items.add( new IndexComboEditor( 
                Messages.getInstance().getString("TParamBuffor.Czy_pytac_o_numer_pagera_przy_zapisie_rachunku"),
                new String[] { 
                        Messages.getInstance().getString("TParamBuffor.Tak"), 
                        Messages.getInstance().getString("TParamBuffor.Nie"), 
                        Messages.getInstance().getString("TParamBuffor.Jesli_produkt_kuchenny") }, 
                new PagerNumberPromptBinding(this), 1));
        }
        
        if( isRestaurantMode() ) {
            List notShowSpecItems = new ArrayList<>();

            notShowSpecItems.add( SpecialButton2.SpecBtn_AssignReceiptsToOtherCashier );
            notShowSpecItems.add( SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt );
        
            // Receives false as its last argument, where the special buttons editor in the button
            // layout section receives true.
            items.add( new SpecialButtonsParamEditor( 
                    owner, 
                    Messages.getInstance().getString("TParamBuffor.Lista_przyciskow_na_panelu_z_zamrozonymi_rachunkami"),
                    ParamEditor2.openEditorLabel,
                    Messages.getInstance().getString("TParamBuffor.Panel_z_zamrozonymi_rachunkami"), 
                    new FrozenBillsPanelButtonsBinding(this),
                    false));
        }

        if( isRestaurantMode() ) {
            items.add( new BooleanComboEditor2(
                    Messages.getInstance().getString( "TParamBuffor.Czy_automatyczne_wylogowaniu_po_zamrozeniu_rachunku" ),
                    Boolean.valueOf(false), 
                    new LogoutAfterFreezeBinding(this)));        
            
            // Added when restaurant tabs are enabled, and on read-only pages regardless of that
            // flag.
            if ( frozenTabsEnabled || readOnly ) 
                items.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString( "TParamBuffor.Czy_dopuszczalne_sa_zerowe_pozycje_paragonu" ),
                    Boolean.valueOf(false), 
                    new ZeroReceiptItemsBinding(this)));
            
            // Like the user panels editor, the room design editor receives readOnly, panelLayout,
            // this page and parentPanel.
            items.add(new MaxImageSizeEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Projektowanie_sali_i_stolikow"),
                new RoomDesignBinding(this),
                readOnly,
                panelLayout,
                this,
                parentPanel));

            // Groups four combo editors that are created inline and held only by this editor, not
            // by items, so they get no rows of their own in count or getParam; it also receives
            // context.
            items.add( 
                    new SaleWindowLayoutParam( owner, 
                            Messages.getInstance().getString("TParamBuffor.Konfiguracja_ukladu_okna_sprzedazy"),
                new IndexComboEditor( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_panel_z_zamrozonymi_rachunkami"),
                    new String[] { 
                        Messages.getInstance().getString("TParamBuffor.Nie"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_z_domyslnym_rachunkiem"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_bez_domyslnego_rachunku"), 
                        Messages.getInstance().getString("TParamBuffor.Zakladka_paragonu"),
                        Messages.getInstance().getString("TParamBuffor.Tak_z_domyslnym_rachunkiem_def"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_bez_domyslnego_rachunku_def") }, 
                    new FrozenBillsPanelBinding(this), 0),
                new IndexComboEditor( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_zakladke_z_graficzna_prezentacja_sali"),
                    new String[] { 
                        Messages.getInstance().getString("TParamBuffor.Nie"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_z_domyslnym_rachunkiem"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_bez_domyslnego_rachunku"), 
                        Messages.getInstance().getString("TParamBuffor.Zakladka_paragonu"),
                        Messages.getInstance().getString("TParamBuffor.Tak_z_domyslnym_rachunkiem_def"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_bez_domyslnego_rachunku_def") }, 
                    new RoomViewTabBinding(this), 0),
                new IndexComboEditor( 
                    Messages.getInstance().getString("TParamBuffor.Czy_zakladke_z_dokumentami_minimarketa_pokazywac_na_panelu_z_rachunkami"),
                    new String[] { 
                        Messages.getInstance().getString("TParamBuffor.Tak_z_domyslnym_rachunkiem"), 
                        Messages.getInstance().getString("TParamBuffor.Tak_bez_domyslnego_rachunku"), 
                        Messages.getInstance().getString("TParamBuffor.Zakladka_paragonu")}, 
                    new MiniMarketDocumentsTabBinding(this), 0),
                new IndexComboEditor( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_zakladke_z_plusem"),
                    new String[] { 
                        Messages.getInstance().getString("TParamBuffor.Tak"), 
                        Messages.getInstance().getString("TParamBuffor.Nie")}, 
                    new PlusTabBinding(this), 0), context));
        
            // The plates editor receives the window, a label and its binding.
            items.add(new PanelButtonEditor( owner,
                    Messages.getInstance().getString("TParamBuffor.Konfiguracja_talerzy"), 
                    new PlatesBinding(this)));
        
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString( "TParamBuffor.Czy_aktualizowac_wage_na_kuchni" ),
                    Boolean.valueOf(true), 
                    new KitchenWeightUpdateBinding(this)));
        
            items.add( new BooleanComboEditor2(
                Messages.getInstance().getString( "TParamBuffor.Kontroluj_otwarte_rachunki_na_zakladkach_przed_wylogowaniem" ),
                Boolean.valueOf(false), 
                new OpenBillsLogoutCheckBinding(this)));
        
            items.add(new PhoneServicesParam( 
                    owner, Messages.getInstance().getString("TParamBuffor.Konfiguracja_uslug_na_telefon"), 
                    new PhoneServicesBinding(this)));                    
        }
    }
    
    /**
     * Appends the mini market block, or nothing when miniMarket is false. Besides many flag
     * options it adds the barcode creation editor, two company and inventory flag editors and
     * three grouped panels over the cached document, report and monitor lists, the same document
     * and monitor lists applySearch appends to its cache on mini market products.
     */
    private void addMiniMarketSection() {
        if (!miniMarket)
            return;

        // The title text is literal rather than a Messages lookup.
        items.add(
            new TitleEditor( "Mini Market:" ));
        
        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_przechodzic_do_nastepnej_linii_po_zeskanowaniu_kodu_na_remancie"),
                    Boolean.valueOf(false), 
                    new InventoryNextLineBinding(this)));
        
        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_przechodzic_do_nastepnej_linii_po_zeskanowaniu_kodu_na_innym_dokumencie"),
                    Boolean.valueOf(false), 
                    new DocumentNextLineBinding(this)));
        
        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_importowac_zamowienia_wewnetrzne_z_centrali"),
                    Boolean.valueOf(false), 
                    new InternalOrderImportBinding(this)));
        
        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_importowac_zamowienia_zewnetrzne"),
                    Boolean.valueOf(false), 
                    new ExternalOrderImportBinding(this)));
        
        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_tworzyc_zerowe_rozbieznosci_z_dostaw"),
                    Boolean.valueOf(false), 
                    new ZeroDiscrepanciesBinding(this)));
        
        // Receives miniMarket, which is true whenever this point is reached because of the early
        // return above.
        items.add( new BarcodeCreationParam(
                Messages.getInstance().getString("TParamBuffor.Sposob_tworzenia_kody_kreskowego_dla_towarow" ),
                        new BarcodeCreationBinding(this),
                        miniMarket));

        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Na_przesunieciu_towarow_tylko_towary_juz_powiazane"),
                    Boolean.valueOf(false),
                new LinkedItemsOnlyBinding(this)));

        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Obsluga_wagi_na_dokumentach"),
                    Boolean.valueOf(true), 
                new ConfigFlagBindingA(this)));

        items.add(
            new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Podczas_akceptacji_dostawy_pobierac_ilosci_z_oryginalnego_dokumentu"),
                    Boolean.valueOf(true), 
                new ConfigFlagBindingB(this)));
        
        items.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Jaka_maksymalna_ilosc_towarow_dopuszczac_na_dokumentach"), 0,
                "",
                    new MaxDocumentQuantityBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wydruk_etykiet_z_remanentu"),
                        Boolean.valueOf(true),
                        new ConfigFlagBindingC(this)));

        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_blokowac_zakladke_z_remanentem_podczas_jego_edycji"),
                        Boolean.valueOf(false),
                        new KeyedFlagBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_zdjecia_towarow_na_dokumentach_wymagane_zdefiniowanie_URL_plikow_obrazkow"),
                        Boolean.valueOf(false),
                        new DocumentItemPhotosBinding(this)));

        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Edytowalna_data_dostawy_wewnetrznej_podczas_akceptacji"),
                        Boolean.valueOf(true), 
                        new KeyedFlagBinding2(this)));
        
        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Minimarket_Dozowolony_ujemny_stan_towaru_w_magazynie"),
                        Boolean.valueOf(true),
                        new MiniMarketNegativeStockBinding(this)));
            
        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_mozna_edytowac_cene_ewidencyjna_na_karcie_towaru"),
                        Boolean.valueOf(false),
                        new RecordPriceEditBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_ponizsze_sumowanie_w_oknie_remanentu"),
                        Boolean.valueOf(false),
                        new InventorySummaryBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_kolorowac_roznice_na_dokumencie_remanentu"),
                    Boolean.valueOf(true),
                    new InventoryDifferenceColorsBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pytac_o_nazwe_pliku_dla_zamrozenia_remanentu"),
                    Boolean.valueOf(false),
                    new InventoryFreezeFileNameBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_zezwalac_na_powielanie_tej_samej_pozycji_na_dokumencie"),
                    Boolean.valueOf(true),
                    new DuplicateDocumentItemsBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Czy_pokazywac_dodatkowe_podsumowanie_w_cenach_sprzedazy_zakupu_na_dokumencie"),
                    Boolean.valueOf(true),
                    new DocumentPriceSummaryBinding(this)));

        items.add(
                new BooleanComboEditor2( 
                "Import z kolektora i pliku kolektora na \"niepusty\" dok. (poza rem.) - zbijać towary po kodzie/cena",
                    Boolean.valueOf(true),
                    new CollectorImportMergeBinding(this)));
        
        // Same kind of customer type editor as in the application section, with its own message
        // text and binding.
        items.add(new ArrayParamItem( 
                owner, 
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Automatyczne_zaznaczanie_typu_kontrahenta_podczas_szukania_na_mw"), 
                new MiniMarketCustomerTypeBinding(this)));
        
        items.add(new ThreeFlagSettingParamEditor( owner,
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TVEPrintCompanyOnDocument.Wydruk_danych_centralnych_firmy_na_dokumentach"),
                new MiniMarketPrintCompanyDataBinding(this)));

        items.add( new TwoFlagSettingParamEditor( owner,
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Komunikat_ostrzegawczy_przed_wykonaniem_remanentu"),
                new InventoryWarningBinding(this)));
        
        items.add(
                new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Obsluga_kodow_wazonych"),
                    Boolean.valueOf(false),
                    new WeightCodesBinding(this)));

        // getDocumentItems also contains the extra document editors, which the other section shows
        // only on non mini market pages.
        items.add( 
                new GroupedParamsPanel( owner, 
                    Messages.getInstance().getString("TParamBuffor.Kolumny_na_dokumentach"),
                    configSource, getDocumentItems()));
        
        items.add( 
                new GroupedParamsPanel( owner, 
                    Messages.getInstance().getString("TParamBuffor.Kolumny_na_raportach"),
                    configSource, getReportItems()));
        
        // The monitor rows are shown here under a literal panel title.
        items.add( 
            new GroupedParamsPanel( owner,  "MiniMarket EDI", 
                    configSource, getMonitorItems()));
    }

    /**
     * Turns the search off: with both lists null, count and getParam fall back to items.
     * cachedItems stays built for the next applySearch.
     */
    void clearFilteredIndexes() {
        filteredIndexes = null;
        filteredZIndexes = null;
    }

    /** Applies the smallest set of default sizes, fonts and list columns and saves them. */
    void applySmallScreenDefaults() {
        // The setters and the final save share one try, so an exception from any setter skips the
        // remaining setters and the save, leaving the model with only the values set before it.
        try {
            // Compared with the medium and large presets, this one differs in the scales, row
            // height, button sizes, fonts, receipt and receipt item columns, receipt panel width
            // and compact flags; scroll bar widths, font scale, item list columns and customer
            // list columns are the same in all three.
            context.getRoot().getModel().setImageScale(50);
            context.getRoot().getModel().setNumericKeyboardScale(60);
            context.getRoot().getModel().setFontScale(100);
            context.getRoot().getModel().setReceiptRowExtraHeight(10);
            context.getRoot().getModel().setSaleScrollBarWidth(Integer.valueOf(16));
            context.getRoot().getModel().setUserPanelScrollBarWidth(16);
            context.getRoot().getModel().setQuickSaleButtonWidth(Integer.valueOf(80));
            context.getRoot().getModel().setQuickSaleButtonHeight(Integer.valueOf(115));
            context.getRoot().getModel().setSpecialButtonWidth(Integer.valueOf(80));
            context.getRoot().getModel().setSpecialButtonHeight(Integer.valueOf(110));
            context.getRoot().getModel().setFrozenPanelButtonWidth(Integer.valueOf(80));
            context.getRoot().getModel().setFrozenPanelButtonHeight(Integer.valueOf(110));
            context.getRoot().getModel().setFunctionButtonWidth(Integer.valueOf(80));
            context.getRoot().getModel().setFunctionButtonHeight(Integer.valueOf(110));
            // Each font is given a fixed family, style and point size; the small preset uses
            // mostly 10 to 12 point text.
            context.getRoot().getModel().setCustomerCardLabelFont(new Font("Tahoma", Font.PLAIN, 10));
            context.getRoot().getModel().setCustomerCardFieldFont(new Font("Tahoma", Font.PLAIN, 10));
            context.getRoot().getModel().setCustomerTableFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTableFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setDocumentListFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTextFieldFont(new Font("Tahoma", Font.PLAIN, 10));
            context.getRoot().getModel().setMainButtonFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setOtherButtonFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setMenuItemFont(new Font("Tahoma", Font.PLAIN, 10));
            context.getRoot().getModel().setNumericLabelFont(new Font("Tahoma", Font.PLAIN, 25));
            context.getRoot().getModel().setNumericFieldFont(new Font("Tahoma", Font.BOLD, 20));
            context.getRoot().getModel().setSaleItemListFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setRefundItemListFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setInvoiceItemListFont(new Font("Tahoma", Font.PLAIN, 11));
            context.getRoot().getModel().setReportParamsFont(new Font("Tahoma", Font.PLAIN, 10));
            context.getRoot().getModel().setCodeFieldFont(new Font("Courier", Font.BOLD, 20));
            context.getRoot().getModel().setAmountSummaryFont(new Font("Tahoma", Font.BOLD, 60));
            context.getRoot().getModel().setMessageFont(new Font("Tahoma", Font.PLAIN, 10));
            // Mini market document fonts go to the menu configuration obtained from AppSettings
            // rather than to the model, and are written only on mini market pages; this preset is
            // the only one of the three that also sets the title font.
            if (miniMarket) {
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TITLEFONT, new Font("Tahoma", Font.PLAIN, 18));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TABLEFONT, new Font("Tahoma", Font.PLAIN, 11));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.SUMMARYTABLEFONT, new Font("Tahoma", Font.PLAIN, 12));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TITLETABLEFONT, new Font("Tahoma", Font.PLAIN, 14));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.FONTEDITFIELD, new Font("Tahoma", Font.PLAIN, 10));
            }
            // Each spec is a field key, a number and a header joined by slashes, the same format
            // the column editors use; the headers here are literal text, not Messages lookups.
            String[] receiptColumns = {"LineNumber/28/Lp", "ProductName/132/Towar", "Quantity/39/Ilo\u015b\u0107",
                    "Value/53/Warto\u015b\u0107", "Discount/76/Rabat"};
            context.getRoot().getModel().setColumns(ListType.ReceiptPositions, receiptColumns);
            String[] receiptItemColumns = {"Name/185/Nazwa", "Price1/48/Cena det.", "UnitName/39/Jm"};
            context.getRoot().getModel().setColumns(ListType.ReceiptItemList, receiptItemColumns);
            // Each list configured here also gets Name as its sort column.
            context.getRoot().getModel().setSortColumn(ListType.ReceiptItemList, "Name");
            String[] itemColumns = {"Name/200/Nazwa", "Price1/113/Cena det.", "VatRateName/80/St. vat", "Barcode/100/Kod"};
            context.getRoot().getModel().setColumns(ListType.ItemList, itemColumns);
            context.getRoot().getModel().setSortColumn(ListType.ItemList, "Name");
            String[] customerListColumns = {"Name/409/Nazwa", "City/78/Miasto", "Nip/97/Nip", "CustomerCode/116/Karta"};
            context.getRoot().getModel().setColumns(ListType.CustomerList, customerListColumns);
            context.getRoot().getModel().setSortColumn(ListType.CustomerList, "Name");
            // The receipt panel width is 357 here, 500 in the medium preset and 623 in the large
            // one.
            context.getRoot().getModel().setReceiptPanelWidth(357);
            // new Boolean(...).booleanValue() yields the literal itself; the small preset turns
            // both compact flags on, the medium one only the compact toolbar, and the large one
            // neither.
            context.getRoot().getModel().setCompactReceiptView(new Boolean(true).booleanValue());
            context.getRoot().getModel().setCompactToolbar(new Boolean(true).booleanValue());
            // Saving comes last, after the model and, on mini market pages, the menu configuration
            // have been updated.
            context.getRoot().save();
        } catch (SettingsException ex) {
            // Each of the three exception types is only printed to standard error; the caller gets
            // no signal that the preset was not fully applied.
            ex.printStackTrace();
        } catch (ConfigException6 ex) {
            ex.printStackTrace();
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /** Applies the medium set of default sizes, fonts and list columns and saves them. */
    void applyMediumScreenDefaults() {
        try {
            // Same sequence as the small preset with medium values: scales of 65 and 65, buttons
            // 83 wide, mostly 12 to 14 point fonts and wider receipt and receipt item columns.
            context.getRoot().getModel().setImageScale(65);
            context.getRoot().getModel().setNumericKeyboardScale(65);
            context.getRoot().getModel().setFontScale(100);
            context.getRoot().getModel().setReceiptRowExtraHeight(10);
            context.getRoot().getModel().setSaleScrollBarWidth(Integer.valueOf(16));
            context.getRoot().getModel().setUserPanelScrollBarWidth(16);
            context.getRoot().getModel().setQuickSaleButtonWidth(Integer.valueOf(83));
            context.getRoot().getModel().setQuickSaleButtonHeight(Integer.valueOf(120));
            context.getRoot().getModel().setSpecialButtonWidth(Integer.valueOf(83));
            context.getRoot().getModel().setSpecialButtonHeight(Integer.valueOf(130));
            context.getRoot().getModel().setFrozenPanelButtonWidth(Integer.valueOf(83));
            context.getRoot().getModel().setFrozenPanelButtonHeight(Integer.valueOf(130));
            context.getRoot().getModel().setFunctionButtonWidth(Integer.valueOf(83));
            context.getRoot().getModel().setFunctionButtonHeight(Integer.valueOf(120));
            context.getRoot().getModel().setCustomerCardLabelFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setCustomerCardFieldFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setCustomerTableFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTableFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setDocumentListFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTextFieldFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setMainButtonFont(new Font("Tahoma", Font.PLAIN, 14));
            context.getRoot().getModel().setOtherButtonFont(new Font("Tahoma", Font.PLAIN, 14));
            context.getRoot().getModel().setMenuItemFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setNumericLabelFont(new Font("Tahoma", Font.PLAIN, 25));
            context.getRoot().getModel().setNumericFieldFont(new Font("Tahoma", Font.BOLD, 25));
            context.getRoot().getModel().setSaleItemListFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setRefundItemListFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setInvoiceItemListFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setReportParamsFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setCodeFieldFont(new Font("Courier", Font.BOLD, 20));
            context.getRoot().getModel().setAmountSummaryFont(new Font("Tahoma", Font.BOLD, 80));
            context.getRoot().getModel().setMessageFont(new Font("Tahoma", Font.PLAIN, 12));
            // Unlike the small preset, no mini market title font is set here.
            if (miniMarket) {
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TABLEFONT, new Font("Tahoma", Font.PLAIN, 11));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.SUMMARYTABLEFONT, new Font("Tahoma", Font.PLAIN, 12));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TITLETABLEFONT, new Font("Tahoma", Font.PLAIN, 14));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.FONTEDITFIELD, new Font("Tahoma", Font.PLAIN, 10));
            }
            String[] receiptColumns = {"LineNumber/28/Lp", "ProductName/201/Towar", "Quantity/44/Ilo\u015b\u0107",
                    "Value/64/Warto\u015b\u0107", "Discount/76/Rabat"};
            context.getRoot().getModel().setColumns(ListType.ReceiptPositions, receiptColumns);
            String[] receiptItemColumns = {"Name/230/Nazwa", "Price1/85/Cena det.", "UnitName/58/Jm"};
            context.getRoot().getModel().setColumns(ListType.ReceiptItemList, receiptItemColumns);
            context.getRoot().getModel().setSortColumn(ListType.ReceiptItemList, "Name");
            String[] itemColumns = {"Name/200/Nazwa", "Price1/113/Cena det.", "VatRateName/80/St. vat", "Barcode/100/Kod"};
            context.getRoot().getModel().setColumns(ListType.ItemList, itemColumns);
            context.getRoot().getModel().setSortColumn(ListType.ItemList, "Name");
            String[] customerListColumns = {"Name/409/Nazwa", "City/78/Miasto", "Nip/97/Nip", "CustomerCode/116/Karta"};
            context.getRoot().getModel().setColumns(ListType.CustomerList, customerListColumns);
            context.getRoot().getModel().setSortColumn(ListType.CustomerList, "Name");
            // The medium receipt panel width sits between the small value of 357 and the large
            // value of 623.
            context.getRoot().getModel().setReceiptPanelWidth(500);
            context.getRoot().getModel().setCompactReceiptView(new Boolean(false).booleanValue());
            context.getRoot().getModel().setCompactToolbar(new Boolean(true).booleanValue());
            // The save also runs last here, so any earlier exception leaves the stored settings as
            // they were.
            context.getRoot().save();
        } catch (SettingsException ex) {
            ex.printStackTrace();
        } catch (ConfigException6 ex) {
            ex.printStackTrace();
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /** Applies the largest set of default sizes, fonts and list columns and saves them. */
    void applyLargeScreenDefaults() {
        try {
            // Same sequence with the largest values: image scale 100, keypad 75, taller rows and
            // buttons, bold main button and sale item list fonts, and a 40 point code field font.
            context.getRoot().getModel().setImageScale(100);
            context.getRoot().getModel().setNumericKeyboardScale(75);
            context.getRoot().getModel().setFontScale(100);
            context.getRoot().getModel().setReceiptRowExtraHeight(14);
            context.getRoot().getModel().setSaleScrollBarWidth(Integer.valueOf(16));
            context.getRoot().getModel().setUserPanelScrollBarWidth(16);
            context.getRoot().getModel().setQuickSaleButtonWidth(Integer.valueOf(90));
            context.getRoot().getModel().setQuickSaleButtonHeight(Integer.valueOf(140));
            context.getRoot().getModel().setSpecialButtonWidth(Integer.valueOf(95));
            context.getRoot().getModel().setSpecialButtonHeight(Integer.valueOf(140));
            context.getRoot().getModel().setFrozenPanelButtonWidth(Integer.valueOf(90));
            context.getRoot().getModel().setFrozenPanelButtonHeight(Integer.valueOf(140));
            context.getRoot().getModel().setFunctionButtonWidth(Integer.valueOf(90));
            context.getRoot().getModel().setFunctionButtonHeight(Integer.valueOf(145));
            context.getRoot().getModel().setCustomerCardLabelFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setCustomerCardFieldFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setCustomerTableFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTableFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setDocumentListFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setTextFieldFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setMainButtonFont(new Font("Tahoma", Font.BOLD, 13));
            context.getRoot().getModel().setOtherButtonFont(new Font("Tahoma", Font.BOLD, 13));
            context.getRoot().getModel().setMenuItemFont(new Font("Tahoma", Font.PLAIN, 12));
            context.getRoot().getModel().setNumericLabelFont(new Font("Tahoma", Font.PLAIN, 25));
            context.getRoot().getModel().setNumericFieldFont(new Font("Tahoma", Font.BOLD, 20));
            context.getRoot().getModel().setSaleItemListFont(new Font("Tahoma", Font.BOLD, 13));
            context.getRoot().getModel().setRefundItemListFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setInvoiceItemListFont(new Font("Tahoma", Font.PLAIN, 13));
            context.getRoot().getModel().setReportParamsFont(new Font("Tahoma", Font.PLAIN, 13));
            // The code field font is twice the size used by the small and medium presets.
            context.getRoot().getModel().setCodeFieldFont(new Font("Courier", Font.BOLD, 40));
            context.getRoot().getModel().setAmountSummaryFont(new Font("Tahoma", Font.BOLD, 100));
            context.getRoot().getModel().setMessageFont(new Font("Tahoma", Font.PLAIN, 12));
            if (miniMarket) {
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TABLEFONT, new Font("Tahoma", Font.PLAIN, 11));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.SUMMARYTABLEFONT, new Font("Tahoma", Font.PLAIN, 12));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.TITLETABLEFONT, new Font("Tahoma", Font.PLAIN, 14));
                AppSettings.getMenuConfig().setMiniMarketFont(FontType.FONTEDITFIELD, new Font("Tahoma", Font.PLAIN, 10));
            }
            String[] receiptColumns = {"LineNumber/28/Lp", "ProductName/213/Towar", "Quantity/86/Ilo\u015b\u0107",
                    "Value/89/Warto\u015b\u0107", "Discount/76/Rabat"};
            context.getRoot().getModel().setColumns(ListType.ReceiptPositions, receiptColumns);
            String[] receiptItemColumns = {"Name/285/Nazwa", "Price1/80/Cena det.", "UnitName/58/Jm"};
            context.getRoot().getModel().setColumns(ListType.ReceiptItemList, receiptItemColumns);
            context.getRoot().getModel().setSortColumn(ListType.ReceiptItemList, "Name");
            String[] itemColumns = {"Name/200/Nazwa", "Price1/113/Cena det.", "VatRateName/80/St. vat", "Barcode/100/Kod"};
            context.getRoot().getModel().setColumns(ListType.ItemList, itemColumns);
            context.getRoot().getModel().setSortColumn(ListType.ItemList, "Name");
            String[] customerListColumns = {"Name/409/Nazwa", "City/78/Miasto", "Nip/97/Nip", "CustomerCode/116/Karta"};
            context.getRoot().getModel().setColumns(ListType.CustomerList, customerListColumns);
            context.getRoot().getModel().setSortColumn(ListType.CustomerList, "Name");
            // The widest receipt panel of the three; this preset is also the only one that turns
            // the compact toolbar off.
            context.getRoot().getModel().setReceiptPanelWidth(623);
            context.getRoot().getModel().setCompactReceiptView(new Boolean(false).booleanValue());
            context.getRoot().getModel().setCompactToolbar(new Boolean(false).booleanValue());
            context.getRoot().save();
        } catch (SettingsException ex) {
            ex.printStackTrace();
        } catch (ConfigException6 ex) {
            ex.printStackTrace();
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds seven boolean options and a spinner on the first call and returns the cached list on
     * later calls until reload sets the field back to null. The returned object is the field
     * itself, so a caller that adds to it, as applySearch does through cachedItems, changes what
     * later calls return.
     */
    ArrayList getMonitorItems() {
        if (monitorItems != null)
            return monitorItems;

        ArrayList list = new ArrayList<>();
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Zamowienie_wewnetrzne_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
                new InternalOrderEdiBinding(this)));
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Korekta_dostawy_wewnetrznej_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
                new InternalDeliveryCorrectionEdiBinding(this)));
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Wydanie_wewnetrzne_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
                new InternalIssueEdiBinding(this)));        
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
            new ExternalDeliveryEdiBinding(this)));
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Dostawa_wewnetrzna_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
            new InternalDeliveryEdiBinding(this)));
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Korekta_dostawy_zewnetrznej_przycisk_do_wyslanie_edi"), Boolean.valueOf(true), 
            new ExternalDeliveryCorrectionEdiBinding(this)));
        list.add(new BooleanComboEditor2( 
            Messages.getInstance().getString("TParamBuffor.Zamowienie_zewnetrzne_przycisk_do_wyslania_edi"), Boolean.valueOf(true), 
                new ExternalOrderEdiBinding(this)));  

        list.add(new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Wielkosc_pol_edycyjnych_w_oknie_dokumentow"), 20,
            "",
                new DocumentEditFieldSizeBinding(this)));    
        
        // Cached only after the list is complete, so a second call never sees a partly built list.
        monitorItems = list;
        return monitorItems;
    }

    /**
     * Builds twenty-one column list editors for document types once, appends the extra document
     * editors and sorts the whole list with CollatorComparator over a pl_PL collator, so the
     * display order follows that comparator rather than insertion order. The extra editor
     * instances then sit both in this list and in the extra list.
     */
    ArrayList getDocumentItems() {
        if (documentItems != null)
            return documentItems;

        ArrayList list = new ArrayList<>();
        
        list.add(new ColumnsListParam( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Zamowinie_wenetrzne"),
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Zamowinie_wenetrzne"), 
                new OptionsHolder(1003, "InternalOrder"), 
                context.getRoot() ));
        
        // Several entries pass the same number both before the label and to OptionsHolder; the
        // others use the shorter constructor without that argument.
        list.add(new ColumnsListParam( 
            owner, 
            1002,
            Messages.getInstance().getString("TParamBuffor.Dostawa_wewnetrzna"), 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Dostawa_wewnetrzna"), 
            new OptionsHolder(1002, "InternalDelivery"),
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            1004,
            Messages.getInstance().getString("TParamBuffor.Akceptacja_dostawy_wewnetrznej"), 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Akceptacja_dostawy_wewnetrznej"), 
            new OptionsHolder(1004, "InternalDeliveryCorrection"),
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            1005,
            Messages.getInstance().getString("TParamBuffor.Remanent"), 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Remanent"), 
            new OptionsHolder(1005, "Inventory"),
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Reklamacja"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Reklamacja"), 
            new OptionsHolder(1006, "Reclamation"),
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Dokument_straty"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Dokument_straty"), 
            new OptionsHolder(1007, "Waste"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Wydanie_wenetrzne"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Wydanie_wenetrzne"), 
            new OptionsHolder(1009, "InternalIssue"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Wydanie_zewnetrzne"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Wydanie_zewnetrzne"), 
            new OptionsHolder(1015, "WydanieZewnetrzne"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Kontrakt"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Kontrakt"), 
            new OptionsHolder(1011, "Kontrakt"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Zamowienie_zewnetrzne"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Zamowienie_zewnetrzne"), 
            new OptionsHolder(1012, "ZamowienieZewnetrzne"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            1013, 
            Messages.getInstance().getString("TParamBuffor.Przesuniecie_towarow_przecenionych"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Przesuniecie_towarow_przecenionych"), 
            new OptionsHolder(1013, "PrzesuniecieTowarowPrzecenionych"), 
            context.getRoot() ));

        // Two entries share the number 1001 and differ in their OptionsHolder key and final flag;
        // numbers are shared the same way by two entries each for 1010, 1008 and 1004 further
        // down.
        list.add(new ColumnsListParam( 
            owner, 
            1001, 
            Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna"), 
            new OptionsHolder(1001, "ExternalDelivery", false), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            1001, 
            Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna_z_rozbieznoscia"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna_z_rozbieznoscia"), 
            new OptionsHolder(1001, "ExternalDeliveryWithCorrection", true), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            1008,
            Messages.getInstance().getString("TParamBuffor.Akceptacja_przyjecia_zewnetrznego"), 
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Akceptacja_przyjecia_zewnetrznego"), 
            new OptionsHolder(1008, "ExternalDeliveryCorrection"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            1010, 
            Messages.getInstance().getString("TParamBuffor.Zwrot_do_dostawcy"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Zwrot_do_dostawcy"), 
            new OptionsHolder(1010, "ZwrotDoDostawcy"), 
            context.getRoot() ));

        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Obrot_opakowaniami"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Obrot_opakowaniami"), 
            new OptionsHolder(1016, "ObrotOpak"), 
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Zwrot_do_dostawy_wewnetrznej"),
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Zwrot_do_dostawy_wewnetrznej"), 
                new OptionsHolder(1010, "RefundInternalDelivery", true), 
                context.getRoot() ));
            
        list.add(new ColumnsListParam( 
                owner, 
                Messages.getInstance().getString("TParamBuffor.Rozbieznosc_z_dostawy_zewnetrznej"),
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Rozbieznosc_z_dostawy_zewnetrznej"), 
                new OptionsHolder(1008, "DiscrepancyFromExternalDelivery", true), 
                context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Rozbieznosc_z_dostawy_wewnetrznej"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Rozbieznosc_z_dostawy_wewnetrznej"), 
            new OptionsHolder(1004, "DiscrepancyFromInternalDelivery", true), 
            context.getRoot() ));
        
        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Listy_dokumentow_paragony_zwroty"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Listy_dokumentow_paragony_zwroty"), 
            new OptionsHolder(1, "Receipt", true), 
            context.getRoot() ));
        
        // OptionsHolder here receives only a key, unlike the other entries, which also pass a
        // number.
        list.add(new ColumnsListParam( 
            owner, 
            Messages.getInstance().getString("TParamBuffor.Harmonogram_zmian_cen"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Harmonogram_zmian_cen"), 
            new OptionsHolder("HZC"), 
            context.getRoot() ));
        
        // getExtraDocumentItems may build and cache its own list as a side effect of this call.
        list.addAll( getExtraDocumentItems() );
        
        // sortuj listę dokumentów
        Collections.sort( list, new CollatorComparator( this, Collator.getInstance( new Locale( "pl", "PL" ) ) ));
        
        // Stored after sorting, so later calls return the sorted list without sorting it again.
        documentItems = list;
        return documentItems;
    }

    /**
     * Builds once a typed column editor and, when AppSettings.getInstance() is non-null at that
     * moment, three more column list editors. The result is cached and shared by the other
     * section's panel and by getDocumentItems.
     */
    ArrayList getExtraDocumentItems() {
        if (extraDocumentItems != null)
            return extraDocumentItems;

        ArrayList list = new ArrayList<>();
        // The first entry is added whatever AppSettings holds, so the list is never empty.
        list.add(new TypedColumnsListParam( owner,
            Messages.getInstance().getString("TParamBuffor.Zwrot_do_paragonu"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Zwrot_do_paragonu"), 
            new OptionSet( 8 ), 
            context.getRoot() ));

        // If AppSettings has no instance at the first call, the three editors stay absent until
        // reload clears the cache and the list is rebuilt.
        if (AppSettings.getInstance() != null) {
            list.add(new ColumnsListParam( 
                owner,
                Messages.getInstance().getString("TParamBuffor.Faktura_VAT"),
                ParamEditor2.openEditorLabel,
                Messages.getInstance().getString("TParamBuffor.Faktura_VAT"),
                new OptionsHolder(31, "InvoiceVAT"),
                context.getRoot() ));
            
            list.add(new ColumnsListParam( 
                    owner,
                    "Zamówienie od odbiorcy",
                    ParamEditor2.openEditorLabel, 
                    "Zamówienie od odbiorcy",
                    new OptionsHolder(33, "OrderFromCustomer"),
                    context.getRoot() ));
                
            list.add(new ColumnsListParam( 
                    owner,
                    10,
                    Messages.getInstance().getString("TParamBuffor.Receptura"),
                    ParamEditor2.openEditorLabel,
                    Messages.getInstance().getString("TParamBuffor.Receptura"),
                    new OptionsHolder(10, "Formula"),
                    context.getRoot() ));
        }
        
        extraDocumentItems = list;
        return extraDocumentItems;
    }

    /**
     * Builds the two typed report column editors once, sorts them with ItemCollatorComparator over
     * a pl_PL collator and caches the sorted list, which both column report panels read.
     */
    ArrayList getReportItems() {
        if (reportTypeItems != null)
            return reportTypeItems;

        ArrayList list = new ArrayList<>();
        list.add(new TypedColumnsListParam( owner,
                Messages.getInstance().getString("TParamBuffor.Raport_sprzedazy"),
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Raport_sprzedazy"), 
                new OptionSet( ReportType2.ReportSale ), 
                context.getRoot() ));
        
        list.add(new TypedColumnsListParam( owner, 
                Messages.getInstance().getString("TParamBuffor.Raport_ilosci_towaru"),
                ParamEditor2.openEditorLabel, 
                Messages.getInstance().getString("TParamBuffor.Raport_ilosci_towaru"), 
                new OptionSet( ReportType2.ReportQuantity ), 
                context.getRoot() ));
        
        // sortuj listę raportów
        Collections.sort( list, new ItemCollatorComparator( this, Collator.getInstance( new Locale( "pl", "PL" ) ) ));
        
        reportTypeItems = list;
        return reportTypeItems;
    }

    /**
     * Builds the size, spacing, font and list column rows once and caches them in sizeSettings;
     * mini market pages get one more scroll bar spinner and a titled block of five document fonts
     * at the end. On the first applySearch this same list also becomes cachedItems, which appends
     * further rows to it.
     */
    ArrayList getSizeItems() {
        if (sizeSettings != null)
            return sizeSettings;

        // Assigned to the field before it is filled, unlike the other lazy getters, so the field
        // already points at the list while it is being built.
        sizeSettings = new ArrayList<>();
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Wspolczynnik_skali_obrazkow"), 100, "%", new ImageScaleBinding(this)));
       
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Wspolczynnik_skali_dla_klawiatury_numerycznej"), 100, "%",
                new NumericKeyboardScaleBinding(this)));        
        
        sizeSettings.add( new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Wspolczynnik_zmiany_rozmiaru_czcionek"), 100, "%",
            new FontScaleBinding(this)));
        
        sizeSettings.add( new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Szerokosc_paska_przewijania_w_oknie_sprzedazy"), 15,
            "", new SaleScrollBarWidthBinding(this)));
        
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Szerokosc_paska_przewijania_na_panelach_uzytkownika"), 30,
                "", new UserPanelScrollBarWidthBinding(this)));
        
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Dodatkowo_zwieksz_wysokosc_wiersza_na_liscie_towarow"), 0,
                "", new ItemListRowHeightBinding(this)));
        
        sizeSettings.add( new SpinnerEditor( 
            Messages.getInstance().getString("TParamBuffor.Dodatkowo_zwieksz_wysokosc_wiersza_pozycji_na_paragonie"), 14,
            "", new ReceiptRowHeightBinding(this)));
  
        // Inserted in the middle of the spacing rows, so every later row shifts by one position on
        // mini market pages.
        if( miniMarket )
            sizeSettings.add( new SpinnerEditor( 
                    Messages.getInstance().getString("TParamBuffor.Szerokosc_paska_przewijania_w_oknie_dokumentow_Mini_Market"), 0,
                    "", new DocumentScrollBarWidthBinding(this)));
    
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Szerokosc_paska_przewijania_na_liscie_towarow_w_oknie_konfiguracji"), 0,
                "", new ConfigItemListScrollBarWidthBinding(this)));  
        
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Dodatkowo_zwieksz_wysokosc_wiersza_na_liscie_towarow_w_oknie_konfiguracji"), 6,
                "", new ConfigItemListRowHeightBinding(this)));   
        
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Dodatkowo_zwieksz_wysokosc_wiersza_pozycji_na_liscie_atrybutow_gastronomicznych"), 14,
                "", new GastroAttributeRowHeightBinding(this)));     
        
        sizeSettings.add( new SpinnerEditor( 
                Messages.getInstance().getString("TParamBuffor.Dodatkowo_zwieksz_wysokosc_wiersza_pozycji_na_liscie_dokumentow"), 6,
                "", new DocumentListRowHeightBinding(this)));   

        sizeSettings.add( new DimensionEditor( 
                Messages.getInstance().getString("TParamBuffor.Rozmiar_przycisku_szybkiej_sprzedazy_szer_wys"), 
                90,
                120,
                new QuickSaleButtonSizeBinding(this)));
        
        sizeSettings.add( new DimensionEditor( 
                Messages.getInstance().getString("TParamBuffor.Rozmiar_specjalnego_klawisza_szer_wys"), 
                90,
                120,
                new SpecialButtonSizeBinding(this)));
        
        sizeSettings.add( new DimensionEditor( 
                Messages.getInstance().getString("TParamBuffor.Rozmiar_przyciskow_w_panelu_bocznym_zamrozonych"), 
                90,
                120,
                new FrozenPanelButtonSizeBinding(this)));

        sizeSettings.add( new DimensionEditor( 
                Messages.getInstance().getString("TParamBuffor.Rozmiar_przyciskow_na_zakladce_klawiszy_funkcyjnych"), 
                90,
                120,
                new FunctionButtonSizeBinding(this)));
        
        sizeSettings.add( new DimensionEditor( 
                Messages.getInstance().getString("TParamBuffor.Rozmiar_klawisza_akcji_paragonu_szer_wys"), 
                75,
                170,
                new ReceiptActionButtonSizeBinding(this)));

        // Starts from 0 and 0, unlike the other dimension rows in this list.
        sizeSettings.add( new DimensionEditor( 
                    Messages.getInstance().getString("TParamBuffor.Rozmiar_klawisza_pod_paragonem_szer_wys"), 
                    0,
                    0,
                    new BelowReceiptButtonSizeBinding(this)));
        
        // Czcionka dla etykiety
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czciuonka_dla_etykiety_karta_kontrahenta"), new Font("Tahoma", Font.PLAIN, 12), 
            new CustomerCardLabelFontBinding(this)));
        
        // Czcionka dla pola tekstowego
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pola_tekstowego_karta_kontrahenta"), new Font("Tahoma", Font.BOLD, 14), 
            new CustomerCardFieldFontBinding(this)));
        
        // Czcionka dla tabeli kontrahentów
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_tabeli_kontrahentow"), new Font("Tahoma", Font.BOLD, 14), 
            new CustomerTableFontBinding(this)));
        
        // Czcionka dla tabelki
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_tabelek"), new Font("Tahoma", Font.PLAIN, 12), 
            new TableFontBinding(this)));
        
        // Czcionka dla list dokumentów
        sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_list_dokumentow"), new Font("Tahoma", Font.PLAIN, 12), 
                    new DocumentListFontBinding(this)));        
        
        // Czcionka dla etykiety
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_etykiety"), new Font("Tahoma", Font.PLAIN, 12), 
            new LabelFontBinding(this)));

        // Czcionka dla pola tekstowego
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pola_tekstowego"), new Font("Tahoma", Font.BOLD, 14), 
            new TextFieldFontBinding(this)));        
        
        // Czcionka dla głównych przycisków
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_glownych_przyciskow"), new Font("Tahoma", Font.BOLD, 13), 
            new MainButtonFontBinding(this)));
        
        // Czcionka dla pozostałych przycisków
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pozostalych_przyciskow"), new Font("Tahoma", Font.PLAIN, 11), 
            new OtherButtonFontBinding(this)));
        
        // Czcionka dla pozycji menu
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pozycji_menu"), new Font("Tahoma", Font.PLAIN, 12), 
            new MenuItemFontBinding(this)));
        
        // Czcionka dla numerycznych etykiet
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_numerycznych_etykiet"), new Font("Tahoma", Font.PLAIN, 25), 
            new NumericLabelFontBinding(this)));
        
        // Czcionka dla numerycznego pola
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_numerycznego_pola"), new Font("Tahoma", Font.PLAIN, 25), 
            new NumericFieldFontBinding(this)));  
        
        // Czcionka dla listy towarów w oknie sprzedazy
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_listy_towarow_w_oknie_sprzedazy"), new Font("Tahoma", Font.BOLD, 13), 
            new SaleItemListFontBinding(this)));
        
        // This row and the next use the same starting font as the sale item list row above.
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_listy_towarow_w_oknie_zwrotu_do_paragonu"), new Font("Tahoma", Font.BOLD, 13), 
            new RefundItemListFontBinding(this)));

        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_listy_towarow_w_oknie_faktury_do_paragonu"), new Font("Tahoma", Font.BOLD, 13), 
            new InvoiceItemListFontBinding(this)));   
        
        // The starting font for the configuration item list is read from the model at build time
        // rather than fixed in this method.
        Font catalogEditorFont = context.getRoot().getModel().getCatalogFont(); 
        
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_listy_towarow_w_oknie_konfiguracji"), catalogEditorFont, 
            new ConfigItemListFontBinding(this) ) );   

        // Czcionka dla pozycji paragonu
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pozycji_paragonu"), new Font("Courier", Font.PLAIN, 16), 
            new ReceiptItemFontBinding(this)));
        
        // Czcionka dla atrybutu gastronomicznego
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_atrybut_gatronomicznego"), new Font("Courier", Font.PLAIN, 16), 
           new GastroAttributeFontBinding(this)));
        
        // Czcionka dla pola kod
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pola_kod"), new Font("Courier", Font.BOLD, 20), 
            new CodeFieldFontBinding(this)));
                
        // Czcionka dla podsumowania kwoty
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_podsumowania_kwoty"), new Font("Tahoma", Font.BOLD, 100), 
            new AmountSummaryFontBinding(this)));
        
        // Czcionka dla okna parametrów raportu
        sizeSettings.add( new FontButtonEditor( owner, 
            Messages.getInstance().getString("TParamBuffor.Czcionka_dla_okna_parametrow_raportu"), new Font("Tahoma", Font.BOLD, 13), 
            new ReportParamsFontBinding(this)));
        
        // Kolumny na paragonie
        sizeSettings.add( new ButtonEditor2( owner, 
            Messages.getInstance().getString("TParamBuffor.Pozycje_na_paragonie"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Pozycje_na_paragonie"), 
            buildReceiptColumns(), 
            new ReceiptPositionsBinding(this),
            null,
            new DefaultKeyBindings(),
            MainApplication.getLogger() ));
        
        // Kolumny na liście towarów
        sizeSettings.add( new ButtonEditor2( owner, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_towarow_podczas_edycji_paragonu"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_towarow_podczas_edycji_paragonu"), 
            buildItemListColumns(miniMarket, sideBarEnabled), 
            new ReceiptItemListBinding(this),
            new ReceiptItemListSingleBinding(this),
            new DefaultKeyBindings(),
            MainApplication.getLogger() ));
        
        // Kolumny na liście towarów w trybie konfiguracji
        sizeSettings.add( new ButtonEditor2( owner, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_towarow_w_trybie_konfiguracji"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_towarow_w_trybie_konfiguracji"), 
            buildItemListColumns(miniMarket, sideBarEnabled), 
            new ItemListBinding(this),
            new ItemListSingleBinding(this),
            new DefaultKeyBindings(),
            MainApplication.getLogger() ));
        
        // Kolumny na liście kontrahentów
        sizeSettings.add( new ButtonEditor2( owner, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_kontrahentow"),
            ParamEditor2.openEditorLabel, 
            Messages.getInstance().getString("TParamBuffor.Wykaz_kontrahentow"), 
            PosSettingsPage.customerColumns, 
            new CustomerListArrayOption(this),
            new CustomerListOption(this),
            new DefaultKeyBindings(),
            MainApplication.getLogger() ));       
        
        // These two rows follow the list column editors and, on mini market pages, precede the
        // document font block.
        sizeSettings.add( new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_panelu_szukania_towaru_umieszczac_pod_ikona"),
                    Boolean.valueOf(false), 
                    new SearchPanelLabelsBelowIconBinding(this)));

        sizeSettings.add( new BooleanComboEditor2(  
                Messages.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_panelu_szukania_towaru_umiescic_u_dolu"),
                Boolean.valueOf(false), 
                new SearchPanelLabelsAtBottomBinding(this)));
        
        // The document font block for mini market pages, opened by its own title row.
        if( miniMarket ) {
            // sekcja dokumentów Mini Marketa
            sizeSettings.add(new TitleEditor( Messages.getInstance().getString("TParamBuffor.Czcionka_dla_dokumentow_mini_marketa")));
    
            // Czcionka dla pozycji dokumentu
            sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_tabeli_z_pozycjami_dokumentu"), new Font("Tahoma", Font.BOLD, 13), 
                        new TableFontOption(this)));
    
            // Czcionka dla podsumowania
            sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_podsumowania_tabeli_z_pozycjami_dokumentu"), new Font("Tahoma", Font.BOLD, 13), 
                        new SummaryTableFontOption(this)));
    
            // Czcionka na nazwach kolumn
            sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_nazw_kolumn_tabeli_z_pozycjami_dokumentu"), new Font("Tahoma", Font.BOLD, 13), 
                        new TitleTableFontOption(this)));
            
            // Czcionka dla pola edycyjnego
            sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_pol_edycyjnych_w_oknie_dokumentow"), new Font("Tahoma", Font.BOLD, 13), 
                        new FontEditFieldOption(this)));
    
            // Czcionka dla nagłówka dokumentów
            sizeSettings.add( new FontButtonEditor( owner, 
                Messages.getInstance().getString("TParamBuffor.Czcionka_dla_naglowkow_dokumentow"), new Font("Tahoma", Font.BOLD, 18), 
                        new TitleFontOption(this)));
        }

        // Returns the field itself, so callers share one list with applySearch's cache.
        return sizeSettings;
    }

    
    /**
     * Builds once the comment permission options: six general ones, nineteen more on mini market
     * pages and a formula option, sorted with ItemNameComparator4 over a pl_PL collator, then one
     * VAT invoice option appended. The result is cached for the comment section's grouped panel.
     */
    ArrayList getCommentItems() {
        if (commentItems != null)
            return commentItems;

        ArrayList list = new ArrayList<>();
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Wplata"), Boolean.valueOf(true), 
                new PayInOption(this)));
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Komentarz_do_paragonu"), Boolean.valueOf(true), 
                new ReceiptOption2(this)));    
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Wyplata"), Boolean.valueOf(true), 
                new PayOutOption(this)));    
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Faktura_do_paragonu"), Boolean.valueOf(true), 
                new InvoiceForReceiptSetting(this)));    
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Zwrot_do_paragonu"), Boolean.valueOf(true), 
                new ReceiptRefundSetting(this)));    
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Rozchod_wewnetrzny"), Boolean.valueOf(true), 
                new DomesticReleaseSetting(this)));

        // These nineteen options exist only on mini market pages; elsewhere the list holds the six
        // general options, the formula option and the VAT invoice option.
        if (miniMarket) {
            list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Rozbeznosc_z_dostawy_wewnetrznej"), Boolean.valueOf(true), 
                new InternalDeliveryCorrectionSetting(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Zwrot_do_dostawcy"), Boolean.valueOf(true), 
                    new GiveBackToProviderSetting(this)));    
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Remanent"), Boolean.valueOf(true), 
                    new InventorySetting(this)));    
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Strata"), Boolean.valueOf(true), 
                    new WasteSetting(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Dostawa_wewnetrzna"), Boolean.valueOf(true), 
                    new InternalDeliverySetting(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Dostawa_zewnetrzna"), Boolean.valueOf(true), 
                    new ExternalDeliverySetting(this)));    
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Zamowienie_wewnetrzne"), Boolean.valueOf(true), 
                    new InternalOrderSetting(this)));    
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Zamowienie_zewnetrzne"), Boolean.valueOf(true), 
                    new ExternalOrderSetting(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wydanie_wewnetrzne"), Boolean.valueOf(true), 
                    new InternalIssueBinding(this)));    
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wydanie_zewnetrzne"), Boolean.valueOf(true), 
                    new ExternalIssueBinding(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Reklamacja"), Boolean.valueOf(true), 
                    new ComplaintBinding(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Przesuniecie_towarow_przecenionych"), Boolean.valueOf(true), 
                    new ProductShiftDiscountBinding(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Otwarcie_sejfu"), Boolean.valueOf(true), 
                    new SafeOpenOption(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Zamkniecie_sejfu"), Boolean.valueOf(true), 
                    new SafeCloseOption(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wplata_do_sejfu"), Boolean.valueOf(true), 
                    new SafePayInOption(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wyplata_do_sejfu"), Boolean.valueOf(true), 
                    new SafePayOutOption(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Wydanie_z_sejfu"), Boolean.valueOf(true), 
                    new SafeReleaseOption(this)));
            list.add(new BooleanComboEditor2(  
                Messages.getInstance().getString("TParamBuffor.Przyjecie_do_sejfu"), Boolean.valueOf(true), 
                new SafeAcceptationOption(this)));
            list.add(new BooleanComboEditor2( 
                    Messages.getInstance().getString("TParamBuffor.Rozliczenie_sejfu"), Boolean.valueOf(true), 
                    new SafeInventoryOption(this)));
        }
        
        // Added before sorting, so it takes its collated place among the other options.
        list.add(new BooleanComboEditor2( 
                Messages.getInstance().getString("TParamBuffor.Receptura"), Boolean.valueOf(true), 
                new FormulaOption(this)));

        // sortuj listę komentarzy
        // The list is sorted before the VAT invoice entry is added, so that entry always stays
        // last.
        Collections.sort( list, new ItemNameComparator4( this, Collator.getInstance( new Locale( "pl", "PL" ) ) ));
        
        // Uses a literal label rather than a Messages lookup.
        list.add(new BooleanComboEditor2( "Faktura VAT", Boolean.valueOf(true), 
                new FakturaVatOption(this)));
        
        // Cached after the last addition, so later calls return the complete list with the VAT
        // invoice option at the end.
        commentItems = list;
        return commentItems;
    }

    /**
     * Stores the listener; within this class it is read only by getStatusListener.
     */
    public void setStatusListener(Value2 statusListener) {
        this.statusListener = statusListener;
    }
    public Value2 getStatusListener() {
        return statusListener;
    }
    /**
     * Stores the listener for the host; the page's own methods do not call it.
     */
    public void setSelectionListener(ImageCache selectionListener) {
        this.selectionListener = selectionListener;
    }
    public ImageCache getSelectionListener() {
        return selectionListener;
    }
    /**
     * Stores the title for the host; the rows built by this page do not use it.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    
}
