/*
 * Base for data sources that report a single entry with a fixed name, where each value is
 * formatted by the subclass's transform. The FilterSet can be replaced through setTable. The
 * index, offset and size methods return constants whatever their arguments.
 */
package unnamed;

public abstract class AbstractLabeledItem implements DataSource2 {

  private String name = null;
  protected FilterSet data = null;

  public AbstractLabeledItem() {
    this("", new FilterSet());
  }

  public AbstractLabeledItem(String name, FilterSet data) {
    this.name = name;
    this.data = data;
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public int findIndex(int i) {
    return 2;
  }

  @Override
  public String getName(int column) {
    return name;
  }

  @Override
  public int getOffset(int column) {
    return 250;
  }

  @Override
  public FilterSet getTable() {
    return data;
  }

  public abstract String transform(String v);

  @Override
  public String format(String input, int i) {
    return transform(input);
  }

  @Override
  public void setTable(FilterSet fs) {
    data = fs;
  }

  @Override
  public int getSize() {
    return 15;
  }
}
