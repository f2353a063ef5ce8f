// Stand-in for the PACS host (not part of this module): properties that several threads fill at once.
package imagemed.jsputil;

import java.util.Properties;

public class SynchronizedProperties extends Properties
{
    private static final long serialVersionUID = 1L;
}
