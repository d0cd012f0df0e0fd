/*
 * Declares no members; it adds nothing to AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class BillPayActivity extends android.support.v7.app.AppCompatActivity {
}
