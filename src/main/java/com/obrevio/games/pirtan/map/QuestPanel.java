/*
 * Modal quest dialog. open swaps the app's input processor to the panel's own GestureDetector.
 * render draws a darkening overlay, the panel, a close button, the quest title and the wrapped
 * description, centred on the current camera view. A tap inside the close button clears the active
 * flag and gives input back to the game's multiplexer. Every other listener callback returns
 * false.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.hazard.Quest;

public final class QuestPanel implements InputProcessor, GestureListener{
	private float originX, originY;
	
	/**
	 * awaitingTouchDown stays true until a touch starts after open, so the tap that opened the
	 * panel cannot close it at once.
	 */
	private boolean questActive = false, awaitingTouchDown = true;				
	
	private TextureRegion panelTexture = Assets.getRegionById(100012), dimTexture = Assets.getRegionById(100008), closeTexture = Assets.getRegionById(100010);
	
	private Quest quest = Quest.DUMMY_QUEST;
	
	private MapScreen game;
	private GestureDetector gestureDetector;
	private Vector3 touchPoint = new Vector3();
	private Rectangle closeBounds = new Rectangle(0, 0, 0, 0);
	
	
	
	public QuestPanel(MapScreen game){
		this.game = game;
		
		// The half tap square is the screen width, so touches that move up to that far still count
		// as taps; the tap count interval is 0.5 s and the long press duration 1.5 s.
		gestureDetector = new GestureDetector(Gdx.graphics.getWidth(), .5f, 1.5f, 1, this);
	}
	
	
	
	public final void render(){
		touchPoint.x = 0;
		touchPoint.y = 0;
		
		// Unprojecting screen point (0, 0) gives the world position of that screen corner; the
		// panel is placed from it so it follows the camera.
		WorldRenderer.camera.unproject(touchPoint);
		
		// The panel is 144 by 96 UI units, so subtracting 72 and 48 UI units from the screen
		// centre centres it; with uiScale 2 it is 288 by 192.
		originX = touchPoint.x + Gdx.graphics.getWidth()/2 - WorldGenerator.uiScale*72;
		originY = touchPoint.y + Gdx.graphics.getHeight()/2 - WorldGenerator.uiScale*48;
		
		// The close button is 17 UI units square, placed just past the panel's right edge (144
		// units) at the panel's origin row.
		closeBounds.set(originX + WorldGenerator.uiScale*145, originY, WorldGenerator.uiScale*17, WorldGenerator.uiScale*17);
		
		// Black at 90% alpha over the whole view, with a 2-unit margin; the colour is reset to
		// white next so later draws are not tinted.
		WorldRenderer.batch.setColor(0, 0, 0, 0.9f);
		WorldRenderer.batch.draw(dimTexture, touchPoint.x - 2, touchPoint.y - 2, Gdx.graphics.getWidth() + 2, Gdx.graphics.getHeight() + 2);
		WorldRenderer.batch.setColor(Color.WHITE);
		WorldRenderer.batch.draw(panelTexture, originX, originY, WorldGenerator.uiScale*144, WorldGenerator.uiScale*96);
		
		WorldRenderer.batch.draw(closeTexture, closeBounds.x, closeBounds.y, closeBounds.width, closeBounds.height);
		
		Inventory.fontLarge.draw(WorldRenderer.batch, quest.getTitle(), originX + WorldGenerator.uiScale*8, originY + WorldGenerator.uiScale*5);
		
		if(WorldGenerator.smallScreen){
			// Wrap width depends on uiScale squared: with uiScale 2 this is 128*2*2/2 = 256,
			// against 128 on the other branch.
			Inventory.fontSmall.drawWrapped(WorldRenderer.batch, quest.getDescription(), originX + WorldGenerator.uiScale*8, originY + WorldGenerator.uiScale*20, WorldGenerator.uiScale*128*WorldGenerator.uiScale/2, HAlignment.LEFT);

		}
		else{
			Inventory.fontSmall.drawWrapped(WorldRenderer.batch, quest.getDescription(), originX + WorldGenerator.uiScale*8, originY + WorldGenerator.uiScale*20, WorldGenerator.uiScale*128*WorldGenerator.uiScale/4, HAlignment.LEFT);
		}
	}
	
	
	
	public final boolean isActive(){
		return questActive;
	}
	
	
	
	public final void open(Quest quest){
		// DUMMY_QUEST is ignored: the panel stays closed and input is unchanged.
		if(quest != Quest.DUMMY_QUEST){
			this.quest = quest;
			questActive = true;
			awaitingTouchDown = true;
			
			Gdx.input.setInputProcessor(gestureDetector);
		}
	}
	
	
	
	@Override
	public final boolean touchDown(float x, float y, int pointer, int button) {
		awaitingTouchDown = false;
		
		return false;
	}
	
	
	
	@Override
	public final boolean tap(float x, float y, int count, int button) {
		touchPoint.x = x;
		touchPoint.y = y;
		
		// Tap coordinates come in screen space and are unprojected the same way as in render, so
		// they can be compared with closeBounds.
		WorldRenderer.camera.unproject(touchPoint);
		
		// Only close on a tap that began after the panel was opened
		if(closeBounds.contains(touchPoint.x, touchPoint.y) && !awaitingTouchDown){			
			questActive = false;
			Gdx.input.setInputProcessor(game.inputMultiplexer);
		}
		
		return false;
	}
	
	
	
	@Override
	public final boolean keyDown(int keycode){
		return false;
	}
	
	
	
	@Override
	public final boolean keyUp(int keycode){
		return false;
	}
	
	
	
	@Override
	public final boolean keyTyped(char character) {
		return false;
	}
	
	
	
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	
	
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	
	
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	
	
	
	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	
	
	@Override
	public final boolean scrolled(int amount) {
		return false;
	}
	
	
	
	@Override
	public final boolean longPress(float x, float y) {
		return false;
	}
	
	
	
	@Override
	public final boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}
	
	
	
	@Override
	public final boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public final boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
	
	
	
	@Override
	public final boolean zoom(float initialDistance, float distance) {
		return false;
	}
	
	
	
	@Override
	public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		
		return false;
	}
}
