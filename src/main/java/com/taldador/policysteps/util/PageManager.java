package com.taldador.policysteps.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Persistent Queue Page Manager. This class manages pages in PageFile.
 */
public class PageManager
{
    /**
     * File layout: a 1024-byte header holding five ints, then fixed-size slots of a 10-byte page
     * header plus pageSize data bytes. Only 4 header bytes per page are used.
     */
    private static final int HEADER_LENGTH = 1024;
    private static final int PAGE_HEADER_LENGTH = 10;

    private RandomAccessFile m_raf;
	private int m_pageSize;
    private int m_firstDataPage; 	// First data page, -1 if none.
    private int m_lastDataPage;		// Last data page, -1 if none.
    private int m_firstFreePage;	// First free page ready to reuse, -1 if none.
    private int m_totalPages;		// Total number of pages in the PageFile.
    private byte [] m_buffer;

	
	/**
	 * Page Manager constructor.
	 * @param filename Page file name.
	 * @param pageSize page size.
	 */
	public PageManager(String filename, int pageSize)
		throws IOException
	{
		// An existing file keeps its stored page size; the pageSize argument is then ignored.
		File file = new File (filename); 
		if (file.exists())
		{
			// Mode "rws" makes every write synchronous with storage, so the header and links
			// survive a crash between calls.
			m_raf = new RandomAccessFile (filename, "rws");
			readHeaders();
		} else
		{
			m_raf = new RandomAccessFile (filename, "rws");			
			m_pageSize = pageSize;
			m_firstDataPage = -1;
			m_lastDataPage = -1;
			m_firstFreePage = -1;
			m_totalPages = 0;
			writeHeaders();
		}
		// Shared read buffer; pages from readFirstDataPage reuse it, so only one page is valid at
		// a time.
		m_buffer = new byte[m_pageSize];
	}
	
	/**
	 * Close Page Manager. 
	 */
	public void close()
		throws IOException
	{
		if (m_raf != null)
		{
			m_raf.close();
			m_raf = null;
		}
		m_buffer = null;
	}
	
	private void readHeaders()
		throws IOException
	{
		m_raf.seek(0);
		m_pageSize = m_raf.readInt();			
		m_firstDataPage = m_raf.readInt();
		m_lastDataPage = m_raf.readInt();
		m_firstFreePage = m_raf.readInt();
		m_totalPages = m_raf.readInt();
	}
	
	private void writeHeaders()
		throws IOException
	{
		m_raf.seek(0);
		m_raf.writeInt(m_pageSize);
		m_raf.writeInt(m_firstDataPage);
		m_raf.writeInt(m_lastDataPage);
		m_raf.writeInt(m_firstFreePage);
		m_raf.writeInt(m_totalPages);
	}
	
	/**
	 * Add new Page to the end of the queue.
	 * @param bytes page data.
	 * @return new Page.
	 */
	public Page addNewPage(byte [] bytes)
		throws IOException
	{
		int pageNo;
		// Free pages are reused before the file grows; otherwise the page number is the next slot
		// past the end.
		if (m_firstFreePage < 0)
		{
			pageNo = m_totalPages;
			m_totalPages++;
		} else
		{
			pageNo = m_firstFreePage;
			Page ffp = readPageHeader(m_firstFreePage);
			m_firstFreePage = ffp.getNext();
		}
		// The old tail is linked to the new page before the header is rewritten, keeping the chain
		// reachable from the stored first page.
		if (m_lastDataPage >= 0)
		{
			Page ldp = readPageHeader(m_lastDataPage);
			ldp.setNext(pageNo);
			writePageHeader(ldp);			
		}
		if (m_firstDataPage < 0)
		{
			m_firstDataPage = pageNo;
		}
		m_lastDataPage = pageNo;
		Page page = new Page(pageNo, -1, bytes);
		writePage(page);
		writeHeaders();
		return page;
	}
	
	private Page readPageHeader(int pageNo)
		throws IOException
	{
		m_raf.seek(getPageOffset(pageNo));
		int next = m_raf.readInt();
		Page p = new Page(pageNo, next, null);
		return p;
	}
	
	private Page readPage(int pageNo, byte [] buffer)
		throws IOException
	{
		Page p = readPageHeader(pageNo);
		byte [] data = buffer;
		// The stored data length must equal the page size, since data is read with readFully to
		// the full slot.
		if (buffer == null || data.length != m_pageSize)
		{
			data = new byte[m_pageSize];
		}
		m_raf.readFully(data, 0, data.length);
		p.setData(data);
		return p;
	}
	
	/**
	 * Read first data page from the page queue.
	 * @return first data page, null if there is no data.
	 */
	public Page readFirstDataPage()
		throws IOException
	{
		if (m_firstDataPage >= 0)
		{
			return readPage(m_firstDataPage, m_buffer);
		} else
		{
			return null;
		}
	}
	
	/**
	 * Write Page.
	 */
	public void writePage(Page page)
		throws IOException
	{
		writePageHeader(page);
		// Relies on writePageHeader leaving the file pointer just after the next link; data
		// shorter than the page size leaves the rest of the slot unchanged.
		m_raf.write(page.getData(), 0, page.getData().length);		
	}
	
	/**
	 * Write page header.
	 */
	public void writePageHeader(Page page)
		throws IOException
	{
		m_raf.seek(getPageOffset(page.getPageNo()));
		m_raf.writeInt(page.getNext());		
	}
	
	/**
	 * Remove first data page from the page queue. 
	 */
	public void removeFirstDataPage()
		throws IOException
	{
		// Removing from an empty queue does nothing.
		if (m_firstDataPage < 0)
		{
			return;
		}
		Page p = readPageHeader(m_firstDataPage);
		m_firstDataPage = p.getNext();
		if (m_firstDataPage < 0)
		{
			m_lastDataPage = -1;
		}
		// The removed page becomes the head of the free list, so freed pages are reused in
		// last-in, first-out order.
		p.setNext(m_firstFreePage);
		writePageHeader(p);
		m_firstFreePage = p.getPageNo();
		writeHeaders();
	}
	
	private long getPageOffset(int pageNo)
	{
		// Example with pageSize 100: page 2 starts at 1024 + 110 * 2 = 1244.
		return HEADER_LENGTH + (PAGE_HEADER_LENGTH + m_pageSize) * pageNo;
	}
	

}
