/*
 * Drives a drill-down in one list. Each tap stores the tapped name under the current level's key,
 * moves to the next level and reloads the list with the tapped code's children. The result intent
 * builds up over the taps and is returned once the last level is passed.
 */
package com.welmevel.rightbe.common.Region;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and area from region.db (copied from assets by DBCopyUtil; table region:
 * code, name, parent_code, with "0" the parent of provinces). The choice goes back with result
 * code 200 in region_province, region_city and region_area; a level with no children ends early.
 */
public class RegionSelectActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Indexed by level: the extra key written for a tap made while that level's list is shown.
     */
    private static final String[] LEVELS = {"region_province", "region_city", "region_area"};

    private TopBarView topbar;
    private ListView listView;
    /**
     * Parallel lists: codes holds the region code of names at the same index. load swaps both
     * together, so a tap's position is valid in each.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private final Intent result = new Intent();
    private ArrayAdapter<String> adapter;
    /**
     * 0 while provinces are listed, 1 for cities, 2 for areas, 3 only after an area tap.
     */
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        listView = (ListView) findViewById(R.id.region_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Written before the increment, so the key matches the list the user tapped in.
                result.putExtra(LEVELS[level], names.get(position));
                level++;
                // After an area tap, level is 3 and load never runs. Otherwise load returns false
                // when the tapped code has no children; a city with no areas returns only
                // region_province and region_city.
                if (level >= LEVELS.length || !load(codes.get(position))) {
                    setResult(200, result);
                    finish();
                }
            }
        });
        // At level 0 load always returns true, so an empty or absent database shows an empty list
        // instead of finishing.
        load("0");
    }

    /** Lists the regions under parentCode; false when there are none. */
    private boolean load(String parentCode) {
        List<String> newNames = new ArrayList<>();
        List<String> newCodes = new ArrayList<>();
        File dbFile = getDatabasePath("region.db");
        if (dbFile.exists()) {
            // Opened read-only and closed after each load, so no handle is held between taps.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = db.rawQuery("SELECT code, name FROM region WHERE parent_code = ? ORDER BY code",
                    new String[]{parentCode});
            while (cursor.moveToNext()) {
                newCodes.add(cursor.getString(0));
                newNames.add(cursor.getString(1));
            }
            cursor.close();
            db.close();
        }
        // Below the top level, the current list and title are left untouched when the result is
        // empty, since the caller then finishes.
        if (newNames.isEmpty() && level > 0) {
            return false;
        }
        names.clear();
        names.addAll(newNames);
        codes.clear();
        codes.addAll(newCodes);
        adapter.notifyDataSetChanged();
        // Uses the level already incremented by the tap, so the title names the list now shown.
        topbar.getTitleView().setText(level == 0 ? "选择省份" : level == 1 ? "选择城市" : "选择区县");
        return true;
    }

    @Override
    public void onBackClick() {
        // No setResult here, so the caller gets the default canceled result and none of the extras
        // gathered so far.
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
