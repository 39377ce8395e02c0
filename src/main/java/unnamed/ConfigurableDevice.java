/*
 * Abstract base for configurable devices. The constructor builds a ConfigurableDeviceImpl2 wrapper
 * and has it call setParams at once, which feeds its parameter map into the subclass's loadParams.
 * initialize later stores the section parameters, config source, name and logger in protected
 * fields for subclasses. getConfigurable returns that wrapper, and the id is a plain settable int
 * that stays 0 until setId.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.configurable.IConfigurableDevice;

abstract class ConfigurableDevice implements ConfigurableDeviceBase {
    protected SectionParams keyboardHost = null;
    protected ConfigurableDeviceImpl2 configurable = null;
    protected DeviceConfigSource connection = null;
    protected int id = 0;
    protected Logger2 settings = null;
    protected String name = "";

    /**
     * loadParams runs here, before the subclass constructor body and before initialize, so it must
     * not depend on subclass fields set in that constructor or on connection, settings or
     * keyboardHost, which are still null.
     */
    ConfigurableDevice(String classSymbol, String name, String description, String parameters) {
        configurable = new ConfigurableDeviceImpl2(this, classSymbol, name, description, parameters);
        configurable.setParams();
    }

    @Override
    public IConfigurableDevice getConfigurable() {
        return configurable;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    abstract void loadParams(HashMap hashmap);

    @Override
    public void initialize(SectionParams params, DeviceConfigSource source, String name, Logger2 settings) {
        this.keyboardHost = params;
        this.connection = source;
        this.name = name;
        this.settings = settings;
    }
}
