// Stand-in for the chart server's client class com.corda.CordaEmbedder, which sends chart data
// (PCXML) and an appearance file to the chart renderer and takes back the image. The renderer is
// not rebuilt: this plain stand-in answers every request with a blank image of the asked size.
package com.corda;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class CordaEmbedder {

    public String appearanceFile;
    public String externalServerAddress;
    public String internalCommPortAddress;
    public String imageType = "PNG";
    public int width = 400;
    public int height = 300;

    private final StringBuffer m_pcxml = new StringBuffer();

    public void addPCXML(String pcxml) {
        m_pcxml.append(pcxml);
    }

    /** A blank image: an empty SVG document, or else a white PNG, of the asked size. */
    public byte[] getImageData() {
        if ("SVG".equalsIgnoreCase(imageType)) {
            return ("<?xml version=\"1.0\"?><svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width
                    + "\" height=\"" + height + "\"/>").getBytes(StandardCharsets.UTF_8);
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
}
