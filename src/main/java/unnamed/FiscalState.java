/*
 * The three values passed to FiscalStatusListener.onFiscalStateChanged.
 */
package unnamed;

public enum FiscalState
{
  fsNormal,  fsWaiting,  fsDone;
}
