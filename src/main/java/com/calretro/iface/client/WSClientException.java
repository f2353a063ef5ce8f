/*
 * Checked exception thrown by the `WSClient` constructors for an unknown device, a device that is
 * not a web-service device, or a missing endpoint URL.
 */
package com.calretro.iface.client;

public class WSClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WSClientException()
	{
		super();
	}

	public WSClientException(String message)
	{
		super(message);
	}

	public WSClientException(Throwable cause)
	{
		super(cause);
	}

	public WSClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public WSClientException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
