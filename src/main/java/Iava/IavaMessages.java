/*
 * Fixed texts for interpreter error messages, named M1 to M39; a class that implements this
 * interface, as FieldAccess does, can refer to them by simple name. Fields of an interface are
 * implicitly public, static and final, so each is a compile-time constant.
 */
package Iava;

interface IavaMessages
{

    /**
     * M1 to M5 report names that resolve to nothing.
     */
    static final String M1 = "Unrecognized Method";
    static final String M2 = "Unrecognized Variable/Argument/Field";
    static final String M3 = "Unrecognized Class";
    static final String M4 = "Unrecognized Class/Variable/Argument/Field";
    static final String M5 = "Unrecognized Field";
    static final String M6 = "Can't call constructor";
    /**
     * M7 to M11 cover array indexing, access, creation and initialization.
     */
    static final String M7 = "Array index must be an integer";
    static final String M8 = "Index out of bounds";
    static final String M9 = "Cannot access array";
    static final String M10 = "Cannot create array";
    static final String M11 = "Cannot initialize array";
    static final String M12 = "Cannot instantiate";
    static final String M13 = "Cannot access field";
    static final String M14 = "Cannot invoke method";
    static final String M15 = "Invalid argument type";
    static final String M16 = "Method name expected";
    static final String M17 = "Cannot convert";
    /**
     * M18 and M19 guard assignments to finals and of null to primitives.
     */
    static final String M18 = "Cannot alter final variable";
    static final String M19 = "Cannot assign 'null' to primitive type";
    static final String M20 = "Variable name already declared";
    static final String M21 = "Variable may not be initialized";
    static final String M22 = "Exception in method call";
    static final String M23 = "Ambiguous method reference";
    static final String M24 = "Not yet implemented";
    static final String M25 = "Cannot assign to pure value";
    /**
     * M26 and M27 concern switch labels.
     */
    static final String M26 = "More than one 'default' label in switch";
    static final String M27 = "Multiple labels with same value in switch";
    static final String M28 = "Reference type expected";
    static final String M29 = "instance of java.lang.Throwable expected";
    static final String M30 = "'try' without 'catch' and 'finally'";
    /**
     * M31 to M33 concern return statements and declared return types.
     */
    static final String M31 = "Cannot return value without context";
    static final String M32 = "Must return with value";
    static final String M33 = "No return type declared";
    static final String M34 = "Ambiguous constructor reference";
    /**
     * M35 to M37 reject duplicate parameter names, wrong argument counts and redeclared script
     * methods.
     */
    static final String M35 = "Formal parameter name already declared";
    static final String M36 = "Invalid number of actual parameters in method call";
    static final String M37 = "Script method already declared";
    static final String M38 = "Invalid return type";
    static final String M39 = "Invalid array element type";

}
