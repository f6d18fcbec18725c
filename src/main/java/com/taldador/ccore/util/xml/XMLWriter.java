/*
 * Writes XML piece by piece to a Writer and keeps no state, so the caller must order the calls: a
 * start tag, then attributes, then writeEndStartElement or the empty-element writeEndElement(),
 * then content and a closing tag. Attribute values and byte content pass through DOMUtils.escape,
 * while names and writeXMLString text are written as given.
 */
package com.taldador.ccore.util.xml;

import java.io.IOException;
import java.io.Writer;

public class XMLWriter {
	protected Writer m_writer;

	public XMLWriter(Writer writer) {
		m_writer = writer;
	}

	public void writeStartElement(String name) throws IOException {
		m_writer.write('<');
		m_writer.write(name);
	}

	public void writeStartElement(String prefix, String localName)
			throws IOException {
		m_writer.write('<');
		m_writer.write(prefix);
		m_writer.write(':');
		m_writer.write(localName);
	}

	public void writeEndStartElement() throws IOException {
		m_writer.write('>');
	}

	public void writeEndElement() throws IOException {
		// Closes the still-open start tag as an empty element, so it belongs right after the
		// attributes instead of writeEndStartElement.
		m_writer.write("/>");
	}

	public void writeEndElement(String name) throws IOException {
		m_writer.write("</");
		m_writer.write(name);
		m_writer.write('>');
	}

	public void writeEndElement(String prefix, String localName)
			throws IOException {
		m_writer.write("</");
		m_writer.write(prefix);
		m_writer.write(':');
		m_writer.write(localName);
		m_writer.write('>');
	}

	public void writeXMLContent(byte[] content) throws IOException {
		String tempString = DOMUtils.escape(content);
		m_writer.write(tempString);
	}

	public void writeXMLString(String obj) throws IOException {
		m_writer.write(obj);
	}

	public void writeAttribute(String attribute, String value)
			throws IOException {
		// Writes nothing when the value or name is null or the name is empty; for example,
		// writeAttribute("id", null) leaves the tag unchanged.
		if (value != null && attribute != null && !attribute.equals("")) {
			m_writer.write(' ');
			m_writer.write(attribute);
			m_writer.write('=');
			m_writer.write("\"");
			m_writer.write(DOMUtils.escape(value));
			m_writer.write("\"");
		}
	}

	public void writeAttribute(String prefix, String localName, String value)
			throws IOException {
		if (value != null && localName != null && !localName.equals("")) {
			m_writer.write(' ');
			if (prefix != null && !"".equals(prefix)) {
				m_writer.write(prefix);
				m_writer.write(':');
			}
			m_writer.write(localName);
			m_writer.write('=');
			m_writer.write("\"");
			m_writer.write(DOMUtils.escape(value));
			m_writer.write("\"");
		}
	}
}
