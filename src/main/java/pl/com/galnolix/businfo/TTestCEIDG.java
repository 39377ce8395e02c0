/*
 * Console check that builds an ImportManager from a file config, a file logger and the default XML
 * factory, looks up one fixed tax number and prints chosen fields of the record found. Before that
 * it resets the JVM's cached default charset so later default-charset conversions use UTF-8.
 */
package pl.com.galnolix.businfo;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.logging.Level;

import unnamed.ConfigFactory;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SectionParams;
import unnamed.XmlExporterProvider;

public class TTestCEIDG {    
    public static void main(String[] args) throws LogException{   
        printImportedCustomer();
    }
    
    
    private static void printImportedCustomer() throws LogException{
          try
          {
              // force the default charset to be re-read from file.encoding
              System.setProperty("file.encoding", "UTF-8");
              // Clearing the private cached field by reflection makes Charset.defaultCharset()
              // compute its value again; if the reflective access fails, the stack trace is
              // printed and the lookup still runs.
              Field charset = Charset.class.getDeclaredField("defaultCharset");
              charset.setAccessible(true);
              charset.set(null,null);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }


          try{
             // Config file and log folder are fixed Windows paths; the section name CustomerImport
             // is given both when loading the file and when opening the section accessor.
             SectionParams params = ConfigFactory.createSectionAccessor( ConfigFactory.createFileConfig( "e:\\bi.conf", "CustomerImport", "aaa" ), "CustomerImport" );
             Logger2 logger = LoggerFactory.createFileLogger( "----", "e:\\!\\!G\\log", 1000000, 1, Level.ALL );
             XmlExporterProvider xmlFactory = new DefaultXmlHandlerFactory();
             
             // Galnolix is passed on to the CEIDG and GUS services built by this constructor.
             ImportManager importer = new ImportManager( params, logger, xmlFactory, Manufacturer.Galnolix );     
             
            
             // A null progress logger makes findCustomer skip its description updates; a null
             // result, meaning no service found a record, prints nothing.
             CustomerInfo imported = importer.findCustomer( "1234563218" , null);
             if (imported != null){        
                 System.out.println("isActive:        " + imported.isActive());
                 System.out.println("BuildingNo:      " + imported.getBuildingNo());
                 System.out.println("ApartmentNo:     " + imported.getApartmentNo());
                 System.out.println("AddrWojewodztwo: " + imported.getAddrWojewodztwo());
                 System.out.println("Nip:             " + imported.getNip());
                 System.out.println("NameFirst:       " + imported.getNameFirst());
                 System.out.println("NameLast:        " + imported.getNameLast());
                 System.out.println("NameFirm:        " + imported.getNameFirm());
                 System.out.println("AddrCity:        " + imported.getAddrCity());
             }
          }
          catch (CustomerInfoException e){
              e.printStackTrace();
          }
    }
}
