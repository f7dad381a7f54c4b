/*
 * Loads the game's textures and fonts and cuts them into named regions, HUD-scaled hit rectangles
 * and animation frame arrays, which other code reads from public fields. Static constants give
 * pixel rectangles inside four spritesheets and a separate task image, and loadRegions pairs each
 * rectangle with one texture. The order of calls is initLoadingAssets for the few regions a
 * loading screen draws, then load to create the remaining textures, then loadRegions, which builds
 * everything else and sets assetsLoaded; unload disposes the textures and fonts. The density given
 * to the constructor is used only when the fonts are generated.
 */
package com.dorrerex.jump;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Region, rectangle and font fields stay null until the load steps assign them, so code that draws
 * from them should wait for splashAssetsLoaded (loading-screen regions) or assetsLoaded
 * (everything else).
 */
public class Assets {
  
  /**
   * Paths are opened with Gdx.files.internal, so they are relative to the internal assets
   * location; SPRITESHEET2 is the sheet opened first, for the loading screen, and SPRITESHEET4
   * supplies only the two instruction overlays.
   */
  private static String SPRITESHEET1 = "data/spritesheet1_new.png";
  private static String SPRITESHEET2 = "data/spritesheet2_new.png";
  private static String SPRITESHEET3 = "data/spritesheet34comb_new.png";
  private static String SPRITESHEET4 = "data/instructions.png";
  /**
   * Only taskRegion is cut from this image, covering TASK_WIDTH by TASK_HEIGHT from its top-left
   * corner.
   */
  private static String TASK_PATH = "data/blank.png";
  
  // enemy
  private static int ANIM_ENEMY_FRAME_COLS = 6;
  /**
   * Enemy frames are 341-pixel squares from row 0 of the split grid of spritesheet3; six columns
   * run from x 0 to 2046, so the sheet has to be at least 2046 wide for split to yield six tiles
   * in that row.
   */
  private static int ANIM_ENEMY_FRAME_ROWS = 1;
  private static int ANIM_ENEMY_FRAME_WIDTH = 341;
  private static int ANIM_ENEMY_FRAME_HEIGHT = 341;
  
  // jump
  private static int ANIM_JUMP_COLS = 5;
  /**
   * Jump frames are 399x512 tiles from row 0 of spritesheet1, starting at x 0, 399, 798, 1197 and
   * 1596 and ending at 1995; avatarRegion reuses this frame size.
   */
  private static int ANIM_JUMP_ROWS = 1;
  private static int ANIM_JUMP_FRAME_WIDTH = 399;
  private static int ANIM_JUMP_FRAME_HEIGHT = 512;
  
  // flip
  private static int ANIM_SPIN_Y = 1536;
  /**
   * Spin frames are cut one by one from spritesheet3 at the fixed row offset ANIM_SPIN_Y rather
   * than through split; frame j starts at x = j*374, giving 0, 374, 748, 1122 and 1496.
   */
  private static int ANIM_SPIN_COLS = 5;
  private static int ANIM_SPIN_ROWS = 1;
  private static int ANIM_SPIN_FRAME_WIDTH = 374;
  private static int ANIM_SPIN_FRAME_HEIGHT = 512;
  
  // rocket
  private static int ANIM_ROCKET_COLS = 6;
  /**
   * Rocket frames are 325x512 tiles from row 0 of spritesheet2; six of them end at x 1950.
   */
  private static int ANIM_ROCKET_ROWS = 1;
  private static int ANIM_ROCKET_FRAME_WIDTH = 325;
  private static int ANIM_ROCKET_FRAME_HEIGHT = 512;

  // Background
  public static int FULL_WIDTH = 1080;
  public static int FULL_HEIGHT = 1920;
  /**
   * The background region is cut from spritesheet2 in initLoadingAssets, so it exists before load
   * runs.
   */
  private static int BACKGROUND_ORIGIN_X = 962;
  private static int BACKGROUND_ORIGIN_Y = 512;
  /**
   * These two sizes also act as the reference frame for the hit rectangles in loadRegions: a
   * coordinate c in the 288x512 frame becomes c/288 of HUD_WIDTH horizontally or c/512 of
   * HUD_HEIGHT vertically.
   */
  public static int BACKGROUND_WIDTH = 288;
  public static int BACKGROUND_HEIGHT = 512;
  
  // Loading Screen
  public static int LOADING_X = 243;
  public static int LOADING_Y = 1923;
  public static int LOADING_WIDTH = 534;
  public static int LOADING_HEIGHT = 124;
  
  // blue region
  public static int BLUE_REGION_X = 120;
  /**
   * A 1x1 region: a single pixel of spritesheet1 at (120, 620) that can be stretched to fill any
   * rectangle with that one colour.
   */
  public static int BLUE_REGION_y = 620;
  public static int BLUE_REGION_WIDTH = 1;
  public static int BLUE_REGION_HEIGHT = 1;

  // start menu
  public static int START_MENU_BACKGROUND_ORIGIN_X = 0;
  /**
   * Cut from spritesheet2 in initLoadingAssets together with the background, title, logo and
   * loading regions.
   */
  public static int START_MENU_BACKGROUND_ORIGIN_Y = 512;
  public static int START_MENU_BACKGROUND_WIDTH = 962;
  public static int START_MENU_BAKGROUND_HEIGHT = 1167;
  
  // score menu
  public static int SCORE_OVERLAY_BACKGROUND_X = 913;
  /**
   * The score overlay comes from spritesheet1, the score section from spritesheet3 and the
   * high-score section from spritesheet2, so these coordinates belong to three different sheets.
   */
  public static int SCORE_OVERLAY_BACKGROUND_Y = 512;
  public static int SCORE_OVERLAY_WIDTH = 914;
  public static int SCORE_OVERLAY_HEIGHT = 1324;
  public static int SCORE_SECTION_X = 1024;
  public static int SCORE_SECTION_Y = 901;
  public static int SCORE_SECTION_WIDTH = 730;
  public static int SCORE_SECTION_HEIGHT = 238;
  public static int HIGHSCORE_SECTION_X = 1154;
  public static int HIGHSCORE_SECTION_Y = 1314;
  public static int HIGHSCORE_SECTION_WIDTH = 730;
  public static int HIGHSCORE_SECTION_HEIGHT = 651;
  
