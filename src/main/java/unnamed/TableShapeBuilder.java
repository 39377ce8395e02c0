/*
 * Lays out and builds the three print sections of a table (header, data line and footer) from a
 * PrintTemplate. A layout step first records named column x-positions and row y-positions in a
 * PositionMap. The three shape builders then look up every text and border coordinate by those
 * names, so the name helpers below must produce identical keys in both steps. Header text that is
 * too wide for its column span is split across extra "_2", "_3", … field rows. Their count comes
 * from the same scale factor that the layout uses to reserve space, so the layout must run before
 * any shape builder.
 */
package unnamed;

import java.awt.Point;
import java.util.LinkedList;

import javax.swing.JLabel;

public class TableShapeBuilder {
  
  /**
   * Landscape templates get the fitted layout, which squeezes all columns into the page margin.
   * Other templates use each column's getRowCount value directly as its width. The same resolver
   * is passed to all three builders, and none of the sections is built as a master section.
   */
  public static Section[] buildTable(PrintTemplate template) {
    PositionResolver positions = null;
    if (template.isLandscape())
      positions = createFittedLayout(template, SectionKind.Data);
    else
      positions = createLayout(template, SectionKind.Data);
    Section header = buildHeaderTable(template, positions, false, SectionKind.Data);
    Section data = buildDataTable(template, positions, false, SectionKind.Data);
    Section footer = buildFooterTable(template, positions, false, SectionKind.Data);
    return new Section[] { header, data, footer };
  }

