/*
 * Keeps images in the TerminalConfig section "Img" as Base64-encoded PNG text, one value per
 * storage key. An index text under "ImgNames" records the group, storage key, timestamp and
 * caller-facing descriptor of each image. The list, read, add and delete paths reload that index
 * before using it, and only entries whose group equals the current group are visible to them. Each
 * index save rewrites "ImgNames" and then "ImgLastUpdate", and the ObjectStore methods at the end
 * cast their arguments and delegate to the typed ones.
 */
package pl.com.galnolix.paramconfig;

import unnamed.Messages;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.Base64Codec;
import unnamed.ConfigStore4;
import unnamed.DateFactory;
import unnamed.ImageCacheFactory;
import unnamed.ObjectStore;
import unnamed.ShiftException;
import unnamed.StoreException;
import unnamed.StringUtils;
import unnamed.TerminalConfig;

public class ImageConfigManager implements ObjectStore {

	/**
	 * The DEL character (code 127) wraps each saved index chunk; readImgNames removes every
	 * occurrence, so the chunks join back into one string.
	 */
	private static final String SEPARATOR = Character.toString((char) 127);
    
	private TerminalConfig database;
	private String group = "";

    /**
     * Parsed index, refilled from readImgNames at the start of listIds, getImage, deleteImage and
     * addImage; groups() reads whatever was loaded last.
     */
    private ConfigStore4 index = ImageCacheFactory.createConfigStore();
    
    public ImageConfigManager(TerminalConfig database) {
    	this.database = database;
	}
    
	/**
	 * Returns each non-empty current-group entry's getMap value, which addToIndex fills with the
	 * descriptor that addImage returns, so callers get descriptors rather than storage keys.
	 */
	public String[] listIds() throws StoreException {
        index.load(readImgNames());
        String[] rawIds = index.ids();
        ArrayList<String> filteredIds = new ArrayList<String>(rawIds.length);
        for(int i = 0; i < rawIds.length; i++) {
            if(rawIds[i] != null && !rawIds[i].isEmpty() && group.equals(index.getGroup(rawIds[i]))) {
            	filteredIds.add(index.getMap(rawIds[i]));
            }
        }
    	String[] ret = new String[filteredIds.size()];
	    return filteredIds.toArray(ret);
	}

