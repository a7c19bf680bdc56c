/*
 * Evaluates a formula tree recursively. A node with no operator returns its constant. Every other
 * node evaluates its argument subtrees and combines them by the operator name the parser stored.
 * Comparisons and logic yield 1 or 0, and an unrecognised operator yields NaN.
 */
package gc.expr;

// A parsed formula: a number, or an operator or function applied to its arguments
public class Expr
{
    private double number;
    private String op;
    private Expr[] args;

    Expr(double number)
    {
        this.number = number;
    }

    Expr(String op, Expr[] args)
    {
        this.op = op;
        this.args = args;
    }

    // The formula's value with the variables' current values
    public double value()
    {
        if (op == null)
            return number;
        // The first argument is always evaluated. For if, only the branch it chooses is evaluated
        // after it; the branch not taken is never computed.
        double a = args[0].value();
        if (op.equals("if"))
            return a != 0 ? args[1].value() : args[2].value();
        // One-argument operators get b = 0 and ignore it. and and or evaluate both sides before
        // testing them.
        double b = args.length > 1 ? args[1].value() : 0;
        switch (op)
        {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            // Division by zero follows IEEE rules, giving an infinity or NaN, which the plotting
            // code leaves out.
            case "/": return a / b;
            case "^": return Math.pow(a, b);
            case "neg": return -a;
            case "=": return truth(a == b);
            case "<>": return truth(a != b);
            case "<": return truth(a < b);
            case ">": return truth(a > b);
            case "<=": return truth(a <= b);
            case ">=": return truth(a >= b);
            case "and": return truth(a != 0 && b != 0);
            case "or": return truth(a != 0 || b != 0);
            case "sqrt": return Math.sqrt(a);
            case "ln": return Math.log(a);
            case "log": return Math.log10(a);
            case "exp": return Math.exp(a);
            case "abs": return Math.abs(a);
            case "ceil": return Math.ceil(a);
            case "floor": return Math.floor(a);
            case "sin": return Math.sin(a);
            case "cos": return Math.cos(a);
            case "tan": return Math.tan(a);
            case "csc": return 1 / Math.sin(a);
            case "sec": return 1 / Math.cos(a);
            case "cot": return 1 / Math.tan(a);
            case "asin": return Math.asin(a);
            case "acos": return Math.acos(a);
            case "atan": return Math.atan(a);
            case "acsc": return Math.asin(1 / a);
            case "asec": return Math.acos(1 / a);
            case "acot": return Math.atan(1 / a);
            case "atan2": return Math.atan2(a, b);
        }
        return Double.NaN;
    }

    private static double truth(boolean b)
    {
        return b ? 1 : 0;
    }
}
