/*
 * Exposes one Symbol as an assignable and readable target, pushing its value onto an IavaRuntime
 * stack. Both push methods refuse a symbol that has not been initialized.
 */
package Iava;

class SymbolAccess extends FieldOrSymbolAccess implements IavaMessages {
  private Symbol target;

  SymbolAccess(Symbol target)
  {
    this.target = target;
  }

  public void assign(Object value)
  {
    target.assign(value);
  }

  public void pushPrimitiveType(IavaRuntime irt)
  {
    try 
    {
      if(!target.initialized()) 
        throw new IError("Variable may not be initialized",target.name());

      // A value that is not a PrimitiveType fails this cast, and the resulting exception is
      // reported as an IError naming the variable.
      irt.push((PrimitiveType)target.value());
    }
    catch(Exception e) 
    {
      throw new IError("Invalid argument type",target.name());
    }
  }

  public void pushValue(IavaRuntime irt)
  {
    if(!target.initialized())
      throw new IError("Variable may not be initialized",target.name());

    irt.push(target.value());
  }

  public String toString(){
    return "Access to Symbol: " + target.toString();
  }

}
