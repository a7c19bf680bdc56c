import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

// The stack of screens: each shown screen remembers the one under it
class DisplayManager
{
    private Display display;
    private Stack stack = new Stack();
    // What is shown: Display.getCurrent() changes only after the event queue runs
    Displayable current;

    public DisplayManager(Display display)
    {
        this.display = display;
    }

    // Show d over the current screen
    public void pushDisplayable(Displayable d)
    {
        // On the first push there is no current screen, so nothing is stacked.
        if (current != null)
            stack.push(current);
        current = d;
        display.setCurrent(d);
    }

    // Show the screen under the current one again
    public void popDisplayable()
    {
        // Popping with nothing underneath throws EmptyStackException, because the first screen
        // pushed is never stored on the stack.
        current = (Displayable) stack.pop();
        display.setCurrent(current);
    }

    // Go back, then focus the item on that screen
    public void popDisplayableItem(Item item)
    {
        popDisplayable();
        // This leaves current unchanged, so the item should be on the screen just popped to.
        display.setCurrentItem(item);
    }
}
