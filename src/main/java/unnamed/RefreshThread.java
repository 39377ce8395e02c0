/*
 * Polls every 3000 ms until interrupted. On each pass it walks the owner's task list, fetches the
 * remote tasks for each entry's printer id with the owner's date filter, and hands them to
 * publishStatus. An InterruptedException ends the loop quietly, while a ShiftException from any
 * fetch prints its trace and also ends the thread.
 */
package unnamed;

import java.util.Iterator;

class RefreshThread extends Thread{
    final TaskMonitor owner;

    RefreshThread(TaskMonitor owner){
        super();
        this.owner = owner;
        this.setName("RemoteTaskDbPosAdminRefresh");
    }

    public void run(){
        try{
            while(true){
                for (Iterator it = this.owner.tasks.iterator();it.hasNext();) {
                    PaymentForm5 item = (PaymentForm5)it.next();
                    this.owner.publishStatus(item.getPrinterId(), this.owner.outer.getTasks(item.getPrinterId(), this.owner.filter));
                }
                sleep(3000);
            }
        }
        catch( InterruptedException ie ){
        }
        catch( final ShiftException tx ){
            tx.printStackTrace();
        }
    }
}
