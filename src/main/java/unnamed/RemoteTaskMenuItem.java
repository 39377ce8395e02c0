/*
 * Describes the menu button for one remote task type. Its text, tool tip and normal and pressed
 * icons are picked by switching on the type. Its action string is the constant's name, which
 * RemoteCommandListener matches case-insensitively to open the matching screen. Colours are null
 * and no arguments are passed.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class RemoteTaskMenuItem implements ButtonSpec2 {

   final RemoteTaskType   type;
   final RemoteTaskView owner;

   RemoteTaskMenuItem(final RemoteTaskView owner, final RemoteTaskType type) {
      this.owner = owner;
      this.type = type;
   }

   @Override
   public String getAction() {
      // Must stay equal to the enum constant name, since the command listener compares it with
      // RemoteTaskType names.
      return type.name();
   }

   @Override
   public String[] getArgs() {
      // A new empty array on each call; the command listener's handle does not read args.
      return new String[] {};
   }

   @Override
   public Color getBackground() {
      // No custom background; getForeground likewise returns null.
      return null;
   }

   @Override
   public String getToolTip() {
      String tip = "";
      // Each of the four constants has a case, so the empty string is never returned for a
      // non-null type.
      switch (type) {
      case RemoteFiscalReportDaily:
         tip = Messages2.getInstance().getString("TVERemoteTask.Zlecenie_wydawane_kasom_wykonania_raportu_dobowego_fiskalnego");
         break;
      case RemotePeriodReportShort:
         tip = Messages2.getInstance().getString("TVERemoteTask.Zlecenie_wydane_kasom_wykonania_raportu_okresowego_skroconego");
         break;
      case RemotePeriodReportFull:
         tip = Messages2.getInstance().getString("TVERemoteTask.Zlecenie_wydane_kasom_wykonania_raportu_okresowego_pelnego");
         break;
      case RemoteTaskMonitor:
         tip = Messages2.getInstance().getString("TVERemoteTask.Operacje_przydzielone_i_wykonywane_na_kasach");
         break;
      }
      return tip;
   }

   @Override
   public Color getForeground() {
      return null;
   }

   /**
    * Both period report types share the same icon; the pressed variant differs only by the boolean
    * passed to getIcon.
    */
   @Override
   public ImageIcon getIcon() {
      ImageIcon icon = null;
      switch (type) {
      case RemoteFiscalReportDaily:
         // Size 100 with false gives the normal variant; getPressedIcon repeats this switch with
         // true.
         icon = IconRegistry.dailyFiscalReport.getIcon(100, false);
         break;
      case RemotePeriodReportShort:
         icon = IconRegistry.periodFiscalReport.getIcon(100, false);
         break;
      case RemotePeriodReportFull:
         icon = IconRegistry.periodFiscalReport.getIcon(100, false);
         break;
      case RemoteTaskMonitor:
         // The monitor button uses the deposit icon.
         icon = IconRegistry.deposit.getIcon(100, false);
         break;
      }
      return icon;
   }

   @Override
   public String getText() {
      String text = "";
      // Captions come from the localized message bundle, one key per type.
      switch (type) {
      case RemoteFiscalReportDaily:
         text = Messages2.getInstance().getString("TVERemoteTask.Raport_dobowy_fiskalny");
         break;
      case RemotePeriodReportShort:
         text = Messages2.getInstance().getString("TVERemoteTask.Raport_okresowy_skrocony");
         break;
      case RemotePeriodReportFull:
         text = Messages2.getInstance().getString("TVERemoteTask.Raport_okresowy_pelny");
         break;
      case RemoteTaskMonitor:
         text = Messages2.getInstance().getString("TVERemoteTask.Stan_operacji_na_kasach");
         break;
      }
      return text;
   }

   @Override
   public ImageIcon getPressedIcon() {
      // Mirrors getIcon case by case, so a type added there must also be added here to get a
      // pressed icon.
      ImageIcon icon = null;
      switch (type) {
      case RemoteFiscalReportDaily:
         icon = IconRegistry.dailyFiscalReport.getIcon(100, true);
         break;
      case RemotePeriodReportShort:
         icon = IconRegistry.periodFiscalReport.getIcon(100, true);
         break;
      case RemotePeriodReportFull:
         icon = IconRegistry.periodFiscalReport.getIcon(100, true);
         break;
      case RemoteTaskMonitor:
         icon = IconRegistry.deposit.getIcon(100, true);
         break;
      }
      return icon;
   }
}