  //Instructions Overlay
  public static int INSTR_OVERLAY_1_X = 0;
  /**
   * Both overlays share the 914x1324 size on spritesheet4; the second starts at x 1072.
   */
  public static int INSTR_OVERLAY_1_Y = 0;
  public static int INSTR_OVERLAY_2_X = 1072;
  public static int INSTR_OVERLAY_2_Y = 0;
  public static int INSTR_OVERLAY_WIDTH = 914;
  public static int INSTR_OVERLAY_HEIGHT = 1324;
  
  //Confirm X and Cancel X
  public static int CONFIRM_X = 1891;
  /**
   * Confirm and cancel are 118-pixel squares in the same column of spritesheet1, x 1891, at y 512
   * and 974.
   */
  public static int CONFIRM_Y = 512;
  public static int CONFIRM_WIDTH = 118;
  public static int CONFIRM_HEIGHT = 118;
  public static int CANCEL_X = 1891;
  public static int CANCEL_Y = 974;
  public static int CANCEL_WIDTH = 118;
  public static int CANCEL_HEIGHT = 118;
  
  //Power up refund
  public static int REFUND_X = 509;
  /**
   * The refund image is cut from spritesheet3.
   */
  public static int REFUND_Y = 1182;
  public static int REFUND_WIDTH = 255;
  public static int REFUND_HEIGHT = 255;
  
  // ground
  public static int GROUND_X = 1034;
  /**
   * Several spritesheet1 regions share the row at y 1836: the play button from x 0 (522 wide), the
   * platform from 523, the ground from 1034 (523 + 511) and the credit background from 1546 (1034
   * + 512).
   */
  public static int GROUND_Y = 1836;
  public static int GROUND_WIDTH = 512;
  public static int GROUND_HEIGHT = 155;
  
  // title + logo
  public static int TITLE_X = 246;
  public static int TITLE_Y = 1809;
  public static int TITLE_WIDTH = 863;
  public static int TITLE_HEIGHT = 120;
  public static int LOGO_X = 20;
  public static int LOGO_Y = 1750;
  public static int LOGO_WIDTH = 202;
  public static int LOGO_HEIGHT = 202;
  
  // credits
  public static int CREDIT_X = 1969;
  /**
   * Credit, credit-add, volume and help icons sit in a grid of 78-pixel cells on spritesheet1,
   * columns x 1891 and 1969 (1891 + 78) and rows y 630, 708 and 786, each row 78 below the last.
   */
  public static int CREDIT_Y = 630;
  public static int CREDIT_WIDTH = 78;
  public static int CREDIT_HEIGHT = 78;
  public static int CREDIT_BACKGROUND_X = 1546;
  public static int CREDIT_BACKGROUND_Y = 1836;
  public static int CREDIT_BACKGROUND_WIDTH = 408;
  public static int CREDIT_BACKGROUND_HEIGHT = 94;
  
  // credits add button
  public static int CREDIT_ADD_X = 1891;
  public static int CREDIT_ADD_Y = 630;
  public static int CREDIT_ADD_WIDTH = 78;
  public static int CREDIT_ADD_HEIGHT = 78;
  
  // power-up menu
  
  public static int POWERUP_X = 0;
  /**
   * The menu panel is cut from spritesheet1 and the select bar from spritesheet3.
   */
  public static int POWERUP_Y = 512;
  public static int POWERUP_WIDTH = 913;
  public static int POWERUP_HEIGHT = 1188;
  public static int POWERUP_SELECT_X = 1031;
  public static int POWERUP_SELECT_Y = 1168;
  public static int POWERUP_SELECT_WIDTH = 867;
  public static int POWERUP_SELECT_HEIGHT = 295;
  public static float POWERUP_MENU_BUTTON_X = 0;
  public static float POWERUP_MENU_BUTTON_Y = 1679;
  public static float POWERUP_MENU_BUTTON_WIDTH = 334;
  public static float POWERUP_MENU_BUTTON_HEIGHT = 129;
  public static int POWERUP_2TIMES_X = 1250;
  /**
   * The six list items form a grid of 234x305 cells on spritesheet2: columns at x 1250, 1484 (1250
   * + 234) and 1718 (1484 + 234), the plain versions on row y 512 and the UL versions on row y 817
   * (512 + 305).
   */
  public static int POWERUP_2TIMES_Y = 512;
  public static int POWERUP_3TIMES_X = 1250;
  public static int POWERUP_3TIMES_Y = 817;
  public static int POWERUP_JUMP_X = 1484;
  public static int POWERUP_JUMP_Y = 512;
  public static int POWERUP_UL_JUMP_X = 1484;
  public static int POWERUP_UL_JUMP_Y = 817;
  public static int POWERUP_START_X = 1718;
  public static int POWERUP_START_Y = 512;
  public static int POWERUP_UL_START_X = 1718;
  public static int POWERUP_UL_START_Y = 817;
  public static int POWERUP_LIST_ITEM_WIDTH = 234;
  public static int POWERUP_LIST_ITEM_HEIGHT = 305;
  public static int POWERUP_ICON_2TIMES_X = 962;
  /**
   * Icons are 191-pixel squares spaced 192 apart along y 1122, at x 962, 1154, 1346, 1538 and 1730
   * (2x, 3x, jump, start, UL jump); the UL start icon sits on the next row down, at (963, 1314),
   * which is 1122 + 192.
   */
  public static int POWERUP_ICON_2TIMES_Y = 1122;
  public static int POWERUP_ICON_3TIMES_X = 1154;
  public static int POWERUP_ICON_3TIMES_Y = 1122;
  public static int POWERUP_ICON_JUMP_X = 1346;
  public static int POWERUP_ICON_JUMP_Y = 1122;
  public static int POWERUP_ICON_UL_JUMP_X = 1730;
  public static int POWERUP_ICON_UL_JUMP_Y = 1122;
  public static int POWERUP_ICON_START_X = 1538;
  public static int POWERUP_ICON_START_Y = 1122;
  public static int POWERUP_ICON_UL_START_X = 963;
  public static int POWERUP_ICON_UL_START_Y = 1314;
  public static int POWERUP_ICON_WIDTH = 191;
  public static int POWERUP_ICON_HEIGHT = 191;
  public static float POWERUP_ROW_1 = 1456;
  public static float POWERUP_ROW_2 = 1063;
  public static float POWERUP_SELECTED_WIDTH = 192;
  /**
   * These selection sizes and positions feed selectedOne/Two/ThreeBounds directly, with no scaling
   * to HUD size.
   */
  public static float POWERUP_SELECTED_HEIGHT = 192;
  public static float POWERUP_SELECTED_Y = 750;
  public static float POWERUP_SELECTED_X_ONE = 271;
  public static float POWERUP_SELECTED_X_TWO = 551;
  public static float POWERUP_SELECTED_X_THREE = 819;
  /**
   * Values from here through POWERUP_CANCEL_X are in the 288x512 background frame and are scaled
   * to HUD size in loadRegions; being float makes POWERUP_COST_X/BACKGROUND_WIDTH a float
   * division, 96/288 = 0.333, where int division would give 0.
   */
  public static float POWERUP_COST_X = 96;
  public static float POWERUP_COST_Y = 307;
  public static float POWERUP_BUTTONS_BOTTOM_Y = 44;
  public static float POWERUP_BUTTON_WIDTH = 53;
  public static float POWERUP_BUTTON_HEIGHT = 45;
  public static float POWERUP_OK_X = 211;
  public static float POWERUP_CANCEL_X = 23;
  
