/*
 * Declares no members; its behaviour comes entirely from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class ChangePinActivity extends android.support.v7.app.AppCompatActivity {
}
