/*
 * Lookup tables from enum ordinals to case numbers: the two zeroing modes map to 1 and 2, the
 * product count column maps to 1, and every other constant stays 0.
 */
package unnamed;

class StateSwitchMap2
{
  static final int[] columnMap;
  static final int[] zeroingModeMap = new int[FinalStateMode.values().length];
  
  static
  {
    try
    {
      // Each entry sits in its own try, so a constant that is missing from the enum at run time
      // skips only that entry.
      zeroingModeMap[FinalStateMode.StanKoncowyZerowy.ordinal()] = 1;
    }
    catch (NoSuchFieldError error) {}
    try
    {
      zeroingModeMap[FinalStateMode.StanKoncowyZerujeTylkoUjemne.ordinal()] = 2;
    }
    catch (NoSuchFieldError error) {}
    columnMap = new int[DocumentColumn.values().length];
    try
    {
      columnMap[DocumentColumn.PRODUCTCOUNT.ordinal()] = 1;
    }
    catch (NoSuchFieldError error) {}
  }
}
