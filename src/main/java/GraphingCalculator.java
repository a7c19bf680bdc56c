/*
 * Runs the calculator as a MIDlet. On its first start it builds one instance of each screen,
 * passing each a reference to the MIDlet, and puts the main form on the screen stack. Screens such
 * as the canvas later reach that stack through the displayManager field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class GraphingCalculator extends MIDlet
{
    GraphingForm graphingForm;
    ResultsForm resultsForm;
    InfoForm infoForm;
    QuickForm quickForm;
    GraphingCanvas graphingCanvas;
    DisplayManager displayManager;

    public void startApp()
    {
        // Create the screens once, not again after a pause
        if (displayManager == null)
        {
            displayManager = new DisplayManager(Display.getDisplay(this));
            graphingForm = new GraphingForm("Graphing Calculator", this);
            resultsForm = new ResultsForm("Results", this);
            infoForm = new InfoForm("Info", this);
            quickForm = new QuickForm("Quick entry", List.IMPLICIT, this);
            graphingCanvas = new GraphingCanvas(this);
            // The stack is still empty here, so the main form becomes the bottom screen.
            displayManager.pushDisplayable(graphingForm);
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    // End the MIDlet
    public void exitMIDlet()
    {
        // notifyDestroyed does not call destroyApp itself, so it is called first.
        destroyApp(true);
        notifyDestroyed();
    }
}
