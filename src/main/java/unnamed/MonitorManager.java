/*
 * Wires a processor to the module sources, hands the position types and all four module lists to
 * the processor once at construction, and creates event loggers. The configuration array is copied
 * into one list, and that same list instance is passed to every logger as its enabled-operation
 * list, so they all share it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

class MonitorManager {

  private MonitoringProcessor processor;
  private AppInfo appInfo;
  private Logger2 logger;
  private ModuleListAccessor moduleListAccessor;
  private ModuleProvider moduleProvider;
  private ModuleCollection moduleCollection;
  private ModuleCollectionHolder moduleCollectionHolder;
  private ArrayList elements;

	MonitorManager(MonitoringProcessor processor, AppInfo app, 
      ModuleCollection moduleCollection,
      ModuleListAccessor moduleListAccessor, MonitoringObject[] modConfigurations,
      ModuleProvider moduleProvider, ModuleCollectionHolder moduleCollectionHolder, Logger2 aLog) 
  	throws MonitoringException {
    
    this.processor = processor;
    this.appInfo = app;    
    this.logger = aLog;
    this.moduleListAccessor = moduleListAccessor;
    this.moduleProvider = moduleProvider;
    this.moduleCollection = moduleCollection;
    this.moduleCollectionHolder = moduleCollectionHolder; 
    
    elements = new ArrayList(Arrays.asList(modConfigurations));    
    // Runs after all fields are set; a failure aborts construction.
    initialize(); 
  }
  
  private void initialize() throws MonitoringException {
  	try {    
   		AppInfo[] appinfo = ModuleConstants.getPosTypes();
      processor.process(appinfo,moduleListAccessor.getModules(),moduleProvider.getModules(),
      		moduleCollection.getModules(),moduleCollectionHolder.getModules());			
  	}
  	catch(MonitoringException me) {
  		// The original error is logged at severe level before being wrapped with a localized
  		// message and rethrown.
  		logger.log(Level.SEVERE,me.getMessage(),me);
  		throw new MonitoringException(MonitoringMessages.getInstance().
          getString("TMonManager.Blad_podczas_inicjalizowania_definicji_typow"),me);
  	} 
  }

  MonitoringBuilder createLogger() {
    // The app info object becomes the source of every event these loggers record.
    return new EventLogger(processor,appInfo,elements,logger);
  }

}
