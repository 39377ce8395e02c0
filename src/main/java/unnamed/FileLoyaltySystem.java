/*
 * Exposes one loyalty card record as a promotion option and loads the customer's photo from a
 * directory. Identity and limits come from the card record and PromoRepository, while url, extras
 * and the card decide visibility, saved state and whether a photo can be asked for. getReply
 * requires both url and card. It lists the directory for a file whose name carries the card code,
 * then runs PhotoLoader either on a daemon thread while the caller waits on the progress object,
 * or directly on the caller's thread. When no image results, a bundled resource is loaded instead.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * System lojalnościowy, który zdjęcie klienta pobiera z plików.
 */
class FileLoyaltySystem extends BaseLoyaltyCard implements PromoOptions {

    private CurrencyRecord card;
    private String name;
    private String url;
    private PromoRepository factory;
    private AmountSummary3 extras;
    private Logger2 logger;

    public FileLoyaltySystem(CurrencyRecord card, String name, String url,
            PromoRepository factory, AmountSummary3 extras, Logger2 logger) {
        this.card = card;
        this.name = name;
        this.url = url;
        this.factory = factory;
        this.extras = extras;
        this.logger = logger;
    }

    @Override
    public String getId() {
        // Without a card the id is an empty string rather than null.
        if (card == null) {
            return "";
        }
        return card.getName();
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public INumber getMaxValue() {
        // Without a card the limit is zero; otherwise PromoRepository supplies the amount for the
        // card code.
        if (card == null) {
            return TNumbersFactory.ZERO;
        }
        return factory.getAmountByCode(card.getCode());
    }

    @Override
    public RefreshableView getOwner() throws RuleException2 {
        if (card == null) {
            // Without a card an empty cursor is returned, so callers always get a view to iterate.
            return DataUtils.asCursor(new FieldAccessor[0]);
        }
        try {
            return factory.getAccount(card.getCode());
        } catch (Exception e) {
            // Any repository failure is rethrown as RuleException2 with the same message and the
            // cause kept.
            throw new RuleException2(e.getMessage(), e);
        }
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public boolean isVisible() {
        // Only a configured photo location makes the option visible; getReply throws in the same
        // case.
        if (url == null) {
            return false;
        }
        return true;
    }

    @Override
    public AmountSummary3 getResult() {
        return extras;
    }

    @Override
    public boolean isSaved() {
        // Saved means only that an extras summary was supplied to the constructor.
        if (extras != null) {
            return true;
        }
        return false;
    }

    @Override
    public LoyaltyProgram getProgram() {
        return LoyaltyProgram.Default;
    }

    @Override
    public ImageHolder getReply(AwaitableProgress progress) throws RuleException2 {
        // Both a photo location and a card are needed, because the card code selects the file.
        if (url == null || card == null) {
            throw new RuleException2();
        }

        return loadPhoto(card.getCode(), progress);
    }

    private ImageHolder loadPhoto(String code, AwaitableProgress progress) throws RuleException2 {
        PhotoLoader photo = null;

        if (url != null) {
            String fileName = "";
            try {
                // Only the path part of the URL is used as a local directory, e.g. "file:/photos/"
                // gives "/photos/".
                String path = new URL(url).getPath();

                // File.list returns null when the path is not a readable directory, which the
                // check below handles.
                String names[] = new File(path).list(new LanguageFileFilter(this, code));

                // Bierzemy pierwszy plik pasujący do tego klienta:
                if (names != null && names.length > 0) {
                    // File.list gives no defined order, so with several matching files the one
                    // taken is not fixed.
                    fileName = names[0];
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                throw new RuleException2(e.getMessage(), e);
            }

            // When no file matched, fileName stays empty and the loader is given the directory URL
            // itself.
            photo = new PhotoLoader(this, url + fileName, progress);

            if (progress != null) {
                // PhotoLoader runs as a Runnable; the daemon flag keeps this thread from holding
                // the JVM open.
                Thread thread = new Thread(photo);
                thread.setDaemon(true);
                thread.start();

                // Ustawia początkową wartość paska postępu
                progress.setProgress(ProgressUnit.PERCENT, 50);

                try {
                    // A RequestException while waiting is only logged; the code then reads
                    // photo.image, which may still be null and so leads to the fallback.
                    progress.await();
                } catch (RequestException ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            } else {
                // uruchomienie synchroniczne -- bez wątku
                photo.run();
            }
        }

        // Jeżeli zdjęcie klienta nie zostało załadowane (np. nie ma go w
        // katalogu), otwieramy plik zastępczy z bibliotek programu:
        if (photo == null || photo.image == null) {
            // The fallback resource is looked up relative to LoyaltyDiscountSession; an
            // IOException from it is printed and rethrown as RuleException2.
            String fileName;

            fileName = "";

            try {
                return ImageLoader.loadFromResource(LoyaltyDiscountSession.class,
                        fileName);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuleException2(e.getMessage(), e);
            }
        }

        return photo.image;
    }
}
