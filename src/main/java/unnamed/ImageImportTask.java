/*
 * Imports image files referenced by card panels and their buttons into an image cache, replacing
 * each file path with the key the cache returns. run walks the pending panels. For each panel
 * background path and each button whose source is ManualByFile, it reads the file with ImageIO,
 * stores the image through fetch and advances progress on the shared dialog. Paths that fail to
 * read are collected and reported, after progress stops, as one error message with their count.
 * The progress total comes from the owner's two image counters at construction.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

class ImageImportTask implements Runnable {
    final ProgressDialog progressView;
    final ArrayList pending;
    final ImageCache imageConverter;
    private int processed;
    private int total;
    final CardPanelsManager owner;


    ImageImportTask(CardPanelsManager owner, ProgressDialog progressView, ArrayList pending, ImageCache imageCache) {
      this.owner = owner;
      this.progressView = progressView;
      this.pending = pending;
      this.imageConverter = imageCache;
      this.processed = 0;
      // Progress is processed * 100 / total in integer arithmetic, so the 3rd of 8 images reports
      // 37 percent.
      this.total = owner.textBackgroundCount + owner.fileImageCount;
    }

    @Override
    public void run() {
      // The repaint is posted to the Swing event thread instead of being done here.
      SwingUtilities.invokeLater(new RepaintTask2(this));
      ArrayList failed = new ArrayList();
      Iterator cardPanelsIterator = pending.iterator();
      while (cardPanelsIterator.hasNext()) {
        CardPanel cardPanel = (CardPanel)cardPanelsIterator.next();
        String code = cardPanel.getCode();
        // paths starting with "?" are already stored in the database
        if ((code != null) && (!code.isEmpty()) && (!code.startsWith("?")) && (!code.startsWith("/"))) {
          File imageFile = new File(code);
          String fileName = imageFile.getName();
          progressView.reportProgress(ProgressUnit.PERCENT, ++processed * 100 / total, "");
          progressView.setMessage(fileName);
          try {
            BufferedImage image = ImageIO.read(imageFile);
            String key = (String)imageConverter.fetch(image, fileName, false);
            // The stored key gets the "?" prefix, so a later run skips this panel by the check
            // above.
            cardPanel.setImageFile("?" + key);
          } catch (IOException ex) {
            failed.add(code);
          }
        }
        
        Iterator buttons = java.util.Arrays.asList(cardPanel.getButtons()).iterator();
        while (buttons.hasNext()) {
          ButtonLayout button = (ButtonLayout)buttons.next();
          ImageSource2 source = button.getImageSource();
          String codeValue = button.getCode();
          
          if ((source != null) && (source == ImageSource2.ManualByFile)
           && (codeValue != null) && (!codeValue.isEmpty())) {
            File imageFile = new File(codeValue);
            String fileName = imageFile.getName();
            progressView.reportProgress(ProgressUnit.PERCENT, ++processed*100/total, "");
            progressView.setMessage(fileName);
            try {
              BufferedImage image = ImageIO.read(imageFile);
              String key = (String)imageConverter.fetch(image, fileName, false);
              PanelButton2 controlId = (PanelButton2)button;
              // The button gets the bare key, and its mode changes to Database, so it no longer
              // matches ManualByFile and is not imported again.
              controlId.setImagePath(key);
              controlId.setBarcodeMode(ImageSource2.Database);
            } catch (IOException ex) {
              failed.add(codeValue);
            }
          }
        }
      }
      progressView.stopReport();
      // The message is a localized prefix, the failure count, " / " and a localized suffix.
      if (failed.size() > 0) {
        owner.showError(Messages11
                .getInstance().getString("TCpConfigCardPanelsManager.Nie_udalo_sie_zaimportowac") +
                        failed.size() + " / " + Messages11.getInstance().getString("TCpConfigCardPanelsManager.obrazkow"));
      }
    }
  }
