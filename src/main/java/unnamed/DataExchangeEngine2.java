/*
 * Exports new receipts from a local store to a remote session, driven by a background thread.
 * runExchange opens the session, then for each counter reads that counter's saved last receipt id
 * and last time and queries later receipts. It sends rows of type 1 or 29 (when filterDate is set,
 * only those dated on or after it) and saves the new position. start creates one
 * DataExchangeRunner thread that calls runExchange repeatedly, and stop sets a flag that this
 * thread polls. All parameters are copied from the DataExchangeSettings given to the constructor.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DataExchangeEngine2
{
private ReceiptService2 store;
private ChainSessionApi exporter;
private int cashRegisterNumber;
private int shopNumber;
private int[] lastReceiptIds = { 0, 0, 0, 0 };
private String dataPath = "";
/**
 * Volatile because stop writes it on the caller's thread while the runner thread reads it.
 */
volatile boolean stopRequested = false;
Logger2 logger = null;
int intervalSeconds = 300;
private DataExchangeRunner worker = null;
private Thread workerThread = null;
private CalendarDate filterDate = null;
private boolean searchShortCodes = false;
public DataExchangeEngine2(DataExchangeSettings params)
{
exporter = params.exporter;
store=params.store;
cashRegisterNumber = params.cashRegisterNumber;
shopNumber = params.shopNumber;
lastReceiptIds = params.lastReceiptIds;
dataPath = params.dataPath;
logger = params.logger;
intervalSeconds = params.intervalSeconds;
filterDate = params.filterDate;
searchShortCodes = params.searchShortCodes;
}
void runExchange() throws Exception
{
try
{
exporter.startSession(cashRegisterNumber, lastReceiptIds, dataPath);
Counter[] printers = store.getCounters(false, true);
UdrIdFactory session = PosPremiumDb.getSessionProvider();
int index = 0;
for (;;)
{
if (index >= printers.length)
break;
int printerNumber = printers[index].getIndex();
CalendarDate startDate1;
{
// If the saved time is missing, empty or does not parse, the query starts from 1900-01-01,
// covering all history.
CalendarDate startDate2 = DateFactory.of(1900, 1, 1);
if (true)
{
String time;
{
// Position is kept per counter under keys suffixed by its index, e.g. PclDataExchangeLastTime_2.
String optionName = "PclDataExchangeLastTime_" + Integer.toString(printerNumber);
time = store.queryReceipt(optionName);
}
{
try
{
if (time.length() > 0)
startDate2 = DateFactory.fromCompact(time);
}
catch (Throwable e)
{
;
}
}
startDate1 = startDate2;
}
}
Integer startReceiptId;
{
// A missing or unparsable saved id gives 0, so the query below starts from receipt id 1.
startReceiptId = 0;
if (true)
{
String value;
{
String optionName = "PclDataExchangeLastReceiptId_" + Integer.toString(printerNumber);
value = store.queryReceipt(optionName);
}
{
try
{
if (value.length() > 0)
startReceiptId = Integer.parseInt(value);
}
catch (Throwable e)
{
;
}
}
}
}
ArrayList dataTypes = new ArrayList();
dataTypes.add(1);
// Server time is captured before the query and is stored as this counter's next start time once
// the cursor is read.
CalendarDate finishDate = store.getServerTime();
Thread.sleep(100);
RefreshableView cursor = store.queryComplex(printerNumber, dataTypes, startReceiptId + 1, null, startDate1, null);
while (cursor.next())
{
FieldAccessor row = cursor.getModel();
int isDocUpdated = 0;
if (row.hasField("IsDocUpdated"))
isDocUpdated = row.getInteger("IsDocUpdated");
Integer type = row.getInteger("type");
Value2 receiptId = row.getValue("receiptid");
int[] pk = session.getIntArray(receiptId);
// Only types 1 and 29 are exported; other rows just advance the position.
switch (type)
{
case 1:
case 29:
{
boolean ok = true;
if (filterDate != null)
{
CalendarDate operationDate = DateFactory.fromCompact(row.getDate("OperationDate"));
if (operationDate.compareDates(filterDate) < 0)
ok = false;
}
if (ok)
{
FieldStruct params = DataUtils.toMutable(store.loadRecord(receiptId, true, false));
params.setInteger("IsDocUpdated", isDocUpdated);
params.setList("AutomatyczneRecepturyDoParagonu", new StructValue(DataType4.STRUCT));
params.setBoolean("IsFromMM", MainApplication.isMiniMarketOrNetProduct());
params.setInteger("PclNumerKasy", cashRegisterNumber);
params.setInteger("PosId", cashRegisterNumber);
params.setInteger("PclNumerSklepu", shopNumber);
params.setInteger("ShopNumber", shopNumber);
params.setInteger("PclSzukajKodyKrotkie", searchShortCodes ? 1 : 0);
exporter.sendRequest(params);
}
break;
}
default:
break;
}
// Position advances for every row, exported or skipped: if the last row read has pk[1] 43, then 43
// is saved and the next run queries from 44.
startReceiptId = pk[1];
}
cursor.close();
{
String optionName = "PclDataExchangeLastReceiptId_" + Integer.toString(printerNumber);
// Saved only after the cursor is fully read, so a failure midway keeps the previous position and
// those receipts are read again on the next run.
store.saveSetting(optionName, Integer.toString(startReceiptId));
}
{
String optionName = "PclDataExchangeLastTime_" + Integer.toString(printerNumber);
store.saveSetting(optionName, finishDate.toIsoString());
}
index += 1;
{
continue;
}
}
{
// Reached only when every counter finished; on failure only the disconnect in finally runs.
exporter.closeSession();
}
}
catch (Throwable e)
{
// Any failure, errors included, is rethrown as a checked Exception keeping its message and cause.
throw new Exception(e.getMessage(), e);
}
finally
{
exporter.disconnect();
}
}
public void start()
{
// Only the first call starts a thread; worker is never reset, so calling start after stop does not
// restart it.
if (worker == null)
{
worker = new DataExchangeRunner(this);
workerThread = new Thread(worker);
workerThread.start();
}
}
public void stop()
{
// Only sets the flag; an exchange already running completes before the runner checks it.
stopRequested = true;
}
}
