package Iava;

/*
ShiftExpression ::= AdditiveExpression 
          ( ("<<" | ">>" | ">>>") AdditiveExpression )* *
*/
class ASTShiftExpression extends SimpleNode implements IavaMessages {
	ASTShiftExpression(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		int childCount = jjtGetNumChildren();
		// Get the first child, which must be of integer type
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		child.interpret(ij);

		// No more child? then just ignore…
		if (childCount == 1)
			return;
		// Past a single child, every operand must be a PrimitiveType that passes isLong().
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "integral type expected",
			       						child.firstToken,child.lastToken); 
		}
		PrimitiveType opd1 = (PrimitiveType) ij.pop();
		if (!opd1.isLong()) {
			throw new IError("Invalid argument type", "integral type expected",
			       						child.firstToken,child.lastToken); 
		}
		// Children alternate operand, operator, operand, so each pass consumes two and shifts
		// apply left to right: a << 1 >> 2 is (a << 1) >> 2.
		PrimitiveType opd2 = null;

		// Process the rest of the elements of this list
		for(int i=1; i<childCount; ) {
			// Get the operator
			ASTOperator operator = (ASTOperator) jjtGetChild(i++);
			
			// Get the next operand
			child = (SimpleNode) jjtGetChild(i++);
			child.interpret(ij);
			if (!(ij.top() instanceof PrimitiveType)) {
				throw new IError("Invalid argument type", "integral type expected",
			       						child.firstToken,child.lastToken); 
			}
			opd2 = (PrimitiveType) ij.pop();
			if (!opd2.isLong()) {
				throw new IError("Invalid argument type", "integral type expected",
			       						child.firstToken,child.lastToken); 
			}

			try {
				// An unrecognized operator name leaves the running result unchanged.
				if (operator.name.equals("<<")) 
					opd1 = opd1.leftshift(opd2);
				else if (operator.name.equals(">>"))
					opd1 = opd1.rightshift(opd2,false); // maintain sign
				else if (operator.name.equals(">>>")) 
					opd1 = opd1.rightshift(opd2,true); // don't maintain sign
			} catch(Exception e) {
				e.printStackTrace();
				throw new IError("Invalid argument type", "in expression",
			       						child.firstToken,child.lastToken); 
			}
		}	
		ij.push(opd1);
	}
}
