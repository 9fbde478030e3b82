/*
 * Draws a quest station on the map and runs its delivery and reward cycle. Items dropped on it fly
 * from the inventory into its main slots. refresh, called each frame, records the items that land
 * with QuestProgress and returns reward items that land in the extra slots to the inventory. It
 * then draws either a compact title view or, while the player has arrived at this station, the
 * objective slots, counts, effects and tutorial hints. Claiming takes two steps: a pending
 * notification starts the effects and sets claiming, and the payout runs only once
 * completionBanner reports finished.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntMap;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.effects.CelebrationEffect;
import com.obrevio.games.pirtan.map.effects.CompletionBanner;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

public final class QuestPanel extends BoardEntry {

    protected Items collectedItem =  Items.DUMMY_ITEM;

    protected BitmapFontCache titleCache = new BitmapFontCache(Inventory.fontLarge);
    protected BitmapFontCache descCache = new BitmapFontCache(Inventory.fontLarge);


    protected Rectangle[] slotBounds;
    protected Rectangle descBounds;


    /**
     * Set by isHovered and returned by getItem; stays DUMMY_ITEM until a slot is first hovered.
     */
    protected Items selectedItem = Items.DUMMY_ITEM;
    /**
     * Counter shared by refresh and isHovered; each resets it to 0 before walking the progress
     * map.
     */
    protected int rowIndex;
    protected TextureRegion slotFrame;
    protected TextureRegion slotOverlay;
    protected TextureRegion panelBackground;
    protected QuestProgress progress;
    /**
     * True from the frame a pending notification starts the effects until the payout block pays
     * the rewards.
     */
    protected boolean claiming = false;
    protected CelebrationEffect[] slotEffects;
    protected CompletionBanner completionBanner;

    public QuestPanel(Quest quest, int startPosX, MapScreen game) {
        progress = new QuestProgress(quest,game.getWorldRenderer().getWorldName());
        this.title = quest.getTitle();
        this.game = game;
        position = new Vector3();

        posX = startPosX;

        icon = Assets.getRegionById(200001);
        slotFrame = Assets.getRegionById(100003);
        slotOverlay = Assets.getRegionById(100022);
        panelBackground = Assets.getRegionById(100023);
        // The icon's top edge lines up with SKY_HEIGHT.
        posY = SKY_HEIGHT - icon.getRegionHeight() * WorldGenerator.uiScale;

        // height holds the scaled icon height and width the scaled width.
        height = icon.getRegionHeight() * WorldGenerator.uiScale;
        width = icon.getRegionWidth() * WorldGenerator.uiScale;

        bounds = new Rectangle(posX, posY, height, width);

        // With width 64 the title box runs from posX-16 to posX+112, and lines are centred within
        // it.
        titleCache.setWrappedText(title, posX - width/4, posY, width*2, HAlignment.CENTER);

        // Text starts at posX+width-98*uiScale, one uiScale right of slotBounds[0], and wraps at
        // 196*uiScale.
        descCache.setWrappedText(title,posX + width- 32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale,0 - 1.25f* WorldGenerator.uiScale,32* WorldGenerator.uiScale+32* WorldGenerator.uiScale+32* WorldGenerator.uiScale+2*50* WorldGenerator.uiScale, HAlignment.LEFT);
        // descBounds takes the description text's x and its measured width and height, and
        // getHitArea returns it; its y is 2 minus uiScale, whatever posY is.
        descBounds = new Rectangle(posX + width- 32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale,0- 1* WorldGenerator.uiScale+2,descCache.getBounds().width,(descCache.getBounds().height));

        // Indexes 0 to 2 hold objectives and index 3 holds the reward.
        slotBounds = new Rectangle[4];

        // Slots 0 to 2 run right to left from posX+width, each 32*uiScale wide with a 1*uiScale
        // gap. With uiScale 1, their x values are posX+width-99, -66 and -33.
        slotBounds[0] = new Rectangle(posX + width- 32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale,posY+ 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale + 10* WorldGenerator.uiScale,32* WorldGenerator.uiScale,32* WorldGenerator.uiScale);
        slotBounds[1] = new Rectangle(posX + width- 32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale,posY+ 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale + 10* WorldGenerator.uiScale,32* WorldGenerator.uiScale,32* WorldGenerator.uiScale);
        slotBounds[2] = new Rectangle(posX + width- 32* WorldGenerator.uiScale- 1* WorldGenerator.uiScale,posY+ 1* WorldGenerator.uiScale-32* WorldGenerator.uiScale + 10* WorldGenerator.uiScale,32* WorldGenerator.uiScale,32* WorldGenerator.uiScale);
        // The reward slot shares slot 0's x and sits at posY+height-33 with uiScale 1, while the
        // objective slots sit at posY-21.
        slotBounds[3] = new Rectangle(slotBounds[0].x, height - slotBounds[0].height + posY - 1* WorldGenerator.uiScale,32* WorldGenerator.uiScale,32* WorldGenerator.uiScale);


        initSlots();

        // There is one effect per objective slot, each anchored at that slot's corner, plus a
        // banner anchored at slot 0.
        slotEffects = new CelebrationEffect[]{new CelebrationEffect(slotBounds[0].x, slotBounds[0].y),new CelebrationEffect(slotBounds[1].x, slotBounds[1].y),new CelebrationEffect(slotBounds[2].x, slotBounds[2].y)};
        completionBanner = new CompletionBanner(slotBounds[0].x, slotBounds[0].y, game);
    }

    @Override
    public final void saveProgress(String worldName) {
        progress.save(worldName);
    }


    @Override
    public final boolean tryDrop(Items item, float x, float y) {

         // A drop is accepted only when progress says the item, counted with countItem's tally,
         // can still serve an objective. An accepted item is launched from the inventory icon
         // toward the panel centre; otherwise false is returned and nothing is launched.
         if (progress.canFulfill(item, countItem(item))) {

             firstEmptySlot().launchWithVelocity(item, game.getInventory().getIconX(),game.getInventory().getIconY(), posX + width/2 , posY + height/2 , x, y) ;
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleTap(float touchX, float touchY) {
        // Taps are never consumed by this panel.
        return false;
    }

    @Override
    public final void refresh() {

        // record items that reached the panel
        for (int i = 0; i < slots.length; i++) {
            // Landed items count toward the quest, and collectedItem ends up holding the last one.
            if(slots[i].hasArrived()){
                collectedItem = slots[i].collect();
                progress.recordItem(collectedItem);

            }
        }
        // items that flew back go to the inventory
        for (int i = 0; i < extraSlots.length; i++) {
            if(extraSlots[i].hasArrived()){
                collectedItem = extraSlots[i].collect();
                game.getInventory().addItem(collectedItem);
            }
        }


        // The icon is drawn every frame, before either view.
        WorldRenderer.batch.draw(icon, posX, posY, height, width);


        // The detailed view needs all three: the game has arrived, a station is active, and that
        // station is this panel.
        if (game.arrivedAtStation && game.activeStation != null && game.activeStation == this) {

            // A pending notification starts the claim effects; the payout waits until completionBanner
            // finishes.
            if (progress.consumePendingNotify()) {
                slotEffects[0].start();
                slotEffects[1].start();
                slotEffects[2].start();
                completionBanner.start();
                claiming = true;
            }


            // A complete repeatable quest with no claim in progress is finalized here; during a
            // claim, finalize waits for the payout block.
            if (progress.checkAllComplete() && !claiming && progress.getQuest().isRepeatable()) {
                progress.finalize();
            }

            if ( claiming && completionBanner.isFinished()) {

                for (int i = 0; i < progress.getQuest().getRewards().length; i++) {

                    // Each reward row is {id, count}. A row whose id equals 1333333337 adds count
                    // as money. Any other id launches count copies of that item from the panel
                    // centre toward the inventory slots, with the last two arguments drawn at
                    // random from -400..-50 and -400..400. So {id, 3} launches three items, and
                    // the extra-slot loop above hands them to the inventory once they arrive.
                    if (progress.getQuest().getRewards()[i][0] == 1333333337) {
                        game.getInventory().addMoney(progress.getQuest().getRewards()[i][1]);
                    } else {
                        for (int j = 0; j < progress.getQuest().getRewards()[i][1]; j++) {

                        firstEmptyExtraSlot().launchWithVelocity(Inventory.itemById(progress.getQuest().getRewards()[i][0]),posX + width/2, posY + height/2,game.getInventory().getSlotsBounds().x+50, game.getInventory().getSlotsBounds().y+game.getInventory().getSlotsBounds().height/2, WorldGenerator.randomRange(-400, -50),  WorldGenerator.randomRange(-400, 400) ) ;
                        }
                    }
                }
                // claiming is cleared here, so the payout runs once per claim.
                claiming = false;
                progress.finalize();


                // After a payout the matching hint is hidden and its stage set to 1, which stops
                // the hint block below from showing it again. Step 6 serves repeatable quests and
                // step 7 the others.
                if(progress.getQuest().isRepeatable()){
                    TutorialManager t = game.getTutorial();
                    if(t.rquestTriggered){
                         t.steps[6].hide();
                         t.rquestStage= 1;
                     }
                }else {
                    TutorialManager t = game.getTutorial();
                    if(t.squestTriggered){
                        t.steps[7].hide();
                        t.squestStage= 1;
                    }
                }
            }


            // The colour is set back to white after drawing, so an incomplete quest draws white on
            // the next frame.
            if (progress.isComplete())
                descCache.setColor(0, 1, 0, 1);
            descCache.draw(WorldRenderer.batch);
            descCache.setColor(Color.WHITE);

                // rowIndex pairs each progress entry with slotBounds in iteration order; isHovered
                // depends on that same order.
                rowIndex = 0;
                for (IntMap.Entry<int[]> entry : progress.getProgressMap().entries()) {

                    // objective completed for the first time: play the slot effect and mark it
                    if(entry.value[2]== 1 && entry.value[3] == 0){
                        slotEffects[rowIndex].startWithEvent();
                        this.progress.completeObjective(entry.key);
                    }



                    // Completed objectives draw their frame and item at half alpha; the tint is
                    // reset at once, so the overlay and count draw fully opaque.
                    if(entry.value[3] == 1)
                        WorldRenderer.batch.setColor(1,1,1,0.5f);
                    WorldRenderer.batch.draw(slotFrame,slotBounds[rowIndex].x,slotBounds[rowIndex].y,slotBounds[rowIndex].width,slotBounds[rowIndex].height);
                    WorldRenderer.batch.draw(Assets.getRegionById(entry.key), slotBounds[rowIndex].x +  (slotBounds[rowIndex].width/2) - (Items.ITEM_RENDER_SIZE/2), slotBounds[rowIndex].y +  (slotBounds[rowIndex].height/2) - (Items.ITEM_RENDER_SIZE/2),Items.ITEM_RENDER_SIZE,Items.ITEM_RENDER_SIZE);
                    WorldRenderer.batch.setColor(Color.WHITE);


                    // The count reads value[1] / value[0]. Completed rows add the tileSize overlay
                    // and draw the count green, and fontSmall is set back to white for other text.
                    if(entry.value[3] == 1){
                        WorldRenderer.batch.draw(slotOverlay,slotBounds[rowIndex].x,slotBounds[rowIndex].y, WorldGenerator.tileSize, WorldGenerator.tileSize);
                        Inventory.fontSmall.setColor(0, 1, 0,1);
                        Inventory.fontSmall.drawWrapped(WorldRenderer.batch, entry.value[1] + " / " + entry.value[0], slotBounds[rowIndex].x, slotBounds[rowIndex].y + 1* WorldGenerator.uiScale*32,1* WorldGenerator.uiScale*32, HAlignment.CENTER);
                        Inventory.fontSmall.setColor(Color.WHITE);
                    }else {
                        Inventory.fontSmall.drawWrapped(WorldRenderer.batch, entry.value[1] + " / " + entry.value[0], slotBounds[rowIndex].x, slotBounds[rowIndex].y + 1* WorldGenerator.uiScale*32,1* WorldGenerator.uiScale*32, HAlignment.CENTER);
                    }

                    rowIndex++;
                }

            // Unfilled objective slots get faded empty frames; the loop stops before slotBounds[3],
            // the reward slot.
            WorldRenderer.batch.setColor(1,1,1,0.5f);
            // With two progress entries rowIndex is 2, so only slot 2 gets an empty frame; with
            // three or more, none is drawn.
            for (int i = rowIndex; i < slotBounds.length-1; i++) {
                WorldRenderer.batch.draw(slotFrame, slotBounds[i].x, slotBounds[i].y, slotBounds[i].width, slotBounds[i].height);
            }
            WorldRenderer.batch.setColor(Color.WHITE);



            // Effects and banner are drawn after the slots, so they appear on top of them.
            slotEffects[0].render();
            slotEffects[1].render();
            slotEffects[2].render();
            completionBanner.render();


            // Only repeatable quests show the reward slot, using the first reward row's item and
            // amount.
            if (progress.getQuest().isRepeatable()) {
                Inventory.fontSmall.drawWrapped(WorldRenderer.batch, "Rewards", slotBounds[3].x, slotBounds[3].y - 7.5f* WorldGenerator.uiScale, slotBounds[3].width, HAlignment.CENTER);
                WorldRenderer.batch.draw(slotFrame, slotBounds[3].x, slotBounds[3].y, slotBounds[3].width, slotBounds[3].height);
                WorldRenderer.batch.draw(Assets.getRegionById(progress.getQuest().getRewards()[0][0]), slotBounds[3].x + (slotBounds[3].width / 2) - (Items.ITEM_RENDER_SIZE / 2), slotBounds[3].y + (slotBounds[3].height / 2) - (Items.ITEM_RENDER_SIZE / 2), Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
                // The amount is right-aligned to the item image: text of width w starts at the
                // item's left edge plus ITEM_RENDER_SIZE minus w, plus textPadding. Its y is found
                // the same way from the text height, less 2*uiScale.
                Inventory.fontLarge.draw(WorldRenderer.batch, Integer.toString(progress.getQuest().getRewards()[0][1]), slotBounds[3].x + (slotBounds[3].width / 2) - (Items.ITEM_RENDER_SIZE / 2)
                        + ((Items.ITEM_RENDER_SIZE) - Inventory.fontLarge.getBounds(Integer.toString(progress.getQuest().getRewards()[0][1])).width) + Inventory.textPadding, slotBounds[3].y + (slotBounds[3].height / 2) - (Items.ITEM_RENDER_SIZE / 2)
                        + ((Items.ITEM_RENDER_SIZE) - Inventory.fontLarge.getBounds(Integer.toString(progress.getQuest().getRewards()[0][1])).height - 2* WorldGenerator.uiScale) + Inventory.textPadding);
            }

            // This runs every frame while the detailed view is open. Tutorial step 4 advances to
            // 5, and while the stage is still 0 the hint is shown at a fixed screen point
            // unprojected into world coordinates.
            if (progress.getQuest().isRepeatable()) {
                TutorialManager t = game.getTutorial();
                if(t.tutorialStep == 4){
                    t.steps[9].hide();
                    t.tutorialStep = 5;
                }
                if(t.rquestStage == 0){

                    t.steps[6].show();
                    // With tileSize 32 and uiScale 1 this point is x 136, y 51; the non-repeatable
                    // hint uses x 98, y 51.
                    t.touchPoint.x= WorldGenerator.tileSize*4+ WorldGenerator.uiScale*2 +6* WorldGenerator.uiScale;
                    t.touchPoint.y= 35* WorldGenerator.uiScale + WorldGenerator.tileSize/2;
                    WorldRenderer.camera.unproject(t.touchPoint);
                    t.steps[6].setPosition(t.touchPoint.x,t.touchPoint.y);
                    // The triggered flag tells the payout block that it must hide this hint.
                    t.rquestTriggered = true;
                }
            }else {
                TutorialManager t = game.getTutorial();
                if(t.tutorialStep == 4){
                    t.steps[9].hide();
                    t.tutorialStep = 5;
                }
                if(t.squestStage == 0){
                    t.steps[7].show();
                    t.touchPoint.x=  WorldGenerator.tileSize*3+ WorldGenerator.uiScale*2;
                    t.touchPoint.y= 51* WorldGenerator.uiScale;
                    WorldRenderer.camera.unproject(t.touchPoint);
                    t.steps[7].setPosition(t.touchPoint.x,t.touchPoint.y);
                    t.squestTriggered = true;
                }
            }

        } else {


            // The compact view draws the title, green when complete, and the background offset 8
            // units right of posX and 34 below the icon's top.
            if (progress.isComplete())
                titleCache.setColor(0, 1, 0, 1);
            titleCache.draw(WorldRenderer.batch);
            titleCache.setColor(Color.WHITE);
            WorldRenderer.batch.draw(panelBackground, posX + 8* WorldGenerator.uiScale, posY + height - 34* WorldGenerator.uiScale, 16* WorldGenerator.uiScale, 31* WorldGenerator.uiScale);

        }

        // Flying items in both slot sets are drawn in either view.
        drawMainSlots();
        drawExtraSlots();

    }

    @Override
    public final void onClick(float touchX, float touchY) {
        // Clicking an inactive panel calls flyToStation with a target x taken from posX, the
        // screen width and the panel width; clicks on the active panel do nothing.
        if ((game.activeStation == null || game.activeStation != this)) {
            // With width 1280, uiScale 1 and panel width 100, the first branch passes posX + 540; width
            // 600 in the second branch passes posX - 200.
            if (Gdx.graphics.getWidth() > PANEL_HEIGHT)
                game.flyToStation(posX - ((Gdx.graphics.getWidth() / 2) -  (Gdx.graphics.getWidth()-200* WorldGenerator.uiScale) - width),this);
            else
                game.flyToStation(posX - ((Gdx.graphics.getWidth() / 2) - width),this);
        }
    }


    @Override
    public final Rectangle getHitArea() {
        // Hit testing uses descBounds, not the icon bounds set in the constructor.
        return descBounds;
    }

    @Override
    public final Items getItem() {
        return selectedItem;
    }
    //select the item shown in the slot under the touch point
    @Override
    public final boolean isHovered(float touchX, float touchY) {
        for (int i = 0; i < slotBounds.length; i++) {
            // Objective slot i counts only if the progress map has more than i entries, while
            // reward slot 3 always counts. The first matching slot wins.
            if (slotBounds[i].contains(touchX, touchY) &&  (progress.getProgressMap().size > i || i == 3)) {
                if ( i != 3) {

                        rowIndex = 0;
                        // The entry is found by walking the map in the same order refresh uses, so
                        // each slot selects the item it shows. This overwrites rowIndex, which
                        // refresh resets before its own use.
                        for (IntMap.Entry<int[]> entry : progress.getProgressMap().entries()) {

                            if (rowIndex == i) {
                                selectedItem = Inventory.itemById(entry.key);
                            }

                            rowIndex++;
                        }
                } else {
                    // The reward slot selects the first reward row's item.
                    selectedItem = Inventory.itemById(progress.getQuest().getRewards()[0][0]);
                }
                    return true;
            }
        }
        return false;
    }

    @Override
    public final PanelType getKind() {
        return PanelType.QUEST;
    }

    @Override
    public final Quest getQuest() {
        return progress.getQuest();
    }

    @Override
    public final QuestProgress getProgress() {
        return progress;
    }


}
