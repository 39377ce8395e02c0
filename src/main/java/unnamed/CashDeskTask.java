/*
 * Shared base for TaskThread tasks: the owning service plus the error that rethrowError() throws.
 */
package unnamed;

abstract class CashDeskTask
  implements Runnable
{
  PrinterConfigException error = null;
  final CashDeskService owner;
  
  CashDeskTask(CashDeskService cashDeskService) { owner = cashDeskService; }
}
