/*
 * Holds the receipt panel's layout state: a TabState per tab, component sizes, button definition
 * arrays and display flags. The constructor sets defaults, with empty arrays, a null custom size
 * and the NO confirm mode, and load overwrites most of them from the application settings. Fields
 * are package-private and have no accessors.
 */
package unnamed;

import java.awt.Dimension;

public class ReceiptTabSettings {
  
  /**
   * Defaults hold until load runs; the arrays start empty rather than null, so code iterating them
   * before load sees no buttons.
   */
  protected ReceiptTabSettings(GastroReceiptPanel panel) {
    // Item list, special functions, bill, barcode search, shortcut items, shortcut panels, receipt
    // buttons and receipt tabs start visible; the rest start hidden, and none starts selected.
    this.itemListTab = new TabState(this, true, false);
    this.categoryTab = new TabState(this, false, false);
    this.specialFunctionsTab = new TabState(this, true, false);
    this.crmTab = new TabState(this, false, false);
    this.customerTab = new TabState(this, false, false);
    this.billTab = new TabState(this, true, false);
    this.barcodeSearchTab = new TabState(this, true, false);
    this.shortcutItemsTab = new TabState(this, true, false);
    this.shortcutPanelsTab = new TabState(this, true, false);
    this.receiptButtonsTab = new TabState(this, true, false);
    this.receiptTab = new TabState(this, true, false);
    this.miniMarketTab = new TabState(this, false, false);
    this.safeTab = new TabState(this, false, false);
    this.frozenReceiptsTab = new TabState(this, false, false);
    this.gastroGraphicRoomTab = new TabState(this, false, false);
    this.contentSize = new Dimension(160, 100);
    this.panelSize = new Dimension(160, 100);
    this.buttonSize = new Dimension(90, 90);
    this.tileSize = new Dimension(170, 75);
    // A null custom size means none is set, and load keeps that rule.
    this.customSize = null;
    // mainButtons and deliveryNodes share the HierarchyNodeC type but are filled from different
    // settings in load.
    this.mainButtons = new HierarchyNodeC[0];
    this.rootNodes = new HierarchyNodeA[0];
    this.numericButtons = new TextEntry[0];
    this.customerButtons = new TextEntry[0];
    this.sideButtons = new TextEntry[0];
    this.bottomLeftButtons = new TextEntry[0];
    this.bottomRightButtons = new TextEntry[0];
    this.tabButtons = new TextEntry[0];
    this.extraNodes = new HierarchyNodeB[0];
    this.deliveryNodes = new HierarchyNodeC[0];
    this.selfServiceBottom = new TextEntry[0];
    this.confirmMode = SilentConfirmMode.NO;
    this.showGrossTotal = false;
    this.showAlerts = false;
    this.showDiscountPanel = false;
    this.showStock = false;
    // load needs owner to report settings errors through its dialogs and to read its cancelled
    // flag.
    this.owner = panel;
  }
  TabState itemListTab;
  TabState categoryTab;
  TabState specialFunctionsTab;
  TabState crmTab;
  TabState customerTab;
  TabState billTab;
  TabState barcodeSearchTab;
  TabState shortcutItemsTab;
  TabState shortcutPanelsTab;
  TabState receiptButtonsTab;
  TabState receiptTab;
  TabState miniMarketTab;
  TabState safeTab;
  TabState frozenReceiptsTab;
  TabState gastroGraphicRoomTab;
  Dimension contentSize;
  Dimension panelSize;
  Dimension buttonSize;
  Dimension tileSize;
  /**
   * Non-null only when both dimensions are positive.
   */
  Dimension customSize;
  HierarchyNodeC[] mainButtons;
  HierarchyNodeA[] rootNodes;
  TextEntry[] numericButtons;
  TextEntry[] customerButtons;
  TextEntry[] sideButtons;
  TextEntry[] bottomLeftButtons;
  TextEntry[] bottomRightButtons;
  TextEntry[] tabButtons;
  HierarchyNodeB[] extraNodes;
  HierarchyNodeC[] deliveryNodes;
  TextEntry[] selfServiceBottom;
  SilentConfirmMode confirmMode;
  boolean showGrossTotal;
  boolean showAlerts;
  boolean showDiscountPanel;
  boolean showStock;
  final GastroReceiptPanel owner;
  
