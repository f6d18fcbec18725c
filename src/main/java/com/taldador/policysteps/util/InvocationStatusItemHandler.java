/*
 * Converts InvocationStatus records to and from the byte form PersistedQueue stores in its pages.
 * writeItem and readItem must handle the same fields in the same order: a long time, the service
 * name, seven ints, then five strings. getItemSize predicts the exact byte count writeItem
 * produces, which the queue uses to decide whether an item still fits on the current page.
 */
package com.taldador.policysteps.util;

import com.taldador.policysteps.sdk.InvocationStatus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class InvocationStatusItemHandler implements PersistedQueueItemHandler
{
	/**
	 * Fixed part of each record: 8 bytes for the long time plus 7 ints of 4 bytes, 36 in total.
	 */
	private static int LENGTH = 9 * 4;
	
	public int getItemSize(Object object)
	{
		InvocationStatus is = toInvocationStatus(object);
		// Example: with a service name of abc and every other string null, the size is 36 + 10 + 5
		// × 4 = 66.
		return LENGTH + getStringSize(is.getServiceName())
		 + getStringSize(is.getFlowID()) + getStringSize(is.getMethod()) + getStringSize(is.getCorrelationContext()) + getStringSize(is.getMessageId()) + getStringSize(is.getErrorMessage());
	}
	
	public void writeItem(DataOutputStream out, Object object)
		throws IOException
	{
		InvocationStatus is = toInvocationStatus(object);
		out.writeLong(is.getTime());
		writeString(is.getServiceName(), out);
		out.writeInt(is.getAuthenticationStatus());
		out.writeInt(is.getAuthorizationStatus());
		out.writeInt(is.getServiceStatus());
		out.writeInt(is.getInvocationStatus());
		out.writeInt(is.getLatency());
		out.writeInt(is.getServiceLatency());
		out.writeInt(is.getSize());
		writeString(is.getFlowID(), out);
		writeString(is.getMethod(), out);
		writeString(is.getCorrelationContext(), out);
		writeString(is.getMessageId(), out);
		writeString(is.getErrorMessage(), out);
	}
	
	public Object readItem(DataInputStream in)
		throws IOException
	{
		InvocationStatus is = new InvocationStatus();
		
		is.setTime(in.readLong());
		is.setServiceName(readString(in));
		is.setAuthenticationStatus(in.readInt());
		is.setAuthorizationStatus(in.readInt());
		is.setServiceStatus(in.readInt());
		is.setInvocationStatus(in.readInt());
		is.setLatency(in.readInt());
		is.setServiceLatency(in.readInt());
		is.setSize(in.readInt());
		is.setFlowID(readString(in));
		is.setMethod(readString(in));
		is.setCorrelationContext(readString(in));
		is.setMessageId(readString(in));
		is.setErrorMessage(readString(in));
		return is;
	}
	
	private int getStringSize(String s)
	{
		// Matches writeString: a 4-byte length, which is -1 for null, followed by 2 bytes per char
		// from writeChars.
		if (s == null)
			return 4;
		else
			return (2 * s.length()) + 4;
	}
	
	private void writeString(String s,
							 DataOutputStream dos)
		throws IOException
	{
		if (s == null)
		{
			dos.writeInt(-1);
		} else
		{
			dos.writeInt(s.length());
			dos.writeChars(s);
		}
	}
	
	private String readString(DataInputStream dis)
		throws IOException
	{
		// A length of -1 marks null, so null and the empty string come back as distinct values.
		int len = dis.readInt();
		if (len == -1)
		{
			return null;
		} else
		{
			StringBuffer sw = new StringBuffer(len);
			for (int i = 0; i < len; i++)
			{
				sw.append(dis.readChar());
			}
			return sw.toString();
		}
	}
	
	private InvocationStatus toInvocationStatus(Object object)
	{
		if (object instanceof InvocationStatus)
		{
			return (InvocationStatus)object;
		} else
		{
			// Any argument that is not an InvocationStatus fails here; a null argument throws
			// NullPointerException from getClass instead.
			throw new RuntimeException(object.getClass().getName() + " is not an instance of " + (invocationStatusClass != null ? invocationStatusClass : (invocationStatusClass = classForName("com.taldador.policysteps.sdk.InvocationStatus"))).getName());
		}
	}
	
	static Class invocationStatusClass;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError())
			.initCause(e);
		}
	}

}
