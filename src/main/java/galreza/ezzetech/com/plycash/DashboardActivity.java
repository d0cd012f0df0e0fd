/*
 * Home screen shown after sign-in. On every resume it checks that a session or a stored user
 * exists, fills the profile header and balance from the local user row, rebuilds the service grid
 * from stored services and marks the session active; onDestroy clears that flag again. The balance
 * comes from a background task when online and from the cached user row when offline. Grid taps
 * are routed by service code to a screen that receives the tapped item under the "SERV" extra. The
 * options menu and the add-fund text open the payment, profile, password, about and logout flows,
 * and logout wipes the saved session and local tables before returning to MainActivity.
 */
package galreza.ezzetech.com.plycash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.dialog.PaymentOptionDialog;
import galreza.ezzetech.com.plycash.dialog.PaymentOptionListener;
import galreza.ezzetech.com.plycash.adapter.ServiceGridAdapter;
import galreza.ezzetech.com.plycash.database.UserDatabase;
import galreza.ezzetech.com.plycash.model.PaymentOption;
import galreza.ezzetech.com.plycash.model.ServiceItem;
import galreza.ezzetech.com.plycash.network.NetworkUtils;
import galreza.ezzetech.com.plycash.util.ConfigUtils;
import galreza.ezzetech.com.plycash.util.DebugLog;
import galreza.ezzetech.com.plycash.util.SessionUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentOptionListener {

    /**
     * The arrows are toggled by the grid's scroll listener set up in onCreate.
     */
    ImageView upArrow, downArrow;
    TextView amountText;
    String controllerUrl;
    /**
     * Last known balance, rendered with two decimals by showBalance; offline it is loaded from
     * column 5 of the user row. It is package-private, like showBalance, so other code in this
     * package can set it and refresh the label.
     */
    double balance = 0.00;
    /**
     * Opened and closed around each read or write rather than held open for the activity's
     * lifetime.
     */
    private UserDatabase db;
    private ServiceGridView serviceGrid;
    /**
     * Rebuilt on every resume in the same order that is handed to the adapter, so onItemClick can
     * index it directly by the clicked position.
     */
    private ArrayList<ServiceItem> services;
    private ServiceGridAdapter serviceAdapter;
    private TextView profileSymbol;
    private TextView userName;
    private TextView userEmail;
    private TextView addFundText;
    private TextView poweredByText;

    /**
     * Shown only when the stored notice has non-whitespace text; the dialog cannot be dismissed by
     * back or an outside tap, only with OK.
     */
    private void showNotice() {
        String noticeText = SessionUtils.getNotice(this);
        if (noticeText != null && noticeText.trim().length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            //Setting the title manually
            builder.setTitle(getResources().getString(R.string.notice));
            builder.setMessage(noticeText);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The user flag is read and the database closed before deciding. The activity leaves for
     * MainActivity only when there is neither a logged-in session nor a stored user row; either
     * one alone keeps the dashboard open.
     */
    private void checkSession() {
        db.open();
        boolean hasUser = db.hasUser();
        db.close();
        if (!SessionUtils.isLoggedIn(this) && !hasUser) {
            goToMain();
        }

    }

    /**
     * Finishing here keeps the back button from returning to the dashboard after the switch.
     */
    private void goToMain() {
        startActivity(new Intent(DashboardActivity.this, MainActivity.class));
        this.overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
        finish();
    }

    /**
     * The task receives this activity so it can report the fetched balance back to it.
     */
    private void fetchBalance() {
        new BalanceTask(DashboardActivity.this).execute();
    }

    /**
     * The display name is column 1, falling back to column 0 when empty, and the profile symbol is
     * its first character upper-cased ("alice" gives "A"). The email is column 3, falling back to
     * column 2. With no user row nothing is changed, and the balance is neither fetched nor shown.
     */
    private void loadUserInfo() {
        db.open();
        Cursor cursor = db.getUser();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!TextUtils.isEmpty(cursor.getString(1))) {
                profileSymbol.setText(Character.toString(cursor.getString(1).charAt(0)).toUpperCase());
                userName.setText(cursor.getString(1));
            } else {
                profileSymbol.setText(Character.toString(cursor.getString(0).charAt(0)).toUpperCase());
                userName.setText(cursor.getString(0));
            }
            if (!TextUtils.isEmpty(cursor.getString(3))) {
                userEmail.setText(cursor.getString(3));
            } else {
                userEmail.setText(cursor.getString(2));
            }
            // Online, the balance is fetched fresh; offline, the cached value in the user row is
            // displayed instead.
            if (NetworkUtils.isConnected(DashboardActivity.this)) {
                fetchBalance();
            } else {
                balance = cursor.getDouble(5);
                showBalance();
            }

        }
        cursor.close();
        db.close();
    }

    /**
     * Locale.US fixes the decimal separator to a dot regardless of device locale, so 1234.5 shows
     * as "1234.50".
     */
    final void showBalance() {
        amountText.setText(String.format(Locale.US, "%.2f", balance));
    }

    private void openAddFund() {
        startActivity(new Intent(DashboardActivity.this, AddFundActivity.class));
        overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    private void openFundRequest() {
        startActivity(new Intent(DashboardActivity.this, FundRequestActivity.class));
        overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    /**
     * The ePin voucher option (id "2") is always offered; the payment gateway option (id "1") is
     * appended only when the session enables it. The dialog cannot be cancelled, and the choice
     * comes back through onOptionSelected because this activity is set as its listener.
     */
    final void showPaymentOptions() {
        ArrayList<PaymentOption> options = new ArrayList<PaymentOption>();
        PaymentOption gMoney = new PaymentOption();
        gMoney.setId("1");
        gMoney.setName("Payment Gateway");

        PaymentOption issueFund = new PaymentOption();
        issueFund.setId("2");
        issueFund.setName("ePin Voucher");
        options.add(issueFund);

        if (SessionUtils.isPaymentGatewayEnabled(this)) {
            DebugLog.log("Payment: " + gMoney.getName());
            options.add(gMoney);
        }

        PaymentOptionDialog fragment = new PaymentOptionDialog();
        fragment.setOptions(options);
        fragment.setCancelable(false);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "opt");
    }

    /**
     * If the package lookup fails, the version view keeps whatever text the layout gives it;
     * otherwise it shows the version name prefixed with "E.".
     */
    private void showAboutUs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        View v = getLayoutInflater().inflate(R.layout.about_us_dialog, null);
        TextView versionView = v.findViewById(R.id.txtVersion);
        TextView devByView = v.findViewById(R.id.txtDevelopedBy);
        TextView mailView = v.findViewById(R.id.txtMail);
        TextView webView = v.findViewById(R.id.txtWeb);

        TextView titleView = v.findViewById(R.id.txtDialogTitle);

        titleView.setText(getResources().getString(R.string.abt_us));
        builder.setView(v);

        //Get version number
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText("E." + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        devByView.setText("Example Labs");
        mailView.setText("sales@paydesk.example");
        webView.setText("http://paydesk.example/");

        builder.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The local user and service tables are cleared, and the activity navigates away, only when
     * SessionUtils.saveSession reports success; on failure nothing else changes.
     */
    final void clearSession() {
        if (SessionUtils.saveSession(this, "", "", "", false)) {
            db.open();
            db.clearUser();
            db.clearServices();
            db.close();
            goToMain();
        }
    }

    /**
     * Only the Yes button logs out; No just dismisses the dialog.
     */
    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        //Setting the title manually
        builder.setTitle(getResources().getString(R.string.logout));
        builder.setMessage(getResources().getString(R.string.logout_msg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                clearSession();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Columns 0 to 11 of each service row map in order onto the ServiceItem fields. An empty table
     * yields an empty list and thus an empty grid. A fresh list and adapter replace the previous
     * ones on each call.
     */
    private void loadServices() {
        services = new ArrayList<ServiceItem>();
        db.open();
        Cursor cursor = db.getServices();
        if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (cursor.moveToNext()) {
                ServiceItem item = new ServiceItem();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setCode(cursor.getString(2));
                item.setOperatorId(cursor.getInt(3));
                item.setServiceType(cursor.getInt(4));
                item.setStatus(cursor.getInt(5));
                item.setMinAmount(cursor.getDouble(6));
                item.setMaxAmount(cursor.getDouble(7));
                item.setMinLength(cursor.getInt(8));
                item.setMaxLength(cursor.getInt(9));
                item.setCommission(cursor.getDouble(10));
                item.setSortOrder(cursor.getInt(11));
                services.add(item);
            }

        }

        cursor.close();

        db.close();

        serviceAdapter = new ServiceGridAdapter(DashboardActivity.this, services);
        serviceGrid.setAdapter(serviceAdapter);
    }

    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://paydesk.example"));
        startActivity(intent);
    }

    /**
     * Id "1" opens AddFundActivity; any other id, including "2", opens FundRequestActivity.
     */
    @Override
    public void onOptionSelected(PaymentOption option) {
        if (option.getId().equalsIgnoreCase("1")) {
            openAddFund();
        } else {
            openFundRequest();
        }
    }

    /**
     * Only the powered-by text registers this activity as its click listener, so any click here
     * opens the website.
     */
    @Override
    public void onClick(View v) {
        openWebsite();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_layout);
        if (!TextUtils.isEmpty(ConfigUtils.getAppTitle(this))) {
            getSupportActionBar().setTitle(ConfigUtils.getAppTitle(this));
        } else {
            getSupportActionBar().setTitle("Pay Desk");
        }

        serviceGrid = findViewById(R.id.gridView);
        serviceGrid.setDrawSelectorOnTop(false);
        serviceGrid.setOnItemClickListener(this);

        db = new UserDatabase(this);
        upArrow = findViewById(R.id.imgUp);
        downArrow = findViewById(R.id.imgDown);
        profileSymbol = findViewById(R.id.txtProfileSymbol);
        userName = findViewById(R.id.txtUserName);
        userEmail = findViewById(R.id.txtUserEmail);
        amountText = findViewById(R.id.txtAmount);
        addFundText = findViewById(R.id.txtAddFound);
        poweredByText = findViewById(R.id.txtPoweredBy);
        poweredByText.setOnClickListener(this);

        addFundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentOptions();
            }
        });

        // The configured domain is joined to the controller path with a "/", and a fixed default
        // host is used when no domain is configured.
        if (ConfigUtils.getDomain(this) != null) {
            controllerUrl = ConfigUtils.getDomain(this) + "/" + EzzeLib.getController();
        } else {
            controllerUrl = "http://paydesk.example/" + EzzeLib.getController();
        }

        if (SessionUtils.isNoticeEnabled(this)) {
            showNotice();
        }

        // Scrolling up shows the up arrow and scrolling down hides the down arrow; when scrolling
        // stops, the down arrow returns and the up arrow hides.
        serviceGrid.setOnDetectScrollListener(new V3GridScrollView.OnDetectScrollListener() {

            @Override
            public void onUpScrolling() {
                upArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownScrolling() {
                downArrow.setVisibility(View.GONE);
            }

            @Override
            public void onStopScrolling() {
                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        String pinMode = SessionUtils.getAuthMode(DashboardActivity.this);

        if (pinMode.equalsIgnoreCase("PIN")) {
            menu.findItem(R.id.action_changepin).setVisible(true);
        } else if (pinMode.equalsIgnoreCase("OTP")) {
            menu.findItem(R.id.action_changepin).setVisible(false);
        } else if (!pinMode.equalsIgnoreCase("NONE")) {
            menu.findItem(R.id.action_changepin).setVisible(false);
        } else {
            menu.findItem(R.id.action_changepin).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        SessionUtils.setActive(this, false);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        ServiceItem item = services.get(position);
        switch (item.getCode()) {
            case "billpay":
                Intent intent = new Intent(DashboardActivity.this, BillPayActivity.class);
                intent.putExtra("SERV", item);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            case "prepaidcard":
                Intent intent2 = new Intent(DashboardActivity.this, PrepaidActivity.class);
                intent2.putExtra("SERV", item);
                startActivity(intent2);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            case "support":
                Intent intent3 = new Intent(DashboardActivity.this, SupportActivity.class);
                intent3.putExtra("SERV", item);
                startActivity(intent3);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            case "history":
                Intent intent4 = new Intent(DashboardActivity.this, HistoryActivity.class);
                intent4.putExtra("SERV", item);
                startActivity(intent4);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            case "report":
                Intent intent5 = new Intent(DashboardActivity.this, ReportActivity.class);
                intent5.putExtra("SERV", item);
                startActivity(intent5);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            case "sms":
                Intent intent6 = new Intent(DashboardActivity.this, SMSActivity.class);
                intent6.putExtra("SERV", item);
                startActivity(intent6);
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                break;
            default:
                if (item.getServiceType() == 512) {
                    Intent intent7 = new Intent(DashboardActivity.this, GlobalActivity.class);
                    intent7.putExtra("SERV", item);
                    startActivity(intent7);
                    this.overridePendingTransition(R.anim.slide_in,
                            R.anim.slide_out);
                } else {
                    Intent intent8 = new Intent(DashboardActivity.this, RequestActivity.class);
                    intent8.putExtra("SERV", item);
                    startActivity(intent8);
                    this.overridePendingTransition(R.anim.slide_in,
                            R.anim.slide_out);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_addfund:
                showPaymentOptions();
                return true;
            case R.id.action_profile:
                startActivity(new Intent(DashboardActivity.this, MyProfileActivity.class));
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                return true;
            case R.id.action_changepin:
                startActivity(new Intent(DashboardActivity.this, ChangePinActivity.class));
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                return true;
            case R.id.action_changepassword:
                startActivity(new Intent(DashboardActivity.this, ChangePasswordActivity.class));
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                return true;
            case R.id.action_aboutus:
                showAboutUs();
                return true;
            case R.id.action_logout:
                confirmLogout();
                return true;
            case R.id.action_paymenthistory:
                startActivity(new Intent(DashboardActivity.this, PayHistoryActivity.class));
                this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSession();
        loadUserInfo();
        loadServices();
        SessionUtils.setActive(this, true);
    }

}
