/*
 * Lays out report bands on a page as rows, moves table cells that do not fit across the page onto
 * child pages, and then paints those rows with AWT graphics. layoutBand adds a GroupNode for each
 * band and ItemNode cells to it. contentHeight and fitsHeight let a caller check vertical room.
 * paint walks the rows, moving the Graphics origin band by band, and hands each one to paintBand,
 * which sends each element to a type-specific painter. Overflow pages must be added with addChild
 * before layoutBand needs them, and the shadeRow flag set in paintBand is read by paintText while
 * that band is painted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.ImageIcon;

final class PrintSection{

    /**
     * Rows of this page in layout order, each a GroupNode; the same node object can also sit in
     * the rows of child pages.
     */
    private final LinkedList rows = new LinkedList();
    /**
     * Overflow pages, taken in the order they were added whenever a table row runs past the page
     * width.
     */
    private final LinkedList childSections = new LinkedList();
    final Dimension pageSize;
    final int pageNumber;
    final int copyIndex;
    final String copyName;
    private final PageLayout2 measurer;
    private final DataSource6 dataSource;
    /**
     * When true, painting adds light-gray frames, and text boxes are marked instead of filled.
     */
    private final boolean debugFrame;
    /**
     * Set for each band by paintBand and read by paintText, so the box behind text on a shaded
     * line is filled gray instead of white.
     */
    private boolean shadeRow;
    
    
    PrintSection(Dimension aPageSize, 
            PageLayout2 aMeasurer,
            DataSource6 aDataSource,
            int aPageNumber,
            int aCopyIdx,
            String aCopyName,
            boolean aDebugFrame){
        pageSize = aPageSize;
        measurer = aMeasurer;
        dataSource = aDataSource;
        pageNumber = aPageNumber;
        copyName = aCopyName;
        debugFrame = aDebugFrame;
        copyIndex = aCopyIdx;
    }
    
    void addChild(PrintSection aSection){
        childSections.add(aSection);
    }
    
    /**
     * Adds the band as a new row; for a band with child columns it then places one cell for each
     * data row and each child that has data. Width is checked against the last row of the current
     * page. When a cell does not fit, the next child page gets a spacer row of the band's height,
     * the last collapsible child as a repeated header, and then the cell. Later cells keep going
     * to that child page, because s is not reset.
     */
    void layoutBand(Section aSection, int aDataRow, DataSource6 aDataSource){
        // Index of the last child page taken; -1 means cells still go to this page.
        int n = -1;
        PrintSection s = this;
        GroupNode g = new GroupNode(aSection, aDataRow);
        rows.add(g);
        // A band without children is also appended, as the same node, to every child page, so
        // overflow pages show it too.
        if( aSection.getChildren().length == 0 ){
            for( Object obj  : childSections ){
                PrintSection section = (PrintSection)obj;
                section.rows.add(g);
            }
        }
        if( aSection.getChildren().length != 0 ){
            Section lastHeader = null;
            for( int r = 0; r < aDataSource.getRowCount(aSection.getName()); r++ ){
                for( int c = 0; c < aSection.getChildren().length; c++ ){
                    Section xe = aSection.getChildren()[c];
                    // Collapsible children are not placed as cells here; the last one seen is kept
                    // to head an overflow page.
                    if( xe.isCollapsible() ) lastHeader = xe;
                    else if( aDataSource.hasData(xe.getName()) ){
                        if( s.fitsWidth(measurer.scale(xe.getWidth())) ){
                            s.addCell(xe, r);
                        }else{
                            n++;
                            s = (PrintSection)childSections.get(n);
                            // The spacer keeps the overflow page's row heights in step with this
                            // page.
                            s.layoutBand(new NullSection(this, g.block.getHeight()), aDataRow, aDataSource);
                            if( lastHeader != null ) s.addCell(lastHeader, 0);
                            s.addCell(xe, r);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Appends a cell to the last row; layoutBand always adds a row to the target page before
     * calling this.
     */
    private void addCell(Section aSection, int aRow){
        GroupNode e = null;
        e = (GroupNode)rows.get(rows.size() - 1);
        e.items.add(new ItemNode(aSection, aRow));
    }
    
    /**
     * Sums the scaled band heights of all rows; cells add no height because they sit beside their
     * band.
     */
    int contentHeight(){
        int h = 0;
        for( Object obj : rows ){
            GroupNode n = (GroupNode)obj;
            h += measurer.scale(n.block.getHeight());
        }
        return h;
    }
    
    /**
     * Strict test: content of 900 plus 100 on a page 1000 high does not fit.
     */
    boolean fitsHeight(int aHeight){
        return contentHeight() + aHeight < pageSize.height;
    }
    
    /**
     * An empty page reports no room, and widths that sum to exactly the page width also do not
     * fit.
     */
    private boolean fitsWidth(int aWidth){
        if( rows.size() == 0 ) return false;
        GroupNode n = null;
        n = (GroupNode)rows.get(rows.size() - 1);
        // The last row's painted width (its band plus its cells, measured as in paint) is compared
        // against the page width.
        int w = measurer.scale(n.block.getWidth());
        for( Object xo : n.items ) w += measurer.scale(((ItemNode)xo).block.getWidth());
        return w + aWidth < pageSize.width;
    }
    
    /**
     * Paints each row at the current origin: the band at x 0, then its cells to the right, each
     * shifted by the scaled width of what came before. The origin then returns to x 0 and moves
     * down by the band's height. The band gets item 0 and the row's position; each cell gets its
     * own position as item. The origin is left below the last row.
     */
    void paint(Graphics aGraphics){
        int x = 0;
        if( debugFrame ){
            aGraphics.setColor(Color.LIGHT_GRAY);
            aGraphics.drawRect(0, 0, pageSize.width, pageSize.height);
        }
        for( Object obj : rows ){
            GroupNode n = (GroupNode)obj;
            paintBand(aGraphics, n.block, 0, n.position);
            if( n.items.size() > 0 ){
                int dw = measurer.scale(n.block.getWidth());
                x += dw;
                aGraphics.translate(dw, 0);
                for( Object xo : n.items ){
                    ItemNode nn = (ItemNode)xo;
                    paintBand(aGraphics, nn.block, nn.position, n.position);
                    dw = measurer.scale(nn.block.getWidth());
                    x += dw;
                    aGraphics.translate(dw, 0);
                }
            }
            aGraphics.translate(-x, measurer.scale(n.block.getHeight()));
            x = 0;
        }

    }
    
    private void paintBand(Graphics aGraphics, Section aSection, int aItem, int aRow){
        // A negative section width means the band spans the full page width.
        int w = aSection.getWidth() < 0 ? pageSize.width : measurer.scale(aSection.getWidth());
        // Moves a page footer to the bottom of the page. With earlier rows totalling 300 and a
        // footer of 100 on a page 1000 high, the origin is at 300, the shift is 1000 - 400 = 600,
        // and the footer fills 900 to 1000, provided it is the last row.
        if( aSection.getType() == SectionType.PageFooter ){
            aGraphics.translate(0, pageSize.height - contentHeight());
            if( debugFrame ){
                aGraphics.setColor(Color.LIGHT_GRAY);
                aGraphics.drawRect(0, 0, w, measurer.scale(aSection.getHeight()));
            }
        }
        // Required table lines are shaded on even rows, such as 0, 2 and 4.
        if( aSection.getType() == SectionType.TableLine &&
                aSection.isRequired() &&
                (aRow + 2) % 2 == 0 ){
            aGraphics.setColor(Color.LIGHT_GRAY);
            aGraphics.fillRect(0, 0, w, measurer.scale(aSection.getHeight()));
            aGraphics.setColor(Color.WHITE);
            shadeRow = true;
        }else shadeRow = false;
        if( debugFrame ){
            aGraphics.setColor(Color.LIGHT_GRAY);
            aGraphics.drawRect(0, 0, w, measurer.scale(aSection.getHeight()));
        }
        // Elements are always drawn on the first copy; on later copies they are drawn only for
        // sections that report isVisible.
        if( (copyIndex == 0) || aSection.isVisible() ){
            for( Element2 e : aSection.getElements() ){
                switch( e.getType() ){
                    case ftBoxLine:
                        if( e instanceof BoxItem ){
                            paintBox(aGraphics, (BoxItem)e);
                        }
                        break;
                    case ftLine:
                        if( e instanceof LineField ){
                            paintLine(aGraphics, (LineField)e);
                        }
                        break;
                    case ftStaticText:
                        if( e instanceof StaticTextItem ){
                            String s = ((StaticTextItem)e).getStaticText();
                            paintText(aGraphics, (DynamicTextField)e, s);
                        }
                        break;
                    case ftDynamicText:
                        if( e instanceof DynamicTextField ){
                            String s;
                            // Table lines read the cell at their row and item, table headers and
                            // footers always read row 0, and other bands use the lookup without a
                            // row.
                            if( aSection.getType() == SectionType.TableLine ){
                                s = dataSource.getText(aSection.getName(), aRow, aItem, e.getDynamicName());
                            }else if( (aSection.getType() == SectionType.TableHeader) ||
                                    (aSection.getType() == SectionType.TableFooter) ){
                                s = dataSource.getText(aSection.getName(), 0, aItem, e.getDynamicName());
                            }else{
                                s = dataSource.getText(aSection.getName(), e.getDynamicName());
                            }
                            paintText(aGraphics, (DynamicTextField)e, s);
                        }
                        break;
                    case ftImage:
                        if( e instanceof ImageField ){
                            paintImage(aGraphics, (ImageField)e, ((ImageField)e).getImage());
                        }
                        break;
                    case ftImageDynamic:
                        if( e instanceof DynamicImageField ){
                            // Accepts either a plain Image or an ImageHolder; anything else, or a
                            // null image, falls back to a bundled placeholder, and a failed load
                            // leaves nothing drawn.
                            Image i = null;
                            Object obj = dataSource.getObject(aSection.getName(), e.getDynamicName());
                            if( obj instanceof Image ) i = (Image)obj;
                            else if( obj instanceof ImageHolder ) i = ((ImageHolder)obj).getImage();
                            if( i == null ){
                                try{
                                    i = new ImageIcon(PrintSection.class.getResource("/pl/com/galnolix/documentprinting/devices/no_image.png")).getImage();
                                }catch(Throwable t){}
                            }
                            if( i != null ){
                                paintImage(aGraphics, (DynamicImageField)e, i);
                            }
                        }
                        break;
                    case ftCopyName:
                        if( e instanceof StaticTextItem ){
                            paintText(aGraphics, (DynamicTextField)e, copyName);
                        }
                        break;
                    case ftPageNo:
                        if( e instanceof StaticTextItem ){
                            String s;
                            // A single page on the first copy shows just the number. Otherwise a
                            // letter suffix built from copyIndex is added: for page 5, copyIndex 0
                            // gives 5A, 25 gives 5Z, and 27 gives c 1 and r 1, so 5AB.
                            if(childSections.size() == 0 && copyIndex == 0) s = String.valueOf(pageNumber);
                            else{
                                int r = copyIndex % 26;
                                int c = copyIndex / 26;
                                if( c == 0 ) s = String.format("%d%c", pageNumber, (char)('A'+r));
                                else s = String.format("%d%c%c", pageNumber, (char)('A'+c-1), (char)('A'+r));
                            }
                            paintText(aGraphics, (DynamicTextField)e, s);
                        }
                        break;
                    case ftPageCount:
                        if( e instanceof StaticTextItem ){
                            // Page count text is the measurer's getLastRow value.
                            String s = new Integer(measurer.getLastRow()).toString();
                            paintText(aGraphics, (DynamicTextField)e, s);
                        }
                        break;
                    case ftBarcode:
                        if( e instanceof BarcodeField ){
                            String s = dataSource.getText(aSection.getName(), e.getDynamicName());
                            paintBarcode(aGraphics, (BarcodeField)e, s);
                        }
                }
            }
        }
    }
    
    /**
     * Draws the border as nested rectangles, each one pixel further in and two pixels smaller,
     * until the inset passes the scaled thickness or the size runs out. Thickness 2 on a 10 by 10
     * box draws rectangles 10, 8 and 6 wide at insets 0, 1 and 2.
     */
    private void paintBox(Graphics aGraphics, BoxItem aBox){
        Point p = measurer.scalePoint(aBox.getPosition());
        Dimension s = measurer.scaleDimension(aBox.getSize());
        int t = measurer.scale(aBox.getThickness());
        // The anchor shift makes p the top-left corner.
        p = anchorPoint(p, s, aBox.getAnchor());
        int x = p.x;
        int y = p.y;
        int w = s.width;
        int h = s.height;
        for( ; w > 0 && h > 0; ){
            if( x > p.x + t || y > p.y + t ) break;
            if( w < 0 ) w = 0;
            if( h < 0 ) h = 0;
            aGraphics.setColor(aBox.getColor());
            aGraphics.drawRect(x, y, w, h);
            x++;
            y++;
            w -= 2;
            h -= 2;
        }
    }
    
    private void paintLine(Graphics aGraphics, LineField aLine){
        Point p1 = measurer.scalePoint(aLine.getPosition());
        Point p2 = measurer.scalePoint(aLine.getEnd());
        aGraphics.setColor(aLine.getColor());
        aGraphics.drawLine(p1.x, p1.y, p2.x, p2.y);
    }
    
    /**
     * Prepares the text and symbology for drawBarcode. EAN-8 and EAN-13 text is first fitted to 8
     * or 13 characters and converted by StringUtils, Code 39 and Code 128 use the text as it is,
     * and any other type falls back to Code 128. Only the position is scaled; bar height and strap
     * width are passed unscaled. Errors are printed and swallowed, so the rest of the band still
     * paints.
     */
    private void paintBarcode(Graphics aGraphics, BarcodeField aBarcode, String aCode) {
        Point p = measurer.scalePoint(aBarcode.getPosition());
        String b = aCode;
        BarcodeType3 t;
        switch( aBarcode.getBarcodeType() ) {
            case EAN8: {
                b = StringUtils.toEan8(StringUtils.fitToLength(b, 8));
                t = BarcodeType3.ID_EAN_8;
                break;
            }
            case EAN13: {
                b = StringUtils.toEan13(StringUtils.fitToLength(b, 13));
                t = BarcodeType3.ID_EAN_13;
                break;
            }
            case CODE39: {
                t = BarcodeType3.ID_CODE_39;
                break;
            }
            case CODE128: {
                t = BarcodeType3.ID_CODE_128;
                break;
            }
            default: {
                t = BarcodeType3.ID_CODE_128;
                break;
            }
        }
        Rotation r = aBarcode.getRotation();
        boolean s = aBarcode.isEanDescriptionUnder();
        try {
            double sw = aBarcode.getStrapWidth();
            // The parse calls only widen the int coordinates and height to double.
            drawBarcode((Graphics2D)aGraphics,
                    Double.parseDouble(Integer.toString(p.x)), Double.parseDouble(Integer.toString(p.y)),
                    b, t, Double.parseDouble(Integer.toString(aBarcode.getBarcodeHeight())),
                    sw, Color.BLACK, Color.WHITE, r, s);
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fills one bar of width aSW and length aH for each module, using aC0 where the module is 1
     * and aC1 otherwise. Bars step from (aX, aY) to the right for rot0, up for rot90, left for
     * rot180 and down for rot270.
     */
    private void drawBarcode(Graphics2D g, double aX, double aY, String aText, BarcodeType3 aType, 
            double aH, double aSW, Color aC0, Color aC1, Rotation aR, boolean aE) throws Exception {
        double x = aX;
        double y = aY;
        BarcodeSource source = BarcodeFactory.createBarcode(aType, aText);
        // Total symbol length, used to centre the caption; for example, 95 modules at 1.0 gives
        // 95.
        double cdl = source.getCount() * aSW;
        for( int i = 0; i < source.getCount(); i++ ) {
            Rectangle2D.Double rect = null;
            if( aR == Rotation.rot0 ) {
                rect = new Rectangle2D.Double(x, aY, aSW, aH);
                x += aSW;
            }else if( aR == Rotation.rot90 ) {
                rect = new Rectangle2D.Double(x, y - aSW, aH, aSW);
                y -= aSW;
            }else if( aR == Rotation.rot180 ) {
                rect = new Rectangle2D.Double(x - aSW, y - aH, aSW, aH);
                x -= aSW;
            }else if( aR == Rotation.rot270 ) {
                rect = new Rectangle2D.Double(x - aH, y, aH, aSW);
                y += aSW;
            }
            if( source.getCountAt(i) == 1 ) g.setColor(aC0); else g.setColor(aC1);
            g.fill(rect);
        }
        if( aE ) {
            Font f = new Font("Monospaced", Font.BOLD, 5);
            FontRenderContext frc = g.getFontRenderContext();
            TextLayout tl = new TextLayout(aText, f, frc);
            AffineTransform at = new AffineTransform();
            // The first outline, taken with the identity transform, only measures the text width;
            // the caption is centred under the bars with its baseline 5 units below them.
            at.translate(aX + (cdl/2.0) - (tl.getOutline(at).getBounds2D().getWidth()/2.0) , aY + aH + f.getSize());
            Shape s = tl.getOutline(at);
            at = new AffineTransform();
            // The caption is then turned about the symbol origin by -90 degrees for each ordinal
            // step of the rotation, so it follows the bars.
            at.rotate(Math.toRadians(aR.ordinal() * -90), aX, aY);
            GeneralPath gp = new GeneralPath(s);
            s = gp.createTransformedShape(at);
            g.setColor(aC0);
            g.fill(s);
        }
    }
    
    /**
     * Anchors the image by its own pixel size and draws it at that size, unscaled.
     */
    private void paintImage(Graphics aGraphics, DynamicImageField aImage, Image aImg){
        Point p = measurer.scalePoint(aImage.getPosition());
        p = anchorPoint(p, new Dimension(aImg.getWidth(null), aImg.getHeight(null)), aImage.getAnchor());
        aGraphics.drawImage(aImg, p.x, p.y, null);
    }
    
    /**
     * Fits text into a box as wide as the field's scaled width and as high as the string, trims
     * characters from the end until the text fits or is empty, then aligns it and fills the box
     * before drawing.
     */
    private void paintText(Graphics aGraphics, DynamicTextField aText, String aValue){
        String s = aValue;
        int w = measurer.scale(aText.getWidth());
        Rectangle2D r = aGraphics.getFontMetrics(aText.getFont()).getStringBounds(s, aGraphics);
        Dimension d = new Dimension(w, (int)r.getHeight());
        Point p = measurer.scalePoint(aText.getPosition());
        int x;
        p = anchorPoint(p, d, aText.getAnchor());
        if( (int)r.getWidth() > w ){
            for( ; ; ){
                s = s.substring(0, s.length() - 1);
                r = aGraphics.getFontMetrics(aText.getFont()).getStringBounds(s, aGraphics);
                if( ((int)r.getWidth() <= w) || (s.length() <= 0) ){
                    break;
                }
            }
        }
        // Right and centre alignment use the trimmed width: a box of 100 and text of 60 give x
        // offsets of 40 and 20.
        switch( aText.getAlignment() ){
            case Left:
                x = p.x;
                break;
            case Right:
                x = p.x + d.width - (int)r.getWidth();
                break;
            default:
                x = p.x + (d.width - (int)r.getWidth())/2;
                break;
        }
        Point o = new Point(x, p.y);
        // Debug mode draws the box outline in red, the text area in black and a cross at the
        // unanchored position, then draws the text in white.
        if( debugFrame ){
            aGraphics.setColor(Color.RED);
            aGraphics.drawRect(p.x, p.y, d.width - 1, d.height);
            aGraphics.setColor(Color.BLACK);
            aGraphics.fillRect(o.x, o.y, (int)r.getWidth() - 1, (int)r.getHeight());
            p = measurer.scalePoint(aText.getPosition());
            aGraphics.drawLine(p.x - 1, p.y - 1, p.x + 1, p.y + 1);
            aGraphics.drawLine(p.x + 1, p.y - 1, p.x - 1, p.y + 1);
            aGraphics.setColor(Color.WHITE);
        }else{
            // Filling the box first hides anything beneath the text; on a shaded line the fill
            // matches the gray.
            aGraphics.setColor(shadeRow ? Color.LIGHT_GRAY : Color.WHITE);
            aGraphics.fillRect(p.x, p.y, d.width, d.height);
            aGraphics.setColor(aText.getColor());
        }
        aGraphics.setFont(aText.getFont());
        // The y value of the string bounds is the top's offset from the baseline, usually
        // negative, so subtracting it puts the top of the text at o.y.
        aGraphics.drawString(s, x, o.y - (int)r.getY());
    }
    
    /**
     * Converts an anchored point to the top-left corner: atRightBottom at (100, 50) with size 40
     * by 10 gives (60, 40). Any other anchor, including atLeftTop, leaves the point unchanged.
     */
    private Point anchorPoint(Point aPoint, Dimension aSize, Anchor aAnchor){
        switch( aAnchor ){
            case atLeftTop:
                return aPoint;
            case atLeftBottom:
                return new Point(aPoint.x, aPoint.y - aSize.height);
            case atRightTop:
                return new Point(aPoint.x - aSize.width, aPoint.y);
            case atRightBottom:
                return new Point(aPoint.x - aSize.width, aPoint.y - aSize.height);
        }
        return aPoint;
    }

}
