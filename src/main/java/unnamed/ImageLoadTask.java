/*
 * Fetches a list for an image name and id on a worker thread. It leaves imageData or error for
 * LoyaltyService.listByKey to read after the wait ends.
 */
package unnamed;

import java.util.ArrayList;

class ImageLoadTask implements Runnable {
    DetailedException error;
    Integer imageId;
    String imageName;
    private ProgressLogger latch;
    ArrayList imageData;
    final LoyaltyService owner;

    public ImageLoadTask(LoyaltyService loyaltyService, final ProgressLogger progress, final Integer imageId, final String imageName) {
        super();
        owner = loyaltyService;
        error = null;
        this.imageId = null;
        this.imageName = null;
        latch = null;
        latch = progress;
        this.imageId = imageId;
        this.imageName = imageName;
    }
    
    @Override
    public void run() {
        try {
            // findList takes the name first and the id second, the reverse of the constructor's
            // order.
            imageData = owner.service.findList(this.imageName, this.imageId);
        }
        catch (DetailedException de) {
            error = de;
        }
        catch (RuntimeException ex) {
            // A DetailedException is kept as is, and unchecked failures are wrapped, so error
            // holds a single type.
            error = new DetailedException(ex.getMessage(), ex);
        }
        finally {
            this.latch.end();
        }
    }
}
