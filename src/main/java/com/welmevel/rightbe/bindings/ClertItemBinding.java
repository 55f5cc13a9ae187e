/*
 * Data-binding class for clert_item_layout that exposes the row's views as public final fields.
 * Those fields include a RelativeLayout for the row, buttons, image and text views, nested layouts
 * and one ExpandableTextView. The constructor only stores the views handed in by a subclass, and
 * the static inflate and bind methods create an instance for that layout or attach one to it.
 * Overloads that take no component pass DataBindingUtil's default component to the deprecated
 * ones.
 */
package com.welmevel.rightbe.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;

public abstract class ClertItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout clertItemLayout;

  @NonNull
  public final View clertItemLine;

  @NonNull
  public final TextView gifLabel;

  @NonNull
  public final Button langCare;

  @NonNull
  public final RelativeLayout langCollect;

  @NonNull
  public final ImageView langCollectImg;

  @NonNull
  public final TextView langCollectText;

  @NonNull
  public final RelativeLayout langComment;

  @NonNull
  public final TextView langCommentText;

  @NonNull
  public final ExpandableTextView langContent;

  @NonNull
  public final View langItemLine;

  @NonNull
  public final RelativeLayout langLike;

  @NonNull
  public final ImageView langLikeImg;

  @NonNull
  public final TextView langLikeText;

  @NonNull
  public final ImageView langMemberIcon;

  @NonNull
  public final Button langOp1;

  @NonNull
  public final LinearLayout langOpLayout;

  @NonNull
  public final RelativeLayout langShare;

  @NonNull
  public final ImageView langShareComment;

  @NonNull
  public final ImageView langShareImg;

  @NonNull
  public final TextView langShareText;

  @NonNull
  public final TextView langTime;

  @NonNull
  public final ImageView langUserHeader;

  @NonNull
  public final FrameLayout langUserHeaderLayout;

  @NonNull
  public final TextView langUserNickname;

  @NonNull
  public final LinearLayout menuItemLayout;

  @NonNull
  public final RelativeLayout nicknameLayout;

  @NonNull
  public final ImageView privateIcon;

  @NonNull
  public final TextView textFrom;

  @NonNull
  public final ImageView upImg1;

  @NonNull
  public final FrameLayout upImgLayout;

  /**
   * Arguments are positional and follow the alphabetical order of the field names. Many of them
   * share a type, such as the ImageView and TextView parameters, so two passed in swapped order
   * would still compile but wire the wrong views to the fields.
   */
  protected ClertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout clertItemLayout, View clertItemLine, TextView gifLabel, Button langCare,
      RelativeLayout langCollect, ImageView langCollectImg, TextView langCollectText,
      RelativeLayout langComment, TextView langCommentText, ExpandableTextView langContent,
      View langItemLine, RelativeLayout langLike, ImageView langLikeImg, TextView langLikeText,
      ImageView langMemberIcon, Button langOp1, LinearLayout langOpLayout, RelativeLayout langShare,
      ImageView langShareComment, ImageView langShareImg, TextView langShareText, TextView langTime,
      ImageView langUserHeader, FrameLayout langUserHeaderLayout, TextView langUserNickname,
      LinearLayout menuItemLayout, RelativeLayout nicknameLayout, ImageView privateIcon,
      TextView textFrom, ImageView upImg1, FrameLayout upImgLayout) {
    // The superclass constructor runs first; each view is then stored without null checks, even
    // though the fields are marked NonNull.
    super(_bindingComponent, _root, _localFieldCount);
    this.clertItemLayout = clertItemLayout;
    this.clertItemLine = clertItemLine;
    this.gifLabel = gifLabel;
    this.langCare = langCare;
    this.langCollect = langCollect;
    this.langCollectImg = langCollectImg;
    this.langCollectText = langCollectText;
    this.langComment = langComment;
    this.langCommentText = langCommentText;
    this.langContent = langContent;
    this.langItemLine = langItemLine;
    this.langLike = langLike;
    this.langLikeImg = langLikeImg;
    this.langLikeText = langLikeText;
    this.langMemberIcon = langMemberIcon;
    this.langOp1 = langOp1;
    this.langOpLayout = langOpLayout;
    this.langShare = langShare;
    this.langShareComment = langShareComment;
    this.langShareImg = langShareImg;
    this.langShareText = langShareText;
    this.langTime = langTime;
    this.langUserHeader = langUserHeader;
    this.langUserHeaderLayout = langUserHeaderLayout;
    this.langUserNickname = langUserNickname;
    this.menuItemLayout = menuItemLayout;
    this.nicknameLayout = nicknameLayout;
    this.privateIcon = privateIcon;
    this.textFrom = textFrom;
    this.upImg1 = upImg1;
    this.upImgLayout = upImgLayout;
  }

  @NonNull
  public static ClertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ClertItemBinding>inflateInternal(inflater, R.layout.clert_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ClertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from the XML root are not applied and the view
    // comes back unattached.
    return ViewDataBinding.<ClertItemBinding>inflateInternal(inflater, R.layout.clert_item_layout, null, false, component);
  }

  public static ClertItemBinding bind(@NonNull View view) {
    // The view must already be inflated from clert_item_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClertItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of clert_item_layout.
    return (ClertItemBinding)bind(component, view, R.layout.clert_item_layout);
  }
}
