/*
 * Wraps one boxed Java primitive value and carries out the interpreter's arithmetic, bitwise,
 * shift, comparison and conversion operations on it. Each operation reads the wrapped value, works
 * on it as a double, float, long or int depending on the operand types, and returns a new
 * PrimitiveType; no operation changes an existing instance. getClazz recovers the primitive Class
 * from the wrapper's runtime class, and larger and convertTo use it to choose and reach a result
 * type. The static assignable table says which primitive type may receive another without a cast,
 * and Symbol uses it together with convertTo when storing values.
 */
package Iava;

class PrimitiveType {
  /**
   * Type codes that serve as row and column indices into the assignable table; typeCode maps a
   * primitive Class to one of them.
   */
  private static final int BOOL     = 0;
  private static final int CHAR     = 1;
  private static final int BYTE     = 2;
  private static final int SHORT    = 3;
  private static final int INT      = 4;
  private static final int LONG     = 5;
  private static final int FLOAT    = 6;
  private static final int DOUBLE   = 7;

  // indexed by [target type code][source type code]
  private static final boolean[][] assignable =
  {
    { true, false, false, false, false, false, false, false }, // bool
    { false,  true, false, false, false, false, false, false },
    { false, false,  true, false, false, false, false, false },
    { false, false,  true,  true, false, false, false, false },
    { false,  true,  true,  true,  true, false, false, false },
    { false,  true,  true,  true,  true,  true, false, false },
    { false,  true,  true,  true,  true,  true,  true, false },
    { false,  true,  true,  true,  true,  true,  true,  true },
  };

  /**
   * Boxed wrapper such as Integer or Character. It is set only through assign from a constructor,
   * so it is never null afterwards and never changes.
   */
  private Object value;

  /**
   * Every constructor funnels into assign. The Object overload accepts any non-null object, and
   * for a value that is not a primitive wrapper getClazz returns null.
   */
  PrimitiveType(Boolean value)
  {
    assign(value);
  }

  PrimitiveType(Byte value)
  {
    assign(value);
  }

  PrimitiveType(Character value)
  {
    assign(value);
  }

  PrimitiveType(Double value)
  {
    assign(value);
  }

  PrimitiveType(Float value)
  {
    assign(value);
  }

  PrimitiveType(Integer value)
  {
    assign(value);
  }

  PrimitiveType(Long value)
  {
    assign(value);
  }

  PrimitiveType(Object value)
  {
    assign(value);
  }

  PrimitiveType(Short value)
  {
    assign(value);
  }

/**
 * Code for operators operating on primitive types
 */

  PrimitiveType add(PrimitiveType that) throws Exception
  {
    // Binary numeric promotion: a double on either side gives a Double, otherwise float gives a
    // Float, then long a Long, and everything else, including byte plus short, an Integer. For
    // example, Byte 3 plus Short 4 gives Integer 7, and Integer 2 plus Long 5 gives Long 7. Int
    // and long sums wrap on overflow as in Java.
    Number numeric = null;

    Class  thisClass = getClazz();
    Class  thatClass = that.getClazz();

    Number thisValue = (Number)this.value;
    Number thatValue = (Number)that.value();

    if(thisClass.equals(double.class) || thatClass.equals(double.class))
      numeric = new Double  (thisValue.doubleValue() + thatValue.doubleValue());
    else
    if(thisClass.equals(float.class)  || thatClass.equals(float.class))
      numeric = new Float   (thisValue.floatValue()  + thatValue.floatValue());
    else
    if(thisClass.equals(long.class)   || thatClass.equals(long.class))
      numeric = new Long    (thisValue.longValue()   + thatValue.longValue());
    else
      numeric = new Integer (thisValue.intValue()    + thatValue.intValue());

    return new PrimitiveType(numeric);
  }

  /**
   * b1 selects AND; otherwise b2 selects OR; with both false the result is XOR.
   */
  PrimitiveType andOrXor(PrimitiveType that,boolean b1,boolean b2)
    throws Exception
  {
    PrimitiveType tmp1 = null;
    PrimitiveType tmp2 = null;

    long thisLong = 0;
    long thatLong = 0;
    long result   = 0;

    // Bitwise operators are defined only for integral operands, so float or double operands raise
    // an exception.
    if(this.isDecimal() || that.isDecimal())
      throw new Exception();

    thisLong = ((Number)this.value).longValue();
    thatLong = ((Number)that.value).longValue();
    
    if(b1)
      result = thisLong & thatLong;
    else
    if(b2)
      result = thisLong | thatLong;
    else
      result = thisLong ^ thatLong;

    tmp1   = new PrimitiveType(new Long(result));
    // The long result is narrowed back to the promoted type; for example, Integer 6 AND Byte 3
    // gives Long 2, which becomes Integer 2 because larger reports int.
    tmp2   = tmp1.convertTo(this.larger(that));

    if(tmp2 == null)
      throw new Exception();

    return tmp2;
  }

