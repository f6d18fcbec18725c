// Stand-in for the TSIK interface com.verisign.xmlenc.KeyResolver (working): finds the key a KeyInfo names.
package com.verisign.xmlenc;

import com.verisign.xmlsig.KeyInfo;
import java.security.Key;

public interface KeyResolver {
    Key resolve(KeyInfo keyInfo);
}