  // splash screen
  private static int SPLASH_ORIGIN_X = 0;
  private static int SPLASH_ORIGIN_Y = 0;
  public static int SPLASH_WIDTH = 1080;
  public static int SPLASH_HEIGHT = 1920;
  
  //Dialog
  public static int DIALOG_X = 8;
  public static int DIALOG_Y = 77;
  public static int DIALOG_WIDTH = 274;
  public static int DIALOG_HEIGHT = 228;
  
  // task image
  private static int TASK_ORIGIN_X = 0;
  private static int TASK_ORIGIN_Y = 0;
  public static int TASK_WIDTH = 512;
  public static int TASK_HEIGHT = 288;
  
  // task info
  public static int ACTIVE_X = 789;
  /**
   * Active and inactive markers are 64-pixel squares on spritesheet3 at y 901, at x 789 and 861
   * (789 + 72).
   */
  public static int ACTIVE_Y = 901;
  public static int ACTIVE_WIDTH = 64;
  public static int ACTIVE_HEIGT = 64;
  public static int INACTIVE_X = 861;
  public static int INACTIVE_Y = 901;
  public static int INACTIVE_WIDTH = 64;
  public static int INACTIVE_HEIGHT = 64;
  
  //Avatar
  public static int AVATAR_X = 0;
  /**
   * avatarRegion takes only its origin from these two fields; its size comes from the jump frame
   * constants, 399x512, so it covers the same pixels as the first jump frame.
   */
  public static int AVATAR_Y = 0;
  public static int AVATAR_WIDTH = 374;
  public static int AVATAR_HEIGHT = 512;
  /**
   * The shield overlay is cut from spritesheet3, not from spritesheet1 like the avatar.
   */
  public static int AVATAR_SHIELD_X = 1771;
  public static int AVATAR_SHIELD_Y = 901;
  public static int AVATAR_SHIELD_WIDTH = 257;
  public static int AVATAR_SHIELD_HEIGHT = 256;
  
  //Platform
  public static int PLATFORM_X = 523;
  /**
   * The collapsing platform has the same x and size as the normal one and sits directly below it:
   * 1913 = 1836 + 77.
   */
  public static int PLATFORM_Y = 1836;
  public static int PLATFORM_COLLAPSE_X = 523;
  public static int PLATFORM_COLLAPSE_Y = 1913;
  public static int PLATFORM_WIDTH = 511;
  public static int PLATFORM_HEIGHT = 77;
  public static int PLATFORM_HEIGHT_OFFSET = 0;
  
  //Coin
  private static int COIN_X = 1828;
  /**
   * The coin is a 62-pixel square on spritesheet1, just above the shield boost at y 576.
   */
  private static int COIN_Y = 512;
  private static int COIN_WIDTH = 62;
  private static int COIN_HEIGHT = 62;
  
  //Enemy
  private static int ENEMY_X = 0;
  /**
   * With the 341x341 enemy frame size, this origin gives enemyRegion the same pixels as enemy
   * animation frame 0.
   */
  private static int ENEMY_Y = 0; 
  
  //Boosts
  private static int SHIELD_BOOST_X = 1827;
  /**
   * Boosts are on spritesheet1: shield (64 square) at (1827, 576), jump (92 square) at (1827,
   * 864), flip directly under jump at y 956 = 864 + 92, and fly beside jump at x 1919 = 1827 + 92.
   */
  private static int SHIELD_BOOST_Y = 576;
  private static int SHIELD_BOOST_WIDTH = 64;
  private static int SHIELD_BOOST_HEIGHT = 64;
  private static int JUMP_BOOST_X = 1827;
  private static int JUMP_BOOST_Y = 864;
  private static int JUMP_BOOST_WIDTH = 92;
  private static int JUMP_BOOST_HEIGHT = 92;
  private static int FLIP_BOOST_X = 1828;
  private static int FLIP_BOOST_Y = 956;
  private static int FLIP_BOOST_WIDTH = 63;
  private static int FLIP_BOOST_HEIGHT = 104;
  private static int FLY_BOOST_X = 1919;
  private static int FLY_BOOST_Y = 864;
  private static int FLY_BOOST_WIDTH = 67;
  private static int FLY_BOOST_HEIGHT = 110;
  
  // Menu
  public static int PLAY_WIDTH = 204;
  public static int PLAY_HEIGHT = 70;
  public static int OPTIONS_WIDTH = 0;
  public static int OPTIONS_HEIGHT = 0;
  public static int PLAY_X = 0;
  /**
   * playRegion uses this origin with PLAY_BUTTON_WIDTH and PLAY_BUTTON_HEIGHT, 522x203, not with
   * PLAY_WIDTH and PLAY_HEIGHT.
   */
  public static int PLAY_Y = 1836;
  public static int PLAY_BUTTON_WIDTH = 522;
  public static int PLAY_BUTTON_HEIGHT = 203;
  /**
   * Quit values are in the 288x512 background frame: the left edge maps to 169/288 ≈ 0.587 of
   * HUD_WIDTH and the bottom to 224/512 = 0.4375 of HUD_HEIGHT.
   */
  public static float QUIT_LEFT_X = 169;
  public static float QUIT_BOTTOM_Y = 224;
  public static float QUIT_WIDTH = 100; 
  public static float QUIT_HEIGHT = 72;
  
