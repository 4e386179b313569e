/*
 * Plays a timed intro on a fixed 176 by 220 off-screen image: a logo, then a scene where two
 * figure images slide into place, then upward-scrolling story text and a key prompt. It then hands
 * control to the midlet's startGame. A timer task started in the constructor advances a shared
 * phase counter, moves positions at phase thresholds and requests repaints. paint composes the
 * buffer from that phase and copies it to the screen, so the timer thread writes the state that
 * paint reads.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroCanvas extends Canvas {
    private GameMID midlet;
    private Image buffer;
    private Graphics bufferGraphics;
    private Image logoImage;
    private Image figure1Image;//背景
    private Image figure2Image;
    private Image figure3Image;
    private Timer timer;
    private TimerTask animationTask;
    /**
     * Starts at -1 so the first tick yields 0, the only phase that draws the logo; every later
     * step is keyed to thresholds on it.
     */
    private int phase;
    private int figure2X;
    private int figure2Y;
    private int figure3X;
    private int figure3Y;
    private int textY;
    private int bufferWidth;
    private int bufferHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private boolean running;
    private boolean canStart;

    public IntroCanvas(GameMID midlet) {
        setFullScreenMode(true);
        running = true;
        canStart = true;
        bufferWidth = 176;
        bufferHeight = 220;
        // All drawing goes to this fixed-size image, which paint copies to the screen at the
        // origin whatever the display size.
        buffer = Image.createImage(bufferWidth, bufferHeight);
        bufferGraphics = buffer.getGraphics();
        this.midlet = midlet;
        loadImages();
        initPositions();
        timer = new Timer();
        animationTask = new TimerTask() {

            public final void run() {
                phase++;
                // Figure 2 descends from y 43 to its stop at 170 by phase 151; figure 3 moves
                // diagonally from (166, -65) until y reaches 0 at phase 151, ending at x 101.
                if (phase >= 25 && figure2Y < 170) {
                    figure2Y++;
                }
                if (phase >= 87 && figure3Y < 0) {
                    figure3X--;
                    figure3Y++;
                }
                if (phase >= 152) {
                    textY -= 3;
                }
                repaint();
            }
        };

        // First tick after 200 ms, then every 100 ms, on the timer thread rather than the UI
        // thread.
        timer.schedule(animationTask, 200, 100);
    }

    private void initPositions() {
        phase = -1;
        figure2X = 0;
        figure2Y = 43;
        figure3X = 166;
        figure3Y = -65;
        textY = 170;
    }

    private void loadImages() {
        try {
            logoImage = Image.createImage("/logo1.png");
            figure1Image = Image.createImage("/f1.png");
            figure2Image = Image.createImage("/f2.png");
            figure3Image = Image.createImage("/f3.png");
        } catch (Exception e) {
        }
    }

    public final void paint(Graphics graphics) {
        if (running) {
            switch (phase) {
                case 0:
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
                    bufferGraphics.drawImage(logoImage, 0, 0,
                            Graphics.LEFT | Graphics.TOP);
                    break;

            }
            // Phases 1 to 14 keep showing the logo left in the buffer at phase 0, since nothing
            // clears it until the scene is drawn over it.
            if (phase >= 15) {
                bufferGraphics.drawImage(figure1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
                bufferGraphics.drawImage(figure2Image, figure2X, figure2Y, Graphics.LEFT | Graphics.TOP);
                bufferGraphics.drawImage(figure3Image, figure3X, figure3Y, Graphics.LEFT | Graphics.TOP);
            }
            if (phase >= 151) {

                // Limits the text to the band y 65 to 169; this clip stays on the buffer graphics
                // into later frames, and only the prompt step resets it.
                bufferGraphics.setClip(0, 65, 176, 105);
                bufferGraphics.setFont(font);

                String[] lines = {
                        "由于科技的发展,地球文",
                        "明的科技已经非常发达。",
                        "他们派出了庞大的机器军",
                        "团，以便能够真正探索整",
                        "个银河系。但是……邪恶的",
                        "野心家多克博士控制了整",
                        "只舰队，地球面临巨大的？",
                        "威胁。谁能够在这个最紧",
                        "急的时刻挺身而出只有真",
                        "正的英雄可以拯救地球，",
                        "绝对王牌雪莉和乔治!"
                };
                drawLines(lines);
            }
            if (phase > 310 && phase % 5 == 0) {
                bufferGraphics.setClip(0, 0, bufferWidth, bufferHeight);
                bufferGraphics.drawString("按任意键", 55,
                        bufferHeight - 25, Graphics.TOP
                                | Graphics.LEFT);
            }
            graphics.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void keyPressed(int key) {
        // Keys are ignored for the first ten ticks, and canStart makes the hand-over to startGame
        // happen at most once.
        if (phase > 10 & canStart) {
            timer.cancel();
            animationTask.cancel();
            running = false;
            canStart = false;
            logoImage = null;
            figure1Image = null;
            figure2Image = null;
            figure3Image = null;

            midlet.startGame();
        }
    }

    private void drawLines(String[] lines) {
        int lineHeight = font.getHeight();
        int lineY = textY;

        for (int index = 0; index < lines.length; index++) {
            drawLine(lines[index], 2, lineY);
            // The first line sits at textY, which drops by 3 each tick from 170, so the whole
            // block scrolls up through the clip band.
            lineY += lineHeight * 2;
        }
    }

    private void drawLine(String s, int x, int y) {
        bufferGraphics.setColor(255, 255, 255);
        // With a TOP anchor, adding the baseline offset puts the text's top that far below y.
        bufferGraphics.drawString(s, x, y + font.getBaselinePosition(),
                Graphics.LEFT | Graphics.TOP);
    }
}
