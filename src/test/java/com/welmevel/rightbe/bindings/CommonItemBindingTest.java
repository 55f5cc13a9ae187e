/*
 * Checks that the generated CommonItemBinding, inflated from the drycomment_listview_item layout,
 * exposes fields that are the very view objects of that layout: the root itself and three children
 * found by id. @Config puts a plain Application in place of the manifest's, so only layout
 * inflation is exercised.
 */
package com.welmevel.rightbe.bindings;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welmevel.rightbe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonItemBindingTest {

    @Test
    public void inflatedBindingHoldsTheViewsOfItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // A null parent with attachToParent false returns the layout's root on its own, not
        // attached anywhere.
        CommonItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.drycomment_listview_item, null, false);

        View root = binding.getRoot();
        // assertSame checks identity, so a field holding a copy or a different view with the same
        // id would fail.
        assertSame(root, binding.commentListviewItemLayout);
        assertSame(root.findViewById(R.id.drycomment_listview_item_content), binding.drycommentListviewItemContent);
        assertSame(root.findViewById(R.id.lang_like_text), binding.langLikeText);
        assertSame(root.findViewById(R.id.item_gas_line), binding.itemGasLine);
    }
}
