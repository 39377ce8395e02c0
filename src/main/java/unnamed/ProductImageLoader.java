/*
 * Runnable that reads a product image from a URL into the image field. On a malformed URL or a
 * read error, it stores a rule exception with a localized message instead. The callback, when
 * given, is told of the end in every case, so callers should read image and exception only after
 * that notice.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Obrazek produktu.
 */
class ProductImageLoader implements Runnable {

    DeliveryVisualEditor owner;
    RuleException2 exception = null;
    String url = "";
    BufferedImage image = null;
    ProgressLogger callback = null;

    /**
     * Konstruktor wczytywania obrazka produktu.
     *
     * @param wlasciciel Właściciel
     * @param adres Adres obrazka
     * @param dekorator Obiekt powiadamiany o zakończeniu operacji
     */
    public ProductImageLoader( DeliveryVisualEditor wlasciciel, String adres, ProgressLogger dekorator ) {
        this.owner = wlasciciel;
        this.url = adres;
        this.callback = dekorator;
    }

    /**
     * Wykonaj operację
     */
    @Override
    public void run() {
        try {
            // ImageIO.read returns null when no reader handles the data, so image can stay null
            // with no exception set.
            image = ImageIO.read( new URL( url ) );
        } catch( MalformedURLException e ) {
            exception = new RuleException2( DeliveryMessages2.getInstance().getString( "TVEPriceCheck.Blad_odczytu_obrazu_produktu" ), e );
            e.printStackTrace();
        } catch( IOException e ) {
            exception = new RuleException2( DeliveryMessages2.getInstance().getString( "TVEPriceCheck.Blad_odczytu_obrazu_produktu" ), e );
            e.printStackTrace();
        } finally {
            if( callback != null ) {
                callback.end();
            }
        }
    }
}
