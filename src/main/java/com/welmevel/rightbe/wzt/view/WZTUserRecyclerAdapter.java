/*
 * Binds each CircleLangModel in a list shared with the owning fragment to a row with an avatar,
 * optional private and member icons, nickname, counts and a care button. Positions travel in view
 * tags set during binding, so click handlers read the row index at click time. A row click opens
 * UserLangActivity for that user. The care button calls onClickCare, which sends a logged-out user
 * to login, or marks the model cared, redraws the row and sends the request.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.HashMap;
import java.util.List;

public class WZTUserRecyclerAdapter extends RecyclerView.Adapter<WZTUserRecyclerAdapter.ViewHolder> {
    /**
     * Same list object the fragment fills; getItemCount and binding read its current contents.
     */
    private List<CircleLangModel> list;
    /**
     * Used for Glide loads and for starting activities; the fragments pass their activity.
     */
    public Context mContext;

    public WZTUserRecyclerAdapter(Context mContext, List<CircleLangModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every position uses the same row layout; the view type argument is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lang_circle_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.lang_circle_item_layout.setClickable(true);
        // The tag is reset on every bind, so a recycled holder always refers to its current
        // position.
        viewHolder.lang_circle_item_layout.setTag(i);
        viewHolder.lang_circle_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleLangModel model = list.get((Integer) v.getTag());
                Intent intent = new Intent(mContext, UserLangActivity.class);
                // Extras: the model's userid, a fixed type of 1, and the nickname as title.
                intent.putExtra("userid", model.getUserid());
                intent.putExtra("type", 1);
                intent.putExtra("title", model.getNickname());
                mContext.startActivity(intent);
            }
        });
        CircleLangModel model = list.get(i);
        Glide.with(mContext).load(model.getHeader()).transform(new CircleTransform(mContext)).dontAnimate().into(viewHolder.lang_circle_header);
        // The private icon shows only when its URL is non-empty; otherwise it is set to GONE so a
        // recycled row does not keep an earlier icon.
        if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
            viewHolder.privateIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getPrivateIcon()).transform(new CircleTransform(mContext)).dontAnimate().into(viewHolder.privateIcon);
        } else {
            viewHolder.privateIcon.setVisibility(View.GONE);
        }
        viewHolder.lang_circle_nickname.setText(model.getNickname());
        viewHolder.lang_circle_care.setTag(i);
        // A cared row hides the button but keeps its space; a listener left from an earlier bind
        // stays harmless because onClickCare returns for cared models.
        if (model.iscare()) {
            viewHolder.lang_circle_care.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lang_circle_care.setVisibility(View.VISIBLE);
            viewHolder.lang_circle_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    onClickCare(position);
                }
            });
        }
        viewHolder.lang_circle_smart_value.setText(model.getLevel() + "");
        // Shown count is langcount minus lifecount, e.g. 30 and 5 show 25.
        viewHolder.lang_circle_count.setText((model.getLangcount() - model.getLifecount()) + "");
        viewHolder.lang_comment_count.setText(model.getWeishucount() + "");
        viewHolder.lang_circle_care_count.setText(model.getFanscount() + "");
        if (!CommonUtils.isEmpty(model.getMemberIcon())) {
            viewHolder.member_icon.setVisibility(View.VISIBLE);
            viewHolder.lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            // Load errors caught here are reported through uploadError with their message, and
            // binding continues.
            try {
                Glide.with(mContext)
                        .load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(viewHolder.member_icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错：" + e.getLocalizedMessage());
            }
        } else {
            // INVISIBLE keeps the icon's space even when there is no member icon.
            viewHolder.member_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView lang_circle_header;
        TextView lang_circle_nickname;
        Button lang_circle_care;
        TextView lang_circle_smart_value;
        TextView lang_circle_count;
        TextView lang_comment_count;
        TextView lang_circle_care_count;
        ImageView privateIcon;
        RelativeLayout lang_circle_item_layout;
        LinearLayout lang_circle_line;
        private ImageView member_icon;

        public ViewHolder(View view) {
            super(view);
            lang_circle_header = view.findViewById(R.id.lang_circle_header);
            privateIcon = view.findViewById(R.id.private_icon);
            member_icon = view.findViewById(R.id.lang_member_icon);
            lang_circle_nickname = view.findViewById(R.id.lang_circle_nickname);
            lang_circle_care = view.findViewById(R.id.lang_circle_care);
            lang_circle_smart_value = view.findViewById(R.id.lang_circle_smart_value);
            lang_circle_count = view.findViewById(R.id.lang_circle_count);
            lang_comment_count = view.findViewById(R.id.lang_comment_count);
            lang_circle_care_count = view.findViewById(R.id.lang_circle_care_count);
            lang_circle_item_layout = view.findViewById(R.id.lang_circle_item_layout);
            // Theme colours are applied once when the holder is created, not on each bind.
            lang_circle_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            lang_circle_line = view.findViewById(R.id.lang_circle_line);
            lang_circle_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        }
    }

    /**
     * 关注该条目的用户，未登录时跳转登录页
     */
    private void onClickCare(int position) {
        // Without a context nothing happens.
        if (mContext == null) {
            return;
        }
        // A logged-out user is sent to LoginActivity, and the model is left unchanged.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        CircleLangModel model = list.get(position);
        // An already cared model sends no second request.
        if (model.iscare()) {
            return;
        }

        // The model is marked and the row rebound before the request is sent, so the button hides
        // at once; both callbacks are empty, so the local state stays cared whatever the server
        // answers.
        model.setIscare(true);
        notifyItemChanged(position);
        HashMap<String, String> map = new HashMap<>();
        // The raw token is sent here, without the formatString call the fragments use.
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
