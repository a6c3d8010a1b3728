/*
 * Holds a declared variable's name and its bracket count, and interpreting it does nothing.
 */
package Iava;

/*
VariableDeclaratorId ::= <IDENTIFIER> ( "[" "]" )*
*/
class ASTVariableDeclaratorId extends SimpleNode {
	
	String name; 
	int dimension; 

	ASTVariableDeclaratorId(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
	}

	boolean isArray() {
		return (dimension > 0);
	}
}