  // Reads the tab and button layout from the current settings.
  void load() {
    // Each of these tabs takes its visibility from isTabVisible and is marked selected when
    // getSelectedTab returns its own MainTab value.
    this.itemListTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_ItemList);
    this.itemListTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_ItemList;
    this.categoryTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Category);
    this.categoryTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_Category;
    this.barcodeSearchTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_BarcodeSearch);
    this.barcodeSearchTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_BarcodeSearch;
    this.shortcutItemsTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_ShortcutItems);
    this.shortcutItemsTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_ShortcutItems;
    this.shortcutPanelsTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_ShortcutPanels);
    this.shortcutPanelsTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_ShortcutPanels;
    this.customerTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Customer);
    this.customerTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_Customer;
    this.billTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Bill);
    this.billTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_Bill;
    this.specialFunctionsTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_SpecialFunctions);
    this.specialFunctionsTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_SpecialFunctions;
    this.receiptButtonsTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_ReceiptButtons);
    this.receiptButtonsTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_ReceiptButtons;
    this.receiptTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Receipt);
    this.receiptTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_Receipt;
    // The mini market tab gets only its selected flag here; its visibility keeps the earlier
    // value, false from the constructor.
    this.miniMarketTab.selected = ApplicationContext.getSettings().getSelectedTab() == MainTab.Tab_MiniMarket;
    // contentSize, panelSize and tileSize are stored as returned, with no size check unlike
    // customSize.
    this.contentSize = ApplicationContext.getSettings().getContentSize();
    this.panelSize = ApplicationContext.getSettings().getPanelSize();
    this.tileSize = ApplicationContext.getSettings().getTileSize();
    Dimension dimension = ApplicationContext.getSettings().getCustomSize();
    // Both sides must be positive: a setting of width 0 and height 600 gives null, while 800 by
    // 600 is kept.
    if (dimension.height > 0 && dimension.width > 0) {
      this.customSize = dimension;
    } else {
      this.customSize = null;
    }
    this.showGrossTotal = ApplicationContext.getSettings().isShowGrossTotal();
    this.confirmMode = ApplicationContext.getSettings().getConfirmMode();
    this.showAlerts = ApplicationContext.getSettings().isShowAlerts();
    this.buttonSize = ApplicationContext.getSettings().getButtonSize();
    this.mainButtons = ApplicationContext.getSettings().getSpecialButtons(false);
    this.rootNodes = ApplicationContext.getSettings().getSafeButtons();
    this.showDiscountPanel = ApplicationContext.getSettings().isShowDiscountPanel();
    this.extraNodes = ApplicationContext.getSettings().getItemListButtons();
    // The CRM and safe tabs, like the frozen receipts and gastro room tabs below, get only
    // visibility; their selected flags keep the value they already had.
    this.crmTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Crm);
    this.safeTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_Safe);
    this.showStock = ApplicationContext.getSettings().isShowStock();
    this.frozenReceiptsTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_FrozenReceipts);
    this.gastroGraphicRoomTab.visible = ApplicationContext.getSettings().isTabVisible(MainTab.Tab_GastroGraphicRoom);
    // Each section is read in its own try, so a CommandException leaves only that array at its
    // previous value, shows an error, and lets the remaining sections load.
    try {
      this.numericButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_NumericButtons, false);
    } catch (CommandException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
    try {
      this.sideButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_Side, false);
    } catch (CommandException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
    try {
      this.bottomLeftButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_BottomLeft, false);
    } catch (CommandException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
    try {
      this.bottomRightButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_BottomRight, false);
    } catch (CommandException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
    try {
      this.tabButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_Tab, false);
    } catch (CommandException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
    // A failure for the customer buttons only prints a stack trace, with no dialog.
    try {
      this.customerButtons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_CustomerButtons, false);
    } catch (CommandException ex) {
      ex.printStackTrace();
    }
    this.deliveryNodes = ApplicationContext.getSettings().getFrozenPanelButtons();
    // The self-service bottom buttons are read only when the owner is cancelled; otherwise the
    // array keeps its previous value.
    if (this.owner.cancelled) {
      try {
        // As with the customer buttons, a failure here only prints a stack trace.
        this.selfServiceBottom = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Bottom, false);
      } catch (CommandException ex) {
        ex.printStackTrace();
      }
    }
  }
  
  
}
