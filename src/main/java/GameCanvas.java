/*
 * Drives a J2ME shooter's menus, screens and main loop on one full-screen canvas. A byte `state`
 * chooses what paint draws into a 176x220 off-screen image, which is then copied to the display,
 * and how keyPressed reads keys. A java.util.Timer firing every 100 ms animates and repaints the
 * cover. A game thread started on the first new game runs run(): about every 50 ms it updates and
 * repaints unless paused, and it polls SmsClient while a purchase is pending. Game objects built
 * in createObjects are driven through static update and paint calls. Stage progress, lives and the
 * best score are handled here; the best score is one int record in the RMS store "database".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Runnable supplies the game-loop thread body; CommandListener is used only while the music
 * settings screen shows its two commands.
 */
public final class GameCanvas extends Canvas implements Runnable,
		CommandListener {
	// 逻辑和绘图相关对象
	private GameMID gameMidlet; // MIDLet

	/**
	 * Every draw method writes through this Graphics of screenImage and paint blits the whole
	 * image at the end, so a method that narrows the clip must restore it to the full screen, or
	 * later drawing is cut off.
	 */
	public Graphics buffer; // 绘图缓存

	// 保存分数的库对象
	private RecordStore rs; // 记录库

	// 首页画面需要用到的图像对象
	private Image screenImage; // 屏幕图像
	/**
	 * Holds a vertical strip of 18-px-high menu entries; drawMenuBar shows one entry through a
	 * 71x18 clip.
	 */
	private Image menuImage; // 菜单
	private Image coverImage; // 封面图像
	/**
	 * Two 14-px-wide arrow frames side by side; the left arrow uses the first frame and the right
	 * arrow the second.
	 */
	private Image arrowImage; // 箭头图像
	private Image arrowSelectImage; // 箭头图像
	private Image dpImage; // 导弹平台图像
	private Image flashImage; // 闪光图像
	/**
	 * Four wing frames side by side, at x offsets 0, 43, 86 and 129, each shown through its own
	 * clip in drawCoverAnimation.
	 */
	private Image enemyImage; // 敌人图像

	// 战机选择画面需要用到的图像对象
	private Image planeImage, planeAltImage, tankImage;
	private Image starImage; // 升级星星
	private Image powerNumImage; // 能量提升属性
	private Image bulletImage, bulletAltImage; // 子弹图像

	private Image bloodImage; // 血条图像
	private Image numImage; // 数字图像
	private Image scoreImage; // 分数图像
	/**
	 * Different horizontal slices of this image are clipped out for the stage banner, the
	 * stage-clear sign and the game-over sign.
	 */
	private Image scoreBarImage; // 关卡及结束提示图像
	private Image actorImage; // 角色聊天图像
	private Image backgroundImage; // 游戏结束背景图像

	// 线程对象
	private Thread gameThread;

	// 屏幕宽度和高度
	public int screenWidth;
	/**
	 * All coordinates in this class assume the fixed 176x220 size set in the constructor, not the
	 * real display size.
	 */
	public int screenHeight;

	// 游戏状态
	private static byte state;

	// 菜单条状态选择和选择范围
	private byte menuIndex;
	/**
	 * menuIndex wraps between menuFirst and menuLast. menuFirst is 0 only while a paused game can
	 * be continued, which exposes entry 0.
	 */
	private byte menuFirst;
	private byte menuLast;

	/**
	 * Guards the single start of the game thread; later new games reuse the running thread.
	 */
	private boolean firstRun = true; // 是否是第一次运行

	// 首页上，更加精确地记录各个图像的绘制位置，以及动画切换的过程。

	private int dpX, dpY; // 导弹平台图像位置

	/**
	 * The flash image holds two 59-px halves: the first is drawn here at the top-left, and the
	 * second is drawn through a clip at flashX2.
	 */
	private int flashX, flashY;// 第一个闪光图像位置

	private int flashX2, flashY2; // 第二个闪光图像位置
	private int wing1X, wing1Y;
	private int wing2X, wing2Y;// 飞入动画坐标

	private int wing3X, wing3Y;
	private int wing4X, wing4Y;
	/**
	 * Counts timer firings. startTimer does not reset it, so when the cover is shown again tick is
	 * already past 28 and the wings and platform appear at rest.
	 */
	private int tick; // 动画计数器
	private byte arrowLeftX; // 箭头图像的坐标
	private int arrowRightX, arrowY;
	/**
	 * Cycles 0 to 9, pushing the two menu arrows outward by that many pixels, then snaps back.
	 */
	private byte wingOffset;// 箭头动画的水平偏移
	/**
	 * Scroll offset for the help and about text; it moves in steps of 30 and is never positive.
	 */
	private int scrollY; // 画面滚动的参数

	// 当前选择的战机
	public static byte planeType;

	// 战机选择画面中的动画参数
	private byte scrollX; // 背景图像滑入的横坐标
	/**
	 * planeY falls by 11 from 220 until it is at most 42, which takes 17 frames and ends at 33.
	 * planeY2 stays 120 below it.
	 */
	private int iconX, planeY, planeY2; // 战机的出现、发射武器的坐标

	private int planeX, planeTargetY; // 战机的目标坐标
	private int bulletX1, bulletX2, bulletY; // 子弹坐标

	/**
	 * Frame counter for the selection screen, wrapping from 101 to 0; its remainders mod 3 and 4
	 * drive the jitter and the blinking star.
	 */
	private int animCounter; // 动画计数器
	
	/**
	 * While true, run() skips updateGame, so play freezes but the thread keeps looping.
	 */
	boolean paused; // 游戏是否暂停
	private boolean stopped; // 游戏是否停止
	
	private SceneRenderer scene; // 游戏场景
	public Player player; // 游戏玩家
	public GameState weapon; // 游戏状态管理器
	public StageController stageController; // 关卡控制器
	public EnemyBullet enemyBullets; // 游戏敌人控制器
	/**
	 * These fields hold the instances built by createObjects, while per-frame work goes through
	 * the classes' static methods.
	 */
	public Bonuses bonuses; // 游戏效果控制器

	public static SoundPlayer musicManager; // 背景音乐管理器
	/**
	 * Stages 1 to 3 are played; any value above 3 means the ending sequence.
	 */
	public static int stage; // 当前关

	/**
	 * Set to 58 when a new game starts and lowered by 5 on every ending frame drawn in drawHud.
	 */
	public int textY; // 文字向上滚动的坐标
	/**
	 * False between a stage being cleared and the next one being loaded, and after game over;
	 * drawPlayScreen then skips every game object.
	 */
	public static boolean initialized; // 进行关间初始化
	public static boolean showResult; // 显示游戏有关的文字或图形

	// 定时器对象，控制图像动画的执行
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Shared by the stage banner, shown while it is under 50, and by the game-over delay, which
	 * fires once it passes 100. Loading a stage resets it.
	 */
	private int idleCount; // 提示显示的帧计数器
	private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Font boldFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	private Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	private Command settingsCommand; // 设置音乐命令
	private Command okCommand; // 确认按钮

	/**
	 * 1 selects repair and 2 selects fire power, both in the shop and in the purchase-result
	 * handling in run().
	 */
	private byte itemChoice = 1; // 选择项

	/**
	 * Best score read back from the record store for the score screen, and appended to the upload
	 * message; it is separate from Player.score.
	 */
	public int score; // 游戏分数

	public GameCanvas(GameMID midlet) {
		this.setFullScreenMode(true); // 设置是否全屏，如果要全屏模式、游戏画布要这样设置
		this.gameMidlet = midlet;
		screenWidth = 176;
		screenHeight = 220;
		// The off-screen image must exist before anything paints, because every screen draws into
		// buffer.
		screenImage = Image.createImage(screenWidth, screenHeight); // 根据屏幕宽度和高度创建缓存图像
		buffer = screenImage.getGraphics();
		initFlags();
		loadImages();
		initPositions();
		// Images are loaded before the timer starts because the timer repaints straight away and
		// the cover paint draws those images.
		startTimer();
		musicManager = new SoundPlayer();
		musicManager.playMenuMusic();
	}

	/**
	 * Reassigned whenever the shop selection moves; it prefixes the text on the SMS prompt and
	 * purchase-failure screens.
	 */
	private String itemName = "战机修理"; // 商店中当前选中的道具名称

	/**
	 * 启动定时器
	 */
	private void startTimer() {
		// A new Timer is created on each call. Callers cancel the old one when leaving the cover,
		// and call this again when returning to it.
		timer = new Timer();
		timerTask = new TimerTask() {
			public final void run() {
				tick++;
				// 以下是封面的动画算法
				if (tick >= 9 & tick <= 22) {
					if (wing1Y < 97)
						wing1Y = wing1Y + 20;
					if (wing2Y < 97)
						wing2Y = wing2Y + 20;
					if (wing3Y < 97)
						wing3Y = wing3Y + 20;
					if (wing4Y < 97)
						wing4Y = wing4Y + 20;
				}
				// Ticks 23 to 28 play a short wave: each wing dips 10 px and comes back, one tick
				// after its neighbour. For example, wing 3 goes -5, -5, +5, +5, so every wing ends
				// at 97 again.
				switch (tick) {
				case 23:
					wing1Y = wing1Y - 10;
					wing2Y = wing2Y - 5;
					break;

				case 24:
					wing1Y = wing1Y + 5;
					wing2Y = wing2Y - 5;
					wing3Y = wing3Y - 5;
					break;

				case 25:
					wing1Y = wing1Y + 5;
					wing2Y = wing2Y + 5;
					wing3Y = wing3Y - 5;
					wing4Y = wing4Y - 5;
					break;

				case 26:
					wing2Y = wing2Y + 5;
					wing3Y = wing3Y + 5;
					wing4Y = wing4Y - 5;
					break;

				case 27:
					// Case 27 has no break, so it also applies wing 4's +5 from case 28; that
					// makes wing 4's last two moves fall on ticks 27 and 28.
					wing3Y = wing3Y + 5;
					// fall through

				case 28:
					wing4Y = wing4Y + 5;
					break;
				}
				++wingOffset;
				if (wingOffset == 10) {
					wingOffset = 0;
				}
				// This repaints in whatever state is current, so the help, about and score screens
				// are also redrawn at this 100 ms pace while the timer runs.
				repaint();
			}
		};
		timer.schedule(timerTask, 0L, 100L);
	}

	/**
	 * 初始化绘图位置
	 */
	private void initPositions() {
		tick = 0;
		dpX = 37;
		dpY = 20;
		flashX = 0;
		flashY = 0;
		// 117 is 176 minus 59, which places the second flash half flush with the right edge.
		flashX2 = 117;
		flashY2 = 0;
		wing1X = 2;
		wing1Y = -63;
		wing2X = 45;
		wing2Y = -103;
		wing3X = 88;
		wing3Y = -143;
		wing4X = 131;
		wing4Y = -183;
		arrowLeftX = 32;
		arrowRightX = 129;
		// This is the same row as menuY in drawMenuBar, so the arrows flank the menu entry.
		arrowY = screenHeight - 28;
		wingOffset = 0;
	}

	/**
	 * 初始化战机选择画面中的绘图坐标
	 */
	private void initPlane() {
		// The selection always restarts on plane 1, whichever plane was picked last time.
		planeType = 1;
		iconX = 20;
		planeY = screenHeight;
		planeY2 = planeY + 120;
		planeX = 120;
		planeTargetY = screenHeight;
		bulletX1 = 122;
		bulletX2 = 134;
		bulletY = 100;
		scrollX = -84;
	}

	/**
	 * 初始化游戏的状态信息变量 游戏的状态标志
	 */
	private void initFlags() {
		// A later new game also calls this, after createObjects, to put stage, menu range and
		// pause flags back to their starting values.
		state = 0; // 游戏初始状态为封面画面
		menuIndex = 1; // 菜单初始选中第一个可选条目
		menuFirst = 1; // 菜单可选择范围的第一个元素
		menuLast = 6; // 菜单可选择范围的最后一个元素为“退出游戏”
		paused = false; // 游戏线程没有暂停
		stopped = false; // 游戏线程没有停止
		stage = 1; // 游戏关卡为第一关
		initialized = true;
		showResult = false;
	}

	/**
	 * 加载游戏图像
	 */
	private void loadImages() {
		// One try covers all seven loads, so a failure leaves that image and every later one null.
		// It is called again on each return to the cover, because leaving the cover nulls these
		// images.
		try {
			coverImage = Image.createImage("/cover.png"); // 封面画面图像
			dpImage = Image.createImage("/dp.png"); // 封面画面图像中的导弹平台图像
			flashImage = Image.createImage("/flash.png"); // 闪光图像（需要分割）
			enemyImage = Image.createImage("/w.png"); // 飞入动画图像
			menuImage = Image.createImage("/menu.png"); // 封面画面菜单选项图像
			arrowImage = Image.createImage("/arrow.png"); // 菜单两边的箭头图像
			arrowSelectImage = Image.createImage("/arrow1.png"); // 说明画面中的箭头图像
		} catch (Exception e) {
			System.out.println("e=" + e + "initImage");
		}
	}

	/**
	 * 加载游戏过程中需要用到的各种对象，包括玩家、敌人、效果等
	 */
	private void createObjects() {
		scene = new SceneRenderer(this);
		player = new Player(this);
		weapon = new GameState(this);
		stageController = new StageController(this);
		enemyBullets = new EnemyBullet(this);
		bonuses = new Bonuses(this);
		// The Explosions instance is not kept in a field; this class only uses Explosions through
		// its static methods.
		new Explosions(this);
	}

	/**
	 * 绘图函数
	 */
	public final void paint(Graphics graphics) {
		// A state with no case here, such as 7 to 11, leaves the buffer as it was, and it is still
		// copied to the screen.
		switch (state) {
		case 0: // 封面画面
			buffer.drawImage(coverImage, 0, 0, Graphics.TOP | Graphics.LEFT); // 绘制封面画面图像
			// 绘制两处箭头
			buffer.setClip(arrowLeftX - wingOffset, arrowY, 14, 19); // 设置绘图范围
			buffer.drawImage(arrowImage, arrowLeftX - wingOffset, arrowY,
					Graphics.TOP | Graphics.LEFT);
			buffer.setClip(arrowRightX + wingOffset, arrowY, 14, 19); // 设置绘图范围
			// The image is drawn 14 px left of the clip, so only its second, right-pointing arrow
			// frame shows.
			buffer.drawImage(arrowImage, arrowRightX + wingOffset - 14, arrowY,
					Graphics.TOP | Graphics.LEFT);

			// The menu is drawn before the animation, so the flashes and wings paint over it.
			drawMenuBar(); // 绘制菜单
			drawCoverAnimation(); // 绘制封面动画
			break;

		case 1: // 游戏进行中

			drawPlayScreen(); // 绘制游戏画面
			break;

		case 2: // 游戏音乐菜单
			drawMusicMenu();
			break;

		case 3: // 游戏分数
			drawScoreScreen(); // 绘制分数
			break;

		case 4: // 游戏帮助
			drawHelpScreen(); // 绘制帮助
			break;

		case 5: // 关于游戏
			drawAboutScreen(); // 绘制关于画面
			break;

		case 6: // 战机选择画面
			drawPlaneSelect(); // 绘制战机选择画面
			break;

		case 12: // 上传提示画面
			drawUploadPrompt(buffer);
			break;

		case 13: // 上传成功画面
			drawUploadSuccess(buffer);
			break;

		case 14: // 上传失败画面
			drawUploadFailure(buffer);
			break;

		case 15: // 商店
			drawShop(buffer);
			break;

		case 16: // 发送短信画面
			drawSmsPrompt(buffer);
			break;

		case 17: // 购买成功画面
			drawBuySuccess(buffer);
			break;

		case 18: // 购买失败画面
			drawBuyFailure(buffer);
			break;
		}
		graphics.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制封面动画
	 */
	private void drawCoverAnimation() {
		// 绘制闪光动画，图像需要分割成两部分
		if ((tick >= 1 & tick <= 3) | (tick >= 7 & tick <= 8)) {
			buffer.setClip(0, 0, 59, 59); // 设置绘图范围
			buffer.drawImage(flashImage, flashX, flashY, Graphics.TOP
					| Graphics.LEFT); // 绘制图像
		}

		if (tick >= 4 & tick <= 6) {
			buffer.setClip(flashX2, 0, 59, 59);
			buffer
					.drawImage(flashImage, flashX2 - 59, flashY2,
							Graphics.TOP | Graphics.LEFT);

		}

		// From tick 7 on, the platform and all four wings are drawn. Each clip sits at the wing's
		// position while the image is shifted left by 43·i, so the clip shows wing frame i.
		if (tick >= 7) {
			buffer.setClip(0, 0, screenWidth, screenHeight);
			buffer.drawImage(dpImage, dpX, dpY, Graphics.TOP | Graphics.LEFT); // 绘制封面画面中的导弹平台图像
			// 绘制四个飞入的图像
			buffer.setClip(wing1X, wing1Y, 43, 62); // 设置绘图范围
			buffer.drawImage(enemyImage, wing1X, wing1Y, Graphics.TOP
					| Graphics.LEFT); // 绘制图像
			buffer.setClip(wing2X, wing2Y, 43, 62); // 设置绘图范围
			buffer.drawImage(enemyImage, wing2X - 43, wing2Y, Graphics.TOP
					| Graphics.LEFT);
			buffer.setClip(wing3X, wing3Y, 42, 62); // 设置绘图范围
			buffer.drawImage(enemyImage, wing3X - 86, wing3Y, Graphics.TOP
					| Graphics.LEFT);
			buffer.setClip(wing4X, wing4Y, 42, 62); // 设置绘图范围
			buffer.drawImage(enemyImage, wing4X - 129, wing4Y, Graphics.TOP
					| Graphics.LEFT);
		}

		// 恢复画布的绘图范围
		buffer.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * 绘制关于游戏画面
	 */
	private void drawAboutScreen() {
		// 绘制游戏信息
		buffer.setColor(0, 0, 0); // 绘制黑色背景
		buffer.fillRect(0, 0, screenWidth, screenHeight);
		buffer.setColor(255, 255, 255);
		buffer.setFont(smallFont);
		buffer.drawString("关于《绝对王牌》", 30, 15, Graphics.TOP
				| Graphics.LEFT);
		buffer.drawImage(arrowSelectImage, 15, 18, Graphics.TOP | Graphics.LEFT);
		// The clip keeps the scrolling text below the title row. With scrollY at -400, the first
		// line starts at y -370 and is hidden.
		buffer.setClip(0, 41, 176, 188);

		String info[] = { "        版权所有：", "青松互动娱乐工作", "室", "2005@",
				"Qingsong Interactive Studio", "        制作组", "企划：林小川", "程序：周子木",
				"美术：陈大山", "音乐制作：林小川", "测试：林小川", "开发商：青松互动娱乐",
				"　　　　工作室", "网址：www.qingsong.example", "　　　wap.qingsong.example"

		};

		int textHeight = smallFont.getHeight(); // 设置文字的高度
		// This local shadows the textY field used by the ending text. Lines are spaced two font
		// heights apart.
		int textY = scrollY + 30; // 文字的纵坐标

		for (int i = 0; i < info.length; ++i) {
			drawTextAt(info[i], 0, textY, buffer);
			textY += 2 * textHeight;
		}
	}

	/**
	 * 绘制战机选择画面
	 */
	private void drawPlaneSelect() {

		// 选择战机需要用到的图像在需要的时候才产生，这样可以减少对内存的占用
		if (tankImage == null | starImage == null | powerNumImage == null) {
			try {
				tankImage = Image.createImage("/tjt.png");
				starImage = Image.createImage("/xk.png");
				powerNumImage = Image.createImage("/pNum.png");
			} catch (Exception e) {
			}
		}
		// 选择战机需要用到的图像在需要的时候才产生，这样可以减少对内存的占用
		if (planeImage == null | planeAltImage == null | bulletImage == null
				| bulletAltImage == null) {
			try {
				planeImage = Image.createImage("/myplane.png");
				planeAltImage = Image.createImage("/myplane1.png");
				bulletImage = Image.createImage("/mybullet.png");
				bulletAltImage = Image.createImage("/mybullet1.png");
			} catch (Exception e) {
			}
		}
		// 网格背景
		buffer.setColor(0, 0, 0); // 背景
		buffer.fillRect(0, 0, screenWidth, screenHeight);
		buffer.setColor(0, 72, 85);
		// Draws 16-px grid lines over the whole 176x220 canvas: x values 0 to 160 and y values 0
		// to 224.
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 15; j++) {
				buffer.drawLine(0, j * 16, 176, j * 16);
				buffer.drawLine(i * 16, 0, i * 16, 220);
			}
		}

		// 左侧图像滑入
		if (scrollX <= -7) {
			scrollX = (byte) (scrollX + 7);
		}
		// The 82-px-wide clip moves with scrollX, so the left panel slides in from off-screen.
		buffer.setClip(scrollX, 0, 82, screenHeight); // 设置绘图范围
		buffer.drawImage(tankImage, scrollX, 0, Graphics.TOP | Graphics.LEFT); // 绘制图像
		animCounter++;
		if (animCounter > 100) {
			animCounter = 0;
		}

		// Nothing else animates until the slide-in has finished at exactly 0, which the step of 7
		// from -84 guarantees.
		if (scrollX == 0) {
			if (planeY > 42) {
				planeY = planeY - 11;
				planeY2 = planeY2 - 11;
			}

			// 绘制第一个战机向上飞入的图像
			buffer.setClip(iconX, planeY, 20, 20); // 设置绘图范围
			// Frames are 20 px wide. Drawing at iconX-20 inside a 20 px clip shows the second
			// frame.
			buffer.drawImage(planeImage, iconX - 20, planeY, Graphics.TOP
					| Graphics.LEFT); // 绘制图像
			// 绘制第二个战机向上飞入的图像
			buffer.setClip(iconX, planeY2, 20, 20); // 设置绘图范围
			buffer.drawImage(planeAltImage, iconX - 20, planeY2, Graphics.TOP
					| Graphics.LEFT); // 绘制图像
			// Once the icons settle, the chosen plane rises from 220 in steps of 10 and stops at
			// 100, the first value at or below 108.
			if (planeY <= 42) {
				switch (planeType) {
				case 1:
					// 第一个战机进入屏幕
					if (planeTargetY > 108) {
						planeTargetY = planeTargetY - 10;
					}
					// On two of every three frames, the plane and its clip are shifted about 2 px
					// left and up, which makes it shake slightly.
					if (animCounter % 3 == 0) {
						buffer.setClip(planeX, planeTargetY, 20, 20); // 设置绘图范围
						buffer.drawImage(planeImage, planeX - 20, planeTargetY,
								Graphics.TOP | Graphics.LEFT); // 绘制图像
					} else {
						buffer.setClip(planeX - 2, planeTargetY - 3, 20, 20); // 设置绘图范围
						buffer.drawImage(planeImage, planeX - 22,
								planeTargetY - 2, Graphics.TOP | Graphics.LEFT); // 绘制图像
					}

					buffer.setClip(0, 0, screenWidth, screenHeight);

					// 第一个战机停止在屏幕中央并射出子弹
					if (planeTargetY <= 108) {
						// bulletY takes the values 80, 60, 40, then jumps back to 100 when it
						// reaches 20, giving three parallel shots at x 122, 128 and 134.
						bulletY = bulletY - 20;
						if (bulletY == 20) {
							bulletY = 100;
						}
						buffer.drawImage(bulletImage, 122, bulletY, Graphics.TOP
								| Graphics.LEFT); // 绘制图像
						buffer.drawImage(bulletImage, 128, bulletY, Graphics.TOP
								| Graphics.LEFT); // 绘制图像
						buffer.drawImage(bulletImage, 134, bulletY, Graphics.TOP
								| Graphics.LEFT); // 绘制图像
					}
					break;

				case 2:
					// 第二个战机进入屏幕
					if (planeTargetY > 108) {
						planeTargetY = planeTargetY - 10;
					}

					if (animCounter % 3 == 0) {
						buffer.setClip(planeX, planeTargetY, 20, 20); // 设置绘图范围
						buffer.drawImage(planeAltImage, planeX - 20,
								planeTargetY, Graphics.TOP | Graphics.LEFT); // 绘制图像
					} else {
						buffer.setClip(planeX - 2, planeTargetY - 3, 20, 20); // 设置绘图范围
						buffer.drawImage(planeAltImage, planeX - 22,
								planeTargetY - 2, Graphics.TOP | Graphics.LEFT); // 绘制图像
					}

					buffer.setClip(0, 0, screenWidth, screenHeight);

					// 第二个战机停止在屏幕中央并射出子弹
					if (planeTargetY <= 108) {
						bulletY = bulletY - 20; // 中间的子弹
						if (bulletY == 20) {
							bulletY = 100;
						}
						// The side shots fan out: bulletX1 goes 118, 114, 110, 106 and resets to
						// 122 below 106, while bulletX2 mirrors it from 134 up to 150. The ±6 draw
						// offsets centre the outer shots around the middle one at 128.
						bulletX1 = bulletX1 - 4;
						if (bulletX1 < 106) {
							bulletX1 = 122;
						}
						bulletX2 = bulletX2 + 4;
						if (bulletX2 > 150) {
							bulletX2 = 134;
						}
						buffer.drawImage(bulletAltImage, bulletX1 + 6, bulletY,
								Graphics.TOP | Graphics.LEFT); // 绘制图像
						buffer.drawImage(bulletAltImage, 128, bulletY,
								Graphics.TOP | Graphics.LEFT); // 绘制图像
						buffer.drawImage(bulletAltImage, bulletX2 - 6, bulletY,
								Graphics.TOP | Graphics.LEFT); // 绘制图像
					}
					break;
				}

			}
		}

		// 绘制选中标记和能量属性
		if (planeY <= 42) {
			if (planeType == 1) {
				if (animCounter % 4 == 0) {
					buffer.setClip(iconX, planeY, 17, 23); // 设置绘图范围
					buffer
							.drawImage(starImage, iconX, planeY, Graphics.TOP
									| Graphics.LEFT); // 绘制选中标记
				}
				// 绘制能量属性
				buffer.setClip(100, 0, 63, 22); // 设置绘图范围
				buffer.drawImage(powerNumImage, 100, 0, Graphics.TOP
						| Graphics.LEFT); // 绘制能量属性位置
				buffer.setClip(0, 0, screenWidth, screenHeight); // 恢复绘图范围

			} else {
				if (animCounter % 4 == 0) {
					buffer.setClip(iconX, planeY2, 17, 23); // 设置绘图范围
					buffer.drawImage(starImage, iconX, planeY2, Graphics.TOP
							| Graphics.LEFT); // 绘制选中标记
				}
				// 绘制能量属性
				buffer.setClip(100, 0, 63, 22); // 设置绘图范围
				// powerNumImage stacks two 22-px rows, and drawing it at -22 inside the 22-px clip
				// shows the row for plane 2.
				buffer.drawImage(powerNumImage, 100, -22, Graphics.TOP
						| Graphics.LEFT); // 绘制能量属性位置
			}
			// 恢复画布的绘图范围
			buffer.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * 绘制游戏帮助
	 */
	private void drawHelpScreen() {

		buffer.setColor(0, 0, 0); // 绘制黑色背景
		buffer.fillRect(0, 0, screenWidth, screenHeight);
		buffer.setColor(255, 255, 255);
		buffer.setFont(smallFont); // 设置字体
		buffer.drawString("《绝对王牌》帮助", 25, 15, Graphics.TOP | Graphics.LEFT); // 绘制帮助信息
		buffer.drawImage(arrowSelectImage, 15, 18, Graphics.TOP | Graphics.LEFT); // 绘制箭头图像
		buffer.setClip(0, 41, 176, 188); // 限制绘图区域

		// 需要显示的文字
		String info[] = { "          游戏故事背景", "野心家多克博士控制了地",
				"球以外的宇宙机器人军团", "。他已经威胁地球，要求", "地球在三天内接受他的控",
				"制。但是作为人类的王牌", "战机飞行员雪莉和乔治并", "没有屈服在多克的淫威之",
				"下，他们决心对抗多克的", "庞大宇宙舰队。他们能成",
				"功吗？是消灭掉机器人军", "团？还是被庞大的舰队消", "灭？一切的一切，都在你",
				"的掌握当中。", "             使用规则", "游戏开始后，在屏幕上会",
				"陆续出现众多敌机，玩家", "应该尽量躲避这些敌人发", "射出的子弹，选择最佳时",
				"机将敌机击毁。同时玩家", "还要注意游戏中出现的各", "种升级道具。使用这些道",
				"具，玩家能够拥有更加强", "大的火力，使战机能够杀", "伤更多的敌机。但玩家的",
				"战机血是有限制的，如何", "用这驾单薄的战机消灭尽", "量多的敌人，最后打败令",
				"人恐怖的Boss，是对玩家", "智力、勇气和反应能力的", "极大挑战。", "             操作方法",
				"左软键：确定键；", "右软键：主菜单下设置音", "乐开关；", "在游戏中暂停并且回到主",
				"菜单；", "中间选择键：确定键；", "左方向键：控制飞机向左", "移动；", "右方向键：控制飞机向右",
				"移动；", "上方向键：控制飞机向上", "移动；", "下方向键：控制飞机向下", "移动；",
				"数字键2：控制飞机向上", "移动；", "数字键4：控制飞机向左", "移动；", "数字键6：控制飞机向右",
				"移动；", "数字键8：控制飞机向下", "移动；", "结束通话键：自动关闭", "程序。" };

		int textHeight = smallFont.getHeight(); // 设置文字的高度
		int textY = scrollY + 30; // 文字的纵坐标

		for (int i = 0; i < info.length; ++i) {
			drawTextAt(info[i], 0, textY, buffer);
			textY += 2 * textHeight;
		}

	}

	/**
	 * 绘制游戏分数
	 */
	private void drawScoreScreen() {
		// 绘制游戏信息
		buffer.setColor(0, 0, 0); // 绘制黑色背景
		buffer.fillRect(0, 0, screenWidth, screenHeight);

		// The store is opened and closed on every repaint of this screen. If record 1 is missing,
		// the exception is caught and the previous score value is shown.
		RecordStore store = openRecordStore("database");
		if (store == null)
			System.out.println("Table open Fail");

		try {
			byte[] b = store.getRecord(1);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(b);
			DataInputStream in = new DataInputStream(byteIn);
			score = in.readInt();
			in.close();
		} catch (Exception e) {
		}
		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
		buffer.setColor(0, 0, 255);
		buffer.setFont(boldFont);
		buffer.drawString("高分榜", screenWidth / 2 - 10, 10, Graphics.TOP
				| Graphics.HCENTER);
		buffer.setColor(255, 255, 255);
		// White backing plate sized for the 8-px-wide digits drawn by drawNumber just inside it.
		buffer.fillRoundRect(screenWidth / 2 - 32, screenHeight / 2 - 2, 60,
				13, 3, 3);
		drawNumber(screenWidth / 2 - 30, screenHeight / 2, score); // 绘制分数
		buffer.setClip(0, 0, screenWidth, screenHeight); // 恢复图形上下文

		String line = "可以上传分数，看看您在所以玩家中的排名。";
		drawWrappedText(line, normalFont, 0, screenHeight / 2 + 30, screenWidth,
				buffer);

		buffer.drawString("上传", 2, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
		buffer.drawString("返回", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制上传画面
	 */
	private void drawUploadPrompt(Graphics graphics) {
		graphics.setColor(0, 0, 0); // 绘制黑色背景
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = null;
		// While SmsClient reports a send in progress, the soft-key labels are hidden, matching
		// keyPressed, which ignores both keys during a send.
		if (SmsClient.sending) {
			line = "消息发送中，请稍候...";
		} else {
			line = "上传分数，只需点击确认发送短信，短信资费1.5元。";
			graphics.drawString("确定", 2, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("取消", screenWidth - 35, screenHeight - 20,
					Graphics.TOP | Graphics.LEFT);
		}
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
		// This paint also polls the send result. On success or failure it switches to state 13 or
		// 14 and resets the client; otherwise it sleeps 100 ms, and later repaints poll again.
		if (SmsClient.isSent()) {
			state = 13;
			SmsClient.getInstance().reset();
		} else if (SmsClient.isFailed()) {
			state = 14;
			SmsClient.getInstance().reset();
			System.out.println("短信息发送失败");
		} else {
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绘制上传成功画面
	 */
	private void drawUploadSuccess(Graphics graphics) {
		graphics.setColor(0, 0, 0); // 绘制黑色背景
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = "上传分数成功，请返回！";
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
		graphics.drawString("返回", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制上传失败画面
	 */
	private void drawUploadFailure(Graphics graphics) {
		graphics.setColor(0, 0, 0); // 绘制黑色背景
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = "上传分数失败！";
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
		graphics.drawString("重新上传", 2, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
		graphics.drawString("取消", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制商店菜单
	 * 
	 */
	private void drawShop(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		graphics.setFont(normalFont);
		String title = "道具购买商店";
		int width = graphics.getFont().stringWidth(title);
		graphics.drawString(title, (screenWidth - width) / 2, 10, Graphics.TOP
				| Graphics.LEFT);
		// Player.lives tops out at 5 and GameState.firePower at 3; at those maximums the item text
		// reports that nothing can be bought.
		String line1 = (Player.lives != 5) ? "[战机维修]：进行紧急修理，使战机恢复到最佳状态。\n"
				: "[战机维修]:目前战机处于最佳状态,不需要维修。";
		String line2 = (GameState.firePower != 3) ? "[购买火力]：战机的火力增加一级，可以更好的消灭火力。\n"
				: "[购买火力]：已经具备最强火力,请返回。\n";
		// The selected item is drawn in green. The default branch sits in the middle, and case 2
		// is last, so it needs no break.
		switch (itemChoice) {
		case 1:
			graphics.setColor(0, 255, 0);
			drawWrappedText(line1, normalFont, 0, 30, screenWidth, graphics);
			graphics.setColor(255, 255, 255);
			drawWrappedText(line2, normalFont, 0, 90, screenWidth, graphics);
			break;
		default:
			break;
		case 2:
			drawWrappedText(line1, normalFont, 0, 30, screenWidth, graphics);
			graphics.setColor(0, 255, 0);
			drawWrappedText(line2, normalFont, 0, 90, screenWidth, graphics);
		}
		graphics.setColor(255, 255, 255);
		switch (itemChoice) {
		case 1:
			// The buy label appears only when the purchase is possible, using the same tests
			// keyPressed applies before entering state 16.
			if (Player.lives < 5) {
				graphics.drawString("购买", 2, screenHeight - 20, Graphics.TOP
						| Graphics.LEFT);
			}
			break;
		case 2:
			if (GameState.firePower < 3) {
				graphics.drawString("购买", 2, screenHeight - 20, Graphics.TOP
						| Graphics.LEFT);
			}
		}
		graphics.drawString("返回", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制短信提示画面
	 */
	private void drawSmsPrompt(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = null;
		if (SmsClient.sending) {
			line = "消息发送中，请稍候...";
		} else {
			line = itemName + "只需点击确认发送短信，短信资费1.5元。";
			graphics.drawString("确定", 2, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("取消", screenWidth - 35, screenHeight - 20,
					Graphics.TOP | Graphics.LEFT);
		}
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
	}

	/**
	 * 绘制修理或者火力提升结果画面
	 */
	private void drawBuySuccess(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = null;
		// itemChoice still holds the item that was bought, because run() does not change it when
		// moving to this state.
		switch (itemChoice) {
		case 1:
			line = "战车维修成功，请返回！";
			break;

		case 2:
			line = "火力购买成功，请返回";
			break;
		}
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
		graphics.drawString("返回", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制购买失败画面
	 */
	private void drawBuyFailure(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		String line = itemName + "失败！";
		drawWrappedText(line, normalFont, 0, screenHeight / 2, screenWidth,
				graphics);
		graphics.drawString("重新购买", 2, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
		graphics.drawString("取消", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制开关音乐功能列表
	 */
	private void drawMusicMenu() {

		buffer.setColor(0, 0, 0);
		buffer.fillRect(0, 0, screenWidth, screenHeight);
		buffer.setColor(0, 0, 255);
		buffer.setFont(boldFont);
		buffer.drawString("音乐：", 60, screenHeight / 2 - 20, Graphics.TOP
				| Graphics.LEFT);
		buffer.drawString("确定", 0, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
		buffer.drawString("设置", screenWidth - 35, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
		// Shows the flag that commandAction toggles with the settings command.
		if (SoundPlayer.enabled) {
			buffer.drawString("开", 110, screenHeight / 2 - 20, Graphics.TOP
					| Graphics.LEFT);
		} else {
			buffer.drawString("关", 110, screenHeight / 2 - 20, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * 绘制游戏进行中的画面
	 */
	private void drawPlayScreen() {
		// 关卡已初始化时绘制各个游戏对象
		if (initialized) {
			// Draw order sets the layering: the scene first, then the other layers, with the
			// explosions last on top.
			SceneRenderer.render();
			StageController.paint();
			EnemyBullet.render();
			Bonuses.paint();
			GameState.paint();
			Player.paint();
			Explosions.paint();
		}
		drawHud();
	}

	/**
	 * 绘制游戏状态窗口
	 */
	private void drawHud() {
		// The HUD images load lazily on the first play frame and are nulled again on pause or
		// reset, so they reload after each return to play.
		if (bloodImage == null | numImage == null | scoreImage == null
				| scoreBarImage == null) {
			try {
				bloodImage = Image.createImage("/blood.png"); // 血条
				numImage = Image.createImage("/num.png"); // 数字
				scoreImage = Image.createImage("/score.png"); // 分数图像
				scoreBarImage = Image.createImage("/scr.png"); // 关卡及结束提示图像
			} catch (Exception e) {
			}
		}
		if (initialized) {
			if (stage == 1 | stage == 2 | stage == 3) {
				// Stages 1 to 3 open with a banner lasting 50 drawn frames. Its clips start at x
				// 64, show columns 58–73 and 90–105 of scoreBarImage, and put the stage digit
				// between them.
				if (idleCount < 50) {
					idleCount++;
					if (stage == 1) {
						String line = "在游戏中按左软键进入道具商店，发送短信购买道具，让游戏更轻松,快去试试吧。";
						buffer.setColor(255, 255, 255);
						drawWrappedText(line, normalFont, 0, 20, screenWidth,
								buffer);
					}
					buffer.setClip((screenWidth - 48) / 2, screenHeight / 2, 16,
							15); // 设置绘图范围
					buffer.drawImage(scoreBarImage,
							(screenWidth - 48) / 2 - 58, screenHeight / 2,
							Graphics.TOP | Graphics.LEFT); // 绘制图像
					buffer.setClip((screenWidth - 48) / 2 + 16 + 4,
							screenHeight / 2 + 3, 8, 9);
					// numImage stacks 9-px-high digit glyphs, so shifting it up by stage·9 inside
					// a 9-px clip shows the stage's digit. Stage 2 shifts it 18 px and shows the
					// glyph at index 2.
					buffer.drawImage(numImage,
							(screenWidth - 48) / 2 + 16 + 4, screenHeight / 2
									+ 3 - stage * 9, Graphics.TOP
									| Graphics.LEFT);
					buffer.setClip((screenWidth - 48) / 2 + 32,
							screenHeight / 2, 16, 15);
					buffer.drawImage(scoreBarImage, (screenWidth - 48) / 2 + 32
							- 90, screenHeight / 2, Graphics.TOP
							| Graphics.LEFT);
				}
			}
			// 绘制血
			buffer.setClip(0, 0, 50, 9); // 设置绘图范围
			// The 50-px clip shows columns 18 to 67 of the blood image.
			buffer.drawImage(bloodImage, -18, 0, Graphics.TOP
					| Graphics.LEFT);
			// The bar has 5 cells, 7 px wide, starting at x 3, and lost cells are blacked out.
			// E.g. at 3 lives x 24–37 is blacked out, the last two cells.
			if (Player.lives < 5 && Player.lives >= 0) {
				buffer.setColor(0, 0, 0); // 绘制扣血
				buffer.fillRect(3 + Player.lives * 7, 3, (5 - Player.lives) * 7, 3);
			}

			// 绘制分数
			buffer.setClip(100, 0, 21, 11); // 设置绘图范围
			buffer.drawImage(scoreImage, 100, 0, Graphics.TOP | Graphics.LEFT);
			drawNumber(122, 1, Player.score);
		}

		// 进入下一关的时候显示的画面
		if (showResult) {
			switch (stage) {
			case 1:
			case 2:
			case 3:
				buffer.setClip((screenWidth - 32) / 2, screenHeight / 2, 32,
						15); // 设置绘图范围
				buffer.drawImage(scoreBarImage, (screenWidth - 32) / 2 - 74,
						screenHeight / 2, Graphics.TOP | Graphics.LEFT);
				break;
			}

			// 恢复绘图范围
			buffer.setClip(0, 0, screenWidth, screenHeight);

			// During the ending, backgroundImage is created again on every frame. The dialogue,
			// clipped to the top 58 px, starts at textY 58 and moves up 5 px per frame.
			if (stage >= 4) {
				try {
					if (actorImage == null | backgroundImage == null) {
						actorImage = Image.createImage("/actor.png"); // 人物图像
					}
					backgroundImage = Image.createImage("/f1.png"); // 背景图像
				} catch (Exception e) {
				}

				buffer.drawImage(backgroundImage, 0, 0, Graphics.TOP
						| Graphics.LEFT); // 绘制游戏背景
				buffer.drawImage(actorImage, 31, 58, Graphics.TOP
						| Graphics.LEFT); // 绘制角色
				buffer.setClip(0, 0, 176, 58);
				String[] info = { "雪莉：终于把多克消灭了。", "乔治：地球又恢复了和平。",
						"雪莉：是啊，我们俩终于可以继", "续在一起平静的生活了。", "乔治：一起牵手吧!" };
				// 文字滚动
				int textHeight = smallFont.getHeight();
				textY -= 5;
				int textY1 = textY;
				for (int i = 0; i < info.length; ++i) {
					drawTextAt(info[i], 2, textY1, buffer);
					textY1 += 2 * textHeight;
				}
			}
		}

		// At zero lives, the first 58 columns of scoreBarImage are shown at screen centre until
		// the game-over delay in updateProgress ends.
		if (Player.lives == 0) {
			buffer.setClip((screenWidth - 58) / 2, screenHeight / 2, 58, 15); // 设置绘图范围
			buffer.drawImage(scoreBarImage, (screenWidth - 58) / 2,
					screenHeight / 2, Graphics.TOP | Graphics.LEFT); // 绘制图像
		}
		buffer.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * 绘制数字，参数为数字在画布中显示的位置的坐标
	 */
	private void drawNumber(int x, int y, int num) {
		// Each digit character becomes an index into the 9-px-high glyph strip. Drawing 305 uses
		// offsets 27, 0 and 45 at x, x+8 and x+16. The clip is left on the last digit, so callers
		// restore it.
		if (numImage == null) {
			try {
				numImage = Image.createImage("/num.png");
			} catch (Exception e) {
			}
		}
		String digits = String.valueOf(num);
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(i) - '0';
			buffer.setClip(x + i * 8, y, 8, 9);
			buffer.drawImage(numImage, x + i * 8, y - digit * 9, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * 绘制文字，在绘图菜单画面中显示，为画面菜单上的文字
	 */
	private void drawTextAt(String text, int x, int y, Graphics g) {
		// The baseline offset is added even though the anchor is TOP, so text sits one baseline
		// height below y; the help and about layouts are spaced around that.
		int textY = y + smallFont.getBaselinePosition();
		g.setFont(smallFont);
		g.setColor(255, 255, 255);
		g.drawString(text, x, textY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制菜单条，参数menuIndex表示当前所选菜单栏
	 */
	private void drawMenuBar() {
		// The entry for index n is shown by shifting the strip up 18·n px. Index 3 draws at
		// menuY-54 and shows the fourth entry. An index outside 0 to 6 draws nothing.
		int menuX = (screenWidth - menuImage.getWidth()) / 2;
		int menuY = screenHeight - 28;

		// 绘制选中的菜单条目
		buffer.setClip(menuX, menuY, 71, 18); // 设置绘图范围
		switch (menuIndex) {
		default:
			break;
		case 0: // 开始第一个条目选择
			buffer.drawImage(menuImage, menuX, menuY, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 1: // 选择第二个条目
			buffer.drawImage(menuImage, menuX, menuY - 18,
					Graphics.TOP | Graphics.LEFT);
			break;

		case 2: // 选择第三个条目
			buffer.drawImage(menuImage, menuX, menuY - 36,
					Graphics.TOP | Graphics.LEFT);
			break;

		case 3: // 选择第四个条目
			buffer.drawImage(menuImage, menuX, menuY - 54,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 4:
			buffer.drawImage(menuImage, menuX, menuY - 72,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 5:
			buffer.drawImage(menuImage, menuX, menuY - 90,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 6:
			buffer.drawImage(menuImage, menuX, menuY - 108,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		buffer.setClip(0, 0, screenWidth, screenHeight); // 恢复绘图范围
	}

	/**
	 * 键事件监听处理
	 */
	public final void keyPressed(int keyCode) {
		// Negative codes are device keys: -1 to -4 are up, down, left and right, -5 is select, -6
		// is the left soft key and -7 is the right soft key, as the help text describes.
		switch (state) {
		default:
			break;

		// 游戏封面画面
		case 0:
			// 5/-5 selects, 4/-3 and 6/-4 step through the menu.
			switch (keyCode) {
			case -5:
			case KEY_NUM5:
				switch (menuIndex) {
				default:
					break;
				// Only reachable when menuFirst is 0. The cover images and timer are dropped, and
				// the still-running game thread resumes once paused is cleared.
				case 0: // 继续游戏
					menuImage = null;
					coverImage = null;
					arrowImage = null;
					arrowSelectImage = null;
					dpImage = null;
					flashImage = null;
					enemyImage = null;
					try {
						timer.cancel();
						timerTask.cancel();
					} catch (Exception e) {
					}
					paused = false;
					state = 1;
					break;

				// textY and idleCount are reset here so the new game's ending scroll and first
				// stage banner start from their beginnings.
				case 1: // 新游戏，进入战机选择画面
					menuImage = null;
					coverImage = null;
					arrowImage = null;
					arrowSelectImage = null;
					dpImage = null;
					flashImage = null;
					enemyImage = null;
					initPlane();
					state = 6;
					idleCount = 0;
					textY = 58;
					break;

				case 2: // 音乐设置
					state = 2;
					// The settings screen leaves full-screen mode so these two commands can show;
					// commandAction undoes all of this.
					settingsCommand = new Command("设置", Command.EXIT, 0);
					okCommand = new Command("确定", Command.BACK, 1);
					this.addCommand(settingsCommand);
					this.addCommand(okCommand);
					this.setCommandListener(this);
					this.setFullScreenMode(false);
					break;

				case 3: // 高分榜
					state = 3; // 分数
					break;

				case 4: // 帮助
					scrollY = 0;
					state = 4; // 帮助
					break;

				case 5: // 关于游戏信息
					scrollY = 0;
					state = 5;
					break;

				// destroyApp errors are ignored, so notifyDestroyed is always reached.
				case 6: // 退出游戏
					try {
						gameMidlet.destroyApp(false);
					} catch (Exception e) {
					}
					gameMidlet.notifyDestroyed();
					break;

				}
				break;

			case KEY_NUM4:
			case -3:
				// The menu wraps: going past menuFirst jumps to menuLast, and going past menuLast
				// jumps to menuFirst.
				menuIndex--; // 按左方向键切换到上一个条目
				if (menuIndex < menuFirst) {
					menuIndex = menuLast; // 当超过条目的范围时进行循环切换
				}
				break;

			case KEY_NUM6:
			case -4:
				menuIndex++; // 按右方向键切换到下一个条目
				if (menuIndex > menuLast) {
					menuIndex = menuFirst; // 当超过条目的范围时进行循环切换
				}
				break;

			}
			break;

		case 12:
			switch (keyCode) {
			case -6:
				if (!SmsClient.sending) {
					SmsClient smsClient = SmsClient.getInstance();
					// The send runs on its own thread so this key handler returns at once. The
					// message is the fixed prefix followed by the best score in decimal.
					smsClient.setMessage("12345678", "SMS_SERVICE_CODE" + score);
					Thread thread = new Thread(smsClient);
					thread.start();
				}
				break;
			case -7:
				if (!SmsClient.sending) {
					// Leaving is refused while a send is in flight, so the result is not lost.
					state = 3;
				}
			}
			break;
		case 13:
			if (keyCode == -7) {
				state = 0;
			}
			break;

		case 14:
			switch (keyCode) {
			default:
				break;
			case -7:
				state = 0;
				break;
			case -6:
				// A retry returns to the upload prompt without sending; the user must confirm
				// again.
				state = 12; 
				break;
			}
			break;

		case 15:
			switch (keyCode) {
			case -2:
			case KEY_NUM8:
				// There are two shop items. itemName names the selected one on the SMS and
				// failure screens.
				if (itemChoice < 2) {
					itemChoice++;
					itemName = "购买火力";
				}
				break;
			case -1:
			case KEY_NUM2:
				if (itemChoice > 1) {
					itemChoice--;
					itemName = "战机维修";
				}
				break;
			// A purchase goes to the SMS screen only when it can still take effect; otherwise the
			// key does nothing.
			case -6:
				switch (itemChoice) {
				case 1:
					if (Player.lives < 5) {
						state = 16;
					}
					break;
				case 2:
					if (GameState.firePower < 3) {
						state = 16;
					}
				}
				break;
			case -7:
				// Clearing paused resumes the game thread exactly where the shop interrupted it.
				paused = false; 
				state = 1;
			}
			break;
		case 16:
			switch (keyCode) {
			case -6:
				if (!SmsClient.sending) {
					SmsClient smsClient = SmsClient.getInstance();
					// Unlike the score upload, the purchase message carries no score. Its result
					// is polled by run() in state 16, not by the paint method.
					smsClient.setMessage("12345678", "SMS_SERVICE_CODE");
					Thread thread = new Thread(smsClient);
					thread.start();
				}
				break;
			case -7:
				if (!SmsClient.sending) {
					state = 15;
				}
			}
			break;
		case 17:
			if (keyCode == -7) {
				paused = false; 
				state = 1;
			}
			break;
		case 18:
			switch (keyCode) {
			case -6:
				state = 15;
				break;
			case -7:
				paused = false; 
				state = 1;
			}
			break;

		// 游戏进行中
		case 1:
			switch (keyCode) {
			case KEY_NUM2:
			case -1:
				// Directions are 1 up, 2 down, 3 left and 4 right; keyReleased sets 0 to stop.
				Player.direction = 1;
				break;
			case KEY_NUM6:
			case -4:
				Player.direction = 4;
				break;

			case KEY_NUM4:
			case -3:
				Player.direction = 3;
				break;

			case KEY_NUM8:
			case -2:
				Player.direction = 2;
				break;
			// Pausing drops the HUD images and stops the current stage's track, then restarts the
			// cover timer and reloads its images. Setting menuFirst to 0 adds the continue entry
			// at index 0, which is also selected.
			case -7:
				bloodImage = null;
				numImage = null;
				scoreImage = null;
				scoreBarImage = null;
				actorImage = null;
				try {
					switch (stage) {
					case 1:
						// players is indexed by stage number. The ending stages have no case, and
						// exceptions are swallowed.
						musicManager.players[1].stop();
						break;
					case 2:
						musicManager.players[2].stop();
						break;
					case 3:
						musicManager.players[3].stop();
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				startTimer();
				paused = true;
				menuFirst = 0; // 返回到首页后，增加“继续游戏”这一个条目
				menuIndex = 0;
				loadImages();
				state = 0; // 将状态切换到游戏封面
				break;
			case -6:
				// paused stops updates, but run() still polls SmsClient while in state 16, because
				// that check comes before the pause test.
				state = 15; 
				paused = true;
				try {
					switch (stage) {
					case 1:
						musicManager.players[1].stop();
						break;
					case 2:
						musicManager.players[2].stop();
						break;
					case 3:
						musicManager.players[3].stop();
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				break;
			}
			break;

		// 游戏音乐设置
		case 2:
			break;

		// 高分榜
		case 3:
			switch (keyCode) {
			case -6:
				state = 12;
				break;

			case -7:
				state = 0; // 按右软键返回游戏封面
				break;
			}
			break;

		case 4: // 游戏帮助
			switch (keyCode) {
			case KEY_NUM2:
			case -1:
				// Help scrolls between 0 and about -1800, and about between 0 and about -400, in
				// steps of 30.
				if (scrollY < 0) {
					scrollY = scrollY + 30;
				}
				break;
			case KEY_NUM8:
			case -2:
				if (scrollY > -1800) {
					scrollY = scrollY - 30;
				}
				break;
			case KEY_NUM5:
			case -5:
				state = 0; // 返回游戏封面
				break;
			}
			break;

		case 5: // 关于游戏信息
			switch (keyCode) {
			case KEY_NUM2:
			case -1:
				if (scrollY < 0) {
					scrollY = scrollY + 30;
				}
				break;
			case KEY_NUM8:
			case -2:
				if (scrollY > -400) {
					scrollY = scrollY - 30;
				}
				break;

			case KEY_NUM5:
			case -5:
				state = 0; // 返回游戏封面
				break;
			}
			break;

		// 战机选择画面
		case 6:
			switch (keyCode) {

			// Starting play drops every selection image and cancels the cover timer, because the
			// game thread repaints from now on.
			case KEY_NUM5:
			case -5:
				tankImage = null;
				starImage = null;
				powerNumImage = null;
				planeImage = null;
				planeAltImage = null;
				bulletImage = null;
				bulletAltImage = null;
				try {
					timer.cancel();
					timerTask.cancel();
				} catch (Exception e) {
				}
				// The first start spawns the game thread. Later starts reuse it and call initFlags
				// to clear paused, stage and menu values left by the last game over. state is set
				// after initFlags, which resets it to 0.
				if (firstRun) {
					createObjects();
					state = 1; 
					gameThread = new Thread(this);
					gameThread.start();
					firstRun = false;
				} else {
					createObjects();
					initFlags();
					state = 1; 
				}
				break;

			case KEY_NUM8:
			case -2:
				// Both keys toggle between planes 1 and 2; resetting planeTargetY makes the newly
				// chosen plane fly in again.
				planeType = (planeType == 1) ? (byte) 2 : (byte) 1;
				planeTargetY = screenHeight;
				break;

			case KEY_NUM2:
			case -1:
				planeType = (planeType == 2) ? (byte) 1 : (byte) 2;
				planeTargetY = screenHeight;
				break;
			}
			break;
		}

		repaint(); // 重绘
	}

	/**
	 * Releasing any key during play stops movement, even if another direction key is still held.
	 */
	public final void keyReleased(int keyCode) {
		switch (state) {
		case 1:
			Player.direction = 0;
			break;
		}
	}

	/**
	 * The state 16 check runs before the pause test, so purchase results are handled while play is
	 * paused. A successful purchase refills lives to 5 or adds one fire-power level, then shows
	 * state 17.
	 */
	public final void run() {
		while (!stopped) {
			switch (state) {
			default:
				break;
			case 16:
				if (SmsClient.isSent()) {
					state = 17;
					switch (itemChoice) {
					case 1:
						Player.lives = 5;
						break;

					case 2:
						GameState.firePower++;
						break;
					}
					SmsClient.getInstance().reset();
				} else if (SmsClient.isFailed()) {
					state = 18; 
					SmsClient.getInstance().reset();
				} else {
					try {
						Thread.sleep(100L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				repaint();
				break;
			}
			// Frames are paced to 50 ms. An update and repaint taking 20 ms is followed by a 30 ms
			// sleep, and while paused the loop just sleeps about 50 ms.
			long timeStamp = System.currentTimeMillis();
			if (!paused) {
				updateGame();
				repaint();
				// serviceRepaints waits for the paint to finish, so updates and drawing do not
				// overlap within a frame.
				serviceRepaints();
			}

			long timeSpent = System.currentTimeMillis() - timeStamp;
			if (timeSpent < 50L) {
				try {
					Thread.sleep(50L - timeSpent);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void updateGame() {
		if (SoundPlayer.enabled) {
			updateMusic();
		}
		// Progress runs before the object updates, so a stage change or reset takes effect in the
		// same frame.
		updateProgress();
		SceneRenderer.update();
		Player.update();
		GameState.update();
		StageController.update();
		Bonuses.update();
		Explosions.update();
		EnemyBullet.update();
	}

	/**
	 * Called every frame while music is on. Once lives are 0, track 4 is requested after the stage
	 * track in the same frame.
	 */
	private static void updateMusic() {
		switch (stage) {
		default:
			break;
		case 1:
			musicManager.playTrack(1);
			break;
		case 2:
			musicManager.playTrack(2);
			break;
		case 3:
			musicManager.playTrack(3);
			break;
		}
		if (stage > 3) {
			// Stages above 3 are the ending, which uses track 5.
			musicManager.playTrack(5);
		}
		if (Player.lives == 0) {
			musicManager.playTrack(4);
		}
	}

	/**
	 * A stage counts as cleared when the entry queue, live entities and enemy shots are all empty.
	 * The player then flies up, and past y -80 the stage number advances.
	 */
	private void updateProgress() {

		// 如果所有对象都没有了，玩家飞出屏幕后进行下一关的显示
		if (StageController.stageEntries.size() == 0
				& StageController.activeEntities.size() == 0
				& EnemyBullet.shots.size() == 0) {
			showResult = true;
			Player.moveUp();
			if (Player.getY() < -80) {
				initialized = false;
				// The clear test stays true while the player keeps rising, so after the last
				// stage, stage grows by one each frame. The ending code therefore tests for values
				// above 3, not for 4.
				stage++;
				if (stage > 3) {
					// The game ends once the player passes y -300. It saves the best score,
					// resets, drops the continue entry, restores the cover timer and images, and
					// opens the score screen.
					if (Player.getY() < -300) {
						saveBestScore();
						paused = true; 
						resetGame();
						menuFirst = 1; // 返回到首页后，去掉“继续游戏”这一个条目
						menuIndex = 1;
						startTimer();
						loadImages();
						state = 3; // 将状态切换到高分榜画面
					}
				}
			}
		}

		// Stages 2 and 3 load in the same frame the number changes. The player is recentred at x
		// 78 and y 200 for the 20-px sprite.
		if (stage == 2 & !initialized) {

			// 初始化第二关
			Player.x = (screenWidth - 20) / 2;
			Player.y = screenHeight - 20;
			loadStage2(); // 加载第二关的场景和关卡数据
			initialized = true;
			showResult = false;
			idleCount = 0;
		}

		if (stage == 3 & !initialized) {

			// 初始化第三关
			Player.x = (screenWidth - 20) / 2;
			Player.y = screenHeight - 20;
			loadStage3(); // 加载第三关的场景和关卡数据
			initialized = true;
			showResult = false;
			idleCount = 0;
		}

		if (Player.lives == 0) {
			// idleCount starts from where the stage banner left it, normally 50. The wait is then
			// 51 more frames, about 2.5 s at the 50 ms pace.
			idleCount++;
			if (idleCount > 100) { // 缓冲作用
				initialized = false;
				showResult = true;
				saveBestScore();
				paused = true;
				resetGame();
				menuFirst = 1; // 返回到首页后，去掉“继续游戏”这一个条目
				menuIndex = 1;
				startTimer();
				loadImages();
				state = 3; // 将状态切换到高分榜画面
			}
		}

	}

	/**
	 * 释放图像资源，恢复到游戏的第一个关卡，敌人、武器、物品资源都被重置
	 */
	private void resetGame() {

		// 释放图像资源
		bloodImage = null;
		numImage = null;
		scoreImage = null;
		scoreBarImage = null;
		actorImage = null;
		backgroundImage = null;

		// 重置游戏进程
		SceneRenderer.loadMap1();
		Bonuses.releaseImage();
		StageController.loadStageZero();
		EnemyBullet.releaseImages();
		GameState.reset();
		Player.releaseImage();
	}

	/**
	 * 加载第三关的场景和关卡数据
	 */
	private void loadStage3() {
		// Map 3 pairs with loadStageTwo, just as map 2 pairs with loadStageOne and resetGame pairs
		// map 1 with loadStageZero.
		SceneRenderer.loadMap3();
		StageController.loadStageTwo();
	}

	/**
	 * 加载第二关的场景和关卡数据
	 */
	private void loadStage2() {
		SceneRenderer.loadMap2();
		StageController.loadStageOne();
	}

	/**
	 * 保存新的成绩到数据库中
	 */
	private void saveBestScore() {
		// This local shadows the score field. The record store holds one 4-byte int written by
		// DataOutputStream.
		int score = Player.score;
		rs = openRecordStore("database");
		if (rs == null) {
			System.out.println("Table open Fail");
			return;
		}
		try {
			int num = rs.getNumRecords();
			// In an empty store, the added record gets ID 1, the ID that saveScore, isScoreBetter
			// and drawScoreScreen read or overwrite.
			if (num == 0) {
				addScoreRecord(score);
			} else {
				if (!isScoreBetter()) {
					return;
				}
				saveScore(score);
			}
		} catch (Exception e) {
		} finally {
			try {
				// Closing is in finally, so the store is closed even after the early return when
				// the score is not better.
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存新的成绩到数据库中
	 */
	private boolean saveScore(int score) {
		boolean isOK = false;
		byte[] b = null;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			out.writeInt(score);
			b = byteOut.toByteArray();
			// Overwrites record 1 in place. The boolean result is ignored by saveBestScore.
			rs.setRecord(1, b, 0, b.length);
			byteOut.close();
			isOK = true;
		} catch (Exception e) {
		}
		return isOK;
	}

	/**
	 * 判断当前成绩是否高于已保存的成绩
	 */
	private boolean isScoreBetter() {
		int oldScore;
		boolean isLessThan = false;
		try {
			byte[] b = rs.getRecord(1);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(b);
			DataInputStream in = new DataInputStream(byteIn);
			oldScore = in.readInt();
			// Only a strictly higher score counts, so a tie keeps the stored one; a read failure
			// also reports false.
			if (oldScore < Player.score) {
				isLessThan = true;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			isLessThan = false;
		}
		return isLessThan;
	}

	/**
	 * 添加第一条成绩记录
	 */
	private boolean addScoreRecord(int score) {
		byte b[] = null;
		boolean isOK = false;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			out.writeInt(score);
			b = byteOut.toByteArray();
			rs.addRecord(b, 0, b.length);
			byteOut.close();
			isOK = true;
		} catch (Exception e) {
		}
		return isOK;
	}

	private static RecordStore openRecordStore(String rsName) {
		RecordStore r = null;
		// Names longer than 32 characters, the RMS limit, are rejected without calling
		// openRecordStore; true creates the store if it is missing.
		if (rsName.length() > 32) {
			return null;
		}
		try {
			r = RecordStore.openRecordStore(rsName, true);
		} catch (Exception e) {
			return null;
		}
		return r;
	}

	public final void commandAction(Command c, Displayable s) {
		// Turning music off also stops player 0. Turning it on only sets the flag, and updateMusic
		// starts tracks during play.
		if (c == settingsCommand) { 
			if (SoundPlayer.enabled) {
				SoundPlayer.enabled = false;
				try {
					musicManager.players[0].stop();
				} catch (Exception e) {
				}
			} else {
				SoundPlayer.enabled = true;
			}
		}
		// Leaving settings returns to the cover, restores full-screen mode and removes both
		// commands and the listener.
		if (c == okCommand) { // 在音乐设置画面上按确定后，进行以下处理
			state = 0; // 将状态切换到游戏封面
			this.setFullScreenMode(true);
			this.removeCommand(okCommand);
			this.removeCommand(settingsCommand);
			this.setCommandListener(null);
		}
	}

	/**
	 * 绘制带回车换行的字符串
	 */
	private static void drawWrappedText(String line, Font font, int x, int y,
			int width, Graphics graphics) {
		graphics.setFont(font);
		// Lines are spaced a fixed 20 px apart, whatever the font height, and can break only at
		// ASCII space, comma, period, question mark or exclamation mark.
		Vector vector = wrapText(line, font, width, " ,.?!");
		for (int j = 0; j < vector.size(); j++)
			graphics.drawString((String) vector.elementAt(j), x, y + 20 * j,
					Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 自动换行并返回包含各个字符串组成的向量对象
	 */
	private static Vector wrapText(String aString, Font aFont, int maxWidth,
			String breakChars) {
		Vector lines = new Vector();
		// Each line's length becomes the first guess for the next, so most searches move only a
		// few characters from the previous width.
		int lastEndPos = 1; // 上一行的长度，作为下一行的初始估计
		try {
			while (!aString.equals("")) {
				int endPos = aString.indexOf("\n");
				// 换行符之前的文字太宽时，按宽度折行
				if (endPos > 0
						&& aFont.stringWidth(aString.substring(0, endPos)) > maxWidth) {
					endPos = -1;
				}
				if (endPos == -1) {
					if (lastEndPos > aString.length()) {
						endPos = aString.length();
					} else {
						endPos = lastEndPos;
						// endPos steps one character at a time, backward if the guess is too wide
						// and forward otherwise. It stops at the longest prefix that fits, or at
						// the end of the string.
						int direction = aFont
								.stringWidth(aString.substring(0, endPos)) > maxWidth ? -1
								: 1;
						if (endPos < aString.length()) {
							while (((aFont
									.stringWidth(aString.substring(0, endPos)) > maxWidth)
									|| (aFont.stringWidth(aString.substring(0,
											endPos + 1)) <= maxWidth))
									&& ((endPos += direction) != aString
											.length()))
								;
						}
					}
					// 尽量在分隔字符处断行
					if (!breakChars.equals("")) {
						int tmpEndPos = endPos;
						if (endPos < aString.length()) {
							// It then looks back for the nearest break character and keeps it on
							// this line. If there is none, the width cut is kept.
							do {
								if (breakChars.indexOf(aString.substring(
										endPos - 1, endPos)) != -1) {
									break;
								}
							} while (--endPos != 0);
							if (endPos == 0) {
								endPos = tmpEndPos;
							}
						}
					}
				}
				lastEndPos = endPos;
				lines.addElement(aString.substring(0, endPos));
				if (endPos == aString.length()) {
					aString = "";
				} else {
					// A newline at the start of the remainder is consumed. So "abc\ndef" gives the
					// lines "abc" and "def", and a trailing newline adds one empty line.
					if ((aString = aString.substring(endPos)).substring(0, 1)
							.equals("\n"))
						aString = aString.substring(1);
				}
			}
		} catch (Exception e) {
			// On any exception, the lines built so far are returned.
			System.out.println("getSubsection:" + e);
		}
		return lines;
	}
}
