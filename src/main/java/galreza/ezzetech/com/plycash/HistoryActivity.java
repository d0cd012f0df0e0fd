/*
 * An empty subclass; everything comes from AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class HistoryActivity extends android.support.v7.app.AppCompatActivity {
}
