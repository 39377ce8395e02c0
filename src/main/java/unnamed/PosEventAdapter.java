/*
 * Gives the PosbcService methods it overrides empty bodies, so abstract subclasses override only
 * what they need. setOnline is the one exception, and it always throws.
 */
package unnamed;

public abstract class PosEventAdapter implements PosbcService {

  @Override
  public void sendAck(RequestInfo requestInfo, int i, boolean b) throws PosbcException {}

  @Override
  public void beginTransaction(RequestInfo requestInfo) {}

  @Override
  public void endTransaction(RequestInfo requestInfo) {}

  @Override
  public void releaseSession() {}

  @Override
  public void registerListener(CalendarDate dateTimeValue, boolean b) {}

  @Override
  public void setPinpadEnabled(boolean b, boolean b1) throws PosOperationException {}

  @Override
  public void resetSession() {}

  @Override
  public void displayMessage(String s, boolean b) {}

  @Override
  public void setOnline(boolean online) throws PosbcException {
    // Every call fails with ARCHIVED_RECEIPTS_NOT_AVAILABLE, whose getMessage is a fixed text
    // rather than the raw code.
    throw new PosbcException(PosErrorCode.ARCHIVED_RECEIPTS_NOT_AVAILABLE);
  }

  @Override
  public void printReceipt(String[] strings, boolean b) {}

  @Override
  public void printJournal(String[] strings, boolean b) {}

  @Override
  public void displayLines(String[] strings) {}

  @Override
  public void finishTransaction() {}



}