  /**
   * Each column takes three 5-unit gaps plus its getRowCount width, and the '\005' steps add the
   * char value 5. For example, with two columns of width 100 and 50: col_0_border=5,
   * col_0_field=10, col_end_0_field=110, col_end_0_border=115, col_1_border=120, col_1_field=125,
   * col_end_1_field=175, col_end_1_border=180, end=180.
   */
  static PositionResolver createLayout(PrintTemplate template, SectionKind sectionKind) {
    PositionMap map = new PositionMap();
    map.setColumn("start", 5);
    int offset = 0;
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      offset += '\005';
      map.setColumn(colBorderName(i), offset);
      offset += '\005';
      map.setColumn(colFieldName(i), offset);
      offset += template.getRowCount(i, sectionKind);
      map.setColumn(colEndFieldName(i), offset);
      offset += '\005';
      map.setColumn(colEndBorderName(i), offset);
    }
    map.setColumn("end", offset);
    setSectionRows(map, template, sectionKind);
    return map;
  }
  
  /** The header, data and footer rows, the same in both layouts. */
  private static void setSectionRows(PositionMap map, PrintTemplate template, SectionKind sectionKind) {
    map.setRow("start_SectionHeader", 0);
    // Row height for one header line is 3.7 times the largest header font size over all columns,
    // or 0 when there are no columns.
    int w = maxHeaderWidth(template, sectionKind);
    int headerRowCount = 0;
    if (template.getSectionWidth(sectionKind) > 0)
      headerRowCount = template.getSectionWidth(sectionKind);
    int offset = 5;
    // There are getSectionWidth()+1 header rows, so a width of zero or less still produces a
    // single row.
    for (int i = 0; i < headerRowCount + 1; i++) {
      // The scale factor is at least 1 and says how many wrapped lines the widest cell in this
      // header row needs.
      double s = rowScaleFactor(template, sectionKind, i);
      map.setRow(upperBorderHeaderName(i), offset);
      offset += '\005';
      map.setRow(upperFieldHeaderName(i), offset);
      offset += w + 10;
      // extra field rows for header text that has to be wrapped
      for (int j = 1; j < s; j++) {
        map.setRow(upperFieldHeaderName(i) + "_" + (j + 1), offset);
        if (j != s - 1.0D)
          offset += w + 10;
      } 
      // A row's lower border and the next row's upper border share this offset, because the next
      // iteration starts from it.
      map.setRow(lowerBorderHeaderName(i), offset);
    } 
    // Fifteen units are added below the last header row before the section ends.
    map.setRow("end_SectionHeader", offset + 15);
    map.setRow("start_SectionData", 0);
    map.setRow("upper_Border_SectionData", 0);
    map.setRow("upper_Field_SectionData", 5);
    w = 0;
    // Data row height is 3.7 times the largest row font size, with the same formula as the header.
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      if (w < (int)(3.7D * template.getRowFont(i, sectionKind).getSize()))
        w = (int)(3.7D * template.getRowFont(i, sectionKind).getSize());
    } 
    map.setRow("lower_Border_SectionData", w + 10);
    // getColumnCount2 adds extra space below the lower data border, up to the section end.
    map.setRow("end_SectionData", w + template.getColumnCount2() + 10);
    map.setRow("start_SectionFooter", 0);
    map.setRow("upper_Border_SectionFooter", 5);
    map.setRow("upper_Field_SectionFooter", 10);
    w = 0;
    // The footer height works the same way but uses the footer fonts, and its border and field
    // rows sit 5 units lower than in the data section.
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      if (w < (int)(3.7D * template.getFooterFont(i, sectionKind).getSize()))
        w = (int)(3.7D * template.getFooterFont(i, sectionKind).getSize());
    } 
    map.setRow("lower_Border_SectionFooter", w + 20);
    map.setRow("end_SectionFooter", w + 30);
  }
  
  /**
   * Returns the largest 3.7×header-font-size over all columns. setSectionRows uses it as the
   * height of one header text line.
   */
  private static int maxHeaderWidth(PrintTemplate template, SectionKind sectionKind) {
    int w = 0;
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      if (w < (int)(3.7D * template.getHeaderFont(i, sectionKind).getSize()))
        w = (int)(3.7D * template.getHeaderFont(i, sectionKind).getSize());
    } 
    return w;
  }
  
  /**
   * This name is both the header section's name and the table or field key passed to the
   * printer-settings lookups during wrapping.
   */
  private static String tableHeaderName(SectionKind sectionKind, PrintTemplate template) {
    return template.getSectionName(sectionKind) + "_TableHeader";
  }
  
  /**
   * Like createLayout, but the columns share the page width in proportion to getRowCount. Header
   * rows get the same extra wrap rows as in createLayout.
   */
  static PositionResolver createFittedLayout(PrintTemplate template, SectionKind sectionKind) {
    PositionMap map = new PositionMap();
    map.setColumn("start", 5);
    double columnCount = 0.0D;
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++)
      columnCount += template.getRowCount(i, sectionKind); 
    // Each column loses 15 units to its three gaps, and the rest of the margin is shared out per
    // unit of getRowCount. With margin 500 and widths 100 and 50, unit = 470/150 ≈ 3.13, giving
    // field widths 313 and 156.
    double unit = ((template.getMargin() - template.getSectionHeight(sectionKind) * 15) / columnCount);
    int offset = 0;
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      offset += '\005';
      map.setColumn(colBorderName(i), offset);
      offset += '\005';
      map.setColumn(colFieldName(i), offset);
      // Each field width is truncated to an int, so the last end border can fall short of the
      // margin.
      offset = (int)(offset + template.getRowCount(i, sectionKind) * unit);
      map.setColumn(colEndFieldName(i), offset);
      offset += '\005';
      map.setColumn(colEndBorderName(i), offset);
    } 
    // "end" is pinned to the margin rather than to the running offset.
    map.setColumn("end", template.getMargin());
    setSectionRows(map, template, sectionKind);
    return map;
  }
  
  /**
   * The key builders below are shared by the layout and the shape builders, so the two always
   * agree on names.
   */
  private static String lowerBorderHeaderName(int columnIndex) {
    return "lower_Border_" + columnIndex + "_SectionHeader";
  }
  
  private static String upperFieldHeaderName(int columnIndex) {
    return "upper_Field_" + columnIndex + "_SectionHeader";
  }
  
  private static String upperBorderHeaderName(int columnIndex) {
    return "upper_Border_" + columnIndex + "_SectionHeader";
  }
  
  private static String colEndBorderName(int columnIndex) {
    return "col_end_" + columnIndex + "_border";
  }
  
  private static String colEndFieldName(int columnIndex) {
    return "col_end_" + columnIndex + "_field";
  }
  
  private static String colFieldName(int columnIndex) {
    return "col_" + columnIndex + "_field";
  }
  
  private static String colBorderName(int columnIndex) {
    return "col_" + columnIndex + "_border";
  }
  
  /**
   * Returns 1 when the template has no printer settings. Otherwise it returns the largest
   * cellScaleFactor over this header row's non-null cells, starting from 1. These are the same
   * arguments buildHeaderShapes passes later, so every wrap row that builder asks for has been
   * created.
   */
  private static double rowScaleFactor(PrintTemplate template, SectionKind sectionKind, int rowIndex) {
    if (template.getPrinterSettings() == null)
      return 1.0D; 
    double scale = 1.0D;
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      String cellText = template.getCellText(rowIndex, i, sectionKind);
      if (cellText != null) {
        String tableName = tableHeaderName(SectionKind.Master, template);
        String fieldName = tableHeaderName(sectionKind, template);
        scale = Math.max(scale, cellScaleFactor(template, sectionKind, rowIndex, i, fieldName, cellText, tableName));
      } 
    } 
    return scale;
  }
  
  /**
   * When the master header table has more than one record, every record's value is measured and
   * the widest wins, with a floor of 1. Otherwise only record 0 is measured and the
   * spanScaleFactor result is returned as is, which can be 0.
   */
  private static double cellScaleFactor(PrintTemplate template, SectionKind sectionKind, int rowIndex, int columnIndex, String fieldName, String cellText, String tableName) {
    int j;
    DataSource6 ps = template.getPrinterSettings();
    if (ps == null)
      return 1.0D; 
    if (ps.getRowCount(tableName) > 1) {
      int recordCount = ps.getRowCount(tableName);
      double s = 1.0D;
      for (j = 0; j < recordCount; j++) {
        String text = ps.getValue(fieldName, 0, j, cellText);
        s = Math.max(s, spanScaleFactor(template, sectionKind, rowIndex, columnIndex, cellText, text));
      } 
      return s;
    } 
    return spanScaleFactor(template, sectionKind, rowIndex, columnIndex, cellText, ps.getValue(fieldName, 0, 0, cellText));
  }
  
  /**
   * Measures the text in pixels with the header font and compares four times that width against
   * the combined width of this column and any adjacent columns with the same header text. For
   * example, text 60 px wide over a span of 120 gives 240/120 = 2.0. A span of 300 gives 0, which
   * callers treat as fitting on one line.
   */
  private static double spanScaleFactor(PrintTemplate template, SectionKind sectionKind, int rowIndex, int columnIndex, String cellText, String text) {
    int j;
    double scaleFactor = 0.0D;
    double colCount = template.getRowCount(columnIndex, sectionKind);
    // widen by neighbouring columns that carry the same header text
    for (j = columnIndex - 1; j >= 0 && template.getCellText(rowIndex, j, sectionKind)
      .equalsIgnoreCase(cellText); j--)
      colCount += template.getRowCount(j, sectionKind); 
    for (j = columnIndex + 1; j < template.getSectionHeight(sectionKind) && template.getCellText(rowIndex, j, sectionKind)
      .equalsIgnoreCase(cellText); j++)
      colCount += template.getRowCount(j, sectionKind); 
    // A throwaway JLabel is created only to obtain FontMetrics for the header font.
    JLabel test = new JLabel();
    double length = test.getFontMetrics(template.getHeaderFont(rowIndex, sectionKind)).stringWidth(text);
    if (colCount < length * 4.0D)
      scaleFactor = length * 4.0D / colCount; 
    return scaleFactor;
  }
  
  /**
   * Emits header text and border elements for a grid indexed [column][header row]. Each unvisited
   * cell first absorbs columns to its right, then rows below it, while their text matches
   * case-insensitively. The done flags stop an absorbed cell from emitting its own text.
   */
  static LinkedList buildHeaderShapes(PrintTemplate template, PositionResolver positions, SectionKind sectionKind) {
    boolean[][] done = new boolean[template.getSectionHeight(sectionKind)][template.getSectionWidth(sectionKind) + 1];
    // The height of header row 0, from its upper to its lower border, is used to move merged cells
    // down by half a row per extra row.
    int headerRowHeight = positions.compareRows(upperBorderHeaderName(0), lowerBorderHeaderName(0));
    LinkedList shapes = new LinkedList();
    int i, j;
    for (i = 0; i < template.getSectionHeight(sectionKind); i++) {
      for (j = 0; j < template.getSectionWidth(sectionKind) + 1; j++) {
        if (done[i][j])
          continue; 
        int colSpan = 0;
        int rowSpan = 0;
        String text = template.getCellText(j, i, sectionKind);
        int ii;
        for (ii = i + 1; ii < template.getSectionHeight(sectionKind) && !done[ii][j] && 
          template.getCellText(j, ii, sectionKind).equalsIgnoreCase(text); ii++) {
          colSpan++;
          done[ii][j] = true;
        } 
        int jj;
        for (jj = j + 1; jj < template.getSectionWidth(sectionKind) + 1 && !done[i][jj] && 
          template.getCellText(jj, i, sectionKind).equalsIgnoreCase(text); jj++) {
          rowSpan++;
          done[i][jj] = true;
        } 
        // A merged cell's text width runs from the first column's field start to the last merged
        // column's field end.
        int colSpanWidth = positions.compareColumns(colFieldName(i), colEndFieldName(i + colSpan));
        Point point = positions.getPosition(colFieldName(i), upperFieldHeaderName(j));
        point.y += headerRowHeight * rowSpan / 2;
        String tableHeaderName = tableHeaderName(SectionKind.Master, template);
        String tableHeaderName2 = tableHeaderName(sectionKind, template);
        double scaleFactor = cellScaleFactor(template, sectionKind, j, i, tableHeaderName2, text, tableHeaderName);
        // A factor above 1 means the text has to wrap.
        if (scaleFactor > 1.0D && template.getPrinterSettings() != null) {
          // With several master records the text pieces stay dynamic and are keyed by
          // makeShapeKey. With a single record the resolved text is cut into literal static
          // pieces.
          if (template.getPrinterSettings().getRowCount(tableHeaderName) > 1) {
            // The loop runs ceil(scaleFactor) times: 2.0 gives two pieces and 2.5 gives three.
            for (int ii2 = 0; ii2 < scaleFactor; ii2++) {
              String text2 = makeShapeKey(ii2, scaleFactor, i, j);
              point = continuationPoint(positions, i, j, point, ii2);
              addTextShape(template, sectionKind, shapes, i, text2, colSpanWidth, point, false);
            } 
          } else {
            text = template.getPrinterSettings().getValue(tableHeaderName2, 0, 0, text);
            // For example, 10 characters with scaleFactor 2.5 gives len 4. The pieces are [0,5),
            // [5,9) and [9,10), where the last end of 13 is clamped to the text length.
            double len = text.length() / scaleFactor;
            int offset = 0;
            for (int ii2 = 0; ii2 < scaleFactor; ii2++) {
              int to = (int)(len + 1.0D + ii2 * len);
              if (to > text.length())
                to = text.length(); 
              String text2 = text.substring(offset, to);
              point = continuationPoint(positions, i, j, point, ii2);
              offset = to;
              addTextShape(template, sectionKind, shapes, i, text2, colSpanWidth, point, true);
            } 
          } 
        } else {
          addTextShape(template, sectionKind, shapes, i, text, colSpanWidth, point, false);
        } 
        int ii2;
        // This marks the whole merged rectangle as visited, including the diagonal cells that
        // neither absorbing loop touched.
        for (ii2 = i + 1; ii2 < i + 1 + colSpan; ii2++) {
          for (int jj2 = j + 1; jj2 < j + 1 + rowSpan; jj2++)
            done[ii2][jj2] = true; 
        } 
      } 
    } 
    // border flags: 1 left, 2 top, 4 right, 8 bottom
    for (i = 0; i < template.getSectionHeight(sectionKind); i++) {
      // Edges are drawn for every grid cell from its own flags, including cells absorbed into a
      // merge. For columns after the first, the left edge and the top and bottom edges start at
      // the previous column's end border, so shared edges line up.
      Point[] points; for (j = 0; j < template.getSectionWidth(sectionKind) + 1; j++) {
        int cellWidth = template.getCellWidth(j, i, sectionKind);
        if ((cellWidth & 0x1) > 0) {
          if (i > 0) {
            points = positions.getRowSpan(colEndBorderName(i - 1), upperBorderHeaderName(j), lowerBorderHeaderName(j));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
          } else {
            points = positions.getRowSpan(colBorderName(i), upperBorderHeaderName(j), lowerBorderHeaderName(j));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
          } 
        } 
        if ((cellWidth & 0x2) > 0) {
          if (i > 0) {
            points = positions.getColumnSpan(upperBorderHeaderName(j), colEndBorderName(i - 1), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } else {
            points = positions.getColumnSpan(upperBorderHeaderName(j), colBorderName(i), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } 
        } 
        if ((cellWidth & 0x4) > 0) {
          points = positions.getRowSpan(colEndBorderName(i), upperBorderHeaderName(j), lowerBorderHeaderName(j));
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
        } 
        if ((cellWidth & 0x8) > 0)
          if (i > 0) {
            points = positions.getColumnSpan(lowerBorderHeaderName(j), colEndBorderName(i - 1), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } else {
            points = positions.getColumnSpan(lowerBorderHeaderName(j), colBorderName(i), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          }  
      } 
    } 
    return shapes;
  }
  
  /**
   * The first piece keeps the caller's point, including any merge offset. Later pieces use the
   * matching "_k" wrap row, with no vertical offset.
   */
  private static Point continuationPoint(PositionResolver positions, int i, int j, Point point, int ii) {
    if (ii > 0)
      point = positions.getPosition(colFieldName(i), upperFieldHeaderName(j) + "_" + (ii + 1)); 
    return point;
  }
  
  /**
   * The factor is truncated in the key. For example, piece 1, factor 2.5, column 3, row 0 gives
   * "mrh_1_2_3_0".
   */
  public static String makeShapeKey(int ii, double scaleFactor, int i, int j) {
    return "mrh_" + ii + "_" + (int)scaleFactor + "_" + i + "_" + j;
  }
  
  /**
   * Font and style come from column i. isStatic chooses between literal text and a dynamic field
   * reference.
   */
  private static void addTextShape(PrintTemplate template, SectionKind sectionKind, LinkedList shapes, int i, String text, int colSpanWidth, Point point, boolean isStatic) {
    if (isStatic) {
      shapes.addLast(ElementFactory.createStaticText(text, point, Anchor.atLeftTop, template
            .getHeaderFont(i, sectionKind), colSpanWidth, 
            
            template.getCellStyle(i, sectionKind)));
    } else {
      shapes.addLast(
          ElementFactory.createDynamicText(text, point, Anchor.atLeftTop, template
            .getHeaderFont(i, sectionKind), colSpanWidth, 
            
            template.getCellStyle(i, sectionKind)));
    } 
  }
  
  /**
   * Height spans from the start to the end of the header rows. Width is the full column span plus
   * the template margin.
   */
  static Section buildHeaderTable(PrintTemplate template, PositionResolver positions, boolean isMaster, SectionKind sectionKind) {
    Element2[] shapes = toShapeArray(buildHeaderShapes(template, positions, sectionKind));
    return ElementFactory.createTemplateWithOptions(template.getSectionName(sectionKind) + "_TableHeader", shapes, positions
        
        .compareRows("start_SectionHeader", "end_SectionHeader"), 
        positions.compareColumns("start", "end") + template
        .getMargin(), SectionType.TableHeader, isMaster, true, new Section[0]);
  }
  
  /**
   * Adds one dynamic text per data column, one row high, plus border lines from the getRowSpacing
   * bits. Those bits use the same 1/2/4/8 edge layout as the header.
   */
  static LinkedList buildFieldShapes(PrintTemplate template, PositionResolver positions, SectionKind sectionKind) {
    LinkedList shapes = new LinkedList();
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      shapes.addLast(
          ElementFactory.createDynamicText(template
            .getRowText(i, sectionKind), positions
            .getPosition(colFieldName(i), "upper_Field_SectionData"), Anchor.atLeftTop, template
            
            .getRowFont(i, sectionKind), positions
            .compareColumns(
              colFieldName(i), colEndFieldName(i)), template
            
            .getRowStyle(i, sectionKind)));
      int rowSpacing = template.getRowSpacing(i, sectionKind);
      Point[] points;
      if ((rowSpacing & 0x1) > 0) {
        if (i > 0) {
          // This literal matches colEndBorderName(i - 1).
          points = positions.getRowSpan("col_end_" + (i - 1) + "_border", "upper_Border_SectionData", "lower_Border_SectionData");
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
        } else {
          points = positions.getRowSpan(colBorderName(i), "upper_Border_SectionData", "lower_Border_SectionData");
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
        } 
      }
      if ((rowSpacing & 0x2) > 0) {
        if (i > 0) {
          points = positions.getColumnSpan("upper_Border_SectionData", colEndBorderName(i - 1), colEndBorderName(i));
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
        } else {
          points = positions.getColumnSpan("upper_Border_SectionData", colBorderName(i), colEndBorderName(i));
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
        } 
      }
      if ((rowSpacing & 0x4) > 0) {
        points = positions.getRowSpan(colEndBorderName(i), "upper_Border_SectionData", "lower_Border_SectionData");
        shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
      } 
      if ((rowSpacing & 0x8) > 0)
        if (i > 0) {
          points = positions.getColumnSpan("lower_Border_SectionData", colEndBorderName(i - 1), colEndBorderName(i));
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
        } else {
          points = positions.getColumnSpan("lower_Border_SectionData", colBorderName(i), colEndBorderName(i));
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
        }  
    } 
    return shapes;
  }
  
  /**
   * The data section is named with "_TableLine" and typed TableLine.
   */
  static Section buildDataTable(PrintTemplate template, PositionResolver positions, boolean isMaster, SectionKind sectionKind) {
    Element2[] shapes = toShapeArray(buildFieldShapes(template, positions, sectionKind));
    return ElementFactory.createTemplateWithOptions(template.getSectionName(sectionKind) + "_TableLine", shapes, positions
        
        .compareRows("start_SectionData", "end_SectionData"), 
        positions.compareColumns("start", "end") + template
        .getMargin(), SectionType.TableLine, isMaster, true, new Section[0]);
  }
  
  /**
   * Hidden columns add no text or borders, but the layout still reserves their space. The border
   * bits come from getRowAlignment.
   */
  static LinkedList buildFooterShapes(PrintTemplate template, PositionResolver positions, SectionKind sectionKind) {
    LinkedList shapes = new LinkedList();
    for (int i = 0; i < template.getSectionHeight(sectionKind); i++) {
      if (template.isRowVisible(i, sectionKind)) {
        shapes.addLast(
            ElementFactory.createDynamicText(template
              .getRowText(i, sectionKind), positions
              .getPosition(colFieldName(i), "upper_Field_SectionFooter"), Anchor.atLeftTop, template
              
              .getFooterFont(i, sectionKind), positions
              .compareColumns(
                colFieldName(i), colEndFieldName(i)), template
              
              .getBorderStyle(i, sectionKind)));
        int rowAlignment = template.getRowAlignment(i, sectionKind);
        Point[] points;
        if ((rowAlignment & 0x1) > 0) {
          if (i > 0) {
            points = positions.getRowSpan(colEndBorderName(i - 1), "upper_Border_SectionFooter", "lower_Border_SectionFooter");
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
          } else {
            points = positions.getRowSpan(colBorderName(i), "upper_Border_SectionFooter", "lower_Border_SectionFooter");
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
          } 
        }
        if ((rowAlignment & 0x2) > 0) {
          if (i > 0) {
            points = positions.getColumnSpan("upper_Border_SectionFooter", colEndBorderName(i - 1), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } else {
            points = positions.getColumnSpan("upper_Border_SectionFooter", colBorderName(i), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } 
        }
        if ((rowAlignment & 0x4) > 0) {
          points = positions.getRowSpan(colEndBorderName(i), "upper_Border_SectionFooter", "lower_Border_SectionFooter");
          shapes.addLast(ElementFactory.createLine(points[0], points[1], 5));
        } 
        if ((rowAlignment & 0x8) > 0)
          if (i > 0) {
            points = positions.getColumnSpan("lower_Border_SectionFooter", colEndBorderName(i - 1), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          } else {
            points = positions.getColumnSpan("lower_Border_SectionFooter", colBorderName(i), colEndBorderName(i));
            shapes.addLast(ElementFactory.createLine(points[0], points[1], 1));
          }  
      } 
    } 
    return shapes;
  }
  
  /**
   * The footer section is named "_TableFooter" but passed SectionType.TableLine.
   */
  static Section buildFooterTable(PrintTemplate template, PositionResolver positions, boolean isMaster, SectionKind sectionKind) {
    Element2[] shapes = toShapeArray(buildFooterShapes(template, positions, sectionKind));
    return ElementFactory.createTemplateWithOptions(template.getSectionName(sectionKind) + "_TableFooter", shapes, positions
        
        .compareRows("start_SectionFooter", "end_SectionFooter"), 
        positions.compareColumns("start", "end") + template
        .getMargin(), SectionType.TableLine, isMaster, true, new Section[0]);
  }
  
  /**
   * Copies the elements in insertion order. Any element that is not an Element2 causes a
   * ClassCastException.
   */
  private static Element2[] toShapeArray(LinkedList shapes) {
    Element2[] shapeArray = new Element2[shapes.size()];
    for (int i = 0; i < shapeArray.length; i++)
      shapeArray[i] = (Element2)shapes.get(i); 
    return shapeArray;
  }
}
