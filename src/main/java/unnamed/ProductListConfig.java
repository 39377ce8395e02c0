/*
 * Builds, edits and saves the product-list column layout stored in the "UiNonFood" config section
 * under "Columns" plus the primary key, falling back to the fallback key. setLines must run first:
 * it parses entries of the form name/width/caption into the columns list, and the column getters,
 * setSize, reset and the search-by methods all read or change that list. reset writes the list
 * back, and setSize changes widths only in memory until reset runs. The remaining getters return
 * fixed keys and icons or values from application settings.
 */
package unnamed;

import java.awt.Font;
import java.util.LinkedList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ProductListConfig implements UiConfiguration {

    /**
     * Reads the name of the search-by column from the key "Columns" + primaryKey + "SearchBy"; for
     * primary key X that is "ColumnsXSearchBy". Returns "" when the entry is absent.
     */
    public String getSearchByKey() {
        String name = "Columns" + primaryKey + "SearchBy";
        return config.getStringOr("UiNonFood", name, "");
    }

    /**
     * Case-insensitive and returns the first match; -1 when nothing matches, including for "".
     */
    private int indexOfColumn(String name) {

        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equalsIgnoreCase(name))
                return i;
        }

        return -1;
    }

    /**
     * Rebuilds columns from scratch on every call, so calling it twice does not duplicate columns.
     * templates lists the column names the caller accepts, and a column's position in it becomes
     * the column's index.
     */
    @Override
    public void setLines(String[] templates, boolean mark) {
        int i;
        this.columns.clear();
        String[] s = readColumnStrings();
        boolean reset = false;
        // With nothing stored under either key, a three-column default is used and reset is
        // flagged so that this default is written back.
        if (s.length == 0) {
            s = new String[]{"Name/270/Nazwa", "Price1/70/Cena det.", "Barcode/134/Kod"};
            reset = true;
        }

        // Price column captions come from the Product section, falling back to localized texts.
        String caption1 = config.getStringOr("Product", "Price1NameAbbrev",
                NonFoodMessages.getInstance().getString("TVEProductListConfig.Cena_det"));
        String caption2 = config.getStringOr("Product", "Price2NameAbbrev",
                NonFoodMessages.getInstance().getString("TVEProductListConfig.Cena_hrt"));
        String caption3 = config.getStringOr("Product", "Price3NameAbbrev",
                NonFoodMessages.getInstance().getString("TVEProductListConfig.Cena_noc"));
        String caption4 = config.getStringOr("Product", "Price4NameAbbrev",
                NonFoodMessages.getInstance().getString("TVEProductListConfig.Cena_dod"));

        for (String item : s) {
            try {
                // Entries with fewer than two parts are skipped. A width that is not an integer
                // throws, and the catch below drops that entry.
                String[] sos = item.split("/");
                if (sos.length >= 2) {
                    String name = sos[0].trim();
                    String caption = null;
                    int columntype = 2;
                    int width = Integer.valueOf(sos[1].trim());
                    // A caption is taken only when there are exactly three parts; with four or
                    // more parts it stays null and gets the default below. Example:
                    // "Price1/70/Cena det." gives name Price1, width 70, caption "Cena det.", type
                    // 4.
                    if (sos.length == 3)
                        caption = sos[2];

                    // Polish column names are translated to internal names, and reset is flagged
                    // so the stored layout is rewritten with the internal names.
                    if (name.equalsIgnoreCase("Nazwa")) {
                        name = "Name";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Cena detaliczna")) {
                        name = "Price1";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Stawka Vat")) {
                        name = "VatRateName";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Jednostka")) {
                        name = "UnitName";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Asortyment")) {
                        name = "ProductGroup";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Kod")) {
                        name = "Barcode";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Cena hurtowa")) {
                        name = "Price2";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Cena nocna")) {
                        name = "Price3";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Cena dodatkowa")) {
                        name = "Price4";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Stan")) {
                        name = "Stock";
                        reset = true;
                    } else if (name.equalsIgnoreCase("Grupa GTU")) {
                        name = "GroupGTU";
                        reset = true;
                    }

                    // Assigns a default caption when none was stored, and a type code: 2 for name,
                    // unit, group, barcode and index columns, and 4 for prices, VAT, stock, lot
                    // count and GTU. Names not listed keep type 2 and a null caption.
                    if (name.equalsIgnoreCase("Name")) {

                        if (caption == null)
                            caption = "Nazwa";
                        columntype = 2;

                    } else if (name.equalsIgnoreCase("AbbrevName")) {

                        if (caption == null)
                            caption = "Nazwa skr.";
                        columntype = 2;

                    } else if (name.equalsIgnoreCase("Price1")) {

                        if (caption == null)
                            caption = caption1;
                        columntype = 4;

                    } else if (name.equalsIgnoreCase("VatRateName")) {

                        if (caption == null)
                            caption = "St. vat";
                        columntype = 4;

                    } else if (name.equalsIgnoreCase("UnitName")) {

                        if (caption == null)
                            caption = "Jm";
                        columntype = 2;

                    } else if (name.equalsIgnoreCase("ProductGroup")) {

                        if (caption == null)
                            caption = "Asort";
                        columntype = 2;

                    } else if (name.equalsIgnoreCase("Barcode")) {

                        if (caption == null)
                            caption = "Kod";
                        columntype = 2;

                    } else if (name.equalsIgnoreCase("Price2")) {

                        if (caption == null)
                            caption = caption2;

                        columntype = 4;
                    } else if (name.equalsIgnoreCase("Price3")) {

                        if (caption == null)
                            caption = caption3;

                        columntype = 4;
                    } else if (name.equalsIgnoreCase("Price4")) {

                        if (caption == null)
                            caption = caption4;

                        columntype = 4;
                    } else if (name.equalsIgnoreCase("Stock")) {

                        if (caption == null)
                            caption = "Stan";
                        columntype = 4;

                    } else if (name.equalsIgnoreCase("Indeks")) {

                        if (caption == null)
                            caption = "Indeks";
                        columntype = 2;
                    } else if (name.equalsIgnoreCase("StockCentral")) {

                        if (caption == null)
                            caption = "Stan centrali";
                        columntype = 4;
                    } else if (name.equalsIgnoreCase("LotStoreCount")) {

                        if (caption == null)
                            caption = "Ilość partii";
                        columntype = 4;
                    } else if (name.equalsIgnoreCase("GroupGTU")) {

                        if (caption == null)
                            caption = "Grupa GTU";
                        columntype = 4;
                    }
                    // A column is kept only if its name matches a template, case-insensitively,
                    // and it stores that template's index; names with no match are dropped, so a
                    // rewrite persists only the kept columns.
                    for (i = 0; i < templates.length; i++) {
                        if (name.equalsIgnoreCase(templates[i])) {
                            this.columns.addLast(new ProductListColumn(this, name, caption, width, columntype, i));
                            break;
                        }
                    }
                }
                // Once the flag is set, the layout built so far is rewritten after every later
                // entry. A successful last entry makes the final write include every kept column.
                if (reset)
                    reset();

            } catch (Throwable ex) {
                // ignore...
            }
        }

        // Each "Mark" template adds a width-60, type-0 column at the front of the list, ahead of
        // the configured columns.
        if (mark)
        for (i = 0; i < templates.length; i++) {
            if ("Mark".equalsIgnoreCase(templates[i])) {
                String caption = NonFoodMessages.getInstance().getString("TVEProductListConfig.Zaznacz");
                this.columns.addFirst(new ProductListColumn(this, "Mark", caption, 60, 0, i));
            }
        }
    }

    /**
     * Formats each column as name/width/caption, for example "Name/270/Nazwa"; a null caption is
     * written as the text "null".
     */
    private String[] buildColumnStrings() {
        String[] result = new String[columns.size()];
        for (int i = 0; i < result.length; i++) {
            ProductListColumn cc = columns.get(i);

            // Mark columns are not saved and leave a null slot in the array.
            if (!cc.name.equalsIgnoreCase("Mark"))
                result[i] = String.format("%s/%d/%s", cc.name, cc.width, cc.caption);
        }

        return result;
    }

    /**
     * These getters and the ones below return fixed PosKeyDefinitions keys, IconRegistry icons or
     * application settings; none depend on the column list.
     */
    @Override
    public Key2 getPanelBackground() {
        return PosKeyDefinitions.keyBack;
    }

    @Override
    public Key2 getPanelShadow() {
        return PosKeyDefinitions.keyCancel;
    }

    @Override
    public Key2 getPanelFocus() {
        return PosKeyDefinitions.keyDelete;
    }

    @Override
    public Key2 getPanelText() {
        return PosKeyDefinitions.keyCancel;
    }

    @Override
    public Key2 getSelectAllKey() {
        return PosKeyDefinitions.STD_ACCEPT_ALL;
    }

    @Override
    public Key2 getContextKey() {
        return PosKeyDefinitions.TAB_INVOKE_FAST_FILTER;
    }

    @Override
    public Key2 getPartKey() {
        return PosKeyDefinitions.LIST_SHOW_LOT;
    }

    @Override
    public Key2 getRemoveKey() {
        return PosKeyDefinitions.LIST_DELETE;
    }

    @Override
    public Key2 getDeleteAllKey() {
        return PosKeyDefinitions.LIST_CLEAR_SELECTED;
    }

    @Override
    public Key2 getDeleteConditionsKey() {
        return PosKeyDefinitions.BTN_REMOVE_ALL_RULES;
    }

    @Override
    public Key2 getSearchKey() {
        return PosKeyDefinitions.keySearch;
    }

    @Override
    public Key2 getKeyboardName() {
        return PosKeyDefinitions.STD_ACCEPT_ALL;
    }

    @Override
    public Key2 getKeyboardPriceList() {
        return PosKeyDefinitions.LIST_INSERT;
    }

    @Override
    public Key2 getKeyboardPackaging() {
        return PosKeyDefinitions.LIST_DELETE;
    }

    @Override
    public Key2 getKeyboardAttributes() {
        return PosKeyDefinitions.STD_FOCUS_CYCLE;
    }

    @Override
    public Key2 getKeyboardCodeAdd() {
        return PosKeyDefinitions.LIST_INSERT;
    }

    @Override
    public Key2 getKeyboardCodeRemove() {
        return PosKeyDefinitions.LIST_DELETE;
    }

    @Override
    public Key2 getPanelHighlight() {
        return PosKeyDefinitions.keyEdit;
    }

    @Override
    public Key2 getPanelDisabled() {
        return PosKeyDefinitions.keyInsert;
    }

    @Override
    public Key2 getPanelBorder() {
        return PosKeyDefinitions.STD_ACCEPT_NONE;
    }

    @Override
    public Key2 getPanelIcon() {
        return PosKeyDefinitions.keyMark;
    }

    @Override
    public Font getPrimaryFont() {
        return ApplicationContext.getButtonFont();
    }

    @Override
    public Font getSecondaryFont() {
        return ApplicationContext.getSettings().getSecondaryFont();
    }

    @Override
    public Font getTertiaryFont() {
        return ApplicationContext.getSettings().getTertiaryFont();
    }

    @Override
    public Font getQuaternaryFont() {
        return ApplicationContext.getSettings().getQuaternaryFont();
    }

    @Override
    public Font getMonoFont() {
        return ApplicationContext.getInheritedFont();
    }

    @Override
    public int getRowHeight() {
        return ApplicationContext.getSettings().getRowHeight();
    }

    @Override
    public int getPadding() {
        return ApplicationContext.getSettings().getPadding();
    }

    @Override
    public Key2 getListIcon() {
        return PosKeyDefinitions.keyFocusNext;
    }

    @Override
    public Key2 getListText() {
        return PosKeyDefinitions.keyPageUp;
    }

    @Override
    public Key2 getListHighlight() {
        return PosKeyDefinitions.keyEnter;
    }

    @Override
    public Key2 getListFocus() {
        return PosKeyDefinitions.keyFocusNext;
    }

    @Override
    public Key2 getListBorder() {
        return PosKeyDefinitions.keyFocusPrev;
    }

    @Override
    public Key2 getListSelected() {
        return PosKeyDefinitions.keyFocusPrev;
    }

    @Override
    public Key2 getListHover() {
        return PosKeyDefinitions.keyPageUp;
    }

    @Override
    public Key2 getListDisabled() {
        return PosKeyDefinitions.keyFocusNext;
    }

    @Override
    public Key2 getListShadow() {
        return PosKeyDefinitions.keyClear;
    }

    @Override
    public IconProvider getTitleStyle() {
        return IconRegistry.iconSearch;
    }

    @Override
    public IconProvider getSubtitleStyle() {
        return IconRegistry.iconFilter;
    }

    @Override
    public IconProvider getLabelStyle() {
        return IconRegistry.add24;
    }

    @Override
    public IconProvider getValueStyle() {
        return IconRegistry.edit24;
    }

    @Override
    public IconProvider getFooterStyle() {
        return IconRegistry.clear24;
    }

    @Override
    public IconProvider getHintStyle() {
        return IconRegistry.remove24;
    }

    @Override
    public IconProvider getErrorStyle() {
        return IconRegistry.edit24;
    }

    @Override
    public IconProvider getTotalStyle() {
        return IconRegistry.choosePackage24;
    }

    @Override
    public IconProvider getSummaryStyle() {
        return IconRegistry.clearPackage24;
    }

    @Override
    public boolean isEnabled() {
        return ApplicationContext.getSettings().isListEnabled();
    }

    @Override
    public String getTitle() {
        return ApplicationContext.getSettings().getListTitle();
    }

    @Override
    public String getSubtitle() {
        return ApplicationContext.getSettings().getListSubtitle();
    }

    @Override
    public String getFooter() {
        return ApplicationContext.getSettings().getListFooter();
    }

    @Override
    public String getHint() {
        return ApplicationContext.getSettings().getListHint();
    }

    @Override
    public Key2 getListBackground() {
        return PosKeyDefinitions.keyFocusNext;
    }

    /**
     * Returns one name/caption pair per column in list order, including Mark.
     */
    @Override
    public NamedPair[] getItems() {
        NamedPair[] sos = new NamedPair[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            ProductListColumn cc = columns.get(i);
            sos[i] = ConditionFactory.createNamedPair(cc.name, cc.caption);
        }

        return sos;
    }

    /**
     * Returns the column's type code, not its width; 2 for an index outside the list.
     */
    @Override
    public int getItemWidth(int index) {
        if (index >= 0 && index < columns.size()) {
            return columns.get(index).type;
        } else {
            return 2;
        }
    }

    /**
     * Returns the column's width; 80 for an index outside the list.
     */
    @Override
    public int getItemHeight(int index) {
        if (index >= 0 && index < columns.size()) {
            return columns.get(index).width;
        } else {
            return 80;
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * True only for the price, stock and central-stock columns; an out-of-range index leaves the
     * name empty and yields false.
     */
    @Override
    public boolean isItemVisible(int index) {
        String columnName = "";
        if (index >= 0 && index < columns.size()) {
            columnName = columns.get(index).name;
        }
        if (columnName.equalsIgnoreCase("Price1")
                || columnName.equalsIgnoreCase("Price2")
                || columnName.equalsIgnoreCase("Price3")
                || columnName.equalsIgnoreCase("Price4")
                || columnName.equalsIgnoreCase("Stock")
                || columnName.equalsIgnoreCase("StockCentral"))
            return true;
        else
            return false;
    }

    /**
     * Always writes under the primary key, so a layout read from the fallback key gets copied
     * there. A write failure is logged at INFO and not rethrown.
     */
    @Override
    public void reset() {
        String name = "Columns" + primaryKey;
        try {
            config.setStringArray("UiNonFood", name, buildColumnStrings());
        } catch (ConfigException2 ex) {
            logger.log(Level.INFO, "Błąd przy zapisie ustawień kolumn wykazu towarów", ex);
        }
    }

    @Override
    public boolean isInteractive() {
        // Depends on the current user's product-delete privilege.
        return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.productDelete, "Usunięcie towaru");
    }

    /**
     * Changes the width in memory only; it reaches the config on the next reset.
     */
    @Override
    public void setSize(int index, int size) {
        if (index >= 0 && index < columns.size()) {
            columns.get(index).width = size;
        }
    }

    /**
     * Returns the search-by column's position, or 0 when it is unset or unknown, so "not found"
     * and "first column" give the same result.
     */
    @Override
    public int getLineCount() {
        int i = indexOfColumn(getSearchByKey());
        if (i == -1) {
            return 0;
        }

        return i;
    }

    /**
     * Saves the chosen column's name, not its index; an out-of-range index writes nothing.
     */
    @Override
    public void setSelectedIndex(int index) {
        String name = "Columns" + primaryKey + "SearchBy";
        try {
            String colName = "";
            if (index >= 0 && index < columns.size()) {
                colName = columns.get(index).name;
                config.setString("UiNonFood", name, colName);
            }
        } catch (ConfigException2 ex) {
            logger.log(Level.INFO, "Błąd przy zapisie domyślnej kolumny na liście towarów", ex);
        }
    }

    /**
     * Returns the allowSearch flag given to the constructor.
     */
    @Override
    public boolean isReadOnly() {
        return allowSearch;
    }

    /**
     * Tries the primary key, then the fallback key; if both fail, the empty array makes setLines
     * use its default columns.
     */
    private String[] readColumnStrings() {
        String name = "Columns" + primaryKey;
        try {
            return config.getStringArray("UiNonFood", name);
        } catch (ConfigException2 ex) {
            String fbname = "Columns" + fallbackKey;
            try {
                return config.getStringArray("UiNonFood", fbname);
            } catch (ConfigException2 ex2) {
                // no data
                return new String[0];
            }
        }
    }

    public ProductListConfig(ConfigStore5 config, Logger2 logger,
            String fallbackKey, String primaryKey,
            boolean allowEdit, boolean allowSearch) {
        this.config = config;
        this.logger = logger;
        this.fallbackKey = fallbackKey;
        this.primaryKey = primaryKey;
        this.allowEdit = allowEdit;
        this.allowSearch = allowSearch;
    }
    private ConfigStore5 config = null;
    private Logger2 logger = null;
    private String primaryKey = "";
    private String fallbackKey = "";
    private boolean allowEdit = false;
    private boolean allowSearch = false;
    /**
     * A LinkedList so Mark columns can be put in front with addFirst.
     */
    private final LinkedList<ProductListColumn> columns = new LinkedList<>();
}
