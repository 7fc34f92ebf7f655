/*
 * Fills a grid with one tile per Theme, loading the theme's preview picture (getThemeImg) through
 * Glide and marking the tile whose index matches the saved selection. The starting selection is
 * read from the "themeLock" preference, the same value the change-pattern and change-question
 * screens parse to choose their background. setSelection swaps the selection and refreshes the
 * grid. Positions, not Theme objects, are returned as items and ids.
 */
package talritra.lock.screen.photo.pattern.diy.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.model.Theme;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<Theme> arrayList;
    String Selection = "";

    public GridThemeAdapter(Context context, ArrayList<Theme> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // "themeLock" stores the chosen theme's index as text, for example "0" for the first
        // theme.
        Selection = sharedPref.getData(context, "themeLock");
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh tile, so a checkmark set for one position is never carried
        // into another.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid, null, false);

        Holder holder = new Holder();
        holder.checked = (ImageView) convertView.findViewById(R.id.checked);
        holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

        Glide.with(context).load(arrayList.get(position).getThemeImg()).into(holder.imageView);

        // Only a non-empty selection changes visibility; "1" shows the checkmark at position 1 and
        // hides it everywhere else.
        if (!Selection.equals("")) {
            if (Selection.equals(String.valueOf(position))) {
                holder.checked.setVisibility(View.VISIBLE);
            } else {
                holder.checked.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The caller passes the index as text, and the refresh re-runs getView for the visible tiles.
     */
    public void setSelection(String Selection) {
        this.Selection = Selection;
        notifyDataSetChanged();
    }

    public class Holder {

        ImageView imageView, checked;
    }
}
