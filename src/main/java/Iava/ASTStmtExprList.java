package Iava;

/* 
ForInit ::= StatementExpressionList | LocalVariableDeclaration
ForUpdate ::= StatementExpressionList

StatementExpressionList :=
       StatementExpression ( "," StatementExpression)*
*/
// we need own node type to executed group of expressions
class ASTStmtExprList extends SimpleNode {
	ASTStmtExprList(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		int childCount = jjtGetNumChildren();

		// Expressions run in source order, so in "i++, j--" i is updated before j.
		for(int i=0; i<childCount; i++) {
			jjtGetChild(i).interpret(ij);
		}

	}
}
