/*
 * Keeps the player's item bag and money for one world, loads and saves them as JSON files under
 * that world's local folder, and draws a sliding bag panel every frame. The constructor sizes
 * everything from WorldGenerator.uiScale and then reads the saved files. After that, update
 * collects items from finished pickup animations, moves the slide, and draws the panel, its 4-by-3
 * grid and all pooled popups. Item stacks live in an insertion-ordered map, so the order in which
 * kinds were first added sets both the grid layout and which stack a tap selects. Fonts and bag
 * capacity are static, so every instance shares them.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.map.hazard.DamageText;
import com.obrevio.games.pirtan.map.hazard.FloatingText;
import com.obrevio.games.pirtan.map.hazard.FlyingItem;
import com.obrevio.games.pirtan.map.items.Items;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
    /**
     * World units per second that the panel slides. It is set once in the static block at the end
     * of the class.
     */
    private static final int slideSpeed;
    private static final int slotGapX; // pixels between columns
    private static final int slotGapY; // pixels between rows
    private static final int topOffset;
    private static final int leftOffset;
    public static final int textPadding;
    /**
     * Static, so it is shared by every instance. loadInventory and setBagLevel overwrite it from
     * bagSizes.
     */
    private static int bagCapacity = 100;
    /**
     * Rebuilt by every constructor call. The most recently built inventory decides the fonts all
     * code sees.
     */
    public static BitmapFont fontLarge = null;
    public static BitmapFont fontSmall = null;
    public static BitmapFont fontTitle = null;
    public static BitmapFont fontCurrent = null;

    public static final Items[] ALL_ITEMS = Items.values();

    /**
     * Index into bagSizes, so it must stay within 0..3.
     */
    private int bagUpgrade = 0;

    /**
     * Horizontal slide distance of the panel. It stays between 0 (closed) and panelLeftWidth
     * (fully open).
     */
    private float slideOffset;
    /**
     * The three flags form the slide state that toggleBag changes and update advances. During a
     * close, bagOpened stays true until the slide reaches 0.
     */
    private boolean bagOpened = false;
    private boolean bagOpening = false;
    private boolean bagClosing = false;
    /**
     * One-shot flag: the next successful addItem selects the added item and then clears it.
     */
    private boolean autoSelectNext;
    private boolean useWarningBackground = false;
    private boolean lowSpace = false;

    /**
     * Scratch fields that many methods overwrite while looping over itemCounts. Nothing should
     * expect them to hold a value between calls.
     */
    private Items entryItem;
    private int entryAmount;

    /**
     * World position of the open panel, computed in update as screenPos.x - panelWidth.
     * selectSlotAt measures taps from it, so update must run before taps are handled.
     */
    private float labelX;
    private float labelY;

    private int money;

    /**
     * Capacity for each bag level: level 0 holds 100 units and level 3 holds 500.
     */
    private int[] bagSizes = {100, 200, 300, 500};

    /**
     * Screen-space anchor of the closed tab. update adds slideOffset to it and then unprojects the
     * result.
     */
    private int originX;
    private int originY;

    // size of individual slot scaled to world size
    public int slotSize;

    // panel height in world units
    private int panelHeight;

    // slot background size in world units
    private int slotBgWidth;
    private int slotBgHeight;
    private int panelLeftWidth;

    // background height in world units
    private int bgHeight;

    // inventory panel width in world units
    private int panelWidth;

    // full open panel height in world units
    private int panelBodyHeight;

    // top padding inside the open panel
    private int rowTopPad;

    // button size in world units
    private int buttonWidth;
    private int buttonHeight;

    // arrow sprite size in world units
    private int arrowHeight;
    private int arrowWidth;

    // internal working rectangles
    private Rectangle panelBounds;
    private Rectangle slotsBounds;
    private Rectangle buttonBounds;
    /**
     * World-space position of the tab, refreshed each frame by update. The bounds getters and icon
     * getters read it.
     */
    public Vector3 screenPos;
    public Vector3 projectedPos;
    public Vector3 tmpPos;
    // texture regions used by the HUD
    private AtlasRegion bgTexture;
    private AtlasRegion bgOpenTexture;
    private AtlasRegion buttonTexture;
    private AtlasRegion arrowTexture;
    private AtlasRegion arrowOpenTexture;
    private AtlasRegion bgAltTexture;
    private AtlasRegion bgOpenAltTexture;
    /**
     * Item kind mapped to stack size. Insertion order is the grid order, and putting an existing
     * key again keeps its position.
     */
    private Map<Items, Integer> itemCounts;
    /**
     * Fixed pool of 20 pickup animations. A free one is taken for each pickup, and slot 0 is
     * reused when none is idle.
     */
    private FlyingItem[] itemSlots;
    private Items selectedItem;
    /**
     * Each popup pool holds 50 entries. A free entry is found by a linear scan, with index 0
     * reused as a fallback.
     */
    protected FloatingText[] goldPopups;
    protected DamageText[] coinPopups;
    protected ScrollingText[] textPopups;
    private TorchPlacer panel;
    private WorldRenderer owner;

    /**
     * screenY is the screen-space y of the tab, and renderer supplies the world name that picks
     * which save files are read.
     */
    public Inventory(int screenY, WorldRenderer renderer) {
        owner = renderer;
        originX = 0;
        originY = screenY;
        // All sizes are art sizes multiplied by uiScale. For example, with uiScale 2 a slot is 32
        // units and the open panel is 256 by 128.
        slotSize = WorldGenerator.uiScale * 16;
        panelHeight = WorldGenerator.uiScale * 64;
        slotBgWidth = WorldGenerator.uiScale * 32;
        slotBgHeight = WorldGenerator.uiScale * 64;
        panelLeftWidth = WorldGenerator.uiScale * 80;
        bgHeight = WorldGenerator.uiScale * 64;
        panelWidth = WorldGenerator.uiScale * 128;
        panelBodyHeight = WorldGenerator.uiScale * 64;
        rowTopPad = WorldGenerator.uiScale * 3;
        buttonWidth = WorldGenerator.uiScale * 32;
        buttonHeight = WorldGenerator.uiScale * 32;
        arrowHeight = WorldGenerator.uiScale * 16;
        arrowWidth = WorldGenerator.uiScale * 9;

        panelBounds = new Rectangle(0, 0, 0, 0);
        slotsBounds = new Rectangle(0, 0, 0, 0);
        buttonBounds = new Rectangle(0, 0, 0, 0);
        screenPos = new Vector3(0, 0, 0);
        projectedPos = new Vector3(0, 0, 0);
        tmpPos = new Vector3(0, 0, 0);

        bgTexture = Assets.getRegionById(100000);
        bgOpenTexture = Assets.getRegionById(100001);
        buttonTexture = Assets.getRegionById(100004);
        arrowTexture = Assets.getRegionById(100017);
        arrowOpenTexture = Assets.getRegionById(100018);
        bgAltTexture = Assets.getRegionById(100019);
        bgOpenAltTexture = Assets.getRegionById(100020);

        itemCounts = new LinkedHashMap<Items, Integer>();

        itemSlots = new FlyingItem[20];
        for (int i = 0; i < itemSlots.length; i++) {
            itemSlots[i] = new FlyingItem(Items.DUMMY_ITEM);
        }

        selectedItem = Items.DUMMY_ITEM;

        // Small screens use smaller unscaled font files. Otherwise the larger fonts are scaled by
        // uiScale/4, so uiScale 4 draws them at their natural size.
        if (WorldGenerator.smallScreen) {
            fontLarge = new BitmapFont(Gdx.files.internal("res/fonts/font_24.fnt"), Assets.getRegionNoFlip(Assets.font24RegionId), true);
            fontLarge.setColor(1f, 1f, 1f, 1f);
            fontSmall = new BitmapFont(Gdx.files.internal("res/fonts/font_15.fnt"), Assets.getRegionNoFlip(Assets.font15RegionId), true);
            fontSmall.setColor(1f, 1f, 1f, 1f);
            fontTitle = new BitmapFont(Gdx.files.internal("res/fonts/font_64.fnt"), Assets.getRegionNoFlip(Assets.font64RegionId), true);
            fontTitle.setColor(1f, 1f, 1f, 1f);
            fontTitle.setUseIntegerPositions(true);
            fontSmall.setUseIntegerPositions(true);
            fontLarge.setUseIntegerPositions(true);
            fontCurrent = fontSmall;


        }else {
            fontLarge = new BitmapFont(Gdx.files.internal("res/fonts/font_32.fnt"), Assets.getRegionNoFlip(Assets.font32RegionId), true);
            fontLarge.setColor(1f, 1f, 1f, 1f);
            fontSmall = new BitmapFont(Gdx.files.internal("res/fonts/font_24.fnt"), Assets.getRegionNoFlip(Assets.font24RegionId), true);
            fontSmall.setColor(1f, 1f, 1f, 1f);
            fontTitle = new BitmapFont(Gdx.files.internal("res/fonts/font_64.fnt"), Assets.getRegionNoFlip(Assets.font64RegionId), true);
            fontTitle.setColor(1f, 1f, 1f, 1f);
            fontSmall.setScale(WorldGenerator.uiScale / 4f);
            fontLarge.setScale(WorldGenerator.uiScale / 4f);
            fontTitle.setScale(WorldGenerator.uiScale / 4f);
            fontTitle.setUseIntegerPositions(true);
            fontSmall.setUseIntegerPositions(true);
            fontLarge.setUseIntegerPositions(true);
            fontCurrent = fontLarge;
        }
        goldPopups = new FloatingText[50];
        coinPopups = new DamageText[50];
        textPopups = new ScrollingText[50];

        for(int i = 0; i < 50; i++) {
            goldPopups[i] = new FloatingText();
        }
        for(int i = 0; i < 50; i++) {
            coinPopups[i] = new DamageText();
        }
        for(int i = 0; i < 50; i++) {
            textPopups[i] = new ScrollingText();
        }
        panel = new TorchPlacer(this,owner);
        // Loading has to come after all allocation, because it fills itemCounts and may set
        // selectedItem.
        loadInventory(renderer.getWorldName());
        // The same low-space rule that update uses while the panel is visible: 10 or more kinds,
        // or 20 or fewer free units. Computing it here sets the right background before the panel
        // is first opened.
        if(itemCounts.size() >= 10) {
            lowSpace = true;
        }
        if(getFreeSpace() <= 20) {
            lowSpace = true;
            fontSmall.setColor(1f, 0f, 0f, 1f);
        }
        
        if (lowSpace) {
            useWarningBackground = true;
        }else {
            useWarningBackground = false;
        }
    }

    /**
     * Reads three files, and each file falls back to defaults only when its parse yields null.
     * Every stored id is mapped through itemById, so unknown ids become DUMMY_ITEM. selectedItem
     * ends up as the last item listed.
     */
    private void loadInventory(String worldName) {
        JsonReader reader = new JsonReader();
        Json json = new Json();
        JsonValue root = reader.parse(Gdx.files.local("pirtanbeta/worlds/" + worldName + "/inventory.dat"));
        if (root != null) {
            JsonValue chunk = root.child();
            while (chunk != null) {
                if (chunk.name().equals("items")) {
                    JsonValue currentItem = chunk.child();
                    while (currentItem != null) {
                        // Later entries with the same id overwrite earlier amounts instead of
                        // adding to them.
                        itemCounts.put(itemById(currentItem.get("id").asInt()), currentItem.get("amount").asInt());
                        selectedItem = itemById(currentItem.get("id").asInt());
                        currentItem = currentItem.next();
                    }

                }
                chunk = chunk.next();
            }
        }

        Integer bagLevel = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/upgrade/bag.dat"));
        if (bagLevel != null) {
            bagUpgrade = bagLevel;
        }else {
            bagUpgrade = 0;
        }
        // A stored level outside 0..3 would throw here, since it indexes bagSizes directly.
        bagCapacity = bagSizes[bagUpgrade];

        root = reader.parse(Gdx.files.local("pirtanbeta/worlds/" + worldName + "/purse.dat"));
        if(root != null) {
            // Expects a top-level object with a "money" field, the layout that save writes.
            money = root.get("money").asInt();
        }else {
            money = 0;
        }

    }

    public final int getBagLevel() {
        return this.bagUpgrade;
    }

    public final void enableAutoSelect() {
        autoSelectNext = true;
    }


    /**
     * bagLevel must be 0..3. The new capacity applies right away to canAddItem and to the
     * free-space display.
     */
    public final void setBagLevel(int bagLevel) {
        bagUpgrade = bagLevel;
        bagCapacity = bagSizes[bagLevel];
    }

    /**
     * Writes three files under the world folder: items as {"items":[{"id","amount"},...]} in grid
     * order, the bag level as a bare JSON number, and money as {"money":n}. These are the formats
     * loadInventory reads back. It always returns true.
     */
    public final boolean save(String worldName) {
        Json json = new Json();
        StringWriter jsonOutput = new StringWriter();

        JsonWriter iwrite = new JsonWriter(jsonOutput);
        try {
            iwrite.object().array("items");
            for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
                entryItem = entry.getKey();
                entryAmount = entry.getValue();
                iwrite.object().set("id", entryItem.getID()).
                        set("amount", entryAmount).pop();
            }
            // Closes the items array and then the outer object. Both pops are needed for a valid
            // document.
            iwrite.pop().pop();
            iwrite.close();
        } catch (IOException e) {
            // a StringWriter does not throw IOException
        }
        Assets.writeFile(jsonOutput.toString(), "pirtanbeta/worlds/" + worldName + "/inventory.dat");

        Assets.writeFile(json.toJson(bagUpgrade), "pirtanbeta/worlds/" + worldName + "/upgrade/bag.dat");

        StringWriter jsonOutputPurse = new StringWriter();

        JsonWriter pwrite = new JsonWriter(jsonOutputPurse);
        try {
            pwrite.object().set("money", money).pop();
            pwrite.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Assets.writeFile(jsonOutputPurse.toString(), "pirtanbeta/worlds/" + worldName + "/purse.dat");

        return true;
    }

    /**
     * Touch input is passed straight to the TorchPlacer panel. Press and release go to open and
     * placeTorch.
     */
    public final void onPress(float x, float y) {
        panel.open(x,y);
    }

    public final void onRelease(float x, float y) {
        panel.placeTorch(x,y);
    }

    /**
     * Also resets the selection, so update and dropSelectedItem never look up a kind that is no
     * longer in the map.
     */
    public final void clearItems() {
        itemCounts.clear();
        selectedItem = Items.DUMMY_ITEM;
    }

    /**
     * Takes 5% of the money, truncated toward zero. For example, 250 loses 12 (12.5 truncated) and
     * ends at 238, while any balance under 20 loses nothing.
     */
    public final void applyDeathPenalty() {
        money -= (int)(5.0d * money / 100.0d);
    }


    
    /**
     * Runs once per frame and both changes state and draws. Because every draw goes into
     * WorldRenderer.batch, it must be called while that batch is begun.
     */
    public final void update() {
        for(int i = 0; i < itemSlots.length; i++) {
            // An arrived animation hands back its item. The item goes into the bag only if there
            // is room, and addItem checks room a second time itself.
            if(itemSlots[i].hasArrived()) {
                entryItem = itemSlots[i].collect();
                if(canAddItem( 0, entryItem)) {
                    addItem(entryItem);
                }

            }

        }
        if(bagOpening) {
            // Speed times frame time keeps the slide rate steady across frame rates. With uiScale
            // 2, 400 units per second covers the 160-unit travel in 0.4 s, and then the value
            // clamps and the state settles.
            slideOffset += slideSpeed * Gdx.graphics.getDeltaTime();
            if(slideOffset >= panelLeftWidth) {
                slideOffset = panelLeftWidth;
                bagOpened = true;
                bagOpening = false;
            }
        }else if(bagClosing) {
            slideOffset -= slideSpeed * Gdx.graphics.getDeltaTime();
            if(slideOffset <= 0) {
                slideOffset = 0;
                bagOpened = false;
                bagClosing = false;
            }
        }
        screenPos.x = originX + slideOffset;
        screenPos.y = originY;
        // Turns the screen anchor into world coordinates, so every draw below and every bounds
        // getter uses camera space.
        WorldRenderer.camera.unproject(screenPos);

        // This simplifies to screenPos.x - panelWidth, so the open panel lies to the left of the
        // tab.
        labelX = screenPos.x - panelLeftWidth - (panelWidth-panelLeftWidth);
        labelY = screenPos.y;

        if (useWarningBackground) {
            WorldRenderer.batch.draw(bgAltTexture, screenPos.x, screenPos.y, slotBgWidth, slotBgHeight);
        }else {
            WorldRenderer.batch.draw(bgTexture, screenPos.x, screenPos.y, slotBgWidth, slotBgHeight);
        }
        if(bagOpened || bagOpening || bagClosing) {
            if (useWarningBackground) {
                WorldRenderer.batch.draw(bgOpenAltTexture, labelX, labelY, panelWidth, panelBodyHeight);
            }else {
                WorldRenderer.batch.draw(bgOpenTexture, labelX, labelY, panelWidth, panelBodyHeight);
            }
            WorldRenderer.batch.draw(buttonTexture, screenPos.x - buttonWidth, screenPos.y - buttonHeight - WorldGenerator.uiScale, buttonHeight, buttonWidth);
            // Only a real selection shows its icon, count and name beside the use button. The map
            // lookup depends on selectedItem being a key whenever it is not DUMMY_ITEM.
            if(selectedItem.getID() != Items.DUMMY_ITEM.getID()) {
                entryAmount = itemCounts.get(selectedItem).intValue();
                WorldRenderer.batch.draw(Assets.getRegionById(selectedItem.getID()), screenPos.x + slotSize - WorldGenerator.uiScale * 16 - WorldGenerator.uiScale * 32 + WorldGenerator.uiScale * 8, screenPos.y - WorldGenerator.uiScale * 33 + WorldGenerator.uiScale * 8, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
                // The count is right-aligned inside the icon by subtracting the text width from
                // ITEM_RENDER_SIZE.
                fontCurrent.draw(WorldRenderer.batch, Integer.toString(entryAmount), screenPos.x + slotSize - WorldGenerator.uiScale * 16 - WorldGenerator.uiScale * 32 + WorldGenerator.uiScale * 8 + (Items.ITEM_RENDER_SIZE - fontCurrent.getBounds(Integer.toString(entryAmount)).width) + textPadding, screenPos.y - WorldGenerator.uiScale * 33 + WorldGenerator.uiScale * 8 + ((Items.ITEM_RENDER_SIZE - fontCurrent.getBounds(Integer.toString(entryAmount)).height) - WorldGenerator.uiScale * 2) + textPadding);
                if(WorldGenerator.smallScreen) {
                    fontSmall.draw(WorldRenderer.batch, selectedItem.getName(), labelX + WorldGenerator.uiScale * 48 + 2f, labelY - WorldGenerator.uiScale * 8);
                }else {
                    fontSmall.draw(WorldRenderer.batch, selectedItem.getName(), labelX + WorldGenerator.uiScale * 49 + 2f, labelY - WorldGenerator.uiScale * 7);
                }

            }

            // This reduces to screenPos.x - panelLeftWidth + leftOffset, the left edge of the
            // first column. selectSlotAt relies on the same origin.
            float slotX = screenPos.x - panelLeftWidth - (panelWidth-panelLeftWidth) + (panelWidth-panelLeftWidth) + leftOffset;
            float slotY = screenPos.y + rowTopPad + topOffset;
            int row = 0;
            int col = 0;
            for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
                entryItem = entry.getKey();
                entryAmount = entry.getValue().intValue();

                WorldRenderer.batch.draw(Assets.getRegionById(entryItem.getID()), slotX, slotY, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
                fontCurrent.draw(WorldRenderer.batch, Integer.toString(entryAmount), (Items.ITEM_RENDER_SIZE - fontCurrent.getBounds(Integer.toString(entryAmount)).width) + slotX + textPadding, (Items.ITEM_RENDER_SIZE - fontCurrent.getBounds(Integer.toString(entryAmount)).height - WorldGenerator.uiScale * 2) + slotY + textPadding);

                col++;
                slotX += Items.ITEM_RENDER_SIZE + slotGapX;
                // 4 slots per row, at most 3 rows
                if(col % 4 == 0 && col != 0) {
                    row++;
                    if(row >= 3) {
                        break;
                    }
                    slotY += Items.ITEM_RENDER_SIZE + slotGapY;
                    slotX = screenPos.x - panelLeftWidth - (panelWidth-panelLeftWidth) + (panelWidth-panelLeftWidth) + leftOffset;
                }

            }

            // Reset here and rebuilt from the two checks below each frame while the panel is
            // visible. The result picks the background for the next frame.
            lowSpace = false;
            if(WorldGenerator.smallScreen) {
                fontSmall.draw(WorldRenderer.batch, "slots: ", screenPos.x - panelLeftWidth + WorldGenerator.uiScale, screenPos.y + WorldGenerator.uiScale * 63 - WorldGenerator.uiScale * 10);
            }else {
                fontSmall.draw(WorldRenderer.batch, "slots: ", screenPos.x - panelLeftWidth + WorldGenerator.uiScale, screenPos.y + WorldGenerator.uiScale * 64 - WorldGenerator.uiScale * 10);
            }

            // Ten or more kinds, out of 12 slots, turns the slot count red. Otherwise it is green.
            if(itemCounts.size() >= 10) {
                lowSpace = true;
                fontSmall.setColor(1f, 0f, 0f, 1f);
            }
            else {
                fontSmall.setColor(0f, 1f, 0f, 1f);
            }
            if(WorldGenerator.smallScreen) {
                fontSmall.draw(WorldRenderer.batch, Integer.toString(getFreeSlots()), screenPos.x - panelLeftWidth + WorldGenerator.uiScale + (fontSmall.getBounds("slots: ").width), screenPos.y + WorldGenerator.uiScale * 63 - WorldGenerator.uiScale * 10);
                // The colour goes back to white after each coloured number, so the labels stay
                // white.
                fontSmall.setColor(1f, 1f, 1f, 1f);
                fontSmall.draw(WorldRenderer.batch, "space: ", screenPos.x - WorldGenerator.uiScale * 36, screenPos.y + WorldGenerator.uiScale * 63 - WorldGenerator.uiScale * 10);

            }else {
                fontSmall.draw(WorldRenderer.batch, Integer.toString(getFreeSlots()), screenPos.x - panelLeftWidth + WorldGenerator.uiScale + (fontSmall.getBounds("slots: ").width), screenPos.y + WorldGenerator.uiScale * 64 - WorldGenerator.uiScale * 10);
                fontSmall.setColor(1f, 1f, 1f, 1f);
                fontSmall.draw(WorldRenderer.batch, "space: ", screenPos.x - WorldGenerator.uiScale * 31, screenPos.y + WorldGenerator.uiScale * 64 - WorldGenerator.uiScale * 10);
            }
            // 20 or fewer free units also counts as low space. For example, capacity 100 with 81
            // units used leaves 19 and turns red.
            if(getFreeSpace() <= 20) {
                lowSpace = true;
                fontSmall.setColor(1f, 0f, 0f, 1f);
            }
            else {
                fontSmall.setColor(0f, 1f, 0f, 1f);
            }
            if(WorldGenerator.smallScreen) {
                fontSmall.draw(WorldRenderer.batch, Integer.toString(getFreeSpace()), screenPos.x - WorldGenerator.uiScale * 36 + (fontSmall.getBounds("space: ").width), screenPos.y + WorldGenerator.uiScale * 63 - WorldGenerator.uiScale * 10);
            }else {
                fontSmall.draw(WorldRenderer.batch, Integer.toString(getFreeSpace()), screenPos.x - WorldGenerator.uiScale * 31 + (fontSmall.getBounds("space: ").width), screenPos.y + WorldGenerator.uiScale * 64 - WorldGenerator.uiScale * 10);
            }
            fontSmall.setColor(1f, 1f, 1f, 1f);
            if (lowSpace) {
                useWarningBackground = true;
            }else {
                useWarningBackground = false;
            }
        }
        // The closed arrow shows while closed or closing, and the open arrow shows while open or
        // opening.
        if(bagClosing) {
            WorldRenderer.batch.draw(arrowTexture, screenPos.x + WorldGenerator.uiScale * 2, screenPos.y + panelHeight / 2 - arrowHeight / 2, arrowWidth, arrowHeight);
        }else if(bagOpening) {
            WorldRenderer.batch.draw(arrowOpenTexture, screenPos.x + WorldGenerator.uiScale * 2, screenPos.y + panelHeight / 2 - arrowHeight / 2, arrowWidth, arrowHeight);
        }else if(!bagOpened) {
            WorldRenderer.batch.draw(arrowTexture, screenPos.x + WorldGenerator.uiScale * 2, screenPos.y + panelHeight / 2 - arrowHeight / 2, arrowWidth, arrowHeight);
        }else if(bagOpened) {
            WorldRenderer.batch.draw(arrowOpenTexture, screenPos.x + WorldGenerator.uiScale * 2, screenPos.y + panelHeight / 2 - arrowHeight / 2, arrowWidth, arrowHeight);
        }
        // These are drawn after the panel so they appear on top of it. Text popups are updated
        // rather than rendered.
        for(int i = 0; i < itemSlots.length; i++) {
            itemSlots[i].draw();
        }
        panel.render();
        for(int i = 0; i < goldPopups.length; i++) {
            goldPopups[i].render();
        }
        for(int i = 0; i < coinPopups.length; i++) {
            coinPopups[i].render();
        }
        for(int i = 0; i < textPopups.length; i++) {
            textPopups[i].update();
        }
    }

    public final int getMoney() {
        return money;
    }

    public final Items getSelectedItem() {
        return selectedItem;
    }

    /**
     * Looks up a static use(MapScreen, WorldRenderer) method on the item's useable class by
     * reflection. The stack loses one item only when that method returns Boolean.TRUE. A null or
     * false result, or any reflection failure, leaves the bag unchanged.
     */
    public final void useSelectedItem(MapScreen screen) {
        if(selectedItem.isUseable()) {
            try {
                boolean success = Boolean.TRUE.equals(selectedItem.getUseableClass().getDeclaredMethod("use", MapScreen.class, WorldRenderer.class).invoke(null, screen, this.owner));
                if(success) {
                    Assets.playSound(31);
                    removeItem(this.selectedItem);
                }
            } catch (SecurityException | NoSuchMethodException | IllegalArgumentException
                    | IllegalAccessException | InvocationTargetException e) {}
        }
    }

    /**
     * Four cases: opening reverses to closing, open starts closing, a close in progress reverses
     * to opening, and closed starts opening. A bag that is closing without ever having finished
     * opening falls into the last branch. The ad is shown when the bag heads closed and hidden
     * when it heads open.
     */
    public final void toggleBag() {
        if (bagOpened || bagOpening) {
            if(!bagOpened && bagOpening) {
                PirtanGame.adListener.setAdVisible(true);
                bagClosing = true; // disable if it's actively opening
                bagOpening = false;
            }else if (bagOpened && !bagClosing) {
                PirtanGame.adListener.setAdVisible(true);
                bagClosing = true;
                bagOpening = false;
            }else if (bagOpened && bagClosing) {
                PirtanGame.adListener.setAdVisible(false);
                bagClosing = false;
                bagOpening = true;
            }
        }else if (!bagOpened && !bagOpening) {
            PirtanGame.adListener.setAdVisible(false);
            bagOpening = true;
            bagClosing = false;
        }
    }

    /**
     * Takes x and y in the same world coordinates that update draws with. Adding the gap makes
     * each cell period start with a gap and then an icon. For example, if ITEM_RENDER_SIZE were 32
     * with a 5-unit gap, a tap 40 units right of the first icon's edge gives localX 45, which is
     * column 1 with remainder 8, past the gap, so it lands on the second icon.
     */
    public final void selectSlotAt(float x, float y) {
        float localX = x - (panelWidth-panelLeftWidth) - labelX - leftOffset + slotGapX;
        float localY = y - labelY - topOffset - rowTopPad + slotGapY;
        if (localX < 0 || localY < 0) {
            return;
        }

        int col = (int) Math.floor(localX / (Items.ITEM_RENDER_SIZE + slotGapX));
        boolean inGapX = (localX % (Items.ITEM_RENDER_SIZE + slotGapX)) < slotGapX;

        int row = (int) Math.floor(localY / (Items.ITEM_RENDER_SIZE + slotGapY));
        boolean inGapY = (localY % (Items.ITEM_RENDER_SIZE + slotGapY)) < slotGapY;

        // Taps outside the 4-by-3 grid or on a gap change nothing.
        if (col >= 4 || inGapX || row >= 3 || inGapY) {
            return;
        }

        int targetIndex = row * 4 + col;
        int i = 0;

        // Walks the map in insertion order to reach the targetIndex-th kind. An empty cell past
        // the last kind leaves the selection unchanged.
        for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
            entryItem = entry.getKey();
            entryAmount = entry.getValue().intValue();
            if (i == targetIndex) {
                selectedItem = entryItem;
                break;
            }
            i++;
        }
    }

    /**
     * The board decides whether the drop is allowed at x, y. The stack shrinks only on success,
     * and the selection clears when its last item leaves.
     */
    public final void dropSelectedItem(float x, float y, BoardEntry world) {
        if(selectedItem.getID() == Items.DUMMY_ITEM.getID()) return;
        if(world.tryDrop(selectedItem, x, y)) {
            if(itemCounts.get(selectedItem).intValue() == 1) {
                itemCounts.remove(selectedItem);
                selectedItem = Items.DUMMY_ITEM;
            }else {
                itemCounts.put(selectedItem, itemCounts.get(selectedItem).intValue() - 1);
            }
        };
    }

    /**
     * Matches by item ID and removes a single unit. Returning right after changing the map is
     * needed because removing an entry while the loop keeps iterating would break the entry-set
     * iteration.
     */
    public final boolean removeItem(Items item) {
        for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
            entryItem = entry.getKey();
            entryAmount = entry.getValue().intValue();
            if(item.getID() == entryItem.getID()) {
                if(itemCounts.get(entryItem).intValue() == 1) {
                    itemCounts.remove(entryItem);
                    if(entryItem == selectedItem ) {
                        selectedItem = Items.DUMMY_ITEM;
                    }
                }else {
                    itemCounts.put(entryItem, itemCounts.get(entryItem).intValue() - 1);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the state the bag is heading toward: true while open or opening, false while closing
     * or closed.
     */
    public final boolean isBagOpen() {
        if (bagOpened) {
            if (!bagClosing) {
                return true;
            }
        }else if (!bagOpened && bagOpening) {
            return true;
        }
        return false;
    }

    /**
     * amount is added on top of the units already held. A new kind is refused once 12 kinds are
     * present, and the capacity test uses >=. For example, with capacity 100 and 99 used, amount 0
     * passes and fills the bag to 100, after which nothing more fits.
     */
    public final boolean canAddItem(int amount, Items item) {
        if(itemCounts.size() >= 12 && !(countItem(item) > 0)) {
            WorldRenderer.logError("Not enough bagspace");
            return false;
        }else if(getUsedSpace() + amount >= bagCapacity) {
            WorldRenderer.logError("Not enough bagspace");
            return false;
        }
        return true;
    }

    /**
     * 12 is the number of kinds the grid can show and canAddItem allows.
     */
    private int getFreeSlots() {
        return 12 - itemCounts.size();
    }

    private int getFreeSpace() {
        return bagCapacity - getUsedSpace();
    }

    /**
     * Converts the world pickup point to screen space. Its y is flipped against the screen height
     * before launching the item toward the centre of the tab, then a "+name" text starts at textX,
     * textY after delay. When every pooled entry is busy, entry 0 is restarted.
     */
    public final void spawnPickupEffect(Items item, int pickupX, int pickupY, float delay, float textX, float textY) {
        projectedPos.x = pickupX;
        projectedPos.y = pickupY;
        WorldRenderer.camera.project(projectedPos);
        for (int i = 0; i <= 0; i += 1) {
            FlyingItem flyingItem = null;
            for (int j = 0; j < itemSlots.length; j++){
                if (itemSlots[j].isIdle()) {
                    flyingItem = itemSlots[j];
                    break;
                }
            }

            if (flyingItem == null) { // No idle slot available, reuse slot 0
                flyingItem = itemSlots[0];
            }
            flyingItem.launch(item, projectedPos.x, Gdx.graphics.getHeight() - projectedPos.y, originX + (slotSize/2), originY + (panelHeight/2));
            ScrollingText scrollingText = null;
            for (int j = 0; j < textPopups.length; j++){
                if (textPopups[j].isFinished()) {
                    scrollingText = textPopups[j];
                    break;
                }
            }

            if (scrollingText == null) { // No idle slot available, reuse slot 0
                scrollingText = textPopups[0];
            }
            scrollingText.start("+" + item.getName(), textX, textY, delay);
        }
    }
    /**
     * Adds one unit. A new kind goes to the end of the map and so takes the next free grid cell,
     * while an existing kind keeps its cell.
     */
    public final boolean addItem(Items item) {
        if(canAddItem(0, item)) {
            if (itemCounts.containsKey(item)) {
                itemCounts.put(item, itemCounts.get(item).intValue() + 1);
            }else {
                itemCounts.put(item, 1);
            }
            if(autoSelectNext) {
                selectedItem = item;
                autoSelectNext = false;
            }
            return true;
        }else {
            WorldRenderer.logError("Not enough bagspace");
            return false;
        }

    }

    /**
     * Sums the stack sizes, so the space used is a count of units, not of kinds.
     */
    private int getUsedSpace() {
        int size = 0;
        for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
            size += entry.getValue().intValue();
        }
        return size;
    }

    /**
     * Adds to the balance without limits and shows the amount in a gold popup at the upgrade HUD
     * position. It always returns true.
     */
    public final boolean addMoney(int amount) {
        this.money += amount;
        FloatingText freePopup = null;
        for(int i = 0; i < goldPopups.length; i++){
            if (goldPopups[i].isDone()){
                freePopup = goldPopups[i];
                break;
            }
        }

        if (freePopup == null) { // No idle slot available, reuse slot 0
            freePopup = goldPopups[0];
        }
        freePopup.showText(amount, owner.getWorld().getMapUpgradeHud().getX(), owner.getWorld().getMapUpgradeHud().getY());
        return true;
    }

    /**
     * Balance checks live only here. removeMoney itself subtracts whatever it is given.
     */
    public final boolean hasMoney(int amount) {
        return this.money >= amount;
    }

    /**
     * Subtracts without checking the balance, shows the amount in a pooled coin popup, and always
     * returns true.
     */
    public final boolean removeMoney(int amount) {
        this.money -= amount;
        DamageText freePopup = null;
        for(int i = 0; i < coinPopups.length; i++){
            if (coinPopups[i].isDone()){
                freePopup = coinPopups[i];
                break;
            }
        }

        if (freePopup == null) { // No idle slot available, reuse slot 0
            freePopup = coinPopups[0];
        }
        freePopup.showText(amount, owner.getWorld().getMapUpgradeHud().getX(), owner.getWorld().getMapUpgradeHud().getY());
        return true;
    }

    /**
     * Linear search over all Items values. Any unmatched id gives DUMMY_ITEM.
     */
    public static Items itemById(int id) {
        for(Items i : ALL_ITEMS) {
            if(i.getID() == id) {
                return i;
            }
        }
        return Items.DUMMY_ITEM;
    }

    /**
     * Returns the stack size for the item's ID, or 0 when that kind is absent.
     */
    public final int countItem(Items item) {
        for(Map.Entry<Items, Integer> entry : itemCounts.entrySet()) {
            entryItem = entry.getKey();
            entryAmount = entry.getValue().intValue();
            if(item.getID() == entryItem.getID()) {
                return entryAmount;
            }
        }
        return 0;
    }

    /**
     * Hit area of the use button drawn in update, grown by one unit at its lower x and y edges. It
     * is rebuilt on each call, so it follows the slide.
     */
    public final Rectangle getUseBounds() {
        buttonBounds.set(screenPos.x - buttonWidth - 1, screenPos.y - buttonHeight - WorldGenerator.uiScale - 1, buttonWidth + 1, buttonHeight + 1);
        return buttonBounds;
    }

    /**
     * Centre of the use button, with the y value moved 4 units further.
     */
    public final float getIconX() {
        return screenPos.x - buttonWidth/2;
    }

    public final float getIconY() {
        return screenPos.y - buttonHeight/2 - 4;
    }

    /**
     * Hit area of the tab itself: slotSize wide and panelHeight tall at screenPos.
     */
    public final Rectangle getPanelBounds() {
        panelBounds.set(screenPos.x - 1, screenPos.y - 1, slotSize + 1, panelHeight + 1);
        return panelBounds;
    }

    /**
     * Spans from the open panel's slot area across to the right edge of the tab. It is refreshed
     * from the current screenPos on each call.
     */
    public final Rectangle getSlotsBounds() {
        slotsBounds.set(screenPos.x - panelLeftWidth - 1, screenPos.y - 1, panelLeftWidth + slotSize + 1, bgHeight + 1);
        return slotsBounds;
    }

    static {
        // Runs once when the class is first loaded, so WorldGenerator.uiScale must already hold
        // its final value by then. Casting truncates: with uiScale 3, slotGapX is 7 (from 7.5) and
        // the offsets are 3 (from 3.75).
        slideSpeed = 200 * WorldGenerator.uiScale;
        slotGapX = (int)(2.5f * WorldGenerator.uiScale); // pixels between columns
        slotGapY = 1 * WorldGenerator.uiScale; // pixels between rows
        topOffset = (int)(1.25f * WorldGenerator.uiScale);
        leftOffset = (int)(1.25f * WorldGenerator.uiScale);
        textPadding = (int)(1.25f * WorldGenerator.uiScale);
    }


}
