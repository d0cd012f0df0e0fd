/*
 * An empty subclass; every behaviour is inherited from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class ChangePasswordActivity extends android.support.v7.app.AppCompatActivity {
}
