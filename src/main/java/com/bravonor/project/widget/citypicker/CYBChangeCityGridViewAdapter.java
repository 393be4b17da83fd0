/*
 * Grid adapter that draws each city as a bordered, rounded cell. Text and border take the
 * selection color when the name is in the selected set. The set is parsed from a comma-separated
 * string in the constructor and replaced by updateSelectCity, which also refreshes the grid.
 */
package com.bravonor.project.widget.citypicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravonor.project.utils.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 热门城市，已选的高亮 */
public class CYBChangeCityGridViewAdapter extends BaseAdapter {

    private static final int COLOR_SELECTED = Color.parseColor("#0065FF");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Context context;
    private final List<String> cities;
    /**
     * Matching is by exact string, so "a, b" stores " b" and does not highlight a city named "b".
     */
    private final Set<String> selected = new HashSet<>();

    /** selectCity：已选城市，逗号分隔 */
    public CYBChangeCityGridViewAdapter(Context context, List<String> cities, String selectCity) {
        this.context = context;
        this.cities = cities;
        setSelected(selectCity);
    }

    public void updateSelectCity(String selectCity) {
        setSelected(selectCity);
        notifyDataSetChanged();
    }

    private void setSelected(String selectCity) {
        selected.clear();
        if (selectCity != null) {
            // split drops trailing empties, so "a,b," gives {a, b}; an empty string gives one
            // empty entry, which matches no normal city; null clears the selection.
            selected.addAll(Arrays.asList(selectCity.split(",")));
        }
    }

    @Override
    public int getCount() {
        // A null city list shows an empty grid.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled TextViews keep their fixed styling from creation, while background, color and
        // text are set again on every bind.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
            // Grid children take AbsListView.LayoutParams: full column width and 32 dp tall.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 32)));
        }
        String city = getItem(position);
        boolean isSelected = selected.contains(city);
        // A new drawable on each bind means cells never share mutable background state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Utils.dp2px(context, 4));
        background.setStroke(Utils.dp2px(context, 1), isSelected ? COLOR_SELECTED : Color.parseColor("#E5E5E5"));
        background.setColor(Color.WHITE);
        textView.setBackground(background);
        textView.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        textView.setText(city);
        return textView;
    }
}
