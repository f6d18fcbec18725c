/*
 * Maps a reader name to an IMessageLogReader. Only "dbreader", matched in any letter case,
 * produces a reader; the database reader class is loaded by name and built with its no-argument
 * constructor. Any other name yields null.
 */
package com.taldador.ccore.rules.logreader;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

public class ReaderFactory
{
    private static final String DB_READER_CLASS = "com.taldador.ccore.rules.logreader.db.DBMessageLogReader";

    public static final String DB_READER = "dbreader";
	
	private static final ILogger LOGGER = LogManager.getLogger(ReaderFactory.class);

    public static IMessageLogReader createReader( String reader )
	{
		IMessageLogReader logReader = null;
		if(reader.equalsIgnoreCase(DB_READER))
		{
			Class readerClass = null;
			try
			{
				// Because the class is loaded by name, a missing class shows up only at run time.
				// That case, and a failed construction, are each logged as SEVERE and return null,
				// so callers must check the result.
				readerClass = Class.forName(DB_READER_CLASS);
				logReader = (IMessageLogReader)readerClass.newInstance();
			}
			catch(ClassNotFoundException cnfex)
			{
				LOGGER.log(Level.SEVERE,DB_READER_CLASS + " not found");
				return( null );
			}
			catch(InstantiationException inex)
			{
				LOGGER.log(Level.SEVERE,"Can not create instance of the Class " + DB_READER_CLASS);
				return( null );
			}
			catch(IllegalAccessException illex)
			{
				LOGGER.log(Level.SEVERE,"Can not create instance of the Class " + DB_READER_CLASS);
				return( null );
			}		
		}	

		return( logReader );
	}

}
