/*
 * Supplies the customer-list panel's options. The constructor takes a one-time snapshot of the
 * customer-list OptionSet from the session manager, decodes pairs of flags into three-way modes,
 * and stores three caller flags. Getters return these stored values, and setters overwrite them,
 * so later getters see the change. Other getters skip the snapshot and query application state on
 * each call: shared styles and key definitions, settings and fonts, database readiness, and
 * privilege checks. Several getters and setters are paired across differently named members, such
 * as setCurrentIndex feeding getSearchColumn, so follow the field rather than the method name.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.OptionSet;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

public class CustomerListSettings implements CustomerPanelSettings {

	/**
	 * The three arguments are stored unchanged: the first is returned by isAllowExport, the second
	 * by isAutoSave and the third by isConfirmOnClose.
	 */
	public CustomerListSettings(boolean setfYesOrNo, boolean setfYesOrNo2, boolean setfYesOrNo3) {

		OptionSet optionSet = null;
		// Mini-market and net products read the customer-list config with false; all others read
		// it with true.
		if (MainApplication.isMiniMarketOrNetProduct()) {
			optionSet = MainApplication.getSessionManager().getCustomerListConfig(false);
		} else {
			optionSet = MainApplication.getSessionManager().getCustomerListConfig(true);
		}

		// Option flags are copied once here; later changes to the OptionSet are not seen, and only
		// the setters below change these values.
		showNip = optionSet.getOptionF();
		showAddress = optionSet.getOptionB();

		showBank = optionSet.getOptionD();
		showPhone = optionSet.getOptionC();
		showCardNo = optionSet.getOptionE();
		showEmail = optionSet.getOptionA();

		readOnly = setfYesOrNo;
		forceSelection = setfYesOrNo2;
		allowSelection = setfYesOrNo3;

		useNewLayout = ApplicationContext.getSettings().isNewLayout();

		// Two flags give one of three modes: J off and K on gives 0, J on and K off gives 1, and
		// equal flags, both on or both off, give 2. zipMode decodes L and M the same way.
		if (!optionSet.getOptionJ() && optionSet.getOptionK()) {
			nipMode = 0;
		} else if (optionSet.getOptionJ() && !optionSet.getOptionK()) {
			nipMode = 1;
		} else {
			nipMode = 2;
		}

		if (!optionSet.getOptionL() && optionSet.getOptionM()) {
			zipMode = 0;
		} else if (optionSet.getOptionL() && !optionSet.getOptionM()) {
			zipMode = 1;
		} else {
			zipMode = 2;
		}

		// The pattern is reversed here: N on with O off gives 0, N off with O on gives 1, and
		// equal flags give 2.
		if (optionSet.getOptionN() && !optionSet.getOptionO()) {
			phoneMode = 0;
		} else if (!optionSet.getOptionN() && optionSet.getOptionO()) {
			phoneMode = 1;
		} else {
			phoneMode = 2;
		}

		keepOpen = optionSet.getOptionG();
		autoSelect = optionSet.getOptionH();

		promptOnSave = optionSet.getOptionI();

	}

	@Override
	public int getIndex() {
		return phoneMode;
	}

	@Override
	public IconProvider getHeaderStyle() {
		return IconRegistry.headerStyle;
	}

	@Override
	public IconProvider getTableStyle() {
		return IconRegistry.tableStyle;
	}

	@Override
	public IconProvider getFooterStyle() {
		return IconRegistry.footerStyle;
	}

	@Override
	public IconProvider getLabelStyle() {
		return IconRegistry.labelStyle;
	}

	@Override
	public IconProvider getFieldStyle() {
		return IconRegistry.fieldStyle;
	}

	@Override
	public IconProvider getNoteStyle() {
		return IconRegistry.footerStyle;
	}

	@Override
	public IconProvider getBorderStyle() {
		return IconRegistry.borderStyle;
	}

	@Override
	public IconProvider getTitleStyle() {
		return IconRegistry.titleStyle;
	}

	@Override
	public IconProvider getHintStyle() {
		return IconRegistry.selectionStyle;
	}

	@Override
	public IconProvider getErrorStyle() {
		return IconRegistry.highlightStyle;
	}

	@Override
	public IconProvider getSummaryStyle() {
		return IconRegistry.summaryStyle;
	}

	@Override
	public Key2 getCancelKeyMap() {
		return PosKeyDefinitions.cancelKey;
	}

	@Override
	public Key2 getOkKeyMap() {
		return PosKeyDefinitions.okKey;
	}

	@Override
	public Key2 getSearchKeyMap() {
		return PosKeyDefinitions.searchKey;
	}

	@Override
	public Key2 getCloseKeyMap() {
		return PosKeyDefinitions.closeKey;
	}

	@Override
	public Key2 getAddKeyMap() {
		return PosKeyDefinitions.addKey;
	}

	@Override
	public Key2 getDeleteKeyMap() {
		return PosKeyDefinitions.deleteKey;
	}

	@Override
	public Key2 getEditKeyMap() {
		return PosKeyDefinitions.editKey;
	}

	@Override
	public Key2 getChangeKeyMap() {
		return PosKeyDefinitions.deleteKey;
	}

	@Override
	public Key2 getNextKeyMap() {
		return PosKeyDefinitions.nextKey;
	}

	@Override
	public Key2 getPrevKeyMap() {
		return PosKeyDefinitions.prevKey;
	}

	@Override
	public Key2 getPrintKeyMap() {
		return PosKeyDefinitions.deleteKey;
	}

	@Override
	public Key2 getPrimaryKeyMap() {
		return PosKeyDefinitions.primaryKey;
	}

	@Override
	public Key2 getSaveKeyMap() {
		return PosKeyDefinitions.editKey;
	}

	@Override
	public Key2 getRefreshKeyMap() {
		return PosKeyDefinitions.refreshKey;
	}

	@Override
	public Key2 getHelpKeyMap() {
		return PosKeyDefinitions.helpKey;
	}

	@Override
	public boolean isAutoSave() {
		return forceSelection;
	}

	@Override
	public boolean isConfirmOnClose() {
		return allowSelection;
	}

	@Override
	public boolean isPlateEditAllowed() {
		return !MainApplication.getSessionManager().isReadOnlyListLicensePlate();
	}

	public void setUseNewLayout(boolean useNewLayout) {
		this.useNewLayout = useNewLayout;
	}

	@Override
	public BarcodeReader getTableModel() {
		return MainApplication.getPrinterHost();
	}

	@Override
	public MsrReader getRowRenderer() {
		return MainApplication.getHardwareRegistry();
	}

	@Override
	public int getRowCount() {
		return ApplicationContext.getSettings().getRowCount();
	}

	@Override
	public boolean isCustomerSelectable() {

		return ApplicationContext.getSettings().isCustomerSelectable();
	}

	@Override
	public boolean isValid() {
		return MainApplication.getDatabase().isReady();
	}

	@Override
	public boolean isCardRequired() {
		return useNewLayout;
	}

	@Override
	public int getMaxCards() {
		return ApplicationContext.getSettings().getMaxCards();
	}

	@Override
	public int getSearchColumn() {
		return nipMode;
	}

	@Override
	public int getPageSize() {
		return zipMode;
	}

	@Override
	public Key2 getAdditionalKeyMap() {
		return PosKeyDefinitions.filterKey;
	}

	@Override
	public boolean isDirty() {
		return MainApplication.isPcLoyaltyActive();
	}

	@Override
	public boolean isEnabled() {
		return promptOnSave;
	}

	@Override
	public boolean isReadOnly() {
		return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.customerAdd, "Dodanie nowego klienta");
	}

	@Override
	public boolean isCompact() {
		return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.customerDelete, "Usuni\u0119cie klienta");
	}

	@Override
	public boolean isAllowDelete() {
		return showCardNo;
	}

	@Override
	public boolean isVisibleLabel() {
		return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.customerEdit, "Edycja danych klienta");
	}

	@Override
	public boolean isVisible() {
		return autoSelect;
	}

	@Override
	public Font getTitleFont() {
		return ApplicationContext.getSettings().getTitleFont();
	}

	@Override
	public Font getHeaderFont() {
		return ApplicationContext.getSettings().getHeaderFont();
	}

	@Override
	public Font getTableFont() {
		return ApplicationContext.getSettings().getTableFont();
	}

	@Override
	public Font getLabelFont() {
		return ApplicationContext.getButtonFont();
	}

	@Override
	public boolean isEnabledFor(boolean forProduct) {

		if (forProduct == false) {

			switch (MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.customerCardAdd)) {
				case AUTORIZATION:
				case AVAILABLE:
					return true;
				default:
					return false;
			}

		} else {
			return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.customerCardAdd, "Dodanie nowej karty");
		}

	}

	@Override
	public void setEditable(boolean editable) {
		this.showBank = editable;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		this.keepOpen = readOnly;
	}

	@Override
	public void setAllowCancel(boolean allowCancel) {
		this.showCardNo = allowCancel;
	}

	@Override
	public void setAllowSave(boolean allowSave) {
		this.showPhone = allowSave;

	}

	@Override
	public void setAllowPrint(boolean allowPrint) {
		this.showEmail = allowPrint;

	}

	@Override
	public void setHeaderVisible(boolean headerVisible) {
		this.showNip = headerVisible;
	}

	@Override
	public void setFooterVisible(boolean footerVisible) {
		this.showAddress = footerVisible;

	}

	@Override
	public void setSelectable(boolean selectable) {
		this.autoSelect = selectable;

	}

	@Override
	public void setCompact(boolean compact) {
		this.promptOnSave = compact;

	}

	@Override
	public void setCurrentIndex(int currentIndex) {
		this.nipMode = currentIndex;

	}

	@Override
	public void setMaxCards(int maxCards) {
		this.zipMode = maxCards;
	}

	@Override
	public void setPageSize(int pageSize) {
		this.phoneMode = pageSize;
	}

	@Override
	public boolean isAllowNew() {
		return showBank;
	}

	@Override
	public boolean isAllowEdit() {
		return showEmail;
	}

	@Override
	public boolean isAllowExport() {
		return readOnly;
	}

	@Override
	public boolean isAllowSearch() {
		return showNip;
	}

	@Override
	public boolean isShowHeader() {
		return showPhone;
	}

	@Override
	public boolean isShowFooter() {
		return showAddress;
	}

	@Override
	public boolean isFocusable() {
		return keepOpen;
	}

	/**
	 * Snapshot sources: showNip is option F, showAddress B, showBank D, showPhone C, showCardNo E,
	 * showEmail A.
	 */
	private boolean showNip;
	private boolean showAddress;
	private boolean readOnly;
	private boolean showBank;
	private boolean showPhone;
	private boolean showCardNo;
	private boolean showEmail;
	private boolean forceSelection;
	private boolean allowSelection;
	private boolean useNewLayout;

	private int nipMode;
	private int zipMode;
	private int phoneMode;

	private boolean keepOpen;
	private boolean autoSelect;
	private boolean promptOnSave;

}