  private void assign(Object value)
  {
    // A primitive must always hold a value, so null is rejected with an IError.
    if(value == null)
      throw new IError("Cannot assign 'null' to a primitive type.");
    else
      this.value = value;
  }

  /**
   * Answers whether a value of type left may be stored in type right without a cast. The table row
   * is the target (right) and the column is the source (left), so assignable(byte.class,
   * int.class) reads row INT, column BYTE and gives true, while the reverse reads row BYTE, column
   * INT and gives false. Any non-primitive class gives false.
   */
  static boolean assignable(Class left,Class right)
  {
    boolean returnValue = false;

    if(left.isPrimitive() && right.isPrimitive())
      returnValue = assignable[typeCode(right)][typeCode(left)];
    else
      returnValue = false;

    return returnValue;
  }

  PrimitiveType bitwiseComplement() throws Exception
  {
    // Float, double and boolean have no bitwise complement.
    if(this.isDecimal() || this.isBoolean())
      throw new Exception();
    else
    {
      long result = ~((Number)this.value).longValue();
      // The complement is taken in 64 bits and then narrowed to larger(this), which is int for
      // byte, short and int and long for long; for example, Byte 5 gives Integer -6.
      PrimitiveType tmp = new PrimitiveType(new Long(result)).convertTo(larger(this));

      if(tmp == null)
        throw new Exception();
      else
        return tmp;
    }
  }

  PrimitiveType convertTo(Class target)
  {
    long transferLong;

    // Returns null when no conversion exists. That covers a non-primitive target, boolean on
    // either side, a float source to any target but double, a double source, or a value outside
    // the target range. An unchanged type returns this same object.
    if(!target.isPrimitive())
      return null;

    Class thisType = this.getClazz();

    if(thisType.equals(target))
      return this;

    if(thisType.equals(Boolean.TYPE) || target.equals(Boolean.TYPE))
      return null;

    // float to double is the only conversion a float source supports.
    if(thisType.equals(Float.TYPE) && target.equals(Double.TYPE))
      return new PrimitiveType(new Double(((Float)value).doubleValue()));

    // Character is not a Number, so chars skip this block. Float and double are excluded here.
    if((value instanceof Number) && 
      !(value instanceof Float) &&
      !(value instanceof Double))
    {
      // The integral source value is widened to long so that a single range check per target
      // covers byte, short, int and long sources.
      transferLong = ((Number)value).longValue();

      if(target.equals(Character.TYPE))
      {
        // A char target accepts only 0 through Character.MAX_VALUE; for example, -1 and 70000 both
        // give null.
        if((transferLong - Character.MAX_VALUE) > 0 || transferLong < 0)
          return null;
        else
          return new PrimitiveType(new Character((char)transferLong));
      }
      else
      if(target.equals(Byte.TYPE))
      {
        // For example, Integer 200 gives null because it exceeds Byte.MAX_VALUE, while -128
        // becomes a Byte.
        if((transferLong - Byte.MAX_VALUE) > 0
            ||
          (Byte.MIN_VALUE - transferLong) > 0)
          return null;
        else
          return new PrimitiveType(new Byte((byte)transferLong));
      }
      else
      if(target.equals(Short.TYPE))
      {
        if((transferLong - Short.MAX_VALUE) > 0
            ||
           (Short.MIN_VALUE - transferLong) > 0)
          return null;
        else
          return new PrimitiveType(new Short((short)transferLong));
      }
      else
      if(target.equals(Integer.TYPE))
      { 
        if((transferLong - Integer.MAX_VALUE) > 0
            ||
          (Integer.MIN_VALUE - transferLong) > 0)
          return null;
        else
          return new PrimitiveType(new Integer((int)transferLong));
      }
      else
      if(target.equals(Long.TYPE))
      {
        if(transferLong > Long.MAX_VALUE
            ||
          transferLong < Long.MIN_VALUE)
          return null;
        else
          return new PrimitiveType(new Long(transferLong));
      }
      else
      if(target.equals(Float.TYPE))
      {
        if((transferLong - Float.MAX_VALUE) > 0
            ||
          (-Float.MAX_VALUE - transferLong) > 0)
          return null;
        else
          return new PrimitiveType(new Float(transferLong));
      }
      else
      if(target.equals(Double.TYPE))
      {
        if(transferLong > Long.MAX_VALUE
            ||
          transferLong < Long.MIN_VALUE)
          return null;
        else
          return new PrimitiveType(new Double(transferLong));
      } 
    }
    
    // A char converts only to byte, short, int or long, and to byte or short only when it is in
    // their range; any other target gives null.
    if(thisType.equals(Character.TYPE))
    {
      char transferChar = ((Character)value).charValue();
  
      if(target.equals(Byte.TYPE) && transferChar <= Byte.MAX_VALUE)
        return new PrimitiveType(new Byte((byte)transferChar));
      else
      if(target.equals(Short.TYPE) && transferChar <= Short.MAX_VALUE)
        return new PrimitiveType(new Short((short)transferChar));
      else
      if(target.equals(Integer.TYPE))
        return new PrimitiveType(new Integer((int)transferChar));
      else
      if(target.equals(Long.TYPE))
        return new PrimitiveType(new Long((long)transferChar));
      else
        return null;
    }
    else
      return null;
  }

