/*
 * Supplies fixed settings for a cashier screen through the CashierSettings getters: flags, fonts
 * scaled from the shared base and header fonts, icons, keys and a title line. Most values are
 * constants or pass-throughs to MainApplication, ApplicationContext, IconRegistry and
 * PosKeyDefinitions, and getTitle is the only getter that assembles text. reset, close and
 * refreshLayout do nothing.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ReceiptAppConfig implements CashierSettings {
	
	@Override
	public void reset() {
		
	}

	@Override public boolean isAllowDiscount() {return false;}
	@Override public boolean isConfirmOnExit() {return true;}
	/**
	 * Both fonts are scaled afresh from the shared application fonts on every call rather than
	 * kept in a field.
	 */
	@Override public Font getFont() {return ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 150);}
	@Override public Font getHeaderFont() {return ApplicationContext.scaleFont(ApplicationContext.getHeaderFont(), 150);}
	@Override public IconProvider getButtonClear() {return IconRegistry.operatorLogout2;}
	@Override public boolean isOpenDrawer() {return true;}
	/**
	 * The printer host serves as the BarcodeReader, just as getLayout returns the hardware
	 * registry as the MsrReader.
	 */
	@Override public BarcodeReader getLookup() {return MainApplication.getPrinterHost();}
	@Override public CodeEntryMode getMode() {return ApplicationContext.getSettings().getCodeEntryMode();}
	/**
	 * With program title T, version V and company name C the result is "T ver. V, L: C", where L
	 * is the localized text for the NIP message key; with an empty company name it is just "T ver.
	 * V".
	 */
	@Override public String getTitle() { 
		
		String result = "";
		result = MainApplication.getProgramTitle();
		result = result + " ver. "	+ ApplicationContext.getMainWindow().getVersion();

		// getCompanyName is dereferenced directly, so it must return non-null; an empty name
		// leaves out the whole suffix.
		if (MainApplication.getCompanyName().length() > 0) {
			result = result + ", "
					+ NonFoodMessages.getInstance().getString(
							"TVEReceiptLoginDialogConfig.NIP")
					+ ": " + MainApplication.getCompanyName();
		}	
		
		return result;
	}
	
	@Override public boolean isVisibleDetails() {return false;}
	/**
	 * The stop button's label, icon and key come from getFooter, getButtonHelp and getKeyHelp, and
	 * the start button's come from getCaption, getButtonExtra and getKeyExtra.
	 */
	@Override public String getFooter() {return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Stop);}
	@Override public IconProvider getButtonHelp() {return IconRegistry.rcpStop;}
    @Override public IconProvider getButtonExtra() {return IconRegistry.rcpStart;}
    @Override public Key2 getKeyQuaternary() {return PosKeyDefinitions.switchLoginModeKey;}
    @Override public void close() 	{}		
	@Override public void refreshLayout() {}
	@Override public IconProvider getButtonStyle() {return IconRegistry.okIcon;}
	@Override public IconProvider getButtonAccept() {return IconRegistry.cancelIcon;}
	@Override public IconProvider getButtonCancel() {return IconRegistry.exitProgram;}
	@Override public MsrReader getLayout() {return MainApplication.getHardwareRegistry();}
	@Override public String getCaption() {return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Start);}
	@Override public Key2 getKeyPrimary() {return PosKeyDefinitions.exitKey;}
	@Override public Key2 getKeySecondary() {return PosKeyDefinitions.okKeys;}
	@Override public Key2 getKeyTertiary() {return PosKeyDefinitions.cancelKeys;}
	@Override public Key2 getKeyExtra() {return PosKeyDefinitions.rcpStartKey;}
	@Override public Key2 getKeyHelp() {return PosKeyDefinitions.rcpStopKey;}
	@Override public boolean isEnabled() {return false;}
	@Override public boolean isCompact() {return ApplicationContext.getSettings().isCompactMode();}

}
