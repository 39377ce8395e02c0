/*
 * Holds process-wide static state for point-of-sale configuration: a database connection source,
 * the ValueStore that every parameter read and write goes through, the selected group, the known
 * groups, desks and main items, and an initialized flag. The setters must run before the readers.
 * Read and write helpers call configManager directly, so while it is unset they throw
 * NullPointerException. Most typed readers follow one pattern: read the text for a station id,
 * section and name, and when it is missing, empty or unreadable, write the default back and return
 * it, so the first read seeds the store. Values are kept as text: integers in decimal, booleans as
 * "Y" or "N", lists as comma-joined strings.
 */
package pl.com.galnolix.paramconfig;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.Receipt2;
import unnamed.ConfigException2;
import unnamed.DatabaseManager;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.ExportFormat;
import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.StockLot3;
import unnamed.SupportLevel;
import unnamed.UpgradeSupportChecker;
import unnamed.Value2;
import unnamed.ValueStore;
import unnamed.DataException;

public class ParamConfig {
    private static DatabaseManager connectionSource;
    private static ValueStore configManager;
    private static Value2 posGroup;
    private static boolean initialized;
    /**
     * Raw list; setMiniMarketColumnsForAll and setNonFoodColumnsForAllGroups cast every element to
     * Value2 and use its text as the station id, so any other element type throws
     * ClassCastException in those loops.
     */
    private static ArrayList posGroups;
    private static ArrayList cashDesks;
    private static Receipt2[] mainItems;

    public static void setConnectionSource(DatabaseManager connection) {
        connectionSource = connection;
    }

    public static void setConfigManager(ValueStore manager) {
        configManager = manager;
    }

    public static void setPosGroups(ArrayList groups) {
        posGroups = groups;
    }

    public static ValueStore getConfigManager() {
        return configManager;
    }

    /**
     * Only stores the reference; nothing here throws the declared DataException.
     */
    public static void setPosGroup(Value2 group) throws DataException {
        posGroup = group;
    }

    public static Value2 getPosGroup() {
        return posGroup;
    }

    /**
     * Opens a connection and returns StockLot3.isVersionReady for it. No connection source, or any
     * exception, gives false, and the finally block closes the connection on both the return and
     * the exception path.
     */
    public static boolean isSimpleMode() {
        if (connectionSource != null) {
            DbConnection connection = null;
            try {
                connection = connectionSource.getConnection();
                return StockLot3.isVersionReady(connection, false);
            } catch (Exception ex) {
                return false;
            } finally {
                // getConnection may throw before assigning, so the connection can still be null
                // here.
                if (connection != null) {
                    connection.close();
                }
            }
        }
        return false;
    }

    /**
     * True only when the support level is exactly SUPPORT. Any other level, any exception, or no
     * connection source gives false.
     */
    public static boolean hasSupportLicense() {
        if (connectionSource != null) {
            DbConnection connection = null;
            try {
                connection = connectionSource.getConnection();
                SupportLevel level = UpgradeSupportChecker.getSupportLevel(connection, false);
                if (level == SupportLevel.SUPPORT) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
                return false;
            } finally {
                if (connection != null) {
                    connection.close();
                }
            }
        }
        return false;
    }

    /**
     * Maps the stored text to an ExportFormat with case-sensitive matching. A missing, empty or
     * unreadable value writes "GroupList" and returns cp_GroupList. Unknown text such as "xmlfile"
     * also returns cp_GroupList, but the stored text is left as it is. Only a failed write escapes
     * as ShiftException.
     */
    public static ExportFormat readCardPanelLayout(String posId) throws ShiftException {
        boolean found = true;
        String layout = null;
        try {
            layout = configManager.readValue(posId, "CardPanels", "Layout");
            if ((layout == null) || ("".equals(layout))) {
                found = false;
            }
        } catch (MessageException ex) {
            found = false;
        }
        if (!found) {
            configManager.writeValue(posId, "CardPanels", "Layout", "GroupList");
            return ExportFormat.cp_GroupList;
        }
        if (layout.equals("XMLFile")) {
            return ExportFormat.cp_XMLFile;
        }
        if (layout.equals("GroupList")) {
            return ExportFormat.cp_GroupList;
        }
        if (layout.equals("CategoryList")) {
            return ExportFormat.cp_CategoryList;
        }
        return ExportFormat.cp_GroupList;
    }

    /**
     * Same as readCardPanelLayout(String) for a station or profile given by its id (the store keys
     * it by the id's text). A store failure is printed and gives the group list, the default
     * layout.
     */
    public static ExportFormat readCardPanelLayout(Value2 posId) {
        try {
            return readCardPanelLayout(posId.toString());
        } catch (ShiftException ex) {
            ex.printStackTrace();
            return ExportFormat.cp_GroupList;
        }
    }

