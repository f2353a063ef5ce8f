// Stand-in for the PACS host (not part of this module): user preferences; here only the choices offered for a medium (its type and compression).
package imagemed.util;

import com.calretro.pacs.mcs.creator.MediaType;

import java.util.Arrays;

public class UserPreferences
{
    /** One choice. */
    public static class Option
    {
        private final String value;

        Option(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /** A preference chosen from a fixed list. */
    public static class Selection
    {
        private final Option[] options;

        Selection(Option... options)
        {
            this.options = options;
        }

        public Option[] getOptions()
        {
            return options.clone();
        }
    }

    /** The kinds of medium the media creation service makes. */
    public static final Selection SELECT_MEDIA_TYPE = new Selection(
            Arrays.stream(MediaType.values()).map(t -> new Option(t.name())).toArray(Option[]::new));

    /** How the objects' files are packed: "none" stores them as they are, "lossless" deflates them (zip only; an ISO image holds them as they are). */
    public static final Selection SELECT_MEDIA_COMPRESSION = new Selection(
            new Option("none"), new Option("lossless"));
}
