package com.taldador.policysteps.util;

/**
 * This is container for a data page. 
 */
public class Page
{
	/** Page number. */
    private int m_pageNo;

    /** Page number of the next page in the chain, -1 if none. */
    private int m_next;

    /** Page data. */
    private byte [] m_data;

    /**
     * Package-private so only PageManager creates pages; next is -1 at the end of a chain.
     */
    Page(int pageNo, int next, byte [] data)
    {
    	m_pageNo = pageNo;
    	m_next = next;
    	m_data = data;
    }
    
    /**
     * Get page data.
     * @return page data.
     */
    public byte [] getData()
    {
    	// The array may be PageManager's shared read buffer, which the next read overwrites.
    	return m_data;
    }
    
    int getPageNo() {return m_pageNo;}
    int getNext() {return m_next;}
    void setNext(int n) {m_next = n;}
    void setData(byte [] data) {m_data = data;}
}
