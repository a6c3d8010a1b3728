package Iava;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Interprets a local variable declaration. Child 0 is the type; the remaining children are
 * declarator ids, each optionally followed by one initializer child.
 */
class ASTLocalVariableDeclaration             extends SimpleNode     implements IavaMessages{

    boolean isFinal = false;  //will be set to true if there is a final modifier
    /**
     * Names are kept in declaration order and returned by symbolsDefined(), so the enclosing block
     * knows which symbols to pop.
     */
    private Vector symbolsDefined = new Vector(); //vector of names of symbols declared - used for the blocks - specifically the pop operations

    ASTLocalVariableDeclaration(int id) {
        super(id);
    }


     public void interpret(IavaRuntime rt) {

	//We need to know the type, which is the first child.
        ASTType type = (ASTType)jjtGetChild(0);
        
	String name = null; // The name of the symbol
       
	//For each name there may be some dimension specifiers. There may also
	//be initializers. This is the big part. Start looping through each name
	//in the list.

        int i;
        int dimension = 0;

        // The loop index also steps over initializer children. When child i+1 is consumed as an
        // initializer, i is advanced once more, so the next pass lands on the next declarator id.
        for(i=1; i<jjtGetNumChildren(); i++){

	    ASTVariableDeclaratorId id = (ASTVariableDeclaratorId)jjtGetChild(i);
	    name = id.name; // get the name of the symbol that is being declared.

	    //Before continuing on, check to ensure that the name of the
	    //variable wasn't already declared. If it was then error

	    if(rt.definedName(name))
		throw new IError("Variable name already declared", name,
				id.firstToken, id.lastToken);

		//Next, determine the type of the symbol being declared.
		//This is just the type specified for the whole declaration.
		 Class classType = null;
		 type.interpret(rt); //evaluate the type children - now the stack contains the type information.
		 // A primitive type leaves its Class on the stack. Any other type leaves its name as a
		 // String, which is resolved by name below.
		 if(type.isPrimitive()) classType = (Class)rt.pop();
		 else {

		     //it was an unknown class type. Attempt to do a class createion.
		     String thename = null;
		     // Any failure here, from the cast or the lookup, is reported as Unrecognized Class
		     // with whatever name was popped (null if the pop itself failed the cast).
		     try{
			 thename = (String)rt.pop();
			 classType = rt.classForName(thename);
		     }
		     catch(Exception e){
			 throw new IError("Unrecognized Class",thename,
                        		id.firstToken,id.lastToken);
		     }

		 }

		 // The element type is what the array initializer needs, so it is kept apart from the
		 // array class built below.
		 Class baseType = classType; //the type before any array dimensions are applied

		    //Now look at the id to see if it is specified as an array
		    //of the given type. This dim info is stored in id.dimension
		    //Also look at the type itself in case it is an array type

		if(id.isArray() || type.isArray()){

		    // Brackets on the type and on the name add up, e.g. `int[] a[]` gives 1 + 1 = 2.
		    int dimconst = id.dimension + type.dimension; //total number of array dimensions

		    dimension = dimconst;

		    try{
			// The dims array has length dimension and holds only zeros, so this builds an empty
			// array just to read its class, e.g. int with dimension 2 yields int[][].
			Object tempobj = Array.newInstance(classType,new int[dimension]);
			classType = tempobj.getClass();
		    }
		    catch(Exception e){
			 throw new IError("Cannot create array","",
                        		id.firstToken,id.lastToken);
		    }
		}

		//At this point, the class type is completely defined.


		//Make the new symbol object here becasue of the classType data
		Symbol symbol = new Symbol(name,isFinal,classType);

		//keep track of the names that have been pushed onto the stack - will need to remove them from the stack within block.
		//this is in addition to the stack of symbols on the runtime symbol table stack
		 symbolsDefined.addElement(name);

	
		//Now continue checking for an asignment token
	    
	    if(i+1 < jjtGetNumChildren()){

		//Need to look at the rest of the tokens.

		Node nextsym = jjtGetChild(i+1);

            if (nextsym instanceof ASTArrayInitializer) { //initialization of array
			// The initializer expects the element type and then the dimension count on the stack,
			// in that order.
			rt.push(baseType); //element type of the array
           		rt.push(new Integer(dimension)); // push the number of dimensions
           		nextsym.interpret(rt); //do the array init. After this is done there will be a reference on the stack

				try{

					symbol.assign(rt.pop());
					i++; //increment for the next intereation of the main loop

				}
				 catch(IError iErr1) {
					// Assignment errors are re-reported with this declaration's token range.
					throw new IError(iErr1,firstToken, lastToken);
				 }

	    }
	    else if(nextsym instanceof ASTExpression){
		 nextsym.interpret(rt); //should get to the end, at which point there should be an object of some sort on the stack.
		//There are two possibilities here: the thing on the stack is a conditional access item or it is an object
		//In the case it is the former, the value of it should be pushed on the stack. If  the latter, the object will be on the stack.


		 try{
		     FieldOrSymbolAccess.condPushValue(rt);
		 }
		 catch(IError Err){

		     // Errors from reading the initializer's value point at the initializer expression
		     // rather than the whole declaration.
		     SimpleNode nodeforerr = (SimpleNode) nextsym;
		     throw new IError(Err, nodeforerr.firstToken, nodeforerr.lastToken);

		 }
		 //If it made it here, there should be a value of the expression on the stack.

		 try{
		     
		     symbol.assign(rt.pop());
		     i++; //increment again indicating that the expression has been tended to.

		 }
		 catch(IError iErr2)
		 {
		     throw new IError(iErr2, firstToken, lastToken);
		 }
		 
	    }
	}

	//No else because this will be skipped if there was no explicit assignment
	
		//Regardless of whether or not there was an explicit assignment operation,
		//the name will be on the stack as a symbol with a varaible type as defined by
		//type and init values will be specified

        rt.putSymbol(name, symbol);
  }

    }


    /**
     * Returns the field itself, so callers see later additions.
     */
    Vector symbolsDefined(){
	return symbolsDefined;
    }



}
