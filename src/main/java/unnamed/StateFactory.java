/*
 * Static factory that hands out kitchen module implementations behind their interfaces: two
 * document handlers, two kinds of server registry, settings snapshots and server status flags.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;

public class StateFactory {
    
    public StateFactory() {
    }
    
    public static KitchenDocumentHandler createListener(SettingStateVisitor servers, Logger2 logger, UdrIdFactory factory, KitchenConfig conf){
	return new KitchenOrderQueue(servers,logger,factory, conf);
    }
    
    /**
     * The returned handler passes documents to the application's own handlers when it is enabled
     * and the printer matches its desk.
     */
    public static KitchenDocumentHandler createNullListener(KitchenConfig conf){
	return new DocumentSendListener(conf);
    }
    
    public static SettingStateVisitor createServers(ApplicationSettings config, Logger2 logger){
	return new KitchenServerRegistry(config, logger);
    }
    
    /**
     * Editable registry with a backup, keyed by server id and with save enabled; createServers
     * gives the variant keyed by config number, whose save does nothing.
     */
    public static SettingStateVisitor createServerList(ApplicationSettings config) throws LoadException{
	return new KitchenServerRegistry(config);
    }
    
    public static PanelStateVisitor createSettings(ApplicationSettings config){
	return new PrinterSettingsSnapshot(config);
    }
    
    public static GastroSettings createChannel(SettingsStore config){
	return new PrintFontSettings(config);
    }
    
    public static KitchenServerState createFlags(ApplicationSettings config, boolean isActive){
	return new ServerStatusFlags(config, isActive);
    }
}
