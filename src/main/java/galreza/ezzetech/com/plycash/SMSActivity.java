/*
 * An empty subclass; all behaviour comes from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class SMSActivity extends android.support.v7.app.AppCompatActivity {
}