  /**
   * A char steps within its own type; every other type adds Integer -1 through add, so the result
   * is promoted: Byte 5 gives Integer 4, and Long 5 gives Long 4.
   */
  PrimitiveType decrement() throws Exception
  {
    Class clazz = getClazz();

    if(clazz.equals(Character.TYPE))
    {
      int tmp = ((Character)value).charValue();
      --tmp;
      // Decrementing char 0 would go below the char range, so it throws instead of wrapping.
      if(tmp < 0)
        throw new Exception();
      else
        return new PrimitiveType(new Character((char)tmp));
    }
    else
      return this.add(new PrimitiveType(new Integer(-1)));
  }

  /**
   * Uses the same promotion as add. Integer division truncates toward zero, so 7 / 2 is 3, and an
   * int or long zero divisor raises Java's ArithmeticException, while float and double division
   * give infinity or NaN.
   */
  PrimitiveType div(PrimitiveType that) throws Exception
  {
    Number numeric = null;

    Class  thisClass = getClazz();
    Class  thatClass = that.getClazz();

    Number thisValue = (Number)this.value;
    Number thatValue = (Number)that.value();

    if(thisClass.equals(double.class) || thatClass.equals(double.class))
      numeric = new Double  (thisValue.doubleValue() / thatValue.doubleValue());
    else
    if(thisClass.equals(float.class)  || thatClass.equals(float.class))
      numeric = new Float   (thisValue.floatValue()  / thatValue.floatValue());
    else
    if(thisClass.equals(long.class)   || thatClass.equals(long.class))
      numeric = new Long    (thisValue.longValue()   / thatValue.longValue());
    else
      numeric = new Integer (thisValue.intValue()    / thatValue.intValue());

    return new PrimitiveType(numeric);
  }

  public boolean equals(Object thatObject)
  {   
    boolean answer = false;

    if(!(thatObject instanceof PrimitiveType))
    {   
      answer = false;
    }   
    else
    {
      PrimitiveType that = (PrimitiveType)thatObject;

      // Numbers are compared as doubles regardless of wrapper type, so Integer 1 equals Double
      // 1.0. Mixed kinds, such as a number against a char or a boolean, are never equal.
      if(this.isNumber() && that.isNumber())
        answer = ((Number)value).doubleValue() == ((Number)that.value).doubleValue();
      else
      if(this.isBoolean() && that.isBoolean())
        answer = ((Boolean)value).booleanValue() == ((Boolean)that.value).booleanValue();
      else
      if(this.getClazz().equals(Character.TYPE) && that.getClazz().equals(Character.TYPE))
        answer = ((Character)this.value).charValue() == ((Character)that.value).charValue();
      else
        answer = false;
    }

    return answer;
  }

