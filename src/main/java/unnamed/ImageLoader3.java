/*
 * Loads an image from a URL when run and leaves either the decoded image or a wrapped error in its
 * fields for the owner to read afterwards. The progress logger is told when the attempt ends.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

class ImageLoader3 implements Runnable {
    RuleException2 error;
    String url;
    BufferedImage image;
    ProgressLogger callback;
    final ItemLineRequest owner;

    public ImageLoader3(ItemLineRequest aOwner, String imageUrl, ProgressLogger dialog) {
        owner = aOwner;
        error = null;
        url = "";
        image = null;
        callback = null;
        url = imageUrl;
        callback = dialog;
    }

    @Override
    public void run() {
        try {
            // ImageIO.read returns null when no registered reader accepts the data, so image can
            // stay null while error is also null.
            image = ImageIO.read(new URL(url));
        } catch (MalformedURLException ex) {
            error = new RuleException2(NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_odczytu_obrazu_produktu"), ex);
            ex.printStackTrace();
        } catch (IOException ex) {
            error = new RuleException2(NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_odczytu_obrazu_produktu"), ex);
            ex.printStackTrace();
        } finally {
            // The logger is told on success and on failure alike, so every finished attempt is
            // reported.
            if (callback != null) {
                callback.end();
            }
        }
    }
}
