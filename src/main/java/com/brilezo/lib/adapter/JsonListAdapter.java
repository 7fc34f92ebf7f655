/*
 * Shows at most six apps as rows, each with an icon loaded by Glide and a name, and opens the
 * app's URL with an ACTION_VIEW intent when a row is tapped. The constructor trims the list it is
 * given, so the caller's own list loses every element past index 5 as well. getView reuses
 * convertView when one is passed in, and it reads the item by position both to bind the row and to
 * handle the click.
 */
package com.brilezo.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilezo.lib.R;
import com.brilezo.lib.models.Application;

import java.util.List;

public class JsonListAdapter extends BaseAdapter {

    List<Application> mAppList;
    private Activity mContext;

    public JsonListAdapter(Activity context, List<Application> applist) {
        super();
        this.mContext = context;

        // subList is a view of the passed-in list, so clearing it removes items from that list
        // itself. For example, a list of 9 loses indexes 6 to 8 and keeps 6 items.
        if (applist.size() > 6) {
            applist.subList(6, applist.size()).clear();
            // trim the list to first 6 elements.
            mAppList = applist;
        } else {
            mAppList = applist;
        }

    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Application getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;

        if (convertView == null) {
            v = inflater.inflate(R.layout.row_ads, parent, false);

        } else {
            v = convertView;
        }

        ImageView image = (ImageView) v.findViewById(R.id.imgFront);
        TextView name = (TextView) v.findViewById(R.id.name);

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions skip the check.
        // On a destroyed activity the row is not rebound, and a recycled view keeps its old icon
        // and name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mContext.isDestroyed()) {
            Glide.with(mContext).load(mAppList.get(position).getIcon()).centerCrop().placeholder(R.drawable.placeholder).skipMemoryCache(true).crossFade()
                    .into(image);
            name.setText(mAppList.get(position).getAppName());
        }

        // A new listener is set on each bind, so a recycled row opens the URL of its current
        // position and not the one it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent inMoreapp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mAppList.get(position).getAppUrl()));

                mContext.startActivity(inMoreapp);

            }
        });
        return v;
    }
}
