/*
 * Runs the photo-in-frame editor screen: it decodes a frame image from assets, lets the user load
 * a photo from the gallery or the camera into a movable image view, and adds draggable stickers
 * and text bubbles into main_frm. Results from the picker activities arrive in onActivityResult,
 * which dispatches by request code to SetImageView, the sticker loader or the frame reloader, and
 * a new photo or frame moves the photo to the frame's first visible pixel through placeInFrame.
 * Stickers and bubbles are kept in mViews, and the one being edited of each kind is held in
 * mCurrentView and mCurrentEditTextView. save renders main_frm to a PNG under external storage and
 * opens the viewer activity, and an interstitial ad is recreated on each resume and shown after a
 * save.
 */
package williams.softtech.familyphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

import williams.softtech.hscroll.HorizontalListView;
import williams.softtech.sticker.Will_STech_StickerView;
import williams.softtech.text.sticker.Will_STech_BubbleInputDialog;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;
import williams.softtech.text.sticker.Will_STech_ColoPicker;
import williams.softtech.util.Will_STech_MultiTouchListener;

/**
 * Editor activity; every clickable toolbar icon routes to the single onClick below.
 */
public class Will_STech_ImageEditing extends Activity implements View.OnClickListener {

    /**
     * Loading dialog created in placeInFrame and dismissed when the pixel scan ends.
     */
    Dialog alertDialog;
    /**
     * Static, so get_view can set it without an instance; holds the id of the view passed to
     * get_view.
     */
    public static int cur_pos;
    public static View c_view;
    private ImageView iv_frames, iv_gallery, iv_camera, iv_brightness, iv_text, iv_sticker, iv_ff, ivImg,
            ivSave, ivFrm;
    private Context mContext;
    RelativeLayout main_frm;
    Bitmap bitmap;
    Bitmap bitmapSticker;
    /**
     * Stickers and bubbles in the order they were added; onTop moves an entry to the end, and
     * delete removes it here and from main_frm.
     */
    private ArrayList<View> mViews;

    /**
     * Starts as the theme index read in onCreate, then is reused for the sticker or frame index
     * returned by the pickers.
     */
    int position = 0;
    /**
     * True while the seek bar row is hidden; the brightness icon flips it and the text icon resets
     * it to true.
     */
    boolean seek = true;
    boolean tLay = true;
    boolean over = true;
    private SeekBar seekOpacity;
    LinearLayout seekLay;
    AssetManager assetManager;
    /**
     * Last colour chosen in any colour grid; new bubbles, edited bubbles, the popup text field and
     * sticker tinting all read it.
     */
    private int mPickedColor = Color.BLACK;
    /**
     * Index into font, set by the font list dialog and the horizontal font list in the popup.
     */
    int fontFamily = 0;
    public static int fontfam;
    SharedPreferences.Editor edit;
    SharedPreferences mypref;
    EditText txtSticker;
    String json;
    JSONArray contacts;
    InputStream frameStream = null;
    private String mCurrentPhotoPath;
    /**
     * Camera output file, static; opencamera sets it before launching the capture intent.
     */
    public static File mFileTemp;
    /**
     * True between onPause and onResume; the save handler shows the ad only when it is false.
     */
    private boolean isPause = false;
    /**
     * Request codes for the gallery chooser and the camera capture intent, matched in
     * onActivityResult.
     */
    private int PICK_IMAGE = 1;
    private int REQUEST_CAMERA = 2;
    /**
     * Uri of the last photo: set to the camera file before capture, or to the gallery result, and
     * handed to SetImageView.
     */
    Uri output;
    /**
     * Set by SetImageView once a photo has been loaded; a frame change re-runs placeInFrame only
     * when it is true.
     */
    boolean set = false;
    /**
     * Asset file names of the sticker folder, filled by loadAsset and indexed by the position the
     * sticker list returns.
     */
    private String[] stickerdata;
    private Will_STech_StickerView mCurrentView;
    /**
     * Used both as the request code and as the result code the sticker list must return.
     */
    int STICKER = 10;
    public static int sposition;

    Will_STech_BubbleInputDialog mBubbleInputDialog;
    private Will_STech_BubbleTextView mCurrentEditTextView;
    /**
     * Static; save assigns the PNG file it writes here before the viewer activity starts.
     */
    public static File resultingfile;

