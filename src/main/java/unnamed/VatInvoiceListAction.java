package unnamed;

class VatInvoiceListAction
extends AbstractDocumentType {

  final MainAppFrame mainAppFrame;
  
  public VatInvoiceListAction(Processor source, MainAppFrame mainAppFrame) {
    super(source);
    this.mainAppFrame = mainAppFrame;
  }
  
  @Override
  public Processor getCategory() {
    return source;
  }


  @Override
  public String getCode() {
    return "Wybierz";
  }


  @Override
  public String getName() {
    return "Lista faktur VAT ";
  }


  @Override
  public String getDescription() {
    return "Lista faktur VAT ";
  }


  @Override
  public void setStatus(int status) {
    // The status value is used as the row index when reading "docId" from the category source, and
    // any failure is printed and then reported through mainAppFrame.showInfo with its message.
    try { 
      Value2 docId = getCategory().getIdentifier(status, "docId");

      DocumentListActions.issueVatInvoice(docId, mainAppFrame);

    } catch(Exception ex) {
      ex.printStackTrace();
      mainAppFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), ex.getMessage());
    }
  }


  @Override
  public boolean isLocked() {
    return false;
  }
}