  Class getClazz()
  {
    // Maps the wrapper's runtime class to its primitive Class, for example Integer to int.class,
    // and returns null for any other object.
    if(value instanceof Byte)
      return Byte.TYPE;
    else
    if(value instanceof Short)
      return Short.TYPE;
    else
    if(value instanceof Integer)
      return Integer.TYPE;
    else
    if(value instanceof Long)
      return Long.TYPE;
    else
    if(value instanceof Float)
      return Float.TYPE;
    else
    if(value instanceof Double)
      return Double.TYPE;
    else
    if(value instanceof Boolean)
      return Boolean.TYPE;
    else
    if(value instanceof Character)
      return Character.TYPE;
    else
      return null;
  }

  PrimitiveType increment() throws Exception
  {
    Class clazz = getClazz();

    if(clazz.equals(Character.TYPE))
    {
      int tmp = ((Character)value).charValue();
      ++tmp;
      // Incrementing Character.MAX_VALUE would leave the char range, so it throws; other types add
      // Integer 1 with the same promotion as add.
      if(tmp > Character.MAX_VALUE)
        throw new Exception();
      else
        return new PrimitiveType(new Character((char)tmp));
    }
    else
      return this.add(new PrimitiveType(new Integer(1)));
  }

  boolean isBoolean()
  {
    return getClazz().equals(Boolean.TYPE);
  }

  boolean isDecimal()
  {
    Class thisClass = getClazz();
    return thisClass.equals(Double.TYPE) || thisClass.equals(Float.TYPE);
  }

  boolean isInt()
  {
    // True for byte, short, char and int, the types the table lets int receive.
    return assignable(getClazz(),Integer.TYPE);
  }

  boolean isLong()
  {
    // True for byte, short, char, int and long.
    return assignable(getClazz(),Long.TYPE);
  }

  boolean isNumber()
  {
    return value instanceof Number;
  }

  /**
   * Picks the result type for bitwise and shift operations: long if either operand is long, float
   * or double, otherwise int if either is int, char, short or byte. Two booleans give null.
   */
  Class larger(PrimitiveType that)
  {
    Class thisClass  = this.getClazz();
    Class thatClass  = that.getClazz();

    if(thisClass.equals(Double.TYPE) || thatClass.equals(Double.TYPE))
      return Long.TYPE;
    else
    if(thisClass.equals(Float.TYPE) || thatClass.equals(Float.TYPE))
      return Long.TYPE;
    else
    if(thisClass.equals(Long.TYPE) || thatClass.equals(Long.TYPE))
      return Long.TYPE;
    else
    if(thisClass.equals(Integer.TYPE) || thatClass.equals(Integer.TYPE) ||
      (thisClass.equals(Character.TYPE) || thatClass.equals(Character.TYPE)))
      return Integer.TYPE;
    else
    if(thisClass.equals(Short.TYPE) || thatClass.equals(Short.TYPE))
      return Integer.TYPE;
    else
    if(thisClass.equals(Byte.TYPE) || thatClass.equals(Byte.TYPE))
      return Integer.TYPE;
    else
      return null;

  }

  PrimitiveType leftshift(PrimitiveType that) throws Exception
  {
    PrimitiveType tmp1 = null;
    PrimitiveType tmp2 = null;

    if(this.isDecimal() || this.isBoolean())
      throw new Exception();
    else
    {
      // The shift count is read as a long, then cast to int. A long shift uses only the count's
      // low six bits, so 65 shifts by 1. An int result is shifted in 32 bits, so 1 << 31 is
      // Integer.MIN_VALUE.
      if(Integer.TYPE.equals(this.larger(that)))
        tmp1   = new PrimitiveType(new Long(((Number)this.value).intValue() << (int)((Number)that.value()).longValue()));
      else
        tmp1   = new PrimitiveType(new Long(((Number)this.value).longValue() << (int)((Number)that.value()).longValue()));
      // The shifted value is narrowed to the promoted type, and null from convertTo becomes an
      // exception.
      tmp2   = tmp1.convertTo(this.larger(that));

      if(tmp2 == null)
        throw new Exception();
      else
        return tmp2;
    }
  }

  PrimitiveType logicalComplement() throws Exception
  {
    // Only a boolean can be logically negated.
    if(!this.isBoolean())
      throw new Exception();
    else
    {
      boolean tmp = ((Boolean)value).booleanValue();
      return new PrimitiveType(new Boolean(!tmp));
    }
  }

