/*
 * Contract for an action that a rule triggers. An implementation is given its rule, parameter
 * metadata, an output directory and data rows, and is then run over a start and end date.
 */
package com.taldador.ccore.rules;

import com.taldador.ccore.rules.data.Rule;

import java.util.Date;
import java.util.List;

public interface IAction  {
  public void setRule(Rule rule);
  public void setMetaData(List metaParams);
  public void setOutputDirectory(String outputDirectory);
  public void addDataElement(List rowElement);
  public void performAction(Date startDate, Date endDate);
  public String getDisplayName();
}
