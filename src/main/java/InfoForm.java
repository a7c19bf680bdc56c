/*
 * Shows a fixed version line and site line plus a message that other screens set before pushing
 * this form, such as a parse-error explanation or about text; Back pops the form off the display
 * stack.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class InfoForm extends Form implements CommandListener
{
    private GraphingCalculator midlet;
    private Command cmBack;
    private StringItem siVersion;
    private StringItem siMessage;
    private StringItem siWebSite;
    private String version = "0.97";
    private String webSite = "www.app-site.example";

    public InfoForm(String s, GraphingCalculator gc)
    {
        super(s);
        midlet = gc;
        cmBack = new Command("Back", Command.BACK, 1);
        this.addCommand(cmBack);
        siVersion = new StringItem("Version: ",version);
        siMessage = new StringItem("Message: ","");
        siWebSite = new StringItem("Visit: ",webSite);
        this.append(siVersion);
        this.append(siMessage);
        this.append(siWebSite);
        this.setCommandListener(this);
    }
    
    /**
     * Replaces only the message item; the version and site items keep the values given in the
     * constructor.
     */
    public void setInfoData(String text)
    {
        siMessage.setText(text);
    }

    // For general commands
    public void commandAction(Command c, Displayable d)
    {
        if(c == cmBack)
        {
            midlet.displayManager.popDisplayable();
        }
    }
}