  //Volume
  public static int VOLUME_ON_X = 1969;
  public static int VOLUME_ON_Y = 708;
  public static int VOLUME_OFF_X = 1891;
  public static int VOLUME_OFF_Y = 708;
  public static int VOLUME_WIDTH = 78;
  public static int VOLUME_HEIGHT = 78;
  public static int SETTINGS_X = 1891;
  public static int SETTINGS_Y = 786;
  public static int SETTINGS_WIDTH = 78;
  public static int SETTINGS_HEIGHT = 78;
  public static int HELP_X = 1969;
  public static int HELP_Y = 786;
  public static int HELP_WIDTH = 78;
  public static int HELP_HEIGHT = 78;
  
  //Anchor Points
  public static int TASK_HEADER_X = 0;
  /**
   * The task header and anchor are both cut from spritesheet3.
   */
  public static int TASK_HEADER_Y = 1794;
  public static int TASK_HEADER_WIDTH = 459;
  public static int TASK_HEADER_HEIGHT = 145;
  public static int TASK_ANCHOR_X = 512;
  public static int TASK_ANCHOR_Y = 901;
  public static int TASK_ANCHOR_WIDTH = 258;
  public static int TASK_ANCHOR_HEIGHT = 258;
  
  //Fitts Law Instructions
  public static int FITTS_INSTR_X = 0;
  /**
   * The instructions share their origin with GRAPH_1 and are 209 tall, ending at y 550, where
   * GRAPH_QUES_1 starts; GRAPH_QUES_2 follows at 660 = 550 + 110.
   */
  public static int FITTS_INSTR_Y = 341;
  public static int FITTS_INSTR_WIDTH = 512;
  public static int FITTS_INSTR_HEIGHT = 209;
  
  //Fitts Law Task Types
  public static int GRAPH_1_X = 0;
  /**
   * Graph images are 512x541 on spritesheet3; on row y 341 types 1, 3, 2 and 4 run left to right
   * at x 0, 512, 1024 and 1536, and type 5 starts the next row at y 882 = 341 + 541.
   */
  public static int GRAPH_1_Y = 341;
  public static int GRAPH_2_X = 1024;
  public static int GRAPH_2_Y = 341;
  public static int GRAPH_3_X = 512;
  public static int GRAPH_3_Y = 341;
  public static int GRAPH_4_X = 1536;
  public static int GRAPH_4_Y = 341;
  public static int GRAPH_5_X = 0;
  public static int GRAPH_5_Y = 882;
  public static int GRAPH_WIDTH = 512;
  public static int GRAPH_HEIGHT = 541;
  public static int GRAPH_QUES_1_X = 0;
  public static int GRAPH_QUES_1_Y = 550;
  public static int GRAPH_QUES_1_WIDTH = 762;
  public static int GRAPH_QUES_1_HEIGHT = 110;
  public static int GRAPH_QUES_2_X = 0;
  public static int GRAPH_QUES_2_Y = 660;
  public static int GRAPH_QUES_2_WIDTH = 674;
  public static int GRAPH_QUES_2_HEIGHT = 110;
  public static int GRAPH_BUTTON_IMAGE_WIDTH = 512;
  public static int GRAPH_BUTTON_IMAGE_HEIGHT = 512;
  public static int GRAPH_BUTTON_A_X = 789;
  /**
   * Answer buttons share column x 789 on spritesheet3: A at 980, B at 1046 and submit at 1112,
   * steps of 66 for 64-tall images, which leaves a 2-pixel gap; submit is wider, at 214.
   */
  public static int GRAPH_BUTTON_A_Y = 980;
  public static int GRAPH_BUTTON_B_X = 789;
  public static int GRAPH_BUTTON_B_Y = 1046;
  public static int GRAPH_BUTTON_WIDTH = 131;
  public static int GRAPH_BUTTON_HEIGHT = 64;
  public static int GRAPH_SUBMIT_X = 789;
  public static int GRAPH_SUBMIT_Y = 1112;
  public static int GRAPH_SUBMIT_WIDTH = 214;
  public static int GRAPH_SUBMIT_HEIGHT = 64;
  
  //Font
  public Color fontColor = new Color(0.75f, 0.45f, 0.047f, 1f);
  
  //Rectangle Bounds
  public Rectangle quitBounds;
  /**
   * Hit rectangles and the cost position are built in loadRegions in HUD units, except the three
   * selected-slot bounds, which keep raw units.
   */
  public Rectangle powerupCancelBounds;
  public Rectangle powerupOkBounds;
  public Vector2 powerupCostPosition;
  public Rectangle selectedOneBounds;
  public Rectangle selectedTwoBounds;
  public Rectangle selectedThreeBounds;
  
  /**
   * spritesheet2 is created in initLoadingAssets and the other sheets and task in load; unload
   * disposes them all.
   */
  private Texture spritesheet1;
  private Texture spritesheet2;
  private Texture spritesheet3;
  private Texture spritesheet4;
  private Texture splash;
  private Texture task;
  
  /**
   * splashAssetsLoaded is set by initLoadingAssets and assetsLoaded by loadRegions, each as that
   * method's last step.
   */
  public boolean assetsLoaded = false;
  public boolean splashAssetsLoaded = false;
  
  /**
   * unload clears this manager and update polls it; the textures above are created directly, not
   * queued through it.
   */
  private AssetManager manager = new AssetManager();
  
  /**
   * Passed unchanged to each createFont call.
   */
  private int density;
  
  public TextureRegion loadingRegion;
  public TextureRegion backgroundRegion;
  public TextureRegion startMenuBackgroundRegion;
  public TextureRegion titleRegion;
  public TextureRegion logoRegion;
  public TextureRegion splashRegion;
  
  public TextureRegion avatarRegion;
  public TextureRegion avatarShieldRegion;
  public TextureRegion enemyRegion;
  public TextureRegion platformRegion;
  public TextureRegion platformCollapseRegion;
  public TextureRegion coinRegion;

