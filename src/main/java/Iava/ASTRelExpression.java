package Iava;

/*
RelationalExpression ::=
   ShiftExpression ( ("<" | ">" | "<=" | ">=") 
                                ShiftExpression )? *
*/
class ASTRelExpression extends SimpleNode implements IavaMessages {
	ASTRelExpression(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		// Get the first child, which must be of numerical type
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		// With a single child, the operand's value is left on the stack for the enclosing
		// expression and no type check is made.
		child.interpret(ij);

		// No more child? then just ignore…
		if (jjtGetNumChildren() == 1)
			return;

		
		// Only one comparison is evaluated: children are operand, operator, operand, and no
		// further children are read.
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "arithmetic type expected",
			       						child.firstToken,child.lastToken); 
		}
		PrimitiveType type1 = (PrimitiveType) ij.pop();
		// Boolean operands are refused, so true < false raises an error.
		if (type1.getClazz().equals(Boolean.TYPE)) {
			throw new IError("Invalid argument type", "arithmetic type expected",
			       						child.firstToken,child.lastToken); 
		}
		
		// Get the operator
		ASTOperator operator = (ASTOperator) jjtGetChild(1);
		
		// Get the next operand
		child = (SimpleNode) jjtGetChild(2);
		child.interpret(ij);
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "arithmetic type expected",
			       						child.firstToken,child.lastToken); 
		}
		
		PrimitiveType type2 = (PrimitiveType) ij.pop();
		if (type2.getClazz().equals(Boolean.TYPE)) {
			throw new IError("Invalid argument type", "arithmetic type expected",
			       						child.firstToken,child.lastToken); 
		}
	
		// A char takes part as its character code, so 'A' < 'a' is true.
		try {
			// "char" cannot be used in calculations, instead, use "int".
			if (type1.getClazz().equals(Character.TYPE)) {			
				Integer i = new Integer(
				       ((Character)type1.value()).charValue());
				type1 = new PrimitiveType(i);
			}
			if (type2.getClazz().equals(Character.TYPE))
				type2 = new PrimitiveType(new Integer(
				((Character)type2.value()).charValue()));

			// as said, due to implicit conversion rules
			// we always convert to the wider type,
			// therefore this is basically fine
			double v1 = ((Number)type1.value()).doubleValue();
			// Both sides compare as doubles, so 3 < 3.5 is true across int and double.
			double v2 = ((Number)type2.value()).doubleValue();
			
			// An operator name other than these four pushes nothing.
			if (operator.name.equals("<"))
				ij.push(new PrimitiveType(new Boolean(v1<v2)));
			else if (operator.name.equals(">"))
				ij.push(new PrimitiveType(new Boolean(v1>v2)));
			else if (operator.name.equals("<="))
				ij.push(new PrimitiveType(new Boolean(v1<=v2)));
			else if (operator.name.equals(">="))
				ij.push(new PrimitiveType(new Boolean(v1>=v2)));
		} catch(Exception e) {
			e.printStackTrace();
			throw new IError("Invalid argument type", "in expression",
			       						child.firstToken,child.lastToken); 
		}	
	}
}
