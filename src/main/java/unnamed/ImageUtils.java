/*
 * Static helpers that save an icon as a PNG named after a source path's base name, work out that
 * base name, and strip tags from captions.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageUtils {

    public static String saveIconAsPng(String fileName, ImageIcon icon, String outputDir) {
        String baseName = fileBaseName(fileName);
        // Writes only when the base name is non-empty, the icon exists and the PNG is not already
        // there. The name is returned either way, so "img/a.gif" gives "a.png".
        if (baseName.length() > 0 && icon != null && !new File(outputDir + baseName + ".png").isFile()) {
            try {
                Image image = icon.getImage();
                if (image != null) {
                    BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                            BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = bufferedImage.createGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();
                    ImageIO.write(bufferedImage, "png", new File(outputDir + baseName + ".png"));
                }
            } catch (Exception ex) {
            }
        }
        return (baseName.length() > 0 ? baseName + ".png" : "");
    }

    public static String fileBaseName(String inFileName) {
        String baseName = inFileName;
        // A "[dbase]" marker is removed and the rest is cut at the first dot. Otherwise only the
        // text after the last slash, up to the first dot, is kept.
        if (baseName.contains("[dbase]")) {
            baseName = baseName.replace("[dbase]", "");
            baseName = baseName.substring(0, baseName.indexOf("."));
        } else if (baseName.contains("/")) {
            baseName = baseName.substring(baseName.lastIndexOf("/") + 1, baseName.indexOf("."));
        }
        if (baseName.equals("<void>")) {
            baseName = "";
        }
        return baseName;
    }

    public static String stripTags(String inString) {
        // Line breaks become spaces before other tags are removed non-greedily, so
        // "a<br>b<i>c</i>" gives "a bc".
        return inString.replaceAll("<br>", " ").replaceAll("<BR>", " ").replaceAll("\\<.*?>","") ;
    }

}
