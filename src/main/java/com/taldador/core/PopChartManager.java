/*
 * Controls an external chart server through configured commands and HTTP probes. check starts
 * restart on a new thread only when auto-launch is enabled and the server is not fully up. restart
 * runs stop, polls until the server stops answering, runs start and polls until it answers.
 * Liveness is judged by GET / on three local ports: all three must return 200 for running, and
 * none may for dead.
 */
package com.taldador.core;

import HTTPClient.HTTPConnection;
import HTTPClient.URI;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;

public class PopChartManager
{
  private static final ILogger LOGGER = LogManager.getLogger(PopChartManager.class);

  /**
   * Guarded by the class lock; while it is set, a concurrent restart returns false at once instead
   * of running stop and start a second time.
   */
  private static boolean m_restarting = false;

  public static void check()
  {
    if (isAutoLaunchEnabled())
    {
      if (isRunning())
      {
        LOGGER.log(Level.INFO, "Chart Server is already running");
      }
      else
      {
         // restart in the background so the caller is not blocked
        new Thread()
        {
          public void run()
          {
            restart();
          }
        }.start();
      }
    }
  }

  public static boolean restart()
  {
    synchronized (PopChartManager.class)
    {
      if (m_restarting)
      {
        LOGGER.log(Level.INFO, "Chart Server is already restarting");
        return false;
      }

      m_restarting = true;
    }

    try
    {
      stop();

      final int WAIT_TIME = 5000;
      final int MAX_DEAD_TIME = 100 * 1000;
      // 100000 / 5000 gives 20 polls, so stop gets about 100 seconds to take effect before start
      // runs anyway.
      final int MAX_DEAD_LOOPS = MAX_DEAD_TIME / WAIT_TIME;

      int i = 0;

      while (i < MAX_DEAD_LOOPS)
      {
        try
        {
          Thread.sleep(WAIT_TIME);
        }
        catch (InterruptedException ie)
        {
        }

        if (!isDead())
        {
          // If the chart server is still running, wait again for a while


          i++;
        }
        else
        {
          try
          {
            Thread.sleep(2000);
          }
          catch (InterruptedException e)
          {
          }

          break;
        }

      }

      start();

      final int RESPONSE_WAIT_TIME = 5000;
      final int MAX_RESPONSE_TIME = 25 * 1000;
      // 25000 / 5000 gives 5 checks spaced 5 seconds apart; the first comes right after start, and
      // false is returned if none sees all three ports up.
      final int MAX_RESPONSE_LOOPS = MAX_RESPONSE_TIME / RESPONSE_WAIT_TIME;

      for (i = 0; i < MAX_RESPONSE_LOOPS; i++)
      {
        if (isRunning())
        {
          return true;
        }

        try
        {
          Thread.sleep(RESPONSE_WAIT_TIME);
        }
        catch (InterruptedException ie)
        {
        }
      }

      return false;
    }
    finally
    {
      synchronized (PopChartManager.class)
      {
        // Reset in finally so an exception during stop, start or polling cannot block every later
        // restart.
        m_restarting = false;
      }
    }
  }

  public static boolean isAutoLaunchEnabled()
  {
    return getConfig().getBoolean("corda/serverMode/autoLaunch/enabled");
  }

  public static void start()
  {
    String popChartStartPath = getConfig().getPathProperty("corda/serverMode/autoLaunch/startPath");

    LOGGER.log(Level.INFO, "Starting Chart Server");
    execute(popChartStartPath);
  }

  public static void stop()
  {
    String popChartStopPath = getConfig().getPathProperty("corda/serverMode/autoLaunch/stopPath");

    LOGGER.log(Level.INFO, "Stopping Chart Server");
    execute(popChartStopPath);
  }

  private static void execute(String path)
  {
    try
    {
      // The path runs as a command split on whitespace, with no shell; it is not waited for, so
      // its effect shows only through the HTTP probes.
      Runtime.getRuntime().exec(path);
    }
    catch (IOException e)
    {
      LOGGER.log(Level.SEVERE, "Failed to execute " + path, e);
    }
  }

  public static boolean isRunning()
  {
    return (
      pingUrl("http://127.0.0.1:2001") &&
      pingUrl("http://127.0.0.1:2002") &&
      pingUrl("http://127.0.0.1:2004"));
  }

  private static boolean isDead()
  {
    boolean isAlive = (
      pingUrl("http://127.0.0.1:2001") ||
      pingUrl("http://127.0.0.1:2002") ||
      pingUrl("http://127.0.0.1:2004"));

    if (!isAlive)
    {
      LOGGER.log(Level.INFO, "Chart Server is now dead");
    }

    return !isAlive;
  }

  private static boolean pingUrl(String url)
  {
    try
    {
      HTTPConnection con = new HTTPConnection(new URI(url));

      // Any failure, such as a refused connection, is caught below and counts as not answering.
      return con.Get("/").getStatusCode() == 200;
    }
    catch (Exception e)
    {
      // ignore
    }

    return false;
  }

  private static Config getConfig()
  {
    return ServerConfig.getInstance().getConfig();
  }
}
