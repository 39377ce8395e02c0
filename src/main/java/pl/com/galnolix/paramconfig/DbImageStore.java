package pl.com.galnolix.paramconfig;

import unnamed.Messages;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import unnamed.Base64Codec;
import unnamed.RefreshableView;
import unnamed.ConfigStore4;
import unnamed.DatabaseManager;
import unnamed.DateFactory;
import unnamed.ImageCacheFactory;
import unnamed.ObjectStore;
import unnamed.SqlDbQueries;
import unnamed.StoreException;
import unnamed.StringUtils;

/**
 * Klasa zawierająca kolekcję obrazów opisanych zewnętrznymi identyfikatorami oddanych do zewnętrznego magazynu bazodanowego
 * 
 * Do bazy danych zapisywane są identyfikatory i obrazy w takiej strukturze:
 * 
 * Kolumna ParGrupa -> "Img"
 * Kolumna ParNazwa -> "<nazwa>/<nr><k>", gdzie <nr> to czterocyfrowy szesnastkowy numer części,
 *                     a <k> to '1' dla ostatniej części i '0' dla pozostałych; <nazwa> może być:
 *                     * ImgNames - lista identyfikatorów obrazów
 *                     * <ID> - część zakodowanego obrazu zidentyfikowanego <ID>
 *                     Osobny wpis "ImgLastUpdate" przechowuje znacznik czasu ostatniej modyfikacji
 * Kolumna ParWartosc -> fragment tekstu
 * 
 * Poszczególne obrazy zapisywane są w formacie PNG zakodowanym do postaci tekstowej.
 * 
 * 
 */
public class DbImageStore implements ObjectStore {

	/**
	 * Separator elementów w liście identyfikatorów
	 */
	static final private String SEPARATOR = Character.toString((char)(0x7f));
	
	/**
	 * Odwołanie do bazy
	 */
	private DatabaseManager database;

	/**
	 * Aktualna grupa obiektów
	 */
	private String owner = "";

	/**
	 * Magazyn identyfikatorów
	 */
	private ConfigStore4 configStore = ImageCacheFactory.createConfigStore();
	
	/**
	 * These fields are not read in the methods here.
	 */
	private String pendingId = "";
	
	private String pendingName = "";
	
	private String lastValue = "";
	
	private String lastKey = "";

	/**
	 * Tworzy repozytorium grafik w bazie danych
	 * 
	 * @param database połączenie z bazą danych
	 */
	public DbImageStore(DatabaseManager database) {
		this.database = database;
	}

