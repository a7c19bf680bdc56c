package gc.expr;

// A formula the parser cannot read
public class SyntaxException extends Exception
{
    private String input;
    private int position;

    SyntaxException(String message, String input, int position)
    {
        super(message);
        this.input = input;
        this.position = position;
    }

    // What is wrong and where, for the user
    public String explain()
    {
        // position counts from 0 and is shown from 1, so 6 becomes "character 7".
        return getMessage() + " at character " + (position + 1) + " of " + input;
    }
}
