/*
 * Implements a two-level picker for inserting formula tokens: level 1 lists categories, and
 * selecting one refills the same list with that category's tokens at level 2. Choosing a token
 * hands it, with the text field remembered from setQuickOptions, to the graphing form's
 * setFormField. The list contents, the saved field and the current level are state shared by
 * setQuickOptions and commandAction, so setQuickOptions must run before the list is shown.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

class QuickForm extends List implements CommandListener
{
    private GraphingCalculator midlet;
    private Command cmBack;
    private Command cmSelect;
    private Item originalItem;
    private int menuLevel;
    /**
     * Category labels are listed in the same order as the switch cases in commandAction; index 7
     * maps to clear, whose two entries setFormField treats as editing actions.
     */
    private String quickOptions[] = new String[] {"1, 2, 3, 4, 5, 6...",
        "+, -, *, /, ^, (, )",
        "x, pi, e...",
        "sqrt, ln, log...",
        "sin, cos, tan...",
        "atan2, asin, acos...",
        "if, =, <>, <, >...",
        "clear, backspace..."};
    private String numbers[] = new String[] {"1","2","3","4","5","6","7","8","9","0","."};
    private String bOperators[] = new String[] {"+","-","*","/","^","(",")"};
    private String other[] = new String[] {"x","pi","e"};
    private String aOperators[] = new String[] {"sqrt(","ln(","log(","exp(", "abs(", "ceil(", "floor("};
    private String tOperators[] = new String[] {"sin(","cos(","tan(","csc(","sec(","cot("};
    private String t2Operators[] = new String[] {"atan2(","asin(","acos(","atan(","acsc(","asec(","acot("};
    private String cOperators[] = new String[] {"if(","=","<>","<",">","<=",">=",",","and","or"};
    private String clear[] = new String[] {"Clear formula","Backspace"};

    public QuickForm(String s, int t, GraphingCalculator gc)
    {
        super(s,t);
        midlet = gc;
        cmBack = new Command("Back", Command.BACK, 1);
        cmSelect = new Command("Select", Command.SCREEN, 2);
        this.addCommand(cmBack);
        this.addCommand(cmSelect);
        this.setCommandListener(this);
    }
    
    public void setQuickOptions(String quickOptions[], Item i, int level)
    {
        // Menu level 1 always shows the category list
        if (level==1)
            quickOptions = this.quickOptions;
        
        // The list is rebuilt on each call and its first entry is selected, so every menu opens at
        // its top.
        this.deleteAll();
        for (int a=0;a<quickOptions.length;a++)
            this.append(quickOptions[a],null);
        this.setSelectedIndex(0,true);
        
        // Save item and menu level
        originalItem = i;
        menuLevel = level;
    }

    // For selection & back
    public void commandAction(Command c, Displayable d)
    {
        // Selection
        if(c == List.SELECT_COMMAND || c == cmSelect)
        {
            // At level 1 the selected index picks the token array; an index outside 0 to 7 matches
            // no case and leaves the menu unchanged.
            if (menuLevel==1)
            {
                // Open the level 2 menu for the selected category
                switch(getSelectedIndex())
                {
                    case 0:
                        midlet.quickForm.setQuickOptions(numbers,originalItem,2);
                        break;
                    case 1:
                        midlet.quickForm.setQuickOptions(bOperators,originalItem,2);
                        break;
                    case 2:
                        midlet.quickForm.setQuickOptions(other,originalItem,2);
                        break;
                    case 3:
                        midlet.quickForm.setQuickOptions(aOperators,originalItem,2);
                        break;
                    case 4:
                        midlet.quickForm.setQuickOptions(tOperators,originalItem,2);
                        break;
                    case 5:
                        midlet.quickForm.setQuickOptions(t2Operators,originalItem,2);
                        break;
                    case 6:
                        midlet.quickForm.setQuickOptions(cOperators,originalItem,2);
                        break;
                    case 7:
                        midlet.quickForm.setQuickOptions(clear,originalItem,2);
                        break;
                }
            }
            else
            {
                // Selected item so return to main entry field
                midlet.graphingForm.setFormField(getString(getSelectedIndex()),(TextField)originalItem);
                // Runs after the token has been inserted, handing back the item that opened the
                // quick entry; the cast above requires that item to be a text field, which is what
                // both forms pass.
                midlet.displayManager.popDisplayableItem(originalItem);
            }
        }
        
        // Back
        else if(c == cmBack)
        {
            // Leave the quick entry from menu level 1
            if (menuLevel==1)
                midlet.displayManager.popDisplayable();
            // At level 2, Back only resets the list to the categories. At level 1 it also pops
            // this screen, and the reset still leaves the list ready at level 1 for the next
            // entry. The array passed here is ignored because level 1 always uses the category
            // list.
            midlet.quickForm.setQuickOptions(quickOptions,originalItem,1);
        }
    }
}