  /**
   * Each array holds one animation's frames in row-major order, so frame k is row k / cols, column
   * k % cols of its grid.
   */
  public TextureRegion[] avatarJumpAnimationRegions;
  public TextureRegion[] avatarSpinAnimationRegions;
  public TextureRegion[] avatarRocketAnimationRegions;
  public TextureRegion[] enemyAnimationRegions;
  /**
   * The tmp arrays keep the full split grids, indexed [row][column], after the frames are copied
   * out; spin has none because its frames are cut directly.
   */
  public TextureRegion tmpEnemyAnim[][];
  public TextureRegion tmpJumpAnim[][];
  public TextureRegion tmpSpinAnim[][];
  public TextureRegion tmpRocketAnim[][];
  
  public TextureRegion scoreSectionRegion;
  public TextureRegion scoreOverlayBackgroundRegion;
  public TextureRegion highscoreSectionRegion;
  public TextureRegion instructionOverlay1;
  public TextureRegion instructionOverlay2;
  public TextureRegion confirmRegion;
  public TextureRegion cancelRegion;
  public TextureRegion refundRegion;
  public TextureRegion dialogRegion;
  public TextureRegion creditRegion;
  public TextureRegion creditAddRegion;
  public TextureRegion creditBackgroundRegion;
  public TextureRegion groundRegion;
  public TextureRegion boostJumpRegion;
  public TextureRegion boostShieldRegion;
  public TextureRegion boostFlyRegion;
  public TextureRegion boostFlipRegion;
  public TextureRegion playRegion;
  public TextureRegion volumeOnRegion;
  public TextureRegion volumeOffRegion;
  public TextureRegion helpRegion;
  public TextureRegion blueRegion;
  
  public TextureRegion powerupRegion;
  public TextureRegion powerupSelectRegion;
  public TextureRegion powerupTimes2Region;
  public TextureRegion powerupTimes2IconRegion;
  public TextureRegion powerupTimes3Region;
  public TextureRegion powerupTimes3IconRegion;
  public TextureRegion powerupJumpRegion;
  public TextureRegion powerupJumpIconRegion;
  public TextureRegion powerupMegaJumpRegion;
  public TextureRegion powerupMegaJumpIconRegion;
  public TextureRegion powerupHeadstartRegion;
  public TextureRegion powerupHeadstartIconRegion;
  public TextureRegion powerupMegaHeadstartRegion;
  public TextureRegion powerupMegaHeadstartIconRegion;
  
  public TextureRegion taskHeaderRegion;
  public TextureRegion taskAnchorRegion;
  public TextureRegion taskRegion;
  public TextureRegion taskActiveRegion;
  public TextureRegion taskInactiveRegion;
  
  public TextureRegion fittsInstructionsRegion;
  public TextureRegion graphType1Region;
  public TextureRegion graphType2Region;
  public TextureRegion graphType3Region;
  public TextureRegion graphType4Region;
  public TextureRegion graphType5Region;
  public TextureRegion question1Region;
  public TextureRegion question2Region;
  public TextureRegion buttonARegion;
  public TextureRegion buttonBRegion;
  public TextureRegion buttonSubmitRegion;

  //Fonts
  public BitmapFont font;
  public BitmapFont fontLarge;
  public BitmapFont fontSmall;
  public BitmapFont fontSmaller;
  public BitmapFont fontTiny;
  /**
   * Set to the bounds of "M" in the 72-size font at the end of loadRegions.
   */
  public BitmapFont.TextBounds fontBounds;

  
  
  
  /**
   * Only stores the density; no texture or font is created until the load methods run.
   */
  public Assets(int density) {
    this.density = density;
  }
  