    /**
     * Writes the same three words that readCardPanelLayout recognises, so a write followed by a
     * read returns the same format. A null layout makes the switch throw NullPointerException.
     */
    public static void writeCardPanelLayout(String posId, ExportFormat layout) throws ShiftException {
        switch (layout) {
            case cp_XMLFile:
                configManager.writeValue(posId, "CardPanels", "Layout", "XMLFile");
                break;
            case cp_CategoryList:
                configManager.writeValue(posId, "CardPanels", "Layout", "CategoryList");
                break;
            case cp_GroupList:
                configManager.writeValue(posId, "CardPanels", "Layout", "GroupList");
                break;
        }
    }

    /**
     * The defaults 2, 3, 9 and 12 of these four getters are written to the store by the first read
     * that finds no value.
     */
    public static int getButtonSizeGrY(String posId) throws ShiftException {
        return readIntParam(posId, "ButtonSizeGrY", 2);
    }

    public static void setButtonSizeGrY(String posId, int height) throws ShiftException {
        writeIntParam(posId, "ButtonSizeGrY", height);
    }

    public static int getButtonSizeGrX(String posId) throws ShiftException {
        return readIntParam(posId, "ButtonSizeGrX", 3);
    }

    public static void setButtonSizeGrX(String posId, int height) throws ShiftException {
        writeIntParam(posId, "ButtonSizeGrX", height);
    }

    public static int getGridSizeGrX(String posId) throws ShiftException {
        return readIntParam(posId, "GridSizeGrX", 9);
    }

    public static void setGridSizeGrX(String posId, int height) throws ShiftException {
        writeIntParam(posId, "GridSizeGrX", height);
    }

    public static int getGridSizeGrY(String posId) throws ShiftException {
        return readIntParam(posId, "GridSizeGrY", 12);
    }

    public static void setGridSizeGrY(String posId, int height) throws ShiftException {
        writeIntParam(posId, "GridSizeGrY", height);
    }

    /**
     * Missing, empty or unreadable values are seeded with the default. Stored text is parsed with
     * Integer.parseInt, so a value like "abc" throws NumberFormatException instead of giving the
     * default.
     */
    private static int readIntParam(String posId, String name, int defaultValue) throws ShiftException {
        boolean found = true;
        String value = null;
        try {
            value = configManager.readValue(posId, "CardPanels", name);
            if ((value == null) || ("".equals(value))) {
                found = false;
            }
        } catch (MessageException ex) {
            found = false;
        }
        if (!found) {
            configManager.writeValue(posId, "CardPanels", name, String.valueOf(defaultValue));
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    private static void writeIntParam(String posId, String name, int value) throws ShiftException {
        String strValue = String.valueOf(value);
        configManager.writeValue(posId, "CardPanels", name, strValue);
    }

    /**
     * Same default rule in any section. A failed write of the default is printed and ignored, and
     * the default is still returned. A null default is written as the text "null" by
     * String.valueOf but returned as null.
     */
    public static String readStringParam(String posId, String section, String name, String defaultValue) {
        boolean found = true;
        String value = null;
        try {
            value = configManager.readValue(posId, section, name);
            if ((value == null) || ("".equals(value))) {
                found = false;
            }
        } catch (MessageException ex) {
            found = false;
        }
        if (!found) {
            try {
                configManager.writeValue(posId, section, name, String.valueOf(defaultValue));
            } catch (ShiftException ex) {
                ex.printStackTrace();
            }
            return defaultValue;
        }
        return value;
    }

    /**
     * Rewraps a store read failure as ConfigException2 with the same message and cause. A null
     * value is passed through unchanged.
     */
    private static String readStringOrThrow(String posId, String section, String name) throws ConfigException2 {
        try {
            return configManager.readValue(posId, section, name);
        } catch (MessageException ex) {
            throw new ConfigException2(ex.getMessage(), ex);
        }
    }

    /**
     * Splits on commas and trims each item. For example, " a, b ,c" gives ["a","b","c"]. A blank
     * value gives an empty array, and a null read value throws ConfigException2.
     */
    private static String[] readStringListOrThrow(String posId, String section, String name) throws ConfigException2 {
        String[] result = new String[0];
        String data = readStringOrThrow(posId, section, name);
        if (data == null) {
            throw new ConfigException2(name + " is not set", (Throwable) null);
        }
        if (data.trim().length() != 0) {
            result = data.split(",");
            for (int i = 0; i < result.length; i++) {
                result[i] = result[i].trim();
            }
        }
        return result;
    }

    /**
     * Any failure, including an unset value, writes the default as a comma list and returns the
     * same array object. A stored empty value gives an empty array, not the default.
     */
    private static String[] readStringListWithDefault(String posId, String section, String name, String[] defaultValue) {
        try {
            return readStringListOrThrow(posId, section, name);
        } catch (ConfigException2 ex) {
            try {
                writeStringList(posId, section, name, defaultValue);
            } catch (ConfigException2 ex2) {
                ex2.printStackTrace();
            }
            return defaultValue;
        }
    }

    /**
     * Joins the items with commas and no escaping. For example, ["a","b"] is stored as "a,b", an
     * item "x,y" reads back as two items, and an empty array is stored as "", which reads back as
     * an empty array.
     */
    private static void writeStringList(String posId, String section, String name, String[] values) throws ConfigException2 {
        String strValue = "";
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                strValue = strValue + ",";
            }
            strValue = strValue + values[i];
        }
        writeStringOrThrow(posId, section, name, strValue);
    }

