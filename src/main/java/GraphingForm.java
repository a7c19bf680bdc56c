/*
 * Builds the main entry screen, where three text fields hold the red, green and blue formulae. The
 * formulae are restored from a record store when the form is created and written back to it on
 * Exit. Each field carries Graph, Calculate, Quick entry and About commands, which go to the item
 * listener. That listener reads all three fields, parses the non-empty ones in lower case, and
 * hands the strings and parsed expressions to the midlet's graphing canvas or results form. Parse
 * errors are shown on the shared info form instead.
 */
import gc.expr.Expr;
import gc.expr.Parser;
import gc.expr.SyntaxException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

class GraphingForm extends Form implements CommandListener, ItemCommandListener
{
    private GraphingCalculator midlet;
    private Command cmExit;
    private Command cm2DGraph;
    private Command cmCalculate;
    private Command cmQuick;
    private Command cmAbout;
    private TextField tfFormulaeRed;
    private TextField tfFormulaeGrn;
    private TextField tfFormulaeBlu;
	private String formulaeRed;
	private String formulaeGrn;
	private String formulaeBlu;
    /**
     * Passed to the quick menu at level 1, where the menu substitutes its own category list, so
     * this content is never shown.
     */
    private String quickOptions[] = new String[] {""};
	private Expr exprRed;
	private Expr exprGrn;
	private Expr exprBlu;
	/**
	 * Reset on every item command and set when a formula fails to parse.
	 */
	private boolean error;

	/** The Record Store in read/write mode */
	private RecordStore rs = null;

	/** The name of the recordstore */
	static final String REC_STORE = "formulae";
    
    public GraphingForm(String s, GraphingCalculator gc)
    {
        super(s);
        midlet = gc;
        cmExit =        new Command("Exit",Command.EXIT,1);
        cm2DGraph =     new Command("2D Graph",Command.ITEM,2);
        cmCalculate =   new Command("Calculate",Command.ITEM,3);
        cmQuick =       new Command("Quick entry",Command.ITEM,4);
        cmAbout =       new Command("About",Command.ITEM,5);
        this.addCommand(cmExit);

        try
        {
			// Open up the record store
			rs = RecordStore.openRecordStore(REC_STORE, true);
			/*  Start with a small buffer and enlarge it
			    whenever a record does not fit. */
			byte[] recData = new byte[5];
			int len;

			// Read the records into the formulae
			for (int i = 1 ; i <= rs.getNumRecords(); i++)
        	{
        		// Grows the buffer to the record's exact size only when needed; e.g. a 12-byte
        		// record replaces the initial 5-byte buffer, and a later 3-byte record reuses it,
        		// with len limiting the string to 3 bytes.
        		if (rs.getRecordSize(i) > recData.length)
        			recData = new byte[rs.getRecordSize(i)];
            	len = rs.getRecord(i, recData, 0);
            	// Record ids 1, 2 and 3 hold red, green and blue, the order in which Exit adds
            	// them; any further records are read but ignored.
            	if (i == 1)
            	{
	            	formulaeRed = new String(recData, 0, len);
            	}
            	if (i == 2)
            	{
	            	formulaeGrn = new String(recData, 0, len);
            	}
            	if (i == 3)
            	{
	            	formulaeBlu = new String(recData, 0, len);
            	}
        	}

			// Close the record store
			rs.closeRecordStore();
		}
		catch(Exception r)
		{
			// A failure to open or read the store is only logged, so the fields start with
			// whatever was read before it; a formula still null gives an empty field.
			System.err.println(r.toString());
		}

		// Each field accepts at most 50 characters of any kind of input.
		tfFormulaeRed=new TextField("Formula (Red) y= ",formulaeRed,50,TextField.ANY);
		tfFormulaeGrn=new TextField("Formula (Grn) y= ",formulaeGrn,50,TextField.ANY);
		tfFormulaeBlu=new TextField("Formula (Blu) y= ",formulaeBlu,50,TextField.ANY);
        tfFormulaeRed.addCommand(cm2DGraph);
        tfFormulaeRed.addCommand(cmCalculate);
        tfFormulaeRed.addCommand(cmQuick);
        tfFormulaeRed.addCommand(cmAbout);
        tfFormulaeGrn.addCommand(cm2DGraph);
        tfFormulaeGrn.addCommand(cmCalculate);
        tfFormulaeGrn.addCommand(cmQuick);
        tfFormulaeGrn.addCommand(cmAbout);
        tfFormulaeBlu.addCommand(cm2DGraph);
        tfFormulaeBlu.addCommand(cmCalculate);
        tfFormulaeBlu.addCommand(cmQuick);
        tfFormulaeBlu.addCommand(cmAbout);
        this.append(tfFormulaeRed);
        this.append(tfFormulaeGrn);
        this.append(tfFormulaeBlu);
        // Routes the four per-field commands to commandAction(Command, Item); the form-level
        // listener below only ever sees Exit.
        tfFormulaeRed.setItemCommandListener(this);
        tfFormulaeGrn.setItemCommandListener(this);
        tfFormulaeBlu.setItemCommandListener(this);
        this.setCommandListener(this);
    }
    
