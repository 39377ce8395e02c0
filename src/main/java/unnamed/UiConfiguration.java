/*
 * Declares a component's settings. These cover four text getters, five fonts, row height and
 * padding, and a NamedPair item array with visibility and size queries by index. They also include
 * Key2 values for the panel, the list and the buttons, nine IconProvider styles and four boolean
 * state flags. Apart from the four void methods setSelectedIndex, setLines, setSize and reset,
 * every member returns a value.
 */
package unnamed;

import java.awt.Font;

/**
 * Interface konfiguracji komponentu.
 */
public interface UiConfiguration {

    boolean isEnabled();

    String getTitle();

    String getSubtitle();

    String getFooter();

    String getHint();

    Font getPrimaryFont();

    Font getSecondaryFont();

    Font getTertiaryFont();

    Font getQuaternaryFont();

    int getRowHeight();

    int getPadding();

    Font getMonoFont();

    void setSelectedIndex(int index);

    NamedPair[] getItems();

    boolean isItemVisible(int index);

    int getItemWidth(int index);

    int getItemHeight(int index);

    void setLines(String[] lines, boolean enabled);

    int getLineCount();

    void setSize(int width, int height);

    void reset();

    /**
     * The panel set has eight Key2 getters and the list set has ten; only the list set has hover
     * and selected entries.
     */
    pl.com.galnolix.keyboard.Key2 getPanelBackground();

    pl.com.galnolix.keyboard.Key2 getPanelBorder();

    pl.com.galnolix.keyboard.Key2 getPanelText();

    pl.com.galnolix.keyboard.Key2 getPanelIcon();

    pl.com.galnolix.keyboard.Key2 getPanelShadow();

    pl.com.galnolix.keyboard.Key2 getPanelHighlight();

    pl.com.galnolix.keyboard.Key2 getPanelFocus();

    pl.com.galnolix.keyboard.Key2 getPanelDisabled();

    pl.com.galnolix.keyboard.Key2 getListBackground();

    pl.com.galnolix.keyboard.Key2 getListBorder();

    pl.com.galnolix.keyboard.Key2 getListText();

    pl.com.galnolix.keyboard.Key2 getListIcon();

    pl.com.galnolix.keyboard.Key2 getListShadow();

    pl.com.galnolix.keyboard.Key2 getListHover();

    pl.com.galnolix.keyboard.Key2 getListSelected();

    pl.com.galnolix.keyboard.Key2 getListDisabled();

    pl.com.galnolix.keyboard.Key2 getListHighlight();

    pl.com.galnolix.keyboard.Key2 getListFocus();

    /**
     * Keys of the product list's buttons and of the product editor's buttons.
     */
    pl.com.galnolix.keyboard.Key2 getSelectAllKey();

    pl.com.galnolix.keyboard.Key2 getContextKey();

    pl.com.galnolix.keyboard.Key2 getPartKey();

    pl.com.galnolix.keyboard.Key2 getRemoveKey();

    pl.com.galnolix.keyboard.Key2 getDeleteAllKey();

    pl.com.galnolix.keyboard.Key2 getDeleteConditionsKey();

    pl.com.galnolix.keyboard.Key2 getSearchKey();

    pl.com.galnolix.keyboard.Key2 getKeyboardName();

    pl.com.galnolix.keyboard.Key2 getKeyboardPriceList();

    pl.com.galnolix.keyboard.Key2 getKeyboardPackaging();

    pl.com.galnolix.keyboard.Key2 getKeyboardAttributes();

    pl.com.galnolix.keyboard.Key2 getKeyboardCodeAdd();

    pl.com.galnolix.keyboard.Key2 getKeyboardCodeRemove();

    IconProvider getLabelStyle();

    IconProvider getTitleStyle();

    IconProvider getFooterStyle();

    IconProvider getValueStyle();

    IconProvider getHintStyle();

    IconProvider getErrorStyle();

    IconProvider getSubtitleStyle();

    IconProvider getTotalStyle();

    IconProvider getSummaryStyle();

    boolean isVisible();

    boolean isReadOnly();

    boolean isInteractive();

}
