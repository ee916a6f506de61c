/*
 * Runs one form screen that collects a field note and posts it to a server as a single multipart
 * request. The note holds text fields, one category from a set of mutually exclusive buttons, up
 * to three photos, optional voice recordings, and phone or typed GPS coordinates. Intent extras
 * choose the mode: a new note, or an edit or copy of an existing note that is first fetched into
 * the form, plus flags that decide how Note_Yadd is built. Photos are shrunk, re-encoded at the
 * seek bar's JPEG quality and written to fixed files; their paths and the per-slot upix flags feed
 * send. Location comes from the fused provider, whose callback exists once fine-location access is
 * held and which runs between onResume and onPause; the save menu item reads the form and calls
 * send, and the server's reply decides whether the screen closes.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.util.FileUtility;
import com.squareup.picasso.Picasso;
import com.brasario.mainbadram.classes.GetRandomCode;
import com.brasario.mainbadram.voicerecorder.MainPresenter;
import com.brasario.mainbadram.voicerecorder.MainRecorderActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Implements LocationListener, but its four callbacks are empty; the phone position arrives
 * instead through the fused client's LocationCallback built in updateLocation.
 */
public class note_create extends AppCompatActivity implements LocationListener {

    static public int[] isVoice = {0,0,0};

    /**
     * Note_Yadd value sent with the note when neither From_Total nor From_Piece is set. It is
     * filled from the ProcessCode extra in init and, in edit or copy mode, overwritten by the
     * fetched note's Note_Yadd. An empty value means the screen was not opened from a process.
     */
    private String noteYaddString = "";
    /**
     * Doure and Pice_code come from intent extras of the same names in init and are sent unchanged
     * as form parts of the same names in send.
     */
    private String Doure;
    private String Pice_code;
    /**
     * ID of the note being edited or copied, taken from the ID extra; it is sent as the ID part
     * and is also what get_one_banners fetches.
     */
    private String currentNoteID = "";
    /**
     * Six measurement fields that send posts as Color, Weight, Numbers, Heigth, Width and Length,
     * and that the fetch in edit or copy mode fills from the same keys.
     */
    private EditText note_create_et_color, note_create_et_weight, note_create_et_how_many,
            note_create_et_height, note_create_et_width, note_create_et_length;
    /**
     * True once fine-location access is known to be granted. onResume starts fused updates only
     * while it is true, and it survives recreation through onSaveInstanceState and
     * updateValuesFromBundle.
     */
    private boolean requestingLocationUpdates = false;

    /**
     * Request code for the voice recorder screen; onActivityResult tells its result apart from the
     * image codes by this value alone.
     */
    private static final int LAUNCH_VOICE_ACTIVITY = 145236;
    /**
     * Folder under the external storage root that holds the camera originals and the re-encoded
     * upload copies. createImageFile and the gallery branch both create it when it is missing.
     */
    private static final String SAVING_PIC_PATH = "/BrasaRio/MainBadram/Images";
    /**
     * Code passed with the WRITE_EXTERNAL_STORAGE request below API 30. onRequestPermissionsResult
     * does not act on it, so after granting, the user taps the button again.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 223;
    /**
     * Code for the camera permission request. Its result only shows a dialog or a toast; the
     * camera opens on the next tap.
     */
    private static final int CAMERA_PERMISSION_CODE = 100;
    /**
     * Bundle key under which requestingLocationUpdates is saved and restored across recreation.
     */
    private static final String REQUESTING_LOCATION_UPDATES_KEY = "reqlocationupdatekey12345note";
    private final static int REQUEST_LOCATION = 1;
    /**
     * Code the fine-location request uses. A grant under this code sets requestingLocationUpdates
     * and builds the location callback.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private final static int TAG_CODE_PERMISSION_LOCATION = 1;
    protected LocationListener locationListener;
    /**
     * Only read in onPause, which unregisters this activity from it when it is non-null and fine
     * location is granted.
     */
    protected LocationManager locationManager;
    LocationManager mLocationManager;
    private String bestProvider;
    private String provider;
    private Criteria criteria;
    /**
     * Thirteen category buttons kept mutually exclusive by the listeners in initRadioGroup rather
     * than by a RadioGroup; the text of the checked one becomes the Cate value.
     */
    private RadioButton abzian;
    private RadioButton bagh;
    private RadioButton dam;
    private RadioButton zeraat;
    private RadioButton zanbour;
    private RadioButton sakhteman;
    private RadioButton sam;
    private RadioButton toyour;
    private RadioButton weed;
    private RadioButton pests;
    private RadioButton learn_farming;
    private RadioButton mashinalat;
    private RadioButton sayer;
    /**
     * Phone number from the Tel_numb extra, sent as the user_tel part.
     */
    private String Tel_numb = "";
    /**
     * Form fields read by saveNoteOnClick. The three entrance GPS fields override the phone fix
     * for the entrance coordinates when they are filled.
     */
    private EditText etNoteTitle, etProductionUnit, etPieceName, etAddress, etDescription, etProductName,
            etThadid, etStrongPoint, etProvince, etCity, etBakhsh, etVillage, etPhoneNumber, etEmail, etElvEntranceGPS, etLatEntranceGPS, etLotEntranceGPS, etPrice;
    /**
     * Bound to btn_send2 in init. The click listener set in onCreate has an empty body, so a save
     * starts from the menu item.
     */
    FloatingActionButton btn_send1;
    /**
     * Gallery buttons for the three picture slots; each opens the picker under request code 1, 2
     * or 3.
     */
    Button btn_select_img1;
    Button btn_select_img2;
    Button btn_select_img3;
    /**
     * Preview views for the three slots. They show the picked or captured picture, or the server's
     * picture in edit and copy mode.
     */
    ImageView detail_img1;
    ImageView detail_img2;
    ImageView detail_img3;
    /**
     * Camera buttons for the three slots; each opens the camera under REQUEST_CAMERA_01, _02 or
     * _03.
     */
    Button btn_select_cam1;
    Button btn_select_cam2;
    Button btn_select_cam3;
    /**
     * Paths of the re-encoded image files for slots one to three. onActivityResult sets them and
     * send receives them as pic1Address to pic3Address, but uploads a path only when the matching
     * upix flag is 1.
     */
    private String patch = "";
    private String patch2 = "";
    private String patch3 = "";
    private String cate = "";
    /**
     * Name of the last temporary file made by createImageFile.
     */
    private String Created_Image_name = "";
    private View v;
    /**
     * Request codes for the three camera slots. They must differ from the gallery codes 1 to 3,
     * from 2296 and from LAUNCH_VOICE_ACTIVITY, because onActivityResult branches on the code
     * alone.
     */
    private int REQUEST_CAMERA_01 = 4;
    private int REQUEST_CAMERA_02 = 5;
    private int REQUEST_CAMERA_03 = 6;
    /**
     * Text of the checked category button, sent as Cate. initRadioGroup starts it at zeraat's
     * text.
     */
    private String textOfRadioBtnSelected = "";
    private Context context;
    /**
     * Built by createLocationRequest and passed to the fused client by startLocationUpdates.
     */
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Null until updateLocation runs, which happens only after fine location is granted. Start and
     * stop are skipped while it is null, so calling them earlier does nothing.
     */
    private LocationCallback locationCallback;
    private Location currentUpdatedLocation;
    /**
     * Built once in initToast so that the server callbacks can show them without constructing new
     * toasts.
     */
    private Toast toastFailed, toastNullResult, toastSuccessful, toastErrorInRegisterNote, toastErrorSavePic, toast3, toast4;
    /**
     * Source tag for each slot: "gal" for a gallery pick, "cam" for a camera shot, or empty when
     * the slot was not filled. send joins the three with commas into Imgage_Source; for example
     * "gal,,cam" when only slots one and three are filled.
     */
    private String wherePic1 = "";
    private String wherePic2 = "";
    private String wherePic3 = "";
    /**
     * Latest fused location as text. The values stay empty until the first fix and are cleared
     * when a null result arrives.
     */
    protected String phoneGPSLatitudeString = "";
    protected String phoneGPSLongitudeString = "";
    protected String phoneGPSElevation = "";
    /**
     * Entrance coordinates used in send. saveNoteOnClick sets each one to the typed value, or to
     * the matching phone value when its field is blank.
     */
    protected String entranceGPSLatitudeString = "";
    protected String entranceGPSLongitudeString = "";
    protected String entranceGPSElevation = "";
    /**
     * Toolbar title. It starts as the create_note string and, in edit or copy mode, is replaced by
     * a prefix plus the Title extra before initToolbar applies it.
     */
    private String toolbarTitleStr;
    private Uri fileUri;
    private TextView tvNoAccessToGPS, tvPhoneGPSLat, tvPhoneGPSLot, tvPhoneGPSElv;
    private CheckBox fullSizeCheckBox;
    /**
     * Mode flags from extras. fromTotal and fromPieceCode pick the Note_Yadd prefix, editNote and
     * copyNote pick the endpoint, and isNoteFromProcess decides whether a result code is returned
     * to the caller.
     */
    protected boolean fromTotal = false;
    protected boolean isNoteFromProcess = false;
    protected boolean fromPieceCode = false;
    protected boolean editNote = false;
    protected boolean copyNote = false;
    /**
     * Paths of recorded voice files. The list is replaced by the recorder's list when the recorder
     * returns OK, and its entries are sent as voice1, voice2 and so on.
     */
    private ArrayList<String> voiceFiles;
    /**
     * Row showing the phone coordinates. It is hidden until access is granted or a fix arrives,
     * and tvNoAccessToGPS is shown in its place until then.
     */
    private LinearLayout llShowPhoneGPS;
    /**
     * Absolute path of the file the camera writes to. One field serves all three slots, so it
     * refers to the file of the most recent createImageFile call.
     */
    private String currentPhotoPath;
    /**
     * Created by initializeProgress, which both send and the edit or copy path call before their
     * request, so that the response callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Per-slot upload flags, set to 1 once a picture for that slot has been processed. send adds
     * the file part and a Upix part only for flagged slots.
     */
    int[] upix = new int[3];

