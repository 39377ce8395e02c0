/*
 * A device that also sells prepaids through a PrepaidSession and exposes its supported codes, a
 * label per index and an item catalog.
 */
package unnamed;

public interface TerminalDevice extends PosDevice {

    PrepaidSession getLoadHandler() throws DeviceException2;

    boolean isRefundEnabled();

    boolean isImportEnabled();

    String[] getSupportedCodes();

    String getCodeLabel(int index) throws DeviceException2;

    ItemCatalog2 getImporter() throws DeviceException2;
}
