package com.taldador.ccore.util.license;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This class is used to handle the keys for the DSA algorithm.
 */
public class KeyUtil
{

    // We assume that both keys are generated and stored
    // in the same directory.

    private static final String PRIV_KEY_FILE = "key.priv";

    /**
     * File names used by main(), relative to the working directory.
     */
    private static final String PUB_KEY_FILE = "key.pub";


    /**
     * This method generates a key pair, prints it and writes both keys out.
     *
     * @param privKeyFile file for the private key
     * @param pubKeyFile file for the public key
     */

    public static void createKeys(String privKeyFile, String pubKeyFile) throws Exception
    {
        // Both keys are printed in Base64 on standard output, the private one included.
        KeyPair pair = generateKeyPair();

        System.out.println( "\n ---------" );
        System.out.println( "PUB: " + printKey( pair.getPublic() ) );
        System.out.println( "\n ---------" );
        System.out.println( "PRI: " + printKey( pair.getPrivate() ) );

        writeKey(pubKeyFile, pair.getPublic());
        writeKey(privKeyFile, pair.getPrivate());
    }


    /**
     * This method writes a key out to the given filename
     *
     * @param URI Key
     * @param aKey Key
     * @throws Exception
     */
    public static void writeKey( String URI, Key aKey )
        throws Exception
    {
        BufferedReader buffReader = null;
        BufferedWriter buffWriter = null;

        try
        {
            // Get the bytes of the key
            byte[] encKey = aKey.getEncoded();
            // One Base64 string; it is split on any line breaks the encoder puts in.
            String base64Key = Base64.encodeBytes( encKey );

            StringReader sr = new StringReader( base64Key );
            buffReader = new BufferedReader( sr );

            File f = new File( URI );
            FileOutputStream fwriter = new FileOutputStream( f );
            buffWriter =
                new BufferedWriter(
                    new OutputStreamWriter( fwriter, "UTF-8" ) );

            // This header starts with "---", so readKey skips it when reading the key back.
            buffWriter.write( "--- This is a pub/priv key" );
            buffWriter.newLine();
            String line;
            while( ( line = buffReader.readLine() ) != null )
            {
                buffWriter.write( line );
                buffWriter.newLine();
            }
        }
        catch( IOException e )
        {
            // Only IOException is rethrown; anything else propagates as-is, since the method
            // throws Exception.
            throw e;
        }
        finally
        {
            if( buffWriter != null )
            {
                buffWriter.close();
            }

            if( buffReader != null )
            {
                buffReader.close();
            }
        }

    }


    /**
     * This method reads all lines of a file that don't start with "---"
     *
     * @param URI String
     * @return String
     * @throws Exception
     */
    private static String readKey( String URI )
        throws Exception
    {
        BufferedReader buffReader = null;
        StringBuffer strBuff = new StringBuffer();

        try
        {

            FileInputStream fin = new FileInputStream( URI );
            InputStreamReader finReader =
                new InputStreamReader( fin, "UTF-8" );

            buffReader = new BufferedReader( finReader );
            String line = null;
            while( ( line = buffReader.readLine() ) != null )
            {
                // Lines are joined without separators, so Base64 that spans several lines is
                // rebuilt as one string.
                if( !line.startsWith("---") ){
                    strBuff.append( line );
                }
            }
        }
        catch( IOException e )
        {
            throw e;
        }
        finally
        {
            if( buffReader != null )
            {
                buffReader.close();
            }
        }

        return( strBuff.toString() );

    }


    /**
     * This method will read in a given file and generate a public
     * key
     *
     * @return PublicKey
     */
    public static PublicKey readPublicKey( String URI ) throws Exception
    {
        String keyString = readKey( URI );
        return( decodePublicKey( keyString ) );

    }


    /**
     * This method will take the passed in URI and return a PrivateKey
     *
     * @param URI String
     * @return PrivateKey
     * @throws Exception
     */
    public static PrivateKey readPrivateKey( String URI )
        throws Exception
    {
        String keyString = readKey( URI );
        return( decodePrivateKey( keyString ) );
    }


