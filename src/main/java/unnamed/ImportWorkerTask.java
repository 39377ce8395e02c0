package unnamed;

/**
 * Each cycle refreshes online flags, checks the import directory only when a monitor is set, then
 * processes everything.
 */
class ImportWorkerTask extends PeriodicExchangeThread
{
final ExchangeWriter owner;
ImportWorkerTask(ExchangeWriter owner, int period)
{
super(period);
this.owner = owner;
}
@Override
protected void performCycle()
{
// The thread starts in the superclass constructor, before owner is set.
if (owner == null)
return;
try
{
owner.updateOnlineFlags();
if (owner.progressMonitor != null)
owner.checkImportDir();
owner.processAll();
}
catch (ExchangeException e)
{
// Format errors are printed and the next cycle still runs.
e.printStackTrace();
}
}
}
