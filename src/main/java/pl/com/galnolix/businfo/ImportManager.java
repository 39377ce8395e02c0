/*
 * Queries a fixed chain of import services for a company record and for registration results. The
 * full constructor builds the chain in the order CEIDG, GUS, KAS payment; findCustomer walks it in
 * that order and stops at the first active record, remembering the last inactive one as a
 * fallback. findResult and findResultByKeys consult only KasPaymentService entries, and their
 * exceptions reach the caller. closeServices closes each service in the list; the foreign lookup
 * uses its own service outside the list.
 */
package pl.com.galnolix.businfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import unnamed.CeidgTokenService;
import unnamed.GusService;
import unnamed.KasPaymentService;
import unnamed.Logger2;
import unnamed.ProgressLogger;
import unnamed.SectionParams;
import unnamed.StringUtils;
import unnamed.XmlExporterProvider;

/**
 * Import danych podmiotu
 * 
 */
public class ImportManager{ 
        
    /**
     * Raw list of ImportService instances; its order sets lookup priority in findCustomer.
     */
    private final List services;
    private final Logger2 logger;
    
    public ImportManager(SectionParams params, Logger2 logger, XmlExporterProvider xmlFactory, Manufacturer manufacturer) throws CustomerInfoException{    
        this.logger = logger;
        this.services = new ArrayList();
        this.services.add(new CeidgTokenService(params, logger, xmlFactory, manufacturer)); 
        this.services.add(new GusService(params, logger, xmlFactory, manufacturer));  
        this.services.add(new KasPaymentService(logger));  
       
    }
    
    /**
     * Builds a manager with no services and a null logger, so every find method returns null and
     * closeServices does nothing.
     */
    public ImportManager(){  
        this.logger = null;
        this.services = new ArrayList();               
    }
  
    
    public CustomerInfo findCustomer(String nip, ProgressLogger progress) throws CustomerInfoException{   
        
        // When StringUtils.isNotEmpty rejects the tax number, no service is asked and null is
        // returned.
        if (!StringUtils.isNotEmpty(nip)) return null;
        CustomerInfo inactiveCustomer = null;
        CustomerInfoException lastError = null;
        // Example: if CEIDG throws, GUS returns an inactive record and KAS returns null, the loop
        // ends, the CEIDG error is only logged, and the GUS record is returned.
        for (int i = 0; i < this.services.size(); i++){
            ImportService s = (ImportService)this.services.get(i);
            if (progress != null){      
                progress.setDescription(s.getDescription() + "...");
            }
            try{
                CustomerInfo info = s.getLookup().getCustomer(nip);      
                if (info == null) continue;
                if (info.isActive()){
                    return info;
                }
                else{
                    inactiveCustomer = info;
                }
            }
            catch (CustomerInfoException e){
                // The logger is null only with the no-argument constructor, whose empty list means
                // this catch is never reached.
                this.logger.log(Level.SEVERE, "Błąd importu z serwera IBIService", e);
                // Errors are swallowed unless no inactive result is found; then the last error is
                // thrown after the loop.
                lastError = e;
            }
        }      
        if (inactiveCustomer == null && lastError != null){
            throw lastError;
        }
        // Null here means every service returned null without throwing.
        return inactiveCustomer; 
    }
    
    public InfoResult findResult(String regno, ProgressLogger progress) throws CustomerInfoException{   
        for (int i = 0; i < this.services.size(); i++){
            ImportService s = (ImportService)this.services.get(i);
            // Only KasPaymentService answers registration queries; the first non-null result wins,
            // and an exception from its lookup propagates instead of being logged.
            if (s instanceof KasPaymentService){
                InfoResult result = s.getLookup().getResult(regno);
                               
                if (result != null){
                    return result;
                }    
            }                
        }
        return null;                 
    }
    
    /**
     * Same walk as findResult, but passes name to the lookup as its key.
     */
    public InfoResult findResultByKeys(String regno, String name, ProgressLogger progress) throws CustomerInfoException{   
        for (int i = 0; i < this.services.size(); i++){
            ImportService s = (ImportService)this.services.get(i);
            if (s instanceof KasPaymentService){
                InfoResult result = s.getLookup().getResultByKeys(regno, name);
                               
                if (result != null){
                    return result;
                }    
            }                
        }
        return null; 
    }
    
    /**
     * Looks up a foreign company by its VAT number with the foreign VAT service; the progress
     * argument only gets the service's description.
     */
    public CompanyInfo lookupForeign(String nip, ProgressLogger progress) throws CustomerInfoException{
        if (progress != null){
            progress.setDescription("Sprawdzanie zagranicznego NIP...");
        }
        // A new ForeignTaxIdService is created on each call and never enters the services list, so
        // closeServices does not touch it.
        return new ForeignTaxIdService().lookup(nip);
    }

    /**
     * Closes the services in list order using the close method they inherit through ImportService.
     */
    public void closeServices(){ 
    	Iterator iter = this.services.iterator();
    	while (iter.hasNext()){
    		ImportService serv = (ImportService)iter.next();
    		serv.close();
    	}            
    }          
}
