package unnamed;

/**
 * Buttons on the sale screen. Each one pairs a fixed code with a caption looked up from
 * SaleMessages.
 */
public enum SaleButton {  
  /**
   * Captions are read once, when the enum class is initialised, so a later change of message
   * bundle does not reach buttons that already exist.
   */
  SaleBtn_SellPosition("SellPosition", SaleMessages.getInstance().getString("TSaleDocumentOperation.Sprzedaz")), SaleBtn_ReturnPackage("ReturnPackage", SaleMessages.getInstance().getString("TSaleDocumentOperation.Zwrot_opakowania")), 
  SaleBtn_info("Info", SaleMessages.getInstance().getString("TSaleDocumentOperation.Info")), SaleBtn_SaveReceipt("SaveReceipt", SaleMessages.getInstance().getString("TSaleDocumentOperation.Suma")), SaleBtn_SavePetrolExternalRelease("SavePetrolExternalRelease", SaleMessages.getInstance().getString("TSaleDocumentOperation.WZ_paliw")),
  SaleBtn_PrintLabels("PrintLabel", SaleMessages.getInstance().getString("TSaleDocumentOperation.Drukuj_etykietki")), SaleBtn_Value("Value", SaleMessages.getInstance().getString("TSaleDocumentOperation.Wartosc")), SaleBtn_ShowLots("ShowLots", SaleMessages.getInstance().getString("TSaleDocumentOperation.Pokaz_partie"));

	private String code;
	private String caption;

	/**
	 * The code stays fixed whatever the language; the caption is localised.
	 */
	SaleButton(String code, String caption){
		this.code = code;
		this.caption = caption;
	}

	public String getCode() {
		return code;
	}
	public String getCaption() {
		return caption;
	}
}