    // Set the formula field
    public void setFormField(String s, TextField df)
    {
        // Two labels from the quick menu's clear list act as editing actions rather than text, and
        // any other string is inserted at the caret; e.g. "sin(" into "2*" with the caret at 2
        // gives "2*sin(". Backspace on "abc" with the caret at 3 deletes index 2, leaving "ab"; at
        // caret 0 it does nothing.
        if ("Clear formula".equals(s))
            df.setString("");
        else if ("Backspace".equals(s))
        {
            // Delete the character before the caret
            if (df.getCaretPosition() > 0)
                df.delete(df.getCaretPosition() - 1, 1);
        }
        else
            df.insert(s,df.getCaretPosition());
    }
    
    // For general commands
    public void commandAction(Command c, Displayable d)
    {
        // Exit is the only command added to the form itself.
        if (c == cmExit)
        {
			try
			{
				// Get the formulae
				formulaeRed=tfFormulaeRed.getString();
				formulaeGrn=tfFormulaeGrn.getString();
				formulaeBlu=tfFormulaeBlu.getString();
		
				// and store them in the record store
				RecordStore.deleteRecordStore(REC_STORE);
				rs = RecordStore.openRecordStore(REC_STORE, true);
				byte[] data = formulaeRed.getBytes();
				rs.addRecord(data, 0, data.length);
				byte[] data1 = formulaeGrn.getBytes();
				rs.addRecord(data1, 0, data1.length);
				byte[] data2 = formulaeBlu.getBytes();
				rs.addRecord(data2, 0, data2.length);

				// Close the record store
				rs.closeRecordStore();
			}
			catch(Exception r)
			{
				System.err.println(r.toString());
			}

            // Exit goes ahead even when saving failed, since the catch only logs.
            midlet.exitMIDlet();
        }
    }
    
    // For cm2DGraph and more...
    public void commandAction(Command c, Item i)
    {
		// Get formulae
		formulaeRed=tfFormulaeRed.getString();
		formulaeGrn=tfFormulaeGrn.getString();
		formulaeBlu=tfFormulaeBlu.getString();
        error=false;
        
        // Get parsed formulae
		if (c == cm2DGraph || c == cmCalculate)
        {
			if (formulaeRed != null && formulaeRed.length() != 0)
				try
				{
					exprRed = Parser.parse(formulaeRed.toLowerCase());
				}
				catch(SyntaxException e)
				{
                    error=true;
                    midlet.infoForm.setInfoData(e.explain());
                    midlet.displayManager.pushDisplayable(midlet.infoForm);
                    return;
				}
			if (formulaeGrn != null && formulaeGrn.length() != 0)
				try
				{
					exprGrn = Parser.parse(formulaeGrn.toLowerCase());
				}
				catch(SyntaxException e)
				{
                    error=true;
                    midlet.infoForm.setInfoData(e.explain());
                    midlet.displayManager.pushDisplayable(midlet.infoForm);
                    return;
				}
			if (formulaeBlu != null && formulaeBlu.length() != 0)
				try
				{
					exprBlu = Parser.parse(formulaeBlu.toLowerCase());
				}
				catch(SyntaxException e)
				{
                    error=true;
                    midlet.infoForm.setInfoData(e.explain());
                    midlet.displayManager.pushDisplayable(midlet.infoForm);
                    return;
				}
        }
        
        // The formula text is passed along with each expression; ResultsForm uses the text to skip
        // empty formulae.
        if (error==false)
        {
            if (c == cm2DGraph)
            {
                midlet.graphingCanvas.setFormulae(formulaeRed,formulaeGrn,formulaeBlu,
                    exprRed,exprGrn,exprBlu);
                midlet.displayManager.pushDisplayable(midlet.graphingCanvas);
            }
            else if (c == cmCalculate)
            {
                midlet.resultsForm.setResults(formulaeRed,formulaeGrn,formulaeBlu,
                    exprRed,exprGrn,exprBlu);
                midlet.displayManager.pushDisplayable(midlet.resultsForm);
            }
        }

		// Quick entry
		if (c == cmQuick)
        {
            // Opens the quick menu at its category level, remembering the field i so that the
            // chosen token is later inserted into this same field.
            midlet.quickForm.setQuickOptions(quickOptions,i,1);
            midlet.displayManager.pushDisplayable(midlet.quickForm);
        }

		// About info
		else if (c == cmAbout)
        {
            midlet.infoForm.setInfoData("Graphing Calculator - 2010");
            midlet.displayManager.pushDisplayable(midlet.infoForm);
        }

    }
}
