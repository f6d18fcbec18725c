/*
 * Base mapper whose getPolicy maps every message context to no policy (null).
 */
package com.taldador.agent;

import com.taldador.policysteps.sdk.IMessageContext;

public class PolicyMapper {
	public String getPolicy(IMessageContext messgageContext) {
		return null;
	}
}
