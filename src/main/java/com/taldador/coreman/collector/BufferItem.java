package com.taldador.coreman.collector;

import java.util.Vector;

/**
 * Storage class to store buffer items. Buffer items contain a Vector
 * containing collected contents and a boolean that defines if the
 * buffer has been stopped in the event of a buffer overrun.
 */

class BufferItem {
    /**
     * Holds BufferElement entries; getBufferContents swaps in a new BufferItem instead of clearing
     * this Vector.
     */
    public Vector v;
    public boolean mStopped;
    public BufferItem() {
        v = new Vector();
        mStopped = false;
    }
}
