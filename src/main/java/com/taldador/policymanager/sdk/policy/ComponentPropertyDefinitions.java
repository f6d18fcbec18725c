package com.taldador.policymanager.sdk.policy;

import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;

import java.util.ArrayList;

/**
 * Ordered, index-addressed list of property definition sets; indexes shift down after a removal,
 * and nothing is checked on add, so null or duplicate sets are kept.
 */
public class ComponentPropertyDefinitions {

  private ArrayList  mPropertyDefSetList;

  public ComponentPropertyDefinitions () {

      mPropertyDefSetList = new ArrayList();
  }


  /**
   *  -> Get the PropertyDefinitionSet list size
   */
  public int propertyDefinitionSetListSize() {
      return mPropertyDefSetList.size();
  }


  /**
   *  -> Get the PropertyDefinitionSet for a specific index from the property definition set list
   */
  public PropertyDefinitionSet getPropertyDefinitionSet(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0..size-1, and ClassCastException if
      // a non-PropertyDefinitionSet was ever stored.
      return (PropertyDefinitionSet)mPropertyDefSetList.get(index);
  }


  /**
   *  -> Add the PropertyDefinitionSet to the property definition set list
   */
  public void addPropertyDefinitionSet(PropertyDefinitionSet propertyDefSet) {
      mPropertyDefSetList.add(propertyDefSet);
  }


  /**
   *  -> Remove the PropertyDefinitionSet for the specified index from the property definition set list
   */
  public void removePropertyDefinitionSet(int index) {
      mPropertyDefSetList.remove(index);
  }



  /**
   *  -> Clears all PropertyDefinition Set from the property definition set list
   */
  public void clearPropertyDefinitionSetList() {
      mPropertyDefSetList.clear();
  }

}
