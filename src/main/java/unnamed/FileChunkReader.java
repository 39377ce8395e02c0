/*
 * Splits a file into records of hex-encoded blocks, and rebuilds files from such records. Each
 * getModel call reads up to maxLines blocks of blockSize bytes and returns a record with Name,
 * Part, IsLastPart and a Lines table of hex strings. The file stays open between calls, so each
 * call continues where the last one stopped. reassemble reads these records from any view, writes
 * the decoded bytes to a .tmp file for each name and renames that file when its last part arrives.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import lombok.SneakyThrows;

class FileChunkReader implements RefreshableView {

	private int blockSize =  500;
	private int maxLines = 40;

	private ArrayList names = null;
	private String prefix = "";

	private int index = 0;
	private RandomAccessFile file = null;
	private int partNumber = 0;

	public FileChunkReader(String name) {
		this.prefix = "";
		this.names = new ArrayList();
		names.add(name);
	}

	public void close() {
		try {
			if (file != null) {
				file.close();
				file = null;
			}
		} catch (IOException err) {
			err.printStackTrace();
		}
	}

	/**
	 * next never advances anything itself: it stays true until getModel reaches the end of the
	 * file and increments index, so each next must be followed by a getModel.
	 */
	public boolean next() {
		if (index < names.size()) {
			return true;
		} else {
			return false;
		}
	}

	@SneakyThrows
	public FieldAccessor getModel() {

		FieldStruct u = new FieldStruct();

		StructValue q = new StructValue(DataType4.STRING);

		try {
			// The first call for a file opens it and numbers the part 0; each later call numbers
			// the next part.
			if (file == null) {
				file = new RandomAccessFile(prefix + (String)names.get(index), "r");
				partNumber = 0;
			} else {
				partNumber++;
			}
			u.setString("Name", (String)names.get(index));
			u.setInteger("Part", partNumber);

			byte b[] = new byte[blockSize];
			int nc = -1;
			int l2 = -1;
			// Example: with 500-byte blocks, a 1,200-byte file reads 500, 500 and then 200 bytes;
			// the short read ends the loop, giving one part with three lines and IsLastPart true.
			do {
				nc = file.read(b);
				q.add(DataUtils.toHexString(b, nc));
			} while ((nc == b.length) &&  (q.size() < maxLines));
			// A short read ends the file: it is closed and index moves on, so next then returns
			// false.
			if (nc != b.length) {
				u.setBoolean("IsLastPart", true);
				file.close();
				file = null;
				index++;
			} else {
				u.setBoolean("IsLastPart", false);
			}
			u.setTable("Lines", q);
			return u;
		} catch (Throwable err) {
			throw new DataException(err.getMessage(), err);
		}
	}

	@SneakyThrows
	static ArrayList reassemble(String dst, RefreshableView ro) {
		ArrayList out = new ArrayList();
		RandomAccessFile f = null;
		try {
			String dstdir = dst;
			// Ends the directory with the separator so the concatenated paths below are valid.
			if (!dstdir.endsWith(System.getProperty("file.separator"))) {
				dstdir = dstdir + System.getProperty("file.separator");
			}

			String fileName = "";
			String dstName="";

			while ( ro.next() ) {
				FieldAccessor row = ro.getModel();
				String name = new File(row.getString("Name")).getName();
				int partNumber = row.getInteger("Part").intValue();
				boolean lastPart = row.getBoolean("IsLastPart").booleanValue();
				ValueList3 lines = row.getTable("Lines");
				// Part 0 starts a new file: any open file is closed, a unique name is chosen in
				// the destination, and a leftover .tmp file with that name is deleted.
				if (partNumber == 0) {
					if (f != null) {
						f.close();
					}
					dstName = DataUtils.uniqueFileName(dstdir, name);
					File tmpFile = new File(dstdir + dstName + ".tmp");
					if (tmpFile.exists()) {
						tmpFile.delete();
					}
					f = new RandomAccessFile(dstdir + dstName + ".tmp", "rw");
					fileName = name;
				}
				for (int i = 0; i < lines.size(); i++) {
					f.write(DataUtils.fromHexString((String)lines.getItem(i)));
				}
				// Only the last part renames the .tmp file to its final name and adds the source
				// name to the result.
				if (lastPart) {
					f.close();
					new File(dstdir + dstName + ".tmp").renameTo(new File(dstdir + dstName));
					out.add(fileName);
					f = null;
				}
			}
		} catch (IOException err) {
			throw new Exception(err.getMessage(), err);
		} catch (Exception e) {
			// getModel() throws DataException without declaring it
			if (!(e instanceof DataException)) {
				throw e;
			}
			throw new Exception(e.getMessage(), e);
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
			if (ro != null) {
				ro.close();
			}
		}
		return out;
	}

	public String getTitle() {
		return "";
	}
}
