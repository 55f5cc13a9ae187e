package com.welmevel.rightbe.common;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. No analytics service is installed, so it adds nothing to Fragment.
 */
public class BaseAnalyticsFragment extends Fragment {
}