    String[] cates =
            {"\u0632\u0631\u0627\u0639\u062a \u0648 \u0628\u0627\u063a",
                    "\u062f\u0627\u0645 \u0648 \u0637\u06cc\u0648\u0631",
                    "\u0622\u0628\u0632\u06cc\u0627\u0646",
                    "\u0632\u0646\u0628\u0648\u0631\u062f\u0627\u0631\u06cc",
                    "\u0645\u0627\u0634\u06cc\u0646 \u0622\u0644\u0627\u062a",
                    "\u0633\u0627\u06cc\u0631"};  // has 6 number
    String[] cates_code =
            {"1","2","3","4","5","6"};
    /**
     * Chooses the JPEG quality that getBitmapFile uses. Image_Quality starts at 80, and
     * Min_Image_Quality, 40, is applied as the bar's minimum only on API 26 and up.
     */
    SeekBar Seek;
    private TextView Textbelow_seekbar;
    /**
     * Read by getBitmapFile at the moment an image is processed, so moving the bar afterwards does
     * not change files already written.
     */
    private int Image_Quality = 80;
    private int ub = 1;
    private int Min_Image_Quality = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_create);

        // Restores requestingLocationUpdates before anything else, so that onResume sees the saved
        // value after recreation.
        updateValuesFromBundle(savedInstanceState);
        // init must run before the listeners below are attached, since it binds every button and
        // view they use.
        init();

        // Checks for, or asks for, fine location and builds the request. When access is already
        // held, the callback exists by the time onResume starts updates.
        getLocation();

        // Deletes the audio folder, so recordings left from an earlier screen are not picked up
        // with this note.
        deleteSavedVoiceFiles();

        Textbelow_seekbar = findViewById(R.id.Textbelow_seekbar);
        Seek=findViewById(R.id.SekBar);
        Seek.setProgress(Image_Quality);
        Seek.setMax(100);
        // setMin exists only from API 26. On older devices the bar can reach 0, and getBitmapFile
        // then compresses at that value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Seek.setMin(Min_Image_Quality);
        }
        // The label is built from the escaped text with the current quality number placed between
        // its two parts.
        Textbelow_seekbar.setText("\u06a9\u06cc\u0641\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0639\u06a9\u0633: "+String.valueOf(Image_Quality)+" \u062f\u0631\u0635\u062f");
        Seek.incrementProgressBy(10);

        // Keeps Image_Quality and the label in step with the bar on every change, whether it comes
        // from the user or from code.
        Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Textbelow_seekbar.setText("\u06a9\u06cc\u0641\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0639\u06a9\u0633: "+String.valueOf(progress)+" \u062f\u0631\u0635\u062f");
                Image_Quality = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btn_send1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Gallery pick for slot one. Without storage access it only asks for it; with access it
        // opens the picker under request code 1, which onActivityResult handles.
        btn_select_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkStoragePermission()) {

                    requestStoragePermission();

                } else {

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);

                }

            }
        });

        // Same as slot one, but with request code 2.
        btn_select_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkStoragePermission()) {

                    requestStoragePermission();

                } else {

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 2);

                }
            }
        });

        // Same as slot one, but with request code 3.
        btn_select_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkStoragePermission()) {

                    requestStoragePermission();

                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 3);

                }
            }
        });

        // Camera for slot one. It needs camera access first and then storage access, because the
        // photo file is created under external storage; each missing permission is requested, and
        // the tap must then be repeated.
        btn_select_cam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkCameraPermission()) {

                    if (!checkStoragePermission()) {

                        requestStoragePermission();

                    } else {

                        openCamera(REQUEST_CAMERA_01);
                    }

                } else {

                    requestCameraPermission();

                }

            }
        });

        // Same checks as slot one, opening the camera with REQUEST_CAMERA_02.
        btn_select_cam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkCameraPermission()) {

                    if (!checkStoragePermission()) {

                        requestStoragePermission();

                    } else {

                        openCamera(REQUEST_CAMERA_02);
                    }

                } else {

                    requestCameraPermission();

                }

            }
        });

        // Same checks as slot one, opening the camera with REQUEST_CAMERA_03.
        btn_select_cam3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkCameraPermission()) {

                    if (!checkStoragePermission()) {

                        requestStoragePermission();

                    } else {

                        openCamera(REQUEST_CAMERA_03);
                    }

                } else {

                    requestCameraPermission();

                }

            }
        });

    }

    /**
     * Starts the camera app so that it writes full-size output into a new file; cam is the request
     * code that routes the result to a slot. If no app handles ACTION_IMAGE_CAPTURE or the file
     * cannot be made, nothing starts and no message is shown.
     */
    private void openCamera(int cam) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Also sets currentPhotoPath, which the result branch decodes after the camera
                // returns.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.d("mylog", "Exception while creating file: " + ex.toString());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws. A content URI is passed because the camera app runs in
                // another process.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.brasario.mainbadram.fileprovider",
                        photoFile);

                // With EXTRA_OUTPUT set, the camera writes into the file at currentPhotoPath,
                // which is why the result branch decodes that path rather than reading the Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, cam);
            }
        }
    }

    /**
     * Reads every form field, fills in the entrance coordinates and requires a title before
     * handing everything to send. The phone coordinates, image paths, voice list and category come
     * from fields set earlier on the screen.
     */
    private void saveNoteOnClick() {

        // Every field is read as text; empty fields become empty strings and are sent as empty
        // parts.
        String noteTitle = etNoteTitle.getText().toString();
        String noteProvince = String.valueOf(etProvince.getText());
        String noteCity = String.valueOf(etCity.getText());
        String noteBakhsh = String.valueOf(etBakhsh.getText());
        String noteVillage = String.valueOf(etVillage.getText());
        String noteProductionUnit = etProductionUnit.getText().toString();
        String notePieceName = etPieceName.getText().toString();
        String noteAddress = etAddress.getText().toString();
        String noteDescription = String.valueOf(etDescription.getText());
        String noteProductName = etProductName.getText().toString();
        String noteTahdid, noteStrongPoint;

        // A blank entrance field falls back to the phone value. With nothing typed and a fix of
        // 35.1 and 51.4, for example, the entrance pair equals the phone pair, and send receives
        // the same pair twice.
        if (etLotEntranceGPS.getText().toString().matches("")) {
            entranceGPSLongitudeString = phoneGPSLongitudeString;
        } else {
            entranceGPSLongitudeString = etLotEntranceGPS.getText().toString();

        }

        if (etLatEntranceGPS.getText().toString().matches("")) {
            entranceGPSLatitudeString = phoneGPSLatitudeString;
        } else {
            entranceGPSLatitudeString = etLatEntranceGPS.getText().toString();
        }

        if (etElvEntranceGPS.getText().toString().matches("")) {
            entranceGPSElevation = phoneGPSElevation;
        } else {
            entranceGPSElevation = etElvEntranceGPS.getText().toString();
        }

        noteTahdid = etThadid.getText().toString();
        noteStrongPoint = etStrongPoint.getText().toString();
        final String notePrice = etPrice.getText().toString();
        final String notePhoneNumber = etPhoneNumber.getText().toString();
        final String noteEmail = etEmail.getText().toString();

        final String noteLength = note_create_et_length.getText().toString();
        final String noteWidth = note_create_et_width.getText().toString();
        final String noteHeight = note_create_et_height.getText().toString();
        final String noteHowMany = note_create_et_how_many.getText().toString();
        final String noteWeight = note_create_et_weight.getText().toString();
        final String noteColor = note_create_et_color.getText().toString();
        // Joined source tags; for example "cam,gal," when slot three is empty.
        final String noteImageSource = wherePic1 +","+wherePic2+","+wherePic3;

        // An empty title stops the save here with a long toast, and nothing is sent.
        if (noteTitle.equals("")) {
            Toast.makeText(note_create.this, "\u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u0639\u0646\u0648\u0627\u0646 \u0627\u0644\u0632\u0627\u0645\u06cc\u0633\u062a", Toast.LENGTH_LONG).show();
        } else {
            // Both branches call send with identical arguments. The only difference is the short
            // toast shown when the phone latitude is empty.
            if (phoneGPSLatitudeString != null && !phoneGPSLatitudeString.equals("") && !phoneGPSLatitudeString.matches("")) {
                send(noteTitle, textOfRadioBtnSelected, noteProvince, noteCity,
                        noteBakhsh, noteVillage, noteProductionUnit, notePieceName,
                        noteAddress, noteDescription, noteProductName, phoneGPSLatitudeString,
                        phoneGPSLongitudeString, phoneGPSElevation, entranceGPSLatitudeString, entranceGPSLongitudeString,
                        entranceGPSElevation, patch, patch2, patch3, voiceFiles, noteTahdid, noteStrongPoint, notePrice, notePhoneNumber,
                        noteEmail, noteLength, noteWidth, noteHeight, noteHowMany, noteWeight, noteColor, noteImageSource);
            } else {

                send(noteTitle, textOfRadioBtnSelected, noteProvince, noteCity,
                        noteBakhsh, noteVillage, noteProductionUnit, notePieceName,
                        noteAddress, noteDescription, noteProductName, phoneGPSLatitudeString,
                        phoneGPSLongitudeString, phoneGPSElevation, entranceGPSLatitudeString, entranceGPSLongitudeString,
                        entranceGPSElevation, patch, patch2, patch3, voiceFiles, noteTahdid, noteStrongPoint, notePrice, notePhoneNumber,
                        noteEmail, noteLength, noteWidth, noteHeight, noteHowMany, noteWeight, noteColor, noteImageSource);
                Toast.makeText(note_create.this, "\u0627\u0637\u0644\u0627\u0639\u0627\u062a GPS \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u06af\u0631\u062f\u06cc\u062f", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies toolbarTitleStr, so init calls it only after edit or copy mode may have changed the
     * title. It also shows the save-button tap target prompt once, guarded by a flag in the
     * PREFERENCETAPTARGET preferences.
     */
    private void initToolbar() {

        setTitle(toolbarTitleStr);
        Toolbar toolbar = findViewById(R.id.note_create_toolbar);
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu and the home
        // arrow appear on it.
        setSupportActionBar(toolbar);

        // requireNonNull throws right away if setSupportActionBar left no action bar, rather than
        // failing on the next line.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        boolean isFirstRun = getSharedPreferences("PREFERENCETAPTARGET", MODE_PRIVATE)
                .getBoolean("isfirstrun", true);
        // The flag is written with commit, which saves synchronously, before the prompt is shown,
        // so later visits skip the prompt even if the screen closes while it is up.
        if (isFirstRun) {
            getSharedPreferences("PREFERENCETAPTARGET", MODE_PRIVATE)
                    .edit()
                    .putBoolean("isfirstrun", false)
                    .commit();
            new MaterialTapTargetPrompt.Builder(note_create.this)
                    .setPrimaryText(R.string.save_note_primary_tap_target)
                    .setSecondaryText(R.string.secondary_save_note_tap_target)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator())
                    .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                    .setTarget(R.id.iv_action_save_note_for_tap_target)
                    .setIcon(R.mipmap.navigation_accept)
                    .show();

        }

    }

    /**
     * Inflates the menu that holds action_create_note, the item that starts saveNoteOnClick.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.note_create_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The save item starts the save. The home arrow goes through onBackPressed, so a caller
        // that passed ProcessCode still receives RESULT_CANCELED.
        int id = item.getItemId();
        if (id == R.id.action_create_note) {
            saveNoteOnClick();
            return true;
        }

        if (id == android.R.id.home) {

            onBackPressed();
            return true;

        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the multipart body from the given values and the activity's mode fields, chooses the
     * endpoint, posts the request and reacts to the reply. The screen closes only on an "ok"
     * reply, after the user confirms the success dialog.
     */
    private void send(final String noteTitle, final String noteGrouping, final String noteProvince, final String noteCity, final String noteBakhsh,
                      final String noteVillage, final String noteProductionUnit, final String notePieceName,
                      final String noteAddress, final String noteDescription, final String noteProductName,
                      final String phoneLat, final String phoneLong, final String phoneELV,
                      final String entranceLat, final String entranceLong, final String entranceELV,
                      final String pic1Address, final String pic2Address, final String pic3Address,
                      final ArrayList<String> voiceFilesAddress, final String noteTahdid, final String noteStrongPoint, final String notePrice,
                      final String notePhoneNumber, final String noteEmail, final String noteLength, final String noteWidth, final String noteHeight,
                      final String noteHowMany, final String noteWeight, final String noteColor, final String noteImageSource) {


        // Shown before the body is built; the reply callback dismisses it whatever the outcome.
        initializeProgress();

        boolean entranceLatLonBool;
        boolean phoneLatLonBool;

        String entranceLatLon = "";
        String LatLon = "";
        String phoneLatLon = "";

        // Entrance coordinates count only when both latitude and longitude are present. Elevation
        // is appended as a third value when it is given.
        if ((entranceLat.matches("") || entranceLat == null || entranceLat.equals(""))
                || (entranceLong.matches("") || entranceLong == null || entranceLong.equals(""))) {
            entranceLatLonBool = false;
        } else {
            entranceLatLonBool = true;
            if (entranceELV.matches("") || entranceELV == null || entranceELV.equals("")) {
                entranceLatLon = entranceLat + "," + entranceLong;
            } else {
                entranceLatLon = entranceLat + "," + entranceLong + "," + entranceELV;
            }
        }

        // The phone pair follows the same rule as the entrance pair, so a fix without elevation
        // gives just "lat,long".
        if ((phoneLat.matches("") || phoneLat == null || phoneLat.equals(""))
                || ((phoneLong.matches("") || phoneLong == null || phoneLong.equals("")))) {
            phoneLatLonBool = false;
        } else {
            phoneLatLonBool = true;
            if (phoneELV.matches("") || phoneELV == null || phoneELV.equals("")) {
                phoneLatLon = phoneLat + "," + phoneLong;
            } else {
                phoneLatLon = phoneLat + "," + phoneLong + "," + phoneELV;
            }
        }

        // LatLon joins whatever is present, entrance first. For example, entrance 35.1 and 51.2
        // with elevation 1200, and phone 35.0 and 51.0 without elevation, give
        // "35.1,51.2,1200,35.0,51.0". With neither present, LatLon stays empty.
        if ((phoneLatLonBool && entranceLatLonBool)) {
            LatLon = entranceLatLon + "," + phoneLatLon;
        } else if (phoneLatLonBool) {
            LatLon = phoneLatLon;
        } else if (entranceLatLonBool) {
            LatLon = entranceLatLon;
        }

        String noteYadd;

        // One body holds every text part plus the image and voice file parts added below.
        final MultipartFormDataBody body = new MultipartFormDataBody();

        // Username is always the fixed value admin; the other parts carry the intent extras and
        // the form fields.
        body.addStringPart("Username", "admin");
        body.addStringPart("Doure", Doure);
        body.addStringPart("Pice_code", Pice_code);
        body.addStringPart("user_tel", Tel_numb);
        body.addStringPart("ImageName", noteTitle);
        body.addStringPart("Cate", noteGrouping);
        body.addStringPart("Province", noteProvince);
        body.addStringPart("City", noteCity);
        body.addStringPart("Bakhsh", noteBakhsh);
        body.addStringPart("Village", noteVillage);
        body.addStringPart("NameOfFarm", noteProductionUnit);
        body.addStringPart("NameOfPice", notePieceName);
        body.addStringPart("Adress", noteAddress);
        body.addStringPart("Descript", noteDescription);
        body.addStringPart("VegName", noteProductName);
        body.addStringPart("LatLon", LatLon);

        // Each flagged slot adds its file part and a Upix part holding the slot number. With slots
        // one and three set, for example, the body carries myfile, myfile3 and two Upix parts, 1
        // and then 3.
        if(upix[0]==1)
        {
            body.addFilePart("myfile", new File(pic1Address));
            body.addStringPart("Upix", "1");
        }
        if(upix[1]==1)
        {
            body.addFilePart("myfile2", new File(pic2Address));
            body.addStringPart("Upix", "2");
        }
        if(upix[2]==1)
        {
             body.addFilePart("myfile3", new File(pic3Address));
             body.addStringPart("Upix", "3");
        }

        // Dangers and Pest carry the etThadid and etStrongPoint texts; get_one_banners reads the
        // second one back from a key named Pests.
        body.addStringPart("Dangers", noteTahdid);
        body.addStringPart("Pest", noteStrongPoint);
        body.addStringPart("Price", notePrice);
        body.addStringPart("Tell", notePhoneNumber);
        body.addStringPart("Email", noteEmail);
        body.addStringPart("Length", noteLength);
        body.addStringPart("Width", noteWidth);
        body.addStringPart("Heigth", noteHeight);
        body.addStringPart("Numbers", noteHowMany);
        body.addStringPart("Weight", noteWeight);
        body.addStringPart("Color", noteColor);
        body.addStringPart("Imgage_Source", noteImageSource);
        // One file part per recorded voice, named voice1, voice2 and so on by list position; an
        // empty list adds none.
        for (int v = 0; v < voiceFilesAddress.size(); v++) {
            body.addFilePart("voice" + (v + 1), new File(voiceFilesAddress.get(v)));
        }

        // Starts from the ProcessCode value, or from the fetched note's value in edit or copy
        // mode.
        noteYadd = noteYaddString;

        // From_Total wins when both flags are set. In either flagged case, a fresh TOTAL_ or
        // PIECE_ code built from GetRandomCode.getRandomString(8) replaces the process value.
        if (fromTotal) {

            noteYadd = "TOTAL_" + GetRandomCode.getRandomString(8);
            body.addStringPart("Note_Yadd", noteYadd);

        } else if (fromPieceCode) {

            noteYadd = "PIECE_"+ GetRandomCode.getRandomString(8);
            body.addStringPart("Note_Yadd", noteYadd);

        } else {

            body.addStringPart("Note_Yadd", noteYadd);

        }

        String URL;

        // Edit mode posts to the edit endpoint with the note ID and fixed table, time-column,
        // status and page values. Copy mode posts the ID to the copy endpoint, and otherwise the
        // new-note endpoint is used; edit takes precedence if both flags are set.
        if (editNote) {
            body.addStringPart("ID", currentNoteID);
            URL = "https://203.0.113.10/Zima_Dr/Edit_Notes_one_ID.php";
            body.addStringPart("Time_Column", "IMdate");
            body.addStringPart("Table_name", "FarmData");
            body.addStringPart("Is_edited", "0");
            body.addStringPart("Status", "0");
            body.addStringPart("Page", "1");
        } else {

            if (copyNote) {
                body.addStringPart("ID", currentNoteID);
                URL = "https://203.0.113.10/Zima_Dr/copy_banners.php";

            } else {

                URL = "https://203.0.113.10/Zima_Dr/new_banners.php";
            }
        }


        final AsyncHttpPost post = new AsyncHttpPost(URL);
        // A five-second timeout; a request that exceeds it ends in the callback with an exception.
        post.setTimeout(5000);
        post.setBody(body);
        Log.i("yad", "post.setBody(body)");


        // executeString delivers the whole reply body as a string, or an exception, to
        // onCompleted.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                // Dismissed before anything else, so the non-cancelable dialog does not stay up on
                // any outcome, including errors.
                progressDialog.dismiss();
                Log.i("yad", "recieve from the server conditions");

                // A transport error shows the failure toast, and the null-result check below still
                // runs.
                if (e != null) {
                    Log.i("yad", "recieve null from the server conditions");
                    toastFailed.show();
                }
                // A null result shows the null-result toast; otherwise the reply text is matched
                // exactly against the cases below.
                if (result == null) {
                    toastNullResult.show();
                } else {
                    // Only these exact replies are handled; any other text, including one with
                    // extra whitespace, leaves the screen as it is.
                    switch (result) {
                        case "ok":

                            // The success dialog is built inside runOnUiThread, so it is created
                            // on the main thread whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.i("rg1", "returned OK");

                                    new AlertDialog.Builder(note_create.this)
                                            .setMessage(R.string.task_complete_successfully)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    // Only a screen opened with ProcessCode returns
                                                    // RESULT_OK; otherwise the screen just closes.
                                                    if (isNoteFromProcess) {

                                                        Intent returnIntent = new Intent();
                                                        setResult(Activity.RESULT_OK, returnIntent);
                                                    }

                                                    finish();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();

                                }
                            });

                            break;
                        // The replies "no", "error", "enter1" and "null" each show their own
                        // prebuilt toast and leave the form open, so the user can save again.
                        case "no":
                            Log.i("yad", "recieve No from the server conditions");
                            toastErrorInRegisterNote.show();
                            break;
                        case "error":
                            Log.i("yad", "recieve Error from the server conditions");
                            toastErrorSavePic.show();
                            break;
                        case "enter1":
                            Log.i("yad", "connection is set");
                            toast3.show();
                            break;
                        // The string "null" is a separate case from the null result handled above.
                        case "null":
                            Log.i("yad", "connection is set");
                            toast4.show();
                            break;
                    }
                }
            }
        });
    }


    /**
     * Routes results by request code: 2296 reports the all-files access outcome,
     * LAUNCH_VOICE_ACTIVITY collects voice file paths, codes 1 to 3 are gallery picks and codes 4
     * to 6 are camera shots. Each image branch shows the picture, writes a shrunk JPEG copy,
     * records its path, sets the upix flag and tags the slot's source.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Reports the all-files access outcome on return from settings. Only a toast is shown; the
        // user repeats the original tap to continue.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageManager()) {
                Toast.makeText(note_create.this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(note_create.this, R.string.permission_not_granted, Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == LAUNCH_VOICE_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {

                // Takes the list the recorder left in its static fileNames field.
                voiceFiles = MainRecorderActivity.fileNames;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel while MainPresenter's adapter still holds items warns that those files
                // were not received. voiceFiles stays empty, because the voice button cleared it
                // before opening the recorder.
                if (MainPresenter.adapterView.getItemCount() > 0) {
                    Toast.makeText(note_create.this, R.string.not_recieve_voice_files, Toast.LENGTH_LONG).show();
                }
            }
        } else {

            for (int i = 1; i < 4; i++) {


                // Gallery results need RESULT_OK and a non-null Intent, since the picked image's
                // URI comes from data.getData().
                if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK && data != null) {

                    try {

                        // The target folder is created before getBitmapFile writes into it.
                        File directoryForSavePic = new File(Environment.getExternalStorageDirectory() + SAVING_PIC_PATH);

                        if(!directoryForSavePic.exists()) {
                            directoryForSavePic.mkdirs();
                        }

                        final Uri img = data.getData();
                        // Opening the URI throws FileNotFoundException for a missing or unreadable
                        // item; that reaches the outer catch, which shows an error toast and
                        // returns.
                        InputStream imageStream = getContentResolver().openInputStream(img);
                        // The full-resolution bitmap is shown in the slot's view and then passed
                        // to ImageResizer with the limit 307200 before re-encoding.
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(img, projection, null, null, null);
                        cursor.moveToFirst();
                        cursor.getColumnIndex(projection[0]);

                        // Errors in resizing are only printed. The view may then already show the
                        // new picture while patch and upix keep their previous values.
                        try {

                            if (requestCode == 1) {

                                detail_img1.setImageBitmap(selectedImage);

                                // The suffix g1 gives the fixed name reduces_file_g1, so picking
                                // again for slot one overwrites the same file.
                                Bitmap out = ImageResizer.reduceBitmapSize(selectedImage, 307200);
                                File file = getBitmapFile(out, "g1");
                                patch = file.getPath();
                                // Marks slot one for upload; send reads this flag, not whether
                                // patch is empty.
                                upix[0] = 1;

                                wherePic1 = "gal";

                            } else if (requestCode == 2) {

                                detail_img2.setImageBitmap(selectedImage);

                                Bitmap out = ImageResizer.reduceBitmapSize(selectedImage, 307200);
                                File file = getBitmapFile(out, "g2");
                                patch2 = file.getPath();
                                upix[1] = 1;

                                wherePic2 = "gal";


                            } else if (requestCode == 3) {

                                detail_img3.setImageBitmap(selectedImage);

                                Bitmap out = ImageResizer.reduceBitmapSize(selectedImage, 307200);
                                File file = getBitmapFile(out, "g3");
                                patch3 = file.getPath();
                                upix[2] = 1;

                                wherePic3 = "gal";

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (FileNotFoundException e) {

                        Toast.makeText(note_create.this, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0635\u0648\u06cc\u0631", Toast.LENGTH_LONG).show();
                        return;

                    }

                } else if ((requestCode == REQUEST_CAMERA_01 || requestCode == REQUEST_CAMERA_02 || requestCode == REQUEST_CAMERA_03) && resultCode == Activity.RESULT_OK) {

                    // setPic shows a downsampled, rotated preview; the file is then decoded again
                    // at full size to make the upload copy.
                    if (requestCode == REQUEST_CAMERA_01) {

                        setPic(detail_img1);

                        final Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);


                        // The suffix c1 keeps camera copies apart from gallery copies of the same
                        // slot, but the later result still replaces patch for that slot.
                        Bitmap out = ImageResizer.reduceBitmapSize(bitmap, 307200);
                        File file = getBitmapFile(out, "c1");
                        patch = file.getPath();
                        upix[0] = 1;

                        wherePic1 = "cam";

                    } else if (requestCode == REQUEST_CAMERA_02) {

                        setPic(detail_img2);

                        final Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);

                        Bitmap out = ImageResizer.reduceBitmapSize(bitmap, 307200);
                        File file = getBitmapFile(out, "c2");
                        patch2 = file.getPath();
                        upix[1] = 1;

                        wherePic2 = "cam";


                    } else if (requestCode == REQUEST_CAMERA_03) {

                        setPic(detail_img3);

                        final Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);

                        Bitmap out = ImageResizer.reduceBitmapSize(bitmap, 307200);
                        File file = getBitmapFile(out, "c3");
                        patch3 = file.getPath();
                        upix[2] = 1;

                        wherePic3 = "cam";

                    }
                }

            }
        }
    }

    /**
     * Compresses bm as JPEG at Image_Quality into memory, then writes the bytes to reduces_file_
     * plus suffix in the images folder. Write errors are printed and the File is still returned,
     * so callers get a path whether or not the bytes were written.
     */
    private File getBitmapFile(Bitmap bm, String suffix) {

        final File file = new File(Environment.getExternalStorageDirectory() + SAVING_PIC_PATH,
                "reduces_file_" + suffix);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The quality comes from the seek bar at this moment; 80 keeps more detail and a larger
        // file than 40.
        bm.compress(Bitmap.CompressFormat.JPEG, Image_Quality, bos);
        byte[] bitmapData = bos.toByteArray();

        try {
            // createNewFile leaves an existing file in place and FileOutputStream truncates it, so
            // an earlier copy with the same suffix is overwritten.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }


    /**
     * Reads the launch extras, binds the views, builds the toasts and category buttons, and sets
     * the mode flags; for edit or copy it starts fetching the note. Order matters: the toasts,
     * buttons and progress dialog must exist before the fetch callback uses them, and the title
     * must be final before initToolbar.
     */
    private void init() {


        Intent i = getIntent();
        // getStringExtra returns null for an absent extra, so these fields can be null when send
        // adds them as parts.
        Doure = i.getStringExtra("Doure");
        Pice_code = i.getStringExtra("Pice_code");
        Tel_numb = i.getStringExtra("Tel_numb");

        etNoteTitle = findViewById(R.id.detail_title1);

        etProductionUnit = findViewById(R.id.detail_farmName);
        etPieceName = findViewById(R.id.detail_piceName);
        etAddress = findViewById(R.id.detail_Adress);
        etProductName = findViewById(R.id.detail_product);
        etThadid = findViewById(R.id.detail_Thadid);
        etStrongPoint = findViewById(R.id.detail_Strong);
        etProvince = findViewById(R.id.detail_Province);
        etCity = findViewById(R.id.detail_City);
        etBakhsh = findViewById(R.id.detail_bakhsh);
        etVillage = findViewById(R.id.detail_village);
        etDescription = findViewById(R.id.detail_desc);
        etPrice = findViewById(R.id.new_banners_price);
        etPhoneNumber = findViewById(R.id.new_banners_tell);
        etEmail = findViewById(R.id.new_banners_email);

        etLotEntranceGPS = findViewById(R.id.et_lot_entrance_gps);
        etLatEntranceGPS = findViewById(R.id.et_lat_entrance_gps);
        etElvEntranceGPS = findViewById(R.id.et_elv_entrance_gps);

        note_create_et_color = findViewById(R.id.note_create_et_color);
        note_create_et_weight = findViewById(R.id.note_create_et_weight);
        note_create_et_how_many = findViewById(R.id.note_create_et_how_many);
        note_create_et_height = findViewById(R.id.note_create_et_height);
        note_create_et_width = findViewById(R.id.note_create_et_width);
        note_create_et_length = findViewById(R.id.note_create_et_length);

        // The phone GPS row starts hidden with the no-access text shown; a granted permission or
        // the first location result swaps the two.
        llShowPhoneGPS = findViewById(R.id.ll_phone_gps);
        llShowPhoneGPS.setVisibility(View.GONE);

        tvNoAccessToGPS = findViewById(R.id.tv_no_access_to_phone_gps);
        tvNoAccessToGPS.setVisibility(View.VISIBLE);

        tvPhoneGPSLat = findViewById(R.id.tv_lat_phone_gps);
        tvPhoneGPSLot = findViewById(R.id.tv_lot_phone_gps);
        tvPhoneGPSElv = findViewById(R.id.tv_elv_phone_gps);

        // Starts empty, so a note saved without recording sends no voice parts.
        voiceFiles = new ArrayList<String>();

        //initialize the FusedLocationProviderClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        fullSizeCheckBox = findViewById(R.id.full_size_check_box);
        fullSizeCheckBox.setEnabled(false);

        btn_send1 = findViewById(R.id.btn_send2);
        btn_select_img1 = findViewById(R.id.btn_select_img1);
        btn_select_img2 = findViewById(R.id.btn_select_img2);
        btn_select_img3 = findViewById(R.id.btn_select_img3);
        detail_img1 = findViewById(R.id.detail_img1);
        detail_img2 = findViewById(R.id.detail_img2);
        detail_img3 = findViewById(R.id.detail_img3);
        btn_select_cam1 = findViewById(R.id.btn_select_img1_cam);
        btn_select_cam2 = findViewById(R.id.btn_select_img2_cam);
        btn_select_cam3 = findViewById(R.id.btn_select_img3_cam);
        // The default title; the edit and copy blocks below may replace it.
        toolbarTitleStr = getString(R.string.create_note);

        // Toasts are built before get_one_banners below, whose callback shows them.
        initToast();
        // The category buttons and their listeners must be in place before the fetched note checks
        // its category button.
        initRadioGroup();

        // edit note
        if (i.getStringExtra("EDIT") != null && i.getStringExtra("EDIT").matches("true")) {

            // Shown here because the fetch callback dismisses progressDialog. Edit mode also hides
            // the ll_not_show_edit_mode section.
            initializeProgress();

            LinearLayout ll_process = findViewById(R.id.ll_not_show_edit_mode);
            ll_process.setVisibility(View.GONE);

            editNote = true;
            // The title becomes the escaped prefix followed by the Title extra.
            toolbarTitleStr = "\u0648\u06cc\u0631\u0627\u06cc\u0634 " + i.getStringExtra("Title");
            currentNoteID = i.getStringExtra("ID");
            // The fetch is asynchronous; the form fills in later, on the main thread.
            get_one_banners(currentNoteID);
        }
        // copy note
        if (i.getStringExtra("COPY") != null && i.getStringExtra("COPY").matches("true")) {

            // Copy mode mirrors edit mode but sets copyNote, so send posts the same ID to the copy
            // endpoint.
            initializeProgress();

            LinearLayout ll_process = findViewById(R.id.ll_not_show_edit_mode);
            ll_process.setVisibility(View.GONE);

            copyNote = true;
            toolbarTitleStr = "\u06a9\u067e\u06cc \u0627\u0632 " + i.getStringExtra("Title");
            currentNoteID = i.getStringExtra("ID");
            get_one_banners(currentNoteID);
        }

        // Called after both mode checks, so a replaced toolbarTitleStr is the one shown.
        initToolbar();

        if (i.getStringExtra("ProcessCode") != null) {
            // Without this extra, noteYaddString keeps its empty default.
            noteYaddString = i.getStringExtra("ProcessCode");
        }

        // Computed from the extra only; a Note_Yadd loaded later in edit mode does not change it.
        if (noteYaddString.matches("")) {
            isNoteFromProcess = false;
        } else {
            isNoteFromProcess = true;
        }


        // Only the literal "true" sets a flag; any other value leaves it false.
        if (i.getStringExtra("From_Total") != null || i.getStringExtra("From_Piece") != null) {

            if ("true".equals(i.getStringExtra("From_Total"))) {
                fromTotal = true;
            }
            if ("true".equals(i.getStringExtra("From_Piece"))) {
                fromPieceCode = true;
            }
        }


        Button goToRecordVoiceActivity = findViewById(R.id.btn_record_voice_in_note_create);
        // Needs storage access like the image buttons. With access, it clears the current list
        // before opening the recorder, so a cancelled session leaves no voice files attached.
        goToRecordVoiceActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStoragePermission()) {

                    requestStoragePermission();

                } else {

                    voiceFiles.clear();
                    Intent i = new Intent(note_create.this, MainRecorderActivity.class);
                    startActivityForResult(i, LAUNCH_VOICE_ACTIVITY);
                }
            }
        });

    }

    /**
     * Binds the category buttons, checks zeraat as the default, and gives each button a listener
     * that, when it becomes checked, unchecks the other twelve and stores its own text. Checking a
     * button from code, as get_one_banners does, runs the same listener.
     */
    private void initRadioGroup() {

        abzian = findViewById(R.id.abzian);
        pests = findViewById(R.id.pests_radio_button);
        learn_farming = findViewById(R.id.learn_farming);
        bagh = findViewById(R.id.bagh);
        dam = findViewById(R.id.dam);
        zeraat = findViewById(R.id.zeraat);
        zanbour = findViewById(R.id.zanbour);
        sakhteman = findViewById(R.id.sakhteman);
        sam = findViewById(R.id.sam);
        toyour = findViewById(R.id.toyour);
        weed = findViewById(R.id.weed_radio_button);
        mashinalat = findViewById(R.id.mashinalat);
        sayer = findViewById(R.id.sayer);

        //Default
        zeraat.setChecked(true);
        // Set directly because the listeners are attached after the setChecked call above, so no
        // listener runs for the default.
        textOfRadioBtnSelected = zeraat.getText().toString();

        // Each listener acts only when its button becomes checked. The unchecks it causes call the
        // other listeners with false, which do nothing, so the calls do not loop.
        abzian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = abzian.getText().toString();
                }
            }
        });

        pests.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = pests.getText().toString();
                }
            }
        });

        learn_farming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = learn_farming.getText().toString();
                }
            }
        });

        bagh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = bagh.getText().toString();
                }
            }
        });

        dam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = dam.getText().toString();
                }
            }
        });

        zeraat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = zeraat.getText().toString();
                }
            }
        });

        zanbour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = zanbour.getText().toString();
                }
            }
        });

        sakhteman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = sakhteman.getText().toString();
                }
            }
        });

        sam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = sam.getText().toString();
                }
            }
        });

        toyour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = toyour.getText().toString();
                }
            }
        });

        weed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    mashinalat.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = weed.getText().toString();
                }
            }
        });

        mashinalat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    sayer.setChecked(false);
                    textOfRadioBtnSelected = mashinalat.getText().toString();
                }
            }
        });

        sayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //"isChecked" gives you the current state
                if (isChecked) {
                    abzian.setChecked(false);
                    pests.setChecked(false);
                    learn_farming.setChecked(false);
                    bagh.setChecked(false);
                    dam.setChecked(false);
                    zeraat.setChecked(false);
                    zanbour.setChecked(false);
                    sakhteman.setChecked(false);
                    sam.setChecked(false);
                    toyour.setChecked(false);
                    weed.setChecked(false);
                    mashinalat.setChecked(false);
                    textOfRadioBtnSelected = sayer.getText().toString();
                }
            }
        });


    }


    /**
     * Decodes the photo at currentPhotoPath scaled down to the view's size, shows it and rotates
     * the view by the EXIF orientation. For example, a 4000x3000 photo in a 400x300 view gives
     * scaleFactor min(10, 10) = 10, while a photo smaller than the view gives 0, which Math.max
     * raises to 1.
     */
    private void setPic(ImageView detail_img) {
        // Get the dimensions of the View
        int targetW = detail_img.getWidth();
        int targetH = detail_img.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.max(1, Math.min(photoW / targetW, photoH / targetH));

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        // A sample size of 10 asks the decoder to keep roughly one pixel in ten along each side.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap capturedImageBitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        detail_img.setImageBitmap(capturedImageBitmap);

        // read exif orientation
        try {
            ExifInterface exif = new ExifInterface(currentPhotoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = exifToDegrees(orientation);
            // The rotation is applied to the ImageView only; the bitmap and the upload copy made
            // later keep the original pixel orientation.
            detail_img.setRotation(rotation);

        } catch (Exception e) {
        }
    }

    /**
     * Empty; positions arrive through locationCallback instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Checks permission first, then builds the request. When permission is already held, the first
     * step also builds the callback, and onResume later uses both.
     */
    void getLocation() {

        checkLocationPermission();
        createLocationRequest();

    }


    /**
     * Creates a uniquely named empty .jpg in the images folder for the camera to fill. The name is
     * JPEG_, then a yyyyMMdd_HHmmss stamp and an underscore, then the random part that
     * createTempFile adds; the name and absolute path are recorded for the result handler.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStorageDirectory() + SAVING_PIC_PATH);

        // The folder must exist first, or createTempFile throws IOException, which openCamera
        // catches and logs.
        if(!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        Created_Image_name = image.getName();
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Acts on the camera and fine-location codes only. A location grant sets the flag and builds
     * the callback, and updates then start in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_CODE) {

            // An empty grantResults array, as an interrupted request produces, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new AlertDialog.Builder(note_create.this)
                        .setMessage(getString(R.string.camera_permission_granted))
                        .setPositiveButton(getString(R.string.ok), null)
                        .show();
            } else {
                Toast.makeText(note_create.this, R.string.permission_not_granted, Toast.LENGTH_LONG).show();

            }
        }

        // A denied location request leaves the no-access text visible and the phone coordinates
        // empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            requestingLocationUpdates = true;
            updateLocation();

            ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    /**
     * Each toast is made once with its message and reused on every show.
     */
    private void initToast() {

        toastFailed = Toast.makeText(this, R.string.failed_connecting_server, Toast.LENGTH_LONG);
        toastNullResult = Toast.makeText(this, R.string.error_result_null, Toast.LENGTH_LONG);
        toastSuccessful = Toast.makeText(this, R.string.note_saved_successfully, Toast.LENGTH_LONG);
        toastErrorInRegisterNote = Toast.makeText(this, R.string.error_in_register_note, Toast.LENGTH_LONG);
        toastErrorSavePic = Toast.makeText(this, R.string.error_in_save_pic, Toast.LENGTH_LONG);
        toast3 = Toast.makeText(this, "\u0648\u0631\u0648\u062f \u0628\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0631\u062a\u0628\u0627\u0637 !", Toast.LENGTH_LONG);
        toast4 = Toast.makeText(this, "\u062e\u0637\u0627\u06cc \u0634\u0645\u0627\u0631\u0647 221.1", Toast.LENGTH_LONG);

    }

    /**
     * Above API 29, storage counts as granted only with all-files access; below that, both the
     * read and the write runtime permissions must be granted.
     */
    private boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            // Environment.isExternalStorageManager exists from API 30, which the test above
            // guarantees.
            return Environment.isExternalStorageManager();

        } else {

            int resultReadStorage = ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int resultWriteStorage = ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return resultReadStorage == PackageManager.PERMISSION_GRANTED
                    && resultWriteStorage == PackageManager.PERMISSION_GRANTED;

        }
    }

    private boolean checkCameraPermission() {

        int resultCameraPermission = ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.CAMERA);

        return resultCameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Above API 29, shows a dialog whose Allow button opens the all-files access settings under
     * code 2296. Below that, it asks only for WRITE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            new AlertDialog.Builder(note_create.this)
                    .setTitle(getString(R.string.title_storage_permission))
                    .setMessage(getString(R.string.text_create_not_storage_permission))
                    .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Opens the all-files access screen for this package; its result
                                // returns with code 2296.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                                startActivityForResult(intent, 2296);
                            } catch (Exception e) {
                                // Fallback when the per-app screen cannot be started: the general
                                // screen listing apps with all-files access.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivityForResult(intent, 2296);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_cancel), null)
                    .show();
        } else {

            ActivityCompat.requestPermissions(note_create.this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    STORAGE_PERMISSION_REQUEST_CODE
            );
        }
    }

    /**
     * Explains first and requests CAMERA only when the user taps Allow; Cancel requests nothing.
     */
    private void requestCameraPermission() {

        new AlertDialog.Builder(note_create.this)
                .setTitle(getString(R.string.title_camera_permission))
                .setMessage(getString(R.string.text_camera_permission))
                .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ActivityCompat.requestPermissions(note_create.this,
                                new String[]{
                                        Manifest.permission.CAMERA
                                },
                                CAMERA_PERMISSION_CODE
                        );

                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show();
    }

    //MARK : Helpers

    private static int exifToDegrees(int exifOrientation) {

        // Maps the three plain rotation tags to degrees; any other value, including the flip
        // variants and ORIENTATION_NORMAL, gives 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        return 0;
    }

    /**
     * Without fine location, asks for it, first explaining in a dialog when the system says a
     * rationale should be shown. With fine location, shows the GPS row and builds the callback.
     */
    public void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            // The explanation dialog asks for the permission from its OK button, so the request
            // waits until the user has read it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(note_create.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }

        } else {

            // Access is already held, so the row is shown before any fix arrives and keeps its
            // layout defaults until then.
            llShowPhoneGPS.setVisibility(View.VISIBLE);
            tvNoAccessToGPS.setVisibility(View.GONE);

            // The flag makes onResume start updates; updateLocation only builds the callback.
            requestingLocationUpdates = true;
            updateLocation();
        }
    }

    private void updateLocation() {

        // Builds the callback that copies each delivered fix into the GPS labels and the phone
        // coordinate strings. Building it does not start updates; startLocationUpdates does that.
        locationCallback = new LocationCallback() {

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result clears latitude and longitude, so saveNoteOnClick then sees no
                // phone fix.
                if (locationResult == null) {

                    phoneGPSLatitudeString = "";
                    phoneGPSLongitudeString = "";
                    return;
                }
                // When a batch holds several locations, the last one is what stays in the labels
                // and strings.
                for (Location location : locationResult.getLocations()) {

                    // Swapping the visibilities here also covers the case where access was granted
                    // through the dialog, since that path does not touch them.
                    llShowPhoneGPS.setVisibility(View.VISIBLE);
                    tvNoAccessToGPS.setVisibility(View.GONE);

                    tvPhoneGPSLat.setText(String.valueOf(location.getLatitude()));
                    tvPhoneGPSLot.setText(String.valueOf(location.getLongitude()));
                    currentUpdatedLocation = location;

                    phoneGPSLatitudeString = String.valueOf(location.getLatitude());
                    phoneGPSLongitudeString = String.valueOf(location.getLongitude());

                }

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Restarts fused updates whenever the screen returns to the front after permission has
        // been granted.
        if (requestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (ContextCompat.checkSelfPermission(note_create.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }

        }
        // Stops fused updates while the screen is not in front; they resume in onResume because
        // requestingLocationUpdates stays true.
        stopLocationUpdates();
    }


    private void startLocationUpdates() {
        // Callbacks are delivered on the main looper, so the callback can update views directly.
        if (locationCallback != null) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    private void stopLocationUpdates() {
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // Asks for high-accuracy fixes about every 10 seconds and accepts them as often as every 5
        // seconds.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the flag before the superclass call, so a recreated screen restarts updates.
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, requestingLocationUpdates);
        super.onSaveInstanceState(outState);
    }

    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // A fresh start, with a null bundle, or a bundle without the key keeps the default false.
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
            requestingLocationUpdates = savedInstanceState.getBoolean(REQUESTING_LOCATION_UPDATES_KEY);
        }
    }


    void deleteSavedVoiceFiles() {

        // The path is joined to the external storage root, the same root the images folder uses.
        File FilesToDelete = new File(Environment.getExternalStorageDirectory().getPath(), "/BrasaRio/MainBadram/Audios");

        if (FilesToDelete.isDirectory()) {

            // Deletes the directory with its contents; nothing happens when it is absent.
            FileUtility.deleteDirectory(FilesToDelete);
        }

    }

    @Override
    public void onBackPressed() {

        // A screen opened with ProcessCode reports RESULT_CANCELED before closing.
        if (isNoteFromProcess) {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
        }
        super.onBackPressed();
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it, replacing the reference to any
     * earlier one.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Posts the ID, parses the reply as a JSON array and copies each object's fields into the
     * form, category buttons and image views; with several objects, the last one wins. A failed
     * request or a null reply shows a toast and closes the screen, and an empty reply leaves the
     * form blank.
     */
    private void get_one_banners(final String ID) {

        // Uses the same five-second timeout as send.
        final AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/get_one_banner.php");
        post.setTimeout(5000);

        final MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", ID);

        post.setBody(body);

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                // Dismisses the dialog that init showed before this fetch started.
                progressDialog.dismiss();

                // finish is called, but the method goes on to the null check below.
                if (e != null) {

                    toastFailed.show();
                    finish();

                }

                if (result == null) {

                    toastNullResult.show();
                    finish();

                } else if (!result.equals("")) {
                    // Fields are filled inside runOnUiThread because views must be touched on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The reply must be a JSON array; a single object or non-JSON text
                                // throws and ends in the catch below.
                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1", "Try created");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.i("Hash1", "for created");
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // ImageName carries the title in both directions: send posts
                                    // the title under this key and the fetch reads it back into
                                    // etNoteTitle.
                                    etNoteTitle.setText(String.valueOf(jsonObject.get("ImageName")));
                                    String cate = String.valueOf(jsonObject.get("Cate1"));

                                    // matches treats cate as a regular expression that must cover
                                    // the whole button text. The first button that matches is
                                    // checked and its listener updates textOfRadioBtnSelected; if
                                    // none matches, the zeraat default stays.
                                    if (abzian.getText().toString().matches(cate)) {
                                        abzian.setChecked(true);
                                    } else if (pests.getText().toString().matches(cate)) {
                                        pests.setChecked(true);
                                    } else if (learn_farming.getText().toString().matches(cate)) {
                                        learn_farming.setChecked(true);
                                    } else if (bagh.getText().toString().matches(cate)) {
                                        bagh.setChecked(true);
                                    } else if (dam.getText().toString().matches(cate)) {
                                        dam.setChecked(true);
                                    } else if (zeraat.getText().toString().matches(cate)) {
                                        zeraat.setChecked(true);
                                    } else if (zanbour.getText().toString().matches(cate)) {
                                        zanbour.setChecked(true);
                                    } else if (sakhteman.getText().toString().matches(cate)) {
                                        sakhteman.setChecked(true);
                                    } else if (sam.getText().toString().matches(cate)) {
                                        sam.setChecked(true);
                                    } else if (toyour.getText().toString().matches(cate)) {
                                        toyour.setChecked(true);
                                    } else if (weed.getText().toString().matches(cate)) {
                                        weed.setChecked(true);
                                    } else if(mashinalat.getText().toString().matches(cate)){
                                        mashinalat.setChecked(true);
                                    } else if(sayer.getText().toString().matches(cate)){
                                        sayer.setChecked(true);
                                    }

                                    // Each value is cast to CharSequence. A JSON null or a number
                                    // makes the cast throw, which jumps to the catch and leaves
                                    // the remaining fields unfilled.
                                    etProvince.setText((CharSequence) jsonObject.get("Province"));
                                    etCity.setText((CharSequence) jsonObject.get("City"));
                                    etBakhsh.setText((CharSequence) jsonObject.get("Bakhsh"));
                                    etVillage.setText((CharSequence) jsonObject.get("Village"));
                                    etProductionUnit.setText((CharSequence) jsonObject.get("NameOfFarm"));
                                    etPieceName.setText((CharSequence) jsonObject.get("NameOfPice"));
                                    etAddress.setText((CharSequence) jsonObject.get("Adress"));
                                    etDescription.setText((CharSequence) jsonObject.get("Descript"));
                                    etProductName.setText((CharSequence) jsonObject.get("VegName"));
                                    etPrice.setText((CharSequence) jsonObject.get("Price"));
                                    etPhoneNumber.setText((CharSequence) jsonObject.get("Tell"));
                                    etEmail.setText((CharSequence) jsonObject.get("Email"));
                                    etThadid.setText((CharSequence) jsonObject.get("Dangers"));
                                    etStrongPoint.setText((CharSequence) jsonObject.get("Pests"));

                                    note_create_et_color.setText((CharSequence) jsonObject.get("Color"));
                                    note_create_et_weight.setText((CharSequence) jsonObject.get("Weight"));
                                    note_create_et_how_many.setText((CharSequence) jsonObject.get("Numbers"));
                                    note_create_et_height.setText((CharSequence) jsonObject.get("Heigth"));
                                    note_create_et_width.setText((CharSequence) jsonObject.get("Width"));
                                    note_create_et_length.setText((CharSequence) jsonObject.get("Length"));

                                    // Loaded into noteYaddString, so send resends the note's own
                                    // Note_Yadd unless From_Total or From_Piece is set.
                                    noteYaddString = String.valueOf(jsonObject.get("Note_Yadd"));

                                    // Server images are only displayed. upix stays 0 for them, so
                                    // send uploads no image for a slot unless a new picture is
                                    // picked for it.
                                    Picasso.with(note_create.this)
                                            .load(jsonObject.get("vegImg1").toString())
                                            .placeholder(R.drawable.badram_vector)
                                            .into(detail_img1);

                                    Picasso.with(note_create.this)
                                            .load(jsonObject.get("vegImg2").toString())
                                            .placeholder(R.drawable.badram_vector2)
                                            .into(detail_img2);

                                    Picasso.with(note_create.this)
                                            .load(jsonObject.get("vegImg3").toString())
                                            .placeholder(R.drawable.badram_vector2)
                                            .into(detail_img3);

                                }


                            } catch (final Exception ex) {
                                // Any parse or cast error is logged and the dialog dismissed;
                                // fields already set keep their values.
                                Log.i("Error", ex.toString());
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
