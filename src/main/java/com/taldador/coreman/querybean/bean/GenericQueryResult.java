package com.taldador.coreman.querybean.bean;

import com.taldador.coreman.querybean.QueryResult;

import java.io.Serializable;

/**
 * So far it is basically a reference implementation since it doesn't
 * add any functionality to the base QueryResult class, other than simply 
 * being a single class available to the implementations package.
 * 
 */
public class GenericQueryResult extends QueryResult implements Serializable
{

}
