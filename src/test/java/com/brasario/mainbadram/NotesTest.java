/*
 * Robolectric tests of the field notes screens against the server that TestSupport sets up. They
 * cover writing a note with a photo and a voice clip, listing, showing, editing, copying and
 * deleting it, notes tied to a process, the notes map, later pages, pull to refresh and the
 * empty-title check. Each test gets random period and piece codes, so its list holds only its own
 * notes. The helpers open the notes screen with the extras its callers send, replay started
 * intents into built activities, and save a note by clicking the create menu item and confirming
 * the dialog that follows.
 */
package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasario.mainbadram.voicerecorder.MainRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Field notes against the stand-in server: notes screen, note_create, Show_one_banner, Note_locations, recorder. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Set fresh in setUp for each test; one test widens piece to two codes joined by a bar.
     */
    private String doure, piece;

    @Before
    public void setUp() {
        TestSupport.useStandInServer();
        // RECORD_AUDIO lets MainRecorderActivity record instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager() reads the first one
        doure = "D" + UUID.randomUUID().toString().substring(0, 8);
        piece = "P" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The notes screen of the piece, opened as the piece's calendar opens it. */
    private Main_notes_tot openNotes(String noteYadd) {
        // From_Piece opens all of the piece's notes; Note_Yadd instead lists the notes of one
        // process code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main_notes_tot.class)
                .putExtra("Doure", doure).putExtra("Pice_code", piece).putExtra("Tel_numb", "09120000000");
        if (noteYadd == null) intent.putExtra("From_Piece", "true");
        else intent.putExtra("Note_Yadd", noteYadd);
        return Robolectric.buildActivity(Main_notes_tot.class, intent).setup().get();
    }

    private Frag_all listOf(Main_notes_tot notes) {
        // The first fragment of the notes screen is taken as the all-notes list.
        return (Frag_all) notes.getSupportFragmentManager().getFragments().get(0);
    }

    /** The list once it holds count notes. */
    private Frag_all listed(Main_notes_tot notes, int count) {
        Frag_all list = listOf(notes);
        // The adapter count must reach exactly count; an extra or a missing note keeps this wait
        // from succeeding.
        TestSupport.waitFor(() -> list.gridView.getAdapter().getCount() == count);
        return list;
    }

    private View row(Frag_all list, int position) {
        // Builds the row from the adapter with no convertView, so it can be read and clicked
        // without a layout pass.
        return list.gridView.getAdapter().getView(position, null, (ViewGroup) list.gridView);
    }

    private String title(View row) {
        return ((TextView) row.findViewById(R.id.row_List_Title)).getText().toString();
    }

    /** Opens note_create with the started intent, fills it and saves it; returns once the server said ok. */
    private note_create save(Intent started, java.util.function.Consumer<note_create> fill) {
        note_create form = Robolectric.buildActivity(note_create.class, started).setup().get();
        fill.accept(form);
        // Kept so the wait below ends only on a dialog that this save shows.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(form).clickMenuItem(R.id.action_create_note);
        // The wait passes over the ProgressDialog and ends on the next new dialog, whose positive
        // button closes the form.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click posted, so the form is finishing by the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        return form;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Intent newNote(Main_notes_tot notes) {
        // The floating button starts note_create; started() drops any other intents that come
        // first.
        notes.findViewById(R.id.fab).performClick();
        return started(notes, note_create.class.getName());
    }

    /** The next activity that from started for that screen or action (skipping e.g. permission requests). */
    private static Intent started(Activity from, String screenOrAction) {
        // Drains started intents in order and matches either the action or the component class
        // name; skipped intents are consumed and cannot be found later.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (screenOrAction.equals(i.getAction())
                    || i.getComponent() != null && i.getComponent().getClassName().equals(screenOrAction)) {
                return i;
            }
        }
        throw new AssertionError("not started: " + screenOrAction);
    }

    private void pickPhoto(note_create form) throws Exception {
        // An 8x8 JPEG in the cache is served as the content stream of the picked Uri.
        File photo = new File(form.getCacheDir(), "leaf.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(photo));
        // The cursor reports a first row and column 0 for any column name, so a lookup on the
        // picked Uri finds a row.
        shadowOf(form.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }
        });
        form.findViewById(R.id.btn_select_img1).performClick();
        Intent pick = started(form, Intent.ACTION_PICK);
        // The pick result goes straight to the form, carrying the registered Uri.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void recordVoice(note_create form) throws Exception {
        form.findViewById(R.id.btn_record_voice_in_note_create).performClick();
        Intent start = started(form, MainRecorderActivity.class.getName());
        MainRecorderActivity recorder = Robolectric.buildActivity(MainRecorderActivity.class, start).setup().get();
        // One start and one stop must list exactly one clip before send hands the list back.
        recorder.findViewById(R.id.imageViewMic).performClick();
        recorder.findViewById(R.id.imageViewStop).performClick();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) recorder.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        recorder.findViewById(R.id.imageViewSendVoice).performClick();
        // the emulated microphone writes nothing: put the clip's bytes where the recorder wrote it
        try (FileOutputStream out = new FileOutputStream(MainRecorderActivity.fileNames.get(0))) {
            out.write("clip".getBytes(StandardCharsets.UTF_8));
        }
        // The recorder's own result code and intent are delivered to the form as its activity
        // result.
        shadowOf(form).receiveResult(start, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    /** get_one_banner straight from the stand-in (to see what the app stored that no screen shows). */
    private String storedNote(String id) {
        return TestSupport.post("get_one_banner", "ID", id);
    }

    @Test
    public void writeNoteWithPhotoAndVoiceThenListAndShowIt() throws Exception {
        Main_notes_tot notes = openNotes(null);
        listed(notes, 0);
        // Checked exceptions from the photo and voice helpers become assertion errors, since the
        // fill lambda cannot throw them.
        save(newNote(notes), form -> {
            type(form, R.id.detail_title1, "Leaf spots");
            type(form, R.id.detail_product, "Apple");
            try {
                pickPhoto(form);
                recordVoice(form);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Main_notes_tot again = openNotes(null);
        View row = row(listed(again, 1), 0);
        assertEquals("Leaf spots", title(row));
        row.findViewById(R.id.row_List_Card).performClick();
        Intent show = started(again, Show_one_banner.class.getName());
        // The stored note must carry a voice1 URL under the server's uploads path.
        assertTrue(storedNote(show.getStringExtra("IDval")).contains("\"voice1\":\"https://203.0.113.10/uploads/"));

        Show_one_banner one = Robolectric.buildActivity(Show_one_banner.class, show).setup().get();
        TextView productView = one.findViewById(R.id.detail_product);
        // The fields fill in once the note has loaded, so the product is awaited before the other
        // checks.
        TestSupport.waitFor(() -> productView.getText().toString().equals("Apple"));
        assertEquals("Leaf spots", ((TextView) one.findViewById(R.id.detail_title1)).getText().toString());
        one.findViewById(R.id.detail_img1_show_banner).performClick();
        Intent full = started(one, FullScreen.class.getName());
        assertTrue(full.getStringExtra("Adress").startsWith("https://203.0.113.10/uploads/"));
        // Only one photo was picked, so the second image view stays GONE.
        assertEquals(View.GONE, one.findViewById(R.id.detail_img2_show_banner).getVisibility());
    }

    @Test
    public void editCopyAndDeleteANote() {
        Main_notes_tot notes = openNotes(null);
        save(newNote(notes), form -> type(form, R.id.detail_title1, "Old title"));

        // edit its title
        notes = openNotes(null);
        Frag_all list = listed(notes, 1);
        // A long click opens the action dialog; in this test cate_two edits, cate_three copies and
        // cate_one deletes.
        assertTrue(row(list, 0).findViewById(R.id.row_List_Card).performLongClick());
        list.dialog_cates.findViewById(R.id.cate_two).performClick();
        save(started(notes, note_create.class.getName()), form -> {
            EditText title = form.findViewById(R.id.detail_title1);
            // The form loads the saved note after setup, so the old title is awaited before it is
            // replaced.
            TestSupport.waitFor(() -> title.getText().toString().equals("Old title"));
            title.setText("New title");
        });

        // copy it
        notes = openNotes(null);
        list = listed(notes, 1);
        View row = row(list, 0);
        assertEquals("New title", title(row));
        row.findViewById(R.id.row_List_Card).performLongClick();
        list.dialog_cates.findViewById(R.id.cate_three).performClick();
        save(started(notes, note_create.class.getName()), form -> {
            EditText title = form.findViewById(R.id.detail_title1);
            TestSupport.waitFor(() -> title.getText().toString().equals("New title"));
        });

        // delete the copy (the newest, first in the list)
        notes = openNotes(null);
        list = listed(notes, 2);
        // The copy is the newest and comes first, so index 1 is the original; it must be the only
        // note left after the delete.
        String original = list.hash_All.get(1).get("ID").toString();
        assertEquals("New title", title(row(list, 0)));
        row(list, 0).findViewById(R.id.row_List_Card).performLongClick();
        list.dialog_cates.findViewById(R.id.cate_one).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listed(notes, 1);
        assertEquals(original, list.hash_All.get(0).get("ID").toString());
    }

    @Test
    public void noteOfAProcessIsListedUnderThatProcess() {
        Main_notes_tot notes = openNotes(null);
        save(newNote(notes), form -> type(form, R.id.detail_title1, "Piece note"));
        Intent fromProcess = new Intent(RuntimeEnvironment.getApplication(), note_create.class)
                .putExtra("ProcessCode", "IRG_ab12cd34").putExtra("Doure", doure)
                .putExtra("Pice_code", piece).putExtra("Tel_numb", "09120000000");
        Main_notes_tot.activity = null; // the process screen opens note_create without a notes screen before it
        note_create form = save(fromProcess, f -> {
            type(f, R.id.detail_title1, "Irrigation note");
            try {
                pickPhoto(f);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Opened from a process, the form must finish with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The process code lists only the process note, while the piece's full list holds both
        // notes.
        Frag_all list = listed(openNotes("IRG_ab12cd34"), 1);
        assertEquals("Irrigation note", title(row(list, 0)));
        listed(openNotes(null), 2);
    }

    @Test
    public void notesOfAPeriodWithTwoPiecesListAndThoseWithCoordinatesShowAsMarkers() {
        // Both notes below are saved under this joined value of two piece codes.
        piece = piece + "|P" + UUID.randomUUID().toString().substring(0, 8); // the period screen sends all its pieces
        save(newNote(openNotes(null)), form -> {
            type(form, R.id.detail_title1, "Well");
            // Only Well gets coordinates, so Barn must show the missing-map toast and no marker.
            type(form, R.id.et_lat_entrance_gps, "35.7");
            type(form, R.id.et_lot_entrance_gps, "51.4");
        });
        save(newNote(openNotes(null)), form -> type(form, R.id.detail_title1, "Barn"));

        Main_notes_tot notes = openNotes(null);
        listed(notes, 2);
        notes.findViewById(R.id.ShowonMap).performClick();
        // The test waits on the static ShowMaps before it takes the map intent.
        TestSupport.waitFor(() -> Main_notes_tot.ShowMaps.equals(""));
        Intent map = started(notes, Note_locations.class.getName());
        Note_locations locations = Robolectric.buildActivity(Note_locations.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("اطلاعات نقشه مربوط به یادداشت \"Barn\" موجود نیست", ShadowToast.getTextOfLatestToast());
        assertNull(findText(locations.getWindow().getDecorView(), "Barn"));
        findText(locations.getWindow().getDecorView(), "Well").performClick();
        Intent show = started(locations, Show_one_banner.class.getName());
        // Tapping the Well marker must open that note, which is the older one at index 1 of the
        // list.
        assertEquals(listOf(notes).hash_All.get(1).get("ID").toString(), show.getStringExtra("IDval"));
    }

    /** The last view showing text: of markers at one place, the one drawn on top, which takes the tap. */
    private static View findText(View v, String text) {
        // Depth-first; a later match replaces an earlier one, so the result is the last match in
        // drawing order, or null when none matches.
        View found = v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inside = findText(((ViewGroup) v).getChildAt(i), text);
                if (inside != null) found = inside;
            }
        }
        return found;
    }

    @Test
    public void mapOfNotesWithoutUsableCoordinatesOpensWithAToastForEach() {
        Intent map = new Intent(RuntimeEnvironment.getApplication(), Note_locations.class).putExtra("From", "All")
                .putStringArrayListExtra("Data_arary", new ArrayList<>(List.of("Spring", "7", "35.7", "Barn", "8", "null")));
        Note_locations locations = Robolectric.buildActivity(Note_locations.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(findText(locations.getWindow().getDecorView(), "Spring"));
    }

    /** Ten notes of the piece, so that the list asks for a later page when scrolled to its end. */
    private void tenNotes() {
        for (int n = 0; n < 10; n++) {
            // Posted straight to new_banners, so the ten notes exist without going through the
            // form.
            TestSupport.post("new_banners", "Username", "admin", "ImageName", "Note " + n, "Doure", doure,
                    "Pice_code", piece, "user_tel", "09120000000");
        }
    }

    @Test
    public void aLaterPageThatComesBackEmptyKeepsTheNotesAndTheClientServing() throws Exception {
        tenNotes();
        Main_notes_tot notes = openNotes(null);
        Frag_all list = listed(notes, 10);
        // Cleared so the wait below ends only on the request that the scroll sends.
        TestSupport.lastRequest = null;
        TestSupport.throughProxyPort(TestSupport.standInReplying("", "get_time_banner"), () -> {
            list.gridView.setSelection(9); // the end of the list: page 1, which the server answers with no body
            TestSupport.waitFor(() -> TestSupport.lastRequest != null);
        });
        // page must have moved to 1 despite the empty reply. The ten notes and rows must stay, and
        // opening one must still load its title.
        assertEquals(1, list.page);
        View row = row(list, 0);
        row.findViewById(R.id.row_List_Card).performClick();
        Show_one_banner one = Robolectric.buildActivity(Show_one_banner.class, started(notes, Show_one_banner.class.getName())).setup().get();
        TextView title = one.findViewById(R.id.detail_title1);
        TestSupport.waitFor(() -> title.getText().toString().equals(title(row)));
        assertEquals(10, list.hash_All.size());
        assertEquals(10, list.gridView.getAdapter().getCount());
    }

    @Test
    public void pullingAnEmptyListStopsTheSpinner() throws Exception {
        Frag_all list = listed(openNotes(null), 0);
        // The spinner is forced on, then the listener is fetched by reflection and called as a
        // pull would call it; it must turn the spinner off for an empty list.
        list.refrsh.setRefreshing(true);
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(list.refrsh)).onRefresh();
        TestSupport.waitFor(() -> !list.refrsh.isRefreshing());
    }

    @Test
    public void soilTabOpensOnAWifiOnlyDeviceAndSaysWhenNoFurtherNotesCame() throws Exception {
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No mobile network and a connected Wi-Fi, so the Soil tab must load over Wi-Fi alone.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tenNotes();
        Main_notes_tot notes = openNotes(null);
        ((androidx.viewpager.widget.ViewPager) notes.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Soil soil = (Soil) notes.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Soil).findFirst().get();
        // The first page must be listed before scrolling to its end.
        TestSupport.waitFor(() -> soil.gridView.getAdapter().getCount() >= 10);
        TestSupport.throughProxyPort(TestSupport.standInReplying("", "get_user_banners"), () -> {
            soil.gridView.setSelection(soil.gridView.getAdapter().getCount() - 1); // a further page, answered with no body
            TestSupport.waitFor(() -> "جستجوی شما در بخش خاک بی نتیجه است!".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void emptyTitleGivesMessageAndSendsNothing() {
        // An intent with only From_Piece; an empty title must toast, open no dialog and leave the
        // form open.
        Intent pieceOnly = new Intent(RuntimeEnvironment.getApplication(), note_create.class).putExtra("From_Piece", "true");
        note_create form = Robolectric.buildActivity(note_create.class, pieceOnly).setup().get();
        shadowOf(form).clickMenuItem(R.id.action_create_note);
        assertEquals("وارد کردن عنوان الزامیست", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
    }
}
