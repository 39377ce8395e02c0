/*
 * Declares a logger contract. Its methods take one to three strings, three of them also an int.
 * Nine methods take no arguments. DialogFactory passes an instance on to PosVimanaEngine.
 */
package unnamed;

/**
 * Interfaces are implicitly abstract and their methods implicitly public abstract, so these
 * modifiers change nothing.
 */
public abstract interface MessageLogger
{

  public abstract void logError(String login, String password);

  public abstract void flush();

  public abstract void close();

  public abstract void logWarning(String article, String forceMode);

  public abstract void logInfo(String article, String quantity);

  public abstract void logEvent(String productLookup, int lineNumber, String quantity);

  public abstract void logEventDetail(String productLookup, int lineNumber, String discountType, String amount);

  public abstract void logDebug(String discountType, String amount);

  public abstract void logCode(String productLookup, int lineNumber);

  public abstract void rotate();

  public abstract void logTrace(String verifyResult);

  public abstract void logErrorMessage(String verifyResult);

  public abstract void logWarningMessage(String pinInput);

  public abstract void reset();

  public abstract void logDebugMessage(String nip);

  public abstract void logPair(String panelInfo, String customerId);

  public abstract void start4();

  public abstract void stop();

  public abstract void logTransaction(String methodCode, String currencyCode, String amount);

  public abstract void finish();

  public abstract void logDetails(String name, String password, String funcChecked);

  public abstract void logInfoMessage(String operationCode);

  public abstract void logTagged(String scannerState);

  public abstract void commit();

  public abstract void dispose2();
}
