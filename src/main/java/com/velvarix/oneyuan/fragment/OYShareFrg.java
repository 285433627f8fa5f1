/*
 * Hosts an OYShareItenView that is built in code and added to the layout's root RelativeLayout,
 * sized to fill the space below the header view.
 */
package com.velvarix.oneyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvarix.activity.BaseFragment;
import com.velvarix.oneyuan.view.OYShareItenView;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class OYShareFrg extends BaseFragment {

    OYShareItenView view;
    @ViewInject(id = R.id.root)
    RelativeLayout root;

    public static OYShareFrg newInstance() {
        OYShareFrg fileViewFragment = new OYShareFrg();
        return fileViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_oy_share, container, false);
        // Injection must run before init, which adds the child to the injected root.
        FinalActivity.initInjectedView(this, view);
        init();
        return view;
    }

    private void init() {
        // Built with the activity and two null arguments.
        view = new OYShareItenView(getActivity(), null, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // place the share list below the header
        lp.addRule(RelativeLayout.BELOW, R.id.header);
        root.addView(view, lp);
    }
}
