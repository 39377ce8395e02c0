/*
 * Reads and writes user-interface options in a ConfigStore5, grouped by section names such as
 * "UiNonFood", "MiniMarket", "MiniMarketButtons" and "MiniMarketFonts", with most getters
 * supplying a default for a missing key. Fonts are kept as "family/style/size" strings, which
 * parseFont turns into Font objects scaled by FontScaleFactor and formatFont writes back. Button
 * lists are numbered keys Button0, Button1 and so on, read up to the first gap. Column layouts for
 * document lists come from fixed tables chosen by a document type number, not from the store.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.OptionSet;

/**
 * Konfiguracja Swingowego UI
 * 
 */
public class UiConfig {

	private ConfigStore5 settings = null;
	private Logger2 logger = null;

	UiConfig(ConfigStore5 settings, Logger2 logger) {

		this.settings = settings;
		this.logger = logger;
	}

	/**
	 * Czy uzywac wirtualnej klawiatury.
	 */
	public boolean isUseVirtualKeyboard() {

		// Matches only an exact, case-sensitive "Y"; "y" or "yes" read as false.
		return settings.getStringOr("UiNonFood", "UseVirtualKeyboard", "N").compareTo("Y") == 0;
	}

	/**
	 * Czy wirtualna klawiatura do wprowadzania kodów ma być alfanumeryczna.
	 */
	public boolean isVirtualKeyboardBarcodeAlphanumeric() {

		// Read from the "MiniMarket" section, not "UiNonFood" like the keyboard flag above.
		return settings.getStringOr("MiniMarket", "VirtualKeyboardBarcodeAlphanumeric", "N").compareTo("Y") == 0;
	}
	
	public String getPrice1Name() {

		// The fallback name is a localized message, so a missing key shows the translated label.
		return settings.getStringOr("Product", "Price1Name", UiMessages.getInstance().getString("TUiConfig.Cena_detaliczna"));
	}

	public String getPrice2Name() {

		return settings.getStringOr("Product", "Price2Name", UiMessages.getInstance().getString("TUiConfig.Cena_hurtowa"));
	}

	public String getPrice3Name() {

		return settings.getStringOr("Product", "Price3Name", UiMessages.getInstance().getString("TUiConfig.Cena_nocna"));
	}

	public String getPrice4Name() {

		return settings.getStringOr("Product", "Price4Name", UiMessages.getInstance().getString("TUiConfig.Cena_dodatkowa"));
	}

	public Font getPrimaryButtonFont() {

		return parseFont( settings.getStringOr("UiNonFood", "PrimaryButtonFont", "Tahoma/bold/13"));
	}

	/**
	 * When the string does not split into exactly three parts, returns Default/plain/12 without
	 * applying the scale factor.
	 */
	private Font parseFont( String base ) {
		
		String family = "Default";
		int size = 12;
		int style = Font.PLAIN;
		
		String[] params = base.split("/");
		
		if( params.length == 3 ) {
			
			family = params[0];
			
			// An unrecognised style word leaves the style PLAIN.
			if( params[1].compareToIgnoreCase("PLAIN") == 0 )
				style = Font.PLAIN;
			else if( params[1].compareToIgnoreCase("BOLD") == 0 )
				style = Font.BOLD;
			else if( params[1].compareToIgnoreCase("ITALIC") == 0 )
				style = Font.ITALIC;
			else if( params[1].compareToIgnoreCase("BOLDITALIC") == 0 )
				style = Font.BOLD | Font.ITALIC;
			
			// The stored size is scaled by percent with integer division; for example
			// "Tahoma/bold/13" at factor 150 gives 13*150/100 = 19. A non-numeric size throws
			// NumberFormatException.
			size = new Integer(params[2]).intValue() * getFontScaleFactor() / 100;
			
			return new Font( family, style, size );
		}
		
		return new Font( "Default", Font.PLAIN, 12 );
	}

	/**
	 * Produces the "family/style/size" form that parseFont reads; BOLD|ITALIC is written as
	 * "bolditalic".
	 */
	private String formatFont( Font font ) {
		
		String result = "";
		
		result += font.getName() + "/";
		
		// A style outside the four cases adds no style word, which gives "name//size"; parseFont
		// still sees three parts and keeps PLAIN.
		switch( font.getStyle() ) {
		case Font.PLAIN : result += "plain"; break;
		case Font.BOLD : result += "bold"; break;
		case Font.ITALIC : result += "italic"; break;
		case Font.BOLD | Font.ITALIC : result += "bolditalic"; break;
		}
		
		result += "/";
		result += font.getSize();
		
		return result;
	}
	
