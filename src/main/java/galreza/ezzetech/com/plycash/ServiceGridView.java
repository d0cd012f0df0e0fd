/*
 * A V3GridScrollView under another name, built from XML attributes with no added behaviour.
 */
package galreza.ezzetech.com.plycash;

import android.content.Context;
import android.util.AttributeSet;

public class ServiceGridView extends V3GridScrollView {

    public ServiceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
