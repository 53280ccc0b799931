/*
 * Turns an array of ResolveInfo entries, held as Object, into list rows that show each entry's
 * application label and icon, loaded through the PackageManager. Rows are inflated from the layout
 * id given to the constructor, which must contain text1 and logo views. A recycled convertView is
 * reused and only refilled.
 */
package kr.co.altador.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;

/**
 * 공유하기 목록 : 앱 아이콘과 이름 한 줄씩
 */
public class ShareIntentListAdapter extends ArrayAdapter<Object> {

    private int layoutId;

    public ShareIntentListAdapter(Context context, int layoutId, Object[] items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }

        // Every item must be a ResolveInfo, because any other type throws ClassCastException here.
        ResolveInfo info = (ResolveInfo) getItem(position);
        PackageManager pm = getContext().getPackageManager();

        TextView label = row.findViewById(R.id.text1);
        label.setText(info.activityInfo.applicationInfo.loadLabel(pm));

        ImageView icon = row.findViewById(R.id.logo);
        icon.setImageDrawable(info.activityInfo.applicationInfo.loadIcon(pm));

        return row;
    }
}
