/*
 * Turns formula text into an Expr tree by recursive descent, with all methods moving one shared
 * cursor. Each precedence level parses its operands at the next tighter level and loops while one
 * of its operators follows. Below the last level come unary minus, powers and primaries. Spaces
 * are skipped before each token. Leftover text, a missing token or a bad number raises a
 * SyntaxException carrying the cursor position.
 */
package gc.expr;

// Reads a formula into an Expr
public class Parser
{
    // Binary operators from the loosest to the tightest, each level grouping from the left
    private static final String[][] LEVELS = {{"or"}, {"and"},
        {"<=", ">=", "<>", "=", "<", ">"}, {"+", "-"}, {"*", "/"}};
    // The functions of one argument
    private static final String FUNCTIONS = " sqrt ln log exp abs ceil floor sin cos tan csc sec cot"
        + " asin acos atan acsc asec acot ";
    private String input;
    private int pos;

    private Parser(String input)
    {
        this.input = input;
    }

    public static Expr parse(String input) throws SyntaxException
    {
        Parser p = new Parser(input);
        Expr e = p.parseLevel(0);
        p.skipSpaces();
        if (p.pos < input.length())
            throw new SyntaxException("Unexpected " + input.charAt(p.pos), input, p.pos);
        return e;
    }

    private Expr parseLevel(int level) throws SyntaxException
    {
        if (level == LEVELS.length)
            return parseUnary();
        Expr e = parseLevel(level + 1);
        String op;
        // Looping instead of recursing on the right makes 8/4/2 read as (8/4)/2 = 1. takeAny tries
        // operators in listed order, so <= and >= must precede < and >; otherwise <= would be
        // taken as < followed by a stray =.
        while ((op = takeAny(LEVELS[level])) != null)
            e = new Expr(op, new Expr[] {e, parseLevel(level + 1)});
        return e;
    }

    // Unary minus, then ^, which binds tightest and groups from the right
    private Expr parseUnary() throws SyntaxException
    {
        // Minus recurses into parseUnary, so -2^2 is neg(2^2) = -4. A minus right after ^ is also
        // accepted: 2^-1 = 0.5.
        if (take("-"))
            return new Expr("neg", new Expr[] {parseUnary()});
        Expr e = parsePrimary();
        if (take("^"))
            return new Expr("^", new Expr[] {e, parseUnary()});
        return e;
    }

    // A number, a name, a function call or a formula in parentheses
    private Expr parsePrimary() throws SyntaxException
    {
        if (take("("))
        {
            Expr e = parseLevel(0);
            expect(")");
            return e;
        }
        int start = pos;
        // Digits and dots are gathered greedily and handed to Double.parseDouble, so 1.2.3 fails
        // as one bad number at its first character.
        while (pos < input.length() && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.'))
            pos++;
        if (pos > start)
        {
            try
            {
                return new Expr(Double.parseDouble(input.substring(start, pos)));
            }
            catch (NumberFormatException e)
            {
                throw new SyntaxException("Bad number", input, start);
            }
        }
        // Only reached when no digit was read here, so a name starts with a letter but may go on
        // with digits, as atan2 does.
        while (pos < input.length() && Character.isLetterOrDigit(input.charAt(pos)))
            pos++;
        String name = input.substring(start, pos);
        if (name.equals("x"))
            return Variable.make("x");
        if (name.equals("pi"))
            return new Expr(Math.PI);
        if (name.equals("e"))
            return new Expr(Math.E);
        if (name.length() == 0)
            throw new SyntaxException("Value expected", input, start);
        // Each name is looked up with a space on each side, so a prefix such as co does not match
        // cos.
        int arity = name.equals("if") ? 3 : name.equals("atan2") ? 2
            : FUNCTIONS.indexOf(" " + name + " ") >= 0 ? 1 : 0;
        if (arity == 0)
            throw new SyntaxException("Unknown name " + name, input, start);
        // take has already skipped spaces, so for "sin x" the missing ( is reported at the x.
        expect("(");
        Expr[] args = new Expr[arity];
        for (int i = 0; i < arity; i++)
        {
            if (i > 0)
                expect(",");
            args[i] = parseLevel(0);
        }
        expect(")");
        return new Expr(name, args);
    }

    private void skipSpaces()
    {
        while (pos < input.length() && input.charAt(pos) == ' ')
            pos++;
    }

    private boolean take(String s)
    {
        skipSpaces();
        if (!input.startsWith(s, pos))
            return false;
        pos += s.length();
        return true;
    }

    private String takeAny(String[] ops)
    {
        for (int i = 0; i < ops.length; i++)
            if (take(ops[i]))
                return ops[i];
        return null;
    }

    private void expect(String s) throws SyntaxException
    {
        if (!take(s))
            throw new SyntaxException("Missing " + s, input, pos);
    }
}
