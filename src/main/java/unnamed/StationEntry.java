package unnamed;

/**
 * Reprezentuje jedno stanowisko POS
 */
class StationEntry {

   String stationName;
   String printerName;

   /* Zaciganie z bazy danych */
   public StationEntry(DatabaseTabs parent, String stationName, String printerName) throws DetailedException {
      // The empty-string defaults are overwritten at once; a null argument stays null. The parent
      // argument is not stored.
      this.stationName = "";
      this.printerName = "";
      this.stationName = stationName;
      this.printerName = printerName;
   }
}