    private static void writeStringOrThrow(String posId, String section, String name, String value) throws ConfigException2 {
        try {
            configManager.writeValue(posId, section, name, value);
        } catch (ShiftException ex) {
            throw new ConfigException2(ex.getMessage(), ex);
        }
    }

    public static void writeBooleanParam(String posId, String section, String name, boolean value) throws ShiftException {
        String strValue = "";
        if (value) {
            strValue = "Y";
        } else {
            strValue = "N";
        }
        configManager.writeValue(posId, section, name, strValue);
    }

    /**
     * Any non-null text other than "Y" or "1" (ignoring case) gives false and is not rewritten. A
     * null value or a read failure writes the default, silently ignores a failed write, and
     * returns the default.
     */
    public static boolean readBooleanParam(String posId, String section, String name, boolean defaultValue) {
        try {
            String value = configManager.readValue(posId, section, name);
            if (value != null) {
                // Same test as readBooleanFlag, on the value read once.
                return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("1");
            }
        } catch (MessageException ex) {
        }
        try {
            writeBooleanParam(posId, section, name, defaultValue);
        } catch (ShiftException ex2) {
        }
        return defaultValue;
    }

    // "Y" or "1" (case-insensitive) means true
    public static boolean readBooleanFlag(String posId, String section, String name) throws MessageException {
        // compareToIgnoreCase returns 0 when the texts are equal ignoring case.
        int OK = 0;
        String value = configManager.readValue(posId, section, name);
        boolean result;
        if ((value.compareToIgnoreCase("Y") == OK)
                || (value.compareToIgnoreCase("1") == OK)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The key is listName plus "Columns" in section "UiNonFood"; for example, "Sales" reads
     * "SalesColumns". An unset list is seeded with columns.
     */
    public static String[] getNonFoodColumns(String posId, String listName, String[] columns) {
        return readStringListWithDefault(posId, "UiNonFood", listName + "Columns", columns);
    }

    public static void setNonFoodColumns(String posId, String listName, String[] columns) {
        String name = listName + "Columns";
        try {
            writeStringList(posId, "UiNonFood", name, columns);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the current time as ISO text under section "Reload", using the group text as the key
     * and cashNo as the station id. A store failure becomes ConfigException2.
     */
    public static void setReloadTimestamp(String cashNo, String posGroup) throws ConfigException2 {
        String paramValue = DateFactory.now().toIsoString();
        writeStringOrThrow(cashNo, "Reload", posGroup, paramValue);
    }

    public static void setInitialized(boolean initialized) {
        ParamConfig.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Writes the same list for each group in posGroups, using the group's text as the station id.
     * A failure for one group is printed and the loop moves on; a null posGroups throws
     * NullPointerException.
     */
    public static void setMiniMarketColumnsForAll(String listName, String[] columns) {
        String name = listName + "Columns";
        for (Value2 pos : (ArrayList<Value2>) posGroups) {
            try {
                writeStringList(pos.toString(), "MiniMarket", name, columns);
            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as setMiniMarketColumnsForAll, but in section "UiNonFood".
     */
    public static void setNonFoodColumnsForAllGroups(String listName, String[] columns) {
        String name = listName + "Columns";
        for (Value2 pos : (ArrayList<Value2>) posGroups) {
            try {
                writeStringList(pos.toString(), "UiNonFood", name, columns);
            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }
    }

    public static ArrayList getCashDesks() {
        return cashDesks;
    }

    public static void setCashDesks(ArrayList cashDesks) {
        ParamConfig.cashDesks = cashDesks;
    }

    public static Receipt2[] getMainItems() {
        return mainItems;
    }

    public static void setMainItems(Receipt2[] mainItems) {
        ParamConfig.mainItems = mainItems;
    }
}
