/*
 * Converts rules between the internal MpRule expression tree and the SOAP bean classes in both
 * directions, recursing through binary operations. Each createSoapX method copies one node's
 * fields into a new bean, and each createX reverses it. The dispatchers createSoapExpression and
 * createExpression pick the converter by runtime type and return null for any type they do not
 * recognise, including null. Class beans hold only a name and parameters, so turning a bean back
 * into a rule calls AbstractFactory.callFactory again for every class node.
 */
package com.taldador.coreman.sdk.rule.soap;

import com.taldador.coreman.sdk.rule.BasicBucket;
import com.taldador.coreman.sdk.rule.BasicClass;
import com.taldador.coreman.sdk.rule.BasicConstant;
import com.taldador.coreman.sdk.rule.BasicStatistic;
import com.taldador.coreman.sdk.rule.BasicVariable;
import com.taldador.coreman.sdk.rule.BinaryOperation;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.util.AbstractFactory;

import java.util.Vector;

/**
 * This class convert between Rule used internally and object ready
 * to be used as a SOAP Complex type.
 */
public class SoapFactory
{
    public static SoapRule createSoapRule(MpRule inRule)
    {
        SoapRule result = new SoapRule();
        // The rule's id travels as the bean's name, and createRule maps it back.
        result.setName(inRule.getId());
        result.setEnabled(inRule.getEnabled());
        result.setDescription(inRule.getDescription());
        result.setAction(createSoapExpClass(inRule.getAction()));
        result.setCondition(createSoapExpression(inRule.getCondition()));
        return result;
    }

    public static SoapExpClass createSoapExpClass(BasicClass inClass)
    {
        SoapExpClass result = new SoapExpClass();
        result.setClassName(inClass.getName());

        // Parameters are added one by one to the bean's own Vector, so later changes to that
        // Vector do not reach the BasicClass.
        String[] params = inClass.getParams();

        for(int index=0; index < params.length; index++)
        {
            result.addParam(params[index]);
        }

        return result;
    }

    /**
     * BasicStatistic and BasicBucket are tested before BasicVariable because both are assignable
     * to BasicVariable, as XmlFactory's build methods show. Reversing the order would send them to
     * createSoapExpVariable and lose the part or bucket id. Unknown types and null give null
     * rather than an exception.
     */
    public static SoapExpression createSoapExpression(Expression inExpression)
    {
        if(inExpression instanceof BasicClass) {
            return createSoapExpClass((BasicClass) inExpression);
        }  else if(inExpression instanceof BasicStatistic) {
            return createSoapExpStatistic((BasicStatistic) inExpression);
        } else if(inExpression instanceof BasicConstant) {
            return createSoapExpConstant((BasicConstant) inExpression);
		} else if(inExpression instanceof BasicBucket) {
			return createSoapExpBucket((BasicBucket) inExpression);
        } else if(inExpression instanceof BasicVariable) {
            return createSoapExpVariable((BasicVariable) inExpression);
		} else if(inExpression instanceof BinaryOperation) {
            return createSoapBinaryOperation((BinaryOperation) inExpression);
        }

        return null;
    }

    public static SoapExpVariable createSoapExpVariable(BasicVariable inVariable)
    {
        SoapExpVariable result = new SoapExpVariable();
        result.setName(inVariable.getName());
        return result;
    }

    public static SoapExpConstant createSoapExpConstant(BasicConstant inConstant)
    {
        SoapExpConstant result = new SoapExpConstant();
        result.setValue(inConstant.getValue());
        return result;
    }

    public static SoapExpStatistic createSoapExpStatistic(BasicStatistic inStats)
    {
        SoapExpStatistic result = new SoapExpStatistic();
        result.setVariableName(inStats.getName());
        result.setPart(inStats.getPart());
        return result;
    }

	 public static SoapExpBucket createSoapExpBucket(BasicBucket inBucket)
	 {
        SoapExpBucket result = new SoapExpBucket();
        result.setVariableName(inBucket.getName());
        result.setBucketId(inBucket.getBucketId());
        return result;		
	 }

