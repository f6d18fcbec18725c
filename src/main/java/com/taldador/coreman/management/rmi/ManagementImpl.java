package com.taldador.coreman.management.rmi;

import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.management.IManagementStub;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Exported over RMI on construction; the methods return plain Hashtables of String arrays so a
 * remote client needs none of the measurement classes to read them.
 */
public class ManagementImpl extends UnicastRemoteObject implements
        IManagementStub, Remote {

	public ManagementImpl() throws RemoteException {
		super();
	}

	/* 
	 * Return current queue status of application.
	 * Hash table is queue ids->status information(String[])
	 * String[0]=Max Size String[1]=Current Size
	 * 
	 */
	public Hashtable getQueueStatus() throws RemoteException {
		Hashtable result=new Hashtable();

		String[] queue_ids=MeasurementBufferFactory.getBufferIds();
		for (int t=0;t<queue_ids.length;t++)
		{
		    // A buffer removed between listing the ids and this lookup comes back null, and
		    // dereferencing it fails the whole call.
		    MeasurementBuffer current_buffer=MeasurementBufferFactory
		            .getBuffer(queue_ids[t]);

			String[] status=new String[2];
			status[0]=String.valueOf(current_buffer.getMaxSize());
			status[1]=String.valueOf(current_buffer.getSize());
			result.put(queue_ids[t],status);
		}
		return result;
	}

	/*
	 * Return current store status of application
	 * Hash table with a String of store ids -> store status(String[])
	 * String[0]=Number of Measurements String[1]=measurement id list String of
	 * form "Types : id,[id,]" with the measurement ids held by this store
	 * 
	 */
	public Hashtable getStoreStatus() throws RemoteException {
		Hashtable result=new Hashtable();
		String[] ids=MStoreFactory.getMeasurementStoreIds();
		for (int t=0;t<ids.length;t++)
		{
			
			// Each store is read in its own try so one failing store drops only that entry, not
			// the rest of the result.
			try {
	             IMStore current_store=MStoreFactory
	                     .getMeasurementStore(ids[t]);
			    String[] queue_status=new String[2];
				queue_status[0]=String.valueOf(current_store
						.getNumberOfMeasurements());
				queue_status[1]="Types : ";
				String[] types=current_store.getMeasurementIds();
				// Every id is followed by a comma, so two ids give "Types : a,b," and no ids leave
				// just "Types : ".
				for(int q=0;q<types.length;q++)
				{	queue_status[1]=queue_status[1]+types[q]+",";
				}
				
				result.put(ids[t],queue_status);
			} catch (Exception e) {
				//Stores that can't be read are left out of the result
			}
		}
		return result;
	}
	
}
