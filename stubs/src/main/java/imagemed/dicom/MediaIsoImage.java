// Stand-in for the PACS host (not part of this module): writes the ISO 9660 image of a medium (java-iso-tools' iso9660-writer).
package imagemed.dicom;

import com.github.stephenc.javaisotools.iso9660.ConfigException;
import com.github.stephenc.javaisotools.iso9660.ISO9660Directory;
import com.github.stephenc.javaisotools.iso9660.ISO9660File;
import com.github.stephenc.javaisotools.iso9660.ISO9660RootDirectory;
import com.github.stephenc.javaisotools.iso9660.impl.CreateISO;
import com.github.stephenc.javaisotools.iso9660.impl.ISO9660Config;
import com.github.stephenc.javaisotools.iso9660.impl.ISOImageFileHandler;
import com.github.stephenc.javaisotools.sabre.DataReference;
import com.github.stephenc.javaisotools.sabre.HandlerException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.IntConsumer;

class MediaIsoImage
{
    /**
     * Writes an image (interchange level 1: 8.3 upper-case names, at most 8 directory levels) with volume id label that holds
     * each file under its path ("DIR/SUBDIR/NAME"); progress gets the percent of the files' bytes written.
     */
    static void write(Path target, String label, Map<String, File> files, IntConsumer progress) throws IOException
    {
        try
        {
            ISO9660RootDirectory root = new ISO9660RootDirectory();
            long total = 0;
            for (Map.Entry<String, File> entry : files.entrySet())
            {
                String[] names = entry.getKey().split("/");
                ISO9660Directory dir = root;
                for (int i = 0; i < names.length - 1; i++)
                    dir = subdirectory(dir, names[i]);
                ISO9660File file = new ISO9660File(entry.getValue());
                file.setName(names[names.length - 1]);
                dir.addFile(file);
                total += entry.getValue().length();
            }
            ISO9660Config config = new ISO9660Config();
            config.allowASCII(false);
            config.setInterchangeLevel(1);
            config.restrictDirDepthTo8(true);
            config.forceDotDelimiter(true);
            config.setVolumeID(label);
            long expected = Math.max(1, total);
            new CreateISO(new ISOImageFileHandler(target.toFile())
            {
                long written;

                @Override
                public void data(DataReference reference) throws HandlerException
                {
                    super.data(reference);
                    written += reference.getLength();
                    progress.accept((int) Math.min(99, written * 100 / expected));
                }
            }, root).process(config, null, null, null);
        }
        catch (HandlerException | ConfigException e)
        {
            throw new IOException("Cannot write the ISO image: " + e.getMessage(), e);
        }
    }

    private static ISO9660Directory subdirectory(ISO9660Directory parent, String name)
    {
        for (ISO9660Directory dir : parent.getDirectories())
            if (dir.getName().equals(name))
                return dir;
        return parent.addDirectory(name);
    }
}