    /**
     * Both sides are converted recursively; the operator int passes through unchanged, and
     * createBinaryOperation copies it back the same way.
     */
    public static SoapBinaryOperation createSoapBinaryOperation(BinaryOperation inOperation)
    {
        SoapBinaryOperation result = new SoapBinaryOperation();
        result.setLeft(createSoapExpression(inOperation.getLeft()));
        result.setRight(createSoapExpression(inOperation.getRight()));
        result.setOperator(inOperation.getOperator());
        return result;
    }

    /**
     * Transform a SoapRule to an internal MpRule.
     */
    public static MpRule createRule(SoapRule inRule)
    {
        // The action goes through createClass, so an unresolvable class name raises
        // RuleStoreException out of this method even though it declares no throws clause; a
        // condition of unknown type becomes null.
        MpRule result = new MpRule(inRule.getName());
        result.setDescription(inRule.getDescription());
        result.setAction(createClass(inRule.getAction()));
        result.setEnabled(inRule.getEnabled());
        result.setCondition(createExpression(inRule.getCondition()));
        return result;
    }

    /**
     * Builds the parameter Vector from the bean's array copy, then asks
     * AbstractFactory.callFactory for the instance with the same strings. Any exception from it is
     * wrapped as RuleStoreException 'Invalid class' with the cause kept. A bean with no parameters
     * passes an empty array.
     */
    public static BasicClass createClass(SoapExpClass inClass)
        throws RuleStoreException
    {
        // Get Parameters
        Vector params = new Vector();
        String[] str_params =  inClass.getParams();

        for(int index=0; index < str_params.length; index++)
        {
            params.addElement(str_params[index]);
        }

        BasicClass result = new BasicClass(inClass.getClassName(), params);

        try
        {
            result.setInstance(AbstractFactory.callFactory(inClass.getClassName(), str_params));
        }
        catch(Exception e)
        {
            throw new RuleStoreException("Invalid class", e);
        }

        return result;
    }

    /**
     * Each bean class extends SoapExpression directly, so the order of these checks does not
     * change the result; an unknown subtype or null yields null.
     */
    public static Expression createExpression(SoapExpression inExpression)
    {
        if(inExpression instanceof SoapExpClass) {
            return createClass((SoapExpClass) inExpression);
        } else if(inExpression instanceof SoapExpVariable) {
            return createVariable((SoapExpVariable) inExpression);
        } else if(inExpression instanceof SoapExpStatistic) {
            return createStatistic((SoapExpStatistic) inExpression);
        } else if(inExpression instanceof SoapExpConstant) {
            return createConstant((SoapExpConstant) inExpression);
		} else if(inExpression instanceof SoapExpBucket) {
			return createBucket((SoapExpBucket) inExpression);
        } else if(inExpression instanceof SoapBinaryOperation) {
            return createBinaryOperation((SoapBinaryOperation) inExpression);
        }

        return null;
    }

    public static BasicVariable createVariable(SoapExpVariable inVariable)
    {
        BasicVariable result = new BasicVariable();
        result.setName(inVariable.getName());
        return result;
    }

    public static BasicConstant createConstant(SoapExpConstant inConstant)
    {
        BasicConstant result = new BasicConstant();
        result.setValue(inConstant.getValue());
        return result;
    }

    /**
     * The bean's variableName becomes the statistic's name, mirroring createSoapExpStatistic; the
     * bucket converter below does the same alongside its id.
     */
    public static BasicStatistic createStatistic(SoapExpStatistic inStats)
    {
        BasicStatistic result = new BasicStatistic();
        result.setName(inStats.getVariableName());
        result.setPart(inStats.getPart());
        return result;
    }

	 public static BasicBucket createBucket(SoapExpBucket inBucket)
	 {
        BasicBucket result = new BasicBucket();
        result.setName(inBucket.getVariableName());
        result.setBucketId(inBucket.getBucketId());
        return result;		
	 }

    public static BinaryOperation createBinaryOperation(SoapBinaryOperation inOperation)
    {
        BinaryOperation result = new BinaryOperation();
        result.setLeft(createExpression(inOperation.getLeft()));
        result.setRight(createExpression(inOperation.getRight()));
        result.setOperator(inOperation.getOperator());
        return result;
    }
}
