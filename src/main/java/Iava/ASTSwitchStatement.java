package Iava;

import java.util.Hashtable;

/*
SwitchStatement ::= "switch" "(" Expression ")" 
              "{" ( BlockStatement )* "}" 
*/
// This is a wash-out version, not really as spec says!
class ASTSwitchStatement extends SimpleNode implements IavaMessages {
	ASTSwitchStatement(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		// Maps each case value, boxed as Integer, to its label node; the default label is stored
		// under the key "default".
		Hashtable cases = new Hashtable();
		boolean defaultFound = false;

		// Get the first child, which is the switch variable value 
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		child.interpret(ij);
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,child.firstToken,child.lastToken); 
		}
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "primitive type expected",
			       						child.firstToken,child.lastToken); 
		}
		PrimitiveType condition,  opd1 = (PrimitiveType) ij.pop();
		condition = opd1;
		// The switch value must convert to int; convertTo returns null otherwise.
		opd1 = opd1.convertTo(Integer.TYPE);
		if (opd1 == null) {
			throw new IError("Cannot convert", condition.getClazz().getName() +
		       " to int", child.firstToken,child.lastToken); 
		}
		Integer conditionInt = (Integer) opd1.value();
		// Process the rest of the elements of this list
		int i = 1;
		int childCount = jjtGetNumChildren();
		// All labels are evaluated and checked for duplicates before any body runs.
		while(i < childCount) {
			ASTSwitch ss = (ASTSwitch) jjtGetChild(i++);
			if (defaultFound && ss.isDefault)
				throw new IError("More than one 'default' label in switch", "",	
						ss.firstToken,ss.lastToken); 
			if (ss.isDefault) {
				defaultFound = true;
				cases.put("default", ss);
				continue;
			}
			
			PrimitiveType pt = ss.getExpValue(ij);
			condition = pt;
			pt = pt.convertTo(Integer.TYPE);
			if (pt  == null) {
				throw new IError("Cannot convert", condition.getClazz().getName() +
			       		" to int", ss.firstToken,ss.lastToken);
			}
			if (cases.get(pt.value()) != null)
				throw new IError("Multiple labels with same value in switch", "",
			       				ss.firstToken,ss.lastToken); 
			cases.put(pt.value(), ss);
		}

		// Process the rest of the elements of this list
		// We interpret all possible ASTSwitch nodes ourselves
		// and must not call ASTSwitch.interpret()!
		try {
			// Hashtable compares keys with equals, so any Integer of equal value finds its label.
			// A Break from any body ends the switch; other exceptions propagate.
			ASTSwitch ss = (ASTSwitch) cases.get(conditionInt);
			// With no matching case only the default label's body runs; with neither, nothing
			// runs.
			if (ss == null) {
				ss = (ASTSwitch) cases.get("default");
				if (ss == null)
					return;
				ss.execute(ij);
				return;
			}
			// execute() has to be used instead of interpret()
			for(i=1; i<childCount ; i++) {
				if (jjtGetChild(i) != ss)
					continue;
				break;
			}
			// From the matching label on, every later label's body runs until a Break, which gives
			// fall-through.
			while(i<childCount) {
				ss = (ASTSwitch) jjtGetChild(i++);
				ss.execute(ij);
			}
			return;
		} catch (Break e) {}
	}
}
