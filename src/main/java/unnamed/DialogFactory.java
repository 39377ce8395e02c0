package unnamed;

public class DialogFactory
{
  public static PosDialog createDialog(Logger2 posMain, MessageLogger logger, String idStr, int registrationCode, int customerId, int machineId)
  {
    return new PosDialog(posMain, logger, idStr, registrationCode, customerId, machineId);
  }
}