  /**
   * Creates spritesheet2 and the five regions a loading or start screen needs, then sets
   * splashAssetsLoaded so load does not repeat this step.
   */
  public void initLoadingAssets() {
    spritesheet2 = new Texture(Gdx.files.internal(SPRITESHEET2));
    backgroundRegion = new TextureRegion(spritesheet2, BACKGROUND_ORIGIN_X, BACKGROUND_ORIGIN_Y, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    startMenuBackgroundRegion = new TextureRegion(spritesheet2, START_MENU_BACKGROUND_ORIGIN_X, START_MENU_BACKGROUND_ORIGIN_Y, START_MENU_BACKGROUND_WIDTH, START_MENU_BAKGROUND_HEIGHT);
    titleRegion = new TextureRegion(spritesheet2, TITLE_X, TITLE_Y, TITLE_WIDTH, TITLE_HEIGHT);
    logoRegion = new TextureRegion(spritesheet2, LOGO_X, LOGO_Y, LOGO_WIDTH, LOGO_HEIGHT);
    loadingRegion = new TextureRegion(spritesheet2, LOADING_X, LOADING_Y, LOADING_WIDTH, LOADING_HEIGHT);
    splashAssetsLoaded = true;
  }
  
  public void initLoadingRegions() {

  }
  
  /**
   * Returns AssetManager.update's result, which is true once the manager's queue is finished.
   */
  public boolean update() {
    return manager.update();
  }
  
  /**
   * Creates spritesheet1, spritesheet3, spritesheet4 and the task texture; together with
   * spritesheet2 these are all the textures loadRegions cuts from, so load must finish before
   * loadRegions.
   */
  public void load() {
    
    // Texture creation here is synchronous and needs the GL context, so call this on the render
    // thread. It runs initLoadingAssets() only if that step was not called first, so the
    // spritesheet2 regions exist and spritesheet2 is made once.
    if (!splashAssetsLoaded) initLoadingAssets();
    spritesheet1 = new Texture(Gdx.files.internal(SPRITESHEET1));
    spritesheet3 = new Texture(Gdx.files.internal(SPRITESHEET3));
    spritesheet4 = new Texture(Gdx.files.internal(SPRITESHEET4));
    task = new Texture(Gdx.files.internal(TASK_PATH));
  }
  
  /**
   * Builds every remaining region, the scaled hit rectangles, the four animation arrays and the
   * fonts, and sets assetsLoaded last so a reader that sees true finds all of them assigned.
   */
  public void loadRegions() {

    blueRegion = new TextureRegion(spritesheet1, BLUE_REGION_X, BLUE_REGION_y, BLUE_REGION_WIDTH, BLUE_REGION_HEIGHT);
    scoreOverlayBackgroundRegion = new TextureRegion(spritesheet1, SCORE_OVERLAY_BACKGROUND_X, SCORE_OVERLAY_BACKGROUND_Y, SCORE_OVERLAY_WIDTH, SCORE_OVERLAY_HEIGHT);
    scoreSectionRegion = new TextureRegion(spritesheet3, SCORE_SECTION_X, SCORE_SECTION_Y, SCORE_SECTION_WIDTH, SCORE_SECTION_HEIGHT);
    highscoreSectionRegion = new TextureRegion(spritesheet2, HIGHSCORE_SECTION_X, HIGHSCORE_SECTION_Y, HIGHSCORE_SECTION_WIDTH, HIGHSCORE_SECTION_HEIGHT);
    
    instructionOverlay1 = new TextureRegion(spritesheet4, INSTR_OVERLAY_1_X, INSTR_OVERLAY_1_Y, INSTR_OVERLAY_WIDTH, INSTR_OVERLAY_HEIGHT);
    instructionOverlay2 = new TextureRegion(spritesheet4, INSTR_OVERLAY_2_X, INSTR_OVERLAY_2_Y, INSTR_OVERLAY_WIDTH, INSTR_OVERLAY_HEIGHT);
    
    confirmRegion = new TextureRegion(spritesheet1, CONFIRM_X, CONFIRM_Y, CONFIRM_WIDTH, CONFIRM_HEIGHT);
    cancelRegion = new TextureRegion(spritesheet1, CANCEL_X, CANCEL_Y, CANCEL_WIDTH, CANCEL_HEIGHT);
    refundRegion = new TextureRegion(spritesheet3, REFUND_X, REFUND_Y, REFUND_WIDTH, REFUND_HEIGHT);
    
    groundRegion = new TextureRegion(spritesheet1, GROUND_X, GROUND_Y, GROUND_WIDTH, GROUND_HEIGHT);
    creditRegion = new TextureRegion(spritesheet1, CREDIT_X, CREDIT_Y, CREDIT_WIDTH, CREDIT_WIDTH);
    creditAddRegion = new TextureRegion(spritesheet1, CREDIT_ADD_X, CREDIT_ADD_Y, CREDIT_ADD_WIDTH, CREDIT_ADD_HEIGHT);
    creditBackgroundRegion = new TextureRegion(spritesheet1, CREDIT_BACKGROUND_X, CREDIT_BACKGROUND_Y, CREDIT_BACKGROUND_WIDTH, CREDIT_BACKGROUND_HEIGHT);
    boostJumpRegion = new TextureRegion(spritesheet1, JUMP_BOOST_X, JUMP_BOOST_Y, JUMP_BOOST_WIDTH, JUMP_BOOST_HEIGHT);
    boostFlipRegion = new TextureRegion(spritesheet1, FLIP_BOOST_X, FLIP_BOOST_Y, FLIP_BOOST_WIDTH, FLIP_BOOST_HEIGHT);
    boostFlyRegion = new TextureRegion(spritesheet1, FLY_BOOST_X, FLY_BOOST_Y, FLY_BOOST_WIDTH, FLY_BOOST_HEIGHT);
    boostShieldRegion = new TextureRegion(spritesheet1, SHIELD_BOOST_X, SHIELD_BOOST_Y, SHIELD_BOOST_WIDTH, SHIELD_BOOST_HEIGHT);
    
    powerupRegion = new TextureRegion(spritesheet1, POWERUP_X, POWERUP_Y, POWERUP_WIDTH, POWERUP_HEIGHT);
    powerupSelectRegion = new TextureRegion(spritesheet3, POWERUP_SELECT_X, POWERUP_SELECT_Y, POWERUP_SELECT_WIDTH, POWERUP_SELECT_HEIGHT);
    powerupTimes2Region = new TextureRegion(spritesheet2, POWERUP_2TIMES_X, POWERUP_2TIMES_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupTimes2IconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_2TIMES_X, POWERUP_ICON_2TIMES_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    powerupTimes3Region = new TextureRegion(spritesheet2, POWERUP_3TIMES_X, POWERUP_3TIMES_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupTimes3IconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_3TIMES_X, POWERUP_ICON_3TIMES_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    powerupJumpRegion = new TextureRegion(spritesheet2, POWERUP_JUMP_X, POWERUP_JUMP_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupJumpIconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_JUMP_X, POWERUP_ICON_JUMP_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    powerupMegaJumpRegion = new TextureRegion(spritesheet2, POWERUP_UL_JUMP_X, POWERUP_UL_JUMP_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupMegaJumpIconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_UL_JUMP_X, POWERUP_ICON_UL_JUMP_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    powerupHeadstartRegion = new TextureRegion(spritesheet2, POWERUP_START_X, POWERUP_START_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupHeadstartIconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_START_X, POWERUP_ICON_START_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    powerupMegaHeadstartRegion = new TextureRegion(spritesheet2, POWERUP_UL_START_X, POWERUP_UL_START_Y, POWERUP_LIST_ITEM_WIDTH, POWERUP_LIST_ITEM_HEIGHT);
    powerupMegaHeadstartIconRegion = new TextureRegion(spritesheet2, POWERUP_ICON_UL_START_X, POWERUP_ICON_UL_START_Y, POWERUP_ICON_WIDTH, POWERUP_ICON_HEIGHT);
    // x is 96/288 = one third of HUD_WIDTH; y is HUD_HEIGHT - 307/512 * HUD_HEIGHT ≈ 0.40 *
    // HUD_HEIGHT, which turns a distance counted down from the top edge into a height above the
    // bottom.
    powerupCostPosition = new Vector2(POWERUP_COST_X/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH, JumpGame.HUD_HEIGHT-POWERUP_COST_Y/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT);
    // OK button: x 211/288 ≈ 0.733 of HUD width; bottom 44/512 ≈ 0.086 of HUD height, measured up
    // from the bottom with no flip; size 53/288 ≈ 0.184 by 45/512 ≈ 0.088.
    powerupOkBounds = new Rectangle(
        POWERUP_OK_X/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH, 
        POWERUP_BUTTONS_BOTTOM_Y/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT,
        POWERUP_BUTTON_WIDTH/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH,
        POWERUP_BUTTON_HEIGHT/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT);
    // Cancel shares the OK button's bottom and size and sits further left, at 23/288 ≈ 0.080 of
    // HUD width.
    powerupCancelBounds = new Rectangle(
        POWERUP_CANCEL_X/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH, 
        POWERUP_BUTTONS_BOTTOM_Y/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT,
        POWERUP_BUTTON_WIDTH/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH,
        POWERUP_BUTTON_HEIGHT/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT);
    
    taskRegion = new TextureRegion(task, TASK_ORIGIN_X, TASK_ORIGIN_Y, TASK_WIDTH, TASK_HEIGHT);
    avatarRegion = new TextureRegion(spritesheet1, AVATAR_X, AVATAR_Y, ANIM_JUMP_FRAME_WIDTH, ANIM_JUMP_FRAME_HEIGHT);
    avatarShieldRegion = new TextureRegion(spritesheet3, AVATAR_SHIELD_X, AVATAR_SHIELD_Y, AVATAR_SHIELD_WIDTH, AVATAR_SHIELD_HEIGHT);
    platformRegion = new TextureRegion(spritesheet1, PLATFORM_X, PLATFORM_Y, PLATFORM_WIDTH, PLATFORM_HEIGHT);
    platformCollapseRegion = new TextureRegion(spritesheet1, PLATFORM_COLLAPSE_X, PLATFORM_COLLAPSE_Y, PLATFORM_WIDTH, PLATFORM_HEIGHT);
    coinRegion = new TextureRegion(spritesheet1, COIN_X, COIN_Y, COIN_WIDTH, COIN_HEIGHT);
    // Same rectangle as enemy animation frame 0, taken straight from spritesheet3.
    enemyRegion = new TextureRegion(spritesheet3, ENEMY_X, ENEMY_Y, ANIM_ENEMY_FRAME_WIDTH, ANIM_ENEMY_FRAME_HEIGHT);
    
    playRegion = new TextureRegion(spritesheet1, PLAY_X, PLAY_Y, PLAY_BUTTON_WIDTH, PLAY_BUTTON_HEIGHT);
    
    volumeOnRegion = new TextureRegion(spritesheet1, VOLUME_ON_X, VOLUME_ON_Y, VOLUME_WIDTH, VOLUME_HEIGHT);
    volumeOffRegion = new TextureRegion(spritesheet1, VOLUME_OFF_X, VOLUME_OFF_Y, VOLUME_WIDTH, VOLUME_HEIGHT);
    helpRegion = new TextureRegion(spritesheet1, HELP_X, HELP_Y, HELP_WIDTH, HELP_HEIGHT);
    
    taskHeaderRegion = new TextureRegion(spritesheet3, TASK_HEADER_X, TASK_HEADER_Y, TASK_HEADER_WIDTH, TASK_HEADER_HEIGHT);
    taskAnchorRegion = new TextureRegion(spritesheet3, TASK_ANCHOR_X, TASK_ANCHOR_Y, TASK_ANCHOR_WIDTH, TASK_ANCHOR_HEIGHT);
    taskActiveRegion = new TextureRegion(spritesheet3, ACTIVE_X, ACTIVE_Y, ACTIVE_WIDTH, ACTIVE_HEIGT);
    taskInactiveRegion = new TextureRegion(spritesheet3, INACTIVE_X, INACTIVE_Y, INACTIVE_WIDTH, INACTIVE_HEIGHT);
    
    fittsInstructionsRegion = new TextureRegion(spritesheet3, FITTS_INSTR_X, FITTS_INSTR_Y, FITTS_INSTR_WIDTH, FITTS_INSTR_HEIGHT);
    graphType1Region = new TextureRegion(spritesheet3, GRAPH_1_X, GRAPH_1_Y, GRAPH_WIDTH, GRAPH_HEIGHT);
    graphType2Region = new TextureRegion(spritesheet3, GRAPH_2_X, GRAPH_2_Y, GRAPH_WIDTH, GRAPH_HEIGHT);
    graphType3Region = new TextureRegion(spritesheet3, GRAPH_3_X, GRAPH_3_Y, GRAPH_WIDTH, GRAPH_HEIGHT);
    graphType4Region = new TextureRegion(spritesheet3, GRAPH_4_X, GRAPH_4_Y, GRAPH_WIDTH, GRAPH_HEIGHT);
    graphType5Region = new TextureRegion(spritesheet3, GRAPH_5_X, GRAPH_5_Y, GRAPH_WIDTH, GRAPH_HEIGHT);
    question1Region = new TextureRegion(spritesheet3, GRAPH_QUES_1_X, GRAPH_QUES_1_Y, GRAPH_QUES_1_WIDTH, GRAPH_QUES_1_HEIGHT);
    question2Region = new TextureRegion(spritesheet3, GRAPH_QUES_2_X, GRAPH_QUES_2_Y, GRAPH_QUES_2_WIDTH, GRAPH_QUES_2_HEIGHT);
    buttonARegion = new TextureRegion(spritesheet3, GRAPH_BUTTON_A_X, GRAPH_BUTTON_A_Y, GRAPH_BUTTON_WIDTH, GRAPH_BUTTON_HEIGHT);
    buttonBRegion = new TextureRegion(spritesheet3, GRAPH_BUTTON_B_X, GRAPH_BUTTON_B_Y, GRAPH_BUTTON_WIDTH, GRAPH_BUTTON_HEIGHT);
    buttonSubmitRegion = new TextureRegion(spritesheet3, GRAPH_SUBMIT_X, GRAPH_SUBMIT_Y, GRAPH_SUBMIT_WIDTH, GRAPH_SUBMIT_HEIGHT);

    
    //QUIT BUTTON BOUNDS
    quitBounds = new Rectangle(QUIT_LEFT_X/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH, 
        QUIT_BOTTOM_Y/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT,
        QUIT_WIDTH/BACKGROUND_WIDTH*JumpGame.HUD_WIDTH,
        QUIT_HEIGHT/BACKGROUND_HEIGHT*JumpGame.HUD_HEIGHT);
    //POWERUP SELECT BOUNDS
    selectedOneBounds = new Rectangle(POWERUP_SELECTED_X_ONE-POWERUP_SELECTED_WIDTH/2-13, 
        POWERUP_SELECTED_Y-POWERUP_SELECTED_HEIGHT+27,
        POWERUP_SELECTED_WIDTH,
        POWERUP_SELECTED_HEIGHT);
    // The three slots use raw units: x is slot centre - 96 (half of 192) - a nudge, and y is 750 -
    // 192 + 27 = 585; slot one gives 271 - 96 - 13 = 162, this slot 551 - 96 - 19 = 436 and slot
    // three 819 - 96 - 13 = 710, each 192 square.
    selectedTwoBounds = new Rectangle(POWERUP_SELECTED_X_TWO-POWERUP_SELECTED_WIDTH/2-19, 
        POWERUP_SELECTED_Y-POWERUP_SELECTED_HEIGHT+27,
        POWERUP_SELECTED_WIDTH,
        POWERUP_SELECTED_HEIGHT);
    selectedThreeBounds = new Rectangle(POWERUP_SELECTED_X_THREE-POWERUP_SELECTED_WIDTH/2-13, 
        POWERUP_SELECTED_Y-POWERUP_SELECTED_HEIGHT+27,
        POWERUP_SELECTED_WIDTH,
        POWERUP_SELECTED_HEIGHT);
    
    // TextureRegion.split cuts the whole texture into tiles of the given size from its top-left
    // corner and leaves out any partial tile at the right or bottom edge; only the first
    // ANIM_ENEMY_FRAME_ROWS by ANIM_ENEMY_FRAME_COLS tiles are copied out.
    tmpEnemyAnim = TextureRegion.split(spritesheet3, ANIM_ENEMY_FRAME_WIDTH, ANIM_ENEMY_FRAME_HEIGHT);
    // Length 1 * 6 = 6; index advances row by row, so the copy keeps the sheet's left-to-right
    // frame order.
    enemyAnimationRegions = new TextureRegion[ANIM_ENEMY_FRAME_ROWS * ANIM_ENEMY_FRAME_COLS];
    int index = 0;
    for (int i = 0; i < ANIM_ENEMY_FRAME_ROWS; i++) {
      for(int j = 0; j < ANIM_ENEMY_FRAME_COLS; j++) {
        enemyAnimationRegions[index++] = tmpEnemyAnim[i][j];
      }
    }
    
    // Same scheme on spritesheet1 with 399x512 tiles; index is reset to 0 because every array
    // starts at frame 0.
    tmpJumpAnim = TextureRegion.split(spritesheet1, ANIM_JUMP_FRAME_WIDTH, ANIM_JUMP_FRAME_HEIGHT);
    avatarJumpAnimationRegions = new TextureRegion[ANIM_JUMP_ROWS * ANIM_JUMP_COLS];
    index = 0;
    for (int i = 0; i < ANIM_JUMP_ROWS; i++) {
      for(int j = 0; j < ANIM_JUMP_COLS; j++) {
        avatarJumpAnimationRegions[index++] = tmpJumpAnim[i][j];
      }
    }
    
    // Frames are made directly from spritesheet3 at x = j*374 and y = 1536 + i*512; with a single
    // row y stays 1536.
    avatarSpinAnimationRegions = new TextureRegion[ANIM_SPIN_ROWS * ANIM_SPIN_COLS];
    index = 0;
    for (int i = 0; i < ANIM_SPIN_ROWS; i++) {
      for(int j = 0; j < ANIM_SPIN_COLS; j++) {
        int x = j * ANIM_SPIN_FRAME_WIDTH;
        int y = ANIM_SPIN_Y + i * ANIM_SPIN_FRAME_HEIGHT;
        avatarSpinAnimationRegions[index++] = new TextureRegion(spritesheet3, x, y, ANIM_SPIN_FRAME_WIDTH, ANIM_SPIN_FRAME_HEIGHT);
      }
    }
    
    // Rocket frames come from spritesheet2, the sheet already created in initLoadingAssets.
    tmpRocketAnim = TextureRegion.split(spritesheet2, ANIM_ROCKET_FRAME_WIDTH, ANIM_ROCKET_FRAME_HEIGHT);
    avatarRocketAnimationRegions = new TextureRegion[ANIM_ROCKET_ROWS * ANIM_ROCKET_COLS];
    index = 0;
    for (int i = 0; i < ANIM_ROCKET_ROWS; i++) {
      for(int j = 0; j < ANIM_ROCKET_COLS; j++) {
        avatarRocketAnimationRegions[index++] = tmpRocketAnim[i][j];
      }
    }
    
    
    //for fonts
    SmartFontGenerator fontGen = new SmartFontGenerator();
    // The generated-font directory is set before any createFont call.
    fontGen.setGeneratedFontDir("generated-fonts/");
    // The TTF is opened with Gdx.files.local rather than internal, so it is looked up in the
    // application's local storage, unlike the textures.
    FileHandle file = Gdx.files.local("Beatles Heavy Heavy.ttf");
    font = fontGen.createFont(file, "beatles-thick-med", 72, density);
    // fontLarge, and fontSmaller below, are the same 72-size object as font, so a change to one
    // font's scale or colour shows in all three.
    fontLarge = font;
    fontSmall = fontGen.createFont(file, "beatles-thick-58", 58, density);
    fontSmaller = font;
    fontTiny = fontGen.createFont(file, "beatles-thick-42", 42, density);
    // Measured with the 72-size font after all three sizes exist.
    fontBounds = font.getBounds("M");
    
    // Set only after textures, regions, rectangles and fonts are all assigned.
    assetsLoaded = true;
  }
  
  /**
   * Texture fields are checked for null before disposal, but the font fields are not, so unload
   * expects loadRegions to have completed.
   */
  public void unload() {
    manager.clear();
    if (spritesheet1 != null) spritesheet1.dispose();
    if (spritesheet2 != null) spritesheet2.dispose();
    if (spritesheet3 != null) spritesheet3.dispose();
    if (spritesheet4 != null) spritesheet4.dispose();
    if (task != null) task.dispose();
    font.dispose();
    fontLarge.dispose();
    fontSmall.dispose();
    fontSmaller.dispose();
    fontTiny.dispose();
  }
  
}
