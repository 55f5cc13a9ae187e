/*
 * Edits the current user's ordered choice of channels. initData reads the saved id and name lists
 * from SPManageUtils under keys suffixed with the uid, falling back to defaults, and fills the
 * other list with new channels not already chosen. A tap on either grid moves a ChannelItem to the
 * other list through the adapters, which share these list objects. save joins the chosen ids and
 * names with commas, stores them under the same per-user keys, sets RESULT_OK and finishes; back
 * finishes without saving.
 */
package com.welmevel.rightbe.common.topgrid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.AdvertUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.topgrid.adapter.DragAdapter;
import com.welmevel.rightbe.common.topgrid.adapter.OtherAdapter;
import com.welmevel.rightbe.common.topgrid.model.ChannelItem;
import com.welmevel.rightbe.common.topgrid.view.DragGrid;
import com.welmevel.rightbe.common.topgrid.view.OtherGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's 微纸条 channels: the chosen ones (sorted by dragging) above, the others below; a tap
 * moves a channel between the two. Saving stores the choice under MyWZTChannelDataKey and
 * MyWZTChannelNameDataKey (+ uid), which the 微纸条 lists read.
 */
public class WZTGridActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    /**
     * The same instances are handed to the adapters, so removing an item here and then notifying
     * keeps each grid in step with its data.
     */
    private final List<ChannelItem> userChannelList = new ArrayList<>();
    private final List<ChannelItem> otherChannelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_grid);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getTitleView().setText("微纸条频道");
        topbar.getRightView().setVisibility(View.GONE);
        // Save is a text button in the top bar, and the layout's own tv_save view is hidden below.
        topbar.getRightTextView().setText("保存");
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        topbar.setClickListener(this);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.my_channel_tip)).setText("点击移除，长按拖动排序");

        initData();
        DragGrid userGridView = (DragGrid) findViewById(R.id.userGridView);
        OtherGridView otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        userAdapter = new DragAdapter(this, userChannelList, userGridView, 0);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never removed, so the first chosen channel always stays.
                if (position == 0) return;
                // remove returns the removed item, which is handed to otherAdapter.addItem. The
                // source adapter is then notified that its list shrank.
                otherAdapter.addItem(userChannelList.remove(position));
                userAdapter.notifyDataSetChanged();
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userAdapter.addItem(otherChannelList.remove(position));
                otherAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Chosen: the saved channels, or the default ones; others: the new channels not chosen. */
    private void initData() {
        SPManageUtils spm = SPManageUtils.getInstance(CustomApplication.mContext);
        String uid = CustomApplication.loginModel.getUid();
        String ids = spm.getSPString(AdvertUtils.MyWZTChannelDataKey + uid, "");
        String names = spm.getSPString(AdvertUtils.MyWZTChannelNameDataKey + uid, "");
        // Only an empty saved id string brings in the defaults. The names are replaced along with
        // the ids, keeping the two lists paired.
        if (CommonUtils.isEmpty(ids)) {
            ids = AdvertUtils.DefaultWZTChannelData;
            names = AdvertUtils.DefaultWZTChannelNameData;
        }
        // The chosen ids come back and are skipped when the other list is filled, so no channel
        // shows in both grids.
        List<String> chosen = addChannels(userChannelList, ids, names, new ArrayList<String>());
        addChannels(otherChannelList, spm.getSPString(AdvertUtils.NewWZTChannelDataKey, ""),
                spm.getSPString(AdvertUtils.NewWZTChannelNameDataKey, ""), chosen);
    }

    private List<String> addChannels(List<ChannelItem> list, String ids, String names, List<String> skip) {
        // Works on a copy, so the caller's skip list is untouched. Adding each id to this copy
        // also drops duplicate ids within one string.
        List<String> added = new ArrayList<>(skip);
        // If either string is empty, nothing is added and only the skipped ids come back.
        if (CommonUtils.isEmpty(ids) || CommonUtils.isEmpty(names)) return added;
        List<String> idList = CommonUtils.stringToArrayList(ids);
        List<String> nameList = CommonUtils.stringToArrayList(names);
        // Ids and names pair by index, and extra entries in the longer list are ignored: three ids
        // with two names give two items.
        for (int i = 0; i < idList.size() && i < nameList.size(); i++) {
            if (added.contains(idList.get(i))) continue;
            ChannelItem item = new ChannelItem();
            // An id that is not an integer makes Integer.valueOf throw NumberFormatException.
            item.id = Integer.valueOf(idList.get(i));
            item.name = nameList.get(i);
            // orderId is the item's 0-based position in this list at insertion.
            item.orderId = list.size();
            item.isWZT = true;
            list.add(item);
            added.add(idList.get(i));
        }
        return added;
    }

    private void save() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ChannelItem item : userChannelList) {
            // The separator goes before every item but the first, so ids 5 and 7 become "5,7" with
            // no trailing comma.
            if (ids.length() > 0) {
                ids.append(',');
                names.append(',');
            }
            ids.append(item.getId());
            names.append(item.getName());
        }
        SPManageUtils spm = SPManageUtils.getInstance(CustomApplication.mContext);
        String uid = CustomApplication.loginModel.getUid();
        spm.putSPString(AdvertUtils.MyWZTChannelDataKey + uid, ids.toString());
        spm.putSPString(AdvertUtils.MyWZTChannelNameDataKey + uid, names.toString());
        // RESULT_OK lets the activity that started this one know a save happened.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
