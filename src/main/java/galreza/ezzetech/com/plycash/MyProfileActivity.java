/*
 * Declares no members; it adds nothing to AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class MyProfileActivity extends android.support.v7.app.AppCompatActivity {
}
