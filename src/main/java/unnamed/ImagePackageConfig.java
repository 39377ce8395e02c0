/*
 * Loads a panel configuration packaged as a classpath resource whose configuration text is
 * followed by an [images] section of encoded pictures. getGroups copies the resource into a
 * temporary file in workDir. extractImages then splits that file into a second temporary file of
 * configuration text and decoded images put into the sink cache, and PanelFactory3 builds the
 * groups from the text file. Both temporary files are deleted at the end of the second step, and
 * getRoot exposes the same cache.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

import javax.imageio.ImageIO;

class ImagePackageConfig implements GroupHolder {

    /**
     * Classpath resource name, resolved relative to this class's package unless it starts with a
     * slash.
     */
    private String resourcePath;

    /**
     * Working directory passed through TextUtils2.withTrailingSeparator, so fixed file names are
     * appended to it directly.
     */
    private String workDir;

    /**
     * Image cache that extractImages fills and getRoot returns.
     */
    private ImageCache sink;

    private ButtonTheme extra = null;

    ImagePackageConfig(String resourcePath, String workDir, ImageCache target, ButtonTheme glyphGetter) {
        this.resourcePath = resourcePath;
        this.workDir = TextUtils2.withTrailingSeparator(workDir);
        this.sink = target;
        this.extra = glyphGetter;
    }

    @Override
    public GroupDescriptor[] getGroups() throws PanelConfigException {
        GroupHolder result;
        InputStream is;
        File temporaryFile;
        String temporaryFileName;
        String xmlFileName;
        int read;
        byte[] bytes;


        result = null;

        is = this.getClass().getResourceAsStream(this.resourcePath);
        temporaryFile = null;
        xmlFileName = null;
        // Fixed name inside workDir, so every call reuses and overwrites the same temporary file.
        temporaryFileName = this.workDir + "default.tmp";

        try (FileOutputStream os = new FileOutputStream(new File(temporaryFileName))) {
            bytes = new byte[1024];
            read = -1;

            // Copies the resource in 1024-byte chunks; if the resource is missing, is stays null
            // and the resulting exception is rethrown as PanelConfigException.
            while ((read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
            os.flush();
        } catch (Exception e) {
            throw new PanelConfigException("Błąd podczas kopiowania pliku z pakietu.", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                throw new PanelConfigException("Błąd podczas zamykania pliku źródłowego.", e);
            }
        }

        try {
            temporaryFile = new File(temporaryFileName);
            if (!temporaryFile.exists()) {
                return null;
            }
            // The images must reach the sink and the text file must be written before
            // PanelFactory3 reads that file.
            xmlFileName = this.extractImages(temporaryFile);
            result = PanelFactory3.createSimplePanel(xmlFileName, this.extra);
            return result.getGroups();
        } catch (Exception e) {
            throw new PanelConfigException("Błąd podczas wypakowywania obrazków z pliku XML.", e);
        } finally {
            // Both temporary files are removed whether parsing succeeded or failed; xmlFileName
            // stays null if extraction failed before returning.
            new File(temporaryFileName).delete();
            if (xmlFileName != null) {
                new File(xmlFileName).delete();
            }
        }
    }

    @Override
    public void setGroups(GroupDescriptor[] groups) throws PanelConfigException {
        // Always throws, so configurations from this source cannot be saved.
        throw new PanelConfigException("TCp2ConfigProviderPackage nie obsługuje zapisu konfiguracji.");
    }

    @Override
    public ImageCache getRoot() {
        return this.sink;
    }

    // Zapisuje część XML pliku konfiguracyjnego do pliku tymczasowego, a zakodowane obrazki przekazuje do magazynu
    private String extractImages(File source) throws IOException {
        File temporaryFile;
        String temporaryFileName;
        BufferedReader reader;
        PrintWriter writer;
        StringBuilder builder;
        String line;
        HashMap map;
        boolean imagePart;
        Set<String> keys;

        temporaryFile = null;
        temporaryFileName = this.workDir + "defaultXML.tmp";

        reader = new BufferedReader(new FileReader(source));

        try {
            // Kopiowanie pliku aż do napotkania na sekcję obrazków nie wlączając tej linii
            builder = new StringBuilder("");
            line = null;
            imagePart = false;

            while ((line = reader.readLine()) != null) {
                if ("[images]".equals(line)) {
                    imagePart = true;
                    break;
                }
                // Lines are joined with no line breaks between them.
                builder.append(line);
            }

            temporaryFile = new File(temporaryFileName);
            temporaryFileName = temporaryFile.getPath();
            writer = new PrintWriter(new FileWriter(temporaryFile));
            try {
                writer.write(builder.toString());
            } finally {
                writer.close();
            }

            // Without an [images] marker the file holds only configuration text, and the sink is
            // left untouched.
            if (imagePart) {
                map = this.readImageMap(reader);
                keys = map.keySet();
                for (String key : keys) {
                    sink.put((BufferedImage) map.get(key), key);
                }
            }

        } finally {
            reader.close();
        }

        return temporaryFileName;
    }

    /**
     * Reads blocks of the form "name = {" ... "}" until end of input and maps each name to its
     * decoded image. For example, the lines "logo = {", "abc" and "def}" give the name logo with
     * encoded text abcdef. After a block, line still holds the closing line, which the outer loop
     * sends to the else branch; text outside blocks is skipped.
     */
    private HashMap readImageMap(BufferedReader reader) throws IOException {
        HashMap result;
        StringBuilder imageBuilder;
        String imageName;
        byte[] imageBytes;
        BufferedImage image;
        String line;

        result = new HashMap();

        line = reader.readLine();
        while (line != null) {
            if (line.endsWith(" = {")) {
                imageName = line.substring(0, line.indexOf(" = {"));
                imageBuilder = new StringBuilder("");
                line = reader.readLine();
                // If input ends before a closing brace, whatever text was collected is still
                // decoded.
                while (line != null) {
                    if (line.endsWith("}")) {
                        imageBuilder.append(line.substring(0, line.length() - 1));
                        break;
                    }
                    imageBuilder.append(line);
                    line = reader.readLine();
                }
                imageBytes = Base64Codec.decode(imageBuilder.toString());
                image = ImageIO.read(new ByteArrayInputStream(imageBytes));
                result.put(imageName, image);
            } else {
                line = reader.readLine();
            }
        }

        return result;
    }

}
