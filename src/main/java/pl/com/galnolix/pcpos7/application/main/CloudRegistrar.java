/*
 * Starts a cash-register cloud registration on a worker thread named CloudRegistration, so
 * register returns at once and the outcome reaches the caller only through the callback.
 */
package pl.com.galnolix.pcpos7.application.main;

class CloudRegistrar implements RegistrationHandler {
   
   
   @Override
   public void register( final String hostName, final int port, final String userName, final Integer timeOut, final String userPassword, final boolean closeWhenReady, boolean syncMode, RegistrationCallback callback) {
      // Arguments go to the task in their own order, so the task's url receives hostName and its
      // groupId receives timeOut.
      Thread thread = new Thread( new CloudRegistrationTask( this, hostName, port, userName, timeOut, userPassword, closeWhenReady, syncMode, callback));
      thread.setName( "CloudRegistration");
      thread.start( );
   }
}
