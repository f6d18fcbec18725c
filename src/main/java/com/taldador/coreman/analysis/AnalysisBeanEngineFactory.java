package com.taldador.coreman.analysis;

/**
 * Factory that returns an analysis bean engine
 *
 */
public class AnalysisBeanEngineFactory
{
    private static IAnalysisBeanEngine mAnalysisEngine;

    /**
     * Returns the IAnalysisBeanEngine instance
     *
     * @return the instance
     */
    public static IAnalysisBeanEngine getAnalysisEngine()
    {
        // Unsynchronized lazy init; concurrent first calls could each create an engine.
        if (mAnalysisEngine == null)
        {
            mAnalysisEngine = new AnalysisBeanEngine();
        }
        return mAnalysisEngine;
    }
}
