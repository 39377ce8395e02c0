/*
 * Settings read by the operator list screens: key bindings for open, close, print, cancel, save,
 * next, previous, confirm and reset; button icons; four fonts; barcode and MSR readers; and flags
 * for auto close and visible totals.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public interface ShiftSettings {
   
	public Key2 getKeyOpen();
	public Key2 getKeyClose();
	public Key2 getKeyPrint();
	public Key2 getKeyCancel();
	public Key2 getKeySave();
	public Key2 getKeyNext();
	public Key2 getKeyPrevious();
	public Key2 getKeyConfirm();
	public Key2 getKeyReset();
	public boolean isAutoClose();
	public IconProvider getButtonOpen();
	public IconProvider getButtonClose();
	public IconProvider getButtonPrint();
	public IconProvider getButtonNext();
	public IconProvider getButtonPrevious();
	public Font getFont();
    public Font getHeaderFont();
    public Font getTitleFont();
    public Font getFooterFont();
	public BarcodeReader getLookup();
	public MsrReader getLayout();
	public boolean isVisibleTotals();

}
