/*
 * Tests two parts of the logging package. LogManager, configured from a log4j XML file, sends one
 * category to a file appender and filters by the category's level. MessageAppender writes
 * LogRecord entries into a records file, a second appender on the same directory adds to that
 * file, and special characters in attributes are escaped.
 */
package com.taldador.ccore.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LogManagerTest {

	@Test
	public void logsToTheFileNamedInLoggingXml() throws Exception {
		File dir = Files.createTempDirectory("logging").toFile();
		File log = new File(dir, "test.log");
		File xml = new File(dir, "logging.xml");
		String config = "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
				+ "  <appender name=\"file\" class=\"org.apache.log4j.FileAppender\">\n"
				+ "    <param name=\"File\" value=\"" + log.getAbsolutePath() + "\"/>\n"
				+ "    <layout class=\"org.apache.log4j.PatternLayout\">\n"
				+ "      <param name=\"ConversionPattern\" value=\"%p %c %m%n\"/>\n"
				+ "    </layout>\n"
				+ "  </appender>\n"
				+ "  <category name=\"test.category\">\n"
				+ "    <priority value=\"FINE\"/>\n"
				+ "    <appender-ref ref=\"file\"/>\n"
				+ "  </category>\n"
				+ "</log4j:configuration>\n";
		FileOutputStream out = new FileOutputStream(xml);
		out.write(config.getBytes("UTF-8"));
		out.close();

		LogManager.configure(xml.getAbsolutePath());
		ILogger logger = LogManager.getLogger("test.category");
		// The {0} placeholder is filled with the argument: "shown {0}" with "here" gives "shown
		// here".
		logger.log(Level.FINE, "shown {0}", "here");
		logger.log(Level.FINEST, "hidden");
		// Shut down before the file is read, closing the appender that writes it.
		LogManager.shutdown();

		String written = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(written, written.contains("FINE test.category shown here"));
		assertFalse(written, written.contains("hidden"));
	}

	@Test
	public void messageRecordsAreKeptOverARestartWithEscapedAttributes() throws Exception {
		File dir = Files.createTempDirectory("messages").toFile();
		// Each round opens a new appender on the same directory and closes it after one event, as
		// a restart would; both records must be in the file afterwards.
		for (int i = 0; i < 2; i++) {
			MessageAppender appender = new MessageAppender(new MessageLayout(), dir.getPath(), "records", true);
			// source and destination carry an ampersand and angle brackets, which parse back only
			// if the appender escaped them.
			appender.doAppend(new MessageLoggingEvent(getClass().getName(), org.apache.log4j.Logger.getRootLogger(),
					org.apache.log4j.Level.INFO, ("<m" + i + "/>").getBytes("UTF-8"), null,
					"Smith & Sons", "<dest>", 0, 0, null, null, null, "text/xml"));
			appender.close();
		}
		File records = new File(dir, "work" + File.separator + "records" + File.separator + "records");
		// The records file holds a run of LogRecord elements with no single root, so it is wrapped
		// in one before parsing.
		String written = "<r>" + new String(Files.readAllBytes(records.toPath()), "UTF-8") + "</r>";
		NodeList logRecords = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(written))).getElementsByTagName("LogRecord");
		assertEquals(written, 2, logRecords.getLength());
		// item(1) is the record written by the second appender, after the first was closed.
		assertEquals("Smith & Sons", ((Element) logRecords.item(1)).getAttribute("source"));
		assertEquals("<dest>", ((Element) logRecords.item(1)).getAttribute("destination"));
	}
}
