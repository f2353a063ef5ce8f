/*
 * Checked exception whose message becomes the error text returned to clients.
 */
package com.calretro.iface.impl;

/**
 * WS helper class
 */
class WSException extends Exception {
	private static final long serialVersionUID = 1L;

	WSException(String msg) {
		super(msg);
	}
}
