// Stand-in for the PACS host (not part of this module): the meta documents of a study, files in the study folder's .info directory (document "storestate_rec" is the file .info/storestate.rec).
package imagemed.meta;

import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Meta
{
    /** The file of a study's meta document: <STUDYDIR>/<study>/.info/<name with its last '_' as '.'>. */
    static File getMetaFile(String study, String docName)
    {
        int us = docName.lastIndexOf('_');
        String fileName = us < 0 ? docName : docName.substring(0, us) + "." + docName.substring(us + 1);
        return new File(new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), ".info"), fileName);
    }

    /** The document docName of study; its status tells whether it exists. */
    public static MetaContent getMetaDoc(String study, String docName) throws IOException
    {
        File file = getMetaFile(study, docName);
        if (!file.isFile())
            return new MetaContent(MetaStatus.MISSING, null);
        return new MetaContent(MetaStatus.EXISTS, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
