/*
 * Interactive console for the component server. main looks up an IController over RMI, then
 * commandLoop reads a line through prompt and splits it into words. The first word picks the
 * remote call, and the second word is passed as the component name. Each command prints its result
 * text or "Done". Errors are printed and the loop goes on until exit, quit or end of input.
 */
package com.taldador.ccore.sys.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class TestClient{

	private static IController myController;
	private static BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

	public static void main (String args[]) {
		try 
		{
			// A single argument is used as the RMI URL; otherwise the default matches the host,
			// port and name that CoreServer.main binds.
			if (args.length==1)
				myController =  (IController)Naming.lookup(args[0]);
			else 
				myController = (IController)Naming.lookup("rmi://localhost:2005/CoreServer");
			commandLoop();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void commandLoop() {
		
		String result = null; 
		String [] command = null;
		
		while(true) {
			result = null;
			try {											
				command = prompt();
				// prompt returns null for a blank line, so this asks again until a line has at
				// least one word.
				while(command == null) {
					command = prompt();
				}
				String op = command[0];
				// A missing name is sent as null, which CoreServer's start and stop treat as
				// start-all and stop-all.
				String cname = (command.length > 1) ? command[1] : null;
				// Unrecognised words fall through every branch and, with result still null, print
				// "Done".
				if (op.equals("list")) 
					result = listComponents(); 
				else if (op.equals("start")) 							
					myController.start(cname);				
				else if (op.equals("stop")) 				
					myController.stop(cname);														
				else if (op.equals("init")) 				
					myController.init(cname);				
				else if (op.equals("pause")) 				
					myController.pause(cname);				
				else if (op.equals("help")) 				
					usage();				
				else if (op.equals("exit") || op.equals("quit")) 				
					break;								
			}
			catch(Exception e) 
			{								
				result = "Error \n " + e.getMessage();
				e.printStackTrace();
			}
			if (result != null) 
				System.out.println(result);
			else 
				System.out.println("Done");
		}
	}
	
	public static String listComponents() {
		StringBuffer result = new StringBuffer();
		try {
			Vector vec = myController.listComponents();
			for (int i=0; i<vec.size(); i++) {
				Hashtable ht = (Hashtable)vec.get(i);
				result.append("\n Component [" 
						+ i 
						+ "] : " 
						+ ht.get("Name"));
			}
		}catch(Exception e) {
			result.append(e.getMessage());
		}
		return result.toString();
	}
	
	public static void usage() {
		System.out.println(
/* Utilities */
			"The following commands are available :\n "
			+ "help\n "
			+"list\n "
// component Specific commands
			+"init  [component-name ] \n "
			+"start [component-name ] \n "
			+"pause [component-name ] \n "
			+"stop  [component-name ] ");
	}
	
	public static String[] prompt() 
	{
		String cmd = null; 
		
		while (cmd == null) 
		{		
			System.out.print("[ccore-admin] ");			
			// End of input, where readLine returns null, becomes an exit command so the loop ends;
			// an IOException leaves cmd null and prompts again.
			try {   cmd = br.readLine(); if (cmd == null) return new String[] {"exit"}; } catch (IOException ioe) { }
		}
		
		StringTokenizer tok = new StringTokenizer(cmd); 
		int numArgs = tok.countTokens();
		if (numArgs == 0) 
			return null;
		String [] cmdArgs = new String[numArgs];
		
		for (int i=0; i<numArgs; i++) 
			cmdArgs[i] = tok.nextToken();
		return cmdArgs;		
	}
}
