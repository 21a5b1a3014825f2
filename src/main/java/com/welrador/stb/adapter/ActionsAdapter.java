/*
 * Supplies the side-menu rows from two parallel arrays, names and icon resource ids, both read by
 * the same position. The one-argument constructor loads both arrays from resources. getView fills
 * a row and shows its sub-entry strip only on the effets and virements rows. It wires each
 * sub-entry to a SubActionClick, which routes a click to whichever listener was registered for
 * that row.
 */
package com.welrador.stb.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welrador.stb.R;
import com.welrador.stb.app.Constants;
import com.welrador.stb.ui.CustomFontTextview;

/**
 * Rows of the side menu: an icon and a name each. The effets and virements rows carry two
 * sub-entries whose clicks go to their listener with the sub-entry's position.
 */
public class ActionsAdapter extends BaseAdapter {

    public interface onVirementMenuClickListener {
        void onVirementMenuClickListener(int position);
    }

    public interface onEffetsMenuClickListener {
        void onEffetsMenuClickListener(int position);
    }

    private final LayoutInflater mInflater;
    private final String[] mNames;
    private final int[] mIcons;
    private onVirementMenuClickListener mVirementListener;
    private onEffetsMenuClickListener mEffetsListener;

    /**
     * Names and icons come from two resource arrays that must have the same length and order,
     * because getView indexes both by position while getCount follows only the names.
     */
    public ActionsAdapter(FragmentActivity activity) {
        this(activity, activity.getResources().getStringArray(R.array.action_navigation_text), icons(activity));
    }

    public ActionsAdapter(FragmentActivity activity, String[] names, int[] icons) {
        mInflater = LayoutInflater.from(activity);
        mNames = names;
        mIcons = icons;
    }

    /**
     * Collects the drawable id of each typed-array entry, using 0 for an entry without one. The
     * array is recycled once it has been read, as TypedArray requires.
     */
    private static int[] icons(FragmentActivity activity) {
        TypedArray array = activity.getResources().obtainTypedArray(R.array.action_background);
        int[] icons = new int[array.length()];
        for (int i = 0; i < icons.length; i++)
            icons[i] = array.getResourceId(i, 0);
        array.recycle();
        return icons;
    }

    public void setOnVirementMenuClickListener(onVirementMenuClickListener listener) {
        mVirementListener = listener;
    }

    public void setOnEffetsMenuClickListener(onEffetsMenuClickListener listener) {
        mEffetsListener = listener;
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_action_menu, parent, false);
        ((ImageView) convertView.findViewById(R.id.icon_action)).setImageResource(mIcons[position]);
        ((CustomFontTextview) convertView.findViewById(R.id.text_action)).setText(mNames[position]);
        TextView first = (TextView) convertView.findViewById(R.id.sub_action_0);
        TextView second = (TextView) convertView.findViewById(R.id.sub_action_1);
        // Only these two positions have sub-entries. The strip is set visible or gone on every
        // call because rows are recycled.
        boolean effets = position == Constants.POSITON_EFFETS;
        boolean virements = position == Constants.POSITON_VIREMENTS;
        convertView.findViewById(R.id.sub_actions).setVisibility(effets || virements ? View.VISIBLE : View.GONE);
        if (effets) {
            first.setText("Bordereaux");
            second.setText("Effets non échus");
        } else if (virements) {
            first.setText("Virement express");
            second.setText("Virement compte à carte");
        }
        // A fresh pair of listeners is set on every row, even where the strip is hidden. It
        // replaces the pair of a recycled row, so each click carries this row's position.
        first.setOnClickListener(new SubActionClick(position, 0));
        second.setOnClickListener(new SubActionClick(position, 1));
        return convertView;
    }

    /**
     * Holds the row the sub-entry belongs to and which sub-entry it is: 0 for the first and 1 for
     * the second.
     */
    private class SubActionClick implements View.OnClickListener {
        private final int row, subPosition;

        SubActionClick(int row, int subPosition) {
            this.row = row;
            this.subPosition = subPosition;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one registered after the rows were built
            // still gets the click. With no listener, or on any other row, nothing happens. For
            // example, a click on the second entry of the virements row calls the virement
            // listener with 1.
            if (row == Constants.POSITON_EFFETS && mEffetsListener != null)
                mEffetsListener.onEffetsMenuClickListener(subPosition);
            else if (row == Constants.POSITON_VIREMENTS && mVirementListener != null)
                mVirementListener.onVirementMenuClickListener(subPosition);
        }
    }
}
