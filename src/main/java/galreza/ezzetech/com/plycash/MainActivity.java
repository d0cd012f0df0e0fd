/*
 * Login screen. If a session is already marked logged in, it forwards straight to the dashboard
 * without inflating a layout. Otherwise the button checks that both fields are filled and that a
 * network is up. It then posts the login action, with the trimmed username and the password as
 * typed, to the saved domain's controller URL through LoginTask, which calls back goToDashboard or
 * showError.
 */
package galreza.ezzetech.com.plycash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.model.RequestAction;
import galreza.ezzetech.com.plycash.network.NetworkUtils;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.ConfigUtils;
import galreza.ezzetech.com.plycash.util.SessionUtils;
import galreza.ezzetech.com.plycash.util.ValidationUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText usernameInput;
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return skips setContentView, so the input fields stay null on this path.
        if (SessionUtils.isLoggedIn(this)) {
            goToDashboard();
            return;
        }
        setContentView(R.layout.login_layout);
        usernameInput = findViewById(R.id.etUsername);
        passwordInput = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both checks always run, so each empty field gets its own error mark.
        boolean isValid = ValidationUtils.isNotEmpty(usernameInput);
        if (!ValidationUtils.isNotEmpty(passwordInput) || !isValid) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            return;
        }
        // The trimmed name is sent and later saved by LoginTask; the password keeps any spaces.
        String username = usernameInput.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put(EzzeLib.getAction(), RequestAction.getLoginAction());
        params.put("username", username);
        params.put("password", passwordInput.getText().toString());
        String url = ConfigUtils.getDomain(this) + "/" + EzzeLib.getController();
        new LoginTask(this, RequestBuilder.forApi(url, params), username).execute();
    }

    /**
     * Non-cancelable, with only an OK button that dismisses it.
     */
    final void showError(String message) {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setCancelable(false)
                .setTitle(R.string.err).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * finish removes the login screen so back from the dashboard does not return here. The
     * transition override follows startActivity so that it applies to this switch.
     */
    final void goToDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
