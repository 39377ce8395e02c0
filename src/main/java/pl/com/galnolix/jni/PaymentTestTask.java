/*
 * Runs one test sale: starts a TJNIMain session on a fixed install directory, pays 3.10 and prints
 * any exception.
 */
package pl.com.galnolix.jni;

class PaymentTestTask implements Runnable {

    @Override
    public void run() {

        try {

            TJNIMain jni = new TJNIMain("C:\\Program Files (x86)\\Acme\\pcpos7\\");

            jni.start();

            System.out.println("-> processPayment");
            jni.processPayment2("3.10");
            System.out.println("<- processPayment");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
