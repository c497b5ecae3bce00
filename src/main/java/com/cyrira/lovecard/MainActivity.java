/*
 * Builds a 720x720 card from the extras the launching screen sends: the photos in SelectedImages,
 * an optional mask path in MASK_INDEX and, for photo styles 2 and 8, a strip of collage templates.
 * Each change, whether a template choice through applySelection or a tapped message, reruns
 * drawCard, which redraws the whole card from photos, cells, mask and message and keeps it in
 * cardBitmap. Saving is started through SaveCardTask; saveCard records its result in savedPath,
 * and onCardSaved reads that to pick the toast. Message tabs marked locked stay empty until an
 * unlock count is stored for them.
 */
package com.cyrira.lovecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import core.app.common.MediaItem;
import core.app.common.RewardListener;
import core.app.util.ScreenUtil;
import core.common.data.ActionCallback;
import core.common.data.GridElement;
import core.common.data.MessageCategory;
import core.common.ui.MessageFragment;
import core.common.util.AppUtils;
import core.common.util.SettingsStore;

import com.cyrira.components.IconTextSmartTab;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The card editor: the selected photos (laid into a collage template's cells, or the first one
 * filling the card), an optional mask and a message; Save writes the card as a PNG.
 */
public class MainActivity extends BaseActivity {
    /**
     * Card width and height in pixels; cell fractions and the mask are scaled to it.
     */
    static final int CARD_SIZE = 720;
    /**
     * Prefix marking an address inside the app's assets; loadBitmap strips it to get the asset
     * path.
     */
    static final String ASSET = "file:///android_asset/";
    /**
     * Asset image for the extra strip item that offers more templates.
     */
    static final String ADD_MORE = ASSET + "Shape/btn_addmore.png";
    /**
     * The collage templates' data file, integer resource and store key.
     */
    static final String COLLAGE = "Collage";

