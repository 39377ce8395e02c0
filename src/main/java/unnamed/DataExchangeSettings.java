/*
 * Plain holder of the values that DataExchangeEngine2's constructor takes; lastReceiptIds is
 * stored by reference there.
 */
package unnamed;

public class DataExchangeSettings
{
public int cashRegisterNumber;
public int shopNumber;
public ReceiptService2 store;
public ChainSessionApi exporter;
public int[] lastReceiptIds;
public String dataPath;
public Logger2 logger;
public int intervalSeconds;
public CalendarDate filterDate;
public boolean searchShortCodes;
}
