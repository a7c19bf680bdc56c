/*
 * Plots up to three formulas of x as red, green and blue curves over shared axes, with a Back
 * command that returns to the screen underneath. setFormulae stores the texts and parsed trees and
 * asks for a repaint. paint clears the canvas and draws the axes, then draws each curve by
 * stepping the shared x variable across the width and evaluating the tree at every pixel column.
 */
import gc.expr.Expr;
import gc.expr.Variable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

class GraphingCanvas extends Canvas implements CommandListener
{
    private GraphingCalculator midlet;
    private Command cmBack;
    private String formulaeRed;
    private String formulaeGrn;
    private String formulaeBlu;
    private Expr exprRed;
    private Expr exprGrn;
    private Expr exprBlu;
    /**
     * This is the same Variable the parser places in every tree that reads x, so setting it here
     * changes what each stored Expr evaluates to.
     */
    private Variable x = Variable.make("x");

    public GraphingCanvas(GraphingCalculator gc)
    {
        midlet = gc;
        cmBack = new Command("Back", Command.BACK, 1);
        this.addCommand(cmBack);
        this.setCommandListener(this);
    }

    public void setFormulae(String formulaeRed, String formulaeGrn, String formulaeBlu,
        Expr exprRed, Expr exprGrn, Expr exprBlu)
    {
        this.formulaeRed = formulaeRed;
        this.formulaeGrn = formulaeGrn;
        this.formulaeBlu = formulaeBlu;
        this.exprRed = exprRed;
        this.exprGrn = exprGrn;
        this.exprBlu = exprBlu;
        repaint();
    }

    protected void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();

        // White background, axes through the centre
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.setColor(0x000000);
        g.drawLine(0, h / 2, w, h / 2);
        g.drawLine(w / 2, 0, w / 2, h);

        drawCurve(g, formulaeRed, exprRed, 0xFF0000);
        drawCurve(g, formulaeGrn, exprGrn, 0x00FF00);
        drawCurve(g, formulaeBlu, exprBlu, 0x0000FF);
    }

    // Draw y = f(x), x from -10 to 10 across the width, one point per pixel column
    private void drawCurve(Graphics g, String formula, Expr expr, int colour)
    {
        // A null or empty text means no curve, so its Expr is not read at all.
        if (formula == null || formula.length() == 0)
            return;
        int w = getWidth();
        int h = getHeight();
        // Both axes use this scale. With w = 240 it is 1/12 unit per pixel, so column 0 is x = -10
        // and y = 1 lands 12 pixels above the centre row.
        double unitsPerPixel = 20.0 / w;
        boolean joined = false;
        int lastY = 0;
        g.setColor(colour);
        for (int px = 0; px < w; px++)
        {
            x.setValue((px - w / 2) * unitsPerPixel);
            double y = expr.value();
            // NaN or infinite: leave the point out and break the line
            if (Double.isNaN(y) || Double.isInfinite(y))
            {
                joined = false;
                continue;
            }
            // Screen rows grow downwards, hence the subtraction; the cast truncates toward zero.
            int py = (int) (h / 2 - y / unitsPerPixel);
            if (joined)
                g.drawLine(px - 1, lastY, px, py);
            else
                g.drawLine(px, py, px, py);
            lastY = py;
            joined = true;
        }
    }

    // For general commands
    public void commandAction(Command c, Displayable d)
    {
        if (c == cmBack)
        {
            midlet.displayManager.popDisplayable();
        }
    }
}
