/*
 * Runnable that turns one payment-gateway query into a dialog on the frame under the
 * Reguly_rabatowe title key. The progress it was given is ended on every path, before the dialog
 * opens.
 */
package unnamed;

class RefreshDiscountRulesTask implements Runnable {

    final AwaitableProgress progress;
    final MainAppFrame frame;

    RefreshDiscountRulesTask( MainAppFrame frame, AwaitableProgress progress ) {
        this.frame = frame;
        this.progress = progress;
    }

    @Override
    public void run(){
        try {
            // isSuccess() true leads to a showMessage notice, and false to a showInfo notice with
            // the refresh-failed text.
            if( pl.com.galnolix.pcpos7.application.main.MainApplication.getPaymentGateway().isSuccess() ) {
                // Every branch ends the progress first and only then opens its dialog.
                progress.end();
                frame.showMessage( NonFoodMessages.getInstance().getString("TMainAppFrame.Reguly_rabatowe"), NonFoodMessages.getInstance().getString("TMainAppFrame.Serwer_CLPS_odswiezyl_reguly_rabatowe") );
            } else {
                progress.end();
                frame.showInfo( NonFoodMessages.getInstance().getString("TMainAppFrame.Reguly_rabatowe"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_regul_rabatowych") );
            }

        } catch (ClpsRemoteException e) {
            // ClpsRemoteException and ServiceException8 both end in showError with the same texts
            // plus the exception.
            progress.end();
            frame.showError( NonFoodMessages.getInstance().getString("TMainAppFrame.Reguly_rabatowe"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_regul_rabatowych"), e );

        } catch (ServiceException8 e) {
            progress.end();
            frame.showError( NonFoodMessages.getInstance().getString("TMainAppFrame.Reguly_rabatowe"), NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odswiezyc_regul_rabatowych"), e );

        } finally {
            // The finally block ends the progress again on every exit, including unchecked
            // exceptions not caught above.
            progress.end();
        }
    }
}
