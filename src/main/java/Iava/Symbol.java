/*
 * Holds one named, typed interpreter variable and enforces Java-like assignment rules when it
 * receives a value. assign accepts null only for non-primitive types, converts a PrimitiveType to
 * the declared primitive type before storing it, and stores any other object only when the
 * declared class is assignable from the object's runtime class. The initialized flag becomes true
 * on the first successful assignment, and a final symbol refuses assignment once it holds a
 * non-null value.
 */
package Iava;

class Symbol implements IavaMessages {

  private String     name        = "";
  private Class      type        = null;
  private Object     value       = null;
  private boolean    isFinal     = false;
  private boolean    initialized = false;

  Symbol(String name,boolean isFinal,Class type) {
    this.name    = name;
    this.isFinal = isFinal;
    this.type    = type;
  }

  void assign(Object value) {
    String messageA = "";
    String messageB = "";

    PrimitiveType ptTmp  = null;
    PrimitiveType ptTmp1 = null;

    boolean assignable = false;

    // The final check looks at the stored value, so a final symbol that holds null can still be
    // assigned.
    if (isFinal && this.value != null)
      throw new IError("Cannot alter final variable",name);
    else
    if (value == null && type.isPrimitive())
      throw new IError("Cannot assign 'null' to primitive type",name);
    else
    if (value == null && !type.isPrimitive()) {
      this.value = null;
      initialized = true;
    }
    else {
      // The table allows widening, and convertTo then allows narrowing when the value fits:
      // Integer 5 into a byte becomes Byte 5, while Integer 300 yields null and is rejected.
      if (value instanceof PrimitiveType) {
        ptTmp      = (PrimitiveType)value;
        assignable = PrimitiveType.assignable(ptTmp.getClazz(),type);

        if (!assignable) {
          ptTmp1     = ptTmp.convertTo(type);
          assignable = ptTmp1 != null;
        }
      }
      else
        assignable = type.isAssignableFrom(value.getClass());

      if (assignable) {
        if (value instanceof PrimitiveType) {
          if (ptTmp1 == null)
            ptTmp1 = ptTmp.convertTo(type);

          // This case arises when the table allows a widening that convertTo does not carry out,
          // such as char to float.
          if (ptTmp1 == null)
            throw new IError("Cannot convert",ptTmp.getClazz().getName() + " to " + type.getName());
          else
            this.value = ptTmp1;
        }
        else
          this.value = value;

        initialized = true;
      }
      else {
        if (value instanceof PrimitiveType)
          messageA = ((PrimitiveType)value).getClazz().getName();
        else
          messageA = value.getClass().getName();

        messageB = type.getName();
        throw new IError("Cannot convert",messageA + " to " + messageB);
      }
    }
  }

  boolean initialized() {
    return initialized;
  }

  boolean isFinal() {
    return isFinal;
  }

  String name() {
    return name;
  }

  public String toString() {
    // Produces text such as "final int count 5", with " (Array)" added for array types and the
    // value omitted when it is null.
    String irt = type().getName() + " " + name();

    if(isFinal)
      irt = "final " + irt;

    if(this.type.isArray())
      irt = irt + " (Array)";

    if(value != null)
      irt += " " + value.toString();

    return irt;
  }

  Class type() {
    return type;
  }

  Object value() {
    return value;
  }
}
