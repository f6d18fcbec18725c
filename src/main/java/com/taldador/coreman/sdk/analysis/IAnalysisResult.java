package com.taldador.coreman.sdk.analysis;

import java.io.Serializable;

/**
 * Marker interface for results produced by analysis beans.
 */
public interface IAnalysisResult
    extends Serializable
{
}
