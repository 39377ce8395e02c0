/*
 * Creates the currency list editor window. createEditor passes every key, icon and font, the
 * editable flag and the monitoring builder, in the same order, to a new CurrencyListPage and
 * returns it as a WindowHandle, so each call builds a fresh page.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public class CurrencyEditorFactory {
	public static WindowHandle createEditor(PosWindow dialogHost,
			BarcodeFormat2 format, Key2 cancelKey,
			Key2 saveKey, Key2 previewKey, Key2 addKey,
			Key2 deleteKey, Key2 editKey, Key2 recordKey,
			Key2 cancelEditKey, IconProvider saveIcon,
			IconProvider cancelIcon, IconProvider addIcon,
			IconProvider deleteIcon, IconProvider editIcon,
			Font titleFont, Font headerFont, Font tableFont,
			boolean editable, MonitoringBuilder builder) {
		return new CurrencyListPage(dialogHost, format, cancelKey, saveKey,
				previewKey, addKey, deleteKey, editKey, recordKey,
				cancelEditKey, saveIcon, cancelIcon, addIcon, deleteIcon,
				editIcon, titleFont, headerFont, tableFont, editable, builder);
	}
}
