/*
 * Builds a rotation result by running a RotationTask over the data source. The task runs either on
 * the calling thread or on a worker thread that reports through a progress object, and any error
 * the task records is rethrown to the caller after the run.
 */
package unnamed;

class RotationGeneratorImpl implements RotationGenerator {

    RotationDataSource source = null;

    public RotationGeneratorImpl(RotationDataSource source) {
        this.source = source;
    }

    // implementacja interfejsu RotationGenerator
    // ---------------------------------------------------------------------------------------
    @Override
    public RotationResultSet generate(RotationRequestParams params,
            AwaitableProgress progress) throws SqlParseException
    {
        RotationResultImpl target = new RotationResultImpl(this);

        RotationTask task = new RotationTask(this, target, params, progress);
        // Without a progress object the task runs inline, and generate returns only after every
        // row has been added.
        if (progress == null) {
            task.run();
        } else {
            Thread worker = new Thread(task);
            worker.setName("GenerowanieZamowienia");
            worker.start();
            try {
                // Blocks until progress ends; a wait interrupted before the task reported an error
                // is raised to the caller.
                progress.await();
            } catch (RequestException f) {
                if (task.error == null)
                    throw new SqlParseException(f.getMessage(), f);
            }
        }
        if (task.error != null) {
            throw task.error;
        }

        return target;
    }
}
