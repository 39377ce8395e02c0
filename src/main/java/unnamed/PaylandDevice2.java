/*
 * Payment device that links the point of sale to the Payland service. The constructor reads the
 * host and credentials from its configuration section and builds one PaymentService2. Every
 * session made by getPaymentHandler shares that service, together with this device's logger,
 * printer and encoder. Registration, reset and close do nothing.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

public class PaylandDevice2
        implements BillReader
{

    final Logger2 log;
    final SectionParams settings;
    private Image logo = null;
    final PaymentCallback printer;
    final Company encoder;
    final PaymentService2 service;
    String login;
    String password;

    PaylandDevice2(SectionParams config, PaymentCallback printer, Company encoder, Logger2 parent)
    {
        // All device and session log lines go through a child logger tagged PAY under the caller's
        // logger.
        this.log = LoggerFactory.createChildLogger("PAY", parent);
        this.settings = config;
        this.printer = printer;
        this.encoder = encoder;
        String host = this.settings.getStringOr("Host", "https://paylandnet.pl/api/2.1");
        // Missing credentials default to empty strings and are passed to the service unchanged.
        this.login = this.settings.getStringOr("UserLogin", "");
        this.password = this.settings.getStringOr("UserPassword", "");
        this.service = new PaymentService2(host, this.login, this.password, this.log);
    }

    @Override
    public String getName4()
    {
        return "Payland";
    }

    @Override
    public synchronized void registerTransaction(String host, int port, String login, String password, int timeout)
    {
    }

    @Override
    public synchronized void reset()
    {
    }

    @Override
    public BillSession getPaymentHandler()
    {
        // Each call returns a new, empty session in its initial state.
        return new PaylandSession(this);
    }

    @Override
    public void close()
    {
    }

    @Override
    public Image getIcon()
    {
        // The logo is loaded from the classpath on the first request and cached, so later calls
        // return the same image.
        if (this.logo == null)
        {
            this.logo = new ImageIcon(PaylandDevice2.class.getResource("/pl/com/galnolix/prepaid/devices/payland/payland.png")).getImage();
        }
        return this.logo;
    }

    @Override
    public String getName()
    {
        return "BILPaylandService";
    }

    @Override
    public String getDescription()
    {
        return "Payland";
    }
}
