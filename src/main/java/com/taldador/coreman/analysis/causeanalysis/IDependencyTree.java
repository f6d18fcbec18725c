/*
 * Supplies the ids of the nodes that a given node depends on.
 */
package com.taldador.coreman.analysis.causeanalysis;

import java.util.Set;

public interface IDependencyTree
{
	public static IDependencyTree INSTANCE = null;

	public Set getDependedNodeIds(String nodeId);
}
