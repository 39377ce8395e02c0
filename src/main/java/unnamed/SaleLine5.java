package unnamed;

import java.util.List;

/**
 * A sale line whose setSelected returns the instance so calls can be chained.
 */
public interface SaleLine5 {
    Value2 getValue();

    boolean isSelected();

    SaleLine5 setSelected(boolean selected);

    String getName();

    void setName(String name);

    boolean isPrinted();

    boolean isVoid();

    int getCount();

    FieldAccessor getRecord();

    void setRecord(FieldAccessor record);

    String getText();

    void setText(String text);

    boolean isDiscounted();

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    List getItems();

    void setCount(int count);
}
