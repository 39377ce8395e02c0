/*
 * Works out the picker table's metrics from application settings, the screen size and the
 * attribute names: scroll-bar size, font, row height and list height. As a side effect it rewrites
 * AttributePicker.VALUE_COLUMN_WIDTH so the value column fits the widest name within screen
 * limits. All the work happens in the constructor, and the getters just return the stored results.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;

class TableLayout
{
  private Dimension scrollSize;
  private Font font;
  private int rowHeight;
  private int listHeight;
  final AttributePicker picker;

  public TableLayout(AttributePicker picker)
  {
    this.picker = picker;
    JScrollPane scrollPane = new JScrollPane();
    int scrollWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;
    int padding = ApplicationContext.getSettings().getPadding();

    // Scroll bars are square: the default vertical bar width plus the settings padding, so 17 + 3
    // gives 20 by 20.
    this.scrollSize = new Dimension(scrollWidth + padding, scrollWidth + padding);

    this.font = ApplicationContext.getSettings().getTableFont();

    this.rowHeight = (ApplicationContext.getSettings().getTableFont().getSize() + ApplicationContext.getSettings().getRowPadding());

    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
    int minListHeight = this.rowHeight * 5 + 10;
    int maxListHeight = desktopSize.height - 200;

    // One row per name plus 10, clamped to at least five rows and at most the screen height less
    // 200; the maximum check comes last and wins. With a row height of 30, 3 names give 100, which
    // is raised to 160. 40 names give 1210, which is cut to 880 on a 1080-pixel screen.
    this.listHeight = (this.rowHeight * picker.attributeNames.length + 10);
    if (this.listHeight < minListHeight) {
      this.listHeight = minListHeight;
    }
    if (this.listHeight > maxListHeight) {
      this.listHeight = maxListHeight;
    }

    // Read from the static fields as they stand when this constructor runs.
    int minTableWidth = AttributePicker.NAME_COLUMN_WIDTH + AttributePicker.VALUE_COLUMN_WIDTH;
    int maxTableWidth = desktopSize.width - 50;

    // widen the value column to fit the longest attribute name
    int maxTextWidth = 0;
    BufferedImage img = new BufferedImage(5, 5, 1);
    FontMetrics fontMetrics = img.getGraphics().getFontMetrics(this.font);
    for (int i = 0; i < picker.attributeNames.length; i++) {
      int width = fontMetrics.stringWidth(picker.attributeNames[i]);
      if (width > maxTextWidth) {
        maxTextWidth = width;
      }
    }
    // A widest name of 300 and a scroll width of 20 give 340. 50 + 340 is under 500, so the width
    // falls back to 450.
    AttributePicker.VALUE_COLUMN_WIDTH = (maxTextWidth + 20 + this.scrollSize.width);

    if (AttributePicker.NAME_COLUMN_WIDTH + AttributePicker.VALUE_COLUMN_WIDTH < minTableWidth) {
      AttributePicker.VALUE_COLUMN_WIDTH = 450;
    }
    // On a 1920-pixel screen the limit is 1870. A value of 2000 makes a total of 2050, so the
    // width becomes 1870 - 50 - 20 - 200 = 1600.
    if (AttributePicker.NAME_COLUMN_WIDTH + AttributePicker.VALUE_COLUMN_WIDTH > maxTableWidth)
      AttributePicker.VALUE_COLUMN_WIDTH = maxTableWidth - AttributePicker.NAME_COLUMN_WIDTH - this.scrollSize.width - 200;
  }

  public Dimension getScrollSize()
  {
    return this.scrollSize;
  }

  public Font getFont() {
    return this.font;
  }

  public int getRowHeight() {
    return this.rowHeight;
  }

  public int getListHeight() {
    return this.listHeight;
  }
}
