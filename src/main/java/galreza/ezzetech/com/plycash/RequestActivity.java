/*
 * Declares no members; its behaviour is inherited from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class RequestActivity extends android.support.v7.app.AppCompatActivity {
}
