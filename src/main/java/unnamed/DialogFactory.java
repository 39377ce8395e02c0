/*
 * Builds a PosVimanaEngine, passing all six arguments unchanged and in order to its constructor.
 */
package unnamed;

public class DialogFactory
{
  public static PosVimanaEngine createDialog(Logger2 posMain, MessageLogger logger, String idStr, int registrationCode, int customerId, int machineId)
  {
    return new PosVimanaEngine(posMain, logger, idStr, registrationCode, customerId, machineId);
  }
}
