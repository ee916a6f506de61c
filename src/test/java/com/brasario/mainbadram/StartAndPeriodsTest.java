/*
 * Each test creates its own password and a random phone number, signs up or signs in through
 * Register or through direct posts, and then follows the screens in the order the app opens them.
 * Each next intent is read from the previous screen's shadow. signedInUserWithPeriods seeds the
 * backend and the preferences that Register writes, and openPeriods runs the loader until it has
 * messages and an intent for Doureha. A failing network is simulated by pointing the HTTPS proxy
 * at a closed port, and a slow reply by a ProxySelector that delays one script.
 */
package com.brasario.mainbadram;

import static com.brasario.mainbadram.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mainbadram.classes.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Random;

/** Start, sign up / sign in and the list of cultivation periods, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndPeriodsTest {
    private Context context;
    /**
     * "pw" plus a random number below one billion; it serves as the password and as the prefix of
     * the period codes.
     */
    private final String code = "pw" + new Random().nextInt(1_000_000_000);
    /**
     * "09" plus nine zero-padded digits, so 7 becomes 09 followed by eight zeros and a 7; the
     * number always has 11 characters.
     */
    private final String phone = String.format("09%09d", new Random().nextInt(1_000_000_000));

    @Before
    public void setUp() {
        TestSupport.useStandInServer();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * A first registration goes straight to the loader and stores the password; the new user has
     * no periods, shown as an empty list and an alert.
     */
    @Test
    public void firstRunRegistersAndShowsNoPeriods() {
        Register register = fillRegister("name" + code, code);
        Intent loader = waitForStart(register, list_doure_pice_device_from_server.class);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.registration_was_successful)));
        assertEquals(code, PreferenceUtils.getPassword(context));

        Doureha doureha = openPeriods(loader);
        assertEquals(0, ((ListView) doureha.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(context.getString(R.string.no_farming_period),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyFieldShowsItsMessageAndSendsNothing() {
        Register register = fillRegister("", code);
        // Gives any request a second of looper time; with the name empty, only the toast appears
        // and no dialog or screen follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.fill_username), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void secondRegistrationWithSamePasswordSignsIn() throws Exception {
        // Registers the same password first under another name, so the form's registration is
        // answered as an existing password and signs in.
        post("register2", "Code_M", code, "Name", "name" + code, "Family", "phrase", "Tel_number", phone);
        Register register = fillRegister("other" + code, code);
        waitForStart(register, list_doure_pice_device_from_server.class);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.registration_with_old_password)));
        assertEquals(code, PreferenceUtils.getPassword(context));
    }

    @Test
    public void storedPasswordSkipsRegisterAndShowsPeriodsAndMessages() throws Exception {
        signedInUserWithPeriods("Apple orchard");
        // With a stored password, the splash screen leads to the loader and not to Register.
        Doureha doureha = openPeriods(waitForStart(startSplash(), list_doure_pice_device_from_server.class));
        ListView list = (ListView) doureha.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Apple orchard", list.getAdapter().getItem(0));
        // The messages area contains the message text that the backend sends.
        assertTrue(((TextView) doureha.findViewById(R.id.Payam_ma)).getText().toString().contains("به سامانه خوش آمدید"));
    }

    @Test
    public void wifiOnlyDeviceLoadsThePeriodsWithTheirMessages() throws Exception {
        signedInUserWithPeriods("Apple orchard");
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        // No mobile network info at all, only a connected Wi-Fi network, to check that loading
        // does not need a mobile connection.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the messages answer last: a second after the period rows
        ProxySelector proxies = ProxySelector.getDefault();
        // Delays only the messages script by 1 s during proxy lookup; every other URI goes to the
        // saved selector unchanged.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    if (uri.getPath().endsWith("Payam_ma.php")) Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the interruption is not lost.
                    Thread.currentThread().interrupt();
                }
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                // Failures are reported to the saved selector, which still does the real routing.
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            list_doure_pice_device_from_server loader =
                    Robolectric.buildActivity(list_doure_pice_device_from_server.class, startLoader()).setup().get();
            Intent[] next = new Intent[1];
            // The array slot lets the lambda store the intent, since a lambda can only capture
            // effectively final locals.
            TestSupport.waitFor(() -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
            assertEquals(Doureha.class.getName(), next[0].getComponent().getClassName());
            // Even though the messages arrive after the period rows, the Doureha intent must carry
            // them.
            assertTrue(next[0].getStringArrayListExtra("Payam_ma").contains("به سامانه خوش آمدید"));
        } finally {
            // Restores the default selector so later tests are not delayed.
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void unreachableServerClosesTheLoaderWithAMessage() throws Exception {
        signedInUserWithPeriods("Apple orchard");
        // Every request fails while the proxy points at a port that nothing listens on.
        TestSupport.throughProxyPort(TestSupport.closedPort(), () -> {
            list_doure_pice_device_from_server loader =
                    Robolectric.buildActivity(list_doure_pice_device_from_server.class, startLoader()).setup().get();
            TestSupport.waitFor(loader::isFinishing);
            // The loader shows its connection error toast, and its loading dialog no longer shows
            // once it has closed.
            assertEquals("خطای 172 مشکل در برقراری ارتباط با سرور !", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void searchPicksTheRightPeriod() throws Exception {
        String[] periods = signedInUserWithPeriods("Apple orchard", "Wheat field");
        Doureha doureha = openPeriods(startLoader());
        shadowOf(doureha).clickMenuItem(R.id.action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.searchBox)).setText("wheat");
        ListView found = (ListView) dialog.findViewById(R.id.list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);

        // Codes follow title order, so periods[1] is the Wheat field period.
        assertEquals(periods[1], waitForStart(doureha, ShowPeriodPieces.class).getStringExtra("Selected_doure"));
    }

    @Test
    public void logOutLeadsTheNextStartToRegister() throws Exception {
        signedInUserWithPeriods();
        Doureha doureha = openPeriods(startLoader());
        shadowOf(doureha).clickMenuItem(R.id.action_log_out);
        // Confirms the log-out question; Doureha must then open Register.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(doureha, Register.class);

        // A new start after log-out must no longer count as signed in.
        waitForStart(startSplash(), Register.class);
    }

    private Register fillRegister(String name, String password) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) register.findViewById(R.id.et_name)).setText(name);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_family)).setText("phrase");
        ((EditText) register.findViewById(R.id.et_Tell)).setText(phone);
        // Register reads the four fields when this button is clicked.
        register.findViewById(R.id.btn_register_main).performClick();
        return register;
    }

    private SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the splash screen's 3 s delay so it starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return splash;
    }

    private Intent startLoader() {
        // A loader intent with no extras, as when the loader starts for a signed-in user.
        return new Intent(context, list_doure_pice_device_from_server.class);
    }

    /** Runs the loader on that intent until it opens Doureha with its messages, then opens Doureha. */
    private Doureha openPeriods(Intent loaderIntent) {
        list_doure_pice_device_from_server loader =
                Robolectric.buildActivity(list_doure_pice_device_from_server.class, loaderIntent).setup().get();
        Intent[] next = new Intent[1];
        // The right side only runs once the message list is filled, so the intent is taken only
        // after the messages have arrived.
        TestSupport.waitFor(() -> !loader.Payam_ma_list.isEmpty() && (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
        assertEquals(Doureha.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(Doureha.class, next[0]).setup().get();
    }

    private Intent waitForStart(android.app.Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        // skips the permission request that Doureha starts
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // Fails unless the first started intent that has a component targets the expected screen.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A registered user whose password is stored as Register stores it, creator of periods with these titles. */
    private String[] signedInUserWithPeriods(String... titles) throws Exception {
        // Registers the user directly; the reply must be "ok".
        assertEquals("ok", post("register2", "Code_M", code, "Name", "name" + code, "Family", "phrase", "Tel_number", phone));
        String[] codes = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Period codes are the password plus "_" and the index, so pw5 gives pw5_0, pw5_1 and
            // so on.
            codes[i] = code + "_" + i;
            // Each period gets a single piece with device code 0.
            assertEquals("ok", post("Add_Doure_Pices", "Code_M", code, "Doure_kesht_code", codes[i], "IR_Title", titles[i],
                    "Pice_count", "1", "Pice_name_1", "piece", "Produt_name_1", "apple", "Pice_Lat_1", "35.7",
                    "Pice_Lon_1", "51.4", "Device_code_1", "0"));
        }
        // Stores the password both as "Pass" in the User preferences and through PreferenceUtils,
        // the two places that Register writes.
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("Pass", code).commit();
        PreferenceUtils.savePassword(code, context);
        return codes;
    }
}
