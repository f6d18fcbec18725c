package com.taldador.testengine.data;

import com.taldador.testengine.data.helper.SendSoapData;

/**
 * Script test that sends one SOAP message: besides the script fields it carries the message
 * text and the send settings (service URL, SOAP action, ...). The persistors keep both in side
 * files next to the test.
 */
public class TestScriptSendSoap extends TestScriptData {

	/**
	 * Both fields start non-null for a new test; the setters store whatever they are given, null
	 * included.
	 */
	private String mSoapMessage = "";
	private SendSoapData mSendSoapData = new SendSoapData();

	public TestScriptSendSoap(String inID) {
		super(inID);
	}

	/**
	 * Returns the SOAP message to send; "" until one is set.
	 */
	public String getSoapMessage() {
		return mSoapMessage;
	}

	public void setSoapMessage(String inSoapMessage) {
		mSoapMessage = inSoapMessage;
	}

	/**
	 * Returns the send settings; a new test has empty ones, never null.
	 */
	public SendSoapData getSendSoapData() {
		return mSendSoapData;
	}

	public void setSendSoapData(SendSoapData inSendSoapData) {
		mSendSoapData = inSendSoapData;
	}

	/**
	 * Prefixes the script data's own text so this type can be told apart in logs.
	 */
	public String toString() {
		return new StringBuffer().append("TestScriptSendSoap : ").append(
				super.toString()).toString();
	}
}
