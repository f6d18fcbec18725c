/*
 * Runs the same loop body in several threads at once and gathers the output as XML-like text. Each
 * thread repeats inThreadLoop nLoops times and wraps the text of every pass in thread and loop
 * tags in its own buffer. Meanwhile the calling thread waits until all threads finish or the
 * timeout passes. It then prints everything the threads wrote to the shared standard streams,
 * followed by each thread's buffer in thread order.
 */
package com.taldador.testengine.testscript;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class ThreadLoopRunner {
  int nThreads;
  long nLoops;
  String myname;
  String text;
  // execution wait timeout
  long runTimeInSeconds = 10;
  XMLHandler handler;

  public ThreadLoopRunner(int nThreads, long nLoops, String myname,
			  String text, XMLHandler handler) {
    this.nThreads = nThreads;
    this.nLoops = nLoops;
    this.myname = myname;
    this.text = text;
    this.handler = handler;
  }

  /**
   * Subclasses override this to supply the loop body; out receives the text for a single pass.
   */
  public void inThreadLoop(PrintStream out) {
    System.err.println("WRONG CODE CALLED");
    // ... override in subclass
    // leave dummy here in case Thread.runs on this class
  }

  AThread[] threads = null;

  public void run() {

    // create the specified quantity of threads
    threads = new AThread[nThreads];

    //capture output
    CaptureOutput.start();

    for (int i = 0; i < nThreads; i++) {

      threads[i] = new AThread() {
	public void run() {
	  // A fresh stream is used for each pass, so each loop element holds only that pass's output.
	  outbuf.append("<thread name='"+name+"'>");
	  int i;
	  try {
	    for (i = 0; i < nLoops; i++) {
	      // The thread name shows the current pass, for example thread 2 loop 3.
	      setName(name+" loop "+(i+1));

	      ByteArrayOutputStream captured =
		  new ByteArrayOutputStream();
	      PrintStream o = new PrintStream(captured);

	      outbuf.append("<loop no='"+(i+1)+"' nLoops='"+
			    nLoops+"'>");
	      try {
		inThreadLoop(o);
	      }
	      finally {
		// This runs in a finally block, so a pass that throws still gets its partial output and a
		// closing loop tag.
		outbuf.append(captured.toString());
		outbuf.append("</loop>");
	      }
	    }
	  }
	  finally {
	    outbuf.append("</thread>");
	  }
	}
      };

      threads[i].name = "thread "+(i+1);
    }

    for (int i = 0; i < nThreads; i++) {
      threads[i].start();
    }

    // wait for completion of all Threads or timeout
    long tStart = System.currentTimeMillis();
    boolean timeout = false;
    // errOriginal bypasses the capture that is active at this point, so this status line reaches
    // the console.
    CaptureOutput.errOriginal.println("waiting for threads");
    while (true) {
      boolean thereAreActiveThreads = false;
      for (int i = 0; i < nThreads; i++) {

	Thread th = threads[i];
	if (th.isAlive()) {
	  thereAreActiveThreads = true;
	  try {
	    // Joining for at most 100 ms per thread keeps the timeout check below running even while
	    // some threads hang.
	    th.join(100);
	  }
	  catch (InterruptedException ei) {
	  }
	}
      }

      if (!thereAreActiveThreads) {
	break;
      }

      long tNow = System.currentTimeMillis();
      // Integer division drops the milliseconds: with the limit at 10, an elapsed time of 10999 ms
      // gives 10 and keeps waiting, while 11000 ms gives 11 and stops.
      if ( (tNow - tStart) / 1000 > runTimeInSeconds) {
	timeout = true;
	break;
      }
    }

    // Capture has to stop before capturedText is read, because stopping flushes the stream.
    CaptureOutput.stop();

    if (timeout) {
      System.err.println("TIMEOUT waiting for threads");
    }
    else {
      System.err.println("threads done");
    }

    System.out.println(" <!--for all threads-->"+
		       "<output>"+
		       Util.toXMLText(CaptureOutput.capturedText()) +
		       "</output>");

    System.err.println("dumping threads");
    for (int i = 0; i < nThreads; i++) {
      System.err.println("dumping thread "+i);
      AThread th = threads[i];
      // A thread still running after a timeout has not yet reached its finally blocks, so its
      // buffer can lack the closing tags.
      StringBuffer buf = th.outbuf;
      System.out.println(buf.toString());
    }
    System.err.println("done dumping threads");

  }

}
