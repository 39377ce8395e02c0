/*
 * Copies fifteen kitchen, receipt and fiscal options out of ApplicationSettings into fields, lets
 * a panel read and change them, and writes each back in applyTo to the setting it was read from.
 * The field names differ from the settings they hold, so the constructor's mapping is the
 * reference. Edits stay in the snapshot until applyTo runs.
 */
package unnamed;

import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ItemFilter;
import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

public class PrinterSettingsSnapshot implements PanelStateVisitor {

  /**
   * Holds ClientKitchenServerActive.
   */
  private ItemFilter printer = null;
  /**
   * autoPrint and autoCut hold SendBeforeReceiptSave and its ask-before flag; showTotals and
   * showHeader hold the same pair for receipt freeze.
   */
  private boolean autoPrint = false;
  private boolean autoCut = false;
  private boolean showTotals = false;
  private boolean showHeader = false;
  /**
   * printLogo, printBarcode and printCopy hold the ShowIncommingDoneFromKitchen flags for blocked
   * session mode, own sell mode and others' sell mode.
   */
  private boolean printLogo = false;
  private boolean printBarcode = false;
  private boolean printCopy = false;
  /**
   * skipBlank holds ShowSendConfirmOnReceiptSave and compact holds ShowSendConfirmOnReceiptFreeze.
   */
  private boolean skipBlank = false;
  private boolean compact = false;
  /**
   * wideFonts, doubleSize and reversePrint hold FiscalPrintFormulaItems, FiscalPrintGastrosetItems
   * and FiscalPrintOnlyChanges.
   */
  private boolean wideFonts = false;
  private boolean doubleSize = false;
  private boolean reversePrint = false;
  /**
   * Holds FiscalKitchenProductNameType.
   */
  private NameDisplayMode layout = null;
  /**
   * Holds PlaySoundNotificationOfCompletedOrder; the true default is replaced in the constructor.
   */
  private boolean enabled = true;

  /**
   * Reads every value once; later changes in settings are not seen by this snapshot.
   */
  public PrinterSettingsSnapshot(ApplicationSettings settings) {
    printer = settings.getClientKitchenServerActive();
    autoPrint = settings.isSendBeforeReceiptSave();
    autoCut = settings.isSendBeforeReceiptSaveAskBefore();
    showTotals = settings.isSendBeforeReceiptFreeze();
    showHeader = settings.isSendBeforeReceiptFreezeAskBefore();
    printLogo = settings.isShowIncommingDoneFromKitchenInBlockedSessionMode();
    printBarcode = settings.isShowIncommingDoneFromKitchenInSellModeMy();
    printCopy = settings.isShowIncommingDoneFromKitchenInSellModeOthers();
    skipBlank = settings.isShowSendConfirmOnReceiptSave();
    compact = settings.isShowSendConfirmOnReceiptFreeze();
    wideFonts = settings.isFiscalPrintFormulaItems();
    doubleSize = settings.isFiscalPrintGastrosetItems();
    reversePrint = settings.isFiscalPrintOnlyChanges();
    layout = settings.getFiscalKitchenProductNameType();
    enabled = settings.isPlaySoundNotificationOfCompletedOrder();
  }

  @Override
  public ItemFilter getPrinter() {
    return printer;
  }

  @Override
  public void setPrinter(ItemFilter printer) {
    this.printer = printer;
  }

  @Override
  public boolean isAutoPrint() {
    return autoPrint;
  }

  @Override
  public void setAutoPrint(boolean autoPrint) {
    this.autoPrint = autoPrint;
  }

  @Override
  public boolean isAutoCut() {
    return autoCut;
  }

  @Override
  public void setAutoCut(boolean autoCut) {
    this.autoCut = autoCut;
  }

  @Override
  public boolean isShowTotals() {
    return showTotals;
  }

  @Override
  public void setShowTotals(boolean showTotals) {
    this.showTotals = showTotals;
  }

  @Override
  public boolean isShowHeader() {
    return showHeader;
  }

  @Override
  public void setShowHeader(boolean showHeader) {
    this.showHeader = showHeader;
  }

  @Override
  public boolean isPrintLogo() {
    return printLogo;
  }

  @Override
  public void setPrintLogo(boolean printLogo) {
    this.printLogo = printLogo;
  }

  @Override
  public boolean isPrintBarcode() {
    return printBarcode;
  }

  @Override
  public void setPrintBarcode(boolean printBarcode) {
    this.printBarcode = printBarcode;
  }

  @Override
  public boolean isPrintCopy() {
    return printCopy;
  }

  @Override
  public void setPrintCopy(boolean printCopy) {
    this.printCopy = printCopy;
  }

  @Override
  public boolean isSkipBlank() {
    return skipBlank;
  }

  @Override
  public void setSkipBlank(boolean skipBlank) {
    this.skipBlank = skipBlank;
  }

  @Override
  public boolean isCompact() {
    return compact;
  }

  @Override
  public void setCompact(boolean compact) {
    this.compact = compact;
  }

  @Override
  public void setWideFonts(boolean wideFonts) {
    this.wideFonts = wideFonts;
  }

  @Override
  public void setDoubleSize(boolean doubleSize) {
    this.doubleSize = doubleSize;
  }

  @Override
  public void setReversePrint(boolean reversePrint) {
    this.reversePrint = reversePrint;
  }

  @Override
  public boolean isWideFonts() {
    return wideFonts;
  }

  @Override
  public boolean isDoubleSize() {
    return doubleSize;
  }

  @Override
  public boolean isReversePrint() {
    return reversePrint;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public NameDisplayMode getLayout() {
    return layout;
  }

  @Override
  public void setLayout(NameDisplayMode layout) {
    this.layout = layout;
  }

  @Override
  public void applyTo(ApplicationSettings settings) throws ApplicationException {
    // Writes all fifteen fields back without checks, each to the setting it was read from.
    settings.setClientKitchenServerActive(printer);
    settings.setSendBeforeReceiptSave(autoPrint);
    settings.setSendBeforeReceiptSaveAskBefore(autoCut);
    settings.setSendBeforeReceiptFreeze(showTotals);
    settings.setSendBeforeReceiptFreezeAskBefore(showHeader);
    settings.setShowIncommingDoneFromKitchenInBlockedSessionMode(printLogo);
    settings.setShowIncommingDoneFromKitchenInSellModeMy(printBarcode);
    settings.setShowIncommingDoneFromKitchenInSellModeOthers(printCopy);
    settings.setShowSendConfirmOnReceiptFreeze(compact);
    settings.setShowSendConfirmOnReceiptSave(skipBlank);
    settings.setFiscalPrintFormulaItems(wideFonts);
    settings.setFiscalPrintGastrosetItems(doubleSize);
    settings.setFiscalPrintOnlyChanges(reversePrint);
    settings.setFiscalKitchenProductNameType(layout);
    settings.setPlaySoundNotificationOfCompletedOrder(enabled);
  }
}
