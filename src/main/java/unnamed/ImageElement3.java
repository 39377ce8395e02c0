/*
 * Static image element for a template. The constructor loads the picture once: from the classpath
 * when the path begins with a slash, otherwise from the file system. It substitutes a placeholder
 * picture from the classpath when loading yields nothing. getImage returns that cached picture,
 * and the other getters return the stored position, anchor and path.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Element graficzny, powodujący wyświetlenie w obrębie dokumentu obrazka pobranego np. z pliku grafiki.
 */
class ImageElement3 implements ImageField {

    private final Point position;
    private final Anchor anchor;
    private final String path;
    private final ImageIcon icon;
    final ElementFactory factory;

    ImageElement3(final ElementFactory factory, final String path, final Point pos, final Anchor at) {
        this.factory = factory;
        position = pos;
        anchor = at;
        this.path = path;
        // ii stays null until a load succeeds, so the final field icon can be assigned exactly
        // once after the try.
        ImageIcon ii = null;
        // ścieżka zaczynająca się od "/" oznacza zasób z classpath, w przeciwnym razie plik
        try {
            if (this.path.startsWith("/")) {
                ii = new ImageIcon(ImageElement3.class.getResource(this.path));
            } else {
                final BufferedImage image = ImageIO.read(new File(this.path));
                // ImageIO.read returns null for a file that no registered reader understands, so
                // that case also ends in the placeholder.
                if (image != null) {
                    ii = new ImageIcon(image);
                }
            }
        } catch (IOException ex) {  }
        if (ii != null) {
            icon = ii;
        } else {
            icon = new ImageIcon(ImageElement3.class.getResource("/pl/com/galnolix/documentprinting/devices/no_image.png"));
        }
    }

    /**
     * Returns the path as given, even when the placeholder was loaded in its place.
     */
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public Color getColor() {
        return Color.WHITE;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public FieldType getElementType() {
        return FieldType.ftImage;
    }

    @Override
    public Image getImage() {
        return icon.getImage();
    }
}
