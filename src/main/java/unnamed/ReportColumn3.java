/*
 * Holds the mutable settings of one report column: title, width, position and a selection flag.
 * The content id comes from the toString of its ReportColumn2 source, which is fixed at
 * construction.
 */
package unnamed;

class ReportColumn3 implements TreeNode3 {

  private ReportColumn2 source;
  private String title;
  private int width;
  private int position;
  /**
   * The constructor does not set this flag, so every new column starts unselected.
   */
  private boolean selected = false;

  ReportColumn3(ReportColumn2 _source, String _title, int _width, int _position) {
    source = _source;
    title = _title;
    width = _width;
    position = _position;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getContentId() {
    return source.toString();
  }

  @Override
  public void setWidth(int _width) {
    width = _width;
  }

  @Override
  public void setTitle(String _title) {
    title = _title;
  }

  @Override
  public TreeNode3 copy() {
    return new ReportColumn3(source, title, width, position);
  }

  @Override
  public int getPosition() {
    return position;
  }

  @Override
  public void setPosition(int _position) {
    position = _position;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public void setSelected(boolean _selected) {
    selected = _selected;
  }
}
