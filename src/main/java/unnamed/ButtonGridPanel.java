/*
 * Paints a panel backdrop in three layers: an optional fill colour, then an optional image, then
 * an optional dashed grid, after which the normal Swing painting draws the border and children on
 * top. The image path chooses the source: a leading "/" loads a classpath resource, a leading "?"
 * looks the file name up in the owner's panel repository, and anything else is read from disk.
 * applyLayout overwrites the grid size, cell size, image path and stretch flag, and every paint
 * reads them again. Mouse clicks go to a ButtonMouseListener that shares the same owner.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ButtonGridPanel extends JPanel {
	private Color background;    
    private Color gridColor;
    private boolean showGrid;
    private int gridMargin;
    
    /**
     * Defaults used until applyLayout runs: 64-pixel cells in a 10 by 10 grid, and an empty path,
     * which means no image is drawn.
     */
    private int cellSize;
    private int columns;
    private int rows;
    private String imagePath;
    private boolean stretchImage;
    ButtonMouseListener mouseHandler;
    
    final CardPanelsManager2 owner;
    
    ButtonGridPanel(CardPanelsManager2 owner,Color background,Color 
        gridColor,boolean showGrid,int gridMargin) {
        super();
        this.owner=owner;
        this.mouseHandler=new ButtonMouseListener(owner);
        this.background=background;
        this.gridColor=gridColor;
        this.showGrid=showGrid;
        this.gridMargin=gridMargin;
        
        this.cellSize=64;
        this.columns=10;
        this.rows=10;
        this.imagePath="";
        this.stretchImage=false;
        this.addMouseListener(mouseHandler);
        
    }
    
    /**
     * Maps descriptor fields onto layout settings: sort order becomes the cell size, size width
     * and height become columns and rows, the code becomes the image path, and the visibility flag
     * becomes the stretch flag. It does not repaint, so callers must trigger a repaint themselves.
     */
    final void applyLayout(GroupDescriptor descriptor) {
        this.cellSize=descriptor.getSortOrder();
        this.columns=descriptor.getSize().width;
        this.rows=descriptor.getSize().height;
        this.imagePath=descriptor.getCode();
        this.stretchImage=descriptor.isVisible();
    }
    
    @Override
	public void paint(Graphics g) {
        Graphics2D g2D=(Graphics2D)g;
        Color old=g.getColor();
        Stroke oldStroke=g2D.getStroke();
        
        // With the panel non-opaque, the closing super.paint does not fill the background, so the
        // fill, image and grid painted here stay visible under the children.
        this.setOpaque(false);
        if(background!=null) {
            // The fill starts at (0,0) and uses only the size of the visible rectangle, ignoring
            // its offset.
            Rectangle bounds=this.getVisibleRect();                        
            g.setColor(background);
            g.fillRect(0,0,bounds.width,bounds.height);
        }
        
        Image image=null;
        try {
            if(imagePath.length()>0) {
                ImageIcon imageIcon=null;
                if(imagePath.startsWith("/")) {
                  URL url=this.getClass().getResource(imagePath);
                  imageIcon = new ImageIcon(url);
                } else if (imagePath.startsWith("?")){
                    // For "?" paths the prefix is stripped and only the file name is used as the
                    // key into the repository root; the stored object is cast to BufferedImage.
                    String filepath=imagePath.substring(1);
                    String filename=new File(filepath).getName();
                    BufferedImage bimage=(BufferedImage)owner.panelRepository.getRoot().get(filename, false);
                    imageIcon=new ImageIcon(bimage);
                } else {
                  BufferedImage bimage=ImageIO.read(new File(imagePath));
                  imageIcon=new ImageIcon(bimage);
                }
                
                Rectangle bounds;
                // GastroRoom layouts place the image using the component bounds; every other
                // layout uses the visible rectangle.
                if(owner.layoutType==PanelType.GastroRoom) {
                	bounds=this.getBounds();                	
                } else
                	bounds=this.getVisibleRect();
                
                // Stretching scales the image to the whole rectangle; otherwise it is drawn at
                // natural size at the rectangle's origin.
                if(stretchImage) {
                  g.drawImage(imageIcon.getImage(),bounds.x,bounds.y,bounds.width,
                      bounds.height,null);
                }else
                  g.drawImage(imageIcon.getImage(),bounds.x,bounds.y,null);
            }
        } catch (Exception ex) {
          // Any failure while loading or drawing the image is printed, and painting continues with
          // the grid.
          ex.printStackTrace();
        }

        if(showGrid) {
            g2D.setColor(gridColor);
            g2D.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1.0f,new 
                float[]{5.0f,10.0f},0.0f));
            
            // Grid lines sit at k*(cellSize+m)+m. For example, with cellSize 64 and margin 4,
            // lines fall at 4, 72, 140 and so on, and rows+1 horizontal lines each reach x =
            // columns*68+4.
            int m=gridMargin;
            for(int r=0;r<=rows;r++) {
                g2D.drawLine(m,r*(cellSize+m)+m,columns*(cellSize+m)+m,r*(cellSize+m)+m);
            }
            for(int c=0;c<=columns;c++) {
                g2D.drawLine(c*(cellSize+m)+m,m,c*(cellSize+m)+m,rows*(cellSize+m)+m);
            }
        }
        // Colour and stroke are restored before super.paint, so borders and children do not
        // inherit the dashed stroke.
        g.setColor(old);
        g2D.setStroke(oldStroke);
        super.paint(g);
    }
    
}
