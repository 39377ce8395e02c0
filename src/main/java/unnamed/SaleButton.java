/*
 * Sale screen buttons, each pairing a fixed code string with a caption taken from Messages.
 */
package unnamed;

public enum SaleButton {  
  /**
   * The captions are fetched once, when the enum class is initialized, and stored. getCaption
   * returns that stored text.
   */
  SaleBtn_SellPosition("SellPosition", Messages.getInstance().getString("TSaleDocumentOperation.Sprzedaz")), SaleBtn_ReturnPackage("ReturnPackage", Messages.getInstance().getString("TSaleDocumentOperation.Zwrot_opakowania")), 
  SaleBtn_info("Info", Messages.getInstance().getString("TSaleDocumentOperation.Info")), SaleBtn_SaveReceipt("SaveReceipt", Messages.getInstance().getString("TSaleDocumentOperation.Suma")), SaleBtn_SavePetrolExternalRelease("SavePetrolExternalRelease", Messages.getInstance().getString("TSaleDocumentOperation.WZ_paliw")),
  SaleBtn_PrintLabels("PrintLabel", Messages.getInstance().getString("TSaleDocumentOperation.Drukuj_etykietki")), SaleBtn_Value("Value", Messages.getInstance().getString("TSaleDocumentOperation.Wartosc")), SaleBtn_ShowLots("ShowLots", Messages.getInstance().getString("TSaleDocumentOperation.Pokaz_partie"));

	private String code;
	private String caption;

	SaleButton(String code, String caption){
		this.code = code;
		this.caption = caption;
	}

	/**
	 * Codes differ from constant names: SaleBtn_PrintLabels has "PrintLabel" and SaleBtn_info has
	 * "Info". A lookup by code must compare getCode, not name().
	 */
	public String getCode() {
		return code;
	}
	public String getCaption() {
		return caption;
	}
}
