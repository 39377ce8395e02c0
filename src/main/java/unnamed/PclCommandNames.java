/*
 * Maps each PclCommandType to its command name and gives the name of the data exchange these
 * commands belong to.
 */
package unnamed;

public class PclCommandNames extends PclDataExchangeBase {
  /**
   * Zwraca nazwę wymiany danych
   */
  public static String getExchangeName(){
    return "PclDataExchg";
  }

  /**
   * Zwraca nazwę podanego typu rozkazu
   */
  public static String getCommandString(PclCommandType commandType) throws DataExchangeException2{
    // Every current PclCommandType constant has a case, so the default is reached only by a
    // constant without one. A null commandType throws NullPointerException at the switch itself.
    switch (commandType){
      case pcldxSendReceipt: return new String("pcldxSendReceipt");
      case pcldxSendAndReadTime: return new String("pcldxSendAndReadTime");
      case pcldxStartDbxSessionAsPrinter: return new String("pcldxStartDbxSessionAsPrinter");
      case pcldxStopDbxSession: return new String("pcldxStopDbxSession");
      default: throw new DataExchangeException2("Nieprawidłowy typ rozkazu");
    }
  }
}
