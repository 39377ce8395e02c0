/*
 * Prepares the document's print elements: it relabels four columns with localized headers and
 * turns on both net and gross prices. It then builds a progress callback through AppSettings and
 * has the owner reload the document with it.
 */
package unnamed;

class PrintDocumentAction2 implements CommandHandler
{
  PrintDocumentAction2(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void execute(BaseMainAppFrame frame)
  {
    DeliveryPrintElements pe = owner.getDocument().getPrintElements();
    // The labels are set before reloadDocument runs so that they are in place for it. Each label
    // has a main text and a second text: the two count columns leave the second text empty, and
    // the two value columns add net or gross.
    pe.setColumnText(DocumentColumn.PRODUCTCOUNT,
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Przychod"), "");
    pe.setColumnText(DocumentColumn.ORIGINALPRODUCTCOUNT,
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Rozchod"), "");
    pe.setColumnText(DocumentColumn.NETTOAFTERCORRECTIONVALUE,
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Wartosc"),
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Netto"));
    pe.setColumnText(DocumentColumn.BRUTTOAFTERCORRECTIONVALUE,
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Wartosc"),
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Brutto"));
    pe.setNettoPrices(true);
    pe.setBruttoPrices(true);
    // The title and the value 100 are passed to createPanel, and the callback it returns is handed
    // to reloadDocument.
    EventQueueCallback progress = AppSettings.getAppSettings().createPanel(
        DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Wystawienie_dokumentu_receptury"),
        100, true, false, false, false);
    owner.reloadDocument(progress);
  }
}
