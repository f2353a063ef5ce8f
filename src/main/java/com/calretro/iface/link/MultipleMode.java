package com.calretro.iface.link;

/**
 * What a link does when one study identifier matches several studies (request parameter MultipleMatch).
 */
public enum MultipleMode
{
	/** Answer with an error (the default). */
	ERROR,
	/** Show the matching studies in the worklist. */
	LIST,
	/** Open all matching studies. */
	OPEN;

	/** The mode named by text (case ignored); null or an unknown name give ERROR. */
	public static MultipleMode fromString(String text)
	{
		if (text != null)
		{
			for (MultipleMode mode : values())
			{
				if (mode.name().equalsIgnoreCase(text.trim()))
					return mode;
			}
		}

		return ERROR;
	}
}
