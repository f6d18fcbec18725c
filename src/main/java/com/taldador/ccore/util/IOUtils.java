package com.taldador.ccore.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IOUtils
{
    /**
     * Copies the input to its end into the output; neither stream is closed.
     */
    public static void writeTo(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream. Each chunk of up to 4096 bytes is written as it
        // is read.
        for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