	public int getFontScaleFactor() {
		
		String strval = settings.getStringOr("UiNonFood", "FontScaleFactor", "100");
		
		// Read as a whole percent, with a default of 100 meaning unscaled; a non-numeric value
		// throws NumberFormatException.
		return new Integer( strval );
	}

	public Font getTableFont() {

		return parseFont( settings.getStringOr("UiNonFood", "TableFont", "Tahoma/plain/12"));
	}

	public Font getLabelFont() {

		return parseFont( settings.getStringOr("UiNonFood", "LabelFont", "Tahoma/plain/12"));
	}

	public Font getTitleFont() {

		return parseFont( settings.getStringOr("UiNonFood", "TitleFont", "Tahoma/bold/14"));
	}

	public Font getTextFieldFont() {

		return parseFont( settings.getStringOr("UiNonFood", "TextFieldFont", "Tahoma/plain/14"));
	}

	public Color getPanelColor() {
		
		// Fixed colour; no stored setting is consulted.
		return Color.LIGHT_GRAY;
	}
	
	public boolean isShowPanelNames() {

		return settings.getBooleanOr("UiNonFood", "ShowPanelNames", false);
	}
	
	public boolean isDefaultCheckerOption() {

		return settings.getBooleanOr("MiniMarket", "DefaultCheckerOption", false);
	}
	
	/* Customer panel: a customer card must be given (CustomerScreenSettings) */
	public boolean isCardRequired() {

		return settings.getBooleanOr("MiniMarket", "CardRequired", false);
	}
	
	/* Customer panel: a customer may be chosen from the list (CustomerScreenSettings) */
	public boolean isCustomerSelectable() {

		return settings.getBooleanOr("MiniMarket", "CustomerSelectable", false);
	}
	
	public boolean isOrginalQuantityInCorrection() {
		
		return settings.getBooleanOr("MiniMarket", "OrginalQuantityInCorrection", false);
	}

	/**
	 * Only the message of the ConfigException2 is passed on; the original exception is not
	 * attached.
	 */
	public void setOrginalQuantityInCorrection( boolean value ) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "OrginalQuantityInCorrection", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	/**
	 * Metoda okreslajaca czy data dostawy w MP ma byc edytowalna
	 * 
	 * @return true-zezwalaj na edycje pola czas dostawy
	 *           false-nie zezwalaj na edycje pola czas dostawy (domyslne)
	 */
	public boolean isMpDeliveryDateEditable() {

		return settings
				.getBooleanOr("MiniMarket", "MPTylkoDataDostawyEdytowalna",
						false);
	}

	/**
	 * Metoda okreslajaca czy data dostawy jest edytowalna przy akceptacji dokumentu dostaw wewnetrznych
	 * 
	 * @return true-pole jest edytowalne
	 *           false-pole nie jest edytowalne (domyslne)
	 */
	public boolean isEditableDeliveryDateWhenAcceptingDeliveryInternal() {
		
		return settings.getBooleanOr("MiniMarket", "EditableDeliveryDateWhenAcceptingDeliveryInternal", false);		
	}

	/**
	 * Ustawia możliwość edycji daty dostawy przy akceptacji dokumentu dostaw wewnętrznych.
	 * 
	 * @param value - true pole edytowalne
	 *         		- false pole nie edytowalne
	 */
	public void setEditableDeliveryDateWhenAcceptingDeliveryInternal( boolean value ) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "EditableDeliveryDateWhenAcceptingDeliveryInternal", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	public void setShowTotalAdditionInInventory(boolean value) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "ShowTotalAdditionInInventory", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	/**
	 * this method checks if lot is read in inventory by automaton
	 */
	public boolean isInventoryReadLotByAutomaton() {
		
		return settings.getBooleanOr( "MiniMarket", "InventoryReadLotByAutomaton", false );
	}
	
	/**
	 * this method checks if 'status' cell in internal order is editable
	 */
	public boolean isEditableStatusInternalOrder() {
		
		return settings.getBooleanOr( "MiniMarket", "EditableStatusInternalOrder", false );
	}

	public boolean isShowTotalAdditionInInventory() {
		
		// Unlike most flags in this class, this one defaults to true when unset.
		return settings.getBooleanOr( "MiniMarket", "ShowTotalAdditionInInventory", true );
	}
	
