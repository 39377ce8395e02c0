/*
 * Device with nothing attached: readWeight always throws an OTHER-type ScaleException with a
 * localized message, and the listener and close calls do nothing.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class UnconnectedScale implements ScaleDevice
{
  @Override
  public INumber readWeight() throws ScaleException
  {
    throw new ScaleException(PosScaleMessages.getInstance().getString("TSpoofScale.Brak_podlaczonego_urzadzenia"), ScaleErrorType.OTHER);
  }

  @Override
  public void addListener(ScaleListener listener) {}

  @Override
  public void removeListener(ScaleListener listener) {}

  @Override
  public void close() {}
}
