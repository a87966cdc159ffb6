/*
 * Runs a tap-tempo screen. Each tap on the large pad button fires at once and updates an instant
 * BPM from the last interval and an average BPM from the first tap of the current series. Touches
 * in the top strip switch to other screens through the midlet instead of reaching the button.
 */
package unnamed;

import it.evdano.Metronome;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CounterCanvas extends Canvas implements ButtonListener {
  private Metronome midlet;

  // Images
  private Image backgroundImage;
  private Image iconImage;
  private Image toneImage;

  // Button
  public Button button;

  /**
   * These start at 0, so the very first tap measures an interval as large as the clock value and
   * always begins a new series.
   */
  private long lastTapTime;
  private long firstTapTime;
  private long instantBpm;
  private long averageBpm;
  private long tapCount;



  public CounterCanvas(Metronome midlet) {
    setFullScreenMode(true);
    this.midlet = midlet;

    // Get images
    try {
      backgroundImage = Image.createImage("/bpmcounter.png");
      iconImage = Image.createImage("/icon.png");
      toneImage = Image.createImage("/tone.png");
    } catch (Exception e) {
    }

    // Tap pad button
    button = new Button(this,
        180, 400,
        "/button_big_up.png",
        "/button_big_down.png",
        "*", 1,
        true);
  }

  public final void paint(Graphics g) {
    // The icons at x 24 and 72 sit centered in the first two tap zones.
    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(iconImage, 24, 24, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(toneImage, 72, 24, Graphics.HCENTER | Graphics.VCENTER);

    g.setColor(0, 0, 0);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    g.drawString(String.valueOf(instantBpm), 52, 278, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(String.valueOf(averageBpm), 194, 278, Graphics.BOTTOM | Graphics.LEFT);

    // Paint button
    button.paint(g);
  }

  /**
   * A gap over 3000 ms starts a new series with both readings at 0. Example: taps at 0, 500 and
   * 1000 ms. The second tap gives interval 500, instantBpm 60000 / 500 = 120, tapCount 1 and
   * average 60000 / (500 / 1) = 120. The third gives tapCount 2 and average 60000 / (1000 / 2) =
   * 120. Long division truncates.
   */
  public final void onButtonAction(int action) {
    final long now = System.currentTimeMillis();
    final long interval = now - lastTapTime;

    if (interval > 3000) {
      tapCount = 0;
      
      firstTapTime = now;
      instantBpm = 0;
      averageBpm = 0;
      lastTapTime = now;
    } else {
      tapCount++;
      // interval is at most 3000 here but can be 0 on two taps in the same millisecond, giving
      // division by zero.
      instantBpm = 60000 / interval;
      averageBpm = 60000 / ((now - firstTapTime) / tapCount);
      lastTapTime = now;
    }

    repaint();
  }

  /**
   * Four fixed 48-pixel-high zones across the top lead to the metronome, diapason, settings and
   * about screens. The bounds are exclusive, so x = 48 matches no zone and goes to the button.
   */
  public final void pointerPressed(int x, int y) {
    if (isInside(x, y, 0, 0, 48, 48)) {
      midlet.showMetronome();
    } else if (isInside(x, y, 48, 0, 96, 48)) {
      midlet.showDiapason();
    } else if (isInside(x, y, 96, 0, 144, 48)) {
      midlet.showSettings();
    } else if (isInside(x, y, 322, 0, 360, 48)) {
      midlet.bye();
    } else {
      button.handlePointer(x, y);
    }

    repaint();
  }

  /**
   * Every release clears the pressed look; the pad fires on press, so it is never armed here.
   */
  public final void pointerReleased(int x, int y) {
    button.setPressed(false);
    repaint();
  }

  private static boolean isInside(int x, int y, int left, int top, int right, int bottom) {
    return (x > left && x < right && y > top && y < bottom);
  }

}
