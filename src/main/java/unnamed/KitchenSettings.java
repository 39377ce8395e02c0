/*
 * Holds the kitchen options passed to its constructor and hands them out through the KitchenConfig
 * getters; every field is final, so the values never change after construction, except the base
 * path, which is asked of the resources on each call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppResources;
import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

/**
 * The kitchen settings read once from the configuration (KitchenPrinterHandler): kitchen server
 * and fiscal printer output, the kitchen printer number, the Application flags
 * FiscalPrintFormulaItems, FiscalPrintGastrosetItems, FiscalPrintOnlyChanges and
 * PrintTableNumberOnOrderPrintings, the product name form, and the program folder under which the
 * kitchen order cache is kept.
 */
public class KitchenSettings implements KitchenConfig {

    private final boolean kitchenEnabled;
    private final boolean fiscalEnabled;
    private final int printerNumber;
    private final boolean formulaItems;
    private final boolean gastrosetItems;
    private final boolean onlyChanges;
    private final boolean tableNumber;
    private final NameDisplayMode nameMode;
    private final AppResources resources;

    /**
     * Arguments are taken by position in field order; swapping two neighbouring booleans still
     * compiles, so callers must keep this order.
     */
    public KitchenSettings(boolean kitchenEnabled, boolean fiscalEnabled, int printerNumber,
            boolean formulaItems, boolean gastrosetItems, boolean onlyChanges, boolean tableNumber,
            NameDisplayMode nameMode, AppResources resources) {
        this.kitchenEnabled = kitchenEnabled;
        this.fiscalEnabled = fiscalEnabled;
        this.printerNumber = printerNumber;
        this.formulaItems = formulaItems;
        this.gastrosetItems = gastrosetItems;
        this.onlyChanges = onlyChanges;
        this.tableNumber = tableNumber;
        this.nameMode = nameMode;
        this.resources = resources;
    }

    @Override
    public boolean isSendOnOrder() {
        return kitchenEnabled;
    }

    @Override
    public boolean isPrintEnabled() {
        return fiscalEnabled;
    }

    @Override
    public int getStationNo() {
        return printerNumber;
    }

    /**
     * The KitchenConfig names differ from the stored flags: this one returns the formula-items
     * flag.
     */
    @Override
    public boolean isShowChanges() {
        return formulaItems;
    }

    @Override
    public boolean isPrintExtra() {
        return gastrosetItems;
    }

    /**
     * Returns the only-changes flag.
     */
    @Override
    public boolean isReturnCopy() {
        return onlyChanges;
    }

    /**
     * Returns the table-number flag.
     */
    @Override
    public boolean isShowNames() {
        return tableNumber;
    }

    @Override
    public NameDisplayMode getNameMode() {
        return nameMode;
    }

    /**
     * Not stored at construction; the working folder is read from resources on every call.
     */
    @Override
    public String getBasePath() {
        return resources.getWorkingDir();
    }
}
