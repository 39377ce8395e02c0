/*
 * Selection dialog for filtering shifts by status. It feeds the base selection panel five rows of
 * status name and caption, stacks its buttons vertically and fixes its size. The static helpers
 * map a status name back, case-insensitively, to its ShiftStatus constant or to a localized label.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BoxLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ShiftStatusDialog extends SelectionPanel {

   public ShiftStatusDialog(PosWindow window, String[] selection) {
      // Passes the status rows, the preselected names and the select-all, select-none, OK and
      // close keys with their icons to the base panel.
      super(window, buildStatusOptions(), selection, false, false, "Pokaż zmiany",
                                           "Pokaż zmiany", PosKeyDefinitions.selectAllKey, PosKeyDefinitions.selectNoneKey, PosKeyDefinitions.okKey, PosKeyDefinitions.closeKey, IconRegistry.add24, IconRegistry.clear24, IconRegistry.okIcon,
                                           IconRegistry.closeIcon, true);
      // Runs after super has built buttonPanel, replacing its layout with a vertical box.
      this.buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
   }

   @Override
   public Dimension getSize2() {
      // Fixed at 340 by 445 pixels, whatever the content.
      return new Dimension(340, 445);
   }

   private static String[][] buildStatusOptions() {
      ArrayList<String[]> options = new ArrayList();
      // Each row pairs a status's toString with a caption; that same string is what statusFromName
      // and statusLabel match against.
      options.add(new String[] { ShiftStatus.SHIFT_STATUS_OPEN.toString(), "Otwarte" });
      options.add(new String[] { ShiftStatus.SHIFT_STATUS_LOCK.toString(), "Przerwy" });
      options.add(new String[] { ShiftStatus.SHIFT_STATUS_CLOSED.toString(), "Zamknięte" });
      options.add(new String[] { ShiftStatus.SHIFT_STATUS_CLEARED.toString(), "Rozliczone" });
      options.add(new String[] { ShiftStatus.SHIFT_STATUS_ERROR.toString(), "Inne" });
      return options.toArray(new String[options.size()][]);
   }

   public static ShiftStatus statusFromName(String name) {
      if (ShiftStatus.SHIFT_STATUS_OPEN.toString().equalsIgnoreCase(name))
         return ShiftStatus.SHIFT_STATUS_OPEN;
      if (ShiftStatus.SHIFT_STATUS_LOCK.toString().equalsIgnoreCase(name))
         return ShiftStatus.SHIFT_STATUS_LOCK;
      if (ShiftStatus.SHIFT_STATUS_CLOSED.toString().equalsIgnoreCase(name))
         return ShiftStatus.SHIFT_STATUS_CLOSED;
      if (ShiftStatus.SHIFT_STATUS_CLEARED.toString().equalsIgnoreCase(name))
         return ShiftStatus.SHIFT_STATUS_CLEARED;
      if (ShiftStatus.SHIFT_STATUS_ERROR.toString().equalsIgnoreCase(name))
         return ShiftStatus.SHIFT_STATUS_ERROR;
      // An unmatched or null name returns null, so callers must check before use.
      return null;
   }

   public static String statusLabel(String name) {
      String label = "";
      if (ShiftStatus.SHIFT_STATUS_OPEN.toString().equalsIgnoreCase(name))
         return Messages2.getInstance().getString("TVECashierList.Otwarte");
      if (ShiftStatus.SHIFT_STATUS_LOCK.toString().equalsIgnoreCase(name))
         return Messages2.getInstance().getString("TVECashierList.Przerwy");
      if (ShiftStatus.SHIFT_STATUS_CLOSED.toString().equalsIgnoreCase(name))
         return Messages2.getInstance().getString("TVECashierList.Zamkniete");
      if (ShiftStatus.SHIFT_STATUS_CLEARED.toString().equalsIgnoreCase(name))
         return Messages2.getInstance().getString("TVECashierList.Rozliczone");
      if (ShiftStatus.SHIFT_STATUS_ERROR.toString().equalsIgnoreCase(name))
         return Messages2.getInstance().getString("TVECashierList.Inne");
      // An unmatched or null name returns an empty string rather than null, unlike statusFromName.
      return label;
   }
}
