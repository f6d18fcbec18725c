package com.taldador.ccore.notification;

import java.io.Serializable;

/**
 * This is the interface for different forms of a generic message body.
 * Implementers of this interface can add different notification delivery
 * protocols.
 */
public interface IMsgBody extends Serializable {
	/**
	 * This is redeclared so every body is required to render itself, because EventData.toString
	 * embeds the body's text.
	 */
	public String toString();
}
