/*
 * Declares no members; all behaviour is inherited from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class GlobalActivity extends android.support.v7.app.AppCompatActivity {
}
