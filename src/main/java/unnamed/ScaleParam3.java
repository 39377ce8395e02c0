package unnamed;

enum ScaleParam3 {

  cfgScaleDriverDir,

  cfgScaleAddressIP,

  cfgTimeoutResult,

  cfgBarcodeFormat,

  cfgLabelFormat,

  /**
   * Index 0 means descriptions are exported.
   */
  cfgDibalExportDescription,      // Eksportować opisy produktów 1/2/3

  cfgDibalFontSizeDescription,    // Czcionka Opisy na etykiecie

  cfgDibalFontSizeProduct,        // Czcionka nazwy towaru na etykiecie

  /**
   * Index 0 prints the packing date.
   */
  cfgDibalPrntPackedDay,          // Drukować daty pakowania

  cfgDibalExeHide,

  PluCreateMethod,
  PluWhatIsWeighed,
  PluStart,
  PluEnd,
  PluPefixShortCode,

  Name,
}
