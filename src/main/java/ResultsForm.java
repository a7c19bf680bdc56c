/*
 * Evaluates the formulae sent from the graphing form at one x value typed into a text field,
 * showing each non-empty formula as a label with its numeric result. setResults keeps the strings
 * and parsed expressions, so a later Calculate on the x field can re-evaluate them with a new x
 * without going back. The x field is parsed as an expression, and its value is assigned to the
 * variable x before any formula is evaluated. Quick entry and About reuse the shared quick menu
 * and info form.
 */
import gc.expr.Expr;
import gc.expr.Parser;
import gc.expr.SyntaxException;
import gc.expr.Variable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

class ResultsForm extends Form implements CommandListener, ItemCommandListener
{
    private GraphingCalculator midlet;
    private Command cmBack;
    private Command cmCalculate;
    private Command cmQuick;
    private Command cmAbout;
    private TextField tfXValue;
    private StringItem siRedResult;
    private StringItem siGrnResult;
    private StringItem siBluResult;
    /**
     * Default x shown the first time the form appears.
     */
    private String xValue="1";
    private String quickOptions[] = new String[] {""};
    private String formulaeRed;
    private String formulaeGrn;
    private String formulaeBlu;
	private Expr exprX;
	private Expr exprRed;
	private Expr exprGrn;
	private Expr exprBlu;
	private boolean error;
	/**
	 * The variable that receives the x field's value; it is made once with the name x and reused
	 * for every evaluation.
	 */
	private Variable x = Variable.make("x");

    public ResultsForm(String s, GraphingCalculator gc)
    {
        super(s);
        midlet = gc;
        cmBack =        new Command("Back",Command.BACK,1);
        cmCalculate =   new Command("Calculate",Command.ITEM,3);
        cmQuick =       new Command("Quick entry",Command.ITEM,4);
        cmAbout =       new Command("About",Command.ITEM,5);
        this.addCommand(cmBack);
        tfXValue=new TextField("if x= ",xValue,50,TextField.ANY);
        siRedResult=new StringItem("","");
        siGrnResult=new StringItem("","");
        siBluResult=new StringItem("","");
        tfXValue.addCommand(cmCalculate);
        tfXValue.addCommand(cmQuick);
        tfXValue.addCommand(cmAbout);
        this.append(tfXValue);
        this.append(siRedResult);
        this.append(siGrnResult);
        this.append(siBluResult);
        this.setCommandListener(this);
        tfXValue.setItemCommandListener(this);
    }
    
    public void setResults(String formulaeRed, String formulaeGrn, String formulaeBlu,
        Expr exprRed, Expr exprGrn, Expr exprBlu)
    {
        // Get x value and formulae
		xValue=tfXValue.getString();
        this.formulaeRed = formulaeRed;
        this.formulaeGrn = formulaeGrn;
        this.formulaeBlu = formulaeBlu;
        this.exprRed = exprRed;
        this.exprGrn = exprGrn;
        this.exprBlu = exprBlu;
        siRedResult.setText("");
        siGrnResult.setText("");
        siBluResult.setText("");
        siRedResult.setLabel("");
        siGrnResult.setLabel("");
        siBluResult.setLabel("");

        if (xValue == null || xValue.length() == 0)
        {
            return;
        }
        else
        {
            error=false;
            try
            {
                // The x text is parsed as typed, without the lowercasing applied to the formulae;
                // a syntax error shows its explanation and leaves all results blank.
                exprX = Parser.parse(xValue);
            }
            catch(SyntaxException e)
            {
                error=true;
                midlet.infoForm.setInfoData(e.explain());
                midlet.displayManager.pushDisplayable(midlet.infoForm);
                return;
            }
            
            if (error==false)
            {
                // Now we have value X
                x.setValue(exprX.value());
                
                // Empty formulae get no label or text, so their items stay blank; e.g. the formula
                // "x^2" gets the label "x^2= ", with its expression's value as the text.
                if (formulaeRed != null && formulaeRed.length() != 0)
                {
                    siRedResult.setLabel(formulaeRed+"= ");
                    siRedResult.setText(Double.toString(exprRed.value()));
                }
                if (formulaeGrn != null && formulaeGrn.length() != 0)
                {
                    siGrnResult.setLabel(formulaeGrn+"= ");
                    siGrnResult.setText(Double.toString(exprGrn.value()));
                }
                if (formulaeBlu != null && formulaeBlu.length() != 0)
                {
                    siBluResult.setLabel(formulaeBlu+"= ");
                    siBluResult.setText(Double.toString(exprBlu.value()));
                }
            }
        }
    }

    // For general commands
    public void commandAction(Command c, Displayable d)
    {
        if(c == cmBack)
        {
            midlet.displayManager.popDisplayable();
        }
    }
    
    public void commandAction(Command c, Item i)
    {
        // Re-runs using the formulae stored by the last setResults, picking up the current content
        // of the x field.
        if (c == cmCalculate)
            midlet.resultsForm.setResults(formulaeRed,formulaeGrn,formulaeBlu,
                exprRed,exprGrn,exprBlu);
		else if (c == cmQuick)
        {
            // Passing the x field itself makes the quick menu insert tokens into it through the
            // graphing form's setFormField.
            midlet.quickForm.setQuickOptions(quickOptions,i,1);
            midlet.displayManager.pushDisplayable(midlet.quickForm);
        }
		else if (c == cmAbout)
        {
            midlet.infoForm.setInfoData("Graphing Calculator - 2010");
            midlet.displayManager.pushDisplayable(midlet.infoForm);
        }
    }
}
