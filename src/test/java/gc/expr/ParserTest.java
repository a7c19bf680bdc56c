/*
 * Checks the formula language end to end. Each rule case parses a string and evaluates it at once.
 * Each error case compares the full explanation, with its 1-based character position.
 */
package gc.expr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

// The formula language's rules and errors
public class ParserTest
{
    private static double value(String formula) throws SyntaxException
    {
        return Parser.parse(formula).value();
    }

    @Test
    public void rules() throws SyntaxException
    {
        // Precedence and grouping
        assertEquals(7, value("1+2*3"), 0);
        assertEquals(9, value("(1 + 2) * 3"), 0);
        // Left grouping gives (8/4)/2 = 1, not 8/(4/2) = 4, while 2^3^2 groups right to 2^9 = 512.
        assertEquals(1, value("8/4/2"), 0);
        assertEquals(512, value("2^3^2"), 0);
        assertEquals(-4, value("-2^2"), 0);
        assertEquals(0.5, value("2^-1"), 0);

        // Functions of one, two and three arguments; names read x
        Variable.make("x").setValue(3);
        // x is the one shared Variable, so the value 3 stays set for every later formula in this
        // run.
        assertEquals(2, value("log(100)"), 1e-12);
        assertEquals(Math.PI / 4, value("atan2(1, 1)"), 1e-12);
        assertEquals(10, value("if(x>0 and x<5, 10, 20)"), 0);
        assertEquals(20, value("if(x<>3, 10, 20)"), 0);

        // Comparisons below + and -, and before or
        assertEquals(1, value("1+1=2"), 0);
        // and binds tighter than or: 1 or (0 and 0) = 1, where reading left to right would give 0.
        assertEquals(1, value("1 or 0 and 0"), 0);
        assertEquals(0, value("x>=4 or x<=2"), 0);
    }

    @Test
    public void errors()
    {
        String[] bad = {"y", "2*(x+1", "atan2(1)", "2+", "sin x", "1.2.3", "2x"};
        String[] explained = {"Unknown name y at character 1 of y", "Missing ) at character 7 of 2*(x+1",
            "Missing , at character 8 of atan2(1)", "Value expected at character 3 of 2+",
            "Missing ( at character 5 of sin x", "Bad number at character 1 of 1.2.3",
            "Unexpected x at character 2 of 2x"};
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                Parser.parse(bad[i]);
                // fail throws an AssertionError, which this catch does not take, so any formula
                // that parses ends the test.
                fail(bad[i]);
            }
            catch (SyntaxException e)
            {
                assertEquals(explained[i], e.explain());
            }
        }
    }
}
