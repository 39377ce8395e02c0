/*
 * Base for Swing panels that ConfigDialog recognises as ConfigPanel and gives buttons.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JPanel;

abstract class ConfigurablePanel extends JPanel implements ConfigPanel {
}
