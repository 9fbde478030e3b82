/*
 * A scrollable map view that takes libGDX keyboard, touch and gesture input and moves the view by
 * panning, by inertial flings, and by automatic travel to a station or a point. It also runs the
 * out-of-oxygen fade-and-reset sequence and draws the HUD pieces each frame. The constructor
 * builds the HUD parts and installs an input multiplexer that gives the gesture detector events
 * before this class. Each frame, update() calls onUpdate(), which advances the motion and fade
 * state and calls clampCamera() to place the camera, and then draws overlays and dialogs. Public
 * flags such as stationActive, placingItem and tapPending carry state between the gesture
 * callbacks and the per-frame update. save() writes component, tutorial and scroll state as JSON
 * under the world's save directory.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.map.hazard.PanelType;
import com.obrevio.games.pirtan.map.effects.BagUpgrade;
import com.obrevio.games.pirtan.map.effects.GasmaskUpgrade;
import com.obrevio.games.pirtan.map.effects.PickaxeUpgrade;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

import java.io.IOException;
import java.io.StringWriter;

public class MapScreen extends ScrollableView implements InputProcessor, GestureListener {

	/**
	 * Pixels per second for station travel, scaled by uiScale; with uiScale 2 this is 800.
	 */
	public static final int STATION_SPEED = 400 * WorldGenerator.uiScale;
	
	private float cameraX;
	private float cameraY;

	/**
	 * Per-frame fling displacement, recomputed from the decaying fling velocity every update.
	 */
	private float stepX;
	private float stepY;
	
	private float targetX;
	private float targetY;
	
	/**
	 * Where station travel began; arrival is detected by distance from here, not by nearness to
	 * the target.
	 */
	private float startX;
	private float startY;
	
	/**
	 * Direction and per-frame distance shared by both station travel and moveToPoint travel.
	 */
	private float angle;
	private float step;
	
	private float tapX;
	private float tapY;
	
	/**
	 * fadeProgress counts seconds from -4 up past 4 and drives the fade timeline in onUpdate.
	 */
	private float fadeProgress;
	private float fadeAlpha = 1;
	
	private float moveTargetX;
	private float moveTargetY;
	private float moveStartX;
	private float moveStartY;
	private float moveSpeed;
	
	/**
	 * flingFactor starts at 1 and falls by 4 per second, scaling the stored fling velocity.
	 */
	private float flingVelocityX = 0;
	private float flingVelocityY = 0;
	private float flingFactor = 1;
	
	/**
	 * Shared by flyToStation and moveToPoint, so starting one while the other runs overwrites the
	 * other's arrival distance.
	 */
	private double travelDistance;
	
	/**
	 * Seconds since station mode started or since the last vendor fling; a fling needs at least
	 * 0.3 before it clicks the station.
	 */
	private float holdTime;
	
	private long touchDownTime;
	private long lastTapTime;
	
	public boolean cameraClamped = false;
	public boolean flinging = false;
	public boolean stationActive = false;
	public boolean movingToStation = false;
	public boolean touchedInventoryItem = false;
	public boolean tapPending = false;
	public boolean placingItem = false;
	public boolean touchedVendor = false;
	public boolean arrivedAtStation = false;
	public boolean pendingRedraw = false;
	public boolean fadingOut = false;
	public boolean fadedOut = false;
	public boolean fadeDone = false;
	public boolean doubleTapArmed = false;
	public boolean flingMoving = false;
	public boolean showingOverlay = false;
	
	public BoardEntry activeStation;
	
	private Inventory inventory;
	private OxygenGauge oxygenGauge;
	private ItemDialog itemDialog;
	private QuestPanel questPanel;
	private ExitDialog exitDialog;
	private MapUpgradeHud mapUpgradeHud;
	private Pickaxe pickaxe;
	private TutorialManager tutorial;
	
	private TextureRegion fadeTexture;
	
	public InputMultiplexer inputMultiplexer;
	public GestureDetector gestureDetector;
	
	float offsetX = 0; float offsetY = 0; private boolean shaking = false; private boolean ready = false; private boolean skipFrame = false;
	
	private float shakeAmount = 0;
	private float shakeDuration = 0;
	private float shakeElapsed = 0;
	
	public BagUpgrade bagUpgradePopup;
	public GasmaskUpgrade gasmaskUpgradePopup;
	public PickaxeUpgrade pickaxeUpgradePopup;
	
	private float tapTimer = 0;
	private float panTimer = 0;
	
	public boolean panEnabled = true;
	
	private boolean pinching = false; 
	
	private boolean gestureLocked = false;
	
	/**
	 * Reused vectors that avoid allocating on every event or frame; touchPoint keeps the last
	 * touch in world coordinates and is also read by longPress and fling.
	 */
	private Vector3 touchPoint = new Vector3(0, 0, 0);
	private Vector3 hudPoint = new Vector3(0, 0, 0);
	private Vector3 fadePoint = new Vector3(0, 0, 0);
	
	public WorldRenderer getWorldRenderer() {
		return game;
	}

	public void markReady() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}
	
	
	/**
	 * Returns false only when the JsonWriter throws; by then the component and tutorial files are
	 * already written, and player.dat is not written.
	 */
	public boolean save(String saveDir) {
		
		inventory.save(saveDir);
		oxygenGauge.save(saveDir);
		pickaxe.save(saveDir);
		
		Json json = new Json();
		Assets.writeFile(json.toJson(tutorial.tutorialStep), "pirtanbeta/worlds/" + saveDir + "/tutorial/tutorial.dat");
		Assets.writeFile(json.toJson(tutorial.oxygenStage), "pirtanbeta/worlds/" + saveDir + "/tutorial/oxygen.dat");
		Assets.writeFile(json.toJson(tutorial.useablesStage), "pirtanbeta/worlds/" + saveDir + "/tutorial/useables.dat");
		Assets.writeFile(json.toJson(tutorial.upgradesStage), "pirtanbeta/worlds/" + saveDir + "/tutorial/upgrades.dat");
		Assets.writeFile(json.toJson(tutorial.rquestStage), "pirtanbeta/worlds/" + saveDir + "/tutorial/rquest.dat");
		Assets.writeFile(json.toJson(tutorial.squestStage), "pirtanbeta/worlds/" + saveDir + "/tutorial/squest.dat");
		
		Assets.writeFile(new Json().toJson(mapUpgradeHud.upgradeState), "pirtanbeta/worlds/" + saveDir + "/upgrade/map.dat");
		
		StringWriter stringWriter = new StringWriter();
		JsonWriter jsonWriter = new JsonWriter(stringWriter);
		try {
			// player.dat holds the current scroll position as an object with x and y.
			jsonWriter.object().set("x", scrollX).set("y", scrollY).pop();
			jsonWriter.close();
		} catch (IOException ex) {
			return false;
		}
				
		Assets.writeFile(stringWriter.toString(), "pirtanbeta/worlds/" + saveDir + "/player.dat");
		
		return true;
	}
	
	
	/**
	 * Scroll Y as a percentage of the map's pixel height.
	 */
	public double getYPercent() {
		
		return scrollY / WorldGenerator.mapPixelHeight * 100f;
	}
	
	
	/**
	 * Construction order matters: clampCamera places the camera before the tutorial lays out its
	 * steps.
	 */
	public MapScreen(float x, float y, WorldRenderer game) 
	{
		super(x,y,game);
		
		inventory = new Inventory(WorldGenerator.uiScale * 51,game);
		
		oxygenGauge = new OxygenGauge(this);
		
		itemDialog = new ItemDialog(this);
		questPanel = new QuestPanel(this);
		exitDialog = new ExitDialog(this);
		
		mapUpgradeHud = new MapUpgradeHud(this,this.game);
		
		pickaxe = new Pickaxe(this.game.getWorldName());
		
		tutorial = new TutorialManager(this.game.getWorldName(),this);
		
		fadeTexture = Assets.getRegionById(100008);
		
		inputMultiplexer = new InputMultiplexer();
	
		// Tap square 7.5 × uiScale, tap count interval 0.5 s, long press after 0.4 s, and max
		// fling delay 0.01 s, which libGDX keeps in nanoseconds as 10,000,000.
		gestureDetector = new GestureDetector((int)(7.5f * WorldGenerator.uiScale),.5f,.4f,.01f,this);
		
		// The gesture detector is added first, so it sees every event before this class's raw
		// InputProcessor methods.
		inputMultiplexer.addProcessor(gestureDetector);
		inputMultiplexer.addProcessor(this);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		clampCamera();
		
		tutorial.layoutSteps(x,y);
		
		bagUpgradePopup = new BagUpgrade(this);
		gasmaskUpgradePopup = new GasmaskUpgrade(this);
		pickaxeUpgradePopup = new PickaxeUpgrade(this);
		
	}
	
	public TutorialManager getTutorial()
	{		
		return tutorial;
	}
	
	/**
	 * Keeps the first circle on the scroll position; setup() must have added it first.
	 */
	@Override
	public void onScrollChanged() {
		
			circles.get(0).set(scrollX,scrollY,2);
			
	}

	@Override
	protected void setup() {		
		circles.clear();
		circles.add(new Circle(scrollX,scrollY,2));		
	}
	
	public static void noOp()
	{
		
	}
	
	
	/**
	 * Opens the bag and starts automatic travel. Target X is at least half the screen width, so
	 * with width 800 and x = 300 the target is 400. Target Y is the screen's vertical centre, and
	 * the station's y position is not used.
	 */
	public void flyToStation(int x, BoardEntry activeStation) 
	{
				
		if (!inventory.isBagOpen()) {
					
					inventory.toggleBag();
		
		}
		
		this.activeStation = activeStation;
		targetX = (x < Gdx.graphics.getWidth() / 2 ? Gdx.graphics.getWidth() / 2 : x);
		targetY = Gdx.graphics.getHeight() / 2;
		startX = scrollX;
		startY = scrollY;
		
		travelDistance = Math.sqrt(Math.pow(targetX - scrollX, 2) + Math.pow(targetY - scrollY,2));
		
		stationActive = true;
		holdTime = 0f;
		// Raises the max fling delay to 0.5 s (500,000,000 ns), so slower swipes still count as
		// flings for dropping or trading items while at a station.
		this.gestureDetector.setMaxFlingDelay(500000000);
		movingToStation = true;
		
		
	}
	
	/**
	 * Starts straight-line travel at moveSpeed pixels per second; onUpdate snaps to the exact
	 * target once the distance covered reaches the start-to-target distance.
	 */
	public void moveToPoint(float x, float y, float moveSpeed)
	{
		moveTargetX = x;
		moveTargetY = y;
		
		moveStartX = scrollX;
		moveStartY = scrollY;
		

		travelDistance = Math.sqrt(Math.pow(moveTargetX - scrollX, 2) + Math.pow(moveTargetY - scrollY,2));
		
		flingMoving = true;
		this.moveSpeed = moveSpeed;
	
	}
	
	/**
	 * The guard keeps repeated calls from restarting the fade. Clearing the input processor blocks
	 * all touches until onUpdate restores the multiplexer at the end of the fade.
	 */
	public void startFadeOut()
	{
		
		if (!fadingOut) {
		
			fadeProgress = -4f;
			fadeAlpha = 0f;
			fadingOut = true;
			fadedOut = false;
			fadeDone = false;		
			Gdx.input.setInputProcessor(null);
		}
	}
	
	public OxygenGauge getOxygenGauge()
	{
		return oxygenGauge;
	}
	
	
	public MapUpgradeHud getMapUpgradeHud()
	{
		return mapUpgradeHud;
	}
	
	
	public Pickaxe getPickaxe()
	{
		return pickaxe;
	}
	
	public void skipFrame() 
	{
		skipFrame = true;
	}
	
	@Override
	public void onUpdate() {
		
		// Station mode dims the screen with the overlay on every frame it stays active.
		if (stationActive) {
		holdTime += Gdx.graphics.getDeltaTime();
		showingOverlay = true;
		}
		
		if (flinging) {	
	
			stepX = (flingVelocityX * flingFactor) * Gdx.graphics.getDeltaTime();
			stepY = (flingVelocityY * flingFactor) * Gdx.graphics.getDeltaTime();

			// X is negated and Y is not, the same as in pan, so a fling continues the drag
			// direction.
			clampScroll(-stepX,stepY);
	
			// The fling stops once the factor would reach zero. At 60 fps it falls about 0.067 per
			// frame, so a fling lasts about 15 frames, or 0.25 s.
			if (flingFactor - (4f * Gdx.graphics.getDeltaTime()) > 0f) {
				
				flingFactor-=(4f *Gdx.graphics.getDeltaTime()); 				
			} else {
				
				flingFactor=0;
				flinging = false;				
			}		
		}

		if (movingToStation) {		

			// Adding 90° makes the sine term the X component (cos θ) and the cosine term the
			// negated Y component (−sin θ) of the direction to the target.
			angle = (float)Math.toDegrees(Math.atan2(targetY - (scrollY), targetX - (scrollX))) + 90;
			
			step = STATION_SPEED * Gdx.graphics.getDeltaTime();
			
			scroll((float)(step * Math.sin(Math.toRadians(angle))),(float)(step * Math.cos(Math.toRadians(angle))));
			
			// Stepping can overshoot, so the position is snapped to the target. With speed 400 at
			// 60 fps a step is about 6.7 px, so 100 px takes about 15 frames.
			if (Math.sqrt(Math.pow(scrollX - startX, 2) + Math.pow(scrollY - startY,2)) >= travelDistance) { 
			
				scrollX = targetX;
				scrollY = targetY;
				
				movingToStation = false;			
				arrivedAtStation = true;
				
				this.tutorial.layoutVendorStep();
				
				if (!inventory.isBagOpen()) {
					
					inventory.toggleBag();
				}

			}		
		}
		

		if (flingMoving) {
			
			angle = (float)Math.toDegrees(Math.atan2(moveTargetY - (scrollY), moveTargetX - (scrollX))) + 90;
			
			step = moveSpeed * Gdx.graphics.getDeltaTime();
			
			scroll((float)(step * Math.sin(Math.toRadians(angle))),(float)(step * Math.cos(Math.toRadians(angle))));
			
			if (Math.sqrt(Math.pow(scrollX- moveStartX, 2) + Math.pow(scrollY - moveStartY,2)) >= travelDistance) { 
			
				scrollX = moveTargetX;
				scrollY = moveTargetY;
				scroll(0, 0);
				
				flingMoving = false;			
				
			}		
			
		}
		
		
		
		// A press held over 300 ms without panning starts placing an item at the tile-snapped
		// position stored by touchDown.
		if (tapPending) {
			
			if (System.currentTimeMillis() - touchDownTime > 300) {
				
				inventory.onPress(tapX,tapY);			
				placingItem = true;
				tapPending = false;
				// Widening the tap square to the whole screen width keeps a drag after the hold
				// counted as a tap, so tap() sees the release and calls onRelease. tap() sets it
				// back to the size the detector was built with.
				this.gestureDetector.setTapSquareSize(Gdx.graphics.getWidth());
				
			}
		} 
		
		game.setCenter(centerChunk);
		game.setCenterTile(centerTile);

		// Called every frame; it also advances the shake timer.
		clampCamera();
		
		// Fade to black, reset the player while fully dark, then fade back in.
		if (this.fadingOut) {
		
				// Recomputed every frame because the camera moves, so the black cover follows the
				// screen.
				fadePoint.x = 0;
				fadePoint.y = 0;
				WorldRenderer.camera.unproject(fadePoint);				
				
				if (fadeProgress < 0f) {
					

					// From −4 to −3, alpha = fadeProgress + 4, so it rises from 0 at −4 to 1 at
					// −3.
					if (fadeProgress >= -4 && fadeProgress <=-3) {
						fadeAlpha = 1 - ((-1 / (-3 - (-4))) * ((fadeProgress + 3)));
					} else {

					
						fadeAlpha = 1f;

						// While fully dark (−3 to 0) the player is reset exactly once; fadeDone
						// guards against repeats on later frames.
						if (!fadeDone) {
							
							this.reset();					
							this.oxygenGauge.resetOxygen();
							this.inventory.clearItems();
							this.inventory.applyDeathPenalty();
							fadeDone = true;
						}
					}	
				} else {

					fadedOut = true;
					
					// From 0 to 3, alpha stays at 1. From 3 to 4 it is 4 − fadeProgress and falls
					// to 0. After 4 the fade ends and input returns, about 8 s in all.
					if (fadeProgress <=4) {
						if (fadeProgress >= 3) {
							fadeAlpha = 1 - ((1 / (4 - (3))) * ((fadeProgress - 3)));
						}
					} else {
					
						fadingOut = false;	
						Gdx.input.setInputProcessor(this.inputMultiplexer);
					}
				}
				
				fadeProgress += Gdx.graphics.getDeltaTime();
		}
		
		if (showingOverlay) {
			hudPoint.x = 0;
			hudPoint.y = 0;
			WorldRenderer.camera.unproject(hudPoint);	
		}
	}
	
	/**
	 * Later draws appear above earlier ones, so the dim overlay goes under the inventory and
	 * gauge, and dialogs and popups go on top of the fade.
	 */
	@Override
	public void update() {
		
		tutorial.renderOtherSteps();
		
		onUpdate();
		
		if (showingOverlay) {
		
		// A 65% black dim behind station interactions.
		WorldRenderer.batch.setColor(0,0,0,.65f);
		WorldRenderer.batch.draw(fadeTexture, hudPoint.x - 2,hudPoint.y - 2,Gdx.graphics.getWidth() + 2,Gdx.graphics.getHeight() + 2);
		WorldRenderer.batch.setColor(Color.WHITE);
		}
		
		
		oxygenGauge.renderWarningFlash();		
		inventory.update();

		if (showingOverlay && activeStation != null) activeStation.refresh();
		
        tutorial.renderStepThree();
        tutorial.renderStepFour();
        tutorial.renderStepFive();
        tutorial.renderStepSix();
        tutorial.renderStepSeven();
        tutorial.renderStepOne();
        
		// Oxygen runs only while no dialog or panel is open. In the else branch a pending
		// skipFrame is cleared, which also happens when a dialog is open.
		if (!itemDialog.isVisible() && !questPanel.isActive() && !exitDialog.isActive() && !skipFrame) oxygenGauge.update(); else skipFrame = false;
		// The gauge is hidden during station mode and station travel.
		if (!stationActive && !movingToStation) oxygenGauge.render();
		
		
		if (fadingOut) {
			
			WorldRenderer.batch.setColor(0,0,0,fadeAlpha);
			WorldRenderer.batch.draw(fadeTexture, fadePoint.x - 2,fadePoint.y - 2,Gdx.graphics.getWidth() + 2,Gdx.graphics.getHeight() + 2);
			
			WorldRenderer.batch.setColor(Color.WHITE);
			
			Inventory.fontSmall.setColor(1,1,1,fadeAlpha);
			// Centred by subtracting half the measured text width from the screen's horizontal
			// centre.
			Inventory.fontSmall.draw(WorldRenderer.batch, "You ran out of oxygen and fell unconscious.", fadePoint.x + Gdx.graphics.getWidth() / 2 - Inventory.fontSmall.getBounds("You ran out of oxygen and fell unconscious.").width / 2,fadePoint.y + Gdx.graphics.getHeight() / 5 - (8 * WorldGenerator.uiScale));
			
			Inventory.fontSmall.drawWrapped(WorldRenderer.batch, "Fortunately, you were rescued. Your inventory got lost during the rescue and they charged you a small fee.", fadePoint.x + (5 * WorldGenerator.uiScale), fadePoint.y + Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth() - (10 * WorldGenerator.uiScale),HAlignment.CENTER);
			
			Inventory.fontSmall.setColor(Color.WHITE);
		}
		
		
		mapUpgradeHud.draw();
		
		pickaxe.renderTimer();
		if (itemDialog.isVisible()) itemDialog.render();
		if (questPanel.isActive()) questPanel.render();
		if (exitDialog.isActive()) this.exitDialog.render();	
		
		
		bagUpgradePopup.update();
		gasmaskUpgradePopup.update();
		pickaxeUpgradePopup.update();
	}	
	
	 
	/**
	 * Shake offset amplitude is strength / 4 × uiScale, so strength 8 with uiScale 2 gives 4.
	 * Duration is in seconds of frame time.
	 */
	public void shake(float strength, float duration ) {
		
		shaking = true;
		
		shakeAmount = (strength / 4) * WorldGenerator.uiScale;
		shakeDuration = duration;	
		shakeElapsed = 0;
		
	}
	
	
	
	/**
	 * Keeps the camera centre at least half a screen from the map edges without changing the
	 * scroll position. Returns true if either axis was clamped. With width 800, scrollX 100 gives
	 * cameraX 400.
	 */
	public boolean clampCamera() {
		
		cameraClamped = false;
		
		if (scrollX < Gdx.graphics.getWidth() / 2) 	{ 			

			cameraX = Gdx.graphics.getWidth() / 2; 
			cameraClamped = true;
		} 
		
		else if (scrollX > WorldGenerator.mapPixelWidth - (Gdx.graphics.getWidth() / 2)) { 

			cameraX = WorldGenerator.mapPixelWidth - (Gdx.graphics.getWidth() / 2); 
			cameraClamped = true;
		} 
		
		else { 
		
			cameraX = scrollX; 
			
		}
		
		if (scrollY < Gdx.graphics.getHeight() / 2) { 
			
			cameraY = Gdx.graphics.getHeight() / 2; 
			cameraClamped = true;
		} 
		
		else if (scrollY > WorldGenerator.mapPixelHeight - (Gdx.graphics.getHeight() / 2)) { 

			cameraY = WorldGenerator.mapPixelHeight - (Gdx.graphics.getHeight() / 2); 
			cameraClamped = true;
		} 
		
		else { 
		
			cameraY = scrollY; 
			
		}

		// The int cast snaps the camera to whole pixels.
		WorldRenderer.camera.position.x = (int)cameraX;
		WorldRenderer.camera.position.y = (int)cameraY;

	
		if (shaking) {
			
			if (shakeElapsed <= shakeDuration) {	
			
				// Offset is round(amount + 0.3 − random × 2 × amount); with amount 4 that spans
				// −3.7 to 4.3, which rounds to −4 through 4.
				WorldRenderer.camera.position.x+= (Math.round((shakeAmount + 0.3f) - (WorldGenerator.random.nextFloat() * (shakeAmount * 2))));
				WorldRenderer.camera.position.y+= (Math.round((shakeAmount + 0.3f) - (WorldGenerator.random.nextFloat() * (shakeAmount * 2))));
			
			} else {
				
				shaking = false;
			}
			
			shakeElapsed += Gdx.graphics.getDeltaTime();
		}
		
	
		// The projection matrices are pushed only after the final clamped and shaken position is
		// set.
		WorldRenderer.camera.update();
		WorldRenderer.batch.setProjectionMatrix(WorldRenderer.camera.combined);
		WorldRenderer.cache.setProjectionMatrix(WorldRenderer.camera.combined);
		
			return cameraClamped;

	
	}


	public Inventory getInventory() {
		return inventory;
	}


	@Override
	public boolean keyDown(int keycode) {
		
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		
		// BACK or DEL with the bag open leaves station mode and closes the bag; otherwise it opens
		// the exit dialog. Both cases consume the key, while HOME does not.
		if (keycode == Keys.BACK || keycode == Keys.DEL) {			
		
			if (inventory.isBagOpen()) {

					showingOverlay = false;
					stationActive = false;
					arrivedAtStation = false;
					tutorial.updateTriggers();
					activeStation = null;
					
					// Restores the constructor's 0.01 s fling delay.
					this.gestureDetector.setMaxFlingDelay(10000000);
					
					inventory.toggleBag();
									
				} 				
			else {
					exitDialog.show();				
				}		
						
				return true;
		
		} else if (keycode == Keys.HOME) {
		
			exitDialog.show();
		
		}
		
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		
		return false;
	}


	/**
	 * Returns false so raw touches are not consumed; touches are handled through the gesture
	 * callbacks.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	
		// After a pinch, panning is disabled so the remaining finger does not scroll. A tap or the
		// next fling turns it back on.
		if (pinching) {
		panEnabled = false;
		pinching = false;
		}
		
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		
		return false;
	}


	@Override
	public boolean scrolled(int amount) {
		
		return false;
	}


	@Override
	public boolean zoom(float initialDistance, float distance) {
		
		return false;
	}


	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
			Vector2 secondPointer) {
		
		pinching = true;
		
		return false;
	}	
	

	/**
	 * Records the press for tap, long press and fling. It stops any fling, flags touches on the
	 * inventory use area or a vendor station, and arms hold-to-place.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
			
		touchPoint.x=x;touchPoint.y=y;WorldRenderer.camera.unproject(touchPoint);
		
		flinging = false;
		
		touchedInventoryItem = false;
		touchedVendor = false;
		
		touchDownTime = System.currentTimeMillis();
		
		
		if (inventory.isBagOpen()) {
			if (stationActive) {
				if (inventory.getUseBounds().contains(touchPoint.x,touchPoint.y)) {
					touchedInventoryItem = true;
				}
			}	
		}
		
		if (stationActive && activeStation.getHitArea().contains(touchPoint.x,touchPoint.y)) if (activeStation.getKind() == PanelType.VENDOR) touchedVendor = true;
		
		
		if (game.isPlaceable(x,y)) {
				if (!stationActive) {
					if (!inventory.isBagOpen() || !inventory.getUseBounds().contains(touchPoint.x,touchPoint.y)) {
						// Snaps to the tile grid; with tileSize 32, a touch at 70 gives 64.
						tapX = touchPoint.x - (touchPoint.x % WorldGenerator.tileSize);
						tapY = touchPoint.y - (touchPoint.y % WorldGenerator.tileSize);
			
						tapPending = true;
					}
				}
		}  

		// Returning true lets the detector track this touch for tap, pan, fling and long press.
		return true;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
				
		if (!panEnabled) panEnabled = true;

		touchPoint.x=x;touchPoint.y=y;WorldRenderer.camera.unproject(touchPoint);
		
		touchedInventoryItem = false;
		touchedVendor = false;
		
		tapPending = false;
		
		
		 // Releasing after a hold-placement finishes it and restores the normal tap square size.
		 if (!stationActive && placingItem) {		
			inventory.onRelease(touchPoint.x,touchPoint.y);
			this.gestureDetector.setTapSquareSize((int)(7.5f * WorldGenerator.uiScale));
			placingItem = false;

		
		} else if (inventory.getPanelBounds().contains(touchPoint.x, touchPoint.y)) {	
			
				if (inventory.isBagOpen()) {

					showingOverlay = false;
					stationActive = false;
					arrivedAtStation = false;
					tutorial.updateTriggers();
					activeStation = null;
					
					this.gestureDetector.setMaxFlingDelay(10000000);
					
				}					
					
			 inventory.toggleBag();
		
		} else {
		
			// With the bag open, slot taps select a slot, and taps in the use area go through the
			// double-tap check.
			if (inventory.isBagOpen()) {	
				
						if (inventory.getSlotsBounds().contains(touchPoint.x,touchPoint.y)) {

							inventory.selectSlotAt(touchPoint.x,touchPoint.y);
							
							return true;
						} else if (inventory.getUseBounds().contains(touchPoint.x,touchPoint.y)) {
	
							// A quick second tap within 200 ms uses the selected item.
							if (System.currentTimeMillis() - touchDownTime < 200) {
							
							// A quick tap arms the check and a second quick tap within 200 ms uses
							// the item. A slower second tap re-arms it, and a press of 200 ms or
							// more only disarms.
							if (!doubleTapArmed) {
								
								doubleTapArmed = true;
								lastTapTime = System.currentTimeMillis();
								return true;
								
								
							} else {
								
								if (System.currentTimeMillis() - lastTapTime < 200) {
									
									
									inventory.useSelectedItem(this);
									
									
								} else {
									
									doubleTapArmed = true;
									lastTapTime = System.currentTimeMillis();
									return true;
									
								}
								
							}
							
							}
							
							doubleTapArmed = false;
							return true;
						}
			}
				
		
			// Taps not handled above go to the active station.
			if (stationActive) activeStation.onClick(touchPoint.x, touchPoint.y);			
		
			if (!stationActive) {
			
					// x and y here are screen coordinates, not the unprojected touch point.
					if (y <= BoardEntry.SKY_HEIGHT) game.touchQuestBoard( touchPoint.x,touchPoint.y);
					if (mapUpgradeHud.contains(x, y)) this.game.getMapController().enterMapMode(); 
					
					// Only presses shorter than 300 ms interact with the tile.
					if (System.currentTimeMillis() - touchDownTime < 300) {
						game.interactTile(x,y,this);
					} else {
						long time = System.currentTimeMillis();
						
					}
			}
		}

		return true;
	}

	
	/**
	 * Uses the touchPoint stored by touchDown rather than the x and y passed in.
	 */
	@Override
	public boolean longPress(float x, float y) {

		if (inventory.getUseBounds().contains(touchPoint.x, touchPoint.y)) {
			itemDialog.show(inventory.getSelectedItem());
			
			// Opening an item's details moves the tutorial from step 2 to step 3.
			if (tutorial.tutorialStep == 2) {
				tutorial.steps[1].hide();
				tutorial.tutorialStep = 3;			
			}
			
			return true;
			
		} else if (stationActive) {
			if (activeStation.getHitArea().contains(touchPoint.x, touchPoint.y)) {
				if (activeStation.getKind() == PanelType.VENDOR) {
					itemDialog.show(activeStation.getItem());
					return true;
				}
			}
			if (activeStation.isHovered(touchPoint.x, touchPoint.y)) {
					itemDialog.show(activeStation.getItem());
					return true;
			}
					
			if (activeStation.getKind() == PanelType.QUEST && activeStation.getHitArea().contains(touchPoint.x, touchPoint.y)) {
						questPanel.open(activeStation.getQuest()); // show quest dialog
					    return true;
			}
			
		}
		
		return false;
	}


	/**
	 * The first fling after a pinch only turns panning back on and is ignored. In station, placing
	 * or travel modes a fling drops an item, trades with a vendor, toggles the bag, or clicks the
	 * station after a 0.3 s hold.
	 */
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		
		if (!panEnabled) { panEnabled = true; return false; } else {
		
			doubleTapArmed = false;
		
			if (stationActive || placingItem || flingMoving) {
			
				if (touchedInventoryItem) {
				
					inventory.dropSelectedItem(velocityX, velocityY, activeStation);
					touchedInventoryItem = false;
				
				} else if (touchedVendor) {
				
					activeStation.handleTap(velocityX, velocityY);
					touchedVendor = false;
					holdTime = 0f;
				
				} else if (inventory.getPanelBounds().contains(touchPoint.x, touchPoint.y)) {	
			
					if (inventory.isBagOpen()) {

						showingOverlay = false;
						stationActive = false;
						arrivedAtStation = false;
						tutorial.updateTriggers();
						activeStation = null;
					
						this.gestureDetector.setMaxFlingDelay(10000000);				
					}					
					
					inventory.toggleBag();
				
				} else if (stationActive) {		
					if (holdTime >= 0.3f) activeStation.onClick(touchPoint.x, touchPoint.y);			
				}	
			} else if ((velocityX > 1 || velocityX < -1 || velocityY > 1 || velocityY < -1) && tutorial.tutorialStep != 2) {
		
				flingFactor = 1;		
				flingVelocityX = (velocityX ); 
				flingVelocityY = (velocityY );

				flinging = true;

			} 
		}
		return true;
	}


	/**
	 * Any pan cancels a pending hold-placement and double tap. The view scrolls only outside
	 * station, placing and travel modes and tutorial step 2, but the event is consumed whenever
	 * panning is enabled.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {		
		
		boolean consumed = false;
		
		if (panEnabled) {

			tapPending = false;
			doubleTapArmed = false;
			
			if (!stationActive && !placingItem && !flingMoving && tutorial.tutorialStep != 2)  clampScroll(-deltaX,deltaY);
			
			
			consumed = true;
		}
		
		return consumed;
	}


	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		
		return false;
	}



}
