/*
 * Background loop that calls the engine's runExchange, then waits intervalSeconds while polling
 * every 150 ms, until the engine's stop flag is set. Interrupts during the wait are swallowed.
 */
package unnamed;

class DataExchangeRunner implements Runnable
{
final DataExchangeEngine2 engine;
DataExchangeRunner(DataExchangeEngine2 engine)
{
this.engine = engine;
}
@Override
public void run()
{
if (engine.logger != null)
engine.logger.log(java.util.logging.Level.INFO, "TPclDataExchangeEngine - start pracy");
long lastRunTime = 0;
for (;;)
{
// lastRunTime starts at 0, so the first run is immediate; with 300 seconds, the next run starts
// 300000 ms after the previous one ended.
if (System.currentTimeMillis() > lastRunTime + 1000L * engine.intervalSeconds)
{
try
{
engine.runExchange();
}
catch (Throwable e)
{
if (engine.logger != null)
engine.logger.log(java.util.logging.Level.SEVERE, "TPclDataExchangeEngine - " + e.getMessage(), e);
}
lastRunTime = System.currentTimeMillis();
}
else
{
try
{
Thread.sleep(150);
}
catch (InterruptedException e)
{
;
}
}
if (engine.stopRequested)
break;
}
if (engine.logger != null)
engine.logger.log(java.util.logging.Level.INFO, "TPclDataExchangeEngine - koniec pracy");
}
}
