/*
 * Builds the card panels for a CardPanelsTab on the background thread the tab starts, then queues
 * a PanelRefreshTask2 on the Swing event thread. It reads the login, directory and source settings
 * and has the tab create its group holder. It then creates the owner's shared cashier session if
 * needed and builds the owner's data model, whose main and secondary panels are stored back on the
 * tab. A closed tab stops the build after panel creation, and a PatternException replaces the
 * panel with an error label.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CardPanelsLoader implements Runnable {

  CardPanelsLoader(CardPanelsTab tab, GastroReceiptPanel receiptPanel) {
    this.tab = tab;
    this.owner = receiptPanel;
  }
  final CardPanelsTab tab;
  final GastroReceiptPanel owner;
  
  @Override
  public void run() {
    buildCardPanels();
  }
  
  private void buildCardPanels() {
    try {
      boolean user = ApplicationContext.getSettings().isCardPanelsLoginRequired();
      String[] userAndPassword = MainApplication.getSessionManager().getProductImageUrl();
      String username = "";
      String password = "";
      // The product image address and extension are used only when the setting is on and both
      // are given; otherwise both stay empty strings.
      if (user && (userAndPassword != null) && (userAndPassword.length >= 2)) {
        username = userAndPassword[0];
        password = userAndPassword[1];
      }
      // The directory setting is joined directly to "cardPanels" with no separator added.
      String tempPath = ApplicationContext.getSettings().getCardPanelsDirectory() + "cardPanels";
      tab.cardPanels = tab.createPanels();
      // dispose may set closed while createPanels runs; returning here skips the data model and
      // also the refresh task queued at the end.
      if (tab.closed) return;
      
      CountProvider counter = new CardPanelsCounter(this);
      // The cashier session lives on the owner panel and is created only when missing, then reused
      // by later loads.
      if (tab.owner.cashierSession == null) {
        boolean forcePolishLanguage = MainApplication.getSessionManager().isShowOnlyProductWithStock();
        tab.owner.cashierSession = MainApplication.getDatabase().getDevice().getStateFor(forcePolishLanguage);
      }
      KeyboardButton keyboardButton = tab.owner.dialogs.createButtonForSize(IconRegistry.keyboardIcon, IconPosition.ICON_ON_LEFT, 50);
      tab.owner.dataModel = PanelFactory3.createPanel(tab.cardPanels, tab.model, 
          tab.owner.cashierSession, counter, 
          true, username, password, tempPath, 
          new PanelConfigFilter(tab.owner), 
          MainApplication.getLogger(), PanelType.CardPanels, null, new ReloadSearch(tab.owner), false, null, keyboardButton, tab.owner.receiptDocument, ApplicationContext.getSettings().getCardPanelOptions());
      keyboardButton.addActionListener(new TextEntryActionListener(this));
      // Only the XML-file source leaves the data model enabled.
      if (ApplicationContext.getSettings().getCardPanelSource() != ExportFormat.cp_XMLFile) tab.owner.dataModel.setEnabled(false);
      tab.cardPanel = tab.owner.dataModel.getPanel();
      tab.secondaryPanel = tab.owner.dataModel.getSecondaryPanel();
    }
    catch (PatternException ex) {
      tab.owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_tworzenia_zakladki"), ex.getLocalizedMessage(), ex);
      JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      jPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_tworzenia_zakladki")));
      // On failure secondaryPanel keeps whatever value it had.
      tab.cardPanel = jPanel;
    }
    // Reached after both success and failure, so the error placeholder is refreshed into view too.
    SwingUtilities.invokeLater(new PanelRefreshTask2(this));
  }
}
