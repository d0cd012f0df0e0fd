/*
 * Lets the user choose the server domain the app talks to, and checks it by posting a domain
 * action to that domain's controller URL through DomainCheckTask. In onCreate the built-in domain
 * is saved as type 1 and the second flipper child is shown; prefillDomain then fills the field and
 * sends the check at once. Otherwise the user types a domain, Continue is enabled only for a valid
 * URL, and submitDomain sends the check. goToMain, package-private like showError and
 * submitDomain, leads on to MainActivity and finishes this screen.
 */
package galreza.ezzetech.com.plycash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.model.RequestAction;
import galreza.ezzetech.com.plycash.network.NetworkUtils;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.ConfigUtils;
import galreza.ezzetech.com.plycash.util.DebugLog;
import galreza.ezzetech.com.plycash.util.ParamEncoder;
import galreza.ezzetech.com.plycash.util.ViewFlipperUtils;
import galreza.ezzetech.com.plycash.util.ValidationUtils;
import galreza.ezzetech.com.plycash.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class DomainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewFlipper viewFlipper;

    EditText domainInput;
    Button continueButton;
    private TextView poweredByText;

    /**
     * For domain type 1 or 2, the field is filled with the stored domain, or the fixed default
     * when none is stored, and the check is sent immediately without user input. Other types leave
     * the field for the user.
     */
    private void prefillDomain() {
        if (TextUtils.isEmpty("http://paydesk.example") && ConfigUtils.isFirstLaunch(this)) {
            DebugLog.log("Please Enter Your Domain");
        } else if (ConfigUtils.getDomainType(this) == 2 || ConfigUtils.getDomainType(this) == 1) {
            String domain = ConfigUtils.getDomain(this);

            if (domain != null) {
                domainInput.setText(domain);
                sendRequest(domain);
            } else {
                domainInput.setText("http://paydesk.example");
                sendRequest("http://paydesk.example");
            }
        }
    }

    /**
     * Takes the context explicitly rather than using this activity, and the dialog closes only
     * through its OK button.
     */
    final void showError(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        //Setting the title manually
        builder.setTitle(getResources().getString(R.string.err));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Validation reads the text field, not domainUrl, so callers must put the same value into the
     * field first, as prefillDomain does. domainUrl is used exactly as given, with no scheme
     * added. A single action entry is encoded and sent under the default-action key. Offline, only
     * a toast is shown and no request is made.
     */
    private void sendRequest(String domainUrl) {
        ViewUtils.hideKeyboard(domainInput, this);

        if (isInputValid()) {
            String url = domainUrl + "/" + EzzeLib.getController();
            DebugLog.log(url);

            Map<String, String> params = new HashMap<String, String>();
            params.put(EzzeLib.getAction(), RequestAction.getDomainAction());

            String data = ParamEncoder.encode(params);

            RequestBuilder builder = new RequestBuilder();
            builder.setUrl(url);
            builder.setMethod(EzzeLib.getMethod());
            builder.addParam(EzzeLib.getDefaultAction(), data);

            DebugLog.log(builder.getDebugString());

            if (NetworkUtils.isConnected(this) ) {
                new DomainCheckTask(this, this, builder).execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Finishing here removes the domain screen from the back stack before the transition animation
     * is applied.
     */
    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
        this.overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    /**
     * isValidDomain sits on the left of the &&, so it runs even when the empty check has already
     * failed, and both checks always take effect on the field.
     */
    private boolean isInputValid() {
        boolean isValid = ValidationUtils.isNotEmpty(domainInput);
        isValid = ValidationUtils.isValidDomain(domainInput, true) && isValid;
        return isValid;
    }

    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://paydesk.example/"));
        startActivity(intent);
    }

    final void submitDomain() {

        ViewUtils.hideKeyboard(domainInput, this);
        if (isInputValid()) {
            String domain = domainInput.getText().toString().trim();
            String url = domain + "/" + EzzeLib.getController();
            if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                url = "https://" + domain + "/" + EzzeLib.getController();
            }
            DebugLog.log(url);

            Map<String, String> params = new HashMap<String, String>();
            params.put(EzzeLib.getAction(), RequestAction.getDomainAction());

            String data = ParamEncoder.encode(params);

            RequestBuilder builder = new RequestBuilder();
            builder.setUrl(url);
            builder.setMethod(EzzeLib.getMethod());
            builder.addParam(EzzeLib.getDefaultAction(), data);

            DebugLog.log(builder.getDebugString());

            if (NetworkUtils.isConnected(this)) {
                new DomainCheckTask(this, this, builder).execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both the powered-by text and the Continue button share this handler, and they are told apart
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPoweredBy:
                openWebsite();
                break;
            case R.id.btnContinue:
                submitDomain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.domain_layout);

        viewFlipper = findViewById(R.id.viewflipper);
        domainInput = findViewById(R.id.etDomainName);
        continueButton = findViewById(R.id.btnContinue);
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(this);
        poweredByText = findViewById(R.id.txtPoweredBy);
        poweredByText.setOnClickListener(this);
        // Store the built-in domain when one is set
        if (!TextUtils.isEmpty("http://paydesk.example")) {
            // Saved before prefillDomain runs, so its domain-type check reads back type 1 and the
            // stored domain.
            ConfigUtils.saveDomain(this, "http://paydesk.example", "Pay Desk", 1);
            ViewFlipperUtils.showChild(1, viewFlipper);
        } else {
            ViewFlipperUtils.showChild(0, viewFlipper);
        }
        prefillDomain();

        // Submit when the keyboard's done action is pressed
        domainInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action takes the same path as Continue, even while the
                // button is disabled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitDomain();
                    return true;
                }
                return false;
            }
        });

        domainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (ValidationUtils.isValidUrl(text)) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }

            }
        });

        if (ConfigUtils.getDomain(this) != null) {
            domainInput.setText(ConfigUtils.getDomain(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is applied only while the first child is the one showing.
        if (viewFlipper.getDisplayedChild() == 0) {
            ViewFlipperUtils.refreshChild(0, viewFlipper);
        }
    }

}
