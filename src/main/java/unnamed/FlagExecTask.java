/*
 * Runs one isPointsCardValid check for name against the owner's database. The answer goes to flag
 * and any failure to error, and the caller reads them after latch.end() has been called.
 */
package unnamed;

class FlagExecTask implements Runnable {

    boolean flag = false;
    DetailedException error = null;
    private String name = "";
    private ProgressLogger latch = null;
    final ConfigParameterStore owner;

    FlagExecTask(ConfigParameterStore aowner, ProgressLogger alatch, String aname) {
        super();
        owner = aowner;
        name = aname;
        latch = alatch;
    }

    @Override
    public void run() {

        try {
            flag = owner.database.isPointsCardValid(name);
        } catch (DetailedException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
