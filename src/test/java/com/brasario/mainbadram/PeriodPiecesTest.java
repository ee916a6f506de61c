/*
 * Drives the app's period and piece screens end to end under Robolectric, against the server that
 * TestSupport points the app at. Each test registers users and creates periods through
 * TestSupport.post, then builds each activity from the intent the previous screen started, clicks
 * its views, and checks list rows, toasts, dialogs and permission requests. The "User" shared
 * preferences hold the current password and phone: setUp writes them, and a test switches user by
 * rewriting "Pass". The next and picker helpers drain every started intent they pass over, so a
 * screen's intent must be taken before the next one is looked for.
 */
package com.brasario.mainbadram;

import static com.brasario.mainbadram.TestSupport.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PeriodPiecesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own random password
     * and phone and registers a fresh owner.
     */
    private final String pass = "pw" + UUID.randomUUID().toString().substring(0, 8);
    private final String phone = phone();

    @Before
    public void setUp() throws Exception {
        // Must come before register, which posts to the server this selects.
        TestSupport.useStandInServer();
        register(pass, phone);
        // commit() writes synchronously, so screens built later in the test read this owner's
        // password and phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("Pass", pass).putString("Tell", phone).commit();
    }

    @Test
    public void createPeriodWithTwoPiecesAndSeeThemInShowPeriodPieces() {
        // The floating button starts the period form, which next() waits for.
        Doureha periods = openPeriods();
        periods.findViewById(R.id.fab).performClick();
        doure_kesh form = Robolectric.buildActivity(doure_kesh.class, next(periods, doure_kesh.class)).setup().get();
        // ICU's MONTH is zero-based, hence the +1; the form's fields are compared unpadded, so the
        // first month reads "1", not "01".
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian")); // the form starts on today
        persian.setTimeInMillis(System.currentTimeMillis());
        assertEquals(persian.get(Calendar.YEAR) + "/" + (persian.get(Calendar.MONTH) + 1) + "/" + persian.get(Calendar.DATE),
                ((EditText) form.findViewById(R.id.Year)).getText() + "/" + ((EditText) form.findViewById(R.id.Month)).getText()
                        + "/" + ((EditText) form.findViewById(R.id.Day)).getText());
        ((EditText) form.findViewById(R.id.Irrigate_Title)).setText("Spring wheat");
        // Opens the screen where the period's pieces are entered.
        form.findViewById(R.id.add_sub).performClick();
        add_sub_main pieces = Robolectric.buildActivity(add_sub_main.class, next(form, add_sub_main.class)).setup().get();
        addPiece(pieces, "North", "Wheat", "101", "35.70", "51.40");
        addPiece(pieces, "South", "Barley", "102", "35.75", "51.45");
        // Sending finishes the pieces screen, which also starts the period list loader taken
        // below.
        pieces.findViewById(R.id.btn_send_main).performClick();
        TestSupport.waitFor(pieces::isFinishing);

        periods = reload(next(pieces, list_doure_pice_device_from_server.class));
        // The titles extra lines up with the list rows, so the title's position is the row to
        // click.
        int index = periods.getIntent().getStringArrayListExtra("Nmae_Doure_kesht_list2").indexOf("Spring wheat");
        ((ListView) periods.findViewById(R.id.listview)).performItemClick(null, index, index);
        ShowPeriodPieces shown = Robolectric.buildActivity(ShowPeriodPieces.class, next(periods, ShowPeriodPieces.class)).setup().get();
        ListView list = shown.findViewById(R.id.listview);
        // Both pieces were stored, and each row's second line is "name - product".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("North - Wheat", "South - Barley"), List.of(rowText(list, 0), rowText(list, 1)));

        // a tapped marker opens the piece's calendar, as a tapped row does
        View map = shown.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView2).getView();
        // Map markers are found by their text and appear only once the map has loaded, so the
        // search is polled.
        ArrayList<View> marker = new ArrayList<>();
        TestSupport.waitFor(() -> {
            map.findViewsWithText(marker, "South - Barley", View.FIND_VIEWS_WITH_TEXT);
            return !marker.isEmpty();
        });
        marker.get(0).performClick();
        // The South marker opens the calendar screen with that piece's device code, 102.
        assertEquals("102", next(shown, Call_farsi1_from_server.class).getStringExtra("DVC_code"));
    }

    @Test
    public void addMembersByPhoneListThemAndRemoveOne() throws Exception {
        // A second user whose phone is known to the server, unlike the random phone used first.
        String other = phone();
        register("pw" + UUID.randomUUID().toString().substring(0, 8), other);
        String code = createPeriod();
        Doureha periods = openPeriods();
        ListView list = periods.findViewById(R.id.listview);
        // "Doure_list" holds period codes in row order.
        int index = periods.getIntent().getStringArrayListExtra("Doure_list").indexOf(code);

        // A phone that was never registered gets the user-not-found toast.
        addMember(list, index, phone());
        TestSupport.waitFor(() -> "کاربری با شماره همراهی که شما وارد کرده اید وجود ندارد!".equals(ShadowToast.getTextOfLatestToast()));
        addMember(list, index, other);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("کاربر مورد نظر با موفقیت"));
        ListView users = showMembers(periods, list, index);
        // Owner and added member are both listed; comparing sets ignores row order.
        assertEquals(Set.of(phone, other), new HashSet<>(phones(users)));

        // given a piece, the member is listed among that piece's users
        list.performItemClick(null, index, index);
        ShowPeriodPieces shown = Robolectric.buildActivity(ShowPeriodPieces.class, next(periods, ShowPeriodPieces.class)).setup().get();
        ListView pieces = shown.findViewById(R.id.listview);
        // Joining the period does not list the member among the piece's users.
        assertFalse(phones(showMembers(shown, pieces, 0)).contains(other));
        // With the proxy on a closed port the request fails and shows the connection error toast
        // numbered 172.
        TestSupport.throughProxyPort(TestSupport.closedPort(), () -> {
            addMember(pieces, 0, other);
            TestSupport.waitFor(() -> "خطای 172 مشکل در برقراری اتصال با سرور !".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Clearing the toasts keeps the wait below from matching the earlier success toast of the
        // same text.
        ShadowToast.reset(); // the same request once the server can be reached
        addMember(pieces, 0, other);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("کاربر مورد نظر با موفقیت"));
        assertTrue(phones(showMembers(shown, pieces, 0)).contains(other));

        // The member list from before the piece steps is reused to remove the member from the
        // period.
        int row = phones(users).indexOf(other);
        users.getOnItemLongClickListener().onItemLongClick(users, null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_user).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "حذف کاربر از دوره کشت با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
        // Only the owner is left after the removal.
        assertEquals(List.of(phone), phones(showMembers(periods, list, index)));
    }

    @Test
    public void deletedPeriodIsGoneFromDoureha() throws Exception {
        String code = createPeriod();
        Doureha periods = openPeriods();
        int index = periods.getIntent().getStringArrayListExtra("Doure_list").indexOf(code);
        // Long-pressing the row and choosing delete opens a confirmation dialog.
        longPress(periods.findViewById(R.id.listview), index, R.id.del_data_1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The intent is taken before the toast wait so the reload reflects the deletion.
        Intent reload = next(periods, list_doure_pice_device_from_server.class);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("حذف فرآیند دوره با موفقیت"));
        // A fresh load no longer lists the deleted code.
        assertFalse(reload(reload).getIntent().getStringArrayListExtra("Doure_list").contains(code));
    }

    @Test
    public void memberWithoutPiecesOpensThePeriodAndItsMap() throws Exception {
        String code = createPeriod();
        // A second user who will be a member of the owner's period but of none of its pieces.
        String member = "pw" + UUID.randomUUID().toString().substring(0, 8), tel = phone();
        register(member, tel);
        // The owner adds the member directly on the server.
        assertEquals("ok", post("Add_user_doure", "Doure_code", code, "Pass_code", pass, "Tell_numb", tel));
        // Switching "Pass" makes the screens below load as the member.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("Pass", member).commit();
        Doureha periods = openPeriods();
        int index = periods.getIntent().getStringArrayListExtra("Doure_list").indexOf(code);
        ((ListView) periods.findViewById(R.id.listview)).performItemClick(null, index, index);
        ShowPeriodPieces shown = Robolectric.buildActivity(ShowPeriodPieces.class, next(periods, ShowPeriodPieces.class)).setup().get();
        // Idling the main looper lets the map callback run with no piece to draw.
        shadowOf(Looper.getMainLooper()).idle(); // the map arrives with no piece to show
        assertEquals(0, ((ListView) shown.findViewById(R.id.listview)).getAdapter().getCount());
        shown.findViewById(R.id.change_map_background_btn).performClick();
        // One press moves the background index from its start to 1.
        assertEquals(1, shown.mapBackgroundId);
    }

    @Test
    public void contactPickerWaitsForTheContactsPermission() throws Exception {
        String code = createPeriod();
        Doureha periods = openPeriods();
        int index = periods.getIntent().getStringArrayListExtra("Doure_list").indexOf(code);
        longPress(periods.findViewById(R.id.listview), index, R.id.Define_personel);
        ShadowDialog.getLatestDialog().findViewById(R.id.Selectform_contact).performClick();
        // Choosing the contact picker first asks for READ_CONTACTS and starts no picker.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(periods).getLastRequestedPermission().requestedPermissions);
        assertNull(picker(periods));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Result for request code 1 with the permission granted; only then is the picker started.
        periods.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(picker(periods));
    }

    @Test
    public void olderMemberListOpensItsPeriod() throws Exception {
        String code = createPeriod();
        // The member list is built from the server reply, as the older list screen is given it.
        Intent members = new Intent(RuntimeEnvironment.getApplication(), Doureha_User_list.class).putExtra("Doure_Kesht", code)
                .putExtra("Jason_array", post("get_doure_kesht_list", "Doure_kesht_code", code, "Conditional_Pice", "1"));
        Doureha_User_list users = Robolectric.buildActivity(Doureha_User_list.class, members).setup().get();
        ((ListView) users.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Tapping the first member row opens the period's piece screen for this code.
        assertEquals(code, next(users, ShowPeriodPieces.class).getStringExtra("Selected_doure"));
    }

    @Test
    public void pieceMemberListHidesMembersWithoutPiecesAndAsksAgainToCall() {
        // Fields shared by both members; the two differ only in phone and Available_Pice_Codes.
        String member = "\"Family\":\"F\",\"IsAdmin\":\"0\",\"Is_second_Admin\":\"0\",\"Name\":\"N\"";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Show_doure_user_list.class).putExtra("Pice_code", "1")
                .putExtra("Doure_Kesht", "P1").putExtra("Jason_array", "[{" + member + ",\"Cell_phone\":\"09350000001\",\"Available_Pice_Codes\":\"\"},"
                        + "{" + member + ",\"Cell_phone\":\"09350000002\",\"Available_Pice_Codes\":\"7\"}]");
        Show_doure_user_list screen = Robolectric.buildActivity(Show_doure_user_list.class, intent).setup().get();
        ListView users = screen.findViewById(R.id.listview);
        // The member with an empty Available_Pice_Codes is left out, so only the second phone
        // shows.
        assertEquals(List.of("09350000002"), phones(users));

        // the call permission was denied once: a second call asks again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        longPress(users, 0, R.id.Call_to_user);
        // Calling requests CALL_PHONE again instead of giving up after the earlier denial.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void mapTypeButtonWorksWithoutLocationPermissionAndBeforeTheMapArrives() {
        // Only create() runs, so the map is not ready when the button is first pressed.
        add_sub_main2 map = Robolectric.buildActivity(add_sub_main2.class).create().get();
        View change = map.findViewById(R.id.Change_map_background);
        // Pressing before the map exists must not fail.
        change.performClick(); // the map has not arrived yet
        shadowOf(Looper.getMainLooper()).idle();
        change.performClick();
        // After the map arrives, the second press lands on index 1.
        assertEquals(1, map.mapBackgroundId); // satellite shown, hybrid next
    }

    /** The contact picker that {@code from} started, if any. */
    private static Intent picker(Activity from) {
        // Consumes started intents until an ACTION_PICK one; intents passed over are lost to later
        // checks.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (Intent.ACTION_PICK.equals(i.getAction())) return i;
        return null;
    }

    /**
     * Starts from the loader, as the app does, instead of opening Doureha directly.
     */
    private Doureha openPeriods() {
        return reload(new Intent(RuntimeEnvironment.getApplication(), list_doure_pice_device_from_server.class));
    }

    /** Runs the period list loader as the app does and opens the Doureha it starts. */
    private static Doureha reload(Intent loader) {
        // The loader fetches the lists and starts Doureha with them as extras.
        Activity loading = Robolectric.buildActivity(list_doure_pice_device_from_server.class, loader).setup().get();
        return Robolectric.buildActivity(Doureha.class, next(loading, Doureha.class)).setup().get();
    }

    /** The next screen that {@code from} starts of the given class. */
    private static Intent next(Activity from, Class<?> screen) {
        // A one-element array lets the polling lambda store the result.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // Drains every started intent on each poll and keeps the last one for the wanted
            // class.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Fills the piece fields in the order the form shows them.
     */
    private static void addPiece(add_sub_main screen, String name, String product, String device, String lat, String lon) {
        ((EditText) screen.findViewById(R.id.Title)).setText(name);
        ((EditText) screen.findViewById(R.id.Product)).setText(product);
        ((EditText) screen.findViewById(R.id.et_measuring_device)).setText(device);
        ((EditText) screen.findViewById(R.id.et_lat_entrance_gps)).setText(lat);
        ((EditText) screen.findViewById(R.id.et_lot_entrance_gps)).setText(lon);
        // Adds the entered piece to the screen's list before the period is sent.
        screen.findViewById(R.id.add_sub2).performClick();
    }

    /** Long-presses a row of a period or piece list and taps a button of the dialog that it opens. */
    private static void longPress(ListView list, int row, int button) {
        // Calls the listener directly with a null view; row doubles as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static void addMember(ListView list, int row, String tel) {
        // Opens the add-member dialog, enters the phone and sends it.
        longPress(list, row, R.id.Define_personel);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.Cell_phone)).setText(tel);
        ShadowDialog.getLatestDialog().findViewById(R.id.Send_Save_SMS).performClick();
    }

    /**
     * Opens the member list for a row and returns its ListView once the screen is built.
     */
    private static ListView showMembers(Activity from, ListView list, int row) {
        longPress(list, row, R.id.Observe_personel);
        return Robolectric.buildActivity(Show_doure_user_list.class, next(from, Show_doure_user_list.class)).setup().get()
                .findViewById(R.id.listview);
    }

    private static List<String> phones(ListView users) {
        List<String> out = new ArrayList<>();
        // Collects the second line of every row, which is a member's phone.
        for (int i = 0; i < users.getAdapter().getCount(); i++) out.add(rowText(users, i));
        return out;
    }

    /** The second line of a list row: a piece's "name - product", a member's phone. */
    private static String rowText(ListView list, int row) {
        // A null convertView makes the adapter build a fresh row view.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.Comments_title2)).getText().toString();
    }

    private String createPeriod() throws Exception {
        // Code is "P" plus 8 random hex characters.
        String code = "P" + UUID.randomUUID().toString().substring(0, 8);
        // Creates a period with one piece, East / Corn on device 101, owned by this test's
        // password.
        assertEquals("ok", post("Add_Doure_Pices", "Doure_kesht_code", code, "IR_Title", "Period " + code, "Code_M", pass,
                "Pice_count", "1", "Pice_name_1", "East", "Produt_name_1", "Corn", "Device_code_1", "101",
                "Pice_Lat_1", "35.7", "Pice_Lon_1", "51.4"));
        return code;
    }

    private static void register(String password, String tel) throws Exception {
        // Registers a user with this password and phone; the name is "N" plus the phone.
        assertEquals("ok", post("register2", "Code_M", password, "Name", "N" + tel, "Family", "phrase", "Tel_number", tel));
    }

    private static String phone() {
        // floorMod keeps negative bits in 0..9999999 and %07d pads them, so 42 gives
        // "09350000042".
        return "0935" + String.format("%07d", Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 10000000L));
    }
}
