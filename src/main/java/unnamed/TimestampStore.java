/*
 * Stores and reads per-gate timestamps as formatted settings in a ParabonGateway. The key is the
 * gate id and the server joined by an underscore, so gate 7 on server "srv" uses the key "7_srv".
 */
package unnamed;

public class TimestampStore {

  static public String buildKey(int ExternalGateId, String server) {
    return String.valueOf(ExternalGateId) + "_" + server;
  }

  static public CalendarDate getTimestamp(ParabonGateway pm, int ExternalGateId, String server) throws DataExchangeException {
    return getOrCreateTimestamp(pm, buildKey(ExternalGateId, server));
  }

  static public void setTimestamp(ParabonGateway pm, long timestamp, int ExternalGateId, String server) throws DataExchangeException {
    pm.saveSetting(buildKey(ExternalGateId, server), DateFactory.fromMillis(timestamp).format2("yyyy-MM-dd HH:mm:ss.SSS"));
  }

  static public void storeTimestamp(CalendarDate date, String key, ParabonGateway pm) throws DataExchangeException {
    pm.saveSetting(key, date.format2("yyyy-MM-dd HH:mm:ss.SSS"));
  }

  /**
   * When queryReceipt returns an empty string, the time that DateFactory.fromMillis(1L) formats to
   * is saved first, so later reads find a value. The parsed date always has its day of month set
   * to 2 before it is returned, and unparseable text becomes a DataExchangeException.
   */
  static public CalendarDate getOrCreateTimestamp(ParabonGateway pm, String key) throws DataExchangeException {
    String date = pm.queryReceipt(key);
    if (date.equals("")) {
      date = DateFactory.fromMillis(1L).format2("yyyy-MM-dd HH:mm:ss.SSS");
      pm.saveSetting(key, date);
    }
    try {
      CalendarDate result = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss.SSS", date);
      result.setDayOfMonth(2);
      return result;
    } catch (DateException ex) {
      throw new DataExchangeException("Błąd konwersji czasu odczytanego z bazy: " + date, ex);
    }

  }
}
