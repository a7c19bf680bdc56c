package gc.expr;

import java.util.Hashtable;

// A named value that every formula reading the name shares
public class Variable extends Expr
{
    /**
     * This table is static, so there is one Variable per name for the whole program, shared by all
     * formulae and the canvas.
     */
    private static Hashtable variables = new Hashtable();
    private double value;

    private Variable()
    {
        // The number field is never read, since value() is overridden.
        super(0);
    }

    // The one Variable of this name
    public static Variable make(String name)
    {
        // Repeated calls with the same name return the same instance.
        Variable v = (Variable) variables.get(name);
        if (v == null)
        {
            v = new Variable();
            variables.put(name, v);
        }
        return v;
    }

    public void setValue(double value)
    {
        this.value = value;
    }

    public double value()
    {
        return value;
    }
}
