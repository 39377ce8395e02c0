/*
 * Supplies a default ordered list of three info panel kinds and maps each PanelKind to a fixed
 * Polish title. Any kind the switch does not name gets an empty string.
 */
package unnamed;

import java.util.ArrayList;


public class InfoPanelTypes {
	

	public static ArrayList getDefaultPanels() {
		ArrayList array = new ArrayList();
		
		array.add(PanelKind.PRODUCT_IMAGE);
		array.add(PanelKind.INFORMATION_FOR_CUSTOMER);
		array.add(PanelKind.CARD_PANEL);
		
		return array;
	}
	
	public static String getPanelTitle(PanelKind panelKindId)
	{
		String panelTitle = "";

		switch(panelKindId) {
		case PRODUCT_IMAGE:
			panelTitle = "Panel ze zdjęciem";
			break;
		case INFORMATION_FOR_CUSTOMER:
			panelTitle = "Panel z informacją dla klienta";
			break;
		case CARD_PANEL:
			panelTitle = "Panel szybkiej sprzedaży";
			break;			
		}

		return panelTitle;
	}
}