    private com.facebook.ads.InterstitialAd interstitialAd;
    Bitmap bikeBitmap;

    /**
     * Destroys any previous ad object, creates a new one from the unit id string resource and
     * starts an asynchronous load; the listener callbacks do nothing.
     */
    public void loadInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(),
                getResources().getString(R.string.intertial));
        // Set the adListener
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Interstitial ad failed to load
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }
        });

        // Loading completes later; onClick calls show inside a try block, so a save before the ad
        // is ready just shows nothing.
        interstitialAd.loadAd();
    }

    @Override
    protected void onPause() {
        // Set before the ad is destroyed, so a save handled while paused does not call show on the
        // destroyed ad.
        isPause = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and then a fresh ad is requested, pairing with the destroy in onPause.
        isPause = false;
        loadInterstitial();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // onPause destroys the current ad and onResume creates a new one, so each resumed period
        // works with a fresh instance; loadInterstitial destroys the one it replaces.
        loadInterstitial();
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window, on top of the keep-screen-on flag added after the
        // layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_image_editing);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        main_frm = (RelativeLayout) findViewById(R.id.main_frm);

        // The theme index comes from a static field of the theme grid, so that screen must have
        // set it before this activity starts.
        position = Will_STech_ThemeGrid.position;

        mViews = new ArrayList<View>();

        mContext = getApplicationContext();

        assetManager = getAssets();

        try {
            // On IOException bitmap stays null, ivFrm gets a null bitmap and placeInFrame would
            // then have no frame to scan.
            frameStream = assetManager.open(Will_STech_ThemeGrid.themePaths.get(position));
            bitmap = BitmapFactory.decodeStream(frameStream);
            frameStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        ivFrm = (ImageView) findViewById(R.id.iv_frm);
        ivFrm.setImageBitmap(bitmap);

        mypref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        edit = mypref.edit();

        try {
            // Reads the whole JSON asset in one go, sizing the buffer from available(), and
            // decodes it as UTF-8 into json.
            InputStream is = assetManager.open("an_layout.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        ivImg = (ImageView) findViewById(R.id.iv_img);
        // Lets the user drag and pinch the photo view before any photo is loaded.
        ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());

        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_gallery.setOnClickListener(this);

        iv_sticker = (ImageView) findViewById(R.id.iv_Sticker);
        iv_sticker.setOnClickListener(this);

        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);

        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);

        iv_frames = (ImageView) findViewById(R.id.iv_frames);
        iv_frames.setOnClickListener(this);

        font = null;
        try {
            // All asset files under "fonts" form the static list. fontFamily is the index into
            // it, and paths are built as "fonts/" + name.
            font = getApplicationContext().getAssets().list("fonts");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        seekLay = (LinearLayout) findViewById(R.id.seekLay);
        seekOpacity = (SeekBar) findViewById(R.id.seekBike);
        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ivImg != null) {
                    // Uses the int overload of ImageView.setAlpha, which takes 0 to 255, so the
                    // bar's maximum in the layout bounds how opaque the photo can be.
                    ivImg.setAlpha(progress);
                }

            }
        });

        // One shared dialog for re-editing bubbles; a bubble's onClick hands it the bubble, and
        // onComplete gets that bubble back as v.
        mBubbleInputDialog = new Will_STech_BubbleInputDialog(this);
        mBubbleInputDialog.setCompleteCallBack(new Will_STech_BubbleInputDialog.CompleteCallBack() {

            @Override
            public void onComplete(View v, String inputTxt) {
                Will_STech_BubbleTextView bt = (Will_STech_BubbleTextView) v;
                bt.setText(inputTxt);
                bt.setTextColor(mPickedColor);
                // Edited bubbles take the picked colour and font index, as new bubbles do.
                Typeface tfs = Typeface.createFromAsset(getAssets(), "fonts/" +font[fontFamily]);
                bt.setTextTypeface(tfs);
            }
        });
    }

    /**
     * Opaque blue in ARGB; edited bubbles take mPickedColor instead.
     */
    public static int mpickcol = 0xFF0000FF;

    /**
     * Shows a full-width colour grid; choosing a cell stores the colour and tints the popup's text
     * field, so popupDisplay must have run first to set txtSticker.
     */
    public void btn_color() {
        GridView gridColorPicker = (GridView) Will_STech_ColoPicker.getColorPicker(this);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(gridColorPicker);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Height is the screen height minus status bar, frame padding and 50 px; for a 1080x1920
        // screen with a 63 px status bar and no padding that is 1920 - 63 - 50 = 1807.
        dialog.getWindow().setLayout(getScreenSize().x,
                getScreenSize().y - getStatusBarHeight() - main_frm.getPaddingTop() - main_frm.getPaddingBottom() - 50);

        gridColorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's items are boxed colour ints, unboxed by the cast.
                mPickedColor = (int) parent.getItemAtPosition(position);
                txtSticker.setTextColor(mPickedColor);
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    private Point getScreenSize() {
        // Display.getSize reports the display's usable size in pixels.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        return screenSize;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Asset font file names, filled once in onCreate; every Typeface.createFromAsset call builds
     * its path from an entry here.
     */
    public static String font[];

    /**
     * List dialog of all font names; a tap stores the index in fontFamily and applies the typeface
     * to the popup text field.
     */
    public void btn_font() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Will_STech_ImageEditing.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.will_stech_neev_list, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        ListView lv = (ListView) dialogLayout.findViewById(R.id.listView1);
        ArrayAdapter<String> list = new ArrayAdapter<String>(Will_STech_ImageEditing.this,
                android.R.layout.simple_list_item_1, font) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // Sets every row to 15 sp regardless of the default item layout size.
                tv.setTextSize(15);
                return view;
            }
        };
        lv.setAdapter(list);
        dialog.show();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontFamily = position;
                dialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font[position]);
                txtSticker.setTypeface(typeface);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                opencamera();
                break;
            case R.id.iv_gallery:
                openGallery();
                break;
            case R.id.iv_frames:

                Intent frameIntent = new Intent(this, Will_STech_PickThemeGrid.class);
                // 12 serves as the request code and as the result code checked in onActivityResult
                // for a chosen frame.
                startActivityForResult(frameIntent, 12);

                break;

            case R.id.iv_Sticker:

                Intent stickerIntent = new Intent(this, Will_STech_StickerList.class);
                startActivityForResult(stickerIntent, STICKER);

                break;

            case R.id.iv_brightness:

                // Toggles the opacity bar row; INVISIBLE keeps its layout space while hidden.
                if (seek) {
                    seekLay.setVisibility(View.VISIBLE);
                    seek = false;
                } else {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }

                over = true;

                break;

            case R.id.iv_text:
                // A new popup is built on every tap, which also replaces txtSticker with the new
                // popup's field.
                popupDisplay().showAtLocation(iv_text, Gravity.CENTER, 20, 20);

                // Hides the opacity bar if it is showing, so only the text popup is active.
                if (!seek) {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }

                over = true;
                break;

            case R.id.ivSave:
                // The composition is saved before the ad is shown; any exception from show is
                // caught and ignored.
                this.save();
                try {
                    if (!isPause) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {

                }
                break;

            default:
                break;
        }
    }

    /* popup for text */
    public PopupWindow popupDisplay() {
        // Builds the text popup: close button, add-text button, colour button and a horizontal
        // font list, all acting on the popup's EditText.
        final PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.will_stech_popup, null);

        ImageView btnClose = (ImageView) popupView.findViewById(R.id.popClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ImageView btntxtSticker = (ImageView) popupView.findViewById(R.id.btntxtSticker);
        // Stored in the field, so btn_color, btn_font and addBubble all act on this popup's text
        // field.
        txtSticker = (EditText) popupView.findViewById(R.id.txtSticker);
        btntxtSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and adds nothing; the popup is dismissed in both
                // cases.
                if (txtSticker.getText().toString().length() == 0) {
                    Toast.makeText(Will_STech_ImageEditing.this, "enter text", Toast.LENGTH_SHORT).show();

                } else {
                    addBubble(txtSticker.getText().toString());
                }
                popupWindow.dismiss();
            }
        });

        ImageView popColor = (ImageView) popupView.findViewById(R.id.popColor);
        popColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_color();
            }
        });

        HorizontalListView hlv = (HorizontalListView) popupView.findViewById(R.id.hListView);
        hlv.setAdapter(new Will_STech_FontAdapter(font, this));
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same effect as a tap in btn_font, but the popup stays open.
                fontFamily = position;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font[position]);
                txtSticker.setTypeface(typeface);
            }
        });

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        // Focusable so the EditText inside can take keyboard input.
        popupWindow.setFocusable(true);

        // Half the screen width, and 20 px less in height; a 1080 px wide screen gives a 540 x 520
        // popup.
        popupWindow.setWidth(deviceWidth / 2);
        popupWindow.setHeight((deviceWidth / 2) - 20);

        // A background drawable is set so touches outside the focusable popup dismiss it, while
        // the transparent colour leaves the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setContentView(popupView);

        return popupWindow;
    }

    /**
     * Takes both the current sticker and the current bubble out of edit mode; the nulls cover the
     * case where none has been added yet.
     */
    public void mainTouch(View view) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
    }

    /** Adds a text bubble sticker with the given message */
    private void addBubble(String msg) {
        // Measures the text with a throwaway TextView's default paint to size the bubble's
        // transparent backing bitmap.
        int tw = 0, th = 0;

        final Will_STech_BubbleTextView bubbleTextView = new Will_STech_BubbleTextView(this, -1, 0L);

        TextView v = new TextView(this);
        v.setText(msg);

        String textcontent = v.getText().toString();

        Rect bounds = new Rect();
        v.getPaint().getTextBounds(textcontent, 0, textcontent.length(), bounds);
        th = bounds.height();
        tw = bounds.width();

        // For a measured width of 30 the result is 100; for 120 it is 120 + 200 = 320.
        if (tw < 50)
            tw = 100;
        else if (tw >= 50)
            tw = tw + 200;
        else if (tw >= 100)
            tw = tw + 250;
        else if (tw >= 150)
            tw = tw + 350;
        else if (tw >= 200)
            tw = tw + 400;
        else if (tw >= 250)
            tw = tw + 450;
        else if (tw >= 300)
            tw = tw + 600;
        else
            tw = 0;

        bubbleTextView.setText(msg);
        bubbleTextView.setTextColor(mPickedColor);
        txtSticker.setTextColor(mPickedColor);
        // The bitmap is 70 px taller than the text; for text 22 px high the bitmap is tw x 92,
        // fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(tw, th + 70, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);

        bubbleTextView.setImageBitmap(bitmap);

        // The font picked last, index 0 by default, is used for the bubble and the popup field
        // alike.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font[fontFamily]);
        bubbleTextView.setTextTypeface(typeface);
        txtSticker.setTypeface(typeface);

        bubbleTextView.setOperationListener(new Will_STech_BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the bubble from both the tracking list and the layout, keeping them in
                // step.
                mViews.remove(bubbleTextView);
                main_frm.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(Will_STech_BubbleTextView bubbleTextView) {
                // Moves edit mode from the bubble held before to the tapped one.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(Will_STech_BubbleTextView bubbleTextView) {
                // Opens the shared input dialog on this bubble; its onComplete callback in
                // onCreate applies the new text, colour and font.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog.show();
            }

            @Override
            public void onTop(Will_STech_BubbleTextView bubbleTextView) {
                // Only the order inside mViews changes here; main_frm's child order is not
                // touched. remove takes the int index, and add appends.
                int position = mViews.indexOf(bubbleTextView);
                // Already last, so nothing to move.
                if (position == mViews.size() - 1) {
                    return;
                }

                mViews.add(mViews.remove(position));
            }
        });

        // The bubble view fills the whole frame layout and places its content within itself.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        main_frm.addView(bubbleTextView, layoutParams);
        mViews.add(bubbleTextView);
        // The new bubble becomes the one in edit, and any sticker or earlier bubble leaves edit
        // mode.
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Leaves edit mode on both current items, then marks this bubble as the current one in edit.
     */
    private void setCurrentEdit(Will_STech_BubbleTextView bubbleTextView) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Captures main_frm as shown, writes it as a PNG under a folder named after the app, and opens
     * the viewer on success.
     */
    public void save() {

        // Both current items leave edit mode before the capture, so the saved image shows them as
        // they look outside edit mode.
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        // The opacity bar is hidden so it does not appear in the capture.
        seekLay.setVisibility(View.INVISIBLE);
        main_frm.setDrawingCacheEnabled(true);
        main_frm.buildDrawingCache();
        // The capture is scaled to a fixed 800 x 480 whatever main_frm's size; a 1080 x 1300
        // layout is stretched to that shape.
        Bitmap bitm = Bitmap.createScaledBitmap(main_frm.getDrawingCache(), 800, 480, true);

        String folder = getResources().getString(R.string.app_name);

        try {
            // The folder sits at the root of external storage and mkdirs creates any missing
            // parent folders.
            File root = new File(Environment.getExternalStorageDirectory().toString() + "/" + folder);
            root.mkdirs();

            // Names run from Image-0 to Image-9999. A name that already exists is drawn again, so
            // an earlier save is never overwritten.
            Random generator = new Random();
            do {
                resultingfile = new File(root, "Image-" + generator.nextInt(10000) + ".png");
            } while (resultingfile.exists());
            // try-with-resources closes the stream after the explicit close; a write error logs
            // and shows a failure toast.
            try (FileOutputStream out = new FileOutputStream(resultingfile)) {

                bitm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Toast.makeText(getApplicationContext(), "The image is saved at :SD/" + folder, Toast.LENGTH_LONG)
                        .show();

                // The viewer opens only after a successful write.
                startActivity(new Intent(this, Will_STech_Show_Image.class));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "The image is not saved", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e1) {

        }
    }

    // open complete gallery
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result returns under PICK_IMAGE with the picked content Uri as the intent
        // data.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    private void opencamera() {
        // The camera writes to a fixed temp file name at the external storage root, so each
        // capture overwrites the previous one.
        mFileTemp = new File(Environment.getExternalStorageDirectory(), Will_STech_InfotechUtilsHelper.TEMP_FILE_NAME);
        output = Uri.fromFile(mFileTemp);
        mFileTemp = new File(output.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the package name plus ".provider", which the manifest's
        // provider must declare.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", mFileTemp));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and earlier the grant flags apply only to Uris in data or ClipData, so
            // the output Uri is also put in ClipData.
            intent.setClipData(ClipData.newRawUri("", FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", mFileTemp)));
        }
        // Lets the camera app write to and read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery: a RESULT_OK intent with a non-null data Uri loads that Uri; anything else is
        // ignored.
        if (requestCode == PICK_IMAGE) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {

                        output = data.getData();
                        SetImageView(output);
                    }
                }

            }

        }

        else if (requestCode == REQUEST_CAMERA) {

            if (resultCode == RESULT_OK) {
                // The camera returns no Uri, so the output set in opencamera is used.
                SetImageView(output);

            }

        }

        else if (requestCode == STICKER && resultCode == STICKER) {

            // The sticker list returns STICKER as its result code with a position extra, which
            // indexes the folder listing re-read here.
            loadAsset();
            position = data.getIntExtra("position", 0);

            try {
                // get input stream
                InputStream ims = getApplicationContext().getAssets()
                        .open(Will_STech_StickerList.assetFolder + "/" + stickerdata[position]);
                // decode image as Bitmap
                bitmapSticker = BitmapFactory.decodeStream(ims);
                ims.close();
            } catch (IOException ex) {
                ex.printStackTrace();

            }
            // The decoded bitmap is handed to a new sticker view.
            addStickerView(bitmapSticker);

        }

        else if (requestCode == 12 && resultCode == 12) {
            // The frame picker's position indexes its own static themePaths list, not the theme
            // grid's.
            position = data.getIntExtra("position", 0);

            assetManager = getAssets();

            try {
                frameStream = assetManager.open(Will_STech_PickThemeGrid.themePaths.get(position));
                bitmap = BitmapFactory.decodeStream(frameStream);
                frameStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            ivFrm.setImageBitmap(bitmap);
            // The photo is re-placed only after one has been loaded through SetImageView.
            if (ivImg != null && set) {
                placeInFrame();
            }

        }
    }

    // shows a loading dialog, then moves the image to the first frame pixel found
    public void placeInFrame() {
        // Shows a spinner dialog, then after 1200 ms scans the frame bitmap on the main thread for
        // the first pixel with alpha over 24 and moves the photo there.
        alertDialog = new Dialog(Will_STech_ImageEditing.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.will_stech_custom_alert);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);

        // Rotates 0 to 350 degrees around the point (20, 20) in pixels, repeating endlessly every
        // 1200 ms until the dialog closes.
        RotateAnimation anim = new RotateAnimation(0.0f, 350.0f, 20, 20);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1200);

        ImageView img = (ImageView) alertDialog.findViewById(R.id.imd_ld);

        img.startAnimation(anim);

        alertDialog.show();

        Handler handler = new Handler(Looper.getMainLooper());
        // The delay lets the dialog appear and the views finish layout before the scan reads
        // ivFrm's size.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                System.gc();
                outer:
                for (int x = 0; x < bitmap.getWidth(); x++) {

                    for (int y = 0; y < bitmap.getHeight(); y++) {

                        final int pixel = bitmap.getPixel(x, y);

                        // The frame is scanned column by column, x outer and y inner, so the first
                        // match is in the leftmost matching column and the topmost pixel of it;
                        // break outer ends both loops at once. A frame pixel is one whose alpha is
                        // above 24.
                        if (Color.alpha(pixel) > 24) {
                            Log.e("xxxxx", "" + x);
                            Log.e("yyyyy", "" + y);
                            // x and y are bitmap pixel coordinates of the frame, scaled to ivFrm,
                            // which stretches the frame over its whole size.
                            ivImg.setX(x * ivFrm.getWidth() / bitmap.getWidth());
                            ivImg.setY(y * ivFrm.getHeight() / bitmap.getHeight());
                            System.gc();
                            alertDialog.dismiss();
                            break outer;
                        }
                    }
                }
                System.gc();
                alertDialog.dismiss();

            }
        }, 1200);

    }

    /**
     * Static helper that records a view and its id in the shared static fields.
     */
    public static void get_view(View view) { // stores the view and its id

        c_view = view;

        cur_pos = view.getId();

    }

    /**
     * Glide loads the image into ivImg asynchronously; placeInFrame's 1200 ms delay runs the frame
     * scan later.
     */
    void SetImageView(Uri uriPath) {
        Glide.with(this).load(uriPath).into(ivImg);
        // A new multi-touch listener replaces the one set in onCreate.
        ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());
        set = true;
        placeInFrame();
    }

    /**
     * Lists the sticker asset folder into stickerdata; on IOException the previous list is kept.
     */
    public void loadAsset() {

        try {
            stickerdata = getApplicationContext().getAssets().list(Will_STech_StickerList.assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in a sticker view covering main_frm, registers its callbacks, adds it to
     * mViews and makes it the one in edit.
     */
    private void addStickerView(final Bitmap bit) {

        final Will_STech_StickerView stickerView = new Will_STech_StickerView(this);
        stickerView.setImageBitmap(bit);
        stickerView.setOperationListener(new Will_STech_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the tracking list and the layout.
                mViews.remove(stickerView);
                main_frm.removeView(stickerView);
            }

            @Override
            public void onEdit(Will_STech_StickerView stickerView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                // The tapped sticker becomes the current one in edit.
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(Will_STech_StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }

                // remove takes the int index and add appends, so only the list order changes, not
                // main_frm's child order.
                mViews.add(mViews.remove(position));
            }

            @Override
            public void onColorClick(final Will_STech_StickerView v) {

                // The same colour grid as btn_color, but the chosen colour recolours this sticker.
                GridView gridColorPicker = (GridView) Will_STech_ColoPicker.getColorPicker(Will_STech_ImageEditing.this);
                final AlertDialog.Builder builder = new AlertDialog.Builder(Will_STech_ImageEditing.this);
                builder.setView(gridColorPicker);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y - getStatusBarHeight()
                        - main_frm.getPaddingTop() - main_frm.getPaddingBottom() - 50);

                gridColorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPickedColor = (int) parent.getItemAtPosition(position);
                        // Passes the bitmap the sticker was created from together with the chosen
                        // colour.
                        v.changeImageColor(bit, mPickedColor);
                        dialog.dismiss();

                    }
                });

            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added on top of the frame, photo and any earlier items, filling the layout.
        main_frm.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Leaves edit mode on both current items, then marks this sticker as the current one in edit.
     */
    private void setCurrentEdit(Will_STech_StickerView stickerView) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);

    }

    public void fontFamily() {

    }

    /* handle backPressed event on Activity */
    public void onBackPressed() {
        // super finishes this activity; the main screen is then started with CLEAR_TOP, which
        // reuses a running instance and closes activities above it.
        super.onBackPressed();
        gotoMain();

    }

    /**
     * Starts the main activity with FLAG_ACTIVITY_CLEAR_TOP from the application context.
     */
    public void gotoMain() {
        Intent intent = new Intent(getApplicationContext(), Will_STech_MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