	/**
	 * Ids over 34 characters are rejected first. The id is then resolved to a storage key with
	 * findId in the current group. Null is returned for an empty or unknown id, a group mismatch,
	 * a key absent from the index or a ShiftException on read; only a decode IOException becomes a
	 * StoreException.
	 */
	public BufferedImage getImage(String id) throws StoreException {
        if(id.length() > 34) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Zbyt_dluga_wartosc_identyfikatora") + id.length() + " > 34) : " + id);
        }
        BufferedImage img = null;
        if(id == null || id.length() == 0) {
            return null;
        }
        index.load(readImgNames());
        String mapId = index.findId(id, group);
        if(mapId == null) {
            return null;
        }
        String mapGroup = index.getGroup(mapId);
        if(mapGroup == null || !group.equals(mapGroup) || !index.contains(mapId)) {
            return null;
        }
        String ImgBinary = null;
        try {
        	ImgBinary = database.readValue("Img", mapId);
        } catch(ShiftException e) {
        	return null;
        }
        if(ImgBinary != null) {
            try {
	            byte[] ImgBinaryDecoded = Base64Codec.decode(ImgBinary);
	            // ImageIO.read returns null when no installed reader recognises the bytes, so null
	            // can also come from here.
	            img = ImageIO.read(new ByteArrayInputStream(ImgBinaryDecoded));
            }
	        catch(IOException e) {
                throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_odczytu_bajtow_grafiki"), e);
            }
        }
        return img;
	}

	/**
	 * An index load failure is only logged, so the delete still runs against the index as it was
	 * before. After the value is removed, removeFromIndex rewrites the index without the entry.
	 */
	public void deleteImage(String id) throws StoreException {
        if(id.length() > 34) {
        	throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Zbyt_dluga_wartosc_identyfikatora") + id.length() + " > 34) : " + id);
        }
        try {
            index.load(readImgNames());
        } catch(Exception e) {
            MainApplication.getLogger().log(Level.SEVERE, Messages.getBundle().getString("TImageIOConfigManager.Blad_parsera_indeksu_grafik"), e);
        }
        String mapId = index.findId(id, group);
        try {
            database.deleteValue("Img", mapId);
            removeFromIndex(mapId);
        }
        catch(ShiftException e) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_usuwania_grafiki_o_podanym_ID") + mapId, e);
        }
	}

	/**
	 * Both the storage key and the returned descriptor start from the id with \ / : * ? " < > | [
	 * ] ; removed, and each gets its own numeric suffix, so the two can differ.
	 */
	public String addImage(String id, BufferedImage image)
			throws StoreException {
        String cleanId = id.replaceAll("[\\\\/:*?\"<>|\\[\\];]", "");
        String mapId = cleanId;

        try {
            index.load(readImgNames());
        } catch(Exception e) {
            MainApplication.getLogger().log(Level.SEVERE, Messages.getBundle().getString("TImageIOConfigManager.Blad_parsera_indeksu_grafik"), e);
        }

        int i = 2;
        // Tries cleanId, then cleanId2, cleanId3 and so on: for "logo" with "logo" and "logo2"
        // taken, the key becomes "logo3".
        for(; index.contains(mapId); mapId = cleanId + i++) { }

        String descriptor = cleanId;
        i = 2;
        // Same suffixing, but checked against descriptors in the current group, so this counter
        // runs independently of the key counter.
        for(; index.hasEntry(descriptor, group); descriptor = cleanId + i++) { }

        // Checked after suffixing: a 33-character cleanId passes with suffix "2" but fails once
        // the suffix reaches "10" (35 characters).
        if(mapId.length() > 34) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Zbyt_dluga_wartosc_identyfikatora") + mapId.length() + " > 34) : " + mapId);
        }

        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ImageIO.write(image, "PNG", buf);
            String imgBinaryEncoded = Base64Codec.encode(buf.toByteArray());
            if(imgBinaryEncoded == null) {
                throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_konwertowania_grafiki_na_tekst"));
            }
			database.deleteValue("Img", mapId);
			database.writeValue("Img", mapId, imgBinaryEncoded, true);
            addToIndex(mapId, descriptor);
            return descriptor;
        }
        catch(Exception e) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_dodawania_do_bazy_grafiki_o_ID") + mapId, e);
        }
	}

	/**
	 * Always throws, so replace2 always fails too.
	 */
	public void changeId(String oldId, String newId) throws StoreException {
		throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Operacja_nieobslugiwana_TImageIOConfigManager_changeId"));
	}

	@Override
	public void setGroup(String group) {
        this.group = group;
	}

	@Override
	public String[] groups() {
        return index.groups();
    }

	/**
	 * Returns the raw index text with separators removed, or "" when the read throws
	 * ShiftException.
	 */
	private String readImgNames()
	{
		String idx = "";
		try {
			idx = database.readValue("Img", "ImgNames");
        } catch(ShiftException e) {
		    return "";
        }
        return idx.replace(SEPARATOR, "");
	}

	/**
	 * Rebuilds the whole index text from the loaded index, re-serializing every id except
	 * removedId, which is dropped only when present and in the current group. Entries are written
	 * in HashMap iteration order, not their earlier order.
	 */
	private void removeFromIndex(String removedId) throws StoreException {
        String[] oldIds = index.ids();
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for(int i = 0; i < oldIds.length; i++) {
            ids.put(oldIds[i], i);
        }
        String descriptor;
        if(ids.containsKey(removedId) && index.getGroup(removedId).equals(this.group)) {
            descriptor = removedId;
            ids.remove(descriptor);
        }
        StringBuilder sb = new StringBuilder();
        for(String id : ids.keySet()) {
            sb.append(index.serializeEntry(index.getGroup(id), id, index.getDescriptor(id).toIsoString(), index.getMap(id)));
        }
        saveIndex(sb.toString());
    }

	/**
	 * The old value is deleted first, so null or empty content leaves no "ImgNames" key; otherwise
	 * the text is split with chunk size 253 and each piece written as DEL, piece, DEL. The
	 * timestamp is updated in both cases.
	 */
	private void saveIndex(String content) throws StoreException {
        try {
            database.deleteValue("Img", "ImgNames");
            if(content != null && content.length() > 0) {
            	String[] lines = StringUtils.splitIntoChunks(content, 253);
                StringBuilder idx = new StringBuilder("");
                for(String s : lines) {
                    idx.append(SEPARATOR).append(s).append(SEPARATOR);
                }
                database.writeValue("Img", "ImgNames", idx.toString(), false);
            }
        }
        catch(Exception e) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_zapisywania_identyfikatorow_do_bazy"), e);
        }
        updateTimestamp();
    }

	/**
	 * Appends an entry with the current group and the current time in ISO form to the index text
	 * read again from the store, then saves it.
	 */
	private void addToIndex(String mapId, String descriptor) throws StoreException {
        
        try {
            // listIds reloads the index; mapId is registered only if the index lacks that storage
            // key.
            listIds();
            if(!index.contains(mapId)) {
                saveIndex(readImgNames() + index.serializeEntry(group, mapId, DateFactory.now().toIsoString(), descriptor));
            }
        }
        catch(Exception e) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_dodawania_do_bazy_nowego_ID") + mapId, e);
        }
    }

	private void updateTimestamp() throws StoreException {
        String timestamp = DateFactory.now().format2("yyyyMMddHHmmssSSS");
        try {
            database.deleteValue("Img", "ImgLastUpdate");
            database.writeValue("Img", "ImgLastUpdate", timestamp, false);
        }
        catch(ShiftException e) {
            throw new StoreException(Messages.getBundle().getString("TImageIOConfigManager.Blad_podczas_zapisywania_identyfikatorow_do_bazy"), e);
        }
    }

	@Override
	public Object[] keys() throws StoreException {
		return listIds();
	}

	@Override
	public void replace2(Object oldId, Object newId) throws StoreException {
		changeId((String) oldId, (String) newId);
	}

	@Override
	public void remove(Object id) throws StoreException {
		deleteImage((String) id);
	}

	@Override
	public Object put(Object id, Object image) throws StoreException {
		return addImage((String) id, (BufferedImage) image);
	}

	@Override
	public Object get(Object id) throws StoreException {
		return getImage((String) id);
	}
}
