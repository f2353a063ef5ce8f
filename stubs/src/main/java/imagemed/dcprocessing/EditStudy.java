// Stand-in for the PACS host (not part of this module): study editing; its edit modes.
package imagemed.dcprocessing;

public class EditStudy
{
    /** How an edit reaches the study: DEFAULT as configured, SOFT the database only, HARD the database and the stored objects. */
    public enum EditMode { DEFAULT, SOFT, HARD }
}
