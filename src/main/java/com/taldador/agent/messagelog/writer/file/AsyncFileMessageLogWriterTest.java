/*
 * Builds a message log writer through the factory from a property map that enables the
 * asynchronous file writer, pushes one 1000-byte record through it 1000 times, then destroys it.
 * The calls run in the order the writer expects: create, init with the same context, write,
 * destroy. The test has no assertions, so it only fails if one of these calls throws.
 */
package com.taldador.agent.messagelog.writer.file;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.agent.messagelog.writer.MessageLogWriterFactory;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.policysteps.sdk.AgentContext;

import java.util.HashMap;

import junit.framework.TestCase;
import junit.textui.TestRunner;

@SuppressWarnings({"HardCodedStringLiteral"})
public class AsyncFileMessageLogWriterTest extends TestCase
{
    public AsyncFileMessageLogWriterTest(final String name)
    {
        super(name);
    }

    public void testIt() throws Exception
    {
        final String homeDir = "c:/temp";

        final HashMap map = new HashMap<>();
        map.put( "taldador.messagelog.enabled", "true" );
        map.put( "taldador.messagelog.asyncwriter.enabled", "true" );
        // This bound equals the number of writes in the loop below.
        map.put( "taldador.messagelog.asyncwriter.maxEntries", "1000" );
        map.put( "taldador.messagelog.asyncwriter.blockWhenFull", "true" );
        map.put( "taldador.messagelog.type", "file" );

        // The resource resolver is rooted at the hard-coded home directory, and the map supplies
        // the writer settings read by the factory and by init.
        final AgentContext ac = new AgentContext("SomeAgentID", new FileResourceResolver( homeDir ), map );
        final MessageLogWriterFactory factory = new MessageLogWriterFactory();
        final IMessageLogWriter writer = factory.create( ac );
        writer.init( ac );

        // A new byte array is all zeros, so it is filled with 'A' to give a readable 1000-byte
        // payload.
        byte[] bytes = new byte[1000];
        for(int i=0; i<1000; i++)
        {
            bytes[i]='A';
        }

        // The same record instance is passed to every write.
        final MessageLogData logData = new MessageLogData( "MyService", System.currentTimeMillis(), "MyMessageID", "MyContextID", "text/xml",
                                                     "MyMessageSource", "MyMessageDestination", "MyStatus", "MyLevel", "MyComponentID", "Request",
                                                     bytes);
        for(int i=0; i<1000; i++)
        {
            writer.writeMessageLog( logData );
        }

        // Without destroy, whatever the writer still holds open would not be closed when the test
        // ends.
        writer.destroy();
    }

    public static void main(final String[] args) throws Exception
    {
        TestRunner.run(fileMessageLogWriterTestClass==null?(fileMessageLogWriterTestClass=loadClass("com.taldador.agent.messagelog.writer.file.FileMessageLogWriterTest")):fileMessageLogWriterTestClass);
    }

    // Caches the class loaded by main so a second call reuses it instead of looking it up again.
    static Class fileMessageLogWriterTestClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The checked lookup failure is rethrown as an error with the original exception kept
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
