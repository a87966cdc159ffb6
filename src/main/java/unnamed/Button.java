/*
 * Models an image button placed by its center, hit-tested against pointer coordinates and drawn
 * with an up or down image plus a text label. The owning canvas feeds pointer presses to
 * handlePointer and releases to setPressed(false). The action code reaches the ButtonListener
 * either at once on press, when fireOnPress is set, or later, once an armed press ends.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Button {

    /**
     * When true, a press inside fires the action immediately and never arms the button.
     */
    private boolean fireOnPress = false;

    /**
     * Set by a press inside a button that does not fire on press; the next release or outside
     * pointer event fires the action and clears the flag.
     */
    private boolean armed = false;

    private boolean pressed;
    private int left;
    private int top;
    private Image upImage;
    private Image downImage;
    /**
     * Overwritten with the up image's size in the constructor.
     */
    private int width = 32, height = 32;

    private String label;

    private int actionCode;

    private ButtonListener listener;

    public Button(ButtonListener listener,
                  int centerX,
                  int centerY,
                  String up,
                  String down,
                  String label,
                  int action,
                  boolean fireOnPress) {
        // Delegates to the seven-argument constructor, then replaces the default of false.
        this(listener, centerX, centerY, up, down, label, action);
        this.fireOnPress = fireOnPress;
    }

    public Button(ButtonListener listener,
                  int centerX,
                  int centerY,
                  String up,
                  String down,
                  String label,
                  int action) {
        this.label = label;
        actionCode = action;

        this.listener = listener;

        try {
            upImage = Image.createImage(up);
            downImage = Image.createImage(down);
        } catch (IOException e) {
        }

        // The size comes from the up image only, and both images are drawn centered on the same
        // point. Example: center (180, 400) with a 100 x 80 image gives left 130 and top 360.
        width = upImage.getWidth();
        height = upImage.getHeight();
        left = centerX - width / 2;
        top = centerY - height / 2;
    }

    public final boolean handlePointer(int cursorX, int cursorY) {

        /*
         * A pointer event occurred inside this button's boundaries.
         */
        if (cursorX >= left && cursorX <= left + width
                && cursorY >= top && cursorY < top + height) {

            // The hit area spans x from left to left + width inclusive, and y from top up to but
            // not including top + height.
            pressed = true;

            if (fireOnPress == true) {
                listener.onButtonAction(actionCode);
            } else {
                armed = true;
            }
            /*
             * A pointer event occurred outside this button's boundaries.
             */
        } else {

            // An armed button fires when a pointer event lands outside it, then disarms.
            if (armed == true) {
                listener.onButtonAction(actionCode);
            }

            armed = false;
            pressed = false;
        }

        return pressed;
    }

    /**
     * Releasing while armed fires the action. Every call disarms, so one press fires at most once.
     */
    public final void setPressed(boolean pressed) {

        if (pressed == false && armed == true) {
            listener.onButtonAction(actionCode);
        }

        armed = false;
        this.pressed = pressed;
    }

    public final void paint(Graphics g) {

        int centerX = left + width / 2;
        int centerY = top + height / 2;

        if (pressed == false) {
            g.drawImage(upImage, centerX, centerY,
                    Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(downImage, centerX, centerY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        g.setColor(0x00000000);
        g.drawString(label, centerX, centerY + 8, Graphics.BASELINE | Graphics.HCENTER);
    }

}
