/*
 * Product helpers: derive an uppercase image name from a stored path, save an ImageIcon as a PNG
 * under that name, and remove HTML tags from display text. saveProductImage gets its file name
 * from extractImageName.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ProductUtils {
    public static String saveProductImage(String imagePath, ImageIcon image, String imageDirectory) {
        String imageName = extractImageName(imagePath);
        
        String tmpImageDirectory = imageDirectory;
        if (!tmpImageDirectory.endsWith(File.separator))
            tmpImageDirectory += File.separator;
        
        try {
            if (!new File(tmpImageDirectory).isDirectory())
                new File(tmpImageDirectory).mkdirs();
        } catch(Exception ex) {
        }
        
        // Writes only when a name was derived, an image is given and no PNG with that name exists
        // yet, so existing files are never overwritten.
        if (imageName.length() > 0 && image != null && ! new File(tmpImageDirectory + imageName + ".png").isFile()) {
            try {
                Image img = image.getImage();
                if (img != null) {
                    // Redrawing into an ARGB buffer gives ImageIO a BufferedImage it can encode;
                    // an image whose size is still -1 makes this constructor throw, and the method
                    // then returns an empty string.
                    BufferedImage plusImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = plusImage.createGraphics();
                    g.drawImage(img, 0, 0, null);
                    g.dispose();
                    ImageIO.write(plusImage, "png", new File(tmpImageDirectory + imageName + ".png"));
                }
            } catch(Exception ex) {
                return "";
            }
        }
        
        return imageName.length() > 0 ? imageName : "";
    }
    
    public static String extractImageName(String imagePath) {
        String imageName = imagePath;
        // The string "[dbase]apple.jpg" loses its marker and is cut at the first dot, giving
        // "apple". For "img/fruit/apple.png", the text between the last slash and the next dot is
        // kept. Either result is then uppercased to "APPLE".
        if (imageName.contains("[dbase]")) {
            imageName = imageName.replace("[dbase]", "");
            imageName = imageName.substring(0, imageName.indexOf("."));
        } else if (imageName.contains("/")) {
            int start = imageName.lastIndexOf("/") + 1;
            int end = imageName.indexOf(".", start);
            imageName = imageName.substring(start, end < 0 ? imageName.length() : end);
        }
        if (imageName.equals("<void>")) {
            imageName = "";
        }
        imageName = StringUtils.convert(imageName.toUpperCase(), Encoding.UTF8, Encoding.ASCII);
        return imageName;
    }
    
    public static String stripHtml(String value) {
        // Line breaks become spaces before the other tags are removed, and the lazy pattern
        // removes each tag on its own, so "Milk<br><b>2%</b>" becomes "Milk 2%".
        return value.replaceAll("<br>", " ").replaceAll("<BR>", " ").replaceAll("\\<.*?>", "");
    }
}
