/*
 * Runs Matka in MicroEmulator's headless mode on a 128 by 128 resizable device and checks its
 * public fields while its timer advances frames on another thread. The Phone subclass swaps in
 * Tone objects so the tests can count how often sounds start. Keys reach the screen on display as
 * raw key codes. Game actions are turned into codes through the intro canvas. Because the game
 * reacts asynchronously, each check polls with await, and screenText repaints on the event thread
 * into a Graphics that keeps only text. Each test gets a fresh MIDlet in start, and stop cancels
 * its timer.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Each test starts Matka in MicroEmulator's headless mode, lets its timer drive the frames and
 * presses keys on the canvas on display, as a player would.
 */
public class MatkaTest
{
    /**
     * Sent to keyPressed as it stands rather than through getKeyCode, so it reaches the canvas as
     * a raw key code; the tests use it as the left soft key.
     */
    private static final int SOFT_LEFT = -6;

    /** Matka with tones that count how often they are started; the game's own code is unchanged. */
    public static class Phone extends Matka
    {
        /**
         * These assignments run after Matka's own constructor has finished, so any sounds it set
         * are replaced before the MIDlet is started.
         */
        public Phone()
        {
            loseSound = new Tone();
            winSound = new Tone();
            introSound = new Tone();
        }
    }

    /**
     * Counts calls to play instead of sounding, so a test can tell whether a win, lose or intro
     * tone was started.
     */
    static class Tone extends Sound
    {
        /**
         * Raised on the game's thread and read by the test thread through plays.
         */
        int plays;

        Tone()
        {
            super(new byte[0], 1);
        }

        public void play(int loop)
        {
            plays++;
        }
    }

    /** Keeps the text that a paint draws. */
    static class TextOnly extends Graphics
    {
        final StringBuffer text = new StringBuffer();

        /**
         * Each string is followed by a newline, so assertions can match whole lines such as
         * "Start2play\n" with startsWith or contains; the other drawing calls do nothing.
         */
        public void drawString(String s, int x, int y, int anchor) { text.append(s).append('\n'); }
        public void drawImage(Image img, int x, int y, int anchor) { }
        public void drawRegion(Image img, int xs, int ys, int w, int h, int tr, int x, int y, int a) { }
        public void fillRect(int x, int y, int w, int h) { }
        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { }
        public void setColor(int rgb) { }
        public int getColor() { return 0; }
        public void setFont(Font font) { }
    }

    private Matka m;

    @Before
    public void start()
    {
        Headless.main(new String[] {"--usesystemclassloader", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "128", "128",
                Phone.class.getName()});
        // The running MIDlet is the Phone built from the class name above; the cast gives the
        // tests Matka's fields.
        m = (Matka) MIDletBridge.getCurrentMIDlet();
    }

    @After
    public void stop()
    {
        // Without this the game's timer would keep driving frames after the test; tests that
        // replace m cancel the old timer themselves.
        m.timer.cancel();
    }

