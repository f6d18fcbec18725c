/*
 * Measures elapsed wall-clock milliseconds with a three-state cycle: free, running after begin,
 * done after end. begin always restarts from scratch, end only counts while running, and a second
 * end is ignored, so the first end after a begin fixes the measurement.
 */
package com.taldador.pipelineengine.util;

/**
 *  Timer
 *
 *  simple timer
 *
 */
public class Timer
{
   private static final int FREE  = 0;
   private static final int INUSE = 1;
   private static final int DONE  = 2;

   private int    m_state;
   private long   m_begin;
   private long   m_end;

   public Timer()
   {
      reset();
   }

   public long getBeginTime()
   {
      return m_begin;
   }

   public long getEndTime()
   {
      return m_end;
   }

   public void reset()
   {
      m_begin = 0L;
      m_end   = 0L;
      m_state = FREE;
   }

   public void begin()
   {
      reset();
      m_begin = System.currentTimeMillis();
      m_state = INUSE;
   }

   public void end()
   {
      if (m_state == INUSE)
      {
         m_end   = System.currentTimeMillis();
         m_state = DONE;
      }
   }

   /**
    * For example, begin at 1000 ms and end at 1250 ms gives 250; -1 means begin and then end have
    * not both been called since the last reset.
    */
   public long elapsed()
   {
      if (m_state == DONE)
         return (m_end - m_begin);

      return(-1L);
   }
}
