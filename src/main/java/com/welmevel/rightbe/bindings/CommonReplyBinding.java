/*
 * Declares the view handles of the activity_lang_comment screen and the factory methods that
 * inflate or bind it. Besides plain views it exposes commonItem, a CommonItemBinding for the
 * comment row included in the screen, so callers reach the row's views through that nested
 * binding. The inflate and bind overloads form one chain: those without a component pass
 * DataBindingUtil's default component to the deprecated ones, which call ViewDataBinding with
 * R.layout.activity_lang_comment.
 */
package com.welmevel.rightbe.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;

public abstract class CommonReplyBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final LinearLayout commentBg;

  @NonNull
  public final LinearLayout commentLeft;

  @NonNull
  public final RecyclerView commentListview;

  @NonNull
  public final Button commentReplyBt;

  @NonNull
  public final RelativeLayout commentReplyLayout;

  @NonNull
  public final LinearLayout commentReplyLine;

  @NonNull
  public final LinearLayout commentRight;

  /**
   * Binding of the included comment row. It has its own views and dirty state, and the subclass
   * keeps it in step with this binding.
   */
  @NonNull
  public final CommonItemBinding commonItem;

  @NonNull
  public final RelativeLayout langCommentLayout;

  @NonNull
  public final TextView langDetailCommentTitle;

  @NonNull
  public final RelativeLayout langDetailLine;

  @NonNull
  public final ScrollView myScrollView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBarView topbar;

  /**
   * Receives the views already looked up and cast by the subclass, plus the number of observable
   * local fields. The subclass passes 1 because it watches the included row.
   */
  protected CommonReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avi, LinearLayout commentBg, LinearLayout commentLeft,
      RecyclerView commentListview, Button commentReplyBt, RelativeLayout commentReplyLayout,
      LinearLayout commentReplyLine, LinearLayout commentRight, CommonItemBinding commonItem,
      RelativeLayout langCommentLayout, TextView langDetailCommentTitle,
      RelativeLayout langDetailLine, ScrollView myScrollView, SmartRefreshLayout refreshLayout,
      TopBarView topbar) {
    // The base class stores the component and root before any field here is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.avi = avi;
    this.commentBg = commentBg;
    this.commentLeft = commentLeft;
    this.commentListview = commentListview;
    this.commentReplyBt = commentReplyBt;
    this.commentReplyLayout = commentReplyLayout;
    this.commentReplyLine = commentReplyLine;
    this.commentRight = commentRight;
    this.commonItem = commonItem;
    this.langCommentLayout = langCommentLayout;
    this.langDetailCommentTitle = langDetailCommentTitle;
    this.langDetailLine = langDetailLine;
    this.myScrollView = myScrollView;
    this.refreshLayout = refreshLayout;
    this.topbar = topbar;
  }

  /**
   * With attachToRoot true the screen is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static CommonReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_lang_comment and returns its binding cast to this type.
    return ViewDataBinding.<CommonReplyBinding>inflateInternal(inflater, R.layout.activity_lang_comment, root, attachToRoot, component);
  }

  @NonNull
  public static CommonReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonReplyBinding>inflateInternal(inflater, R.layout.activity_lang_comment, null, false, component);
  }

  /**
   * Wraps a screen view already inflated from activity_lang_comment, using the default component.
   */
  public static CommonReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of activity_lang_comment.
    return (CommonReplyBinding)bind(component, view, R.layout.activity_lang_comment);
  }
}
