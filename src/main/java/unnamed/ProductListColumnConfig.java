/*
 * Supplies a product list's UiConfiguration, with most getters returning fixed keys, icons or
 * fonts from application settings. Column definitions are stored in the "UiNonFood" section under
 * "Columns"+suffix as "name/width/title" strings, and the search column under
 * "Columns"+suffix+"SearchBy". setLines reads the stored specs, or three defaults when none exist,
 * renames old column ids, fills in missing titles and alignments, and keeps only the columns
 * listed in its lines argument. A Mark column is put first when multiSelect is set. reset writes
 * the current column list back, and the column getters see an empty list until setLines has run.
 */
package unnamed;

import java.awt.Font;
import java.util.LinkedList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ProductListColumnConfig implements UiConfiguration {

    /**
     * Configuration store that is both read from and written to by this class.
     */
    private ConfigStore5 settings = null;
    private Logger2 logger = null;
    private boolean editable = false;
    private boolean searchable = false;    
    /**
     * Appended to every settings key, so different lists sharing one store keep separate column
     * settings.
     */
    private String suffix = "";
    /**
     * Holds ColumnSpec2 entries and is filled only by setLines; a column's position in this list
     * is the index the column getters take.
     */
    private final LinkedList columns = new LinkedList();

    @Override
    public boolean isEnabled() {
        // Enabled only when the menu configuration turns on the virtual keyboard.
        return (AppSettings.getMenuConfig().isUseVirtualKeyboard());    
    }

    @Override
    public String getTitle() {
        // Title, subtitle, footer and hint return the four configured price names in order.
        return (AppSettings.getMenuConfig().getPrice1Name());
    }

    @Override
    public String getSubtitle() {
       return (AppSettings.getMenuConfig().getPrice2Name());
    }

    @Override
    public String getFooter() {
       return (AppSettings.getMenuConfig().getPrice3Name());
    }

    @Override
    public String getHint() {
       return (AppSettings.getMenuConfig().getPrice4Name());
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListBackground() {
      return(PosKeyDefinitions.keyFocusNext);
    }

    @Override
    public NamedPair[] getItems() {
  
        // One pair per column, built from its internal name and its display title.
        NamedPair[] r = new NamedPair[columns.size()];

        for (int i = 0; i < columns.size(); i++) {
            ColumnSpec2 c = (ColumnSpec2) columns.get(i);
            r[i] = ConditionFactory.createNamedPair(c.name, c.title);
        }
        return(r);

    }

    /**
     * Pobieranie parametru określającego rodzaj przeszukiwania
     * listy (przeszukiwany rodzaj kolumny listy)
     */
    public String getSearchByKey() {
        // With suffix "X" this reads "ColumnsXSearchBy"; a missing key gives "", which
        // indexOfColumn then fails to match.
        String r = "Columns" + suffix + "SearchBy";
        return(settings.getStringOr("UiNonFood", r , ""));
    }

    @Override
    public int getItemWidth(int column) {

        if (column >= 0 && column < columns.size()) {
            // Returns the column's alignment value; an out-of-range index gives 2, the same as the
            // default alignment in setLines.
            return(((ColumnSpec2) columns.get(column)).alignment);
        }

        return(2);

    }

    @Override
    public int getLineCount() {

        int r = indexOfColumn(getSearchByKey());
        // Index of the stored search column, or 0 when none matches. For example, a stored
        // "Price1" at position 1 gives 1.
        return(r == -1 ? 0 : r);
       
    }
    
    private int indexOfColumn(String name) {

        for (int i = 0; i < columns.size(); i++) {
            // Case-insensitive, so a stored "price1" still matches "Price1".
            if (((ColumnSpec2) columns.get(i)).name.equalsIgnoreCase(name)) {
                return(i);
            }
        }

        return(-1);

    }
   

    @Override
    public int getItemHeight(int column) {

        if (column >= 0 && column < columns.size()) {
            // Returns the column's width field; an out-of-range index gives 80.
            return(((ColumnSpec2) columns.get(column)).width);
        }

        return(80);

    }

    @Override
    public boolean isItemVisible(int column) {

        // An out-of-range index leaves the name empty, which matches no case below and so yields
        // false.
        String myColumn = "";


        if (column >= 0 && column < columns.size()) {
            myColumn = ((ColumnSpec2) columns.get(column)).name;
        }

                 // Only the four price columns and Stock answer true.
                 if (myColumn.equalsIgnoreCase("Price1")) {
            return(true);
        } else if (myColumn.equalsIgnoreCase("Price2")) {
            return(true);
        } else if (myColumn.equalsIgnoreCase("Price3"))   {
            return(true);
        } else if (myColumn.equalsIgnoreCase("Price4")) {
            return(true);
        } else if (myColumn.equalsIgnoreCase("Stock")) {
            return(true);
        } else return(false);
            
    }

    @Override
    public void reset() {
        String r = "Columns" + suffix;
        try {
            // Stores the whole in-memory column list; a failed write is only logged and does not
            // change columns.
            settings.setStringArray("UiNonFood", r, buildColumnSpecs());
        } catch (ConfigException2 ex) {
            logger.log(Level.INFO, ElementMessages.getInstance().getString("TVEProductListConfig.Blad_przy_zapisie_ustawien_kolumn_wykazy_kontrahentow"), ex);
        }

    }

    @Override
    public void setSelectedIndex(int index) {

        String r = "Columns" + suffix + "SearchBy";
        try {
            String c = "";
            // An out-of-range index stores nothing.
            if (index >= 0 && index < columns.size()) {
                c = ((ColumnSpec2) columns.get(index)).name;
                settings.setString("UiNonFood", r, c);
            }
        } catch (ConfigException2 ex) {
            logger.log(Level.INFO, ElementMessages.getInstance().getString("TVEProductListConfig.Blad_przy_zapisie_domyslnej_kolumny_na_liscie_towarow"), ex);
        }
        

    }

    @Override
    public void setSize(int column, int size) {

        // Changes only the in-memory width; it is saved to settings at the next reset.
        if (column >= 0 && column < columns.size()) {
            ((ColumnSpec2) columns.get(column)).width = size;
        }

    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListText() {
        return(PosKeyDefinitions.keyPageUp);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListIcon() {
        return(PosKeyDefinitions.keyPageDown);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListBorder() {
        return(PosKeyDefinitions.keyFocusPrev);
    }

    @Override
    public Font getPrimaryFont() {
        return(AppSettings.getTitleFont());
    }

    @Override
    public Font getTertiaryFont() {
        return(AppSettings.getMenuConfig().getTableFont());
    }

    @Override
    public Font getQuaternaryFont() {
        return(ApplicationContext.getSettings().createPrintConsent());
    }

    @Override
    public int getRowHeight() {
        return(ApplicationContext.getSettings().getRowHeight());
    }

    @Override
    public int getPadding() {
        return(ApplicationContext.getSettings().getPadding());
    }

    @Override
    public IconProvider getLabelStyle() {
        return(IconRegistry.add24);
    }

    @Override
    public IconProvider getTitleStyle() {
        return(IconRegistry.iconTitle);
    }

    @Override
    public IconProvider getFooterStyle() {
        return(IconRegistry.clear24);
    }

    @Override
    public IconProvider getValueStyle() {
        return(IconRegistry.edit24);
    }

    @Override
    public IconProvider getHintStyle() {
        return(IconRegistry.remove24);
    }

    @Override
    public IconProvider getErrorStyle() {
        return(IconRegistry.edit24);
    }

    @Override
    public IconProvider getSubtitleStyle() {
        return(IconRegistry.iconSubtitle);
    }

    @Override
    public Font getSecondaryFont() {
        return(AppSettings.getMenuConfig().getLabelFont());
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelHighlight() {
        return(PosKeyDefinitions.keyEdit);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelFocus() {
        return(PosKeyDefinitions.keyDelete);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelDisabled() {
        return(PosKeyDefinitions.keyInsert);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelShadow() {
        return(PosKeyDefinitions.keyCancel);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelBackground() {
        return(PosKeyDefinitions.keyBack);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelBorder() {
        return(VirtualKeyRegistry.STD_ACCEPT_NONE);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelText() {
        return(PosKeyDefinitions.keyCancel);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getSelectAllKey() {
        return(VirtualKeyRegistry.STD_ACCEPT_ALL);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getContextKey() {
        return(VirtualKeyRegistry.TAB_INVOKE_FAST_FILTER);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPartKey() {
        return(VirtualKeyRegistry.LIST_SHOW_LOT);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getRemoveKey() {
        return(VirtualKeyRegistry.LIST_DELETE);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getDeleteAllKey() {
        return(VirtualKeyRegistry.LIST_CLEAR_SELECTED);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getDeleteConditionsKey() {
        return(VirtualKeyRegistry.BTN_REMOVE_ALL_RULES);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getSearchKey() {
        return(PosKeyDefinitions.keySearch);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardName() {
        return(VirtualKeyRegistry.STD_ACCEPT_ALL);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardPriceList() {
        return(VirtualKeyRegistry.LIST_INSERT);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardPackaging() {
        return(VirtualKeyRegistry.LIST_DELETE);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardAttributes() {
        return(VirtualKeyRegistry.STD_FOCUS_CYCLE);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardCodeAdd() {
        return(VirtualKeyRegistry.LIST_INSERT);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getKeyboardCodeRemove() {
        return(VirtualKeyRegistry.LIST_DELETE);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getPanelIcon() {
        return(PosKeyDefinitions.keyMark);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListShadow() {
        return(PosKeyDefinitions.keyClear);
    }

    @Override
    public Font getMonoFont() {
        return(AppSettings.getTableFont());
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListHover() {
        return(PosKeyDefinitions.keyPageUp);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListSelected() {
        return(PosKeyDefinitions.keyFocusPrev);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListDisabled() {
        return(PosKeyDefinitions.keyFocusNext);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListHighlight() {
        return(PosKeyDefinitions.keyEnter);
    }

    @Override
    public pl.com.galnolix.keyboard.Key2 getListFocus() {
        return(PosKeyDefinitions.keyPageDown);
    }

    @Override
    public boolean isVisible() {
        // This configuration always reports itself as not visible.
        return(false);
    }

    @Override
    public boolean isReadOnly() {
        // Read-only status comes from the searchable flag passed to the constructor.
        return(searchable);
    }

    @Override
    public boolean isInteractive() {
        // Checks the product-delete privilege on every call, with the quoted text passed along as
        // the action's description.
        boolean b = ApplicationContext.getMainWindow().
                checkPrivilege(PrivilegeController.productDelete, "Usunięcie towaru");

        return(b);
    }

    @Override
    public IconProvider getTotalStyle() {
        return IconRegistry.choosePackage24;
    }

    @Override
    public IconProvider getSummaryStyle() {
        return IconRegistry.clearPackage24;
    }

    /**
     * Przygotowanie konfiguracji kolumn w postaci nazwa/szerokość/tytuł
     */
    private String[] buildColumnSpecs() {
        // One slot per column; the Mark column gets no spec and stays null, because setLines adds
        // Mark itself when it is needed. For example, [Mark, Name, Price1] becomes [null,
        // "Name/270/<title>", "Price1/70/<title>"].
        String[] r = new String[columns.size()];

        for (int i = 0; i < r.length; i++) {
            ColumnSpec2 c = (ColumnSpec2) columns.get(i);
            if (!c.name.equalsIgnoreCase("Mark")) {
                r[i] = String.format("%s/%d/%s", c.name, c.width, c.title);
            }
        }
        return(r);
    }

    @Override
    public void setLines(String[] lines, boolean multiSelect) {

        // Set when the defaults are used or an old column id is renamed, so the resulting list
        // gets written back through reset.
        boolean saveIt = false;

        String[] myColumns = loadSavedColumnSpecs();
        // No stored columns, or a failed read, leads to the Name, Price1 and Barcode defaults.
        if (myColumns.length == 0) {
            myColumns = new String[3];
            myColumns[0] = "Name/270/" + ElementMessages.getInstance().getString("TVEProductListConfig.Nazwa");
            myColumns[1] = "Price1/70/" + ElementMessages.getInstance().getString("TVEProductListConfig.Cena_det");
            myColumns[2] = "Barcode/134/" + ElementMessages.getInstance().getString("TVEProductListConfig.Kod");
            saveIt = true;

        }

                 // Short price names from the "Product" section, falling back to message texts;
                 // they become the Price1 to Price4 titles when a spec carries no title of its
                 // own.
                 String n1 = settings.getStringOr("Product", "Price1NameAbbrev", ElementMessages.getInstance().getString("TVEProductListConfig.Cena_det"));
            String n2 = settings.getStringOr("Product", "Price2NameAbbrev", ElementMessages.getInstance().getString("TVEProductListConfig.Cena_hrt"));
            String n3 = settings.getStringOr("Product", "Price3NameAbbrev", ElementMessages.getInstance().getString("TVEProductListConfig.Cena_noc"));
            String n4 = settings.getStringOr("Product", "Price4NameAbbrev", ElementMessages.getInstance().getString("TVEProductListConfig.Cena_dod"));

            for (String c : myColumns) {

                try {
                    // "Price1/70/Retail" gives name Price1, width 70 and title Retail. "Price1/70"
                    // leaves the title null, so the default below is used. A title that itself
                    // contains "/" yields more than three parts, and its own text is dropped.
                    // Entries with fewer than two parts are skipped.
                    String[] parts = c.split("/");
                    if (parts.length >= 2) {

                        String name = parts[0].trim();
                        String title = null;
                        int alignment = 2;// default
                        // A width that is not a number throws, and the catch below skips that
                        // entry.
                        int width = Integer.valueOf(parts[1].trim());

                        if (parts.length == 3) {
                            // tytuł w spec. kolumny
                            title = parts[2];
                        }

                        // obsługa zmian identyfikatorów kolumn
                        if (name.equalsIgnoreCase("Nazwa")) {
                            // For example, a stored "Nazwa/270" becomes column Name, and saveIt
                            // makes the renamed spec get stored.
                            name = "Name";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Cena detaliczna")) {
                            name = "Price1";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Stawka Vat")) {
                            name = "VatRateName";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Jednostka")) {
                            name = "UnitName";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Asortyment")) {
                            name = "ProductGroup";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Kod")) {
                            name = "Barcode";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Cena hurtowa")) {
                            name = "Price2";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Cena nocna")) {
                            name = "Price3";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Cena dodatkowa")) {
                            name = "Price4";
                            saveIt = true;
                        } else if (name.equalsIgnoreCase("Stan")) {
                            name = "Stock";
                            saveIt = true;
                        }
                            

                             // Fills a missing title and sets alignment: 2 for text columns, 4 for
                             // numeric ones and 0 for Mark; any other name keeps alignment 2 and
                             // its stored title.
                             if (name.equalsIgnoreCase("Name")) {
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Nazwa");
                            alignment = 2;
                        } 
                        if (name.equalsIgnoreCase("Price1")) {
                            if(title == null) title = n1;
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("VatRateName")) {
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.St_vat");
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("UnitName")) {
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Jm");
                            alignment = 2;
                        }
                        if (name.equalsIgnoreCase("ProductGroup")) {
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Asort");
                            alignment = 2;
                        }
                        if (name.equalsIgnoreCase("Barcode")) {
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Kod");
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("Price2")) {
                            if(title == null) title = n2;
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("Price3")) {
                            if(title == null) title = n3;
                            alignment = 4;
                            
                        }
                        if (name.equalsIgnoreCase("Price4")) {
                            if(title == null) title = n4;
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("Stock")) {    
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Stan");
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("Indeks")) {    
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Indeks");
                            alignment = 4;
                        }
                        if (name.equalsIgnoreCase("Mark")) {    
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.Zaznacz");
                            alignment = 0;
                        }
                        if (name.equalsIgnoreCase("StockCentral")) {    
                            if(title == null) title = ElementMessages.getInstance().getString("TVEProductListConfig.StanCentrali");
                            alignment = 4;
                        }
                        
                        // Sprawdzenie, czy kolumna specyfikowana przez klienta
                        for (int i = 0; i < lines.length; i++) {
                            // Only names listed in lines are kept, and in stored order rather than
                            // the order of lines; the stored index i is the name's position in
                            // lines.
                            if (name.equalsIgnoreCase(lines[i])) {
                                columns.addLast(new ColumnSpec2(this, name, title, width, alignment, i));
                                break;
                            }
                        }


                    }

                    // Once saveIt is set, each later entry rewrites the stored list from the
                    // columns gathered so far, so the last write holds exactly the columns matched
                    // against lines.
                    if (saveIt) reset();

                } catch (Throwable t) {
                    // ignore
                }
            }
        
            // kolumna MARK musi być pierwsza
            if (multiSelect) {
                // Mark is put at the front only when multiSelect is set and lines names it, with a
                // fixed title, a width of 60 and alignment 0.
                for (int i = 0; i < lines.length; i++) {
                    if ("Mark".equalsIgnoreCase(lines[i])) {
                        columns.addFirst(new ColumnSpec2(this, "Mark", "Zaznacz", 60, 0, i));
                    }
                }
                
            }
    }
        

    /**
     * Pobranie zapisanej konfiguracji kolumn
     */
    private String[] loadSavedColumnSpecs() {
        
        String r[];

        String c = "Columns" + suffix;

        try {
            // A read error gives an empty array, which setLines replaces with its defaults.
            r = settings.getStringArray("UiNonFood", c);
        } catch (ConfigException2 ex) {
            r = new String[0];
        }

        return r;

    }

    /**
     * Only stores its arguments; columns stay empty until setLines is called.
     */
    ProductListColumnConfig(ConfigStore5 settings, Logger2 logger, String suffix, boolean editable, boolean searchable) {
        this.settings = settings;
        this.logger = logger;
        this.suffix = suffix;
        this.editable = editable;
        this.searchable = searchable;
               
    }
}
