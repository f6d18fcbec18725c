/*
 * Inner node of an expression tree that joins a left and a right operand with one of five
 * operators coded as ints. The string and int converters translate between operator text and those
 * codes. toString, equals and clone each recurse into both operands, so they need both to be set.
 */
package com.taldador.coreman.sdk.rule;

public class BinaryOperation extends Expression {
  public static final int GREATER = 1;
  public static final int SMALLER = 2;
  public static final int EQUAL = 3;
  public static final int OR = 4;
  public static final int AND = 5;

  /**
   * Holds one of the codes above; left unset it is 0, which matches no code.
   */
  private int mOperator;
  private Expression mLeft;
  private Expression mRight;

  public static final String GREATER_STR = ">";
  public static final String GREATER_STR_2 = "GREATER";
  public static final String SMALLER_STR = "<";
  public static final String SMALLER_STR_2 = "SMALLER";
  public static final String EQUAL_STR = "=";
  public static final String OR_STR = "OR";
  public static final String AND_STR = "AND";

  public BinaryOperation() {
    super();
  }

  public void setLeft(Expression inLeft) {
    mLeft = inLeft;
  }

  public Expression getLeft() {
    return mLeft;
  }

  public void setRight(Expression inRight) {
    mRight = inRight;
  }

  public Expression getRight() {
    return mRight;
  }

  public void setOperator(int inOperator) {
    mOperator = inOperator;
  }

  public int getOperator() {
    return mOperator;
  }

  public Object clone() {
    BinaryOperation result = new BinaryOperation();
    result.setOperator(getOperator());
    result.setLeft((Expression)getLeft().clone());
    result.setRight((Expression)getRight().clone());
    return result;
  }

  /**
   * The symbol and word forms map to the same code, so both GREATER and > give 1. Unmatched text,
   * including lowercase words, gives -1.
   */
  public static int convertOperator(String inOperator) {
    if (inOperator.equals(GREATER_STR) || inOperator.equals(GREATER_STR_2)) {
      return BinaryOperation.GREATER;
    } else if (inOperator.equals(SMALLER_STR) || inOperator.equals(SMALLER_STR_2)) {
      return BinaryOperation.SMALLER;
    } else if (inOperator.equals(EQUAL_STR)) {
      return BinaryOperation.EQUAL;
    } else if (inOperator.equals(OR_STR)) {
      return BinaryOperation.OR;
    } else if (inOperator.equals(AND_STR)) {
      return BinaryOperation.AND;
    }

    return -1;
  }

  /**
   * Returns only the symbol form, so the text GREATER comes back as >. An unknown code gives null.
   */
  public static String convertOperator(int inOperator) {
    switch (inOperator) {
      case BinaryOperation.GREATER:
        return GREATER_STR;
      case BinaryOperation.SMALLER:
        return SMALLER_STR;
      case BinaryOperation.EQUAL:
        return EQUAL_STR;
      case BinaryOperation.OR:
        return OR_STR;
      case BinaryOperation.AND:
        return AND_STR;
    }
    return null;
  }

  /**
   * With left (Variable x), right (5) and GREATER, this builds ((Variable x) > (5)). The extra 10
   * in the capacity covers the brackets, spaces and operator.
   */
  public String toString() {
    String right = getRight().toString();
    String left = getLeft().toString();
    StringBuffer result = new StringBuffer(right.length() + left.length() + 10);
    result.append("(").append(left);
    result.append(" ").append(convertOperator(getOperator()));
    result.append(" ").append(right);
    result.append(")");
    return result.toString();
  }

  /**
   * Compares the operators first and then both operands recursively. An exception, such as one
   * from a null operand, is caught and gives false.
   */
  public boolean equals(Object obj) {
    try {
      if (obj == null || !(obj instanceof BinaryOperation)) {
        return false;
      }

      BinaryOperation var = (BinaryOperation)obj;
      return (getOperator() == var.getOperator() && getLeft().equals(var.getLeft()) &&
        getRight().equals(var.getRight()));
    } catch (Exception e) {
      return false;
    }
  }
}
