/*
 * Turns stored text into typed workstation settings for the screens and the settings editor; every
 * getter reads its key anew through one ConfigStore5, using the private helpers flag, number,
 * text, choice, font and size to produce a boolean, int, enum constant, Font or Dimension. Writes
 * go back through two paths: store and storeInt raise SettingsException on failure, while
 * writeText, writeInt and writeFlag only log a warning and return. Many getters read the same key,
 * so one setter can change several of them at once. Button and panel lists are kept as string
 * arrays of "|"-separated entries and are parsed on every read. The VAT mode, the panel rows and
 * entry, the panel text, the button groups and the startup lock flag live only in this object's
 * fields. reload and clear act only when the store is a SessionSettingsAccess, and then work on
 * its owner's cache.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainContext;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;
import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;


/**
 * Ustawienia stanowiska widziane przez ekrany POS (ApplicationContext.getSettings()).
 * Każda wartość jest czytana na bieżąco z magazynu parametrów stanowiska (ConfigStore5) z sekcji
 * UiNonFood (wygląd), Application (praca stanowiska) albo MiniMarket (dokumenty); brak parametru
 * daje wartość domyślną, którą magazyn przy okazji zapisuje. Flagi mają postać "Y"/"N", czcionki
 * "rodzina/styl/rozmiar" skalowane przez FontScaleFactor, tak jak w UiConfig.
 */
public class Settings2 {

    /**
     * A key lives under exactly one of these section names, so the same key name in two sections
     * holds two separate values.
     */
    private static final String UI = "UiNonFood";
    private static final String APPLICATION = "Application";
    private static final String MINI_MARKET = "MiniMarket";
    /**
     * LOYALTY and PC_LOYALTY are read only by the loyalty switches and the startup flags.
     * CARD_PANELS is used only by the user panel layout, grid and panel data methods.
     */
    private static final String LOYALTY = "DefaultLoyaltyService";
    private static final String PC_LOYALTY = "PCLoyaltyService";
    private static final String CARD_PANELS = "CardPanels";

    /**
     * Every getter goes through this store on each call and nothing read from it is cached in this
     * object, so a value written through the store by other code is seen on the next read.
     */
    private final ConfigStore5 store;
    /**
     * Receives the warnings from writeText, writeInt, size and the button list parsers; those
     * failures are never passed on to the caller.
     */
    private final Logger2 logger;
    private final String runContext;
    private final ApplicationState database;
    /**
     * The image cache is handed to ShortcutTab in createShortcutSections and to the DeviceSettings
     * built in setButtonPanels.
     */
    private final ImageCache buttonStore;

    public Settings2(ConfigStore5 store, Logger2 logger, String runContext, ApplicationState database,
            ImageCache buttonStore) {
        // No argument is checked here; a null store fails only when the first value is read or
        // written.
        this.store = store;
        this.logger = logger;
        this.runContext = runContext;
        this.database = database;
        this.buttonStore = buttonStore;
    }

    /** Kontekst uruchomienia (nazwa konfiguracji), z którym stanowisko wystartowało. */
    public String getRunContext() {
        return runContext;
    }

    public ApplicationState getDatabase() {
        return database;
    }

    /** Obrazki przycisków wczytane z konfiguracji stanowiska. */
    public ImageCache getButtonStore() {
        return buttonStore;
    }

    /**
     * Odrzuca niezapisane zmiany: ustawienia strony konfiguracji trzymają je w buforze magazynu
     * (SettingsStore), który jest tu czyszczony; pozostałe magazyny są czytane na bieżąco.
     */
    public void reload() {
        // With any other kind of store there is no cache to drop, so the call does nothing; what
        // invalidate resets is decided by SettingsStore.
        if (store instanceof SessionSettingsAccess) {
            ((SessionSettingsAccess) store).owner.invalidate();
        }
    }

    /**
     * Czyści wartości stanowiska trzymane w buforze magazynu (SettingsStore), tak aby następne
     * przepisanie ustawień (SettingsStore.applyValues) ustaliło je od nowa; pozostałe magazyny
     * nie mają bufora.
     */
    public void clear() {
        // With the entries gone, the next read of each key goes through
        // SessionSettingsAccess.readRaw again. That method reloads from the backend only while the
        // owner's loaded flag is set, and otherwise reports the key as missing.
        if (store instanceof SessionSettingsAccess) {
            ((SessionSettingsAccess) store).owner.cache.clear();
        }
    }

    // ---- odczyt i zapis parametrów

    private boolean flag(String section, String key, boolean defaultValue) {
        // Only the exact text "Y" counts as true, so "y", "yes" and " Y" all read as false. A
        // missing key is first given the default, turned into "Y" or "N".
        return store.getStringOr(section, key, defaultValue ? "Y" : "N").compareTo("Y") == 0;
    }

    private int number(String section, String key, int defaultValue) {
        // Parsing, and any fallback for a non-numeric stored value, are left to the store's
        // getIntOr.
        return store.getIntOr(section, key, defaultValue);
    }

    private String text(String section, String key, String defaultValue) {
        return store.getStringOr(section, key, defaultValue);
    }

