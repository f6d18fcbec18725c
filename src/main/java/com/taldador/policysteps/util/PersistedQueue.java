/*
 * A first-in, first-out queue of objects backed by a PageManager file. add gathers items in a
 * write buffer and stores the buffer as one page, item count first, when the next item would not
 * fit. remove serves, in order of priority, items left from a taken write buffer, the rest of the
 * current page, the oldest stored page, and then the write buffer itself. close writes the items
 * still held in memory back to the file.
 */
package com.taldador.policysteps.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistedQueue
{
	public PersistedQueue(String filename, int pageSize, PersistedQueueItemHandler itemHandler)
    	throws IOException
    {
        m_pm = new PageManager(filename, pageSize);
        m_itemHandler = itemHandler;
        m_pageSize = pageSize;
        m_writeBuffer = new ArrayList();
        m_writeBufferSize = 0;
        m_readIterator = null;
        m_readStream = null;
        m_readStreamItemsCount = 0;
    }

    public void add(Object object)
    	throws IOException
    {
        int size = m_itemHandler.getItemSize(object);
        // Four bytes of each page hold the item count, so an item may use at most pageSize - 4
        // bytes.
        if(size > m_pageSize - 4)
            throw new RuntimeException("Object is too big for PersistedQueue");
        synchronized(this)
        {
            // Example: with pageSize 100, a buffer of 60 bytes and a 40-byte item give 100 > 96,
            // so the buffer is stored as a page before the item is added.
            if(m_writeBufferSize + size > m_pageSize - 4)
                saveWriteBuffer();
            m_writeBuffer.add(object);
            m_writeBufferSize += size;
        }
    }

    private void saveWriteBuffer()
    	throws IOException
    {
        RawByteArrayOutputStream baos = new RawByteArrayOutputStream(m_pageSize);
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeInt(m_writeBuffer.size());
        Iterator iter = m_writeBuffer.iterator();
        while(iter.hasNext()) 
            m_itemHandler.writeItem(dos, iter.next());
        dos.flush();
        byte data[] = baos.getBuffer();
        m_pm.addNewPage(data);
        
        m_writeBuffer = new ArrayList(); 

        m_writeBufferSize = 0;
    }

    public Object remove()
    	throws IOException
    {
        // Items taken from the write buffer are handed out first; the iterator is dropped once its
        // last item is returned.
        if(m_readIterator != null)
        {
            Object object = m_readIterator.next();
            if(!m_readIterator.hasNext())
                m_readIterator = null;
            return object;
        }
        Object object = readFromStream();
        if(object != null)
            return object;
        Page page = null;
        synchronized(this)
        {
            page = m_pm.readFirstDataPage();
            // The page is removed as soon as it is read; its items live only in memory until
            // returned, or until close saves those not yet returned.
            m_pm.removeFirstDataPage();
            if(page == null)
            {
                int size = m_writeBuffer.size();
                if(size > 0)
                {
                    Iterator iter = m_writeBuffer.iterator();
                    // The buffer is swapped for an empty list, so items added while the iterator
                    // is still being drained start a new buffer.
                    m_writeBuffer = new ArrayList();
                    object = iter.next();
                    if(iter.hasNext())
                        m_readIterator = iter;
                    return object;
                }
            }
        }
        if(page != null)
        {
            m_readStream = new DataInputStream(new ByteArrayInputStream(page.getData()));
            // The page starts with the item count written by saveWriteBuffer; readFromStream then
            // reads one item per call.
            m_readStreamItemsCount = m_readStream.readInt();
            return readFromStream();
        }
        return null;
    }

    public void close()
    	throws IOException
    {
        synchronized(this)
        {
            if(m_pm != null)
            {
                // Items read but not yet returned, and buffered items, are persisted on close so
                // they are not lost; close twice is harmless.
                while(m_readIterator != null || m_readStreamItemsCount > 0)
                    add(remove());
                if(m_writeBuffer != null && m_writeBuffer.size() > 0)
                    saveWriteBuffer();
                m_pm.close();
                m_pm = null;
            }
        }
    }

    private Object readFromStream()
    	throws IOException
    {
        // The stream is closed and dropped after its last item, so the next remove goes on to the
        // following page.
        if(m_readStreamItemsCount > 0)
        {
            Object object = m_itemHandler.readItem(m_readStream);
            m_readStreamItemsCount--;
            if(m_readStreamItemsCount == 0)
            {
                m_readStream.close();
                m_readStream = null;
            }
            return object;
        } else
        {
            return null;
        }
    }

    private PageManager m_pm;
    private int m_pageSize;
    private PersistedQueueItemHandler m_itemHandler;
    private List m_writeBuffer;
    private int m_writeBufferSize;
    private Iterator m_readIterator;
    private DataInputStream m_readStream;
    private int m_readStreamItemsCount;
}
