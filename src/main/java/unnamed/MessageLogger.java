package unnamed;

public abstract interface MessageLogger
{

  public abstract void logError(String paramString1, String paramString2);

  public abstract void flush();

  public abstract void close();

  public abstract void logWarning(String paramString1, String paramString2);

  public abstract void logInfo(String paramString1, String paramString2);

  public abstract void logEvent(String paramString1, int paramInt, String paramString2);

  public abstract void logEventDetail(String paramString1, int paramInt, String paramString2, String paramString3);

  public abstract void logDebug(String paramString1, String paramString2);

  public abstract void logCode(String paramString1, int paramInt);

  public abstract void rotate();

  public abstract void logTrace(String paramString);

  public abstract void logErrorMessage(String paramString);

  public abstract void logWarningMessage(String paramString);

  public abstract void reset();

  public abstract void logDebugMessage(String paramString);

  public abstract void logPair(String paramString1, String paramString2);

  public abstract void start4();

  public abstract void stop();

  public abstract void logTransaction(String paramString1, String paramString2, String paramString3);

  public abstract void finish();

  public abstract void logDetails(String paramString1, String paramString2, String paramString3);

  public abstract void logInfoMessage(String paramString);

  public abstract void logTagged(String paramString);

  public abstract void commit();

  public abstract void dispose2();
}
