/*
 * Robolectric tests that drive the real screens against a local PayDeskServer over HTTP. The
 * helpers chain into flows: launch runs the domain check, submit fills and sends the login form,
 * login waits for the dashboard balance, and logout clears the session and expects the login
 * screen. Task results and started screens arrive asynchronously, so await polls while running the
 * main looper. started and opened take started intents one at a time, in order.
 */
package galreza.ezzetech.com.plycash;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.support.v7.app.*;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import galreza.ezzetech.com.plycash.database.UserDatabase;
import galreza.ezzetech.com.plycash.model.ServiceItem;
import galreza.ezzetech.com.plycash.util.*;
import stubs.PayDeskServer;

import static android.view.inputmethod.EditorInfo.IME_ACTION_DONE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayDeskAppTest {

    @BeforeClass
    public static void startStub() throws Exception {
        // Every plain http connection now goes through the local server as its proxy, so requests
        // to hosts such as paydesk.example reach it. The server is given port 0, and the real port
        // is read back from it.
        System.setProperty("http.proxyPort", "" + new PayDeskServer(0).getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    static void await(BooleanSupplier done) {
        // Polls up to 999 times, 10 ms apart, which is about 10 s. Each pass runs pending
        // main-looper work so that task results get delivered.
        for (int i = 0; i < 999 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10000000);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition is still false after the last try.
        assertTrue(done.getAsBoolean());
    }

    static Intent started() {
        // peek waits without consuming the intent; get then removes it, so the next call sees the
        // following start.
        await(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent) {
        // Loads the target class by name from the intent, so open works for any screen the app
        // starts. The cast is unchecked.
        Class<T> screen = (Class<T>) ReflectionHelpers.loadClass(PayDeskAppTest.class.getClassLoader(),
                intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that was started last and returns the title it shows. */
    static String opened() {
        AppCompatActivity screen = open(started());
        // The trailing ";" lets a test compare several titles as one joined string.
        return screen.getSupportActionBar().getTitle() + ";";
    }

    static DomainActivity launch() {
        Context app = getApplication();
        // Uses the package's launcher intent; the return type makes this a DomainActivity.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static MainActivity submit(String user, String password) {
        launch();
        // The domain check started by launch ends by starting the login screen, which is opened
        // here.
        MainActivity main = open(started());
        main.usernameInput.setText(user);
        main.passwordInput.setText(password);
        // onClick ignores its view, so null is enough to trigger the login.
        main.onClick(null);
        return main;
    }

    static DashboardActivity login(String user) {
        // Passwords follow the pattern of name plus 123, as in alice and alice123.
        submit(user, user + "123");
        DashboardActivity dashboard = open(started());
        // Waits until the balance request has filled the amount text.
        await(() -> dashboard.amountText.length() > 0);
        return dashboard;
    }

    static void logout(DashboardActivity dashboard) {
        dashboard.clearSession();
        // After the session is cleared, the next screen started must be the login screen.
        assertEquals("Login;", opened());
    }

    static AlertDialog dialog() {
        // Runs queued main-thread work first, so a dialog that was just requested is already
        // showing.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String message() {
        // Waits for any dialog to exist, then reads its message text.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return text(dialog().findViewById(android.R.id.message));
    }

    static void offline() {
        // A null active network makes NetworkUtils.isConnected return false.
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherChecksBuiltInDomainAndLinksWebsite() {
        DomainActivity domain = launch();
        // Right after launch the flipper shows child 1; DomainCheckTask's failure path returns it
        // to 0.
        assertEquals(1, ((ViewFlipper) domain.findViewById(R.id.viewflipper)).getDisplayedChild());
        assertEquals("Login;", opened());
        assertEquals("http://paydesk.example", ConfigUtils.getDomain(domain));
        domain.findViewById(R.id.txtPoweredBy).performClick();
        // This link carries a trailing slash, unlike the dashboard's link checked later.
        assertEquals("http://paydesk.example/", started().getDataString());
    }

    @Test
    public void typedDomainIsValidatedCheckedAndSaved() {
        DomainActivity domain = launch();
        started();
        // Empty input and input with a space must both disable continue, and the Done action must
        // set an error for each.
        for (String bad : new String[] {"", "pay desk"}) {
            domain.domainInput.setText(bad);
            assertFalse(domain.continueButton.isEnabled());
            // The error is cleared first, so the next assert proves that Done set it again.
            domain.domainInput.setError(null);
            domain.domainInput.onEditorAction(IME_ACTION_DONE);
            assertNotNull(domain.domainInput.getError());
        }
        domain.domainInput.setText("paydesk.example");
        domain.continueButton.performClick();
        // A domain without a scheme passes validation, but the request gets no answer, so the
        // no_answer text appears.
        assertEquals(domain.getString(R.string.no_answer), message());
        domain.domainInput.setText("http://desk.paydesk.example");
        assertTrue(domain.continueButton.isEnabled());
        domain.domainInput.onEditorAction(IME_ACTION_DONE);
        assertEquals("Login;", opened());
        // The saved domain is the request URL minus /api, as DomainCheckTask derives it.
        assertEquals("http://desk.paydesk.example", ConfigUtils.getDomain(domain));
        offline();
        domain.continueButton.performClick();
        // While offline, continue shows the no_internet toast instead of sending.
        assertEquals(domain.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSavesSessionAndUserThenOpensDashboard() {
        UserDatabase db = new UserDatabase(getApplication());
        db.open();
        // A blank user row is stored first. Login must clear it, so exactly one user row remains.
        db.insertUser(new Object[6]);
        MainActivity main = submit("alice", "alice123");
        assertEquals("Pay Desk Demo;", opened());
        assertTrue(main.isFinishing() && SessionUtils.isLoggedIn(main) && SessionUtils.isPaymentGatewayEnabled(main));
        assertEquals(R.anim.slide_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        db.open();
        // One user row plus eight service rows from alice's answer.
        assertEquals(1 + 8, db.getUser().getCount() + db.getServices().getCount());
        // A new MainActivity with a saved session finishes at once and forwards to the dashboard
        // again.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertEquals("Pay Desk Demo;", opened());
    }

    @Test
    public void loginErrors() {
        // With blank fields, both fields get errors and nothing is sent.
        MainActivity main = submit("", "");
        assertNotNull(main.usernameInput.getError());
        assertNotNull(main.passwordInput.getError());
        main.usernameInput.setText("alice");
        main.passwordInput.setText("wrong");
        main.onClick(null);
        // The server's failure message reaches the dialog through ApiTask.onFailure, and no
        // session is saved.
        assertEquals("Wrong username or password", message());
        assertFalse(SessionUtils.isLoggedIn(main));
        offline();
        main.onClick(null);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    static String shown(DashboardActivity d) {
        return d.getSupportActionBar().getTitle() + ": " + text(d.findViewById(R.id.txtProfileSymbol))
                + text(d.findViewById(R.id.txtUserName)) + " " + text(d.findViewById(R.id.txtUserEmail)) + " "
                + text(d.amountText);
    }

    @Test
    public void dashboardShowsUserBalanceNoticeAndWebsite() {
        DashboardActivity dashboard = login("alice");
        // The balance shows two decimals: 1520.50.
        assertEquals("Pay Desk Demo: AAlice Rahman alice@paydesk.example 1520.50", shown(dashboard));
        AlertDialog notice = dialog();
        assertEquals("Closed on Friday.", text(notice.findViewById(android.R.id.message)));
        logout(dashboard);
        dashboard = login("bob");
        assertEquals("Pay Desk Demo: Bbob 01811000002 75.00", shown(dashboard));
        // The same notice dialog is still the latest one, so bob's login showed no new notice.
        assertSame(notice, dialog());
        dashboard.findViewById(R.id.txtPoweredBy).performClick();
        assertEquals("http://paydesk.example", started().getDataString());
    }

    @Test
    public void gridRoutesServicesInOrderAndScrollMovesArrows() {
        DashboardActivity dashboard = login("bob");
        V3GridScrollView grid = dashboard.findViewById(R.id.gridView);
        // The first cell reads Bill Pay, the first route in the expected order below.
        assertEquals("Bill Pay", text(grid.getAdapter().getView(0, null, grid)));
        String routes = "";
        for (int i = 0; i < grid.getCount(); i++) {
            grid.performItemClick(null, i, i);
            // Each click starts a screen that carries the ServiceItem under SERV. The route string
            // pairs the item's name with the title of the screen that opens.
            routes += ((ServiceItem) shadowOf(getApplication()).peekNextStartedActivity().getSerializableExtra("SERV"))
                    .getName() + ">" + opened();
        }
        assertEquals("Bill Pay>Bill Pay;Prepaid Card>Prepaid Card;Support>Support;History>History;Report>Report;"
                + "SMS>SMS;Global Top-up>Global;Mobile Recharge>Request;", routes);
        // The first visible item moving from 0 to 3 is a down scroll and hides the down arrow.
        // Moving from 3 to 0 is up and shows the up arrow. Going idle hides up and shows down.
        grid.onScroll(grid, 3, 3, 8);
        assertEquals(View.GONE, dashboard.downArrow.getVisibility());
        grid.onScroll(grid, 0, 3, 8);
        assertEquals(View.VISIBLE, dashboard.upArrow.getVisibility());
        grid.onScrollStateChanged(grid, V3GridScrollView.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, dashboard.upArrow.getVisibility());
        assertEquals(View.VISIBLE, dashboard.downArrow.getVisibility());
    }

    static ListView paymentOptions(DashboardActivity dashboard) {
        // The add-fund menu item opens the payment option dialog, and its list is returned.
        shadowOf(dashboard).clickMenuItem(R.id.action_addfund);
        return dialog().getListView();
    }

    @Test
    public void addFundOffersPaymentOptionsByGatewayFlag() {
        DashboardActivity dashboard = login("alice");
        dashboard.findViewById(R.id.txtAddFound).performClick();
        // In the dialog opened from the add-fund text, option 1 leads to the Add Fund screen.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("Add Fund;", opened());
        ListView options = paymentOptions(dashboard);
        // Option 0 is ePin Voucher, which leads to Fund Request.
        assertEquals("ePin Voucher", options.getItemAtPosition(0));
        options.performItemClick(null, 0, 0);
        assertEquals("Fund Request;", opened());
        logout(dashboard);
        // After bob's login the list holds a single option.
        assertEquals(1, paymentOptions(login("bob")).getCount());
    }

    /** Whether the menu shows Change PIN; then logs out. */
    static boolean changePinShown(DashboardActivity dashboard) {
        MenuBuilder menu = new MenuBuilder(dashboard);
        // Builds the menu directly so that item visibility can be read without showing it.
        dashboard.onCreateOptionsMenu(menu);
        logout(dashboard);
        // The menu object is read after logout and keeps the visibility it was given.
        return menu.findItem(R.id.action_changepin).isVisible();
    }

    @Test
    public void menuOpensScreensAndAboutAndChangePinFollowsAuthMode() {
        DashboardActivity dashboard = login("alice");
        String screens = "";
        for (int item : new int[] {R.id.action_profile, R.id.action_changepin, R.id.action_changepassword,
                R.id.action_paymenthistory}) {
            shadowOf(dashboard).clickMenuItem(item);
            screens += opened();
        }
        assertEquals("My Profile;Change PIN;Change Password;Payment History;", screens);
        shadowOf(dashboard).clickMenuItem(R.id.action_aboutus);
        assertEquals("E.1.0", text(dialog().findViewById(R.id.txtVersion)));
        // alice and carol see Change PIN and bob does not, following the auth mode that each login
        // saves.
        assertTrue(changePinShown(dashboard));
        assertTrue(changePinShown(login("carol")));
        assertFalse(changePinShown(login("bob")));
    }

    @Test
    public void logoutAsksThenClearsAll() {
        DashboardActivity dashboard = login("bob");
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        // The negative button keeps the session. The positive button clears it and empties both
        // tables.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(SessionUtils.isLoggedIn(dashboard));
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Login;", opened());
        assertFalse(SessionUtils.isLoggedIn(dashboard));
        UserDatabase db = new UserDatabase(dashboard);
        db.open();
        assertEquals(0, db.getUser().getCount() + db.getServices().getCount());
    }
}
