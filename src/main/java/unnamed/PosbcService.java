package unnamed;

/**
 * Callbacks a self-checkout host makes into the POS session: session and transaction lifecycle,
 * acknowledgements, pinpad, online state, display and printer output.
 * {@link PosEventAdapter} gives each an empty body.
 */
public interface PosbcService {

  void sendAck(RequestInfo requestInfo, int i, boolean b) throws PosbcException;

  void beginTransaction(RequestInfo requestInfo);

  void endTransaction(RequestInfo requestInfo);

  void releaseSession();

  void registerListener(CalendarDate dateTimeValue, boolean b);

  void setPinpadEnabled(boolean b, boolean b1) throws PosOperationException;

  void resetSession();

  void displayMessage(String s, boolean b);

  void setOnline(boolean online) throws PosbcException;

  void printReceipt(String[] strings, boolean b);

  void printJournal(String[] strings, boolean b);

  void displayLines(String[] strings);

  void finishTransaction();
}
