package pl.com.galnolix.jni;

public class TJNITest {

    /**
     * <p>
     * Creates a new instance of TJNITest.</p>
     */
    public TJNITest() {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        System.out.println("-> TJNITest");

        //Symulacja sesji
        Thread tst = new Thread(new PaymentTestTask());
        // run() executes the task on the current thread. No new thread is started.
        tst.run();

        System.out.println("<- TJNITest");
    }
}
