package com.welmevel.rightbe.lang.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pj.core.http.HttpImage;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;

/**
 * Detail screen for one LangInfoModel. This part lays its images out as a single sized picture or
 * as a grid of up to three rows of three cells, and sends a tapped cell to onClickImageView.
 */
public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private LangInfoModel langInfoModel;
    /**
     * Side in pixels of each square grid cell, used for every count from 2 to 9. It is also the
     * height kept on the two collapsed cells in the one-image case. It must be set before
     * updateImg runs, or every cell is laid out with zero width and height.
     */
    private int imgW = 0;
    /**
     * Width available to a lone image. The single-image branch derives both its width and its
     * height from this, so a 0 here collapses that image too.
     */
    private int imgFullWidth = 0;
    //圆角
    private int roundCorner = 0;
    /**
     * Row containers: up holds images 1 to 3, middle holds 4 to 6, and down holds 7 to 9.
     * updateImg hides all three before filling, so a row the current count does not reach stays
     * hidden together with its cells.
     */
    LinearLayout up_img_layout;
    LinearLayout middle_img_layout;
    LinearLayout down_img_layout;
    ImageView up_img_1;
    ImageView up_img_2;
    ImageView up_img_3;
    FrameLayout up_img_1_layout;
    FrameLayout up_img_2_layout;
    FrameLayout up_img_3_layout;
    ImageView middle_img_1;
    ImageView middle_img_2;
    ImageView middle_img_3;
    FrameLayout middle_img_1_layout;
    FrameLayout middle_img_2_layout;
    FrameLayout middle_img_3_layout;
    ImageView down_img_1;
    ImageView down_img_2;
    ImageView down_img_3;
    FrameLayout down_img_1_layout;
    FrameLayout down_img_2_layout;
    FrameLayout down_img_3_layout;

    //按图片数量排布九宫格并加载图片
    private void updateImg() {
        // A null row view means the views have not been bound yet, so there is nothing to lay out.
        // Returning here keeps an early call from crashing on the view setters below.
        if (up_img_layout == null) return;
        up_img_layout.setVisibility(View.GONE);
        middle_img_layout.setVisibility(View.GONE);
        down_img_layout.setVisibility(View.GONE);
        // A null list leaves all rows hidden, the same result as an empty list.
        if (langInfoModel.getImglist() == null) return;
        if (langInfoModel.getImglist().size() == 1) {  //上1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            // The tag holds the 1-based position of the image in the list, after "0,". The list
            // index is one less, so get(0) is tagged "0,1" and get(8) is tagged "0,9". Every tag
            // below follows this pattern and must stay in step with the index loaded into that
            // cell.
            up_img_1_layout.setTag("0,1");
            // The listener goes on the FrameLayout around the image, so the whole cell is tappable
            // and the handler receives the frame that carries the tag. setOnClickListener replaces
            // any listener left from an earlier call, so repeated calls do not stack handlers.
            // Every cell below is wired the same way.
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap is logged with its tag before being handed to onClickImageView.
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });

            // The lone image's size comes from the model's scaleSize. Its two neighbours in the
            // top row are collapsed further down.
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            // A scale above 0.05 is taken as the picture's height divided by its width. At or
            // below that, including 0 when the model has none, the fixed ratio in the else branch
            // is used.
            if (langInfoModel.getScaleSize() > 0.05) {  //依据特定比例显示图片大小
                // Pictures taller than wide are narrowed to 60% of the full width. For example,
                // imgFullWidth 1000 and scale 1.5 give width 600 and height round(600 × 1.5) =
                // 900.
                if (langInfoModel.getScaleSize() > 1.0) {  //按特定比例的最大宽度和高度显示图片
                    para.width = (int) (imgFullWidth * 0.6);
                    // Math.round on a double returns long, hence the int cast. Note that the width
                    // above is truncated while the height is rounded.
                    para.height = (int) Math.round(imgFullWidth * 0.6 * langInfoModel.getScaleSize());
                } else {  //按照特定比例显示图片
                    // Wide or square pictures use the full width. For example, imgFullWidth 1000
                    // and scale 0.5 give 1000 × 500.
                    para.width = imgFullWidth;
                    para.height = (int) Math.round(imgFullWidth * langInfoModel.getScaleSize());
                }
                // The params are changed in place and then set back. setLayoutParams requests a
                // new layout, so the new size takes effect even if the view was already laid out.
                up_img_1.setLayoutParams(para);
                // The check looks for ".gif" anywhere in the lowercased URL, not only at the end,
                // so a ".gif" in a path or query also takes the animated branch.
                if (langInfoModel.getImglist().get(0).toLowerCase().contains(".gif")) {  //加载gif图片
                    // Glide.with throws when the activity is already destroyed, and the catch
                    // reports that through uploadError instead of crashing. Failures while
                    // fetching or decoding happen after the request starts and are handled by
                    // Glide asynchronously, so they never reach this catch.
                    try {
                        // The animated path sets no placeholder, no error image and no rounded
                        // corners, unlike the static path below. With RESOURCE, only the decoded
                        // resource is kept in the disk cache, not the original data.
                        Glide.with(this).asGif().load(langInfoModel.getImglist().get(0))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter().centerCrop().into(up_img_1);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("微句详情加载gif图片报错：" + e.getLocalizedMessage());
                    }
                } else {  //加载静态图片
                    try {
                        Glide.with(this).load(langInfoModel.getImglist().get(0))
                                .dontAnimate()
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .error(AppThemeUtils.getInstance().getDefaultImageBg())
                                .transform(new CenterCrop(), new GlideRoundTransform(this, 6))
                                .into(up_img_1);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }else{
                // With no usable scale, the fixed ratio makes the height about 57% of the width.
                // For example, imgFullWidth 1000 gives round(1000 / 1.7647059) = 567. Math.round
                // on a float already returns int, so no cast is needed here.
                para.width = imgFullWidth;
                para.height = Math.round(imgFullWidth / 1.7647059F);
                up_img_1.setLayoutParams(para);
                // This path loads through HttpImage with roundCorner as the radius instead of
                // Glide, and it is not wrapped in try/catch like the Glide loads are.
                HttpImage.getInstance(this).setRoundedImage(langInfoModel.getImglist().get(0), up_img_1, AppThemeUtils.getInstance().getDefaultImageBg(), roundCorner);
            }

            // The other two top cells are collapsed with GONE and zero width, so the lone image
            // has the row to itself; their height stays imgW. Later counts set the width back to
            // imgW on every cell they show.
            up_img_2_layout.setVisibility(View.GONE);
            up_img_2.setVisibility(View.GONE);
            para = up_img_2.getLayoutParams();
            para.width = 0;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            up_img_3.setVisibility(View.GONE);
            up_img_3_layout.setVisibility(View.GONE);
            para = up_img_3.getLayoutParams();
            para.width = 0;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
        } else if (langInfoModel.getImglist().size() == 2) {  //上2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            // Each grid load has its own try/catch, so one failing Glide call does not stop the
            // remaining cells from being sized, tagged and loaded.
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            // The unused third cell is INVISIBLE rather than GONE, so it keeps its space and the
            // shown cells keep the size and place they have in a full row. The trailing cells at
            // counts 4, 5, 7 and 8 are handled the same way.
            up_img_3.setVisibility(View.INVISIBLE);
            up_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 3) {  //上3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        } else if (langInfoModel.getImglist().size() == 4) {  //上3中1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            // The middle row starts at list index 3, tagged "0,4".
            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.INVISIBLE);
            middle_img_2_layout.setVisibility(View.INVISIBLE);
            middle_img_3.setVisibility(View.INVISIBLE);
            middle_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 5) {  //上3中2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_3.setVisibility(View.INVISIBLE);
            middle_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 6) {  //上3中3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        } else if (langInfoModel.getImglist().size() == 7) {  //上3中3下1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            // The down row starts at list index 6, tagged "0,7".
            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_2.setVisibility(View.INVISIBLE);
            down_img_2_layout.setVisibility(View.INVISIBLE);
            down_img_3.setVisibility(View.INVISIBLE);
            down_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 8) {  //上3中3下2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_2.setVisibility(View.VISIBLE);
            down_img_2_layout.setVisibility(View.VISIBLE);
            down_img_2_layout.setTag("0,8");
            down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(7)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_3.setVisibility(View.INVISIBLE);
            down_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 9) {  //上3中3下3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_2.setVisibility(View.VISIBLE);
            down_img_2_layout.setVisibility(View.VISIBLE);
            down_img_2_layout.setTag("0,8");
            down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(7)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_3.setVisibility(View.VISIBLE);
            down_img_3_layout.setVisibility(View.VISIBLE);
            down_img_3_layout.setTag("0,9");
            down_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(8)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        }
    }


}