    /** Stała wyliczenia zapisana pod nazwą; nieznana nazwa daje wartość domyślną. */
    private <E extends Enum<E>> E choice(String section, String key, E defaultValue) {
        // The default's name is also the fallback text, so a missing key yields defaultValue.
        // defaultValue must not be null, or name() throws NullPointerException.
        String name = store.getStringOr(section, key, defaultValue.name());
        // getDeclaringClass is used rather than getClass, so a constant with its own body still
        // gives the full list of the enum's constants.
        for (E value : defaultValue.getDeclaringClass().getEnumConstants()) {
            // Matching ignores case, so a stored "tab_itemlist" selects MainTab.Tab_ItemList. A
            // name that matches no constant falls through to the default.
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return defaultValue;
    }

    private Font font(String section, String key, String defaultValue) {
        // Goes through parseFont, so every stored font is scaled by the FontScaleFactor in effect
        // at the moment it is read.
        return parseFont(store.getStringOr(section, key, defaultValue));
    }

    /** "rodzina/styl/rozmiar", np. "Tahoma/bold/13"; rozmiar skalowany przez FontScaleFactor. */
    Font parseFont(String spec) {
        // Exactly three parts are needed. "Tahoma/13" or "A/B/C/D" gives the fallback Default
        // plain 12, which is not scaled.
        String[] parts = spec.split("/");
        if (parts.length != 3) {
            return new Font("Default", Font.PLAIN, 12);
        }
        // Style words are compared without case, and any other word, including "plain", gives
        // PLAIN.
        int style = Font.PLAIN;
        if (parts[1].equalsIgnoreCase("BOLD")) {
            style = Font.BOLD;
        } else if (parts[1].equalsIgnoreCase("ITALIC")) {
            style = Font.ITALIC;
        } else if (parts[1].equalsIgnoreCase("BOLDITALIC")) {
            style = Font.BOLD | Font.ITALIC;
        }
        int size;
        try {
            // A size that is not a number falls back to 12. Unlike a wrong part count, this
            // fallback is still scaled below.
            size = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            size = 12;
        }
        // Integer arithmetic truncates: "Tahoma/bold/13" at a scale of 150 gives 13 * 150 / 100 =
        // 19 (19.5 cut down), and at 100 it stays 13. A scale of 0 gives size 0.
        return new Font(parts[0], style, size * getFontScaleFactor() / 100);
    }

    /** Procentowa skala czcionek, 100 = bez zmian. */
    public int getFontScaleFactor() {
        try {
            // The stored text is trimmed before parsing, so " 120 " reads as 120. Text that is not
            // an integer gives 100 rather than an exception. Each font read and write calls this
            // again, so it is a second store read every time.
            return Integer.parseInt(store.getStringOr(UI, "FontScaleFactor", "100").trim());
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    /** Rozmiar zapisany jako "szerokośćxwysokość", np. "100x60". */
    private Dimension size(String section, String key, Dimension defaultValue) {
        // The default is turned into the same "WxH" text the store keeps, so a missing key reads
        // back as a copy of defaultValue.
        String value = store.getStringOr(section, key, defaultValue.width + "x" + defaultValue.height);
        // Lower-casing first lets "120X80" split like "120x80". A value with no x, or with more
        // than one, gives a part count other than two and quietly returns the default. A trailing
        // x, as in "100x", also leaves one part.
        String[] parts = value.toLowerCase().split("x");
        if (parts.length == 2) {
            try {
                // Each part is trimmed, so "120 x 80" parses as 120 by 80.
                return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException e) {
                // Only a non-numeric part is logged; a wrong part count is not.
                logger.log(Level.WARNING, "Niepoprawny rozmiar " + section + "/" + key + ": " + value);
            }
        }
        // Returns a copy rather than defaultValue itself, so every caller gets its own Dimension
        // to change.
        return new Dimension(defaultValue);
    }

    /** Zapis z edytora ustawień; błąd magazynu zgłaszany jako SettingsException. */
    private void store(String section, String key, String value) throws SettingsException {
        // Used by setters that must report failure: a ConfigException2 from the store is wrapped
        // in a SettingsException whose message names section/key, and the setter stops. writeText,
        // by contrast, logs and carries on.
        try {
            store.setString(section, key, value);
        } catch (ConfigException2 e) {
            throw new SettingsException("Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    private void storeInt(String section, String key, int value) throws SettingsException {
        // The same wrapping as store, for integer values passed to the store's setInt.
        try {
            store.setInt(section, key, value);
        } catch (ConfigException2 e) {
            throw new SettingsException("Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    /** Postać "rodzina/styl/rozmiar", którą czyta parseFont. */
    String formatFont(Font font) {
        // The style words written here are lower-case forms that parseFont accepts without case,
        // so "bold", "italic", "bolditalic" and "plain" each read back as the same style.
        String style = font.isBold() ? (font.isItalic() ? "bolditalic" : "bold") : font.isItalic() ? "italic" : "plain";
        int scale = getFontScaleFactor();
        // The size is stored unscaled, so reading it through parseFont returns the size shown. A
        // 19-point font at scale 150 is stored as ceil(1900 / 150) = ceil(12.67) = 13, and 13 *
        // 150 / 100 reads back as 19. At a scale of 0 or below, the size is stored as it is.
        int size = scale > 0 ? (int) Math.ceil(font.getSize() * 100.0 / scale) : font.getSize();
        // getName gives the name the Font was created with, and parseFont passes that name
        // straight back to the Font constructor.
        return font.getName() + "/" + style + "/" + size;
    }

    private void writeFlag(String section, String key, boolean value) {
        // Writes "Y" or "N", the two texts flag() tells apart, through writeText, so a failure is
        // logged rather than thrown.
        writeText(section, key, value ? "Y" : "N");
    }

    private void writeInt(String section, String key, int value) {
        // A failure is logged at WARNING and not thrown. Callers such as the divider and window
        // size setters cannot tell that the value was not kept.
        try {
            store.setInt(section, key, value);
        } catch (ConfigException2 e) {
            logger.log(Level.WARNING, "Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    private void writeText(String section, String key, String value) {
        // Same logging-only policy as writeInt; most enum, flag and button list setters rely on
        // it.
        try {
            store.setString(section, key, value);
        } catch (ConfigException2 e) {
            logger.log(Level.WARNING, "Błąd zapisu parametru " + section + "/" + key, e);
        }
    }
    /**
     * Lista tekstów (np. kolumn listy) zapisana lokalnie pod nazwą key + "Columns" w sekcji
     * UiNonFood, tak jak ParamConfig.getNonFoodColumns zapisuje ją dla grupy stanowisk.
     */
    public String[] readStringList(String key, String[] defaultValues) {
        // Without a default (the settings editor's list bindings) a list not stored reads as empty.
        return store.getStringArrayOr(UI, key + "Columns", defaultValues == null ? new String[0] : defaultValues);
    }

    /**
     * Writes under the key + "Columns" name that readStringList reads, so key "X" becomes
     * UiNonFood/XColumns. A failure is only logged.
     */
    public void saveStringList(String key, String[] values) {
        try {
            store.setStringArray(UI, key + "Columns", values);
        } catch (ConfigException2 e) {
            logger.log(Level.WARNING, "Błąd zapisu parametru " + UI + "/" + key + "Columns", e);
        }
    }

    /** Kolumny listy type w postaci "Klucz/szerokość/nagłówek" (ten sam zapis co readStringList). */
    public String[] getColumns(ListType type, String[] defaultValues) {
        // The enum constant's name is the key, so renaming a ListType constant leaves the columns
        // stored under the old name unread.
        return readStringList(type.name(), defaultValues);
    }

    public void setColumns(ListType type, String[] values) {
        saveStringList(type.name(), values);
    }

    /** Klucz kolumny, według której lista type jest sortowana. */
    public String getSortColumn(ListType type) {
        // Kept under the type name + "SortColumn", a key separate from the column list. A missing
        // value sorts by "Name".
        return text(UI, type.name() + "SortColumn", "Name");
    }

    public void setSortColumn(ListType type, String column) {
        writeText(UI, type.name() + "SortColumn", column);
    }

    /** Kolumny raportu reportType (ten sam zapis co readStringList). */
    public String[] getValues(String reportType, String[] defaultValues) {
        // Report column lists share one key space with list columns. A report type spelled like a
        // ListType constant therefore reads and writes the same entry.
        return readStringList(reportType, defaultValues);
    }

    public void setValues(String reportType, String[] values) {
        saveStringList(reportType, values);
    }

    /** Czy zakładka ekranu sprzedaży ma być widoczna (parametr TabVisible_<zakładka>). */
    public boolean isTabVisible(MainTab tab) {
        // The default is true, so a tab stays visible until text other than "Y" is stored for it.
        return flag(UI, "TabVisible_" + tab.name(), true);
    }

    public void setTabVisible(MainTab tab, boolean value) {
        writeFlag(UI, "TabVisible_" + tab.name(), value);
    }

    /**
     * Czy od ostatniego utworzenia list XML (grupy, listy odbioru) minął odstęp ListGenerationInterval
     * (w minutach).
     */
    public boolean isDue(GregorianCalendar lastGenerated) {
        // With no earlier generation, the lists are always due.
        if (lastGenerated == null) {
            return true;
        }
        // Works on a clone so that the caller's calendar is not moved forward.
        Calendar next = (Calendar) lastGenerated.clone();
        // Example: a last generation at 10:00 with the default interval of 60 minutes gives a next
        // time of 11:00.
        next.add(Calendar.MINUTE, number(APPLICATION, "ListGenerationInterval", 60));
        // The lists are due once the current time is at or after the next time, so at exactly
        // 11:00 the result is already true. An interval of 0 makes any past generation due.
        return !Calendar.getInstance().before(next);
    }

    public boolean shouldGenerate(GregorianCalendar lastGenerated) {
        // The same test as isDue, under another name.
        return isDue(lastGenerated);
    }

    // ---- Wygląd ekranu: czcionki, rozmiary, układ paneli, klawiatura (sekcja UiNonFood).

    public Font createDefaultSettings() {
        return font(UI, "CashOutDialogFont", "Tahoma/plain/12");
    }

    public Font createPrintConsent() {
        return font(UI, "ListTitleFont", "Tahoma/plain/12");
    }

    public Font getAmountFont() {
        return font(UI, "AmountFont", "Tahoma/bold/14");
    }

    public Font getBaseFont() {
        return font(UI, "BaseFont", "Tahoma/plain/12");
    }

    public int getBottomDividerLocation() {
        // -1 when unset. setBottomDividerLocation writes this key and only logs a failure.
        return number(UI, "BottomDividerLocation", -1);
    }

    public Dimension getBrowserSize() {
        return size(UI, "BrowserSize", new Dimension(800, 600));
    }

    public Dimension getBrowserWindowSize() {
        return size(UI, "BrowserWindowSize", new Dimension(800, 600));
    }

    public Font getButtonFont() {
        return font(UI, "ButtonFont", "Tahoma/plain/12");
    }

    public int getButtonHGap() {
        return number(UI, "ButtonHGap", 4);
    }

    public int getButtonHeight() {
        return number(UI, "ButtonHeight", 60);
    }

    public int getButtonImageScaleFactor() {
        return number(UI, "ButtonImageScaleFactor", 100);
    }

    public Dimension getButtonSize() {
        return size(UI, "ButtonSize", new Dimension(100, 60));
    }

    public int getButtonVGap() {
        return number(UI, "ButtonVGap", 4);
    }

    public int getButtonWidth() {
        return number(UI, "ButtonWidth", 100);
    }

    public int getCardPanelButtonHeight() {
        return number(UI, "CardPanelButtonHeight", 60);
    }

    public int getCardPanelButtonWidth() {
        return number(UI, "CardPanelButtonWidth", 100);
    }

    public int getCardPanelColumns() {
        return number(UI, "CardPanelColumns", 4);
    }

    public int getCardPanelOptions() {
        return number(UI, "CardPanelViewMode", 0);
    }

    public int getCardPanelRows() {
        return number(UI, "CardPanelRows", 4);
    }

    /** Źródło paneli użytkownika: ten sam parametr CardPanels/Layout, który zapisuje edytor (getCardPanelsLayout). */
    public ExportFormat getCardPanelSource() {
        // Delegates, so both names always agree on the CardPanels/Layout value.
        return getCardPanelsLayout();
    }

    // Panele użytkownika: sekcja CardPanels, te same parametry co ParamConfig (readCardPanelLayout,
    // get/setButtonSizeGrX, ...), zapisywane przez edytor ustawień stanowiska (UserPanelsBinding).

    /** Układ paneli zapisany jako "XMLFile", "CategoryList" lub "GroupList"; brak albo inny tekst daje listę grup. */
    public ExportFormat getCardPanelsLayout() {
        // The comparison is exact and case-sensitive, so "xmlfile" or any other text falls through
        // to cp_GroupList.
        String layout = text(CARD_PANELS, "Layout", "GroupList");
        if (layout.equals("XMLFile")) {
            return ExportFormat.cp_XMLFile;
        }
        if (layout.equals("CategoryList")) {
            return ExportFormat.cp_CategoryList;
        }
        return ExportFormat.cp_GroupList;
    }

    /** Zapisuje te teksty, które rozpoznaje getCardPanelsLayout; inna stała nie zapisuje niczego. */
    public void setCardPanelsLayout(ExportFormat layout) throws SettingsException {
        // A null layout throws NullPointerException from the switch. The three texts written are
        // exactly the ones getCardPanelsLayout recognises, so each of those constants survives a
        // write and a read.
        switch (layout) {
            case cp_XMLFile:
                store(CARD_PANELS, "Layout", "XMLFile");
                break;
            case cp_CategoryList:
                store(CARD_PANELS, "Layout", "CategoryList");
                break;
            case cp_GroupList:
                store(CARD_PANELS, "Layout", "GroupList");
                break;
            default:
                break;
        }
    }

    public int getButtonSizeGrX() {
        // Grid and button sizes live in the CardPanels section, not in UiNonFood. The setters
        // below go through storeInt, so a failed write throws SettingsException.
        return number(CARD_PANELS, "ButtonSizeGrX", 3);
    }

    public void setButtonSizeGrX(int value) throws SettingsException {
        storeInt(CARD_PANELS, "ButtonSizeGrX", value);
    }

    public int getButtonSizeGrY() {
        return number(CARD_PANELS, "ButtonSizeGrY", 2);
    }

    public void setButtonSizeGrY(int value) throws SettingsException {
        storeInt(CARD_PANELS, "ButtonSizeGrY", value);
    }

    public int getGridSizeGrX() {
        return number(CARD_PANELS, "GridSizeGrX", 9);
    }

    public void setGridSizeGrX(int value) throws SettingsException {
        storeInt(CARD_PANELS, "GridSizeGrX", value);
    }

    public int getGridSizeGrY() {
        return number(CARD_PANELS, "GridSizeGrY", 12);
    }

    public void setGridSizeGrY(int value) throws SettingsException {
        storeInt(CARD_PANELS, "GridSizeGrY", value);
    }

    public Font getCatalogFont() {
        return font(UI, "CatalogFont", "Tahoma/plain/12");
    }

    public boolean getCategoryLayout() {
        return flag(UI, "CategoryLayout", false);
    }

    public Font getCellFont() {
        return font(UI, "CellFont", "Tahoma/plain/12");
    }

    public int getColumnCount() {
        return number(UI, "ColumnCount", 4);
    }

    public Font getCompactFont() {
        return font(UI, "CompactFont", "Tahoma/plain/12");
    }

    public Dimension getContainerSize() {
        return size(UI, "ContainerSize", new Dimension(800, 600));
    }

    public Dimension getContentSize() {
        return size(UI, "ContentSize", new Dimension(0, 0));
    }

    public Dimension getCustomSize() {
        return size(UI, "CustomSize", new Dimension(0, 0));
    }

    public boolean getCustomerButtonsLayout() {
        return flag(UI, "CustomerButtonsLayout", false);
    }

    public Dimension getCustomerDisplaySize() {
        return size(UI, "CustomerDisplaySize", new Dimension(640, 480));
    }

    public boolean getCustomerListLayout() {
        return flag(UI, "CustomerListLayout", false);
    }

    /**
     * getCustomerListMode, getCustomerListOptions, getDefaultSettings and getListMode all read
     * this one CustomerListReadOnly flag, and no setter in this class writes it.
     */
    public boolean getCustomerListMode() {
        return flag(UI, "CustomerListReadOnly", false);
    }

    public boolean getCustomerListOptions() {
        return flag(UI, "CustomerListReadOnly", false);
    }

    public boolean getCustomerSearchMode() {
        return flag(UI, "CustomerSearchMode", false);
    }

    public boolean getDefaultFlag() {
        return flag(UI, "DefaultFlag", false);
    }

    public Font getDefaultFont() {
        return font(UI, "DefaultFont", "Tahoma/plain/12");
    }

    public String getDefaultLanguage() {
        return text(UI, "DefaultLanguage", "pl");
    }

    public boolean getDefaultOptions() {
        return flag(UI, "DefaultOptions", false);
    }

    public boolean getDefaultSettings() {
        return flag(UI, "CustomerListReadOnly", false);
    }

    public Font getDetailsFont() {
        return font(UI, "DetailsFont", "Tahoma/plain/10");
    }

    public Font getDialogFont() {
        return font(UI, "DialogFont", "Tahoma/plain/12");
    }

    /**
     * This reads the single UseVirtualKeyboard flag, as do many getters below (getExtraComponent,
     * getInputMode, getKeyboard, getLocale, isKeyboardEnabled and others).
     * setVirtualKeyboardEnabled is the writer, so it changes all of them at once.
     */
    public boolean getDialogOptions() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public int getDialogScale() {
        // Reads FontScaleFactor through getIntOr, while getFontScaleFactor parses the text itself.
        // Both give 100 when the key is absent.
        return number(UI, "FontScaleFactor", 100);
    }

    public int getDisplayMode() {
        return number(UI, "DisplayMode", 0);
    }

    public Dimension getDoubleRowButtonSize() {
        return size(UI, "DoubleRowButtonSize", new Dimension(100, 50));
    }

    public Font getEditFont() {
        return font(UI, "EditFont", "Tahoma/plain/12");
    }

    public boolean getExtraComponent() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public Font getFieldFont() {
        return font(UI, "FieldFont", "Tahoma/plain/12");
    }

    public Font getFont() {
        return font(UI, "Font", "Tahoma/plain/12");
    }

    public Font getFooterFont() {
        return font(UI, "FooterFont", "Tahoma/plain/10");
    }

    public int getGapHeight() {
        return number(UI, "GapHeight", 4);
    }

    public int getGapWidth() {
        return number(UI, "GapWidth", 4);
    }

    public Dimension getGroupButtonSize() {
        return size(UI, "GroupButtonSize", new Dimension(100, 60));
    }

    public Font getHeaderFont() {
        return font(UI, "HeaderFont", "Tahoma/bold/14");
    }

    public int getIconScale() {
        // Same ButtonImageScaleFactor key as getButtonImageScaleFactor; setImageScale writes it.
        return number(UI, "ButtonImageScaleFactor", 100);
    }

    public int getIconSize() {
        return number(UI, "IconSize", 32);
    }

    public Font getInfoButtonFont() {
        return font(UI, "InfoButtonFont", "Tahoma/plain/12");
    }

    public Font getInfoTextFont() {
        return font(UI, "InfoTextFont", "Tahoma/plain/12");
    }

    public Font getInputFont() {
        return font(UI, "InputFont", "Tahoma/plain/12");
    }

    public Font getInputLayout() {
        // getInputLayout, getKeyboardLayout and getTextFieldFont all read TextFieldFont, which
        // setTextFieldFont writes.
        return font(UI, "TextFieldFont", "Tahoma/plain/12");
    }

    public boolean getInputMode() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean getInputStyle() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean getKeyboard() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public Font getKeyboardFont() {
        return font(UI, "KeyboardFont", "Tahoma/plain/12");
    }

    public Font getKeyboardLayout() {
        return font(UI, "TextFieldFont", "Tahoma/plain/12");
    }

    public boolean getKeyboardMode() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean getKeyboardType() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean getKeypadMode() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public Font getLabelFont() {
        return font(UI, "LabelFont", "Tahoma/plain/12");
    }

    public int getLayoutMode() {
        return number(UI, "LayoutMode", 0);
    }

    public Font getListFont() {
        return font(UI, "ListFont", "Tahoma/plain/12");
    }

    public String getListFooter() {
        return text(UI, "ListFooter", "");
    }

    public String getListHint() {
        return text(UI, "ListHint", "");
    }

    public boolean getListMode() {
        return flag(UI, "CustomerListReadOnly", false);
    }

    public Font getListStyle() {
        // Same TableFont key as getTableFont, written by setTableFont.
        return font(UI, "TableFont", "Tahoma/plain/12");
    }

    public String getListSubtitle() {
        return text(UI, "ListSubtitle", "");
    }

    public String getListTitle() {
        return text(UI, "ListTitle", "");
    }

    public boolean getLocale() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public LookAndFeelType getLookAndFeel() {
        // setLookAndFeel stores the constant's name, and the read matches it without case. An
        // unknown name gives LnF_Default.
        return choice(UI, "LookAndFeel", LookAndFeelType.LnF_Default);
    }

    public int getMainDividerLocation() {
        return number(UI, "MainDividerLocation", -1);
    }

    public Font getMainFont() {
        return font(UI, "MainFont", "Tahoma/plain/12");
    }

    public int getMaxCards() {
        return number(UI, "ScrollBarExtraSize", 0);
    }

    public Font getMenuFont() {
        return font(UI, "MenuFont", "Tahoma/plain/12");
    }

    public Font getMessageFont() {
        return font(UI, "MessageFont", "Tahoma/plain/12");
    }

    public Font getNumericLabelFont() {
        return font(UI, "NumericLabelFont", "Tahoma/bold/16");
    }

    public Font getNumericTextFieldFont() {
        return font(UI, "NumericTextFieldFont", "Tahoma/bold/16");
    }

    public OperatorLabelMode getOperatorDisplayMode() {
        // An OperatorLabelMode name matched without case; absent or unknown text gives
        // NAME_SURNAME.
        return choice(UI, "OperatorLabelMode", OperatorLabelMode.NAME_SURNAME);
    }

    public ReceiptOption getOrdersTabOption() {
        // setOrdersTabOption stores a ReceiptOption name here; text that matches no constant reads
        // as NO.
        return choice(UI, "OrdersTab", ReceiptOption.NO);
    }

    public int getPadding() {
        return number(UI, "Padding", 4);
    }

    public boolean getPanelButtonSettings() {
        return flag(UI, "PanelButtonSettings", false);
    }

    public boolean getPanelOptions() {
        return flag(UI, "PanelOptions", false);
    }

    public Dimension getPanelSize() {
        return size(UI, "PanelSize", new Dimension(0, 0));
    }

    public Font getPrimaryButtonFont() {
        return font(UI, "PrimaryButtonFont", "Tahoma/bold/13");
    }

    public Font getProductListFont() {
        return font(UI, "ProductListFont", "Tahoma/plain/12");
    }

    public Font getQuaternaryFont() {
        return font(UI, "QuaternaryFont", "Tahoma/plain/10");
    }

    public Dimension getQuickActionButtonSize() {
        // Width and height are two separate integer keys here, not a "WxH" text.
        // setFrozenPanelButtonWidth and setFrozenPanelButtonHeight write them, and the defaults
        // are 80 by 110.
        return new Dimension(number(UI, "FrozenPanelButtonWidth", 80), number(UI, "FrozenPanelButtonHeight", 110));
    }

    public boolean getQuickActionsPanelOption() {
        return flag(UI, "QuickActionsPanelOption", false);
    }

    public Font getReceiptItemsFont() {
        // Reads SaleItemListFont, the key setSaleItemListFont writes; the default is plain 11.
        return font(UI, "SaleItemListFont", "Tahoma/plain/11");
    }

    public int getRowCount() {
        return number(UI, "RowCount", 10);
    }

    public int getRowHeight() {
        return number(UI, "RowHeight", 24);
    }

    public int getRowHeightExtra() {
        // Reads ReceiptRowExtraHeight, which setReceiptRowExtraHeight writes.
        return number(UI, "ReceiptRowExtraHeight", 0);
    }

    public int getRowPadding() {
        return number(UI, "RowPadding", 4);
    }

    public int getRowSpacing() {
        return number(UI, "RowSpacing", 4);
    }

    public Dimension getSafeButtonSize() {
        return size(UI, "SafeButtonSize", new Dimension(100, 60));
    }

    public int getScalePercent() {
        // Reads FontScaleFactor in the same way as getDialogScale.
        return number(UI, "FontScaleFactor", 100);
    }

    public Dimension getScreenSize() {
        return size(UI, "ScreenSize", new Dimension(1024, 768));
    }

    public int getScrollBarExtension() {
        return number(UI, "ScrollBarExtension", 0);
    }

    public int getScrollBarExtraSize() {
        return number(UI, "ScrollBarExtraSize", 0);
    }

    public int getScrollBarExtraWidth() {
        return number(UI, "ScrollBarExtraWidth", 0);
    }

    public int getScrollBarGap() {
        return number(UI, "ScrollBarGap", 0);
    }

    public int getScrollBarIncrease() {
        return number(UI, "ScrollBarIncrease", 0);
    }

    public int getScrollBarPadding() {
        return number(UI, "ScrollBarPadding", 0);
    }

    public int getScrollBarSize() {
        // getScrollBarSize and getScrollBarWidth both read SaleScrollBarWidth, default 16, which
        // setSaleScrollBarWidth writes.
        return number(UI, "SaleScrollBarWidth", 16);
    }

    public int getScrollBarWidth() {
        return number(UI, "SaleScrollBarWidth", 16);
    }

    public int getScrollPadding() {
        return number(UI, "ScrollPadding", 4);
    }

    public Font getSecondaryButtonFont() {
        return font(UI, "SecondaryButtonFont", "Tahoma/plain/12");
    }

    public Font getSecondaryFont() {
        return font(UI, "SecondaryFont", "Tahoma/plain/12");
    }

    public void setSecondaryFont(Font value) throws SettingsException {
        // formatFont stores the font unscaled, so getSecondaryFont returns it at whatever scale is
        // current.
        store(UI, "SecondaryFont", formatFont(value));
    }

    public Font getPrimaryFont() {
        return font(UI, "PrimaryFont", "Tahoma/plain/12");
    }

    public void setPrimaryFont(Font value) throws SettingsException {
        store(UI, "PrimaryFont", formatFont(value));
    }

    /** Rozmiar czcionki wydruku (PrintFontSettings). */
    public int getFontSize() {
        // A plain integer in the UI section. It is not passed through FontScaleFactor, unlike the
        // sizes inside stored fonts.
        return number(UI, "FontSize", 12);
    }

    public void setFontSize(int value) throws SettingsException {
        storeInt(UI, "FontSize", value);
    }

    /** Czy etykiety przycisków zakładki kontrahenta są pod ikoną. */
    public boolean isLabelBottomOnTabCustomerButtons() {
        return flag(UI, "LabelBottomOnTabCustomerButtons", false);
    }

    public void setLabelBottomOnTabCustomerButtons(Boolean value) {
        // A null value throws NullPointerException on unboxing before anything is written, and a
        // store failure is only logged. The other Boolean setters that use writeFlag behave the
        // same way.
        writeFlag(UI, "LabelBottomOnTabCustomerButtons", value.booleanValue());
    }

    // Rozmiary przycisków paneli zapisane jako "szerokośćxwysokość"; setter zmienia jeden wymiar.

    public Dimension getButtonSizeRightPanel() {
        return size(UI, "ButtonSizeRightPanel", new Dimension(100, 60));
    }

    public void setButtonSizeRightPanelWidth(int value) {
        // The other dimension is kept by reading the current size first. With "100x60" stored, a
        // width of 120 writes "120x60". If the stored text cannot be parsed, the height written is
        // the default 60.
        writeText(UI, "ButtonSizeRightPanel", value + "x" + getButtonSizeRightPanel().height);
    }

    public void setButtonSizeRightPanelHeight(int value) {
        // The reverse of the width setter: the width is read back, so "120x60" with a height of 80
        // becomes "120x80".
        writeText(UI, "ButtonSizeRightPanel", getButtonSizeRightPanel().width + "x" + value);
    }

    public Dimension getButtonSizeSpecialFunc() {
        return size(UI, "ButtonSizeSpecialFunc", new Dimension(100, 60));
    }

    public void setButtonSizeSpecialFuncWidth(int value) {
        // Same read-then-write steps as the right panel setters; changing both dimensions takes
        // two calls, one after the other.
        writeText(UI, "ButtonSizeSpecialFunc", value + "x" + getButtonSizeSpecialFunc().height);
    }

    public void setButtonSizeSpecialFuncHeight(int value) {
        writeText(UI, "ButtonSizeSpecialFunc", getButtonSizeSpecialFunc().width + "x" + value);
    }

    public Dimension getButtonSizeShortcutItems() {
        return size(UI, "ButtonSizeShortcutItems", new Dimension(100, 60));
    }

    public void setButtonSizeShortcutItemsWidth(int value) {
        // Same read-then-write steps as the other panel size setters, on ButtonSizeShortcutItems.
        writeText(UI, "ButtonSizeShortcutItems", value + "x" + getButtonSizeShortcutItems().height);
    }

    public void setButtonSizeShortcutItemsHeight(int value) {
        writeText(UI, "ButtonSizeShortcutItems", getButtonSizeShortcutItems().width + "x" + value);
    }

    public MainTab getSelectedTab() {
        // A stored tab name that matches no MainTab constant, even ignoring case, gives
        // Tab_ItemList.
        return choice(UI, "SelectedTab", MainTab.Tab_ItemList);
    }

    public void setSelectedTab(MainTab value) {
        // Writes the exact constant name, which getSelectedTab matches without case; a store
        // failure is only logged.
        writeText(UI, "SelectedTab", value.name());
    }

    public Font getSelectorButtonFont() {
        return font(UI, "SelectorButtonFont", "Tahoma/plain/12");
    }

    public int getSelectorColumns() {
        return number(UI, "SelectorColumns", 4);
    }

    public Font getSelectorFont() {
        return font(UI, "SelectorFont", "Tahoma/plain/12");
    }

    public Dimension getServiceButtonSize() {
        return size(UI, "ServiceButtonSize", new Dimension(100, 60));
    }

    public boolean getShowTotal() {
        return flag(UI, "ShowTotal", true);
    }

    public Font getSidePanelFont() {
        return font(UI, "SidePanelFont", "Tahoma/bold/14");
    }

    public int getSidePanelHeight() {
        return number(UI, "SidePanelHeight", 120);
    }

    /** Tryb panelu bocznego (odstęp między jego polami). */
    public int getSidePanelMode() {
        return number(UI, "SidePanelMode", 0);
    }

    /** Serwer płatności kartą (EFT) stanowiska; brak parametru daje CP_None. */
    /** Serwis kart płatniczych stanowiska: Application CardPayment (np. "UposDemo"), jak go uruchamia MainApplication, jako CP_<nazwa> (Paymentsense jako CP_PmtSense). */
    public PaymentTerminalType getCardPaymentServer() {
        // Builds a constant name by putting "CP_" before the stored text. Only the whole word
        // "Paymentsense", in any case, is shortened to "PmtSense". "UposDemo" becomes
        // "CP_UposDemo", and the default "None" becomes "CP_None".
        String name = "CP_" + text(APPLICATION, "CardPayment", "None").replaceFirst("(?i)^Paymentsense$", "PmtSense");
        for (PaymentTerminalType type : PaymentTerminalType.values()) {
            // The comparison ignores case, so "uposdemo" finds the same constant. A name with no
            // match gives CP_None, the same as an absent key.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return PaymentTerminalType.CP_None;
    }

    public Dimension getSingleRowButtonSize() {
        return size(UI, "SingleRowButtonSize", new Dimension(100, 50));
    }

    public Font getSmallFont() {
        return font(UI, "SmallFont", "Tahoma/plain/10");
    }

    public Dimension getSpecialButtonSize() {
        // SpecialButtonWidth and SpecialButtonHeight are separate integers, written by
        // setSpecialButtonWidth and setSpecialButtonHeight; the default is 80 by 110.
        return new Dimension(number(UI, "SpecialButtonWidth", 80), number(UI, "SpecialButtonHeight", 110));
    }

    public Font getStatusPanelConfig() {
        return font(UI, "StatusPanelFont", "Tahoma/plain/12");
    }

    public boolean getSupplierListLayout() {
        return flag(UI, "SupplierListLayout", false);
    }

    public boolean getSupplierScreenConfig() {
        return flag(UI, "SupplierScreenConfig", false);
    }

    public Font getTableFont() {
        return font(UI, "TableFont", "Tahoma/plain/12");
    }

    public Font getTableHeaderFont() {
        return font(UI, "TableHeaderFont", "Tahoma/bold/14");
    }

    public int getTableRowHeight() {
        return number(UI, "TableRowHeight", 24);
    }

    public ReceiptOptionAlt getTablesTabOption() {
        return choice(UI, "TablesTab", ReceiptOptionAlt.NO);
    }

    public Font getTertiaryFont() {
        return font(UI, "TertiaryFont", "Tahoma/plain/10");
    }

    public Font getTextEditFont() {
        return font(UI, "TextEditFont", "Tahoma/plain/12");
    }

    public boolean getTextEditMode() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean getTextEditOptions() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public Font getTextFieldFont() {
        return font(UI, "TextFieldFont", "Tahoma/plain/12");
    }

    public Font getTextFont() {
        return font(UI, "TextFont", "Tahoma/plain/12");
    }

    public Dimension getTileSize() {
        return size(UI, "TileSize", new Dimension(100, 60));
    }

    public Font getTitleFont() {
        return font(UI, "TitleFont", "Tahoma/bold/14");
    }

    public int getTopDividerLocation() {
        return number(UI, "TopDividerLocation", -1);
    }

    public Font getTotalFont() {
        return font(UI, "TotalFont", "Tahoma/bold/20");
    }

    public Font getValueFont() {
        return font(UI, "ValueFont", "Tahoma/plain/12");
    }

    public int getVisibleRowCount() {
        return number(UI, "VisibleRowCount", 10);
    }

    // Panel wyboru towaru (ReceiptProductPropertyPanel): nagłówek tabeli, przewodnik, czcionka paneli przycisków.
    public boolean isHeaderResizingAllowed() {
        return flag(UI, "HeaderResizingAllowed", false);
    }

    public boolean isGuideVisible() {
        return flag(UI, "GuideVisible", false);
    }

    public Font getPanelStyle() {
        return font(UI, "PanelFont", "Tahoma/plain/12");
    }

    public Dimension getWindowSize() {
        // WindowWidth and WindowHeight are read separately. setWindowWidth and setWindowHeight
        // write them and only log a failure.
        return new Dimension(number(UI, "WindowWidth", 800), number(UI, "WindowHeight", 600));
    }

    public boolean isAlignToTop() {
        return flag(UI, "AlignToTop", false);
    }

    public boolean isBarShown() {
        return flag(UI, "BarShown", false);
    }

    public boolean isBarVisible() {
        return flag(UI, "BarVisible", false);
    }

    public boolean isBrowserDetached() {
        return flag(UI, "BrowserDetached", false);
    }

    public boolean isBrowserInSeparateWindow() {
        return flag(UI, "BrowserInSeparateWindow", false);
    }

    public boolean isBrowserModal() {
        return flag(UI, "BrowserModal", false);
    }

    public boolean isButtonAutoSize() {
        return flag(UI, "ButtonAutoSize", false);
    }

    public boolean isCardPanelsLoginRequired() {
        return flag(UI, "CardPanelsLoginRequired", false);
    }

    public boolean isCashDrawerMode() {
        return flag(UI, "CashDrawerMode", false);
    }

    public boolean isCompact() {
        // isCompact, isCompactLayout and isCompactMode share CompactReceiptView, which
        // setCompactReceiptView writes with error reporting.
        return flag(UI, "CompactReceiptView", false);
    }

    public boolean isCompactLayout() {
        return flag(UI, "CompactReceiptView", false);
    }

    public boolean isCompactLogin() {
        return flag(UI, "CompactLogin", false);
    }

    public boolean isCompactMode() {
        return flag(UI, "CompactReceiptView", false);
    }

    public boolean isDebugBorders() {
        return flag(UI, "DebugBorders", false);
    }

    public boolean isDebugBordersEnabled() {
        return flag(UI, "DebugBordersEnabled", false);
    }

    public boolean isDebugLayout() {
        return flag(UI, "DebugLayout", false);
    }

    public boolean isDoubleRowEnabled() {
        return flag(UI, "DoubleRowEnabled", false);
    }

    public boolean isExtendedLayout() {
        return flag(UI, "ExtendedLayout", false);
    }

    public boolean isExtendedMode() {
        return flag(UI, "ExtendedMode", false);
    }

    public boolean isFiscalMode() {
        return flag(UI, "FiscalMode", false);
    }

    public boolean isGlobalBarcodesOnly() {
        return flag(UI, "GlobalBarcodesOnly", false);
    }

    public boolean isGroupButtonTextBelow() {
        return flag(UI, "GroupButtonTextBelow", false);
    }

    public boolean isIconOnTop() {
        return flag(UI, "IconOnTop", false);
    }

    public boolean isKeyInfoOnButton() {
        return flag(UI, "KeyInfoOnButton", false);
    }

    public boolean isKeyLabelOnButtons() {
        return flag(UI, "KeyLabelOnButtons", false);
    }

    public boolean isKeyPrefixEnabled() {
        return flag(UI, "KeyPrefixEnabled", false);
    }

    public boolean isKeyboardEnabled() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean isLayoutDebug() {
        return flag(UI, "LayoutDebug", false);
    }

    public boolean isLayoutDebugEnabled() {
        return flag(UI, "LayoutDebugEnabled", false);
    }

    public boolean isListEnabled() {
        return flag(UI, "ListEnabled", false);
    }

    public boolean isLoyaltyTransactionsListEnabled() {
        return flag(UI, "LoyaltyTransactionsListEnabled", false);
    }

    public boolean isMarkedRowSelection() {
        return flag(UI, "MarkedRowSelection", false);
    }

    public boolean isMultiRoomMode() {
        return flag(UI, "MultiRoomMode", false);
    }

    public boolean isNewLayout() {
        return flag(UI, "NewLayout", false);
    }

    public boolean isNewWindowLayout() {
        return flag(UI, "NewWindowLayout", false);
    }

    public boolean isNumericKeypadVisible() {
        return flag(UI, "NumericKeypadVisible", false);
    }

    public boolean isOnScreenKeyboard() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean isOnScreenKeyboardEnabled() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean isPopupEnabled() {
        return flag(UI, "PopupEnabled", false);
    }

    public boolean isPrintBarcode() {
        return flag(UI, "PrintBarcode", false);
    }

    public boolean isReadOnlyListCustomerCardFormat() {
        return flag(UI, "ReadOnlyListCustomerCardFormat", false);
    }

    public boolean isRestrictedMode() {
        return flag(UI, "RestrictedMode", false);
    }

    public boolean isRetailMode() {
        return flag(UI, "RetailMode", false);
    }

    public boolean isScreenKeyboardEnabled() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean isSearchByBarcode() {
        return flag(UI, "SearchByBarcode", false);
    }

    public boolean isSearchInSeparatePanel() {
        return flag(UI, "SearchInSeparatePanel", false);
    }

    public boolean isSelfServiceMode() {
        return flag(UI, "SelfServiceMode", false);
    }

    public boolean isShowCashButtons() {
        // The default is true, so the cash buttons show until the key holds text other than "Y".
        return flag(UI, "ShowCashButtons", true);
    }

    public boolean isShowDiscountPanel() {
        return flag(UI, "ShowDiscountPanel", false);
    }

    public boolean isShowHints() {
        return flag(UI, "ShowHints", false);
    }

    public boolean isShowKeyCodes() {
        return flag(UI, "ShowKeyCodes", false);
    }

    public boolean isShowKeyLabels() {
        return flag(UI, "ShowKeyLabels", false);
    }

    public boolean isShowLayoutBorders() {
        return flag(UI, "ShowLayoutBorders", false);
    }

    public boolean isShowPanelBorders() {
        return flag(UI, "ShowPanelBorders", false);
    }

    public boolean isShowPanelNames() {
        // Defaults to true, like isShowCashButtons and getShowTotal.
        return flag(UI, "ShowPanelNames", true);
    }

    public boolean isShowTitles() {
        return flag(UI, "ShowTitles", false);
    }

    public boolean isSingleRowEnabled() {
        return flag(UI, "SingleRowEnabled", false);
    }

    public boolean isSmallScreen() {
        return flag(UI, "SmallScreen", false);
    }

    public boolean isSwitchPanels() {
        return flag(UI, "SwitchPanels", false);
    }

    public boolean isTakeawayMode() {
        return flag(UI, "TakeawayMode", false);
    }

    public boolean isTallButtons() {
        return flag(UI, "TallButtons", false);
    }

    public boolean isTouchMode() {
        return flag(UI, "TouchMode", false);
    }

    /** Ten sam przełącznik co isTouchMode (edytor ustawień: TouchModeBinding, DeviceSettings). */
    public boolean getTouchMode() {
        return isTouchMode();
    }

    public void setTouchMode(boolean value) {
        // A failure is logged and not thrown, unlike setCompactReceiptView.
        writeFlag(UI, "TouchMode", value);
    }

    public boolean isTouchScreen() {
        return flag(UI, "TouchScreen", false);
    }

    public boolean isVirtualKeyboardEnabled() {
        return flag(UI, "UseVirtualKeyboard", false);
    }

    public boolean isWideLayout() {
        return flag(UI, "WideLayout", false);
    }

    public void setAmountSummaryFont(Font value) throws SettingsException {
        // Writes TotalFont, the key getTotalFont reads. The font is stored unscaled, so it reads
        // back at the current scale.
        store(UI, "TotalFont", formatFont(value));
    }

    public void setBottomDividerLocation(int value) {
        writeInt(UI, "BottomDividerLocation", value);
    }

    public void setCodeFieldFont(Font value) throws SettingsException {
        // CodeFieldFont is read by getCodeFieldFont, whose default is Courier bold 20.
        store(UI, "CodeFieldFont", formatFont(value));
    }

    public void setCompactReceiptView(boolean value) throws SettingsException {
        // Writes through store, so a failure is thrown as SettingsException. isCompact,
        // isCompactLayout and isCompactMode all see the new value.
        store(UI, "CompactReceiptView", value ? "Y" : "N");
    }

    public void setCompactToolbar(boolean value) throws SettingsException {
        store(UI, "CompactToolbar", value ? "Y" : "N");
    }

    public void setCustomerCardFieldFont(Font value) throws SettingsException {
        store(UI, "CustomerCardFieldFont", formatFont(value));
    }

    public void setCustomerCardLabelFont(Font value) throws SettingsException {
        store(UI, "CustomerCardLabelFont", formatFont(value));
    }

    public void setCustomerTableFont(Font value) throws SettingsException {
        store(UI, "CustomerTableFont", formatFont(value));
    }

    public void setDocumentListFont(Font value) throws SettingsException {
        store(UI, "DocumentListFont", formatFont(value));
    }

    public void setFontScale(int value) throws SettingsException {
        // Changing the scale changes every font getter at once, because parseFont and formatFont
        // both read it on each call. A font saved before the change is read back at the new scale:
        // a stored 13 reads as 19 after setting 150.
        store(UI, "FontScaleFactor", String.valueOf(value));
    }

    public void setFrozenPanelButtonHeight(Integer value) throws SettingsException {
        // A null Integer throws NullPointerException on intValue before the store is touched; the
        // same holds for the other Integer setters.
        storeInt(UI, "FrozenPanelButtonHeight", value.intValue());
    }

    public void setFrozenPanelButtonWidth(Integer value) throws SettingsException {
        storeInt(UI, "FrozenPanelButtonWidth", value.intValue());
    }

    public void setFunctionButtonHeight(Integer value) throws SettingsException {
        storeInt(UI, "FunctionButtonHeight", value.intValue());
    }

    public void setFunctionButtonWidth(Integer value) throws SettingsException {
        storeInt(UI, "FunctionButtonWidth", value.intValue());
    }

    public void setImageScale(int value) throws SettingsException {
        // ButtonImageScaleFactor is read by both getButtonImageScaleFactor and getIconScale.
        storeInt(UI, "ButtonImageScaleFactor", value);
    }

    public void setInvoiceItemListFont(Font value) throws SettingsException {
        store(UI, "InvoiceItemListFont", formatFont(value));
    }

    public void setLabelFont(Font value) throws SettingsException {
        store(UI, "LabelFont", formatFont(value));
    }

    public void setLookAndFeel(LookAndFeelType value) {
        writeText(UI, "LookAndFeel", value.name());
    }

    public void setMainButtonFont(Font value) throws SettingsException {
        // Writes PrimaryButtonFont, which getPrimaryButtonFont reads.
        store(UI, "PrimaryButtonFont", formatFont(value));
    }

    public void setMainDividerLocation(int value) {
        writeInt(UI, "MainDividerLocation", value);
    }

    public void setMenuItemFont(Font value) throws SettingsException {
        // Writes MenuFont, which getMenuFont reads.
        store(UI, "MenuFont", formatFont(value));
    }

    public void setMessageFont(Font value) throws SettingsException {
        store(UI, "MessageFont", formatFont(value));
    }

    public void setNumericFieldFont(Font value) throws SettingsException {
        // Writes NumericTextFieldFont, which getNumericTextFieldFont reads.
        store(UI, "NumericTextFieldFont", formatFont(value));
    }

    public void setNumericKeyboardScale(int value) throws SettingsException {
        storeInt(UI, "NumericKeyboardScale", value);
    }

    public void setNumericLabelFont(Font value) throws SettingsException {
        store(UI, "NumericLabelFont", formatFont(value));
    }

    public void setOtherButtonFont(Font value) throws SettingsException {
        // Writes SecondaryButtonFont, which getSecondaryButtonFont reads.
        store(UI, "SecondaryButtonFont", formatFont(value));
    }

    public void setQuickSaleButtonHeight(Integer value) throws SettingsException {
        storeInt(UI, "QuickSaleButtonHeight", value.intValue());
    }

    public void setQuickSaleButtonWidth(Integer value) throws SettingsException {
        storeInt(UI, "QuickSaleButtonWidth", value.intValue());
    }

    public void setReceiptPanelWidth(int value) throws SettingsException {
        storeInt(UI, "ReceiptPanelWidth", value);
    }

    public void setReceiptRowExtraHeight(int value) throws SettingsException {
        storeInt(UI, "ReceiptRowExtraHeight", value);
    }

    public void setRefundItemListFont(Font value) throws SettingsException {
        store(UI, "RefundItemListFont", formatFont(value));
    }

    public void setReportParamsFont(Font value) throws SettingsException {
        store(UI, "ReportParamsFont", formatFont(value));
    }

    public void setSaleItemListFont(Font value) throws SettingsException {
        // getReceiptItemsFont reads the same key, so it changes as well.
        store(UI, "SaleItemListFont", formatFont(value));
    }

    public void setSaleScrollBarWidth(Integer value) throws SettingsException {
        // Read back by getScrollBarSize and getScrollBarWidth.
        storeInt(UI, "SaleScrollBarWidth", value.intValue());
    }

    public void setShowTotal(boolean value) {
        writeFlag(UI, "ShowTotal", value);
    }

    public void setSpecialButtonHeight(Integer value) throws SettingsException {
        storeInt(UI, "SpecialButtonHeight", value.intValue());
    }

    public void setSpecialButtonWidth(Integer value) throws SettingsException {
        storeInt(UI, "SpecialButtonWidth", value.intValue());
    }

    public void setTableFont(Font value) throws SettingsException {
        store(UI, "TableFont", formatFont(value));
    }

    public void setTextFieldFont(Font value) throws SettingsException {
        store(UI, "TextFieldFont", formatFont(value));
    }

    public void setTitleFont(Font value) {
        // Unlike the other font setters, this one uses writeText, so a failed write is logged and
        // the call returns normally.
        writeText(UI, "TitleFont", formatFont(value));
    }

    public void setTopDividerLocation(int value) {
        // Divider positions go through writeInt, so failures are only logged.
        writeInt(UI, "TopDividerLocation", value);
    }

    public void setUserPanelScrollBarWidth(int value) throws SettingsException {
        storeInt(UI, "UserPanelScrollBarWidth", value);
    }

    public void setWindowHeight(Integer value) {
        writeInt(UI, "WindowHeight", value.intValue());
    }

    public void setWindowWidth(Integer value) {
        writeInt(UI, "WindowWidth", value.intValue());
    }

    public boolean showCategoryPrefix() {
        return flag(UI, "ShowCategoryPrefix", false);
    }

    public boolean showKeyNames() {
        return flag(UI, "ShowKeyNames", false);
    }

    public boolean showLayoutBorders() {
        // Same key as isShowLayoutBorders. In the same way, showPanelBorders shares
        // ShowPanelBorders with isShowPanelBorders.
        return flag(UI, "ShowLayoutBorders", false);
    }

    public boolean showPanelBorders() {
        return flag(UI, "ShowPanelBorders", false);
    }

    public boolean useTallButtons() {
        return flag(UI, "UseTallButtons", false);
    }

    // ---- Praca stanowiska: sprzedaż, płatności, zmiany, wydruki (sekcja Application).

    public boolean askForPaymentPrint() {
        return flag(APPLICATION, "AskForPaymentPrint", false);
    }

    public boolean askNewCashierShift() {
        return flag(APPLICATION, "AskToOpenShift", false);
    }

    public AddMode getAddMode() {
        // getAddMode and getLookupMode read the same CustomerAddMode key; unknown text gives NO.
        return choice(APPLICATION, "CustomerAddMode", AddMode.NO);
    }

    public int getAuthorizationTimeLimit() {
        return number(APPLICATION, "AuthorizationTimeLimit", 0);
    }

    public int getAuthorizationTimeout() {
        return number(APPLICATION, "AuthorizationTimeout", 0);
    }

    public boolean getBrowserConfig() {
        // getBrowserConfig, getBrowserOption and getBrowserOptions share the BrowserUseXulRunner
        // flag.
        return flag(APPLICATION, "BrowserUseXulRunner", false);
    }

    public boolean getBrowserOption() {
        return flag(APPLICATION, "BrowserUseXulRunner", false);
    }

    public boolean getBrowserOptions() {
        return flag(APPLICATION, "BrowserUseXulRunner", false);
    }

    public String getCardPanelsDirectory() {
        return text(APPLICATION, "CardPanelsDirectory", "");
    }

    public boolean getCashDocumentMode() {
        // Six getters in this class read CashDocumentNegativeId: getCashDocumentMode,
        // getCashIssueMode, getCurrency, getSafeDocumentSettings, getSaleOptions and
        // getVatRateHolder. None of the setters here writes it.
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public boolean getCashIssueMode() {
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public CardReadMode getCashOutFallbackMode() {
        // ReadCashFromAnyLastShift is parsed as a CardReadMode name; unknown text gives DoNotRead.
        return choice(APPLICATION, "ReadCashFromAnyLastShift", CardReadMode.DoNotRead);
    }

    public CardReadMode getCashOutReadMode() {
        return choice(APPLICATION, "ReadCashFromLastShift", CardReadMode.DoNotRead);
    }

    public int getCashOutWarningLimit() {
        return number(APPLICATION, "CashOutWarningLimit", 0);
    }

    public CardReadMode getCashierReadMode() {
        // The long key is parsed as a CardReadMode name in the same way, with DoNotRead as the
        // fallback.
        return choice(APPLICATION, "AskToOpenShiftWhenShiftIsClosedInTheSameDay", CardReadMode.DoNotRead);
    }

    public CodeEntryMode getCodeEntryMode() {
        return choice(APPLICATION, "CodeEntryMode", CodeEntryMode.User);
    }

    public SilentConfirmMode getConfirmMode() {
        return choice(APPLICATION, "SilentConfirmMode", SilentConfirmMode.NO);
    }

    public boolean getCurrency() {
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public int getDailyReportMinDays() {
        return number(APPLICATION, "DailyReportMinDays", 0);
    }

    public String getDailyReportMode() {
        // Returned as raw text with the default "1"; nothing is parsed here.
        return text(APPLICATION, "DailyReportMode", "1");
    }

    public String getDataDirectory() {
        return text(APPLICATION, "DataDirectory", "");
    }

    public String getDataPath() {
        // getDataDirectory and getDataPath return the same DataDirectory text.
        return text(APPLICATION, "DataDirectory", "");
    }

    public int getDecimalPlaces() {
        return number(APPLICATION, "DecimalPlaces", 2);
    }

    public Boolean getFifthSimpleFlag() {
        // Wrapped as a Boolean object that is never null, because flag always gives a value.
        return Boolean.valueOf(flag(APPLICATION, "FifthSimpleFlag", false));
    }

    public ReceiptOptionAlt getGastroShiftMode() {
        return choice(APPLICATION, "GastroShiftMode", ReceiptOptionAlt.NO);
    }

    public String getLicenseKey() {
        return text(APPLICATION, "LicenseKey", "");
    }

    public AddMode getLookupMode() {
        return choice(APPLICATION, "CustomerAddMode", AddMode.NO);
    }

    public int getMaxCouponCodeLength() {
        return number(APPLICATION, "MaxCouponCodeLength", 20);
    }

    /**
     * Loyalty coupons given to a receipt created from a record; none are held yet, so the set is
     * empty (the receipt's coupon type stays None).
     */
    private CouponSet loyaltyCoupons = new CouponSet() {
        @Override
        public CouponKind getKind() {
            return CouponKind.None;
        }

        @Override
        public CouponLine[] getLines() {
            // Builds a fresh zero-length array on each call.
            return new CouponLine[0];
        }
    };

    public CouponSet getLoyaltyCoupons() {
        // Returns the one anonymous set this object holds, the same instance on every call.
        return loyaltyCoupons;
    }

    public String getMaxItemQuantity() {
        // The limits are returned as text (default "99999"), and parsing is left to the caller.
        return text(APPLICATION, "MaxItemQuantity", "99999");
    }

    public String getMaxItemValue() {
        return text(APPLICATION, "MaxItemValue", "999999.99");
    }

    public String getMaxLineQuantity() {
        return text(APPLICATION, "MaxLineQuantity", "99999");
    }

    public String getMaxProductCount() {
        return text(APPLICATION, "MaxQuantity", "99999");
    }

    public String getMaxQuantity() {
        // getMaxProductCount and getMaxQuantity both read MaxQuantity, while MaxLineQuantity and
        // MaxItemQuantity are separate keys.
        return text(APPLICATION, "MaxQuantity", "99999");
    }

    public String getMemoryReportLimit() {
        return text(APPLICATION, "MemoryDumpDirectory", "");
    }

    public String getMemoryReportMode() {
        return text(APPLICATION, "JmapPath", "");
    }

    public String getPanelPath() {
        return text(APPLICATION, "PanelPath", "");
    }

    public int getPaymentConfirmationLimit() {
        return number(APPLICATION, "PaymentConfirmationLimit", 0);
    }

    public Boolean getPricePrompt() {
        return Boolean.valueOf(flag(APPLICATION, "PricePrompt", false));
    }

    public int getPriceScale() {
        return number(APPLICATION, "PriceDecimalPlaces", 2);
    }

    public Boolean getReceiptFlag() {
        return Boolean.valueOf(flag(APPLICATION, "ReceiptFlag", false));
    }

    public String getReservationXmlPath() {
        // Read from the HotelSystem section, not Application; getXmlExportDirectory reads the same
        // section.
        return text("HotelSystem", "KajWareImport", "");
    }

    public boolean getSafeDocumentSettings() throws DataException, ReceiptEditingException, ShiftException {
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public boolean getSaleOptions() {
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public String getScannerPort() {
        return text(APPLICATION, "ScannerPort", "");
    }

    public boolean getVatRateHolder() {
        return flag(APPLICATION, "CashDocumentNegativeId", false);
    }

    public VdprMode getVdprMode() {
        // A VdprMode name that setVdprMode stores; unknown text gives VDPR_STANDARD.
        return choice(APPLICATION, "VdprMode", VdprMode.VDPR_STANDARD);
    }

    public String getXmlExportDirectory() {
        return text("HotelSystem", "KajWareExport", "");
    }

    public boolean hasStoredState() {
        return flag(APPLICATION, "StoredState", false);
    }

    public boolean isAutoClose() {
        return flag(APPLICATION, "AutoClose", false);
    }

    public boolean isBlindClose() {
        return flag(APPLICATION, "BlindClose", false);
    }

    public boolean isCarPlateEnabled() {
        return flag(APPLICATION, "CarPlateEnabled", false);
    }

    public boolean isCardPaymentEnabled() {
        return flag(APPLICATION, "CardPaymentEnabled", false);
    }

    public boolean isCardRequired() {
        return flag(APPLICATION, "CardRequired", false);
    }

    public boolean isCardWithCashAllowed() {
        return flag(APPLICATION, "CardWithCashAllowed", false);
    }

    public boolean isCashCountEnabled() {
        return flag(APPLICATION, "CashCountEnabled", false);
    }

    public boolean isCashierSupervisionEnabled() {
        return flag(APPLICATION, "CashierSupervision", false);
    }

    public boolean isCentralShopData() {
        return flag(APPLICATION, "CentralShopData", false);
    }

    public boolean isClearCustomerEnabled() {
        return flag(APPLICATION, "ClearCustomerEnabled", false);
    }

    public boolean isCollapseRepeatedItems() {
        return flag(APPLICATION, "CollapseRepeatedItems", false);
    }

    public boolean isCollapseRepeatedItemsPrintOnly() {
        return flag(APPLICATION, "CollapseRepeatedItemsPrintOnly", false);
    }

    public boolean isCouponEditEnabled() {
        return flag(APPLICATION, "CouponEditEnabled", false);
    }

    public boolean isCustomerCardsEnabled() {
        return flag(APPLICATION, "CustomerCardsEnabled", false);
    }

    public boolean isCustomerSelectable() {
        return flag(APPLICATION, "CustomerSelectable", false);
    }

    public boolean isDatabaseCompany() {
        return flag(APPLICATION, "DatabaseCompany", false);
    }

    public boolean isDemoCardEnabled() {
        return flag(APPLICATION, "DemoCardEnabled", false);
    }

    public boolean isDesktopSelectionEnabled() {
        return flag(APPLICATION, "DesktopSelectionEnabled", false);
    }

    public boolean isDisableDiscountRulesEnabled() {
        return flag(APPLICATION, "DisableDiscountRulesEnabled", false);
    }

    public boolean isDiscountAllowed() {
        return flag(APPLICATION, "DiscountAllowed", false);
    }

    public boolean isDrawerOpeningAllowed() {
        return flag(APPLICATION, "DrawerOpeningAllowed", false);
    }

    public boolean isFuelEnabled() {
        return flag(APPLICATION, "FuelEnabled", false);
    }

    public boolean isGasEnabled() {
        return flag(APPLICATION, "GasEnabled", false);
    }

    public boolean isGastroSplitOption() {
        return flag(APPLICATION, "GastroSplitOption", false);
    }

    public boolean isGiftIssueEnabled() {
        return flag(APPLICATION, "GiftIssueEnabled", false);
    }

    public boolean isIncludePaperInTaxReport() {
        return flag(APPLICATION, "IncludePaperInTaxReport", false);
    }

    public boolean isInvoiceVatEnabled() {
        return flag(APPLICATION, "InvoiceVatEnabled", false);
    }

    // Tryb VAT paragonu sesji samoobslugowej (ReceiptSession2.openReceipt); trzymany w pamieci
    // ustawien, domyslnie wylaczony.
    private boolean vatEnabled = false;

    public boolean isVatEnabled() {
        // Held only in this field and never read from or written to the store. Each new Settings2
        // starts with false, and reload and clear leave it unchanged.
        return vatEnabled;
    }

    public void setVatEnabled(boolean value) {
        this.vatEnabled = value;
    }

    public boolean isKitchenEnabled() {
        return flag(APPLICATION, "KitchenEnabled", false);
    }

    public boolean isLicensePlateSearchEnabled() {
        return flag(APPLICATION, "LicensePlateSearchEnabled", false);
    }

    public boolean isLocalDatabase() {
        return flag(APPLICATION, "LocalDatabase", false);
    }

    public boolean isLoginRequired() {
        return flag(APPLICATION, "LoginRequired", false);
    }

    public boolean isLowResolution() {
        return flag(APPLICATION, "LowResolution", false);
    }

    public boolean isLoyaltyEnabled() {
        return flag(APPLICATION, "LoyaltyEnabled", false);
    }

    // Panel wyboru towaru (ReceiptProductPropertyPanel): partie, ilość towaru ważonego, pytanie o towar.
    public boolean isLotAllowed() {
        return flag(APPLICATION, "LotAllowed", false);
    }

    public boolean isAskQuantityForWeighed() {
        return flag(APPLICATION, "AskQuantityForWeighed", false);
    }

    public boolean isPromptProduct() {
        return flag(APPLICATION, "PromptProduct", false);
    }

    // Przełączniki edytora paragonu tworzonego z zapisanego rekordu (ReceiptRefundFactory).
    public boolean isAutoPrint() {
        return flag(APPLICATION, "AutoPrint", false);
    }

    /** Ten sam przełącznik co isAutoPrint (edytor ustawień: AutoPrintBinding). */
    public boolean getAutoPrint() {
        return isAutoPrint();
    }

    public void setAutoPrint(boolean value) {
        // A failure is only logged. getAutoPrint and isAutoPrint both see the new flag.
        writeFlag(APPLICATION, "AutoPrint", value);
    }

    /** Dźwięki stanowiska: ten sam parametr co DeviceSettings.isSoundEnabled (SoundBinding, SoundEnabledBinding). */
    public boolean getSoundEnabled() {
        return flag(APPLICATION, "SoundEnabled", false);
    }

    public void setSoundEnabled(boolean value) {
        // getSoundEnabled reads the same key; a failure is only logged.
        writeFlag(APPLICATION, "SoundEnabled", value);
    }

    /** Wartość liczbowa strony ustawień: ten sam parametr co LocalSettings.getIntegerSetting. */
    public int getIntegerSetting() {
        // The default is 0. setIntegerSetting writes through writeInt, so a failed write is only
        // logged.
        return number(APPLICATION, "IntegerSetting", 0);
    }

    public void setIntegerSetting(int value) {
        writeInt(APPLICATION, "IntegerSetting", value);
    }

    /**
     * Panele ekranu paragonu w kolejności ustawionej w edytorze ustawień (ItemArrayOption,
     * zapis PosParams.setPanelKinds, sekcja UiNonFood).
     */
    public PanelKind[] getPanelKinds() {
        // Stored names are taken in stored order and each is matched without case against every
        // PanelKind constant. Unknown names are skipped and repeated names give repeated entries,
        // so ["A", "bogus", "A"] gives two entries when A is a constant.
        java.util.List<PanelKind> result = new java.util.ArrayList<PanelKind>();
        // An absent key reads as an empty array, which gives no panels at all.
        for (String name : store.getStringArrayOr(UI, "PanelKinds", new String[0])) {
            for (PanelKind kind : PanelKind.values()) {
                if (kind.name().equalsIgnoreCase(name)) {
                    result.add(kind);
                }
            }
        }
        return result.toArray(new PanelKind[result.size()]);
    }

    /**
     * Pole pokazywane w raporcie zmian cen: lista pól wybranych w edytorze ustawień
     * (PriceChangeReportFields, zapis LocalSettings.setPriceChangeReportFields).
     */
    public boolean isFieldVisible(PriceChangeField field) {
        // A linear scan of the stored field names, ignoring case. An absent list means every field
        // is hidden.
        for (String name : store.getStringArrayOr(APPLICATION, "PriceChangeReportFields", new String[0])) {
            if (field.name().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isGastroMode() {
        return flag(APPLICATION, "GastroMode", false);
    }

    public boolean isStockCheckEnabled() {
        return flag(APPLICATION, "StockCheckEnabled", false);
    }

    public boolean isPriceEditable() {
        return flag(APPLICATION, "PriceEditable", false);
    }

    public boolean isRoundingEnabled() {
        return flag(APPLICATION, "RoundingEnabled", false);
    }

    public INumber getCreditLimit() {
        // The text goes to TNumbersFactory as stored; the default "0" gives a zero limit.
        return TNumbersFactory.createNumber(text(APPLICATION, "CreditLimit", "0"));
    }

    public INumber getMinBonus() {
        return TNumbersFactory.createNumber(text(APPLICATION, "MinBonus", "0"));
    }

    // Uprawnienia paragonu tworzonego w nowej zakładce (PlusTabCreator).
    public boolean isMarkupAllowed() {
        return flag(APPLICATION, "MarkupAllowed", false);
    }

    public boolean isItemCancelAllowed() {
        return flag(APPLICATION, "ItemCancelAllowed", false);
    }

    public boolean isReceiptCancelAllowed() {
        return flag(APPLICATION, "ReceiptCancelAllowed", false);
    }

    public boolean isZeroPriceAllowed() {
        return flag(APPLICATION, "ZeroPriceAllowed", false);
    }

    public INumber getMaxDiscount() {
        return TNumbersFactory.createNumber(text(APPLICATION, "MaxDiscount", "0"));
    }

    public INumber getMaxMarkup() {
        return TNumbersFactory.createNumber(text(APPLICATION, "MaxMarkup", "0"));
    }

    /** To samo ustawienie co OptionSettings.isCustomerRequired() (sekcja Application). */
    public boolean isCustomerRequired() {
        // Defaults to true, unlike most flags in this section.
        return flag(APPLICATION, "CustomerRequired", true);
    }

    public boolean isTableRequired() {
        return flag(APPLICATION, "TableRequired", false);
    }

    public boolean isPackagingEnabled() {
        return flag(APPLICATION, "PackagingEnabled", false);
    }

    public boolean isUseLastValue() {
        return flag(APPLICATION, "UseLastValue", false);
    }

    public boolean isCommentRequired() {
        return flag(APPLICATION, "CommentRequired", false);
    }

    public boolean isSkipConfirm() {
        return flag(APPLICATION, "SkipConfirm", false);
    }

    public boolean isRefundAllowed() {
        return flag(APPLICATION, "RefundAllowed", false);
    }

    public boolean isNetPricing() {
        return flag(APPLICATION, "NetPricing", false);
    }

    // Wybór danych firmy drukowanych na fakturze zwrotu (ReceiptRefundFactory.printInvoice).
    public boolean useOwnerData() {
        return flag(APPLICATION, "UseOwnerData", false);
    }

    // Przełączniki obsługi lojalnościowej przekazywane przy jej tworzeniu (MainApplication).

    /** Punkty naliczane od pozycji paragonu (LoyaltyDataContext.isPerLineEnabled). */
    public boolean bT() {
        // The loyalty switches read their own sections, DefaultLoyaltyService and
        // PCLoyaltyService, rather than Application, and all default to false.
        return flag(LOYALTY, "PointsPerLine", false);
    }

    /** Przy pracy na kontach klientów pomijane są reguły rabatowe związane z kontem. */
    public boolean bS() {
        return flag(LOYALTY, "ExcludeAccountRules", false);
    }

    /** Rabat lojalnościowy sesji oczekuje na pozostałe rabaty paragonu (AbstractDiscountTarget.pending). */
    public boolean ag() {
        return flag(LOYALTY, "PendingDiscount", false);
    }

    /** Kod karty klienta wprowadzany ręcznie (sesje lojalnościowe: setManualEntry/setPending). */
    public boolean dS() {
        return flag(LOYALTY, "ManualCardEntry", false);
    }

    /** Tryb diagnostyczny obsługi PC-Loyalty. */
    public boolean aN() {
        return flag(PC_LOYALTY, "Debug", false);
    }

    /**
     * Created on the first call to getStartupSettings and kept for the life of this object.
     */
    private StateFlags startupSettings = null;

    /**
     * Przełączniki stanowiska z pliku konfiguracji, stosowane przez bazę (PcPos7Database.configure)
     * przed domyślnymi z bazy; te same role co LoyaltyFlags: obsługa okresowości PC-Loyalty
     * (sekcja PCLoyaltyService) oraz przełącznik blokady (domyślnie wyłączony); zawsze gotowe.
     */
    public synchronized StateFlags getStartupSettings() {
        // Created lazily inside a synchronized method, so concurrent first calls still share one
        // instance.
        if (startupSettings == null) {
            startupSettings = new StateFlags() {
                private boolean locked = false;

                @Override
                public boolean isActive() {
                    // The key is the text of SettingKey.supportPCLPeriodicity, so renaming that
                    // constant changes which stored entry is read and written.
                    return flag(PC_LOYALTY, pl.com.galnolix.pos72db.SettingKey.supportPCLPeriodicity.toString(), false);
                }

                @Override
                public void setActive(boolean active) {
                    // Writes go through writeFlag, so the stored flag outlasts this object, but a
                    // failed write is only logged.
                    writeFlag(PC_LOYALTY, pl.com.galnolix.pos72db.SettingKey.supportPCLPeriodicity.toString(), active);
                }

                @Override
                public boolean isLocked() {
                    // locked lives only in this anonymous object. It starts as false for each
                    // Settings2 and is never stored.
                    return locked;
                }

                @Override
                public void setLocked(boolean locked) {
                    this.locked = locked;
                }

                @Override
                public boolean isReady() {
                    // Always true, since the flags need no loading before use.
                    return true;
                }
            };
        }
        return startupSettings;
    }

    public boolean isMultiplyPriceCheckAlowed() {
        return flag(APPLICATION, "MultiplyPriceCheckAlowed", false);
    }

    public boolean isOverrideEnabled() {
        return flag(APPLICATION, "OverrideEnabled", false);
    }

    public boolean isPaymentSlipEnabled() {
        return flag(APPLICATION, "PaymentSlipEnabled", false);
    }

    public boolean isPcLoyaltyEnabled() {
        return flag(APPLICATION, "PcLoyaltyEnabled", false);
    }

    public boolean isPerformanceCheckEnabled() {
        return flag(APPLICATION, "PerformanceCheckEnabled", false);
    }

    public boolean isPriceChangeAllowed() {
        return flag(APPLICATION, "PriceChangeAllowed", false);
    }

    public boolean isPriceEditAllowed() throws ProductSaveException {
        return flag(APPLICATION, "PriceEditAllowed", false);
    }

    public boolean isPrintOnSystemPrinter() {
        return flag(APPLICATION, "PrintOnSystemPrinter", false);
    }

    public boolean isPrintsInvoice() {
        return flag(APPLICATION, "PrintsInvoice", false);
    }

    public boolean isPrintsRefundReceipt() {
        return flag(APPLICATION, "PrintsRefundReceipt", false);
    }

    public boolean isQuantityChangeAllowed() {
        return flag(APPLICATION, "QuantityChangeAllowed", false);
    }

    public boolean isQuantityPolicyPrompt() {
        return flag(APPLICATION, "QuantityPolicyPrompt", false);
    }

    public boolean isRcpEnabled() {
        return flag(APPLICATION, "RcpEnabled", false);
    }

    public boolean isReceiptOptionEnabled() {
        return flag(APPLICATION, "ReceiptOptionEnabled", false);
    }

    public boolean isReturnAfterCancel() {
        return flag(APPLICATION, "ReturnAfterCancel", false);
    }

    public boolean isScannerEnabled() {
        return flag(APPLICATION, "ScannerEnabled", false);
    }

    public boolean isSelectBetween() {
        return flag(APPLICATION, "SelectBetween", false);
    }

    public boolean isSettingsEnabled() {
        return flag(APPLICATION, "SettingsEnabled", false);
    }

    public boolean isShiftAutoPrint() {
        return flag(APPLICATION, "ShiftAutoPrint", false);
    }

    public boolean isShiftCheckEnabled() {
        return flag(APPLICATION, "ShiftCheckEnabled", false);
    }

    public boolean isShiftDataEnabled() {
        return flag(APPLICATION, "AskForCashOnShiftOpen", false);
    }

    public boolean isShowAlerts() {
        return flag(APPLICATION, "ShowAlerts", false);
    }

    public boolean isShowDetails() {
        return flag(APPLICATION, "ShowDetails", false);
    }

    public boolean isShowGrossTotal() {
        return flag(APPLICATION, "ShowGrossTotal", false);
    }

    public boolean isShowProductDescOnPriceCheck() {
        return flag(APPLICATION, "ShowProductDescOnPriceCheck", false);
    }

    public boolean isShowPurchasePrice() {
        return flag(APPLICATION, "ShowPurchasePrice", false);
    }

    public boolean isSkipChange() {
        return flag(APPLICATION, "SkipChange", false);
    }

    public boolean isSplitOption() {
        return flag(APPLICATION, "SplitOption", false);
    }

    public boolean isStatusChangeUnrestricted() {
        return flag(APPLICATION, "StatusChangeUnrestricted", false);
    }

    public boolean isUseSessionOperator() throws PosOperationException {
        return flag(APPLICATION, "UseSessionOperator", false);
    }

    public boolean isUsedPackagingAcceptEnabled() {
        return flag(APPLICATION, "UsedPackagingAcceptEnabled", false);
    }

    public boolean isWeighingAllowed() {
        return flag(APPLICATION, "WeighingAllowed", false);
    }

    public boolean isZeroDaysForCashAndCard() {
        return flag(APPLICATION, "ZeroDaysForCashAndCard", false);
    }

    public boolean isZeroQuantityAllowed() {
        return flag(APPLICATION, "ZeroQuantityAllowed", false);
    }

    public void set(boolean value) throws CommandException {
        // set(boolean) and setValue(Boolean) both write CashPaymentFormActive, and no getter in
        // this class reads it. A failure is only logged.
        writeFlag(APPLICATION, "CashPaymentFormActive", value);
    }

    public void setCollapseRepeatedItems(boolean value) {
        writeFlag(APPLICATION, "CollapseRepeatedItems", value);
    }

    public void setCollapseRepeatedItemsPrintOnly(boolean value) {
        writeFlag(APPLICATION, "CollapseRepeatedItemsPrintOnly", value);
    }

    public void setFifthSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "FifthSimpleFlag", value.booleanValue());
    }

    public Boolean getAnimations() {
        return Boolean.valueOf(flag(UI, "Animations", false));
    }

    public void setAnimations(Boolean value) {
        writeFlag(UI, "Animations", value.booleanValue());
    }

    public Boolean getClockVisible() {
        return Boolean.valueOf(flag(UI, "ClockVisible", false));
    }

    public void setClockVisible(Boolean value) {
        writeFlag(UI, "ClockVisible", value.booleanValue());
    }

    public Boolean getFullScreen() {
        return Boolean.valueOf(flag(UI, "FullScreen", false));
    }

    public void setFullScreen(Boolean value) {
        writeFlag(UI, "FullScreen", value.booleanValue());
    }

    public Boolean getLargeFont() {
        return Boolean.valueOf(flag(UI, "LargeFont", false));
    }

    public void setLargeFont(Boolean value) {
        writeFlag(UI, "LargeFont", value.booleanValue());
    }

    public Boolean getStatusBarVisible() {
        return Boolean.valueOf(flag(UI, "StatusBarVisible", false));
    }

    public void setStatusBarVisible(Boolean value) {
        writeFlag(UI, "StatusBarVisible", value.booleanValue());
    }

    public Boolean getToolbarVisible() {
        return Boolean.valueOf(flag(UI, "ToolbarVisible", false));
    }

    public void setToolbarVisible(Boolean value) {
        writeFlag(UI, "ToolbarVisible", value.booleanValue());
    }

    public Boolean getSimpleFlag() {
        return Boolean.valueOf(flag(APPLICATION, "SimpleFlag", false));
    }

    public void setSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "SimpleFlag", value.booleanValue());
    }

    public Boolean getSecondSimpleFlag() {
        return Boolean.valueOf(flag(APPLICATION, "SecondSimpleFlag", false));
    }

    public void setSecondSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "SecondSimpleFlag", value.booleanValue());
    }

    public Boolean getThirdSimpleFlag() {
        return Boolean.valueOf(flag(APPLICATION, "ThirdSimpleFlag", false));
    }

    public void setThirdSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "ThirdSimpleFlag", value.booleanValue());
    }

    public Boolean getFourthSimpleFlag() {
        return Boolean.valueOf(flag(APPLICATION, "FourthSimpleFlag", false));
    }

    public void setFourthSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "FourthSimpleFlag", value.booleanValue());
    }

    public Boolean getSixthSimpleFlag() {
        return Boolean.valueOf(flag(APPLICATION, "SixthSimpleFlag", false));
    }

    public void setSixthSimpleFlag(Boolean value) {
        writeFlag(APPLICATION, "SixthSimpleFlag", value.booleanValue());
    }

    public Boolean getThirdReceiptFlag() {
        return Boolean.valueOf(flag(APPLICATION, "ThirdReceiptFlag", false));
    }

    public void setThirdReceiptFlag(Boolean value) {
        writeFlag(APPLICATION, "ThirdReceiptFlag", value.booleanValue());
    }

    public Boolean getBoolSetting() {
        return Boolean.valueOf(flag(APPLICATION, "BoolSetting", false));
    }

    public void setBoolSetting(Boolean value) {
        writeFlag(APPLICATION, "BoolSetting", value.booleanValue());
    }

    public Boolean getConfirmFlag() {
        return Boolean.valueOf(flag(APPLICATION, "ConfirmFlag", false));
    }

    public void setConfirmFlag(Boolean value) {
        writeFlag(APPLICATION, "ConfirmFlag", value.booleanValue());
    }

    public boolean isInverseFlag() {
        return flag(APPLICATION, "InverseFlag", false);
    }

    public void setInverseFlag(Boolean value) {
        writeFlag(APPLICATION, "InverseFlag", value.booleanValue());
    }

    public Integer getIntSetting() {
        // Always a non-null Integer, 0 when the key is absent.
        return Integer.valueOf(number(APPLICATION, "IntSetting", 0));
    }

    public void setIntSetting(Integer value) {
        writeInt(APPLICATION, "IntSetting", value.intValue());
    }

    public String getStringSetting() {
        return text(APPLICATION, "StringSetting", "");
    }

    public void setStringSetting(String value) {
        writeText(APPLICATION, "StringSetting", value);
    }

    public ConfirmCode getConfirmCode() {
        // A ConfirmCode name stored by setConfirmCode, matched without case, with NO when unknown.
        return choice(APPLICATION, "ConfirmCode", ConfirmCode.NO);
    }

    public void setConfirmCode(ConfirmCode value) {
        writeText(APPLICATION, "ConfirmCode", value.name());
    }

    public void setPricePrompt(Boolean value) {
        writeFlag(APPLICATION, "PricePrompt", value.booleanValue());
    }

    public void setPrintOnSystemPrinter(boolean value) throws SaleException {
        // A failed write is logged and the call returns normally.
        writeFlag(APPLICATION, "PrintOnSystemPrinter", value);
    }

    public void setReceiptFlag(Boolean value) {
        writeFlag(APPLICATION, "ReceiptFlag", value.booleanValue());
    }

    public void setValue(Boolean value) {
        // Writes the same CashPaymentFormActive key as set(boolean). A null value throws on
        // unboxing before anything is written.
        writeFlag(APPLICATION, "CashPaymentFormActive", value.booleanValue());
    }

    public boolean supportsProductSerialNumbers() {
        return flag(APPLICATION, "SupportsProductSerialNumbers", false);
    }

    public boolean useBookkeepingData() throws ShiftException {
        return flag(APPLICATION, "UseBookkeepingData", false);
    }

    public boolean useDatabaseCompanyData() {
        return flag(APPLICATION, "UseDatabaseCompanyData", false);
    }

    public boolean useExtendedCode() {
        return flag(APPLICATION, "UseExtendedCode", false);
    }

    // ---- Parametry czytane bez egzemplarza ustawień, wprost z magazynu stanowiska (konfiguracja POS).

    /** Czy powiadamiać o dokumentach Mini-Market (MiniMarket/DocumentNotification). */
    public static boolean readMinimarketDocumentNotification(ConfigStore5 config) {
        // Static, so it works with any ConfigStore5 without a Settings2. It applies the same exact
        // "Y" rule as flag().
        return config.getStringOr(MINI_MARKET, "DocumentNotification", "N").compareTo("Y") == 0;
    }

    public static void setMinimarketDocumentNotification(ConfigStore5 config, boolean value) throws ConfigException2 {
        // Unlike the instance setters, the store's ConfigException2 reaches the caller unwrapped.
        config.setString(MINI_MARKET, "DocumentNotification", value ? "Y" : "N");
    }

    /** Czy NIP brać z danych sklepu (MiniMarket/ShowNipFromShopInfo). */
    public static boolean readShowNipFromShopInfo(ConfigStore5 config) {
        return config.getStringOr(MINI_MARKET, "ShowNipFromShopInfo", "N").compareTo("Y") == 0;
    }

    public static void setShowNipFromShopInfo(ConfigStore5 config, boolean value) throws ConfigException2 {
        config.setString(MINI_MARKET, "ShowNipFromShopInfo", value ? "Y" : "N");
    }

    /**
     * Tryb odpowiedzi na pytania na zakończenie paragonu (ReceiptQuestions/AnswerState, jak w
     * LocalSettings); brak lub nieznana nazwa daje NO.
     */
    public static AnswerState getAnswerState(MainContext config) {
        // Reads from a MainContext rather than a ConfigStore5. The default is the name of NO, so
        // an absent key returns NO at once.
        String name = config.getValue("ReceiptQuestions", "AnswerState", AnswerState.NO.name());
        for (AnswerState state : AnswerState.values()) {
            // A case-insensitive match over every AnswerState constant.
            if (state.name().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return AnswerState.NO;
    }

    /** Czy pytania na zakończenie paragonu są włączone (ReceiptQuestions/Enabled, jak w LocalSettings). */
    public static boolean getQuestionSettings(MainContext config) {
        // The same exact "Y" comparison as flag(): any other text, lower case included, means
        // disabled.
        return config.getValue("ReceiptQuestions", "Enabled", "N").compareTo("Y") == 0;
    }

    /** Klawiatura numeryczna na ekranach informacji o towarze (sprawdzanie ceny, karta lojalnościowa). */
    public boolean isNumPadOnProductInfo() {
        return flag(UI, "NumPadOnProductInfo", false);
    }

    // ---- Dokumenty magazynowe i inwentaryzacja (sekcja MiniMarket).

    public String getExportFile() {
        return text(MINI_MARKET, "InventoryExportFile", "");
    }

    public boolean isInventoryGroupBarcodes() {
        return flag(MINI_MARKET, "InventoryGroupBarcodes", false);
    }

    public boolean isNegativeStockAllowed() {
        // The key is MinimarketNegativeStockAllowed, which setNegativeStockAllowed writes with
        // error reporting.
        return flag(MINI_MARKET, "MinimarketNegativeStockAllowed", false);
    }

    public boolean isShowStock() {
        return flag(MINI_MARKET, "ShowStock", false);
    }

    public void setInventoryExportFile(String value) throws CommandException {
        // A failed write is logged, not thrown.
        writeText(MINI_MARKET, "InventoryExportFile", value);
    }

    public void setInventoryGroupBarcodes(boolean value) throws CommandException {
        writeFlag(MINI_MARKET, "InventoryGroupBarcodes", value);
    }

    // ---- Flagi stanowiska edytowane na stronie ustawień POS; zapis zgłasza błąd magazynu.

    public Boolean getCashDrawerOpenInTransAllowed() {
        return Boolean.valueOf(flag(APPLICATION, "CashDrawerOpenInTransAllowed", false));
    }

    public void setCashDrawerOpenInTransAllowed(Boolean value) throws SettingsException {
        // Writes through store, so a failed write raises SettingsException naming
        // Application/CashDrawerOpenInTransAllowed. A null value throws on unboxing first.
        store(APPLICATION, "CashDrawerOpenInTransAllowed", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getErrorMsgBlinking() {
        return Boolean.valueOf(flag(UI, "ErrorMsgBlinking", false));
    }

    public void setErrorMsgBlinking(Boolean value) throws SettingsException {
        store(UI, "ErrorMsgBlinking", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getSplitterMovable() {
        return Boolean.valueOf(flag(UI, "SplitterMovable", false));
    }

    public void setSplitterMovable(Boolean value) throws SettingsException {
        store(UI, "SplitterMovable", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getWebBrowserOnTab() {
        return Boolean.valueOf(flag(UI, "WebBrowserOnTab", false));
    }

    public void setWebBrowserOnTab(Boolean value) throws SettingsException {
        store(UI, "WebBrowserOnTab", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getReceiptChooseCustomerFromList() {
        return Boolean.valueOf(flag(APPLICATION, "ReceiptChooseCustomerFromList", false));
    }

    public void setReceiptChooseCustomerFromList(Boolean value) throws SettingsException {
        store(APPLICATION, "ReceiptChooseCustomerFromList", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getCustomerListTypeFilterAllowed() {
        return Boolean.valueOf(flag(APPLICATION, "CustomerListTypeFilterAllowed", false));
    }

    public void setCustomerListTypeFilterAllowed(Boolean value) throws SettingsException {
        store(APPLICATION, "CustomerListTypeFilterAllowed", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getCustomerListTypeFilterAllowedForInternalIssue() {
        return Boolean.valueOf(flag(APPLICATION, "CustomerListTypeFilterAllowedForInternalIssue", false));
    }

    public void setCustomerListTypeFilterAllowedForInternalIssue(Boolean value) throws SettingsException {
        store(APPLICATION, "CustomerListTypeFilterAllowedForInternalIssue", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getDisplayProductSet() {
        return Boolean.valueOf(flag(APPLICATION, "DisplayProductSet", false));
    }

    public void setDisplayProductSet(Boolean value) throws SettingsException {
        store(APPLICATION, "DisplayProductSet", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getExtOperatorRequiredOnReceipt() {
        return Boolean.valueOf(flag(APPLICATION, "ExtOperatorRequiredOnReceipt", false));
    }

    public void setExtOperatorRequiredOnReceipt(Boolean value) throws SettingsException {
        store(APPLICATION, "ExtOperatorRequiredOnReceipt", value.booleanValue() ? "Y" : "N");
    }

    public Boolean getExtOperatorAllowPermission() {
        return Boolean.valueOf(flag(APPLICATION, "ExtOperatorAllowPermission", false));
    }

    public void setExtOperatorAllowPermission(Boolean value) throws SettingsException {
        store(APPLICATION, "ExtOperatorAllowPermission", value.booleanValue() ? "Y" : "N");
    }

    /** Port chroniący przed drugim uruchomieniem programu, ten sam, który czyta MainApplication; 0 to brak. */
    public Integer getMutexPort() {
        // Uses the LocalResources section, separate from UI and Application.
        return Integer.valueOf(number("LocalResources", "MutexPort", 0));
    }

    public void setMutexPort(Integer value) throws SettingsException {
        // A null Integer throws before anything is written, and a store failure becomes
        // SettingsException.
        storeInt("LocalResources", "MutexPort", value.intValue());
    }

    // ---- Czcionki, które edytor ustawień zapisuje setterami powyżej.

    public Font getCustomerCardFieldFont() {
        return font(UI, "CustomerCardFieldFont", "Tahoma/plain/12");
    }

    public Font getCustomerCardLabelFont() {
        return font(UI, "CustomerCardLabelFont", "Tahoma/plain/12");
    }

    public Font getCustomerTableFont() {
        return font(UI, "CustomerTableFont", "Tahoma/plain/12");
    }

    public Font getDocumentListFont() {
        return font(UI, "DocumentListFont", "Tahoma/plain/13");
    }

    public Font getInvoiceItemListFont() {
        return font(UI, "InvoiceItemListFont", "Tahoma/bold/13");
    }

    public Font getRefundItemListFont() {
        return font(UI, "RefundItemListFont", "Tahoma/bold/13");
    }

    public Font getReportParamsFont() {
        return font(UI, "ReportParamsFont", "Tahoma/bold/13");
    }

    public Font getCodeFieldFont() {
        // The Courier bold 20 default is scaled like every other font.
        return font(UI, "CodeFieldFont", "Courier/bold/20");
    }

    // ---- Rozmiary i czcionki edytowane na stronie ustawień POS (te same klucze co settery).

    public Dimension getQuickSaleButtonSize() {
        // QuickSaleButtonWidth and QuickSaleButtonHeight, 90 by 120 by default, are written
        // separately by setQuickSaleButtonWidth and setQuickSaleButtonHeight.
        return new Dimension(number(UI, "QuickSaleButtonWidth", 90), number(UI, "QuickSaleButtonHeight", 120));
    }

    public Dimension getFunctionButtonSize() {
        // FunctionButtonWidth and FunctionButtonHeight are written separately by
        // setFunctionButtonWidth and setFunctionButtonHeight.
        return new Dimension(number(UI, "FunctionButtonWidth", 90), number(UI, "FunctionButtonHeight", 120));
    }

    public int getNumericKeyboardScale() {
        return number(UI, "NumericKeyboardScale", 100);
    }

    public int getUserPanelScrollBarWidth() {
        return number(UI, "UserPanelScrollBarWidth", 16);
    }

    public void setCatalogFont(Font value) throws SettingsException {
        store(UI, "CatalogFont", formatFont(value));
    }

    // ---- Zapis flag, które strona ustawień POS edytuje (odczyt wyżej, ten sam klucz).

    public void setKeyInfoOnButton(boolean value) throws SettingsException {
        store(UI, "KeyInfoOnButton", value ? "Y" : "N");
    }

    public void setVirtualKeyboardEnabled(boolean value) throws SettingsException {
        // This is the writer for UseVirtualKeyboard, so every keyboard, input, text edit and
        // locale getter above that reads the key changes with it.
        store(UI, "UseVirtualKeyboard", value ? "Y" : "N");
    }

    public void setSelfServiceMode(boolean value) throws SettingsException {
        store(UI, "SelfServiceMode", value ? "Y" : "N");
    }

    public void setGiftIssueEnabled(boolean value) throws SettingsException {
        store(APPLICATION, "GiftIssueEnabled", value ? "Y" : "N");
    }

    public void setMultiplyPriceCheckAlowed(boolean value) throws SettingsException {
        store(APPLICATION, "MultiplyPriceCheckAlowed", value ? "Y" : "N");
    }

    public void setRcpEnabled(boolean value) throws SettingsException {
        store(APPLICATION, "RcpEnabled", value ? "Y" : "N");
    }

    public void setShowProductDescOnPriceCheck(boolean value) throws SettingsException {
        store(APPLICATION, "ShowProductDescOnPriceCheck", value ? "Y" : "N");
    }

    public void setZeroDaysForCashAndCard(boolean value) throws SettingsException {
        store(APPLICATION, "ZeroDaysForCashAndCard", value ? "Y" : "N");
    }

    public void setLicensePlateSearchEnabled(boolean value) throws SettingsException {
        store(APPLICATION, "LicensePlateSearchEnabled", value ? "Y" : "N");
    }

    public void setClearCustomerEnabled(boolean value) throws SettingsException {
        store(APPLICATION, "ClearCustomerEnabled", value ? "Y" : "N");
    }

    public void setNegativeStockAllowed(boolean value) throws SettingsException {
        // Writes the MINI_MARKET key that isNegativeStockAllowed reads.
        store(MINI_MARKET, "MinimarketNegativeStockAllowed", value ? "Y" : "N");
    }

    public void setAuthorizationTimeLimit(int value) throws SettingsException {
        storeInt(APPLICATION, "AuthorizationTimeLimit", value);
    }

    // ---- Ustawienia dokumentów minimarketu edytowane w oknach dialogowych strony ustawień POS.

    /** Trzy flagi wydruku danych centralnych firmy na dokumentach, w postaci "1,0,1". */
    public ThreeFlagSetting getDiscountTable() {
        // The stored text is split on commas before ThreeFlagSetting gets it, so "1,0,1" becomes
        // ["1", "0", "1"]; a missing key gives "0,0,0".
        return new ThreeFlagSetting(text(MINI_MARKET, "PrintCompanyOnDocument", "0,0,0").split(","));
    }

    public void setDiscountTable(ThreeFlagSetting value) {
        // Stores value.toString(), which getDiscountTable reads back by splitting on commas; a
        // failure is logged.
        writeText(MINI_MARKET, "PrintCompanyOnDocument", value.toString());
    }

    /** Komunikat ostrzegawczy przed wykonaniem remanentu: dwie flagi "1,0" i treść komunikatu. */
    public TwoFlagSetting getTaxTable() {
        // The flags and the message are two keys: InventoryWarning holds the comma-separated flags
        // and InventoryWarningText holds the text.
        return new TwoFlagSetting(text(MINI_MARKET, "InventoryWarning", "0,0").split(","),
                text(MINI_MARKET, "InventoryWarningText", ""));
    }

    public void setTaxTable(TwoFlagSetting value) {
        // The two writes are independent. If the first fails it is logged and the second still
        // runs, so the two keys can end up out of step.
        writeText(MINI_MARKET, "InventoryWarning", value.toFlagString());
        writeText(MINI_MARKET, "InventoryWarningText", value.getText());
    }

    public void setOrdersTabOption(ReceiptOption value) {
        writeText(UI, "OrdersTab", value.name());
    }

    public void setTablesTabOption(ReceiptOptionAlt value) {
        writeText(UI, "TablesTab", value.name());
    }

    /** Odstępy między przyciskami płatności na paragonie (poziomy i pionowy). */
    public int getReceiptPaymentBtnGapHorizontal() {
        // The default is 0. The setters below use writeInt, so their failures are only logged.
        return number(UI, "ReceiptPaymentBtnGapHorizontal", 0);
    }

    public int getReceiptPaymentBtnGapVertical() {
        return number(UI, "ReceiptPaymentBtnGapVertical", 0);
    }

    public void setReceiptPaymentBtnGapHorizontal(int value) {
        writeInt(UI, "ReceiptPaymentBtnGapHorizontal", value);
    }

    public void setReceiptPaymentBtnGapVertical(int value) {
        writeInt(UI, "ReceiptPaymentBtnGapVertical", value);
    }

    // ---- Wybory stanowiska edytowane na stronie ustawień POS jako indeksy wyliczeń.

    public void setVdprMode(VdprMode value) {
        writeText(APPLICATION, "VdprMode", value.name());
    }

    /** Wymagana wartość formy płatności przy zamknięciu paragonu: nie, tak, tak tylko gotówka. */
    public CashOnlyOption getCashOnlyOption() {
        return choice(APPLICATION, "CashOnlyOption", CashOnlyOption.NO);
    }

    public void setConfirmMode(SilentConfirmMode value) {
        writeText(APPLICATION, "SilentConfirmMode", value.name());
    }

    /** Układ wiersza paragonu na wyświetlaczu klienta: nazwa, cena, wartość lub nazwa, ilość, cena. */
    public ReceiptLineFormat getReceiptLineFormat() {
        // A ReceiptLineFormat name matched without case; NamePriceTotal when absent or unknown.
        return choice(APPLICATION, "ReceiptLineFormat", ReceiptLineFormat.NamePriceTotal);
    }

    public void setReceiptLineFormat(ReceiptLineFormat value) throws ConfigWriteException {
        try {
            // Unlike the other enum setters, which only log, this one raises ConfigWriteException
            // naming Application/ReceiptLineFormat.
            store.setString(APPLICATION, "ReceiptLineFormat", value.name());
        } catch (ConfigException2 e) {
            throw new ConfigWriteException("Błąd zapisu parametru " + APPLICATION + "/ReceiptLineFormat", e);
        }
    }

    public void setCashOnlyOption(CashOnlyOption value) {
        // Stored as the constant name, which getCashOnlyOption reads back ignoring case.
        writeText(APPLICATION, "CashOnlyOption", value.name());
    }

    /** Dozwolony ujemny stan towaru w magazynie (z kontrolą składników receptury lub bez). */
    public IngredientCheckMode getIngredientCheckMode() {
        return choice(APPLICATION, "IngredientCheckMode", IngredientCheckMode.NO);
    }

    public void setIngredientCheckMode(IngredientCheckMode value) {
        // Stored as the constant name, which getIngredientCheckMode reads back ignoring case.
        writeText(APPLICATION, "IngredientCheckMode", value.name());
    }

    /** Informacja o ujemnym stanie towaru w magazynie (z kontrolą składników receptury lub bez). */
    public CheckIngredientsMode getCheckIngredientsMode() {
        return choice(APPLICATION, "CheckIngredientsMode", CheckIngredientsMode.NO);
    }

    public void setCheckIngredientsMode(CheckIngredientsMode value) {
        // Stored as the constant name, which getCheckIngredientsMode reads back ignoring case.
        writeText(APPLICATION, "CheckIngredientsMode", value.name());
    }

    // ---- listy przycisków i panel informacji dla klienta (strona parametrów i ekrany gastro)

    /**
     * Lista przycisków zapisana w sekcji UiNonFood jako tablica tekstów "nazwa|etykieta", nazwa to
     * stała wyliczenia przycisku; nieznana nazwa jest pomijana.
     */
    private String[] buttonList(String key) {
        // An absent key reads as a list with no buttons.
        return store.getStringArrayOr(UI, key, new String[0]);
    }

    private void saveButtonList(String key, String[] values) {
        try {
            // Every button list setter ends here, so a failed write is only logged.
            store.setStringArray(UI, key, values);
        } catch (ConfigException2 e) {
            logger.log(Level.WARNING, "Błąd zapisu parametru " + UI + "/" + key, e);
        }
    }

    private HierarchyNodeC[] specialButtonList(String key) {
        java.util.List<HierarchyNodeC> result = new java.util.ArrayList<HierarchyNodeC>();
        for (String entry : buttonList(key)) {
            // The limit of 2 keeps any further "|" in the label: "X|A|B" gives type X and label
            // "A|B", and a bare "X" gives an empty label.
            String[] parts = entry.split("[|]", 2);
            try {
                // valueOf is exact and case-sensitive, unlike choice(); a wrong name throws
                // IllegalArgumentException, which is caught below.
                SpecialButton2 type = SpecialButton2.valueOf(parts[0]);
                result.add(new SpecialButton(type, parts.length > 1 ? parts[1] : ""));
            } catch (IllegalArgumentException e) {
                // The bad entry is logged and skipped, so the rest of the list still loads and the
                // result can be shorter than the stored array.
                logger.log(Level.WARNING, "Nieznany przycisk " + UI + "/" + key + ": " + entry);
            }
        }
        return result.toArray(new HierarchyNodeC[result.size()]);
    }

    private void saveSpecialButtonList(String key, HierarchyNodeC[] buttons) {
        String[] values = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Each entry is written as the constant name + "|" + label, the form specialButtonList
            // parses. A null array throws NullPointerException on length.
            values[i] = buttons[i].getSpecialButton().name() + "|" + buttons[i].getLabel();
        }
        saveButtonList(key, values);
    }

    /** Przyciski zakładki przycisków specjalnych; onlyStored jest przyjmowane tak, jak podają je wywołania. */
    public HierarchyNodeC[] getSpecialButtons(boolean onlyStored) {
        // The list is parsed fresh on every call, so the returned nodes are new objects each time.
        return specialButtonList("SpecialButtons");
    }

    public void setSpecialButtons(HierarchyNodeC[] buttons) {
        saveSpecialButtonList("SpecialButtons", buttons);
    }

    /** Przyciski panelu z zamrożonymi rachunkami. */
    public HierarchyNodeC[] getFrozenPanelButtons() {
        return specialButtonList("FrozenPanelButtons");
    }

    public void setFrozenPanelButtons(HierarchyNodeC[] buttons) {
        saveSpecialButtonList("FrozenPanelButtons", buttons);
    }

    /** Przyciski zakładki sesji serwisowej kasjera. */
    public HierarchyNodeC[] getServiceButtons() {
        // Same format and parsing as the special buttons, under its own key.
        return specialButtonList("ServiceSessionButtons");
    }

    public void setServiceButtons(HierarchyNodeC[] buttons) {
        saveSpecialButtonList("ServiceSessionButtons", buttons);
    }

    /** Przyciski działów. */
    public HierarchyNodeC[] getDepartments() {
        return specialButtonList("Departments");
    }

    public void setDepartments(HierarchyNodeC[] buttons) {
        saveSpecialButtonList("Departments", buttons);
    }

    /** Przyciski zakładki sejfu. */
    public HierarchyNodeA[] getSafeButtons() {
        java.util.List<HierarchyNodeA> result = new java.util.ArrayList<HierarchyNodeA>();
        for (String entry : buttonList("SafeButtons")) {
            String[] parts = entry.split("[|]", 2);
            try {
                // SafeButton.valueOf is case-sensitive; an unknown name is logged and skipped.
                SafeOperationItem item = new SafeOperationItem(SafeButton.valueOf(parts[0]));
                // The label is set only when one is present, so an entry with no "|" keeps the
                // label a new SafeOperationItem starts with.
                if (parts.length > 1) {
                    item.setLabel(parts[1]);
                }
                result.add(item);
            } catch (IllegalArgumentException e) {
                logger.log(Level.WARNING, "Nieznany przycisk " + UI + "/SafeButtons: " + entry);
            }
        }
        return result.toArray(new HierarchyNodeA[result.size()]);
    }

    public void setSafeButtons(HierarchyNodeA[] buttons) {
        String[] values = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Writes name + "|" + label, so a button still carrying its starting label stores that
            // text explicitly.
            values[i] = buttons[i].getSafeButton().name() + "|" + buttons[i].getLabel();
        }
        saveButtonList("SafeButtons", values);
    }

    /** Nazwy przycisków sejfu w kolejności SafeButton i ich domyślne etykiety (SafeButtonEntry). */
    static final String[] operationNames = safeButtonNames();
    /**
     * Both arrays are built once when the class loads, in SafeButton.values() order, so index i in
     * one matches index i in the other.
     */
    static final String[] operationLabels = safeButtonLabels();

    private static String[] safeButtonNames() {
        SafeButton[] buttons = SafeButton.values();
        String[] names = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            names[i] = buttons[i].name();
        }
        return names;
    }

    private static String[] safeButtonLabels() {
        SafeButton[] buttons = SafeButton.values();
        String[] labels = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Each label comes from a fresh SafeOperationItem, that is, the label it has before
            // any setLabel.
            labels[i] = new SafeOperationItem(buttons[i]).getLabel();
        }
        return labels;
    }

    /** Przyciski pod listą towarów. */
    public HierarchyNodeB[] getItemListButtons() {
        java.util.List<HierarchyNodeB> result = new java.util.ArrayList<HierarchyNodeB>();
        for (String entry : buttonList("ItemListButtons")) {
            String[] parts = entry.split("[|]", 2);
            try {
                // Same parsing as the safe buttons, with SaleButton constants, which are also
                // matched case-sensitively.
                ConfigItem2 item = new ConfigItem2(SaleButton.valueOf(parts[0]));
                if (parts.length > 1) {
                    item.setLabel(parts[1]);
                }
                result.add(item);
            } catch (IllegalArgumentException e) {
                logger.log(Level.WARNING, "Nieznany przycisk " + UI + "/ItemListButtons: " + entry);
            }
        }
        return result.toArray(new HierarchyNodeB[result.size()]);
    }

    public void setItemListButtons(HierarchyNodeB[] buttons) {
        String[] values = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // getTowarValue supplies the constant name, in the same "name|label" form that
            // getItemListButtons parses.
            values[i] = buttons[i].getTowarValue().name() + "|" + buttons[i].getLabel();
        }
        saveButtonList("ItemListButtons", values);
    }

    /**
     * Przyciski sekcji panelu paragonu zapisane w sekcji UiNonFood pod kluczem "ReceiptPanel_" +
     * nazwa sekcji, jako teksty "operacja|etykieta|podpowiedź"; nieznana operacja jest pomijana.
     * Drugi argument jest przyjmowany tak, jak podają go wywołania.
     */
    public TextEntry[] getPanelItems(ReceiptPanelSection section, boolean forEditor) throws CommandException {
        // The key is built from the section constant's name, so each ReceiptPanelSection has its
        // own list.
        String key = "ReceiptPanel_" + section.name();
        java.util.List<TextEntry> result = new java.util.ArrayList<TextEntry>();
        for (String entry : buttonList(key)) {
            // With a limit of 3, "OP|text|hint|more" keeps "hint|more" as the hint. A "|" inside
            // the text, though, pushes the rest into the hint when the entry is read back after
            // setPanelItems.
            String[] parts = entry.split("[|]", 3);
            try {
                ReceiptOperationType type = ReceiptOperationType.valueOf(parts[0]);
                // Each entry is given this Settings2, and a missing text or hint becomes an empty
                // string.
                result.add(new ProductTextEntry(this, type, parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""));
            } catch (IllegalArgumentException e) {
                logger.log(Level.WARNING, "Nieznany przycisk " + UI + "/" + key + ": " + entry);
            }
        }
        return result.toArray(new TextEntry[result.size()]);
    }

    public void setPanelItems(ReceiptPanelSection section, TextEntry[] entries) {
        String[] values = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Writes the three-part form that getPanelItems reads, under the same "ReceiptPanel_"
            // + section name key.
            values[i] = entries[i].getProduct().name() + "|" + entries[i].getText() + "|" + entries[i].getHint();
        }
        saveButtonList("ReceiptPanel_" + section.name(), values);
    }

    /** Przyciski zakładki szybkiej sprzedaży: sekcja RcptPanel_SaleButtons panelu paragonu. */
    public TextEntry[] getQuickSaleButtons() {
        try {
            // The second argument is passed as false. A CommandException yields an empty array, so
            // callers get no buttons rather than an error.
            return getPanelItems(ReceiptPanelSection.RcptPanel_SaleButtons, false);
        } catch (CommandException e) {
            return new TextEntry[0];
        }
    }

    /**
     * Sekcje klawiszy szybkiej sprzedaży zapisane w Application/ButtonPanelLayouts, odczytane tak
     * jak DeviceSettings.getButtonPanelLayouts (wiersz z polem Barcode to przycisk, inny to sekcja).
     */
    public ButtonPanelLayout[] getButtonPanels(boolean productImages) {
        // Builds the whole tab on each call just to return its pages.
        return createShortcutSections(productImages).getPages();
    }

    /** Zakładka klawiszy szybkiej sprzedaży z sekcjami z Application/ButtonPanelLayouts (jak getButtonPanels). */
    public ShortcutTab createShortcutSections(boolean productImages) {
        // A new tab on every call, given buttonStore and the productImages choice; nothing here
        // keeps a reference to it.
        ShortcutTab tab = new ShortcutTab(null, "", buttonStore, 75, false, productImages);
        // Lines are handled in stored order, and an absent key gives a tab with no pages.
        for (String line : store.getStringArrayOr(APPLICATION, "ButtonPanelLayouts", new String[0])) {
            // A line that contains "Barcode:" anywhere is treated as a button, and every other
            // line as a new page.
            if (line.indexOf("Barcode:") >= 0) {
                tab.addButton(line);
            } else {
                // The page index is the current page count, so each page is added after the
                // existing ones.
                tab.addPage(line, tab.getPageCount());
            }
        }
        return tab;
    }

    /** Zapisuje sekcje klawiszy szybkiej sprzedaży w Application/ButtonPanelLayouts (jak DeviceSettings.setButtonPanelLayouts). */
    public void setButtonPanels(ButtonPanelLayout[] layouts) {
        // Delegates to a DeviceSettings built on the same store, logger, run context and image
        // cache, so its writes land in the store this object reads.
        new DeviceSettings(store, logger, runContext, buttonStore).setButtonPanelLayouts(layouts);
    }

    /** Konfiguracja paneli użytkownika (tekst, który edytor paneli zapisuje w CardPanelSettings.panelsData). */
    public String getPanels() {
        // The user panel data is kept as one text under CardPanels/PanelsData; an empty string
        // means none is stored.
        return text(CARD_PANELS, "PanelsData", "");
    }

    public void setPanels(String data) throws SettingsException {
        // A null is stored as the empty string, which is also what getPanels returns when the key
        // is absent.
        store(CARD_PANELS, "PanelsData", data == null ? "" : data);
    }

    /** Podpis klawiszy szybkiej sprzedaży w edytorze klawiszy. */
    public String getShortcutButtons() {
        // The caption is read as stored, falling back to the Polish text shown.
        return text(UI, "ShortcutButtonsCaption", "Klawisze szybkiej sprzedaży");
    }

    /**
     * Tekst panelu z informacją dla klienta (tryb samoobsługowy): tekst, czcionka "rodzina/styl/rozmiar"
     * i kolor RGB.
     */
    public CustomerInfo4 getCustomerInfo() {
        // The colour comes from a single integer: 0, the default, is black, and Color(int) ignores
        // the bits above the low 24. The default font Default/bold/30 is scaled like every other
        // font.
        return new CustomerInfo4(
                text(UI, "CustomerInfoText", "<HTML>Zeskanuj produkt<BR> lub wprowadź kod"),
                font(UI, "CustomerInfoFont", "Default/bold/30"),
                new java.awt.Color(number(UI, "CustomerInfoColor", 0)));
    }

    public void setCustomerInfo(CustomerInfo4 info) {
        // A null text is stored as the empty string.
        writeText(UI, "CustomerInfoText", info.getText() == null ? "" : info.getText());
        // A null font or colour leaves the stored value unchanged, so one part can be updated
        // alone.
        if (info.getFont() != null) {
            Font f = info.getFont();
            // Stored unscaled through formatFont, so getCustomerInfo returns it at the current
            // scale.
            writeText(UI, "CustomerInfoFont", formatFont(f));
        }
        if (info.getColor() != null) {
            // Masking with 0xFFFFFF drops the alpha byte, so the stored number is a non-negative
            // RGB value. Opaque red gives 16711680, which getCustomerInfo reads back through
            // number().
            writeText(UI, "CustomerInfoColor", Integer.toString(info.getColor().getRGB() & 0xFFFFFF));
        }
    }

    // Wpis panelu i wiersze paragonu/panelu/klawiszy ustawiane w edytorze stanowiska (PanelEntryBinding,
    // ReceiptRowsBinding, PanelRowsBinding, ButtonRowsBinding); trzymane w pamięci ustawień.
    private PanelEntry panelEntry;
    /**
     * These rows, the panel entry, the panel text and the button groups live only in this object
     * and are never written to the store.
     */
    private RowHierarchyNode[] receiptRows = new RowHierarchyNode[0];
    private RowHierarchyNode[] panelRows = new RowHierarchyNode[0];
    private ButtonRowHierarchyNode[] buttonRows = new ButtonRowHierarchyNode[0];

    public PanelEntry getPanelEntry() {
        // Null until setPanelEntry is called, and setPanelEntry accepts null too.
        return panelEntry;
    }

    public void setPanelEntry(PanelEntry entry) {
        this.panelEntry = entry;
    }

    /** onlyStored jest przyjmowane tak, jak podają je wywołania (jak getSpecialButtons). */
    public RowHierarchyNode[] getReceiptRows(boolean onlyStored) {
        // Returns the held array itself, not a copy, so changes to its elements are seen by later
        // callers.
        return receiptRows;
    }

    public void setReceiptRows(RowHierarchyNode[] rows) {
        // A null is replaced by an empty array, so getReceiptRows never returns null.
        this.receiptRows = rows == null ? new RowHierarchyNode[0] : rows;
    }

    public RowHierarchyNode[] getPanelRows() {
        return panelRows;
    }

    public void setPanelRows(RowHierarchyNode[] rows) {
        // The same null-to-empty rule as setReceiptRows.
        this.panelRows = rows == null ? new RowHierarchyNode[0] : rows;
    }

    /** onlyStored jest przyjmowane tak, jak podają je wywołania (jak getSpecialButtons). */
    public ButtonRowHierarchyNode[] getButtonRows(boolean onlyStored) {
        return buttonRows;
    }

    public void setButtonRows(ButtonRowHierarchyNode[] rows) {
        // The same null-to-empty rule, so getButtonRows never returns null.
        this.buttonRows = rows == null ? new ButtonRowHierarchyNode[0] : rows;
    }

    // Tekst ustawień sesji (PanelSettingsBinding) i grupy przycisków (ButtonGroupsBinding) ustawiane
    // w edytorze stanowiska; trzymane w pamięci ustawień.
    private String panelText = "";
    private ButtonGroupHierarchyNode[] buttonGroups = new ButtonGroupHierarchyNode[0];

    public String getText() {
        return panelText;
    }

    public void setText(String text) {
        // Unlike the array setters, a null text is kept as null.
        this.panelText = text;
    }

    public ButtonGroupHierarchyNode[] getButtonGroups() {
        return buttonGroups;
    }

    public void setButtonGroups(ButtonGroupHierarchyNode[] groups) {
        // A null becomes an empty array, so getButtonGroups never returns null.
        this.buttonGroups = groups == null ? new ButtonGroupHierarchyNode[0] : groups;
    }
}