  /**
   * Uses the same promotion as add; int and long products wrap on overflow, so Integer 65536 times
   * Integer 65536 gives Integer 0.
   */
  PrimitiveType mult(PrimitiveType that) throws Exception
  {
    Number numeric = null;

    Class  thisClass = getClazz();
    Class  thatClass = that.getClazz();

    Number thisValue = (Number)this.value;
    Number thatValue = (Number)that.value();

    if(thisClass.equals(double.class) || thatClass.equals(double.class))
      numeric = new Double  (thisValue.doubleValue() * thatValue.doubleValue());
    else
    if(thisClass.equals(float.class)  || thatClass.equals(float.class))
      numeric = new Float   (thisValue.floatValue()  * thatValue.floatValue());
    else
    if(thisClass.equals(long.class)   || thatClass.equals(long.class))
      numeric = new Long    (thisValue.longValue()   * thatValue.longValue());
    else
      numeric = new Integer (thisValue.intValue()    * thatValue.intValue());

    return new PrimitiveType(numeric);
  }

  PrimitiveType remainder(PrimitiveType that) throws Exception
  {
    Number numeric = null;

    Class  thisClass = getClazz();
    Class  thatClass = that.getClazz();

    Number thisValue = (Number)this.value;
    Number thatValue = (Number)that.value();

    // The result takes the sign of the dividend, as in Java: -7 % 3 gives -1, and 7 % -3 gives 1.
    if(thisClass.equals(double.class) || thatClass.equals(double.class))
      numeric = new Double  (thisValue.doubleValue() % thatValue.doubleValue());
    else
    if(thisClass.equals(float.class)  || thatClass.equals(float.class))
      numeric = new Float   (thisValue.floatValue()  % thatValue.floatValue());
    else
    if(thisClass.equals(long.class)   || thatClass.equals(long.class))
      numeric = new Long    (thisValue.longValue()   % thatValue.longValue());
    else
      numeric = new Integer (thisValue.intValue()    % thatValue.intValue());

    return new PrimitiveType(numeric);
  }

  PrimitiveType rightshift(PrimitiveType that,boolean unsigned) throws Exception
  {
    PrimitiveType tmp1 = null;
    PrimitiveType tmp2 = null;

    if(this.isDecimal() || this.isBoolean())
      throw new Exception();
    else
    {
      long result;
      long thisLong = ((Number)this.value()).longValue();
      long thatLong = ((Number)that.value()).longValue();

      // Both shifts work on the 64-bit long: >>> fills with zeros and >> copies the sign bit, e.g.
      // -8 >> 1 is -4. An int result of >>> is shifted in 32 bits, so -8 >>> 1 is 2147483644.
      if(unsigned && Integer.TYPE.equals(this.larger(that)))
        result = (int)thisLong >>> (int)thatLong;
      else
      if(unsigned)
        result = thisLong >>> (int)thatLong;
      else
        result = thisLong >> (int)thatLong;

      tmp1   = new PrimitiveType(new Long(result));
      // The shift result is converted to the promoted type, and a failed conversion becomes an
      // exception.
      tmp2   = tmp1.convertTo(this.larger(that));

      if(tmp2 == null)
        throw new Exception();
      else
        return tmp2;
    }
  }

  PrimitiveType subtract(PrimitiveType that) throws Exception
  {
    // Subtraction is computed as this plus (that times -1); for example, 5 - 3 becomes 3 * -1 =
    // -3, then 5 + -3 = 2.
    PrimitiveType neg = that.mult(new PrimitiveType(new Integer(-1)));

    return this.add(neg);
  }

  public String toString()
  {
    return value.toString();
  }

  private static int typeCode(Class clazz)
  {
    // Returns -1 for any class that is not one of the eight primitive types.
    if(clazz.equals(Byte.TYPE))
      return BYTE;
    else
    if(clazz.equals(Short.TYPE))
      return SHORT;
    else
    if(clazz.equals(Integer.TYPE))
      return INT;
    else
    if(clazz.equals(Long.TYPE))
      return LONG;
    else
    if(clazz.equals(Character.TYPE))
      return CHAR;
    else
    if(clazz.equals(Boolean.TYPE))
      return BOOL;
    else
    if(clazz.equals(Float.TYPE))
      return FLOAT;
    else
    if(clazz.equals(Double.TYPE))
      return DOUBLE;
    else
      return -1;
  }

  /**
   * Returns the boxed wrapper itself, not a copy.
   */
  Object value()
  {
    return value;
  }
}
