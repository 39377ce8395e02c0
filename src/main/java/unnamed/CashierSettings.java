package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

/**
 * Read-only view of cashier login screen settings, apart from reset, close and refreshLayout.
 */
public interface CashierSettings {
   
	public boolean isOpenDrawer();
	public boolean isConfirmOnExit();
	public boolean isAllowDiscount();
	public Key2 getKeyPrimary();
	public Key2 getKeySecondary();
	public Key2 getKeyTertiary();
	public Key2 getKeyQuaternary();
	public IconProvider getButtonStyle();
	public IconProvider getButtonAccept();
	public IconProvider getButtonCancel();
	public IconProvider getButtonClear();
	/**
	 * Chooses between login by user and login by code.
	 */
	public CodeEntryMode getMode();
	public String getTitle();
	public BarcodeReader getLookup();
	public MsrReader getLayout();
	public Font getFont();
    public Font getHeaderFont();
	public boolean isCompact();
	public void reset();
	public IconProvider getButtonExtra();
	public Key2 getKeyExtra();
	public boolean isVisibleDetails();
	public String getCaption();
    public void close();
    public IconProvider getButtonHelp();
    public Key2 getKeyHelp();
    public boolean isEnabled();
    public String getFooter();


	public void refreshLayout();

	/**
	 * The login panel names the three actions otherwise: leaving the panel resets, the help
	 * (RCP stop) button refreshes the layout and the extra (RCP start) button closes.
	 */
	public default void exitApplication() {
		reset();
	}

	public default void clear() {
		refreshLayout();
	}

	public default void export() {
		close();
	}

}
