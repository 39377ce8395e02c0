/*
 * Stores one table screen's column layout, sort column and a summary flag in the preferences
 * store, and builds the toolbar actions the screen shows. Column layout is kept as strings of the
 * form "name/width/label" under the key "Columns" plus the variant; getSortKeys parses them into
 * SpinnerParam items and setSortKeys writes them back. setColumnWidth uses that round trip to
 * change one width. The constructor creates every action through the window before any getter
 * runs, and the style getters and ButtonSet then hand those same objects out.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public abstract class AbstractScreenSettings implements TableStyle {

    /**
     * Size passed to createAction for most actions; being static, a change affects every instance
     * built afterwards.
     */
    protected static int defaultSize = 100;
    /**
     * Preference group used by every read and write in this class.
     */
    private static String settingsGroup = "UiNonFoodPosAdmin";

    protected PosWindow management = null;
    protected ToolbarItem selectButton = null;
    protected ToolbarItem detailsButton = null;
    protected ToolbarItem filterButton = null;
    protected ToolbarItem exportButton = null;
    protected ToolbarItem sortButton = null;
    protected ToolbarItem editButton = null;
    protected ToolbarItem addButton = null;
    protected ToolbarItem copyButton = null;
    protected ToolbarItem deleteButton = null;
    protected ToolbarItem refreshButton = null;
    protected ConfigStore5 preferences = null;
    /**
     * Suffix for the "Columns" and "SortedCol" keys, so each variant keeps its own layout; it must
     * not be null because loadColumns calls equalsIgnoreCase on it.
     */
    protected String variant = "";
    protected Logger2 table = null;
    protected ToolbarItem moveUpButton = null;
    protected ToolbarItem printButton = null;
    protected ToolbarItem downButton = null;
    protected ToolbarItem moveDownButton = null;
    protected ToolbarItem closeButton = null;

    protected ToolbarItem summaryButton = null;
    protected ToolbarItem totalsButton = null;
    protected ToolbarItem extraButton = null;

    /**
     * Fields are assigned before initButtons because it calls management.createAction. initButtons
     * is overridable and runs from here, so a subclass override executes before that subclass's
     * own field initialisers.
     */
    protected AbstractScreenSettings(PosWindow management, ConfigStore5 preferences, Logger2 table, String variant, Dimension size) {
        this.preferences = preferences;
        this.table = table;
        this.variant = variant;

        this.management = management;

        initButtons();
    }

    /**
     * Writes each item as name, value and label joined by "/", for example name "Type", value 100
     * and label "Typ" give "Type/100/Typ". Every item must be a SpinnerParam, or the cast throws
     * ClassCastException.
     */
    protected String[] serializeColumns(HasItems fields) {

        String[] columns = new String[fields.getItems().size()];

        for (int i = 0; i < columns.length; i++) {
            SpinnerParam field = (SpinnerParam) fields.getItems().get(i);
            columns[i] = String.format("%s/%d/%s", field.getName(), field.getValue(), field.getLabel());
        }

        return columns;
    }

    @Override
    public ToolbarItem getRowStyle(boolean even) {
        return extraButton;
    }

    @Override
    public ToolbarItem getOddRowStyle() {
        return selectButton;
    }

    /**
     * Reverses serializeColumns. A string with fewer than three parts returns null. Name and width
     * are trimmed but the label is not, and only the third part becomes the label, so
     * "Type/100/A/B" yields label "A". A width that is not an integer throws
     * NumberFormatException.
     */
    protected SpinnerParam parseColumn(String column) {

        String[] elements = column.split("/");

        if (elements.length > 2) {

            String name = elements[0].trim();
            String label = elements[2];

            return new SpinnerParam(name, Integer.valueOf(elements[1].trim()), label);

        } else {
            return null;
        }
    }

    @Override
    public PanelFactory2 getDefaultEditor() {
        return new ButtonSet(this);
    }

    /**
     * Reads the stored array for this variant. When nothing is stored it falls back to five
     * columns of width 100. The first default column is CashierId for the PaCaClrDialog variant
     * (case-insensitive) and OperatorId for every other variant.
     */
    protected String[] loadColumns() {
        if (variant.equalsIgnoreCase("PaCaClrDialog")) {
            return preferences.getStringArrayOr(settingsGroup, "Columns" + variant, new String[]{
                        "CashierId/100/Operator", "Type/100/Typ", "LastUpdate/100/Data", "Creation/100/Utworzono", "IsActive/100/Aktywny"
                    });
        } else {
            return preferences.getStringArrayOr(settingsGroup, "Columns" + variant, new String[]{
                        "OperatorId/100/Operator", "Type/100/Typ", "LastUpdate/100/Data", "Creation/100/Utworzono", "IsActive/100/Aktywny"
                    });
        }

    }

    /**
     * Returns the sort column name stored by setLabel, or "name" when nothing is stored.
     */
    @Override
    public String getLabel() {
        return preferences.getStringOr(settingsGroup, "SortedCol" + variant, "name");
    }

    @Override
    public ToolbarItem getSelectedStyle() {
        return closeButton;
    }

    @Override
    public ToolbarItem getGridStyle() {
        return detailsButton;
    }

    @Override
    public ToolbarItem getHeaderStyle() {
        return sortButton;
    }

    @Override
    public Font getHeaderFont() {
        return SwingComponents.baseFont;
    }

    @Override
    public ToolbarItem getTitleStyle() {
        return moveUpButton;
    }

    @Override
    public ToolbarItem getBorderStyle() {
        return summaryButton;
    }

    @Override
    public ToolbarItem getSummaryStyle() {
        return totalsButton;
    }

    @Override
    public ToolbarItem getEvenRowStyle() {
        return moveDownButton;
    }

    @Override
    public Font getCellFont() {
        return SwingComponents.labelFont;
    }

    @Override
    public ToolbarItem getFooterStyle() {
        return downButton;
    }

    /**
     * Builds a new list on every call. A null from a malformed string is added as it is, and code
     * that reads the list later must handle it.
     */
    @Override
    public HasItems getSortKeys() {

        // pobierz listę kluczy sortowania
        RecordList2 columns = new RecordList2();
        String[] sortColumns = loadColumns();
        for (int c = 0; c < sortColumns.length; ++c) {
            columns.addItem(parseColumn(sortColumns[c]));
        }
        return columns;
    }

    /**
     * Creates each action with icon-left placement and the flag true. printButton is built from
     * the same key and icon as moveUpButton, and detailsButton from the same ones as filterButton.
     */
    protected void initButtons() {

        // Fixed at 100 and independent of defaultSize, so selectButton and filterButton keep this
        // size if defaultSize is changed.
        int small = 100;


        moveUpButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.moveUpKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.moveUpIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        printButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.moveUpKey, IconRegistry.moveUpIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);

        sortButton = management.createAction(KeyboardGroups.keyGroupA, IconRegistry.sortIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);


        exportButton = management.createAction(PosKeyDefinitions.exportKey, IconRegistry.edit24, true, defaultSize, IconPosition.ICON_ON_LEFT);
        selectButton = management.createAction(PosKeyDefinitions.configKey, IconRegistry.specialFunctions, true, small, IconPosition.ICON_ON_LEFT);



        filterButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.filterKey, IconRegistry.down24, true, small, IconPosition.ICON_ON_LEFT);


        addButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.addKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.addIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        refreshButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.refreshKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.refreshIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        copyButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.copyKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.copyIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        deleteButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.deleteKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.deleteIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        editButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.editKey, IconRegistry.sortIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);

        downButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.downKey, IconRegistry.downIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        moveDownButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.moveDownKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.moveDownIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);

        closeButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.closeKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.closeIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);

        detailsButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.filterKey, IconRegistry.down24, true, defaultSize, IconPosition.ICON_ON_LEFT);


        totalsButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.totalsKey, IconRegistry.down24, true, defaultSize, IconPosition.ICON_ON_LEFT);
        summaryButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.summaryKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.downIcon, true, defaultSize, IconPosition.ICON_ON_LEFT);
        extraButton = management.createAction(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.extraKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.edit24, true, defaultSize, IconPosition.ICON_ON_LEFT);
    }

    @Override
    public void setSortKeys(HasItems fields) {

        // Same key that loadColumns reads, so the next getSortKeys call returns what is written
        // here.
        String label = "Columns" + variant;

        try {
            // A failed write is printed, as in setLabel and setSortable.
            preferences.setStringArray(settingsGroup, label, serializeColumns(fields));
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the stored columns and replaces every entry whose name matches columnLabel
     * (case-insensitive) with one carrying the new width. For example, with "Type/100/Typ" stored,
     * setColumnWidth("type", 120) saves "Type/120/Typ". Calling it with width 100, or with an
     * unknown name, writes nothing.
     */
    @Override
    public void setColumnWidth(String columnLabel, int newWidth) {

        // The cast relies on getSortKeys returning a RecordList2. A null entry from parseColumn
        // throws at field.getName().
        RecordList2 skeys = (RecordList2) getSortKeys();

        RecordList2 columns = new RecordList2();

        boolean change = false;
        for (int i = 0; i < skeys.getItems().size(); i++) {

            SpinnerParam field = (SpinnerParam) skeys.getItems().get(i);

            if (field.getName().equalsIgnoreCase(columnLabel) == true) {
                if (field.getValue() != newWidth) {
                    columns.addItem(new SpinnerParam(field.getName(), newWidth, field.getLabel()));
                    change = true;
                } else {
                    columns.addItem(field);
                }
            } else {
                columns.addItem(field);
            }
        }

        if (change == true) {
            setSortKeys(columns);
        }
    }

    @Override
    public void setLabel(String name) {

        try {
            preferences.setString(settingsGroup, "SortedCol" + variant, name);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The key has no variant suffix, so every variant shares this one flag. isSortable returns
     * true until a value has been stored.
     */
    @Override
    public void setSortable(boolean sortable) {

        try {
            preferences.setBoolean(settingsGroup, "ShowSummaryAtDocumentListPosAdmin", sortable);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isSortable() {

        return preferences.getBooleanOr(settingsGroup, "ShowSummaryAtDocumentListPosAdmin", true);
    }
}
