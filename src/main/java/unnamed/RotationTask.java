/*
 * Fills a RotationResultImpl from the generator's data source and reports progress as it goes. It
 * opens the iterator under one progress description and then appends one row per record under a
 * second. It finally ends the progress either normally or with the error text. A SqlParseException
 * is kept in error for the generator to rethrow rather than leaving run.
 */
package unnamed;

import java.util.Iterator;

class RotationTask implements Runnable {

    private AwaitableProgress progress = null;
    private RotationRequestParams request = null;
    private RotationResultImpl result = null;
    SqlParseException error = null;
    final RotationGeneratorImpl generator;

    RotationTask(RotationGeneratorImpl generator, RotationResultImpl result,
            RotationRequestParams request, AwaitableProgress progress)
    {
        this.generator = generator;
        this.progress = null;
        this.error = null;

        this.result = result;
        this.request = request;
        this.progress = progress;
    }

    // implementacja interfejsu Runnable
    // ---------------------------------------------------------------------------------------
    @Override
    public void run() {
        try {
            if (progress != null) {
                progress.setDescription("Wczytywanie danych");
                progress.setProgress(ProgressUnit.COUNT, 0);
            }

            // The to date (the start of the period, as the delivery editor sets it) is passed first,
            // the lower bound, and the from date (its end) second.
            Iterator data = generator.source.openIterator(request.getToDate(),
                    request.getFromDate(), request.getFilter(), request.getUnits());

            // Both phases reset the count to zero, so the progress display starts again when rows
            // begin to arrive.
            if (progress != null) {
                progress.setDescription("Wprowadzanie danych");
                progress.setProgress(ProgressUnit.COUNT, 0);
            }

            // Progress is reported every 100 rows, so for 250 records the last reported count is
            // 200.
            int processed = 0;
            while (data.hasNext()) {
                RotationRecord record = (RotationRecord)data.next();

                result.addRow(record.getUnit(), record.getAvailableQuantity(),
                        record.getOrderedQuantity(), record.getRemainder());
                processed++;

                if (progress != null) {
                    if (processed % 100 == 0) {
                        progress.setProgress(ProgressUnit.COUNT, processed);
                    }
                }
            }

        } catch (SqlParseException f) {
            // Only SqlParseException is caught. Any other exception leaves run after the finally
            // block has ended progress normally, because error is still null.
            error = f;
        } finally {
            if (error == null) {
                if (progress != null) {
                    progress.end();
                }
            } else {
                if (progress != null) {
                    progress.endWithError(error.getMessage());
                }
            }
        }
    }
}
