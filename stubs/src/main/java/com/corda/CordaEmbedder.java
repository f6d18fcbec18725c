// Stand-in for the chart server's client class com.corda.CordaEmbedder, which sends chart data
// (PCXML) and an appearance file to the chart renderer and takes back the image. The renderer is
// not rebuilt: this plain stand-in answers with an SVG document holding the chart's text (its
// text boxes and the figures of each series), or else a blank PNG, of the asked size.
package com.corda;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CordaEmbedder {

    public String appearanceFile;
    public String externalServerAddress;
    public String internalCommPortAddress;
    public String imageType = "PNG";
    public int width = 400;
    public int height = 300;

    protected final StringBuffer m_pcxml = new StringBuffer();

    public void addPCXML(String pcxml) {
        m_pcxml.append(pcxml);
    }

    /** An SVG document with a line of text per text box and per series, or else a white PNG, of the asked size. */
    public byte[] getImageData() {
        if ("SVG".equalsIgnoreCase(imageType)) {
            StringBuilder svg = new StringBuilder("<?xml version=\"1.0\"?><svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
                    + width + "\" height=\"" + height + "\">");
            List lines = lines();
            for (int i = 0; i < lines.size(); i++) {
                svg.append("<text x=\"10\" y=\"").append(20 * (i + 1)).append("\">").append(((String) lines.get(i))
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</text>");
            }
            return svg.append("</svg>").toString().getBytes(StandardCharsets.UTF_8);
        }
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    /** The chart's text: each text box, then per series "name: category = value, ..." (PCXML Categories, Series, Data). */
    private List lines() {
        List lines = new ArrayList();
        try {
            Element chart = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader("<pcxml>" + m_pcxml.toString().replaceAll("<\\?xml[^>]*\\?>", "") + "</pcxml>"))).getDocumentElement();
            NodeList texts = chart.getElementsByTagName("Text");
            for (int i = 0; i < texts.getLength(); i++) {
                lines.add(texts.item(i).getTextContent());
            }
            NodeList categories = chart.getElementsByTagName("Category");
            NodeList series = chart.getElementsByTagName("Series");
            for (int i = 0; i < series.getLength(); i++) {
                Element s = (Element) series.item(i);
                StringBuilder line = new StringBuilder(s.getAttribute("Name")).append(':');
                NodeList data = s.getElementsByTagName("Data");
                for (int j = 0; j < data.getLength(); j++) {
                    String category = j < categories.getLength() ? ((Element) categories.item(j)).getAttribute("Name") : "";
                    line.append(j == 0 ? " " : ", ").append(category).append(" = ").append(((Element) data.item(j)).getAttribute("Value"));
                }
                lines.add(line.toString());
            }
        } catch (Exception e) {
            lines.add(e.toString());
        }
        return lines;
    }
}
