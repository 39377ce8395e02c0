/*
 * Keeps the customer list's column layout and its search-by column in the "UiNonFood"
 * configuration section, under keys built from "Columns" plus a suffix. setItemNames must run
 * first. It reads the saved "name/width/title" entries, trying the suffix key, then the fallback
 * key, then three built-in defaults. It maps legacy names to current keys and keeps only the
 * columns whose key appears in the given names. The index-based getters then read that in-memory
 * list, moveItem changes a width in memory only, and clearItems writes the visible columns back.
 * The search-by column is stored under its own key and read through getSearchByField.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;

class CustomerColumnConfig implements ItemList5 {
    private ConfigStore5 store;
    private Logger2 logger;
    private String fallbackSuffix;
    /**
     * Appended to "Columns" to form the layout key, and followed by "SearchBy" to form the search
     * column key; fallbackSuffix is only used when reading the layout key fails.
     */
    private String suffix;
    /**
     * CustomerColumn entries in display order; empty until setItemNames runs, and rebuilt from
     * scratch by each call to it.
     */
    private final LinkedList columns;

    @Override
    public NamedPair[] allItems() {
        // Covers every column in the list, hidden ones such as NIP_HIDDEN included, pairing each
        // column's name with its title.
        final NamedPair[] result = new NamedPair[this.columns.size()];
        for (int i = 0; i < this.columns.size(); ++i) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(i);
            result[i] = ConditionFactory.createNamedPair(column.name, column.title);
        }
        return result;
    }

    @Override
    public int itemTextAt(final int index) {
        // Out-of-range indexes, including any index while the list is still empty, return 2.
        if (index >= 0 && index < this.columns.size()) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(index);
            return column.alignment;
        }
        return 2;
    }

    public String getSearchByField() {
        boolean updateConfig = false;
        // Example: suffix "Main" gives the key "ColumnsMainSearchBy". An unset key reads as the
        // empty string, which matches no branch and is returned unchanged.
        final String key = "Columns" + this.suffix + "SearchBy";
        String value = this.store.getStringOr("UiNonFood", key, "");
        // Legacy Polish column names are migrated to their current keys and saved back
        if (value.equalsIgnoreCase("Nazwa")) {
            updateConfig = true;
            value = "Name";
        } else if (value.equalsIgnoreCase("Miasto")) {
            updateConfig = true;
            value = "City";
        } else if (value.equalsIgnoreCase("Ulica")) {
            updateConfig = true;
            value = "Street";
        } else if (value.equalsIgnoreCase("Kod pocztowy")) {
            updateConfig = true;
            value = "ZipCode";
        } else if (value.equalsIgnoreCase("Bank")) {
            updateConfig = true;
            value = "BankName";
        } else if (value.equalsIgnoreCase("Konto")) {
            updateConfig = true;
            value = "BankAccount";
        } else if (value.equalsIgnoreCase("Nip")) {
            // A stored "nip" or "NIP" is returned as "Nip" but not written back, while NIP_HIDDEN
            // is rewritten with the same value.
            updateConfig = false;
            value = "Nip";
        } else if (value.equalsIgnoreCase("Nr telefonu")) {
            updateConfig = true;
            value = "PhoneNumber";
        } else if (value.equalsIgnoreCase("NIP_HIDDEN")) {
            updateConfig = true;
            value = "NIP_HIDDEN";
        }
        if (updateConfig) {
            // A failed write is ignored and the migrated value is still returned, so the next call
            // finds the legacy name again and repeats the migration.
            try {
                this.store.setString("UiNonFood", key, value);
            } catch (ConfigException2 e) {
            }
        }
        return value;
    }

    @Override
    public int itemCount() {
        // Returns the search column's position in the list; when no column matches, including an
        // empty setting, the result falls back to 0, the same as the first column.
        final int foundIndex = this.indexOfColumn(this.getSearchByField());
        return (foundIndex == -1) ? 0 : foundIndex;
    }

    private int indexOfColumn(final String columnName) {
        for (int i = 0; i < this.columns.size(); ++i) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(i);
            // Case-insensitive, so a stored "city" finds the "City" column; the first match wins.
            if (column.name.equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int itemIdAt(final int index) {
        // Out-of-range indexes return a width of 80.
        if (index >= 0 && index < this.columns.size()) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(index);
            return column.width;
        }
        return 80;
    }

    @Override
    public void clearItems() {
        // Only visible columns are written, so NIP_HIDDEN and any other hidden column drop out of
        // the saved list. A failed write is logged at INFO and the in-memory list is left as it
        // is.
        final String key = "Columns" + this.suffix;
        try {
            this.store.setStringArray("UiNonFood", key, this.buildColumnSpecs());
        } catch (ConfigException2 e) {
            this.logger.log(Level.INFO, ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Blad_przy_zapisie_ustawien_kolumn_wykazu_kontrahentow"), e);
        }
    }

    @Override
    public void removeItemAt(final int index) {
        final String key = "Columns" + this.suffix + "SearchBy";
        try {
            String value = "";
            // An out-of-range index writes nothing, leaving the stored search column as it was.
            if (index >= 0 && index < this.columns.size()) {
                final CustomerColumn column = (CustomerColumn) this.columns.get(index);
                value = column.name;
                this.store.setString("UiNonFood", key, value);
            }
        } catch (ConfigException2 e) {
            this.logger.log(Level.INFO, ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Blad_przy_zapsie_domyslniej_kolumny_na_liscie_kontrahentow"), e);
        }
    }

    @Override
    public void moveItem(final int index, final int newWidth) {
        // Changes only the in-memory width, so clearItems has to run for the change to be saved;
        // out-of-range indexes are ignored.
        if (index >= 0 && index < this.columns.size()) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(index);
            column.width = newWidth;
        }
    }

    private String[] buildColumnSpecs() {
        // Only the length of this array is used, as the loop bound; the returned array holds just
        // the visible columns.
        final String[] result = new String[this.columns.size()];
        final ArrayList enabledColumns = new ArrayList();
        for (int i = 0; i < result.length; ++i) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(i);
            if (column.visible) {
                // Example: a visible column City of width 80 titled Town becomes "City/80/Town".
                enabledColumns.add(String.format("%s/%d/%s", column.name, column.width, column.title));
            }
        }
        return (String[]) enabledColumns.toArray(new String[enabledColumns.size()]);
    }

    @Override
    public void setItemNames(final String[] names) {
        boolean hasAllColumns = false;
        // Clearing first makes each call replace the list rather than append to it.
        this.columns.clear();
        String[] columnSpecs = this.readColumnSettings();
        // An empty result means neither key could be read, or the saved list itself was empty, so
        // three defaults are used and the flag is set for writing them back.
        if (columnSpecs.length == 0) {
            hasAllColumns = true;
            columnSpecs = new String[3];
            columnSpecs[0] = "Name/510/" + ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Nazwa");
            // This default entry matches the Nip branch below, which resets hasAllColumns to
            // false, so the defaults are used but not written back.
            columnSpecs[1] = "NIP/70/" + ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Nip");
            columnSpecs[2] = "City/80/" + ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Miasto");
        }
        for (final String columnSpec : columnSpecs) {
            try {
                // Each entry is "key/width" or "key/width/title"
                final String[] fields = columnSpec.split("/");
                // Entries with fewer than two fields are skipped. A title containing "/" splits
                // into more than three fields, so that title is ignored and the built-in caption
                // is used.
                if (fields.length >= 2) {
                    String columnName = fields[0].trim();
                    String fullName = null;
                    int caption = 2;
                    // A non-numeric width throws here; the catch below drops just that entry and
                    // the loop goes on.
                    final int width = Integer.valueOf(fields[1].trim());
                    if (fields.length == 3) {
                        fullName = fields[2];
                    }
                    // hasAllColumns is overwritten, not accumulated. After the loop it reflects
                    // the last entry that hit one of these branches: true for a legacy name, false
                    // for Nip or NIP_HIDDEN. Entries matching none of the branches leave it
                    // unchanged.
                    if (columnName.equalsIgnoreCase("Nazwa")) {
                        hasAllColumns = true;
                        columnName = "Name";
                    } else if (columnName.equalsIgnoreCase("Miasto")) {
                        hasAllColumns = true;
                        columnName = "City";
                    } else if (columnName.equalsIgnoreCase("Ulica")) {
                        hasAllColumns = true;
                        columnName = "Street";
                    } else if (columnName.equalsIgnoreCase("Kod pocztowy")) {
                        hasAllColumns = true;
                        columnName = "ZipCode";
                    } else if (columnName.equalsIgnoreCase("Bank")) {
                        hasAllColumns = true;
                        columnName = "BankName";
                    } else if (columnName.equalsIgnoreCase("Konto")) {
                        hasAllColumns = true;
                        columnName = "BankAccount";
                    } else if (columnName.equalsIgnoreCase("Nip")) {
                        hasAllColumns = false;
                        columnName = "Nip";
                    } else if (columnName.equalsIgnoreCase("Nr telefonu")) {
                        hasAllColumns = true;
                        columnName = "PhoneNumber";
                    } else if (columnName.equalsIgnoreCase("NIP_HIDDEN")) {
                        hasAllColumns = false;
                        columnName = "NIP_HIDDEN";
                    }
                    // A title saved in the entry wins; otherwise the localized caption for the key
                    // fills it, and keys matching none of these branches keep a null title.
                    if (columnName.equalsIgnoreCase("Name")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Nazwa");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("City")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Miasto");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("Street")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Ulica");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("ZipCode")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Kod_pocztowy");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("BankName")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Bank");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("BankAccount")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Konto");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("Nip")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Nip");
                        }
                        caption = 2;
                    } else if (columnName.equalsIgnoreCase("PhoneNumber")) {
                        if (fullName == null) {
                            fullName = ElementMessages.getBundle().getString("TVECustomerColumnListConfig.Telefon");
                        }
                        caption = 2;
                    }
                    // A column is kept only if its key appears in names, compared
                    // case-insensitively, and it records that index in names. A key listed twice
                    // in the saved settings is added twice.
                    for (int i = 0; i < names.length; ++i) {
                        if (columnName.equalsIgnoreCase(names[i])) {
                            this.columns.addLast(new CustomerColumn(this, columnName, fullName, width, caption, i, true));
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Writes the rebuilt list back, so the legacy names in the stored layout are replaced by
        // the current keys.
        if (hasAllColumns) {
            this.clearItems();
        }
        for (int i = 0; i < names.length; ++i) {
            // Each NIP_HIDDEN in names gets a hidden, zero-width column after the saved columns;
            // because it is hidden, clearItems never writes it.
            if ("NIP_HIDDEN".equalsIgnoreCase(names[i])) {
                this.columns.addLast(new CustomerColumn(this, "NIP_HIDDEN", "Nip kolumna ukryta", 0, 2, i, false));
            }
        }
    }

    private String[] readColumnSettings() {
        // The fallback key is tried only when reading the primary key throws; a primary list that
        // reads fine but is empty never reaches it.
        final String key = "Columns" + this.suffix;
        try {
            return this.store.getStringArray("UiNonFood", key);
        } catch (ConfigException2 ce) {
            final String fallbackKey = "Columns" + this.fallbackSuffix;
            try {
                return this.store.getStringArray("UiNonFood", fallbackKey);
            } catch (ConfigException2 ex) {
                // When both reads fail, the empty array makes setItemNames use its defaults.
                return new String[0];
            }
        }
    }

    CustomerColumnConfig(final ConfigStore5 store, final Logger2 logger, final String fallbackSuffix, final String suffix) {
        super();
        // The fields are first reset to empty defaults and then overwritten by the arguments, so
        // the object keeps the values passed in, nulls included.
        this.store = null;
        this.logger = null;
        this.fallbackSuffix = "";
        this.suffix = "";
        this.columns = new LinkedList();
        this.store = store;
        this.logger = logger;
        this.fallbackSuffix = fallbackSuffix;
        this.suffix = suffix;
    }

    @Override
    public boolean isItemSelected(final int index) {
        // Out-of-range indexes report false.
        if (index >= 0 && index < this.columns.size()) {
            final CustomerColumn column = (CustomerColumn) this.columns.get(index);
            return column.visible;
        }
        return false;
    }
}
