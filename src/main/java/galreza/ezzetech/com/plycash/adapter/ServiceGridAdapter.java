/*
 * Shows each ServiceItem as one text cell holding its name. It uses the platform's simple
 * single-line layout and lets ArrayAdapter inflate or recycle the cell. It then overwrites the
 * text that ArrayAdapter put there from toString.
 */
package galreza.ezzetech.com.plycash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import galreza.ezzetech.com.plycash.model.ServiceItem;

public class ServiceGridAdapter extends ArrayAdapter<ServiceItem> {

    public ServiceGridAdapter(Context context, List<ServiceItem> services) {
        super(context, android.R.layout.simple_list_item_1, services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView cell = (TextView) super.getView(position, convertView, parent);
        cell.setText(getItem(position).getName());
        return cell;
    }
}