    /**
     * Checks the condition every 5 ms and fails with "timed out" once the deadline passes; with
     * seconds = 5 the deadline is now + 5000 ms. A condition that is already true returns at once.
     */
    private static void await(int seconds, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private void pressKey(int keyCode)
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    private void press(int gameAction)
    {
        // The code comes from the intro canvas but is also pressed while the game canvas is on
        // display.
        pressKey(m.intro.getKeyCode(gameAction));
    }

    private void press(int gameAction, int times)
    {
        for (int i = 0; i < times; i++) press(gameAction);
    }

    /** The text of the screen on display, painted once more on the event thread. */
    private String screenText() throws InterruptedException
    {
        final TextOnly g = new TextOnly();
        final CountDownLatch painted = new CountDownLatch(1);
        // callSerially queues the paint behind key events already sent, so the text shows their
        // effects; the latch lets the test wait up to 5 seconds for it.
        m.display.callSerially(() -> {
            MIDletBridge.getMIDletAccess().getDisplayAccess().paint(g);
            painted.countDown();
        });
        assertTrue(painted.await(5, TimeUnit.SECONDS));
        return g.text.toString();
    }

    private void toMenu() throws InterruptedException
    {
        await(5, () -> m.state == 1);
        press(Canvas.FIRE);
        await(5, () -> m.state == 2);
    }

    /** Picks the menu entry under the cursor and waits for the screen it opens. */
    private void choose(int state) throws InterruptedException
    {
        press(Canvas.FIRE);
        // Also waiting for fire to return to 0 keeps the next key press from arriving while this
        // one is still being handled.
        await(5, () -> m.state == state && m.fire == 0);
    }

    private void startGame() throws InterruptedException
    {
        press(Canvas.FIRE);
        // Serves for Start, Continue and Play Again alike, since all of these hand the display to
        // gameCanvas.
        await(5, () -> m.display.getCurrent() == m.gameCanvas);
    }

    private void awaitPrompt() throws InterruptedException
    {
        // A guess is only taken at this point of the round. The wait is 20 seconds because the
        // round's animation comes first.
        await(20, () -> m.click == 1 && m.cnt == 100);
    }

    private static int keyFor(int pot)
    {
        // Pot 1 is Left, pot 2 is Fire, and any other pot is Right.
        return pot == 1 ? Canvas.LEFT : pot == 2 ? Canvas.FIRE : Canvas.RIGHT;
    }

    /** Guesses at the prompt and waits for "Press Up or 2 to play again". */
    private void guess(boolean right) throws InterruptedException
    {
        awaitPrompt();
        // For a ball in pots 1 to 3, ballPos % 3 + 1 is always a different pot: 1 gives 2, 2 gives
        // 3 and 3 gives 1.
        press(keyFor(right ? m.ballPos : m.ballPos % 3 + 1));
        await(5, () -> m.cnt == 115);
    }

    private void nextRound() throws InterruptedException
    {
        press(Canvas.UP);
        // Up starts the next round; the wait ends once the result and the prompt flag are both
        // cleared.
        await(5, () -> m.result == 0 && m.click == 0);
    }

    private int plays(Sound tone)
    {
        // The cast holds because Phone put a Tone in every sound field.
        return ((Tone) tone).plays;
    }

    @Test
    public void startLoadsIntoTheBlinkingTitleAndTheSoftKeyOpensTheMenu() throws Exception
    {
        await(5, () -> m.state == 1);
        assertEquals(1, plays(m.introSound));
        // Seeing introcnt reach 5 and then 6 shows that the title animation advances on its own.
        await(5, () -> m.introcnt == 5);
        await(5, () -> m.introcnt == 6);
        pressKey(SOFT_LEFT);
        await(5, () -> m.state == 2);
        assertTrue(screenText().startsWith("Start2play\n"));
        // Still 1 after opening the menu, so the intro tone does not restart.
        assertEquals(1, plays(m.introSound));
    }

    @Test
    public void menuCursorWrapsBothWays() throws Exception
    {
        toMenu();
        press(Canvas.DOWN, 5);
        // Five Down presses move the cursor from entry 1 to entry 6, and one more wraps it back to
        // 1.
        await(5, () -> m.menuItem == 6);
        assertEquals(97, m.selecty);
        press(Canvas.DOWN);
        await(5, () -> m.menuItem == 1);
        assertEquals(37, m.selecty);
        press(Canvas.UP);
        await(5, () -> m.menuItem == 6);
        assertEquals(97, m.selecty);
        press(Canvas.UP);
        await(5, () -> m.menuItem == 5);
        assertEquals(85, m.selecty);
    }

    @Test
    public void rightGuessWinsACoinAndWrongGuessLosesThemAll() throws Exception
    {
        toMenu();
        startGame();
        guess(true);
        assertEquals(1, m.result);
        assertEquals(1, m.coin);
        assertEquals(1, plays(m.winSound));
        Object timer = m.timer;
        // A pause and resume must keep the same timer, coins and canvas.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(timer, m.timer);
        assertEquals(1, m.coin);
        assertSame(m.gameCanvas, m.display.getCurrent());
        // These presses come after the result, outside the prompt, so the coin count must stay at
        // 1.
        press(keyFor(m.ballPos % 3 + 1));
        press(keyFor(m.ballPos));
        nextRound();
        assertEquals(1, m.coin);
        guess(false);
        assertEquals(2, m.result);
        assertEquals(0, m.coin);
        assertEquals(1, plays(m.loseSound));
    }

    @Test
    public void speedRisesAt5And10And15CoinsAndFallsBackOnAWrongGuess() throws Exception
    {
        toMenu();
        startGame();
        for (int coin = 1; coin <= 15; coin++)
        {
            guess(true);
            // Expected period by coin count: 4 gives 50, 5 gives 30, 10 gives 20 and 15 gives 10.
            assertEquals(coin >= 15 ? 10 : coin >= 10 ? 20 : coin >= 5 ? 30 : 50, m.period);
            nextRound();
        }
        guess(false);
        assertEquals(50, m.period);
    }

    @Test
    public void bestScoreIsStoredAndSurvivesARestart() throws Exception
    {
        toMenu();
        startGame();
        guess(true);
        assertEquals(1, m.HighScoreDisplayDB());
        m.timer.cancel();
        Matka first = m;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        m = (Matka) MIDletBridge.getCurrentMIDlet();
        assertNotSame(first, m);
        assertEquals(1, m.HighScoreDisplayDB());
    }

    @Test
    public void softKeyLeavesTheGameAndContinueResumesTheSameRound() throws Exception
    {
        toMenu();
        startGame();
        await(5, () -> m.cnt >= 10);
        pressKey(SOFT_LEFT);
        await(5, () -> m.display.getCurrent() == m.intro && m.state == 2);
        int cnt = m.cnt;
        int count = m.count;
        // The frame counter keeps rising while the menu is shown, yet cnt stays put, so the round
        // is frozen rather than reset.
        await(5, () -> m.count > count + 5);
        assertEquals(cnt, m.cnt);
        assertTrue(screenText().startsWith("Continue2play\n"));
        startGame();
        await(5, () -> {
            // Asserted inside the poll so that a reset to zero would fail at once instead of
            // timing out.
            assertTrue(m.cnt >= cnt);
            return m.cnt > cnt;
        });
    }

    @Test
    public void fortyThirdCoinEndsTheGameAndPlayAgainStartsAtZero() throws Exception
    {
        toMenu();
        startGame();
        awaitPrompt();
        // Set at the prompt so that one right guess gives 43 coins and ends the game.
        m.coin = 42;
        press(keyFor(m.ballPos));
        await(5, () -> m.display.getCurrent() == m.gameover);
        String text = screenText();
        assertTrue(text, text.contains("Wah Bhai Wah!\nYour score is 43\n"));
        assertEquals(43, m.HighScoreDisplayDB());
        assertEquals(0, m.coin);
        press(Canvas.FIRE);
        await(5, () -> m.display.getCurrent() == m.intro);
        assertTrue(screenText().startsWith("Play Again\n"));
        // 37 is the cursor position of the first menu entry, so Play Again is under the cursor.
        assertEquals(37, m.selecty);
        startGame();
        await(5, () -> m.cnt > 0);
        assertEquals(0, m.coin);
        assertEquals(0, m.gameend);
    }

    @Test
    public void gameHelpScrollsWithinItsTextAndFireReturns() throws Exception
    {
        toMenu();
        press(Canvas.DOWN);
        choose(3);
        assertTrue(screenText().startsWith("Game2play\n"));
        // Seven Down presses leave menuScroll at 60, so scrolling stops at the end of the text;
        // one Up lowers it by 10, and six more bring it to 0.
        press(Canvas.DOWN, 7);
        await(5, () -> m.menuScroll == 60);
        press(Canvas.UP);
        await(5, () -> m.menuScroll == 50);
        press(Canvas.UP, 6);
        await(5, () -> m.menuScroll == 0);
        choose(2);
    }

    @Test
    public void keysHelpShowsAndFireReturns() throws Exception
    {
        toMenu();
        press(Canvas.DOWN, 2);
        choose(4);
        assertTrue(screenText().startsWith("How2play\n"));
        choose(2);
    }

    @Test
    public void soundOffSilencesBothGuesses() throws Exception
    {
        toMenu();
        press(Canvas.DOWN, 3);
        press(Canvas.FIRE);
        // A value of 1 is drawn as "Sound(off)". The third Fire leaves sound off for the rounds
        // that follow.
        await(5, () -> m.sound == 1);
        assertTrue(screenText().contains("Sound(off)"));
        press(Canvas.FIRE);
        await(5, () -> m.sound == 0);
        assertTrue(screenText().contains("Sound(on)"));
        press(Canvas.FIRE);
        await(5, () -> m.sound == 1);
        press(Canvas.UP, 3);
        await(5, () -> m.menuItem == 1);
        startGame();
        guess(true);
        nextRound();
        guess(false);
        assertEquals(0, plays(m.loseSound) + plays(m.winSound));
    }

    @Test
    public void topScoreReadsTheStoreAndFireReturns() throws Exception
    {
        toMenu();
        press(Canvas.DOWN, 4);
        choose(5);
        assertTrue(screenText().contains("is 0."));
        choose(2);
        press(Canvas.UP, 4);
        startGame();
        guess(true);
        pressKey(SOFT_LEFT);
        await(5, () -> m.display.getCurrent() == m.intro && m.state == 2);
        press(Canvas.DOWN, 4);
        choose(5);
        assertTrue(screenText().contains("is 1."));
        choose(2);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        toMenu();
        press(Canvas.UP);
        press(Canvas.FIRE);
        // The emulator's current MIDlet changes once Exit has ended this one.
        await(5, () -> MIDletBridge.getCurrentMIDlet() != m);
    }

    @Test
    public void guessKeysWaitForThePromptAndEachKeyCanGuessWrong() throws Exception
    {
        toMenu();
        startGame();
        // Keys pressed before the prompt must leave result at 0.
        await(5, () -> m.cnt > 25);
        press(Canvas.LEFT);
        press(Canvas.FIRE);
        press(Canvas.RIGHT);
        int cnt = m.cnt;
        await(5, () -> m.cnt > cnt + 2);
        assertEquals(0, m.result);
        // Only indexes 1 to 3 are used, one for each pot; the loop ends once every pot has been
        // guessed wrong.
        boolean[] wrong = new boolean[4];
        while (!(wrong[1] && wrong[2] && wrong[3]))
        {
            awaitPrompt();
            int pot = 1;
            while (pot < 3 && (wrong[pot] || pot == m.ballPos)) pot++;
            press(keyFor(pot));
            await(5, () -> m.cnt == 115);
            assertEquals(pot == m.ballPos ? 1 : 2, m.result);
            wrong[pot] |= pot != m.ballPos;
            nextRound();
        }
    }

    @Test
    public void bestScoreIsReplacedOnlyByAHigherOne()
    {
        // 3 after 5 leaves 5 stored; 7 replaces it.
        m.HighScore(5);
        m.HighScore(3);
        assertEquals(5, m.HighScoreDisplayDB());
        m.HighScore(7);
        assertEquals(7, m.HighScoreDisplayDB());
    }

    @Test
    public void toneDataHexTurnsIntoTheBytesItNames()
    {
        // Two hex digits make each byte, and lower-case letters work too: "ff" becomes 0xFF.
        assertArrayEquals(new byte[] {0x02, 0x4A, (byte) 0xFF, 0x0A, (byte) 0xB9}, Matka.hexToBytes("024Aff0ab9"));
    }
}
