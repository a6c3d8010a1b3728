/*
 * Resolves one named field of a target object, or of a class when the target is itself a Class,
 * then reads or writes it for the interpreter runtime. The lookup runs once, in the constructor,
 * and its result is cached; an array's length is instead captured as a ready value. Reads push
 * onto the runtime stack, wrapping primitive field values in PrimitiveType, while assign unwraps a
 * PrimitiveType before storing. Failures surface as IError, and valid tells callers whether the
 * name resolved at all.
 */
package Iava;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class FieldAccess extends FieldOrSymbolAccess
    implements IavaMessages
{

    private String name;
    private Field field;
    private Object target;
    /**
     * True only for an array's length, which has no Field; special then holds that length, fixed
     * at construction time.
     */
    private boolean isSpecial;
    private Object special;

    FieldAccess(String name, Object target)
    {
        isSpecial = false;
        this.name = name;
        this.target = target;
        field = findField();
    }

    void assign(Object value)
    {
        Object ensureObject = value;
        // Field.set needs the plain boxed Java value, so a PrimitiveType wrapper is unwrapped
        // first.
        if(value instanceof PrimitiveType)
            ensureObject = ((PrimitiveType)value).value();
        try
        {
            // Any reflective failure here, such as a type mismatch or denied access, becomes the
            // same IError.
            field.set(target, ensureObject);
        }
        catch(Exception exception)
        {
            throw new IError("Invalid argument type", String.valueOf(value));
        }
    }

    private Field findField()
    {
        try
        {
            Class clazz;
            if(this.target instanceof Class)
                clazz = (Class)this.target;
            else
                clazz = this.target.getClass();
            // Arrays expose their length as a read-only pseudo-field
            if(clazz.isArray() && name.equals("length"))
            {
                isSpecial = true;
                special = new PrimitiveType(new Integer(Array.getLength(this.target)));
                return null;
            }
            // Walking up getSuperclass finds inherited fields; a subclass field hides a same-named
            // one above it because it is checked first.
            for(; clazz != null; clazz = clazz.getSuperclass())
            {
                Field f[] = clazz.getDeclaredFields();
                for(int i = 0; i < f.length; i++)
                    if(f[i].getName().equals(name))
                        return f[i];

            }

        }
        catch(Exception exception)
        {
            // A lookup failure leaves field null, which valid then reports as false.
            return null;
        }
        return null;
    }

    boolean isFinalField()
    {
        // An array's length counts as final, so it cannot be assigned.
        if(isSpecial)
            return true;
        if(field == null)
            throw new IError("Cannot access field", (new StringBuffer()).append(target.toString()).append(".").append(name).toString());
        else
            return Modifier.isFinal(field.getModifiers());
    }

    void pushPrimitiveType(IavaRuntime runtime)
    {
        try
        {
            if(field.getType().isPrimitive())
                runtime.push(new PrimitiveType(field.get(target)));
            else
                throw new IError("Invalid argument type", field.getName());
        }
        catch(Exception exception)
        {
            throw new IError("Cannot access field", field.getName());
        }
    }

    void pushValue(IavaRuntime runtime)
    {
        try
        {
            if(field == null & !isSpecial)
                throw new IError("Cannot access field", (new StringBuffer()).append(target.toString()).append(".").append(name).toString());
            if(isSpecial)
                runtime.push(special);
            else
            if(field.getType().isPrimitive())
                runtime.push(new PrimitiveType(field.get(target)));
            else
                runtime.push(field.get(target));
        }
        catch(Exception exception)
        {
            // IError extends Error, so the IError thrown above passes this catch unchanged; only
            // reflective exceptions are rewrapped with the class name.
            throw new IError("Cannot access field", (new StringBuffer()).append(name).append(" in class ").append(target.getClass().getName()).toString());
        }
    }

    boolean valid()
    {
        return field != null || isSpecial;
    }
}
