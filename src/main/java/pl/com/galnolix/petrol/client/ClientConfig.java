/*
 * Wraps a settings section and answers the petrol server's host address and port, falling back to
 * the defaults defined in ClientSetting.
 */
package pl.com.galnolix.petrol.client;

import unnamed.SectionParams;

class ClientConfig {

    private final SectionParams settings;

    ClientConfig(SectionParams settings) {
        this.settings = settings;
        this.settings.getStringOr(ClientSetting.HostIP.getKey(), ClientSetting.HostIP.getDefaultValueText());
        this.settings.getIntOr(ClientSetting.HostPort.getKey(), ClientSetting.HostPort.getDefaultInt());
    }

    String getHostIp() {
        return settings.getStringOr(ClientSetting.HostIP.getKey(), ClientSetting.HostIP.getDefaultValueText());
    }

    int getHostPort() {
        return settings.getIntOr(ClientSetting.HostPort.getKey(), ClientSetting.HostPort.getDefaultInt());
    }
}
