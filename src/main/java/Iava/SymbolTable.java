/*
 * Keeps variables in a fixed-size stack of scopes, one Hashtable from name to Symbol per nesting
 * level, with top indexing the innermost open scope. openScope and closeScope must be called in
 * matching pairs. Lookups search from the innermost scope outward, and the listing methods walk
 * from the outermost scope inward to produce the name, type and value columns for display.
 */
package Iava;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class SymbolTable {
  /**
   * The default maximum nesting depth.
   */
  static int DEFAULT = 128;

  private int       top    = -1;
  private Hashtable scopes[];

  SymbolTable()
  {
    this(DEFAULT);
  }

  SymbolTable(int scopeDepth)
  {
    super();

    scopes = new Hashtable[scopeDepth];

    // nesting level starts with 0

    scopes[++top] = new Hashtable();
  }

  void closeScope()
  {
    // Level 0 can also be closed, which leaves top at -1 and no open scope.
    if(top >= 0)
      scopes[top--] = null;
    else
      throw new Error("Beyond minimum nesting level:" + top);
  }

  boolean definedName(String name)
  {
    return (getSymbol(name) != null);
  }

  Symbol getSymbol(String name)
  {
    Symbol rval = null;
    int    i    = top;

    // Walking downward from top means an inner declaration would be found before any outer one
    // with the same name.
    while((i >= 0) && rval == null)
      rval = (Symbol)scopes[i--].get(name);
    
    return rval;
  }

  Vector getSymbolNames()
  {
    Vector          rval = new Vector();
    int             i    = 0;
    Enumeration     elements;

    while (i <= top)
    {
      // Order within one scope follows Hashtable enumeration, which is unspecified; the three
      // getSymbol methods give rows that line up by position only if no symbol is added between
      // calls.
      elements = scopes[i].elements();

      while(elements.hasMoreElements())
      {
        Symbol sym = (Symbol)elements.nextElement();
        rval.addElement(sym.name());
      }

      i++;
    }

    return rval;
  }

  Vector getSymbolTypes()
  {
    Vector          rval = new Vector();
    int             i    = 0;
    Enumeration     elements;

    while (i <= top)
    {
      elements = scopes[i].elements();

      while(elements.hasMoreElements())
      {
        Symbol sym = (Symbol)elements.nextElement();
        // Class.toString gives text such as "int" or "class java.lang.String".
        rval.addElement(sym.type().toString());
      }

      i++;
    }

    return rval;
  }

  Vector getSymbolValues()
  {
    Vector          rval = new Vector();
    int             i    = 0;
    Enumeration     elements;

    while (i <= top)
    {
      elements = scopes[i].elements();

      while(elements.hasMoreElements())
      {
        Symbol sym = (Symbol)elements.nextElement();
        Object val = sym.value();

        if(val != null)
          rval.addElement(val.toString());
        else
          rval.addElement("null");
      }

      i++;
    }

    return rval;
  }

  void openScope()
  {
    top++;

    // When the new level exceeds capacity, top is decremented back inside the message expression.
    // With depth 128 and top at 127, the error reports 128, and top returns to 127.
    if(top < scopes.length)
      scopes[top] = new Hashtable();
    else
      throw new Error("Maximum nesting level reached:" + top--);
  }

  void putSymbol(String name,Symbol symbol)
  {
    // A name already visible in any open scope is ignored rather than replaced, so a duplicate or
    // shadowing declaration has no effect.
    if (!definedName(name))
      scopes[top].put(name,symbol);
  }

  public String toString()
  {
    String      rval = "";
    int         i    = 0;
    Enumeration elements;

    while (i <= top)
    {
      elements = scopes[i].elements();

      while(elements.hasMoreElements())
        rval = rval + elements.nextElement().toString() + '\n';

      i++;
    }

    return rval;
  }

}
