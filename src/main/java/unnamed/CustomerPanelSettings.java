/*
 * Declares the configuration that customer dialogs read: Key2 key maps, IconProvider styles,
 * fonts, feature flags and sizes, plus setters for some values. CustomerCardDialog and
 * ConsentDialog take their OK and Cancel key maps from here and pass each map's key code and name
 * to KeyboardButton.bindKeys, so a change to those maps changes the shortcuts of both dialogs.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

/** Ustawienia modułu zarządzania kontrahentami */
public interface CustomerPanelSettings {
	public Key2 getPrimaryKeyMap();

	public Key2 getSaveKeyMap();

	/** Skróty klawiaturowe dla operacji anulowania */
	public Key2 getCancelKeyMap();

	/** Skróty klawiaturowe dla operacji zatwierdzenia */
	public Key2 getOkKeyMap();

	public Key2 getPrintKeyMap();

	public Key2 getChangeKeyMap();

	public Key2 getCloseKeyMap();

	public Key2 getNextKeyMap();

	public Key2 getPrevKeyMap();

	public Key2 getSearchKeyMap();

	public Key2 getDeleteKeyMap();

	public Key2 getEditKeyMap();

	public Key2 getAddKeyMap();

	public Key2 getHelpKeyMap();

	public Key2 getRefreshKeyMap();

	/**
	 * Each style getter supplies the IconProvider that the dialogs pass to
	 * PosWindow.createButton. CustomerCardDialog and ConsentDialog use getBorderStyle for
	 * confirming buttons and getTitleStyle for cancel buttons.
	 */
	public IconProvider getLabelStyle();
	public IconProvider getFieldStyle();
	public IconProvider getTableStyle();
	public IconProvider getHeaderStyle();
	public IconProvider getBorderStyle();
	public IconProvider getTitleStyle();
	public IconProvider getHintStyle();
	public IconProvider getErrorStyle();
	public IconProvider getNoteStyle();
	public IconProvider getFooterStyle();
	public IconProvider getSummaryStyle();

	/** Czcionki elementów panelu */
	public Font getLabelFont();
	/**
	 * CustomerCardDialog uses this one font for both the card table cells and the table header.
	 */
	public Font getTableFont();
	public Font getTitleFont();
	public Font getHeaderFont();

	public boolean isCardRequired();
	public boolean isCustomerSelectable();
	public int		getMaxCards();
	public boolean isReadOnly();
	public boolean isCompact();
	public boolean isVisibleLabel();
	public BarcodeReader getTableModel();
	public MsrReader getRowRenderer();

	public boolean isShowHeader();
	public boolean isShowFooter();

	public boolean isAllowNew();
	public boolean isAllowEdit();
	public boolean isAllowDelete();
	public boolean isAllowSearch();
	public boolean isAllowExport();

	public int getRowCount();

	public boolean isAutoSave();
	public boolean isConfirmOnClose();

	/**
	 * Whether saved registration numbers may be edited; the inverse of the ReadOnlyListLicensePlate
	 * setting.
	 */
	public boolean isPlateEditAllowed();

	/**
	 * The boolean argument is passed through as given; its meaning depends on the implementing
	 * class.
	 */
	public boolean isEnabledFor(boolean forKeys);
	public boolean isValid();
	public Key2 getAdditionalKeyMap();

	public int getSearchColumn();
	public int getPageSize();

	public boolean isFocusable();
	public boolean isVisible();
	public boolean isEnabled();
	public int getIndex();

	/**
	 * Setters let callers change a settings object after it is created.
	 */
	public void setHeaderVisible(boolean visible);

	public void setFooterVisible(boolean visible);

	public void setEditable(boolean editable);

	public void setAllowSave(boolean allowSave);

	public void setAllowCancel(boolean allowCancel);

	public void setAllowPrint(boolean allowPrint);

	public void setCurrentIndex(int index);

	public void setReadOnly(boolean readOnly);

	public void setSelectable(boolean selectable);

	public void setCompact(boolean compact);

	public void setMaxCards(int maxCards);

	public void setPageSize(int pageSize);

	public boolean isDirty();
}