	/**
	 * Listuje identyfikatory zasobów bieżącej grupy
	 * 
	 * @return ciąg identyfikatorów do pobrania
	 */
    public String[] listImageIds() throws StoreException
	{
	    // Unused; an empty result comes from the list built below.
	    String[] nulled = new String[0];
		try
		{
			// The id list is reloaded from the database on every call, so changes written by
			// others are picked up.
			configStore.load(loadIdList());
			String[] ids = configStore.ids();
			ArrayList<String> sorted = new ArrayList<String>(ids.length);
			for ( int i = 0; i < ids.length; i++ )
			{
				// Only entries of the current group are returned, and what is returned is each
				// entry's stored name (getMap), not its uid.
				if ( ids[i] != null && ! ids[i].isEmpty() && owner.equals(configStore.getGroup(ids[i])) )
				{
					sorted.add(configStore.getMap(ids[i]));
				}
			}
			return sorted.toArray(new String[sorted.size()]);
		}
		catch (Exception e)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Nie_udalo_sie_pobrac_identyfikatorow"), e);
		}
	}

	/**
	 * Pobiera obraz o podanym identyfikatorze
	 * 
	 * @param imageId identyfikator zasobu
	 * @return pobrany obraz lub null
	 */
	public BufferedImage getImage(String imageId) throws StoreException
	{
	    // The length is checked before the null check, so a null imageId throws a
	    // NullPointerException instead of returning null.
	    if (imageId.length() > 34)
	    {
	        throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Zbyt_dluga_wartosc_identyfikatora") + imageId.length() + " > 34) : " + imageId);
	    }
		if ( imageId == null || imageId.length() == 0 )
		{
			return null;
		}
		
		configStore.load(loadIdList());
		
		String uid = configStore.findId(imageId, owner);
		if ( uid == null )
		{
			return null;
		}
		
		{
			String owner = configStore.getGroup(uid);
			if ( owner == null || ! this.owner.equals(owner) || ! configStore.contains(uid) )
			{
				return null;
			}
		}
		
		Object[] params = null;
		// The characters _, % and ! in uid are escaped, so LIKE matches only this uid's chunks.
		// Sorting by ParNazwa puts the chunks in index order before they are joined.
		String sql = "SELECT ParWartosc FROM Konfig WHERE ParGrupa LIKE 'Img' AND ParNazwa LIKE :ParNazwa ESCAPE '!' ORDER BY ParNazwa";
		
		String chunk = null;
		
		// Pobranie zserializowanych bajtów
		try
		{
            StringBuilder value = new StringBuilder();
            ArrayList sqlParams = new ArrayList();
            sqlParams.add(SqlDbQueries.paramString("ParNazwa", escapeLike(uid) + "/%"));
            RefreshableView _ucm = SqlDbQueries.openRowIterator(database.getConnection(), sql, sqlParams, null, true);
            try
            {
                while (_ucm.next())
                {
                    value.append(_ucm.getModel().getString("ParWartosc"));
                }
                // When no rows are found this is the empty string, not null, so it is still passed
                // to the decoder.
                chunk = value.toString();
            }
            finally
            {
                if (_ucm != null)
                {
                    _ucm.close();
                }
            }
        }
		catch (Exception e)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Nie_udalo_sie_wczytac_grafiki_o_podanym_ID") + imageId, e);
		}
		
		BufferedImage image = null;
		if ( chunk != null )
		{
			try
			{
				byte[] bytes = Base64Codec.decode(chunk);
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			catch (IOException e)
			{
				throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_odczytu_bajtow_grafiki"), e);
			}
		}
		return image;
	}
	
	/**
	 * Usuwa z bazy danych grafikę o podanym identyfikatorze
	 * 
	 * @param imageId identyfikator zasobu do usunięcia
	 */
	public void deleteImage(String imageId) throws StoreException
	{
	    if (imageId.length() > 34)
	    {
	        throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Zbyt_dluga_wartosc_identyfikatora") + imageId.length() + " > 34) : " + imageId);
	    }
		configStore.load(loadIdList());
		// If the id is not found, uid is null and there is nothing to delete.
		String uid = configStore.findId(imageId, owner);
		if ( uid == null )
		{
			return;
		}

		try
		{
		    // Usuwanie
		    ArrayList _pcm = new ArrayList();
		    String _sql = "DELETE FROM Konfig WHERE ParGrupa LIKE 'Img' AND ParNazwa LIKE :ParNazwa ESCAPE '!'";
		    _pcm.add(SqlDbQueries.paramString("ParNazwa", escapeLike(uid) + "/%"));
		    SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
            // Chunk rows are deleted before the id is removed from the list.
            removeId(uid);
        }
        catch(Exception _ex)
        {
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_usuwania_grafiki_o_podanym_ID") + uid, _ex);
        }
	}

	/**
	 * Dodaje podaną grafikę do bazy danych i generuje dla niej identyfikator
	 * 
	 * @param name nazwa proponowanego identyfikatora
	 * @param image grafika do dodania
	 * @return wygenerowany i wolny od konfliktu identyfikator
	 */
	public String addImage(String name, BufferedImage image) throws StoreException
	{
		// Characters that are unusable in names are stripped. uid must be free across all groups,
		// while pid only needs to be free within the current group. Each name tries the bare name
		// first, then appends 2, 3, and so on.
		String proposedName = name.replaceAll("[\\\\/:*?\"<>|\\[\\];]", "");
		configStore.load(loadIdList());
		String uid = proposedName;
		for ( int i = 2; configStore.contains(uid); uid = proposedName + (i++) );
		
		String pid = proposedName;
		for ( int i = 2; configStore.hasEntry(pid, owner); pid = proposedName + (i++) );
		
        // The length is checked only after suffixing, so a name that was within 34 characters can
        // fail once a number is appended.
        if (uid.length() > 34)
        {
            throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Zbyt_dluga_wartosc_identyfikatora") + uid.length() + " > 34) : " + uid);
        }
		try
		{
			// Konwersja grafiki na tekst
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageIO.write(image, "PNG", os);
			String value = Base64Codec.encode(os.toByteArray());
			if ( value == null )
			{
				throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_konwertowania_grafiki_na_tekst"));
			}
			
            // Usunięcie poprzedniej wersji przed zapisem
            deleteImage(pid);
            String _sql = "INSERT INTO Konfig VALUES ('Img', :ParNazwa, :ParWartosc)";
            // Chunks of 255 characters are written, one row each, under keys built by ImageChunk.
            String[] _chunks = StringUtils.splitIntoChunks(value, 255);
            ImageChunk[] _entries = new ImageChunk[_chunks.length];
            for (int i = 0; i < _chunks.length; i++)
            {
                _entries[i] = new ImageChunk(this, uid, i + 1, _chunks[i], i == _chunks.length - 1);
            }

            ArrayList _pcm = new ArrayList();
            for(ImageChunk _ic : _entries)
            {
                _pcm.add(SqlDbQueries.paramString("ParNazwa", _ic.key)); 
                _pcm.add(SqlDbQueries.paramString("ParWartosc", _ic.value)); 
                SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
                _pcm.clear();
            }
            
		    
			// Rejestracja identyfikatora
			registerNewId(uid, pid);
		}
		catch (Exception e)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_dodawania_do_bazy_grafiki_o_ID") + uid, e);
		}
		
		return pid;
	}
	
	/**
	 * Zmiana identyfikatora nie jest obsługiwana
	 */
	public void changeImageId(String oldId, String newId) throws StoreException
	{
	    throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Operacja_nieobslugiwana_TImageIODbPcm.changeId"));
	}

	/**
	 * Ustawia nazwę grupy obiektów
	 * 
	 * @param name nowa nazwa
	 */
    @Override
    public void setGroup(String name)
	{
		this.owner = name;
	}
	
	/**
	 * Listuje nazwy wszystkich obecnie dostępnych grup obiektów
	 * 
	 * @return lista grup
	 */
	@Override
	public String[] groups()
	{
		return configStore.groups();
	}

	/**
	 * Pobiera z bazy listę identyfikatorów wszystkich obrazów
	 * 
	 * @return połączony tekst listy identyfikatorów
	 * @throws StoreException
	 */
	private String loadIdList() throws StoreException
	{
	    String _sql = "SELECT ParWartosc FROM Konfig WHERE ParGrupa LIKE 'Img' AND ParNazwa LIKE 'ImgNames/%' ORDER BY ParNazwa";
	    ArrayList _pcm = new ArrayList();
	    RefreshableView _ucm = null;
		try
		{
		            _ucm = SqlDbQueries.openRowIterator(database.getConnection(), _sql, _pcm, null, true);
            try
            {
                StringBuilder value = new StringBuilder();
                while (_ucm.next())
                {
                    // Separators added by saveIdList are removed here, so joining the rows
                    // restores the original text.
                    value.append(_ucm.getModel().getString("ParWartosc").replace(SEPARATOR, ""));
                }
                return value.toString();
            }
            finally
            {
                if (_ucm != null)
                {
                    _ucm.close();
                }
            }
        }
		catch (Exception _ex)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_wczytywania_z_bazy_rekordu_z_identyfikatorami_grafik"), _ex);
		}
	}
	
	/**
	 * Zapisuje w bazie listę identyfikatorów podzieloną na części
	 * 
	 * @param data lista nazw
	 */
	private void saveIdList(String data) throws StoreException
	{
		try
		{
		    // Usunąć już jesli istnieje
		    String _sql = "DELETE FROM Konfig WHERE ParGrupa LIKE 'Img' AND ParNazwa LIKE 'ImgNames/%'";
		    ArrayList _pcm = new ArrayList();
		    SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
            if (data != null && data.length() > 0)
                {
                    _sql = "INSERT INTO Konfig VALUES ('Img', :ParNazwa, :ParWartosc)";
                    // Chunks of 253 characters get a separator at each end, so each stored value
                    // is at most 255 characters.
                    String[] _chunks = StringUtils.splitIntoChunks(data, 253);
                    ImageChunk[] _entries = new ImageChunk[_chunks.length];
                    for (int i = 0; i < _chunks.length; i++)
                    {
                        _entries[i] = new ImageChunk(this, "ImgNames", i + 1, SEPARATOR + _chunks[i] + SEPARATOR, i == _chunks.length - 1);
                    }

                    _pcm = new ArrayList();
                    for(ImageChunk _ic : _entries)
                    {
                        _pcm.add(SqlDbQueries.paramString("ParNazwa", _ic.key)); 
                        _pcm.add(SqlDbQueries.paramString("ParWartosc", _ic.value)); 
                        SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
                        _pcm.clear();
                    }
                }
	    }
        catch(Exception _ex)
        {
            throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_zapisywania_identyfikatorow_do_bazy"), _ex);
        }
		
		// Runs only after the id list was written without an exception.
		touchLastUpdate();
	}
	
	/**
	 * Dodaje do bazy danych identyfikator grafiki wraz z jej nazwą
	 * 
	 * @param pendingId identyfikator obrazu
	 * @param newName nazwa obrazu
	 */
	private void registerNewId(String pendingId, String newName) throws StoreException
	{
		try
		{
			listImageIds();
			// Registers the uid only if the reloaded store does not already contain it.
			if ( ! configStore.contains(pendingId) )
			{
				// Rejestracja nowego identyfikatora
				String names = loadIdList();
				names += configStore.serializeEntry(owner, pendingId, DateFactory.now().toIsoString(), newName);
				saveIdList(names);
			}
		}
		catch (Exception e)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_dodawania_do_bazy_nowego_ID") + pendingId, e);
		}
	}

	/**
	 * Wycina podany identyfikator z bazy
	 * 
	 * @param pendingId usuwany identyfikator
	 */
	private void removeId(String pendingId) throws StoreException
	{
		try
		{
			String[] ids = configStore.ids();
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for ( int i = 0; i < ids.length; i++ )
			{
				map.put(ids[i], i);
			}
			// Entries of other groups with the same uid are kept. The remaining entries are
			// re-serialized from the in-memory store, so the store must have been loaded
			// beforehand, as deleteImage does.
			if ( map.containsKey(pendingId) && configStore.getGroup(pendingId).equals(owner) )
			{
				map.remove(pendingId);
			}
			StringBuilder names = new StringBuilder();
			// Iterating a HashMap does not keep the original list order.
			for ( String key : map.keySet() )
			{
				names.append(configStore.serializeEntry(configStore.getGroup(key), key,
				        configStore.getDescriptor(key).toIsoString(),
						configStore.getMap(key)));
			}
			saveIdList(names.toString());
		}
		catch (Exception e)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_usuwania_z_bazy_ID") + pendingId, e);
		}
	}
	
	/**
	 * Poprzedza znaki specjalne wzorca LIKE znakiem '!'
	 */
	private static String escapeLike(String s)
	{
		return s.replace("!", "!!").replace("_", "!_").replace("%", "!%");
	}

	/**
	 * Zapisuje w bazie znacznik czasu ostatniej modyfikacji
	 */
	private void touchLastUpdate() throws StoreException
	{
		String timestamp = DateFactory.now().format("yyyyMMddHHmmssSSS");
		try
		{
            // Usunąć już jesli istnieje
            String _sql = "DELETE FROM Konfig WHERE ParGrupa LIKE 'Img' AND ParNazwa LIKE 'ImgLastUpdate'";
            ArrayList _pcm = new ArrayList();
            SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
            _sql = "INSERT INTO Konfig VALUES ('Img', :ParNazwa, :ParWartosc)";
            _pcm = new ArrayList();
            _pcm.add(SqlDbQueries.paramString("ParNazwa", "ImgLastUpdate")); 
            _pcm.add(SqlDbQueries.paramString("ParWartosc", timestamp)); 
            SqlDbQueries.executeWrite(database.getConnection(), _sql, _pcm, "", true);
            _pcm.clear();
        }
		catch(Exception _ex)
		{
			throw new StoreException(Messages.getBundle().getString("TImageIODbPcm.Blad_podczas_zapisywania_identyfikatorow_do_bazy"), _ex);
		}
	}

	/**
	 * The ObjectStore methods delegate to the image methods; the casts throw ClassCastException
	 * for other key or value types.
	 */
	@Override
	public Object[] keys() throws StoreException {
		return listImageIds();
	}

	@Override
	public void replace2(Object key, Object newKey) throws StoreException {
		this.changeImageId((String)key, (String)newKey);
	}

	@Override
	public void remove(Object key) throws StoreException {
		this.deleteImage((String)key);
	}

	@Override
	public Object put(Object key, Object value) throws StoreException {
		return this.addImage((String)key, (BufferedImage)value);
	}

	@Override
	public Object get(Object key) throws StoreException {
		return this.getImage((String)key);
	}
}
