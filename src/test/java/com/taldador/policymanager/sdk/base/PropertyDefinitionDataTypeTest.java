/*
 * Parses a set holding one property definition from XML with the SAX deserializer, finds Retries
 * by name and checks its derived type against sample values. The RetryCount restriction allows
 * integers from 1 to 10 inclusive, with a default of 3.
 */
package com.taldador.policymanager.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertyDefinitionSetDeserializer;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A step template's property definition with a derived type (as PropertyDefinitionSerializer
 * writes it) checks the values a console user enters against that type.
 */
public class PropertyDefinitionDataTypeTest {

    private static final String DEFINITIONS_XML =
        "<csw:PropertyDefinitionSet xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\" name=\"Basic Properties\">\n"
        + "\t<csw:PropertyDefinition name=\"Retries\" type=\"int\" isRequired=\"true\">\n"
        + "\t\t<csw:SimpleType name=\"RetryCount\">\n"
        + "\t\t\t<csw:Restriction base=\"int\">\n"
        + "\t\t\t\t<csw:minInclusive value=\"1\"/>\n"
        + "\t\t\t\t<csw:maxInclusive value=\"10\"/>\n"
        + "\t\t\t</csw:Restriction>\n"
        + "\t\t</csw:SimpleType>\n"
        + "\t\t<csw:DefaultValue>\n"
        + "\t\t\t<csw:Absolute>3</csw:Absolute>\n"
        + "\t\t</csw:DefaultValue>\n"
        + "\t</csw:PropertyDefinition>\n"
        + "</csw:PropertyDefinitionSet>\n";

    @Test
    public void derivedTypeAcceptsValueInRangeAndRefusesOthers() throws Exception {
        PropertyDefinitionSet set = (PropertyDefinitionSet) new PropertyDefinitionSetDeserializer()
            .readObject(new ByteArrayInputStream(DEFINITIONS_XML.getBytes("UTF-8")));
        // indexOf gives the position of the Retries definition, and getPropertyDefinition takes
        // the definition at that position.
        PropertyDefinition retries = set.getPropertyDefinition(set.indexOf("Retries"));

        assertEquals("RetryCount", retries.getDataType().getName());
        // Worked values: the default 3 lies within 1 to 10 and passes. 10 passes as the inclusive
        // maximum. 11 is one above it and fails. three is not an int and fails.
        assertTrue(retries.verifyPropertyValue(retries.getPropertyValue().getValue()));
        assertTrue(retries.verifyPropertyValue("10"));
        assertFalse(retries.verifyPropertyValue("11"));
        assertFalse(retries.verifyPropertyValue("three"));
    }
}
