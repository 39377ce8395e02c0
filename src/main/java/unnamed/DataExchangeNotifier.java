/*
 * Routes exchange messages to the logger and broadcasts status changes to registered listeners.
 * stop, start and warnImport each log an INFO line and call onStatus on every listener. The last
 * stop reason and the last import warning are kept so that addListener can replay them to a
 * newcomer. Listener changes and broadcasts are synchronized on this object, so listener callbacks
 * run while its lock is held.
 */
package unnamed;

import java.util.ArrayList;

class DataExchangeNotifier implements DocumentLogger
{
private ArrayList<ScaleStatusListener> listeners = new ArrayList<>();
private Logger2 logger = null;
private MessageLogger2 statusHandler = null;
/**
 * Non-null while stopped; start clears it.
 */
private String stoppedMessage = null;
private String importWarningMessage = null;
public DataExchangeNotifier(Logger2 logger)
{
this.logger = logger;
}
@Override
public void log(MessageSeverity level,String text){
    // ERROR, WARNING and INFO map to SEVERE, WARNING and FINE; any other severity is not logged
    // but is still forwarded to statusHandler when one is set.
    switch (level)
    {
        case ERROR:
            logger.log(java.util.logging.Level.SEVERE,text);
            break;
        case WARNING:
            logger.log(java.util.logging.Level.WARNING, text);
            break;
        case INFO:
            logger.log(java.util.logging.Level.FINE, text);
            break;
    }
    if (statusHandler != null)
    statusHandler.log(level,text);
}
private void notifyStatus(ScaleStatus status, String description)
{
    // Any other status leaves the text empty and logs nothing.
    String text = "";
    switch (status)
    {
        case STOPPED:
            text = "Info: Wymiana danych zatrzymana, " + description;
            logger.log(java.util.logging.Level.INFO,text);
            break;
        case WORKING:
            text = "Info: Wymiana danych uruchomiona, " + description;
            logger.log(java.util.logging.Level.INFO, text);
            break;
        case IMPORT_WORNING:
            text = "Info: Wymiana danych co\u015b nie tak z importem, " + description;
            logger.log(java.util.logging.Level.INFO, text);
            break;
        default:
            break;
    }
}
synchronized void notifyFinished()
{
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onError();
}
synchronized void notifyStarted()
{
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onConnected();
}
synchronized void notifyRunning()
{
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onDisconnected();
}
@Override
public synchronized void stop(String reason)
{
stoppedMessage = reason;
notifyStatus(ScaleStatus.STOPPED, reason);
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onStatus(ScaleStatus.STOPPED, reason);
}
@Override
public synchronized void start(String message)
{
stoppedMessage = null;
notifyStatus(ScaleStatus.WORKING, message);
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onStatus(ScaleStatus.WORKING, message);
}
public synchronized void addListener(ScaleStatusListener listener)
{
boolean toAdd = true;
for (int index = 0; index < listeners.size(); index++)
{
// Compared by identity; a listener already registered is neither added again nor sent the replayed
// status.
if (listeners.get(index) == listener)
{
toAdd = false;
break;
}
}
if (toAdd)
{
// Replays the current stopped state and import warning before adding, so the new listener starts
// in step with earlier broadcasts.
if (stoppedMessage != null)
listener.onStatus(ScaleStatus.STOPPED, stoppedMessage);
if (importWarningMessage != null)
listener.onStatus(ScaleStatus.IMPORT_WORNING, importWarningMessage);
listeners.add(listener);
}
}
public synchronized void removeListener(ScaleStatusListener listener)
{
for (int index = 0; index < listeners.size(); index++)
{
if (listeners.get(index) == listener)
{
listeners.remove(index);
// While stopped, the removed listener receives a WORKING status with empty text.
if (stoppedMessage != null)
listener.onStatus(ScaleStatus.WORKING, "");
break;
}
}
// Cleared even when the listener was not registered.
importWarningMessage = null;
}
@Override
public void report(MessageSeverity level,String text,Throwable tr)
{
// Same severity mapping as log, with the throwable passed on to the logger.
switch (level)
{
case ERROR:
logger.log(java.util.logging.Level.SEVERE,text,tr);
break;
case WARNING:
logger.log(java.util.logging.Level.WARNING, text,tr);
break;
case INFO:
logger.log(java.util.logging.Level.FINE, text,tr);
break;
}
if (statusHandler != null)
statusHandler.log(level,text);
}
@Override
public synchronized void warnImport(String text)
{
// Like stop and start, this is synchronized, so it does not run alongside list changes.
importWarningMessage = text;
notifyStatus(ScaleStatus.IMPORT_WORNING, text);
for (int index = 0; index < listeners.size(); index++)
listeners.get(index).onStatus(ScaleStatus.IMPORT_WORNING, text);
}
}
