// Stand-in for the PACS host (not part of this module): a configuration read from two properties files, the second (the site's) overriding the first (the installation's).
package imagemed.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DualPropsConfigReader
{
    private final IMProperties properties;

    public DualPropsConfigReader(String defaultFile, String siteFile)
    {
        IMProperties props = new IMProperties();
        boolean found = false;
        for (String file : new String[] { defaultFile, siteFile })
        {
            if (!Files.isRegularFile(Paths.get(file)))
                continue;
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
                found = true;
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        properties = found ? props : null;
    }

    /** The merged configuration, or null when neither file exists. */
    public IMProperties getProperties()
    {
        return properties;
    }

    public String getProperty(String key, String defaultValue)
    {
        return properties == null ? defaultValue : properties.getProperty(key, defaultValue);
    }
}
