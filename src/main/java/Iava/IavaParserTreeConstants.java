/*
 * Integer identifiers for the parse tree's node kinds, numbered 0 to 53, with jjtNodeName holding
 * each kind's display name at the same index. As interface fields, every constant is implicitly
 * public, static and final, and a class implementing the interface can use the names without
 * qualification.
 */
package Iava;

interface IavaParserTreeConstants
{
  /**
   * Each value is an index into jjtNodeName, so the numbers must stay dense and start at zero.
   */
  public int JJTCOMPILATIONUNIT = 0;
  public int JJTIMPORTDECL = 1;
  /**
   * The name stored for this index is the lowercase "void".
   */
  public int JJTVOID = 2;
  public int JJTPRIMITIVEARRAYALLOC = 3;
  public int JJTCLASSALLOC = 4;
  public int JJTARRAYDIMSANDINITS = 5;
  public int JJTNULLARRAY = 6;
  public int JJTARGUMENTS = 7;
  public int JJTLITERAL = 8;
  public int JJTCREMENTEXPRESSION = 9;
  public int JJTEXPRESSION = 10;
  public int JJTBLOCK = 11;
  public int JJTEMPTY = 12;
  public int JJTLOCALVARIABLEDECLARATION = 13;
  public int JJTVARIABLEDECLARATORID = 14;
  public int JJTARRAYINITIALIZER = 15;
  public int JJTTYPE = 16;
  public int JJTPRIMITIVETYPE = 17;
  public int JJTNAME = 18;
  public int JJTPRIMARYEXPRESSION = 19;
  public int JJTRESULTTYPE = 20;
  public int JJTPRIMARYPREFIX = 21;
  public int JJTPRIMARYSUFFIX = 22;
  public int JJTOPERATOR = 23;
  public int JJTCONDEXPRESSION = 24;
  public int JJTCONDANDOR = 25;
  public int JJTANDORXOR = 26;
  public int JJTEQUALITY = 27;
  public int JJTINSTANCEOF = 28;
  public int JJTRELEXPRESSION = 29;
  public int JJTSHIFTEXPRESSION = 30;
  public int JJTADDEXPRESSION = 31;
  public int JJTMULTEXPRESSION = 32;
  public int JJTUNARYEXPRESSION = 33;
  public int JJTUNARYEXPRESSIONNOTPLUSMINUS = 34;
  public int JJTPRIMITIVECAST = 35;
  public int JJTREFERENCECAST = 36;
  public int JJTIFSTATEMENT = 37;
  public int JJTWHILESTATEMENT = 38;
  public int JJTDOSTATEMENT = 39;
  public int JJTSWITCHSTATEMENT = 40;
  public int JJTSWITCH = 41;
  public int JJTSYNCHRONIZED = 42;
  public int JJTTHROW = 43;
  public int JJTTRY = 44;
  public int JJTEXCEPTIONPARAMETER = 45;
  public int JJTFORSTATEMENT = 46;
  public int JJTSTMTEXPRLIST = 47;
  public int JJTRETURN = 48;
  public int JJTBREAK = 49;
  public int JJTCONTINUE = 50;
  public int JJTMETHODDECLARATION = 51;
  public int JJTMETHODDECLARATOR = 52;
  /**
   * The highest index; jjtNodeName therefore holds 54 entries.
   */
  public int JJTFORMALPARAMS = 53;


  /**
   * Entries line up with the constants above, e.g. jjtNodeName[JJTBLOCK] is "Block" and
   * jjtNodeName[JJTRETURN] is "Return". Adding a node kind means adding its constant and its name
   * at the same position, or every later lookup returns the wrong name.
   */
  public String[] jjtNodeName = {
    "CompilationUnit",
    "ImportDecl",
    "void",
    "PrimitiveArrayAlloc",
    "ClassAlloc",
    "ArrayDimsAndInits",
    "NullArray",
    "Arguments",
    "Literal",
    "CrementExpression",
    "Expression",
    "Block",
    "Empty",
    "LocalVariableDeclaration",
    "VariableDeclaratorId",
    "ArrayInitializer",
    "Type",
    "PrimitiveType",
    "Name",
    "PrimaryExpression",
    "ResultType",
    "PrimaryPrefix",
    "PrimarySuffix",
    "Operator",
    "CondExpression",
    "CondAndOr",
    "AndOrXor",
    "Equality",
    "InstanceOf",
    "RelExpression",
    "ShiftExpression",
    "AddExpression",
    "MultExpression",
    "UnaryExpression",
    "UnaryExpressionNotPlusMinus",
    "PrimitiveCast",
    "ReferenceCast",
    "IfStatement",
    "WhileStatement",
    "DoStatement",
    "SwitchStatement",
    "Switch",
    "Synchronized",
    "Throw",
    "Try",
    "ExceptionParameter",
    "ForStatement",
    "StmtExprList",
    "Return",
    "Break",
    "Continue",
    "MethodDeclaration",
    "MethodDeclarator",
    "FormalParams",
  };
}
