/*
 * Command that checks an unlocked document with a loaded controller before printing: it asks a
 * yes/no question and runs saveComment. A NO answer or a failing saveComment stops the print.
 * Otherwise a selection dialog backed by InventoryPrintModeChooser lets the user pick the print
 * mode.
 */
package unnamed;

import java.util.logging.Level;

class InventoryPrintAction implements CommandHandler {
  final InventoryDocumentEditor owner;

  InventoryPrintAction(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    // Locked documents, and controllers that are not loaded, go straight to the mode choice.
    if (!owner.getDocument().isLocked()) {
      if (owner.documentController.isLoaded()) {
        if (owner.session.createDialog("Uwaga", "Przed wydrukiem remanentu nale\u017Cy scali\u0107 pozycj\u0119. Czy uruchomi\u0107 tak\u0105 operacj\u0119 teraz?") == YesNoOption.NO) {
          return;
        }
        try {
          owner.saveComment();
        }
        catch (Exception e) {
          // The failure is logged as SEVERE, and the chooser is never shown.
          owner.logger.log(Level.SEVERE, "B\u0142\u0105d przy scalaniu pozycji na dokumencie remanentu: " + e.getMessage(), e);
          return;
        }
      }
    }
    InventoryPrintModeChooser chooser = new InventoryPrintModeChooser(this);
    WindowHandle v = ApplicationContext.getInstance().createSelectionDialog(owner.session, chooser, -1);
    owner.session.showTab(v, true);
  }
}
