package unnamed;

/**
 * One column of a configurable table: its width, caption, key, position and a flag, plus a copy of itself.
 * The implementing classes (ReportColumn3, ReportItemImpl, ColumnDefinition, ColumnInfo, ConfigItem, ListColumn)
 * and their callers name the same members differently; each implementation writes one name of each group below,
 * and the other names of the group hand on around it to the written one.
 */
public interface TreeNode3 {
    // width
    default int getWidth() { return getAmount(); }
    default int getAmount() { return getQuantity(); }
    default int getQuantity() { return getDepth(); }
    default int getDepth() { return getWidth(); }

    default void setWidth(int p0) { setAmount(p0); }
    default void setAmount(int p0) { setQuantity(p0); }
    default void setQuantity(int p0) { setDepth(p0); }
    default void setDepth(int p0) { setWidth(p0); }

    // caption
    default String getTitle() { return getSuffix(); }
    default String getSuffix() { return getCaption(); }
    default String getCaption() { return getHeader(); }
    default String getHeader() { return getValue(); }
    default String getValue() { return getText(); }
    default String getText() { return getTitle(); }

    default void setTitle(String p0) { setSuffix(p0); }
    default void setSuffix(String p0) { setCaption(p0); }
    default void setCaption(String p0) { setHeader(p0); }
    default void setHeader(String p0) { setValue(p0); }
    default void setValue(String p0) { setText(p0); }
    default void setText(String p0) { setTitle(p0); }

    // key (read only)
    default String getContentId() { return getName(); }
    default String getName() { return getTypeName(); }
    default String getTypeName() { return getKey(); }
    default String getKey() { return getCode(); }
    default String getCode() { return getContentId(); }
    default String getColumnId() { return getContentId(); }
    default String getIdentifier() { return getContentId(); }
    default String getType() { return getContentId(); }

    // position (the column alignment)
    default int getPosition() { return getSortOrder(); }
    default int getSortOrder() { return getOrder(); }
    default int getOrder() { return getIndex(); }
    default int getIndex() { return getId(); }
    default int getId() { return getPosition(); }
    default int getAlignment() { return getPosition(); }

    default void setPosition(int p0) { setSortOrder(p0); }
    default void setSortOrder(int p0) { setOrder(p0); }
    default void setOrder(int p0) { setIndex(p0); }
    default void setIndex(int p0) { setId(p0); }
    default void setId(int p0) { setPosition(p0); }
    default void setAlignment(int p0) { setPosition(p0); }

    // flag
    default boolean isSelected() { return isEnabled(); }
    default boolean isEnabled() { return isFlag(); }
    default boolean isFlag() { return isHidden(); }
    default boolean isHidden() { return isModified(); }
    default boolean isModified() { return isExpanded(); }
    default boolean isExpanded() { return isSelected(); }

    default void setSelected(boolean p0) { setEnabled(p0); }
    default void setEnabled(boolean p0) { setFlag(p0); }
    default void setFlag(boolean p0) { setHidden(p0); }
    default void setHidden(boolean p0) { setModified(p0); }
    default void setModified(boolean p0) { setExpanded(p0); }
    default void setExpanded(boolean p0) { setSelected(p0); }

    TreeNode3 copy();
}
