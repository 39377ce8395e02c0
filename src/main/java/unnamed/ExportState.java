package unnamed;

// Stan towaru podczas eksportu

enum ExportState {
  /**
   * States a scale item can be in during export.
   */
  st_Add,  // Add item to scale number
  st_Del,  // Delete number
  st_Upd,  // Update number
  st_None  // Ignore behaviour (wrongly formatted number for a scale type)
}
