/*
 * Holds display labels for monitoring, each resolved once when an instance is created and fixed
 * after that.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.MonitorTexts;

class MonitoringTexts {
  final String operatorLabel = MessagesBundle.getInstance().getString("TMonitoringDef.Operator");
  final String paragonLabel = MessagesBundle.getInstance().getString("TMonitoringDef.Paragon");
  final String kasaLabel = MessagesBundle.getInstance().getString("TMonitoringDef.Kasa");
  /**
   * Taken from the lists field of a new MonitorTexts instead of from MessagesBundle.
   */
  final String defaultLabel = new MonitorTexts().lists;
  final String configurationLabel = MessagesBundle.getInstance().getString("TMonitoringDef.Konfiguracja");
  final String labelPrinterLabel = MessagesBundle.getInstance().getString("TMonitoringDef.Drukarka_etykiet");
}
