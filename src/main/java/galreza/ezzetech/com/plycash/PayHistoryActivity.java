/*
 * An empty subclass; its behaviour is all inherited from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class PayHistoryActivity extends android.support.v7.app.AppCompatActivity {
}