	public void setWeightSupportOnDocuments(boolean value) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "WeightSupportOnDocuments", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	public boolean isWeightSupportOnDocuments() {

		return settings.getBooleanOr("MiniMarket", "WeightSupportOnDocuments", false);
	}
	
	public void setInventoryDefaultTypeFull(boolean value) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "IsInventoryDefaultTypeFull", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	public boolean isInventoryDefaultTypeFull() {

		return settings.getBooleanOr("MiniMarket", "IsInventoryDefaultTypeFull", false);
	}

	/**
	 * @return inventory price level
	 */
	public int getInventoryPriceLevel() {

		// Returns 1 when the key is missing.
		return settings.getIntOr("MiniMarket", "InventoryPriceLevel", 1);
	}
	
	/**
	 * if this value is true, difference cells in inventory will be colored
	 */
	public boolean isInventoryCellDifferenceColoring() {
		
		return settings.getBooleanOr("MiniMarket", "InventoryCellDifferenceColoring", true );
	}

	public void setInventoryCellDifferenceColoring( boolean value ) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "InventoryCellDifferenceColoring", value );
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}		
	}
	
	/**
	 * Ask for the path of the frozen inventory file
	 * default = false
	 */
	public boolean isAskOfInventoryFrozenFilePath() {
		
		return settings.getBooleanOr("MiniMarket", "AskOfInventoryFrozenFilePath", false );
	}
	
	public void setAskOfInventoryFrozenFilePath( boolean value ) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "AskOfInventoryFrozenFilePath", value );
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}

	/**
	 * No stored setting holds this flag, so it stays off.
	 */
	public boolean isConfirmEnabled() {
		return false;
	}

	/**
	 * Batch rules on the external delivery editor; no stored setting holds this flag, so it stays
	 * off.
	 */
	public boolean isAllowBatchRules() {
		return false;
	}

	public boolean isPriceFifoInThePriceStore() {
		
		return settings.getBooleanOr("MiniMarket", "IsPriceFifoInThePriceStore", false );
	}
	
	/**
	 * Set if we want automatic printing labels on documents
	 * 
	 * @throws ApplicationException
	 */
	public void setLabelPrintingOnDocuments(boolean value) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "LabelPrintingOnDocuments", value);
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	/**
	 * Are we want automatic printing labels on documents
	 * 
	 * @return label printing on documents (default = true)
	 */
	public boolean isLabelPrintingOnDocuments() {

		return settings.getBooleanOr("MiniMarket", "LabelPrintingOnDocuments", true);
	}

	/**
	 * @return true - if we want to get vat from vat change document 
	 */
	public boolean isGetVatFromVatChangeDocument() {

		return settings.getBooleanOr("MiniMarket", "GetVatFromVatChangeDocument", false);
	}

	/**
	 * The key is the id plus "Columns", so id "Sale" is stored as "SaleColumns" in MiniMarket.
	 * Save failures are logged at INFO and not thrown.
	 */
	public void saveColumns( String id, String[] values ) {

		String key = id + "Columns";
		try {

			settings.setStringArray("MiniMarket", key, values );

		} catch (ConfigException2 e) {
			logger.log(Level.INFO, UiMessages.getInstance().getString("TUiConfig.Blad_przy_zapisie_ustawien_kolumn") + id, e );
		}
	}

	public String[] loadColumns( String id, String[] initials ) {

		String key = id + "Columns";
		// Returns initials when nothing is stored under the key.
		return settings.getStringArrayOr("MiniMarket", key, initials );
	}

	public boolean clearColumns( String id ) {

		// Only reads the key with getString2: it returns true when the read succeeds and false
		// when it throws ConfigException2. No value is changed.
		try {
			String key = id + "Columns";
			settings.getString2("MiniMarket", key );
			return true;
		}
		catch (ConfigException2 e) {
		}
		return false;
	}
	
	/**
	 * whether the inventory tab is blocked
	 * 
	 * @return true - block
	 */
	public boolean isInventoryTabBlocked() {
		
		return settings.getBooleanOr("MiniMarket", "InventoryTabBlocked", false );
	}
	
	/**
	 * set whether the inventory tab is blocked
	 * 
	 * @throws ApplicationException
	 */
	public void setInventoryTabBlocked(boolean value) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "InventoryTabBlocked", value );
		} catch (ConfigException2 e) {
			throw new ApplicationException( e.getMessage() );
		}
	}
	
	/**
	 * Wczytuje tablicę selektorów przycisków MiniMarket'a
	 */
	public String[] getMiniMarketButtons() {

		return loadButtons("MiniMarketButtons");
	}
	public String[] getReaportsButtons() {

		return loadButtons("ReaportsButtons");
	}

	/**
	 * Reads Button0, Button1 and so on from section id until the first missing key, so a gap hides
	 * every later entry; a section with no Button0 gives an empty array.
	 */
	public String[] loadButtons( String id ) {

		boolean stop = false;
		ArrayList buttons = new ArrayList();

		int i = 0;
		while( !stop ) {

			String key = "", row = "Button";
			row += new Integer(i).toString();

			try {

				key = settings.getString2(id, row);
				buttons.add(key);
			}
			catch (ConfigException2 e) {

				stop = true;
			}

			i++;
		}
		// ArrayList -> String[]
		return (String[]) buttons.toArray(new String[buttons.size()]);
	}

	/**
	 * Zapisuje selektory przycisków MiniMarket'a
	 */
	public void saveMiniMarketButtons( String[] items ) {

		saveButtons(items, "MiniMarketButtons");
	}

	public void clearMiniMarketButtons( String[] items ) {

		clearButtons(items, "MiniMarketButtons");
	}
	
	public void saveReaportsButtons( String[] items ) {

		saveButtons(items, "ReaportsButtons");
	}
	
	/**
	 * Writes items[i] under Button<i> for each index and ignores write errors. Keys at or beyond
	 * items.length are left as they were, so loadButtons still returns them unless clearButtons
	 * removed them earlier.
	 */
	public void saveButtons( String[] items, String id ) {

		for (int i = 0; i < items.length; i++) {

			String key = "", row = "Button";
			row += new Integer(i).toString();
			key = items[i];
			
			try {
				settings.setString(id, row, key);
			} catch (ConfigException2 e) {
			}
		}
	}

	/**
	 * Only the length of items is used: it removes Button0 to Button<length-1> and ignores errors.
	 */
	public void clearButtons( String[] items, String id ) {

		for (int i = 0; i < items.length; i++) {

			String row = "Button";
			row += new Integer(i).toString();

			try {
				settings.removeKey(id, row);
			} catch (ConfigException2 e) {
			}
		}
	}
	
	//
	// these methods asks about first layer for POS tab and menu
	//
	
	/* POS tab */
	public String getFirstLayerForPosTab() {
		try {
			// A missing key falls through to the fixed layer name "pierwsza".
			return settings.getString2("MiniMarketButtons", "FirstLayerForPosTab");
		} catch (ConfigException2 e) {
		}
		
		return "pierwsza";
	}

	/* Reaports tab */
	public String getReportsFirstLayerForPosTab() {
		try {
			return settings.getString2("ReaportsButtons", "FirstLayerForPosTab");
		} catch (ConfigException2 e) {
		}
		
		return "pierwsza";
	}
	
	/* Menu */
	public String getFirstLayerForMenu() {
		try {
			return settings.getString2("MiniMarketButtons", "FirstLayerForMenu");
		} catch (ConfigException2 e) {
		}
		
		return "TenDokument";
	}

	/* Menu tree shown fully expanded */
	public boolean isMenuExpanded() {
		return settings.getBooleanOr("MiniMarketButtons", "MenuExpanded", false);
	}
		
	/**
	 * Each type number gives a fixed caption list, with 1008, 1011 and -1 having four columns and
	 * any other value three. getColumnWidths, getColumnKeys and getColumnTypes must return arrays
	 * of the same length for the same type, and index i in each describes the same column.
	 */
	public String[] getColumnNames( int type ) {
		
		if( type == 1008 )
			return new String[] { 
					UiMessages.getInstance().getString("TUiConfig.Nr_dokumentu"), 
					UiMessages.getInstance().getString("TUiConfig.Czas_wystawienia"), 
					UiMessages.getInstance().getString("TUiConfig.Typ_korekty"), 
					UiMessages.getInstance().getString("TUiConfig.Informacje_dodatkowe") 
			};
		else
		if( type == 1011 )
			return new String[] { "Nazwa", "Od", "Do", "Kontrahent" };
		else
		if( type == -1 ) {
			return new String[] { 
					UiMessages.getInstance().getString("TUiConfig.Nr_dokumentu"), 
					UiMessages.getInstance().getString("TUiConfig.Czas_wystawienia"), 
					UiMessages.getInstance().getString("TUiConfig.Data_modyfikacji"), 
					UiMessages.getInstance().getString("TUiConfig.Informacje_dodatkowe") 
			};
		}
		
		return new String[] { 
				UiMessages.getInstance().getString("TUiConfig.Nr_dokumentu"), 
				UiMessages.getInstance().getString("TUiConfig.Czas_wystawienia"), 
				UiMessages.getInstance().getString("TUiConfig.Informacje_dodatkowe") 
		};
	}

	public int[] getColumnWidths( int type ) {
		
		if( type == 1008 )
			return new int[] { 150, 150, 150, 150 };
		else
		if( type == 1011 )
			return new int[] { 75, 75, 75, 225 };
		else
		if( type == -1 )
			return new int[] { 150, 150, 150, 150 };
			
		return new int[] { 150, 150, 150 };
	}

	public String[] getColumnKeys( int type ) {
		
		// Keys line up with getColumnNames: for type 1011, "Name" pairs with "Nazwa" and
		// "Customer" with "Kontrahent".
		if( type == 1008 )
			return new String[] { "DocNumber", "ReceiptDate", "Description", "Additional" };
		else
		if( type == 1011 )
			return new String[] { "Name", "ContractStart", "ContractEnd", "Customer" };
		else
		if( type == -1 )
			return new String[] { "DocNumber", "ReceiptDate", "LastUpdate", "Additional" };
			
		return new String[] { "DocNumber", "ReceiptDate", "Additional" };
	}

	public int[] getColumnTypes( int type ) {
		
		if( type == 1008 )
			return new int[] { 2, 2, 2, 2 };
		else
		if( type == 1011 )
			return new int[] { 2, 2, 2, 2 };
		else
		if( type == -1 )
			return new int[] { 2, 2, 2, 2 };
			
		return new int[] { 2, 2, 2 };
	}

	//
	// metoda ustawia sposób wyszukiwania pozycji w dokumencie przesunięcia towarów przecenionych
	//
	public void setProductTransferSearchMode( ListMode value ) throws ConfigException2 {
		boolean flag = true;
		// SEARCH_EMPTY stores true and LATEST stores false; any other constant keeps true, and a
		// null value throws NullPointerException at the switch.
		switch( value ) {
		case SEARCH_EMPTY : 
			flag = true;
			break;
		case LATEST : 
			flag = false;
			break;
		}
		settings.setBoolean("MiniMarket", "PrzesuniecieTowarowSearchEmptyBarcode", flag );
	}
	
	//
	// metoda zwraca sposób wyszukiwania pozycji w dokumencie przesunięcia towarów przecenionych
	//
	public ListMode getProductTransferSearchMode() {
		// A missing key reads as true and therefore as SEARCH_EMPTY.
		return settings.getBooleanOr("MiniMarket", "PrzesuniecieTowarowSearchEmptyBarcode", true)? ListMode.SEARCH_EMPTY : ListMode.LATEST ;
	}

	public void setProductTransferOnlyLinked( boolean value ) throws ConfigException2 {
		settings.setBoolean("MiniMarket", "PrzesuniecieTowarowTylkoTowarPowiazany", value );
	}
	
	public boolean isProductTransferOnlyLinked() {
		return readProductTransferOnlyLinked( settings );
	}

	/**
	 * Static so that code holding only a ConfigStore5 can read the same flag with the same
	 * default.
	 */
	public static boolean readProductTransferOnlyLinked( ConfigStore5 settings ) {
		return settings.getBooleanOr("MiniMarket", "PrzesuniecieTowarowTylkoTowarPowiazany", false );
	}

	public Font getMiniMarketFont( FontType type, String def ) {
		// The key is the FontType's toString(), and def must use the same "family/style/size"
		// form, because it goes through parseFont scaling as well.
		return parseFont( settings.getStringOr("MiniMarketFonts", type.toString(), def) );
	}
	
	public void setMiniMarketFont( FontType type, Font value ) throws ConfigException2 {
		settings.setString("MiniMarketFonts", type.toString(), formatFont(value) );
	}

	public boolean isPutEdiButtonOnDocument( int documentType ) {
		
		// Each document type has its own key, made by appending the number; type 1001 reads
		// "PutEdiButtonOnDocument1001".
		return settings.getBooleanOr("MiniMarket", "PutEdiButtonOnDocument" + documentType, false);
	}

	public void setPutEdiButtonOnDocument( int documentType, boolean value ) throws ApplicationException {
		try {
			settings.setBoolean("MiniMarket", "PutEdiButtonOnDocument" + documentType, value);
		} catch( ConfigException2 e ) {
			e.printStackTrace();
			// Unlike the other setters, this one prints the stack trace and wraps the
			// ConfigException2 itself as the cause.
			throw new ApplicationException(e);
		}
	}

	/**
	 * Whether the document kind (1001, 1002, ...) is offered in the Mini-Market menu. Each kind has
	 * its own flag; a kind without a stored flag is offered.
	 */
	public boolean isEnabled( int documentType ) {
		return settings.getBooleanOr("MiniMarket", "DocumentEnabled" + documentType, true);
	}

	public int getTextFieldHeight() {
		
		// The getter and setter share the stored key "TextFieldHight" as written; renaming it in
		// one place would stop them matching. The default is 20.
		return settings.getIntOr("MiniMarket", "TextFieldHight", 20);
	}
	
	public void setTextFieldHeight( int value ) throws ApplicationException {
		try {
			settings.setInt("MiniMarket", "TextFieldHight", value);
		} catch( ConfigException2 e ) {
			e.printStackTrace();
			throw new ApplicationException(e);
		}
	}
	
	public boolean isRepeatProductOnOrdersDocument() {
		
		return settings.getBooleanOr("MiniMarket", "RepeatProductOnOrdersDocument", true);
	}
	
	public void setRepeatProductOnOrdersDocument( boolean value ) {
		
		try {
		
			settings.setBoolean("MiniMarket", "RepeatProductOnOrdersDocument", value);
		} catch (ConfigException2 e) {

			// Write failures are logged and swallowed, so the caller is not told the value was not
			// saved.
			logger.log(Level.INFO, "Błąd zapisu parametru", e);
		}
	}
	
	public boolean isShowAdditionalSummaryOnDocument() {
		
		return settings.getBooleanOr("MiniMarket", "ShowAdditionalSummaryOnDocument", true);
	}
	
	public void setShowAdditionalSummaryOnDocument( boolean value ) {
		
		try {
		
			settings.setBoolean("MiniMarket", "ShowAdditionalSummaryOnDocument", value);
		} catch (ConfigException2 e) {

			logger.log(Level.INFO, "Błąd zapisu parametru", e);
		}
	}
	
	public boolean isImportFromStockTakingOnDocumentGroup() {
		
		return settings.getBooleanOr("MiniMarket", "ImportFromStockTakingOnDocumentGroup", false);
	}
	
	public void setImportFromStockTakingOnDocumentGroup( boolean value ) {
		
		try {
		
			settings.setBoolean("MiniMarket", "ImportFromStockTakingOnDocumentGroup", value);
		} catch (ConfigException2 e) {

			logger.log(Level.INFO, "Błąd zapisu parametru", e);
		}
	}
	
	public String getInventoryPath() {
		
		// Uses the section "Minimarket" as written; both methods share this name, which differs
		// from "MiniMarket" used elsewhere.
		return settings.getStringOr("Minimarket", "InventoryPath", "C:\\");
	}
	
	public void setInventoryPath( String value ) {
		
		try {
			settings.setString("Minimarket", "InventoryPath", value);
		} catch (ConfigException2 e) {
		
			e.printStackTrace();
		} 
	}
	
	public void saveCustomerListConfigOnInternalIssue( OptionSet options ) {

		// Serialised by the session manager; getCustomerListConfigOnInternalIssue reads it back
		// with the matching parseCustomerListConfig.
		String serial = MainApplication.getSessionManager().encodeCustomerListConfig( options );
		
		try {
			settings.setString("MiniMarket", "CustomerListConfigOnInternalIssue", serial );
		}
		catch (ConfigException2 e) {

			e.printStackTrace();
		}
	}

	public OptionSet getCustomerListConfigOnInternalIssue() {
		
		String source = settings.getStringOr("MiniMarket", "CustomerListConfigOnInternalIssue", "0,0,0,0,1,1,1,1,1,1,1,1,1,1,1");
		
		// A stored string shorter than 12 characters gets nine more "1" entries; "0,0,0,0,1,1" (11
		// characters, six values) becomes 15 values, the same count as the default.
		if( source.length() < 12 ) {
			source += ",1,1,1,1,1,1,1,1,1";
		}
		
		String splited[] = source.split("[,]");
		
		OptionSet result = MainApplication.getSessionManager().parseCustomerListConfig(false, splited );
		
		// The parsed set is always given the value 1009 before it is returned, whatever the stored
		// string held.
		result.setValue( 1009 );
		
		return result;
	}

}
