package Iava;

class ASTLiteral extends SimpleNode implements IavaParserConstants {
    private static final int STRING = -999;
    
    int kind;
    String value;
    
    ASTLiteral(int id) {
        super(id);
    }
    
    /**
     * Pushes the literal's value. An integral literal is an int, or a long past the int range; a
     * floating literal is a float when that holds it exactly. Any other kind pushes nothing.
     */
    public void interpret (IavaRuntime runtime) {
        try {
            switch (kind) {
                case INT:
                    if (isInt(value)) {
                        runtime.push(new PrimitiveType(new Integer(value)));
                    }
                    else {
                        runtime.push(new PrimitiveType(new Long(value)));
                    }
                    break;
                case FLOAT:
                    // For example, "0.5" survives narrowing to float and becomes a Float, while
                    // "0.1" does not and stays a Double.
                    if (isFloat(value)) {
                        runtime.push(new PrimitiveType(new Float(value)));
                    }
                    else {
                        runtime.push(new PrimitiveType(new Double(value)));
                    }
                    break;
                case BOOLEAN:
                    runtime.push(new PrimitiveType(new Boolean(value)));
                    break;
                case CHAR:
                    // Index 1 skips the opening quote.
                    runtime.push(new PrimitiveType(new Character(value.charAt(1))));
                    break;
                case STRING:
                    //
                    // Get around the quotes
                    //
                    runtime.push(value.substring(1, value.length() - 1));
                    break;
                case NULL:
                    runtime.push(null);
                    break;
            }
        }
        catch (NumberFormatException e) {
            // Malformed digits are reported with the literal's line.
            throw new IError("java.lang.NumberFormatException", firstToken.beginLine, e);
        }
    }
    
    //
    // Convenience functions ...to decide when
    // we have an overflow
    //
    private boolean isFloat (String s) throws NumberFormatException {
        Double value = new Double (s);
        if (value.doubleValue() == value.floatValue()) {
            return true;
        }
        return false;
    }
    private boolean isInt (String s) throws NumberFormatException {
        Long value = new Long (s);
        // A value survives narrowing only when it is in range; for example, 2147483648 narrows to
        // -2147483648, so it is not an int.
        if (value.longValue() == value.intValue()) {
            return true;
        }
        return false;
    }
}
