package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 
 * Komponent prostokąta z obrazkiem
 * 
 */
public class ImagePanel extends JPanel {
    
    private Image 
        image = null;
    
    // Rzeczywisty rozmiar obszaru wyświetlania
    private int 
        panelWidth = 0,
        panelHeight = 0;
    
    // Bazowy rozmiar obszaru wyświetlania
    private int 
        baseWidth = 0,
        baseHeight = 0;            
    
    // Flaga - rysuj obraz w centrum
    private boolean
        centered = true;

    /**
     * Utwórz nową kontrolkę.
     * @param width   Szerokość obszaru w którym wyświetlany będzie obrazek
     * @param height  Wysokość obszaru w którym wyświetlany będzie obrazek
     * @param centered Flaga: umieść obrazek na środku komponentu
     * @return Nowa instancja kontrolki
     */
    public static ImagePanel create(int width, int height, boolean centered) {
        return new ImagePanel(width, height, centered);
    }
    
    /**
     * Konstruktor
     */
    private ImagePanel(int width, int height, boolean centered) {
        
        super();
        // baseWidth and baseHeight keep the requested area. panelWidth and panelHeight become the
        // drawn image size after scaling.
        image = null;
        
        panelWidth = width;
        panelHeight = height;

        baseWidth = panelWidth;
        baseHeight = panelHeight;

        this.centered = centered;
    }

    /**
     * Pobierz preferowane wymiary
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(panelWidth, panelHeight);
    }

    /**
     * Zmień wymiary obszaru wyświetlania w którym rysowany jest obrazek
     * @param width
     * @param height
     * @return True - wymiary zostały zmienione
     */
    public boolean setDimensions(int width, int height) {
        
        // Nothing happens when the size is unchanged, so callers can call this freely.
        if (baseWidth != width || baseHeight != height) {
        
            panelWidth = width;
            panelHeight = height;

            baseWidth = panelWidth;
            baseHeight = panelHeight;

            scaleToFit();
            repaint();
            return true;
        }
        return false;
    }
    
        /**
     * Ustaw obraz
     * @param image            Obraz do wyświetlenia
     * @param adjustPanelSize  Flaga: dopasuj rozmiar panelu do obrazka
     */
    public void setImage(Image image, boolean adjustPanelSize) {
    
        this.image = image;

        if (this.image != null)
        
            if (adjustPanelSize) {
                
                // These return -1 while the image is still loading, because no observer is passed.
                panelWidth = this.image.getWidth(null);
                panelHeight = this.image.getHeight(null);
                
            } else scaleToFit();
    }
    
    /**
     * Zmień wielkość rysowania obrazka aby pasował do panelu
     */
    public void scaleToFit() {

        // Bez obrazka nie ma czego skalować
        if (image == null)
            return;
        
        double
            //
            // Licz ratio punkty bazowe/obrazek
            //
            xRatio = image.getWidth(null)/ (double)baseWidth,
            yRatio = image.getHeight(null) / (double)baseHeight;



        // Scales along the more constrained axis and keeps the other at the base size. Example: a
        // 400x100 image in a 200x200 base gives ratios 2 and 0.5, so the height becomes 50.
        if (xRatio > yRatio) {
            panelWidth = baseWidth;
            panelHeight = (int)(image.getHeight(null) / xRatio);
        } else {
            panelHeight = baseHeight;
            panelWidth = (int)(image.getWidth(null) / yRatio);
        }
    }

    /**
     * Rysuj obrazek
     *
     * @param g
     */
    @Override
    public void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        
        if (image != null) {
            
            Dimension
                panelSize = getPreferredSize();


            // x is not halved, unlike y. Both offsets are 0 when the panel size equals the
            // preferred size.
            int
                x = (int)(panelSize.getWidth() - panelWidth),
                y = (int)(panelSize.getHeight() - panelHeight) / 2,
                dy = 0,
                dx = 0;

            if (centered) {
                
                // Wycentruj obrazek
                
                if (panelHeight < baseHeight)
                
                    dy = (baseHeight - panelHeight) / 2;

                if (panelWidth < baseWidth)
                
                    dx = (baseWidth - panelWidth) / 2;
            }
                
            g.drawImage(image, x + dx, y + dy, 
                    panelWidth, panelHeight, this);
        }
    }    
}
