/*
 * Runs a guessing game on a phone canvas: a ball is hidden under one of three matkas, the matkas
 * swap a random number of times, and the player picks the one holding the ball. A single Timer
 * drives everything: FieldMover runs every period milliseconds and, by state, either lets the
 * Intro canvas act on a latched fire key and repaint, or repaints the GameCanvas. All canvases
 * share state through fields of the midlet, and the game animation is a frame script keyed on cnt.
 * The top score is kept as one byte in a record store. Speed rises by replacing the timer with a
 * shorter period at 5, 10 and 15 coins, and reaching 43 coins shows the Gameover screen, which
 * resets fields and leads back to the menu.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The midlet owns all game state; the nested canvases and the timer task hold an owner reference
 * and read and write these fields directly, with no copies.
 */
public class Matka extends MIDlet implements SoundListener // Class declaration with startApp method
{
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    /**
     * Replaced together with timer each time the period changes, because a java.util.TimerTask can
     * be scheduled only once.
     */
    FieldMover mover; 
    Timer timer;
   
    public Image imgmenu1,imgmenu2,but,imgjoy,imggameover,imgintro,imgbg,coins,matka1,matka2,ball,backc1,backc2,baai,hands1,hands2,handi;   
                                                // Initializing the images to be used in the game
    int w;
    int h;    // width and height of the device screen
    
    /**
     * selecty is the y of the menu highlight and follows 37 + 12*(selectno-1), so it ranges from
     * 37 for entry 1 to 97 for entry 6.
     */
    int selectx,selecty,selectno; // image position
    /**
     * Rest positions of the three matkas (left, middle, right); swap frames draw them at fixed
     * coordinates and then return them here.
     */
    int m1x,m2x,m3x;        //positioning the matkas at the start of the game
    int m1y,m2y,m3y;
    /**
     * Rest position of the ball, drawn at the start of a round and on the final frame 115.
     */
    int bx,by; 
    /**
     * cx is the x of the coin stack; paint resets cy to 111 on every frame before stacking.
     */
    int cx,cy; // ball's and the coin's x,y coordinates
    /**
     * coin is zeroed on a wrong guess, and the game ends when it reaches 43; score is a copy taken
     * by Gameover before the reset.
     */
    int coin,score; // coin variable to update the coins and store the score
    int levels;     //variable associated with level
    /**
     * hand counts 1..6 and drives the two-frame arm animation; count is the Intro paint counter;
     * introcnt drives the blinking title icon.
     */
    int count,introcnt,pickedPot,hand;   // variables associated with images
    /**
     * period is the repaint timer's period in milliseconds. It is 50 normally and drops to 30, 20
     * and 10 once coin reaches 5, 10 and 15.
     */
    int cnt,period;    // animation frame counter and timer period
    
    /**
     * result is 0 until a guess, 1 for a right guess and 2 for a wrong one; click turns 1 when the
     * game waits for a guess (cnt 100) and back to 0 on Up.
     */
    int click,result;   // click: guessing allowed; result: outcome of the guess
    /**
     * ballPos is 1..3 for left, middle and right, or 0 before hiding; during swaps matkaPos picks
     * the pair (0 left-middle, 1 middle-right, 2 left-right); round counts swaps done and
     * roundGoal the swaps wanted.
     */
    int round,matkaPos,ballPos,roundGoal;  // matkaPos - position of Matka; ballPos - position of ball
    /**
     * 0 means sound on and 1 means off; every play call is guarded by sound==0.
     */
    int sound;    // music and sound effects
    /**
     * curtcnt counts frames up to rancurt, when a new backdrop 0..2 is chosen.
     */
    int rancurt,curtcnt,backdrop; // background changes
    /**
     * The store holds one record with id 1 whose single byte is the top score.
     */
    static final String DBNAME = "Matka"; // Create Rec store Name
    /**
     * Makes Gameover.paint save the score only on its first paint; PlayAgain and the GameCanvas
     * constructor set it back to true.
     */
    public boolean highscorecheck = true;   
    public boolean highscoretext = false;
    /**
     * A new Random is created before each draw rather than reusing one instance.
     */
    private Random mRandom;

	  /**
	   * Set to 5 by each title-screen paint and to 0 elsewhere; Intro.tick reads 5 as the title
	   * being on screen.
	   */
	  int stepCount; 
	  /**
	   * 0 splash, 1 title, 2 menu, 3 game text, 4 keys, 5 top score, 6 exit, 10 game running.
	   */
	  int state;      // current intro/menu screen
	  /**
	   * Entries 1..6 in screen order: play, Game2play, How2play, Sound, Top Score, Exit.
	   */
	  int menuItem;   // selected menu entry
	  /**
	   * Changed in steps of 10 and clamped to 0..60.
	   */
	  int menuScroll; // scroll offset of the help text
    /**
     * gameend becomes 1 when the coin limit ends a game and is cleared on entering state 10; game
     * is 1 once the game canvas has painted and 0 after Gameover, and the menu picks its first
     * label from both.
     */
    int gameend,game; 
    /**
     * fire is a latch: key handlers set it to 1, and the timer's tick clears it after acting on
     * it.
     */
    int up,down,fire;
    
    /**
     * Each string is decoded by hexToBytes() into the raw tone data passed to the Sound objects
     * below.
     */
    byte loseTone[] = hexToBytes("024A3A55B1BDBDCD9404001728B24D5156A894144A09389000");  // getting the tones in raw format
    byte winTone[] = hexToBytes("024A3A4DDDA5B804001F2892AC49462493124D8928C49B824CA400");  // getting the tones in raw format
    byte introTone[] = hexToBytes("024A3A69A5B9D1C9BD7DB585D1AC04003326937049B8289C1459AA2705118289C14460937049B8289C14588000");  // getting the tones in raw format
            
    /**
     * Every play call in the code stops all three tones first, so at most one tone sounds at a
     * time.
     */
    Sound loseSound = new Sound(loseTone, 1);  // using the raw tone to play the tones
    Sound winSound = new Sound(winTone, 1);
    Sound introSound = new Sound(introTone, 1);
    
