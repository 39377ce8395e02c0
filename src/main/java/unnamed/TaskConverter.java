/*
 * When run, builds a RuleData analysis with ReportFactory.createAnalysis from the service and the
 * document that backend.getDocumentOrNull returns. Every handled failure, even a
 * DetailedException, is wrapped into a new DetailedException, so error never holds the original
 * object. The latch ends in finally.
 */
package unnamed;

class TaskConverter implements Runnable{
    RuleData converted = null;
    private Value2 key;
    private ProgressLogger latch;
    final ShiftRepository service;
    DetailedException error = null;

    TaskConverter(ShiftRepository service, ProgressLogger latch, Value2 key){
        this.service = service;
        this.key = key;
        this.latch = latch;
        this.converted = null;
        this.error = null;
    }
    public void run() {
        try{
            this.converted = ReportFactory.createAnalysis(this.service.backend.getDocumentOrNull(this.key), this.service);
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        catch(DetailedException q){
            this.error = new DetailedException(q.getMessage(), q);
        }
        catch (final DataException f) {
            this.error = new DetailedException(f.getMessage(), f);
        }
        finally{
            this.latch.end();
        }
    }
}
