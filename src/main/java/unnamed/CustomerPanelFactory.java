/*
 * Static factory methods that each build one customer-related panel, or a ChangeRules, from the
 * caller's window, data access objects and permission flags. Most arguments are forwarded
 * unchanged but in a different order. A few methods fill values themselves: a constant false and
 * null, the shared MonitoringFactory.builder, or a list title taken from the resource bundle.
 */
package unnamed;

import pl.com.galnolix.businfo.ImportManager;

public class CustomerPanelFactory {

  /**
   * Instances carry no state, since every method is static.
   */
  public CustomerPanelFactory() {
  }

  public static DialogContent createCustomerPanel(PosWindow parentWindow, CustomerInfo customerInfo,
                                                 boolean allowModify, CustomerPanelSettings panelSettings,
                                                 ImportManager importManager, boolean allowAddToTerminal,
                                                 boolean allowModifyInTerminal, boolean allowTin,
                                                 TinChecker tinChecker, CardRules changeRules, boolean allowManualModify,
                                                 DocumentSender docSender) {
    // Arguments are reordered for the CustomerPanel constructor. tinChecker moves ahead of
    // allowAddToTerminal, a fixed false goes eighth and a null goes tenth, and allowTin follows
    // allowManualModify. Several booleans sit next to each other, so swapping two of them still
    // compiles; check the CustomerPanel signature before editing.
    return new CustomerPanel(parentWindow, customerInfo, allowModify, panelSettings, importManager, tinChecker,
      allowAddToTerminal, false, allowModifyInTerminal, null, allowManualModify, allowTin, changeRules, docSender);
  }

  public static WindowHandle createListView(PosWindow parentWindow, DataSource3 dataSource, ScreenStyle style,
                                            MonitoringBuilder monBuilder) {
    // Returns a CustomerCardFormatPanel built from the data source, style and monitoring builder.
    return new CustomerCardFormatPanel(parentWindow, dataSource, style, monBuilder);
  }

  public static WindowHandle createDetailPanel(PosWindow parentWindow, CustomerRepository customerRepository,
                                               boolean allowModify, CustomerPanelSettings panelSettings,
                                               ItemList5 docItemList, boolean allowAdd, boolean allowEdit,
                                               boolean allowDrop, boolean allowTin, MonitoringBuilder monBuilder,
                                               boolean allowChecker, boolean allowRemote,
                                               ImportManager importManager, TinChecker tinChecker,
                                               CardRules changeRules, PrinterSettings2 printerSettings,
                                               DocumentSender docSender) {
    // Uses the CustomerListPanel constructor that takes a CustomerRepository and an explicit
    // MonitoringBuilder and has no title argument.
    return new CustomerListPanel(parentWindow, customerRepository, allowModify, panelSettings, docItemList, allowAdd,
      allowEdit, allowDrop, allowTin, monBuilder, allowChecker, allowRemote, importManager, tinChecker, changeRules,
      printerSettings, docSender);
  }

  public static DialogContent createNamedCustomerListPanel(PosWindow parentWindow,
                                                          TerminalOperations terminalOperations, boolean allowModify,
                                                          CustomerPanelSettings panelSettings, ItemList5 docItemList,
                                                          boolean allowAdd, String listTitle, boolean allowEdit,
                                                          boolean allowDrop, boolean allowTin, boolean allowChecker,
                                                          boolean allowRemote, ImportManager importManager,
                                                          TinChecker tinChecker, CardRules changeRules,
                                                          PrinterSettings2 printerSettings, DocumentSender docSender) {
    // Uses the constructor that takes TerminalOperations. The monitoring builder is always the
    // shared MonitoringFactory.builder, not a parameter, and the caller's listTitle goes just
    // before docSender.
    return new CustomerListPanel(parentWindow, terminalOperations, allowModify, panelSettings, docItemList, allowAdd, allowEdit,
      allowDrop, allowTin, MonitoringFactory.builder, allowChecker, allowRemote, importManager, tinChecker,
      changeRules, printerSettings, listTitle, docSender);
  }

  public static WindowHandle createCustomerListPanel(PosWindow parentWindow, TerminalOperations terminalOperations,
                                                     boolean allowModify, CustomerPanelSettings panelSettings,
                                                     ItemList5 docItemList, boolean allowAdd, boolean allowEdit,
                                                     boolean allowDrop, boolean allowTin, boolean allowChecker,
                                                     boolean allowRemote, ImportManager importManager,
                                                     TinChecker tinChecker, CardRules changeRules,
                                                     PrinterSettings2 printerSettings, DocumentSender docSender) {
    // Builds the same panel as createNamedCustomerListPanel, except that the title comes from the
    // bundle key TVECustomerList.Lista_klientow rather than from the caller.
    String title = MessageBundle6.getInstance().getString("TVECustomerList.Lista_klientow");

    return new CustomerListPanel(parentWindow, terminalOperations, allowModify, panelSettings, docItemList, allowAdd, allowEdit,
      allowDrop, allowTin, MonitoringFactory.builder, allowChecker, allowRemote, importManager, tinChecker,
      changeRules, printerSettings, title, docSender);
  }

  public static WindowHandle createDiscountLevelPanel(PosWindow parentWindow,
                                                      PaymentContext repository,
                                                      ChooserTheme settings, boolean allowModify,
                                                      MonitoringBuilder monBuilder) {
    // The PaymentContext parameter named repository and the ChooserTheme are passed through in the
    // same positions.
    return new DiscountLevelListPanel(parentWindow, repository, settings, allowModify, monBuilder);
  }

  public static CardRules createChangeRules(RiskLevel cardChecks, boolean customersSameClientAllowed,
                                            RiskLevel storeChecksLevel, RiskLevel customerChecksLevel,
                                            RiskLevel debtLevel, RiskLevel creditLevel, RiskLevel taxLevel,
                                            RiskLevel discountLevel, BlockPolicy blockPolicy,
                                            CheckResult2 checkResult) {

    // Forwards the arguments in the constructor's own order, so each ChangeRules getter returns
    // one of them. For example, the third argument, storeChecksLevel, is what getStockCheck
    // returns.
    return new ChangeRules(cardChecks, customersSameClientAllowed, storeChecksLevel, customerChecksLevel,
      debtLevel, creditLevel, taxLevel, discountLevel, blockPolicy, checkResult);
  }
}
