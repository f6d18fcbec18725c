/*
 * Applies an XSL stylesheet to an XML resource and writes the result to an output resource, with
 * all three paths resolved through RuleEngineConfig.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.nerve.NerveConfig;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class RuleResult {

    public static final String EXPORTS_DIR = NerveConfig.getNerveRulesDirectory() + "/exports/";

    public static void transformResult(String xmlFilePath,String outFilePath,String xslFilePath) throws Exception {
        // All three streams are closed in reverse order on exit, including when parsing or
        // transforming throws; the output resource is opened before the transform runs.
        try (InputStream xmlFile = RuleEngineConfig.getResourceInputStream(xmlFilePath);
             OutputStream outFile = RuleEngineConfig.getResourceOutputStream(outFilePath);
             InputStream xslFile = RuleEngineConfig.getResourceInputStream(xslFilePath)) {

            StreamSource styleSource =  new StreamSource(xslFile);
            TransformerFactory tFactory =TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer(styleSource);

            // The input is parsed into a DOM first and given to the transformer as a DOMSource
            // instead of being streamed.
            Document document = DOMUtils.parse(xmlFile);
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(outFile);
            transformer.transform(source, result);
        }
    }
}
