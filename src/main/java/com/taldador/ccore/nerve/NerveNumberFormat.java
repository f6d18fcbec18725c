/*
 * Builds a number format for the default locale and adjusts it from three optional server
 * configuration elements: integer-only parsing, always showing the decimal separator, and the
 * maximum number of fraction digits. Each call to getInstance reads the configuration again, so a
 * change applies to formats made afterwards.
 */
package com.taldador.ccore.nerve;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NerveNumberFormat {
	 /** Configuration element to parse integer only during parsing */
	public static final String INTEGER_PARSE = "nerve/parseInteger";
	/** Configuration element to display the separator always even while no fraction part */
	public static final String SHOW_SEPARATOR_ALWAYS = "nerve/showSeparatorAlways";
	/** Configuration element for the maximum number of fraction digits in the string representation */
	public static final String MAX_FRACTION_DIGITS = "nerve/axFractionDigits";
	
	private static final ILogger LOGGER = LogManager.getLogger(NerveNumberFormat.class);
    private static final String CLASSNAME = NerveNumberFormat.class.getName();
	
    public static NumberFormat getInstance() {
		NumberFormat numberFormat = NumberFormat.getInstance(); 
		customize(numberFormat);
		return numberFormat;
    }
    
    /**
     * A missing element leaves that JDK default alone. Boolean values go through
     * Boolean.parseBoolean, so any text other than "true" in any case sets false and never fails.
     */
    private static void customize(NumberFormat numberFormat) {
    	String propValue = getConfig().getElementValue(INTEGER_PARSE);
    	if (propValue != null) {
    		numberFormat.setParseIntegerOnly(Boolean.parseBoolean(propValue));
    	}
    	propValue = getConfig().getElementValue(SHOW_SEPARATOR_ALWAYS);
    	// The separator setting is honoured only when the locale's format is a DecimalFormat;
    	// otherwise it is ignored.
    	if (propValue != null && numberFormat instanceof DecimalFormat) {
    		((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(Boolean.parseBoolean(propValue));
    	}
    	propValue = getConfig().getElementValue(MAX_FRACTION_DIGITS);
    	// An empty value keeps the default maximum. A non-integer value is logged as a warning and
    	// not rethrown, so the format is still returned.
    	if (propValue != null && !propValue.equals("")) {
    		try {
    			int intValue = Integer.parseInt(propValue);
    			numberFormat.setMaximumFractionDigits(intValue);
    		} catch(NumberFormatException nf_exp) {
    			LOGGER.logp(Level.WARNING, CLASSNAME, "getInstance", "Failed to parse value for property : " + MAX_FRACTION_DIGITS , nf_exp);
    		}
    	}
    }
    
    private static Config getConfig(){
        return ServerConfig.getInstance().getConfig();
    }

}
