/*
 * Terminals by position with names, codes, records and payment sessions, plus selection, the
 * current session and a refresh.
 */
package unnamed;

public interface TerminalGroup
{
  public int size();
  public void select(int i);
  public String getTerminalName(int pos);
  public String getTerminalCode(int pos);
  public Value2 getRecord(int pos);
  public PaymentSession5 getSession(int pos);
  public PaymentSession5 getCurrentSession();  
  public void refresh();
}
