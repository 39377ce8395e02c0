/*
 * Carries the arguments of one registration request to a worker thread and hands them to
 * MainApplication.registerCashRegister. Any failure there is sent to the callback as an error
 * message.
 */
package pl.com.galnolix.pcpos7.application.main;

class CloudRegistrationTask implements Runnable {
   final String url; 
   final int port; 
   final String login; 
   final Integer groupId; 
   final String password; 
   final boolean forceUpdate; 
   final boolean silent; 
   final RegistrationCallback callback; 
   final CloudRegistrar owner;
   
   CloudRegistrationTask( CloudRegistrar owner, String url, int port, String login, Integer groupId, String password, boolean forceUpdate, boolean silent, RegistrationCallback callback) {
      this.owner = owner;
      this.url = url;
      this.port = port;
      this.login = login;
      this.groupId = groupId;
      this.password = password;
      this.forceUpdate = forceUpdate;
      this.silent = silent;
      this.callback = callback;                     
   }
   
   @Override
   public void run( ) {
      try {
         // The constructor's values are forwarded in order, with a fixed 60 inserted as the third
         // argument.
         MainApplication.registerCashRegister( url, port, 60, login, groupId, password, forceUpdate, silent, callback);         
      } catch (Throwable ex) {
         // Catching Throwable means even an Error on this thread ends in showError rather than an
         // uncaught exception; the message passed is null when the throwable has none.
         callback.showError(ex.getMessage());
      } 
   }
}
