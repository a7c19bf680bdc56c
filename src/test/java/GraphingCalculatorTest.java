/*
 * Drives the whole calculator inside the emulator's headless host. One MIDlet is started for the
 * class, and its screens' private fields are fetched by reflection. Each test fires commands
 * straight at the screens' listeners, then checks the screen DisplayManager holds as current and
 * what the fields show. All tests share this one MIDlet, and each test other than the exit test
 * ends with the main form showing.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

// The jobs, through the real MIDlet in MicroEmulator's headless host
public class GraphingCalculatorTest
{
    private static GraphingCalculator midlet;
    private static GraphingForm gf;
    private static TextField red;
    private static TextField grn;
    private static TextField blu;
    private static TextField xValue;

    @BeforeClass
    public static void start() throws Exception
    {
        // The last argument names the MIDlet class to launch. Setup then takes the running
        // instance from the bridge, so startApp has already built the screens.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--quiet", "GraphingCalculator"});
        midlet = (GraphingCalculator) org.microemu.MIDletBridge.getCurrentMIDlet();
        gf = midlet.graphingForm;
        red = (TextField) field(gf, "tfFormulaeRed");
        grn = (TextField) field(gf, "tfFormulaeGrn");
        blu = (TextField) field(gf, "tfFormulaeBlu");
        xValue = (TextField) field(midlet.resultsForm, "tfXValue");
    }

    // A private field of a screen: its commands and items
    private static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    // Fire an item command of a form at its listener, as the host does
    private static void fire(Object form, String command, Item item) throws Exception
    {
        ((ItemCommandListener) form).commandAction((Command) field(form, command), item);
    }

    // Back on the screen shown
    private static void back() throws Exception
    {
        // This works for any screen that declares a cmBack field and handles its own commands, as
        // GraphingCanvas does.
        Displayable d = shown();
        ((CommandListener) d).commandAction((Command) field(d, "cmBack"), d);
    }

    private static Displayable shown()
    {
        // Taken from the manager, so a push or pop is visible as soon as the call returns.
        return midlet.displayManager.current;
    }

    // Choose an entry of the quick entry list
    private static void pick(int index)
    {
        midlet.quickForm.setSelectedIndex(index, true);
        // Selecting an entry alone fires nothing; the implicit list acts only when SELECT_COMMAND
        // reaches its listener, called here directly.
        midlet.quickForm.commandAction(List.SELECT_COMMAND, midlet.quickForm);
    }

    // Quick entry on a field: a category, then one of its items
    private static void quick(Object form, TextField field, int category, int item) throws Exception
    {
        // The first pick chooses a category and the second an entry in the list that category
        // brings up, so the two indexes refer to different lists.
        fire(form, "cmQuick", field);
        pick(category);
        pick(item);
    }

    private static void formulae(String r, String g, String b)
    {
        red.setString(r);
        grn.setString(g);
        blu.setString(b);
    }

    private static String message() throws Exception
    {
        return ((StringItem) field(midlet.infoForm, "siMessage")).getText();
    }

    @Test
    public void startShowsTheMainForm()
    {
        assertSame(gf, shown());
        assertEquals("Formula (Red) y= ", red.getLabel());
        assertEquals("Formula (Grn) y= ", grn.getLabel());
        assertEquals("Formula (Blu) y= ", blu.getLabel());
    }

    @Test
    public void exitStoresTheFormulaeForTheNextStart() throws Exception
    {
        formulae("x^2", "", "sin(x)");
        gf.commandAction((Command) field(gf, "cmExit"), gf);
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());

        // A fresh form built with the same MIDlet must reload the three texts, the empty green one
        // included.
        GraphingForm next = new GraphingForm("", midlet);
        assertEquals("x^2", ((TextField) field(next, "tfFormulaeRed")).getString());
        assertEquals("", ((TextField) field(next, "tfFormulaeGrn")).getString());
        assertEquals("sin(x)", ((TextField) field(next, "tfFormulaeBlu")).getString());
    }

    @Test
    public void aboutShowsTheInfoAndBackReturns() throws Exception
    {
        fire(gf, "cmAbout", red);
        assertSame(midlet.infoForm, shown());
        assertEquals("Graphing Calculator - 2010", message());
        back();
        assertSame(gf, shown());

        formulae("x", "", "");
        // Calculating moves to the results form, and its own About pushes the info screen over it,
        // so two Backs are needed to reach the main form.
        fire(gf, "cmCalculate", red);
        fire(midlet.resultsForm, "cmAbout", xValue);
        assertSame(midlet.infoForm, shown());
        back();
        assertSame(midlet.resultsForm, shown());
        back();
        assertSame(gf, shown());
    }

    @Test
    public void quickEntryTypesIntoTheField() throws Exception
    {
        formulae("x", "", "");
        fire(gf, "cmQuick", red);
        assertSame(midlet.quickForm, shown());
        assertEquals(8, midlet.quickForm.size());
        pick(1);
        pick(4);
        assertEquals("x^", red.getString());
        assertSame(gf, shown());

        // Back on the items returns to the categories, Back there to the form
        fire(gf, "cmQuick", red);
        pick(2);
        back();
        assertEquals(8, midlet.quickForm.size());
        assertSame(midlet.quickForm, shown());
        back();
        assertSame(gf, shown());

        // Backspace deletes before the caret; Clear formula; Backspace on the empty field
        quick(gf, red, 7, 1);
        assertEquals("x", red.getString());
        quick(gf, red, 7, 0);
        assertEquals("", red.getString());
        quick(gf, red, 7, 1);
        assertEquals("", red.getString());

        // The x field of the results form
        fire(gf, "cmCalculate", red);
        // Quick entry on the results form edits its x field and stays on that form; entry 1 of
        // category 2 appends pi after the 2.
        xValue.setString("2");
        quick(midlet.resultsForm, xValue, 2, 1);
        assertEquals("2pi", xValue.getString());
        assertSame(midlet.resultsForm, shown());
        back();
    }

    @Test
    public void calculateShowsTheValuesAtX() throws Exception
    {
        formulae("x^2+1", "", "sin(x)");
        // The value is set before calculating, so red is 1^2+1 = 2.0 and blue is sin(1).
        xValue.setString("1");
        fire(gf, "cmCalculate", red);
        assertSame(midlet.resultsForm, shown());
        StringItem r = (StringItem) field(midlet.resultsForm, "siRedResult");
        StringItem g = (StringItem) field(midlet.resultsForm, "siGrnResult");
        StringItem b = (StringItem) field(midlet.resultsForm, "siBluResult");
        assertEquals("x^2+1= 2.0", r.getLabel() + r.getText());
        assertEquals("", g.getLabel() + g.getText());
        assertEquals("sin(x)= " + Math.sin(1), b.getLabel() + b.getText());

        xValue.setString("pi/2");
        fire(midlet.resultsForm, "cmCalculate", xValue);
        // With x = pi/2, red is pi^2/4 + 1 and blue is sin(pi/2) = 1.0, compared as
        // Double.toString text.
        assertEquals(Double.toString(Math.PI * Math.PI / 4 + 1), r.getText());
        assertEquals("1.0", b.getText());
        back();
        assertSame(gf, shown());
    }

    @Test
    public void syntaxErrorsShowTheExplanation() throws Exception
    {
        formulae("x", "2*(x+1", "");
        fire(gf, "cmCalculate", grn);
        assertSame(midlet.infoForm, shown());
        // The parser stopped at position 6, the end of the six-character text, which is reported
        // as character 7.
        assertEquals("Missing ) at character 7 of 2*(x+1", message());
        back();
        assertSame(gf, shown());

        // An x the parser rejects, on the results form
        formulae("x", "", "");
        xValue.setString("1");
        fire(gf, "cmCalculate", red);
        xValue.setString("1+");
        fire(midlet.resultsForm, "cmCalculate", xValue);
        assertSame(midlet.infoForm, shown());
        // Position 2, after the 1+, is reported as character 3. The info screen opened over the
        // results form, so Back returns there first.
        assertEquals("Value expected at character 3 of 1+", message());
        back();
        assertSame(midlet.resultsForm, shown());
        back();
    }

    @Test
    public void graphDrawsEachCurveInItsColour() throws Exception
    {
        // Green is left empty, so no pixel of the plot should be green.
        formulae("x", "", "-x");
        fire(gf, "cm2DGraph", red);
        GraphingCanvas canvas = midlet.graphingCanvas;
        assertSame(canvas, shown());

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Image image = Image.createImage(w, h);
        // Painting into an off-screen image gives pixels that can be read back.
        canvas.paint(image.getGraphics());
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        // x = -5 is a quarter of the width in; y = 5 units is as many pixels above the centre
        int px = w / 4;
        // With w = 240, px = 60 and up = 60, so red y = -5 is drawn at row h/2 + 60 and blue y = 5
        // at row h/2 - 60.
        int up = (w / 2 - px);
        // The mask drops the alpha byte that getRGB returns in the top eight bits.
        assertEquals(0xFF0000, rgb[(h / 2 + up) * w + px] & 0xFFFFFF);
        assertEquals(0x0000FF, rgb[(h / 2 - up) * w + px] & 0xFFFFFF);
        assertEquals(0xFFFFFF, rgb[(h / 4) * w + w / 8] & 0xFFFFFF);
        for (int i = 0; i < rgb.length; i++)
            assertEquals(false, (rgb[i] & 0xFFFFFF) == 0x00FF00);
        back();
        assertSame(gf, shown());
    }
}
