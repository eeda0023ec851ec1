/*
 * Turns a list of song maps into list rows, one row per map, filling the title, artist and
 * duration views from the values stored under the allsonglists key constants. A row layout is
 * inflated only when the list view offers no recycled row.
 */
package net.talrenex.advance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one song a row, with its title, artist and duration, for allsonglists and voiceport.
 */
public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's own list, not a copy; its size and order decide the rows.
     */
    private ArrayList<HashMap<String, String>> data;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is; all three text views are set below, so no earlier
        // song's text stays on it.
        if (convertView == null)
            vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);

        HashMap<String, String> song = data.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText(song.get(allsonglists.KEY_TITLE));
        ((TextView) vi.findViewById(R.id.artist)).setText(song.get(allsonglists.KEY_ARTIST));
        ((TextView) vi.findViewById(R.id.duration)).setText(song.get(allsonglists.KEY_DURATION));
        return vi;
    }
}