    /**
     * Templates from Collage.xml, loaded only for photo styles 2 and 8 and null otherwise, so
     * refreshCollageItems must not run for other styles.
     */
    ArrayList<MediaItem> collageItems;
    /**
     * The same object as prefs, assigned in onCreate.
     */
    SettingsStore settingsStore;
    /**
     * Decoded photos in SelectedImages order, minus any that failed to load.
     */
    private final ArrayList<Bitmap> photos = new ArrayList<>();
    private Bitmap mask;
    /**
     * Starts as one cell covering the whole card, so without a template the first photo fills it.
     */
    private List<GridElement> cells = Collections.singletonList(new GridElement(0, 0, 1, 1));
    /**
     * The last tapped message, or null for a card with no text.
     */
    private String message;
    /**
     * The latest rendered card, replaced by each drawCard; saveCard writes this bitmap.
     */
    private Bitmap cardBitmap;
    /**
     * Set by saveCard: the written file's path, or null when writing failed.
     */
    private String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupBaseViews();
        settingsStore = prefs;
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.txtTitle)).setText(extras.getString("CategoryName"));
        // Addresses that cannot be read are dropped, so photos can end up shorter than the array,
        // or empty.
        for (String address : extras.getStringArray("SelectedImages")) {
            Bitmap photo = loadBitmap(address);
            if (photo != null) {
                photos.add(photo);
            }
        }
        String maskPath = extras.getString("MASK_INDEX");
        if (maskPath != null) {
            mask = loadBitmap(maskPath);
        }
        // A missing PhotoStyle reads as 0, which shows no template strip.
        int style = extras.getInt("PhotoStyle");
        if (style == 2 || style == 8) {
            collageItems = MediaItem.loadAll(this, COLLAGE + ".xml");
            findViewById(R.id.collageScroll).setVisibility(View.VISIBLE);
            // Needs collageItems, so it must come after the load above.
            refreshCollageItems();
        }
        setupMessageTabs();
        // Draws once at start so the card shows before any choice is made.
        drawCard();
    }

    /**
     * Reads an asset address, a file path or a file: or content: Uri; null when it can't be read.
     */
    Bitmap loadBitmap(String address) {
        // Chosen by prefix: an asset address drops the prefix and opens from assets, an absolute
        // path opens as a file, and anything else is parsed as a Uri for the content resolver; the
        // stream is closed either way.
        try (InputStream in = address.startsWith(ASSET) ? getAssets().open(address.substring(ASSET.length()))
                : address.startsWith("/") ? new FileInputStream(address)
                : getContentResolver().openInputStream(Uri.parse(address))) {
            // decodeStream returns null for data that is not an image, which callers treat like a
            // read failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            logEvent("error", "load_image", address);
            return null;
        }
    }

    /**
     * Shows max(stored, bundled) templates, then the add-more item while more remain.
     */
    void refreshCollageItems() {
        LinearLayout strip = findViewById(R.id.collageStrip);
        strip.removeAllViews();
        int bundled = getResources().getInteger(getResources().getIdentifier(COLLAGE, "integer", getPackageName()));
        // E.g. stored 3, bundled 5 and 12 templates gives count 5; a stored 20 would be capped at
        // 12.
        int count = Math.min(Math.max(settingsStore.getInt(COLLAGE), bundled), collageItems.size());
        StickerSelectCallback callback = new StickerSelectCallback(this, COLLAGE);
        int size = (int) (64 * ScreenUtil.density(this));
        // Adds one slot for the add-more item only while templates are still hidden, e.g. count 5
        // of 12 gives 6 views and 12 of 12 gives 12.
        int shown = count < collageItems.size() ? count + 1 : count;
        for (int i = 0; i < shown; i++) {
            // The extra slot gets the add-more image and null cells.
            final String path = i < count ? collageItems.get(i).path : ADD_MORE;
            final List<GridElement> elements = i < count ? collageItems.get(i).cells : null;
            final Bitmap thumb = loadBitmap(path);
            ImageView view = new ImageView(this);
            view.setImageBitmap(thumb);
            // The card is read when the click happens, so the callback gets the card as it is
            // drawn at that moment.
            view.setOnClickListener(v -> callback.onStickerSelected(thumb, path, elements, cardBitmap));
            strip.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }

    /**
     * Switches the layout to the given cells and redraws; thumb is not used here.
     */
    void applySelection(Bitmap thumb, List<GridElement> elements) {
        cells = elements;
        drawCard();
    }

    /**
     * One tab per message category; a locked one with no unlock stored shows its lock and an
     * empty page.
     */
    private void setupMessageTabs() {
        // Final, like locked, so the tab click listener can still read them after this method
        // returns.
        final ArrayList<MessageCategory> categories = new ArrayList<>();
        final IconTextSmartTab tab = findViewById(R.id.messageTabs);
        try (InputStream in = getAssets().open("Messages.json")) {
            // The \A delimiter makes next() return the whole stream as one string.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // Lock flags by tab position, shared with the click listener and passed on to
            // UnlockTabCallback.
            final boolean[] locked = new boolean[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ArrayList<String> messages = new ArrayList<>();
                JSONArray texts = o.getJSONArray("messages");
                for (int j = 0; j < texts.length(); j++) {
                    messages.add(texts.getString(j));
                }
                MessageCategory category = new MessageCategory(o.getString("name"), messages.size(), messages);
                categories.add(category);
                // Locked only if the JSON marks it so and its key, e.g. MessageStoreLove for a
                // category named Love, still reads 0.
                locked[i] = o.optBoolean("locked") && settingsStore.getInt("MessageStore" + category.name) == 0;

                // Inflated against the tab container for its layout params but not attached;
                // addTab does the attaching.
                View tabView = getLayoutInflater().inflate(R.layout.message_tab, tab.getTabViews(), false);
                ((TextView) tabView.findViewById(R.id.tabText)).setText(category.name);
                tabView.findViewById(R.id.image_lock).setVisibility(locked[i] ? View.VISIBLE : View.GONE);
                ListView page = new ListView(this);
                // Tapping a message stores it and redraws; a locked page has no adapter, so there
                // is nothing to tap.
                page.setOnItemClickListener((parent, view, position, id) -> {
                    message = (String) parent.getItemAtPosition(position);
                    drawCard();
                });
                if (!locked[i]) {
                    MessageFragment.bindMessages(page, category);
                }
                tab.addTab(tabView, page);
            }
            // Only a tab still flagged as locked starts the unlock flow.
            tab.setOnTabClickListener(position -> {
                if (locked[position]) {
                    new UnlockTabCallback(this, categories, position, tab, locked).onAction();
                }
            });
        } catch (Exception e) {
            // Any read or parse failure is rethrown unchecked, so a broken Messages.json stops the
            // screen during onCreate.
            throw new IllegalStateException("Cannot read Messages.json", e);
        }
    }

    /**
     * Draws the photos into the cells (repeating them when there are fewer), masks them, then
     * writes the message near the bottom.
     */
    void drawCard() {
        // Photos and mask go on a transparent layer first, so the mask cuts only the photos and
        // not the white background.
        Bitmap layer = Bitmap.createBitmap(CARD_SIZE, CARD_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        // Cells beyond the photo count reuse photos by index modulo, e.g. 2 photos in 4 cells draw
        // photo 0, 1, 0, 1; with no photos nothing is drawn.
        for (int i = 0; i < cells.size() && !photos.isEmpty(); i++) {
            GridElement e = cells.get(i);
            // Each photo is stretched to its cell without keeping its aspect ratio, e.g. cell 0.5
            // 0 1 0.5 maps to 360,0 through 720,360.
            canvas.drawBitmap(photos.get(i % photos.size()), null, new RectF(e.left * CARD_SIZE, e.top * CARD_SIZE, e.right * CARD_SIZE, e.bottom * CARD_SIZE), null);
        }
        if (mask != null) {
            Paint paint = new Paint();
            // DST_IN keeps layer pixels only where the mask is opaque, scaled by the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, new RectF(0, 0, CARD_SIZE, CARD_SIZE), paint);
        }
        Bitmap card = Bitmap.createBitmap(CARD_SIZE, CARD_SIZE, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(card);
        // White goes under the layer so masked-out areas come out white rather than transparent in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(layer, 0, 0, null);
        if (message != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(200, 0, 60));
            paint.setTextSize(40);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centered horizontally, with the baseline 60 px above the bottom edge; drawText does
            // not wrap long text.
            canvas.drawText(message, CARD_SIZE / 2f, CARD_SIZE - 60, paint);
        }
        // Set before the view, so saveCard and the template callback use the same bitmap that is
        // shown.
        cardBitmap = card;
        ((ImageView) findViewById(R.id.cardImage)).setImageBitmap(card);
    }

    public void onSaveClick(View view) {
        new SaveCardTask(this).execute();
    }

    /**
     * Runs on SaveCardTask's background thread: touches no views.
     */
    void saveCard() {
        // The millisecond timestamp in the name keeps one save from overwriting another.
        File file = new File(AppUtils.getSaveFolder(this), "Card_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            savedPath = file.getPath();
        } catch (IOException e) {
            // Any write failure leaves null, which onCardSaved reports as not saved.
            savedPath = null;
        }
    }

    void onCardSaved() {
        // card_saved gets the path as its format argument.
        String text = savedPath != null ? getString(R.string.card_saved, savedPath) : getString(R.string.card_not_saved);
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * onSelection is not used; each call asks for the interstitial, which BaseActivity skips for
     * premium users.
     */
    void showInterstitial(boolean onSelection) {
        showInterstitialAd();
    }

    void showRewardDialog(String title, ArrayList<String> previews, ActionCallback callback) {
        // Adapts the ActionCallback to the RewardListener the base popup expects; the cast selects
        // the BaseActivity overload rather than this one.
        showRewardDialog(title, previews, (RewardListener) callback::onAction);
    }

    /**
     * Like showRewardDialog, but previews the messages as padded text rows instead of thumbnails.
     */
    void showUnlockDialog(String title, ArrayList<String> messages, ActionCallback callback) {
        ArrayList<View> items = new ArrayList<>();
        for (String text : messages) {
            TextView view = new TextView(this);
            view.setText(text);
            // Padding is in pixels, not dp.
            view.setPadding(16, 8, 16, 8);
            items.add(view);
        }
        showRewardPopup(title, items, callback::onAction);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back closes an open reward popup and clears popup, keeping this screen.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
                return true;
            }
            // Otherwise goes back to HomeActivity with GoHome set, and finishes this editor.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("GoHome", true);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
