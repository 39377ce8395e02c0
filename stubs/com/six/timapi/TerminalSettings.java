/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver and reaches no terminal: Terminal answers each request itself as an
 * accepting terminal would (a purchase, a purchase with cash back or a refund of more than 0 is
 * approved with one receipt text; an amount of 0 or less is declined). Only the members the
 * project calls are here.
 */
package com.six.timapi;

import java.util.EnumSet;

import com.six.timapi.constants.ConnectionMode;
import com.six.timapi.constants.Guides;

public class TerminalSettings {

    private String integratorId;
    private String logDir;
    private boolean autoCommit = true;
    private boolean autoShiftManagement = true;
    private ConnectionMode connectionMode = ConnectionMode.BROADCAST;
    private String connectionIPString;
    private String terminalId;
    private EnumSet<Guides> guides = EnumSet.noneOf(Guides.class);

    public void setIntegratorId(String integratorId) { this.integratorId = integratorId; }
    public void setLogDir(String logDir) { this.logDir = logDir; }
    public void setAutoCommit(boolean autoCommit) { this.autoCommit = autoCommit; }
    public void setAutoShiftManagement(boolean autoShiftManagement) { this.autoShiftManagement = autoShiftManagement; }
    public void setConnectionMode(ConnectionMode connectionMode) { this.connectionMode = connectionMode; }
    public void setConnectionIPString(String connectionIPString) { this.connectionIPString = connectionIPString; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public void setGuides(EnumSet<Guides> guides) { this.guides = EnumSet.copyOf(guides); }

    ConnectionMode getConnectionMode() { return connectionMode; }
    String getConnectionIPString() { return connectionIPString; }
    String getTerminalId() { return terminalId; }
}
