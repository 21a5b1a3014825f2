/*
 * Shows a list layout as a popover over a view group. The constructor inflates the layout and
 * hooks both the list's row taps and the overlay's own taps; showPopoverFromRectInViewGroup places
 * the content at a clamped spot under the anchor and adds the overlay to the group at full size,
 * and dissmissPopover takes it out again. Call setAdapteList and setContentSizeForViewInPopover
 * before showing; getFrameForView supplies the anchor rectangle.
 */
package com.welrador.stb.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrador.stb.R;
import com.welrador.stb.utils.IListnerCallBakcChoice;

/**
 * Popover with a list, laid over the whole parent group and anchored under the tapped view. A
 * tap outside the list closes it; a picked row goes to the callback as (label, position).
 */
public class PopoverView extends RelativeLayout implements AdapterView.OnItemClickListener {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    public ListView listComptess;
    private View contenu;
    /**
     * Defaults to WRAP_CONTENT (-2) on both axes; with that default the clamp when showing bounds
     * the margins by the group size plus 2, so set a real size to keep the list inside.
     */
    private Point taille = new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private IListnerCallBakcChoice listener;

    public PopoverView(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public PopoverView(Context context, int layoutId, IListnerCallBakcChoice callback) {
        super(context);
        listener = callback;
        // Inflated against this view but not attached; showPopoverFromRectInViewGroup adds it
        // later with the computed margins.
        contenu = LayoutInflater.from(context).inflate(layoutId, this, false);
        listComptess = (ListView) contenu.findViewById(R.id.list_popover);
        listComptess.setOnItemClickListener(this);
        // Taps that reach the overlay itself, outside the list content, dismiss the popover; row
        // taps go to onItemClick instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissPopover(true);
            }
        });
    }

    public void setAdapteList(ArrayAdapter<String> adapter) {
        listComptess.setAdapter(adapter);
    }

    public void setContentSizeForViewInPopover(Point size) {
        taille = size;
    }

    /**
     * Screen frame of a view, as given to showPopoverFromRectInViewGroup.
     */
    public static Rect getFrameForView(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Example: a 200x50 view at screen (40, 300) gives Rect(40, 300, 240, 350).
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }

    /**
     * Shows the list just under rect (screen coordinates), kept inside the group.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int direction, boolean animated) {
        int[] origine = new int[2];
        group.getLocationOnScreen(origine);
        LayoutParams lp = new LayoutParams(taille.x, taille.y);
        // Screen coordinates become group-local by subtracting the group's origin, then are
        // clamped to [0, group size - popover size]. Example: group at (0, 100), 720x1100, popover
        // 300x400, anchor left 40 and bottom 350: left = min(40, 420) = 40, top = min(250, 700) =
        // 250; an anchor at left 600 is pulled back to 420.
        lp.leftMargin = Math.max(0, Math.min(rect.left - origine[0], group.getWidth() - taille.x));
        lp.topMargin = Math.max(0, Math.min(rect.bottom - origine[1], group.getHeight() - taille.y));
        // Show once per instance: contenu stays a child of this view after dismissal, and adding a
        // view that already has a parent throws IllegalStateException.
        addView(contenu, lp);
        // MATCH_PARENT makes the overlay cover the whole group so that outside taps land on it.
        group.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only call while the popover is attached, since getParent() is null otherwise.
     */
    public void dissmissPopover(boolean animated) {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the adapter item to String, matching the ArrayAdapter<String> that setAdapteList
        // takes; the popover stays open unless the callback dismisses it.
        listener.callback((String) parent.getItemAtPosition(position), position);
    }
}
