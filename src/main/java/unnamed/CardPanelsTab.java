/*
 * Holds one card-panels tab: the loading panel is returned at once while a CardPanelsLoader fills
 * cardPanel, secondaryPanel and cardPanels on a new thread. The loader calls createPanels, which
 * picks the group holder from the card panel source setting. dispose marks the tab closed so the
 * loader stops early. The constructor starts the thread itself, so loading may begin before the
 * caller receives the object.
 */
package unnamed;

import javax.swing.JPanel;

import pl.com.galnolix.paramconfig.ParamConfigFactory;
import pl.com.galnolix.paramconfig.PanelConfigProvider;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CardPanelsTab {

  CardPanelsTab(GastroReceiptPanel receiptPanel, TextCallback model) {
    this.owner = receiptPanel;
    this.closed = false;
    this.model = model;
    this.panel = new LoadingPanel2(this);
    new Thread(new CardPanelsLoader(this, receiptPanel)).start();
  }
  JPanel cardPanel;
  JPanel secondaryPanel;
  TextCallback model;
  GroupHolder cardPanels;
  boolean closed;
  final LoadingPanel2 panel;
  final GastroReceiptPanel owner;
  
  public JPanel getPanel() {
    return this.panel;
  }
  
  /**
   * cancel is called only when the holder is a PanelConfigProvider; instanceof is false for null
   * as well.
   */
  public void dispose() {
    if ((this.cardPanels != null) && (this.cardPanels instanceof PanelConfigProvider)) {
      ((PanelConfigProvider)this.cardPanels).cancel();
    }
    this.closed = true;
  }
  
  final GroupHolder createPanels() {
    // Columns, rows and button width and height are used only by the category list and group list
    // cases.
    int i = ApplicationContext.getSettings().getCardPanelColumns();
    int j = ApplicationContext.getSettings().getCardPanelRows();
    int k = ApplicationContext.getSettings().getCardPanelButtonWidth();
    int m = ApplicationContext.getSettings().getCardPanelButtonHeight();
    ExportFormat format = ApplicationContext.getSettings().getCardPanelSource();
    switch (format) {
      case cp_XMLFile:
         {
           ValueStore valueStore = ParamConfigFactory.create(MainApplication.getDatabase().getConfig(), this.owner.dialogs.getLogger());
           String[] dbSectionName__ = {MainApplication.getDatabase().getSectionName()};
           String string = ApplicationContext.getSettings().getCardPanelsDirectory();
           // Replaces the static cardPanelsView shared by every GastroReceiptPanel on each
           // XML-file build.
           GastroReceiptPanel.cardPanelsView = ApplicationContext.getMainWindow().createView(ViewMode.CardPanels);
           GastroReceiptPanel.cardPanelsView.setGroup("CardPanels");
           ParamConfigDelegate paramConfigDelegate = new ParamConfigDelegate(this, valueStore);
           return new PanelConfigProvider(paramConfigDelegate, this.owner.dialogs.getLogger(),
               dbSectionName__, StringUtils.withTrailingSeparator(string) + "cardPanels", GastroReceiptPanel.cardPanelsView, "Cp", "Panels", false, true, this.owner.receiptDocument);
  }          
      case cp_CategoryList: return PanelFactory3.createCategoryListPanel(i, j, k, m, this.owner.receiptDocument);
      // Any source other than the XML file and the category list falls back to the group list.
      default:return PanelFactory3.createGroupListPanel(i, j, k, m, this.owner.receiptDocument);
    }
  }
  
 
}
