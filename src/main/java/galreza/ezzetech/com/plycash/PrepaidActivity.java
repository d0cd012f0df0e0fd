/*
 * Declares no members; everything comes from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class PrepaidActivity extends android.support.v7.app.AppCompatActivity {
}
