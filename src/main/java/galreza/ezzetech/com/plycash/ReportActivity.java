/*
 * An empty subclass adding nothing to AppCompatActivity.
 */
package galreza.ezzetech.com.plycash;

public class ReportActivity extends android.support.v7.app.AppCompatActivity {
}
