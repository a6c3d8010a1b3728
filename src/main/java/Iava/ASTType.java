/*
 * Wraps a parsed type: interpret delegates to the single child, isPrimitive checks that child's
 * node kind, and a dimension above zero marks an array.
 */
package Iava;

/*
FormalParameter ::= [ "final" ] Type VariableDeclaratorId
Type := ( PrimitiveType | ClassOrInterfaceType )
				( "[" "]" )*
*/
class ASTType extends SimpleNode {
	
	int dimension; 

	ASTType(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		jjtGetChild(0).interpret(ij);
	}

	boolean isArray() {
		return (dimension > 0);		
	}
	boolean isPrimitive() { 			
		return jjtGetChild(0) instanceof ASTPrimitiveType; 		
	}


}