    /**
     * This method generates a 1024-bit DSA key pair.
     *
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     */

    public static KeyPair generateKeyPair()
        throws NoSuchProviderException, NoSuchAlgorithmException
    {
        // Requires the "SUN" provider; any other JVM provider set throws NoSuchProviderException.
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance( "DSA", "SUN" );

        SecureRandom random = SecureRandom.getInstance( "SHA1PRNG", "SUN" );

        // 1024-bit DSA keys.
        keyGen.initialize( 1024, random );

        KeyPair pair = keyGen.generateKeyPair();

        return( pair );
    }


    /**
     * This method returns a Base64 encoded key as a String
     *
     * @param aKey Key
     * @return String
     */
    public static String printKey( Key aKey )
    {
        byte[] bites = aKey.getEncoded();

        String keyStr = Base64.encodeBytes( bites );

        return( keyStr );
    }


    /**
     * This method decodes public keys.
     *
     * @param base64KeyString String
     * @return PublicKey
     * @throws LicenseException
     */
    public static PublicKey decodePublicKey( String base64KeyString )
        throws LicenseException
    {

        try
        {
            // First decode the string so that we get a set of
            // bytes in the X509EncodedKeySpec
            // That will allow us to generate a key that can be
            // used for the DSA.getInstance().

            byte[] encKey = Base64.decode( base64KeyString );

            // create a key spec using the given encoded key.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec( encKey );

            // generate a public key for the DSA algorithm
            KeyFactory keyFactory = KeyFactory.getInstance( "DSA" );

            // finally generate the public key.
            PublicKey publicKey = keyFactory.generatePublic( pubKeySpec );

            return( publicKey );
        }
        catch( NoSuchAlgorithmException e )
        {
            // The message names the signature algorithm, while the lookup is for a DSA key
            // factory.
            throw new LicenseException( "No such Algorithm : SHA1withDSA" );
        }
        catch( InvalidKeySpecException e )
        {
            throw new LicenseException( "Invalid Public Key " );
        }

    }


    /**
     * This method decodes private keys.
     *
     * @param base64KeyString String
     * @return PrivateKey
     * @throws LicenseException
     */
    public static PrivateKey decodePrivateKey( String base64KeyString )
        throws LicenseException
    {
        try
        {

            byte[] encKey = Base64.decode( base64KeyString );

            // The private key must be in PKCS#8 form, which is the form Key.getEncoded() writes
            // for it.
            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec( encKey );

            KeyFactory keyFactory = KeyFactory.getInstance( "DSA" );

            PrivateKey privateKey = keyFactory.generatePrivate( privKeySpec );

            return( privateKey );
        }
        catch( NoSuchAlgorithmException e )
        {
            throw new LicenseException( "No such Algorithm : SHA1withDSA" );
        }
        catch( InvalidKeySpecException e )
        {
            // The message says "Public" even though the key being decoded is private.
            throw new LicenseException( "Invalid Public Key " );
        }

    }


    // Generates a key pair, reads it back and prints the keys.
    public static void main( String[] args )
        throws Exception
    {
        // Overwrites key.priv and key.pub in the working directory.
        createKeys(PRIV_KEY_FILE, PUB_KEY_FILE);
        PrivateKey priv = readPrivateKey( PRIV_KEY_FILE );

        PublicKey pub = readPublicKey( PUB_KEY_FILE );

        String pubString = printKey( pub );

        // A round trip through Base64 should yield the same encoding as pub.
        PublicKey pub2 = decodePublicKey( pubString );

        printKey( pub2 );

        System.out.println( "\n ---------" );
        System.out.println( "PUB: " + printKey( pub ) );
        System.out.println( "\n ---------" );
        System.out.println( "PUB: " + printKey( pub2 ) );

        System.out.println( "\n ---------" );
        System.out.println( "PRI: " + printKey( priv ) );

    }
}
