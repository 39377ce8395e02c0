/*
 * Enumerates five sources for button images; ButtonSettings defaults to None.
 */
package unnamed;

public enum ImageSource2 {

  None,
  AutoByBarcode,
  ManualByFile,
  Database,
  AutoByBarcodeFromDb
}
