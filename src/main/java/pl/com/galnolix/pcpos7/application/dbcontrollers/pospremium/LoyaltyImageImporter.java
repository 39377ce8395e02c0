/*
 * Keeps stored images and their links to loyalty rules in step with the image names carried by an
 * import. linkRuleImages drops links for the names in the price info's available list and deletes
 * any image left with no link. importRuleImages and importUnsavedImages both go through
 * importImages, which downloads each image not yet stored (looked up by external id), saves it,
 * and links it to the rule with relation type 1. importUnsavedImages reads a semicolon-separated
 * list of rule ids from a configuration parameter, retries each rule's images, and writes back
 * only the ids that still failed, so the parameter works as a retry list.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DbConnection;
import unnamed.ImportableEntity;
import unnamed.LoyaltyKeys;
import unnamed.Logger2;
import unnamed.OptionFlag;
import unnamed.ProductImport;
import unnamed.ServiceConstants;
import unnamed.SqlParseException;
import unnamed.DataException;

public class LoyaltyImageImporter {
    
    /**
     * The rule id comes from product.getQuantity(). For each name the count of remaining relations
     * is taken after deleteRelations has run, so a link removed just above no longer keeps the
     * image alive.
     */
    static void linkRuleImages(DbConnection con, ProductImport product) throws SqlParseException, DataException {
        // An empty available list means nothing to unlink, and the method returns before the rule
        // id is read.
        if (product.getPriceInfo().getAvailable().size() == 0) 
            return;
        
        Integer ruleId = product.getQuantity();

        //usuń dowiązania do usuniętych obrazków
        //usuń obrazki, które nie mają dowiązań
        for (OptionFlag f : product.getPriceInfo().getAvailable()) {
            ImageQueries.deleteRelations(con, f.getText(), ruleId.intValue(), 1, 1);
            if (pl.com.galnolix.pos72db.ImageRelation.countByImageName(con, f.getText()) == 0) {
                ImageQueries.deleteImages(con, f.getText(), 1);
            }            
        }
    }
    
    /**
     * Imports the images named in the selected list, using getQuantity() as the rule id. If any
     * download fails, the entity is marked with setSelected(true); on success the flag is left as
     * it was.
     */
    static void importRuleImages(DbConnection con, 
            ImportableEntity ruleImport, String connectionUrl, Logger2 log) throws SqlParseException, DataException {
        
        ArrayList<OptionFlag> flags = ruleImport.getPriceInfo().getSelected();
        if (flags.size() == 0)
            return;
        
        //pobierz wymagane obrazki
        boolean success = importImages(con, ruleImport.getQuantity(), connectionUrl, flags, log);
        if (!success)
            ruleImport.setSelected(true);
    }
    
    /**
     * Returns false if at least one image could not be downloaded, but still processes every name.
     * For each name: a stored image that is already linked to ruleId with type 1 gets no new link.
     * An unknown image is fetched and saved first. A link is added when an image id exists and no
     * link was found. Example: a name that is stored but unlinked gets only a relation row, while
     * a name that is stored and linked is left untouched.
     */
    private static boolean importImages(DbConnection con, Integer ruleId, 
            String connectionUrl, ArrayList<OptionFlag> flags, Logger2 log) throws SqlParseException, DataException {
        
        //pobierz wymagane obrazki
        boolean success = true;
        for (OptionFlag f : flags) {
            
            //ustal, czy konieczne jest założenie dowiązania do obrazka
            boolean hasImageLink = true;
            Integer imageId = pl.com.galnolix.pos72db.Image2.findIdByExternalId(con, f.getText());
            if (imageId != null && pl.com.galnolix.pos72db.ImageRelation.findIdByImageAndRelation(
                    con, imageId, ruleId, 1) != null) {
                hasImageLink = false;
            }
            
            // Only images missing from storage are downloaded; an image that is already stored is
            // never fetched again.
            if (imageId == null) {
                try {
                    //pobierz obrazek ze strony serwującej grafiki
                    String urlString = connectionUrl + f.getText();
                    byte[] image = downloadBytes(new URL(urlString));
                    // An empty response saves nothing: imageId stays null, no link is made, and
                    // success stays true, so the name is not counted as failed.
                    if (image.length > 0) {
                        pl.com.galnolix.pos72db.Image2 imageEntity = new pl.com.galnolix.pos72db.Image2();
                        imageEntity.setImg(image);
                        // Size is kept in whole kilobytes, truncated: 3000 bytes gives 2, and
                        // anything under 1024 bytes gives 0.
                        imageEntity.setSize(image.length / 1024);
                        imageEntity.setName(f.getText());
                        imageEntity.setDescribe("");
                        imageEntity.setIsActive(1);
                        imageEntity.setExternalId(f.getText());
                        imageEntity.setGroupType(1);
                        imageEntity.setCreation(unnamed.DateFactory.now());
                        imageEntity.setLastUpdate(unnamed.DateFactory.now());
                        imageEntity.save(false, con, false);

                        // The id assigned on save is what the relation below needs.
                        imageId = imageEntity.getImageId();
                    }
                }
                catch (IOException e) {
                    log.log(Level.WARNING, "[PC-Loyalty] Nie udało się pobrać obrazka o nazwie: ["
                            + f.getText() + "] z adresu = [" + connectionUrl 
                            + "]. Możliwe przyczyny: niewłaściwy adres serwera, brak połączenia, obrazek nie istnieje na serwerze.");
                    success = false;
                }
            }
            
            // Relation type 1 matches the type used in the lookup above.
            if (hasImageLink && imageId != null) {
                //dopisz dowiązanie
                pl.com.galnolix.pos72db.ImageRelation relation = new pl.com.galnolix.pos72db.ImageRelation();
                relation.setImageId(imageId);
                relation.setRelationId(ruleId);
                relation.setRelationType(1);
                relation.save(true, con, false);                    
            }
        }
        
        return success;
    }
    
    //********
    //Pobiera z parametru konfiguracji kandydatów na import grafik oraz z adresu url
    //pobiera wszystkie brakujące grafiki oraz tworzy dla nich dowiązania
    //********
    static void importUnsavedImages(DbConnection con, String url, Logger2 log) 
            throws SqlParseException, DataException {

       // The parameter holds rule ids separated by semicolons, for example "12;40".
       String value = pl.com.galnolix.pos72db.DocFormatConfig.readParamValue(con, "config",
                ServiceConstants.serviceName, LoyaltyKeys.importedGraphicsUrl, false);
        // An empty parameter means no rule is waiting, so nothing is logged and nothing is written
        // back.
        if (value.equalsIgnoreCase(""))
            return;
        
        ArrayList<Integer> ruleIds = new ArrayList<>();
        String[] temp = value.split(";");
        for (String s : temp) {
            // Integer.valueOf throws NumberFormatException on any part that is not a number, such
            // as the blank entry in "12;;40". That stops the run before any image is imported.
            ruleIds.add(Integer.valueOf(s));
        }
        
        log.log(Level.INFO, "[PC-Loyalty] Rozpoczęcie importu obrazków niezapisanych wraz z regułą systemu PC-Loyalty ");
        String failedRuleIds = "";
        for (Integer ruleId : ruleIds) {
            // The stored image names are wrapped in OptionFlag objects because importImages takes
            // its names in that form.
            ArrayList<String> imageNames = LoyaltyRuleDbController.findRuleImageNames(con, ruleId);
            
            ArrayList<OptionFlag> imageFlags = new ArrayList<>();
            //przelicz obrazki do postaci umożliwiającej przeprowadzenie importu
            for (String imageName : imageNames) {
                OptionFlag f = new OptionFlag(imageName);
                imageFlags.add(f);
            }
            
            //uruchom import brakujących grafik
            boolean success = importImages(con, ruleId, url, imageFlags, log);
            
            // A rule with no image names counts as a success, but no success line is logged for
            // it.
            if (imageNames.size() > 0 && success) {
                log.log(Level.INFO, "[PC-Loyalty] Import obrazków " + imageNames.toString() 
                        + " dla reguły o identyfikatorze [" + ruleId + "] zakończony sukcesem.");
            }
            
            // Failed ids build up as "12;40;". The trailing semicolon is cut below, giving
            // "12;40", the same format that is read at the start.
            if (!success)
                failedRuleIds = failedRuleIds + ruleId + ";";
            
        }
        log.log(Level.INFO, "[PC-Loyalty] Zakończenie importu obrazków niezapisanych wraz z regułą systemu PC-Loyalty ");
        
        if (failedRuleIds.length() > 0)
            failedRuleIds = failedRuleIds.substring(0, failedRuleIds.length() - 1);
        
        log.log(Level.INFO, "[PC-Loyalty] Rozpoczęcie zapisu informacji o regułach w których nie zaimportowano wszystkich obrazków. Wartośc parametru = [" 
                + failedRuleIds + "].");
        // The parameter is overwritten with the failed ids, or with an empty string when every
        // rule succeeded, so the next run retries only those rules.
        pl.com.galnolix.pos72db.DocFormatConfig.saveParamValueTx(con, "config", 
                ServiceConstants.serviceName, LoyaltyKeys.importedGraphicsUrl, failedRuleIds, false);
        log.log(Level.INFO, "[PC-Loyalty] Zakończenie zapisu informacji o regułach w których nie zaimportowano wszystkich obrazków.");
    }

    /**
     * Reads the whole response into memory in 2 KB chunks; the stream is closed even when read
     * throws.
     */
    private static byte[] downloadBytes(URL url) throws IOException {
    	InputStream is = url.openStream();
        int n;
        ByteArrayOutputStream arr = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        // read bytes from the input to output stream
        try {
            while ((n = is.read(buf)) != -1) {
                arr.write(buf, 0, n);
            }
        } finally {
            is.close(); 
        }
        // Closing a ByteArrayOutputStream does nothing; toByteArray still returns the collected
        // bytes afterwards.
        arr.close();
        return arr.toByteArray();
    }
}
