/*
 * Splits a section-based print template into pages for one page size. The constructor first fixes
 * a scale factor and the number of horizontal sub-pages a wide row needs. It then walks the
 * template sections once per copy and per copy name, placing each band on the current
 * PrintSection. When a band no longer fits, it opens a continuation page with footer, header and
 * table header. Every page and sub-page goes into one list in creation order, which getPage and
 * getPageCount expose by index, and the table-header state set during the walk is shared with
 * addSection.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.LinkedList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class PageLayout2 {

    private final LinkedList pages = new LinkedList();
    private final int rowsPerPage;
    private final INumber scale;
    private final boolean fitWidth;
    /**
     * Page number of the last page of the copy laid out last; each copy restarts numbering at 1.
     */
    private int lastRow = 0;
    private Section notFirstPageHeader = null;
    private Section pageFooter = null;
    /**
     * Set when a TableHeader section is reached and cleared at the next TableFooter, so only page
     * breaks inside a table repeat it.
     */
    private Section tableHeader = null;

    PageLayout2(PrintFormat3 template, DataSource6 data, Dimension pageSize, int copiesNumber, boolean fitWidth, boolean fitHeight) {
        final INumber pageWidth = TNumbersFactory.createNumber(pageSize.width);
        final INumber templateWidth = TNumbersFactory.createNumber(template.getWidth());
        // Uses four decimal places; e.g. a page 800 wide and a template 400 wide give 2.0000, so a
        // 15-pixel band scales to 30. Without fitHeight, everything keeps template size.
        scale = fitHeight ? pageWidth.divideStd(templateWidth, 4) : TNumbersFactory.ONE;
        this.fitWidth = fitWidth;
        // Needs scale already set, since computeRowsPerPage measures scaled widths.
        rowsPerPage = computeRowsPerPage(template, data, pageSize);
        // If several sections share one of these types, the last one wins.
        for (Section s : template.getSections()) {
            if (s.getType() == SectionType.NotFirstPageHeader) {
                notFirstPageHeader = s;
            } else if (s.getType() == SectionType.PageFooter) {
                pageFooter = s;
            }
        }
        // Each of the copiesNumber passes prints every copy name of the template, each starting on
        // a fresh page numbered 1.
        for (int i = 0; i < copiesNumber; i++) {
            for (int o = 0; o < template.getCopies().length; o++) {
                PrintSection p = createPage(
                        pageSize,
                        data,
                        1,
                        template.getCopies()[o],
                        this.fitWidth,
                        rowsPerPage);
                // Page header and footer sections are skipped in the flow and placed only through
                // addPageHeader and addPageFooter, so the first page of a copy gets no
                // not-first-page header.
                for (Section s : template.getSections()) {
                    if (s.getType() == SectionType.NotFirstPageHeader) {
                        continue;
                    }
                    if (s.getType() == SectionType.PageFooter) {
                        continue;
                    }
                    // A table header is still laid out in the flow; recording it only makes later
                    // continuation pages repeat it.
                    if (s.getType() == SectionType.TableHeader) {
                        tableHeader = s;
                    }
                    if (s.getType() == SectionType.TableFooter) {
                        tableHeader = null;
                    }
                    final int argumentRepeatCount;
                    // A table line is repeated once per data row, with the row index as its
                    // argument, e.g. arguments 0, 1 and 2 for 3 rows; any other section prints
                    // once, or not at all when its name has zero rows.
                    if (s.getType() == SectionType.TableLine) {
                        argumentRepeatCount = data.getRowCount(s.getName());
                    } else {
                        argumentRepeatCount = data.getRowCount(s.getName()) == 0 ? 0 : 1;
                    }
                    for (int a = 0; a < argumentRepeatCount; a++) {
                        // addSection may return a new continuation page, so later bands go on it.
                        p = addSection(p, s, a, data);
                    }
                }
                // The footer of the last page is added here, since addSection adds footers only
                // when it breaks a page.
                addPageFooter(p, data);
                lastRow = p.pageNumber;
            }
        }
    }

    /**
     * Builds one logical page as a first PrintSection plus rowsPerPage - 1 children that share its
     * page number, with sub-indexes from 1 upward. All of them go into pages, and the first is
     * returned for band placement.
     */
    private PrintSection createPage(Dimension pageSize, DataSource6 data, int startPageNumber, String copyName, boolean fitWidth, int rowsPerPage) {
        PrintSection firstPage = new PrintSection(
                pageSize,
                this,
                data,
                startPageNumber,
                0,
                copyName,
                fitWidth);
        pages.add(firstPage);
        for (int p = 0; p < rowsPerPage - 1; p++) {
            PrintSection subPage = new PrintSection(
                    pageSize,
                    this,
                    data,
                    startPageNumber,
                    p + 1,
                    copyName,
                    fitWidth);
            firstPage.addChild(subPage);
            pages.add(subPage);
        }
        return firstPage;
    }

    private PrintSection addSection(PrintSection page, Section section, int argument, DataSource6 data) {
        PrintSection p = page;
        // Room for the footer is reserved on every check, so a band is placed only if the footer
        // still fits below it.
        final int height = scale(section.getHeight());
        final int footerHeight = pageFooter == null ? 0 : scale(pageFooter.getHeight());
        if (p.fitsHeight(height + footerHeight)) {
            p.layoutBand(section, argument, data);
        } else {
            // utwórz nową stronę, jako kontynuację poprzedniej
            addPageFooter(p, data);
            // The continuation page keeps the size and copy name and takes the next page number.
            p = createPage(p.pageSize, data, p.pageNumber + 1, p.copyName, fitWidth, rowsPerPage);
            addPageHeader(p, data);
            addTableHeader(p, data);
            // On the new page, the footer height is not added to the check, and a band that still
            // does not fit is not laid out.
            if (p.fitsHeight(height)) {
                p.layoutBand(section, argument, data);
            }
        }
        return p;
    }

    private void addPageHeader(PrintSection page, DataSource6 data) {
        if (notFirstPageHeader == null) {
            return;
        }
        page.layoutBand(notFirstPageHeader, 0, data);
    }

    private void addTableHeader(PrintSection page, DataSource6 data) {
        if (tableHeader == null) {
            return;
        }
        page.layoutBand(tableHeader, 0, data);
    }

    private void addPageFooter(PrintSection page, DataSource6 data) {
        if (pageFooter == null) {
            return;
        }
        page.layoutBand(pageFooter, 0, data);
    }

    /**
     * Returns the largest number of wrapped rows any section with children needs, at least 1.
     * Collapsible columns are only remembered, not placed, and columns with no data take no width.
     * E.g. page width 100, section width 40, two columns 30 wide with data and one row: 40+30=70
     * fits, 70+30=100 does not, so sectionRows becomes 2 and the row restarts at 30.
     */
    private int computeRowsPerPage(PrintFormat3 template, DataSource6 data, Dimension pageSize) {
        int rowsCount = 1;
        for (Section s : template.getSections()) {
            int sectionRows = 1;
            int rowWidth = 0;
            Section lastNonPrintable = null;
            // A negative scaled width starts the row at the full page width, so the first column
            // with data already wraps.
            int currentRowX = scale(s.getWidth()) < 0 ? pageSize.width : scale(s.getWidth());
            if (s.getChildren().length > 0) {
                int rowNumber = data.getRowCount(s.getName());
                // The running width is not reset between data rows, so wraps accumulate over all
                // rows of the section.
                for (int r = 0; r < rowNumber; r++) {
                    for (Section column : s.getChildren()) {
                        if (column.isCollapsible()) {
                            lastNonPrintable = column;
                            continue;
                        }
                        if (data.hasData(column.getName())) {
                            if (currentRowX + scale(column.getWidth()) < pageSize.width) {
                                // nie przekroczyliśmy granicy
                                currentRowX += scale(column.getWidth());
                            } else {
                                // przekroczyliśmy granicę - nowy rząd
                                sectionRows++;
                                // The new row starts with the width of the last collapsible column
                                // seen, if any, followed by the column that caused the wrap.
                                currentRowX =
                                        0
                                        + (lastNonPrintable == null
                                        ? 0 : scale(lastNonPrintable.getWidth()))
                                        + scale(column.getWidth());
                            }
                        }
                    }
                }
            }
            if (sectionRows > rowsCount) {
                rowsCount = sectionRows;
            }
        }
        return rowsCount;
    }

    // output=input*(pageWidth/templateWidth)
    int scale(int x) {
        // skaluj x pikseli ze strony o szerokości szablonu do szerokości pageWidth
        return TNumbersFactory.createNumber(x).multiply(scale).asInt();
    }

    Point scalePoint(Point p) {
        return new Point(scale(p.x), scale(p.y));
    }

    Dimension scaleDimension(Dimension dim) {
        return new Dimension(scale(dim.width), scale(dim.height));
    }

    int getPageCount() {
        return pages.size();
    }

    int getLastRow() {
        return lastRow;
    }

    /**
     * An index at or beyond the count throws NoSuchFieldException; a negative index reaches
     * LinkedList.get, which throws IndexOutOfBoundsException.
     */
    PrintSection getPage(int index) throws NoSuchFieldException {
        if (pages.size() <= index) {
            throw new NoSuchFieldException("Brak strony o podanym numerze");
        }
        return (PrintSection) pages.get(index);
    }
}
