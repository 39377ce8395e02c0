/*
 * Runnable that turns one payment-gateway query into a dialog on the frame under the
 * Kody_wiadomosci title key. The progress it was given is ended on every path, before the dialog
 * opens.
 */
package unnamed;

class RefreshMessageCodesTask implements Runnable {

    final AwaitableProgress progress;
    final MainAppFrame frame;

    RefreshMessageCodesTask( MainAppFrame frame, AwaitableProgress progress ) {
        this.frame = frame;
        this.progress = progress;
    }

    @Override
    public void run(){
        try {
            // isReady() true leads to a showMessage notice, and false to a showInfo notice with
            // the refresh-failed text.
            if( pl.com.galnolix.pcpos7.application.main.MainApplication.getPaymentGateway().isReady() ) {
                // Every branch ends the progress first and only then opens its dialog.
                progress.end();
                frame.showMessage( NonFoodMessages.getInstance().getString("TMainAppFrame.Kody_wiadomosci"), NonFoodMessages.getInstance().getString("TMainAppFrame.Serwer_CLPS_odswiezyl_kody_wiadomosci") );
            } else {
                progress.end();
                frame.showInfo( NonFoodMessages.getInstance().getString("TMainAppFrame.Kody_wiadomosci"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_kodow_wiadomosci") );
            }

        } catch (ClpsRemoteException e) {
            // ClpsRemoteException and ServiceException8 both end in showError with the same texts
            // plus the exception.
            progress.end();
            frame.showError( NonFoodMessages.getInstance().getString("TMainAppFrame.Kody_wiadomosci"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_kodow_wiadomosci"), e );

        } catch (ServiceException8 e) {
            progress.end();
            frame.showError( NonFoodMessages.getInstance().getString("TMainAppFrame.Kody_wiadomosci"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_kodow_wiadomosci"), e );

        } finally {
            // The finally block ends the progress again on every exit, including unchecked
            // exceptions not caught above.
            progress.end();
        }
    }
}
