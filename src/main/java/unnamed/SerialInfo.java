package unnamed;

/**
 * Serial data read back through StockChecker.getSerials.
 */
public interface SerialInfo {
   IdValue getSerialItemId();

   String getSerialNumber();

   String getSerialCode();
}
