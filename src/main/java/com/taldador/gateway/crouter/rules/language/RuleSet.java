package com.taldador.gateway.crouter.rules.language;

import org.apache.xerces.util.XMLChar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 *  A RuleSet instance is a collection of instances of {@link BindAction}
 *  objects and {@link Rule} objects.
 *
 *  
 */
public class RuleSet {

    private String mName;
    private ArrayList mBindList = new ArrayList();
    private ArrayList mRuleList = new ArrayList();
    /**
     * The map stays null until setNamespaceMap is called, so getNamespaceMap can return null.
     */
    private Map mNSMap;

    /**
     *  Creates a new RuleSet object.
     *
     *  @param  name    Name representing this rule set
     */
    public RuleSet(String name)
    {
        // The name is never null, whether it comes from this constructor or from setName.
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Return the name for this rule set object.
     *
     *  @return the name of this rule set object
     */
    public String getName()
    {
        return (mName);
    }

    /**
     *  Set the name for this rule set object.
     *
     *  @param  name    Name representing this rule set
     *  @throws IllegalArgumentException if name is null
     */
    public void setName(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Return a Map representing namespaces that will be defined when the
     *  rules in this rule set are executed. It is assumed that the entries
     *  of this map will be in the form of "key=uri", where "key" is the
     *  namespace prefix.
     *
     *  @return a map of namespaces
     */
    public Map getNamespaceMap()
    {
        return (mNSMap);
    }

    /**
     *  Set the namespaces that will be defined when the rules in this rule
     *  set are executed. It is assumed that the entries of this map will be
     *  in the form of "key=uri", where "key" is the namespace prefix.
     *
     *  @param  nsMap   A Map containing the namespaces and prefixes
     *  @throws IllegalArgumentException if a prefix is not a valid NCName
     */
    public void setNamespaceMap(Map nsMap)
    {
        // A null map makes this line throw NullPointerException; every key must be a String or the
        // cast fails.
        Iterator itr = nsMap.keySet().iterator();
        while (itr.hasNext()) {
            String nsRef = (String) itr.next();
            // Every prefix is checked before the field is written, so one invalid prefix leaves
            // the previous map unchanged.
            if (!XMLChar.isValidNCName(nsRef)) {
                throw new IllegalArgumentException("Invalid namespace prefix - " + nsRef);
            }
        }
        // The caller's map is stored as is, so changes the caller makes to it later are seen here
        // and are not validated.
        mNSMap = nsMap;
    }

    /**
     *  Returns the number of bind objects this rule set contains.
     *
     *  @return number of bind objects.
     */
    public int bindSize()
    {
        return (mBindList.size());
    }

    /**
     *  Returns an bind object at the specified index.
     *
     *  @param  index   the index of the bind object
     *  @return bind object at the specified index
     */
    public BindAction getBind(int index)
    {
        return ((BindAction) mBindList.get(index));
    }

    /**
     *  Search for the index of the bind action with the specified name.
     *  If there is no matching bind action, -1 is returned.
     *
     *  @param  bindName    name of bind action
     *  @return the index of the bind action
     */
    public int indexOfBind(String bindName)
    {
        // The first match wins: with duplicate names the lower index is returned.
        for (int i = 0; i < mBindList.size(); i++) {
            BindAction cur = (BindAction) mBindList.get(i);
            // A null element in the list would throw NullPointerException here; a null bindName
            // simply matches nothing.
            if (cur.getName().equals(bindName)) {
                return (i);
            }
        }
        return (-1);
    }

    /**
     *  Adds a bind object to the rule set.
     *
     *  @param  bind    the bind object
     */
    public void addBind(BindAction bind)
    {
        // No check is made for names that are already present, so indexOfBind may find an earlier
        // bind with the same name.
        mBindList.add(bind);
    }

    /**
     *  Removes a bind object at the specified index.
     *
     *  @param  index   the index of the bind object
     */
    public void removeBind(int index)
    {
        mBindList.remove(index);
    }

    /**
     *  Removes all bind objects from this rule set object.
     */
    public void clearBinds()
    {
        mBindList.clear();
    }

    /**
     *  Returns the number of rule objects this rule set contains.
     *
     *  @return number of rule objects.
     */
    public int ruleSize()
    {
        return (mRuleList.size());
    }

    /**
     *  Returns a rule object at the specified index.
     *
     *  @param  index   the index of the rule object
     *  @return rule object at the specified index
     */
    public Rule getRule(int index)
    {
        // An index out of range makes the list throw IndexOutOfBoundsException.
        return ((Rule) mRuleList.get(index));
    }

    /**
     *  Adds a rule object to this rule set.
     *
     *  @param  rule    the rule object
     */
    public void addRule(Rule rule)
    {
        // Rules are kept in insertion order; the priority of a rule has no effect on where it is
        // placed.
        mRuleList.add(rule);
    }
    
    /**
     *  Adds a rule object to this rule set at the specified index.
     *
     *  @param  index   index of the location
     *  @param  rule    the rule object
     */
    public void addRule(int index, Rule rule)
    {
        // Rules at this index and after it shift up by one; an index outside 0 to ruleSize() makes
        // the list throw IndexOutOfBoundsException.
        mRuleList.add(index, rule);
    }

    /**
     *  Removes a rule object at the specified index.
     *
     *  @param  index   the index of the rule object
     */
    public void removeRule(int index)
    {
        // Later rules shift down by one index, so indices read before this call become stale.
        mRuleList.remove(index);
    }

    /**
     *  Removes all rules from this rule set object.
     */
    public void clearRules()
    {
        mRuleList.clear();
    }

}