    /**
     * Both canvases are built here, before startApp, so the GameCanvas constructor fills w and h
     * before any screen is shown.
     */
    public Matka()  // Main constructor values of that can be refered throughout the program
    {
    	intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);    
    }

    /**
     * A new Gameover is built on each call, and its constructor does the resetting and the timer
     * restart.
     */
    public void End()   // when the game is over: display game over
    {
        gameover = new Gameover(this);
        display.setCurrent(gameover); 
    }
    /**
     * Saves score as the top score if it beats the stored byte, and returns true in every case,
     * including when a store error is swallowed.
     */
    public boolean HighScore(int score)
    {
        byte userDetails[] = new byte[1];
        try
        {
            // The true flag creates the store when it does not exist yet.
            RecordStore rs = RecordStore.openRecordStore(DBNAME, true); //open rec store DBNAME
           
            try
            {                
               
                // Record 1 is missing in a freshly created store, which raises
                // InvalidRecordIDException.
                userDetails = rs.getRecord(1);      //getting user details 
            }
            catch (InvalidRecordIDException invalidRecordIDException)
            {
                
                // The one-byte array from the declaration is still in place when getRecord throws,
                // so index 0 is valid here.
                userDetails[0] = 0;
            }
            rs.closeRecordStore(); //close rec store
           
            rs = null;

            // Compares with a signed byte: stored 10 and score 12 rewrites the record; score 10
            // against 10 leaves it.
            if (score > userDetails[0])
            {
                // Deleting and recreating the store makes the added record get id 1 again, which
                // is the id both readers ask for.
                RecordStore.deleteRecordStore(DBNAME); //delete rec store

                rs = RecordStore.openRecordStore(DBNAME, true); //open rec store
                byte[] data = new byte[1];
                // The cast keeps the low 8 bits, so only scores up to 127 read back unchanged;
                // play stops at 43 coins.
                data[0] = (byte)score;
                rs.addRecord(data, 0, data.length); //save data
                rs.closeRecordStore(); //close rec store
            }
        }
        catch (RecordStoreException ex) 
        {
        }
        // Callers store this in highscoretext, so that field ends up true after any save attempt.
        return true;
    }
  
    /**
     * Returns the stored top score, or 0 when there is no record yet or the store fails; Intro
     * calls it on every repaint of the top-score screen.
     */
    public byte HighScoreDisplayDB() 
    {
       
        byte userDetails[] = new byte[1];
       
        try 
        {    
            // Opening with create=true means a first visit to this screen creates an empty store.
            RecordStore rs = RecordStore.openRecordStore(DBNAME, true);
            try
            {                
                userDetails = rs.getRecord(1); //getting userdetails 
                // The store is closed before returning on both the found and the missing path.
                rs.closeRecordStore(); //close rec store
                rs = null;
                return userDetails[0];
            }
            catch (InvalidRecordIDException e) 
            {          
                userDetails[0] = 0;
                rs.closeRecordStore();
                rs = null;
                return 0;
            }
        }
        catch (RecordStoreException e) 
        {
            return 0;
        }
    }
    /**
     * Resets round, menu and animation fields for a new game; Gameover calls it after copying coin
     * into score, and sound and score are not touched.
     */
    public void PlayAgain() 
    {
       imggameover = null; highscorecheck = true;
       highscoretext = false;
       // Clearing fire drops any key latched before the game ended.
       state=0;          count=0;         up=0;  down=0;   fire=0;
       
       // select icon
       selectx=0;           selecty=37;             selectno=1;
       
       m1y=42;           m2y=42;      m3y=42;     m1x=16; m2x=50; m3x=85;
       cx=-1;             cy=120;
       // period 50 matches the timer that Gameover schedules right after this call.
       bx=60;             by=72;      period=50;       coin=0;  cnt=0;   click=0; ballPos=0;round=0; result=0;
       pickedPot=0;                rancurt=15;             curtcnt=0;
    } 
   
    // decodes a hex string into bytes
    public static byte[] hexToBytes(String s)
    {
		    // Turns each pair of hex digits into one byte, high digit first; upper-casing lets a-f
		    // and A-F both work.
		    s = s.toUpperCase();
	     // Integer division drops a trailing odd character, so "ABC" gives one byte.
	     byte[] bytes = new byte[s.length() / 2];
     int i = 0;
	     int j = 0;
	     for (int k = s.length() / 2; k > 0; k--) 
       {
		       int l = 0;
		       // High nibble: for "4A" the '4' gives 4*16 = 64.
		       if (s.charAt(j) >= '0' && s.charAt(j) <= '9') 
       {
			       l = (s.charAt(j) - '0') * 16;
		       } 
           else 
       {
			       // Letters map A..F to 10..15; any other character goes through the same
			       // arithmetic and raises no error.
			       l = (s.charAt(j) - 'A' + 10) * 16;
		       }
		       if (s.charAt(j + 1) >= '0' && s.charAt(j + 1) <= '9') 
       {
			       l += s.charAt(j + 1) - '0';
		       }
       	 else 
       {
			     // Low nibble: 'A' adds 10, so "4A" becomes 74.
			     l += (s.charAt(j + 1) - 'A') + 10;
	
		         }
	      	// The cast keeps the low 8 bits, so pairs from 80 to FF become negative bytes.
	      	bytes[i] = (byte) l;
		       // j moves two characters for each byte written at i.
		       j++;
		       j++;
		       i++;
	        }                              
            return bytes; 
    }
              
    /**
     * Loads all images, sets the start positions, and starts the repaint timer before showing the
     * intro. Image load failures are swallowed, so a missing file leaves that image null. When the
     * system resumes the app after pauseApp, the timer already runs and the game goes on as it was.
     */
    public void startApp()
    {
	if(timer!=null)
	{
	     return;
	}
	try
	{
	     // Paths are resources at the root of the application archive.
	     imgintro = Image.createImage("/intro.png");
	     imgbg = Image.createImage("/gamebg.png");
	     but = Image.createImage("/but.png");
	     imgjoy = Image.createImage("/blink.png");
	     imgmenu1 = Image.createImage("/bgmenu1.png");
	     imgmenu2 = Image.createImage("/bgmenu2.png");
	     coins = Image.createImage("/coin.png");
	     matka1 = Image.createImage("/matka1.png");
	     matka2 = Image.createImage("/matka2.png");
	     ball = Image.createImage("/ball.png");
	     backc1 = Image.createImage("/clo1.png");
	     backc2 = Image.createImage("/clo2.png");
	     baai = Image.createImage("/baai.png");
	     handi = Image.createImage("/handi.png");
	     hands1 = Image.createImage("/hands1.png");
	     hands2 = Image.createImage("/hands2.png");


	}catch (Exception e){}
	// sound=0 starts with sound on; PlayAgain does not reset it later.
	state=0;         count=0;        up=0;       down=0;    fire=0;   sound=0;

	// select icon
	selectx=0;      selecty=37;         selectno=1; menuItem=1;

	m1y=42;         m2y=42;             m3y=42;     m1x=16; m2x=50; m3x=85;
	// The coin stack's x sits just off the left edge; cy is reset to 111 by each game paint.
	cx=-2;          cy=111;
	bx=60;          by=72         ;     period=50;       coin=0;  cnt=0;   click=0; ballPos=0;round=0; result=0;
	pickedPot=0;           rancurt=15;         curtcnt=0;

	// The gain is set once for all three tones here, not before each play.
	loseSound.setGain(255);
	winSound.setGain(255);
	introSound.setGain(255);

	// The timer and its task are created here only on the first start; after that they are
	// replaced only when the period changes.
	mover = new FieldMover(this);
	timer = new Timer();
	// The first run happens at once, then every period ms. The period is fixed per Timer, so
	// changing speed means cancelling this timer and scheduling a new one.
	timer.schedule(mover,0,period);

	// The splash starts drawing as soon as the timer's first run repaints the intro.
	display.setCurrent(intro); 
    }
    
    /**
     * Nothing is cancelled here, so the timer keeps firing while paused.
     */
    public void pauseApp() 
    {
    }
    
    /**
     * Called with false from the exit screen just before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) 
    {
    }
    
    /**
     * Playback is driven only by explicit stop and play calls, so state changes need no handling.
     */
    public void soundStateChanged(Sound sound, int state) 
    {        
    }
    
    /**
     * Routes each timer tick: state 10 goes to the game canvas, every other state goes to the
     * intro.
     */
    static class FieldMover extends TimerTask 
    {
        private final Matka owner;
        FieldMover(Matka owner)
        {
            this.owner = owner;
        }
        public void run() 
        {     
            // state becomes 10 only through Intro.tick, and the game canvas's key -6 sets it back
            // to 2, so ticks return to the menu.
            if(owner.state==10)
            {
             owner.gameCanvas.tick();
            }
            else
            {
             owner.intro.tick(); 
            }
        }
    }
    
    /**
     * Shows the final score, saves it as the top score if higher, and waits for a key to go back
     * to the menu.
     */
    public static class Gameover extends FullCanvas 
    {
        private final Matka owner;
        public Gameover(Matka owner)
        {       
            this.owner = owner;
            // Must come before PlayAgain, which sets coin to 0.
            owner.score = owner.coin;
            // game 0 makes the menu label its first entry "Play Again" rather than
            // "Continue2play".
            owner.game = 0;
            owner.PlayAgain();
            
            // A failed load leaves imggameover null, the value PlayAgain just set.
            try {owner.imggameover = Image.createImage("/gameover.png");}catch (Exception e){}
            // A cancelled Timer cannot be scheduled again, so a new Timer and FieldMover replace
            // it.
            owner.timer.cancel();
           
            owner.mover = null;  
            owner.timer = null;   
           
            // The speed goes back to normal even if the game ended at the 10 ms period.
            owner.period = 50;
            
            owner.mover = new FieldMover(owner);
            owner.timer = new Timer();
            owner.timer.schedule(owner.mover,0,owner.period);                     
        }       
        
        public void paint(Graphics g) 
        {
           // The first paint saves the score; later repaints skip the record store.
           if(owner.highscorecheck)
           {
              owner.highscoretext = owner.HighScore(owner.score);
              owner.highscorecheck = false;
           }
           // Anchor 20 is Graphics.TOP|LEFT; 17 in the text calls is TOP|HCENTER, centring on
           // owner.w/2.
           g.drawImage(owner.imggameover,0,0,20);
           g.setColor(255, 255, 255);
           g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
           g.drawString("Wah Bhai Wah!", owner.w/2, 92,17);
           g.drawString("Your score is "+ owner.score, owner.w/2, 107,17);  
        }
               
        /**
         * FIRE or key code -6 goes straight to the menu (state 2), skipping the splash and title.
         */
        public void keyPressed(int keyCode) 
        {
            int gameAction = this.getGameAction(keyCode);
            switch(gameAction)
            {
                case FIRE:
                {
                    owner.state=2;
                    owner.display.setCurrent(owner.intro); 
                    break;
                }
                
                default: 
                {
                    if (keyCode == -6) 
                    {
                        owner.state=2;
                        owner.display.setCurrent(owner.intro); 
                    }
                }
            }
        }
    }
    
    
    
    	
    /**
     * Draws the splash, title, menu, text pages and top score according to owner.state; the timer
     * calls tick, which acts on the latched fire key and repaints.
     */
    public static class Intro extends FullCanvas 
    {
        private final Matka owner;
    	
        public Intro(Matka owner)
        {
            this.owner = owner;
        }	

    	/**
    	 * count rises on every paint in every state; the splash reads it to time itself.
    	 */
    	public void paint(Graphics rawgraphics)
    	{ 		
    		DirectGraphics directgraphics = DirectUtils.getDirectGraphics(rawgraphics);
    		owner.count++;
    		if(owner.state==0)
    		{
        			if(owner.sound==0)
        			{
        				// Only the first splash paint starts the tone, so it is not restarted on
        				// each frame.
        				if(owner.count==1)
        				{
        					owner.loseSound.stop();
        					owner.winSound.stop();
        					owner.introSound.stop();
        					owner.introSound.play(1);
        				}
        			}
    			owner.stepCount++;
    			// Progress bar: the black part is count*5 px of the 105 px red bar, 5 px on the
    			// first paint and 30 px on the sixth.
    			rawgraphics.setColor(0xFF0000);
    			rawgraphics.fillRect(15, 86,105,8);
    			rawgraphics.setColor(0x000000);
    			rawgraphics.fillRect(15, 86,owner.count*5 ,8);
    			owner.stepCount=0;
    	    		rawgraphics.drawImage(owner.imgintro,0,0,20);
    	    		// count passes 5 on the sixth paint, so the splash lasts six ticks.
    	    		if(owner.count>5)
    	    		{
    	    				owner.state=1;
    	    				owner.count=0;
    	    				owner.stepCount=0;
    	    		}
    		}
    		else if(owner.state==1)
    		{
    			rawgraphics.drawImage(owner.imgintro,0,0,20);
    			// introcnt runs 1..11 and then wraps; the icon is hidden at 5 and 10, which makes
    			// it blink.
    			owner.introcnt++;
    			if(owner.introcnt%5!=0) 
    			{
    				rawgraphics.drawImage(owner.imgjoy,5,115,20);
    			}
    			if(owner.introcnt>10)
    			{
    				owner.introcnt=0;
    			}
    				// stepCount 5 marks the title screen as ready, so tick lets FIRE go on to
    				// the menu.
    				owner.stepCount=5;
    		}
    		else if(owner.state==2)
    		{
    			// Reset on every menu paint so the game text always opens at its top.
    			owner.menuScroll=0;
    			// Splash images are released once the menu is shown.
    			owner.imgintro = null;  owner.imgjoy = null;
    			rawgraphics.drawImage(owner.imgmenu1,0,0,20);	
    			rawgraphics.drawImage(owner.imgmenu2,0,38,20);
    			// The highlight button is drawn at selecty, kept in step with menuItem by
    			// keyPressed.
    			rawgraphics.drawImage(owner.but,20,owner.selecty,20);
    			
    			rawgraphics.setColor(250,236,11);
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        // First entry label: "Continue2play" whenever game is 1, otherwise "Play
                        // Again" after a game end, else "Start2play".
                        if(owner.gameend==1)
                        {
                            if(owner.game == 1)
                            {
                                if(owner.menuItem == 1) 
                                {
                                        rawgraphics.setColor(0x44f0fc);
                                }
                            else
                                {
                                        rawgraphics.setColor(0xffcc00);
                                }
                                rawgraphics.drawString("Continue2play", 40, 40, 20);
                            }
                            else
                            {
                                if(owner.menuItem == 1) 
                                {
                                        rawgraphics.setColor(0x44f0fc);
                                }
                            else
                                {
                                        rawgraphics.setColor(0xffcc00);
                                }
                                rawgraphics.drawString("Play Again", 40, 40, 20);
                            }
                        
                        }
                        if(owner.gameend!=1)
                        {
                            if(owner.game == 1)
                            {
                                if(owner.menuItem == 1) 
                                {
                                        rawgraphics.setColor(0x44f0fc);
                                }
                            else
                                {
                                        rawgraphics.setColor(0xffcc00);
                                }
                                rawgraphics.drawString("Continue2play", 40, 40, 20);
                            }
                            else
                            {
                                if(owner.menuItem == 1) 
                                {
                                        rawgraphics.setColor(0x44f0fc);
                                }
                            else
                                {
                                        rawgraphics.setColor(0xffcc00);
                                }
                                rawgraphics.drawString("Start2play", 40, 40, 20);
                            }
                        
                        }
                        
                        
    			// Each entry uses the same pattern: cyan when selected, amber otherwise, in rows
    			// 12 px apart from y 40 to 100.
    			if(owner.menuItem == 2) 
    			{
    					rawgraphics.setColor(0x44f0fc);
    					rawgraphics.drawString("Game2play", 40, 52, 20);
    			}
    			else  
    			{
                                rawgraphics.setColor(0xffcc00);
    				rawgraphics.drawString("Game2play", 40, 52, 20);
    			}
    			
    			if(owner.menuItem == 3) 
    			{
    					rawgraphics.setColor(0x44f0fc);
    					rawgraphics.drawString("How2play", 40, 64, 20);
    			}
    			else  
    			{
    					rawgraphics.setColor(0xffcc00);
    					rawgraphics.drawString("How2play", 40, 64, 20);
    			}
    			
    			// The label shows the current setting, so with sound 0 it reads "Sound(on)".
    			if(owner.menuItem == 4) 
    			{
    					rawgraphics.setColor(0x44f0fc);
    					if(owner.sound==0)
                                                    {
                                                    rawgraphics.drawString("Sound(on)", 40, 76, 20);
                                                }
                                                else
                                                {
                                                    rawgraphics.drawString("Sound(off)", 40, 76, 20);
                                                }
    			}
    			else  
    			{
    					rawgraphics.setColor(0xffcc00);
    					if(owner.sound==0)
                    	{
    						rawgraphics.drawString("Sound(on)", 40, 76, 20);
    					}
                    	else
                                                {
                                                rawgraphics.drawString("Sound(off)", 40, 76, 20);
                                            }
    			}
    			if(owner.menuItem == 5) 
    			{
    					rawgraphics.setColor(0x44f0fc);
    					rawgraphics.drawString("Top Score", 40, 88, 20);
    			}
    			else  
    			{
    					rawgraphics.setColor(0xffcc00);
    					rawgraphics.drawString("Top Score", 40, 88, 20);
    			}
    			if(owner.menuItem == 6) 
    			{
    					rawgraphics.setColor(0x44f0fc);
    					rawgraphics.drawString("Exit", 40, 100, 20);
    			}
    			else  
    			{
    					rawgraphics.setColor(0xffcc00);
    					rawgraphics.drawString("Exit", 40, 100, 20);
    			}
    		}
    		else if(owner.state==3)
    		{
    			// imgmenu1 is drawn after the text, so it lies on top of any text that scrolls
    			// into its area.
    			rawgraphics.drawImage(owner.imgmenu2,0,38,20);
    			rawgraphics.setColor(250,236,11);    
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));                
    			// Every line moves up by menuScroll; at the maximum of 60 the last line goes from
    			// y 162 to 102.
    			rawgraphics.drawString("Game2play", owner.w/2 - 10, 36-owner.menuScroll, 17);  
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    			rawgraphics.drawString("Guess which Matka", 3, 52-owner.menuScroll, 20);   
    			rawgraphics.drawString("holds the ball. The", 3, 62-owner.menuScroll, 20);   
    			rawgraphics.drawString("3 matkas will move", 3, 72-owner.menuScroll, 20);   
    			rawgraphics.drawString("around & you have", 3, 82-owner.menuScroll, 20);    
    			rawgraphics.drawString("to keep an eye on", 3, 92-owner.menuScroll, 20);  
    			rawgraphics.drawString("the matka with the", 3, 102-owner.menuScroll, 20); 
    			rawgraphics.drawString("ball.Concentrate and ", 3, 112-owner.menuScroll, 20);      
    			rawgraphics.drawString("don't get misled by", 3, 122-owner.menuScroll, 20);  
    			rawgraphics.drawString("the distractions! You ", 3, 132-owner.menuScroll, 20);   
    			rawgraphics.drawString("get 1 coin for correct", 3, 142-owner.menuScroll, 20);   
    			rawgraphics.drawString("answers & lose all in", 3, 152-owner.menuScroll, 20);   
    		        rawgraphics.drawString("wrong answers.", 3, 162-owner.menuScroll, 20); 

    			// Scroll bar with an arrow at each end; DirectGraphics takes ARGB colours, so the
    			// FF prefix makes the triangles opaque.
    			rawgraphics.setColor(209, 50, 255);
    			rawgraphics.fillRect(116, 45, 9, 57);
    			directgraphics.fillTriangle(120, 40, 116, 45, 124, 45,  0xFFFFCC00);
    			directgraphics.fillTriangle(120, 107, 116, 102, 124, 102,  0xFFFFCC00);     
    			
    			rawgraphics.drawImage(owner.imgmenu1,0,0,20);

    		}
    		else if(owner.state==4)
    		{
    			rawgraphics.drawImage(owner.imgmenu2,0,38,20);
    			rawgraphics.setColor(250,236,11);    
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));                
    			rawgraphics.drawString("How2play", owner.w/2, 36, 17);  
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    			rawgraphics.drawString("Start playing: Up or 2", 3, 52, 20);                           
    		    	rawgraphics.drawString("Choose:", 3, 62, 20);
    		    	rawgraphics.drawString("Left matka: LEFT or 4", 3, 72, 20);                           
    		    	rawgraphics.drawString("Middle matka: Key 5", 3, 82, 20);                           
    		    	rawgraphics.drawString("Right matka: Right or 6", 3, 92, 20);                           
    		    	
    			rawgraphics.drawImage(owner.imgmenu1,0,0,20);
    		}
    		else if(owner.state==5)
    		{
    			rawgraphics.drawImage(owner.imgmenu2,0,38,20);
    			rawgraphics.setColor(250,236,11);
    			rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    			rawgraphics.drawString("The highest score", getWidth()/2, 52, 17);
    			// Reads the record store on every repaint while this screen is up.
    			rawgraphics.drawString("is "+owner.HighScoreDisplayDB()+".", getWidth()/2, 64, 17);
    			rawgraphics.drawImage(owner.imgmenu1,0,0,20);
    		}
    		else if(owner.state==6)
    		{
    		    // Reached one paint after Exit is chosen; tick leaves fire set on that path.
    		    owner.destroyApp(false);
                    owner.notifyDestroyed();
    		}
                else if(owner.state==10)
                {
                    // Entering the game clears the end flag, so the menu goes back to its normal
                    // first label.
                    if(owner.gameend==1)
                    {
                        owner.gameend=0;
                    }
                    // The switch happens in the intro's paint; from the next tick on, FieldMover
                    // drives the game canvas.
                    owner.display.setCurrent(owner.gameCanvas);
                }  
    	}
    	/**
    	 * The first matching branch wins and clears fire; a fire press that matches no branch
    	 * stays latched for later ticks.
    	 */
    	public void tick() 
    	{
    		// A fire press during the splash stays at 1 until a title paint sets stepCount to 5;
    		// the next tick then opens the menu.
    		if(owner.fire==1&&owner.stepCount==5)
        	{
            		owner.state=2;
            		owner.stepCount=0;
            		owner.fire=0;
        	}
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 1)
    		{
    		    owner.state = 10; 
    		    owner.fire=0;
    		}
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 2)
    		{
    		    owner.state = 3; 
    		    owner.fire=0;
    		}
    		else if(owner.fire==1&&owner.state==3&&owner.menuItem == 2)
    		{
    		    owner.state = 2; 
    		    owner.fire=0;
    		}
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 3)
                {
                    owner.state = 4; 
                    owner.fire=0;
                }
                else if(owner.fire==1&&owner.state==4&&owner.menuItem == 3)
                {
                    owner.state = 2; 
                    owner.fire=0;
                }
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 4&&owner.sound == 0)
    		{
    		    owner.sound = 1; 
    		    owner.fire=0;
    		}
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 4&&owner.sound == 1)
    		{
    		    owner.sound = 0; 
    		    owner.fire=0;
    		}
    		else if(owner.fire==1&&owner.state==2&&owner.menuItem == 5)
                {
                    owner.state = 5; 
                    owner.fire=0;
                }
                else if(owner.fire==1&&owner.state==5&&owner.menuItem == 5)
                {
                    owner.state = 2; 
                    owner.fire=0;
                }
            	else if(owner.fire==1&&owner.state == 2&&owner.menuItem == 6)
       		{
    			owner.state = 6;
       		}
                
    		// Repaints on every tick, even with no change; the paint counters count these ticks.
    		repaint();
    	}
        public void keyPressed(int key) 
        { 
    		int action = this.getGameAction(key); // translate to game action
        	switch (action)
        	{ 
    	        case DOWN  : 
    	        {
        			// selectno stops at 6 while menuItem keeps going, so DOWN on entry 6 makes
        			// menuItem 7 and the wrap sends it back to 1 with selecty 37.
        			if(owner.state==2)
        			{
    	        		if(owner.selectno<=5)
		            {
		            	owner.selectno++;
            			owner.selecty += 12;
    	        	
                	}

                	owner.menuItem++;
                        
                	if(owner.menuItem>6)
                	{
                		// Drops a fire press latched before the wrap.
                		owner.fire=0;
	                    owner.selecty = 37;
            			owner.selectno = 1;
                    	owner.menuItem = 1;
                    }
        		}
        			// On the game-text page DOWN scrolls by 10 px instead of moving the menu.
        			if(owner.state==3)
        			{
        				owner.menuScroll+=10;
        				if(owner.menuScroll>60) owner.menuScroll=60;
        			}
        		break;
        		}
        		case  UP: 
        		{
        			if(owner.state==2)
        			{
				    // Mirror of DOWN: UP on entry 1 wraps to entry 6 with selecty 97, which is 37
				    // + 5*12.
				    if(owner.selectno>1)
        	    {
            	    owner.selectno--;
            		owner.selecty -= 12;
            	
            	    }
				    if(owner.selectno<=1)
            	    {
            	      owner.selectno=1;
            	    }

                	owner.menuItem--;

                	if(owner.menuItem<1)
                	{
                		owner.fire=0;
	                    owner.selecty = 97;
            			owner.selectno = 6;
                    	owner.menuItem = 6;
                    }
                }
				// Scrolls the text back up, never above the first line.
				if(owner.state==3)
    			{
          		    owner.menuScroll-=10;
					if(owner.menuScroll<0)owner.menuScroll=0;
      	        }
        		break;
        		}
        		case  FIRE: 
        		{
        			// Only latches. The action runs in tick, on the next timer tick.
        			if(owner.fire==0) owner.fire=1;
        			break;
        		} 
        		default: 
        		{
                	// Key code -6 latches fire just like FIRE.
                	if (key==-6&&owner.fire==0) owner.fire=1;
                	break;
            	} 
        	}
    }
     

    }
    
    /**
     * Plays one round per pass: it shows the ball, hides it, swaps the matkas, takes a guess and
     * reveals the result, all drawn frame by frame from the shared fields on each timer repaint.
     */
    public static class GameCanvas extends FullCanvas 
    {
        private final Matka owner;

        /**
         * Runs inside Matka's constructor; the screen size read here is used by all canvases to
         * centre text.
         */
        public GameCanvas(Matka owner)
        {
        	this.owner=owner;
                owner.highscorecheck = true;
       		owner.highscoretext = false;
        	owner.w = getWidth();
           	owner.h = getHeight();
         }     
        
        
        
        /**
         * cnt picks the frame: 1-20 start, 21-35 hiding, 36-45 one swap looping back to 35 until
         * roundGoal swaps are done, 100 waiting for a guess, 101-114 result and reveal, 115
         * waiting for Up. Game logic lives in this method, so the timer period sets the game
         * speed.
         */
        public void paint(Graphics rawgraphics)
        { 
            int loop;
            int bcnt=3;
            // Makes the menu offer "Continue2play" if the player leaves with key -6.
            owner.game = 1;
        	DirectGraphics directgraphics = DirectUtils.getDirectGraphics(rawgraphics);
        	// The backdrop changes randomly except while waiting for a guess, where backc2 is
        	// always drawn.
        	if(owner.cnt!=100)
  	  	{
    		owner.curtcnt+=1;
    		if(owner.curtcnt==owner.rancurt)
    		{
    			owner.mRandom = new Random();
    			// Negating the remainder keeps backdrop in 0..2 even for negative nextInt values.
    			owner.backdrop = owner.mRandom.nextInt() % bcnt;
    			if(owner.backdrop<0) owner.backdrop = -owner.backdrop;
    			
    			owner.mRandom = new Random();
    			// The next change comes 30..59 frames later: a remainder of -7 gives 7, and adding
    			// 30 gives 37.
    			owner.rancurt = owner.mRandom.nextInt() % 30;
    			if(owner.rancurt<0) owner.rancurt = -owner.rancurt;
    			owner.rancurt+=30;
    			owner.curtcnt=0;
    		}
    		if(owner.backdrop==0)
    		{
    			rawgraphics.drawImage(owner.backc1, 10, 0, 20);
    		} 
    		else if(owner.backdrop==1)
    		{
    			rawgraphics.drawImage(owner.backc2, 10, 0, 20);
    		}
    		else if(owner.backdrop==2)
    		{
    			rawgraphics.drawImage(owner.backc2, 10, 0, 20);
    			 rawgraphics.drawImage(owner.baai, 80, 18, 20);
    			 // hand cycles 1..6: frames 1-3 draw the arm at x 75 and frames 4-6 at x 76, then
    			 // it wraps to 0.
    			 owner.hand+=1;
    			 		    			   	    		
    			 if(owner.hand>=1&&owner.hand<=3) rawgraphics.drawImage(owner.handi, 75, 35, 20);
    			 else if(owner.hand>=4&&owner.hand<=6) 
    			 {
    			     rawgraphics.drawImage(owner.handi, 76, 35, 20);
    			     if(owner.hand==6) owner.hand=0;	    			    	    		
    			 }
    		}
    			
    	   	} 
    	   	else if(owner.cnt==100)
    	   	{
    			rawgraphics.drawImage(owner.backc2, 10, 0, 20);
    	   	}
        	    rawgraphics.drawImage(owner.imgbg, 0, 18, 20);  
        	    // cnt stops here at 100; the phases from 100 up advance cnt inside their own
        	    // branches.
        	    if(owner.cnt < 100) owner.cnt++;

    	    	if(owner.cnt<= 20) 
    	    	{
    	    		   
  		     	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
       		    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
       		        rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
                	rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20);
                	if(owner.cnt==20)
                	{
                		
                		owner.mRandom = new Random();
    					// Picks which matka covers the ball: 0, 1 or 2.
    					owner.matkaPos = owner.mRandom.nextInt() % 3;
    					if(owner.matkaPos<0) owner.matkaPos = -owner.matkaPos;
    					
    					owner.mRandom = new Random();
    					// The swap count grows with coins: under 5 coins it is 6..12 (a remainder
    					// of 3 gives 9), then 9..15, 12..18 and 15..21 from 15 coins up.
    					owner.roundGoal = owner.mRandom.nextInt() % 7;
    					if(owner.roundGoal<0) owner.roundGoal = -owner.roundGoal;
    					
    					if(owner.coin<5)
    					{
    						owner.roundGoal+=6;
    				 	} 
                                        else if(owner.coin>=5&&owner.coin<10)
                            {
                              owner.roundGoal+=9;
                            }
                        else if(owner.coin>=10&&owner.coin<15)
                          {
                            owner.roundGoal+=12;
                          }
    				else if(owner.coin>=15)
    					{
    						owner.roundGoal+=15;
    					}
    				
                	}
                	
    	    	}
    	    			    
  	        else if( (owner.cnt >20 &&owner.cnt <=23)||(owner.cnt >29 &&owner.cnt <=32) )
  	        {
  	    	       if(owner.matkaPos == 0) 
  	    	       {
  	    	    	   	  owner.ballPos = 1;
  	    	    	      rawgraphics.drawImage(owner.matka1, 20, 56, 20);
  	    	    	      rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	    	      rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       }
  	    	       else if(owner.matkaPos == 1)  // middle
  	    	       {
  	    	    	   	  owner.ballPos = 2;
  	    	    	   	  rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	    	   	  
  	    	    	   	  rawgraphics.drawImage(owner.matka1, 53, 52, 20);
  	    	    	      rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       }
  	    	       else if(owner.matkaPos == 2)
  	    	       {
  	    	    	   	owner.ballPos = 3;
  	    	    	   	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	    	   	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	    	   	rawgraphics.drawImage(owner.matka1, 73, 55, 20);  
  	    	       }
  	    	       if((owner.cnt>20&&owner.cnt <=23))
  	    	       {
  	    	       		rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20);
  	    	       }
      	    }
  	    	else if((owner.cnt >23&&owner.cnt <=26))
  	    	{
	    	       if(owner.matkaPos == 0) 
	    	       {
  	    	    	   rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	       	   rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       		  
  	    	       		  directgraphics.drawImage(owner.matka2, 30, 52,20,DirectGraphics.FLIP_HORIZONTAL);
  	    	    		  rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20);  


  	    	       }
  	    	       else if(owner.matkaPos == 1) 
  	    	       {
  	    	    	   rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	           rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       	  
  	    	       	   directgraphics.drawImage(owner.matka2, 30, 52,20,DirectGraphics.FLIP_HORIZONTAL);
  	    	       	   rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20);      	    	    	   	

  	    	       }
  	    	       else if(owner.matkaPos == 2)
  	    	       {
  	    	    	   	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	       		rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	    	   	rawgraphics.drawImage(owner.matka2, 64, 52, 20);
  	    	    	   	rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20);

  	    	       }
	    	       

  	    	}
  	        else if((owner.cnt >26&&owner.cnt <=29)) 
  	        {
  	    	       if(owner.matkaPos == 0) 
  	    	       {
  	    	    	   rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	       	   rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       	   rawgraphics.drawImage(owner.matka1, 50, 62, 20);
  	    	    	      
  	    	       }
  	    	       else if(owner.matkaPos == 1) 
  	    	       {
  	    	    	   rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	       	   rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	       	   rawgraphics.drawImage(owner.matka1, 50, 62, 20);
  	    	    	      
  	    	       }
  	    	       else if(owner.matkaPos == 2)
  	    	       {
  	    	    	   	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
  	    	       		rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
  	    	    	   	rawgraphics.drawImage(owner.matka1, 50, 62, 20);
  	    	    	    
  	    	    	        
  	    	       }
  	    	      
  	    			    

  	    	}  
  	        else if((owner.cnt >32&&owner.cnt <=35)) 
  	        {

  	    		rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
 	    	       rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
 	    	       rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
 	    	       
 	    	       if(owner.cnt == 35)
 	    	       {
 	    	    	   
 	    	    	   owner.mRandom = new Random();
    						owner.matkaPos = owner.mRandom.nextInt() % 3;
    						if(owner.matkaPos<0) owner.matkaPos = -owner.matkaPos;
 	    	       }    	    	   
  	    	    	   
  	    	    	   
  	    	    	 
  	    			    

  	    	}  
  	        else if((owner.cnt >35&&owner.cnt <60))
  	        {
  	        	
  	    		if(owner.matkaPos == 0) 
      	    	       {   
  	    	    	     // Left-middle swap: frames 36-40 move the pair across, and frames 41-44
  	    	    	     // hold all three at rest.
  	    	    	     if(owner.cnt==36)
  	    	    	     {
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 50, 34, 20); 
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	    	    	    	
  	    	    	     }
  	    	    	     else if(owner.cnt==37)
  	    	    	     {   	    	    	     
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 16, 59, 20); 
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 50, 34, 20); 
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
  	    	    	     }
  	    	    	     else if(owner.cnt==38)
  	    	    	     {   
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 26, 59, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 40, 34, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
  	    	    	     }
  	    	    	     else if(owner.cnt==39)
  	    	    	     {   	    	    	     
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 36, 59, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 30, 34, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
  	    	    	     }
  	    	    	     else if(owner.cnt==40)
  	    	    	     {   	    	    	     
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 50, 59, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, 16, 34, 20);
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
  	    	    	     }

  	    	    	    
  	    	    	     else if(owner.cnt>40&&owner.cnt<=44)
  	    	    	     {
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
  	  	    	    	   	 rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20); 
  	     	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	     	    	    	 if(owner.cnt==44)
  	     	    	    	 {
  	     	    	    		 // The ball follows the swap only if it is under one of the pair;
  	     	    	    		 // with ballPos 3 it stays.
  	     	    	    		 if(owner.ballPos == 1)
  	     	    	    		 {
  	     	    	    			owner.ballPos = 2; 
  	     	    	    		 }
  	     	    	    		 else if(owner.ballPos == 2)
     	     	    	    		 {
     	     	    	    			owner.ballPos =1; 
     	     	    	    		 }

  	     	    	    		 // The next pair is picked here because cnt=35 makes the next
  	     	    	    		 // paint go to 36, straight into this branch and past frame 35's
  	     	    	    		 // own pick.
  	     	    	    		 owner.mRandom = new Random();
        							owner.matkaPos = owner.mRandom.nextInt() % 3;
        							if(owner.matkaPos<0) owner.matkaPos = -owner.matkaPos;
        							owner.round+=1;
        							// With roundGoal 9 the ninth swap sets cnt to 100, the
        							// guessing frame.
        							if(owner.round>=owner.roundGoal)
        							{
        								owner.cnt=100;
        							}
        							else owner.cnt=35;
  	     	    	    	 }
  	    	    	 }
  	    	       }
  	    	      else if(owner.matkaPos == 1) 
  	    	       {
  	    	    	  // Middle-right swap uses the same frame numbers as the left-middle case.
  	    	    	  if(owner.cnt==36)
	    	    	     {
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 50, 34, 20); 
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
	    	    	    	 
	    	    	     }
	    	    	     else if(owner.cnt==37)
	    	    	     {   
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
	    	    	    	 rawgraphics.drawImage(owner.matka1, 50, 34, 20); 
	    	    	    	 rawgraphics.drawImage(owner.matka1, 85, 59, 20); 
	    	    	     }
	    	    	     else if(owner.cnt==38)
	    	    	     {   
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 60, 34, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 75, 59, 20);
	    	    	     }
	    	    	     else if(owner.cnt==39)
	    	    	     {   
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 70, 34, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 65, 59, 20);
	    	    	     }
	    	    	     else if(owner.cnt==40)
	    	    	     {   	    	    	     
	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 85, 34, 20);
	    	    	    	 rawgraphics.drawImage(owner.matka1, 55, 59, 20);
	    	    	     }
  	    	    	    
  	    	    	     else if(owner.cnt>40&&owner.cnt<=44)
  	    	    	     {
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
  	  	    	    	   	 rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20); 
  	     	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	     	    	    	 if(owner.cnt==44)
  	     	    	    	 {
  	     	    	    		 // Swaps ballPos 2 and 3; a ball on the left is unaffected.
  	     	    	    		 if(owner.ballPos == 3)
  	     	    	    		 {
  	     	    	    			owner.ballPos = 2;  
  	     	    	    		 }
  	     	    	    		 else if(owner.ballPos == 2)
     	     	    	    		 {
     	     	    	    			owner.ballPos = 3;  
     	     	    	    		 }
  	     	    	    		owner.mRandom = new Random();
        							owner.matkaPos = owner.mRandom.nextInt() % 3;
        							if(owner.matkaPos<0) owner.matkaPos = -owner.matkaPos;
        							owner.round+=1;
        							if(owner.round>=owner.roundGoal)
        							{
        								owner.cnt=100;
        							}
        							else owner.cnt=35;
  	     	    	    	 }
  	    	    	 }
  	    	       }
  	    	      else if(owner.matkaPos == 2)
  	    	       {
  	    	    	  // Left-right swap spans a longer path, moving on frames 36-41 and holding on
  	    	    	  // 42-45.
  	    	    	  if((owner.cnt==36))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, owner.m1x, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
  		    	       }
  		    	       else if((owner.cnt==37))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, 30, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, 85, 59, 20); 
  		    	       }
  		    	       else if((owner.cnt==38))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, 45, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, 70, 59, 20); 
  		    	       }
  		    	       else if((owner.cnt==39))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, 60, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, 55, 59, 20); 
  		    	       }
  		    	       else if((owner.cnt==40))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, 75, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, 40, 59, 20); 
  		    	       }
  	    	    	     else if((owner.cnt==41))	    	    	  
  		    	       {  			   	    	    	     
  		    	    	    rawgraphics.drawImage(owner.matka1, 85, 29, 20); 
	    	    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    	    	    	rawgraphics.drawImage(owner.matka1, 20, 59, 20); 
  		    	       }

  	    	    	    
  	    	    	     else if(owner.cnt>41&&owner.cnt<=45)
  	    	    	     {
  	    	    	    	 rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
  	  	    	    	   	 rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20); 
  	     	    	    	 rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
  	     	    	    	 if(owner.cnt==45)
  	     	    	    	 {
  	     	    	    		 
  	     	    	    		 // Swaps ballPos 1 and 3; the middle ball stays.
  	     	    	    		 if(owner.ballPos == 3)
  	     	    	    		 {
  	     	    	    			owner.ballPos = 1; 
  	     	    	    		 }
  	     	    	    		 else if(owner.ballPos == 1)
     	     	    	    		 {
     	     	    	    			owner.ballPos = 3; 
     	     	    	    		 }
  	     	    	    		 
        							owner.mRandom = new Random();
        							owner.matkaPos = owner.mRandom.nextInt() % 3;
        							if(owner.matkaPos<0) owner.matkaPos = -owner.matkaPos;
        							owner.round+=1;
        							if(owner.round>=owner.roundGoal)
        							{
        								owner.cnt=100;
        							}
        							else owner.cnt=35;
        							
  	     	    	    	     }
  	    	    	       }
  	    	       }
  	        }
  	        else if(owner.cnt == 100)
  	        {
  	        	// While waiting, the arm animation's position and flip follow the current
  	        	// backdrop.
  	        	if(owner.backdrop==0)  			
  	        	{
     	    	   owner.hand+=1;
     			    if(owner.hand>=1&&owner.hand<=3) rawgraphics.drawImage(owner.hands1, 44, 24, 20);
     		    	else if(owner.hand>=4&&owner.hand<=6) 
     		    	{
     		    	   rawgraphics.drawImage(owner.hands2, 44, 24, 20);
     		    	   if(owner.hand==6) owner.hand=0;
     		    	}
  	        	}
  	    		else if(owner.backdrop==1)
  	    		{
   	    			 owner.hand+=1;
      			    if(owner.hand>=1&&owner.hand<=3) rawgraphics.drawImage(owner.hands1, 60, 24, 20);
      		    	else if(owner.hand>=4&&owner.hand<=6) 
      		    	{
      		    	   rawgraphics.drawImage(owner.hands2, 60, 24, 20);
      		    	   if(owner.hand==6) owner.hand=0;
      		    	}
  	    		}
    			else if(owner.backdrop==2)
    			{
      			    owner.hand+=1;
      			    if(owner.hand>=1&&owner.hand<=3) directgraphics.drawImage(owner.hands1, 80, 24, 20, DirectGraphics.FLIP_HORIZONTAL);
      		    	else if(owner.hand>=4&&owner.hand<=6) 
      		    	{
      		    	   directgraphics.drawImage(owner.hands2, 80, 24, 20, DirectGraphics.FLIP_HORIZONTAL);
      		    	   if(owner.hand==6) owner.hand=0;
      		    	}
    			}
    			
  	        	// click opens the guess keys; round is cleared for the next round.
  	        	owner.click=1;
  	        	owner.round=0;
  	        	
  	        	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20); 
	    	    rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	            rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
	            
	            rawgraphics.setColor(0xffffff);
	            rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	            rawgraphics.drawString("Press 4, 5 or 6 to", owner.w/2, 90, 17);
	            rawgraphics.drawString("guess the correct Matka", owner.w/2, 102, 17);

  	        }
  	        else if(owner.cnt>=101&&owner.cnt<110) 
  	        {

  	        	// This phase advances cnt itself, so a guess key setting 101 shows 102 on its
  	        	// first paint.
  	        	owner.cnt++;
  	        	if(owner.result==1)
	    		{
	    			// cnt equals 102 on one paint only, so the tone and the coin are applied once
	    			// per win.
	    			if(owner.cnt==102)
	    	  		{
	    				if(owner.sound==0)
    					{
	    					owner.loseSound.stop();
	    					owner.winSound.stop();
	    					owner.introSound.stop();
	    					owner.winSound.play(1);
    					}
	    	  			owner.coin++;
	    			    // Saves after every win, so the top score updates during play, not only at
	    			    // game over.
	    			    owner.highscoretext = owner.HighScore(owner.coin);
                                        
	    			}
	    				rawgraphics.setColor(0xffffff);
	    				rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    				rawgraphics.drawString("Matka is Yours!", owner.w/2, 85, 17);
	    	  	 }
                       
	    		 else
	    		 {
	    		   // A wrong guess zeroes the coins on every paint of this phase.
	    		   owner.coin=0;
	    		   owner.highscoretext = owner.HighScore(owner.coin);
	    		
	    		   rawgraphics.setColor(0xffffff);
	    		   rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    		   rawgraphics.drawString("Matka ka Fatka!", owner.w/2, 85, 17);

	    		  if(owner.cnt==102)
	    	  	  {
				    if(owner.sound==0)
	    			{
	    				owner.loseSound.stop();
	    				owner.winSound.stop();
	    				owner.introSound.stop();
	    				
	    				owner.loseSound.play(1);
	    			}
				  }
	    		}
	    	// pickedPot is the pot the player picked (1..3), drawn lifted. The ball shows under it
	    	// only if it is really there.
	    	if(owner.pickedPot==1)
	    	{
	    		rawgraphics.drawImage(owner.matka2, 23, 38, 20);

    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
       		    rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
	    	}
	    	else if(owner.pickedPot==2)
	    	{
	    		rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    		rawgraphics.drawImage(owner.matka2, 57, 38, 20);
       		    rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
	    	}
	    	
	    	else if(owner.pickedPot==3)
	    	{
	    		rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    		rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    		rawgraphics.drawImage(owner.matka2, 88, 38, 20);
	    	}
	    	
			// The ball appears only when the lifted matka is the one that holds it.
			if(owner.ballPos==1 &&owner.pickedPot==1)
			{
		       	  rawgraphics.drawImage(owner.ball, 19, 59, 20); 
			}
			else if(owner.ballPos==2 &&owner.pickedPot==2)
			{
		       	  rawgraphics.drawImage(owner.ball, 55, 59, 20); 
			}


			else if(owner.ballPos==3 &&owner.pickedPot==3)
			{
				
		       	  rawgraphics.drawImage(owner.ball, 86, 59, 20); 
			}

			}else if(owner.cnt>=110&&owner.cnt<115) 
  	        {

  	        	owner.cnt++;
  	        	// Clearing pickedPot ends the lift of the guessed matka; the reveal below lifts
  	        	// the one with the ball.
  	        	owner.pickedPot=0;
  	        	if(owner.result==1)
	    		{
	    			// Runs on frame 111 only, and only when coin is exactly 5, 10 or 15 after this
	    			// win.
	    			if(owner.cnt==111)
	    			{
		    			if(owner.coin==5)
		    			{
		    				// Cancel, then create a new task and timer, because neither can be
		    				// rescheduled; the first tick runs at once.
		    				owner.timer.cancel();
		    			    owner.timer = null;
		    			    owner.mover = null;
		    			    
		    			    owner.period=30;
		    			    owner.mover = new FieldMover(owner);
				 	        owner.timer = new Timer();
				 	        owner.timer.schedule(owner.mover,0,owner.period);
		    			}
		    			else if(owner.coin==10)
		    			{
		    				owner.timer.cancel();
		    			    owner.timer = null;
		    			    owner.mover = null;
		    			    
		    			    owner.period=20;
		    			    owner.mover = new FieldMover(owner);
				 	        owner.timer = new Timer();
				 	        owner.timer.schedule(owner.mover,0,owner.period);
		    			}
		    			else if(owner.coin==15)
		    			{
		    				owner.timer.cancel();
		    			    owner.timer = null;
		    			    owner.mover = null;
		    			    
		    			    owner.period=10;
		    			    owner.mover = new FieldMover(owner);
				 	        owner.timer = new Timer();
				 	        owner.timer.schedule(owner.mover,0,owner.period);
		    			}
	    			}
	    				rawgraphics.setColor(0xffffff);
	    				rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    				rawgraphics.drawString("Matka is Yours!", owner.w/2, 85, 17);
                                        
                                         owner.highscoretext = owner.HighScore(owner.coin);
	    	  		 
	    		 }
	    		 else
	    		 {
	    		   owner.coin=0;
	    		   owner.highscoretext = owner.HighScore(owner.coin);

	    		   rawgraphics.setColor(0xffffff);
	    		   rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    		   rawgraphics.drawString("Matka ka Fatka!", owner.w/2, 85, 17);
	    								
	    		// A loss drops the speed back to 50 ms on frame 111.
	    		if(owner.cnt==111)
	    		{
	    			owner.timer.cancel();
				    owner.timer = null;
				    owner.mover = null;
				    
				    owner.period=50;
				    owner.mover = new FieldMover(owner);
		 	        owner.timer = new Timer();
		 	        owner.timer.schedule(owner.mover,0,owner.period);
	    		}
	    		}
	    	 	
			// Reveal: the matka over ballPos is lifted and the ball is shown, whatever the guess
			// was.
			if(owner.ballPos==1 )
			{
		    	rawgraphics.drawImage(owner.matka2, 23, 38, 20);
    	    	rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
       		    rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
       		    rawgraphics.drawImage(owner.ball, 19, 59, 20); 
			}
			else if(owner.ballPos==2 )
			{
	    		rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    		rawgraphics.drawImage(owner.matka2, 57, 38, 20);
       		    rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20); 
		       	  rawgraphics.drawImage(owner.ball, 55, 59, 20); 
			}


			else if(owner.ballPos==3 )
			{
	    			rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	    			rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	    			rawgraphics.drawImage(owner.matka2, 88, 38, 20);
		      	 rawgraphics.drawImage(owner.ball, 86, 59, 20); 
			}

			}
			else if(owner.cnt==115)
  	        {
  	        	


	  	    	// Frame 115 is the last; cnt stays here until Up restarts.
	  	    	rawgraphics.drawImage(owner.matka1, owner.m1x, owner.m1y, 20);
	  		    rawgraphics.drawImage(owner.matka1, owner.m2x, owner.m2y, 20);
	  		    rawgraphics.drawImage(owner.matka1, owner.m3x, owner.m3y, 20);
	  		    rawgraphics.drawImage(owner.ball, owner.bx, owner.by, 20); 
	  		    rawgraphics.setColor(0xffffff);
	  		    rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
  	    		if(owner.result==1)
	    		rawgraphics.drawString("Matka is Yours!", owner.w/2, 85, 17);
	    		else
	    	    rawgraphics.drawString("Matka ka Fatka!", owner.w/2, 85, 17);
  	    		rawgraphics.setColor(0xffffff);
  	    		rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	  		    rawgraphics.drawString("Press Up or 2 ", owner.w/2, 102, 17);
	  		    rawgraphics.drawString("to play again.", owner.w/2, 114, 17);
	      	 
  	        }
			// The status bar is drawn last, over the top 18 px of every frame.
			rawgraphics.setColor(0x000000);     
        	rawgraphics.fillRect(0, 0, owner.w,18);

        	rawgraphics.setColor(0xffffff);
                rawgraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                rawgraphics.drawString("Score : " + owner.coin, owner.w/2, 3, 17);
                // Coins stack upward 2 px apart: with 3 coins they are drawn at y 111, 109 and
                // 107.
                owner.cy=111;
                loop = 1;
        		while(loop<=owner.coin)
        		{
        			rawgraphics.drawImage(owner.coins, owner.cx, owner.cy, 20);
        			owner.cy-=2;
    				loop++;
        		}
        		// Hitting 43 coins shows Gameover, whose constructor has already reset coin to 0
        		// through PlayAgain.
        		if(owner.coin==43)
                 {
                     owner.End();
                     owner.gameend=1;
                 }
        }
        /**
         * The game has no logic outside paint; each tick is one frame.
         */
        public void tick() 
        {
            repaint();
        }

    	public void keyPressed(int key) 
    	{ 
    		int action = this.getGameAction(key); // translate to game action
        	switch (action)
        	{ 
        		case  UP: 
        		{
        			// Up restarts only on frame 115; cnt 10 makes the next paint frame 11, so
        			// later rounds show the ball for 10 frames instead of 20.
        			if(owner.click==1&&owner.cnt==115)
  	        	    {
    	        		owner.result=0;
    	    			owner.cnt=10;
      	        	    owner.click=0;
      	        	    owner.ballPos=0;
      	        	    owner.round=0;
      	        	    

 	        	    }
        			break;
        		}
        		case  LEFT: 
        		{
        			// result stays non-zero until Up, and click is 1 only from frame 100 on, so
        			// one guess is taken per round.
        			if(owner.result==0)
        			{
        				// LEFT guesses the left matka, which wins only if ballPos is 1.
        				if(owner.click==1&&owner.ballPos==1)
	      	        	    	{
	      	        	    	owner.result=1;
	      	        	    	owner.cnt=101;
	      	        	    	owner.pickedPot=1;
	      	        	    	
	      	        	    	 
	    	        	     }
		        			else if(owner.click==1&&owner.ballPos!=1)
		      	        	    {
		      	        	    	 owner.result=2;
		      	        	    	 owner.cnt=101;
		      	        	    	 owner.pickedPot=1;
	    	      	        	    
		    	        	 }
        				
        				
        			}
        			break;
        		}
        		case  RIGHT: 
        		{
        			if(owner.result==0)
        			{
        				// RIGHT guesses the right matka, which wins only if ballPos is 3.
        				if(owner.click==1&&owner.ballPos==3)
	      	        	    	{
	      	        	    	owner.result=1;
	      	        	    	owner.cnt=101;
	      	        	    	owner.pickedPot=3;
	    	        	     }
		        			else if(owner.click==1&&owner.ballPos!=3)
		      	        	    {
		      	        	    	owner.result=2;
		      	        	    	owner.cnt=101;
		      	        	    	owner.pickedPot=3;
		    	        	 }
        				
        			}
        			break;
        		}
        		case  FIRE: 
        		{
        			if(owner.result==0)
        			{
        				// FIRE guesses the middle matka and is also limited to frame 100.
        				if(owner.click==1&&owner.ballPos==2&&owner.cnt==100)
	      	        	    	{
	      	        	    	owner.result=1;
	      	        	    	owner.cnt=101;
	      	        	    	owner.pickedPot=2;
	    	        	     }
		        			else if(owner.click==1&&owner.ballPos!=2&&owner.cnt==100)
		      	        	    {
		      	        	    	owner.result=2;
		      	        	    	owner.cnt=101;
		      	        	    	owner.pickedPot=2;
		    	        	 }		        			
        			}
					break;
        		}
        		default: 
        		{
	                	// Key code -6 returns to the menu with all game fields kept, so
	                	// "Continue2play" resumes the same frame; state 2 makes FieldMover tick
	                	// the intro again.
	                	if (key==-6)
	                	{
	                		owner.state=2;
	                		owner.display.setCurrent(owner.intro); 
	                	}
                	break;
            	} 
        	}
    	} 
    	
        
    }   
}
